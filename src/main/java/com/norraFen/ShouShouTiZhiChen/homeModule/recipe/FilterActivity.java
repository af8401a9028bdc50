/*
 * Lets the user pick symptoms to filter recipes by. getListData fetches the symptom list over the
 * network. On the UI thread it fills listSymptomses, the same list object handed to FilterAdapter,
 * and then appends a local "none of these" entry. Pressing the screen button runs
 * makeSymptomsList. That method either clears the stored selection or saves the checked entries
 * through SharePrefreshRecipe, then opens FilterResultActivity with request code 100. When that
 * screen returns RESULT_OK, onActivityResult closes this one as well.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.recipe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.recipe.adapter.FilterAdapter;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe.FilerItemInfo;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharePrefreshRecipe;

import java.util.ArrayList;

import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class FilterActivity extends TitleActivity {

    private TextView tipText;
    /**
     * Only the network callback fills this list, so it is empty until the response arrives. After
     * that, its last element is always the locally added "none of these" entry.
     */
    ArrayList<FilerItemInfo> listSymptomses = new ArrayList<FilerItemInfo>();

    private ListView listView;
    FilterAdapter adapter = null;

    @Override
    public int loadLayout() {
        return R.layout.ui_screen;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.diet_screen_title);
        titleBar.setLeftImage(R.mipmap.back_white);
        //创建一个Bitmap对象
        Bitmap b = BitmapFactory.decodeResource(this.getResources(), R.mipmap.tip);
        //创建一个图片对象
        ImageSpan imageSpan = new ImageSpan(this, b, ImageSpan.ALIGN_BASELINE);
        //利用SpannableString对象设置字体图片
        SpannableString spannableString = new SpannableString("icon");
        spannableString.setSpan(imageSpan, 0, "icon".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText = (TextView) $View(R.id.symptoms_tip);
        tipText.setText(spannableString);
        tipText.append(Html.fromHtml(getString(R.string.tip1_content)));

        listView = (ListView) $View(R.id.list_symptoms);
        // The request is asynchronous, so the list is still empty when the adapter is built below.
        // The callback refreshes the adapter once the data arrives.
        getListData();
        adapter = new FilterAdapter(getUI(), listSymptomses);
        listView.setAdapter(adapter);

        $View(R.id.screen_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeSymptomsList();
                getSelectFilterItems();
            }
        });

    }



    private void getSelectFilterItems() {
    }

    private void makeSymptomsList() {
        // Cleared on every press so that entries from an earlier press are not saved a second
        // time.
        selctItems.clear();
        // The list is still empty until the symptoms have been loaded
        if (listSymptomses.isEmpty()) {
            return;
        }
        // The last entry means "none of these", which clears the stored selection
        if (listSymptomses.get(listSymptomses.size() - 1).isCheck()) {
            // Other checked entries are ignored in this case: storage is emptied and the result
            // screen opens with zero items.
            SharePrefreshRecipe.clear();
            jumpFor(FilterResultActivity.class, 100);
        } else {
            for (FilerItemInfo filerItemInfo : listSymptomses) {
                if (filerItemInfo.isCheck()) {
                    selctItems.add(filerItemInfo);
                }
            }
            // If no entry is checked at all, nothing is saved and no screen opens.
            if (selctItems.size() > 0) {
                SharePrefreshRecipe.save(selctItems);
                jumpFor(FilterResultActivity.class, 100);
            }
        }
    }

    private ArrayList<FilerItemInfo> selctItems = new ArrayList<FilerItemInfo>();

    private void getListData() {
        NetManager.getNetManager().listOfSymptoms(new YCResponseListener<YCRespListData<FilerItemInfo>>() {
            @Override
            public void onSuccess(final YCRespListData<FilerItemInfo> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first keeps a repeated response from duplicating rows.
                        listSymptomses.clear();
                        listSymptomses.addAll(data.getData());
                        FilerItemInfo lastOne = new FilerItemInfo();
                        // The extra entry's id is the number of server items; for example, five
                        // server items give it the id "5".
                        lastOne.setId("" + data.getData().size());
                        lastOne.setName(getString(R.string.diet_all_not));
                        listSymptomses.add(lastOne);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }


    /**
     * Closes this screen once the result screen has been confirmed.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FilterResultActivity's confirm button sets RESULT_OK, so this screen closes too. Its
        // right title button finishes without a result, which leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
