/*
 * Collects per-URI timing samples from StackHandler into one singleton timer task and reports them
 * to the monitoring service. Samples with the same key are merged in a shared buffer. On each
 * timer run the buffer is emptied under the object's lock, and every merged entry gets a sequence
 * id, the thread count and an average. The batch is then sent as a single request through the
 * proxy from Activation.
 */
package com.yy.ent.clients.appmonitor.collect;

import com.yy.ent.clients.appmonitor.act.Activation;
import com.yy.ent.clients.appmonitor.util.Constants;
import com.yy.ent.clients.appmonitor.util.DateUtil;
import com.yy.ent.clients.appmonitor.util.UintStringMap;
import com.yy.ent.clients.appmonitor.util.UriCall;
import com.yy.ent.commons.protopack.util.Uint;
import com.yy.ent.commons.yypclient.YYPNioClient;
import com.yy.ent.commons.yypclient.adapter.ClientRequest;
import com.yy.ent.halbproxy2.clients.proxy.YYPNioClientHALBProxy;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MonitorTask extends TimerTask {

    private static Log logger = LogFactory.getLog(MonitorTask.class);

    /**
     * Built when the class loads, which also reads the proxy and local IP once.
     * Activation.activate must therefore have completed first, and a later activation is not seen
     * here.
     */
    private static MonitorTask instance = new MonitorTask();

    public static MonitorTask getInstance() {
        return instance;
    }

    private static String ip = getLocalHostIP();

    private YYPNioClientHALBProxy proxy = Activation.getProxy();

    private ConcurrentMap<String, UriCall> buffer = new ConcurrentHashMap<String, UriCall>();

    private MonitorTask() {
    }

    /**
     * Merges by URI key: a repeat adds one to the stored count and its cost to the stored total,
     * ignoring the incoming call's own count. For example, costs 30 and 50 for one key give num 2
     * and total 80. The lock keeps the check-then-update consistent with run's snapshot.
     */
    public synchronized void add(UriCall call) {
        String key = call.getUrikey();
        if (buffer.containsKey(key)) {
            UriCall cl = buffer.get(key);
            cl.setNum(cl.getNum() + 1);
            cl.setTotal(cl.getTotal() + call.getTotal());
        } else {
            buffer.put(key, call);
        }
    }

    @Override
    public void run() {
        try {
            List<UriCall> list;
            // Copying and clearing under the same lock as add means no sample is lost or counted
            // twice. The network send happens outside the lock, so callers of add are not blocked
            // by it.
            synchronized (this) {
                list = new ArrayList<UriCall>(buffer.values());
                buffer.clear();
            }
            if (list.size() > 0) {
                report(list);
            }
        } catch (Exception e) {
            logger.error("monitor task error:" + e.getMessage(), e);
        }
    }

    private void report(List<UriCall> calls) {
        try {
            logger.info("appmonitor send monitor data msg...");
            process(calls);
            // Request layout: an integer 0, an empty string, the header map, one Uint-to-String
            // map per call, then an empty map. A failed send is only logged, and that batch is
            // dropped because the buffer was already cleared.
            ClientRequest request = ClientRequest.fromPool(Constants.MONITOR_URI);
            request.putInteger(0);
            request.putString("");

            request.putMap(getHeadMap(), Uint.class, String.class);

            List<UintStringMap> list = new ArrayList<UintStringMap>();
            for (UriCall call : calls) {
                UintStringMap map = new UintStringMap();
                map.putAll(call.toMap());
                list.add(map);
            }
            request.putList(list, UintStringMap.class);

            request.putMap(new UintStringMap(), Uint.class, String.class);

            ((YYPNioClient) proxy.getClient()).send(request);
        } catch (Exception e) {
            logger.error("Web monitor report data error:" + e.getMessage(), e);
        }
    }

    private void process(List<UriCall> calls) {
        for (UriCall call : calls) {
            // 链路追踪id
            call.setSeq(UUID.randomUUID().toString());
            call.setFromQueueThreads(ThreadContext.maxThreadNum);
            // Average cost per call as a double, for example total 80 over num 2 gives 40.0.
            call.setAvg(call.getTotal() * 1.0 / call.getNum());
        }
    }

    /**
     * Header with fixed Uint keys: the current time, the application id, the local IP, a constant
     * port string, and two empty values.
     */
    private static Map<Uint, String> getHeadMap() {
        Map<Uint, String> map = new HashMap<Uint, String>();
        map.put(new Uint(1),
                DateUtil.formatDate(new Date(), Constants.FORMAT));
        map.put(new Uint(11), Activation.appid);
        map.put(new Uint(12), "");
        map.put(new Uint(16), "");
        map.put(new Uint(13), ip);
        map.put(new Uint(14), "8080");
        return map;
    }

    /**
     * Returns an empty string if no site-local address is found or the interfaces cannot be
     * listed.
     */
    public static String getLocalHostIP() {
        String ipv4 = "";
        try {
            for (Enumeration<NetworkInterface> netIf = NetworkInterface
                    .getNetworkInterfaces(); netIf.hasMoreElements();) {
                NetworkInterface nwi = netIf.nextElement();
                for (Enumeration<InetAddress> address = nwi.getInetAddresses(); address
                        .hasMoreElements();) {
                    InetAddress in = address.nextElement();
                    if (in.isSiteLocalAddress()) {
                        ipv4 = in.getHostAddress();
                        // The break ends only the scan of the current interface. The outer loop
                        // keeps going, so the result is a site-local address from the last
                        // interface that has one.
                        break;
                    }
                }
            }
        } catch (SocketException se) {
        }
        return ipv4;
    }
}
