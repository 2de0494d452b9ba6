/*
 * Defines an immutable protobuf message that carries a numeric id, a type and kind enum pair, a
 * list of Activity messages and optional StateTransitionRules. It also provides a Builder and a
 * binary adapter for it. decode feeds each field into a Builder and then calls build(), which
 * copies the list into the message. newBuilder goes the other way, giving a mutable copy that
 * redact uses to strip nested data. encode and encodedSize visit the same five tags, then append
 * any unknown fields, so the two must be kept in step.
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

public final class GetSessionPBResponse extends AndroidMessage<GetSessionPBResponse, GetSessionPBResponse.Builder> {
  /**
   * This single adapter is shared by the Parcelable CREATOR, by the Message superclass through the
   * constructor and by other messages that embed this one.
   */
  public static final ProtoAdapter<GetSessionPBResponse> ADAPTER = new ProtoAdapter_GetSessionPBResponse();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<GetSessionPBResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Nothing here applies these defaults: a field missing from the input stays null. Code that
   * reads it must substitute the default value itself.
   */
  public static final Long DEFAULT_ID = 0L;

  public static final SessionType.Enum DEFAULT_TYPE = SessionType.Enum.PRESENTATION;

  public static final SessionKind.Enum DEFAULT_KIND = SessionKind.Enum.LISTENING;

  /**
   * Declared as a uint64, so ids above Long.MAX_VALUE show up as negative Java longs.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 1
  )
  public final Long id;

  @WireField(
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SessionType$Enum#ADAPTER",
      tag = 2
  )
  public final SessionType.Enum type;

  @WireField(
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SessionKind$Enum#ADAPTER",
      tag = 3
  )
  public final SessionKind.Enum kind;

  /**
   * Repeated field: on the wire, each Activity is written as its own tag-4 entry, and reading
   * preserves their order.
   */
  @WireField(
      tag = 4,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Activity#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Activity> activities;

  @WireField(
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.StateTransitionRules#ADAPTER",
      tag = 5
  )
  public final StateTransitionRules rules;

  public GetSessionPBResponse(Long id, SessionType.Enum type, SessionKind.Enum kind,
      List<Activity> activities, StateTransitionRules rules) {
    this(id, type, kind, activities, rules, ByteString.EMPTY);
  }

  public GetSessionPBResponse(Long id, SessionType.Enum type, SessionKind.Enum kind,
      List<Activity> activities, StateTransitionRules rules, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.type = type;
    this.kind = kind;
    // The copy makes this list unmodifiable and detaches it from the builder's list. That is why
    // equals, hashCode and toString can call methods on activities without a null check.
    this.activities = Internal.immutableCopyOf("activities", activities);
    this.rules = rules;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.type = type;
    builder.kind = kind;
    // The builder gets a mutable copy, so editing it cannot change this message. Nested Activity
    // objects are shared, not cloned.
    builder.activities = Internal.copyOf(activities);
    builder.rules = rules;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetSessionPBResponse)) return false;
    GetSessionPBResponse o = (GetSessionPBResponse) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unread tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(type, o.type)
        && Internal.equals(kind, o.kind)
        && activities.equals(o.activities)
        && Internal.equals(rules, o.rules);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means "not yet computed". A
    // message whose hash really works out to 0 is therefore recomputed on every call, which costs
    // time but gives the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + activities.hashCode();
      result = result * 37 + (rules != null ? rules.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (type != null) builder.append(", type=").append(type);
    if (kind != null) builder.append(", kind=").append(kind);
    if (!activities.isEmpty()) builder.append(", activities=").append(activities);
    if (rules != null) builder.append(", rules=").append(rules);
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // one for the class prefix. With only id=5 set, this gives "GetSessionPBResponse{id=5}". With
    // nothing set, replace on the empty buffer yields "GetSessionPBResponse{}".
    return builder.replace(0, 2, "GetSessionPBResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetSessionPBResponse, Builder> {
    public Long id;

    public SessionType.Enum type;

    public SessionKind.Enum kind;

    public List<Activity> activities;

    public StateTransitionRules rules;

    public Builder() {
      // The list starts out non-null so that decode can call activities.add straight away.
      activities = Internal.newMutableList();
    }

    public Builder id(Long id) {
      this.id = id;
      return this;
    }

    public Builder type(SessionType.Enum type) {
      this.type = type;
      return this;
    }

    public Builder kind(SessionKind.Enum kind) {
      this.kind = kind;
      return this;
    }

    public Builder activities(List<Activity> activities) {
      // Null elements are rejected here, but the caller's list is stored as is. Changes made to it
      // before build() are still picked up, because build copies it.
      Internal.checkElementsNotNull(activities);
      this.activities = activities;
      return this;
    }

    public Builder rules(StateTransitionRules rules) {
      this.rules = rules;
      return this;
    }

    @Override
    public GetSessionPBResponse build() {
      return new GetSessionPBResponse(id, type, kind, activities, rules, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetSessionPBResponse extends ProtoAdapter<GetSessionPBResponse> {
    ProtoAdapter_GetSessionPBResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetSessionPBResponse.class);
    }

    @Override
    public int encodedSize(GetSessionPBResponse value) {
      // Null fields add 0 bytes because they are never written. The total must match the bytes
      // that encode produces exactly.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.id)
          + SessionType.Enum.ADAPTER.encodedSizeWithTag(2, value.type)
          + SessionKind.Enum.ADAPTER.encodedSizeWithTag(3, value.kind)
          + Activity.ADAPTER.asRepeated().encodedSizeWithTag(4, value.activities)
          + StateTransitionRules.ADAPTER.encodedSizeWithTag(5, value.rules)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetSessionPBResponse value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.id);
      SessionType.Enum.ADAPTER.encodeWithTag(writer, 2, value.type);
      SessionKind.Enum.ADAPTER.encodeWithTag(writer, 3, value.kind);
      Activity.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.activities);
      StateTransitionRules.ADAPTER.encodeWithTag(writer, 5, value.rules);
      // Unknown fields are always written after the known ones, so re-encoding a decoded message
      // can place them in a different order.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetSessionPBResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds, which the token from beginMessage
      // marks. For a scalar tag that shows up twice, the later value replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: {
            try {
              builder.type(SessionType.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this build doesn't know is kept as a raw varint unknown field, not
              // dropped. For example, a server value of 9 for type leaves type null but is written
              // back as tag 2 on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.kind(SessionKind.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-4 entry adds one element, so entries spread through the stream still build a
          // single list.
          case 4: builder.activities.add(Activity.ADAPTER.decode(reader)); break;
          case 5: builder.rules(StateTransitionRules.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetSessionPBResponse redact(GetSessionPBResponse value) {
      // Redaction works on a copy: the activities and rules are redacted through their own
      // adapters, while the scalar id, type and kind pass through unchanged.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.activities, Activity.ADAPTER);
      if (builder.rules != null) builder.rules = StateTransitionRules.ADAPTER.redact(builder.rules);
      // Unknown fields are dropped because their contents can't be checked for data that must be
      // hidden.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
