/*
 * Shows the logged-in user's students in a list and opens a history screen for a tapped student.
 * initView sets up the title bar and starts the student request, then wraps the shared dataList in
 * an adapter whose onChange builds the history intent. When the request succeeds, the callback
 * refills that same list on the UI thread and tells the adapter to redraw.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.student;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.history.HistoryActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.student.StudentEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.userModule.student.adapter.MyStudentListAdapter;

import java.util.ArrayList;

import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class MyStudentListActivity extends TitleActivity {
    private ListView listView;
    /**
     * The adapter is built over this same list instance, so clearing and refilling it here shows
     * in the ListView once notifyDataSetChanged is called.
     */
    ArrayList<StudentEntity> dataList = new ArrayList<>();
    private MyStudentListAdapter adapter;

    @Override
    public int loadLayout() {
        return R.layout.ui_my_student;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.my_students_list);
        titleBar.setLeftImage(R.mipmap.back_white);

        listView = $View(R.id.sutdent_list);
        makeStudentList();
        // The anonymous subclass supplies onChange, which the adapter calls with the student of
        // the tapped row.
        adapter = new MyStudentListAdapter(this, dataList) {
            @Override
            protected void onChange(StudentEntity student) {
                Intent intent = new Intent(getUI(), HistoryActivity.class);
                // HistoryActivity gets the student's uid and nickname, plus a "type" extra set to
                // "1".
                intent.putExtra("type", "1");
                intent.putExtra("uid", student.getUid());
                intent.putExtra("userName", student.getNickname());
                startActivity(intent);
            }
        };
        listView.setAdapter(adapter);
    }

    private void makeStudentList() {

        UserEntity userEntity = SharedPrefereceUser.read();
        // The request is made only when a stored user with a non-empty uid exists; otherwise the
        // list stays empty.
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getUid())){

            NetManager.getNetManager().getMyStudentList(userEntity.getUid(),
                    new YCResponseListener<YCRespListData<StudentEntity>>() {
                @Override
                public void onSuccess(final YCRespListData<StudentEntity> data) {
                    // Only a non-empty result replaces the list; a null or empty response leaves
                    // the current rows as they were.
                    if (data != null && data.getData() != null && data.getData().size() >= 1){
                        // The list and adapter are changed inside runOnUiThread so the ListView is
                        // only updated from the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dataList.clear();
                                dataList.addAll(data.getData());
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }
    }
}
