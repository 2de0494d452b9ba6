/*
 * Carries the event-type enum in a Wire message that declares no fields, so its adapter keeps
 * whatever it decodes as unknown fields and writes them back unchanged. Equality and the cached
 * hash depend on those bytes only. The nested Enum numbers seven constants from UNKNOWN at 0 to
 * ENTRY at 6, and fromValue and its adapter map a number back to one of them.
 */
package com.liulishuo.overlord.live.data.proto;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

/**
 * The kind of a live-streaming event: which of the event's payloads it carries (numbers in the order of
 * LiveStreamingEvent's payload fields; the tree names no other numbering).
 */
public final class LSEventType extends com.squareup.wire.Message<LSEventType, LSEventType.Builder> {
  public static final ProtoAdapter<LSEventType> ADAPTER = new ProtoAdapter_LSEventType();

  private static final long serialVersionUID = 0L;

  public LSEventType() {
    this(ByteString.EMPTY);
  }

  public LSEventType(ByteString unknownFields) {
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
    if (!(other instanceof LSEventType)) return false;
    LSEventType o = (LSEventType) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // hashCode is cached after the first call; a computed value of 0 cannot be told apart from the
    // unset field, so it is recomputed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace(0, 2, …) only inserts the class name and the output is
    // LSEventType{}.
    return builder.replace(0, 2, "LSEventType{").append('}').toString();
  }

  public enum Enum implements WireEnum {
      UNKNOWN(0),

      AUTHORIZATION(1),

      SYSMSG(2),

      SPEAKING(3),

      MCT(4),

      MESSAGE(5),

      ENTRY(6);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Enum fromValue(int value) {
      // Each case returns the constant built with that number: 4 gives MCT, while 7 or -1 gives
      // null.
      switch (value) {
          case 0: return UNKNOWN;
          case 1: return AUTHORIZATION;
          case 2: return SYSMSG;
          case 3: return SPEAKING;
          case 4: return MCT;
          case 5: return MESSAGE;
          case 6: return ENTRY;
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
       * The adapter's lookup defers to Enum.fromValue, so both agree on which numbers have
       * constants.
       */
      @Override
      protected Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_LSEventType extends ProtoAdapter<LSEventType> {
    ProtoAdapter_LSEventType() {
      super(FieldEncoding.LENGTH_DELIMITED, LSEventType.class);
    }

    @Override
    public int encodedSize(LSEventType value) {
      // Only the kept unknown bytes count toward the size.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LSEventType value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LSEventType decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the message's end; until then each field is stored as unknown.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LSEventType redact(LSEventType value) {
      // The unknown fields are all the message holds, so clearing them gives an empty LSEventType.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<LSEventType, Builder> {
    @Override
    public LSEventType build() {
      // A builder from newBuilder starts with the source's unknown fields, so build gives back an
      // equal message.
      return new LSEventType(super.buildUnknownFields());
    }
  }
}
