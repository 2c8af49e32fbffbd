package com.obrilor.remotecontrol.database;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * One row of the recent video calls list, one per TV (see VideoCallManager.saveCallRecord).
 */
@Entity(nameInDb = "vc_call_recent_tb")
public class CallsRecord {

    public enum CallType {
        /** answered call */
        NORMAL,
        /** call from the TV that the phone did not answer */
        UNACCEPT,
        /** call from the phone that the TV did not answer */
        DIAL_UNACCEPT
    }

    /**
     * Stores the call type by its name in the TYPE column.
     */
    public static class CallTypeConverter implements PropertyConverter<CallType, String> {
        @Override
        public CallType convertToEntityProperty(String databaseValue) {
            return databaseValue == null ? null : CallType.valueOf(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(CallType entityProperty) {
            return entityProperty == null ? null : entityProperty.name();
        }
    }

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String phone;
    private String mac;
    private String tvId;
    private String name;
    private String model;
    @Convert(converter = CallTypeConverter.class, columnType = String.class)
    private CallType type;
    private Long time;

    public CallsRecord(Long id, String userId, String phone, String mac, String tvId, String name, String model,
                       CallType type, Long time) {
        this.id = id;
        this.userId = userId;
        this.phone = phone;
        this.mac = mac;
        this.tvId = tvId;
        this.name = name;
        this.model = model;
        this.type = type;
        this.time = time;
    }

    public CallsRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public CallType getType() {
        return type;
    }

    public void setType(CallType type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
