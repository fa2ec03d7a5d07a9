// Stand-in for ProfilePictureView of the Facebook SDK (facebook-login), written for this project: an empty frame.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProfilePictureView extends FrameLayout {

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // There is no Facebook server to fetch the picture from, so the frame stays as the layout draws it.
    public void setProfileId(String profileId) {
    }
}
