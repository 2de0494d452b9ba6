/*
 * A Wire protobuf message that declares no fields, so all it carries are the unknown fields its
 * adapter meets, plus the status Enum nested in it. ADAPTER decodes every tag as unknown, keeping
 * its raw bytes, and encodes those bytes back unchanged, so data from a richer schema survives a
 * decode and re-encode. The Builder, newBuilder, equals and hashCode all work on those bytes
 * alone, and redact empties them.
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

/**
 * Message with no declared fields; it serves as a namespace for the nested Enum of a lesson's or video's geo-blocking state (only INVALID, the default the messages name, is known here).
 */
public final class GeoBlockingStatus extends Message<GeoBlockingStatus, GeoBlockingStatus.Builder> {
  public static final ProtoAdapter<GeoBlockingStatus> ADAPTER = new ProtoAdapter_GeoBlockingStatus();

  private static final long serialVersionUID = 0L;

  public GeoBlockingStatus() {
    super(ADAPTER, ByteString.EMPTY);
  }

  /**
   * Keeps the fields that decode read but this class does not declare; Builder.build passes them
   * here.
   */
  public GeoBlockingStatus(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copying the unknown fields lets build() return a message equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GeoBlockingStatus)) return false;
    GeoBlockingStatus o = (GeoBlockingStatus) other;
    // With no declared fields, equality rests on the unknown bytes alone, so two empty messages
    // are equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder starts empty, so this always yields "GeoBlockingStatus{}".
    return builder.replace(0, 2, "GeoBlockingStatus{").append('}').toString();
  }

  public enum Enum implements WireEnum {
    INVALID(0);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number but 0, so callers must handle a null status.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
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

      @Override
      protected Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<GeoBlockingStatus, Builder> {
    @Override
    public GeoBlockingStatus build() {
      return new GeoBlockingStatus(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GeoBlockingStatus extends ProtoAdapter<GeoBlockingStatus> {
    ProtoAdapter_GeoBlockingStatus() {
      // Length-delimited: when this message is embedded in another, it is written as a length
      // prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, GeoBlockingStatus.class);
    }

    @Override
    public int encodedSize(GeoBlockingStatus value) {
      // The size is just the kept bytes: a varint field 1 holding 5 was kept as the two bytes 0x08
      // 0x05, so this returns 2.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GeoBlockingStatus value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GeoBlockingStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag counts as unknown; the reader collects each field's bytes until
      // endMessageAndGetUnknownFields hands them back.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GeoBlockingStatus redact(GeoBlockingStatus value) {
      Builder builder = value.newBuilder();
      // Dropping the unknown fields leaves nothing, so a redacted value always encodes to zero
      // bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
