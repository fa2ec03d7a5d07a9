/*
 * Drives the app's upload and offline-playback screens end to end under Robolectric, after
 * StubServerProcess.start() has run once for the class. Robolectric only records the activities a
 * click starts, so each step clicks a view, takes the started intent from the shadow and builds
 * the next activity from it. The file picker's answer is fed back with receiveResult. Looper and
 * player callbacks arrive on the main looper, so the helpers run it through TestSupport.idleUntil
 * or idleFor until a view or state appears. Test videos are copies of one sample clip, or files of
 * an exact byte length for the size limit, and every test signs in again first.
 */
package com.prirara.effects.video.status.maker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirara.effects.video.status.maker.Activity.HomeActivity;
import com.prirara.effects.video.status.maker.Activity.MainActivity;
import com.prirara.effects.video.status.maker.Activity.OfflineVideoActivity;
import com.prirara.effects.video.status.maker.Activity.UploadVideostyleActivity;
import com.prirara.effects.video.status.maker.Activity.VideoUploadActivity;
import com.prirara.effects.video.status.maker.fragment.DownloadFragment;
import com.prirara.effects.video.status.maker.fragment.MyUploadFragment;
import com.prirara.effects.video.status.maker.fragment.ProfileFragment;
import com.prirara.effects.video.status.maker.fragment.TrendingFragment;
import com.prirara.effects.video.status.maker.model.UploaData;
import com.prirara.effects.video.status.maker.utils.MyPreference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * The account name stored at sign-in; the tests expect it back as the uploader's name on the
     * player and in each stored upload entry.
     */
    private static final String NAME = "mira@example.com";

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before all tests of the class, so whatever it starts is shared by every test.
        StubServerProcess.start();
    }

    @Before
    public void signIn() {
        // As LoginActivity stores the account and the sign-in sheet then marks it signed in.
        Context context = RuntimeEnvironment.getApplication();
        MyPreference.setTagAns(context, NAME, NAME, "secret1", "");
        new MyPreference(context).setsign(true);
        new MyPreference(context).setFirstTimeLaunch(true);
        // setpath is a static call on VideoUploadActivity, so it is reset to null before each
        // test, keeping a path set in one test from reaching the next.
        VideoUploadActivity.setpath(null);
    }

    @Test
    public void smallUploadShowsInMyUploadsWithItsHashtagAndPlays() throws Exception {
        // Main is reached only through Home's trending list; see startMain.
        MainActivity main = startMain();
        File clip = clip("pick.mp4");
        VideoUploadActivity upload = openUpload(main);
        pick(upload, clip);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.apply).getVisibility());
        // The expected URI is Uri.parse of the bare path, with no file scheme, although pick
        // handed over Uri.fromFile(file); the assertion pins down that the app plays the path it
        // took from that URI.
        assertPlays(upload.findViewById(R.id.video_player), clip);

        upload.findViewById(R.id.apply).performClick();
        // The click only records the intent; building the style activity from it is what runs the
        // next screen.
        UploadVideostyleActivity style = Robolectric.buildActivity(UploadVideostyleActivity.class,
                shadowOf(upload).getNextStartedActivity()).setup().get();
        chooseHashtag(style, "dance");
        // Choosing a hashtag finishes the style screen; eachUploadAddsOneEntryToTheUploadsList
        // shows this same step stores the entry.
        assertTrue(style.isFinishing());

        main.findViewById(R.id.profile).performClick();
        // The profile's tabs are child fragments created after the click, so the test waits until
        // tab finds one whose view exists.
        TestSupport.idleUntil(() -> tab(main, MyUploadFragment.class) != null);
        View uploads = tab(main, MyUploadFragment.class).getView();
        assertEquals(View.GONE, uploads.findViewById(R.id.no_video).getVisibility());
        OfflineVideoActivity player = openFirst(main, uploads);
        assertEquals(NAME, ((TextView) player.findViewById(R.id.username)).getText().toString());
        // The row showed "#  dance" with two spaces, but the player shows the stored hashtag as
        // "#dance".
        assertEquals("#dance", ((TextView) player.findViewById(R.id.offtxt)).getText().toString());
        assertPlays(player.findViewById(R.id.video_player_1), clip);
    }

    @Test
    public void videoOf3072KbIsRefusedWithTheMessage() throws Exception {
        VideoUploadActivity upload = openUpload(startMain());
        // 3072 * 1024 = 3,145,728 bytes, exactly 3 MB, is already refused;
        // largestVideoUnderTheLimitIs3071KbAndIsPreviewed shows 3,145,727 passes.
        pick(upload, sized("big.mp4", 3072 * 1024));
        TextView message = upload.findViewById(R.id.uploading);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Video should be less than 3MB", message.getText().toString());
        assertEquals(View.GONE, upload.findViewById(R.id.apply).getVisibility());
        // A refused file is never given to a player, so the view has none.
        assertNull(((PlayerView) upload.findViewById(R.id.video_player)).getPlayer());
    }

    @Test
    public void downloadedVideoShowsInDownloadsAndPlays() throws Exception {
        // Created before MainActivity so the downloads tab finds it when it first lists the
        // folder.
        File saved = downloaded();
        MainActivity main = startMain();
        View downloads = openDownloads(main).getView();
        assertEquals(View.GONE, downloads.findViewById(R.id.no_video).getVisibility());
        OfflineVideoActivity player = openFirst(main, downloads);
        assertPlays(player.findViewById(R.id.video_player_1), saved);
    }

    @Test
    public void largestVideoUnderTheLimitIs3071KbAndIsPreviewed() throws Exception {
        // Built directly, without Home and Main, which the picker flow does not need.
        VideoUploadActivity upload = Robolectric.buildActivity(VideoUploadActivity.class).setup().get();
        // One byte under the refused size: 3,145,727 bytes.
        File file = sized("edge.mp4", 3072 * 1024 - 1);
        pick(upload, file);
        assertEquals(View.GONE, upload.findViewById(R.id.uploading).getVisibility());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.apply).getVisibility());
        PlayerView view = upload.findViewById(R.id.video_player);
        assertEquals(Uri.parse(file.getPath()), view.getPlayer().getCurrentMediaItem().playbackProperties.uri);
    }

    @Test
    public void eachUploadAddsOneEntryToTheUploadsList() throws Exception {
        File first = clip("first.mp4");
        File second = clip("second.mp4");
        uploadDirectly(first, "love");
        List<UploaData> list = uploads();
        assertEquals(1, list.size());
        uploadDirectly(second, "sad");
        list = uploads();
        assertEquals(2, list.size());
        assertEquals(first.getPath(), list.get(0).getPath());
        assertEquals(second.getPath(), list.get(1).getPath());
        assertEquals("#sad", list.get(1).getHashtag());
        assertEquals(NAME, list.get(1).getName());
    }

    @Test
    public void previewPlaysAgainAfterThePausedScreenResumes() throws Exception {
        // The controller is kept so the same instance can be taken through its lifecycle.
        ActivityController<VideoUploadActivity> controller = Robolectric.buildActivity(VideoUploadActivity.class).setup();
        File clip = clip("again.mp4");
        pick(controller.get(), clip);
        // A full pause, stop, start, resume cycle; afterwards the preview must again hold the same
        // clip and be playing.
        controller.pause().stop().start().resume();
        assertPlays(controller.get().findViewById(R.id.video_player), clip);
    }

    @Test
    public void oversizedVideoAfterAValidOneHidesApply() throws Exception {
        VideoUploadActivity upload = Robolectric.buildActivity(VideoUploadActivity.class).setup().get();
        pick(upload, clip("fine.mp4"));
        // The second pick replaces the first, so an earlier accepted file must not keep Apply
        // visible.
        pick(upload, sized("big.mp4", 3072 * 1024));
        assertEquals(View.GONE, upload.findViewById(R.id.apply).getVisibility());
    }

    @Test
    public void videoFromDownloadsWhoseIdHasNoColonIsPreviewed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.android.providers.downloads.documents";
        provider.packageName = "com.android.providers.downloads";
        provider.name = "com.android.providers.downloads.DownloadStorageProvider";
        // Registering the provider and its PROVIDER_INTERFACE filter lets
        // DocumentsContract.isDocumentUri, which looks the authority up among documents providers,
        // accept the URI built below.
        shadowOf(context.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(
                new ComponentName(provider.packageName, provider.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        Uri uri = DocumentsContract.buildDocumentUri(provider.authority, "1234");
        File clip = clip("downloaded.mp4");
        // Answers any query with one row holding the clip's path; MatrixCursor rejects a row whose
        // length differs from the column count, so this fits only a one-column query.
        ShadowContentResolver.registerProviderInternal(provider.authority, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
                MatrixCursor row = new MatrixCursor(columns);
                row.addRow(new Object[]{clip.getPath()});
                return row;
            }
            @Override public String getType(Uri u) { return "video/mp4"; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        VideoUploadActivity upload = Robolectric.buildActivity(VideoUploadActivity.class).setup().get();
        // The upload button starts the picker for a result; the document URI is then returned as
        // if chosen in it.
        upload.findViewById(R.id.upload).performClick();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(uri));
        // The expected path comes only from the provider's query, not from the URI.
        assertPlays(upload.findViewById(R.id.video_player), clip);
    }

    @Test
    public void downloadsTabRevisitedAfterItsFilesAreDeletedIsEmpty() throws Exception {
        File saved = downloaded();
        MainActivity main = startMain();
        DownloadFragment downloads = openDownloads(main);
        RecyclerView grid = downloads.getView().findViewById(R.id.album_recyclerview);
        // One saved file gives one grid item.
        assertEquals(1, grid.getAdapter().getItemCount());
        saved.delete();
        ((ViewPager) downloads.getParentFragment().getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        assertEquals(View.VISIBLE, downloads.getView().findViewById(R.id.no_video).getVisibility());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void offlinePlayerPlaysAfterResumingAndAfterBeingRecreated() throws Exception {
        File saved = downloaded();
        MainActivity main = startMain();
        RecyclerView grid = openDownloads(main).getView().findViewById(R.id.album_recyclerview);
        TestSupport.idleUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        ActivityController<OfflineVideoActivity> controller = Robolectric.buildActivity(OfflineVideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        TestSupport.idleUntil(() -> controller.get().findViewById(R.id.video_player_1) != null);
        // The lifecycle cycle runs on one instance; recreate below makes a new one, so every
        // lookup goes through controller.get() again.
        controller.pause().stop().start().resume();
        assertPlays(controller.get().findViewById(R.id.video_player_1), saved);
        controller.recreate();
        TestSupport.idleUntil(() -> controller.get().findViewById(R.id.video_player_1) != null);
        assertPlays(controller.get().findViewById(R.id.video_player_1), saved);
    }

    /**
     * Saves a copy of the sample clip where the downloads tab looks: a folder named by the
     * app_name string in external storage. Files.copy without options fails if the target exists,
     * so this can run once per test.
     */
    private static File downloaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        folder.mkdirs();
        File saved = new File(folder, "Sunset walk.mp4");
        Files.copy(Paths.get("stubs/server/media/video/clip1.mp4"), saved.toPath());
        return saved;
    }

    private static MainActivity startMain() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // TrendingFragment.videoData is static and filled asynchronously; its first item is what
        // opens MainActivity.
        TestSupport.idleUntil(() -> !TrendingFragment.videoData.isEmpty());
        RecyclerView grid = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrendingFragment) {
                grid = f.getView().findViewById(R.id.album_recyclerview);
            }
        }
        // Copied into a final variable because the lambda below cannot read grid, which is
        // assigned more than once.
        RecyclerView trending = grid;
        TestSupport.idleUntil(() -> trending.getChildCount() > 0);
        // The click goes to llVideoList inside the row, not to the row itself.
        trending.getChildAt(0).findViewById(R.id.llVideoList).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static VideoUploadActivity openUpload(MainActivity main) {
        main.findViewById(R.id.upload).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails here if the upload button started any other screen.
        assertEquals(VideoUploadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoUploadActivity.class, intent).setup().get();
    }

    /** The upload button, then the picker's answer: the file's URI, whose path the code falls back to. */
    private static void pick(VideoUploadActivity upload, File file) {
        upload.findViewById(R.id.upload).performClick();
        // Each call takes the request off the shadow's list, so every pick needs its own click.
        ShadowActivity.IntentForResult request = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void chooseHashtag(UploadVideostyleActivity style, String hashname) throws Exception {
        RecyclerView list = style.findViewById(R.id.album_recyclerview);
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows show the hashtag as "#  " plus its name, with two spaces; for "dance" the text
            // must be exactly "#  dance".
            if (((TextView) row.findViewById(R.id.cat_name)).getText().toString().equals("#  " + hashname)) {
                row.performClick();
                return;
            }
        }
        // Only rows laid out as children are searched, so a hashtag further down an unscrolled
        // list is reported missing.
        throw new AssertionError("no hashtag " + hashname);
    }

    /**
     * Skips Home and Main: upload, pick, Apply, then the chosen hashtag, which stores one entry.
     */
    private static void uploadDirectly(File file, String hashname) throws Exception {
        VideoUploadActivity upload = Robolectric.buildActivity(VideoUploadActivity.class).setup().get();
        pick(upload, file);
        upload.findViewById(R.id.apply).performClick();
        chooseHashtag(Robolectric.buildActivity(UploadVideostyleActivity.class,
                shadowOf(upload).getNextStartedActivity()).setup().get(), hashname);
    }

    private static DownloadFragment openDownloads(MainActivity main) throws Exception {
        main.findViewById(R.id.profile).performClick();
        TestSupport.idleUntil(() -> tab(main, DownloadFragment.class) != null);
        return tab(main, DownloadFragment.class);
    }

    /**
     * Returns the first child of ProfileFragment of the wanted type whose view is created, or
     * null, which the callers poll on.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child) && child.getView() != null) {
                        return type.cast(child);
                    }
                }
            }
        }
        return null;
    }

    private static OfflineVideoActivity openFirst(MainActivity main, View tab) throws Exception {
        RecyclerView grid = tab.findViewById(R.id.album_recyclerview);
        TestSupport.idleUntil(() -> grid.getChildCount() > 0);
        // The intent is taken from main because the grid lives in a tab hosted by it.
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        OfflineVideoActivity player = Robolectric.buildActivity(OfflineVideoActivity.class, intent).setup().get();
        // The player view may appear only after setup, hence the wait.
        TestSupport.idleUntil(() -> player.findViewById(R.id.video_player_1) != null);
        return player;
    }

    private static void assertPlays(PlayerView view, File file) throws Exception {
        Player player = view.getPlayer();
        assertEquals(Uri.parse(file.getPath()), player.getCurrentMediaItem().playbackProperties.uri);
        // The player's thread waits on the clock, so the clock moves on while the main looper runs.
        for (int i = 0; i < 300 && player.getPlaybackState() != Player.STATE_READY; i++) {
            // Up to 300 rounds of 20 ms on the looper clock, 6 s in all, each with 10 ms of real
            // sleep so the player's own thread can work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Ready and set to play when ready, so the clip is actually playing.
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());
    }

    /**
     * The stored uploads list is JSON in MyPreference, read back as UploaData entries in stored
     * order.
     */
    private static List<UploaData> uploads() {
        return new Gson().fromJson(MyPreference.getVideoData(RuntimeEnvironment.getApplication()),
                new TypeToken<ArrayList<UploaData>>() {
                }.getType());
    }

    private static File clip(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Each call copies the same sample clip under a new name in the storage root; the name
        // must not exist yet.
        Files.copy(Paths.get("stubs/server/media/video/clip1.mp4"), file.toPath());
        return file;
    }

    private static File sized(String name, long bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Only the length is set; the bytes are not a video, and only the byte count matters
            // to the tests that use this.
            out.setLength(bytes);
        }
        return file;
    }
}
