/*
 * Shows the recently cast images in a swipeable pager and casts the image of each newly selected
 * page to the current DLNA renderer. initView reads the start index from the intent and the item
 * list from DlnaManager, attaches ImagePagerAdapter, and calls castImageAt whenever onPageSelected
 * reports a page other than currentIndex. Each cast builds a fresh CastService for the renderer's
 * device and reports success or failure. A device listener, registered at the end of initView and
 * removed in onDestroy, keeps the shared renderer in step with devices that disappear or reappear.
 */
package com.obrilor.remotecontrol.tools.screencast.image;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.dlna.core.common.upnp.DeviceInfo;
import app.dlna.core.common.upnp.DlnaDeviceListener;
import app.dlna.core.common.upnp.MediaFactory;
import app.dlna.core.common.upnp.MediaItem;
import cast.dlna.sdk.core.control.CastService;
import app.dlna.model.UpnpDevice;
import app.dlna.model.UriDidlItem;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.DlnaManager;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.widget.HackyViewPager;
import com.obrilor.remotecontrol.widget.photoview.PhotoView;

import java.util.ArrayList;

import org.jupnp.model.meta.Device;

public class CastImageActivity extends BaseActivity {
    public static final String EXTRA_CAST_IMAGE_INDEX = "CAST_IMAGE_INDEX";
    /**
     * Pages skip both the memory and the disk cache, so each image is loaded fresh; the no_content
     * drawable shows until it arrives.
     */
    private static RequestOptions options = new RequestOptions().skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.no_content);
    private final String tag = CastImageActivity.class.getSimpleName();
    @BindView(R.id.viewPager)
    HackyViewPager mViewPager;
    private ArrayList<MediaItem> images;
    /**
     * Index of the page last handled; initView replaces -1 with the intent extra (0 if absent)
     * before the pager is set up.
     */
    private int currentIndex = -1;
    /**
     * Reacts only to the device that DlnaManager holds as renderer: removal clears it, so
     * castImage stops casting, and a re-announced copy replaces the stored object.
     */
    private DlnaDeviceListener deviceListener = new DlnaDeviceListener() {
        @Override
        public void onDeviceRemoved(UpnpDevice device) {
            UpnpDevice mRenderer = DlnaManager.getInstance().getRenderer();
            if (mRenderer != null && mRenderer.isSameDevice(device)) {
                DlnaManager.getInstance().setRenderer(null);
            }
        }

        @Override
        public void onDeviceAdded(UpnpDevice device) {
            UpnpDevice mRenderer = DlnaManager.getInstance().getRenderer();
            if (mRenderer != null && mRenderer.isSameDevice(device)) {
                DlnaManager.getInstance().setRenderer(device);
            }
        }


    };

    /**
     * index小于0或大于总数时不操作
     *
     * @param index 图片位置
     */
    private void castImageAt(final int index) {
        // Guards against an out-of-range index, e.g. 5 when images holds 5 items and the valid
        // range is 0 to 4.
        if (index < 0 || index >= images.size()) {
            return;
        }

        // Assumes each recent item's DIDL object is a UriDidlItem; a null object means nothing is
        // cast.
        UriDidlItem item = (UriDidlItem) images.get(index).getDidlObject();
        if (item != null) {
            castImage(item);
        }
    }

    private void castImage(final UriDidlItem image) {
        UpnpDevice renderer = DlnaManager.getInstance().getRenderer();
        // Without a selected renderer, swiping only changes the page.
        if (renderer == null) {
            return;
        }
        Context context = getApplicationContext();
        MediaFactory factory = DlnaManager.getInstance().createFactory();
        // The renderer must be a DeviceInfo, because the Cling Device is taken from it for
        // the controller.
        DeviceInfo deviceInfo = (DeviceInfo) renderer;
        Device device = deviceInfo.getDevice();
        // A new controller is created for every cast; a null result skips the cast without any
        // report.
        CastService controller = CastService.create(context, DlnaManager.getInstance().upnpService, factory, device);
        if (controller != null) {
            controller.setListener(new CastService.Callback() {
                @Override
                public void onError(int errorCode) {
                    // Only a server-disconnect error drops the renderer, while every error is
                    // reported as a failed image cast.
                    if (errorCode == CastService.CastError.SERVER_DISCONNECT.ordinal()) {
                        DlnaManager.getInstance().setRenderer(null);
                    }
                    ReportManager.getInstance().reportCastScreen(1, 2, 2, CastImageActivity.this.getString(R.string.cast_screen_failed));
                }

                @Override
                public void onSuccess() {
                    ReportManager.getInstance().reportCastScreen(1, 2, 1, "");
                }
            });

            controller.cast(image);
        }
    }


    @Override
    protected void initView() {

        // Because currentIndex already equals the start page when setCurrentItem runs,
        // onPageSelected returns early for it, so opening the screen casts nothing; only swiping
        // to another page does.
        currentIndex = getIntent().getIntExtra(EXTRA_CAST_IMAGE_INDEX, 0);
        images = DlnaManager.getInstance().getRecentItems();
        initHeadBar(View.VISIBLE, R.string.cast_image, View.INVISIBLE);
        //The title bar background color
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Skips repeated callbacks for the page already handled.
                if (position == currentIndex) {
                    return;
                }
                currentIndex = position;
                castImageAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(currentIndex);
        DlnaManager.getInstance().addListener(deviceListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DlnaManager.getInstance().removeListener(deviceListener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cast_image;
    }

    public class ImagePagerAdapter extends PagerAdapter {
        public ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            MediaItem item = images.get(position);
            // A null item falls back to an empty path for the loader.
            String url = "";
            if (item != null) {
                url = item.getPath();
            }
            PhotoView photoView = new PhotoView(container.getContext());

            // From Android Q on, the path is turned into a media-store Uri before loading; earlier
            // versions load the path directly.
            if (CommonUtils.isAndroidQOrLater()) {
                Uri uri = StorageUtils.getMediaUriByPath(url);
                ImageUtils.loadObjectImage(CastImageActivity.this, uri, photoView, options, null);
            } else {
                ImageUtils.loadObjectImage(CastImageActivity.this, url, photoView, options, null);
            }

            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }
}
