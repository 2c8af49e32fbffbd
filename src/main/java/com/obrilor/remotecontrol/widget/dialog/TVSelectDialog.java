/*
 * Shows a full-width list of the account's TVs with one marked, and on confirm stores the chosen
 * TV's MAC as the current uin and passes the TV to a listener. The dialog and its inner adapter
 * share selectedPosition: construction sets it from the stored uin, row clicks move it, and the
 * confirm button reads it. show subscribes to EventBus and reloads the list from AccountManager,
 * TV-change events reload it again, and dismiss unsubscribes.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.event.TvInfoChangeEvent;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TVSelectDialog extends Dialog {

    private Context context;

    @BindView(R.id.tv_listview)
    ListView           tvListview;
    @BindView(R.id.tv_content_layout)
    LinearLayout       tvContentLayout;

    private TVListAdapter    listAdapter;
    /**
     * Index into the adapter's list. Starting at 0 preselects the first TV when no stored MAC
     * matches, and a list reload does not adjust it.
     */
    private int              selectedPosition = 0;
    private TvSelectListener listener;


    public TVSelectDialog(Context context) {
        this(context, R.style.install_dialog);
    }

    public TVSelectDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is set.
        setContentView(View.inflate(context, R.layout.dialog_tv_list, null));
        ButterKnife.bind(this);
        listAdapter = new TVListAdapter(context);
        tvListview.setAdapter(listAdapter);


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = CommonUtils.getScreenWidth(this.context);

        getWindow().setWindowAnimations(R.style.TvSelectDialogWindowAnim);


        restoreSelection();

    }

    /**
     * Picks the first entry whose MAC equals the stored uin, ignoring case and skipping null
     * entries. For entries A, B, C where only B matches, selectedPosition becomes 1. A null or
     * empty list, or no match, keeps the current value.
     */
    private void restoreSelection() {
        List<TvInfoEntity> tvInfoEntities = AccountManager.getInstance().getTvInfos();
        if (tvInfoEntities != null && tvInfoEntities.size() > 0) {

            String currentMac = AppPrefs.getUin();
            for (int i = 0; i < tvInfoEntities.size(); i++) {
                TvInfoEntity tvInfoEntity = tvInfoEntities.get(i);
                if (tvInfoEntity != null) {
                    if (currentMac.equalsIgnoreCase(tvInfoEntity.getMac())) {
                        selectedPosition = i;
                        break;
                    }
                }
            }
        }

    }

    /**
     * The adapter gets AccountManager's list itself, and selectedPosition is kept even if the new
     * list is shorter.
     */
    private void refreshList() {
        List<TvInfoEntity> list = AccountManager.getInstance().getTvInfos();
        listAdapter.setItems(list);

    }

    public void setListener(TvSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Unsubscribing here pairs with the register call in show, so a closed dialog receives no
        // TV-change events.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    /**
     * Confirm handler, called through the binding's debounced listener. Checks run in order: a
     * fast-click guard; a negative selection shows a toast; a failed login check closes the
     * dialog; and a position past the list end, possible after a refresh shrank it, is ignored
     * with the dialog left open.
     */
    @OnClick(R.id.tv_btn)
    public void onClick() {
        if (UiUtils.isFastClick()) {
            return;
        }

        if (selectedPosition < 0) {
            FunApplication.getInstance()
                          .showToast(R.string.please_select_a_tv);
            return;
        }

        if (!CommonUtils.isLoggedIn(true)) {
            dismiss();
            return;
        }

        if (selectedPosition >= listAdapter.getCount()) {
            //可能 刷新后 tv 数量 不足 显示位置
            return;
        }


        // A null entry leaves the dialog open and calls nothing.
        TvInfoEntity tvInfo = (TvInfoEntity) listAdapter.getItem(selectedPosition);
        if (tvInfo != null) {

            if (!tvInfo.getMac()
                       .equalsIgnoreCase(AppPrefs.getUin())) {
                //更换了设备
                AppPrefs.saveUin(tvInfo.getMac());
            }

            // The listener runs after dismiss, when the dialog is already closed and no longer
            // subscribed.
            dismiss();

            if (listener != null) {
                listener.onTvSelected(tvInfo);
            }
        }

    }


    /**
     * Delivered on the main thread, so the adapter is changed only on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageTvInfoChange(TvInfoChangeEvent event) {

        refreshList();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // An ACTION_DOWN above the content layout's top closes the dialog. With the layout
        // starting at y=400, a press at y=150 dismisses, while one at y=0 or at y=450 does not.
        // The event then still goes to Dialog's own handler.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            final float eventY = event.getY();

            if (eventY > 0 && eventY < tvContentLayout.getTop()) {
                dismiss();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
        EventBus.getDefault().register(this);
        refreshList();
    }


    public interface TvSelectListener {
        void onTvSelected(TvInfoEntity tvInfo);
    }


    /**
     * Inner class, so its rows can read and change the dialog's selectedPosition and reach
     * tvListview.
     */
    public class TVListAdapter extends BaseAdapter {

        private List<TvInfoEntity> items;
        private Context context;

        public TVListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {

            // A list that was never set counts as empty, so no rows are drawn before the first
            // refresh.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setItems(List<TvInfoEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the item layout and keeps its holder in the tag; a recycled row
            // takes the holder back from it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                                            .inflate(R.layout.item_list_tv_select, parent,
                                                    false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Cleared first so a recycled row whose new entry is null keeps no click handler from
            // the position it showed before.
            convertView.setOnClickListener(null);

            if (holder != null) {
                TvInfoEntity tvInfo = items.get(position);
                if (tvInfo != null) {

                    String name = tvInfo.getName();
                    if (TextUtils.isEmpty(name)) {
                        name = getContext().getString(R.string.fun_tv);
                    }
                    holder.tvName.setText(name);
                    holder.tvMac.setText(tvInfo.getMac());
                    // INVISIBLE rather than GONE keeps the marker's space, so selected and plain
                    // rows lay out alike.
                    if (position == selectedPosition) {
                        holder.tvItemSelect.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.tvItemSelect.setVisibility(View.INVISIBLE);
                    }
                    int iconRes;
                    // TVs that pass the version check show online or offline according to
                    // AccountManager's pairing state; the rest show the unknown icon.
                    if (CommonUtils.isTvVersionAtLeast28(tvInfo.getVersion())) {
                        if (AccountManager.getInstance()
                                          .isTvPaired(tvInfo.getTvId(), tvInfo.getMac())) {
                            iconRes = R.drawable.icon_online;
                        }
                        else {
                            iconRes = R.drawable.icon_offline;
                        }
                    }
                    else {
                        iconRes = R.drawable.icon_unknown;
                    }
                    holder.ivStatus.setImageResource(iconRes);

                    final ViewHolder itemHolder = holder;
                    convertView.setOnClickListener(view -> handleItemClick(position, itemHolder, view));
                }
            }
            return convertView;
        }

        private void handleItemClick(int position, ViewHolder viewHolder, View convertView) {
            // Child views cover only the visible rows, so the index is shifted by the first
            // visible position: with rows 3 to 8 on screen and row 5 selected, child 2 is used. A
            // previous row that is off screen gives a null child and is skipped; getView hides its
            // marker when it is next bound.
            if (selectedPosition >= 0) {
                // child views are indexed relative to the first visible row
                View lastSelectedView = tvListview.getChildAt(
                        selectedPosition - tvListview.getFirstVisiblePosition());
                if (lastSelectedView != null) {
                    ViewHolder holder = (ViewHolder) lastSelectedView.getTag();
                    if (holder != null) {
                        holder.tvItemSelect.setVisibility(View.INVISIBLE);
                    }
                }
            }

            selectedPosition = position;

            viewHolder.tvItemSelect.setVisibility(View.VISIBLE);

        }

        public class ViewHolder {

            @BindView(R.id.tv_name)
            TextView  tvName;
            @BindView(R.id.tv_mac)
            TextView  tvMac;
            @BindView(R.id.iv_status)
            ImageView ivStatus;
            @BindView(R.id.tv_divider)
            View      tvDivider;
            @BindView(R.id.tv_item_select)
            ImageView tvItemSelect;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
