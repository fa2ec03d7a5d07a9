/*
 * Fills a RecyclerView with thumbnails of local video files in one of two modes that the
 * constructor picks. The first constructor shows DownloadData items and reports taps to a
 * DownloadFragment. The second shows UploaData items and reports taps to a MyUploadFragment, with
 * the upload flag choosing that mode. Binding makes a mini thumbnail from the item's file path and
 * shows a placeholder drawable when none can be made. The upload flag decides which list
 * getItemCount, binding and clicks read, so it must match the list that was supplied.
 */
package com.prirara.effects.video.status.maker.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.fragment.DownloadFragment;
import com.prirara.effects.video.status.maker.fragment.MyUploadFragment;
import com.prirara.effects.video.status.maker.model.DownloadData;
import com.prirara.effects.video.status.maker.model.UploaData;
import com.prirara.effects.video.status.maker.utils.Utility;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only while upload is false; the first constructor replaces this empty default with the
     * caller's list.
     */
    public List<DownloadData> VideoList = new ArrayList<>();
    SharedPreferences prefs;
    private String[] VideoValues;
    private Activity context;

    private Handler handler = new Handler();
    String[] fileList = null;
    private String path;
    private ArrayList<UploaData> uploaData = new ArrayList<>();
    /**
     * Defaults to false, so only the second constructor can switch the adapter to upload mode.
     */
    private boolean upload;
    private MyUploadFragment myUploadFragment;
    DownloadFragment downloadFragment;
    private boolean loading;
    private boolean isLoading;


    /**
     * Download mode: uploaData stays empty and myUploadFragment stays null, which is harmless
     * because upload stays false.
     */
    public DownloadAdapter(Activity context, ArrayList<DownloadData> videoList, DownloadFragment downloadFragment) {

        this.VideoList = videoList;
        this.context = context;
        this.downloadFragment = downloadFragment;
        notifyDataSetChanged();
    }

    /**
     * Upload mode: VideoList stays empty and downloadFragment stays null, so passing false for
     * upload yields a count of zero and no rows.
     */
    public DownloadAdapter(FragmentActivity context, MyUploadFragment myUploadFragment, ArrayList<UploaData> uploaData, boolean upload) {

        this.context = context;
        this.uploaData = uploaData;
        this.upload = upload;
        this.myUploadFragment = myUploadFragment;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both modes share one row layout; passing false for attachToRoot leaves adding the view
        // to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_layout, parent, false);
        return new ViewHolder(view);

    }


    Gson gson = new Gson();

    Type type = new TypeToken<ArrayList<String>>() {
    }.getType();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;

        if (upload) {
            // An empty upload list skips thumbnail work entirely; with a count of zero, binding is
            // not normally reached anyway.
            if (uploaData.size() != 0) {
                // The frame is decoded from the file during binding, so each bind reads the video;
                // null comes back when the file cannot be decoded.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(uploaData.get(position).getPath(),
                        android.provider.MediaStore.Video.Thumbnails.MINI_KIND);

                if (bitmap==null){
                    // The placeholder also replaces any bitmap left on a recycled holder from an
                    // earlier row.
                    viewHolder.vid_thumb.setImageResource(R.drawable.background_search);

                }else {
                    // The target keeps the holder captured here; a late result for a holder
                    // recycled to another position is dropped.
                    Glide.with(context).asBitmap().load(bitmap).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap >transition) {
                            if (viewHolder.getAdapterPosition() == position) {
                                viewHolder.vid_thumb.setImageBitmap(resource);
                            }
                        }
                    });
                }

            }
        } else {
            // The DownloadData branch has no empty-list guard, so it relies on getItemCount
            // keeping position within VideoList.
            DownloadData linkModel = VideoList.get(position);

            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(linkModel.getPath(),
                    android.provider.MediaStore.Video.Thumbnails.MINI_KIND);

            if (bitmap==null){
                viewHolder.vid_thumb.setImageResource(R.drawable.background_search);

            }else {
                // Same guarded load as the upload branch: a result is applied only if the holder
                // still sits at the position it was bound for.
                Glide.with(context).asBitmap().load(bitmap).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap >transition) {
                        if (viewHolder.getAdapterPosition() == position) {
                            viewHolder.vid_thumb.setImageBitmap(resource);
                        }
                    }
                });
            }


            File file = new File(linkModel.getPath());
            if (VideoList.size() != 0) {
                Utility.getFileSize(file.length()).equalsIgnoreCase("0");
            }
        }
        // The listener looks the item up again when tapped, using the position captured at bind
        // time. A null path makes the tap do nothing; otherwise the owning fragment receives that
        // position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (upload) {
                    if (uploaData.get(position).getPath() != null) {
                        myUploadFragment.offlineactivity(position);
                    }
                } else {
                    if (VideoList.get(position).getPath() != null) {
                        downloadFragment.offlineactivity(position);
                    }
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // The same flag as in binding, so the count always describes the list that binding and
        // clicks index into.
        if (upload) {
            return uploaData.size();
        } else {
            return VideoList.size();
        }

    }

    /**
     * Binding writes only vid_thumb; the player view is looked up here but not set by this
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private VideoPlayerManager<MetaData> mVideoPlayerManager;
        public VideoPlayerView tvVideoListingThumbnail;
        public ImageView vid_thumb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views come from download_layout by id, so the layout must contain video_view
            // and vid_thumb.
            tvVideoListingThumbnail = (VideoPlayerView) itemView.findViewById(R.id.video_view);
            vid_thumb = (ImageView) itemView.findViewById(R.id.vid_thumb);
        }
    }


}
