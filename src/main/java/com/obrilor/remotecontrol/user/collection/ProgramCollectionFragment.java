/*
 * Shows the logged-in user's favourite programs as a swipe-to-delete list, where the user can
 * delete one, clear all, open a detail screen, or send a program to a TV. FavoriteManager holds
 * the cached favourites. refreshData asks it to fetch, and updateList rebuilds the adapter's
 * CollectItem rows from that cache; updateList also runs on resume and when the fragment is shown
 * again. Deletions go to the server first and change the cache and rows only after a "200" reply.
 * Nearly every user action begins with CommonUtils.isLoggedIn and stops when that check fails.
 */
package com.obrilor.remotecontrol.user.collection;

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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.DeleteAllFavoriteReq;
import com.obrilor.remotecontrol.api.response.ModifyFavouriteResponse;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.MediaEntity;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.program.detail.MyProgramMediaDetailActivity;
import com.obrilor.remotecontrol.program.ProgramItem;
import com.obrilor.remotecontrol.program.FavoriteManager;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.user.ActivityEventListener;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.user.tv.TvDetailActivity;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.obrilor.remotecontrol.widget.program.RemotePlayItemView;
import com.obrilor.remotecontrol.widget.slideListsample.ComSlideDeleteList;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteAdapter;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideItemData;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideViewHolder;
import com.obrilor.remotecontrol.widget.slidedeletelist.OnSlideDeleteListener;

import java.util.ArrayList;
import java.util.List;

public class ProgramCollectionFragment extends BaseFragment implements ActivityEventListener {

    @BindView(R.id.no_result_layout)
    LinearLayout mNoresultLayout;
    @BindView(R.id.no_result_text)
    TextView mNoresultText;
    @BindView(R.id.tvprogram_collection_listlayout)
    ComSlideDeleteList mListLayout;
    @BindView(R.id.tvprogram_collection_refreshlayout)
    LoadMoreRefreshLayout mRefreshLayout;

    /**
     * Recreated in each initViews call, so after the view is rebuilt it is the adapter of the new
     * list.
     */
    private TVProgramCollectionAdapter adapter;
    /**
     * Host activity, stored in initViews and used for dialogs and inflation. It is null until the
     * first onCreateView.
     */
    private Context context;

    private LoadMoreRefreshLayout.OnLoadMoreListener loadMoreListener = new LoadMoreRefreshLayout.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
        }
    };

    /**
     * Asks the server to remove all favourites of the logged-in user with a request carrying the
     * version name, the user name as mobile, a signature and the user id. A loading dialog is
     * shown first and dismissed in both the success and failure callbacks. Any reply code other
     * than "200" only toasts the server's message.
     */
    private void clearAllCollect() {
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }
        UserSession accountStore = AccountManager.getInstance().getAccountStore();
        DeleteAllFavoriteReq deleteAllFavoriteReq = new DeleteAllFavoriteReq(CommonUtils.getVersionName(getActivity()));
        deleteAllFavoriteReq.setMobile(accountStore.getUserName());
        // request signature over the mobile number and the sign key
        deleteAllFavoriteReq.setSign(SignUtils.sign(deleteAllFavoriteReq.getMobile() + "SIGN_KEY_PLACEHOLDER"));
        deleteAllFavoriteReq.setUserId(accountStore.getUserId());
        LoadingDialog loadingDialog = UiUtils.createLoadingDialogWithTitle(context, getString(R.string.loading_delete_collect));
        loadingDialog.show();
        FunApplication.getInstance().getAppAction().deleteAllFavorite(deleteAllFavoriteReq, new ActionCallbackListener<ModifyFavouriteResponse>() {
            @Override
            public void onSuccess(ModifyFavouriteResponse data) {
                // The code is compared as a string, ignoring case. Only this code counts as
                // success, so any other reply leaves the rows and the local favourites untouched.
                if ("200".equalsIgnoreCase(data.getRetCode())) {
                    if (adapter != null) {
                        // Rows and local favourites are only emptied when the adapter exists,
                        // because both steps sit inside this null check.
                        adapter.setData(null);
                        FavoriteManager.getInstance().getFavorites().clear();

                        showNoResult(View.VISIBLE, getString(R.string.toast_tvprogram_no_collect_media));
                    }
                } else {
                    FunApplication.getInstance().postToast(data.getRetMsg());
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                loadingDialog.dismiss();
                FunApplication.getInstance().postToastResource(R.string.toast_op_fail);
            }

        });
    }

    /**
     * Sets up refresh colours, the pull-to-refresh callback and a fresh adapter, then starts a
     * fetch. The spinner is already on, so the first load shows progress until updateList turns it
     * off.
     */
    private void initViews() {
        context = getActivity();
        mRefreshLayout.setColorSchemeResources(R.color.orange, R.color.orange, R.color.orange);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mRefreshLayout.setViewGroup(mListLayout.getListView());
        mRefreshLayout.setRefreshing(true);
        UiUtils.setRefreshColors(mRefreshLayout);

        // While a row is slid open, pull-to-refresh is disabled so a drag on that row cannot also
        // start a refresh. It is enabled again when no row is open.
        mListLayout.setSlideDeleteListener(new OnSlideDeleteListener() {
            @Override
            public void onOpenItemChanged(boolean flag) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnabled(!flag);
                }
            }
        });

        adapter = new TVProgramCollectionAdapter(context);
        mListLayout.setAdapter(adapter);

        // The empty-state message stays hidden until the first result decides whether it is
        // needed.
        showNoResult(View.GONE, "");
        refreshData();
    }

    /**
     * When the user is not logged in, the spinner is stopped and nothing is fetched. Otherwise the
     * outcome is rendered by updateList from the cache.
     */
    private void refreshData() {
        if (!CommonUtils.isLoggedIn(true)) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        FavoriteManager.getInstance().fetchFavorites(new FavoriteManager.FavoriteListCallback() {
            @Override
            public void onResult(boolean success) {
                // Runs whether or not the fetch succeeded, so the spinner always stops and the
                // list shows whatever the cache holds. A reply that comes after the screen was
                // left finds the fragment detached and is dropped.
                if (isAdded()) {
                    updateList();
                }
            }
        });
    }

    public static ProgramCollectionFragment newInstance() {
        return new ProgramCollectionFragment();
    }

    /**
     * Returns quietly when the empty-state views are not bound, because it is reached from network
     * callbacks as well as from view setup.
     */
    private void showNoResult(int visibility, String message) {
        if (null == mNoresultLayout || null == mNoresultText) {
            return;
        }
        mNoresultLayout.setVisibility(visibility);
        mNoresultText.setText(message);
    }

    /**
     * Rebuilds all rows from FavoriteManager's cached list, with one CollectItem wrapping each
     * MediaEntity in cache order; for example, three cached favourites give three rows and hide
     * the message. An empty cache shows the no-favourites text instead, and the spinner is stopped
     * in both cases. The adapter and refresh layout are null-checked because this runs from
     * onResume, onHiddenChanged and the fetch callback.
     */
    public void updateList() {
        List<CollectItem> tvPlayInfos = new ArrayList<>();
        List<MediaEntity> list = FavoriteManager.getInstance().getFavorites();
        for (int i = 0; i < list.size(); ++i) {
            CollectItem info = new CollectItem();
            info.media = list.get(i);
            tvPlayInfos.add(info);
        }
        if (tvPlayInfos.size() == 0) {
            showNoResult(View.VISIBLE, getString(R.string.toast_tvprogram_no_collect_media));
        } else {
            showNoResult(View.GONE, "");
        }
        if (adapter != null) {
            adapter.setData(tvPlayInfos);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Asks for confirmation only when the adapter has at least one row. With zero rows it just
     * toasts that there are no favourites, and with no adapter it does nothing.
     */
    public void confirmClearAll() {
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }

        if (adapter != null) {
            if (adapter.getCount() > 0) {
                UiUtils.createOkCancelDialog(getActivity(), "", getString(R.string.common_clear_all_collect), getString(R.string.confirm),
                        new CommonDialog.DialogButtonListener() {
                            @Override
                            public void onClick() {
                                // A tap that isFastClick judges too close to the previous one is
                                // dropped, so one confirmation cannot start two clear requests.
                                if (UiUtils.isFastClick()) {
                                    return;
                                }
                                clearAllCollect();
                            }
                        }, getString(R.string.cancel), null);
            } else {
                FunApplication.getInstance().postToastResource(R.string.toast_tvprogram_no_collect_media);
            }
        }
    }

    /**
     * Click delivered by the host activity through ActivityEventListener. The view argument is not
     * examined.
     */
    @Override
    public void onViewClick(View view) {
        confirmClearAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance, and with it fields such as context, is kept across configuration
        // changes, while onCreateView still rebuilds the views and adapter each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_program_collection, container, false);
        // Fills the @BindView fields. initViews relies on them being set.
        ButterKnife.bind(this, v);

        initViews();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the rows are rebuilt from the cache so changes
        // made elsewhere show up. No network fetch is made here.
        if (!hidden) {
            updateList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds from the cache on every resume, such as after returning from a detail screen,
        // without fetching.
        updateList();
    }

    /**
     * Row data for the slide list. SlideItemData carries the slide state, such as the slideItem
     * checked in deleteFavorite, and media holds the favourite shown. media may be null, which
     * binding, row taps and the delete confirmation check.
     */
    public static class CollectItem extends SlideItemData {
        public MediaEntity media;
    }

    /**
     * Renders each CollectItem into a ChildViewHolder row, with a RemotePlayItemView created per
     * item by createItem. It also handles row taps, delete taps and the play and VOD buttons.
     */
    public class TVProgramCollectionAdapter extends SlideDeleteAdapter<CollectItem, TVProgramCollectionAdapter.ChildViewHolder, RemotePlayItemView> {

        /**
         * The constructor binds the fields, so a holder is usable as soon as it is created.
         */
        public class ChildViewHolder extends SlideViewHolder {
            @BindView(R.id.tvprogram_collection_left_icon)
            public ImageView mImageView;
            @BindView(R.id.tvprogram_collection_left_text)
            public TextView mNameTextView;
            @BindView(R.id.tvprogram_collection_left_msg)
            public TextView mFrom;
            @BindView(R.id.tvprogram_collection_left_time)
            public TextView mTime;
            @BindView(R.id.tvprogram_collection_left_btnlayout)
            LinearLayout mBtnLayout;
            @BindView(R.id.tvprogram_collection_left_playbtn)
            Button mPlayBtn;
            @BindView(R.id.tvprogram_collection_left_remoteplaybtn)
            Button mVodBtn;

            public ChildViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        public TVProgramCollectionAdapter(Context context) {
            super(context);
        }

        /**
         * Sends a report whose second argument is 1 when the action template is "mplay" (in any
         * case) and 2 otherwise. A null item or media sends nothing.
         */
        private void reportPlay(CollectItem item) {
            if (item != null && item.media != null) {
                ReportManager.getInstance().reportTvCollect(4, "mplay".equalsIgnoreCase(item.media.getAction_template()) ? 1 : 2, 1, 0, 2, "", item.media.getObject_id());
            }
        }

        @Override
        public ChildViewHolder createViewHolder() {
            // With a null parent, the root's layout attributes are not applied at inflation.
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_program_collection_left, null);
            return new ChildViewHolder(view);
        }

        @Override
        public RemotePlayItemView createItem() {
            return new RemotePlayItemView(context);
        }

        @Override
        protected void onSlideStateChanged(View view, boolean open) {
            super.onSlideStateChanged(view, open);

            // Reads the holder from the view's tag. While the row is open, both buttons are made
            // unclickable so taps on a slid row do not start playback, and closing the row
            // restores them. A view with no holder tag is skipped.
            ChildViewHolder holder = (ChildViewHolder) view.getTag();
            if (holder != null) {
                holder.mPlayBtn.setClickable(!open);
                holder.mVodBtn.setClickable(!open);
            }
        }

        /**
         * Fills a row from its MediaEntity. A null media returns at once and leaves the holder as
         * it was.
         */
        @Override
        public void bindViewHolder(CollectItem item, ChildViewHolder holder) {
            final MediaEntity media = item.media;
            if (media == null) {
                return;
            }
            holder.mNameTextView.setText(media.getName());
            holder.mFrom.setText(R.string.tvprogram_from_phone);
            // The op time is turned into a string by concatenation before formatting.
            holder.mTime.setText(TimeUtils.formatTimestamp("" + item.media.getUserop_time()));

            ImageUtils.loadImageWithOptions(getActivity(), item.media.getStill(), holder.mImageView, getPlaceholderOptions());
            // Buttons are hidden first and shown only for the exact template "vplay", so a holder
            // previously bound to a vplay item does not keep its buttons for another template.
            holder.mBtnLayout.setVisibility(View.GONE);
            if ("vplay".equals(item.media.getAction_template())) {
                holder.mBtnLayout.setVisibility(View.VISIBLE);

                holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat taps are ignored.
                        if (UiUtils.isFastClick()) {
                            return;
                        }

                        // 立即播放
                        FavoriteManager.getInstance().playOnTv(getActivity(), 1, "", 2,
                                item.media.getObject_id(), "null", item.media.getName(), "", "null", "",
                                getString(R.string.tvprogram_going_to_play));
                    }
                });
                holder.mVodBtn.setOnClickListener(new View.OnClickListener() {
                    // Sends the VOD only when the TV passes the "vod" binding check. A null TV
                    // sends nothing, and a failed check toasts that VOD is unsupported.
                    private void sendVodToTv(final CollectItem info, TvInfoEntity tv) {
                        if (tv == null) {
                            return;
                        }

                        if (!AccountManager.getInstance().checkTvBinding(tv.getTvId(), tv.getMac(), "vod")) {
                            FunApplication.getInstance().postToastResource(R.string.unsupport_vod);
                            return;
                        }

                        FavoriteManager.getInstance().addVodToTv(getActivity(), 2, "",
                                info.media.getObject_id(), info.media.getName(), "", "-1",
                                info.media.getPoster(), info.media.getStill(), info.media.getAction_template(),
                                -1, "", tv);
                    }

                    @Override
                    public void onClick(View v) {
                        // Checks run in this order: fast tap, then login, then bound TV. Being
                        // logged out opens LoginActivity, having no bound TV opens
                        // TvDetailActivity, and only past both checks is the TV picker shown.
                        if (UiUtils.isFastClick()) {
                            return;
                        }

                        if (!CommonUtils.isLoggedIn(true)) {
                            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                            return;
                        }

                        if (!CommonUtils.isTvBound(true)) {
                            getActivity().startActivity(new Intent(getActivity(), TvDetailActivity.class));
                            return;
                        }

                        // The picked TV goes to sendVodToTv, which runs the binding check.
                        UiUtils.showTvSelectDialog(getActivity(), tv -> {
                            sendVodToTv(item, tv);
                        });
                    }
                });
            }
        }

        /**
         * Requires login and a row with media. "mplay" items (any case) open
         * MyProgramMediaDetailActivity by name and id; any other item is copied into a
         * ProgramItem, with its object id used as both topic and media id, and opened through
         * ProgramNavigator.
         */
        @Override
        public void onItemClick(final int position) {
            if (!CommonUtils.isLoggedIn(true)) {
                return;
            }

            CollectItem info = getItem(position);
            if (info == null || info.media == null) {
                return;
            }

            MediaEntity item = info.media;
            if (item != null) {
                if ("mplay".equalsIgnoreCase(item.getAction_template())) {
                    ProgramNavigator.startDetailActivity(getActivity(), MyProgramMediaDetailActivity.class,
                            item.getName(), item.getObject_id(), "", false);
                } else {
                    ProgramItem detail = new ProgramItem();
                    detail.setActionTemplate(item.getAction_template());
                    detail.setTopicId(item.getObject_id());
                    detail.setMediaId(item.getObject_id());
                    detail.setName(item.getName());
                    detail.setPoster(item.getPoster());
                    detail.setStill(item.getStill());

                    ProgramNavigator.openProgramData(getActivity(), detail);
                }
            }
        }

        /**
         * Removes one favourite through FavoriteManager.modifyFavorite while a loading dialog
         * shows. Logged-out users, negative positions and empty positions are ignored. Only a
         * "200" reply removes the entry from the local cache, and also removes the row at position
         * when the item has a slideItem. Any other code is passed to onFailure as 1007 with a
         * message containing the code, so the dialog closes in every outcome and failures end in a
         * toast.
         */
        public void deleteFavorite(final int position) {
            if (!CommonUtils.isLoggedIn(true)) {
                return;
            }

            if (position < 0) {
                return;
            }

            CollectItem info = getItem(position);
            if (info == null) {
                return;
            }
            final LoadingDialog dialog = UiUtils.createLoadingDialogWithTitle(context, getString(R.string.loading_delete_collect));
            dialog.show();
            FavoriteManager.getInstance().modifyFavorite(FavoriteManager.getInstance().getUserPhone(), info.media.getAction_template(),
                    info.media.getObject_id(), info.media.getName(), info.media.getStill(), "1", new ActionCallbackListener<ModifyFavouriteResponse>() {
                        @Override
                        public void onSuccess(ModifyFavouriteResponse data) {
                            if ("200".equalsIgnoreCase(data.getRetCode())) {
                                FavoriteManager.getInstance().removeFavoriteLocally(info.media.getObject_id());
                                if (info.slideItem != null) {
                                    deleteItem(position);
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } else {
                                onFailure(1007,
                                        String.format(getString(R.string.toast_op_fail_with_code), data.getRetCode()));
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            FunApplication.getInstance().postToast(msg);
                        }
                    });

            // The report is sent as soon as the request is issued, without waiting for the reply.
            reportPlay(info);
        }

        /**
         * Shows a confirmation that names the favourite; a null name becomes an empty string and
         * the text goes through wrapText with 26. Confirming calls deleteFavorite with the same
         * position.
         */
        @Override
        public void onDeleteClick(final int position, View v) {
            if (!CommonUtils.isLoggedIn(true)) {
                return;
            }
            String message = "";

            CollectItem info = getItem(position);
            if (info == null || info.media == null) {
                return;
            }

            message = info.media.getName() == null ? "" : info.media.getName();

            UiUtils.createOkCancelDialog(context, "", UiUtils.wrapText(String.format(getString(R.string.common_is_delete_one_collect), message), 26),
                    getString(R.string.confirm), new CommonDialog.DialogButtonListener() {
                        @Override
                        public void onClick() {
                            deleteFavorite(position);
                        }
                    }, getString(R.string.cancel), null);
        }
    }
}
