/*
 * Lists the users the logged-in user follows. It opens a user's home page on tap and switches
 * follow state from a row control. initView attaches the adapter over the shared dataList before
 * loading, and the load callback refills that list on the UI thread. A follow toggle sends the
 * opposite of the row's current isChoice. The local flag is flipped only after the server reports
 * success.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.tiezi;

import android.content.Intent;
import android.widget.ListView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.domain.AttentionInfo;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.userModule.community.MyAttentionUserInfoHomeActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.tiezi.adapter.AttentionListAdapter;
import com.sytero.modes.net.OKHttpUtil;
import com.sytero.net.NetRespListener;
import com.sytero.net.NetResult;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class AttentionListActivity extends TitleActivity{
    private ListView attentionList;
    private AttentionListAdapter adapter;
    /**
     * Shared with the adapter; rows appear only after it is refilled and notifyDataSetChanged is
     * called.
     */
    ArrayList<AttentionInfo> dataList = new ArrayList<>();

    @Override
    public int loadLayout() {
        return R.layout.ui_attention_list;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.my_attention_list);
        titleBar.setLeftImage(R.mipmap.back_white);

        attentionList = $View(R.id.attention_list);
        adapter = new AttentionListAdapter(getUI(),dataList) {
            @Override
            protected void itemClick(AttentionInfo attentionInfo) {
                Intent intent = new Intent(getUI(),MyAttentionUserInfoHomeActivity.class);
                // The whole AttentionInfo is passed under the key "list", the same key
                // MySendDynamicListActivity uses when it opens an author's home page.
                intent.putExtra("list",attentionInfo);
                startActivity(intent);
            }

            @Override
            protected void onCareOrNot(final AttentionInfo attentionInfo) {
                UserEntity userEntity = SharedPrefereceUser.read();
                // The first argument is the requested new state. A row with isChoice true sends
                // false, asking to stop following.
                NetManager.getNetManager().careOrNot(!attentionInfo.isChoice(), userEntity.getUid(),
                        attentionInfo.getUid(), new YCResponseListener<YCRespData>() {
                            @Override
                            public void onSuccess(YCRespData data) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The flag is flipped only after success, so an unanswered
                                        // or failed request leaves the row as it was.
                                        // notifyDataSetChanged here is the adapter's own method,
                                        // because this code runs inside the adapter subclass.
                                        attentionInfo.setChoice(!attentionInfo.isChoice());
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        });
            }
        };
        attentionList.setAdapter(adapter);
        makeListView();
    }

    private void makeListView(){
        // The list is fetched through getNet(), with the stored user's uid sent as the "uid"
        // parameter.
        getNet().attentionList(new NetRespListener<NetResult<ArrayList<AttentionInfo>>>() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(final NetResult<ArrayList<AttentionInfo>> result) {
                // Only error code 0 replaces the list; any other code leaves the current rows in
                // place.
                if (result.getErrorCode() == 0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dataList.clear();
                            dataList.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        },new OKHttpUtil.Param("uid",SharedPrefereceUser.read().getUid()));
    }
}
