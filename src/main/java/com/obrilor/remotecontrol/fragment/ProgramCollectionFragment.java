/*
 * Shows the signed-in user's saved programs in a pull-to-refresh list whose rows slide open to
 * delete one entry, with a right-button action that removes them all. Data comes from
 * PlayManager's cached collection: loadDatas asks PlayManager to fetch it, and afterLoadCollection
 * wraps each MediaEntity in a CollectionBlockItemInfo, hands the list to the adapter and toggles
 * the empty-state text. The inner adapter binds rows, opens details on tap, starts phone or TV
 * playback from row buttons, and deletes through a confirm dialog followed by a server call. Most
 * user actions and network paths first call NetworkUtils.checkLogin and stop when it fails.
 */
package com.obrilor.remotecontrol.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.obrilor.remotecontrol.activity.MyProgramMediaDetailActivity;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.DeleteAllFavoriteReq;
import com.obrilor.remotecontrol.api.response.ModifyFavouriteResponse;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.model.MediaEntity;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.util.DialogUtils;
import com.obrilor.remotecontrol.util.ImageLoaderUtils;
import com.obrilor.remotecontrol.util.NetworkUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.program.FragmentEventListener;
import com.obrilor.remotecontrol.program.PlayManager;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.program.ProgramParams;
import com.obrilor.remotecontrol.tv.detail.TvDetailActivity;
import com.obrilor.remotecontrol.view.ComSlideDeleteList;
import com.obrilor.remotecontrol.view.ConfirmDialog;
import com.obrilor.remotecontrol.view.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.view.LoadingDialog;
import com.obrilor.remotecontrol.view.TVSelectDialog;
import com.obrilor.remotecontrol.view.program.ProgramListItemView;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteAdapter;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteItem;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteListener;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class ProgramCollectionFragment extends BaseFragment implements
        FragmentEventListener {

    /**
     * Takes no arguments; everything the screen shows comes from PlayManager and the views bound
     * in onCreateView.
     */
    public static ProgramCollectionFragment newInstance() {
        ProgramCollectionFragment fragment = new ProgramCollectionFragment();
        return fragment;
    }

    /**
     * These four fields are set by the view binder in onCreateView and nulled in onDestroyView,
     * which is why code run from callbacks checks them for null.
     */
    @Bind(R.id.no_result_layout)
    LinearLayout mNoresultLayout;
    @Bind(R.id.no_result_text)
    TextView mNoresultText;
    @Bind(R.id.tvprogram_collection_listlayout)
    ComSlideDeleteList mListLayout;
    @Bind(R.id.tvprogram_collection_refreshlayout)
    LoadMoreRefreshLayout mRefreshLayout;

    /**
     * Replaced each time initView runs; afterLoadCollection, deleteAllCollection and the deleteAll
     * callback check it for null.
     */
    private TVProgramCollectionAdapter mAdapter;

    /**
     * The hosting activity, taken in initView and used to inflate rows, build list item views and
     * show dialogs.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance outlives its view, so each new view goes through onCreateView and
        // initView again, which replaces mContext and mAdapter.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_collection, container, false);
        // Binding has to come before initView, which uses mRefreshLayout and mListLayout straight
        // away.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRightBtnClick(View v) {
        // The right-button event from FragmentEventListener clears the whole collection, but only
        // after the confirm dialog in deleteAllCollection.
        deleteAllCollection();
    }

    private void initView() {
        mContext = getActivity();
        mRefreshLayout.setColorSchemeResources(R.color.orange, R.color.orange,
                R.color.orange);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDatas();
            }
        });
        mRefreshLayout.setViewGroup(mListLayout.getListView());
        // The spinner shows before the first load; loadDatas turns it off when not logged in, and
        // afterLoadCollection turns it off once data is applied.
        mRefreshLayout.setRefreshing(true);
        DialogUtils.setupRefreshLayout(mRefreshLayout);
        // Pull-to-refresh is disabled while any row is slid open and re-enabled when it closes;
        // the null check covers this listener firing after the view is unbound.
        mListLayout.setSlideDeleteListener(new SlideDeleteListener() {
            @Override
            public void onSlideDeleteItemChange(boolean onSlideDeleteItem) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnabled(!onSlideDeleteItem);
                }
            }
        });
        mAdapter = new TVProgramCollectionAdapter(mContext);
        mListLayout.setAdapter(mAdapter);
        // The empty-state panel starts hidden and is shown only when a load finds zero entries.
        showNoResultLayout(View.GONE, "");
        loadDatas();
    }

    /**
     * Sets visibility and text together, and does nothing once the views are unbound, so network
     * callbacks can call it after the view is gone.
     */
    private void showNoResultLayout(int visibility, String text) {
        if (mNoresultLayout != null && mNoresultText != null) {
            mNoresultLayout.setVisibility(visibility);
            mNoresultText.setText(text);
        }
    }

    private void loadDatas() {
        // When not logged in, the spinner stops and no request is made, leaving whatever rows the
        // adapter already holds.
        if (!NetworkUtils.checkLogin(true)) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        // loadSuccess is not looked at: afterLoadCollection always rebuilds from whatever
        // PlayManager's list holds and stops the spinner.
        PlayManager.getInstance().loadCollection(new PlayManager.OnProgramLoadListener() {
            @Override
            public void afterLoad(boolean loadSuccess) {
                afterLoadCollection();
            }
        });
    }

    /**
     * Rebuilds the rows from PlayManager's cached list without a network request, which is why
     * onResume and onHiddenChanged call it directly. Example: a cached list of 3 entries gives 3
     * items, hides the empty panel and stops the spinner; an empty list gives 0 items and shows
     * the "no favourites yet" text.
     */
    public void afterLoadCollection() {
        List<CollectionBlockItemInfo> infos = new ArrayList<CollectionBlockItemInfo>();
        List<MediaEntity> list = PlayManager.getInstance().getCollectionList();
        for (int i = 0; i < list.size(); i++) {
            CollectionBlockItemInfo info = new CollectionBlockItemInfo();
            info.mMediaEntity = list.get(i);
            infos.add(info);
        }
        if (infos.size() == 0) {
            showNoResultLayout(View.VISIBLE, "你还没有收藏影片哦~");
        } else {
            showNoResultLayout(View.GONE, "");
        }
        // These null checks let the load callback finish after the view has been destroyed.
        if (mAdapter != null) {
            mAdapter.setDatas(infos);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Adapter over CollectionBlockItemInfo rows; each row pairs a ChildViewHolder for the content
     * with a ProgramListItemView from createListItem, and it overrides the SlideDeleteAdapter
     * hooks for tapping a row, tapping its delete button and sliding it open or shut.
     */
    public class TVProgramCollectionAdapter extends SlideDeleteAdapter<CollectionBlockItemInfo, TVProgramCollectionAdapter.ChildViewHolder, ProgramListItemView> {

        public TVProgramCollectionAdapter(Context context) {
            super(context);
        }

        @Override
        public void itemBtnClick(final int position) {
            if (!NetworkUtils.checkLogin(true)) {
                return;
            }
            CollectionBlockItemInfo info = (CollectionBlockItemInfo) getItem(position);
            if (info == null || info.mMediaEntity == null) {
                return;
            }
            MediaEntity item = info.mMediaEntity;
            if (item != null) {
                if ("mplay".equalsIgnoreCase(item.getAction_template())) {
                    ProgramNavigator.startMediaDetail(getActivity(),
                            MyProgramMediaDetailActivity.class,
                            item.getName(),
                            item.getObject_id(),
                            "",
                            false);
                } else {
                    ProgramParams bParam = new ProgramParams();
                    bParam.setActionTemplate(item.getAction_template());
                    bParam.setObjectId(item.getObject_id());
                    bParam.setMediaId(item.getObject_id());
                    bParam.setName(item.getName());
                    bParam.setPoster(item.getPoster());
                    bParam.setStill(item.getStill());
                    ProgramNavigator.startProgramDetail(getActivity(), bParam);
                }
            }
        }

        @Override
        public ProgramListItemView createListItem() {
            return new ProgramListItemView(mContext);
        }

        @Override
        public ChildViewHolder createViewHolder() {
            // Inflated with no parent, so the root's layout_ attributes are not resolved at this
            // point.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_program_collection_left, null);
            ChildViewHolder holder = new ChildViewHolder(view);
            return holder;
        }

        @Override
        public void bindData(final CollectionBlockItemInfo info, final ChildViewHolder holder) {
            if (info.mMediaEntity != null) {
                holder.mNameTextView.setText(info.mMediaEntity.getName());
                holder.mFrom.setText("来自手机");
                // The op time is turned into its string form, which TimeUtils.formatTime then
                // formats for display.
                holder.mTime.setText(TimeUtils.formatTime(info.mMediaEntity.getUserop_time() + ""));
                ImageLoaderUtils.displayImage(info.mMediaEntity.getStill(), holder.mImageView, getImageOptions());
                holder.mBtnLayout.setVisibility(View.GONE);

                //支持电视播放,则显示按钮
                if ("vplay".equals(info.mMediaEntity.getAction_template())) {
                    holder.mBtnLayout.setVisibility(View.VISIBLE);
                    holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isFastDoubleClick drops a tap that follows the previous one too
                            // closely, so one press sends one play request.
                            if (!DialogUtils.isFastDoubleClick()) {
                                // Arguments are passed positionally as written; the "null"
                                // literals are strings, not Java null.
                                PlayManager.getInstance().play(getActivity(),
                                        1,
                                        "",
                                        2,
                                        info.mMediaEntity.getObject_id(),
                                        "null",
                                        info.mMediaEntity.getName(),
                                        "",
                                        "null",
                                        "",
                                        "即将在您的电视上播放"
                                );
                            }
                        }
                    });

                    holder.mVodBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!DialogUtils.isFastDoubleClick()) {
                                // Login is checked before pairing; when it fails, LoginActivity is
                                // also started here directly.
                                boolean isLogin = NetworkUtils.checkLogin(true);
                                if (!isLogin) {
                                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                                    return;
                                }
                                // With a paired TV the user picks a device from the dialog;
                                // without one the TV detail screen opens instead.
                                boolean ispair = NetworkUtils.checkPaired(true);
                                if (ispair) {
                                    //选择设备对话框
                                    DialogUtils.showTvSelectDialog(getActivity(), new TVSelectDialog.OnTvSelectListener() {
                                        @Override
                                        public void onSelect(final TvInfoEntity item) {
                                            if (item != null) {
                                                // The chosen TV, looked up by id and MAC, must
                                                // report "vod" support; otherwise a toast is shown
                                                // and nothing is sent.
                                                boolean isSupport = AccountManager.getInstance().isFunctionSupported(item.getTvId(), item.getMac(), "vod");
                                                if (!isSupport) {
                                                    FunApplication.getInstance().showToast(R.string.unsupport_vod);
                                                    return;
                                                }
                                                // Sends this row's entry, taken from the final info
                                                // captured at bind time, to the selected TV item.
                                                PlayManager.getInstance().playVod(
                                                        getActivity(),
                                                        2,
                                                        "",
                                                        info.mMediaEntity.getObject_id(),
                                                        info.mMediaEntity.getName(),
                                                        "",
                                                        "-1",
                                                        info.mMediaEntity.getPoster(),
                                                        info.mMediaEntity.getStill(),
                                                        info.mMediaEntity.getAction_template(),
                                                        -1,
                                                        "",
                                                        item);
                                            }
                                        }
                                    });
                                } else {
                                    getActivity().startActivity(new Intent(getActivity(), TvDetailActivity.class));
                                }
                            }
                        }
                    });
                }

            }
        }

        /**
         * Removes one entry on the server, then locally. The cached PlayManager list and the
         * adapter row change only after a "200" code; any other code is routed into onFailure with
         * 1007 and the server code in the message, so both error paths dismiss the dialog and show
         * a toast.
         */
        public void deleteItem(final int position) {
            if (!NetworkUtils.checkLogin(true)) {
                return;
            }
            // A negative position is rejected before getItem is reached.
            if (position < 0) {
                return;
            }
            final CollectionBlockItemInfo info = (CollectionBlockItemInfo) getItem(position);
            if (info != null) {
                // The dialog stays up until the callback dismisses it on success or failure.
                final LoadingDialog dialog = DialogUtils.createLoadingDialog(mContext, "正在删除");
                dialog.show();
                PlayManager.getInstance().modifyFavourite(
                        PlayManager.getInstance().getUserId(),//当前用户ID
                        info.mMediaEntity.getAction_template(),
                        info.mMediaEntity.getObject_id(),
                        info.mMediaEntity.getName(),
                        info.mMediaEntity.getStill(),
                        "1",    //1 取消收藏
                        new ActionCallbackListener<ModifyFavouriteResponse>() {
                            @Override
                            public void onSuccess(ModifyFavouriteResponse o) {
                                ModifyFavouriteResponse resp = (ModifyFavouriteResponse) o;
                                if ("200".equalsIgnoreCase(resp.getRetCode())) {
                                    PlayManager.getInstance().removeCollection(info.mMediaEntity.getObject_id());
                                    // PlayManager's list is updated either way, but the adapter
                                    // row is removed only when the item has a list item view
                                    // attached.
                                    if (info.mListItem != null) {
                                        removeItem(position);
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                } else {
                                    this.onFailure(1007, "操作失败 (错误码:" + resp.getRetCode() + ")");
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                FunApplication.getInstance().showToast(msg);
                            }
                        });
                // Reported right after the request is sent, without waiting for its result.
                reportCollectionData(info);
            }
        }

        /**
         * Sends a statistics report of type 4 whose user operation is 1 for "mplay" entries and 2
         * for any other template; for example "MPLAY" gives 1 because the match ignores case. The
         * remaining arguments are fixed apart from the object id.
         */
        private void reportCollectionData(CollectionBlockItemInfo info) {
            if (info == null || info.mMediaEntity == null) {
                return;
            }
            int types = 4;
            int userOper = "mplay".equalsIgnoreCase(info.mMediaEntity.getAction_template()) ? 1 : 2;
            StatisticsManager.getInstance().report(types, userOper, 1, 0, 2, "", info.mMediaEntity.getObject_id());
        }

        @Override
        public void clickDeleteBtn(final int position) {
            if (!NetworkUtils.checkLogin(true)) {
                return;
            }
            CollectionBlockItemInfo info = (CollectionBlockItemInfo) getItem(position);
            if (info == null || info.mMediaEntity == null) {
                return;
            }
            String title = info.mMediaEntity.getName();
            if (title == null) {
                title = "";
            }
            String msg = "是否删除[" + title + "]?";
            DialogUtils.showConfirmDialog(
                    mContext,
                    "",
                    DialogUtils.formatMessage(msg, 26),
                    "确定",
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            deleteItem(position);
                        }
                    },
                    "取消",
                    null);
        }

        @Override
        protected void onSlideStatusChanged(View listItem, boolean open) {
            super.onSlideStatusChanged(listItem, open);
            ChildViewHolder holder = (ChildViewHolder) listItem.getTag();
            if (holder != null) {
                holder.mPlayBtn.setClickable(!open);
                holder.mVodBtn.setClickable(!open);
            }
        }

        /**
         * Holds the row's content views; the constructor binds them from the inflated row through
         * the view binder.
         */
        public class ChildViewHolder extends SlideDeleteViewHolder {
            @Bind(R.id.tvprogram_collection_left_icon)
            public ImageView mImageView;
            @Bind(R.id.tvprogram_collection_left_text)
            public TextView mNameTextView;
            @Bind(R.id.tvprogram_collection_left_msg)
            public TextView mFrom;
            @Bind(R.id.tvprogram_collection_left_time)
            public TextView mTime;
            @Bind(R.id.tvprogram_collection_left_btnlayout)
            LinearLayout mBtnLayout;
            @Bind(R.id.tvprogram_collection_left_playbtn)
            Button mPlayBtn;
            @Bind(R.id.tvprogram_collection_left_remoteplaybtn)
            Button mVodBtn;

            public ChildViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * A slide-delete row item carrying the MediaEntity it shows; mMediaEntity can be null, which
     * bindData, itemBtnClick and clickDeleteBtn check for.
     */
    public static class CollectionBlockItemInfo extends SlideDeleteItem {
        public MediaEntity mMediaEntity;
    }

    /**
     * Stops early without login, without an adapter, or with an empty adapter (the last with a
     * toast); otherwise a confirm dialog runs deleteAll, and a confirm tap that comes too quickly
     * after the previous one is dropped.
     */
    public void deleteAllCollection() {
        if (!NetworkUtils.checkLogin(true)) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        if (mAdapter.getCount() <= 0) {
            FunApplication.getInstance().showToast("你还没有收藏影片哦");
            return;
        }
        DialogUtils
                .showConfirmDialog(
                        getActivity(),
                        "",
                        "取消全部收藏信息？",
                        "确定",
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                if (DialogUtils.isFastDoubleClick()) {
                                    return;
                                }
                                deleteAll();
                            }
                        }, "取消", null);
    }

    /**
     * 删除全部收藏的影片
     */
    private void deleteAll() {
        if (!NetworkUtils.checkLogin(true)) {
            return;
        }
        // Builds the request from the device id and the current user's mobile and user id; the
        // sign is SignUtils.sign over the mobile number followed by the key string, so setMobile
        // must come before setSign.
        UserInfoEntity currentUser = AccountManager.getInstance().getUserInfo();
        DeleteAllFavoriteReq req = new DeleteAllFavoriteReq(NetworkUtils.getDeviceId(getActivity()));
        req.setMobile(currentUser.getMobile());
        String keys = "SIGN_KEY_PLACEHOLDER";
        req.setSign(SignUtils.sign(req.getMobile() + keys));
        req.setUserId(currentUser.getUserId());
        final LoadingDialog dialog = DialogUtils.createLoadingDialog(mContext, "正在删除");
        dialog.show();
        // On a "200" code, and only while mAdapter is set, the rows are emptied with null data,
        // PlayManager's cached list is cleared in place so a later afterLoadCollection cannot
        // bring the rows back, and the empty-state text is shown; other codes toast the server
        // message. The dialog is dismissed on every path.
        FunApplication.getInstance().getApiService().deleteAllFavorite(req, new ActionCallbackListener<ModifyFavouriteResponse>() {
            @Override
            public void onSuccess(ModifyFavouriteResponse o) {
                ModifyFavouriteResponse resp = (ModifyFavouriteResponse) o;
                if ("200".equalsIgnoreCase(resp.getRetCode())) {
                    if (mAdapter != null) {
                        mAdapter.setDatas(null);
                        PlayManager.getInstance().getCollectionList().clear();
                        showNoResultLayout(View.VISIBLE, "你还没有收藏影片哦~");
                    }
                } else {
                    FunApplication.getInstance().showToast(resp.getRetMsg());
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                dialog.dismiss();
                FunApplication.getInstance().showToast("操作失败");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the cached list each time the fragment resumes, so changes made to
        // PlayManager's list while away show up without a network request.
        afterLoadCollection();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs the same redraw when the fragment is shown again after being hidden, since onResume
        // does not run for a show or hide.
        if (!hidden) {
            afterLoadCollection();
        }
    }

    private LoadMoreRefreshLayout.OnLoadMoreListener mRefreshLayoutListener = new LoadMoreRefreshLayout.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; callbacks that arrive later see null and the checks above
        // skip their view work.
        ButterKnife.unbind(this);
    }

}
