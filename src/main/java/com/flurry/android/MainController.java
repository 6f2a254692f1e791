package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

/**
 * The session: queues events and error records, and on each refresh sends them in one report to the server
 * that the system property {@link #SERVER} names (a base URL; unset, records stay in memory).
 * Report body (DataOutputStream): UTF package, long session start (ms since 1970), int n + n x (int length,
 * event record {@link EventRecord#toBytes()}), int n + n x (UTF id, UTF message, UTF class, long time), int n + n x (UTF ad
 * key, byte type, long time).
 */
public class MainController {
    public static final String SERVER = "com.flurry.android.server";
    static final String TAG = "MainController";
    static long refreshDelay = 10000;
    static boolean updatesEnabled = true;
    private static MainController instance;

    final Handler handler;
    final ContentManager updater;
    boolean initialized;
    private Context context;
    private DefaultHttpClient client;
    private long sessionStart;
    private final List events = new ArrayList();
    private final List openEvents = new ArrayList();
    private final List errors = new ArrayList();
    private byte[] report;

    MainController() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.updater = new ContentManager(this);
    }

    static synchronized MainController get() {
        if (instance == null) instance = new MainController();
        return instance;
    }

    /** Starts (or resumes) the session: the game calls this from its launcher activity's onCreate. */
    public static void onStartSession(Context context) {
        MainController c = get();
        c.handler.post(new StartupTask(c, context.getApplicationContext(), true));
    }

    /** Queues an event; a timed one is reported once {@link #endTimedEvent} ends it. */
    public static void logEvent(String name, Map params, boolean timed) {
        MainController c = get();
        synchronized (c) {
            (timed ? c.openEvents : c.events).add(new EventRecord(name, params, SystemClock.elapsedRealtime(), timed));
        }
    }

    public static void endTimedEvent(String name) {
        MainController c = get();
        synchronized (c) {
            for (Iterator i = c.openEvents.iterator(); i.hasNext(); ) {
                EventRecord e = (EventRecord) i.next();
                if (e.isOpen(name)) {
                    e.end();
                    i.remove();
                    c.events.add(e);
                    return;
                }
            }
        }
    }

    /** Logs an error and queues it for the next report; never throws. */
    public static void a(String errorId, String message, String errorClass) {
        try {
            Logger.error(TAG, errorId + " (" + errorClass + "): " + message);
            MainController c = get();
            synchronized (c) {
                c.errors.add(new Object[] { errorId, message, errorClass, System.currentTimeMillis() });
            }
        } catch (Throwable t) {
            // the caller is itself handling an error
        }
    }

    static void initialize(MainController c, Context context) {
        c.context = context;
        c.sessionStart = System.currentTimeMillis();
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", new PlatformTrustSocketFactory(c, keyStore), 443));
            BasicHttpParams params = new BasicHttpParams();
            c.client = new DefaultHttpClient(new SingleClientConnManager(params, registry), params);
        } catch (Exception e) {
            Logger.error(TAG, "No HTTP client", e);
        }
        c.initialized = true;
    }

    static void scheduleRefresh(MainController c, Context context, boolean force) {
        boolean pending;
        synchronized (c) {
            pending = c.report != null || !c.events.isEmpty() || !c.errors.isEmpty();
        }
        if (force || pending) c.handler.post(new RefreshTask(c, false, context));
    }

    static void refreshAgain(MainController c, Context context) {
        new RefreshTask(c, true, context).run();
    }

    /** Moves the queued records into the report, unless an unsent one is still waiting. */
    synchronized void prepareRefresh() {
        if (this.report != null) return;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        try {
            out.writeUTF(this.context.getPackageName());
            out.writeLong(this.sessionStart);
            out.writeInt(this.events.size());
            for (Object e : this.events) {
                byte[] b = ((EventRecord) e).toBytes();
                out.writeInt(b.length);
                out.write(b);
            }
            out.writeInt(this.errors.size());
            for (Object e : this.errors) {
                Object[] r = (Object[]) e;
                out.writeUTF(Util.truncate((String) r[0], 0xFF));
                out.writeUTF(Util.truncate((String) r[1], 0xFF));
                out.writeUTF(Util.truncate((String) r[2], 0xFF));
                out.writeLong((Long) r[3]);
            }
            List shown = this.updater.takeEvents();
            out.writeInt(shown.size());
            for (Object e : shown) {
                Object[] r = (Object[]) e;
                out.writeUTF(Util.truncate((String) r[0], 0xFF));
                out.writeByte(((AdEvent) r[1]).type);
                out.writeLong(((AdEvent) r[1]).time);
            }
            this.events.clear();
            this.errors.clear();
            this.report = buffer.toByteArray();
        } catch (Exception e) {
            Logger.error(TAG, "Report not built", e);
        }
    }

    /** Sends the report; it is dropped only once the server took it. */
    void performRefresh() {
        byte[] body;
        synchronized (this) {
            body = this.report;
        }
        if (body != null && http("/report", body) != null) {
            synchronized (this) {
                this.report = null;
            }
        }
    }

    /** GET (no body) or POST to the server; the response body on status 200, else null. */
    byte[] http(String path, byte[] body) {
        String base = System.getProperty(SERVER);
        if (base == null || this.client == null) return null;
        try {
            HttpUriRequest request;
            if (body == null) {
                request = new HttpGet(base + path);
            } else {
                HttpPost post = new HttpPost(base + path);
                post.setEntity(new ByteArrayEntity(body));
                request = post;
            }
            HttpResponse response = this.client.execute(request);
            byte[] data = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
            if (response.getStatusLine().getStatusCode() == 200) return data;
            Logger.warn(TAG, path + ": HTTP " + response.getStatusLine().getStatusCode());
        } catch (Exception e) {
            Logger.warn(TAG, path + " failed", e);
        }
        return null;
    }
}
