/*
 * Wraps a list of UserQuizMeta messages as one Wire protobuf message under field tag 1, and
 * CREATOR makes it usable as an Android Parcelable. The message is immutable, so edits flow
 * through newBuilder(), which copies the list into a mutable Builder, and then build(), which
 * makes a new immutable copy. ProtoAdapter_PackedUserQuizMeta reads and writes each element
 * through UserQuizMeta.ADAPTER and preserves fields under other tags as unknown bytes. Those bytes
 * take part in equals and hashCode together with the list.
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

public final class PackedUserQuizMeta extends AndroidMessage<PackedUserQuizMeta, PackedUserQuizMeta.Builder> {
    /**
     * CREATOR is built from ADAPTER during static initialisation, so ADAPTER has to stay declared
     * first.
     */
    public static final ProtoAdapter<PackedUserQuizMeta> ADAPTER = new ProtoAdapter_PackedUserQuizMeta();
    public static final Parcelable.Creator<PackedUserQuizMeta> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;
    /**
     * Repeated field with tag 1, stored as an immutable copy of the constructor's list.
     */
    @WireField(label = WireField.Label.REPEATED, adapter = "com.liulishuo.lingodarwin.center.data_event.UserQuizMeta#ADAPTER", tag = 1)
    public final List<UserQuizMeta> user_quiz_meta;

    public PackedUserQuizMeta(List<UserQuizMeta> list) {
        this(list, ByteString.EMPTY);
    }

    public PackedUserQuizMeta(List<UserQuizMeta> list, ByteString byteString) {
        super(ADAPTER, byteString);
        // Copying here means the caller or a Builder can keep modifying its own list without
        // changing this message.
        this.user_quiz_meta = Internal.immutableCopyOf("user_quiz_meta", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A separate mutable copy for the builder keeps this instance untouched while the builder
        // is edited.
        builder.user_quiz_meta = Internal.copyOf(this.user_quiz_meta);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PackedUserQuizMeta)) {
            return false;
        }
        PackedUserQuizMeta packedUserQuizMeta = (PackedUserQuizMeta) obj;
        return unknownFields().equals(packedUserQuizMeta.unknownFields()) && this.user_quiz_meta.equals(packedUserQuizMeta.user_quiz_meta);
    }

    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 stands for not yet
        // computed, so a true hash of 0 is recomputed on each call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Example: an unknown-fields hash of 3 and a list hash of 4 give 3 * 37 + 4 = 115.
        int hashCode = (unknownFields().hashCode() * 37) + this.user_quiz_meta.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The field is appended after a ", " separator that replace(0, 2, ...) turns into the
        // prefix. An empty list leaves the builder empty, so the output is PackedUserQuizMeta{}.
        if (!this.user_quiz_meta.isEmpty()) {
            builder.append(", user_quiz_meta=");
            builder.append(this.user_quiz_meta);
        }
        return builder.replace(0, 2, "PackedUserQuizMeta{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PackedUserQuizMeta, Builder> {
        public List<UserQuizMeta> user_quiz_meta = Internal.newMutableList();

        public Builder() {
        }

        public Builder user_quiz_meta(List<UserQuizMeta> list) {
            // Null elements are rejected here. The list is kept by reference until build() takes
            // the immutable copy.
            Internal.checkElementsNotNull(list);
            this.user_quiz_meta = list;
            return this;
        }

        @Override
        public PackedUserQuizMeta build() {
            return new PackedUserQuizMeta(this.user_quiz_meta, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PackedUserQuizMeta extends ProtoAdapter<PackedUserQuizMeta> {
        ProtoAdapter_PackedUserQuizMeta() {
            super(FieldEncoding.LENGTH_DELIMITED, PackedUserQuizMeta.class);
        }

        @Override
        public int encodedSize(PackedUserQuizMeta value) {
            // Has to match encode(): the size of every tag-1 element plus the preserved unknown
            // bytes.
            return UserQuizMeta.ADAPTER.asRepeated().encodedSizeWithTag(1, value.user_quiz_meta) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PackedUserQuizMeta value) throws IOException {
            UserQuizMeta.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.user_quiz_meta);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PackedUserQuizMeta decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage() returns a token that endMessageAndGetUnknownFields() needs once
            // nextTag() reports -1.
            long beginMessage = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // Tag 1 appends one decoded element per occurrence, in wire order. All other tags
                // are kept as unknown fields so re-encoding does not lose them.
                if (nextTag == -1) {
                    break;
                } else if (nextTag != 1) {
                    reader.readUnknownField(nextTag);
                } else {
                    builder.user_quiz_meta.add(UserQuizMeta.ADAPTER.decode(reader));
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(beginMessage));
            return builder.build();
        }

        @Override
        public PackedUserQuizMeta redact(PackedUserQuizMeta value) {
            Builder builder = value.newBuilder();
            // Each element is redacted with UserQuizMeta.ADAPTER, and unknown fields are cleared.
            Internal.redactElements(builder.user_quiz_meta, UserQuizMeta.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
