/*
 * Stand-in of YY's protopack Unpack, which can't be had: reads back what Pack writes.
 */
package com.yy.ent.commons.protopack.base;

import com.yy.ent.commons.protopack.util.Uint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class Unpack {

    private final ByteBuffer buffer;

    public Unpack(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public short popShort() {
        return buffer.getShort();
    }

    public int popInt() {
        return buffer.getInt();
    }

    public Uint popUInt() {
        return new Uint(popInt());
    }

    public String popVarstr() {
        byte[] bytes = new byte[popShort() & 0xFFFF];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
