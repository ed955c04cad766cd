package com.sina.sinaraider.fragment;

/**
 * The start page of this build (SupportQaManager.getStartFragment()). It is the common start
 * page: the build's differences reach it through SupportQaManager (its image design sizes, the
 * prologue passed, and its start logic, such as the login the Mi channel requires).
 */
public class StartFragment extends StartPageFragment {
}
