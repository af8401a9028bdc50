/*
 * Binds each pair of before and after readings to one row of a comparison table. The row at
 * position 0 is a header: it shows only the centred texts, holding each reading's overall result
 * and the metric name, and it also fills the summary field with the after result. Every other row
 * shows both readings' values and result labels, with the change between them in the middle. Only
 * the last row shows the bottom side lines, which close the table. Icon and name always come from
 * the after reading.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.share;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.sytero.modes.adapter.RecycleAdapter;

import java.util.List;

public class ComparedAdapter extends RecycleAdapter<ComparedData, ComparedAdapter.Tag> {
    public ComparedAdapter(List<ComparedData> data, Context context) {
        super(data, context);
    }

    @Override
    public int loadItemView() {
        return R.layout.item_heath_compared;
    }

    @Override
    public Tag instanceTag(View convertView) {
        return new Tag(convertView);
    }

    @Override
    public void handDataAndView(Tag tag, ComparedData comparedData, int position) {
        tag.icon.setImageResource(comparedData.getAfterData().nameIcon);
        tag.name.setText(comparedData.getAfterData().nameStrId);
        // The header shows the top lines but not the bottom ones, and it swaps each column's
        // detailed layout for a single centred text.
        if (position == 0) {//header
            tag.left_top_line.setVisibility(View.VISIBLE);
            tag.left_bottom_line.setVisibility(View.GONE);
            tag.right_top_line.setVisibility(View.VISIBLE);
            tag.right_bottom_line.setVisibility(View.GONE);

            tag.leftCenterTv.setVisibility(View.VISIBLE);
            tag.leftRvLayout.setVisibility(View.GONE);

            tag.rightCenterTv.setVisibility(View.VISIBLE);
            tag.rightRvLayout.setVisibility(View.GONE);

            tag.centerCenterTv.setVisibility(View.VISIBLE);
            tag.centerRvLayout.setVisibility(View.GONE);

            String beforeType = comparedData.getBeforeData().getResultString();

            tag.leftCenterTv.setText(beforeType);

            String afterType = comparedData.getAfterData().getResultString();
            tag.rightCenterTv.setText(afterType);
            tag.compared_resut.setText(afterType);
            tag.centerCenterTv.setText(comparedData.getAfterData().nameStrId);
        } else {
            tag.leftCenterTv.setVisibility(View.GONE);
            tag.leftRvLayout.setVisibility(View.VISIBLE);

            tag.rightCenterTv.setVisibility(View.GONE);
            tag.rightRvLayout.setVisibility(View.VISIBLE);

            tag.centerCenterTv.setVisibility(View.GONE);
            tag.centerRvLayout.setVisibility(View.VISIBLE);

            // In a one-item list, position 0 takes the header branch, so this bottom-line case
            // only applies from the second row on.
            if (position == data.size() - 1) {
                tag.left_top_line.setVisibility(View.GONE);
                tag.left_bottom_line.setVisibility(View.VISIBLE);
                tag.right_top_line.setVisibility(View.GONE);
                tag.right_bottom_line.setVisibility(View.VISIBLE);
            } else {
                tag.left_top_line.setVisibility(View.GONE);
                tag.left_bottom_line.setVisibility(View.GONE);
                tag.right_top_line.setVisibility(View.GONE);
                tag.right_bottom_line.setVisibility(View.GONE);

            }
            tag.left_resultTv.setText(comparedData.getBeforeData().getResultString());
            tag.left_resultTv.setTextColor(comparedData.getBeforeData().getResultTextColor());
            // The unit resource comes from the before reading and is appended to both values and
            // to the difference.
            String unitStr = context.getString(comparedData.getBeforeData().unitStrId);
            tag.left_valueTv.setText(comparedData.getBeforeData().getDataStr() + unitStr);

            tag.center_nameTv.setText(comparedData.getBeforeData().nameStrId);


            tag.right_valueTv.setText(comparedData.getAfterData().getDataStr() + unitStr);

            tag.right_resultTv.setTextColor(comparedData.getAfterData().getResultTextColor());
            tag.right_resultTv.setText(comparedData.getAfterData().getResultString());

            // The change is after minus before. For 58.2 - 60.0 = -1.8 the text shows "-1.8". A
            // positive change gets an explicit "+", so 1.8 shows "+1.8", and zero prints "0.0"
            // with no sign.
            double resultFloat = comparedData.getAfterData().dataFloat - comparedData.getBeforeData().dataFloat;

            tag.center_valueTv.setText(String.format((resultFloat > 0 ? "+" : "") + "%.1f", resultFloat) + unitStr);
        }

    }

    /**
     * Holds a row's views, each found by its id in the item layout.
     */
    public static final class Tag extends RecycleAdapter.RecycleTag {
        public ImageView icon = $View(R.id.icon);
        public TextView name = $View(R.id.name);
        public TextView leftCenterTv = $View(R.id.leftCenterTv);
        public TextView rightCenterTv = $View(R.id.rightCenterTv);
        public TextView compared_resut = $View(R.id.compared_resut);

        public View left_top_line = $View(R.id.left_top_line);
        public View left_bottom_line = $View(R.id.left_bottom_line);

        public View right_top_line = $View(R.id.right_top_line);
        public View right_bottom_line = $View(R.id.right_bottom_line);

        public View leftRvLayout = $View(R.id.leftRvLayout);
        public View rightRvLayout = $View(R.id.rightRvLayout);


        public TextView left_resultTv = $View(R.id.left_resultTv);
        public TextView left_valueTv = $View(R.id.left_valueTv);
        public TextView right_resultTv = $View(R.id.right_resultTv);
        public TextView right_valueTv = $View(R.id.right_valueTv);
        public TextView centerCenterTv = $View(R.id.centerCenterTv);
        public View centerRvLayout = $View(R.id.centerRvLayout);

        public TextView center_nameTv = $View(R.id.center_nameTv);
        public TextView center_valueTv = $View(R.id.center_valueTv);

        public Tag(View itemView) {
            super(itemView);
        }
    }
}
