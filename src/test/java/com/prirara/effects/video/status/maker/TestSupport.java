package com.prirara.effects.video.status.maker;

import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper, where the app's network callbacks arrive, until a condition holds.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Gives up after 500 rounds of 20 ms, about 10 s, and returns false; callers here ignore it,
     * so the next assertion fails instead.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * FileProvider keeps, for the whole JVM, the storage folders it saw first; each test has its own.
     */
    public static void forgetFileProviderPaths() throws Exception {
        // A private field: if it is renamed, this throws NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
