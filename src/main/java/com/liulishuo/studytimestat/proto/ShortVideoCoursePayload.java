/*
 * Defines a protobuf message with two optional strings, lesson_id at tag 1 and activity_id at tag
 * 2, plus any unrecognised fields. The adapter decodes the two tags into the builder and keeps
 * every other tag as raw unknown bytes. encode writes tag 1, then tag 2, then those bytes.
 * encodedSize must add up the same three parts, because it becomes the length prefix when this
 * message is nested. The builder and newBuilder carry both strings and the unknown bytes between
 * the immutable message and its mutable form.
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

public final class ShortVideoCoursePayload extends AndroidMessage<ShortVideoCoursePayload, ShortVideoCoursePayload.Builder> {
  /**
   * ADAPTER must stay above CREATOR, because static initialisers run in order and CREATOR is built
   * from it.
   */
  public static final ProtoAdapter<ShortVideoCoursePayload> ADAPTER = new ShortVideoCoursePayloadAdapter();

  public static final Parcelable.Creator<ShortVideoCoursePayload> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_LESSON_ID = "";

  public static final String DEFAULT_ACTIVITY_ID = "";

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String lesson_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String activity_id;

  public ShortVideoCoursePayload(String lesson_id, String activity_id) {
    this(lesson_id, activity_id, ByteString.EMPTY);
  }

  /**
   * Either id may be null, and the adapter and toString both leave out a null field.
   */
  public ShortVideoCoursePayload(String lesson_id, String activity_id, ByteString unknownFields) {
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
    if (!(other instanceof ShortVideoCoursePayload)) return false;
    ShortVideoCoursePayload o = (ShortVideoCoursePayload) other;
    // Both ids are compared with the null-tolerant Internal.equals, and the unknown bytes are
    // compared as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(lesson_id, o.lesson_id)
        && Internal.equals(activity_id, o.activity_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. The ids
    // are folded in order as (h(unknown) * 37 + h(lesson_id)) * 37 + h(activity_id), and each null
    // id counts as 0.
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
    // Only the first field's leading comma and space is replaced. For example, lesson_id L with a
    // null activity_id gives ShortVideoCoursePayload{lesson_id=L}.
    return builder.replace(0, 2, "ShortVideoCoursePayload{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ShortVideoCoursePayload, Builder> {
    public String lesson_id;

    public String activity_id;

    public Builder lesson_id(String lesson_id) {
      this.lesson_id = lesson_id;
      return this;
    }

    public Builder activity_id(String activity_id) {
      this.activity_id = activity_id;
      return this;
    }

    @Override
    public ShortVideoCoursePayload build() {
      return new ShortVideoCoursePayload(lesson_id, activity_id, super.buildUnknownFields());
    }
  }

  private static final class ShortVideoCoursePayloadAdapter extends ProtoAdapter<ShortVideoCoursePayload> {
    public ShortVideoCoursePayloadAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ShortVideoCoursePayload.class);
    }

    @Override
    public int encodedSize(ShortVideoCoursePayload value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.lesson_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ShortVideoCoursePayload value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.lesson_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ShortVideoCoursePayload decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may arrive in any order or repeat. A repeated tag overwrites the earlier value in the
      // builder, so the last one wins.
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
    public ShortVideoCoursePayload redact(ShortVideoCoursePayload value) {
      // Redaction keeps both ids and drops only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
