/*
 * A full-screen-width dialog that lists the account's TVs so the user can act on a sheet with one
 * of them. showSheet shows the dialog, stores the sheet id and the per-TV sync info, picks a
 * title, and loads the TVs from AccountManager into the adapter. If at least one account TV is
 * synced, every row shows a sync or cancel-sync button based on that TV's status. Otherwise a tap
 * on the whole row selects it. Each tap checks the TV's "playList" binding, reports the sheet id,
 * status and TV id to the listener, and always dismisses the dialog.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.response.SheetGetResponse;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import java.util.List;

public class SheetSyncDialog extends Dialog {

    private Context context;
    /**
     * Sync state for the current sheet. Status 1 counts as synced. A null list is treated as
     * nothing synced.
     */
    private List<SheetGetResponse.SheetSyncTvInfo> syncInfos;
    private String sheetId;
    private SheetListAdapter listAdapter;
    private OnSheetSyncListener listener;

    @BindView(R.id.sheet_content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.sheet_title)
    TextView mTitle;
    @BindView(R.id.sheet_listview)
    ListView mListview;

    /**
     * Uses R.style.install_dialog as the default theme.
     */
    public SheetSyncDialog(Context context) {
        this(context, R.style.install_dialog);
    }

    public SheetSyncDialog(Context context, int theme) {
        super(context, theme);
        this.init(context);
    }

    /**
     * The content view must be set before ButterKnife.bind(this), because that binding searches
     * the window's decor view.
     */
    private void init(Context context) {
        this.context = context;
        View root = View.inflate(context, R.layout.dialog_sheet_sync, null);
        setContentView(root);
        ButterKnife.bind(this);

        Window window = getWindow();
        // Sets the width on the window's attribute object to the full screen width, for example
        // 1080 on a 1080px-wide screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = CommonUtils.getScreenWidth(this.context);

        window.setWindowAnimations(R.style.TvSelectDialogWindowAnim);

        listAdapter = new SheetListAdapter(context);
        mListview.setAdapter(listAdapter);
    }


    /**
     * 如果没有电视已同步则显示为选择电视
     * 反之显示为更多操作
     *
     * @return true : 无电视已同步
     */
    private boolean isNoTvSynced() {
        // Example: entries [tvA status 1 but not in the account, tvB status 0] give true, because
        // tvA is skipped and tvB is not synced.
        if (syncInfos != null) {
            for (SheetGetResponse.SheetSyncTvInfo tvInfo : syncInfos) {
                if (AccountManager.getInstance().findTvById(tvInfo.getTvId()) != null && 1 == tvInfo.getStatus()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float y = event.getY();
                if (y > 0 && y < mContentLayout.getTop()) {
                    dismiss();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setListener(OnSheetSyncListener l) {
        listener = l;
    }

    /**
     * show() runs first so the views are attached. The title is chosen from the newly stored
     * syncInfos, and loadTvList then refreshes the rows, which read the same syncInfos.
     */
    public void showSheet(String sheetId, List<SheetGetResponse.SheetSyncTvInfo> sheetSyncInfos) {
        this.show();
        this.sheetId = sheetId;
        syncInfos = sheetSyncInfos;
        if (mTitle != null) {
            mTitle.setText(isNoTvSynced() ? "选择电视" : "更多操作");
        }
        loadTvList();
    }

    /**
     * Returns the status of the first entry whose non-empty TV id equals the entity's id. Entries
     * with a null or empty id are skipped. It returns 0 if nothing matches, or if the list or the
     * entity is null.
     */
    private int findSyncStatus(TvInfoEntity entity) {
        if (syncInfos != null && entity != null) {
            for (SheetGetResponse.SheetSyncTvInfo syncTvInfo : syncInfos) {
                if (syncTvInfo.getTvId() == null || TextUtils.isEmpty(syncTvInfo.getTvId()))
                    continue;

                if (syncTvInfo.getTvId().equals(entity.getTvId()))
                    return syncTvInfo.getStatus();
            }
        }
        return 0;
    }

    private void loadTvList() {
        // The account's list is given to the adapter as is. The adapter keeps this reference and
        // does not copy it.
        List<TvInfoEntity> list = AccountManager.getInstance().getTvInfos();
        listAdapter.setTvList(list);
    }

    public interface OnSheetSyncListener {
        void onSheetSelected(String sheetId, int status, String tvId);
    }

    public class SheetListAdapter extends BaseAdapter {
        private List<TvInfoEntity> tvList;
        private Context context;

        public SheetListAdapter(Context cxt) {
            this.context = cxt;
        }

        /**
         * Replaces the data and notifies the ListView, so every visible row is rebuilt with
         * getView.
         */
        public void setTvList(List<TvInfoEntity> datas) {
            tvList = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tvList != null ? tvList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return tvList != null ? tvList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through their tag. A recycled row keeps the previous TV's visibility
         * and listeners, so each call resets them before applying this TV's state.
         */
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder itemHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sheet_sync_list, parent, false);

                itemHolder = new ViewHolder(convertView);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
            }
            convertView.setOnClickListener(null);

            if (itemHolder == null) {
                return convertView;
            }

            // tvList is not null here, because getCount returns 0 whenever it is null, so no rows
            // are requested.
            TvInfoEntity tvInfo = tvList.get(pos);
            if (tvInfo != null) {
                String name = tvInfo.getName();
                if (TextUtils.isEmpty(name)) {
                    name = getContext().getString(R.string.fun_tv);
                }

                itemHolder.tvName.setText(name);
                itemHolder.tvMac.setText(tvInfo.getMac());

                // Hides all three controls, then shows only what the current mode needs.
                itemHolder.syncCancelBtn.setVisibility(View.GONE);
                itemHolder.syncBtn.setVisibility(View.GONE);
                itemHolder.mItemSelect.setVisibility(View.GONE);
                int syncStatus = 0;
                // Depends only on syncInfos, so every row gets the same value. In sync mode, a TV
                // with status 1 gets the cancel button. Any other status, including 0 for no
                // match, gets the sync button.
                final boolean hasSyncedTv = !isNoTvSynced();
                if (hasSyncedTv) {
                    syncStatus = findSyncStatus(tvInfo);
                    if (syncStatus == 1) {
                        itemHolder.syncCancelBtn.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.syncBtn.setVisibility(View.VISIBLE);
                    }
                }

                // Final copies so the click listener can capture this row's values.
                final int status = syncStatus;
                final ViewHolder holder = itemHolder;
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps that come too soon after the previous one.
                        if (UiUtils.isFastClick()) {
                            return;
                        }

                        // In select mode, shows the check mark on the tapped row before the dialog
                        // closes.
                        if (!hasSyncedTv && holder.mItemSelect != null) {
                            holder.mItemSelect.setVisibility(View.VISIBLE);
                        }

                        String feature = "playList";
                        // If the TV has no "playList" binding, a toast appears instead of the
                        // callback. The dialog dismisses in both cases.
                        if (!AccountManager.getInstance().checkTvBinding(tvInfo.getTvId(), tvInfo.getMac(), feature)) {
                            FunApplication.getInstance().postToast(UiUtils.getStringSafe(R.string.unsupport_play_list));
                        } else if (listener != null) {
                            listener.onSheetSelected(sheetId, status, tvInfo.getTvId());
                        }
                        dismiss();
                    }
                };
                // Clears listeners left from a recycled row so a handler from the other mode
                // cannot fire. Then only the controls for this mode get the listener.
                itemHolder.mItemLayout.setOnClickListener(null);
                itemHolder.syncBtn.setOnClickListener(null);
                itemHolder.syncCancelBtn.setOnClickListener(null);
                if (hasSyncedTv) {
                    itemHolder.syncBtn.setOnClickListener(clickListener);
                    itemHolder.syncCancelBtn.setOnClickListener(clickListener);
                } else {
                    itemHolder.mItemLayout.setOnClickListener(clickListener);
                }
            }

            return convertView;
        }

        public class ViewHolder {
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_mac)
            TextView tvMac;
            @BindView(R.id.sheet_sync_btn)
            Button syncBtn;
            @BindView(R.id.sheet_sync_cancel_btn)
            Button syncCancelBtn;
            @BindView(R.id.sheet_item_select)
            ImageView mItemSelect;
            @BindView(R.id.sheet_sync_layout)
            RelativeLayout mItemLayout;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }
}
