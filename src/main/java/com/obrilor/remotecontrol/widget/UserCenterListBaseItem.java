/*
 * A row for a user-centre list that inflates its own layout and configures itself from an item
 * type. init fills four SparseIntArray tables keyed by the TYPE_ constants (title, logged-in icon,
 * logged-out icon and login style) and then binds the child views. setItemType reads those tables
 * to set the title, the arrow and the right-hand text, makes the type the ripple view's id and
 * applies the logged-in look. setIsLogin later switches the icon and text colours according to the
 * type's style, and getId reports the ripple view's id, so after setItemType a row identifies
 * itself by its type.
 */
package com.obrilor.remotecontrol.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

public class UserCenterListBaseItem extends LinearLayout {

    public static final int TYPE_NONE = -1;
    /** 遥控优化 */
    public static final int TYPE_REMOTE_OPTIMIZE = 0;
    /** 问候卡 */
    public static final int TYPE_GREETING_CARD = 1;
    /** 我的电视 */
    public static final int TYPE_MY_TV = 2;
    /** 我的点播 */
    public static final int TYPE_MY_VOD = 3;
    /** 关于 */
    public static final int TYPE_ABOUT = 4;
    /** 更新 */
    public static final int TYPE_UPDATE = 5;
    /** 意见反馈 */
    public static final int TYPE_FEEDBACK = 6;
    /** 我的消息 */
    public static final int TYPE_MY_MESSAGE = 7;
    /** 限时VIP */
    public static final int TYPE_VIP_LIMIT_TIME = 8;
    /** 家长控制 */
    public static final int TYPE_PARENT_SETTING = 9;
    /** 兑换中心 */
    public static final int TYPE_CARD_EXCHANGE = 10;
    /** 视频电话 */
    public static final int TYPE_VIDEO_CALL = 11;
    /** 问候视频 */
    public static final int TYPE_GREETING_VIDEO = 12;
    /** 我的收藏 */
    public static final int TYPE_MY_FAVORITE = 13;
    /** 播放记录 */
    public static final int TYPE_PLAY_RECORD = 14;
    /** 切换网络 */
    public static final int TYPE_SWITCH_NETWORK = 15;
    /** 帮助 */
    public static final int TYPE_HELP = 16;
    /** 我的片单 */
    public static final int TYPE_MY_SHEET = 17;
    
    /**
     * Login style codes stored in loginStyles. A type with no entry reads as 0 from the
     * SparseIntArray, which matches neither code, so setIsLogin leaves such a row untouched.
     */
    private final int loginDependentStyle = 1;
    private final int alwaysLoggedInStyle = 2;

    /**
     * Text colours for name and description: darkFontColor gives the logged-out look and
     * blackFontColor the logged-in look, both loaded once in init.
     */
    protected ColorStateList darkFontColor;
    protected ColorStateList blackFontColor;
    /**
     * Lookup tables keyed by item type and filled only in init; SparseIntArray.get returns 0 for a
     * missing key.
     */
    protected SparseIntArray selectedIcons = new SparseIntArray();
    protected SparseIntArray normalIcons = new SparseIntArray();
    protected SparseIntArray    titleResIds = new SparseIntArray();
    protected SparseIntArray loginStyles = new SparseIntArray();

    protected Context context;

    private RippleView rippleView;
    private ImageView iconView;
    private TextView nameView;
    private TextView descView;
    private ImageView arrowView;
    private ImageView balloonView;

    /**
     * Stays TYPE_NONE until setItemType is called; every table lookup uses this value.
     */
    private int itemType = TYPE_NONE;

    public UserCenterListBaseItem(Context context) {
        this(context, null);
    }

    public UserCenterListBaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserCenterListBaseItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called from the two- and three-argument constructors, and the one-argument one delegates to
     * the two-argument one, so every instance fills the tables before bindViews inflates the
     * layout.
     */
    private void init(Context context) {
        this.context = context;
        darkFontColor = this.context.getResources().getColorStateList(R.color.dark_gray_font_color);
        blackFontColor = this.context.getResources().getColorStateList(R.color.black_font_color);
        titleResIds.put(TYPE_MY_TV, R.string.my_tv_list);
        titleResIds.put(TYPE_MY_VOD, R.string.my_vod);
        titleResIds.put(TYPE_REMOTE_OPTIMIZE, R.string.remote_optimize);
        titleResIds.put(TYPE_GREETING_CARD, R.string.greeting_card);
        titleResIds.put(TYPE_ABOUT, R.string.about);
        titleResIds.put(TYPE_HELP, R.string.help);
        titleResIds.put(TYPE_FEEDBACK, R.string.feedback);
        titleResIds.put(TYPE_UPDATE, R.string.update);
        titleResIds.put(TYPE_MY_MESSAGE, R.string.my_message);
        titleResIds.put(TYPE_VIP_LIMIT_TIME, R.string.vip_limittime);
        titleResIds.put(TYPE_PARENT_SETTING, R.string.parent_setting);
        titleResIds.put(TYPE_CARD_EXCHANGE, R.string.card_exchange);
        titleResIds.put(TYPE_VIDEO_CALL, R.string.video_call);
        titleResIds.put(TYPE_GREETING_VIDEO, R.string.greetingvideo);
        titleResIds.put(TYPE_MY_FAVORITE, R.string.my_favorite);
        titleResIds.put(TYPE_PLAY_RECORD, R.string.play_record);
        titleResIds.put(TYPE_SWITCH_NETWORK, R.string.switch_network);
        titleResIds.put(TYPE_MY_SHEET, R.string.my_sheet);
        selectedIcons.put(TYPE_MY_TV, R.drawable.icon_mycenter_mytv);
        selectedIcons.put(TYPE_MY_VOD, R.drawable.icon_mycenter_vod);
        selectedIcons.put(TYPE_REMOTE_OPTIMIZE, R.drawable.icon_optimize);
        selectedIcons.put(TYPE_GREETING_CARD, R.drawable.icon_mycenter_card);
        selectedIcons.put(TYPE_ABOUT, R.drawable.icon_mycenter_about);
        selectedIcons.put(TYPE_HELP, R.drawable.icon_help);
        selectedIcons.put(TYPE_FEEDBACK, R.drawable.icon_about_icon_feedback);
        selectedIcons.put(TYPE_UPDATE, R.drawable.icon_about_icon_update);
        selectedIcons.put(TYPE_MY_MESSAGE, R.drawable.icon_mycenter_message_selected);
        selectedIcons.put(TYPE_VIP_LIMIT_TIME, R.drawable.icon_vip);
        selectedIcons.put(TYPE_PARENT_SETTING, R.drawable.icon_patriarch_control);
        selectedIcons.put(TYPE_CARD_EXCHANGE, R.drawable.icon_exchange);
        selectedIcons.put(TYPE_VIDEO_CALL, R.drawable.icon_mycenter_videocall_selected);
        selectedIcons.put(TYPE_GREETING_VIDEO, R.drawable.icon_mycenter_videocall_selected);
        selectedIcons.put(TYPE_MY_FAVORITE, R.drawable.icon_mycenter_collect);
        selectedIcons.put(TYPE_PLAY_RECORD, R.drawable.icon_mycenter_playrecord);
        selectedIcons.put(TYPE_SWITCH_NETWORK, R.drawable.icon_about_icon_update);
        selectedIcons.put(TYPE_MY_SHEET, R.drawable.icon_mycenter_sheet);
        
        normalIcons.put(TYPE_MY_TV, R.drawable.icon_mycenter_mytv_normal);
        normalIcons.put(TYPE_MY_VOD, R.drawable.icon_mycenter_vod_normal);
        normalIcons.put(TYPE_REMOTE_OPTIMIZE, R.drawable.icon_optimize);
        normalIcons.put(TYPE_GREETING_CARD, R.drawable.icon_mycenter_card_normal);
        normalIcons.put(TYPE_ABOUT, R.drawable.icon_mycenter_about);
        selectedIcons.put(TYPE_HELP, R.drawable.icon_help);
        normalIcons.put(TYPE_FEEDBACK, R.drawable.icon_about_icon_feedback);
        normalIcons.put(TYPE_UPDATE, R.drawable.icon_about_icon_update);
        normalIcons.put(TYPE_MY_MESSAGE, R.drawable.icon_mycenter_message_normal);
        normalIcons.put(TYPE_VIP_LIMIT_TIME, R.drawable.icon_vip);
        normalIcons.put(TYPE_PARENT_SETTING, R.drawable.icon_patriarch_control);
        normalIcons.put(TYPE_CARD_EXCHANGE, R.drawable.icon_exchange);
        normalIcons.put(TYPE_VIDEO_CALL, R.drawable.icon_mycenter_videocall);
        normalIcons.put(TYPE_GREETING_VIDEO, R.drawable.icon_mycenter_videocall);
        normalIcons.put(TYPE_MY_FAVORITE, R.drawable.icon_mycenter_collect_normal);
        normalIcons.put(TYPE_PLAY_RECORD, R.drawable.icon_mycenter_playrecord_normal);
        normalIcons.put(TYPE_SWITCH_NETWORK, R.drawable.icon_about_icon_update);
        normalIcons.put(TYPE_MY_SHEET, R.drawable.icon_mycenter_sheet_normal);
        
        // Rows set to alwaysLoggedInStyle only ever pass true to applyLoginStyle, so only their
        // selectedIcons entry is shown.
        loginStyles.put(TYPE_MY_TV, loginDependentStyle);
        loginStyles.put(TYPE_MY_VOD, loginDependentStyle);
        loginStyles.put(TYPE_REMOTE_OPTIMIZE, loginDependentStyle);
        loginStyles.put(TYPE_GREETING_CARD, loginDependentStyle);
        loginStyles.put(TYPE_ABOUT, alwaysLoggedInStyle);
        loginStyles.put(TYPE_HELP, alwaysLoggedInStyle);
        loginStyles.put(TYPE_FEEDBACK, alwaysLoggedInStyle);
        loginStyles.put(TYPE_UPDATE, alwaysLoggedInStyle);
        loginStyles.put(TYPE_MY_MESSAGE, loginDependentStyle);
        loginStyles.put(TYPE_VIP_LIMIT_TIME, loginDependentStyle);
        loginStyles.put(TYPE_PARENT_SETTING, loginDependentStyle);
        loginStyles.put(TYPE_CARD_EXCHANGE, loginDependentStyle);
        loginStyles.put(TYPE_VIDEO_CALL, loginDependentStyle);
        loginStyles.put(TYPE_GREETING_VIDEO, loginDependentStyle);
        loginStyles.put(TYPE_MY_FAVORITE, loginDependentStyle);
        loginStyles.put(TYPE_PLAY_RECORD, loginDependentStyle);
        loginStyles.put(TYPE_SWITCH_NETWORK, alwaysLoggedInStyle);
        loginStyles.put(TYPE_MY_SHEET, loginDependentStyle);
        bindViews();
    }

    private void bindViews() {
        // Inflating with this as the parent attaches the layout's views to this item, so the
        // findViewById calls below search those new children.
        View.inflate(context, R.layout.item_list_user, this);
        rippleView = (RippleView) findViewById(R.id.tv_item_layout);
        iconView = (ImageView) findViewById(R.id.iv_item_icon);
        nameView = (TextView) findViewById(R.id.tv_item_name);
        descView = (TextView) findViewById(R.id.tv_check_update_desc);
        arrowView = (ImageView) findViewById(R.id.user_item_arrow);
        balloonView = (ImageView) findViewById(R.id.user_item_balloon);
    }

    /**
     * The icon is set as the image view's background, not its source. A type missing from the
     * chosen table yields resource 0, which removes the background.
     */
    private void applyLoginStyle(boolean isLogin) {
        if (isLogin) {
            if (null != iconView) {
                iconView.setBackgroundResource(selectedIcons.get(itemType));
            }
            if (null != nameView) {
                nameView.setTextColor(blackFontColor);
            }
            if (null != descView) {
                descView.setTextColor(blackFontColor);
            }
        } else {
            if (null != iconView) {
                iconView.setBackgroundResource(normalIcons.get(itemType));
            }
            if (null != nameView) {
                nameView.setTextColor(darkFontColor);
            }
            if (null != descView) {
                descView.setTextColor(darkFontColor);
            }
        }
    }

    /**
     * type should be one of the mapped TYPE_ constants: titleResIds returns 0 for any other key,
     * and 0 is not a valid string resource for nameView.setText. Balloon visibility and
     * description text are reset first, so call setBalloonVisible and setRightTextView after this
     * method, not before.
     */
    public void setItemType(int type) {
        itemType = type;
        // 默认隐藏
        balloonView.setVisibility(View.GONE);
        descView.setText("");
        int nameId = titleResIds.get(itemType);
        int arrowVisibility = View.VISIBLE;
        int descVisibility = View.INVISIBLE;
        switch (itemType) {
        case TYPE_UPDATE:
            String versionName = "当前版本" + CommonUtils.getVersionName(context);
            String channel = CommonUtils.getUmengChannel(getContext());
            // T is appended when the channel ends in "test" in any letter case: a channel of
            // "QaTest" with version name 2.1 gives the fixed prefix followed by 2.1T. Default rows
            // keep the description INVISIBLE rather than GONE, so it still takes its space.
            if (!TextUtils.isEmpty(channel) && channel.toLowerCase().endsWith("test")) {
                versionName += "T";
            }
            setRightTextView(versionName);
            arrowVisibility = View.INVISIBLE;
            descVisibility = View.VISIBLE;
            break;
        // These two rows show the description in place of the arrow, but its text stays empty from
        // the reset above until a caller sets it with setRightTextView.
        case TYPE_VIP_LIMIT_TIME:
        case TYPE_SWITCH_NETWORK:
            arrowVisibility = View.INVISIBLE;
            descVisibility = View.VISIBLE;
            break;
        default:
            break;
        }

        // 设置显示文案
        nameView.setText(nameId);
        // 设置显示箭头
        arrowView.setVisibility(arrowVisibility);
        // 设置右侧描述
        descView.setVisibility(descVisibility);
        // 点击区域以条目类型作为 id
        rippleView.setId(itemType);
        // Every type change starts in the logged-in look, so a caller showing a logged-out state
        // must call setIsLogin(false) after setItemType. The ripple view's id has just been
        // replaced by the type, so a later findViewById(R.id.tv_item_layout) on this row no longer
        // finds it.
        setIsLogin(true);
    }

    @Override
    public int getId() {
        // rippleView is null until bindViews runs, so earlier calls fall back to this layout's own
        // id. After that the result is the ripple view's id, which is its layout id before
        // setItemType and the item type after it.
        return rippleView != null ? rippleView.getId() : super.getId();
    }

    /**
     * visible takes a View visibility constant such as View.VISIBLE or View.GONE; setItemType
     * resets it to GONE.
     */
    public void setBalloonVisible(int visible) {
        if (null != balloonView) {
            balloonView.setVisibility(visible);
        }
    }

    /**
     * The listener goes on the ripple view, the row's click area, rather than on this layout.
     */
    public void setClickListener(RippleView.OnRippleCompleteListener listener) {
        if (null != rippleView) {
            rippleView.setOnRippleCompleteListener(listener);
        }
    }

    /**
     * With itemType still TYPE_NONE, or any type without a loginStyles entry, nothing changes. For
     * TYPE_ABOUT, setIsLogin(false) still applies selectedIcons and blackFontColor.
     */
    public void setIsLogin(boolean isLogin) {
        int loginStyle = loginStyles.get(itemType);
        if(loginStyle == loginDependentStyle) applyLoginStyle(isLogin);
        else if(loginStyle == alwaysLoggedInStyle) applyLoginStyle(true);
    }

    /**
     * A colour set here lasts only until the next setIsLogin or setItemType call that applies a
     * login style, because applyLoginStyle rewrites the description colour.
     */
    public void setRightTextColor(ColorStateList color) {
        if (null != descView) {
            descView.setTextColor(color);
        }
    }

    public void setRightTextView(String text) {
        if (null != descView) {
            descView.setText(text);
        }
    }

    /**
     * size goes to TextView.setTextSize(float), which reads it as scaled pixels (sp).
     */
    public void setRightTextViewSize(float size) {
        if (null != descView) {
            descView.setTextSize(size);
        }
    }
}
