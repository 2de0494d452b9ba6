/*
 * Holds one comparison: a left and a right ValueExpression joined by a RelationalOperator.Enum, as
 * an immutable protobuf message that can also travel through an Android Parcel via CREATOR. Values
 * are collected in Builder and frozen by build, and the nested adapter reads and writes them under
 * tags 1, 2 and 3. Fields the adapter does not recognise are kept in unknownFields, so re-encoding
 * writes them back. A null field means it was not set, and equals, hashCode, toString and encoding
 * all treat null as absent.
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

import okio.ByteString;

public final class BoolExpression extends AndroidMessage<BoolExpression, BoolExpression.Builder> {
  public static final ProtoAdapter<BoolExpression> ADAPTER = new BoolExpressionAdapter();

  public static final Parcelable.Creator<BoolExpression> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * build does not apply this default, so an op that was never set stays null.
   */
  public static final RelationalOperator.Enum DEFAULT_OP = RelationalOperator.Enum.UNKNOWN;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ValueExpression#ADAPTER"
  )
  public final ValueExpression left;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ValueExpression#ADAPTER"
  )
  public final ValueExpression right;

  @WireField(
      tag = 3,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.RelationalOperator$Enum#ADAPTER"
  )
  public final RelationalOperator.Enum op;

  /**
   * Passes empty unknown fields, so a message made this way encodes only its three declared
   * fields.
   */
  public BoolExpression(ValueExpression left, ValueExpression right, RelationalOperator.Enum op) {
    this(left, right, op, ByteString.EMPTY);
  }

  public BoolExpression(ValueExpression left, ValueExpression right, RelationalOperator.Enum op,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.left = left;
    this.right = right;
    this.op = op;
  }

  @Override
  public Builder newBuilder() {
    // Copies the current values and unknown bytes, so changing the builder and rebuilding leaves
    // this message untouched.
    Builder builder = new Builder();
    builder.left = left;
    builder.right = right;
    builder.op = op;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BoolExpression)) return false;
    BoolExpression o = (BoolExpression) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(left, o.left)
        && Internal.equals(right, o.right)
        && Internal.equals(op, o.op);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means not yet computed, so a real
    // hash of 0 is recomputed on every call. Each step multiplies the running result by 37 and
    // adds the next field's hash, counting null as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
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
    if (left != null) builder.append(", left=").append(left);
    if (right != null) builder.append(", right=").append(right);
    if (op != null) builder.append(", op=").append(op);
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // class prefix. With only op set this gives BoolExpression{op=...}; with nothing set the
    // prefix is simply inserted.
    return builder.replace(0, 2, "BoolExpression{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BoolExpression, Builder> {
    public ValueExpression left;

    public ValueExpression right;

    public RelationalOperator.Enum op;

    public Builder left(ValueExpression left) {
      this.left = left;
      return this;
    }

    public Builder right(ValueExpression right) {
      this.right = right;
      return this;
    }

    public Builder op(RelationalOperator.Enum op) {
      this.op = op;
      return this;
    }

    @Override
    public BoolExpression build() {
      return new BoolExpression(left, right, op, super.buildUnknownFields());
    }
  }

  private static final class BoolExpressionAdapter extends ProtoAdapter<BoolExpression> {
    BoolExpressionAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, BoolExpression.class);
    }

    @Override
    public int encodedSize(BoolExpression value) {
      // The WithTag helpers count 0 bytes for a null field, so unset fields add nothing. The
      // unknown bytes are included because encode writes them after the declared fields.
      return ValueExpression.ADAPTER.encodedSizeWithTag(1, value.left)
          + ValueExpression.ADAPTER.encodedSizeWithTag(2, value.right)
          + RelationalOperator.Enum.ADAPTER.encodedSizeWithTag(3, value.op)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BoolExpression value) throws IOException {
      ValueExpression.ADAPTER.encodeWithTag(writer, 1, value.left);
      ValueExpression.ADAPTER.encodeWithTag(writer, 2, value.right);
      RelationalOperator.Enum.ADAPTER.encodeWithTag(writer, 3, value.op);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BoolExpression decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order. If a tag repeats, the last occurrence wins, because each
      // case replaces the builder's value rather than merging into it.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.left(ValueExpression.ADAPTER.decode(reader)); break;
          case 2: builder.right(ValueExpression.ADAPTER.decode(reader)); break;
          case 3: {
            try {
              builder.op(RelationalOperator.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // readUnknownField keeps the field on the reader, and endMessageAndGetUnknownFields
            // hands all such fields to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BoolExpression redact(BoolExpression value) {
      Builder builder = value.newBuilder();
      // Nested expressions are redacted in turn. op has nothing to redact and is kept as is.
      if (builder.left != null) builder.left = ValueExpression.ADAPTER.redact(builder.left);
      if (builder.right != null) builder.right = ValueExpression.ADAPTER.redact(builder.right);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
