/*
 * Holds an orientation enum (INVALID, ALL, Landscape, Portrait) inside a protobuf message that has
 * no declared fields. Every byte of a decoded instance ends up in unknownFields. Encoding writes
 * them back unchanged, and equality and hashing depend on them alone. The Builder and newBuilder
 * copy those bytes in both directions, so decoding and then re-encoding keeps the input intact.
 * The nested Enum's own adapter handles fields of that enum type wherever they appear.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class Orientation extends Message<Orientation, Orientation.Builder> {
  /**
   * Shared adapter that both constructors give to the base Message so instances can serialize
   * themselves.
   */
  public static final ProtoAdapter<Orientation> ADAPTER = new ProtoAdapter_Orientation();

  private static final long serialVersionUID = 0L;

  public Orientation() {
    super(ADAPTER, ByteString.EMPTY);
  }

  public Orientation(ByteString unknownFields) {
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
    if (!(other instanceof Orientation)) return false;
    Orientation o = (Orientation) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nothing is appended before the replace, so the end index is clamped to 0 and the output is
    // always "Orientation{}".
    return builder.replace(0, 2, "Orientation{").append('}').toString();
  }

  public enum Enum implements WireEnum {
    INVALID(0),

    ALL(1),

    Landscape(2),

    Portrait(3);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Numbers other than 0 to 3 return null, so callers must handle a null for values this code
     * does not recognize.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return ALL;
        case 2: return Landscape;
        case 3: return Portrait;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Enum extends EnumAdapter<Enum> {
      ProtoAdapter_Enum() {
        super(Enum.class);
      }

      /**
       * Delegates to the enum's switch so that decoding and direct lookups map the same numbers.
       */
      @Override
      protected Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<Orientation, Builder> {
    @Override
    public Orientation build() {
      // The result carries only the unknown bytes, because the message declares no fields.
      return new Orientation(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Orientation extends ProtoAdapter<Orientation> {
    ProtoAdapter_Orientation() {
      super(FieldEncoding.LENGTH_DELIMITED, Orientation.class);
    }

    @Override
    public int encodedSize(Orientation value) {
      // Kept equal to what encode emits, which is the raw unknown bytes and nothing else.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Orientation value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Orientation decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is required later to end the message and gather its unknown
      // fields.
      long token = reader.beginMessage();
      // Every tag falls through to readUnknownField, so nothing is interpreted and everything is
      // preserved.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Orientation redact(Orientation value) {
      Builder builder = value.newBuilder();
      // With its unknown fields cleared, the message is left with no content at all.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
