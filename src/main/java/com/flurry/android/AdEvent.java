package com.flurry.android;

/**
 * An observed event.
 */
final class AdEvent {

    /**
     * The event type.
     */
    final byte type;

    final long time;

    AdEvent(byte type, long time) {
        this.type = type;
        this.time = time;
    }

    @Override
    public final String toString() {
        // Prints the time in brackets, then the type as a number, e.g. "[1000] 3".
        return "[" + this.time + "] " + this.type;
    }
}
