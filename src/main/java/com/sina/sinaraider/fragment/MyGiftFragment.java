package com.sina.sinaraider.fragment;

/**
 * "我的礼包" under the name MyGiftActivity uses: the screen is UserCardFragment.
 */
public class MyGiftFragment extends UserCardFragment {
}
