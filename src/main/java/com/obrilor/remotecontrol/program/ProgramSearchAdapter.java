/*
 * Feeds search results into a list widget, drawing each row from one of three layouts chosen by
 * the entry's item type. setData replaces the backing list and triggers a redraw. getItemViewType
 * and getViewTypeCount tell the platform which recycled rows can be reused. getView either
 * inflates a new row with its ButterKnife holder or reuses the holder stored as the view's tag,
 * then fills it from the entry. Media rows offer local play, remote play on a chosen TV and a
 * tap-through to details, while star rows open a star page.
 */
package com.obrilor.remotecontrol.program;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.login.LoginActivity;
import com.obrilor.remotecontrol.device.DeviceManager;
import com.obrilor.remotecontrol.model.SearchData;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.utils.AccountUtils;
import com.obrilor.remotecontrol.utils.AppUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.tv.detail.TvDetailActivity;
import com.obrilor.remotecontrol.view.CustomRippleView;
import com.obrilor.remotecontrol.view.RippleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ProgramSearchAdapter extends BaseAdapter {
    /**
     * setData copies entries into this list rather than keeping the caller's list, so later
     * changes to that list show only after another setData call.
     */
    private List<SearchData> items = new ArrayList<>();
    private Context context;
    public ProgramSearchAdapter(Context context) {
        this.context = context;
    }
    /**
     * Built once per adapter and passed to every poster load in getView.
     */
    private DisplayImageOptions posterOptions = ImageLoaderUtils.getDisplayOptions(R.drawable.channel_media_default_port);


    /**
     * A null argument is ignored and leaves the current rows in place, while an empty list clears
     * all rows.
     */
    public void setData(List<SearchData> datas) {
        if (datas != null) {
            items.clear();
            items.addAll(datas);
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
        // The id is just the position, so ids don't follow an entry when setData reorders the
        // list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay within 0 to 2, because getViewTypeCount reports 3 types and the list keeps one
        // pool of recycled rows per type.
        SearchData data = (SearchData) getItem(position);
        return data.getItemType();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    // Item types: 0 = hot search keyword, 1 = media result, 2 = star result
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because rows are pooled by this type, a non-null convertView comes from a row of the
        // same layout, so the tag casts below match the holder class.
        final int itemType = getItemViewType(position);

        final SearchData data = items.get(position);

        if (itemType == 0) {
            HotSearchViewHolder mHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_program_hot_search, null);
                mHolder = new HotSearchViewHolder(convertView);
                // Set once when the row is inflated; recycled rows keep this size, so later binds
                // only change the text.
                mHolder.mHotTextView.setTextSize(18);
                convertView.setTag(mHolder);
            }else {
                mHolder =(HotSearchViewHolder)convertView.getTag();
            }

            if (mHolder != null && data != null) {
                mHolder.mHotTextView.setText(data.getName());
            }
        }
        else if (itemType == 1) {
            SearchViewHolder mHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_program_search, null);
                mHolder = new SearchViewHolder(convertView);
                convertView.setTag(mHolder);
            }else {
                mHolder =(SearchViewHolder)convertView.getTag();
            }

            if (mHolder != null && data != null) {

                ImageLoaderUtils.displayImage(data.getPortrait(),mHolder.mImageView,posterOptions);
                mHolder.mTitleTextView.setText(data.getName());
                // A score such as "8.5" shows as "8.5分", and a null or empty score gives a blank
                // label.
                mHolder.mScoreTextView.setText(!TextUtils.isEmpty(data.getScore()) ? data.getScore() + "分" : "");

                String categories = join(data.getCategory(), "/");
                String year = data.getRelease_year();

                // Year "2019" with categories ["Drama","War"] gives "2019/Drama/War". Without a
                // year only "Drama/War" shows, and without categories just "2019".
                if (!TextUtils.isEmpty(year)) {
                    if(!TextUtils.isEmpty(categories)){
                        year += "/" + categories;
                    }
                }else{
                    year = categories;
                }
                mHolder.mCategroiesTextView.setText(year);

                String directors = data.getDirector();
                String actors = data.getActor();
                // Both labels always appear, with 未知 for a missing part, e.g. director "A" and no
                // actors gives "导演: A  演员:未知".
                String credits = "导演: ";
                if (!TextUtils.isEmpty(directors)) {
                    credits += directors;
                } else {
                    credits += "未知";
                }

                credits += "  演员:";
                if (!TextUtils.isEmpty(actors)) {
                    credits += actors;
                } else {
                    credits += "未知";
                }

                mHolder.mYearTextView.setText(credits);

                mHolder.mItemLayout.setRippleTarget(mHolder.mBtnLayout);

                // Listeners are attached again on every bind, so a recycled row acts on the entry
                // captured in the final data variable and not on the one it showed before.
                mHolder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that isFastDoubleClick flags are dropped.
                        if (!AppUtils.isFastDoubleClick()) {
                            PlayController.getInstance().play(context, 1, "", 0, data.getMediaid(), "null", data.getName(), "", "null", data.getVip_type(), "即将在您的电视上播放");
                        }
                    }

                });

                mHolder.mRemotePlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.isFastDoubleClick()) {
                            // Remote play needs a signed-in account and a bound TV. When either is
                            // missing, the tap opens the screen for that step and ends, so the
                            // user must tap again afterwards.
                            if (!AccountUtils.isLoggedIn(true)) {
                                context.startActivity(new Intent(context, LoginActivity.class));
                                return;
                            } else if (!AccountUtils.hasBoundTv(true)) {
                                context.startActivity(new Intent(context, TvDetailActivity.class));
                                return;
                            }

                            // The chosen TV goes to pickTv, which does nothing when it receives
                            // null.
                            AppUtils.selectTv(context,i->{pickTv(data,i);});

                        }
                    }


                    // Declared inside the anonymous listener so the selectTv callback can call it
                    // with this row's data.
                    void pickTv(SearchData data, TvInfoEntity tvInfoEntity) {
                        if (null != tvInfoEntity) {
                            // A TV that lacks the "vod" feature gets a toast instead of a remote
                            // play request.
                            if (!DeviceManager.getInstance().isFeatureSupported(tvInfoEntity.getTvId(), tvInfoEntity.getMac(), "vod")) {
                                FunApplication.getInstance().showToast(R.string.unsupport_vod);
                                return;
                            }

                            PlayController.getInstance().remotePlay(context, 1, "", data.getMediaid(), data.getName(), "", "-1",
                                    data.getPortrait(), data.getLandscape(), data.getAction_template(), -1,data.getChannelen(),tvInfoEntity);

                        }
                    }
                });

                // The detail page opens when the ripple on the whole item finishes, not on the
                // press itself.
                mHolder.mItemLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        if (null != data) {
                            String name = data.getName();
                            String media_id = data.getMediaid();
                            ProgramNavigator.openMediaDetail(context, name, media_id,"",false);
                        }
                    }
                });
            }
        }
        else if (itemType == 2) {
            StarViewHolder mHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_program_star_search, null);
                mHolder = new StarViewHolder(convertView);
                convertView.setTag(mHolder);
            }else {
                mHolder =(StarViewHolder)convertView.getTag();
            }

            if (mHolder != null && data != null) {
                mHolder.mNameTextView.setText(data.getName());
                // The same label text is used for every star row.
                mHolder.mStarTextView.setText("明星");

                mHolder.mItemLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        // The star page is opened by name alone, with no id.
                        ProgramNavigator.openStar(context, data.getName());
                    }
                });
            }
        }

        // For an item type other than 0, 1 or 2, no branch runs and convertView is returned as it
        // was passed in.
        return convertView;
    }

    // Joins the items with the divider; null yields an empty string
    private String join(String[] items, String divider) {

        String retVal = "";

        if (items == null) {
            return retVal;
        }

        StringBuffer buffer = new StringBuffer();
        // The divider goes only between elements, so ["a","b","c"] with "/" gives "a/b/c". An
        // empty array gives "", and a null element is appended as the text "null".
        for (int i=0;i< items.length; i++) {
            buffer.append(items[i]);

            if (i < items.length-1)
                buffer.append(divider);
        }
        retVal = buffer.toString();
        return retVal;
    }


    /**
     * Holders are inner classes, so each one keeps a reference to the adapter. ButterKnife fills
     * the annotated fields from the row view in the constructor.
     */
    public class HotSearchViewHolder {
        @Bind(R.id.tvprogram_hotsearch_textview)
        TextView mHotTextView;

        HotSearchViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * mItemLayout is the ripple view whose completion listener, set in getView, opens the star
     * page.
     */
    public class StarViewHolder {
        @Bind(R.id.tvprogram_startsearch_name)
        TextView mNameTextView;
        @Bind(R.id.tvprogram_startsearch_startName)
        TextView mStarTextView;
        @Bind(R.id.tvprogram_startsearch_layout)
        CustomRippleView mItemLayout;

        StarViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * In getView, mYearTextView gets the director and actor line and mCategroiesTextView gets the
     * year and category text. mItemLayout ripples over mBtnLayout as its target.
     */
    public class SearchViewHolder {
        @Bind(R.id.tvprogram_search_item_img)
        ImageView mImageView;
        @Bind(R.id.tvprogram_search_name)
        TextView mTitleTextView;
        @Bind(R.id.tvprogram_search_year)
        TextView mYearTextView;
        @Bind(R.id.tvprogram_search_categories)
        TextView mCategroiesTextView;
        @Bind(R.id.tvprogram_search_score)
        TextView mScoreTextView;
        @Bind(R.id.tvprogram_search_playbtn)
        Button mPlayBtn;
        @Bind(R.id.tvprogram_search_remoteplaybtn)
        Button mRemotePlayBtn;
        @Bind(R.id.tvprogram_search_btnlayout)
        LinearLayout mBtnLayout;
        @Bind(R.id.tvprogram_search_item_layout)
        CustomRippleView mItemLayout;

        SearchViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
