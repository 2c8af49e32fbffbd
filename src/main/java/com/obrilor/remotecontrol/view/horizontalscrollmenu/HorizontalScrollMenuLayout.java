/*
 * Lays out a row of MenuItemView buttons, one per string, and keeps them in a SparseArray keyed by
 * position, the same number used as each view's id. The first button gets the selected colour list
 * and the rest the normal one. Every button shares one MenuItemClickListener built with this
 * layout. Text size must be set before addItems, as existing buttons keep the size they were
 * created with.
 */
package com.obrilor.remotecontrol.view.horizontalscrollmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.DimenUtils;

import java.util.List;

public class HorizontalScrollMenuLayout extends LinearLayout {

    private Context context;
    OnMenuButtonClickListener clickListener;
    ColorStateList normalTextColors;
    ColorStateList selectedTextColors;
    /**
     * Position-to-button map; it is package-private so HorizontalScrollMenu can clear it on
     * refresh.
     */
    SparseArray<MenuItemView> buttons = new SparseArray<>();

    int selectedIndex = 0;
    /**
     * Default size, read only when buttons are created.
     */
    private float textSize = 15;

    private View.OnClickListener itemClickListener = new MenuItemClickListener(this);

    public HorizontalScrollMenuLayout(Context context) {
        super(context);
        init(context);
    }

    public void setOnMenuButtonClickListener(OnMenuButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    private void init(Context context) {
        this.context = context;
        normalTextColors = getResources().getColorStateList(R.color.dark_gray_font_color);
        selectedTextColors = getResources().getColorStateList(R.color.orange);
    }

    public void addItems(List<String> data) {
        if (null == data || data.size() <= 0) return;
        // id advances only when a button is added. So if position 0 is already mapped, every
        // string is skipped and the call adds nothing; the map must be cleared first.
        int id = 0;

        // 7 dp converted to pixels for the current display.
        int padding = DimenUtils.dip2px(context, 7.0F);

        for (String s : data) {
            MenuItemView button = createButton(id, s);

            if (null == button) continue;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            button.setPadding(padding, padding, padding, padding);
            button.setOrientation(VERTICAL);
            button.setTextSize(textSize);

            addView(button, layoutParams);
            buttons.put(id++, button);
        }
    }

    public HorizontalScrollMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Returns null for a position that has no button.
     */
    public MenuItemView getButton(int position) {
        return buttons.get(position);
    }

    /**
     * Returns null when the position already has a button, so existing buttons are never replaced.
     */
    private MenuItemView createButton(int id, String s) {
        MenuItemView item = buttons.get(id);
        if (null == item) {
            item = new MenuItemView(context);
            item.setText(s);
            if (id == 0) {
                item.setTextColor(selectedTextColors);
            } else {
                item.setTextColor(normalTextColors);
            }
            item.setId(id);
            item.setOnClickListener(itemClickListener);
            return item;
        }
        return null;
    }

    public interface OnMenuButtonClickListener {

        void onMenuButtonClick(int position);
    }
}
