/*
 * Binds StudentHistoryInfo records into history rows, using the same layout and display rules as
 * the other history adapters. The weight is read as a string and shown doubled; the fat ratio and
 * fat weight come from parsing the record's bleData JSON into a TVMeasureResult.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.domain.StudentHistoryInfo;
import com.norraFen.sdk.newDemo.TVBodyFat;
import com.norraFen.sdk.newDemo.TVMeasureResult;
import com.sytero.modes.adapter.RecycleAdapter;
import com.sytero.utils.Loger;

import java.util.ArrayList;

class VisitorHistoryAdapter extends RecycleAdapter<StudentHistoryInfo, VisitorHistoryAdapter.ThisTag> {

    public VisitorHistoryAdapter(ArrayList<StudentHistoryInfo> data, Context context) {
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
     * There is no null check here: each entry is logged and used directly, so entries must be
     * non-null and bleData must parse to a result with details.
     */
    @Override
    public void handDataAndView(final ThisTag thisTag, final StudentHistoryInfo visitorInfoPerson, int position) {
        Loger.e("debug===> "+visitorInfoPerson.toString());
        thisTag.dateTv.setText(visitorInfoPerson.getDate());
        thisTag.weightTv.setText(String.format("%.1f", Double.valueOf(visitorInfoPerson.getWeight()) * 2)+context.getResources().getString(R.string.page1_weight));
        // For example, a ratio of 18.26 shows as 18.3 with the percent suffix, and a fat weight of
        // 5.5 shows as 11.0.
        TVBodyFat bodyFat = JSONObject.parseObject(visitorInfoPerson.getBleData(), TVMeasureResult.class).getDetails();
        thisTag.bodyFatTv.setText(String.format("%.1f", bodyFat.getRatioOfFat())+context.getResources().getString(R.string.percentage));
        thisTag.fatTv.setText(String.format("%.1f", bodyFat.getWeightOfFat() * 2)+context.getResources().getString(R.string.page1_weight));
    }

    /**
     * Field initializers run after super(itemView) returns, so the four $View lookups run once per
     * row view, after the base tag has been built.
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
