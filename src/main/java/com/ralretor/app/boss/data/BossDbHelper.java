/*
 * Database operator for the boss module whose SQLiteOpenHelper factory method returns null rather
 * than building a helper.
 */
package com.ralretor.app.boss.data;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralretor.app.db.RalretorDatabaseOperater;

public class BossDbHelper extends RalretorDatabaseOperater
{

    @Override
    protected SQLiteOpenHelper createSQLiteOpenHelper(Context context)
    {
        return null;
    }

}
