package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.request.ProgramMediaReq;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.model.Episode;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Bottom sheet that lists a programme's episodes and highlights the current one. A tap on any
 * other episode is reported through OnEpisodeSelectListener.
 */
public class VarietyDialogFragment extends BaseDialogFragment {
    private static final String TAG = "VarietyDialogFragment";
    @BindView(R.id.variety_list)
    RecyclerView mList;
    private Unbinder unbinder;

    VarietyAdapter mAdapter;
    OnEpisodeSelectListener mListener = null;

    String mCurrentNum;

    /**
     * This must run after ButterKnife.bind, because it uses mList. The adapter is attached before
     * the request is sent, so it exists by the time episodes arrive.
     */
    private void loadEpisodes() {
        String id = getMessage();
        // newInstance stores the episode number under the title argument, so mCurrentNum is the
        // number to highlight. It must be non-null, because bindEpisode calls equals on it.
        mCurrentNum = title;
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.addItemDecoration(new VarietyItemDecoration(this));
        mAdapter = new VarietyAdapter(getActivity());
        mList.setAdapter(mAdapter);
        ProgramMediaReq mediaReq = new ProgramMediaReq(CommonUtils.getVersionName(getActivity()));
        // The id has to be set before signing, because the signature is computed from getId().
        mediaReq.setId(id);
        mediaReq.setSign(SignUtils.sign(mediaReq.getId() + "YOUR_SIGN_KEY"));
        FunApplication.getInstance().getAppAction().getMediaEpisodeInfos(mediaReq, new EpisodesCallback(this));
    }

    public static VarietyDialogFragment newInstance(String id, String num, boolean cancelable) {
        Bundle args = new Bundle();
        // The title argument carries the current episode number and the message argument carries
        // the media id.
        putTitle(args, num);
        putMessage(args, id);
        putCancelable(args, cancelable);
        VarietyDialogFragment dialogFragment = new VarietyDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, so this comes
        // first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));

        // The content view is passed only to supply layout params. attachToRoot is false because
        // the dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_variety_more, (ViewGroup) window.findViewById(android.R.id.content), false);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ImageUtils.dipToPx(getActivity(), 380.0F));
        window.setWindowAnimations(R.style.TvSelectDialogWindowAnim);
        unbinder = ButterKnife.bind(this, view);
        loadEpisodes();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * This keeps the media id and the cancelable flag but records the newly chosen episode, so a
     * re-created view highlights it.
     */
    public void updateArguments(String num) {
        Bundle args = new Bundle();
        putTitle(args, num);
        putMessage(args, getMessage());
        putCancelable(args, cancelable);
        setArguments(args);
    }

    public void setOnEpisodeSelectListener(OnEpisodeSelectListener listener) {
        mListener = listener;
    }

    public interface OnEpisodeSelectListener {
        void onEpisodeSelected(Episode episode);
    }

    public class VarietyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<Episode> mEpisodes;
        private RequestOptions mImageOptions = ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default);

        /**
         * This is -1 until some bound row matches mCurrentNum. Only bound rows update it.
         */
        int mSelectedPos = -1;

        public VarietyAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_list_variety, parent, false);
            return new VarietyViewHolder(v);
        }

        public void setEpisodes(List<Episode> episodes) {
            mEpisodes = episodes;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof VarietyViewHolder) {
                VarietyViewHolder varietyHolder = (VarietyViewHolder) holder;
                Episode episode = mEpisodes.get(position);
                if (episode != null) {
                    ImageUtils.loadImageWithOptions(mContext, episode.getStill(), varietyHolder.mImg, mImageOptions);
                    bindEpisode(varietyHolder, episode, position);
                }
            }
        }

        /**
         * When a payload is present, the still image is not reloaded and only the text, colours
         * and selection mark are refreshed.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                if (holder instanceof VarietyViewHolder) {
                    VarietyViewHolder varietyHolder = (VarietyViewHolder) holder;
                    Episode episode = mEpisodes.get(position);
                    if (episode != null) {
                        bindEpisode(varietyHolder, episode, position);
                    }
                }
            }
        }

        private void bindEpisode(final VarietyViewHolder varietyHolder, final Episode episode, final int position) {
            varietyHolder.mUpdateTime.setText(episode.getNum() + "期");
            varietyHolder.mUpdateTime.setTextColor(getResources().getColor(R.color.black_font_color));
            varietyHolder.mDesc.setText(episode.getName());
            varietyHolder.mDesc.setTextColor(getResources().getColor(R.color.black_font_color));
            // Colours and the mark are reset every time because holders are recycled and may still
            // carry the previous highlight.
            varietyHolder.mSelectImg.setVisibility(View.INVISIBLE);

            // Highlight the episode that is currently playing
            if (mCurrentNum.equals(episode.getNum())) {
                mSelectedPos = position;
                varietyHolder.mSelectImg.setVisibility(View.VISIBLE);
                varietyHolder.mUpdateTime.setTextColor(getResources().getColor(R.color.orange));
                varietyHolder.mDesc.setTextColor(getResources().getColor(R.color.orange));
            }

            varietyHolder.mLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Tapping the episode already highlighted only closes the dialog. Any other
                    // episode notifies the listener and updates the arguments before closing.
                    if (position != mSelectedPos) {
                        if (mListener != null) {
                            mListener.onEpisodeSelected(episode);
                        }
                        updateArguments(episode.getNum());
                    }
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            if (mEpisodes != null) {
                return mEpisodes.size();
            } else {
                return 0;
            }
        }
    }

    public class VarietyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.variety_img)
        ImageView mImg;
        @BindView(R.id.variety_update_time)
        TextView mUpdateTime;
        @BindView(R.id.variety_desc)
        TextView mDesc;
        @BindView(R.id.variety_select)
        ImageView mSelectImg;
        @BindView(R.id.variety_layout)
        RippleView mLayout;

        public VarietyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
