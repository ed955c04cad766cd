/*
 * Fetches the first page of questions a user follows and shows their titles in a plain list built
 * in code. onCreate builds the list and starts the request; resultCallBack fills the questions
 * list and the adapter in the same order, so a tapped row position indexes straight into
 * questions. No further pages are requested.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions followed by the user in the extra "uid": one page of their titles, each opening
 * the question.
 */
public class OthersAttentionQuestionActivity extends BaseActivity implements ResultCallback {
    /**
     * Action name passed to MyRequestModel together with the server URL.
     */
    static final String ACTION_OTHERS_ATTENTION_QUESTIONS = "others_attention_questions";

    /**
     * Kept parallel to the adapter's titles: entry i is the model behind row i.
     */
    private final List<MyQuestionsModel> questions = new ArrayList<MyQuestionsModel>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitleBar("TA关注的问题");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OthersAttentionQuestionActivity.this, QuestionDetailActivity.class);
                // The position is valid for questions because both lists are rebuilt together in
                // resultCallBack.
                intent.putExtra("id", questions.get(position).getAbsId());
                startActivity(intent);
            }
        });
        ((android.view.ViewGroup) findViewById(R.id.content_frame)).addView(listView);
        requestQuestions();
    }

    private void requestQuestions() {
        MyRequestModel model = new MyRequestModel(ApiConstants.SERVER_URL, ACTION_OTHERS_ATTENTION_QUESTIONS);
        // Login credentials are attached only when a user is signed in; otherwise the request goes
        // out with the uid alone.
        if (UserManager.getInstance().isLogin()) {
            model.setGuid(UserManager.getInstance().getCurrentGuid());
            model.setGtoken(UserManager.getInstance().getCurrentGtoken());
            model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }
        model.setUid(getIntent().getStringExtra("uid"));
        // Always page 1 with PAGE_SIZE items; the list never loads more.
        model.setPage(1);
        model.setCount(ApiConstants.PAGE_SIZE);
        // Caching is off in both directions, so each opening shows fresh data; the reply is parsed
        // as a list of MyQuestionsModel.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(false).setWriteCache(false)
                .setReturnDataType(ReturnDataClassTypeEnum.list).setReturnClass(MyQuestionsModel.class);
        RequestProcessor.request(true, 1, model, builder, this, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void resultCallBack(TaskModel taskModel) {
        // A failed, non-200 or non-list reply leaves the current list untouched, as does one
        // arriving after the page has started finishing.
        if (isFinishing() || taskModel == null || !"200".equals(taskModel.getResult())
                || !(taskModel.getReturnModel() instanceof List)) {
            return;
        }
        // Both lists are cleared before refilling, so a repeated callback replaces rows rather
        // than appending them.
        questions.clear();
        questions.addAll((List<MyQuestionsModel>) taskModel.getReturnModel());
        adapter.clear();
        for (MyQuestionsModel question : questions) {
            adapter.add(question.getAbstitle());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSlide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
