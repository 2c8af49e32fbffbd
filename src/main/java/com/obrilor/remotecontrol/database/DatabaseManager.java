package com.obrilor.remotecontrol.database;

import android.content.Context;

import com.obrilor.remotecontrol.greendao.DaoMaster;
import com.obrilor.remotecontrol.greendao.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * Holds the one greenDAO session of the app over the database {@link #DB_NAME}. Call
 * {@link #init(Context)} once from Application.onCreate; until then {@link #getDaoSession()}
 * returns null and the callers skip their database work.
 */
public class DatabaseManager {
    public static final String DB_NAME = "remotecontrol_dao.db";

    private static DaoSession daoSession;

    private DatabaseManager() {
    }

    /**
     * Opens the database of this application; each Application instance that calls it gets a new
     * session over its own files rather than the session of an earlier instance.
     */
    public static synchronized void init(Context context) {
        OpenHelper helper = new OpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Keeps the stored rows on a schema upgrade: only the tables that are missing are created.
     */
    private static class OpenHelper extends DaoMaster.OpenHelper {
        OpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            DaoMaster.createAllTables(db, true);
        }
    }
}
