/*
 * Shows one category of media as a grid and lets the user pick an item to cast. The category
 * string passed to newInstance picks both the column count and what the content directory is
 * browsed for. A load runs from refresh or pull-to-refresh into checkStoragePermission and then
 * browseContent, whose callback hands the list to showList on the UI thread. There the list fills
 * the adapter and is cached in PlaybackState under the same category. Taps reach the host through
 * onItemClick and the listener it set, while permission results return through EasyPermissions to
 * the granted or denied callbacks.
 */
package com.obrilor.remotecontrol.screencast;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fun.control.dlna.command.ContentDirectoryCommand;
import com.fun.control.dlna.model.content.item.DlnaMediaItem;
import com.fun.control.dlna.model.content.item.DlnaObject;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.adapter.CastScreenItemAdapter;
import com.obrilor.remotecontrol.manager.DlnaServices;
import com.obrilor.remotecontrol.manager.PlaybackState;
import com.obrilor.remotecontrol.fragment.LazyFragment;
import com.obrilor.remotecontrol.util.ClickUtils;
import com.obrilor.remotecontrol.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * 投屏fragment
 */
public class CastScreenFragment extends LazyFragment implements EasyPermissions.PermissionCallbacks{
    private static final String logTag = CastScreenFragment.class.getSimpleName();

    @Bind(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * 点击事件监听
     */
    private ItemClickListener itemClickListener;
    /**
     * 适配器
     */
    public CastScreenItemAdapter adapter;

    private boolean viewCreated = false;
    /**
     * Only read access to external storage is asked for before browsing.
     */
    private String[] storagePermissions = new String[]{READ_EXTERNAL_STORAGE};
    /**
     * Category string; onCreate replaces it with the argument when arguments are present, and it
     * is compared with "3" and "1" to pick the layout and the resume behavior.
     */
    private String fragmentType = "3";

    public static CastScreenFragment newInstance(String type) {
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate.
        args.putString("CAST_SCREEN_FRAGMENT_TYPE", type);
        CastScreenFragment fragment = new CastScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * 点击事件
     */
    public interface ItemClickListener{
        void onItemClick(String containerType, DlnaMediaItem item, int position);
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fragmentType and the click
        // listener survive when the activity is recreated.
        setRetainInstance(true);
        Bundle bundle = getArguments();
        if(bundle != null) {
            fragmentType = bundle.getString("CAST_SCREEN_FRAGMENT_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_cast_screen, container, false);
        ButterKnife.bind(this, layout);
        Log.d(logTag, "onCreateView");
        // Pull-to-refresh goes straight to the permission check, because the swipe gesture already
        // shows the spinner that refresh would otherwise turn on.
        swipeContainer.setOnRefreshListener(this::checkStoragePermission);

        ClickUtils.preventRapidClicks(swipeContainer);
        // The adapter is rebuilt, empty, on every view creation; clicks come back as adapter
        // positions to onItemClick.
        adapter = new CastScreenItemAdapter(getActivity(), fragmentType, this::onItemClick, null);
        // Category "3" gets three columns and every other category two; both branches use the same
        // 7dp spacing.
        if (fragmentType.equals("3")) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dpToPx(getActivity(), 7.0F)));
        }else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dpToPx(getActivity(), 7.0F)));
        }
        // Set before the first load so that lazyLoad, which checks this flag, can act once the
        // fragment becomes visible.
        viewCreated = true;
        // Posting defers the first load until the swipe container is attached, so its spinner can
        // be shown.
        swipeContainer.post(this::refresh);
        return layout;
    }

    /**
     * 条目间距设置
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        /**
         * Gap in pixels, already converted from dp by the caller.
         */
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the left and bottom edges are offset, so each cell gets space to its left and
            // below it, none on the right or top.
            outRect.left = space;
            outRect.bottom = space;
        }
    }

    /**
     * 点击事件传递
     */
    void onItemClick(int position){
        // Only media items are forwarded, so other object kinds produce no callback; the category
        // is passed along as the container type.
        DlnaObject didl = adapter.getItem(position).getObject();
        if (itemClickListener != null && didl instanceof DlnaMediaItem) {
            itemClickListener.onItemClick(fragmentType, (DlnaMediaItem) didl, position);
        }
    }
    @Override
    protected void lazyLoad() {
        if(viewCreated && isVisible){//当布局创建完成,且可见
            // An empty adapter marks the first display; once items are loaded, becoming visible
            // again does not reload.
            if(adapter.getItemCount() <= 0){//首次显示
                swipeContainer.post(this::refresh);
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Only category "1" rebinds its existing items on resume; no new browse is started.
        if (fragmentType.equals("1")) {
            Log.d(logTag, "onResume");
            adapter.notifyDataSetChanged();
        }
    }
    public void refresh(){
        // The spinner is turned on before the permission check; the no-directory, null-list,
        // loaded-list and denied paths each turn it off again.
        swipeContainer.setRefreshing(true);
        checkStoragePermission();
    }
    private void browseContent(){
        // With no content directory service available, the load ends here with the spinner hidden
        // and the current list unchanged.
        ContentDirectoryCommand contentDirectory = DlnaServices.getContentDirectory(FunApplication.getInstance());
        if(contentDirectory == null){
            swipeContainer.setRefreshing(false);
            return;
        }
        // Browses by category with a null second argument; the result arrives asynchronously
        // through onBrowseFinish.
        contentDirectory.browse(fragmentType, null, this::onBrowseFinish);
    }

    /**
     * 浏览结束
     */
    void onBrowseFinish(ArrayList list){
        Log.d(logTag, "browse finish");
        // A fragment that is no longer attached has no activity, and the result is then dropped.
        Activity activity = getActivity();
        if(activity != null){
            // Moves to the UI thread because showList changes views and the adapter.
            activity.runOnUiThread(() -> showList(list));
        }
    }
    void showList(ArrayList list){
        try {
            // A null result leaves the current items in place and only hides the spinner.
            if(list == null){
                swipeContainer.setRefreshing(false);
                return;
            }
            adapter.setItems(list);
            // The same list is stored in PlaybackState keyed by category, so it is shared beyond
            // this fragment.
            PlaybackState.getInstance().cacheItems(fragmentType, list);
            swipeContainer.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; onCreateView binds them again when the view is recreated.
        ButterKnife.unbind(this);
    }
    /**
     * Request code 126 ties the request made here to onPermissionsGranted, which browses after a
     * grant. Changing one means changing both.
     */
    @TargetApi(23)
    public void checkStoragePermission() {
        if (EasyPermissions.hasPermissions(getContext(), storagePermissions)) {
            // Already have permission, do the thing
            browseContent();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.common_permission_read_external),
                    126, storagePermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which dispatches to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i(logTag, "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Only a grant for the request made in checkStoragePermission starts a browse.
        if (requestCode == 126){
            browseContent();
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i(logTag, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Stops the spinner that refresh started, since no browse will follow a denial.
        swipeContainer.setRefreshing(false);
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The settings dialog uses request code 125, separate from 126, which
            // onPermissionsGranted reacts to.
            new AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.common_permission_read_external))
                    .setTitle(getString(R.string.help))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(125)
                    .build()
                    .show();
        } else {
            FunApplication.getInstance().showToast(R.string.common_permission_read_external);
        }
    }
}
