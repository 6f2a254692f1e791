package com.flurry.android;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

final class EventRecord {

    private long duration;

    /**
     * The serialized form, built on first request.
     */
    private byte[] bytes;

    private String name;

    private Map params;

    private long startTime;

    private boolean timed;

    public EventRecord(String name, Map params, long startTime, boolean timed) {
        this.name = name;
        this.params = params;
        this.startTime = startTime;
        this.timed = timed;
    }

    public final void end() {
        // Stores the time elapsed since the constructor's start time, on the elapsedRealtime clock.
        duration = SystemClock.elapsedRealtime() - startTime;
    }

    public final boolean isOpen(String name) {
        // True only while timed, not yet ended (duration zero), and the name matches exactly.
        return timed && (0 == duration) && this.name.equals(name);
    }

    /**
     * Returns the serialized form, or an empty array if writing failed.
     */
    public final byte[] toBytes() {
        // Built once and cached, so later changes to duration are not reflected. A failed write caches an
        // empty array.
        if (bytes == null) {
            DataOutputStream stream = null;

            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                stream = new DataOutputStream(buffer);

                stream.writeUTF(name);

                if (params == null) {
                    stream.writeShort(0);
                } else {
                    // Each key and value is passed through Util.truncate with 0xFF before it is written.
                    stream.writeShort(params.size());

                    for (Map.Entry attribute : (Set<Map.Entry>) params.entrySet()) {
                        stream.writeUTF(Util.truncate((String)attribute.getKey(), 0xFF));
                        stream.writeUTF(Util.truncate((String)attribute.getValue(), 0xFF));
                    }
                }

                stream.writeLong(startTime);
                stream.writeLong(duration);

                stream.flush();
                bytes = buffer.toByteArray();
            } catch (IOException ioe) {
                bytes = new byte[0];
            } finally {
                Util.closeQuietly(stream);
            }
        }

        return bytes;
    }
}
