/*
 * Keeps one shared SQLiteOpenHelper for the message database at version 4. Table creation is not
 * done in onCreate; instead every open checks sqlite_master and creates the SystemMessage table if
 * it is absent. That check covers both a fresh database file and the state left after onUpgrade
 * drops the table.
 */
package com.ralretor.app.baidupush;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaiduPushDatabaseHelper extends SQLiteOpenHelper {

    private final static int KDBVersion = 4;
    private final static String KDBNameStr = "MessageServiceDB.db";
    public final static String KTableMessageStr = "SystemMessage";

    /**
     * Created on the first getInstance call with the context passed then; contexts passed later
     * are ignored.
     */
    private static BaiduPushDatabaseHelper mIntances = null;

    /**
     * synchronized so two threads making the first call cannot build two helpers.
     */
    public static synchronized BaiduPushDatabaseHelper getInstance(Context context) {
        if(mIntances == null){
            mIntances = new BaiduPushDatabaseHelper(context);
        }
        return mIntances;
    }

    public BaiduPushDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                   int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public BaiduPushDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                   int version) {
        super(context, name, factory, version);
    }

    public BaiduPushDatabaseHelper(Context context) {
        super(context, KDBNameStr, null, KDBVersion);
    }

    /**
     * Empty; the table is created from onOpen through checkDBTable instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    private void checkDBTable(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery(
                "select name from sqlite_master where type='table';",null);
        boolean isMessageTableExisted = false;
        // Stops scanning one row after a match; if no name matches, the loop reads every table
        // name.
        while(cursor.moveToNext()){   
            //遍历出表名  
            String tableNameStr = cursor.getString(0);
            if(!isMessageTableExisted){
                if(KTableMessageStr.compareTo(tableNameStr) == 0){
                    isMessageTableExisted = true;
                }
            }else {
                break;
            }

        }
        cursor.close();

        if(!isMessageTableExisted){
            StringBuffer tableCreateSB = new StringBuffer();
            tableCreateSB.append("CREATE TABLE ")
                    .append(KTableMessageStr)
                    .append(" (");
            // _id is the only key, so rows with the same phone and message_id can coexist.
            tableCreateSB.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
            tableCreateSB.append("[message_id] INTEGER,");
            tableCreateSB.append("[phone] INTEGER,");
            tableCreateSB.append("[task_id] INTEGER,");
            tableCreateSB.append("[message_title] TEXT,");
            tableCreateSB.append("[message_content] TEXT,");
            tableCreateSB.append("[message_receivetime] LONG,");
            tableCreateSB.append("[message_barname] TEXT,");
            tableCreateSB.append("[message_barid] TEXT,");
            tableCreateSB.append("[message_isread] INTEGER);");
            db.execSQL(tableCreateSB.toString());
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if(db != null){
            checkDBTable(db);
        }
    }

    /**
     * Any upward version change, for example 3 to 4, discards all stored messages; the empty
     * onCreate adds nothing back, and the table reappears empty at the next onOpen check.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + KTableMessageStr);
        onCreate(db);
    }
}
