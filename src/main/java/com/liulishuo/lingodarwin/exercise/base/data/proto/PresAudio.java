/*
 * Holds an audio presentation as a Wire protobuf message: an optional display format plus two
 * repeated lists of display-format items and audio elements. The constructor stores the lists
 * through Internal.immutableCopyOf, and newBuilder hands out Internal.copyOf lists that the
 * builder can edit. Its adapter sizes, writes and reads each list element as its own tagged
 * record, appends elements one at a time while decoding, and redacts the nested messages in place
 * on a builder before rebuilding.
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

public final class PresAudio extends AndroidMessage<PresAudio, PresAudio.Builder> {
    public static final ProtoAdapter<PresAudio> ADAPTER = new PresAudioAdapter();

    public static final Parcelable.Creator<PresAudio> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBDisplayFormat#ADAPTER"
    )
    public final PBDisplayFormat display_format;

    /**
     * Repeated field: each list element is written as a separate tag-2 record, and an empty list
     * writes nothing.
     */
    @WireField(
            tag = 2,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBDisplayFormatItem#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PBDisplayFormatItem> display_format_items;

    @WireField(
            tag = 3,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBAudioElement#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PBAudioElement> audio_elements;

    public PresAudio(PBDisplayFormat display_format, List<PBDisplayFormatItem> display_format_items, List<PBAudioElement> audio_elements) {
        this(display_format, display_format_items, audio_elements, ByteString.EMPTY);
    }

    public PresAudio(PBDisplayFormat display_format, List<PBDisplayFormatItem> display_format_items, List<PBAudioElement> audio_elements, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.display_format = display_format;
        // The field name passed in is what immutableCopyOf reports if the list cannot be used.
        this.display_format_items = Internal.immutableCopyOf("display_format_items", display_format_items);
        this.audio_elements = Internal.immutableCopyOf("audio_elements", audio_elements);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.display_format = display_format;
        // The builder gets lists from copyOf so that stripSensitive can redact their elements in
        // place without touching this message's lists.
        builder.display_format_items = Internal.copyOf(display_format_items);
        builder.audio_elements = Internal.copyOf(audio_elements);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PresAudio)) return false;
        PresAudio o = (PresAudio) other;
        // The lists are used without null checks here and in hashCode and toString, relying on the
        // constructor having stored them through immutableCopyOf.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(display_format, o.display_format)
                && display_format_items.equals(o.display_format_items)
                && audio_elements.equals(o.audio_elements);
    }

    @Override
    public int hashCode() {
        // Same caching as other messages: 0 marks an uncomputed hash, and each part is multiplied
        // in by 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (display_format != null ? display_format.hashCode() : 0);
            result = result * 37 + display_format_items.hashCode();
            result = result * 37 + audio_elements.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (display_format != null) builder.append(", display_format=").append(display_format);
        // Empty lists are left out, so a message with nothing set prints as "PresAudio{}".
        if (!display_format_items.isEmpty()) builder.append(", display_format_items=").append(display_format_items);
        if (!audio_elements.isEmpty()) builder.append(", audio_elements=").append(audio_elements);
        return builder.replace(0, 2, "PresAudio{").append('}').toString();
    }

    private static final class PresAudioAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader protoReader) throws IOException {
            return readFrom(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, Object value) throws IOException {
            writeTo(protoWriter, (PresAudio) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((PresAudio) value);
        }

        @Override
        public Object redact(Object value) {
            return stripSensitive((PresAudio) value);
        }

        public PresAudioAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PresAudio.class);
        }

        public int computeSize(PresAudio value) {
            // asRepeated sums the tagged size of every element, so an empty list adds 0; the total
            // must equal what writeTo emits.
            return PBDisplayFormat.ADAPTER.encodedSizeWithTag(1, value.display_format)
                    + PBDisplayFormatItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.display_format_items)
                    + PBAudioElement.ADAPTER.asRepeated().encodedSizeWithTag(3, value.audio_elements)
                    + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, PresAudio message) throws IOException {
            PBDisplayFormat.ADAPTER.encodeWithTag(writer, 1, message.display_format);
            PBDisplayFormatItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, message.display_format_items);
            PBAudioElement.ADAPTER.asRepeated().encodeWithTag(writer, 3, message.audio_elements);
            writer.writeBytes(message.unknownFields());
        }

        public PresAudio readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.display_format(PBDisplayFormat.ADAPTER.decode(reader)); break;
                    // Repeated tags add to the list that the Builder constructor created, so
                    // elements keep their wire order, and tags 2 and 3 may be interleaved.
                    case 2: builder.display_format_items.add(PBDisplayFormatItem.ADAPTER.decode(reader)); break;
                    case 3: builder.audio_elements.add(PBAudioElement.ADAPTER.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        public PresAudio stripSensitive(PresAudio value) {
            Builder builder = value.newBuilder();
            if (builder.display_format != null) builder.display_format = PBDisplayFormat.ADAPTER.redact(builder.display_format);
            // Replaces each element of the builder's list with its redacted form, which is why
            // newBuilder must supply editable lists.
            Internal.redactElements(builder.display_format_items, PBDisplayFormatItem.ADAPTER);
            Internal.redactElements(builder.audio_elements, PBAudioElement.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PresAudio, Builder> {
        public PBDisplayFormat display_format;

        public List<PBDisplayFormatItem> display_format_items;

        public List<PBAudioElement> audio_elements;

        public Builder() {
            // Starts both lists empty and editable so readFrom can add to them without a null
            // check.
            display_format_items = Internal.newMutableList();
            audio_elements = Internal.newMutableList();
        }

        public Builder display_format(PBDisplayFormat display_format) {
            this.display_format = display_format;
            return this;
        }

        public Builder display_format_items(List<PBDisplayFormatItem> display_format_items) {
            // Null elements are rejected here; the given list replaces the current one rather than
            // being appended to it.
            Internal.checkElementsNotNull(display_format_items);
            this.display_format_items = display_format_items;
            return this;
        }

        public Builder audio_elements(List<PBAudioElement> audio_elements) {
            Internal.checkElementsNotNull(audio_elements);
            this.audio_elements = audio_elements;
            return this;
        }

        @Override
        public PresAudio build() {
            // The constructor copies the builder's lists, so editing the builder after build()
            // does not change the built message.
            return new PresAudio(display_format, display_format_items, audio_elements, super.buildUnknownFields());
        }
    }
}
