/*
 * Hides a bottom navigation bar while content scrolls one way and brings it back when it scrolls
 * the other. CoordinatorLayout first asks onStartNestedScroll whether to follow a nested scroll,
 * and only vertical ones are accepted; for those, each onNestedPreScroll step slides the bar by
 * animating its translationY.
 */
package com.prirara.effects.video.status.maker.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    public BottomNavigationBehavior() {
        super();
    }

    /**
     * Needed so the behavior can be named in layout XML and inflated by CoordinatorLayout.
     */
    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationView child, View dependency) {
        return dependency instanceof FrameLayout;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  BottomNavigationView child, View target, int dx, int dy, int[] consumed) {

        // Nothing is written to consumed, so the scrolling view still gets the full distance, and
        // a dy of zero leaves the bar where it is.
        if(dy < 0) {
            showBottomNavigationView(child);
        }

        else if(dy > 0) {
            hideBottomNavigationView(child);
        }
    }

    private void hideBottomNavigationView(BottomNavigationView view) {
        // Shifts the bar down by its full height, e.g. a 56 px tall bar ends at translationY 56.
        view.animate().translationY(view.getHeight());
    }

    private void showBottomNavigationView(BottomNavigationView view) {
        view.animate().translationY(0);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull BottomNavigationView child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target,
                                       int axes) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
