/*
 * Defines an immutable protobuf message with four optional fields (a 32-bit integer and three
 * strings), plus the Wire adapter that encodes it and decodes it. Decoding fills a Builder tag by
 * tag and calls build(); encoding writes the fields in tag order 1 to 4, then any unknown bytes
 * kept from decoding. Those unknown bytes also count in equals and hashCode. ADAPTER and CREATOR
 * are set in the static block before any instance is built, and the constructor passes ADAPTER to
 * the superclass.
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

public final class PBScorer extends AndroidMessage<PBScorer, PBScorer.Builder> {
    public static final ProtoAdapter<PBScorer> ADAPTER;
    public static final Parcelable.Creator<PBScorer> CREATOR;
    public static final String DEFAULT_FILENAME = "";
    public static final Integer DEFAULT_FILESIZE;
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_VERSION = "";
    private static final long serialVersionUID = 0;
    /**
     * Tags 1 to 4 fix the wire layout, and the adapter below must use these same numbers; any
     * other tag in the input becomes an unknown field.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String filename;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer filesize;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String url;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String version;

    private static final class ScorerAdapter extends ProtoAdapter<PBScorer> {
        ScorerAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PBScorer.class);
        }

        /**
         * Must count exactly the bytes encode writes, since Wire uses it as the length prefix for
         * a nested message. For example, filesize 300 gives 3 bytes (key plus a two-byte varint),
         * and version "1.0" gives 5 bytes (key, length, 3 characters); null fields count 0.
         */
        public int encodedSize(PBScorer value) {
            return (((ProtoAdapter.INT32.encodedSizeWithTag(1, value.filesize) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.filename)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.url)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.version)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBScorer value) throws IOException {
            // A null field is skipped entirely, so only the fields that are set reach the output.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.filesize);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.filename);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.version);
            // Writing the buffered unknown bytes last keeps tags this class does not declare
            // across a decode-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        public PBScorer decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes and is the only way out of the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.filesize(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.filename(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.version(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read and buffered by the reader instead of being
                        // discarded.
                        reader.readUnknownField(tag);
                        break;
                }
            }
            // Closes the message opened with the token and attaches the buffered unknown fields;
            // any field that did not appear stays null rather than taking its DEFAULT_ value.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        public PBScorer redact(PBScorer value) {
            // Only the unknown bytes are cleared; filesize, filename, url and version pass through
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        // The adapter must exist before newCreator is called, because the creator parcels the
        // message through that adapter.
        ADAPTER = new ScorerAdapter();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
        DEFAULT_FILESIZE = Integer.valueOf(0);
    }

    public PBScorer(Integer filesize, String filename, String url, String version) {
        // Uses empty unknown fields, so equality depends only on the four declared values.
        this(filesize, filename, url, version, ByteString.EMPTY);
    }

    public PBScorer(Integer filesize, String filename, String url, String version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.filesize = filesize;
        this.filename = filename;
        this.url = url;
        this.version = version;
    }

    /**
     * Copies all four fields and the unknown bytes, so building again gives an equal message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.filesize = this.filesize;
        builder.filename = this.filename;
        builder.url = this.url;
        builder.version = this.version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean z = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof PBScorer)) {
            return false;
        }
        PBScorer o = (PBScorer) other;
        // Unknown bytes take part in the comparison, and Internal.equals lets two null fields
        // match.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.filesize, o.filesize) && Internal.equals(this.filename, o.filename) && Internal.equals(this.url, o.url) && Internal.equals(this.version, o.version))) {
            z = false;
        }
        return z;
    }

    public int hashCode() {
        // The hash is cached in the inherited field, and 0 means not yet computed, so a real hash
        // of 0 is recomputed each time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = unknownFields().hashCode();
        int i = 0;
        result = (result * 37) + (this.filesize != null ? this.filesize.hashCode() : 0);
        result = (result * 37) + (this.filename != null ? this.filename.hashCode() : 0);
        result = (result * 37) + (this.url != null ? this.url.hashCode() : 0);
        // Each step multiplies by 37 and adds the field's hash, with 0 for a null field, so the
        // result follows the same fields as equals.
        i = (result * 37) + (this.version != null ? this.version.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only non-null fields are printed, each with a leading ", ".
        if (this.filesize != null) {
            builder.append(", filesize=").append(this.filesize);
        }
        if (this.filename != null) {
            builder.append(", filename=").append(this.filename);
        }
        if (this.url != null) {
            builder.append(", url=").append(this.url);
        }
        if (this.version != null) {
            builder.append(", version=").append(this.version);
        }
        // The first two characters, the leading ", ", are replaced by the prefix. For example, ",
        // filesize=5, url=x" becomes "PBScorer{filesize=5, url=x}". An empty buffer gives
        // "PBScorer{}".
        return builder.replace(0, 2, "PBScorer{").append('}').toString();
    }

    /**
     * Chainable mutable holder filled by decode and by newBuilder; nothing is checked until
     * build().
     */
    public static final class Builder extends Message.Builder<PBScorer, Builder> {
        public String filename;
        public Integer filesize;
        public String url;
        public String version;

        public Builder filesize(Integer filesize) {
            this.filesize = filesize;
            return this;
        }

        public Builder filename(String filename) {
            this.filename = filename;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        @Override
        public PBScorer build() {
            // Passes the fields in the constructor's parameter order, followed by the unknown
            // bytes gathered so far.
            return new PBScorer(this.filesize, this.filename, this.url, this.version, super.buildUnknownFields());
        }
    }
}
