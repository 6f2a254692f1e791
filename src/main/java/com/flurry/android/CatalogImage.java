package com.flurry.android;

import java.io.DataInput;
import java.io.IOException;

/**
 * Container for catalog images.
 */
public final class CatalogImage extends Block
{

    long a;

    /**
     * The width of the image.
     */
    int b;

    /**
     * The height of the image.
     */
    int c;

    String d;

    /**
     * The encoded image bytes.
     */
    byte[] e;

    CatalogImage()
    {
    }

    /**
     * Constructs an instance from a {@link DataInput} serialization.
     */
    CatalogImage(DataInput in)
        throws IOException
    {
        this.a(in);
    }

    public final long a()
    {
        return this.a;
    }

    /**
     * Fields are read in a fixed order: long, width, height, UTF string, then a length-prefixed
     * byte array. A negative length throws, and a short stream makes readFully throw EOFException.
     */
    final void a(DataInput in)
        throws IOException
    {
        this.a = in.readLong();
        this.b = in.readInt();
        this.c = in.readInt();
        this.d = in.readUTF();
        this.e = new byte[in.readInt()];
        in.readFully(this.e);
    }

    public final int b()
    {
        return this.b;
    }

    public final int c()
    {
        return this.c;
    }

    public final String d()
    {
        return this.d;
    }

    public final byte[] e()
    {
        return this.e;
    }
}
