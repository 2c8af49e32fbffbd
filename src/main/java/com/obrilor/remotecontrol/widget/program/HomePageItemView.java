/*
 * Builds one grid cell of the home-page menu by inflating the cell layout into itself. When a
 * HomePageMenuItem is given, it fills the icon and name from that item and stores the item as the
 * view's tag, so a click handler can read the item back from the view. Cells made without an item
 * get only the layout, and setIcon can set their image later.
 */
package com.obrilor.remotecontrol.widget.program;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.HomePageMenuItem;
import com.obrilor.remotecontrol.util.ImageUtils;

/**
 * 首页菜单项
 */
public class HomePageItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView nameView;
    private HomePageMenuItem item;

    public HomePageItemView(Context context) {
        // Passes a null item, so bindViews inflates the layout but leaves the icon, name and tag
        // unset.
        this(context, null);
    }

    public HomePageItemView(Context context, HomePageMenuItem menuItem) {
        super(context);
        // The item must be assigned before bindViews runs, because bindViews reads it to decide
        // whether to fill the cell.
        item = menuItem;
        bindViews(context);
    }

    public HomePageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    private void bindViews(Context context) {
        inflate(context, R.layout.item_grid_home_page, this);
        iconView = (ImageView) findViewById(R.id.item_home_page_iv);
        nameView = (TextView) findViewById(R.id.home_page_name_tv);
        RequestOptions placeholder = ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.icon_default);
        if (item != null) {
            // Only an item whose block id equals "history_block_id" shows the bundled history
            // drawable. Every other item loads its icon through ImageUtils, with icon_default as
            // the placeholder.
            if ("history_block_id".equals(item.getBlock_id())) {
                iconView.setImageResource(R.drawable.icon_category_history);
            } else {
                ImageUtils.loadImageWithOptions(context, item.getIcon(), iconView, placeholder);
            }
            nameView.setText(item.getName());
            setTag(item);
        }
    }

    public void setIcon(int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }
}
