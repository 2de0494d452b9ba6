/*
 * Defines an immutable protobuf message for one audio record with twelve optional fields, plus a
 * parcel creator that goes through the same adapter. Instances are made through the public
 * constructors or through Builder, whose build() calls the full constructor. ProtoAdapter_PBAudio
 * serializes field by field, and its decode loop fills a Builder before building. Any tag decode
 * does not know is kept as raw bytes and written back unchanged on encode. equals, hashCode and
 * toString all treat a null field as absent, and hashCode caches its result in the inherited
 * hashCode field.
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

public final class PBAudio extends AndroidMessage<PBAudio, PBAudio.Builder> {
    /**
     * CREATOR's initializer reads ADAPTER, so ADAPTER must stay declared above it or the forward
     * reference will not compile.
     */
    public static final ProtoAdapter<PBAudio> ADAPTER = new ProtoAdapter_PBAudio();

    /**
     * Parceling goes through ADAPTER, so a parceled PBAudio holds the same protobuf bytes that
     * encode writes.
     */
    public static final Parcelable.Creator<PBAudio> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Neither the constructors nor decode apply these DEFAULT_ constants; a field missing from the
     * input stays null, and callers must supply the default themselves.
     */
    public static final String DEFAULT_RESOURCE_ID = "";

    public static final String DEFAULT_TEXT = "";

    public static final Integer DEFAULT_DURATION = 0;

    public static final String DEFAULT_FILENAME = "";

    public static final Integer DEFAULT_FILESIZE = 0;

    public static final String DEFAULT_SPOKEN_TEXT = "";

    public static final String DEFAULT_URL = "";

    public static final String DEFAULT_SCORER_URL = "";

    public static final String DEFAULT_CHKSUM = "";

    public static final String DEFAULT_SCORER_FILENAME = "";

    public static final Boolean DEFAULT_IS_CONCATENATED = false;

    public static final String DEFAULT_RICH_TEXT = "";

    /**
     * The tag numbers, not the declaration order, fix the wire format. Tags jump from 8 to 10 and
     * from 12 to 21, so input carrying tag 9 or 13–20 reaches the default branch in decode and is
     * kept as unknown bytes.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String resource_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    /**
     * INT32 is written as a varint, so by the protobuf standard a negative duration costs ten
     * bytes on the wire.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer duration;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String filename;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer filesize;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String spoken_text;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String scorer_url;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String chksum;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String scorer_filename;

    /**
     * A null is_concatenated means the field was absent, which equals and hashCode treat as
     * different from an explicit false.
     */
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_concatenated;

    @WireField(
            tag = 21,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rich_text;

    /**
     * Passes ByteString.EMPTY, so a message built this way carries no unknown fields.
     */
    public PBAudio(String resource_id, String text, Integer duration, String filename,
            Integer filesize, String spoken_text, String url, String scorer_url, String chksum,
            String scorer_filename, Boolean is_concatenated, String rich_text) {
        this(resource_id, text, duration, filename, filesize, spoken_text, url, scorer_url, chksum,
                scorer_filename, is_concatenated, rich_text, ByteString.EMPTY);
    }

    public PBAudio(String resource_id, String text, Integer duration, String filename,
            Integer filesize, String spoken_text, String url, String scorer_url, String chksum,
            String scorer_filename, Boolean is_concatenated, String rich_text,
            ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown bytes; unknownFields() reads them back
        // for equals, hashCode, encode and newBuilder.
        super(ADAPTER, unknownFields);
        this.resource_id = resource_id;
        this.text = text;
        this.duration = duration;
        this.filename = filename;
        this.filesize = filesize;
        this.spoken_text = spoken_text;
        this.url = url;
        this.scorer_url = scorer_url;
        this.chksum = chksum;
        this.scorer_filename = scorer_filename;
        this.is_concatenated = is_concatenated;
        this.rich_text = rich_text;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so calling build() on the result with no
        // changes gives a message equal to this one; redact relies on this copy.
        Builder builder = new Builder();
        builder.resource_id = resource_id;
        builder.text = text;
        builder.duration = duration;
        builder.filename = filename;
        builder.filesize = filesize;
        builder.spoken_text = spoken_text;
        builder.url = url;
        builder.scorer_url = scorer_url;
        builder.chksum = chksum;
        builder.scorer_filename = scorer_filename;
        builder.is_concatenated = is_concatenated;
        builder.rich_text = rich_text;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBAudio)) return false;
        PBAudio o = (PBAudio) other;
        // Unknown bytes take part in equality, so two messages with identical known fields but
        // different unknown bytes are not equal. Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(resource_id, o.resource_id)
                && Internal.equals(text, o.text)
                && Internal.equals(duration, o.duration)
                && Internal.equals(filename, o.filename)
                && Internal.equals(filesize, o.filesize)
                && Internal.equals(spoken_text, o.spoken_text)
                && Internal.equals(url, o.url)
                && Internal.equals(scorer_url, o.scorer_url)
                && Internal.equals(chksum, o.chksum)
                && Internal.equals(scorer_filename, o.scorer_filename)
                && Internal.equals(is_concatenated, o.is_concatenated)
                && Internal.equals(rich_text, o.rich_text);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet. If the real hash is 0, the
        // loop runs again on every call but returns the same value. Each step multiplies by 37 and
        // adds the next field's hash, or 0 for null. For example, a running value of 2 followed by
        // a field hashing to 5 gives 2*37+5 = 79.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (resource_id != null ? resource_id.hashCode() : 0);
            result = result * 37 + (text != null ? text.hashCode() : 0);
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            result = result * 37 + (filename != null ? filename.hashCode() : 0);
            result = result * 37 + (filesize != null ? filesize.hashCode() : 0);
            result = result * 37 + (spoken_text != null ? spoken_text.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (scorer_url != null ? scorer_url.hashCode() : 0);
            result = result * 37 + (chksum != null ? chksum.hashCode() : 0);
            result = result * 37 + (scorer_filename != null ? scorer_filename.hashCode() : 0);
            result = result * 37 + (is_concatenated != null ? is_concatenated.hashCode() : 0);
            result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", and the replace call turns the first
        // ", " into "PBAudio{". With only text="hi", ", text=hi" becomes "PBAudio{text=hi}". If
        // every field is null, replace on the empty builder clamps its end and the result is
        // "PBAudio{}".
        StringBuilder builder = new StringBuilder();
        if (resource_id != null) builder.append(", resource_id=").append(resource_id);
        if (text != null) builder.append(", text=").append(text);
        if (duration != null) builder.append(", duration=").append(duration);
        if (filename != null) builder.append(", filename=").append(filename);
        if (filesize != null) builder.append(", filesize=").append(filesize);
        if (spoken_text != null) builder.append(", spoken_text=").append(spoken_text);
        if (url != null) builder.append(", url=").append(url);
        if (scorer_url != null) builder.append(", scorer_url=").append(scorer_url);
        if (chksum != null) builder.append(", chksum=").append(chksum);
        if (scorer_filename != null) builder.append(", scorer_filename=").append(scorer_filename);
        if (is_concatenated != null) builder.append(", is_concatenated=").append(is_concatenated);
        if (rich_text != null) builder.append(", rich_text=").append(rich_text);
        return builder.replace(0, 2, "PBAudio{").append('}').toString();
    }

    /**
     * Every builder field starts as null, and nothing checks that any field is set before build().
     */
    public static final class Builder extends Message.Builder<PBAudio, Builder> {
        public String resource_id;

        public String text;

        public Integer duration;

        public String filename;

        public Integer filesize;

        public String spoken_text;

        public String url;

        public String scorer_url;

        public String chksum;

        public String scorer_filename;

        public Boolean is_concatenated;

        public String rich_text;

        public Builder() {
        }

        /**
         * Each setter stores its argument as given and returns this for chaining; passing null
         * clears that field.
         */
        public Builder resource_id(String resource_id) {
            this.resource_id = resource_id;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder duration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public Builder filename(String filename) {
            this.filename = filename;
            return this;
        }

        public Builder filesize(Integer filesize) {
            this.filesize = filesize;
            return this;
        }

        public Builder spoken_text(String spoken_text) {
            this.spoken_text = spoken_text;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder scorer_url(String scorer_url) {
            this.scorer_url = scorer_url;
            return this;
        }

        public Builder chksum(String chksum) {
            this.chksum = chksum;
            return this;
        }

        public Builder scorer_filename(String scorer_filename) {
            this.scorer_filename = scorer_filename;
            return this;
        }

        public Builder is_concatenated(Boolean is_concatenated) {
            this.is_concatenated = is_concatenated;
            return this;
        }

        public Builder rich_text(String rich_text) {
            this.rich_text = rich_text;
            return this;
        }

        @Override
        public PBAudio build() {
            // buildUnknownFields returns whatever bytes addUnknownFields collected, which
            // newBuilder and decode fill in.
            return new PBAudio(resource_id, text, duration, filename, filesize, spoken_text, url, scorer_url, chksum, scorer_filename, is_concatenated, rich_text, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBAudio extends ProtoAdapter<PBAudio> {
        public ProtoAdapter_PBAudio() {
            // LENGTH_DELIMITED makes a PBAudio nested inside another message be written as a
            // length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, PBAudio.class);
        }

        @Override
        public int encodedSize(PBAudio value) {
            // encodedSizeWithTag returns 0 for a null value, so absent fields cost nothing. This
            // sum must match exactly what encode writes, or the length prefix of an enclosing
            // message will be wrong. For example, text "hi" at tag 2 costs one tag byte, one
            // length byte and two data bytes, which is 4.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
                    + ProtoAdapter.INT32.encodedSizeWithTag(3, value.duration)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.filename)
                    + ProtoAdapter.INT32.encodedSizeWithTag(5, value.filesize)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.spoken_text)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.scorer_url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.chksum)
                    + ProtoAdapter.STRING.encodedSizeWithTag(11, value.scorer_filename)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.is_concatenated)
                    + ProtoAdapter.STRING.encodedSizeWithTag(21, value.rich_text)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBAudio value) throws IOException {
            // Known fields are written in ascending tag order and null ones are skipped. The
            // unknown bytes are appended raw at the end, so after a round trip they always follow
            // the known fields, whatever their original position.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.duration);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.filename);
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.filesize);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.spoken_text);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.url);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.scorer_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.chksum);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.scorer_filename);
            ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.is_concatenated);
            ProtoAdapter.STRING.encodeWithTag(writer, 21, value.rich_text);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBAudio decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessageAndGetUnknownFields. nextTag
            // returns -1 once this message's bytes are used up, which ends the loop.
            long token = reader.beginMessage();
            // If a tag appears more than once, the setter runs again and the last value read wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.duration(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.filename(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.filesize(ProtoAdapter.INT32.decode(reader)); break;
                    case 6: builder.spoken_text(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.url(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.scorer_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.chksum(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.scorer_filename(ProtoAdapter.STRING.decode(reader)); break;
                    case 12: builder.is_concatenated(ProtoAdapter.BOOL.decode(reader)); break;
                    case 21: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // readUnknownField consumes the unrecognised value and records it, so the
                        // end-of-message call can return it instead of dropping it.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // This must run after the loop, because the unknown bytes are only complete once the
            // whole message has been read.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PBAudio redact(PBAudio value) {
            // Only the unknown bytes are dropped; no field here is marked redacted, so every known
            // value survives into the redacted copy.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
