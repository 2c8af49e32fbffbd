/*
 * Shows a program's detail page: a media info header, an optional episode header, a three-column
 * grid of related media, and actions to favorite, add to a sheet, play or cast. Loading runs as a
 * chain. initView requests the media page, and its callback adds the info header. That header's
 * onBound calls loadEpisodes, which loads episodes or takes the single-set shortcut, and either
 * path leads to loadRelativeMedia. The related-media callback fills the adapter and only then
 * attaches it to the ListView. Each onFailure still moves the chain forward or attaches the
 * adapter. Play and cast read the episode picked in the episode header through curEpisode and
 * curMediaIdx.
 */
package com.obrilor.remotecontrol.program.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.ProgramMediaReq;
import com.obrilor.remotecontrol.api.response.TVEpisodeResponse;
import com.obrilor.remotecontrol.api.response.TVMediaPageResponse;
import com.obrilor.remotecontrol.api.response.TVRelativeMediaResponse;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.CollectionChangeEvent;
import com.obrilor.remotecontrol.model.Episode;
import com.obrilor.remotecontrol.model.MediaPageInfo;
import com.obrilor.remotecontrol.model.RelativeMediaInfo;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.program.FavoriteManager;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.user.sheet.SheetAddMediaActivity;
import com.obrilor.remotecontrol.user.tv.TvDetailActivity;
import com.obrilor.remotecontrol.widget.dialog.TVSelectDialog;
import com.obrilor.remotecontrol.widget.program.TVProgramEpisodeInfoLayout;
import com.obrilor.remotecontrol.widget.program.TVProgramMediaInfoLayout;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgramMediaDetailActivity extends BaseEventActivity {

    /**
     * Intent extra keys read in initView; callers starting this screen must use these exact
     * strings.
     */
    public static final String EXTRA_MEDIA_NAME = "media_name";
    public static final String EXTRA_MEDIA_ID = "media_id";
    public static final String EXTRA_MEDIATOPIC_ID = "mediatopic_id";
    public static final String EXTRA_MEDIA_FROM = "media_from";
    protected String mediaName;
    protected String mediaId;
    protected String mediatopicId;
    /**
     * Set in initView to 1, or to 2 when a topic id came with the intent; passed on to the episode
     * header and to playOnTv.
     */
    protected int mediaType;
    /**
     * Only when this flag is true does reportClick send anything.
     */
    protected boolean fromMedia;
    @BindView(R.id.tvprogram_mediadetail_layout)
    RelativeLayout mMediadetailLayout;
    @BindView(R.id.tvprogram_mediadetail_listview)
    ListView mListView;

    /**
     * Held once the media page loads with retCode "200". Most actions return early or do nothing
     * while it is still null.
     */
    private TVMediaPageResponse mediaPageResponse;
    private TVProgramMediaInfoLayout mediaInfoLayout;
    private TVEpisodeResponse episodeResponse;
    private TVProgramEpisodeInfoLayout episodeInfoLayout;
    private MediaDetailAdapter adapter;
    private Context context;
    private RequestOptions imageOptions;
    /**
     * The episode last chosen in the episode header. It stays null for single-set media or when no
     * episode was picked, and the play paths then fall back to media-level values.
     */
    private Episode curEpisode;
    /**
     * Index of the chosen episode; -1 until one is picked. playMedia sends the string "null" for
     * any negative value.
     */
    private int curMediaIdx = -1;

    @Override
    protected void onRightButtonClick(View view) {
        toggleCollection();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_media_detail;
    }

    /**
     * Reports the click first, then toggles the favorite only when the button, the loaded page
     * data and the info header all exist.
     */
    private void toggleCollection() {
        reportClick(3);
        if (getRightBtn() != null && mediaPageResponse != null && mediaPageResponse.getData() != null &&
                mediaInfoLayout != null) {
            MediaPageInfo mediaPageInfo = mediaPageResponse.getData();
            FavoriteManager.getInstance().toggleFavorite(this, mediaPageInfo.getAction_template(),
                    mediaPageInfo.getMedia_id(), mediaPageInfo.getName(),
                    mediaPageInfo.getStill(), new FavoriteManager.FavoriteCallback() {

                        @Override
                        public void onStart() {
                            // The button is disabled while the toggle runs, which blocks a second
                            // tap until onResult re-enables it.
                            getRightBtn().setEnabled(false);
                        }

                        @Override
                        public void onResult(boolean success) {
                            getRightBtn().setEnabled(true);
                            if (success) {
                                // The colour follows the favorite state read back after the
                                // toggle, not an assumed flip: orange when favorited, gray
                                // otherwise.
                                if (FavoriteManager.getInstance().isFavorite(mediaPageResponse.getData().getMedia_id())) {
                                    getRightBtn().setTextColor(
                                            ProgramMediaDetailActivity.this.getResources().getColor(R.color.orange));
                                } else {
                                    getRightBtn().setTextColor(
                                            ProgramMediaDetailActivity.this.getResources().getColor(R.color.light_gray_font_color));
                                }
                            }
                        }
                    });
            // The collect report is sent only for a logged-in user; isLoggedIn(false) is used
            // here, while the sheet and cast actions pass true.
            if (CommonUtils.isLoggedIn(false)) {
                boolean isFavorite = FavoriteManager.getInstance().isFavorite(mediaPageResponse
                        .getData().getMedia_id());
                String vipType = mediaPageResponse.getData().getVip_type();
                // vipState is 2 when the vip type equals "vipfree" ignoring case, and 1 otherwise,
                // including for an empty or null type.
                int vipState = 1;
                if (!TextUtils.isEmpty(vipType)) {
                    if ("vipfree".equalsIgnoreCase(vipType)) {
                        vipState = 2;
                    }
                }
                ReportManager.getInstance().reportTvCollect(isFavorite ? 4 : 3, 1, 1, vipState, 1,
                        "", mediaPageResponse.getData().getMedia_id());
            }
        }
    }

    /**
     * Adds the episode header when the response carries data. Otherwise it goes straight on to the
     * related media, so the chain never stalls.
     */
    private void showEpisodes(TVEpisodeResponse episodeResponse) {
        if (episodeResponse != null && episodeResponse.getData() != null && mListView != null) {
            this.episodeResponse = episodeResponse;
            episodeInfoLayout = new TVProgramEpisodeInfoLayout(this, getSupportFragmentManager(), episodeResponse,
                    new TVProgramEpisodeInfoLayout.ProgramEpisodeListener() {

                        @Override
                        public void onDataLoaded() {
                            // The episode header signals when its data is in place, and only then
                            // is the related-media request sent. This keeps the episode header
                            // ahead of the adapter being set.
                            loadRelativeMedia();
                        }

                        @Override
                        public void onEpisodeSelected(Episode episode, int episodeIdx) {
                            // Remembers the selection for later play or cast requests; nothing is
                            // sent at selection time.
                            curEpisode = episode;
                            curMediaIdx = episodeIdx;
                        }
                    }, mediatopicId, mediaType, episodeResponse.getData().getVip_type());
            mListView.addHeaderView(episodeInfoLayout);
        } else {
            loadRelativeMedia();
        }
    }

    /**
     * Runs on a successful media page. It stores the response, sets the bar title to the program
     * name and adds the info header, whose callbacks drive the rest of the page.
     */
    private void showMediaInfo(TVMediaPageResponse mediaPageResponse) {
        if (mediaPageResponse != null && mediaPageResponse.getData() != null && mListView != null) {
            setBarTitle(mediaPageResponse.getData().getName());
            this.mediaPageResponse = mediaPageResponse;
            mediaInfoLayout = new TVProgramMediaInfoLayout(this, this.mediaPageResponse, new
                    TVProgramMediaInfoLayout.MediaInfoListener() {

                        @Override
                        public void onBound() {
                            // onBound continues the loading chain; without it no episodes or
                            // related media would ever load.
                            loadEpisodes();
                        }

                        @Override
                        public void onSheetClick() {
                            addToSheet();
                        }

                        @Override
                        public void onPlayClick() {
                            playMedia();
                        }

                        @Override
                        public void onRemotePlayClick() {
                            castToTv();
                        }

                        @Override
                        public void onExpandStart() {
                            // The list is disabled during the header's expand animation and
                            // re-enabled at its end.
                            mListView.setEnabled(false);
                        }

                        @Override
                        public void onExpandEnd() {
                            mListView.setEnabled(true);
                        }
                    });
            mListView.addHeaderView(mediaInfoLayout);
        }
    }

    /**
     * Fills the adapter from the related-media list, then attaches it. The header description is
     * updated first, even when the response is empty.
     */
    private void showRelativeMedia(TVRelativeMediaResponse tvRelativeMediaResponse) {
        if (mediaInfoLayout != null) {
            mediaInfoLayout.updateDescription();
        }
        if (tvRelativeMediaResponse != null && tvRelativeMediaResponse.getData() != null && mListView != null) {
            List<RelativeMediaInfo> infos = tvRelativeMediaResponse.getData();
            // Group the related media into rows of three
            int numOfRow = infos.size() / 3;
            // Rows are the ceiling of size/3. For example, 7 items give 7/3 = 2 plus 1 for the
            // remainder, so 3 rows; 6 items give exactly 2; an empty list gives 0 rows and only
            // the adapter is set.
            if (infos.size() % 3 > 0) {
                numOfRow += 1;
            }
            for (int i = 0; i < numOfRow; i++) {
                // Each row ends at index i*3+2, except the last row, which ends at the final item.
                // With 7 items the rows cover 0..2, 3..5 and 6..6.
                int bound = i * 3 + 2;
                if (i == numOfRow - 1) {
                    bound = infos.size() - 1;
                }
                List<RelativeMediaInfo> rowInfos = new ArrayList<>();
                for (int j = i * 3; j <= bound; j ++) {
                    rowInfos.add(infos.get(j));
                }
                adapter.addRow(rowInfos);
            }
        }
        // The adapter is attached only here or in a failure callback, after all headers have been
        // added.
        if (mListView != null) {
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Casts to the chosen TV. It stops with a toast when that TV's binding does not support "vod",
     * and does nothing when no TV was given.
     */
    private void playOnTv(final MediaPageInfo mediaPageInfo, TvInfoEntity tvInfoEntity) {
        if (tvInfoEntity == null) {
            return;
        }
        if (!AccountManager.getInstance().checkTvBinding(tvInfoEntity.getTvId(), tvInfoEntity.getMac(),
                "vod")) {
            FunApplication.getInstance().postToastResource(R.string.unsupport_vod);
            return;
        }
        String actionTemplate = mediaPageInfo.getAction_template();
        String mediaId = mediaPageInfo.getMedia_id();
        String name = mediaPageInfo.getName();
        String num = "";
        // Defaults used without a chosen episode: empty number, episode id "-1" and playType 1.
        String episodeId = "-1";
        int playType = 1;
        if (curEpisode != null) {
            num = curEpisode.getNum();
            episodeId = curEpisode.getEpisode_id();
            // For a preview episode, playType becomes 2, and the episode's play id and template
            // replace the media's.
            if (curEpisode.isPreview()) {
                playType = 2;
                mediaId = curEpisode.getPlay_id();
                actionTemplate = curEpisode.getAction_template();
            }
        }
        FavoriteManager.getInstance().addVodToTv(this, playType, mediatopicId,
                mediaId, name, num, episodeId, mediaPageInfo.getPoster(), mediaPageInfo.getStill(), actionTemplate,
                curMediaIdx, mediaPageInfo.getMtype(), tvInfoEntity);
    }

    /**
     * Requests related media for the loaded program. It needs the media page data and does nothing
     * without it, which means the adapter would then never be attached by this path.
     */
    private void loadRelativeMedia() {
        if (mediaPageResponse != null && mediaPageResponse.getData() != null) {
            String mediaId = mediaPageResponse.getData().getMedia_id();
            ProgramMediaReq req = new ProgramMediaReq(CommonUtils.getVersionName(this));
            req.setId(mediaId);
            // The request is signed over the media id joined with a fixed suffix, the same scheme
            // used for the episode and media page requests.
            req.setSign(SignUtils.sign(mediaId + "YOUR_SIGN_SALT"));
            // The call is registered under the callback's simple class name.
            addCall(RelativeMediaCallback.class.getSimpleName(), appAction.getRelativeMediaInfos(req, new RelativeMediaCallback()));
        }
    }

    private void playMedia() {
        reportClick(2);
        if (mediaPageResponse != null) {
            MediaPageInfo mediaPageInfo = mediaPageResponse.getData();
            if (mediaPageInfo != null) {
                String message = getString(R.string.tvprogram_going_to_play);
                // The "from last position" message is used only for a multi-episode program with
                // no episode picked.
                if (!mediaPageInfo.isIs_singleset() && curEpisode == null) {
                    message = getString(R.string.tvprogram_going_to_play_from_last_pos);
                }
                String curMediaIdxStr = String.valueOf(curMediaIdx);
                if (curMediaIdx < 0) {
                    curMediaIdxStr = "null";
                }
                String actionTemplate = mediaPageInfo.getAction_template();
                String playId = mediaPageInfo.getMedia_id();
                String episodeNum = "";
                // Unlike playOnTv, an unpicked episode is sent here as the string "null" rather
                // than "-1".
                String episodeId = "null";
                // A preview episode swaps in its own play id and template. Any chosen episode
                // supplies its number and id.
                if (curEpisode != null) {
                    if (curEpisode.isPreview()) {
                        playId = curEpisode.getPlay_id();
                        actionTemplate = curEpisode.getAction_template();
                    }
                    episodeNum = curEpisode.getNum();
                    episodeId = curEpisode.getEpisode_id();
                }
                // The media type is 2 only for the "vplay" template, ignoring case; otherwise 0.
                int tvMediaType = 0;
                if ("vplay".equalsIgnoreCase(actionTemplate)) {
                    tvMediaType = 2;
                }
                FavoriteManager.getInstance().playOnTv(this, mediaType, mediatopicId,
                        tvMediaType, playId, curMediaIdxStr, mediaPageInfo.getName(), episodeNum,
                        episodeId, mediaPageInfo.getVip_type(), message);
            }
        }
    }

    /**
     * Cast needs login and a bound TV. Otherwise it opens the login or TV detail screen instead,
     * and only then does it show the TV picker.
     */
    private void castToTv() {
        reportClick(1);
        if (mediaPageResponse == null) {
            return;
        }
        final MediaPageInfo mediaPageInfo = mediaPageResponse.getData();
        if (mediaPageInfo != null) {
            if (!CommonUtils.isLoggedIn(true)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else if (!CommonUtils.isTvBound(true)) {
                startActivity(new Intent(this, TvDetailActivity.class));
            } else {
                UiUtils.showTvSelectDialog(this, new TVSelectDialog.TvSelectListener() {

                    @Override
                    public void onTvSelected(TvInfoEntity info) {
                        playOnTv(mediaPageInfo, info);
                    }
                });
            }
        }
    }

    /**
     * btnType is 1 for cast, 2 for play and 3 for collect, as passed by those actions. An empty
     * media id is sent when the page has not loaded.
     */
    private void reportClick(int btnType) {
        if (fromMedia) {
            ReportManager.getInstance().reportPutInfo(2, btnType,
                    mediaPageResponse != null && mediaPageResponse.getData() != null ?
                    mediaPageResponse.getData().getMedia_id() : "", 1, "");
        }
    }

    /**
     * A user who is not logged in is sent to login; otherwise the sheet screen opens with the
     * loaded media's name, id, template and still.
     */
    private void addToSheet() {
        if (!CommonUtils.isLoggedIn(true)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else if (mediaPageResponse != null && mediaPageResponse.getData() != null) {
            SheetAddMediaActivity.start(this, mediaPageResponse.getData().getName(),
                    mediaPageResponse.getData().getMedia_id(),
                    mediaPageResponse.getData().getAction_template(),
                    mediaPageResponse.getData().getStill());
        }
    }

    /**
     * Colours the collect button from the intent's media id, so it can run before the page loads.
     * It is re-run on resume and on each collection change event.
     */
    private void updateCollectionColor() {
        if (getRightBtn() != null) {
            if (FavoriteManager.getInstance().isFavorite(mediaId)) {
                getRightBtn().setTextColor(getResources().getColor(R.color.orange));
            } else {
                getRightBtn().setTextColor(getResources().getColor(R.color.light_gray_font_color));
            }
        }
    }

    /**
     * Single-set media have no episode list, so they skip straight to related media. Otherwise
     * episodes load and EpisodeCallback continues the chain.
     */
    public void loadEpisodes() {
        if (mediaPageResponse == null) {
            return;
        }
        MediaPageInfo mediaPageInfo = mediaPageResponse.getData();
        if (mediaPageInfo == null) {
            return;
        }
        if (!mediaPageInfo.isIs_singleset()) {
            ProgramMediaReq req = new ProgramMediaReq(CommonUtils.getVersionName(this));
            req.setId(mediaPageInfo.getMedia_id());
            req.setSign(SignUtils.sign(mediaPageInfo.getMedia_id() + "YOUR_SIGN_SALT"));
            addCall(EpisodeCallback.class.getSimpleName(), appAction.getMediaEpisodeInfos(req, new EpisodeCallback()));
        } else {
            loadRelativeMedia();
        }
    }

    /**
     * Entry point of the loading chain; its callback decides whether the info header appears.
     */
    protected void loadMediaPage(ProgramMediaReq req) {
        addCall(MediaPageCallback.class.getSimpleName(), appAction.getMediaPageInfos(req, new MediaPageCallback()));
    }

    /**
     * Reads the intent and, only when the network is available, creates the adapter and starts
     * loading. With no network only a toast shows, and adapter stays null.
     */
    @Override
    protected void initView() {
        initHeadBar(View.VISIBLE, "", View.VISIBLE);
        setRightBtnText("");
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            imageOptions = ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default_port);
            mediaName = intent.getStringExtra(EXTRA_MEDIA_NAME);
            mediaId = intent.getStringExtra(EXTRA_MEDIA_ID);
            mediatopicId = intent.getStringExtra(EXTRA_MEDIATOPIC_ID);
            // Type 1 by default, 2 when a non-empty topic id was passed.
            mediaType = 1;
            if (!TextUtils.isEmpty(mediatopicId)) {
                mediaType = 2;
            }
            fromMedia = intent.getBooleanExtra(EXTRA_MEDIA_FROM, false);
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                FunApplication.getInstance().postToastResource(R.string.net_not_open);
            } else {
                adapter = new MediaDetailAdapter();
                ProgramMediaReq req = new ProgramMediaReq(CommonUtils.getVersionName(this));
                req.setId(mediaId);
                req.setSign(SignUtils.sign(mediaId + "YOUR_SIGN_SALT"));
                loadMediaPage(req);
                createControlFloatView(mMediadetailLayout);
                // The collect button text is set only when loading starts, and its colour is
                // synced right away.
                setRightBtnText(R.string.ic_collection);
                updateCollectionColor();
            }
        }
    }

    /**
     * Refreshes the collection colour on every CollectionChangeEvent, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionChangeEvent(CollectionChangeEvent status) {
        updateCollectionColor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the collect colour in case favorites changed while this screen was in the
        // background.
        updateCollectionColor();
    }

    /**
     * Each list item is one row of up to three related media. Rows are added by showRelativeMedia.
     */
    public class MediaDetailAdapter extends BaseAdapter {

        private List<List<RelativeMediaInfo>> items = new ArrayList<>();

        /**
         * Each added row triggers notifyDataSetChanged, so the list refreshes once per row.
         */
        public void addRow(List<RelativeMediaInfo> row) {
            items.add(row);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled row views carry their holder in the tag, so the views are looked up only
            // once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_program_media_detail_relative, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (viewHolder != null) {
                // Visibility is reset on every bind because recycled views keep the previous row's
                // state. Only position 0 shows the title and divider.
                viewHolder.mTitleLayout.setVisibility(View.GONE);
                viewHolder.mTitleDivider.setVisibility(View.GONE);
                if (position == 0) {
                    viewHolder.mTitleLayout.setVisibility(View.VISIBLE);
                    viewHolder.mTitleDivider.setVisibility(View.VISIBLE);
                }
                // All three cells start INVISIBLE, which keeps their space, so a short last row
                // stays aligned with the full rows above it.
                viewHolder.mLeftLayout.setVisibility(View.INVISIBLE);
                viewHolder.mMidLayout.setVisibility(View.INVISIBLE);
                viewHolder.mRightLayout.setVisibility(View.INVISIBLE);
                List<RelativeMediaInfo> row = items.get(position);
                if (row != null && row.size() > 0) {
                    int count = row.size();
                    viewHolder.mLeftLayout.setVisibility(View.VISIBLE);
                    bindItem(viewHolder.mLeftLayout, viewHolder.mLeftImageView, viewHolder.mLeftTextView, row.get(0));
                    // A row of 2 shows left and middle; a row of 3 also shows the right cell.
                    if (count >= 2) {
                        viewHolder.mMidLayout.setVisibility(View.VISIBLE);
                        bindItem(viewHolder.mMidLayout, viewHolder.mMidImageView, viewHolder.mMidTextView, row.get(1));
                    }
                    if (count >= 3) {
                        viewHolder.mRightLayout.setVisibility(View.VISIBLE);
                        bindItem(viewHolder.mRightLayout, viewHolder.mRightImageView, viewHolder.mRightTextView, row.get(2));
                    }
                }
            }
            return convertView;
        }

        /**
         * Fills one cell with the name and poster and makes a tap open another detail page for
         * that related media. It does nothing when any argument is null.
         */
        private void bindItem(RippleView view, ImageView image, TextView text, final RelativeMediaInfo mediaInfo) {
            if (mediaInfo == null || view == null || image == null || text == null) {
                return;
            }
            text.setText(mediaInfo.getName());
            ImageUtils.loadImageWithOptions(ProgramMediaDetailActivity.this, mediaInfo.getPoster(), image, imageOptions);
            view.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    String mediaName = mediaInfo.getName();
                    String mediaId = mediaInfo.getMedia_id();
                    // The opened page gets an empty topic id and the from-media flag set to true.
                    ProgramNavigator.startProgramMediaDetail(context, mediaName, mediaId, "", true);
                }
            });
        }

        /**
         * Field names must match the generated binding, which assigns these fields directly.
         */
        public class ViewHolder {
            @BindView(R.id.tvprogram_mediadetail_relative_title)
            TextView mTitleLayout;
            @BindView(R.id.tvprogram_mediadetail_relative_leftimg)
            ImageView mLeftImageView;
            @BindView(R.id.tvprogram_mediadetail_relative_leftdesc)
            TextView mLeftTextView;
            @BindView(R.id.tvprogram_mediadetail_relative_leftlayout)
            RippleView mLeftLayout;
            @BindView(R.id.tvprogram_mediadetail_relative_midimg)
            ImageView mMidImageView;
            @BindView(R.id.tvprogram_mediadetail_relative_middesc)
            TextView mMidTextView;
            @BindView(R.id.tvprogram_mediadetail_relative_midlayout)
            RippleView mMidLayout;
            @BindView(R.id.tvprogram_mediadetail_relative_rightimg)
            ImageView mRightImageView;
            @BindView(R.id.tvprogram_mediadetail_relative_rightdesc)
            TextView mRightTextView;
            @BindView(R.id.tvprogram_mediadetail_relative_rightlayout)
            RippleView mRightLayout;
            @BindView(R.id.tvprogram_mediadetail_relative_titledivider)
            View mTitleDivider;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Ends the loading chain. A "200" response fills and attaches the adapter. Any other code goes
     * through onFailure, which attaches the adapter as it stands and updates the description. Null
     * data does nothing.
     */
    public class RelativeMediaCallback implements ActionCallbackListener {

        @Override
        public void onSuccess(Object data) {
            if (data != null) {
                TVRelativeMediaResponse tvRelativeMediaResponse = (TVRelativeMediaResponse) data;
                if ("200".equalsIgnoreCase(tvRelativeMediaResponse.getRetCode())) {
                    showRelativeMedia(tvRelativeMediaResponse);
                } else {
                    onFailure(ExceptionHandle.ERROR.MESSAGE_ERROR, "");
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            if (mListView != null) {
                mListView.setAdapter(adapter);
            }
            if (mediaInfoLayout != null) {
                mediaInfoLayout.updateDescription();
            }
        }
    }

    /**
     * A "200" response adds the episode header. Any other code or a failure skips to related
     * media, so the page still loads without episodes.
     */
    public class EpisodeCallback implements ActionCallbackListener {

        @Override
        public void onSuccess(Object data) {
            if (data != null) {
                TVEpisodeResponse episodeResponse = (TVEpisodeResponse) data;
                if ("200".equalsIgnoreCase(episodeResponse.getRetCode())) {
                    showEpisodes(episodeResponse);
                } else {
                    onFailure(ExceptionHandle.ERROR.MESSAGE_ERROR, "");
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            loadRelativeMedia();
        }
    }

    /**
     * A "200" response builds the info header and continues the chain. Any other code becomes a
     * failure whose message includes the returned code.
     */
    public class MediaPageCallback implements ActionCallbackListener {

        @Override
        public void onSuccess(Object data) {
            if (data != null) {
                TVMediaPageResponse mediaPageResponse = (TVMediaPageResponse) data;
                if ("200".equalsIgnoreCase(mediaPageResponse.getRetCode())) {
                    showMediaInfo(mediaPageResponse);
                } else {
                    onFailure(ExceptionHandle.ERROR.MESSAGE_ERROR, String.format(getString(R.string.toast_load_data_fail_with_code),
                            mediaPageResponse.getRetCode()));
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // On failure the title falls back to the name passed in the intent, since no page data
            // arrived.
            setHeadBarTitle(mediaName);
            // The toast is shown only while the screen is resumed.
            if (isOnResume()) {
                FunApplication.getInstance().postToast(errorMessage);
            }
            // Attaching the adapter here shows an empty list, since no rows were added.
            if (mListView != null) {
                mListView.setAdapter(adapter);
            }
        }
    }
}
