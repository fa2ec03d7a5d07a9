/*
 * Wraps SharedPreferences for a few app flags and profile fields. Instances keep an editor on the
 * private file named by PREF_NAME for the launch flag. The static methods open preferences on each
 * call: the same file for profile strings and the fb flag, and the app's default preferences for
 * video data and the device id. Every setter ends with commit, so the value is on disk when it
 * returns.
 */
package com.prirara.effects.video.status.maker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreference {
 
    // Shared preferences file name
    public static final String PREF_NAME = "welcome";
 
    Context _context;
    SharedPreferences pref;
    /**
     * Created once in the constructor and reused by every instance setter.
     */
    SharedPreferences.Editor editor;
    /**
     * The file is readable only by this app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
   
    /**
     * Key shared by setFirstTimeLaunch and setsign, so a call to either replaces the value the
     * other stored.
     */
    private static final String ISLOGIN = "IsFirstTimeLaunch";

    public MyPreference(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(ISLOGIN, isFirstTime);
        editor.commit();
    }
    
    public  boolean isFirstTimeLaunch() {
        // Reads false until a value has been stored.
        return pref.getBoolean(ISLOGIN, false);
    }


    public void setsign(boolean sign) {

        editor.putBoolean(ISLOGIN, sign);
        editor.commit();

    }


    public static void setVideoData(Context con, String videoData){

        // Uses the default preferences, not the PREF_NAME file, with PREF_NAME reused as the key,
        // so getVideoData must read the same place.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        SharedPreferences.Editor prefEdit = prefs.edit();
        prefEdit.putString(PREF_NAME, videoData).commit();
    }

    public static  String getVideoData(Context con){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        // Returns an empty string when no video data was ever saved.
        return (prefs.getString(PREF_NAME, ""));



    }

    /**
     * Stores all four profile strings in one edit, and the getters below read each one back with
     * an empty string as the default.
     */
    public static void setTagAns(final Context context, final String name, final String email, final String password, final String pic) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("name", name);
        editor.putString("email", email);
        editor.putString("password", password);
        editor.putString("pic", pic);
        editor.apply();
        editor.commit();
    }
    public static String setDeviceId(Context con, String deviceId) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        SharedPreferences.Editor prefEdit = prefs.edit();
        prefEdit.putString("devicid", deviceId).commit();
        // Hands back the id it was given, so a caller can store and use it in one expression.
        return deviceId;
    }
    public static String getDeveiId(Context con) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        // The key spelled devicid must match setDeviceId, and null means no id is stored yet.
        return prefs.getString("devicid", null);
    }


    public static String getname(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString("name", "");
    }
    public static String getemail(final Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString("email", "");
    }

    public static String getpassword(final Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString("password", "");
    }

    public static String getpic(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString("pic", "");
    }

    public static void setfb(final Context context, final boolean b) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("fb", b);
        editor.apply();
        editor.commit();
    }

    public static boolean getfb(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns false when setfb was never called.
        return prefs.getBoolean("fb", false);
    }
    
}
