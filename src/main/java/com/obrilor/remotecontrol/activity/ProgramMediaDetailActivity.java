/*
 * Shows the detail page for one TV programme as a list view whose headers hold the media info and,
 * for multi-episode titles, an episode picker, followed by rows of related media. Loading is a
 * chain of requests: the media page response builds the first header, whose init callback requests
 * episodes for series or related media for single-set titles, and the episode header's init
 * callback then requests related media. The failure callbacks and the final step set the adapter,
 * so the list still appears when later requests fail. Play, remote play and collection actions
 * read the loaded page response with the episode and index last reported by the episode header.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.login.LoginActivity;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.ProgramMediaReq;
import com.obrilor.remotecontrol.api.response.TVEpisodeResponse;
import com.obrilor.remotecontrol.api.response.TVMediaPageResponse;
import com.obrilor.remotecontrol.api.response.TVRelativeMediaResponse;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.event.CollectionChangeEvent;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.report.StatisticsManager;
import com.obrilor.remotecontrol.model.Episode;
import com.obrilor.remotecontrol.model.MediaPageInfo;
import com.obrilor.remotecontrol.model.RelativeMediaInfo;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.SignUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils2;
import com.obrilor.remotecontrol.program.PlayManager;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.tv.detail.TvDetailActivity;
import com.obrilor.remotecontrol.view.RippleView;
import com.obrilor.remotecontrol.view.program.TVProgramEpisodeInfoLayout;
import com.obrilor.remotecontrol.view.program.TVProgramMediaInfoLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 电视节目 详情页面
 * PackageName : com.obrilor.remotecontrol.activity
 */

public class ProgramMediaDetailActivity extends BaseEventActivity {
    /**
     * Intent extra keys read in initView: the media id to request, whether the page was opened
     * from a push message (boolean, default false), the fallback title, and an optional topic id.
     */
    public static final String MEDIAID = "media_id";
    public static final String MEDIAFROM = "media_from";
    public static final String MEDIANAME = "media_name";
    public static final String MEDIATOPIC_ID = "mediatopic_id";
    /**
     * Set to this activity in initView and used by the adapter to inflate rows and to start
     * navigation.
     */
    private Context mContext;
    @Bind(R.id.tvprogram_mediadetail_listview)
    ListView mListView;
    @Bind(R.id.tvprogram_mediadetail_layout)
    RelativeLayout mMediadetailLayout;

    /**
     * Set only once the page request succeeds with code "200". Until then the play, remote-play
     * and collection handlers return early, and push reports send an empty media id.
     */
    private TVMediaPageResponse mTvMediaPageResponse;
    private TVEpisodeResponse mEpisodeResponse;
    private MediaDetailAdapter mMediaDetailAdapter;

    /**
     * Stays -1 until the episode header reports a change. playBtnClick then sends the text "null",
     * and playRemote receives -1.
     */
    private int mCurMediaIdx = -1; // 当前播放中的 集索引
    /**
     * The episode last picked in the episode header. It is null for single-set titles or before
     * any pick, and then the media's own id and template are used.
     */
    private Episode mCurEpisode;

    private TVProgramMediaInfoLayout mMediaInfoLayout;
    private TVProgramEpisodeInfoLayout mEpisodeInfoLayout;

    private DisplayImageOptions mOptions;
    protected String mMedia_id;
    protected String mTopic_id;
    protected String mTitle;
    /**
     * 1 by default, 2 when a non-empty topic id came in the intent. Passed to play and to the
     * episode header.
     */
    protected int mPlay_type;
    protected boolean mFromPushMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_detail);
        // Binding must come before initView, which hands mMediadetailLayout to
        // createControlFloatView and builds on mListView.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initHeadBar(0, "", 0);
        setRightBtnText("");
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            mOptions = ImageLoaderUtils.getDisplayOptions(R.drawable.channel_media_default_port);
            mTitle = intent.getStringExtra(MEDIANAME);
            mMedia_id = intent.getStringExtra(MEDIAID);
            mTopic_id = intent.getStringExtra(MEDIATOPIC_ID);
            mPlay_type = 1;
            if (!TextUtils.isEmpty(mTopic_id)) {
                mPlay_type = 2;
            }
            mFromPushMsg = intent.getBooleanExtra(MEDIAFROM, false);
            // With no network only a toast is shown. No adapter is created, no request is sent and
            // the collection button is not set up.
            if (NetworkUtils2.isNetworkAvailable(this)) {
                mMediaDetailAdapter = new MediaDetailAdapter();
                ProgramMediaReq req = new ProgramMediaReq(NetworkUtils.getDeviceId(this));
                req.setId(mMedia_id);
                // The request is signed with SignUtils over the media id plus a fixed suffix.
                // afterInit and loadRelativeMediaInfos sign their requests the same way.
                req.setSign(SignUtils.sign(mMedia_id + "YOUR_SIGN_KEY"));
                requestMediaPage(req);
                createControlFloatView(mMediadetailLayout);
                setRightBtnText(R.string.ic_collection);
                updateCollectionBtnState();
            } else {
                FunApplication.getInstance().showToast("网络连接失败");
            }
        }
    }

    protected void requestMediaPage(ProgramMediaReq req) {
        MediaPageCallback callback = new MediaPageCallback();
        // addCall stores the pending call keyed by the callback's simple class name, here
        // "MediaPageCallback".
        addCall(callback.getClass().getSimpleName(), appAction.getMediaPageInfos(req, callback));
    }

    private void loadRelativeMediaInfos() {
        // Uses the media id from the loaded page response, not the intent's id, so nothing is
        // requested until the page has loaded.
        if (mTvMediaPageResponse == null || mTvMediaPageResponse.getData() == null) {
            return;
        }
        String media_id = mTvMediaPageResponse.getData().getMedia_id();
        ProgramMediaReq req = new ProgramMediaReq(NetworkUtils.getDeviceId(this));
        req.setId(media_id);
        req.setSign(SignUtils.sign(media_id + "YOUR_SIGN_KEY"));
        MediaRelativeCallback mediaRelativeCallback = new MediaRelativeCallback();
        addCall(mediaRelativeCallback.getClass().getSimpleName(), appAction.getRelativeMediaInfos(req, mediaRelativeCallback));
    }

    /**
     * Stores the response and adds the media info header to the list. The header's callbacks route
     * both play buttons here, and its onAfterInit starts the episode or related-media request. The
     * method does nothing if the response, its data or the list is missing.
     */
    private void initMediaInfoView(final TVMediaPageResponse tvMediaPageResponse) {
        if (tvMediaPageResponse == null || tvMediaPageResponse.getData() == null || mListView == null) {
            return;
        }
        setBarTitle(tvMediaPageResponse.getData().getName()); // 设置 标题
        mTvMediaPageResponse = tvMediaPageResponse;
        mMediaInfoLayout = new TVProgramMediaInfoLayout(this, mTvMediaPageResponse, new TVProgramMediaInfoLayout.OnMediaInfoListener() {
            @Override
            public void onPlayBtnClick() {
                playBtnClick();
            }

            @Override
            public void onRemotePlayBtnClick() {
                remotePlayBtnClick();
            }

            @Override
            public void onAfterInit() {
                afterInit();
            }

            @Override
            public void onAnimStart() {
                // The list is disabled while the header animates, so taps cannot reach it, and it
                // is enabled again when the animation ends.
                mListView.setEnabled(false);
            }

            @Override
            public void onAnimEnd() {
                mListView.setEnabled(true);
            }
        });
        mListView.addHeaderView(mMediaInfoLayout);
    }

    /**
     * Plays on the TV through PlayManager.play. For example, a series with no episode picked sends
     * the resume message, media index "null", an empty episode and episode id "null". Picking a
     * preview episode swaps in its play id and action template, and a "vplay" template sets play
     * type 2 instead of 0.
     */
    private void playBtnClick() {
        // The report comes before the null check, so a push-opened page reports the tap even
        // before the page has loaded.
        reportPushMsg(2);
        if (mTvMediaPageResponse == null) {
            return;
        }
        MediaPageInfo info = mTvMediaPageResponse.getData();
        if (info != null) {
            String playStr = "即将在您的电视上播放";
            if (!info.isIs_singleset() && mCurEpisode == null) {
                playStr = "即将从上次结束位置播放";
            }

            String media_idx = String.valueOf(mCurMediaIdx);
            if (mCurMediaIdx < 0) {
                media_idx = "null";
            }
            //播放类型
            int playType = 0;
            //策略模板
            String actionTemplate = info.getAction_template();
            String episode = "";
            String episode_id = "null";
            String media_id = info.getMedia_id();
            if (mCurEpisode != null) {
                if (mCurEpisode.isPreview()) {
                    media_id = mCurEpisode.getPlay_id();
                    actionTemplate = mCurEpisode.getAction_template();
                }
                episode = mCurEpisode.getNum();
                episode_id = mCurEpisode.getEpisode_id();
            }

            if ("vplay".equalsIgnoreCase(actionTemplate)) {
                playType = 2;
            }
            PlayManager.getInstance().play(this, mPlay_type, mTopic_id, playType, media_id, media_idx,
                    info.getName(), episode, episode_id, info.getVip_type(), playStr);
        }
    }

    /**
     * Remote play needs a login, then a bound TV, and otherwise opens the login page or the TV
     * detail page. With both, the user picks a TV in a dialog. If that TV supports "vod",
     * playRemote gets video type 1, or 2 together with a preview episode's play id and template.
     * Here the episode id defaults to "-1".
     */
    private void remotePlayBtnClick() {
        reportPushMsg(1);
        if (mTvMediaPageResponse == null) {
            return;
        }
        final MediaPageInfo pageInfo = mTvMediaPageResponse.getData();
        if (pageInfo == null) {
            return;
        }
        if (!NetworkUtils.isLoggedIn(true)) {
            // 登陆
            startActivity(new Intent(this, LoginActivity.class));
        } else if (!NetworkUtils.hasBoundTv(true)) {
            // 添加
            startActivity(new Intent(this, TvDetailActivity.class));
        } else {
            // 选择
            DialogUtils.showTvSelectDialog(this, (tvInfoEntity) -> {
                // Runs after the user picks a TV, and a null pick does nothing. mCurEpisode is
                // read at this moment, not when the button was pressed.
                if (tvInfoEntity != null) {
                    if (!AccountManager.getInstance().isSupported(tvInfoEntity.getTvId(), tvInfoEntity.getMac(), "vod")) {
                        FunApplication.getInstance().showToast(R.string.unsupport_vod);
                    } else {
                        int videotype = 1; // 播放类型
                        String actionTemplate = pageInfo.getAction_template(); // 策略模板

                        String episode = "";
                        String episode_id = "-1";
                        String media_id = pageInfo.getMedia_id();
                        if (mCurEpisode != null) {
                            episode = mCurEpisode.getNum();
                            episode_id = mCurEpisode.getEpisode_id();
                            if (mCurEpisode.isPreview()) {
                                actionTemplate = mCurEpisode.getAction_template();
                                media_id = mCurEpisode.getPlay_id();
                                videotype = 2;
                            }
                        }

                        PlayManager.getInstance().playRemote(this, videotype, mTopic_id, media_id, pageInfo.getName(),
                                episode, episode_id, pageInfo.getPoster(), pageInfo.getStill(), actionTemplate, mCurMediaIdx,
                                pageInfo.getMtype(), tvInfoEntity);
                    }
                }
            });
        }
    }

    /**
     * Toggles the collection through PlayManager and disables the right button until onResult. On
     * success the button turns orange when the media is collected and grey otherwise. The method
     * returns early without the button, a loaded page or the media header.
     */
    private void collectionBtnClick() {
        reportPushMsg(3);
        if (getRightBtn() == null || mTvMediaPageResponse == null || mTvMediaPageResponse.getData() == null
                || mMediaInfoLayout == null) {
            return;
        }
        // 执行收藏
        MediaPageInfo info = mTvMediaPageResponse.getData();
        PlayManager.getInstance().toggleCollection(this, info.getAction_template(), info.getMedia_id(),
                info.getName(), info.getStill(), new PlayManager.CollectionCallback() {
            @Override
            public void onStart() {
                getRightBtn().setEnabled(false);
            }

            @Override
            public void onResult(boolean success) {
                getRightBtn().setEnabled(true);
                if (success) {
                    if (PlayManager.getInstance().isCollected(mTvMediaPageResponse.getData().getMedia_id())) {
                        getRightBtn().setTextColor(getResources().getColor(R.color.orange));
                    } else {
                        getRightBtn().setTextColor(getResources().getColor(R.color.light_gray_font_color));
                    }
                }
            }
        });
        // 上报
        if (NetworkUtils.isLoggedIn(false)) {
            boolean isCollected = PlayManager.getInstance().isCollected(mTvMediaPageResponse.getData().getMedia_id());
            int payType = 1;
            String vip_free = mTvMediaPageResponse.getData().getVip_type();
            if (!TextUtils.isEmpty(vip_free) && "vipfree".equalsIgnoreCase(vip_free)) {
                payType = 2;
            }
            StatisticsManager.getInstance().report(isCollected ? 4 : 3, 1, 1, payType, 1, "", mTvMediaPageResponse.getData().getMedia_id());
        }
    }

    /**
     * Called by the media header once it has set itself up. Series, which are not single-set,
     * request their episodes first, and single-set titles go straight to related media. Without a
     * loaded page nothing further is requested.
     */
    public void afterInit() {
        if (mTvMediaPageResponse == null) {
            return;
        }
        MediaPageInfo info = mTvMediaPageResponse.getData();
        if (info != null) {
            if (!info.isIs_singleset()) {
                //电视剧
                ProgramMediaReq req = new ProgramMediaReq(NetworkUtils.getDeviceId(this));
                req.setId(info.getMedia_id());
                req.setSign(SignUtils.sign(info.getMedia_id() + "YOUR_SIGN_KEY"));
                EpisodeCallback callback = new EpisodeCallback();
                addCall(callback.getClass().getSimpleName(), appAction.getMediaEpisodeInfos(req, callback));
            } else {
                // 电影
                loadRelativeMediaInfos();
            }
        }
    }

    /**
     * Adds the episode header below the media header. If the data is missing, it skips the header
     * and loads related media at once. Otherwise the header's onAfterInit loads related media, and
     * each episode change updates mCurEpisode and mCurMediaIdx for the play buttons.
     */
    private void initEpisodeView(final TVEpisodeResponse tvEpisodeResponse) {
        if (tvEpisodeResponse == null || tvEpisodeResponse.getData() == null || mListView == null) {
            loadRelativeMediaInfos();
            return;
        }
        mEpisodeResponse = tvEpisodeResponse;
        mEpisodeInfoLayout = new TVProgramEpisodeInfoLayout(this, getSupportFragmentManager(), mEpisodeResponse,
                new TVProgramEpisodeInfoLayout.OnEpisodeInfoListener() {
                    @Override
                    public void onAfterInit() {
                        loadRelativeMediaInfos();
                    }

                    @Override
                    public void onEpisodeChange(Episode curEpisode, int curMediaIdx) {
                        mCurEpisode = curEpisode;
                        mCurMediaIdx = curMediaIdx;
                    }
                }, mTopic_id, mPlay_type, mEpisodeResponse.getData().getVip_type());
        mListView.addHeaderView(mEpisodeInfoLayout);
    }

    /**
     * Splits the related media into rows of three for the adapter. With 7 items, 7/3 is 2 with
     * remainder 1, giving three rows: items 0-2, 3-5 and a last row of item 6 only. With 6 items
     * it gives rows 0-2 and 3-5, and with none it adds no row and sets an empty adapter.
     */
    private void initMediaRelative(TVRelativeMediaResponse tvRelativeMediaResponse) {
        if (mMediaInfoLayout != null) {
            // The media header is refreshed before the data check, so it refreshes even when the
            // response is unusable.
            mMediaInfoLayout.refresh(); // 刷新状态
        }
        if (tvRelativeMediaResponse == null || tvRelativeMediaResponse.getData() == null || mListView == null) {
            if (mListView != null) {
                mListView.setAdapter(mMediaDetailAdapter);
            }
            return;
        }
        List<RelativeMediaInfo> list = tvRelativeMediaResponse.getData();
        int itemNum = list.size() / 3;
        int remainder = list.size() % 3; // (先计算出余数)
        if (remainder > 0) { // 如果有余数
            itemNum++; // 整数部分+1
        }
        for (int i = 0; i < itemNum; i++) {
            int start = i * 3;
            int end = (i * 3) + 2;
            // Only the last row is cut at the list end, which keeps a short final row of one or
            // two items within bounds.
            if (i == itemNum - 1) {
                end = list.size() - 1; // 最后一次，取到数组尾部
            }
            List<RelativeMediaInfo> itemList = new ArrayList<>();
            for (int j = start; j <= end; j++) {
                itemList.add(list.get(j));
            }
            mMediaDetailAdapter.addList(itemList);
        }
        mListView.setAdapter(mMediaDetailAdapter);
    }

    /**
     * Handles the page request. Code "200" builds the media header. Any other code goes to
     * onFailure with code 1007 and the server code in the message. A null result changes nothing.
     */
    public class MediaPageCallback implements ActionCallbackListener {
        @Override
        public void onSuccess(Object data) {
            if (data != null) {
                TVMediaPageResponse response = (TVMediaPageResponse) data;
                if ("200".equalsIgnoreCase(response.getRetCode())) {
                    initMediaInfoView(response);
                } else {
                    onFailure(1007, "数据加载失败 (错误码:" + response.getRetCode() + ")");
                }
            }
        }

        @Override
        public void onFailure(int code, String message) {
            // Falls back to the intent's title, shows the message only while the page is resumed,
            // and still sets the adapter so the list is shown.
            setHeadBarTitle(mTitle);
            if (isOnResume()) {
                FunApplication.getInstance().showToast(message);
            }
            if (mListView != null) {
                mListView.setAdapter(mMediaDetailAdapter);
            }
        }
    }

    /**
     * Episode failures, including a code other than "200", are not shown to the user. They fall
     * through to loading related media, so the rest of the page still loads.
     */
    public class EpisodeCallback implements ActionCallbackListener {
        @Override
        public void onSuccess(Object data) {
            if (data != null) {
                TVEpisodeResponse response = (TVEpisodeResponse) data;
                if ("200".equalsIgnoreCase(response.getRetCode())) {
                    initEpisodeView(response);
                } else {
                    onFailure(1007, "");
                }
            }
        }

        @Override
        public void onFailure(int code, String message) {
            loadRelativeMediaInfos();
        }
    }

    public class MediaRelativeCallback implements ActionCallbackListener {
        @Override
        public void onSuccess(Object data) {
            if (data != null) {
                TVRelativeMediaResponse response = (TVRelativeMediaResponse) data;
                if ("200".equalsIgnoreCase(response.getRetCode())) {
                    initMediaRelative(response);
                } else {
                    onFailure(1007, "");
                }
            }
        }

        /**
         * On failure the list still gets its adapter, which may be empty, and the media header is
         * refreshed just as initMediaRelative does.
         */
        @Override
        public void onFailure(int code, String message) {
            if (mListView != null) {
                mListView.setAdapter(mMediaDetailAdapter);
            }
            if (mMediaInfoLayout != null) {
                mMediaInfoLayout.refresh();
            }
        }
    }

    /**
     * Each item is one row of up to three related media built by initMediaRelative. addList
     * appends a row and notifies the list at once.
     */
    public class MediaDetailAdapter extends BaseAdapter {
        private List<List<RelativeMediaInfo>> mDatas;

        public MediaDetailAdapter() {
            mDatas = new ArrayList<>();
        }

        public void addList(List<RelativeMediaInfo> list) {
            mDatas.add(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_program_media_detail_relative, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                // Every visibility is reset before filling because rows are recycled. The title
                // and divider appear only on row 0. The slots start INVISIBLE, which keeps their
                // space, and become visible only when the row has a media for them.
                viewHolder.mTitleLayout.setVisibility(View.GONE);
                viewHolder.mTitleDivider.setVisibility(View.GONE);
                if (position == 0) {
                    viewHolder.mTitleLayout.setVisibility(View.VISIBLE);
                    viewHolder.mTitleDivider.setVisibility(View.VISIBLE);
                }

                viewHolder.mLeftLayout.setVisibility(View.INVISIBLE);
                viewHolder.mMidLayout.setVisibility(View.INVISIBLE);
                viewHolder.mRightLayout.setVisibility(View.INVISIBLE);

                List<RelativeMediaInfo> list = mDatas.get(position);
                if (list != null && list.size() > 0) {
                    viewHolder.mLeftLayout.setVisibility(View.VISIBLE);
                    fillMediaInfo(viewHolder.mLeftLayout, viewHolder.mLeftImageView, viewHolder.mLeftTextView, list.get(0));
                    int listSize = list.size();
                    if (listSize >= 2) {
                        viewHolder.mMidLayout.setVisibility(View.VISIBLE);
                        fillMediaInfo(viewHolder.mMidLayout, viewHolder.mMidImageView, viewHolder.mMidTextView, list.get(1));
                    }
                    if (listSize >= 3) {
                        viewHolder.mRightLayout.setVisibility(View.VISIBLE);
                        fillMediaInfo(viewHolder.mRightLayout, viewHolder.mRightImageView, viewHolder.mRightTextView, list.get(2));
                    }
                }
            }
            return convertView;
        }

        /**
         * Sets the caption and the poster, loaded through ImageLoaderUtils with the activity's
         * options, and a ripple listener that opens this media through ProgramNavigator with an
         * empty topic. The listener is replaced on each call, so a recycled slot opens the media
         * it now shows.
         */
        private void fillMediaInfo(RippleView layout, ImageView imageView, TextView textView, RelativeMediaInfo info) {
            if (info == null || layout == null || imageView == null || textView == null) {
                return;
            }
            textView.setText(info.getName());
            ImageLoaderUtils.displayImage(info.getPoster(), imageView, mOptions);
            layout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    String name = info.getName();
                    String media_id = info.getMedia_id();
                    ProgramNavigator.navigate(mContext, name, media_id, "", true);
                }
            });
        }

        /**
         * Holds the row views, bound by ButterKnife in the constructor. mTitleLayout is the row
         * title text, shown only on the first row.
         */
        public class ViewHolder {
            @Bind(R.id.tvprogram_mediadetail_relative_titledivider)
            View mTitleDivider;
            @Bind(R.id.tv_title)
            TextView mTitleLayout;
            @Bind(R.id.tvprogram_mediadetail_relative_leftimg)
            ImageView mLeftImageView;
            @Bind(R.id.tvprogram_mediadetail_relative_leftdesc)
            TextView mLeftTextView;
            @Bind(R.id.tvprogram_mediadetail_relative_leftlayout)
            RippleView mLeftLayout;
            @Bind(R.id.tvprogram_mediadetail_relative_midimg)
            ImageView mMidImageView;
            @Bind(R.id.tvprogram_mediadetail_relative_middesc)
            TextView mMidTextView;
            @Bind(R.id.tvprogram_mediadetail_relative_midlayout)
            RippleView mMidLayout;
            @Bind(R.id.tvprogram_mediadetail_relative_rightimg)
            ImageView mRightImageView;
            @Bind(R.id.tvprogram_mediadetail_relative_rightdesc)
            TextView mRightTextView;
            @Bind(R.id.tvprogram_mediadetail_relative_rightlayout)
            RippleView mRightLayout;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Colours the right button orange when PlayManager reports mMedia_id as collected and grey
     * otherwise. It is called from initView, onResume and collection change events.
     */
    private void updateCollectionBtnState() {
        if (getRightBtn() != null) {
            if (PlayManager.getInstance().isCollected(mMedia_id)) {
                getRightBtn().setTextColor(getResources().getColor(R.color.orange));
            } else {
                getRightBtn().setTextColor(getResources().getColor(R.color.light_gray_font_color));
            }
        }
    }

    // 用户行为上报
    private void reportPushMsg(int playType) {
        // Only pages opened with the push flag report. The argument is 2 for play, 1 for remote
        // play and 3 for collection, and the media id is empty until the page has loaded.
        if (mFromPushMsg) {
            StatisticsManager.getInstance().report(2, playType, mTvMediaPageResponse != null && mTvMediaPageResponse.getData() != null ? mTvMediaPageResponse.getData().getMedia_id() : "", 1, "");
        }
    }

    @Override
    protected void onRightButtonClick(View v) {
        collectionBtnClick();
    }

    /**
     * Delivered on the main thread, so the button colour can be changed directly whenever a
     * CollectionChangeEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionChangeEvent(CollectionChangeEvent event) {
        updateCollectionBtnState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the collection state again each time the page returns to the foreground, so the
        // button matches PlayManager's current record.
        updateCollectionBtnState();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
