/*
 * Shows one program passed as a serialized ProgramParams: its image, its name, a collection toggle
 * on the header's right button, and buttons to play on the TV or to play on a chosen bound TV. The
 * toggle's colour follows PlayManager's collected state and is refreshed after the data loads, on
 * resume, after a successful toggle and on each CollectionChangeEvent. A toggle also sends a
 * statistics report when the user is logged in.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.login.LoginActivity;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.event.CollectionChangeEvent;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.program.PlayManager;
import com.obrilor.remotecontrol.program.ProgramParams;
import com.obrilor.remotecontrol.tv.detail.TvDetailActivity;
import com.obrilor.remotecontrol.view.TVSelectDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgramVideoDetailActivity extends BaseEventActivity {

    /**
     * Null when the Intent lacks the extra; the header, image and name are then left unset and
     * play clicks return early.
     */
    private ProgramParams mData;
    /**
     * Intent extra key for the serialized ProgramParams.
     */
    public static final String DATA = "video_data";

    @Bind(R.id.tvprogram_videodetail_header_img)
    ImageView mImageView;
    @Bind(R.id.tvprogram_videodetail_header_name)
    TextView mNameTextView;
    @Bind(R.id.tvprogram_videodetail_layout)
    RelativeLayout mVideodetailLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // Binding has to come before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        setTranslucentStatus();
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mData = (ProgramParams) intent.getSerializableExtra(DATA);
            if (mData != null) {
                initHeadBar(0, "", 0);
                setRightBtnText(R.string.ic_collection);
                setHeadBarColor(R.color.header_background);
                setTranslucentStatus();

                mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                DisplayImageOptions mOptions = ImageLoaderUtils.getDisplayOptions(0);
                ImageLoaderUtils.displayImage(mData.getImageUrl(), mImageView, mOptions);

                mNameTextView.setText(mData.getName());
                updateCollectionBtnState();
            }
        }
        // The floating control view is added even when no data arrived.
        createControlFloatView(mVideodetailLayout);
    }

    /**
     * Orange when the media id is collected, light gray otherwise; does nothing while data or the
     * right button are missing.
     */
    public void updateCollectionBtnState() {
        if (mData == null || getRightBtn() == null) {
            return;
        }
        if (PlayManager.getInstance().isCollected(mData.getMediaId())) {
            getRightBtn().setTextColor(getResources().getColor(R.color.orange));
        } else {
            getRightBtn().setTextColor(getResources().getColor(R.color.light_gray_font_color));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCollectionBtnState();
    }

    @Override
    protected void onRightButtonClick(View v) {
        if (getRightBtn() == null) {
            return;
        }
        // onStart disables the button so no second toggle can begin while one is pending; onResult
        // enables it again but recolours it only on success, so a failed toggle keeps the old
        // colour.
        PlayManager.getInstance().toggleCollection(this, mData.getMediaType(), mData.getMediaId(), mData.getName(),
                mData.getImageUrl(), new PlayManager.CollectionCallback() {
            @Override
            public void onStart() {
                getRightBtn().setEnabled(false);
            }

            @Override
            public void onResult(boolean isSuc) {
                getRightBtn().setEnabled(true);
                if (isSuc) {
                    if (PlayManager.getInstance().isCollected(mData.getMediaId())) {
                        getRightBtn().setTextColor(getResources().getColor(R.color.orange));
                    } else {
                        getRightBtn().setTextColor(getResources().getColor(R.color.light_gray_font_color));
                    }
                }
            }
        });

        // collectionState is read right after toggleCollection is called and selects the first
        // report value, 4 when collected and 3 otherwise. isFree is 2 only when the VIP type
        // equals "vipfree" ignoring case, so "VIPFREE" gives 2 and null or any other type gives 1.
        if (NetworkUtils.isLogin(false)) {
            boolean collectionState = PlayManager.getInstance().isCollected(mData.getMediaId());
            String pay_type = mData.getVipType();
            int isFree = 1;
            if (!TextUtils.isEmpty(pay_type) && "vipfree".equalsIgnoreCase(pay_type)) {
                isFree = 2;
            }
            StatisticsManager.getInstance().report(collectionState ? 4 : 3, 2, 1, isFree, 1, mData.getProgramId(), mData.getMediaId());
        }
    }

    /**
     * Runs on the main thread, so the button can be recoloured directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionChangeEvent(CollectionChangeEvent event) {
        updateCollectionBtnState();
    }

    @OnClick({R.id.tvprogram_videodetail_header_playbtn, R.id.tvprogram_videodetail_header_remoteplaybtn})
    public void onViewClicked(View view) {
        // A too-fast repeat click or missing data drops the tap for both buttons.
        if (DialogUtils.isFastClick() || mData == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvprogram_videodetail_header_playbtn: {
                // Playing on the TV goes straight to PlayManager, with no login or bind check at
                // this point.
                PlayManager.getInstance().playOnTv(this, 2, mData.getProgramId(), 2,
                        mData.getMediaId(), "null", mData.getName(), "", "null", mData.getVipType(), "即将在电视上播放");
            }
            break;
            case R.id.tvprogram_videodetail_header_remoteplaybtn: {
                // Remote play needs a logged-in user, otherwise LoginActivity opens, and a bound
                // TV, otherwise TvDetailActivity opens.
                if (!NetworkUtils.isLogin(true)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (NetworkUtils.isBindTv(true)) {
                    DialogUtils.showTvSelectDialog(this, new TVSelectDialog.OnTvSelectListener() {
                        @Override
                        public void onSelect(TvInfoEntity entity) {
                            if (entity == null) {
                                return;
                            }
                            // The chosen TV must report "vod" support through AccountManager;
                            // otherwise only a toast is shown and nothing plays.
                            boolean isSupportVod = AccountManager.getInstance().isTvSupport(entity.getTvId(), entity.getMac(), "vod");
                            if (!isSupportVod) {
                                FunApplication.getInstance().showToast(R.string.unsupport_vod);
                            } else {
                                String drm = "-1";
                                PlayManager.getInstance().remotePlay(ProgramVideoDetailActivity.this, 2,
                                        mData.getProgramId(), mData.getMediaId(), mData.getName(), "", drm, mData.getPlayUrl(),
                                        mData.getImageUrl(), mData.getMediaType(), -1, mData.getEpisodeInfo(), entity);
                            }
                        }
                    });
                } else {
                    startActivity(new Intent(this, TvDetailActivity.class));
                }
            }
            break;
            default:
                break;
        }
    }

}
