package com.obrilor.remotecontrol.screencast;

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
import com.fun.control.dlna.model.DeviceWrapper;
import com.fun.control.dlna.model.DlnaItem;
import com.fun.control.dlna.model.RendererDiscoveryListener;
import com.fun.control.dlna.model.RendererState;
import com.fun.control.dlna.model.upnp.common.DlnaDevice;
import com.fun.control.dlna.model.upnp.common.UriItem;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.dlna.PlaybackState;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.util.DisplayUtils;
import com.obrilor.remotecontrol.view.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

import org.fourthline.cling.model.meta.Device;

public class CastImageActivity extends BaseActivity {
    private final String TAG = CastImageActivity.class.getSimpleName();
    private ArrayList<DlnaItem> mediaItems;

    /**
     * Index of the page last shown or cast; it is -1 until onCreate reads it, and onPageSelected
     * compares against it so an already shown page is not cast again.
     */
    private int currentIndex = -1;


    @Bind(R.id.viewPager) HackyViewPager mViewPager;

    /**
     * Shared by every page: images are decoded to the exact view size in RGB_565 and cached
     * neither in memory nor on disk, so each page reloads from its file. A placeholder shows while
     * loading, and the view is reset first so a page never briefly shows an earlier image.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(false)
            .cacheInMemory(false)
            .showImageOnLoading(R.drawable.no_content)
            .considerExifParams(true).resetViewBeforeLoading(true)
            .build();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_image);
        // Defaults to page 0 when the extra is absent; CastScreenActivity puts here the index of
        // the image it has just cast.
        currentIndex = getIntent().getIntExtra("CAST_IMAGE_INDEX", 0);
        Log.d(TAG, "image index:" + currentIndex);
        // The adapter reads this same list for its count and pages, so it must be set before
        // initViews attaches the adapter.
        mediaItems = PlaybackState.getInstance().getMediaItems();

        initViews();

        // Registered only after the views exist, and removed again in onDestroy.
        PlaybackState.getInstance().addRendererListener(rendererListener);
    }


    private void initViews() {
        ButterKnife.bind(this);
        initHeadBar(0, R.string.cast_image, 4);
        setHeadBarColor(R.color.tab_background);
        setTranslucentStatus();
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A page equal to currentIndex, such as the starting page whose image
                // CastScreenActivity already cast, is not sent a second time.
                if (i == currentIndex) {
                    return;
                }
                currentIndex = i;
                showImageAt(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Moves to the starting page only after the adapter is set, since the pager can show only
        // the pages the adapter counts.
        mViewPager.setCurrentItem(currentIndex);
    }


    /**
     * Builds one page view for each item in mediaItems, each showing the item's local file. The
     * view object itself is the page key, which destroyItem removes and isViewFromObject compares
     * by identity.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        @Override public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        @Override public int getCount() {
            return mediaItems.size();
        }

        public View createPhotoView(final ViewGroup container, int position) {
            // A null item keeps this empty path, but its page is still added, so pages and
            // positions stay aligned with mediaItems.
            String filePath = "";
            DlnaItem didl = mediaItems.get(position);
            if (didl != null) {
                filePath = didl.getFilePath();
            }
            g.a.a.a.d_2 photoView = new g.a.a.a.d_2(container.getContext());

            // The local path is wrapped into a file-scheme URI for Universal Image Loader and
            // displayed with the shared options and no loading listener.
            DisplayUtils.displayImage(ImageDownloader.Scheme.FILE.wrap(filePath), photoView,
                    displayOptions, null);

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void showImageAt(int i) {
        if (i < 0 || i > mediaItems.size()) {
            Log.e(TAG, "image index error: " + i);
            return;
        }
        // The item's content is cast to UriItem; when the content is null, the cast is skipped
        // without an error.
        UriItem uriItem = (UriItem) mediaItems.get(i).getContent();
        if (null != uriItem) {
            castImage(uriItem);
        }
    }

    private void castImage(UriItem imageUri) {
        // Nothing is sent while no renderer is selected, for example after its device left the
        // network or a disconnect failure cleared it.
        DlnaDevice renderer = PlaybackState.getInstance().getSelectedRenderer();
        if (renderer != null) {
            RendererState state = PlaybackState.getInstance().getRendererState();
            Device device = ((DeviceWrapper) renderer).getDevice();
            // A null command means the image is not sent and nothing is reported.
            RendererCommand command =
                    RendererCommand.create(PlaybackState.getInstance().upnpService, state, device);
            if (null != command) {
                command.setCallback(new RendererCommand.Callback() {
                    @Override public void onSuccess() {
                        StatisticsManager.getInstance().reportCast(1, 2, 1, "");
                    }

                    @Override public void onFailure(int errorCode) {
                        // Only a server-disconnect failure clears the selected renderer, so later
                        // swipes send nothing until another renderer is chosen; other error codes
                        // keep it for the next page.
                        if (errorCode == RendererCommand.ErrorCode.SERVER_DISCONNECT.ordinal()) {
                            PlaybackState.getInstance().setSelectedRenderer((DlnaDevice) null);
                        }
                        // The failure report differs from the success report only in its third
                        // argument and its text.
                        StatisticsManager.getInstance().reportCast(1, 2, 2, "投屏失败");
                    }
                });
                command.play(imageUri);
            }
        }
    }

    private RendererDiscoveryListener rendererListener = new RendererDiscoveryListener() {
        // When the selected renderer is announced again, the fresh entry replaces the stored one,
        // so later commands use the new device object; other devices are ignored.
        @Override public void onDeviceAdded(DlnaDevice d) {
            Log.v(TAG, "New device detected : " + d.getName());
            DlnaDevice currentDevice = PlaybackState.getInstance().getSelectedRenderer();
            if (null != currentDevice && currentDevice.isSameDevice(d)) {
                PlaybackState.getInstance().setSelectedRenderer(d);
            }
        }

        // Clearing the selection when its device leaves makes castImage skip every later page.
        @Override public void onDeviceRemoved(DlnaDevice d) {
            DlnaDevice currentDevice = PlaybackState.getInstance().getSelectedRenderer();
            if (null != currentDevice && currentDevice.isSameDevice(d)) {
                PlaybackState.getInstance().setSelectedRenderer((DlnaDevice) null);
            }
        }
    };

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate, so PlaybackState stops calling into a
        // destroyed activity.
        PlaybackState.getInstance().removeRendererListener(rendererListener);
    }
}
