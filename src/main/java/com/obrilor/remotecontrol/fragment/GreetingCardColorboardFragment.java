/*
 * Shows a grid of color swatches for a greeting card's text and reports the tapped color to
 * GreetingCardActivity. The card index comes from the fragment arguments. onCreateView inflates
 * the grid and fills the adapter with that card's default color followed by a fixed palette. When
 * the fragment is shown again for a different card, the list is rebuilt and the selection returns
 * to the first swatch. The selected position is kept in mCurPosition and drawn as a frame image
 * over that cell.
 */
package com.obrilor.remotecontrol.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.GreetingCardActivity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.blessing.GreetingCardConfigManager;
import com.obrilor.remotecontrol.blessing.greetingcard.GreetingCardColorView;
import com.obrilor.remotecontrol.model.GreetingCardConfigData;

import java.util.ArrayList;
import java.util.List;

public class GreetingCardColorboardFragment extends BaseFragment {
	/**
	 * Argument key read in onCreate; without arguments the fragment uses card 0.
	 */
	public static final String CARD_INDEX = "card_index";	
    private GridView mColorBoardGridView;
	private int mCurPosition = 0;
	private int mCurCardIdx = 0;
	private List<String> mColors = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    Bundle bundle = getArguments();
	    if(bundle != null) {
	        mCurCardIdx = bundle.getInt(CARD_INDEX);
	    }
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_greeting_card_color_board,
                container, false);
        mColorBoardGridView = (GridView) view.findViewById(R.id.greetingcard_colorboard_gridview);
        initView();
        return view;
    }
    
    private void initView() {
    	// Entries are ARGB strings for Color.parseColor, which throws IllegalArgumentException on
    	// a string it cannot parse when that cell is bound or tapped.
    	String defaultColor = "#ffffffff";
    	mColors.clear();
    	mColors.add(defaultColor);
    	mColors.add("#ff000000");
    	mColors.add("#ff990033");
    	mColors.add("#ffff0000");
    	mColors.add("#ffffda00");
    	mColors.add("#ff009900");
    	mColors.add("#ff2b7de1");
    	mColors.add("#ff000066");
    	mColors.add("#ff330033");
    	
    	adapter = new ColorboardAdapter();
    	mColorBoardGridView.setAdapter(adapter);
    	
    	resetColorBoard(mCurCardIdx);
    }
    
    private void resetColorBoard(int cardIdx) {
    	mCurCardIdx = cardIdx;
    	//获取默认颜色并重置gridview
    	mCurPosition = 0;
    	// When data is found the adapter holds ten entries: position 0 is the card's own default
    	// color and positions 1 to 9 are the palette above. With no data for the index the grid is
    	// left as it was, which on the first call means empty.
    	GreetingCardConfigData data = GreetingCardConfigManager.getInstance().getConfigData(mCurCardIdx);
    	if(data != null && adapter != null) {
    		adapter.clearDatas();
    		adapter.addColor(data.getDefaultColor());
    		for (int i = 0; i < mColors.size(); i++) {
        		adapter.addColor(mColors.get(i));
        	}
    	}
    }
    
    @Override
    public void onHiddenChanged(boolean bHidden) {
    	super.onHiddenChanged(bHidden);
    	// The board is rebuilt only when the fragment becomes visible and the activity's current
    	// card differs, so a new card loses the previous selection.
    	if(!bHidden) {
    		GreetingCardActivity activity = (GreetingCardActivity)getActivity();
    		if(activity != null) {
    			int cardIdx = activity.getCurCardIdx();
    			if(cardIdx != mCurCardIdx) {
    				resetColorBoard(cardIdx);
    			}
    		}
    	}
    }
    /**
     * Created in initView, so a resetColorBoard that runs before onCreateView finds it null and
     * does nothing.
     */
    ColorboardAdapter adapter;
    class ColorboardAdapter extends BaseAdapter {
        List<String> mDatas = new ArrayList<String>();
        
        /**
         * Each add or clear notifies the grid, so a reset triggers one refresh per entry.
         */
        public void addColor(String color){
        	mDatas.add(color);
        	notifyDataSetChanged();
        }
        
        public void clearDatas(){
        	mDatas.clear();
        	notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDatas != null ? mDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int curPos = position;
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.item_grid_greeting_card_color_board, null);
                viewHolder = new ViewHolder();
                viewHolder.mCardColorView = (GreetingCardColorView) convertView
                        .findViewById(R.id.greetingcard_colorboard_gridview_image);
                viewHolder.mFrameImageView = (ImageView) convertView
                        .findViewById(R.id.greetingcard_colorboard_gridview_frame);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A recycled cell may still carry a listener for an older position, so it is cleared
            // before the new one is attached.
            convertView.setOnClickListener(null);
            if (viewHolder != null) {
                // The frame's tag records which position the cell shows; the click handler reads
                // it to find the cell still framed as selected.
                viewHolder.mFrameImageView.setTag(position);
            	String color = mDatas.get(position);
                viewHolder.mCardColorView.setColor(Color.parseColor(color));
                
                final ViewHolder curViewHolder = viewHolder;
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the selected cell does nothing. Otherwise only cells currently
                        // on screen are scanned, and an off-screen selected cell is unframed by
                        // the visibility check below when it is bound again. For example, with 0
                        // selected, tapping position 3 hides the frame tagged 0, sets mCurPosition
                        // to 3 and sends the parsed color at position 3 to the activity.
                        if (mCurPosition != curPos) {
                            for (int i = 0; i < mColorBoardGridView.getChildCount(); i++) {
                            	ViewHolder viewHolder = (ViewHolder) mColorBoardGridView.getChildAt(i)
                                        .getTag();
                                if (mCurPosition == (Integer) viewHolder.mFrameImageView.getTag()) {
                                    viewHolder.mFrameImageView.setVisibility(View.INVISIBLE);
                                }
                            }
                            mCurPosition = curPos;
                            GreetingCardActivity activity = (GreetingCardActivity)getActivity();
                            if(activity != null) {
                            	String color = (String) adapter.getItem(curPos);
                            	activity.setTextColor(Color.parseColor(color));
                            }
                            curViewHolder.mFrameImageView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Frame visibility is set on every bind because a recycled cell keeps whatever
                // state its last position left.
                if (mCurPosition == position) {
                    viewHolder.mFrameImageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mFrameImageView.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;

        }
        
    }
    
    class ViewHolder {
        GreetingCardColorView mCardColorView;
        ImageView mFrameImageView;
    }
	
}
