/*
 * Shows one full-screen video page of a feed and lets the user save or share that video. The
 * VideoData passed in supplies the thumbnail, title and video URL. ExoPlayer plays the video, and
 * a tap toggles pause. When playback ends, a replay ring fills, and 4000 ms later MainActivity is
 * asked to show the next page unless replay was tapped. The share and download buttons both
 * resolve redirects with getFinalURL and then run DownloadFile, which writes an .mp4 under
 * external storage, registers it in MediaStore and, for share, opens a chooser. The player is
 * released in onPause, onStop and onDestroy, and is rebuilt in onResume and onActivityResult,
 * coordinated through static flags in MainActivity.
 */
package com.prirara.effects.video.status.maker.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.NetworkOnMainThreadException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.prirara.effects.video.status.maker.Activity.HashClickActivity;
import com.prirara.effects.video.status.maker.Activity.MainActivity;
import com.prirara.effects.video.status.maker.Activity.UserProfileActivity;
import com.prirara.effects.video.status.maker.Models.VideoData;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.progressbutton.ProgressImageView;
import com.prirara.effects.video.status.maker.utils.TagView;
import com.prirara.effects.video.status.maker.utils.TagView1;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Implementing View.OnClickListener lets the profile, like, share and download views share the
 * single onClick below, which tells them apart by view id.
 */
public class FragmentOne extends Fragment implements View.OnClickListener {
    private DefaultTrackSelector trackSelector;
    private PlayerView mVideoPlayer_1;
    private SimpleExoPlayer player;
    private ImageView user_profile, like, share;
    private LinearLayout download;
    private boolean shareAfterDownload = false;
    ImageView image;
    private File file;
    private TextView song_name;
    private TextView username;
    private String path;
    private String counterlimit = "0";
    private Handler handler;
    private boolean playerReleased = false;
    AnimatorSet mAnimationSet;
    private ImageView replay;
    private boolean playing = true;
    private int pStatus = 0;
    private String weburl;
    private String url;
    private TextView user_name;
    /**
     * Page index of this fragment in the feed; when playback ends, MainActivity is asked to show
     * scrollpos + 1.
     */
    int scrollpos = 0;
    private SpinKitView spin_kit;
    private Runnable runnable;
    private MediaSource mediaSource;
    private DataSource.Factory mediaDataSourceFactory;
    private ExoTrackSelection.Factory videoTrackSelectionFactory;
    private DefaultBandwidthMeter bandwidthMeter;
    private DefaultExtractorsFactory extractorsFactory;
    private NumberProgressBar progressBar;
    private ArrayList<String> tags = new ArrayList<>();
    private TagView1 usertag;
    Animation aniRotate;
    private boolean stopstart = false;
    private String hashmore;
    private ProgressImageView progressview;
    /**
     * Fill level of the replay ring, from 0 to 100, advanced by progress() in steps of 2.
     */
    private int progressStatus = 0;
    private TagView hashtag;
    private RelativeLayout replay_layout;
    /**
     * Static, so every FragmentOne instance sees the same value: true while the profile screen
     * opened from here is up, and cleared when result 101 comes back.
     */
    public static boolean nextfrag = false;
    public static boolean nextplayback = false;
    private ProgressDialog progressDialog;
    /**
     * An instance built with the no-arg constructor keeps this default object, so the video path
     * and title read in init come from an empty model.
     */
    private VideoData infodata = new VideoData();
    private RelativeLayout layout;
    private ImageView play;
    private String imgPath;
    private static final String MY_NUM_KEY = "num";
    private static final String MY_COLOR_KEY = "color";
    private static final String URl = "url";
    private int mColor;
    private int mNum;
    ObjectAnimator fadeOut;
    ObjectAnimator fadeIn;


    /**
     * Model and position are kept only in fields, not in an arguments Bundle, so they exist only
     * for instances created through this constructor.
     */
    @SuppressLint("ValidFragment")
    public FragmentOne(VideoData infodata, int scrollpos) {
        this.infodata = infodata;
        this.scrollpos = scrollpos;
    }

    public FragmentOne() {

    }

    Activity activity;

    /**
     * Despite the name this is an ordinary void method, not a constructor, so the activity field
     * is set only when it is called explicitly; getuser uses that field as its Intent context.
     */
    public void FragmentOne(Activity activity) {
        this.activity = activity;
    }


    /**
     * Assigned in onAttach from the host activity.
     */
    protected Activity activity1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    private String response;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is followed by init, which binds every view and builds and starts the player
        // before the root is returned.
        View rootView = inflater.inflate(R.layout.fragment_one, container, false);

        init(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity1 = activity;

    }

    private String title, thumbnail1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is only created by progress(), which runs after the video has ended once, so it
        // is still null for a page that never finished.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // player is null if init failed before building it; the catch swallows that case and any
        // failure from release.
        try {
            player.release();
        } catch (Exception e) {

        }
    }

    private void init(View rootView) {
        progressview = (ProgressImageView) rootView.findViewById(R.id.progressview);
        replay_layout = (RelativeLayout) rootView.findViewById(R.id.replay_layout);
        replay = (ImageView) rootView.findViewById(R.id.replay);
        user_name = (TextView) rootView.findViewById(R.id.user_name);
        layout = (RelativeLayout) rootView.findViewById(R.id.layout);
        progressBar = (NumberProgressBar) rootView.findViewById(R.id.progress_bar);
        image = (ImageView) rootView.findViewById(R.id.image);
        // The thumbnail sits in the image view while the video loads; Glide scales it to 400 by
        // 400 and disk-caches both the source and the resized result.
        Glide.with(getActivity()).load(infodata.getThumbnail()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(400, 400)).into(image);

        mVideoPlayer_1 = (PlayerView) rootView.findViewById(R.id.video_player_1);

        image.setVisibility(View.VISIBLE);
        mVideoPlayer_1.setVisibility(View.VISIBLE);
        user_name.setVisibility(View.GONE);

        // Any exception from here to the end of init is swallowed, so one failure leaves every
        // later view unbound and its listener unset.
        try {
            if (infodata != null) {
            } else {
                user_name.setVisibility(View.GONE);
            }
            extractorsFactory = new DefaultExtractorsFactory();
            // The user agent is built from the app name, and the progressive source reads the
            // whole file from one URI rather than an adaptive stream.
            mediaDataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), getActivity().getString(R.string.app_name)));
            bandwidthMeter = new DefaultBandwidthMeter();
            mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(infodata.getReal_videopath()));
            videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            // Kept in a field because onResume and onActivityResult pass this same selector to the
            // players they rebuild.
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).build();
            mVideoPlayer_1.setPlayer(player);
            // The source is prepared first, and playWhenReady true then starts playback as soon as
            // enough data is buffered.
            player.prepare(mediaSource);
            // FILL stretches the view to its frame while the scaling mode crops the video to fill
            // it, so no letterbox bars show.
            mVideoPlayer_1.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            player.setPlayWhenReady(true);
            player.addListener(new PlayerEventListener());
            play = (ImageView) rootView.findViewById(R.id.play);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // playing is true while the video plays. A tap toggles playWhenReady and
                    // shows or hides the play icon to match.
                    if (playing == true) {
                        playing = false;
                        player.setPlayWhenReady(false);
                        play.setVisibility(View.VISIBLE);
                    } else {
                        playing = true;
                        play.setVisibility(View.GONE);
                        player.setPlayWhenReady(true);
                    }
                }
            });

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Downloading");


            user_profile = (ImageView) rootView.findViewById(R.id.user_profile);
            like = (ImageView) rootView.findViewById(R.id.like);
            share = (ImageView) rootView.findViewById(R.id.share);
            download = (LinearLayout) rootView.findViewById(R.id.download);


            // All four views route to this fragment's onClick, which dispatches on the view id.
            user_profile.setOnClickListener(this);
            like.setOnClickListener(this);
            share.setOnClickListener(this);
            download.setOnClickListener(this);

            song_name = (TextView) rootView.findViewById(R.id.song_name);
            song_name.setText(infodata.getTitle());
            // Selecting the TextView is what starts marquee scrolling when its layout sets marquee
            // ellipsizing, so long titles scroll.
            song_name.setSelected(true);
            username = (TextView) rootView.findViewById(R.id.username);

            spin_kit = (SpinKitView) rootView.findViewById(R.id.spin_kit);
            hashtag = (TagView) rootView.findViewById(R.id.hashtag);
            usertag = (TagView1) rootView.findViewById(R.id.usertag);


            username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            usertag.setVisibility(View.VISIBLE);


        } catch (Exception e) {

        }
    }

    public void getuser(String text) {
        // Uses the activity field set by FragmentOne(Activity) and passes the text as the
        // "hashtag" extra to HashClickActivity.
        Intent intent = new Intent(activity, HashClickActivity.class);
        intent.putExtra("hashtag", text);
        startActivity(intent);
    }

    public void updateApi(UpdateFrag updatfrag) {
        // Stores the caller's UpdateFrag callback in updatfrag.
        this.updatfrag = updatfrag;
    }

    UpdateFrag updatfrag;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_profile:
                // Both flags are set before the profile screen opens and are cleared again in
                // onActivityResult when request 101 returns.
                nextfrag = true;
                MainActivity.frag = true;
                Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                intent.putExtra("clicktag", false);
                // Request code 101 is the one onActivityResult checks to rebuild the player after
                // the profile screen closes.
                startActivityForResult(intent, 101);
                break;
            case R.id.like:
                break;
            case R.id.share:
                // onPostExecute reads this flag to decide whether to open the share chooser after
                // saving.
                shareAfterDownload = true;
                if (infodata.getReal_videopath() != null) {
                    try {
                        // getFinalURL does network work on the calling thread, here the UI thread;
                        // if Android raises NetworkOnMainThreadException it is caught inside and
                        // the original URL is returned unresolved. The arguments are the URL first
                        // and then the title used for the file name. An IOException, for example
                        // from a 4xx status, skips the download entirely.
                        new DownloadFile().execute(getFinalURL(infodata.getReal_videopath()), infodata.getTitle());

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.download:
                // Same download as share, but with the flag false the file is only saved.
                shareAfterDownload = false;
                if (infodata.getReal_videopath() != null) {
                    try {
                        new DownloadFile().execute(getFinalURL(infodata.getReal_videopath()), infodata.getTitle());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Shares the single video in file, which DownloadFile sets, so it must run after a download
     * has finished. The authority is the package name plus ".provider" and has to match a
     * FileProvider declared by the app; the read-grant flag lets the receiving app open the
     * content URI.
     */
    public void shareMultiplePhotos() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file));
        startActivity(Intent.createChooser(shareIntent, "Select"));
    }


    @Override
    public void onPause() {
        super.onPause();

        try {
            // The player is released on every pause. playerReleased is set to true only if release
            // did not throw.
            player.release();
            playerReleased = true;
        } catch (Exception e) {

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mVideoPlayer_1 != null) {
                // isVisible is a static flag in MainActivity; it is cleared right after the
                // rebuild, so each time it is set only one resume builds a new player.
                if (MainActivity.isVisible) {
                    play.setVisibility(View.GONE);
                    mVideoPlayer_1.setVisibility(View.VISIBLE);
                    // A fresh player is built because onPause released the old one; it reuses the
                    // track selector and media source created in init.
                    player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).build();
                    mVideoPlayer_1.setPlayer(player);
                    player.prepare(mediaSource);
                    mVideoPlayer_1.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    player.setPlayWhenReady(true);
                    player.addListener(new PlayerEventListener());
                    MainActivity.isVisible = false;
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only the profile screen's request is handled; resultCode and the returned intent are not
        // read.
        if (requestCode == 101) {
            try {
                MainActivity.frag = false;
                nextfrag = false;
                if (mVideoPlayer_1 != null) {
                    play.setVisibility(View.GONE);
                    // Unlike onResume, this path also rebuilds the extractor, data source and
                    // media source before making the new player.
                    extractorsFactory = new DefaultExtractorsFactory();
                    mediaDataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), getActivity().getString(R.string.app_name)));
                    bandwidthMeter = new DefaultBandwidthMeter();
                    mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(infodata.getReal_videopath()));
                    player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).build();
                    mVideoPlayer_1.setPlayer(player);
                    player.prepare(mediaSource);
                    mVideoPlayer_1.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    player.setPlayWhenReady(true);
                    player.addListener(new PlayerEventListener());
                    MainActivity.isVisible = false;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Follows redirects by recursion. For example, A answering 302 with Location B, and B
     * answering 200, returns B. Only 301 and 302 are followed; any other status, such as 303 or
     * 307, returns the URL as it is.
     */
    public static String getFinalURL(String url) throws IOException {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // Automatic redirects are turned off so that the 301 or 302 status and its Location
            // header can be read here.
            con.setInstanceFollowRedirects(false);
            con.connect();
            // Opening the input stream forces the response to be fetched. On a 4xx or 5xx status
            // it throws IOException, which reaches the caller. Closing it frees the connection;
            // the status and headers stay readable.
            con.getInputStream().close();

            if (con.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || con.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                String redirectUrl = con.getHeaderField("Location");
                return getFinalURL(redirectUrl);
            }
        } catch (NetworkOnMainThreadException e) {

        }
        // Reached when the response was not 301 or 302, or when NetworkOnMainThreadException was
        // caught above.
        return url;
    }

    /**
     * Only playback state changes are acted on; the track change callback does nothing.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    break;
                case Player.STATE_ENDED:
                    // Cleared before the 4000 ms timer starts; tapping replay sets it back to
                    // true, which stops the page change.
                    MainActivity.playagain = false;
                    replay_layout.setVisibility(View.VISIBLE);
                    // Fills the replay ring 2 points every 75 ms: 50 steps to 100, about 3.75 s,
                    // just inside the 4000 ms delay.
                    progress();
                    progressview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            replay_layout.setVisibility(View.GONE);
                            // Seeks back to the start and resumes, reusing the same player without
                            // preparing it again.
                            player.seekTo(0);
                            player.setPlayWhenReady(true);
                            MainActivity.playagain = true;
                        }
                    });

                    // move on to the next page unless replay was requested in the meantime
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This flag lives in MainActivity and is static; the replay handler
                            // sets it.
                            if (!MainActivity.playagain) {
                                // For example, a page at scrollpos 3 asks MainActivity for page 4.
                                MainActivity.setpositiontopage(scrollpos + 1);
                            }
                        }
                    }, 4000);

                    break;
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_READY:
                    // This is the same bar DownloadFile uses, so it is hidden once playback is
                    // ready.
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // A second release after onPause; the try swallows whatever release throws here.
            player.release();
        } catch (Exception e) {
        }
    }

    /**
     * The Handler binds to the looper of the thread that calls progress(), so setProgress runs
     * there while the worker thread only sleeps and counts.
     */
    public void progress() {
        // Start lengthy operation in a background thread
        handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressStatus < 100) {

                    // Steps of 2 go 2, 4, and so on up to 100, where the loop stops.
                    progressStatus += 2;
                    // Update the progress view
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressview.setProgress(progressStatus);

                        }
                    });
                    try {
                        // Sleep for 75 milliseconds.
                        //Just to display the progress slowly
                        Thread.sleep(75);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * One-method callback, stored through updateApi.
     */
    public interface UpdateFrag {
        void updatefrag();
    }

    /**
     * Takes String arguments (URL, then title), publishes the percentage as a String, and returns
     * a status message.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private String fileName;
        private String folder;
        private boolean isDownloaded;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the bar is visible when the first
            // progress arrives.
            progressBar.setVisibility(View.VISIBLE);

        }
        @Override
        protected String doInBackground(String... f_url) {
            try {
                // This first connection only supplies the content length; url.openStream below
                // opens a second connection for the body.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // The marker text in a title is replaced with "original sound", and ".mp4" is
                // always appended; for example, title "clip" becomes "clip.mp4".
                if (f_url[1].contains("原聲")) {
                    fileName = f_url[1].replace("原聲", "original sound") + ".mp4";
                } else {
                    fileName = f_url[1] + ".mp4";
                }

                // Output stream
                folder = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/";
                //create directory if not exist
                File directory = new File(folder);
                // mkdir creates only the last folder, which sits directly under the external
                // storage root.
                if (!directory.exists()) {
                    directory.mkdir();
                }

                // Canonical paths resolve any ".." in the title. For example, a title "../x"
                // resolves outside the folder, so an IOException ends up as "Something went
                // wrong". The trailing separator keeps a sibling folder whose name merely starts
                // with the app name from passing.
                String targetPath = new File(folder + fileName).getCanonicalPath();
                if (!targetPath.startsWith(directory.getCanonicalPath() + File.separator)) {
                    input.close();
                    throw new IOException("Invalid file name: " + fileName);
                }

                OutputStream output = new FileOutputStream(folder + fileName);
                // Copies 1 KB per read.
                byte data[] = new byte[1024];

                // total is a long so that total * 100 cannot overflow, which an int would do past
                // about 21 MB. For example, 3 MB read of 12 MB publishes 25.
                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        // getContentLength returns -1 when the size is unknown; then no progress
                        // is published and the bar stays at 0.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // Stored in the fragment field so that shareMultiplePhotos can build its content
                // URI from it.
                file = new File(folder + fileName);
                // insert into mediaStore here
                ContentValues values = new ContentValues(3);
                // Title, MIME type and absolute path let gallery apps list the file through
                // MediaStore.
                values.put(MediaStore.Video.Media.TITLE, fileName);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            } catch (Exception e) {
                // Exceptions with no message make getMessage return null, which Log refuses, so it
                // is logged as text. Every failure collapses into one generic result string.
                Log.e("Error: ", "" + e.getMessage());
                return "Something went wrong";
            }

            // Success message with the full path; onPostExecute receives it in message.
            return "Downloaded at: " + folder + fileName;
        }

        /**
         * The strings come only from the publishProgress call above, so they always parse as a
         * whole percentage.
         */
        protected void onProgressUpdate(String... progress) {
            // Set progress percentage
            progressBar.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String message) {
            // Marks this task's download as finished.
            isDownloaded = true;
            // after downlon task finished
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);

            try {
                // From KitKat on, a scan-file broadcast for the storage root is sent; older
                // versions send a media-mounted broadcast for the same root instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                    mediaScanIntent.setData(contentUri);
                    getActivity().sendBroadcast(mediaScanIntent);
                } else {
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }
                // shareAfterDownload is set by the click handler: the share button sets it to true and
                // download sets it to false. Only a share click opens the chooser after the file
                // is saved. Both buttons run the same download.
                if (shareAfterDownload) {
                    shareMultiplePhotos();
                }
            } catch (Exception e) {
                // A failure while broadcasting or sharing only hides the bar; no error is shown.
                progressBar.setVisibility(View.GONE);
            }

        }
    }
}
