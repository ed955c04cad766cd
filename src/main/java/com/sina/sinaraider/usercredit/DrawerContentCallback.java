package com.sina.sinaraider.usercredit;

/**
 * The home drawer's content asks its host to show a guide.
 */
public interface DrawerContentCallback {

    void requestScanGuide();
}
