/*
 * Defines an immutable Wire protobuf message, parcelable on Android, with a Kind value under tag 1
 * and the strings word and eid under tags 2 and 3. ADAPTER decodes bytes into a Builder and then
 * builds the message, encodes messages back, and backs CREATOR's parceling. Fields and enum
 * numbers it does not recognize survive as unknown-field bytes, which take part in equals and
 * hashCode and are copied by newBuilder. redact drops only those bytes.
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

public final class WordBook extends AndroidMessage<WordBook, WordBook.Builder> {
    /**
     * Declared ahead of CREATOR, which reads it during static initialization; reversing their
     * order would hand newCreator a null adapter.
     */
    public static final ProtoAdapter<WordBook> ADAPTER = new Adapter();
    public static final Parcelable.Creator<WordBook> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    /**
     * Never substituted by the constructors or build, so an unset kind, word or eid stays null.
     */
    public static final Kind DEFAULT_KIND = Kind.INVALID;
    public static final String DEFAULT_WORD = "";
    public static final String DEFAULT_EID = "";
    @WireField(
            tag = 1,
            adapter = "com.liulishuo.lingodarwin.center.data_event.WordBook$Kind#ADAPTER"
    )
    @Nullable
    public final Kind kind;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String word;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String eid;

    public WordBook(@Nullable Kind kind, @Nullable String word, @Nullable String eid) {
        this(kind, word, eid, ByteString.EMPTY);
    }

    public WordBook(@Nullable Kind kind, @Nullable String word, @Nullable String eid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.kind = kind;
        this.word = word;
        this.eid = eid;
    }

    /**
     * Copies all three fields and the unknown bytes, so the builder reproduces an equal message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.kind = this.kind;
        builder.word = this.word;
        builder.eid = this.eid;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof WordBook)) {
            return false;
        } else {
            WordBook o = (WordBook)other;
            // A message equals another only if both unknown-field byte strings and all three
            // fields match, with null matching null.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.kind, o.kind) || !Internal.equals(this.word, o.word) || !Internal.equals(this.eid, o.eid) ? false : true;
        }
    }

    public int hashCode() {
        // A hash of 0 is taken to mean "not cached yet"; it is computed once from the unknown
        // bytes, then folded with each field as result * 37 plus that field's hash, or plus 0 for
        // null.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.kind != null ? this.kind.hashCode() : 0);
            result = result * 37 + (this.word != null ? this.word.hashCode() : 0);
            result = result * 37 + (this.eid != null ? this.eid.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Fields are appended as ", name=value" only when non-null; the leading ", " is then
        // replaced by "WordBook{". For example, word "cat" alone becomes "WordBook{word=cat}".
        if (this.kind != null) {
            builder.append(", kind=").append(this.kind);
        }

        if (this.word != null) {
            builder.append(", word=").append(this.word);
        }

        if (this.eid != null) {
            builder.append(", eid=").append(this.eid);
        }

        return builder.replace(0, 2, "WordBook{").append('}').toString();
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
         * Returns null for any number other than 0 or 1, which makes EnumAdapter.decode throw
         * EnumConstantNotFoundException.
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

    private static final class Adapter extends ProtoAdapter<WordBook> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, WordBook.class);
        }

        /**
         * Sum of each field's tagged size plus the unknown bytes; a null field counts 0, and this
         * total must match what encode writes.
         */
        public int encodedSize(WordBook value) {
            return WordBook.Kind.ADAPTER.encodedSizeWithTag(1, value.kind) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.word) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.eid) + value.unknownFields().size();
        }

        /**
         * Unknown bytes are written after the known fields so that values kept from an earlier
         * decode are passed on unchanged.
         */
        public void encode(ProtoWriter writer, WordBook value) throws IOException {
            WordBook.Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.word);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.eid);
            writer.writeBytes(value.unknownFields());
        }

        public WordBook decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Opens this message in the reader; the same token must close it once nextTag reports
            // -1.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        try {
                            // An enum number outside 0 and 1, such as 7, leaves kind as set so far
                            // and is saved as an unknown varint field under tag 1.
                            builder.kind(WordBook.Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Keep unrecognized enum values as unknown fields
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // A tag appearing twice keeps only the last value read.
                        builder.word(STRING.decode(reader));
                        break;
                    case 3:
                        builder.eid(STRING.decode(reader));
                        break;
                    default:
                        // Fields under tags other than 1 to 3 are buffered by the reader and
                        // attached to the builder when the message ends.
                        reader.readUnknownField(tag);
                }
            }
        }

        public WordBook redact(WordBook value) {
            // Starts from a full copy and removes only the unknown fields.
            WordBook.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<WordBook, Builder> {
        public WordBook.Kind kind;
        public String word;
        public String eid;

        public WordBook.Builder kind(WordBook.Kind kind) {
            this.kind = kind;
            return this;
        }

        public WordBook.Builder word(String word) {
            this.word = word;
            return this;
        }

        public WordBook.Builder eid(String eid) {
            this.eid = eid;
            return this;
        }

        /**
         * Passes null fields through as they are, together with the unknown bytes that have been
         * collected.
         */
        public WordBook build() {
            return new WordBook(this.kind, this.word, this.eid, this.buildUnknownFields());
        }
    }
}
