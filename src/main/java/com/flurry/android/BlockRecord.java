/*
 * Holds one named block entry with a block id, a theme id and a parent collection, and can be read
 * from a binary stream.
 */
package com.flurry.android;

import java.io.DataInput;
import java.io.IOException;

final class BlockRecord
        extends Block {
    String name;
    byte blockId;
    byte themeId;
    BlockCollection parent;

    BlockRecord() {
    }

    /**
     * Reads the fields in a fixed order: a UTF name, then two single bytes.
     */
    BlockRecord(DataInput in)
            throws IOException {
        this.name = in.readUTF();
        this.blockId = in.readByte();
        this.themeId = in.readByte();
    }

    @Override
    public final String toString() {
        return "{name: " + this.name + ", blockId: " + this.blockId + ", themeId: " + this.themeId;
    }
}
