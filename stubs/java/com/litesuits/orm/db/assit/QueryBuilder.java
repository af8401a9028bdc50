// Stand-in for LiteOrm's QueryBuilder: a SELECT over a class's table (where, group by, order by, limit).
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private final WhereBuilder whereBuilder;
    private final List<String> orders = new ArrayList<>();
    private String groupBy;
    private String limit;

    private QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        whereBuilder = WhereBuilder.create(queryClass);
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<>(queryClass);
    }

    public QueryBuilder<T> where(String where, Object... args) {
        whereBuilder.where(where, args);
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        orders.add(column + " ASC");
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        orders.add(column + " DESC");
        return this;
    }

    public QueryBuilder<T> groupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    public QueryBuilder<T> limit(String limit) {
        this.limit = limit;
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public String[] getWhereArgs() {
        return whereBuilder.getWhereArgs();
    }

    public String buildSql(String table) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
        if (whereBuilder.getWhere() != null) sql.append(" WHERE ").append(whereBuilder.getWhere());
        if (groupBy != null) sql.append(" GROUP BY ").append(groupBy);
        if (!orders.isEmpty()) sql.append(" ORDER BY ").append(android.text.TextUtils.join(", ", orders));
        if (limit != null) sql.append(" LIMIT ").append(limit);
        return sql.toString();
    }
}
