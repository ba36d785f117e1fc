/*
 * Stand-in of YY's protopack Pack, which can't be had: writes little-endian
 * values; a varstr is a 2-byte length, then the UTF-8 bytes (null goes out as "").
 */
package com.yy.ent.commons.protopack.base;

import com.yy.ent.commons.protopack.util.Uint;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Pack {

    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void putShort(short value) {
        out.write(value);
        out.write(value >> 8);
    }

    public void putInt(int value) {
        putShort((short) value);
        putShort((short) (value >>> 16));
    }

    public void putUInt(Uint value) {
        putInt(value.intValue());
    }

    public void putVarstr(String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        putShort((short) bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }
}
