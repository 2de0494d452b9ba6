/*
 * Pairs an activity's absolute session index with its StateUpdater in an immutable Wire message
 * with protobuf encoding, decoding and Parcel support. Both fields are optional and null when
 * absent. The adapter writes nothing for a null field and, when decoding, lets a later occurrence
 * of a tag replace an earlier one. Builder starts empty, decode and newBuilder() fill it, and
 * build() produces the message with any unknown fields kept.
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
import okio.ByteString;
import java.io.IOException;

/**
 * Metadata the session suggests for an activity: its absolute index in the session and its
 * state updater.
 */
public final class SuggestedMetadata extends AndroidMessage<SuggestedMetadata, SuggestedMetadata.Builder> {
  /**
   * Declared before CREATOR because CREATOR is built from it during static initialization.
   */
  public static final ProtoAdapter<SuggestedMetadata> ADAPTER = new SuggestedMetadataAdapter();

  public static final Parcelable.Creator<SuggestedMetadata> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer abs_index_in_session;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.StateUpdater#ADAPTER"
  )
  public final StateUpdater updater;

  public SuggestedMetadata(Integer abs_index_in_session, StateUpdater updater) {
    this(abs_index_in_session, updater, ByteString.EMPTY);
  }

  /**
   * No copying is needed: Integer and StateUpdater are both immutable, so the references are
   * stored directly.
   */
  public SuggestedMetadata(Integer abs_index_in_session, StateUpdater updater, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.abs_index_in_session = abs_index_in_session;
    this.updater = updater;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The same StateUpdater instance is shared with the builder, which is harmless because its
    // lists are unmodifiable.
    builder.abs_index_in_session = abs_index_in_session;
    builder.updater = updater;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SuggestedMetadata)) return false;
    SuggestedMetadata o = (SuggestedMetadata) other;
    // Internal.equals treats two nulls as equal and null against non-null as unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(abs_index_in_session, o.abs_index_in_session)
        && Internal.equals(updater, o.updater);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field adds 0 before the next ×37 step; a hash of 0 overall isn't cached and is
      // recomputed on each call.
      result = result * 37 + (abs_index_in_session != null ? abs_index_in_session.hashCode() : 0);
      result = result * 37 + (updater != null ? updater.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // A null field is left out, so a message with neither field prints "SuggestedMetadata{}".
    if (abs_index_in_session != null) builder.append(", abs_index_in_session=").append(abs_index_in_session);
    if (updater != null) builder.append(", updater=").append(updater);
    return builder.replace(0, 2, "SuggestedMetadata{").append('}').toString();
  }

  private static final class SuggestedMetadataAdapter extends ProtoAdapter<SuggestedMetadata> {
    SuggestedMetadataAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SuggestedMetadata.class);
    }

    @Override
    public int encodedSize(SuggestedMetadata value) {
      // A null field adds 0 bytes. abs_index_in_session 3 adds 2 bytes (key plus one-byte varint),
      // and the updater adds a key, a length varint and its own encodedSize.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.abs_index_in_session)
          + StateUpdater.ADAPTER.encodedSizeWithTag(2, value.updater)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SuggestedMetadata value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.abs_index_in_session);
      StateUpdater.ADAPTER.encodeWithTag(writer, 2, value.updater);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SuggestedMetadata decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence on the wire wins.
          case 1: builder.abs_index_in_session(ProtoAdapter.INT32.decode(reader)); break;
          // A second updater on the wire replaces the first instead of being merged with it.
          case 2: builder.updater(StateUpdater.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SuggestedMetadata redact(SuggestedMetadata value) {
      Builder builder = value.newBuilder();
      // Skipped when the updater is null, since there is nothing to redact.
      if (builder.updater != null) builder.updater = StateUpdater.ADAPTER.redact(builder.updater);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SuggestedMetadata, Builder> {
    public Integer abs_index_in_session;

    public StateUpdater updater;

    public Builder() {
    }

    public Builder abs_index_in_session(Integer abs_index_in_session) {
      this.abs_index_in_session = abs_index_in_session;
      return this;
    }

    public Builder updater(StateUpdater updater) {
      this.updater = updater;
      return this;
    }

    @Override
    public SuggestedMetadata build() {
      return new SuggestedMetadata(abs_index_in_session, updater, super.buildUnknownFields());
    }
  }
}
