/*
 * Shows a bottom-anchored dialog that lists play-time limits and reports the chosen one.
 * newInstance packs the title, message, cancelable flag and preselected seconds into the
 * arguments. onCreateView sizes the window, binds the views and calls initContent, which reads the
 * preselection, fills in the title and gives the inner adapter its fixed list of durations. The
 * adapter highlights the row equal to selectedTime. On a tap it stores that row's value in the
 * dialog's selectedTime and passes it to the callback set through setSelectCallback.
 */
package com.obrilor.remotecontrol.tools.children;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectDialogFragment extends BaseDialogFragment {

  private static final String TAG = TimeSelectDialogFragment.class.getSimpleName();

  @BindView(R.id.dialog_title) TextView mTvTitle;
  @BindView(R.id.dialog_list) RecyclerView dialogList;

  public static final String ARG_SELECT_TIME = "select_time";

  private TimeLimitAdapter adapter;
  private TimeSelectCallback selectCallback;
  /**
   * Seconds of the highlighted row; -1 stands for the unlimited row.
   */
  private int selectedTime;

  public interface TimeSelectCallback {
    void onTimeSelected(int seconds);
  }

  private void initContent() {
    final Bundle args = getArguments();

    // With no arguments at all, selectedTime keeps its default 0, which matches no row, so nothing
    // starts highlighted.
    if (null != args) {
      selectedTime = args.getInt(ARG_SELECT_TIME);
      // A zero or negative preselection, including a missing key that getInt reads as 0, becomes
      // -1 so that the unlimited row is highlighted.
      if (selectedTime <= 0) {
        selectedTime = -1;
      }
    }

    if (!TextUtils.isEmpty(title)) {
      mTvTitle.setText(title);
    }

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    dialogList.setLayoutManager(layoutManager);
    dialogList.setItemAnimator(new DefaultItemAnimator());

    adapter = new TimeLimitAdapter();
    dialogList.setAdapter(adapter);

    // Durations in seconds; -1 means unlimited
    List<Integer> values = new ArrayList<>();
    // Five-minute steps times a count give 900, 1800, 3600, 5400 and 7200 seconds, which are shown
    // as 15, 30, 60, 90 and 120 minutes.
    values.add(5 * 60 * 3);
    values.add(5 * 60 * 6);
    values.add(5 * 60 * 12);
    values.add(5 * 60 * 18);
    values.add(5 * 60 * 24);
    values.add(-1);

    adapter.setData(values);
  }


  /**
   * defSelect is in seconds: pass one of the listed durations to start with that row highlighted,
   * or 0 or less to highlight unlimited.
   */
  public static TimeSelectDialogFragment newInstance(String title, String content, boolean cancelable, int defSelect) {
    final Bundle args = new Bundle();

    putTitle(args, title);
    putMessage(args, content);
    putCancelable(args, cancelable);
    args.putInt(ARG_SELECT_TIME, defSelect);

    TimeSelectDialogFragment timeDialogFragment = new TimeSelectDialogFragment();
    timeDialogFragment.setArguments(args);

    return timeDialogFragment;
  }

  /**
   * Set this before the user taps a row; without a callback, a tap only updates selectedTime.
   */
  public void setSelectCallback(TimeSelectCallback selectCallback) {
    this.selectCallback = selectCallback;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = getDialog().getWindow();
    window.setGravity(Gravity.BOTTOM);
    View rootView = inflater
        .inflate(R.layout.dialog_time_limit, (ViewGroup) window.findViewById(android.R.id.content),
            false);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    int width = ViewGroup.LayoutParams.MATCH_PARENT;
    // 300 dp converted to pixels for this device fixes the dialog height, while the width fills
    // the screen.
    int height = ImageUtils.dipToPx(getActivity(), 300.0F);
    window.setLayout(width, height);
    // Binding has to come before initContent, which writes to mTvTitle and dialogList.
    ButterKnife.bind(this, rootView);
    initContent();

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  public class TimeLimitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setData appends to this list, so each call adds its values after the ones already held.
     */
    private List<Integer> times = new ArrayList<>();

    private void setData(List<Integer> datas) {
      times.addAll(datas);
      notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.item_text) TextView itemText;
      @BindView(R.id.item_select) ImageView itemSelect;

      ItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }
    }

    /**
     * Writes the dialog's own selectedTime and reads its selectCallback; the view argument is not
     * used.
     */
    private void onItemClicked(final int time, View view) {
      selectedTime = time;
      if (selectCallback != null) {
        selectCallback.onTimeSelected(selectedTime);
      }
    }

    @Override
    public int getItemCount() {
      return times.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final int time = times.get(position);
      final ItemViewHolder viewHolder = (ItemViewHolder) holder;

      if (viewHolder != null) {
        if (time == -1) {
          viewHolder.itemText.setText(R.string.time_unlimit);
        } else {
          // The minutes shown are whole seconds divided by 60; for example, 900 gives 15.
          viewHolder.itemText.setText(String.format(getString(R.string.child_lock_play_time), time / 60));
        }

        // The row is compared with the dialog's selectedTime as it stands when the row is bound.
        if (selectedTime == time) {
          viewHolder.itemText.setTextColor(getResources().getColor(R.color.orange));
          viewHolder.itemSelect.setVisibility(View.VISIBLE);
        } else {
          viewHolder.itemText.setTextColor(getResources().getColor(R.color.common_color_text));
          // INVISIBLE rather than GONE keeps the check mark's space, so the text sits at the same
          // place in every row.
          viewHolder.itemSelect.setVisibility(View.INVISIBLE);
        }

        // The lambda captures this row's duration, so a click reports the bound value rather than
        // a position.
        viewHolder.itemView.setOnClickListener(v -> onItemClicked(time, v));
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(getActivity())
          .inflate(R.layout.item_list_item_limit, parent, false);

      return new ItemViewHolder(view);
    }
  }
}
