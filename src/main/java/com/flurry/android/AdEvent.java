package com.flurry.android;

/**
 * An observed event.
 */
final class AdEvent {

    /**
     * The event type.
     */
    final byte a;

    final long b;

    AdEvent(byte type, long timestamp) {
        this.a = type;
        this.b = timestamp;
    }

    @Override
    public final String toString() {
        // Prints the timestamp in brackets, then the type as an int, e.g. "[1000] 3".
        return "[" + this.b + "] " + (int) this.a;
    }
}
