/*
 * Restarts the game's purchase client when the purchase service broadcasts a rebind request. It
 * acts only on the rebind action whose extras carry this game's partner and game names, compared
 * case-insensitively, and passes the item name on to startGameService.
 */
package com.oblario.igp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PurchaseServiceReceiver extends BroadcastReceiver
{
    private static final String LOG_TAG = "PurchaseServiceReceiver";


    private boolean isRebindIntent(Intent intent)
    {
        return PurchaseConstants.ACTION_REBIND.equals(intent.getAction());
    }

    private boolean isForThisGame(Intent intent)
    {
        boolean wasForThisGame;

        // Reached only after the action check in onReceive, because && skips this call for any
        // other action.
        Bundle bundle = intent.getExtras();
        
        String partnerName = bundle.getString(PurchaseConstants.KEY_PARTNER_NAME);
        String gameName = bundle.getString(PurchaseConstants.KEY_GAME_NAME);

        // Both names must match; a missing one is null, and equalsIgnoreCase returns false for
        // null.
        if ("bulkypix".equalsIgnoreCase(partnerName)
                && "islashandroid".equalsIgnoreCase(gameName))
        {
            wasForThisGame = true;
        }
        else
        {
            wasForThisGame = false;
            Log.d(LOG_TAG, "Ignoring rebind request, not for us [partner=" + partnerName + ",game=" + gameName + "]");
        }

        return wasForThisGame;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i(LOG_TAG, "Received intent: " + intent.getAction());

        if (isRebindIntent(intent) && isForThisGame(intent))
        {
            String itemName = intent.getStringExtra(PurchaseConstants.KEY_ITEM_NAME);

            PurchaseServiceClient.startGameService(context, itemName);
        }
    }
}
