/*
 * Stand-in of YY's yypclient ClientRequest, which can't be had: a YYP request
 * whose body is packed as it is put, framed as a 4-byte length of the whole
 * packet, the 4-byte uri, the 2-byte result code 200, then the body.
 */
package com.yy.ent.commons.yypclient.adapter;

import com.yy.ent.commons.protopack.base.Marshallable;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.util.Uint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;

public class ClientRequest {

    private final int uri;

    private final Pack body = new Pack();

    private ClientRequest(int uri) {
        this.uri = uri;
    }

    public static ClientRequest fromPool(int uri) {
        return new ClientRequest(uri);
    }

    public void putInteger(int value) {
        body.putInt(value);
    }

    public void putString(String value) {
        body.putVarstr(value);
    }

    public <K, V> void putMap(Map<K, V> map, Class<K> keyClass, Class<V> valueClass) {
        body.putInt(map.size());
        for (Map.Entry<K, V> entry : map.entrySet()) {
            put(entry.getKey());
            put(entry.getValue());
        }
    }

    public <T extends Marshallable> void putList(List<T> list, Class<T> elementClass) {
        body.putInt(list.size());
        for (T element : list) {
            element.marshal(body);
        }
    }

    public byte[] toPacket() {
        byte[] bytes = body.toBytes();
        ByteBuffer packet = ByteBuffer.allocate(10 + bytes.length).order(ByteOrder.LITTLE_ENDIAN);
        packet.putInt(10 + bytes.length).putInt(uri).putShort((short) 200).put(bytes);
        return packet.array();
    }

    private void put(Object value) {
        if (value instanceof Uint) {
            body.putUInt((Uint) value);
        } else {
            body.putVarstr((String) value);
        }
    }
}
