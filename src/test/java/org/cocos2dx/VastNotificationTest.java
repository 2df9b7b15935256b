/*
 * Tests InnerVastNotificationUtils against a local HttpServer. Every tracker URL points at the
 * server, names the tracker in its path and carries the [ASSETURI] macro in its query; the handler
 * records the path and raw query of each request. assertHits clears the record, runs one send,
 * waits, and compares sorted lists. It therefore checks which trackers fired and how often, not in
 * what order. The expected queries show the macro replaced by the encoded media file URL set in
 * setUp.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.tp.adx.sdk.tracking.InnerVastNotificationUtils;
import com.tp.vast.VastAbsoluteProgressTracker;
import com.tp.vast.VastCompanionAdConfig;
import com.tp.vast.VastFractionalProgressTracker;
import com.tp.vast.VastTracker;
import com.tp.vast.VastVideoConfig;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VastNotificationTest {
    private HttpServer server;
    /**
     * Synchronized because the server's handler thread adds entries while the test thread reads
     * them.
     */
    private final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    private final InnerVastNotificationUtils sender = InnerVastNotificationUtils.getInstance();
    private final VastVideoConfig config = new VastVideoConfig();

    private VastTracker tracker(String name) {
        return new VastTracker(url(name));
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + "?m=[ASSETURI]";
    }

    /** Sends, then waits for the server to see exactly the named hits, in any order. */
    private void assertHits(Runnable send, String... names) throws InterruptedException {
        hits.clear();
        send.run();
        // Polls up to 500 times 10 ms, 5 s in all, for enough hits, then waits 100 ms more so
        // extra or repeated hits also arrive. With no names, only that pause runs, catching any
        // stray hit.
        for (int i = 0; i < 500 && hits.size() < names.length; i++) Thread.sleep(10);
        Thread.sleep(100);
        List<String> expected = new ArrayList<>();
        for (String name : names) expected.add("/" + name + "?m=http%3A%2F%2Fcdn%2Fv.mp4");
        List<String> seen = new ArrayList<>(hits);
        Collections.sort(expected);
        Collections.sort(seen);
        assertEquals(expected, seen);
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        config.setNetworkMediaFileUrl("http://cdn/v.mp4");
        config.addCloseTrackers(List.of(tracker("close")));
        config.addPauseTrackers(List.of(tracker("pause")));
        config.addResumeTrackers(List.of(tracker("resume")));
        config.addSkipTrackers(List.of(tracker("skip")));
        config.addCompleteTrackers(List.of(tracker("complete")));
        // The absolute trackers fire at 0 ms and 9000 ms; the fractional ones at 25, 50 and 75
        // percent of the video.
        config.addAbsoluteTrackers(List.of(new VastAbsoluteProgressTracker(url("start"), 0), new VastAbsoluteProgressTracker(url("at9s"), 9000)));
        config.addFractionalTrackers(List.of(new VastFractionalProgressTracker(url("q1"), 0.25f),
                new VastFractionalProgressTracker(url("mid"), 0.5f), new VastFractionalProgressTracker(url("q3"), 0.75f)));
        config.addVastCompanionAdConfigs(Set.of(new VastCompanionAdConfig(List.of(tracker("cclick")), List.of(tracker("cview")))));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void eachEventFiresItsTrackers() throws Exception {
        assertHits(() -> sender.sendCloseNotification(config), "close");
        assertHits(() -> sender.sendPauseNotification(config), "pause");
        assertHits(() -> sender.sendResumeNotification(config), "resume");
        assertHits(() -> sender.sendSkipNotification(config), "skip");
        assertHits(() -> sender.sendCompanionClickNotification(config), "cclick");
        assertHits(() -> sender.sendCompanionImpNotification(config), "cview");
    }

    @Test
    public void progressFiresAtItsQuartiles() throws Exception {
        // Percent values map to trackers: 0 to the 0 ms absolute one, 25, 50 and 75 to the
        // quartiles, 100 to complete; 60 matches none, so nothing is sent.
        assertHits(() -> sender.sendProgressNotification(0, config), "start");
        assertHits(() -> sender.sendProgressNotification(25, config), "q1");
        assertHits(() -> sender.sendProgressNotification(50, config), "mid");
        assertHits(() -> sender.sendProgressNotification(75, config), "q3");
        assertHits(() -> sender.sendProgressNotification(100, config), "complete");
        assertHits(() -> sender.sendProgressNotification(60, config));
    }

    @Test
    public void untriggeredTrackersFireOnce() throws Exception {
        // At 5000 of 10000 ms, start (0 ms) and the 0.25 and 0.5 fractions are due but at9s is
        // not. At 9500 ms only at9s and q3 remain, since the others already fired. At the end
        // nothing is left and complete is not sent.
        assertHits(() -> sender.sendUntriggerNotification(config, 5000, 10000), "start", "q1", "mid");
        assertHits(() -> sender.sendUntriggerNotification(config, 9500, 10000), "at9s", "q3");
        assertHits(() -> sender.sendUntriggerNotification(config, 10000, 10000));
    }
}
