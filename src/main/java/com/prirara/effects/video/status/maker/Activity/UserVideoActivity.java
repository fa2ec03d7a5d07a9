/*
 * Shows a full-screen vertical pager of videos backed by the static userDataArrayList, one
 * UserVideoFragment per item, opening at the index passed in the intent. When the user scrolls
 * onto the last item, it requests the next page of JSON over HTTP: a user's posts, or a hashtag's
 * posts when the "fromhash" extra is true, sending the stored cursor. The response handlers parse
 * the page into UserData objects, replace the static list with that page, and attach a new adapter
 * and scroll listener to the static RecyclerViewPager. Scroll-state changes sometimes show a
 * loaded interstitial ad, and public static flags record back presses and focus or background
 * state.
 */
package com.prirara.effects.video.status.maker.Activity;

import static android.content.ContentValues.TAG;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.fragment.UserVideoFragment;
import com.prirara.effects.video.status.maker.model.UserData;
import com.prirara.effects.video.status.maker.utils.AdManager;
import com.prirara.effects.video.status.maker.utils.MyPreference;
import com.prirara.effects.video.status.maker.view.VerticalViewPager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserVideoActivity extends AppCompatActivity {
    private LinearLayout botttom_layout;
    private ImageView back;
    /**
     * Shared item list for the pager. setdata replaces it, and so does each parsed page. Every
     * adapter in this class reads it at call time in getItem and getItemCount.
     */
    public static ArrayList<UserData> userDataArrayList = new ArrayList<>();
    private FragmentStatePagerAdapter fragmentStatePagerAdapter;
    /**
     * Raw body of the latest successful response. The response handlers set it just before calling
     * setData or setDatahash, which parse it.
     */
    private String response;
    private boolean isnextbound;
    private UserData userData;
    /**
     * Keeps one next-page request in flight at a time. onScrolled sets it when the last item is
     * reached. It is cleared when a page is parsed or when a request fails.
     */
    private boolean isLastPageSwiped;
    private LinearLayoutManager mlayout;
    /**
     * Paging cursor sent with the next request, starting at "0". onCreate seeds it from the item
     * at the start index, and each response overwrites it with its max_cursor or cursor value.
     */
    String counterlimit = "0";
    String hashmore = "0";
    private String id;
    /**
     * Set to true on back press. It is not cleared anywhere in this class.
     */
    public static boolean isback = false;
    int position;
    ArrayList<String> mylist;
    String hashtag;
    /**
     * Static so setpositiontopage can reach it without an activity reference. It holds the pager
     * from the most recent init call.
     */
    private static RecyclerViewPager mRecyclerView;
    private String hashtagnew;
    private boolean loading = true;
    /**
     * Chooses the endpoint for next-page requests: the hashtag feed when true, the user-post feed
     * otherwise.
     */
    private boolean fromhash = false;


    /**
     * Makes the shared list point at the caller's list by assignment, so both refer to the same
     * object. Call it before this activity starts, because onCreate and the adapter read the list.
     */
    public static void setdata(ArrayList<UserData> dataArrayList) {
        try {
            userDataArrayList = dataArrayList;
        } catch (Exception ignore) {

        }
    }

    VerticalViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, so this call must stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_user_video);
        fromhash = getIntent().getBooleanExtra("fromhash", false);
        // Start index from the "path" extra, defaulting to 0. It must be less than the list size
        // whenever the list is non-empty, or the get below throws.
        position = getIntent().getIntExtra("path", 0);
        // Guarded because get on an empty list throws. With no items the cursor stays at "0", so
        // the first request fetches the opening page.
        if (userDataArrayList.size() != 0) {
            counterlimit = userDataArrayList.get(position).getCounterlimit();
        }
        id = getIntent().getStringExtra("id");
        // Hashtag name used for hashtag requests. intializeAdDatahash calls replace on it and
        // setDatahash calls equalsIgnoreCase on it, so it must be non-null whenever fromhash is
        // true.
        hashtagnew = getIntent().getStringExtra("hashtagnew");
        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.viewpager1);
        mlayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Paging sensitivity settings of RecyclerViewPager for drag distance and fling speed.
        mRecyclerView.setTriggerOffset(0.15f);
        mRecyclerView.setFlingFactor(0.25f);
        mRecyclerView.setLayoutManager(mlayout);
        // Initial adapter, creating one fragment per shared-list item. Its video-player callbacks
        // do nothing.
        fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public void playNewVideo(MetaData meta, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager) {

            }

            @Override
            public void stopPlayback(VideoPlayerManager videoPlayerManager) {

            }

            @Override
            public void setActive(View newActiveView, int newActiveViewPosition) {

            }

            @Override
            public void deactivate(View currentView, int position) {


            }

            @Override
            public Fragment getItem(int position, Fragment.SavedState savedState) {
                // Reads the static list at call time, so a replaced list serves its new items. An
                // index outside the list returns null instead of throwing.
                try {
                    return new UserVideoFragment(userDataArrayList.get(position), position);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onDestroyItem(int position, Fragment fragment) {

            }

            @Override
            public int getItemCount() {
                try {
                    return userDataArrayList.size();
                } catch (Exception e) {
                    return 0;
                }
            }
        };

        mRecyclerView.setAdapter(fragmentStatePagerAdapter);
        // Jumps straight to the tapped item without animating through the items before it.
        mRecyclerView.scrollToPosition(position);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                try {
                    // Occasionally show an interstitial ad while scrolling
                    int number = new Random().nextInt(6);
                    if (number == 1) {

                        com.google.android.gms.ads.InterstitialAd interstitialAd = AdManager.getInstance().getAd();
                        if (interstitialAd != null) {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    }
                    Log.d(TAG, "onScrollStateChanged: "+number);

                } catch (Exception e) {

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                // Next-page trigger. Example: itemCount 20, first visible 19, childCount 1 gives 1
                // + 19 >= 20, and last visible 19 equals size - 1, so a request goes out.
                // onScrolled fires on every scroll step, which is why isLastPageSwiped has to
                // block repeats.
                int lastvisibleitemposition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int childCount = mlayout.getChildCount();
                int itemCount = mlayout.getItemCount();
                int pastitemcount = mlayout.findFirstVisibleItemPosition();
                if (childCount + pastitemcount >= itemCount && lastvisibleitemposition == (userDataArrayList.size() - 1) && !isLastPageSwiped) {
                    isLastPageSwiped = true;
                    isnextbound = true;
                    Log.d(TAG, "onScrolled: " + id + "......" + counterlimit);
                    // The endpoint is chosen by the intent's fromhash extra. Both calls pass the
                    // same shared cursor.
                    if (fromhash) {
                        intializeAdDatahash(counterlimit, hashtagnew);
                    } else {
                        intializeAdData(id, counterlimit);
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Smooth-scrolls the pager from the latest init call to pos after 150 ms. new Handler() binds
     * to the calling thread's Looper, so this must be called on a thread that has one, such as the
     * main thread.
     */
    public static void setpositiontopage(final int pos) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.smoothScrollToPosition(pos);
            }
        }, 150);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Clears the background flag each time the activity becomes visible again.
        try {
            applicationWillEnterForeground();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {

        // The flags are written after super.onBackPressed, which finishes the activity.
        // HomeActivity.onactivity is set false and playagain is raised for code that reads these
        // statics.
        super.onBackPressed();
        HomeActivity.onactivity = false;
        isback = true;
        playagain = true;
    }

    /**
     * Process-wide flags shared by every instance of this activity, so their values outlive a
     * single screen.
     */
    public static boolean isAppWentToBg1 = false;
    public static boolean isWindowFocused1 = false;
    public static boolean isBackPressed1 = false;
    public static boolean isVisible1 = false;

    /**
     * Called from onStop. The app counts as backgrounded only if the window had already lost
     * focus.
     */
    public void applicationdidenterbackground() {
        if (!isWindowFocused1) {
            isAppWentToBg1 = true;
            // We are in background!
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        applicationdidenterbackground();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // If the isBackPressed1 flag was raised and focus is now lost, the window is treated as
        // still focused. The onStop that follows then does not mark the app as backgrounded.
        isWindowFocused1 = hasFocus;
        if (isBackPressed1 && !hasFocus) {
            isBackPressed1 = false;
            isWindowFocused1 = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Resets the background flag set by applicationdidenterbackground.
     */
    private void applicationWillEnterForeground() {
        if (isAppWentToBg1) {
            isAppWentToBg1 = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Raised whenever the stopped activity restarts.
        isVisible1 = true;
    }

    public static boolean playagain = false;


    /**
     * Requests one page of a user's posts, 20 per page, starting at cursor. The request is
     * asynchronous, and GenerateResponse receives the result and hands it to setData.
     */
    public void intializeAdData(String userId, String cursor) {

        // userId and cursor are joined in without URL encoding, so they must already be URL-safe.
        // The other query values are fixed.
        String url = "https://api2-16-h2.musical.ly/aweme/v1/aweme/post/"
                + "?max_cursor=" + cursor + "&user_id=" + userId + "&count=20&retry_type=no_retry&app_language=en&language=en&region=US&sys_region=US"
                + "&carrier_region=IN&carrier_region_v2=404&build_number=9.9.0&timezone_offset=19800&timezone_name=Asia%2FCalcutta&is_my_cn=0&pass-region=1&pass-route=1&device_id=8086629152608319160&ac=wifi&channel=googleplay&aid=1233&app_name=musical_ly&version_code=990&version_name=9.9.0&device_platform=android&ab_version=9.9.0&ssmix=a&device_type=1201&device_brand=OPPO&os_api=22&os_version=5.1&manifest_version_code=2019011531&resolution=480*854&dpi=240&update_version_code=2019011531";
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Accept-Encoding", "gzip");
        client.addHeader("sdk-version", "1");
        client.addHeader("X-SS-TC", "0");
        client.addHeader("User-Agent", "com.zhiliaoapp.musically/2019011531 (Linux; U; Android 5.1; en_US; 1201; Build/LMY47I; Cronet/58.0.2991.0)");
        // Waits up to 60 seconds before the request fails into onFailure.
        client.setTimeout(60000);
        client.get(url, new GenerateResponse());
        Log.d(TAG, "url " + url);
    }

    private void setData() {
        // Cleared first, so a later swipe to the end can request again even if parsing fails. An
        // empty body does nothing else.
        isLastPageSwiped = false;
        if (!response.equalsIgnoreCase("")) {
            try {
                JSONObject obj = new JSONObject(response);
                // Stored before any item is parsed. If an item later throws, the catch leaves the
                // cursor at this new value while the page is discarded.
                if (obj.has("max_cursor")) {
                    counterlimit = obj.getString("max_cursor");
                }

                if (obj.has("has_more")) {
                    hashmore = obj.getString("has_more");
                }
                if (obj.has("aweme_list")) {

                    JSONArray ulistarry = obj.getJSONArray("aweme_list");

                    // Filled aside and put in place only once the whole page has parsed.
                    ArrayList<UserData> page = new ArrayList<UserData>();
                    for (int i = 0; i < ulistarry.length(); i++) {
                        userData = new UserData();
                        // Each item carries the cursor current when it was parsed. onCreate reads
                        // it from the start item when the activity is opened again with this list.
                        userData.setCounterlimit(counterlimit);
                        JSONObject object1 = ulistarry.getJSONObject(i);
                        // getJSONObject and getJSONArray throw when a key is missing. One item
                        // without video, play_addr or url_list therefore aborts the whole page
                        // through the outer catch.
                        JSONObject videoobject = object1.getJSONObject("video");
                        JSONObject playaddr = videoobject.getJSONObject("play_addr");
                        JSONArray url_list = playaddr.getJSONArray("url_list");

                        if (object1.has("share_url")) {
                            userData.setShareurl(object1.getString("share_url"));
                        }
                        if (videoobject.has("play_addr") && playaddr.has("url_list")) {
                            // Every pass writes element 0, so the first URL is kept. An empty
                            // url_list leaves the video unset.
                            for (int n = 0; n < url_list.length(); n++) {
                                userData.setUservideo(url_list.getString(0));
                            }

                        }

                        // origin_cover and its url_list are required. As above, the first
                        // thumbnail URL is kept.
                        JSONObject thumbnail = videoobject.getJSONObject("origin_cover");
                        JSONArray tnail = thumbnail.getJSONArray("url_list");
                        for (int n = 0; n < tnail.length(); n++) {
                            userData.setThumnail(tnail.getString(0));
                        }

                        // Has its own try so a bad description drops only the tags, not the item.
                        try {
                            if (object1.has("desc")) {
                                String desc = object1.getString("desc");
                                // An empty description leaves tokens and usertokens unset.
                                if (!desc.equalsIgnoreCase("") && desc.length() != 0) {
                                    // Collects hashtags in order. Example: desc "fun #dance @user1
                                    // #tok" gives tokens ["#dance", "#tok"] and usertokens
                                    // ["@user1"]. \w stops at punctuation, so "#a-b" yields "#a".
                                    Pattern MY_PATTERN = Pattern.compile("#\\w+");
                                    Matcher mat = MY_PATTERN.matcher(desc);
                                    List<String> str = new ArrayList<String>();
                                    while (mat.find()) {
                                        System.out.println(mat.group());
                                        str.add((mat.group()));
                                    }
                                    String[] array = str.toArray(new String[str.size()]);
                                    userData.setTokens(array);

                                    Pattern MY_PATTERN1 = Pattern.compile("@\\w+");
                                    Matcher myy = MY_PATTERN1.matcher(desc);
                                    List<String> stringList = new ArrayList<String>();
                                    while (myy.find()) {
                                        System.out.println(myy.group());
                                        stringList.add((myy.group()));
                                    }
                                    String[] array1 = stringList.toArray(new String[stringList.size()]);
                                    userData.setUsertokens(array1);
                                }
                            }
                        } catch (Exception e) {

                        }

                        // Entries of text_extra that have user_id are added in order. The setter
                        // runs again with the growing array each time, so the final array holds
                        // every id. With no such entries tagclickid is never set.
                        mylist = new ArrayList<String>();
                        if (object1.has("text_extra")) {
                            JSONArray ardesc = object1.getJSONArray("text_extra");
                            for (int n = 0; n < ardesc.length(); n++) {
                                JSONObject object = ardesc.getJSONObject(n);
                                if (object.has("user_id")) {
                                    String uid = object.getString("user_id");
                                    mylist.add(uid);
                                    String[] array = mylist.toArray(new String[mylist.size()]);
                                    userData.setTagclickid(array);
                                }
                            }
                        }
                        if (object1.has("music")) {
                            JSONObject audioobj = object1.getJSONObject("music");
                            // The title is kept only if it starts with "original sound", otherwise
                            // it is set to the empty string. A missing title throws and drops the
                            // page.
                            if (audioobj.getString("title").startsWith("original sound")) {
                                userData.setMusictitlte(audioobj.getString("title"));
                            } else {
                                userData.setMusictitlte("");
                            }


                        }

                        if (object1.has("author")) {
                            // When author is present, uid, unique_id, nickname and
                            // avatar_medium.url_list are all required. The first avatar URL is
                            // kept.
                            JSONObject authorobject = object1.getJSONObject("author");
                            userData.setUid(authorobject.getString("uid"));
                            userData.setuserid(authorobject.getString("unique_id"));
                            userData.setNickname(authorobject.getString("nickname"));
                            JSONObject appthumnail = authorobject.getJSONObject("avatar_medium");
                            JSONArray userimage = appthumnail.getJSONArray("url_list");
                            for (int n = 0; n < userimage.length(); n++) {
                                userData.setUserimage(userimage.getString(0));
                            }
                        }
                        page.add(userData);
                        Log.d(TAG, "size:12345 " + page.size());

                    }
                    // The parsed page replaces the shared list rather than extending it. From here
                    // on the pager holds only this page's items.
                    userDataArrayList = page;

                    // A new adapter over the replaced list. Its player callbacks only log.
                    fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                        @Override
                        public void setActive(View newActiveView, int newActiveViewPosition) {
                            Log.d(TAG, "setActive: " + newActiveViewPosition);

                        }

                        @Override
                        public void deactivate(View currentView, int position) {
                            Log.d(TAG, "setActive1231: " + position);

                        }

                        @Override
                        public void playNewVideo(MetaData meta, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager) {
                            Log.d(TAG, "setActive9999: ");


                        }

                        @Override
                        public void stopPlayback(VideoPlayerManager videoPlayerManager) {
                            Log.d(TAG, "setActive888: ");

                        }

                        @Override
                        public Fragment getItem(int position, Fragment.SavedState savedState) {
                            return new UserVideoFragment(userDataArrayList.get(position), position);
                        }

                        @Override
                        public void onDestroyItem(int position, Fragment fragment) {
                            Log.d(TAG, "setActive:444 ");

                        }

                        @Override
                        public int getItemCount() {
                            return userDataArrayList.size();
                        }
                    };

                    // Attaching the new adapter rebuilds the pager's items. setOnScrollListener
                    // replaces the single listener set earlier, so only this page's trigger stays
                    // active.
                    mRecyclerView.setAdapter(fragmentStatePagerAdapter);

                    mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {

                            try {
                                // nextInt(7) returns 0 to 6 and the branch needs 2, so the chance
                                // is about one in seven per state change.
                                int number = new Random().nextInt(7);
                                if (number == 2) {
                                    com.google.android.gms.ads.InterstitialAd interstitialAd = AdManager.getInstance().getAd();
                                    if (interstitialAd != null) {
                                        if (interstitialAd.isLoaded()) {
                                            interstitialAd.show();
                                        }
                                    }
                                }
                                Log.d(TAG, "onScrollStateChanged: "+number);

                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int i, int i1) {

                            int lastvisibleitemposition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                            int childCount = mlayout.getChildCount();
                            int itemCount = mlayout.getItemCount();
                            int pastitemcount = mlayout.findFirstVisibleItemPosition();
                            // Same end-of-list trigger as in init, measured against the newly
                            // replaced list.
                            if (childCount + pastitemcount >= itemCount && lastvisibleitemposition == (userDataArrayList.size() - 1) && !isLastPageSwiped) {
                                isLastPageSwiped = true;
                                isnextbound = true;
                                Log.d(TAG, "onScrolled: " + id + "......" + counterlimit);
                                if (fromhash) {
                                    intializeAdDatahash(counterlimit, hashtagnew);
                                } else {
                                    intializeAdData(id, counterlimit);
                                }
                            }
                        }
                    });
                    mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                        }
                    });
                }
            } catch (Exception e) {
                // Any exception while parsing lands here. The shared list and adapter stay as they
                // were, although the cursor may already have moved.
                Log.d(TAG, "setData: "+e.getMessage());
            }


        }
    }

    /**
     * Handler for user-post pages. onSuccess stores the body and parses it, and onFailure reopens
     * the next-page trigger.
     */
    public class GenerateResponse extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response1) {
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
            response = new String(response1);
            setData();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            Log.e("onFailure: ", statusCode + " <<====");
            // The next swipe to the end asks for the page again.
            isLastPageSwiped = false;

        }
    }


    /**
     * Requests one hashtag page, 20 items, starting at cursor. GenerateResponsehash receives the
     * result and hands it to setDatahash.
     */
    public void intializeAdDatahash(String cursor, String name) {
        Long deviceid;
        String storedDeviceId = MyPreference.getDeveiId(this);
        try {
            // A missing or non-numeric stored id falls back to 0 instead of failing the request.
            deviceid = Long.valueOf(storedDeviceId);
        } catch (Exception e) {
            deviceid = 0L;
        }
        // Seconds since the epoch, sent as the ts parameter.
        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
        // Strips every '#', so "#dance" becomes "dance". name must be non-null, or replace throws.
        String hashName = name.replace("#", "");
        Log.d("12345", "intializeAdData: " + name + "////////" + hashName);

        String url = "https://api2-19-h2.musical.ly/aweme/v1/challenge/aweme/"
                + "?hashtag_name=" + hashName + "&query_type=1&cursor=" + cursor + "&count=20&type=5&retry_type=no_retry&mcc_mnc=&app_language=en&language=en&region=US&sys_region=US"
                + "&carrier_region=IN&carrier_region_v2=&build_number=9.9.0&timezone_offset=19800&timezone_name=Asia%2FCalcutta&is_my_cn=0&pass-region=1&pass-route=1&device_id="+deviceid+"&ac=wifi&channel=googleplay&aid=1233&app_name=musical_ly&version_code=990&version_name=9.9.0&device_platform=android&ab_version=9.9.0&ssmix=a&device_type=1201&device_brand=OPPO&os_api=22&os_version=5.1&resolution=480*854&dpi=240&ts=" + ts;

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Accept-Encoding", "gzip");
        client.addHeader("sdk-version", "1");
        client.addHeader("X-SS-TC", "0");
        client.addHeader("User-Agent", "com.zhiliaoapp.musically/2019011531 (Linux; U; Android 5.1; en_US; 1201; Build/LMY47I; Cronet/58.0.2991.0)");
        client.setTimeout(60000);
        client.get(url, new GenerateResponsehash());
        Log.d("", "intializeAdData: " + cursor + "///" + hashName + "....." + url);
    }

    /**
     * Builds 19 random digits whose first digit is 1 to 9, so the string never starts with zero.
     * Only values up to Long.MAX_VALUE, 9223372036854775807, parse. A larger string, possible when
     * the first digit is 9, makes parseLong throw NumberFormatException.
     */
    public long getRandom() {
        Random rand = new Random();
        char c[] = new char[19];
        c[0] = (char) (rand.nextInt(9) + '1');
        for (int i = 1; i < 19; ++i) {
            c[i] = (char) (rand.nextInt(10) + '0');
        }
        return Long.parseLong(new String(c));
    }

    /**
     * Handler for hashtag pages. It mirrors GenerateResponse but routes the body to setDatahash.
     */
    public class GenerateResponsehash extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response1) {
            response = new String(response1);
            setDatahash();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            Log.e("onFailure: ", statusCode + " <<====");
            // The next swipe to the end asks for the page again.
            isLastPageSwiped = false;

        }
    }

    /**
     * Parses a hashtag page the same way as setData, with some differences. The guard is cleared
     * only for a non-empty body, so an empty body leaves it set and no further page is requested.
     * Items get no per-item cursor.
     */
    private void setDatahash() {
        if (!response.equalsIgnoreCase("")) {
            try {
                isLastPageSwiped = false;
                JSONObject obj = new JSONObject(response);
                if (obj.has("cursor")) {
                    // The cursor is read from "cursor" here, not from "max_cursor" as in setData.
                    // It is stored before the items are parsed.
                    counterlimit = obj.getString("cursor");
                }
                Log.d("", "counter: " + counterlimit);
                // aweme_list is required here. Without it getJSONArray throws and only the log
                // below runs.
                JSONArray ulistarry = obj.getJSONArray("aweme_list");
                // Filled aside and put in place only once the whole page has parsed.
                ArrayList<UserData> page = new ArrayList<UserData>();
                for (int i = 0; i < ulistarry.length(); i++) {
                    userData = new UserData();
                    JSONObject object1 = ulistarry.getJSONObject(i);
                    JSONObject videoobject = object1.getJSONObject("video");
                    JSONObject playaddr = videoobject.getJSONObject("play_addr");
                    JSONArray url_list = playaddr.getJSONArray("url_list");

                    if (object1.has("share_url")) {
                        userData.setShareurl(object1.getString("share_url"));
                    }
                    if (videoobject.has("play_addr") && playaddr.has("url_list")) {
                        for (int n = 0; n < url_list.length(); n++) {
                            userData.setUservideo(url_list.getString(0));
                        }

                    }

                    JSONObject thumbnail = videoobject.getJSONObject("origin_cover");
                    JSONArray tnail = thumbnail.getJSONArray("url_list");
                    for (int n = 0; n < tnail.length(); n++) {
                        // Writes element n on each pass, so the last URL is kept. Example: ["a",
                        // "b"] leaves "b".
                        userData.setThumnail(tnail.getString(n));
                    }
                    if (object1.has("desc")) {
                        // The description is stored in the hashtag field and split into #tags and
                        // @mentions the same way as in setData.
                        hashtag = object1.getString("desc");
                        if (!hashtag.equalsIgnoreCase("") && hashtag.length() != 0) {
                            Pattern MY_PATTERN = Pattern.compile("#\\w+");
                            Matcher mat = MY_PATTERN.matcher(hashtag);
                            List<String> str = new ArrayList<String>();
                            while (mat.find()) {
                                System.out.println(mat.group());
                                str.add((mat.group()));
                            }
                            String[] array = str.toArray(new String[str.size()]);
                            userData.setTokens(array);

                            Pattern MY_PATTERN1 = Pattern.compile("@\\w+");
                            Matcher myy = MY_PATTERN1.matcher(hashtag);
                            List<String> stringList = new ArrayList<String>();
                            while (myy.find()) {
                                System.out.println(myy.group());
                                stringList.add((myy.group()));
                            }
                            String[] array1 = stringList.toArray(new String[stringList.size()]);
                            userData.setUsertokens(array1);
                        }
                    }

                    mylist = new ArrayList<String>();
                    if (object1.has("text_extra")) {
                        JSONArray ardesc = object1.getJSONArray("text_extra");
                        for (int n = 0; n < ardesc.length(); n++) {
                            JSONObject object = ardesc.getJSONObject(n);
                            if (object.has("user_id")) {
                                String uid = object.getString("user_id");
                                mylist.add(uid);
                                String[] array = mylist.toArray(new String[mylist.size()]);
                                userData.setTagclickid(array);
                            }
                        }
                    }
                    // Unlike setData, music and author are required on every item, while unique_id
                    // and nickname are optional.
                    JSONObject audioobj = object1.getJSONObject("music");
                    if (audioobj.getString("title").startsWith("original sound")) {
                        userData.setMusictitlte(audioobj.getString("title"));
                    } else {
                        userData.setMusictitlte("");
                    }


                    JSONObject authorobject = object1.getJSONObject("author");
                    userData.setUid(authorobject.getString("uid"));

                    if (authorobject.has("unique_id")) {
                        userData.setuserid(authorobject.getString("unique_id"));
                    }
                    JSONObject appthumnail = authorobject.getJSONObject("avatar_medium");
                    if (authorobject.has("nickname")) {
                        userData.setNickname(authorobject.getString("nickname"));
                    }


                    JSONArray userimage = appthumnail.getJSONArray("url_list");
                    for (int n = 0; n < userimage.length(); n++) {
                        // The last avatar URL is kept, the same as for the thumbnail above.
                        userData.setUserimage(userimage.getString(n));
                    }


                    page.add(userData);

                }
                // The page replaces the shared list, and the adapter below reads it.
                userDataArrayList = page;
                if (!hashtagnew.equalsIgnoreCase("0")) {
                    loading = true;
                }
                // A new adapter over the replaced list. Its player callbacks only log.
                fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

                    @Override
                    public void setActive(View newActiveView, int newActiveViewPosition) {
                        Log.d(TAG, "setActive: " + newActiveViewPosition);
                    }

                    @Override
                    public void deactivate(View currentView, int position) {
                        Log.d(TAG, "setActive1231: " + position);
                    }

                    @Override
                    public void playNewVideo(MetaData meta, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager) {
                        Log.d(TAG, "setActive9999: ");
                    }

                    @Override
                    public void stopPlayback(VideoPlayerManager videoPlayerManager) {
                        Log.d(TAG, "setActive888: ");
                    }

                    @Override
                    public Fragment getItem(int position, Fragment.SavedState savedState) {
                        return new UserVideoFragment(userDataArrayList.get(position), position);
                    }

                    @Override
                    public void onDestroyItem(int position, Fragment fragment) {
                        Log.d(TAG, "setActive:444 ");
                    }

                    @Override
                    public int getItemCount() {
                        return userDataArrayList.size();
                    }
                };

                // Attaches the new adapter and replaces the scroll listener, as in setData.
                mRecyclerView.setAdapter(fragmentStatePagerAdapter);
                mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {

                        try {
                            int number = new Random().nextInt(7);
                            if (number == 2) {
                                com.google.android.gms.ads.InterstitialAd interstitialAd = AdManager.getInstance().getAd();
                                if (interstitialAd != null) {
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                    }
                                }
                            }
                            Log.d(TAG, "onScrollStateChanged: "+number);

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int i, int i1) {

                        int lastvisibleitemposition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        int childCount = mlayout.getChildCount();
                        int itemCount = mlayout.getItemCount();
                        int pastitemcount = mlayout.findFirstVisibleItemPosition();
                        // Same end-of-list trigger as in init.
                        if (childCount + pastitemcount >= itemCount && lastvisibleitemposition == (userDataArrayList.size() - 1) && !isLastPageSwiped) {
                            isLastPageSwiped = true;
                            isnextbound = true;
                            Log.d(TAG, "onScrolled: " + id + "......" + counterlimit);
                            if (fromhash) {
                                intializeAdDatahash(counterlimit, hashtagnew);
                            } else {
                                intializeAdData(id, counterlimit);
                            }
                        }
                    }
                });
                mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    }
                });

            } catch (JSONException e) {
                // Only JSONException is caught. A runtime exception, such as a null hashtagnew
                // reaching equalsIgnoreCase, propagates.
                Log.d("", "excep: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
