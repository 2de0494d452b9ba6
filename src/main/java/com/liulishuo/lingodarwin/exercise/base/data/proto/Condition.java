/*
 * Holds one node of a tree of conditions as a protobuf message: a Type tag, a list of child
 * Condition messages and an optional BoolExpression. Tags it does not recognise are kept as
 * unknown fields. ConditionAdapter turns bytes into a Builder and then into an immutable
 * Condition, and turns a Condition back into bytes. Decoding and encoding call Condition.ADAPTER
 * again for each child, so a nested tree is handled by recursion. CREATOR reuses the same adapter
 * to pass a Condition through an Android Parcel.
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
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class Condition extends AndroidMessage<Condition, Condition.Builder> {
    /**
     * Declared before CREATOR because static fields initialise in source order, and newCreator
     * needs this adapter to be non-null; the constructor also hands it to the superclass.
     */
    public static final ProtoAdapter<Condition> ADAPTER = new ConditionAdapter();

    public static final Parcelable.Creator<Condition> CREATOR = newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final Type DEFAULT_TYPE = Type.UNKNOWN;

    @WireField(
        tag = 1,
        adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Condition$Type#ADAPTER"
    )
    public final Type type;

    /**
     * Each element is written as its own tag-2 record using this same class's adapter, which is
     * how trees of any depth are encoded.
     */
    @WireField(
        tag = 2,
        adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Condition#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<Condition> condition;

    @WireField(
        tag = 3,
        adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.BoolExpression#ADAPTER"
    )
    public final BoolExpression bool_expression;

    public Condition(Type type, List<Condition> condition, BoolExpression bool_expression) {
        this(type, condition, bool_expression, ByteString.EMPTY);
    }

    public Condition(Type type, List<Condition> condition, BoolExpression bool_expression,
        ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        // Storing a copy means later edits to the caller's list do not change this message.
        this.condition = Internal.immutableCopyOf("condition", condition);
        this.bool_expression = bool_expression;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        // Gives the builder its own mutable list, so edits made through the builder leave this
        // instance unchanged.
        builder.condition = Internal.copyOf(condition);
        builder.bool_expression = bool_expression;
        // Carrying the unknown fields over means that a rebuilt message still re-encodes tags this
        // class does not understand.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Condition)) {
            return false;
        }
        Condition o = (Condition) other;
        // Unknown fields take part in equality, so two messages that differ only in unrecognised
        // tags are not equal; the child lists are compared element by element, which recurses.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(type, o.type)
            && condition.equals(o.condition)
            && Internal.equals(bool_expression, o.bool_expression);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, and 0 means "not yet computed"; caching works
        // because every field is final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + condition.hashCode();
            result = result * 37 + (bool_expression != null ? bool_expression.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (type != null) {
            builder.append(", type=");
            builder.append(type);
        }
        if (!condition.isEmpty()) {
            builder.append(", condition=");
            builder.append(condition);
        }
        if (bool_expression != null) {
            builder.append(", bool_expression=");
            builder.append(bool_expression);
        }
        // Each part starts with ", ", and this replace turns the first separator into the prefix:
        // a message with only type=AND gives "Condition{type=AND}", and one with nothing set gives
        // "Condition{}".
        return builder.replace(0, 2, "Condition{").append('}').toString();
    }

    public enum Type implements WireEnum {
        UNKNOWN(0),

        AND(1),

        OR(2),

        NOT(3),

        BOOL(4);

        public static final ProtoAdapter<Type> ADAPTER = new ConditionTypeAdapter();

        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Type fromValue(int value) {
            // A number with no constant returns null, and the enum adapter below treats that as an
            // unknown value when decoding.
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return AND;
                case 2:
                    return OR;
                case 3:
                    return NOT;
                case 4:
                    return BOOL;
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class ConditionTypeAdapter extends EnumAdapter<Type> {
            ConditionTypeAdapter() {
                super(Type.class);
            }

            @Override
            protected Type fromValue(int value) {
                return Type.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<Condition, Builder> {
        public Type type;

        public List<Condition> condition;

        public BoolExpression bool_expression;

        /**
         * Starting with an empty mutable list lets decode append children without a null check.
         */
        public Builder() {
            condition = Internal.newMutableList();
        }

        /**
         * 条件类型
         */
        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        /**
         * 子条件列表
         */
        public Builder condition(List<Condition> condition) {
            // Null elements are rejected, but the list is kept by reference, so the caller's later
            // edits show up here until build copies it.
            Internal.checkElementsNotNull(condition);
            this.condition = condition;
            return this;
        }

        public Builder bool_expression(BoolExpression bool_expression) {
            this.bool_expression = bool_expression;
            return this;
        }

        @Override
        public Condition build() {
            return new Condition(type, condition, bool_expression, super.buildUnknownFields());
        }
    }

    private static final class ConditionAdapter extends ProtoAdapter<Condition> {
        ConditionAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Condition.class);
        }

        @Override
        public int encodedSize(Condition value) {
            // Must match what encode writes; a null type or bool_expression adds no bytes, and an
            // empty child list adds none either.
            return Type.ADAPTER.encodedSizeWithTag(1, value.type)
                + Condition.ADAPTER.asRepeated().encodedSizeWithTag(2, value.condition)
                + BoolExpression.ADAPTER.encodedSizeWithTag(3, value.bool_expression)
                + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Condition value) throws IOException {
            // Fields are written in tag order 1, 2, 3, and the raw unknown-field bytes go last.
            Type.ADAPTER.encodeWithTag(writer, 1, value.type);
            Condition.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.condition);
            BoolExpression.ADAPTER.encodeWithTag(writer, 3, value.bool_expression);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Condition decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessageAndGetUnknownFields so the reader closes
            // this nested message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.type(Type.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no constant, such as 7, is kept as a varint
                            // unknown field under tag 1 so it survives re-encoding, and type stays
                            // as it was.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: {
                        // Each tag-2 record appends one child, so children keep the order in which
                        // they were read.
                        builder.condition.add(Condition.ADAPTER.decode(reader));
                        break;
                    }
                    case 3: {
                        // If tag 3 appears more than once, the later value replaces the earlier
                        // one.
                        builder.bool_expression(BoolExpression.ADAPTER.decode(reader));
                        break;
                    }
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Condition redact(Condition value) {
            // Redaction recurses into every child and into bool_expression and drops the unknown
            // fields; type is kept as it is.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.condition, Condition.ADAPTER);
            if (builder.bool_expression != null) {
                builder.bool_expression = BoolExpression.ADAPTER.redact(builder.bool_expression);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
