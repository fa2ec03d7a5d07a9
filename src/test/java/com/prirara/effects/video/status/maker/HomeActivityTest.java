/*
 * Checks that HomeActivity opens with exactly six tabs, labelled Feed, Trending, Popular, Love,
 * Sad and Funny in that order, with the stub server started once before the test.
 */
package com.prirara.effects.video.status.maker;

import com.google.android.material.tabs.TabLayout;
import com.prirara.effects.video.status.maker.Activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerProcess.start();
    }

    @Test
    public void startsWithFeedTrendingPopularAndCategoryTabs() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] expected = {"Feed", "Trending", "Popular", "Love", "Sad", "Funny"};
        // The count is compared first, so an extra or missing tab fails plainly before the loop
        // could index past the last tab.
        assertEquals(expected.length, tabs.getTabCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], tabs.getTabAt(i).getText().toString());
        }
    }
}
