/*
 * Lists the current user's money records through TitledListFragment. The kind given to newInstance
 * picks, by the same index, the server action, the screen title and the row format. ACTIONS,
 * TITLES and ROWS must therefore stay index-aligned with kinds 0, 1 and 2.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MoneyRecordModel;
import com.sina.sinaraider.support.R;

/**
 * The current user's money records from the server, paged: kind 0 the rewards received, 1 the
 * rewards given (RewardRecordActivity's "view_page"), 2 the withdrawals (WithDrawRecordListActivity).
 * A row shows one record and opens nothing.
 */
public class MoneyRecordFragment extends TitledListFragment<MoneyRecordModel> {
    public static final int WITHDRAWALS = 2;
    /**
     * Index 0 is received rewards, 1 is given rewards and 2 is withdrawals, matching TITLES and
     * ROWS.
     */
    private static final String[] ACTIONS = {"reward_income", "reward_expenditure", "withdraw_record"};
    private static final int[] TITLES = {R.string.record_income_title, R.string.record_spent_title,
            R.string.record_withdraw_title};
    private static final int[] ROWS = {R.string.record_income_row, R.string.record_spent_row,
            R.string.record_withdraw_row};

    private int kind;

    public static MoneyRecordFragment newInstance(int kind) {
        MoneyRecordFragment fragment = new MoneyRecordFragment();
        Bundle args = new Bundle();
        args.putInt("kind", kind);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments set by newInstance; a missing argument gives 0, the received
        // rewards.
        kind = getArguments().getInt("kind");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kind outside 0 to 2 throws here, because each array has three entries.
        return createListView(inflater, container, TITLES[kind], true);
    }

    void requestPage(boolean refresh) {
        int page = nextPage(refresh);
        // nextPage returns 0 when no further page should be asked for, so no request is sent.
        if (page == 0) {
            return;
        }
        requestUserPage(new MyRequestModel(ApiConstants.SERVER_URL, ACTIONS[kind]), page, MoneyRecordModel.class);
    }

    String rowTitle(MoneyRecordModel record) {
        // The row format string takes, in this order, the record's time, nickname, amount and
        // state.
        return getString(ROWS[kind], record.getTime(), record.getNickName(), record.getMoney(), record.getState());
    }

    /**
     * Intentionally empty: tapping a record does nothing.
     */
    void openRow(MoneyRecordModel record) {
    }
}
