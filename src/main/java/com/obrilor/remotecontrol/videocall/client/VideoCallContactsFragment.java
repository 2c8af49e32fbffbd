/*
 * Shows the TVs that can take video calls as a list of rows, and starts a call when a row is
 * tapped. createAdapter gives the base list fragment a ContactsAdapter. refreshList loads
 * compatible TVs from VideoCallManager and tells the host VideoCallListActivity whether to show
 * its no-result view, and it runs again each time the fragment becomes visible. A row tap goes
 * through checks on server connection, pairing, TV version and a per-device blacklist before an
 * Intent is handed to VideoCallManager.
 */
package com.obrilor.remotecontrol.videocall.client;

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

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import java.util.List;

public class VideoCallContactsFragment extends BaseTvListFragment {

    public class ContactsAdapter extends BaseTvListFragment.TvListAdapter {
        public ContactsAdapter() {
            super();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and the holder tagged on it; only a fresh row is inflated from
            // item_vc_contacts_list and given a new tagged holder.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(VideoCallContactsFragment.this.getActivity()).inflate(R.layout.item_vc_contacts_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                // The old listener is removed first, so a recycled row whose item is now null
                // cannot start a call for the item it showed before.
                holder.mBtn.setOnClickListener(null);
                final TvInfoEntity item = getItem(position);
                if (item != null) {
                    holder.mBtn.setOnClickListener(view -> startVideoCall(item, view));
                    // An empty name falls back to a fixed placeholder label.
                    holder.mTVName.setText(!TextUtils.isEmpty(item.getName()) ? item.getName() : "示例设备");
                    // The icon stays unknown unless the TV's version passes isTvVersionAtLeast28,
                    // and only then does pairing state choose online or offline. A TV that fails
                    // the version check therefore shows unknown even when it is paired.
                    int contactsStatusResid = R.drawable.icon_unknown;
                    if (CommonUtils.isTvVersionAtLeast28(item.getVersion())) {
                        contactsStatusResid = AccountManager.getInstance().isTvPaired(item.getTvId(), item.getMac()) ? R.drawable.icon_online : R.drawable.icon_offline;
                    }
                    holder.mTvStatusBg.setBackgroundResource(contactsStatusResid);
                    holder.mTvMac.setText(item.getDisplayName());
                    // Visibility is reset on every bind so a recycled row that was hidden for an
                    // empty display name shows again.
                    holder.mTvMac.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(item.getDisplayName())) {
                        holder.mTvMac.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        /**
         * The checks run in a fixed order and the first failure decides the toast: not connected
         * to the server, TV not paired, TV version below "3.0", then the account blacklisting the
         * TV's MAC for the tv.fun.videocall entry. Every failure after the connection check is
         * also reported through ReportManager with its message text.
         */
        private void startVideoCall(TvInfoEntity tvInfo, View v) {
            // Drops a tap that UiUtils counts as too soon after the previous one.
            if (UiUtils.isFastClick()) {
                return;
            }
            if (!AppSettings.getInstance().isConnected()) {
                FunApplication.getInstance().postToastResource(R.string.tv_server_disconnect_and_update);
            } else if (!AccountManager.getInstance().isTvPaired(tvInfo.getTvId(), tvInfo.getMac())) {
                FunApplication.getInstance().postToastResource(R.string.tv_offline_status);
                ReportManager.getInstance().reportLiveChat(2, 0, 2, VideoCallContactsFragment.this.getString(R.string.tv_offline_status));
            } else if (!CommonUtils.isVersionAtLeast(tvInfo.getVersion(), "3.0")) {
                FunApplication.getInstance().postToastResource(R.string.unsupport_video_call);
                ReportManager.getInstance().reportLiveChat(2, 0, 7, VideoCallContactsFragment.this.getString(R.string.unsupport_video_call));
            } else {
                // A null account store skips the blacklist check and lets the call go ahead.
                UserSession account = AccountManager.getInstance().getAccountStore();
                if (account != null && account.isBlacklisted(tvInfo.getMac(), "tv.fun.videocall")) {
                    FunApplication.getInstance().postToastResource(R.string.unsupport_video_call);
                    ReportManager.getInstance().reportLiveChat(2, 0, 7, VideoCallContactsFragment.this.getString(R.string.unsupport_video_call));
                    return;
                }
                // The Intent carries the call type, the client id, the TV's MAC and id, and the
                // access token. It is passed to VideoCallManager.launchVideoCall rather than
                // started here.
                Intent i = new Intent(VideoCallContactsFragment.this.getActivity(), VCCallActivity.class);
                i.putExtra("call_type", 2);
                i.putExtra("call_phone", AccountManager.getInstance().getClientId());
                i.putExtra("call_mac", tvInfo.getMac());
                i.putExtra("call_tv_id", tvInfo.getTvId());
                i.putExtra("call_user_id", AccountManager.getInstance().getAccessToken());
                VideoCallManager.getInstance().launchVideoCall(VideoCallContactsFragment.this.getActivity(), i, 2);
            }
        }

        /**
         * Holds one row's views. The constructor binds them through
         * VideoCallContactsFragment$ContactsAdapter$ViewHolder_ViewBinding, which assigns these
         * package-visible fields directly.
         */
        public class ViewHolder {
            @BindView(R.id.videocall_itemlayout)
            LinearLayout mBtn;
            @BindView(R.id.tv_name)
            TextView mTVName;
            @BindView(R.id.tv_model)
            TextView mTvMac;
            @BindView(R.id.tv_status_bg)
            ImageView mTvStatusBg;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    public static VideoCallContactsFragment newInstance() {
        return new VideoCallContactsFragment();
    }

    @Override // com.obrilor.remotecontrol.videocall.client.BaseTvListFragment
    protected void setEmptyVisibility(int visibility) {
        // The cast expects the host to be VideoCallListActivity. Passing this lets the activity
        // ignore updates from a fragment that is not the current tab.
        VideoCallListActivity activity = (VideoCallListActivity) getActivity();
        if (activity != null) {
            activity.updateNoResultView(this, visibility, getString(R.string.toast_no_bind_tv));
        }
    }

    @Override // com.obrilor.remotecontrol.videocall.client.BaseTvListFragment
    protected void refreshList() {
        // The visibility values are View constants, 0 for VISIBLE and 4 for INVISIBLE. The
        // no-result view shows when there is no adapter or no compatible TV, and is hidden
        // otherwise.
        BaseTvListFragment.TvListAdapter tvListAdapter = this.adapter;
        if (tvListAdapter == null) {
            setEmptyVisibility(0);
            return;
        }
        List<TvInfoEntity> itemList = VideoCallManager.getInstance().listCompatibleTvs();
        if (itemList.size() > 0) {
            this.adapter.setItems(itemList);
            setEmptyVisibility(4);
            return;
        }
        // An empty result hands null to the adapter instead of the empty list, then shows the
        // no-result view.
        this.adapter.setItems(null);
        setEmptyVisibility(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads whenever the tab is shown again, so the list and the status icons reflect
        // pairing and connection state at that moment.
        if (!hidden) {
            refreshList();
        }
    }

    @Override // com.obrilor.remotecontrol.videocall.client.BaseTvListFragment
    protected BaseTvListFragment.TvListAdapter createAdapter() {
        return new ContactsAdapter();
    }
}
