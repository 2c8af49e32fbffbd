/*
 * Wraps a horizontal scroll view around a HorizontalScrollMenuLayout row and fills that row with
 * strings from a MenuAdapter. setAdapter attaches and stores the adapter, then loadItems reads its
 * items. showItems then installs the click listener, adds one button per string and asks the
 * stored adapter to select item 0. When the row reports a click, the listener fetches that button
 * by position and scrolls it to the screen centre.
 */
package com.obrilor.remotecontrol.view.horizontalscrollmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.obrilor.remotecontrol.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollMenu extends LinearLayout {


    HorizontalScrollMenuLayout menuLayout;

    private HorizontalScrollView scrollView;

    private List<RadioButton> buttons = new ArrayList<>();
    private Context context;
    /**
     * Looks up the clicked button by position; a position with no button gives null, and then no
     * scroll happens.
     */
    private HorizontalScrollMenuLayout.OnMenuButtonClickListener menuClickListener = new HorizontalScrollMenuLayout.OnMenuButtonClickListener() {

        @Override
        public void onMenuButtonClick(int position) {
            MenuItemView item = menuLayout.getButton(position);
            if (null != item) scrollToCenter(item);
        }
    };
    private List<String> items;
    MenuAdapter adapter;

    public HorizontalScrollMenu(Context context) {
        this(context, null);
    }

    public void setAdapter(MenuAdapter adapter) {
        if (null != adapter) {
            adapter.attach(this);
            this.adapter = adapter;
            loadItems(adapter);
        }
    }

    public HorizontalScrollMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void loadItems(MenuAdapter adapter) {
        if (null == adapter) return;
        items = adapter.getItems();
        showItems(items);
    }

    public HorizontalScrollMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with attachToRoot true adds the layout under this view, so both lookups search
        // the inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_horizontal_scroll_menu, this, true);
        menuLayout = (HorizontalScrollMenuLayout) rootView.findViewById(R.id.rg_items);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.hsv_menu);
    }

    public void setTextSize(float textSize) {
        if (null != menuLayout) menuLayout.setTextSize(textSize);
    }

    public void refresh(MenuAdapter adapter) {
        menuLayout.removeAllViews();
        // The row's button map must be cleared too, because addItems adds nothing while position 0
        // is still mapped.
        menuLayout.buttons.clear();
        loadItems(adapter);
    }

    private void showItems(List<String> data) {
        menuLayout.setOnMenuButtonClickListener(menuClickListener);
        menuLayout.addItems(data);
        // Selection goes through the adapter stored by setAdapter, not the one passed to refresh,
        // and is skipped if none was stored.
        if (null != adapter) adapter.selectItem(0);
    }

    // Scrolls horizontally so that the given item ends up centred on the screen
    private void scrollToCenter(MenuItemView mi) {
        int screen_width = getResources().getDisplayMetrics().widthPixels;
        int[] location = new int[2];
        mi.getLocationInWindow(location);
        int width = mi.getWidth();
        // This is the distance from the item's centre to the screen centre. With a 1080 px screen,
        // an item at x 900 that is 200 px wide gives 1000 - 540 = 460 px to the right; negative
        // values scroll left.
        int bottomScroll = (width / 2 + location[0]) - screen_width / 2;
        scrollView.smoothScrollBy(bottomScroll, 0);

    }
}
