/*
 * Block variant holding a count, a name and a path.
 */
package com.flurry.android;

final class LocalBlock
        extends Block {
    int count;
    String name;
    String path;
}
