/*
 * Defines a protobuf message on the Wire runtime that has no fields of its own, so everything it
 * holds is unknown fields, along with a nested Kind enum with values INVALID (0) and AUDIO_COURSE
 * (1). Its adapter reads every tag as unknown and writes the stored bytes back unchanged, so a
 * Page carries whatever content arrived. equals and hashCode depend only on those unknown bytes.
 */
package com.liulishuo.lingodarwin.center.data_event.page_duration;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class Page extends AndroidMessage<Page, Page.Builder> {
    public static final ProtoAdapter<Page> ADAPTER = new ProtoAdapter_Page();
    /**
     * Rebuilds instances from a Parcel by decoding them with ADAPTER.
     */
    public static final Parcelable.Creator<Page> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;

    public Page() {
        this(ByteString.EMPTY);
    }

    public Page(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    public Page.Builder newBuilder() {
        Page.Builder builder = new Page.Builder();
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof Page)) {
            return false;
        } else {
            Page page = (Page)other;
            // With no declared fields, two Pages are equal exactly when their unknown bytes are
            // equal.
            return !this.unknownFields().equals(page.unknownFields()) ? false : true;
        }
    }

    public int hashCode() {
        // This hash is not cached and is recomputed from the unknown bytes on each call.
        return this.unknownFields().hashCode();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is empty, so replace just inserts the prefix and the result is always
        // "Page{}", whatever the unknown fields contain.
        StringBuilder result = builder.replace(0, 2, "Page{");
        result.append('}');
        return result.toString();
    }

    public static enum Kind implements WireEnum {
        INVALID(0),
        AUDIO_COURSE(1);

        /**
         * Encodes each constant by its getValue number and decodes through fromValue.
         */
        public static final ProtoAdapter<Page.Kind> ADAPTER = new Page.Kind.ProtoAdapter_Kind();
        private final int value;

        private Kind(int value) {
            this.value = value;
        }

        /**
         * Only 0 and 1 map to a constant; any other number returns null.
         */
        public static Page.Kind fromValue(int value) {
            switch(value) {
                case 0:
                    return INVALID;
                case 1:
                    return AUDIO_COURSE;
                default:
                    return null;
            }
        }

        public int getValue() {
            return this.value;
        }

        private static final class ProtoAdapter_Kind extends EnumAdapter<Page.Kind> {
            ProtoAdapter_Kind() {
                super(Page.Kind.class);
            }

            protected Page.Kind fromValue(int value) {
                return Page.Kind.fromValue(value);
            }
        }
    }

    private static final class ProtoAdapter_Page extends ProtoAdapter<Page> {
        ProtoAdapter_Page() {
            super(FieldEncoding.LENGTH_DELIMITED, Page.class);
        }

        public int encodedSize(Page value) {
            // Since there are no known fields, the encoded size is just the length of the unknown
            // bytes.
            return value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Page value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        public Page decode(ProtoReader reader) throws IOException {
            Page.Builder builder = new Page.Builder();
            long token = reader.beginMessage();

            int tag;
            // Each tag is handed to readUnknownField, so every field read is kept as an unknown
            // field rather than dropped.
            while((tag = reader.nextTag()) != -1) {
                reader.readUnknownField(tag);
            }

            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        public Page redact(Page value) {
            // Clearing the unknown fields removes all content, so redacting always produces an
            // empty Page.
            Page.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Page, Page.Builder> {
        public Builder() {
        }

        /**
         * Uses only the unknown fields added to this builder, since Page has nothing else to set.
         */
        public Page build() {
            return new Page(this.buildUnknownFields());
        }
    }
}
