/*
 * Fetches pending push notifications over HTTP and acts on each by its type. The JSON reply goes
 * to NotificationsFetchCallback, which calls handleNotification per entry. A "tray" entry becomes a
 * system notification through NotificationPoster, and a "custom" entry is forwarded as a broadcast
 * carrying its raw data; other types are ignored.
 */
package com.swarmconnect;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.swarmconnect.utils.AsyncHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles incoming notifications.
 */
class NotificationHelper
{
    protected static void fetchNotifications(Context context)
    {
        String url = System.getProperty(SwarmIO.PUSH_URL, "") + "/notifications.php?clientid=" + SwarmIO.getClientId(context) + "&app_id=" + SwarmIO.getAppId(context) + "&auth=" + SwarmIO.getAppAuth(context);

        // Asynchronous; nothing is handled until the callback runs.
        AsyncHttp.getURL(url, new NotificationsFetchCallback(context));
    }

    private static void showNotification(Context context, String title, String description, String url)
    {
        NotificationService.log("NotificationManager.showNotification()...");

        // Posting happens only on API level DONUT or later; on older devices nothing is shown.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.DONUT)
        {
            NotificationPoster notif = new NotificationPoster();
            notif.show(context, title, description, url);
        }
    }

    static void handleNotification(Context context, JSONObject notification)
            throws JSONException
    {
        // optString gives an empty string for a missing key, so an entry without a type matches
        // neither branch.
        String type = notification.optString("type");

        NotificationService.log("SwarmIONotificationManager.handleNotification(), type: " + type);

        if (type.equalsIgnoreCase("tray"))
        {
            // getJSONObject throws if "data" is absent, and the exception propagates to the
            // caller.
            JSONObject data = notification.getJSONObject("data");
            String title = data.optString("title");
            String description = data.optString("description");
            String action = data.optString("action");
            String url = null;

            // A link is kept only when action is "url" in any letter case; otherwise url stays
            // null and NotificationPoster opens the app.
            if ((action != null) && (action.equalsIgnoreCase("url"))) {
                url = data.optString("url");
            }

            // An empty title skips the notification entirely.
            if ((title != null) && (title.length() > 0))
            {
                showNotification(context, title, description, url);
            }
        }
        else if (type.equalsIgnoreCase("custom"))
        {
            String data = notification.optString("data");

            String className = SwarmIO.getPushReceiverClass(context);

            if (className != null)
            {
                Class<?> receiver = null;
                try
                {
                    // The class is only loaded to confirm it exists; the broadcast below does not
                    // target it.
                    receiver = NotificationService.class.getClassLoader().loadClass(className);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (receiver != null)
                {
                    NotificationService.log("Sending io.swarm.CUSTOM_PUSH_RECEIVED");

                    Intent customCallback = new Intent("com.swarmconnect.CUSTOM_PUSH_RECEIVED");
                    customCallback.putExtra("data", data);
                    customCallback.putExtra("package", context.getPackageName());
                    customCallback.setPackage(context.getPackageName());
                    context.getApplicationContext().sendBroadcast(customCallback);
                }
            }
        }
    }
}
