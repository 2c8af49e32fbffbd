/*
 * Lists hot-program entries two per row in a RecyclerView. addData pairs incoming slides into rows
 * and keeps a running count. Each row binds a left tile and an optional right tile; when a tile's
 * ripple finishes, a ProgramBundle is built and handed to ProgramNavigator. The first row carries
 * a fixed section title and the last row shows a footer chosen by the load state. None of addData,
 * clearData or setLoadState notifies the RecyclerView, so callers must request a refresh after
 * changing data or state.
 */
package com.obrilor.remotecontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.DisplayUtils;
import com.obrilor.remotecontrol.model.HomePageSlide;
import com.obrilor.remotecontrol.program.ProgramBundle;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.view.RippleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private DisplayImageOptions displayOptions;
    /**
     * Each inner list holds one or two slides; only the final row of a given addData call can hold
     * a single slide.
     */
    private List<List<HomePageSlide>> rows = new ArrayList<>();
    /**
     * Counts slides rather than rows: after adding five slides it is 5 while getItemCount is 3.
     */
    private int totalCount = 0;
    /**
     * 0 hides the footer, 1 shows the loading view, 2 shows the failure tip and 3 shows the
     * finished tip; any other value shows an empty footer.
     */
    private int loadState = 0;

    public ProgramAdapter(Context context) {
        this.context = context;
        displayOptions = DisplayUtils.defaultOptions(R.drawable.channel_media_default);
    }

    /**
     * Worked example: five slides give group 2, so rows [0,1] and [2,3] are added, then remainder
     * 1 adds row [4]. Rows are only appended, so an odd leftover is never topped up by a later
     * call. A null or empty list changes nothing.
     */
    public void addData(List<HomePageSlide> datas) {
        if (datas != null && datas.size() > 0) {
            int group = datas.size() / 2;
            for (int i = 0; i < group; i++) {
                List<HomePageSlide> list = new ArrayList<>();
                list.add(datas.get(i * 2));
                list.add(datas.get(i * 2 + 1));
                rows.add(list);
            }
            int n = datas.size() % 2;
            if (n > 0) {
                List<HomePageSlide> list = new ArrayList<>();
                list.add(datas.get(datas.size() - 1));
                rows.add(list);
            }
            totalCount += datas.size();
        }
    }

    /**
     * Resets rows and count but keeps the load state.
     */
    public void clearData() {
        rows.clear();
        totalCount = 0;
    }

    public void setLoadState(int state) {
        loadState = state;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_program_hot_broadcast, parent, false);

        return new MyHolder(view);
    }

    public void bindRow(RecyclerView.ViewHolder holder, int realPosition,
                        List<HomePageSlide> data) {
        if (holder instanceof MyHolder) {
            MyHolder item = (MyHolder) holder;
            if (data != null) {
                // Only the first row shows the section title and the top-divider background; other
                // rows must hide the title explicitly because holders are recycled.
                if (realPosition == 0) {
                    item.mItemLayout.setBackgroundResource(R.drawable.common_lightbackground_with_top_divider);
                    item.mTitleTextView.setText("今日热播");
                    item.mTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    item.mItemLayout.setBackgroundResource(R.drawable.common_lightbackground_no_divider);
                    item.mTitleLayout.setVisibility(View.GONE);
                }
                //处理底部加载更多状态
                item.mLoadMoreLayout.setVisibility(View.GONE);
                // Together with the hide just above, this keeps the footer only on the last row,
                // so a recycled holder that was last earlier loses it.
                if (realPosition == getItemCount() - 1) {
                    if (loadState != 0) {
                        item.mLoadMoreLayout.setVisibility(View.VISIBLE);
                        // Both children are hidden before the state picks one, so switching from
                        // loading to a tip never leaves both visible.
                        item.mLoadingMore.setVisibility(View.GONE);
                        item.mItemTip.setVisibility(View.GONE);
                        if (loadState == 1) {
                            item.mLoadingMore.setVisibility(View.VISIBLE);
                        } else if (loadState == 2) {
                            item.mItemTip.setText("加载失败");
                            item.mItemTip.setVisibility(View.VISIBLE);
                        } else if (loadState == 3) {
                            item.mItemTip.setText("加载完毕");
                            item.mItemTip.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // INVISIBLE rather than GONE keeps each tile's space, so a lone slide in the last
                // row stays in the left column.
                item.mLeftLayout.setVisibility(View.INVISIBLE);
                item.mRightLayout.setVisibility(View.INVISIBLE);
                if (data.size() > 0) {
                    item.mLeftLayout.setVisibility(View.VISIBLE);
                    final HomePageSlide slide = data.get(0);
                    bindSlide(slide, item.mLeftLayout, item.mImageView, item.mType, item.mName, item.mDesc);
                }
                if (data.size() > 1) {
                    item.mRightLayout.setVisibility(View.VISIBLE);
                    final HomePageSlide slide = data.get(1);
                    bindSlide(slide,item.mRightLayout,item.mImageViewRight,item.mTypeRight,item.mNameRight,item.mDescRight);

                }
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter position maps straight to a row of paired slides.
        bindRow(holder, position, rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * The click is handled on ripple completion, so navigation starts after the animation. The
     * media id fills both mediaId and id, and the image URL fills both image fields of the bundle.
     */
    private void bindSlide(final  HomePageSlide data,RippleView layout,ImageView img,ImageView cornerIcon,TextView nameTextView,TextView desc){
        layout.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //根据类型跳转至对应页面
                ProgramBundle bundle = new ProgramBundle();
                bundle.setActionTemplate(data.getAction_template());
                bundle.setTitle(data.getTitle());
                bundle.setMediaId(data.getMedia_id());
                bundle.setId(data.getMedia_id());
                bundle.setImage(data.getImg());
                bundle.setImageUrl(data.getImg());
                bundle.setUrl(data.getUrl());
                ProgramNavigator.navigate(context, bundle);
            }
        });
        DisplayUtils.displayImage(data.getImg(), img, displayOptions);
        desc.setText(data.getAword());
        nameTextView.setText(data.getTitle());
        int imgID = ProgramNavigator.cornerIconFor(data);
        // A negative id from cornerIconFor means no corner badge, so any drawable left from a
        // recycled row is cleared.
        if (imgID < 0) {
            cornerIcon.setImageDrawable(null);
        } else {
            cornerIcon.setImageResource(imgID);
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_gradview_item_layout)
        public RelativeLayout mItemLayout;
        @Bind(R.id.tv_gradview_item_toplayout)
        public LinearLayout mTitleLayout;
        @Bind(R.id.tv_list_item_title)
        public TextView mTitleTextView;
        @Bind(R.id.tv_gradview_leftlayout)
        public RippleView mLeftLayout;
        @Bind(R.id.tv_gradview_item_img_left)
        public ImageView mImageView;
        @Bind(R.id.tv_gradview_item_type_left)
        public ImageView mType;
        @Bind(R.id.tv_gradview_item_desc_left)
        public TextView mDesc;
        @Bind(R.id.tv_gradview_item_name_left)
        public TextView mName;
        @Bind(R.id.tv_gradview_rightlayout)
        public RippleView mRightLayout;
        @Bind(R.id.tv_gradview_item_img_right)
        public ImageView mImageViewRight;
        @Bind(R.id.tv_gradview_item_type_right)
        public ImageView mTypeRight;
        @Bind(R.id.tv_gradview_item_desc_right)
        public TextView mDescRight;
        @Bind(R.id.tv_gradview_item_name_right)
        public TextView mNameRight;
        @Bind(R.id.layout_load_more)
        public View mLoadMoreLayout;
        @Bind(R.id.tv_item_loadingmore)
        public LinearLayout mLoadingMore;
        @Bind(R.id.tv_item_tip)
        public TextView mItemTip;


        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
