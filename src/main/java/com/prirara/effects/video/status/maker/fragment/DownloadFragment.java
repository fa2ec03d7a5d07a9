/*
 * Lists the files in a folder named after the app at the root of external storage, and shows them
 * in a three-column grid. onCreateView sets the folder path and the views, then scans the folder
 * with listFiles. setUserVisibleHint scans it again each time the fragment becomes visible. Each
 * file becomes a DownloadData holding its path and name. offlineactivity hands that list to
 * OfflineVideoActivity, together with the index of the tapped item.
 */
package com.prirara.effects.video.status.maker.fragment;

import static android.content.ContentValues.TAG;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.effects.video.status.maker.Activity.OfflineVideoActivity;
import com.prirara.effects.video.status.maker.Adapter.DownloadAdapter;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.model.DownloadData;
import com.prirara.effects.video.status.maker.model.Infodata;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends Fragment implements View.OnClickListener {

    RecyclerView album_recyclerview;
    DownloadAdapter mAdapter;
    GridLayoutManager mLayoutManager;
    LinearLayout social_media;
    Dialog dialog;
    ArrayList<DownloadData> videoData = new ArrayList<>();
    Infodata videoDataobj = new Infodata();
    private List<Infodata> mParam1;
    int selectedPos = -1;
    boolean isDeleted = false;
    Infodata getVideoDataobj = new Infodata();
    private int totalCount = 1;
    private boolean isLastPage = false;
    private Cursor videocursor;
    String vurl;
    String main_url;
    /**
     * This text is shown whenever a scan finds no files to list.
     */
    private TextView no_video;
    /**
     * path is null until onCreateView sets it.
     */
    String path;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.downloaded_fragment, container, false);

        // The folder is the external storage root plus "/" plus the app_name string.
        path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
        initViews(v);
        // listFiles uses no_video and album_recyclerview, so it must run after initViews has
        // looked them up.
        listFiles(path);
        return v;
    }

    private void initViews(View v) {
        no_video = v.findViewById(R.id.no_video);
        album_recyclerview = v.findViewById(R.id.album_recyclerview);
        // Three items per row.
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        album_recyclerview.setLayoutManager(mLayoutManager);
    }

    /**
     * Rebuilds videoData from the files directly inside directoryName and shows the result.
     * File.listFiles gives no promised order, so the grid follows whatever order the file system
     * returns.
     */
    public void listFiles(String directoryName) {

        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();
          // Null and empty are treated the same way, and both show the "no video" text and empty
          // the list of an earlier scan.
          if (fList == null || fList.length == 0) {
            no_video.setVisibility(View.VISIBLE);
            no_video.setText("No Video Downloaded Yet.. ");
            videoData.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // Clearing first means repeated scans, such as one each time the fragment becomes
            // visible, replace the list instead of adding duplicates.
            videoData.clear();
            for (File file : fList) {
                // Subfolders are left out of the list; each pass of the loop, subfolder or not,
                // shows the empty text only while no file is listed and builds a new adapter.
                if (file.isFile()) {
                    System.out.println(file.getName());
                    DownloadData downloadData = new DownloadData();
                    downloadData.setPath(file.getPath());
                    downloadData.setTitle(file.getName());
                    videoData.add(downloadData);
                    Log.d(TAG, "listFiles: " + videoData.get(0).getPath());
                }
                no_video.setVisibility(videoData.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter = new DownloadAdapter(getActivity(), videoData, this);
                album_recyclerview.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The list reaches OfflineVideoActivity through a static setter before the activity starts.
     * The index p travels as the int extra "path".
     */
    public void offlineactivity(int p) {
        Intent i = new Intent(getActivity(), OfflineVideoActivity.class);
        new OfflineVideoActivity();
        OfflineVideoActivity.setdownloadData(videoData);
        i.putExtra("path", p);
        startActivity(i);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                listFiles(path);
            } catch (NullPointerException n) {

            }
        }
    }
}
