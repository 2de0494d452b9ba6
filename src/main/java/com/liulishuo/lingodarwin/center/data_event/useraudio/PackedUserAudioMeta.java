/*
 * Wraps an ordered list of UserAudioMeta messages as one protobuf message, which can be passed
 * through an Android Parcel by way of CREATOR. ADAPTER.decode appends each tag-1 record to the
 * Builder's list in input order, and build hands that list to the constructor. encode writes every
 * element back as its own tag-1 record, followed by the unknown bytes kept from decoding.
 * newBuilder gives a Builder the list and the unknown fields, so an edited copy can be built.
 */
package com.liulishuo.lingodarwin.center.data_event.useraudio;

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

public final class PackedUserAudioMeta extends AndroidMessage<PackedUserAudioMeta, PackedUserAudioMeta.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<PackedUserAudioMeta> ADAPTER = new ProtoAdapter_PackedUserAudioMeta();

    public static final Parcelable.Creator<PackedUserAudioMeta> CREATOR = AndroidMessage.newCreator(ADAPTER);

    @WireField(
        tag = 1,
        adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.UserAudioMeta#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<UserAudioMeta> meta;

    public PackedUserAudioMeta(List<UserAudioMeta> meta) {
        this(meta, ByteString.EMPTY);
    }

    public PackedUserAudioMeta(List<UserAudioMeta> meta, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Internal.immutableCopyOf rejects a null list or a null element, so meta is never null
        // and the list it holds is unmodifiable.
        this.meta = Internal.immutableCopyOf("meta", meta);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.meta = Internal.copyOf(meta);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PackedUserAudioMeta)) return false;
        PackedUserAudioMeta o = (PackedUserAudioMeta) other;
        // Lists compare element by element in order, so the same metas in a different order make
        // unequal messages.
        return unknownFields().equals(o.unknownFields())
                && meta.equals(o.meta);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // An empty list's hash is 1, not 0, so it still changes the result, which becomes the
            // unknown-fields hash times 37 plus 1.
            result = result * 37 + meta.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list prints nothing and gives "PackedUserAudioMeta{}". Otherwise the list's own
        // toString follows "meta=".
        if (!meta.isEmpty()) builder.append(", meta=").append(meta);
        return builder.replace(0, 2, "PackedUserAudioMeta{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PackedUserAudioMeta, Builder> {
        public List<UserAudioMeta> meta;

        public Builder() {
            // Starts with an empty mutable list, so decode can add elements straight into meta.
            meta = Internal.newMutableList();
        }

        public Builder meta(List<UserAudioMeta> meta) {
            // A null list or a null element fails here rather than at build.
            Internal.checkElementsNotNull(meta);
            this.meta = meta;
            return this;
        }

        @Override
        public PackedUserAudioMeta build() {
            return new PackedUserAudioMeta(meta, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PackedUserAudioMeta extends ProtoAdapter<PackedUserAudioMeta> {
        public ProtoAdapter_PackedUserAudioMeta() {
            super(FieldEncoding.LENGTH_DELIMITED, PackedUserAudioMeta.class);
        }

        @Override
        public int encodedSize(PackedUserAudioMeta value) {
            // Elements are not packed. Each one is sized as its own length-delimited tag-1 record,
            // and an empty list adds 0.
            return UserAudioMeta.ADAPTER.asRepeated().encodedSizeWithTag(1, value.meta)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PackedUserAudioMeta value) throws IOException {
            UserAudioMeta.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.meta);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PackedUserAudioMeta decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each tag-1 record appends one element, so the input's order and any
                    // duplicates are kept.
                    case 1: builder.meta.add(UserAudioMeta.ADAPTER.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PackedUserAudioMeta redact(PackedUserAudioMeta value) {
            Builder builder = value.newBuilder();
            // Each element is replaced in the builder's list by UserAudioMeta's own redacted form
            // before this message's unknown fields are dropped.
            Internal.redactElements(builder.meta, UserAudioMeta.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
