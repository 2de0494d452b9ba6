/*
 * Defines a publication-state enum numbered 0 to 5 inside a protobuf message that declares no
 * fields. Decoding stores the whole message body as unknown fields, and encoding writes those
 * bytes back out unchanged. equals and hashCode compare only those bytes. newBuilder and
 * Builder.build carry the unknown bytes across, so a copy made through the builder equals the
 * original. The nested Enum and its adapter are what other messages use for fields holding a
 * publication state.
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

public final class PublishStatus extends Message<PublishStatus, PublishStatus.Builder> {
  /**
   * One adapter instance, given to the base class by both constructors.
   */
  public static final ProtoAdapter<PublishStatus> ADAPTER = new ProtoAdapter_PublishStatus();

  private static final long serialVersionUID = 0L;

  public PublishStatus() {
    super(ADAPTER, ByteString.EMPTY);
  }

  public PublishStatus(ByteString unknownFields) {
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
    if (!(other instanceof PublishStatus)) return false;
    PublishStatus o = (PublishStatus) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace clamps its end to 0 and this always returns
    // "PublishStatus{}".
    return builder.replace(0, 2, "PublishStatus{").append('}').toString();
  }

  public enum Enum implements WireEnum {
    INVALID(0),

    // 已发布
    PUBLISHED(1),

    // 未发布
    UNPUBLISHED(2),

    // 已删除
    DISCARDED(3),

    FORCE_DISCARDED(4),

    // 已预发布
    PRE_PUBLISHED(5);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number outside 0 to 5, so callers must treat null as an unrecognized
     * state.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return PUBLISHED;
        case 2: return UNPUBLISHED;
        case 3: return DISCARDED;
        case 4: return FORCE_DISCARDED;
        case 5: return PRE_PUBLISHED;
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

  public static final class Builder extends Message.Builder<PublishStatus, Builder> {
    @Override
    public PublishStatus build() {
      // Only the unknown bytes go into the new message, since no fields are declared.
      return new PublishStatus(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PublishStatus extends ProtoAdapter<PublishStatus> {
    ProtoAdapter_PublishStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, PublishStatus.class);
    }

    @Override
    public int encodedSize(PublishStatus value) {
      // Has to agree with encode, which writes just the unknown bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PublishStatus value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PublishStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessageAndGetUnknownFields needs in order to close
      // this message.
      long token = reader.beginMessage();
      // Each tag is read as an unknown field, which keeps its bytes for re-encoding.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PublishStatus redact(PublishStatus value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields empties the message completely.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
