package com.prirara.effects.video.status.maker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prirara.effects.video.status.maker.Activity.HomeActivity;
import com.prirara.effects.video.status.maker.fragment.TrendingFragment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a person would open it: HomeActivity under Robolectric, with the stub server
 * behind the app's hosts; once its first lists have loaded, the screen is saved as a PNG
 * (-Dstart.png). Run by `mvn test-compile exec:exec`; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /**
     * The class runs through JUnit outside Maven's test phase. The exit code is 1 when it fails,
     * so the exec step fails too.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServerProcess.start();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The result is ignored, so the screenshot is taken even if no video has loaded.
        TestSupport.idleUntil(() -> !TrendingFragment.videoData.isEmpty());
        // then a while longer, for the thumbnails that Glide fetches
        TestSupport.idleUntil(() -> false);
        View screen = activity.getWindow().getDecorView();
        // The size comes from the w360dp-h640dp qualifier. NATIVE graphics mode makes draw() paint
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The start.png property must be set, since it names the output file.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("HomeActivity: " + TrendingFragment.videoData.size() + " trending videos; screen saved to "
                + System.getProperty("start.png"));
    }
}
