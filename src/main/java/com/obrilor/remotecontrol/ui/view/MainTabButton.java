/*
 * A tab button built in code: a RelativeLayout holding an icon-font TextView centred at the top
 * and a small label centred at the bottom, with margins taken from dimension resources. setColor,
 * setIcon and setTabName push the colour, glyph and label into those two children.
 */
package com.obrilor.remotecontrol.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;

public class MainTabButton extends RelativeLayout{
    
    private IconFontTextView mIcon;
    private TextView mTextView;
    
    public MainTabButton(Context context) {
        super(context);
        initView(context);
    }

    public MainTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private void initView(Context context){
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        mIcon = new IconFontTextView(context);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams1.topMargin = (int) getResources().getDimension(R.dimen.main_tabbtn_margin_top);
        // setTextSize(float) is in scaled pixels: 25 for the icon, 10 for the label below.
        mIcon.setTextSize(25);
        // Turns off the clickable default that IconFontTextView sets, and turns off focus, so taps
        // and focus land on this layout rather than on the child.
        mIcon.setClickable(false);
        mIcon.setFocusable(false);
        addView(mIcon, layoutParams1);
       
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        mTextView = new TextView(context);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.bottomMargin = (int) getResources().getDimension(R.dimen.main_tabtextview_margin_bottom);
        mTextView.setTextSize(10);
        mTextView.setClickable(false);
        mTextView.setFocusable(false);
        addView(mTextView, layoutParams2);
     
    }
    
    /**
     * Applies the same ColorStateList to icon and label, so both show the same colour for a given
     * state.
     */
    public void setColor(ColorStateList color){
        // Both children are set in every constructor, so these null checks never fail once the
        // view is constructed.
        if(mIcon != null){
            mIcon.setTextColor(color);
        }
        if(mTextView != null){
            mTextView.setTextColor(color);
        }
    }
    
    public void setIcon(String icon){
        if(mIcon != null){
            mIcon.setText(icon);
        }
    }
    
    public void setTabName(String tabName){
        if(mTextView != null){
            mTextView.setText(tabName);
        }
    }
    

}
