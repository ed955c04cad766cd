package com.sina.sinaraider.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** RequestProcessor as the list screens read its deliveries. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private final List<TaskModel> delivered = new ArrayList<TaskModel>();
    private final List<Boolean> onMain = new ArrayList<Boolean>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void resultCallBack(TaskModel taskModel) {
            delivered.add(taskModel);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        }
    };

    private static RequestBuilder listBuilder() {
        return new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list)
                .setReturnModelClass(RaidersHomeGameModel.class);
    }

    private void awaitNetAnswer() {
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return !delivered.isEmpty() && !delivered.get(delivered.size() - 1).isTaskRun();
            }
        });
    }

    @Test
    public void refreshOfAPageEchoesThePageAndGivesAnArrayListOnTheMainThread() {
        MyRequestModel model = new MyRequestModel(ApiConstants.SERVER_URL, "attention_game_list");
        RequestProcessor.request(true, 3, model, listBuilder(), callback, null);
        awaitNetAnswer();

        assertEquals(1, delivered.size());
        TaskModel task = delivered.get(0);
        assertEquals("200", task.getResult());
        assertEquals(3, task.getPage());
        assertSame(model, task.getRequestModel());
        assertTrue(task.getReturnModel() instanceof ArrayList);
        assertEquals("星海远征", ((RaidersHomeGameModel) ((List<?>) task.getReturnModel()).get(0)).getAbstitle());
        assertFalse(task.getIsAuToRefresh());
        assertTrue(task.getReturnInfo().isDataFeteched());
        assertTrue(onMain.get(0));
    }

    @Test
    public void cacheAnswersFirstThenTheNetworkAndTheNetworkAnswerIsSaved() {
        final List<Object> saved = new ArrayList<Object>();
        final ArrayList<RaidersHomeGameModel> cached = new ArrayList<RaidersHomeGameModel>();
        cached.add(new RaidersHomeGameModel());
        CacheCallback hook = new CacheCallback() {
            @Override
            public void loadCache(TaskModel taskModel) {
                taskModel.setReturnModel(cached);
            }

            @Override
            public void saveCache(TaskModel taskModel) {
                saved.add(taskModel.getReturnModel());
            }
        };
        RequestProcessor.request(false, 1, new MyRequestModel(ApiConstants.SERVER_URL, "attention_game_list"),
                listBuilder().setReadCache(true).setWriteCache(true), callback, hook);
        awaitNetAnswer();

        assertEquals(2, delivered.size());
        assertSame(cached, delivered.get(0).getReturnModel());
        assertTrue(delivered.get(0).isTaskRun());
        assertFalse(delivered.get(1).isTaskRun());
        assertEquals(1, saved.size());
        assertSame(delivered.get(1).getReturnModel(), saved.get(0));
        assertEquals(2, ((List<?>) saved.get(0)).size());
    }

    @Test
    public void unknownActionFailsWithItsCodeAndSavesNothing() {
        final boolean[] saved = new boolean[1];
        RequestProcessor.request(true, 2, new MyRequestModel(ApiConstants.SERVER_URL, "no_such_action"),
                listBuilder().setWriteCache(true), callback, new CacheCallback() {
                    @Override
                    public void saveCache(TaskModel taskModel) {
                        saved[0] = true;
                    }
                });
        awaitNetAnswer();

        TaskModel task = delivered.get(0);
        assertEquals("404", task.getResult());
        assertNull(task.getReturnModel());
        assertFalse(task.getReturnInfo().isDataFeteched());
        assertEquals(2, task.getPage());
        assertFalse(saved[0]);
    }
}
