/*
 * Builds a row of equally weighted tab buttons and tracks which one is selected. initView fills
 * per-tab name and icon lookups keyed by the TAB_ constants. addTabBtn creates a MainTabButton for
 * a tab id, uses that id as the view id, and registers the button, and every button shares one
 * touch listener. That listener colors a button as pressed on down. On up or cancel over the same
 * button, it marks that button selected, restores the previous tab's color and reports the new id.
 * mLastTabId starts at TAB_CONTROL, which is the button addTabBtn colors as selected when it is
 * created.
 */
package com.obrilor.remotecontrol.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.utils.StringUtils;

public class MainTabButtonLayout extends LinearLayout {
    public static final int TAB_CONTROL = 0x101;
    public static final int TAB_PROGRAM = 0x102;
    public static final int TAB_APP = 0x103;
    public static final int TAB_OTHERS = 0x104;

    /**
     * Holds the created buttons keyed by tab id; addTabBtn checks it to skip duplicates, and the
     * touch listener looks buttons up through it.
     */
    SparseArray mTabButtons = new SparseArray();
    private SparseArray mTabNames = new SparseArray();
    private SparseArray mTabIcons = new SparseArray();

    MainTabButtonLayoutListener mListener;
    private Context mContext;

    ColorStateList COLOR_NORMAL;
    ColorStateList COLOR_PRESS;
    ColorStateList COLOR_SELECT;

    /**
     * Holds the selected tab; the touch handler recolors this tab's button to normal, so that
     * button must already be added before a different tab is released.
     */
    int mLastTabId = MainTabButtonLayout.TAB_CONTROL;
    /**
     * Holds the id of the button whose press is in progress, or -1 when no press is tracked.
     */
    int touchTabId = -1;
    MainTabButton touchBtn;
    private OnTouchListener mTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Only the first button pressed claims the press; while touchTabId is set, downs
                // on other buttons change nothing.
                if (touchTabId == -1) {
                    touchTabId = v.getId();
                    touchBtn = (MainTabButton) mTabButtons.get(touchTabId);
                    if (touchBtn != null) {
                        touchBtn.setColor(COLOR_PRESS);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (v.getId() == touchTabId) {
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Only the button that started the press can complete it.
                if (v.getId() == touchTabId) {
                    touchBtn.setColor(COLOR_SELECT);

                    // Re-tapping the tab that is already selected only repaints it and sends no
                    // callback.
                    if (mLastTabId != touchTabId) {
                        ((MainTabButton) mTabButtons.get(mLastTabId)).setColor(COLOR_NORMAL);
                        // Example: with TAB_CONTROL selected, releasing TAB_APP's button sets
                        // TAB_CONTROL to normal, stores TAB_APP here and calls
                        // onTabBtnClick(TAB_APP).
                        mLastTabId = touchTabId;
                        if (mListener != null) {
                            mListener.onTabBtnClick(mLastTabId);
                        }
                    }
                    // Clearing the press state lets the next ACTION_DOWN start a new press.
                    touchTabId = -1;
                    touchBtn = null;
                }
            }
            // Returns true for every event, so the button keeps receiving the move, up and cancel
            // events of the gesture.
            return true;
        }
    };

    public MainTabButtonLayout(Context context) {
        super(context);
        initView(context);
    }

    public MainTabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public MainTabButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Loads display names, icon strings and the three state color lists from resources; a tab id
     * with no name here can't be added.
     */
    private void initView(Context context) {
        mContext = context;

        mTabNames.put(TAB_CONTROL, getResources().getString(R.string.home_tab_control));
        mTabNames.put(TAB_PROGRAM, getResources().getString(R.string.home_tab_act));
        mTabNames.put(TAB_APP, getResources().getString(R.string.home_tab_app));
        mTabNames.put(TAB_OTHERS, getResources().getString(R.string.home_tab_other));

        mTabIcons.put(TAB_CONTROL, getResources().getString(R.string.ic_control_normal_phone));
        mTabIcons.put(TAB_PROGRAM, getResources().getString(R.string.ic_program_normal_phone));
        mTabIcons.put(TAB_APP, getResources().getString(R.string.ic_app_normal_phone));
        mTabIcons.put(TAB_OTHERS, getResources().getString(R.string.ic_others_normal_phone));

        COLOR_NORMAL = getResources().getColorStateList(R.color.bottom_button_normal);
        COLOR_PRESS = getResources().getColorStateList(R.color.bottom_button_pressed);
        COLOR_SELECT = getResources().getColorStateList(R.color.bottom_button_selected);
    }

    /**
     * Adds one button for tabId; it returns early when that tab already has a button or has no
     * name, so repeated or unknown ids add nothing.
     */
    public void addTabBtn(int tabId) {
        MainTabButton btn = (MainTabButton) mTabButtons.get(tabId);
        if (btn != null) {
            return;
        }
        String tabName = (String) mTabNames.get(tabId);
        if (StringUtils.isEmpty(tabName)) {
            return;
        }

        MainTabButton tabBtn = new MainTabButton(mContext);
        // Zero width with weight 1 gives each added button an equal share of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        tabBtn.setTabName(tabName);

        tabBtn.setIcon((String) mTabIcons.get(tabId));

        // TAB_CONTROL starts selected to agree with the initial mLastTabId.
        if (tabId == TAB_CONTROL) {
            tabBtn.setColor(COLOR_SELECT);
        } else {
            tabBtn.setColor(COLOR_NORMAL);
        }
        // The view id doubles as the tab id, which the touch listener reads back with v.getId().
        tabBtn.setId(tabId);
        tabBtn.setOnTouchListener(mTouchListener);

        addView(tabBtn, params);

        mTabButtons.put(tabId, tabBtn);
    }

    public int getLastTabId() {
        return mLastTabId;
    }

    public void setMainTabButtonLayoutListener(MainTabButtonLayoutListener listener) {
        mListener = listener;
    }

    /**
     * Fires only when the selection changes, with the newly selected tab id.
     */
    public interface MainTabButtonLayoutListener {
        void onTabBtnClick(int tabId);
    }
}
