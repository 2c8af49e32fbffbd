/*
 * Shows the signed-in user's on-demand video history as a pull-to-refresh, load-more list whose
 * rows can be slid open to delete. A refresh requests page index 0, and a load-more requests from
 * the index the last response returned. Each response is wrapped into RemotePlayInfo rows for the
 * nested adapter, then loadFinish stops the matching indicator and toggles the empty-state text.
 * The adapter turns row taps into navigation, per-row deletion or sending a video to a TV, while
 * the host reaches delete-all through onRightBtnClick and reports results through
 * setActivityResult.
 */
package com.obrilor.remotecontrol.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.UserInfoEntity;
import com.obrilor.remotecontrol.account.login.LoginActivity;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.DeleteVodReq;
import com.obrilor.remotecontrol.api.request.GetVodListReq;
import com.obrilor.remotecontrol.api.request.VodDeleteAllReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.VodListEntity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.base.BaseSubscriber;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.model.VodInfo;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.SignUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.utils.TimeUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.program.FragmentEventListener;
import com.obrilor.remotecontrol.program.PlayManager;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.program.ProgramParams;
import com.obrilor.remotecontrol.tv.detail.TvDetailActivity;
import com.obrilor.remotecontrol.view.ComSlideDeleteList;
import com.obrilor.remotecontrol.view.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.view.LoadingDialog;
import com.obrilor.remotecontrol.view.program.ProgramListItemView2;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteAdapter;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteItem;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteViewHolder;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：遥控相关的Fragment
 *
 */

public class ProgramRemotePlayFragment extends BaseFragment implements FragmentEventListener {


    /**
     * Bound in onCreateView and nulled in onDestroyView, which is why the asynchronous callbacks
     * check the refresh layout and the no-result views for null.
     */
    @Bind(R.id.tvprogram_remoteplay_listlayout)
    ComSlideDeleteList mListLayout;
    @Bind(R.id.tvprogram_remoteplay_refreshlayout)
    LoadMoreRefreshLayout mRefreshLayout;
    @Bind(R.id.no_result_text)
    TextView mNoresultText;
    @Bind(R.id.no_result_layout)
    LinearLayout mNoresultLayout;

    /**
     * Recreated by every initView, so after the view is rebuilt the rows come only from the next
     * load.
     */
    private RemotePlayListViewAdapter mAdapter;
    /**
     * The hosting activity, taken in initView and used to inflate rows and create dialogs.
     */
    private Context mContext;
    /**
     * Paging cursor sent by the next load-more; it holds the index the server returned last time,
     * not a count kept here.
     */
    private int mIdx = 0;
    /**
     * While true, load-more requests are skipped. It is recomputed after every refresh and after a
     * load-more that carries at least one item.
     */
    private boolean mIsEnd = false;
    /**
     * Sent as the page size with every list request, and also the threshold for mIsEnd.
     */
    private final int PAGESIZE = 20;
    /**
     * Position of the row last opened through itemBtnClick, or -1 when there is none;
     * deleteNoneMediaItem consumes it and resets it.
     */
    private int mCurSelectedPos = -1;

    public static ProgramRemotePlayFragment newInstance() {
        return new ProgramRemotePlayFragment();
    }

    public ProgramRemotePlayFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance survives configuration changes, mIdx, mIsEnd and mCurSelectedPos
        // keep their values while onCreateView builds a new view and a new adapter.
        setRetainInstance(true);//保持Fragment重建的时候，实例不重建
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_remote_play, container, false);
        // Binding must come before initView, which uses the bound list and refresh layout.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        mContext = getActivity();

        mAdapter = new RemotePlayListViewAdapter(mContext);
        mListLayout.setAdapter(mAdapter);
        // While a row is slid open to show its delete button, pull-to-refresh is disabled, so a
        // drag cannot start a reload under the open row.
        mListLayout.setSlideDeleteListener(hasItemOn -> mRefreshLayout.setEnabled(!hasItemOn));

        DialogUtils.initRefreshLayout(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this::loadNewestDatas);
        mRefreshLayout.setViewGroup(mListLayout.getListView());
        mRefreshLayout.setRefreshLayoutListener(this::loadMoreData);

        DialogUtils.initRefreshLayout(mRefreshLayout);

        showNoResultLayout(View.GONE, "");
        // Posting defers the first refresh until the layout has been attached, so the spinner
        // shows and a request for index 0 starts.
        mRefreshLayout.post(() -> {
            mRefreshLayout.setRefreshing(true);
            loadNewestDatas();
        });
    }

    /**
     * Pull-to-refresh entry point. When the login check fails, the spinner that is already showing
     * must be stopped here, because no request will run and loadFinish will never be called.
     */
    final void loadNewestDatas() {
        if (!NetworkUtils.checkLogin(true)) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        loadData(true);
    }

    /**
     * Load-more entry point; nothing has been started yet, so a failed login check needs no
     * cleanup.
     */
    final void loadMoreData() {
        if (!NetworkUtils.checkLogin(true)) {
            return;
        }
        loadData(false);
    }

    /**
     * Both paths share one request: isLoadNewest picks the index and decides which indicator
     * loadFinish stops. Example: if a full first page of 20 rows came back with index 20 and
     * is_end 0, a load-more sends index 20, while a refresh always sends 0.
     */
    private void loadData(boolean isLoadNewest) {
        int index = 0;
        if (!isLoadNewest) {
            if (mIsEnd) {
                return;
            }
            index = mIdx;
            // Only load-more sets the loading flag; a refresh relies on the spinner its caller
            // already started.
            mRefreshLayout.setIsLoading(true);
        }

        GetVodListReq getVodGetReq = getVodGetReq(index);

        Subscription suppLoadSubs = appAction.getMessageService()
                .getVodList(getVodGetReq.toMap())
                .compose(AppActionImpl.defaultSchedulers())
                .subscribe(new BaseSubscriber<BaseMessageResponse<VodListEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // A failure leaves the rows, mIdx and mIsEnd unchanged and only stops the
                        // indicator and updates the empty text.
                        loadFinish(isLoadNewest);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(BaseMessageResponse<VodListEntity> response) {
                        // A null data object or null result list skips every update, mIdx
                        // included, and goes straight to loadFinish.
                        VodListEntity data = response.getData();
                        if (data != null) {
                            List<VodInfo> vodInfos = data.getResult();
                            if (vodInfos != null) {
                                List<RemotePlayInfo> remotePlayInfos = new ArrayList<>();
                                for (VodInfo vodInfo : vodInfos) {
                                    RemotePlayInfo remotePlayInfo = new RemotePlayInfo();
                                    remotePlayInfo.mVodInfo = vodInfo;
                                    remotePlayInfos.add(remotePlayInfo);
                                }

                                // An empty load-more page changes neither the rows nor mIsEnd; a
                                // refresh always replaces the rows, even with an empty page.
                                if (mAdapter != null && (isLoadNewest || remotePlayInfos.size() > 0)) {
                                    if (isLoadNewest) {
                                        mAdapter.clearDatas();
                                        mAdapter.addDatasFromStart(remotePlayInfos);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        mAdapter.addDatasFromEnd(remotePlayInfos);
                                    }

                                    // This compares the total row count, not the length of the
                                    // page just received, with PAGESIZE. Example: a refresh
                                    // returning 12 rows with is_end 0 gives 12 < 20, so mIsEnd
                                    // becomes true. After 20 rows plus a 5-row load-more the count
                                    // is 25, so only is_end decides.
                                    mIsEnd = data.getIs_end() == 1 || mAdapter.getCount() < PAGESIZE;
                                }

                                // The cursor advances even when an empty load-more page left the
                                // rows untouched.
                                mIdx = data.getIndex();
                            }
                        }
                        // onCompleted is empty, so on success loadFinish runs from here, and on
                        // failure it runs from onError.
                        loadFinish(isLoadNewest);
                    }
                });

        addSubscription(suppLoadSubs);
    }

    /**
     * Stops the indicator that matches the request type, checking for null because the view may
     * already be unbound. It then shows the empty-state message only when the adapter holds no
     * rows.
     */
    private void loadFinish(boolean isLoadNewest) {
        if (!isLoadNewest) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setIsLoading(false);
            }
        } else {
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
        }

        if (mAdapter != null && mAdapter.getCount() == 0) {
            showNoResultLayout(View.VISIBLE, "你还没有点播影片哦~");
        } else {
            showNoResultLayout(View.GONE, "");
        }
    }

    /**
     * Builds the list request from the stored account: phone, user id, cid, page index and page
     * size. It is signed over the phone, the request's random value and a fixed suffix, in the
     * same way as the delete requests.
     */
    private GetVodListReq getVodGetReq(int idx) {
        UserInfoEntity userInfo = AccountManager.getInstance().getUserInfo();
        GetVodListReq req = new GetVodListReq(NetworkUtils.getRequestParam(getActivity()));

        req.setPhone(userInfo.getPhone());
        req.setUserId(userInfo.getUserId());
        req.setCid(AccountManager.getInstance().getCid());
        req.setIndex(String.valueOf(idx));
        req.setPageSize(String.valueOf(PAGESIZE));
        req.setSign(SignUtils.sign(req.getPhone() + req.getRandom() + "YOUR_SIGN_KEY"));

        return req;
    }

    /**
     * Does nothing once the views are unbound. Callers pass either GONE with an empty text or
     * VISIBLE with the empty-list message.
     */
    private void showNoResultLayout(int showOrRemove, String text) {
        if (mNoresultLayout != null && mNoresultText != null) {
            mNoresultLayout.setVisibility(showOrRemove);
            mNoresultText.setText(text);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound view fields, so network callbacks that finish later find them absent.
        ButterKnife.unbind(this);
    }

    /**
     * Invoked by the host for its right-hand button; it starts the delete-all flow and its
     * confirmation dialog.
     */
    @Override
    public void onRightBtnClick(View view) {
        deleteAllVod();
    }

    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10001 has an effect: it deletes the row last opened by itemBtnClick,
        // whose position is held in mCurSelectedPos.
        if (resultCode == 10001) {
            deleteNoneMediaItem();
        }
    }

    /**
     * Checks login first. An empty list only gets a toast; otherwise a confirmation dialog is
     * shown, and the fast-double-click guard stops a repeated tap on confirm from sending two
     * delete-all requests.
     */
    public void deleteAllVod() {
        if (!NetworkUtils.checkLogin(true)) {
            return;
        }

        if (mAdapter == null) {
            return;
        }
        if (mAdapter.getCount() <= 0) {
            FunApplication.getInstance().showToast("你还没有点播影片哦");
        } else {
            DialogUtils.showConfirmDialog(getActivity(),
                    "",
                    "删除全部点播信息？",
                    "确定",
                    () -> {
                        if (!DialogUtils.isFastDoubleClick()) {
                            deleteAll();
                        }
                    },
                    "取消", null);
        }
    }

    /**
     * Sends one signed delete-all request, using the current millisecond time as the random value.
     * A "deleting" dialog blocks the screen and is dismissed on success and on failure alike.
     */
    private void deleteAll() {
        if (!NetworkUtils.checkLogin(true)) {
            return;
        }

        UserInfoEntity userInfo = AccountManager.getInstance().getUserInfo();
        VodDeleteAllReq vodDeleteAllReq = new VodDeleteAllReq(NetworkUtils.getRequestParam(getActivity()));
        vodDeleteAllReq.setPhone(userInfo.getPhone());
        vodDeleteAllReq.setUserId(userInfo.getUserId());
        vodDeleteAllReq.setCid(AccountManager.getInstance().getCid());
        vodDeleteAllReq.setRandom(System.currentTimeMillis() + "");
        vodDeleteAllReq.setSign(SignUtils.sign(vodDeleteAllReq.getPhone() + vodDeleteAllReq.getRandom() + "YOUR_SIGN_KEY"));
        final LoadingDialog dialog = DialogUtils.createLoadingDialog(mContext, "正在删除");
        dialog.show();
        Subscription delSubscriber = appAction.getMessageService()
                .vodDeleteAll(vodDeleteAllReq)
                .compose(AppActionImpl.defaultSchedulers())
                .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        dialog.dismiss();
                        FunApplication.getInstance().showToast("操作失败:" + e.message);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> response) {
                        // Only a success flag clears the local rows and shows the empty text; any
                        // other return code keeps the list and reports the code in a toast.
                        if (response.isOk()) {
                            if (mAdapter != null) {
                                mAdapter.clearDatas();
                                mAdapter.notifyDataSetChanged();
                                showNoResultLayout(View.VISIBLE, "你还没有点播影片哦~");
                            }
                        } else {
                            FunApplication.getInstance().showToast("操作失败,错误码:" + response.getRetCode());
                        }
                        dialog.dismiss();
                    }
                });

        addSubscription(delSubscriber);
    }

    /**
     * Reuses the adapter's server-side deleteItem, which returns at once for -1, so a second call
     * without a new row tap does nothing.
     */
    public void deleteNoneMediaItem() {
        if (mAdapter != null) {
            mAdapter.deleteItem(mCurSelectedPos);
            mCurSelectedPos = -1;
        }
    }

    /**
     * Adapter for the slide-to-delete list. It builds a view holder per row, binds video data into
     * it, and turns row taps, delete taps and button taps into navigation, confirmation dialogs or
     * network calls.
     */
    public class RemotePlayListViewAdapter extends SlideDeleteAdapter<RemotePlayInfo, RemotePlayListViewAdapter.ViewHolder, ProgramListItemView2> {
        public RemotePlayListViewAdapter(Context context) {
            super(context);
        }

        @Override
        public void itemBtnClick(int itemPos) {
            if (!NetworkUtils.checkLogin(true)) {
                return;
            }

            RemotePlayInfo item = (RemotePlayInfo) getItem(itemPos);
            if (item != null && item.mVodInfo != null) {

                mCurSelectedPos = itemPos;
                if ("mplay".equalsIgnoreCase(item.mVodInfo.getAction_template())) {
                    ProgramNavigator.toMediaPlay(getActivity(), item.mVodInfo.getVideo_name(), item.mVodInfo.getObj_id(), "", false);
                } else {
                    ProgramParams bundle = new ProgramParams();
                    bundle.setActionTemplate(item.mVodInfo.getAction_template());
                    bundle.setMediaId(item.mVodInfo.getObj_id());
                    bundle.setVideoId(item.mVodInfo.getObj_id());
                    bundle.setVideoName(item.mVodInfo.getVideo_name());
                    bundle.setPoster(item.mVodInfo.getPoster());
                    bundle.setStill(item.mVodInfo.getStill());

                    ProgramNavigator.toProgramDetail(getActivity(), bundle);
                }
            }
        }

        @Override
        public void clickDeleteBtn(int itemPos) {
            if (!NetworkUtils.checkLogin(true)) {
                return;
            }

            RemotePlayInfo item = (RemotePlayInfo) getItem(itemPos);
            if (item != null && item.mVodInfo != null) {
                String video_name = item.mVodInfo.getVideo_name() == null ? "" : item.mVodInfo.getVideo_name();
                DialogUtils.showConfirmDialog(mContext, "",
                        DialogUtils.limitText("是否删除[" + video_name + "]?", 26),
                        "确定",
                        () -> deleteItem(itemPos),
                        "取消", null);
            }
        }

        @Override
        public ProgramListItemView2 createListItem() {
            return new ProgramListItemView2(mContext);
        }

        @Override
        public ViewHolder createViewHolder() {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_program_remote_play_left, null);
            return new ViewHolder(convertView);
        }

        @Override
        public void bindData(RemotePlayInfo item, ViewHolder viewHolder) {
            if (item.mVodInfo != null) {
                ImageLoaderUtils.displayImage(item.mVodInfo.getStill(), viewHolder.mIcon, getImageOptions());
                viewHolder.mTitle.setText(item.mVodInfo.getVideo_name() + "  " + item.mVodInfo.getEpisode());
                viewHolder.mTVName.setText("点播到:" + item.mVodInfo.getTvname());
                viewHolder.mTime.setText(TimeUtils.formatTime(String.valueOf(item.mVodInfo.getCreatetime())));

                // Holders are reused for other rows, so the button bar is hidden first and shown
                // again only for the exact, case-sensitive "vplay" template. Both listeners are
                // set again on every bind, so they act on this row's item.
                viewHolder.mBtnLayout.setVisibility(View.GONE);
                if ("vplay".equals(item.mVodInfo.getAction_template())) {
                    viewHolder.mBtnLayout.setVisibility(View.VISIBLE);

                    viewHolder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!DialogUtils.isFastDoubleClick()) {
                                PlayManager.getInstance().playOnTv(getActivity(), 1, "", 2, item.mVodInfo.getObj_id()
                                        , "null", item.mVodInfo.getVideo_name(), "", "null",
                                        "", "即将在您的电视上播放");
                            }
                        }
                    });

                    viewHolder.mVodBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Goes through sign-in, TV binding and a TV picker, in that order. A
                            // missing step opens the login or TV screen instead, and a chosen TV
                            // without the "vod" function only gets a toast.
                            if (!DialogUtils.isFastDoubleClick()) {
                                if (!NetworkUtils.checkLogin(true)) {
                                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else {
                                    if (!NetworkUtils.checkBindTv(true)) {
                                        getActivity().startActivity(new Intent(getActivity(), TvDetailActivity.class));
                                    } else {
                                        DialogUtils.showTvSelectDialog(getActivity(), entity -> {
                                            if (entity != null) {
                                                if (!AccountManager.getInstance().isFunctionSupported(entity.getTvId(),
                                                        entity.getMac(),
                                                        "vod")) {
                                                    FunApplication.getInstance().showToast(R.string.unsupport_vod);
                                                } else {
                                                    PlayManager.getInstance().vodToTv(getActivity(), 2, "", item.mVodInfo.getObj_id(),
                                                            item.mVodInfo.getVideo_name(), "", "-1",
                                                            item.mVodInfo.getPoster(), item.mVodInfo.getStill(),
                                                            item.mVodInfo.getAction_template(), -1, item.mVodInfo.getMtype(), entity);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

        public class ViewHolder extends SlideDeleteViewHolder {
            @Bind(R.id.tvprogram_remoteplay_left_icon)
            public ImageView mIcon;
            @Bind(R.id.tvprogram_remoteplay_left_title)
            public TextView mTitle;
            @Bind(R.id.tvprogram_remoteplay_left_msg)
            public TextView mTVName;
            @Bind(R.id.tvprogram_remoteplay_left_time)
            public TextView mTime;
            @Bind(R.id.tvprogram_remoteplay_left_btnlayout)
            LinearLayout mBtnLayout;
            @Bind(R.id.tvprogram_remoteplay_left_playbtn)
            Button mPlayBtn;
            @Bind(R.id.tvprogram_remoteplay_left_remoteplaybtn)
            Button mVodBtn;


            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Deletes one row on the server, then locally. A position below 0, or a row without video
         * data, returns at once, which is why a -1 passed by deleteNoneMediaItem has no effect.
         */
        public void deleteItem(int itemPos) {
            if (!NetworkUtils.checkLogin(true)) {
                return;
            }

            if (itemPos < 0) {
                return;
            }

            final RemotePlayInfo item = (RemotePlayInfo) getItem(itemPos);
            if (item == null || item.mVodInfo == null) {
                return;
            }

            UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
            DeleteVodReq vodDeleteReq = new DeleteVodReq(NetworkUtils.getRequestParam(getActivity()));
            // The server deletes by the record id and the TV mac stored with the item, not by the
            // object id used for playback.
            vodDeleteReq.setIds(new String[]{String.valueOf(item.mVodInfo.getId())});
            vodDeleteReq.setMac(item.mVodInfo.getMac());
            vodDeleteReq.setUserId(userInfoEntity.getUserId());
            vodDeleteReq.setPhone(userInfoEntity.getPhone());
            vodDeleteReq.setRandom(System.currentTimeMillis() + "");
            vodDeleteReq.setCid(AccountManager.getInstance().getCid());
            vodDeleteReq.setSign(SignUtils.sign(vodDeleteReq.getPhone() + vodDeleteReq.getRandom() + "YOUR_SIGN_KEY"));

            final LoadingDialog dialog = DialogUtils.createLoadingDialog(mContext, "正在删除");

            dialog.show();
            Subscription delSubscriber = appAction.getMessageService()
                    .vodDelete(vodDeleteReq)
                    .compose(AppActionImpl.defaultSchedulers())
                    .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable e) {
                            dialog.dismiss();
                            FunApplication.getInstance().showToast("操作失败:" + e.message);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(BaseMessageResponse<Void> response) {
                            if (response.isOk()) {
                                // The row is removed only while its item still has a list item
                                // view attached, and the removal uses the position captured when
                                // deleteItem was called.
                                if (item.mListItem != null) {
                                    removeItem(itemPos);
                                }
                            } else {
                                FunApplication.getInstance().showToast("操作失败，错误码::" + response.getRetCode());
                            }

                            dialog.dismiss();
                        }
                    });
            addSubscription(delSubscriber);
        }

        @Override
        protected void onSlideStatusChanged(View view, boolean isOn) {
            super.onSlideStatusChanged(view, isOn);

            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder != null) {
                viewHolder.mPlayBtn.setClickable(!isOn);
                viewHolder.mVodBtn.setClickable(!isOn);
            }
        }
    }

    /**
     * List item wrapping one video record; the slide-delete base class supplies the row state,
     * such as mListItem, that the adapter checks.
     */
    public static class RemotePlayInfo extends SlideDeleteItem {
        public VodInfo mVodInfo;
    }
}
