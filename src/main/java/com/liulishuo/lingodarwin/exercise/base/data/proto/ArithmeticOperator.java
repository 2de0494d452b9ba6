/*
 * Defines ArithmeticOperator, a Wire protobuf message with no declared fields, together with a
 * nested Enum of operators: UNKNOWN, ADD, SUB, DIV. A message only keeps the unknown-field bytes
 * it was decoded or built with, and its adapter writes those bytes back unchanged. The Enum
 * converts wire numbers through fromValue, and its EnumAdapter decodes through that same method.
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

public final class ArithmeticOperator extends AndroidMessage<ArithmeticOperator, ArithmeticOperator.Builder> {
    public static final ProtoAdapter<ArithmeticOperator> ADAPTER = new ArithmeticOperatorAdapter();
    /**
     * CREATOR is built from ADAPTER, so ADAPTER must be initialised first, as its position above
     * ensures.
     */
    public static final Parcelable.Creator<ArithmeticOperator> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;

    public ArithmeticOperator() {
        this(ByteString.EMPTY);
    }

    public ArithmeticOperator(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ArithmeticOperator)) return false;
        ArithmeticOperator o = (ArithmeticOperator) other;
        // Equality and hashing depend only on the retained unknown bytes, since the message has no
        // other state.
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is empty and replace clamps its end index, so the text is always
        // "ArithmeticOperator{}".
        return builder.replace(0, 2, "ArithmeticOperator{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ArithmeticOperator, Builder> {
        @Override
        public ArithmeticOperator build() {
            return new ArithmeticOperator(super.buildUnknownFields());
        }
    }

    /**
     * Each constant carries an explicit wire number. Here the numbers 0 to 3 happen to match
     * declaration order, but Wire writes getValue, not ordinal().
     */
    public enum Enum implements WireEnum {
        UNKNOWN(0),
        ADD(1),
        SUB(2),
        DIV(3);

        public static final ProtoAdapter<Enum> ADAPTER = new ArithmeticOperatorEnumAdapter();
        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * Returns the constant for a wire number, e.g. 3 gives DIV.
         */
        public static Enum fromValue(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return ADD;
                case 2:
                    return SUB;
                case 3:
                    return DIV;
                default:
                    // Any number outside 0–3, such as 4 or -1, yields null.
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class ArithmeticOperatorEnumAdapter extends EnumAdapter<Enum> {
            ArithmeticOperatorEnumAdapter() {
                super(Enum.class);
            }

            @Override
            protected Enum fromValue(int value) {
                // Shares the mapping in Enum.fromValue, so new operators only need a case added
                // there.
                return Enum.fromValue(value);
            }
        }
    }

    private static final class ArithmeticOperatorAdapter extends ProtoAdapter<ArithmeticOperator> {
        public ArithmeticOperatorAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ArithmeticOperator.class);
        }

        @Override
        public int encodedSize(ArithmeticOperator value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ArithmeticOperator value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ArithmeticOperator decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Every tag is read as an unknown field and kept, until nextTag reports -1.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                reader.readUnknownField(tag);
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public ArithmeticOperator redact(ArithmeticOperator value) {
            // Redaction drops the unknown bytes, leaving the empty message.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
