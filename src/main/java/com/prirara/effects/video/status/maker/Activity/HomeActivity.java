/*
 * Builds the home pager from a prebuilt list of pages. The first three are the feed, trending and
 * popular pages. Then comes one CatogoryFragment for each entry of the category_ids resource
 * array, given that id and the matching name as arguments and titled with the name. A
 * FragmentPagerAdapter serves that list and a TabLayout mirrors it. Two search buttons open
 * SearchActivity and SearchActivity1. onCreate sets the static onactivity flag, and
 * isNetworkAvailable forwards to MainActivity.
 */
package com.prirara.effects.video.status.maker.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.fragment.CatogoryFragment;
import com.prirara.effects.video.status.maker.fragment.HomeFragment;
import com.prirara.effects.video.status.maker.fragment.PopularFragment;
import com.prirara.effects.video.status.maker.fragment.TrendingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start of the app: the feed, the trending, popular and category grids in tabs, and the
 * ways to search hashtags and videos.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Static, so the value outlives this instance; onCreate sets it to true and nothing in this
     * class sets it back.
     */
    public static boolean onactivity = false;
    public static boolean isback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        onactivity = true;

        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        fragments.add(new HomeFragment());
        titles.add(getString(R.string.tab_home));
        fragments.add(new TrendingFragment());
        titles.add(getString(R.string.tab_trending));
        fragments.add(new PopularFragment());
        titles.add(getString(R.string.tab_popular));
        // The two arrays are read in step: entry i of category_names names the page for entry i of
        // category_ids. names needs at least as many entries as ids, or names[i] throws
        // ArrayIndexOutOfBoundsException.
        String[] ids = getResources().getStringArray(R.array.category_ids);
        String[] names = getResources().getStringArray(R.array.category_names);
        // Each category page gets its own Bundle holding its id under "id" and its name under
        // "catogory", set before the fragment is added to the list.
        for (int i = 0; i < ids.length; i++) {
            Bundle args = new Bundle();
            args.putString("id", ids[i]);
            args.putString("catogory", names[i]);
            CatogoryFragment fragment = new CatogoryFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
            titles.add(names[i]);
        }

        ViewPager viewPager = findViewById(R.id.viewpager);
        // Every tab keeps its page, so no grid is rebuilt from its static list.
        viewPager.setOffscreenPageLimit(fragments.size());
        // getItem returns the fragment instances made above instead of creating new ones, so page
        // i is always fragments[i] and is titled titles[i]; both lists get one add per page. With
        // two category ids, getCount is 5, and positions 3 and 4 are the categories.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per adapter page and labels each from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SearchActivity.class));
            }
        });
        findViewById(R.id.search1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SearchActivity1.class));
            }
        });
    }

    /**
     * A static pass-through to MainActivity's check, usable from any Activity without holding a
     * MainActivity.
     */
    public static boolean isNetworkAvailable(Activity context) {
        return MainActivity.isNetworkAvailable(context);
    }
}
