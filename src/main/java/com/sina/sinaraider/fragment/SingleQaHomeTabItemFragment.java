/*
 * Holds one Q&A home tab. newInstance packs the game id and title into the arguments, and onCreate
 * reads them back, makes the QaListPresenter and registers for answer changes. onCreateView lets
 * the presenter bind the inflated layout. Cached questions live in a db4o store whose path is
 * keyed by the game id: one store per game, and one shared by the all-games tab. The presenter
 * reads that store through the hot and new queries and writes to it through saveQaModel, and
 * onAnswerChanged asks it to reload once its views exist.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.overlay.RunningEnvironment;
import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.QAModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AnswerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the Q&A home: the questions of one game (gameId), or of every game when gameId is
 * empty. The list is a QaListPresenter; the cached questions live in this tab's store, hot and new
 * ones told apart by their hot flag. A question asked or answered in the tab's game reloads it.
 */
public final class SingleQaHomeTabItemFragment extends BaseFragment implements AnswerListener {
    private static final String ARG_GAME_ID = "game_id";
    private static final String ARG_GAME_TITLE = "game_title";

    String gameId;
    String gameTitle;
    private QaListPresenter presenter;

    /**
     * The id and title travel in the arguments bundle, so a fragment the system recreates gets
     * them back in onCreate.
     */
    public static SingleQaHomeTabItemFragment newInstance(String gameId, String gameTitle) {
        SingleQaHomeTabItemFragment fragment = new SingleQaHomeTabItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GAME_ID, gameId);
        args.putString(ARG_GAME_TITLE, gameTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both stay null, which the store path and onAnswerChanged treat as the
        // all-games tab.
        if (getArguments() != null) {
            gameId = getArguments().getString(ARG_GAME_ID);
            gameTitle = getArguments().getString(ARG_GAME_TITLE);
        }
        // The presenter is made before the listener is registered, so onAnswerChanged never finds
        // it null.
        presenter = new QaListPresenter(this);
        RunningEnvironment.getInstance().addUIListener(AnswerListener.class, this);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate.
        RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds only when needCreateView asks for it; otherwise the rootView already
        // bound is handed back.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.fragment_single_qa_home_tab_item, container, false);
            presenter.bindViews(rootView);
        }
        return rootView;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    /**
     * A question or answer of this tab's game changed (every change for the all-games tab).
     */
    @Override
    public void onAnswerChanged(String changedGameId, String questionId, String answerId) {
        // refreshLayout is null until bindViews has run, so a change that arrives before the view
        // exists is dropped. The game id is compared ignoring case, and a null changedGameId never
        // matches a game tab.
        if (presenter.refreshLayout != null
                && (isEmpty(gameId) || gameId.equalsIgnoreCase(changedGameId))) {
            presenter.requestList(true);
        }
    }

    // ---- store

    private String getDbPath() {
        // A null gameId and an empty one give the same path, so the all-games tab has a single
        // store.
        return DBConstant.QA_SINGLE_LIST_DB_NAME.getPath(isEmpty(gameId) ? "" : gameId);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    List<QAModel> loadCachedHotList() {
        return query(new HotQaPredicate(this));
    }

    List<QAModel> loadCachedNewList() {
        return query(new NewQaPredicate(this));
    }

    /**
     * Opens the store per call and closes it in finally, even when the query throws. The results,
     * ordered by the presenter's comparator, are copied into a fresh list before the close.
     */
    private List<QAModel> query(Predicate<QAModel> predicate) {
        List<QAModel> list = new ArrayList<QAModel>();
        Db4oStore store = new Db4oStore(getDbPath()).open();
        try {
            list.addAll(store.querySorted(predicate, new QaModelComparator(presenter)));
        } finally {
            store.close();
        }
        return list;
    }

    void saveQaModel(QAModel model) {
        Db4oStore store = new Db4oStore(getDbPath()).open();
        try {
            // The QaIdPredicate selects stored questions whose absId equals this model's absId,
            // ignoring case.
            store.save(model, new QaIdPredicate(this, model.getAbsId()), QAModel.class.getName());
        } finally {
            store.close();
        }
    }

    void clearDbCache() {
        // Removes this tab's whole store file without opening it; other tabs keep their own stores
        // because their paths differ.
        new Db4oStore(getDbPath()).deleteDatabase();
    }

    static class HotQaPredicate extends Predicate<QAModel> {

        final SingleQaHomeTabItemFragment owner;

        HotQaPredicate(SingleQaHomeTabItemFragment owner) {
            this.owner = owner;
        }

        /**
         * Hot and new split on the hot flag: a question with an absId falls in exactly one of the
         * two lists, and one without an absId falls in neither.
         */
        public boolean match(QAModel hotQa) {
            return hotQa != null && hotQa.getAbsId() != null && hotQa.ismIsHot();
        }
    }

    static class NewQaPredicate extends Predicate<QAModel> {

        final SingleQaHomeTabItemFragment owner;

        NewQaPredicate(SingleQaHomeTabItemFragment fragment) {
            this.owner = fragment;
        }

        public boolean match(QAModel unHotQa) {
            return unHotQa != null && unHotQa.getAbsId() != null && !unHotQa.ismIsHot();
        }
    }

    static class QaIdPredicate extends Predicate<QAModel> {

        final SingleQaHomeTabItemFragment owner;
        final String id;

        QaIdPredicate(SingleQaHomeTabItemFragment fragment, String id) {
            owner = fragment;
            this.id = id;
        }

        public boolean match(QAModel answer) {
            // A stored question with a null or empty absId never matches, and no question matches
            // when id is null.
            return answer != null && !TextUtils.isEmpty(answer.getAbsId()) && answer.getAbsId().equalsIgnoreCase(id);
        }
    }
}
