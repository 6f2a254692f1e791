package com.flurry.android;

/** The collection a {@link BlockRecord} belongs to; the content read here sets none. */
final class BlockCollection {
}
