/*
 * Tracks nested call timings per thread on the stack from ThreadContext. push records an
 * identifier and start time, and pop turns the top entry into a UriCall sample for MonitorTask.
 * The static block starts the MonitorTask timer the first time this class is used: after 3
 * seconds, then once every Constants.INTERVAL.
 */
package com.yy.ent.clients.appmonitor.collect;

import com.yy.ent.clients.appmonitor.util.Constants;
import com.yy.ent.clients.appmonitor.util.Trace;
import com.yy.ent.clients.appmonitor.util.UriCall;
import com.yy.ent.clients.appmonitor.util.UriCallStack;

import java.util.Timer;

public class StackHandler {

    static {
        Timer timer = new Timer("appmonitor-monitor-task");
        timer.schedule(MonitorTask.getInstance(), 3000, Constants.INTERVAL);
    }

    public static void push(String identifier, long begin) {
        ThreadContext.get().push(new Trace(identifier, begin));
    }

    public static void pop() {
        long end = System.currentTimeMillis();
        UriCallStack stack = ThreadContext.get();
        if (stack == null || stack.size() < 1) {
            return;
        }
        int fromQueueIndex = 1;
        // Built before popping, so the path includes the entry being closed, and level is the
        // depth before the pop.
        String fullurikey = getFullTrace();
        int level = stack.size();
        Trace trace = stack.pop();
        long cost = end - trace.getBegin();
        String urikey = trace.getIdentifier();
        int num = 1;

        UriCall call = new UriCall(fromQueueIndex, fullurikey, urikey, level,
                num, cost);
        MonitorTask.getInstance().add(call);
    }
    
    /**
     * Joins identifiers from the highest index down to zero with '+', so entries A at 0 and B at 1
     * give "B+A". Removing the last character drops the trailing '+', which needs at least one
     * entry.
     */
    public static String getFullTrace() {
        StringBuffer buffer = new StringBuffer();
        UriCallStack stack = ThreadContext.get();
        for (int i = stack.size() - 1; i > -1; i--) {
            buffer.append(stack.get(i).getIdentifier());
            buffer.append("+");
        }
        return buffer.toString().substring(0,
                buffer.toString().length() - 1);
    }
}
