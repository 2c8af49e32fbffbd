/*
 * Shows the signed-in user's vod entries as a paged, pull-to-refresh list whose rows can be slid
 * open to delete. initViews wires the list and refresh layout and posts an automatic refresh.
 * Refresh and load-more both go through loadVodList, which sends a signed page request, fills the
 * adapter and ends in onLoadFinished to reset the spinners and the empty view. Single delete,
 * delete-all and a deletion reported back through onActivityResult each call the server first and
 * update the adapter only on an ok reply. pageIndex, isEnd and selectedPosition are shared across
 * these asynchronous callbacks.
 */
package com.obrilor.remotecontrol.user.play;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.BaseRequest;
import com.obrilor.remotecontrol.api.request.DeleteVodReq;
import com.obrilor.remotecontrol.api.request.GetVodListReq;
import com.obrilor.remotecontrol.api.request.VodDeleteAllReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.VodListEntity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.model.VodInfo;
import com.obrilor.remotecontrol.program.FavoriteManager;
import com.obrilor.remotecontrol.program.ProgramItem;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.program.detail.MyProgramMediaDetailActivity;
import com.obrilor.remotecontrol.user.ActivityEventListener;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.user.tv.TvDetailActivity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.obrilor.remotecontrol.widget.program.RemotePlayItemAltView;
import com.obrilor.remotecontrol.widget.slideListsample.ComSlideDeleteList;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteAdapter;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideItemData;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProgramRemotePlayFragment extends BaseFragment implements ActivityEventListener {
    /**
     * Appended to the string signed for every request this fragment sends, so changing it changes
     * every signature.
     */
    private static final String APP_KEY = "<SIGN_KEY>";

    /**
     * Page requested by the next load-more. After each page that carries a result list, it takes
     * the index the server returns rather than a locally incremented value.
     */
    private int pageIndex = 0;
    /**
     * Once true, loadMore does nothing until a refresh or a load with a non-empty page recomputes
     * it.
     */
    private boolean isEnd = false;
    /**
     * Sent as the page size and also used as the threshold in the isEnd check.
     */
    private final int pageSize = 20;

    @BindView(R.id.no_result_text)
    TextView mNoresultText;

    @BindView(R.id.no_result_layout)
    LinearLayout mNoresultLayout;

    @BindView(R.id.tvprogram_remoteplay_listlayout)
    ComSlideDeleteList mListLayout;

    private RemotePlayListViewAdapter adapter;

    @BindView(R.id.tvprogram_remoteplay_refreshlayout)
    LoadMoreRefreshLayout mRefreshLayout;
    private Context context;

    /**
     * Row last opened through onItemClick. onDeleteResult deletes this row and resets it to -1, a
     * value deleteVodItem ignores.
     */
    private int selectedPosition = -1;

    public ProgramRemotePlayFragment() {
        // Required empty public constructor
    }

    /**
     * Deletes every vod entry for the user on the server. The list is cleared locally only after
     * an ok reply, so a failed call leaves the rows on screen. It returns before building a
     * request when isLoggedIn(true) reports false.
     */
    private void deleteAllVod() {
        if (!CommonUtils.isLoggedIn(true))
            return;
        UserSession session = AccountManager.getInstance().getAccountStore();
        VodDeleteAllReq vodDeleteAllReq = new VodDeleteAllReq(CommonUtils.getVersionName(getActivity()));
        vodDeleteAllReq.setPhone(session.getUserName());
        vodDeleteAllReq.setUserId(session.getUserId());
        vodDeleteAllReq.setCid(AccountManager.getInstance().getClientId());
        // The current time in milliseconds serves as the random value. It is part of the string
        // signed on the next line, so it must be set before sign is computed.
        vodDeleteAllReq.setRandom(String.valueOf(System.currentTimeMillis()));
        vodDeleteAllReq.setSign(SignUtils.sign(vodDeleteAllReq.getPhone() + vodDeleteAllReq.getRandom() + APP_KEY));
        // The dialog stays up until onNext or onError dismisses it, because onCompleted does
        // nothing.
        final LoadingDialog dialog = UiUtils.createLoadingDialogWithTitle(context, getString(R.string.loading_delete_collect));
        dialog.show();
        rx.Subscription subscription = appAction.getMessageService().vodDeleteAll(vodDeleteAllReq)
                .compose(AppActionImpl.defaultSchedulers())
                .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        dialog.dismiss();
                        FunApplication.getInstance().postToastResource(R.string.toast_op_fail);
                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> body) {
                        if (body.isOk()) {
                            if (adapter != null){
                                adapter.clearData();
                                adapter.notifyDataSetChanged();
                                // After a successful delete-all the adapter is empty, so the empty
                                // view shows the no-vod message.
                                showEmptyView(View.VISIBLE, getString(R.string.toast_tvprogram_no_vod));
                            }

                        } else
                            FunApplication.getInstance().postToast(String.format(getString(R.string.toast_op_fail_with_code), body.getRetCode()));

                        dialog.dismiss();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Builds the list request for the given page from the current session's phone and user id, the
     * client id, and the page index and pageSize as strings. It then signs phone plus random plus
     * APP_KEY, which is the same scheme the delete requests use.
     */
    private GetVodListReq buildVodListRequest(int pageIndex) {
        UserSession session = AccountManager.getInstance().getAccountStore();
        GetVodListReq getVodListReq = new GetVodListReq(CommonUtils.getVersionName(getActivity()));
        getVodListReq.setPhone(session.getUserName());
        getVodListReq.setUserId(session.getUserId());
        getVodListReq.setCid(AccountManager.getInstance().getClientId());
        getVodListReq.setIndex(String.valueOf(pageIndex));
        getVodListReq.setPageSize(String.valueOf(pageSize));
        getVodListReq.setSign(SignUtils.sign(getVodListReq.getPhone() + getVodListReq.getRandom() + APP_KEY));
        return getVodListReq;
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound list and refresh views.
     * onCreateView calls the two in that order.
     */
    private void initViews() {
        context = getActivity();
        adapter = new RemotePlayListViewAdapter(context);
        mListLayout.setAdapter(adapter);
        // While a row is slid open the pull-to-refresh gesture is disabled, so a pull cannot start
        // a refresh with a row open.
        mListLayout.setSlideDeleteListener(open -> onItemSlideChanged(open));
        UiUtils.setRefreshColors(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this::refresh);
        mRefreshLayout.setViewGroup(mListLayout.getListView());
        mRefreshLayout.setLoadMoreListener(this::loadMore);
        UiUtils.setRefreshColors(mRefreshLayout);
        showEmptyView(View.GONE, "");

        // Posted to the refresh layout's message queue, so the refresh starts on a later pass of
        // the main loop instead of inside onCreateView.
        mRefreshLayout.post(this::autoRefresh);
    }

    /**
     * Every view click routed here from the activity starts delete-all, whichever view was
     * clicked.
     */
    @Override
    public void onViewClick(View view) {
        onDeleteAllClick();
    }

    private void onDeleteAllConfirmed() {
        // isFastClick drops a quickly repeated confirmation, so a double tap does not send two
        // delete-all requests.
        if (UiUtils.isFastClick())
            return;
        deleteAllVod();
    }

    private void onItemSlideChanged(boolean open) {
        mRefreshLayout.setEnabled(!open);
    }

    /**
     * Shows the spinner first, so a refresh started in code looks the same as one started by a
     * pull.
     */
    private void autoRefresh() {
        mRefreshLayout.setRefreshing(true);
        refresh();
    }

    /**
     * Loads one page. When isLoadNewest is true it requests page 0 and replaces the list; when
     * false it requests pageIndex and appends, unless isEnd is set, in which case it returns at
     * once. Only load-more sets the loading flag here, because a refresh already shows the spinner
     * from the pull or from autoRefresh. Both paths end in onLoadFinished, on success and on
     * error.
     */
    private void loadVodList(final boolean isLoadNewest) {
        int start = pageIndex;
        if (isLoadNewest) {
            start = 0;
        } else {
            if (isEnd) {
                return;
            }
            mRefreshLayout.setIsLoading(true);
        }
        BaseRequest getVodListReq = buildVodListRequest(start);
        rx.Subscription subscription = appAction.getMessageService().getVodList(getVodListReq.toMap())
                .compose(AppActionImpl.defaultSchedulers())
                .subscribe(new BaseSubscriber<BaseMessageResponse<VodListEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        onLoadFinished(isLoadNewest);
                    }

                    @Override
                    public void onNext(BaseMessageResponse<VodListEntity> body) {
                        // A null data body or a null result list skips every update, including
                        // pageIndex, but the load is still finished below.
                        VodListEntity vodListEntity = body.getData();
                        if (vodListEntity != null) {
                            List<VodInfo> vodInfos = vodListEntity.getResult();
                            if (vodInfos != null) {
                                List<RemotePlayItem> items = new ArrayList<>();
                                for (VodInfo info : vodInfos) {
                                    RemotePlayItem item = new RemotePlayItem();
                                    item.vodInfo = info;
                                    items.add(item);
                                }

                                // An empty load-more page leaves the list and isEnd untouched,
                                // though pageIndex below still takes the server's value; a
                                // refresh always replaces the list.
                                if (adapter != null && (isLoadNewest || items.size() > 0)) {
                                    if (isLoadNewest) {
                                        adapter.clearData();
                                        adapter.prependData(items);
                                    } else {
                                        adapter.appendData(items);
                                    }
                                    // Example: a refresh that returns 12 rows with is_end 0 gives
                                    // 12 < 20, so isEnd becomes true and load-more stops. A
                                    // refresh that returns 20 rows leaves isEnd false. Once the
                                    // list holds 20 or more rows, only is_end == 1 can end paging.
                                    isEnd = vodListEntity.getIs_end() == 1 || adapter.getCount() < pageSize;
                                }

                                pageIndex = vodListEntity.getIndex();
                            }

                        }

                        onLoadFinished(isLoadNewest);
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Stops the indicator that matches the load, the loading flag for load-more or the refresh
     * spinner for refresh, then sets the empty view from the adapter's count. It also runs on
     * error, so a failed first load with no rows shows the no-vod message.
     */
    private void onLoadFinished(boolean isLoadNewest){
        if (!isLoadNewest) {
            if (mRefreshLayout != null)
                mRefreshLayout.setIsLoading(false);
        } else {
            if (mRefreshLayout != null)
                mRefreshLayout.setRefreshing(false);
        }

        if (adapter != null && adapter.getCount() == 0) {
            showEmptyView(View.VISIBLE, getString(R.string.toast_tvprogram_no_vod));
        } else {
            showEmptyView(View.GONE, "");
        }
    }

    /**
     * Returns before loadVodList when the user is logged out, so the loading flag is never set.
     */
    private void loadMore() {
        if (!CommonUtils.isLoggedIn(true))
            return;
        loadVodList(false);
    }

    private void refresh() {
        // When the user is logged out, the spinner shown by the pull or by autoRefresh is stopped
        // here, because loadVodList and its onLoadFinished never run.
        if (!CommonUtils.isLoggedIn(true)) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        loadVodList(true);
    }

    public static ProgramRemotePlayFragment newInstance() {
        return new ProgramRemotePlayFragment();
    }

    /**
     * Adapter over RemotePlayItem rows with slide-to-delete. It is an inner class because it reads
     * the fragment's context, selectedPosition and appAction, and calls the fragment's
     * addSubscription.
     */
    public class RemotePlayListViewAdapter extends SlideDeleteAdapter<RemotePlayItem, RemotePlayListViewAdapter.ViewHolder, RemotePlayItemAltView> {

        public RemotePlayListViewAdapter(Context context) {
            super(context);
        }

        public class ViewHolder extends SlideViewHolder {
            @BindView(R.id.tvprogram_remoteplay_left_icon)
            public ImageView mIcon;
            @BindView(R.id.tvprogram_remoteplay_left_title)
            public TextView mTitle;
            @BindView(R.id.tvprogram_remoteplay_left_msg)
            public TextView mTVName;
            @BindView(R.id.tvprogram_remoteplay_left_time)
            public TextView mTime;
            @BindView(R.id.tvprogram_remoteplay_left_btnlayout)
            LinearLayout mBtnLayout;
            @BindView(R.id.tvprogram_remoteplay_left_playbtn)
            Button mPlayBtn;
            @BindView(R.id.tvprogram_remoteplay_left_remoteplaybtn)
            Button mVodBtn;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * While a row is slid open, its play and vod buttons stop taking clicks. The holder is
         * read from the view's tag, and a view without a tag is left alone.
         */
        @Override
        protected void onSlideStateChanged(View view, boolean open) {
            super.onSlideStateChanged(view, open);
            ViewHolder holder = (ViewHolder)view.getTag();
            if (holder != null){
                holder.mPlayBtn.setClickable(!open);
                holder.mVodBtn.setClickable(!open);
            }
        }

        /**
         * Stores the position before opening a screen, so onDeleteResult can later remove this
         * row. Rows whose action template is "mplay" (any case) open the media detail screen for a
         * result. Other rows become a ProgramItem that uses obj_id as both topic id and media id.
         */
        @Override
        public void onItemClick(int position) {
            if (!CommonUtils.isLoggedIn(true))
                return;
            RemotePlayItem itemData = getItem(position);
            if (itemData != null && itemData.vodInfo != null) {
                selectedPosition = position;
                if ("mplay".equalsIgnoreCase(itemData.vodInfo.getAction_template())) {
                    ProgramNavigator.startMyProgramMediaDetailForResult(getActivity(),
                            itemData.vodInfo.getVideo_name(),
                            itemData.vodInfo.getObj_id(),
                            "",
                            false);
                } else {
                    ProgramItem programItem = new ProgramItem();
                    programItem.setActionTemplate(itemData.vodInfo.getAction_template());
                    programItem.setTopicId(itemData.vodInfo.getObj_id());
                    programItem.setMediaId(itemData.vodInfo.getObj_id());
                    programItem.setName(itemData.vodInfo.getVideo_name());
                    programItem.setPoster(itemData.vodInfo.getPoster());
                    programItem.setStill(itemData.vodInfo.getStill());
                    ProgramNavigator.openProgramData(getActivity(), programItem);
                }
            }
        }

        /**
         * Asks for confirmation, showing the video name (an empty string when it is null) passed
         * through UiUtils.wrapText. Confirm deletes the row at this position; cancel passes a null
         * action.
         */
        @Override
        public void onDeleteClick(final int position, View button) {
            if (!CommonUtils.isLoggedIn(true))
                return;
            RemotePlayItem itemData = getItem(position);
            if (itemData != null && itemData.vodInfo != null) {
                final VodInfo vodInfo = itemData.vodInfo;
                String videoName = vodInfo.getVideo_name() == null ? "" : itemData.vodInfo.getVideo_name();
                UiUtils.createOkCancelDialog(context, "",
                        UiUtils.wrapText(String.format(getString(R.string.common_is_delete_one_collect), videoName), 26),
                        getString(R.string.confirm),
                        () -> confirmDeleteItem(position),
                        getString(R.string.cancel),
                        null);
            }
        }

        private void confirmDeleteItem(final int position) {
            deleteVodItem(position);
        }

        /**
         * Public so that onDeleteResult can reuse it. Negative positions, including the -1 default
         * of selectedPosition, are ignored. The request carries the item's id as a one-element
         * array together with its mac. The row is removed locally only after an ok reply, and only
         * when the item has a slideItem.
         */
        public void deleteVodItem(final int position) {
            if (!CommonUtils.isLoggedIn(true))
                return;
            if (position < 0)
                return;
            final RemotePlayItem itemData = getItem(position);
            if (itemData != null && itemData.vodInfo != null) {
                UserSession session = AccountManager.getInstance().getAccountStore();
                DeleteVodReq deleteVodReq = new DeleteVodReq(CommonUtils.getVersionName(getActivity()));
                deleteVodReq.setIds(new String[]{String.valueOf(itemData.vodInfo.getId())});
                deleteVodReq.setMac(itemData.vodInfo.getMac());
                deleteVodReq.setUserId(session.getUserId());
                deleteVodReq.setPhone(session.getUserName());
                deleteVodReq.setRandom(System.currentTimeMillis() + "");
                deleteVodReq.setCid(AccountManager.getInstance().getClientId());
                deleteVodReq.setSign(SignUtils.sign(deleteVodReq.getPhone() + deleteVodReq.getRandom() + APP_KEY));

                final LoadingDialog dialog = UiUtils.createLoadingDialogWithTitle(context, getString(R.string.loading_delete_collect));
                dialog.show();
                rx.Subscription subscription = appAction.getMessageService().vodDelete(deleteVodReq)
                        .compose(AppActionImpl.defaultSchedulers())
                        .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable e) {
                                dialog.dismiss();
                                FunApplication.getInstance().postToastResource(R.string.toast_op_fail);
                            }

                            @Override
                            public void onNext(BaseMessageResponse<Void> body) {
                                // position and itemData are the ones captured when the request was
                                // sent; the reply does not look them up again.
                                if (body.isOk()) {
                                    if (itemData.slideItem != null) {
                                        RemotePlayListViewAdapter.this.deleteItem(position);
                                    }
                                } else
                                    FunApplication.getInstance().postToast(String.format(getString(R.string.toast_op_fail_with_code), body.getRetCode()));

                                dialog.dismiss();
                            }
                        });
                addSubscription(subscription);
            }
        }

        /**
         * Rows whose vodInfo is null return before any view is set.
         */
        @Override
        public void bindViewHolder(RemotePlayItem itemData, ViewHolder viewHolder) {
            if (itemData.vodInfo == null)
                return;
            ImageUtils.loadImageWithOptions(getActivity(), itemData.vodInfo.getStill(), viewHolder.mIcon, getPlaceholderOptions());
            // The title joins name and episode with two spaces. A null episode shows as "null",
            // because this is plain string concatenation.
            viewHolder.mTitle.setText(itemData.vodInfo.getVideo_name() + "  " + itemData.vodInfo.getEpisode());
            viewHolder.mTVName.setText("点播到:" + itemData.vodInfo.getTvname());
            // createtime is converted to a string before it is formatted.
            viewHolder.mTime.setText(TimeUtils.formatTimestamp(String.valueOf(itemData.vodInfo.getCreatetime())));

            // The button row is hidden on every bind and shown only when the template is exactly
            // "vplay" (case-sensitive). This stops a holder that showed a vplay row earlier from
            // keeping its buttons.
            viewHolder.mBtnLayout.setVisibility(View.GONE);
            if ("vplay".equals(itemData.vodInfo.getAction_template())) {
                viewHolder.mBtnLayout.setVisibility(View.VISIBLE);

                // New listeners are set on each bind, and each one captures this row's itemData.
                viewHolder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UiUtils.isFastClick())
                            return;
                        FavoriteManager.getInstance().playOnTv(getActivity(),
                                1,
                                "",
                                2,
                                itemData.vodInfo.getObj_id(),
                                "null",
                                itemData.vodInfo.getVideo_name(),
                                "",
                                "null",
                                "",
                                getString(R.string.tvprogram_going_to_play));

                    }
                });

                viewHolder.mVodBtn.setOnClickListener(new View.OnClickListener() {

                    // Sends the item to the chosen TV only when the account reports that TV as
                    // bound for "vod". Otherwise it shows an unsupported toast. A null tvInfo does
                    // nothing.
                    private void startVodOnTv(final RemotePlayItem item, TvInfoEntity tvInfo) {
                        if (tvInfo == null)
                            return;
                        if (!AccountManager.getInstance().checkTvBinding(tvInfo.getTvId(), tvInfo.getMac(), "vod")) {
                            FunApplication.getInstance().postToastResource(R.string.unsupport_vod);
                            return;
                        }

                        FavoriteManager.getInstance().addVodToTv(getActivity(), 2, "", item.vodInfo.getObj_id(),
                                item.vodInfo.getVideo_name(), "", "-1",
                                item.vodInfo.getPoster(), item.vodInfo.getStill(), item.vodInfo.getAction_template(), -1,
                                item.vodInfo.getMtype(), tvInfo);
                    }

                    // Checks run in this order: fast click, login, TV binding, then TV selection.
                    // A failed login or binding check opens the login or TV detail screen instead
                    // of the selection dialog.
                    @Override
                    public void onClick(View v) {
                        if (UiUtils.isFastClick())
                            return;

                        if (!CommonUtils.isLoggedIn(true)) {
                            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                            return;
                        }

                        if (!CommonUtils.isTvBound(true)) {
                            getActivity().startActivity(new Intent(getActivity(), TvDetailActivity.class));
                            return;
                        }

                        UiUtils.showTvSelectDialog(getActivity(), tvInfo -> {
                            startVodOnTv(itemData, tvInfo);
                        });
                    }
                });
            }
        }

        @Override
        public ViewHolder createViewHolder() {
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_list_program_remote_play_left, null);
            return new ViewHolder(convertView);
        }

        @Override
        public RemotePlayItemAltView createItem() {
            return new RemotePlayItemAltView(context);
        }
    }

    /**
     * Row model: a SlideItemData holding the server's VodInfo. Binding and click handling skip
     * rows whose vodInfo is null.
     */
    public static class RemotePlayItem extends SlideItemData {
        public VodInfo vodInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so pageIndex and isEnd survive.
        // The views and a new adapter are still created again in onCreateView, and its posted
        // autoRefresh reloads from page 0.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_remote_play, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing while either empty-view field is null.
     */
    private void showEmptyView(int visibility, String msg){
        if (mNoresultLayout != null && mNoresultText != null) {
            mNoresultLayout.setVisibility(visibility);
            mNoresultText.setText(msg);
        }
    }

    /**
     * Shows a toast instead of the confirmation dialog when the list is empty. With a null
     * adapter, before initViews has run, nothing happens.
     */
    public void onDeleteAllClick() {
        if (!CommonUtils.isLoggedIn(true))
            return;

        if (adapter != null) {
            if (adapter.getCount() <= 0) {
                FunApplication.getInstance().postToastResource(R.string.toast_tvprogram_no_vod);
                return;
            }

            UiUtils.createOkCancelDialog(getActivity(), "", getString(R.string.common_is_delete_all_vod),
                    getString(R.string.confirm), () -> onDeleteAllConfirmed(),
                    getString(R.string.cancel), null);
        }
    }

    /**
     * Deletes selectedPosition through the same server call as a slide delete, then resets it
     * straight away. deleteVodItem has already captured the position by then, and with -1 it
     * returns at once.
     */
    public void onDeleteResult() {
        if (adapter != null){
            adapter.deleteVodItem(selectedPosition);
            selectedPosition = -1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_DELETED is handled, and requestCode is not checked. Any child screen that
        // returns this code deletes the row at selectedPosition.
        if (resultCode == MyProgramMediaDetailActivity.RESULT_DELETED){
            onDeleteResult();
        }
    }
}
