package com.obrilor.remotecontrol.widget;

import android.content.Context;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.obrilor.remotecontrol.widget.rippleview.RippleView;

import java.util.List;

/**
 * One group of user-centre menu rows, stacked vertically: a UserCenterListBaseItem per item type
 * given, in the given order. Each row's click area has its item type as id.
 */
public class UserMenuView extends LinearLayout {

    private final SparseArray<UserCenterListBaseItem> items = new SparseArray<>();

    public UserMenuView(Context context, List<Integer> itemTypes) {
        super(context);
        setOrientation(VERTICAL);
        for (Integer type : itemTypes) {
            UserCenterListBaseItem item = new UserCenterListBaseItem(context);
            item.setItemType(type);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            items.put(type, item);
        }
    }

    public void setClickListener(RippleView.OnRippleCompleteListener listener) {
        for (int i = 0; i < items.size(); i++) {
            items.valueAt(i).setClickListener(listener);
        }
    }

    public void setIsLogin(boolean isLogin) {
        for (int i = 0; i < items.size(); i++) {
            items.valueAt(i).setIsLogin(isLogin);
        }
    }

    /**
     * Shows or hides the row of the given item type; a type not in this group is ignored.
     */
    public void setItemVisibility(int itemType, int visibility) {
        UserCenterListBaseItem item = items.get(itemType);
        if (item != null) {
            item.setVisibility(visibility);
        }
    }
}
