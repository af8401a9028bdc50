/*
 * Binds a list of HealthData entries to rows of the item_heath layout and passes row taps to
 * subclasses through onItemClick, which whoever creates the adapter must implement. Each row shows
 * the icon, the name, the value with its unit, the rating text and the rating background that
 * HealthData chose.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.health;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.sytero.modes.adapter.RecycleAdapter;

import java.util.ArrayList;

public abstract class HealthAdapter extends RecycleAdapter<HealthData, HealthAdapter.HealthTag> {

    public HealthAdapter(Context context, ArrayList<HealthData> data) {
        super(data, context);
    }

    @Override
    public int loadItemView() {
        return R.layout.item_heath;
    }

    @Override
    public HealthTag instanceTag(View itemView) {
        return new HealthTag(itemView);
    }

    @Override
    public void handDataAndView(HealthTag heathTag, final HealthData data, final int position) {
        heathTag.icon.setImageResource(data.nameIcon);
        heathTag.name.setText(data.nameStrId);
        heathTag.data.setText(data.getDataStr() + context.getString(data.unitStrId));
        heathTag.resultStr.setText(data.getResultString());
        if (position == 0) {
            heathTag.data.setVisibility(View.INVISIBLE);
        } else {
            heathTag.data.setVisibility(View.VISIBLE);
        }
        heathTag.resultStr.setBackgroundResource(data.getResultBgColor());
        heathTag.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, data);
            }
        });
    }

    public abstract void onItemClick(int index, HealthData data);

    public static final class HealthTag extends RecycleAdapter.RecycleTag {
        /**
         * Field initializers run after super(view) returns, so these $View lookups happen only
         * once the tag holds its view.
         */
        private ImageView icon = (ImageView) $View(R.id.icon);
        private TextView name = (TextView) $View(R.id.name);
        private TextView data = (TextView) $View(R.id.data);
        private TextView resultStr = (TextView) $View(R.id.resultStr);

        public HealthTag(View view) {
            super(view);
        }
    }
}
