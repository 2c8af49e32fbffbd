/*
 * Shows the detail screen for one video program that the launching intent passes as a serializable
 * ProgramItem. initView reads it, loads its still image and name into the header, and sets up a
 * head bar whose right button toggles the favorite. That button's color follows FavoriteManager's
 * favorite state, and it is refreshed after setup, on resume and on each CollectionChangeEvent.
 * The play button asks FavoriteManager to play the video on the TV. The remote-play button first
 * requires a login and a bound TV, then lets the user pick a TV and adds the video to it.
 */
package com.obrilor.remotecontrol.program.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.CollectionChangeEvent;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.program.FavoriteManager;
import com.obrilor.remotecontrol.program.ProgramItem;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.user.tv.TvDetailActivity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgramVideoDetailActivity extends BaseEventActivity {
    @BindView(R.id.tvprogram_videodetail_layout) RelativeLayout mVideodetailLayout;
    @BindView(R.id.tvprogram_videodetail_header_img) ImageView mImageView;
    @BindView(R.id.tvprogram_videodetail_header_name) TextView mNameTextView;

    /**
     * This is the intent extra key under which the caller puts the ProgramItem. Without the extra
     * the header stays empty and the play buttons do nothing.
     */
    public static final String VIDEO_DATA_EXTRA = "video_data";
    /**
     * This stays null when the intent carries no extra; onViewClicked and refreshCollectionColor
     * check for that.
     */
    private ProgramItem videoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            videoData = (ProgramItem) intent.getSerializableExtra(VIDEO_DATA_EXTRA);
            // The header is set up only when data arrived, but the floating control view below is
            // created in either case.
            if (videoData != null) {
                initHeadBar(View.VISIBLE, "", View.VISIBLE);
                setRightBtnText(R.string.ic_collection);
                setHeadBarColor(R.color.header_background);
                setTranslucentStatus();

                //加载图标
                mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                RequestOptions options = ImageUtils.createPlaceholderOptionsDiskCache(0);
                ImageUtils.loadImageWithOptions(this, videoData.getStill(), mImageView, options);

                mNameTextView.setText(videoData.getName());
                // Paints the collection button to match the current favorite state as soon as the
                // head bar exists.
                refreshCollectionColor();
            }
        }

        createControlFloatView(mVideodetailLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checks the state again on return, because the favorite state may have changed while
        // another screen was showing.
        refreshCollectionColor();
    }

    /**
     * This is delivered on the main thread, so the button color can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionChangeEvent(final CollectionChangeEvent status) {
        refreshCollectionColor();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_program_video_detail;
    }

    @OnClick({R.id.tvprogram_videodetail_header_playbtn, R.id.tvprogram_videodetail_header_remoteplaybtn})
    public void onViewClicked(View view) {
        // Drops taps that UiUtils.isFastClick judges too close to the previous one.
        if(UiUtils.isFastClick()) {
            return;
        }
        // Without program data there is nothing to play.
        if(videoData == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvprogram_videodetail_header_playbtn: {
                //播放
                FavoriteManager.getInstance().playOnTv(this, 2, videoData.getTopicId(),
                    2,
                    videoData.getMediaId(),
                    "null",
                    videoData.getName(),
                    "",
                    "null",
                    videoData.getVipType(),
                    getString(R.string.tvprogram_going_to_play));
                break;
            }
            case R.id.tvprogram_videodetail_header_remoteplaybtn: {
                //调度播放
                if(!CommonUtils.isLoggedIn(true)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                if(!CommonUtils.isTvBound(true)) {
                    startActivity(new Intent(this, TvDetailActivity.class));
                    break;
                }

                // Keeps the activity so the lambda can pass it to playVod as the context once the
                // user has picked a TV.
                final Context context = this;
                UiUtils.showTvSelectDialog(this, (tvInfo) -> playVod(context, tvInfo));
                break;
            }
            default: break;
        }
    }

    @Override
    protected void onRightButtonClick(View view) {
        // With no right button there is nothing to update, so the favorite is not toggled.
        if(getRightBtn() == null) {
            return;
        }

        //根据播放信息更新提交收藏
        FavoriteManager.getInstance().toggleFavorite(this,
                videoData.getActionTemplate(), videoData.getMediaId(), videoData.getName(), videoData.getStill(),
                new FavoriteManager.FavoriteCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        getRightBtn().setEnabled(true);
                        if(isSuccess) {
                            if(FavoriteManager.getInstance().isFavorite(videoData.getMediaId())) {
                                //设置收藏状态
                                getRightBtn().setTextColor(getResources().getColor(R.color.orange));
                            } else {
                                //设置未收藏状态
                                getRightBtn().setTextColor(getResources().getColor(R.color.light_gray_font_color));
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        getRightBtn().setEnabled(false);
                    }
                });

        // The report is sent only for logged-in users. It reads the favorite state at this point
        // and maps it to operateType: 4 when the video is a favorite, 3 when it is not.
        if(CommonUtils.isLoggedIn(false)) {
            // 当前的收藏状态
            boolean isFavorite = FavoriteManager.getInstance().isFavorite(videoData.getMediaId());

            // 即将更改后的收藏状态
            int operateType = isFavorite
                ? 4
                : 3;

            String vipTypeString = videoData.getVipType();
            int vipType;
            // vipType is 2 only when the string equals "vipfree", ignoring case. Null, an empty
            // string or any other value gives 1; for example "VIPFREE" gives 2 and "vip" gives 1.
            if(!TextUtils.isEmpty(vipTypeString) && ("vipfree".equalsIgnoreCase(vipTypeString))) {
                vipType = 2;
            } else {
                vipType = 1;
            }
            ReportManager.getInstance().reportTvCollect(operateType, 2,
                    1, vipType, 1, videoData.getTopicId(), videoData.getMediaId());
        }
    }

    /**
     * 刷新收藏颜色状态
     */
    public void refreshCollectionColor() {
        // These early returns make calls from onResume or from events before setup do nothing.
        if(videoData == null) {
            return;
        }
        if(getRightBtn() == null) {
            return;
        }
        if(FavoriteManager.getInstance().isFavorite(videoData.getMediaId())) {
            //设置收藏状态
            getRightBtn().setTextColor(getResources().getColor(R.color.orange));
        } else {
            //设置未收藏状态
            getRightBtn().setTextColor(getResources().getColor(R.color.light_gray_font_color));
        }
    }

    /**
     * 播放vod片源
     * @param context context
     * @param tvInfo 电视信息
     */
    private void playVod(final Context context, TvInfoEntity tvInfo) {
        // A null TV from the selection dialog ends the call.
        if(tvInfo == null) {
            return;
        }

        // The chosen TV must pass AccountManager's binding check for "vod". Otherwise a toast is
        // shown and nothing is sent.
        if(!(AccountManager.getInstance().checkTvBinding(tvInfo.getTvId(), tvInfo.getMac(), "vod"))) {
            FunApplication.getInstance().postToastResource(R.string.unsupport_vod);
            return;
        }

        FavoriteManager.getInstance().addVodToTv(context,
            2,
            videoData.getTopicId(),
            videoData.getMediaId(),
            videoData.getName(),
            "",
            "-1",
            videoData.getPoster(),
            videoData.getStill(),
            videoData.getActionTemplate(),
            -1,
            videoData.getMediaType(),
            tvInfo);
    }
}
