/*
 * Shared constants for the monitor client: protocol values, a one-minute interval, limits, a date
 * pattern, a thread name, default strings and package prefixes.
 */
package com.yy.ent.clients.appmonitor.util;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    
    public static final int MONITOR_URI = 0x85BA; // pack

    public static final int ERRLOG_URI = 0x87BA; // pack
    
    /**
     * Evaluates to 60000 milliseconds.
     */
    public static final long INTERVAL = 1000*60*1; // 1min

    public static final int THRESHOLD_EXIT = 50; // 退出阈值
    
    public static final int MAX_CAPACITY = 10; // 队列容量
        
    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss"; // 日期格式
    
    public static final String THREAD_NAME = "error-log-process"; // 线程名称
    
    public static final String NO_EXCEPTION = "Unknow exception"; // 无异常抛出
    
    public static final int ERROR_LEVEL = 3; // 错误级别
    
    public static final String PROXY_KEY = "appmonitor_YYPNioClientHALBProxy";
    
    /**
     * Double-brace initialization creates an anonymous ArrayList subclass whose contents stay
     * mutable; final fixes only the reference.
     */
    public static final List<String> EXCLUDE_PKG = new ArrayList<String>(){{
        add("com.yy.ent.commons");
        add("com.yy.ent.clients");
    }};
}
