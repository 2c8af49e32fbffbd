/*
 * An Android service that, on the upgrade action, reports stored crash information from the
 * application's writable database on a background thread. The upgrading flag keeps at most one
 * such thread running. startUpgrade starts a thread only when it flips the flag from false to
 * true, and run clears the flag once reporting returns.
 */
package com.obrilor.remotecontrol;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import com.obrilor.remotecontrol.crash.OttCrashes;

import java.util.concurrent.atomic.AtomicBoolean;

public class CrashReportService extends Service implements Runnable {

	private final AtomicBoolean upgrading = new AtomicBoolean();

	private final void startUpgrade() {
		if (!upgrading.getAndSet(true))
			new Thread(this).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String action = intent.getAction();
		if("com.obrilor.remotecontrol.action.UPGRADE".equals(action)){
			startUpgrade();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		SQLiteDatabase db = FunApplication.getInstance().getDatabaseHelper().getWritableDatabase();
		OttCrashes.reportCrashInfo(db);
		upgrading.set(false);
		Log.d("ottsecurity", "OttSecurity END upgrade");
	}
}
