/*
 * Stand-in of YY's protopack Marshallable, which can't be had.
 */
package com.yy.ent.commons.protopack.base;

public interface Marshallable {

    void marshal(Pack pack);

    void unmarshal(Unpack unpack);
}
