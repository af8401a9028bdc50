/*
 * Singleton data access for HealthDataEntity rows in LiteOrm. It saves records under a composite
 * dataId, deletes by that id, and runs per-uid queries filtered by type and by calendar day. Date
 * filters wrap both the column and the argument in SQLite's date(), so rows compare by day
 * whatever time part they carry. The single-row getters return null when nothing matches. Only
 * getUserAllData() reads the signed-in user from preferences; every other query takes its uid from
 * the caller.
 */
package com.norraFen.ShouShouTiZhiChen.databaseModule.daoimpl;

import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.norraFen.ShouShouTiZhiChen.databaseModule.DbCfgUtil;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;

import java.util.List;

import ixnebex.sytero.util.log.LogUtil;

/**
 *
 健康数据的管理
 */

public class HealthServiceImpl {

    /**
     * Eager singleton. Construction reads the database once; the current user is read where it is
     * needed, so another login is followed.
     */
    private static final HealthServiceImpl ourInstance = new HealthServiceImpl();
    /**
     * Taken from DbCfgUtil once in the constructor and reused by every method.
     */
    private LiteOrm liteOrm;


    private HealthServiceImpl() {
        liteOrm = DbCfgUtil.getDbCfgUtil().getLiteOrm();
    }

    public static HealthServiceImpl getInstance() {
        return ourInstance;
    }


    /**
     * 删除一个数据
     */
    public void delete(HealthDataEntity healthDataEntity) {
        // Matches rows by dataId alone, the key that saveData derives from date, type and uid.
        liteOrm.delete(WhereBuilder.create(HealthDataEntity.class).where("dataId=?", healthDataEntity.getDataId()));
    }

    /**
     * 某个人的所有数据
     *
     * @param uid
     * @return
     */
    public List<HealthDataEntity> getUserLastDataDesc(String uid, String  type) {
        // All rows for one uid and type, newest date first; here type is a bound parameter,
        // whereas several methods below fix it in the SQL.
        return liteOrm.query(QueryBuilder.create(HealthDataEntity.class).where("uid=? and type=? ", uid,type)
        .appendOrderDescBy("date"));
    }


    /**
     * 获取月份内数据
     * @param uid
     * @param type
     * @param year
     * @param month
     * @return
     */
    public List<HealthDataEntity> getMonthDataByDesc(String uid, String  type ,int year ,int month ) {

        // Month 3 gives the prefix "yyyy-03-": from yyyy-03-01 up to, not including, yyyy-04-01.
        // That fits every month length; a fixed day 31 does not exist in February or April.
        String date = String.format("%04d-%02d-",year,month);

      // Both placeholders receive the same first-of-month string, and SQLite's '+1 month' modifier
      // turns the second into the first day of the next month. %04d pads the year, so year 7
      // becomes 0007.
      return liteOrm.query(QueryBuilder.create(HealthDataEntity.class).where("uid=? and type=? and date(date)>=date(?) and date(date)<date(?,'+1 month')", uid,type,date+"01",date+"01")
              .appendOrderDescBy("date"));
    }


    /**
     * 某个人的所有数据
     *
     * @param uid
     * @return
     */
    public List<HealthDataEntity> getUserLastDataDesc(String uid, String  type ,String  beforeDate ) {
        // Only strictly earlier calendar days match, so a row on beforeDate itself is excluded;
        // results are newest first.
        return liteOrm.query(QueryBuilder.create(HealthDataEntity.class).where("uid=? and type=? and date(date)<date(?)", uid,type,beforeDate)
                .appendOrderDescBy("date"));
    }

    /**
     * 保存数据
     */
    public void saveData(HealthDataEntity data) {

        // Rejects null data and an empty uid, date or bleData; type is not checked here.
        if(data!=null && !TextUtils.isEmpty(data.getUid()) && !TextUtils.isEmpty(data.getDate()) && !TextUtils.isEmpty(data.getBleData())) {
            // The same date, type and uid always give the same id; for example, date D, type 1 and
            // uid U give D_1_U.
            data.setDataId(data.getDate() + "_" + data.getType() + "_" + data.getUid());

            LogUtil.e("debug==保存对象==>"+data.toString());

            liteOrm.save(data);
        }else{
            LogUtil.e("debug==体质数据为空，保存不了");
        }
    }

    /**
     * 获取第一条数据
     */
    public HealthDataEntity getFirstData(String uid) {

        // Oldest type 1 row by date; limit 1 keeps only that row.
        List<HealthDataEntity> tList = liteOrm.query(QueryBuilder.create(HealthDataEntity.class).
                where("uid=? and type=1", uid).
                appendOrderAscBy("date")
                .limit("1"));

        // A null or empty result returns null, so callers must check for it.
        if (tList == null || tList.size() < 1) {
            return null;
        }
        return tList.get(0);
    }


    /**
     * 获取最后一条数据
     */
    public HealthDataEntity getUserLastData(String uid) {

        // Same query as getFirstData, but ordered newest first.
        List<HealthDataEntity> tList = liteOrm.query(QueryBuilder.create(HealthDataEntity.class).
                where("uid=? and type=1", uid).
                appendOrderDescBy("date")
                .limit("1"));

        if (tList == null || tList.size() < 1) {
            return null;
        }
        return tList.get(0);
    }

    /**
     * 游客最后一条数据
     *
     * @return
     */
    public HealthDataEntity getVisitorLastData(String uid) {
        // Same as getUserLastData, but for rows with type 0 instead of 1.
        List<HealthDataEntity> tList = liteOrm.query(QueryBuilder.create(HealthDataEntity.class).where("uid=? and type=0", uid)
                .appendOrderDescBy("date")
                .limit("1"));

        if (tList == null || tList.size() < 1) {
            return null;
        }
        return tList.get(0);
    }


    /**
     * 某个人的所有数据
     *
     * @param uid
     * @return
     */
    public List<HealthDataEntity> getUserAllData(String uid) {
        // There is no ORDER BY, so rows come back in whatever order the database returns them.
        return liteOrm.query(QueryBuilder.create(HealthDataEntity.class).where("uid=? and type=1", uid));
    }


    /**
     * 某个人的所有数据
     *
     * @param uid
     * @return
     */
    public List<HealthDataEntity> getUserAllDataByAsc(String uid) {
        return liteOrm.query(QueryBuilder.create(HealthDataEntity.class)
                .where("uid=? and type=1", uid)
                        .appendOrderAscBy("date")
                );
    }

    /**
     * 某个人的所有数据
     *
     * @param uid
     * @return
     */
    public List<HealthDataEntity> getUserAllDataByAsc(String uid,String startDate,String endDate) {
        // Both bounds are inclusive by calendar day; results are oldest first.
        return liteOrm.query(QueryBuilder.create(HealthDataEntity.class)
                .where("uid=? and type=1 and date(date)>=date(?) and date(date)<=date(?)", uid,startDate,endDate)
                .appendOrderAscBy("date")
        );
    }



    /**
     * 查询所有的,组合只有一个
     */
    public List<HealthDataEntity> getUserAllData() {
        // Uses the user stored now, not a parameter; with nobody signed in it matches no row.
        // Grouping by date(date) returns one row per calendar day.
        UserEntity userEntity = SharedPrefereceUser.read();
        String uid = userEntity == null ? "" : userEntity.getUid();
        return liteOrm.query(QueryBuilder.create(HealthDataEntity.class).where("uid=?", uid).groupBy("date(date)"));
    }


    /**
     * 精确查询某个天的所有项
     */
    public List<HealthDataEntity> listDateByDay(String uid, String type, String day) {
        // Equality on date() selects every row on that calendar day, whatever its time part.
        return liteOrm.query(QueryBuilder.create(HealthDataEntity.class).where("uid=? and type=? and date(date) =date(?) ", uid, type, day));
    }

}
