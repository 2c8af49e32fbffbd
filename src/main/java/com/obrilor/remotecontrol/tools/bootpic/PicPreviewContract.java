/*
 * Defines the two sides of the boot and screen-saver picture screen. A Presenter takes preview,
 * upload and clear requests and is subscribed and unsubscribed through Subscribable, while a View
 * receives progress toggles and success or failure callbacks.
 */
package com.obrilor.remotecontrol.tools.bootpic;

import com.obrilor.remotecontrol.api.request.BootPicPreviewReq;
import com.obrilor.remotecontrol.api.request.ClearPicReq;
import com.obrilor.remotecontrol.api.request.FileUploadReq;
import com.obrilor.remotecontrol.api.response.PreviewPic;
import com.obrilor.remotecontrol.base.Subscribable;
import com.obrilor.remotecontrol.base.ResultCallback;

public interface PicPreviewContract {
    /**
     * Each request method takes an already signed request; results come back through View
     * callbacks.
     */
    interface Presenter extends Subscribable {
        void uploadScreenSaver(FileUploadReq uploadReq);

        void clearBootPic(ClearPicReq params);

        void fetchPreview(BootPicPreviewReq previewReq);

        void uploadBootPic(FileUploadReq uploadReq);

    }

    /**
     * Failure callbacks carry a code and a message; PicPreviewActivity shows the message as a
     * toast.
     */
    interface View extends ResultCallback<Presenter> {

        void onPreviewFail(String code, String message);

        void onBootPicUpdated();

        /**
         * resp may be null or have an empty image; the activity treats both as no current picture.
         */
        void onPreviewLoaded(PreviewPic resp);

        void onUploadFail(String code, String message);

        void hideProgress();

        void showProgress();

        void onClearFail(String code, String message);

        void onScreenSaverUpdated();

        void onClearSuccess();

        void onUpdateFail(String code, String message);
    }
}
