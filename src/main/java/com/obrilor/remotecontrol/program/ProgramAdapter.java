/*
 * Turns grouped recommendation data into one flat RecyclerView list, where each group becomes a
 * title divider followed by media cells laid out three to a row. updateData rebuilds the shared
 * items list and tags each entry with a view type, a column from 0 to 2 and a hidden flag;
 * getItemViewType, onCreateViewHolder and onBindViewHolder all read that list by position. Binding
 * sets margins by column, fills the cell and wires taps: a finished ripple may open the detail
 * screen, and the play button either starts playback through PlayManager or opens detail, while a
 * login dialog showing blocks both.
 */
package com.obrilor.remotecontrol.program;

import android.content.Context;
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

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.response.ProgramRecommendResponse;
import com.obrilor.remotecontrol.api.response.ProgramRecommendResponse.RecommendMedia;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.view.CustomRippleView;
import com.obrilor.remotecontrol.view.RippleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Flat backing list read by every adapter callback; updateData changes it in place and never
     * reassigns it.
     */
    private List<ProgramItem> items = new ArrayList<>();

    /**
     * Built once from the default drawable and reused for every poster load.
     */
    private DisplayImageOptions imageOptions;

    public ProgramAdapter(Context context) {
        this.context = context;
        imageOptions = ImageLoaderUtils.createOptions(R.drawable.channel_media_default_port);
    }

    /**
     * A null argument leaves the current list untouched, while a non-null one, even if empty,
     * clears it first. Groups that are null or have no media are dropped entirely, title included.
     */
    public void updateData(List<ProgramRecommendResponse.RecommendDataItem> datas) {
        if (datas != null) {
            items.clear();
            for (ProgramRecommendResponse.RecommendDataItem item : datas) {
                if (item == null || item.getData() == null || item.getData().size() <= 0) {
                    continue;
                }

                final String title = item.getTitle();
                // The divider is added first so the title precedes its cells; onBindViewHolder
                // never reads hidden for dividers.
                ProgramItem titleInfo = new ProgramItem();
                titleInfo.title = title;
                titleInfo.viewType = ITEM_VIEW_TYPE_DIVIDER;
                titleInfo.hidden = true;
                items.add(titleInfo);

                // index counts only non-null media, so skipped nulls leave no gap in the column
                // sequence and index always equals tmpList.size().
                int index = 0;
                List<ProgramItem> tmpList = new ArrayList<>();

                for (ProgramRecommendResponse.RecommendMedia media : item.getData()) {
                    if (media == null) {
                        continue;
                    }

                    ProgramItem info = new ProgramItem();
                    // The column is the position within a row of three: index 0, 1, 2, 3 gives
                    // columns 0, 1, 2, 0.
                    if (index % 3 == 0) {
                        info.column = 0;
                    } else if (index % 3 == 1) {
                        info.column = 1;
                    } else if (index % 3 == 2) {
                        info.column = 2;
                    }

                    info.viewType = ITEM_VIEW_TYPE_RECOMMEND;
                    info.media = media;
                    tmpList.add(info);

                    index++;
                }

                // pad the last row with hidden placeholders so each row has three cells
                final int remainder = tmpList.size() % 3;
                // Example: five media give columns 0, 1, 2, 0, 1; remainder is 2, so restSpace is
                // 1 and i runs from 5 to 5, adding one hidden cell in column 2. If every media in
                // a group is null, tmpList stays empty and the divider stands alone.
                if (remainder > 0) {
                    final int restSpace = 3 - remainder;
                    // Starting at index keeps the placeholder columns in step with the real cells
                    // before them.
                    for (int i = index; i < index + restSpace; i++) {
                        final ProgramItem programItem = new ProgramItem();
                        if (i % 3 == 0) {
                            programItem.column = 0;
                        } else if (i % 3 == 1) {
                            programItem.column = 1;
                        } else if (i % 3 == 2) {
                            programItem.column = 2;
                        }
                        programItem.hidden = true;
                        programItem.viewType = ITEM_VIEW_TYPE_RECOMMEND;
                        // A null media makes onBindViewHolder skip all content binding for this
                        // placeholder.
                        programItem.media = null;
                        tmpList.add(programItem);
                    }
                }
                if (tmpList.size() > 0) {
                    // Inserting at items.size() appends the group right after its divider.
                    items.addAll(items.size(), tmpList);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type but the divider gets a recommend cell, including the 0 that getItemViewType
        // returns for a null entry.
        if (viewType == ITEM_VIEW_TYPE_DIVIDER) {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_list_program_recommend_divider, parent, false);
            viewHolder = new DividerViewHolder(layout);
        } else {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_list_program_recommend, parent, false);
            viewHolder = new RecommendViewHolder(layout);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry binds nothing, so a recycled holder keeps whatever it showed last.
        final ProgramItem info = items.get(position);
        if (info == null) {
            return;
        }

        if (holder instanceof RecommendViewHolder) {
            final RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
            // A cell in column 0 or 2 gets a 14dp margin on its outer side, and a column 1 cell
            // gets 7dp on both sides, so neighbouring cells sit 7dp apart and each row is inset
            // 14dp.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.mLayout.getLayoutParams();
            if (lp != null) {
                if (info.column == 0) {
                    lp.leftMargin = ImageLoaderUtils.dp2px(context, 14.0F);
                    lp.rightMargin = 0;
                } else if (info.column == 1) {
                    lp.leftMargin = ImageLoaderUtils.dp2px(context, 7.0F);
                    lp.rightMargin = ImageLoaderUtils.dp2px(context, 7.0F);
                } else if (info.column == 2) {
                    lp.leftMargin = 0;
                    lp.rightMargin = ImageLoaderUtils.dp2px(context, 14.0F);
                }
            }

            // INVISIBLE rather than GONE keeps a placeholder's space, so the real cells stay in
            // their columns.
            if (info.hidden) {
                viewHolder.mLayout.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mLayout.setVisibility(View.VISIBLE);
            }

            final RecommendMedia media = info.media;
            // For placeholders, image, text and listeners stay as a recycled holder left them; the
            // cell is only hidden.
            if (media != null) {
                ImageLoaderUtils.displayImage(media.getPoster(), viewHolder.mImg, imageOptions);

                viewHolder.mName.setText(media.getName());
                //播放按钮
                viewHolder.mLayout.bindButton(viewHolder.mPlayBtn);
                //角标
                int id = ProgramNavigator.getCornerIcon(media.getAction_template(), media.getVip_type(), media.getCorner_type());
                // The corner resource id is chosen by ProgramNavigator from the action template,
                // VIP type and corner type.
                viewHolder.mCorner.setImageResource(id);
                //评分
                if (!TextUtils.isEmpty(media.getScore())) {
                    // An empty or null score hides the whole score background with GONE; otherwise
                    // the background is shown with the score text.
                    viewHolder.mScoreBg.setVisibility(View.VISIBLE);
                    viewHolder.mScore.setText(media.getScore());
                } else {
                    viewHolder.mScoreBg.setVisibility(View.GONE);
                }

                // Set on every bind so they replace the previous item's listeners, and each
                // captures this media.
                viewHolder.mLayout.setOnRippleCompleteListener(b -> onRippleComplete(media, b));
                viewHolder.mPlayBtn.setOnClickListener(v -> onPlayClick(media, v));
            }
        } else if (holder instanceof DividerViewHolder) {
            DividerViewHolder viewHolder = (DividerViewHolder) holder;
            if (viewHolder != null) {
                viewHolder.mTitle.setText(info.title);
            }
        }
    }

    /**
     * The login dialog is requested first, and detail opens only if DialogUtils then reports that
     * it is not showing.
     */
    void onRippleComplete(RecommendMedia media, RippleView rippleView) {
        DialogUtils.showLoginDialog(context);
        if (!DialogUtils.isLoginShowing()) {
            openDetail(media);
        }
    }

    void onPlayClick(RecommendMedia media, View v) {
        if (!DialogUtils.isLoginShowing()) {
            if ("mplay".equalsIgnoreCase(media.getAction_template())
                    || "vplay".equalsIgnoreCase(media.getAction_template())) {
                // The template is matched ignoring case; mplay maps to command 0 and vplay to 2,
                // and any other template opens the detail screen instead.
                int cmd = "mplay".equalsIgnoreCase(media.getAction_template()) ? 0 : 2;
                PlayManager.getInstance().play(context, 1, "", cmd, "" + media.getMedia_id(),
                        "null", media.getName(), "", "null", media.getVip_type(),
                        "\u5373\u5c06\u5728\u60a8\u7684\u7535\u89c6\u4e0a\u64ad\u653e");
            } else {
                openDetail(media);
            }
        }
    }

    private void openDetail(RecommendMedia media) {
        // The media id fills both the media id and the detail id, turned into a string by
        // concatenation.
        final ProgramParams params = new ProgramParams();
        params.setName(media.getName());
        params.setActionTemplate(media.getAction_template());
        params.setMediaId("" + media.getMedia_id());
        params.setMtype(media.getMtype());
        params.setStill(media.getStill());
        params.setPoster(media.getPoster());
        params.setDetailId("" + media.getMedia_id());
        params.setVipType(media.getVip_type());
        ProgramNavigator.navigate(context, params);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position) != null) ? items.get(position).viewType : 0;
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through the matching ViewBinder.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.recommend_corner)
        ImageView mCorner;
        @Bind(R.id.recommend_top_img)
        ImageView mImg;
        @Bind(R.id.recommend_top_name)
        TextView mName;
        @Bind(R.id.recommend_play_btn)
        Button mPlayBtn;
        @Bind(R.id.recommend_layout)
        CustomRippleView mLayout;
        @Bind(R.id.rl_score_bg)
        RelativeLayout mScoreBg;
        @Bind(R.id.tv_score)
        TextView mScore;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class DividerViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.recommend_title)
        TextView mTitle;

        public DividerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * One entry of the flat list: a divider uses title, and a cell uses column, hidden and media.
     */
    public static class ProgramItem {
        public boolean hidden = false;  //是否隐藏
        public int viewType;
        public int column;
        public String title = "";
        public ProgramRecommendResponse.RecommendMedia media;
    }

    /**
     * Since 1 << 12 is 4096, the divider type 4098 and the recommend type differ, which is what
     * onCreateViewHolder relies on.
     */
    private static final int ITEM_VIEW_TYPE_DIVIDER = 4098;
    private static final int ITEM_VIEW_TYPE_RECOMMEND = 1 << 12;

}
