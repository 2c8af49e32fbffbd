package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.ClickUtils;

/**
 * Tab bar of equal-width buttons whose ids 0–4 index the names and icons below.
 */
public class MainTabButtonLayout extends LinearLayout {

    private Context context;
    private SparseArray<TabButton> tabButtons = new SparseArray<>();
    private SparseArray<String> tabNames = new SparseArray<>();

    private TabClickListener tabListener;
    private SparseIntArray normalIcons = new SparseIntArray();
    private SparseIntArray selectedIcons = new SparseIntArray();

    private ColorStateList unselectedColor;
    private ColorStateList highlightColor;
    private ColorStateList selectedColor;
    private int selectedTab = 0;
    private int pressedTab = -1;

    public MainTabButtonLayout(Context context) {
        super(context);
        init(context);
    }

    public MainTabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainTabButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Only ids with a non-empty name here can be added as tabs.
        tabNames.put(0, getResources().getString(R.string.home_tab_control));
        tabNames.put(1, getResources().getString(R.string.home_tab_act));
        tabNames.put(2, getResources().getString(R.string.home_tab_app));
        tabNames.put(3, getResources().getString(R.string.home_tab_other));
        tabNames.put(4, getResources().getString(R.string.home_tab_user_center));

        // Id 0 has no icon entry, so SparseIntArray returns its default of 0 for it.
        normalIcons.put(1, R.drawable.icon_tab_program_normal);
        normalIcons.put(2, R.drawable.icon_tab_apply_normal);
        normalIcons.put(3, R.drawable.icon_tab_tool_normal);
        normalIcons.put(4, R.drawable.icon_tab_mycenter_normal);

        selectedIcons.put(1, R.drawable.icon_tab_program_selected);
        selectedIcons.put(2, R.drawable.icon_tab_apply_selected);
        selectedIcons.put(3, R.drawable.icon_tab_tool_selected);
        selectedIcons.put(4, R.drawable.icon_tab_mycenter_selected);

        unselectedColor = getResources().getColorStateList(R.color.common_color_secondary);
        highlightColor = getResources().getColorStateList(R.color.light_orange_normal);
        selectedColor = getResources().getColorStateList(R.color.light_orange_normal);
    }


    /**
     * 增加Tab按钮
     *
     * @param id Tab的id
     */
    public void addTab(int id) {
        // An id that is already added, or has no name, is ignored.
        TabButton btn = tabButtons.get(id);
        if (btn == null) {
            String name = tabNames.get(id);
            if (!TextUtils.isEmpty(name)) {
                btn = new TabButton(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        0, LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                btn.setTabName(name);
                // Tab 1 starts out selected and becomes selectedTab.
                if (id == 1){
                    btn.setIcon(selectedIcons.get(id));
                    btn.setNameColor(selectedColor);
                    selectedTab = id;
                }else {
                    btn.setIcon(normalIcons.get(id));
                    btn.setNameColor(unselectedColor);
                }
                btn.setId(id);
                btn.setOnTouchListener(touchListener);
                MainTabButtonLayout.this.addView(btn, lp);
                tabButtons.put(id, btn);
            }
        }
    }

    public void setMainTabButtonLayoutListener(TabClickListener listener) {
        this.tabListener = listener;
    }

    /**
     * Does nothing when id is already selected; an id with no button unselects all buttons but
     * leaves selectedTab unchanged.
     */
    public void setSelectedTabButton(int id) {
        if (selectedTab != id) {
            for (int i = 0; i < tabButtons.size(); i++) {
                TabButton btn = tabButtons.valueAt(i);
                if (btn != null) {
                    if (btn.getId() == id) {
                        btn.setNameColor(selectedColor);
                        btn.setIcon(selectedIcons.get(id));
                        selectedTab = id;
                    } else {
                        btn.setNameColor(unselectedColor);
                        btn.setIcon(normalIcons.get(btn.getId()));
                    }
                }
            }
        }
    }

    /**
     * Only the tab that got ACTION_DOWN can complete a click; pressedTab is -1 when none is
     * pressed, so other touches are ignored until release.
     */
    private View.OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (pressedTab == -1) {
                    pressedTab = v.getId();
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (v.getId() == pressedTab) {
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // ACTION_CANCEL counts like ACTION_UP; the listener fires even when the tab was
                // already selected.
                if (v.getId() == pressedTab) {
                    if (selectedTab != pressedTab) {
                        setSelectedTabButton(pressedTab);
                    }
                    if (tabListener != null) {
                        tabListener.onTabBtnClick(pressedTab);
                    }
                    pressedTab = -1;
                    ClickUtils.clickFeedback(context);
                }
            }
            // Consuming every event keeps the rest of the gesture coming to this tab.
            return true;
        }
    };

    public interface TabClickListener {
        void onTabBtnClick(int id);
    }
}
