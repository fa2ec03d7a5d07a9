package com.prirara.effects.video.status.maker.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class UploadVideostyleActivity extends AppCompatActivity {

    public static void setpathvideo(String path) {
    }

    public void getuser(String hashname) {
    }
}
