/*
 * Shows the signed-in user's play records in a slide-to-delete list with pull-to-refresh. From
 * there the user can delete one record or all of them, reopen a program, or send a record to a TV.
 * onCreateView binds the views and calls initView, which wires the adapter and refresh listener
 * and starts the first load. loadData fetches records through the program service and hands them
 * to the adapter. loadFinish then stops the spinner, and notifyChange shows or hides the
 * empty-state layout. The delete-all flow starts from onViewClick, the per-row actions live in the
 * inner adapter and view holder, and every request subscription is passed to addSubscription.
 */
package com.obrilor.remotecontrol.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.DeleteAllPlayRecordReq;
import com.obrilor.remotecontrol.api.request.DeletePlayRecordReq;
import com.obrilor.remotecontrol.api.request.GetPlayRecordReq;
import com.obrilor.remotecontrol.api.response.DeletePlayRecordResponse;
import com.obrilor.remotecontrol.api.response.GetPlayRecordResponse;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.program.FavoriteManager;
import com.obrilor.remotecontrol.program.ProgramItem;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.user.ActivityEventListener;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.user.tv.TvDetailActivity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.obrilor.remotecontrol.widget.program.RemotePlayItemView;
import com.obrilor.remotecontrol.widget.slideListsample.ComSlideDeleteList;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.widget.dialog.TVSelectDialog;
import com.obrilor.remotecontrol.widget.slidedeletelist.OnSlideDeleteListener;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteAdapter;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideItemData;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideViewHolder;
import com.bumptech.glide.request.RequestOptions;

import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class ProgramPlayRecordFragment extends BaseFragment implements ActivityEventListener {


    /**
     * These views are bound by ButterKnife in onCreateView and released by unbinder in
     * onDestroyView, which is why loadFinish and notifyChange check for null before touching them.
     */
    @BindView(R.id.tvprogram_playrecord_listlayout)
    ComSlideDeleteList mListlayout;
    @BindView(R.id.tvprogram_playrecord_refreshlayout)
    LoadMoreRefreshLayout mRefreshlayout;
    @BindView(R.id.no_result_text)
    TextView mNoresultText;
    @BindView(R.id.no_result_layout)
    LinearLayout mNoresultLayout;

    /**
     * Created in initView; it holds the PlayRecordInfo rows and is the count notifyChange relies
     * on.
     */
    private PlayRecordAdapter mAdapter;
    /**
     * Obtained in onCreateView and used once in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Server time taken from the latest response whose retCode was "200"; a failed or non-200 load
     * leaves it unchanged.
     */
    private String mLastTime;

    /**
     * Takes no arguments, so the fragment needs no Bundle setup.
     */
    public static ProgramPlayRecordFragment newInstance() {
        return new ProgramPlayRecordFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_program_play_record, container, false);
        // Binding has to happen before initView, since initView uses the bound list, refresh and
        // empty-state views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }


    private void initView() {
        mAdapter = new PlayRecordAdapter(getActivity());
        mListlayout.setCanMoveInHorizontal(false); //只支持纵向的拖动
        mListlayout.setAdapter(mAdapter);
        // While a row is slid open, pull-to-refresh is disabled so that a vertical swipe closes
        // the row instead of starting a reload.
        mListlayout.setSlideDeleteListener(new OnSlideDeleteListener() { //编辑模式改变状态
            @Override
            public void onOpenItemChanged(boolean isOn) {
                mRefreshlayout.setEnabled(!isOn);
            }
        });


        UiUtils.setRefreshColors(mRefreshlayout);

        mRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mRefreshlayout.setViewGroup(mListlayout.getListView());

        // The empty-state layout stays hidden until the first load finishes; after that,
        // notifyChange decides its visibility from the adapter count.
        mNoresultLayout.setVisibility(View.GONE);
        mNoresultText.setText("你还没有播放记录哦~");

        // setRefreshing(true) called from code does not fire OnRefreshListener, so the spinner is
        // shown by hand and loadData is called directly.
        mRefreshlayout.setRefreshing(true);
        loadData();
    }


    private void loadData() {
        // If the login check fails, only the spinner is stopped; the adapter and the empty-state
        // view are left as they were.
        if (!CommonUtils.isLoggedIn(true)) {
            mRefreshlayout.setRefreshing(false);
            return;
        }
        // The request carries the device id and the user id, and its sign is computed over the
        // user id joined with the key string.
        GetPlayRecordReq request = new GetPlayRecordReq(CommonUtils.generateDeviceId(getActivity()));
        request.setUserId(AccountManager.getInstance().getAccountStore().getUserId());
        request.setSign(SignUtils.sign(request.getUserId() + "YOUR_SIGN_KEY"));

        // The request is sent as a map, and defaultSchedulers decides the threads the callbacks
        // run on.
        Observable<GetPlayRecordResponse> observable = appAction.getProgramService().getPlayRecords(request.toMap());
        Subscription subscription = observable
                .compose(AppActionImpl.<GetPlayRecordResponse>defaultSchedulers())
                .subscribe(new BaseSubscriber<GetPlayRecordResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // On a transport error the previous rows are kept, and loadFinish only
                        // ends the spinner and re-checks the empty state.
                        loadFinish();
                    }

                    @Override
                    public void onNext(GetPlayRecordResponse getPlayRecordResponse) {
                        // Only retCode "200" counts as success. Each server item is wrapped in a
                        // PlayRecordInfo, and a null data object or item list yields an empty
                        // list.
                        if ("200".equals(getPlayRecordResponse.getRetCode())) {
                            List<PlayRecordInfo> datas = new ArrayList<>();
                            GetPlayRecordResponse.PlayRecordData data = getPlayRecordResponse.getData();
                            if (data != null && data.getItems() != null) {
                                for (GetPlayRecordResponse.PlayRecordItem item : data.getItems()) {
                                    PlayRecordInfo info = new PlayRecordInfo();
                                    info.playRecordItem = item;
                                    datas.add(info);
                                }
                            }
                            mAdapter.setData(datas);

                            mLastTime = getPlayRecordResponse.getTime();
                        } else {
                            // A non-200 reply shows the server's message and keeps the rows
                            // already in the list.
                            FunApplication.getInstance().showToastText(getPlayRecordResponse.getRetMsg());
                        }

                        // This runs for both success and failure replies, so the spinner stops
                        // either way.
                        loadFinish();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Can run after the view is gone, because a request may finish late; that is why
     * mRefreshlayout is null-checked.
     */
    private void loadFinish() {
        if (mRefreshlayout != null) {
            mRefreshlayout.setRefreshing(false);
        }

        notifyChange();

    }

    /**
     * The empty layout shows when the adapter is null or has no rows: with 3 records it is GONE,
     * and after a delete-all it becomes VISIBLE.
     */
    private void notifyChange() {
        if (mNoresultLayout != null) {
            mNoresultLayout.setVisibility(mAdapter != null && mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onViewClick(View v) {
        // The clicked view is ignored; a login and an adapter are required, and an empty list gets
        // a toast instead of the dialog.
        if (CommonUtils.isLoggedIn(true) && mAdapter != null) {
            if (mAdapter.getCount() <= 0) {
                FunApplication.getInstance().showToastText("你还没有播放记录哦~");
                return;
            }
            // deleteAll runs only when the confirm button is pressed; the cancel button has no
            // listener.
            UiUtils.createOkCancelDialog(getActivity(), "", UiUtils.wrapText("删除全部播放记录?", 26), "确定", new CommonDialog.DialogButtonListener() {
                @Override
                public void onClick() {
                    deleteAll();
                }
            }, "取消", null);
        }
    }

    private void deleteAll() {
        // The loading dialog is shown before the request and dismissed in both onError and onNext.
        final LoadingDialog dialog = UiUtils.createLoadingDialogWithTitle(getActivity(), "正在删除");
        dialog.show();

        // Builds and signs the request the same way as loadData: device id, user id, and a sign
        // over the user id plus the key string.
        DeleteAllPlayRecordReq request = new DeleteAllPlayRecordReq(CommonUtils.generateDeviceId(getActivity()));
        request.setUserId(AccountManager.getInstance().getAccountStore().getUserId());
        request.setSign(SignUtils.sign(request.getUserId() + "YOUR_SIGN_KEY"));

        Observable<DeletePlayRecordResponse> observable = appAction.getProgramService().deleteAllPlayRecords(request.toMap());
        Subscription subscription = observable
                .compose(AppActionImpl.<DeletePlayRecordResponse>defaultSchedulers())
                .subscribe(new BaseSubscriber<DeletePlayRecordResponse>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        FunApplication.getInstance().showToastText("请求失败, 请稍后再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(DeletePlayRecordResponse deletePlayRecordResponse) {
                        // On success the local rows are cleared and the adapter is refreshed, and
                        // notifyChange then shows the empty layout; on failure the list is left
                        // unchanged.
                        if ("200".equalsIgnoreCase(deletePlayRecordResponse.getRetCode())) {
                            if (mAdapter != null) {
                                mAdapter.clearData();
                                mAdapter.notifyDataSetChanged();

                                notifyChange();
                            }
                        } else {
                            FunApplication.getInstance().showToastText("请求失败, 请稍后再试");
                        }

                        dialog.dismiss();
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the ButterKnife view bindings set up in onCreateView.
        unbinder.unbind();
    }


    //================================================================================
    //Adapter
    //================================================================================
    public class PlayRecordInfo extends SlideItemData {
        /**
         * The server record this row wraps. It may be null, so bindData, onItemClick and
         * onDeleteClick each check it before use.
         */
        public GetPlayRecordResponse.PlayRecordItem playRecordItem;
    }

    /**
     * Holds the views of a row's content part: icon, title, record time, playback text, and the
     * play and VOD buttons.
     */
    public class PlayRecordViewHolder extends SlideViewHolder {

        @BindView(R.id.tvprogram_playrecord_left_icon)
        ImageView mIcon;
        @BindView(R.id.tvprogram_remoteplay_left_title)
        TextView mTitle;
        @BindView(R.id.tvprogram_playrecord_left_time)
        TextView mTime;
        @BindView(R.id.tvprogram_playrecord_left_btnlayout)
        LinearLayout mBtnLayout;
        @BindView(R.id.tvprogram_playrecord_left_playbtn)
        Button mPlayBtn;
        @BindView(R.id.tvprogram_playrecord_left_remoteplaybtn)
        Button mVodBtn;
        @BindView(R.id.tvprogram_playrecord_left_play_time)
        TextView mPlayTime;

        public PlayRecordViewHolder(View itemView) {
            super(itemView);
            // Binds this holder's own annotated fields to the inflated row.
            ButterKnife.bind(this, itemView);
        }

        /**
         * When info or its record is null, the method returns early and leaves the views as they
         * were.
         */
        public void bindData(final PlayRecordInfo info, RequestOptions imageOptions) {
            if (info == null || info.playRecordItem == null) return;

            ImageUtils.loadImageWithOptions(getActivity(), info.playRecordItem.getImg(), mIcon, imageOptions);

            mTitle.setText(info.playRecordItem.getName());

            mTime.setText(TimeUtils.formatTimestampWithPattern(info.playRecordItem.getCreate_time() + "", "yyyy-MM-dd HH:mm:ss"));

            mBtnLayout.setVisibility(View.GONE); //默认隐藏, 只有vplay播放记录需要显示

            // Only "vplay" records show a playback position in seconds together with the two
            // action buttons. Every other record shows an episode number or a position through
            // formatText, chosen by mtype.
            if ("vplay".equals(info.playRecordItem.getAction_template())) {
                mPlayTime.setText("观看至" + formatTime(info.playRecordItem.getPlay_time_in_seconds()));

                mBtnLayout.setVisibility(View.VISIBLE);
                mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastClick makes a repeated tap in quick succession do nothing.
                        if (UiUtils.isFastClick()) return;

                        // Asks FavoriteManager to play the record's object id and name on the TV,
                        // with the given message text.
                        FavoriteManager.getInstance().playOnTv(getActivity(), 1, "", 2, info.playRecordItem.getObject_id(), "null", info.playRecordItem.getName(), "",
                                "null", "", "即将在您的电视上播放");
                    }
                });
                mVodBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UiUtils.isFastClick()) return;

                        // The VOD button checks login and then TV binding in that order, opening
                        // LoginActivity or TvDetailActivity and stopping at the first check that
                        // fails.
                        if (!CommonUtils.isLoggedIn(true)) {
                            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                            return;
                        }

                        if (!CommonUtils.isTvBound(true)) {
                            getActivity().startActivity(new Intent(getActivity(), TvDetailActivity.class));
                            return;
                        }

                        // A null TV choice does nothing. A chosen TV must pass checkTvBinding for
                        // "vod", or an unsupported toast is shown.
                        UiUtils.showTvSelectDialog(getActivity(), new TVSelectDialog.TvSelectListener() {
                            @Override
                            public void onTvSelected(TvInfoEntity tv) {
                                if (tv != null) {
                                    if (!AccountManager.getInstance().checkTvBinding(tv.getTvId(), tv.getMac(), "vod")) {
                                        FunApplication.getInstance().postToastResource(R.string.unsupport_vod);
                                        return;
                                    }

                                    // Sends the record's object id, name, image, action template
                                    // and mtype to the selected TV.
                                    FavoriteManager.getInstance().addVodToTv(getActivity(), 2, "", info.playRecordItem.getObject_id(),
                                            info.playRecordItem.getName(), "", "-1", "", info.playRecordItem.getImg(), info.playRecordItem.getAction_template(), -1, info.playRecordItem.getMtype(), tv);
                                }
                            }
                        });
                    }
                });
            } else {
                // Movies prefer the playback position; variety shows prefer the episode, counted
                // in "期"; all other types prefer the episode, counted in "集".
                if ("movie".equalsIgnoreCase(info.playRecordItem.getMtype())) {
                    mPlayTime.setText(formatText(info.playRecordItem, true, "集"));
                } else if ("variety".equalsIgnoreCase(info.playRecordItem.getMtype())) {
                    mPlayTime.setText(formatText(info.playRecordItem, false, "期"));
                } else {
                    mPlayTime.setText(formatText(info.playRecordItem, false, "集"));
                }
            }
        }

        /**
         * When showPlayTime is true, seconds win if they are >= 0, otherwise the episode is used.
         * When it is false, the episode wins if it is >= 0, otherwise the seconds are used. For
         * example, a movie with seconds -1 and episode 3 gives "观看至第3集", and a variety show with
         * episode -1 and seconds 125 gives "观看至02:05".
         */
        private String formatText(GetPlayRecordResponse.PlayRecordItem item, boolean showPlayTime, String unit) {
            String text = null;
            if (showPlayTime) {
                if (item.getPlay_time_in_seconds() >= 0) {
                    text = "观看至" + formatTime(item.getPlay_time_in_seconds());
                } else {
                    text = "观看至第" + item.getEpisode_index() + unit;
                }
            } else {
                if (item.getEpisode_index() >= 0) {
                    text = "观看至第" + item.getEpisode_index() + unit;
                } else {
                    text = "观看至" + formatTime(item.getPlay_time_in_seconds());
                }
            }
            return text;
        }

        /**
         * Minutes and seconds are zero-padded and hours are not: 3725 splits into 5 seconds, 62
         * minutes, then 2 minutes and 1 hour, giving "1:02:05"; 59 gives "00:59".
         */
        private String formatTime(long time) {
            long leftSecond = time % 60;
            long minute = time / 60;
            long leftMinute = minute % 60;
            long hour = minute / 60;
            return (hour > 0 ? (hour + ":") : "") + (leftMinute >= 10 ? ("" + leftMinute) : ("0" + leftMinute)) + ":" + (leftSecond >= 10 ? ("" + leftSecond) : ("0" + leftSecond));
        }
    }


    /**
     * Rows are PlayRecordInfo objects, each shown in a RemotePlayItemView whose content comes from
     * a PlayRecordViewHolder.
     */
    public class PlayRecordAdapter extends SlideDeleteAdapter<PlayRecordInfo, PlayRecordViewHolder, RemotePlayItemView> {

        public PlayRecordAdapter(Context context) {
            super(context);
        }

        @Override
        public void onItemClick(int position) { //点击item
            // Rows without a record are ignored; otherwise the record's fields are copied into a
            // ProgramItem for ProgramNavigator.
            PlayRecordInfo itemInfo = getItem(position);
            if (itemInfo != null && itemInfo.playRecordItem != null) {
                ProgramItem programItem = new ProgramItem();
                programItem.setActionTemplate(itemInfo.playRecordItem.getAction_template());
                // The record's object id serves as both the media id and the topic id, and the
                // poster and still both use img.
                programItem.setMediaId(itemInfo.playRecordItem.getObject_id());
                programItem.setTopicId(itemInfo.playRecordItem.getObject_id());
                programItem.setName(itemInfo.playRecordItem.getName());
                programItem.setPoster(itemInfo.playRecordItem.getImg());
                programItem.setStill(itemInfo.playRecordItem.getImg());
                programItem.setMediaType(itemInfo.playRecordItem.getMtype());

                ProgramNavigator.openProgramData(getActivity(), programItem);
            }
        }

        @Override
        public void onDeleteClick(final int position, View deleteView) { //点击删除按钮
            // Deletion needs confirmation, and the row is removed only after the server replies
            // with retCode "200".
            final PlayRecordInfo itemInfo = getItem(position);
            if (itemInfo == null || itemInfo.playRecordItem == null) return;

            UiUtils.createOkCancelDialog(getActivity(), "", UiUtils.wrapText("删除[" + itemInfo.playRecordItem.getName() + "]播放记录?", 26), "确定", new CommonDialog.DialogButtonListener() {
                @Override
                public void onClick() {
                    // Uses the adapter's context, while the request itself is built from the
                    // fragment's activity.
                    final LoadingDialog dialog = UiUtils.createLoadingDialogWithTitle(context, "正在删除");
                    dialog.show();

                    DeletePlayRecordReq request = new DeletePlayRecordReq(CommonUtils.generateDeviceId(getActivity()));
                    // Unlike the list and delete-all requests, this one is signed over the
                    // record's mac rather than the user id. It also sends the object id, the
                    // object type as text, and the user id.
                    request.setMac(itemInfo.playRecordItem.getMac());
                    request.setObject_id(itemInfo.playRecordItem.getObject_id());
                    request.setObject_type(itemInfo.playRecordItem.getObject_type() + "");
                    request.setUserId(AccountManager.getInstance().getAccountStore().getUserId());
                    request.setSign(SignUtils.sign(request.getMac() + "YOUR_SIGN_KEY"));

                    Observable<DeletePlayRecordResponse> observable = appAction.getProgramService().deletePlayRecord(request.toMap());
                    Subscription subscription = observable
                            .compose(AppActionImpl.<DeletePlayRecordResponse>defaultSchedulers())
                            .subscribe(new BaseSubscriber<DeletePlayRecordResponse>() {
                                @Override
                                public void onError(ExceptionHandle.ResponseThrowable e) {
                                    FunApplication.getInstance().showToastText("请求失败, 请稍后再试");
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onNext(DeletePlayRecordResponse deletePlayRecordResponse) {
                                    if ("200".equalsIgnoreCase(deletePlayRecordResponse.getRetCode())) {
                                        // Removes the row at the position captured when the delete
                                        // button was tapped.
                                        deleteItem(position);
                                    } else {
                                        FunApplication.getInstance().showToastText("请求失败, 请稍后再试");
                                    }

                                    // The loading dialog is dismissed after both success and
                                    // failure replies; onError dismisses it too.
                                    dialog.dismiss();
                                }
                            });
                    addSubscription(subscription);
                }
            }, "取消", null);
        }

        @Override
        public RemotePlayItemView createItem() {
            // Creates the row container whose content area holds the view from createViewHolder.
            return new RemotePlayItemView(context);
        }

        @Override
        public PlayRecordViewHolder createViewHolder() {
            // Inflated without a parent, so the row's layout params come from where the container
            // places it.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_program_playrecord_left, null, false);
            return new PlayRecordViewHolder(itemView);
        }

        @Override
        public void bindViewHolder(PlayRecordInfo data, PlayRecordViewHolder holder) {
            if (holder != null) {
                // The adapter's placeholder options are passed through to the icon load.
                holder.bindData(data, getPlaceholderOptions());
            }
        }

        @Override
        protected void onItemDeleted() {  //删除完毕
            super.onItemDeleted();
            // Re-checks the empty state after a row is removed, so deleting the last record shows
            // the empty layout.
            notifyChange();
        }

        @Override
        protected void onSlideStateChanged(View animationTargetView, boolean isSlideOn) { //打开关闭滑动
            super.onSlideStateChanged(animationTargetView, isSlideOn);

            // The holder is read from the animated view's tag, which must be a
            // PlayRecordViewHolder or null. While a row is slid open, its play and VOD buttons
            // stop taking clicks, so a tap there does not start playback.
            PlayRecordViewHolder holder = (PlayRecordViewHolder) animationTargetView.getTag();
            if (holder != null) {
                holder.mPlayBtn.setClickable(!isSlideOn);
                holder.mVodBtn.setClickable(!isSlideOn);
            }
        }
    }
}
