/*
 * Shows one user's profile, loaded over HTTP. onCreate reads the intent extras and starts an
 * asynchronous request for either the id1 or the user_id extra, chosen by clicktag, and then binds
 * the views in init. When the response arrives, GenerateResponse stores the body in the response
 * field and calls setData. setData parses the JSON user object, fills the counters, builds a
 * UserData for setupdata and then installs a one-page pager holding a MyUploadFragment for the
 * same id. The follow button only switches its own look, and back navigation sets static flags
 * read by FragmentOne and MainActivity.
 */
package com.prirara.effects.video.status.maker.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.prirara.effects.video.status.maker.model.Infodata;
import com.prirara.effects.video.status.maker.model.UserData;
import com.prirara.effects.video.status.maker.utils.Utility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both the more button and the follow button, and tells them apart
 * by view id in onClick.
 */
public class UserProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView user_profile,more;
    private TextView song_name,like,txt_user,bio,nickname,following,fans,follow_btn_txt;
    /**
     * response holds the raw body written by GenerateResponse.onSuccess and parsed by setData. id
     * and userid are the two candidate ids from the intent, and clicktag picks between them.
     */
    private String response,id,userid;
    private final static String MY_NUM_KEY = "num";
    private final static String MY_COLOR_KEY = "color";
    private Infodata infodata=new Infodata();
    /**
     * Replaced by a fresh object on each pass of the parse loop in setData, so setupdata always
     * sees the last one built.
     */
    UserData userData=new UserData();
    ArrayList<UserData> userDataArrayList=new ArrayList<>();
    /**
     * True while the button offers "Follow". Each click flips it, and nothing is sent anywhere.
     */
    private boolean isfollow=true;
    /**
     * Static, so its value outlives this activity. It is set to true in onBackPressed, and nothing
     * shown here sets it back to false.
     */
    public static boolean isbackpress;
    private int mNum;
    private int mColor;
    public int clickpos=0;
    private ImageView iv_backpress;
    private LinearLayout follow_btn;
    /**
     * When true, the profile and uploads are loaded for the id1 extra, otherwise for the user_id
     * extra.
     */
    private boolean clicktag=false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.profile_fragment);

        infodata = (Infodata) getIntent().getSerializableExtra("list");
        id=getIntent().getStringExtra("id1");
        userid=getIntent().getStringExtra("user_id");
        clickpos=getIntent().getIntExtra("clickpos",0);
        clicktag=getIntent().getBooleanExtra("clicktag",false);


        // The same choice is made again in setData when the uploads fragment is created, so both
        // requests target one user.
        if(clicktag)
        {
            intializeAdData(id);

        }
        else {
            intializeAdData(userid);

        }
// The request is asynchronous and its callback is delivered after onCreate returns, so the views
// bound here exist by the time setData writes to them.
init();

    }

    private void init()
    {
        follow_btn_txt=findViewById(R.id.follow_btn_txt);
        follow_btn=findViewById(R.id.follow_btn);
        iv_backpress=findViewById(R.id.iv_backpress);
        following=findViewById(R.id.following);
        fans=findViewById(R.id.fans);
        like=findViewById(R.id.like);
        nickname=findViewById(R.id.username);
        bio=findViewById(R.id.bio);
        txt_user=findViewById(R.id.txt_user);
        user_profile=findViewById(R.id.user_profile);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        more=findViewById(R.id.more);
        more.setOnClickListener(this);
        iv_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        // Exactly one tab is added, matching the single fragment that setData puts in the pager.
        tabLayout.addTab(tabLayout.newTab());
        follow_btn.setOnClickListener(this);
    }

  private void setupdata()
    {
        // A null thumbnail, which setData leaves when the avatar URL list is empty, falls back to
        // the default drawable. Glide is skipped once the activity is finishing.
        if (userData.getThumnail() != null) {
            if (!isFinishing()) {
                Glide.with(this).load(userData.getThumnail()).into(user_profile);
            }
        }
        else
        {
            user_profile.setImageResource(R.drawable.ic_default);
        }
        txt_user.setText(userData.getUid());
        // A signature that is exactly empty is shown as a placeholder text instead of a blank
        // line.
        if (!userData.getBio().equalsIgnoreCase(""))
        {
            bio.setText(userData.getBio());
        }
        else {
            bio.setText("- No bio -");
        }
            nickname.setText(userData.getNickname());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

          case  R.id.more:
              final AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
              break;
                case R.id.follow_btn:

                    // Each click flips between the white "Following" style and the "Follow" style
                    // with btn_bg. Only local state changes.
                    if(isfollow)
                    {
                        follow_btn_txt.setTextColor(Color.parseColor("#000000"));
                        follow_btn_txt.setText("Following");
                        follow_btn.setBackground(getResources().getDrawable(R.drawable.white_drawable));

                        isfollow=false;

                    }
                    else {

                        follow_btn_txt.setTextColor(Color.parseColor("#ffffff"));
                        follow_btn_txt.setText("Follow");
                        follow_btn.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                        isfollow=true;
                    }
                    break;
            }
        }





  /**
   * Builds the text from a fixed greeting and a store listing link ending in this app's package
   * name. Any exception, for example no activity able to handle the chooser, is ignored.
   */
  public void share() {
        String shareBody = "";
        final String appId = getApplicationContext().getPackageName();
        try {
            final Intent sharingIntent = new Intent("android.intent.action.SEND");
            sharingIntent.setType("text/plain");
            shareBody = "\nLet me recommend you this application\n\n";
            sharingIntent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
            final StringBuilder append = new StringBuilder().append(shareBody).append("https://play.google.com/store/apps/details?id=");
            shareBody = append.append(appId).append("\n\n").toString();
            sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception ex) {
        }

    }

    /**
     * Shares the given text as is, with the app name as the subject and in the chooser title.
     */
    public void Share(String share_url)
    {
        Intent sharingIntent = new Intent("android.intent.action.SEND");
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
        sharingIntent.putExtra("android.intent.extra.TEXT", share_url);
        startActivity(Intent.createChooser(sharingIntent, "Share " + getResources().getString(R.string.app_name)));

    }


    /**
     * Runs when the request started in intializeAdData completes. Success hands the body to
     * setData, and failure only logs the status code, so the views stay empty.
     */
    public class GenerateResponse extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            // The bytes are decoded with the platform default charset.
            response = new String(responseBody);
                setData();

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e("onFailure: ", statusCode+" <<====");
        }

    }



    /**
     * The id is concatenated into the query as given, without URL encoding, between the base path
     * and a fixed parameter suffix.
     */
    public void intializeAdData(String id)
    {


        String url="";
        String baseUrl="https://api2-16-h2.musical.ly/aweme/v1/user/?user_id=";
        String querySuffix="&retry_type=no_retry&app_language=en&language=en&region=US&sys_region=US&carrier_region=IN&carrier_region_v2=404&build_number=9.9.0&timezone_offset=19800&timezone_name=Asia%2FCalcutta&is_my_cn=0&fp=YOUR_FP_TOKEN&pass-region=1&pass-route=1&device_id=YOUR_DEVICE_ID&ac=wifi&channel=googleplay&aid=1233&app_name=musical_ly&version_code=990&version_name=9.9.0&device_platform=android&ab_version=9.9.0&ssmix=a&device_type=1201&device_brand=OPPO&os_api=22&os_version=5.1&resolution=480*854&dpi=240&update_version_code=2019011531";

        url=baseUrl+id+querySuffix;


        // A new client is made on each call. The headers set here go with this request, and the
        // timeout is 60000 ms, that is 60 seconds.
        AsyncHttpClient client1 = new AsyncHttpClient();
        client1.addHeader("Accept-Encoding", "gzip");
        client1.addHeader("sdk-version", "1");
        client1.addHeader("X-SS-TC", "0");
        client1.addHeader("User-Agent", "com.zhiliaoapp.musically/2019011531 (Linux; U; Android 5.1; en_US; 1201; Build/LMY47I; Cronet/58.0.2991.0)");
        client1.setTimeout(60000);

        client1.get(url, new UserProfileActivity.GenerateResponse());
    }


    private void setData() {
        // An empty body skips parsing entirely, leaving the views and pager unset.
        if(!response.equalsIgnoreCase(""))
        {
            try {
                JSONObject main_object = new JSONObject(response);
                JSONObject user=main_object.getJSONObject("user");
                userDataArrayList = new ArrayList<>();
                // The loop runs once per key of the user object and reads the same fields each
                // time. For example, a user object with 40 keys adds 40 equal entries to the list,
                // and userData ends as the last of them.
                for(int i=0;i<user.length();i++)
                {
                    userData = new UserData();
                    String hearts=user.getString("total_favorited");
                    String followerCount=user.getString("follower_count");
                    String followingCount=user.getString("following_count");
                    // Each count is read as a string, parsed as a double and formatted by
                    // Utility.getViews before display.
                    following.setText(Utility.getViews(Double.parseDouble(followingCount)));
                    fans.setText(Utility.getViews(Double.parseDouble(followerCount)));
                    like.setText(Utility.getViews(Double.parseDouble(hearts)));

                    // share_info is optional, and without it the share URL stays unset on the
                    // UserData.
                    if(user.has("share_info"))
                    {
                        JSONObject share_info=user.getJSONObject("share_info");
                        userData.setShareurl(share_info.getString("share_url"));
                    }
                    JSONObject avatar_300x300=user.getJSONObject("avatar_300x300");
                    JSONArray url_list=avatar_300x300.getJSONArray("url_list");

                    // Every pass stores element 0, so the thumbnail is the first URL in the list.
                    // An empty list leaves it null, and setupdata then shows the default image.
                    for(int j = 0; j < url_list.length(); j++)
                    {
                        userData.setThumnail(url_list.getString(0));
                    }
                    userData.setUid(user.getString("uid"));
                    userData.setBio(user.getString("signature"));
                    userData.setNickname(user.getString("nickname"));
                    userDataArrayList.add(userData);
                }
                // Any exception from setupdata is swallowed here so the pager below is still set
                // up.
                try {
                    setupdata();
                }
                catch (Exception e)
                {

                }
                // The adapter gets one MyUploadFragment for the same id used for the profile
                // request. The two listeners below keep tab and page selection in step in both
                // directions.
                UserProfileActivity.PagerAdapter pagerAdapter = new UserProfileActivity.PagerAdapter(getSupportFragmentManager());
                if(clicktag)
                {
                    pagerAdapter.addFragment(new MyUploadFragment(id));

                }
                else {
                    pagerAdapter.addFragment(new MyUploadFragment(userid));

                }
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Backed by a plain list, so fragments must be added before the adapter is given to the
     * ViewPager, which reads getCount from that list.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment) {
            mFragments.add(fragment);
        }


        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        public int getCount() {
            return mFragments.size();
        }
    }


    @Override
    public void onBackPressed() {
        // The static flags are set before super.onBackPressed finishes the activity, so the screen
        // returned to can read them.
        FragmentOne.nextfrag=false;
        MainActivity.isfragment=true;
      isbackpress=true;
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sets the same two static flags as onBackPressed whenever any result comes back to this
        // activity.
        FragmentOne.nextfrag = false;
        MainActivity.isfragment=true;
    }


}
