/*
 * Shows a full-screen vertical pager of videos with a bottom bar for home, search, upload and
 * profile, along with sign-in and interstitial ads. Callers fill the static video list, start
 * position, page counter and source name through data() before init() builds the RecyclerViewPager
 * adapter, which makes one FragmentOne per VideoData. Scrolling to the last item sends a paged
 * GET, and its handler appends rows and uses isLastPageSwiped to allow or stop further paging. Tab
 * taps swap a fragment into the frame layout, recolour the bar and notify the registered
 * DataUpdateListeners. Upload and profile first show a sign-in dialog unless a preference flag
 * records a completed sign-in.
 */
package com.prirara.effects.video.status.maker.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.prirara.effects.video.status.maker.Models.VideoData;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.fragment.FragmentOne;
import com.prirara.effects.video.status.maker.fragment.ProfileFragment;
import com.prirara.effects.video.status.maker.fragment.Searchfragment;
import com.prirara.effects.video.status.maker.model.Infodata;
import com.prirara.effects.video.status.maker.utils.AdManager;
import com.prirara.effects.video.status.maker.utils.MyPreference;
import com.prirara.effects.video.status.maker.utils.Utility;
import com.prirara.effects.video.status.maker.view.VerticalViewPager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings( { "ResultOfMethodCallIgnored", "FieldCanBeLocal", "unchecked", "UnusedAssignment", "Convert2Lambda" } )
public class MainActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    // The public static flags are shared with fragments and other activities, so their values
    // outlive any one instance of this activity. They are reset only by the assignments shown here
    // or by code outside this class.
    public static  boolean                   isfragment     = false;
    public static  boolean                   userfeed       = false;
    public static  boolean                   isVisible      = false;
    public static  boolean                   isAppWentToBg  = false;
    public static  boolean                   isWindowFocused= false;
    public static  boolean                   isBackPressed  = false;
    // Collects the parsed feed entries built by setData(). A home reset replaces it with a new
    // empty list, and setdata() replaces it with a list supplied by the caller.
    public static  ArrayList< Infodata >     infodataArrayList = new ArrayList<>();
    public static  boolean                   homepage       = true;
    public static  boolean                   detach         = false;
    public static  String                    personName;
    public static  String                    personEmail;
    // Static so that setpositiontopage() can scroll it without an instance. It holds the view of
    // the most recently created activity.
    private static RecyclerViewPager         mRecyclerView;
    public static  ArrayList< VideoData >    videoData      = new ArrayList<>();
    // Backs every page of the pager adapters. data() replaces it wholesale, and
    // dataTrendingHandler appends each fetched page to it.
    static         ArrayList< VideoData >    videoDataArrayList = new ArrayList< >();
    public static  EditText                  searchView;
    public static  boolean                   frag           ;
    public static  boolean                   playagain      = false;
    public static  ProgressBar               progressBar4;
    public static  GoogleSignInAccount       alreadyloggedAccount;
    // Start position, paging offset and source name, all set together by data(). counterlimit
    // doubles as the "sk" skip value of the next paged request and is advanced by that request's
    // page size.
    static         int                       pos;
    static         String                    from= "";
    static         int                       counterlimit   = 0;
    // Empty unless categoryid() was called. dataTrendingHandler uses it to pick the page-size
    // threshold: non-empty means the 50-item category rule applies.
    static         String                    categoryid     = "";
    private static final String              TAG            = "msg";
    // Request code that tells Google sign-in results apart from other results in
    // onActivityResult().
    private static final int                 RC_SIGN_IN     = 7;
    LinearLayout              home;
    LinearLayout              search;
    LinearLayout              upload;
    LinearLayout              profile;
    private LinearLayout botttom_layout;
    GoogleSignInClient         mGoogleSignInClient;
    ImageView i1;
    Dialog dialog;
    VerticalViewPager mPager;
    ImageView home1;
    ImageView search1;
    TextView no_internet;
    TextView t1;
    private TextView usetxt;
    ImageView profile1;
    Animation aniRotate;
    ImageView upload1;
    ArrayList< String > mylist;
    private FrameLayout frameLayout;
    TabLayout.Tab tab;
    private TabLayout tabLayout;
    ProgressDialog progressDialog;
    OnNewsItemSelectedListener item;
    private LinearLayoutManager mlayout;
    SpinKitView spinKitView;
    String main_url;
    String ts;
    private String url;
    Fragment activeFragment;
    private CallbackManager                 callbackManager;
    private boolean isnextbound;
    private ImageView back;
    private TextView uploadtxt;
    private TextView home_txt;
    private TextView searchtxt;
    private TextView check_internet;
    private MyPreference myPreference;
    private Infodata infodata;
    // Cleared in onCreate() when a connected network is found; otherwise it keeps its initial true
    // value.
    boolean refresh = true;
    private String                    response;
    private String                    videoPath;
    private ImageView                 more;
    private Handler                   handler;
    ViewPager                 viewPager;
    private FragmentStatePagerAdapter fragmentStatePagerAdapter;
    private boolean                   isLastPageSwiped;
    // Guards paging. The scroll listener sets it true before it starts a request, so repeated
    // onScrolled calls at the end send only one request. The response handler reopens paging by
    // setting it back to false.
    private boolean                   mIsLoading;
    // Listeners told by dataUpdated() whenever a tab, back press or dialog cancel changes the frag
    // flags. Access goes through methods synchronized on this activity.
    private List< DataUpdateListener >                mListeners;
    private SwipeRefreshLayout                        swipe_refresh_layout;
    private int                                       position;
    private int mScrollState               = RecyclerView.SCROLL_STATE_IDLE;
    private ItemsPositionGetter                       mItemsPositionGetter;
    private int                                       getNumberOfPages;
    static final  int                                 NUMBER_OF_PAGES = 3;
    private       File                                file;
    int[]                               name            =   {1, 2, 3};
    int[]                               color           =   {R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark};
    private boolean                             next            = false;
    // Tracks whether the last bottom-bar action left the home feed. Every non-home tab sets it
    // true. A home tap while it is true just returns to the feed and clears it, while a home tap
    // while it is false plays the reset animation.
    private boolean                   oneclick = false;
    private int pStatus = 0;
    public boolean isback=false;

    String packageName=null;
    String appname=null;
    String appIcon=null;
    String appBanner=null;
    String description=null;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        // Requesting no title must come before setContentView(). Together with the fullscreen
        // flag, it lets the video fill the screen.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN );
        if ( Build.VERSION.SDK_INT > 9 ) {
            // Replaces the thread policy with one that permits every operation, so StrictMode
            // flags nothing on this thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy( policy );
        }
        setContentView( R.layout.activity_main );
        progressDialog = new ProgressDialog( this );
        progressDialog.setMessage( "Showing ads..." );
        progressDialog.setCancelable( false );
        int min = 0;
        int max = 4;
        Random r = new Random();
        // nextInt(4) returns 0 to 3, so the ad path runs when the draw is 1, which is on average
        // one launch in four.
        int i1 = r.nextInt( max - min ) + min;
        if ( i1 == 1 ) {
            ShowingAd();
        }
        check_internet = findViewById( R.id.check_internet );
        Bundle bundl = getIntent().getBundleExtra( "BUNDLE" );
        // The start position comes from the "path" extra, defaulting to 0. setdata() can overwrite
        // it later.
        position = getIntent().getIntExtra( "path" , 0 );
        // init() reads pos and videoDataArrayList straight away to build the adapter and scroll,
        // so data() has to be called before this activity is created for the right page to show.
        init();
        if ( isNetworkAvailable( MainActivity.this ) ) {
            // With a connection the offline banner stays hidden. Without one it is shown, and
            // onRefresh() can hide it again later.
            refresh = false;
        } else {
            check_internet.setVisibility( View.VISIBLE );
        }
    }

    // The list reference is stored as given, not copied, so later additions by the caller or by
    // dataTrendingHandler change the same list. For example, passing a list of 40 items with
    // positon 5, counter 40 and name "trending" opens at item 5 and asks for the next page with
    // sk=40.
    public static void data( ArrayList< VideoData > videoDataArrayLists , final int positon , int counter , String name ) {
        videoDataArrayList = new ArrayList<>();
        videoDataArrayList = videoDataArrayLists;
        pos = positon;
        counterlimit = counter;
        from = name;
    }

    // Any non-empty id switches the handler's end-of-paging check to the 50-item threshold,
    // whatever the source name is.
    public static void categoryid( String i1 ) {
        categoryid = i1;
    }

    // Looks up every view, builds the Google sign-in client that also requests the email address,
    // and creates the Facebook callback manager used later by showVideoOption(). It then attaches
    // the pager adapter and the listener that triggers paging.
    private void init() {
        back = findViewById( R.id.back );
        more = findViewById( R.id.more );
        no_internet = findViewById( R.id.no_internet );
        viewPager = findViewById( R.id.viewpager );
        progressBar4 = findViewById( R.id.progressBar );
        handler = new Handler();
        mListeners = new ArrayList<>();
        myPreference = new MyPreference( this );
        mPager = findViewById( R.id.viewpager );
        // Built here because signIn() takes its sign-in intent from this client. The email scope
        // is what fills personEmail in handleSignInResult().
        mGoogleSignInClient = GoogleSignIn.getClient( this , new GoogleSignInOptions.Builder( GoogleSignInOptions.DEFAULT_SIGN_IN ).requestEmail().build() );
        botttom_layout = findViewById( R.id.botttom_layout );
        frameLayout = findViewById( R.id.framlayout );
        home = findViewById( R.id.home );
        search = findViewById( R.id.search );
        upload = findViewById( R.id.upload );
        profile = findViewById( R.id.profile );
        home1 = findViewById( R.id.home1 );
        search1 = findViewById( R.id.search1 );
        upload1 = findViewById( R.id.upload1 );
        profile1 = findViewById( R.id.profile1 );
        home_txt = findViewById( R.id.home_txt );
        searchtxt = findViewById( R.id.searchtxt );
        uploadtxt = findViewById( R.id.uploadtxt );
        usetxt = findViewById( R.id.usetxt );
        home.setOnClickListener( this );
        search.setOnClickListener( this );
        upload.setOnClickListener( this );
        profile.setOnClickListener( this );
        // Must exist before showVideoOption() registers the Facebook callback and before
        // onActivityResult() forwards results to it.
        callbackManager = CallbackManager.Factory.create();
        swipe_refresh_layout = findViewById( R.id.swipe_refresh_layout );
        swipe_refresh_layout.setOnRefreshListener( this );
        mRecyclerView = (RecyclerViewPager) findViewById( R.id.viewpager1 );
        mlayout = new LinearLayoutManager( this , LinearLayoutManager.VERTICAL , false );
        // A swipe past 15% of a page moves to the next page, and flings travel a quarter as far as
        // they would otherwise, so the pager settles on one video at a time.
        mRecyclerView.setTriggerOffset( 0.15f );
        mRecyclerView.setFlingFactor( 0.25f );
        mRecyclerView.setLayoutManager( mlayout );
        // The video-manager hooks of this adapter only log. The only working parts are page
        // creation and the item count.
        fragmentStatePagerAdapter = new FragmentStatePagerAdapter( getSupportFragmentManager() ) {

            @Override
            public void setActive( View newActiveCard , int newActiveItemPosition ) {
                Log.d( TAG , "setActive: " + newActiveItemPosition );
            }

            @Override
            public void deactivate( View cardToBeDeactivated , int position ) {
                Log.d( TAG , "setActive1231: " + position );

            }

            @Override
            public void playNewVideo( MetaData currentItemMetaData , VideoPlayerView player , VideoPlayerManager< MetaData > videoPlayerManager ) {
                Log.d( TAG , "setActive9999: " );

            }

            @Override
            public void stopPlayback( VideoPlayerManager videoPlayerManager ) {
                Log.d( TAG , "setActive888: " );
            }

            @Override
            public Fragment getItem( int postion , Fragment.SavedState state ) {
                // Each page gets a new FragmentOne bound to the VideoData at that index, and the
                // activity reference is handed to it through the FragmentOne(...) method.
                FragmentOne fragmentOne = new FragmentOne( videoDataArrayList.get( postion ) , postion );
                fragmentOne.FragmentOne( MainActivity.this );
                Log.d( TAG , "getItem: " + postion + ">>" + pos + ">>>>" + videoDataArrayList.size() );
                return fragmentOne;
            }

            @Override
            public void onDestroyItem( int postion , Fragment fragment ) {
                Log.d( TAG , "setActive:444 " );
            }

            @Override
            public int getItemCount() {
                // If the shared list is null, the NullPointerException is caught here and the
                // pager shows zero pages instead of crashing.
                try {
                    return videoDataArrayList.size();
                } catch ( Exception e ) {
                    return 0;
                }
            }
        };
        mRecyclerView.setAdapter( fragmentStatePagerAdapter );
        // Opens at the position given to data(), or at 0 if it was never set.
        mRecyclerView.scrollToPosition( pos );
        mRecyclerView.setOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( @NonNull RecyclerView recyclerView , int newState ) {
            }

            @Override
            public void onScrolled( @NonNull RecyclerView recyclerView , int dX , int dY ) {
                // Trace for a 40-item list showing one page at index 39: 1 visible + first 39 =
                // 40, which is >= the total of 40, and the last visible index 39 equals size − 1,
                // so the next page is requested.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int positionInList = layoutManager.findLastVisibleItemPosition();

                int visibleItemCount = mlayout.getChildCount();
                int totalItemCount = mlayout.getItemCount();
                int firstVisibleItemPosition = mlayout.findFirstVisibleItemPosition();
                // Load the next page once the last item is reached
                if ( ( visibleItemCount + firstVisibleItemPosition >= totalItemCount ) && ( positionInList == videoDataArrayList.size() - 1 ) ) {
                    if ( !isLastPageSwiped ) {

                        isLastPageSwiped = true;
                        isnextbound = true;
                        next = true;
                        // The source name passed to data() picks the endpoint. For "search", or
                        // any other name, isLastPageSwiped stays true and no further page is
                        // fetched.
                        if ( from.equalsIgnoreCase( "trending" ) ) {
                            getTrendingVideo( counterlimit );
                        } else if ( from.equalsIgnoreCase( "popular" ) ) {
                            getpopularVideo( counterlimit );
                        } else if ( from.equalsIgnoreCase( "category" ) ) {
                            getcatogoryvideo( counterlimit );
                        } else if ( from.equalsIgnoreCase( "search" ) ) {

                        }
                    }
                }

            }
        } );
        mRecyclerView.addOnLayoutChangeListener( new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange( View view , int i , int i1 , int i2 , int i3 , int i4 , int i5 , int i6 , int i7 ) {

            }
        } );
        back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onBackPressed();
            }
        } );
    }

    // Creates the list if it is null, so registration works even before init() has run. The same
    // listener can be added twice, and it will then be notified twice.
    synchronized public void registerDataUpdateListener( @NonNull DataUpdateListener listener ) {
        if ( null != mListeners ) {
            mListeners.add( listener );
        } else {
            mListeners = new ArrayList<>();
            mListeners.add( listener );
        }
    }

    // Removes only the first matching entry. If the list is null, a new list is created that holds
    // this listener.
    synchronized public void unregisterDataUpdateListener( @NonNull DataUpdateListener listener ) {
        if ( null != mListeners ) {
            mListeners.remove( listener );
        } else {
            mListeners = new ArrayList<>();
            mListeners.add( listener );
        }
    }

    // Calls every registered listener on the caller's thread while holding the activity lock, so a
    // listener that registers or unregisters from inside onDataUpdate() would change the list
    // during the loop. When the list is null it is replaced with an empty one, and no listener is
    // called.
    public void dataUpdated() {
        synchronized ( this ) {
            if ( null != mListeners ) {
                for ( DataUpdateListener listener : mListeners ) {
                    listener.onDataUpdate();
                }
            } else {
                mListeners = new ArrayList<>();
                for ( DataUpdateListener listener : mListeners ) {
                    listener.onDataUpdate();
                }
            }
        }
    }

    @SuppressLint( "NonConstantResourceId" )
    @Override
    public void onClick( View v ) {

        // Every branch ends by calling dataUpdated(), so listeners see the new frag and
        // FragmentOne.nextfrag values after each tap.
        switch ( v.getId() ) {
            case R.id.home:
                homepage = true;
                if ( oneclick ) {
                    oneclick = false;
                } else {
                    home1.setImageResource( R.drawable.ic_reset );
                    home1.setColorFilter( Color.WHITE );
                    aniRotate = AnimationUtils.loadAnimation( getApplicationContext() , R.anim.clockwise );
                    home1.startAnimation( aniRotate );

                    // Clears the parsed feed list only on a home tap made while already on the
                    // feed. It does not touch the pager's list.
                    infodataArrayList = new ArrayList<>();
                    oneclick = true;
                }
                swipe_refresh_layout.setVisibility( View.VISIBLE );
                frag = false;
                uodateUifalse();
                dataUpdated();
                break;
            case R.id.upload:
                oneclick = true;
                if ( !homepage ) {
                    profile1.setColorFilter( getResources().getColor( R.color.dark_grey ) );
                    usetxt.setTextColor( getResources().getColor( R.color.dark_grey ) );
                    search1.setColorFilter( getResources().getColor( R.color.dark_grey ) );
                    searchtxt.setTextColor( getResources().getColor( R.color.dark_grey ) );
                }
                FragmentOne.nextfrag = false;
                frag = true;
                dataUpdated();
                // Every completed sign-in path sets this preference true, so here true means a
                // sign-in has already happened and the upload screen opens directly.
                if ( !myPreference.isFirstTimeLaunch() ) {
                    showVideoOption();
                } else {
                    Intent i = new Intent( MainActivity.this , VideoUploadActivity.class );
                    // Request code 3 is not RC_SIGN_IN, so its result is forwarded to the Facebook
                    // callback manager in onActivityResult().
                    startActivityForResult( i , 3 ,
                            ActivityOptions.makeCustomAnimation( MainActivity.this , R.anim.slide_in_top , R.anim.slide_in_bottom ).toBundle() );
                }
                break;

            case R.id.profile:
                homepage = false;
                oneclick = true;
                search1.setColorFilter( getResources().getColor( R.color.dark_grey ) );
                searchtxt.setTextColor( getResources().getColor( R.color.dark_grey ) );
                profile1.setColorFilter( Color.BLACK );
                usetxt.setTextColor( Color.BLACK );
                FragmentOne.nextfrag = false;
                frag = true;
                dataUpdated();
                // The profile tab is gated by the same sign-in preference as upload. Without it,
                // the sign-in dialog opens instead of ProfileFragment.
                if ( !myPreference.isFirstTimeLaunch() ) {
                    showVideoOption();
                } else {

                    replaceFragment( new ProfileFragment() , "Profile" );
                }
                uodateUiprofile();
                break;

            case R.id.search:
                homepage = false;
                oneclick = true;
                profile1.setColorFilter( getResources().getColor( R.color.dark_grey ) );
                usetxt.setTextColor( getResources().getColor( R.color.dark_grey ) );
                search1.setColorFilter( Color.BLACK );
                searchtxt.setTextColor( Color.BLACK );
                FragmentOne.nextfrag = false;
                frag = true;
                dataUpdated();
                // Search is not gated by sign-in, so the fragment is always swapped in.
                replaceFragment( new Searchfragment() , "search" );
                uodateUisearch();

                break;
        }
    }

    // Keeps the given list reference as the shared feed list and stores counter as the current
    // position. The pager adapters do not read either value.
    public void setdata( ArrayList< Infodata > data , int counter ) {
        infodataArrayList = data;

        position = counter;
    }

    /**
     * Check Internet Connection Available Or Not
     */
    public static boolean isNetworkAvailable( final Activity context ) {
        // Returns false when the connectivity service is missing. Otherwise it returns true as
        // soon as any network reports CONNECTED, whatever its type.
        final ConnectivityManager connectivityManager = ( (ConnectivityManager) context.getApplicationContext().getSystemService( CONNECTIVITY_SERVICE ) );
        if ( connectivityManager == null ) {
            return false;
        }
        final NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        if ( netInfo != null ) {
            for ( NetworkInfo aNetInfo : netInfo ) {
                if ( aNetInfo.getState() == NetworkInfo.State.CONNECTED ) {
                    return true;
                }
            }
        }
        return false;
    }

    // Builds a regex query on the title field, newest first, and always skips 0 rows and asks for
    // 20. The response goes to the same handler as the other feeds, so its rows are appended to
    // the pager list.
    public void getsearchvideo( String searchquery ) {
        JSONObject query = null;
        try {
            query = new JSONObject();
            JSONObject myParams = new JSONObject();
            // For searchquery "cat", the query parameter becomes {"title":{"$regex":"cat"}}, so
            // any title containing "cat" matches.
            myParams.put( "$regex" , searchquery );
            query.put( "title" , myParams );
            Log.e( "=>>" , "" + query.toString() );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        JSONObject orderby = new JSONObject();
        try {
            orderby.put( "_id" , -1 );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put( "q" , query.toString() );
        requestParams.put( "sk" , "0" );
        requestParams.put( "l" , 20 );
        requestParams.put( "s" , orderby.toString() );

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout( 60000 );
        client.get( Utility.baseUrl + Utility.apiKey , requestParams , new dataTrendingHandler() );
        Log.d( "checkkey" , "getsearchvideo: " + Utility.apiKey );
        // The offset advances by 20 even though this request always sends sk=0.
        counterlimit = counterlimit + 20;
    }

    // Waits 150 ms so that a pager laid out just before the call can take the scroll. It uses the
    // static pager field, so it acts on the most recently initialised instance.
    public static void setpositiontopage( final int position ) {
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                mRecyclerView.smoothScrollToPosition( position );
            }
        } , 150 );
    }

    // Builds a feed URL from the current time in seconds, the SIM country code and the stored
    // device id, then sends a GET whose response is handled by GenerateResponse.
    public void intializeAdData() {
        String id = Calendar.getInstance().getTimeZone().getID();
        // Percent-encodes the slash in the zone id, so a zone such as "Europe/Paris" becomes
        // "Europe%2FParis". This value only appears in the log line below.
        String country = id.replace( "/" , "%2F" );
        String countryRegion;
        TelephonyManager manager = (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE );
        countryRegion = manager.getSimCountryIso();
        // getSimCountryIso() can return an empty string when there is no SIM. That case is handled
        // by the empty check below.
        countryRegion = countryRegion.toUpperCase();
        Long timestamp = System.currentTimeMillis() / 1000L;
        ts = timestamp.toString();
        Log.d( "Timezone" , "=" + ts );

        Log.d( TAG , "onCreate123: " + ts + "////" + countryRegion + "///" + country );
        String storedDeviceId = MyPreference.getDeveiId( this );
        Long deviceId = 0L;
        try {
            // A stored id that is not a number, or a missing one, makes Long.valueOf throw. The
            // exception is swallowed, and the id stays 0.
            deviceId = Long.valueOf( storedDeviceId );
        } catch ( Exception ignored ) {
        }

        // With a SIM country code, that code goes into the carrier_region parameter. Without one,
        // the second URL uses fixed region values.
        if ( !countryRegion.equalsIgnoreCase( "" ) ) {
            url = "https://api2-t2.musical.ly/aweme/v1/feed/?type=0&max_cursor=0&min_cursor=0&count=6&volume=0.0&pull_type=0&req_from=enter_auto&ad_user_agent=Dalvik%2F2.1.0+%28Linux%3B+U%3B+Android+5.1%3B+1201+Build%2FLMY47I%29&filter_warn=0&ad_personality_mode=1" +
                    "&ts=" + ts + "&js_sdk_version=&app_type=normal&os_api=22&device_type=1201&ssmix=a&manifest_version_code=2019011531&dpi=240&carrier_region=" + countryRegion + "&region=US&carrier_region_v2=404&app_name=musical_ly&version_name=9.9.0&ab_version=9.9.0&pass-route=1&pass-region=1&is_my_cn=0&ac=wifi&channel=googleplay&" +
                    "device_platform=android&build_number=9.9.0&version_code=990&timezone_name=Asia%2FCalcutta&device_id=" + deviceId + "&sys_region=US&app_language=en&resolution=854*480&os_version=5.1&device_brand=OPPO&language=en";
            Log.d( TAG , "generateRandom: " + url );
        } else {
            url = "https://api2-t2.musical.ly/aweme/v1/feed/?type=0&max_cursor=0&min_cursor=0&count=6&volume=0.0&pull_type=0&req_from=enter_auto&ad_user_agent=Dalvik%2F2.1.0+%28Linux%3B+U%3B+Android+5.1%3B+1201+Build%2FLMY47I%29&filter_warn=0&ad_personality_mode=1" +
                    "&ts=" + ts + "&js_sdk_version=&app_type=normal&os_api=22&device_type=1201&ssmix=a&manifest_version_code=2019011531&dpi=240&carrier_region=IN&region=US&carrier_region_v2=404&app_name=musical_ly&version_name=9.9.0&ab_version=9.9.0&pass-route=1&pass-region=1&is_my_cn=0&ac=wifi" +
                    "&channel=googleplay&device_platform=android&build_number=9.9.0&version_code=990&timezone_name=Asia%2FCalcutta&device_id=" + deviceId + "&sys_region=IN&app_language=en&resolution=854*480&os_version=5.1&device_brand=OPPO&language=hi";
            Log.d( TAG , "generateRandom: " + url );
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // Fixed headers sent with the feed request. The 60-second timeout also applies to the
        // other clients in this class.
        client.addHeader( "Accept-Encoding" , "gzip" );
        client.addHeader( "sdk-version" , "1" );
        client.addHeader( "X-SS-TC" , "0" );
        client.addHeader( "User-Agent" , "com.zhiliaoapp.musically/2019011531 (Linux; U; Android 5.1; en_US; 1201; Build/LMY47I; Cronet/58.0.2991.0)" );

        client.setTimeout( 60000 );
        client.get( url , new GenerateResponse() );
    }

    // Parses the stored feed response into Infodata entries appended to infodataArrayList. It then
    // either refreshes the current adapter or installs a new one, and reattaches the paging scroll
    // listener. An empty response skips all of this.
    private void setData() {
        Log.d( TAG , "generateRandom: " + response );
        if ( !response.equalsIgnoreCase( "" ) ) {


            try {
                // Reopens paging before parsing. If parsing then fails, the flag still stays
                // false, so the next scroll can ask again.
                isLastPageSwiped = false;

                JSONObject mainjjson = new JSONObject( response );
                String title = "";
                JSONArray arr = mainjjson.getJSONArray( "aweme_list" );
                for ( int i = 0; i < arr.length(); i++ ) {
                    infodata = new Infodata();
                    JSONObject jsonObject = arr.getJSONObject( i );
                    JSONObject obj = jsonObject.getJSONObject( "video" );
                    JSONObject author = jsonObject.getJSONObject( "author" );

                    JSONObject musicobject = jsonObject.getJSONObject( "music" );

                    // The music title is read for every item, but the check further down keeps it
                    // only when it starts with "original sound".
                    title = musicobject.getString( "title" );

                    String signature = author.getString( "signature" );
                    infodata.setUid( author.getString( "uid" ) );

                    try {
                        if ( jsonObject.has( "desc" ) ) {
                            String desc = jsonObject.getString( "desc" );

                            if ( !desc.equalsIgnoreCase( "" ) ) {
                                if ( desc.length() == 0 ) {
                                } else {

                                    // For a desc of "fun #dance #tbt with @user1", tokens become
                                    // ["#dance", "#tbt"] and user tokens become ["@user1"]. Word
                                    // characters stop the match, so "#a-b" yields only "#a".
                                    Pattern MY_PATTERN = Pattern.compile( "#\\w+" );
                                    Matcher mat = MY_PATTERN.matcher( desc );
                                    List< String > hashtags = new ArrayList<>();
                                    while ( mat.find() ) {
                                        System.out.println( mat.group() );
                                        hashtags.add( mat.group() );
                                    }
                                    String[] tokenArray = hashtags.toArray( new String[hashtags.size()] );
                                    infodata.setTokens( tokenArray );

                                    Pattern MY_PATTERN1 = Pattern.compile( "@\\w+" );
                                    Matcher mat1 = MY_PATTERN1.matcher( desc );
                                    List< String > mentions = new ArrayList<>();
                                    while ( mat1.find() ) {
                                        System.out.println( mat1.group() );
                                        mentions.add( mat1.group() );
                                        Log.d( TAG , "hashtagsetData:@@i@@ " + desc + "+++++" + mat1.group() );
                                    }
                                    String[] tokenArray1 = mentions.toArray( new String[mentions.size()] );
                                    infodata.setUsertokens( tokenArray1 );

                                }

                            }

                        }
                    } catch ( Exception e ) {
                        Log.d( TAG , "exception1234: " + e.getMessage() );
                    }


                    try {
                        // A new list per item. Each time a user_id is found, the array stored on
                        // the item is rebuilt from everything collected so far, so after the loop
                        // it holds every user_id in text_extra order.
                        mylist = new ArrayList<>();
                        if ( jsonObject.has( "text_extra" ) ) {
                            JSONArray texxt_extra = jsonObject.getJSONArray( "text_extra" );
                            for ( int j = 0; j < texxt_extra.length(); j++ ) {
                                JSONObject jsonObject1 = texxt_extra.getJSONObject( j );
                                if ( jsonObject1.has( "user_id" ) ) {
                                    String user_id = jsonObject1.getString( "user_id" );
                                    mylist.add( user_id );
                                    String[] tokenArray2 = mylist.toArray( new String[mylist.size()] );
                                    infodata.setTagclickid( tokenArray2 );

                                    Log.d( TAG , "length: " + mylist.size() + "...." + tokenArray2.length + ">>>" + infodata.getTagclickid()[j] + "//////" + infodata.getTagclickid() );
                                }
                            }
                        }


                    } catch ( Exception ignored ) {

                    }

                    if ( obj.has( "cover" ) ) {
                        JSONObject cover = obj.getJSONObject( "cover" );
                        JSONArray coverUrls = cover.getJSONArray( "url_list" );
                        // The loop always reads index 0, so the thumbnail ends up as the first
                        // URL. An empty url_list sets nothing.
                        for ( int j = 0; j < coverUrls.length(); j++ ) {
                            String coverUrl = coverUrls.getString( 0 );
                            infodata.setVidthumb( coverUrl );
                        }
                    }

                    if ( author.has( "avatar_medium" ) ) {
                        JSONObject userimg = author.getJSONObject( "avatar_medium" );
                        JSONArray jarr = userimg.getJSONArray( "url_list" );
                        for ( int j = 0; j < jarr.length(); j++ ) {
                            String image = jarr.getString( 0 );
                            infodata.setUserImage( image );
                        }
                    }
                    if ( obj.has( "play_addr" ) ) {
                        JSONObject playadds = obj.getJSONObject( "play_addr" );
                        JSONArray playuerls = playadds.getJSONArray( "url_list" );
                        // Sets the path to the first play URL. If play_addr_264 is present, the
                        // next block overwrites it.
                        for ( int j = 0; j < playuerls.length(); j++ ) {
                            String playaddurls = playuerls.getString( 0 );
                            infodata.setPath( playaddurls );
                            Log.d( TAG , "setData: " + arr.getString( 0 ) );
                        }
                    }

                    if ( obj.has( "play_addr_264" ) ) {
                        JSONObject play1 = obj.getJSONObject( "play_addr_264" );
                        JSONArray jarray = play1.getJSONArray( "url_list" );
                        // Unlike the loops above, this one reads each index, so the path keeps the
                        // last URL in the list.
                        for ( int j = 0; j < jarray.length(); j++ ) {
                            String play = jarray.getString( j );
                            infodata.setPath( play );
                            Log.d( TAG , "path: " + infodata.getPath() );
                        }
                    }
                    if ( obj.has( "cover" ) ) {
                        JSONObject cover = obj.getJSONObject( "cover" );
                        JSONArray jsonArray = cover.getJSONArray( "url_list" );
                        String string = jsonArray.getString( 0 );

                        infodata.setThumnail( string );
                    }

                    infodata.setUniqid( author.getString( "unique_id" ) );
                    // For example, "original sound - user1" is kept, while a track titled "Song A"
                    // is stored as an empty string.
                    if ( title.startsWith( "original sound" ) ) {
                        infodata.setMusictitle( title );
                    } else {
                        infodata.setMusictitle( "" );
                    }
                    infodata.setBio( signature );
                    if ( author.has( "nickname" ) ) {
                        String usernames = author.getString( "nickname" );
                        infodata.setNickname( usernames );
                    }
                    infodataArrayList.add( infodata );
                }
                if ( aniRotate != null ) {
                    aniRotate.cancel();
                    home1.setImageResource( R.drawable.ic_home );
                }
                // A paging request is what set isnextbound, and in that case the existing adapter
                // is simply refreshed. Otherwise a new adapter replaces it and the pager returns
                // to the first page.
                if ( isnextbound ) {
                    fragmentStatePagerAdapter.notifyDataSetChanged();
                } else {
                    fragmentStatePagerAdapter = new FragmentStatePagerAdapter( getSupportFragmentManager() ) {

                        @Override
                        public void setActive( View newActiveCard , int newActiveItemPosition ) {
                            Log.d( TAG , "setActive: " + newActiveItemPosition );
                        }

                        @Override
                        public void deactivate( View cardToBeDeactivated , int position ) {
                            Log.d( TAG , "setActive1231: " + position );

                        }

                        @Override
                        public void playNewVideo( MetaData currentItemMetaData , VideoPlayerView player , VideoPlayerManager< MetaData > videoPlayerManager ) {
                            Log.d( TAG , "setActive9999: " );

                        }

                        @Override
                        public void stopPlayback( VideoPlayerManager videoPlayerManager ) {
                            Log.d( TAG , "setActive888: " );
                        }

                        @Override
                        public Fragment getItem( int postion , Fragment.SavedState state ) {
                            // Pages are still built from videoDataArrayList, not from the entries
                            // parsed above.
                            FragmentOne fragmentOne = new FragmentOne( videoDataArrayList.get( postion ) , postion );
                            fragmentOne.FragmentOne( MainActivity.this );
                            return fragmentOne;
                        }

                        @Override
                        public void onDestroyItem( int postion , Fragment fragment ) {
                            Log.d( TAG , "setActive:444 " );
                        }

                        @Override
                        public int getItemCount() {
                            return videoDataArrayList.size();
                        }
                    };
                    mRecyclerView.setAdapter( fragmentStatePagerAdapter );
                }


                // The same end-of-list paging rule as in init(), attached again with the new
                // adapter. Here a "search" source does nothing.
                mRecyclerView.setOnScrollListener( new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged( @NonNull RecyclerView recyclerView , int newState ) {


                    }

                    @Override
                    public void onScrolled( @NonNull RecyclerView recyclerView , int dX , int dY ) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int positionInList = layoutManager.findLastVisibleItemPosition();

                        int visibleItemCount = mlayout.getChildCount();
                        int totalItemCount = mlayout.getItemCount();
                        int firstVisibleItemPosition = mlayout.findFirstVisibleItemPosition();
                        if ( ( visibleItemCount + firstVisibleItemPosition >= totalItemCount ) && ( positionInList == videoDataArrayList.size() - 1 ) ) {
                            if ( !isLastPageSwiped ) {

                                isLastPageSwiped = true;
                                isnextbound = true;
                                next = true;
                                if ( from.equalsIgnoreCase( "trending" ) ) {
                                    getTrendingVideo( counterlimit );
                                } else if ( from.equalsIgnoreCase( "popular" ) ) {

                                    getpopularVideo( counterlimit );
                                } else if ( from.equalsIgnoreCase( "category" ) ) {

                                    getcatogoryvideo( counterlimit );
                                }
                            }
                        }

                    }
                } );
                mRecyclerView.addOnLayoutChangeListener( new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange( View view , int i , int i1 , int i2 , int i3 , int i4 , int i5 , int i6 , int i7 ) {

                    }
                } );
            } catch ( JSONException e ) {

                e.printStackTrace();
                Log.d( TAG , "setData: " + e.getMessage() );
            }
        }

    }

    @SuppressLint( "SetTextI18n" )
    public void showVideoOption() {
        View view1 = LayoutInflater.from( this ).inflate( R.layout.bottomsheet_video_option , null );
        dialog = new Dialog( MainActivity.this , android.R.style.Theme_Black_NoTitleBar_Fullscreen );
        dialog.setContentView( view1 );

        Button signemail = dialog.findViewById( R.id.signemail );
        TextInputEditText textInputEditTextEmail = dialog.findViewById( R.id.textInputEditTextEmail );
        final TextInputEditText textInputEditTextPassword = dialog.findViewById( R.id.textInputEditTextPassword );

        final LoginButton loginButton = dialog.findViewById( R.id.fblogin );
        final ImageView google_signin = dialog.findViewById( R.id.gmlogin );
        ImageView cancel = dialog.findViewById( R.id.close );
        ImageView fblogin = dialog.findViewById( R.id.fblogin1 );
        final TextView login = dialog.findViewById( R.id.login );
        // The Facebook permissions are set on the hidden login button, which the fblogin1 image
        // clicks for the user.
        loginButton.setReadPermissions( Arrays.asList( "public_profile" , "email" , "user_birthday" ) );
        signemail.setOnClickListener( new View.OnClickListener() {
            @SuppressLint( "SetTextI18n" )
            @Override
            public void onClick( View view ) {
                // Name and email both come from the one username field, so the two checks that
                // follow compare the same text.
                personName = textInputEditTextEmail.getText().toString();
                personEmail = textInputEditTextEmail.getText().toString();
                // The order of checks matters: a typed name must equal the stored name, ignoring
                // case, before the password is checked. An empty name reaches the "can't be null"
                // branch only when the stored name is also empty.
                if ( !MyPreference.getname( MainActivity.this ).equalsIgnoreCase( personName ) ) {
                    textInputEditTextEmail.setError( "Incorrect username" );
                } else if ( !LoginActivity.isPassword( MyPreference.getpassword( MainActivity.this ) , textInputEditTextPassword.getText().toString() ) ) {
                    textInputEditTextPassword.setError( "Incorrect password" );
                } else if ( personName.equalsIgnoreCase( "" ) || personEmail.equalsIgnoreCase( "" ) ) {
                    textInputEditTextEmail.setError( "username can't be null" );

                } else {

                    myPreference.setsign( true );
                    myPreference.setFirstTimeLaunch( true );
                    dialog.dismiss();
                    uploadtxt.setTextColor( getResources().getColor( R.color.white ) );

                }
                Log.d( TAG , "onClick: " + MyPreference.getname( MainActivity.this ) );
            }
        } );
        login.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent intent = new Intent( MainActivity.this , LoginActivity.class );
                startActivity( intent );
            }
        } );
        loginButton.registerCallback( callbackManager , new FacebookCallback< LoginResult >() {
            @Override
            public void onSuccess( LoginResult loginResult ) {
                fbstatus();
                AccessToken accessToken = loginResult.getAccessToken();
                Profile profile = Profile.getCurrentProfile();
                GraphRequest request = GraphRequest.newMeRequest( loginResult.getAccessToken() , new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted( JSONObject object , GraphResponse response ) {
                        Log.v( "LoginActivity Response " , response.toString() );
                        // A failed request delivers no object.
                        if ( object == null ) {
                            return;
                        }
                        personName = object.optString( "name" );
                        personEmail = object.optString( "email" );
                    }
                } );
                Bundle parameters = new Bundle();
                // Asks the Graph request for id, name, email, gender and birthday. Only name and
                // email are read in the callback above.
                parameters.putString( "fields" , "id,name,email,gender, birthday" );
                request.setParameters( parameters );
                request.executeAsync();
                myPreference.setsign( true );
                myPreference.setFirstTimeLaunch( true );
                accessToken = AccessToken.getCurrentAccessToken();
                uodateUifalse();
                dialog.dismiss();
                uploadtxt.setTextColor( getResources().getColor( R.color.white ) );

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError( FacebookException exception ) {
                dialog.dismiss();
            }
        } );
        fblogin.setOnClickListener( new View.OnClickListener() {
                                        @Override
                                        public void onClick( View view ) {
                                            loginButton.performClick();
                                        }
                                    }
        );

        // Closing the dialog without signing in returns to the feed state, like a back press: the
        // frame is hidden, the frag flags are cleared and listeners are notified.
        cancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                uodateUifalse();
                FragmentOne.nextfrag = false;
                frag = false;
                dataUpdated();
                dialog.dismiss();
            }
        } );
        google_signin.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                signIn();
            }
        } );
        dialog.show();
    }

    @Override
    public void onStart() {
        // Clears the background flag set in onStop(), so a return to the foreground is not taken
        // as still being in the background.
        super.onStart();
        applicationWillEnterForeground();
    }

    @SuppressLint( "SetTextI18n" )
    private void onLoggedIn( GoogleSignInAccount account ) {
        Intent intent = new Intent( MainActivity.this , MainActivity.class );
        startActivity( intent );

        finish();
    }

    // Marks the preference as signed in only when the current Facebook token exists and has not
    // expired. Otherwise the preference is left unchanged.
    public void fbstatus() {
        AccessToken accessTokens = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessTokens != null && !accessTokens.isExpired();
        if ( isLoggedIn ) {
            myPreference.setFirstTimeLaunch( true );
        }
        Log.d( "msg" , "fbstatus: " + isLoggedIn );

    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult( signInIntent , RC_SIGN_IN );
    }

    @Override
    public void onActivityResult( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult( requestCode , resultCode , data );
        if ( requestCode == RC_SIGN_IN ) {
            Task< GoogleSignInAccount > task = GoogleSignIn.getSignedInAccountFromIntent( data );
            handleSignInResult( task );
        }
        // Pass the activity result to the Facebook SDK.
        else {
            callbackManager.onActivityResult( requestCode , resultCode , data );
            Log.d( "msg" , "onActivityResult: " + resultCode );

        }
    }

    // Runs only after signIn(), which is reached from the sign-in dialog, so the dialog field is
    // set when it is dismissed here. A failure clears the first-launch flag, so the next upload or
    // profile tap shows the dialog again.
    private void handleSignInResult( Task< GoogleSignInAccount > completedTask ) {
        String name = null;
        String givenName = null;
        String familyName = null;
        String email = null;
        String id = null;
        Uri personPhoto = null;
        dialog.dismiss();
        try {
            // Throws ApiException if sign-in failed or was cancelled, which skips the preference
            // updates below.
            GoogleSignInAccount account = completedTask.getResult( ApiException.class );

            if ( account != null ) {
                name = account.getDisplayName();
                givenName = account.getGivenName();
                familyName = account.getFamilyName();
                email = account.getEmail();
                id = account.getId();
                personPhoto = account.getPhotoUrl();
                personName = name;
                personEmail = email;
            }
            myPreference.setsign( true );
            myPreference.setFirstTimeLaunch( true );
        } catch ( ApiException e ) {
            myPreference.setFirstTimeLaunch( false );
            // The ApiException status code indicates the detailed failure reason.
            Log.w( TAG , "signInResult:failed code=" + e.getStatusCode() );
        }
    }


    // Each fragment receives its tab name under "name" and replaces whatever the frame holds.
    // commit() applies the change asynchronously.
    private void replaceFragment( Fragment fragment , String fragname ) {
        Bundle bundle = new Bundle();
        bundle.putString( "name" , fragname );
        fragment.setArguments( bundle );
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace( R.id.framlayout , fragment );
        fragmentTransaction.commit();
    }

    // Layout for the search tab: the frame becomes visible over the feed, the bar turns white, and
    // home, profile and upload are greyed. The search icon itself is coloured by the caller.
    public void uodateUisearch() {
        frameLayout.setVisibility( View.VISIBLE );
        botttom_layout.setBackgroundColor( Color.WHITE );
        home1.setColorFilter( this.getResources().getColor( R.color.dark_grey ) );
        profile1.setColorFilter( this.getResources().getColor( R.color.dark_grey ) );
        home_txt.setTextColor( this.getResources().getColor( R.color.dark_grey ) );
        usetxt.setTextColor( this.getResources().getColor( R.color.dark_grey ) );
        uploadtxt.setTextColor( this.getResources().getColor( R.color.dark_grey ) );
    }

    // Same as the search layout, except that the search and profile colours are left to the
    // profile click handler.
    public void uodateUiprofile() {
        frameLayout.setVisibility( View.VISIBLE );
        botttom_layout.setBackgroundColor( Color.WHITE );
        home1.setColorFilter( this.getResources().getColor( R.color.dark_grey ) );
        home_txt.setTextColor( this.getResources().getColor( R.color.dark_grey ) );
        uploadtxt.setTextColor( this.getResources().getColor( R.color.dark_grey ) );

    }

    // Returns to the feed look: the frame is hidden, the bar becomes transparent and every icon
    // and label turns white.
    public void uodateUifalse() {
        frameLayout.setVisibility( View.GONE );
        botttom_layout.setBackgroundColor( Color.TRANSPARENT );
        home1.setColorFilter( this.getResources().getColor( R.color.white ) );
        search1.setColorFilter( this.getResources().getColor( R.color.white ) );
        profile1.setColorFilter( this.getResources().getColor( R.color.white ) );

        home_txt.setTextColor( this.getResources().getColor( R.color.white ) );
        searchtxt.setTextColor( this.getResources().getColor( R.color.white ) );
        usetxt.setTextColor( this.getResources().getColor( R.color.white ) );
        uploadtxt.setTextColor( this.getResources().getColor( R.color.white ) );

    }

    @Override
    public void onRefresh() {
        // The pull gesture fetches nothing. It only rechecks connectivity and updates the offline
        // banner before stopping the spinner.
        if ( isNetworkAvailable( MainActivity.this ) ) {
            check_internet.setVisibility( View.GONE );

        } else {
            check_internet.setVisibility( View.VISIBLE );
        }
        swipe_refresh_layout.setRefreshing( false );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        // A return marked by UserProfileActivity.isbackpress consumes that flag and leaves
        // isVisible unchanged. Any other restart sets isVisible.
        super.onRestart();
        if ( !UserProfileActivity.isbackpress ) {
            isVisible = true;
        } else {
            UserProfileActivity.isbackpress = false;
        }
    }

    // Marks the app as backgrounded only when the window had lost focus, so a stop while the
    // window still has focus is not counted.
    public void applicationdidenterbackground() {
        if ( !isWindowFocused ) {
            isAppWentToBg = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d( "msg" , "onStop " );
        applicationdidenterbackground();
    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus ) {
        // A loss of focus while isBackPressed is set is treated as still focused and clears that
        // flag, so the following onStop() does not mark the app as backgrounded.
        isWindowFocused = hasFocus;

        if ( isBackPressed && !hasFocus ) {
            isBackPressed = false;
            isWindowFocused = true;
        }

        super.onWindowFocusChanged( hasFocus );
    }

    private void applicationWillEnterForeground() {
        if ( isAppWentToBg ) {
            isAppWentToBg = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back handling runs first, then the feed state is restored. playagain tells
        // other screens that playback should resume.
        super.onBackPressed();
        playagain = true;
        uodateUifalse();
        FragmentOne.nextfrag = false;
        frag = false;
        dataUpdated();
    }

    // Asks for 40 rows sorted by likes, descending, skipping `states` rows, and advances the
    // offset by 40 when the request is sent, not when it succeeds. For example, with states 40,
    // rows 40 to 79 are requested and counterlimit becomes 80.
    public void getTrendingVideo( int states ) {
        RequestParams requestParams = new RequestParams();
        requestParams.put( "s" , "{\"likes\":-1}" );
        requestParams.put( "sk" , states );
        requestParams.put( "l" , 40 );

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout( 60000 );


        client.get( Utility.baseUrl + Utility.apiKey , requestParams , new dataTrendingHandler() );
        counterlimit = counterlimit + 40;

    }

    // Asks for 20 rows sorted by views, descending, and advances the offset by 20. The _id sort
    // object built here is not sent.
    public void getpopularVideo( int states ) {
        JSONObject orderby = new JSONObject();
        try {
            orderby.put( "_id" , -1 );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put( "s" , "{\"view\":-1}" );
        requestParams.put( "sk" , states );
        requestParams.put( "l" , 20 );
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout( 60000 );
        client.get( Utility.baseUrl + Utility.apiKey , requestParams , new dataTrendingHandler() );
        counterlimit = counterlimit + 20;
    }

    // Asks for 50 rows of the stored category, newest id first. For example, with categoryid "7"
    // and states 50, q is {"cid":"7"}, sk is 50, and counterlimit becomes 100.
    public void getcatogoryvideo( int states ) {
        JSONObject query = new JSONObject();

        JSONObject orderby = new JSONObject();
        try { orderby.put( "_id" , -1 ); } catch ( JSONException e ) { e.printStackTrace(); }
        try { query.put( "cid" , categoryid ); } catch ( JSONException e ) { e.printStackTrace(); }
        RequestParams requestParams = new RequestParams();
        requestParams.put( "q" , query.toString() );
        requestParams.put( "sk" , states );
        requestParams.put( "l" , 50 );

        requestParams.put( "s" , orderby.toString() );


        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout( 60000 );
        client.get( Utility.baseUrl + Utility.apiKey , requestParams , new dataTrendingHandler() );
        counterlimit = counterlimit + 50;
    }

    // Shows a loaded interstitial after one second, with a progress dialog covering the wait. If
    // no ad is ready, it asks AdManager to create one for a later call. Every exit path closes the
    // progress dialog when it is showing and the activity is not finishing.
    public void ShowingAd() {
        try {
            AdManager adManager = AdManager.getInstance();
            final InterstitialAd ad = adManager.getAd();
            if ( ad != null ) {
                Log.d( "" , "ShowingAd: " + ad.isLoaded() );
                if ( ad.isLoaded() ) {
                    if ( !isFinishing() ) {
                        progressDialog.show();
                    }
                    // The one-second delay keeps the progress dialog on screen before the ad
                    // appears. The dialog is closed before show() so it does not stay behind the
                    // ad.
                    new Handler().postDelayed( new Runnable() {
                        @Override
                        public void run() {
                            if ( !isFinishing() && progressDialog.isShowing() ) {
                                progressDialog.dismiss();
                            }
                            ad.show();
                        }
                    } , 1000 );

                } else {
                    if ( !isFinishing() && progressDialog.isShowing() ) {
                        progressDialog.dismiss();
                    }
                    adManager.createAd( MainActivity.this );
                }
                // The listener closes the progress dialog whether the ad closes or fails to load,
                // so the dialog cannot stay up after the ad.
                ad.setAdListener( new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if ( !isFinishing() && progressDialog.isShowing() ) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad( int i ) {
                        super.onAdFailedToLoad( i );
                        if ( !isFinishing() && progressDialog.isShowing() ) {
                            progressDialog.dismiss();
                        }
                    }
                } );
            } else {
                if ( !isFinishing() && progressDialog.isShowing() ) {
                    progressDialog.dismiss();
                }
                adManager.createAd( MainActivity.this );
            }
        } catch ( Exception e ) {
            if ( !isFinishing() && progressDialog.isShowing() ) {
                progressDialog.dismiss();
                Log.d( "" , "ShowingAd: " + e.getMessage() );
            }
        }

    }

    // Callback for a picked item. The field item has this type, but nothing in this class calls
    // it.
    public interface OnNewsItemSelectedListener {
        void onNewsItemPicked();
    }

    // Implemented by screens that must react when the frag flags change. They are notified through
    // dataUpdated().
    public interface DataUpdateListener {
        void onDataUpdate();
    }

    // Parses a JSON array of video rows, appends them to the shared pager list, and decides
    // whether more pages may be requested. Being an inner class, it updates this activity's
    // adapter and flags directly.
    class dataTrendingHandler extends AsyncHttpResponseHandler {

        public dataTrendingHandler() {
        }

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess( int statusCode , Header[] headers , byte[] responseBody ) {
            String data = null;

            data = new String( responseBody );
            Log.d( TAG , "getcatogoryvideo:trend " + data );
            JSONArray array = null;
            try {
                array = new JSONArray( data );
                try {
                    // An empty page leaves isLastPageSwiped true, as the scroll listener set it,
                    // so paging stops for this list.
                    if ( array.length() == 0 ) {

                    } else {
                        for ( int i = 0; i < array.length(); i++ ) {
                            JSONObject object = array.getJSONObject( i );
                            VideoData videoData = new VideoData();
                            // Each row must have id, title, video_url, image_url, category, view,
                            // likes and subcategory. A missing key throws and ends the loop, and
                            // rows added before it stay in the list.
                            videoData.setVideo_id( object.getLong( "id" ) );
                            videoData.setTitle( object.getString( "title" ) );
                            videoData.setUrl( object.getString( "video_url" ) );
                            videoData.setReal_videopath( object.getString( "video_url" ) );
                            videoData.setThumbnail( object.getString( "image_url" ) );
                            videoData.setCatagory( object.getString( "category" ) );
                            videoData.setViews( object.getString( "view" ) );
                            videoData.setLikes( object.getString( "likes" ) );
                            videoData.setSub_catagory( object.getString( "subcategory" ) );
                            videoDataArrayList.add( videoData );
                        }
                        // Announces only the new tail. With 40 rows already present and 40
                        // received, the size is 80, so 40 items are inserted starting at index 40.
                        fragmentStatePagerAdapter.notifyItemRangeInserted( videoDataArrayList.size() - array.length() , array.length() );
                        // The threshold compares the whole list size, not this page's size. For
                        // trending, a list of 35 stays closed to further paging, while a list of
                        // 80 reopens it. A category id applies the 50 threshold whatever the
                        // source is.
                        if ( categoryid.equalsIgnoreCase( "" ) ) {
                            if ( from.equalsIgnoreCase( "trending" ) ) {
                                if ( videoDataArrayList.size() < 40 ) {
                                    isLastPageSwiped = true;
                                } else {
                                    isLastPageSwiped = false;
                                }
                            } else if ( from.equalsIgnoreCase( "popular" ) ) {
                                if ( videoDataArrayList.size() < 20 ) {
                                    isLastPageSwiped = true;
                                } else {
                                    isLastPageSwiped = false;
                                }
                            }
                        } else {
                            if ( videoDataArrayList.size() < 50 ) {
                                isLastPageSwiped = true;
                            } else {
                                isLastPageSwiped = false;
                            }
                        }

                    }
                } catch ( JSONException e ) {
                    e.printStackTrace();
                    // A parse failure reopens paging, so the next scroll to the end retries the
                    // request.
                    isLastPageSwiped = false;
                }

            } catch ( Exception e ) {
                isLastPageSwiped = false;
            }

        }

        @Override
        public void onFailure( int i , Header[] headers , byte[] bytes , Throwable throwable ) {
            // let the next scroll to the last video ask again
            isLastPageSwiped = false;
        }
    }
    // Handles the feed request sent by intializeAdData(). On success it stores the raw body where
    // setData() reads it. A failed request is only logged and leaves the stored response as it
    // was.
    public class GenerateResponse extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess( int statusCode , Header[] headers , byte[] responseBody ) {
            response = new String( responseBody );
            try {
                int min = 0;
                int max = 2;
                Random r = new Random();
                // nextInt(2) gives 0 or 1, so a loaded interstitial is shown on about half of the
                // responses. Any failure in the ad code is ignored, and parsing still runs.
                int i1 = r.nextInt( max - min ) + min;
                if ( i1 == 1 ) {
                    AdManager adManager = AdManager.getInstance();
                    final InterstitialAd ad = adManager.getAd();
                    if ( ad != null && ad.isLoaded() ) {
                            ad.show();
                    }
                }
            } catch ( Exception ignored ) {
            }
            // setData() runs after the ad check on every successful response, so the feed is
            // parsed even while an ad is on screen.
            setData();
        }

        @Override
        public void onFailure( int statusCode , Header[] headers , byte[] responseBody , Throwable error ) {
            Log.e( "onFailure: " , statusCode + " <<====" );
        }
    }

}
