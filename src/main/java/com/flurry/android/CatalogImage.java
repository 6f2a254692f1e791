package com.flurry.android;

import java.io.DataInput;
import java.io.IOException;

/**
 * Container for catalog images.
 */
public final class CatalogImage extends Block
{

    long id;

    /**
     * The width of the image.
     */
    int width;

    /**
     * The height of the image.
     */
    int height;

    String text;

    /**
     * The encoded image bytes.
     */
    byte[] data;

    CatalogImage()
    {
    }

    /**
     * Constructs an instance from a {@link DataInput} serialization.
     */
    CatalogImage(DataInput in)
        throws IOException
    {
        this.read(in);
    }

    public final long getId()
    {
        return this.id;
    }

    /**
     * Fields are read in a fixed order: id, width, height, UTF string, then a length-prefixed
     * byte array. A negative length throws, and a short stream makes readFully throw EOFException.
     */
    final void read(DataInput in)
        throws IOException
    {
        this.id = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.text = in.readUTF();
        this.data = new byte[in.readInt()];
        in.readFully(this.data);
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final int getHeight()
    {
        return this.height;
    }

    public final String getText()
    {
        return this.text;
    }

    public final byte[] getData()
    {
        return this.data;
    }
}
