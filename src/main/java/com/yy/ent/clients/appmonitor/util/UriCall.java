/*
 * Holds values for one URI key (sequence, source queue index and thread count, full and short key,
 * level, count, average and total) and flattens them into a Uint-keyed map of strings for packing.
 * The constructor fills only part of the fields; seq, fromQueueThreads and avg must come from
 * setters, otherwise their defaults are sent.
 */
package com.yy.ent.clients.appmonitor.util;

import com.yy.ent.commons.protopack.util.Uint;

import java.util.HashMap;
import java.util.Map;

public class UriCall{
    
    private String seq;
    
    private int fromQueueIndex;

    private int fromQueueThreads;
    
    private String fullurikey;

    private String urikey;

    private int level;

    private int num;

    /**
     * Not derived from num and total here; it only changes through setAvg.
     */
    private double avg;

    private long total;

    /**
     * Leaves seq null, fromQueueThreads 0 and avg 0.0, which toMap then sends as null, "0" and
     * "0.0".
     */
    public UriCall(int fromQueueIndex, String fullurikey, String urikey, int level, int num, long total) {
        this.fromQueueIndex = fromQueueIndex;
        this.fullurikey = fullurikey;
        this.urikey = urikey;
        this.level = level;
        this.num = num;
        this.total = total;
    }

    public UriCall() {
    }

    /**
     * Returns a new map each call; numbers become text via String.valueOf, e.g. avg 12.5 gives
     * "12.5" and total 300 gives "300", while seq is stored as is and may be null.
     */
    public Map<Uint, String> toMap(){
        Map<Uint, String> map = new HashMap<Uint, String>();
        map.put(new Uint(2), seq);
        map.put(new Uint(81), String.valueOf(fromQueueIndex));
        map.put(new Uint(82), String.valueOf(fromQueueThreads));
        map.put(new Uint(83), fullurikey);
        map.put(new Uint(40), urikey);
        map.put(new Uint(84), String.valueOf(level));
        map.put(new Uint(42), String.valueOf(num));
        map.put(new Uint(43), String.valueOf(avg));
        map.put(new Uint(85), String.valueOf(total));
        return map;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public int getFromQueueIndex() {
        return fromQueueIndex;
    }

    public void setFromQueueIndex(int fromQueueIndex) {
        this.fromQueueIndex = fromQueueIndex;
    }

    public int getFromQueueThreads() {
        return fromQueueThreads;
    }

    public void setFromQueueThreads(int fromQueueThreads) {
        this.fromQueueThreads = fromQueueThreads;
    }

    public String getFullurikey() {
        return fullurikey;
    }

    public void setFullurikey(String fullurikey) {
        this.fullurikey = fullurikey;
    }

    public String getUrikey() {
        return urikey;
    }

    public void setUrikey(String urikey) {
        this.urikey = urikey;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
