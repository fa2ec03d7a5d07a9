/*
 * Shows one user's video as a page: it fills text, avatar and tag rows from a UserData, plays the
 * video with ExoPlayer, and turns taps into search or hashtag screens, a download or a share.
 * Download and share both run DownloadFile, which copies the video into a folder on external
 * storage while updating progressBar; the file field and the shareAfterDownload flag carry the
 * result and the choice to onPostExecute and shareMultiplePhotos. When playback ends, a replay
 * overlay and a filling ring appear, and after 3500 ms the activity moves to page scrollpos + 1
 * unless replay was tapped. The player is released in onPause, onStop and onDestroy and rebuilt in
 * onResume only while UserVideoActivity.isVisible1 is set. onAttach sets activity, which init
 * needs, so it must run before onCreateView.
 */
package com.prirara.effects.video.status.maker.fragment;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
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
import com.prirara.effects.video.status.maker.Activity.SearchUserActivity;
import com.prirara.effects.video.status.maker.Activity.UserVideoActivity;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.model.DownloadData;
import com.prirara.effects.video.status.maker.model.UploaData;
import com.prirara.effects.video.status.maker.model.UserData;
import com.prirara.effects.video.status.maker.progressbutton.ProgressImageView;
import com.prirara.effects.video.status.maker.utils.Tag;
import com.prirara.effects.video.status.maker.utils.TagView;
import com.prirara.effects.video.status.maker.utils.TagView1;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserVideoFragment extends Fragment implements View.OnClickListener {
    /**
     * Arguments key for scrollpos; "infodata" is the key for the UserData.
     */
    private static final String MY_NUM_KEY = "num";
    /**
     * Set in onAttach; used for Glide, the data source, the content resolver, broadcasts and the
     * FileProvider URI.
     */
    Activity activity;
    private TagView hashtag;
    AnimatorSet mAnimationSet;
    private SingleVideoPlayerManager mVideoPlayerManager;
    private PlayerView mVideoPlayer_1;
    private DefaultTrackSelector trackSelector;
    /**
     * Created by progress() on the calling thread so the worker thread can post ring updates back
     * to it.
     */
    private Handler handler;
    /**
     * Ring value stepped by 2 toward 100 by the worker thread in progress() and read by the
     * runnables it posts.
     */
    private int progressStatus = 0;
    private TextView username;
    /**
     * Set by the constructor or restored from arguments in onCreate; init reads it without a null
     * check, so it must be set before onCreateView.
     */
    private UserData infodata;
    private ProgressImageView progressview;
    private RelativeLayout replay_layout;
    private RelativeLayout layout;
    private ImageView play;
    private ImageView replay;
    private ImageView user_profile;
    private TextView song_name;
    private TextView user_name;
    private ImageView like;
    private ImageView share;
    private TagView1 usertag;
    private SpinKitView spin_kit;

    private static final String MY_COLOR_KEY = "color";
    private static final String URl = "url";
    private int mColor;

    private String thumbnail1;
    private String imgPath;
    private String url;
    private String title;
    private String path;
    private LinearLayout download;
    private UploaData uploaData = new UploaData();
    private DownloadData downloadData = new DownloadData();
    private NumberProgressBar progressBar;
    /**
     * Set by DownloadFile only after a complete write and read by shareMultiplePhotos.
     */
    private File file;

    ImageView image;
    /**
     * Set by onClick before each DownloadFile starts and read in onPostExecute: true shares the
     * file, false only saves it.
     */
    private boolean shareAfterDownload = false;
    /**
     * True while playing: a tap on layout with true pauses and shows play, a tap with false
     * resumes.
     */
    private boolean pause = true;
    private int mNum;
    Animation aniRotate;
    /**
     * This page's index in the activity; the end-of-video timer asks for scrollpos + 1.
     */
    int scrollpos = 0;
    /**
     * Built in init and onResume, released on pause, stop and destroy; calls on it are wrapped in
     * try because it may be null or released.
     */
    private SimpleExoPlayer player;
    private DefaultExtractorsFactory extractorsFactory;
    private DataSource.Factory mediaDataSourceFactory;
    private MediaSource mediaSource;
    private DefaultBandwidthMeter bandwidthMeter;
    private ExoTrackSelection.Factory videoTrackSelectionFactory;
    private Runnable runnable;

    /**
     * Used when the system recreates the fragment; infodata and scrollpos then come back from the
     * arguments in onCreate.
     */
    public UserVideoFragment() {
    }

    @SuppressLint("ValidFragment")
    public UserVideoFragment(UserData infodata, int scrollpos) {
        this.infodata = infodata;
        this.scrollpos = scrollpos;
        // Kept in the arguments too, which a fragment recreated by the empty constructor gets back.
        Bundle args = new Bundle();
        args.putSerializable("infodata", infodata);
        args.putInt(MY_NUM_KEY, scrollpos);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills fields the constructor left unset, so a fragment built with data keeps it and
        // a recreated one, e.g. with arguments holding scrollpos 3, gets 3 back.
        if (infodata == null && getArguments() != null) {
            infodata = (UserData) getArguments().getSerializable("infodata");
            scrollpos = getArguments().getInt(MY_NUM_KEY);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_one, container, false);

        spin_kit = rootView.findViewById(R.id.spin_kit);
        image = (ImageView) rootView.findViewById(R.id.image);
        image.setVisibility(View.VISIBLE);
        mVideoPlayer_1 = (PlayerView) rootView.findViewById(R.id.video_player_1);
        // Found here before init because init writes the nickname into it.
        user_name = (TextView) rootView.findViewById(R.id.user_name);
        init(rootView);

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // release on a player that was never built throws NullPointerException, which is
        // swallowed.
        try {
            player.release();
        } catch (Exception e) {
        }
    }

    /**
     * Binds the page's views, fills them from infodata, wires the click listeners and builds the
     * player; called once from onCreateView.
     */
    private void init(View rootView) {

        progressview = rootView.findViewById(R.id.progressview);
        replay_layout = rootView.findViewById(R.id.replay_layout);
        replay = rootView.findViewById(R.id.replay);
        layout = rootView.findViewById(R.id.layout);
        song_name = (TextView) rootView.findViewById(R.id.song_name);
        // Not inside a try, so getMusictitlte must not return null; an empty title hides the view
        // with INVISIBLE, keeping its space.
        if (infodata.getMusictitlte().equalsIgnoreCase("")) {
            song_name.setVisibility(View.INVISIBLE);
        } else {
            song_name.setVisibility(View.VISIBLE);
            song_name.setText(infodata.getMusictitlte());
        }
        try {
            // Inside a try, so a null nickname leaves user_name as laid out; an empty one removes
            // it with GONE.
            if (infodata.getNickname().equalsIgnoreCase("")) {
                user_name.setVisibility(View.GONE);
            } else {
                user_name.setVisibility(View.VISIBLE);
                user_name.setText(infodata.getNickname());
            }
        } catch (Exception e) {
        }
        song_name.setSelected(true);
        username = (TextView) rootView.findViewById(R.id.username);
        // Also outside any try; a user id "abc" shows as "@abc".
        if (infodata.getUserid().equalsIgnoreCase("")) {
            username.setVisibility(View.INVISIBLE);
        } else {
            username.setVisibility(View.VISIBLE);
            username.setText("@" + infodata.getUserid());
        }
        progressBar = (NumberProgressBar) rootView.findViewById(R.id.progress_bar);

        user_profile = (ImageView) rootView.findViewById(R.id.user_profile);
        try {
            // Any failure while loading the avatar falls back to the default drawable, the same as
            // a null image.
            if (infodata.getUserimage() != null) {
                Glide.with(activity).load(infodata.getUserimage()).into(user_profile);
            } else {
                user_profile.setImageResource(R.drawable.ic_default);
            }
        } catch (Exception e) {
            user_profile.setImageResource(R.drawable.ic_default);
        }

        like = (ImageView) rootView.findViewById(R.id.like);
        share = (ImageView) rootView.findViewById(R.id.share);
        hashtag = (TagView) rootView.findViewById(R.id.hashtag);
        download = rootView.findViewById(R.id.download);
        user_profile.setOnClickListener(this);
        like.setOnClickListener(this);
        share.setOnClickListener(this);
        download.setOnClickListener(this);


        usertag = (TagView1) rootView.findViewById(R.id.usertag);
        username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The uid goes through the static SearchUserActivity.setObject, not the intent;
                // request code 101 returns to onActivityResult, which hides the play icon.
                if (infodata.getUid() != null) {
                    Intent intent = new Intent(getActivity(), SearchUserActivity.class);
                    SearchUserActivity.setObject(infodata.getUid());
                    startActivityForResult(intent, 101);
                }
            }
        });

        usertag.setVisibility(View.VISIBLE);
        // Always shown, and getUsertokens is read outside any try.
        usertag.addTags(infodata.getUsertokens());

        usertag.setOnTagClickListener(new TagView1.OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                Intent intent = new Intent(getActivity(), SearchUserActivity.class);
                // Tag positions index getTagclickid, so that array must hold at least as many
                // entries as the tags and in the same order; tapping the second tag sends
                // getTagclickid()[1].
                intent.putExtra("id", infodata.getTagclickid()[position]);
                intent.putExtra("clickpos", position);
                intent.putExtra("clicktag", true);
                SearchUserActivity.setObject(infodata.getUid());
                startActivityForResult(intent, 101);

            }

        });


        try {
            // An empty array hides the row; a null array throws, the exception is swallowed and
            // the row stays as laid out.
            if (infodata.getTokens().length == 0) {
                hashtag.setVisibility(View.GONE);
            } else {
                hashtag.setVisibility(View.VISIBLE);
                hashtag.addTags(infodata.getTokens());

                hashtag.setOnTagClickListener(new TagView.OnTagClickListener() {
                    @Override
                    public void onTagClick(Tag tag, int position) {
                        // Only tags starting with "#" act, and the full text including "#" is
                        // passed on.
                        if (tag.getText().startsWith("#")) {
                            getuser(tag.getText());
                        }
                    }
                });
            }
        } catch (Exception e) {
        }


        mVideoPlayer_1.setVisibility(View.VISIBLE);
        extractorsFactory = new DefaultExtractorsFactory();
        mediaDataSourceFactory = new DefaultDataSourceFactory(activity,
                Util.getUserAgent(getActivity(), getActivity().getString(R.string.app_name)));
        bandwidthMeter = new DefaultBandwidthMeter();
        try {

            // Built once and kept in a field; onResume prepares new players from this same source
            // and trackSelector.
            mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(infodata.getUservideo()));

            videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).build();
            mVideoPlayer_1.setPlayer(player);
            // Preparing and setting play-when-ready starts playback as soon as enough is buffered;
            // the listener added after it handles the end of the video.
            player.prepare(mediaSource);
            mVideoPlayer_1.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            player.setPlayWhenReady(true);
            player.addListener(new PlayerEventListener());
            // Looked up inside the try, so play stays null if building the player threw.
            play = rootView.findViewById(R.id.play);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pause) {
                        pause = false;
                        // Pausing also calls the PlayerView's own onPause before stopping
                        // playback.
                        mVideoPlayer_1.onPause();
                        player.setPlayWhenReady(false);
                        play.setVisibility(View.VISIBLE);
                    } else {
                        pause = true;
                        play.setVisibility(View.GONE);
                        player.setPlayWhenReady(true);
                    }


                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Opens HashClickActivity with the tapped tag text, "#" included, under the "hashtag" extra.
     */
    public void getuser(String hash) {

        Intent intent = new Intent(activity, HashClickActivity.class);
        intent.putExtra("hashtag", hash);
        startActivity(intent);

    }


    @Override
    public void onClick(View v) {
        // Download and share run the same task with the URL returned by FragmentOne.getFinalURL
        // and the music title as file name; they differ only in shareAfterDownload, and an
        // IOException from that call is printed and nothing starts. Like does nothing.
        switch (v.getId()) {
            case R.id.download:
                shareAfterDownload = false;
                try {
                    new DownloadFile().execute(FragmentOne.getFinalURL(infodata.getUservideo()), infodata.getMusictitlte());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.like:
                break;
            case R.id.share:
                shareAfterDownload = true;
                try {
                    new DownloadFile().execute(FragmentOne.getFinalURL(infodata.getUservideo()), infodata.getMusictitlte());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.user_profile:
                if (infodata.getUid() != null) {
                    Intent intent = new Intent(getActivity(), SearchUserActivity.class);
                    SearchUserActivity.setObject(infodata.getUid());
                    startActivityForResult(intent, 101);
                }
                break;

        }
    }

    /**
     * Takes params[0] as the URL and params[1] as the base file name, and runs the copy off the
     * main thread.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        private String fileName;
        private String folder;
        private boolean isDownloaded;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Runs on the main thread before the copy starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            int count;
            // A failed download leaves nothing to share, not the file of an earlier one.
            file = null;
            try {
                // The first connection is used only to read the content length; url.openStream()
                // makes a second request that supplies the bytes.
                URL url = new URL(params[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                int lenghtOfFile = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                // The title "Song" gives "Song.mp4"; a later download with the same title writes
                // over the earlier file.
                fileName = params[1] + ".mp4";
                // The app name folder directly under the external storage root, ending in "/".
                folder = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/";

                File directory = new File(folder);
                if (!directory.exists()) {
                    // mkdir creates only this last folder, so its parent must already exist.
                    directory.mkdir();
                }
                File outputFile = new File(directory, fileName);
                // A name that resolves outside the folder, such as one with "../" in it, fails
                // this check; the stream is closed and the thrown IOException ends in the catch
                // below.
                if (!outputFile.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator)) {
                    input.close();
                    throw new IOException("Invalid file name: " + fileName);
                }
                OutputStream output = new FileOutputStream(outputFile);

                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent of the reported length, e.g. 512000 of 2048000 bytes gives 25. The
                    // product is done in long so large files do not overflow. Without a length
                    // (0, or -1 when the server gives none) no progress is reported.
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

                // Set only after every byte is written and both streams are closed, so a copy that
                // fails midway leaves file null.
                file = new File(folder + fileName);

                // Registers the video with MediaStore by its absolute path under DATA, with title
                // and MIME type.
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Video.Media.TITLE, fileName);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                return "Downloaded at: " + folder + fileName;

            } catch (Exception e) {
                // Every failure ends here and returns the generic message. onPostExecute still
                // runs, and with shareAfterDownload set it shares the file only if this download
                // wrote it.
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }

            return "Something went wrong";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Parses the percent string from publishProgress and sets the bar to it.
            progressBar.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String message) {

            // Runs on the main thread for both results and resets and hides the bar.
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
            // From KitKat on, a scan request for the storage root is sent; older releases get a
            // media-mounted broadcast for the same root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            // Shares only when the tap was share; shareMultiplePhotos does nothing if file is
            // null.
            if (shareAfterDownload == true) {
                shareMultiplePhotos();
            }

        }
    }

    /**
     * Sends one video through a chooser; the URI comes from FileProvider with the authority
     * package name + ".provider", which must match a declared provider, and the read grant flag
     * lets the receiving app open it. Any exception, such as an unmatched authority, is swallowed
     * and nothing is shown.
     */
    public void shareMultiplePhotos() {
        try {
            if (file != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file));

                startActivity(Intent.createChooser(intent, "Select"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only STATE_ENDED in onPlayerStateChanged does anything; every other state and track change
     * is ignored.
     */
    private class PlayerEventListener implements Player.EventListener {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups,
                                    TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                // Shows the replay overlay and starts the ring fill.
                case Player.STATE_ENDED:
                    // Cleared before the timer is posted, so the page advances unless a replay tap
                    // sets it again within 3500 ms.
                    UserVideoActivity.playagain = false;
                    replay_layout.setVisibility(View.VISIBLE);
                    progress();
                    progressview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            replay_layout.setVisibility(View.GONE);
                            // Restarts from the start and sets playagain, so the pending timer
                            // skips the page change.
                            player.seekTo(0);
                            player.setPlayWhenReady(true);
                            UserVideoActivity.playagain = true;
                        }
                    });
                    // Move on to the next page unless the user chose to replay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!UserVideoActivity.playagain) {
                                UserVideoActivity.setpositiontopage(scrollpos + 1);
                            }
                        }
                    }, 3500);
                    break;
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onPause() {
        // Released before super.onPause; onResume builds a new player when isVisible1 allows it.
        try {
            player.release();
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            player.release();
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the player with the same trackSelector and mediaSource from init, then clears
     * isVisible1, so each set of that flag gives one rebuild; with the flag false the page has no
     * working player. mVideoPlayer_1 is null until onCreateView runs.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (mVideoPlayer_1 != null) {
                if (UserVideoActivity.isVisible1) {
                    mVideoPlayer_1.setVisibility(View.VISIBLE);
                    player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).build();
                    mVideoPlayer_1.setPlayer(player);
                    player.prepare(mediaSource);
                    mVideoPlayer_1.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    player.setPlayWhenReady(true);
                    player.addListener(new PlayerEventListener());
                    UserVideoActivity.isVisible1 = false;
                }
            }
        } catch (Exception e) {
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hides the play icon on return from any started activity, whatever the request or result
        // code.
        // play is unset when the player could not be built in init.
        if (play != null) {
            play.setVisibility(View.GONE);
        }
    }

    // Fills the replay progress ring by 2 every 75 ms
    public void progress() {

        // Created on the thread that calls progress(), here the player listener's thread, so
        // updates posted to it run there.
        handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // From 0, 50 steps of 2 reach 100 after about 50 × 75 = 3750 ms, a little longer
                // than the 3500 ms delay before the page changes.
                while (progressStatus < 100) {

                    progressStatus = progressStatus + 2;

                    // Each posted runnable reads progressStatus when it runs, so it can show a
                    // later value than the one just computed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressview.setProgress(progressStatus);
                        }
                    });
                    try {
                        Thread.sleep(1 * 75);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }


        }).start();
    }


}
