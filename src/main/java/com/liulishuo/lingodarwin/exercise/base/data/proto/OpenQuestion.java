/*
 * Immutable protobuf message with an audio_id string at tag 1 and a repeated picture_id string
 * list at tag 3. It is built through Builder and serialized by the nested ProtoAdapter, which
 * CREATOR also uses for Android parceling. The constructor copies the list into an unmodifiable
 * one, so the message does not share it with a Builder. Tag 2 has no field here, so tag-2 data met
 * while decoding is treated like any other unknown field and carried through to re-encoding.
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

public final class OpenQuestion extends AndroidMessage<OpenQuestion, OpenQuestion.Builder> {
    public static final ProtoAdapter<OpenQuestion> ADAPTER = new ProtoAdapter_OpenQuestion();

    public static final Parcelable.Creator<OpenQuestion> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_AUDIO_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    /**
     * Field numbers jump from 1 to 3; the number, not the Java field order, is what goes on the
     * wire.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> picture_id;

    public OpenQuestion(String audio_id, List<String> picture_id) {
        this(audio_id, picture_id, ByteString.EMPTY);
    }

    /**
     * picture_id is copied into an unmodifiable list, so later changes to the caller's list do not
     * reach the message; audio_id may be null.
     */
    public OpenQuestion(String audio_id, List<String> picture_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.audio_id = audio_id;
        this.picture_id = Internal.immutableCopyOf("picture_id", picture_id);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.audio_id = audio_id;
        // A mutable copy lets the builder append or remove pictures without touching this message.
        builder.picture_id = Internal.copyOf(picture_id);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OpenQuestion)) return false;
        OpenQuestion o = (OpenQuestion) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(audio_id, o.audio_id)
                && Internal.equals(picture_id, o.picture_id);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field with 0 meaning not yet computed. picture_id is
        // hashed without a null check, relying on the constructor's copy.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
            result = result * 37 + picture_id.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // An empty list is left out like a null audio_id. For example, audio_id "a" with pictures
        // x and y gives "OpenQuestion{audio_id=a, picture_id=[x, y]}".
        StringBuilder builder = new StringBuilder();
        if (audio_id != null) builder.append(", audio_id=").append(audio_id);
        if (!picture_id.isEmpty()) builder.append(", picture_id=").append(picture_id);
        return builder.replace(0, 2, "OpenQuestion{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<OpenQuestion, Builder> {
        public String audio_id;

        public List<String> picture_id;

        public Builder() {
            picture_id = Internal.newMutableList();
        }

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        /**
         * Null elements are rejected, but the list itself is stored uncopied until build.
         */
        public Builder picture_id(List<String> picture_id) {
            Internal.checkElementsNotNull(picture_id);
            this.picture_id = picture_id;
            return this;
        }

        @Override
        public OpenQuestion build() {
            return new OpenQuestion(audio_id, picture_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_OpenQuestion extends ProtoAdapter<OpenQuestion> {
        public ProtoAdapter_OpenQuestion() {
            super(FieldEncoding.LENGTH_DELIMITED, OpenQuestion.class);
        }

        @Override
        public int encodedSize(OpenQuestion value) {
            // asRepeated counts one tag-3 record per element, so an empty list adds 0, matching
            // what encode writes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.picture_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OpenQuestion value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.picture_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OpenQuestion decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag-3 record appends one element, so pictures keep their wire order;
                    // the list starts empty from the Builder constructor.
                    case 3: builder.picture_id.add(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public OpenQuestion redact(OpenQuestion value) {
            // No field is marked for redaction, so the result differs from the input only by
            // dropping unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
