/*
 * Lists APK files found on the phone in a swipe-to-delete list, and gives each row an action
 * button whose label follows the row's status. updateData turns FileEntry objects into ApkItems,
 * marking each one as continuing an unfinished transfer or as already installed on the TV.
 * bindViewHolder fills the row and wires the button. A click either opens the installed app or
 * passes the file to the ApkActionListener. Swiping a row offers to delete the file from the phone
 * after a confirm dialog.
 */
package com.obrilor.remotecontrol.app.local;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AppManager;
import com.obrilor.remotecontrol.connect.TbasicManager;
import com.obrilor.remotecontrol.database.FileRecord;
import com.obrilor.remotecontrol.model.AppBrief;
import com.obrilor.remotecontrol.util.ApkUtils;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.scanner.FileEntry;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.widget.slideListsample.SlideListItem;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteAdapter;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideItemData;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApkInfoAdapter extends SlideDeleteAdapter<ApkInfoAdapter.ApkItem, ApkInfoAdapter.ApkInfoView, SlideListItem> {

    private ApkActionListener listener;

    public ApkInfoAdapter(Context context, ApkActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public SlideListItem createItem() {
        return new SlideListItem(context);
    }

    @Override
    public ApkInfoView createViewHolder() {
        // Inflated with a null parent, so the root layout's own layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_apk_choose_left, null, false);
        return new ApkInfoView(view);
    }

    private void styleOpenButton(Button installBtn) {
        installBtn.setTextColor(context.getResources().getColor(R.color.green));
        installBtn.setBackgroundResource(R.drawable.selector_open_app_btn);
        installBtn.setEnabled(true);
    }

    private void styleInstallButton(Button installBtn) {
        installBtn.setBackgroundResource(R.drawable.selector_app_install_btn);
        installBtn.setTextColor(context.getResources().getColor(R.color.orange));
        installBtn.setEnabled(true);
    }

    /**
     * Order matters. Fast repeat taps are dropped first, then an unconnected TV sends the user to
     * device selection instead. TYPE_CONTINUE and TYPE_INSTALL both go to the listener.
     */
    private void onInstallClicked(final ApkItem data, final FileEntry fileEntry, View v) {
        if (UiUtils.isFastClick()) {
            return;
        }
        if (!CommonUtils.isTvConnected(true)) {
            BaseActivity.goToActivity(context, DeviceListActivity.class);//先选择连接设备
            return;
        }
        if (ApkItem.TYPE_OPEN == data.status) {
            AppBrief brief = new AppBrief();
            brief.setPackageName(data.packageName);
            // Only the package name is set on the brief passed to AppManager.
            AppManager.startAppByBrief(brief);
        } else {
            if (listener != null) {
                listener.onApkChosen(fileEntry);
            }
        }
    }

    /**
     * 删除手机上的apk文件，并从列表中移除
     *
     * @param position
     */
    private void deleteApk(final ApkItem info, final int position) {
        if (CommonUtils.isAndroidQOrLater()) {
            StorageUtils.deleteUri(StorageUtils.getMediaUriByPath(info.file.getPath()));
        } else {
            File file = new File(info.file.getPath());
            if (file.exists()) {
                file.delete();
            }
        }
        deleteItem(position);
    }

    public void updateData(List<FileEntry> apkList) {
        // A null list leaves the current rows unchanged; otherwise the whole data set is replaced.
        if (apkList == null) {
            return;
        }
        List<ApkItem> resList = new ArrayList<>();
        // Status is resolved per entry. It defaults to TYPE_INSTALL, becomes TYPE_CONTINUE if the
        // path equals the last unfinished task's file path, and becomes TYPE_OPEN if the TV
        // already has the package. TYPE_OPEN wins: an APK that matches the unfinished task but is
        // installed on the TV ends as TYPE_OPEN.
        for (FileEntry entry : apkList) {
            ApkItem item = new ApkItem();
            item.file = entry;
            item.packageName = ApkUtils.loadApkPackageName(context, entry.getPath());
            FileRecord lastUnfinishedTask = TbasicManager.getInstance().getLastUnfinishedTask();
            if (lastUnfinishedTask != null) {
                if (lastUnfinishedTask.getFilePath().equals(item.file.getPath())) {
                    item.status = ApkItem.TYPE_CONTINUE;
                }
            }
            if (FunApplication.getInstance().getAppManager().hasApp(item.packageName)) {
                item.status = ApkItem.TYPE_OPEN;
            }
            resList.add(item);
        }
        setData(resList);
    }

    @Override
    protected void onSlideStateChanged(View v, boolean needShowRight) {
        super.onSlideStateChanged(v, needShowRight);
        ApkInfoView viewHolder = (ApkInfoView) v.getTag();
        if (viewHolder != null) {
            // While the delete area is shown, the install button stops taking clicks, so a swipe
            // does not also start an install.
            viewHolder.mInstallButton.setClickable(needShowRight == false);//当侧滑删除时，将安装按钮的点击事件取消，防止多次点击
        }
    }

    /**
     * 删除中，删除的是手机上的文件
     * <p>
     * 删除的时候，显示dialog确认删除
     *
     * @param position
     * @param v
     */
    @Override
    public void onDeleteClick(int position, View v) {
        // Returns without a dialog if the row or its file is missing. Deletion happens only when
        // the user confirms.
        ApkItem info = getItem(position);
        if (info == null || info.file == null) {
            return;
        }
        String cleanTip = String.format(context.getString(R.string.sheet_clear_media), info.file.getName());
        String content = UiUtils.wrapText(cleanTip, 26);
        UiUtils.createOkCancelDialog(context, "", content, context.getString(R.string.confirm), () -> {
            deleteApk(info, position);
        }, context.getString(R.string.cancel), null);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void bindViewHolder(ApkItem data, ApkInfoView holder) {
        FileEntry info = data.file;
        // Rows without a file are left unbound.
        if (info == null) {
            return;
        }
        String apkName = info.getName();
        Drawable apkIcon = ApkUtils.loadApkIcon(context, info.getPath());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        // getLastModifyTime is in seconds, so it is scaled to milliseconds for Date; for example,
        // 90 becomes 90000.
        long millis = info.getLastModifyTime() * 1000L;//注意这里是秒
        String time = dateFormat.format(new Date(millis));
        // Falls back to the default APK icon when loadApkIcon returns null.
        if (apkIcon != null) {
            holder.mApkIcon.setImageDrawable(apkIcon);
        } else {
            holder.mApkIcon.setImageResource(R.drawable.icon_apk_default);
        }
        holder.mApkName.setText(apkName);
        holder.mTimeText.setText(time);
        holder.mSize.setText(FileUtils.formatFileSize(info.getSize()));
        // A status outside the three constants leaves the button's earlier text and style in
        // place.
        int status = data.status;
        if (ApkItem.TYPE_INSTALL == status) {
            holder.mInstallButton.setText(R.string.app_install_to_tv);
            styleInstallButton(holder.mInstallButton);
        } else if (ApkItem.TYPE_CONTINUE == status) {
            holder.mInstallButton.setText(R.string.apk_continue_install);
            styleInstallButton(holder.mInstallButton);
        } else if (ApkItem.TYPE_OPEN == status) {
            holder.mInstallButton.setText(R.string.app_open);
            styleOpenButton(holder.mInstallButton);
        }
        // The click listener is replaced on each bind, so it acts on the data currently bound to
        // this holder.
        holder.mInstallButton.setOnClickListener(v -> onInstallClicked(data, info, v));
    }

    /**
     * Empties the list and redraws; rows come back only through updateData.
     */
    public void refreshData() {
        clearData();
        notifyDataSetChanged();
    }


    public class ApkInfoView extends SlideViewHolder {

        @BindView(R.id.apk_image)
        ImageView mApkIcon;
        @BindView(R.id.apk_name_text)
        TextView mApkName;
        @BindView(R.id.create_time_text)
        TextView mTimeText;
        @BindView(R.id.tv_size)
        TextView mSize;
        @BindView(R.id.btn_install)
        Button mInstallButton;

        ApkInfoView(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    public interface ApkActionListener {
        void onApkChosen(FileEntry fileEntry);
    }

    /**
     * Row model. status holds one of the TYPE_ constants and starts as TYPE_INSTALL.
     */
    public static class ApkItem extends SlideItemData {
        public FileEntry file;
        public String packageName;
        public static final int TYPE_INSTALL = 1;
        public static final int TYPE_OPEN = 2;
        public static final int TYPE_CONTINUE = 3;
        public int status = TYPE_INSTALL;
    }
}
