/*
 * Carries a session's initial counters, black-list flags and rules as an immutable Wire message
 * with protobuf encoding, decoding and Parcel support. The adapter writes and reads three
 * independent repeated fields (INT32, BOOL and nested Rule messages) and keeps fields with other
 * tags as unknown bytes. It doesn't relate the lengths of the lists to each other or to anything
 * else. Builder is the mutable side: decode and newBuilder() fill it, and build() freezes it
 * through the four-argument constructor.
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
 * The session's state and its rules: the initial counters, the initial black list (one flag
 * per activity) and the transition rules that activities' updaters name.
 */
public final class StateTransitionRules extends AndroidMessage<StateTransitionRules, StateTransitionRules.Builder> {
  /**
   * Declared ahead of CREATOR, which is built from it during static initialization.
   */
  public static final ProtoAdapter<StateTransitionRules> ADAPTER = new StateTransitionRulesAdapter();

  public static final Parcelable.Creator<StateTransitionRules> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> counter;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REPEATED
  )
  public final List<Boolean> black_list;

  @WireField(
      tag = 3,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Rule#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Rule> rule;

  public StateTransitionRules(List<Integer> counter, List<Boolean> black_list, List<Rule> rule) {
    this(counter, black_list, rule, ByteString.EMPTY);
  }

  public StateTransitionRules(List<Integer> counter, List<Boolean> black_list, List<Rule> rule, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Unmodifiable copies, so a Builder's lists can keep changing after build() without affecting
    // this message.
    this.counter = Internal.immutableCopyOf("counter", counter);
    this.black_list = Internal.immutableCopyOf("black_list", black_list);
    this.rule = Internal.immutableCopyOf("rule", rule);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.counter = Internal.copyOf("counter", counter);
    builder.black_list = Internal.copyOf("black_list", black_list);
    builder.rule = Internal.copyOf("rule", rule);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StateTransitionRules)) return false;
    StateTransitionRules o = (StateTransitionRules) other;
    // Two messages are equal only when each list matches element by element in order and the
    // unknown bytes match too.
    return unknownFields().equals(o.unknownFields())
        && counter.equals(o.counter)
        && black_list.equals(o.black_list)
        && rule.equals(o.rule);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A value of 0 means the hash hasn't been cached yet; the fields are combined with the
    // multiplier 37 in declaration order, after the unknown fields.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + counter.hashCode();
      result = result * 37 + black_list.hashCode();
      result = result * 37 + rule.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!counter.isEmpty()) builder.append(", counter=").append(counter);
    if (!black_list.isEmpty()) builder.append(", black_list=").append(black_list);
    if (!rule.isEmpty()) builder.append(", rule=").append(rule);
    // A list is shown only when non-empty, so a message with all three empty prints
    // "StateTransitionRules{}".
    return builder.replace(0, 2, "StateTransitionRules{").append('}').toString();
  }

  private static final class StateTransitionRulesAdapter extends ProtoAdapter<StateTransitionRules> {
    StateTransitionRulesAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, StateTransitionRules.class);
    }

    @Override
    public int encodedSize(StateTransitionRules value) {
      // Each element is written separately with its own tag, so black_list [true, false] costs 2 ×
      // (1 key byte + 1 value byte) = 4 bytes. A negative counter such as -1 costs 1 + 10 bytes,
      // because int32 negatives are sign-extended to a 10-byte varint.
      return ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(1, value.counter)
          + ProtoAdapter.BOOL.asRepeated().encodedSizeWithTag(2, value.black_list)
          + Rule.ADAPTER.asRepeated().encodedSizeWithTag(3, value.rule)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StateTransitionRules value) throws IOException {
      // Fields are written in tag order and the preserved unknown bytes last; the total must match
      // encodedSize above.
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 1, value.counter);
      ProtoAdapter.BOOL.asRepeated().encodeWithTag(writer, 2, value.black_list);
      Rule.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.rule);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StateTransitionRules decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Counters and flags are appended one decoded element per tag occurrence, so duplicates are
      // kept and order follows the bytes.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.counter.add(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.black_list.add(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.rule.add(Rule.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token pairs this call with beginMessage above; it returns the unknown bytes skipped in
      // the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StateTransitionRules redact(StateTransitionRules value) {
      Builder builder = value.newBuilder();
      // Only rule needs redacting because its elements are messages; counter and black_list hold
      // plain scalars and pass through unchanged.
      Internal.redactElements(builder.rule, Rule.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<StateTransitionRules, Builder> {
    public List<Integer> counter;

    public List<Boolean> black_list;

    public List<Rule> rule;

    public Builder() {
      counter = Internal.newMutableList();
      black_list = Internal.newMutableList();
      rule = Internal.newMutableList();
    }

    public Builder counter(List<Integer> counter) {
      // Rejects null elements; the list is stored as given until build() copies it.
      Internal.checkElementsNotNull(counter);
      this.counter = counter;
      return this;
    }

    public Builder black_list(List<Boolean> black_list) {
      Internal.checkElementsNotNull(black_list);
      this.black_list = black_list;
      return this;
    }

    public Builder rule(List<Rule> rule) {
      Internal.checkElementsNotNull(rule);
      this.rule = rule;
      return this;
    }

    @Override
    public StateTransitionRules build() {
      // Unknown fields gathered by addUnknownFields (from decode or newBuilder()) go into the
      // built message.
      return new StateTransitionRules(counter, black_list, rule, super.buildUnknownFields());
    }
  }
}
