package com.yy.ent.clients.appmonitor.util;

import java.util.LinkedList;

/**
 * One thread's open traces. Index 0 is the top (the latest start), so
 * StackHandler, reading from the last index down, builds the key from the
 * outermost call in.
 */
public class UriCallStack {

    /**
     * Unsynchronized: ThreadContext gives each thread its own stack.
     */
    private LinkedList<Trace> traces = new LinkedList<Trace>();

    public void push(Trace trace) {
        traces.addFirst(trace);
    }

    /**
     * Throws NoSuchElementException when no trace is open.
     */
    public Trace pop() {
        return traces.removeFirst();
    }

    public int size() {
        return traces.size();
    }

    public Trace get(int index) {
        return traces.get(index);
    }
}
