/*
 * Robolectric tests of UserVideoActivity's pages, reached through the PlatformTest helpers: the
 * feed's first card opens mira_dance's profile, and one of her three videos is tapped. miraPlayer
 * walks that route, page waits until the pager item at a position has its song_name view bound,
 * and tags and texts read a tag container's children in layout order. The tests then check what a
 * page shows, where taps on tags, names and mentions lead, downloading and sharing, recreation,
 * the move to the next page when a video ends, and going on into a user's next page of videos.
 */
package com.prirara.effects.video.status.maker;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.prirara.effects.video.status.maker.Activity.HashClickActivity;
import com.prirara.effects.video.status.maker.Activity.SearchUserActivity;
import com.prirara.effects.video.status.maker.Activity.SearchUserprofileActivity;
import com.prirara.effects.video.status.maker.Activity.UserVideoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * UserVideoActivity's pages (UserVideoFragment), opened the way a user gets there: the feed, the
 * author's profile, one of the author's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformPlayerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerProcess.start();
    }

    /** The feed's first card (mira_dance: videos 7001, 7002, 7003), her profile, one of her videos. */
    static UserVideoActivity miraPlayer(int position) throws Exception {
        // Each call walks the whole route anew, so every test starts from a fresh feed and
        // profile.
        SearchUserprofileActivity mira = PlatformTest.miraFromFeed();
        // The 3 is her video count from the doc comment; position picks which of her videos opens.
        PlatformTest.row(PlatformTest.videos(mira, 3), position).performClick();
        return PlatformTest.next(mira, UserVideoActivity.class);
    }

    /**
     * Waits until the pager has laid out the item at position and bound its song_name view, then
     * returns that item; a position never laid out fails the assertion.
     */
    static View page(UserVideoActivity player, int position) throws Exception {
        RecyclerView pager = player.findViewById(R.id.viewpager1);
        assertTrue(TestSupport.idleUntil(() -> pager.getLayoutManager().findViewByPosition(position) != null
                && pager.getLayoutManager().findViewByPosition(position).findViewById(R.id.song_name) != null));
        return pager.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Children are returned in layout order, and the mention test relies on this to match the
     * order of the caption.
     */
    static List<View> tags(View page, int id) {
        ViewGroup tags = page.findViewById(id);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            items.add(tags.getChildAt(i));
        }
        return items;
    }

    static List<String> texts(View page, int id) {
        List<String> texts = new ArrayList<>();
        for (View tag : tags(page, id)) {
            texts.add(((TextView) tag).getText().toString());
        }
        return texts;
    }

    @Test
    public void pageShowsTheVideoItsAuthorAndItsTagsAndATapPauses() throws Exception {
        View page = page(miraPlayer(0), 0);
        PlayerView video = page.findViewById(R.id.video_player_1);
        // Playback is already set to run when the page first shows, with no tap needed.
        assertTrue(video.getPlayer().getPlayWhenReady());
        // For an original sound the title reads original sound - mira_dance, which the download
        // test also uses as the file name.
        assertEquals("original sound - mira_dance", PlatformTest.text(page, R.id.song_name));
        assertEquals("Mira", PlatformTest.text(page, R.id.user_name));
        assertEquals("@mira_dance", PlatformTest.text(page, R.id.username));
        assertEquals(Arrays.asList("#dance", "#morning"), texts(page, R.id.hashtag));
        assertEquals(Arrays.asList("@leo_laughs"), texts(page, R.id.usertag));
        assertTrue(TestSupport.idleUntil(() -> ((ImageView) page.findViewById(R.id.user_profile)).getDrawable() != null));

        // The layout toggles playback: the first tap pauses and shows the play icon, and the
        // second resumes and hides it.
        page.findViewById(R.id.layout).performClick();
        assertFalse(video.getPlayer().getPlayWhenReady());
        assertEquals(View.VISIBLE, page.findViewById(R.id.play).getVisibility());
        page.findViewById(R.id.layout).performClick();
        assertTrue(video.getPlayer().getPlayWhenReady());
        assertEquals(View.GONE, page.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void tagsNameAvatarAndMentionsOpenTheirScreens() throws Exception {
        UserVideoActivity player = miraPlayer(0);
        View page = page(player, 0);
        tags(page, R.id.hashtag).get(0).performClick();
        Intent hashtag = shadowOf(player).getNextStartedActivity();
        assertEquals(HashClickActivity.class.getName(), hashtag.getComponent().getClassName());
        assertEquals("#dance", hashtag.getStringExtra("hashtag"));

        for (int id : new int[]{R.id.username, R.id.user_profile}) {
            // Clears the static user before each tap, so the check below proves that this tap set
            // it and not the one before.
            SearchUserActivity.setObject(null);
            page.findViewById(id).performClick();
            assertEquals(SearchUserActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
            // Both the handle and the avatar open the author, 6601001, which is read from the
            // static field infodata and not from an intent extra.
            assertEquals("6601001", SearchUserActivity.infodata);
        }

        // A mention opens its user through the id extra, here 6601002 for @leo_laughs, with
        // clicktag set to true.
        tags(page, R.id.usertag).get(0).performClick();
        Intent mention = shadowOf(player).getNextStartedActivity();
        assertEquals(SearchUserActivity.class.getName(), mention.getComponent().getClassName());
        assertEquals("6601002", mention.getStringExtra("id"));
        assertTrue(mention.getBooleanExtra("clicktag", false));
    }

    @Test
    public void downloadSavesTheVideoAndShareSendsIt() throws Exception {
        TestSupport.forgetFileProviderPaths();
        UserVideoActivity player = miraPlayer(0);
        View page = page(player, 0);
        // The file is named after the song title and placed in the Video Status Maker folder of
        // external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "Video Status Maker/original sound - mira_dance.mp4");
        page.findViewById(R.id.download).performClick();
        // The download counts as done when the file has content and the progress bar is hidden
        // again.
        assertTrue(TestSupport.idleUntil(() -> saved.length() > 0 && page.findViewById(R.id.progress_bar).getVisibility() == View.GONE));

        page.findViewById(R.id.share).performClick();
        // Sharing is asynchronous, so the test waits for a recorded start before taking it.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(player).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's FileProvider authority, package name plus
        // .provider, and not a file path.
        assertEquals(player.getPackageName() + ".provider", stream.getAuthority());

        // a share whose download fails (a folder now stands where the file goes) sends nothing
        assertTrue(saved.delete() && saved.mkdir());
        page.findViewById(R.id.share).performClick();
        assertTrue(TestSupport.idleUntil(() -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE));
        // null means that no activity start was recorded for the failed share.
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void pagesComeBackWhenTheScreenIsRecreated() throws Exception {
        SearchUserprofileActivity mira = PlatformTest.miraFromFeed();
        PlatformTest.row(PlatformTest.videos(mira, 3), 0).performClick();
        // Keeps the ActivityController instead of using miraPlayer, so that recreate can be called
        // on it.
        ActivityController<UserVideoActivity> player = Robolectric.buildActivity(UserVideoActivity.class, shadowOf(mira).getNextStartedActivity()).setup();
        page(player.get(), 0);
        // Recreation destroys and rebuilds the activity; the rebuilt page must show the same
        // author.
        player.recreate();
        assertEquals("@mira_dance", PlatformTest.text(page(player.get(), 0), R.id.username));
    }

    @Test
    public void endOfTheVideoFillsTheRingThenShowsTheNextPage() throws Exception {
        UserVideoActivity player = miraPlayer(0);
        View ring = page(player, 0).findViewById(R.id.replay_layout);
        // Up to 500 rounds: each advances the main looper 20 ms, runs what is already due on every
        // other looper, then sleeps 5 ms of real time so background threads progress; the loop
        // stops once the replay ring shows.
        for (int i = 0; i < 500 && ring.getVisibility() != View.VISIBLE; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idleFor(Duration.ofMillis(looper == Looper.getMainLooper() ? 20 : 0));
            }
            Thread.sleep(5);
        }
        assertEquals(View.VISIBLE, ring.getVisibility());
        LinearLayoutManager pages = (LinearLayoutManager) ((RecyclerView) player.findViewById(R.id.viewpager1)).getLayoutManager();
        // The ring appears while the first page is still fully visible; the pager moves to page 1
        // only after that.
        assertEquals(0, pages.findFirstCompletelyVisibleItemPosition());
        assertTrue(TestSupport.idleUntil(() -> {
            // Advances fake time on the main looper between checks, so that delayed work can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return pages.findFirstCompletelyVisibleItemPosition() == 1;
        }));
    }

    @Test
    public void mentionsOpenTheirUsersInTheOrderOfTheText() throws Exception {
        UserVideoActivity player = miraPlayer(1); // "Try this #dancechallenge @sana_sings @leo_laughs"
        View page = page(player, 1);
        // The caption yields one hashtag and two mentions, kept in the order of the text.
        assertEquals(Arrays.asList("#dancechallenge"), texts(page, R.id.hashtag));
        assertEquals(Arrays.asList("@sana_sings", "@leo_laughs"), texts(page, R.id.usertag));
        // Taps the second mention first, so each tag is shown to open its own user whatever the
        // order of the taps.
        tags(page, R.id.usertag).get(1).performClick();
        assertEquals("6601002", shadowOf(player).getNextStartedActivity().getStringExtra("id"));
        tags(page, R.id.usertag).get(0).performClick();
        assertEquals("6601003", shadowOf(player).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void onlyAnOriginalSoundTitleIsShown() throws Exception {
        View page = page(miraPlayer(1), 1); // music "Sunny Beat"
        // INVISIBLE, not GONE, so the title keeps its space while its text is hidden.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.song_name).getVisibility());
    }

    @Test
    public void theLastVideoOfAPageGoesOnWithTheUsersNextPage() throws Exception {
        // Sets the static user to 6601004 before building the activity, so the screen built next
        // shows omar_cooks.
        SearchUserActivity.setObject("6601004");
        SearchUserActivity omar = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        // 20 rows is a full first page; the tap opens the last row, index 19.
        PlatformTest.row(PlatformTest.videos(omar, 20), 19).performClick();
        UserVideoActivity player = PlatformTest.next(omar, UserVideoActivity.class);
        // Waits for the static list to grow to two entries, the state in which the user's next
        // page has been added, before reading page 0.
        assertTrue(TestSupport.idleUntil(() -> UserVideoActivity.userDataArrayList.size() == 2));
        View page = page(player, 0);
        // Page 0 still shows omar_cooks, so the videos that follow stay with the same user.
        assertEquals("@omar_cooks", PlatformTest.text(page, R.id.username));
        assertEquals("Omar", PlatformTest.text(page, R.id.user_name));
    }
}
