package com.obrilor.remotecontrol.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.model.ApkInfo;
import com.obrilor.remotecontrol.util.ImageUtils;

import java.util.List;

/**
 * Dialog with the TV's system apps (AppManager.getSystemApps), opened from the system-apps tile
 * of the TV app list. A tapped app is handed to the listener and the dialog closes.
 */
public class SystemAppListFragment extends BaseDialogFragment {

    private OnAppSelectedListener onAppSelectedListener;

    public interface OnAppSelectedListener {
        void onAppSelected(ApkInfo info, int position);
    }

    public static SystemAppListFragment newInstance(String title, String message, boolean cancelable) {
        SystemAppListFragment fragment = new SystemAppListFragment();
        Bundle args = new Bundle();
        putTitle(args, title);
        putMessage(args, message);
        putCancelable(args, cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnAppSelectedListener(OnAppSelectedListener listener) {
        this.onAppSelectedListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_system_app_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(new SystemAppAdapter(FunApplication.getInstance().getAppManager().getSystemApps()));
        return view;
    }

    private void onAppClick(ApkInfo info, int position) {
        if (onAppSelectedListener != null) {
            onAppSelectedListener.onAppSelected(info, position);
        }
        dismissAllowingStateLoss();
    }

    private class SystemAppAdapter extends RecyclerView.Adapter<SystemAppAdapter.ViewHolder> {
        private final List<ApkInfo> apps;

        SystemAppAdapter(List<ApkInfo> apps) {
            this.apps = apps;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_app_list, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ApkInfo info = apps.get(position);
            ImageUtils.loadImageWithOptions(getActivity(), info.getIconPath(), holder.icon,
                    ImageUtils.createPlaceholderOptions(R.drawable.icon_apk_default));
            holder.name.setText(info.getLabel());
            holder.delete.setVisibility(View.GONE);
            holder.icon.setOnClickListener(v -> onAppClick(info, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;
            ImageView delete;

            ViewHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.iv_app_icon);
                name = view.findViewById(R.id.tv_app_name);
                delete = view.findViewById(R.id.iv_delete);
            }
        }
    }
}
