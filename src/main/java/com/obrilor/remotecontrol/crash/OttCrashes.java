/*
 * Sends stored crash rows to a reporting server as one JSON array and deletes them once the server
 * accepts. reportCrashInfo has createCrashEntity read every row into the array while noting the
 * highest rowid in sReportedRowId. report then posts it and deletes rows up to that rowid when the
 * reply's retCode is 200. That shared static ties the steps together, so they must run in this
 * order and not overlap across threads. Any failure is logged and the rows stay for the next call.
 */
package com.obrilor.remotecontrol.crash;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.utils.Utils;

import okhttp3.HttpUrl;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 错误收集和准备报告给服务器
 * <p/>
 */
public final class OttCrashes {

    /**
     * 上报平台的错误信息url地址
     */
    private final static String REPORT_CRASH_URL = "http://ott-api.ott.example/master-service/api/v1/report/crash";

    /**
     * Highest rowid included in the last built report
     */
    private static long sReportedRowId;
    
    /**
     * 当前的设备信息返回给json序列化
     */
    private final static String MODEL;

    static {

        // Built once when the class loads: maker and model, then SDK level, release and both CPU
        // ABIs in parentheses, repeated in every report entry.
        StringBuilder builder = new StringBuilder();

        builder.append(Build.MANUFACTURER);
        builder.append(" ");
        builder.append(Build.MODEL);
        builder.append(" ");
        builder.append("(sdk = ");
        builder.append(Build.VERSION.SDK_INT);
        builder.append(", version = ");
        builder.append(Build.VERSION.RELEASE);
        builder.append(", cpu abi = ");
        builder.append(Build.CPU_ABI);
        builder.append(", cpu abi2 = ");
        builder.append(Build.CPU_ABI2);
        builder.append(")");

        MODEL = builder.toString();
    }

    private OttCrashes() {

    }

    /**
     * json返回
     */
    private static void appendString(JSONStringer stringer, String key, String value) throws JSONException {

        // Null column values become empty strings so each entry keeps all its keys.
        stringer.key(key).value(value != null ? value : "");
    }

    /**
     * 将错误信息转换成json对象传输
     * @param database
     * @return
     */
    private static HttpEntity createCrashEntity(SQLiteDatabase database) {
        HttpEntity entity = null;

        Cursor cursor = null;

        try {

            // No selection or order is given, so every stored row is read; rowid is SQLite's
            // implicit row key, since the table declares no key column.
            cursor = database.query(Crashes.TABLE_CRASH, new String[]{
                    Crashes.PACKAGE, Crashes.DATE, Crashes.CLASS,
                    Crashes.MESSAGE, Crashes.FILE_INFO, Crashes.STACK_TRACE, "rowid",
                }, null, null, null, null, null);

            // With no rows, entity stays null and reportCrashInfo posts nothing.
            if (OttUtils.getCount(cursor) > 0) {

                JSONStringer stringer = new JSONStringer().array();

                // Cursor indices 0 to 6 follow the projection order above. Reordering the
                // projection breaks these reads.
                sReportedRowId = 0;
                while (cursor.moveToNext()) {

                    // Keeps the maximum rather than the last value because no order is requested;
                    // rows read as 4, 9, 7 leave 9.
                    sReportedRowId = Math.max(sReportedRowId, cursor.getLong(6));
                    stringer.object();
                    stringer.key("uuid").value(Utils.getUUID(FunApplication.getInstance()));//设备id
                    appendString(stringer, "pkgName", cursor.getString(0));//包名
                    stringer.key("model").value(MODEL);//当前的设备信息
                    stringer.key("date").value(cursor.getLong(1));//当前时间
                    appendString(stringer, "className", cursor.getString(2));//类名
                    appendString(stringer, "message", cursor.getString(3));//错误信息
                    appendString(stringer, "fileinfo", cursor.getString(4));
                    appendString(stringer, "stacktrace", cursor.getString(5));//错误的堆栈
                    stringer.endObject();
                }

                stringer.endArray();

                entity = new StringEntity(stringer.toString(), "UTF-8");
            }
        } catch (Throwable e) {
            throw rethrow(e);
        } finally {
            OttUtils.close(cursor);
        }

        return entity;
    }

    /**
     * 上传错误日志到服务器
     * @param url
     * @param entity
     * @param database
     * @param tableName
     */
    private static void report(String url, HttpEntity entity, SQLiteDatabase database, String tableName) {

        // Null means a non-200 HTTP status; transport and parse errors propagate as unchecked
        // exceptions to reportCrashInfo.
        JSONObject jsonObject = OttUtils.executeHttpRequest(url, entity);

        if (jsonObject != null) {

            // A missing retCode counts as 0, so the rows are kept.
            int retCode = jsonObject.optInt("retCode", 0);

            if (retCode == 200) {
                database.execSQL("DELETE FROM " + tableName + " WHERE rowid <= ?", new Object[]{sReportedRowId});
            }
        }
    }

    /**
     * 上报错误日志到服务器
     *
     */
    public static void reportCrashInfo(final SQLiteDatabase database) {
        try {
            final HttpEntity entity = createCrashEntity(database);

            if (entity != null) {

                // The setting remotecontrol.host sends the report to that host instead, as RetrofitFactory.HOST_INTERCEPTOR does.
                HttpUrl to = System.getProperty("remotecontrol.host") == null ? null : HttpUrl.get(System.getProperty("remotecontrol.host"));
                // Only scheme, host and port come from the property, so the report path is kept; a
                // property without a port gets its scheme's default port, and a malformed one
                // throws into the catch below.
                report(to == null ? REPORT_CRASH_URL : HttpUrl.get(REPORT_CRASH_URL).newBuilder().scheme(to.scheme())
                        .host(to.host()).port(to.port()).toString(), entity, database, Crashes.TABLE_CRASH);

            }

        } catch (Throwable e) {
            // Every Throwable is caught and logged, so reporting does not throw to its caller.
            Log.e(OttCrashes.class.getName(), "Couldn't report crash info", e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }

    //异常信息的实体
    static class CrashBase {

        /**
         * Column names shared with the schema in OttDatabaseHelper and the insert in HandlerError.
         */
        public static final String DATE = "date";
        public static final String PACKAGE = "package";

        CrashBase() {
        }
    }

    //错误信息的实体类
    public static final class Crashes extends CrashBase {

        public static final String CLASS = "class";
        public static final String FILE_INFO = "fileinfo";
        public static final String MESSAGE = "message";
        public static final String STACK_TRACE = "stacktrace";
        public static final String TABLE_CRASH = "crashes";
        public static final String ACTION_APP_CRASH = "android.intent.action.CRASHAPPLICATION";
        public Crashes() {
            super();
        }
    }
}
