/*
 * Checks MainActivity's vertical video pager. Each test opens it by tapping a video in one of
 * HomeActivity's grids and building MainActivity from the intent that tap started. It then drives
 * playback, download, share, replay, paging and navigation controls. Pages are rows of the
 * RecyclerView viewpager1, and the current page is its first fully visible row. Playback and
 * downloads finish off the main thread, so run advances the main looper in 20 ms steps and sleeps
 * between checks. Static lists and the category are reset before each test.
 */
package com.prirara.effects.video.status.maker;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.prirara.effects.video.status.maker.Activity.HomeActivity;
import com.prirara.effects.video.status.maker.Activity.MainActivity;
import com.prirara.effects.video.status.maker.Activity.UserProfileActivity;
import com.prirara.effects.video.status.maker.fragment.PopularFragment;
import com.prirara.effects.video.status.maker.fragment.TrendingFragment;
import com.prirara.effects.video.status.maker.progressbutton.ProgressImageView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's pages of FragmentOne, opened from a grid of HomeActivity, on the stub server's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Shared with the other test classes: only the first call in the JVM starts the server.
        StubServerProcess.start();
    }

    @Before
    public void freshLists() {
        // the grids' lists and MainActivity's category are static, which outlive a test
        TrendingFragment.videoData = new ArrayList<>();
        PopularFragment.videoData = new ArrayList<>();
        // An empty category id is set, so no category left by an earlier test applies.
        MainActivity.categoryid("");
    }

    @Test
    public void opensAtTappedVideoAndPlaysIt() throws Exception {
        // The second trending video is tapped, so the pager opens at position 1, which page
        // asserts.
        MainActivity main = openFromTrending(1);
        View page = page(main, 1);
        assertEquals("Cat vs Cucumber", ((TextView) page.findViewById(R.id.song_name)).getText().toString());
        // The download bar stays hidden while the video only plays.
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        Player player = player(page);
        assertTrue(player.getPlayWhenReady());
        // Playback is requested at once and reaches STATE_READY once the stub's video has
        // buffered.
        assertTrue(run(() -> player.getPlaybackState() == Player.STATE_READY));
    }

    @Test
    public void tapPausesAndResumes() throws Exception {
        View page = page(openFromTrending(1), 1);
        Player player = player(page);
        // A tap on the page's layout flips playWhenReady and shows the play icon while paused.
        page.findViewById(R.id.layout).performClick();
        assertFalse(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, page.findViewById(R.id.play).getVisibility());
        page.findViewById(R.id.layout).performClick();
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.GONE, page.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void downloadSavesTitleMp4InTheAppFolderWithProgress() throws Exception {
        MainActivity main = openFromTrending(1);
        View page = page(main, 1);
        File file = new File(Environment.getExternalStorageDirectory(), "Video Status Maker/Cat vs Cucumber.mp4");
        // The file is deleted first so the length check can only pass for a fresh download.
        file.delete();
        page.findViewById(R.id.download).performClick();
        View bar = page.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Waits for both the bar to hide and the file to reach the full 2117 bytes, so a
        // half-written file does not pass.
        assertTrue(run(() -> bar.getVisibility() == View.GONE && file.length() == 2117));
        // The first insert into the content resolver records the saved file's absolute path in
        // MediaStore's DATA column.
        ContentValues saved = shadowOf(page.getContext().getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(file.getAbsolutePath(), saved.getAsString(MediaStore.Video.Media.DATA));
        main.findViewById(R.id.search).performClick(); // a screen opened afterwards still lays out
        settle();
        // The fragment in framlayout has a nonzero width only if layout still runs after the
        // download.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.framlayout).getView().getWidth() > 0);
    }

    @Test
    public void shareDownloadsThenOpensChooserWithContentUri() throws Exception {
        TestSupport.forgetFileProviderPaths();
        MainActivity main = openFromTrending(1);
        page(main, 1).findViewById(R.id.share).performClick();
        // Share downloads the video before starting the chooser, so the test waits until any
        // activity has been started.
        assertTrue(run(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // The stream is a content URI of the app's FileProvider, with the space in the file name
        // escaped as %20.
        assertEquals("content://com.prirara.effects.video.status.maker.provider/downloads/Cat%20vs%20Cucumber.mp4",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void lastPageLoadsTheNextCataloguePage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page 2 of the home pager holds the popular grid.
        RecyclerView grid = grid(home, PopularFragment.class);
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 20));
        grid.scrollToPosition(19);
        settle();
        // Row 19 is the last of the 20-video first page; tapping it opens the pager there, and the
        // pager then loads the next catalogue page, making 22.
        grid.findViewHolderForAdapterPosition(19).itemView.performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView pager = main.findViewById(R.id.viewpager1);
        assertTrue(TestSupport.idleUntil(() -> pager.getAdapter().getItemCount() == 22));
        pager.scrollBy(0, pager.getHeight());
        // One page height of scrolling moves from 19 to 20, the first video of the new page.
        assertEquals(20, position(main));
    }

    @Test
    public void endOfVideoFillsTheRingAndMovesOn() throws Exception {
        MainActivity main = openFromTrending(1);
        View page = page(main, 1);
        assertTrue(run(() -> player(page).getPlaybackState() == Player.STATE_ENDED));
        // Once the video ends the replay overlay shows, the ring's fill rises to 100, and the
        // pager moves on from 1 to 2.
        assertEquals(View.VISIBLE, page.findViewById(R.id.replay_layout).getVisibility());
        View ring = page.findViewById(R.id.progressview);
        assertTrue(run(() -> filled(ring) == 100));
        assertTrue(run(() -> position(main) == 2));
    }

    @Test
    public void replayTapKeepsThePage() throws Exception {
        MainActivity main = openFromTrending(1);
        View page = page(main, 1);
        assertTrue(run(() -> player(page).getPlaybackState() == Player.STATE_ENDED));
        page.findViewById(R.id.progressview).performClick();
        // Tapping the ring hides the replay overlay, and 4.5 s of looper time later the pager is
        // still on page 1.
        assertEquals(View.GONE, page.findViewById(R.id.replay_layout).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(1, position(main));
    }

    @Test
    public void homeTapShowsTheVideos() throws Exception {
        MainActivity main = openFromTrending(1);
        main.findViewById(R.id.home).performClick();
        // Home makes the video list's swipe_refresh_layout visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.swipe_refresh_layout).getVisibility());
    }

    @Test
    public void pullToRefreshStopsTheSpinnerOnline() throws Exception {
        MainActivity main = openFromTrending(1);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        swipe.setRefreshing(true);
        // The spinner is set by hand and onRefresh is called directly; with the stub reachable it
        // stops the spinner before returning.
        main.onRefresh();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void profileButtonOpensTheProfileScreen() throws Exception {
        MainActivity main = openFromTrending(1);
        page(main, 1).findViewById(R.id.user_profile).performClick();
        // The profile screen is started for a result; building it with create checks that its
        // onCreate accepts the intent's extras without throwing.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserProfileActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(UserProfileActivity.class, intent).create();
    }

    private static MainActivity openFromTrending(int position) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView trending = grid(home, TrendingFragment.class);
        assertTrue(TestSupport.idleUntil(() -> trending.getAdapter().getItemCount() > 0));
        // Lets the grid lay out so the holder at position exists before it is clicked.
        settle();
        trending.findViewHolderForAdapterPosition(position).itemView.performClick();
        // MainActivity is built from the intent the tap started, so it receives the tapped video's
        // extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        return main;
    }

    private static RecyclerView grid(HomeActivity home, Class<? extends Fragment> type) {
        // Settles first so the pager's fragments are attached, then returns the album_recyclerview
        // of the first fragment of the given type.
        settle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.album_recyclerview);
            }
        }
        // Reached only when no fragment of that type is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View page(MainActivity main, int position) {
        RecyclerView pager = main.findViewById(R.id.viewpager1);
        // Fails unless the pager is showing position, so callers never read a page that is off
        // screen.
        assertEquals(position, position(main));
        return pager.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int position(MainActivity main) {
        RecyclerView pager = main.findViewById(R.id.viewpager1);
        // The first fully visible row, or RecyclerView.NO_POSITION (-1) when no row is fully
        // visible.
        return ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    private static Player player(View page) {
        // The player bound to the page's PlayerView, or null while none has been set.
        return ((PlayerView) page.findViewById(R.id.video_player_1)).getPlayer();
    }

    // the ring's fill, which ProgressImageView only draws
    private static int filled(View ring) {
        try {
            // Reads ProgressImageView's private progress field by reflection; getInt fails if that
            // field is not an int.
            Field progress = ProgressImageView.class.getDeclaredField("progress");
            progress.setAccessible(true);
            return progress.getInt(ring);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean run(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 passes, each running 20 ms of looper time and then checking; that is 10 s of
        // looper time and about 5 s of real sleep. Returns false rather than throwing, so callers
        // assert.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    private static void settle() {
        // Moves the main looper's clock on by half a second and runs everything that falls due in
        // that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
