/*
 * Dialog at the bottom of the screen that lists fixed time limits of 15, 30, 60, 90 and 120
 * minutes plus an unlimited choice, and reports the row the user taps. newInstance stores the
 * current limit in seconds under SELECT_TIME. onCreateView binds the views, and initList reads
 * that value, sets the title and fills the adapter. The adapter highlights the row whose value
 * equals selectedTime. A tap stores that row's seconds in selectedTime and passes them to the
 * TimeSelectCallback; the dialog does not dismiss itself.
 */
package com.obrilor.remotecontrol.tv.children;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 儿童模式限时选择界面
 */

public class TimeSelectDialogFragment extends BaseDialogFragment {

    /**
     * Arguments key for the preselected limit in seconds; zero or a negative value means
     * unlimited.
     */
    public static final String SELECT_TIME = "select_time";
    private static final String TAG = TimeSelectDialogFragment.class.getSimpleName();

    private TimeSelectCallback callback;
    @Bind(R.id.dialog_title)
    TextView mTvTitle;
    @Bind(R.id.dialog_list)
    RecyclerView dialogList;
    /**
     * Selected limit in seconds, with -1 meaning unlimited. It stays 0 when there are no
     * arguments, and 0 matches no row.
     */
    private int selectedTime;
    private TimeLimitAdapter adapter;

    public static TimeSelectDialogFragment newInstance(String title, String message,
                                                       boolean isCancelable, int selectTime) {
        Bundle bundle = new Bundle();
        putTitleParam(bundle, title);
        putMessageParam(bundle, message);
        putCancelableParam(bundle, isCancelable);
        // The value is in seconds, for example 1800 for 30 minutes, and is compared directly
        // against the row values.
        bundle.putInt(SELECT_TIME, selectTime);
        TimeSelectDialogFragment fragment = new TimeSelectDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallback(TimeSelectCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.dialog_time_limit, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ImageLoaderUtils.dp2px(getActivity(), 300.0F));
        // initList writes to the bound title and list, so it has to run after bind.
        ButterKnife.bind(this, view);
        initList();
        return view;
    }

    private void initList() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedTime = bundle.getInt(SELECT_TIME);
            // Zero or a negative value becomes -1 so the unlimited row is highlighted, e.g. 0
            // becomes -1. A value that is not in the list, such as 600, highlights no row.
            selectedTime = (selectedTime <= 0) ? -1 : selectedTime;
        }
        // mTitle comes from the base class; when it is empty, the layout's own title text is kept.
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        dialogList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        dialogList.setItemAnimator(new DefaultItemAnimator());
        adapter = new TimeLimitAdapter();
        dialogList.setAdapter(adapter);
        List<Integer> items = new ArrayList<>();
        // Row values are in seconds, e.g. 15 * 60 = 900.
        items.add(15 * 60);
        items.add(30 * 60);
        items.add(60 * 60);
        items.add(90 * 60);
        items.add(120 * 60);
        // -1 is the unlimited entry and uses the same value that initList normalizes selectedTime
        // to.
        items.add(-1);
        adapter.setItems(items);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public class TimeLimitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Integer> items = new ArrayList<>();

        /**
         * New items are appended rather than replacing the old ones. Each initList builds a fresh
         * adapter and calls this once, so no rows are duplicated.
         */
        private void setItems(List<Integer> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_item_limit, parent, false);
            return new TimeLimitAdapter.ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The tapped value is captured per position, so each row reports its own seconds.
            final int time = items.get(position);
            ItemViewHolder vHolder = (ItemViewHolder) holder;
            if (vHolder != null) {
                if (time == -1) {
                    vHolder.itemText.setText(R.string.time_unlimit);
                } else {
                    // Shows whole minutes followed by a unit suffix, e.g. 5400 / 60 = 90.
                    vHolder.itemText.setText(String.format(Locale.getDefault(), "%d%s", time / 60, "分钟"));
                }

                // Both branches set the color and the marker, so a recycled row never keeps an
                // earlier row's highlight.
                if (selectedTime == time) {
                    vHolder.itemText.setTextColor(getResources().getColor(R.color.orange));
                    vHolder.itemSelect.setVisibility(View.VISIBLE);
                } else {
                    vHolder.itemText.setTextColor(getResources().getColor(R.color.common_color_text));
                    vHolder.itemSelect.setVisibility(View.INVISIBLE);
                }
                vHolder.itemView.setOnClickListener(v -> onItemClick(time, v));
            }
        }

        /**
         * The value passed on is in seconds, or -1 for unlimited. The adapter is not notified
         * here, so row highlights change only when rows are bound again.
         */
        void onItemClick(int time, View v) {
            selectedTime = time;
            if (callback != null) {
                callback.onTimeSelected(selectedTime);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.item_text)
            TextView itemText;
            @Bind(R.id.item_select)
            ImageView itemSelect;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public interface TimeSelectCallback {
        /**
         * Despite the parameter's name, it receives the selected limit in seconds, or -1.
         */
        void onTimeSelected(int requestCode);
    }

}
