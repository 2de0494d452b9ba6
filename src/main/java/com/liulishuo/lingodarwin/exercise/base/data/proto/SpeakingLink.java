/*
 * Models a speaking item as a protocol buffer message with optional audio_id, picture_id, text and
 * delite_scorer_id strings, a repeated list of stems, and a repeated list of nested Answer
 * messages, each holding its own stems plus tr_text and tr_audio_id. Each message class pairs a
 * static adapter, which sizes, writes, reads and redacts the wire form by field tag, with a
 * Parcelable creator built from that adapter. Messages are changed by calling newBuilder, editing
 * the builder and calling build, which stores the lists as unmodifiable copies. For every tag 6
 * entry, the outer adapter hands off to the Answer adapter.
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

public final class SpeakingLink extends AndroidMessage<SpeakingLink, SpeakingLink.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<SpeakingLink> ADAPTER;
    public static final Parcelable.Creator<SpeakingLink> CREATOR;
    public static final String DEFAULT_AUDIO_ID = "";
    public static final String DEFAULT_PICTURE_ID = "";
    public static final String DEFAULT_TEXT = "";
    public static final String DEFAULT_DELITE_SCORER_ID = "";
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String picture_id;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;
    /**
     * Repeated tag 4; each occurrence on the wire appends one element, keeping wire order.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> stems;
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String delite_scorer_id;
    /**
     * Tag 6 entries are whole Answer messages, each encoded and decoded by Answer.ADAPTER.
     */
    @WireField(
            tag = 6,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SpeakingLink$Answer#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Answer> answers;

    @Override
    public SpeakingLink.Builder newBuilder() {
        // The lists are copied, so editing the builder leaves this message unchanged; unknown
        // fields are carried along so they survive a rebuild.
        SpeakingLink.Builder builder = new SpeakingLink.Builder();
        builder.audio_id = this.audio_id;
        builder.picture_id = this.picture_id;
        builder.text = this.text;
        builder.stems = Internal.copyOf(this.stems);
        builder.delite_scorer_id = this.delite_scorer_id;
        builder.answers = Internal.copyOf(this.answers);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SpeakingLink)) {
            return false;
        } else {
            SpeakingLink o = (SpeakingLink) other;
            // Unknown fields count, so two messages with equal known fields but different unknown
            // bytes are unequal; Internal.equals compares the nullable strings, while the lists,
            // set in the constructor, are compared directly.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.audio_id, o.audio_id) && Internal.equals(this.picture_id, o.picture_id) && Internal.equals(this.text, o.text) && this.stems.equals(o.stems) && Internal.equals(this.delite_scorer_id, o.delite_scorer_id) && this.answers.equals(o.answers);
        }
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; if the
        // hash works out to 0, it is computed again on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step folds in the next field as result * 37 + its hash, with null counting as
            // 0; e.g. a running 5 with a null field gives 185.
            result = result * 37 + (this.audio_id != null ? this.audio_id.hashCode() : 0);
            result = result * 37 + (this.picture_id != null ? this.picture_id.hashCode() : 0);
            result = result * 37 + (this.text != null ? this.text.hashCode() : 0);
            result = result * 37 + this.stems.hashCode();
            result = result * 37 + (this.delite_scorer_id != null ? this.delite_scorer_id.hashCode() : 0);
            result = result * 37 + this.answers.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        // Only non-null strings and non-empty lists are appended, each with a leading comma and
        // space.
        StringBuilder builder = new StringBuilder();
        if (this.audio_id != null) {
            builder.append(", audio_id=");
            builder.append(this.audio_id);
        }

        if (this.picture_id != null) {
            builder.append(", picture_id=");
            builder.append(this.picture_id);
        }

        if (this.text != null) {
            builder.append(", text=");
            builder.append(this.text);
        }

        if (!this.stems.isEmpty()) {
            builder.append(", stems=");
            builder.append(this.stems);
        }

        if (this.delite_scorer_id != null) {
            builder.append(", delite_scorer_id=");
            builder.append(this.delite_scorer_id);
        }

        if (!this.answers.isEmpty()) {
            builder.append(", answers=");
            builder.append(this.answers);
        }

        // The first two characters, the leading ", ", are replaced by the prefix; e.g. with only
        // text "hi" set, ", text=hi" becomes SpeakingLink{text=hi}, and with nothing set the
        // result is SpeakingLink{}.
        return builder.replace(0, 2, "SpeakingLink{").append('}').toString();
    }

    public SpeakingLink(String audio_id, String picture_id, String text, List<String> stems, String delite_scorer_id, List<Answer> answers) {
        // Convenience form for messages that carry no unknown fields.
        this(audio_id, picture_id, text, stems, delite_scorer_id, answers, ByteString.EMPTY);
    }

    public SpeakingLink(String audio_id, String picture_id, String text, List<String> stems, String delite_scorer_id, List<Answer> answers, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.audio_id = audio_id;
        this.picture_id = picture_id;
        this.text = text;
        // The lists are stored as unmodifiable copies, so the message's lists cannot change after
        // construction.
        this.stems = Internal.immutableCopyOf("stems", stems);
        this.delite_scorer_id = delite_scorer_id;
        this.answers = Internal.immutableCopyOf("answers", answers);
    }

    static {
        // ADAPTER must exist before CREATOR is built from it and before any instance passes it to
        // the superclass.
        ADAPTER = new SpeakingLink.SpeakingLinkAdapter();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
    }

    private static final class SpeakingLinkAdapter extends ProtoAdapter<SpeakingLink> {
        SpeakingLinkAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SpeakingLink.class);
        }

        public int encodedSize(SpeakingLink value) {
            // Must equal the byte count encode writes: a null field adds 0, and a repeated field
            // adds one tagged entry per element. For example, text "hi" alone costs one key byte,
            // one length byte and two data bytes, 4 in all.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.picture_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.text) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.stems) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.delite_scorer_id) + SpeakingLink.Answer.ADAPTER.asRepeated().encodedSizeWithTag(6, value.answers) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SpeakingLink value) throws IOException {
            // Fields are written in tag order and unknown bytes go last, so a decode of the output
            // keeps them as unknown fields again.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.picture_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.text);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.stems);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.delite_scorer_id);
            SpeakingLink.Answer.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.answers);
            writer.writeBytes(value.unknownFields());
        }

        public SpeakingLink decode(ProtoReader reader) throws IOException {
            SpeakingLink.Builder builder = new SpeakingLink.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 marks the end of this message; the collected unknown fields are
                // attached before building.
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // A singular field seen twice is overwritten, so the last value on the
                        // wire wins.
                        builder.audio_id((String) ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.picture_id((String) ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.text((String) ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        // Repeated fields append instead, so two tag 4 entries give a two-element
                        // stems list.
                        builder.stems.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.delite_scorer_id((String) ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        // Each entry is its own length-delimited Answer, decoded by that nested
                        // adapter.
                        builder.answers.add(SpeakingLink.Answer.ADAPTER.decode(reader));
                        break;
                    default:
                        // Tags with no case are kept as unknown fields, not dropped, so a
                        // re-encode writes them back out.
                        reader.readUnknownField(tag);
                }
            }
        }

        public SpeakingLink redact(SpeakingLink value) {
            SpeakingLink.Builder builder = value.newBuilder();
            // Each Answer is replaced by its redacted form, which drops its unknown fields; the
            // strings and stems at this level are kept as they are.
            Internal.redactElements(builder.answers, SpeakingLink.Answer.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Nested message for one answer; its fields are declared in the order tags 2, 3, 1, but every
     * method of its adapter handles them in tag order.
     */
    public static final class Answer extends AndroidMessage<Answer, Answer.Builder> {
        private static final long serialVersionUID = 0;
        public static final ProtoAdapter<Answer> ADAPTER;
        public static final Parcelable.Creator<Answer> CREATOR;
        public static final String DEFAULT_TR_TEXT = "";
        public static final String DEFAULT_TR_AUDIO_ID = "";
        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String tr_text;
        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String tr_audio_id;
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REPEATED
        )
        public final List<String> stems;

        @Override
        public Answer.Builder newBuilder() {
            Answer.Builder builder = new Answer.Builder();
            // Copies stems so edits through the builder cannot reach this message's list.
            builder.stems = Internal.copyOf(this.stems);
            builder.tr_text = this.tr_text;
            builder.tr_audio_id = this.tr_audio_id;
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            } else if (!(other instanceof Answer)) {
                return false;
            } else {
                Answer o = (Answer) other;
                // Equality covers unknown fields, stems and both nullable strings.
                return this.unknownFields().equals(o.unknownFields()) && this.stems.equals(o.stems) && Internal.equals(this.tr_text, o.tr_text) && Internal.equals(this.tr_audio_id, o.tr_audio_id);
            }
        }

        @Override
        public int hashCode() {
            int result = this.hashCode;
            if (result == 0) {
                // Same caching and result * 37 folding as the outer message, starting from the
                // unknown fields and then stems.
                result = this.unknownFields().hashCode();
                result = result * 37 + this.stems.hashCode();
                result = result * 37 + (this.tr_text != null ? this.tr_text.hashCode() : 0);
                result = result * 37 + (this.tr_audio_id != null ? this.tr_audio_id.hashCode() : 0);
                this.hashCode = result;
            }

            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (!this.stems.isEmpty()) {
                builder.append(", stems=");
                builder.append(this.stems);
            }

            if (this.tr_text != null) {
                builder.append(", tr_text=");
                builder.append(this.tr_text);
            }

            if (this.tr_audio_id != null) {
                builder.append(", tr_audio_id=");
                builder.append(this.tr_audio_id);
            }

            // As in the outer class, the leading ", " becomes the prefix; e.g. stems a and b alone
            // give Answer{stems=[a, b]}.
            return builder.replace(0, 2, "Answer{").append('}').toString();
        }

        public Answer(List<String> stems, String tr_text, String tr_audio_id) {
            this(stems, tr_text, tr_audio_id, ByteString.EMPTY);
        }

        public Answer(List<String> stems, String tr_text, String tr_audio_id, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            // The unmodifiable copy keeps stems fixed once the answer exists.
            this.stems = Internal.immutableCopyOf("stems", stems);
            this.tr_text = tr_text;
            this.tr_audio_id = tr_audio_id;
        }

        static {
            // Set in the nested class's own static block, so it is ready before the outer
            // encodedSize, encode, decode or redact uses it for tag 6.
            ADAPTER = new SpeakingLink.Answer.SpeakingLinkAnswerAdapter();
            CREATOR = AndroidMessage.newCreator(ADAPTER);
        }

        private static final class SpeakingLinkAnswerAdapter extends ProtoAdapter<SpeakingLink.Answer> {
            SpeakingLinkAnswerAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, SpeakingLink.Answer.class);
            }

            public int encodedSize(SpeakingLink.Answer value) {
                // Mirrors encode exactly: each stem adds its own tagged entry, a null string adds
                // 0, and unknown bytes come last.
                return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.stems) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.tr_text) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.tr_audio_id) + value.unknownFields().size();
            }

            public void encode(ProtoWriter writer, SpeakingLink.Answer value) throws IOException {
                // Stems come first because their tag is 1, even though the field is declared last.
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.stems);
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tr_text);
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.tr_audio_id);
                writer.writeBytes(value.unknownFields());
            }

            public SpeakingLink.Answer decode(ProtoReader reader) throws IOException {
                SpeakingLink.Answer.Builder builder = new SpeakingLink.Answer.Builder();
                long token = reader.beginMessage();

                while (true) {
                    int tag = reader.nextTag();
                    // End of this answer's bytes; only the bytes of this length-delimited entry
                    // are read, so the outer decode then goes on with its own next tag.
                    if (tag == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }

                    switch (tag) {
                        case 1:
                            // Each tag 1 entry appends one stem, keeping wire order.
                            builder.stems.add(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            // A repeated tag 2 overwrites the earlier value.
                            builder.tr_text((String) ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.tr_audio_id((String) ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Unknown tags are kept so they can be written back on encode.
                            reader.readUnknownField(tag);
                    }
                }
            }

            public SpeakingLink.Answer redact(SpeakingLink.Answer value) {
                SpeakingLink.Answer.Builder builder = value.newBuilder();
                // Redaction only drops unknown fields; stems and both strings stay.
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        public static final class Builder extends Message.Builder<Answer, Answer.Builder> {
            /**
             * Starts as an empty mutable list so decode can add stems to it directly.
             */
            public List<String> stems = Internal.newMutableList();
            public String tr_text;
            public String tr_audio_id;

            public Builder() {
            }

            public Answer.Builder stems(List<String> stems) {
                // Rejects a list holding null elements, then stores the given list itself, so
                // later changes to it before build still show up.
                Internal.checkElementsNotNull(stems);
                this.stems = stems;
                return this;
            }

            public Answer.Builder tr_text(String tr_text) {
                this.tr_text = tr_text;
                return this;
            }

            public Answer.Builder tr_audio_id(String tr_audio_id) {
                this.tr_audio_id = tr_audio_id;
                return this;
            }

            public Answer build() {
                // build copies the lists, so the builder can be reused without affecting answers
                // already built.
                return new Answer(this.stems, this.tr_text, this.tr_audio_id, super.buildUnknownFields());
            }
        }
    }

    public static final class Builder extends Message.Builder<SpeakingLink, SpeakingLink.Builder> {
        public String audio_id;
        public String picture_id;
        public String text;
        /**
         * Starts as an empty mutable list that decode appends to directly.
         */
        public List<String> stems = Internal.newMutableList();
        public String delite_scorer_id;
        public List<SpeakingLink.Answer> answers = Internal.newMutableList();

        public Builder() {
        }

        public SpeakingLink.Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        public SpeakingLink.Builder picture_id(String picture_id) {
            this.picture_id = picture_id;
            return this;
        }

        public SpeakingLink.Builder text(String text) {
            this.text = text;
            return this;
        }

        public SpeakingLink.Builder stems(List<String> stems) {
            // Checks for null elements before storing the list; the list is not copied until
            // build.
            Internal.checkElementsNotNull(stems);
            this.stems = stems;
            return this;
        }

        public SpeakingLink.Builder delite_scorer_id(String delite_scorer_id) {
            this.delite_scorer_id = delite_scorer_id;
            return this;
        }

        public SpeakingLink.Builder answers(List<SpeakingLink.Answer> answers) {
            // The same null-element check and direct storage apply to answers.
            Internal.checkElementsNotNull(answers);
            this.answers = answers;
            return this;
        }

        public SpeakingLink build() {
            // Each call creates a new message whose lists are unmodifiable copies, plus any
            // unknown fields added to the builder.
            return new SpeakingLink(this.audio_id, this.picture_id, this.text, this.stems, this.delite_scorer_id, this.answers, super.buildUnknownFields());
        }
    }
}
