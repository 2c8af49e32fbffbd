/*
 * Wraps an inflated horizontal scroll view around a HorizontalScrollMenuLayout row of text buttons
 * built from a MenuAdapter's strings. setAdapter links the adapter back to this view and loads its
 * items. A tap arrives through menuClickListener, which scrolls the button toward the screen
 * center and forwards its position to the adapter. reset clears the row and reloads it from the
 * adapter.
 */
package com.obrilor.remotecontrol.widget.horizontalscrollmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.obrilor.remotecontrol.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollMenu extends LinearLayout {
    private Context context;
    private HorizontalScrollView scrollView;
    private HorizontalScrollMenuLayout menuLayout;
    private List<RadioButton> buttons = new ArrayList<>();
    private List<String> items;
    private MenuAdapter adapter;

    /**
     * Called by the layout after it has recolored the tapped button; the position is also the
     * button's view id, so getButton finds it by that value.
     */
    private HorizontalScrollMenuLayout.OnMenuButtonClickListener menuClickListener = new HorizontalScrollMenuLayout.OnMenuButtonClickListener() {
        @Override
        public void onItemClick(int position) {
                MenuItemView button = menuLayout.getButton(position);
                scrollToButton(button);
                if (HorizontalScrollMenu.this.adapter != null) {
                    HorizontalScrollMenu.this.adapter.onItemSelected(position);
                }

        }
    };

    public HorizontalScrollMenu(Context context) {
        this(context, null);
    }

    public HorizontalScrollMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_horizontal_scroll_menu, this, true);
        menuLayout = view.findViewById(R.id.rg_items);
        scrollView = view.findViewById(R.id.hsv_menu);
    }

    private void fillItems(List<String> items) {
        menuLayout.setOnMenuButtonClickListener(menuClickListener);
        menuLayout.setItems(items);
        // Reports the first item as selected, matching the layout, which colors position 0 as
        // selected when it builds the buttons.
        if (adapter != null) {
            adapter.onItemSelected(0);
        }
    }

    private void loadItems(MenuAdapter adapter) {
        if (adapter == null) {
            return;
        }

        this.items = adapter.getItems();
        fillItems(items);
    }

    private void scrollToButton(MenuItemView rb) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int width = rb.getWidth();
        int[] outLocation = new int[2];
        rb.getLocationInWindow(outLocation);
        // Scrolls by the distance between the button's center and the screen's center; e.g. a 1080
        // px screen and a button at x 900 that is 200 px wide give 900 + 100 - 540 = 460 px to the
        // right.
        scrollView.smoothScrollBy(outLocation[0] + width / 2 - screenWidth / 2, 0);
    }

    public void reset(MenuAdapter adapter) {
        menuLayout.removeAllViews();
        // The sparse array is cleared as well as the views, because createButton returns null for
        // any position that still has an entry.
        menuLayout.buttons.clear();
        loadItems(adapter);
    }

    public void setAdapter(MenuAdapter adapter) {
        // A null adapter is ignored, leaving any earlier adapter in place.
        if (adapter != null) {
            adapter.attach(this);
            this.adapter = adapter;
            loadItems(adapter);
        }
    }

    public void setTextSize(float textSize) {
        if (menuLayout != null) {
            menuLayout.setTextSize(textSize);
        }
    }
}
