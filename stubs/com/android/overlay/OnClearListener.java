// Stand-in for the outside app framework "overlay" (not served by any registry): the hook
// RunningEnvironment.requestToClear calls on the managers that implement it.
package com.android.overlay;

public interface OnClearListener {
    void onClear();
}
