/*
 * Shows a paged list of programs that belong to one special topic, and lets the user open each
 * one, play it on a TV, send it to a TV or favorite it. initView reads the topic id, type and
 * title from the launching intent, sets up the list and requests page 1. Each later page is
 * requested when the load-more list asks for it, and successful responses are appended to the
 * adapter's list, which only grows. loadData and its callback share the page counter and the total
 * count. Favorite state comes from FavoriteManager, and the rows are rebound on every
 * CollectionChangeEvent and on each resume after the first, so their favorite colors follow
 * changes made elsewhere.
 */
package com.obrilor.remotecontrol.program;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.ProgramSpecialReq;
import com.obrilor.remotecontrol.api.response.ProgramSpecialResponse;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.CollectionChangeEvent;
import com.obrilor.remotecontrol.model.ProgramSpecialInfo;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.user.tv.TvDetailActivity;
import com.obrilor.remotecontrol.widget.IconFontTextView;
import com.obrilor.remotecontrol.widget.LoadMoreRecyclerView;
import com.obrilor.remotecontrol.widget.rippleview.CustomRippleView;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgramSpecialListActivity extends BaseEventActivity {

    /**
     * initView reads the topic type, the header title and the topic id from the intent under these
     * keys.
     */
    public static final String EXTRA_SPECIAL_TYPE = "special_type";
    public static final String EXTRA_SPECIAL_NAME = "special_name";
    public static final String EXTRA_SPECIAL_TOPIC_ID = "special_topic_id";

    @BindView(R.id.tvprogram_special_gridview)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.tvprogram_special_layout)
    RelativeLayout mSpecialLayout;
    Context context;
    String specialTopicId;
    private String specialType;
    private SpecialAdapter adapter;

    /**
     * page is the 1-based page to request next; it advances only after a successful page that
     * still leaves items to load. totalCount holds the server's count as a string.
     */
    private int page = 1;
    private String totalCount = "";
    private boolean firstResume = true;

    /**
     * Requests page number page with a fixed page size of 20 for the current topic id and type,
     * and registers the call under the request class's simple name. Each success appends to the
     * adapter and tells the list which range was inserted.
     */
    private void loadData() {
        ProgramSpecialReq req = new ProgramSpecialReq(CommonUtils.getVersionName(this));
        req.setId(specialTopicId);
        req.setType(specialType);
        req.setPg(page + "");
        req.setPz("20");
        this.addCall(
                ProgramSpecialReq.class.getSimpleName(),
                this.appAction.getSpecialInfos(req, new ActionCallbackListener<ProgramSpecialResponse>() {

                    @Override
                    public void onSuccess(ProgramSpecialResponse rsp) {
                        if (mRecyclerView == null) return; // The received API message may be handled after the Activity has been destroyed
                        // Only a "200" return code (in any case) with non-null data and a non-null
                        // item list counts as success; every other response falls through to
                        // onFailure with the return code in the message.
                        if ("200".equalsIgnoreCase(rsp.getRetCode())) {
                            ProgramSpecialResponse.SpecialData rspData = rsp.getData();
                            if (rspData != null && rspData.getItems() != null) {
                                totalCount = rspData.getCnt();
                                adapter.addItems(rspData.getItems());
                                // The counts are compared as strings. Example: cnt "45" and a
                                // first page of 20 items give "45" against "20", so page becomes 2
                                // and load-more stays on; when page 3 brings the last 5 items,
                                // "45" equals "45" and load-more is turned off.
                                if (!totalCount.equalsIgnoreCase(adapter.getItemCount() + "")) {
                                    page++;
                                    // The inserted range starts at the old item count: after a
                                    // second 20-item page the adapter holds 40 items, so the start
                                    // is 20 and the count is 20.
                                    mRecyclerView.notifyMoreLoaded(true, adapter.getItemCount() - rspData.getItems().size(), rspData.getItems().size());
                                    mRecyclerView.enableLoadMore();
                                } else {
                                    mRecyclerView.notifyMoreLoaded(true, adapter.getItemCount() - rspData.getItems().size(), rspData.getItems().size());
                                    mRecyclerView.disableLoadMore();
                                }
                                return;
                            }
                        }

                        onFailure(ExceptionHandle.ERROR.MESSAGE_ERROR,
                                String.format(getString(R.string.toast_load_data_fail_with_code), rsp.getRetCode()));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (mRecyclerView == null) return; // The received API message may be handled after the Activity has been destroyed
                        // The toast appears only while the activity is resumed. The list is still
                        // always told that the load failed, and load-more is re-enabled so that
                        // the next scroll asks for the same page again.
                        if (isOnResume()) {
                            FunApplication.getInstance().postToast(msg);
                        }
                        mRecyclerView.notifyMoreLoaded(false, adapter.getItemCount(), 0);
                        mRecyclerView.enableLoadMore();
                    }
                })
        );
    }

    /*
     * - Refresh current RecyclerView.Adapter.
     */
    private void refreshAdapter() {
        // Rebinding every row recomputes each favorite icon color from FavoriteManager; the null
        // checks let this run while the list or its adapter is not yet set.
        if ((mRecyclerView != null) &&
                (mRecyclerView.getAdapter() != null)) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_program_special;
    }

    @Override
    protected void initView() {
        this.context = ProgramSpecialListActivity.this;
        initHeadBar(View.VISIBLE, "", View.INVISIBLE);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();

        // ListItemDecoration puts a 5 dp gap above each row, and dipToPx converts that gap to
        // pixels for this screen.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new ListItemDecoration(ImageUtils.dipToPx(this, 5.0F)));
        adapter = new SpecialAdapter();
        mRecyclerView.setAdapter(adapter);
        // The listener only calls loadData, which uses the current page counter, so a retry after
        // a failure requests the same page.
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        Intent intent = this.getIntent();
        // Without an intent, no extras are read, and the title, createControlFloatView and the
        // first request are all skipped.
        if (intent != null) {
            specialType = intent.getStringExtra(EXTRA_SPECIAL_TYPE);
            String names = intent.getStringExtra(EXTRA_SPECIAL_NAME);
            specialTopicId = intent.getStringExtra(EXTRA_SPECIAL_TOPIC_ID);
            setBarTitle(names);
            createControlFloatView(mSpecialLayout);
            loadData();
        }
    }

    /**
     * Rebinds every row when a CollectionChangeEvent is posted. It runs on the main thread
     * because it touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionChangeEvent(CollectionChangeEvent event) {
        refreshAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Avoid repeating the work of refreshing adapter when first entering Activity
        if (!firstResume) {
            refreshAdapter();
        }
        // After the first resume the flag stays false, so every later return to this screen, for
        // example from the login or TV screens it opens, rebinds all rows and shows any favorites
        // changed there.
        firstResume = false;
    }

    /**
     * The adapter keeps a list that only grows. addItems appends and leaves change notification to
     * its caller, which is loadData's callback through notifyMoreLoaded. Each bind replaces every
     * click listener on the recycled holder.
     */
    public class SpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * One Glide options object with the default channel image as placeholder is built per
         * adapter and reused for every row.
         */
        private com.bumptech.glide.request.RequestOptions placeholderOptions;
        private List<ProgramSpecialInfo> items;

        public SpecialAdapter() {
            super();
            items = new ArrayList<ProgramSpecialInfo>();
            placeholderOptions = ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default);
        }

        public void addItems(List<ProgramSpecialInfo> datas) {
            items.addAll(items.size(), datas);
        }

        @Override
        public long getItemId(int position) {
            // Items are only appended, so an item keeps its position and therefore its id.
            return position;
        }

        @Override
        public int getItemCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_program_special, null);
            return new MyViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            if (holder != null) {
                // The play, send and favorite handlers use this captured info, while the row-click
                // handler reads items.get(position) again when the ripple finishes.
                final ProgramSpecialInfo info = items.get(position);
                if (info != null) {
                    // 图片加载
                    ImageUtils.loadImageWithOptions(ProgramSpecialListActivity.this, info.getStill(), holder.mImageView, placeholderOptions);
                    holder.mNameTextView.setText(info.getName());
                    // A favorite gets an orange collect icon and any other item the white font
                    // color; the favorite callback below repeats the same rule.
                    if (FavoriteManager.getInstance().isFavorite(info.getMedia_id())) {
                        holder.mCollectBtn.setTextColor(getResources().getColor(R.color.orange));
                    } else {
                        holder.mCollectBtn.setTextColor(getResources().getColor(R.color.white_font_color));
                    }
                    holder.mLayout.addExcludedView(holder.mBtnLayout);
                    holder.mLayout.addExcludedView(holder.mCollectLayout);
                    holder.mLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(RippleView rippleView) {
                            // The click sound plays before the fast-click check, so it is heard
                            // even when the tap is then ignored.
                            UiUtils.playClickSound(context);
                            if (UiUtils.isFastClick()) {
                                return;
                            }

                            final ProgramSpecialInfo data = items.get(position);
                            if (data != null) {
                                ProgramItem programItem = new ProgramItem();
                                programItem.setActionTemplate(data.getAction_template());
                                programItem.setName(data.getName());
                                programItem.setPoster(data.getPoster());
                                programItem.setStill(data.getStill());
                                programItem.setMediaId(data.getMedia_id());
                                // The item passed to ProgramNavigator also carries this list's
                                // topic id.
                                programItem.setTopicId(specialTopicId);
                                ProgramNavigator.openProgramData(context, programItem);
                            }
                        }
                    });
                    holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UiUtils.isFastClick()) {
                                return;
                            }

                            // The fourth argument is 0 when the action template equals "mplay" in
                            // any case (so "MPLAY" also gives 0) and 2 otherwise.
                            FavoriteManager.getInstance().playOnTv(context, 2, "",
                                    "mplay".equalsIgnoreCase(info.getAction_template()) ? 0 : 2,
                                    info.getMedia_id(), "null", info.getName(), "", "null",
                                    info.getVip_type(), getString(R.string.tvprogram_going_to_play));
                        }
                    });
                    holder.mVodBtn.setOnClickListener(new View.OnClickListener() {

                        // Sends the program to the TV chosen in the dialog: a null choice ends
                        // quietly, and a TV that fails the "vod" binding check only gets a toast.
                        private void sendVodToTv(final ProgramSpecialInfo data, TvInfoEntity tvInfo) {
                            if (tvInfo == null) {
                                return;
                            }
                            if (!AccountManager.getInstance().checkTvBinding(tvInfo.getTvId(), tvInfo.getMac(), "vod")) {
                                FunApplication.getInstance().postToastResource(R.string.unsupport_vod);
                                return;
                            }
                            FavoriteManager.getInstance().addVodToTv(context, "mplay".equalsIgnoreCase(data.getAction_template()) ? 0 : 2, "", data.getMedia_id(),
                                    data.getName(), "", "-1", data.getPoster(), data.getStill(), data.getAction_template(), -1, data.getMtype(), tvInfo);
                        }

                        @Override
                        public void onClick(View v) {
                            if (UiUtils.isFastClick()) {
                                return;
                            }

                            // The checks run in order: a logged-out user goes to LoginActivity, a
                            // logged-in user with no bound TV goes to TvDetailActivity, and only
                            // after both checks pass is the TV picker shown.
                            if (!CommonUtils.isLoggedIn(true)) {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else if (!CommonUtils.isTvBound(true)) {
                                context.startActivity(new Intent(context, TvDetailActivity.class));
                            } else {
                                UiUtils.showTvSelectDialog(context, tvInfo -> sendVodToTv(info, tvInfo));
                            }
                        }
                    });

                    // 点击收藏按钮
                    holder.mCollectLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UiUtils.isFastClick()) {
                                return;
                            }

                            // While the toggle runs, onStart disables the header's right button
                            // and onResult enables it again.
                            FavoriteManager.getInstance().toggleFavorite(context,
                                    info.getAction_template(),
                                    info.getMedia_id(),
                                    info.getName(),
                                    info.getStill(),
                                    new FavoriteManager.FavoriteCallback() {
                                        @Override
                                        public void onResult(boolean result) {
                                            getRightBtn().setEnabled(true);
                                            // The holder may already be showing another row when
                                            // the result arrives, so the icon is recolored only if
                                            // the toggle succeeded and the holder still sits at
                                            // the position it was bound for.
                                            if (result && holder.getAdapterPosition() == position) {
                                                if (FavoriteManager.getInstance().isFavorite(info.getMedia_id())) {
                                                    holder.mCollectBtn.setTextColor(getResources().getColor(R.color.orange));
                                                } else {
                                                    holder.mCollectBtn.setTextColor(getResources().getColor(R.color.white_font_color));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onStart() {
                                            getRightBtn().setEnabled(false);
                                        }
                                    });

                            // Reporting happens only for logged-in users. It uses isFavorite read
                            // after toggleFavorite was called: an item that is not a favorite
                            // selects 3, and a favorite selects 4.
                            if (CommonUtils.isLoggedIn(false)) {
                                boolean isFav = FavoriteManager.getInstance().isFavorite(info.getMedia_id());
                                String vipType = info.getVip_type();
                                // svcType is 2 only when the vip type is non-empty and equals
                                // "vipfree" in any case, so null or "vip" gives 1. The "mplay"
                                // test in the next call is case-sensitive, unlike the one in the
                                // play and send handlers.
                                int svcType = !TextUtils.isEmpty(vipType) && "vipfree".equalsIgnoreCase(vipType) ? 2 : 1;
                                ReportManager.getInstance().reportTvCollect(!isFav ? 3 : 4,
                                        "mplay".equals(info.getAction_template()) ? 1 : 2, 1, svcType, 1,
                                        specialTopicId, info.getMedia_id());
                            }
                        }
                    });
                }
            }
        }

        /**
         * ButterKnife.bind in the constructor fills all eight view fields, so they are set before
         * onBindViewHolder sees the holder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_special_gradview_layout)
            public CustomRippleView mLayout;
            @BindView(R.id.tv_special_gradview_item_img)
            public ImageView mImageView;
            @BindView(R.id.tv_special_gradview_item_name)
            public TextView mNameTextView;
            @BindView(R.id.tv_special_gradview_item_btnlayout)
            LinearLayout mBtnLayout;
            // 播放
            @BindView(R.id.tv_special_gradview_item_playbtn)
            Button mPlayBtn;
            // 搬屏
            @BindView(R.id.tv_special_gradview_item_remoteplaybtn)
            Button mVodBtn;
            // 收藏
            @BindView(R.id.tv_special_gradview_item_collect_layout)
            RelativeLayout mCollectLayout;
            @BindView(R.id.tv_special_gradview_item_collect)
            IconFontTextView mCollectBtn;

            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Adds spaceSize pixels above every row, including the first, and no space on the other sides.
     */
    public class ListItemDecoration extends RecyclerView.ItemDecoration {
        private int spaceSize;

        public ListItemDecoration(int size) {
            this.spaceSize = size;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = spaceSize;
        }
    }
}
