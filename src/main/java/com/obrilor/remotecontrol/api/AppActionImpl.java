/*
 * Wraps the app's HTTP endpoints so callers get results either through an ActionCallbackListener
 * or through an RxJava Subscriber. Callback methods build a Retrofit Call, hand it to enqueue(),
 * and usually return the Call so the caller can cancel it. Rx methods subscribe on
 * Schedulers.io(), deliver on the Android main thread, and return the Subscription when they
 * expose one. Program, message and account services are built lazily, cached in volatile fields
 * and shared across calls until switchNetwork() clears them. Market, config and file services are
 * built fresh on every call.
 */
package com.obrilor.remotecontrol.api;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obrilor.remotecontrol.api.request.AddFavoriteReq;
import com.obrilor.remotecontrol.api.request.BindPhoneReq;
import com.obrilor.remotecontrol.api.request.CancelFavoriteReq;
import com.obrilor.remotecontrol.api.request.DeleteAllFavoriteReq;
import com.obrilor.remotecontrol.api.request.GetFavoriteListReq;
import com.obrilor.remotecontrol.api.request.GetUserInfoReq;
import com.obrilor.remotecontrol.api.request.GetVerifyCodeReq;
import com.obrilor.remotecontrol.api.request.ProgramBlockListReq;
import com.obrilor.remotecontrol.api.request.ProgramBlockReq;
import com.obrilor.remotecontrol.api.request.ProgramHotSearchReq;
import com.obrilor.remotecontrol.api.request.ProgramMediaReq;
import com.obrilor.remotecontrol.api.request.ProgramSearchReq;
import com.obrilor.remotecontrol.api.request.ProgramSpecialReq;
import com.obrilor.remotecontrol.api.request.SplashReq;
import com.obrilor.remotecontrol.api.request.UpdateReq;
import com.obrilor.remotecontrol.api.request.UserFeedbackReq;
import com.obrilor.remotecontrol.api.request.VideoDetailReq;
import com.obrilor.remotecontrol.api.request.VideoRelateReq;
import com.obrilor.remotecontrol.api.response.AccountBaseResponse;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.BaseResponseInfo;
import com.obrilor.remotecontrol.api.response.GetFavoriteListResponse;
import com.obrilor.remotecontrol.api.response.ModifyFavouriteResponse;
import com.obrilor.remotecontrol.api.response.PreviewPic;
import com.obrilor.remotecontrol.api.response.ProgramBlockListByIdResponse;
import com.obrilor.remotecontrol.api.response.ProgramBlockListByUrlResponse;
import com.obrilor.remotecontrol.api.response.ProgramBlockResponse;
import com.obrilor.remotecontrol.api.response.ProgramSpecialResponse;
import com.obrilor.remotecontrol.api.response.SplashResponse;
import com.obrilor.remotecontrol.api.response.TVEpisodeResponse;
import com.obrilor.remotecontrol.api.response.TVHotSearchResponse;
import com.obrilor.remotecontrol.api.response.TVMediaPageResponse;
import com.obrilor.remotecontrol.api.response.TVRelativeMediaResponse;
import com.obrilor.remotecontrol.api.response.TVSearchResponse;
import com.obrilor.remotecontrol.api.response.UpdateResponse;
import com.obrilor.remotecontrol.api.response.UserFeedbackResponse;
import com.obrilor.remotecontrol.api.service.AccountService;
import com.obrilor.remotecontrol.api.service.ConfigService;
import com.obrilor.remotecontrol.api.service.FileService;
import com.obrilor.remotecontrol.api.service.MarketService;
import com.obrilor.remotecontrol.api.service.MessageService;
import com.obrilor.remotecontrol.api.service.ProgramService;
import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import com.obrilor.remotecontrol.model.TvBindEntity;
import com.obrilor.remotecontrol.model.UserUpdateInfo;
import com.obrilor.remotecontrol.model.VideoDetail;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 操作执行的实现类
 */
public class  AppActionImpl implements AppAction {

    /**
     * Cached Retrofit services, one per backend. Null means the next getter builds a new one from
     * the current AddressConst URL. They are volatile so a rebuild done under a lock is seen by
     * threads that read the field without locking.
     */
    private volatile ProgramService programService;
    private volatile MessageService messageService;
    private volatile AccountService accountService;

    /**
     * Each service has its own lock, so building one service never waits on another being built or
     * reset.
     */
    private final Object programLock = new Object();
    private final Object messageLock = new Object();
    private final Object accountLock = new Object();

    /**
     * Only getProgramService() uses this, to build the cached adapter.
     */
    private final Context mContext;

    public AppActionImpl(Context context) {
        this.mContext = context;
    }

    /**
     * This is a raw-typed transformer, so callers must cast its result. It calls subscribeOn and
     * unsubscribeOn with Schedulers.io(), then observeOn with AndroidSchedulers.mainThread(). That
     * is the same scheduler set as defaultSchedulers, but in a different call order.
     */
    private Observable.Transformer schedulersTransformer() {
        return new Observable.Transformer() {
            @Override
            public Object call(Object observable) {
                return ((Observable) observable).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Both observeOn and subscribeOn get Schedulers.io(). Unlike defaultSchedulers, no step here
     * hands over to AndroidSchedulers.mainThread().
     */
    public static <T> Observable.Transformer<T, T> all_io() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
            }
        };
    }

    /**
     * The account requests use this chain: observeOn with AndroidSchedulers.mainThread(), then
     * unsubscribeOn and subscribeOn with Schedulers.io().
     */
    public static <T> Observable.Transformer<T, T> defaultSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io());
            }
        };
    }

    /**
     * Runs the Call asynchronously and folds every outcome into the listener's two methods. A 2xx
     * response goes to onSuccess with its body. A missing response reports EMPTY_MESSAGE_ERROR
     * (1006). Any other status reports its raw HTTP code. Transport and parse failures go through
     * ExceptionHandle.handleException. A null listener is allowed; the request still runs and its
     * result is dropped. The bound on T limits this helper to BaseResponseInfo replies.
     */
    private <T extends BaseResponseInfo> void enqueue(Call<T> call, final ActionCallbackListener<T> listener) {
        // Fails before enqueue, so a service method that returns null surfaces here rather than
        // leaving the listener silently never called.
        if (call == null) {
            throw new NullPointerException("enqueue method call is null");
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {

                // isSuccessful() means a status from 200 to 299. The body is passed on as-is, so
                // it may be null, for example on a 204.
                if (null != response && response.isSuccessful()) {
                    if (null != listener) {
                        listener.onSuccess(response.body());
                    }
                } else {
                    if (response == null) {
                        if (null != listener) {
                            listener.onFailure(ExceptionHandle.ERROR.EMPTY_MESSAGE_ERROR, "response is null");
                        }
                    } else {
                        if (null != listener) {
                            // Statuses reach the listener unchanged. A 404 gives onFailure(404,
                            // "error code is:404"). ExceptionHandle's own codes start at 1000, so
                            // the two kinds of code don't overlap.
                            listener.onFailure(response.code(), "error code is:" + String.valueOf(response.code()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (null != listener) {
                    // If the caller cancels the returned Call, Retrofit reports it here, so the
                    // listener still gets exactly one callback.
                    ExceptionHandle.ResponseThrowable err = ExceptionHandle.handleException(t);
                    listener.onFailure(err.code, err.message);
                }
            }


        });
    }

    /**
     * 资源操作事件
     */


    /**
     * 获得搜索信息
     */
    @Override
    public Call getSearchInfos(final ProgramSearchReq request, final ActionCallbackListener<TVSearchResponse> callbackListener) {
        // The request object becomes a query map. A null request throws here before anything is
        // sent. The following ProgramService methods follow this same shape, differing only in
        // endpoint and response type.
        Map<String, String> map = request.toMap();
        Call<TVSearchResponse> call = getProgramService().getSearchInfos(map);
        enqueue(call, callbackListener);
        return call;
    }

    /**
     * 获得搜索热点信息
     */
    @Override
    public Call getHotSearchInfos(ProgramHotSearchReq request, ActionCallbackListener<TVHotSearchResponse> callback) {
        Map<String, String> map = request.toMap();
        Call<TVHotSearchResponse> call = getProgramService().getHotSearchInfos(map);
        enqueue(call, callback);
        return call;
    }

    /**
     * 获得专刊信息
     */
    @Override
    public Call getSpecialInfos(final ProgramSpecialReq request, final ActionCallbackListener<ProgramSpecialResponse> callbackListener) {
        Map<String, String> map = request.toMap();
        Call<ProgramSpecialResponse> call = getProgramService().getSpecialInfo(map);
        enqueue(call, callbackListener);
        return call;
    }

    /**
     * 获得相关推荐信息
     */
    @Override
    public Call getRelativeMediaInfos(ProgramMediaReq request, final ActionCallbackListener<TVRelativeMediaResponse> callbackListener) {
        Map<String, String> map = request.toMap();
        Call<TVRelativeMediaResponse> call = getProgramService().getRelativeInfo(map);
        enqueue(call, callbackListener);
        return call;
    }

    /**
     * Uses the same ProgramMediaReq as the related-media and episode calls; only the endpoint
     * differs.
     */
    @Override
    public Call getMediaPageInfos(ProgramMediaReq request, final ActionCallbackListener<TVMediaPageResponse> callbackListener) {
        Map<String, String> map = request.toMap();
        Call<TVMediaPageResponse> call = getProgramService().getMediaPageInfo(map);
        enqueue(call, callbackListener);
        return call;
    }

    @Override
    public Call getMediaEpisodeInfos(ProgramMediaReq request, final ActionCallbackListener<TVEpisodeResponse> callbackListener) {
        Map<String, String> map = request.toMap();
        Call<TVEpisodeResponse> call = getProgramService().getEpisodeInfo(map);
        enqueue(call, callbackListener);
        return call;
    }

    /**
     * 获取应用市场的下载服务信息
     */
    public MarketService getMarketService() {
        // A new Retrofit service is created and the market URL is read on every call, so
        // switchNetwork() has nothing to reset here.
        return RetrofitFactory.getRxAdapter(AddressConst.getAppMarketUrl())
                .create(MarketService.class);
    }

    @Override
    public void checkUpdate(String app_module, String version, ActionCallbackListener<UpdateResponse> listener) {
        // Uses a fixed host instead of AddressConst and returns nothing, so this update check
        // can't be cancelled by the caller.
        Call<UpdateResponse> call = RetrofitFactory
                .getAdapter("http://ota.remote-service.example/")
                .create(ConfigService.class)
                .checkUpdate(app_module, version);
        enqueue(call, listener);
    }

    public void checkUpdate(UpdateReq req, Subscriber subscriber) {
        // The resulting Subscription isn't returned, so the passed Subscriber is the caller's only
        // handle on this request.
        RetrofitFactory.getRxAdapter("http://ota.remote-service.example/")
                .create(ConfigService.class)
                .checkUpdateNew(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 发送意见反馈
     */
    @Override
    public void sendFeedback(UserFeedbackReq req, ActionCallbackListener<UserFeedbackResponse> callback) {
        // Builds its own AccountService on a fixed host rather than using getAccountService(), so
        // the cached account service and switchNetwork() don't affect feedback.
        Call<UserFeedbackResponse> call = RetrofitFactory
                .getAdapter("http://jo.remote-service.example/")
                .create(AccountService.class)
                .sendFeedback(req.toMap());
        enqueue(call, callback);
    }

    /**
     * 网络发生切换
     */
    public void switchNetwork() {
        // Each field is cleared under its own lock, so a getter that is building a service at that
        // moment finishes first and its result is then discarded. Calls already in flight keep
        // using the old instance. The next getter call rebuilds from the current URLs.
        synchronized (programLock) {
            programService = null;
        }
        synchronized (messageLock) {
            messageService = null;
        }
        synchronized (accountLock) {
            accountService = null;
        }
    }


    public ProgramService getProgramService() {
        // Double-checked locking. The volatile field is read once into a local, and the lock is
        // taken only when it is null. The second read inside the lock stops two threads that both
        // saw null from each building a service.
        ProgramService service = programService;
        if (service == null) {
            synchronized (programLock) {
                service = programService;
                if (service == null) {
                    // Unlike the message and account services, this one uses the cached adapter,
                    // which needs the Context.
                    service = RetrofitFactory.getRxCachedAdapter(AddressConst.getMapiURL(), mContext).create(ProgramService.class);
                    programService = service;
                }
            }
        }
        return service;

    }

    /**
     * 消息中心的请求
     */
    public MessageService getMessageService() {
        MessageService service = messageService;
        if (service == null) {
            synchronized (messageLock) {
                service = messageService;
                if (service == null) {
                    service = RetrofitFactory.getRxAdapter(AddressConst.getMessageSystemURL()).create(MessageService.class);
                    messageService = service;
                }
            }
        }
        return service;
    }


    /**
     * 获得账号系统的请求
     */
    public AccountService getAccountService() {
        AccountService service = accountService;
        if (service == null) {
            synchronized (accountLock) {
                service = accountService;
                if (service == null) {
                    service = RetrofitFactory.getRxAdapter(AddressConst.getAccountURL()).create(AccountService.class);
                    accountService = service;
                }
            }
        }
        return service;
    }


    /**
     * 获取节目单列表
     *
     * @param request 请求
     * @param callback 回调
     */
    @Override
    public Call getProgramBlockInfos(ProgramBlockReq request, final ActionCallbackListener<ProgramBlockResponse> callback) {
        Map<String, String> map = request.toMap();
        Call<ProgramBlockResponse> call = getProgramService().getProgramBlockInfos(map);
        enqueue(call, callback);
        return call;
    }

    /**
     * 根据节目单获取列表
     *
     * @param request 请求
     * @param callback 回调
     */
    @Override
    public Call getProgramBlockItemInfosById(ProgramBlockListReq request, final ActionCallbackListener<ProgramBlockListByIdResponse> callback) {
        Map<String, String> map = request.toMap();
        Call<ProgramBlockListByIdResponse> call = getProgramService().getProgramBlockItemInfosById(map);
        enqueue(call, callback);
        return call;
    }

    /**
     * 根据URL获取节目单列表
     *
     * @param url url
     * @param callback 回调
     */
    @Override
    public Call getProgramBlockItemInfosByUrl(String url, final ActionCallbackListener<ProgramBlockListByUrlResponse> callback) {
        // The url is handed straight to the service instead of a request map.
        Call<ProgramBlockListByUrlResponse> call = getProgramService().getProgramBlockItemInfosByUrl(url);
        enqueue(call, callback);
        return call;
    }

    /**
     * 下载图片文件
     */
    @Override
    public void downloadImage(String url, final ActionCallbackListener<ResponseBody> listener) {
        // A no-log adapter is built on every call, and no Call is returned. The listener gets the
        // raw ResponseBody, which under OkHttp's rules it must read or close.
        RetrofitFactory.getNoLogAdapter("http://sss/")
                .create(FileService.class)
                .getImage(url)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // This repeats enqueue()'s mapping because ResponseBody isn't a
                        // BaseResponseInfo, so enqueue()'s type bound rejects it.
                        if (null != response && response.isSuccessful()) {
                            if (null != listener) {
                                listener.onSuccess(response.body());
                            }
                        } else {
                            if (response == null) {
                                if (null != listener) {
                                    listener.onFailure(ExceptionHandle.ERROR.EMPTY_MESSAGE_ERROR, "response is null");
                                }
                            } else {
                                if (null != listener) {
                                    listener.onFailure(response.code(), "error code is:" + String.valueOf(response.code()));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (null != listener) {

                            ExceptionHandle.ResponseThrowable err = ExceptionHandle.handleException(t);
                            listener.onFailure(err.code, err.message);
                        }
                    }
                });
    }

    @Override
    public void addFavorite(AddFavoriteReq request, ActionCallbackListener<ModifyFavouriteResponse> callbackListener) {
        Map<String, String> map = request.toMap();
        // Favorite operations go through the cached message service and return no Call, so they
        // can't be cancelled.
        Call<ModifyFavouriteResponse> call = getMessageService().addFavorite(map);
        enqueue(call, callbackListener);
    }

    @Override
    public void getFavoriteList(GetFavoriteListReq request, ActionCallbackListener<GetFavoriteListResponse> callbackListener) {
        Map<String, String> map = request.toMap();
        Call<GetFavoriteListResponse> call = getMessageService().getFavoriteList(map);
        enqueue(call, callbackListener);
    }

    @Override
    public void cancelFavorite(CancelFavoriteReq request, ActionCallbackListener<ModifyFavouriteResponse> callbackListener) {
        Map<String, String> map = request.toMap();
        Call<ModifyFavouriteResponse> call = getMessageService().cancelFavorite(map);
        enqueue(call, callbackListener);
    }

    @Override
    public void deleteAllFavorite(DeleteAllFavoriteReq request, ActionCallbackListener<ModifyFavouriteResponse> callbackListener) {
        Map<String, String> map = request.toMap();
        // Clearing all favorites maps to the service's cancelAllFavorite endpoint.
        Call<ModifyFavouriteResponse> call = getMessageService().cancelAllFavorite(map);
        enqueue(call, callbackListener);
    }

    public Subscription getPreviewPic(RequestBody requestBody, Subscriber<BaseMessageResponse<PreviewPic>> subscriber) {
        // Unlike getVideoDetail, no unsubscribeOn is set, so unsubscribing runs on the thread that
        // calls unsubscribe(). The returned Subscription lets the caller stop the request.
        return getMessageService().getPreviewPic(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public Subscription clearBootPic(RequestBody requestBody, Subscriber<BaseMessageResponse<Void>> subscriber) {
        return getMessageService().clearBootPic(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void getSplashPic(@Nullable SplashReq req, ActionCallbackListener<SplashResponse> callback) {
        // A null req is passed to the service unchanged, as the @Nullable parameter allows.
        retrofit2.Call<SplashResponse> call = RetrofitFactory.getAdapter(AddressConst.getSplashURL())
                .create(ConfigService.class)
                .getSplashPic(req);

        enqueue(call, callback);
    }

    public Subscription getVideoDetail(VideoDetailReq req, BaseSubscriber<BaseMessageResponse<VideoDetail>> observer) {
        // unsubscribeOn keeps teardown of the network work on an io thread even when unsubscribe()
        // is called from the main thread.
        return getProgramService().getVideoPlayInfo(req.toMap())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public Subscription getVideoRelate(VideoRelateReq req, BaseSubscriber<BaseMessageResponse<List<ProgramBlockItemInfo>>> observer) {
        return getProgramService().getVideoRelate(req.toMap())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public Subscription getVerifyCode(GetVerifyCodeReq request, Subscriber<AccountBaseResponse> subscriber) {
        // Account requests all use defaultSchedulers(), so the subscriber is called on the main
        // thread while the request runs on io.
        return getAccountService().getVerifyCode(request.toMap())
                .compose(AppActionImpl.defaultSchedulers())
                .subscribe(subscriber);
    }

    public Subscription tvBind(BindPhoneReq request, Subscriber<BaseMessageResponse<TvBindEntity>> subscriber) {
        return getAccountService().tvBind(request.toMap())
                .compose(AppActionImpl.defaultSchedulers())
                .subscribe(subscriber);
    }

    public Subscription getUserInfo(GetUserInfoReq req, Subscriber<BaseMessageResponse<UserUpdateInfo>> subscriber) {
        return getAccountService().getUserInfo(req.toMap())
                .compose(AppActionImpl.defaultSchedulers())
                .subscribe(subscriber);
    }

}
