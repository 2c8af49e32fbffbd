/*
 * Feeds a ListView with mixed search results, drawing each entry as one of three row kinds chosen
 * by its item type: 0 a hot-search term, 1 a program card with play, remote-play and collection
 * buttons, 2 a star name. updateData replaces the adapter's own copy of the results and triggers a
 * refresh. getView then inflates or recycles a row, takes its holder from the view tag, and binds
 * the entry's fields and click handlers. Program cards route taps to ProgramPlayManager,
 * ProgramNavigator, or the login and TV list screens, and log collection events through
 * StatisticsManager.
 */
package com.obrilor.remotecontrol.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.login.LoginActivity;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.utils.DeviceUtils;
import com.obrilor.remotecontrol.utils.DisplayUtils;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.model.SearchData;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.program.ProgramPlayManager;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.tv.TvListActivity;
import com.obrilor.remotecontrol.view.RippleView;
import com.obrilor.remotecontrol.view.SearchRippleView;
import com.obrilor.remotecontrol.view.program.ProgramMediaBtn;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ProgramSearchAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read string resources and start screens from the click handlers; it is
     * kept for the adapter's lifetime.
     */
    private final Context context;
    /**
     * The adapter's own list, changed only through updateData, so callers' lists are copied rather
     * than shared.
     */
    private List<SearchData> items = new ArrayList<SearchData>();
    /**
     * Built once from the channel_media_default_port drawable and reused for every program card's
     * image load.
     */
    private DisplayImageOptions imageOptions = DisplayUtils.getImageOptions(R.drawable.channel_media_default_port);

    public ProgramSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole contents and redraws. A null list is ignored and the current rows stay;
     * an empty list clears them. Elements are copied into the adapter's list, so later changes to
     * the caller's list are not seen until the next call.
     */
    public void updateData(List<SearchData> dataList) {
        if (dataList != null) {
            items.clear();
            items.addAll(dataList);
            notifyDataSetChanged();
        }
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
        // The position doubles as the id, so ids do not stay with an entry across updateData
        // calls.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's item type picks the row kind; it must lie in 0 to 2 to match
        // getViewTypeCount, since ListView keeps recycled views per type.
        SearchData data = (SearchData) getItem(position);
        return data.getItemType();
    }

    @Override
    public int getViewTypeCount() {
        // Three row kinds (hot search, program, star), so ListView keeps a separate recycle pool
        // for each and passes getView only a convertView of the same kind.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int ViewType = getItemViewType(position);
        // 根据类型加载不同布局项目
        final SearchData data = items.get(position);
        if (ViewType == 0) {// hotSearch
            HotSearchViewHolder holder = null;
            // A recycled view already carries its holder in the tag; only a fresh inflation builds
            // one and stores it for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_program_hot_search, null);
                holder = new HotSearchViewHolder(convertView);
                // Styling that is the same for every row is applied once at inflation, not on each
                // bind.
                holder.mHotTextView.setTextSize(18);
                convertView.setTag(holder);
            } else {
                holder = (HotSearchViewHolder) convertView.getTag();
            }
            if (holder != null && data != null) {
                holder.mHotTextView.setText(data.getName());
            }
        } else if (ViewType == 1) {// search
            SearchViewHolder holder = null;
            // The three media buttons get their fixed backgrounds, texts, sizes and colours only
            // when the row is first inflated, and recycled rows keep them; per-entry state such as
            // the collection selection is set below on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_program_search, null);
                holder = new SearchViewHolder(convertView);
                holder.mPlayBtn.setNormalBackgroundId(R.drawable.red_btn_normal);
                holder.mPlayBtn.setSelectedBackgroundId(R.drawable.red_btn_press);
                holder.mPlayBtn.setNormalText(context.getResources().getString(R.string.tvprogram_play_text));
                holder.mPlayBtn.setSelectedText(context.getResources().getString(R.string.tvprogram_play_text));
                holder.mPlayBtn.setTextSize(12);
                holder.mPlayBtn.setNormalTextColor(R.color.white_eighty_percent_color);
                holder.mPlayBtn.setSelectedTextColor(R.color.white_eighty_percent_color);
                holder.mPlayBtn.setNormalImg(context.getResources().getString(R.string.ic_play));
                holder.mPlayBtn.setNormalImgColor(R.color.white);
                holder.mPlayBtn.setSelectedImgColor(R.color.white_eighty_percent_color);
                holder.mCollectionBtn.setNormalBackgroundId(R.drawable.collection_btn_normal);
                holder.mCollectionBtn.setSelectedBackgroundId(R.drawable.collection_btn_press);
                holder.mCollectionBtn.setNormalText(context.getString(R.string.tvprogram_collection_normal_text));
                holder.mCollectionBtn.setSelectedText(context.getString(R.string.tvprogram_collection_selected_text));
                holder.mCollectionBtn.setTextSize(12);
                holder.mCollectionBtn.setNormalTextColor(R.color.common_color_secondary);
                holder.mCollectionBtn.setSelectedTextColor(R.color.light_orange_normal);
                holder.mRemotePlayBtn.setNormalImg(context.getResources().getString(R.string.ic_vod));
                holder.mRemotePlayBtn.setNormalImgColor(R.color.common_color_secondary);
                holder.mRemotePlayBtn.setSelectedImgColor(R.color.light_orange_normal);
                holder.mRemotePlayBtn.setNormalBackgroundId(R.drawable.collection_btn_normal);
                holder.mRemotePlayBtn.setSelectedBackgroundId(R.drawable.collection_btn_press);
                holder.mRemotePlayBtn.setNormalText(context.getString(R.string.tvprogram_remoteplay_text));
                holder.mRemotePlayBtn.setSelectedText(context.getString(R.string.tvprogram_remoteplay_text));
                holder.mRemotePlayBtn.setTextSize(12);
                holder.mRemotePlayBtn.setNormalTextColor(R.color.common_color_secondary);
                holder.mRemotePlayBtn.setSelectedTextColor(R.color.light_orange_normal);
                holder.mCollectionBtn.setNormalImg(context.getResources().getString(R.string.ic_collection));
                holder.mCollectionBtn.setNormalImgColor(R.color.common_color_secondary);
                holder.mCollectionBtn.setSelectedImgColor(R.color.light_orange_normal);
                convertView.setTag(holder);
            } else {
                holder = (SearchViewHolder) convertView.getTag();
            }
            // Everything below runs on every bind, including re-registering the listeners, because
            // a recycled row now shows a different entry and each listener captures this call's
            // data.
            if (holder != null && data != null) {
                // 设置视频大图
                DisplayUtils.displayImage(data.getPortrait(), holder.mImageView, imageOptions);
                // 设置视频名称
                holder.mTitleTextView.setText(data.getName());
                // 设置评分
                String scoreText = "";
                if (!TextUtils.isEmpty(data.getScore())) {
                    // For example a score of "8.5" shows as "8.5分"; a null or empty score leaves
                    // the field blank.
                    scoreText = data.getScore() + "分";
                }
                holder.mScoreTextView.setText(scoreText);
                // 设置类型
                String category = joinWithSlash(data.getCategory());
                // Categories {"A","B"} read "类型: A/B"; a null or empty array joins to an empty
                // string and falls back to 未知.
                holder.mCategroiesTextView.setText("类型: " + (TextUtils.isEmpty(category) ? "未知" : category));
                // 设置年份
                String releaseYear = "";
                if (!TextUtils.isEmpty(data.getRelease_year())) {
                    releaseYear = data.getRelease_year();
                }
                // Unlike category and area there is no fallback, so a missing year leaves only the
                // label.
                holder.mYearTextView.setText("年份: " + releaseYear);
                // 设置地区
                String area = joinWithSlash(data.getArea());
                // Area uses the same joining and 未知 fallback as category.
                holder.mCountryTextView.setText("地区: " + (TextUtils.isEmpty(area) ? "未知" : area));
                // 设置按钮区域不响应点击
                holder.mItemLayout.setNoResponseArea(holder.mBtnLayout);
                // 设置播放按钮点击事件
                holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns early when ClickUtils.isFastClick reports a rapid repeat tap, so
                        // one double tap does not send playback twice.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        ProgramPlayManager.getInstance().playMedia(context, 1, "", 0, data.getMediaid(), "null",
                                data.getName(), "", "null", data.getVip(), "即将在您的电视上播放");
                    }
                });
                // 设置收藏按钮点击事件
                boolean isCollected = ProgramPlayManager.getInstance().isCollected(data.getMediaid());
                // Set from the current collection state on every bind, so a recycled row does not
                // keep the previous entry's selection.
                if (holder.mCollectionBtn != null) {
                    holder.mCollectionBtn.setIsAlwaysOnSelected(isCollected);
                }
                // holder is assigned on two branches and so is not effectively final; this final
                // copy lets the listener below reach the collection button.
                final SearchViewHolder holder2 = holder;
                holder.mCollectionBtn.setClickable(true);
                holder.mCollectionBtn.setMediaBtnListener(new ProgramMediaBtn.MediaBtnListener() {
                    @Override
                    public void onClick() {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // The toggle is handed the button itself along with the entry's template,
                        // id, name and landscape image.
                        ProgramPlayManager.getInstance().addOrRemoveCollection(context, data.getAction_template(),
                                data.getMediaid(), data.getName(), data.getLandscape(), holder2.mCollectionBtn);
                        // Statistics are logged only when isLoggedIn(false) reports a logged-in
                        // user; the toggle above runs either way.
                        if (DeviceUtils.isLoggedIn(false)) {
                            // 收藏statistics
                            int product = 1;
                            // product is 1 by default and 2 when the vip value equals "vipfree"
                            // ignoring case, e.g. "VIPFREE" gives 2 and null gives 1.
                            String vip_free = data.getVip();
                            if (!TextUtils.isEmpty(vip_free) && "vipfree".equalsIgnoreCase(vip_free)) {
                                product = 2;
                            }
                            // The state is read again after the toggle call; the event code is 4
                            // when the media is collected at that moment and 3 otherwise.
                            boolean isCollected = ProgramPlayManager.getInstance().isCollected(data.getMediaid());
                            StatisticsManager.getInstance().logEvent(isCollected ? 4 : 3, 1, 1, product, 3, "",
                                    data.getMediaid());
                        }
                    }
                });
                // 设置点播按钮点击事件
                holder.mRemotePlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }

                        // 判断是否登陆
                        if (!DeviceUtils.isLoggedIn(true)) {
                            // Without a login the login screen opens and the handler stops, so
                            // nothing plays from this tap.
                            context.startActivity(new Intent(context, LoginActivity.class));
                            return;
                        }

                        // 判断是否绑定tv
                        if(!DeviceUtils.isTvBound(true)) {
                            // A missing TV binding likewise opens the TV list and stops.
                            context.startActivity(new Intent(context, TvListActivity.class));
                            return;
                        }

                        // Playback waits for requestTvInfo to deliver the TV's details. A null
                        // entity ends the tap without feedback, and a TV whose MAC is not
                        // supported for "vod" gets a toast instead of playback.
                        ClickUtils.requestTvInfo(context, (TvInfoEntity entity) -> {
                                // 播放点播
                                if (entity != null) {
                                    // 没有支持点播的不能播放点播
                                    if (!AccountManager.getInstance().isSupported(entity.getMac(), "vod")) {
                                        FunApplication.getInstance().showToast(R.string.unsupport_vod);
                                    }else
                                    {
                                        //点播
                                        ProgramPlayManager.getInstance().playVod(
                                                context,
                                                1,
                                                "",
                                                data.getMediaid(),
                                                data.getName(),
                                                "",
                                                "-1",
                                                data.getPortrait(),
                                                data.getLandscape(),
                                                data.getAction_template(),
                                                -1,
                                                data.getChannelen(),
                                                entity);
                                    }
                                }
                        });
                    }
                });
                // 设置item点击事件
                holder.mItemLayout.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {

                        // The detail screen opens when the ripple completes rather than on touch,
                        // keyed by this entry's name and media id.
                        if (data != null) {
                            String name = data.getName();
                            String media_id = data.getMediaid();
                            ProgramNavigator.openProgramDetail(context, name, media_id, "", false);
                        }
                    }
                });
            }
        } else if (ViewType == 2) {// star
            StarViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_program_star_search, null);
                holder = new StarViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (StarViewHolder) convertView.getTag();
            }
            if (holder != null && data != null) {
                holder.mNameTextView.setText(data.getName());
                holder.mStarTextView.setText("明星");
                // Replaced on each bind so a recycled row opens the star of the entry it now
                // shows.
                holder.mItemLayout.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        ProgramNavigator.openStarDetail(context, data.getName());
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Puts "/" only between elements, e.g. {"US","UK"} gives "US/UK" and {"US"} gives "US". A null
     * or empty array gives "", which callers replace with 未知; a null element is appended as the
     * text "null".
     */
    private String joinWithSlash(String[] values) {
        if (values == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            stringBuffer.append(values[i]);
            if (i < values.length - 1) {
                stringBuffer.append("/");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Holds the single text view of a hot-search row; ButterKnife.bind fills it through the
     * matching $$ViewBinder class.
     */
    public class HotSearchViewHolder {
        @Bind(R.id.tvprogram_hotsearch_textview)
        TextView mHotTextView;

        HotSearchViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Caches the eleven views of a program card so getView can rebind a recycled row without
     * searching the layout again; ButterKnife.bind fills every field in the constructor.
     */
    public class SearchViewHolder {
        @Bind(R.id.tvprogram_search_item_img)
        ImageView mImageView;

        @Bind(R.id.tvprogram_search_name)
        TextView mTitleTextView;

        @Bind(R.id.tvprogram_search_score)
        TextView mScoreTextView;

        @Bind(R.id.tvprogram_search_categories)
        TextView mCategroiesTextView;

        @Bind(R.id.tvprogram_search_year)
        TextView mYearTextView;

        @Bind(R.id.tvprogram_search_country)
        TextView mCountryTextView;

        @Bind(R.id.tvprogram_search_playbtn)
        ProgramMediaBtn mPlayBtn;

        @Bind(R.id.tvprogram_search_remoteplaybtn)
        ProgramMediaBtn mRemotePlayBtn;

        @Bind(R.id.tvprogram_search_collectionbtn)
        ProgramMediaBtn mCollectionBtn;

        @Bind(R.id.tvprogram_search_btnlayout)
        LinearLayout mBtnLayout;

        @Bind(R.id.tvprogram_search_item_layout)
        SearchRippleView mItemLayout;

        SearchViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the name, label and ripple container of a star row, bound in the constructor.
     */
    public class StarViewHolder {
        @Bind(R.id.tvprogram_startsearch_name)
        TextView mNameTextView;

        @Bind(R.id.tvprogram_startsearch_startName)
        TextView mStarTextView;

        @Bind(R.id.tvprogram_startsearch_layout)
        SearchRippleView mItemLayout;

        StarViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
