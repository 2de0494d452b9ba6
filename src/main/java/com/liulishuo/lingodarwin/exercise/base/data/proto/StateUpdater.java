/*
 * Describes one activity's effect on session state as an immutable Wire message of three repeated
 * INT32 lists, with protobuf encoding, decoding and Parcel support. The adapter sizes, writes and
 * reads the lists under tags 1 to 3 and keeps other tags as unknown bytes. Nothing here checks the
 * list values against the session's counters or rules; they are stored and sent exactly as given.
 * SuggestedMetadata embeds this message as its updater.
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
import java.util.List;

/**
 * How an answered activity changes the session state: the counters to increment when it is
 * answered right or wrong, and the rules to evaluate afterwards (indexes into the session's rules).
 */
public final class StateUpdater extends AndroidMessage<StateUpdater, StateUpdater.Builder> {
  /**
   * Declared before CREATOR, which reads it during static initialization.
   */
  public static final ProtoAdapter<StateUpdater> ADAPTER = new StateUpdaterAdapter();

  public static final Parcelable.Creator<StateUpdater> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> correct_inc_counter;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> incorrect_inc_counter;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> rule_index;

  public StateUpdater(List<Integer> correct_inc_counter, List<Integer> incorrect_inc_counter, List<Integer> rule_index) {
    this(correct_inc_counter, incorrect_inc_counter, rule_index, ByteString.EMPTY);
  }

  public StateUpdater(List<Integer> correct_inc_counter, List<Integer> incorrect_inc_counter, List<Integer> rule_index, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Each list becomes an unmodifiable copy, so the message can't change after construction. That
    // is what lets SuggestedMetadata share one instance between builder and message.
    this.correct_inc_counter = Internal.immutableCopyOf("correct_inc_counter", correct_inc_counter);
    this.incorrect_inc_counter = Internal.immutableCopyOf("incorrect_inc_counter", incorrect_inc_counter);
    this.rule_index = Internal.immutableCopyOf("rule_index", rule_index);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.correct_inc_counter = Internal.copyOf("correct_inc_counter", correct_inc_counter);
    builder.incorrect_inc_counter = Internal.copyOf("incorrect_inc_counter", incorrect_inc_counter);
    builder.rule_index = Internal.copyOf("rule_index", rule_index);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StateUpdater)) return false;
    StateUpdater o = (StateUpdater) other;
    // Order-sensitive: [1, 2] and [2, 1] in the same field are not equal.
    return unknownFields().equals(o.unknownFields())
        && correct_inc_counter.equals(o.correct_inc_counter)
        && incorrect_inc_counter.equals(o.incorrect_inc_counter)
        && rule_index.equals(o.rule_index);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero marks an uncomputed cache, so a hash that works out to 0 is recalculated every time.
    // The unknown fields' hash seeds the value, and each list's hash is folded in with ×37 in
    // field order.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + correct_inc_counter.hashCode();
      result = result * 37 + incorrect_inc_counter.hashCode();
      result = result * 37 + rule_index.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!correct_inc_counter.isEmpty()) builder.append(", correct_inc_counter=").append(correct_inc_counter);
    if (!incorrect_inc_counter.isEmpty()) builder.append(", incorrect_inc_counter=").append(incorrect_inc_counter);
    if (!rule_index.isEmpty()) builder.append(", rule_index=").append(rule_index);
    // Empty lists are omitted, and the leading ", " of the first shown part is replaced by the
    // prefix; with correct_inc_counter [0] alone the result is
    // "StateUpdater{correct_inc_counter=[0]}".
    return builder.replace(0, 2, "StateUpdater{").append('}').toString();
  }

  private static final class StateUpdaterAdapter extends ProtoAdapter<StateUpdater> {
    StateUpdaterAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, StateUpdater.class);
    }

    @Override
    public int encodedSize(StateUpdater value) {
      // Every element carries its own one-byte key, so rule_index [0, 5] takes 2 + 2 = 4 bytes and
      // [0, 200] takes 2 + 3 = 5, since 200 needs a two-byte varint. This sum must match what
      // encode writes.
      return ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(1, value.correct_inc_counter)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(2, value.incorrect_inc_counter)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.rule_index)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StateUpdater value) throws IOException {
      // The write order is tag 1, tag 2, tag 3, then the untouched unknown bytes.
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 1, value.correct_inc_counter);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 2, value.incorrect_inc_counter);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.rule_index);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StateUpdater decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // One element is appended per tag occurrence, so a value repeated on the wire appears
          // twice in the list and order is preserved.
          case 1: builder.correct_inc_counter.add(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.incorrect_inc_counter.add(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.rule_index.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The skipped field is remembered by the reader and returned by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StateUpdater redact(StateUpdater value) {
      // All three fields are plain integers with nothing to redact, so only the unknown fields are
      // removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<StateUpdater, Builder> {
    public List<Integer> correct_inc_counter;

    public List<Integer> incorrect_inc_counter;

    public List<Integer> rule_index;

    public Builder() {
      correct_inc_counter = Internal.newMutableList();
      incorrect_inc_counter = Internal.newMutableList();
      rule_index = Internal.newMutableList();
    }

    public Builder correct_inc_counter(List<Integer> correct_inc_counter) {
      // Null elements are rejected here; the list reference is kept as is, and build() makes the
      // frozen copy.
      Internal.checkElementsNotNull(correct_inc_counter);
      this.correct_inc_counter = correct_inc_counter;
      return this;
    }

    public Builder incorrect_inc_counter(List<Integer> incorrect_inc_counter) {
      Internal.checkElementsNotNull(incorrect_inc_counter);
      this.incorrect_inc_counter = incorrect_inc_counter;
      return this;
    }

    public Builder rule_index(List<Integer> rule_index) {
      Internal.checkElementsNotNull(rule_index);
      this.rule_index = rule_index;
      return this;
    }

    @Override
    public StateUpdater build() {
      // Passes the accumulated unknown fields so a decoded-then-rebuilt message re-encodes them.
      return new StateUpdater(correct_inc_counter, incorrect_inc_counter, rule_index, super.buildUnknownFields());
    }
  }
}
