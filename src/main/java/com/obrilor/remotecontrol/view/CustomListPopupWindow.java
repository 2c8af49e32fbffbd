/*
 * Modal ListPopupWindow that shows a list of strings as rows. Calling setItems builds a new
 * adapter, installs it and gives it the list. Each row is inflated from the item layout once, and
 * the PopupViewHolder stored in its tag holds the title view for reuse.
 */
package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

import java.util.List;

public class CustomListPopupWindow extends ListPopupWindow {

    private Context context;

    public CustomListPopupWindow(Context context) {
        this(context, null);
    }

    public CustomListPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Kept for the adapter, which inflates rows with it.
        this.context = context;
        setModal(true);
    }

    public void setItems(List<String> items) {
        // A fresh adapter is made on each call; the list itself is held by reference, so later
        // changes to it show only after a notify.
        ListPopupAdapter popupAdapter = new ListPopupAdapter();
        setAdapter(popupAdapter);
        popupAdapter.setItems(items);
    }

    public class ListPopupAdapter extends BaseAdapter {
        private List<String> items;

        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so the popup shows empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PopupViewHolder holder ;
            // Recycled rows skip inflation and reuse the holder kept in their tag.
            if (convertView == null) {
                // Inflated against the parent for layout params but not attached; the list adds
                // the row itself.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_listpopupwindow, parent, false);
                holder = new PopupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PopupViewHolder) convertView.getTag();
            }
            if (holder != null) {
                holder.popupTitle.setText(items.get(position));
            }
            return convertView;
        }

        /**
         * Binds popupTitle from the row view through ButterKnife at construction.
         */
        public class PopupViewHolder {

            @Bind(R.id.popup_title)
            TextView popupTitle;

            PopupViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
