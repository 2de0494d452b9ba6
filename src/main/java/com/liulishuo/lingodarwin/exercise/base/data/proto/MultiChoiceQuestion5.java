/*
 * Holds a read-and-pick-a-picture question as an immutable Wire protobuf message with an audio id
 * (tag 1), a text (tag 2), a picture id (tag 3) and a map from int keys to Choice entries (tag 4).
 * ADAPTER, a nested MessageAdapter, computes sizes, writes and reads the wire form, and redacts.
 * Decoding goes through a Builder whose setters are filled per tag before build() passes them to
 * the constructor. The constructor keeps an immutable copy of the map. CREATOR wraps ADAPTER for
 * Android Parcel transport.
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
 * 读句选图，多个选项
 */
public final class MultiChoiceQuestion5 extends AndroidMessage<MultiChoiceQuestion5, MultiChoiceQuestion5.Builder> {
    /**
     * Declared before CREATOR on purpose: CREATOR's initialiser reads ADAPTER, and Java runs
     * static initialisers top to bottom.
     */
    public static final ProtoAdapter<MultiChoiceQuestion5> ADAPTER = new MessageAdapter();
    public static final Parcelable.Creator<MultiChoiceQuestion5> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final String DEFAULT_AUDIO_ID = "";
    public static final String DEFAULT_PICTURE_ID = "";
    public static final String DEFAULT_TEXT = "";
    private static final long serialVersionUID = 0L;
    /**
     * 每个选项
     */
    @WireField(tag = 4, keyAdapter = "com.squareup.wire.ProtoAdapter#INT32", adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER")
    public final Map<Integer, Choice> choice;
    /**
     * 提示语音id
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String audio_id;
    /**
     * 题目描述图片id
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String picture_id;
    /**
     * 题目描述文字 可能为空
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;

    /**
     * Builds a message with an empty unknown-field payload.
     */
    public MultiChoiceQuestion5(String audio_id, String text, String picture_id, Map<Integer, Choice> map) {
        this(audio_id, text, picture_id, map, ByteString.EMPTY);
    }

    public MultiChoiceQuestion5(String audio_id, String text, String picture_id, Map<Integer, Choice> map, ByteString byteString) {
        super(ADAPTER, byteString);
        this.audio_id = audio_id;
        this.text = text;
        this.picture_id = picture_id;
        // Copies the map, so the message does not share storage with the Builder that produced it.
        this.choice = Internal.immutableCopyOf("choice", map);
    }

    @Override
    public MultiChoiceQuestion5.Builder newBuilder() {
        MultiChoiceQuestion5.Builder builder = new MultiChoiceQuestion5.Builder();
        builder.audio_id = this.audio_id;
        builder.text = this.text;
        builder.picture_id = this.picture_id;
        // Gives the builder a fresh mutable copy, because the message's own map is immutable and
        // must stay unchanged.
        builder.choice = Internal.copyOf(this.choice);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MultiChoiceQuestion5)) {
            return false;
        }
        MultiChoiceQuestion5 multiChoiceQuestion5 = (MultiChoiceQuestion5) obj;
        // Equality also requires identical unknown-field bytes; null strings are matched through
        // Internal.equals, and the map comparison ignores entry order.
        return unknownFields().equals(multiChoiceQuestion5.unknownFields()) && Internal.equals(this.audio_id, multiChoiceQuestion5.audio_id) && Internal.equals(this.text, multiChoiceQuestion5.text) && Internal.equals(this.picture_id, multiChoiceQuestion5.picture_id) && this.choice.equals(multiChoiceQuestion5.choice);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 is treated as not computed, so the hash is rebuilt on each call
        // whenever it truly is 0.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Each step multiplies by 37 before adding the next field in tag order, with null strings
        // counting as 0; e.g. unknown=1 and all other parts 0 gives 1*37*37*37*37 = 1874161.
        int hashCode = unknownFields().hashCode() * 37;
        String str = this.audio_id;
        int i2 = 0;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        String str2 = this.text;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 37;
        String str3 = this.picture_id;
        if (str3 != null) {
            i2 = str3.hashCode();
        }
        int hashCode4 = ((hashCode3 + i2) * 37) + this.choice.hashCode();
        this.hashCode = hashCode4;
        return hashCode4;
    }

    @Override
    public String toString() {
        // Fields are appended only when present, with a leading ", " that the replace below turns
        // into "MultiChoiceQuestion5{"; an empty builder still works because replace clips the end
        // index to the length.
        StringBuilder sb = new StringBuilder();
        if (this.audio_id != null) {
            sb.append(", audio_id=");
            sb.append(this.audio_id);
        }
        if (this.text != null) {
            sb.append(", text=");
            sb.append(this.text);
        }
        if (this.picture_id != null) {
            sb.append(", picture_id=");
            sb.append(this.picture_id);
        }
        if (!this.choice.isEmpty()) {
            sb.append(", choice=");
            sb.append(this.choice);
        }
        // For audio_id "x" and picture_id "p", this yields "MultiChoiceQuestion5{audio_id=x,
        // picture_id=p}".
        StringBuilder replace = sb.replace(0, 2, "MultiChoiceQuestion5{");
        replace.append('}');
        return replace.toString();
    }

    private static final class MessageAdapter extends ProtoAdapter<MultiChoiceQuestion5> {
        /**
         * Map fields go on the wire as repeated key/value entries, so one shared adapter handles
         * both writing and reading them.
         */
        private final ProtoAdapter<Map<Integer, Choice>> choiceAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);

        public MessageAdapter() {
            // LENGTH_DELIMITED because, when nested in another message, this one is written as a
            // byte length followed by its content.
            super(FieldEncoding.LENGTH_DELIMITED, MultiChoiceQuestion5.class);
        }

        @Override
        public MultiChoiceQuestion5 decode(ProtoReader protoReader) throws IOException {
            return decodeMessage(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, MultiChoiceQuestion5 multiChoiceQuestion5) throws IOException {
            encodeMessage(protoWriter, multiChoiceQuestion5);
        }

        @Override
        public int encodedSize(MultiChoiceQuestion5 multiChoiceQuestion5) {
            return encodedSizeOf(multiChoiceQuestion5);
        }

        @Override
        public MultiChoiceQuestion5 redact(MultiChoiceQuestion5 multiChoiceQuestion5) {
            return redactMessage(multiChoiceQuestion5);
        }

        public int encodedSizeOf(MultiChoiceQuestion5 multiChoiceQuestion5) {
            // Keep this sum in step with encodeMessage: both must cover the same tags, or the
            // computed size and the written bytes differ.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, multiChoiceQuestion5.audio_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, multiChoiceQuestion5.text) + ProtoAdapter.STRING.encodedSizeWithTag(3, multiChoiceQuestion5.picture_id) + this.choiceAdapter.encodedSizeWithTag(4, multiChoiceQuestion5.choice) + multiChoiceQuestion5.unknownFields().size();
        }

        public void encodeMessage(ProtoWriter protoWriter, MultiChoiceQuestion5 multiChoiceQuestion5) throws IOException {
            // Known fields are written in tag order 1 to 4, followed by the stored unknown bytes.
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, multiChoiceQuestion5.audio_id);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, multiChoiceQuestion5.text);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, multiChoiceQuestion5.picture_id);
            this.choiceAdapter.encodeWithTag(protoWriter, 4, multiChoiceQuestion5.choice);
            protoWriter.writeBytes(multiChoiceQuestion5.unknownFields());
        }

        public MultiChoiceQuestion5 decodeMessage(ProtoReader protoReader) throws IOException {
            MultiChoiceQuestion5.Builder builder = new MultiChoiceQuestion5.Builder();
            // Marks the start so that reading stops at this message's end and unknown fields can
            // be collected for it.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // No more tags: attach the collected unknown fields and build.
                if (nextTag == -1) {
                    builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.audio_id(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.text(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 3) {
                    // Tag 3 is the picture id, which MultiChoiceQuestion4B leaves unassigned.
                    builder.picture_id(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 4) {
                    // Any other tag is skipped but remembered as an unknown field.
                    protoReader.readUnknownField(nextTag);
                } else {
                    // Each tag-4 entry is merged in, and a later entry with the same key replaces
                    // an earlier one.
                    builder.choice.putAll(this.choiceAdapter.decode(protoReader));
                }
            }
        }

        public MultiChoiceQuestion5 redactMessage(MultiChoiceQuestion5 multiChoiceQuestion5) {
            // Starts from a copy, redacts each Choice value with Choice.ADAPTER and clears unknown
            // fields; the three strings pass through unchanged.
            MultiChoiceQuestion5.Builder newBuilder = multiChoiceQuestion5.newBuilder();
            Internal.redactElements(newBuilder.choice, Choice.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<MultiChoiceQuestion5, MultiChoiceQuestion5.Builder> {
        public String audio_id;
        /**
         * Starts non-null and mutable so decoding can add entries directly.
         */
        public Map<Integer, Choice> choice = Internal.newMutableMap();
        public String picture_id;
        public String text;

        public MultiChoiceQuestion5.Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        public MultiChoiceQuestion5.Builder text(String text) {
            this.text = text;
            return this;
        }

        public MultiChoiceQuestion5.Builder picture_id(String picture_id) {
            this.picture_id = picture_id;
            return this;
        }

        public MultiChoiceQuestion5.Builder choice(Map<Integer, Choice> map) {
            // Null values are refused, and the given map is stored as is rather than copied;
            // build() makes the copy.
            Internal.checkElementsNotNull(map);
            this.choice = map;
            return this;
        }

        @Override
        public MultiChoiceQuestion5 build() {
            // buildUnknownFields supplies the bytes gathered through addUnknownFields, for example
            // by decodeMessage.
            return new MultiChoiceQuestion5(this.audio_id, this.text, this.picture_id, this.choice, super.buildUnknownFields());
        }
    }
}
