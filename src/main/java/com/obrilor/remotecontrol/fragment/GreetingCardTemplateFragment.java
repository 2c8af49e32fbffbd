/*
 * Shows the greeting card templates from GreetingCardConfigManager in a horizontal list and keeps
 * one of them highlighted as selected. A tap, a call to selectCardByIndex or the fragment being
 * shown again all go through changeTemplate. That method updates the highlight on the rows now on
 * screen, stores the new list position in mCurPosition and asks the host GreetingCardActivity to
 * apply the template's card index. The adapter's getView reads the same mCurPosition, so rows that
 * are recycled or bound later show the right state. The host activity is cast to
 * GreetingCardActivity throughout, so the fragment has to be attached to that activity.
 */
package com.obrilor.remotecontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.greetingcard.FileNameUtil;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardActivity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardConfigManager;
import com.obrilor.remotecontrol.model.GreetingCardConfigData;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.view.HorizontalListView;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class GreetingCardTemplateFragment extends BaseFragment
{

    private HorizontalListView mHorizontalListView;
    private GreetingCardTemplateAdapter mGreetingCardTemplateAdapter;

    /**
     * This is a position in the adapter, not a card index. It starts at 0, so the first row is
     * highlighted, which matches the default template that loadDatas applies.
     */
    private int mCurPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_greeting_card_template, container, false);
        mHorizontalListView = (HorizontalListView) view.findViewById(R.id.greetingcard_templatel_horizonlistview);
        // initView must run before loadDatas, because loadDatas only fills the list when the
        // adapter already exists.
        initView();
        loadDatas();
        return view;
    }

    private void initView()
    {
        mGreetingCardTemplateAdapter = new GreetingCardTemplateAdapter();
        mHorizontalListView.setAdapter(mGreetingCardTemplateAdapter);
        // With force set to false, tapping the row that is already selected does nothing.
        mHorizontalListView.setOnItemClickListener((parent, view, position, id) -> changeTemplate(position, false));
    }

    private void loadDatas()
    {
        List<TemplateInfo> infos = new ArrayList<>();
        List<GreetingCardConfigData> datas = GreetingCardConfigManager.getInstance().getCardConfigs();
        if (datas != null)
        {
            for (int i = 0; i < datas.size(); i++)
            {
                GreetingCardConfigData data = datas.get(i);
                // Null config entries are skipped, so a row's position can differ from its place
                // in the config list. mTemplateIndex is what identifies a template.
                if (data != null)
                {
                    TemplateInfo info = new TemplateInfo();
                    info.mTemplatePath = data.getImageName();
                    info.mTemplateName = data.getFestivalName();
                    info.mTemplateIndex = data.getCardIndex();
                    infos.add(info);
                }
            }
        }

        // An empty or missing config list leaves the adapter empty and applies no default
        // template.
        if (mGreetingCardTemplateAdapter != null && infos.size() > 0)
        {
            mGreetingCardTemplateAdapter.addInfos(infos);
            // 设置默认的模板
            mHorizontalListView.post(() -> {
                GreetingCardActivity activity = (GreetingCardActivity) getActivity();
                TemplateInfo info = infos.get(0);
                if (activity != null && info != null)
                {
                    activity.applyCardTemplate(info.mTemplateIndex);
                }
            });
        }
    }

    public class GreetingCardTemplateAdapter extends BaseAdapter
    {
        private List<TemplateInfo> mInfos;
        private RequestOptions options;

        public GreetingCardTemplateAdapter()
        {
            mInfos = new ArrayList<>();
            // This placeholder drawable is shown while a thumbnail loads.
            options = ImageUtils.createPlaceholderOptions(R.drawable.channel_media_default);
        }

        public void addInfo(TemplateInfo info)
        {
            mInfos.add(info);
            notifyDataSetChanged();
        }

        public void addInfos(List<TemplateInfo> infos)
        {
            mInfos.addAll(infos);
            notifyDataSetChanged();
        }

        public void clearInfos()
        {
            mInfos.clear();
        }

        /**
         * Scans the rows in order and returns the first position whose template index matches.
         * With no match it returns the row count, for example 3 for three rows, which
         * changeTemplate then rejects as out of range.
         */
        public int getPositionByCardIdx(int cardIdx)
        {
            int position = 0;
            for (TemplateInfo info : mInfos)
            {
                if (info != null && info.mTemplateIndex == cardIdx)
                {
                    break;
                }
                position++;
            }
            return position;
        }

        @Override
        public int getCount()
        {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The item id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            if (convertView == null)
            {
                // The new row is inflated with no parent. Its ViewHolder is stored as the view's
                // tag so that recycled rows can reuse their bound views.
                convertView = View.inflate(getActivity(), R.layout.item_grid_greeting_card_select_template, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (viewHolder != null)
            {
                // The row's position is stored on the image view. changeTemplate reads it back to
                // find which on-screen row shows which position.
                viewHolder.mImageView.setTag(position);
                TemplateInfo info = mInfos.get(position);
                GreetingCardActivity activity = (GreetingCardActivity) getActivity();
                if (activity != null)
                {
                    // The thumbnail is taken from the template index through FileNameUtil, not
                    // from mTemplatePath.
                    ImageUtils.loadObjectImage(activity, FileNameUtil.getCardDrawable(info.mTemplateIndex), viewHolder.mImageView, options, null);
                }
                viewHolder.mNameTextView.setText(info.mTemplateName);
                // 设置状态
                if (mCurPosition == position)
                {
                    viewHolder.mFrameImageView.setVisibility(View.VISIBLE);
                    viewHolder.mNameTextView.setTextColor(getResources().getColorStateList(R.color.orange));
                }
                else
                {
                    viewHolder.mFrameImageView.setVisibility(View.INVISIBLE);
                    viewHolder.mNameTextView.setTextColor(getResources().getColorStateList(R.color.black_font_color));
                }
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views. ButterKnife binds them in the constructor, using the ids in the
     * annotations.
     */
    public class ViewHolder
    {

        // 图像
        @BindView(R.id.greetingcard_selecttemplate_gridview_image)
        ImageView mImageView;

        // 选中边框
        @BindView(R.id.greetingcard_selecttemplate_frame)
        ImageView mFrameImageView;

        // 名称
        @BindView(R.id.greetingcard_selecttemplate_name)
        TextView mNameTextView;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One entry per non-null config record, filled in loadDatas.
     */
    public class TemplateInfo
    {
        // 名称
        public String mTemplateName;

        // 图片地址
        public String mTemplatePath;

        // 模板Id
        public int mTemplateIndex;
    }

    // 选择模板
    private void changeTemplate(int position, boolean force)
    {
        // This is the only range check. Positions from the list view and from getPositionByCardIdx
        // are never negative, so an unmatched card index (which equals the row count) stops here.
        if (position >= mGreetingCardTemplateAdapter.getCount())
        {
            return;
        }
        // When force is true, the template is applied again even if the position has not changed.
        // This keeps the activity in step when selectCardByIndex asks for the card that is already
        // selected.
        if (mCurPosition == position && !force)
        {
            return;
        }

        // 选中模板状态
        if (mCurPosition != position)
        {
            // Only the children that exist now are restyled. Rows that scroll into view later take
            // their state from mCurPosition in getView.
            for (int i = 0; i < mHorizontalListView.getChildCount(); i++)
            {
                ViewHolder viewHolder = (ViewHolder) mHorizontalListView.getChildAt(i).getTag();
                // The Integer cast depends on the tag that getView set on the image view.
                if (viewHolder != null && mCurPosition == ((Integer) viewHolder.mImageView.getTag()).intValue())
                {
                    viewHolder.mFrameImageView.setVisibility(View.INVISIBLE);
                    viewHolder.mNameTextView.setTextColor(getResources().getColorStateList(R.color.common_color_text));
                }
                else if (viewHolder != null && position == ((Integer) viewHolder.mImageView.getTag()).intValue())
                {
                    viewHolder.mFrameImageView.setVisibility(View.VISIBLE);
                    viewHolder.mNameTextView.setTextColor(getResources().getColorStateList(R.color.orange));
                }
            }
            // The new position is stored only after the loop, because the loop still needs the old
            // value to find the row to unhighlight.
            mCurPosition = position;
        }

        // The activity is given the template's card index, not the list position.
        TemplateInfo info = (TemplateInfo) mGreetingCardTemplateAdapter.getItem(position);
        GreetingCardActivity activity = (GreetingCardActivity) getActivity();
        if (activity != null && info != null)
        {
            activity.applyCardTemplate(info.mTemplateIndex);
        }
    }

    // 初始化模板位置
    public void selectCardByIndex(int cardIdx)
    {
        // The card index is turned into a list position, and the change is forced so the activity
        // applies it even if that row is already selected.
        if (mGreetingCardTemplateAdapter != null)
        {
            int position = mGreetingCardTemplateAdapter.getPositionByCardIdx(cardIdx);
            changeTemplate(position, true);
        }
    }

    /**
     * Each time the fragment becomes visible again, it syncs the highlight to the activity's
     * current card index. Force is false here, so nothing is applied again if the position is
     * unchanged.
     */
    @Override
    public void onHiddenChanged(boolean bHidden)
    {
        super.onHiddenChanged(bHidden);
        if (!bHidden)
        {
            GreetingCardActivity activity = (GreetingCardActivity) getActivity();
            if (activity != null && mGreetingCardTemplateAdapter != null)
            {
                int cardIdx = activity.getCurrentIndex();
                // 初始化模板位置
                int position = mGreetingCardTemplateAdapter.getPositionByCardIdx(cardIdx);
                changeTemplate(position, false);
            }
        }
    }
}
