/*
 * Holds the table name and column names for the pull-message table so that queries and the table
 * schema share the same strings.
 */
package com.ralretor.app.boss.data;

import android.provider.BaseColumns;

public class DBColumnItems
{

    public static final String TB_PULL_MSG = "TB_PULL_MSG";

    /**
     * Gives the projection order _id, MSG_KEY, TIME_STAMP, so cursor column indexes 0, 1 and 2
     * follow that order.
     */
    public static final String[] PULLMSGCOLUMITEMS = {
            PullMsgColumnItems._ID,
            PullMsgColumnItems.MSG_KEY,
            PullMsgColumnItems.TIME_STAMP };

    // 拉取消息表字段
    public final class PullMsgColumnItems implements BaseColumns
    {
        public static final String MSG_KEY = "MSG_KEY";

        public static final String TIME_STAMP = "TIME_STAMP";
    }

}
