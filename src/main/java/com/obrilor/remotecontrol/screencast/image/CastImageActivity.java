/*
 * Shows a set of images full screen in a swipeable pager and casts the image on the current page
 * to the selected DLNA renderer. The image list is read once from RendererManager in onCreate and
 * shared by the pager adapter and the page listener. When the page changes, that item's URI is
 * sent through a RendererCommand built for the selected renderer, and each outcome is recorded
 * with StatisticsManager. A device listener, registered in onCreate and removed in onDestroy,
 * keeps the selected renderer in step with devices appearing and leaving.
 */
package com.obrilor.remotecontrol.screencast.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fun.control.dlna.command.RendererCommand;
import com.fun.control.dlna.model.DeviceListener;
import com.fun.control.dlna.model.DidlObject;
import com.fun.control.dlna.model.RendererDevice;
import com.fun.control.dlna.model.RendererState;
import com.fun.control.dlna.model.upnp.base.DlnaDevice;
import com.fun.control.dlna.model.upnp.base.MediaItemUri;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.dlna.RendererManager;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.view.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

import org.fourthline.cling.model.meta.Device;

import photo.zoom.widget.view.ZoomImageView;

public class CastImageActivity extends BaseActivity {

    /**
     * Intent extra holding the page to open first; when it is missing, page 0 is used.
     */
    public static final String EXTRA_CAST_IMAGE_INDEX = "CAST_IMAGE_INDEX";
    @Bind(R.id.viewPager)
    HackyViewPager mViewPager;

    private final String TAG = CastImageActivity.class.getSimpleName();

    /**
     * Index of the page last handled; it is -1 until onCreate reads the intent, and after that it
     * tracks the page shown.
     */
    private int currentIndex = -1;

    /**
     * Shared by all pages. Images are downsampled by powers of two and decoded as ARGB_4444, which
     * uses half the bytes per pixel of ARGB_8888. They are kept in neither the memory nor the disk
     * cache, so a page decodes its file again whenever it is recreated. Exif orientation is
     * applied, and the placeholder shows while loading.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_4444)
            .cacheOnDisk(false)
            .cacheInMemory(false)
            .showImageOnLoading(R.drawable.no_content)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * The list RendererManager returned; the adapter's count and every page read it directly.
     */
    private ArrayList<DidlObject> imageItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_image);
        currentIndex = getIntent().getIntExtra(EXTRA_CAST_IMAGE_INDEX, 0);
        Log.d(TAG, "image index:" + currentIndex);
        // Must be set before setupViews, because the adapter reads it as soon as it is attached to
        // the pager.
        imageItems = RendererManager.getInstance().getCastItems();
        setupViews();
        RendererManager.getInstance().addDeviceListener(deviceListener);
    }

    private void setupViews() {
        ButterKnife.bind(this);
        initHeadBar(0, R.string.cast_image, 4);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        mViewPager.setAdapter(new PhotoPagerAdapter());
        mViewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Casts only when the page differs from currentIndex. Since that already holds the
                // intent's index, landing on the starting page sends nothing.
                if (position != currentIndex) {
                    currentIndex = position;
                    loadImageAt(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Positions the pager on the intent's index, which currentIndex already equals.
        mViewPager.setCurrentItem(currentIndex);
    }

    private void loadImageAt(int imageIndex) {
        if (imageIndex < 0 || imageIndex > imageItems.size()) {
            Log.e(TAG, "image index error: " + imageIndex);
            return;
        }
        // Each item's URI must be a MediaItemUri; an item with no URI is skipped.
        MediaItemUri uri = (MediaItemUri) imageItems.get(imageIndex).getUri();
        if (uri != null) {
            castToRenderer(uri);
        }
    }


    /**
     * Sends entry to the selected renderer. Nothing happens when no renderer is selected or no
     * command can be created, and success or failure is only recorded in statistics.
     */
    private void castToRenderer(MediaItemUri entry) {
        DlnaDevice renderer = RendererManager.getInstance().getSelectedRenderer();
        if (renderer == null) {
            return;
        }
        RendererState rendererState = RendererManager.getInstance().getRendererState();
        // The selected renderer must be a RendererDevice; the command is built for its underlying
        // device.
        Device mediaServer = ((RendererDevice) renderer).getDevice();
        RendererCommand command = RendererCommand.create(getApplicationContext(), RendererManager.getInstance().appContext,
                rendererState, mediaServer);
        if (command != null) {
            command.setCallback(new RendererCommand.RendererCallback() {
                @Override
                public void onSuccess() {
                    StatisticsManager.getInstance().record(1, 2, 1, "");
                }

                @Override
                public void onError(int errorCode) {
                    // On a server disconnect the selection is cleared, so later page changes
                    // return early at the renderer check until a renderer is selected again.
                    if (errorCode == RendererCommand.RendererError.SERVER_DISCONNECT.ordinal()) {
                        RendererManager.getInstance().setSelectedRenderer(null);
                    }
                    StatisticsManager.getInstance().record(1, 2, 2, "投屏失败");
                }

            });
            command.launchItem(entry);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RendererManager.getInstance().removeDeviceListener(deviceListener);
    }

    /**
     * Each page is a new ZoomImageView added to the container and used as its own key.
     * isViewFromObject compares by identity, and destroyItem removes that same view.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        @Override
        public int getCount() {
            return imageItems.size();
        }

        public View createPageView(ViewGroup container, int position) {
            String filePath = "";
            // A null entry leaves the path empty instead of failing.
            DidlObject didl = imageItems.get(position);
            if (didl != null) {
                filePath = didl.getFilePath();
            }
            ZoomImageView photoView = new ZoomImageView(container.getContext());
            // Items are local files, so the path is wrapped with the file scheme the image loader
            // expects.
            ImageLoaderUtils.displayImage(ImageDownloader.Scheme.FILE.wrap(filePath), photoView, displayOptions, null);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Keeps the selected renderer pointing at a device object that is still present.
     */
    private DeviceListener deviceListener = new DeviceListener() {

        @Override
        public void onDeviceAdded(DlnaDevice device) {
            Log.v(TAG, "New device detected : " + device.getDeviceName());
            DlnaDevice selectedRender = RendererManager.getInstance().getSelectedRenderer();
            if (selectedRender != null) {
                // A device announced again that matches the selection replaces it, so later casts
                // use the new instance.
                if (selectedRender.isSameDevice(device)) {
                    RendererManager.getInstance().setSelectedRenderer(device);
                }
            }
        }

        @Override
        public void onDeviceRemoved(DlnaDevice device) {
            DlnaDevice selectedRender = RendererManager.getInstance().getSelectedRenderer();
            if (selectedRender != null) {
                // Removing the selected device clears the selection, so castToRenderer returns
                // early instead of sending to a device that is gone.
                if (selectedRender.isSameDevice(device)) {
                    RendererManager.getInstance().setSelectedRenderer(null);
                }
            }
        }
    };

}
