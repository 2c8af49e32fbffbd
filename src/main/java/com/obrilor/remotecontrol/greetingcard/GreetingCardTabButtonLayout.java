/*
 * Horizontal strip of icon tab buttons, where the selected tab shows its selected icon and the
 * others their normal icon. init fills both icon maps and adds tabs 1001 and 1003, with 1001
 * selected first. A click on any tab goes through setTabBtnSelected, which swaps the two
 * backgrounds, records curTab and notifies the listener.
 */
package com.obrilor.remotecontrol.greetingcard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.utils.ImageUtil;

public class GreetingCardTabButtonLayout extends LinearLayout {
	private Context context;
	private SparseArray<ImageButton> tabButtons = new SparseArray<ImageButton>();
	/**
	 * Id of the selected tab; starts at 1001, the tab that addTab gives the selected icon.
	 */
	private int curTab = 1001;
	private SparseArray<Integer> unselectedIcons = new SparseArray<Integer>();
	private SparseArray<Integer> selectedIcons = new SparseArray<Integer>();
	private GreetingCardTabBtnListener tabSelectListener;

	public GreetingCardTabButtonLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GreetingCardTabButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GreetingCardTabButtonLayout(Context context) {
		super(context);
		init(context);
	}

	// 标签 id：1001 模板，1003 颜色，1004 照片
	private void init(Context context) {
		this.context = context;
		this.unselectedIcons.put(1001, R.drawable.icon_template_normal);
		this.unselectedIcons.put(1003, R.drawable.icon_color_normal);
		this.unselectedIcons.put(1004, R.drawable.icon_photo_normal);
		this.selectedIcons.put(1001, R.drawable.icon_template_selected);
		this.selectedIcons.put(1003, R.drawable.icon_color_selected);
		this.selectedIcons.put(1004, R.drawable.icon_photo_selected);
		addTab(1001);
		addTab(1003);
	}

	public void addTab(int tabId) {
		// Only ids 1001 to 1004 are accepted, and an id already present is skipped, so repeated
		// calls add no duplicate button.
		if((tabId <= 1004) && tabId > 1000) {
			if(null == tabButtons.get(tabId)) {
				ImageButton tabBtn = new ImageButton(this.context);
				tabBtn.setId(tabId);
				tabBtn.setOnClickListener(this.tabClickListener);
				// Tab 1001 is shown selected when added and becomes curTab.
				if(tabId == 1001) {
					tabBtn.setBackgroundDrawable(this.getResources().getDrawable(selectedIcons.get(tabId)));
					curTab = tabId;
				} else {
					tabBtn.setBackgroundDrawable(this.getResources().getDrawable(unselectedIcons.get(tabId)));
				}
				// Each button is a 24dp square with a 20dp left margin, centered vertically in the
				// strip.
				android.widget.LinearLayout.LayoutParams params =
						new android.widget.LinearLayout.LayoutParams(ImageUtil.dp2px(context, 24), ImageUtil.dp2px(context, 24));
				params.leftMargin = ImageUtil.dp2px(context, 20);
				params.gravity = Gravity.CENTER_VERTICAL;
				addView(tabBtn, params);
				tabButtons.put(tabId, tabBtn);
			}
		}
	}

	private OnClickListener tabClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(null == v) {
				return;
			}
			int id = v.getId();
			setTabBtnSelected(id);
		}
	};

	public int getCurTab() {
		return this.curTab;
	}

	public void setGreetingCardTabBtnListener(GreetingCardTabBtnListener listener) {
		this.tabSelectListener = listener;
	}
	
	public void setTabBtnSelected(int id) {
		// Selecting the current tab does nothing and does not notify the listener. Example: with
		// 1001 current, selecting 1003 shows the normal 1001 icon and the selected 1003 icon, then
		// reports 1003.
		if(this.curTab == id) {
			return;
		}
		ImageButton curBtn = tabButtons.get(curTab);
		if(null != curBtn) {
			curBtn.setBackgroundDrawable(this.getResources().getDrawable(unselectedIcons.get(curTab)));
		}
		ImageButton newBtn = tabButtons.get(id);
		if(null != newBtn) {
			newBtn.setBackgroundDrawable(this.getResources().getDrawable(selectedIcons.get(id)));
		}
		// curTab changes and the listener fires even when no button has this id.
		curTab = id;
		if(null != tabSelectListener) {
			tabSelectListener.onTabSelected(curTab);
		}
	}
}
