/*
 * Binds the home page banner row in a MultiType list: each HomePageData's slides become pages in a
 * CycleViewPager. A tap on a slide is turned into a ProgramItem and passed to
 * ProgramNavigator.openProgramData. bindSlides builds the page list, turns looping off for one
 * slide and on for several, then hands views, slides and the click callback to the pager. The
 * firstBind flag keeps the pager's position across later binds.
 */
package com.obrilor.remotecontrol.program.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.HomePageData;
import com.obrilor.remotecontrol.model.HomePageSlide;
import com.obrilor.remotecontrol.program.ProgramItem;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.widget.cycleviewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class BannerViewBinder extends ItemViewBinder<HomePageData, BannerViewBinder.ViewHolder> {

    private Context context;
    /**
     * True until the first setData call; one flag is shared by every holder this binder creates,
     * not kept per holder.
     */
    private boolean firstBind = true;

    public BannerViewBinder(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflates through the parent's context rather than the supplied inflater, and does not
        // attach, so RecyclerView adds the view itself.
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_banner, viewGroup, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull HomePageData homePageData) {
        bindSlides(viewHolder, homePageData.getSlides());
    }

    private void onSlideClick(HomePageSlide slide, int position, View view) {
        ProgramItem item = new ProgramItem();
        item.setActionTemplate(slide.getAction_template());
        item.setName(slide.getTitle());
        item.setMediaId(slide.getMedia_id());
        // The topic id is also taken from media_id, so topic actions open the special list with
        // the slide's media id.
        item.setTopicId(slide.getMedia_id());
        item.setStill(slide.getImg());
        item.setPoster(slide.getImg());
        item.setUrl(slide.getUrl());
        ProgramNavigator.openProgramData(context, item);
    }

    private void bindSlides(ViewHolder viewHolder, List<HomePageSlide> slides) {
        if (viewHolder == null || viewHolder.cycleViewPager == null || slides == null) {
            return;
        }

        List<View> views = new ArrayList<>();

        // 过滤空对象
        List<HomePageSlide> dataList = new ArrayList();
        for (HomePageSlide slide : slides) {
            if (slide != null) {
                dataList.add(slide);
            }
        }
        // Nulls are removed from the caller's list in place, so the HomePageData's own slide list
        // loses its null entries.
        slides.clear();
        slides.addAll(dataList);

        if (slides.size() == 0) {
            // An empty list returns before setData, so the pager is not updated for this item.
            return;
        } else if (slides.size() == 1) {
            HomePageSlide slide = slides.get(0);
            if (slide != null) {
                views.add(ProgramNavigator.createBannerView(context, slide.getImg(), slide.getTitle(), slide.getAword()));
            }

            // A single slide gets one page, with setCycle and setWheel both off.
            viewHolder.cycleViewPager.setCycle(false);
            viewHolder.cycleViewPager.setWheel(false);
        } else {
            // Several slides are wrapped with a copy of the last slide in front and a copy of the
            // first at the end. For example, slides A, B, C give pages C, A, B, C, A, which is n +
            // 2 pages for n slides.
            int index = slides.size() - 1;
            HomePageSlide slide = slides.get(index);
            if (slide != null) {
                views.add(ProgramNavigator.createBannerView(context, slide.getImg(), slide.getTitle(), slide.getAword()));
            }

            for (int i = 0; i < slides.size(); i++) {
                slide = slides.get(i);
                if (slide == null) {
                    continue;
                }
                views.add(ProgramNavigator.createBannerView(context, slide.getImg(), slide.getTitle(), slide.getAword()));
            }

            slide = slides.get(0);
            if (slide != null) {
                views.add(ProgramNavigator.createBannerView(context, slide.getImg(), slide.getTitle(), slide.getAword()));
            }

            viewHolder.cycleViewPager.setCycle(true);
            viewHolder.cycleViewPager.setWheel(true);
        }

        // On the first bind the pager starts at position 0; on later binds it keeps its current
        // position.
        viewHolder.cycleViewPager.setData(views, slides, this::onSlideClick, firstBind ? 0 : viewHolder.cycleViewPager.getCurrentPosition());
        firstBind = false;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_pager)
        CycleViewPager cycleViewPager;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // controlWheel(true) is called once per holder, at creation, not on each bind.
            cycleViewPager.controlWheel(true);
        }
    }
}
