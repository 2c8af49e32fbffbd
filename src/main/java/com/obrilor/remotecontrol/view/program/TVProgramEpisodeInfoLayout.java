/*
 * Shows the episodes of one program as a vertical panel with a header line for the total or latest
 * episode. Below it comes either a six-column grid with a range menu, for any mtype other than
 * "variety", or a horizontal list with a more button, for "variety". The constructor stores the
 * response and listener and runs setupViews, which inflates, binds, picks the item type and
 * preselects the first episode. The inner EpisodeAdapter reads the outer selectedNum and viewType
 * while binding, and selectEpisode reports changes through OnEpisodeSelectedListener.
 */
package com.obrilor.remotecontrol.view.program;

import android.content.Context;
import android.support.v4.app.w;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.response.TVEpisodeResponse;
import com.obrilor.remotecontrol.model.Episode;
import com.obrilor.remotecontrol.model.EpisodeData;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.utils.DimenUtils;
import com.obrilor.remotecontrol.view.RippleView;
import com.obrilor.remotecontrol.view.VarietyDialogFragment;
import com.obrilor.remotecontrol.view.horizontalscrollmenu.HorizontalScrollMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TVProgramEpisodeInfoLayout extends LinearLayout {
    /**
     * These are the item view types. All items share one type, which setupViews picks and
     * getItemViewType returns for every position. VARIETY works out to 1, which onCreateViewHolder
     * and onBindViewHolder test as a literal.
     */
    private static final int VIEW_TYPE_GRID = 0;
    private static final int VIEW_TYPE_VARIETY = VIEW_TYPE_GRID + 1;
    private static final int VIEW_TYPE_OTHER = VIEW_TYPE_VARIETY + 1;
    /**
     * 更新到某集
     */
    @Bind(R.id.tvprogram_mediadetail_eposide_num)
    TextView mUpdateTextView;
    /**
     * 选择集的范围，如100-200
     */
    @Bind(R.id.tvprogram_mediadetail_eposide_menu)
    HorizontalScrollMenu mScrollMenu;
    /**
     * 几行几列的视图
     */
    @Bind(R.id.tvprogram_mediadetail_eposide_gridview)
    RecyclerView mGridView;

    @Bind(R.id.tvprogram_mediadetail_eposide_more)
    TextView mMore;
    OnEpisodeSelectedListener listener;
    EpisodeAdapter adapter;
    /**
     * Holds the num of the highlighted episode. It starts as the empty string, becomes the first
     * episode's num in setupViews and changes in selectEpisode. The adapter's bind code and the
     * more dialog both read it.
     */
    String selectedNum = "";
    Context context;
    private int viewType;
    private TVEpisodeResponse response;
    private w fragmentManager;
    /**
     * Created on the first tap of the more button and reused for later taps.
     */
    private VarietyDialogFragment varietyDialog;

    /**
     * The listener is set before setupViews because setupViews calls it straight away, both for
     * the preselected first episode and for onEpisodesReady.
     */
    public TVProgramEpisodeInfoLayout(Context context, w fm,
                                      TVEpisodeResponse response,
                                      OnEpisodeSelectedListener listener,
                                      String currentDramaId,
                                      int currentDramaPosition,
                                      String currentDramaName) {
        super(context);
        this.context = context;
        this.fragmentManager = fm;
        this.response = response;
        setListener(listener);
        setupViews();
    }

    /**
     * Opens the variety dialog for the program's media id. isFastClick drops repeated taps. The
     * first tap creates the dialog with the current selectedNum and a callback. Later taps reuse
     * that dialog and only push the latest selectedNum through updateArguments. Nothing happens
     * when response or its data is null.
     */
    @OnClick(R.id.tvprogram_mediadetail_eposide_more)
    public void onViewClicked() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (response != null) {
            EpisodeData data = response.getData();
            if (data != null) {
                if (varietyDialog == null) {
                    varietyDialog = VarietyDialogFragment.newInstance(data.getMedia_id(), selectedNum, true);
                    varietyDialog.setOnEpisodeSelectListener(new VarietyDialogCallback(this));
                } else {
                    varietyDialog.updateArguments(selectedNum);
                }
                varietyDialog.showAllowingStateLoss(fragmentManager, "VarietyDialogFragment");
            }
        }
    }

    public void setListener(OnEpisodeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the panel only when the response holds at least one episode. With a null response,
     * null data or an empty array, nothing is inflated and the bound fields stay null, but
     * onEpisodesReady still fires at the end.
     */
    private void setupViews() {
        if (response != null) {
            EpisodeData data = response.getData();
            if (data != null) {
                if (data.getEpisodes() != null
                        && data.getEpisodes().length > 0) {
                    setOrientation(VERTICAL);
                    View.inflate(context,
                            R.layout.item_list_program_media_detail_episode,
                            this);
                    // Binding must come after the inflate call, because the @Bind fields are
                    // looked up among the children just added to this layout.
                    ButterKnife.bind(TVProgramEpisodeInfoLayout.this);
                    // For a finished variety show the header gives the count: 12 items show 全12期.
                    // For a finished series it parses the last episode's num and takes the larger
                    // of that and the array length. So 40 episodes whose last num is "38" show
                    // 全40集, while a last num of "45" shows 全45集. A non-numeric num makes
                    // Integer.valueOf throw NumberFormatException. Unfinished programs show the
                    // num of the first element as the latest.
                    if (data.isIs_end()) {
                        if ("variety".equals(data.getMtype())) {
                            mUpdateTextView.setText("全" + data.getEpisodes().length + "期");
                        } else {
                            int episodeTotal = Integer.valueOf(data.getEpisodes()[data.getEpisodes().length - 1].getNum());
                            if (episodeTotal < data.getEpisodes().length) {
                                episodeTotal = data.getEpisodes().length;
                            }
                            mUpdateTextView.setText("全" + episodeTotal + "集");
                        }
                    } else {
                        if ("variety".equals(data.getMtype())) {
                            mUpdateTextView.setText("更新至" + data.getEpisodes()[0].getNum() + "期");
                        } else {
                            mUpdateTextView.setText("更新至" + data.getEpisodes()[0].getNum() + "集");
                        }
                    }

                    //默认选中第一集
                    final Episode firstEpisode = data.getEpisodes()[0];
                    // This runs before the adapter exists, so the listener gets index 0 for the
                    // first array element. A null first element leaves selectedNum empty and no
                    // episode is reported.
                    if (firstEpisode != null) {
                        selectedNum = firstEpisode.getNum();
                        if (listener != null) {
                            listener.onEpisodeSelected(firstEpisode, 0);
                        }
                    }
                    //加载相应数量的集数
                    adapter = new EpisodeAdapter();

                    // The cast holds only while the grid's parent in the inflated layout is a
                    // LinearLayout. The margins are written into the existing params object.
                    LinearLayout.LayoutParams lp = (LayoutParams) mGridView.getLayoutParams();
                    // For variety shows the list is horizontal with a single row. The range menu
                    // is hidden, the more button is shown, and the whole episode array goes to the
                    // adapter at once.
                    if ("variety".equals(data.getMtype())) {
                        //综艺
                        viewType = VIEW_TYPE_VARIETY;
                        mMore.setVisibility(View.VISIBLE);
                        mScrollMenu.setVisibility(View.GONE);
                        lp.leftMargin = DimenUtils.dip2px(context, 14.0F);
                        lp.rightMargin = lp.leftMargin;
                        lp.bottomMargin = DimenUtils.dip2px(context, 5.0F);
                        mGridView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        mGridView.a(new EpisodeScrollListener(TVProgramEpisodeInfoLayout.this));
                        mGridView.setAdapter(adapter);
                        adapter.setEpisodes(Arrays.asList(data.getEpisodes()));
                    } else {
                        //电影电视剧
                        viewType = VIEW_TYPE_GRID;
                        mMore.setVisibility(View.GONE);
                        mScrollMenu.setVisibility(View.VISIBLE);
                        lp.leftMargin = DimenUtils.dip2px(context, 10.0F);
                        lp.rightMargin = lp.leftMargin;
                        // The grid has six columns per row. This branch never calls setEpisodes,
                        // so the adapter reports zero items until setEpisodes is called. The range
                        // menu gets a ScrollMenuAdapter built from this layout and the episode
                        // data.
                        final int spanCount = 6;
                        mGridView.setLayoutManager(new GridLayoutManager(context, spanCount));
                        mGridView.setAdapter(adapter);
                        mScrollMenu.setTextSize(14);
                        mScrollMenu.setAdapter(new ScrollMenuAdapter(TVProgramEpisodeInfoLayout.this, data));
                    }
                }

            }
        }
        if (listener != null) {
            listener.onEpisodesReady();
        }
    }

    /**
     * Splits the episode count into pages of step episodes and labels each page; the page count
     * rounds up. With 25 episodes and step 10, a finished program gives 1-10, 11-20, 21-25, and an
     * unfinished one counts down from the total: 25-16, 15-6, 5-1. A last page holding one episode
     * gets a single number, such as 21 for 21 episodes. Null data or a null array returns null, an
     * empty array returns an empty list, and step 0 throws ArithmeticException.
     */
    private List<String> buildEpisodeRangeLabels(EpisodeData data, int step) {
        if (data == null || data.getEpisodes() == null) {
            return null;
        }
        int pageTotalPage = data.getEpisodes().length / step;
        int remain = data.getEpisodes().length % step;
        if (remain > 0) {
            pageTotalPage += 1;
        }
        List<String> ranges = new ArrayList<>();
        if (data.isIs_end()) {
            for (int i = 0; i < pageTotalPage; i++) {
                int pageFrom = step * i + 1;
                int pageEnd = step * i + step;
                if (i == pageTotalPage - 1 && remain > 0) {
                    pageEnd = pageFrom + remain - 1;
                }
                String label;
                if (pageFrom == pageEnd) {
                    label = pageFrom + "";
                } else {
                    label = String.format("%s-%s", pageFrom, pageEnd);
                }
                ranges.add(label);
            }
        } else {
            int pageFrom = 0;
            int pageEnd = 0;
            int total = data.getEpisodes().length;
            for (int i = 0; i < pageTotalPage; i++) {
                pageFrom = total - i * step;
                pageEnd = total - (i + 1) * step + 1;
                if (i == pageTotalPage - 1 && remain > 0) {
                    pageEnd = pageFrom - remain + 1;
                }
                String label;
                if (pageFrom == pageEnd) {
                    label = pageFrom + "";
                } else {
                    label = String.format("%s-%s", pageFrom, pageEnd);
                }
                ranges.add(label);
            }
        }
        return ranges;
    }

    /**
     * Returns the slice of the episode array for a zero-based page of count items, always in array
     * order whatever is_end says. With 25 episodes and count 10, page 2 gives positions 21-25,
     * which are array indexes 20-24. Pages below 0 or above 2 give an empty list, and so do a
     * missing response, missing data or an empty array.
     */
    private List<Episode> getEpisodesInPage(int page, int count) {
        List<Episode> episodes = new ArrayList<>();
        if (response != null) {
            EpisodeData data = response.getData();
            if (data != null) {
                if (data.getEpisodes() != null
                        && data.getEpisodes().length > 0) {
                    int pageTotalPage = data.getEpisodes().length / count;
                    int remain = data.getEpisodes().length % count;
                    if (remain > 0) {
                        pageTotalPage += 1;
                    }
                    if (page >= 0 && page < pageTotalPage) {
                        //要显示的集数起始
                        int pageFrom = count * page + 1;
                        int pageEnd = count * page + count;
                        if (page == pageTotalPage - 1 && remain > 0) {
                            pageEnd = pageFrom + remain - 1;
                        }
                        for (int i = 0; i < pageEnd - pageFrom + 1; i++) {
                            episodes.add(data.getEpisodes()[pageFrom + i - 1]);
                        }
                    }
                }
            }
        }
        return episodes;
    }

    /**
     * Returns the array position of the first episode whose num matches, ignoring case and
     * skipping null elements. Inside, the string "null" marks "not found". The method returns -1
     * when nothing matches, when the num argument is null, or when data is missing or empty. For
     * example, nums 1, 2, 3 searched for "2" give 1.
     */
    final int indexOfEpisode(String episodeNum) {
        final String invalidResult = "null";
        String result = invalidResult;
        if (response != null && episodeNum != null) {
            EpisodeData data = response.getData();
            if (data != null) {
                if (data.getEpisodes() != null
                        && data.getEpisodes().length > 0) {
                    Episode[] episodes = data.getEpisodes();
                    int index = 0;
                    for (Episode episode : episodes) {
                        if (episode != null && episode.getNum().equalsIgnoreCase(episodeNum)) {
                            break;
                        }
                        index++;
                    }
                    if (index != data.getEpisodes().length) {
                        result = Integer.toString(index);
                    }
                }
            }
        }
        if (invalidResult.equalsIgnoreCase(result)) {
            return -1;
        }
        return Integer.valueOf(result);
    }

    /**
     * onEpisodeSelected receives the episode and its array position, which is 0 for the
     * preselection and comes from indexOfEpisode afterwards. onEpisodesReady fires once at the end
     * of setupViews.
     */
    public interface OnEpisodeSelectedListener {
        void onEpisodeSelected(Episode episode, int episodeIndex);

        void onEpisodesReady();
    }

    /**
     * The adapter is non-static so it can read the outer selectedNum, viewType, context and
     * listener.
     */
    public class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Episode> episodes;
        private DisplayImageOptions defaultImageOptions = DimenUtils.buildImageOptions(R.drawable.channel_media_default);

        /**
         * Grid items are inflated without a parent; variety items are inflated against the parent
         * without attaching. Any other type yields null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_GRID) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_grid_program_media_detail, null);
                return new EpisodeGridViewHolder(itemView);
            } else if (1 == viewType) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_variety_still, parent, false);
                return new VarietyViewHolder(itemView);
            }
            return null;
        }

        /**
         * Keeps the given list itself and redraws every item. When the list comes from
         * Arrays.asList, it is backed by the response's array.
         */
        public void setEpisodes(List<Episode> episodes) {
            this.episodes = episodes;
            notifyDataSetChanged();
        }

        /**
         * Ignores fast repeat taps, null episodes and the num that is already selected, ignoring
         * case. selectedNum is updated before notifyDataSetChanged, so every rebound item sees the
         * new highlight. It is also updated before indexOfEpisode, which looks that num up to
         * report its array position.
         */
        private void selectEpisode(Episode episode) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (episode != null) {
                if (selectedNum.equalsIgnoreCase(episode.getNum())) {
                    return;
                }
                selectedNum = episode.getNum();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onEpisodeSelected(episode, indexOfEpisode(selectedNum));
                }
            }
        }

        /**
         * Holders are recycled, so the grid frame and mark are reset to INVISIBLE on every bind.
         * They are then shown again only for a preview or for the selected episode. A fresh click
         * listener carrying this position's episode replaces the previous one.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Episode episode = episodes.get(position);
            int viewType = getItemViewType(position);
            if (viewType == VIEW_TYPE_GRID) {//剧集
                EpisodeGridViewHolder gridViewHolder = (EpisodeGridViewHolder) holder;
                if (gridViewHolder != null) {
                    gridViewHolder.mImageFrame.setVisibility(View.INVISIBLE);
                    gridViewHolder.mEpisodeTextView.setText(episode.getNum());
                    gridViewHolder.mImageMark.setVisibility(View.INVISIBLE);
                    if (episode.isPreview()) {
                        gridViewHolder.mImageMark.setVisibility(View.VISIBLE);
                    }
                    if (selectedNum != null
                            && selectedNum.equalsIgnoreCase(episode.getNum())) {
                        gridViewHolder.mImageFrame.setVisibility(View.VISIBLE);
                    }
                    gridViewHolder.mLayout.setOnClickListener(new EpisodeClickListener(this, episode));
                }
            } else if (1 == viewType) {//综艺
                VarietyViewHolder varietyHolder = (VarietyViewHolder) holder;
                if (varietyHolder != null) {
                    DimenUtils.displayImage(episode.getStill(),
                            varietyHolder.mImg,
                            defaultImageOptions);
                    bindVarietyItem(varietyHolder, episode);
                    varietyHolder.mLayout.setOnClickListener(new VarietyClickListener(this, episode));
                }
            }
        }

        @Override
        public int getItemCount() {
            if (episodes != null) {
                return episodes.size();
            }
            return 0;
        }

        /**
         * Stores the num on the holder. Both text colours and the selection mark are reset on
         * every bind, so recycled rows keep no old highlight. The selected check uses equals, so
         * case must match exactly, unlike the grid branch, which ignores case.
         */
        private void bindVarietyItem(VarietyViewHolder holder, Episode episode) {
            holder.episodeNum = episode.getNum();
            holder.mUpdateTime.setText(episode.getNum() + "期");
            holder.mUpdateTime.setTextColor(getResources().getColor(R.color.white_font_color));
            holder.mDesc.setText(episode.getName());
            holder.mDesc.setTextColor(getResources().getColor(R.color.black_font_color));
            holder.mSelectImg.setVisibility(View.INVISIBLE);
            if (selectedNum.equals(episode.getNum())) {
                holder.mSelectImg.setVisibility(View.VISIBLE);
                holder.mDesc.setTextColor(getResources().getColor(R.color.orange));
            }
        }

        /**
         * Returns the same type for every position, so one adapter never mixes grid and variety
         * items.
         */
        @Override
        public int getItemViewType(int position) {
            return viewType;
        }
    }

    /**
     * Grid cell holder. ButterKnife.bind in the constructor fills its fields through the matching
     * ViewBinder class.
     */
    public static class EpisodeGridViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvprogram_mediadetail_eposide_gridview_frame)
        ImageView mImageFrame;
        @Bind(R.id.tvprogram_mediadetail_eposide_gridview_num)
        TextView mEpisodeTextView;
        @Bind(R.id.tvprogram_mediadetail_eposide_gridview_mark)
        ImageView mImageMark;
        @Bind(R.id.grid_layout)
        RelativeLayout mLayout;

        public EpisodeGridViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Variety row holder. episodeNum is not tied to any view; bindVarietyItem sets it.
     */
    public static class VarietyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.variety_img)
        ImageView mImg;
        @Bind(R.id.variety_update_time)
        TextView mUpdateTime;
        @Bind(R.id.variety_select)
        ImageView mSelectImg;
        @Bind(R.id.variety_desc)
        TextView mDesc;
        @Bind(R.id.variety_layout)
        RippleView mLayout;
        public String episodeNum;

        public VarietyViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
