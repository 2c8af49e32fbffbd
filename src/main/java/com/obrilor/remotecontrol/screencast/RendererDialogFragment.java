/*
 * Bottom dialog that lists DLNA renderers found on the network and lets the user pick one. After
 * its view is created it registers with RendererManager as a device listener and starts a search.
 * Discovery callbacks post messages to a Handler, which adds, replaces or removes RendererItem
 * entries in the devices list that RendererAdapter reads. Tapping a row stores the selected
 * renderer, may start a connection on a background thread, notifies the listener and dismisses.
 * onDestroyView unregisters, drops queued messages and nulls the handler so that late callbacks
 * are ignored.
 */
package com.obrilor.remotecontrol.screencast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fun.control.dlna.core.model.device.DlnaDevice;
import com.fun.control.dlna.core.RendererItem;
import com.fun.control.dlna.core.DeviceListener;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.manager.ConnectionManager;
import com.obrilor.remotecontrol.manager.ConnectInfoFactory;
import com.obrilor.remotecontrol.manager.RendererManager;
import com.obrilor.remotecontrol.model.DeviceInfo;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.utils.EventLogger;
import com.obrilor.remotecontrol.utils.WifiUtils;

import java.util.ArrayList;

/**
 * 选择电视的界面
 */
public class RendererDialogFragment extends BaseDialogFragment implements DeviceListener {

    private static final String TAG = RendererDialogFragment.class.getSimpleName();

    private RendererAdapter adapter;

    @Bind(R.id.tv_current_wifi)
    TextView mTvWifi;

    @Bind(R.id.list_view_render)
    RecyclerView mRecyclerView;

    @Bind(R.id.btn_refresh)
    ImageView mRefreshBtn;

    private OnRendererSelectedListener callback = null;

    private ArrayList<RendererItem> devices;

    /**
     * Callbacks only post here, so list edits and adapter notifications run on the looper of the
     * thread that built the fragment. Message 1 means added or updated, and 2 means removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    RendererItem dev = (RendererItem) msg.obj;
                    // With no equal item in the list, a case-insensitive id match still counts as
                    // the same device: an old entry with id "ABC" and a new one with "abc" share
                    // an index, so the new item replaces the old one in place.
                    if (!devices.contains(dev)) {
                        // 同一设备（id 相同）则替换旧条目
                        boolean isNeedAdd = true;
                        for (int i = 0; i < devices.size(); i++) {
                            RendererItem deviceOld = devices.get(i);
                            if (deviceOld.getDevice().getId()
                                    .equalsIgnoreCase(dev.getDevice().getId())) {
                                devices.set(i, dev);
                                isNeedAdd = false;
                                break;
                            }
                        }
                        if (isNeedAdd) {
                            devices.add(dev);
                        }

                    } else {
                        // For an equal item, the new object takes its index so the row shows the
                        // latest device data.
                        int position = devices.indexOf(dev);
                        devices.set(position, dev);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    RendererItem item = (RendererItem) msg.obj;
                    // Removal relies on RendererItem equality with the freshly built item from
                    // onDeviceRemoved; when nothing is equal, the list stays unchanged.
                    devices.remove(item);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Arguments go into a Bundle through setArguments so that they survive re-creation of the
     * fragment.
     */
    public static RendererDialogFragment newInstance(String title, String message, boolean cancelable) {
        Bundle bundle = new Bundle();
        putTitleParam(bundle, title);
        putMessageParam(bundle, message);
        putCancelableParam(bundle, cancelable);

        RendererDialogFragment dialog = new RendererDialogFragment();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested here, before the dialog's content is set, because
        // the window rejects feature requests after that.
        getDialog().requestWindowFeature(
                Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);


        // The window's content view is passed only as the parent for layout params; with
        // attachToRoot false the DialogFragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_render_select,
                (ViewGroup) window.findViewById(android.R.id.content), false);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width, with height from bottom_dialog_height and the window pinned to the bottom by
        // the gravity set above.
        window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimensionPixelOffset(R.dimen.bottom_dialog_height)
        );


        ButterKnife.bind(this, view);

        // devices and adapter only exist from here on, so the handler and refreshDevices must not
        // run earlier; onViewCreated starts the first search after this.
        devices = new ArrayList<>();
        adapter = new RendererAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        showCurrentWifi();

        return view;
    }

    private void showCurrentWifi() {

        String wifiName = WifiUtils.getWifiName(getActivity());
        // A null name from WifiUtils means no network, and the label says so.
        if (wifiName == null) {
            mTvWifi.setText("当前WiFi：无");
        } else {
            // On API 17 and later the SSID can arrive wrapped in double quotes; "\"HomeNet\""
            // becomes "HomeNet" through substring(1, length - 1).
            if (Build.VERSION.SDK_INT >= 17 && wifiName.startsWith("\"")
                    && wifiName.endsWith("\"")) {
                wifiName = wifiName.substring(1, wifiName.length() - 1);
            }
            mTvWifi.setText("当前WiFi：" + wifiName);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered before the search starts, so devices found by this first
        // refresh reach the dialog.
        RendererManager.getInstance().addDeviceListener(this);
        refreshDevices();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // Clearing the animation also removes the in-progress marker that refreshDevices checks.
        mRefreshBtn.clearAnimation();
        ButterKnife.unbind(this);
        RendererManager.getInstance().removeDeviceListener(this);
        // Every queued add or remove message is dropped, and the null handler makes any later
        // callback skip posting.
        handler.removeCallbacksAndMessages(null);
        handler = null;

    }

    public void setOnRendererSelectedListener(OnRendererSelectedListener listener) {
        callback = listener;
    }

    private void onRendererSelected(int position) {
        // position is the adapter index captured when the row was bound.
        RendererItem deviceDisplay = devices.get(position);

        selectRenderer(deviceDisplay.getDevice());

        if (callback != null) {
            callback.onRendererSelected(position, deviceDisplay);
        }

        // The dialog dismisses only after the listener has received the chosen item.
        dismiss();
    }

    @OnClick(R.id.btn_refresh)
    public void onRefreshBtnClick() {
        Log.d(TAG, "onRefreshBtnClick");
        refreshDevices();
    }


    private void refreshDevices() {
        EventLogger.log(FunApplication.getInstance(), "DLNA_connect", "dlna device refresh", true);

        // A non-null animation on the refresh button marks a search in progress, so a second tap
        // only shows a toast.
        if (mRefreshBtn.getAnimation() != null) {
            FunApplication.getInstance().showToast("正在刷新中..");
        } else {
            // Clearing first means that only devices reported after this search are listed.
            devices.clear();
            adapter.notifyDataSetChanged();
            RendererManager.getInstance().searchDevices();
            Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh);
            LinearInterpolator lin = new LinearInterpolator();
            // A linear interpolator keeps the animation at an even speed for its whole duration.
            operatingAnim.setInterpolator(lin);
            mRefreshBtn.startAnimation(operatingAnim);
        }
    }

    /**
     * Receives the tapped adapter position and its RendererItem before the dialog dismisses.
     */
    public interface OnRendererSelectedListener {
        void onRendererSelected(int position, RendererItem deviceDisplay);
    }


    @Override
    public void onDeviceAdded(DlnaDevice dev) {
        EventLogger.log(FunApplication.getInstance(), "DLNA_connect", "deviceAdded：" + dev.toString(), true);

        Log.v(TAG, "New device detected : " + dev.getName());
        Log.v(TAG, "New device detected : " + dev.getId());
        Log.v(TAG, "New device detected : " + dev.getIp());

        // Only devices that are ready and offer a "RenderingControl" service are listed; all
        // others are ignored here.
        if (dev.isReady()) {
            if (dev.hasService("RenderingControl")) {
                RendererItem rendererNew = new RendererItem(dev, false);

                // handler is null after onDestroyView, and the event is then dropped.
                if (handler != null) {
                    handler.obtainMessage(1, rendererNew).sendToTarget();
                }

            }
        }

    }

    @Override
    public void onDeviceRemoved(DlnaDevice dev) {
        EventLogger.log(FunApplication.getInstance(), "DLNA_connect", "deviceRemoved：" + dev.toString(), true);

        Log.v(TAG, "Device removed : " + dev.getName());
        // The item built here is new, so message 2 finds the listed entry through equality, not
        // identity.
        RendererItem rendererNew = new RendererItem(dev, false);
        if (handler != null) {
            handler.obtainMessage(2, rendererNew).sendToTarget();
        }

    }

    private void selectRenderer(DlnaDevice device) {
        RendererManager.getInstance().setSelectedRenderer(device);

        // The selection is stored for every device, but only devices that NetworkUtils.isFunTv
        // accepts get an automatic connection.
        if (NetworkUtils.isFunTv(device)) {
            autoConnectFunTv(device);
        }
    }


    private void autoConnectFunTv(final DlnaDevice device) {
        if (device != null) {
            // The ConnectionManager calls run on a new thread, off the main thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (NetworkUtils.isConnected(false)) {
                        DeviceInfo deviceInfo = ConnectionManager.getInstance().getConnectedDevice();
                        if (deviceInfo != null && !device.getIp().equals(deviceInfo.getIp())) {
                            Log.d(TAG, "autoConnectFunTv");

                            EventLogger.log(FunApplication.getInstance(), "DLNA_connect", "autoConnectFunTv：" + device.toString(), true);

                            ConnectionManager.getInstance().disconnect();
                            deviceInfo = ConnectInfoFactory.create(device);

                            // Both connect paths record the same statistics source before
                            // connecting.
                            StatisticsManager.getInstance().setSource(1, 5);

                            ConnectionManager.getInstance().connect(deviceInfo);
                        }

                    } else {
                        Log.d(TAG, "autoConnectFunTv");

                        DeviceInfo deviceInfo = ConnectInfoFactory.create(device);
                        StatisticsManager.getInstance().setSource(1, 5);

                        ConnectionManager.getInstance().connect(deviceInfo);
                    }
                }
            }.start();

        }


    }

    private boolean isSelectedRenderer(DlnaDevice dev) {
        // True only when RendererManager's service field and selected renderer are both non-null
        // and the renderer is the same device; this chooses the row icon.
        return RendererManager.getInstance().service != null && RendererManager.getInstance().getSelectedRenderer() != null &&
                dev.isSameDevice(RendererManager.getInstance().getSelectedRenderer());
    }

    /**
     * The adapter reads the fragment's devices list directly, so each change to it must be
     * followed by notifyDataSetChanged, as the handler and refreshDevices do.
     */
    public class RendererAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;

        public RendererAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_renderer, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            final RendererItem deviceDisplay = devices.get(position);

            // The lambda captures this bind's position; each list change calls
            // notifyDataSetChanged, which rebinds the rows so the captured index follows the list.
            viewHolder.content.setOnClickListener(v -> onItemClick(position, v));
            viewHolder.deviceName.setText(deviceDisplay.getName());
            viewHolder.deviceIp.setText(deviceDisplay.getIp());
            if (isSelectedRenderer(deviceDisplay.getDevice())) {
                viewHolder.deviceStatus.setImageResource(R.drawable.icon_selected);
            } else {
                viewHolder.deviceStatus.setImageResource(R.drawable.icon_not_selected);
            }

        }

        void onItemClick(int pos, View v) {
            onRendererSelected(pos);
        }

        @Override
        public int getItemCount() {
            // Item count follows devices.size(), which is 0 right after a refresh clears the list.
            return devices.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.content)
            RelativeLayout content;
            @Bind(R.id.iv_device_status)
            ImageView deviceStatus;
            @Bind(R.id.tv_device_name)
            TextView deviceName;
            @Bind(R.id.tv_device_ip)
            TextView deviceIp;

            public MyViewHolder(View itemView) {
                super(itemView);
                // Runs MyViewHolder$$ViewBinder on each inflated row to fill the four view fields.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
