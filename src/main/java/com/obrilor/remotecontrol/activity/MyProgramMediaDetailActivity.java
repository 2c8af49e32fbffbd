/*
 * Specialises the program media detail screen for an item the user has saved. When the media-page
 * request returns retCode "404", a confirm dialog tells the user the program is gone. After that
 * the screen either hands the case back to the caller or removes the saved record itself. Whether
 * the screen was opened for a result is read from the FOR_RESULT extra in onCreate. Any other
 * non-null reply goes to the parent's callback unchanged.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.ProgramMediaReq;
import com.obrilor.remotecontrol.api.response.ModifyFavouriteResponse;
import com.obrilor.remotecontrol.api.response.TVMediaPageResponse;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.program.PlayManager;
import com.obrilor.remotecontrol.view.ConfirmDialog;
import com.obrilor.remotecontrol.view.LoadingDialog;

public class MyProgramMediaDetailActivity extends ProgramMediaDetailActivity {
    /**
     * Result code sent to the caller when the program is gone and the screen was opened with
     * FOR_RESULT true.
     */
    public static final int RESULT_NONEMEDIA = 10001;
    public static final String FOR_RESULT = "for_result";
    private boolean mIsForResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is read before super.onCreate, so it is already set if the parent's setup
        // starts the media request.
        Intent intent = getIntent();
        if (intent != null) {
            mIsForResult = intent.getBooleanExtra(FOR_RESULT, false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void requestMediaPage(ProgramMediaReq request) {
        // Swaps in RequestCallback so the 404 case is handled here. The call is registered under
        // the callback class's simple name.
        RequestCallback callback = new RequestCallback();
        addCall(callback.getClass().getSimpleName(), appAction.getMediaPageInfos(request, callback));
    }

    public class RequestCallback extends MediaPageCallback {

        @Override
        public void onSuccess(Object data) {
            // A null reply is dropped without reaching the parent callback, so nothing is shown.
            if (data != null) {
                TVMediaPageResponse result = (TVMediaPageResponse) data;
                if (result != null && "404".equalsIgnoreCase(result.getRetCode())) {
                    DialogUtils.showConfirmDialog(MyProgramMediaDetailActivity.this, "节目已下架", "将自动清除此记录", "确定", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            // When the screen was opened for a result, the caller handles the
                            // record; otherwise this screen deletes it itself.
                            if (mIsForResult) {
                                setResult(MyProgramMediaDetailActivity.RESULT_NONEMEDIA);
                                finish();
                            } else {
                                deleteCollection();
                            }
                        }
                    });
                } else {
                    super.onSuccess(data);
                }
            }
        }

        @Override
        public void onFailure(int errorEvent, String message) {
            super.onFailure(errorEvent, message);
        }

        /**
         * Removes the media from favourites on the server, using mMedia_id under "mplay". On
         * retCode "200" it also drops the local favourite and closes the screen. Any other code
         * goes to onFailure with event 1007 and the code appended to the message; onFailure shows
         * a toast and still closes the screen.
         */
        private void deleteCollection() {
            final LoadingDialog dialog = DialogUtils.createLoadingDialog(MyProgramMediaDetailActivity.this, "正在删除");
            dialog.show();
            PlayManager.getInstance().modifyFavourite(PlayManager.getInstance().getCurrentUser()
                    , "mplay"
                    , mMedia_id
                    , ""
                    , ""
                    , "1"
                    , new ActionCallbackListener<ModifyFavouriteResponse>() {
                        @Override
                        public void onSuccess(ModifyFavouriteResponse response) {
                            if ("200".equalsIgnoreCase(response.getRetCode())) {
                                PlayManager.getInstance().removeFavourite(mMedia_id);
                                dialog.dismiss();
                                finish();
                            } else {
                                onFailure(1007, "操作失败" + " (错误码:" + response.getRetCode() + ")");
                            }
                        }

                        @Override
                        public void onFailure(int errorEvent, String message) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            FunApplication.getInstance().showToast(message
                            );
                            finish();
                        }
                    });
            // The statistics action is sent right after the request starts, before its reply
            // arrives, so it is reported whether or not the deletion succeeds.
            StatisticsManager.getInstance().reportAction(
                    4,
                    1,
                    1,
                    0,
                    1,
                    "",
                    mMedia_id
            );
        }
    }


}
