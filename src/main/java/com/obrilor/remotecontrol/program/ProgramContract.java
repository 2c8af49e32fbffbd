package com.obrilor.remotecontrol.program;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.api.response.ProgramRecommendResponse;
import com.obrilor.remotecontrol.base.ResultCallback;
import com.obrilor.remotecontrol.base.Subscribable;
import com.obrilor.remotecontrol.model.HomePageData;

/**
 * Pairs the program home page with its presenter: the home page (banner and menus) loads first,
 * the recommendation blocks after it.
 */
public interface ProgramContract {
    interface View extends ResultCallback<Presenter> {

        void showLoading();

        void hideLoading();

        void showHomePage(@NonNull HomePageData homePageData);

        void showHomeError(String message);

        void showRecommend(@NonNull ProgramRecommendResponse data);

        void showRecommendError(String message);
    }

    interface Presenter extends Subscribable {
        void loadHomePage();

        void loadRecommend();
    }
}
