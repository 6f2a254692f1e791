/*
 * Holds the intent actions, Message.what codes and Bundle keys shared between this client and the
 * purchase service; the action and key strings all start with one common prefix.
 */
package com.oblario.igp;

public class PurchaseConstants {
	//key names and message types shared with the purchase service

    public static final int API_VERSION = 1;
    
    public static final String KEY_PREFIX = "com.oblario.igp.";
    /**
     * ACTION_BIND is the action used to look up and bind the service; ACTION_REBIND is the
     * broadcast action PurchaseServiceReceiver reacts to.
     */
    public static final String ACTION_BIND = KEY_PREFIX + "InGamePurchaseService.BIND";
    public static final String ACTION_REBIND = KEY_PREFIX + "REBIND";
    /**
     * MSG_BIND and MSG_START are sent by the client, MSG_CONFIRM, MSG_CANCEL and
     * MSG_INVALID_REQUEST are handled by PurchaseResultHandler, and MSG_REDEMPTION_CONFIRMED and
     * MSG_ERROR go back as replies.
     */
    public static final int MSG_BIND = 1;
    public static final int MSG_CONFIRM = 2;
    public static final int MSG_CANCEL= 3;
    public static final int MSG_REDEMPTION_CONFIRMED = 4;
    public static final int MSG_START = 5;
    public static final int MSG_ERROR = 6;
    public static final int MSG_INVALID_REQUEST = 7;
    
    /**
     * Keys that buildMessage writes into each outgoing request Bundle.
     */
    public static final String KEY_VERSION = KEY_PREFIX + "version";
    public static final String KEY_PARTNER_NAME = KEY_PREFIX + "pn";
    public static final String KEY_SERVICE_NAME = KEY_PREFIX + "sn";
    public static final String KEY_GAME_NAME = KEY_PREFIX + "gn";
    public static final String KEY_ITEM_NAME = KEY_PREFIX + "i";
    public static final String KEY_USER_ID = KEY_PREFIX + "uid";
    public static final String KEY_NONCE = KEY_PREFIX + "nonce";
    public static final String KEY_SIGNATURE = KEY_PREFIX + "signature";
    /**
     * Carries the reason text inside an MSG_ERROR reply.
     */
    public static final String KEY_ERROR_TEXT = KEY_PREFIX + "error_text";
    
    //keys of the data returned by the purchase service
    public static final String KEY_TRANSACTION_ID = KEY_PREFIX + "." + "transaction_id";
    public static final String KEY_ITEM_DATA = KEY_PREFIX + "item_data";
    public static final String KEY_SIGNATURE_ALT = KEY_PREFIX + "signature";
}
