/*
 * Handles the server's reply: a non-empty body is parsed as JSON and each element of its
 * "notifications" array goes to NotificationHelper.handleNotification, but only while push is
 * enabled for this context.
 */
package com.swarmconnect;

import android.content.Context;

import com.swarmconnect.utils.AsyncHttp;

import org.json.JSONArray;
import org.json.JSONObject;

class NotificationsFetchCallback extends AsyncHttp.AsyncCB
{
    NotificationsFetchCallback(Context context)
    {
        this.context = context;
    }

    private final Context context;

    public void gotURL(String resultText)
    {
        if (resultText != null)
        {
            try
            {
                if (resultText.length() > 0)
                {
                    JSONObject result = new JSONObject(resultText);

                    if (result != null)
                    {
                        JSONArray notifications = result.getJSONArray("notifications");

                        if ((notifications != null) && (SwarmIO.getPushEnabled(this.context)))
                        {
                            for (int i = 0; i < notifications.length(); i++)
                            {
                                // Each element is read as a string and parsed again; a bad one is
                                // skipped, and the entries after it are still handled.
                                try
                                {
                                    NotificationHelper.handleNotification(this.context, new JSONObject(notifications.getString(i)));
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
    }
}
