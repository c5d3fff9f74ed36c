/*
 * Holds a notification manager and an Android context in public, mutable fields.
 */
package app.system;

import android.app.NotificationManager;
import android.content.Context;

public final class SystemServices {
    public NotificationManager notificationManager;
    public Context context;
}
