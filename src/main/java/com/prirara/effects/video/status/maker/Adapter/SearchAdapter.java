/*
 * Reuses TrendingVideoAdpter's grid for title-search results and overrides playVideo, so a tap
 * hands the list and position to SearchActivity1. The parent receives the search activity as its
 * context.
 */
package com.prirara.effects.video.status.maker.Adapter;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.effects.video.status.maker.Activity.SearchActivity1;
import com.prirara.effects.video.status.maker.Models.VideoData;

import java.util.ArrayList;

/**
 * The video grid of a title search: a tapped video plays from the results.
 */
public class SearchAdapter extends TrendingVideoAdpter {

    private final SearchActivity1 searchActivity;

    public SearchAdapter(Context context, ArrayList<VideoData> arylst, SearchActivity1 searchActivity, RecyclerView recyclerView) {
        // The search activity goes to the parent as its Activity, with null as its third argument.
        super(searchActivity, arylst, null, recyclerView);
        this.searchActivity = searchActivity;
    }

    @Override
    void playVideo(ArrayList<VideoData> videoList, int position) {
        searchActivity.playVideo(videoList, position);
    }
}
