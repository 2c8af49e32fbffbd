/*
 * Shows the tools tab as a three-column grid of ToolItem tiles. refreshToolItems rebuilds the
 * shared toolItems list on resume, when the fragment is shown again, and on every CodedMessage
 * from EventBus. Some tiles appear only when app config flags, login or compatible TVs allow.
 * ToolsAdapter reads that list directly and routes each tap by tile type. Some tiles open a screen
 * at once. Others first need network, login and a bound TV, then a TV picked in a dialog and a
 * feature check on that TV's binding. Each tap that passes the fast-click filter is reported with
 * a result code.
 */
package com.obrilor.remotecontrol.tools;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connect.ScreenShotManager;
import com.obrilor.remotecontrol.connection.ConnectionState;
import com.obrilor.remotecontrol.g.CodedMessage;
import com.obrilor.remotecontrol.fragment.ConnectFragment;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.report.DeviceInfo;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.stat.WishVideoStat;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.tools.barcode.ScanBarCodeActivity;
import com.obrilor.remotecontrol.tools.bootpic.PicPreviewActivity;
import com.obrilor.remotecontrol.tools.children.ChildrenSettingActivity;
import com.obrilor.remotecontrol.tools.familyanniversary.FamilyCalendarActivity;
import com.obrilor.remotecontrol.tools.mirror.MirrorActivity;
import com.obrilor.remotecontrol.tools.screencast.image.ImageCatalogActivity;
import com.obrilor.remotecontrol.tools.screencast.video.CastVideoActivity;
import com.obrilor.remotecontrol.tools.smallvideo.VideoRecordActivity;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.user.tv.TvDetailActivity;
import com.obrilor.remotecontrol.videocall.client.VideoCallListActivity;
import com.obrilor.remotecontrol.videocall.client.VideoCallManager;
import com.obrilor.remotecontrol.widget.DividerGridItemDecoration;
import com.obrilor.remotecontrol.widget.ToolStatusItem;
import com.obrilor.remotecontrol.widget.dialog.LawDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * gotoControlActivity and addStatusBar are not defined here and come from the ConnectFragment
 * hierarchy.
 */
public class ToolsFragment extends ConnectFragment {
    private static final String TAG = ToolsFragment.class.getSimpleName();
    /**
     * These three fields are filled by ButterKnife.bind in onCreateView and stay null until then.
     */
    @BindView(R.id.iv_connect_status)
    ImageView mIvConnectStatus;
    @BindView(R.id.tools_recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tools_statuslayout)
    ToolStatusItem mStatuslayout;

    /**
     * Shared with ToolsAdapter, which reads it in place. It stays null until the first refresh, so
     * the grid shows zero items before that.
     */
    private List<ToolItem> toolItems;
    ViewGroup rootView;
    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    /**
     * Sends a stat with fixed operation type and status plus this device's id, then opens the
     * recorder. It is called both straight from a tap and after the law dialog is accepted.
     */
    private void startVideoRecord(){
        WishVideoStat stat = new WishVideoStat();
        stat.setOperaType(1);
        stat.setStatus(1);
        stat.setUserId(DeviceInfo.getDeviceId(getActivity()));
        stat.setErr(UiUtils.getStringSafe(R.string.gv_report_enter));
        ReportManager.getInstance().report(stat);
        BaseActivity.goToActivity(getActivity(), VideoRecordActivity.class);
    }

    @OnClick(R.id.iv_connect_status)
    void onConnectIconClick() {
        gotoControlActivity();
    }

    /**
     * Rebuilds the tiles in a fixed order, which is also their grid order. Example: with all three
     * optional tiles off there are 8 tiles (image cast, video cast, scan, screenshot, anniversary,
     * parent setting, screen saver, mirror), filling three columns as rows of 3, 3 and 2. With
     * greeting video, video call and boot picture on there are 11 tiles in four rows.
     */
    private void refreshToolItems() {
        if (toolItems == null) {
            toolItems = new ArrayList<>();
        }
        // The same list instance is cleared and refilled rather than replaced, because the adapter
        // reads this field on each bind.
        toolItems.clear();

        ToolItem imageCast = new ToolItem();
        imageCast.iconRes = R.drawable.icon_tools_cast_picture;
        imageCast.title = getString(R.string.cast_image);
        imageCast.type = ToolItem.TYPE_IMAGE_CAST;
        toolItems.add(imageCast);

        ToolItem videoCast = new ToolItem();
        videoCast.iconRes = R.drawable.icon_tools_cast_vidio;
        videoCast.title = getString(R.string.cast_video);
        videoCast.type = ToolItem.TYPE_VIDEO_CAST;
        toolItems.add(videoCast);

        ToolItem scanBarcode = new ToolItem();
        scanBarcode.iconRes = R.drawable.icon_tools_scan;
        scanBarcode.title = getString(R.string.scan_title);
        scanBarcode.type = ToolItem.TYPE_SCAN;
        toolItems.add(scanBarcode);

        ToolItem shot = new ToolItem();
        shot.iconRes = R.drawable.icon_tools_screen_shot;
        shot.title = getString(R.string.screen_shot);
        shot.type = ToolItem.TYPE_SCREEN_SHOT;
        toolItems.add(shot);

        ToolItem anniversary = new ToolItem();
        anniversary.iconRes = R.drawable.icon_tools_anniversary;
        anniversary.title = getString(R.string.family_anniversary_day_name);
        anniversary.type = ToolItem.TYPE_ANNIVERSARY;
        toolItems.add(anniversary);


        if (AccountManager.getInstance().getAppConfig().isVideoSendOpen()) {
            ToolItem greetingVideo = new ToolItem();
            greetingVideo.iconRes = R.drawable.icon_tools_bless_video;
            greetingVideo.title = getString(R.string.greetingvideo);
            greetingVideo.type = ToolItem.TYPE_GREETING_VIDEO;
            toolItems.add(greetingVideo);
        }

        ToolItem parentSetting = new ToolItem();
        parentSetting.iconRes = R.drawable.icon_tools_childlock;
        parentSetting.title = getString(R.string.parent_setting);
        parentSetting.type = ToolItem.TYPE_PARENT_SETTING;
        toolItems.add(parentSetting);

        // All three conditions must hold. Because && short-circuits, the compatible TV list is
        // only queried once login and the config flag pass.
        if (CommonUtils.isLoggedIn(false) && AccountManager.getInstance().getAppConfig().isVideoCallOpen() &&
            VideoCallManager.getInstance().listCompatibleTvs().size() > 0) {
            ToolItem videoCall = new ToolItem();
            videoCall.iconRes = R.drawable.icon_tools_videocall;
            videoCall.title = getString(R.string.video_call);
            videoCall.type = ToolItem.TYPE_VIDEO_CALL;
            toolItems.add(videoCall);
        }

        if (AccountManager.getInstance().getAppConfig().isCustomBootPicOpen()) {
            ToolItem bootPic = new ToolItem();
            bootPic.iconRes = R.drawable.icon_tools_startup;
            bootPic.title = getString(R.string.switch_pic);
            bootPic.type = ToolItem.TYPE_BOOT_PIC;
            toolItems.add(bootPic);
        }
        ToolItem screenSaver = new ToolItem();
        screenSaver.iconRes = R.drawable.icon_tools_screen_saver;
        screenSaver.title = getString(R.string.screen_saver);
        screenSaver.type = ToolItem.TYPE_SCREEN_SAVER;
        toolItems.add(screenSaver);

        ToolItem mirror = new ToolItem();
        mirror.iconRes = R.drawable.icon_tools_mirror;
        mirror.title = getString(R.string.mirror_cast);
        mirror.type = ToolItem.TYPE_MIRROR;
        toolItems.add(mirror);

        // The whole set is reported changed because every tile may have moved. Before onCreateView
        // sets the adapter there is nothing to notify.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Plain tile data. type holds one of the TYPE_* constants that onToolClick switches on, and
     * iconRes and title are what onBindViewHolder shows.
     */
    public class ToolItem {
        public static final int TYPE_SCAN = 0x1001;
        public static final int TYPE_IMAGE_CAST = 0x1002;
        public static final int TYPE_UNUSED_4099 = 0x1003;
        public static final int TYPE_ANNIVERSARY = 0x1004;
        public static final int TYPE_GREETING_VIDEO = 0x1005;
        public static final int TYPE_PARENT_SETTING = 0x1006;
        public static final int TYPE_VIDEO_CALL = 0x1007;
        public static final int TYPE_VIDEO_CAST = 0x1008;
        public static final int TYPE_SCREEN_SHOT = 0x1009;
        public static final int TYPE_BOOT_PIC = 0x10A0;
        public static final int TYPE_SCREEN_SAVER = 0x10A1;
        public static final int TYPE_MIRROR = 0x10A2;

        public String title;
        public int type;
        public int iconRes;
    }

    /**
     * An inner class, so it reads the fragment's toolItems and calls the fragment's getActivity
     * and startActivity directly.
     */
    class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.MyViewHolder> {
        private LayoutInflater inflater;

        public ToolsAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getItemCount() {
            return toolItems == null ? 0 : toolItems.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View itemView = inflater.inflate(R.layout.item_list_tools, viewGroup, false);
            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
            final ToolItem item = toolItems.get(position);

            if (item != null) {
                myViewHolder.mIcon.setImageResource(item.iconRes);
                myViewHolder.mToolName.setText(item.title);

                // The listener captures this position's item, so a recycled holder gets a new
                // listener for its new item on every bind.
                myViewHolder.layout.setOnClickListener( v -> onToolClick(item, v) );
            }

        }

        private void onToolClick(final ToolItem item, View v) {
            // Taps that isFastClick filters out return here, before any action or report.
            if (UiUtils.isFastClick()) {
                return;
            }

            // Stays 0 for the default branch and for every failed precondition. Each handled
            // branch sets its own code, which becomes the second argument of reportAppClick; for
            // example, a mirror tap reports 12.
            int reportResult = 0;
            switch (item.type) {
                case ToolItem.TYPE_SCAN:
                    Intent scanIntent = new Intent(getActivity(), ScanBarCodeActivity.class);
                    scanIntent.putExtra(ScanBarCodeActivity.EXTRA_WHO_START_THIS_ACTIVITY,1);
                    startActivity(scanIntent);
                    reportResult = 3;
                    break;
                case ToolItem.TYPE_IMAGE_CAST:
                    Intent imageCastIntent = new Intent(getActivity(), ImageCatalogActivity.class);
                    startActivity(imageCastIntent);
                    reportResult = 1;
                    break;
                case ToolItem.TYPE_VIDEO_CAST:
                    Intent videoCastIntent = new Intent(getActivity(), CastVideoActivity.class);
                    videoCastIntent.putExtra(CastVideoActivity.CAST_TYPE_KEY, "1");
                    startActivity(videoCastIntent);
                    reportResult = 2;
                    break;
                case ToolItem.TYPE_SCREEN_SHOT:
                    // When no device is connected, the screenshot tile opens the device list
                    // instead. It reports 4 either way.
                    if (ConnectManager.getInstance().getConnectStatus() != ConnectionState.CONNECTED) {
                        Intent intent = new Intent(getActivity(), DeviceListActivity.class);
                        startActivity(intent);
                    } else {
                        ScreenShotManager.getInstance().startScreenShot();
                    }
                    reportResult = 4;
                    break;
                case ToolItem.TYPE_VIDEO_CALL:
                case ToolItem.TYPE_GREETING_VIDEO:
                case ToolItem.TYPE_PARENT_SETTING:
                case ToolItem.TYPE_ANNIVERSARY:
                case ToolItem.TYPE_BOOT_PIC:
                case ToolItem.TYPE_SCREEN_SAVER:
                    // these tools need network, a logged-in account and a bound TV
                    if(!NetworkUtils2.isNetworkAvailable(getActivity())){
                        // The checks run in order network, login, bound TV. The first one that
                        // fails decides the response and leaves the report code at 0.
                        FunApplication.getInstance().postToastResource(R.string.net_not_open);
                        reportResult = 0;

                    }else if (!CommonUtils.isLoggedIn(true)) {
                        BaseActivity.goToActivity(getActivity(), LoginActivity.class);
                        reportResult = 0;
                    } else if (!CommonUtils.isTvBound(true)) {
                        BaseActivity.goToActivity(getActivity(), TvDetailActivity.class);
                        reportResult = 0;
                    } else if (ToolItem.TYPE_ANNIVERSARY == item.type) {
                        // Reaching this point means all three checks passed. For anniversary,
                        // parent setting, boot picture and screen saver, the code is set when the
                        // TV dialog is shown, before any TV is picked. The tool itself opens later
                        // from the dialog callback.
                        UiUtils.showTvSelectDialog(getActivity(), tv -> openFamilyAnniversary(tv));
                        reportResult = 11;
                        break;
                    } else if (ToolItem.TYPE_GREETING_VIDEO == item.type) {
                        // The recorder opens at once only after an earlier agreement. Otherwise
                        // the law dialog decides, and the tap reports 6 whatever the user chooses.
                        if (AppPrefs.isAgreeLaw()) {
                            startVideoRecord();
                        } else {
                            LawDialogFragment law = LawDialogFragment.newInstance(false);
                            law.setListener(agree -> onLawDialogResult(law, agree));
                            // The AllowingStateLoss variant still shows the dialog if the
                            // activity's state has already been saved.
                            law.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "LawDialogFragment");
                        }
                        reportResult = 6;
                        break;
                    } else if (ToolItem.TYPE_PARENT_SETTING == item.type) {
                        UiUtils.showTvSelectDialog(getActivity(), tv -> openParentSetting(tv));
                        reportResult = 7;
                        break;
                    } else if (ToolItem.TYPE_VIDEO_CALL == item.type) {
                        // Video call needs API 16 (JELLY_BEAN). Older systems get a toast but
                        // still report 8.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            FunApplication.getInstance().postToastResource(R.string.system_version_lower);
                        } else {
                            BaseActivity.goToActivity(getActivity(), VideoCallListActivity.class);
                        }
                        reportResult = 8;
                    } else if (ToolItem.TYPE_BOOT_PIC == item.type) {
                        UiUtils.showTvSelectDialog(getActivity(), tv -> openBootPicPreview(tv));
                        reportResult = 9;
                    } else if (ToolItem.TYPE_SCREEN_SAVER == item.type) {
                        UiUtils.showTvSelectDialog(getActivity(), tv -> openScreenSaverPreview(tv));
                        reportResult = 10;
                    }
                    break;
                case ToolItem.TYPE_MIRROR:
                    // Mirror opens without network, login or TV checks.
                    MirrorActivity.start(getActivity(), MirrorActivity.MODE_MIRROR);
                    reportResult = 12;
                    break;
                default:
                    // Any type with no case, including ones refreshToolItems never adds, only
                    // shows a toast and reports 0.
                    FunApplication.getInstance().postToastResource(R.string.toast_app_developing);
            }

            // Sent after every branch, including blocked ones, with the fixed arguments kept the
            // same for all tiles.
            ReportManager.getInstance().reportAppClick(
                    4,
                    reportResult,
                    3,
                    "",
                    1,
                    "");
        }

        /**
         * The dialog is dismissed first, and the choice is saved either way. Only agreement starts
         * the recorder.
         */
        private void onLawDialogResult(final LawDialogFragment law, boolean agree) {
            law.dismissAllowingStateLoss();

            AppPrefs.saveAgreeLaw(agree);
            if (agree) {
                startVideoRecord();
            }
        }

        /**
         * Runs from the TV dialog callback. The picked TV's binding must support the
         * familyAnniversary feature. A memorial report is sent only when the calendar opens, not
         * when the toast is shown.
         */
        private void openFamilyAnniversary(TvInfoEntity tv) {
            boolean isSupport = AccountManager.getInstance().checkTvBinding(tv.getTvId(), tv.getMac(), "familyAnniversary");
            if (isSupport) {
                FamilyCalendarActivity.start(ToolsFragment.this.getActivity(), tv.getTvId(),tv.getMac());
            } else {
                FunApplication.getInstance().postToast(UiUtils.getStringSafe(R.string.unsupport_family_anniversary));
                return;
            }
            ReportManager.getInstance().reportMemorial(AccountManager.getInstance().getAccessToken(), 1, 0, 0, 1, tv.getMac());
        }

        /**
         * Checks the parentSetting feature on the picked TV, then passes its MAC and id to the
         * settings screen as string-keyed extras.
         */
        private void openParentSetting(TvInfoEntity tv) {
            boolean isSupport = AccountManager.getInstance().checkTvBinding(tv.getTvId(), tv.getMac(), "parentSetting");
            if (isSupport) {
                Intent intent = new Intent(ToolsFragment.this.getActivity(), ChildrenSettingActivity.class);
                intent.putExtra("com.obrilor.remotecontrol.TV_MAC", tv.getMac());
                intent.putExtra("com.obrilor.remotecontrol.TV_ID", tv.getTvId());
                ToolsFragment.this.startActivity(intent);
            } else {
                FunApplication.getInstance().postToast(UiUtils.getStringSafe(R.string.unsupport_parentsetting));
                return;
            }
        }

        /**
         * PicPreviewActivity serves both boot picture and screen saver. The intent_key_from value
         * is what differs between the two, alongside the TV's MAC and id.
         */
        private void openBootPicPreview(TvInfoEntity tv) {
            // Boot pictures need both a Obrilor TV and logoSetting support on its binding. Either
            // failure shows the same toast.
            boolean isFunTv = CommonUtils.isObrilorTv(tv);
            if (!isFunTv) {
                FunApplication.getInstance().postToast(UiUtils.getStringSafe(R.string.unsupport_boot_pic));
                return;
            } else {
                if (!AccountManager.getInstance().checkTvBinding(tv.getTvId(), tv.getMac(), "logoSetting")) {
                    FunApplication.getInstance().postToast(UiUtils.getStringSafe(R.string.unsupport_boot_pic));
                    return;
                }
                Intent intent = new Intent(ToolsFragment.this.getActivity(), PicPreviewActivity.class);
                intent.putExtra("intent_key_from",4256);
                intent.putExtra("intent_key_mac",tv.getMac());
                intent.putExtra("intent_key_tv_id",tv.getTvId());
                ToolsFragment.this.startActivity(intent);

            }
        }

        /**
         * Same flow as openBootPicPreview, but it checks the screenSaver feature, uses its own
         * toast and sends a different intent_key_from value.
         */
        private void openScreenSaverPreview(TvInfoEntity tv) {
            boolean isFunTv = CommonUtils.isObrilorTv(tv);
            if (!isFunTv) {
                FunApplication.getInstance().postToast(UiUtils.getStringSafe(R.string.unsupport_screen_saver));
                return;
            } else {
                if (!AccountManager.getInstance().checkTvBinding(tv.getTvId(), tv.getMac(), "screenSaver")) {
                    FunApplication.getInstance().postToast(UiUtils.getStringSafe(R.string.unsupport_screen_saver));
                    return;
                }
                Intent intent = new Intent(ToolsFragment.this.getActivity(), PicPreviewActivity.class);
                intent.putExtra("intent_key_from",4257);
                intent.putExtra("intent_key_mac",tv.getMac());
                intent.putExtra("intent_key_tv_id",tv.getTvId());
                ToolsFragment.this.startActivity(intent);

            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.rl_recycle_item)
            public RelativeLayout layout;
            @BindView(R.id.tools_icon)
            public ImageView mIcon;
            @BindView(R.id.tools_text)
            public TextView mToolName;

            public MyViewHolder(View itemView) {
                super(itemView);
                // ButterKnife.bind looks up the matching _ViewBinding class by name, which fills
                // layout, mIcon and mToolName from itemView.
                ButterKnife.bind(this, itemView);
            }
        }
    }


    /****************************************Fragment life cycle*****************************************/
    /****************************************Fragment life cycle*****************************************/
    /****************************************Fragment life cycle*****************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fragment across configuration changes. Its view is
        // inflated again in onCreateView.
        setRetainInstance(true);
        // Registration lasts from onCreate to onDestroy, longer than any one view, so
        // onTvInfoChange can be delivered while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept until onDestroyView and inflated again after that.
        if(rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_tools, container, false);
        }
        // A kept view may still sit in an earlier container. Detaching it avoids the
        // IllegalStateException thrown when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // The fields are rebound to the current rootView each time a view is created.
        ButterKnife.bind(this, rootView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getResources().getDrawable(R.drawable.shape_tools_fragment_divider)));
        // The adapter gets the activity's inflater, and its item count reflects toolItems as it is
        // when the grid lays out.
        mRecyclerView.setAdapter(new ToolsAdapter(getActivity().getLayoutInflater()));
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not call onResume, so tiles and the status item are
        // refreshed here when the fragment becomes visible.
        if (!hidden) {
            refreshToolItems();
            if (mStatuslayout != null) {
                mStatuslayout.refreshTask();
            }

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addStatusBar(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding on every resume picks up login, config or TV changes made on other screens.
        refreshToolItems();
        if (mStatuslayout != null) {
            mStatuslayout.refreshTask();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The status item is released with the view, and rootView is set to null so the next
        // onCreateView inflates a new layout.
        if (mStatuslayout != null) {
            mStatuslayout.release();
        }
        rootView = null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTvInfoChange(CodedMessage msg) {
        refreshToolItems();
    }
}
