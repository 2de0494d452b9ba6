/*
 * An immutable Wire protocol-buffer message for one node of an expression tree: a kind tag, an
 * optional number, an optional integer index, an arithmetic operator and two child nodes of the
 * same type, so expressions nest to any depth. Instances are made through the constructor or
 * Builder and are never changed afterwards; newBuilder copies them back out for editing. The
 * private adapter turns a node and its children into protobuf bytes and back, recursing into left
 * and right. The same adapter also backs CREATOR, so Android parcels carry the protobuf encoding.
 * Enum numbers that this code does not know are kept as unknown fields rather than dropped.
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

import okio.ByteString;

public final class ValueExpression extends AndroidMessage<ValueExpression, ValueExpression.Builder> {
  public static final ProtoAdapter<ValueExpression> ADAPTER = new ValueExpressionAdapter();

  public static final Parcelable.Creator<ValueExpression> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are never applied by the constructor, the builder or decode; a field
   * that is absent from the input stays null.
   */
  public static final Type DEFAULT_TYPE = Type.UNKNOWN;

  public static final Float DEFAULT_VALUE = 0.0F;

  public static final Integer DEFAULT_COUNTER_INDEX = 0;

  public static final ArithmeticOperator.Enum DEFAULT_OP = ArithmeticOperator.Enum.UNKNOWN;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ValueExpression$Type#ADAPTER"
  )
  public final Type type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float value;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer counter_index;

  @WireField(
      tag = 4,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ValueExpression#ADAPTER"
  )
  public final ValueExpression left;

  @WireField(
      tag = 5,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ValueExpression#ADAPTER"
  )
  public final ValueExpression right;

  @WireField(
      tag = 6,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ArithmeticOperator$Enum#ADAPTER"
  )
  public final ArithmeticOperator.Enum op;

  /**
   * Builds a node with no unknown fields; each argument may be null, and nothing checks that the
   * fields set match the chosen type.
   */
  public ValueExpression(Type type, Float value, Integer counter_index, ValueExpression left,
      ValueExpression right, ArithmeticOperator.Enum op) {
    this(type, value, counter_index, left, right, op, ByteString.EMPTY);
  }

  public ValueExpression(Type type, Float value, Integer counter_index, ValueExpression left,
      ValueExpression right, ArithmeticOperator.Enum op, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.value = value;
    this.counter_index = counter_index;
    this.left = left;
    this.right = right;
    this.op = op;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.value = value;
    builder.counter_index = counter_index;
    builder.left = left;
    builder.right = right;
    builder.op = op;
    // Unknown fields are carried over too, so a message that is rebuilt and then re-encoded still
    // writes the bytes that this code could not parse.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ValueExpression)) return false;
    ValueExpression o = (ValueExpression) other;
    // Unknown field bytes take part in equality, so two nodes with the same known fields but
    // different unread data are not equal; comparing left and right recurses through the whole
    // subtree.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(value, o.value)
        && Internal.equals(counter_index, o.counter_index)
        && Internal.equals(left, o.left)
        && Internal.equals(right, o.right)
        && Internal.equals(op, o.op);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and zero means not yet computed; a
    // subtree whose real hash comes out as zero is recomputed on every call. Child hashes recurse,
    // so the first call walks the whole tree.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (value != null ? value.hashCode() : 0);
      result = result * 37 + (counter_index != null ? counter_index.hashCode() : 0);
      result = result * 37 + (left != null ? left.hashCode() : 0);
      result = result * 37 + (right != null ? right.hashCode() : 0);
      result = result * 37 + (op != null ? op.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (value != null) builder.append(", value=").append(value);
    if (counter_index != null) builder.append(", counter_index=").append(counter_index);
    if (left != null) builder.append(", left=").append(left);
    if (right != null) builder.append(", right=").append(right);
    if (op != null) builder.append(", op=").append(op);
    // Each present field adds a leading ", ", and the first two characters are then swapped for
    // the class prefix, for example ", type=VALUE, value=2.0" becomes "ValueExpression{type=VALUE,
    // value=2.0}". When every field is null the buffer is empty, replace only inserts the prefix,
    // and the result is "ValueExpression{}".
    return builder.replace(0, 2, "ValueExpression{").append('}').toString();
  }

  /**
   * The numbers passed to each constant are the protobuf wire values, so they must not be changed
   * or reused.
   */
  public enum Type implements WireEnum {
    UNKNOWN(0),

    VALUE(1),

    COUNTER(2),

    ARITHMETIC(3);

    public static final ProtoAdapter<Type> ADAPTER = new EnumAdapter<Type>(Type.class) {
      @Override
      protected Type fromValue(int value) {
        return Type.fromValue(value);
      }
    };

    private final int value;

    Type(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Gives null for any number other than 0 to 3; the Wire EnumAdapter reports that null as
     * EnumConstantNotFoundException, which decode catches.
     */
    public static Type fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return VALUE;
        case 2: return COUNTER;
        case 3: return ARITHMETIC;
        default: return null;
      }
    }
  }

  public static final class Builder extends Message.Builder<ValueExpression, Builder> {
    public Type type;

    public Float value;

    public Integer counter_index;

    public ValueExpression left;

    public ValueExpression right;

    public ArithmeticOperator.Enum op;

    public Builder() {
    }

    public Builder type(Type type) {
      this.type = type;
      return this;
    }

    public Builder value(Float value) {
      this.value = value;
      return this;
    }

    public Builder counter_index(Integer counter_index) {
      this.counter_index = counter_index;
      return this;
    }

    public Builder left(ValueExpression left) {
      this.left = left;
      return this;
    }

    public Builder right(ValueExpression right) {
      this.right = right;
      return this;
    }

    public Builder op(ArithmeticOperator.Enum op) {
      this.op = op;
      return this;
    }

    @Override
    public ValueExpression build() {
      // The builder's unknown fields are frozen into a ByteString at this point, so adding to the
      // builder later does not change a node that is already built.
      return new ValueExpression(type, value, counter_index, left, right, op, super.buildUnknownFields());
    }
  }

  private static final class ValueExpressionAdapter extends ProtoAdapter<ValueExpression> {
    ValueExpressionAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ValueExpression.class);
    }

    @Override
    public int encodedSize(ValueExpression value) {
      // The sum must match, byte for byte, what encode writes, because Wire uses it to write the
      // length prefix of each nested message. A null field adds nothing to the sum, and the child
      // sizes recurse through the subtree.
      return Type.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.value)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.counter_index)
          + ValueExpression.ADAPTER.encodedSizeWithTag(4, value.left)
          + ValueExpression.ADAPTER.encodedSizeWithTag(5, value.right)
          + ArithmeticOperator.Enum.ADAPTER.encodedSizeWithTag(6, value.op)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ValueExpression value) throws IOException {
      Type.ADAPTER.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.value);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.counter_index);
      ValueExpression.ADAPTER.encodeWithTag(writer, 4, value.left);
      ValueExpression.ADAPTER.encodeWithTag(writer, 5, value.right);
      ArithmeticOperator.Enum.ADAPTER.encodeWithTag(writer, 6, value.op);
      // Unknown fields are written last and unchanged, after the known tags 1 to 6.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ValueExpression decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 when this message's length-delimited bytes are used up; tags may arrive
      // in any order, and for a repeated scalar tag the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.type(Type.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unrecognised enum number is stored as a varint under its own tag, so
              // re-encoding writes it back instead of silently losing it; for example, type 7
              // leaves type null and keeps tag 1 with value 7 among the unknown fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.value(ProtoAdapter.FLOAT.decode(reader)); break;
          case 3: builder.counter_index(ProtoAdapter.INT32.decode(reader)); break;
          // Decoding a child calls this same adapter again, so each level of nesting in the input
          // adds one level of Java stack.
          case 4: builder.left(ValueExpression.ADAPTER.decode(reader)); break;
          case 5: builder.right(ValueExpression.ADAPTER.decode(reader)); break;
          case 6: {
            try {
              builder.op(ArithmeticOperator.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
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
    public ValueExpression redact(ValueExpression value) {
      // None of the fields here is marked redacted, so redaction only strips unknown fields, doing
      // so at this node and, through the recursive calls, in every child.
      Builder builder = value.newBuilder();
      if (builder.left != null) builder.left = ValueExpression.ADAPTER.redact(builder.left);
      if (builder.right != null) builder.right = ValueExpression.ADAPTER.redact(builder.right);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
