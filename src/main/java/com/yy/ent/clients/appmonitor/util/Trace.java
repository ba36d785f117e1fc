/*
 * Plain holder pairing an identifier string with a long begin value, filled through the
 * constructor or the setters.
 */
package com.yy.ent.clients.appmonitor.util;

public class Trace {

    private String identifier;
    
    /**
     * Defaults to 0 when built with the no-argument constructor.
     */
    private long begin;

    public Trace() {}
    
    public Trace(String identifier, long begin) {
        this.identifier = identifier;
        this.begin = begin;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }
    
}
