/*
 * Opens the boss module's SQLite database under the name and version fixed here, and creates its
 * pull-message table. On a fresh install dealCreate runs createDB1 and then createDB3. On an
 * upgrade from a version below 3, dealUpgrade runs createDB3 only. Column names match those listed
 * in DBColumnItems.
 */
package com.ralretor.app.boss.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralretor.app.db.RalretorSQLiteOpenHelper;

public class BossSQLiteOpenHelper extends RalretorSQLiteOpenHelper
{
    public static final int DB_VERSION = 1;

    public static final String DB_NAME = "boss.db";

    /**
     * Uses DB_NAME and a null cursor factory, so Android's default cursor class is used.
     */
    public BossSQLiteOpenHelper(Context context)
    {
        this(context, DB_NAME, null);
    }

    public BossSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
    {
        // Every instance passes DB_VERSION, whatever file name it was given.
        super(context, name, factory, DB_VERSION);
    }

    @Override
    public void dealUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if (oldVersion < 3)
        {
            createDB3(db);
        }
    }

    @Override
    public void dealCreate(SQLiteDatabase db)
    {
        createDB1(db);
        createDB3(db);
    }

    private void createDB1(SQLiteDatabase db)
    {
        // IF NOT EXISTS makes a repeat call harmless. BaseColumns._ID is "_id", so this table
        // lines up with DBColumnItems.PULLMSGCOLUMITEMS.
        db.execSQL("CREATE TABLE IF NOT EXISTS TB_PULL_MSG (_id integer primary key autoincrement, MSG_KEY nvarchar(20), TIME_STAMP int64)");
    }

    private void createDB3(SQLiteDatabase db)
    {
    }
}
