/*
 * Shows a game's guide categories as an image grid. A host passes the category list, game model
 * and game id through setData, then calls refresh to redraw. The adapter reads the fragment's list
 * directly on every getCount and getView call. Each cell's ClassifyItemClickListener reads gameId
 * and gameModel from the fragment when the cell is tapped, not when it was built.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.sinaraider.custom.photodraweeview.FitSizeSimpleDraweeView;
import com.sina.sinaraider.custom.view.OtherGridView;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

public class GameRaiderClassFragment extends BaseFragment {
    private OtherGridView gridView;
    private ClassifyAdapter adapter;
    /**
     * Starts empty, so getCount returns zero before setData runs; setData may also store null,
     * which getCount likewise treats as zero.
     */
    private List<RaiderClassifyModel> classifyList = new ArrayList();
    /**
     * Stays empty until setData supplies the id that is sent to the category list screen.
     */
    String gameId = "";
    SingleGameModel gameModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView is inflated only on the first creation; later calls reuse it, but the grid
        // still gets a fresh adapter bound on every call.
        if (isFirstCreate()) {
            rootView = inflater.inflate(R.layout.game_raider_class_pager, container, false);
        }
        initGridView();
        return rootView;
    }

    private void initGridView() {
        gridView = (OtherGridView) rootView.findViewById(R.id.game_raider_classify_grid);
        adapter = new ClassifyAdapter();
        gridView.setAdapter(adapter);

    }

    public void setData(List<RaiderClassifyModel> list , SingleGameModel model , String gameid) {
        this.classifyList = list;
        gameId = gameid;
        gameModel = model;
    }

    /**
     * Does nothing while the list is null; otherwise it asks the adapter to redraw from the
     * current list.
     */
    public void refresh() {
        if (classifyList != null) {
            if (adapter == null) {
                adapter = new ClassifyAdapter();
            }
            adapter.notifyDataSetChanged();
        }
    }

    class ClassifyAdapter extends BaseAdapter {
        final GameRaiderClassFragment owner = GameRaiderClassFragment.this;

        @Override
        public int getCount() {
            return classifyList == null ? 0 : classifyList.size();
        }

        @Override
        public Object getItem(int position) {
            return classifyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RaiderClassifyModel model = classifyList.get(position);

            ViewHolder viewHolder;
            // New cells are inflated and sized once, with their views cached in a ViewHolder tag;
            // recycled cells reuse that holder and only get their data rebound.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.single_game_raider_class_grid_item_custom, null);
                viewHolder.image = (FitSizeSimpleDraweeView) convertView.findViewById(R.id.find_item_image);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.find_item_desc);
                viewHolder.rightSpace = (ViewGroup) convertView.findViewById(R.id.right_extra_space);
                viewHolder.leftSpace = (ViewGroup) convertView.findViewById(R.id.left_extra_space);
                RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
                // DensityUtils.computeSize derives the image size from these layout figures;
                // param[0] becomes the width and param[1] the height.
                int[] param = DensityUtils.computeSize(getActivity(), 70, 70, 4, 50, 10, 10);
                pa.width = param[0];
                pa.height = param[1];
                viewHolder.image.setLayoutParams(pa);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both spacer views are hidden on every bind, whether the cell is new or recycled.
            viewHolder.leftSpace.setVisibility(View.GONE);
            viewHolder.rightSpace.setVisibility(View.GONE);
            viewHolder.image.displayImage(model.getAbsImage(), viewHolder.image, false);
            viewHolder.desc.setText(model.getAbstitle());

            // A fresh listener is attached on every bind, so a recycled cell opens the model it
            // now shows, not the one it showed before.
            convertView.setOnClickListener(new ClassifyItemClickListener(this, model));
            return convertView;
        }
    }

    class ViewHolder {

        FitSizeSimpleDraweeView image;
        TextView desc;
        ViewGroup rightSpace;
        ViewGroup leftSpace;

    }

}
