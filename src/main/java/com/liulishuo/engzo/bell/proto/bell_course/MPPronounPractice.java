/*
 * Holds one practice item and its activity type metadata as an immutable Wire protocol buffer
 * message. A Builder assembles instances, and a nested adapter sizes, encodes, decodes and redacts
 * them. Decoding fills a Builder tag by tag and then builds. Encoding and size counting walk tags
 * 1 and 2 in order and then append the stored unknown-field bytes. Android parceling goes through
 * the same adapter.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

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

public final class MPPronounPractice extends AndroidMessage<MPPronounPractice, MPPronounPractice.Builder> {
  /**
   * This is the single codec for the message, and CREATOR and the constructor's super call both
   * use it. Static initializers run top to bottom, so it must stay declared before CREATOR.
   */
  public static final ProtoAdapter<MPPronounPractice> ADAPTER = new PronounPracticeAdapter();

  public static final Parcelable.Creator<MPPronounPractice> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.MPPracticeItem#ADAPTER"
  )
  public final MPPracticeItem item;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  /**
   * Both fields may be null, which means the field is absent on the wire.
   */
  public MPPronounPractice(MPPracticeItem item, ActivityTypeMeta activity_type_meta) {
    this(item, activity_type_meta, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps the bytes of tags this class does not recognise, so a decode followed by
   * an encode carries them through.
   */
  public MPPronounPractice(MPPracticeItem item, ActivityTypeMeta activity_type_meta, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.item = item;
    this.activity_type_meta = activity_type_meta;
  }

  /**
   * Field references are assigned, not cloned, so the builder shares the nested message objects
   * with this instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.item = item;
    builder.activity_type_meta = activity_type_meta;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MPPronounPractice)) return false;
    MPPronounPractice o = (MPPronounPractice) other;
    // Unknown fields count toward equality, so equal known fields with different extra bytes
    // compare unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(item, o.item)
        && Internal.equals(activity_type_meta, o.activity_type_meta);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not computed yet. A
    // hash that really is 0 is therefore recomputed on every call. With unknown-field hash h and
    // both fields null, the result is 37 * (37 * h).
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (item != null ? item.hashCode() : 0);
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (item != null) builder.append(", item=").append(item);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    // Each present field is prefixed with ", ", and replacing the first two characters swaps that
    // separator for the class name. With both fields null, replace clamps the end index on the
    // empty buffer and the output is "MPPronounPractice{}".
    return builder.replace(0, 2, "MPPronounPractice{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MPPronounPractice, Builder> {
    public MPPracticeItem item;

    public ActivityTypeMeta activity_type_meta;

    public Builder() {
    }

    public Builder item(MPPracticeItem item) {
      this.item = item;
      return this;
    }

    public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
      this.activity_type_meta = activity_type_meta;
      return this;
    }

    @Override
    public MPPronounPractice build() {
      // Only unknown fields gathered on this builder are attached. Nothing requires item or
      // activity_type_meta to be set.
      return new MPPronounPractice(item, activity_type_meta, super.buildUnknownFields());
    }
  }

  private static final class PronounPracticeAdapter extends ProtoAdapter<MPPronounPractice> {
    public PronounPracticeAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, MPPronounPractice.class);
    }

    @Override
    public int encodedSize(MPPronounPractice value) {
      // This must match the bytes encode writes: a null field contributes 0, and the unknown-field
      // bytes are counted as they are.
      return MPPracticeItem.ADAPTER.encodedSizeWithTag(1, value.item)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(2, value.activity_type_meta)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MPPronounPractice value) throws IOException {
      // Known tags go out in ascending order and null values write nothing. Unknown fields come
      // last, so their original position in the input is not preserved.
      MPPracticeItem.ADAPTER.encodeWithTag(writer, 1, value.item);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 2, value.activity_type_meta);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MPPronounPractice decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated tag 1 or 2 replaces the earlier
      // value instead of merging with it.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.item(MPPracticeItem.ADAPTER.decode(reader)); break;
          case 2: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          default: {
            // The reader records the skipped field's bytes so endMessageAndGetUnknownFields can
            // return them after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MPPronounPractice redact(MPPronounPractice value) {
      // Each non-null nested message is redacted through its own adapter, and every unknown field
      // is dropped.
      Builder builder = value.newBuilder();
      if (builder.item != null) builder.item = MPPracticeItem.ADAPTER.redact(builder.item);
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
