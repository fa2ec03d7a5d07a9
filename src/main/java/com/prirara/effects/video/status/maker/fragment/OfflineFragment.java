package com.prirara.effects.video.status.maker.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.model.DownloadData;
import com.prirara.effects.video.status.maker.model.UploaData;

import java.io.File;

/**
 * Plays one video in a loop with ExoPlayer, from either a DownloadData path or an UploaData path
 * chosen by the constructor used. init builds the views and the player, PlayerEventListener
 * restarts playback when it ends, and the lifecycle methods release the player on pause so
 * onResume can rebuild it by calling init again. The share, like, profile and download controls
 * are found and wired to onClick but hidden.
 */
public class OfflineFragment extends Fragment implements View.OnClickListener {

    private static final String URl = "url";
    private static final String MY_NUM_KEY = "num";
    private static final String MY_COLOR_KEY = "color";
    /**
     * True makes init play downloadData; false makes it play uploaData.
     */
    boolean downloadvalue = false;
    private int mNum;
    private int mColor;
    private boolean shareAfterDownload = false;
    /**
     * Default objects so init has something to read whichever constructor was used.
     */
    private UploaData uploaData = new UploaData();
    private DownloadData downloadData = new DownloadData();
    private PlayerView mVideoPlayer_1;
    private SimpleExoPlayer player;
    private SpinKitView spin_kit;
    private ImageView user_profile, play;
    private ImageView like, share;
    private LinearLayout download, like_layout;
    private TextView username, usertag, currpt, song_name;
    private File file;
    private String path, title, thumbnail1,url,imgPath;
    private ProgressDialog progressDialog;
    private RelativeLayout layout;
    private boolean pause = true;

    /**
     * Used by the framework when it recreates the fragment; the pager builds its pages again with
     * their data.
     */
    public OfflineFragment() {
    }

    /**
     * Leaves downloadvalue false, so init plays uploaData.
     */
    public OfflineFragment(UploaData uploaData) {
        this.uploaData = uploaData;
    }

    /**
     * With true, init plays downloadData's path; with false it falls back to the default
     * UploaData, which plays only if its path is non-null.
     */
    public OfflineFragment(DownloadData downloadData, boolean downloadvalue) {
        this.downloadData = downloadData;
        this.downloadvalue = downloadvalue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_one, container, false);
        init(view);
        return view;
    }

    /**
     * Runs from onCreateView and again from onResume whenever the player was released, so each
     * step must bear being repeated on the same views; a new ProgressDialog is created each time.
     */
    private void init(View view) {

        usertag = view.findViewById(R.id.offtxt);
        // usertag gets text only in the upload branch; the downloaded branch leaves whatever the
        // layout holds.
        usertag.setVisibility(View.VISIBLE);
        play = view.findViewById(R.id.play);
        layout = view.findViewById(R.id.main_layout);
        like_layout = view.findViewById(R.id.like_layout);
        // Like, share, download, profile and song views are hidden in this offline view; clicks on
        // them change at most shareAfterDownload.
        like_layout.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Downloading");
        user_profile = view.findViewById(R.id.user_profile);
        user_profile.setVisibility(View.GONE);
        like = view.findViewById(R.id.like);
        share = view.findViewById(R.id.share);
        download = view.findViewById(R.id.download);
        user_profile.setOnClickListener(this);
        like.setOnClickListener(this);
        share.setOnClickListener(this);
        download.setOnClickListener(this);
        share.setVisibility(View.GONE);
        download.setVisibility(View.GONE);
        song_name = view.findViewById(R.id.song_name);
        song_name.setVisibility(View.GONE);
        currpt = view.findViewById(R.id.currpt);
        username = view.findViewById(R.id.username);
        spin_kit = view.findViewById(R.id.spin_kit);
        mVideoPlayer_1 = view.findViewById(R.id.video_player_1);

        // Any exception while building the player is swallowed, leaving the views shown without
        // playback.
        try {
            if (downloadvalue) {
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), getActivity().getString(R.string.app_name)));
                DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
                // The path string is parsed as a URI and read as one progressive file by the
                // default extractors.
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(downloadData.getPath()));
                ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).build();
                mVideoPlayer_1.setPlayer(player);
                player.prepare(mediaSource);
                // The frame fills the view whatever the video's aspect ratio, and playWhenReady
                // starts playback as soon as the source is ready.
                mVideoPlayer_1.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                player.setPlayWhenReady(true);
                // Attached after prepare; of all the states it acts only on STATE_ENDED.
                player.addListener(new PlayerEventListener());
            } else {

            // A null path leaves player unbuilt, so after a pause it stays null and onResume calls
            // init again on each resume.
            if (uploaData.getPath() != null) {
                // Name and hashtag are shown only for uploaded items.
                username.setText(uploaData.getName());
                usertag.setText(uploaData.getHashtag());
                mVideoPlayer_1.setVisibility(View.VISIBLE);
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), getActivity().getString(R.string.app_name)));
                DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uploaData.getPath()));
                ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).build();
                mVideoPlayer_1.setPlayer(player);
                player.prepare(mediaSource);
                mVideoPlayer_1.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                player.setPlayWhenReady(true);
                player.addListener(new PlayerEventListener());
            }}

        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View view) {
        // Only share has an effect, setting shareAfterDownload; like and profile clicks break at
        // once, and download has no case.
        switch (view.getId()) {
            case R.id.user_profile:
                break;

            case R.id.like:
                break;

            case R.id.share:
                shareAfterDownload = true;

                break;
        }
    }


    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // Buffering, idle and ready states are ignored.
            switch (playbackState) {
                case Player.STATE_BUFFERING:

                    break;
                case Player.STATE_ENDED:
                    // loop playback from the start
                    try {
                        // Uses the fragment's player field; exceptions are swallowed, so a failed
                        // seek just ends playback.
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                    } catch (Exception e) {

                    }
                    break;
                case Player.STATE_IDLE:

                    break;
                case Player.STATE_READY:

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // The player is released on pause and again on stop and destroy, with each call's
            // exception ignored. onResume builds it again through init.
            player.release();
            // Nulling the field is what makes onResume rebuild; if release throws, player keeps
            // its value and no rebuild happens.
            player = null;
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        // A player released by onPause is built again, so the video plays again from the start.
        super.onResume();
        if (player == null) {
            // getView returns the view made in onCreateView, so init finds the same children
            // again.
            init(getView());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // After onPause the field is normally null, so this call throws NullPointerException
            // and the catch absorbs it.
            player.release();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // As in onStop, a null player ends in the catch.
            player.release();
        } catch (Exception e) {

        }
    }


}
