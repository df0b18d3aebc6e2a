// Stand-in for the support library's notification builder (not served as a jar), named as the app's code spells
// it; the app uses it below Android 8. It builds the android.app.Notification with the framework's own builder.
package android.support.a.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public final class h {
    private final Context context;
    private final Notification.Builder builder;

    public h(Context context) {
        this.context = context;
        this.builder = new Notification.Builder(context);
    }

    /** Small icon: the app's own. */
    public h a() {
        builder.setSmallIcon(context.getApplicationInfo().icon);
        return this;
    }

    public h a(PendingIntent contentIntent) {
        builder.setContentIntent(contentIntent);
        return this;
    }

    public h a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public h a(long when) {
        builder.setWhen(when);
        return this;
    }

    public h a(Bitmap largeIcon) {
        builder.setLargeIcon(largeIcon);
        return this;
    }

    /** Ongoing. */
    public h b() {
        builder.setOngoing(true);
        return this;
    }

    public h b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Alerts only once. */
    public h c() {
        builder.setOnlyAlertOnce(true);
        return this;
    }

    public h c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** Shows its time. */
    public h d() {
        builder.setShowWhen(true);
        return this;
    }

    /** Not cancelled by a tap. */
    public h e() {
        builder.setAutoCancel(false);
        return this;
    }

    /** Default priority. */
    public h f() {
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        return this;
    }

    public Notification g() {
        return builder.build();
    }
}
