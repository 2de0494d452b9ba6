/*
 * Holds a listen-then-pick-a-picture question as an immutable Wire protobuf message with an audio
 * id (tag 1), an ordered list of picture ids (repeated tag 2) and a map from int keys to Choice
 * entries (tag 3). ADAPTER, a nested MessageAdapter, sizes, encodes, decodes and redacts messages.
 * Decoding appends each picture id to a Builder list and merges each map entry before build() runs
 * the constructor. The constructor stores immutable copies of both collections. CREATOR is derived
 * from ADAPTER for Parcel use.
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

/**
 * 根据短语听力，从图片中选择正确的
 */
public final class MultiChoiceQuestion6 extends AndroidMessage<MultiChoiceQuestion6, MultiChoiceQuestion6.Builder> {
    /**
     * Must precede CREATOR, whose initialiser passes ADAPTER to newCreator; reordering would hand
     * it null.
     */
    public static final ProtoAdapter<MultiChoiceQuestion6> ADAPTER = new MessageAdapter();
    public static final Parcelable.Creator<MultiChoiceQuestion6> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final String DEFAULT_AUDIO_ID = "";
    /**
     * Here the map uses tag 3 and the list tag 2, unlike the sibling question messages, which put
     * choice at tag 4.
     */
    private static final long serialVersionUID = 0L;
    /**
     * 每个选项信息
     */
    @WireField(tag = 3, keyAdapter = "com.squareup.wire.ProtoAdapter#INT32", adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER")
    public final Map<Integer, Choice> choice;
    /**
     * 音频 id
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String audio_id;
    /**
     * 待选择的图片列表
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
    public final List<String> picture_id;

    public MultiChoiceQuestion6(String audio_id, List<String> list, Map<Integer, Choice> map) {
        this(audio_id, list, map, ByteString.EMPTY);
    }

    /**
     * Both collections are copied into immutable form, so the caller's list and map can change
     * afterwards without affecting the message.
     */
    public MultiChoiceQuestion6(String audio_id, List<String> list, Map<Integer, Choice> map, ByteString byteString) {
        super(ADAPTER, byteString);
        this.audio_id = audio_id;
        this.picture_id = Internal.immutableCopyOf("picture_id", list);
        this.choice = Internal.immutableCopyOf("choice", map);
    }

    @Override
    public MultiChoiceQuestion6.Builder newBuilder() {
        MultiChoiceQuestion6.Builder builder = new MultiChoiceQuestion6.Builder();
        builder.audio_id = this.audio_id;
        // List and map are copied into mutable form, so edits on the builder do not reach this
        // message.
        builder.picture_id = Internal.copyOf(this.picture_id);
        builder.choice = Internal.copyOf(this.choice);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MultiChoiceQuestion6)) {
            return false;
        }
        MultiChoiceQuestion6 multiChoiceQuestion6 = (MultiChoiceQuestion6) obj;
        // List equality is order-sensitive, so the same picture ids in a different order make
        // messages unequal; map equality is not.
        return unknownFields().equals(multiChoiceQuestion6.unknownFields()) && Internal.equals(this.audio_id, multiChoiceQuestion6.audio_id) && this.picture_id.equals(multiChoiceQuestion6.picture_id) && this.choice.equals(multiChoiceQuestion6.choice);
    }

    @Override
    public int hashCode() {
        // A stored 0 means not yet computed, so the value is recomputed each time the hash really
        // is 0.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = unknownFields().hashCode() * 37;
        String str = this.audio_id;
        // Computed as ((unknown*37 + audio)*37 + pictures)*37 + choice, with a null audio_id
        // counting as 0; e.g. 1, 0, 0, 0 gives 1*37*37*37 = 50653.
        int hashCode2 = ((((hashCode + (str != null ? str.hashCode() : 0)) * 37) + this.picture_id.hashCode()) * 37) + this.choice.hashCode();
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        // Empty collections and a null audio_id are left out, and the first ", " becomes the class
        // prefix; e.g. pictures [p1] alone gives "MultiChoiceQuestion6{picture_id=[p1]}".
        StringBuilder sb = new StringBuilder();
        if (this.audio_id != null) {
            sb.append(", audio_id=");
            sb.append(this.audio_id);
        }
        if (!this.picture_id.isEmpty()) {
            sb.append(", picture_id=");
            sb.append(this.picture_id);
        }
        if (!this.choice.isEmpty()) {
            sb.append(", choice=");
            sb.append(this.choice);
        }
        StringBuilder replace = sb.replace(0, 2, "MultiChoiceQuestion6{");
        replace.append('}');
        return replace.toString();
    }

    private static final class MessageAdapter extends ProtoAdapter<MultiChoiceQuestion6> {
        private final ProtoAdapter<Map<Integer, Choice>> choiceAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);

        public MessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiChoiceQuestion6.class);
        }

        @Override
        public MultiChoiceQuestion6 decode(ProtoReader protoReader) throws IOException {
            return decodeMessage(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, MultiChoiceQuestion6 multiChoiceQuestion6) throws IOException {
            encodeMessage(protoWriter, multiChoiceQuestion6);
        }

        @Override
        public int encodedSize(MultiChoiceQuestion6 multiChoiceQuestion6) {
            return encodedSizeOf(multiChoiceQuestion6);
        }

        @Override
        public MultiChoiceQuestion6 redact(MultiChoiceQuestion6 multiChoiceQuestion6) {
            return redactMessage(multiChoiceQuestion6);
        }

        public int encodedSizeOf(MultiChoiceQuestion6 multiChoiceQuestion6) {
            // asRepeated sizes the list as one tag-2 record per element, which must match how
            // encodeMessage writes it.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, multiChoiceQuestion6.audio_id) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, multiChoiceQuestion6.picture_id) + this.choiceAdapter.encodedSizeWithTag(3, multiChoiceQuestion6.choice) + multiChoiceQuestion6.unknownFields().size();
        }

        public void encodeMessage(ProtoWriter protoWriter, MultiChoiceQuestion6 multiChoiceQuestion6) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, multiChoiceQuestion6.audio_id);
            // Each picture id becomes a separate tag-2 record, in list order, which is the order
            // decoding restores.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(protoWriter, 2, multiChoiceQuestion6.picture_id);
            this.choiceAdapter.encodeWithTag(protoWriter, 3, multiChoiceQuestion6.choice);
            protoWriter.writeBytes(multiChoiceQuestion6.unknownFields());
        }

        public MultiChoiceQuestion6 decodeMessage(ProtoReader protoReader) throws IOException {
            MultiChoiceQuestion6.Builder builder = new MultiChoiceQuestion6.Builder();
            // The returned token scopes the reading loop and the unknown-field capture to this
            // message.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.audio_id(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 2) {
                    // Each tag-2 record is appended, so list order follows wire order and
                    // duplicate ids are kept.
                    builder.picture_id.add(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 3) {
                    // Tags other than 1, 2 and 3 are retained as unknown fields.
                    protoReader.readUnknownField(nextTag);
                } else {
                    // Merges one key/value entry per tag-3 record, and a later duplicate key wins.
                    builder.choice.putAll(this.choiceAdapter.decode(protoReader));
                }
            }
        }

        public MultiChoiceQuestion6 redactMessage(MultiChoiceQuestion6 multiChoiceQuestion6) {
            // Only Choice values are redacted, through their adapter; audio_id and picture ids
            // stay, and unknown fields are removed.
            MultiChoiceQuestion6.Builder newBuilder = multiChoiceQuestion6.newBuilder();
            Internal.redactElements(newBuilder.choice, Choice.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<MultiChoiceQuestion6, MultiChoiceQuestion6.Builder> {
        public String audio_id;
        public Map<Integer, Choice> choice = Internal.newMutableMap();
        /**
         * Both collections start empty and mutable so decoding can add to them without null
         * checks.
         */
        public List<String> picture_id = Internal.newMutableList();

        public MultiChoiceQuestion6.Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        public MultiChoiceQuestion6.Builder picture_id(List<String> list) {
            // Null elements are refused, and the list is then held by reference until build()
            // copies it.
            Internal.checkElementsNotNull(list);
            this.picture_id = list;
            return this;
        }

        public MultiChoiceQuestion6.Builder choice(Map<Integer, Choice> map) {
            Internal.checkElementsNotNull(map);
            this.choice = map;
            return this;
        }

        @Override
        public MultiChoiceQuestion6 build() {
            // Unknown fields from addUnknownFields are attached here, so they survive a decode and
            // re-encode.
            return new MultiChoiceQuestion6(this.audio_id, this.picture_id, this.choice, super.buildUnknownFields());
        }
    }
}
