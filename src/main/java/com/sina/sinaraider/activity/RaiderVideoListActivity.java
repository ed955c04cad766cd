/*
 * Lists the video raiders of the restricted game as plain titles. onCreate fixes the game id,
 * builds the list and sends a single-game request; resultCallBack takes the video list out of the
 * SingleGameModel and refills both the videos list and the adapter, so row positions index videos.
 * A tap opens RaiderDetailActivity for that video.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.sina.sinaraider.requestmodel.SingleGameRequestModel;
import com.sina.sinaraider.returnmodel.RaiderVideoModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All video raiders of the game page (the game this build is restricted to), from the same game
 * request as the game page; a row opens the raider.
 */
public class RaiderVideoListActivity extends BaseActivity implements ResultCallback {
    private final List<RaiderVideoModel> videos = new ArrayList<RaiderVideoModel>();
    private ArrayAdapter<String> adapter;
    /**
     * Read once in onCreate and reused for the request and for each opened raider.
     */
    private String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentWithTitleBar("攻略视频");
        // Must be set before the click listener and requestVideos use it.
        gameId = GameUtils.getRestrictedGameId(this);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RaiderVideoModel video = videos.get(position);
                // Game title and raider list are passed as null, so the detail page gets no
                // neighbouring raiders; "video_list" goes in as the from extra.
                RaiderDetailActivity.start(RaiderVideoListActivity.this, video.getAbsId(), gameId,
                        null, null, video.getAbsImage(), "video_list");
            }
        });
        ((ViewGroup) findViewById(R.id.content_frame)).addView(listView);
        requestVideos();
    }

    private void requestVideos() {
        SingleGameRequestModel model = new SingleGameRequestModel(ApiConstants.BASE_URL, ApiConstants.SINGLE_GAME_ACTION);
        model.setGameId(gameId);
        // Only the first page is requested, with an empty max_id.
        model.setPage(1);
        model.setMax_id("");
        // Reads and writes the cache for SINGLE_GAME_CACHE_TIME, so a new opening may show cached
        // videos; the reply is parsed as one SingleGameModel.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(true).setWriteCache(true).setCacheTime(ApiConstants.SINGLE_GAME_CACHE_TIME)
                .setReturnDataType(ReturnDataClassTypeEnum.object).setReturnClass(SingleGameModel.class);
        RequestProcessor.request(true, 1, model, builder, this, null);
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // A failed or unexpected reply, or one arriving while finishing, keeps the rows already
        // shown.
        if (isFinishing() || taskModel == null || !"200".equals(taskModel.getResult())
                || !(taskModel.getReturnModel() instanceof SingleGameModel)) {
            return;
        }
        List<RaiderVideoModel> list = ((SingleGameModel) taskModel.getReturnModel()).getVideoList();
        // Both lists are cleared before the null check, so a reply with no video list empties the
        // page.
        videos.clear();
        adapter.clear();
        if (list != null) {
            videos.addAll(list);
            for (RaiderVideoModel video : videos) {
                adapter.add(video.getAbstitle());
            }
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
