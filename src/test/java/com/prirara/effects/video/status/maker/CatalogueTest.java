/*
 * Robolectric tests that drive HomeActivity's tab pager and its search screen against the stub
 * server, and check grid rows, likes, paging, loading rows and title matching. Each test builds a
 * fresh activity. The tab helper then switches the pager without animation, finds the attached
 * fragment of the asked type and returns its RecyclerView once it has items. The titles helper
 * reads the adapter's list rather than the views, so rows off screen count too. The fragments keep
 * their lists in static fields, so freshLists empties them before every test, and settle advances
 * the main looper so posted work runs.
 */
package com.prirara.effects.video.status.maker;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.prirara.effects.video.status.maker.Activity.HomeActivity;
import com.prirara.effects.video.status.maker.Activity.MainActivity;
import com.prirara.effects.video.status.maker.Activity.SearchActivity1;
import com.prirara.effects.video.status.maker.Adapter.PopularAdapter;
import com.prirara.effects.video.status.maker.Adapter.TrendingVideoAdpter;
import com.prirara.effects.video.status.maker.Models.VideoData;
import com.prirara.effects.video.status.maker.fragment.CatogoryFragment;
import com.prirara.effects.video.status.maker.fragment.PopularFragment;
import com.prirara.effects.video.status.maker.fragment.TrendingFragment;
import com.prirara.effects.video.status.maker.utils.Preferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grids of HomeActivity's tabs and the title search, on the stub server's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once, before any test of the class; every title, count and page size asserted below
        // comes from this server's catalogue.
        StubServerProcess.start();
    }

    @Before
    public void freshLists() {
        // the grids keep their lists in static fields, which outlive a test
        TrendingFragment.videoData = new ArrayList<>();
        PopularFragment.videoData = new ArrayList<>();
    }

    @Test
    public void trendingRowShowsTheMostLikedVideoAndLikeAddsOneAndTapOpensThePlayer() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Position 1 is the Trending tab, by the tab order Feed, Trending, Popular, Love, Sad,
        // Funny that HomeActivityTest asserts.
        RecyclerView grid = tab(home, 1, TrendingFragment.class);
        View row = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Parrot Says Hello", text(row, R.id.tvVideoListingName));
        assertEquals("Funny", text(row, R.id.tvtitle));
        // The view count is shown in K form with a views suffix, not as a raw number.
        assertEquals("1.5K views", text(row, R.id.tvVideoListingDuration));
        assertEquals("6000", text(row, R.id.tvlike));

        // The heart must update the row in place, start the Lottie animation and store the count,
        // and all three are checked below.
        row.findViewById(R.id.icon_like_main).performClick();
        assertEquals("6001", text(row, R.id.tvlike));
        assertTrue(((LottieAnimationView) row.findViewById(R.id.icon_like)).isAnimating());
        // The stored value is the text 6001, so the preference under the key like holds the new
        // count as a string.
        assertEquals("6001", Preferences.getTagValueStr(home, "like"));

        // Tapping the row body, not the heart, opens MainActivity; getNextStartedActivity returns
        // the intent Robolectric recorded instead of launching it.
        row.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void trendingKeepsItsVideosAfterSteppingToAFarTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<String> first = titles(tab(home, 1, TrendingFragment.class));
        for (int i = 0; i < 2; i++) {
            // Position 5 is the Funny tab, four pages away, which is beyond ViewPager's default
            // offscreen limit of one, so Trending loses its view; the loop returns twice so that a
            // list that grows or reorders on each return fails.
            tab(home, 5, CatogoryFragment.class);
            assertEquals(first, titles(tab(home, 1, TrendingFragment.class)));
        }
    }

    @Test
    public void popularGridLoadsTheNextPageAtTheEnd() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = tab(home, 2, PopularFragment.class);
        // The first page holds 20 videos; scrolling past the end must fetch the other two, for 22.
        assertEquals(20, grid.getAdapter().getItemCount());
        // 100000 pixels is far more than the grid's height, so the scroll ends at the bottom
        // whatever the row size.
        grid.scrollBy(0, 100000);
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 22));
    }

    @Test
    public void popularShowsOneLoadingRowWhileItsNextPageLoads() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = tab(home, 2, PopularFragment.class);
        // Holds the adapter's own list object so the wait below sees rows added to it later.
        List<VideoData> list = ((PopularAdapter) grid.getAdapter()).VideoList;
        grid.scrollBy(0, 100000);
        grid.scrollBy(0, 100000); // a second scroll at the end while the page is pending
        // 21 is the 20 videos plus one loading row; the second scroll while the page is pending
        // must not add another.
        assertEquals(21, grid.getAdapter().getItemCount());
        // Type 2 marks the loading row and type 1 a video row, as the wait below checks on the
        // last item.
        assertEquals(2, list.get(20).getType());
        assertTrue(TestSupport.idleUntil(() -> list.size() == 22 && list.get(21).getType() == 1));
        // 22 distinct titles means the second page added two new videos and repeated none.
        assertEquals(22, titles(grid).stream().distinct().count());
    }

    @Test
    public void trendingLoadingRowGivesWayToTheNextPageAndKeepsEveryVideo() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = tab(home, 1, TrendingFragment.class);
        List<String> first = titles(grid);
        grid.scrollBy(0, 100000);
        grid.scrollBy(0, 100000);
        // 23 here, against Popular's 21, is Trending's 22 videos plus the loading row; when the
        // empty page arrives the row goes and the count is back to 22.
        assertEquals(23, grid.getAdapter().getItemCount());
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 22)); // the next page is empty
        assertEquals(first, titles(grid));
    }

    @Test
    public void aReusedRowDoesNotShowAnotherVideosLike() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = tab(home, 1, TrendingFragment.class);
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.icon_like_main).performClick();
        // Scrolls in steps of 100 pixels, at most 50 times, until the holder that showed position
        // 0 is bound to a later position; -1, no position, also keeps the loop going.
        for (int i = 0; i < 50 && row.getAdapterPosition() <= 0; i++) {
            grid.scrollBy(0, 100); // until the grid shows the liked row's views for another video
        }
        assertTrue(row.getAdapterPosition() > 0);
        // The reused holder must show the plain heart again, with the animation view gone, and not
        // the first video's liked state.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.icon_like_main).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.icon_like).getVisibility());
    }

    @Test
    public void titleSearchListsTheMatchesAndTapPlays() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SearchActivity1 search = search(home, "rain");
        RecyclerView list = search.findViewById(R.id.album_recyclerview);
        // The list may have no adapter until the results arrive, so wait for one before reading
        // rows.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null));
        settle();
        // The query rain matches both Quiet Rain and Rain Walk Together, so matching ignores case.
        assertEquals(Arrays.asList("Quiet Rain", "Rain Walk Together"), titles(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void titleSearchPagesAtTheEnd() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // an empty search matches every title: 22, 20 to a page
        SearchActivity1 search = search(home, "");
        RecyclerView list = search.findViewById(R.id.album_recyclerview);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20));
        settle();
        list.scrollBy(0, 100000);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 22));
        // The last of the 22 is Rain Walk Together, so the second page is added after the first
        // 20.
        assertEquals("Rain Walk Together", titles(list).get(21));
    }

    @Test
    public void popularAsksForTheMostViewedFirst() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<String> titles = titles(tab(home, 2, PopularFragment.class));
        // Popular starts with Cat vs Cucumber while Trending starts with Parrot Says Hello, so the
        // two tabs order the catalogue differently.
        assertEquals("Cat vs Cucumber", titles.get(0));
        // the most liked video is the least viewed one
        assertFalse(titles.contains("Parrot Says Hello"));
    }

    @Test
    public void categorySkipsYoutubeEntries() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Position 3 is the Love tab; the grid must hold exactly these seven titles in this order,
        // so the filtered entries are dropped and the rest keep their order.
        assertEquals(Arrays.asList("Morning Coffee for Two", "Old Photographs", "Hand in Hand", "Missing You Tonight",
                "Sunset Promise", "First Letter", "Rain Walk Together"), titles(tab(home, 3, CatogoryFragment.class)));
    }

    @Test
    public void aShortPageEndsPaging() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = tab(home, 3, CatogoryFragment.class);
        // Clears the logs so that only requests made by the scroll below are seen; seven items is
        // fewer than the 20 of a full page.
        ShadowLog.clear();
        grid.scrollBy(0, 100000);
        settle();
        // CatogoryFragment logs under this tag each time it asks for a further page
        assertTrue(ShadowLog.getLogsForTag("=>>>>>").isEmpty());
    }

    @Test
    public void searchMatchesTitlesOnlyAndShowsNoDataOtherwise() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // a category's name, in no title
        SearchActivity1 search = search(home, "Sad");
        View noData = search.findViewById(R.id.no_data_txt);
        // The search runs asynchronously, so wait for the empty state, then check the list is
        // hidden rather than shown empty.
        assertTrue(TestSupport.idleUntil(() -> noData.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, search.findViewById(R.id.album_recyclerview).getVisibility());
    }

    /**
     * Returns the grid of the first attached fragment of the given type once its adapter has at
     * least one item; if no fragment of that type is attached, the thrown AssertionError fails the
     * test.
     */
    private static RecyclerView tab(HomeActivity home, int position, Class<? extends Fragment> type) throws Exception {
        // no smooth scroll: Robolectric draws no frames, so one would never end and free the far tabs
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        settle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                RecyclerView grid = f.getView().findViewById(R.id.album_recyclerview);
                assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() > 0));
                settle();
                return grid;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static SearchActivity1 search(HomeActivity home, String word) {
        home.findViewById(R.id.search1).performClick();
        // The search button's recorded intent is used to build SearchActivity1, since Robolectric
        // records started activities instead of launching them.
        SearchActivity1 search = Robolectric.buildActivity(SearchActivity1.class, shadowOf(home).getNextStartedActivity()).setup().get();
        EditText box = search.findViewById(R.id.editTextSearch);
        box.setText(word);
        // Fires the keyboard's search action on the box, as a user pressing search would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    private static List<String> titles(RecyclerView grid) {
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // Any adapter that is not a PopularAdapter is cast to TrendingVideoAdpter; an adapter of
        // another type fails here with a ClassCastException.
        List<VideoData> list = adapter instanceof PopularAdapter ? ((PopularAdapter) adapter).VideoList : ((TrendingVideoAdpter) adapter).VideoList;
        List<String> titles = new ArrayList<>();
        for (VideoData v : list) {
            titles.add(v.getTitle());
        }
        return titles;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void settle() {
        // Advances only the main looper, by 500 ms of fake time, so work posted or delayed within
        // that span runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
