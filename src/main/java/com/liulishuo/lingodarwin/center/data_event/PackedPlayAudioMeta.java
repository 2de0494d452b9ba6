/*
 * Wraps a list of PlayAudioMeta messages as one Wire protobuf message under field tag 1, and
 * CREATOR lets it be passed as an Android Parcelable. Instances are immutable. To change one,
 * newBuilder() copies the list into a mutable Builder, and build() copies it back into a new
 * instance. ProtoAdapter_PackedPlayAudioMeta encodes each element with PlayAudioMeta.ADAPTER and
 * keeps fields with any other tag as unknown bytes, so they survive a decode and re-encode. equals
 * and hashCode compare both the list and those unknown bytes.
 */
package com.liulishuo.lingodarwin.center.data_event;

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

public final class PackedPlayAudioMeta extends AndroidMessage<PackedPlayAudioMeta, PackedPlayAudioMeta.Builder> {
    /**
     * ADAPTER must be declared before CREATOR: static fields initialise in textual order, and
     * CREATOR is built from ADAPTER, so swapping them would hand newCreator a null adapter.
     */
    public static final ProtoAdapter<PackedPlayAudioMeta> ADAPTER = new ProtoAdapter_PackedPlayAudioMeta();
    public static final Parcelable.Creator<PackedPlayAudioMeta> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;
    /**
     * Repeated field with tag 1, held as an immutable copy of the list given to the constructor.
     */
    @WireField(label = WireField.Label.REPEATED, adapter = "com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta#ADAPTER", tag = 1)
    public final List<PlayAudioMeta> play_audio_meta;

    public PackedPlayAudioMeta(List<PlayAudioMeta> list) {
        this(list, ByteString.EMPTY);
    }

    public PackedPlayAudioMeta(List<PlayAudioMeta> list, ByteString byteString) {
        super(ADAPTER, byteString);
        // An immutable copy is taken, so later changes to the caller's list or a Builder's list do
        // not reach this message.
        this.play_audio_meta = Internal.immutableCopyOf("play_audio_meta", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets its own mutable copy, so edits to the builder leave this instance
        // unchanged.
        builder.play_audio_meta = Internal.copyOf(this.play_audio_meta);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PackedPlayAudioMeta)) {
            return false;
        }
        PackedPlayAudioMeta packedPlayAudioMeta = (PackedPlayAudioMeta) obj;
        return unknownFields().equals(packedPlayAudioMeta.unknownFields()) && this.play_audio_meta.equals(packedPlayAudioMeta.play_audio_meta);
    }

    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed, so a
        // message whose hash really is 0 recomputes it on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Example: an unknown-fields hash of 2 and a list hash of 5 give 2 * 37 + 5 = 79.
        int hashCode = (unknownFields().hashCode() * 37) + this.play_audio_meta.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The field is written with a leading ", ", and replace(0, 2, ...) then swaps those two
        // characters for the class name and brace. With an empty list the builder is empty, the
        // replace only inserts the prefix, and the result is PackedPlayAudioMeta{}.
        if (!this.play_audio_meta.isEmpty()) {
            builder.append(", play_audio_meta=");
            builder.append(this.play_audio_meta);
        }
        return builder.replace(0, 2, "PackedPlayAudioMeta{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PackedPlayAudioMeta, Builder> {
        public List<PlayAudioMeta> play_audio_meta = Internal.newMutableList();

        public Builder() {
        }

        public Builder play_audio_meta(List<PlayAudioMeta> list) {
            // Rejects a list that holds null elements. The list itself is stored as given, not
            // copied, until build() copies it.
            Internal.checkElementsNotNull(list);
            this.play_audio_meta = list;
            return this;
        }

        @Override
        public PackedPlayAudioMeta build() {
            return new PackedPlayAudioMeta(this.play_audio_meta, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PackedPlayAudioMeta extends ProtoAdapter<PackedPlayAudioMeta> {
        ProtoAdapter_PackedPlayAudioMeta() {
            super(FieldEncoding.LENGTH_DELIMITED, PackedPlayAudioMeta.class);
        }

        @Override
        public int encodedSize(PackedPlayAudioMeta value) {
            // Must agree with encode(): the size of all tag-1 elements plus the raw unknown bytes,
            // which encode() writes back unchanged.
            return PlayAudioMeta.ADAPTER.asRepeated().encodedSizeWithTag(1, value.play_audio_meta) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PackedPlayAudioMeta value) throws IOException {
            PlayAudioMeta.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.play_audio_meta);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PackedPlayAudioMeta decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage() must be handed to endMessageAndGetUnknownFields() once
            // nextTag() returns -1 at the end of this message.
            long beginMessage = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // Each tag-1 occurrence appends one element, so elements keep their wire order.
                // Any other tag is read and kept as an unknown field rather than dropped.
                if (nextTag == -1) {
                    break;
                } else if (nextTag != 1) {
                    reader.readUnknownField(nextTag);
                } else {
                    builder.play_audio_meta.add(PlayAudioMeta.ADAPTER.decode(reader));
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(beginMessage));
            return builder.build();
        }

        @Override
        public PackedPlayAudioMeta redact(PackedPlayAudioMeta value) {
            Builder builder = value.newBuilder();
            // Each element is redacted with PlayAudioMeta.ADAPTER, and unknown fields are
            // discarded because their contents cannot be inspected.
            Internal.redactElements(builder.play_audio_meta, PlayAudioMeta.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
