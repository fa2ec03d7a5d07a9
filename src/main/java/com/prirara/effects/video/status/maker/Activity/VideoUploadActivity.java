/*
 * Lets the user pick a video, previews it in a looping ExoPlayer when the file is under 3072 KB,
 * and passes its path on to UploadVideostyleActivity. The path lives in a static field that
 * setpath fills before launch and onActivityResult replaces after a pick, and init reads it to
 * build the player. onPause releases the player and sets it to null, onResume calls init to
 * rebuild it, and onBackPressed and onDestroy release it too. saveArrayList keeps a JSON list of
 * UploaData in MyPreference and appends one item per call.
 */
package com.prirara.effects.video.status.maker.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.model.UploaData;
import com.prirara.effects.video.status.maker.utils.MyPreference;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoUploadActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the video chooser, checked again in onActivityResult.
     */
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 1;
    /**
     * Static, so it is shared by every instance and kept after this activity closes. init, apply
     * and onResume all read it.
     */
    private static String videoPath;

    private TextView uploading;
    private ImageView back, apply;
    private PlayerView mVideoPlayer_1;
    private ImageView upload;
    private String filemanagerstring;

    private ProgressDialog dialog;
    private LottieAnimationView icon_like;
    String upLoadServerUri = "https://upload.example/video.php";


    private int serverResponseCode;

    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private ExoTrackSelection.Factory videoTrackSelectionFactory;
    private DefaultBandwidthMeter bandwidthMeter;
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultExtractorsFactory extractorsFactory;
    private MediaSource mediaSource;
    /**
     * gson and type are used only by saveArrayList to turn the stored string into a list of
     * UploaData and back.
     */
    static Gson gson = new Gson();
    static Type type = new TypeToken<ArrayList<UploaData>>() {
    }.getType();
    private ArrayList<UploaData> uploaData = new ArrayList<UploaData>();
    private UploaData uploaData1 = new UploaData();

    /**
     * Size of the chosen file in whole kilobytes, compared against 3072, which is 3 MB.
     */
    double fileSize = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_upload);
        init();


    }

    /**
     * Must be called before this activity starts, because init reads the path once in onCreate.
     */
    public static void setpath(String selectedVideoPath) {
        videoPath = selectedVideoPath;

    }

    private void init() {
        uploading = (TextView) findViewById(R.id.uploading);
        icon_like = findViewById(R.id.icon_like);
        back = (ImageView) findViewById(R.id.back);
        apply = (ImageView) findViewById(R.id.apply);
        apply.setVisibility(View.GONE);
        dialog = new ProgressDialog(VideoUploadActivity.this);
        dialog.setMessage("uploading");
        mVideoPlayer_1 = findViewById(R.id.video_player);
        upload = (ImageView) findViewById(R.id.upload);
        upload.setOnClickListener(this);
        apply.setOnClickListener(this);
        back.setOnClickListener(this);

        // With no path, only the pick button is usable, and apply stays hidden.
        if (videoPath != null) {
            File file = new File(videoPath);
            // The length is divided by 1024 with integer division. For example, 3,500,000 bytes
            // gives 3417 KB, which is not below 3072, so the size message is shown instead of the
            // player.
            fileSize = Integer.parseInt(String.valueOf(file.length() / 1024));
            if (fileSize < 3072) {
                apply.setVisibility(View.VISIBLE);
                mVideoPlayer_1.setVisibility(View.VISIBLE);


                // Builds a progressive media source from the file path and a player with an
                // adaptive track selector, then starts playback at once. The listener added last
                // restarts the video when it ends.
                extractorsFactory = new DefaultExtractorsFactory();
                mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
                bandwidthMeter = new DefaultBandwidthMeter();
                mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(videoPath));

                videoTrackSelectionFactory =
                        new AdaptiveTrackSelection.Factory();
                trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
                player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
                mVideoPlayer_1.setPlayer(player);
                player.prepare(mediaSource);
                mVideoPlayer_1.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                player.setPlayWhenReady(true);
                player.addListener(new PlayerEventListener());
            } else {
                uploading.setVisibility(View.VISIBLE);
                uploading.setText("Video should be less than 3MB");
            }

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Opens a chooser for any video content, and the result comes back in onActivityResult
            // under REQUEST_TAKE_GALLERY_VIDEO.
            case R.id.upload:
                Intent intent = new Intent();
                intent.setType("video/*");

                intent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);
                break;
            case R.id.back:
                onBackPressed();
                break;
            // The path is handed over through UploadVideostyleActivity's static setter before that
            // activity starts, not as an intent extra.
            case R.id.apply:
                upload.setVisibility(View.GONE);
                Intent intent1 = new Intent(VideoUploadActivity.this, UploadVideostyleActivity.class);
                UploadVideostyleActivity.setpathvideo(videoPath);
                startActivity(intent1);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A video picked here that is under the limit goes through init again, which prepares
        // the player with it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_GALLERY_VIDEO) {
                // The content URI is turned into a file path by generatePath so that its size can
                // be read with File.length.
                Uri videoFileUri = data.getData();
                filemanagerstring = videoFileUri.getPath();
                videoPath = generatePath(videoFileUri, this);
                if (videoPath != null) {
                    File file = new File(videoPath);
                    fileSize = Integer.parseInt(String.valueOf(file.length() / 1024));
                    if (fileSize < 3072) {
                        uploading.setVisibility(View.GONE);
                        apply.setVisibility(View.VISIBLE);
                        mVideoPlayer_1.setVisibility(View.GONE);
                        mVideoPlayer_1.setVisibility(View.VISIBLE);
                        // onActivityResult runs before onResume, so the player built by init here
                        // is the one that onResume then seeks to the start.
                        init();


                    } else {
                        uploading.setVisibility(View.VISIBLE);
                        uploading.setText("Video should be less than 3MB");
                        apply.setVisibility(View.GONE);

                    }
                }
            }
        }
    }


    /**
     * Returns the DATA column of the first row for the URI, or null when the resolver gives no
     * cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }


    /**
     * Tries three sources in turn. First the document lookup on KitKat and later, then the DATA
     * column of the URI itself, and last the URI's own path. The result can still be a path that
     * does not point to a real file.
     */
    public String generatePath(Uri uri, Context context) {
        String filePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            filePath = generateFromKitkat(uri, context);
        }

        if (filePath != null) {
            return filePath;
        }

        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        if (filePath == null) {
            filePath = uri.getPath();
        }

        return filePath;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String generateFromKitkat(Uri uri, Context context) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri) && DocumentsContract.getDocumentId(uri).contains(":")) {
            // Document ids look like "video:123". The part after the colon, "123", is matched
            // against the video _ID column. Ids without a colon, such as those of downloads, are
            // left to the other steps of generatePath.
            String wholeID = DocumentsContract.getDocumentId(uri);

            // Split at colon, use second item in the array
            String id = wholeID.split(":")[1];

            String[] column = {MediaStore.Video.Media.DATA};

            // where id is equal to
            String sel = MediaStore.Video.Media._ID + "=?";

            // The lookup is always made in the external video table, so the id is matched against
            // video rows whatever kind of document it came from. No matching row leaves filePath
            // null.
            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // player may already be null after onPause, or never built for a file over the limit.
            // The resulting exception is ignored.
            player.release();
        } catch (Exception e) {

        }

    }

    /**
     * Makes the preview loop. Reaching the end seeks to 0 and keeps play-when-ready on, and every
     * other state is ignored.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_ENDED:
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                    break;
                case Player.STATE_BUFFERING:
                case Player.STATE_IDLE:
                case Player.STATE_READY:
                default:
                    break;
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }
    }

    /**
     * Reads the stored JSON list, appends the item and writes the whole list back. For example, a
     * stored list of two items becomes three. An empty stored string starts a new list with just
     * this item.
     */
    public static void saveArrayList(Context context, UploaData uploaData1) {

        if (!MyPreference.getVideoData(context).equals("")) {
            ArrayList<UploaData> arrayList = new ArrayList<>();


            arrayList = gson.fromJson(MyPreference.getVideoData(context), type);

            arrayList.add(uploaData1);

            MyPreference.setVideoData(context, gson.toJson(arrayList));

        } else {
            ArrayList<UploaData> arrayList = new ArrayList<>();
            arrayList.add(uploaData1);

            MyPreference.setVideoData(context, gson.toJson(arrayList));
        }


    }

    /**
     * super.onBackPressed runs first. The flag and the release follow, and any exception from the
     * release is ignored.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            HomeActivity.isback = true;
            player.release();
        } catch (Exception e) {

        }
    }

    /**
     * The player is released on every pause, and the flag for HomeActivity is set at the same
     * point. onResume builds it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            HomeActivity.isback = true;
            player.release();
            // Setting the field to null is what onResume checks to decide whether to rebuild the
            // player with init.
            player = null;
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        // A player released by onPause is built again by init from the same path. Any exception is
        // swallowed here, including the case where player was never created.
        super.onResume();
        try {
            if (player == null && mediaSource != null) {
                init();
            }
            // If init did not build a player, these calls throw, and the exception is caught
            // below, so nothing plays.
            player.seekTo(0);
            player.setPlayWhenReady(true);
        } catch (Exception e) {

        }
    }
}
