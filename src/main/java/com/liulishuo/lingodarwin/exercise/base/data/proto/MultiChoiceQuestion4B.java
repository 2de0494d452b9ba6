/*
 * Holds a listen-then-choose question as an immutable Wire protobuf message with an audio id (tag
 * 1), a text (tag 2) and a map from int keys to Choice entries (tag 4). The nested MessageAdapter
 * behind ADAPTER sizes, encodes, decodes and redacts instances. It decodes by filling a Builder
 * tag by tag and then calling build(). Builder keeps mutable fields that build() hands to the
 * constructor, which freezes the map into an immutable copy. CREATOR is built from ADAPTER, so
 * Parcel round trips use the same encoding.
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
import java.util.Map;

import okio.ByteString;

/**
 * 听一个问题，然后选择一个选项
 */
public final class MultiChoiceQuestion4B extends AndroidMessage<MultiChoiceQuestion4B, MultiChoiceQuestion4B.Builder> {
    /**
     * ADAPTER must stay declared above CREATOR: static fields initialise in order, and newCreator
     * would otherwise receive a null adapter.
     */
    public static final ProtoAdapter<MultiChoiceQuestion4B> ADAPTER = new MessageAdapter();
    public static final Parcelable.Creator<MultiChoiceQuestion4B> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final String DEFAULT_AUDIO_ID = "";
    public static final String DEFAULT_TEXT = "";
    private static final long serialVersionUID = 0L;
    /**
     * 各选项
     */
    @WireField(tag = 4, keyAdapter = "com.squareup.wire.ProtoAdapter#INT32", adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER")
    public final Map<Integer, Choice> choice;
    /**
     * 待听音的 audio id
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String audio_id;
    /**
     * No field uses tag 3 here, so a tag-3 field in the input ends up among the preserved unknown
     * fields.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;

    /**
     * Convenience form for messages built in code; it carries no unknown fields.
     */
    public MultiChoiceQuestion4B(String audio_id, String text, Map<Integer, Choice> map) {
        this(audio_id, text, map, ByteString.EMPTY);
    }

    public MultiChoiceQuestion4B(String audio_id, String text, Map<Integer, Choice> map, ByteString byteString) {
        super(ADAPTER, byteString);
        this.audio_id = audio_id;
        this.text = text;
        // Copying here means later changes to the Builder's map after build() cannot reach this
        // message.
        this.choice = Internal.immutableCopyOf("choice", map);
    }

    @Override
    public MultiChoiceQuestion4B.Builder newBuilder() {
        MultiChoiceQuestion4B.Builder builder = new MultiChoiceQuestion4B.Builder();
        builder.audio_id = this.audio_id;
        builder.text = this.text;
        // The builder gets its own mutable copy, so editing it leaves this immutable message
        // untouched.
        builder.choice = Internal.copyOf(this.choice);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MultiChoiceQuestion4B)) {
            return false;
        }
        MultiChoiceQuestion4B multiChoiceQuestion4B = (MultiChoiceQuestion4B) obj;
        // Unknown fields take part in equality, so two messages with the same audio_id, text and
        // choice but different preserved unknown bytes are not equal; Internal.equals lets null
        // strings compare equal to each other.
        return unknownFields().equals(multiChoiceQuestion4B.unknownFields()) && Internal.equals(this.audio_id, multiChoiceQuestion4B.audio_id) && Internal.equals(this.text, multiChoiceQuestion4B.text) && this.choice.equals(multiChoiceQuestion4B.choice);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a true hash of 0 is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Combines as ((unknown*37 + audio)*37 + text)*37 + choice, where a null string counts as
        // 0; e.g. unknown=1, audio=2, text=null, choice=0 gives ((37+2)*37+0)*37+0 = 53391.
        int hashCode = unknownFields().hashCode() * 37;
        String str = this.audio_id;
        int i2 = 0;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        String str2 = this.text;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        int hashCode3 = ((hashCode2 + i2) * 37) + this.choice.hashCode();
        this.hashCode = hashCode3;
        return hashCode3;
    }

    @Override
    public String toString() {
        // Each present field adds a leading ", ", and replace(0, 2, …) swaps the first one for the
        // class prefix; e.g. only audio_id "a" gives "MultiChoiceQuestion4B{audio_id=a}", and no
        // fields at all gives "MultiChoiceQuestion4B{}".
        StringBuilder sb = new StringBuilder();
        if (this.audio_id != null) {
            sb.append(", audio_id=");
            sb.append(this.audio_id);
        }
        if (this.text != null) {
            sb.append(", text=");
            sb.append(this.text);
        }
        if (!this.choice.isEmpty()) {
            sb.append(", choice=");
            sb.append(this.choice);
        }
        StringBuilder replace = sb.replace(0, 2, "MultiChoiceQuestion4B{");
        replace.append('}');
        return replace.toString();
    }

    private static final class MessageAdapter extends ProtoAdapter<MultiChoiceQuestion4B> {
        /**
         * Encodes each map entry as its own nested key/value record with an INT32 key and a Choice
         * value.
         */
        private final ProtoAdapter<Map<Integer, Choice>> choiceAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);

        public MessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiChoiceQuestion4B.class);
        }

        @Override
        public MultiChoiceQuestion4B decode(ProtoReader protoReader) throws IOException {
            return decodeMessage(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, MultiChoiceQuestion4B multiChoiceQuestion4B) throws IOException {
            encodeMessage(protoWriter, multiChoiceQuestion4B);
        }

        @Override
        public int encodedSize(MultiChoiceQuestion4B multiChoiceQuestion4B) {
            return encodedSizeOf(multiChoiceQuestion4B);
        }

        @Override
        public MultiChoiceQuestion4B redact(MultiChoiceQuestion4B multiChoiceQuestion4B) {
            return redactMessage(multiChoiceQuestion4B);
        }

        public int encodedSizeOf(MultiChoiceQuestion4B multiChoiceQuestion4B) {
            // Must add up the same fields encodeMessage writes, plus the raw unknown bytes, or the
            // length prefix an enclosing message writes would not match the bytes that follow.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, multiChoiceQuestion4B.audio_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, multiChoiceQuestion4B.text) + this.choiceAdapter.encodedSizeWithTag(4, multiChoiceQuestion4B.choice) + multiChoiceQuestion4B.unknownFields().size();
        }

        public void encodeMessage(ProtoWriter protoWriter, MultiChoiceQuestion4B multiChoiceQuestion4B) throws IOException {
            // Unknown bytes are appended verbatim after the known fields so they survive a
            // decode/encode round trip.
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, multiChoiceQuestion4B.audio_id);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, multiChoiceQuestion4B.text);
            this.choiceAdapter.encodeWithTag(protoWriter, 4, multiChoiceQuestion4B.choice);
            protoWriter.writeBytes(multiChoiceQuestion4B.unknownFields());
        }

        public MultiChoiceQuestion4B decodeMessage(ProtoReader protoReader) throws IOException {
            MultiChoiceQuestion4B.Builder builder = new MultiChoiceQuestion4B.Builder();
            // The token returned here must be passed back to endMessageAndGetUnknownFields to
            // close this message.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // -1 marks the end of this message's bytes.
                if (nextTag == -1) {
                    builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                    return builder.build();
                } else if (nextTag == 1) {
                    // A repeated tag 1 overwrites the earlier value, so the last one wins.
                    builder.audio_id(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.text(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 4) {
                    // Unrecognised tags are kept as unknown fields rather than dropped.
                    protoReader.readUnknownField(nextTag);
                } else {
                    // Each tag-4 record holds one entry, and putAll merges it in, so a repeated
                    // key keeps the later value; e.g. {1:A} then {1:B} leaves {1:B}.
                    builder.choice.putAll(this.choiceAdapter.decode(protoReader));
                }
            }
        }

        public MultiChoiceQuestion4B redactMessage(MultiChoiceQuestion4B multiChoiceQuestion4B) {
            // Redacts each Choice through its own adapter and drops unknown fields, while audio_id
            // and text are kept as they are.
            MultiChoiceQuestion4B.Builder newBuilder = multiChoiceQuestion4B.newBuilder();
            Internal.redactElements(newBuilder.choice, Choice.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<MultiChoiceQuestion4B, MultiChoiceQuestion4B.Builder> {
        public String audio_id;
        /**
         * Starts as an empty mutable map so decodeMessage can putAll without a null check.
         */
        public Map<Integer, Choice> choice = Internal.newMutableMap();
        public String text;

        public MultiChoiceQuestion4B.Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        public MultiChoiceQuestion4B.Builder text(String text) {
            this.text = text;
            return this;
        }

        public MultiChoiceQuestion4B.Builder choice(Map<Integer, Choice> map) {
            // Rejects null values, then keeps the caller's map by reference until build() copies
            // it.
            Internal.checkElementsNotNull(map);
            this.choice = map;
            return this;
        }

        @Override
        public MultiChoiceQuestion4B build() {
            return new MultiChoiceQuestion4B(this.audio_id, this.text, this.choice, super.buildUnknownFields());
        }
    }
}
