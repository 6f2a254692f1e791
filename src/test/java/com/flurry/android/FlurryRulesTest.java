/*
 * Checks single rules of the analytics client on a MainController that each test creates and
 * initializes itself, without starting the game. The rules are when reports get sent, how the ad
 * slot retries and handles a click, what the response listener hears, the logger's switch and
 * level, and the LRU cache's eviction. Reports go to a local AnalyticsServer named by the
 * MainController.SERVER property, and one test points that property at a stopped server so that
 * uploads fail.
 */
package com.flurry.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.flurry.server.AnalyticsServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class FlurryRulesTest {
    private AnalyticsServer server;
    private Application app;
    private MainController c;

    @Before
    public void start() throws Exception {
        server = new AnalyticsServer();
        System.setProperty(MainController.SERVER, server.url());
        app = RuntimeEnvironment.getApplication();
        // A controller of its own for each test, whose handler and updater the tests drive
        // directly.
        c = new MainController();
        MainController.initialize(c, app);
    }

    @After
    public void stop() {
        System.clearProperty(MainController.SERVER);
        server.stop();
    }

    private void idleWorker() {
        // Runs everything posted so far to this controller's worker looper.
        shadowOf(c.handler.getLooper()).idle();
    }

    @Test
    public void reportWaitsForTheServerAndTimedEventsForTheirEnd() throws Exception {
        AnalyticsServer dead = new AnalyticsServer();
        // Stopped before use, so connections to its URL fail and the first upload cannot get
        // through.
        dead.stop();
        System.setProperty(MainController.SERVER, dead.url());
        // "open" is timed and stays running, while "kept" is a plain event.
        MainController.logEvent("open", null, true);
        MainController.logEvent("kept", null, false);
        MainController s = MainController.get();
        MainController.onStartSession(app);
        shadowOf(s.handler.getLooper()).idle();
        // Moving the clock 500 ms before ending "open" gives that event a duration of exactly 500.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        MainController.endTimedEvent("open");

        System.setProperty(MainController.SERVER, server.url());
        // With the live server back, a refresh sends what is still queued.
        MainController.scheduleRefresh(s, app, false);
        shadowOf(s.handler.getLooper()).idle();
        AnalyticsServer.Report first = server.awaitReport(0, 5000);
        assertTrue(first.events.stream().anyMatch(e -> e.name.equals("kept")));
        // "kept" goes out in the first report, but "open" is left for a later one.
        assertFalse(first.events.stream().anyMatch(e -> e.name.equals("open")));
        MainController.scheduleRefresh(s, app, false);
        shadowOf(s.handler.getLooper()).idle();
        AnalyticsServer.Report second = server.awaitReport(1, 5000);
        // The second report carries "open" with the 500 ms set above.
        assertEquals(500, second.events.get(0).duration);
        MainController.scheduleRefresh(s, app, false);
        shadowOf(s.handler.getLooper()).idle();
        // With nothing pending and false as the last argument, a third refresh sends no report.
        assertEquals("nothing pending, nothing forced", 2, server.reports().size());
    }

    @Test
    public void adSlotRetriesUntilContentThenClickOpensTheMarket() throws Exception {
        ContentManager cm = c.updater;
        AdSlot slot = new AdSlot(cm, app, "slot", 0);
        new ListenerRegistry(c.handler, 1000).register(slot);
        // With no record on the server yet, the slot shows the NO_CONTENT text.
        assertEquals(ContentManager.NO_CONTENT, ((TextView) slot.getChildAt(0)).getText().toString());
        server.addRecord("slot", 1, 2);
        server.addTarget("slot", "market://details?id=game");
        cm.update();
        // Moving the worker looper 1000 ms forward lets the slot's retry run against the new
        // record, and idling the main looper then applies the view change.
        shadowOf(c.handler.getLooper()).idleFor(Duration.ofMillis(1000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, slot.getChildCount());
        AdView ad = (AdView) slot.getChildAt(0);

        ad.performClick();
        // The click's work runs on the worker looper, so nothing is started until that looper is
        // idled.
        idleWorker();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=game", market.getDataString());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity, such as the application used here.
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        c.prepareRefresh();
        // A prepare and then a perform refresh upload the queued ad events, whose first two
        // entries are type 3 and then type 8 for key "slot".
        c.performRefresh();
        List<AnalyticsServer.AdEvent> events = server.awaitReport(0, 5000).adEvents;
        assertEquals(3, events.get(0).type);
        assertEquals(8, events.get(1).type);
        assertEquals("slot", events.get(1).key);
    }

    @Test
    public void listenerHearsFailuresAndUpdatesOnlyWhenSet() throws Exception {
        ContentManager cm = c.updater;
        // "gone" has no record on the server, so clicking it cannot open a market link.
        AdView ad = new AdView(app, "gone", new ResultCallback("gone"));
        ad.setOnClickListener(cm);
        ad.performClick();
        idleWorker();
        cm.update();
        shadowOf(Looper.getMainLooper()).idle();
        // With no listener set, the failed click and the update pass silently and start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        List<Response> heard = new ArrayList<>();
        cm.responseListener = new ResponseListener() {
            public void onCodeResponse(Response r) { heard.add(r); }
            public void onMessageResponse(Response r) { heard.add(r); }
        };
        // With the listener set, the same sequence is heard in order: first the click failure as
        // code 101 with the key in its message, then UPDATED from update().
        ad.performClick();
        idleWorker();
        cm.update();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, heard.get(0).code);
        assertEquals("Unable to launch in app market: gone", heard.get(0).message);
        assertEquals(ContentManager.UPDATED, heard.get(1).code);
    }

    @Test
    public void loggerLevelAndSwitch() {
        ShadowLog.clear();
        try {
            // While disabled, even errors are dropped.
            Logger.disable();
            Logger.error("T", "hidden");
            Logger.enable();
            Logger.setLevel(android.util.Log.DEBUG);
            Logger.debug("T", "shown");
            assertEquals(1, ShadowLog.getLogsForTag("T").size());
        } finally {
            Logger.enable();
            Logger.setLevel(android.util.Log.WARN);
        }
    }

    @Test
    public void cacheDropsTheLeastRecentlyUsed() {
        LruCache cache = new LruCache(100);
        for (int i = 0; i < 100; i++) cache.put(i, i);
        // Reading key 0 makes it the most recently used, which leaves key 1 as the least recent.
        cache.get(0);
        // A 101st entry goes over the capacity of 100, so key 1 is evicted and the size stays at
        // 100.
        cache.put(100, 100);
        assertEquals(100, cache.size());
        assertNotNull(cache.get(0));
        assertNull(cache.get(1));
    }
}
