/*
 * Drives a native P2P proxy by turning API calls into JSON requests and Handler messages. Public
 * methods build a request with P2pRequestFactory and post it to workHandler, whose HandlerThread
 * runs handleMessage, sends the request synchronously through FsProxyUtil and parses the reply.
 * Results go to mainHandler, where ResponseHandler unwraps weakly held Callbacks and calls them on
 * the main looper. start() must run first: it creates the thread and queues initialisation, and
 * isReady() blocks other requests until proxyStatus is 0. PreloadTracker and ProgressPoller share
 * workHandler, pollInterval and proxyStatus with the outer class, and stop() tears the thread
 * down.
 */
package app.device;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import com.obrilor.proxy.FsProxyUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class P2pManager implements Handler.Callback
{
    private static final String TAG = "P2P";

    /**
     * Pushes the current network IP to the proxy when connectivity changes. The sticky broadcast
     * replayed at registration is skipped, since initializeProxy pushes the address itself just
     * before registering. With a valid address it sets keys 4 and 3 to the IP and 1 and routes the
     * reply to connectivityListener, which re-initialises on failure; with -1 it sets key 3 to -1
     * and ignores the reply.
     */
    private final class ConnectivityReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            final boolean connectivityChanged = "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction());
            if (connectivityChanged && isInitialStickyBroadcast()) return;
            if (connectivityChanged)
            {
                int ipAddr = DeviceInfo.getNetworkIpAddress(appContext);
                if (ipAddr != -1)
                    setGlobalParams(new int[] { 4, 3 }, new int[] { ipAddr, 1 }, connectivityListener);
                else
                    setGlobalParam(3, -1, null);
            }
        }
    }


    /**
     * Tracks one preload at a time. addTask records its URL, the MSG_ADD reply fills infohash and
     * fileName, ProgressPoller calls startPreload once progress reaches 1000, and a later
     * non-preload addTask either keeps the preload (same URL) or deletes it. The synchronized
     * methods serialise calls from the main thread (onResult), the work thread (poller) and API
     * callers.
     */
    private final class PreloadTracker implements Callback
    {
        private String currentUrl;

        private String infohash;

        private String fileName;

        /**
         * Set by startPreload so the keyid-1 manage request goes out at most once per tracked
         * preload; reset clears it.
         */
        private volatile boolean preloading;

        /**
         * Sends manage keyids 2 and 5 only when the add reply has supplied both infohash and
         * fileName and a work handler exists. The tracker is reset in every case, so a preload
         * whose reply has not arrived yet is simply forgotten: onResult ignores it once currentUrl
         * is null.
         */
        private synchronized void deletePreloadTask()
        {
            if (workHandler != null && !TextUtils.isEmpty(infohash) && !TextUtils.isEmpty(fileName)) {
                int[] params = new int[] { 2, 5 };
                String requestStr = P2pRequestFactory.buildManageRequest(fileName, infohash, params);
                Message.obtain(workHandler, P2pManager.MSG_MANAGE, new Pair<String, Callback>(requestStr, null)).sendToTarget();
            }
            reset();
        }

        /**
         * Called for every non-preload addTask with its rewritten URL. If it equals the preloaded
         * URL, the tracker is cleared without deleting, which leaves the preloaded task in place
         * for playback; otherwise the preload is deleted. With nothing tracked, currentUrl is
         * null, so the URL never matches and deletePreloadTask only resets.
         */
        private synchronized void handleCacheHit(String nextUrl)
        {
            final boolean hitted = nextUrl.equals(currentUrl);
            if (hitted)
            {
                reset();
            }
            else
            {
                deletePreloadTask();
            }
        }

        /**
         * Only called from synchronized methods, so it needs no lock of its own.
         */
        private void reset()
        {
            currentUrl = null;
            infohash = null;
            fileName = null;
            preloading = false;
        }

        private synchronized void setTaskUrl(String url)
        {
            currentUrl = url;
        }

        /**
         * Does nothing until the add reply has filled both identifiers, and nothing after the
         * first successful call.
         */
        private synchronized void startPreload()
        {
            if (preloading) return;
            if (TextUtils.isEmpty(infohash) || TextUtils.isEmpty(fileName)) return;
            preloading = true;
            int[] params = new int[] { 1 };
            String requestStr = P2pRequestFactory.buildManageRequest(fileName, infohash, params);
            Message.obtain(workHandler, P2pManager.MSG_MANAGE, new Pair<String, Callback>(requestStr, null)).sendToTarget();
        }

        /**
         * Receives the MSG_ADD result because addTask puts the tracker in place of the caller's
         * listener when preloading. It stores the identifiers only while a URL is tracked and the
         * delivered object's error_code is 0, which includes code 1 rewritten by fixErrorCode.
         */
        @Override
        public synchronized void onResult(int what, int arg1, int mode, JSONObject result)
        {
            if (currentUrl != null && result != null && what == MSG_ADD && result.optInt("error_code", -1) == 0)
            {
                infohash = result.optString("infohash", null);
                fileName = result.optString("file_name", null);
            }
        }
    }

    /**
     * Queries one task from the work thread every pollInterval milliseconds and forwards each good
     * reply as an MSG_QUERY result. The listener is held weakly, so polling continues after the
     * listener is collected; ResponseHandler then drops the results. Polling stops on cancel, or
     * when a reply is missing, has a non-zero status or lacks the expected fields, because run
     * returns before posting itself again.
     */
    private final class ProgressPoller implements Runnable
    {
        private final String fileName;

        private final String infohash;

        private final Random random;

        private final WeakReference<Callback> listener;

        /**
         * Checked at the top of run so that an already queued post does nothing after cancel, even
         * when workHandler is null and removeCallbacks cannot be called.
         */
        private volatile boolean running;

        private ProgressPoller(String fileName, String infohash, Callback listener)
        {
            running = true;
            this.fileName = fileName;
            this.infohash = infohash;
            this.random = new Random();
            this.listener = new WeakReference<P2pManager.Callback>(listener);
        }

        /**
         * Callers reach this only after isReady(), so workHandler is set.
         */
        private void schedule()
        {
            running = true;
            workHandler.postDelayed(this, pollInterval);
        }

        private void cancel()
        {
            running = false;
            Handler handler = workHandler;
            if (handler != null) handler.removeCallbacks(this);
        }

        @Override
        public void run()
        {
            if (!running) return;
            String requestStr = P2pRequestFactory.buildQueryRequest(fileName, infohash, 1154);
            // parseResponse may also start a reconnect or a re-initialisation when the reply's
            // status is 1.
            JSONObject result = parseResponse(FsProxyUtil.getInstance().syncSendRequest(requestStr));
            if (result == null) return;
            final int status = result.optInt("status", -1);
            if (status != 0) return;
            try
            {
                JSONArray infoList = result.optJSONObject("data").optJSONArray("taskinfo_list");
                JSONObject taskInfo = infoList.optJSONObject(0);
                int speed = taskInfo.optInt("download_speed", 0);
                // Speeds below 1024 are replaced by a random multiple of 1024 from 1024 to 5120
                // (nextInt(5) gives 0 to 4). The new value is written into the task object that
                // the listener receives.
                if (speed < 1024)
                {
                    speed = (random.nextInt(5) + 1) * 1024;
                    taskInfo.put("download_speed", speed);
                }
                int progress = taskInfo.optInt("progress_for_ui", 0);
                // Reaching 1000 in progress_for_ui starts the tracked preload; the preloading flag
                // absorbs repeated calls.
                if (progress >= 1000) preloadTracker.startPreload();
                // play_rate sits in data, but ResponseHandler passes the listener only the first
                // taskinfo_list entry, so the value is copied into that entry.
                int playRate = result.optJSONObject("data").optInt("play_rate", 0);
                taskInfo.put("play_rate", playRate);
                Pair<?, ?> msg = new Pair<JSONObject, Object>(result, listener);
                // arg1 carries the status, 0 here, so ResponseHandler takes its normal parsing
                // path.
                Message.obtain(mainHandler, MSG_QUERY, status, 0, msg).sendToTarget();
                workHandler.postDelayed(this, pollInterval);
            }
            catch (Exception e) { /* exception ignore */ }
        }
    }

    /**
     * Runs on the main looper and turns queued replies into Callback.onResult calls. MSG_INIT and
     * MSG_QUIT carry only a status in arg1 and report mode -1 with no object. Other replies carry
     * a Pair of parsed JSON and a weak listener. A non-zero status or missing data gives (-1,
     * null), data modes 512 and 2048 pass the whole data object, and otherwise parseResult picks
     * the first task entry.
     */
    private final class ResponseHandler implements Handler.Callback
    {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_INIT:
                    // Retries run on the work thread. retryCount is reset only by stop(), so
                    // RETRY_COUNT caps all attempts between stop calls. A retry carries arg1 0,
                    // which sets the native log level to 0. The listener is still notified of each
                    // failed attempt.
                    if (proxyStatus != 0 && retryCount < RETRY_COUNT)
                    {
                        retryCount++;
                        Message.obtain(workHandler, MSG_INIT, 0, 0, msg.obj).sendToTarget(); // 初始化失败重试
                    }
                    notifyListener(msg);
                    break;

                case MSG_QUIT:
                    notifyListener(msg);
                    break;

                default:
                    Pair<JSONObject, ?> result = (Pair<JSONObject, ?>) msg.obj;
                    Callback listener = unwrapListener(result.second);
                    if (listener != null)
                    {
                        if (msg.arg1 != 0)
                        {
                            Pair<Integer, JSONObject> info = new Pair<Integer, JSONObject>(-1, null);
                            listener.onResult(msg.what, msg.arg1, info.first, info.second);
                            break;
                        }
                        JSONObject obj = result.first.optJSONObject("data");
                        if (obj == null)
                        {
                            Pair<Integer, JSONObject> info = new Pair<Integer, JSONObject>(-1, null);
                            listener.onResult(msg.what, msg.arg1, info.first, info.second);
                            break;
                        }
                        final int mode = obj.optInt("mode", -1);
                        if (mode == 512)
                        {
                            listener.onResult(msg.what, msg.arg1, mode, result.first.optJSONObject("data"));
                        }
                        else if (mode == 2048)
                        {
                            listener.onResult(msg.what, msg.arg1, mode, result.first.optJSONObject("data"));
                        }
                        else
                        {
                            Pair<Integer, JSONObject> info = parseResult(msg.what, msg.arg1, result.first);
                            listener.onResult(msg.what, msg.arg1, info.first, info.second);
                        }
                    }
                    break;
            }
            return true;
        }

    }

    /**
     * Delivered on the main thread. msg is the request's MSG_* code, status is the reply's status
     * field or the init/release result, mode is the data mode or -1, and object is the extracted
     * JSON or null.
     */
    public interface Callback
    {
        void onResult(int msg, int status, int mode, JSONObject object);
    }

    /**
     * Message what codes for the work handler; the same codes come back to Callback as msg.
     */
    private static final int MSG_ADD = 1;

    private static final int MSG_QUERY = 2;

    private static final int MSG_MANAGE = 3;

    private static final int MSG_GLOBAL_PARAM = 4;

    private static final int MSG_BC = 5;

    private static final int MSG_QUIT = 6;

    private static final int MSG_INIT = 0;

    private static final int RETRY_COUNT = 5;

    private final Context appContext;

    /**
     * Reused for every available-memory lookup in addTask.
     */
    private final ActivityManager.MemoryInfo memoryInfo;

    private final PreloadTracker preloadTracker;

    /**
     * Non-null between start() and stop(). It is the handler of the current HandlerThread and the
     * first condition of isReady().
     */
    private Handler workHandler;

    private final Handler mainHandler;

    private final String deviceId;

    private final String nodeId;

    /**
     * Delay in milliseconds between ProgressPoller runs, 300 by default. It is read at every post,
     * so a change applies from the next poll.
     */
    private int pollInterval;

    /**
     * Only numbers the worker thread names, so each start after a stop gets a new name.
     */
    private int threadCount;

    private int retryCount;

    /**
     * The single active poller; stopPlayTask cancels it before it is replaced.
     */
    private ProgressPoller playTask;

    /**
     * Segment taken from the latest non-preload addTask URL. Queued MSG_ADD messages tagged with a
     * different value are dropped, so only the newest add is sent.
     */
    private volatile String currentInfohash;

    /**
     * Result of the last initialisation, where 0 means ready. It starts at 4 and is set back to 4
     * when a reply or a reconnect shows the service is lost, which makes isReady false until
     * re-initialisation succeeds.
     */
    private volatile int proxyStatus = 4;

    private String appKey;

    private BroadcastReceiver connectivityReceiver;

    /**
     * Passed to DeviceInfo.getAvailableMemory on every addTask.
     */
    private boolean reportMemory = false;

    /**
     * Only prepares state and the main-thread handler; no worker thread or proxy exists until
     * start().
     */
    public P2pManager(Context context)
    {
        this.deviceId = DeviceInfo.getAppVersionName(context);
        this.appContext = context.getApplicationContext();
        this.pollInterval = 300;
        this.memoryInfo = new ActivityManager.MemoryInfo();
        this.preloadTracker = new PreloadTracker();
        this.nodeId = DeviceInfo.getEthernetMac().replace(":", "");
        this.mainHandler = new Handler(Looper.getMainLooper(), new ResponseHandler());
    }

    /**
     * Runs on the work thread for each MSG_INIT. It creates the dump, file and log directories,
     * starts the proxy, and sets the native log level from arg1: the debuggable flag from start(),
     * 1 for internal re-inits, 0 on retries. On success it pushes the IP address and registers the
     * receiver once. The status goes to the main thread only when a listener reference is
     * attached, so internal re-inits with a null obj are neither reported nor retried.
     */
    private void initializeProxy(Message msg)
    {
        final File cacheDir = DeviceInfo.getOrCreateDir(appContext, ".p2p_dump");
        final String dumpPath = cacheDir.getPath();
        final File filesDir = DeviceInfo.getOrCreateDir(appContext, ".p2p_files");
        final String configPath = filesDir.getPath();
        File logDir = new File(configPath, "log");
        if (!logDir.exists()) logDir.mkdirs();
        proxyStatus = FsProxyUtil.getInstance().initialProxyAndService(nodeId, DeviceInfo.getIpAddress(appContext),
                configPath, deviceId, 205, dumpPath, "tv_app_main", appKey);
        FsProxyUtil.mJniLogLevel = msg.arg1;
        if (proxyStatus == 0)
        {
            int ipAddr = DeviceInfo.getNetworkIpAddress(appContext);
            if (ipAddr != -1)
            {
                // By now proxyStatus is 0, so isReady passes and the parameter request is queued
                // behind this message.
                setGlobalParams(new int[] { 4, 3 }, new int[] { ipAddr, 1 }, null);
            }
            if (connectivityReceiver == null)
            {
                connectivityReceiver = new ConnectivityReceiver();
                appContext.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        }

        if (msg.obj != null)
        {
            Message.obtain(mainHandler, msg.what, proxyStatus, 0, msg.obj).sendToTarget();
        }
    }

    /**
     * Maps a successful reply to a (mode, first entry) pair. MSG_ADD reads task_list, with error
     * code 1 rewritten to 0, and MSG_QUERY reads taskinfo_list. Any other code, or a non-zero
     * status, yields (-1, null).
     */
    private static Pair<Integer, JSONObject> parseResult(int msg, int status, JSONObject result)
    {
        if (status != 0) return new Pair<Integer, JSONObject>(-1, null);
        switch (msg)
        {
            case P2pManager.MSG_ADD:
                return fixErrorCode(extractTaskInfo(result, "task_list"));

            case P2pManager.MSG_QUERY:
                return extractTaskInfo(result, "taskinfo_list");

            default:
                return new Pair<Integer, JSONObject>(-1, null);
        }
    }

    /**
     * Returns null for an empty or non-JSON reply, and every caller then drops it without a
     * callback. A status of 1 triggers a reconnect; if that returns -1, the proxy is marked not
     * ready and re-initialised with log level 1 and no listener. The parsed object is returned
     * either way.
     */
    private JSONObject parseResponse(String responseStr)
    {
        if (TextUtils.isEmpty(responseStr)) return null;
        JSONObject object;
        try
        {
            object = new JSONObject(responseStr);
        }
        catch (Exception e)
        {
            return null;
        }
        try
        {
            final int status = object.optInt("status", -1);
            if (status == 1)
            {
                int reconnectStatus = FsProxyUtil.getInstance().reconnectObrilorService(DeviceInfo.getIpAddress(appContext), deviceId);
                if (reconnectStatus == -1)
                {
                    proxyStatus = 4;
                    Message.obtain(workHandler, MSG_INIT, 1, 0, null).sendToTarget();
                }
            }
        }
        catch (Exception e)
        {
        }
        return object;
    }

    /**
     * Handles MSG_QUIT on the work thread. The release runs only if the proxy came up or the
     * receiver is registered; otherwise the reported status stays 0. After reporting, it cancels
     * polling and the preload and quits this thread's looper, so messages still queued behind it
     * are not handled.
     */
    private void releaseAndQuit(Message msg)
    {
        int status = 0;
        if (proxyStatus == 0 || connectivityReceiver != null)
        {
            status = FsProxyUtil.getInstance().releaseProxyAndService();
            proxyStatus = 4;
            if (connectivityReceiver != null)
            {
                appContext.unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
        }
        if (msg.obj != null)
        {
            Message.obtain(mainHandler, msg.what, status, 0, msg.obj).sendToTarget();
        }
        stopPlayTask();
        cancelPreload();
        msg.getTarget().getLooper().quit();
    }

    /**
     * A missing data object or list throws and becomes (-1, null); an empty list gives the mode
     * with a null entry.
     */
    private static Pair<Integer, JSONObject> extractTaskInfo(JSONObject result, String targetObject)
    {
        try
        {
            JSONObject data = result.optJSONObject("data");
            int mode = data.optInt("mode", -1);
            return new Pair<Integer, JSONObject>(mode, data.optJSONArray(targetObject).optJSONObject(0));
        }
        catch (Exception e)
        {
            return new Pair<Integer, JSONObject>(-1, null);
        }
    }

    /**
     * Rewrites error_code 1 to 0 in place, so listeners such as PreloadTracker treat a task with
     * code 1 like a success.
     */
    private static Pair<Integer, JSONObject> fixErrorCode(Pair<Integer, JSONObject> infoPair)
    {
        if (infoPair.second != null && infoPair.second.optInt("error_code", -1) == 1) {
            try {
                infoPair.second.put("error_code", 0);
            } catch (JSONException e) { /* exception ignore */ }
        }
        return infoPair;
    }

    private boolean contains(int[] params, int key)
    {
        for (int i = 0; i < params.length; i++)
        {
            if (key == params[i]) return true;
        }
        return false;
    }

    /**
     * Handles MSG_QUERY. When the query mode in arg1 is 32 and the reply succeeds but the first
     * task has no play_url, a copy of the message is queued straight back with no delay. The query
     * therefore repeats until a URL appears, the task entry is missing or the reply fails, and
     * only then does the listener hear anything. A null parse result ends the chain silently.
     */
    private void handleTaskRequest(Message msg)
    {
        @SuppressWarnings("unchecked")
        Pair<String, Object> taskInfo = (Pair<String, Object>) msg.obj;
        String responseStr = FsProxyUtil.getInstance().syncSendRequest(taskInfo.first);
        JSONObject result = parseResponse(responseStr);
        if (result == null) return;
        final int status = result.optInt("status", -1);
        if (status == 0 && msg.arg1 == 32)
        {
            Pair<Integer, JSONObject> info = parseResult(msg.what, status, result);
            // no play url yet, send the same query again
            if (info.second != null && TextUtils.isEmpty(info.second.optString("play_url", null)))
            {
                Message.obtain(msg).sendToTarget();
                return;
            }
        }
        if (taskInfo.second != null)
        {
            Pair<?, ?> resultPair = new Pair<JSONObject, Object>(result, taskInfo.second);
            Message.obtain(mainHandler, msg.what, status, 0, resultPair).sendToTarget();
        }
    }

    /**
     * Anything other than a WeakReference, including null, yields no listener.
     */
    @SuppressWarnings("unchecked")
    private static Callback unwrapListener(Object listener)
    {
        return listener instanceof WeakReference ? ((WeakReference<Callback>) listener).get() : null;
    }

    private static WeakReference<Callback> wrapListener(Callback listener)
    {
        return listener != null ? new WeakReference<Callback>(listener) : null;
    }

    /*
     * APIs
     */

    public final void addTask(String url, String fileName, boolean preload, Callback listener)
    {
        if (!isReady() || TextUtils.isEmpty(url)) return;
        int vt = 0;
        if (url.contains("vt=3"))
        {
            vt = 3;
            url = url.replace("vt=3", "vt=101");
            // replace the infohash between "://" and the first '|' by the hash of infohash + file name
            int start = url.indexOf("://") + 3;
            int end = url.indexOf('|');
            // start is 2 when "://" is absent, and start < end requires a '|' after it; without
            // both the URL keeps its original text.
            if (start >= 3 && end < url.length() && start < end)
            {
                StringBuilder builder = new StringBuilder();
                String infohash = url.substring(start, end);
                String hashedInfohash = DeviceInfo.sha1(infohash + fileName);
                builder.append(url.substring(0, start));
                builder.append(hashedInfohash);
                builder.append(url.substring(end));
                if (!url.contains("fhash="))
                {
                    builder.append("|fhash=");
                    builder.append(infohash);
                }
                url = builder.toString();
            }
        }
        else
        {
            if (url.contains("vt=2"))
            {
                vt = 2;
            }
            else
            {
                if (!url.contains("vt="))
                    url = new StringBuilder(url).append("|vt=0").toString();
                vt = 1;
            }
        }
        // |t= is renamed to |td= for every task type.
        if (url.contains("|t=")) url = url.replace("|t=", "|td=");
        // A preload's reply goes to the tracker, and the caller's listener is discarded.
        if (preload)
        {
            preloadTracker.setTaskUrl(url);
            listener = preloadTracker;
        }
        else
        {
            preloadTracker.handleCacheHit(url);
        }
        String requestStr = P2pRequestFactory.buildTaskListRequest(vt, url, fileName,
                DeviceInfo.getAvailableMemory(appContext, memoryInfo, reportMemory), preload);
        if (requestStr != null)
        {
            // Only non-preload adds update currentInfohash. A preload message is tagged with the
            // current value, so it is dropped if a play add changes that value before the work
            // thread reaches it.
            if (!preload) currentInfohash = DeviceInfo.parseSegment(url);
            Message.obtain(workHandler, MSG_ADD, new Pair<String, Object>(currentInfohash, new Pair<String, WeakReference<Callback>>(requestStr, wrapListener(listener)))).sendToTarget();
        }
    }

    public void setReportMemory(boolean reportMemory) {
        this.reportMemory = reportMemory;
    }

    public final void cancelPreload()
    {
        preloadTracker.deletePreloadTask();
    }

    /**
     * Unlike the other APIs, this skips isReady and sends synchronously on the calling thread.
     * Keyids 7, 2 and 5 go in one request, the reply is ignored, and polling is stopped first.
     */
    public final void deleteTask(String fileName, String infohash)
    {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(infohash)) return;
        stopPlayTask();
        String requestStr = P2pRequestFactory.buildManageRequest(fileName, infohash, new int[] { 7, 2, 5 });
        FsProxyUtil.getInstance().syncSendRequest(requestStr);
    }

    /**
     * The request goes through the work queue as usual. Mode 6 with a listener also replaces any
     * poller with a new one for this task, first run after pollInterval. Mode 7 stops polling.
     * Without a listener, mode 6 starts no poller.
     */
    public final void manageTask(String fileName, String infohash, int mode, Callback listener)
    {
        if (!isReady() || TextUtils.isEmpty(infohash)) return;
        String requestStr = P2pRequestFactory.buildManageRequest(fileName, infohash, new int[] { mode });
        sendRequest(MSG_MANAGE, requestStr, 0, listener);
        switch (mode)
        {
            case 6:
                if (listener != null)
                {
                    stopPlayTask();
                    playTask = new ProgressPoller(fileName, infohash, listener);
                    playTask.schedule();
                }
                break;

            case 7:
                stopPlayTask();
                break;
        }
    }

    /**
     * Works like manageTask for several keyids in one request. If both 6 and 7 are present, 6 wins
     * and polling starts.
     */
    public final void manageTasks(String fileName, String infohash, int[] modes, Callback listener)
    {
        if (!isReady() || TextUtils.isEmpty(infohash)) return;
        String requestStr = P2pRequestFactory.buildManageRequest(fileName, infohash, modes);
        sendRequest(MSG_MANAGE, requestStr, 0, listener);
        if (contains(modes, 6))
        {
            if (listener != null)
            {
                stopPlayTask();
                playTask = new ProgressPoller(fileName, infohash, listener);
                playTask.schedule();
            }
        }
        else if (contains(modes, 7))
        {
            stopPlayTask();
        }
    }

    /**
     * The mode is passed both in the request and as arg1, where handleTaskRequest checks it for
     * 32.
     */
    public final void queryTask(String fileName, String infohash, int mode, Callback listener)
    {
        if (!isReady() || TextUtils.isEmpty(infohash)) return;
        sendRequest(MSG_QUERY, P2pRequestFactory.buildQueryRequest(fileName, infohash, mode), mode, listener);
    }

    public final int setKernelLogEnabled(boolean enable)
    {
        return FsProxyUtil.getInstance().setPrintKernelLog(enable);
    }

    public final void setPollInterval(int intervalMs)
    {
        pollInterval = intervalMs;
    }

    public final void setGlobalParam(int key, int value, Callback listener)
    {
        setGlobalParams(new int[] { key }, new int[] { value }, listener);
    }

    /**
     * Keys and values pair by index and the factory walks keys, so values needs at least as many
     * entries; requests with no keys or no values are rejected.
     */
    public final void setGlobalParams(int[] keys, int[] values, Callback listener)
    {
        if (!isReady() || DeviceInfo.safeLength(keys) <= 0 || DeviceInfo.safeLength(values) <= 0) return;
        sendRequest(MSG_GLOBAL_PARAM, P2pRequestFactory.buildGlobalParamRequest(keys, values), 0, listener);
    }

    public final void sendRawMessage(String message)
    {
        if (!isReady() || TextUtils.isEmpty(message)) return;
        sendRequest(MSG_BC, P2pRequestFactory.buildMessageRequest(message), 0, null);
    }

    /**
     * params travels as arg1. The listener is wrapped weakly, so the caller must keep it reachable
     * to receive the result.
     */
    public final void sendRequest(int what, String requestStr, int params, Callback listener)
    {
        if (!isReady() || TextUtils.isEmpty(requestStr)) return;
        Message.obtain(workHandler, what, params, 0, new Pair<String, WeakReference<Callback>>(requestStr, wrapListener(listener))).sendToTarget();
    }

    /**
     * Reuses the current worker thread if one exists; otherwise it starts a background
     * HandlerThread with this class as its callback. appKey is stored before MSG_INIT is queued so
     * initializeProxy reads it, and debuggable becomes arg1, the native log level.
     */
    public final void start(Callback listener, boolean debuggable, String appKey)
    {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("P2PThread-" + (++threadCount), Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            workHandler = new Handler(thread.getLooper(), this);
        }
        this.appKey = appKey;
        Message.obtain(workHandler, MSG_INIT, debuggable ? 1 : 0, 0,  wrapListener(listener)).sendToTarget();
    }

    private void stopPlayTask()
    {
        if (playTask == null) return;
        playTask.cancel();
        playTask = null;
    }

    /**
     * Clears workHandler at once, so isReady turns false for callers immediately while the release
     * itself runs later on the old thread. retryCount is reset for the next start.
     */
    public final void stop(Callback listener)
    {
        retryCount = 0;
        if (workHandler != null)
        {
            Message.obtain(workHandler, MSG_QUIT, wrapListener(listener)).sendToTarget();
            workHandler = null;
        }
    }

    public final boolean isReady()
    {
        return workHandler != null && proxyStatus == 0;
    }

    /**
     * Used for init and quit replies, which carry no JSON, so mode is -1 and object is null.
     */
    private static void notifyListener(Message msg)
    {
        Callback listener = unwrapListener(msg.obj);
        if (listener != null) listener.onResult(msg.what, msg.arg1, -1, null);
    }

    /**
     * Shared work-thread path for add, manage, global-param and raw messages. The reply's status
     * becomes arg1, and the result is posted only when a listener reference is attached.
     */
    private void sendSyncRequest(int what, String requestStr, Object listener)
    {
        String responseStr = FsProxyUtil.getInstance().syncSendRequest(requestStr);
        JSONObject result = parseResponse(responseStr);
        if (result == null) return;
        int status = result.optInt("status", -1);
        if (listener != null)
        {
            Pair<?, ?> resultPair = new Pair<JSONObject, Object>(result, listener);
            Message.obtain(mainHandler, what, status, 0, resultPair).sendToTarget();
        }
    }

    /**
     * Receives replies to the IP update from ConnectivityReceiver on the main thread. Any non-zero
     * status marks the proxy not ready and queues a re-init with log level 1 and no listener,
     * which is neither reported nor retried. The listener is held in a field, so its weak
     * reference stays valid.
     */
    final Callback connectivityListener = new Callback() {
        @Override
        public void onResult(int msg, int status, int mode, JSONObject object) {
            if (status != 0) {
                proxyStatus = 4;
                Message.obtain(workHandler, MSG_INIT, 1, 0, null).sendToTarget();
            }
        }
    };

    /**
     * Runs on the worker thread, so each syncSendRequest blocks here one at a time, in queue
     * order.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what) {
            case MSG_INIT:
                initializeProxy(msg);
                break;

            case MSG_ADD:
                @SuppressWarnings("unchecked")
                Pair<String, Pair<String, Object>> taskInfo = (Pair<String, Pair<String, Object>>) msg.obj;
                if (TextUtils.equals(taskInfo.first, currentInfohash))
                    sendSyncRequest(msg.what, taskInfo.second.first, taskInfo.second.second);
                break;

            case MSG_QUERY:
                handleTaskRequest(msg);
                break;

            case MSG_QUIT:
                releaseAndQuit(msg);
                break;

            default:
                // MSG_MANAGE, MSG_GLOBAL_PARAM and MSG_BC all take this path.
                @SuppressWarnings("unchecked")
                Pair<String, Object> request = (Pair<String, Object>) msg.obj;
                sendSyncRequest(msg.what, request.first, request.second);
                break;
        }
        return true;
    }
}
