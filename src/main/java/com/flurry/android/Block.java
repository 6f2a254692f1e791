/*
 * Empty abstract base shared by BlockRecord and LocalBlock, carrying no state.
 */
package com.flurry.android;

abstract class Block {
}
