/*
 * Search entry screen: the user taps one of four preset keywords, picks a saved history word, or
 * types a word, and each path opens SearchResultActivity with the word in the "word" extra. Typed
 * searches are stored through SearchServiceImpl with the user id and the current day. The history
 * list is reloaded from that store in initView and again on every resume. The adapter shows the
 * last row as a clear-history button, so refreshSearchList appends an empty entity to serve as
 * that row.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.databaseModule.daoimpl.SearchServiceImpl;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.SearchHistoryEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.sytero.modes.adapter.BaseListAdapter;
import com.sytero.modes.widget.MaxListView;
import com.sytero.utils.Loger;
import com.sytero.utils.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends TitleActivity implements View.OnClickListener {

    private MaxListView history;
    private EditText searchEd;
    private View listlayout;

    private UserEntity userInfo;
    /**
     * Shared with the adapter: this user's saved entries followed by one empty entity that renders
     * as the clear row.
     */
    private LinkedList<SearchHistoryEntity> histories = new LinkedList<>();
    private HistoryAdapter historyAdapter = null;
    private SearchServiceImpl searchService = SearchServiceImpl.getInstance();

    @Override
    public int loadLayout() {
        return R.layout.ui_search;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.search_title);
        history = $View(R.id.history);
        searchEd = $View(R.id.searchEd);
        listlayout = $View(R.id.listlayout);

        userInfo = SharedPrefereceUser.read();

        $View(R.id.word1).setOnClickListener(this);
        $View(R.id.word2).setOnClickListener(this);
        $View(R.id.word3).setOnClickListener(this);
        $View(R.id.word4).setOnClickListener(this);

        $View(R.id.searchBtn).setOnClickListener(this);

        historyAdapter = new HistoryAdapter(this, histories) {
            @Override
            public void onClear() {
                // Deletes this user's records from the store, then empties the in-memory list and
                // hides the block so the screen matches without a reload.
                searchService.clearMyHistory(userInfo.getUid());
                listlayout.setVisibility(View.GONE);
                histories.clear();
                notifyDataSetChanged();
            }

            @Override
            public void onSearchItemClick(SearchHistoryEntity searchHistory) {
                jump(searchHistory.getWord());
            }
        };

        history.setAdapter(historyAdapter);
        // Sets the list height to 150 dp, converted to pixels for this screen's density.
        history.setListViewHeight(ViewUtil.dip2px(this, 150));

        refreshSearchList();
    }

    private void refreshSearchList() {
        // Clearing first lets initView and onResume both call this without stacking duplicate
        // rows.
        histories.clear();

        List<SearchHistoryEntity> searchHistoryList = searchService.listAllMyHistory(userInfo.getUid());
        // With no records, the whole history block is hidden and no clear row is added.
        if (null == searchHistoryList || searchHistoryList.size() < 1) {
            listlayout.setVisibility(View.GONE);
        } else {
            histories.addAll(searchHistoryList);
            // The empty entity becomes the clear row: with two saved words the list holds three
            // items, and position 2 shows the clear button.
            histories.add(new SearchHistoryEntity());
            historyAdapter.notifyDataSetChanged();
            listlayout.setVisibility(View.VISIBLE);
        }
        Loger.e("debug_size:===>" + histories.size());
        historyAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSearchList();
    }

    @Override
    public void onClick(View v) {
        // Preset buttons skip saving; only a typed search is written to history.
        String content = null;
        switch (v.getId()) {
            case R.id.word1:
                content = "减脂";
                break;
            case R.id.word2:
                content = "健身";
                break;
            case R.id.word3:
                content = "饮食";
                break;
            case R.id.word4:
                content = "标准";
                break;
            case R.id.searchBtn:
                content = searchEd.getText().toString().trim();
                // Blank or whitespace-only input does nothing: nothing is saved and no screen
                // opens.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                SearchHistoryEntity searchHistoryEntity = new SearchHistoryEntity();
                searchHistoryEntity.setUid(userInfo.getUid());
                searchHistoryEntity.setWord(content);
                // Only the day is stored, in year-month-day form.
                searchHistoryEntity.setDateTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                searchService.save(searchHistoryEntity);
                break;
        }
        jump(content);
    }

    private void jump(String word) {
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("word", word);
        jump(intent);
    }

    abstract static class HistoryAdapter extends BaseListAdapter<SearchHistoryEntity,HistoryAdapter.Tag> {

        public HistoryAdapter(Context context, LinkedList<SearchHistoryEntity> datas) {
            super(context, datas);
        }

        @Override
        public int loadItemView() {
            return R.layout.item_list_search;
        }

        @Override
        public Tag instanceTag(View convertView) {
            return new Tag(convertView);
        }

        @Override
        public void handDataAndView(Tag tag, final SearchHistoryEntity searchHistory, final int position) {
            tag.item.setText(searchHistory.getWord());

            // 最后一项为“清空历史”
            if (datas.size() > 1 && position == datas.size() - 1) {
                tag.clear.setVisibility(View.VISIBLE);
                tag.icon.setVisibility(View.GONE);
                tag.item.setVisibility(View.GONE);
            } else {
                tag.clear.setVisibility(View.GONE);
                tag.icon.setVisibility(View.VISIBLE);
                tag.item.setVisibility(View.VISIBLE);
            }

            tag.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the last position are ignored so the clear row does not start a
                    // search; its clear view has its own listener below.
                    if (position != datas.size() - 1) {
                        onSearchItemClick(searchHistory);
                    }
                }
            });
            tag.clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClear();
                }
            });
        }

        public abstract void onSearchItemClick(SearchHistoryEntity searchHistory);
        public abstract void onClear();

        /**
         * Holds the row's icon, text and clear views, each looked up by id from the row view.
         */
        public static class Tag extends BaseListAdapter.Tag {
            private View icon;
            private TextView item;
            private LinearLayout clear;

            public Tag(View view) {
                super(view);
                icon = $View(R.id.icon);
                item = $View(R.id.item);
                clear = $View(R.id.clear);
            }
        }
    }

}
