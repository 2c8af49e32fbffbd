package com.obrilor.remotecontrol.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.device.DeviceManager;
import com.obrilor.remotecontrol.event.MessageTvInfoChangeEvent;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.utils.AppInfoUtils;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.utils.TvPrefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog listing the TVs held by DeviceManager. The confirm button stores the picked TV's MAC in
 * TvPrefs and then hands the TV to the listener.
 */
public class TVSelectDialog extends Dialog {

    private Context context;
    private TVListAdapter adapter;
    private OnTvSelectedListener listener;

    @Bind(R.id.tv_listview)
    ListView tvListview;
    @Bind(R.id.tv_content_layout)
    LinearLayout tvContentLayout;

    /**
     * Row of the highlighted TV. It starts at 0, so the first row is highlighted when no stored
     * MAC matches. The adapter reads it in getView and rewrites it when a row is clicked.
     */
    private int selectedIndex = 0;

    public interface OnTvSelectedListener {
        void onTvSelected(TvInfoEntity tv);
    }

    public TVSelectDialog(Context context) {
        this(context, R.style.install_dialog);
    }

    public TVSelectDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View dialogview = View.inflate(context, R.layout.dialog_tv_list, null);
        setContentView(dialogview);
        ButterKnife.bind(this);

        adapter = new TVListAdapter(context);
        tvListview.setAdapter(adapter);

        // Sets the window width to the full screen width so the list spans the display.
        getWindow().getAttributes().width = AppInfoUtils.getScreenWidth(this.context);
        getWindow().setWindowAnimations(R.style.TvSelectDialogWindowAnim);

        // Runs in the constructor, so the highlight comes from the list DeviceManager holds before
        // show() loads it again.
        selectCurrentTv();
    }

    public void setOnTvSelectedListener(OnTvSelectedListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.tv_btn)
    public void onClick() {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (selectedIndex < 0) {
            FunApplication.getInstance().showToastText("请选择一台电视");
            return;
        }

        // When not logged in, the dialog closes without changing the current TV or calling the
        // listener.
        if (!AppInfoUtils.isLoggedIn(true)) {
            dismiss();
            return;
        }

        // The list may have been replaced by loadTvList since selectedIndex was set, so the index
        // is checked against the current count.
        if (selectedIndex >= adapter.getCount()) {
            return;
        }
        TvInfoEntity item = (TvInfoEntity) adapter.getItem(selectedIndex);
        if (item != null) {
            if (!item.getMac().equalsIgnoreCase(TvPrefs.getCurrentMac())) {
                /** 当选择的电视跟系统默认的绑定电视不一致时，更新系统默认绑定的电视 **/
                TvPrefs.setCurrentMac(item.getMac());
            }
            // dismiss() runs first, so the listener is called after the EventBus subscription is
            // dropped.
            dismiss();
            if (listener != null) {
                listener.onTvSelected(item);
            }
        }
    }

    private void loadTvList() {
        List<TvInfoEntity> list = DeviceManager.getInstance().getTvList();
        adapter.setTvList(list);
    }

    /**
     * Delivered on the main thread because it resets the adapter. Events arrive only between
     * show() and dismiss().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageTvInfoChange(MessageTvInfoChangeEvent event) {
        loadTvList();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch above tvContentLayout dismisses the dialog. For example, y = 40 with the layout
        // top at 300 dismisses, while y = 0 does not.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float y = event.getY();
            if (y > 0 && y < tvContentLayout.getTop()) {
                dismiss();
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void show() {
        super.show();
        // Registers after super.show(), and dismiss() unregisters first. EventBus rejects a second
        // register of the same subscriber, so each show needs a dismiss before the next one.
        EventBus.getDefault().register(this);
        loadTvList();
    }

    @Override
    public void dismiss() {
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }


    /**
     * Leaves selectedIndex as it is when the list is empty or no MAC matches. MACs are compared
     * ignoring case.
     */
    private void selectCurrentTv() {
        List<TvInfoEntity> list = DeviceManager.getInstance().getTvList();
        if (list == null || list.size() <= 0) {
            return;
        }

        String currentMac = TvPrefs.getCurrentMac();
        for (int i = 0; i < list.size(); i++) {
            TvInfoEntity item = list.get(i);
            if (item == null) {
                continue;
            }

            if (currentMac.equalsIgnoreCase(item.getMac())) {
                selectedIndex = i;
                break;
            }
        }
    }


    /**
     * Reads and writes the enclosing dialog's selectedIndex and tvListview directly.
     */
    public class TVListAdapter extends BaseAdapter {
        private Context context;
        private List<TvInfoEntity> tvList;

        public TVListAdapter(Context context) {
            this.context = context;
        }

        public void setTvList(List<TvInfoEntity> tvList) {
            this.tvList = tvList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_tv_select, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Cleared before the early returns, so a recycled row that shows no TV keeps no click
            // handler from its earlier position.
            convertView.setOnClickListener(null);

            if (holder == null) return convertView;

            TvInfoEntity tv = tvList.get(position);
            if (tv == null) return convertView;

            String name = tv.getName();
            name = TextUtils.isEmpty(name) ? "示例设备" : name;

            holder.tvName.setText(name);
            holder.tvMac.setText(tv.getMac());

            // Rows are recycled, so both the visible and the invisible state must be set every
            // time.
            if (position == selectedIndex) {
                holder.tvItemSelect.setVisibility(View.VISIBLE);
            } else {
                holder.tvItemSelect.setVisibility(View.INVISIBLE);
            }

            // The icon stays "unknown" unless the TV's version is supported. Online state is
            // queried only for supported versions.
            int status = R.drawable.icon_unknown;
            String tvVersionStr = tv.getVersion();
            if (AppInfoUtils.isVersionSupported(tvVersionStr)) {
                boolean online = DeviceManager.getInstance().isTvOnline(tv.getTvId(), tv.getMac());
                status = online ? R.drawable.icon_online : R.drawable.icon_offline;
            }
            holder.ivStatus.setImageResource(status);

            final ViewHolder selectedHolder = holder;
            convertView.setOnClickListener(view -> {
                if (selectedIndex >= 0) {
                    // getChildAt indexes the children currently on screen. Rows drawn later take
                    // their mark from selectedIndex in getView.
                    View lastConvertView = tvListview.getChildAt(selectedIndex);
                    if (lastConvertView != null) {
                        ViewHolder lastHolder = (ViewHolder) lastConvertView.getTag();
                        if (lastHolder != null) {
                            lastHolder.tvItemSelect.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                selectedIndex = position;
                selectedHolder.tvItemSelect.setVisibility(View.VISIBLE);
            });
            return convertView;
        }

        public class ViewHolder {
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_mac)
            TextView tvMac;
            @Bind(R.id.iv_status)
            ImageView ivStatus;
            @Bind(R.id.tv_divider)
            View tvDivider;
            @Bind(R.id.tv_item_select)
            ImageView tvItemSelect;

            ViewHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }
}
