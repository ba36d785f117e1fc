/*
 * Pushes the identifier with System.currentTimeMillis onto StackHandler and returns the shared
 * StepWatch, whose stop pops it again.
 */
package com.yy.ent.clients.appmonitor.util;

import com.yy.ent.clients.appmonitor.collect.StackHandler;

public class WatchUtil {

    public static StepWatch start(String identifier){
        long begin = System.currentTimeMillis();
        StackHandler.push(identifier, begin);
        return StepWatch.getInstance();
    }
    
}
