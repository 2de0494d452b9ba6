/*
 * Wire protobuf message carrying one repeated int32 field under tag 1, plus a Parcelable creator,
 * a binary adapter and a mutable builder. Values flow from the Builder's list through build() into
 * the constructor, which freezes them; newBuilder() copies them back into a mutable list for
 * editing. ActionAdapter decodes tag 1 into the builder and keeps every other tag as unknown
 * fields. On encode it writes those bytes back after the known field, so data from other schema
 * versions survives a round trip.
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

public final class Action extends AndroidMessage<Action, Action.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in textual order and newCreator
   * receives this value.
   */
  public static final ProtoAdapter<Action> ADAPTER = new ActionAdapter();

  public static final Parcelable.Creator<Action> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> blacklisted_activity_index;

  public Action(List<Integer> blacklisted_activity_index) {
    this(blacklisted_activity_index, ByteString.EMPTY);
  }

  public Action(List<Integer> blacklisted_activity_index, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stored as an unmodifiable copy, so later edits to the caller's or builder's list never show
    // up in this message.
    this.blacklisted_activity_index = Internal.immutableCopyOf("blacklisted_activity_index", blacklisted_activity_index);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.blacklisted_activity_index = Internal.copyOf(this.blacklisted_activity_index);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Action)) return false;
    Action o = (Action) other;
    return unknownFields().equals(o.unknownFields())
        && blacklisted_activity_index.equals(o.blacklisted_activity_index);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field; 0 means not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // E.g. unknown-field hash 1 and list hash 2 give 1*37+2 = 39.
      result = result * 37 + blacklisted_activity_index.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!blacklisted_activity_index.isEmpty()) builder.append(", blacklisted_activity_index=").append(blacklisted_activity_index);
    // Each present field is appended with a leading ", " that replace(0, 2, ...) swaps for the
    // class prefix; with an empty list the builder is empty, the replace only inserts, and the
    // result is Action{}.
    return builder.replace(0, 2, "Action{").append('}').toString();
  }

  private static final class ActionAdapter extends ProtoAdapter<Action> {
    ActionAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, Action.class);
    }

    @Override
    public int encodedSize(Action value) {
      return ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(1, value.blacklisted_activity_index)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Action value) throws IOException {
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 1, value.blacklisted_activity_index);
      // Unknown fields go after the known one, matching encodedSize, which counts the same bytes.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Action decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 appends one element, keeping wire order.
          case 1: builder.blacklisted_activity_index.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Action redact(Action value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Action, Builder> {
    public List<Integer> blacklisted_activity_index;

    public Builder() {
      blacklisted_activity_index = Internal.newMutableList();
    }

    public Builder blacklisted_activity_index(List<Integer> blacklisted_activity_index) {
      // The list is kept by reference, not copied, until build().
      Internal.checkElementsNotNull(blacklisted_activity_index);
      this.blacklisted_activity_index = blacklisted_activity_index;
      return this;
    }

    @Override
    public Action build() {
      return new Action(blacklisted_activity_index, super.buildUnknownFields());
    }
  }
}
