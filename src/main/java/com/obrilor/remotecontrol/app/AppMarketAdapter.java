package com.obrilor.remotecontrol.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.newprotocol.ApkDownloadRes;
import com.obrilor.remotecontrol.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the app market: icon, name, size and the app's install state on the TV (download
 * progress while the TV downloads it). A bind with the payload "update" refreshes only the state.
 */
public class AppMarketAdapter extends RecyclerView.Adapter<AppMarketAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private final Context context;
    private List<AppInfoState> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public AppMarketAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<AppInfoState> data) {
        this.items = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<AppInfoState> getItems() {
        return items;
    }

    public AppInfoState getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Returns -1 when no row shows the package.
     */
    public int indexOfPackage(String packageName) {
        for (int i = 0; i < items.size(); i++) {
            AppInfoState item = items.get(i);
            if (item.brief != null && TextUtils.equals(item.brief.getPackageName(), packageName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_market, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.contains("update")) {
            bindState(holder, items.get(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppInfoState item = items.get(position);
        if (item.brief != null) {
            ImageUtils.loadImageWithOptions(context, item.brief.getAppIconUrl(), holder.icon,
                    ImageUtils.createPlaceholderOptions(R.drawable.icon_apk_default));
            holder.name.setText(item.brief.getName());
            holder.size.setText(item.brief.getSize() + "MB");
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
        bindState(holder, item);
    }

    private void bindState(ViewHolder holder, AppInfoState item) {
        int state = item.state;
        holder.progressBar.setVisibility(View.INVISIBLE);
        if (state == ApkDownloadRes.ERR_LOAD_START || state == ApkDownloadRes.ERR_LOAD_UPDATE) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress((int) item.progress);
            holder.state.setText(String.format("%d%%", (int) item.progress));
        } else if (state == ApkDownloadRes.ERR_LOAD_WAIT) {
            holder.state.setText(R.string.app_download_waiting);
        } else if (state == ApkDownloadRes.ERR_LOAD_SUCCESS || state == ApkDownloadRes.ERR_INSTALL_START) {
            holder.state.setText(R.string.app_installing);
        } else if (state == ApkDownloadRes.ERR_INSTALL_SUCCESS) {
            holder.state.setText(R.string.app_open);
        } else {
            holder.state.setText(R.string.app_install_to_tv);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        TextView state;
        ProgressBar progressBar;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_app_icon);
            name = view.findViewById(R.id.tv_app_name);
            size = view.findViewById(R.id.tv_size);
            state = view.findViewById(R.id.tv_state);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }
}
