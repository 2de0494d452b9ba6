/*
 * Defines an immutable protobuf message for an intonation exercise and the Wire adapters that turn
 * it into bytes and back. It holds audio and text strings, a hint, an ordered list of nested
 * QuestionPart messages, an ActivityTypeMeta message and a shadowing flag. Instances come from the
 * nested Builder, which the adapter's decode also fills tag by tag before calling build. The same
 * ADAPTER drives encoding, size calculation and redaction, and CREATOR uses it for Android Parcel
 * transport. QuestionPart follows the same pattern with three string fields and is written inside
 * the outer message under tag 4.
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
import java.util.List;

import okio.ByteString;

/**
 * Equality and hashing cover every field plus the retained unknown-field bytes, so two messages
 * decoded from inputs that differ only in an unrecognized tag compare unequal.
 */
public final class IntonationInGroupS extends AndroidMessage<IntonationInGroupS, IntonationInGroupS.Builder> {
    /**
     * A single shared adapter; both constructors hand it to the superclass, so any instance is
     * serialized through IntonationInGroupSAdapter below.
     */
    public static final ProtoAdapter<IntonationInGroupS> ADAPTER = new IntonationInGroupSAdapter();

    /**
     * Lets the message travel in an Android Parcel, reading it back through ADAPTER.
     */
    public static final Parcelable.Creator<IntonationInGroupS> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants are not applied anywhere in this class: an unset field stays null
     * after decode or build, so readers have to fall back to these values themselves.
     */
    public static final String DEFAULT_AUDIO_ID = "";

    public static final String DEFAULT_RICH_TEXT = "";

    public static final String DEFAULT_NEW_RICH_TEXT = "";

    public static final String DEFAULT_HINT = "";

    public static final Boolean DEFAULT_SHADOWING = false;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    /**
     * Marked deprecated, but it is still encoded, decoded, compared and hashed like the other
     * fields.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Deprecated
    public final String rich_text;

    /**
     * Declared third but carries tag 7; the tag, not the position, identifies the field on the
     * wire, so changing a tag breaks existing encoded data.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String new_rich_text;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String hint;

    /**
     * A Builder always supplies this list, starting empty, and equals, hashCode and toString use
     * it without a null check.
     */
    @WireField(
            tag = 4,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.IntonationInGroupS$QuestionPart#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<QuestionPart> question_parts;

    @WireField(
            tag = 5,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
    )
    public final ActivityTypeMeta activity_type_meta;

    /**
     * A boxed Boolean, so a null "not set" can be told apart from an explicit false.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean shadowing;

    /**
     * Convenience form for messages with no unknown fields; it delegates with ByteString.EMPTY.
     */
    public IntonationInGroupS(String audio_id, String rich_text, String new_rich_text, String hint, List<IntonationInGroupS.QuestionPart> question_parts, ActivityTypeMeta activity_type_meta, Boolean shadowing) {
        this(audio_id, rich_text, new_rich_text, hint, question_parts, activity_type_meta, shadowing, ByteString.EMPTY);
    }

    /**
     * Builder.build calls this form and passes the unknown fields gathered during decoding, so
     * they survive a re-encode.
     */
    public IntonationInGroupS(String audio_id, String rich_text, String new_rich_text, String hint, List<IntonationInGroupS.QuestionPart> question_parts, ActivityTypeMeta activity_type_meta, Boolean shadowing, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.audio_id = audio_id;
        this.rich_text = rich_text;
        this.new_rich_text = new_rich_text;
        this.hint = hint;
        this.question_parts = Internal.immutableCopyOf("question_parts", question_parts);
        this.activity_type_meta = activity_type_meta;
        this.shadowing = shadowing;
    }

    /**
     * Returns a Builder preloaded with this message's values, so a modified copy can be built;
     * redact starts from it.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.audio_id = this.audio_id;
        builder.rich_text = this.rich_text;
        builder.new_rich_text = this.new_rich_text;
        builder.hint = this.hint;
        // redact later edits the builder's list in place with redactElements, so the builder must
        // not share the list the message holds.
        builder.question_parts = Internal.copyOf(this.question_parts);
        builder.activity_type_meta = this.activity_type_meta;
        builder.shadowing = this.shadowing;
        // Carries unknown fields over; redact clears them again on the builder.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IntonationInGroupS)) {
            return false;
        }
        IntonationInGroupS that = (IntonationInGroupS) other;
        // Stops at the first differing pair, starting with the unknown-field bytes; nullable
        // fields go through Internal.equals, and question_parts is compared as a List, so the same
        // parts in a different order make the messages unequal.
        return (!unknownFields().equals(that.unknownFields()) || !Internal.equals(this.audio_id, that.audio_id) || !Internal.equals(this.rich_text, that.rich_text) || !Internal.equals(this.new_rich_text, that.new_rich_text) || !Internal.equals(this.hint, that.hint) || !this.question_parts.equals(that.question_parts) || !Internal.equals(this.activity_type_meta, that.activity_type_meta) || !Internal.equals(this.shadowing, that.shadowing)) ? false : true;
    }

    public int hashCode() {
        // this.hashCode is an inherited cache where zero means not yet computed, so a message
        // whose combined hash really is zero recomputes it on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field is folded in with multiplier 37 and a null field adds 0, so position
            // matters: swapping the values of audio_id and hint changes the result.
            result = result * 37 + (this.audio_id != null ? this.audio_id.hashCode() : 0);
            result = result * 37 + (this.rich_text != null ? this.rich_text.hashCode() : 0);
            result = result * 37 + (this.new_rich_text != null ? this.new_rich_text.hashCode() : 0);
            result = result * 37 + (this.hint != null ? this.hint.hashCode() : 0);
            result = result * 37 + this.question_parts.hashCode();
            result = result * 37 + (this.activity_type_meta != null ? this.activity_type_meta.hashCode() : 0);
            result = result * 37 + (this.shadowing != null ? this.shadowing.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Appends ", name=value" only for non-null fields and a non-empty parts list, then swaps the
     * leading ", " for the type name; audio_id "a1" and hint "h" give ", audio_id=a1, hint=h",
     * which becomes "IntonationInGroupS{audio_id=a1, hint=h}".
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.audio_id != null) {
            stringBuilder.append(", audio_id=");
            stringBuilder.append(this.audio_id);
        }
        if (this.rich_text != null) {
            stringBuilder.append(", rich_text=");
            stringBuilder.append(this.rich_text);
        }
        if (this.new_rich_text != null) {
            stringBuilder.append(", new_rich_text=");
            stringBuilder.append(this.new_rich_text);
        }
        if (this.hint != null) {
            stringBuilder.append(", hint=");
            stringBuilder.append(this.hint);
        }
        if (!this.question_parts.isEmpty()) {
            stringBuilder.append(", question_parts=");
            stringBuilder.append(this.question_parts);
        }
        if (this.activity_type_meta != null) {
            stringBuilder.append(", activity_type_meta=");
            stringBuilder.append(this.activity_type_meta);
        }
        if (this.shadowing != null) {
            stringBuilder.append(", shadowing=");
            stringBuilder.append(this.shadowing);
        }
        // With nothing appended the builder is empty, and StringBuilder.replace clamps the end
        // index to the length, so the result is just "IntonationInGroupS{}" rather than an
        // exception.
        stringBuilder.replace(0, 2, "IntonationInGroupS{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * A mutable collector for the message fields; setters return the builder for chaining, and the
     * fields are public, so newBuilder, decode and redact assign or edit them directly.
     */
    public static final class Builder extends Message.Builder<IntonationInGroupS, Builder> {
        public String audio_id;

        public String rich_text;

        public String new_rich_text;

        public String hint;

        public List<IntonationInGroupS.QuestionPart> question_parts;

        public ActivityTypeMeta activity_type_meta;

        public Boolean shadowing;

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        @Deprecated
        public Builder rich_text(String rich_text) {
            this.rich_text = rich_text;
            return this;
        }

        public Builder new_rich_text(String new_rich_text) {
            this.new_rich_text = new_rich_text;
            return this;
        }

        public Builder hint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * Rejects lists that contain null elements; the list is then stored by reference, so later
         * edits by the caller change what build receives.
         */
        public Builder question_parts(List<IntonationInGroupS.QuestionPart> question_parts) {
            Internal.checkElementsNotNull(question_parts);
            this.question_parts = question_parts;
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

        /**
         * Each call creates a new immutable message from the current builder state, including any
         * unknown fields added through addUnknownFields.
         */
        public IntonationInGroupS build() {
            return new IntonationInGroupS(this.audio_id, this.rich_text, this.new_rich_text, this.hint, this.question_parts, this.activity_type_meta, this.shadowing, super.buildUnknownFields());
        }

        /**
         * Starts question_parts as an empty mutable list, which decode needs because it appends
         * each tag-4 element with add.
         */
        public Builder() {
            this.question_parts = Internal.newMutableList();
        }
    }

    /**
     * encodedSize and encode must visit the same fields with the same tags, because the size
     * becomes the length prefix when this message is nested inside another.
     */
    private static final class IntonationInGroupSAdapter extends ProtoAdapter<IntonationInGroupS> {
        public IntonationInGroupSAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, IntonationInGroupS.class);
        }

        public int encodedSize(IntonationInGroupS message) {
            // Sums the tagged size of every field; encodedSizeWithTag yields 0 for null, and the
            // repeated adapter sizes each part with its own tag, so an empty list adds nothing.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, message.audio_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, message.rich_text) + ProtoAdapter.STRING.encodedSizeWithTag(7, message.new_rich_text) + ProtoAdapter.STRING.encodedSizeWithTag(3, message.hint) + IntonationInGroupS.QuestionPart.ADAPTER.asRepeated().encodedSizeWithTag(4, message.question_parts) + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(5, message.activity_type_meta) + ProtoAdapter.BOOL.encodedSizeWithTag(6, message.shadowing) + message.unknownFields().size();
        }

        /**
         * Writes fields in declaration order, so tag 7 comes before tag 3 on the wire; protobuf
         * readers accept any order, and decode below dispatches by tag. Null fields are skipped.
         */
        public void encode(ProtoWriter writer, IntonationInGroupS message) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, message.audio_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, message.rich_text);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, message.new_rich_text);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, message.hint);
            IntonationInGroupS.QuestionPart.ADAPTER.asRepeated().encodeWithTag(writer, 4, message.question_parts);
            ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 5, message.activity_type_meta);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, message.shadowing);
            // Appends the preserved unknown bytes after the known fields, so a round trip keeps
            // data from tags this class does not declare.
            writer.writeBytes(message.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the end of this message and feeds each known one
         * to the builder; a repeated scalar tag overwrites the earlier value, while each tag-4
         * occurrence appends a part.
         */
        public IntonationInGroupS decode(ProtoReader reader) throws IOException {
            IntonationInGroupS.Builder builder = new IntonationInGroupS.Builder();
            // The token from beginMessage goes to endMessageAndGetUnknownFields, which closes this
            // nesting level and returns the unknown fields collected for it.
            long l = reader.beginMessage();
            while (true) {
                int i = reader.nextTag();
                if (i == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(l));
                    return builder.build();
                }
                switch (i) {
                    default:
                        // An unrecognized tag is skipped here but recorded by the reader, and it
                        // ends up in the built message's unknown fields.
                        reader.readUnknownField(i);
                        continue;
                    case 7:
                        builder.new_rich_text(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 6:
                        builder.shadowing(ProtoAdapter.BOOL.decode(reader));
                        continue;
                    case 5:
                        builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader));
                        continue;
                    case 4:
                        // Appends to the builder list directly, so parts keep their wire order:
                        // tag-4 entries p1 and then p2 decode to the list [p1, p2].
                        builder.question_parts.add(IntonationInGroupS.QuestionPart.ADAPTER.decode(reader));
                        continue;
                    case 3:
                        builder.hint(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 2:
                        builder.rich_text(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 1:
                        // Tag 1 leaves the switch instead of continuing, so control reaches the
                        // audio_id assignment below it; every other tag either continues or is
                        // skipped as unknown.
                        break;
                }
                builder.audio_id(ProtoAdapter.STRING.decode(reader));
            }
        }

        /**
         * Returns a copy without unknown fields, with each question part and activity_type_meta
         * passed through their own adapters' redact; the flag only records whether
         * activity_type_meta is present, so a null value is never handed to redact.
         */
        public IntonationInGroupS redact(IntonationInGroupS message) {
            boolean bool = false;
            Builder builder = message.newBuilder();
            // Replaces each element of the builder's list with its redacted form in place, so this
            // list must be mutable.
            Internal.redactElements(builder.question_parts, QuestionPart.ADAPTER);
            if (builder.activity_type_meta != null) {
                bool = true;
            }
            if (bool) {
                builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
            }
            // Anything stored under unrecognized tags is dropped by redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A nested message for one entry of question_parts with three optional strings; it has its own
     * builder, adapter and unknown-field handling, and the outer adapter encodes a list of it
     * under tag 4.
     */
    public static final class QuestionPart extends AndroidMessage<QuestionPart, QuestionPart.Builder> {
        public static final ProtoAdapter<QuestionPart> ADAPTER = new QuestionPartAdapter();

        public static final Parcelable.Creator<QuestionPart> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        public static final String DEFAULT_AUDIO_ID = "";

        public static final String DEFAULT_RICH_TEXT = "";

        public static final String DEFAULT_NEW_RICH_TEXT = "";

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String audio_id;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String rich_text;

        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String new_rich_text;

        public QuestionPart(String audio_id, String rich_text, String new_rich_text) {
            this(audio_id, rich_text, new_rich_text, ByteString.EMPTY);
        }

        /**
         * QuestionPart.Builder.build calls this form with the unknown fields collected during
         * decode.
         */
        public QuestionPart(String audio_id, String rich_text, String new_rich_text, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.audio_id = audio_id;
            this.rich_text = rich_text;
            this.new_rich_text = new_rich_text;
        }

        /**
         * Copies the three strings and the unknown fields into a fresh builder;
         * QuestionPartAdapter.redact starts from it.
         */
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.audio_id = this.audio_id;
            builder.rich_text = this.rich_text;
            builder.new_rich_text = this.new_rich_text;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if (other == this)
                return true;
            if (!(other instanceof QuestionPart))
                return false;
            QuestionPart that = (QuestionPart) other;
            // Equal only when the unknown bytes and all three strings match, with null matching
            // null.
            return (!unknownFields().equals(that.unknownFields()) || !Internal.equals(this.audio_id, that.audio_id) || !Internal.equals(this.rich_text, that.rich_text) || !Internal.equals(this.new_rich_text, that.new_rich_text)) ? false : true;
        }

        /**
         * Uses the same cached multiplier-37 scheme as the outer message, and zero again means not
         * yet computed.
         */
        public int hashCode() {
            int result = this.hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (this.audio_id != null ? this.audio_id.hashCode() : 0);
                result = result * 37 + (this.rich_text != null ? this.rich_text.hashCode() : 0);
                result = result * 37 + (this.new_rich_text != null ? this.new_rich_text.hashCode() : 0);
                this.hashCode = result;
            }
            return result;
        }

        /**
         * Uses the same ", name=value" scheme: with only rich_text "r" set the result is
         * "QuestionPart{rich_text=r}", and with none set it is "QuestionPart{}".
         */
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            if (this.audio_id != null) {
                stringBuilder.append(", audio_id=");
                stringBuilder.append(this.audio_id);
            }
            if (this.rich_text != null) {
                stringBuilder.append(", rich_text=");
                stringBuilder.append(this.rich_text);
            }
            if (this.new_rich_text != null) {
                stringBuilder.append(", new_rich_text=");
                stringBuilder.append(this.new_rich_text);
            }
            stringBuilder.replace(0, 2, "QuestionPart{");
            stringBuilder.append('}');
            return stringBuilder.toString();
        }

        /**
         * Has no list field and so no constructor; all three strings stay null until set.
         */
        public static final class Builder extends Message.Builder<IntonationInGroupS.QuestionPart, QuestionPart.Builder> {
            public String audio_id;

            public String rich_text;

            public String new_rich_text;

            public Builder audio_id(String audio_id) {
                this.audio_id = audio_id;
                return this;
            }

            public Builder rich_text(String rich_text) {
                this.rich_text = rich_text;
                return this;
            }

            public Builder new_rich_text(String new_rich_text) {
                this.new_rich_text = new_rich_text;
                return this;
            }

            public IntonationInGroupS.QuestionPart build() {
                return new IntonationInGroupS.QuestionPart(this.audio_id, this.rich_text, this.new_rich_text, super.buildUnknownFields());
            }
        }

        private static final class QuestionPartAdapter extends ProtoAdapter<IntonationInGroupS.QuestionPart> {
            public QuestionPartAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, IntonationInGroupS.QuestionPart.class);
            }

            /**
             * Adds the three tagged strings, each 0 when null, to the raw unknown bytes; it must
             * agree with encode because the outer adapter uses it as the length prefix of each
             * part.
             */
            public int encodedSize(IntonationInGroupS.QuestionPart part) {
                return ProtoAdapter.STRING.encodedSizeWithTag(1, part.audio_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, part.rich_text) + ProtoAdapter.STRING.encodedSizeWithTag(3, part.new_rich_text) + part.unknownFields().size();
            }

            /**
             * Writes tags 1 to 3 in order, skipping nulls, then the preserved unknown bytes.
             */
            public void encode(ProtoWriter writer, IntonationInGroupS.QuestionPart part) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, part.audio_id);
                ProtoAdapter.STRING.encodeWithTag(writer, 2, part.rich_text);
                ProtoAdapter.STRING.encodeWithTag(writer, 3, part.new_rich_text);
                writer.writeBytes(part.unknownFields());
            }

            /**
             * Follows the outer decode loop: read tags until -1, fill the builder, then attach the
             * unknown fields from this nesting level.
             */
            public IntonationInGroupS.QuestionPart decode(ProtoReader reader) throws IOException {
                IntonationInGroupS.QuestionPart.Builder builder = new IntonationInGroupS.QuestionPart.Builder();
                long l = reader.beginMessage();
                while (true) {
                    int i = reader.nextTag();
                    if (i == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(l));
                        return builder.build();
                    }
                    // The nested checks send tag 3 to new_rich_text and tag 2 to rich_text, let
                    // tag 1 fall through to audio_id at the bottom, and record anything else as
                    // unknown.
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                reader.readUnknownField(i);
                                continue;
                            }
                            builder.new_rich_text(ProtoAdapter.STRING.decode(reader));
                            continue;
                        }
                        builder.rich_text(ProtoAdapter.STRING.decode(reader));
                        continue;
                    }
                    builder.audio_id(ProtoAdapter.STRING.decode(reader));
                }
            }

            /**
             * Keeps the strings as they are and removes only the unknown fields.
             */
            public IntonationInGroupS.QuestionPart redact(IntonationInGroupS.QuestionPart part) {
                IntonationInGroupS.QuestionPart.Builder builder = part.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }
}
