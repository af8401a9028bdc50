// Stand-in for LiteOrm's AssignType: who fills the primary key (only the app itself is used).
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF
}
