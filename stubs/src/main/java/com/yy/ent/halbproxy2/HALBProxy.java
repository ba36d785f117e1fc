/*
 * Stand-in of YY's halbproxy2 HALBProxy, which can't be had: only its strategy.
 */
package com.yy.ent.halbproxy2;

public class HALBProxy {

    public enum Strategy {
        DEFAULT
    }
}
