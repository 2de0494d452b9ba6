/*
 * Defines an immutable protocol buffer message describing one user audio event, with a Wire
 * adapter that sizes, writes, reads and redacts it, and a mutable Builder that assembles
 * instances. Data enters either through the Builder setters or through the adapter's decode loop,
 * which fills a Builder tag by tag. Both paths end in Builder.build, which calls the constructor
 * with the collected unknown fields. Encoding walks the same tag list in the same order, and
 * encodedSize must agree with encode for length prefixes to be right. Every field is optional and
 * may be null, and unrecognized tags are carried along as unknown bytes so they survive a decode
 * and re-encode.
 */
package com.liulishuo.lingodarwin.center.data_event.useraudio;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.data_event.AppId;
import com.liulishuo.lingodarwin.center.data_event.AudioCourse;
import com.liulishuo.lingodarwin.center.data_event.Business;
import com.liulishuo.lingodarwin.center.data_event.OnlineConversation;
import com.liulishuo.lingodarwin.center.data_event.PronCoach;
import com.liulishuo.lingodarwin.center.data_event.VideoCourse;
import com.liulishuo.lingodarwin.center.data_event.WordBook;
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

/**
 * Every field is final and set once from a Builder, and serialization, equality and Parcelable
 * support all go through ADAPTER. Declared tags run from 1 to 22, then 24 and 26. Tags 23 and 25
 * have no field here, so any such field found in input is kept only as unknown bytes.
 */
public final class UserAudioMeta extends AndroidMessage<UserAudioMeta, UserAudioMeta.Builder> {
    /**
     * Must stay above CREATOR. Static fields initialize top to bottom, so CREATOR receives an
     * adapter that is already built; moving this line below it would pass null to newCreator.
     */
    public static final ProtoAdapter<UserAudioMeta> ADAPTER = new UserAudioMetaAdapter();

    /**
     * Lets the message cross Android Parcel boundaries by encoding it to bytes with ADAPTER and
     * decoding it back. Because encode writes unknown fields and decode collects them, a Parcel
     * round trip keeps unrecognized tags as well as known ones.
     */
    public static final Parcelable.Creator<UserAudioMeta> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Zero-value defaults for the scalar fields, through DEFAULT_USER_ID. The constructor and
     * decoder copy whatever the builder holds, so a field missing from the input stays null in the
     * message rather than taking one of these values.
     */
    public static final Long DEFAULT_FINGERPRINT = 0L;

    /**
     * Both enum defaults are the INVALID constant of their enum. The fields themselves can still
     * be null, so null (absent) and INVALID (an explicit constant that is written to the wire) are
     * distinct states.
     */
    public static final AppId.Kind DEFAULT_APP_ID = AppId.Kind.INVALID;

    public static final Business.Kind DEFAULT_KIND = Business.Kind.INVALID;

    public static final Long DEFAULT_USER_LOGIN = 0L;

    public static final String DEFAULT_DEVICE_ID = "";

    public static final String DEFAULT_OS_VERSION = "";

    public static final String DEFAULT_APP_VERSION = "";

    public static final String DEFAULT_SPOKEN_TEXT = "";

    public static final String DEFAULT_UA_S3_URI = "";

    /**
     * duration_sec is written as a fixed 32-bit float, so unlike the varint fields it costs the
     * same four payload bytes whatever its value, including zero.
     */
    public static final Float DEFAULT_DURATION_SEC = 0.0f;

    public static final Long DEFAULT_USER_ID = 0L;

    /**
     * Encoded as an unsigned 64-bit varint, so the Java long is treated as unsigned. A negative
     * value is not rejected; it takes the full ten varint bytes after the tag.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long fingerprint;

    /**
     * APP ID
     */
    @WireField(
            tag = 2,
            adapter = "com.liulishuo.lingodarwin.center.data_event.AppId$Kind#ADAPTER"
    )
    @Nullable
    public final AppId.Kind app_id;

    /**
     * 类型
     */
    @WireField(
            tag = 3,
            adapter = "com.liulishuo.lingodarwin.center.data_event.Business$Kind#ADAPTER"
    )
    @Nullable
    public final Business.Kind kind;

    /**
     * Uses the same unsigned 64-bit varint encoding as fingerprint and user_id. A null value means
     * absent, and nothing is written for tag 4.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long user_login;

    /**
     * 设备ID
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String device_id;

    /**
     * os_version and app_version are length-delimited UTF-8 strings. An empty string is still
     * written with its tag and a zero length, because only null suppresses a field.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String os_version;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String app_version;

    /**
     * 说话内容
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String spoken_text;

    /**
     * 评分
     */
    @WireField(
            tag = 9,
            adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.Score#ADAPTER"
    )
    @Nullable
    public final Score score;

    /**
     * From here on, most fields are nested messages encoded length-delimited through their own
     * type's ADAPTER. Unlike the scalar and enum fields, redact descends into these.
     */
    @WireField(
            tag = 10,
            adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.RecordTime#ADAPTER"
    )
    @Nullable
    public final RecordTime record_time;

    /**
     * 核心课程
     */
    @WireField(
            tag = 11,
            adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.CoreCourseAudio#ADAPTER"
    )
    @Nullable
    public final CoreCourseAudio core_course;

    @WireField(
            tag = 12,
            adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.Pronco#ADAPTER"
    )
    @Nullable
    public final Pronco pronco;

    /**
     * Tags 13 to 16 use adapters from the parent data_event package, imported at the top. Each
     * annotation string must name the same adapter that the size, encode and decode code calls for
     * that tag.
     */
    @WireField(
            tag = 13,
            adapter = "com.liulishuo.lingodarwin.center.data_event.AudioCourse#ADAPTER"
    )
    @Nullable
    public final AudioCourse audio_course;

    @WireField(
            tag = 14,
            adapter = "com.liulishuo.lingodarwin.center.data_event.VideoCourse#ADAPTER"
    )
    @Nullable
    public final VideoCourse video_course;

    @WireField(
            tag = 15,
            adapter = "com.liulishuo.lingodarwin.center.data_event.WordBook#ADAPTER"
    )
    @Nullable
    public final WordBook word_book;

    @WireField(
            tag = 16,
            adapter = "com.liulishuo.lingodarwin.center.data_event.PronCoach#ADAPTER"
    )
    @Nullable
    public final PronCoach pron_coach;

    /**
     * 入学测试
     */
    @WireField(
            tag = 17,
            adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.PlacementTest#ADAPTER"
    )
    @Nullable
    public final PlacementTest placement_test;

    @WireField(
            tag = 18,
            adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.LevelTest#ADAPTER"
    )
    @Nullable
    public final LevelTest level_test;

    @WireField(
            tag = 19,
            adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.Glossary#ADAPTER"
    )
    @Nullable
    public final Glossary glossary;

    /**
     * UA 上传到 S3中的地址
     */
    @WireField(
            tag = 20,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String ua_s3_uri;

    /**
     * 语音秒数
     */
    @WireField(
            tag = 21,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    @Nullable
    public final Float duration_sec;

    /**
     * Tag 22 ends the contiguous run of tags; after it the declared tags skip 23 and 25.
     */
    @WireField(
            tag = 22,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long user_id;

    /**
     * Tag 24 maps to bell_course in decode. An incoming tag 23 falls through to the default branch
     * instead and is kept as unknown bytes.
     */
    @WireField(
            tag = 24,
            adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.BellCourseAudio#ADAPTER"
    )
    @Nullable
    public final BellCourseAudio bell_course;

    /**
     * Tag 26 is the highest tag handled. It is encoded after bell_course and ahead of the
     * unknown-field bytes.
     */
    @WireField(
            tag = 26,
            adapter = "com.liulishuo.lingodarwin.center.data_event.OnlineConversation#ADAPTER"
    )
    @Nullable
    public final OnlineConversation online_conversation;

    /**
     * Copies each builder field by reference, with no validation or defaulting, so any mix of
     * nulls is accepted. The unknown-field bytes and ADAPTER go to the base class, which serves
     * unknownFields() and Parcel writing.
     */
    public UserAudioMeta(UserAudioMeta.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fingerprint = builder.fingerprint;
        this.app_id = builder.app_id;
        this.kind = builder.kind;
        this.user_login = builder.user_login;
        this.device_id = builder.device_id;
        this.os_version = builder.os_version;
        this.app_version = builder.app_version;
        this.spoken_text = builder.spoken_text;
        this.score = builder.score;
        this.record_time = builder.record_time;
        this.core_course = builder.core_course;
        this.pronco = builder.pronco;
        this.audio_course = builder.audio_course;
        this.video_course = builder.video_course;
        this.word_book = builder.word_book;
        this.pron_coach = builder.pron_coach;
        this.placement_test = builder.placement_test;
        this.level_test = builder.level_test;
        this.glossary = builder.glossary;
        this.ua_s3_uri = builder.ua_s3_uri;
        this.duration_sec = builder.duration_sec;
        this.user_id = builder.user_id;
        this.bell_course = builder.bell_course;
        this.online_conversation = builder.online_conversation;
    }

    /**
     * Produces a Builder preloaded with this message's values, the reverse of the constructor.
     * Only references are assigned, so nested messages are shared with the new builder. redact
     * starts from this copy.
     */
    @Override
    public UserAudioMeta.Builder newBuilder() {
        UserAudioMeta.Builder builder = new UserAudioMeta.Builder();
        builder.fingerprint = fingerprint;
        builder.app_id = app_id;
        builder.kind = kind;
        builder.user_login = user_login;
        builder.device_id = device_id;
        builder.os_version = os_version;
        builder.app_version = app_version;
        builder.spoken_text = spoken_text;
        builder.score = score;
        builder.record_time = record_time;
        builder.core_course = core_course;
        builder.pronco = pronco;
        builder.audio_course = audio_course;
        builder.video_course = video_course;
        builder.word_book = word_book;
        builder.pron_coach = pron_coach;
        builder.placement_test = placement_test;
        builder.level_test = level_test;
        builder.glossary = glossary;
        builder.ua_s3_uri = ua_s3_uri;
        builder.duration_sec = duration_sec;
        builder.user_id = user_id;
        builder.bell_course = bell_course;
        builder.online_conversation = online_conversation;
        // Without this step, a message rebuilt from its builder would lose the fields this class
        // does not recognize. It would also compare unequal to the original in equals.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when their unknown-field bytes and all 24 declared fields match.
     * Internal.equals treats two nulls as equal, so an absent field matches only another absent
     * field, never an explicit default such as 0L.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // instanceof also rejects null. Because the class is final, the cast cannot meet a
        // subclass that would make equality asymmetric.
        if (!(other instanceof UserAudioMeta)) return false;
        UserAudioMeta o = (UserAudioMeta) other;
        // Unknown fields are compared first. A message carrying an extra tag 23 therefore differs
        // from one without it, even when every declared field is identical.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(fingerprint, o.fingerprint)
                && Internal.equals(app_id, o.app_id)
                && Internal.equals(kind, o.kind)
                && Internal.equals(user_login, o.user_login)
                && Internal.equals(device_id, o.device_id)
                && Internal.equals(os_version, o.os_version)
                && Internal.equals(app_version, o.app_version)
                && Internal.equals(spoken_text, o.spoken_text)
                && Internal.equals(score, o.score)
                && Internal.equals(record_time, o.record_time)
                && Internal.equals(core_course, o.core_course)
                && Internal.equals(pronco, o.pronco)
                && Internal.equals(audio_course, o.audio_course)
                && Internal.equals(video_course, o.video_course)
                && Internal.equals(word_book, o.word_book)
                && Internal.equals(pron_coach, o.pron_coach)
                && Internal.equals(placement_test, o.placement_test)
                && Internal.equals(level_test, o.level_test)
                && Internal.equals(glossary, o.glossary)
                && Internal.equals(ua_s3_uri, o.ua_s3_uri)
                && Internal.equals(duration_sec, o.duration_sec)
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(bell_course, o.bell_course)
                && Internal.equals(online_conversation, o.online_conversation);
    }

    /**
     * Stores the result in the inherited hashCode field, so the fold over all fields runs once per
     * instance. This holds only because every field is final and never changes after construction.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero doubles as the "not yet computed" marker. A message whose folded hash happens to be
        // zero is recomputed on every call, with the same result each time.
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null contributing 0. For example, from an unknown-fields hash h, a fingerprint of 5L
            // gives h*37 + 5; int overflow simply wraps around.
            result = result * 37 + (fingerprint != null ? fingerprint.hashCode() : 0);
            result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
            result = result * 37 + (kind != null ? kind.hashCode() : 0);
            result = result * 37 + (user_login != null ? user_login.hashCode() : 0);
            result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
            result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
            result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
            result = result * 37 + (spoken_text != null ? spoken_text.hashCode() : 0);
            result = result * 37 + (score != null ? score.hashCode() : 0);
            result = result * 37 + (record_time != null ? record_time.hashCode() : 0);
            result = result * 37 + (core_course != null ? core_course.hashCode() : 0);
            result = result * 37 + (pronco != null ? pronco.hashCode() : 0);
            result = result * 37 + (audio_course != null ? audio_course.hashCode() : 0);
            result = result * 37 + (video_course != null ? video_course.hashCode() : 0);
            result = result * 37 + (word_book != null ? word_book.hashCode() : 0);
            result = result * 37 + (pron_coach != null ? pron_coach.hashCode() : 0);
            result = result * 37 + (placement_test != null ? placement_test.hashCode() : 0);
            result = result * 37 + (level_test != null ? level_test.hashCode() : 0);
            result = result * 37 + (glossary != null ? glossary.hashCode() : 0);
            result = result * 37 + (ua_s3_uri != null ? ua_s3_uri.hashCode() : 0);
            result = result * 37 + (duration_sec != null ? duration_sec.hashCode() : 0);
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (bell_course != null ? bell_course.hashCode() : 0);
            result = result * 37 + (online_conversation != null ? online_conversation.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Lists only the non-null fields, in tag order, each prefixed with ", name=". Strings such as
     * spoken_text are appended unquoted.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (fingerprint != null) builder.append(", fingerprint=").append(fingerprint);
        if (app_id != null) builder.append(", app_id=").append(app_id);
        if (kind != null) builder.append(", kind=").append(kind);
        if (user_login != null) builder.append(", user_login=").append(user_login);
        if (device_id != null) builder.append(", device_id=").append(device_id);
        if (os_version != null) builder.append(", os_version=").append(os_version);
        if (app_version != null) builder.append(", app_version=").append(app_version);
        if (spoken_text != null) builder.append(", spoken_text=").append(spoken_text);
        if (score != null) builder.append(", score=").append(score);
        if (record_time != null) builder.append(", record_time=").append(record_time);
        if (core_course != null) builder.append(", core_course=").append(core_course);
        if (pronco != null) builder.append(", pronco=").append(pronco);
        if (audio_course != null) builder.append(", audio_course=").append(audio_course);
        if (video_course != null) builder.append(", video_course=").append(video_course);
        if (word_book != null) builder.append(", word_book=").append(word_book);
        if (pron_coach != null) builder.append(", pron_coach=").append(pron_coach);
        if (placement_test != null) builder.append(", placement_test=").append(placement_test);
        if (level_test != null) builder.append(", level_test=").append(level_test);
        if (glossary != null) builder.append(", glossary=").append(glossary);
        if (ua_s3_uri != null) builder.append(", ua_s3_uri=").append(ua_s3_uri);
        if (duration_sec != null) builder.append(", duration_sec=").append(duration_sec);
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (bell_course != null) builder.append(", bell_course=").append(bell_course);
        if (online_conversation != null) builder.append(", online_conversation=").append(online_conversation);
        // The first two characters are always the leading ", " of the first present field, and
        // this call swaps them for the type name. With fingerprint 7 alone, ", fingerprint=7"
        // becomes "UserAudioMeta{fingerprint=7}". With every field null the builder is empty,
        // replace clamps its end to the length, and the result is "UserAudioMeta{}".
        return builder.replace(0, 2, "UserAudioMeta{").append('}').toString();
    }

    /**
     * Handles the wire format for this message. The class creates only this one ProtoAdapter
     * instance, held in ADAPTER and shared by Parcelable support and the base class.
     */
    private static final class UserAudioMetaAdapter extends ProtoAdapter<UserAudioMeta> {
        public UserAudioMetaAdapter() {
            // LENGTH_DELIMITED tells enclosing messages to write this type behind a byte-length
            // prefix. That prefix comes from encodedSize, which is why its result must match
            // exactly what encode writes.
            super(FieldEncoding.LENGTH_DELIMITED, UserAudioMeta.class);
        }

        /**
         * Sums the tagged size of every field plus the raw unknown-field bytes; encodedSizeWithTag
         * returns 0 for null, so absent fields cost nothing. Example: fingerprint 300 alone takes
         * a one-byte key plus a two-byte varint, 3 bytes in all. Adding duration_sec adds 6 more:
         * a two-byte key, since tags from 16 upward no longer fit a single key byte, plus four
         * fixed bytes.
         */
        @Override
        public int encodedSize(UserAudioMeta value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fingerprint)
                    + AppId.Kind.ADAPTER.encodedSizeWithTag(2, value.app_id)
                    + Business.Kind.ADAPTER.encodedSizeWithTag(3, value.kind)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.user_login)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.device_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.os_version)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.app_version)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.spoken_text)
                    + Score.ADAPTER.encodedSizeWithTag(9, value.score)
                    + RecordTime.ADAPTER.encodedSizeWithTag(10, value.record_time)
                    + CoreCourseAudio.ADAPTER.encodedSizeWithTag(11, value.core_course)
                    + Pronco.ADAPTER.encodedSizeWithTag(12, value.pronco)
                    + AudioCourse.ADAPTER.encodedSizeWithTag(13, value.audio_course)
                    + VideoCourse.ADAPTER.encodedSizeWithTag(14, value.video_course)
                    + WordBook.ADAPTER.encodedSizeWithTag(15, value.word_book)
                    + PronCoach.ADAPTER.encodedSizeWithTag(16, value.pron_coach)
                    + PlacementTest.ADAPTER.encodedSizeWithTag(17, value.placement_test)
                    + LevelTest.ADAPTER.encodedSizeWithTag(18, value.level_test)
                    + Glossary.ADAPTER.encodedSizeWithTag(19, value.glossary)
                    + ProtoAdapter.STRING.encodedSizeWithTag(20, value.ua_s3_uri)
                    + ProtoAdapter.FLOAT.encodedSizeWithTag(21, value.duration_sec)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(22, value.user_id)
                    + BellCourseAudio.ADAPTER.encodedSizeWithTag(24, value.bell_course)
                    + OnlineConversation.ADAPTER.encodedSizeWithTag(26, value.online_conversation)
                    + value.unknownFields().size();
        }

        /**
         * Writes the fields in ascending tag order, skipping nulls, and appends the stored
         * unknown-field bytes last. A field decoded as unknown therefore comes back out after all
         * known ones, not at its original position.
         */
        @Override
        public void encode(ProtoWriter writer, UserAudioMeta value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fingerprint);
            AppId.Kind.ADAPTER.encodeWithTag(writer, 2, value.app_id);
            Business.Kind.ADAPTER.encodeWithTag(writer, 3, value.kind);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.user_login);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.device_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.os_version);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.app_version);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.spoken_text);
            Score.ADAPTER.encodeWithTag(writer, 9, value.score);
            RecordTime.ADAPTER.encodeWithTag(writer, 10, value.record_time);
            CoreCourseAudio.ADAPTER.encodeWithTag(writer, 11, value.core_course);
            Pronco.ADAPTER.encodeWithTag(writer, 12, value.pronco);
            AudioCourse.ADAPTER.encodeWithTag(writer, 13, value.audio_course);
            VideoCourse.ADAPTER.encodeWithTag(writer, 14, value.video_course);
            WordBook.ADAPTER.encodeWithTag(writer, 15, value.word_book);
            PronCoach.ADAPTER.encodeWithTag(writer, 16, value.pron_coach);
            PlacementTest.ADAPTER.encodeWithTag(writer, 17, value.placement_test);
            LevelTest.ADAPTER.encodeWithTag(writer, 18, value.level_test);
            Glossary.ADAPTER.encodeWithTag(writer, 19, value.glossary);
            ProtoAdapter.STRING.encodeWithTag(writer, 20, value.ua_s3_uri);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 21, value.duration_sec);
            ProtoAdapter.UINT64.encodeWithTag(writer, 22, value.user_id);
            BellCourseAudio.ADAPTER.encodeWithTag(writer, 24, value.bell_course);
            OnlineConversation.ADAPTER.encodeWithTag(writer, 26, value.online_conversation);
            // The unknown bytes already carry their tags from decoding, so they are written raw
            // rather than re-encoded.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Fills a fresh Builder as tags arrive, in any order. When a tag repeats, the later setter
         * call overwrites the earlier value, so the last occurrence wins, nested messages
         * included.
         */
        @Override
        public UserAudioMeta decode(ProtoReader reader) throws IOException {
            UserAudioMeta.Builder builder = new UserAudioMeta.Builder();
            // beginMessage returns a token that must be handed back to
            // endMessageAndGetUnknownFields below. The pair bounds this message within the
            // enclosing input and gathers the bytes skipped by readUnknownField.
            long token = reader.beginMessage();
            // nextTag returns -1 once the reader reaches the end of this message's bytes, which
            // ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.fingerprint(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // An enum number outside AppId.Kind makes the adapter throw. Catching it
                        // lets decoding continue and stores the raw number as an unknown varint
                        // under tag 2. app_id stays null, but re-encoding writes the number back
                        // unchanged.
                        try {
                            builder.app_id(AppId.Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 3:
                        // Same recovery for Business.Kind: an unrecognized number leaves kind null
                        // and is preserved as unknown tag 3.
                        try {
                            builder.kind(Business.Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        builder.user_login(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.device_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.os_version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.app_version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.spoken_text(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.score(Score.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.record_time(RecordTime.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.core_course(CoreCourseAudio.ADAPTER.decode(reader));
                        break;
                    case 12:
                        builder.pronco(Pronco.ADAPTER.decode(reader));
                        break;
                    case 13:
                        builder.audio_course(AudioCourse.ADAPTER.decode(reader));
                        break;
                    case 14:
                        builder.video_course(VideoCourse.ADAPTER.decode(reader));
                        break;
                    case 15:
                        builder.word_book(WordBook.ADAPTER.decode(reader));
                        break;
                    case 16:
                        builder.pron_coach(PronCoach.ADAPTER.decode(reader));
                        break;
                    case 17:
                        builder.placement_test(PlacementTest.ADAPTER.decode(reader));
                        break;
                    case 18:
                        builder.level_test(LevelTest.ADAPTER.decode(reader));
                        break;
                    case 19:
                        builder.glossary(Glossary.ADAPTER.decode(reader));
                        break;
                    case 20:
                        builder.ua_s3_uri(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 21:
                        builder.duration_sec(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 22:
                        builder.user_id(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 24:
                        builder.bell_course(BellCourseAudio.ADAPTER.decode(reader));
                        break;
                    case 26:
                        builder.online_conversation(OnlineConversation.ADAPTER.decode(reader));
                        break;
                    default:
                        // Tags with no case, including 23 and 25, are read past according to their
                        // wire type and buffered as unknown fields rather than rejected.
                        reader.readUnknownField(tag);
                }
            }
            // Adds the unknown bytes gathered by readUnknownField. Enum values that fell back
            // above were already added to the builder directly, so both kinds end up in the same
            // unknown-field set.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Returns a copy in which each non-null nested message has passed through its own
         * adapter's redact. Scalar, string and enum fields are left as they are, and unknown
         * fields are dropped.
         */
        @Override
        public UserAudioMeta redact(UserAudioMeta value) {
            // Working on the copy from newBuilder leaves the original message untouched; only the
            // builder's references are replaced.
            UserAudioMeta.Builder builder = value.newBuilder();
            if (builder.score != null) builder.score = Score.ADAPTER.redact(builder.score);
            if (builder.record_time != null) builder.record_time = RecordTime.ADAPTER.redact(builder.record_time);
            if (builder.core_course != null) builder.core_course = CoreCourseAudio.ADAPTER.redact(builder.core_course);
            if (builder.pronco != null) builder.pronco = Pronco.ADAPTER.redact(builder.pronco);
            if (builder.audio_course != null) builder.audio_course = AudioCourse.ADAPTER.redact(builder.audio_course);
            if (builder.video_course != null) builder.video_course = VideoCourse.ADAPTER.redact(builder.video_course);
            if (builder.word_book != null) builder.word_book = WordBook.ADAPTER.redact(builder.word_book);
            if (builder.pron_coach != null) builder.pron_coach = PronCoach.ADAPTER.redact(builder.pron_coach);
            if (builder.placement_test != null) builder.placement_test = PlacementTest.ADAPTER.redact(builder.placement_test);
            if (builder.level_test != null) builder.level_test = LevelTest.ADAPTER.redact(builder.level_test);
            if (builder.glossary != null) builder.glossary = Glossary.ADAPTER.redact(builder.glossary);
            if (builder.bell_course != null) builder.bell_course = BellCourseAudio.ADAPTER.redact(builder.bell_course);
            if (builder.online_conversation != null) builder.online_conversation = OnlineConversation.ADAPTER.redact(builder.online_conversation);
            // Clearing unknown fields also discards any enum numbers that decode stored as
            // unknown, such as an unrecognized app_id or kind. A redacted message can therefore
            // show both fields as null where the original carried values.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields are public and can be set directly, as newBuilder and redact do, or through the
     * chaining setters. No field is required, so build succeeds even with every field null.
     */
    public static final class Builder extends Message.Builder<UserAudioMeta, UserAudioMeta.Builder> {
        public Long fingerprint;

        public AppId.Kind app_id;

        public Business.Kind kind;

        public Long user_login;

        public String device_id;

        public String os_version;

        public String app_version;

        public String spoken_text;

        public Score score;

        public RecordTime record_time;

        public CoreCourseAudio core_course;

        public Pronco pronco;

        public AudioCourse audio_course;

        public VideoCourse video_course;

        public WordBook word_book;

        public PronCoach pron_coach;

        public PlacementTest placement_test;

        public LevelTest level_test;

        public Glossary glossary;

        public String ua_s3_uri;

        public Float duration_sec;

        public Long user_id;

        public BellCourseAudio bell_course;

        public OnlineConversation online_conversation;

        /**
         * Each setter stores its argument, null included, and returns this so calls can chain.
         * None of them validates or copies its argument.
         */
        public UserAudioMeta.Builder fingerprint(Long fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        public UserAudioMeta.Builder app_id(AppId.Kind app_id) {
            this.app_id = app_id;
            return this;
        }

        public UserAudioMeta.Builder kind(Business.Kind kind) {
            this.kind = kind;
            return this;
        }

        public UserAudioMeta.Builder user_login(Long user_login) {
            this.user_login = user_login;
            return this;
        }

        public UserAudioMeta.Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public UserAudioMeta.Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        public UserAudioMeta.Builder app_version(String app_version) {
            this.app_version = app_version;
            return this;
        }

        public UserAudioMeta.Builder spoken_text(String spoken_text) {
            this.spoken_text = spoken_text;
            return this;
        }

        public UserAudioMeta.Builder score(Score score) {
            this.score = score;
            return this;
        }

        public UserAudioMeta.Builder record_time(RecordTime record_time) {
            this.record_time = record_time;
            return this;
        }

        public UserAudioMeta.Builder core_course(CoreCourseAudio core_course) {
            this.core_course = core_course;
            return this;
        }

        public UserAudioMeta.Builder pronco(Pronco pronco) {
            this.pronco = pronco;
            return this;
        }

        public UserAudioMeta.Builder audio_course(AudioCourse audio_course) {
            this.audio_course = audio_course;
            return this;
        }

        public UserAudioMeta.Builder video_course(VideoCourse video_course) {
            this.video_course = video_course;
            return this;
        }

        public UserAudioMeta.Builder word_book(WordBook word_book) {
            this.word_book = word_book;
            return this;
        }

        public UserAudioMeta.Builder pron_coach(PronCoach pron_coach) {
            this.pron_coach = pron_coach;
            return this;
        }

        public UserAudioMeta.Builder placement_test(PlacementTest placement_test) {
            this.placement_test = placement_test;
            return this;
        }

        public UserAudioMeta.Builder level_test(LevelTest level_test) {
            this.level_test = level_test;
            return this;
        }

        public UserAudioMeta.Builder glossary(Glossary glossary) {
            this.glossary = glossary;
            return this;
        }

        public UserAudioMeta.Builder ua_s3_uri(String ua_s3_uri) {
            this.ua_s3_uri = ua_s3_uri;
            return this;
        }

        public UserAudioMeta.Builder duration_sec(Float duration_sec) {
            this.duration_sec = duration_sec;
            return this;
        }

        public UserAudioMeta.Builder user_id(Long user_id) {
            this.user_id = user_id;
            return this;
        }

        public UserAudioMeta.Builder bell_course(BellCourseAudio bell_course) {
            this.bell_course = bell_course;
            return this;
        }

        public UserAudioMeta.Builder online_conversation(OnlineConversation online_conversation) {
            this.online_conversation = online_conversation;
            return this;
        }

        @Override
        public UserAudioMeta build() {
            // buildUnknownFields gathers the bytes added through addUnknownField and
            // addUnknownFields. Each call makes a new message from the current values, so further
            // setter calls after build do not affect messages already built.
            return new UserAudioMeta(this, super.buildUnknownFields());
        }
    }
}
