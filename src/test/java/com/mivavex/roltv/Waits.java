/*
 * until drains the main looper's queue before every check, so callbacks that background threads
 * post run on the test thread. It polls every 50 ms and fails the test once the deadline has
 * passed. notificationText reads the text of the service's last foreground notification, or gives
 * null if none was shown.
 */
package com.mivavex.roltv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Test helpers: wait for what other threads post to the main looper; read the foreground notification. */
final class Waits {
    private Waits() {
    }

    static void until(long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(50);
        }
    }

    static String notificationText(Service service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // String.valueOf turns a missing text into the string "null", not into null.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
