/*
 * Defines one part of a dubbing video as an immutable protobuf message: a cover URL, six nested
 * AssetBase media references, clip range indexes, a duration and an id. Callers fill a Builder and
 * call build(), or decode bytes through ADAPTER, which feeds each decoded field into the same
 * Builder. ADAPTER also encodes, sizes and redacts instances. Any tag the adapter does not know is
 * kept as unknownFields, so decoding and re-encoding does not lose it. equals, hashCode and
 * toString all read the same eleven fields plus those unknown bytes.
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
 * 视频配音的 part 对象
 */
public final class DubbingVideoPart extends Message<DubbingVideoPart, DubbingVideoPart.Builder> {
    /**
     * Single shared codec for this type, passed to the Message superclass by every constructor.
     * Other messages can reference it by the "DubbingVideoPart#ADAPTER" adapter string, just as
     * this class references AssetBase#ADAPTER.
     */
    public static final ProtoAdapter<DubbingVideoPart> ADAPTER = new ProtoAdapter_DubbingVideoPart();

    /**
     * Message is Serializable in Wire, so a fixed id lets serialized instances stay readable while
     * this class keeps the same shape.
     */
    private static final long serialVersionUID = 0L;

    /**
     * None of the DEFAULT_ constants is read by the shown constructors, Builder or decode, so a
     * field missing from the input stays null rather than taking this value; callers must apply
     * these defaults themselves.
     */
    public static final String DEFAULT_COVER_URL = "";

    public static final Integer DEFAULT_START_CLIP_INDEX = 0;

    public static final Integer DEFAULT_END_CLIP_INDEX = 0;

    public static final Integer DEFAULT_DURATION_MS = 0;

    public static final String DEFAULT_PART_ID = "";

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String cover_url;

    /**
     * The six AssetBase fields each hold a nested message written length-delimited under its own
     * tag (2 to 7); null means the field was absent and nothing is written for it.
     */
    @WireField(adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER", tag = 2)
    public final AssetBase part_video;

    @WireField(adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER", tag = 3)
    public final AssetBase part_audio;

    @WireField(adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER", tag = 4)
    public final AssetBase background_audio;

    @WireField(adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER", tag = 5)
    public final AssetBase replace_background_audio;

    @WireField(adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER", tag = 6)
    public final AssetBase background_audio_m4a;

    @WireField(adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER", tag = 7)
    public final AssetBase replace_background_audio_m4a;

    /**
     * The three INT32 fields are boxed, so null is distinct from 0; nothing in this class checks
     * that start_clip_index is at most end_clip_index or that either is non-negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 8)
    public final Integer start_clip_index;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 9)
    public final Integer end_clip_index;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 10)
    public final Integer duration_ms;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
    public final String part_id;

    /**
     * Convenience form for building from code: passes ByteString.EMPTY so the instance carries no
     * unknown fields.
     */
    public DubbingVideoPart(String cover_url, AssetBase part_video, AssetBase part_audio, AssetBase background_audio, AssetBase replace_background_audio, AssetBase background_audio_m4a, AssetBase replace_background_audio_m4a, Integer start_clip_index, Integer end_clip_index, Integer duration_ms, String part_id) {
        this(cover_url, part_video, part_audio, background_audio, replace_background_audio, background_audio_m4a, replace_background_audio_m4a, start_clip_index, end_clip_index, duration_ms, part_id, ByteString.EMPTY);
    }

    /**
     * Stores every argument as given, with no null checks or copying; the AssetBase instances are
     * shared with the caller.
     */
    public DubbingVideoPart(String cover_url, AssetBase part_video, AssetBase part_audio, AssetBase background_audio, AssetBase replace_background_audio, AssetBase background_audio_m4a, AssetBase replace_background_audio_m4a, Integer start_clip_index, Integer end_clip_index, Integer duration_ms, String part_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cover_url = cover_url;
        this.part_video = part_video;
        this.part_audio = part_audio;
        this.background_audio = background_audio;
        this.replace_background_audio = replace_background_audio;
        this.background_audio_m4a = background_audio_m4a;
        this.replace_background_audio_m4a = replace_background_audio_m4a;
        this.start_clip_index = start_clip_index;
        this.end_clip_index = end_clip_index;
        this.duration_ms = duration_ms;
        this.part_id = part_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies each field and the unknown bytes into a fresh Builder, so a caller can change one
        // field and build a modified copy while this instance stays unchanged.
        Builder builder = new Builder();
        builder.cover_url = cover_url;
        builder.part_video = part_video;
        builder.part_audio = part_audio;
        builder.background_audio = background_audio;
        builder.replace_background_audio = replace_background_audio;
        builder.background_audio_m4a = background_audio_m4a;
        builder.replace_background_audio_m4a = replace_background_audio_m4a;
        builder.start_clip_index = start_clip_index;
        builder.end_clip_index = end_clip_index;
        builder.duration_ms = duration_ms;
        builder.part_id = part_id;
        // Without this, toBuilder-then-build would silently drop tags this version does not
        // understand.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DubbingVideoPart)) return false;
        DubbingVideoPart o = (DubbingVideoPart) other;
        // Unknown fields take part in equality, so two parts with identical known fields but
        // different unrecognised tags are not equal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(cover_url, o.cover_url)
                && Internal.equals(part_video, o.part_video)
                && Internal.equals(part_audio, o.part_audio)
                && Internal.equals(background_audio, o.background_audio)
                && Internal.equals(replace_background_audio, o.replace_background_audio)
                && Internal.equals(background_audio_m4a, o.background_audio_m4a)
                && Internal.equals(replace_background_audio_m4a, o.replace_background_audio_m4a)
                && Internal.equals(start_clip_index, o.start_clip_index)
                && Internal.equals(end_clip_index, o.end_clip_index)
                && Internal.equals(duration_ms, o.duration_ms)
                && Internal.equals(part_id, o.part_id);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning "not yet computed";
        // if the real hash happens to be 0 it is recomputed on every call, which is still correct
        // because the fields are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0;
            // e.g. unknown-field hash h, cover_url null and part_video hash p give (h*37 + 0)*37 +
            // p after two steps, with int overflow simply wrapping.
            result = result * 37 + (cover_url != null ? cover_url.hashCode() : 0);
            result = result * 37 + (part_video != null ? part_video.hashCode() : 0);
            result = result * 37 + (part_audio != null ? part_audio.hashCode() : 0);
            result = result * 37 + (background_audio != null ? background_audio.hashCode() : 0);
            result = result * 37 + (replace_background_audio != null ? replace_background_audio.hashCode() : 0);
            result = result * 37 + (background_audio_m4a != null ? background_audio_m4a.hashCode() : 0);
            result = result * 37 + (replace_background_audio_m4a != null ? replace_background_audio_m4a.hashCode() : 0);
            result = result * 37 + (start_clip_index != null ? start_clip_index.hashCode() : 0);
            result = result * 37 + (end_clip_index != null ? end_clip_index.hashCode() : 0);
            result = result * 37 + (duration_ms != null ? duration_ms.hashCode() : 0);
            result = result * 37 + (part_id != null ? part_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only non-null fields are printed, each with a leading ", ".
        if (cover_url != null) builder.append(", cover_url=").append(cover_url);
        if (part_video != null) builder.append(", part_video=").append(part_video);
        if (part_audio != null) builder.append(", part_audio=").append(part_audio);
        if (background_audio != null) builder.append(", background_audio=").append(background_audio);
        if (replace_background_audio != null) builder.append(", replace_background_audio=").append(replace_background_audio);
        if (background_audio_m4a != null) builder.append(", background_audio_m4a=").append(background_audio_m4a);
        if (replace_background_audio_m4a != null) builder.append(", replace_background_audio_m4a=").append(replace_background_audio_m4a);
        if (start_clip_index != null) builder.append(", start_clip_index=").append(start_clip_index);
        if (end_clip_index != null) builder.append(", end_clip_index=").append(end_clip_index);
        if (duration_ms != null) builder.append(", duration_ms=").append(duration_ms);
        if (part_id != null) builder.append(", part_id=").append(part_id);
        // Replacing the first two characters swaps the leading ", " of the first printed field for
        // the class prefix, giving "DubbingVideoPart{cover_url=...}"; when every field is null the
        // buffer is empty, replace clamps its end to length 0 and the result is
        // "DubbingVideoPart{}".
        return builder.replace(0, 2, "DubbingVideoPart{").append('}').toString();
    }

    /**
     * Mutable counterpart of the message with public fields; it is not thread-safe, and each
     * setter returns this so calls can be chained.
     */
    public static final class Builder extends Message.Builder<DubbingVideoPart, Builder> {
        public String cover_url;

        public AssetBase part_video;

        public AssetBase part_audio;

        public AssetBase background_audio;

        public AssetBase replace_background_audio;

        public AssetBase background_audio_m4a;

        public AssetBase replace_background_audio_m4a;

        public Integer start_clip_index;

        public Integer end_clip_index;

        public Integer duration_ms;

        public String part_id;

        /**
         * 封面地址
         */
        public Builder cover_url(String cover_url) {
            this.cover_url = cover_url;
            return this;
        }

        /**
         * part 视频
         */
        public Builder part_video(AssetBase part_video) {
            this.part_video = part_video;
            return this;
        }

        public Builder part_audio(AssetBase part_audio) {
            this.part_audio = part_audio;
            return this;
        }

        /**
         * part 背景音
         */
        public Builder background_audio(AssetBase background_audio) {
            this.background_audio = background_audio;
            return this;
        }

        /**
         * part 替换用的背景音
         */
        public Builder replace_background_audio(AssetBase replace_background_audio) {
            this.replace_background_audio = replace_background_audio;
            return this;
        }

        /**
         * part 背景音 (m4a)
         */
        public Builder background_audio_m4a(AssetBase background_audio_m4a) {
            this.background_audio_m4a = background_audio_m4a;
            return this;
        }

        /**
         * part 替换用的背景音 (m4a)
         */
        public Builder replace_background_audio_m4a(AssetBase replace_background_audio_m4a) {
            this.replace_background_audio_m4a = replace_background_audio_m4a;
            return this;
        }

        /**
         * 该part的起始clip index
         */
        public Builder start_clip_index(Integer start_clip_index) {
            this.start_clip_index = start_clip_index;
            return this;
        }

        /**
         * 该part的最后一个clip index
         */
        public Builder end_clip_index(Integer end_clip_index) {
            this.end_clip_index = end_clip_index;
            return this;
        }

        /**
         * 该part片段的时长（ms）
         */
        public Builder duration_ms(Integer duration_ms) {
            this.duration_ms = duration_ms;
            return this;
        }

        /**
         * part 的id
         */
        public Builder part_id(String part_id) {
            this.part_id = part_id;
            return this;
        }

        @Override
        public DubbingVideoPart build() {
            // No validation is done: every field may be null, and the unknown bytes collected
            // through addUnknownFields are attached to the new instance.
            return new DubbingVideoPart(cover_url, part_video, part_audio, background_audio, replace_background_audio, background_audio_m4a, replace_background_audio_m4a, start_clip_index, end_clip_index, duration_ms, part_id, super.buildUnknownFields());
        }
    }

    /**
     * Codec used by ADAPTER; encodedSize, encode and decode must agree on the same tag-to-field
     * mapping, so a field added to one must be added to all three and to redact if it is a nested
     * message.
     */
    private static final class ProtoAdapter_DubbingVideoPart extends ProtoAdapter<DubbingVideoPart> {
        public ProtoAdapter_DubbingVideoPart() {
            // LENGTH_DELIMITED means that when this message is nested in another it is written as
            // a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, DubbingVideoPart.class);
        }

        @Override
        public int encodedSize(DubbingVideoPart value) {
            // The total must equal exactly what encode writes, since a parent uses it for the
            // length prefix; Wire's encodedSizeWithTag returns 0 for a null value, matching
            // encode, which skips nulls.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.cover_url)
                    + AssetBase.ADAPTER.encodedSizeWithTag(2, value.part_video)
                    + AssetBase.ADAPTER.encodedSizeWithTag(3, value.part_audio)
                    + AssetBase.ADAPTER.encodedSizeWithTag(4, value.background_audio)
                    + AssetBase.ADAPTER.encodedSizeWithTag(5, value.replace_background_audio)
                    + AssetBase.ADAPTER.encodedSizeWithTag(6, value.background_audio_m4a)
                    + AssetBase.ADAPTER.encodedSizeWithTag(7, value.replace_background_audio_m4a)
                    + ProtoAdapter.INT32.encodedSizeWithTag(8, value.start_clip_index)
                    + ProtoAdapter.INT32.encodedSizeWithTag(9, value.end_clip_index)
                    + ProtoAdapter.INT32.encodedSizeWithTag(10, value.duration_ms)
                    + ProtoAdapter.STRING.encodedSizeWithTag(11, value.part_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DubbingVideoPart value) throws IOException {
            // Fields are written in ascending tag order; null fields produce no bytes.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.cover_url);
            AssetBase.ADAPTER.encodeWithTag(writer, 2, value.part_video);
            AssetBase.ADAPTER.encodeWithTag(writer, 3, value.part_audio);
            AssetBase.ADAPTER.encodeWithTag(writer, 4, value.background_audio);
            AssetBase.ADAPTER.encodeWithTag(writer, 5, value.replace_background_audio);
            AssetBase.ADAPTER.encodeWithTag(writer, 6, value.background_audio_m4a);
            AssetBase.ADAPTER.encodeWithTag(writer, 7, value.replace_background_audio_m4a);
            ProtoAdapter.INT32.encodeWithTag(writer, 8, value.start_clip_index);
            ProtoAdapter.INT32.encodeWithTag(writer, 9, value.end_clip_index);
            ProtoAdapter.INT32.encodeWithTag(writer, 10, value.duration_ms);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.part_id);
            // Unknown fields are appended raw after the known ones, so their bytes reach the
            // output unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DubbingVideoPart decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message's bytes end; nextTag returns -1 once that
            // boundary is reached, which ends the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // If a tag appears more than once, the later setter call overwrites the
                    // earlier value, so the last occurrence wins, including for the nested
                    // AssetBase fields.
                    case 1: builder.cover_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.part_video(AssetBase.ADAPTER.decode(reader)); break;
                    case 3: builder.part_audio(AssetBase.ADAPTER.decode(reader)); break;
                    case 4: builder.background_audio(AssetBase.ADAPTER.decode(reader)); break;
                    case 5: builder.replace_background_audio(AssetBase.ADAPTER.decode(reader)); break;
                    case 6: builder.background_audio_m4a(AssetBase.ADAPTER.decode(reader)); break;
                    case 7: builder.replace_background_audio_m4a(AssetBase.ADAPTER.decode(reader)); break;
                    case 8: builder.start_clip_index(ProtoAdapter.INT32.decode(reader)); break;
                    case 9: builder.end_clip_index(ProtoAdapter.INT32.decode(reader)); break;
                    case 10: builder.duration_ms(ProtoAdapter.INT32.decode(reader)); break;
                    case 11: builder.part_id(ProtoAdapter.STRING.decode(reader)); break;
                    // Unrecognised tags are consumed and buffered by the reader rather than
                    // rejected, so input from a newer schema still decodes.
                    default: reader.readUnknownField(tag); break;
                }
            }
            // endMessageAndGetUnknownFields must be called with the token from beginMessage; it
            // returns the bytes buffered for unknown tags in this message.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public DubbingVideoPart redact(DubbingVideoPart value) {
            // No field of this type is marked redacted, so the strings and integers are kept; only
            // the non-null nested AssetBase values are passed to their own adapter's redact,
            // leaving null ones null.
            Builder builder = value.newBuilder();
            if (builder.part_video != null) builder.part_video = AssetBase.ADAPTER.redact(builder.part_video);
            if (builder.part_audio != null) builder.part_audio = AssetBase.ADAPTER.redact(builder.part_audio);
            if (builder.background_audio != null) builder.background_audio = AssetBase.ADAPTER.redact(builder.background_audio);
            if (builder.replace_background_audio != null) builder.replace_background_audio = AssetBase.ADAPTER.redact(builder.replace_background_audio);
            if (builder.background_audio_m4a != null) builder.background_audio_m4a = AssetBase.ADAPTER.redact(builder.background_audio_m4a);
            if (builder.replace_background_audio_m4a != null) builder.replace_background_audio_m4a = AssetBase.ADAPTER.redact(builder.replace_background_audio_m4a);
            // Unknown fields are dropped because their contents cannot be inspected for redacted
            // data.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
