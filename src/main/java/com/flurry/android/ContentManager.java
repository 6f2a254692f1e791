package com.flurry.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The content the server serves: the catalog header image and the ad records, fetched by {@link #update()}
 * from GET /content (DataInputStream: boolean has image, [{@link CatalogImage}], int n, n x {@link BlockRecord}).
 * An ad's key resolves through GET /resolve?key= to the URL that is opened in the market.
 */
final class ContentManager implements View.OnClickListener {
    static String TAG = "ContentManager";
    static String NO_CONTENT = "No content available";
    /** Code sent to the listener after content was updated. */
    static final int UPDATED = 100;

    ResponseListener responseListener;
    private final MainController owner;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long start = SystemClock.elapsedRealtime();
    private final LruCache resolved = new LruCache(100);
    private final List callbacks = new ArrayList();
    private CatalogImage header;
    private Map records = new HashMap();

    ContentManager(MainController owner) {
        this.owner = owner;
    }

    void update() {
        byte[] body = this.owner.http("/content", null);
        if (body == null) return;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
            CatalogImage image = in.readBoolean() ? new CatalogImage(in) : null;
            Map map = new HashMap();
            for (int n = in.readInt(); n > 0; n--) {
                BlockRecord r = new BlockRecord(in);
                map.put(r.name, r);
            }
            synchronized (this) {
                this.header = image;
                this.records = map;
            }
        } catch (Exception e) {
            Logger.warn(TAG, "Bad content", e);
            return;
        }
        if (this.responseListener != null) this.mainHandler.post(new CodeNotifier(this, UPDATED));
    }

    synchronized CatalogImage getHeader() {
        return this.header;
    }

    /** One ad view for each name that content exists for. */
    synchronized List getAds(Context context, List names, Object unused, int slot, boolean unused2) {
        List ads = new ArrayList();
        for (Object name : names) {
            BlockRecord r = (BlockRecord) this.records.get(name);
            if (r == null) continue;
            ResultCallback callback = new ResultCallback(r.name);
            this.callbacks.add(callback);
            ads.add(new AdView(context, r.name, callback));
        }
        return ads;
    }

    /** The ad events recorded since the last call, each as { key, AdEvent }. */
    synchronized List takeEvents() {
        List taken = new ArrayList();
        for (Object o : this.callbacks) {
            ResultCallback callback = (ResultCallback) o;
            synchronized (callback) {
                for (Object e : callback.events) taken.add(new Object[] { callback.key, e });
                callback.events.clear();
            }
        }
        return taken;
    }

    @Override
    public void onClick(View v) {
        AdView ad = (AdView) v;
        this.owner.handler.post(new ResolveTask(this, ad.key, v.getContext(), ad.getCallback()));
    }

    /** The market URL for an ad key, or null. Blocks on the network. */
    String resolve(String key) {
        String url = (String) this.resolved.get(key);
        if (url != null) return url;
        try {
            byte[] body = this.owner.http("/resolve?key=" + URLEncoder.encode(key, "UTF-8"), null);
            if (body == null || body.length == 0) return null;
            url = new String(body, "UTF-8").trim();
        } catch (Exception e) {
            return null;
        }
        this.resolved.put(key, url);
        return url;
    }

    static void launch(ContentManager cm, Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    long sinceStart() {
        return SystemClock.elapsedRealtime() - this.start;
    }

    void postMessage(String message) {
        this.mainHandler.post(new MessageNotifier(this, message));
    }
}
