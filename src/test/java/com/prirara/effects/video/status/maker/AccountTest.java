/*
 * Robolectric tests of sign-up, sign-in, the profile tab, profile editing and sign-out.
 * StubServerProcess.start runs once before the class, and openMain reaches MainActivity as a user
 * would: it opens HomeActivity and taps the first trending row. Helpers write the account straight
 * through MyPreference, tap a view and return the latest dialog, and submit the sign-in sheet or
 * the sign-up screen. Another helper fetches ProfileFragment from MainActivity's frame. The tests
 * check field errors, stored values, dialog visibility and started intents. They also check
 * isFirstTimeLaunch, which they expect to be true after a successful sign-in and false after
 * failures or sign-out.
 */
package com.prirara.effects.video.status.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirara.effects.video.status.maker.Activity.EditProfileActivity;
import com.prirara.effects.video.status.maker.Activity.HomeActivity;
import com.prirara.effects.video.status.maker.Activity.LoginActivity;
import com.prirara.effects.video.status.maker.Activity.MainActivity;
import com.prirara.effects.video.status.maker.Activity.SettingActivity;
import com.prirara.effects.video.status.maker.Activity.VideoUploadActivity;
import com.prirara.effects.video.status.maker.fragment.DownloadFragment;
import com.prirara.effects.video.status.maker.fragment.MyUploadFragment;
import com.prirara.effects.video.status.maker.fragment.ProfileFragment;
import com.prirara.effects.video.status.maker.fragment.TrendingFragment;
import com.prirara.effects.video.status.maker.utils.MyPreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up, the sign-in sheet, the profile tab, edit profile and settings, from HomeActivity and
 * MainActivity's bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerProcess.start();
    }

    // HomeActivity, then a tap on the first trending video opens MainActivity.
    private static MainActivity openMain() throws Exception {
        // setup() drives create, start and resume, so the pager and its fragments are attached
        // before the wait.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // TrendingFragment.videoData is a static list, so waiting on it confirms the trending data
        // has arrived before the fragment's list is searched.
        TestSupport.idleUntil(() -> !TrendingFragment.videoData.isEmpty());
        TrendingFragment trending = null;
        // The fragment is found by type among the attached fragments. HomeActivity's offscreen
        // limit covers every page, so it is attached without swiping to its tab.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrendingFragment) trending = (TrendingFragment) f;
        }
        RecyclerView list = trending.getView().findViewById(R.id.album_recyclerview);
        // The rows may be laid out after the data arrives, so a second wait covers the
        // RecyclerView's children.
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.llVideoList).performClick();
        // The intent started by the tap is captured and used to build MainActivity, so
        // MainActivity gets whatever extras the tap put into it.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Writes the account as if sign-up had already happened, without going through LoginActivity;
     * signedIn lets a test start signed in or signed out.
     */
    private static void signedUp(Activity activity, boolean signedIn) {
        // The name and email are both the address, the password is secret123 as given, and the
        // picture is empty.
        MyPreference.setTagAns(activity, "ana@mail.com", "ana@mail.com", "secret123", "");
        new MyPreference(activity).setsign(signedIn);
    }

    private static Dialog tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper lets work posted by the click, such as showing a dialog, run
        // before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the most recent dialog overall, which may be an earlier one if the tap showed
        // none.
        return ShadowDialog.getLatestDialog();
    }

    private static void fill(Dialog sheet, String name, String password) {
        ((EditText) sheet.findViewById(R.id.textInputEditTextEmail)).setText(name);
        ((EditText) sheet.findViewById(R.id.textInputEditTextPassword)).setText(password);
        // The signemail button submits whatever the two fields hold.
        sheet.findViewById(R.id.signemail).performClick();
    }

    /**
     * With a null intent the screen is built with no starting intent, as the validation tests do.
     */
    private static LoginActivity signUp(Intent intent, String email, String password, String again) {
        LoginActivity signUp = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) signUp.findViewById(R.id.textInputEditTextEmail)).setText(email);
        ((EditText) signUp.findViewById(R.id.textInputEditTextPassword)).setText(password);
        ((EditText) signUp.findViewById(R.id.retextInputEditTextPassword)).setText(again);
        signUp.findViewById(R.id.signemail).performClick();
        return signUp;
    }

    private static ProfileFragment profile(MainActivity main) {
        // The profile is looked up by its container id. If the container is empty this returns
        // null, and the cast still succeeds.
        return (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.framlayout);
    }

    @Test
    public void signUpFromTheSheetStoresTheAccount() throws Exception {
        // The sheet's login button starts the sign-up screen, which is then built from that
        // captured intent.
        MainActivity main = openMain();
        Dialog sheet = tap(main, R.id.profile);
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.login).performClick();
        LoginActivity signUp = signUp(shadowOf(main).getNextStartedActivity(), "ana@mail.com", "Secret@123", "Secret@123");
        assertTrue(signUp.isFinishing());
        // Sign-up stores the typed email as both the name and the email.
        assertEquals("ana@mail.com", MyPreference.getname(signUp));
        assertEquals("ana@mail.com", MyPreference.getemail(signUp));
        // the password is not kept as typed, and the sheet still signs in with it
        assertFalse(MyPreference.getpassword(signUp).contains("Secret@123"));
        fill(sheet, "ana@mail.com", "Secret@123");
        assertFalse(sheet.isShowing());
        // After the sheet accepts the typed credentials, the flag reads true.
        assertTrue(new MyPreference(main).isFirstTimeLaunch());
    }

    @Test
    public void signUpRefusesAnEmailOffThePatternAndAnEmptyOne() {
        // "ana@mail" fails the pattern check. A single space gets the empty-email error, so blank
        // input counts as empty.
        LoginActivity signUp = signUp(null, "ana@mail", "secret123", "secret123");
        assertEquals("Enter Valid Email", ((EditText) signUp.findViewById(R.id.textInputEditTextEmail)).getError().toString());
        signUp = signUp(null, " ", "secret123", "secret123");
        assertEquals("email can't be null", ((EditText) signUp.findViewById(R.id.textInputEditTextEmail)).getError().toString());
        assertFalse(signUp.isFinishing());
        // An empty stored name shows that neither refused attempt saved anything.
        assertEquals("", MyPreference.getname(signUp));
    }

    // A password is refused when it is shorter than 8 or off the pattern.
    @Test
    public void signUpRefusesAPasswordThatIsShortOrWeak() {
        // "abc1" and "Ab1@" are too short. "secret123" is long enough yet refused, while
        // "Secret@123" passes, so the rule asks for more than length, a digit and a letter.
        for (String password : new String[]{"abc1", "Ab1@", "secret123"}) {
            LoginActivity signUp = signUp(null, "ana@mail.com", password, password);
            assertEquals("Password should be 8 character long,one digit,one letter compulsory",
                    ((EditText) signUp.findViewById(R.id.textInputEditTextPassword)).getError().toString());
            assertFalse(signUp.isFinishing());
        }
        // The control case: the same email with a conforming password is accepted and the screen
        // finishes.
        assertTrue(signUp(null, "ana@mail.com", "Secret@123", "Secret@123").isFinishing());
    }

    @Test
    public void signUpRefusesAConfirmationThatDiffers() {
        // The two passwords differ only in the last digit; both the confirmation field's error and
        // the "set" label's text are checked.
        LoginActivity signUp = signUp(null, "ana@mail.com", "Secret@123", "Secret@124");
        assertEquals("Password not match", ((EditText) signUp.findViewById(R.id.retextInputEditTextPassword)).getError().toString());
        assertEquals("Password is Invalid.. ", ((TextView) signUp.findViewById(R.id.set)).getText().toString());
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void signInFromTheSheetThenUploadAndProfileOpen() throws Exception {
        // The account is written directly and left signed out, so the sheet must appear first.
        MainActivity main = openMain();
        signedUp(main, false);
        Dialog sheet = tap(main, R.id.profile);
        sheet.findViewById(R.id.close).performClick();
        assertFalse(sheet.isShowing());
        sheet = tap(main, R.id.upload);
        // Upload while signed out shows the sheet and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The typed password is the one signedUp stored, so the sheet accepts it and closes.
        fill(sheet, "ana@mail.com", "secret123");
        assertFalse(sheet.isShowing());
        assertTrue(new MyPreference(main).isFirstTimeLaunch());

        tap(main, R.id.upload);
        assertEquals(VideoUploadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.profile);
        ProfileFragment profile = profile(main);
        // the profile fills MainActivity's own overlay beside the bottom bar, not a video page
        assertSame(main.findViewById(R.id.botttom_layout).getParent(), profile.getView().getParent().getParent());
        // A non-zero size confirms the fragment was laid out in a visible container.
        assertTrue(profile.getView().getWidth() > 0 && profile.getView().getHeight() > 0);
        assertEquals("ana@mail.com", ((TextView) profile.getView().findViewById(R.id.username)).getText().toString());
        assertEquals("ana@mail.com", ((TextView) profile.getView().findViewById(R.id.txt_user)).getText().toString());
        ImageView picture = profile.getView().findViewById(R.id.user_profile);
        // With an empty stored picture, the profile shows the ic_default drawable.
        assertEquals(R.drawable.ic_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertEquals(2, ((TabLayout) profile.getView().findViewById(R.id.tabs)).getTabCount());
        ViewPager tabs = profile.getView().findViewById(R.id.viewpager);
        // instantiateItem asks the profile pager's adapter for each page: uploads first, downloads
        // second.
        assertTrue(tabs.getAdapter().instantiateItem(tabs, 0) instanceof MyUploadFragment);
        assertTrue(tabs.getAdapter().instantiateItem(tabs, 1) instanceof DownloadFragment);
    }

    @Test
    public void signInShowsTheErrorOfEachMismatch() throws Exception {
        // The attempts run in order: blank input before any account exists, then an unknown name,
        // then a wrong password for a known name.
        MainActivity main = openMain();
        Dialog sheet = tap(main, R.id.profile);
        fill(sheet, "", "");
        EditText name = sheet.findViewById(R.id.textInputEditTextEmail);
        assertEquals("username can't be null", name.getError().toString());
        signedUp(main, false);
        fill(sheet, "bob@mail.com", "secret123");
        assertEquals("Incorrect username", name.getError().toString());
        fill(sheet, "ana@mail.com", "secret999");
        assertEquals("Incorrect password", ((EditText) sheet.findViewById(R.id.textInputEditTextPassword)).getError().toString());
        // The sheet stays open after every failed attempt, and the flag stays false.
        assertTrue(sheet.isShowing());
        assertFalse(new MyPreference(main).isFirstTimeLaunch());
    }

    @Test
    public void googleAndFacebookEndInTheFailurePath() throws Exception {
        // Facebook is tapped first, then Google after the sheet is reopened; neither path ends
        // signed in.
        MainActivity main = openMain();
        Dialog sheet = tap(main, R.id.profile);
        sheet.findViewById(R.id.fblogin1).performClick();
        assertFalse(sheet.isShowing());
        sheet = tap(main, R.id.profile);
        sheet.findViewById(R.id.gmlogin).performClick();
        Intent google = shadowOf(main).getNextStartedActivity();
        // receiveResult delivers a cancelled result to MainActivity for the intent it started,
        // which is what closes the sheet.
        shadowOf(main).receiveResult(google, Activity.RESULT_CANCELED, null);
        assertFalse(sheet.isShowing());
        assertFalse(new MyPreference(main).isFirstTimeLaunch());
    }

    // The profile's own sheet shows when its edit button is tapped after signing out.
    @Test
    public void profileSheetGoogleAndFacebookEndInTheFailurePath() throws Exception {
        MainActivity main = openMain();
        signedUp(main, true);
        tap(main, R.id.profile);
        ProfileFragment profile = profile(main);
        // The flag is cleared only after the profile is showing, so the edit button shows a sheet.
        // In editedNameIsShownOnTheProfile the flag stays set, and the same button starts
        // EditProfileActivity.
        new MyPreference(main).setsign(false);
        profile.getView().findViewById(R.id.follow_btn_txt).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.fblogin1).performClick();
        assertFalse(sheet.isShowing());
        profile.getView().findViewById(R.id.follow_btn_txt).performClick();
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.gmlogin).performClick();
        Intent google = shadowOf(main).getNextStartedActivity();
        // The started intent carries the Google sign-in action, which shows which flow began.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.getAction());
        shadowOf(main).receiveResult(google, Activity.RESULT_CANCELED, null);
        assertFalse(sheet.isShowing());
        assertFalse(new MyPreference(main).isFirstTimeLaunch());
    }

    @Test
    public void editedNameIsShownOnTheProfile() throws Exception {
        MainActivity main = openMain();
        signedUp(main, true);
        tap(main, R.id.profile);
        ProfileFragment profile = profile(main);
        profile.getView().findViewById(R.id.follow_btn_txt).performClick();
        // The one captured intent both builds EditProfileActivity and routes its result back to
        // MainActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        EditText name = edit.findViewById(R.id.name);
        assertEquals("ana@mail.com", name.getText().toString());
        name.setText("Ana");
        edit.findViewById(R.id.save).performClick();
        assertTrue(edit.isFinishing());
        // Passing the editor's own result code, RESULT_OK from its save, lets the profile read the
        // stored name again.
        shadowOf(main).receiveResult(intent, shadowOf(edit).getResultCode(), null);
        assertEquals("Ana", ((TextView) profile.getView().findViewById(R.id.username)).getText().toString());
        // Only the name changed; the email and the password written by signedUp keep their values.
        assertEquals("ana@mail.com", ((TextView) profile.getView().findViewById(R.id.txt_user)).getText().toString());
        assertEquals("secret123", MyPreference.getpassword(main));
    }

    @Test
    public void signingOutInSettingsAsksToSignInAgain() throws Exception {
        MainActivity main = openMain();
        signedUp(main, true);
        tap(main, R.id.profile);
        // The more button starts SettingActivity, whose intent is captured next.
        profile(main).getView().findViewById(R.id.more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.sign_out).performClick();
        assertTrue(settings.isFinishing());
        // After the result is routed back, tapping profile shows the sheet again, because the
        // sign-in flag was cleared.
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), null);
        Dialog sheet = tap(main, R.id.profile);
        assertTrue(sheet.isShowing());
        assertFalse(new MyPreference(main).isFirstTimeLaunch());
    }
}
