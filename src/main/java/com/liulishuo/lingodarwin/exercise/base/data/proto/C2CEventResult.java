/*
 * Defines a Wire protobuf message with no declared fields, so all it carries is the unknown-field
 * bytes it was decoded or built with, plus a nested enum of three result codes. ResultAdapter
 * handles the wire format. Decode reads every tag as unknown and hands the collected bytes to a
 * Builder, and encode writes those same bytes back out, so a decode followed by an encode keeps
 * every field it read. The Parcelable CREATOR goes through the same ADAPTER, so parcelling is a
 * protobuf round trip. Equality and hashing depend only on those unknown bytes.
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

import java.io.IOException;

import okio.ByteString;

public final class C2CEventResult extends AndroidMessage<C2CEventResult, C2CEventResult.Builder> {
  public static final ProtoAdapter<C2CEventResult> ADAPTER = new ResultAdapter();

  /**
   * Must stay below ADAPTER, because static fields initialise in source order and newCreator would
   * otherwise receive a null adapter.
   */
  public static final Parcelable.Creator<C2CEventResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public C2CEventResult() {
    this(ByteString.EMPTY);
  }

  public C2CEventResult(ByteString unknownFields) {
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
    if (!(other instanceof C2CEventResult)) return false;
    C2CEventResult o = (C2CEventResult) other;
    // With no declared fields, two instances decoded from identical field bytes compare equal, and
    // any extra field makes them differ.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace(0, 2, …) clamps its end to length zero and just inserts the
    // prefix, always giving "C2CEventResult{}" whatever bytes are held.
    return builder.replace(0, 2, "C2CEventResult{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<C2CEventResult, Builder> {
    @Override
    public C2CEventResult build() {
      return new C2CEventResult(super.buildUnknownFields());
    }
  }

  private static final class ResultAdapter extends ProtoAdapter<C2CEventResult> {
    ResultAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, C2CEventResult.class);
    }

    @Override
    public int encodedSize(C2CEventResult value) {
      // Must equal exactly what encode writes, since an enclosing message uses this size as the
      // length prefix.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, C2CEventResult value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public C2CEventResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's length-delimited bounds are used up;
      // readUnknownField keeps each tag for the end call.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public C2CEventResult redact(C2CEventResult value) {
      // Clearing the unknown bytes leaves nothing, so redaction always yields a message equal to
      // new C2CEventResult().
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static enum Enum implements WireEnum {
    UNKNOWN(0),

    SUCCESS(1),

    FAIL(2);

    public static final ProtoAdapter<Enum> ADAPTER = new ResultEnumAdapter();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Maps a wire number to its constant, e.g. 2 gives FAIL; any number outside 0 to 2 gives null
     * rather than throwing.
     */
    public static Enum fromValue(int value) {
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

    private static final class ResultEnumAdapter extends EnumAdapter<Enum> {
      ResultEnumAdapter() {
        super(Enum.class);
      }

      @Override
      protected Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }
}
