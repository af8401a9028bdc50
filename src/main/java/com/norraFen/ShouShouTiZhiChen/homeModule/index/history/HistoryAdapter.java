/*
 * Binds UserHistoryInfo records into the shared history row layout. The weight is read from the
 * record, while the fat ratio and fat weight come from parsing its bleData JSON into a
 * TVMeasureResult and reading its details.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.domain.UserHistoryInfo;
import com.norraFen.sdk.newDemo.TVBodyFat;
import com.norraFen.sdk.newDemo.TVMeasureResult;
import com.sytero.modes.adapter.RecycleAdapter;

import java.util.ArrayList;

class HistoryAdapter extends RecycleAdapter<UserHistoryInfo, HistoryAdapter.ThisTag> {

    public HistoryAdapter(ArrayList<UserHistoryInfo> data, Context context) {
        super(data, context);
    }

    @Override
    public int loadItemView() {
        return R.layout.item_list_history;
    }

    @Override
    public ThisTag instanceTag(View convertView) {
        return new ThisTag(convertView);
    }

    /**
     * Null entries are skipped. Both weights are shown doubled to one decimal with the weight
     * unit, so a stored weight of 30.25 shows as 60.5, while the fat ratio is shown as is with a
     * percent suffix.
     */
    @Override
    public void handDataAndView(final ThisTag thisTag, final UserHistoryInfo userHistoryInfo, int position) {
        if(userHistoryInfo!=null) {
            thisTag.dateTv.setText(userHistoryInfo.getDate());
            thisTag.weightTv.setText(String.format("%.1f", Double.valueOf(userHistoryInfo.getWeight()) * 2)+context.getResources().getString(R.string.page1_weight));
            TVBodyFat bodyFat = JSONObject.parseObject(userHistoryInfo.getBleData(), TVMeasureResult.class).getDetails();
            thisTag.bodyFatTv.setText(String.format("%.1f", bodyFat.getRatioOfFat())+context.getResources().getString(R.string.percentage));
            thisTag.fatTv.setText(String.format("%.1f", bodyFat.getWeightOfFat() * 2)+context.getResources().getString(R.string.page1_weight));
        }

    }

    /**
     * Field initializers run after super(itemView) returns, so each $View lookup runs once per row
     * view, after the base tag has been built.
     */
    public static class ThisTag extends RecycleAdapter.RecycleTag {
        private TextView dateTv = $View(R.id.history_text_date);
        private TextView weightTv = $View(R.id.history_text_weight);
        private TextView bodyFatTv = $View(R.id.history_text_body_fat);
        private TextView fatTv = $View(R.id.history_text_fat);

        public ThisTag(View itemView) {
            super(itemView);
        }
    }
}
