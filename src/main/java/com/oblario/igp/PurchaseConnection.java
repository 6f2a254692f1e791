/*
 * Holds one binding to the purchase service and the message to send once it is connected. When the
 * platform reports the connection, it wraps the service binder in a Messenger on the shared
 * client, creates a reply Messenger backed by a PurchaseResultHandler, and sends the pending
 * message at once. On disconnection it clears the client's service Messenger and marks itself
 * unbound.
 */
package com.oblario.igp;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

class PurchaseConnection
        implements ServiceConnection
{
    private static final String LOG_TAG = "PurchaseServiceClient";

    /**
     * Filled by PurchaseServiceClient before binding; onServiceConnected sends it, and sendMessage
     * writes its replyTo.
     */
    public Message pendingMessage;
    public boolean bound;

    final PurchaseServiceClient client;
    private Context context;

    public PurchaseConnection(PurchaseServiceClient client, Context context)
    {
        this.client = client;
        this.context = context;
    }

    public void sendMessage(Message msg)
	{
        // bound turns true only here, on the first send, not when binding is requested, so isBound
        // stays false until the service has answered the connect.
        bound = true;
        msg.replyTo = client.replyMessenger;

        try
        {
            client.serviceMessenger.send(msg);
        }
        catch (RemoteException e)
        {
            Log.e(LOG_TAG, "Failed to send message", e);
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
        Log.d(LOG_TAG, "Connected!");

        client.serviceMessenger = new Messenger(service);
        // Must exist before sendMessage runs, since sendMessage copies it into the outgoing
        // replyTo.
        client.replyMessenger = new Messenger(new PurchaseResultHandler(client, context));

        sendMessage(pendingMessage);
    }

    @Override
    public void onServiceDisconnected(ComponentName className)
    {
        Log.d(LOG_TAG, "Disconnected!");

        client.serviceMessenger = null;
        bound = false;
    }
}
