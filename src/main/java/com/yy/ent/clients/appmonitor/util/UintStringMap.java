/*
 * A Uint-to-String HashMap that packs itself as an int entry count followed by key and value
 * pairs.
 */
package com.yy.ent.clients.appmonitor.util;

import com.yy.ent.commons.protopack.base.Marshallable;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.util.Uint;

import java.util.HashMap;

public class UintStringMap extends HashMap<Uint, String> implements Marshallable {

    @Override
    public void marshal(Pack pack){
        pack.putInt(this.size());
        for(Uint ui : this.keySet()){
            pack.putUInt(ui);
            pack.putVarstr(this.get(ui));
        }
    }

    @Override
    public void unmarshal(Unpack unpack){
        int size = unpack.popInt();
        for(int i = 0; i < size; i++){
            Uint k = unpack.popUInt();
            String v = unpack.popVarstr();
            this.put(k, v);
        }
    }

}
