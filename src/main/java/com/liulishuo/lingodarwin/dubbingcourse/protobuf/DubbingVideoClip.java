/*
 * Defines an immutable protobuf message for one clip of a dubbing video, built on the Wire
 * library, with a nested mutable Builder and a private ProtoAdapter that converts it to and from
 * wire bytes. Values are collected on a Builder, either by hand through its fluent setters or by
 * the adapter's decode loop, and build() copies them into the final fields of a new message.
 * encodedSize and encode walk the same eighteen tagged fields, so the size they report and the
 * bytes they write stay in step. Field numbers that the decoder does not recognise are kept as
 * unknown fields, which encode writes back out, and which equals and hashCode also take into
 * account.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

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
 * Each field is nullable, and null means the field is absent on the wire. The DEFAULT_ constants
 * are not substituted by the builder, the constructor or decode, so callers that want the protobuf
 * default must read the constant themselves.
 */
public final class DubbingVideoClip extends Message<DubbingVideoClip, DubbingVideoClip.Builder> {
    public static final String DEFAULT_CAPTION = "";
    public static final String DEFAULT_CLIP_ID = "";
    public static final String DEFAULT_DUBBING_VIDEO_ID = "";
    public static final String DEFAULT_TRANSLATED_TEXT = "";
    public static final String DEFAULT_UPDATED_BY = "";
    private static final long serialVersionUID = 0;
    /**
     * Shared codec for this type; the constructor also hands it to the base class, so the
     * message's own encoding goes through it.
     */
    public static final ProtoAdapter<DubbingVideoClip> ADAPTER = new DubbingVideoClipAdapter();
    /**
     * The boxed numeric defaults are assigned in the static block below, where two shared zero
     * objects are created and reused.
     */
    public static final Integer DEFAULT_START_MS;
    public static final Integer DEFAULT_END_MS;
    public static final Integer DEFAULT_START_MS_IN_PART;
    public static final Integer DEFAULT_END_MS_IN_PART;
    /**
     * Enum defaults are the zero entries of their enums, not null; they apply only when a caller
     * chooses to use them.
     */
    public static final Source.Type DEFAULT_SOURCE = Source.Type.ALL;
    public static final Locale DEFAULT_LOCALE = Locale.UNKNOWN_LOCALE;
    public static final DictKind DEFAULT_DICT = DictKind.UNKNOWN_DICT;
    public static final Long DEFAULT_CREATED_AT_SEC;
    public static final Long DEFAULT_UPDATED_AT_SEC;
    public static final Long DEFAULT_DELETED_AT_SEC;
    public static final Long DEFAULT_VIDEO_VERSION;
    /**
     * Tags are the wire field numbers and must match the numbers used in encodedSize, encode and
     * decode; changing one breaks compatibility with bytes that are already stored.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String clip_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String dubbing_video_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer start_ms;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 4)
    public final Integer end_ms;
    /**
     * Tag 18 is declared before tag 17 here, but only the tag numbers matter for the wire format,
     * not the order of declaration.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 18)
    public final Integer end_ms_in_part;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 17)
    public final Integer start_ms_in_part;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String caption;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 16)
    public final String translated_text;
    @WireField(adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.ScorerInfo#ADAPTER", tag = 6)
    public final ScorerInfo scorer_info;
    @WireField(adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER", tag = 7)
    public final AssetBase audio_meta;
    @WireField(adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.Source$Type#ADAPTER", tag = 8)
    public final Source.Type source;
    @WireField(adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.Locale#ADAPTER", tag = 9)
    public final Locale locale;
    @WireField(adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.DictKind#ADAPTER", tag = 10)
    public final DictKind dict;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 11)
    public final Long created_at_sec;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 12)
    public final Long updated_at_sec;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 13)
    public final Long deleted_at_sec;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 14)
    public final String updated_by;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 15)
    public final Long video_version;

    /**
     * Mutable counterpart of the message; the fields are public so redact can assign them
     * directly, and each setter returns this so calls can be chained.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<DubbingVideoClip, Builder> {
        public AssetBase audio_meta;
        public String caption;
        public String clip_id;
        public Long created_at_sec;
        public Long deleted_at_sec;
        public DictKind dict;
        public String dubbing_video_id;
        public Integer end_ms;
        public Integer end_ms_in_part;
        public Locale locale;
        public ScorerInfo scorer_info;
        public Source.Type source;
        public Integer start_ms;
        public Integer start_ms_in_part;
        public String translated_text;
        public Long updated_at_sec;
        public String updated_by;
        public Long video_version;

        /**
         * Setters perform no validation; passing null clears the field, so it is left out of the
         * encoding.
         */
        public Builder start_ms(Integer start_ms) {
            this.start_ms = start_ms;
            return this;
        }

        public Builder end_ms(Integer end_ms) {
            this.end_ms = end_ms;
            return this;
        }

        public Builder clip_id(String clip_id) {
            this.clip_id = clip_id;
            return this;
        }

        public Builder caption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder scorer_info(ScorerInfo scorer_info) {
            this.scorer_info = scorer_info;
            return this;
        }

        public Builder audio_meta(AssetBase audio_meta) {
            this.audio_meta = audio_meta;
            return this;
        }

        public Builder source(Source.Type source) {
            this.source = source;
            return this;
        }

        public Builder dubbing_video_id(String dubbing_video_id) {
            this.dubbing_video_id = dubbing_video_id;
            return this;
        }

        public Builder locale(Locale locale) {
            this.locale = locale;
            return this;
        }

        public Builder dict(DictKind dict) {
            this.dict = dict;
            return this;
        }

        public Builder created_at_sec(Long created_at_sec) {
            this.created_at_sec = created_at_sec;
            return this;
        }

        public Builder updated_at_sec(Long updated_at_sec) {
            this.updated_at_sec = updated_at_sec;
            return this;
        }

        public Builder updated_by(String updated_by) {
            this.updated_by = updated_by;
            return this;
        }

        public Builder video_version(Long video_version) {
            this.video_version = video_version;
            return this;
        }

        public Builder deleted_at_sec(Long deleted_at_sec) {
            this.deleted_at_sec = deleted_at_sec;
            return this;
        }

        public Builder translated_text(String translated_text) {
            this.translated_text = translated_text;
            return this;
        }

        public Builder start_ms_in_part(Integer start_ms_in_part) {
            this.start_ms_in_part = start_ms_in_part;
            return this;
        }

        public Builder end_ms_in_part(Integer end_ms_in_part) {
            this.end_ms_in_part = end_ms_in_part;
            return this;
        }

        /**
         * Copies the builder's current values together with any unknown fields it has gathered, so
         * later setter calls do not alter a message that has already been built.
         */
        @Override
        public DubbingVideoClip build() {
            return new DubbingVideoClip(this, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED is the encoding a message takes when embedded in another message: its bytes
     * are preceded by their length.
     */
    private static final class DubbingVideoClipAdapter extends ProtoAdapter<DubbingVideoClip> {
        DubbingVideoClipAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, DubbingVideoClip.class);
        }

        /**
         * Must report exactly the byte count that encode writes. Wire's encodedSizeWithTag adds
         * nothing for a null value, so absent fields cost zero bytes, and the raw unknown bytes
         * are counted last, the same way encode writes them last.
         */
        @Override
        public int encodedSize(DubbingVideoClip clip) {
            return (((((((((((((((((ProtoAdapter.STRING.encodedSizeWithTag(1, clip.clip_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, clip.dubbing_video_id)) + ProtoAdapter.INT32.encodedSizeWithTag(3, clip.start_ms)) + ProtoAdapter.INT32.encodedSizeWithTag(4, clip.end_ms)) + ProtoAdapter.INT32.encodedSizeWithTag(17, clip.start_ms_in_part)) + ProtoAdapter.INT32.encodedSizeWithTag(18, clip.end_ms_in_part)) + ProtoAdapter.STRING.encodedSizeWithTag(5, clip.caption)) + ProtoAdapter.STRING.encodedSizeWithTag(16, clip.translated_text)) + ScorerInfo.ADAPTER.encodedSizeWithTag(6, clip.scorer_info)) + AssetBase.ADAPTER.encodedSizeWithTag(7, clip.audio_meta)) + Source.Type.ADAPTER.encodedSizeWithTag(8, clip.source)) + Locale.ADAPTER.encodedSizeWithTag(9, clip.locale)) + DictKind.ADAPTER.encodedSizeWithTag(10, clip.dict)) + ProtoAdapter.INT64.encodedSizeWithTag(11, clip.created_at_sec)) + ProtoAdapter.INT64.encodedSizeWithTag(12, clip.updated_at_sec)) + ProtoAdapter.INT64.encodedSizeWithTag(13, clip.deleted_at_sec)) + ProtoAdapter.STRING.encodedSizeWithTag(14, clip.updated_by)) + ProtoAdapter.INT64.encodedSizeWithTag(15, clip.video_version)) + clip.unknownFields().size();
        }

        /**
         * Fields are written in the order listed, so tags 17 and 18 come before tag 5; decode
         * handles tags in any order, so this order is not a wire requirement. Null values are
         * skipped by encodeWithTag.
         */
        @Override
        public void encode(ProtoWriter protoWriter, DubbingVideoClip clip) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, clip.clip_id);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, clip.dubbing_video_id);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 3, clip.start_ms);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 4, clip.end_ms);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 17, clip.start_ms_in_part);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 18, clip.end_ms_in_part);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, clip.caption);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 16, clip.translated_text);
            ScorerInfo.ADAPTER.encodeWithTag(protoWriter, 6, clip.scorer_info);
            AssetBase.ADAPTER.encodeWithTag(protoWriter, 7, clip.audio_meta);
            Source.Type.ADAPTER.encodeWithTag(protoWriter, 8, clip.source);
            Locale.ADAPTER.encodeWithTag(protoWriter, 9, clip.locale);
            DictKind.ADAPTER.encodeWithTag(protoWriter, 10, clip.dict);
            ProtoAdapter.INT64.encodeWithTag(protoWriter, 11, clip.created_at_sec);
            ProtoAdapter.INT64.encodeWithTag(protoWriter, 12, clip.updated_at_sec);
            ProtoAdapter.INT64.encodeWithTag(protoWriter, 13, clip.deleted_at_sec);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 14, clip.updated_by);
            ProtoAdapter.INT64.encodeWithTag(protoWriter, 15, clip.video_version);
            // Unknown fields collected during decode are written back unchanged, so a message that
            // passes through this code keeps fields the decoder did not recognise.
            protoWriter.writeBytes(clip.unknownFields());
        }

        @Override
        public DubbingVideoClip decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token returned here has to be passed to endMessageAndGetUnknownFields, which
            // closes the same message and returns the bytes of any fields it skipped.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.clip_id(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 2:
                        builder.dubbing_video_id(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 3:
                        builder.start_ms(ProtoAdapter.INT32.decode(protoReader));
                        break;
                    case 4:
                        builder.end_ms(ProtoAdapter.INT32.decode(protoReader));
                        break;
                    case 5:
                        builder.caption(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 6:
                        builder.scorer_info(ScorerInfo.ADAPTER.decode(protoReader));
                        break;
                    case 7:
                        builder.audio_meta(AssetBase.ADAPTER.decode(protoReader));
                        break;
                    // When an enum number has no matching constant, the raw number is stored as an
                    // unknown VARINT field under the same tag, so it is written out again on
                    // re-encode. For example, if a newer writer sends source=7 and the enum has no
                    // entry for 7, source stays null but tag 8 with value 7 is kept.
                    case 8:
                        try {
                            builder.source(Source.Type.ADAPTER.decode(protoReader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 9:
                        try {
                            builder.locale(Locale.ADAPTER.decode(protoReader));
                        } catch (EnumConstantNotFoundException e2) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e2.value);
                        }
                        break;
                    case 10:
                        try {
                            builder.dict(DictKind.ADAPTER.decode(protoReader));
                        } catch (EnumConstantNotFoundException e3) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e3.value);
                        }
                        break;
                    case 11:
                        builder.created_at_sec(ProtoAdapter.INT64.decode(protoReader));
                        break;
                    case 12:
                        builder.updated_at_sec(ProtoAdapter.INT64.decode(protoReader));
                        break;
                    case 13:
                        builder.deleted_at_sec(ProtoAdapter.INT64.decode(protoReader));
                        break;
                    case 14:
                        builder.updated_by(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 15:
                        builder.video_version(ProtoAdapter.INT64.decode(protoReader));
                        break;
                    case 16:
                        builder.translated_text(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 17:
                        builder.start_ms_in_part(ProtoAdapter.INT32.decode(protoReader));
                        break;
                    case 18:
                        builder.end_ms_in_part(ProtoAdapter.INT32.decode(protoReader));
                        break;
                    // Any tag from 1 to 18 is decoded into a field; any other tag is skipped here
                    // and recorded by the reader, and it comes back through
                    // endMessageAndGetUnknownFields below.
                    default:
                        protoReader.readUnknownField(nextTag);
                        break;
                }
            }
            builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
            return builder.build();
        }

        @Override
        public DubbingVideoClip redact(DubbingVideoClip clip) {
            Builder newBuilder = clip.newBuilder();
            // The null checks are needed because a nested message may be absent, and there is
            // nothing to redact in that case.
            if (newBuilder.scorer_info != null) {
                newBuilder.scorer_info = ScorerInfo.ADAPTER.redact(newBuilder.scorer_info);
            }
            if (newBuilder.audio_meta != null) {
                newBuilder.audio_meta = AssetBase.ADAPTER.redact(newBuilder.audio_meta);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    static {
        // One boxed zero is shared by all four Integer defaults, and the Long defaults likewise
        // share one object; this is harmless because boxed values cannot be changed.
        Integer valueOf = Integer.valueOf(0);
        DEFAULT_START_MS = valueOf;
        DEFAULT_END_MS = valueOf;
        DEFAULT_START_MS_IN_PART = valueOf;
        DEFAULT_END_MS_IN_PART = valueOf;
        Long longValueOf = Long.valueOf(0L);
        DEFAULT_CREATED_AT_SEC = longValueOf;
        DEFAULT_UPDATED_AT_SEC = longValueOf;
        DEFAULT_DELETED_AT_SEC = longValueOf;
        DEFAULT_VIDEO_VERSION = longValueOf;
    }

    /**
     * Used by Builder.build(); the ByteString holds the unknown fields, which the base class keeps
     * and returns from unknownFields(). Field references are copied straight from the builder, so
     * nested messages are shared with it rather than duplicated.
     */
    public DubbingVideoClip(Builder builder, ByteString byteString) {
        super(ADAPTER, byteString);
        this.clip_id = builder.clip_id;
        this.dubbing_video_id = builder.dubbing_video_id;
        this.start_ms = builder.start_ms;
        this.end_ms = builder.end_ms;
        this.start_ms_in_part = builder.start_ms_in_part;
        this.end_ms_in_part = builder.end_ms_in_part;
        this.caption = builder.caption;
        this.translated_text = builder.translated_text;
        this.scorer_info = builder.scorer_info;
        this.audio_meta = builder.audio_meta;
        this.source = builder.source;
        this.locale = builder.locale;
        this.dict = builder.dict;
        this.created_at_sec = builder.created_at_sec;
        this.updated_at_sec = builder.updated_at_sec;
        this.deleted_at_sec = builder.deleted_at_sec;
        this.updated_by = builder.updated_by;
        this.video_version = builder.video_version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.clip_id = this.clip_id;
        builder.dubbing_video_id = this.dubbing_video_id;
        builder.start_ms = this.start_ms;
        builder.end_ms = this.end_ms;
        builder.start_ms_in_part = this.start_ms_in_part;
        builder.end_ms_in_part = this.end_ms_in_part;
        builder.caption = this.caption;
        builder.translated_text = this.translated_text;
        builder.scorer_info = this.scorer_info;
        builder.audio_meta = this.audio_meta;
        builder.source = this.source;
        builder.locale = this.locale;
        builder.dict = this.dict;
        builder.created_at_sec = this.created_at_sec;
        builder.updated_at_sec = this.updated_at_sec;
        builder.deleted_at_sec = this.deleted_at_sec;
        builder.updated_by = this.updated_by;
        builder.video_version = this.video_version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DubbingVideoClip)) {
            return false;
        }
        DubbingVideoClip clip = (DubbingVideoClip) obj;
        if (!(unknownFields().equals(clip.unknownFields()) && Internal.equals(this.clip_id, clip.clip_id) && Internal.equals(this.dubbing_video_id, clip.dubbing_video_id) && Internal.equals(this.start_ms, clip.start_ms) && Internal.equals(this.end_ms, clip.end_ms) && Internal.equals(this.start_ms_in_part, clip.start_ms_in_part) && Internal.equals(this.end_ms_in_part, clip.end_ms_in_part) && Internal.equals(this.caption, clip.caption) && Internal.equals(this.translated_text, clip.translated_text) && Internal.equals(this.scorer_info, clip.scorer_info) && Internal.equals(this.audio_meta, clip.audio_meta) && Internal.equals(this.source, clip.source) && Internal.equals(this.locale, clip.locale) && Internal.equals(this.dict, clip.dict) && Internal.equals(this.created_at_sec, clip.created_at_sec) && Internal.equals(this.updated_at_sec, clip.updated_at_sec) && Internal.equals(this.deleted_at_sec, clip.deleted_at_sec) && Internal.equals(this.updated_by, clip.updated_by) && Internal.equals(this.video_version, clip.video_version))) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The hash starts from the unknown fields and folds in each declared field with multiplier
        // 37, with a null field counting as 0. For example, if the unknown-field hash is h and
        // only clip_id is set, to a string with hash c, the result is (h*37 + c) multiplied by 37
        // once for each of the remaining seventeen fields.
        result = unknownFields().hashCode();
        result = result * 37 + (this.clip_id != null ? this.clip_id.hashCode() : 0);
        result = result * 37 + (this.dubbing_video_id != null ? this.dubbing_video_id.hashCode() : 0);
        result = result * 37 + (this.start_ms != null ? this.start_ms.hashCode() : 0);
        result = result * 37 + (this.end_ms != null ? this.end_ms.hashCode() : 0);
        result = result * 37 + (this.start_ms_in_part != null ? this.start_ms_in_part.hashCode() : 0);
        result = result * 37 + (this.end_ms_in_part != null ? this.end_ms_in_part.hashCode() : 0);
        result = result * 37 + (this.caption != null ? this.caption.hashCode() : 0);
        result = result * 37 + (this.translated_text != null ? this.translated_text.hashCode() : 0);
        result = result * 37 + (this.scorer_info != null ? this.scorer_info.hashCode() : 0);
        result = result * 37 + (this.audio_meta != null ? this.audio_meta.hashCode() : 0);
        result = result * 37 + (this.source != null ? this.source.hashCode() : 0);
        result = result * 37 + (this.locale != null ? this.locale.hashCode() : 0);
        result = result * 37 + (this.dict != null ? this.dict.hashCode() : 0);
        result = result * 37 + (this.created_at_sec != null ? this.created_at_sec.hashCode() : 0);
        result = result * 37 + (this.updated_at_sec != null ? this.updated_at_sec.hashCode() : 0);
        result = result * 37 + (this.deleted_at_sec != null ? this.deleted_at_sec.hashCode() : 0);
        result = result * 37 + (this.updated_by != null ? this.updated_by.hashCode() : 0);
        result = result * 37 + (this.video_version != null ? this.video_version.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.clip_id != null) {
            stringBuilder.append(", clip_id=").append(this.clip_id);
        }
        if (this.dubbing_video_id != null) {
            stringBuilder.append(", dubbing_video_id=").append(this.dubbing_video_id);
        }
        if (this.start_ms != null) {
            stringBuilder.append(", start_ms=").append(this.start_ms);
        }
        if (this.end_ms != null) {
            stringBuilder.append(", end_ms=").append(this.end_ms);
        }
        if (this.start_ms_in_part != null) {
            stringBuilder.append(", start_ms_in_part=").append(this.start_ms_in_part);
        }
        if (this.end_ms_in_part != null) {
            stringBuilder.append(", end_ms_in_part=").append(this.end_ms_in_part);
        }
        if (this.caption != null) {
            stringBuilder.append(", caption=").append(this.caption);
        }
        if (this.translated_text != null) {
            stringBuilder.append(", translated_text=").append(this.translated_text);
        }
        if (this.scorer_info != null) {
            stringBuilder.append(", scorer_info=").append(this.scorer_info);
        }
        if (this.audio_meta != null) {
            stringBuilder.append(", audio_meta=").append(this.audio_meta);
        }
        if (this.source != null) {
            stringBuilder.append(", source=").append(this.source);
        }
        if (this.locale != null) {
            stringBuilder.append(", locale=").append(this.locale);
        }
        if (this.dict != null) {
            stringBuilder.append(", dict=").append(this.dict);
        }
        if (this.created_at_sec != null) {
            stringBuilder.append(", created_at_sec=").append(this.created_at_sec);
        }
        if (this.updated_at_sec != null) {
            stringBuilder.append(", updated_at_sec=").append(this.updated_at_sec);
        }
        if (this.deleted_at_sec != null) {
            stringBuilder.append(", deleted_at_sec=").append(this.deleted_at_sec);
        }
        if (this.updated_by != null) {
            stringBuilder.append(", updated_by=").append(this.updated_by);
        }
        if (this.video_version != null) {
            stringBuilder.append(", video_version=").append(this.video_version);
        }
        // When every field is null the builder is empty; StringBuilder.replace limits the end
        // index to the length, so the result is "DubbingVideoClip{}" and no exception is thrown.
        return stringBuilder.replace(0, 2, "DubbingVideoClip{").append('}').toString();
    }
}
