/*
 * Defines a protobuf message on the Wire runtime that packs a list of PageDurationMeta entries
 * under tag 1, along with unknown fields from the wire. Builder gathers the list, either as a
 * whole through its setter or one entry at a time during decode, and build() hands it to the
 * constructor. The constructor stores the result of Internal.immutableCopyOf, and newBuilder hands
 * the builder Internal.copyOf output, so the message and its builders each hold their own list.
 * The adapter encodes each entry with PageDurationMeta.ADAPTER and also redacts each entry through
 * it.
 */
package com.liulishuo.lingodarwin.center.data_event.page_duration;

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

public final class PackedPageDurationMeta extends AndroidMessage<PackedPageDurationMeta, PackedPageDurationMeta.Builder> {
    public static final ProtoAdapter<PackedPageDurationMeta> ADAPTER = new ProtoAdapter_PackedPageDurationMeta();
    public static final Parcelable.Creator<PackedPageDurationMeta> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    /**
     * Repeated field: each entry is written as its own tag-1 record, and an empty list writes
     * nothing.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.center.data_event.page_duration.PageDurationMeta#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 1
    )
    public final List<PageDurationMeta> page_duration_meta;

    public PackedPageDurationMeta(List<PageDurationMeta> pageDurationMeta) {
        this(pageDurationMeta, ByteString.EMPTY);
    }

    public PackedPageDurationMeta(List<PageDurationMeta> pageDurationMeta, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The message stores what immutableCopyOf returns, not the caller's list; the name is
        // passed so the library can name the field in its errors.
        this.page_duration_meta = Internal.immutableCopyOf("page_duration_meta", pageDurationMeta);
    }

    public PackedPageDurationMeta.Builder newBuilder() {
        PackedPageDurationMeta.Builder builder = new PackedPageDurationMeta.Builder();
        // The builder gets the result of Internal.copyOf, not the message's own list, so adding to
        // the builder leaves this message as it was.
        builder.page_duration_meta = Internal.copyOf(this.page_duration_meta);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PackedPageDurationMeta)) {
            return false;
        } else {
            PackedPageDurationMeta meta = (PackedPageDurationMeta)other;
            // List equality depends on order, so the same entries in a different order are not
            // equal.
            return !this.unknownFields().equals(meta.unknownFields()) || !this.page_duration_meta.equals(meta.page_duration_meta) ? false : true;
        }
    }

    public int hashCode() {
        // 0 means the hash has not been computed yet; it is unknownFields.hashCode()*37 + list
        // hash.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode() * 37 + this.page_duration_meta.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list prints nothing, so the result is "PackedPageDurationMeta{}"; otherwise the
        // leading ", " is replaced by the class name.
        if (!this.page_duration_meta.isEmpty()) {
            builder.append(", page_duration_meta=");
            builder.append(this.page_duration_meta);
        }

        StringBuilder result = builder.replace(0, 2, "PackedPageDurationMeta{");
        result.append('}');
        return result.toString();
    }

    private static final class ProtoAdapter_PackedPageDurationMeta extends ProtoAdapter<PackedPageDurationMeta> {
        ProtoAdapter_PackedPageDurationMeta() {
            super(FieldEncoding.LENGTH_DELIMITED, PackedPageDurationMeta.class);
        }

        public int encodedSize(PackedPageDurationMeta value) {
            // The size is the sum of every entry's tagged, length-prefixed size plus the unknown
            // bytes, and it must match encode exactly.
            return PageDurationMeta.ADAPTER.asRepeated().encodedSizeWithTag(1, value.page_duration_meta) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PackedPageDurationMeta value) throws IOException {
            PageDurationMeta.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.page_duration_meta);
            writer.writeBytes(value.unknownFields());
        }

        public PackedPageDurationMeta decode(ProtoReader reader) throws IOException {
            PackedPageDurationMeta.Builder builder = new PackedPageDurationMeta.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                // Each tag-1 record adds one entry, so entries come back in the order they appear
                // on the wire; any other tag is kept as an unknown field.
                if (tag != 1) {
                    reader.readUnknownField(tag);
                } else {
                    builder.page_duration_meta.add(PageDurationMeta.ADAPTER.decode(reader));
                }
            }
        }

        public PackedPageDurationMeta redact(PackedPageDurationMeta value) {
            PackedPageDurationMeta.Builder builder = value.newBuilder();
            // Each entry is redacted by PageDurationMeta's own adapter, and then this message's
            // unknown fields are dropped.
            Internal.redactElements(builder.page_duration_meta, PageDurationMeta.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PackedPageDurationMeta, PackedPageDurationMeta.Builder> {
        /**
         * Starts as an empty mutable list so decode can append to it directly.
         */
        public List<PageDurationMeta> page_duration_meta = Internal.newMutableList();

        public Builder() {
        }

        public PackedPageDurationMeta.Builder page_duration_meta(List<PageDurationMeta> pageDurationMeta) {
            // The check applies to the elements, and the caller's list is then stored as is, not
            // copied, so later changes to it show up in build().
            Internal.checkElementsNotNull(pageDurationMeta);
            this.page_duration_meta = pageDurationMeta;
            return this;
        }

        public PackedPageDurationMeta build() {
            return new PackedPageDurationMeta(this.page_duration_meta, this.buildUnknownFields());
        }
    }
}
