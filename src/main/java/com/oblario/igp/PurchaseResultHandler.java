package com.oblario.igp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

class PurchaseResultHandler
        extends Handler
{
    private static final String LOG_TAG = "PurchaseServiceClient";

    final PurchaseServiceClient client;
    private Context context;

    public PurchaseResultHandler(final PurchaseServiceClient client, Context context)
    {
        this.client = client;
        this.context = context;
    }

    private void handleRedemption(Message msg)
    {
    	//the message from the purchase service carries the item data the game uses to grant the item to the user
    	Bundle messageData = msg.getData();
    	String itemData = messageData.getString(PurchaseConstants.KEY_ITEM_DATA);
		String signature = messageData.getString(PurchaseConstants.KEY_SIGNATURE_ALT);
		
		Log.d(LOG_TAG, "Confirm purchase, transaction ID: " + messageData.getString(PurchaseConstants.KEY_TRANSACTION_ID));
		
		//grant the item only when the market signed the data and it holds our nonce; a null result means success, otherwise it is the error text
		String errorString = isVerified(itemData, signature) ? client.grantItem(context, itemData) : "Redemption request not verified";
		if (errorString == null)
		{
			Log.d(LOG_TAG, "Sending redemption confirmation to games app");
			sendConfirmation(msg);
		}
		else
		{
			Log.d(LOG_TAG, "Item grant failed! Sending error message to games app");
			sendError(msg, errorString);
		}

        //the games app has been answered, so the service is no longer needed
        client.stopSelf();
        client.unbindFromService();
    }
    
	private boolean isVerified(String itemData, String signature)
	{
		try
		{
			return client.verifier.verifySignature(itemData, signature) && client.verifier.isNonceValid(itemData);
		}
		catch (RuntimeException e)
		{
			Log.e(LOG_TAG, "Unreadable redemption request: " + e);
			return false;
		}
	}

	private void sendReply(Message msg, int type, String errorText)
	{
		Messenger replyToMessenger = msg.replyTo;
		if (replyToMessenger != null)
		{
			Log.d(LOG_TAG, "Sending item redemption confirmation message");
			Message replyToMsg = Message.obtain(null, type);
			if (errorText != null)
			{
				Bundle messageData = new Bundle();
				messageData.putString(PurchaseConstants.KEY_ERROR_TEXT, errorText);
				replyToMsg.setData(messageData);
			}
			try
			{
				replyToMessenger.send(replyToMsg);
			}
			catch(RemoteException e)
			{
				Log.e(LOG_TAG, "Failed to send item redemption confirmation message: " + e.getMessage());
			}
		}
		else
		{
			Log.e(LOG_TAG, "No replyTo, so we can't send the message back to the purchase activity");
		}
	}
	
	private void sendError(Message msg, String errorText)
	{
        sendReply(msg, PurchaseConstants.MSG_ERROR, errorText);
    }

	private void sendConfirmation(Message msg)
	{
        sendReply(msg, PurchaseConstants.MSG_REDEMPTION_CONFIRMED, null);
    }

	@Override
	public void handleMessage(Message msg)
	{
        Log.d(LOG_TAG, "Received message from purchase service: " + msg.what);

        switch (msg.what)
		{
		case PurchaseConstants.MSG_CONFIRM:
			//the purchase was confirmed - grant the item to the player
			handleRedemption(msg);
			
			break;		
		case PurchaseConstants.MSG_CANCEL:
			Log.i(LOG_TAG, "Purchase cancelled - shutting down game service");

            client.stopSelf();
            client.unbindFromService();
			break;	
		
		case PurchaseConstants.MSG_INVALID_REQUEST:
            Log.e(LOG_TAG, "Received invalid request message from purchase service!");

            client.stopSelf();
            client.unbindFromService();
			break;
		default:
			//unexpected message type
			Log.e(LOG_TAG, "Unexpected message from purchase service: " + msg.what);
			break;
		}
	}

}
