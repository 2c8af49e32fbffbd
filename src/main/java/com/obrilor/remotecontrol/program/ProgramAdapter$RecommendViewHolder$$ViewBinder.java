/*
 * Fills the seven view fields of a ProgramAdapter.RecommendViewHolder from its item layout, and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor runs bind once per
 * holder. Each field is found by id and then cast to the field's type, so a missing id or a view
 * of the wrong class fails at bind time rather than at first use.
 */
package com.obrilor.remotecontrol.program;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.CustomRippleView;

public class ProgramAdapter$RecommendViewHolder$$ViewBinder<T extends ProgramAdapter.RecommendViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup here is required: an absent id throws, and the quoted field name is what
        // the error reports.
        view = finder.findRequiredView(source, R.id.recommend_corner, "field 'mCorner'");
        target.mCorner = finder.<ImageView>castView(view, R.id.recommend_corner, "field 'mCorner'");

        view = finder.findRequiredView(source, R.id.recommend_top_img, "field 'mImg'");
        target.mImg = finder.<ImageView>castView(view, R.id.recommend_top_img, "field 'mImg'");

        view = finder.findRequiredView(source, R.id.recommend_top_name, "field 'mName'");
        target.mName = finder.<TextView>castView(view, R.id.recommend_top_name, "field 'mName'");

        view = finder.findRequiredView(source, R.id.recommend_play_btn, "field 'mPlayBtn'");
        target.mPlayBtn = finder.<Button>castView(view, R.id.recommend_play_btn, "field 'mPlayBtn'");

        view = finder.findRequiredView(source, R.id.recommend_layout, "field 'mLayout'");
        target.mLayout = finder.<CustomRippleView>castView(view, R.id.recommend_layout, "field 'mLayout'");

        view = finder.findRequiredView(source, R.id.rl_score_bg, "field 'mScoreBg'");
        target.mScoreBg = finder.<RelativeLayout>castView(view, R.id.rl_score_bg, "field 'mScoreBg'");
        view = finder.findRequiredView(source, R.id.tv_score, "field 'mScore'");
        target.mScore = finder.<TextView>castView(view, R.id.tv_score, "field 'mScore'");
    }

    @Override
    public void unbind(T target) {
        // Drops every reference set in bind so the views can be collected; the holder's fields are
        // null afterwards and must not be used until bound again.
        target.mCorner = null;
        target.mImg = null;
        target.mName = null;
        target.mPlayBtn = null;
        target.mLayout = null;
        target.mScoreBg = null;
        target.mScore = null;
    }
}
