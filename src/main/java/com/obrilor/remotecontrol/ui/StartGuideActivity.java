/*
 * Shows a full-screen, three-page swipeable guide with a row of three dots that follows the
 * current page. The last page has a button that opens MainActivity and closes this screen.
 * onCreate sets the window flags and the layout, then initView builds the pages, registers the
 * page listener, finds the dots and wires the button. The Back key is consumed, so the last page's
 * button is the way out.
 */
package com.obrilor.remotecontrol.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.ui.view.ViewPagerAdapter;
import com.obrilor.remotecontrol.utils.UIUtil;

import java.util.ArrayList;

public class StartGuideActivity extends BaseActivity {
    ViewPager mViewPager;
    ViewPagerAdapter mViewPagerAdapter;
    /**
     * Filled with pages 1, 2 and 3 in that order before being handed to the adapter.
     */
    ArrayList mViews;         // 引导页面数组
    ImageView mImageView0;    // 原点视图1
    ImageView mImageView1;    // 原点视图2
    ImageView mImageView2;    // 原点视图3

    /**
     * 初始化Views
     * */
    private void initView() {
        mViews = new ArrayList();
        LayoutInflater mLi = LayoutInflater.from(this);
        // All pages inflate the same layout with a null parent; only the background drawable
        // differs between them.
        View mView1 = mLi.inflate(R.layout.startguide_pageview, null);
        mView1.setBackgroundResource(R.drawable.startguide_1);
        View mView2 = mLi.inflate(R.layout.startguide_pageview, null);
        mView2.setBackgroundResource(R.drawable.startguide_2);
        View mView3 = mLi.inflate(R.layout.startguide_pageview, null);
        mView3.setBackgroundResource(R.drawable.startguide_3);
        mViews.add(mView1);
        mViews.add(mView2);
        mViews.add(mView3);
        mViewPager = (ViewPager)findViewById(R.id.startguide_viewpager);
        mViewPagerAdapter = new ViewPagerAdapter(mViews);
        mViewPager.setAdapter(mViewPagerAdapter);

        // 向导页面的手势滑动监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // 原点的切换
                switch (position) {
                    case 0:
                        mImageView0.setImageDrawable(getResources().getDrawable(R.drawable.startguide_circle_highlight));  // 设置当前高亮点
                        mImageView1.setImageDrawable(getResources().getDrawable(R.drawable.startguide_circle_normal));     // 设置普色点
                        mImageView2.setImageDrawable(getResources().getDrawable(R.drawable.startguide_circle_normal));
                        break;
                    case 1:
                        mImageView1.setImageDrawable(getResources().getDrawable(R.drawable.startguide_circle_highlight));
                        mImageView0.setImageDrawable(getResources().getDrawable(R.drawable.startguide_circle_normal));
                        mImageView2.setImageDrawable(getResources().getDrawable(R.drawable.startguide_circle_normal));
                        break;
                    case 2:
                        mImageView2.setImageDrawable(getResources().getDrawable(R.drawable.startguide_circle_highlight));
                        mImageView1.setImageDrawable(getResources().getDrawable(R.drawable.startguide_circle_normal));
                        mImageView0.setImageDrawable(getResources().getDrawable(R.drawable.startguide_circle_normal));
                        break;
                    default:
                        break;
                }
            }
        });

        // 原点视图的初始化
        mImageView0 = (ImageView)findViewById(R.id.startguide_page0);
        mImageView1 = (ImageView)findViewById(R.id.startguide_page1);
        mImageView2 = (ImageView)findViewById(R.id.startguide_page2);

        // 进入主页按钮的显示
        Button mBtn = (Button)mView3.findViewById(R.id.startguide_btn);
        mBtn.setVisibility(View.VISIBLE);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch is skipped whenever UIUtil.isFastClick() returns true.
                if (!UIUtil.isFastClick()) {
                    Intent intent = new Intent(StartGuideActivity.this, MainActivity.class);
                    startActivity(intent);
                    // 淡入淡出动画
                    StartGuideActivity.this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);                                               // 无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);   // 全屏
        setContentView(R.layout.activity_startguide);
        initView();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so it cannot close the guide; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 不做处理
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
