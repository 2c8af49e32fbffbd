/*
 * Builds a row of MenuItemView buttons, one per string, and keeps one of them highlighted.
 * setItems creates each button with its position as both view id and key in buttons. The shared
 * click handler recolors every button, highlights the tapped one and passes its position to the
 * OnMenuButtonClickListener. Position 0 starts highlighted, matching selectedId's initial value.
 */
package com.obrilor.remotecontrol.widget.horizontalscrollmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.ImageUtils;

import java.util.List;

public class HorizontalScrollMenuLayout extends LinearLayout {
    private Context context;
    /**
     * Package-visible so HorizontalScrollMenu can clear it on reset; keys run from 0 to n-1 in
     * item order.
     */
    SparseArray<MenuItemView> buttons = new SparseArray<>();
    private int selectedId = 0;
    private ColorStateList normalColor;
    private ColorStateList selectedColor;
    private OnMenuButtonClickListener menuClickListener;
    private float textSize = 15f;

    public HorizontalScrollMenuLayout(Context context) {
        super(context);
        init(context);
    }

    public HorizontalScrollMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the already selected button does nothing and is not reported.
            if (selectedId == v.getId()) {
                return;
            }

            // Indexing by i works as a key lookup because the keys are the contiguous positions 0
            // to size-1.
            for (int i = 0; i < buttons.size(); i++) {
                MenuItemView button = buttons.get(i);
                if (button != null) {
                    button.setTextColor(normalColor);
                }
            }

            selectedId = v.getId();
            MenuItemView selectedButton = buttons.get(selectedId);
            if (selectedButton != null) {
                selectedButton.setTextColor(selectedColor);
            }

            if (menuClickListener != null) {
                menuClickListener.onItemClick(selectedId);
            }
        }
    };

    private MenuItemView createButton(int position, String item) {
        MenuItemView button = buttons.get(position);
        // Null means a button already exists for this position; setItems then skips the item.
        if (button != null) {
            return null;
        }

        button = new MenuItemView(context);
        button.setText(item);

        if (position == 0) {
            button.setTextColor(selectedColor);
        } else {
            button.setTextColor(normalColor);
        }

        // The id doubles as the position reported on click and as the key used to find the button
        // again.
        button.setId(position);
        button.setOnClickListener(buttonClickListener);

        return button;
    }

    private void init(Context context) {
        this.context = context;
        normalColor = getResources().getColorStateList(R.color.dark_gray_font_color);
        selectedColor = getResources().getColorStateList(R.color.orange);
    }

    public void setItems(List<String> items) {
        // A null or empty list leaves the existing buttons untouched.
        if (items == null || items.size() <= 0) {
            return;
        }

        int id = 0;
        int spacing = ImageUtils.dipToPx(context, 7f);
        for (String item : items) {
            MenuItemView button = createButton(id, item);
            if (button == null) {
                continue;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            button.setPadding(spacing, spacing, spacing, spacing);
            button.setOrientation(VERTICAL);
            // Text size is applied only here, so setTextSize must be called before setItems to
            // affect these buttons.
            button.setTextSize(textSize);
            addView(button, params);

            buttons.put(id, button);
            id++;
        }
    }

    public MenuItemView getButton(int position) {
        return buttons.get(position);
    }

    public void setOnMenuButtonClickListener(OnMenuButtonClickListener listener) {
        this.menuClickListener = listener;
    }

    /**
     * Only stored; buttons that already exist keep their size.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public interface OnMenuButtonClickListener {
        void onItemClick(int index);
    }
}
