/*
 * Defines a protobuf message holding an ordered, repeated list of Stem entries, each with a text,
 * a checked flag and a correct string, along with a Builder and an adapter at both levels.
 * ErrorHuntingAdapter writes every Stem under tag 1 through Stem.ADAPTER. On decode it appends one
 * Stem per tag-1 entry, so the list order follows the wire order. Both message types keep
 * unrecognized bytes and write them back after their known fields. Builders collect values and
 * build() produces the messages, newBuilder goes the other way, and each CREATOR moves a message
 * through an Android Parcel using its adapter.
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
import java.util.List;

import okio.ByteString;

public final class ErrorHunting extends AndroidMessage<ErrorHunting, ErrorHunting.Builder> {
    public static final ProtoAdapter<ErrorHunting> ADAPTER = new ErrorHuntingAdapter();

    public static final Parcelable.Creator<ErrorHunting> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    /**
     * This is a repeated field: zero or more Stem values share tag 1, and each is encoded as its
     * own length-delimited entry. An empty list writes nothing for this field.
     */
    @WireField(
            tag = 1,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ErrorHunting$Stem#ADAPTER",
            label = WireField.Label.REPEATED) public final List<Stem> stem;

    public ErrorHunting(List<Stem> stem) {
        this(stem, ByteString.EMPTY);
    }

    public ErrorHunting(List<Stem> stem, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Every path that creates an ErrorHunting, including build() and therefore decode, passes
        // its list through Internal.immutableCopyOf here.
        this.stem = Internal.immutableCopyOf("stem", stem);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // redact later passes this builder list to Internal.redactElements.
        builder.stem = Internal.copyOf(this.stem);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ErrorHunting)) return false;
        ErrorHunting o = (ErrorHunting) other;
        // List equality compares Stems position by position with Stem.equals, so the same Stems in
        // a different order are not equal, and the unknown bytes must match as well.
        return unknownFields().equals(o.unknownFields())
                && stem.equals(o.stem);
    }

    @Override
    public int hashCode() {
        // The list's hash depends on each Stem's hash in order, and the combined result is cached,
        // with 0 meaning not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + stem.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list adds nothing, which gives "ErrorHunting{}". Otherwise the list prints each
        // Stem: one Stem with text "a", checked true and a null correct gives
        // "ErrorHunting{stem=[Stem{text=a, checked=true}]}".
        if (!stem.isEmpty()) builder.append(", stem=").append(stem);
        return builder.replace(0, 2, "ErrorHunting{").append('}').toString();
    }

    public static final class Builder
            extends Message.Builder<ErrorHunting, ErrorHunting.Builder> {
        public List<Stem> stem;

        public Builder() {
            // The builder must start with a mutable list because decode appends to builder.stem
            // directly, without calling stem(...).
            stem = Internal.newMutableList();
        }

        public Builder stem(List<Stem> stem) {
            // Null elements are rejected before the assignment. The caller's list itself becomes
            // the builder's list, so any changes the caller makes still show up until build()
            // runs.
            Internal.checkElementsNotNull(stem);
            this.stem = stem;
            return this;
        }

        @Override
        public ErrorHunting build() {
            return new ErrorHunting(stem, super.buildUnknownFields());
        }
    }

    private static final class ErrorHuntingAdapter extends ProtoAdapter<ErrorHunting> {
        ErrorHuntingAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ErrorHunting.class);
        }

        @Override
        public int encodedSize(ErrorHunting value) {
            // asRepeated sizes each Stem with its own tag and length prefix, and this sum must
            // equal what encode writes.
            return Stem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.stem)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ErrorHunting value) throws IOException {
            Stem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.stem);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ErrorHunting decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Each tag-1 entry is one Stem, appended in arrival order. Tag-1 entries
                        // need not be adjacent in the input, because unknown tags between them are
                        // read and skipped.
                        builder.stem.add(Stem.ADAPTER.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public ErrorHunting redact(ErrorHunting value) {
            Builder builder = value.newBuilder();
            // Each Stem also goes through Stem.ADAPTER's redact, which only drops that Stem's own
            // unknown fields.
            Internal.redactElements(builder.stem, Stem.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Represents one entry of the stem list, with text, checked and correct under tags 1 to 3.
     * Like the outer message, it keeps unknown bytes and has its own Builder and adapter.
     */
    public static final class Stem extends AndroidMessage<Stem, Stem.Builder> {
        public static final ProtoAdapter<Stem> ADAPTER = new StemAdapter();

        public static final Parcelable.Creator<Stem> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * The constructors and decode never apply these defaults, so a field absent on the wire
         * stays null.
         */
        public static final String DEFAULT_TEXT = "";

        public static final Boolean DEFAULT_CHECKED = false;

        public static final String DEFAULT_CORRECT = "";

        @WireField(
                tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING") public final String text;

        @WireField(
                tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public final Boolean checked;

        @WireField(
                tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public final String correct;

        public Stem(String text, Boolean checked, String correct) {
            this(text, checked, correct, ByteString.EMPTY);
        }

        public Stem(String text, Boolean checked, String correct, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.text = text;
            this.checked = checked;
            this.correct = correct;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.text = text;
            builder.checked = checked;
            builder.correct = correct;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Stem)) {
                return false;
            }
            Stem o = (Stem) other;
            // Unknown bytes count toward equality, so Stems with matching text, checked and
            // correct can still differ.
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(text, o.text)
                    && Internal.equals(checked, o.checked)
                    && Internal.equals(correct, o.correct);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (text != null ? text.hashCode() : 0);
                result = result * 37 + (checked != null ? checked.hashCode() : 0);
                result = result * 37 + (correct != null ? correct.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (text != null) {
                builder.append(", text=").append(text);
            }
            if (checked != null) {
                builder.append(", checked=").append(checked);
            }
            if (correct != null) {
                builder.append(", correct=").append(correct);
            }
            // When every field is null the builder is empty, and the result is "Stem{}".
            return builder.replace(0, 2, "Stem{").append('}').toString();
        }

        public static final class Builder extends Message.Builder<Stem, Builder> {
            public String text;

            public Boolean checked;

            public String correct;

            public Builder text(String text) {
                this.text = text;
                return this;
            }

            public Builder checked(Boolean checked) {
                this.checked = checked;
                return this;
            }

            public Builder correct(String correct) {
                this.correct = correct;
                return this;
            }

            @Override
            public Stem build() {
                return new Stem(text, checked, correct, super.buildUnknownFields());
            }
        }

        private static final class StemAdapter extends ProtoAdapter<Stem> {
            StemAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Stem.class);
            }

            @Override
            public int encodedSize(Stem value) {
                // The size must equal what encode writes: the same three tags plus the raw unknown
                // bytes.
                return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
                        + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.checked)
                        + ProtoAdapter.STRING.encodedSizeWithTag(3, value.correct)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Stem value) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
                ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.checked);
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.correct);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Stem decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                // nextTag returns -1 at the end of this Stem, and a repeated tag overwrites the
                // earlier value, so the last occurrence wins.
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1:
                            builder.text(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.checked(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 3:
                            builder.correct(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            @Override
            public Stem redact(Stem value) {
                // text, checked and correct are carried over unchanged; only the unknown fields
                // are cleared.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }
}
