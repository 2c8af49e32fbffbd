/*
 * Fills a collection row holder's seven view fields from the row layout and empties them on
 * unbind. Each field is found by id with findRequiredView and then cast with castView to its
 * declared widget type, in the same order for every field. The description string passed along
 * names the field in any error raised for a missing or mistyped view, so a layout change that
 * drops or retypes one of these ids shows up as soon as a row is bound.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramCollectionFragment$TVProgramCollectionAdapter$ChildViewHolder$$ViewBinder<T extends ProgramCollectionFragment.TVProgramCollectionAdapter.ChildViewHolder>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        // ChildViewHolder's constructor binds with the inflated row as source, so every id used
        // here must exist in item_list_program_collection_left.
        View view = (View) finder.findRequiredView(source, R.id.tvprogram_collection_left_icon, "field 'mImageView'");

        target.mImageView = ((ImageView) finder.castView(view, R.id.tvprogram_collection_left_icon, "field 'mImageView'"));
        view = (View) finder.findRequiredView(source, R.id.tvprogram_collection_left_text, "field 'mNameTextView'");

        target.mNameTextView = ((TextView) finder.castView(view, R.id.tvprogram_collection_left_text, "field 'mNameTextView'"));
        view = (View) finder.findRequiredView(source, R.id.tvprogram_collection_left_msg, "field 'mFrom'");

        target.mFrom = ((TextView) finder.castView(view, R.id.tvprogram_collection_left_msg, "field 'mFrom'"));
        view = (View) finder.findRequiredView(source, R.id.tvprogram_collection_left_time, "field 'mTime'");

        target.mTime = ((TextView) finder.castView(view, R.id.tvprogram_collection_left_time, "field 'mTime'"));
        view = (View) finder.findRequiredView(source, R.id.tvprogram_collection_left_btnlayout, "field 'mBtnLayout'");

        target.mBtnLayout = ((LinearLayout) finder.castView(view, R.id.tvprogram_collection_left_btnlayout, "field 'mBtnLayout'"));
        view = (View) finder.findRequiredView(source, R.id.tvprogram_collection_left_playbtn, "field 'mPlayBtn'");

        target.mPlayBtn = ((Button) finder.castView(view, R.id.tvprogram_collection_left_playbtn, "field 'mPlayBtn'"));
        view = (View) finder.findRequiredView(source, R.id.tvprogram_collection_left_remoteplaybtn, "field 'mVodBtn'");

        target.mVodBtn = ((Button) finder.castView(view, R.id.tvprogram_collection_left_remoteplaybtn, "field 'mVodBtn'"));
    }

    @Override
    public void unbind(T target)
    {
        // Clears the same seven fields bind set, including the button bar and the two buttons
        // whose visibility, listeners and clickability the adapter changes per row.
        target.mImageView = null;
        target.mNameTextView = null;
        target.mFrom = null;
        target.mTime = null;
        target.mBtnLayout = null;
        target.mPlayBtn = null;
        target.mVodBtn = null;
    }
}
