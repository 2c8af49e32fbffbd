package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.utils.AppInfoUtils;

/**
 * Row view for one user-centre entry. Call bindItem with one of the ITEM_ constants, then
 * setIsLogin to reflect the login state.
 */
public class UserCenterListBaseItem extends LinearLayout {
    public final static int ITEM_NONE = -1;
    public final static int ITEM_REMOTE_OPTIMIZE = 0;
    public final static int ITEM_GREETING_CARD = 1;
    public final static int ITEM_MY_TV = 2;
    public final static int ITEM_MY_VOD = 3;
    public final static int ITEM_ABOUT = 4;
    public final static int ITEM_UPDATE = 5;
    public final static int ITEM_FEEDBACK = 6;
    public final static int ITEM_MESSAGE = 7;
    public final static int ITEM_VIP = 8;
    public final static int ITEM_PARENT_SETTING = 9;
    public final static int ITEM_CARD_EXCHANGE = 10;
    public final static int ITEM_VIDEO_CALL = 11;
    public final static int ITEM_GREETING_VIDEO = 12;
    public final static int ITEM_FAVORITE = 13;
    public final static int ITEM_PLAY_RECORD = 14;
    public final static int ITEM_SWITCH_NETWORK = 15;
    public final static int ITEM_HELP = 16;
    public final static int ITEM_MY_SHEET = 17;

    // Items of the first kind follow the login state, items of the second kind always look active
    private final int FLAG_ONE = 1;
    private final int FLAG_TWO = 2;

    protected Context mContext;
    /**
     * All four tables are keyed by the ITEM_ constants. SparseIntArray.get returns 0 for a missing
     * key, so an id must be added to every table.
     */
    protected SparseIntArray mSelectedIcons = new SparseIntArray();
    protected SparseIntArray mNormalIcons = new SparseIntArray();
    protected SparseIntArray mTitles = new SparseIntArray();
    protected SparseIntArray mTypes = new SparseIntArray();

    private ImageView mIconView;
    private TextView mNameView;
    private TextView mDescView;
    private ImageView mArrowView;
    private RippleView mItemLayout;
    private ImageView mBalloonView;

    private int mItemId = ITEM_NONE;
    protected ColorStateList mBlackTextColor;
    protected ColorStateList mDarkTextColor;

    public UserCenterListBaseItem(Context context) {
        this(context, null);
    }

    public UserCenterListBaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadItemConfig(context);
    }

    /**
     * Each constructor runs loadItemConfig exactly once, because it inflates the row layout into
     * this view.
     */
    public UserCenterListBaseItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadItemConfig(context);
    }

    /**
     * The tables must be filled before initViews runs. Nothing reads them until bindItem, so the
     * order between the tables does not matter.
     */
    private void loadItemConfig(Context context) {
        mContext = context;
        mDarkTextColor = mContext.getResources().getColorStateList(R.color.dark_gray_font_color);
        mBlackTextColor = mContext.getResources().getColorStateList(R.color.black_font_color);
        mTitles.put(ITEM_MY_TV, R.string.my_tv_list);
        mTitles.put(ITEM_MY_VOD, R.string.my_vod);
        mTitles.put(ITEM_REMOTE_OPTIMIZE, R.string.remote_optimize);
        mTitles.put(ITEM_GREETING_CARD, R.string.greeting_card);
        mTitles.put(ITEM_ABOUT, R.string.about);
        mTitles.put(ITEM_HELP, R.string.help);
        mTitles.put(ITEM_FEEDBACK, R.string.feedback);
        mTitles.put(ITEM_UPDATE, R.string.update);
        mTitles.put(ITEM_MESSAGE, R.string.my_message);
        mTitles.put(ITEM_VIP, R.string.vip_limittime);
        mTitles.put(ITEM_PARENT_SETTING, R.string.parent_setting);
        mTitles.put(ITEM_CARD_EXCHANGE, R.string.card_exchange);
        mTitles.put(ITEM_VIDEO_CALL, R.string.video_call);
        mTitles.put(ITEM_GREETING_VIDEO, R.string.greetingvideo);
        mTitles.put(ITEM_FAVORITE, R.string.my_favorite);
        mTitles.put(ITEM_PLAY_RECORD, R.string.play_record);
        mTitles.put(ITEM_SWITCH_NETWORK, R.string.switch_network);
        mTitles.put(ITEM_MY_SHEET, R.string.my_sheet);

        mSelectedIcons.put(ITEM_MY_TV, R.drawable.icon_mycenter_mytv);
        mSelectedIcons.put(ITEM_MY_VOD, R.drawable.icon_mycenter_vod);
        mSelectedIcons.put(ITEM_REMOTE_OPTIMIZE, R.drawable.icon_optimize);
        mSelectedIcons.put(ITEM_GREETING_CARD, R.drawable.icon_mycenter_card);
        mSelectedIcons.put(ITEM_ABOUT, R.drawable.icon_mycenter_about);
        mSelectedIcons.put(ITEM_HELP, R.drawable.icon_help);
        mSelectedIcons.put(ITEM_FEEDBACK, R.drawable.icon_about_icon_feedback);
        mSelectedIcons.put(ITEM_UPDATE, R.drawable.icon_about_icon_update);
        mSelectedIcons.put(ITEM_MESSAGE, R.drawable.icon_mycenter_message_selected);
        mSelectedIcons.put(ITEM_VIP, R.drawable.icon_vip);
        mSelectedIcons.put(ITEM_PARENT_SETTING, R.drawable.icon_patriarch_control);
        mSelectedIcons.put(ITEM_CARD_EXCHANGE, R.drawable.icon_exchange);
        mSelectedIcons.put(ITEM_VIDEO_CALL, R.drawable.icon_mycenter_videocall_selected);
        mSelectedIcons.put(ITEM_GREETING_VIDEO, R.drawable.icon_mycenter_videocall_selected);
        mSelectedIcons.put(ITEM_FAVORITE, R.drawable.icon_mycenter_collect);
        mSelectedIcons.put(ITEM_PLAY_RECORD, R.drawable.icon_mycenter_playrecord);
        mSelectedIcons.put(ITEM_SWITCH_NETWORK, R.drawable.icon_about_icon_update);
        mSelectedIcons.put(ITEM_MY_SHEET, R.drawable.icon_mycenter_sheet);


        mNormalIcons.put(ITEM_MY_TV, R.drawable.icon_mycenter_mytv_normal);
        mNormalIcons.put(ITEM_MY_VOD, R.drawable.icon_mycenter_vod_normal);
        mNormalIcons.put(ITEM_REMOTE_OPTIMIZE, R.drawable.icon_optimize);
        mNormalIcons.put(ITEM_GREETING_CARD, R.drawable.icon_mycenter_card_normal);
        mNormalIcons.put(ITEM_ABOUT, R.drawable.icon_mycenter_about);
        mSelectedIcons.put(ITEM_HELP, R.drawable.icon_help);
        mNormalIcons.put(ITEM_FEEDBACK, R.drawable.icon_about_icon_feedback);
        mNormalIcons.put(ITEM_UPDATE, R.drawable.icon_about_icon_update);
        mNormalIcons.put(ITEM_MESSAGE, R.drawable.icon_mycenter_message_normal);
        mNormalIcons.put(ITEM_VIP, R.drawable.icon_vip);
        mNormalIcons.put(ITEM_PARENT_SETTING, R.drawable.icon_patriarch_control);
        mNormalIcons.put(ITEM_CARD_EXCHANGE, R.drawable.icon_exchange);
        mNormalIcons.put(ITEM_VIDEO_CALL, R.drawable.icon_mycenter_videocall);
        mNormalIcons.put(ITEM_GREETING_VIDEO, R.drawable.icon_mycenter_videocall);
        mNormalIcons.put(ITEM_FAVORITE, R.drawable.icon_mycenter_collect_normal);
        mNormalIcons.put(ITEM_PLAY_RECORD, R.drawable.icon_mycenter_playrecord_normal);
        mNormalIcons.put(ITEM_SWITCH_NETWORK, R.drawable.icon_about_icon_update);
        mNormalIcons.put(ITEM_MY_SHEET, R.drawable.icon_mycenter_sheet_normal);

        mTypes.put(ITEM_MY_TV, FLAG_ONE);
        mTypes.put(ITEM_MY_VOD, FLAG_ONE);
        mTypes.put(ITEM_REMOTE_OPTIMIZE, FLAG_ONE);
        mTypes.put(ITEM_GREETING_CARD, FLAG_ONE);
        mTypes.put(ITEM_ABOUT, FLAG_TWO);
        mTypes.put(ITEM_HELP, FLAG_TWO);
        mTypes.put(ITEM_FEEDBACK, FLAG_TWO);
        mTypes.put(ITEM_UPDATE, FLAG_TWO);
        mTypes.put(ITEM_MESSAGE, FLAG_ONE);
        mTypes.put(ITEM_VIP, FLAG_ONE);
        mTypes.put(ITEM_PARENT_SETTING, FLAG_ONE);
        mTypes.put(ITEM_CARD_EXCHANGE, FLAG_ONE);
        mTypes.put(ITEM_VIDEO_CALL, FLAG_ONE);
        mTypes.put(ITEM_GREETING_VIDEO, FLAG_ONE);
        mTypes.put(ITEM_FAVORITE, FLAG_ONE);
        mTypes.put(ITEM_PLAY_RECORD, FLAG_ONE);
        mTypes.put(ITEM_SWITCH_NETWORK, FLAG_TWO);
        mTypes.put(ITEM_MY_SHEET, FLAG_ONE);
        initViews();
    }

    private void initViews() {
        inflate(mContext, R.layout.item_list_user, this);
        mItemLayout = (RippleView) findViewById(R.id.tv_item_layout);
        mIconView = (ImageView) findViewById(R.id.iv_item_icon);
        mNameView = (TextView) findViewById(R.id.tv_item_name);
        mDescView = (TextView) findViewById(R.id.tv_check_update_desc);
        mArrowView = (ImageView) findViewById(R.id.user_item_arrow);
        mBalloonView = (ImageView) findViewById(R.id.user_item_balloon);
    }

    /**
     * Rows can be rebound to another id, so the balloon and the right-hand text are reset first.
     * The id must be present in mTitles, or title falls back to 0 and is then passed to setText as
     * a resource id.
     */
    public void bindItem(int id) {
        mItemId = id;
        mBalloonView.setVisibility(GONE);
        mDescView.setText("");
        int title = mTitles.get(mItemId);
        int arrowVisibility = VISIBLE;
        int descVisibility = INVISIBLE;
        switch (mItemId) {
            case ITEM_VIP:
            // These rows show their own text on the right instead of the navigation arrow. Callers
            // fill it in with setRightTextView.
            case ITEM_SWITCH_NETWORK:
                arrowVisibility = INVISIBLE;
                descVisibility = VISIBLE;
                break;
            case ITEM_UPDATE:
                arrowVisibility = INVISIBLE;
                descVisibility = VISIBLE;
                StringBuilder version = new StringBuilder();
                version.append("当前版本").append(AppInfoUtils.getVersionName(mContext));
                // Builds from a channel ending in "test" get a "T" suffix
                String channelID = AppInfoUtils.getChannelId(getContext());
                // The channel is lower-cased first, so "TEST" and "Test" also match. For example,
                // version 2.5 on such a channel gives the version text followed by "2.5T".
                if (!TextUtils.isEmpty(channelID) && channelID.toLowerCase().endsWith("test")) {
                    version.append("T");
                }
                setRightTextView(version.toString());
                break;
            default:
                break;
        }
        mNameView.setText(title);
        mArrowView.setVisibility(arrowVisibility);
        mDescView.setVisibility(descVisibility);
        // Giving the inner layout the item id lets the ripple click listener tell the rows apart
        // through the RippleView it receives.
        mItemLayout.setId(mItemId);
        // Every freshly bound row starts in the logged-in look. Callers must call
        // setIsLogin(false) afterwards to show the logged-out state.
        setIsLogin(true);
    }

    /**
     * This reports the item id once bound. mItemLayout is null only while the super constructor
     * runs, before initViews has assigned it.
     */
    @Override
    public int getId() {
        if (mItemLayout != null) {
            return mItemLayout.getId();
        }
        return super.getId();
    }

    public void setBalloonVisible(int visibility) {
        if (mBalloonView != null) {
            mBalloonView.setVisibility(visibility);
        }
    }

    public void setClickListener(RippleView.OnRippleCompleteListener clickListener) {
        if (mItemLayout != null) {
            mItemLayout.setOnRippleCompleteListener(clickListener);
        }
    }

    /**
     * Items of the second kind ignore isLogin. An unbound or unknown id has type 0, matches
     * neither case, and leaves the row unchanged.
     */
    public void setIsLogin(boolean isLogin) {
        int itemType = mTypes.get(mItemId);
        switch (itemType) {
            case FLAG_ONE:
                applyLoginState(isLogin);
                break;
            case FLAG_TWO:
                applyLoginState(true);
                break;
        }
    }

    /**
     * The selected icon and black text mean active. The normal icon and dark gray text mean
     * inactive. The right-hand text follows the same colour.
     */
    private void applyLoginState(boolean isLogin) {
        if (isLogin) {
            if (mIconView != null) {
                mIconView.setBackgroundResource(mSelectedIcons.get(mItemId));
            }
            if (mNameView != null) {
                mNameView.setTextColor(mBlackTextColor);
            }
            if (mDescView != null) {
                mDescView.setTextColor(mBlackTextColor);
            }
        } else {
            if (mIconView != null) {
                mIconView.setBackgroundResource(mNormalIcons.get(mItemId));
            }
            if (mNameView != null) {
                mNameView.setTextColor(mDarkTextColor);
            }
            if (mDescView != null) {
                mDescView.setTextColor(mDarkTextColor);
            }
        }
    }

    public void setRightTextView(String desc) {
        if (mDescView != null) {
            mDescView.setText(desc);
        }
    }

    public void setRightTextViewSize(float size) {
        if (mDescView != null) {
            mDescView.setTextSize(size);
        }
    }

    public void setRightTextColor(ColorStateList colors) {
        if (mDescView != null) {
            mDescView.setTextColor(colors);
        }
    }
}
