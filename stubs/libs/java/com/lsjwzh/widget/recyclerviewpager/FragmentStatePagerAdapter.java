// Replacement for FragmentStatePagerAdapter of the RecyclerViewPager library (com.lsjwzh), written for this project.
package com.lsjwzh.widget.recyclerviewpager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * Each page is a full-size container; the fragment that getItem returns is put into it while the
 * page is on screen and taken out (onDestroyItem) when the page goes.
 */
public abstract class FragmentStatePagerAdapter extends RecyclerView.Adapter<FragmentStatePagerAdapter.PageHolder> {

    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position, Fragment.SavedState savedState);

    public abstract void onDestroyItem(int position, Fragment fragment);

    public abstract void setActive(View newActiveView, int newActiveViewPosition);

    public abstract void deactivate(View currentView, int position);

    public abstract void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager);

    public abstract void stopPlayback(VideoPlayerManager videoPlayerManager);

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(container);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
    }

    @Override
    public void onViewAttachedToWindow(PageHolder holder) {
        holder.position = holder.getAdapterPosition();
        // Saved state is always null in this stub, so a page that comes back on screen gets a
        // fresh fragment; the library's adapter passes back the state it saved for that position.
        holder.fragment = getItem(holder.position, null);
        if (holder.fragment != null) {
            fragmentManager.beginTransaction().replace(holder.itemView.getId(), holder.fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onViewDetachedFromWindow(PageHolder holder) {
        if (holder.fragment != null) {
            // The fragment is removed here without saving its instance state first, unlike the
            // library.
            fragmentManager.beginTransaction().remove(holder.fragment).commitNowAllowingStateLoss();
            onDestroyItem(holder.position, holder.fragment);
            holder.fragment = null;
        }
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        int position;
        Fragment fragment;

        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
