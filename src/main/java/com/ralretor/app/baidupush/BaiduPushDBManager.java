/*
 * Stores and reads push messages in the SQLite table owned by BaiduPushDatabaseHelper, where a
 * message is identified by the pair of phone and message_id. The constructor opens the writable
 * database once through the shared helper, every later call works on that handle, and closeDB ends
 * it. Methods guard on the handle being non-null, so after closeDB or a null context the writes do
 * nothing, counts return 0, lists return null and deleteByRid returns false. Read methods copy
 * cursor rows into BaiduPushMessageData objects and close each cursor before returning.
 */
package com.ralretor.app.baidupush;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BaiduPushDBManager {
    /**
     * Null when the context was null or after closeDB; most methods check it before use.
     */
    private SQLiteDatabase mDataBase = null;
    private BaiduPushDatabaseHelper mDBHelper;

    public BaiduPushDBManager(Context context) {
        if(context != null) {
            mDBHelper = BaiduPushDatabaseHelper.getInstance(context);
            mDataBase = mDBHelper.getWritableDatabase();
        }
    }

    // Puts the phone number in front of the message id arguments so both can be bound
    private static String[] prependPhone(String uid, String[] messageIds) {
        if (messageIds == null) {
            return null;
        }
        // Null input yields null; for uid "138" and messageIds {"7"} the result is {"138", "7"},
        // filling phone first and then message_id.
        String[] args = new String[messageIds.length + 1];
        args[0] = uid;
        System.arraycopy(messageIds, 0, args, 1, messageIds.length);
        return args;
    }

    /**
     * Returns every row unfiltered, or null when the database is closed; the caller closes the
     * cursor.
     */
    private Cursor queryMessageTableCursor() {
        Cursor ret = null;
        if(mDataBase != null) {
            ret = mDataBase.rawQuery("SELECT * FROM "+ BaiduPushDatabaseHelper.KTableMessageStr, null);
        }
        return ret;
    }

    public void addMessageList(List<BaiduPushMessageData> list) {
        // A null or empty list inserts nothing. Each element becomes one new row, and the table
        // has no uniqueness rule besides _id, so adding the same message twice stores it twice.
        if(mDataBase != null && list != null && (list == null  || list.size()  > 0)) {
            for(int i=0;i<list.size();++i) {
                BaiduPushMessageData one = list.get(i);
                ContentValues values = new ContentValues();
                values.put("message_id", one.messageID);
                values.put("phone", one.phone);
                values.put("task_id", one.taskID);
                values.put("message_title", one.messageTitle);
                values.put("message_content", one.messageContent);
                values.put("message_receivetime", one.messageReceiveTime);
                values.put("message_isread", one.isMessageRead);
                values.put("message_barname", one.message_barname);
                values.put("message_barid", one.message_barid);
                // insert returns -1 for a row it cannot store, and the loop goes on with the next
                // element.
                mDataBase.insert(BaiduPushDatabaseHelper.KTableMessageStr, null, values);
            }
        }
    }

    /**
     * Writes readFlag as given; getUnreadMessageCount and getUnreadMessageCountByBarid count only
     * rows whose flag is 0.
     */
    public void updateMessage(String uid,String messageId,int readFlag) {
        if(mDataBase != null) {
            ContentValues values = new ContentValues();
            values.put("message_isread", readFlag);
            String [] whereArgs = new String[]{uid, String.valueOf(messageId)};
            mDataBase.update(BaiduPushDatabaseHelper.KTableMessageStr, values, "phone = ?" +"  and message_id = ?", whereArgs);
        }
    }

    /**
     * Returns false instead of throwing when the statement fails, including after closeDB has set
     * mDataBase to null. messageIds should hold one id, to match the two placeholders.
     */
    public boolean deleteByRid(String uid,String [] messageIds) {
        boolean result = false;
        try {
            // Arguments bind in order: uid fills phone = ? and messageIds[0] fills message_id = ?.
            mDataBase.execSQL("delete from " + BaiduPushDatabaseHelper.KTableMessageStr+" where phone = ?"+"  and message_id = ?",prependPhone(uid, messageIds));
            result = true;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Counts unread rows for one phone by fetching them and reading the cursor size; returns 0
     * when the database is closed.
     */
    public int getUnreadMessageCount(String uid) {
        if(mDataBase != null) {
            Cursor cursor = mDataBase.rawQuery("SELECT * FROM "+  BaiduPushDatabaseHelper.KTableMessageStr + " where message_isread = 0" +"  and phone = ?", new String[]{String.valueOf(uid)});
            if(cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                return count;
            }
        }
        return 0;
    }
    /**
     * Index k of the result holds the unread count for messageIds[k], matched against message_id; all
     * entries stay 0 when the database is closed.
     */
    public int [] getUnreadMessageCountByBarid(String uid,String [] messageIds) {
        int data [] = new int [messageIds.length];
        for(int i=0;i<messageIds.length;i++) {
            data[i]=0;
        }
        if(mDataBase != null&&messageIds!=null) {
            // One query per id; with ids {"5","9"} and two unread rows for 5 only, the result is
            // {2, 0}.
            for(int k=0;k<messageIds.length;k++) {
                Cursor cursor = mDataBase.rawQuery("SELECT * FROM "+  BaiduPushDatabaseHelper.KTableMessageStr + " where message_isread = 0" + "  and phone = ?"+ "  and message_id = ?", new String[]{String.valueOf(uid), String.valueOf(messageIds[k])});
                if(cursor != null) {
                    data[k]= cursor.getCount();
                    cursor.close();
                }
                else
                    data [k] = 0;
            }
        }
        return data;
    }

    /**
     * Marks as read (flag 1) the rows of this phone whose message_id equals messageIds[0];
     * prependPhone supplies the bound values.
     */
    public void setMessageRead(String uid,String [] messageIds ) {
        if(mDataBase != null) {
            ContentValues values = new ContentValues();
            values.put("message_isread", 1);
            mDataBase.update(BaiduPushDatabaseHelper.KTableMessageStr, values,  "phone = ?"+"  and message_id = ?", prependPhone(uid, messageIds));
        }
    }

    /**
     * Removes every stored message whose phone column matches uid.
     */
    public void deleteMessageByUser(String uid,String string) {
        if(mDataBase != null) {
            mDataBase.delete(BaiduPushDatabaseHelper.KTableMessageStr, "phone = ?", new String[]{String.valueOf(uid)});
        }
    }

    /**
     * Deletes rows matching this phone and message_id pair; a pair with no rows deletes nothing.
     */
    public void deleteMessage(String uid,String id) {
        if(mDataBase != null) {
            mDataBase.delete(BaiduPushDatabaseHelper.KTableMessageStr, "phone = ?" + "  and message_id = ?", new String[]{String.valueOf(uid), String.valueOf(id)});
        }
    }
    /**
     * Newest first, ordered by message_receivetime; null when the database is closed.
     */
    private Cursor queryMessageTableCursorByUser(String uid) {
        Cursor ret = null;
        if (mDataBase != null) {
            ret = mDataBase.rawQuery("SELECT * FROM "
                    + BaiduPushDatabaseHelper.KTableMessageStr + " where phone = "
                    +"? order by message_receivetime desc",new String[]{uid});
        }
        return ret;
    }
    /**
     * Matches barid against the message_id column, not message_barid.
     */
    private Cursor queryMessageTableCursorBybarid(String uid,String barid) {
        Cursor ret = null;
        if (mDataBase != null) {
            ret = mDataBase.rawQuery("SELECT * FROM "
                    + BaiduPushDatabaseHelper.KTableMessageStr + " where phone = ?"
                    + "  and message_id = ?",new String[]{String.valueOf(uid), barid});
        }
        return ret;
    }

    /**
     * Returns null rather than an empty list when there are no rows or the database is closed, so
     * callers must check for null. Columns are looked up by name, so their order in the table does
     * not matter.
     */
    public List<BaiduPushMessageData> queryMessageByUser(String uid) {
        List<BaiduPushMessageData> ret = null;
        Cursor mCursor = queryMessageTableCursorByUser(uid);
        if (mCursor != null && mCursor.getCount() > 0) {
            ret = new ArrayList<BaiduPushMessageData>();
            while (mCursor.moveToNext()) {
                BaiduPushMessageData item = new BaiduPushMessageData();
                item.messageID = mCursor.getString(mCursor
                        .getColumnIndex("message_id"));
                item.phone = mCursor.getString(mCursor
                        .getColumnIndex("phone"));
                item.taskID = mCursor.getInt(mCursor
                        .getColumnIndex("task_id"));
                item.messageTitle = mCursor.getString(mCursor
                        .getColumnIndex("message_title"));
                item.messageContent = mCursor.getString(mCursor
                        .getColumnIndex("message_content"));
                item.messageReceiveTime = mCursor.getString(mCursor
                        .getColumnIndex("message_receivetime"));
                item.isMessageRead = mCursor.getInt(mCursor
                        .getColumnIndex("message_isread"));
                item.message_barname = mCursor.getString(mCursor
                        .getColumnIndex("message_barname"));
                item.message_barid =	mCursor.getString(mCursor.getColumnIndex("message_barid")) ;

                ret.add(item);
            }
        }
        // Closed on both the empty and the filled path.
        if (mCursor != null) {
            mCursor.close();
        }

        return ret;
    }
    /**
     * Same row mapping as queryMessageByUser, limited to one phone and message_id and with no
     * ordering clause; null when nothing matches.
     */
    public List<BaiduPushMessageData> queryMessageListByBar(String uid,String id) {
        List<BaiduPushMessageData> ret = null;
        Cursor mCursor = queryMessageTableCursorBybarid(uid,id);
        if (mCursor != null && mCursor.getCount() > 0) {
            ret = new ArrayList<BaiduPushMessageData>();
            while (mCursor.moveToNext()) {
                BaiduPushMessageData item = new BaiduPushMessageData();
                item.messageID = mCursor.getString(mCursor
                        .getColumnIndex("message_id"));
                item.phone = mCursor.getString(mCursor
                        .getColumnIndex("phone"));
                item.taskID = mCursor.getInt(mCursor
                        .getColumnIndex("task_id"));
                item.messageTitle = mCursor.getString(mCursor
                        .getColumnIndex("message_title"));
                item.messageContent = mCursor.getString(mCursor
                        .getColumnIndex("message_content"));
                item.messageReceiveTime = mCursor.getString(mCursor
                        .getColumnIndex("message_receivetime"));
                item.isMessageRead = mCursor.getInt(mCursor
                        .getColumnIndex("message_isread"));
                item.message_barname = mCursor.getString(mCursor
                        .getColumnIndex("message_barname"));
                item.message_barid =	mCursor.getString(mCursor.getColumnIndex("message_barid")) ;

                ret.add(item);
            }
        }
        if (mCursor != null) {
            mCursor.close();
        }

        return ret;
    }

    /**
     * Closes the handle and nulls it so later calls take their closed-database paths; since the
     * field is only set in the constructor, a new manager is needed to read or write again.
     */
    public void closeDB() {
        if (mDataBase != null) {
            mDataBase.close();
            mDataBase = null;
        }
    }
}
