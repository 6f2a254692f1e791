/*
 * Runnable that delivers a Response built from a stored integer code to the owner's response
 * listener.
 */
package com.flurry.android;

final class CodeNotifier
        implements Runnable {
    private ContentManager owner;
    private int code;

    CodeNotifier(ContentManager owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void run() {
        this.owner.responseListener.onCodeResponse(new Response(this.code));
    }
}
