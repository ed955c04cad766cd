/*
 * Receives a deep-link Intent, starts the matching screen, and finishes at once without showing
 * any UI. onCreate hides the title, sets window flags, calls handleIntent and then finish.
 * handleIntent acts only when the data URI's host is jump. The second path segment picks the
 * target screen, and the text after the first = in the query becomes that screen's extra.
 */
package com.sina.sinaraider.sinagameapplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;

import java.util.List;

/**
 * This activity jumps according to an applink scheme. <br>
 * 这是一个处理applink的activity
 */
public class AppLink extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // 处理跳转逻辑,根据对应的applink的url进行相应的跳转
        handleIntent();

        // 处理完成之后就立即finish,不需要显示任何ui
        finish();
    }

    /**
     * 根据跳转的link进行相应的跳转
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            // With no data, or any other host, nothing is started and the activity just finishes.
            if (uri != null && "jump".equals(uri.getHost())) {
                List<String> paths = uri.getPathSegments();
                // With fewer than two path segments MainActivity is opened with the app_link
                // action instead of a detail screen; for example, a jump URI with path /x has one
                // segment.
                if (null == paths || paths.size() < 2) {
                    Intent rahIntent = new Intent(this, MainActivity.class);
                    rahIntent.setAction("app_link");
                    startActivity(rahIntent);
                    return;
                }
                String query = uri.getQuery();
                // Splitting on = keeps the text after the first =: query id=42 gives [id, 42] and
                // item 42, a=1&b=2 gives [a, 1&b, 2] and item 1&b, and id= or a query with no =
                // leaves one element, so nothing is started.
                String[] objectIds = query == null ? new String[0] : query.split("=");
                if (objectIds.length < 2) {
                    return;
                }
                String item = objectIds[1];
                // For a jump URI with path /x/question and query id=42, path is question and
                // QuestionDetailActivity receives extra id with value 42; an unknown second
                // segment starts nothing.
                String path = paths.get(1);
                if ("web".equals(path)) {
                    Intent rahIntent = new Intent(this,
                            WebBrowserActivity.class);
                    rahIntent.putExtra("web_url", item);
                    // Every target gets the app_link action, while each screen reads the same item
                    // value under its own extra key.
                    rahIntent.setAction("app_link");
                    startActivity(rahIntent);
                } else if ("question".equals(path)) {// 如果applink的格式是question?id=xxx，表示跳转到问题详情页
                    Intent rahIntent = new Intent(this,
                            QuestionDetailActivity.class);
                    rahIntent.putExtra("id", item);
                    rahIntent.setAction("app_link");
                    startActivity(rahIntent);
                } else if ("answer".equals(path)) {// 根据applink的格式是answer?id=xxx，表示跳转到答案详情页
                    Intent rahIntent = new Intent(this,
                            AnswerDetailActivity.class);
                    rahIntent.putExtra("answer_id", item);
                    rahIntent.setAction("app_link");
                    startActivity(rahIntent);
                } else if ("raiders".equals(path)) {// 如果applink的格式是raiders?id=xxx，表示跳转到攻略详情页
                    Intent rahIntent = new Intent(this,
                            RaiderDetailActivity.class);
                    rahIntent.putExtra("news_detail_newsid",
                            item);
                    rahIntent.setAction("app_link");
                    startActivity(rahIntent);
                } else if ("game".equals(path)) {// 如果applink的格式是game?id=xxx，表示跳转到游戏详情页
                    Intent rahIntent = new Intent(this, GameDetailActivity.class);
                    rahIntent.putExtra("gameId", item);
                    rahIntent.setAction("app_link");
                    startActivity(rahIntent);
                }
            }
        }
    }
}
