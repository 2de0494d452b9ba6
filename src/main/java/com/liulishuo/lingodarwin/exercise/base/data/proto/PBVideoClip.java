/*
 * Wire-based Protocol Buffers message for one clip of a video. It holds a source video id, start
 * and end times as 32-bit integers, spoken text, a scorer file name, a resource id, plain text and
 * rich text. It has no repeated or nested fields, so a value is eight nullable scalars plus any
 * unknown-field bytes. PBVideo encodes, decodes and redacts its clips list by calling this class's
 * ADAPTER once per element. As with PBVideo, instances are immutable and come from Builder.build()
 * or VideoClipAdapter.decode, and newBuilder turns an instance back into an editable Builder.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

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

public final class PBVideoClip extends AndroidMessage<PBVideoClip, PBVideoClip.Builder> {

    /**
     * Must be declared ahead of CREATOR, since static fields initialise in textual order and
     * CREATOR reads ADAPTER.
     */
    public static final ProtoAdapter<PBVideoClip> ADAPTER = new VideoClipAdapter();
    /**
     * Parcel support reuses the protobuf encoding through ADAPTER instead of writing fields one by
     * one.
     */
    public static final Parcelable.Creator<PBVideoClip> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * None of these defaults is applied by the constructors or by decode: an absent field stays
     * null, and these constants give the proto default to use in its place.
     */
    public static final String DEFAULT_SOURCE_VIDEO_ID = "";

    /**
     * Zero is the proto default for both time fields, yet a clip decoded without tag 2 or tag 3
     * holds null there, not 0.
     */
    public static final Integer DEFAULT_START_AT = 0;

    public static final Integer DEFAULT_END_AT = 0;

    public static final String DEFAULT_SPOKEN_TEXT = "";

    public static final String DEFAULT_SCORER_FILENAME = "";

    public static final String DEFAULT_RESOURCE_ID = "";

    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_RICH_TEXT = "";

    /**
     * 源视频id
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String source_video_id;

    /**
     * 起始时间
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer start_at;

    /**
     * 结束时间
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer end_at;

    /**
     * 口语文本
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String spoken_text;

    /**
     * 打分文件名
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String scorer_filename;

    /**
     * 资源id
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String resource_id;

    /**
     * Tag 7, a plain string that is null when the input lacks it.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;

    /**
     * Tag 8 is the highest known tag; during decode, any tag not listed in the switch lands in
     * unknownFields.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String rich_text;

    public PBVideoClip(String source_video_id, Integer start_at, Integer end_at, String spoken_text, String scorer_filename, String resource_id, String text, String rich_text) {
        // Convenience form for clips with no unrecognised data; it passes ByteString.EMPTY as the
        // unknown fields.
        this(source_video_id, start_at, end_at, spoken_text, scorer_filename, resource_id, text, rich_text, ByteString.EMPTY);
    }

    public PBVideoClip(String source_video_id, Integer start_at, Integer end_at, String spoken_text, String scorer_filename, String resource_id, String text, String rich_text, ByteString unknownFields) {
        // With no lists to copy, every argument is stored exactly as given, nulls included.
        super(ADAPTER, unknownFields);
        this.source_video_id = source_video_id;
        this.start_at = start_at;
        this.end_at = end_at;
        this.spoken_text = spoken_text;
        this.scorer_filename = scorer_filename;
        this.resource_id = resource_id;
        this.text = text;
        this.rich_text = rich_text;
    }

    @Override
    public Builder newBuilder() {
        // Copies all eight fields and the unknown bytes, so calling build() on the result without
        // changes gives a clip equal to this one.
        Builder builder = new Builder();
        builder.source_video_id = source_video_id;
        builder.start_at = start_at;
        builder.end_at = end_at;
        builder.spoken_text = spoken_text;
        builder.scorer_filename = scorer_filename;
        builder.resource_id = resource_id;
        builder.text = text;
        builder.rich_text = rich_text;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBVideoClip)) return false;
        PBVideoClip o = (PBVideoClip) other;
        // Fields are compared in tag order and the chain stops at the first mismatch. Unknown
        // bytes count too, so clips that differ only in unrecognised data are not equal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(source_video_id, o.source_video_id)
                && Internal.equals(start_at, o.start_at)
                && Internal.equals(end_at, o.end_at)
                && Internal.equals(spoken_text, o.spoken_text)
                && Internal.equals(scorer_filename, o.scorer_filename)
                && Internal.equals(resource_id, o.resource_id)
                && Internal.equals(text, o.text)
                && Internal.equals(rich_text, o.rich_text);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed. Each field is
        // folded in as result * 37 + fieldHash, with null as 0. An Integer hashes to its own
        // value, so a start_at of 1500 adds 1500 after the multiply, and int overflow wraps
        // silently.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (source_video_id != null ? source_video_id.hashCode() : 0);
            result = result * 37 + (start_at != null ? start_at.hashCode() : 0);
            result = result * 37 + (end_at != null ? end_at.hashCode() : 0);
            result = result * 37 + (spoken_text != null ? spoken_text.hashCode() : 0);
            result = result * 37 + (scorer_filename != null ? scorer_filename.hashCode() : 0);
            result = result * 37 + (resource_id != null ? resource_id.hashCode() : 0);
            result = result * 37 + (text != null ? text.hashCode() : 0);
            result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Parts are appended with a leading ", " and the first separator is swapped for the
        // prefix. For example, a clip with only start_at 0 and end_at 1200 builds ", start_at=0,
        // end_at=1200" and prints PBVideoClip{start_at=0, end_at=1200}. A clip with nothing set
        // prints PBVideoClip{}.
        StringBuilder builder = new StringBuilder();
        if (source_video_id != null) builder.append(", source_video_id=").append(source_video_id);
        if (start_at != null) builder.append(", start_at=").append(start_at);
        if (end_at != null) builder.append(", end_at=").append(end_at);
        if (spoken_text != null) builder.append(", spoken_text=").append(spoken_text);
        if (scorer_filename != null) builder.append(", scorer_filename=").append(scorer_filename);
        if (resource_id != null) builder.append(", resource_id=").append(resource_id);
        if (text != null) builder.append(", text=").append(text);
        if (rich_text != null) builder.append(", rich_text=").append(rich_text);
        return builder.replace(0, 2, "PBVideoClip{").append('}').toString();
    }

    /**
     * Binary codec for a single clip; the length-delimited encoding lets it sit inside PBVideo's
     * repeated tag 7.
     */
    private static final class VideoClipAdapter extends ProtoAdapter<PBVideoClip> {
        VideoClipAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PBVideoClip.class);
        }

        @Override
        public int encodedSize(PBVideoClip value) {
            // Must match encode field for field so the stated length is exact. A null field adds
            // zero bytes, while a negative start_at or end_at takes ten bytes as an INT32 varint.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.source_video_id)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.start_at)
                    + ProtoAdapter.INT32.encodedSizeWithTag(3, value.end_at)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.spoken_text)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.scorer_filename)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.resource_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.text)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.rich_text)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBVideoClip value) throws IOException {
            // Fields are written in tag order 1 to 8, nulls are skipped, and the kept unknown
            // bytes are written last.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.source_video_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.start_at);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.end_at);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.spoken_text);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.scorer_filename);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.resource_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.text);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.rich_text);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBVideoClip decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs this call with endMessageAndGetUnknownFields, which closes the
            // clip's length-delimited section and returns the buffered unknown tags.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.source_video_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // Both times are decoded as INT32; if a tag appears twice, the later value
                        // replaces the earlier one.
                        builder.start_at(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.end_at(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.spoken_text(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.scorer_filename(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.resource_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.text(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.rich_text(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unknown tags are read past instead of failing the decode, so newer
                        // fields survive a round trip as raw bytes.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PBVideoClip redact(PBVideoClip value) {
            // All eight fields are kept and only the unknown bytes are cleared; PBVideo's redact
            // applies this to each clip in turn.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Editable counterpart used by decode and by callers. Every field is public and starts null,
     * the setters return this for chaining, and none of them checks its argument.
     */
    public static final class Builder extends Message.Builder<PBVideoClip, Builder> {
        public String source_video_id;

        public Integer start_at;

        public Integer end_at;

        public String spoken_text;

        public String scorer_filename;

        public String resource_id;

        public String text;

        public String rich_text;

        /**
         * Nothing is set up here because, unlike PBVideo's builder, there are no lists to create.
         */
        public Builder() {
        }

        public Builder source_video_id(String source_video_id) {
            this.source_video_id = source_video_id;
            return this;
        }

        public Builder start_at(Integer start_at) {
            this.start_at = start_at;
            return this;
        }

        public Builder end_at(Integer end_at) {
            this.end_at = end_at;
            return this;
        }

        public Builder spoken_text(String spoken_text) {
            this.spoken_text = spoken_text;
            return this;
        }

        public Builder scorer_filename(String scorer_filename) {
            this.scorer_filename = scorer_filename;
            return this;
        }

        public Builder resource_id(String resource_id) {
            this.resource_id = resource_id;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder rich_text(String rich_text) {
            this.rich_text = rich_text;
            return this;
        }

        @Override
        public PBVideoClip build() {
            // Unknown fields gathered through addUnknownFields, including those from decode,
            // become the new clip's unknownFields.
            return new PBVideoClip(source_video_id, start_at, end_at, spoken_text, scorer_filename, resource_id, text, rich_text, super.buildUnknownFields());
        }
    }
}
