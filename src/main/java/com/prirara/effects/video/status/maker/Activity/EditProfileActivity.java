package com.prirara.effects.video.status.maker.Activity;

public class EditProfileActivity extends androidx.appcompat.app.AppCompatActivity {
}
