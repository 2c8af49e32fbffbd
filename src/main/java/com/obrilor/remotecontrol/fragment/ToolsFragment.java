/*
 * Shows a retained fragment holding a three-column grid of tools, and launches the feature behind
 * a tool when it is tapped. updateView rebuilds the shared datas list from account config, login
 * state and video-call contacts. The inner adapter reads that same list, so each rebuild ends with
 * notifyDataSetChanged. The list is rebuilt on resume, when the fragment is shown again, and in
 * the DeviceChangeEvent handler. onCreateView must have bound the views before any of those run,
 * and onDestroyView releases the status layout, unbinds the views and drops the root view.
 */
package com.obrilor.remotecontrol.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.login.LoginActivity;
import com.obrilor.remotecontrol.activity.DeviceListActivity;
import com.obrilor.remotecontrol.activity.GreetingCardActivity;
import com.obrilor.remotecontrol.activity.VideoRecordActivity;
import com.obrilor.remotecontrol.barcode.ScanBarCodeActivity;
import com.obrilor.remotecontrol.event.DeviceChangeEvent;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.manager.ConnectionManager;
import com.obrilor.remotecontrol.manager.ScreenShotManager;
import com.obrilor.remotecontrol.statistics.DeviceIdUtil;
import com.obrilor.remotecontrol.statistics.ReportData;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.util.AppConfig;
import com.obrilor.remotecontrol.util.DialogUtils;
import com.obrilor.remotecontrol.util.NetworkUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.screencast.image.ImageCatalogActivity;
import com.obrilor.remotecontrol.screencast.video.CastVideoActivity;
import com.obrilor.remotecontrol.tv.children.ChildrenSettingActivity;
import com.obrilor.remotecontrol.tv.detail.TvDetailActivity;
import com.obrilor.remotecontrol.videocall.client.VideoCallListActivity;
import com.obrilor.remotecontrol.videocall.client.VideoCallManager;
import com.obrilor.remotecontrol.view.DividerDecoration;
import com.obrilor.remotecontrol.view.LawDialogFragment;
import com.obrilor.remotecontrol.view.ToolStatusItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工具箱
 */
public class ToolsFragment extends ConnectFragment {

    private static final String TAG = ToolsFragment.class.getSimpleName();

    /**
     * Filled by the generated ToolsFragment$$ViewBinder during ButterKnife.bind in onCreateView
     * and set back to null by ButterKnife.unbind in onDestroyView, so it is null whenever no view
     * exists.
     */
    @Bind(R.id.tools_recycle_view)
    RecyclerView                                mRecyclerView;
    /**
     * Tool rows shown by ToolsAdapter. The list is created lazily and rebuilt in place by
     * updateView; before the first call it is null and the adapter reports zero items.
     */
    private List<ToolInfo>                      datas;
    /**
     * Null after onDestroyView unbinds, which is why every refresh and release call checks it
     * first.
     */
    @Bind(R.id.tools_statuslayout)
    ToolStatusItem                              mStatuslayout;
    /**
     * Root of the inflated layout, cleared in onDestroyView.
     */
    ViewGroup                                   mView;
    @Bind(R.id.iv_connect_status)
    ImageView                                   mIvConnectStatus;

    /**
     * Takes no arguments; all state is built later by the lifecycle callbacks.
     */
    public static ToolsFragment newInstance() {
        ToolsFragment fragment = new ToolsFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // The instance survives configuration changes. The view tree is inflated again each time.
        setRetainInstance(true);
    }

    /**
     * Inflates the layout, binds the views and installs a three-column grid with a fresh
     * ToolsAdapter. The list itself is filled later, by updateView in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // onDestroyView clears mView, so each new view is inflated with the current activity.
        if (mView == null) {
            mView = (ViewGroup) inflater.inflate(R.layout.fragment_tools, container, false);
        }
        // A view that still has a parent cannot be attached again, so it is detached before being
        // returned.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        // Binding must come before the RecyclerView setup below, because it is what fills
        // mRecyclerView.
        ButterKnife.bind(this, mView);

        // Three columns per row, so seven tools lay out as rows of 3, 3 and 1.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.a(new DividerDecoration(getResources().getDrawable(R.drawable.shape_tools_fragment_divider)));
        // The adapter holds no copy of the data and reads the fragment's datas field directly, so
        // it shows whatever updateView last built.
        mRecyclerView.setAdapter(new ToolsAdapter(getActivity().getLayoutInflater()));
        return mView;
    }

    /**
     * Rebuilds the list from scratch in a fixed order on each call. Seven tools are always added,
     * while greeting video, video call and boot picture are added only when their conditions hold,
     * so the grid holds 7 to 10 entries. Requires mRecyclerView to be bound, since it is read at
     * the end without a null check.
     */
    private void updateView(){
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Clearing first keeps repeated calls from appending duplicates.
        datas.clear();

        // 投影图片,转到图片选择器。
        ToolInfo tool = new ToolInfo();
        tool.iconId = R.drawable.icon_tools_cast_picture;
        tool.mToolName = getString(R.string.cast_image);
        tool.mToolType = ToolInfo.TOOL_CAST_IMAGE;
        datas.add(tool);

        // 投影视频。
        tool = new ToolInfo();
        tool.iconId = R.drawable.icon_tools_cast_vidio;
        tool.mToolName = getString(R.string.cast_video);
        tool.mToolType = ToolInfo.TOOL_CAST_VIDEO;
        datas.add(tool);

        // 扫描二维码。
        tool = new ToolInfo();
        tool.iconId = R.drawable.icon_tools_scan;
        tool.mToolName = getString(R.string.scan_title);
        tool.mToolType = ToolInfo.TOOL_SCANCODE;
        datas.add(tool);

        // 投影截屏。
        tool = new ToolInfo();
        tool.iconId = R.drawable.icon_tools_screen_shot;
        tool.mToolName = getString(R.string.screen_shot);
        tool.mToolType = ToolInfo.TOOL_SCREEN_SHOT;
        datas.add(tool);

        // 祝福卡
        tool = new ToolInfo();
        tool.iconId = R.drawable.icon_tools_bless_card;
        tool.mToolName = getString(R.string.greeting_card);
        tool.mToolType = ToolInfo.TOOL_GREETING_CARD;
        datas.add(tool);

        // Config flag from AccountManager. When it is off, the greeting video tile is left out and
        // the later tiles move up one position.
        if (AccountManager.getInstance().getConfig().isVideoSendOpen()) {
            // 祝福视频
            tool = new ToolInfo();
            tool.iconId = R.drawable.icon_tools_bless_video;
            tool.mToolName = getString(R.string.greetingvideo);
            tool.mToolType = ToolInfo.TOOL_GREETING_VIDEO;
            datas.add(tool);
        }

        // 儿童锁
        tool = new ToolInfo();
        tool.iconId = R.drawable.icon_tools_childlock;
        tool.mToolName = getString(R.string.parent_setting);
        tool.mToolType = ToolInfo.TOOL_CHILD_LOCK;
        datas.add(tool);

        //视频通话
        if (NetworkUtils.isLogin(false)&& AccountManager.getInstance().getConfig().isVideoCallOpen() && VideoCallManager.getInstance().getContactList().size() > 0) {
            // Reached only when the login check passes, video call is enabled in config and
            // VideoCallManager has at least one contact. An empty contact list hides this tile.
            tool = new ToolInfo();
            tool.iconId = R.drawable.icon_tools_videocall;
            tool.mToolName = getString(R.string.video_call);
            tool.mToolType = ToolInfo.TOOL_VIDEO_CALL;
            datas.add(tool);
        }

        //开机画面设置
        if (AccountManager.getInstance().getConfig().isCustomBootPicOpen()) {
            tool = new ToolInfo();
            tool.iconId = R.drawable.icon_tools_startup;
            tool.mToolName = getString(R.string.switch_pic);
            tool.mToolType = ToolInfo.TOOL_START_UP_LOGO;
            datas.add(tool);
        }

        //屏保设置
        tool = new ToolInfo();
        tool.iconId = R.drawable.icon_tools_screen_saver;
        tool.mToolName = getString(R.string.screen_saver);
        tool.mToolType = ToolInfo.TOOL_SCREEN_SAVER;
        datas.add(tool);

        // The adapter is set in onCreateView, so this check only skips the notification if the
        // adapter has not been set yet.
        if(mRecyclerView.getAdapter() != null){
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addStatusBar(mView);
        EventBus.a().a(this);
    }

    @OnClick(R.id.iv_connect_status)
    void onConnectIconClick(){
        Log.i(TAG, "onConnectIconClick");
        gotoControlActivity();
    }

    /**
     * A fragment switched by show and hide gets no onResume, so becoming visible runs the same
     * rebuild and status refresh as resuming does.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            updateView();
            if(mStatuslayout != null){
                mStatuslayout.refresh();
            }
        }
    }

    /**
     * Rebuilds on every resume, so config, login or contact changes made on other screens appear
     * when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateView();
        if(mStatuslayout != null){
            mStatuslayout.refresh();
        }
    }

    /**
     * Releases the status layout before unbinding, because unbinding nulls mStatuslayout. It then
     * clears mView so the next onCreateView inflates a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");

        if(mStatuslayout != null){
            mStatuslayout.release();
        }

        ButterKnife.unbind(this);
        EventBus.a().c(this);
        mView = null;
    }

    class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.MyViewHolder> {

        private LayoutInflater inflater;

        public ToolsAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public ToolsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated with attachToRoot false, because the RecyclerView attaches the
            // cell itself.
            return new ToolsAdapter.MyViewHolder(inflater.inflate(R.layout.item_list_tools, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Looks up the tool by position in the live list, so the list must not change without
            // notifying the adapter.
            ToolInfo tool = datas.get(position);
            if (tool != null) {
                holder.mIcon.setImageResource(tool.iconId);
                holder.mToolName.setText(tool.mToolName);
                // A new listener is set on every bind, so a recycled holder acts for the tool it
                // now shows.
                holder.layout.setOnClickListener(view -> {
                    // Taps for which DialogUtils.isFastClick returns true are ignored entirely,
                    // including the statistics report at the end.
                    if (!DialogUtils.isFastClick()) {
                        // Per-tool code for the click report below. Each branch sets its own
                        // value, such as 1 for image cast and 3 for scan, and it stays 0 when a
                        // branch leaves before setting it.
                        int from = 0;
                        switch (tool.mToolType) {
                            case ToolInfo.TOOL_CAST_IMAGE:
                                from = 1;
                                Intent imageSelectIntent = new Intent(getActivity(), ImageCatalogActivity.class);
                                startActivity(imageSelectIntent);
                                break;
                            case ToolInfo.TOOL_CAST_VIDEO:
                                from = 2;
                                Intent castIntent = new Intent(getActivity(), CastVideoActivity.class);
                                castIntent.putExtra("cast_type_key", "1");
                                startActivity(castIntent);
                                break;
                            case ToolInfo.TOOL_SCREEN_SHOT:
                                from = 4;
                                // Any connection state other than 2 opens the device list instead
                                // of taking a screenshot.
                                if (ConnectionManager.getInstance().getConnectState() != 2) {
                                    startActivity(new Intent(getActivity(), DeviceListActivity.class));
                                } else {
                                    ScreenShotManager.getInstance().takeScreenShot();
                                }
                                break;
                            // These six tools share one gate. With no network a toast is shown and
                            // the break leaves the whole switch. Next, login and a bound TV are
                            // required, and each failed check opens its own screen. Only past all
                            // three checks does the per-tool code run, so in every failing case
                            // the report is sent with from 0.
                            case ToolInfo.TOOL_GREETING_CARD:
                            case ToolInfo.TOOL_CHILD_LOCK:
                            case ToolInfo.TOOL_VIDEO_CALL:
                            case ToolInfo.TOOL_GREETING_VIDEO:
                            case ToolInfo.TOOL_START_UP_LOGO:
                            case ToolInfo.TOOL_SCREEN_SAVER:
                                if(!NetworkUtils2.isNetworkAvailable(getActivity())){
                                    FunApplication.getInstance().showToast(R.string.no_net);
                                    break;
                                }
                                if (!NetworkUtils.isLogin(true)) {
                                    LoginActivity.goToActivity(getActivity(), LoginActivity.class);
                                } else if (!NetworkUtils.hasBoundTv(true)) {
                                    TvDetailActivity.goToActivity(getActivity(), TvDetailActivity.class);
                                } else {
                                    if (tool.mToolType == ToolInfo.TOOL_GREETING_CARD) {
                                        //祝福卡
                                        from = 5;
                                        StatisticsManager.getInstance().reportEvent(0, 1, 1);
                                        GreetingCardActivity.goToActivity(getActivity(), GreetingCardActivity.class);

                                    } else if (tool.mToolType == ToolInfo.TOOL_GREETING_VIDEO) {
                                        //祝福视频
                                        from = 6;

                                        // Agreement is stored, so once the user agrees, later taps
                                        // skip the dialog. Declining stores false, and the dialog
                                        // appears again on the next tap.
                                        if (AppConfig.isLawAgreed()) {
                                            goToVideoRecordActivity();
                                        } else {
                                            LawDialogFragment dialogFragment = LawDialogFragment.newInstance(false);
                                            // Whatever the answer, the dialog is dismissed before
                                            // the choice is saved and acted on.
                                            dialogFragment.setOnResultListener(isAgree -> {
                                                dialogFragment.dismissAllowingStateLoss();
                                                AppConfig.setLawAgreed(isAgree);
                                                if (isAgree)
                                                    goToVideoRecordActivity();
                                            });
                                            // The state-loss variant lets the dialog be shown even
                                            // if the activity has already saved its state.
                                            dialogFragment.showAllowingStateLoss(
                                                    getActivity().getSupportFragmentManager(), "LawDialogFragment");
                                        }

                                    } else if (tool.mToolType == ToolInfo.TOOL_CHILD_LOCK) {
                                        //儿童锁
                                        from = 7;
                                        // The TV picker calls back with the chosen TV. The report
                                        // below uses the from value set here, whatever the
                                        // callback later does.
                                        DialogUtils.showTvSelectDialog(getActivity(), (TvInfoEntity tvInfo) -> {
                                            // The child lock screen opens only if AccountManager
                                            // reports the parentSetting feature for this TV's ID
                                            // and MAC, and it receives both as extras.
                                            if (!AccountManager.getInstance().isFeatureSupported(tvInfo.getTvId(), tvInfo.getMac(),
                                                    "parentSetting")) {
                                                FunApplication.getInstance().showToast(DialogUtils.getResString(R.string.unsupport_parentsetting));
                                            } else {
                                                Intent intent = new Intent(getActivity(), ChildrenSettingActivity.class);
                                                intent.putExtra("com.obrilor.remotecontrol.TV_MAC", tvInfo.getMac());
                                                intent.putExtra("com.obrilor.remotecontrol.TV_ID", tvInfo.getTvId());
                                                startActivity(intent);
                                            }
                                        });

                                    } else if (tool.mToolType == ToolInfo.TOOL_VIDEO_CALL) {
                                        //视频通话
                                        from = 8;
                                        // Devices below API level 16 (Jelly Bean) get a toast
                                        // instead of the call list.
                                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                            FunApplication.getInstance().showToast(R.string.system_version_lower);
                                        } else
                                            VideoCallListActivity.goToActivity(getActivity(), VideoCallListActivity.class);

                                    } else if (tool.mToolType == ToolInfo.TOOL_START_UP_LOGO) {
                                        //开机画面
                                        from = 9;
                                        // Two checks that end with the same toast: the TV must
                                        // pass NetworkUtils.isTvSupported, and it must report the
                                        // logoSetting feature.
                                        DialogUtils.showTvSelectDialog(getActivity(), (TvInfoEntity tvInfo) -> {
                                            if (!NetworkUtils.isTvSupported(tvInfo)) {
                                                FunApplication.getInstance().showToast(DialogUtils.getResString(R.string.unsupport_boot_pic));
                                                return;
                                            }
                                            if (!AccountManager.getInstance().isFeatureSupported(tvInfo.getTvId(), tvInfo.getMac(),
                                                    "logoSetting")) {
                                                FunApplication.getInstance().showToast(DialogUtils.getResString(R.string.unsupport_boot_pic));
                                                return;
                                            }
                                            // Opened by action rather than by class. The screen
                                            // saver branch uses the same action and differs only
                                            // by the intent_key_from extra, which this branch
                                            // leaves unset.
                                            Intent picIntent = new Intent("com.obrilor.remotecontrol.ACTION_PICK_BOOT_PIC");
                                            picIntent.putExtra("intent_key_mac", tvInfo.getMac());
                                            picIntent.putExtra("intent_key_tv_id", tvInfo.getTvId());
                                            startActivity(picIntent);

                                        });

                                    } else if (tool.mToolType == ToolInfo.TOOL_SCREEN_SAVER) {
                                        //屏保设置
                                        from = 10;
                                        DialogUtils.showTvSelectDialog(getActivity(), (TvInfoEntity tvInfo) -> {
                                            if (!NetworkUtils.isTvSupported(tvInfo)) {
                                                FunApplication.getInstance().showToast(DialogUtils.getResString(R.string.unsupport_screen_saver));
                                                return;
                                            }
                                            if (!AccountManager.getInstance().isFeatureSupported(tvInfo.getTvId(), tvInfo.getMac(),
                                                    "screenSaver")) {
                                                FunApplication.getInstance().showToast(DialogUtils.getResString(R.string.unsupport_screen_saver));
                                                return;
                                            }
                                            Intent screenIntent = new Intent("com.obrilor.remotecontrol.ACTION_PICK_BOOT_PIC");
                                            // Marks this launch as screen saver setup with the
                                            // value 4257; the boot picture launch leaves this
                                            // extra out.
                                            screenIntent.putExtra("intent_key_from", ToolInfo.TOOL_SCREEN_SAVER);
                                            screenIntent.putExtra("intent_key_mac", tvInfo.getMac());
                                            screenIntent.putExtra("intent_key_tv_id", tvInfo.getTvId());
                                            startActivity(screenIntent);

                                        });
                                    }
                                }
                                break;
                            // This case runs none of the network, login or TV checks above.
                            case ToolInfo.TOOL_SCANCODE:
                                from = 3;
                                Intent scanBarCodeIntent = new Intent(getActivity(), ScanBarCodeActivity.class);
                                scanBarCodeIntent.putExtra("who_start_this_ACTIVITY", 1);
                                startActivity(scanBarCodeIntent);
                                break;
                            // Reached for any mToolType not handled above. It shows a fixed toast
                            // and still reports with from 0.
                            default:
                                FunApplication.getInstance().showToast("正在开发中，敬请期待");
                                break;
                        }

                        // Sent once for each accepted tap, after the branch has run, with from as
                        // the second argument.
                        StatisticsManager.getInstance().reportClick(4, from, 3, "", 1, "");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Zero until updateView first creates the list.
            return datas == null ? 0 : datas.size();
        }

        /**
         * Its fields are filled by the generated MyViewHolder ViewBinder when the constructor
         * binds.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tools_icon)
            public ImageView     mIcon;
            @Bind(R.id.tools_text)
            public TextView      mToolName;
            @Bind(R.id.rl_recycle_item)
            public RelativeLayout layout;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

        }
    }


    /**
     * Plain holder for one grid entry. mToolType must equal one of the constants here, because the
     * click switch picks its branch by that value. The constants are distinct, and
     * TOOL_SCREEN_SAVER also serves as the intent_key_from value for screen saver setup.
     */
    public class ToolInfo {
        public static final int TOOL_CAST_IMAGE = 4098;
        public static final int TOOL_CAST_VIDEO = 4104;
        public static final int TOOL_SCANCODE       = 4097;
        public static final int TOOL_APP            = 4099;
        public static final int TOOL_SCREEN_SHOT    = 4105;
        public static final int TOOL_GREETING_CARD  = 4100;
        public static final int TOOL_GREETING_VIDEO = 4101;
        public static final int TOOL_CHILD_LOCK     = 4102;
        public static final int TOOL_VIDEO_CALL     = 4103;
        public static final int TOOL_START_UP_LOGO  = 4256;//开机picture
        public static final int TOOL_SCREEN_SAVER   = 4257;//屏保设置

        public String mToolName;
        public int mToolType;
        public int iconId;

    }

    /**
     * Shared by both greeting video paths, the already-agreed one and the dialog callback. It
     * sends one statistics report with the device ID and a description string, then opens the
     * recorder.
     */
    private void goToVideoRecordActivity() {
        ReportData reportData = new ReportData();
        reportData.setReportType(1);
        reportData.setOperation(1);
        reportData.setDeviceId(DeviceIdUtil.getDeviceId());
        reportData.setDescription(DialogUtils.getResString(R.string.gv_report_enter));
        StatisticsManager.getInstance().report(reportData);
        VideoRecordActivity.goToActivity(getActivity(), VideoRecordActivity.class);
    }

    /**
     * Delivered on the main thread, so updateView can touch the RecyclerView directly. Every
     * DeviceChangeEvent rebuilds the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTvInfoChange(DeviceChangeEvent event) {
        updateView();
    }
}
