/*
 * Shows a grid of program items for one category page, fetched either in pages by block id or in
 * one request by URL. Loading starts only once the view has been built in initView and the page
 * has been made visible in setUserVisibleHint, whichever comes second, and only while the adapter
 * holds at most one item. Replies go into the inner adapter. On its first batch, the adapter picks
 * a 3-column poster grid or a 2-column still grid and attaches itself to the list. Tapping a
 * cell's play button either starts playback through PlayManager or opens the item through
 * ProgramNavigator, and tapping the cell itself always opens it.
 */
package com.obrilor.remotecontrol.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.ProgramBlockListReq;
import com.obrilor.remotecontrol.api.response.ProgramBlockListByIdResponse;
import com.obrilor.remotecontrol.api.response.ProgramBlockListByUrlResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import com.obrilor.remotecontrol.util.DialogUtils;
import com.obrilor.remotecontrol.util.NetworkUtils;
import com.obrilor.remotecontrol.util.ImageLoaderUtils;
import com.obrilor.remotecontrol.program.PlayManager;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.program.ProgramParams;
import com.obrilor.remotecontrol.view.CustomRippleView;
import com.obrilor.remotecontrol.view.LoadMoreRecyclerView;
import com.obrilor.remotecontrol.view.RippleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 节目分类页面
 */

public class ProgramCategoryFragment extends BaseFragment {

    /**
     * Argument keys read in initView. A non-empty block id wins over the URL when loadDataFirst
     * chooses a path.
     */
    public static final String BLOCK_ID = "block_id";
    public static final String URL = "url";

    /**
     * Set in onCreateView and cleared by unbind in onDestroyView, which is why the network
     * callbacks check it for null.
     */
    @Bind(R.id.programentrance_recyclerview)
    LoadMoreRecyclerView mRecyclerView;

    /**
     * Created in initView, but it becomes the list's adapter only when the first batch of items
     * arrives.
     */
    private ProgramEntranceAdapter mAdapter;

    private String mUrl;

    private String mBlock_id;

    /**
     * Set only after mAdapter exists, so loadDataFirst may call mAdapter.getItemCount once this is
     * true.
     */
    private boolean mIsCreate = false;

    /**
     * Only ever set to true, so after the page has been shown once, later loads are not blocked by
     * visibility.
     */
    private boolean mIsVisible = false;

    /**
     * Next page to request by block id: reset to 1 on the first load, and raised only after a
     * successful page that still leaves items to fetch.
     */
    private int mPage = 1;

    /**
     * Total item count as the server reports it, kept as text and compared with the adapter count
     * as text. Example: a total of "40" with pages of 18 gives 18, then 36, so two more requests
     * follow, and the third page brings the count to 40 and stops paging.
     */
    private String mSumNum = "";

    /**
     * The bundle is expected to carry BLOCK_ID or URL. With neither set, loadDataFirst never
     * requests anything.
     */
    public static ProgramCategoryFragment newInstance(Bundle params) {
        ProgramCategoryFragment instance = new ProgramCategoryFragment();
        instance.setArguments(params);
        return instance;
    }

    /**
     * 解决viewpager中fragment懒加载问题
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it tries a first load; the item-count check in
        // loadDataFirst stops this from refetching once data is shown.
        if (isVisibleToUser) {
            mIsVisible = true;
            loadDataFirst();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_programentrance, container, false);
        // Binding must come before initView, because initView calls into mRecyclerView.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Creates the adapter, routes load-more to the block-id path, marks the view as created, and
     * reads the arguments with "" as the default. It then tries the first load, which only
     * proceeds if the page is already visible.
     */
    private void initView() {
        mAdapter = new ProgramEntranceAdapter();
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        mIsCreate = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBlock_id = bundle.getString(BLOCK_ID, "");
            mUrl = bundle.getString(URL, "");
        }
        loadDataFirst();
    }

    private void loadDataFirst() {
        //必须是可见的才能显示
        if (mIsCreate && mIsVisible && mAdapter.getItemCount() <= 1) {
            // The block-id path restarts at page 1; the URL path has no paging.
            if (!TextUtils.isEmpty(mBlock_id)) {
                mPage = 1;
                loadDataById();
            } else if (!TextUtils.isEmpty(mUrl)) {
                loadDataByUrl();
            }
        }
    }

    /**
     * Uses whatever mPage the previous successful reply advanced to. The URL path turns load-more
     * off after its one reply.
     */
    private void loadMoreData() {
        loadDataById();
    }

    /**
     * Fetches the whole list in one call, registered under the URL itself as its key. A reply
     * counts as success only if its code equals "200", ignoring case, and it carries a non-null
     * list; anything else is passed to onFailure with code 1007 and the returned code in the
     * message.
     */
    private void loadDataByUrl() {
        addCall(mUrl, FunApplication.getInstance().getApiService().getProgramBlockItemInfosByUrl
                (mUrl, new ActionCallbackListener<ProgramBlockListByUrlResponse>() {
            @Override
            public void onSuccess(ProgramBlockListByUrlResponse data) {
                if ("200".equalsIgnoreCase(data.getRetCode())) {
                    // The view may be gone by the time the reply arrives, so the reply is dropped
                    // without touching the list.
                    if (mRecyclerView == null || mAdapter == null) {
                        return;
                    }
                    List<ProgramBlockItemInfo> items = data.getData();
                    if (items != null) {
                        mAdapter.addDatas(items);
                        mRecyclerView.setLoadMoreEnabled(false);
                        return;
                    }
                }
                // Reached when the code is not "200" or the item list is null.
                this.onFailure(1007, "加载数据失败 (错误码:" + data.getRetCode() + ")");
            }

            @Override
            public void onFailure(int errCode, String message) {
                // Shows a toast only while the host is a resumed BaseActivity. This path leaves
                // the list's loading state unchanged on failure.
                if (getActivity() instanceof BaseActivity){
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    if (baseActivity != null && baseActivity.isOnResume()){
                        FunApplication.getInstance().showToast(message);
                    }
                }
            }
        }));
    }

    private void loadDataById() {
        // Request for one page: device id, block id, page number and a page size of 18, all sent
        // as strings.
        ProgramBlockListReq req = new ProgramBlockListReq(NetworkUtils.getDeviceId(getActivity()));
        req.setBlock_id(mBlock_id);
        req.setPg(mPage + "");
        req.setPz("18");
        // The call is registered under the request class name, so every block-id page shares one
        // key.
        addCall(req.getClass().getSimpleName(), FunApplication.getInstance().getApiService().getProgramBlockItemInfosById(req, new ActionCallbackListener<ProgramBlockListByIdResponse>() {
            @Override
            public void onSuccess(ProgramBlockListByIdResponse data) {
                if ("200".equalsIgnoreCase(data.getRetCode())) {
                    if (mRecyclerView == null || mAdapter == null) {
                        return;
                    }
                    if (data.getData() != null) {
                        mSumNum = data.getData().getCnt();
                        List<ProgramBlockItemInfo> items = data.getData().getItems();
                        if (items != null) {
                            mAdapter.addDatas(items);
                            // Once the count after appending equals the server total, paging
                            // stops. Otherwise the page number advances and load-more stays on for
                            // the next request.
                            if (!mSumNum.equalsIgnoreCase(mAdapter.getItemCount() + "")) {
                                mPage++;
                                mRecyclerView.startLoading();
                                mRecyclerView.setLoadMoreEnabled(true);
                            } else {
                                mRecyclerView.setNoMoreData();
                                mRecyclerView.setLoadMoreEnabled(false);
                            }
                            return;
                        }
                    }

                }
                // Reached when the code is not "200", or the data or its item list is null; mPage
                // is left unchanged.
                this.onFailure(1007, "加载数据失败 (错误码:" + data.getRetCode() + ")");
            }

            @Override
            public void onFailure(int errCode, String message) {
                // Marks the load as failed but keeps load-more on. Because mPage was not advanced,
                // the next load-more asks for the same page again.
                if (mRecyclerView != null) {
                    if (getActivity() instanceof BaseActivity){
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                        if (baseActivity != null && baseActivity.isOnResume()){
                            FunApplication.getInstance().showToast(message);
                        }
                    }
                    mRecyclerView.setLoadFailed();
                    mRecyclerView.setLoadMoreEnabled(true);
                }

            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mRecyclerView; the adapter and its items stay with the fragment.
        ButterKnife.unbind(this);
    }

    /**
     * Holds the items in arrival order, appends each new batch, and builds one cell per item.
     */
    public class ProgramEntranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ProgramBlockItemInfo> mDatas = new ArrayList<>();

        private boolean mIsPort;

        private DisplayImageOptions mOptions;

        /**
         * The first call, while mOptions is still null, fixes the layout for good. If the first
         * item has an empty poster, it uses 2 columns, the still cell layout and the
         * channel_media_default placeholder; otherwise it uses 3 columns and the portrait
         * versions.
         */
        public void addDatas(List<ProgramBlockItemInfo> dataList) {
            if (mOptions == null) {
                mIsPort = true;
                if (dataList != null && dataList.size() > 0) {
                    ProgramBlockItemInfo info = dataList.get(0);
                    if (info != null) {
                        if (TextUtils.isEmpty(info.getPoster())) {
                            mIsPort = false;
                        }
                    }
                }

                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), mIsPort ? 3 : 2, GridLayoutManager
                        .VERTICAL, false);
                mRecyclerView.setLayoutManager(gridLayoutManager);
                mRecyclerView.setAdapter(this);
                mOptions = ImageLoaderUtils.getDisplayOptions(mIsPort ? R.drawable
                        .channel_media_default_port : R.drawable.channel_media_default);
            }
            // dataList must be non-null, because addAll throws on null. New items are appended
            // after the existing ones, and the list, which shows this adapter wrapped, is told.
            mDatas.addAll(mDatas.size(), dataList);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }

        public void clearDatas() {
            mDatas.clear();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell uses the layout chosen on the first batch, even if later items differ.
            View view = LayoutInflater.from(getActivity()).inflate(mIsPort ? R.layout
                    .item_grid_program_entrance : R.layout.item_grid_program_entrance_still,
                    parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Every holder comes from onCreateViewHolder, so this cast holds.
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if (myViewHolder != null) {
                final ProgramBlockItemInfo info = mDatas.get(position);
                if (info != null) {
                    // Prefers the poster and falls back to the still when the poster is empty.
                    String imgUrl = info.getPoster();
                    if (TextUtils.isEmpty(imgUrl)) {
                        imgUrl = info.getStill();
                    }
                    ImageLoaderUtils.displayImage(
                            imgUrl, myViewHolder.mImageView, mOptions);
                    myViewHolder.mName.setText(info.getName());

                    // The corner badge depends on the action template, the VIP type and the corner
                    // type together.
                    int cornerIconId = ProgramNavigator.getCornerResId(info.getAction_template(), info.getVip_type(), info.getCorner_type());
                    myViewHolder.mCorner.setImageResource(cornerIconId);

                    // Both branches set visibility, because recycled holders keep the state left
                    // by the item they showed before.
                    if (!TextUtils.isEmpty(info.getScore())) {
                        myViewHolder.mScoreBg.setVisibility(View.VISIBLE);
                        myViewHolder.mScore.setText(info.getScore());
                    } else {
                        myViewHolder.mScoreBg.setVisibility(View.GONE);
                    }
                    //播放按钮
                    myViewHolder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks that DialogUtils counts as too quick are ignored. A template
                            // of "mplay" plays with source type 0 and "vplay" with source type 2,
                            // both matched ignoring case; any other template opens the item the
                            // way a cell tap does.
                            if (!DialogUtils.isFastClick()) {
                                if ("mplay".equalsIgnoreCase(info
                                        .getAction_template()) || "vplay".equalsIgnoreCase(info
                                        .getAction_template())) {
                                    int sourceType = 2;
                                    if ("mplay".equalsIgnoreCase(info
                                            .getAction_template())) {
                                        sourceType = 0;
                                    }

                                    PlayManager.getInstance().play(getActivity(),
                                            1, "", sourceType, info
                                                    .getMedia_id(), "null", info
                                                    .getName(), "", "null", info.getVip_type(),
                                            "即将在您的电视上播放");
                                } else {
                                    goToActivity(info);
                                }
                            }
                        }
                    });
                    //点击事件
                    myViewHolder.mLayout.addRippleView(myViewHolder.mPlayBtn);
                    // Tapping the cell first dismisses any dialog on the activity, then opens the
                    // item unless the click came too fast.
                    myViewHolder.mLayout.setOnRippleCompleteListener(new RippleView
                            .OnRippleCompleteListener() {
                        @Override
                        public void onComplete(RippleView rippleView) {
                            DialogUtils.dismissDialog(getActivity());
                            if (!DialogUtils.isFastClick()) {
                                goToActivity(info);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Copies the item's fields into navigation parameters with an empty "from". Example: a
         * topic id of "" with media id "m1" is sent as topic id "m1".
         */
        private void goToActivity(ProgramBlockItemInfo info) {
            ProgramParams params = new ProgramParams();
            params.setPoster(info.getPoster());
            params.setStill(info.getStill());
            params.setName(info.getName());
            params.setActionTemplate(info.getAction_template());
            params.setMediaId(info.getMedia_id());
            params.setFrom("");
            params.setVipType(info.getVip_type());
            params.setTopicId(info.getTopic_id());
            if (TextUtils.isEmpty(params.getTopicId())) {
                params.setTopicId(info.getMedia_id());
            }
            ProgramNavigator.navigateTo(getActivity(), params);
        }

        @Override
        public int getItemCount() {
            // The null check only matters if mDatas is set to null, since it starts as an empty
            // list.
            return mDatas != null ? mDatas.size() : 0;
        }


        /**
         * The constructor binds the seven views by id, so they are ready before onBindViewHolder
         * uses them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tv_special_gradviewlayout)
            public CustomRippleView mLayout;

            @Bind(R.id.tv_special_gradview_item_corner)
            public ImageView mCorner;

            @Bind(R.id.tv_special_gradview_item_img)
            public ImageView mImageView;

            @Bind(R.id.tv_special_gradview_item_name)
            public TextView mName;

            @Bind(R.id.btn_tv_play)
            Button mPlayBtn;

            @Bind(R.id.rl_score_bg)
            RelativeLayout mScoreBg;

            @Bind(R.id.tv_score)
            TextView mScore;


            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
