/*
 * A RecyclerView adapter that shows UserData items either as video rows or as loading-spinner
 * rows, chosen by each item's getType. A video row first shows a Glide thumbnail over a
 * VideoPlayerView. A media-player listener swaps the thumbnail and the video as playback is
 * prepared, completes, stops or fails. A tap on a row sends its adapter position to a
 * HashClickActivity or a MyUploadFragment, chosen by the value flag that the constructors set. add
 * and addAll append items to the end of the list and notify each insertion.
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
import com.prirara.effects.video.status.maker.Activity.HashClickActivity;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.fragment.MyUploadFragment;
import com.prirara.effects.video.status.maker.model.UserData;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class HashClickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private String path;
    private boolean loading;
    private boolean isLoading;
    /**
     * When true, clicks go to hashClickActivity; when false, to myUploadFragment. Only the second
     * constructor sets it, so the first constructor leaves it false.
     */
    private boolean value;
    /**
     * The constructors store the caller's list itself, so add() also grows the list the caller
     * holds.
     */
    public ArrayList<UserData> VideoList = new ArrayList<>();
    private Handler handler = new Handler();
    private String[] VideoValues;
    UserData userData;
    MyUploadFragment myUploadFragment;
    private HashClickActivity hashClickActivity;

    /**
     * Built from a MyUploadFragment, which receives row clicks through its nextuseractivity.
     */
    public HashClickAdapter(Activity context, ArrayList<UserData> VideoList, MyUploadFragment myUploadFragment) {
        this.VideoList = VideoList;
        this.context = context;
        this.myUploadFragment = myUploadFragment;
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Activity mode: the value argument decides which of the two click targets the rows use.
     */
    public HashClickAdapter(HashClickActivity context, ArrayList<UserData> VideoList, HashClickActivity hashClickActivity, boolean value) {
        this.VideoList = VideoList;
        this.context = context;
        this.hashClickActivity = hashClickActivity;
        this.value = value;
        notifyDataSetChanged();
    }

    /**
     * View type 1 inflates download_layout as a video row. Any other type from getItemViewType,
     * for example 3, inflates progress_item as a spinner row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View v2 = inflater.inflate(R.layout.download_layout, parent, false);
            viewHolder = new HashClickAdapter.ViewHolder(v2);
        } else {
            View view1 = inflater.inflate(R.layout.progress_item, parent, false);
            viewHolder = new HashClickAdapter.ProgressViewHolder(view1);
        }
        return viewHolder;
    }

    /**
     * Spinner rows only make their indicator visible. Video rows reset their visibility, load the
     * thumbnail and attach a new player listener on every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HashClickAdapter.ProgressViewHolder) {
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
        } else if (holder instanceof HashClickAdapter.ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            userData = VideoList.get(position);
            // Each bind starts with the video hidden and the thumbnail shown, so a recycled row
            // does not keep the previous item's video showing.
            viewHolder.tvVideoListingThumbnail.setVisibility(View.GONE);
            viewHolder.vid_thumb.setVisibility(View.VISIBLE);

            // Glide loads the thumbnail at 250x250 and shows placeholder_img until the load
            // finishes.
            Glide.with(context).load(VideoList.get(position).getThumnail()).apply(new RequestOptions().override(250, 250).placeholder(R.drawable.placeholder_img)).into(viewHolder.vid_thumb);

            viewHolder.tvVideoListingThumbnail.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
                @Override
                public void onVideoPreparedMainThread() {
                    // Fade the thumbnail out and back in, then hide it behind the video
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.vid_thumb, "alpha", new float[]{1, 0.3f});
                    objectAnimator.setDuration(600);
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(viewHolder.vid_thumb, "alpha", new float[]{0.3f, 1});
                    objectAnimator1.setDuration(600);
                    AnimatorSet animatorSet = new AnimatorSet();
                    // after() chains the fades: 1 to 0.3 over 600 ms, then 0.3 to 1 over 600 ms.
                    // The thumbnail is therefore hidden only after about 1200 ms.
                    animatorSet.play(objectAnimator1).after(objectAnimator);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            viewHolder.vid_thumb.setVisibility(View.GONE);
                        }
                    });
                    animatorSet.start();
                    // The video view becomes visible as the fade starts, so it is already under
                    // the thumbnail while the thumbnail fades.
                    viewHolder.tvVideoListingThumbnail.setVisibility(View.VISIBLE);
                }

                @Override
                public void onVideoSizeChangedMainThread(int width, int height) {

                }

                @Override
                public void onVideoCompletionMainThread() {
                    // On completion the thumbnail comes back over the video, as it was before
                    // playback.
                    viewHolder.vid_thumb.setVisibility(View.VISIBLE);
                    viewHolder.tvVideoListingThumbnail.setVisibility(View.GONE);
                }

                @Override
                public void onErrorMainThread(int what, int extra) {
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
            // Returning false leaves the touch unconsumed, so the row's click listener in
            // ViewHolder still fires.
            viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }


            });

        }
    }

    public ArrayList<UserData> getArrylist() {
        return VideoList;
    }

    /**
     * Each item goes through add, so a batch of 5 items sends 5 separate insert notifications.
     */
    public void addAll(List<UserData> videoThumbList1) {
        for (UserData result : videoThumbList1) {
            add(result);
        }
    }

    public void add(UserData r) {
        VideoList.add(r);
        // The new item sits at the last index; for example, after the list grows to 5, position 4
        // is reported.
        notifyItemInserted(VideoList.size() - 1);
    }

    @Override
    public int getItemCount() {

        return VideoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView vid_thumb;
        public VideoPlayerView tvVideoListingThumbnail, icon_like_main;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);


            vid_thumb = itemView.findViewById(R.id.vid_thumb);
            tvVideoListingThumbnail = (VideoPlayerView) itemView.findViewById(R.id.video_view);


            // getAdapterPosition is read when the tap happens, so the target gets the row's
            // current position rather than its position at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (value) {
                        hashClickActivity.nextuseractivity(getAdapterPosition());
                    } else {
                        myUploadFragment.nextuseractivity(getAdapterPosition());
                    }
                }
            });


        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type value is what onCreateViewHolder compares with 1.
        return VideoList.get(position).getType();
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (AVLoadingIndicatorView) v.findViewById(R.id.progressBar1);
        }
    }
}
