/*
 * Shows a bottom-anchored list of DLNA media renderers found on the network, lets the user pick
 * one, and stores it as DlnaManager's renderer. Discovery callbacks post messages to the handler,
 * and the handler alone edits the renderers list and refreshes the adapter. onCreateView creates
 * the list and adapter, onViewCreated registers the listener and starts a search, and
 * onDestroyView removes the listener, drops pending messages and nulls the handler. Picking a row
 * stores the renderer, may start a background TV connect, notifies the callback and dismisses the
 * dialog.
 */
package com.obrilor.remotecontrol.tools.screencast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dlna.core.common.upnp.DlnaDeviceListener;
import app.media.dlna.core.upnp.RendererEntry;
import app.dlna.model.UpnpDevice;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connect.DeviceInfoHelper;
import com.obrilor.remotecontrol.connect.DlnaManager;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.LogUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.tools.mirror.MirrorActivity;
import com.obrilor.remotecontrol.widget.FocusMarqueeTextView;

import java.util.ArrayList;

public class RendererDialogFragment extends BaseDialogFragment implements DlnaDeviceListener {

    private static final String TAG = RendererDialogFragment.class.getSimpleName();

    /**
     * Key for the caller kind in the arguments; its value decides which mirror mode the install
     * button opens.
     */
    private static final String ARG_FROM = "from";
    public static final int FROM_MAIN = 1;
    public static final int FROM_SETTINGS = 2;

    @BindView(R.id.list_view_render)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_refresh)
    ImageView mRefreshBtn;
    @BindView(R.id.list_install_btn)
    Button mInstallBtn;
    @BindView(R.id.tipsText)
    TextView mTipView;
    @BindView(R.id.tv_current_wifi)
    FocusMarqueeTextView mTvWifi;

    /**
     * Live list behind the adapter, changed only by the handler and refreshDevices; null until
     * onCreateView runs.
     */
    private ArrayList<RendererEntry> renderers;
    private RendererAdapter rendererAdapter;
    private OnRendererSelectedListener rendererCallback = null;
    /**
     * FROM_MAIN or FROM_SETTINGS as read in readArguments; falls back to FROM_MAIN when the key is
     * absent.
     */
    private int fromType;

    /**
     * 尝试连接fun tv
     */
    private void autoConnectFunTv(final UpnpDevice device) {
        // Runs on a new thread so disconnect and connect do not block the caller. If a TV is
        // connected at an address other than the chosen device's host, that link is dropped before
        // connecting to the chosen device. If the addresses match, or no connected device info is
        // returned, nothing happens. With no TV connected, it connects straight away.
        if (device == null) return;
        new Thread() {
            @Override
            public void run() {
                super.run();

                if (CommonUtils.isTvConnected(false)) {
                    BasicInfo basicInfo = ConnectManager.getInstance().getConnectedDevice();
                    if (basicInfo != null && !device.getHost().equals(basicInfo.getWifiIp())) {
                        LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect", "autoConnectFunTv：" + device.toString(), true);
                        ConnectManager.getInstance().disconnect();

                        BasicInfo info = DeviceInfoHelper.fromNetworkDevice(device);
                        ReportManager.getInstance().setCardState(1, 5);
                        ConnectManager.getInstance().connect(info);
                    }
                } else {
                    BasicInfo info = DeviceInfoHelper.fromNetworkDevice(device);
                    ReportManager.getInstance().setCardState(1, 5);
                    ConnectManager.getInstance().connect(info);
                }
            }
        }.start();
    }

    /**
     * True only when the UPnP service is running, a renderer is stored and the given device
     * matches it; used to pick each row's status icon.
     */
    private boolean isSelectedDevice(UpnpDevice device) {
        if (DlnaManager.getInstance().upnpService != null && DlnaManager.getInstance().getRenderer() != null) {
            return device.isSameDevice(DlnaManager.getInstance().getRenderer());
        } else {
            return false;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    RendererEntry deviceAdd = (RendererEntry) msg.obj;
                    boolean add = true;
                    // An entry equal to a listed one replaces it in place. Otherwise a listed
                    // entry with the same UDN, compared ignoring case, is replaced: a listed
                    // "uuid:ABC" and a new "uuid:abc" leave the count unchanged. Only when nothing
                    // matches is the entry appended.
                    if (!renderers.contains(deviceAdd)) {
                        for (int i = 0; i < renderers.size(); i++) {
                            boolean same = renderers.get(i).getDevice().getUdn().equalsIgnoreCase(deviceAdd.getDevice().getUdn());
                            if(same) {
                                renderers.set(i, deviceAdd);
                                add = false;
                                break;
                            }
                        }
                        if(add) {
                            renderers.add(deviceAdd);
                        }
                    } else {
                        int index = renderers.indexOf(deviceAdd);
                        renderers.set(index, deviceAdd);
                    }

                    // The list cannot be empty after an add, so the install prompt shown after an
                    // empty search is hidden as soon as any renderer appears.
                    if(renderers.size()>0) {
                        mInstallBtn.setVisibility(View.GONE);
                        mTipView.setVisibility(View.GONE);
                    }

                    rendererAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    RendererEntry deviceRemove = (RendererEntry) msg.obj;
                    renderers.remove(deviceRemove);
                    rendererAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Packs title, message and cancelable through the base class helpers, and stores the caller
     * kind under ARG_FROM.
     */
    public static RendererDialogFragment newInstance(String title, String message, boolean cancelable,
                                                            int from) {
        Bundle b = new Bundle();
        putTitle(b, title);
        putMessage(b, message);
        putCancelable(b, cancelable);
        b.putInt(ARG_FROM, from);
        RendererDialogFragment fragment = new RendererDialogFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The device is stored and any TV connect is begun before the callback runs, so the listener
     * already sees the new renderer in DlnaManager.
     */
    private void onRendererClick(final int position) {
        RendererEntry selRenderer = renderers.get(position);
        connectDevice(selRenderer.getDevice());

        if (rendererCallback != null) {
            rendererCallback.onRendererSelected(position, selRenderer);
        }

        dismiss();
    }

    @OnClick(R.id.btn_refresh)
    public void onRefreshBtnClick() {
        refreshDevices();
    }

    private void refreshDevices() {

        LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect", "dlna device refresh", true);

        //防止狂点
        if(mRefreshBtn.getAnimation() != null) {
            // While the refresh button still holds an animation, a new request only shows a toast
            // and returns.
            FunApplication.getInstance().postToastResource(R.string.toast_refreshing);
            return;
        }

        // A new search starts from an empty list: tips are hidden, the old entries are cleared and
        // the adapter is told before search() runs, so the new results fill the list afresh.
        mInstallBtn.setVisibility(View.GONE);
        mTipView.setVisibility(View.GONE);

        renderers.clear();
        rendererAdapter.notifyDataSetChanged();
        DlnaManager.getInstance().search();

        // The spinning animation doubles as the search window: when it ends with no renderers
        // found, the install button and tips are shown.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //展示安装FunTv
                if(renderers.size() == 0) {
                    mInstallBtn.setVisibility(View.VISIBLE);
                    mTipView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mRefreshBtn.startAnimation(animation);
    }

    private void connectDevice(UpnpDevice selDevice) {

        // The renderer is stored for every chosen device; only a device that CommonUtils.isFunTv
        // accepts also gets the TV connection attempt.
        DlnaManager.getInstance().setRenderer(selDevice);

        if (CommonUtils.isFunTv(selDevice)) {
            autoConnectFunTv(selDevice);
        }
    }

    private void showWifiName() {
        String wifiName = NetworkUtils2.getWifiSsid(getActivity());
        // When no SSID is returned, the "none" string takes its place in the formatted label.
        if (wifiName == null) {
            wifiName = getString(R.string.none);
        }
        String str = String.format(getString(R.string.tv_cast_wifi_name), wifiName);
        mTvWifi.setText(str);
    }

    public void setRendererCallback(OnRendererSelectedListener rendererCallback) {
        this.rendererCallback = rendererCallback;
    }

    @Override
    public void onDeviceRemoved(UpnpDevice upnpDevice) {
        LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect", "deviceRemoved：" + upnpDevice.toString(), true);
        // The removed device is wrapped the same way as added ones so the handler can find the
        // listed entry; once onDestroyView has nulled the handler, the event is dropped.
        RendererEntry renderer = new RendererEntry(upnpDevice, false);
        if (handler != null) {
            handler.obtainMessage(2, renderer).sendToTarget();
        }
    }

    @Override
    public void onDeviceAdded(UpnpDevice device) {

        LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect", "deviceAdded：" + device.toString(), true);

        // Only media renderers offering a RenderingControl service are listed; other announced
        // devices are logged and ignored.
        if (!device.isMediaRenderer()) {
            return;
        }
        if (!device.hasService("RenderingControl")) {
            return;
        }

        RendererEntry renderer = new RendererEntry(device, false);
        if (handler != null) {
            handler.obtainMessage(1, renderer).sendToTarget();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The window is made title-less, pinned to the bottom, given a transparent background and
        // set to full width with the fixed bottom_dialog_height.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        View v = inflater.inflate(R.layout.dialog_render_select, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.bottom_dialog_height));

        ButterKnife.bind(this, v);

        // The list and adapter must exist before onViewCreated calls refreshDevices, which clears
        // and reads them.
        renderers = new ArrayList<>();
        rendererAdapter = new RendererAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(rendererAdapter);

        mInstallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FROM_MAIN opens mirroring in image mode and FROM_SETTINGS in video mode; any
                // other value does nothing.
                if (fromType == FROM_MAIN) {
                    MirrorActivity.start(getActivity(), MirrorActivity.MODE_IMAGE);
                } else if (fromType == FROM_SETTINGS) {
                    MirrorActivity.start(getActivity(), MirrorActivity.MODE_VIDEO);
                }
            }
        });

        showWifiName();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener, dropping queued messages and nulling the handler together stop
        // discovery events from reaching views that are gone.
        mRefreshBtn.clearAnimation();
        DlnaManager.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered before the search starts, so no device reported by search is
        // missed.
        DlnaManager.getInstance().addListener(this);
        refreshDevices();
    }

    @Override
    protected void readArguments(Bundle b) {
        super.readArguments(b);

        Bundle args = getArguments();
        if (args != null) {
            fromType = args.getInt(ARG_FROM, FROM_MAIN);
        }
    }

    /**
     * Reads the outer fragment's list and selection state directly rather than holding its own
     * copy.
     */
    public class RendererAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        public RendererAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_list_renderer, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            MyViewHolder myHolder = (MyViewHolder) holder;
            final RendererEntry renderEntry = renderers.get(position);
            // The click handler keeps the position from bind time, and onRendererClick indexes
            // renderers with it.
            View.OnClickListener listener = view -> onItemClick(position, view);
            myHolder.content.setOnClickListener(listener);
            myHolder.deviceName.setText(renderEntry.getName());
            myHolder.deviceIp.setText(renderEntry.getIp());

            UpnpDevice selDevice = renderEntry.getDevice();
            // The status icon marks the row whose device matches DlnaManager's stored renderer.
            if (isSelectedDevice(selDevice)) {
                myHolder.deviceStatus.setImageResource(R.drawable.icon_selected);
            } else {
                myHolder.deviceStatus.setImageResource(R.drawable.icon_not_selected);
            }
        }

        private void onItemClick(final int position, android.view.View v) {
            onRendererClick(position);
        }

        @Override
        public int getItemCount() {
            return renderers.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.content)
            RelativeLayout content;
            @BindView(R.id.iv_device_status)
            ImageView deviceStatus;
            @BindView(R.id.tv_device_name)
            TextView deviceName;
            @BindView(R.id.tv_device_ip)
            TextView deviceIp;

            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Receives the chosen row index and entry after the renderer has been stored and before the
     * dialog is dismissed.
     */
    public interface OnRendererSelectedListener {

        /**
         * Called when a renderer is selected
         *
         * @param index index of the selected renderer
         * @param entry the renderer
         */
        void onRendererSelected(int index, RendererEntry entry);
    }
}
