/*
 * Shows a paged, vertical list of programs for one topic, chosen by the topic type, name and ID
 * passed in the launching intent. initView sets up the list and calls loadData, which requests 20
 * items per page and appends each successful page to SpecialAdapter; the list's load-more callback
 * calls loadData again for the next page. Each row can open the program, play it, play it on a
 * chosen TV or toggle its collected state. Rows are rebound on later resumes and on collection
 * change events, so the collect icon color follows the current state.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.login.LoginActivity;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.ProgramSpecialReq;
import com.obrilor.remotecontrol.api.response.ProgramSpecialResponse;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.event.CollectionChangeEvent;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.model.ProgramSpecialInfo;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.program.PlayManager;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.program.ProgramParams;
import com.obrilor.remotecontrol.tv.detail.TvDetailActivity;
import com.obrilor.remotecontrol.view.CustomRippleView;
import com.obrilor.remotecontrol.view.IconFontTextView;
import com.obrilor.remotecontrol.view.LoadMoreRecyclerView;
import com.obrilor.remotecontrol.view.RippleView;
import com.obrilor.remotecontrol.view.TVSelectDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专区列表页
 */
public class ProgramSpecialListActivity extends BaseEventActivity {

    /**
     * Intent extra keys read in initView: the topic type and ID go into every page request and the
     * name becomes the bar title.
     */
    public static final String SPECIAL_TYPE = "special_type";
    public static final String SPECIAL_NAME = "special_name";
    public static final String SPECIAL_TOPIC_ID = "special_topic_id";

    private Context mContext;
    @Bind(R.id.tvprogram_special_gridview)
    LoadMoreRecyclerView mRecyclerView;
    @Bind(R.id.tvprogram_special_layout)
    RelativeLayout mSpecialLayout;

    private SpecialAdapter mAdapter;

    /**
     * Next page number to request; starts at 1 and only advances after a page that leaves the list
     * short of the server's total.
     */
    private int mPage = 1;
    /**
     * Server-reported total item count, kept as a string and compared with the adapter's item
     * count written as a string.
     */
    private String mSumNum = "";
    private String mTopicType;
    private String mTopic_id;
    /**
     * True until the first onResume, which follows the load already started in onCreate, so only
     * later resumes refresh the list.
     */
    private boolean mIsFirstEnter = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_special);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        mContext = this;
        initHeadBar(0, "", 4);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();

        // Rows are stacked vertically, and each gets a 5 dp top gap, converted to pixels, from
        // ListItemDecoration.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new ListItemDecoration(ImageLoaderUtils.dpToPx(this, 5.0F)));
        mAdapter = new SpecialAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Scrolling to the end triggers loadData, which requests the page in mPage, so paging
        // relies on the previous success having advanced mPage.
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        Intent intent = getIntent();
        // Without an intent no title is set, no floating control view is created and nothing is
        // loaded.
        if (intent != null) {
            mTopicType = intent.getStringExtra(SPECIAL_TYPE);
            String name = intent.getStringExtra(SPECIAL_NAME);
            mTopic_id = intent.getStringExtra(SPECIAL_TOPIC_ID);
            setBarTitle(name);
            // Attaches the base activity's floating control view to the root layout.
            createControlFloatView(mSpecialLayout);
            loadData();
        }
    }

    private void loadData() {
        // Builds one page request: device ID, topic ID and type, page number mPage and a fixed
        // page size of 20, with the numbers sent as strings.
        ProgramSpecialReq request = new ProgramSpecialReq(NetworkUtils.getDeviceId(this));
        request.setId(mTopic_id);
        request.setType(mTopicType);
        request.setPg(mPage + "");
        request.setPz("20");
        // The call is handed to the base activity under the request's simple class name, so every
        // page request uses the same key.
        addCall(request.getClass().getSimpleName(), appAction.getSpecialInfos(request,
                new ActionCallbackListener<ProgramSpecialResponse>() {
            @Override
            public void onSuccess(ProgramSpecialResponse data) {
                // The bound fields are nulled by the view binder's unbind, so a response arriving
                // after that is dropped.
                if (mRecyclerView == null) {
                    return;
                }
                // Only a "200" return code with non-null data and items counts as success;
                // anything else falls through to onFailure with code 1007 and a message carrying
                // the return code.
                if ("200".equalsIgnoreCase(data.getRetCode())) {
                    ProgramSpecialResponse.SpecialData specialData = data.getData();
                    if (specialData != null && specialData.getItems() != null) {
                        mSumNum = specialData.getCnt();
                        mAdapter.setDatas(specialData.getItems());

                        // Worked example: with a total of "45" and pages of 20, the counts after
                        // each page are 20, 40 and 45; the first two differ from 45, so mPage goes
                        // to 2 then 3 and load-more stays on, and at 45 the list shows no more
                        // data and stops loading.
                        if (!mSumNum.equalsIgnoreCase("" + mAdapter.getItemCount())) {
                            mPage++;
                            mRecyclerView.finishLoadMore();
                            mRecyclerView.setLoadMoreEnabled(true);
                        } else {
                            mRecyclerView.setNoMoreData();
                            mRecyclerView.setLoadMoreEnabled(false);
                        }
                        return;
                    }
                }
                onFailure(1007, "数据加载失败 (错误码:" + data.getRetCode() + ")");
            }

            @Override
            public void onFailure(int code, String message) {
                // Same guard as in onSuccess. The toast appears only while the activity is
                // resumed, but load-more is always left enabled so the same page can be retried,
                // since mPage was not advanced.
                if (mRecyclerView == null) {
                    return;
                }
                if (isOnResume()) {
                    FunApplication.getInstance().showToast(message);
                }
                mRecyclerView.loadMoreFailed();
                mRecyclerView.setLoadMoreEnabled(true);
            }
        }));
    }

    /**
     * Rebinds every row without fetching, which rereads the collected state that sets each collect
     * icon's color.
     */
    private void updateList() {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!mIsFirstEnter) {
            updateList();
        }
        mIsFirstEnter = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Delivered on the main thread, so the adapter can be notified directly when a collection
     * changes elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionChangeEvent(CollectionChangeEvent event) {
        updateList();
    }


    /**
     * Holds every loaded item across pages and binds each row's image, name, collect color and
     * four click handlers.
     */
    public class SpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ProgramSpecialInfo> mDatas = new ArrayList<>();
        private DisplayImageOptions mOptions = ImageLoaderUtils.createDisplayOptions(
            R.drawable.channel_media_default);

        /**
         * Appends the page after the existing items and never replaces them, so items accumulate
         * in request order.
         */
        public void setDatas(List<ProgramSpecialInfo> datas) {
            mDatas.addAll(mDatas.size(), datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_program_special, null);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            if (holder != null) {
                // The handlers below capture this item and the bind-time position; a recycled
                // holder gets fresh handlers on its next bind.
                final ProgramSpecialInfo data = mDatas.get(position);
                if (data != null) {

                    ImageLoaderUtils.displayImage(data.getStill(), holder.mImageView, mOptions);
                    holder.mNameTextView.setText(data.getName());
                    // The collect icon is orange when the media ID is collected according to
                    // PlayManager, and white otherwise.
                    if (PlayManager.getInstance().isCollected(data.getMedia_id())) {
                        holder.mCollectBtn.setTextColor(getResources().getColor(
                            R.color.orange));
                    } else {
                        holder.mCollectBtn.setTextColor(getResources().getColor(
                            R.color.white_font_color));
                    }

                    holder.mLayout.addRippleView(holder.mBtnLayout);
                    holder.mLayout.addRippleView(holder.mCollectLayout);
                    // Navigation runs when the row's ripple finishes, not on the raw touch, and is
                    // skipped when isFastClick reports a quick repeat; the item is looked up again
                    // by the bind-time position, and its template, name, images, media ID and this
                    // topic's ID are passed to ProgramNavigator.
                    holder.mLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(RippleView rippleView) {
                            DialogUtils.recordClick(mContext);
                            if (!DialogUtils.isFastClick()) {
                                ProgramSpecialInfo data = mDatas.get(position);
                                if (data != null) {
                                    ProgramParams params = new ProgramParams();
                                    params.setActionTemplate(data.getAction_template());
                                    params.setName(data.getName());
                                    params.setPoster(data.getPoster());
                                    params.setStill(data.getStill());
                                    params.setMediaId(data.getMedia_id());
                                    params.setTopicId(mTopic_id);
                                    ProgramNavigator.navigateToProgram(mContext, params);
                                }
                            }
                        }
                    });
                    // Plays on the TV directly; an "mplay" action template, in any letter case,
                    // selects mode 0, and any other template selects 2.
                    holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!DialogUtils.isFastClick()) {
                                PlayManager.getInstance().playMedia(mContext, 2, "",
                                                                    "mplay".equalsIgnoreCase(data.getAction_template()) ? 0 : 2, data.getMedia_id(),
                                                                    "null", data.getName(), "", "null", data.getVip_type(), "即将在您的电视上播放");
                            }

                        }
                    });
                    holder.mVodBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks in order for a login and then a bound TV, opening the
                            // matching screen when one is missing; only then is a TV chosen, and
                            // the media plays there only if that TV reports VOD support, else a
                            // toast is shown.
                            if (!DialogUtils.isFastClick()) {
                                if (!NetworkUtils.isLoggedIn(true)) {
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                } else if (!NetworkUtils.hasBindTv(true)) {
                                    mContext.startActivity(new Intent(mContext, TvDetailActivity.class));
                                } else {
                                    DialogUtils.showTvSelectDialog(mContext, new TVSelectDialog.OnTvSelectListener() {
                                        @Override
                                        public void onSelect(TvInfoEntity tvInfoEntity) {
                                            if (tvInfoEntity != null) {
                                                if (!AccountManager.getInstance().isVodSupported(tvInfoEntity.getTvId(),
                                                                                                 tvInfoEntity.getMac(), "vod")) {
                                                    FunApplication.getInstance().showToast(R.string.unsupport_vod);
                                                } else {
                                                    PlayManager.getInstance().playMedia(mContext,
                                                                                        "mplay".equalsIgnoreCase(data.getAction_template()) ? 0 : 2, "",
                                                                                        data.getMedia_id(), data.getName(), "", "-1", data.getPoster(), data.getStill(),
                                                                                        data.getAction_template(), -1, data.getMtype(), tvInfoEntity);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                    holder.mCollectLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!DialogUtils.isFastClick()) {
                                // While the toggle runs, the header's right button is disabled,
                                // and any result enables it again.
                                PlayManager.getInstance().toggleCollect(mContext, data.getAction_template(),
                                                                        data.getMedia_id(), data.getName(), data.getStill(), new PlayManager.CollectionCallback() {
                                    @Override
                                    public void onStart() {
                                        getRightBtn().setEnabled(false);
                                    }

                                    @Override
                                    public void onResult(boolean success) {
                                        getRightBtn().setEnabled(true);
                                        // The position check keeps a holder that has since been
                                        // recycled for another row from being recolored with this
                                        // item's state.
                                        if (success && holder.getAdapterPosition() == position) {
                                            if (PlayManager.getInstance().isCollected(data.getMedia_id())) {
                                                holder.mCollectBtn.setTextColor(getResources().getColor(R.color.orange));

                                            } else {
                                                holder.mCollectBtn.setTextColor(getResources().getColor(
                                                    R.color.white_font_color));
                                            }
                                        }
                                    }
                                });
                                // Collect statistics are recorded only for logged-in users. The
                                // event type is 4 if the media is collected at this point and 3
                                // otherwise, and an exact-case "mplay" template gives 1 while
                                // others give 2. A "vipfree" VIP type gives 2, while any other,
                                // empty or null type gives 1.
                                if (NetworkUtils.isLoggedIn(false)) {
                                    boolean isCollect = PlayManager.getInstance().isCollected(data.getMedia_id());
                                    int isVip = 1;
                                    String vipType = data.getVip_type();
                                    if (!TextUtils.isEmpty(vipType) && "vipfree".equalsIgnoreCase(vipType)) {
                                        isVip = 2;
                                    }
                                    StatisticsManager.getInstance().recordCollectEvent(isCollect ? 4 : 3,
                                            "mplay".equals(data.getAction_template()) ? 1 : 2,
                                            1,
                                            isVip,
                                            1,
                                            mTopic_id,
                                            data.getMedia_id());
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return mDatas != null ? mDatas.size() : 0;
        }


        /**
         * The constructor binds all row views through ButterKnife, so every field is set before
         * onBindViewHolder uses it.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_special_gradview_item_img)
            public ImageView mImageView;
            @Bind(R.id.tv_special_gradview_item_name)
            public TextView mNameTextView;
            @Bind(R.id.tv_special_gradview_item_btnlayout)
            LinearLayout mBtnLayout;
            @Bind(R.id.tv_special_gradview_layout)
            public CustomRippleView mLayout;
            @Bind(R.id.tv_special_gradview_item_playbtn)
            Button mPlayBtn;
            @Bind(R.id.tv_special_gradview_item_remoteplaybtn)
            Button mVodBtn;
            @Bind(R.id.tv_special_gradview_item_collect)
            IconFontTextView mCollectBtn;
            @Bind(R.id.tv_special_gradview_item_collect_layout)
            RelativeLayout mCollectLayout;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

    }

    /**
     * Adds mSpace pixels above every row, including the first, and no other offset.
     */
    public class ListItemDecoration extends RecyclerView.ItemDecoration {
        //item 上下的距离间隔
        private int mSpace;

        public ListItemDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = mSpace;
        }

    }
}
