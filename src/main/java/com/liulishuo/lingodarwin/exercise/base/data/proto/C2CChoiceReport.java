/*
 * Defines an immutable Wire protobuf message holding a choice exercise's instruction, image URL,
 * question, offered answers and correct answers. Instances are made through the nested Builder.
 * The private adapter converts messages to and from wire bytes: decode fills a Builder tag by tag
 * and then builds it, and encode writes the fields in tag order followed by any unknown fields
 * kept from an earlier decode. The same adapter backs Parcelable support through CREATOR, so
 * parcelling goes through protobuf encoding.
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

public final class C2CChoiceReport extends AndroidMessage<C2CChoiceReport, C2CChoiceReport.Builder> {
    public static final ProtoAdapter<C2CChoiceReport> ADAPTER = new ProtoAdapter_C2CChoiceReport();

    /**
     * Parcels carry the protobuf encoding produced by ADAPTER, so any change to the adapter also
     * changes the parcel format.
     */
    public static final Parcelable.Creator<C2CChoiceReport> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_INSTRUCTION = "";

    public static final String DEFAULT_IMAGE_URL = "";

    public static final String DEFAULT_QUESTION = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String instruction;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String image_url;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String question;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED
    )
    public final List<String> answers;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED
    )
    public final List<String> correct_answers;

    /**
     * Convenience form for messages that carry no unrecognised data from a decode.
     */
    public C2CChoiceReport(String instruction, String image_url, String question,
                           List<String> answers, List<String> correct_answers) {
        this(instruction, image_url, question, answers, correct_answers, ByteString.EMPTY);
    }

    public C2CChoiceReport(String instruction, String image_url, String question,
                           List<String> answers, List<String> correct_answers,
                           ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.instruction = instruction;
        this.image_url = image_url;
        this.question = question;
        // Both lists are stored as immutable copies, so later edits to a builder's or caller's
        // list do not reach this message.
        this.answers = Internal.immutableCopyOf("answers", answers);
        this.correct_answers = Internal.immutableCopyOf("correct_answers", correct_answers);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.instruction = instruction;
        builder.image_url = image_url;
        builder.question = question;
        // Mutable copies let a builder edit its lists without touching this message's immutable
        // ones.
        builder.answers = Internal.copyOf(answers);
        builder.correct_answers = Internal.copyOf(correct_answers);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof C2CChoiceReport)) return false;
        C2CChoiceReport o = (C2CChoiceReport) other;
        // Unknown bytes take part in equality, so two messages with equal known fields still
        // differ if they kept different unrecognised data.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(instruction, o.instruction)
            && Internal.equals(image_url, o.image_url)
            && Internal.equals(question, o.question)
            && answers.equals(o.answers)
            && correct_answers.equals(o.correct_answers);
    }

    @Override
    public int hashCode() {
        // The cached value 0 means "not yet computed", so a hash that really works out to 0 is
        // recomputed on every call. Fields are folded as ((((u*37+i)*37+img)*37+q)*37+a)*37+c, and
        // a null string counts as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (instruction != null ? instruction.hashCode() : 0);
            result = result * 37 + (image_url != null ? image_url.hashCode() : 0);
            result = result * 37 + (question != null ? question.hashCode() : 0);
            result = result * 37 + answers.hashCode();
            result = result * 37 + correct_answers.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a ", " prefix, and empty lists are left out. For example, a
        // message with only question "Q" builds ", question=Q".
        if (instruction != null) builder.append(", instruction=").append(instruction);
        if (image_url != null) builder.append(", image_url=").append(image_url);
        if (question != null) builder.append(", question=").append(question);
        if (!answers.isEmpty()) builder.append(", answers=").append(answers);
        if (!correct_answers.isEmpty()) builder.append(", correct_answers=").append(correct_answers);
        // Swapping the leading ", " for the class name turns ", question=Q" into
        // "C2CChoiceReport{question=Q}". With no fields at all the buffer is empty, the replace
        // still succeeds, and the result is "C2CChoiceReport{}".
        return builder.replace(0, 2, "C2CChoiceReport{")
            .append('}')
            .toString();
    }

    public static final class Builder extends Message.Builder<C2CChoiceReport, Builder> {
        public String instruction;

        public String image_url;

        public String question;

        public List<String> answers;

        public List<String> correct_answers;

        /**
         * The lists start out empty and mutable because decode appends to them directly, one
         * element at a time.
         */
        public Builder() {
            answers = Internal.newMutableList();
            correct_answers = Internal.newMutableList();
        }

        public Builder instruction(String instruction) {
            this.instruction = instruction;
            return this;
        }

        public Builder image_url(String image_url) {
            this.image_url = image_url;
            return this;
        }

        public Builder question(String question) {
            this.question = question;
            return this;
        }

        public Builder answers(List<String> answers) {
            // Lists containing null elements are rejected here. The list is then kept as given
            // rather than copied, and build takes the immutable copy.
            Internal.checkElementsNotNull(answers);
            this.answers = answers;
            return this;
        }

        public Builder correct_answers(List<String> correct_answers) {
            Internal.checkElementsNotNull(correct_answers);
            this.correct_answers = correct_answers;
            return this;
        }

        @Override
        public C2CChoiceReport build() {
            // Unknown fields gathered through the Builder's addUnknownFields are attached here.
            return new C2CChoiceReport(instruction, image_url, question, answers, correct_answers, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_C2CChoiceReport extends ProtoAdapter<C2CChoiceReport> {
        ProtoAdapter_C2CChoiceReport() {
            super(FieldEncoding.LENGTH_DELIMITED, C2CChoiceReport.class);
        }

        @Override
        public int encodedSize(C2CChoiceReport value) {
            // Must count exactly the bytes that encode writes, including the raw unknown-field
            // bytes. Null strings add nothing because Wire omits absent fields.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.instruction)
                + ProtoAdapter.STRING.encodedSizeWithTag(2, value.image_url)
                + ProtoAdapter.STRING.encodedSizeWithTag(3, value.question)
                + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.answers)
                + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.correct_answers)
                + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, C2CChoiceReport value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.instruction);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.image_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.question);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.answers);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.correct_answers);
            // Unknown fields are appended as raw bytes after the known tags, so data from a newer
            // schema survives a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public C2CChoiceReport decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. A repeated scalar tag
            // overwrites the earlier value, while each occurrence of tag 4 or 5 appends one
            // element in order.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.instruction(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.image_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.question(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.answers.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.correct_answers.add(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Unrecognised tags are consumed here and collected by the reader, so they
                        // can be returned by endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // endMessageAndGetUnknownFields needs the token from beginMessage. It returns the
            // unknown fields skipped during the loop.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public C2CChoiceReport redact(C2CChoiceReport value) {
            // No field carries a redaction mark, so every known value is kept and only the unknown
            // bytes are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
