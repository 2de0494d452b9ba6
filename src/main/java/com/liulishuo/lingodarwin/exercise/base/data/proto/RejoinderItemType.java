/*
 * Wire message with no fields of its own; it holds only the unknown bytes it is built or decoded
 * with. It also contains the nested Enum that RejoinderItem uses for its type field. ADAPTER reads
 * every tag into the unknown fields and writes them back unchanged, so equality and hashing rest
 * on those bytes alone. Enum maps wire numbers 0 and 1 to UNKNOWN and TEXT and returns null for
 * any other number.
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

public final class RejoinderItemType extends AndroidMessage<RejoinderItemType, RejoinderItemType.Builder> {
  public static final ProtoAdapter<RejoinderItemType> ADAPTER = new ProtoAdapter_RejoinderItemType();

  public static final Parcelable.Creator<RejoinderItemType> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public RejoinderItemType() {
    this(ByteString.EMPTY);
  }

  public RejoinderItemType(ByteString unknownFields) {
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
    if (!(other instanceof RejoinderItemType)) return false;
    RejoinderItemType o = (RejoinderItemType) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Unlike the other messages here, the hash is not cached; it is just the hash of the unknown
    // bytes.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, and replace on an empty StringBuilder inserts the prefix at position
    // 0, so the result is always "RejoinderItemType{}".
    return builder.replace(0, 2, "RejoinderItemType{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RejoinderItemType, Builder> {
    public Builder() {
    }

    @Override
    public RejoinderItemType build() {
      return new RejoinderItemType(super.buildUnknownFields());
    }
  }

  public enum Enum implements WireEnum {
    /**
     * 未知
     */
    UNKNOWN(0),

    /**
     * 文本
     */
    TEXT(1);

    public static final ProtoAdapter<Enum> ADAPTER = new EnumValueAdapter();

    /**
     * Wire number returned by getValue; encoding uses this value, not the constant's ordinal.
     */
    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number other than 0 and 1, for example 2. RejoinderItem's decode relies
     * on the exception that Enum.ADAPTER then throws to keep such numbers as unknown fields.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return TEXT;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class EnumValueAdapter extends EnumAdapter<Enum> {
      EnumValueAdapter() {
        super(Enum.class);
      }

      @Override
      protected Enum fromValue(int value) {
        // Delegates to Enum.fromValue so the adapter and direct callers share one mapping from
        // number to constant.
        return Enum.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_RejoinderItemType extends ProtoAdapter<RejoinderItemType> {
    ProtoAdapter_RejoinderItemType() {
      super(FieldEncoding.LENGTH_DELIMITED, RejoinderItemType.class);
    }

    @Override
    public int encodedSize(RejoinderItemType value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RejoinderItemType value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RejoinderItemType decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The switch has only a default, so every tag, including 1 and 2, is read as an unknown
      // field and kept.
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
    public RejoinderItemType redact(RejoinderItemType value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
