/*
 * Signs a user up from an email and a password typed twice. check tests the fields in order (email
 * format, password strength, confirmation match) and reports only the first failure. When all
 * pass, login stores the email and a salted PBKDF2 hash in the default shared preferences and
 * through MyPreference, then closes the screen. The two checkboxes toggle whether each password
 * field shows its text, and isPassword compares a typed password against a stored value.
 */
package com.prirara.effects.video.status.maker.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.textfield.TextInputEditText;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.utils.MyPreference;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Mind the values: the email is stored under the key "Password" and the hash under "Username",
     * so code that reads these entries should use these constants rather than literal strings.
     */
    public static String USERNAME = "Password";
    public static String PASSWORD = "Username";
    private AppCompatCheckBox checkbox,checkbox1;
    private ImageView iv_backpress;
    private TextView set;
    private TextInputEditText textInputEditTextEmail,textInputEditTextPassword,retextInputEditTextPassword;
    private ImageView signemail;
    private boolean Registered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        init();
    }



    private void init(){

        textInputEditTextEmail = findViewById(R.id.textInputEditTextEmail);
        textInputEditTextPassword = findViewById(R.id.textInputEditTextPassword);
        retextInputEditTextPassword = findViewById(R.id.retextInputEditTextPassword);


        signemail = findViewById(R.id.signemail);
        iv_backpress = findViewById(R.id.iv_backpress);
        iv_backpress.setOnClickListener(this);
        signemail.setOnClickListener(this);
        set=findViewById(R.id.set);
        textInputEditTextEmail.setOnClickListener(this);
        textInputEditTextPassword.setOnClickListener(this);
        textInputEditTextPassword.setTransformationMethod(new PasswordTransformationMethod());
        checkbox=findViewById(R.id.checkbox);
        checkbox1=findViewById(R.id.checkbox1);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                // An unchecked box shows the password as plain text; checking it masks the text
                // again.
                if (!check){
                    textInputEditTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }else {
                    textInputEditTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    }

                }

        });
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b){
                    retextInputEditTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    retextInputEditTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

            }
        });


    }

    @Override
    public void onClick(View view) {
        // The email and password fields also send their clicks here but match no case, so tapping
        // them does nothing more.
        switch (view.getId()) {
            case R.id.iv_backpress:
                onBackPressed();
                break;
            case R.id.signemail:
                check();
        }
    }

    /**
     * Reached only from check once every rule passes. A new random UUID is the salt for each
     * sign-up, so the same password signed up twice is stored as two different values.
     */
    public void login(){

        String email = textInputEditTextEmail.getText().toString();
        // Only a salted hash of the password is kept; isPassword checks a typed one against it.
        String password = hashPassword(textInputEditTextPassword.getText().toString(), UUID.randomUUID().toString());

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        Registered = pref.getBoolean("Registered", false);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("Registered", true);
        editor.putString(USERNAME, email);
        editor.putString(PASSWORD, password);
        editor.apply();
        // MyPreference receives the hash, not the typed password.
        MyPreference.setTagAns(this,email,email,password,"");
        set.setText("You are sign up successfully..");
        finish();
    }
    /**
     * The branches form an else-if chain, so only one error is shown at a time; a bad email hides
     * any password problem until it is corrected.
     */
    public void check(){
        boolean valide= true;
        String email = textInputEditTextEmail.getText().toString().trim();
        String pass=textInputEditTextPassword.getText().toString();
        String conPass=retextInputEditTextPassword.getText().toString();

        if(!email.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")){
            textInputEditTextEmail.setError("Enter Valid Email");
            valide=false;
            // Reached only inside the format failure, where it replaces the message for an empty
            // field.
            if(email.isEmpty()){
                textInputEditTextEmail.setError("email can't be null");
                valide=false;
            }
        } else if (textInputEditTextPassword.getText().toString().length() < 8 || !isValidPassword(textInputEditTextPassword.getText().toString())) {
            valide=false;
            textInputEditTextPassword.setError("Password should be 8 character long,one digit,one letter compulsory");
        }
        else if(!pass.equals(conPass)){
            retextInputEditTextPassword.setError("Password not match");
            valide=false;
            set.setText("Password is Invalid.. ");
        }else if(valide){
            login();
        }
    }

    /**
     * Requires at least one digit, one uppercase letter and one of @#$%^&+=!, with no whitespace,
     * in any order: "Passw0rd!" matches, while "password1" fails for having no uppercase letter
     * and no symbol.
     */
    public static boolean isValidPassword(String s) {
        Pattern PASSWORD_PATTERN
                = Pattern.compile("^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=!])(?=\\S+$).{4,}$");

        return PASSWORD_PATTERN.matcher(s).matches();
    }

    /**
     * Derives a 256-bit key with PBKDF2-HMAC-SHA1 over 10000 iterations and returns "salt:"
     * followed by its Base64 form, 44 characters for the 32 bytes with NO_WRAP. A missing
     * algorithm surfaces as an unchecked IllegalStateException.
     */
    public static String hashPassword(String password, String salt) {
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(), 10000, 256)).getEncoded();
            return salt + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checks a typed password against the stored one: a "salt:hash" from hashPassword, or a value
     * stored before passwords were hashed (ignoring case, as the sign-in always did).
     */
    public static boolean isPassword(String stored, String password) {
        // A UUID salt has hyphens but no colon, so the first ':' marks where the salt ends, and a
        // value without any colon takes the plain-text path.
        if (stored.indexOf(':') < 0) {
            return stored.equalsIgnoreCase(password);
        }
        // Re-hashes the typed password with the stored salt and compares the whole "salt:hash"
        // strings byte for byte with MessageDigest.isEqual, whose running time does not depend on
        // where they first differ.
        return MessageDigest.isEqual(stored.getBytes(), hashPassword(password, stored.substring(0, stored.indexOf(':'))).getBytes());
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
