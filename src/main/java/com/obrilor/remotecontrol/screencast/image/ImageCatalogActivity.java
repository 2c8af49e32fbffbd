/*
 * Lists device images grouped into folders and opens a folder when it is tapped. A refresh runs
 * once after layout and again on each swipe. It checks read-storage permission, then browses
 * content through a ContentDirectoryCommand. The results are grouped by parent directory name and
 * handed, on the UI thread, to ImageDirAdapter, which draws each folder as a grid card with up to
 * four thumbnails. The refresh spinner is switched on in refreshContent and off when no command is
 * available, when permission is denied, or when the folders are shown. RendererManager is
 * initialised in onCreate and released in onDestroy.
 */
package com.obrilor.remotecontrol.screencast.image;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fun.control.dlna.command.ContentDirectoryCommand;
import com.fun.control.dlna.model.DidlObject;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.dlna.ContentDirectoryProvider;
import com.obrilor.remotecontrol.dlna.RendererManager;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.screencast.BaseCastScreenActivity;
import com.obrilor.remotecontrol.screencast.model.FolderItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ImageCatalogActivity extends BaseCastScreenActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Storage permission request code.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 126;
    /**
     * Request code given to the settings dialog shown after a permanent denial; it is kept
     * distinct from the storage request code so the two results can be told apart.
     */
    private static final int REQUEST_CODE_SETTINGS = 125;
    /**
     * Only read access to external storage is needed to list local images.
     */
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    @Bind(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Created once in initViews with no folders; each browse replaces its list through setFolders
     * instead of creating a new adapter.
     */
    public ImageDirAdapter imageDirAdapter;
    private static final String TAG2 = ImageCatalogActivity.class.getSimpleName();
    /**
     * Rebuilt from scratch on every browse and keyed by parent directory name. It also holds the
     * single-level paths under fun_others, which get no folder card.
     */
    private Map<String, List<DidlObject>> folderMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_catalog);
        ButterKnife.bind(this);
        initHeadBar(0, R.string.cast_image, 4);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        initViews();
        RendererManager.getInstance().init(getApplicationContext());
    }

    private void initViews() {
        // A swipe and the initial post both run the same refresh path.
        swipeContainer.setOnRefreshListener(this::refreshContent);
        DialogUtils.applyRefreshStyle(swipeContainer);
        // Lays the folder cards out in two columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        imageDirAdapter = new ImageCatalogActivity.ImageDirAdapter(null);
        mRecyclerView.setAdapter(imageDirAdapter);
        // Posting runs the first refresh from the view's message queue after onCreate returns, so
        // the spinner starts on a container that is already attached.
        swipeContainer.post(this::refreshContent);
    }

    public void refreshContent() {
        swipeContainer.setRefreshing(true);
        checkPermissionAndLoad();
    }

    protected void loadFolderContent() {
        ContentDirectoryCommand command = ContentDirectoryProvider.getCommand(FunApplication.getInstance());
        if (command == null) {
            // Without a command no browse result will arrive, so the spinner must be stopped here
            // or it would keep spinning.
            swipeContainer.setRefreshing(false);
            return;
        }
        // Results come back through onBrowseResult.
        command.browse("3", null, this::onBrowseResult);
    }

    /**
     * groupIntoFolders treats every entry as a DidlObject; the raw list is passed straight on.
     */
    void onBrowseResult(ArrayList results) {
        Log.d(TAG2, "browse finish");
        groupIntoFolders(results);
    }

    //按父目录名将图片归类到Map中；只有一层路径的归入fun_others，不生成文件夹项
    private void groupIntoFolders(ArrayList<DidlObject> results) {
        folderMap = new HashMap<>();
        List<FolderItem> imageFolders = new ArrayList<>();
        for (DidlObject obj : results) {
            String filePath = obj.getFilePath();
            Log.d(TAG2, filePath);
            // Example: "/sdcard/DCIM/a.jpg" splits into "", "sdcard", "DCIM" and "a.jpg", so the
            // key is "DCIM", the second-to-last part. A bare "a.jpg" gives one part.
            String[] strings = filePath.split("/");
            if (strings.length >= 2) {
                // Only the directory's own name is used, so "/a/DCIM/x.jpg" and "/b/DCIM/y.jpg"
                // share one DCIM folder.
                String key = strings[strings.length - 2];
                List<DidlObject> objects = folderMap.get(key);
                if (objects == null) {
                    objects = new ArrayList<>();
                    objects.add(obj);
                    folderMap.put(key, objects);
                    // A card is created only the first time a key appears, so folders keep the
                    // order in which their first image was seen. The card shares the list, so
                    // images added to it later also appear in that card.
                    FolderItem imageFolder = new FolderItem();
                    imageFolder.name = key;
                    imageFolder.items = objects;
                    imageFolders.add(imageFolder);
                } else {
                    objects.add(obj);
                }
            } else if (strings.length == 1) {
                List<DidlObject> objects = folderMap.get("fun_others");
                if (objects == null) {
                    objects = new ArrayList<>();
                    objects.add(obj);
                    folderMap.put("fun_others", objects);
                } else {
                    objects.add(obj);
                }
            }
        }
        // showFolders touches views, so it is posted to the UI thread whatever thread delivered
        // the browse result.
        runOnUiThread(() -> showFolders(imageFolders));
    }

    void showFolders(List folders) {
        // Final step of a successful refresh: stops the spinner and swaps in the new folder list.
        swipeContainer.setRefreshing(false);
        imageDirAdapter.setFolders(folders);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RendererManager.getInstance().release();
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
        Log.i(TAG2, "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Only the storage request leads to a load; other request codes are just logged.
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            loadFolderContent();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i(TAG2, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // A denial ends this refresh, so the spinner is stopped before any message is shown.
        swipeContainer.setRefreshing(false);
        // After a permanent denial the system prompt no longer appears, so the user is pointed to
        // the app settings instead; otherwise a toast repeats the permission rationale.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(ImageCatalogActivity.this)
                    .b(getString(R.string.common_permission_read_external))
                    .a(getString(R.string.help))
                    .c(getString(R.string.setting))
                    .d(getString(R.string.cancel))
                    .e(REQUEST_CODE_SETTINGS)
                    .build()
                    .show();
        } else {
            FunApplication.getInstance().showToast(R.string.common_permission_read_external);
        }
    }

    /**
     * Draws one grid card per FolderItem, showing its name and up to four thumbnails; tapping a
     * card opens that folder.
     */
    class ImageDirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        class ViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.rl_item)
            RelativeLayout item;
            @Bind(R.id.iv_1)
            ImageView iv1;
            @Bind(R.id.iv_2)
            ImageView iv2;
            @Bind(R.id.iv_3)
            ImageView iv3;
            @Bind(R.id.iv_4)
            ImageView iv4;
            @Bind(R.id.tv_title)
            TextView title;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Null until the first browse finishes; getItemCount treats null as an empty list.
         */
        private List<FolderItem> folders;

        public ImageDirAdapter(List<FolderItem> datas) {
            folders = datas;
        }

        /**
         * Replaces the whole list and redraws every card without sending per-item change events.
         */
        public void setFolders(List<FolderItem> datas) {
            folders = datas;
            notifyDataSetChanged();
        }

        private DisplayImageOptions displayOptions = ImageLoaderUtils.getDefaultOptions();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_dir, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final FolderItem folder = folders.get(position);
            if (folder != null) {
                // The listener is set again on every bind because holders are reused for other
                // folders.
                viewHolder.item.setOnClickListener(v -> onFolderClicked(folder, v));
                if (!TextUtils.isEmpty(folder.name)) {
                    viewHolder.title.setText(folder.name);
                } else {
                    // The empty text is set explicitly so a recycled card does not keep another
                    // folder's name.
                    viewHolder.title.setText("");
                }
                List<DidlObject> objs = folder.items;
                if (objs != null && objs.size() > 0) {
                    // Slots beyond the folder's size are cleared. With 2 images, iv1 and iv2 load
                    // them and iv3 and iv4 are cleared; with 4 or more, all four slots are filled
                    // and the remaining images are not shown.
                    if (objs.size() == 1) {

                        loadThumbnail(objs.get(0).getFilePath(), viewHolder.iv1);
                        loadThumbnail(null, viewHolder.iv2);
                        loadThumbnail(null, viewHolder.iv3);
                        loadThumbnail(null, viewHolder.iv4);
                    }
                    if (objs.size() == 2) {

                        loadThumbnail(objs.get(0).getFilePath(), viewHolder.iv1);
                        loadThumbnail(objs.get(1).getFilePath(), viewHolder.iv2);
                        loadThumbnail(null, viewHolder.iv3);
                        loadThumbnail(null, viewHolder.iv4);
                    }
                    if (objs.size() == 3) {
                        loadThumbnail(objs.get(0).getFilePath(), viewHolder.iv1);
                        loadThumbnail(objs.get(1).getFilePath(), viewHolder.iv2);
                        loadThumbnail(objs.get(2).getFilePath(), viewHolder.iv3);
                        loadThumbnail(null, viewHolder.iv4);

                    }
                    if (objs.size() >= 4) {

                        loadThumbnail(objs.get(0).getFilePath(), viewHolder.iv1);
                        loadThumbnail(objs.get(1).getFilePath(), viewHolder.iv2);
                        loadThumbnail(objs.get(2).getFilePath(), viewHolder.iv3);
                        loadThumbnail(objs.get(3).getFilePath(), viewHolder.iv4);

                    }
                }


            }
        }

        void onFolderClicked(FolderItem folder, View v) {
            openFolder(folder);
        }

        private void loadThumbnail(String url, ImageView imageView) {
            if (TextUtils.isEmpty(url)) {
                // Cancelling keeps a pending load of the image this recycled view showed before
                // from landing after the clear.
                ImageLoader.getInstance().cancelDisplayTask(imageView);
                // Resource 0 leaves the view with no drawable.
                imageView.setImageResource(0);
            } else {
                // Paths are local files, so they are wrapped with the file scheme the image loader
                // expects.
                ImageLoaderUtils.displayImage(ImageDownloader.Scheme.FILE.wrap(url), imageView, displayOptions, null);
            }
        }

        @Override
        public int getItemCount() {
            return folders == null ? 0 : folders.size();
        }
    }

    /**
     * Only the folder name is passed on, not its list of DidlObject items.
     */
    private void openFolder(FolderItem imageFolder) {
        Intent intent = new Intent(this, ImageListActivity.class);
        intent.putExtra("cast_file_path_key", imageFolder.name);
        startActivity(intent);
    }
}
