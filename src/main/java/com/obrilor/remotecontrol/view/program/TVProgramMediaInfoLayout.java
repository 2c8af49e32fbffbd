/*
 * Builds the header of a program detail page from a TVMediaPageResponse. The constructor stores
 * the response and listener, then bindData inflates the header layout into this view, binds its
 * children, and fills in the poster, corner badge, name, score, category line and director/actor
 * line. showDescription is called separately after construction; it measures the description and,
 * if it runs past six lines, splits it between mDescription and mOtherDescTextView. Tapping the
 * arrow row slides that second part open or closed through animateOtherDesc, with mOffset and
 * mExpanded as shared state. Button taps and lifecycle events go out through MediaInfoListener.
 */
package com.obrilor.remotecontrol.view.program;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.response.TVMediaPageResponse;
import com.obrilor.remotecontrol.model.MediaPageInfo;
import com.obrilor.remotecontrol.util.ClickUtils;
import com.obrilor.remotecontrol.util.DimenUtils;
import com.obrilor.remotecontrol.program.CornerIconUtils;
import com.obrilor.remotecontrol.view.IconFontTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TVProgramMediaInfoLayout extends LinearLayout {
	@Bind(R.id.tvprogram_mediadetail_header_img)
	ImageView mHeaderImage;
	@Bind(R.id.tvprogram_mediadetail_header_corner)
	ImageView mCornerImg;
	@Bind(R.id.tvprogram_mediadetail_header_name)
	TextView mName;
	@Bind(R.id.tvprogram_mediadetail_header_score)
	TextView mScore;
	@Bind(R.id.tvprogram_mediadetail_header_categories)
	TextView mCategories;
	@Bind(R.id.tvprogram_mediadetail_header_director)
	TextView mDirector;
	@Bind(R.id.tvprogram_mediadetail_header_description)
	TextView mDescription;
	@Bind(R.id.tvprogram_mediadetail_header_otherdesc)
	TextView mOtherDescTextView;
	@Bind(R.id.tvprogram_mediadetail_header_arrowname)
	TextView mExpandTextView;
	@Bind(R.id.tvprogram_mediadetail_header_arrow)
	IconFontTextView mArrow;
	@Bind(R.id.tvprogram_mediadetail_header_arrowlayout)
	RelativeLayout mArrowLayout;
	@Bind(R.id.tvprogram_mediadetail_header_midlayout)
	LinearLayout mExpandLayout;

	/**
	 * Source of every displayed value; bindData and showDescription both read its data, and a null
	 * response leaves the view empty.
	 */
	private TVMediaPageResponse mResponse;
	MediaInfoListener mListener;
	private DisplayImageOptions mImageOptions;
	/**
	 * Pixel height of the description from line index 5 to the end, set by showDescription and
	 * used as the travel distance of the expand animation. It stays 0 until a description longer
	 * than six lines has been measured.
	 */
	int mOffset;
	/**
	 * True while the extra description is shown; it flips after each arrow tap so the next tap
	 * runs the opposite animation.
	 */
	boolean mExpanded = false;

	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Acts only on the arrow row; any other view sharing this listener fails the id check.
			if(view.getId() == mArrowLayout.getId()){
				if(!mExpanded){
					// Expanding animates from mOffset down to 0 and switches the arrow and label
					// to the up icon in black. The branch below does the reverse in cyan.
					animateOtherDesc(mOffset, 0);
					mArrow.setText(R.string.icon_program_arrowup);
					mArrow.setTextColor(getResources().getColor(R.color.black_1));
					mExpandTextView.setText("收起");
					mExpandTextView.setTextColor(getResources().getColor(R.color.black_1));
				}else{
					animateOtherDesc(0, mOffset);
					mArrow.setText(R.string.icon_program_arrowdown);
					mArrow.setTextColor(getResources().getColor(R.color.cyan));
					mExpandTextView.setText("展开");
					mExpandTextView.setTextColor(getResources().getColor(R.color.cyan));
				}
				mExpanded = !mExpanded;
			}
		}
	};


	/**
	 * bindData runs inside the constructor, so the listener must be stored first for onDataReady
	 * to reach it.
	 */
	public TVProgramMediaInfoLayout(Context context, TVMediaPageResponse response, MediaInfoListener listener) {
		super(context);

		mResponse = response;
		setListener(listener);
		bindData(context);
	}

	@OnClick({R.id.tvprogram_mediadetail_header_playbtn, R.id.tvprogram_mediadetail_header_remoteplaybtn, R.id.tvprogram_mediadetail_header_sheetbtn})
	public void onViewClicked(View view) {
		// A tap too soon after the previous one is ignored before the id is even read.
		if(ClickUtils.isFastClick()) return;
		switch (view.getId()) {
			case R.id.tvprogram_mediadetail_header_playbtn:
				if(mListener != null) mListener.onPlayClick();
				break;
			case R.id.tvprogram_mediadetail_header_remoteplaybtn:
				if(mListener != null) mListener.onRemotePlayClick();
				break;
			case R.id.tvprogram_mediadetail_header_sheetbtn:
                if(mListener != null) mListener.onSheetClick();
				break;
		}
	}

    public void setListener(MediaInfoListener listener) {
        this.mListener = listener;
    }

	private void bindData(Context context){
		// With a null response or null data, nothing is inflated and no field is bound, but
		// onDataReady still fires at the end.
		if(mResponse != null){
			MediaPageInfo info = mResponse.getData();
			if(info != null){
				setOrientation(LinearLayout.VERTICAL);
				mImageOptions = DimenUtils.getImageOptions(R.drawable.channel_media_default_port);

				//inflate header layout
				inflate(context, R.layout.header_list_program_media_detail, TVProgramMediaInfoLayout.this);
				// Binding must follow inflate, since the annotated fields are found among the
				// children just added to this layout.
				ButterKnife.bind(this);
				mArrowLayout.setOnClickListener(mClickListener);
				mDescription.setLineSpacing(0, 1.1f);
				mOtherDescTextView.setLineSpacing(0, 1.1f);
				mOtherDescTextView.setOnClickListener(mClickListener);
				// The extra-description block starts hidden.
				mExpandLayout.setVisibility(View.GONE);

				//set header data
				String headerImgUrl = info.getPoster();
				DimenUtils.displayImage(headerImgUrl, mHeaderImage, mImageOptions);
				String cornerType = info.getAction_template();
				String vipType = info.getVip_type();
				String cornerTag = info.getCorner_type();
				// CornerIconUtils maps the template, VIP type and corner tag to one drawable id
				// for the badge over the poster.
				mCornerImg.setImageResource(CornerIconUtils.getCornerResId(cornerType, vipType, cornerTag));
				mName.setText(info.getName());
				String score = info.getScore();
				// A non-empty score gets a unit suffix; a null or empty score is normalised to an
				// empty string.
				if(!TextUtils.isEmpty(score)){
					score += "分";
				}else{
					score = "";
				}
				mScore.setText(score);
				// Example: year 2010, countries {"US"} and categories {"Drama","Crime"} give
				// 2010|US|Drama|Crime. A null array contributes nothing, leaving an empty slot
				// between two bars.
				String category = info.getRelease_year() + "|" + join(info.getCountries(), "|") + "|" + join(info.getCategories(), "|");
				mCategories.setText(category);

				String director = join(info.getDirectors(), ",");
				String actors = join(info.getActors(), ",");
				String role = "导演: ";
				// Director and actors each fall back to a fixed placeholder when their joined list
				// is empty, so both labels always appear.
				if(TextUtils.isEmpty(director)){
					role += "未知";
				}else{
					role += director;
				}
				role += "  演员: ";
				if(TextUtils.isEmpty(actors)){
					role += "未知";
				}else{
					role += actors;
				}
				mDirector.setLineSpacing(0, 1.1f);
				mDirector.setText(role);

			}
		}
        if(mListener != null) mListener.onDataReady();
	}

	public void showDescription() {
        // Returns without action when bindData inflated nothing, since the bound views are then
        // null.
        if(mResponse != null && mExpandLayout != null && mExpandTextView != null && mOtherDescTextView != null && mDescription != null) {
			String desc = mResponse.getData().getDescription();
			// Line breaks are stripped so the line count and the character-based split below work
			// on one continuous paragraph.
			desc = desc.replaceAll("\r\n", "");
			desc = desc.replaceAll("\n", "");
			final String text = desc;
			mDescription.setText(desc);
			// INVISIBLE rather than GONE keeps the view in layout, so it is measured with the full
			// text while not yet visible.
			mDescription.setVisibility(View.INVISIBLE);
			// Posted so getLineCount and getLayout are read after the TextView has laid out the
			// new text.
			mDescription.post(new Runnable() {
				@Override
				public void run() {
					int lineCount = mDescription.getLineCount();
					mDescription.setVisibility(View.VISIBLE);
					// Six lines or fewer fit without collapsing, so the arrow row and extra block
					// are hidden and the second view is cleared.
					if (lineCount <= 6) {
						mArrowLayout.setVisibility(View.GONE);
						mExpandLayout.setVisibility(View.GONE);
						mOtherDescTextView.setVisibility(View.GONE);
						mOtherDescTextView.setText(null);
					} else {
						Layout layout = mDescription.getLayout();
						if (layout != null) {
							// Character index just past the last line, which is the end of the
							// laid-out text.
							int total = layout.getLineEnd(lineCount - 1);
							// Height of the lines from line 5 on, the text mOtherDescTextView shows.
							mOffset = layout.getLineTop(lineCount) - layout.getLineTop(5);
							// The split point estimates five lines of characters at 10dp per
							// character, minus 9. Example: a 1000px width with 10dp = 30px gives
							// 5*1000/30 = 166, minus 9 = 157, so the first 157 characters stay
							// here and characters 157 up to total go to mOtherDescTextView.
							mDescription.setText(text.substring(0, 5 * mDescription.getWidth() / DimenUtils.dp2px(TVProgramMediaInfoLayout.this, 10) - 9));
							mDescription.setVisibility(View.VISIBLE);
							mOtherDescTextView.setText(text.substring(5 * mDescription.getWidth() / DimenUtils.dp2px(TVProgramMediaInfoLayout.this, 10) - 9, total));
						}
					}
				}
			});
		}
	}

	/**
	 * Puts the delimiter only between elements: {"A","B"} with "|" gives A|B, and a null or empty
	 * array gives an empty string.
	 */
	private String join(String[] data, String delimiter){
		if(data == null) return "";
		StringBuilder builder = new StringBuilder();
		for(int i=0; i<data.length; i++){
			builder.append(data[i]);
			if(i < data.length - 1){
				builder.append(delimiter);
			}
		}
		return builder.toString();
	}

	private void animateOtherDesc(int startOffSet, int endOffSet){
        if(mListener != null) {
            mListener.onAnimationStart();
        }
		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// Skipped while mOffset is 0, that is, when no long description has been measured.
				if(mOffset > 0) {
					// offset runs linearly from -startOffSet at time 0 to -endOffSet at time 1.
					// Expanding with mOffset 120 gives -120 at the start, -60 at half time, then
					// 0.
					int offset = (int) ((startOffSet - endOffSet)*interpolatedTime - startOffSet);
					mOtherDescTextView.layout(
							mOtherDescTextView.getLeft(),
							mDescription.getLayout().getLineTop(5),
							mOtherDescTextView.getRight(),
							mOtherDescTextView.getBottom() + offset
					);
				}
			}
		};
		anim.setDuration(500);
		mOtherDescTextView.startAnimation(anim);
	}

	/**
	 * Callbacks the layout raises to its host: the three click methods come from onViewClicked,
	 * onDataReady from bindData, and onAnimationStart from animateOtherDesc.
	 */
	public interface MediaInfoListener{
        void onSheetClick();
        void onPlayClick();
        void onRemotePlayClick();
        void onDataReady();
        void onExpandToggle();
        void onAnimationStart();
    }
}
