/*
 * Shows the header of a program detail page from a TVMediaPageResponse. The constructor inflates
 * and binds the views, fills in the poster, badge, name, score, category line and credits, and
 * then reports onBound. A later call to updateDescription splits the description after a measured
 * number of lines and puts the overflow into a second TextView of height zero. Clicks on the arrow
 * or on either description view animate that view's height open or shut. The play, remote-play and
 * sheet buttons are forwarded to MediaInfoListener.
 */
package com.obrilor.remotecontrol.widget.program;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.response.TVMediaPageResponse;
import com.obrilor.remotecontrol.model.MediaPageInfo;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.widget.IconFontTextView;

/**
 * TV节目单详情头部信息
 */

public class TVProgramMediaInfoLayout extends LinearLayout {

    @BindView(R.id.tvprogram_mediadetail_header_img)
    ImageView mHeaderImage;
    @BindView(R.id.tvprogram_mediadetail_header_corner)
    ImageView mCornerImg;
    @BindView(R.id.tvprogram_mediadetail_header_name)
    TextView mName;
    @BindView(R.id.tvprogram_mediadetail_header_score)
    TextView mScore;
    @BindView(R.id.tvprogram_mediadetail_header_categories)
    TextView mCategories;
    @BindView(R.id.tvprogram_mediadetail_header_director)
    TextView mDirector;
    @BindView(R.id.tvprogram_mediadetail_header_description)
    TextView mDescription;
    @BindView(R.id.tvprogram_mediadetail_header_otherdesc)
    TextView mOtherDescTextView;
    @BindView(R.id.tvprogram_mediadetail_header_arrowname)
    TextView mExpandTextView;
    @BindView(R.id.tvprogram_mediadetail_header_arrow)
    IconFontTextView mArrow;
    @BindView(R.id.tvprogram_mediadetail_header_arrowlayout)
    RelativeLayout mArrowLayout;
    @BindView(R.id.tvprogram_mediadetail_header_midlayout)
    LinearLayout mExpandLayout;

    /**
     * Holds all the data shown here; updateDescription reads the description from it again later.
     */
    private TVMediaPageResponse response;

    private MediaInfoListener listener;

    /**
     * Records whether the overflow text is open. It is flipped at the start of each click and read
     * on the last animation frame to set the final label and arrow.
     */
    private boolean expanded = false;

    private RequestOptions placeholderOptions;

    /**
     * Number of description lines kept visible when collapsed. updateDescription sets it to 2, 3
     * or 4 from the name and credit line counts.
     */
    private int collapsedLineCount;

    /**
     * onBound fires once, at the end of construction, even when there is no data. onExpandStart
     * and onExpandEnd bracket each height animation. The other three methods report button clicks.
     */
    public interface MediaInfoListener {
        void onBound();

        void onExpandStart();

        void onExpandEnd();

        void onPlayClick();

        void onRemotePlayClick();

        void onSheetClick();
    }

    public void setListener(MediaInfoListener listener) {
        this.listener = listener;
    }

    public TVProgramMediaInfoLayout(Context context, TVMediaPageResponse response, MediaInfoListener listener) {
        super(context);
        this.response = response;
        // The response and listener are stored before initView, because initView reads both and
        // may call onBound.
        this.setListener(listener);
        initView(context);
    }

    private void initView(Context context) {
        // With a null response or null data nothing is inflated and the bound fields stay null.
        // updateDescription checks for this before doing anything.
        if (response != null) {
            MediaPageInfo mediaInfo = response.getData();
            if (mediaInfo != null) {
                setOrientation(LinearLayout.VERTICAL);

                placeholderOptions = ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default_port);

                View.inflate(context, R.layout.header_list_program_media_detail, this);
                // The binding must follow the inflate, because it looks up the views by id inside
                // this layout.
                ButterKnife.bind(this);

                mArrowLayout.setOnClickListener(expandClickListener);
                mDescription.setLineSpacing(0.0f, 1.1f);
                mOtherDescTextView.setLineSpacing(0.0f, 1.1f);
                mOtherDescTextView.setOnClickListener(expandClickListener);

                // The expand arrow stays hidden until updateDescription finds more lines than fit.
                mExpandLayout.setVisibility(View.GONE);

                ImageUtils.loadImageWithOptions(getContext(), mediaInfo.getPoster(), mHeaderImage, placeholderOptions);
                mCornerImg.setImageResource(ProgramNavigator.getBadgeResId(mediaInfo.getAction_template(),
                        mediaInfo.getVip_type(), mediaInfo.getCorner_type()));

                mName.setText(mediaInfo.getName());
                String score = mediaInfo.getScore();
                // For example, a score of "8.5" shows as "8.5分"; a null or empty score shows
                // nothing.
                if (!TextUtils.isEmpty(score)) {
                    score += "分";
                } else {
                    score = "";
                }
                mScore.setText(score);

                StringBuilder builder = new StringBuilder();
                // For example, year 2010, countries {"A","B"} and categories {"C"} give
                // "2010|A|B|C". Null countries give "2010||C".
                builder.append(mediaInfo.getRelease_year());
                builder.append("|");
                builder.append(join(mediaInfo.getCountries(), "|"));
                builder.append("|");
                builder.append(join(mediaInfo.getCategories(), "|"));
                mCategories.setText(builder.toString());

                String directors = join(mediaInfo.getDirectors(), ",");
                String actors = join(mediaInfo.getActors(), ",");

                StringBuilder directorBuilder = new StringBuilder();
                // For example, no directors and actors {"X","Y"} give "导演: 未知  演员: X,Y".
                directorBuilder.append("导演: ");
                if (!TextUtils.isEmpty(directors)) {
                    directorBuilder.append(directors);
                } else {
                    directorBuilder.append("未知");
                }
                directorBuilder.append("  演员: ");
                if (!TextUtils.isEmpty(actors)) {
                    directorBuilder.append(actors);
                } else {
                    directorBuilder.append("未知");
                }

                mDirector.setLineSpacing(0.0f, 1.1f);
                mDirector.setText(directorBuilder.toString());

            }
        }
        if (this.listener != null) {
            this.listener.onBound();
        }
    }

    /**
     * Attached to the arrow layout and the overflow view here. updateDescription also attaches it
     * to the main description, but only when that text is cut.
     */
    private View.OnClickListener expandClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (UiUtils.isFastClick()) return;
            if ((R.id.tvprogram_mediadetail_header_arrowlayout == view.getId())
                    || (R.id.tvprogram_mediadetail_header_otherdesc == view.getId())
                    || (R.id.tvprogram_mediadetail_header_description == view.getId())) {
                expanded = !expanded;
                // The target height is the full height of the overflow text. For example, 3 lines
                // of 40 px give a delta of 120, so a view at 0 grows to 120, and collapsing from
                // 120 applies -120.
                int deltaY = mOtherDescTextView.getLineCount() * mOtherDescTextView.getLineHeight();
                int startY = mOtherDescTextView.getHeight();
                // While the animation runs, the label and arrow keep the state from before the
                // click. The final frame in animateHeight switches them.
                if (expanded) {
                    mExpandTextView.setText("展开");
                    mArrow.setRotation(0);
                } else {
                    mExpandTextView.setText("收起");
                    deltaY = -deltaY;
                    mArrow.setRotation(180);
                }
                animateHeight(startY, deltaY);
            }
        }
    };


    /**
     * 收起／展开动画
     */
    private void animateHeight(final int startHeight, final int deltaY) {
        if (this.listener != null) {
            this.listener.onExpandStart();
        }
        // Each frame sets the height to start + delta × interpolatedTime; at 0.5 with 0 and 120
        // that is 60. The frame where interpolatedTime is 1 also sets the final label and arrow
        // and calls onExpandEnd.
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1f) {
                    if (expanded) {
                        mExpandTextView.setText("收起");
                        mArrow.setRotation(180);
                    } else {
                        mExpandTextView.setText("展开");
                        mArrow.setRotation(0);
                    }
                    if (listener != null) {
                        listener.onExpandEnd();
                    }
                }
                int newHeight = (int) (startHeight + deltaY * interpolatedTime);
                mOtherDescTextView.setHeight(newHeight);

            }
        };
        animation.setDuration(500);
        mOtherDescTextView.startAnimation(animation);
    }

    /**
     * Puts the separator only between elements: {"a","b"} with "," gives "a,b". A null or empty
     * array gives "".
     */
    private String join(String[] strings, String separator) {
        if (strings == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            builder.append(strings[i]);
            if (i < strings.length - 1) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /**
     * 刷新描述内容
     */
    public void updateDescription() {
        if (response != null && mExpandLayout != null && mExpandTextView != null && mOtherDescTextView != null && mDescription != null) {
            // Line breaks are removed so that line splitting depends only on wrapping at the
            // view's width.
            final String desc = response.getData().getDescription().replaceAll("\r\n", "").replaceAll("\n", "");
            mDescription.setText(desc);
            // INVISIBLE rather than GONE, so the full text is still laid out and measured without
            // being seen.
            mDescription.setVisibility(View.INVISIBLE);
            // Posting defers the work until after layout, when the line counts and getLayout are
            // available.
            mDescription.post(new Runnable() {
                @Override
                public void run() {
                    int nameLineCount = mName.getLineCount();
                    int directorLineCount = mDirector.getLineCount();
                    // A one-line name with a one-line credit row leaves room for 4 lines. A single
                    // multi-line one of the two gives 3, and both multi-line give 2.
                    collapsedLineCount = 3;
                    if (nameLineCount == 1) {
                        if (directorLineCount == 1) {
                            collapsedLineCount = 4;
                        }
                    } else if (directorLineCount != 1) {
                        collapsedLineCount = 2;
                    }
                    if (mDescription.getLineCount() > collapsedLineCount) {
                        mDescription.setOnClickListener(expandClickListener);
                        mExpandLayout.setVisibility(View.VISIBLE);
                        StringBuilder otherBuilder = new StringBuilder();
                        StringBuilder descBuilder = new StringBuilder();
                        Layout layout = mDescription.getLayout();
                        // The layout's line offsets index into desc, because desc is the exact
                        // text that was laid out. Lines before collapsedLineCount stay in the main
                        // view, and the rest go to the overflow view.
                        for (int i = 0; i < mDescription.getLineCount(); i++) {
                            int start = layout.getLineStart(i);
                            int end = layout.getLineEnd(i);
                            if (i < collapsedLineCount) {
                                descBuilder.append(desc.substring(start, end));
                            } else {
                                otherBuilder.append(desc.substring(start, end));
                            }
                        }
                        mExpandTextView.setText("展开");
                        mOtherDescTextView.setText(otherBuilder.toString());
                        // Height zero hides the overflow text until a click animates it open.
                        mOtherDescTextView.setHeight(0);
                        mDescription.setText(descBuilder.toString());
                    } else {
                        mExpandLayout.setVisibility(View.GONE);
                    }
                    mDescription.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @OnClick({R.id.tvprogram_mediadetail_header_playbtn, R.id.tvprogram_mediadetail_header_remoteplaybtn, R.id.tvprogram_mediadetail_header_sheetbtn})
    public void onViewClicked(View view) {
        // Clicks that UiUtils.isFastClick flags are dropped before dispatch. With no listener set,
        // a click does nothing.
        if (UiUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tvprogram_mediadetail_header_playbtn:
                if (listener != null) {
                    listener.onPlayClick();
                }
                break;
            case R.id.tvprogram_mediadetail_header_remoteplaybtn:
                if (listener != null) {
                    listener.onRemotePlayClick();
                }
                break;
            case R.id.tvprogram_mediadetail_header_sheetbtn:
                if (listener != null) {
                    listener.onSheetClick();
                }
                break;
        }
    }
}
