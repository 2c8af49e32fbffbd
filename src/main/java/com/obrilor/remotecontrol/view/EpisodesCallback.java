package com.obrilor.remotecontrol.view;

import android.text.TextUtils;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.response.TVEpisodeResponse;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Hands the loaded episodes to the VarietyDialogFragment's list. The dialog is held weakly, so a
 * reply that arrives after it is gone is dropped.
 */
public class EpisodesCallback implements ActionCallbackListener<TVEpisodeResponse> {
    private final WeakReference<VarietyDialogFragment> fragmentRef;

    public EpisodesCallback(VarietyDialogFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onSuccess(TVEpisodeResponse data) {
        VarietyDialogFragment fragment = fragmentRef.get();
        if (fragment == null || fragment.mAdapter == null || data == null || data.getData() == null
                || data.getData().getEpisodes() == null) {
            return;
        }
        fragment.mAdapter.setEpisodes(Arrays.asList(data.getData().getEpisodes()));
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (fragmentRef.get() != null && !TextUtils.isEmpty(errorMsg)) {
            FunApplication.getInstance().postToast(errorMsg);
        }
    }
}
