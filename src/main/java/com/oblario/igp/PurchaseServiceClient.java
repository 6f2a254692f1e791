/*
 * Runs as a game-side Android Service that asks the purchase service to sell an item and grants it
 * once a signed confirmation comes back. startGameService starts it with an item name;
 * onStartCommand queues a MSG_START request and connectToService resolves, starts and binds the
 * service, after which PurchaseConnection sends the request. Replies reach a
 * PurchaseResultHandler, which checks them with this instance's verifier and calls the subclass's
 * grantItem. Each instance draws a random nonce that goes into every request, and a confirmation
 * is granted only when its data carries that same nonce.
 */
package com.oblario.igp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.pelvevan.islash.GameConfig;

import java.security.SecureRandom;
import java.util.List;

public abstract class PurchaseServiceClient
	extends android.app.Service
{
    private static final String LOG_TAG = "PurchaseServiceClient";
    /**
     * Set by PurchaseConnection on connect and cleared on disconnect.
     */
    Messenger serviceMessenger;
    Messenger replyMessenger;

    private Context context;
    
    private String itemName;
    
    private PurchaseConnection connection;

    private int nonce;
    
	RedemptionRequestVerifier verifier;
    
    public PurchaseServiceClient(Context context, String itemName)
    {
        this.context = context;
        
        this.connection = new PurchaseConnection(this, this.context);

        // Both constructors create the nonce and verifier, so any instance can check replies; the
        // no-argument one, which the platform uses to create the Service, leaves context and
        // connection for onStartCommand.
        nonce = new SecureRandom().nextInt();
        verifier = new RedemptionRequestVerifier(nonce);
        this.itemName = itemName;
    }

    public PurchaseServiceClient()
    {
        nonce = new SecureRandom().nextInt();
        verifier = new RedemptionRequestVerifier(nonce);
    }

    private Message buildMessage(int messageType)
    {
        Message message = Message.obtain(null, messageType);

        Bundle messageData = message.getData();

        messageData.putInt(PurchaseConstants.KEY_VERSION, PurchaseConstants.API_VERSION);
        messageData.putString(PurchaseConstants.KEY_PARTNER_NAME, "bulkypix");
        messageData.putString(PurchaseConstants.KEY_SERVICE_NAME, "islashandroid_v1");
        messageData.putString(PurchaseConstants.KEY_GAME_NAME, "islashandroid");
        messageData.putString(PurchaseConstants.KEY_ITEM_NAME, itemName);
        // getPlayerId from the subclass is called each time a request is built.
        messageData.putString(PurchaseConstants.KEY_USER_ID, getPlayerId());
        messageData.putLong(PurchaseConstants.KEY_NONCE, nonce);

        messageData.putBoolean(PurchaseConstants.KEY_SIGNATURE, false);

        // May still be null here; PurchaseConnection.sendMessage sets replyTo again just before
        // sending.
        message.replyTo = replyMessenger;

        return message;
    }
   

    /**
     * grantItem returns null on success or an error text, which is sent back in an MSG_ERROR
     * reply.
     */
    public abstract String grantItem(Context context, String itemData);
    public abstract String getPlayerId();

    /**
     * Attempts to bind to the service
     * @return boolean true if the bind was successful; false otherwise
     */
    public boolean connectToService()
	{
		boolean success = true;
		
		// When not bound, bind and let the connection send the pending message; when bound, send a
		// new MSG_BIND over the existing Messenger.
		if(!isBound())
		{
			Log.d(LOG_TAG, "bind() called and client is not currently bound to service");
			if (this.context == null)
			{
				// The no-argument constructor leaves context null, so the application context is
				// used instead.
				this.context = this.getApplicationContext();
			}

            if(connection == null)
            {
                connection = new PurchaseConnection(this, this.context);
            }

            // A request already queued by onStartCommand is kept; only an empty slot gets
            // MSG_BIND.
            if(connection.pendingMessage == null)
            {
                connection.pendingMessage = buildMessage(PurchaseConstants.MSG_BIND);
            }

			Intent bindIntent = new Intent(PurchaseConstants.ACTION_BIND);
            //a service is bound only by an explicit intent: resolve the market's purchase service
            List<ResolveInfo> services = this.context.getPackageManager().queryIntentServices(bindIntent, 0);
            // With no matching service, returns false without binding; when several match, the
            // first is used.
            if (services.isEmpty())
            {
                Log.e(LOG_TAG, "No purchase service found");
                return false;
            }
            bindIntent.setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
            this.context.startService(bindIntent);
            success = this.context.bindService(bindIntent, this.connection, BIND_AUTO_CREATE);
            if (!success)
            {
                Log.e(LOG_TAG, "Failed to bind to service");
                // Releases and nulls the connection, so a later call builds a new one.
                unbindFromService();
            }
		}
		else
		{
			//try to resend the message to the service
			Log.d(LOG_TAG, "bind() called and client is already bound to service");
            Message message = buildMessage(PurchaseConstants.MSG_BIND);

            try
			{
                serviceMessenger.send(message);
                success = true;
			}
			catch(RemoteException e)
			{
                Log.e(LOG_TAG, "We were bound, but the process died as we called it");
                success = false;
			}
		}
		
		return success;
	}
    
    public void unbindFromService()
    {
    	if (connection != null)
    	{
    		// Afterwards isBound is false and the next connectToService creates a fresh
    		// PurchaseConnection.
    		this.context.unbindService(connection);
    		connection.bound = false;
    		connection = null;
    	}
    }
    
    public boolean isBound()
    {
    	return connection != null && connection.bound;
    }
    
    @Override
	public IBinder onBind(Intent intent)
	{
		// Returns no binder; this Service is driven only through startService.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Each start replaces the connection before connectToService runs, so isBound is false and
		// a new bind is made that delivers MSG_START with the intent's item name.
		connection = new PurchaseConnection(this, this);
        context = this;
		itemName = intent.getStringExtra(PurchaseConstants.KEY_ITEM_NAME);
        connection.pendingMessage = buildMessage(PurchaseConstants.MSG_START);
        Log.d(LOG_TAG, "onStartCommand, Service has started with item name " + itemName);
		connectToService();
		return super.onStartCommand(intent,flags,startId);
	}
	
    public static void startGameService(Context context, String itemName)
    {
        Intent serviceIntent = new Intent();
        // Starts the subclass named by GameConfig.SERVICE_CLASS, which then runs onStartCommand
        // with the item name.
        serviceIntent.setClass(context, GameConfig.SERVICE_CLASS);
        serviceIntent.putExtra(PurchaseConstants.KEY_ITEM_NAME, itemName);
        context.startService(serviceIntent);
    }
}
