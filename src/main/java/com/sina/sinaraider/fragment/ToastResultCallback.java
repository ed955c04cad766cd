/*
 * Result callback for the scan fragment that only shows a long toast for success or failure; it
 * does not read the returned list and changes no fragment state.
 */
package com.sina.sinaraider.fragment;

import android.widget.Toast;

import com.sina.sinaraider.request.process.ResultCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

class ToastResultCallback implements ResultCallback {
    final ScanFragment fragment;

    ToastResultCallback(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> list) {
        Toast.makeText(fragment.getActivity(), "操作成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure() {
        Toast.makeText(fragment.getActivity(), "操作失败", Toast.LENGTH_LONG).show();
    }
}
