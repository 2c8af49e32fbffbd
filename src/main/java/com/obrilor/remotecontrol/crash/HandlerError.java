/*
 * Writes uncaught exceptions as rows in the crash table before passing them on. The first
 * getInstance call builds the singleton, whose constructor calls init with the application
 * context. init saves the current default handler and installs this one. On a crash,
 * uncaughtException has handleException insert a row that includes getCrashInfo's stack text, then
 * delegates to the saved handler or sleeps.
 */
package com.obrilor.remotecontrol.crash;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obrilor.remotecontrol.FunApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class HandlerError implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "HandlerError";

	public static final boolean DEBUG = true;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private static HandlerError mInstance;

	private Context mContext;

	public static HandlerError getInstance() {
		if (mInstance == null) {
			mInstance = new HandlerError();
		}
		return mInstance;
	}

	private HandlerError() {
		init(FunApplication.getInstance());
	}

	/**
	 * Keeps the previous default handler so crashes still reach it after this one records them.
	 */
	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// Because handleException returns false, the saved handler, when present, gets the
		// exception after the row is written; the five-second sleep runs only when none was saved.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	private boolean handleException(Throwable ex) {

		if (ex != null) {
			Log.e(TAG, "HandlerError =" + ex.toString());
			ContentValues values = new ContentValues();
			values.put(OttCrashes.Crashes.PACKAGE,
					mContext.getPackageName());
			values.put(OttCrashes.Crashes.DATE, System.currentTimeMillis());
			values.put(OttCrashes.Crashes.CLASS, ex.getClass().toString());
			values.put(OttCrashes.Crashes.MESSAGE, ex.getMessage());
			values.put(OttCrashes.Crashes.FILE_INFO, "");
			values.put(OttCrashes.Crashes.STACK_TRACE, getCrashInfo(ex));
			// The row is written synchronously on the crashing thread through the application's
			// database helper; OttCrashes later reads, reports and deletes these rows.
			SQLiteDatabase database = FunApplication.getInstance().getDatabaseHelper().getWritableDatabase();
			database.insert(OttCrashes.Crashes.TABLE_CRASH, null, values);			
		}
		return false;
	}

	private String getCrashInfo(Throwable ex) {

		String crashInfo = "";
		Writer writer = new StringWriter();
		try {
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			if (cause != null) {
				cause.printStackTrace(printWriter);
				cause.getCause();
			}
			// Closing flushes the PrintWriter so writer.toString holds the full text; if printing
			// fails, an empty string is returned.
			printWriter.close();
			crashInfo = writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return crashInfo;
	}

}
