/*
 * Lets the user search hashtag challenges by keyword and lists the matches. On creation it always
 * sets up a banner ad. Only when the network is available does it show or request an interstitial
 * and wire up the views. Pressing the keyboard's search action sends an HTTP GET with the keyword
 * and device data. The response handler parses the returned JSON into Infodata items and binds
 * them to a fresh adapter. getuser opens SearchdataActivity for a chosen id and name, and leaving
 * via back sets the static issearch flag.
 */
package com.prirara.effects.video.status.maker.Activity;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.prirara.effects.video.status.maker.Adapter.HashcatogoryAdapter;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.model.Infodata;
import com.prirara.effects.video.status.maker.utils.AdManager;
import com.prirara.effects.video.status.maker.utils.MyPreference;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    private RecyclerView listview;
    private HashcatogoryAdapter adapter;
    private EditText searchview;
    private ImageView back;
    private ArrayList<Infodata> infodataArrayList = new ArrayList<>();
    private Infodata infodata;
    private String response;
    private RecyclerView.LayoutManager mLayoutManager;
    private LottieAnimationView icon_like;
    private String ts;
    /**
     * Static, so it stays true after this activity closes until other code resets it.
     */
    public static boolean issearch = false;
    /**
     * Makes sure the loading animation is shown only for the first search in this activity.
     */
    private boolean first = true;
    private AdView bannerAdView;
    private TextView song_name;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search);

        // The ad is fetched before the network check, but it is shown or recreated only when the
        // network is available.
        InterstitialAd mInterstitialAd = AdManager.getInstance().getAd();
        showBannerAd();
        if (HomeActivity.isNetworkAvailable(this)) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                AdManager.getInstance().createAd(this);
            }
            // Without a network the views never get listeners or an adapter, so the screen stays
            // inert.
            init();
        }
    }

    private void showBannerAd() {
        bannerAdView = (AdView) findViewById(R.id.adView);
        // The banner starts hidden and only onAdLoaded makes it visible, so a failed load leaves
        // no empty space.
        bannerAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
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

    // Random 19-digit number whose first digit is never zero
    public static long generateRandom() {
        try {
            Random r = new Random();
            char[] id = new char[19];
            // nextInt(8) yields 0 to 7, so the lead digit is '1' to '8'. The largest possible
            // value, 8999999999999999999, stays below Long.MAX_VALUE (9223372036854775807), so the
            // parse cannot overflow.
            id[0] = (char) (r.nextInt(8) + '1');
            for (int i = 1; i < 19; i++) {
                id[i] = (char) (r.nextInt(10) + '0');
            }
            return Long.parseLong(new String(id));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Receives the search request's result. A success stores the body as text in the shared
     * response field before setData parses it, so setData always sees the latest reply.
     */
    public class GenerateResponse extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            response = new String(responseBody);
            Log.d(TAG, "response: " + responseBody);
            setData();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
            // On failure only the loading animation is hidden; the list keeps whatever results it
            // already had.
            icon_like.setVisibility(View.GONE);
            Log.e("onFailure: ", statusCode + " <<====" + responseBody + "///" + e);
        }
    }

    private void init() {
        back = findViewById(R.id.back);
        icon_like = findViewById(R.id.icon_like);
        listview = findViewById(R.id.listview);
        mLayoutManager = new LinearLayoutManager(this);
        listview.setLayoutManager(mLayoutManager);
        searchview = findViewById(R.id.editTextSearch);
        // Starts with an empty list and the four-argument constructor; setData later swaps in a
        // new adapter built without the extra flag.
        adapter = new HashcatogoryAdapter(SearchActivity.this, infodataArrayList, SearchActivity.this, true);
        listview.setAdapter(adapter);

        searchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchString = searchview.getText().toString();
            }
        });

        searchview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key sends a request. Returning false for other actions lets the
                // default editor handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchString = searchview.getText().toString();
                    intializeAdData(searchString);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(listview.getWindowToken(), 0);
                    return true;

                }
                return false;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    public long getRandom() {
        try {
            Random r = new Random();
            char[] id = new char[19];
            // Uses the same digit rules as generateRandom, so the result is 19 digits long with a
            // first digit from 1 to 8; it also logs the value.
            id[0] = (char) (r.nextInt(8) + '1');
            for (int i = 1; i < 19; i++) {
                id[i] = (char) (r.nextInt(10) + '0');
            }
            long result = Long.parseLong(new String(id));
            Log.d(TAG, "getRandom: " + result);
            return result;
        } catch (Exception e) {
            return 0;
        }
    }

    public void intializeAdData(String searchString) {
        // The stored id is parsed as a long; if it is missing or not numeric, the exception is
        // swallowed and device_id stays 0.
        String mDeviceId = MyPreference.getDeveiId(SearchActivity.this);
        Long device_id = 0l;
        try {
            device_id = Long.valueOf(mDeviceId);
        } catch (Exception e) {

        }
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso can return an empty string, for example when no SIM is present; that
        // case picks the second branch.
        String countryCode = tm.getSimCountryIso();
        String carrier_region = countryCode.toUpperCase();

        String countryCodeData = "IN";

        ts = (Long.valueOf(System.currentTimeMillis() / 1000)).toString();

        String url = "";
        // Both URLs carry the same query except carrier_region. A SIM country such as "us" becomes
        // "US", and an empty value falls back to the fixed "IN".
        if (!countryCode.equalsIgnoreCase("")) {
            url = "https://api2-16-h2.musical.ly/aweme/v1/challenge/search/?cursor=0&count=20&hot_search=0&is_pull_refresh=0&search_source=challenge&ts=1552384640" +
                    "&js_sdk_version=&app_type=normal&os_api=22&device_type=1201&ssmix=a&manifest_version_code=2019011531&dpi=240&carrier_region=" + carrier_region + "&region=US&carrier_region_v2=404" +
                    "&app_name=musical_ly&version_name=9.9.0&ab_version=9.9.0&timezone_offset=19800&pass-route=1&pass-region=1&is_my_cn=0&ac=wifi&update_version_code=2019011531&channel=googleplay" +
                    "&device_platform=android&build_number=9.9.0&version_code=990&timezone_name=Asia%2FCalcutta&account_region=IN&device_id=" + device_id
                    + "&sys_region=US&app_language=en&resolution=480*854&os_version=5.1&device_brand=OPPO&language=en&aid=1233";
        } else {
            url = "https://api2-16-h2.musical.ly/aweme/v1/challenge/search/?cursor=0&count=20&hot_search=0&is_pull_refresh=0&search_source=challenge&ts=1552384640 &js_sdk_version=&app_type=normal&os_api=22&device_type=1201&ssmix=a&manifest_version_code=2019011531&dpi=240&carrier_region=" + countryCodeData + "&region=US&carrier_region_v2=404" +
                    "&app_name=musical_ly&version_name=9.9.0&ab_version=9.9.0&timezone_offset=19800&pass-route=1&pass-region=1&is_my_cn=0&ac=wifi&update_version_code=2019011531&channel=googleplay" +
                    "&device_platform=android&build_number=9.9.0&version_code=990&timezone_name=Asia%2FCalcutta&account_region=IN&device_id=" + device_id
                    + "&sys_region=US&app_language=en&resolution=480*854&os_version=5.1&device_brand=OPPO&language=en&aid=1233";

        }
        Log.d(TAG, "intializeAdData:444 " + device_id + "..." + url);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Accept-Encoding", "gzip");
        client.addHeader("sdk-version", "1");
        client.addHeader("X-SS-TC", "0");
        client.addHeader("User-Agent", "com.zhiliaoapp.musically/2019011531 (Linux; U; Android 5.1; en_US; 1201; Build/LMY47I; Cronet/58.0.2991.0)");
        // The 60000 ms value gives a 60-second timeout for the request.
        client.setTimeout(60000);
        RequestParams params = new RequestParams();
        // The keyword goes into RequestParams rather than the URL string, so the client encodes it
        // and appends it to the query.
        params.put("keyword", searchString);
        client.get(url, params, new GenerateResponse());
        // Each search sends a new request, but the spinner is turned on only once. Later searches
        // rely on setData or onFailure to hide it.
        if (first) {
            icon_like.setVisibility(View.VISIBLE);
            first = false;
        }
    }

    private void setData() {
        // An empty body is ignored, which leaves the spinner and the list unchanged.
        if (!response.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // If the key is absent, the previous list is kept and rebound below, so old
                // results stay on screen.
                if (jsonObject.has("challenge_list")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("challenge_list");
                    // A new list replaces the old one, so a second search shows only its own
                    // results and does not append to the first.
                    infodataArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        infodata = new Infodata();
                        JSONObject challenge = jsonArray.getJSONObject(i);
                        // A missing challenge_info object throws JSONException, which drops the
                        // whole response and only hides the spinner.
                        JSONObject challengeInfo = challenge.getJSONObject("challenge_info");

                        // Each pass sets the same cid, so the item ends up holding that one value.
                        // A missing cid throws JSONException.
                        for (int j = 0; j < challengeInfo.length(); j++) {
                            infodata.setCid(challengeInfo.getString("cid"));
                        }
                        for (int j = 0; j < challengeInfo.length(); j++) {
                            // cha_name is optional; without it the item keeps whatever default
                            // hashname Infodata has.
                            if (challengeInfo.has("cha_name")) {
                                infodata.setHashname(challengeInfo.getString("cha_name"));
                            }
                        }
                        infodataArrayList.add(infodata);
                    }
                }
                icon_like.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // A new adapter is created each time because infodataArrayList now points to a new
                // list that the old adapter never received.
                adapter = new HashcatogoryAdapter(SearchActivity.this, infodataArrayList, SearchActivity.this);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // The keyboard is hidden only when there is something to show; with zero results
                // it stays open so the user can edit the search.
                if (infodataArrayList != null && infodataArrayList.size() != 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(listview.getWindowToken(), 0);

                }
                searchview.clearFocus();

            } catch (JSONException e) {
                icon_like.setVisibility(View.GONE);

                e.printStackTrace();
                Log.d(TAG, "setData: " + e.getMessage());
            }

        }
    }

    /**
     * Opens the detail screen, passing the challenge id under "id" and its name under "hashtag".
     */
    public void getuser(String cid, String hashname) {
        Intent intent = new Intent(SearchActivity.this, SearchdataActivity.class);
        intent.putExtra("id", cid);
        intent.putExtra("hashtag", hashname);
        startActivity(intent);
    }

    /**
     * Entry point for outside callers; it runs the same request path as the keyboard search
     * action.
     */
    public void getdata(String searchString) {
        intializeAdData(searchString);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Set after super.onBackPressed, so the flag is true once this screen is finishing.
        issearch = true;
    }

}
