/*
 * Lists the items of one content directory in a two-column grid and hands a tapped media item to a
 * ScreenCastListener. Loading starts once the view is attached and again on each pull-to-refresh.
 * Read-storage permission is checked or requested through EasyPermissions, and once it is held a
 * ContentDirectoryCommand browses the container asynchronously. The result is applied on the UI
 * thread: it fills the adapter, is also stored in RendererManager under the same container id, and
 * the refresh indicator is stopped.
 */
package com.obrilor.remotecontrol.screencast.video;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.fun.control.dlna.model.upnp.entity.DidlContent;
import com.fun.control.dlna.model.upnp.entity.MediaItemUri;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.dlna.ContentDirectoryProvider;
import com.obrilor.remotecontrol.dlna.RendererManager;
import com.obrilor.remotecontrol.util.DialogUtils;
import com.obrilor.remotecontrol.screencast.BaseScreenCastFragment;
import com.obrilor.remotecontrol.screencast.ScreenCastListener;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CastVideoFragment extends BaseScreenCastFragment implements EasyPermissions.PermissionCallbacks {
    private static final String TAG4 = CastVideoFragment.class.getSimpleName();

    @Bind(R.id.swipeContainer) SwipeRefreshLayout swipeContainer;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;

    private static final int REQUEST_STORAGE_PERMISSION = 0x7E;
    private static final int REQUEST_SETTINGS = 0x7D;
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public CastVideoAdapter adapter;
    private ScreenCastListener listener;
    /**
     * Names the container that is browsed and the key under which results are stored in
     * RendererManager; onItemSelected passes the literal "1" instead of this field.
     */
    private String containerId = "1";

    public static CastVideoFragment newInstance() {
        return new CastVideoFragment();
    }

    public void setListener(ScreenCastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, but its views are still recreated and
        // rebound in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cast_screen, container, false);
        ButterKnife.bind(this, rootView);
        Log.d(TAG4, "onCreateView");

        swipeContainer.setOnRefreshListener(() -> requestStoragePermission());
        DialogUtils.setupRefreshLayout(swipeContainer);

        adapter = new CastVideoAdapter(position -> onItemSelected(position), null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(adapter);

        // Posted so the first load starts after the view is attached; onStorageReady shows the
        // refresh indicator before checking the permission.
        swipeContainer.post(() -> onStorageReady());

        return rootView;
    }

    void onItemSelected(int pos) {
        // With no listener set, taps do nothing.
        DidlContent item = adapter.getItem(pos).getContent();
        // only media items can be cast
        if (listener != null && item instanceof MediaItemUri)
            listener.onCastItemSelected("1",(MediaItemUri) item, pos);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible rows with the adapter's current items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStorageReady() {
        swipeContainer.setRefreshing(true);
        requestStoragePermission();
    }

    @Override
    protected void onStorageGranted() {
        ContentDirectoryCommand contentDirectoryCommand = ContentDirectoryProvider.getCommand(FunApplication.getInstance());
        // Without a command nothing is browsed and the indicator is simply stopped.
        if (contentDirectoryCommand == null) {
            swipeContainer.setRefreshing(false);
        } else {
            // The browse result arrives later through onBrowseComplete, not as the return of this
            // call.
            contentDirectoryCommand.browse(containerId, null, result -> onBrowseComplete(result));
        }
    }

    void onBrowseComplete(ArrayList result) {
        Log.d(TAG4, "browse finish");
        Activity activity = getActivity();
        // A detached fragment has no activity; the result is then dropped and the views are left
        // as they are.
        if (activity != null) {
            activity.runOnUiThread(() -> handleBrowseResult(result));
        }
    }

    void handleBrowseResult(ArrayList result) {
        try {
            // A null result leaves the list unchanged and only stops the indicator.
            if (result == null) {
                swipeContainer.setRefreshing(false);
            } else {
                // The adapter and RendererManager are given the same result, keyed by containerId
                // in the manager.
                adapter.setItems(result);
                RendererManager.getInstance().setDirectoryContent(containerId,result);
                swipeContainer.setRefreshing(false);
            }
        } catch (Exception e) {
            // An exception is printed and not rethrown; if it happens before setRefreshing(false),
            // the indicator stays on.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the retained instance outlives its views, so they must not
        // be used until onCreateView binds again.
        ButterKnife.unbind(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestStoragePermission() {
        // If the permission is already held, the browse starts at once; otherwise EasyPermissions
        // shows the request and answers through onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            onStorageGranted();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.common_permission_read_external),
                    REQUEST_STORAGE_PERMISSION, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super hands the result to EasyPermissions, which dispatches to onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i(TAG4, "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Only the storage request code starts a browse; other codes are just logged.
        if(requestCode == REQUEST_STORAGE_PERMISSION) {
            onStorageGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i(TAG4, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        swipeContainer.setRefreshing(false);
        // A permanently denied permission can only be turned on from system settings, so a
        // settings dialog is offered; otherwise a toast shows the same rationale text as the
        // request.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.common_permission_read_external))
                    .setTitle(getString(R.string.help))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(REQUEST_SETTINGS).build().show();
        } else {
            FunApplication.getInstance().showToastRes(R.string.common_permission_read_external);
        }
    }
}
