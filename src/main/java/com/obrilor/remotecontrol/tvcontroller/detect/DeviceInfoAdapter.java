/*
 * RecyclerView adapter that lists BasicInfo devices, keeps the currently connected device at the
 * top, and marks at most one row as selected. updateItems rebuilds the list from ConnectManager's
 * connected device plus the given devices. onBindViewHolder decides selection either from the
 * connected device or from a stored position, then picks the name and icon by connection type. Row
 * clicks go through dispatchItemClick to the ItemClickListener with the bound position. The first
 * setSelectedPosition call switches the adapter for good from connected-device selection to
 * position selection, and callers must call notifyDataSetChanged themselves to redraw.
 */
package com.obrilor.remotecontrol.tvcontroller.detect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.ConnectType;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter and cleared and refilled in place by updateItems; getItems returns this
     * same instance, so callers index into the live list.
     */
    private List<BasicInfo> items;
    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * -1 matches no row, so in position mode nothing is drawn as selected.
     */
    private int selectedPosition = -1;//选中的位置
    /**
     * True until the first setSelectedPosition call; no method sets it back to true.
     */
    private boolean showConnectedSelection = true;  //是否通过设备是否已连接来状态来判断选择显示.

    public DeviceInfoAdapter(Context context) {
        mContext = context;
        items = new ArrayList<>();
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void dispatchItemClick(final int position, View itemView) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(position, itemView);
        }
    }

    public List<BasicInfo> getItems() {
        return items;
    }

    /**
     * Null input leaves the list and display unchanged. Example: with connected device C and
     * devices [A, C, B], the result is [C, A, B], because the copy of C is skipped via equals. If
     * C is not in devices it still goes first, so [A, B] becomes [C, A, B].
     */
    public void updateItems(List<BasicInfo> devices) {
        if (devices != null) {
            items.clear();
            BasicInfo currentDevice = ConnectManager.getInstance().getConnectedDevice();
            if (currentDevice == null) {
                items.addAll(devices);
            } else {
                items.add(0, currentDevice);
                for (BasicInfo item : devices) {
                    if (!currentDevice.equals(item))
                        items.add(item);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * 设置选中位置
     *
     * @param selectedPosition 选中位置
     */
    public void setSelectedPosition(int selectedPosition) {
        // Does not redraw; both callers in DeviceListActivity follow this with
        // notifyDataSetChanged.
        this.selectedPosition = selectedPosition;
        showConnectedSelection = false;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pHolder, final int pPosition) {
        ViewHolder holder = (ViewHolder) pHolder;
        BasicInfo deviceInfoData = items.get(pPosition);

        boolean isSelected;
        if (showConnectedSelection) {     //显示选中已连接的设备
            BasicInfo currentDeviceInfo = ConnectManager.getInstance().getConnectedDevice();
            isSelected = currentDeviceInfo != null && currentDeviceInfo.equals(deviceInfoData);
        } else {    //显示选中当前选中的item.
            // Position mode compares the row index only, not device identity.
            isSelected = selectedPosition == pPosition;
        }

        // Fallback name, kept when the entry is null or its connectType is neither WIFI_CODE nor
        // BLUETOOTH_CODE.
        String show_name = "未知设备";
        if (isSelected) {
            holder.mSelectImage.setVisibility(View.VISIBLE);
            holder.mDeviceName.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else {
            holder.mSelectImage.setVisibility(View.INVISIBLE);
            holder.mDeviceName.setTextColor(mContext.getResources().getColor(R.color.black_font_color));
        }
        if (items != null && items.get(pPosition) != null) {
            switch (deviceInfoData.connectType) {
                case ConnectType.WIFI_CODE:
                    // Wi-Fi rows show alljoynServiceName and Bluetooth rows show bluetoothName;
                    // the selected flag picks the highlighted icon variant.
                    show_name = deviceInfoData.alljoynServiceName;
                    if (isSelected) {
                        holder.mIconImage.setImageResource(R.drawable.icon_wifi_selected);
                    } else {
                        holder.mIconImage.setImageResource(R.drawable.icon_wifi_normal);
                    }
                    break;
                case ConnectType.BLUETOOTH_CODE:
                    show_name = deviceInfoData.bluetoothName;
                    if (isSelected) {
                        holder.mIconImage.setImageResource(R.drawable.icon_bluetooth_selected);
                    } else {
                        holder.mIconImage.setImageResource(R.drawable.icon_bluetooth_normal);
                    }
                    break;
                default:
                    break;
            }
        }
        // The click listener is set again on every bind, so the captured pPosition is the position
        // this view was last bound to.
        holder.mBackground.setOnClickListener(view -> dispatchItemClick(pPosition, view));
        holder.mDeviceName.setText(show_name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_device_info, parent, false);
        return new ViewHolder(itemView);
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_item_layout)
        RelativeLayout mBackground;

        @BindView(R.id.iv_status)
        ImageView mIconImage;

        @BindView(R.id.tv_device_name)
        TextView mDeviceName;

        @BindView(R.id.iv_select)
        ImageView mSelectImage;

        ViewHolder(View root) {
            super(root);
            // Fills the four @BindView fields through DeviceInfoAdapter$ViewHolder_ViewBinding, so
            // a missing id fails here, when the holder is created.
            ButterKnife.bind(this, root);
        }
    }
}
