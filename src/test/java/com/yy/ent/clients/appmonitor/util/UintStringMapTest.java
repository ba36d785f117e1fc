/*
 * A UintStringMap packed with Pack and read back with Unpack must equal the original.
 */
package com.yy.ent.clients.appmonitor.util;

import static org.junit.Assert.assertEquals;

import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.util.Uint;

import org.junit.Test;

public class UintStringMapTest {

    @Test
    public void unmarshalGivesBackWhatMarshalWrote() {
        UintStringMap map = new UintStringMap();
        map.put(new Uint(1), "2026-12-10 08:00:00");
        // Key -1 uses all 32 bits, and this value's UTF-8 byte count (6) differs from its char
        // count (2).
        map.put(new Uint(-1), "错误");
        // An empty value packs as a zero length with no bytes.
        map.put(new Uint(16), "");
        Pack pack = new Pack();
        map.marshal(pack);

        UintStringMap back = new UintStringMap();
        back.unmarshal(new Unpack(pack.toBytes()));
        assertEquals(map, back);
    }
}
