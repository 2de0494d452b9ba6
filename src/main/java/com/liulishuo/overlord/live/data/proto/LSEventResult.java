/*
 * Holds the result enum inside a Wire message with no declared fields, which is decoded and
 * encoded only as its unknown fields. Equals and hashCode compare those bytes alone. The nested
 * Enum gives UNKNOWN, SUCCESS and FAIL the wire numbers 0, 1 and 2, and its adapter resolves
 * decoded numbers through fromValue.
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
 * How the server answered an event (an authorization, a sent message, a submitted answer).
 */
public final class LSEventResult extends com.squareup.wire.Message<LSEventResult, LSEventResult.Builder> {
  public static final ProtoAdapter<LSEventResult> ADAPTER = new ProtoAdapter_LSEventResult();

  private static final long serialVersionUID = 0L;

  public LSEventResult() {
    this(ByteString.EMPTY);
  }

  public LSEventResult(ByteString unknownFields) {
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
    if (!(other instanceof LSEventResult)) return false;
    LSEventResult o = (LSEventResult) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field; 0 means not yet computed, so a hash that
    // really is 0 is recomputed every time.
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
    // replace on an empty builder inserts at 0, giving LSEventResult{}.
    return builder.replace(0, 2, "LSEventResult{").append('}').toString();
  }

  public enum Enum implements WireEnum {
      UNKNOWN(0),

      SUCCESS(1),

      FAIL(2);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Enum fromValue(int value) {
      // 3 or any other unlisted number yields null; the adapter's fromValue below passes that on
      // unchanged.
      switch (value) {
          case 0: return UNKNOWN;
          case 1: return SUCCESS;
          case 2: return FAIL;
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

  private static final class ProtoAdapter_LSEventResult extends ProtoAdapter<LSEventResult> {
    ProtoAdapter_LSEventResult() {
      super(FieldEncoding.LENGTH_DELIMITED, LSEventResult.class);
    }

    @Override
    public int encodedSize(LSEventResult value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LSEventResult value) throws IOException {
      // Writes the kept bytes as they are, the same count that encodedSize reports.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LSEventResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads to the end of the message, storing each field as unknown since none are declared.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LSEventResult redact(LSEventResult value) {
      // Clearing the unknown fields leaves nothing, so a redacted value equals new
      // LSEventResult().
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<LSEventResult, Builder> {
    @Override
    public LSEventResult build() {
      // Builds from the unknown fields gathered so far, or from empty bytes when none were added.
      return new LSEventResult(super.buildUnknownFields());
    }
  }
}
