/*
 * Opens the screen matching a tapped recommended item on the fragment's page. The item is read
 * again from the fragment's current model by row id, and its type picks the destination: the web
 * browser for types 0 to 2, question detail for 3, answer detail for 4 and raider detail for 5;
 * other types do nothing.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.returnmodel.RaiderRecommendItemModel;

class RecommendItemClickListener implements AdapterView.OnItemClickListener{
    
    final RaiderMashUpFragment fragment;

    RecommendItemClickListener(RaiderMashUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter's getItemId returns the position, so id is the row index; the size check
        // keeps an id past the end of the list from being read.
        if (this.fragment.mashUpModel.getRecommendList() != null
                && this.fragment.mashUpModel.getRecommendList().size() > id) {

            RaiderRecommendItemModel item = this.fragment.mashUpModel.getRecommendList().get((int) id);
            if (item != null) {
                if (item.getType() == 0 || item.getType() == 1 || item.getType() == 2) {
                    // Types 0 to 2 open the browser only when the item carries a web address;
                    // otherwise the tap is ignored.
                    if (!TextUtils.isEmpty(item.getWebUrl())) {
                        Intent intent = new Intent();
                        intent.setClass(this.fragment.getActivity(),
                                WebBrowserActivity.class);
                        intent.putExtra("web_url", item.getWebUrl());
                        this.fragment.startActivity(intent);
                    }
                } else if (item.getType() == 3) {
                    Intent intent = new Intent(this.fragment.getActivity(), QuestionDetailActivity.class);
                    intent.putExtra("id", item.getAbsId());
                    intent.putExtra("from", "juheye");
                    // Passes the fragment's own gameId, which resultCallBack also writes into the
                    // model.
                    intent.putExtra("game_id", this.fragment.gameId);
                    this.fragment.getActivity().startActivity(intent);
                } else if (item.getType() == 5) {
                    RaiderDetailActivity.start(this.fragment.getActivity(),
                            item.getAbsId(), this.fragment.mashUpModel.getGameId(),
                            this.fragment.mashUpModel.getAbstitle(), null, item.getWebUrl(),
                            "juhe_recommend");
                } else if (item.getType() == 4) {
                    Intent intent = new Intent(this.fragment.getActivity(), AnswerDetailActivity.class);
                    intent.putExtra("answer_id", item.getAbsId());
                    intent.putExtra("from", "juhe");
                    this.fragment.getActivity().startActivity(intent);
                }
            }
        }

    }
}
