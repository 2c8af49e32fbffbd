/*
 * Shows the saved anniversaries in a two-column grid with pull-to-refresh and an empty-state
 * panel. initView builds the grid, decoration and adapter, then starts a fetch through
 * AnniversaryManager. Successful MessageResult and SolarResult bus events replace the adapter
 * contents with AnniversaryManager.getSortedAnniversaries() and recheck the empty state. Only
 * MessageResult stops the spinner. Tapping a cell stores a clone of its AnniversaryInfo in the
 * shared AnniversaryManager.selectedAnniversary field before opening the preview screen, so the
 * shared field must be set before that call.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.g.MessageResult;
import com.obrilor.remotecontrol.g.SolarResult;
import com.obrilor.remotecontrol.model.AnniversaryInfo;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AnniversaryRecordActivity extends BaseEventActivity {

	@BindView(R.id.greetingcard_textview_title)
	TextView mTitle;
	@BindView(R.id.greetingcard_textview_right)
	TextView mRight;
	@BindView(R.id.no_result_text)
	TextView noResultText;
	@BindView(R.id.no_result_layout)
	LinearLayout noResultLayout;
	@BindView(R.id.anniversary_list)
	RecyclerView mList;
	@BindView(R.id.anniversary_refresh_layout)
	LoadMoreRefreshLayout mRefreshLayout;
	@BindView(R.id.head_bar)
	View mTopView;
	/**
	 * Null until initView creates it, so the event handlers and updateEmptyState check it before
	 * use.
	 */
	private AnniversaryRecordAdapter adapter;

	public static void start(Context cxt) {
		cxt.startActivity(new Intent(cxt, AnniversaryRecordActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Nothing is shown from here: the grid changes only when one of the event handlers below runs.
	 * The subscription is kept in the base class's mSubscriptions.
	 */
	private void loadRecords() {
		mSubscriptions.add(AnniversaryManager.fetchAnniversaries(this));
	}

	/**
	 * A null adapter counts as empty. When empty, the panel is shown with the no-records text.
	 * Otherwise only the panel is hidden and the text is left as it was. The view null checks
	 * cover calls after unbind has cleared the bound fields.
	 */
	private void updateEmptyState() {
		boolean empty = adapter == null || adapter.getItemCount() <= 0;
		if (empty) {
			if (noResultLayout != null) {
				noResultLayout.setVisibility(View.VISIBLE);
			}
			if (noResultText != null) {
				noResultText.setText(R.string.family_anniversary_record_none);
			}
		} else if (noResultLayout != null) {
			noResultLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initView() {
		mTopView.setBackgroundResource(R.color.white);
		setTranslucentStatus(mTopView);
		mTitle.setText(R.string.family_anniversary_record_title);
		mRight.setVisibility(View.INVISIBLE);
		// The panel stays hidden during the first load, and updateEmptyState decides its
		// visibility once results arrive.
		noResultLayout.setVisibility(View.GONE);
		UiUtils.setRefreshColors(mRefreshLayout);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadRecords();
			}
		});
		// Two columns make even positions the left cell and odd positions the right cell, which
		// RecordItemDecoration relies on.
		mList.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
		mList.addItemDecoration(new RecordItemDecoration(ImageUtils.dipToPx(this, 7f)));
		adapter = new AnniversaryRecordAdapter();
		mList.setAdapter(adapter);
		// setRefreshing(true) does not fire the refresh listener, so the first load is started
		// directly on the next line.
		mRefreshLayout.setRefreshing(true);
		loadRecords();
	}

	/**
	 * Any successful SolarResult reloads the whole grid, whichever date it names. Failures are
	 * ignored and the spinner is left as is.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAnniversaryDeleteEvent(SolarResult event) {
		if (event.success) {
			if (adapter != null) {
				adapter.setItems(AnniversaryManager.getSortedAnniversaries());
			}
			updateEmptyState();
		}
	}

	/**
	 * On failure the old items stay and a toast appears only while the screen is resumed. The
	 * spinner stops in both cases.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAnniversaryGetEvent(MessageResult event) {
		if (event.success) {
			if (adapter != null) {
				adapter.setItems(AnniversaryManager.getSortedAnniversaries());
			}
			updateEmptyState();
		} else if (isOnResume()) {
			FunApplication.getInstance().postToast(event.errMsg);
		}
		if (mRefreshLayout != null) {
			mRefreshLayout.setRefreshing(false);
		}
	}

	@OnClick(R.id.greetingcard_button_back)
	public void onViewClicked(View view) {
		if (UiUtils.isFastClick()) {
			return;
		}
		switch (view.getId()) {
			case R.id.greetingcard_button_back:
				finish();
				break;
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_family_anniversary_record;
	}

	/**
	 * Space comes from the left and right outer edges rather than the middle. For example, with
	 * space = 14 px a left cell gets left 28 and right 7, and a right cell gets left 7 and right
	 * 28. Every cell gets top 28 and bottom 14. An odd space truncates: 7 / 2 gives 3.
	 */
	public class RecordItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public RecordItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// For a view without a layout position this is -1, and -1 % 2 is -1, so such a view
			// takes the right-cell offsets.
			int position = parent.getChildLayoutPosition(view);
			outRect.top = space * 2;
			outRect.bottom = space;
			if (position % 2 == 0) {
				outRect.left = space * 2;
				outRect.right = space / 2;
			} else {
				outRect.left = space / 2;
				outRect.right = space * 2;
			}
		}
	}

	public class AnniversaryRecordAdapter extends RecyclerView.Adapter<AnniversaryRecordAdapter.AnniversaryRecordVH> {

		/**
		 * The adapter owns this list. setItems copies into it instead of keeping the caller's
		 * list.
		 */
		private List<AnniversaryInfo> items;
		/**
		 * One set of placeholder options is shared by every cell's image load.
		 */
		private RequestOptions imageOptions = ImageUtils
				.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default);

		public AnniversaryRecordAdapter() {
			items = new ArrayList<>();
		}

		@Override
		public AnniversaryRecordVH onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(AnniversaryRecordActivity.this)
					.inflate(R.layout.item_family_anniversary_record, parent, false);
			return new AnniversaryRecordVH(view);
		}

		@Override
		public void onBindViewHolder(final AnniversaryRecordVH holder, int position) {
			final AnniversaryInfo info = items.get(position);
			if (holder != null && info != null) {
				// Solar months are zero-based, so month + 1 turns 0 into 1 for display.
				holder.mTime.setText(String.format(getString(R.string.family_anniversary_record_date),
						info.getSolar().year, info.getSolar().month + 1, info.getSolar().day));
				holder.mName.setText(info.getName());
				ImageUtils.loadImageWithOptions(AnniversaryRecordActivity.this, info.getImage(), holder.mImg, imageOptions);

				// The listener is replaced on every bind because recycled holders would otherwise
				// keep the previous item's info.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (UiUtils.isFastClick()) {
							return;
						}
						// A clone is stored rather than the listed object itself.
						AnniversaryManager.selectedAnniversary = info.clone();
						// Dates for which isNotAfterToday is true open in ACTION_VIEW, and all
						// others open in ACTION_MODIFY, with request code 0.
						int action = AnniversaryManager.isNotAfterToday(info.getSolar()) ? AnniversaryPicPreviewActivity.ACTION_VIEW : AnniversaryPicPreviewActivity.ACTION_MODIFY;
						AnniversaryPicPreviewActivity.startForResult(AnniversaryRecordActivity.this, action , 0);
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		/**
		 * The list is cleared before addAll, so passing this adapter's own items list would leave
		 * it empty. A null list makes addAll throw. notifyDataSetChanged then redraws every cell.
		 */
		public void setItems(List<AnniversaryInfo> newItems) {
			items.clear();
			items.addAll(newItems);
			notifyDataSetChanged();
		}

		public class AnniversaryRecordVH extends RecyclerView.ViewHolder {
			@BindView(R.id.anniversary_record_time)
			TextView mTime;
			@BindView(R.id.anniversary_record_name)
			TextView mName;
			@BindView(R.id.anniversary_record_img)
			ImageView mImg;


			public AnniversaryRecordVH(View itemView) {
				super(itemView);
				// ButterKnife.bind finds the generated AnniversaryRecordVH_ViewBinding class for
				// this holder and runs its constructor on itemView.
				ButterKnife.bind(this, itemView);
			}
		}
	}
}
