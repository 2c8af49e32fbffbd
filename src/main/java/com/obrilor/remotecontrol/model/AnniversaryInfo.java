/*
 * Holds one anniversary or greeting-card message: server-supplied string and int fields, plus
 * local image details and a date breakdown built on demand. getSolar parses displayTime once and
 * caches the result as a Solar, and Solar.compare orders two such dates down to the second. Fields
 * marked transient are skipped by Java serialization, so a deserialized copy has imgFileLen 0,
 * null image name and path, and a null solar that the next getSolar call rebuilds from
 * displayTime. clone copies fields one by one through the setters.
 */
package com.obrilor.remotecontrol.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AnniversaryInfo implements Serializable {

	private String from;
	private String to;
	private String description;
	private String image;
	private String id;
	private String createTime;
	private String displayTime;
	private int status;
	private int msgType;
	private int cardType;
	private String phone;
	private String name;
	private String userId;
	private String tvId;
	
	/**
	 * These four fields live only in memory; Java serialization neither writes nor restores them.
	 */
	private transient long imgFileLen;
	private transient String imgName;
	private transient String imgPath;
	/**
	 * Cache for getSolar. Null means it has not been built yet, or displayTime was empty or failed
	 * to parse.
	 */
	private transient Solar solar;


	public static final int TYPE_NONE = 0;
    public static final int TYPE_GREETING_CARD = 1;
	public static final int TYPE_PIC = 3;

    public int getCardType() {
        return cardType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public long getImgFileLen() {
        return imgFileLen;
    }

    public String getImgName() {
        return imgName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Parses displayTime only while no Solar is cached, so a later setDisplayTime does not change
     * an already cached value. On a ParseException the stack trace is printed and null is
     * returned, and the parse is tried again on the next call.
     */
    public Solar getSolar() {
        if(solar == null && !TextUtils.isEmpty(displayTime)) {
            // Expects text such as "2020-05-01 08:30:00", read in the default time zone; a new
            // formatter is made on each parse.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = dateFormat.parse(displayTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar.MONTH counts from zero, so "2020-05-01 08:30:00" yields year 2020,
                // month 4, day 1 and key "2020_4_1".
                solar = new Solar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The constructor takes only the date, so the time is filled in afterwards; for
                // the example above this gives hour 8, minute 30, sec 0.
                solar.hour = calendar.get(Calendar.HOUR_OF_DAY);
                solar.minute = calendar.get(Calendar.MINUTE);
                solar.sec = calendar.get(Calendar.SECOND);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return solar;
    }

    public int getStatus() {
        return status;
    }

    public String getTo() {
        return to;
    }

    public String getTvId() {
        return tvId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImgFileLen(long imgFileLen) {
        this.imgFileLen = imgFileLen;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSolar(Solar solar) {
        this.solar = solar;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Date-time value with public fields. The key is built once in the constructor from year,
     * month and day only, so it ignores the time and is not recomputed if those fields are changed
     * later.
     */
    public static class Solar {
	    public int year;
	    public int month;
	    public int day;
	    public int hour;
	    public int minute;
	    public int sec;

	    private String key;

	    public Solar(int year, int month, int day) {
	        this.year = year;
	        this.month = month;
	        this.day = day;
	        this.key = toKey(year, month, day);
        }

        // 按年、月、日、时、分、秒依次比较；任一为空时返回0
        public static int compare(Solar s1, Solar s2) {
            if(s1 == null || s2 == null) {
                return 0;
            }
            // The first differing field decides the result, from year down to seconds. For
            // example, 2020-4-1 10:00:00 against 2020-4-1 09:59:59 matches on the date, then hour
            // 10 > 9 returns 1; swapping the two falls through to -1.
            if(s1.year == s2.year && s1.month == s2.month && s1.day == s2.day && s1.hour == s2.hour && s1.minute == s2.minute && s1.sec == s2.sec) {
               return 0;
            } else if(s1.year > s2.year || (s1.year == s2.year && s1.month > s2.month)
                    || (s1.year == s2.year && s1.month == s2.month && s1.day > s2.day)
                    || (s1.year == s2.year && s1.month == s2.month && s1.day == s2.day && s1.hour > s2.hour)
                    || (s1.year == s2.year && s1.month == s2.month && s1.day == s2.day && s1.hour == s2.hour && s1.minute > s2.minute)
                    || (s1.year == s2.year && s1.month == s2.month && s1.day == s2.day && s1.hour == s2.hour && s1.minute == s2.minute && s1.sec > s2.sec)) {
                return 1;
            } else {
                return -1;
            }
        }

        /**
         * For (2020, 4, 1) this gives "2020_4_1". The numbers are not padded, so the underscores
         * keep keys such as "2020_1_11" and "2020_11_1" apart.
         */
        public static String toKey(int year, int month, int day) {
            return String.format("%d_%d_%d", year, month, day);
        }

        public String getKey() {
	        return key;
        }
    }

    /**
     * Builds a new object through the setters rather than super.clone. imgName and imgFileLen are
     * not copied, and the Solar reference is shared, so changing its public fields affects both
     * objects. Calling getSolar here may also parse and cache the date on the original.
     */
    @Override
    public AnniversaryInfo clone() {
        AnniversaryInfo newInfo = new AnniversaryInfo();
        newInfo.setCardType(getCardType());
        newInfo.setDescription(getDescription());
        newInfo.setFrom(getFrom());
        newInfo.setTo(getTo());
        newInfo.setMsgType(getMsgType());
        newInfo.setImgPath(getImgPath());
        newInfo.setName(getName());
        newInfo.setSolar(getSolar());
        newInfo.setCreateTime(getCreateTime());
        newInfo.setDisplayTime(getDisplayTime());
        newInfo.setId(getId());
        newInfo.setImage(getImage());
        newInfo.setPhone(getPhone());
        newInfo.setStatus(getStatus());
        newInfo.setTvId(getTvId());
        newInfo.setUserId(getUserId());
        return newInfo;
    }
}
