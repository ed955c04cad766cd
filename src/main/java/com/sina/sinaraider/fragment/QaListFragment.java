/*
 * Shows the questions for one game in a pull-to-refresh sectioned list: a hot group first, then a
 * paged group of new items. The game id comes from the launching intent and also selects the local
 * database file through dbArgs. requestList works out the page from how many new items are held
 * and sends the request with a QaDbLoadCallback for caching. resultCallBack merges the result into
 * qaModels, builds display titles, refreshes the adapter and sets the status view. Pull down
 * reloads page 1, pull up fetches the next page, and an answer change for this game reloads from
 * page 1.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.adapter.QaAdapter;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.SectionListAdapter;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.QAListRequestModel;
import com.sina.sinaraider.returnmodel.QAListModel;
import com.sina.sinaraider.returnmodel.QAModel;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AnswerListener;
import com.sina.sinaraider.util.ContentUtils;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class QaListFragment extends BaseFragment
    implements android.view.View.OnClickListener, ResultCallback, AnswerListener
{

    public QaListFragment()
    {
        fromApplink = false;
        qaModels = new ArrayList<>();
        // One-slot argument array for the database path; readIntentArgs fills it with the game id.
        dbArgs = new String[1];
    }

    @Override
    public void onCreate( Bundle bundle )
    {
        super.onCreate( bundle );
        readIntentArgs();
        LogUtils.d("QA", "add[guangchang]");
        // Registered here and removed in onDestroy, so answer changes reach this fragment for as
        // long as it lives.
        RunningEnvironment.getInstance().addUIListener(AnswerListener.class, this);
    }

    @Override
    public void onDestroy()
    {
        LogUtils.d("QA", "remove[guangchang]");
        RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);
        super.onDestroy();
    }

    @Override
    public View onCreateView( LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle )
    {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        View view;
        if ( !shouldCreateView() )
        {
            view = rootView;
        } else
        {
            rootView = layoutinflater.inflate( R.layout.qa_list_forgame_fragment, viewgroup, false );
            initListView();
            initTitleBar();
            view = rootView;
        }
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void readIntentArgs()
    {
        // hotCount starts at zero, so the first page number works out to 1.
        hotCount = 0;
        if ( getActivity().getIntent() != null )
        {
            gameId = getActivity().getIntent().getStringExtra( "classfy_gameid" );
            String[] strings = dbArgs;
            String s;
            // A missing game id becomes an empty string, so the database path argument is never
            // null.
            if ( gameId == null )
            {
                s = "";
            } else
            {
                s = gameId;
            }
            strings[0] = s;
            launchAction = getActivity().getIntent().getAction();
            // The flag is only ever set to true here and in onNewIntent, never back to false.
            if ( isApplinkIntent( getActivity().getIntent() ) )
            {
                fromApplink = true;
            }
        }
        // Runs from onCreate, before any view exists, so the first request can start before
        // refreshLayout is assigned. It is sent only while nothing is held.
        if ( qaModels.size() <= 0 )
        {
            requestList( false );
        }
    }

    /**
     * Paged item count. Hot items come only with page 1 and do not count toward paging, so 3 hot
     * plus 20 new gives 20.
     */
    private int getNewItemCount()
    {
        return qaModels.size() - hotCount;
    }

    private void initListView()
    {
        refreshLayout = (PullToRefreshPinnedSectionListView)rootView.findViewById(R.id.listview_qa_list);
        refreshLayout.setOnRefreshListener(new QaListRefreshListener(this));
        // PullEventListener wraps the loading layout proxy, and resultCallBack tells it when a
        // refresh has finished.
        pullHelper = new PullEventListener<>(refreshLayout.getLoadingLayoutProxy());
        refreshLayout.setOnPullEventListener(pullHelper);
        listView = (PinnedSectionListView)refreshLayout.getRefreshableView();
        listView.setSectionItemVisible(false);
        adapter = new QaAdapter(getActivity());
        // The section adapter wraps QaAdapter and adds the hot and new headers that
        // QaSectionAdapter draws.
        sectionAdapter = new QaSectionAdapter(this, getActivity().getLayoutInflater(), adapter);
        listView.setAdapter(sectionAdapter);
        // A question row opens the question.
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( android.widget.AdapterView<?> parent, View view, int position, long id )
            {
                // Positions are resolved through the parent, because the section adapter mixes
                // header rows in with question rows. Only QAModel rows open a question.
                Object item = parent.getItemAtPosition( position );
                if ( item instanceof QAModel )
                {
                    Intent intent = new Intent( getActivity(), com.sina.sinaraider.activity.QuestionDetailActivity.class );
                    intent.putExtra( "id", ((QAModel)item).getAbsId() );
                    intent.putExtra( "game_id", gameId );
                    startActivity( intent );
                }
            }
        });
        listView.setShadowVisible(false);
        mainLayout = (ViewGroup)rootView.findViewById(R.id.main_layout);
        emptyView = new StatusView(getActivity());
        emptyView.attach(mainLayout, this);
        emptyView.setNoDataText(R.string.qa_no_data);
        emptyView.setFailImage(R.drawable.load_fail);
        // State 0 is also set when a load restarts from the retry button. resultCallBack moves it
        // to 2 once data arrives, or to 3 or 1 when the list is still empty.
        if ( qaModels.size() <= 0 )
        {
            emptyView.setState(0);
        }
        searchBar = rootView.findViewById(R.id.search_input_bar);
        searchBar.setOnClickListener(this);
    }

    private void initTitleBar()
    {
        View view = rootView.findViewById(R.id.main_title_layout);
        ViewUtils.setBackgroundColor(view, getActivity().getResources().getColor( R.color.white ));
        if ( getActivity().getIntent() != null )
        {
            gameTitle = getActivity().getIntent().getStringExtra( "qa_gametitle" );
            if ( !TextUtils.isEmpty( gameTitle ) )
            {
                ViewUtils.setTitle(view, gameTitle);
            }
        }
        ViewUtils.setOnBackClickListener(view, this);
        ViewUtils.setBackColor(view, R.color.title_view_back);
        ViewUtils.setBackIcon(view, R.drawable.back_meun);
        ViewUtils.addRightView(getActivity(), view, R.layout.qa_game_title_right);
        questionsButton = view.findViewById(R.id.iv_questions);
        questionsButton.setOnClickListener(this);
    }

    @Override
    public void onClick( View view )
    {
        int i = view.getId();
        if ( i == R.id.custom_load_fail_button )
        {
            // Retry only applies while the list is empty; otherwise the press is ignored.
            if ( qaModels.size() <= 0 )
            {
                emptyView.setState(0);
                requestList( false );
            }
        } else if ( i == R.id.title_turn_return )
        {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        } else if ( i == R.id.search_input_bar )
        {
            Intent intent = new Intent( getActivity(), SearchActivity.class );
            intent.putExtra("from", 2);
            intent.putExtra("search_type", 2);
            intent.putExtra("search_game_related_game", gameTitle);
            intent.putExtra("search_game_related_game_id", gameId);
            startActivity(intent);
            // The search is scoped to this game: its title and id go along with fixed source and
            // type values.
            StatisticsAgent.onEvent(getActivity(), StatConstants.SEARCH_EVENT_ID, StatConstants.SEARCH_FROM_GAME_QA, null);
        } else if ( i == R.id.iv_questions )
        {
            AskActivity.a(getActivity(), gameId, gameTitle, null, null);
            StatisticsAgent.onEvent(getActivity(), StatConstants.ASK_EVENT_ID, StatConstants.ASK_FROM_GAME_QA, null);
        }
    }

    void requestList( boolean flag )
    {
        // The next page follows from the paged count. With a page size of 20 and 40 new items
        // held, 40 / 20 + 1 = 3. A refresh (flag true) always asks for page 1.
        int i = 1 + getNewItemCount() / ApiConstants.PAGE_SIZE;
        if ( flag )
        {
            i = 1;
        }
        // A partial last page, such as 45 new items with a page size of 20 (5 left over), is taken
        // to mean there is nothing more. A pull-up then just ends the refresh animation without
        // sending a request.
        if ( !flag && refreshLayout != null && getNewItemCount() % ApiConstants.PAGE_SIZE > 0
            && refreshLayout.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END )
        {
            refreshLayout.onRefreshComplete();
        } else
        {
            String s = ApiConstants.SERVER_URL;
            String s1 = ApiConstants.QA_LIST_ACTION;
            // Caching on, no retry, callback on the main thread, and the body parsed into a
            // QAListModel.
            RequestBuilder requestbuilder =
                new RequestBuilder().setHttpType( HttpTypeEnum.get ).setCacheEnabled( true )
                    .setRetryEnabled( false ).setMainThreadCallback( true ).setTimeout( ApiConstants.REQUEST_TIMEOUT )
                    .setReturnDataClassType( ReturnDataClassTypeEnum.object ).setReturnModelClass( QAListModel.class );
            QAListRequestModel qalistrequestmodel = new QAListRequestModel( s, s1 );
            qalistrequestmodel.setGids( gameId );
            qalistrequestmodel.setPage( i );
            qalistrequestmodel.setCount( ApiConstants.PAGE_SIZE );
            // The refresh flag and page number go to RequestProcessor, with this fragment as the
            // result callback and a fresh QaDbLoadCallback for the cache side.
            RequestProcessor.request( flag, i, qalistrequestmodel, requestbuilder, this, new QaDbLoadCallback( this ) );
        }
    }

    public List<QAModel> loadCachedList()
    {
        // Counts all of qaModels, hot items included, to pick the cached page. With a page size of
        // 20 and nothing held, this is page 1.
        int i = 1 + qaModels.size() / ApiConstants.PAGE_SIZE;
        List list = new ArrayList();
        // The store is opened and closed on every call. The path comes from this game's id, so
        // each game reads its own database.
        Db4oStore db4ostore = (new Db4oStore( getDbPath() )).open();
        list.addAll( db4ostore.query( i, ApiConstants.PAGE_SIZE, new QaCachedItemPredicate(this), new QaDbComparator(this) ) );
        db4ostore.close();
        return list;
    }

    void saveQaModel( QAModel qamodel )
    {
        Db4oStore db4ostore = (new Db4oStore( getDbPath() )).open();
        String s = qamodel.getAbsId();
        String s1 = qamodel.getAbstitle();
        // The item's id and title go to QaSameItemPredicate, along with QAModel's class name.
        db4ostore.save( qamodel, new QaSameItemPredicate(this, s, s1),
            com.sina.sinaraider.returnmodel.QAModel.class.getName() );
        db4ostore.close();
    }

    private String getDbPath()
    {
        // The path depends on dbArgs[0], so each game id maps to its own database file.
        return DBConstant.QA_SINGLE_LIST_DB_NAME.getPath( dbArgs );
    }

    final void clearDbCache()
    {
        // The database is deleted only when this fragment already holds items; with an empty list,
        // nothing is removed.
        if ( qaModels != null && qaModels.size() != 0 )
        {
            ( new Db4oStore( getDbPath() ) ).deleteDatabase();
        }
    }

    @Override
    public void resultCallBack( TaskModel taskmodel )
    {
        // Results that arrive after the fragment has left a live activity are dropped, so no views
        // of a closing screen are touched.
        if ( isDetached() || getActivity() == null || getActivity().isFinishing() )
        {
            return;
        }
        // Captured up front; the follow-up branch at the end runs only when this is false.
        boolean flag = taskmodel.isTaskRun();
        if ( taskmodel.getReturnModel() != null )
        {
            QAListModel qalistmodel = (QAListModel)taskmodel.getReturnModel();
            if ( qalistmodel != null )
            {
                ArrayList arraylist = (ArrayList)qalistmodel.getHotList();
                ArrayList arraylist1 = (ArrayList)qalistmodel.getNewList();
                // Page 1 replaces the whole list and is the only page whose hot list is used;
                // later pages only append new items.
                if ( taskmodel.getPage() == 1 )
                {
                    qaModels.clear();
                    if ( arraylist != null && arraylist.size() > 0 )
                    {
                        int i = 0;
                        for ( ; i < arraylist.size(); i++ )
                        {
                            QAModel qamodel1 = (QAModel)arraylist.get( i );
                            String s = qamodel1.getAbstitle();
                            if ( qamodel1.getGameInfo() != null )
                            {
                                String s2 = qamodel1.getGameInfo().getAbsId();
                                String s3 = qamodel1.getGameInfo().getAbstitle();
                                // An item whose game id equals the literal "2031" is marked as
                                // other, and its game title is put before the question title
                                // between the two escaped bracket characters.
                                if ( "2031".equalsIgnoreCase( s2 ) )
                                {
                                    qamodel1.setIsOther( true );
                                    s = "\uff3b" + s3 + "\uff3d" + s;
                                }
                            }
                            // The display title is built from the plain text of the title,
                            // prefixed or not.
                            qamodel1.setAdjtitle(ContentUtils.toDisplayTitle(ContentUtils.toPlainText(s)));
                            qamodel1.setmIsHot( true );
                        }

                        // hotCount records how many items lead the list, so paging counts only the
                        // rest.
                        hotCount = arraylist.size();
                        qaModels.addAll( arraylist );
                    } else
                    {
                        // With no hot list on page 1, every held item counts toward paging.
                        hotCount = 0;
                    }
                }
                // New items are appended after whatever is already held, so pages pile up in
                // arrival order.
                if ( arraylist1 != null && arraylist1.size() > 0 )
                {
                    for ( int j = 0; j < arraylist1.size(); j++ )
                    {
                        QAModel qamodel = (QAModel)arraylist1.get( j );
                        String s1 = qamodel.getAbstitle();
                        if ( qamodel.getGameInfo() != null )
                        {
                            String s4 = qamodel.getGameInfo().getAbsId();
                            String s5 = qamodel.getGameInfo().getAbstitle();
                            if ( "2031".equalsIgnoreCase( s4 ) )
                            {
                                qamodel.setIsOther( true );
                                s1 = "\uff3b" + s5 + "\uff3d" + s1;
                            }
                        }
                        qamodel.setAdjtitle(ContentUtils.toDisplayTitle(ContentUtils.toPlainText(s1)));
                        qamodel.setmIsHot( false );
                    }

                    qaModels.addAll( arraylist1 );
                }
                // The adapter, the status view and the pull helper are updated only when a
                // QAListModel came back.
                refreshAdapter();
                emptyView.setState(2);
                pullHelper.onRefreshFinished();
            }
        }
        // Stops the pull animation whether or not data came back, which also covers the case where
        // requestList sent nothing.
        refreshLayout.onRefreshComplete();
        if ( !flag )
        {
            // Posted instead of called directly, so setRefreshing runs on a later main-loop pass,
            // after the onRefreshComplete above.
            if ( taskmodel.getIsAuToRefresh() )
            {
                (new Handler( Looper.getMainLooper() )).post(new AutoRefreshRunnable2(this));
            } else if ( qaModels.size() <= 0 && qaModels.size() <= 0 )
            {
                // With nothing held, a result code equal to "200" selects state 3 and any other
                // code selects state 1.
                if ( String.valueOf( 200 ).equalsIgnoreCase( taskmodel.getResult() ) )
                {
                    emptyView.setState(3);
                } else
                {
                    emptyView.setState(1);
                }
            }
        }
    }

    private void refreshAdapter()
    {
        adapter.setData( qaModels );
        adapter.notifyDataSetChanged();
        // The footer is hidden when the paged count is not a multiple of the page size, the same
        // test requestList uses to stop paging.
        refreshLayout.setHideFooterView( getNewItemCount() % ApiConstants.PAGE_SIZE > 0 );
    }

    @Override
    public void onNewIntent( Intent intent )
    {
        super.onNewIntent( intent );
        if ( isApplinkIntent( intent ) )
        {
            fromApplink = true;
        }
        // Every new intent reloads from page 1, whether or not it is an applink.
        requestList( true );
    }

    protected boolean isApplinkIntent( Intent intent )
    {
        // True when the action contains "applink"; a null action gives false.
        boolean flag = false;
        String s = intent.getAction();
        if ( s != null )
        {
            flag = s.contains( "applink" );
        }
        return flag;
    }

    public void returnToMainTask()
    {
        Intent intent = new Intent( getActivity(), com.sina.sinaraider.activity.MainActivity.class );
        intent.addFlags( 0x20000000 );
        intent.addFlags( 0x4000000 );
        getActivity().startActivity( intent );
        finishPage();
    }

    public void finishPage()
    {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    public void returnToMain()
    {
        Intent intent = new Intent( getActivity(), com.sina.sinaraider.activity.MainActivity.class );
        intent.addFlags( 0x20000000 );
        intent.addFlags( 0x4000000 );
        getActivity().startActivity( intent );
        finishPage();
    }

    public boolean isBackBlocked()
    {
        return false;
    }

    public boolean handleKey( int i, KeyEvent keyevent )
    {
        // True only for key code 4 while isBackBlocked is true. isBackBlocked returns false here,
        // so the result is false for every key.
        boolean flag = true;
        if ( i != 4 || !isBackBlocked() )
        {
            flag = false;
        }
        return flag;
    }

    public boolean isApplinkLaunch()
    {
        return fromApplink;
    }

    public Object getExtraData()
    {
        return null;
    }

    @Override
    public void onAnswerChanged( String s, String s1, String s2 )
    {
        // Only changes for this fragment's game trigger a reload; the ids are compared ignoring
        // case.
        if ( gameId != null && gameId.equalsIgnoreCase( s ))
        {
            requestList( true );
        }
    }

    String gameId;
    public String launchAction;
    private StatusView emptyView;
    protected boolean fromApplink;
    private String gameTitle;
    /**
     * Number of hot items at the head of qaModels, set from page-1 results and subtracted out for
     * paging.
     */
    private int hotCount;
    private View questionsButton;
    PullToRefreshPinnedSectionListView refreshLayout;
    private PinnedSectionListView listView;
    private QaAdapter adapter;
    private SectionListAdapter sectionAdapter;
    private View searchBar;
    private ViewGroup mainLayout;
    private PullEventListener<ListView> pullHelper;
    /**
     * Hot items first, then new items in arrival order; handed to the adapter on each refresh.
     */
    private ArrayList<QAModel> qaModels;
    /**
     * Holds the game id, or an empty string, for building the database path.
     */
    private String dbArgs[];

}
