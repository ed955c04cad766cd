/*
 * One activity runs in two modes, chosen by whether the launching intent carries a cover. Without
 * one, it builds a two-column grid in code, fills it from a server list request and starts itself
 * again with the tapped cover. With one, it shows the preview fragment instead. The grid's adapter
 * is the state shared by the click listener and the request callback. It stays empty until a good
 * reply arrives.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.fragment.CoverPreviewFragment;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.CoverImageModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.DensityUtils;

import java.util.List;

/**
 * The profile cover. Opened without an extra it lists the server's covers; a picked cover opens
 * this page again with it in the extra "cover_model", where a CoverPreviewFragment previews it on
 * the user's profile and submits it.
 */
public class CoverSettingActivity extends BaseActivity {
    static final String ACTION_COVER_LIST = "cover_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        // The extra alone decides the mode, so the preview page is this same activity started
        // again from a grid tap.
        if (getIntent().getParcelableExtra("cover_model") != null) {
            setContentView(R.layout.content_frame);
            addContentFragment(new CoverPreviewFragment());
        } else {
            setContentWithTitleBar(getString(R.string.cover_setting_title));
            showCovers();
        }
    }

    private void showCovers() {
        final GridView grid = new GridView(this);
        grid.setNumColumns(2);
        // Every cell is a fixed 120 dp tall, converted to pixels for the device's density.
        final int height = DensityUtils.dip2px(this, 120);
        // Resource id 0 is never inflated, because getView is overridden and builds each image
        // view itself.
        final ArrayAdapter<CoverImageModel> adapter = new ArrayAdapter<CoverImageModel>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only when it is already a drawee view; otherwise a new
                // one is made.
                SimpleDraweeView image = convertView instanceof SimpleDraweeView
                        ? (SimpleDraweeView) convertView : new SimpleDraweeView(getContext());
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                image.setImageURI(Uri.parse(getItem(position).getAbsImage()));
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CoverSettingActivity.this, CoverSettingActivity.class);
                // The tapped model travels as a parcelable, so the new instance finds it non-null
                // in onCreate and takes the preview branch.
                intent.putExtra("cover_model", adapter.getItem(position));
                startActivity(intent);
            }
        });
        ((ViewGroup) findViewById(R.id.content_frame)).addView(grid);

        MyRequestModel model = new MyRequestModel(ApiConstants.SERVER_URL, ACTION_COVER_LIST);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(CoverImageModel.class);
        RequestProcessor.request(true, 1, model, builder, new ResultCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void resultCallBack(TaskModel taskModel) {
                // The reply is applied only if the page is not finishing, the result is "200" and
                // the payload is a list. Any other reply leaves the grid as it was.
                if (!isFinishing() && "200".equals(taskModel.getResult())
                        && taskModel.getReturnModel() instanceof List) {
                    // Clearing before adding replaces the contents instead of appending to them.
                    adapter.clear();
                    adapter.addAll((List<CoverImageModel>) taskModel.getReturnModel());
                }
            }
        }, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes either mode with the slide-out exit and is always consumed.
            finishWithSlide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
