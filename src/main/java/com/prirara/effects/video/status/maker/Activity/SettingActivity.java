package com.prirara.effects.video.status.maker.Activity;

public class SettingActivity extends androidx.appcompat.app.AppCompatActivity {
}
