package com.flurry.android;

final class MessageNotifier
        implements Runnable {
    private ContentManager owner;
    private String message;

    MessageNotifier(ContentManager paramContentManager, String paramString) {
        this.owner = paramContentManager;
        this.message = paramString;
    }

    /**
     * Message responses always carry code 101, and are dropped when no listener is set.
     */
    @Override
    public final void run() {
        Response localResponse = new Response(101);
        localResponse.setMessage(this.message);
        if (this.owner.responseListener != null) this.owner.responseListener.onMessageResponse(localResponse);
    }
}
