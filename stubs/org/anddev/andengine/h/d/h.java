// Stand-in for the obfuscated game engine: a modifier of items of type T.
package org.anddev.andengine.h.d;

public interface h<T> {
}
