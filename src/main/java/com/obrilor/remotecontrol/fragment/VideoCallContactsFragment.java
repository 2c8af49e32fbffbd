/*
 * Lists TVs that can be called by video. Each row shows the TV's name, an online or offline icon
 * and its display name. Tapping a row runs checks in order: server connection, TV online, version
 * at least "3.0", then the account's video-call permission. The first check that fails shows a
 * toast and stops. Only if all pass does it start VideoCallActivity as an outgoing call to that
 * TV's mac. Rows are recycled, with each row's views cached in a ViewHolder stored as the tag.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.VideoCallActivity;
import com.obrilor.remotecontrol.account.AccountInfo;
import com.obrilor.remotecontrol.f.AccountManager;
import com.obrilor.remotecontrol.f.ActivityNavigator;
import com.obrilor.remotecontrol.f.ConnectStateStore;
import com.obrilor.remotecontrol.i.ServerConnection;
import com.obrilor.remotecontrol.j.StatisticsManager;
import com.obrilor.remotecontrol.l.ClickUtils;
import com.obrilor.remotecontrol.l.DeviceUtils;
import com.obrilor.remotecontrol.model.TvInfoEntity;

public class VideoCallContactsFragment extends BaseTvListFragment {

    public static VideoCallContactsFragment newInstance() {
        return new VideoCallContactsFragment();
    }

    /**
     * Each call builds a fresh ContactsAdapter.
     */
    @Override
    protected BaseTvListAdapter getAdapter() {
        return new ContactsAdapter();
    }

    public class ContactsAdapter extends BaseTvListAdapter {
        public ContactsAdapter() {
            super();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vc_contacts_list, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                // The listener is cleared first, so a recycled row with a null item cannot call
                // the previously shown TV.
                viewHolder.mBtn.setOnClickListener(null);
                final TvInfoEntity info = getItem(position);
                if (info != null) {
                    viewHolder.mBtn.setOnClickListener(v -> {
                        if (!ClickUtils.isFastClick()) {
                            // When the server is not connected, the toast asks the user to pull
                            // the list down to refresh, and the later checks are skipped.
                            if (!ServerConnection.getInstance().isConnected()) {
                                FunApplication.getInstance().showToast("未连接服务器, 请向下刷新列表");
                            } else if (!AccountManager.getInstance().isOnline(info.getMac())) {
                                FunApplication.getInstance().showToast("电视当前不在线, 请稍后再试");
                                // Only the offline case also records a statistics event.
                                StatisticsManager.getInstance().recordEvent(2, 0, 2, "电视不在线");
                            } else if (!DeviceUtils.isVersionAtLeast(info.getVersion(), "3.0")) {
                                FunApplication.getInstance().showToast("电视当前版本不支持视频通话");
                            } else {
                                AccountInfo userInfoEntity = AccountManager.getInstance().getAccountInfo();
                                // With no account info, the permission check is skipped and the
                                // call goes ahead. A denied permission shows the same toast as the
                                // version failure.
                                if (userInfoEntity != null && !userInfoEntity.hasPermission(info.getMac(), "tv.fun.videocall")) {
                                    FunApplication.getInstance().showToast("电视当前版本不支持视频通话");
                                } else {
                                    Intent intent = new Intent(getActivity(), VideoCallActivity.class);
                                    // VideoCallActivity reads these extras: call type 2, the phone
                                    // taken from ConnectStateStore, and the target TV's mac.
                                    intent.putExtra("call_type", 2);
                                    intent.putExtra("call_phone", ConnectStateStore.getInstance().getCallPhone());
                                    intent.putExtra("call_mac", info.getMac());
                                    ActivityNavigator.getInstance().navigate(getActivity(), intent);
                                }
                            }
                        }
                    });

                    String tvName = "示例电视";
                    if (!TextUtils.isEmpty(info.getName())) {
                        tvName = info.getName();
                    }
                    viewHolder.mTVName.setText(tvName);

                    // The icon stays unknown unless isValidVersion accepts the version, and online
                    // or offline then follows AccountManager's status for the mac.
                    int imgId = R.drawable.icon_unknown;
                    if (DeviceUtils.isValidVersion(info.getVersion())) {
                        if (AccountManager.getInstance().isOnline(info.getMac())) {
                            imgId = R.drawable.icon_online;
                        } else {
                            imgId = R.drawable.icon_offline;
                        }
                    }
                    // This sets the view's background, not its image, so the icon is drawn behind
                    // any image content.
                    viewHolder.mTvStatusBg.setBackgroundResource(imgId);

                    viewHolder.mTvMac.setText(info.getDisplayName());
                    // Visibility is reset first, because a recycled row may have been hidden for
                    // an earlier item.
                    viewHolder.mTvMac.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(info.getDisplayName())) {
                        viewHolder.mTvMac.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        /**
         * Its fields are filled through ButterKnife.bind, and their ids must exist in
         * item_vc_contacts_list.
         */
        public class ViewHolder {
            @Bind(R.id.tv_name)
            TextView mTVName;
            @Bind(R.id.tv_status_bg)
            ImageView mTvStatusBg;
            @Bind(R.id.tv_model)
            TextView mTvMac;
            @Bind(R.id.videocall_itemlayout)
            LinearLayout mBtn;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
