package com.obrilor.remotecontrol.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.SplashActivity;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.model.PushMessageInfo;
import com.obrilor.remotecontrol.program.ProgramSpecialListActivity;
import com.obrilor.remotecontrol.program.detail.ProgramMediaDetailActivity;
import com.obrilor.remotecontrol.program.detail.ProgramVideoDetailActivity;
import com.obrilor.remotecontrol.program.ProgramItem;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.UiUtils;

/**
 * Handles notification push click routing.
 * Provides methods that parse push message data and route the user
 * to the appropriate activity based on the message content.
 */
public class PushNotificationHelper {

    /**
     * Action string for notification click routing.
     */
    public static final String ACTION_NOTIFICATION_CLICK =
            "com.obrilor.remotecontrol.NOTIFICATION_CLICK_RECEIVER";

    public static final String EXTRA_MESSAGE_DATA = "message_data";
    
    /**
     * Build a task stack intent chain: SplashActivity -> target activity.
     *
     * @param context       The context used to construct intents.
     * @param targetIntent  The final target intent to launch last.
     * @return An array of two intents in task stack order (splash first, target last).
     */
    private static Intent[] buildTaskStack(Context context, Intent targetIntent) {
        // The splash screen sits below the target, so leaving the target returns to the splash
        // screen.
        Intent splashIntent = new Intent(context, SplashActivity.class);
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setFlags replaces any flags already set on targetIntent.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return new Intent[]{splashIntent, targetIntent};
    }

    // ==================== Open Methods ====================

    /**
     * Return the context text from a push message, or empty string if null.
     *
     * @param pushMsg  the push message info
     * @return the context text, or empty string
     */
    public static String contextTextOrEmpty(PushMessageInfo pushMsg) {
        // Only a null message yields ""; a null from getContext is returned as is.
        return pushMsg != null ? pushMsg.getContext() : "";
    }

    /**
     * Return the expand image URL from a push message, or empty string if null.
     *
     * @param pushMsg  the push message info
     * @return the expand image URL, or empty string
     */
    public static String expandImageUrlOrEmpty(PushMessageInfo pushMsg) {
        // Only a null message yields ""; a null from getExpandImageUrl is returned as is.
        return pushMsg != null ? pushMsg.getExpandImageUrl() : "";
    }

    /**
     * Create a click intent for a notification push message.
     *
     * @param pushMsg   the push message info
     * @return the click intent, or null if the message is null
     */
    public static Intent createClickIntent(PushMessageInfo pushMsg) {
        // A null message yields a null intent, so callers must check the result.
        Intent intent = null;
        if (pushMsg != null) {
            intent = new Intent();
            intent.setAction(ACTION_NOTIFICATION_CLICK);
            // onNotificationClicked reads this back with getSerializableExtra, so the message has
            // to travel as a Serializable extra.
            intent.putExtra(EXTRA_MESSAGE_DATA, pushMsg);
        }
        return intent;
    }

    /**
     * Return the title from a push message, or the app name as fallback.
     *
     * @param pushMsg   the push message info
     * @return the title text, or the app name if the title is empty
     */
    public static String titleOrDefault(PushMessageInfo pushMsg) {
        String title = (pushMsg != null) ? pushMsg.getTitle() : "";
        if (TextUtils.isEmpty(title)) {
            // A null or empty title both fall back to the app name.
            title = UiUtils.getStringRes(R.string.app_name);
        }
        return title;
    }

    // ==================== Private Routing Methods ====================

    /**
     * Open the media detail page with the media ID from a push message.
     *
     * @param context The application context used to build intents.
     * @param pushMsg      The push message info containing the media ID.
     */
    private static void openMediaDetail(Context context, PushMessageInfo pushMsg) {
        Intent intent;
        intent = new Intent(context, ProgramMediaDetailActivity.class);
        // Only media_id comes from the message; the name and topic id are sent empty.
        intent.putExtra("media_name", "");
        intent.putExtra("media_id", pushMsg.getMid());
        intent.putExtra("mediatopic_id", "");
        intent.putExtra("media_from", true);
        // With no activity on top, the target is launched above SplashActivity in a new task.
        Activity activity = FunApplication.getInstance().getTopActivity();
        if (activity == null) {
            context.startActivities(buildTaskStack(context, intent));
        } else {
            // An instance of the same screen already on top is finished, so a new push replaces it
            // instead of stacking on it.
            if (activity instanceof ProgramMediaDetailActivity) {
                activity.finish();
            }
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Open the special list page (ProgramSpecialListActivity).
     *
     * @param context The application context used to build intents.
     * @param type    The special type identifier (e.g. "mtopic", "vtopic").
     * @param mid    The special topic ID.
     * @param name    The display name of the special topic.
     */
    private static void openSpecialList(Context context, String type, String mid, String name) {
        Intent intent = new Intent(context, ProgramSpecialListActivity.class);
        intent.putExtra("special_type", type);
        intent.putExtra("special_name", name);
        intent.putExtra("special_topic_id", mid);
        Activity activity = FunApplication.getInstance().getTopActivity();
        if (activity == null) {
            context.startActivities(buildTaskStack(context, intent));
        } else {
            if (activity instanceof ProgramSpecialListActivity) {
                activity.finish();
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Open the video detail page with a new ProgramItem built from a push message.
     *
     * @param context The application context used to build intents.
     * @param pushMsg      The push message info to construct the ProgramItem from.
     */
    private static void openVideoDetail(Context context, PushMessageInfo pushMsg) {
        ProgramItem item = new ProgramItem();
        // The push carries no topic, poster or VIP type, so those are empty; the expand image is
        // used as the still.
        item.setActionTemplate("vplay");
        item.setTopicId("");
        item.setMediaId(pushMsg.getMid());
        item.setName(pushMsg.getTitle());
        item.setPoster("");
        item.setVipType("");
        item.setStill(pushMsg.getExpandImageUrl());

        Intent intent = new Intent(context, ProgramVideoDetailActivity.class);
        intent.putExtra("video_data", item);
        Activity activity = FunApplication.getInstance().getTopActivity();
        if (activity == null) {
            context.startActivities(buildTaskStack(context, intent));
        } else {
            if (activity instanceof ProgramVideoDetailActivity) {
                activity.finish();
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Open the media detail page from a push message, with null-safety checks.
     *
     * @param context The application context used to build intents.
     * @param pushMsg      The push message info containing the media ID.
     */
    private static void openMediaDetailIfValid(Context context, PushMessageInfo pushMsg) {
        if (context != null && pushMsg != null) {
            openMediaDetail(context, pushMsg);
        }
    }

    /**
     * Open the splash page if both arguments are present.
     *
     * @param context The application context used to build intents.
     * @param pushMsg      The push message info (only checked for null).
     */
    private static void openSplashIfValid(Context context, PushMessageInfo pushMsg) {
        if (context != null && pushMsg != null) {
            openSplashScreen(context);
        }
    }

    /**
     * Route navigation based on the push message sub-type.
     *
     * Sub-type routing:
     *   - 0: Media detail page
     *   - 1: Special list with mtopic type
     *   - 3: Special list with vtopic type
     *   - 2: Video detail page
     *   - default: Splash screen
     *
     * @param context The application context used to build intents.
     * @param pushMsg      The push message info containing the sub-type.
     */
    private static void routeBySubType(Context context, PushMessageInfo pushMsg) {
        if (context != null && pushMsg != null) {
            // Sub-types 1 and 3 open the same list screen and differ only in the type string; the
            // message title becomes the list name.
            if (pushMsg.getSubType() == 0) {
                openMediaDetail(context, pushMsg);
            } else if (pushMsg.getSubType() == 1) {
                openSpecialList(context, "mtopic", pushMsg.getMid(), pushMsg.getTitle());
            } else if (pushMsg.getSubType() == 3) {
                openSpecialList(context, "vtopic", pushMsg.getMid(), pushMsg.getTitle());
            } else if (pushMsg.getSubType() == 2) {
                openVideoDetail(context, pushMsg);
            } else {
                openSplashScreen(context);
            }
        }
    }

    /**
     * Handle a notification click intent with push message navigation.
     *
     * Extracts push message data from the intent extra and routes
     * users to the appropriate destination based on message type:
     *   - 0: Media detail
     *   - 2: Splash screen
     *   - 3: Sub-type based routing via routeBySubType()
     *   - default: Splash screen
     *
     * @param context The application context used to build intents.
     * @param intent       The click intent carrying PushMessageInfo as an extra.
     */
    public static void onNotificationClicked(Context context, Intent intent) {
        if (context != null && intent != null) {
            // An extra of any other Serializable type would throw ClassCastException here.
            PushMessageInfo pushMsg = (PushMessageInfo) intent.getSerializableExtra(EXTRA_MESSAGE_DATA);
            if (pushMsg != null) {
                switch (pushMsg.getType()) {
                    case 0:
                        openMediaDetailIfValid(context, pushMsg);
                        break;
                    case 2:
                        openSplashIfValid(context, pushMsg);
                        break;
                    case 3:
                        routeBySubType(context, pushMsg);
                        break;
                    default:
                        // Unknown types go straight to the splash screen; context was already
                        // checked above.
                        openSplashScreen(context);
                        break;
                }
                // Every click with message data is reported once, after navigation has started,
                // whichever route was taken.
                ReportManager.getInstance().reportPutInfo(1, pushMsg.getType(), pushMsg.getMid(), 1, "");
            }
        }
    }

    /**
     * Open the splash screen, optionally filtering by the calling activity's
     * resume state to avoid launching splash while another screen is active.
     *
     * @param context The application context used to build intents.
     */
    private static void openSplashScreen(Context context) {
        Intent intent = null;
        // With no top activity the splash screen starts plainly. A BaseActivity on top gets one
        // with start_type 2 only when it is not resumed. Any other activity on top launches
        // nothing.
        Activity activity = FunApplication.getInstance().getTopActivity();
        if (activity == null) {
            intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            if (activity instanceof BaseActivity) {
                if (!((BaseActivity) activity).isOnResume()) {
                    intent = new Intent(context, SplashActivity.class);
                    intent.putExtra("start_type", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }

        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

}
