/*
 * Central routing for program content: it builds Intents with string extras, and most start
 * methods pass them to startActivityIfNetworkOk or its for-result twin. Those two check
 * connectivity before starting and otherwise show a no-network toast. openProgramData sends a
 * ProgramItem, by its action template, to the matching start method, a toast or a web page.
 * getBadgeResId maps action, VIP type and corner type to a badge drawable for list cells, and
 * createBannerView builds one banner page. All members are static, so no state is kept between
 * calls.
 */
package com.obrilor.remotecontrol.program;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.ProgramStaffSearchActivity;
import com.obrilor.remotecontrol.activity.WebViewActivity;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.program.channel.ProgramCategoryActivity;
import com.obrilor.remotecontrol.program.detail.MyProgramMediaDetailActivity;
import com.obrilor.remotecontrol.program.detail.ProgramMediaDetailActivity;
import com.obrilor.remotecontrol.program.detail.ProgramVideoDetailActivity;
import com.obrilor.remotecontrol.program.video.VideoDetailActivity;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardActivity;

public class ProgramNavigator {
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * vplay: 单视频,
     * mplay: 剧集,
     * lplay：直播,
     * vtopic：视频集合,
     * mtopic: 剧集集合,
     * mextopic: 外部剧集集合；
     * carousel：轮播,
     * web：网页,
     * staff：工作人员
     */
    public static final String ACTION_VIDEO_PLAY = "vplay";
    public static final String ACTION_LIVE_PLAY = "lplay";
    public static final String ACTION_MEDIA_PLAY = "mplay";
    public static final String ACTION_MEDIA_TOPIC = "mtopic";
    public static final String ACTION_VIDEO_TOPIC = "vtopic";
    public static final String ACTION_MEDIA_EX_TOPIC = "mextopic";
    public static final String ACTION_CAROUSEL = "carousel";
    public static final String ACTION_WEB = "web";
    /**
     * jd_618 is handled only by openProgramData, which opens GreetingCardActivity for it.
     */
    public static final String ACTION_JD_618 = "jd_618";
    public static final String ACTION_STAFF = "staff";
    public static final String ACTION_APP = "app";
    public static final String ACTION_VARIETY = "variety";

    /**
     * Corner and VIP values that getBadgeResId reads, matched ignoring case.
     */
    public static final String CORNER_4K = "4k";
    public static final String CORNER_DOLBY = "dolby";
    public static final String VIP_FREE = "vipfree";
    public static final String TYPE_TV = "tv";
    public static final String TYPE_MOVIE = "movie";
    public static final String TYPE_DOCUMENTARY = "Documentary";
    public static final String TYPE_CARTOON = "cartoon";
    public static final String TYPE_CHILDREN = "children";

    /**
     * Appends cl, clientId and ve (the app version name) as query parameters, picking the
     * separator from the original url. For example, "x" becomes "x?cl=1&clientId=1&ve=V", "x?a=1"
     * becomes "x?a=1&cl=1&clientId=1&ve=V", and a url ending in "?" or "&" gets no extra
     * separator. A null url throws NullPointerException in the StringBuilder constructor.
     */
    public static String appendClientParams(Context context, String url) {
        StringBuilder builder = new StringBuilder(url);
        if (!url.contains("?")) {
            builder.append("?");
        }

        // Tests the original url, not the builder, so a "?" added just above does not also add an
        // "&".
        if (url.contains("?") && !url.endsWith("&") && !url.endsWith("?")) {
            builder.append("&");
        }

        builder.append("cl=1").append("&clientId=1").append("&ve=").append(CommonUtils.getVersionName(context));

        return builder.toString();
    }

    /**
     * 启动媒体详情
     *
     * @param isFinish     true 表示启动后需要 finish 当前的 activity
     */
    public static void startDetailActivity(final Context context, final Class<?> clazz, final String mediaName, final String mediaId, final String mediaTopicId, final boolean isFinish) {
        // Returns silently on a null context or class; a null name or id is passed through as a
        // null extra.
        if (context == null || clazz == null) {
            return;
        }

        final Intent intent = new Intent(context, clazz);
        intent.putExtra("media_name", mediaName);
        intent.putExtra("media_id", mediaId);
        intent.putExtra("mediatopic_id", mediaTopicId);
        // isFinish is forwarded, so the top activity is finished only when the network check
        // passes and the start goes through.
        startActivityIfNetworkOk(context, intent, isFinish);
    }

    public static void startProgramMediaDetail(final Context context, final String mediaName, final String mediaId, final String mediaTopicId, final boolean isFinish) {
        startDetailActivity(context, ProgramMediaDetailActivity.class, mediaName, mediaId, mediaTopicId, isFinish);
    }

    /**
     * Uses the same extras as startDetailActivity plus for_result=true, and starts for result with
     * request code 1000, so the caller receives the result under that code.
     */
    public static void startMyProgramMediaDetailForResult(final Activity activity, final String mediaName, final String mediaId, final String mediaTopicId, final boolean isFinish) {
        if (activity == null) {
            return;
        }
        final Intent intent = new Intent(activity, MyProgramMediaDetailActivity.class);
        intent.putExtra("media_name", mediaName);
        intent.putExtra("media_id", mediaId);
        intent.putExtra("mediatopic_id", mediaTopicId);
        intent.putExtra("for_result", true);
        startActivityForResultIfNetworkOk(activity, intent, 1000, isFinish);
    }

    /**
     * 启动视频集合（包括媒体集合）
     */
    public static void startSpecialList(final Context context, final String specialType, final String specialName, final String specialTopicId) {
        // special_type carries the raw action template; when called from openProgramData it is
        // vtopic, mtopic or mextopic in whatever case was received.
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(context, ProgramSpecialListActivity.class);
        intent.putExtra("special_type", specialType);
        intent.putExtra("special_name", specialName);
        intent.putExtra("special_topic_id", specialTopicId);
        startActivityIfNetworkOk(context, intent, false);
    }

    /**
     * 跳转到工作人员搜索
     */
    public static void startStaffSearch(final Context context, final String staffName) {
        if (context == null) {
            return;
        }

        final Intent intent = new Intent(context, ProgramStaffSearchActivity.class);
        intent.putExtra("staff_name", staffName);
        startActivityIfNetworkOk(context, intent, false);
    }

    /**
     * The whole ProgramItem goes in the video_data extra, which requires ProgramItem to be
     * Serializable or Parcelable for putExtra to accept it.
     */
    public static void startProgramVideoDetail(final Context context, final ProgramItem data) {
        if (context == null || data == null) {
            return;
        }

        final Intent intent = new Intent(context, ProgramVideoDetailActivity.class);
        intent.putExtra("video_data", data);
        startActivityIfNetworkOk(context, intent, false);
    }

    /**
     * 创建 Banner 视图
     */
    public static View createBannerView(final Context context, final String logoUrl, final String name, final String description) {
        // Inflated with a null parent, so the root's layout_ attributes from view_banner are not
        // applied and the container that receives the view decides its size.
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner, null);
        ImageView mLogo = (ImageView) view.findViewById(R.id.tvprogram_banner_img);
        ImageUtils.loadImageWithOptions(context, logoUrl, mLogo, ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default));
        TextView mName = (TextView) view.findViewById(R.id.tvprogram_banner_name);
        mName.setText(name);
        TextView mDesc = (TextView) view.findViewById(R.id.tvprogram_banner_desc);
        mDesc.setText(description);
        return view;
    }

    /**
     * Returns the first match in a fixed priority: collection topics, carousel, paid, live, 4k,
     * dolby, plain video, and 0 when nothing matches. Because && binds tighter than ||, vipType
     * vipfree yields badge_pay for any action not caught by the first two checks, while vod yields
     * badge_pay only for vplay or lplay. Example: action lplay with vipType vod returns badge_pay,
     * not badge_live.
     */
    public static int getBadgeResId(final String action, final String vipType, final String cornerType) {
        int resId = 0;

        // 视频集合，剧集集合
        if (ACTION_MEDIA_TOPIC.equalsIgnoreCase(action) || ACTION_VIDEO_TOPIC.equalsIgnoreCase(action)) {
            resId = R.drawable.badge_special;
        } else if (ACTION_CAROUSEL.equalsIgnoreCase(action)) {
            resId = R.drawable.badge_carouel;
        } else if ((ACTION_VIDEO_PLAY.equalsIgnoreCase(action) || ACTION_LIVE_PLAY.equalsIgnoreCase(action)) && "vod".equalsIgnoreCase(vipType) || VIP_FREE.equalsIgnoreCase(vipType)) {
            resId = R.drawable.badge_pay;
        } else if (ACTION_LIVE_PLAY.equalsIgnoreCase(action)) {
            resId = R.drawable.badge_live;
        } else if (CORNER_4K.equalsIgnoreCase(cornerType)) {
            resId = R.drawable.badge_4k;
        } else if (CORNER_DOLBY.equalsIgnoreCase(cornerType)) {
            resId = R.drawable.badge_dolby;
        } else if (ACTION_VIDEO_PLAY.equalsIgnoreCase(action)) {
            resId = R.drawable.badge_s_video;
        }

        return resId;
    }

    /**
     * Starts ProgramCategoryActivity directly, without the null or network checks that the other
     * start methods use; tvPageViewTag is stored in the source extra.
     */
    public static void startProgramCategory(Context context, String title, String blockId, String tvPageViewTag) {
        Intent intent = new Intent(context, ProgramCategoryActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("block_id", blockId);
        intent.putExtra("source", tvPageViewTag);
        context.startActivity(intent);
    }

    /**
     * Goes through the network check and can finish the top activity; the extra key for the video
     * type is the upper-case VIDEO_TYPE.
     */
    public static void startVideoDetail(Context context, String blockId, String videoType, boolean isFinish) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("block_id", blockId);
        intent.putExtra("VIDEO_TYPE", videoType);
        ProgramNavigator.startActivityIfNetworkOk(context, intent, isFinish);
    }

    /**
     * 打开跳转链接
     */
    public static void openProgramData(final Context context, final ProgramItem data) {
        if (context == null || data == null) {
            return;
        }

        // A null or unknown action template matches no branch, so nothing happens.
        String action = data.getActionTemplate();
        if (ACTION_VIDEO_PLAY.equalsIgnoreCase(action)) {
            startProgramVideoDetail(context, data);
        } else if (ACTION_MEDIA_PLAY.equalsIgnoreCase(action)) {
            // Media play opens the media detail with an empty topic id and never finishes the
            // caller.
            startProgramMediaDetail(context, data.getName(), data.getMediaId(), "", false);
        } else if (ACTION_LIVE_PLAY.equalsIgnoreCase(action)) {
            // Live and carousel items are not opened; only a toast is shown.
            FunApplication.getInstance().showToast(R.string.toast_tvprogram_no_live);
        } else if (ACTION_VIDEO_TOPIC.equalsIgnoreCase(action) || ACTION_MEDIA_TOPIC.equalsIgnoreCase(action) || ACTION_MEDIA_EX_TOPIC.equalsIgnoreCase(action)) {
            // All three collection kinds share the special list and are told apart by the action
            // string passed as the special type.
            startSpecialList(context, action, data.getName(), data.getTopicId());
        } else if (ACTION_CAROUSEL.equalsIgnoreCase(action)) {
            FunApplication.getInstance().showToast(R.string.toast_tvprogram_no_carousel);
        } else if (ACTION_WEB.equalsIgnoreCase(action)) {
            // Web items start WebViewActivity directly, without the network check; a null url
            // makes Uri.parse throw.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("fun.intent.extra.WEB_VIEW_URI", Uri.parse(data.getUrl()));
            intent.putExtra("fun.intent.extra.WEB_VIEW_TITLE", data.getName());
            context.startActivity(intent);
        } else if (ACTION_JD_618.equalsIgnoreCase(action)) {
            // jd_618 opens the greeting card screen through BaseActivity.goToActivity, also
            // without the network check.
            BaseActivity.goToActivity(context, GreetingCardActivity.class);
        }
    }

    /**
     * 如果有网络连接，启动参数Activity，否则，直接提示无网络。
     */
    public static void startActivityIfNetworkOk(final Context context, final Intent intent, final boolean isFinish) {
        if (intent == null || context == null) {
            return;
        }
        // 有网状态
        if (NetworkUtils2.isNetworkAvailable(context)) {
            context.startActivity(intent);
            // 结束当前的 activity
            if (isFinish) {
                // Finishes the activity that FunApplication reports as top, which need not be
                // context itself; if there is no top activity, nothing is finished.
                Activity currentActivity = FunApplication.getInstance().getTopActivity();
                if (currentActivity != null) {
                    currentActivity.finish();
                }
            }
        } else {
            // With no network, nothing is started and isFinish is ignored.
            FunApplication.getInstance().showToast(R.string.net_not_open);
        }
    }

    /**
     * 如果有网络连接，启动参数Activity，否则，直接提示无网络。
     */
    public static void startActivityForResultIfNetworkOk(final Activity activity, final Intent intent, int requestCode, final boolean isFinish) {
        if (intent == null || activity == null) {
            return;
        }
        // 有网状态
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            // Same flow as startActivityIfNetworkOk, except the target is started for result under
            // requestCode.
            activity.startActivityForResult(intent, requestCode);
            // 结束当前的 activity
            if (isFinish) {
                Activity currentActivity = FunApplication.getInstance().getTopActivity();
                if (currentActivity != null) {
                    currentActivity.finish();
                }
            }
        } else {
            FunApplication.getInstance().showToast(R.string.net_not_open);
        }
    }
}
