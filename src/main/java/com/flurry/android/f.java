package com.flurry.android;

/**
 * The name under which the game reaches {@link MainController}: its members are MainController's.
 */
public final class f extends MainController {
    private f() {
    }
}
