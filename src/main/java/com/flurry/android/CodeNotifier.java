package com.flurry.android;

final class CodeNotifier
        implements Runnable {
    private ContentManager owner;
    private int code;

    CodeNotifier(ContentManager paramContentManager, int paramInt) {
        this.owner = paramContentManager;
        this.code = paramInt;
    }

    /**
     * Meant to be posted to a handler; wraps the stored code in a Response for the listener.
     */
    @Override
    public final void run() {
        Response localResponse = new Response(this.code);
        this.owner.responseListener.onCodeResponse(localResponse);
    }
}
