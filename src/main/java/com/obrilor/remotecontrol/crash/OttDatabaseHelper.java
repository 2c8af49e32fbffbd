/*
 * Opens remotecontrol.db at version 1 and, when the file is first created, builds the crash table
 * used by HandlerError and OttCrashes plus a download_info table.
 */
package com.obrilor.remotecontrol.crash;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obrilor.remotecontrol.crash.OttCrashes.Crashes;

public class OttDatabaseHelper extends SQLiteOpenHelper {

    private final static String DATABASE_NAME = "remotecontrol.db";
    private final static int DATABASE_VERSION = 1;

    public OttDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not yet exist; the crash table declares no key, so
     * OttCrashes relies on SQLite's implicit rowid.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //创建错误日志的表
        db.execSQL("CREATE TABLE " + Crashes.TABLE_CRASH + " ("
                + Crashes.PACKAGE + " TEXT,"
                + Crashes.DATE + " INTEGER,"
                + Crashes.CLASS + " TEXT,"
                + Crashes.MESSAGE + " TEXT,"
                + Crashes.FILE_INFO + " TEXT,"
                + Crashes.STACK_TRACE + " TEXT"
                + ");");

        //创建数据库表
        db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, start_pos integer," +
                " end_pos integer, compelete_size integer,url char, g_time integer)");
    }

    /**
     * Nothing runs here, so raising DATABASE_VERSION leaves existing databases with their
     * first-created tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
