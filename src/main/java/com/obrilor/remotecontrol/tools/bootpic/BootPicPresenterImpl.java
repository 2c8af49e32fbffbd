/*
 * Sends boot-picture and screensaver requests as multipart form bodies and routes each result to
 * the view's success or failure callbacks. Each public method copies the request object's fields
 * into a form body and starts an Rx request. Each resulting Subscription goes into one shared
 * CompositeSubscription, so unSubscribe can cancel every request still in flight. The two upload
 * paths also check that the file exists first. They run the request on the io scheduler, deliver
 * results on the main-thread scheduler, and report every outcome through ReportManager with the
 * file's md5.
 */
package com.obrilor.remotecontrol.tools.bootpic;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.BootPicPreviewReq;
import com.obrilor.remotecontrol.api.request.ClearPicReq;
import com.obrilor.remotecontrol.api.request.FileUploadReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.PreviewPic;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProvider;
import com.obrilor.remotecontrol.util.CryptoUtils;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.google.common.base.Preconditions;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 开机画面设置presenter
 */
public class BootPicPresenterImpl implements PicPreviewContract.Presenter {
    private static final String TAG = "q";
    /**
     * Set once in the constructor and never null afterwards; every callback in this class calls
     * into it, including callbacks that arrive after the request finishes.
     */
    private PicPreviewContract.View view;
    /**
     * Only the two upload methods use this provider; the preview and clear requests pass a
     * BaseSubscriber to getAppAction helpers instead.
     */
    @NonNull
    private final SchedulerProvider schedulerProvider;
    /**
     * Collects every request subscription made by this presenter; unSubscribe empties it while
     * leaving it usable for later requests.
     */
    @NonNull
    private CompositeSubscription subscriptions;

    /**
     * Preconditions.checkNotNull throws NullPointerException with the given message, so a null
     * view or scheduler provider fails here rather than inside a later callback.
     */
    public BootPicPresenterImpl(@NonNull PicPreviewContract.View view, @NonNull SchedulerProvider schedulerProvider) {
        this.view = Preconditions.checkNotNull(view, "View cannot be null!");
        this.schedulerProvider = Preconditions.checkNotNull(schedulerProvider, "schedulerProvider cannot be null");
        this.subscriptions = new CompositeSubscription();
    }


    /**
     * Does no work when attached; requests start only through the explicit methods below.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void fetchPreview(BootPicPreviewReq bootPicPreviewReq) {
        // Copies the request fields verbatim; the sign value is taken as supplied and is not
        // computed here. Unlike the upload bodies, this form includes a phone part.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("plat_type", bootPicPreviewReq.getPlat_type())
                .addFormDataPart("version", bootPicPreviewReq.getVersion())
                .addFormDataPart("sid", bootPicPreviewReq.getSid())
                .addFormDataPart("userId", bootPicPreviewReq.getUserId())
                .addFormDataPart("phone",bootPicPreviewReq.getPhone())
                .addFormDataPart("random", bootPicPreviewReq.getRandom())
                .addFormDataPart("mac", bootPicPreviewReq.getMac())
                .addFormDataPart("tvId", bootPicPreviewReq.getTvId())
                .addFormDataPart("sign", bootPicPreviewReq.getSign());
        // The helper takes the finished body and a callback and returns a Subscription; the
        // outcome arrives only through the three overrides below.
        Subscription subscription = FunApplication.getInstance().getAppAction().getPreviewPic(builder.build(),
                new BaseSubscriber<BaseMessageResponse<PreviewPic>>() {
                    @Override
                    public void onCompleted() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        view.hideProgress();
                        view.onPreviewFail("-1", "\u83b7\u53d6\u9884\u89c8\u56fe\u5931\u8d25");
                    }

                    @Override
                    public void onNext(BaseMessageResponse<PreviewPic> messageResponse) {
                        view.hideProgress();
                        // A null response is treated the same as a request error: code "-1" with
                        // the same fixed message.
                        if (messageResponse == null) {
                            view.onPreviewFail("-1", "\u83b7\u53d6\u9884\u89c8\u56fe\u5931\u8d25");
                            return;
                        }
                        // On success only the data payload reaches the view; otherwise the
                        // server's own retCode and retMsg are passed through unchanged.
                        if (messageResponse.isOk()) {
                            view.onPreviewLoaded(messageResponse.getData());
                        } else {
                            view.onPreviewFail(messageResponse.getRetCode(), messageResponse.getRetMsg());
                        }
                    }
                });
        // Registering the subscription lets unSubscribe cancel the request before its callbacks
        // reach the view.
        subscriptions.add(subscription);
    }

    @Override
    public void uploadBootPic(@NonNull FileUploadReq fileUploadReq) {
        // Checks the file before any request is built. A missing file fails with code "-1",
        // reports state 3 and never shows progress.
        File file = new File(fileUploadReq.getFilePath());
        if(!file.exists()){
            view.onUploadFail("-1","\u6587\u4ef6\u4e0d\u5b58\u5728");
            reportPicUploadResult(1,3,"\u6587\u4ef6\u4e0d\u5b58\u5728",fileUploadReq.getFilePath());
            return;
        }
        // Progress is shown only after the file check passes; onCompleted, onError and onNext each
        // hide it again.
        view.showProgress();
        // The image goes in part "img" under the file's own name, always declared as image/jpg
        // whatever the file's real type.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("plat_type", fileUploadReq.getPlat_type())
                .addFormDataPart("version", fileUploadReq.getVersion())
                .addFormDataPart("sid", fileUploadReq.getSid())
                .addFormDataPart("userId", fileUploadReq.getUserId())
                .addFormDataPart("random", fileUploadReq.getRandom())
                .addFormDataPart("mac", fileUploadReq.getMac())
                .addFormDataPart("tvId", fileUploadReq.getTvId())
                .addFormDataPart("sign", fileUploadReq.getSign())
                .addFormDataPart("img", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
        // subscribeOn(io) runs the upload off the main thread, and observeOn(mainThread) makes
        // every view call below happen on the main scheduler.
        Subscription subscription = FunApplication.getInstance().getAppAction().getMessageService().uploadPic(builder.build())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new Subscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onCompleted() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        view.onUploadFail("-2", "\u5f00\u673a\u56fe\u4e0a\u4f20\u5931\u8d25");
                        reportPicUploadResult(1,3,e.getMessage(),fileUploadReq.getFilePath());
                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> baseMessageResponse) {
                        view.hideProgress();
                        // Unlike the preview and clear handlers, this handler has no null check
                        // before calling isOk.
                        if (baseMessageResponse.isOk()) {
                            view.onBootPicUpdated();
                        } else {
                            view.onUploadFail(baseMessageResponse.getRetCode(), baseMessageResponse.getRetMsg());
                        }
                        // Reports state 1 with an empty description on success. Otherwise it
                        // reports state 3 with retMsg, or a fixed fallback text when retMsg is
                        // null. For example, isOk false with retMsg null gives state 3 and the
                        // fallback.
                        reportPicUploadResult(1,baseMessageResponse.isOk() ? 1 : 3,baseMessageResponse.isOk() ? "" : (baseMessageResponse.getRetMsg() == null? "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25":baseMessageResponse.getRetMsg()),fileUploadReq.getFilePath());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void clearBootPic(ClearPicReq clearPicReq) {
        // Uses the same fields as the preview form, including phone; no file is attached.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("plat_type", clearPicReq.getPlat_type())
                .addFormDataPart("version", clearPicReq.getVersion())
                .addFormDataPart("sid", clearPicReq.getSid())
                .addFormDataPart("userId", clearPicReq.getUserId())
                .addFormDataPart("phone",clearPicReq.getPhone())
                .addFormDataPart("random", clearPicReq.getRandom())
                .addFormDataPart("mac", clearPicReq.getMac())
                .addFormDataPart("tvId", clearPicReq.getTvId())
                .addFormDataPart("sign", clearPicReq.getSign());
        // The result flows through the same BaseSubscriber pattern as fetchPreview.
        Subscription subscription = FunApplication.getInstance().getAppAction().clearBootPic(builder.build(),
                new BaseSubscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onCompleted() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        view.hideProgress();
                        view.onClearFail("-1", "\u5f00\u673a\u753b\u9762\u6e05\u9664\u5931\u8d25");
                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> baseMessageResponse) {
                        view.hideProgress();
                        // A null response is handled the same way as onError, with code "-1".
                        if (baseMessageResponse == null) {
                            view.onClearFail("-1", "\u5f00\u673a\u753b\u9762\u6e05\u9664\u5931\u8d25");
                            return;
                        }
                        if (baseMessageResponse.isOk()) {
                            view.onClearSuccess();
                        } else {
                            view.onClearFail(baseMessageResponse.getRetCode(), baseMessageResponse.getRetMsg());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Follows the same steps as uploadBootPic, but adds a validPeriod part and uses the
     * screensaver callbacks and report.
     */
    @Override
    public void uploadScreenSaver(FileUploadReq fileUploadReq) {
        File file = new File(fileUploadReq.getFilePath());
        if(!file.exists()){
            // A missing file reports state 3 with the supplied validPeriod, so the report's
            // sub_type still reflects the requested period.
            view.onUpdateFail("-1","\u6587\u4ef6\u4e0d\u5b58\u5728");
            reportScreenSaverResult(fileUploadReq.getValidPeriod(),3,"\u6587\u4ef6\u4e0d\u5b58\u5728",fileUploadReq.getFilePath());
            return;
        }
        view.showProgress();
        // validPeriod is sent as its decimal string; for example, 86400 becomes "86400".
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("plat_type", fileUploadReq.getPlat_type())
                .addFormDataPart("version", fileUploadReq.getVersion())
                .addFormDataPart("sid", fileUploadReq.getSid())
                .addFormDataPart("userId", fileUploadReq.getUserId())
                .addFormDataPart("random", fileUploadReq.getRandom())
                .addFormDataPart("mac", fileUploadReq.getMac())
                .addFormDataPart("tvId", fileUploadReq.getTvId())
                .addFormDataPart("sign", fileUploadReq.getSign())
                .addFormDataPart("validPeriod", String.valueOf(fileUploadReq.getValidPeriod()))
                .addFormDataPart("img", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
        Subscription subscription = FunApplication.getInstance().getAppAction().getMessageService().uploadScreenSaver(builder.build())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new Subscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onCompleted() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        // Uses code "-2" for a failed request, matching the boot-picture upload.
                        view.onUpdateFail("-2", "\u7535\u89c6\u5c4f\u4fdd\u4e0a\u4f20\u5931\u8d25");
                        reportScreenSaverResult(fileUploadReq.getValidPeriod(),3,e.getMessage(),fileUploadReq.getFilePath());

                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> baseMessageResponse) {
                        view.hideProgress();
                        if (baseMessageResponse.isOk()) {
                            view.onScreenSaverUpdated();
                        } else {
                            view.onUpdateFail(baseMessageResponse.getRetCode(), baseMessageResponse.getRetMsg());
                        }
                        // Builds state and description the same way as the boot-picture report,
                        // but with the screensaver fallback text when retMsg is null.
                        reportScreenSaverResult(fileUploadReq.getValidPeriod(),baseMessageResponse.isOk()?1:3,baseMessageResponse.isOk() ? "" : (baseMessageResponse.getRetMsg() == null? "\u7535\u89c6\u5c4f\u4fdd\u4e0a\u4f20\u5931\u8d25":baseMessageResponse.getRetMsg()),fileUploadReq.getFilePath());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        // clear() unsubscribes every pending request and empties the composite without closing it,
        // so the presenter can start new requests afterwards.
        subscriptions.clear();
    }

    /**
     * 上报开机图相关结果
     * @param state：1成功,3失败；为2时不计算文件md5
     */
    private void reportPicUploadResult(int operId,int state,String desc,String filePath){
        // Every caller in this class passes state 1 or 3, so the md5 of the file is always
        // computed here, even when the file was found missing.
        String md5 = state == 2 ? "" : CryptoUtils.md5File(new File(filePath));
        // operId is always 1 from the callers shown. The user id is read from AppPrefs at report
        // time, not when the upload started.
        ReportManager.getInstance().reportBootScreen(AppPrefs.getUin(),operId,md5,state,desc);
    }

    /**
     * 上报电视屏保
     * @param validPeriod 604800 --- sub_type 2, 1209600 --- sub_type 3, 其余 --- sub_type 1
     * state--- 1成功3失败；为2时不计算文件md5
     */
    private void reportScreenSaverResult(long validPeriod, int state,String desc,String filePath){
        String md5 = state == 2 ? "" : CryptoUtils.md5File(new File(filePath));
        // Defaults to 1 for any period that matches neither constant. For example, a period equal
        // to TIME_TWO_WEEK fails the first comparison and sets sub_type 3.
        int sub_type = 1;
        if(validPeriod == PicPreviewActivity.TIME_ONE_WEEK){
            sub_type = 2;
        }else if(validPeriod == PicPreviewActivity.TIME_TWO_WEEK){
            sub_type = 3;
        }
        // The report uses the same uin source and the same state and description values as the
        // boot-picture report.
        ReportManager.getInstance().reportScreensaver(AppPrefs.getUin(),sub_type,md5,state,desc);
    }
}
