/*
 * Singleton handle returned by WatchUtil.start; its stop pops the entry that start pushed onto
 * StackHandler.
 */
package com.yy.ent.clients.appmonitor.util;

import com.yy.ent.clients.appmonitor.collect.StackHandler;

public class StepWatch {

    private static StepWatch instance = new StepWatch();
    
    public static StepWatch getInstance(){
        return instance;
    }

    private StepWatch() {
    }
    
    public void stop(){
        StackHandler.pop();
    }
    
}
