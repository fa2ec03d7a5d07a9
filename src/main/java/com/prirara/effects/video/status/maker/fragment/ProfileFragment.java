/*
 * Shows either a bare login prompt or the user's profile, chosen once in onCreateView from
 * MyPreference.isFirstTimeLaunch (true shows the profile). The profile view fills name, email and
 * picture from MyPreference and pages through two tabs, MyUploadFragment and DownloadFragment. Its
 * edit button opens either EditProfileActivity (request 3) or a full-screen sign-in dialog
 * offering username/password, Facebook and Google sign-in. Results come back through
 * onActivityResult: code 7 goes to Google handling and every other code to Facebook's
 * callbackManager. Each successful sign-in stores user data through MyPreference.setTagAns and
 * sets the setsign and setFirstTimeLaunch flags; the static personName, personEmail and profilepic
 * hold the latest values.
 */
package com.prirara.effects.video.status.maker.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.prirara.effects.video.status.maker.Activity.EditProfileActivity;
import com.prirara.effects.video.status.maker.Activity.HomeActivity;
import com.prirara.effects.video.status.maker.Activity.LoginActivity;
import com.prirara.effects.video.status.maker.Activity.SettingActivity;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.model.Infodata;
import com.prirara.effects.video.status.maker.utils.MyPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    private static final String MY_NUM_KEY = "num";
    private static final String MY_COLOR_KEY = "color";
    /**
     * These static fields are written by each sign-in path (form, Facebook, Google), so they hold
     * whichever path ran last.
     */
    public static String personName;
    public static String personEmail;
    public static String profilepic;
    public static GoogleSignInAccount alreadyloggedAccount;
    /**
     * Request code for the Google sign-in intent. It is kept apart from 1 (settings) and 3 (edit
     * profile) so that onActivityResult can route each result.
     */
    private static final int RC_SIGN_IN = 7;
    TextView login;
    HomeActivity homeActivity;
    private MyPreference myPreference;
    Dialog dialog;
    private LinearLayout follow_layout;
    private LinearLayout follow_btn;
    private TextView follow_btn_txt;
    private TextView song_name;
    private ImageView iv_backpress;
    private TextView nickname;
    private TextView following;
    private TextView fans;
    private TextView like;
    private TextView bio;
    private ImageView more;
    PagerAdapter adapter;
    private RelativeLayout profile_layout;
    private ImageView user_profile;
    private TextView txt_user;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int mNum;

    private int mColor;
    private Infodata infodata;

    GoogleSignInClient mGoogleSignInClient;
    ProfilePictureView profilePictureView;

    private CallbackManager callbackManager;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        login = view.findViewById(R.id.login);
        profile_layout = view.findViewById(R.id.profile_layout);
        myPreference = new MyPreference(getActivity());
        // When the flag is false, init is never called, so the view fields, callbackManager and
        // the Google client stay null for this instance.
        if (!myPreference.isFirstTimeLaunch()) {
            profile_layout.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);


        } else {
            profile_layout.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
            init(view);
        }

        return view;
    }

    private void init(View view) {
        profilePictureView = view.findViewById(R.id.friendProfilePicture);
        callbackManager = CallbackManager.Factory.create();
        // Asks for the email on top of the default Google sign-in scopes.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        homeActivity = new HomeActivity();

        follow_layout = view.findViewById(R.id.follow_layout);
        follow_layout.setVisibility(View.GONE);
        follow_btn_txt = view.findViewById(R.id.follow_btn_txt);


        follow_btn_txt.setText("Edit Profile");
        follow_btn = view.findViewById(R.id.follow_btn);

        iv_backpress = view.findViewById(R.id.iv_backpress);
        iv_backpress.setVisibility(View.GONE);

        following = view.findViewById(R.id.following);
        fans = view.findViewById(R.id.fans);
        like = view.findViewById(R.id.like);
        nickname = view.findViewById(R.id.username);

        bio = view.findViewById(R.id.bio);
        txt_user = view.findViewById(R.id.txt_user);
        user_profile = view.findViewById(R.id.user_profile);

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager = view.findViewById(R.id.viewpager);

        more = view.findViewById(R.id.more);
        more.setVisibility(View.VISIBLE);

        more.setOnClickListener(this);

        //tabs for toggle button
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_menu));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_like));


        // Fragments are added in the same order as the tabs above: position 0 is uploads and
        // position 1 is downloads.
        adapter = new PagerAdapter(getChildFragmentManager());
        adapter.addFragment(new MyUploadFragment());
        adapter.addFragment(new DownloadFragment());

        viewPager.setAdapter(adapter);
        // The two listeners keep tab selection and pager position in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.getString(LoginActivity.USERNAME, "Default Value if not found");
        prefs.getString(LoginActivity.PASSWORD, "");
        // Sets the picture before the name and email below are filled in.
        setupdata();


        // An empty stored name leaves the layout's default text in place.
        if (!"".equals(MyPreference.getname(getActivity()))) {
            nickname.setText(MyPreference.getname(getActivity()));
        }

        if (!"".equals(MyPreference.getemail(getActivity()))) {
            txt_user.setText(MyPreference.getemail(getActivity()));
        }


        follow_btn_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false flag opens the sign-in dialog. Otherwise EditProfileActivity starts with
                // request code 3, and its return refreshes the header in onActivityResult.
                if (!myPreference.isFirstTimeLaunch()) {
                    showVideoOption();
                } else {
                    Intent mainIntent = new Intent(getActivity(), EditProfileActivity.class);
                    startActivityForResult(mainIntent, 3);
                }
            }
        });
    }

    private void setupdata() {
        // An empty stored picture falls back to the default drawable. When getfb is true the
        // stored value is treated as a Facebook profile id, which the Facebook path stores from
        // the Graph "id" field. Otherwise it is treated as an image URL and loaded with Glide,
        // which is what the Google path stores.
        if (MyPreference.getpic(getActivity()).equalsIgnoreCase("")) {
            user_profile.setImageResource(R.drawable.ic_default);
        } else {

            if (MyPreference.getfb(getActivity())) {
                profilePictureView.setVisibility(View.VISIBLE);
                user_profile.setVisibility(View.GONE);
                profilePictureView.setProfileId(MyPreference.getpic(getActivity()));
            } else {
                profilePictureView.setVisibility(View.GONE);
                user_profile.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(MyPreference.getpic(getActivity())).into(user_profile);
            }
        }
    }


    // This is the FragmentStatePagerAdapter class that returns the added
    // Fragment objects depending on their position in the view pager.
    class PagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Order of addition sets each page's position, and getCount reflects the list size.
         */
        private final List<Fragment> mFragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            mFragments.add(fragment);
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the instance that was added. ViewPager asks only for positions below
            // getCount.
            return mFragments.get(position);
        }



        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the "more" view is registered with this listener; it opens settings with request
        // code 1.
        switch (v.getId()) {
            case R.id.more:
                Intent mainIntent = new Intent(getActivity(), SettingActivity.class);
                startActivityForResult(mainIntent, 1);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any code other than RC_SIGN_IN is passed to Facebook's callbackManager, which in turn
        // invokes the FacebookCallback registered in showVideoOption. Any exception from that call
        // is swallowed, including the case where init never ran and callbackManager is null.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else {

            try {
                callbackManager.onActivityResult(requestCode, resultCode, data);

            } catch (Exception e) {

            }

        }
        // On return from EditProfileActivity, the name, email and picture are reloaded from
        // MyPreference. Here the picture is always loaded through Glide, whereas setupdata may use
        // ProfilePictureView instead.
        if (requestCode == 3) {
            try {
                if (!"".equals(MyPreference.getname(getActivity()))) {
                    nickname.setText(MyPreference.getname(getActivity()));
                }
            } catch (Exception e) {

            }
            if (!"".equals(MyPreference.getemail(getActivity()))) {
                try {
                    txt_user.setText(MyPreference.getemail(getActivity()));

                } catch (Exception e) {

                }
            }

            if (!"".equals(MyPreference.getpic(getActivity()))) {

                Glide.with(getActivity()).load(MyPreference.getpic(getActivity())).into(user_profile);
            }
        } else if (requestCode == 1) {
            myPreference.isFirstTimeLaunch();
        }
    }


    public void showVideoOption() {
        // Inflated with no parent and shown as a full-screen dialog.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottomsheet_video_option, null);

        dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        Button signup = dialog.findViewById(R.id.signemail);
        TextInputEditText textInputEditTextEmail = dialog.findViewById(R.id.textInputEditTextEmail);
        TextInputEditText textInputEditTextPassword = dialog.findViewById(R.id.textInputEditTextPassword);
        LoginButton fblogin = dialog.findViewById(R.id.fblogin);
        ImageView gmlogin = dialog.findViewById(R.id.gmlogin);
        ImageView close = dialog.findViewById(R.id.close);
        ImageView fb_login = dialog.findViewById(R.id.fblogin1);
        TextView login_txt = dialog.findViewById(R.id.login);
        // Permissions the Facebook login button requests.
        fblogin.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personName = textInputEditTextEmail.getText().toString();
                personEmail = textInputEditTextEmail.getText().toString();
                try {
                    // Checks run in order: the typed name against the stored name ignoring case
                    // (so "USER1" matches "user1"), then the password through
                    // LoginActivity.isPassword, then non-empty input. The flags are set and the
                    // dialog closed only when all three pass.
                    if (!MyPreference.getname(getActivity()).equalsIgnoreCase(personName)) {
                        textInputEditTextEmail.setError("Incorrect username");
                    } else if (!LoginActivity.isPassword(MyPreference.getpassword(getActivity()), textInputEditTextPassword.getText().toString())) {
                        textInputEditTextPassword.setError("Incorrect password");
                    } else if (!personName.equalsIgnoreCase("") && !personEmail.equalsIgnoreCase("")) {
                        myPreference.setsign(true);
                        myPreference.setFirstTimeLaunch(true);

                        dialog.dismiss();

                    } else {
                        textInputEditTextEmail.setError("username can't be null");
                    }
                } catch (Exception e) {

                }


            }
        });
        login_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so its return does not pass through this
                // fragment's onActivityResult.
                Intent mainIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(mainIntent);

            }
        });

        fblogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Sets the first-launch flag only if a current, unexpired access token exists.
                fbstatus();
                loginResult.getAccessToken();


                Profile.getCurrentProfile();
                // The Graph request runs asynchronously. Its callback fires after the flags are
                // set and the dialog is dismissed, so name, email and id are stored later.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.v("LoginActivity Response ", response.toString());
                                // A failed request delivers no object.
                                if (object == null) {
                                    return;
                                }

                                personName = object.optString("name");
                                personEmail = object.optString("email");
                                // The Facebook user id is stored as the picture value, which
                                // setupdata hands to ProfilePictureView.
                                profilepic = object.optString("id");

                                MyPreference.setTagAns(getActivity(), personName, personEmail, null, profilepic);
                            }
                        });

                Bundle parameters = new Bundle();
                // Graph fields requested; only name, email and id are read back.
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();
                myPreference.setsign(true);

                myPreference.setFirstTimeLaunch(true);
                AccessToken.getCurrentAccessToken();

                dialog.dismiss();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

                // An error closes the dialog without changing any flag; a cancel leaves the dialog
                // open.
                dialog.dismiss();
            }
        });
        fb_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image forwards taps to the LoginButton, so both lead to the same registered
                // callback.
                fblogin.performClick();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
//this code for gmail login
        gmlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        dialog.show();
    }


    public void fbstatus() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts only if one exists and has not expired.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            myPreference.setFirstTimeLaunch(true);
        }
    }


    private void signIn() {
        try {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // The result comes back through onActivityResult with RC_SIGN_IN; an exception here is
            // ignored.
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (Exception e) {

        }

    }


    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // Runs before the result is checked, so the dialog closes whatever the outcome. This needs
        // showVideoOption to have created the dialog.
        dialog.dismiss();
        try {
            // Throws ApiException for a failed or cancelled sign-in, which skips to the catch and
            // clears the first-launch flag.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account != null) {
                personName = account.getDisplayName();
                account.getGivenName();
                account.getFamilyName();
                personEmail = account.getEmail();
                account.getId();
                Uri personPhoto = account.getPhotoUrl();
                // With no photo URL an empty picture is stored, so setupdata shows the default
                // drawable.
                if (personPhoto != null) {
                    MyPreference.setTagAns(getActivity(), personName, personEmail, null, personPhoto.toString());
                } else {
                    MyPreference.setTagAns(getActivity(), personName, personEmail, null, "");
                }

            }

            // The flags are set even when the returned account is null.
            myPreference.setsign(true);

            myPreference.setFirstTimeLaunch(true);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            myPreference.setFirstTimeLaunch(false);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
