/*
 * Shows a user profile built from a remote user endpoint. The user id comes from the "id" intent
 * extra when "clicktag" is true, otherwise from the static infodata that setObject stores before
 * launch. setData parses the response into the count text views and a UserData holding share URL,
 * uid, avatar, nickname and bio, then sets up a one-page ViewPager with that user's
 * MyUploadFragment and fills the header through setupdata. The follow button only toggles its own
 * look, and "more" offers to share the app's store link. Back and any activity result set static
 * flags on FragmentOne and MainActivity.
 */
package com.prirara.effects.video.status.maker.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.fragment.FragmentOne;
import com.prirara.effects.video.status.maker.fragment.MyUploadFragment;
import com.prirara.effects.video.status.maker.model.UserData;
import com.prirara.effects.video.status.maker.utils.Utility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView user_profile;
    private TextView txt_user;
    private TextView like;
    private TextView following;
    private TextView fans;
    private TextView nickname;
    private TextView bio;
    private ImageView more;
    private LinearLayout follow_btn;
    private TextView follow_btn_txt;
    /**
     * True while the button shows the "Follow" state; each tap flips it and restyles the button,
     * with no request sent.
     */
    private boolean isfollow = true;
    public int clickpos = 0;
    /**
     * Static, so it holds whatever setObject last stored and is shared by every instance; read
     * only when clicktag is false.
     */
    public static String infodata;
    private TabLayout tabLayout;
    private TextView song_name;
    private ViewPager viewPager;
    private String response;
    private ImageView iv_backpress;
    private boolean clicktag = false;
    private static final String MY_COLOR_KEY = "color";
    private static final String MY_NUM_KEY = "num";
    private int mColor;
    private int mNum;
    /**
     * Set true here when the user goes back.
     */
    public static boolean isbackpress;
    /**
     * Starts as the intent extra and is replaced by the uid from the response, which the fragment
     * then receives when clicktag is true.
     */
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_fragment);

        // Views must be bound before the request is sent, since the response handler writes into
        // them.
        init();
        id = getIntent().getStringExtra("id");
        clickpos = getIntent().getIntExtra("clickpos", 0);
        clicktag = getIntent().getBooleanExtra("clicktag", false);

        // clicktag picks the id source: the intent extra when true, the static infodata otherwise.
        if (clicktag) {
            intializeAdData(id);
        } else {
            intializeAdData(infodata);
        }
    }

    public static void setObject(String str) {
        infodata = str;
    }

    private void init() {
        follow_btn_txt = findViewById(R.id.follow_btn_txt);
        follow_btn = findViewById(R.id.follow_btn);
        iv_backpress = findViewById(R.id.iv_backpress);
        following = findViewById(R.id.following);
        fans = findViewById(R.id.fans);
        like = findViewById(R.id.like);
        nickname = findViewById(R.id.username);
        bio = findViewById(R.id.bio);
        txt_user = findViewById(R.id.txt_user);
        user_profile = findViewById(R.id.user_profile);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        more = findViewById(R.id.more);
        more.setOnClickListener(this);
        iv_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // A single tab is added up front to match the single page the pager gets in setData.
        tabLayout.addTab(tabLayout.newTab());
        follow_btn.setOnClickListener(this);
    }

    UserData userData;


    /**
     * Must run only after setData has built userData; Glide's fallback shows ic_default when the
     * image URL is null.
     */
    private void setupdata() {
        if (userData.getUserimage() != null) {
            Glide.with(SearchUserActivity.this).load(userData.getUserimage())
                    .into(user_profile);
        } else {
            user_profile.setImageResource(R.drawable.ic_default);
        }

        Glide.with(SearchUserActivity.this).load(userData.getUserimage()).fallback(R.drawable.ic_default).into(user_profile);
        txt_user.setText(userData.getUid());

        // An empty bio is shown as "- No bio -".
        if (!userData.getBio().equalsIgnoreCase("")) {
            bio.setText(userData.getBio());
        } else {
            bio.setText("- No bio -");
        }
        nickname.setText(userData.getNickname());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.follow_btn:
                // Switches between the white "Following" style and the "Follow" style on btn_bg.
                if (isfollow) {
                    follow_btn_txt.setTextColor(Color.BLACK);
                    follow_btn_txt.setText("Following");
                    follow_btn.setBackground(getResources().getDrawable(R.drawable.white_drawable));
                    isfollow = false;
                } else {
                    follow_btn_txt.setTextColor(Color.WHITE);
                    follow_btn_txt.setText("Follow");
                    follow_btn.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                    isfollow = true;
                }
                break;

            case R.id.more:
                // The dialog cannot be dismissed by tapping outside; "Yes" closes it and calls
                // share().
                AlertDialog.Builder builder = new AlertDialog.Builder(SearchUserActivity.this);
                builder.setMessage("Share profile?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                share();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();

        }
    }

    /**
     * Sends a text with this app's store link built from its own package name, not the viewed
     * profile; any exception while starting the chooser is ignored.
     */
    public void share() {
        String applicationPackageName = getApplicationContext().getPackageName();
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + applicationPackageName + "\n\n");
            startActivity(Intent.createChooser(share, "choose one"));
        } catch (Exception e) {
        }
    }

    public void Share(String share_url) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, share_url);
        startActivity(Intent.createChooser(share, "Share " + getResources().getString(R.string.app_name)));
    }

    /**
     * The id is appended as the user_id query value; the extra headers and a 60-second timeout are
     * set on a new client for this one request.
     */
    public void intializeAdData(String id) {
        String url = "https://api2-16-h2.musical.ly/aweme/v1/user/?user_id=" + id + "&retry_type=no_retry&app_language=en&language=en&region=US&sys_region=US&carrier_region=IN&carrier_region_v2=404&build_number=9.9.0&timezone_offset=19800&timezone_name=Asia%2FCalcutta&is_my_cn=0&fp=YOUR_FP&pass-region=1&pass-route=1&device_id=YOUR_DEVICE_ID&ac=wifi&channel=googleplay&aid=YOUR_APP_ID&app_name=musical_ly&version_code=990&version_name=9.9.0&device_platform=android&ab_version=9.9.0&ssmix=a&device_type=1201&device_brand=OPPO&os_api=22&os_version=5.1&resolution=480*854&dpi=240&update_version_code=2019011531";
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Accept-Encoding", "gzip");
        client.addHeader("sdk-version", "1");
        client.addHeader("X-SS-TC", "0");
        client.addHeader("User-Agent", "com.zhiliaoapp.musically/2019011531 (Linux; U; Android 5.1; en_US; 1201; Build/LMY47I; Cronet/58.0.2991.0)");
        client.setTimeout(60 * 1000);
        client.get(url, new GenerateResponse());
    }

    /**
     * Success stores the body and parses it right away; failure only logs the status code, so the
     * profile stays empty.
     */
    public class GenerateResponse extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            response = new String(bytes);
            setData();

        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Log.e("onFailure: ", i + " <<====");
        }
    }

    private void setData() {

        // An empty body skips parsing and leaves the screen as it was.
        if (!response.equalsIgnoreCase("")) {

            try {
                // A body without a "user" object throws JSONException, caught below, and nothing
                // is shown.
                JSONObject jsonObject = new JSONObject(response).getJSONObject("user");
                userDataArrayList = new ArrayList<>();


                // Runs once per key in the user object, each pass reading the same fields into a
                // new UserData, so the object from the last pass is the one kept.
                for (int j = 0; j < jsonObject.length(); j++) {
                    userData = new UserData();

                    // Counts are parsed as doubles before formatting by Utility.getViews; a
                    // non-numeric value throws NumberFormatException, which the JSONException
                    // catch does not take.
                    String likes = Utility.getViews(Double.parseDouble(jsonObject.getString("total_favorited")));
                    String fans1 = Utility.getViews(Double.parseDouble(jsonObject.getString("follower_count")));
                    String following1 = Utility.getViews(Double.parseDouble(jsonObject.getString("following_count")));

                    following.setText(following1);
                    fans.setText(fans1);
                    like.setText(likes);

                    if (jsonObject.has("share_info")) {
                        JSONObject shareInfo = jsonObject.getJSONObject("share_info");
                        userData.setShareurl(shareInfo.getString("share_url"));
                    }

                    if (jsonObject.has("uid")) {
                        // Overwrites the id field so the fragment created below gets the uid from
                        // the response.
                        id = (jsonObject.getString("uid"));
                        userData.setUid(id);
                    }

                    JSONObject avatarMedium = jsonObject.getJSONObject("avatar_medium");
                    if (avatarMedium.has("url_list")) {
                        JSONArray jsonarrimg = avatarMedium.getJSONArray("url_list");
                        for (int ij = 0; ij < jsonarrimg.length(); ij++) {
                            // Only the first URL in url_list is used as the avatar.
                            userData.setUserimage((jsonarrimg.getString(0)));
                        }
                    }

                    if (jsonObject.has("unique_id")) {
                        userData.setNickname(jsonObject.getString("unique_id"));
                    }

                    if (jsonObject.has("signature")) {
                        userData.setBio(jsonObject.getString("signature"));
                    }

                }

                // The pager gets exactly one page: the upload list of this user.
                PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
                if (clicktag) {
                    pagerAdapter.addFragment(new MyUploadFragment(id));
                } else {
                    pagerAdapter.addFragment(new MyUploadFragment(infodata));
                }
                viewPager.setAdapter(pagerAdapter);
                setupdata();
                // The two listeners keep the tab row and pager in step in both directions.
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves fragments by position in the order they were added; the count is the number added.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<>();

        public PagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment) {
            mFragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

    @Override
    public void onBackPressed() {
        // Static flags are set before the activity finishes so the screens behind it can read
        // them.
        FragmentOne.nextfrag = false;
        MainActivity.isfragment = true;
        isbackpress = true;
        super.onBackPressed();
    }

    ArrayList<UserData> userDataArrayList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sets the same static flags as onBackPressed, without isbackpress.
        FragmentOne.nextfrag = false;
        MainActivity.isfragment = true;

    }
}
