/*
 * Binds a list of FilerItemInfo rows, each a name with a checkbox image, and handles taps so that
 * the last row acts as an exclusive choice against all the others. The base adapter inflates the
 * layout from loadItemView, makes a ThisTag per view through instanceTag and calls handDataAndView
 * for each row. The click handler edits the check flags in datas and then redraws every row with
 * notifyDataSetChanged.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.recipe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe.FilerItemInfo;
import com.sytero.modes.adapter.BaseListAdapter;

import java.util.ArrayList;

public class FilterAdapter extends BaseListAdapter<FilerItemInfo, FilterAdapter.ThisTag> {

    public FilterAdapter(Context context, ArrayList<FilerItemInfo> datas) {
        super(context, datas);
    }

    @Override
    public int loadItemView() {
        return R.layout.item_list_symptoms;
    }

    @Override
    public FilterAdapter.ThisTag instanceTag(View view) {
        return new FilterAdapter.ThisTag(view);
    }

    @Override
    public void handDataAndView(FilterAdapter.ThisTag holder, final FilerItemInfo listSymptoms,final int position) {
        holder.name.setText(listSymptoms.getName());
        if(listSymptoms.isCheck()){
            holder.button.setBackgroundResource(R.mipmap.checkbox_true);
        }else{
            holder.button.setBackgroundResource(R.mipmap.checkbox_false);
        }
        // Tapping the last row checks it and unchecks every row before it. Tapping any other row
        // flips that row and unchecks the last one. With four rows, tapping index 3 leaves only 3
        // checked; tapping index 1 next gives 1 checked and 3 unchecked. A tapped last row stays
        // checked, so in a one-row list that row can never be unchecked.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //单一点击事件
                if(position == datas.size()-1){
                    for(int i=0; i<datas.size()-1; i++){
                        datas.get(i).setCheck(false);
                    }
                    datas.get(position).setCheck(true);
                }else{
                    listSymptoms.setCheck(!listSymptoms.isCheck());
                    //点击前面的选项时，取消最后一项的选中
                    datas.get(datas.size()-1).setCheck(false);
                }
                notifyDataSetChanged();
            }
        });
    }

    public static class ThisTag extends BaseListAdapter.Tag {

        private TextView name = $View(R.id.list_symptoms_name);

        private RelativeLayout layout = $View(R.id.list_symptoms_layout);

        private ImageButton button = $View(R.id.list_symptoms_checkbox);

        public ThisTag(View v) {
            super(v);
        }

    }

}
