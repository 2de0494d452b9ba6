/*
 * Implements a protobuf message type with no fields of its own, plus a nested Enum of seven named
 * integer codes, so an instance carries only the unknown-field bytes it was decoded with. ADAPTER
 * reads every tag as unknown and keeps the raw bytes, writes them back verbatim, and also backs
 * the Parcelable CREATOR and the Builder round trip. Equality and hashing therefore depend only on
 * those bytes. Enum maps wire numbers 0 through 6 to constants with fromValue, which its own
 * EnumValueAdapter calls when decoding.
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

public final class RelationalOperator extends AndroidMessage<RelationalOperator, RelationalOperator.Builder> {
    /**
     * Declared before CREATOR because static initialisers run in source order and CREATOR captures
     * ADAPTER when it is created; swapping them would hand CREATOR a null adapter.
     */
    public static final ProtoAdapter<RelationalOperator> ADAPTER = new RelationalOperatorAdapter();

    /**
     * Parcels are written and read through ADAPTER's protobuf encoding rather than field by field.
     */
    public static final Parcelable.Creator<RelationalOperator> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public RelationalOperator() {
        // There are no known fields, so an empty byte string is the whole default value.
        this(ByteString.EMPTY);
    }

    public RelationalOperator(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Only the unknown bytes are carried over, because nothing else exists to copy.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RelationalOperator)) {
            return false;
        }
        RelationalOperator other = (RelationalOperator) o;
        // Two instances are equal exactly when their retained bytes match, so two default
        // instances are equal.
        return unknownFields().equals(other.unknownFields());
    }

    @Override
    public int hashCode() {
        // Unlike the other messages, this hash is not cached; it is the byte string's hash, which
        // keeps it consistent with equals.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The buffer is empty, so replace(0, 2, ...) only inserts the prefix (the end index is
        // clamped to the length), giving RelationalOperator{} whatever unknown bytes exist.
        return builder.replace(0, 2, "RelationalOperator{").append('}').toString();
    }

    /**
     * Each constant carries its wire number, and fromValue must list the same pairs or decoding
     * would yield the wrong constant.
     */
    public enum Enum implements WireEnum {
        UNKNOWN(0),
        EQ(1),
        NE(2),
        GT(3),
        GE(4),
        LT(5),
        LE(6);

        public static final ProtoAdapter<Enum> ADAPTER = new EnumValueAdapter();

        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * Turns a wire number back into a constant, e.g. 4 gives GE; any number outside 0 to 6
         * returns null, so callers must handle null.
         */
        public static Enum fromValue(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return EQ;
                case 2:
                    return NE;
                case 3:
                    return GT;
                case 4:
                    return GE;
                case 5:
                    return LT;
                case 6:
                    return LE;
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class EnumValueAdapter extends EnumAdapter<Enum> {
            EnumValueAdapter() {
                super(Enum.class);
            }

            @Override
            protected Enum fromValue(int value) {
                return Enum.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<RelationalOperator, Builder> {
        @Override
        public RelationalOperator build() {
            return new RelationalOperator(super.buildUnknownFields());
        }
    }

    private static final class RelationalOperatorAdapter extends ProtoAdapter<RelationalOperator> {
        RelationalOperatorAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RelationalOperator.class);
        }

        @Override
        public int encodedSize(RelationalOperator value) {
            // The size is just the unknown byte count, because encode writes nothing else.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RelationalOperator value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RelationalOperator decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the bounds opened by beginMessage; every tag,
            // whatever its number, goes into the unknown-field buffer.
            for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag()) {
                reader.readUnknownField(tag);
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public RelationalOperator redact(RelationalOperator value) {
            Builder builder = value.newBuilder();
            // With its unknown bytes dropped, the result equals new RelationalOperator().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
