/*
 * Screen that lists the device's local videos in a two-column grid and returns the one the user
 * picks to the calling activity. A VideoScanner's result arrives as a SmallVideoListResult event
 * on the main thread and replaces the whole videos list. nextPage, refreshList and the load-more
 * callback then feed the grid ten items at a time. A tapped item is returned with RESULT_OK only
 * if its size is positive, at most 30 MB, and its name has a supported suffix; otherwise a toast
 * or dialog says why.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.g.SmallVideoListResult;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机视频列表
 */
public class VideoImportActivity extends BaseEventActivity {

    public final String tag = "VideoImportActivity";

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refreshlayout)
    SwipeRefreshLayout mRefreshlayout;
    @BindView(R.id.greetingcard_textview_right)
    TextView mRight;
    @BindView(R.id.greetingcard_textview_title)
    TextView mTitle;
    @BindView(R.id.head_bar)
    View topView;

    private VideoScanner scanner;
    private VideoImportAdapter adapter;
    /**
     * Compared case-insensitively against the text after the last dot of a video's display name.
     */
    private String[] supportedSuffixes = {"avi", "wmv", "mp4", "mov", "3gp"};
    /**
     * 30 * 1024 * 1024 = 31457280 bytes. A video whose size is above this opens the too-large
     * dialog instead of being returned.
     */
    private final long maxFileSize = 30L * 1024L * 1024L;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_import;
    }

    @Override
    protected void initView() {
        topView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(topView);
        mTitle.setText(R.string.gv_import_title);
        mRight.setVisibility(View.INVISIBLE);

        // Two columns; each cell gets left and bottom spacing from SpaceItemDecoration.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        int margin = ImageUtils.dipToPx(this, 7f);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(margin));

        adapter = new VideoImportAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadMoreView(R.layout.layout_loading_more_no_bg);

        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMore();
            }

        });

        scanner = new VideoScanner();

        mRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestVideos();
            }

        });
        UiUtils.setRefreshColors(mRefreshlayout);
        // Shows the spinner at once, because the first scan starts here without a pull gesture;
        // the event handler hides it again.
        mRefreshlayout.setRefreshing(true);
        requestVideos();
    }

    @OnClick(R.id.greetingcard_button_back)
    public void onClick(View view) {
        if (view.getId() == R.id.greetingcard_button_back) {
            finish();
        }
    }

    /**
     * 是否加载完毕
     */
    private boolean isAllLoaded() {
        // True when every scanned video has been handed to the adapter, including when the scan
        // found none (0 == 0).
        return loadedCount == videos.size();
    }

    /**
     * 刷新视频列表
     *
     * @param isInit 是否是初始化
     */
    private void refreshList(boolean isInit) {
        // Takes the next page first, so hasMore reflects the state after this page. With 25
        // videos, the initial call shows items 0–9 and enables load more. Two loadMore calls then
        // add 10–19 and 20–24. After that loadedCount is 25, load more is disabled, and
        // notifyMoreLoaded gets last 20 and count 5 + 1.
        if (adapter != null) {
            int last = loadedCount;
            List<VideoItem> page = nextPage();

            boolean isAllLoaded = isAllLoaded();
            boolean hasMore = !isAllLoaded;

            if (hasMore) {
                mRecyclerView.enableLoadMore();
            } else {
                mRecyclerView.disableLoadMore();
            }

            // With isInit the adapter's items and its selection are discarded; otherwise the page
            // is appended after the last position.
            if (isInit) {
                adapter.replaceItems(page);
                mRecyclerView.notifyDataReset(hasMore);
            } else {
                adapter.appendItems(page);
                mRecyclerView.notifyMoreLoaded(true, last, page.size() + (isAllLoaded ? 1 : 0));
            }
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Returns at once when all pages are shown, so load-more callbacks that arrive after the
        // last page do nothing.
        if (isAllLoaded()) {
            return;
        }

        // Waits 100 ms on a worker thread, then goes back to the UI thread, because refreshList
        // touches the adapter and the RecyclerView.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                VideoImportActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshList(false);
                    }
                });

            }
        }).start();
    }

    /**
     * 请求视频列表;
     */
    private void requestVideos() {
        if (scanner != null) {
            scanner.scanLocalVideos(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoProviderEvent(SmallVideoListResult event) {
        // Events can still arrive while the activity is closing; they are dropped then.
        if (isFinishing()) {
            return;
        }

        if (mRefreshlayout != null) {
            mRefreshlayout.setRefreshing(false);
        }

        // On failure the spinner stops but the current list is kept. On success paging restarts
        // from zero with the new list.
        if (event.isSuccess()) {
            loadedCount = 0;
            videos.clear();
            videos.addAll(event.getList());
            refreshList(true);
        }
    }

    /**
     * 文件大小提示
     */
    private void showFileTooLargeDialog() {
        UiUtils.createOneButtonDialog(this, getString(R.string.common_video_too_large),
                getString(R.string.common_video_size_limit), getString(R.string.confirm),null);
    }

    /**
     * Number of entries from videos already handed to the adapter; it is also the start index of
     * the next page.
     */
    private int loadedCount = 0;

    private List<VideoItem> videos = new ArrayList<>();

    private final int pageSize = 10;

    private List<VideoItem> nextPage() {
        // A page holds pageSize items or whatever remains. With 25 videos and loadedCount 20, end
        // is capped from 30 to 25 and 5 items are returned. subList returns a view of videos,
        // which the adapter copies with addAll.
        if (loadedCount < videos.size()) {
            int end = loadedCount + pageSize;
            if (end > videos.size()) {
                end = videos.size();
            }

            List<VideoItem> result = videos.subList(loadedCount, end);
            loadedCount += result.size();
            return result;
        } else {
            return Collections.emptyList();
        }
    }

    public class VideoImportAdapter extends RecyclerView.Adapter<VideoImportAdapter.VideoImportViewHolder> {

        private List<VideoItem> items = new ArrayList<>();
        /**
         * -1 means nothing is selected; onBindViewHolder shows the select mark only at this
         * position.
         */
        private int selectedPosition = -1;
        private com.bumptech.glide.request.RequestOptions placeholderOptions = ImageUtils.createPlaceholderOptionsDiskCacheAlt(R.drawable.channel_media_default);


        public class VideoImportViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_thumbnail)
            ImageView ivThumbnail;
            @BindView(R.id.iv_select)
            ImageView ivSelect;
            @BindView(R.id.rl_video_content)
            RelativeLayout rlVideoContent;
            @BindView(R.id.tv_video_name)
            TextView tvVideoName;
            @BindView(R.id.tv_time)
            TextView tvTime;
            @BindView(R.id.tv_video_size)
            TextView videoSize;

            public VideoImportViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                rlVideoContent.setVisibility(View.VISIBLE);
                tvVideoName.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public VideoImportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_video_import, parent, false);
            return new VideoImportViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final VideoImportViewHolder holder, final int position) {
            final VideoItem item = items.get(position);
            if (item != null) {
                // 设置视频时长
                long duration = item.getDuration();

                // Treats the duration as a count of seconds: 3725 gives h = 1, m = 2, s = 5.
                long s = duration % 60;
                long m = (duration / 60) % 60;
                long h = (duration / 60 / 60);
                String time = TimeUtils.formatDuration(h, m, s);
                holder.tvTime.setText(time);
                holder.tvVideoName.setText(item.getDisplayName());
                holder.videoSize.setText(FileUtils.formatFileSize(item.getSize()));
                if (selectedPosition == position) {
                    holder.ivSelect.setVisibility(View.VISIBLE);
                } else {
                    holder.ivSelect.setVisibility(View.GONE);
                }

                try {
                    // Clears any thumbnail left on a recycled holder before the new one loads.
                    holder.ivThumbnail.setImageResource(0);
                    // With a delay of 0 the load runs on a later turn of this thread's message
                    // queue, not inside binding.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Android Q 及以上通过媒体 Uri 加载缩略图
                            Object source = CommonUtils.isAndroidQOrLater() ?
                                    StorageUtils.getMediaUriByPath(item.getPath()) : item.getPath();

                            ImageUtils.loadObjectImage(VideoImportActivity.this, source, holder.ivThumbnail, placeholderOptions, null);
                        }
                    }, 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.ivThumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated fast taps are ignored.
                        if (UiUtils.isFastClick()) {
                            return;
                        }

                        // Hides the mark on the previously selected cell only if that cell is on
                        // screen. A cell off screen is redrawn from selectedPosition when it is
                        // bound again.
                        if (selectedPosition >= 0) {
                            if (selectedPosition != position) {
                                VideoImportViewHolder holder = (VideoImportViewHolder) mRecyclerView.findViewHolderForLayoutPosition(selectedPosition);
                                if (holder != null) {
                                    holder.ivSelect.setVisibility(View.GONE);
                                }
                            }
                        }

                        selectedPosition = position;
                        // This holder is the one bound in onBindViewHolder; the holder declared
                        // above exists only inside its if block.
                        holder.ivSelect.setVisibility(View.VISIBLE);

                        // A size of zero or less is treated as a missing file.
                        if (item.getSize() > 0) {
                            long fileLen = item.getSize();

                            if (fileLen <= maxFileSize) {

                                // 过滤视频格式
                                if (isSupportedVideo(item.getDisplayName())) {

                                    Intent itn = new Intent();
                                    itn.putExtra("video_data", item);
                                    setResult(RESULT_OK, itn);
                                    finish();
                                } else {

                                    if (!TextUtils.isEmpty(item.getDisplayName())) {

                                        // The unsupported-suffix toast names the text after the
                                        // last dot; a name without a dot gets the general message.
                                        int lastIndex = item.getDisplayName().lastIndexOf(".");
                                        if (lastIndex >= 0) {
                                            String suffix = item.getDisplayName().substring(lastIndex + 1);
                                            showToast(String.format(getString(R.string.toast_gv_not_support_video), suffix));
                                        } else {
                                            showToast(getString(R.string.toast_gv_not_support_the_video));
                                        }
                                    } else {
                                        showToast(getString(R.string.toast_gv_not_support_the_video));
                                    }
                                }
                            } else {
                                showFileTooLargeDialog();
                            }
                        } else {
                            showToast(getString(R.string.toast_video_not_exist));
                        }

                    }
                });

            }

        }

        public void replaceItems(List<VideoItem> items) {
            this.items.clear();
            this.items.addAll(items);
            this.selectedPosition = -1;
        }

        public void appendItems(List<VideoItem> items) {
            // Inserting at the current size appends the page after the existing items.
            this.items.addAll(this.items.size(), items);
        }

        private boolean isSupportedVideo(String displayName) {
            if (TextUtils.isEmpty(displayName)) {
                return false;
            }

            // "clip.MP4" gives the suffix "MP4", which matches "mp4"; a name with no dot is never
            // supported.
            int lastIndex = displayName.lastIndexOf(".");
            if (lastIndex >= 0) {
                String suffix = displayName.substring(lastIndex + 1);
                for (String supported : supportedSuffixes) {
                    if (suffix.equalsIgnoreCase(supported)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only left and bottom are set, so right and top stay 0.
            outRect.left = spacing;
            outRect.bottom = spacing;
        }
    }

    /**
     * The caller gets the picked item in the video_data extra of onActivityResult, with RESULT_OK.
     */
    public static void start(Activity activity, int requestCode) {
        Intent itn = new Intent(activity, VideoImportActivity.class);
        activity.startActivityForResult(itn, requestCode);
    }
}
