/*
 * Modal list popup whose rows each show one string. setItems builds a fresh adapter, installs it
 * and hands it the list. The adapter's getView inflates or reuses a row view and fills its title
 * through a holder kept in the view's tag. A null list shows no rows.
 */
package com.obrilor.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

import java.util.List;

public class CustomListPopupWindow extends ListPopupWindow {

    private Context context;

    /**
     * An inner class, so getView can inflate rows with the popup's context.
     */
    public class ListPopupAdapter extends BaseAdapter{

        public class PopupViewHolder {
            @BindView(R.id.popup_title)
            TextView popupTitle;

            PopupViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        private List<String> datas;
        public void setDatas(List<String> list) {
            datas = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Bounds checking is left to the list; null is returned only when no list has been
            // set.
            return datas != null ? datas.get(position): null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PopupViewHolder holder = null;
            // A new row gets a holder stored as its tag; a recycled row reuses that holder and
            // skips another bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_listpopupwindow, parent, false);
                holder = new PopupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PopupViewHolder) convertView.getTag();
            }

            if (holder != null) {
                holder.popupTitle.setText(datas.get(position));
            }
            return convertView;
        }
    }

    public CustomListPopupWindow(Context context) {
        this(context, null);
    }

    public CustomListPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWindow(context);
    }

    private void setupWindow(Context context) {
        this.context = context;
        setModal(true);
    }

    public void setItems(List<String> datas) {
        // Each call installs a new adapter, so no earlier list is kept.
        ListPopupAdapter adapter = new ListPopupAdapter();
        setAdapter(adapter);
        adapter.setDatas(datas);

    }
}
