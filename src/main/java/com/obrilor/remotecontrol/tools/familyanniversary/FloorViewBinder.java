/*
 * Renders each FloorItem in a multitype list as one inflated row that shows the item's title.
 * onCreateViewHolder inflates the row layout, and FloorViewHolder binds mName through ButterKnife
 * when it is built. onBindViewHolder then only copies the title into that text view.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

import me.drakeet.multitype.ItemViewBinder;

public class FloorViewBinder extends ItemViewBinder<FloorItem, FloorViewBinder.FloorViewHolder> {
    private Context context;

    public FloorViewBinder(Context context) {
        this.context = context;
    }


    @Override
    protected void onBindViewHolder(@NonNull FloorViewHolder holder, @NonNull FloorItem item) {
        // Skips binding when either argument is null, which leaves the recycled row's previous
        // text in place.
        if (holder == null || item == null) {
            return;
        }
        holder.mName.setText(item.getTitle());
    }

    @NonNull
    @Override
    protected FloorViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot false lets RecyclerView add the row itself while parent still supplies its
        // layout params.
        View view = inflater.inflate(R.layout.item_family_anniversary_floor, parent, false);
        return new FloorViewHolder(view);
    }

    public class FloorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.family_anniversary_gc_name)
        TextView mName;

        public FloorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
