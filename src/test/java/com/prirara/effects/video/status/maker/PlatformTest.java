/*
 * Drives the app's search, hashtag, challenge, profile and feed screens under Robolectric against
 * the stub server, checking what each shows and which screen it starts. Each test builds a
 * starting activity and clicks its views. It then follows the started intent with next, which
 * asserts the target class and builds the new activity from that same intent, so its extras carry
 * over. Replies arrive asynchronously, so list contents are read only after TestSupport.idleUntil
 * sees the expected count. The stub server is started before any test of the class runs.
 */
package com.prirara.effects.video.status.maker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prirara.effects.video.status.maker.Activity.HashClickActivity;
import com.prirara.effects.video.status.maker.Activity.HomeActivity;
import com.prirara.effects.video.status.maker.Activity.MainActivity;
import com.prirara.effects.video.status.maker.Activity.SearchActivity;
import com.prirara.effects.video.status.maker.Activity.SearchUserActivity;
import com.prirara.effects.video.status.maker.Activity.SearchUserprofileActivity;
import com.prirara.effects.video.status.maker.Activity.SearchdataActivity;
import com.prirara.effects.video.status.maker.Activity.UserProfileActivity;
import com.prirara.effects.video.status.maker.Activity.UserVideoActivity;
import com.prirara.effects.video.status.maker.fragment.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The short-video platform's screens as a user reaches them: hashtag search, a challenge's and a
 * hashtag's videos, user profiles and the feed, with data from the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // StubServerProcess.start returns at once if the server was already started in this JVM,
        // so each test class can call it.
        StubServerProcess.start();
    }

    /** Builds the activity that the given one started last, with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so the same click cannot
        // be followed twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start, resume and visible, so the returned
        // screen has its views laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View row(RecyclerView list, int position) throws Exception {
        // RecyclerView only holds view holders for laid-out positions, so the list scrolls first
        // and waits until the holder for position exists; an off-screen row would otherwise give
        // null.
        list.scrollToPosition(position);
        assertTrue(TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        // Throws ClassCastException if id names a view that is not a TextView, and
        // NullPointerException if root holds no such view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> rows(RecyclerView list) throws Exception {
        List<String> names = new ArrayList<>();
        // Reads each row's cat_name in adapter order; every row is scrolled into view first, so
        // lists longer than the screen are read whole.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.cat_name));
        }
        return names;
    }

    static void search(EditText box, String word) {
        box.setText(word);
        // Sets the query, then sends IME_ACTION_SEARCH to the box, as the keyboard's search key
        // does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The feed tab of HomeActivity, once its cards have loaded. */
    static RecyclerView feed(HomeActivity home) throws Exception {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                // The HomeFragment's root view is itself the card list, so it is cast directly.
                RecyclerView cards = (RecyclerView) f.getView();
                // Returns only once at least one card is bound, so callers can read row 0 at once.
                assertTrue(TestSupport.idleUntil(() -> cards.getAdapter().getItemCount() > 0));
                return cards;
            }
        }
        // Reached only when no HomeFragment is attached to the activity.
        throw new AssertionError("no feed tab");
    }

    /** The videos tab (MyUploadFragment) of a profile screen, once the first page has loaded. */
    static RecyclerView videos(FragmentActivity profile, int count) throws Exception {
        ViewPager pager = profile.findViewById(R.id.viewpager);
        // Neither the pager's adapter nor a page holding album_recyclerview need exist right after
        // setup, so both are waited for.
        assertTrue(TestSupport.idleUntil(() -> pager.getAdapter() != null && pager.findViewById(R.id.album_recyclerview) != null));
        RecyclerView grid = pager.findViewById(R.id.album_recyclerview);
        // Waits for exactly count items, so a page that ends with another number fails the test
        // here.
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == count));
        return grid;
    }

    /** HomeActivity, the feed's first card (mira_dance), her profile. */
    static SearchUserprofileActivity miraFromFeed() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicking the first card starts its author's profile, which next then builds.
        row(feed(home), 0).performClick();
        return next(home, SearchUserprofileActivity.class);
    }

    @Test
    public void hashtagSearchListsBuiltInAndMatchingTagsAndOpensTheChallenge() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.search).performClick();
        SearchActivity search = next(home, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.listview);
        // Before any query the search screen lists 12 rows, row 0 reading "#  Challenge" with two
        // spaces after the #.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("#  Challenge", text(row(list, 0), R.id.cat_name));

        row(list, 0).performClick();
        // Tapping the Challenge row swaps the list for the challenges from the server, here one
        // row.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(Arrays.asList("#  dancechallenge"), rows(list));

        search(search.findViewById(R.id.editTextSearch), "danc");
        // "danc" matches two tags, listed dance before dancechallenge.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(Arrays.asList("#  dance", "#  dancechallenge"), rows(list));
        row(list, 0).performClick();
        // The tag screen is not built; only the intent is checked, with the tag's id and its name
        // without the # sign.
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchdataActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5001", intent.getStringExtra("id"));
        assertEquals("dance", intent.getStringExtra("hashtag"));
    }

    @Test
    public void searchTabListsMatchingTagsAndOpensTheChallenge() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search button switches MainActivity to its search view in place, so the test waits
        // for listview to appear rather than for a new activity.
        main.findViewById(R.id.search).performClick();
        assertTrue(TestSupport.idleUntil(() -> main.findViewById(R.id.listview) != null));
        search(main.findViewById(R.id.editTextSearch), "cook");
        RecyclerView list = main.findViewById(R.id.listview);
        // The list may get its adapter only when the reply arrives, so the adapter and the count
        // are both waited for.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        assertEquals(Arrays.asList("#  cooking"), rows(list));
        row(list, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchdataActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5008", intent.getStringExtra("id"));
        assertEquals("cooking", intent.getStringExtra("hashtag"));
    }

    @Test
    public void searchTabLeftBeforeTheReplyComes() throws Exception {
        // The controller is kept so the activity can be taken down while the request is still in
        // flight.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.search).performClick();
        assertTrue(TestSupport.idleUntil(() -> main.findViewById(R.id.listview) != null));
        search(main.findViewById(R.id.editTextSearch), "cook");
        // The screen is destroyed right after the query goes out, before the main looper has run
        // the reply.
        controller.pause().stop().destroy();
        for (int i = 0; i < 100; i++) { // the reply comes after the screen has gone and must not throw
            // Each pass runs the queued main-thread work, then sleeps so a reply from a background
            // thread can be posted; about two seconds in all. An exception thrown by a handler
            // while idling fails the test.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void challengeShowsItsVideosPagesAndPlaysOnWithThem() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.search).performClick();
        SearchActivity search = next(home, SearchActivity.class);
        search(search.findViewById(R.id.editTextSearch), "cook");
        RecyclerView list = search.findViewById(R.id.listview);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        row(list, 0).performClick();
        SearchdataActivity challenge = next(search, SearchdataActivity.class);
        // The challenge screen titles itself with the tag and a leading #.
        assertEquals("#cooking", text(challenge.getWindow().getDecorView(), R.id.tag));
        RecyclerView grid = challenge.findViewById(R.id.album_recyclerview);
        // The first page of the challenge holds 20 videos.
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 20));

        // Row 19 is the last video of the 20-video first page.
        row(grid, 19).performClick();
        UserVideoActivity player = next(challenge, UserVideoActivity.class);
        // The last video of the page: the player goes on with the challenge's next page.
        assertTrue(TestSupport.idleUntil(() -> UserVideoActivity.userDataArrayList.size() == 2));
        assertEquals("#cooking", PlatformPlayerTest.texts(PlatformPlayerTest.page(player, 0), R.id.hashtag).get(0));

        // Row 0 is shown first so the grid is laid out. A scroll far past its end then loads the
        // next page: 20 videos plus the 2 of page two make 22.
        row(grid, 0);
        grid.scrollBy(0, 100000);
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 22));
    }

    @Test
    public void hashtagScreenShowsItsVideosAndOpensThePlayerInHashtagMode() throws Exception {
        UserVideoActivity player = PlatformPlayerTest.miraPlayer(0);
        // The first hashtag view on the first page of the player from
        // PlatformPlayerTest.miraPlayer(0) is tapped.
        PlatformPlayerTest.tags(PlatformPlayerTest.page(player, 0), R.id.hashtag).get(0).performClick();
        HashClickActivity hash = next(player, HashClickActivity.class);
        assertEquals("#dance", text(hash.getWindow().getDecorView(), R.id.tag));
        RecyclerView grid = hash.findViewById(R.id.album_recyclerview);
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 2));

        // Each tap on fav_layout flips the label, first to Favorite, then back to Add to
        // Favorites.
        hash.findViewById(R.id.fav_layout).performClick();
        assertEquals("Favorite", text(hash.getWindow().getDecorView(), R.id.fav));
        hash.findViewById(R.id.fav_layout).performClick();
        assertEquals("Add to Favorites", text(hash.getWindow().getDecorView(), R.id.fav));

        row(grid, 0).performClick();
        // peekNextStartedActivity leaves the intent queued, so next can still consume it and build
        // the player from it.
        Intent intent = shadowOf(hash).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra("fromhash", false));
        assertEquals("#dance", intent.getStringExtra("hashtagnew"));
        // In hashtag mode the player's first page shows the uploader of the grid's first video.
        assertEquals("@mira_dance", text(PlatformPlayerTest.page(next(hash, UserVideoActivity.class), 0), R.id.username));
    }

    @Test
    public void hashtagScreenPagesAtTheEndOfItsGrid() throws Exception {
        // Built straight from an intent whose hashtag extra keeps its # sign.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HashClickActivity.class).putExtra("hashtag", "#cooking");
        HashClickActivity hash = Robolectric.buildActivity(HashClickActivity.class, intent).setup().get();
        RecyclerView grid = hash.findViewById(R.id.album_recyclerview);
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 20));
        // Scrolling past the end of the 20-video page loads two more, giving 22.
        grid.scrollBy(0, 100000);
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 22));
    }

    @Test
    public void userScreenShowsTheProfileFollowShareAndVideos() throws Exception {
        UserVideoActivity player = PlatformPlayerTest.miraPlayer(0);
        PlatformPlayerTest.page(player, 0).findViewById(R.id.username).performClick();
        SearchUserActivity user = next(player, SearchUserActivity.class);
        // This profile has 3 videos.
        RecyclerView grid = videos(user, 3);
        View screen = user.getWindow().getDecorView();
        assertEquals("mira_dance", text(screen, R.id.username));
        // On this screen username holds the handle and txt_user the numeric id; the profile opened
        // from the feed shows the handle in txt_user and the display name in username.
        assertEquals("6601001", text(screen, R.id.txt_user));
        assertEquals("Dance every morning", text(screen, R.id.bio));
        // The like count is shown abbreviated, as 23.6K.
        assertEquals("23.6K", text(screen, R.id.like));
        assertEquals("2", text(screen, R.id.fans));
        assertEquals("2", text(screen, R.id.following));

        // Each tap on follow_btn flips its text, first to Following, then back to Follow.
        user.findViewById(R.id.follow_btn).performClick();
        assertEquals("Following", text(screen, R.id.follow_btn_txt));
        user.findViewById(R.id.follow_btn).performClick();
        assertEquals("Follow", text(screen, R.id.follow_btn_txt));

        // More opens an AlertDialog; its positive button leads to a share chooser, which is
        // started once the looper has run.
        user.findViewById(R.id.more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(user).getNextStartedActivity().getAction());

        // Tapping the third video starts the player with the user's id and the tapped position 2
        // in the path extra.
        row(grid, 2).performClick();
        Intent intent = shadowOf(user).getNextStartedActivity();
        assertEquals(UserVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6601001", intent.getStringExtra("id"));
        assertEquals(2, intent.getIntExtra("path", -1));
    }

    @Test
    public void userScreenPagesItsVideosAtTheEnd() throws Exception {
        // The screen is built without an intent, so the user id goes in first through this static
        // setter.
        SearchUserActivity.setObject("6601004");
        SearchUserActivity user = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        RecyclerView grid = videos(user, 20);
        NestedScrollView scroll = user.findViewById(R.id.nestedScrollView);
        // The grid sits inside a NestedScrollView, so paging is triggered by scrolling the outer
        // view, not the grid.
        scroll.scrollTo(0, 100000);
        // the grid shows the loading footer below its videos until the next page comes
        assertEquals(21, grid.getAdapter().getItemCount());
        // View type 2 is the footer row at position 20, just after the 20 videos. Once page two
        // arrives, position 20 holds a video of type 1 and the count is 20 + 2 = 22.
        assertEquals(2, grid.getAdapter().getItemViewType(20));
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 22));
        assertEquals(1, grid.getAdapter().getItemViewType(20));
    }

    @Test
    public void profileOfUserIdOrOfATappedId() throws Exception {
        // Without clicktag, the profile shown is the one in user_id.
        Intent byUserId = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("user_id", "6601002");
        UserProfileActivity leo = Robolectric.buildActivity(UserProfileActivity.class, byUserId).setup().get();
        videos(leo, 3);
        assertEquals("Leo", text(leo.getWindow().getDecorView(), R.id.username));
        assertEquals("6601002", text(leo.getWindow().getDecorView(), R.id.txt_user));
        assertEquals("Pranks and laughs", text(leo.getWindow().getDecorView(), R.id.bio));

        // With clicktag true, id1 is used over user_id, so the screen shows Sana (6601003) and not
        // Leo.
        Intent byTag = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("id1", "6601003").putExtra("clicktag", true).putExtra("user_id", "6601002");
        UserProfileActivity sana = Robolectric.buildActivity(UserProfileActivity.class, byTag).setup().get();
        videos(sana, 3);
        assertEquals("Sana", text(sana.getWindow().getDecorView(), R.id.username));
    }

    @Test
    public void feedShowsCardsWithLikesAndOpensTheAuthorsProfile() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView cards = feed(home);
        assertEquals(7, cards.getAdapter().getItemCount()); // six videos and the spinner row at 2
        assertEquals("@Mira", text(row(cards, 0), R.id.name));
        assertEquals("@Leo", text(row(cards, 1), R.id.name));
        // Row 2 is the spinner row, so the third author appears at row 3.
        assertEquals("@Sana", text(row(cards, 3), R.id.name));

        row(cards, 0).findViewById(R.id.like_btn).performClick();
        // The holder is fetched again on each poll, because the card can be rebound after the
        // like; liking shows icon_like, and tapping icon_like brings like_btn back.
        assertTrue(TestSupport.idleUntil(() -> cards.findViewHolderForAdapterPosition(0) != null
                && cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_like).getVisibility() == View.VISIBLE));
        row(cards, 0).findViewById(R.id.icon_like).performClick();
        assertTrue(TestSupport.idleUntil(() -> cards.findViewHolderForAdapterPosition(0) != null
                && cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like_btn).getVisibility() == View.VISIBLE));

        row(cards, 0).performClick();
        SearchUserprofileActivity mira = next(home, SearchUserprofileActivity.class);
        View screen = mira.getWindow().getDecorView();
        assertEquals("mira_dance", text(screen, R.id.txt_user));
        assertEquals("Mira", text(screen, R.id.username));
        assertEquals("Dance every morning", text(screen, R.id.bio));
        // The like count is read only after the videos tab has loaded.
        videos(mira, 3);
        assertEquals("23.6K", text(screen, R.id.like));
    }

    @Test
    public void unknownUserShowsAnEmptyProfile() throws Exception {
        // An id for which the stub has no user.
        SearchUserActivity.setObject("999");
        SearchUserActivity user = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        for (int i = 0; i < 100; i++) { // the reply has come and gone through setData
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // With no user data the pager gets no adapter and the name stays empty, yet the screen
        // stays open rather than finishing.
        assertNull(((ViewPager) user.findViewById(R.id.viewpager)).getAdapter());
        assertEquals("", text(user.getWindow().getDecorView(), R.id.username));
        assertFalse(user.isFinishing());
    }
}
