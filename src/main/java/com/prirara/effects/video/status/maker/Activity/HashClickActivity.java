/*
 * Shows a three-column grid of videos for the hashtag passed in the "hashtag" intent extra, loaded
 * one page at a time from a remote JSON endpoint. onCreate calls intializeAdData with cursor "0".
 * Its GenerateResponse handler stores the body in response and calls setData. setData turns the
 * page into UserData items, hands them to the adapter, records the next cursor in hashmore, arms
 * loading and re-registers the scroll listener. When the user scrolls to the end while loading is
 * true, the listener clears loading and requests the page at hashmore, so pages are fetched one
 * after another and never two at once from scrolling.
 */
package com.prirara.effects.video.status.maker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirara.effects.video.status.maker.Adapter.HashClickAdapter;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.model.UserData;
import com.prirara.effects.video.status.maker.utils.MyPreference;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HashClickActivity extends AppCompatActivity{

    /**
     * setData replaces this with a fresh list for every response, so after the first page it holds
     * only the latest page, not everything shown; nextuseractivity sends it in the bundle next to
     * the adapter's own list.
     */
    private ArrayList<UserData> userDataArrayList = new ArrayList<>();
    private GridLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private HashClickAdapter mAdapter;
    private UserData userData;
    private String response;
    private ArrayList<String> mylist;
    private TextView tag,nodata;
    /**
     * True means the button currently shows the unsaved state; each tap on fav_layout flips it and
     * swaps the text and icon, and nothing here stores the choice.
     */
    boolean isfav=true;
    private TextView fav;
    private ImageView save;
    private LinearLayout fav_layout;
    private ImageView iv_backpress;
    /**
     * Lets the loading animation appear only for the first request; later pages load without it.
     */
    private boolean firstload= true;
    /**
     * The tag as received, possibly with '#'; it is shown in the header, reused for every page
     * request and passed on to UserVideoActivity.
     */
    private  String hashtag1 = "";
    String counterlimit="0";
    /**
     * Next-page cursor kept as text, starting at "0"; setData overwrites it from the response's
     * "cursor" field, and a value of "0" there stops further pages from being requested.
     */
    String hashmore="0";
    String hashtag;
    private LottieAnimationView icon_like;
    private AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws; together
        // with FLAG_FULLSCREEN it hides both the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_searchdata);
        // The extra is required: a null here would make intializeAdData throw at hash.replace.
        hashtag1=getIntent().getStringExtra("hashtag");
        init();
        // init must run first, because the response handler appends to mAdapter and reads views
        // that init looks up.
        intializeAdData(hashmore,hashtag1);
        showBannerAd();
        Log.d("", "onCreate: "+hashtag1);
    }
    private void showBannerAd() {

        bannerAdView = findViewById(R.id.adView);
        // Stays hidden until onAdLoaded fires, so a failed ad leaves no empty space in the layout.
        bannerAdView.setVisibility(View.GONE);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }
        });

    }
    private void init() {

        nodata = findViewById(R.id.nodata);
        icon_like=  findViewById(R.id.icon_like);
        fav = findViewById(R.id.fav);
        save = findViewById(R.id.save);
        fav_layout=findViewById(R.id.fav_layout);
        iv_backpress=findViewById(R.id.iv_backpress);
        tag=findViewById(R.id.tag);

         tag.setText(hashtag1);

        recyclerView = findViewById(R.id.album_recyclerview);
        mLayoutManager = new GridLayoutManager(HashClickActivity.this,3);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new HashClickAdapter(HashClickActivity.this,userDataArrayList,HashClickActivity.this,true);
        recyclerView.setAdapter(mAdapter);




        iv_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        fav_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isfav){
                    fav.setText("Favorite");

                    save.setImageResource(R.drawable.ic_saved);
                    isfav=false;
                }else {
                    save.setImageResource(R.drawable.save);
                    fav.setText("Add to Favorites");
                    // Clears any tint the saved icon may have had when going back to the unsaved
                    // icon.
                    save.setColorFilter(null);
                    isfav=true;
                }

            }
        });

    }
    /**
     * Requests one page for hash at cursor counter and returns at once; the result arrives in
     * GenerateResponse. The stored device id is sent as a number, falling back to 0 whenever
     * Long.valueOf throws, such as for null or non-numeric text. Every '#' is removed from the
     * tag, so "#dance" is sent as "dance".
     */
    public void intializeAdData(String counter,String hash) {
        String deviceId=MyPreference.getDeveiId(HashClickActivity.this);
        Long  deviceIdNumber;
        try{deviceIdNumber=Long.valueOf(deviceId);}
        catch(Exception e){deviceIdNumber=0L;}
        long currenttime = System.currentTimeMillis()/1000;
        String hashName=hash.replace("#","");
        Log.d("12345", "intializeAdData: "+hash+"////////"+hashName);

        // count=20 fixes the page size, and cursor picks which page is returned.
        String url = "https://api2-19-h2.musical.ly/aweme/v1/challenge/aweme/?hashtag_name="+hashName+"&query_type=1&cursor="+counter+
                "&count=20&type=5&retry_type=no_retry&mcc_mnc=&app_language=en&language=en&region=US&sys_region=US&carrier_region=IN&carrier_region_v2=&build_number=9.9.0&timezone_offset=19800&timezone_name=Asia%2FCalcutta&is_my_cn=0&pass-region=1&" +
                "pass-route=1&device_id="+deviceIdNumber+"&ac=wifi&channel=googleplay&aid=1233&app_name=musical_ly&version_code=990&version_name=9.9.0&device_platform=android&ab_version=9.9.0&ssmix=a&device_type=1201&device_brand=OPPO&os_api=22&os_version=5.1&resolution=480*854&dpi=240&ts=1555668310";
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("Accept-Encoding","gzip");
        httpClient.addHeader("sdk-version","1");
        httpClient.addHeader("X-SS-TC","0");
        httpClient.addHeader("User-Agent","com.zhiliaoapp.musically/2019011531 (Linux; U; Android 5.1; en_US; 1201; Build/LMY47I; Cronet/58.0.2991.0)");
        // Sixty seconds for connecting and for the response; a timeout ends in onFailure.
        httpClient.setTimeout(60000);
        httpClient.get(url, new GenerateResponse());
        if (firstload) {
            icon_like.setVisibility(View.VISIBLE);
        }

        firstload=false;
        Log.d("", "intializeAdData: "+counter+"///"+hashName+"....."+url);
    }

    /**
     * Builds a random 19-digit number as text and parses it. The first digit is drawn from 1 to 8,
     * so the largest possible value is 8999999999999999999, below Long.MAX_VALUE of
     * 9223372036854775807, and parseLong cannot overflow; a leading 9 could.
     */
    public  long getRandom() {
        Random r = new Random();
        char[] digits = new char[19];
        digits[0] = (char) (r.nextInt(8) + '1'); //to prevent leading zero
        for (int i=1; i<19; i++) {
            digits[i] = (char) (r.nextInt(10) + '0');
        }
        return Long.parseLong(new String(digits));
    }
    /**
     * The client delivers these callbacks on the thread that made the request, here the UI thread
     * (onCreate and the scroll listener), so setData may change views directly.
     */
    public class GenerateResponse extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // An empty body gives an empty string, which setData ignores.
            response = new String(responseBody);

            setData();

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e("onFailure: ", statusCode+" <<====");
            // Hides the spinner in case it was still showing for the first page.
            icon_like.setVisibility(View.GONE);
            // the same page is asked for again at the next scroll
            loading = true;
        }
    }
    // set once a page says that another follows
    private boolean loading = false;

    /**
     * Scratch values written by the scroll listener on each downward scroll.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Expects an object with an optional "cursor" and a required "aweme_list"; each entry needs
     * video.play_addr.url_list, video.origin_cover.url_list, music.title, and author with uid,
     * unique_id, nickname and avatar_medium.url_list. A missing required key throws JSONException
     * and drops the whole page, including entries already read, because addAll is only reached
     * after the loop.
     */
    private void setData() {
        if(!response.equalsIgnoreCase("")){
            try {
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.has("cursor")){
                    // Read before the entries, so a page that fails later in parsing still
                    // advances the cursor used by the catch block.
                    hashmore=jsonObject.getString("cursor");

                }
                Log.d("", "counter: "+hashmore);
                JSONArray jsonArray = jsonObject.getJSONArray("aweme_list");
                userDataArrayList= new ArrayList<>();
                for (int index=0; index <jsonArray.length();index ++){

                    userData = new UserData();
                    // Each item records the cursor of the page that follows the one it came from.
                    userData.setCounterlimit(hashmore);
                    JSONObject jsonObject1 = jsonArray.getJSONObject(index);

                    JSONObject videoObject = jsonObject1.getJSONObject("video");
                    JSONObject play_addr = videoObject.getJSONObject("play_addr");
                    JSONArray playAddr = play_addr.getJSONArray("url_list");

                    if (jsonObject1.has("share_url")){
                        userData.setShareurl(jsonObject1.getString("share_url"));
                    }
                    if (videoObject.has("play_addr")){
                        if (play_addr.has("url_list")){
                            for ( int i =0;i<playAddr.length();i++){
                                // Only the first URL of the list ends up stored.
                                userData.setUservideo(playAddr.getString(0));
                            }
                        }
                    }
                    JSONObject originCover = videoObject.getJSONObject("origin_cover");
                    JSONArray thumnil = originCover.getJSONArray("url_list");
                    for (int i = 0;i<thumnil.length();i++){
                        // Each pass overwrites the last, so the final thumbnail URL in the list is
                        // the one kept.
                        userData.setThumnail(thumnil.getString(i));
                    }

                    if (jsonObject1.has("desc")){

                        hashtag=jsonObject1.getString("desc");
                        // For a desc of "fun day #dance @someone" the tokens become ["#dance"] and
                        // the user tokens ["@someone"]; \w stops at punctuation, so "#dance!"
                        // yields "#dance".
                        if (!hashtag.equalsIgnoreCase("") && hashtag.length() != 0){
                            Pattern pattern = Pattern.compile("#\\w+");

                            Matcher matcher = pattern.matcher(hashtag);
                            List<String> matches = new ArrayList<String>();
                            while (matcher.find()) {
                                System.out.println(matcher.group());
                                matches.add(matcher.group());
                            }
                            String[] tokens1 = matches.toArray(new String[matches.size()]);
                            userData.setTokens(tokens1);
                            Matcher matcher1 = Pattern.compile("@\\w+").matcher(hashtag);
                            List<String> mymatch = new ArrayList<String>();
                            while (matcher1.find()) {
                                System.out.println(matcher1.group());

                                mymatch.add(matcher1.group());
                            }
                            String[] tokens0 = mymatch.toArray(new String[mymatch.size()]);
                            userData.setUsertokens(tokens0);
                        }
                    }
                    // Rebuilt per item so ids never carry over between videos; setTagclickid is
                    // called after each added id, so the last call holds every user_id in
                    // text_extra order, and an item without any gets none.
                    mylist = new ArrayList<String>();
                    if (jsonObject1.has("text_extra")){
                        JSONArray textExtra = jsonObject1.getJSONArray("text_extra");
                        for (int i =0;i<textExtra.length();i++){
                            JSONObject extraObject = textExtra.getJSONObject(i);
                            if (extraObject.has("user_id")){
                                String userid = extraObject.getString("user_id");
                                mylist.add(userid);
                                String[] mtag = mylist.toArray(new String[mylist.size()]);
                                userData.setTagclickid(mtag);

                            }
                        }
                    }

                    JSONObject jsonObjmusic = jsonObject1.getJSONObject("music");
                    userData.setMusictitlte(jsonObjmusic.getString("title"));

                    JSONObject authorObject = jsonObject1.getJSONObject("author");
                    userData.setUid(authorObject.getString("uid"));
                    userData.setuserid(authorObject.getString("unique_id"));
                    JSONObject jsonuserimage = authorObject.getJSONObject("avatar_medium");
                    userData.setNickname(authorObject.getString("nickname"));
                    JSONArray userimage = jsonuserimage.getJSONArray("url_list");
                    for (int i=0;i<userimage.length();i++){
                        // As with the thumbnail, the last avatar URL in the list is the one kept.
                        userData.setUserimage(userimage.getString(i));
                    }
                    userDataArrayList.add(userData);
                }

                // Judged on this page alone, so an empty later page also shows the no-data view.
                if (userDataArrayList.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }else {
                    nodata.setVisibility(View.GONE);
                }
                icon_like.setVisibility(View.GONE);
                if(!hashmore.equalsIgnoreCase("0")){
                    loading=true;
                }
                mAdapter.addAll(userDataArrayList);
                // Installed again on every page; it reads the adapter's view type so that type 1
                // items take one of the three columns and type 2 items take the whole row.
                mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        switch(mAdapter.getItemViewType(position)){
                            case 1:
                                return 1;
                            case 2:
                                return 3;
                        }
                        return -1;
                    }
                });
                // Re-registered after every page, whether it parsed or not; the listener acts only
                // while loading is true.
                setUpLoadMoreListener();





            } catch (JSONException e) {
                Log.d("", "excep: "+e.getMessage());
                e.printStackTrace();
                icon_like.setVisibility(View.GONE);
                // Uses the adapter's count rather than this page's, so items from earlier pages
                // keep the no-data view hidden.
                if (mAdapter.getItemCount()==0){
                    nodata.setVisibility(View.VISIBLE);
                }
                // Same rule as on success, so a page that fails to parse still lets the next
                // cursor be fetched.
                if(!hashmore.equalsIgnoreCase("0")){
                    loading=true;
                }
                setUpLoadMoreListener();
            }

        }}

    /**
     * Fires the next request when the end of the grid comes into view: with 20 items, first
     * visible position 12 and 8 children on screen, 12 + 8 >= 20 starts the fetch.
     */
    private void setUpLoadMoreListener() {

        // one listener for all pages
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {


                if(dy > 0) //check for scroll down
                {

                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();


                    if (loading)
                    {
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            // Cleared before the request so further scroll events during the fetch
                            // cannot start a second one; setData or onFailure arm it again.
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            // Do pagination.. i.e. fetch new data
                            intializeAdData(hashmore,hashtag1);
                        }
                    }
                }

            }



        });
    }

    /**
     * Hands data to UserVideoActivity in two ways: the adapter's list through the static setdata,
     * and this activity's latest page in the bundle under "ARRAYLIST", along with the position
     * under "path" and the tag under "hashtagnew".
     */
    public  void nextuseractivity(int pos){

        Intent intent = new Intent(HashClickActivity.this, UserVideoActivity.class);
        Bundle bundle = new Bundle();
        new UserVideoActivity();
        UserVideoActivity.setdata(mAdapter.getArrylist());
        intent.putExtra("fromhash",true);
        intent.putExtra("hashtagnew",hashtag1);
        bundle.putSerializable("ARRAYLIST",userDataArrayList);
        intent.putExtra("BUNDLE", bundle);
        intent.putExtra("path",pos);
        startActivity(intent);




    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back arrow in init routes here too, so the flag is set on either way of leaving.
        MainActivity.userfeed = true;
    }
}
