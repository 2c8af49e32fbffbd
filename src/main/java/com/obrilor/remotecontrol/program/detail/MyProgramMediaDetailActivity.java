/*
 * Shows a collected program's detail page but screens the media-page response first: when the
 * server reports the program gone, a one-button dialog tells the user and then either returns
 * RESULT_DELETED to the caller or removes the favorite itself. The for_result intent extra picks
 * between those two paths. Other non-null responses and all failures go on to the parent callback.
 * Self-removal calls the favorite service, drops the local entry on a "200" reply and closes the
 * screen whatever the outcome.
 */
package com.obrilor.remotecontrol.program.detail;

import android.content.Intent;
import android.os.Bundle;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.ProgramMediaReq;
import com.obrilor.remotecontrol.api.response.ModifyFavouriteResponse;
import com.obrilor.remotecontrol.api.response.TVMediaPageResponse;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.program.FavoriteManager;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

/**
 * Program detail opened from the user's collection; an invalid program is removed from the collection.
 */

public class MyProgramMediaDetailActivity extends ProgramMediaDetailActivity {

    /**
     * Intent extra key; when true, the caller does the removal and only receives RESULT_DELETED
     * from this screen.
     */
    public static final String EXTRA_FOR_RESULT = "for_result";
    public static final int RESULT_DELETED = 10001;
    private boolean forResult = false;

    @Override
    protected void loadMediaPage(ProgramMediaReq request) {
        InvalidProgramCallback callback = new InvalidProgramCallback();
        // Replaces the parent's callback with InvalidProgramCallback, so the same request runs but
        // its reply is checked for a removed program before normal handling.
        addCall(InvalidProgramCallback.class.getSimpleName(), appAction.getMediaPageInfos(request, callback));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or a missing extra both leave forResult false, so this screen
            // deletes the favorite itself.
            forResult = intent.getBooleanExtra(EXTRA_FOR_RESULT, false);
        }
        // The flag is set before the parent's creation runs, so it already holds its value for
        // anything that creation starts.
        super.onCreate(savedInstanceState);
    }

    public class InvalidProgramCallback extends MediaPageCallback {

        @Override
        public void onFailure(int errCode, String message) {
            super.onFailure(errCode, message);
        }

        @Override
        public void onSuccess(Object data) {
            // Null data ends here, so neither the dialog nor the parent's handling runs.
            if (data == null) {
                return;
            }
            TVMediaPageResponse response = (TVMediaPageResponse) data;
            // "404" means the program no longer exists
            if ("404".equalsIgnoreCase(response.getRetCode())) {
                UiUtils.createOneButtonDialog(MyProgramMediaDetailActivity.this, getString(R.string.common_program_invalid), getString(R.string.common_auto_delete_program),
                        getString(R.string.confirm),
                        new CommonDialog.DialogButtonListener() {
                            @Override
                            public void onClick() {
                                if (forResult) {
                                    setResult(RESULT_DELETED);
                                    finish();
                                } else {
                                    deleteCollect();
                                }
                            }
                        });
            } else {
                super.onSuccess(data);
            }
        }

        private void deleteCollect() {
            final LoadingDialog loadingDialog = UiUtils.createLoadingDialogWithTitle(MyProgramMediaDetailActivity.this, UiUtils.getStringRes(R.string.loading_delete_collect));
            loadingDialog.show();
            // Only a "200" retCode counts as success; any other code is sent to this listener's
            // own onFailure with a message built from that code.
            FavoriteManager.getInstance().modifyFavorite(FavoriteManager.getInstance().getUserPhone(), "mplay", mediaId, "", "", "1", new ActionCallbackListener<ModifyFavouriteResponse>() {
                @Override
                public void onSuccess(ModifyFavouriteResponse data) {
                    if ("200".equalsIgnoreCase(data.getRetCode())) {
                        FavoriteManager.getInstance().removeFavoriteLocally(mediaId);
                        loadingDialog.dismiss();
                        finish();
                    } else {
                        // The unqualified call resolves to the anonymous listener's onFailure
                        // below, which dismisses the loading dialog, toasts and finishes.
                        onFailure(ExceptionHandle.ERROR.MESSAGE_ERROR, String.format(getString(R.string.toast_load_data_fail_with_code), data.getRetCode()));
                    }
                }

                @Override
                public void onFailure(int errCode, String message) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    FunApplication.getInstance().postToast(message);
                    // The screen closes even when removal fails, so the favorite remains both on
                    // the server and locally.
                    finish();
                }
            });
            // The report is sent as soon as the request starts, without waiting for its result.
            ReportManager.getInstance().reportTvCollect(4, 1, 1,
                    0, 1, "", mediaId);
        }
    }
}
