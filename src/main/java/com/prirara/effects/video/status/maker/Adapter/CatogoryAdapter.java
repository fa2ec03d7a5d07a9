/*
 * Reuses TrendingVideoAdpter's grid for one category page and passes null as the parent's third
 * argument. It overrides playVideo so that a tapped video's list and position go to the owning
 * CatogoryFragment, which does the playing.
 */
package com.prirara.effects.video.status.maker.Adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.effects.video.status.maker.Models.VideoData;
import com.prirara.effects.video.status.maker.fragment.CatogoryFragment;

import java.util.ArrayList;

/**
 * The video grid of a category: a tapped video plays from that category's list.
 */
public class CatogoryAdapter extends TrendingVideoAdpter {

    private final CatogoryFragment catogoryFragment;

    public CatogoryAdapter(Activity context, ArrayList<VideoData> arylst, CatogoryFragment catogoryFragment, RecyclerView recyclerView) {
        // null fills the parent's third parameter, because playback is routed through the override
        // below instead.
        super(context, arylst, null, recyclerView);
        this.catogoryFragment = catogoryFragment;
    }

    @Override
    void playVideo(ArrayList<VideoData> videoList, int position) {
        catogoryFragment.playVideo(videoList, position);
    }
}
