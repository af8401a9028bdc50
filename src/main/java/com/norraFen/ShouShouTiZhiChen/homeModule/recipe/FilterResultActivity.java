/*
 * Summarises the symptom selection that FilterActivity stored through SharePrefreshRecipe.
 * initView calls updateShow once, which reads the selection and picks one of two layouts: a zero
 * count with the no-selection image, or the count with a numbered list of names. The check_list
 * button tells RecipeHelper listeners to reload, sets RESULT_OK so FilterActivity closes too, and
 * then finishes. The right title button finishes without setting a result.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.recipe;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe.FilerItemInfo;
import com.norraFen.ShouShouTiZhiChen.observers.RecipeHelper;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharePrefreshRecipe;

import java.util.List;

public class FilterResultActivity extends TitleActivity {
    private TextView finish2Text;
    private TextView tip2Text;
    private Button check_list;
    private TextView itemsTv;
    private View selectItemsLayout;
    private View noSelectImage;

    @Override
    public int loadLayout() {
        return R.layout.ui_diet_result;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.diet_result_title);
        titleBar.setLeftImage(R.mipmap.back_white);
        titleBar.setRightImage(R.mipmap.diet_screen);
        noSelectImage = $View(R.id.noSelectImage);
        check_list = (Button) $View(R.id.check_list);
        selectItemsLayout = $View(R.id.selectItemsLayout);
        finish2Text = (TextView) $View(R.id.finish2_text);
        tip2Text = (TextView) $View(R.id.tip_list_layout);
        itemsTv = (TextView) $View(R.id.itemsTv);
        updateShow();
        check_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecipeHelper.getInstance().notifyChange();
                // notifyChange runs first so registered listeners reload recipes with the new
                // selection. RESULT_OK also closes FilterActivity.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // No setResult is called here, so the caller gets Android's default RESULT_CANCELED and
        // stays open.
        finish();
    }

    private void updateShow() {
        List<FilerItemInfo> filerItemInfos = SharePrefreshRecipe.read();
        // A missing selection and an empty one are shown the same way, with the count formatted as
        // "0".
        if (filerItemInfos == null || filerItemInfos.size() < 1) {
            finish2Text.setText(getString(R.string.format_finish2_content_first, "0"));
            tip2Text.setText(Html.fromHtml(getString(R.string.item_num_0)));
            // The button label differs between the two cases, but its click handler is the same.
            check_list.setText(R.string.see_diet);
            selectItemsLayout.setVisibility(View.GONE);
            noSelectImage.setVisibility(View.VISIBLE);
        } else {
            selectItemsLayout.setVisibility(View.VISIBLE);
            noSelectImage.setVisibility(View.GONE);
            finish2Text.setText(getString(R.string.format_finish2_content_first, "" + filerItemInfos.size()));
            tip2Text.setText(Html.fromHtml(getString(R.string.item_num_m)));
            check_list.setText(R.string.finish);

            StringBuilder stringBuilder = new StringBuilder();
            int len = filerItemInfos.size();
            // Builds one numbered line per item. For names A and B the text is "1、A\n2、B\n",
            // trailing newline included.
            for(int i=0;i< len;i++){
                stringBuilder.append(i+1).append("、").append(filerItemInfos.get(i).getName()).append("\n");
            }
            itemsTv.setText(stringBuilder.toString());
        }
    }

}
