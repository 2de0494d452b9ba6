/*
 * Defines a protobuf message with no declared fields. Its only role is to hold the nested Enum of
 * scoring outcomes INVALID, SUCCESS and FAILED. Any bytes read for the message itself are kept as
 * unknown fields, so equality, hashing, encoding, redaction and the builder all act on those bytes
 * alone. The nested Enum's ADAPTER converts wire numbers to constants, and ScorerInfo's status
 * field uses it.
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

public final class ScoreStatus extends Message<ScoreStatus, ScoreStatus.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<ScoreStatus> ADAPTER = new ProtoAdapter_ScoreStatus();

  public ScoreStatus() {
    this(ByteString.EMPTY);
  }

  public ScoreStatus(ByteString unknownFields) {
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
    if (!(other instanceof ScoreStatus)) return false;
    ScoreStatus o = (ScoreStatus) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The StringBuilder is empty, so replace clamps the end index to length 0 and just inserts the
    // prefix. The result is ScoreStatus{} for every instance, whatever unknown bytes it holds.
    return builder.replace(0, 2, "ScoreStatus{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ScoreStatus, Builder> {
    @Override
    public ScoreStatus build() {
      return new ScoreStatus(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ScoreStatus extends ProtoAdapter<ScoreStatus> {
    ProtoAdapter_ScoreStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, ScoreStatus.class);
    }

    @Override
    public int encodedSize(ScoreStatus value) {
      // With no declared fields, the encoded size is only the retained unknown bytes, for example
      // 0 for an instance built with ByteString.EMPTY.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ScoreStatus value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ScoreStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag is unknown to this message, so each field is skipped into the reader's
      // unknown-field buffer and reattached after the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ScoreStatus redact(ScoreStatus value) {
      Builder builder = value.newBuilder();
      // Dropping the unknown bytes leaves nothing, so the redacted result equals new
      // ScoreStatus().
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public enum Enum implements WireEnum {
    INVALID(0),
    SUCCESS(1),
    FAILED(2);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_ScoreStatus_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for any number other than 0, 1 or 2. The EnumAdapter treats null as an unknown
     * constant while decoding and throws EnumConstantNotFoundException.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return SUCCESS;
        case 2: return FAILED;
        default: return null;
      }
    }

    private static final class ProtoAdapter_ScoreStatus_Enum extends EnumAdapter<Enum> {
      ProtoAdapter_ScoreStatus_Enum() {
        super(Enum.class);
      }

      @Override
      protected Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }
}
