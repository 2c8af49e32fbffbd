/*
 * Lists videos in a two-column grid and returns the one the user taps. initView starts a load
 * through VideoProvider with the refresh spinner showing. The answer arrives as a VideoListEvent
 * on the main thread, which stops the spinner and, on success, hands the list to the adapter.
 * Tapping a thumbnail marks it and checks the file: a missing file or unsupported suffix gives a
 * toast, a file over MAX_RECORD_SIZE gives a dialog, and any other file goes back to the caller as
 * a file URI with RESULT_OK.
 */
package com.obrilor.remotecontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.blessing.smallvideo.VideoProvider;
import com.obrilor.remotecontrol.event.VideoListEvent;
import com.obrilor.remotecontrol.util.DialogUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class VideoImportActivity extends BaseEventActivity {
    public final String TAG = VideoImportActivity.class.getSimpleName();
    @Bind(R.id.head_bar)
    View topView;
    @Bind(R.id.greetingcard_textview_title)
    TextView mTitle;
    @Bind(R.id.greetingcard_textview_right)
    TextView mRight;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refreshlayout)
    SwipeRefreshLayout mRefreshlayout;

    private VideoImportAdapter mAdapter;
    private VideoProvider mProvider;

    /**
     * The caller receives the picked video in onActivityResult under requestCode, as the data URI
     * of the result intent.
     */
    public static void startVideoImportActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, VideoImportActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_import);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        topView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(topView);

        mTitle.setText(R.string.gv_import_title);
        mRight.setVisibility(View.INVISIBLE);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(ImageLoaderUtils.dp2px(this, 7.0F)));
        mAdapter = new VideoImportAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mProvider = new VideoProvider();

        mRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideo();
            }
        });
        DialogUtils.initRefreshLayout(mRefreshlayout);
        // setRefreshing(true) shows the spinner without firing onRefresh, so loadVideo is called
        // directly for the first load.
        mRefreshlayout.setRefreshing(true);
        loadVideo();
    }

    /**
     * Results come back only through onVideoProviderEvent, not as a return value.
     */
    private void loadVideo() {
        if (mProvider != null) {
            mProvider.load(this);
        }
    }

    @OnClick({R.id.greetingcard_button_back})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.greetingcard_button_back:
                finish();
                break;
        }
    }

    /**
     * Events arriving once the activity is finishing are ignored; a failed event only stops the
     * spinner and keeps the current list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoProviderEvent(VideoListEvent event) {
        if (!isFinishing()) {
            if (mRefreshlayout != null)
                mRefreshlayout.setRefreshing(false);
            if (event.isSuccess() && mAdapter != null)
                mAdapter.setData(event.getData());
        }
    }

    /**
     * mSelectPos is the index of the marked cell, -1 for none; each setData resets it, so a new
     * list starts with nothing marked.
     */
    public class VideoImportAdapter extends RecyclerView.Adapter<VideoImportAdapter.VideoImportViewHolder>{
        private List<VideoProvider.VideoInfo> mDatas;

        private DisplayImageOptions options = ImageLoaderUtils.getDisplayOptions(R.drawable.channel_media_default);
        private int mSelectPos = -1;

        public void setData(List<VideoProvider.VideoInfo> videoInfo) {
            mDatas = videoInfo;
            mSelectPos = -1;
            notifyDataSetChanged();
        }

        @Override
        public VideoImportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View videoImportVie = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_video_import, parent, false);
            return new VideoImportViewHolder(videoImportVie);
        }

        @Override
        public void onBindViewHolder(final VideoImportViewHolder holder, final int position) {
            // No row is bound before setData, because getItemCount returns 0 while mDatas is null.
            final VideoProvider.VideoInfo info = mDatas.get(position);
            if (info != null) {
                // Base-60 split: 3725 gives hour 1, minute 2, second 5, and hours are not wrapped,
                // so 90000 gives hour 25.
                long duration = info.getDuration();
                long second = duration % 60;
                long minute = duration / 60 % 60;
                long hour = duration / 3600;

                holder.tvTime.setText(TimeUtils.formatDuration(hour, minute, second));
                holder.tvVideoName.setText(info.getName());
                holder.videoSize.setText(FileUtils.formatFileSize(info.getSize()));
                if (mSelectPos == position)
                    holder.ivSelect.setVisibility(View.VISIBLE);
                else
                    holder.ivSelect.setVisibility(View.GONE);
                try {
                    // The old picture is cleared so a recycled cell doesn't keep showing it; the
                    // new load is posted and runs after onBindViewHolder returns.
                    holder.ivThumbnail.setImageResource(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The path is wrapped with the FILE scheme so the image loader reads
                            // it from local storage.
                            ImageLoaderUtils.displayImage(ImageDownloader.Scheme.FILE.wrap(info.getPath()), holder.ivThumbnail,
                                    options, null);
                        }
                    }, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.ivThumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!DialogUtils.isFastClick()) {
                            // The earlier mark is hidden only when a different cell was marked,
                            // and a null holder lookup is skipped; the new cell is marked either
                            // way, even if its file is then rejected.
                            if (mSelectPos >= 0 && mSelectPos != position) {
                                VideoImportViewHolder lastHolder = (VideoImportViewHolder) mRecyclerView.e(mSelectPos);
                                if (lastHolder != null)
                                    lastHolder.ivSelect.setVisibility(View.GONE);
                            }
                            mSelectPos = position;
                            holder.ivSelect.setVisibility(View.VISIBLE);

                            File file = new File(info.getPath());
                            if (file.exists()) {
                                long fileLen = file.length();
                                Log.d(TAG, "fileLen=" + (float) fileLen / (1024 * 1024) + "M");
                                // MAX_RECORD_SIZE is 30 × 1024 × 1024 = 31,457,280 bytes; a file
                                // one byte larger gets the dialog, and one of exactly that size
                                // passes.
                                if (fileLen > MAX_RECORD_SIZE) {
                                    showDialog();
                                } else if(isSupportedVideo(file.getName())){
                                    Intent data = new Intent();
                                    data.setData(Uri.fromFile(file));
                                    setResult(Activity.RESULT_OK, data);
                                    finish();
                                } else {
                                   // The toast names the text after the last dot; a name with no
                                   // dot gets the other toast, without a suffix.
                                   int index = file.getName().lastIndexOf(".");
                                    if (index >= 0) {
                                        String suffix = file.getName().substring(index + 1);
                                        showToast("目前不支持" + suffix + "视频格式");
                                    } else {
                                        showToast("目前不支持该视频格式");
                                    }
                                }
                            } else {
                                showToast("该视频文件不存在");
                            }
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        /**
         * Takes the text after the last dot and accepts it if it contains any entry of
         * mSupportVideo. The test is case-sensitive: "clip.mp4" passes, while an empty name or one
         * without a dot fails.
         */
        private boolean isSupportedVideo(String name) {
            boolean isSupported = false;
            if (!TextUtils.isEmpty(name)) {
                int index = name.lastIndexOf(".");
                if (index >= 0) {
                    String suffix = name.substring(index + 1);
                    for (String type : mSupportVideo) {
                        if (suffix.contains(type)) {
                            isSupported = true;
                            break;
                        }
                    }
                }
            }
            return isSupported;
        }

        public class VideoImportViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.iv_thumbnail)
            ImageView ivThumbnail;
            @Bind(R.id.iv_select)
            ImageView ivSelect;
            @Bind(R.id.rl_video_content)
            RelativeLayout rlVideoContent;
            @Bind(R.id.tv_video_name)
            TextView tvVideoName;
            @Bind(R.id.tv_time)
            TextView tvTime;
            @Bind(R.id.tv_video_size)
            TextView videoSize;
            /**
             * The content layout and name view are forced visible whatever the item layout sets.
             */
            public VideoImportViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
                rlVideoContent.setVisibility(View.VISIBLE);
                tvVideoName.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Every item gets the same left and bottom offset and no top or right one.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,  RecyclerView parent,  RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
        }
    }

    /**
     * Instance fields read by the inner adapter; they are set when the activity is constructed,
     * before onCreate creates the adapter.
     */
    private String[] mSupportVideo = {"avi", "wmv", "mp4", "mov", "3gp"};
    private final long MAX_RECORD_SIZE = 30 * 1024 * 1024;

    private void showDialog(){
        DialogUtils.showDialog(this,"您选的视频过大","目前最大支持30M大小视频","确定",null);
    }
}
