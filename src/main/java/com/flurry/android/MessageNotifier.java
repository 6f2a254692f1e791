/*
 * Runnable that wraps a message in a Response with code 101 and hands it to the owner's listener.
 */
package com.flurry.android;

final class MessageNotifier
        implements Runnable {
    private ContentManager owner;
    private String message;

    MessageNotifier(ContentManager owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        Response response = new Response(101);
        response.setMessage(this.message);
        // When no listener is set, the message is dropped.
        if (this.owner.responseListener != null) this.owner.responseListener.onMessageResponse(response);
    }
}
