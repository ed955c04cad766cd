// Stand-in for the outside channel game-center sign-in SDK (not served by any registry): the
// sign-in callback type, which the app implements with no method.
package com.c.a.a;

public interface b {
}
