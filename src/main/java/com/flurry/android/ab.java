/*
 * Holds one int field, which both constructors leave at zero.
 */
package com.flurry.android;

final class ab {

    int a;

    ab() {
        this((byte) 0);
    }

    private ab(byte unused) {
    }

}
