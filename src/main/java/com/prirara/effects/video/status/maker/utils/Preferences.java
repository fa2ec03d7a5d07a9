/*
 * Stores named integer values as strings in the private My_pref file and reads them back as
 * strings.
 */
package com.prirara.effects.video.status.maker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("ApplySharedPref")
public class Preferences {
    private static final String NAME_PREF = "My_pref";

    public static void setTagValueStr(Context context, String name, int value) {
        SharedPreferences preferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as a string, the type getTagValueStr reads back.
        editor.putString(name, String.valueOf(value));
        // commit writes synchronously, and the lint warning asking for apply is suppressed at
        // class level.
        editor.commit();
    }

    public static String getTagValueStr(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        // Returns null when the name was never set, and a stored value comes back as its decimal
        // text, e.g. 5 as "5".
        return preferences.getString(name, null);
    }


}
