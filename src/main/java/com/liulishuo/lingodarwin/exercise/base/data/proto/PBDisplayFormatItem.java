/*
 * An immutable Wire protobuf message holding four optional strings at tags 1, 2, 4 and 6. It can
 * be read from protobuf bytes or an Android Parcel. The adapter decodes into a Builder and calls
 * build(), and encode writes the strings in tag order followed by unrecognized bytes. newBuilder
 * supports copy-and-edit, and unknown tags, including 3 and 5, survive a round trip.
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

/**
 * 显示 Item
 */
public final class PBDisplayFormatItem extends AndroidMessage<PBDisplayFormatItem, PBDisplayFormatItem.Builder> {
  public static final ProtoAdapter<PBDisplayFormatItem> ADAPTER = new ProtoAdapter_PBDisplayFormatItem();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<PBDisplayFormatItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * None of these defaults is substituted anywhere in this class, so an absent string stays null.
   */
  public static final String DEFAULT_TYPE = "";

  public static final String DEFAULT_PICTURE_ID = "";

  public static final String DEFAULT_TEXT = "";

  public static final String DEFAULT_SPEAKER_ROLE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String type;

  /**
   * 可为空
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String picture_id;

  /**
   * Tags 3 and 5 are not read by this class; bytes arriving under them go to unknown fields.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String speaker_role;

  public PBDisplayFormatItem(String type, String picture_id, String text, String speaker_role) {
    this(type, picture_id, text, speaker_role, ByteString.EMPTY);
  }

  public PBDisplayFormatItem(String type, String picture_id, String text, String speaker_role, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.picture_id = picture_id;
    this.text = text;
    this.speaker_role = speaker_role;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.picture_id = picture_id;
    builder.text = text;
    builder.speaker_role = speaker_role;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBDisplayFormatItem)) return false;
    PBDisplayFormatItem o = (PBDisplayFormatItem) other;
    // Unknown bytes count toward equality, so messages with identical strings but different extra
    // tags differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(picture_id, o.picture_id)
        && Internal.equals(text, o.text)
        && Internal.equals(speaker_role, o.speaker_role);
  }

  @Override
  public int hashCode() {
    // 0 marks an uncomputed hash. A genuine 0 is just recomputed on each call, which gives the
    // same answer because the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (speaker_role != null ? speaker_role.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    if (text != null) builder.append(", text=").append(text);
    if (speaker_role != null) builder.append(", speaker_role=").append(speaker_role);
    // Fields are joined with ", " and the leading two characters are swapped for the class name.
    // type "t" and text "x" give "PBDisplayFormatItem{type=t, text=x}", and all-null gives
    // "PBDisplayFormatItem{}".
    return builder.replace(0, 2, "PBDisplayFormatItem{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBDisplayFormatItem, Builder> {
    public String type;

    public String picture_id;

    public String text;

    public String speaker_role;

    public Builder() {
    }

    public Builder type(String type) {
      this.type = type;
      return this;
    }

    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder speaker_role(String speaker_role) {
      this.speaker_role = speaker_role;
      return this;
    }

    @Override
    public PBDisplayFormatItem build() {
      // Attaches the unknown bytes gathered by addUnknownFields, such as those saved by decode.
      return new PBDisplayFormatItem(type, picture_id, text, speaker_role, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBDisplayFormatItem extends ProtoAdapter<PBDisplayFormatItem> {
    public ProtoAdapter_PBDisplayFormatItem() {
      super(FieldEncoding.LENGTH_DELIMITED, PBDisplayFormatItem.class);
    }

    @Override
    public int encodedSize(PBDisplayFormatItem value) {
      // A null string adds 0. text "hi" costs 1 key byte, 1 length byte and 2 content bytes, so 4
      // bytes in total.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.picture_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.text)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.speaker_role)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBDisplayFormatItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.picture_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.text);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.speaker_role);
      // Unknown bytes go last, after the known tags, mirroring the order used by encodedSize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBDisplayFormatItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessageAndGetUnknownFields bracket this message; the same token must
      // close it.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If the input repeats a tag, each call overwrites the builder field, so the last
          // occurrence wins.
          case 1: builder.type(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.speaker_role(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag, including 3 and 5, is kept as raw bytes and re-emitted on encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PBDisplayFormatItem redact(PBDisplayFormatItem value) {
      // No field is marked redacted, so redaction keeps all four strings and only drops unknown
      // bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
