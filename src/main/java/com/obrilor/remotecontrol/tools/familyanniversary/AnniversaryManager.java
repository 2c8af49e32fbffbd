/*
 * Keeps the family-anniversary state in static fields and fetches it from the message service.
 * fetchAnniversaries builds a request from the static tvId and mac plus the account's token and
 * name, and signs it. On a "200" reply it replaces anniversaryInfos and the calendar hints, then
 * posts a MessageResult on EventBus. Errors post a failed MessageResult instead. The sorting,
 * today and date-check helpers read that map or the device clock, so tvId and mac must be set
 * before fetching because they go into both the request and its signature.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.content.Context;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.AnniversaryGetReq;
import com.obrilor.remotecontrol.api.response.AnniversaryGetResponse;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.MessageResult;
import com.obrilor.remotecontrol.model.AnniversaryInfo;
import com.obrilor.remotecontrol.model.AnniversaryInfo.Solar;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.jeek.calendar.widget.calendar.CalendarUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

import org.greenrobot.eventbus.EventBus;

public class AnniversaryManager {

    /**
     * Sent with each fetch and folded into the signed string together with the user id and the
     * random value.
     */
    public static String tvId;

    public static String mac;

    /**
     * Keyed by Solar.getKey(), so two anniversaries whose Solar dates give the same key keep only
     * the one put last.
     */
    public static Map<String, AnniversaryInfo> anniversaryInfos = new HashMap<>();

    public static AnniversaryInfo selectedAnniversary;

    /**
     * Copies the map's values into a new list, so the caller may reorder it freely. Negating
     * Solar.compare reverses its order.
     */
    public static List<AnniversaryInfo> getSortedAnniversaries() {
        List<AnniversaryInfo> list = new ArrayList<>(anniversaryInfos.values());
        Collections.sort(list, new Comparator<AnniversaryInfo>() {
            @Override
            public int compare(AnniversaryInfo o1, AnniversaryInfo o2) {
                return -Solar.compare(o1.getSolar(), o2.getSolar());
            }
        });
        return list;
    }

    /**
     * Stamps the name to the second, for example anniversary_ followed by 14 digits, so two calls
     * within one second return the same name. needSuffix true gives .png and false gives .jpg.
     */
    public static String createPhotoFileName(boolean needSuffix) {
        String fileName = "anniversary_";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = dateFormat.format(new Date(System.currentTimeMillis()));
        fileName += date;
        return needSuffix ? (fileName + ".png") : (fileName + ".jpg");
    }

    public static String getSelectedName() {
        // Returns an empty string rather than null when nothing is selected.
        return selectedAnniversary != null ? selectedAnniversary.getName() : "";
    }

    public static Solar getToday() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January yields 0 in the returned Solar.
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        return new Solar(year, month, day);
    }

    public static boolean isNotAfterToday(Solar date) {
        if (date == null) {
            return false;
        }
        Solar today = AnniversaryManager.getToday();
        int tYear = today.year;
        int tMonth = today.month;
        int tDay = today.day;
        int dYear = date.year;
        int dMonth = date.month;
        int dDay = date.day;
        // Compares year, then month, then day. With the same year and month, a day of 5 against
        // today's 7 gives true, and so does today itself because of <=.
        return (dYear < tYear)
                || (dYear == tYear && dMonth < tMonth)
                || (dYear == tYear && dMonth == tMonth && dDay <= tDay);
    }

    public static boolean isToday(Solar date) {
        if (date == null) {
            return false;
        }
        Solar today = AnniversaryManager.getToday();
        int tYear = today.year;
        int tMonth = today.month;
        int tDay = today.day;
        int dYear = date.year;
        int dMonth = date.month;
        int dDay = date.day;
        return (dYear == tYear && dMonth == tMonth && dDay == tDay);
    }

    /**
     * The returned Subscription lets the caller unsubscribe. The result itself arrives only as an
     * EventBus MessageResult.
     */
    public static Subscription fetchAnniversaries(final Context context) {
        AnniversaryGetReq reqBody = new AnniversaryGetReq(CommonUtils.getVersionName(context));
        reqBody.setMac(mac);
        reqBody.setTvId(tvId);
        reqBody.setUserId(AccountManager.getInstance().getAccessToken());
        reqBody.setPhone(AccountManager.getInstance().getAccountName());
        // The signature covers the user id, tvId and the request's random value, so these fields
        // must be set before this line.
        String shouldSignStr = reqBody.getUserId() + reqBody.getTvId() + reqBody.getRandom() + "YOUR_SIGN_KEY";
        reqBody.setSign(SignUtils.sign(shouldSignStr));
        return FunApplication.getInstance().getAppAction().getMessageService()
                .getAnniversaries(reqBody.toMap())
                .compose(AppActionImpl.defaultSchedulers())
                .subscribe(new BaseSubscriber<AnniversaryGetResponse>() {
                    @Override
                    public void onNext(AnniversaryGetResponse anniversaryGetResponse) {
                        boolean success = false;
                        String errMsg = "";
                        // Any code other than "200" is a failure and carries the server's retMsg.
                        // A "200" with null data is still reported as success but changes nothing.
                        if ("200".equals(anniversaryGetResponse.getRetCode())) {
                            success = true;
                            AnniversaryGetResponse.AnniversaryData data = anniversaryGetResponse.getData();
                            if (data != null) {
                                // A missing info list still reports success but leaves
                                // the previous anniversaries and calendar hints untouched.
                                if (data.getInfos() != null) {
                                    // The map and the calendar hints are cleared together, so
                                    // every hint matches an entry in the new list.
                                    anniversaryInfos.clear();
                                    CalendarUtils.getInstance(context).clearHints();
                                    for (AnniversaryInfo info : data.getInfos()) {
                                        Solar solar = info.getSolar();
                                        anniversaryInfos.put(solar.getKey(), info);
                                        CalendarUtils.getInstance(context).addHint(solar.year, solar.month, solar.day);
                                    }
                                }
                            }
                        } else {
                            errMsg = anniversaryGetResponse.getRetMsg();
                        }
                        // Posted for both success and failure, so subscribers must check the flag.
                        EventBus.getDefault().post(new MessageResult(success, errMsg));
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Network and parse failures end here with success false and the
                        // exception's message.
                        EventBus.getDefault().post(new MessageResult(false, e.getMessage()));
                    }
                });
    }
}
