/*
 * Builds a horizontal strip of icon tab buttons and tracks which one is selected. addTab creates a
 * button whose view id is the tab constant and registers it in tabButtons. A click passes that id
 * to setTabBtnSelected, which swaps normal and selected icons and notifies the
 * OnTabSelectedListener. setCurTab changes the highlight without the callback, and getCurTab
 * reports the tracked tab. The icon maps filled in initTabs supply the drawable for every swap.
 */
package com.obrilor.remotecontrol.blessing.greetingcard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;

public class GreetingCardTabButtonLayout extends LinearLayout{

	/**
	 * Real tab ids sit just above TAB_BASE; addTab accepts only 1001 to 1004, so TAB_BASE itself
	 * is never a tab.
	 */
	public static final int TAB_BASE = 1000;
	public static final int TAB_TEMPLATE = 1001;
	public static final int TAB_TEXT = 1002;
	public static final int TAB_COLOR = 1003;
	public static final int TAB_PHOTO = 1004;

	private SparseArray<ImageButton> tabButtons = new SparseArray<ImageButton>(); 
	/**
	 * Starts as TAB_TEMPLATE even before that button exists, so the first highlight change treats
	 * template as the previous tab.
	 */
	private int selectedTab = TAB_TEMPLATE; 
	private SparseIntArray normalIcons = new SparseIntArray();
	private SparseIntArray selectedIcons = new SparseIntArray();
	private Context mContext;
	
	public GreetingCardTabButtonLayout(Context context) {
		super(context);
		initTabs(context);
	}
	
	public GreetingCardTabButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTabs(context);
	}
	
	public GreetingCardTabButtonLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTabs(context);
	}
	
	/**初始化 tab 按钮
	 * 每次新建一个tab 视图，添加到此控件，并创建对应按钮实例并放置到Map 中，方便管理
	 * @param context
	 */
	private void initTabs(Context context) {
		mContext = context;
		normalIcons.put(TAB_TEMPLATE, R.drawable.icon_template_normal);
		normalIcons.put(TAB_COLOR, R.drawable.icon_color_normal);
		normalIcons.put(TAB_PHOTO, R.drawable.icon_photo_normal);
		selectedIcons.put(TAB_TEMPLATE, R.drawable.icon_template_selected);
		selectedIcons.put(TAB_COLOR, R.drawable.icon_color_selected);
		selectedIcons.put(TAB_PHOTO, R.drawable.icon_photo_selected);
		// The screen adds the tabs it shows (template and color). Any tab passed to addTab must
		// have an entry in both icon maps, or the drawable lookup gets resource id 0.
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onTabClick(v);
		}
	};
	
	/**
	 * Rapid repeat taps are dropped when UiUtils.isFastClick reports true. Otherwise the clicked
	 * button's id, which addTab set to its tab constant, selects that tab.
	 */
	void onTabClick(View v) {
		if (UiUtils.isFastClick()){
			return;
		}
		setTabBtnSelected(v.getId());
	}
	
	/**
	 * 创建Tab 按钮
	 * @param tab
	 */
	public void addTab(int tab){
		// For example 1000 and 1005 are ignored, while 1002 passes.
		if (tab > TAB_PHOTO || tab <= TAB_BASE){
			return;
		}
		ImageButton tabBtn = tabButtons.get(tab);
		// A tab that was already added is left untouched, so adding the same tab twice creates no
		// second button.
		if (tabBtn == null){
			tabBtn = new ImageButton(mContext);
			tabBtn.setId(tab);
			tabBtn.setOnClickListener(clickListener);
			// The template tab starts highlighted and becomes the tracked selection; all other
			// tabs start with their normal icon.
			if (tab == TAB_TEMPLATE){
				tabBtn.setBackgroundDrawable(getResources().getDrawable(selectedIcons.get(tab)));
				selectedTab = tab;
			}
			else{
				tabBtn.setBackgroundDrawable(getResources().getDrawable(normalIcons.get(tab)));				
			}
			// Each button is a 24 dp square, 20 dp from its left neighbor, centered vertically in
			// the strip.
			LayoutParams lParams = new LayoutParams(ImageUtils.dipToPx(mContext, 24), ImageUtils.dipToPx(mContext, 24));
			lParams.leftMargin = ImageUtils.dipToPx(mContext, 20);
			lParams.gravity = Gravity.CENTER_VERTICAL;
			addView(tabBtn, lParams);
			tabButtons.put(tab, tabBtn);	
		}
	}
	
	public interface OnTabSelectedListener{
		public void onTabSelected(int tabid);
	}
	
	private OnTabSelectedListener tabListener;
	/**
	 * 设置当前被选中的Tab按钮
	 * @param tab
	 */
	public void setTabBtnSelected(int tab){
		// Selecting the tab that is already selected does nothing and fires no callback. Otherwise
		// the old button gets its normal icon, the new one gets its selected icon, and the
		// listener hears the new id.
		if (selectedTab != tab){
			ImageButton lastTab = tabButtons.get(selectedTab);
			// The null checks allow the tracked or requested tab to be one that was never added;
			// the new id is still recorded.
			if (lastTab != null){
				lastTab.setBackgroundDrawable(getResources().getDrawable(normalIcons.get(selectedTab)));
			}
			ImageButton curTab = tabButtons.get(tab);
			if (curTab != null){
				curTab.setBackgroundDrawable(getResources().getDrawable(selectedIcons.get(tab)));		
			}
			selectedTab = tab;
			if (tabListener != null){
				tabListener.onTabSelected(selectedTab);
			}			
		}
	}
	
	/**
	 * Shows the tab as selected without telling the listener.
	 */
	public void setCurTab(int tab){
		// Unlike setTabBtnSelected there is no same-tab check. Passing the current tab sets the
		// normal icon and then the selected icon on the same button, so it stays highlighted.
		ImageButton lastTab = tabButtons.get(selectedTab);
		if (lastTab != null){
			lastTab.setBackgroundDrawable(getResources().getDrawable(normalIcons.get(selectedTab)));
		}
		ImageButton curTab = tabButtons.get(tab);
		if (curTab != null){
			curTab.setBackgroundDrawable(getResources().getDrawable(selectedIcons.get(tab)));
		}
		selectedTab = tab;
	}

	public int getCurTab(){
		return selectedTab;
	}
	
	
	public void setGreetingCardTabBtnListener(OnTabSelectedListener listener){
		this.tabListener = listener;
	}
}
