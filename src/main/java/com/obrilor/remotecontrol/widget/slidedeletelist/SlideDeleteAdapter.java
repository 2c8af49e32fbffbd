/*
 * Base adapter for slide-to-delete rows. getView wraps each subclass holder's view in a subclass
 * SlideItemView, reuses recycled rows unless they are marked deleted, and routes slide callbacks
 * to onItemClick, onDeleteClick, the owning SlideDeleteLayout and the holder's slid flag. Every
 * bound row stores its view in the data's slideItem field, which deleteItem and the list view's
 * touch handling read back. Deleting a row first closes its menu, then collapses its height, and
 * only then removes the data and refreshes.
 */
package com.obrilor.remotecontrol.widget.slidedeletelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * Description: 侧滑删除布局的ListView的Adapter,实现样式有关的接口, 添加特定样式布局
 */
public abstract class SlideDeleteAdapter<T extends SlideItemData, VH extends SlideViewHolder, ITEM extends SlideItemView> extends BaseAdapter {
    /**
     * Backing rows; getCount, getItem and deleteItem all read this list, and every change except
     * clearData calls notifyDataSetChanged itself.
     */
    private List<T> items = new ArrayList<>();
    protected Context context;
    private SlideDeleteLayout layout;
    /**
     * Built once per adapter and handed to subclasses through getPlaceholderOptions for image
     * loading.
     */
    private RequestOptions placeholderOptions;

    public SlideDeleteAdapter(Context context) {
        this.context = context;
        // 默认占位图片
        placeholderOptions = ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default);
    }

    /**
     * 创建SlideItemView，由子类创建实现
     *
     * @return 创建SlideItemView
     */
    public abstract ITEM createItem();

    /**
     * 创建ViewHolder,由子类创建实现
     *
     * @return 创建ViewHolder
     */
    public abstract VH createViewHolder();

    /**
     * 绑定数据
     *
     * @param data   数据， 子类实现
     * @param holder ViewHolder
     */
    public abstract void bindViewHolder(T data, VH holder);

    //处理删除操作
    public abstract void onDeleteClick(final int pos, View deleteView);

    //处理点击操作
    public abstract void onItemClick(final int position);

    /*
     * create item view
     */
    private ITEM createItemView() {
        // The holder's itemView is placed inside the item's content container, and the holder is
        // stored as the view tag so getView and deleteItem can get it back from a recycled or
        // animated view.
        VH holder = createViewHolder();
        ITEM slideItem = createItem();
        if (holder != null && slideItem != null) {
            slideItem.setContentView(holder.itemView);
            slideItem.setTag(holder);
        }
        return slideItem;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift whenever rows are added or removed.
        return i;
    }

    public void appendData(List<T> appendData) {
        // Unlike setData, there is no null check, so a null list fails in addAll.
        items.addAll(appendData);
        notifyDataSetChanged();
    }

    public void prependData(List<T> prependData) {
        items.addAll(0, prependData);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Does not notify the list; setData relies on its own notifyDataSetChanged afterwards.
        items.clear();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {
        ITEM slideItem = (ITEM) convertView;
        VH holder = null;
        if (slideItem != null) {
            holder = (VH) slideItem.getTag();
            // A row that was deleted has been collapsed and set GONE by the delete animation, so
            // it is dropped here and a fresh item is built instead of reused.
            if (holder != null && holder.deleted) {
                slideItem = null;
                holder = null;
            }
        }
        if (slideItem == null) {
            slideItem = createItemView();
            if (slideItem != null) {
                holder = (VH) slideItem.getTag();
            }
        }

        if (holder != null) {
            final VH vh = holder;
            final T t = items.get(pos);
            if (t != null) {
                // The listener is replaced on every bind and captures this call's pos, so clicks
                // report the row's position at bind time.
                slideItem.setOnSlideListener(new SlideItemView.OnSlideListener() {
                    @Override
                    public void onContentClicked(View view) {
                        onItemClick(pos);
                    }

                    @Override
                    public void onHolderClicked(View view) {
                        onDeleteClick(pos, view);
                    }

                    @Override
                    public void onSlideStateChanged(View view, int state) {
                        if (layout != null) {
                            layout.onSlideStateChanged(view, state);
                        }
                        // Keeps the holder's slid flag in step with the view, after the layout has
                        // updated its open-item tracking.
                        vh.slid = state == SlideItemView.STATE_OPEN;
                        SlideDeleteAdapter.this.onSlideStateChanged(view, vh.slid);
                    }
                });
                // Links the data to the view now showing it; SlideDeleteListView and deleteItem
                // find the view through this field.
                t.slideItem = slideItem;
                // Runs after the new listener is set, so a recycled view that was left open
                // reports STATE_CLOSED to the layout and the row does not show the previous row's
                // open menu.
                slideItem.closeImmediately();
                bindViewHolder(t, holder);
            }
        }

        return slideItem;
    }

    // 侧滑状态改变回调
    protected void onSlideStateChanged(View view, boolean slid) {

    }

    // 删除后回调
    protected void onItemDeleted() {

    }

    public List<T> getData() {
        return items;
    }

    public RequestOptions getPlaceholderOptions() {
        return placeholderOptions;
    }

    @Override
    public T getItem(int pos) {
        if (items != null) {
            return items.get(pos);
        }
        return null;
    }

    //删除
    public void deleteItem(final int pos) {
        // Does nothing if the row was never bound to a view.
        final T t = getItem(pos);
        if (t == null || t.slideItem == null) {
            return;
        }


        final SlideItemView slideView = t.slideItem;
        slideView.close();

        // delete anim
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The holder is read from the view tag at the end of the animation; marking it
                // deleted keeps getView from reusing the collapsed view.
                SlideViewHolder holder = (SlideViewHolder) slideView.getTag();
                if (holder != null) {
                    holder.deleted = true;
                    // This removes the item captured when deleteItem was called, so changes to the
                    // list during the 200 ms animation do not shift it.
                    items.remove(t);
                    notifyDataSetChanged();
                    onItemDeleted();
                }
            }
        };

        // The height is captured once before the animation starts, so each frame shrinks from the
        // same starting size.
        final int height = slideView.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    slideView.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = slideView.getLayoutParams();
                    // Linear shrink: with a measured height of 120 px and interpolatedTime 0.25
                    // the height becomes 120 - 30 = 90; on the last frame the view is hidden
                    // instead of set to zero.
                    layoutParams.height = height - (int) (height * interpolatedTime);
                    slideView.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that layout bounds change on each frame, so
                // parents re-layout while the row collapses.
                return true;
            }
        };

        animation.setAnimationListener(listener);
        animation.setDuration(200);
        slideView.startAnimation(animation);
    }

    public void setData(List<T> data) {
        // Replaces the contents; a null list leaves the adapter empty but still notifies.
        clearData();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /*
     * @param owner 所属的侧滑删除布局
     */
    public void setOwnerLayout(SlideDeleteLayout owner) {
        // Called by SlideDeleteLayout.setAdapter so slide state changes reach the layout's
        // open-item tracking.
        this.layout = owner;
    }
}
