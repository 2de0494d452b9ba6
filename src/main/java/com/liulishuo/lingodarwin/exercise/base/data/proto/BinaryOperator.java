/*
 * Wraps a protobuf message that declares no fields, so its only payload is the unknown-field bytes
 * it was read with; the nested Enum holds the three operator codes. ADAPTER works in both
 * directions: decode stores every incoming field on the Builder as an unknown field, build wraps
 * those bytes, and encode writes them back unchanged. A decode followed by an encode therefore
 * reproduces the input fields, and equals and hashCode compare only those bytes.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class BinaryOperator extends Message<BinaryOperator, BinaryOperator.Builder> {
  public static final ProtoAdapter<BinaryOperator> ADAPTER = new BinaryOperatorAdapter();

  private static final long serialVersionUID = 0L;

  public BinaryOperator() {
    this(ByteString.EMPTY);
  }

  public BinaryOperator(ByteString unknownFields) {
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
    // There are no declared fields, so equality rests on the unknown field bytes, as hashCode does.
    if (other == this) return true;
    if (!(other instanceof BinaryOperator)) return false;
    return unknownFields().equals(((BinaryOperator) other).unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With no fields the buffer is empty, so replace(0, 2, ...) just inserts the prefix and the
    // result is always BinaryOperator{}.
    return builder.replace(0, 2, "BinaryOperator{").append('}').toString();
  }

  public enum Enum implements WireEnum {
    ADD(0),

    SUB(1),

    DIV(2);

    public static final ProtoAdapter<BinaryOperator.Enum> ADAPTER = new OperatorEnumAdapter();

    private final int value;

    private Enum(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Maps a wire number back to its constant. Any number other than 0, 1 or 2 gives null, and
     * Wire's EnumAdapter turns that null into an EnumConstantNotFoundException while decoding.
     */
    public static BinaryOperator.Enum fromValue(int value) {
      switch (value) {
        case 0: return ADD;
        case 1: return SUB;
        case 2: return DIV;
        default: return null;
      }
    }

    private static final class OperatorEnumAdapter extends EnumAdapter<BinaryOperator.Enum> {
      OperatorEnumAdapter() {
        super(BinaryOperator.Enum.class);
      }

      @Override
      protected BinaryOperator.Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<BinaryOperator, Builder> {
    @Override
    public BinaryOperator build() {
      return new BinaryOperator(super.buildUnknownFields());
    }
  }

  private static final class BinaryOperatorAdapter extends ProtoAdapter<BinaryOperator> {
    BinaryOperatorAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, BinaryOperator.class);
    }

    @Override
    public int encodedSize(BinaryOperator value) {
      // Only the retained unknown bytes count, because encode writes nothing else; an empty
      // message has size 0.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BinaryOperator value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BinaryOperator decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Each tag, whatever its number, is read with
      // the raw adapter for its wire encoding and kept on the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
      }
      // endMessage is enough here because every field has already been added to the builder one by
      // one.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public BinaryOperator redact(BinaryOperator value) {
      // Clearing the unknown fields leaves an empty message, since nothing else is stored.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
