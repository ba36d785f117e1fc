/*
 * Gives each thread its own UriCallStack, made on the thread's first call to get(), and counts how
 * many threads have received one.
 */
package com.yy.ent.clients.appmonitor.collect;

import com.yy.ent.clients.appmonitor.util.UriCallStack;

public class ThreadContext {

    // how many threads have been given a stack
    public static volatile int maxThreadNum = 0;

    private static ThreadLocal<UriCallStack> stacks = new ThreadLocal<UriCallStack>();

    public static UriCallStack get() {
        UriCallStack stack = stacks.get();
        if (stack == null) {
            stack = new UriCallStack();
            stacks.set(stack);
            // Volatile alone does not make ++ atomic, so the class lock keeps two threads' first
            // calls from losing a count.
            synchronized (ThreadContext.class) {
                maxThreadNum++;
            }
        }
        return stack;
    }
}
