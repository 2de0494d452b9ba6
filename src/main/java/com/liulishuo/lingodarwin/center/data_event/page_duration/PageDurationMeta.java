/*
 * Holds one page-duration record as an immutable protobuf message with twelve optional fields. It
 * carries a Wire `ProtoAdapter` that sizes, encodes, decodes and redacts the record, and a mutable
 * `Builder` for assembling it. Callers fill a `Builder`, and `build()` passes the fields plus any
 * collected unknown fields to the full constructor. Encoding writes tags 1 to 12 and then the
 * preserved unknown bytes. Decoding reads tags into a fresh `Builder`, keeping unrecognised tags
 * and unrecognised enum numbers as unknown fields so they survive a round trip. `CREATOR` lets
 * Android parcelling reuse the same adapter.
 */
package com.liulishuo.lingodarwin.center.data_event.page_duration;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.data_event.AppId;
import com.liulishuo.lingodarwin.center.data_event.Platform;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PageDurationMeta extends AndroidMessage<PageDurationMeta, PageDurationMeta.Builder> {
    /**
     * Must stay declared above `CREATOR`, because static fields initialise in textual order and
     * `newCreator(ADAPTER)` would otherwise receive null.
     */
    public static final ProtoAdapter<PageDurationMeta> ADAPTER = new PageDurationMetaAdapter();

    /**
     * Parcels are written and read through `ADAPTER`, so parcelled copies carry exactly the bytes
     * that `encode` produces.
     */
    public static final Parcelable.Creator<PageDurationMeta> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Decoding and `build()` leave an absent field null rather than filling in these values, so a
     * caller that wants the default has to fall back to the matching constant itself.
     */
    public static final AppId.Kind DEFAULT_APP_ID = AppId.Kind.INVALID;

    public static final String DEFAULT_DEVICE_ID = "";

    public static final String DEFAULT_OS_VERSION = "";

    public static final String DEFAULT_APP_VERSION = "";

    public static final Long DEFAULT_USER_LOGIN = 0L;

    public static final Long DEFAULT_FINGERPRINT = 0L;

    public static final String DEFAULT_PAGE_NAME = "";

    public static final Long DEFAULT_DURATION_SEC = 0L;

    public static final Page.Kind DEFAULT_KIND = Page.Kind.INVALID;

    public static final Platform.Kind DEFAULT_PLATFORM = Platform.Kind.INVALID;

    /**
     * Every field is nullable; null means the tag was absent and is skipped on encode, and the
     * nested message and enum fields use the adapters named in their annotations.
     */
    @WireField(
        tag = 1,
        adapter = "com.liulishuo.lingodarwin.center.data_event.AppId$Kind#ADAPTER"
    )
    @Nullable
    public final AppId.Kind app_id;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String device_id;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String os_version;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String app_version;

    /**
     * UINT64 treats the Java `Long` as unsigned: a negative value encodes as a ten-byte varint,
     * and values above `Long.MAX_VALUE` decode as negative numbers.
     */
    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long user_login;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long fingerprint;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String page_name;

    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long duration_sec;

    @WireField(
        tag = 9,
        adapter = "com.liulishuo.lingodarwin.center.data_event.page_duration.AudioCoursePage#ADAPTER"
    )
    @Nullable
    public final AudioCoursePage audio_course_page;

    @WireField(
        tag = 10,
        adapter = "com.liulishuo.lingodarwin.center.data_event.page_duration.ActionTime#ADAPTER"
    )
    @Nullable
    public final ActionTime action_time;

    @WireField(
        tag = 11,
        adapter = "com.liulishuo.lingodarwin.center.data_event.page_duration.Page$Kind#ADAPTER"
    )
    @Nullable
    public final Page.Kind kind;

    @WireField(
        tag = 12,
        adapter = "com.liulishuo.lingodarwin.center.data_event.Platform$Kind#ADAPTER"
    )
    @Nullable
    public final Platform.Kind platform;

    /**
     * Convenience form for callers with no unknown fields to keep; it delegates with
     * `ByteString.EMPTY`.
     */
    public PageDurationMeta(@Nullable AppId.Kind app_id, @Nullable String device_id, @Nullable String os_version, @Nullable String app_version, @Nullable Long user_login, @Nullable Long fingerprint, @Nullable String page_name, @Nullable Long duration_sec, @Nullable AudioCoursePage audio_course_page, @Nullable ActionTime action_time, @Nullable Page.Kind kind, @Nullable Platform.Kind platform) {
        this(app_id, device_id, os_version, app_version, user_login, fingerprint, page_name, duration_sec, audio_course_page, action_time, kind, platform, ByteString.EMPTY);
    }

    /**
     * The base class keeps `ADAPTER` and `unknownFields`; the latter feed `equals`, `hashCode`,
     * `encode` and `encodedSize`.
     */
    public PageDurationMeta(@Nullable AppId.Kind app_id, @Nullable String device_id, @Nullable String os_version, @Nullable String app_version, @Nullable Long user_login, @Nullable Long fingerprint, @Nullable String page_name, @Nullable Long duration_sec, @Nullable AudioCoursePage audio_course_page, @Nullable ActionTime action_time, @Nullable Page.Kind kind, @Nullable Platform.Kind platform, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.app_id = app_id;
        this.device_id = device_id;
        this.os_version = os_version;
        this.app_version = app_version;
        this.user_login = user_login;
        this.fingerprint = fingerprint;
        this.page_name = page_name;
        this.duration_sec = duration_sec;
        this.audio_course_page = audio_course_page;
        this.action_time = action_time;
        this.kind = kind;
        this.platform = platform;
    }

    /**
     * Copies each field reference into a fresh `Builder`, so nested messages are shared rather
     * than cloned. It also copies the unknown fields, so a rebuilt message re-encodes them
     * unchanged.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.app_id = app_id;
        builder.device_id = device_id;
        builder.os_version = os_version;
        builder.app_version = app_version;
        builder.user_login = user_login;
        builder.fingerprint = fingerprint;
        builder.page_name = page_name;
        builder.duration_sec = duration_sec;
        builder.audio_course_page = audio_course_page;
        builder.action_time = action_time;
        builder.kind = kind;
        builder.platform = platform;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PageDurationMeta)) {
            return false;
        }
        PageDurationMeta o = (PageDurationMeta) other;
        // Unknown fields are compared first, so two messages with identical declared fields but
        // different preserved extra bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(app_id, o.app_id)
                && Internal.equals(device_id, o.device_id)
                && Internal.equals(os_version, o.os_version)
                && Internal.equals(app_version, o.app_version)
                && Internal.equals(user_login, o.user_login)
                && Internal.equals(fingerprint, o.fingerprint)
                && Internal.equals(page_name, o.page_name)
                && Internal.equals(duration_sec, o.duration_sec)
                && Internal.equals(audio_course_page, o.audio_course_page)
                && Internal.equals(action_time, o.action_time)
                && Internal.equals(kind, o.kind)
                && Internal.equals(platform, o.platform);
    }

    @Override
    public int hashCode() {
        // `hashCode` is a cache field inherited from the base class, and 0 means not yet computed.
        // Caching is valid because every field is final. A message whose hash really comes out as
        // 0 simply recomputes on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step folds in one field as `result * 37 + fieldHash`, with null counting as 0.
            // For example, `result` 5 followed by a null `app_id` gives 185.
            result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
            result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
            result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
            result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
            result = result * 37 + (user_login != null ? user_login.hashCode() : 0);
            result = result * 37 + (fingerprint != null ? fingerprint.hashCode() : 0);
            result = result * 37 + (page_name != null ? page_name.hashCode() : 0);
            result = result * 37 + (duration_sec != null ? duration_sec.hashCode() : 0);
            result = result * 37 + (audio_course_page != null ? audio_course_page.hashCode() : 0);
            result = result * 37 + (action_time != null ? action_time.hashCode() : 0);
            result = result * 37 + (kind != null ? kind.hashCode() : 0);
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Only non-null fields are appended, and each entry is prefixed with ", ".
        StringBuilder builder = new StringBuilder();
        if (app_id != null) builder.append(", app_id=").append(app_id);
        if (device_id != null) builder.append(", device_id=").append(device_id);
        if (os_version != null) builder.append(", os_version=").append(os_version);
        if (app_version != null) builder.append(", app_version=").append(app_version);
        if (user_login != null) builder.append(", user_login=").append(user_login);
        if (fingerprint != null) builder.append(", fingerprint=").append(fingerprint);
        if (page_name != null) builder.append(", page_name=").append(page_name);
        if (duration_sec != null) builder.append(", duration_sec=").append(duration_sec);
        if (audio_course_page != null) builder.append(", audio_course_page=").append(audio_course_page);
        if (action_time != null) builder.append(", action_time=").append(action_time);
        if (kind != null) builder.append(", kind=").append(kind);
        if (platform != null) builder.append(", platform=").append(platform);
        // Replaces the leading ", " with "PageDurationMeta{". For example, only `page_name` "home"
        // gives ", page_name=home", which becomes "PageDurationMeta{page_name=home}". With every
        // field null the buffer is empty; replacing the range 0 to 2 then still yields
        // "PageDurationMeta{}" because `StringBuilder` clamps the end to the length.
        return builder.replace(0, 2, "PageDurationMeta{").append('}').toString();
    }

    private static final class PageDurationMetaAdapter extends ProtoAdapter<PageDurationMeta> {
        PageDurationMetaAdapter() {
            // Length-delimited encoding lets this message be embedded as a field of another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, PageDurationMeta.class);
        }

        @Override
        public int encodedSize(PageDurationMeta value) {
            // Must match `encode` byte for byte. `encodedSizeWithTag` contributes 0 for a null
            // value, and the raw unknown-field bytes are counted because `encode` writes them
            // verbatim.
            return AppId.Kind.ADAPTER.encodedSizeWithTag(1, value.app_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.device_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.os_version)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.app_version)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.user_login)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.fingerprint)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.page_name)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.duration_sec)
                    + AudioCoursePage.ADAPTER.encodedSizeWithTag(9, value.audio_course_page)
                    + ActionTime.ADAPTER.encodedSizeWithTag(10, value.action_time)
                    + Page.Kind.ADAPTER.encodedSizeWithTag(11, value.kind)
                    + Platform.Kind.ADAPTER.encodedSizeWithTag(12, value.platform)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PageDurationMeta value) throws IOException {
            // Fields are written in ascending tag order, and null fields write nothing.
            AppId.Kind.ADAPTER.encodeWithTag(writer, 1, value.app_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.device_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.os_version);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.app_version);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.user_login);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.fingerprint);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.page_name);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.duration_sec);
            AudioCoursePage.ADAPTER.encodeWithTag(writer, 9, value.audio_course_page);
            ActionTime.ADAPTER.encodeWithTag(writer, 10, value.action_time);
            Page.Kind.ADAPTER.encodeWithTag(writer, 11, value.kind);
            Platform.Kind.ADAPTER.encodeWithTag(writer, 12, value.platform);
            // Preserved unknown fields go last, exactly as stored, so data from a newer schema is
            // passed through intact.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PageDurationMeta decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs with `endMessageAndGetUnknownFields` below. It bounds this message's
            // bytes so nested reads stop at its end.
            long token = reader.beginMessage();
            // `nextTag` returns -1 once the message's bytes are exhausted, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            // A number with no matching `AppId.Kind` constant throws
                            // `EnumConstantNotFoundException`. The raw number is stored as a
                            // VARINT unknown field under tag 1, and `app_id` keeps its earlier
                            // value (null if unset). For example, value 99 yields unknown field
                            // (1, VARINT, 99).
                            builder.app_id(AppId.Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // If a tag repeats, each setter replaces the earlier value, so the last
                    // occurrence wins, including for the nested messages at tags 9 and 10.
                    case 2: builder.device_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.os_version(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.app_version(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.user_login(ProtoAdapter.UINT64.decode(reader)); break;
                    case 6: builder.fingerprint(ProtoAdapter.UINT64.decode(reader)); break;
                    case 7: builder.page_name(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.duration_sec(ProtoAdapter.UINT64.decode(reader)); break;
                    case 9: builder.audio_course_page(AudioCoursePage.ADAPTER.decode(reader)); break;
                    case 10: builder.action_time(ActionTime.ADAPTER.decode(reader)); break;
                    case 11: {
                        try {
                            // Same fallback as tag 1: an unrecognised `Page.Kind` number is kept
                            // as an unknown VARINT under tag 11 instead of failing the decode.
                            builder.kind(Page.Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 12: {
                        try {
                            // Same fallback for `Platform.Kind` under tag 12.
                            builder.platform(Platform.Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    default: {
                        // Unrecognised tags are read and held by the reader, then returned by
                        // `endMessageAndGetUnknownFields` below.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // The skipped fields from the reader join any enum fallbacks already added by the
            // cases above.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PageDurationMeta redact(PageDurationMeta value) {
            // Starts from a full copy, so every scalar and enum field passes through unchanged.
            Builder builder = value.newBuilder();
            // Only the two nested messages are redacted, each by its own adapter; a null nested
            // field stays null.
            if (builder.audio_course_page != null) builder.audio_course_page = AudioCoursePage.ADAPTER.redact(builder.audio_course_page);
            if (builder.action_time != null) builder.action_time = ActionTime.ADAPTER.redact(builder.action_time);
            // Unknown fields are dropped, so redacted output never carries bytes this schema
            // cannot inspect.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable and reusable. Fields can be assigned directly or through the chaining setters, and
     * nothing is checked until `build()` copies them into an immutable message.
     */
    public static final class Builder extends Message.Builder<PageDurationMeta, Builder> {
        public AppId.Kind app_id;

        public String device_id;

        public String os_version;

        public String app_version;

        public Long user_login;

        public Long fingerprint;

        public String page_name;

        public Long duration_sec;

        public AudioCoursePage audio_course_page;

        public ActionTime action_time;

        public Page.Kind kind;

        public Platform.Kind platform;

        public Builder() {
        }

        /**
         * Each setter stores the value without validation, so passing null marks the field absent,
         * and returns this for chaining.
         */
        public Builder app_id(AppId.Kind app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        public Builder app_version(String app_version) {
            this.app_version = app_version;
            return this;
        }

        public Builder user_login(Long user_login) {
            this.user_login = user_login;
            return this;
        }

        public Builder fingerprint(Long fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        public Builder page_name(String page_name) {
            this.page_name = page_name;
            return this;
        }

        public Builder duration_sec(Long duration_sec) {
            this.duration_sec = duration_sec;
            return this;
        }

        public Builder audio_course_page(AudioCoursePage audio_course_page) {
            this.audio_course_page = audio_course_page;
            return this;
        }

        public Builder action_time(ActionTime action_time) {
            this.action_time = action_time;
            return this;
        }

        public Builder kind(Page.Kind kind) {
            this.kind = kind;
            return this;
        }

        public Builder platform(Platform.Kind platform) {
            this.platform = platform;
            return this;
        }

        @Override
        public PageDurationMeta build() {
            // `buildUnknownFields` gathers everything added through `addUnknownField` and
            // `addUnknownFields`, including the enum fallbacks from `decode`.
            return new PageDurationMeta(app_id, device_id, os_version, app_version, user_login, fingerprint, page_name, duration_sec, audio_course_page, action_time, kind, platform, super.buildUnknownFields());
        }
    }
}
