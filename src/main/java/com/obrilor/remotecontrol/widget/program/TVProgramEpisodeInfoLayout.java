/*
 * Shows the episode picker on a program detail screen: a header with the total or latest episode,
 * then either a horizontal strip of variety stills or a six-column grid paged thirty at a time
 * through a tab menu. Everything is built once in the constructor from the TVEpisodeResponse. An
 * empty or missing episode array leaves the panel blank, but onDataLoaded is still reported.
 * mCurrentEpisodeNum holds the selected episode's number and is shared by the row highlighting,
 * the click handler and the variety dialog callback. Each of these updates it, redraws the rows
 * and reports the episode with its position in the full array.
 */
package com.obrilor.remotecontrol.widget.program;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.response.TVEpisodeResponse;
import com.obrilor.remotecontrol.model.Episode;
import com.obrilor.remotecontrol.model.EpisodeData;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.view.VarietyDialogFragment;
import com.obrilor.remotecontrol.widget.horizontalscrollmenu.HorizontalScrollMenu;
import com.obrilor.remotecontrol.widget.horizontalscrollmenu.MenuAdapter;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TVProgramEpisodeInfoLayout extends LinearLayout {

    /**
     * Every item in the adapter gets this mode as its view type.
     */
    private static final int TYPE_GRID = 0;
    private static final int TYPE_VARIETY = 1;
    private static final int TYPE_LIST = 2;

    /**
     * Callbacks to the owning screen; both can fire during construction from initViews.
     */
    public interface ProgramEpisodeListener {
        void onDataLoaded();

        void onEpisodeSelected(Episode episode, int index);
    }

    private Context mContext;
    private TVEpisodeResponse mResponse;
    private FragmentManager mFragmentManager;
    private ProgramEpisodeListener mListener;
    private VarietyDialogFragment mVarietyDialog;
    /**
     * Number of the selected episode, matched against each Episode's number; starting as an empty
     * string keeps these comparisons from meeting null before anything is selected.
     */
    private String mCurrentEpisodeNum = "";
    //视图类型
    private int mViewType;

    @BindView(R.id.tvprogram_mediadetail_eposide_num)
    TextView mUpdateTextView;
    @BindView(R.id.tvprogram_mediadetail_eposide_menu)
    HorizontalScrollMenu mScrollMenu;
    @BindView(R.id.tvprogram_mediadetail_eposide_gridview)
    RecyclerView mGridView;
    @BindView(R.id.tvprogram_mediadetail_eposide_more)
    TextView mMore;

    private EpisodeAdapter mAdapter;

    /**
     * Stores the fragment manager for the variety dialog and the response. It sets the listener
     * before initViews so the initial selection and the data-loaded callback reach it.
     */
    public TVProgramEpisodeInfoLayout(Context context, FragmentManager fragmentManager,
                                      TVEpisodeResponse response, ProgramEpisodeListener listener,
                                      String topicId, int playType, String vipType) {
        super(context);

        mContext = context;
        mFragmentManager = fragmentManager;
        mResponse = response;

        setListener(listener);
        initViews();
    }

    /**
     * Returns the position in the full episode array of the first non-null episode whose number
     * matches, ignoring case, or -1 when nothing matches or input is missing. With numbers
     * "3","2","1" and "2", the loop breaks at i = 1 and 1 is returned. With "9" the loop runs to i
     * = 3, which equals the length, so the "null" marker stays and -1 is returned.
     */
    private int getEpisodeIndex(String episodeNum) {
        String index = "null";
        if (mResponse != null && episodeNum != null) {
            EpisodeData data = mResponse.getData();
            if (data != null && data.getEpisodes() != null && data.getEpisodes().length > 0) {
                int i = 0;
                for (Episode ep : data.getEpisodes()) {
                    if (ep != null) {
                        if (ep.getNum().equalsIgnoreCase(episodeNum)) {
                            break;
                        }
                    }
                    // Null entries still advance the counter, so i remains an array position.
                    ++i;
                }
                if (i != data.getEpisodes().length) {
                    index = Integer.toString(i);
                }
            }
        }
        return "null".equalsIgnoreCase(index) ? -1 : Integer.valueOf(index);
    }

    /**
     * Returns the slice of the episode array for one page of perPageNum items, or an empty list
     * when the page is out of range or there are no episodes; perPageNum must be positive. For 65
     * episodes at 30 per page there are 3 pages. Page 2 gives start 61 and end 90, and the
     * remainder of 5 cuts end to 65, so array entries 60 to 64 are copied.
     */
    private List<Episode> getEpisodesForPage(int pageIndex, int perPageNum) {
        List<Episode> pageEps = new ArrayList<>();
        if (mResponse != null) {
            EpisodeData data = mResponse.getData();
            if (data != null && data.getEpisodes() != null && data.getEpisodes().length > 0) {
                int pageCount = data.getEpisodes().length / perPageNum;
                int remainder = data.getEpisodes().length % perPageNum;
                if (remainder > 0) {
                    pageCount += 1;
                }

                if (pageIndex >= 0 && pageIndex < pageCount) {
                    // start and end are one-based, hence the minus one when indexing.
                    int start = pageIndex * perPageNum + 1;
                    int end = start + perPageNum - 1;
                    if ((pageIndex + 1) == pageCount && remainder > 0) {
                        end = start + remainder - 1;
                    }

                    for (int i = 0; i < end - start + 1; i++) {
                        pageEps.add(data.getEpisodes()[start + i - 1]);
                    }
                }
            }
        }
        return pageEps;
    }

    /**
     * Builds one menu title per page with the same page arithmetic as getEpisodesForPage, or
     * returns null when there is no episode array. A page holding one episode shows just its
     * number. For 65 episodes, a finished show gets 1-30, 31-60 and 61-65, while an ongoing one
     * counts down from the total: 65-36, 35-6 and 5-1.
     */
    private List<String> buildTabTitles(EpisodeData data, int perPageNum) {
        List<String> titles = null;

        if (data != null && data.getEpisodes() != null) {
            int pageCount = data.getEpisodes().length / perPageNum;
            int remainder = data.getEpisodes().length % perPageNum;
            if (remainder > 0) {
                pageCount += 1;
            }
            titles = new ArrayList<>();

            if (data.isIs_end()) { //完结
                for (int index = 0; index < pageCount; index++) {
                    int start = index * perPageNum + 1;
                    int end = start + perPageNum - 1;
                    if ((index + 1) == pageCount && remainder > 0) {
                        end = start + remainder - 1;
                    }
                    titles.add(
                            start == end ? "" + start : String.format("%s-%s", start, end));
                }
            } else { //连载中
                int epsCount = data.getEpisodes().length;
                for (int index = 0; index < pageCount; index++) {
                    // Ongoing shows label page 0, which still holds array entries 0 to 29, with
                    // the highest numbers. This is consistent with the header, which treats entry
                    // 0 as the latest.
                    int start = epsCount - index * perPageNum;
                    int end = epsCount - (index + 1) * perPageNum + 1;
                    if ((index + 1) == pageCount && remainder > 0) {
                        // Last partial page: with start 5 and a remainder of 5, end becomes 1.
                        end = start - remainder + 1;
                    }
                    titles.add(
                            start == end ? "" + start : String.format("%s-%s", start, end));
                }
            }
        }
        return titles;
    }

    /**
     * Builds the panel only when there is at least one episode. Inflating into this layout must
     * come before ButterKnife.bind, which looks the views up inside it.
     */
    private void initViews() {
        if (mResponse != null) {
            EpisodeData data = mResponse.getData();
            if (data != null && data.getEpisodes() != null && data.getEpisodes().length > 0) {
                setOrientation(LinearLayout.VERTICAL);
                inflate(mContext, R.layout.item_list_program_media_detail_episode, this);
                ButterKnife.bind(this);

                // Finished shows get a total in the header; ongoing ones get the number of entry
                // 0.
                if (data.isIs_end()) {
                    if ("variety".equals(data.getMtype())) {
                        mUpdateTextView.setText("全" + data.getEpisodes().length + "期");
                    } else {
                        // For finished series the total is the larger of the last entry's number
                        // and the array length. A last number of 40 with 38 entries gives 40; a
                        // last number of 36 with 38 entries gives 38. The last number must parse
                        // as an integer.
                        int completedEpisodeNum = Integer
                            .valueOf(data.getEpisodes()[data.getEpisodes().length - 1].getNum());
                        if (completedEpisodeNum < data.getEpisodes().length) {
                            completedEpisodeNum = data.getEpisodes().length;
                        }
                        mUpdateTextView.setText("全" + completedEpisodeNum + "集");
                    }
                } else {
                    if ("variety".equals(data.getMtype())) {
                        mUpdateTextView.setText("更新至" + data.getEpisodes()[0].getNum() + "期");
                    } else {
                        mUpdateTextView.setText("更新至" + data.getEpisodes()[0].getNum() + "集");
                    }
                }

                // Entry 0 becomes the initial selection and is reported with index 0 before any
                // rows exist. A null entry 0 leaves the selection empty and skips the callback.
                Episode episode = data.getEpisodes()[0];
                if (episode != null) {
                    mCurrentEpisodeNum = episode.getNum();
                    if (mListener != null) {
                        mListener.onEpisodeSelected(episode, 0);
                    }
                }

                mAdapter = new EpisodeAdapter();

                // The list's own layout params are edited in place; the cast requires them to be
                // LinearLayout params.
                LayoutParams params = (LayoutParams)mGridView.getLayoutParams();
                // Variety mode shows one horizontal row of all episodes and the more button for
                // the full dialog, with no page menu.
                if ("variety".equals(data.getMtype())) {
                    mViewType = TYPE_VARIETY;
                    mMore.setVisibility(View.VISIBLE);
                    mScrollMenu.setVisibility(View.GONE);
                    params.leftMargin = params.rightMargin =
                        ImageUtils.dipToPx(mContext, 14.0F);
                    params.bottomMargin = ImageUtils.dipToPx(mContext, 5.0F);
                    mGridView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                    mGridView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            // A 5dp gap before every item except the first keeps the strip flush
                            // with its left margin.
                            if ( parent.getChildLayoutPosition(view) > 0){
                                outRect.left = ImageUtils.dipToPx(mContext, 5.0F);
                            } else {
                                outRect.left = 0;
                            }
                        }
                    });
                    mGridView.setAdapter(mAdapter);
                    // Arrays.asList wraps the whole array, so adapter positions equal the indexes
                    // from getEpisodeIndex; the dialog callback relies on this when scrolling.
                    mAdapter.setEpisodes(Arrays.asList(data.getEpisodes()));
                } else {
                    // Grid mode shows six columns, with thirty episodes per page chosen through
                    // the tab menu. The adapter holds no episodes until the menu reports a
                    // selected page.
                    mViewType = TYPE_GRID;
                    mMore.setVisibility(View.GONE);
                    mScrollMenu.setVisibility(View.VISIBLE);
                    params.leftMargin = params.rightMargin =
                        ImageUtils.dipToPx(mContext, 10.0F);
                    mGridView.setLayoutManager(new GridLayoutManager(mContext, 6));
                    mGridView.setAdapter(mAdapter);
                    mScrollMenu.setTextSize(14.0F);
                    mScrollMenu.setAdapter(new MenuAdapter() {
                        @Override
                        public List<String> getItems() {
                            return buildTabTitles(data, 30);
                        }

                        @Override
                        public void onItemSelected(int position) {
                            // Replaces the grid contents with the chosen page. The highlight
                            // carries across pages because it is matched by number, not by
                            // position.
                            List<Episode> episodes = getEpisodesForPage(position, 30);
                            mAdapter.setEpisodes(episodes);
                        }
                    });
                }
            }
        }

        // Fires even when there were no episodes and nothing was inflated.
        if (mListener != null) {
            mListener.onDataLoaded();
        }
    }

    /**
     * Adapter over the current page in grid mode or the whole array in variety mode. Clicks and
     * highlighting go through the enclosing panel's mCurrentEpisodeNum.
     */
    public class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Episode> mEpisodes;
        private RequestOptions mPlaceholderOptions = ImageUtils
                .createPlaceholderOptionsDiskCache(R.drawable.channel_media_default);

        /**
         * Ignores rapid repeat taps and taps on the already selected episode. Otherwise it records
         * the new number, rebinds every row to move the highlight, and reports the position in the
         * full array. In grid mode, the first cell of page 2 is therefore reported as 60, not 0.
         */
        private void onEpisodeClicked(Episode episode) {
            if (UiUtils.isFastClick()) {
                return;
            }
            if (episode != null) {
                if (mCurrentEpisodeNum.equalsIgnoreCase(episode.getNum())) {
                    return;
                }
                mCurrentEpisodeNum = episode.getNum();
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onEpisodeSelected(episode, getEpisodeIndex(mCurrentEpisodeNum));
                }
            }
        }

        /**
         * Takes the list as given and redraws all rows; in grid mode this happens on every page
         * change.
         */
        public void setEpisodes(List<Episode> list) {
            mEpisodes = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mEpisodes != null ? mEpisodes.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return mViewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Episode episode = mEpisodes.get(position);
            int type = getItemViewType(position);
            if (TYPE_GRID == type) {
                EpisodeGridViewHolder grid = (EpisodeGridViewHolder) holder;
                if (grid != null) {
                    // The frame and the preview mark are hidden on each bind, because recycled
                    // holders keep the state of their last episode.
                    grid.mImageFrame.setVisibility(View.INVISIBLE);
                    grid.mEpisodeTextView.setText(episode.getNum());
                    grid.mImageMark.setVisibility(View.INVISIBLE);
                    if (episode.isPreview()) {
                        grid.mImageMark.setVisibility(View.VISIBLE);
                    }
                    if (mCurrentEpisodeNum != null) {
                        if (mCurrentEpisodeNum.equalsIgnoreCase(episode.getNum())) {
                            grid.mImageFrame.setVisibility(View.VISIBLE);
                        }
                    }

                    // The listener is replaced on each bind so that a recycled cell reports its
                    // current episode.
                    grid.mLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onEpisodeClicked(episode);
                        }
                    });
                }
            } else if (TYPE_VARIETY == type) {
                VarietyViewHolder viewHolder = (VarietyViewHolder) holder;
                if (viewHolder != null) {
                    ImageUtils.loadImageWithOptions(getContext(), episode.getStill(), viewHolder.mImg, mPlaceholderOptions);
                    bindVarietyItem(viewHolder,episode);
                    viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onEpisodeClicked(episode);
                        }
                    });
                }
            }
        }

        /**
         * Fills a variety card and records its episode number on the holder. Colours and the
         * selection badge are reset each time because the holder may have shown another episode;
         * the selected one gets the badge and an orange description.
         */
        private  void bindVarietyItem(VarietyViewHolder viewHolder, Episode episode){

            viewHolder.episodeNum = episode.getNum();
            viewHolder.mUpdateTime.setText(episode.getNum() + "期");
            viewHolder.mUpdateTime.setTextColor(getResources().getColor(R.color.white_font_color));
            viewHolder.mDesc.setText(episode.getName());
            viewHolder.mDesc.setTextColor(getResources().getColor(R.color.black_font_color)) ;

            viewHolder.mSelectImg.setVisibility(View.INVISIBLE);
            // Unlike the grid, this comparison is case-sensitive.
            if(mCurrentEpisodeNum.equals(episode.getNum())){
                viewHolder.mSelectImg.setVisibility(View.VISIBLE);
                viewHolder.mDesc.setTextColor(getResources().getColor(R.color.orange));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The grid cell is inflated without a parent, so the layout params of its XML root are
            // not applied. The variety card is inflated with the parent for its params but is not
            // attached.
            if (viewType == TYPE_GRID) {
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_grid_program_media_detail, null);
                return new EpisodeGridViewHolder(view);
            } else if (viewType == TYPE_VARIETY) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_list_variety_still, parent, false);
                return new VarietyViewHolder(v);
            }
            return null;
        }
    }

    /**
     * Card for one variety episode; ButterKnife.bind in the constructor fills the annotated
     * fields.
     */
    public static class VarietyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.variety_img)
        ImageView mImg;
        @BindView(R.id.variety_update_time)
        TextView mUpdateTime;
        @BindView(R.id.variety_select)
        ImageView mSelectImg;
        @BindView(R.id.variety_desc)
        TextView mDesc;
        @BindView(R.id.variety_layout)
        RippleView mLayout;

        public String episodeNum;

        public VarietyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Cell for one grid episode: the number, a preview mark, and a frame shown on the selected
     * episode.
     */
    public static class EpisodeGridViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvprogram_mediadetail_eposide_gridview_frame)
        ImageView mImageFrame;
        @BindView(R.id.tvprogram_mediadetail_eposide_gridview_num)
        TextView mEpisodeTextView;
        @BindView(R.id.tvprogram_mediadetail_eposide_gridview_mark)
        ImageView mImageMark;
        @BindView(R.id.grid_layout)
        RelativeLayout mLayout;

        public EpisodeGridViewHolder(View view) {
            super(view);

            ButterKnife.bind(this,view);
        }
    }

    /**
     * Opens the full episode dialog for variety shows and ignores rapid repeat taps. The dialog
     * and its listener are created once, with the media id and the current number. Later taps only
     * pass it the current number before showing it again.
     */
    @OnClick(R.id.tvprogram_mediadetail_eposide_more)
    public void onViewClicked() {
        if (UiUtils.isFastClick()) {
            return;
        }
        if (mResponse != null) {
            EpisodeData data = mResponse.getData();
            if (data != null) {
                if (mVarietyDialog == null) {
                    mVarietyDialog = VarietyDialogFragment
                        .newInstance(data.getMedia_id(), mCurrentEpisodeNum, true);
                    mVarietyDialog.setOnEpisodeSelectListener(new VarietyDialogFragment.OnEpisodeSelectListener() {
                        @Override
                        public void onEpisodeSelected(Episode curEpisode) {
                            // A pick in the dialog moves the selection and reports it with its
                            // full-array index. It then redraws the highlight and scrolls the
                            // strip to the episode when the number is found.
                            if(curEpisode != null){
                                mCurrentEpisodeNum = curEpisode.getNum();
                                int index = getEpisodeIndex(mCurrentEpisodeNum);
                                if (mListener != null) {
                                    mListener.onEpisodeSelected(curEpisode, index);
                                }
                                if(mAdapter != null){
                                    mAdapter.notifyDataSetChanged();
                                }

                                if (mGridView != null && index >= 0) {
                                    mGridView.scrollToPosition(index);
                                }
                            }
                        }
                    });

                } else {
                    mVarietyDialog.updateArguments(mCurrentEpisodeNum);
                }

                // showAllowingStateLoss does not throw when the host's state has already been
                // saved.
                mVarietyDialog
                    .showAllowingStateLoss(mFragmentManager,"VarietyDialogFragment");
            }
        }
    }

    /**
     * Can be called later to swap the receiver; a null listener silences both callbacks.
     */
    public void setListener(ProgramEpisodeListener listener) {
        mListener = listener;
    }
}
