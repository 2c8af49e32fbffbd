/*
 * Binds Category header rows in a MultiType list. Each row shows a title, plus a "more" text and
 * an arrow that appear only when the category has more. Taps on that text are reported to an
 * OnCategoryClickListener.
 */
package com.obrilor.remotecontrol.program.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.Category;

import me.drakeet.multitype.ItemViewBinder;

public class CategoryViewBinder extends ItemViewBinder<Category, CategoryViewBinder.ViewHolder> {

    /**
     * May be null, or replaced later through setListener; clicks read it at click time, so a
     * replacement also affects rows already bound.
     */
    private OnCategoryClickListener listener;

    public CategoryViewBinder(OnCategoryClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_category, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull Category category) {
        viewHolder.title.setText(category.getTitle());
        viewHolder.more.setVisibility(category.hasMore() ? View.VISIBLE : View.GONE);
        viewHolder.arrow.setVisibility(category.hasMore() ? View.VISIBLE : View.GONE);
        // Only the "more" text is clickable; the arrow has no listener, and while both are GONE
        // the text cannot be tapped.
        viewHolder.more.setOnClickListener(v -> onMoreClick(category, v));
    }

    private void onMoreClick(@NonNull final Category category, View v) {
        // With no listener, a tap is ignored.
        if (listener != null) {
            listener.onCategoryClick(category);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recommend_title)
        TextView title;
        @BindView(R.id.tv_more)
        TextView more;
        @BindView(R.id.iv_arrow)
        ImageView arrow;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category);
    }
}
