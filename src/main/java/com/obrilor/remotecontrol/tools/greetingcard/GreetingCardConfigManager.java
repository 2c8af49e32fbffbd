/*
 * A singleton that loads greeting-card configurations from a raw JSON resource once, then runs the
 * upload of one small video at a time. Video records live in a greenDAO table. An upload is a
 * two-step chain: a multipart request sends the file, and uploadVideoInfo then sends its metadata
 * with the URL the server returned. Progress is saved on the record, so a later upload scales its
 * progress into the part not yet reached. The fields uploading, cancelled, uploadSubscription and
 * callback are shared between the public entry points and the subscribers. Set the callback before
 * addVideo or uploadVideo. onPause cancels the active request and onResume rebinds records to the
 * current account.
 */
package com.obrilor.remotecontrol.tools.greetingcard;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.UploadVideoInfoReq;
import com.obrilor.remotecontrol.api.request.UploadVideoReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.database.DatabaseManager;
import com.obrilor.remotecontrol.database.SmallVideoInfo;
import com.obrilor.remotecontrol.greendao.SmallVideoInfoDao;
import com.obrilor.remotecontrol.greendao.DaoSession;
import com.obrilor.remotecontrol.model.GreetingCardConfigData;
import com.obrilor.remotecontrol.model.GreetingCardList;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.model.UploadVideoEntity;
import com.obrilor.remotecontrol.common.ProgressRequestBody;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.stat.WishVideoStat;
import com.obrilor.remotecontrol.util.CryptoUtils;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.FileUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Subscription;

//贺卡配置管理类
public class GreetingCardConfigManager {

    /**
     * The listener for one upload. onProgress receives the overall percentage, already combined
     * with any earlier saved progress.
     */
    public interface UploadCallback {
        void onUploadStart(SmallVideoInfo video);

        void onUploadFailed(String code, String message);

        void onProgress(float progress);
    }

    /**
     * Cleared by release, so the next getInstance builds a fresh manager and parses the
     * configurations again.
     */
    private static GreetingCardConfigManager instance;
    private List<GreetingCardConfigData> cardConfigs;
    private boolean uploading;
    private UploadCallback callback;
    /**
     * Set by cancelUpload and read by the failure handlers. They report status 3 with a cancel
     * message instead of 2, then reset the flag.
     */
    private boolean cancelled;
    private Subscription uploadSubscription;

    private GreetingCardConfigManager() {
        loadCardConfigs();
    }

    public static GreetingCardConfigManager getInstance() {
        if (null == instance) {
            synchronized (GreetingCardConfigManager.class) {
                if (null == instance) {
                    instance = new GreetingCardConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps the request body's own 0–100 progress onto the range left after the saved progress. For
     * example, with currentProgress 40 and maxProgress 60, a body progress of 50 gives 40 +
     * 50*60/100 = 70. Every call writes the record to the database, so a restart resumes counting
     * from the last value.
     */
    private void updateProgress(final float maxProgress, final float currentProgress, final SmallVideoInfo video, float progress) {
        float realProgress = currentProgress + progress * maxProgress / 100;
        video.setProgress(realProgress);
        saveVideo(video);
        DebugLog.traceLog("curProgress=" + progress + " realProgress=" + realProgress);
        // Called on the upload's I/O thread; the callback updates views, so it runs on the main one.
        FunApplication.getInstance().runOnMainThread(() -> {
            if (callback != null) {
                callback.onProgress(realProgress);
            }
        });
    }

    private void loadCardConfigs() {
        // Parsing runs only while cardConfigs is null. An empty resource or malformed JSON leaves
        // it null, and then getCardConfigs returns null.
        if (null == cardConfigs) {
            Gson parser = new Gson();
            InputStream inputStream = FunApplication.getInstance().getResources().openRawResource(R.raw.greetingcardconfig);
            String content = FileNameUtil.readStream(inputStream);
            if (!TextUtils.isEmpty(content)) {
                try {
                    GreetingCardList list = parser.fromJson(content, GreetingCardList.class);
                    if (null != list) {
                        cardConfigs = list.getGreetingCardConfig();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Second step of an upload. It describes the already-sent file by its URL, suffix, size, MD5,
     * resolution and bitrate. resume only selects how the outcome is reported.
     */
    private void uploadVideoInfo(final SmallVideoInfo video, String url, final boolean resume) {
        UploadVideoInfoReq req = new UploadVideoInfoReq(CommonUtils.getVersionName(FunApplication.getInstance()));
        req.setAccount(video.getUser());
        req.setMac(video.getMac());
        req.setUrl(url);
        req.setPhone(AccountManager.getInstance().getAccountStore().getUserName());
        File file = new File(video.getVideoPath());
        String name = file.getName();
        String suffix = name.substring(name.lastIndexOf(".") + 1);
        req.setSuffix(suffix);
        req.setFilesize(file.length());
        req.setMd5(CryptoUtils.md5File(file));
        req.setPhoneVersion(Build.VERSION.RELEASE);
        req.setCurrtime(System.currentTimeMillis() + "");
        // The server-side name becomes "<account>_<currtime>.<suffix>", built from values set just
        // above.
        req.setName(String.format("%s_%s.%s", req.getAccount(), req.getCurrtime(), suffix));
        req.setCid(AccountManager.getInstance().getClientId());
        req.setFramerate(video.getFrameRate() + "");

        req.setUserId(AccountManager.getInstance().getAccountStore().getUserId());
        req.setNickName(AccountManager.getInstance().getAccountStore().getUserName());

        // An empty string instead of null keeps "null" out of the signed string below.
        req.setTvId(!TextUtils.isEmpty(video.getTvId()) ? video.getTvId() : "");
        // The signature covers userId, mac, tvId and random, so it must be computed after all four
        // are set.
        req.setSign(SignUtils.sign(req.getUserId() + req.getMac() + req.getTvId() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));

        MediaMetadataRetriever retr = null;
        try {
            Uri uri = Uri.fromFile(file);
            // If the file's metadata cannot be read, resolution and bitrate stay unset and the
            // request is still sent.
            retr = new MediaMetadataRetriever();
            retr.setDataSource(FunApplication.getInstance(), uri);
            String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String bitrate = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            req.setResolution(width + "*" + height);
            req.setBiterate(bitrate);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != retr) {
                try {
                    retr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        uploadSubscription = FunApplication.getInstance().getAppAction().getMessageService().uploadVideoInfo(req).compose(AppActionImpl.defaultSchedulers()).subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {

            // Shared by the server-error and network-error paths. It notifies the callback, clears
            // the upload state, reports status 2 (or 3 after a cancel) and resets cancelled for
            // the next upload.
            private void handleFailure(String code, String msg) {
                if (null != callback) {
                    callback.onUploadFailed(code, msg);
                }
                setUploading(false);
                uploadSubscription = null;
                reportUploadResult(video, resume, cancelled ? 3 : 2, cancelled ? UiUtils.getStringSafe(R.string.gv_report_cancel_upload_video) : msg);
                cancelled = false;
            }

            @Override
            public void onNext(BaseMessageResponse<Void> response) {
                // On success the record and, for some recorded videos, its file are removed by
                // deleteVideo. Only then is uploading cleared, which lets addVideo accept a new
                // video.
                if (response.isOk()) {
                    if (null != callback) {
                        callback.onUploadFailed(response.getRetCode(), "");
                    }
                    reportUploadResult(video, resume, 1, UiUtils.getStringSafe(R.string.gv_upload_success));
                    deleteVideo(video);
                    setUploading(false);
                    uploadSubscription = null;
                } else {
                    handleFailure(response.getRetCode(), response.getRetMsg());
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                handleFailure("-1", throwable.message);
            }
        });
    }

    private void setUploading(boolean value) {
        uploading = value;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Rewrites every visible record to belong to the current access token and, where the account
     * knows a TV with the record's MAC, to that TV's id. It does nothing when not logged in.
     */
    public void refreshVideos() {
        if (!CommonUtils.isLoggedIn(false)) {
            return;
        }
        List<SmallVideoInfo> videos = queryVideos();
        if (null != videos) {
            for (SmallVideoInfo video : videos) {
                video.setUser(AccountManager.getInstance().getAccessToken());
                TvInfoEntity tv = AccountManager.getInstance().findTvByMac(video.getMac());
                if (tv != null) {
                    video.setTvId(tv.getTvId());
                }
                saveVideo(video);
            }
        }
    }

    /**
     * Returns true once the request has been subscribed, not when it succeeds. The outcome arrives
     * through the callback and reportUploadResult.
     */
    public boolean uploadVideo(final SmallVideoInfo video) {
        if (null == video) {
            return false;
        }
        // The saved progress is clamped to 0..100, and the remainder becomes the range the new
        // progress fills. Saved 30 gives lastProgress 30 and maxProgress 70, and saved 120 gives
        // 100 and 0.
        float lastProgress = Math.min(100, Math.max(0, video.getProgress()));
        float maxProgress = Math.max(100 - lastProgress, 0);
        // Any earlier progress marks this as a continued upload, reported as operaType 2 rather
        // than 1.
        final boolean resume = video.getProgress() > 0;
        setUploading(true);
        if (callback != null) {
            callback.onUploadStart(video);
        }
        UploadVideoReq req = new UploadVideoReq(CommonUtils.getVersionName(FunApplication.getInstance()));
        req.setAccount(AccountManager.getInstance().getAccountName());
        req.setCurrtime("" + System.currentTimeMillis());
        req.setCid(AccountManager.getInstance().getClientId());
        // Signed over account and random, so those must be set before this line.
        req.setSign(SignUtils.sign(req.getAccount() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));
        req.setUserId(video.getUser());
        req.setNickName(AccountManager.getInstance().getAccountStore().getUserName());

        MultipartBody.Builder builder =
                new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("plat_type", req.getPlat_type())
                        .addFormDataPart("version", req.getVersion())
                        .addFormDataPart("sid", req.getSid())
                        .addFormDataPart("account", req.getAccount())
                        .addFormDataPart("currtime", req.getCurrtime())
                        .addFormDataPart("random", req.getRandom())
                        .addFormDataPart("cid", req.getCid())
                        .addFormDataPart("sign", req.getSign())
                        .addFormDataPart("userId", req.getUserId())
                        .addFormDataPart("nickName", req.getNickName());

        // When the stored length is 0 or less, no file part is attached and the request carries
        // only the form fields.
        if (video.getTotalLen() > 0) {
            InputStream is = null;
            try {
                // IMPORT_Q videos are opened through the content resolver by their media URI;
                // every other type is opened as a plain file path.
                if (video.getVideoType() == SmallVideoInfo.VideoType.IMPORT_Q) {
                    Uri uri = StorageUtils.getMediaUriByPath(video.getVideoPath());
                    if (null != uri) {
                        is = FunApplication.getInstance().getContentResolver().openInputStream(uri);
                    }
                } else {
                    is = new FileInputStream(video.getVideoPath());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Without a stream the upload ends at once: the callback is told, failure status 2 is
            // reported and uploadSubscription is left untouched.
            if (null == is) {
                if (null != callback) {
                    callback.onUploadFailed("-1", "");
                }
                setUploading(false);
                reportUploadResult(video, resume, 2, "");
                return false;
            }
            // The stored total length is passed as the body length, and each progress tick goes
            // through updateProgress.
            builder.addFormDataPart("video", video.getVideoName(), ProgressRequestBody.create(MediaType.parse("multipart/form-data"), is, video.getTotalLen(),
                    progress -> updateProgress(maxProgress, lastProgress, video, progress)));
        }
        uploadSubscription = FunApplication.getInstance().getAppAction().getMessageService().uploadVideo(builder.build()).compose(AppActionImpl.defaultSchedulers()).subscribe(new BaseSubscriber<BaseMessageResponse<UploadVideoEntity>>() {

            private void handleFailure(String code, String msg) {
                if (null != callback) {
                    callback.onUploadFailed(code, msg);
                }
                setUploading(false);
                uploadSubscription = null;
                reportUploadResult(video, resume, cancelled ? 3 : 2, cancelled ? UiUtils.getStringSafe(R.string.gv_report_cancel_upload_video) : msg);
                cancelled = false;
            }

            @Override
            public void onNext(BaseMessageResponse<UploadVideoEntity> response) {
                // Uploading is a two-step chain: this request returns the file URL, then
                // uploadVideoInfo submits the metadata. The uploading flag stays true across both
                // steps and is cleared only by the second step or a failure.
                if (response.isOk()) {
                    if (null != response.getData()) {
                        if (null != callback) {
                            callback.onProgress(100);
                        }
                        // This is cleared before the second request is started because
                        // uploadVideoInfo assigns its own subscription.
                        uploadSubscription = null;
                        //file uploaded, now submit the video info with its url
                        uploadVideoInfo(video, response.getData().getUrl(), resume);
                    } else {
                        handleFailure("-1", UiUtils.getStringSafe(R.string.toast_no_result_from_server));
                    }
                } else {
                    handleFailure(response.getRetCode(), response.getRetMsg());
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                handleFailure("-1", throwable.message);
            }
        });
        return true;
    }

    /**
     * Returns false without touching the database when the path or MAC is empty, another upload is
     * running, or the user is not logged in. Otherwise it returns the result of uploadVideo.
     */
    public boolean addVideo(String user, String videoPath, String macAddress, boolean isSaved, SmallVideoInfo.VideoType videoType, int frameRate, String tvId, long size, String name) {
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(macAddress) || isUploading() || !CommonUtils.isLoggedIn(false)) {
            return false;
        }
        // Reusing a matching record keeps its saved progress, so the upload is reported as
        // continued.
        SmallVideoInfo video = findVideo(user, macAddress, videoPath);
        if (null == video) {
            // Before a new record is created, all of the user's earlier records are removed, so
            // this path leaves a single record per user. The new record starts at progress 0 with
            // a null id.
            deleteVideosOfUser(user);
            video = new SmallVideoInfo(null, user, macAddress, videoPath, 0, isSaved, videoType, frameRate, TextUtils.isEmpty(tvId) ? "" : tvId, size, name);
            saveVideo(video);
        }
        return uploadVideo(video);
    }

    /**
     * Unsubscribing stops the subscriber from receiving further events. The flags are cleared here
     * directly, and a no-op runs when nothing is uploading.
     */
    public void cancelUpload() {
        if (isUploading()) {
            cancelled = true;
            if (null != uploadSubscription) {
                if (!uploadSubscription.isUnsubscribed()) {
                    uploadSubscription.unsubscribe();
                }
                uploadSubscription = null;
            }
            setUploading(false);
        }
    }

    public void deleteVideo(SmallVideoInfo video) {
        if (null != video) {
            // Only RECORD videos lose their file, and only on Android Q or later or when not
            // saved. Imported files are never deleted here.
            if (video.getVideoType() == SmallVideoInfo.VideoType.RECORD && (CommonUtils.isAndroidQOrLater() || !video.isSaved())) {
                DebugLog.traceLog("delete video file path=" + video.getVideoPath());
                FileUtils.deleteFile(video.getVideoPath());
                // Also removes the containing directory. An index of 0, as in "/x.mp4", is skipped
                // so the root is never passed.
                int index = video.getVideoPath().lastIndexOf("/");
                if (index > 0) {
                    FileUtils.deleteFile(video.getVideoPath().substring(0, index));
                }
            }
            DaoSession daoSession = DatabaseManager.getDaoSession();
            if (null != daoSession) {
                SmallVideoInfoDao dao = daoSession.getSmallVideoInfoDao();
                dao.delete(video);
            }
        }
    }

    /**
     * Removes every record whose user column equals userId, in one transaction. A missing DAO
     * session makes it a no-op.
     */
    public void deleteVideosOfUser(String userId) {
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (null != daoSession) {
            SmallVideoInfoDao dao = daoSession.getSmallVideoInfoDao();
            QueryBuilder<SmallVideoInfo> qb = dao.queryBuilder();
            qb.where(SmallVideoInfoDao.Properties.User.eq((userId)));
            if (null != qb.list() && qb.list().size() > 0) {
                dao.deleteInTx(qb.list());
            }
        }
    }

    /**
     * getCardConfigs returns this same list, so clearing it also empties any list a caller still
     * holds. Any active upload is cancelled before the singleton is dropped.
     */
    public void release() {
        if (cardConfigs != null) {
            cardConfigs.clear();
            cardConfigs = null;
        }
        cancelUpload();
        instance = null;
    }

    public List<GreetingCardConfigData> getCardConfigs() {
        return cardConfigs;
    }

    /**
     * Matches on each entry's cardIndex field, not on its position in the list. It returns null
     * when configs failed to load or no entry matches.
     */
    public GreetingCardConfigData getCardConfig(int cardIdx) {
        if (null != cardConfigs) {
            for (GreetingCardConfigData card : cardConfigs) {
                if (null != card && card.getCardIndex() == cardIdx) {
                    return card;
                }
            }
        }
        return null;
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * Returns the first row the unordered query yields for this user. It returns null for a null
     * user, no session or no rows.
     */
    public SmallVideoInfo findLatestVideo(String user) {
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (null != daoSession && null != user) {
            SmallVideoInfoDao dao = daoSession.getSmallVideoInfoDao();
            QueryBuilder<SmallVideoInfo> qb = dao.queryBuilder();
            qb.where(SmallVideoInfoDao.Properties.User.eq((user)));
            if (null != qb.list() && qb.list().size() > 0) {
                return qb.list().get(0);
            }
        }
        return null;
    }

    /**
     * All three columns must match for a record to be returned.
     */
    public SmallVideoInfo findVideo(String user, String mac, String videoPath) {
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (null != daoSession) {
            SmallVideoInfoDao dao = daoSession.getSmallVideoInfoDao();
            QueryBuilder<SmallVideoInfo> qb = dao.queryBuilder();
            qb.where(SmallVideoInfoDao.Properties.User.eq((user)), SmallVideoInfoDao.Properties.Mac.eq((mac)), SmallVideoInfoDao.Properties.VideoPath.eq((videoPath)));
            if (null != qb.list() && qb.list().size() > 0) {
                return qb.list().get(0);
            }
        }
        return null;
    }

    /**
     * Returns records stored under either the account name or the access token, since older
     * records may carry the name until refreshVideos rewrites them. It returns null rather than an
     * empty list when nothing matches.
     */
    public List<SmallVideoInfo> queryVideos() {
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (null != daoSession) {
            SmallVideoInfoDao dao = daoSession.getSmallVideoInfoDao();
            QueryBuilder<SmallVideoInfo> qb = dao.queryBuilder();
            if (!TextUtils.isEmpty(AccountManager.getInstance().getAccountName())) {
                org.greenrobot.greendao.Property userProperty = SmallVideoInfoDao.Properties.User;
                qb.whereOr(userProperty.eq(AccountManager.getInstance().getAccountName()),
                        userProperty.eq(AccountManager.getInstance().getAccessToken()));
            } else {
                qb.where(SmallVideoInfoDao.Properties.User.eq((AccountManager.getInstance().getAccessToken())));
            }
            if (null != qb.list() && qb.list().size() > 0) {
                return qb.list();
            }
        }
        return null;
    }

    public void onResume() {
        refreshVideos();
    }

    public void onPause() {
        cancelUpload();
    }

    /**
     * status is 1 for success, 2 for failure and 3 for a cancelled upload, as the callers pass it.
     * The video type maps IMPORT to 1, RECORD to 2 and any other type, including IMPORT_Q, to 0.
     */
    public void reportUploadResult(SmallVideoInfo video, boolean isContinue, int status, String error) {
        if (null != video) {
            WishVideoStat stat = new WishVideoStat();
            stat.setOperaId(2);
            stat.setVideoType(video.getVideoType() == SmallVideoInfo.VideoType.IMPORT ? 1 : video.getVideoType() == SmallVideoInfo.VideoType.RECORD ? 2 : 0);
            stat.setOperaType(!isContinue ? 1 : 2);
            stat.setUserId(video.getUser());
            stat.setToMac(video.getMac());
            stat.loadVideoInfo(video.getVideoPath());
            stat.setStatus(status);
            stat.setErr(error);
            stat.setFps(video.getFrameRate() + "");
            ReportManager.getInstance().report(stat);
        }
    }

    /**
     * insertOrReplace updates the row with the same key or inserts a new one. Without a DAO
     * session nothing is stored.
     */
    public void saveVideo(SmallVideoInfo video) {
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (null != daoSession) {
            SmallVideoInfoDao dao = daoSession.getSmallVideoInfoDao();
            dao.insertOrReplace(video);
        }
    }
}
