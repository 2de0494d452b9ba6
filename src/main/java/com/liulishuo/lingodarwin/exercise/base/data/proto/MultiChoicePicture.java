/*
 * Defines a protocol-buffer message that holds an audio_id string under field 1, a map from int32
 * keys to Choice messages under field 2, and a text string under field 3.
 * MultiChoicePictureAdapter reads the bytes tag by tag into a Builder and builds an immutable
 * instance. Encoding writes the same three fields in the same order, followed by any unknown
 * fields kept from decoding. The map is copied into an immutable one on construction and back into
 * a mutable one by newBuilder, so messages and builders never share it.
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

public final class MultiChoicePicture extends AndroidMessage<MultiChoicePicture, MultiChoicePicture.Builder> {
    public static final ProtoAdapter<MultiChoicePicture> ADAPTER = new MultiChoicePictureAdapter();
    public static final Parcelable.Creator<MultiChoicePicture> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_AUDIO_ID = "";
    public static final String DEFAULT_TEXT = "";
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String audio_id;
    /**
     * Map field 2: on the wire, each entry is its own tag-2 record pairing an int32 key with a
     * Choice value.
     */
    @WireField(adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER", keyAdapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Map<Integer, Choice> choice;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String text;

    public MultiChoicePicture(String audio_id, Map<Integer, Choice> choice, String text) {
        this(audio_id, choice, text, ByteString.EMPTY);
    }

    public MultiChoicePicture(String audio_id, Map<Integer, Choice> choice, String text, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.audio_id = audio_id;
        // Copied into an immutable map, so the message never shares the caller's or the builder's
        // map.
        this.choice = Internal.immutableCopyOf("choice", choice);
        this.text = text;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.audio_id = this.audio_id;
        builder.choice = Internal.copyOf(this.choice);
        builder.text = this.text;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof MultiChoicePicture)) {
            return false;
        } else {
            MultiChoicePicture o = (MultiChoicePicture) other;
            // Map equality ignores entry order, so two messages whose maps were filled in
            // different orders still compare equal when every other field matches.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.audio_id, o.audio_id) || !this.choice.equals(o.choice) || !Internal.equals(this.text, o.text) ? false : true;
        }
    }

    /**
     * Caches the hash lazily, with 0 meaning not yet computed, and combines audio_id, the map and
     * text with multiplier 37, counting nulls as 0.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.audio_id != null ? this.audio_id.hashCode() : 0);
            result = result * 37 + this.choice.hashCode();
            result = result * 37 + (this.text != null ? this.text.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.audio_id != null) {
            builder.append(", audio_id=").append(this.audio_id);
        }

        // An empty map is left out of the text, so an instance with no field set prints as
        // "MultiChoicePicture{}" after the separator swap below.
        if (!this.choice.isEmpty()) {
            builder.append(", choice=").append(this.choice);
        }

        if (this.text != null) {
            builder.append(", text=").append(this.text);
        }

        return builder.replace(0, 2, "MultiChoicePicture{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MultiChoicePicture, Builder> {
        public String audio_id;
        public Map<Integer, Choice> choice = Internal.newMutableMap();
        public String text;

        public Builder() {
        }

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        /**
         * Runs the library's null-element check on the map, then keeps the reference; the copy is
         * made by the constructor at build time.
         */
        public Builder choice(Map<Integer, Choice> choice) {
            Internal.checkElementsNotNull(choice);
            this.choice = choice;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public MultiChoicePicture build() {
            return new MultiChoicePicture(this.audio_id, this.choice, this.text, this.buildUnknownFields());
        }
    }

    private static final class MultiChoicePictureAdapter extends ProtoAdapter<MultiChoicePicture> {
        /**
         * Map codec built once per adapter and reused for size, encode and decode; it treats each
         * entry as a small message with an INT32 key and a Choice value.
         */
        private final ProtoAdapter<Map<Integer, Choice>> choiceAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);

        MultiChoicePictureAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiChoicePicture.class);
        }

        /**
         * Must match encode byte for byte: the map part counts one tagged record per entry, so two
         * choices contribute two tag-2 records.
         */
        public int encodedSize(MultiChoicePicture value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id) + this.choiceAdapter.encodedSizeWithTag(2, value.choice) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.text) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MultiChoicePicture value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
            this.choiceAdapter.encodeWithTag(writer, 2, value.choice);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.text);
            writer.writeBytes(value.unknownFields());
        }

        public MultiChoicePicture decode(ProtoReader reader) throws IOException {
            MultiChoicePicture.Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                while (true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }

                    switch (tag) {
                        case 1:
                            builder.audio_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            // Each tag-2 record decodes to a single-entry map that is merged into
                            // the builder's map, so a key seen twice keeps the later Choice: key
                            // 1→A followed by key 1→B leaves 1→B.
                            builder.choice.putAll(this.choiceAdapter.decode(reader));
                            break;
                        case 3:
                            builder.text(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
            }
        }

        /**
         * Redacts every Choice value through its own adapter, then drops this message's unknown
         * fields; keys, audio_id and text are kept, and the original message is untouched.
         */
        public MultiChoicePicture redact(MultiChoicePicture value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.choice, Choice.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
