/*
 * Keeps an in-memory list of the user's favorited programs, filled from the server by
 * fetchFavorites and patched locally by toggleFavorite only after the server accepts the add or
 * cancel request, so isFavorite can answer without a network call. It also holds an LRU cache of
 * response strings keyed by URL, and stores search keywords in the local database through the DAO
 * session. For playback, addVodToTv posts an on-demand request over HTTP, while playOnTv sends a
 * playing command over the device connection and saves its parameters until onMessageReceived gets
 * the acknowledgement and reports it. Both play paths share one progress dialog field, which each
 * response handler closes and clears. The constructor registers the instance with the message
 * dispatcher, and release unregisters it.
 */
package com.obrilor.remotecontrol.program;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.AddFavoriteReq;
import com.obrilor.remotecontrol.api.request.AddVodReq;
import com.obrilor.remotecontrol.api.request.CancelFavoriteReq;
import com.obrilor.remotecontrol.api.request.GetFavoriteListReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.GetFavoriteListResponse;
import com.obrilor.remotecontrol.api.response.ModifyFavouriteResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.connect.MessageSender;
import com.obrilor.remotecontrol.event.MessageCallback;
import com.obrilor.remotecontrol.event.MessageDispatcher;
import com.obrilor.remotecontrol.database.DatabaseManager;
import com.obrilor.remotecontrol.database.SearchHistory;
import com.obrilor.remotecontrol.g.CollectionChangeEvent;
import com.obrilor.remotecontrol.greendao.DaoSession;
import com.obrilor.remotecontrol.greendao.SearchRecordDao;
import com.obrilor.remotecontrol.model.MediaEntity;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.newprotocol.CommonErrorRes;
import com.obrilor.remotecontrol.protocol.CommandCode;
import com.obrilor.remotecontrol.protocol.RequestPlayingMedia;
import com.obrilor.remotecontrol.protocol.ResponsePlayingMedia;
import com.obrilor.remotecontrol.report.DeviceInfo;
import com.obrilor.remotecontrol.report.ReportConstants;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.utils.StringUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.ProgramPlayDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.eventbus.EventBus;

/**
 * 收藏管理器
 * 统一处理：
 * 1. 收藏列表获取
 * 2. 收藏状态判断
 * 3. 添加/取消收藏
 * 4. 搜索历史记录
 * 5. 电视播放控制
 * 
 * 使用示例：
 * <pre>
 * // 获取单例入口
 * FavoriteManager.getInstance()
 * 
 * // 判断是否已收藏
 * boolean fav = FavoriteManager.getInstance().isFavorite("123456");
 * 
 * // 切换收藏状态
 * FavoriteManager.getInstance().toggleFavorite(context, "1", "123456", "节目名称", "图片地址", null);
 * 
 * // 保存搜索历史
 * FavoriteManager.getInstance().saveSearchRecord("关键词");
 * </pre>
 */
public class FavoriteManager implements MessageCallback {
    
    public static final int DEFAULT_LIMIT = 5;
    
    /**
     * Created lazily by getInstance and reset to null by release, so the next getInstance builds a
     * fresh manager that registers with the dispatcher again.
     */
    private static FavoriteManager instance;
    
    // 收藏列表缓存
    private List<MediaEntity> favorites = new ArrayList<>();
    
    // API 响应缓存，按字节数计算容量
    private LruCache<String, String> responseCache = new LruCache<String, String>(100 * 1024) {
        @Override
        protected int sizeOf(String key, String value) {
            // The 100 * 1024 capacity is counted in bytes: each entry weighs its value encoded in
            // the platform default charset, so a 2,000-character ASCII response uses 2,000 of the
            // 102,400 units. Keys are not counted.
            return value.getBytes().length;
        }
    };
    
    // 进度弹窗
    private ProgramPlayDialog progressDialog;
    
    // 节目播放上报参数
    private int playType;
    /**
     * These fields and playType are written only by playOnTv and read by onMessageReceived. A
     * second playOnTv before the first acknowledgement overwrites them, so the report uses the
     * values from the latest call.
     */
    private String topicId;
    private int mediaType;
    private String mediaId;
    private String episodeId;
    
    /**
     * 私有构造函数
     */
    private FavoriteManager() {
        // From here until release, every message the dispatcher delivers reaches
        // onMessageReceived, including TV play acknowledgements.
        MessageDispatcher.getInstance().addCallback(this);
    }
    
    /**
     * 获取单例实例
     * 
     * @return FavoriteManager 实例
     */
    public static FavoriteManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, stops two racing threads from each constructing a manager and each
        // registering a callback.
        if (instance == null) {
            synchronized (FavoriteManager.class) {
                if (instance == null) {
                    instance = new FavoriteManager();
                }
            }
        }
        return instance;
    }
    
    public String getCachedResponse(String url) {
        // A null or empty URL returns null, the same result as a cache miss.
        if (StringUtils.isEmpty(url)) {
            return null;
        } else {
            return this.responseCache.get(url);
        }
    }
    
    public void cacheResponse(String url, String value) {
        // Only the first value stored for a URL is kept, and later values are ignored until the
        // entry is evicted. Empty values are never stored, so a null from getCachedResponse always
        // means a miss.
        if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(value) && this.getCachedResponse(url) == null) {
            this.responseCache.put(url, value);
        }
    }

    /**
     * 更新收藏列表
     * 
     * @param response 收藏列表响应
     */
    public void updateFavorites(GetFavoriteListResponse response) {
        // A null response or null data leaves the current list untouched.
        if (response == null || response.getData() == null) {
            return;
        }
        
        List<MediaEntity> items = response.getData().getItems();
        // A null item list keeps the old favorites, while an empty list clears them. The list is
        // refilled in place, so references obtained from getFavorites see the new content.
        if (items != null) {
            favorites.clear();
            favorites.addAll(items);
        }
    }
    
    /**
     * 本地添加收藏
     * 
     * @param objectId 节目ID
     * @param actionTemplate 操作模板
     * @param name 节目名称
     * @param still 封面图
     */
    public void addFavoriteLocally(String objectId, String actionTemplate, String name, String still) {
        if (StringUtils.isEmpty(objectId)) {
            return;
        }
        
        // 避免重复添加
        if (findFavorite(objectId) == null) {
            // Only the four given fields and the timestamp are set, so the local entry has fewer
            // fields than one received from the server.
            MediaEntity mediaEntity = new MediaEntity();
            mediaEntity.setObject_id(objectId);
            mediaEntity.setAction_template(actionTemplate);
            mediaEntity.setName(name);
            mediaEntity.setStill(still);
            // userop_time 为秒数
            mediaEntity.setUserop_time(System.currentTimeMillis() / 1000 + "");

            // 添加到列表头部（最新收藏）
            favorites.add(0, mediaEntity);
        }
    }
    
    /**
     * 本地移除收藏
     * 
     * @param objectId 节目ID
     */
    public void removeFavoriteLocally(String objectId) {
        if (StringUtils.isEmpty(objectId)) {
            return;
        }
        
        // Removes only the first case-insensitive match. A server list that holds the same ID
        // twice keeps the second copy.
        MediaEntity fav = findFavorite(objectId);
        if (fav != null) {
            favorites.remove(fav);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Empties both caches before unregistering. A TV acknowledgement that arrives afterwards
        // is no longer delivered here, so it does not close the dialog.
        this.responseCache.evictAll();
        this.favorites.clear();
        MessageDispatcher.getInstance().removeCallback(this);
        // Clearing the static field makes the next getInstance construct a new manager rather than
        // return this released one.
        if (instance != null) {
            instance = null;
        }
    }
    
    /**
     * 查找收藏项
     * 
     * @param id 节目ID
     * @return MediaEntity 如果已收藏则返回，否则返回null
     */
    public MediaEntity findFavorite(String id) {
        // A linear scan in list order that skips null entries and compares object IDs without
        // regard to case. The first match wins.
        for (MediaEntity item : this.favorites) {
            if (item != null && item.getObject_id().equalsIgnoreCase(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取收藏列表
     * 
     * @return 收藏列表
     */
    public List<MediaEntity> getFavorites() {
        // Returns the live list rather than a copy, so changes made by a caller also change what
        // isFavorite reports.
        return this.favorites;
    }
    

    /**
     * 构建收藏列表请求
     * 
     * @return GetFavoriteListReq
     */
    public GetFavoriteListReq buildFavoriteListRequest() {
        GetFavoriteListReq req = new GetFavoriteListReq(CommonUtils.getVersionName(FunApplication.getInstance()));
        String phone = this.getUserPhone();
        req.setMobile(phone);
        req.setUserId(AccountManager.getInstance().getAccountStore().getUserId());
        req.setType("mobile");
        // The signature covers the phone number followed by a fixed suffix. When the user is
        // logged out, getUserPhone returns an empty string, so only the suffix is signed.
        String sign = phone + "<FAVORITE_SIGN_SALT>";
        req.setSign(SignUtils.sign(sign));
        return req;
    }
    
    /**
     * 获取用户手机号
     * 
     * @return 手机号，未登录返回空字符串
     */
    public String getUserPhone() {
        UserSession session = AccountManager.getInstance().getAccountStore();
        // The session's user name doubles as the phone number, and requests are sent with it as
        // the mobile field.
        return session.isLoggedIn() ? session.getUserName() : "";
    }
    
    /**
     * 获取收藏列表
     * 
     * @param callback 获取结果回调
     */
    public synchronized void fetchFavorites(final FavoriteListCallback callback) {
        // The lock covers only building and issuing the request, and the listener runs later
        // outside it. If two fetches overlap, whichever succeeds last decides the list.
        GetFavoriteListReq req = this.buildFavoriteListRequest();
        FunApplication.getInstance().getAppAction().getFavoriteList(req, new ActionCallbackListener<GetFavoriteListResponse>() {
            @Override
            public void onSuccess(GetFavoriteListResponse resp) {
                boolean success = false;
                // Only return code "200" replaces the list. Any other code reports false and
                // leaves the cached favorites as they were.
                if (resp.getRetCode().equals("200")) {
                    // 刷新列表
                    updateFavorites(resp);
                    success = true;
                }
                if (callback != null) {
                    callback.onResult(success);
                }
            }

            @Override
            public void onFailure(int errorEvent, String errorMsg) {
                // A transport failure also keeps the cached list and reports false.
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }
    
    /**
     * 判断节目是否已收藏
     * 
     * @param objectId 节目ID
     * @return true 表示已收藏，false 表示未收藏或未登录
     */
    public boolean isFavorite(String objectId) {
        // Logged-out users always get false, even while the list still holds entries from an
        // earlier session.
        if (CommonUtils.isLoggedIn(false) && !StringUtils.isEmpty(objectId)) {
            return this.findFavorite(objectId) != null;
        }
        return false;
    }
    
    /**
     * 修改收藏状态（添加或取消收藏）
     * 
     * @param mobile 用户手机号
     * @param objectType 对象类型
     * @param objectId 节目ID
     * @param mediaName 节目名称
     * @param stillUrl 封面图地址
     * @param operatorFlag 操作标志（0-添加收藏，1-取消收藏）
     * @param handler 请求回调
     */
    public void modifyFavorite(final String mobile, final String objectType, final String objectId, final String mediaName, final String stillUrl, final String operatorFlag, ActionCallbackListener<ModifyFavouriteResponse> handler) {
        // Flag "0" sends an add request and flag "1" sends a cancel request. Any other flag sends
        // nothing, and the handler is never called.
        if ("0".equalsIgnoreCase(operatorFlag)) {
            AddFavoriteReq req = new AddFavoriteReq(CommonUtils.getVersionName(FunApplication.getInstance()));
            // objectType is sent both as the action template and as the object type.
            req.setAction_template(objectType);
            req.setMobile(mobile);
            req.setUserId(AccountManager.getInstance().getAccountStore().getUserId());
            req.setName(mediaName);
            req.setSource("");
            req.setStill(stillUrl);
            req.setObject_id(objectId);
            req.setObject_type(objectType);
            // The same signing scheme as the list request: the mobile number plus the fixed
            // suffix.
            String sign = req.getMobile() + "<FAVORITE_SIGN_SALT>";
            req.setSign(SignUtils.sign(sign));
            FunApplication.getInstance().getAppAction().addFavorite(req, handler);
        } else if ("1".equalsIgnoreCase(operatorFlag)) {
            // The cancel request carries only the user and object identifiers, with no name or
            // cover image.
            CancelFavoriteReq req = new CancelFavoriteReq(CommonUtils.getVersionName(FunApplication.getInstance()));
            req.setMobile(mobile);
            req.setUserId(AccountManager.getInstance().getAccountStore().getUserId());
            req.setObject_type(objectType);
            req.setObject_id(objectId);
            String sign = req.getMobile() + "<FAVORITE_SIGN_SALT>";
            req.setSign(SignUtils.sign(sign));
            FunApplication.getInstance().getAppAction().cancelFavorite(req, handler);
        }
    }
    
    /**
     * 切换收藏状态
     * @param context 上下文
     * @param mediaType 节目类型
     * @param mediaId 节目id
     * @param mediaTitle 节目名称
     * @param stillUrl 封面图
     * @param callback 收藏回调
     */
    public void toggleFavorite(final Context context, final String mediaType, final String mediaId, final String mediaTitle, final String stillUrl, final FavoriteCallback callback) {
        // A null context returns before onStart, so the callback receives no call at all. Every
        // other path ends in onResult.
        if (context == null) {
            return;
        }
        
        if (callback != null) {
            callback.onStart();
        }
        
        if (CommonUtils.isLoggedIn(false)) {
            // 当前收藏状态：true 表示已收藏，操作为取消收藏
            final boolean currentlyFavorite = isFavorite(mediaId);
            String mobile = this.getUserPhone();
            String operatorFlag = currentlyFavorite ? "1" : "0";
            modifyFavorite(mobile, mediaType, mediaId, mediaTitle, stillUrl, operatorFlag,
                    new ActionCallbackListener<ModifyFavouriteResponse>() {
                        @Override
                        public void onSuccess(ModifyFavouriteResponse response) {
                            // Only "200" counts as success. Any other code is routed to onFailure,
                            // so the caller gets false and a failure toast.
                            if ("200".equals(response.getRetCode())) {
                                // API执行成功：更新本地缓存
                                if (currentlyFavorite) {
                                    // The local list changes only after the server confirms. For
                                    // example, cancelling ID "42" removes it here, and
                                    // isFavorite("42") then returns false.
                                    removeFavoriteLocally(mediaId);
                                } else {
                                    addFavoriteLocally(mediaId, mediaType, mediaTitle, stillUrl);
                                }
                                
                                if (callback != null) {
                                    callback.onResult(true);
                                }
                            } else {
                                // API返回非200，视为失败
                                onFailure(ExceptionHandle.ERROR.MESSAGE_ERROR, "");
                            }
                        }

                        @Override
                        public void onFailure(int errorEvent, String errorMsg) {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                            
                            // The toast text follows the attempted direction: a cancel-failed
                            // message when removing, a collect-failed message when adding.
                            String toastMsg = currentlyFavorite
                                    ? UiUtils.getStringRes(R.string.toast_tvprogram_cancel_collect_fail)
                                    : UiUtils.getStringRes(R.string.toast_tvprogram_collect_fail);
                            FunApplication.getInstance().postToast(toastMsg);
                        }
                    });
        } else {
            if (callback != null) {
                callback.onResult(false);
            }
            // When the user is not logged in, no request is sent: the callback gets false and the
            // login screen opens.
            BaseActivity.goToActivity(context, LoginActivity.class);
        }
    }
    
    /**
     * 播放/添加点播
     * 
     * @param context 上下文
     * @param type_flag 类型标志
     * @param vip 会员类型
     * @param objId 对象ID
     * @param name 名称
     * @param episode 剧集名
     * @param epName 剧集名称
     * @param poster 海报
     * @param still 封面图
     * @param action_template 操作模板
     * @param mediaIndex 剧集索引
     * @param mType 媒体类型
     * @param tvInfo TV信息
     */
    public void addVodToTv(final Context context, final int type_flag, final String vip, final String objId, final String name, final String episode, final String epName, String poster, String still, String action_template, final int mediaIndex, String mType, final TvInfoEntity tvInfo) {
        if (context == null) {
            return;
        }

        // A null tvInfo does nothing: no dialog, no request and no report.
        if (tvInfo != null) {
            // The shared field now points at this dialog. Whichever play response arrives next,
            // from this method or from playOnTv, closes the dialog that was opened last.
            progressDialog = new ProgramPlayDialog(context);
            progressDialog.setTitle(name + " " + episode);
            progressDialog.setPlayInfo(UiUtils.getStringRes(R.string.toast_handling), "");
            progressDialog.show();

            final UserSession session = AccountManager.getInstance().getAccountStore();
            AddVodReq req = new AddVodReq(CommonUtils.getVersionName(FunApplication.getInstance()));
            req.setUserId(session.getUserId());
            req.setNickName(session.getDisplayName());
            req.setMac(tvInfo.getMac());
            req.setObjId(objId);
            req.setPhone(session.getUserName());
            // A null or empty TV ID is sent as an empty string, and it is treated the same way
            // when the signature is built below.
            req.setTvId(TextUtils.isEmpty(tvInfo.getTvId()) ? "" : tvInfo.getTvId());
            req.setVideoName(name);
            req.setTitle("");
            req.setFrom(session.getUserName());
            req.setEpisode(episode);
            req.setDescription(epName);
            req.setTvName(tvInfo.getName());
            req.setStill(still);
            req.setPoster(poster);
            req.setActionTemplate(action_template);
            req.setMediaIdx(mediaIndex);
            req.setmType(mType);
            req.setCid(AccountManager.getInstance().getClientId());
            // The current time in milliseconds serves as the random value. Because it is part of
            // the signature, each request gets a different sign.
            req.setRandom(System.currentTimeMillis() + "");
            // The signature string concatenates user ID, MAC, TV ID, random value and the fixed
            // suffix. For example, user "u1", MAC "AA", an empty TV ID and random "12345" give
            // "u1AA12345" followed by the suffix.
            String signStr = req.getUserId() + tvInfo.getMac() + (TextUtils.isEmpty(tvInfo.getTvId()) ? "" : tvInfo.getTvId()) + req.getRandom() + "<VOD_SIGN_SALT>";
            req.setSign(SignUtils.sign(signStr));

            // vodType is 1 when vip is null or empty, and 2 for any non-empty vip value. It is
            // used only in the play report.
            int vodType = 1;
            if (!TextUtils.isEmpty(vip)) {
                vodType = 2;
            }
            ReportManager.getInstance().startTiming(ReportConstants.ACTION_PLAY);
            final int vod_type = vodType;
            FunApplication.getInstance().getAppAction().getMessageService().postVod(req).compose(AppActionImpl.<BaseMessageResponse<Void>>defaultSchedulers()).subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable error) {
                    // Clearing progressDialog after handling means only the first response to see
                    // a non-null dialog updates it, closes it and reports. A failure is reported
                    // with result code 2.
                    if (progressDialog != null) {
                        progressDialog.setPlayInfo(UiUtils.getStringRes(R.string.toast_tvprogram_vod_fail), "");
                        progressDialog.scheduleDismiss();
                        progressDialog = null;
                        ReportManager.getInstance().reportPlayDetail(tvInfo.getMac(), 1, vod_type, vip, type_flag, objId, epName, 2);
                    }
                }

                @Override
                public void onNext(BaseMessageResponse<Void> resp) {
                    if (progressDialog != null) {
                        String playInfo = UiUtils.getStringRes(R.string.toast_tvprogram_vod_fail);
                        String reportVod;
                        // The result code defaults to 2 (failure), with the generic failure text,
                        // and becomes 1 only when the response is OK.
                        int resultCode = 2;
                        if (resp.isOk()) {
                            String tvName = tvInfo.getName();
                            // If the TV has no name, a default name string is used, so the success
                            // text never ends with an empty name.
                            if (TextUtils.isEmpty(tvName)) {
                                tvName = UiUtils.getStringRes(R.string.fun_tv);
                            }
                            playInfo = UiUtils.getStringRes(R.string.tvprogram_vod_to) + tvName;
                            reportVod = UiUtils.getStringRes(R.string.tvprogram_to_play);
                            resultCode = 1;
                        } else {
                            reportVod = "";
                            // Return code "20200" switches the message to the unsupported-VOD
                            // text. Other non-OK codes keep the generic failure text, and the
                            // second line stays empty.
                            if ("20200".equalsIgnoreCase(resp.getRetCode())) {
                                playInfo = UiUtils.getStringRes(R.string.unsupport_vod);
                            }
                        }
                        ReportManager.getInstance().reportPlayDetail(tvInfo.getMac(), 1, vod_type, vip, type_flag, objId, epName, resultCode);
                        progressDialog.setPlayInfo(playInfo, reportVod);
                        progressDialog.scheduleDismiss();
                        progressDialog = null;
                    }
                }

                // Nothing happens on completion. All dialog and report handling is done in onNext
                // or onError.
                @Override
                public void onCompleted() {
                }
            });
        }
    }

    /**
     * 保存搜索记录
     * 
     * @param keyword 关键词
     */
    public synchronized void saveSearchRecord(String keyword) {
        // A null or empty keyword is ignored and nothing is written.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }

        try {
            DaoSession dao = DatabaseManager.getDaoSession();
            if (dao != null) {
                // No duplicate check is made, so saving the same keyword twice stores two rows.
                // deleteSearchRecord removes them all together.
                dao.getSearchRecordDao().insert(new SearchHistory(null, keyword));
            }
        } catch (Exception e) {
            // Database errors are printed and swallowed, so the caller cannot tell whether the
            // keyword was saved.
            e.printStackTrace();
        }
    }
    
    /**
     * 删除指定搜索记录
     * 
     * @param keyword 关键词
     */
    public synchronized void deleteSearchRecord(String keyword) {
        // The keyword is not checked here. It goes straight into an exact-match query.
        DaoSession dao = DatabaseManager.getDaoSession();
        if (dao != null) {
            // 按照关键词删除（去除掉所有相同关键词的记录）
            SearchRecordDao searchDao = dao.getSearchRecordDao();
            QueryBuilder<SearchHistory> builder = searchDao.queryBuilder();
            builder.where(SearchRecordDao.Properties.keyword.eq(keyword)); // 过滤条件
            // Deletes all rows whose keyword equals the argument, in one transaction, so
            // duplicates stored by saveSearchRecord disappear together.
            searchDao.deleteInTx(builder.list());
        }
    }
    
    /**
     * 清空搜索记录
     */
    public synchronized void clearSearchHistory() {
        DaoSession dao = DatabaseManager.getDaoSession();
        if (dao != null) {
            // Removes every search record row. The favorites list and response cache are not
            // affected.
            dao.getSearchRecordDao().deleteAll();
        }
    }

    /**
     * 获取搜索记录
     * 
     * @return List<SearchHistory> 搜索记录列表
     */
    public synchronized List<SearchHistory> getSearchRecords() {
        DaoSession dao = DatabaseManager.getDaoSession();
        // Returns null when no DAO session exists. Otherwise it returns all rows, with no ordering
        // specified in the query.
        return dao != null ? dao.getSearchRecordDao().queryBuilder().list() : null;
    }
    
    /**
     * 判断搜索记录是否存在
     * 
     * @param keyword 关键词
     * @return true 表示存在，false 表示不存在
     */
    public synchronized boolean hasSearchRecord(String keyword) {
        DaoSession dao = DatabaseManager.getDaoSession();
        if (dao != null) {
            QueryBuilder<SearchHistory> builder = dao.getSearchRecordDao().queryBuilder();
            builder.where(SearchRecordDao.Properties.keyword.eq(keyword)); // 过滤条件
            // True when at least one row matches the keyword exactly. The query is run twice, once
            // for the null check and once for the size.
            return builder.list() != null && builder.list().size() > 0;
        }
        return false;
    }
    
    /**
     * 获取搜索记录数量
     * 
     * @return 记录数量
     */
    public synchronized int getSearchRecordCount() {
        DaoSession dao = DatabaseManager.getDaoSession();
        if (dao != null) {
            QueryBuilder<SearchHistory> builder = dao.getSearchRecordDao().queryBuilder();
            // The count is obtained by loading every row and taking the list size, with 0 when no
            // session exists.
            return builder.list() != null ? builder.list().size() : 0;
        }
        return 0;
    }

    /**
     * 回到指定的tv进行播放
     * 
     * @param context 上下文
     * @param play_type 播放类型
     * @param topic_id 专辑id
     * @param media_type 节目类型
     * @param media_id 节目id
     * @param media_index 集索引
     * @param media_name 目标名称
     * @param episode 剧集
     * @param episode_id 剧集id
     * @param vip_type 会员类型
     * @param playStr 播放信息提示文本
     * @return true 已发送播放请求，false 未连接电视
     */
    public boolean playOnTv(Context context, int play_type, String topic_id, int media_type, String media_id, String media_index, String media_name, String episode, String episode_id, String vip_type, String playStr) {
        // When no TV is connected, the device list screen opens and the method returns false
        // without sending anything or touching the saved fields.
        if (CommonUtils.isTvConnected(true)) {
            progressDialog = new ProgramPlayDialog(context);
            progressDialog.setTitle(media_name + " " + episode);
            progressDialog.setPlayInfo(playStr, "");
            progressDialog.show();

            // Saved so onMessageReceived can report this play once the TV acknowledges it.
            this.playType = play_type;
            this.topicId = topic_id;
            this.mediaType = media_type;
            this.mediaId = media_id;
            this.episodeId = episode_id;

            // Removing and restarting the timer discards any earlier play timing that never
            // finished, so the measurement starts at this request.
            ReportManager.getInstance().removeTiming(ReportConstants.ACTION_PLAY);
            ReportManager.getInstance().startTiming(ReportConstants.ACTION_PLAY);

            RequestPlayingMedia obj = new RequestPlayingMedia(media_type, media_id, media_index, media_name, vip_type, episode_id, true);
            // The acknowledgement comes back asynchronously as a dispatcher message whose arg2 is
            // ID_PLAYING_ACK, and it is handled in onMessageReceived.
            MessageSender.getInstance().sendStruct(CommandCode.ID_PLAYING_SYN, obj, 1);
            return true;
        } else {
            BaseActivity.goToActivity(context, DeviceListActivity.class);
            return false;
        }
    }

    
    @Override
    public synchronized void onMessageReceived(Message msg) {
        // Only messages with what equal to 7 are handled. For those, arg2 holds the command code
        // that selects the branch below.
        if (msg != null && msg.what == 7) {
            if (msg.arg2 == CommandCode.ID_PLAYING_ACK) {
                ResponsePlayingMedia resp = (ResponsePlayingMedia) msg.obj;
                if (resp != null) {
                    int resultCode;
                    // Error code 1 shows a failure toast and reports result 2. Any other error
                    // code is reported as success, result 1.
                    if (resp.getErrorCode() == 1) {
                        FunApplication.getInstance().postToastResource(R.string.toast_tvprogram_open_video_fail);
                        resultCode = 2;
                    } else {
                        resultCode = 1;
                    }
                    // 转换为上报用的节目类型
                    int reportMediaType = mediaType;
                    // Maps the stored media type for the report: 0 becomes 1, 2 stays 2, and 1
                    // becomes 3. Any other value passes through unchanged, so a type of 5 is
                    // reported as 5.
                    if (reportMediaType == 0) {
                        reportMediaType = 1;
                    } else if (reportMediaType == 2) {
                        reportMediaType = 2;
                    } else if (reportMediaType == 1) {
                        reportMediaType = 3;
                    }
                    // Reports against the serial number of the connected device, using the fields
                    // saved by the latest playOnTv call.
                    ReportManager.getInstance().reportPlayDetail(DeviceInfo.getConnectSn(), 2, playType, topicId, reportMediaType, mediaId, episodeId, resultCode);
                }
                // The dialog is closed after every play acknowledgement, even one whose payload is
                // null.
                if (progressDialog != null) {
                    progressDialog.scheduleDismiss();
                    progressDialog = null;
                }
            } else if (CommandCode.ID_COMMON_ERROR_ACK == msg.arg2) {
                CommonErrorRes commonResp = (CommonErrorRes) msg.obj;
                // Reacts only to error code 100 for a playing command. Other common errors are
                // ignored, and in that case the dialog is closed at once instead of through a
                // scheduled dismissal.
                if (commonResp != null && 100 == commonResp.getErrorCode() && CommandCode.ID_PLAYING_SYN == commonResp.getMsgId()) {
                    FunApplication.getInstance().postToastResource(R.string.unsuuport_tv_video_play);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        }
    }
    
    /**
     * 收藏状态回调接口
     */
    public interface FavoriteCallback {
        /**
         * 收藏操作开始
         */
        void onStart();
        
        /**
         * 收藏操作结果
         * 
         * @param success 是否成功
         */
        void onResult(boolean success);
    }
    
    /**
     * 收藏列表获取回调接口
     */
    public interface FavoriteListCallback {
        /**
         * 收藏列表获取结果
         * 
         * @param success 是否成功
         */
        void onResult(boolean success);
    }
    
    /**
     * 刷新收藏列表
     * 刷新本地缓存并通过 CollectionChangeEvent 通知相关页面
     */
    public void refreshFavorites() {
        // The change event is posted whether or not the fetch succeeded. Its second argument
        // carries the fetch result to listeners.
        fetchFavorites(new FavoriteListCallback() {
            @Override
            public void onResult(boolean success) {
                // 发送事件通知收藏列表更新
                CollectionChangeEvent status = new CollectionChangeEvent(true, success);
                EventBus.getDefault().post(status);
            }
        });
    }
    
    /**
     * 清除收藏列表
     */
    public void clearFavorites() {
        // Clears only the local list, not the server-side favorites, and then tells listeners with
        // an event whose two flags are both false.
        favorites.clear();
        CollectionChangeEvent status = new CollectionChangeEvent(false, false);
        EventBus.getDefault().post(status);
    }
}
