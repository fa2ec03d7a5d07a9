/*
 * Shows a three-column grid of videos in one of two modes chosen by the id given at construction:
 * with an empty id it lists uploads saved as JSON in MyPreference through DownloadAdapter,
 * otherwise it pages through a remote feed for that user id into UserAdapter. Remote paging runs
 * as a loop: intializeAdData sends a GET with the current cursor, GenerateResponse hands the body
 * to setData, setData appends a page and installs the scroll listener, and reaching the bottom
 * adds a footer item and calls intializeAdData again. The cursor (counterlimit), the has_more text
 * (hashmore) and the loading gate are shared by these steps, and userDataArrayList is static, so
 * every instance shares it.
 */
package com.prirara.effects.video.status.maker.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirara.effects.video.status.maker.Activity.OfflineVideoActivity;
import com.prirara.effects.video.status.maker.Activity.UserVideoActivity;
import com.prirara.effects.video.status.maker.Adapter.DownloadAdapter;
import com.prirara.effects.video.status.maker.Adapter.UserAdapter;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.model.UploaData;
import com.prirara.effects.video.status.maker.model.UserData;
import com.prirara.effects.video.status.maker.utils.MyPreference;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUploadFragment extends Fragment {

    private static final String MY_NUM_KEY = "num";
    private static final String MY_COLOR_KEY = "color";
    /**
     * Static, and replaced by init in remote mode and by setData for each page, so it holds only
     * the newest page, not the whole list shown by userAdapter.
     */
    public static ArrayList<UserData> userDataArrayList = new ArrayList<>();
    private NestedScrollView nestedScrollView;
    ArrayList<String> mylist;
    /**
     * Empty selects the saved-uploads mode in init; any other value is sent as the user_id of the
     * remote request.
     */
    String id = "";
    Gson gson = new Gson();
    /**
     * Gson needs this captured generic type to build an ArrayList of UploaData rather than a list
     * of untyped maps.
     */
    Type type = new TypeToken<ArrayList<UploaData>>() {}.getType();
    private ArrayList<UploaData> uploaData = new ArrayList<>();
    private TextView no_video, song_name;
    private RecyclerView recyclerView;
    private LottieAnimationView icon_like;
    private DownloadAdapter mAdapter;
    private UserAdapter userAdapter;
    private int mNum;
    private String response;
    private int mColor;
    private UserData userData;
    private GridLayoutManager mLayoutManager;
    private int totalCount = 1;
    private boolean isLastPage = false, isfirst = true;
    /**
     * Gate for paging: setData sets it true only while more pages exist, and the scroll listener
     * sets it false before each request, so one bottom reach sends one request.
     */
    private boolean loading = true;
    /**
     * True only until the first intializeAdData call, so the loading animation appears for the
     * first page but not for later ones.
     */
    private boolean firstload = true;
    /**
     * counterlimit is the cursor sent as max_cursor; it starts at "0" for the first page and is
     * replaced by each response's max_cursor, while hashmore keeps the response's has_more as
     * text.
     */
    String counterlimit = "0", hashmore = "0";

    // Important default constructor is used to avoid any exceptions
    public MyUploadFragment() {
    }

    /**
     * When the framework recreates the fragment it calls the no-argument constructor, so id is ""
     * again and the fragment comes back in saved-uploads mode.
     */
    @SuppressLint("ValidFragment")
    public MyUploadFragment(String id) {
        this.id = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.downloaded_fragment, container, false);
        init(view);
        return view;
    }

    /**
     * Parses the saved JSON on each call, replacing uploaData; when the stored string is empty the
     * previous list is kept, which on first use is the empty list from the field initializer.
     */
    public ArrayList<UploaData> getArrayList() {
        if (!MyPreference.getVideoData(getActivity()).equalsIgnoreCase("")) {
            uploaData = gson.fromJson(MyPreference.getVideoData(getActivity()), type);
        }
        Log.d("ContentValues", "getArrayList: " + uploaData.size());
        return uploaData;
    }

    private void init(View view) {
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        no_video = view.findViewById(R.id.no_video);
        icon_like = view.findViewById(R.id.icon_like);
        recyclerView = view.findViewById(R.id.album_recyclerview);
        // Three columns; the span lookup set in setData relies on this count so the footer can
        // fill a whole row.
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);

        // Built in both modes, so the saved list is read from preferences even when the remote
        // list is the one shown.
        mAdapter = new DownloadAdapter(getActivity(), this, getArrayList(), true);
        if (id.equalsIgnoreCase("")) {
            if (uploaData.size() == 0) {
                no_video.setVisibility(View.VISIBLE);
            } else {
                no_video.setVisibility(View.GONE);
            }
            recyclerView.setAdapter(mAdapter);
        } else {
            // A new list and adapter on each view creation, so a recreated view starts from an
            // empty grid.
            userDataArrayList = new ArrayList<>();
            userAdapter = new UserAdapter(getActivity(), userDataArrayList, this);
            recyclerView.setAdapter(userAdapter);
            // First page request; counterlimit is "0" unless an earlier response in this instance
            // already moved it.
            intializeAdData(id, counterlimit);

        }
    }

    /**
     * Builds the request URL from the cursor and user id plus a fixed set of query parameters,
     * sends it asynchronously and returns at once; the result arrives later in GenerateResponse.
     */
    public void intializeAdData(String id, String maxcursor) {

        String url = "https://api2-16-h2.musical.ly/aweme/v1/aweme/post/?max_cursor=" + maxcursor
                + "&user_id=" + id + "&count=20&retry_type=no_retry&app_language=en&language=en" +
                "&region=US" +
                "&sys_region=US&carrier_region=IN&carrier_region_v2=404&build_number=9.9.0" +
                "&timezone_offset=19800&timezone_name=Asia%2FCalcutta&is_my_cn=0&pass-region=1" +
                "&pass-route=1&device_id=8086629152608319160&ac=wifi&channel=googleplay" +
                "&aid=1233&app_name=musical_ly&version_code=990&version_name=9" +
                ".9.0&device_platform=android&ab_version=9.9" +
                ".0&ssmix=a&device_type=1201&device_brand=OPPO&os_api=22&os_version" +
                "=5.1&manifest_version_code=2019011531&resolution=480*854&dpi=240&update_version_code=2019011531";
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("Accept-Encoding", "gzip");
        httpClient.addHeader("sdk-version", "1");
        httpClient.addHeader("X-SS-TC", "0");
        httpClient.addHeader("User-Agent", "com.zhiliaoapp.musically/2019011531 (Linux; U; Android 5.1; en_US; 1201; " +
                "Build/LMY47I; Cronet/58.0.2991.0)");
        // Timeout of 60000 ms, that is one minute.
        httpClient.setTimeout(60000);
        httpClient.get(url, new GenerateResponse());
        Log.d("ContentValues", "intializeAdData: " + id);
        // Runs right after the request is queued; since the handler runs later, the animation is
        // visible before setData or onFailure can hide it.
        if (firstload) {
            icon_like.setVisibility(View.VISIBLE);
        }
        firstload = false;
    }

    public class
    GenerateResponse extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The body is decoded with the platform default charset; an empty body gives "", which
            // setData skips.
            response = new String(responseBody);
            setData();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Hides the loading animation and logs the status code; the list is left as it is.
            icon_like.setVisibility(View.GONE);
            Log.e("onFailure: ", statusCode + " <<====");
        }
    }


    /**
     * Parses one page from response: updates cursor and has_more, drops the loading footer, turns
     * each entry into a UserData and appends them all to userAdapter. A missing required object
     * such as video, origin_cover or author's uid raises JSONException, which the outer catch
     * handles, so none of that page is appended.
     */
    private void setData() {
        if (!response.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("max_cursor")) {
                    // getString returns numbers as text, so a numeric max_cursor such as 1700
                    // becomes "1700", ready to be sent back as max_cursor.
                    counterlimit = jsonObject.getString("max_cursor");
                }
                if (jsonObject.has("has_more")) {
                    hashmore = jsonObject.getString("has_more");
                }


                if (jsonObject.has("aweme_list")) {
                    JSONArray array = jsonObject.getJSONArray("aweme_list");

                    // Fresh list for this page only; userAdapter.addAll appends it to what is
                    // already shown.
                    userDataArrayList = new ArrayList<>();
                    // The loading footer added at the end of the grid gives way to the page.
                    ArrayList<UserData> shown = userAdapter.getArrylist();
                    // Only a type 2 item at the end is removed; with 21 items and the footer at
                    // index 20, the size after removal is 20, so notifyItemRemoved(20) names the
                    // removed slot.
                    if (!shown.isEmpty() && shown.get(shown.size() - 1).getType() == 2) {
                        shown.remove(shown.size() - 1);
                        userAdapter.notifyItemRemoved(shown.size());
                    }

                    if (array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            userData = new UserData();
                            userData.setCounterlimit(counterlimit);
                            JSONObject item = array.getJSONObject(i);
                            // getJSONObject throws when a key is missing, so this line and the
                            // next two require video.play_addr.url_list in every entry; the has
                            // checks below then always pass.
                            JSONObject video = item.getJSONObject("video");
                            JSONObject playAddr = video.getJSONObject("play_addr");
                            JSONArray playUrls = playAddr.getJSONArray("url_list");
                            if (item.has("share_url")) {
                                userData.setShareurl(item.getString("share_url"));
                            }

                            if (video.has("play_addr")) {
                                if (playAddr.has("url_list")) {
                                    // Each pass stores element 0, so the result is the first URL
                                    // of the list, and nothing is set when the list is empty.
                                    for (int i1 = 0; i1 < playUrls.length(); i1++) {
                                        userData.setUservideo(playUrls.getString(0));
                                    }
                                }
                            }

                            JSONObject originCover = video.getJSONObject("origin_cover");
                            JSONArray coverUrls = originCover.getJSONArray("url_list");
                            // Same pattern: the thumbnail is the first origin_cover URL.
                            for (int i1 = 0; i1 < coverUrls.length(); i1++) {
                                userData.setThumnail(coverUrls.getString(0));
                            }


                            try {
                                if (item.has("desc")) {
                                    String str = item.getString("desc");
                                    if (!str.equalsIgnoreCase("")) {
                                        if (str.length() != 0) {
                                            // Hashtags and mentions are collected in match order;
                                            // for "fun #dance with @user1" tokens become
                                            // ["#dance"] and usertokens ["@user1"]. Any exception
                                            // here is swallowed, so the entry is still added
                                            // without them.
                                            Pattern MY_PATTERN = Pattern.compile("#\\w+");
                                            Matcher mat = MY_PATTERN.matcher(str);
                                            List<String> myHashTags = new ArrayList<String>();
                                            while (mat.find()) {
                                                System.out.println(mat.group());
                                                myHashTags.add(mat.group());
                                            }
                                            String[] texts = myHashTags.toArray(new String[myHashTags.size()]);
                                            userData.setTokens(texts);


                                            Pattern MY_PATTERN1 = Pattern.compile("@\\w+");
                                            Matcher mat1 = MY_PATTERN1.matcher(str);
                                            List<String> myHashTags1 = new ArrayList<String>();
                                            while (mat1.find()) {
                                                System.out.println(mat1.group());
                                                myHashTags1.add(mat1.group());
                                            }
                                            String[] texts1 = myHashTags1.toArray(new String[myHashTags1.size()]);
                                            userData.setUsertokens(texts1);
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }

                            // A new list per entry; setTagclickid receives a fresh array after
                            // each user_id, so the last call holds all of them, e.g. two
                            // text_extra items with user_id "11" and "22" end as ["11", "22"], and
                            // items without user_id are skipped.
                            mylist = new ArrayList<String>();
                            if (item.has("text_extra")) {
                                JSONArray textExtras = item.getJSONArray("text_extra");
                                for (int z = 0; z < textExtras.length(); z++) {
                                    JSONObject textExtra = textExtras.getJSONObject(z);
                                    if (textExtra.has("user_id")) {
                                        String finaldata = textExtra.getString("user_id");
                                        mylist.add(finaldata);
                                        String[] items3 = mylist.toArray(new String[mylist.size()]);
                                        userData.setTagclickid(items3);

                                    }
                                }
                            }


                            if (item.has("music")) {
                                JSONObject music = item.getJSONObject("music");
                                String title = music.getString("title");
                                // Only titles starting with "original sound" are kept; any other
                                // title is stored as "", and a music object without title throws
                                // JSONException.
                                if (title.startsWith("original sound")) {
                                    userData.setMusictitlte(music.getString("title"));
                                } else {
                                    userData.setMusictitlte("");
                                }
                            }


                            if (item.has("author")) {
                                JSONObject author = item.getJSONObject("author");
                                // Once author is present, uid, unique_id and
                                // avatar_medium.url_list are required; nickname is optional.
                                userData.setUid(author.getString("uid"));
                                userData.setuserid(author.getString("unique_id"));
                                if (author.has("nickname")) {
                                    userData.setNickname(author.getString("nickname"));
                                }
                                JSONObject avatar = author.getJSONObject("avatar_medium");
                                JSONArray avatarUrls = avatar.getJSONArray("url_list");
                                for (int z = 0; z < avatarUrls.length(); z++) {
                                    userData.setUserimage(avatarUrls.getString(0));
                                }
                            }

                            // The userData field is reused, but each pass assigns a new UserData
                            // before filling it, so the list holds distinct objects.
                            userDataArrayList.add(userData);
                        }


                        // A cursor of "0" or has_more "0" means no later page, so loading
                        // stays false and scrolling stops requesting.
                        if (!counterlimit.equalsIgnoreCase("0") && !hashmore.equalsIgnoreCase("0")) {
                            loading = true;
                        }
                        // Appending happens only for a non-empty page, and the animation is hidden
                        // only here, so an empty page leaves it as it was.
                        userAdapter.addAll(userDataArrayList);
                        icon_like.setVisibility(View.GONE);
                    }
                }

                // Set again after every response, replacing the previous lookup; the spans must
                // fit the 3 columns of the grid.
                mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // progress footer spans the full row
                        switch (userAdapter.getItemViewType(position)) {
                            case 1:
                                return 1;
                            case 2:
                                return 3;
                            default:
                                return 1;
                        }
                    }
                });

                // Reinstalls the scroll listener after every successful parse, each call replacing
                // the one before.
                setUpLoadMoreListener();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Watches the NestedScrollView rather than the RecyclerView, so the bottom test uses the
     * scroll view's last child height.
     */
    private void setUpLoadMoreListener() {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView
                .OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Bottom is reached when scrollY is at least the last child's height minus the
                    // viewport height, e.g. 2400 - 800 = 1600, and only while scrolling down.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v
                            .getMeasuredHeight())) && scrollY > oldScrollY) {
                        //code to fetch more data for endless scrolling
                        final int visibleItemCount = mLayoutManager.getChildCount();
                        final int totalItemCount = mLayoutManager.getItemCount();
                        final int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                        if (loading) {
                            // Passes when the first visible position plus the laid-out child count
                            // reaches the item count, e.g. 5 + 15 >= 20.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                // Cleared before the request so further scroll events are ignored
                                // until setData sets it again.
                                loading = false;

                                // Type 2 marks the footer item that spans the full row; it goes
                                // at the end of the grid's own list, and setData takes it out.
                                userData = new UserData();
                                userData.setType(2);
                                userAdapter.add(userData);
                                // The listener is installed only from setData, which runs only
                                // after a remote request, so this path is reached in remote mode.
                                if (id != null)
                                    intializeAdData(id, counterlimit);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Hands the full adapter list to UserVideoActivity through its static setdata before starting
     * it; position travels as the "path" extra and request code 2 marks the return.
     */
    public void nextuseractivity(int position) {
        Intent intent = new Intent(getActivity(), UserVideoActivity.class);
        Bundle bundle = new Bundle();
        UserVideoActivity.setdata(userAdapter.getArrylist());
        intent.putExtra("fromhash", false);
        intent.putExtra("BUNDLE", bundle);
        intent.putExtra("path", position);
        intent.putExtra("id", id);
        startActivityForResult(intent, 2);
    }

    /**
     * Re-reads the saved list and passes it with true to setdata on a separately created
     * OfflineVideoActivity object, then starts the activity with position as "path".
     */
    public void offlineactivity(int position) {
        Intent intent = new Intent(getActivity(), OfflineVideoActivity.class);
        Bundle bundle = new Bundle();
        OfflineVideoActivity offlineVideoActivity = new OfflineVideoActivity();
        offlineVideoActivity.setdata(getArrayList(), true);
        intent.putExtra("BUNDLE", bundle);
        intent.putExtra("path", position);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from UserVideoActivity (request code 2) changes nothing; any other request code
        // refreshes userAdapter.
        if (requestCode == 2) {

        } else {
            userAdapter.notifyDataSetChanged();
        }
    }
}
