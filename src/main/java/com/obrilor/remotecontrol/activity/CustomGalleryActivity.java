/*
 * Shows a three-column grid of pictures and sends the tapped one to a crop screen. The launching
 * intent's action selects one of two uses: a user icon or a boot picture. onCreate reads the
 * action and the folder filter, initView builds the grid, and refresh loads images for the current
 * action and filter into the adapter. A tap goes to startCutActivity, and the crop outcome returns
 * through onActivityResult to handleCropResult. Back and the left button open a folder picker,
 * whose result replaces filterPath and reloads.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.adapter.GalleryAdapter;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.event.CropResultEvent;
import com.obrilor.remotecontrol.model.CustomGallery;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.ImageCropper;
import com.obrilor.remotecontrol.utils.LogFileUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import e.g_2;
import e.i.c_2;
import e.m;
import e.n;

import java.io.File;
import java.util.ArrayList;

public class CustomGalleryActivity extends BaseActivity {

    private static final String TAG = CustomGalleryActivity.class.getSimpleName();
    private GalleryAdapter mAdapter;

    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.tv_title) TextView mTitle;
    @Bind(R.id.head_bar) View mTopView;
    @Bind(R.id.swipeContainer) SwipeRefreshLayout swipeContainer;

    /**
     * Compared against the user-icon and boot-picture action strings in refresh, startCutActivity
     * and handleCropResult.
     */
    private String mAction;
    /**
     * Request code for the folder picker, checked in onActivityResult.
     */
    public static final int REQUEST_FOLDER = 131;
    public static final String INTENT_OUTPUT_PATH = "path";

    /**
     * Starts as the launching intent's "key_filter_path" extra and is replaced by each successful
     * folder-picker result; both loaders receive it.
     */
    public String filterPath;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mAction = intent.getAction();
        if (TextUtils.isEmpty(mAction)) {
            finish();
        }

        filterPath = intent.getStringExtra("key_filter_path");

        initView();
    }

    private void initView() {
        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);
        mTitle.setText(R.string.choose_pic);

        swipeContainer.setOnRefreshListener(() -> refresh());
        DialogUtils.setupRefreshLayout(swipeContainer);
        // The click handler looks the position up in the adapter and ignores positions that yield
        // no item.
        mAdapter = new GalleryAdapter(position -> {
            Log.d(TAG, " item click: " + position);
            CustomGallery item = mAdapter.getItem(position);
            if (item != null) {
                startCutActivity(item.imagePath);
            }
        }, null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
        // Queues the first load on the layout's message queue so that it runs after onCreate
        // returns.
        swipeContainer.post(() -> refresh());
    }

    final void refresh() {
        swipeContainer.setRefreshing(true);
        // load the images in the background and deliver them on the main thread
        n s = g_2.a((g_2.a_2<ArrayList<CustomGallery>>) subscriber -> {
            // If mAction matches neither action string, nothing is emitted and the grid stays
            // empty.
            if ("com.obrilor.remotecontrol.ACTION_PICK_USER_ICON".equals(mAction)) {
                subscriber.onNext(NetworkUtils.loadUserIconImages(this, filterPath));
            }  else if ("com.obrilor.remotecontrol.ACTION_PICK_BOOT_PIC".equals(mAction)) {
                subscriber.onNext(NetworkUtils.loadBootPicImages(this, filterPath));
            }
        }).d(c_2.e()).a(e.a.b.a_2.a())
                .b(new m<ArrayList<CustomGallery>>() {
                    @Override
                    public void onCompleted() {
                        swipeContainer.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "load images failed", e);
                        swipeContainer.setRefreshing(false);
                        FunApplication.getInstance().showToast("图片加载失败");
                    }

                    @Override
                    public void onNext(ArrayList<CustomGallery> customGalleries) {
                        // isMainThread is used only for the log line below.
                        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
                        Log.d(TAG, " main: " + isMainThread);
                        mAdapter.setItems(customGalleries);
                        swipeContainer.setRefreshing(false);
                    }
                });
        // The handle s is kept in the inherited mSubscriptions.
        mSubscriptions.a(s);
    }

    /**
     * Each branch writes the crop into its own file in the temp dir: temp2.jpg for the icon and
     * temp3.jpg for the boot picture. This keeps the two flows from sharing an output path.
     */
    private void startCutActivity(String path) {
        if ("com.obrilor.remotecontrol.ACTION_PICK_USER_ICON".equals(mAction)) {
            ImageCropper.buildCrop(Uri.fromFile(new File(path)),
                    Uri.fromFile(new File(LogFileUtils.getTempDir(this), "temp2.jpg")))
                    .a(1.0F, 1.0F)
                    .a(200, 200)
                    .a(UserIconActivity.class)
                    .a(this);
        }else if ("com.obrilor.remotecontrol.ACTION_PICK_BOOT_PIC".equals(mAction)) {
            com.kevin.crop.c_2 cr = ImageCropper.buildCrop(Uri.fromFile(new File(path)),
                    Uri.fromFile(new File(LogFileUtils.getTempDir(this), "temp3.jpg")))
                    .a(16.0F, 9.0F)
                    .a(1920, 1080)
                    .a(BootPicActivity.class);
            // Copies the mac, TV id and "from" extras from this screen's launching intent to the
            // crop screen; "from" falls back to -1 when it is absent.
            cr.a((Context) this).putExtra("intent_key_mac", getIntent().getStringExtra("intent_key_mac"));
            cr.a((Context) this).putExtra("intent_key_tv_id", getIntent().getStringExtra("intent_key_tv_id"));
            cr.a((Context) this).putExtra("intent_key_from", getIntent().getIntExtra("intent_key_from", -1));
            cr.a(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // A result code of 101 closes this screen for any request, before the request code is
        // checked.
        if(resultCode == 101){
            finish();
            return;
        }
        // 69: result of the crop screen
        if (requestCode == 69) {
            handleCropResult(resultCode, intent);
        } if (requestCode == REQUEST_FOLDER && resultCode == RESULT_OK) {
            // The folder picker returns its choice under the same "key_filter_path" key that
            // onCreate reads.
            String foldPath = intent.getStringExtra("key_filter_path");
            filterPath = foldPath;
            swipeContainer.post(() -> refresh());
        }
    }

    private void handleCropResult(int resultCode, Intent result) {
        // On success only the user-icon flow builds an event; the boot-picture flow just closes.
        if (resultCode == RESULT_OK) {
            if ("com.obrilor.remotecontrol.ACTION_PICK_USER_ICON".equals(mAction)) {
                CropResultEvent event = new CropResultEvent();
                final Uri resultUri = com.kevin.crop.c_2.a(result);
                if (resultUri != null) {
                    Log.d(TAG, "result uri:" + resultUri.toString());
                    event.resultCode = RESULT_OK;
                    event.path = resultUri.toString().replace("file://", "");
                }else {
                    // A missing output Uri is reported with the same code 96 that a failed crop
                    // returns.
                    event.resultCode = 96;
                }
                EventBus.a().d(event);
            }

            finish();
        } else if(resultCode == 96) {
            // 96: the crop failed
            if ("com.obrilor.remotecontrol.ACTION_PICK_USER_ICON".equals(mAction)) {
                CropResultEvent event = new CropResultEvent();
                event.resultCode = resultCode;
                if(result != null){
                    final Exception cropError = (Exception)result.getSerializableExtra("com.kevin.crop.Error");
                    // The error message is taken from the Exception stored under
                    // "com.kevin.crop.Error".
                    event.errorMessage = cropError.getMessage();
                }
                EventBus.a().d(event);
                finish();
            }else if("com.obrilor.remotecontrol.ACTION_PICK_BOOT_PIC".equals(mAction)){
                // For the boot picture a failure only shows a toast, and the screen stays open so
                // another picture can be picked.
                FunApplication.getInstance().showToast("开机画面设置失败");
            }
        }
    }

    @Override
    public void onBackPressed() {
        gotoFolderActivity();
    }

    @OnClick(R.id.btn_head_bar_left)
    void onBackBtnClick() {
        gotoFolderActivity();
    }

    @OnClick(R.id.btn_head_bar_right)
    void onCancelBtnClick() {
        finish();
    }

    private void gotoFolderActivity() {
        Intent intent = new Intent(this, FolderGalleryActivity.class);
        startActivityForResult(intent, REQUEST_FOLDER);
    }
}
