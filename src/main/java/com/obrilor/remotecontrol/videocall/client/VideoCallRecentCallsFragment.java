/*
 * Lists stored video calls in a swipe-to-delete list, lets the user redial a TV by tapping a row,
 * and lets the user delete one record or all of them behind a confirm dialog. Data flows from
 * VideoCallManager.loadRecords through RecentCallItem wrappers into RecentCallsAdapter, which
 * fills each row's ViewHolder. Deletions go to VideoCallManager first and to the adapter second,
 * and each path then updates the host activity's empty message. The adapter exists only between
 * onCreateView and onDestroyView, so every entry point checks it for null.
 */
package com.obrilor.remotecontrol.videocall.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.database.CallsRecord;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.IconFontTextView;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.widget.slideListsample.ComSlideDeleteList;
import com.obrilor.remotecontrol.widget.slideListsample.SlideListItem;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteAdapter;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideItemData;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the stored video-call records as a swipe-to-delete list. The list is rebuilt from
 * VideoCallManager each time the fragment resumes or is shown again. The empty message is drawn by
 * the hosting VideoCallListActivity.
 */
public class VideoCallRecentCallsFragment extends BaseFragment {

    /**
     * Non-null only while the fragment's view exists; reloadCalls and confirmClearAll use null as
     * "no view, skip".
     */
    private RecentCallsAdapter adapter;

    /**
     * Set from getActivity() in initAdapter and cleared in onDestroyView along with the adapter.
     */
    private Context activity;

    /**
     * Holds the binding made in onCreateView so mListlayout can be released when the view goes
     * away.
     */
    private Unbinder unbinder;

    @BindView(R.id.vc_recent_calls_listlayout)
    ComSlideDeleteList mListlayout;

    /**
     * Public entry for clearing every record; with no adapter or an empty list it returns without
     * opening a dialog.
     */
    public void confirmClearAll() {
        if(adapter == null || adapter.getCount() == 0) {
            return;
        }
        UiUtils.createOkCancelDialog(getActivity(), "", UiUtils.wrapText(getString(R.string.common_clear_call_record), 26), getString(R.string.confirm),
                new CommonDialog.DialogButtonListener() {
                    @Override
                    public void onClick() {
                        // Checked again because the view may be destroyed while the dialog is
                        // still open.
                        if(adapter != null) {
                            VideoCallManager.getInstance().clearRecords();
                            adapter.setData(null);
                            // Set directly to VISIBLE instead of being derived from getCount()
                            // after the clear.
                            setEmptyVisibility(View.VISIBLE);
                        }
                    }
                }, getString(R.string.cancel), null);
    }

    /**
     * Requires mListlayout to be bound already, so it must run after ButterKnife.bind.
     */
    private void initAdapter() {
        activity = getActivity();
        adapter = new RecentCallsAdapter(activity);
        mListlayout.setAdapter(adapter);
    }

    public VideoCallRecentCallsFragment() {
    }

    public static VideoCallRecentCallsFragment newInstance() {
        return new VideoCallRecentCallsFragment();
    }

    private void setEmptyVisibility(int visibility) {
        // The cast assumes the host is VideoCallListActivity; any other host throws
        // ClassCastException, while a detached fragment gets null and the update is skipped.
        VideoCallListActivity activity = (VideoCallListActivity) getActivity();
        if(activity != null) {
            activity.updateNoResultView(this, visibility, getString(R.string.toast_no_call_record));
        }
    }

    /**
     * Rebuilds the whole list from VideoCallManager. A null result counts as no records. A
     * non-empty list hides the empty message with INVISIBLE, not GONE.
     */
    private void reloadCalls() {
        if(adapter != null) {
            List<RecentCallItem> records = new ArrayList<>();
            List<CallsRecord> list = VideoCallManager.getInstance().loadRecords();
            if(list != null) {
                // One RecentCallItem per record, keeping the manager's order.
                for(CallsRecord record : list) {
                    RecentCallItem item = new RecentCallItem();
                    item.callRecord = record;
                    records.add(item);
                }
            }
            adapter.setData(records);
            if(adapter.getCount() > 0) {
                setEmptyVisibility(View.INVISIBLE);
            } else {
                setEmptyVisibility(View.VISIBLE);
            }
        } else {
            // Without an adapter (no view yet or already destroyed) the fragment can only show the
            // empty message.
            setEmptyVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes while its view is still recreated, which is
        // why onCreateView builds a new adapter each time.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_calls, container, false);
        // Binding must come first so initAdapter can attach the adapter to mListlayout.
        unbinder = ButterKnife.bind(this, view);
        initAdapter();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder != null) {
            unbinder.unbind();
            // Cleared so a later onDestroyView cannot unbind twice, which would throw "Bindings
            // already cleared."
            unbinder = null;
        }
        adapter = null;
        activity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // Covers showing a hidden fragment, where onResume is not called; onResume covers the
            // other case.
            reloadCalls();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadCalls();
    }

    public class RecentCallsAdapter extends SlideDeleteAdapter<VideoCallRecentCallsFragment.RecentCallItem,
            VideoCallRecentCallsFragment.RecentCallsAdapter.ViewHolder, SlideListItem> {

        public RecentCallsAdapter(Context context) {
            super(context);
        }

        @Override
        public void onItemClick(int position) {
            // Taps too close together are dropped so one tap cannot start two calls.
            if(UiUtils.isFastClick()) {
                return;
            }
            AppSettings settings = AppSettings.getInstance();
            // A call needs the server connection; without it the user gets a toast and nothing
            // else happens.
            if (!settings.isConnected()) {
                FunApplication.getInstance().postToastResource(R.string.tv_server_disconnect);
                return;
            }
            RecentCallItem item = getItem(position);
            if (item != null && item.callRecord != null) {
                // The TV is looked up by the record's MAC; the checks below run in order (pairing,
                // then version, then blacklist) and the first failure posts a toast, sends a
                // report and returns.
                TvInfoEntity tvInfo = AccountManager.getInstance().findTvByMac(item.callRecord.getMac());
                if (tvInfo != null) { // 设备信息不存在时，不进行是否在线判断
                    AccountManager accountManager = AccountManager.getInstance();
                    boolean isPaired = accountManager.isTvPaired(tvInfo.getTvId(), tvInfo.getMac());
                    if (!isPaired) {
                        FunApplication.getInstance().postToastResource(R.string.tv_offline_status);
                        ReportManager.getInstance().reportLiveChat(2, 0, 2, getString(R.string.tv_offline_status));
                        return;
                    }
                    // TVs that fail the isVersionAtLeast check against "3.0" are refused as not
                    // supporting video calls.
                    if (!CommonUtils.isVersionAtLeast(tvInfo.getVersion(), "3.0")) {
                        FunApplication.getInstance().postToastResource(R.string.unsupport_video_call);
                        ReportManager.getInstance().reportLiveChat(2, 0, 7, getString(R.string.unsupport_video_call));
                        return;
                    }
                    UserSession userSession = AccountManager.getInstance().getAccountStore();
                    // A null session skips the blacklist check, so the call goes ahead.
                    if (userSession != null && userSession.isBlacklisted(tvInfo.getMac(), "tv.fun.videocall")) {
                        FunApplication.getInstance().postToastResource(R.string.unsupport_video_call);
                        ReportManager.getInstance().reportLiveChat(2, 0, 7, getString(R.string.unsupport_video_call));
                        return;
                    }
                }
                // The intent carries call type 2, this client's id as the caller, the record's MAC
                // and TV id, and the access token as the user id.
                Intent intent = new Intent(getActivity(), VCCallActivity.class);
                intent.putExtra("call_type", 2);
                intent.putExtra("call_phone", AccountManager.getInstance().getClientId());
                intent.putExtra("call_mac", item.callRecord.getMac());
                intent.putExtra("call_tv_id",item.callRecord.getTvId());
                intent.putExtra("call_user_id", AccountManager.getInstance().getAccessToken());

                // The launch goes through VideoCallManager with the same call type 2 rather than
                // starting the activity directly.
                VideoCallManager.getInstance().launchVideoCall(getActivity(), intent, 2);
            }
        }

        @Override
        protected void onItemDeleted() {
            // Same visibility rule as reloadCalls, so the empty message appears once the last row
            // is removed.
            if(getCount() > 0) {
                setEmptyVisibility(View.INVISIBLE);
            } else {
                setEmptyVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onDeleteClick(int position, View view) {
            // The dialog text includes the record's name; rows without a record open no dialog.
            RecentCallItem item = getItem(position);
            if (item != null && item.callRecord != null) {
                UiUtils.createOkCancelDialog(getActivity(), "", UiUtils.wrapText(String.format(
                        getString(R.string.common_clear_one_call_record),
                        item.callRecord.getName()), 26), getString(R.string.confirm),
                        new CommonDialog.DialogButtonListener() {
                            @Override
                            public void onClick() {
                                // Storage is updated before the row is removed, so a later
                                // reloadCalls will not bring the record back.
                                VideoCallManager.getInstance().deleteRecord(item.callRecord);
                                deleteItem(position);
                            }
                        }, getString(R.string.cancel), null);
            }
        }

        @Override
        public void bindViewHolder(RecentCallItem info, ViewHolder viewHolder) {
            // Items without a record leave the row's views as they were.
            if(info.callRecord != null) {
                viewHolder.tvName.setText(info.callRecord.getName());
                viewHolder.tvModel.setText(info.callRecord.getModel());
                viewHolder.vcRecentCallsTime.setText(TimeUtils.formatRelativeTime(
                        "" + info.callRecord.getTime()));
                // Made visible first because holders are reused; a row that last showed a
                // missed-call icon would otherwise keep it hidden or stale.
                viewHolder.vcRecentCallsImg.setVisibility(View.VISIBLE);
                // UNACCEPT shows a red icon and DIAL_UNACCEPT a secondary-colour icon; any other
                // type hides it with INVISIBLE so the row layout keeps its space.
                if (info.callRecord.getType() == CallsRecord.CallType.UNACCEPT) {
                    viewHolder.vcRecentCallsImg.setText(R.string.ic_unaccept);
                    viewHolder.vcRecentCallsImg.setTextColor(getResources().getColor(R.color.call_vc_red));
                } else if (info.callRecord.getType() == CallsRecord.CallType.DIAL_UNACCEPT) {
                    viewHolder.vcRecentCallsImg.setText(R.string.ic_dial_unaccept);
                    viewHolder.vcRecentCallsImg.setTextColor(getResources().getColor(R.color.common_color_secondary_press));
                } else {
                    viewHolder.vcRecentCallsImg.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public SlideListItem createItem() {
            return new SlideListItem(context);
        }

        @Override
        public ViewHolder createViewHolder() {
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.item_vc_recent_calls_list, null);
            return new ViewHolder(view);
        }

        public class ViewHolder extends SlideViewHolder {

            @BindView(R.id.tv_name)
            TextView tvName;

            @BindView(R.id.vc_recent_calls_img)
            IconFontTextView vcRecentCallsImg;

            @BindView(R.id.tv_model)
            TextView tvModel;

            @BindView(R.id.vc_recent_calls_time)
            TextView vcRecentCallsTime;

            ViewHolder(View itemView) {
                super(itemView);
                // Fills the four fields from the row view through the matching ViewBinding class.
                ButterKnife.bind(this, itemView);
            }
        }

    }

    /**
     * Wraps one CallsRecord so it can be stored as a SlideItemData entry in the slide-delete
     * adapter.
     */
    public static class RecentCallItem extends SlideItemData {
        public CallsRecord callRecord;
    }
}
