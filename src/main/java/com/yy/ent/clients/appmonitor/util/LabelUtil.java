/*
 * Builds locator tag strings of the form <LOCATOR:name=value/> by plain string concatenation.
 */
package com.yy.ent.clients.appmonitor.util;

public final class LabelUtil{

    private static final String EL_TAG_BIZNAME = "bizname"; // 业务名称

    private static final String EL_TAG_URI2BIZ = "uri2biz"; // 业务uri自定义标签

    private static final String EL_TAG_NOTICE = "notice"; // 采集方通知业务方用标签

    private static final String EL_TAG_BLOCATOR = "<LOCATOR:"; // 标签开始

    private static final String EL_TAG_ELOCATOR = "/>"; // 标签结束
    
    /**
     * For svrname "demo" returns "<LOCATOR:bizname=demo/>"; a null argument is concatenated as the
     * text null.
     */
    public static String BIZ_LABEL(String svrname){
        String biz_lable = EL_TAG_BLOCATOR + EL_TAG_BIZNAME;
        biz_lable += "=" + svrname + EL_TAG_ELOCATOR;
        return biz_lable;
    }

    /**
     * Same shape as BIZ_LABEL with the uri2biz tag, e.g. "/a" gives "<LOCATOR:uri2biz=/a/>".
     */
    public static String URI_LABEL(String uri){
        String uri_label = EL_TAG_BLOCATOR + EL_TAG_URI2BIZ;
        uri_label += "=" + uri + EL_TAG_ELOCATOR;
        return uri_label;
    }

    /**
     * Takes no value, so no '=' is added and the result is always "<LOCATOR:notice/>".
     */
    public static String NOTICE_LABEL(){
        String notice_lable = EL_TAG_BLOCATOR + EL_TAG_NOTICE;
        notice_lable += EL_TAG_ELOCATOR;
        return notice_lable;
    }
}
