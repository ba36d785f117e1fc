/*
 * Checks what MonitorTask sends to one ReportReceiver shared by the class. In the first test,
 * nested timed calls are merged into one item per key, and the test reads each item's fields. In
 * the second, calls recorded on two threads while the task keeps sending must sum to exactly the
 * number made.
 */
package com.yy.ent.clients.appmonitor.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.yy.ent.appmonitor.server.MonitorServer.Packet;
import com.yy.ent.clients.appmonitor.ReportReceiver;
import com.yy.ent.clients.appmonitor.util.Constants;
import com.yy.ent.clients.appmonitor.util.StepWatch;
import com.yy.ent.clients.appmonitor.util.UintStringMap;
import com.yy.ent.clients.appmonitor.util.WatchUtil;
import com.yy.ent.commons.protopack.util.Uint;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MonitorTaskTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    // MonitorTask takes the proxy when first loaded: one receiver for the class
    private static ReportReceiver receiver;

    @BeforeClass
    public static void activate() throws Exception {
        receiver = new ReportReceiver(folder.getRoot(), "app");
    }

    @AfterClass
    public static void close() throws Exception {
        receiver.close();
    }

    @Test
    public void sendsNestedCallsSummedByUrikey() throws Exception {
        StackHandler.pop(); // nothing started: returns quietly and adds no call
        StepWatch outer = WatchUtil.start("outer");
        // Both inner calls run inside the same outer, so they merge into one item: field 42 reads
        // 2 for inner and 1 for outer.
        WatchUtil.start("inner").stop();
        WatchUtil.start("inner").stop();
        outer.stop();
        // MonitorTask's own timer may send first; either way one packet arrives
        MonitorTask.getInstance().run();

        Packet packet = receiver.next();
        assertEquals(Constants.MONITOR_URI, packet.uri);
        assertEquals("app", packet.head.get(new Uint(11)));
        // Two items: one for outer and one for the two merged inner calls.
        assertEquals(2, packet.items.size());
        Map<String, UintStringMap> byUrikey = new HashMap<String, UintStringMap>();
        for (UintStringMap item : packet.items) {
            byUrikey.put(item.get(new Uint(40)), item);
        }
        UintStringMap inner = byUrikey.get("inner");
        // For inner, field 83 is the names from outermost in, joined with '+', and 84 is 2; for
        // outer they are "outer" and 1.
        assertEquals("outer+inner", inner.get(new Uint(83)));
        assertEquals("2", inner.get(new Uint(84)));
        assertEquals("2", inner.get(new Uint(42)));
        assertEquals("1", inner.get(new Uint(81)));
        assertEquals("1", inner.get(new Uint(82)));
        // Field 43 must equal field 85 divided by the count of 2, with no tolerance: 85 = 31
        // requires 43 to read 15.5.
        assertEquals(Long.parseLong(inner.get(new Uint(85))) / 2.0,
                Double.parseDouble(inner.get(new Uint(43))), 0);
        assertNotNull(inner.get(new Uint(2)));
        UintStringMap outerCall = byUrikey.get("outer");
        assertEquals("outer", outerCall.get(new Uint(83)));
        assertEquals("1", outerCall.get(new Uint(84)));
        assertEquals("1", outerCall.get(new Uint(42)));
    }

    @Test
    public void keepsCallsAddedWhileTheTaskSends() throws Exception {
        // 100000 calls on each of two workers make expected 200000 in field 42.
        final int calls = 100000;
        int num = receiver.sumWhileSending(new Runnable() {
            public void run() {
                for (int n = 0; n < calls; n++) {
                    WatchUtil.start("busy").stop();
                }
            }
        }, MonitorTask.getInstance(), new Uint(42), 2 * calls);
        assertEquals(2 * calls, num);
    }
}
