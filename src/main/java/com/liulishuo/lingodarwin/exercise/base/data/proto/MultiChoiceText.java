/*
 * Immutable protobuf message on the Wire runtime with seven string fields, a map from int keys to
 * Choice messages, and a repeated string list. Callers build instances through Builder or the
 * constructors. The nested ProtoAdapter turns them into wire bytes and back, and CREATOR reuses
 * that same adapter, so Android parceling goes through the protobuf encoding. Decoding fills a
 * fresh Builder tag by tag and then calls build, which copies the collections into unmodifiable
 * ones. Tags the adapter does not recognize are kept as raw unknown bytes and written back on
 * encode.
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
import java.util.Map;

import okio.ByteString;

public final class MultiChoiceText extends AndroidMessage<MultiChoiceText, MultiChoiceText.Builder> {
    /**
     * Single shared codec for this type: the constructors hand it to the base class and CREATOR
     * wraps it, so a change to the wire layout belongs in ProtoAdapter_MultiChoiceText.
     */
    public static final ProtoAdapter<MultiChoiceText> ADAPTER = new ProtoAdapter_MultiChoiceText();

    public static final Parcelable.Creator<MultiChoiceText> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants are not read by the constructors, Builder or decoder here, so a field
     * missing from the input stays null after decoding rather than taking one of these values.
     */
    public static final String DEFAULT_AUDIO_ID = "";

    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_PICTURE_ID = "";

    public static final String DEFAULT_TR_TEXT = "";

    public static final String DEFAULT_PASSAGE = "";

    public static final String DEFAULT_INSTRUCTION = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Deprecated
    public final String text;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String picture_id;

    /**
     * Encoded as a protobuf map: each entry is a nested record with an INT32 key and a Choice
     * value. hashCode and toString use this field without a null check, relying on the
     * constructor's copy.
     */
    @WireField(
            tag = 4,
            keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER"
    )
    public final Map<Integer, Choice> choice;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String tr_text;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String passage;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String instruction;

    /**
     * Repeated field: each element is written as its own tag-8 record, and decode appends one
     * element per record, so order on the wire is order in the list.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> stem_texts;

    public MultiChoiceText(String audio_id, String text, String picture_id,
            Map<Integer, Choice> choice, String tr_text, String passage, String instruction,
            List<String> stem_texts) {
        this(audio_id, text, picture_id, choice, tr_text, passage, instruction, stem_texts, ByteString.EMPTY);
    }

    /**
     * Collections are copied into unmodifiable containers here, so later changes to the caller's
     * map or list, such as a Builder's, do not reach the message; string fields are stored as
     * given and may be null.
     */
    public MultiChoiceText(String audio_id, String text, String picture_id,
            Map<Integer, Choice> choice, String tr_text, String passage, String instruction,
            List<String> stem_texts, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.audio_id = audio_id;
        this.text = text;
        this.picture_id = picture_id;
        this.choice = Internal.immutableCopyOf("choice", choice);
        this.tr_text = tr_text;
        this.passage = passage;
        this.instruction = instruction;
        this.stem_texts = Internal.immutableCopyOf("stem_texts", stem_texts);
    }

    /**
     * The builder gets mutable copies of the collections, so edits through it leave this message
     * unchanged; unknown fields are carried over so a rebuild keeps them.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.audio_id = audio_id;
        builder.text = text;
        builder.picture_id = picture_id;
        builder.choice = Internal.copyOf(choice);
        builder.tr_text = tr_text;
        builder.passage = passage;
        builder.instruction = instruction;
        builder.stem_texts = Internal.copyOf(stem_texts);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MultiChoiceText)) return false;
        MultiChoiceText o = (MultiChoiceText) other;
        // Unknown bytes are compared too, so two messages with the same known fields but different
        // unrecognized data are not equal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(audio_id, o.audio_id)
                && Internal.equals(text, o.text)
                && Internal.equals(picture_id, o.picture_id)
                && Internal.equals(choice, o.choice)
                && Internal.equals(tr_text, o.tr_text)
                && Internal.equals(passage, o.passage)
                && Internal.equals(instruction, o.instruction)
                && Internal.equals(stem_texts, o.stem_texts);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose hash really is 0 is recomputed on each call. Each field is folded in with
        // multiplier 37, and a null contributes 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
            result = result * 37 + (text != null ? text.hashCode() : 0);
            result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
            result = result * 37 + choice.hashCode();
            result = result * 37 + (tr_text != null ? tr_text.hashCode() : 0);
            result = result * 37 + (passage != null ? passage.hashCode() : 0);
            result = result * 37 + (instruction != null ? instruction.hashCode() : 0);
            result = result * 37 + stem_texts.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field adds a leading ", name=value", and replace(0, 2, ...) swaps the first
        // ", " for the prefix. With only passage "p" this gives "MultiChoiceText{passage=p}". With
        // nothing set, the empty buffer becomes "MultiChoiceText{}". Null strings and empty
        // collections are left out.
        StringBuilder builder = new StringBuilder();
        if (audio_id != null) builder.append(", audio_id=").append(audio_id);
        if (text != null) builder.append(", text=").append(text);
        if (picture_id != null) builder.append(", picture_id=").append(picture_id);
        if (!choice.isEmpty()) builder.append(", choice=").append(choice);
        if (tr_text != null) builder.append(", tr_text=").append(tr_text);
        if (passage != null) builder.append(", passage=").append(passage);
        if (instruction != null) builder.append(", instruction=").append(instruction);
        if (!stem_texts.isEmpty()) builder.append(", stem_texts=").append(stem_texts);
        return builder.replace(0, 2, "MultiChoiceText{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MultiChoiceText, Builder> {
        public String audio_id;

        public String text;

        public String picture_id;

        public Map<Integer, Choice> choice;

        public String tr_text;

        public String passage;

        public String instruction;

        public List<String> stem_texts;

        /**
         * The collections start as empty mutable containers so decode can put and add into them
         * directly; the string fields start null.
         */
        public Builder() {
            choice = Internal.newMutableMap();
            stem_texts = Internal.newMutableList();
        }

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        @Deprecated
        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder picture_id(String picture_id) {
            this.picture_id = picture_id;
            return this;
        }

        /**
         * Null entries are rejected up front, but the caller's map itself is stored, not a copy.
         * The copy is taken in build, so changes to that map before build are seen.
         */
        public Builder choice(Map<Integer, Choice> choice) {
            Internal.checkElementsNotNull(choice);
            this.choice = choice;
            return this;
        }

        public Builder tr_text(String tr_text) {
            this.tr_text = tr_text;
            return this;
        }

        public Builder passage(String passage) {
            this.passage = passage;
            return this;
        }

        public Builder instruction(String instruction) {
            this.instruction = instruction;
            return this;
        }

        public Builder stem_texts(List<String> stem_texts) {
            Internal.checkElementsNotNull(stem_texts);
            this.stem_texts = stem_texts;
            return this;
        }

        @Override
        public MultiChoiceText build() {
            // buildUnknownFields supplies the bytes gathered by addUnknownFields, so unrecognized
            // data survives into the message.
            return new MultiChoiceText(audio_id, text, picture_id, choice, tr_text, passage, instruction, stem_texts, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MultiChoiceText extends ProtoAdapter<MultiChoiceText> {
        private final ProtoAdapter<Map<Integer, Choice>> choice;

        public ProtoAdapter_MultiChoiceText() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiChoiceText.class);
            // Built once and reused by encodedSize, encode and decode for field 4.
            this.choice = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);
        }

        @Override
        public int encodedSize(MultiChoiceText value) {
            // Must count exactly the bytes encode writes, field for field, since an enclosing
            // message uses this size as the length prefix. A null string adds 0 here and is
            // likewise skipped by encode.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.picture_id)
                    + choice.encodedSizeWithTag(4, value.choice)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.tr_text)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.passage)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.instruction)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, value.stem_texts)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MultiChoiceText value) throws IOException {
            // Fields go out in ascending tag order with the saved unknown bytes last, so
            // unrecognized data is appended at the end rather than at its original position.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.picture_id);
            choice.encodeWithTag(writer, 4, value.choice);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.tr_text);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.passage);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.instruction);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.stem_texts);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MultiChoiceText decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. A repeated scalar tag keeps its last
            // value. A tag-4 record merges its entry into the map, with later keys overwriting
            // earlier ones. Each tag-8 record appends one string.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.choice.putAll(choice.decode(reader)); break;
                    case 5: builder.tr_text(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.passage(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.instruction(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.stem_texts.add(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // An unrecognized tag is skipped here but recorded by the reader, and
                        // endMessageAndGetUnknownFields hands it back below so encode can re-emit
                        // it.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public MultiChoiceText redact(MultiChoiceText value) {
            // Only the Choice values inside the map are redacted, through Choice.ADAPTER, and
            // unknown bytes are dropped; every other field is copied as is.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.choice, Choice.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
