/*
 * Immutable Wire message pairing a type from RejoinderItemType.Enum under tag 1 with a string
 * content under tag 2. Builder, newBuilder, equals, hashCode and toString follow the pattern of
 * the other messages in this package and include the unknown bytes alongside both fields. Decode
 * differs in one respect: a type number that Enum does not list is not dropped. It is moved into
 * the unknown fields as a varint under tag 1, so re-encoding still writes it.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class RejoinderItem extends AndroidMessage<RejoinderItem, RejoinderItem.Builder> {
  public static final ProtoAdapter<RejoinderItem> ADAPTER = new ProtoAdapter_RejoinderItem();

  public static final Parcelable.Creator<RejoinderItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * DEFAULT_TYPE names UNKNOWN, whose wire value is 0. build does not apply it, so an unset type
   * stays null.
   */
  public static final RejoinderItemType.Enum DEFAULT_TYPE = RejoinderItemType.Enum.UNKNOWN;

  public static final String DEFAULT_CONTENT = "";

  /**
   * 响应项的类型
   */
  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItemType$Enum#ADAPTER"
  )
  public final RejoinderItemType.Enum type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  public RejoinderItem(RejoinderItemType.Enum type, String content) {
    this(type, content, ByteString.EMPTY);
  }

  /**
   * Both fields may be null; equals, hashCode and toString all handle null fields.
   */
  public RejoinderItem(RejoinderItemType.Enum type, String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.content = content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RejoinderItem)) return false;
    RejoinderItem o = (RejoinderItem) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(content, o.content);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Enum hash codes are identity-based, so this value can differ between process runs,
      // although it stays stable within one run.
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (content != null) builder.append(", content=").append(content);
    return builder.replace(0, 2, "RejoinderItem{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RejoinderItem, Builder> {
    public RejoinderItemType.Enum type;

    public String content;

    public Builder() {
    }

    /**
     * 响应项的类型
     */
    public Builder type(RejoinderItemType.Enum type) {
      this.type = type;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    @Override
    public RejoinderItem build() {
      return new RejoinderItem(type, content, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RejoinderItem extends ProtoAdapter<RejoinderItem> {
    ProtoAdapter_RejoinderItem() {
      super(FieldEncoding.LENGTH_DELIMITED, RejoinderItem.class);
    }

    @Override
    public int encodedSize(RejoinderItem value) {
      // The enum field is sized through Enum.ADAPTER, which works from the number returned by
      // getValue, not from the constant's position.
      return RejoinderItemType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RejoinderItem value) throws IOException {
      RejoinderItemType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RejoinderItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // Enum.ADAPTER throws EnumConstantNotFoundException when Enum.fromValue returns null.
            // For a type number of 5, the catch records tag 1 with varint 5 as an unknown field
            // and leaves type null.
            try {
              builder.type(RejoinderItemType.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A second tag-2 record overwrites content, so the last one wins.
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RejoinderItem redact(RejoinderItem value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped, and these include any unrecognised type number that
      // decode kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
