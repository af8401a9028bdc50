/*
 * Singleton that keeps search-history rows per uid in LiteOrm. save builds a dataId from uid and
 * word, clearMyHistory deletes all rows of one uid, and listAllMyHistory reads them back in
 * descending dateTime order.
 */
package com.norraFen.ShouShouTiZhiChen.databaseModule.daoimpl;

import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.norraFen.ShouShouTiZhiChen.databaseModule.DbCfgUtil;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.SearchHistoryEntity;

import java.util.List;

/**
 * 搜索
 *
 */

public class SearchServiceImpl {
    private static final SearchServiceImpl ourInstance = new SearchServiceImpl();


    LiteOrm liteOrm;

    private SearchServiceImpl() {
        liteOrm = DbCfgUtil.getDbCfgUtil().getLiteOrm();
    }

    public static SearchServiceImpl getInstance() {
        return ourInstance;
    }


    public void save(SearchHistoryEntity searchHistoryEntity){
         // Skips null entities and an empty uid or word; the same uid saving the same word twice
         // gets the same dataId.
         if(searchHistoryEntity!=null && !TextUtils.isEmpty(searchHistoryEntity.getUid()) && !TextUtils.isEmpty(searchHistoryEntity.getWord())) {
             searchHistoryEntity.setDataId(searchHistoryEntity.getUid() + "_" + searchHistoryEntity.getWord());
             liteOrm.save(searchHistoryEntity);
         }
    }


    public void clearMyHistory(String uid){
        // With an empty uid nothing is deleted, so a delete never runs without a uid to filter on.
        if(!TextUtils.isEmpty(uid)) {
            liteOrm.delete(WhereBuilder.create(SearchHistoryEntity.class).where("uid=?", uid));
        }
    }


    public List<SearchHistoryEntity> listAllMyHistory(String uid) {
        return liteOrm.query(QueryBuilder.create(SearchHistoryEntity.class).where("uid=? ", uid).appendOrderDescBy("dateTime"));
    }

}
