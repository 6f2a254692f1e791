package com.flurry.android;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

final class EventRecord {

    private long e;

    /**
     * The serialized form, built on first request.
     */
    private byte[] f;

    private String a;

    private Map b;

    private long c;

    private boolean d;

    public EventRecord(String key, Map values, long timestamp, boolean flag) {
        a = key;
        b = values;
        c = timestamp;
        d = flag;
    }

    public final void a() {
        // Stores the time elapsed since the constructor's timestamp, on the elapsedRealtime clock.
        e = SystemClock.elapsedRealtime() - c;
    }

    public final boolean a(String key) {
        // True only while the flag is set, e is still zero, and the key matches exactly.
        return d && (0 == e) && a.equals(key);
    }

    /**
     * Returns the serialized form, or an empty array if writing failed.
     */
    public final byte[] b() {
        // Built once and cached, so later changes to e are not reflected. A failed write caches an
        // empty array.
        if (f == null) {
            DataOutputStream stream = null;

            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                stream = new DataOutputStream(buffer);

                stream.writeUTF(a);

                if (b == null) {
                    stream.writeShort(0);
                } else {
                    // Each key and value is passed through am.a with 0xFF before it is written.
                    stream.writeShort(b.size());

                    for (Map.Entry attribute : (Set<Map.Entry>) b.entrySet()) {
                        stream.writeUTF(am.a((String)attribute.getKey(), 0xFF));
                        stream.writeUTF(am.a((String)attribute.getValue(), 0xFF));
                    }
                }

                stream.writeLong(c);
                stream.writeLong(e);

                stream.flush();
                f = buffer.toByteArray();
            } catch (IOException ioe) {
                f = new byte[0];
            } finally {
                am.a(stream);
            }
        }

        return f;
    }
}
