/*
 * Posts one status-bar notification with the app's icon, title and description, whose tap opens
 * either a web link or the app itself.
 */
package com.swarmconnect;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

class NotificationPoster
{
    protected void show(Context context, String title, String description, String url)
    {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(context.getApplicationInfo().icon, title, System.currentTimeMillis());

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent notificationIntent = null;
        // Only values starting with "http" are opened as links; null, empty or other values fall
        // back to the app's launch intent.
        if ((url != null) && (url.length() > 0) && (url.startsWith("http")))
        {
            notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.setData(Uri.parse(url));
        }
        else
        {
            PackageManager pm = context.getPackageManager();
            notificationIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        }

        PendingIntent pending = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        notification.setLatestEventInfo(context.getApplicationContext(), title, description, pending);
        
        // A fixed ID means each new notification replaces the previous one instead of stacking.
        notificationManager.notify(1283761, notification);
    }
}
