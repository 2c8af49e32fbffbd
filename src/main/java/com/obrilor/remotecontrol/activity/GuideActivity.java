/*
 * Runs a swipeable intro of three full-page images with a row of dot indicators beneath it.
 * `onCreate` binds the views, then `initView` inflates one page and one dot per image so that page
 * i and dot i share an index. Each page change calls `setIndicator`, which lights the matching dot
 * and shows the start button only on the last page. The button opens `MainActivity`, passing on
 * any incoming data URI, then fades out and finishes. The back key is swallowed so the intro
 * cannot be left that way.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.adapter.ViewPagerAdapter;
import com.obrilor.remotecontrol.base.BaseActivity;

import java.util.ArrayList;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {

    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.circle_group)
    LinearLayout mCirclegroup;
    @Bind(R.id.startguide_btn)
    Button mBtnStart;

    /**
     * Dot views indexed like the pages; this stays null if there are no images, which
     * `setIndicator` checks for.
     */
    private ImageView[] mIndicators;
    private int[] mImageIds = new int[]{
            R.drawable.startguide_1,
            R.drawable.startguide_2,
            R.drawable.startguide_3
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        int imgCount = mImageIds.length;
        // With an empty image array no adapter or listener is set, and the start button keeps its
        // layout-defined visibility.
        if (imgCount > 0) {
            mIndicators = new ImageView[imgCount];
            LayoutInflater inflater = LayoutInflater.from(this);
            ArrayList<View> pageViews = new ArrayList<View>();

            for (int i = 0; i < imgCount; i++) {
                //init guide page
                View pageView = inflater.inflate(R.layout.view_start_guide, null);
                ImageView guideImg = (ImageView) pageView.findViewById(R.id.startguide_img);
                guideImg.setImageResource(mImageIds[i]);
                pageViews.add(pageView);

                //init page indicator
                View indicator = LayoutInflater.from(this).inflate(R.layout.view_startguide_indicator, null);
                mIndicators[i] = (ImageView) indicator.findViewById(R.id.image_indicator);
                mCirclegroup.addView(indicator);
            }

            ViewPagerAdapter gPagerAdapter = new ViewPagerAdapter(pageViews);
            mViewpager.setAdapter(gPagerAdapter);
            mViewpager.setOnPageChangeListener(new ViewPagerOnChangeListener());
            // Selecting page 0 at start does not fire `onPageSelected`, so the first dot and the
            // button state are set here explicitly.
            setIndicator(0);
        }

    }

    private void setIndicator(int selectedPosition) {
        if (mIndicators != null) {
            // Every dot is reset to the normal drawable first, so only the selected one ends up
            // highlighted.
            for (ImageView indicator : mIndicators) {
                indicator.setBackgroundResource(R.drawable.startguide_circle_normal);
            }
            if (mIndicators.length > selectedPosition) {
                mIndicators[selectedPosition].setBackgroundResource(R.drawable.startguide_circle_highlight);
            }
            // With three images, position 2 shows the button, and positions 0 and 1 hide it with
            // GONE so it takes no space.
            if ((mIndicators.length - 1) == selectedPosition) {
                mBtnStart.setVisibility(View.VISIBLE);
            } else {
                mBtnStart.setVisibility(View.GONE);
            }
        }
    }

    class ViewPagerOnChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setIndicator(position);
        }

    }

    @OnClick(R.id.startguide_btn)
    void onGuideBtnClick() {
        Intent intent = new Intent();
        intent.setClass(GuideActivity.this, MainActivity.class);

        // Forwards the launch data URI so `MainActivity` can act on a link that opened the app.
        if(getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);

        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        finish();
    }

    //禁止启动页返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returns true for back, which consumes the key; other keys fall through to the default
        // handling.
        return (keyCode == KeyEvent.KEYCODE_BACK) || super.onKeyDown(keyCode, keyEvent);
    }
}
