/*
 * Feeds a ListView with search results of three row kinds: hot-search terms, program results and
 * star names, chosen for each item by its item type. setData replaces the whole list and triggers
 * a redraw. getView then reuses or inflates the layout for the item's type, binds it through a
 * ButterKnife holder kept as the view's tag, and attaches click handlers. Program rows can play on
 * the TV, push the program to a chosen TV after login and binding checks, or open the program
 * detail. Star rows open a staff search by name.
 */
package com.obrilor.remotecontrol.program.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.SearchData;
import com.obrilor.remotecontrol.program.FavoriteManager;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.user.tv.TvDetailActivity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.rippleview.CustomRippleView;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目搜索结果列表适配器
 */
public class ProgramSearchAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, resolve strings and start the login, TV detail and navigation screens;
     * the fragment passes its activity here.
     */
    private Context context;

    /**
     * Adapter-owned copy of the rows. It is never null and starts empty, so getCount is 0 until
     * setData is called.
     */
    private List<SearchData> results = new ArrayList<>();

    private RequestOptions placeholderOptions;

    public ProgramSearchAdapter(Context context) {
        this.context = context;

        // Built once per adapter and reused for every portrait load in program rows.
        placeholderOptions = ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default_port);
    }

    /**
     * Puts the divider only between entries, so {"Drama","Crime"} with "/" gives "Drama/Crime" and
     * a single entry gives just that entry. A null or empty array gives "", and a null element is
     * appended as the text "null".
     */
    private String joinWithDivider(String[] array, String divider) {
        if (array == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            if (i < array.length - 1) {
                sb.append(divider);
            }
        }
        return sb.toString();
    }

    /**
     * A null list is ignored and leaves the current rows in place. Otherwise the entries are
     * copied into the adapter's own list, so later changes to the caller's list do not reach the
     * rows until the next call.
     */
    public void setData(List<SearchData> searchResults) {
        if (searchResults == null) {
            return;
        }
        results.clear();
        results.addAll(searchResults);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id can point to a different item after setData.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The list view recycles rows by type and expects every item type to lie between 0 and
        // this count minus one; getView handles types 0, 1 and 2.
        return 3;
    }

    /**
     * 根据具体类型才决定具体是哪一种type
     */
    @Override
    public int getItemViewType(int position) {
        // The same value picks the recycling pool and the branch in getView, so a recycled
        // convertView always comes from a row of the same type and its tag holds the matching
        // holder class.
        return ((SearchData) getItem(position)).getItemType();
    }

    @SuppressWarnings("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        final SearchData item = results.get(position);
        if (type == 0) {
            // 热搜词条
            HotSearchViewHolder holder;
            if (convertView == null) {
                // Inflating with a null parent means the root's layout attributes from the XML are
                // not applied to the row.
                view = LayoutInflater.from(context).inflate(R.layout.item_list_program_hot_search, null);
                holder = new HotSearchViewHolder(view);
                // Set only when the row is created; recycled hot rows keep the size, so it need
                // not be set on every bind.
                holder.mHotTextView.setTextSize(18);
                view.setTag(holder);
            } else {
                holder = (HotSearchViewHolder) convertView.getTag();
            }
            // A recycled row with no holder tag, or a null item, is returned as it is and may
            // still show the previous item's text.
            if (holder == null || item == null) {
                return view;
            }
            holder.mHotTextView.setText(item.getName());
        } else if (type == 1) {
            // 搜索结果
            SearchViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_list_program_search, null);
                holder = new SearchViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (SearchViewHolder) convertView.getTag();
            }
            if (holder == null || item == null) {
                return view;
            }
            // The shared placeholder options are applied to each portrait load.
            ImageUtils.loadImageWithOptions(context, item.getPortrait(), holder.mImageView, placeholderOptions);

            final String name = item.getName();
            holder.mTitleTextView.setText(name);
            // 评分
            holder.mScoreTextView.setText(TextUtils.isEmpty(item.getScore()) ? "" : (item.getScore() + "分"));
            // 分类
            String categories = joinWithDivider(item.getCategory(), "/");
            // Example: year "2019" with categories "Drama/Crime" gives "2019/Drama/Crime"; year
            // "2019" with no categories gives "2019"; an empty year shows the categories alone.
            String year = item.getRelease_year();
            if (!TextUtils.isEmpty(year)) {
                // 年代信息: 年份/分类
                if (!TextUtils.isEmpty(categories)) {
                    year = year + "/" + categories;
                }
                categories = year;
            }
            holder.mCategroiesTextView.setText(categories);
            // 主演和导演信息: 导演/演员
            String director = item.getDirector();
            String actor = item.getActor();
            // Builds director label, director, actor label and actor into one string. An empty
            // director or actor is shown as the unknown string instead.
            String nameinfo = context.getString(R.string.tvprogram_director);
            nameinfo += TextUtils.isEmpty(director) ?
                    (context.getString(R.string.unknow)) : director;
            nameinfo += context.getString(R.string.tvprogram_actor);
            nameinfo += TextUtils.isEmpty(actor) ?
                    (context.getString(R.string.unknow)) : actor;
            holder.mYearTextView.setText(nameinfo);

            holder.mItemLayout.addExcludedView(holder.mBtnLayout);

            // 点击播放
            holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that comes too soon after the previous one is dropped without any
                    // action.
                    if (UiUtils.isFastClick()) {
                        return;
                    }
                    // Each bind sets a new listener that captures this position's final item, so a
                    // recycled row always plays the item it currently shows.
                    FavoriteManager.getInstance().playOnTv(
                            context,
                            1,
                            "", 0,
                            item.getMediaid(), "null",
                            item.getName(),
                            "",
                            "null",
                            item.getVip_type(),
                            context.getString(R.string.tvprogram_going_to_play));
                }
            });
            // 添加到电视
            holder.mRemotePlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UiUtils.isFastClick()) {
                        return;
                    }

                    // The checks run in order: a user who is not logged in is sent to login, a
                    // logged-in user with no bound TV is sent to the TV detail screen, and only
                    // then is the TV picker shown.
                    if (!CommonUtils.isLoggedIn(true)) {
                        // 未登陆
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else if (!CommonUtils.isTvBound(true)) {
                        // 未绑定电视
                        context.startActivity(new Intent(context, TvDetailActivity.class));
                    } else {
                        // 选择电视
                        UiUtils.showTvSelectDialog(context, entity -> {
                            // A null selection from the picker does nothing.
                            if (entity == null) {
                                return;
                            }
                            // The chosen TV must pass the vod binding check before the program is
                            // added to it; if it fails, only a toast from the unsupport_vod string
                            // is posted.
                            if (AccountManager.getInstance().checkTvBinding(entity.getTvId(), entity.getMac(),
                                    "vod")) {
                                FavoriteManager.getInstance().addVodToTv(
                                        context,
                                        1,
                                        "",
                                        item.getMediaid(),
                                        item.getName(), "",
                                        "-1",
                                        item.getPortrait(),
                                        item.getLandscape(),
                                        item.getAction_template(),
                                        -1,
                                        item.getChannelen(),
                                        entity);
                            } else {
                                FunApplication.getInstance().postToastResource(R.string.unsupport_vod);
                            }
                        });
                    }
                }
            });
            // 点击跳转到详情
            holder.mItemLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView view) {
                    if (item == null) {
                        return;
                    }
                    final String name = item.getName();
                    final String mediaId = item.getMediaid();
                    // Opens the program detail page using the name and media id of the item bound
                    // to this row.
                    ProgramNavigator.startProgramMediaDetail(context, name, mediaId, "", false);
                }
            });
        } else if (type == 2) {
            // 搜索明星
            StarViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_list_program_star_search, null);
                holder = new StarViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (StarViewHolder) convertView.getTag();
            }
            if (holder == null || item == null) {
                return view;
            }
            final String name = item.getName();
            holder.mNameTextView.setText(name);
            // A fixed string resource, so every star row shows the same label beside the name.
            holder.mStarTextView.setText(R.string.tvprogram_star);
            holder.mItemLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView view) {
                    if (item == null) {
                        return;
                    }
                    // Starts a staff search keyed only by the star's name.
                    ProgramNavigator.startStaffSearch(context, item.getName());
                }
            });
        }
        return view;
    }

    /**
     * Holds the star row's views. The constructor binds them through the generated binding, so the
     * row layout must contain all three ids.
     */
    public class StarViewHolder {
        @BindView(R.id.tvprogram_startsearch_layout)
        CustomRippleView mItemLayout;

        @BindView(R.id.tvprogram_startsearch_name)
        TextView mNameTextView;

        @BindView(R.id.tvprogram_startsearch_startName)
        TextView mStarTextView;


        StarViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the program row's views. The button layout sits inside the ripple item layout, and
     * getView registers it as an excluded view on each bind.
     */
    public class SearchViewHolder{
        @BindView(R.id.tvprogram_search_item_layout)
        CustomRippleView mItemLayout;


        @BindView(R.id.tvprogram_search_item_img)
        ImageView mImageView;

        @BindView(R.id.tvprogram_search_name)
        TextView mTitleTextView;

        @BindView(R.id.tvprogram_search_score)
        TextView mScoreTextView;

        @BindView(R.id.tvprogram_search_categories)
        TextView mCategroiesTextView;

        @BindView(R.id.tvprogram_search_year)
        TextView mYearTextView;

        @BindView(R.id.tvprogram_search_playbtn)
        Button mPlayBtn;

        @BindView(R.id.tvprogram_search_remoteplaybtn)
        Button mRemotePlayBtn;

        @BindView(R.id.tvprogram_search_btnlayout)
        LinearLayout mBtnLayout;

        SearchViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holds the single text view of a hot-search row, bound by id when the row is first inflated.
     */
    public class HotSearchViewHolder {
        @BindView(R.id.tvprogram_hotsearch_textview)
        TextView mHotTextView;

        HotSearchViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
