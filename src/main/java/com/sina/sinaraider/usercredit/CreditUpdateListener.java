package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * Items of the user's lists were added or removed.
 */
public interface CreditUpdateListener {

    void onItemsAdded(List<String> items);

    void onItemsRemoved(List<String> items);
}
