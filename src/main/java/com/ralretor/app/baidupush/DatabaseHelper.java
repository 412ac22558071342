/*
 * Keeps a local SQLite file with three tables for users, tasks and received messages. The tables
 * are created in onOpen rather than onCreate: each open lists the existing tables in sqlite_master
 * and creates whichever of the three are missing. When the stored version differs from the one
 * given, onUpgrade drops all three tables and onOpen then rebuilds them empty, so an upgrade
 * discards every stored row. Only the one-argument constructor fixes the file name and version;
 * the other constructors pass the caller's values straight to SQLiteOpenHelper.
 */
package com.ralretor.app.baidupush;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String KDBNameStr = "RemoteServiceDB.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes the
     * next open run onUpgrade, which deletes the contents of all three tables.
     */
    private static final int KDBVersion = 4;

    /**
     * checkDBTable matches these strings exactly against the names in sqlite_master, so they must
     * equal the names the tables were created under.
     */
    public static final String KTableMessageStr = "MessageTable";
    public static final String KTableTaskStr = "TaskTable";
    public static final String KTableUserStr = "UserTable";

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context) {
        super(context, KDBNameStr, null, KDBVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onOpen是必须要执行的，所以onCreate不需要加入SQL语句
    }

    /**
     * Reads every table name from sqlite_master and sets one flag per expected table; after the
     * cursor is closed, each table whose flag is still false gets its CREATE TABLE. On a fresh
     * file all three flags stay false and all three tables are created; on later opens all are
     * found and nothing runs.
     */
    private void checkDBTable(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table';", null);

        boolean isUserTableExisted = false;
        boolean isTaskTableExisted = false;
        boolean isMessageTableExisted = false;

        String tableNameStr;
        while (cursor.moveToNext()) {
            tableNameStr = cursor.getString(0);

            // The test runs only after the next row is fetched, so the scan stops one row after
            // the last of the three is seen, or ends earlier when the rows run out.
            if (isUserTableExisted && isTaskTableExisted && isMessageTableExisted) {
                break;
            } else {
                if (KTableUserStr.compareTo(tableNameStr) == 0) {
                    isUserTableExisted = true;
                } else if (KTableTaskStr.compareTo(tableNameStr) == 0) {
                    isTaskTableExisted = true;
                } else if (KTableMessageStr.compareTo(tableNameStr) == 0) {
                    isMessageTableExisted = true;
                }
            }
        }
        // Closed before the CREATE statements run, since the three flags already hold everything
        // the query was needed for.
        cursor.close();

        if (!isUserTableExisted) {
            StringBuffer tableCreateSB = new StringBuffer();
            tableCreateSB.append("CREATE TABLE " + KTableUserStr + " (");
            tableCreateSB.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
            tableCreateSB.append("[user_id] INTEGER,");
            tableCreateSB.append("[user_name] TEXT,");
            tableCreateSB.append("[user_password] TEXT,");
            tableCreateSB.append("[user_note] TEXT);");
            // 执行建表语句
            db.execSQL(tableCreateSB.toString());
        }
        if (!isTaskTableExisted) {
            // 创建表的SQL语句
            StringBuffer tableCreateSB = new StringBuffer();
            tableCreateSB.append("CREATE TABLE " + KTableTaskStr + " (");
            tableCreateSB.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
            // SQLite has no LONG type; by its affinity rules this declared type gives the column
            // NUMERIC affinity, which still stores whole numbers as integers.
            tableCreateSB.append("[task_id] LONG,");
            tableCreateSB.append("[user_id] INTEGER,");
            tableCreateSB.append("[task_url] TEXT,");
            tableCreateSB.append("[task_headers] TEXT,");
            tableCreateSB.append("[task_post] TEXT,");
            tableCreateSB.append("[task_type] TEXT,");
            tableCreateSB.append("[task_extradata] TEXT,");
            tableCreateSB.append("[task_callerapplicationpackage] TEXT,");
            tableCreateSB.append("[task_callerHandleactivity] TEXT,");
            tableCreateSB.append("[task_connectionprotocol] INTEGER,");
            tableCreateSB.append("[task_priority] INTEGER,");
            tableCreateSB.append("[task_cycleinterval] INTEGER,");
            tableCreateSB.append("[task_iscycle] INTEGER,");
            tableCreateSB.append("[task_ispost] INTEGER,");
            tableCreateSB.append("[task_sysbarmnotify] INTEGER,");
            tableCreateSB.append("[task_isoff] INTEGER);");

            // 执行建表语句
            db.execSQL(tableCreateSB.toString());
        }
        if (!isMessageTableExisted) {
            StringBuffer tableCreateSB = new StringBuffer();
            tableCreateSB.append("CREATE TABLE " + KTableMessageStr + " (");
            tableCreateSB.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
            tableCreateSB.append("[message_id] INTEGER,");
            tableCreateSB.append("[user_id] INTEGER,");
            tableCreateSB.append("[task_id] INTEGER,");
            tableCreateSB.append("[message_title] TEXT,");
            tableCreateSB.append("[message_content] TEXT,");
            tableCreateSB.append("[message_receivetime] LONG,");
            tableCreateSB.append("[message_isread] INTEGER);");

            // 执行建表语句
            db.execSQL(tableCreateSB.toString());
        }
    }

    /**
     * 当打开数据库时传入的
     * 
     * @param db
     *            要打开的 目标数据库
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onOpen after any onCreate or onUpgrade, so the table check here
        // sees the schema those steps left behind.
        super.onOpen(db);
        if (null != db) {
            checkDBTable(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS ";
        // 删除旧的表,并创建新的表
        db.execSQL(sql + KTableUserStr);
        db.execSQL(sql + KTableTaskStr);
        db.execSQL(sql + KTableMessageStr);

        // onCreate is empty, so no tables exist when this returns; they come back, empty, when
        // onOpen runs checkDBTable right after.
        this.onCreate(db);
    }

}
