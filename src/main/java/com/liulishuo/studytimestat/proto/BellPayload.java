/*
 * Defines an immutable protobuf message naming a lesson and an activity by string ID, along with
 * any unrecognized wire fields. Messages are made through the nested Builder or the constructors
 * and read and written by the nested adapter under tags 1 and 2. CREATOR is built from that
 * adapter so the message can be passed as an Android Parcelable.
 */
package com.liulishuo.studytimestat.proto;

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

public final class BellPayload extends AndroidMessage<BellPayload, BellPayload.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in textual order and CREATOR is built
   * from this adapter.
   */
  public static final ProtoAdapter<BellPayload> ADAPTER = new ProtoAdapter_BellPayload();

  public static final Parcelable.Creator<BellPayload> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and decoder never apply these DEFAULT constants; an absent ID stays null.
   */
  public static final String DEFAULT_LESSON_ID = "";

  public static final String DEFAULT_ACTIVITY_ID = "";

  /**
   * 课ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String lesson_id;

  /**
   * activity ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String activity_id;

  /**
   * Creates a message with no unknown fields; either ID may be null.
   */
  public BellPayload(String lesson_id, String activity_id) {
    this(lesson_id, activity_id, ByteString.EMPTY);
  }

  public BellPayload(String lesson_id, String activity_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.lesson_id = lesson_id;
    this.activity_id = activity_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.lesson_id = lesson_id;
    builder.activity_id = activity_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellPayload)) return false;
    BellPayload o = (BellPayload) other;
    // Equality covers the unknown fields as well as both IDs.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(lesson_id, o.lesson_id)
        && Internal.equals(activity_id, o.activity_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning uncomputed: the result is the unknown
    // fields' hash times 37 plus lesson_id's hash, then times 37 plus activity_id's hash, with a
    // null ID adding 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (lesson_id != null ? lesson_id.hashCode() : 0);
      result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (lesson_id != null) builder.append(", lesson_id=").append(lesson_id);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    // Swaps the leading comma and space for the class name, giving for example
    // BellPayload{lesson_id=L1}; with both IDs null the result is BellPayload{}.
    return builder.replace(0, 2, "BellPayload{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BellPayload, Builder> {
    public String lesson_id;

    public String activity_id;

    public Builder() {
    }

    /**
     * 课ID
     */
    public Builder lesson_id(String lesson_id) {
      this.lesson_id = lesson_id;
      return this;
    }

    /**
     * activity ID
     */
    public Builder activity_id(String activity_id) {
      this.activity_id = activity_id;
      return this;
    }

    @Override
    public BellPayload build() {
      return new BellPayload(lesson_id, activity_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BellPayload extends ProtoAdapter<BellPayload> {
    ProtoAdapter_BellPayload() {
      super(FieldEncoding.LENGTH_DELIMITED, BellPayload.class);
    }

    @Override
    public int encodedSize(BellPayload value) {
      // Must agree with encode: each non-null ID adds its tag and length-prefixed string, and the
      // unknown fields add their raw byte size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.lesson_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellPayload value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.lesson_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellPayload decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1; a repeated tag overwrites the earlier value, and other
      // tags are skipped and kept as unknown fields through the begin and end token.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.lesson_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellPayload redact(BellPayload value) {
      // Neither ID is redacted; only the unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
