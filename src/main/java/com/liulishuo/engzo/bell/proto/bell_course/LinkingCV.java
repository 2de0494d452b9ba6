/*
 * Defines an immutable protobuf message on the Wire runtime that holds four optional strings, a
 * nested display format, an activity type meta message and a shadowing flag, plus the raw bytes of
 * any fields it did not recognise. Instances come from the Builder, whose build passes its fields
 * and buffered unknown bytes to the full constructor; newBuilder goes the other way when a value
 * needs editing. The private adapter writes fields in tag order 1 to 7, appends the unknown bytes,
 * and decodes by filling a fresh Builder tag by tag. The nested DisplayFormat follows the same
 * pattern for a single enum field, and keeps enum numbers it has no constant for as unknown
 * fields.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

import android.os.Parcelable;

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

/**
 * Fields are final and public. Null means the field is absent, and encode, encodedSize, toString
 * and hashCode all skip it.
 */
public final class LinkingCV extends AndroidMessage<LinkingCV, LinkingCV.Builder> {
    /**
     * The WireField annotations and CREATOR refer to this one shared adapter, and every instance
     * hands it to super so the base class can serialise through it.
     */
    public static final ProtoAdapter<LinkingCV> ADAPTER = new LinkingCVAdapter();

    /**
     * Built from ADAPTER, so parceling goes through the same protobuf encoding rather than writing
     * fields one by one.
     */
    public static final Parcelable.Creator<LinkingCV> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public static final Boolean DEFAULT_SHADOWING = false;

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_AUDIO_ID = "";

    public static final String DEFAULT_RICH_IPA = "";

    public static final String DEFAULT_RICH_TEXT = "";

    public static final String DEFAULT_KEY_ALPHABET = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rich_ipa;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rich_text;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String key_alphabet;

    /**
     * This is a nested message, not a bare enum, so unknown enum numbers are handled inside
     * DisplayFormat's decoder and never reach this class's switch.
     */
    @WireField(
            tag = 5,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.LinkingCV$DisplayFormat#ADAPTER"
    )
    public final DisplayFormat display_format;

    @WireField(
            tag = 6,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
    )
    public final ActivityTypeMeta activity_type_meta;

    /**
     * A boxed Boolean gives three states: null is absent, and both true and false are encoded
     * because only null is checked.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean shadowing;

    /**
     * Use this for new values that carry no unrecognised fields; ByteString.EMPTY leaves
     * unknownFields() empty.
     */
    public LinkingCV(String audio_id, String rich_ipa, String rich_text, String key_alphabet,
                     DisplayFormat display_format, ActivityTypeMeta activity_type_meta, Boolean shadowing) {
        this(audio_id, rich_ipa, rich_text, key_alphabet, display_format, activity_type_meta, shadowing, ByteString.EMPTY);
    }

    /**
     * Builder.build and decoding both end here; unknownFields holds raw bytes that encode writes
     * back out verbatim.
     */
    public LinkingCV(String audio_id, String rich_ipa, String rich_text, String key_alphabet,
                     DisplayFormat display_format, ActivityTypeMeta activity_type_meta, Boolean shadowing, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.audio_id = audio_id;
        this.rich_ipa = rich_ipa;
        this.rich_text = rich_text;
        this.key_alphabet = key_alphabet;
        this.display_format = display_format;
        this.activity_type_meta = activity_type_meta;
        this.shadowing = shadowing;
    }

    /**
     * Copies every field and the unknown bytes into a fresh Builder, so building it unchanged
     * yields an equal message; redact edits this copy rather than the original.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.audio_id = audio_id;
        builder.rich_ipa = rich_ipa;
        builder.rich_text = rich_text;
        builder.key_alphabet = key_alphabet;
        builder.display_format = display_format;
        builder.activity_type_meta = activity_type_meta;
        builder.shadowing = shadowing;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LinkingCV)) return false;
        LinkingCV o = (LinkingCV) other;
        // Unknown bytes are compared first, so two messages with identical known fields but
        // different unrecognised bytes are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(audio_id, o.audio_id)
                && Internal.equals(rich_ipa, o.rich_ipa)
                && Internal.equals(rich_text, o.rich_text)
                && Internal.equals(key_alphabet, o.key_alphabet)
                && Internal.equals(display_format, o.display_format)
                && Internal.equals(activity_type_meta, o.activity_type_meta)
                && Internal.equals(shadowing, o.shadowing);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from the message base, and 0 means not yet computed.
        // A hash that truly comes out as 0 is recomputed on each call, which is still correct but
        // is never cached.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0.
            // The fields are taken in the same order and set as equals uses, so equal messages
            // hash alike.
            result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
            result = result * 37 + (rich_ipa != null ? rich_ipa.hashCode() : 0);
            result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
            result = result * 37 + (key_alphabet != null ? key_alphabet.hashCode() : 0);
            result = result * 37 + (display_format != null ? display_format.hashCode() : 0);
            result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
            result = result * 37 + (shadowing != null ? shadowing.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is prefixed with a comma and a space; the first such prefix is
        // trimmed below.
        if (audio_id != null) builder.append(", audio_id=").append(audio_id);
        if (rich_ipa != null) builder.append(", rich_ipa=").append(rich_ipa);
        if (rich_text != null) builder.append(", rich_text=").append(rich_text);
        if (key_alphabet != null) builder.append(", key_alphabet=").append(key_alphabet);
        if (display_format != null) builder.append(", display_format=").append(display_format);
        if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
        if (shadowing != null) builder.append(", shadowing=").append(shadowing);
        // The first two characters, the leading comma and space, are swapped for the class name.
        // With every field null the buffer is empty, and replace clamps its end to the length,
        // giving LinkingCV{}.
        return builder.replace(0, 2, "LinkingCV{").append('}').toString();
    }

    /**
     * LENGTH_DELIMITED because, when this message is nested in another, it is written as a length
     * prefix followed by its bytes.
     */
    private static final class LinkingCVAdapter extends ProtoAdapter<LinkingCV> {
        LinkingCVAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, LinkingCV.class);
        }

        @Override
        public int encodedSize(LinkingCV value) {
            // This must match encode byte for byte, because the writer uses it as the length
            // prefix when the message is nested. Example: audio_id "ab" costs one key byte, one
            // length byte and two payload bytes, 4 in all. Shadowing true costs one key byte and
            // one value byte, 2. Together that is 6 plus the unknown bytes.
            return (value.audio_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id) : 0)
                    + (value.rich_ipa != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.rich_ipa) : 0)
                    + (value.rich_text != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.rich_text) : 0)
                    + (value.key_alphabet != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.key_alphabet) : 0)
                    + (value.display_format != null ? DisplayFormat.ADAPTER.encodedSizeWithTag(5, value.display_format) : 0)
                    + (value.activity_type_meta != null ? ActivityTypeMeta.ADAPTER.encodedSizeWithTag(6, value.activity_type_meta) : 0)
                    + (value.shadowing != null ? ProtoAdapter.BOOL.encodedSizeWithTag(7, value.shadowing) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LinkingCV value) throws IOException {
            // Fields are written in ascending tag order and null fields are left out entirely. An
            // empty string or a false flag is still written.
            if (value.audio_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
            if (value.rich_ipa != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rich_ipa);
            if (value.rich_text != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rich_text);
            if (value.key_alphabet != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.key_alphabet);
            if (value.display_format != null) DisplayFormat.ADAPTER.encodeWithTag(writer, 5, value.display_format);
            if (value.activity_type_meta != null) ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 6, value.activity_type_meta);
            if (value.shadowing != null) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.shadowing);
            // Unrecognised bytes always go last. A decoded message that had unknown fields between
            // known tags is re-encoded with them moved to the end, so their content survives but
            // their position does not.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LinkingCV decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessageAndGetUnknownFields,
            // which also returns whatever readUnknownField buffered meanwhile.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A tag that appears twice overwrites the earlier value, so the last one wins;
                    // for tags 5 and 6 the nested message is replaced, not merged.
                    case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.rich_ipa(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.key_alphabet(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.display_format(DisplayFormat.ADAPTER.decode(reader)); break;
                    case 6: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
                    case 7: builder.shadowing(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // Unknown tags are buffered rather than skipped, so a later encode can
                        // write them back out.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public LinkingCV redact(LinkingCV value) {
            // Works on a copy from newBuilder, so the input value is left unchanged.
            Builder builder = value.newBuilder();
            // Strings and the flag are kept as they are; each nested message is passed to its own
            // adapter's redact.
            if (builder.display_format != null) builder.display_format = DisplayFormat.ADAPTER.redact(builder.display_format);
            if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
            // This message's own unrecognised bytes are dropped from the redacted copy.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Wraps the Format enum in its own message, so an enum number this code does not know can be
     * held as an unknown field instead of being lost.
     */
    public static final class DisplayFormat extends AndroidMessage<DisplayFormat, DisplayFormat.Builder> {
        public static final ProtoAdapter<DisplayFormat> ADAPTER = new DisplayFormatAdapter();

        public static final Parcelable.Creator<DisplayFormat> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        public static final Format DEFAULT_FORMAT = Format.DISPLAY_FORMAT_UNKNOWN;

        @WireField(
                tag = 1,
                adapter = "com.liulishuo.engzo.bell.proto.bell_course.LinkingCV$DisplayFormat$Format#ADAPTER"
        )
        public final Format format;

        public DisplayFormat(Format format) {
            this(format, ByteString.EMPTY);
        }

        public DisplayFormat(Format format, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.format = format;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.format = format;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof DisplayFormat)) return false;
            DisplayFormat o = (DisplayFormat) other;
            // Unknown fields take part in the comparison. Two instances that both have a null
            // format but hold different unrecognised numbers, say 7 and 9, are unequal.
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(format, o.format);
        }

        @Override
        public int hashCode() {
            // The same cached-hash scheme as the outer class is used here, with the same
            // recomputation when the hash is 0.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (format != null ? format.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (format != null) builder.append(", format=").append(format);
            // Gives DisplayFormat{} when format is null, even if an unrecognised enum number is
            // held in the unknown fields.
            return builder.replace(0, 2, "DisplayFormat{").append('}').toString();
        }

        /**
         * Each constant carries its wire number, which getValue returns and the adapter writes
         * when encoding.
         */
        public static enum Format implements WireEnum {
            DISPLAY_FORMAT_UNKNOWN(0),

            DISPLAY_FORMAT_1(1),

            DISPLAY_FORMAT_2(2),

            DISPLAY_FORMAT_3(3);

            public static final ProtoAdapter<Format> ADAPTER = new FormatAdapter();

            private final int value;

            private Format(int value) {
                this.value = value;
            }

            /**
             * Maps a wire number to a constant, and any number outside 0 to 3 gives null. The
             * adapter reports that null to the caller as EnumConstantNotFoundException.
             */
            public static Format fromValue(int value) {
                switch (value) {
                    case 0: return DISPLAY_FORMAT_UNKNOWN;
                    case 1: return DISPLAY_FORMAT_1;
                    case 2: return DISPLAY_FORMAT_2;
                    case 3: return DISPLAY_FORMAT_3;
                    default: return null;
                }
            }

            @Override
            public int getValue() {
                return value;
            }

            /**
             * Connects EnumAdapter's abstract lookup to fromValue; encoding goes the other way
             * through getValue.
             */
            private static final class FormatAdapter extends EnumAdapter<Format> {
                FormatAdapter() {
                    super(Format.class);
                }

                @Override
                protected Format fromValue(int value) {
                    return Format.fromValue(value);
                }
            }
        }

        /**
         * Mutable holder whose format stays null unless set; build attaches any unknown fields
         * buffered by decode or newBuilder.
         */
        public static final class Builder extends Message.Builder<DisplayFormat, Builder> {
            public Format format;

            public Builder format(Format format) {
                this.format = format;
                return this;
            }

            @Override
            public DisplayFormat build() {
                return new DisplayFormat(format, super.buildUnknownFields());
            }
        }

        private static final class DisplayFormatAdapter extends ProtoAdapter<DisplayFormat> {
            DisplayFormatAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, DisplayFormat.class);
            }

            @Override
            public int encodedSize(DisplayFormat value) {
                // A present format costs one key byte plus a varint of its number. For example,
                // DISPLAY_FORMAT_2 takes 2 bytes, and a null format adds only the unknown bytes.
                return (value.format != null ? Format.ADAPTER.encodedSizeWithTag(1, value.format) : 0)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, DisplayFormat value) throws IOException {
                if (value.format != null) Format.ADAPTER.encodeWithTag(writer, 1, value.format);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public DisplayFormat decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        case 1: {
                            // An unrecognised number comes back as an exception carrying the raw
                            // value instead of a constant.
                            try {
                                builder.format(Format.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                // The number is rebuilt as varint field 1 among the unknown bytes.
                                // For example, number 7 leaves format null and stores field 1 with
                                // value 7, which encode then emits through writeBytes, so the
                                // value survives a round trip.
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            }
                            break;
                        }
                        default: {
                            reader.readUnknownField(tag);
                        }
                    }
                }
                // The reader's buffered unknown fields are appended after any unrecognised enum
                // number already added in the loop.
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            @Override
            public DisplayFormat redact(DisplayFormat value) {
                // Clearing unknown fields also discards any unrecognised enum number kept there,
                // so a redacted copy may have neither a format nor its original number.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Public fields with fluent setters that return the same builder for chaining. No field is
     * required, so build accepts any mix of nulls.
     */
    public static final class Builder extends Message.Builder<LinkingCV, Builder> {
        public String audio_id;

        public String rich_ipa;

        public String rich_text;

        public String key_alphabet;

        public DisplayFormat display_format;

        public ActivityTypeMeta activity_type_meta;

        public Boolean shadowing;

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        public Builder rich_ipa(String rich_ipa) {
            this.rich_ipa = rich_ipa;
            return this;
        }

        public Builder rich_text(String rich_text) {
            this.rich_text = rich_text;
            return this;
        }

        public Builder key_alphabet(String key_alphabet) {
            this.key_alphabet = key_alphabet;
            return this;
        }

        public Builder display_format(DisplayFormat display_format) {
            this.display_format = display_format;
            return this;
        }

        public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
            this.activity_type_meta = activity_type_meta;
            return this;
        }

        public Builder shadowing(Boolean shadowing) {
            this.shadowing = shadowing;
            return this;
        }

        @Override
        public LinkingCV build() {
            // Passes the buffered unknown bytes, from decode or newBuilder, into the new message.
            return new LinkingCV(audio_id, rich_ipa, rich_text, key_alphabet, display_format, activity_type_meta, shadowing, super.buildUnknownFields());
        }
    }
}
