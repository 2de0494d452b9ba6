/*
 * Immutable Wire message wrapping a repeated list of RejoinderItem under tag 1. ADAPTER encodes
 * each item through RejoinderItem.ADAPTER and then the unknown bytes. Its decode appends one item
 * for each tag-1 record into a Builder whose list starts empty and mutable. The constructor stores
 * the list through Internal.immutableCopyOf, while newBuilder hands the builder a list from
 * Internal.copyOf for editing. Redaction reaches into every item as well as this message's own
 * unknown fields.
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
import java.util.List;

import okio.ByteString;

public final class Rejoinder extends AndroidMessage<Rejoinder, Rejoinder.Builder> {
  public static final ProtoAdapter<Rejoinder> ADAPTER = new ProtoAdapter_Rejoinder();

  public static final Parcelable.Creator<Rejoinder> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<RejoinderItem> items;

  public Rejoinder(List<RejoinderItem> items) {
    this(items, ByteString.EMPTY);
  }

  public Rejoinder(List<RejoinderItem> items, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.items = Internal.immutableCopyOf("items", items);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.items = Internal.copyOf(items);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Rejoinder)) return false;
    Rejoinder o = (Rejoinder) other;
    return unknownFields().equals(o.unknownFields())
        && items.equals(o.items);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The list's hash depends on item order as well as content, so the same items in a different
      // order give a different value.
      result = result * 37 + items.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, so a Rejoinder with no items prints as "Rejoinder{}".
    if (!items.isEmpty()) builder.append(", items=").append(items);
    return builder.replace(0, 2, "Rejoinder{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Rejoinder, Builder> {
    public List<RejoinderItem> items;

    public Builder() {
      // Starting from a mutable list lets decode add items one at a time without going through the
      // items setter.
      items = Internal.newMutableList();
    }

    public Builder items(List<RejoinderItem> items) {
      Internal.checkElementsNotNull(items);
      // The given list replaces the builder's current list rather than being merged into it.
      this.items = items;
      return this;
    }

    @Override
    public Rejoinder build() {
      return new Rejoinder(items, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Rejoinder extends ProtoAdapter<Rejoinder> {
    ProtoAdapter_Rejoinder() {
      super(FieldEncoding.LENGTH_DELIMITED, Rejoinder.class);
    }

    @Override
    public int encodedSize(Rejoinder value) {
      // asRepeated writes one tag-1 record per item, so the size is the sum over the items plus
      // the unknown bytes, matching encode.
      return RejoinderItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.items)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Rejoinder value) throws IOException {
      RejoinderItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.items);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Rejoinder decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record holds one item, so a list of three items arrives as three passes
          // through this case, appended in wire order.
          case 1: builder.items.add(RejoinderItem.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Rejoinder redact(Rejoinder value) {
      Builder builder = value.newBuilder();
      // Each item is redacted with its own adapter, which for RejoinderItem drops that item's
      // unknown fields. This message's own unknown fields are cleared afterwards.
      Internal.redactElements(builder.items, RejoinderItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
