/*
 * Stand-in of YY's protopack Uint, which can't be had: an unsigned 32-bit value,
 * with only what clients-appmonitor uses.
 */
package com.yy.ent.commons.protopack.util;

public class Uint {

    private final int value;

    public Uint(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Uint && ((Uint) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toUnsignedString(value);
    }
}
