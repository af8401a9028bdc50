/*
 * Binds HealthDataEntity records into history rows and passes row clicks to onItemClick, which the
 * owning screen supplies when it creates the adapter. Unlike the other history adapters, it reads
 * the fat figures from the entity's TvBodyFat object instead of parsing JSON.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.sytero.modes.adapter.RecycleAdapter;

import java.util.ArrayList;

public abstract class UserHistoryAdapter extends RecycleAdapter<HealthDataEntity, UserHistoryAdapter.ThisTag> {

    public UserHistoryAdapter(ArrayList<HealthDataEntity> data, Context context) {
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

    @Override
    public void handDataAndView(final ThisTag thisTag, final HealthDataEntity healthDataEntity, int position) {
        if(healthDataEntity!=null) {
            // Keeps characters 2 to 15 of a yyyy-MM-dd HH:mm:ss string, dropping the first two
            // year digits and the seconds to give yy-MM-dd HH:mm.
            thisTag.dateTv.setText(healthDataEntity.getDate().substring(2,16));
            // The weight arrives as a string; it and the fat weight are shown doubled, so 30.25
            // shows as 60.5, while the fat ratio is shown unchanged.
            double weightKg=Double.valueOf(healthDataEntity.getWeightKg());
            thisTag.weightTv.setText(String.format("%.1f",weightKg*2)+context.getResources().getString(R.string.page1_weight));
            thisTag.bodyFatTv.setText(String.format("%.1f",healthDataEntity.getTvBodyFat().getRatioOfFat())+context.getResources().getString(R.string.percentage));
            thisTag.fatTv.setText(String.format("%.1f",healthDataEntity.getTvBodyFat().getWeightOfFat()*2)+context.getResources().getString(R.string.page1_weight));
        }
        // The listener is set on every bind, even for a null entity, and reports the entity bound
        // at this position.
        thisTag.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(healthDataEntity);
            }
        });

    }

    public static class ThisTag extends RecycleAdapter.RecycleTag {
        public TextView dateTv = $View(R.id.history_text_date);
        public TextView weightTv = $View(R.id.history_text_weight);
        public TextView bodyFatTv = $View(R.id.history_text_body_fat);
        public TextView fatTv = $View(R.id.history_text_fat);

        public ThisTag(View itemView) {
            super(itemView);
        }
    }

    /**
     * Supplied by whoever creates the adapter; HistoryActivity opens the report screen with the
     * record, the type and the uid.
     */
    public abstract void onItemClick(HealthDataEntity tiZiDTO);
}
