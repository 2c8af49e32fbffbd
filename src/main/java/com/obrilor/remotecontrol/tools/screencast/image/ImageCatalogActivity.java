package com.obrilor.remotecontrol.tools.screencast.image;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dlna.core.common.upnp.MediaItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.DlnaManager;
import com.obrilor.remotecontrol.tools.screencast.BaseCastScreenActivity;
import com.obrilor.remotecontrol.tools.screencast.model.CastGroup;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.LoadMoreRecyclerView;
import com.obrilor.remotecontrol.widget.glide.GlideHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Shows local images grouped by parent folder name in a two-column grid. Tapping a folder opens
 * ImageListActivity.
 */
public class ImageCatalogActivity extends BaseCastScreenActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Storage permission request code.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 126;
    /**
     * Passed to the app-settings dialog that is shown when storage permission is permanently
     * denied.
     */
    private static final int REQUEST_CODE_SETTINGS = 125;
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    public ImageDirAdapter imageDirAdapter;
    private Map<String, List<MediaItem>> folderMap;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_image_catalog;
    }

    @Override
    protected void initView() {
        initHeadBar(View.VISIBLE, R.string.cast_image, View.INVISIBLE);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        // Paired with unbindService() in onDestroy; the image list and pager above this screen
        // cast through the same binding.
        DlnaManager.getInstance().bindService(getApplicationContext());
        swipeContainer.setOnRefreshListener(this::refreshContent);
        UiUtils.setRefreshColors(swipeContainer);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        imageDirAdapter = new ImageDirAdapter(null);
        mRecyclerView.setAdapter(imageDirAdapter);
        // The first load waits for the DLNA service, whose media server the items are served from,
        // and is posted so the refresh spinner starts after the container has been laid out.
        DlnaManager.getInstance().runWhenBound(() -> swipeContainer.post(this::refreshContent));
    }

    /**
     * Every path after this must stop the spinner: no media server, a permission denial, or
     * showFolders.
     */
    public void refreshContent() {
        swipeContainer.setRefreshing(true);
        checkPermissionAndLoad();
    }

    protected void loadFolderContent() {
        if (DlnaManager.getInstance().getMediaServer() == null) {
            swipeContainer.setRefreshing(false);
            return;
        }
        // groupIntoFolders moves its result onto the UI thread itself.
        new Thread(() -> onBrowseResult(getCastItems(FunApplication.getInstance(), "3"))).start();
    }

    void onBrowseResult(ArrayList<MediaItem> results) {
        groupIntoFolders(results);
    }

    //按父目录名将图片归类到Map中；只有一层路径的归入fun_others，不生成文件夹项
    private void groupIntoFolders(ArrayList<MediaItem> results) {
        // The key is the second-to-last path segment. "/sdcard/DCIM/a.jpg" splits into ["",
        // "sdcard", "DCIM", "a.jpg"], giving "DCIM". "/a.jpg" gives the empty key, and "" or
        // "a.jpg" has length 1. Different paths that end in the same folder name merge into one
        // entry.
        folderMap = new HashMap<>();
        // Folders appear in the order their first image occurs in results. Each folder's list is
        // the same instance stored in folderMap, so images added later show up in it.
        List<CastGroup> imageFolders = new ArrayList<>();
        for (MediaItem obj : results) {
            String filePath = obj.getPath();
            String[] strings = filePath.split("/");
            if (strings.length >= 2) {
                String key = strings[strings.length - 2];
                List<MediaItem> objects = folderMap.get(key);
                if (objects == null) {
                    objects = new ArrayList<>();
                    objects.add(obj);
                    folderMap.put(key, objects);
                    CastGroup imageFolder = new CastGroup();
                    imageFolder.title = key;
                    imageFolder.items = objects;
                    imageFolders.add(imageFolder);
                } else {
                    objects.add(obj);
                }
            } else if (strings.length == 1) {
                List<MediaItem> objects = folderMap.get("fun_others");
                if (objects == null) {
                    objects = new ArrayList<>();
                    objects.add(obj);
                    folderMap.put("fun_others", objects);
                } else {
                    objects.add(obj);
                }
            }
        }
        // Adapter and spinner updates must run on the UI thread.
        runOnUiThread(() -> showFolders(imageFolders));
    }

    void showFolders(List<CastGroup> folders) {
        swipeContainer.setRefreshing(false);
        imageDirAdapter.setFolders(folders);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DlnaManager.getInstance().unbindService();
    }

    /**
     * Loads at once when storage can be read; otherwise asks, and a grant then loads through
     * onPermissionsGranted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkPermissionAndLoad() {
        if (EasyPermissions.hasPermissions(this, storagePermissions)) {
            loadFolderContent();
        } else {
            EasyPermissions.requestPermissions(this
                    , getString(R.string.common_permission_read_external)
                    , REQUEST_CODE_STORAGE_PERMISSION
                    , storagePermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions. It then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            loadFolderContent();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        swipeContainer.setRefreshing(false);
        // Once a permission is permanently denied the system prompt cannot appear again, so the
        // user is sent to app settings. Otherwise only a toast is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(ImageCatalogActivity.this)
                    .setRationale(getString(R.string.common_permission_read_external))
                    .setTitle(getString(R.string.help))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(REQUEST_CODE_SETTINGS)
                    .build()
                    .show();
        } else {
            FunApplication.getInstance().showToast(R.string.common_permission_read_external);
        }
    }

    /**
     * A null folder list counts as zero items. setFolders replaces the list and redraws every row.
     */
    class ImageDirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.rl_item)
            RelativeLayout item;
            @BindView(R.id.iv_1)
            ImageView iv1;
            @BindView(R.id.iv_2)
            ImageView iv2;
            @BindView(R.id.iv_3)
            ImageView iv3;
            @BindView(R.id.iv_4)
            ImageView iv4;
            @BindView(R.id.tv_title)
            TextView title;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        private List<CastGroup> folders;

        public ImageDirAdapter(List<CastGroup> datas) {
            folders = datas;
        }

        public void setFolders(List<CastGroup> datas) {
            folders = datas;
            notifyDataSetChanged();
        }

        private RequestOptions displayOptions = ImageUtils.createDefaultOptions();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_dir, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final CastGroup folder = folders.get(position);
            if (folder != null) {
                viewHolder.item.setOnClickListener(v -> onFolderClicked(folder, v));
                if (!TextUtils.isEmpty(folder.title)) {
                    viewHolder.title.setText(folder.title);
                } else {
                    viewHolder.title.setText("");
                }
                List<MediaItem> objs = folder.items;
                // Up to four thumbnails are shown. Unused slots are cleared because holders are
                // recycled and would otherwise keep another folder's images. A folder with no
                // items leaves the slots as they were.
                if (objs != null && objs.size() > 0) {
                    if (objs.size() == 1) {
                        loadThumbnail(objs.get(0).getPath(), viewHolder.iv1);
                        loadThumbnail(null, viewHolder.iv2);
                        loadThumbnail(null, viewHolder.iv3);
                        loadThumbnail(null, viewHolder.iv4);
                    }
                    if (objs.size() == 2) {
                        loadThumbnail(objs.get(0).getPath(), viewHolder.iv1);
                        loadThumbnail(objs.get(1).getPath(), viewHolder.iv2);
                        loadThumbnail(null, viewHolder.iv3);
                        loadThumbnail(null, viewHolder.iv4);
                    }
                    if (objs.size() == 3) {
                        loadThumbnail(objs.get(0).getPath(), viewHolder.iv1);
                        loadThumbnail(objs.get(1).getPath(), viewHolder.iv2);
                        loadThumbnail(objs.get(2).getPath(), viewHolder.iv3);
                        loadThumbnail(null, viewHolder.iv4);
                    }
                    if (objs.size() >= 4) {
                        loadThumbnail(objs.get(0).getPath(), viewHolder.iv1);
                        loadThumbnail(objs.get(1).getPath(), viewHolder.iv2);
                        loadThumbnail(objs.get(2).getPath(), viewHolder.iv3);
                        loadThumbnail(objs.get(3).getPath(), viewHolder.iv4);
                    }
                }
            }
        }

        void onFolderClicked(CastGroup folder, View v) {
            openFolder(folder);
        }

        private void loadThumbnail(String url, ImageView imageView) {
            if (TextUtils.isEmpty(url)) {
                // Resource id 0 clears the image view.
                GlideHelper.getRequestManager(ImageCatalogActivity.this).clear(imageView);
                imageView.setImageResource(0);
            } else if (CommonUtils.isAndroidQOrLater()) {
                Uri uri = StorageUtils.getMediaUriByPath(url);
                ImageUtils.loadObjectImage(ImageCatalogActivity.this, uri, imageView, displayOptions, null);
            } else {
                ImageUtils.loadObjectImage(ImageCatalogActivity.this, url, imageView, displayOptions, null);
            }
        }

        @Override
        public int getItemCount() {
            return folders == null ? 0 : folders.size();
        }
    }

    private void openFolder(CastGroup imageFolder) {
        Intent intent = new Intent(this, ImageListActivity.class);
        // Only the folder name is passed on, not the item list. Folders that share a name are
        // therefore not told apart.
        intent.putExtra(ImageListActivity.EXTRA_FILE_PATH, imageFolder.title);
        startActivity(intent);
    }
}
