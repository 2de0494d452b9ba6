/*
 * Holds a pair of required 32-bit integers, start and end, and converts it to and from protocol
 * buffer bytes using the Wire runtime. A value is made either directly by constructor or through
 * Builder, whose build() rejects a missing value. ADAPTER sizes, writes and reads the two integers
 * under tags 1 and 2. Tags it does not recognise are kept as unknownFields and written back after
 * the known ones, so they survive a decode followed by a re-encode.
 */
package com.liulishuo.overlord.course.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PBPosition extends Message<PBPosition, PBPosition.Builder> {
    public static final ProtoAdapter<PBPosition> ADAPTER = new ProtoAdapter_PBPosition();
    /**
     * No code here reads these defaults: a missing start or end makes build() throw instead of
     * falling back to 0.
     */
    public static final Integer DEFAULT_START = 0;
    public static final Integer DEFAULT_END = 0;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Integer start;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final Integer end;
    private static final long serialVersionUID = 0L;

    public PBPosition(Integer start, Integer end) {
        this(start, end, ByteString.EMPTY);
    }

    /**
     * The adapter uses this form to attach the bytes of unrecognised tags; the two-argument form
     * passes ByteString.EMPTY.
     */
    public PBPosition(Integer start, Integer end, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.start = start;
        this.end = end;
    }

    @Override
    public PBPosition.Builder newBuilder() {
        PBPosition.Builder builder = new PBPosition.Builder();
        builder.start = start;
        builder.end = end;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBPosition)) return false;
        PBPosition o = (PBPosition) other;
        // start and end are compared with equals() directly, so both must be non-null. build()
        // ensures this, but this class's constructors do not check it.
        return unknownFields().equals(o.unknownFields())
                && start.equals(o.start)
                && end.equals(o.end);
    }

    @Override
    public int hashCode() {
        // hashCode is the cache field inherited from Message, where 0 means not yet computed. A
        // hash that really is 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + start.hashCode();
            result = result * 37 + end.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", start=").append(start);
        builder.append(", end=").append(end);
        // Each field is appended with a leading ", " and the first two characters are then
        // replaced. For start=3, end=7 the text ", start=3, end=7" becomes "PBPosition{start=3,
        // end=7}".
        return builder.replace(0, 2, "PBPosition{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBPosition, Builder> {
        public Integer start;

        public Integer end;

        public PBPosition.Builder start(Integer start) {
            this.start = start;
            return this;
        }

        public PBPosition.Builder end(Integer end) {
            this.end = end;
            return this;
        }

        @Override
        public PBPosition build() {
            // The exception names whichever field is null. Decoding bytes that lack tag 1 or tag 2
            // therefore fails here instead of producing a half-filled position.
            if (start == null
                    || end == null) {
                throw Internal.missingRequiredFields(start, "start",
                        end, "end");
            }
            return new PBPosition(start, end, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBPosition extends ProtoAdapter<PBPosition> {
        public ProtoAdapter_PBPosition() {
            super(FieldEncoding.LENGTH_DELIMITED, PBPosition.class);
        }

        @Override
        public int encodedSize(PBPosition value) {
            // This must add up exactly what encode() writes, with the same tags. A
            // length-delimited message nested inside another, such as an entry of
            // PBPhrase.positions, is prefixed with this size.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.start)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.end)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBPosition value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.start);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.end);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBPosition decode(ProtoReader reader) throws IOException {
            PBPosition.Builder builder = new PBPosition.Builder();
            long token = reader.beginMessage();
            // nextTag() returns -1 once this message's bytes are used up. If a tag occurs twice,
            // the setter lets the later value replace the earlier one.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.start(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.end(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is skipped here; its bytes are collected by
                        // endMessageAndGetUnknownFields below, matched to the token from
                        // beginMessage.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PBPosition redact(PBPosition value) {
            // Both fields are plain integers, so redaction only drops the unknown fields.
            PBPosition.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
