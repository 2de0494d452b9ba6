/*
 * Declares a protocol buffer message with no fields of its own, which acts as a container for a
 * nested Enum of episode kinds numbered 0 to 6. Because the message has no known fields, every tag
 * it reads is kept as unknown bytes. Its encoding, size, equality and hash all depend only on
 * those bytes. The Enum maps wire numbers to constants through fromValue, which its private
 * EnumAdapter calls.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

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

public final class EpisodeType extends AndroidMessage<EpisodeType, EpisodeType.Builder> {
    public static final Parcelable.Creator<EpisodeType> CREATOR;
    public static final ProtoAdapter<EpisodeType> ADAPTER = new EpisodeTypeAdapter();
    private static final long serialVersionUID = 0;

    public EpisodeType() {
        this(ByteString.EMPTY);
    }

    public EpisodeType(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    public EpisodeType.Builder newBuilder() {
        EpisodeType.Builder builder = new EpisodeType.Builder();
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof EpisodeType)) {
            return false;
        } else {
            EpisodeType type = (EpisodeType)other;
            // Two instances are equal exactly when their unknown bytes are equal.
            return this.unknownFields().equals(type.unknownFields());
        }
    }

    public int hashCode() {
        // Recomputed on every call from the unknown bytes. Unlike the field-bearing messages,
        // nothing is cached here.
        return this.unknownFields().hashCode();
    }

    static {
        // ADAPTER is declared above this block, so it is already set when passed to newCreator.
        CREATOR = AndroidMessage.newCreator(ADAPTER);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Nothing is ever appended, so replace on the empty builder always yields "EpisodeType{}".
        return builder.replace(0, 2, "EpisodeType{").append('}').toString();
    }

    /**
     * Each constant's wire number is fixed by its constructor argument. Changing a number changes
     * what stored data decodes to.
     */
    public static enum Enum implements WireEnum {
        UNKNOWN(0),
        SHOW(1),
        COMP(2),
        DRILL(3),
        PRACTICE(4),
        VOCABULARY_FLASH_CARD(5),
        PLAY(6);

        public static final ProtoAdapter<Enum> ADAPTER = new EpisodeTypeEnumAdapter();
        private final int value;

        private Enum(int value) {
            this.value = value;
        }

        /**
         * Any number outside 0 to 6 yields null rather than throwing.
         */
        public static EpisodeType.Enum fromValue(int value) {
            switch(value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return SHOW;
                case 2:
                    return COMP;
                case 3:
                    return DRILL;
                case 4:
                    return PRACTICE;
                case 5:
                    return VOCABULARY_FLASH_CARD;
                case 6:
                    return PLAY;
                default:
                    return null;
            }
        }

        public int getValue() {
            return this.value;
        }

        private static final class EpisodeTypeEnumAdapter extends EnumAdapter<EpisodeType.Enum> {
            EpisodeTypeEnumAdapter() {
                super(EpisodeType.Enum.class);
            }

            /**
             * Delegates to the enum's own fromValue, so the same null result for an unlisted
             * number reaches the adapter.
             */
            protected EpisodeType.Enum fromValue(int value) {
                return EpisodeType.Enum.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<EpisodeType, EpisodeType.Builder> {
        public Builder() {
        }

        /**
         * Only the collected unknown bytes carry over, since there are no fields to set.
         */
        public EpisodeType build() {
            return new EpisodeType(this.buildUnknownFields());
        }
    }

    private static final class EpisodeTypeAdapter extends ProtoAdapter<EpisodeType> {
        EpisodeTypeAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, EpisodeType.class);
        }

        public int encodedSize(EpisodeType type) {
            // An instance with no unknown bytes encodes to zero bytes.
            return type.unknownFields().size();
        }

        public void encode(ProtoWriter writer, EpisodeType type) throws IOException {
            writer.writeBytes(type.unknownFields());
        }

        public EpisodeType decode(ProtoReader reader) throws IOException {
            EpisodeType.Builder builder = new EpisodeType.Builder();
            long token = reader.beginMessage();

            int tag;
            // Every tag goes to readUnknownField, because the message declares no fields. The loop
            // stops when nextTag returns -1.
            for(tag = reader.nextTag(); tag != -1; tag = reader.nextTag()) {
                reader.readUnknownField(tag);
            }

            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        public EpisodeType redact(EpisodeType type) {
            EpisodeType.Builder builder = type.newBuilder();
            // Unknown bytes are the only content, so redaction always produces an empty
            // EpisodeType.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
