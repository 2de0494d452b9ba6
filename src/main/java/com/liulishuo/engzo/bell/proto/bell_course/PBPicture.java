/*
 * Defines an immutable protobuf message with eight optional fields (five strings and three 32-bit
 * integers) and the Wire adapter that turns it into wire bytes and back. Incoming bytes go through
 * PictureAdapter.decode into a Builder and out through build(), while encode and encodedSize read
 * the final fields in ascending tag order. Tags the adapter does not recognise are kept as
 * unknown-field bytes, written back after the known fields, and counted by equals and hashCode.
 * The static block must run before any instance exists, because every constructor passes ADAPTER
 * to the superclass.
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

public final class PBPicture extends AndroidMessage<PBPicture, PBPicture.Builder> {
    public static final ProtoAdapter<PBPicture> ADAPTER;
    public static final Parcelable.Creator<PBPicture> CREATOR;
    public static final String DEFAULT_CHKSUM = "";
    public static final Integer DEFAULT_CREATED_AT_SEC;
    public static final String DEFAULT_FILENAME = "";
    public static final Integer DEFAULT_FILESIZE;
    public static final String DEFAULT_ORIGIN_FILENAME = "";
    public static final String DEFAULT_RESOURCE_ID = "";
    public static final String DEFAULT_URL = "";
    public static final Integer DEFAULT_UPDATED_AT_SEC;
    private static final long serialVersionUID = 0;
    /**
     * The tag numbers, not the declaration order, fix the wire layout, and the adapter must use
     * the same tag for each field; tags 2, 3, 8 and 9 are not declared, so fields with those tags
     * decode as unknown fields.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 10)
    public final String chksum;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 11)
    public final Integer created_at_sec;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String filename;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 4)
    public final Integer filesize;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String origin_filename;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String resource_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 12)
    public final Integer updated_at_sec;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String url;

    /**
     * Serializes and parses PBPicture. encode, encodedSize and decode must agree on every tag and
     * type, or bytes written here will not read back into an equal message.
     */
    private static final class PictureAdapter extends ProtoAdapter<PBPicture> {
        PictureAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PBPicture.class);
        }

        public int encodedSize(PBPicture value) {
            // Sums the same eight fields that encode writes, plus the raw unknown bytes. Wire uses
            // this size as the length prefix when the message is nested, so it must match encode
            // byte for byte. For example, resource_id "abc" adds 5 bytes (1 key byte, 1 length
            // byte, 3 characters), and filesize 300 adds 3 bytes (1 key byte, 2 varint bytes);
            // null fields add nothing.
            return (((((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id) + ProtoAdapter.INT32.encodedSizeWithTag(4, value.filesize)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.filename)) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.url)) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.origin_filename)) + ProtoAdapter.STRING.encodedSizeWithTag(10, value.chksum)) + ProtoAdapter.INT32.encodedSizeWithTag(11, value.created_at_sec)) + ProtoAdapter.INT32.encodedSizeWithTag(12, value.updated_at_sec)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBPicture value) throws IOException {
            // Fields are written in ascending tag order, and a null field writes nothing, so an
            // all-null message with no unknown fields encodes to zero bytes.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.filesize);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.filename);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.url);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.origin_filename);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.chksum);
            ProtoAdapter.INT32.encodeWithTag(writer, 11, value.created_at_sec);
            ProtoAdapter.INT32.encodeWithTag(writer, 12, value.updated_at_sec);
            // Unknown fields captured during decode are re-emitted after the known ones, so a
            // read-then-write round trip keeps tags this class does not declare.
            writer.writeBytes(value.unknownFields());
        }

        public PBPicture decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessageAndGetUnknownFields
            // once the loop ends, so the reader can close this message's bounds.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message's bytes, which is the loop's only
                // exit.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats, the later value replaces the earlier one, because the
                        // builder setter simply overwrites the field.
                        builder.resource_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.filesize(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.filename(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.origin_filename(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.chksum(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.created_at_sec(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 12:
                        builder.updated_at_sec(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Any other tag is read and buffered by the reader rather than dropped, so
                        // it can be collected below.
                        reader.readUnknownField(tag);
                        break;
                }
            }
            // Fields absent from the input stay null in the builder; the DEFAULT_ constants are
            // not applied here.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        public PBPicture redact(PBPicture value) {
            // Keeps all eight declared fields and only drops the unknown-field bytes, because no
            // field here carries a redaction marker.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new PictureAdapter();
        // ADAPTER is assigned first because newCreator receives its current value; parcelling then
        // writes and reads the same protobuf bytes.
        CREATOR = AndroidMessage.newCreator(ADAPTER);
        DEFAULT_FILESIZE = Integer.valueOf(0);
        // All three integer defaults point to the same boxed zero.
        DEFAULT_CREATED_AT_SEC = DEFAULT_FILESIZE;
        DEFAULT_UPDATED_AT_SEC = DEFAULT_CREATED_AT_SEC;
    }

    public PBPicture(String resource_id, Integer filesize, String filename, String url, String origin_filename, String chksum, Integer created_at_sec, Integer updated_at_sec) {
        // Starts with no unknown fields, so messages built this way compare equal when all eight
        // fields match.
        this(resource_id, filesize, filename, url, origin_filename, chksum, created_at_sec, updated_at_sec, ByteString.EMPTY);
    }

    public PBPicture(String resource_id, Integer filesize, String filename, String url, String origin_filename, String chksum, Integer created_at_sec, Integer updated_at_sec, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resource_id = resource_id;
        this.filesize = filesize;
        this.filename = filename;
        this.url = url;
        this.origin_filename = origin_filename;
        this.chksum = chksum;
        this.created_at_sec = created_at_sec;
        this.updated_at_sec = updated_at_sec;
    }

    /**
     * Copies every field and the unknown bytes, so newBuilder().build() yields a message equal to
     * this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resource_id = this.resource_id;
        builder.filesize = this.filesize;
        builder.filename = this.filename;
        builder.url = this.url;
        builder.origin_filename = this.origin_filename;
        builder.chksum = this.chksum;
        builder.created_at_sec = this.created_at_sec;
        builder.updated_at_sec = this.updated_at_sec;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean z = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof PBPicture)) {
            return false;
        }
        PBPicture o = (PBPicture) other;
        // Unknown bytes are compared as well, so two messages with the same declared fields but
        // different unknown tags are not equal. Internal.equals treats two nulls as equal.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.resource_id, o.resource_id) && Internal.equals(this.filesize, o.filesize) && Internal.equals(this.filename, o.filename) && Internal.equals(this.url, o.url) && Internal.equals(this.origin_filename, o.origin_filename) && Internal.equals(this.chksum, o.chksum) && Internal.equals(this.created_at_sec, o.created_at_sec) && Internal.equals(this.updated_at_sec, o.updated_at_sec))) {
            z = false;
        }
        return z;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // message whose hash works out to 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Starts from the unknown-field hash and folds in each field with a multiplier of 37,
        // counting a null field as 0, which keeps the hash consistent with equals.
        result = unknownFields().hashCode();
        int i = 0;
        result = (result * 37) + (this.resource_id != null ? this.resource_id.hashCode() : 0);
        result = (result * 37) + (this.filesize != null ? this.filesize.hashCode() : 0);
        result = (result * 37) + (this.filename != null ? this.filename.hashCode() : 0);
        result = (result * 37) + (this.url != null ? this.url.hashCode() : 0);
        result = (result * 37) + (this.origin_filename != null ? this.origin_filename.hashCode() : 0);
        result = (result * 37) + (this.chksum != null ? this.chksum.hashCode() : 0);
        result = (result * 37) + (this.created_at_sec != null ? this.created_at_sec.hashCode() : 0);
        i = (result * 37) + (this.updated_at_sec != null ? this.updated_at_sec.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is appended with a leading ", " and null fields are skipped.
        if (this.resource_id != null) {
            builder.append(", resource_id=").append(this.resource_id);
        }
        if (this.filesize != null) {
            builder.append(", filesize=").append(this.filesize);
        }
        if (this.filename != null) {
            builder.append(", filename=").append(this.filename);
        }
        if (this.url != null) {
            builder.append(", url=").append(this.url);
        }
        if (this.origin_filename != null) {
            builder.append(", origin_filename=").append(this.origin_filename);
        }
        if (this.chksum != null) {
            builder.append(", chksum=").append(this.chksum);
        }
        if (this.created_at_sec != null) {
            builder.append(", created_at_sec=").append(this.created_at_sec);
        }
        if (this.updated_at_sec != null) {
            builder.append(", updated_at_sec=").append(this.updated_at_sec);
        }
        // Replacing the first two characters turns the leading ", " into the prefix. For example,
        // ", resource_id=a, filesize=3" becomes "PBPicture{resource_id=a, filesize=3}". With every
        // field null the buffer is empty, and the result is "PBPicture{}".
        return builder.replace(0, 2, "PBPicture{").append('}').toString();
    }

    /**
     * Mutable, chainable holder used by decode and newBuilder; its public fields start null and
     * are only checked when build() runs.
     */
    public static final class Builder extends Message.Builder<PBPicture, Builder> {
        public String chksum;
        public Integer created_at_sec;
        public String filename;
        public Integer filesize;
        public String origin_filename;
        public String resource_id;
        public Integer updated_at_sec;
        public String url;

        public Builder resource_id(String resource_id) {
            this.resource_id = resource_id;
            return this;
        }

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

        public Builder origin_filename(String origin_filename) {
            this.origin_filename = origin_filename;
            return this;
        }

        public Builder chksum(String chksum) {
            this.chksum = chksum;
            return this;
        }

        public Builder created_at_sec(Integer created_at_sec) {
            this.created_at_sec = created_at_sec;
            return this;
        }

        public Builder updated_at_sec(Integer updated_at_sec) {
            this.updated_at_sec = updated_at_sec;
            return this;
        }

        @Override
        public PBPicture build() {
            // The argument order must match the constructor's parameter order, with all eight
            // fields and then the accumulated unknown bytes.
            return new PBPicture(this.resource_id, this.filesize, this.filename, this.url, this.origin_filename, this.chksum, this.created_at_sec, this.updated_at_sec, super.buildUnknownFields());
        }
    }
}
