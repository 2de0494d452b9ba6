/*
 * Defines an immutable protobuf message holding a Kind value and two optional strings, encoded
 * with Wire and parcelable on Android. Instances come from the constructors, from a Builder, or
 * from ADAPTER.decode. ADAPTER also encodes them, and CREATOR parcels them through that same
 * encoding. Bytes under unrecognized tags, and Kind numbers that fromValue cannot map, are kept as
 * unknown fields so that re-encoding writes them back. equals, hashCode and the newBuilder round
 * trip all include those unknown fields, while redact strips them.
 */
package com.liulishuo.lingodarwin.center.data_event;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class VideoCourse extends AndroidMessage<VideoCourse, VideoCourse.Builder> {
    /**
     * ADAPTER must be declared before CREATOR because static fields initialize in textual order;
     * newCreator would otherwise receive null.
     */
    public static final ProtoAdapter<VideoCourse> ADAPTER = new Adapter();
    public static final Parcelable.Creator<VideoCourse> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    /**
     * The DEFAULT_ constants are never applied here: the constructors and build keep null for any
     * field left unset.
     */
    public static final Kind DEFAULT_KIND = Kind.INVALID;
    public static final String DEFAULT_ACTIVITY_ID = "";
    public static final String DEFAULT_SENTENCE_ID = "";
    @WireField(
            tag = 1,
            adapter = "com.liulishuo.lingodarwin.center.data_event.VideoCourse$Kind#ADAPTER"
    )
    @Nullable
    public final Kind kind;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String activity_id;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String sentence_id;

    public VideoCourse(@Nullable Kind kind, @Nullable String activity_id, @Nullable String sentence_id) {
        this(kind, activity_id, sentence_id, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the raw encoded bytes of fields this class does not model; the
     * three-argument constructor passes ByteString.EMPTY.
     */
    public VideoCourse(@Nullable Kind kind, @Nullable String activity_id, @Nullable String sentence_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.kind = kind;
        this.activity_id = activity_id;
        this.sentence_id = sentence_id;
    }

    /**
     * Copies every field and the unknown bytes, so newBuilder().build() yields a message equal to
     * this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.kind = this.kind;
        builder.activity_id = this.activity_id;
        builder.sentence_id = this.sentence_id;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof VideoCourse)) {
            return false;
        } else {
            VideoCourse o = (VideoCourse)other;
            // Unknown-field bytes are compared first, so two messages with identical known fields
            // but different unknown bytes are unequal; Internal.equals treats two nulls as equal.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.kind, o.kind) || !Internal.equals(this.activity_id, o.activity_id) || !Internal.equals(this.sentence_id, o.sentence_id) ? false : true;
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed; a message
        // whose real hash is 0 simply recomputes it on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.kind != null ? this.kind.hashCode() : 0);
            result = result * 37 + (this.activity_id != null ? this.activity_id.hashCode() : 0);
            result = result * 37 + (this.sentence_id != null ? this.sentence_id.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every present field is written with a leading ", ", and the final replace swaps the
        // first two characters for the class name: kind PRACTICE alone gives ", kind=PRACTICE",
        // then "VideoCourse{kind=PRACTICE}". With all fields null, replace clamps its end to the
        // empty length, giving "VideoCourse{}".
        if (this.kind != null) {
            builder.append(", kind=").append(this.kind);
        }

        if (this.activity_id != null) {
            builder.append(", activity_id=").append(this.activity_id);
        }

        if (this.sentence_id != null) {
            builder.append(", sentence_id=").append(this.sentence_id);
        }

        return builder.replace(0, 2, "VideoCourse{").append('}').toString();
    }

    public enum Kind implements WireEnum {
        INVALID(0),
        PRACTICE(1);

        public static final ProtoAdapter<Kind> ADAPTER = new Adapter();
        private final int value;

        Kind(int value) {
            this.value = value;
        }

        /**
         * Maps wire numbers back to constants: 0 to INVALID, 1 to PRACTICE, and any other number,
         * such as 2, to null. EnumAdapter turns that null into the EnumConstantNotFoundException
         * that decode catches.
         */
        public static Kind fromValue(int value) {
            switch(value) {
                case 0:
                    return INVALID;

                case 1:
                    return PRACTICE;
                default:
                    return null;
            }
        }

        public int getValue() {
            return this.value;
        }

        private static final class Adapter extends EnumAdapter<Kind> {
            Adapter() {
                super(Kind.class);
            }

            protected Kind fromValue(int value) {
                return Kind.fromValue(value);
            }
        }
    }

    private static final class Adapter extends ProtoAdapter<VideoCourse> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, VideoCourse.class);
        }

        /**
         * Must stay in step with encode, using the same tags and adapters plus the unknown bytes
         * counted verbatim; null fields add 0 bytes because Wire's WithTag methods skip null
         * values.
         */
        public int encodedSize(VideoCourse value) {
            return VideoCourse.Kind.ADAPTER.encodedSizeWithTag(1, value.kind) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.sentence_id) + value.unknownFields().size();
        }

        /**
         * Known fields are written in tag order 1, 2, 3, followed by the saved unknown bytes; a
         * null field writes nothing and therefore decodes back as null.
         */
        public void encode(ProtoWriter writer, VideoCourse value) throws IOException {
            VideoCourse.Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sentence_id);
            writer.writeBytes(value.unknownFields());
        }

        public VideoCourse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token has to be passed to endMessageAndGetUnknownFields so the reader can close
            // this message and hand back the unknown fields it collected.
            long token = reader.beginMessage();

            while(true) {
                // nextTag returns -1 at the end of this message, which is the only normal exit
                // from the loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        try {
                            // An unmapped number such as 5 is not dropped: it is stored as an
                            // unknown varint under tag 1, so a later encode writes it back.
                            builder.kind(VideoCourse.Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Keep unrecognized enum values as unknown fields
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // If a tag repeats, the later value overwrites the earlier one, so the
                        // last occurrence wins.
                        builder.activity_id(STRING.decode(reader));
                        break;
                    case 3:
                        builder.sentence_id(STRING.decode(reader));
                        break;
                    default:
                        // The skipped field is recorded by the reader and later returned by
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                }
            }
        }

        /**
         * Only the unknown fields are removed; kind and both strings pass through unchanged.
         */
        public VideoCourse redact(VideoCourse value) {
            VideoCourse.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<VideoCourse, Builder> {
        public VideoCourse.Kind kind;
        public String activity_id;
        public String sentence_id;

        public VideoCourse.Builder kind(VideoCourse.Kind kind) {
            this.kind = kind;
            return this;
        }

        public VideoCourse.Builder activity_id(String activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public VideoCourse.Builder sentence_id(String sentence_id) {
            this.sentence_id = sentence_id;
            return this;
        }

        /**
         * buildUnknownFields gathers every byte added through addUnknownFields and
         * addUnknownField, including the preserved enum numbers.
         */
        public VideoCourse build() {
            return new VideoCourse(this.kind, this.activity_id, this.sentence_id, this.buildUnknownFields());
        }
    }
}
