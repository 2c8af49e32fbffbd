/*
 * Models the client-server message envelope as an immutable Wire protobuf Message with eleven
 * fields, a mutable Builder that assembles it, and a private ProtoAdapter that measures, writes
 * and reads its wire form. Tags 1 (account) and 2 (messageType) are required: Builder.build throws
 * when either is null, and decode finishes through build, so every decoded instance has both. The
 * other nine fields are optional, stay null when absent and are written only when non-null. Tags
 * outside 1 to 11 are kept as unknown fields on decode and appended again on encode, so they
 * survive a decode and re-encode.
 */
package com.obrilor.protobuf.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * @description 客户端和服务端消息主体
 *
 */
  public final class ObrilorMessage extends Message<ObrilorMessage, ObrilorMessage.Builder> {
    /**
     * Single adapter instance; both constructors pass it to Message, so encoding any
     * ObrilorMessage goes through ProtoAdapter_ObrilorMessage, and bytes are decoded by calling
     * ADAPTER.decode.
     */
    public static final ProtoAdapter<ObrilorMessage> ADAPTER = new ProtoAdapter_ObrilorMessage();

    private static final long serialVersionUID = 0L;

    /**
     * Proto default values. The constructor keeps nulls, encode skips them and decode leaves
     * absent optional fields null, so a reader who wants the default, such as 0 for a missing
     * expiredTime, substitutes the matching constant itself.
     */
    public static final String DEFAULT_ACCOUNT = "";

    public static final Integer DEFAULT_MESSAGETYPE = 0;

    public static final String DEFAULT_MESSAGEID = "";

    public static final String DEFAULT_PLATTYPE = "";

    public static final String DEFAULT_SID = "";

    public static final String DEFAULT_VERSION = "";

    public static final String DEFAULT_APPID = "";

    public static final Integer DEFAULT_EXPIREDTIME = 0;

    public static final Boolean DEFAULT_OFFLINE = false;

    public static final String DEFAULT_HEADER = "";

    public static final String DEFAULT_BODY = "";

    /**
     * userAccount
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String account;

    /**
     * Required like account. build() rejects null here, and equals, hashCode and encode then rely
     * on a non-null value: they call into it or write it unconditionally.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer messageType;

    /**
     * 消息ID
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String messageId;

    /**
     * phone,tv
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String platType;

    /**
     * sid
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sid;

    /**
     * 版本号
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String version;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String appId;

    /**
     * 消息过期时间
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer expiredTime;

    /**
     * Tri-state: null means the tag was absent and is not written, while an explicit false is
     * encoded as tag 9 with value 0, so the two come back as different values after a round trip.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean offline;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String header;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String body;

    /**
     * Passes ByteString.EMPTY, so a message created this way encodes only its known fields.
     */
    public ObrilorMessage(String account, Integer messageType, String messageId, String platType, String sid, String version, String appId, Integer expiredTime, Boolean offline, String header, String body) {
        this(account, messageType, messageId, platType, sid, version, appId, expiredTime, offline, header, body, ByteString.EMPTY);
    }

    /**
     * Assigns every argument as given, with no null check; only Builder.build enforces the two
     * required fields, so direct callers of this constructor must supply them.
     */
    public ObrilorMessage(String account, Integer messageType, String messageId, String platType, String sid, String version, String appId, Integer expiredTime, Boolean offline, String header, String body, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.account = account;
        this.messageType = messageType;
        this.messageId = messageId;
        this.platType = platType;
        this.sid = sid;
        this.version = version;
        this.appId = appId;
        this.expiredTime = expiredTime;
        this.offline = offline;
        this.header = header;
        this.body = body;
    }

    /**
     * Copies every field and the unknown fields into a fresh Builder, so
     * msg.newBuilder().body(b).build() yields a new message that matches msg except for body; msg
     * itself cannot change because its fields are final.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.account = account;
        builder.messageType = messageType;
        builder.messageId = messageId;
        builder.platType = platType;
        builder.sid = sid;
        builder.version = version;
        builder.appId = appId;
        builder.expiredTime = expiredTime;
        builder.offline = offline;
        builder.header = header;
        builder.body = body;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when their unknown fields and all eleven fields match. Required
     * fields are compared with equals directly, and optional ones through Internal.equals so that
     * two nulls count as equal. Messages that differ only in an unknown tag are therefore unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ObrilorMessage)) return false;
        ObrilorMessage o = (ObrilorMessage) other;
        return unknownFields().equals(o.unknownFields())
                && account.equals(o.account)
                && messageType.equals(o.messageType)
                && Internal.equals(messageId, o.messageId)
                && Internal.equals(platType, o.platType)
                && Internal.equals(sid, o.sid)
                && Internal.equals(version, o.version)
                && Internal.equals(appId, o.appId)
                && Internal.equals(expiredTime, o.expiredTime)
                && Internal.equals(offline, o.offline)
                && Internal.equals(header, o.header)
                && Internal.equals(body, o.body);
    }

    /**
     * Computed lazily and cached in the hashCode field inherited from Message. Each step
     * multiplies by 37 and adds the next field's hash, with 0 for a null optional field. Because
     * all fields are final, the cached value stays valid, and it agrees with equals because the
     * same fields feed both.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        // 0 doubles as the not-yet-computed marker, so a message whose hash really is 0 recomputes
        // it on every call and gets the same value each time.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + account.hashCode();
            result = result * 37 + messageType.hashCode();
            result = result * 37 + (messageId != null ? messageId.hashCode() : 0);
            result = result * 37 + (platType != null ? platType.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (appId != null ? appId.hashCode() : 0);
            result = result * 37 + (expiredTime != null ? expiredTime.hashCode() : 0);
            result = result * 37 + (offline != null ? offline.hashCode() : 0);
            result = result * 37 + (header != null ? header.hashCode() : 0);
            result = result * 37 + (body != null ? body.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", ". replace(0, 2, ...) swaps the first ", " for the prefix,
        // e.g. account "a" and messageType 5 give "ObrilorMessage{account=a, messageType=5}".
        // This works because account is always appended first, so the buffer is never shorter than
        // two characters.
        builder.append(", account=").append(account);
        builder.append(", messageType=").append(messageType);
        // Optional fields appear only when non-null, so an empty messageId prints as "messageId="
        // while a null one is left out.
        if (messageId != null) builder.append(", messageId=").append(messageId);
        if (platType != null) builder.append(", platType=").append(platType);
        if (sid != null) builder.append(", sid=").append(sid);
        if (version != null) builder.append(", version=").append(version);
        if (appId != null) builder.append(", appId=").append(appId);
        if (expiredTime != null) builder.append(", expiredTime=").append(expiredTime);
        if (offline != null) builder.append(", offline=").append(offline);
        if (header != null) builder.append(", header=").append(header);
        if (body != null) builder.append(", body=").append(body);
        return builder.replace(0, 2, "ObrilorMessage{").append('}').toString();
    }

    /**
     * Mutable assembler for ObrilorMessage. Its fields are public and the setters only assign and
     * return this for chaining, so nothing is validated until build().
     */
    public static final class Builder extends Message.Builder<ObrilorMessage, Builder> {
        public String account;

        public Integer messageType;

        public String messageId;

        public String platType;

        public String sid;

        public String version;

        public String appId;

        public Integer expiredTime;

        public Boolean offline;

        public String header;

        public String body;

        /**
         * userAccount
         */
        public Builder account(String account) {
            this.account = account;
            return this;
        }

        public Builder messageType(Integer messageType) {
            this.messageType = messageType;
            return this;
        }

        /**
         * 消息ID
         */
        public Builder messageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        /**
         * phone,tv
         */
        public Builder platType(String platType) {
            this.platType = platType;
            return this;
        }

        /**
         * sid
         */
        public Builder sid(String sid) {
            this.sid = sid;
            return this;
        }

        /**
         * 版本号
         */
        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * 消息过期时间
         */
        public Builder expiredTime(Integer expiredTime) {
            this.expiredTime = expiredTime;
            return this;
        }

        public Builder offline(Boolean offline) {
            this.offline = offline;
            return this;
        }

        public Builder header(String header) {
            this.header = header;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        /**
         * Fails when account or messageType is null, reporting through
         * Internal.missingRequiredFields; decode calls this too, so bytes missing tag 1 or tag 2
         * make decoding throw instead of yielding a partial message.
         */
        @Override
        public ObrilorMessage build() {
            if (account == null
                    || messageType == null) {
                throw Internal.missingRequiredFields(account, "account",
                        messageType, "messageType");
            }
            // buildUnknownFields gathers the bytes added through addUnknownField or
            // addUnknownFields, such as those copied by newBuilder or kept by decode.
            return new ObrilorMessage(account, messageType, messageId, platType, sid, version, appId, expiredTime, offline, header, body, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED because, when nested inside another message, this message is written as a
     * length prefix followed by its encoded bytes.
     */
    private static final class ProtoAdapter_ObrilorMessage extends ProtoAdapter<ObrilorMessage> {
        ProtoAdapter_ObrilorMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, ObrilorMessage.class);
        }

        /**
         * Must agree byte for byte with encode, since the length prefix of an enclosing message is
         * sized from it; each term is counted exactly when encode writes it. Example: account "ab"
         * costs 1 key byte + 1 length byte + 2 = 4, and messageType 5 costs 1 key byte + 1 = 2, so
         * with no optional or unknown fields the size is 6. A negative messageType takes a 10-byte
         * varint because int32 values are sign-extended.
         */
        @Override
        public int encodedSize(ObrilorMessage value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.account)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.messageType)
                    + (value.messageId != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.messageId) : 0)
                    + (value.platType != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.platType) : 0)
                    + (value.sid != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.sid) : 0)
                    + (value.version != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.version) : 0)
                    + (value.appId != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.appId) : 0)
                    + (value.expiredTime != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.expiredTime) : 0)
                    + (value.offline != null ? ProtoAdapter.BOOL.encodedSizeWithTag(9, value.offline) : 0)
                    + (value.header != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.header) : 0)
                    + (value.body != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.body) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes the two required fields unconditionally and each optional field only when
         * non-null, in tag order, then appends the unknown field bytes verbatim. A decoded message
         * therefore re-encodes with its unknown tags after the known ones, wherever they first
         * appeared.
         */
        @Override
        public void encode(ProtoWriter writer, ObrilorMessage value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.account);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.messageType);
            if (value.messageId != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.messageId);
            if (value.platType != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.platType);
            if (value.sid != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.sid);
            if (value.version != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.version);
            if (value.appId != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.appId);
            if (value.expiredTime != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.expiredTime);
            if (value.offline != null) ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.offline);
            if (value.header != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.header);
            if (value.body != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.body);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the end of this message's bytes. A repeated tag
         * simply overwrites the earlier value through the setter, so the last occurrence wins.
         */
        @Override
        public ObrilorMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is handed back to endMessage after the loop, so the pair
            // brackets this message's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.account(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.messageType(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.messageId(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.platType(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.sid(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.version(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.appId(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.expiredTime(ProtoAdapter.INT32.decode(reader)); break;
                    case 9: builder.offline(ProtoAdapter.BOOL.decode(reader)); break;
                    case 10: builder.header(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.body(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read as a raw value of the wire type reported by
                        // peekFieldEncoding, which keeps the reader aligned on the next tag, and
                        // is stored on the builder so encode can write it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Returns a copy without unknown fields; none of the eleven known fields is marked as
         * redacted, so all of them are kept unchanged.
         */
        @Override
        public ObrilorMessage redact(ObrilorMessage value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
