package com.flurry.android;

/** What a {@link ResponseListener} is told; message responses carry code 101. */
final class Response {
    final int code;
    String message;

    Response(int code) {
        this.code = code;
    }

    void setMessage(String message) {
        this.message = message;
    }
}
