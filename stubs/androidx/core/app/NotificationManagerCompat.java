// Stand-in for androidx.core's NotificationManagerCompat (AAR only, not served): posts through the
// framework NotificationManager.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    /**
     * Only the tagged notify exists here; androidx's class offers many more methods.
     */
    public void notify(String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }
}
