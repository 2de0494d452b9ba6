/*
 * Wraps a four-state enum (INVALID, SUCCESS, FAILED, RUNNING) in a protobuf message that declares
 * no fields of its own. The message body is carried only as unknown fields. The adapter's decode
 * reads every tag as unknown, encode writes those bytes back out, and equals and hashCode compare
 * nothing else. newBuilder and Builder.build pass the unknown bytes through, so a rebuilt copy
 * equals the original. The nested Enum has its own adapter, which is used wherever a field of that
 * enum type is encoded.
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

public final class M3u8Status extends Message<M3u8Status, M3u8Status.Builder> {
  /**
   * Singleton adapter that both constructors hand to the base class, so every instance encodes
   * through it.
   */
  public static final ProtoAdapter<M3u8Status> ADAPTER = new ProtoAdapter_M3u8Status();

  private static final long serialVersionUID = 0L;

  public M3u8Status() {
    super(ADAPTER, ByteString.EMPTY);
  }

  public M3u8Status(ByteString unknownFields) {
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
    if (!(other instanceof M3u8Status)) return false;
    M3u8Status o = (M3u8Status) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is still empty, so replace clamps its end index to 0 and the result is always
    // "M3u8Status{}".
    return builder.replace(0, 2, "M3u8Status{").append('}').toString();
  }

  public enum Enum implements WireEnum {
    INVALID(0),

    SUCCESS(1),

    FAILED(2),

    RUNNING(3);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number outside 0 to 3, so a number this code does not know yields null
     * here rather than a constant.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return SUCCESS;
        case 2: return FAILED;
        case 3: return RUNNING;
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
       * EnumAdapter calls this while decoding, and it reuses the same switch so both paths agree
       * on the numbering.
       */
      @Override
      protected Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<M3u8Status, Builder> {
    @Override
    public M3u8Status build() {
      // With no declared fields, the built message holds only the bytes gathered through
      // addUnknownFields.
      return new M3u8Status(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_M3u8Status extends ProtoAdapter<M3u8Status> {
    ProtoAdapter_M3u8Status() {
      super(FieldEncoding.LENGTH_DELIMITED, M3u8Status.class);
    }

    @Override
    public int encodedSize(M3u8Status value) {
      // Must match the byte count that encode writes, and both use only the unknown fields.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, M3u8Status value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public M3u8Status decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message began and must be passed back to
      // endMessageAndGetUnknownFields to close it and collect the skipped fields.
      long token = reader.beginMessage();
      // No tag is known to this message, so each field is kept as raw bytes instead of being
      // parsed.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public M3u8Status redact(M3u8Status value) {
      Builder builder = value.newBuilder();
      // Removing the unknown fields leaves nothing, so a redacted value is always an empty
      // message.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
