/*
 * Has a single sign-out button, which clears the sign-in flag with MyPreference.setsign(false). It
 * then returns RESULT_OK to the caller and closes.
 */
package com.prirara.effects.video.status.maker.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.utils.MyPreference;

/**
 * Settings: signing out; ProfileFragment reads the sign-in flag again when this returns.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.sign_out).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        new MyPreference(this).setsign(false);
        setResult(RESULT_OK);
        finish();
    }
}
