/*
 * Shows a full-screen vertical pager with one OfflineFragment page for each entry of whichever
 * static list was last supplied. Callers fill that list through setdata or setdownloadData before
 * the activity starts. The static upload flag then decides which list the adapter reads, for both
 * the page count and the page contents. An int intent extra gives the page to open at. Static
 * flags record window focus and the stop/start cycle, so the activity can mark when it went to the
 * background and clear that mark when it starts again.
 */
package com.prirara.effects.video.status.maker.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.fragment.OfflineFragment;
import com.prirara.effects.video.status.maker.model.DownloadData;
import com.prirara.effects.video.status.maker.model.UploaData;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.util.ArrayList;

public class OfflineVideoActivity extends AppCompatActivity {


    private static final String TAG = "";
    private RecyclerViewPager mRecyclerView;
    private LinearLayoutManager mlayout;
    private FragmentStatePagerAdapter fragmentStatePagerAdapter;
    /**
     * Selects the data source: true reads uploaDataArrayList and false reads
     * downloadDataArrayList. Being static, it keeps its value across instances until a setter
     * changes it.
     */
    public static boolean upload = true;
    /**
     * Holds the reference passed to setdata, not a copy, so changes the caller makes to that list
     * show up in the pager.
     */
    private static ArrayList<UploaData> uploaDataArrayList = new ArrayList<>();
    private static ArrayList<DownloadData> downloadDataArrayList = new ArrayList<>();
    private UploaData userData;
    private ImageView back;
    int position;
    private LinearLayout botttom_layout;

    /**
     * Stores both the list reference and the mode flag. The list must be non-null, because its
     * size is read for the log.
     */
    public static void setdata(ArrayList<UploaData> uploaDataArrayList, boolean upload) {
        OfflineVideoActivity.uploaDataArrayList = uploaDataArrayList;
        OfflineVideoActivity.upload = upload;
        Log.d(TAG, "getdata: " + OfflineVideoActivity.uploaDataArrayList.size());
    }

    public static void setdownloadData(ArrayList<DownloadData> downloadDataArrayList) {
        OfflineVideoActivity.downloadDataArrayList = downloadDataArrayList;
        // Switches to download mode. The flag stays false until setdata is called with true.
        upload = false;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_user_video);
        // The int stored under this key is used as the starting page index, and defaults to 0 when
        // the extra is absent.
        position = getIntent().getIntExtra("path", 0);
        Log.d(TAG, "position: " + position);
        init();
    }

    private void init() {
        back = findViewById(R.id.back);
        mRecyclerView = findViewById(R.id.viewpager1);
        // Vertical and not reversed, so page 0 is at the top and swiping up moves to the next
        // entry.
        mlayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setTriggerOffset(0f);
        mRecyclerView.setFlingFactor(0f);
        mRecyclerView.setLayoutManager(mlayout);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        // upload is read again on every call, so getItemCount and getItem agree only while the
        // flag is not changed during the activity's life.
        fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position, Fragment.SavedState fragmentSavedState) {
                // Example: in upload mode with a 5-entry list, pages 0 to 4 each wrap the matching
                // UploaData. In download mode the fragment gets the DownloadData plus a true
                // second argument.
                if (upload) {
                    return new OfflineFragment(uploaDataArrayList.get(position));
                } else {
                    Log.d(TAG, "getItem: " + downloadDataArrayList.get(position));
                    return new OfflineFragment(downloadDataArrayList.get(position), true);
                }

            }

            @Override
            public int getItemCount() {
                if (upload) {
                    return uploaDataArrayList.size();
                } else {
                    return downloadDataArrayList.size();
                }

            }

            // The activation, teardown and playback hooks the adapter requires are left empty, so
            // moving between pages runs no extra code here.
            @Override
            public void setActive(View rootView, int position) {

            }

            @Override
            public void deactivate(View rootView, int position) {

            }

            @Override
            public void onDestroyItem(int position, Fragment fragment) {

            }

            @Override
            public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager) {

            }

            @Override
            public void stopPlayback(VideoPlayerManager videoPlayerManager) {

            }
        };
        mRecyclerView.setAdapter(fragmentStatePagerAdapter);
        // Runs after setAdapter so the index refers to the adapter's pages.
        mRecyclerView.scrollToPosition(position);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    @Override
    protected void onPause() {
        super.onPause();

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Clears the background mark that onStop may have set.
        applicationWillEnterForeground();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Static flags shared by every instance of this activity; only the focus and stop/start
     * callbacks below change them.
     */
    public static boolean isAppWentToBg1 = false;

    public static boolean isWindowFocused1 = false;

    public static boolean isBackPressed1 = false;

    /**
     * Marks the app as backgrounded only when the window had already lost focus by the time onStop
     * ran.
     */
    public void applicationdidenterbackground() {

        if (!isWindowFocused1) {
            isAppWentToBg1 = true;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        applicationdidenterbackground();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Recorded before the back-press check so that onStop reads the latest focus state.
        isWindowFocused1 = hasFocus;

        // A focus loss caused by a back press still counts as focused
        if (isBackPressed1 && !hasFocus) {
            isBackPressed1 = false;
            isWindowFocused1 = true;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Only resets the flag; no other work follows a return to the foreground.
     */
    private void applicationWillEnterForeground() {
        if (isAppWentToBg1) {
            isAppWentToBg1 = false;
        }

    }
}
