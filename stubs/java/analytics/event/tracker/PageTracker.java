// Stand-in for the analytics SDK's PageTracker (not served): the app calls only onEvent, which
// records nothing here, as the service would do without an account.
package analytics.event.tracker;

import android.content.Context;

import java.util.Map;

public class PageTracker {

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }
}
