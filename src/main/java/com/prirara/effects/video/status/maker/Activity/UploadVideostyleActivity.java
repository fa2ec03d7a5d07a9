/*
 * Lists each entry of the upload_hashtags resource array as an Infodata row in a vertical
 * RecyclerView through HashcatogoryAdapter. The video path is not read from the intent, so it must
 * be stored with the static setpathvideo before this screen opens. getuser builds an UploaData
 * from that path, the stored user name and the chosen tag. It hands the record to
 * VideoUploadActivity.saveArrayList and closes the screen.
 */
package com.prirara.effects.video.status.maker.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.effects.video.status.maker.Adapter.HashcatogoryAdapter;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.model.Infodata;
import com.prirara.effects.video.status.maker.model.UploaData;
import com.prirara.effects.video.status.maker.utils.MyPreference;

import java.util.ArrayList;

/**
 * Lists hashtags for the picked video; choosing one records the video in the uploads list and
 * returns.
 */
public class UploadVideostyleActivity extends AppCompatActivity {

    /**
     * Static, so it can be set before the activity exists. It keeps the last path given, and it is
     * null if setpathvideo was never called.
     */
    private static String pathvideo;

    public static void setpathvideo(String path) {
        pathvideo = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_videostyle);
        ArrayList<Infodata> infodataArrayList = new ArrayList<>();
        // Each hashtag becomes an Infodata with only hashname set; every other field keeps its
        // default.
        for (String hashname : getResources().getStringArray(R.array.upload_hashtags)) {
            Infodata infodata = new Infodata();
            infodata.setHashname(hashname);
            infodataArrayList.add(infodata);
        }
        RecyclerView recyclerView = findViewById(R.id.album_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HashcatogoryAdapter(this, infodataArrayList, this, true));
    }

    public void getuser(String hashname) {
        UploaData uploaData = new UploaData();
        uploaData.setPath(pathvideo);
        uploaData.setName(MyPreference.getname(this));
        // The stored tag carries a leading "#": choosing "dance" saves "#dance".
        uploaData.setHashtag("#" + hashname);
        VideoUploadActivity.saveArrayList(this, uploaData);
        // Finishing returns to the screen that opened this one, with no result set.
        finish();
    }
}
