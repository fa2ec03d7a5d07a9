/*
 * Loads the stored name and email into two text fields when the screen opens. On save it writes
 * them back through MyPreference.setTagAns, along with the stored password and picture, then
 * returns RESULT_OK and closes.
 */
package com.prirara.effects.video.status.maker.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.utils.MyPreference;

/**
 * Edits the stored name and email; ProfileFragment reads them again when this returns.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private TextInputEditText name, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        Button save = findViewById(R.id.save);
        name.setText(MyPreference.getname(this));
        email.setText(MyPreference.getemail(this));
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The current password and picture are read and passed back as they are, so the save
        // changes only the name and the email.
        MyPreference.setTagAns(this, name.getText().toString(), email.getText().toString(),
                MyPreference.getpassword(this), MyPreference.getpic(this));
        setResult(RESULT_OK);
        finish();
    }
}
