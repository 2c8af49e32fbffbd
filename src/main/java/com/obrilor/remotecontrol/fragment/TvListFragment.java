/*
 * Backs the list screen of bound TVs by supplying a row adapter to the base list fragment and
 * toggling the host activity's no-result layout. Each row shows the TV's name, a status icon and
 * its display name. Tapping a row opens TvDetailActivity with that TV's mac, name, version and
 * display name as extras. Rows are recycled, with each row's views cached in a ViewHolder stored
 * as the row view's tag.
 */
package com.obrilor.remotecontrol.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.user.tv.TvDetailActivity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.videocall.client.BaseTvListFragment;

public class TvListFragment extends BaseTvListFragment {

    public static TvListFragment newInstance() {
        return new TvListFragment();
    }

    /**
     * The base fragment calls this to get its adapter, and each call builds a fresh MyTVAdapter
     * with no shared state.
     */
    @Override
    protected TvListAdapter createAdapter() {
        return new MyTVAdapter();
    }

    /**
     * Shows or hides the host screen's no-result layout (no TV bound).
     */
    @Override
    protected void setEmptyVisibility(int visibility) {
        // The layout is looked up in the host activity, not in this fragment's view. When the
        // fragment is detached, getActivity is null and nothing happens, and an activity without
        // that id is ignored too.
        View noResultLayout = getActivity() != null ? getActivity().findViewById(R.id.no_result_layout) : null;
        if (noResultLayout != null) {
            noResultLayout.setVisibility(visibility);
        }
    }

    public class MyTVAdapter extends TvListAdapter {

        public MyTVAdapter() {
            super();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when there is no recycled view, and its holder is kept in the
            // tag so later calls skip the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_my_tv, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                // The old listener is cleared first, so a recycled row whose new item is null is
                // not left opening the previous TV's details.
                viewHolder.mItem.setOnClickListener(null);
                final TvInfoEntity info = getItem(position);
                if (info != null) {
                    viewHolder.mItem.setOnClickListener(v -> {
                        // A tap that comes too soon after the last is dropped, so one quick double
                        // tap opens the detail screen once.
                        if (!UiUtils.isFastClick()) {
                            Intent intent = new Intent(getActivity(), TvDetailActivity.class);
                            // These four extra keys are the names the detail screen must read them
                            // back under.
                            intent.putExtra("tv_mac", info.getMac());
                            intent.putExtra("tv_name", info.getName());
                            intent.putExtra("tv_version", info.getVersion());
                            intent.putExtra("tv_model", info.getDisplayName());
                            getActivity().startActivity(intent);
                        }
                    });

                    // A fixed default label is shown when the TV's name is null or empty.
                    String tvName = "示例电视";
                    if (!TextUtils.isEmpty(info.getName())) {
                        tvName = info.getName();
                    }
                    viewHolder.mTVName.setText(tvName);

                    // The icon stays unknown unless the version check passes, and then it shows
                    // online if the TV is paired and offline if not. For example, a TV below that
                    // version shows unknown even when paired.
                    int imgId = R.drawable.icon_unknown;
                    if (CommonUtils.isTvVersionAtLeast28(info.getVersion())) {
                        if (AccountManager.getInstance().isTvPaired(info.getTvId(), info.getMac())) {
                            imgId = R.drawable.icon_online;
                        } else {
                            imgId = R.drawable.icon_offline;
                        }
                    }
                    viewHolder.mTvStatusBg.setImageResource(imgId);

                    viewHolder.mTvMac.setText(info.getDisplayName());
                    // Visibility is reset to visible first, because a recycled row may have been
                    // hidden for an earlier item with no display name.
                    viewHolder.mTvMac.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(info.getDisplayName())) {
                        viewHolder.mTvMac.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        /**
         * Fields are filled by ButterKnife in the constructor, and their ids must exist in
         * item_list_my_tv.
         */
        public class ViewHolder {
            @BindView(R.id.tv_status_bg)
            ImageView mTvStatusBg;
            @BindView(R.id.tv_name)
            TextView mTVName;
            @BindView(R.id.tv_mac)
            TextView mTvMac;
            @BindView(R.id.tv_left)
            LinearLayout mItem;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
