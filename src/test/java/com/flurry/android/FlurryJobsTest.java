/*
 * Runs each job of the analytics client end to end against a local AnalyticsServer, whose URL goes
 * into the MainController.SERVER system property before each test and is removed again after it.
 * Most tests queue data through MainController's static calls, open a session by starting the
 * game's iSlash activity, drain the controller handler's looper so the upload runs, and then read
 * the report the server received. The catalog tests build CatalogActivity on its own and check the
 * header image and the close button, and the last test checks which log levels Logger lets through
 * by default.
 */
package com.flurry.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.flurry.server.AnalyticsServer;
import com.pelvevan.islash.iSlash;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** One test for each job, through the game's start and the public calls the game makes. */
@RunWith(RobolectricTestRunner.class)
public class FlurryJobsTest {
    private AnalyticsServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = new AnalyticsServer();
        // Set before any activity starts, so every upload in this test reaches this test's server.
        System.setProperty(MainController.SERVER, server.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        System.clearProperty(MainController.SERVER);
        // Stopping the server after clearing the property keeps a later test from reaching this
        // test's server.
        server.stop();
    }

    /**
     * Notes how many reports have already arrived, so that awaitReport waits for the next one and
     * not an earlier one.
     */
    private AnalyticsServer.Report session() throws Exception {
        int before = server.reports().size();
        Robolectric.buildActivity(iSlash.class).setup();
        // Robolectric runs a looper's queued tasks only when the looper is idled, so without this
        // the upload would never be sent.
        shadowOf(MainController.get().handler.getLooper()).idle();
        // Waits with a timeout of 5000, then returns that report.
        return server.awaitReport(before, 5000);
    }

    @Test
    public void errorNeverThrowsAndGoesInTheNextReport() throws Exception {
        MainController.a("OF_HS_SUBMIT", "trace", "iSlash");
        // All-null arguments must not throw; they still produce an error entry.
        MainController.a(null, null, null);
        AnalyticsServer.Report r = session();
        assertEquals(app.getPackageName(), r.app);
        // Errors are read from the end of the list in call order, so entries already in the report
        // do not shift the indexes.
        assertEquals("OF_HS_SUBMIT", r.errors.get(r.errors.size() - 2).id);
        assertEquals("iSlash", r.errors.get(r.errors.size() - 2).errorClass);
        // The null message of the second call arrives as an empty string.
        assertEquals("", r.errors.get(r.errors.size() - 1).message);
    }

    @Test
    public void sessionReportsQueuedEvents() throws Exception {
        MainController.logEvent("round", Collections.singletonMap("set", "2"), false);
        // A timed event; ending it before the session lets it go out in this same report.
        MainController.logEvent("play", null, true);
        MainController.endTimedEvent("play");
        AnalyticsServer.Report r = session();
        // Both events are expected in the order they were logged, and the first one keeps its
        // parameter map.
        assertEquals(2, r.events.size());
        assertEquals("2", r.events.get(0).params.get("set"));
        assertEquals("play", r.events.get(1).name);
    }

    @Test
    public void followUpRefreshFetchesTheCatalogImage() throws Exception {
        // The first session has to finish before the header is set, so that only the follow-up
        // refresh can deliver it.
        session();
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers the 4x3 PNG as the header the next refresh returns, with 40 and 30 as its size
        // in dip.
        server.setHeader(1, 40, 30, "header", png.toByteArray());
        // Moving the looper forward by refreshDelay runs the delayed follow-up refresh that
        // fetches the header.
        shadowOf(MainController.get().handler.getLooper()).idleFor(Duration.ofMillis(MainController.refreshDelay));
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        ImageView image = activity.findViewById(10000);
        assertNotNull(image.getDrawable());
        // The minimum width is the header's 40 dip converted to pixels, not the bitmap's 4 pixels.
        assertEquals(Util.dipToPixels(activity, 40), image.getMinimumWidth());
    }

    @Test
    public void previousClosesTheCatalog() {
        ActivityController<CatalogActivity> c = Robolectric.buildActivity(CatalogActivity.class).setup();
        // performClick returns true only when the view has a click listener, and that listener
        // must finish the activity.
        assertTrue(c.get().findViewById(10001).performClick());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void errorsAreLoggedAtTheDefaultLevel() {
        // Clears logs left by earlier tests so that the count below covers only these two calls.
        ShadowLog.clear();
        Logger.error("T", "bad");
        Logger.debug("T", "chatter");
        // At the default level the error is logged and the debug line is dropped.
        assertEquals(1, ShadowLog.getLogsForTag("T").size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("T").get(0).type);
    }
}
