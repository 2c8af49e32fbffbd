package com.obrilor.remotecontrol.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.f.AccountManager;
import com.obrilor.remotecontrol.l.ClickUtils;
import com.obrilor.remotecontrol.l.DeviceUtils;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.tv.detail.TvDetailActivity;

/**
 * Shows the list of TVs. Tapping a row opens TvDetailActivity for that TV.
 */
public class TvListFragment extends BaseTvListFragment {

    public static TvListFragment newInstance() {
        return new TvListFragment();
    }

    /**
     * Builds the row adapter the base list uses. Each call returns a new adapter.
     */
    @Override
    protected BaseTvListAdapter getAdapter() {
        return new MyTVAdapter();
    }

    public class MyTVAdapter extends BaseTvListAdapter {

        public MyTVAdapter() {
            super();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // A new row is inflated only when there is nothing to recycle. Recycled rows reuse
                // the holder kept in the tag, so the tag must always hold a ViewHolder.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_my_tv, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                // Cleared first so a recycled row whose item is null keeps no listener from the TV
                // it showed before.
                viewHolder.mItem.setOnClickListener(null);
                final TvInfoEntity info = getItem(position);
                if (info != null) {
                    viewHolder.mItem.setOnClickListener(v -> {
                        // Taps inside the ClickUtils window are dropped, so one tap opens one
                        // detail screen.
                        if (!ClickUtils.isFastClick()) {
                            Intent intent = new Intent(getActivity(), TvDetailActivity.class);
                            // The detail screen reads these keys. Note that tv_model carries the
                            // display name.
                            intent.putExtra("tv_mac", info.getMac());
                            intent.putExtra("tv_name", info.getName());
                            intent.putExtra("tv_version", info.getVersion());
                            intent.putExtra("tv_model", info.getDisplayName());
                            getActivity().startActivity(intent);
                        }
                    });

                    String tvName = "示例电视";
                    if (!TextUtils.isEmpty(info.getName())) {
                        tvName = info.getName();
                    }
                    viewHolder.mTVName.setText(tvName);

                    // A TV without a valid version keeps the unknown icon even when online. Online
                    // state is checked only for valid versions.
                    int imgId = R.drawable.icon_unknown;
                    if (DeviceUtils.isValidVersion(info.getVersion())) {
                        if (AccountManager.getInstance().isOnline(info.getMac())) {
                            imgId = R.drawable.icon_online;
                        } else {
                            imgId = R.drawable.icon_offline;
                        }
                    }
                    viewHolder.mTvStatusBg.setImageResource(imgId);

                    viewHolder.mTvMac.setText(info.getDisplayName());
                    // Set back to visible every time because a recycled row may have been hidden
                    // for an earlier item.
                    viewHolder.mTvMac.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(info.getDisplayName())) {
                        viewHolder.mTvMac.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        public class ViewHolder {
            @Bind(R.id.tv_status_bg)
            ImageView mTvStatusBg;
            @Bind(R.id.tv_name)
            TextView mTVName;
            @Bind(R.id.tv_mac)
            TextView mTvMac;
            @Bind(R.id.tv_left)
            LinearLayout mItem;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
