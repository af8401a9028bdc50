/*
 * Lists the signed-in user's visitors and reloads the whole list from the network on every resume.
 * Each row offers edit and delete through a swipe menu, the same two actions through a popup from
 * the adapter, and opens the visitor detail screen when selected. Edits go to
 * AddOrUpdateVisitorActivity. Deletes are confirmed, sent to the server and then removed from
 * dataList, which backs the adapter.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.visitor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.dialog.SureDialog;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.visitor.VisitorInfoEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.viewModule.popw.FloatPop;
import com.sytero.utils.ViewUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

// 访客列表
public class VisitorListActivity extends TitleActivity {

    private SwipeMenuRecyclerView listView;
    private VisitorAdapter adapter;
    /**
     * Shared by the adapter and both menus; makeListData replaces its contents, while deleting and
     * adding change it in place.
     */
    ArrayList<VisitorInfoEntity> dataList = new ArrayList<>();
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The order of addMenuItem fixes the menu positions, edit at 0 and delete at 1, which
            // the listener below matches.
            SwipeMenuItem editItem = new SwipeMenuItem(getUI())
                    .setBackgroundColor(Color.parseColor("#45CFAC"))
                    .setText(R.string.my_write)
                    .setTextColor(Color.parseColor("#FFFFFF"))
                    .setWidth(ViewUtil.dip2px(70))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(editItem);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getUI())
                    .setBackgroundColor(Color.parseColor("#FF555B"))
                    .setText(R.string.delect)
                    .setTextColor(Color.parseColor("#FFFFFF"))
                    .setWidth(ViewUtil.dip2px(70))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    private SwipeMenuItemClickListener listener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The adapter position picks the row; getPosition is the index of the tapped item
            // within the swipe menu.
            int adapterPosition = menuBridge.getAdapterPosition();
            int position = menuBridge.getPosition();

            if (position == 0) {
                Intent intent = new Intent(VisitorListActivity.this.getUI(), AddOrUpdateVisitorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", dataList.get(adapterPosition));
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (position == 1) {
                deleteVisor(dataList.get(adapterPosition), adapterPosition);
            }
            // The menu closes after either action, for delete even before the user confirms.
            listView.smoothCloseMenu();
        }
    };

    @Override
    public int loadLayout() {
        return R.layout.ui_visitor;
    }

    @Override
    public void initView() {
        titleBar.setIcon(R.mipmap.back_white, R.mipmap.visitor_add);
        titleBar.setTitle(R.string.page1_visitor);

        listView = (SwipeMenuRecyclerView) $View(R.id.visit_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.page_color), -1, ViewUtil.dip2px(this, 1)));
        listView.setLayoutManager(layoutManager);
        listView.setSwipeMenuCreator(swipeMenuCreator);
        listView.setSwipeMenuItemClickListener(listener);
        listView.setHasFixedSize(true);

        // The adapter hands back three actions: edit, a popup with edit and delete, and opening
        // the visitor detail.
        adapter = new VisitorAdapter(getUI(), dataList) {
            @Override
            protected void toJumpUseEdit(VisitorInfoEntity visitorInfo) {
                Intent intent = new Intent(VisitorListActivity.this.getUI(), AddOrUpdateVisitorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", visitorInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            protected void toFloat(View view, final int position) {
                FloatPop.getPop(VisitorListActivity.this.getUI())
                        .showPopPicker(view)
                        .setClickCallback(new FloatPop.ClickCallback() {
                            @Override
                            public void handWithShare(int index) {
                                switch (index) {
                                    case 0:
                                        Intent intent = new Intent(VisitorListActivity.this.getUI(), AddOrUpdateVisitorActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("data", dataList.get(position));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        deleteVisor(dataList.get(position), position);
                                        break;
                                }
                            }
                        });
            }

            @Override
            protected void onChange(VisitorInfoEntity visitorInfo) {
                // VisitorDetailActivity reads this visitor from the "data" extra.
                Intent intent=new Intent(VisitorListActivity.this.getUI(),VisitorDetailActivity.class);
                intent.putExtra("data",visitorInfo);
                startActivity(intent);
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Nothing is sent until the user confirms. On server success, the row at the position captured
     * when the dialog opened is removed. With no onError override here, a failed delete leaves the
     * list as it was.
     */
    private void deleteVisor(VisitorInfoEntity visitorInfo, final int position) {
        new SureDialog(this) {
            @Override
            protected void onSure() {
                NetManager.getNetManager().deleteMyVisitor(visitorInfo.getUid(), visitorInfo.getId(), new YCResponseListener<YCRespData>() {
                    @Override
                    public void onSuccess(YCRespData data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The int overload removes by index, not by object.
                                dataList.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        }.showTipss(R.string.sure_delete_friend);
    }

    private void makeListData() {
        showLoadingDialog("");
        // Visitors are queried for the uid of the user stored in preferences.
        String userId = SharedPrefereceUser.read().getUid();
        NetManager.getNetManager().queryMyVisitorList(userId, new YCResponseListener<YCRespListData<VisitorInfoEntity>>() {
            @Override
            public void onSuccess(YCRespListData<VisitorInfoEntity> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // The list is replaced rather than merged, so it shows exactly what the
                        // server returned, including edits made elsewhere.
                        dataList.clear();
                        dataList.addAll(data.getData());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Request code 100 is used, but onActivityResult checks only the result code.
        startActivityForResult(new Intent(this, AddOrUpdateVisitorActivity.class), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request returning RESULT_OK appends the "userInfo" extra to the end of the list.
        // Because onResume follows onActivityResult, makeListData then reloads and replaces this
        // list.
        if (resultCode == RESULT_OK) {
            VisitorInfoEntity userInfo = (VisitorInfoEntity) data.getSerializableExtra("userInfo");
            dataList.add(userInfo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each return picks up edits made in screens opened with startActivity, which
        // return no result.
        makeListData();
    }

}
