/*
 * Lists a user's uploaded videos as RecyclerView rows that first show a still thumbnail and then
 * switch to an inline video player once playback is prepared. The adapter serves either
 * MyUploadFragment or SearchdataActivity, one per constructor, and the value flag decides which of
 * them receives row clicks. Rows whose data type is 1 become video rows, and every other type
 * becomes a loading spinner. Appending through add or addAll notifies each inserted position
 * separately.
 */
package com.prirara.effects.video.status.maker.Adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prirara.effects.video.status.maker.Activity.SearchdataActivity;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.fragment.MyUploadFragment;
import com.prirara.effects.video.status.maker.model.UserData;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is shared with the caller by reference. Each entry's getType() selects its row
     * kind.
     */
    public ArrayList<UserData> VideoList = new ArrayList<>();

    UserData userData;

    private Activity context;
    MyUploadFragment myUploadFragment;
    private Handler handler = new Handler();
    private String path;
    private boolean loading;

    private boolean isLoading;
    private SearchdataActivity searchdataActivity;
    /**
     * When true, clicks go to searchdataActivity. When false, they go to myUploadFragment.
     */
    private boolean value;
    private String[] VideoValues;

    /**
     * This constructor leaves value false, so row clicks are delivered to myUploadFragment.
     */
    public UserAdapter(Activity context, ArrayList<UserData> arylst, MyUploadFragment myUploadFragment) {

        this.VideoList = arylst;
        this.context = context;
        this.myUploadFragment = myUploadFragment;
        notifyDataSetChanged();
        isLoading = false;

    }
    /**
     * Used from search. Pass value as true so clicks reach searchdataActivity, because this
     * constructor leaves myUploadFragment unset.
     */
    public UserAdapter(SearchdataActivity context, ArrayList<UserData> arylst, SearchdataActivity searchdataActivity, boolean value) {

        this.VideoList = arylst;
        this.context = context;
        this.searchdataActivity = searchdataActivity;
        this.value = value;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // Only type 1 gets the video layout. Every other type is shown as a spinner.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.download_layout, parent, false);
            viewHolder = new ViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
        } else if (holder instanceof ViewHolder) {

            final ViewHolder viewHolder = ((ViewHolder) holder);
             userData = VideoList.get(position);
            // Each bind starts with the player hidden and the still image shown, so a recycled row
            // doesn't keep the previous video on screen.
            viewHolder.tvVideoListingThumbnail.setVisibility(View.GONE);
            viewHolder.vid_thumb.setVisibility(View.VISIBLE);
            // Thumbnails are decoded at 250x250 pixels and show the placeholder while loading.
            RequestOptions requestOptions = new RequestOptions()
                    .override(250, 250)
                    .placeholder(R.drawable.placeholder_img);
            Glide
                    .with(context)
                    .load(VideoList.get(position).getThumnail())
                    .apply(requestOptions)
                    .into(viewHolder.vid_thumb);


            viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View view, MotionEvent motionEvent) {
                    // Returning false doesn't consume the touch, so the row's click listener still
                    // fires.
                    return false;
                }
            });

            // These callbacks run on the main thread, so they can change view visibility directly.
            viewHolder.tvVideoListingThumbnail.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
                @Override
                public void onVideoPreparedMainThread() {
                    // The thumbnail fades from full opacity to 0.3 over 600 ms and back to 1 over
                    // another 600 ms. The end listener then hides it, about 1200 ms after
                    // preparation.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.vid_thumb, "alpha", new float[]{1f, 0.3f});
                    objectAnimator.setDuration(600);
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(viewHolder.vid_thumb, "alpha", new float[]{0.3f, 1.0f});
                    objectAnimator2.setDuration(600);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(objectAnimator2).after(objectAnimator);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            viewHolder.vid_thumb.setVisibility(View.GONE);
                        }
                    });

                    animatorSet.start();
                    // The player is shown right away, while the thumbnail above it is still
                    // fading.
                    viewHolder.tvVideoListingThumbnail.setVisibility(View.VISIBLE);
                }

                @Override
                public void onVideoSizeChangedMainThread(int width, int height) {

                }

                @Override
                public void onVideoCompletionMainThread() {
                    // When playback completes, the row goes back to the still thumbnail.
                    viewHolder.vid_thumb.setVisibility(View.VISIBLE);
                    viewHolder.tvVideoListingThumbnail.setVisibility(View.GONE);

                }

                @Override
                public void onErrorMainThread(int what, int extra) {
                    // On error or stop the player view stays visible. Only completion brings the
                    // thumbnail back.
                    viewHolder.tvVideoListingThumbnail.setVisibility(View.VISIBLE);

                }

                @Override
                public void onBufferingUpdateMainThread(int percent) {

                }

                @Override
                public void onVideoStoppedMainThread() {
                    viewHolder.tvVideoListingThumbnail.setVisibility(View.VISIBLE);

                }
            });
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller skip adapter notifications.
     */
    public ArrayList<UserData> getArrylist() {


        return VideoList;
    }

    public void addAll(List<UserData> users) {
        for (UserData user : users) {
            add(user);
        }
    }

    /**
     * Notifies only the new last index, e.g. a list that grows to 5 items reports an insert at 4.
     */
    public void add(UserData user) {
        VideoList.add(user);
        notifyItemInserted(VideoList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return VideoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes entirely from the data's type field.
        return VideoList.get(position).getType();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public VideoPlayerView tvVideoListingThumbnail;
        public VideoPlayerView icon_like_main;
        private ImageView vid_thumb;
        public ViewHolder(View view) {
            super(view);

            vid_thumb = view.findViewById(R.id.vid_thumb);
            tvVideoListingThumbnail = (VideoPlayerView) view.findViewById(R.id.video_view);

            // The click goes to whichever host the value flag selects, passing the current adapter
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (value){
                        searchdataActivity.nextuseractivity(getAdapterPosition());
                    }else {
                        myUploadFragment.nextuseractivity(getAdapterPosition());                    }

                }
            });
        }
    }


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = (AVLoadingIndicatorView) view.findViewById(R.id.progressBar1);
        }
    }

}
