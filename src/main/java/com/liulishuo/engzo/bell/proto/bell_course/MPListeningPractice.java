/*
 * Defines an immutable Wire protobuf message holding a repeated list of MPPracticeItem and one
 * nested ActivityTypeMeta, along with its adapter and Builder. The adapter encodes each list
 * element as its own tag-1 record and, when decoding, appends each one to the builder's list. The
 * message keeps an unmodifiable copy of that list, and newBuilder hands back a mutable copy, so
 * edits made through a builder never reach an existing message. Unknown tags are preserved and
 * re-emitted after the known fields.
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
import java.util.List;

import okio.ByteString;

public final class MPListeningPractice extends AndroidMessage<MPListeningPractice, MPListeningPractice.Builder> {
  public static final ProtoAdapter<MPListeningPractice> ADAPTER = new ProtoAdapter_MPListeningPractice();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<MPListeningPractice> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.MPPracticeItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MPPracticeItem> items;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  public MPListeningPractice(List<MPPracticeItem> items,
      ActivityTypeMeta activity_type_meta) {
    this(items, activity_type_meta, ByteString.EMPTY);
  }

  public MPListeningPractice(List<MPPracticeItem> items,
      ActivityTypeMeta activity_type_meta, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The list is copied into an unmodifiable one, so later changes to the builder's or caller's
    // list cannot alter this message.
    this.items = Internal.immutableCopyOf("items", items);
    this.activity_type_meta = activity_type_meta;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // newBuilder gets a mutable copy because the message's own list cannot be modified and the
    // builder may add to it or redact it in place.
    builder.items = Internal.copyOf(items);
    builder.activity_type_meta = activity_type_meta;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MPListeningPractice)) return false;
    MPListeningPractice o = (MPListeningPractice) other;
    // items is compared and hashed without a null check, which relies on the constructor always
    // storing a copied list.
    return unknownFields().equals(o.unknownFields())
        && items.equals(o.items)
        && Internal.equals(activity_type_meta, o.activity_type_meta);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // An empty list still contributes its own hash, so an empty list and a missing list are
      // never distinguished.
      result = result * 37 + items.hashCode();
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out of the text entirely, so a message with no items and no meta
    // prints as "MPListeningPractice{}".
    if (!items.isEmpty()) builder.append(", items=").append(items);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    return builder.replace(0, 2, "MPListeningPractice{").append('}').toString();
  }

  private static final class ProtoAdapter_MPListeningPractice extends ProtoAdapter<MPListeningPractice> {
    ProtoAdapter_MPListeningPractice() {
      super(FieldEncoding.LENGTH_DELIMITED, MPListeningPractice.class);
    }

    @Override
    public int encodedSize(MPListeningPractice value) {
      // With asRepeated, each element is sized and written as a separate tag-1 record; three items
      // therefore become three length-delimited records, and an empty list adds nothing.
      return MPPracticeItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.items)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(2, value.activity_type_meta)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MPListeningPractice value) throws IOException {
      MPPracticeItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.items);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 2, value.activity_type_meta);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MPListeningPractice decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record adds one element, so the list keeps the order in which the records
          // appear on the wire.
          case 1: builder.items.add(MPPracticeItem.ADAPTER.decode(reader)); break;
          case 2: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MPListeningPractice redact(MPListeningPractice value) {
      Builder builder = value.newBuilder();
      // Each element in the builder's copied list is replaced by its redacted form, leaving the
      // original message's list untouched.
      Internal.redactElements(builder.items, MPPracticeItem.ADAPTER);
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<MPListeningPractice, Builder> {
    public List<MPPracticeItem> items;

    public ActivityTypeMeta activity_type_meta;

    public Builder() {
      // The builder starts with an empty mutable list so that decode can append to it without
      // setting it first.
      items = Internal.newMutableList();
    }

    public Builder items(List<MPPracticeItem> items) {
      // The list is first checked for null elements and then stored as the caller's own object,
      // not a copy; changes the caller makes before build are still picked up, because build
      // copies the list at that moment.
      Internal.checkElementsNotNull(items);
      this.items = items;
      return this;
    }

    public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
      this.activity_type_meta = activity_type_meta;
      return this;
    }

    @Override
    public MPListeningPractice build() {
      return new MPListeningPractice(items, activity_type_meta, super.buildUnknownFields());
    }
  }
}
