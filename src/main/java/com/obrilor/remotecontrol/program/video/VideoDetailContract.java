/*
 * Pairs the video detail screen with its presenter. The presenter loads a video's detail and its
 * related items by id, and the view gets loading toggles plus either the data or a return code and
 * message for each request.
 */
package com.obrilor.remotecontrol.program.video;

import com.obrilor.remotecontrol.base.ResultCallback;
import com.obrilor.remotecontrol.base.Subscribable;
import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import com.obrilor.remotecontrol.model.VideoDetail;

import java.util.List;

public interface VideoDetailContract {
  interface VideoDetailView extends ResultCallback<VideoDetailPresenter> {

    void showLoading();
    void hideLoading();

    void showDetail(VideoDetail detail);

    void showDetailError(String retCode, String retMsg);

    void showRelate(List<ProgramBlockItemInfo> data);

    void showRelateError(String retCode, String retMsg);

  }

  interface VideoDetailPresenter extends Subscribable {
    void loadDetail(String videoId);

    void loadRelate(String videoId);

  }
}
