/*
 * Wire protobuf message holding one id string, two INT32 values and six more strings, with its
 * Builder and its binary codec. The nested adapter writes fields in tag order 1 to 8 and then
 * appends any bytes it did not recognise. Decoding fills a Builder tag by tag and calls build(),
 * which keeps those unknown bytes. CREATOR goes through the same ADAPTER, so the parcel form and
 * the wire form match. newBuilder copies every field back out for editing, and redact only strips
 * unknown fields.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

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
     * Single shared codec used by CREATOR and by both constructors; it is declared before CREATOR
     * so it is already set when CREATOR's static initialiser reads it.
     */
    public static final ProtoAdapter<PBVideoClip> ADAPTER = new PBVideoClipAdapter();

    public static final Parcelable.Creator<PBVideoClip> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Neither constructor nor build() applies these defaults, so a field that was never set or
     * never decoded stays null instead of taking these values.
     */
    public static final String DEFAULT_SOURCE_VIDEO_ID = "";

    public static final Integer DEFAULT_START_AT = 0;

    public static final Integer DEFAULT_END_AT = 0;

    public static final String DEFAULT_SPOKEN_TEXT = "";

    public static final String DEFAULT_SCORER_FILENAME = "";

    public static final String DEFAULT_RESOURCE_ID = "";

    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_RICH_TEXT = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String source_video_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer start_at;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer end_at;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String spoken_text;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String scorer_filename;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String resource_id;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rich_text;

    public PBVideoClip(String source_video_id, Integer start_at, Integer end_at, String spoken_text, String scorer_filename, String resource_id, String text, String rich_text) {
        this(source_video_id, start_at, end_at, spoken_text, scorer_filename, resource_id, text, rich_text, ByteString.EMPTY);
    }

    /**
     * Stores the values exactly as given, with no null checks. unknownFields holds tags read off
     * the wire that this class does not model, so they survive a decode and re-encode round trip.
     */
    public PBVideoClip(String source_video_id, Integer start_at, Integer end_at, String spoken_text, String scorer_filename, String resource_id, String text, String rich_text, ByteString unknownFields) {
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
        Builder builder = new Builder();
        builder.source_video_id = source_video_id;
        builder.start_at = start_at;
        builder.end_at = end_at;
        builder.spoken_text = spoken_text;
        builder.scorer_filename = scorer_filename;
        builder.resource_id = resource_id;
        builder.text = text;
        builder.rich_text = rich_text;
        // Passing the unknown fields on lets build() reproduce them, so a copy made through
        // newBuilder still carries bytes this class does not understand.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBVideoClip)) return false;
        PBVideoClip o = (PBVideoClip) other;
        // Unknown fields count towards equality, so two clips with equal known fields but
        // different unrecognised bytes are unequal. Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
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
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // true hash of 0 is recomputed on every call. Each field is folded in as result*37+h, with
        // null counting as 0. For example, a running result of 2 and a field hash of 5 give 79.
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
        StringBuilder builder = new StringBuilder();
        if (source_video_id != null) builder.append(", source_video_id=").append(source_video_id);
        if (start_at != null) builder.append(", start_at=").append(start_at);
        if (end_at != null) builder.append(", end_at=").append(end_at);
        if (spoken_text != null) builder.append(", spoken_text=").append(spoken_text);
        if (scorer_filename != null) builder.append(", scorer_filename=").append(scorer_filename);
        if (resource_id != null) builder.append(", resource_id=").append(resource_id);
        if (text != null) builder.append(", text=").append(text);
        if (rich_text != null) builder.append(", rich_text=").append(rich_text);
        // Every present field was appended with a leading ", ", so replacing the first two
        // characters turns ", start_at=5" into "PBVideoClip{start_at=5}". With no field set, the
        // empty builder becomes "PBVideoClip{}", because replace clamps the end index to the
        // length.
        return builder.replace(0, 2, "PBVideoClip{").append('}').toString();
    }

    /**
     * Mutable holder with no validation: any field may stay null, and each setter returns this so
     * calls can be chained.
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
            // buildUnknownFields gathers whatever was added through addUnknownFields, such as the
            // bytes supplied by decode or newBuilder.
            return new PBVideoClip(source_video_id, start_at, end_at, spoken_text, scorer_filename, resource_id, text, rich_text, super.buildUnknownFields());
        }
    }

    private static final class PBVideoClipAdapter extends ProtoAdapter<PBVideoClip> {
        PBVideoClipAdapter() {
            // LENGTH_DELIMITED means a clip is embedded as a length-prefixed blob when it sits
            // inside another message, as in PBVideoElement's clips.
            super(FieldEncoding.LENGTH_DELIMITED, PBVideoClip.class);
        }

        @Override
        public int encodedSize(PBVideoClip value) {
            // Must match encode byte for byte. encodedSizeWithTag gives 0 for a null value, just
            // as encodeWithTag writes nothing for one.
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
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.source_video_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.start_at);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.end_at);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.spoken_text);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.scorer_filename);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.resource_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.text);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.rich_text);
            // Unknown bytes are written last, after all known tags, in the raw form in which they
            // were kept.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBVideoClip decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be passed back to endMessageAndGetUnknownFields so the reader closes
            // this nested message and returns its unknown fields.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. If a tag appears twice, the later
            // value wins, because each setter simply overwrites the field.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.source_video_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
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
                        // Unrecognised tags are buffered by the reader rather than dropped, and
                        // are handed back by the token-closing call below.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PBVideoClip redact(PBVideoClip value) {
            // No field here is marked for redaction, so redacting only discards unknown fields and
            // keeps all eight values.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
