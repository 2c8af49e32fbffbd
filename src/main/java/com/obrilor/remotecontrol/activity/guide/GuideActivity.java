package com.obrilor.remotecontrol.activity.guide;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.activity.guide.view.GuideBaseAnimLayout;
import com.obrilor.remotecontrol.activity.guide.view.GuideFourAnimLayout;
import com.obrilor.remotecontrol.activity.guide.view.GuideOneAnimLayout;
import com.obrilor.remotecontrol.activity.guide.view.GuideThreeAnimLayout;
import com.obrilor.remotecontrol.activity.guide.view.GuideTwoAnimLayout;
import com.obrilor.remotecontrol.base.BaseActivity;

/**
 * First-run guide (after install or update): four animated pages in a pager with a dot each; a
 * page animates when it is selected. The last page's button opens MainActivity with the data Uri
 * that started the guide. Back is blocked.
 */
public class GuideActivity extends BaseActivity {

    private ViewPager mViewPager;
    private GuideBaseAnimLayout[] mPages;
    private ImageView[] mIndicators;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_guide;
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        LinearLayout circleGroup = (LinearLayout) findViewById(R.id.circle_group);
        GuideFourAnimLayout lastPage = new GuideFourAnimLayout(this);
        lastPage.setOnListener(this::goToMain);
        mPages = new GuideBaseAnimLayout[]{
                new GuideOneAnimLayout(this),
                new GuideTwoAnimLayout(this),
                new GuideThreeAnimLayout(this),
                lastPage
        };
        mIndicators = new ImageView[mPages.length];
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mPages.length; i++) {
            View indicator = inflater.inflate(R.layout.view_startguide_indicator, circleGroup, false);
            mIndicators[i] = (ImageView) indicator.findViewById(R.id.image_indicator);
            circleGroup.addView(indicator);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(mPages[position]);
                return mPages[position];
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        // The listener reports only later changes, so page 0 is started here, once it is laid out
        // (the animations read the views' sizes).
        mViewPager.post(() -> selectPage(mViewPager.getCurrentItem()));
    }

    private void selectPage(int position) {
        for (int i = 0; i < mPages.length; i++) {
            mIndicators[i].setBackgroundResource(i == position
                    ? R.drawable.startguide_circle_highlight : R.drawable.startguide_circle_normal);
            if (i == position) {
                mPages[i].startAnim();
            } else {
                mPages[i].stopAnim();
            }
        }
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (GuideBaseAnimLayout page : mPages) {
            page.stopAnim();
        }
    }

    //禁止引导页返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
