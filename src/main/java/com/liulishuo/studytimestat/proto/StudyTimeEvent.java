/*
 * Defines an immutable protobuf message for one study-time event: a string id, two unsigned 64-bit
 * numbers and two nested payload messages, plus any unknown fields read from the wire. Instances
 * are built through the nested Builder. The nested adapter encodes, decodes and redacts them using
 * tags 1 to 5, and the same adapter backs Parcelable support through CREATOR. Fields unknown to
 * this schema survive a decode and re-encode round trip, because decode collects them and encode
 * writes them back after the known fields.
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

public final class StudyTimeEvent extends AndroidMessage<StudyTimeEvent, StudyTimeEvent.Builder> {
  /**
   * Declared before CREATOR so that newCreator receives a non-null adapter during static
   * initialization; the constructor also hands it to the base class.
   */
  public static final ProtoAdapter<StudyTimeEvent> ADAPTER = new StudyTimeEventAdapter();

  public static final Parcelable.Creator<StudyTimeEvent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Default values for the scalar fields; the constructors do not apply them, so a field that was
   * never set stays null.
   */
  public static final String DEFAULT_UUID = "";

  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final Long DEFAULT_DURATION = 0L;

  /**
   * 对事件的唯一标识
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uuid;

  /**
   * 事件的时间戳
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timestamp;

  /**
   * 事件的持续时长
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long duration;

  /**
   * 事件的动作数据
   */
  @WireField(
      tag = 4,
      adapter = "com.liulishuo.studytimestat.proto.ActionPayload#ADAPTER"
  )
  public final ActionPayload action_payload;

  /**
   * 事件的业务上下文数据
   */
  @WireField(
      tag = 5,
      adapter = "com.liulishuo.studytimestat.proto.BusinessPayload#ADAPTER"
  )
  public final BusinessPayload business_payload;

  public StudyTimeEvent(String uuid, Long timestamp, Long duration, ActionPayload action_payload,
      BusinessPayload business_payload) {
    // Passes ByteString.EMPTY, so an event created with this constructor carries no unknown
    // fields.
    this(uuid, timestamp, duration, action_payload, business_payload, ByteString.EMPTY);
  }

  public StudyTimeEvent(String uuid, Long timestamp, Long duration, ActionPayload action_payload,
      BusinessPayload business_payload, ByteString unknownFields) {
    // Any field may be null, meaning not set; the adapter's size and encode calls then contribute
    // nothing for that tag.
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.timestamp = timestamp;
    this.duration = duration;
    this.action_payload = action_payload;
    this.business_payload = business_payload;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes, so calling build() on an untouched builder yields
    // an event equal to this one.
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.timestamp = timestamp;
    builder.duration = duration;
    builder.action_payload = action_payload;
    builder.business_payload = business_payload;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StudyTimeEvent)) return false;
    StudyTimeEvent o = (StudyTimeEvent) other;
    // Unknown fields count toward equality, so two events with the same known fields but different
    // unknown bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uuid, o.uuid)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(duration, o.duration)
        && Internal.equals(action_payload, o.action_payload)
        && Internal.equals(business_payload, o.business_payload);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, which is valid because every field is final;
    // 0 means not yet computed, so a real hash of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (action_payload != null ? action_payload.hashCode() : 0);
      result = result * 37 + (business_payload != null ? business_payload.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (duration != null) builder.append(", duration=").append(duration);
    if (action_payload != null) builder.append(", action_payload=").append(action_payload);
    if (business_payload != null) builder.append(", business_payload=").append(business_payload);
    // Each set field appended ", name=value", and replace(0, 2, ...) swaps the first leading ", "
    // for the prefix; for example, only uuid "a" gives "StudyTimeEvent{uuid=a}", and no fields
    // gives "StudyTimeEvent{}".
    return builder.replace(0, 2, "StudyTimeEvent{").append('}').toString();
  }

  /**
   * Mutable counterpart used by decode and newBuilder; setters return this for chaining, and
   * build() performs no checks, so every field is optional.
   */
  public static final class Builder extends Message.Builder<StudyTimeEvent, Builder> {
    public String uuid;

    public Long timestamp;

    public Long duration;

    public ActionPayload action_payload;

    public BusinessPayload business_payload;

    public Builder() {
    }

    /**
     * 对事件的唯一标识
     */
    public Builder uuid(String uuid) {
      this.uuid = uuid;
      return this;
    }

    /**
     * 事件的时间戳
     */
    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    /**
     * 事件的持续时长
     */
    public Builder duration(Long duration) {
      this.duration = duration;
      return this;
    }

    /**
     * 事件的动作数据
     */
    public Builder action_payload(ActionPayload action_payload) {
      this.action_payload = action_payload;
      return this;
    }

    /**
     * 事件的业务上下文数据
     */
    public Builder business_payload(BusinessPayload business_payload) {
      this.business_payload = business_payload;
      return this;
    }

    @Override
    public StudyTimeEvent build() {
      // buildUnknownFields returns the bytes gathered through addUnknownFields, which decode and
      // newBuilder feed.
      return new StudyTimeEvent(uuid, timestamp, duration, action_payload, business_payload, super.buildUnknownFields());
    }
  }

  private static final class StudyTimeEventAdapter extends ProtoAdapter<StudyTimeEvent> {
    StudyTimeEventAdapter() {
      // LENGTH_DELIMITED makes an enclosing message write this one as a length-prefixed
      // submessage.
      super(FieldEncoding.LENGTH_DELIMITED, StudyTimeEvent.class);
    }

    @Override
    public int encodedSize(StudyTimeEvent value) {
      // The size must match exactly what encode writes: each field's tagged size, with a null
      // field counting zero, plus the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.duration)
          + ActionPayload.ADAPTER.encodedSizeWithTag(4, value.action_payload)
          + BusinessPayload.ADAPTER.encodedSizeWithTag(5, value.business_payload)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StudyTimeEvent value) throws IOException {
      // Known fields are written in tag order, then the unknown bytes are written verbatim.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.duration);
      ActionPayload.ADAPTER.encodeWithTag(writer, 4, value.action_payload);
      BusinessPayload.ADAPTER.encodeWithTag(writer, 5, value.business_payload);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StudyTimeEvent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this nesting level; it must be passed to endMessageAndGetUnknownFields so
      // that the reader closes the same level and returns the fields it skipped.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a repeated tag calls the setter
      // again, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uuid(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.duration(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.action_payload(ActionPayload.ADAPTER.decode(reader)); break;
          case 5: builder.business_payload(BusinessPayload.ADAPTER.decode(reader)); break;
          default: {
            // Fields with unrecognised tags are read and retained by the reader rather than being
            // lost.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StudyTimeEvent redact(StudyTimeEvent value) {
      // The nested payloads are redacted by their own adapters, the scalar fields are kept
      // unchanged, and all unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.action_payload != null) builder.action_payload = ActionPayload.ADAPTER.redact(builder.action_payload);
      if (builder.business_payload != null) builder.business_payload = BusinessPayload.ADAPTER.redact(builder.business_payload);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
