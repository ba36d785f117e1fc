/*
 * Carries one error record (message, count, level, file, line, first-seen time, exception type,
 * stack text) and flattens it into a map keyed by numeric Uint tags for packing. Fields are filled
 * through the full constructor or the setters before toMap is called, and a record can be
 * duplicated with clone.
 */
package com.yy.ent.clients.appmonitor.util;

import com.yy.ent.commons.protopack.util.Uint;

import java.util.HashMap;
import java.util.Map;

public class MessageBody implements Cloneable{

    private String content; // 异常信息

    private int count; // 计数
    
    private String level; // 错误等级

    private String file; // 文件名

    private String line; // 行数

    private String firsttime; // 首次产生时间

    private String exceptionType; // 异常类型

    private String stackStrace; // 调用栈
    
    /**
     * Shallow copy through Object.clone; the fields are an int and Strings, so the copy shares
     * only immutable values. Because the class implements Cloneable, the swallowed exception is
     * not raised and the result is not null.
     */
    @Override
    public Object clone(){
        MessageBody instance = null;
        try {
            instance = (MessageBody) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return instance;
    }

    public MessageBody() {
    }

    /**
     * Assigns every field in the given order; count is kept as an int and only turned into text by
     * toMap.
     */
    public MessageBody(String content, int count, String level, String file, String line, String firsttime,
            String exceptionType, String stackStrace) {
        super();
        this.content = content;
        this.count = count;
        this.level = level;
        this.file = file;
        this.line = line;
        this.firsttime = firsttime;
        this.exceptionType = exceptionType;
        this.stackStrace = stackStrace;
    }

    /**
     * Returns a new HashMap on each call pairing tags 89 to 96 with the fields; count becomes text
     * via String.valueOf, e.g. 3 gives "3", and null fields are stored as null values.
     */
    public Map<Uint, String> toMap(){
        Map<Uint, String> map = new HashMap<Uint, String>();
        map.put(new Uint(93), content);
        map.put(new Uint(92), String.valueOf(count));
        map.put(new Uint(91), level);
        map.put(new Uint(90), file);
        map.put(new Uint(89), line);
        map.put(new Uint(94), firsttime);
        map.put(new Uint(95), exceptionType);
        map.put(new Uint(96), stackStrace);
        return map;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getFirsttime() {
        return firsttime;
    }

    public void setFirsttime(String firsttime) {
        this.firsttime = firsttime;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getStackStrace() {
        return stackStrace;
    }

    public void setStackStrace(String stackStrace) {
        this.stackStrace = stackStrace;
    }
}
