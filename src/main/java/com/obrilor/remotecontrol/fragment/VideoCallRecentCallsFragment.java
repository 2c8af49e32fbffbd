/*
 * Lists recent video calls in a swipe-to-delete list, from which the user can redial or delete
 * them. updateList wraps ActivityNavigator's call records in RecentCallsItemInfo objects and hands
 * them to RecentCallsAdapter; it runs on each resume and each time the fragment is shown again. A
 * row tap passes several checks before starting a call through ActivityNavigator. Deleting one row
 * or all rows asks for confirmation, then removes the records from ActivityNavigator and from the
 * adapter. mAdapter is set in initView, so updateList and deleteAll do nothing before the view
 * exists.
 */
package com.obrilor.remotecontrol.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.VideoCallActivity;
import com.obrilor.remotecontrol.account.AccountInfo;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.data.CallRecord;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.manager.ActivityNavigator;
import com.obrilor.remotecontrol.manager.ConnectStateStore;
import com.obrilor.remotecontrol.connection.ServerConnection;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.utils.DeviceUtils;
import com.obrilor.remotecontrol.utils.TimeFormatter;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.view.CommonDialog;
import com.obrilor.remotecontrol.view.ComSlideDeleteList;
import com.obrilor.remotecontrol.view.IconFontTextView;
import com.obrilor.remotecontrol.view.RecentCallsListItemView;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteAdapter;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteItemInfo;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近通话
 */

public class VideoCallRecentCallsFragment extends BaseFragment {

    /**
     * Bound in onCreateView and nulled by ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.vc_recent_calls_listlayout)
    ComSlideDeleteList mListlayout;

    /**
     * Host activity, captured in initView; used to build the adapter and each row's views.
     */
    private Context mContext;
    private RecentCallsAdapter mAdapter;

    public static VideoCallRecentCallsFragment newInstance() {
        return (new VideoCallRecentCallsFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, but the view, adapter and mContext are
        // still rebuilt in each onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_calls, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView(){
        mContext = getActivity();

        // Each new view gets a fresh adapter, and its rows come from the next updateList.
        mAdapter = new RecentCallsAdapter(mContext);
        mListlayout.setAdapter(mAdapter);
    }

    /**
     * Rebuilds the full row list, one item per record in the order returned. For example, three
     * records give three items. A null record list still passes an empty list to setDatas.
     */
    private void updateList() {
        if (mAdapter!=null) {
            List<RecentCallsItemInfo> datas = new ArrayList<>();
            List<CallRecord> records = ActivityNavigator.getInstance().getCallRecords();
            if (records!=null) {
                for (CallRecord record :records) {
                    Log.d("recode", " mac="+record.getMac()+" name="+record.getName());
                    RecentCallsItemInfo ri = new RecentCallsItemInfo();
                    ri.mRecord = record;
                    datas.add(ri);
                }
            }
            mAdapter.setDatas(datas);
        }
    }

    /**
     * Asks before clearing every record. An empty list, or one not yet created, returns without
     * showing a dialog.
     */
    public void deleteAll() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        ClickUtils.showDialog(getActivity(), "",
                ClickUtils.getSizedText("删除全部通话记录?", 26), "确定",
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        // If the adapter is gone by the time the user confirms, the stored records
                        // are left untouched as well.
                        if (mAdapter!=null) {
                            ActivityNavigator.getInstance().clearCallRecords();
                            mAdapter.setDatas(null);
                        }
                    }
                }, "取消", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so records added while the fragment was away show up.
        updateList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not trigger onResume, so the list is also refreshed
        // whenever the fragment becomes visible again.
        if (!hidden) {
            updateList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * Row model wrapping one call record; bindData skips filling a row whose mRecord is null.
     */
    public static class RecentCallsItemInfo extends SlideDeleteItemInfo{
        public CallRecord mRecord;
    }



    /**
     * Inner class, so it can reach mContext, getActivity and getResources. Each row is a
     * RecentCallsListItemView holding a ViewHolder built from item_vc_recent_calls_list.
     */
    public class RecentCallsAdapter extends SlideDeleteAdapter<RecentCallsItemInfo, RecentCallsAdapter.ViewHolder, RecentCallsListItemView> {


        public RecentCallsAdapter(Context context) {
            super(context);
        }


        /**
         * Redials the tapped row. The checks run in order, and the first failure shows a toast and
         * stops: a fast double tap, a disconnected server, then, when the record's MAC maps to TV
         * info, the TV being offline, isVersionAtLeast against "3.0" failing, or the account
         * reporting "tv.fun.videocall" missing on that TV. A MAC with no TV info skips the last
         * three checks and still dials.
         */
        @Override
        public void itemBtnClick(int position) {
            if (ClickUtils.isFastDoubleClick()) {return;}
            if (!ServerConnection.getInstance().isConnected()) {
                FunApplication.getInstance().showToast("服务器断开连接");
                return;
            }

            RecentCallsItemInfo info = (RecentCallsItemInfo)getItem(position);
            if (info!=null && info.mRecord!=null) {
                TvInfoEntity tvInfoEntity = AccountManager.getInstance().getTvInfo(info.mRecord.getMac());
                if (tvInfoEntity !=null) {
                    if(!AccountManager.getInstance().isTvOnline(tvInfoEntity.getMac())){
                        FunApplication.getInstance().showToast("电视当前不在线, 请稍后再试");
                        return;
                    }
                    if (!DeviceUtils.isVersionAtLeast(tvInfoEntity.getVersion(), "3.0")) {
                        FunApplication.getInstance().showToast("电视当前版本不支持视频通话");
                        return;
                    }
                    AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
                    if (accountInfo!=null && accountInfo.isAppMissing(tvInfoEntity.getMac(), "tv.fun.videocall")) {
                        FunApplication.getInstance().showToast("电视当前版本不支持视频通话");
                        return;
                    }
                }

                // Intent extras for VideoCallActivity: call_type 2, the phone from
                // ConnectStateStore, and the target MAC.
                Intent intent = new Intent(getActivity(), VideoCallActivity.class);
                intent.putExtra("call_type", 2);
                intent.putExtra("call_phone", ConnectStateStore.getInstance().getPhone());
                intent.putExtra("call_mac", info.mRecord.getMac());
                //拨号发起请求
                ActivityNavigator.getInstance().startCall(getActivity(), intent);
            }

        }

        /**
         * Asks before deleting one row. On confirmation, the record is removed from
         * ActivityNavigator and the row at position is removed from the adapter. position is
         * captured when the dialog opens, so it must still point to the same row when confirmed.
         */
        @Override
        public void clickDeleteBtn(int position) {
            final RecentCallsItemInfo info = (RecentCallsItemInfo)getItem(position);
            if (info!=null && info.mRecord!=null) {
                ClickUtils.showDialog(getActivity(), "",
                        ClickUtils.getSizedText("删除["+info.mRecord.getName()+"]通话记录?", 26), "确定",
                        new CommonDialog.ConfirmListener() {
                            @Override
                            public void onClick() {
                                ActivityNavigator.getInstance().deleteCallRecord(info.mRecord);
                                removeItem(position);
                            }
                        }, "取消", null);
            }
        }

        @Override
        public RecentCallsListItemView createListItem() {
            return new RecentCallsListItemView(mContext);
        }

        @Override
        public ViewHolder createViewHolder() {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_vc_recent_calls_list, null);
            ViewHolder viewHolder = new ViewHolder(contentView);
            return viewHolder;
        }

        @Override
        public void bindData(RecentCallsItemInfo info, ViewHolder vh) {
            if (info.mRecord!=null) {
                vh.tvName.setText(info.mRecord.getName());
                vh.tvModel.setText(info.mRecord.getModel());
                vh.vcRecentCallsTime.setText(TimeFormatter.formatTime(""+info.mRecord.getTime()));
                // Visibility is reset on every bind, so a holder reused for another record does
                // not keep an earlier INVISIBLE state.
                vh.vcRecentCallsImg.setVisibility(View.VISIBLE);
                // UNACCEPT shows ic_unaccept in call_vc_red, and DIAL_UNACCEPT shows
                // ic_dial_unaccept in common_color_secondary_press. Every other status hides the
                // icon with INVISIBLE, which keeps its space in the row.
                if (info.mRecord.getStatus()== CallRecord.CallStatus.UNACCEPT) {
                    vh.vcRecentCallsImg.setText(R.string.ic_unaccept);
                    vh.vcRecentCallsImg.setTextColor(getResources().getColor(R.color.call_vc_red));
                } else if (info.mRecord.getStatus() == CallRecord.CallStatus.DIAL_UNACCEPT) {
                    vh.vcRecentCallsImg.setText(R.string.ic_dial_unaccept);
                    vh.vcRecentCallsImg.setTextColor(getResources().getColor(R.color.common_color_secondary_press));
                } else {
                    vh.vcRecentCallsImg.setVisibility(View.INVISIBLE);
                }

            }
        }


        /**
         * Holds one row's four views, bound by ButterKnife from the item view passed to the
         * constructor.
         */
        public class ViewHolder extends SlideDeleteViewHolder {

            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.vc_recent_calls_img)
            IconFontTextView vcRecentCallsImg;
            @Bind(R.id.tv_model)
            TextView tvModel;
            @Bind(R.id.vc_recent_calls_time)
            TextView vcRecentCallsTime;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

    }


}
