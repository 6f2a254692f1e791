package com.flurry.android;

/** Told, on the main thread, of content updates (a code) and of failures (a message). */
interface ResponseListener {
    void onCodeResponse(Response response);

    void onMessageResponse(Response response);
}
