/*
 * Stand-in for the analytics and content server of com.flurry.android, on 127.0.0.1 in this JVM. It takes and
 * keeps the reports the client posts to /report, serves the content given to it (a header image and ad records)
 * at /content, and the market URL given for an ad key at /resolve?key=. The formats are the client's
 * (MainController, ContentManager). Point the client at it with the system property
 * com.flurry.android.server = {@link #url()}.
 */
package com.flurry.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnalyticsServer {
    public static final class Event {
        public String name;
        public Map<String, String> params = new LinkedHashMap<>();
        public long start, duration;
    }

    public static final class Error {
        public String id, message, errorClass;
        public long time;
    }

    public static final class AdEvent {
        public String key;
        public int type;
        public long time;
    }

    public static final class Report {
        public String app;
        public long sessionStart;
        public final List<Event> events = new ArrayList<>();
        public final List<Error> errors = new ArrayList<>();
        public final List<AdEvent> adEvents = new ArrayList<>();
    }

    private final HttpServer server;
    private final List<Report> reports = new ArrayList<>();
    private final List<byte[]> records = new ArrayList<>();
    private final Map<String, String> targets = new HashMap<>();
    private byte[] header;

    public AnalyticsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", this::report);
        server.createContext("/content", this::content);
        server.createContext("/resolve", this::resolve);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setHeader(long id, int width, int height, String text, byte[] image) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeLong(id);
        out.writeInt(width);
        out.writeInt(height);
        out.writeUTF(text);
        out.writeInt(image.length);
        out.write(image);
        header = buffer.toByteArray();
    }

    public synchronized void addRecord(String name, int blockId, int themeId) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeUTF(name);
        out.writeByte(blockId);
        out.writeByte(themeId);
        records.add(buffer.toByteArray());
    }

    public synchronized void addTarget(String key, String marketUrl) {
        targets.put(key, marketUrl);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    /** Waits until more than n reports arrived; returns report n, or null after timeoutMs. */
    public synchronized Report awaitReport(int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (reports.size() <= n && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return reports.size() > n ? reports.get(n) : null;
    }

    private void report(HttpExchange x) throws IOException {
        Report r = new Report();
        try (InputStream body = x.getRequestBody()) {
            DataInputStream in = new DataInputStream(body);
            r.app = in.readUTF();
            r.sessionStart = in.readLong();
            for (int n = in.readInt(); n > 0; n--) {
                byte[] record = new byte[in.readInt()];
                in.readFully(record);
                if (record.length == 0) continue; // an event the client failed to write
                DataInputStream ev = new DataInputStream(new ByteArrayInputStream(record));
                Event e = new Event();
                e.name = ev.readUTF();
                for (int p = ev.readShort(); p > 0; p--) e.params.put(ev.readUTF(), ev.readUTF());
                e.start = ev.readLong();
                e.duration = ev.readLong();
                r.events.add(e);
            }
            for (int n = in.readInt(); n > 0; n--) {
                Error e = new Error();
                e.id = in.readUTF();
                e.message = in.readUTF();
                e.errorClass = in.readUTF();
                e.time = in.readLong();
                r.errors.add(e);
            }
            for (int n = in.readInt(); n > 0; n--) {
                AdEvent e = new AdEvent();
                e.key = in.readUTF();
                e.type = in.readByte();
                e.time = in.readLong();
                r.adEvents.add(e);
            }
        } catch (IOException e) {
            answer(x, 400, new byte[0]);
            return;
        }
        synchronized (this) {
            reports.add(r);
            notifyAll();
        }
        answer(x, 200, new byte[0]);
    }

    private void content(HttpExchange x) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        synchronized (this) {
            out.writeBoolean(header != null);
            if (header != null) out.write(header);
            out.writeInt(records.size());
            for (byte[] r : records) out.write(r);
        }
        answer(x, 200, buffer.toByteArray());
    }

    private void resolve(HttpExchange x) throws IOException {
        String query = x.getRequestURI().getRawQuery();
        String key = query != null && query.startsWith("key=") ? URLDecoder.decode(query.substring(4), "UTF-8") : null;
        String target;
        synchronized (this) {
            target = targets.get(key);
        }
        if (target == null) answer(x, 404, new byte[0]);
        else answer(x, 200, target.getBytes("UTF-8"));
    }

    private static void answer(HttpExchange x, int status, byte[] body) throws IOException {
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) x.getResponseBody().write(body);
        x.close();
    }
}
