/*
 * Defines the protobuf wire messages for live streaming events, built on the Wire runtime. The
 * outer LiveStreamingEvent carries three enum codes, a stream id, an optional Error, and at most
 * one payload chosen from eight nested message types. Every message type here has the same parts:
 * an immutable value with public final fields, a Builder that collects fields and calls the full
 * constructor in build(), and a private ProtoAdapter in a static ADAPTER field that sizes,
 * encodes, decodes and redacts values. Decoding reads each tag into a fresh Builder and ends with
 * build(), so decoded values pass the same constructor checks as hand-built ones. Unknown tags,
 * and enum numbers with no matching constant, are kept as unknown-field bytes and written back on
 * encode.
 */
package com.liulishuo.overlord.live.data.proto;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Immutable event envelope with thirteen fields. equals, hashCode, toString and the adapter each
 * cover all thirteen fields plus the unknown-field bytes. Instances come from Builder.build(), the
 * constructors, or ADAPTER.decode. To change a field, call newBuilder(), set the field, and call
 * build() again.
 */
public final class LiveStreamingEvent extends com.squareup.wire.Message<LiveStreamingEvent, LiveStreamingEvent.Builder> {
  /**
   * One shared adapter for the outer message. Both constructors hand it to the base Message, and
   * every instance encodes and decodes through it.
   */
  public static final ProtoAdapter<LiveStreamingEvent> ADAPTER = new ProtoAdapter_LiveStreamingEvent();

  private static final long serialVersionUID = 0L;

  /**
   * Each enum default is that enum's UNKNOWN constant. decode never fills these in, so a field
   * absent from the input stays null rather than taking this value.
   */
  public static final LSEventType.Enum DEFAULT_EVENT_TYPE = LSEventType.Enum.UNKNOWN;

  public static final LSEventAction.Enum DEFAULT_EVENT_ACTION = LSEventAction.Enum.UNKNOWN;

  public static final LSEventResult.Enum DEFAULT_EVENT_RESULT = LSEventResult.Enum.UNKNOWN;

  /**
   * The stream id default is zero. As with the enum defaults, a missing tag 4 leaves
   * live_streaming_id null.
   */
  public static final Long DEFAULT_LIVE_STREAMING_ID = 0L;

  /**
   * Tag 1 is read through LSEventType.Enum.ADAPTER. If that adapter has no constant for a number,
   * this field stays null and the number is kept as an unknown varint under tag 1, as decode
   * shows.
   */
  @WireField(
      tag = 1,
      adapter = "com.liulishuo.overlord.live.data.proto.LSEventType$Enum#ADAPTER"
  )
  public final LSEventType.Enum event_type;

  /**
   * Tag 2 follows the same rule as event_type: an action number with no constant survives only in
   * unknownFields().
   */
  @WireField(
      tag = 2,
      adapter = "com.liulishuo.overlord.live.data.proto.LSEventAction$Enum#ADAPTER"
  )
  public final LSEventAction.Enum event_action;

  /**
   * Tag 3 uses the same unknown-number handling as tags 1 and 2, so a result code added later is
   * written back on re-encode.
   */
  @WireField(
      tag = 3,
      adapter = "com.liulishuo.overlord.live.data.proto.LSEventResult$Enum#ADAPTER"
  )
  public final LSEventResult.Enum event_result;

  /**
   * Tag 4 is a signed INT64 varint. A non-negative id takes 1 to 9 bytes after its one-byte tag,
   * while any negative id takes the full 10 bytes.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long live_streaming_id;

  /**
   * First member of the payload group, which covers tags 5 to 11 and 13. The constructor rejects
   * any instance with more than one of these eight fields non-null.
   */
  @WireField(
      tag = 5,
      adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$Authorization#ADAPTER"
  )
  public final LiveStreamingEvent.Authorization authorization;

  /**
   * Tag 6 payload. SysMsg declares no fields of its own, so all its content lives in its unknown
   * bytes.
   */
  @WireField(
      tag = 6,
      adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$SysMsg#ADAPTER"
  )
  public final LiveStreamingEvent.SysMsg sys_msg;

  /**
   * Tag 7 payload. Setting it through Builder.speaking nulls the other seven group members.
   */
  @WireField(
      tag = 7,
      adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$Speaking#ADAPTER"
  )
  public final LiveStreamingEvent.Speaking speaking;

  /**
   * Tag 8 payload. It holds an MCT, whose options travel as repeated tag 6 entries inside it.
   */
  @WireField(
      tag = 8,
      adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$MCT#ADAPTER"
  )
  public final LiveStreamingEvent.MCT mct;

  /**
   * Tag 9 payload. An Answer may hold a speaking answer and an MCT answer at the same time,
   * because nothing ties the two together.
   */
  @WireField(
      tag = 9,
      adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$Answer#ADAPTER"
  )
  public final LiveStreamingEvent.Answer answer;

  /**
   * MC Feedback
   */
  @WireField(
      tag = 10,
      adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$MCTFeedback#ADAPTER"
  )
  public final LiveStreamingEvent.MCTFeedback mct_feedback;

  /**
   * 消息系统
   */
  @WireField(
      tag = 11,
      adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$Message#ADAPTER"
  )
  public final LiveStreamingEvent.Message message;

  /**
   * Tag 12 is not in the payload group, so an error can travel with any single payload. The
   * Builder payload setters never clear it.
   */
  @WireField(
      tag = 12,
      adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$Error#ADAPTER"
  )
  public final LiveStreamingEvent.Error error;

  /**
   * Entry系统
   */
  @WireField(
      tag = 13,
      adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$EntryInfo#ADAPTER"
  )
  public final LiveStreamingEvent.EntryInfo entry_info;

  /**
   * Convenience constructor with no unknown fields. The parameter order puts error between
   * live_streaming_id and authorization, not in tag order, so positional callers must follow this
   * list rather than the tag numbers.
   */
  public LiveStreamingEvent(LSEventType.Enum event_type, LSEventAction.Enum event_action,
      LSEventResult.Enum event_result, Long live_streaming_id, LiveStreamingEvent.Error error,
      LiveStreamingEvent.Authorization authorization, LiveStreamingEvent.SysMsg sys_msg,
      LiveStreamingEvent.Speaking speaking, LiveStreamingEvent.MCT mct,
      LiveStreamingEvent.Answer answer, LiveStreamingEvent.MCTFeedback mct_feedback,
      LiveStreamingEvent.Message message, LiveStreamingEvent.EntryInfo entry_info) {
    // Delegates with ByteString.EMPTY, so the payload check in the full constructor runs for both
    // entry points.
    this(event_type, event_action, event_result, live_streaming_id, error, authorization, sys_msg, speaking, mct, answer, mct_feedback, message, entry_info, ByteString.EMPTY);
  }

  public LiveStreamingEvent(LSEventType.Enum event_type, LSEventAction.Enum event_action,
      LSEventResult.Enum event_result, Long live_streaming_id, LiveStreamingEvent.Error error,
      LiveStreamingEvent.Authorization authorization, LiveStreamingEvent.SysMsg sys_msg,
      LiveStreamingEvent.Speaking speaking, LiveStreamingEvent.MCT mct,
      LiveStreamingEvent.Answer answer, LiveStreamingEvent.MCTFeedback mct_feedback,
      LiveStreamingEvent.Message message, LiveStreamingEvent.EntryInfo entry_info,
      ByteString unknownFields) {
    // Registers ADAPTER and the unknown bytes with the base Message. The base class serves the
    // bytes from unknownFields() and uses the adapter when the value is encoded.
    super(ADAPTER, unknownFields);
    // Enforces the payload rule. Internal.countNonNull counts the non-null arguments, so passing
    // speaking and mct together counts 2 and throws IllegalArgumentException; error is not
    // counted. The Builder setters clear the other members, so this throw is reached only by
    // direct constructor calls or by a Builder whose public fields were assigned directly.
    if (Internal.countNonNull(authorization, sys_msg, speaking, mct, answer, mct_feedback, message, entry_info) > 1) {
      throw new IllegalArgumentException("at most one of authorization, sys_msg, speaking, mct, answer, mct_feedback, message, entry_info may be non-null");
    }
    this.event_type = event_type;
    this.event_action = event_action;
    this.event_result = event_result;
    this.live_streaming_id = live_streaming_id;
    this.error = error;
    this.authorization = authorization;
    this.sys_msg = sys_msg;
    this.speaking = speaking;
    this.mct = mct;
    this.answer = answer;
    this.mct_feedback = mct_feedback;
    this.message = message;
    this.entry_info = entry_info;
  }

  /**
   * Copies every field reference into a fresh Builder. Nested messages are immutable, so the
   * builder shares them with this value instead of copying them.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.event_type = event_type;
    builder.event_action = event_action;
    builder.event_result = event_result;
    builder.live_streaming_id = live_streaming_id;
    // Fields are written directly, not through the setters, because the payload setters would null
    // their siblings. At most one payload is non-null here anyway, so the direct writes reproduce
    // the current state exactly.
    builder.error = error;
    builder.authorization = authorization;
    builder.sys_msg = sys_msg;
    builder.speaking = speaking;
    builder.mct = mct;
    builder.answer = answer;
    builder.mct_feedback = mct_feedback;
    builder.message = message;
    builder.entry_info = entry_info;
    // Carries the unknown bytes into the builder, so edits made through newBuilder() keep them.
    // redact() relies on this copy and then clears the bytes on purpose.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Identity shortcut before the field-by-field comparison.
    if (other == this) return true;
    // instanceof rejects null and every other message type. The class is final, so no subclass
    // instance can compare equal.
    if (!(other instanceof LiveStreamingEvent)) return false;
    LiveStreamingEvent o = (LiveStreamingEvent) other;
    // Unknown bytes are compared first, so two events with the same known fields differ if only
    // one kept extra tags from decoding. Internal.equals treats two nulls as equal and otherwise
    // calls equals on the first value.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(event_type, o.event_type)
        && Internal.equals(event_action, o.event_action)
        && Internal.equals(event_result, o.event_result)
        && Internal.equals(live_streaming_id, o.live_streaming_id)
        && Internal.equals(error, o.error)
        && Internal.equals(authorization, o.authorization)
        && Internal.equals(sys_msg, o.sys_msg)
        && Internal.equals(speaking, o.speaking)
        && Internal.equals(mct, o.mct)
        && Internal.equals(answer, o.answer)
        && Internal.equals(mct_feedback, o.mct_feedback)
        && Internal.equals(message, o.message)
        && Internal.equals(entry_info, o.entry_info);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached field inherited from Message, and zero means not yet computed. All
    // fields are final, so one computation is enough; a real hash of zero is simply recomputed on
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0. With
      // unknown-field hash u and event_type hash t, the first two steps give u*37 + t, and the
      // pattern continues through entry_info. A new field must be added here, in equals, and in
      // toString to keep them consistent.
      result = result * 37 + (event_type != null ? event_type.hashCode() : 0);
      result = result * 37 + (event_action != null ? event_action.hashCode() : 0);
      result = result * 37 + (event_result != null ? event_result.hashCode() : 0);
      result = result * 37 + (live_streaming_id != null ? live_streaming_id.hashCode() : 0);
      result = result * 37 + (error != null ? error.hashCode() : 0);
      result = result * 37 + (authorization != null ? authorization.hashCode() : 0);
      result = result * 37 + (sys_msg != null ? sys_msg.hashCode() : 0);
      result = result * 37 + (speaking != null ? speaking.hashCode() : 0);
      result = result * 37 + (mct != null ? mct.hashCode() : 0);
      result = result * 37 + (answer != null ? answer.hashCode() : 0);
      result = result * 37 + (mct_feedback != null ? mct_feedback.hashCode() : 0);
      result = result * 37 + (message != null ? message.hashCode() : 0);
      result = result * 37 + (entry_info != null ? entry_info.hashCode() : 0);
      // Stores the computed value so later calls return at the first check.
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field appends ", name=value", and null fields are skipped entirely.
    StringBuilder builder = new StringBuilder();
    if (event_type != null) builder.append(", event_type=").append(event_type);
    if (event_action != null) builder.append(", event_action=").append(event_action);
    if (event_result != null) builder.append(", event_result=").append(event_result);
    if (live_streaming_id != null) builder.append(", live_streaming_id=").append(live_streaming_id);
    if (error != null) builder.append(", error=").append(error);
    if (authorization != null) builder.append(", authorization=").append(authorization);
    if (sys_msg != null) builder.append(", sys_msg=").append(sys_msg);
    if (speaking != null) builder.append(", speaking=").append(speaking);
    if (mct != null) builder.append(", mct=").append(mct);
    if (answer != null) builder.append(", answer=").append(answer);
    if (mct_feedback != null) builder.append(", mct_feedback=").append(mct_feedback);
    if (message != null) builder.append(", message=").append(message);
    if (entry_info != null) builder.append(", entry_info=").append(entry_info);
    // replace(0, 2, ...) swaps the leading ", " for "LiveStreamingEvent{". With only event_type
    // set, ", event_type=X" becomes "LiveStreamingEvent{event_type=X}". With no field set the
    // buffer is empty; replace clamps its end to length 0, and the result is
    // "LiveStreamingEvent{}".
    return builder.replace(0, 2, "LiveStreamingEvent{").append('}').toString();
  }

  /**
   * Adapter for the outer message. LENGTH_DELIMITED is the wire type used when this message is
   * written as a field inside another message.
   */
  private static final class ProtoAdapter_LiveStreamingEvent extends ProtoAdapter<LiveStreamingEvent> {
    ProtoAdapter_LiveStreamingEvent() {
      super(FieldEncoding.LENGTH_DELIMITED, LiveStreamingEvent.class);
    }

    @Override
    public int encodedSize(LiveStreamingEvent value) {
      // Sums each field's tagged size plus the raw unknown bytes; encodedSizeWithTag gives 0 for a
      // null field. An event with only live_streaming_id = 5 costs 1 tag byte plus 1 varint byte,
      // so 2 bytes in total. This sum must equal what encode writes, because Wire writes it as the
      // length prefix when the message is embedded.
      return LSEventType.Enum.ADAPTER.encodedSizeWithTag(1, value.event_type)
          + LSEventAction.Enum.ADAPTER.encodedSizeWithTag(2, value.event_action)
          + LSEventResult.Enum.ADAPTER.encodedSizeWithTag(3, value.event_result)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.live_streaming_id)
          + LiveStreamingEvent.Error.ADAPTER.encodedSizeWithTag(12, value.error)
          + LiveStreamingEvent.Authorization.ADAPTER.encodedSizeWithTag(5, value.authorization)
          + LiveStreamingEvent.SysMsg.ADAPTER.encodedSizeWithTag(6, value.sys_msg)
          + LiveStreamingEvent.Speaking.ADAPTER.encodedSizeWithTag(7, value.speaking)
          + LiveStreamingEvent.MCT.ADAPTER.encodedSizeWithTag(8, value.mct)
          + LiveStreamingEvent.Answer.ADAPTER.encodedSizeWithTag(9, value.answer)
          + LiveStreamingEvent.MCTFeedback.ADAPTER.encodedSizeWithTag(10, value.mct_feedback)
          + LiveStreamingEvent.Message.ADAPTER.encodedSizeWithTag(11, value.message)
          + LiveStreamingEvent.EntryInfo.ADAPTER.encodedSizeWithTag(13, value.entry_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LiveStreamingEvent value) throws IOException {
      // Writes the fields in a fixed order and skips nulls. Tag 12 goes out between tags 4 and 5
      // rather than last; protobuf readers accept any field order, and decode below does not
      // depend on it.
      LSEventType.Enum.ADAPTER.encodeWithTag(writer, 1, value.event_type);
      LSEventAction.Enum.ADAPTER.encodeWithTag(writer, 2, value.event_action);
      LSEventResult.Enum.ADAPTER.encodeWithTag(writer, 3, value.event_result);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.live_streaming_id);
      LiveStreamingEvent.Error.ADAPTER.encodeWithTag(writer, 12, value.error);
      LiveStreamingEvent.Authorization.ADAPTER.encodeWithTag(writer, 5, value.authorization);
      LiveStreamingEvent.SysMsg.ADAPTER.encodeWithTag(writer, 6, value.sys_msg);
      LiveStreamingEvent.Speaking.ADAPTER.encodeWithTag(writer, 7, value.speaking);
      LiveStreamingEvent.MCT.ADAPTER.encodeWithTag(writer, 8, value.mct);
      LiveStreamingEvent.Answer.ADAPTER.encodeWithTag(writer, 9, value.answer);
      LiveStreamingEvent.MCTFeedback.ADAPTER.encodeWithTag(writer, 10, value.mct_feedback);
      LiveStreamingEvent.Message.ADAPTER.encodeWithTag(writer, 11, value.message);
      LiveStreamingEvent.EntryInfo.ADAPTER.encodeWithTag(writer, 13, value.entry_info);
      // Appends the unknown bytes unchanged after the known fields, so an event that is decoded
      // and re-encoded keeps tags this class does not model.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LiveStreamingEvent decode(ProtoReader reader) throws IOException {
      // A fresh builder collects fields as their tags arrive. If a single field appears twice in
      // the input, the later value overwrites the earlier one.
      Builder builder = new Builder();
      // beginMessage returns a token for this message's bounds. It must be paired with
      // endMessageAndGetUnknownFields below, or the reader's nesting gets out of step.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // Enum read: the Wire EnumAdapter throws EnumConstantNotFoundException when fromValue
            // has no constant for the number.
            try {
              builder.event_type(LSEventType.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keeps the unmatched number as a varint unknown field under the same tag, so
              // re-encoding writes it back. event_type keeps any value read earlier, or stays
              // null. Numbers added this way go into the builder before the bytes the reader
              // collects, so on re-encode they come before other unknown tags.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              // The action code is handled like tag 1: an unmatched number goes to unknown fields
              // and the field keeps its previous value.
              builder.event_action(LSEventAction.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              // The result code gets the same fallback, so no enum tag can make decode throw on an
              // unfamiliar number.
              builder.event_result(LSEventResult.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Plain INT64 read with no fallback path, because any varint maps to a Long.
          case 4: builder.live_streaming_id(ProtoAdapter.INT64.decode(reader)); break;
          // The error is read here, in switch position rather than tag order. Case order in the
          // switch has no effect on the result.
          case 12: builder.error(LiveStreamingEvent.Error.ADAPTER.decode(reader)); break;
          // Payload members go through the Builder setters, which null the other seven. If the
          // input carries both tag 7 and tag 8, only the one read last survives, so build() never
          // throws on decoded data.
          case 5: builder.authorization(LiveStreamingEvent.Authorization.ADAPTER.decode(reader)); break;
          case 6: builder.sys_msg(LiveStreamingEvent.SysMsg.ADAPTER.decode(reader)); break;
          case 7: builder.speaking(LiveStreamingEvent.Speaking.ADAPTER.decode(reader)); break;
          case 8: builder.mct(LiveStreamingEvent.MCT.ADAPTER.decode(reader)); break;
          case 9: builder.answer(LiveStreamingEvent.Answer.ADAPTER.decode(reader)); break;
          case 10: builder.mct_feedback(LiveStreamingEvent.MCTFeedback.ADAPTER.decode(reader)); break;
          case 11: builder.message(LiveStreamingEvent.Message.ADAPTER.decode(reader)); break;
          case 13: builder.entry_info(LiveStreamingEvent.EntryInfo.ADAPTER.decode(reader)); break;
          // For an unknown tag, readUnknownField consumes the value and records its bytes for
          // endMessageAndGetUnknownFields. Without this call, the next nextTag would read payload
          // bytes as a tag.
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      // Attaches every field that readUnknownField recorded while reading this message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // build() runs the constructor's payload check. Decoding always passes it, because the
      // setters left at most one payload.
      return builder.build();
    }

    @Override
    public LiveStreamingEvent redact(LiveStreamingEvent value) {
      // Starts from newBuilder(), so scalar and enum fields stay exactly as they were. Only nested
      // messages are passed through their own redact.
      Builder builder = value.newBuilder();
      // Each nested redact in this document rebuilds its value without unknown fields and recurses
      // into its own nested messages and lists.
      if (builder.error != null) builder.error = LiveStreamingEvent.Error.ADAPTER.redact(builder.error);
      if (builder.authorization != null) builder.authorization = LiveStreamingEvent.Authorization.ADAPTER.redact(builder.authorization);
      if (builder.sys_msg != null) builder.sys_msg = LiveStreamingEvent.SysMsg.ADAPTER.redact(builder.sys_msg);
      if (builder.speaking != null) builder.speaking = LiveStreamingEvent.Speaking.ADAPTER.redact(builder.speaking);
      if (builder.mct != null) builder.mct = LiveStreamingEvent.MCT.ADAPTER.redact(builder.mct);
      if (builder.answer != null) builder.answer = LiveStreamingEvent.Answer.ADAPTER.redact(builder.answer);
      if (builder.mct_feedback != null) builder.mct_feedback = LiveStreamingEvent.MCTFeedback.ADAPTER.redact(builder.mct_feedback);
      if (builder.message != null) builder.message = LiveStreamingEvent.Message.ADAPTER.redact(builder.message);
      if (builder.entry_info != null) builder.entry_info = LiveStreamingEvent.EntryInfo.ADAPTER.redact(builder.entry_info);
      // Clears the outer unknown bytes after the nested values have been replaced.
      builder.clearUnknownFields();
      // The payload rule still holds: redact replaces a non-null payload with another non-null
      // value and leaves null members alone.
      return builder.build();
    }
  }

  /**
   * Payload with four strings under tags 1 to 4 and nothing else. Its redact keeps all four
   * strings unchanged and drops only unknown bytes.
   */
  public static final class Authorization extends com.squareup.wire.Message<Authorization, Authorization.Builder> {
    public static final ProtoAdapter<Authorization> ADAPTER = new ProtoAdapter_Authorization();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_APP_ID = "";

    public static final String DEFAULT_DEVICE_ID = "";

    public static final String DEFAULT_SDEVICE_ID = "";

    public static final String DEFAULT_TOKEN = "";

    /**
     * Tag 1 is a STRING field. On the wire it costs a tag byte, a varint length, and the UTF-8
     * bytes, so "abc" takes 5 bytes, and each non-ASCII character adds 2 to 4 bytes to the length.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String app_id;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String device_id;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sdevice_id;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String token;

    /**
     * Constructor with no unknown fields. Any of the four strings may be null, and a null string
     * is simply not written.
     */
    public Authorization(String app_id, String device_id, String sdevice_id, String token) {
      this(app_id, device_id, sdevice_id, token, ByteString.EMPTY);
    }

    public Authorization(String app_id, String device_id, String sdevice_id, String token,
        ByteString unknownFields) {
      // No cross-field checks exist here, so any mix of null and non-null strings builds.
      super(ADAPTER, unknownFields);
      this.app_id = app_id;
      this.device_id = device_id;
      this.sdevice_id = sdevice_id;
      this.token = token;
    }

    @Override
    public Builder newBuilder() {
      // Copies the string references. Strings are immutable, so the builder and this value can
      // share them.
      Builder builder = new Builder();
      builder.app_id = app_id;
      builder.device_id = device_id;
      builder.sdevice_id = sdevice_id;
      builder.token = token;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Authorization)) return false;
      Authorization o = (Authorization) other;
      // Compares unknown bytes first, then the four strings in tag order, with two nulls counting
      // as equal.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(app_id, o.app_id)
          && Internal.equals(device_id, o.device_id)
          && Internal.equals(sdevice_id, o.sdevice_id)
          && Internal.equals(token, o.token);
    }

    @Override
    public int hashCode() {
      // Uses the same cached 37-multiplier fold as the outer event. With hashes u, a, d, s and t
      // for unknown bytes, app_id, device_id, sdevice_id and token, the result is
      // (((u*37+a)*37+d)*37+s)*37+t.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
        result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
        result = result * 37 + (sdevice_id != null ? sdevice_id.hashCode() : 0);
        result = result * 37 + (token != null ? token.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // Prints every non-null string verbatim, token included, then turns the leading ", " into
      // "Authorization{".
      if (app_id != null) builder.append(", app_id=").append(app_id);
      if (device_id != null) builder.append(", device_id=").append(device_id);
      if (sdevice_id != null) builder.append(", sdevice_id=").append(sdevice_id);
      if (token != null) builder.append(", token=").append(token);
      // With nothing set, the output is "Authorization{}", because replace clamps its end to the
      // empty buffer.
      return builder.replace(0, 2, "Authorization{").append('}').toString();
    }

    private static final class ProtoAdapter_Authorization extends ProtoAdapter<Authorization> {
      ProtoAdapter_Authorization() {
        super(FieldEncoding.LENGTH_DELIMITED, Authorization.class);
      }

      @Override
      public int encodedSize(Authorization value) {
        // Example: app_id "ab" and token "xyz", with the other fields null, gives (1+1+2) +
        // (1+1+3) = 9 bytes. This must match encode below, since the outer event uses it as the
        // length prefix of tag 5.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.device_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.sdevice_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.token)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Authorization value) throws IOException {
        // Writes tags 1 to 4 in order and skips null strings.
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.device_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sdevice_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.token);
        // Unknown bytes go last, unchanged.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Authorization decode(ProtoReader reader) throws IOException {
        // Builder state starts empty, so tags missing from the input stay null.
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // A repeated tag 1 overwrites app_id; the last occurrence wins.
            case 1: builder.app_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.device_id(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.sdevice_id(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.token(ProtoAdapter.STRING.decode(reader)); break;
            // Unknown tags are consumed and recorded for the call after the loop.
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Authorization redact(Authorization value) {
        // Returns a copy with identical strings and no unknown bytes.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Mutable collector for Authorization. Its public fields can be set directly or through the
     * chaining setters, and nothing is checked before build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<Authorization, Builder> {
      public String app_id;

      public String device_id;

      public String sdevice_id;

      public String token;

      public Builder app_id(String app_id) {
        this.app_id = app_id;
        return this;
      }

      public Builder device_id(String device_id) {
        this.device_id = device_id;
        return this;
      }

      public Builder sdevice_id(String sdevice_id) {
        this.sdevice_id = sdevice_id;
        return this;
      }

      public Builder token(String token) {
        this.token = token;
        return this;
      }

      @Override
      public LiveStreamingEvent.Authorization build() {
        // Passes the collected unknown bytes from buildUnknownFields() to the full constructor.
        return new LiveStreamingEvent.Authorization(app_id, device_id, sdevice_id, token, super.buildUnknownFields());
      }
    }
  }

  /**
   * Payload with no declared fields. Everything a SysMsg holds is unknown-field bytes, and encode,
   * equals and hashCode all work from them alone.
   */
  public static final class SysMsg extends com.squareup.wire.Message<SysMsg, SysMsg.Builder> {
    public static final ProtoAdapter<SysMsg> ADAPTER = new ProtoAdapter_SysMsg();

    private static final long serialVersionUID = 0L;

    /**
     * Builds an instance with no content, which encodes to zero bytes.
     */
    public SysMsg() {
      this(ByteString.EMPTY);
    }

    public SysMsg(ByteString unknownFields) {
      // The unknown bytes are the only state an instance carries.
      super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      // Only the unknown bytes are carried into the builder, since there are no declared fields.
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof SysMsg)) return false;
      SysMsg o = (SysMsg) other;
      // Two SysMsg values are equal exactly when their unknown bytes match.
      return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        // The hash is the unknown bytes' hash, cached the same way as in the other messages.
        result = unknownFields().hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // Always returns "SysMsg{}": the buffer is empty, and StringBuilder.replace clamps end 2 to
      // length 0.
      return builder.replace(0, 2, "SysMsg{").append('}').toString();
    }

    private static final class ProtoAdapter_SysMsg extends ProtoAdapter<SysMsg> {
      ProtoAdapter_SysMsg() {
        super(FieldEncoding.LENGTH_DELIMITED, SysMsg.class);
      }

      @Override
      public int encodedSize(SysMsg value) {
        // The size is just the unknown byte count. An empty SysMsg inside the outer event still
        // costs a tag byte and a zero length byte, 2 bytes in total.
        return value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, SysMsg value) throws IOException {
        // The unknown bytes are the entire body written on the wire.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public SysMsg decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // Every tag falls into default, so this loop only records and skips.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        // Everything read lands here, and the result round-trips byte for byte.
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public SysMsg redact(SysMsg value) {
        Builder builder = value.newBuilder();
        // Redaction empties the message, whatever it held.
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<SysMsg, Builder> {
      @Override
      public LiveStreamingEvent.SysMsg build() {
        // The built value holds only what buildUnknownFields() collected.
        return new LiveStreamingEvent.SysMsg(super.buildUnknownFields());
      }
    }
  }

  /**
   * Error detail with a code, a text message and a recoverable flag. It is outside the outer
   * payload group, so it can accompany any payload.
   */
  public static final class Error extends com.squareup.wire.Message<Error, Error.Builder> {
    public static final ProtoAdapter<Error> ADAPTER = new ProtoAdapter_Error();

    private static final long serialVersionUID = 0L;

    /**
     * Zero defaults for the three fields. An absent field still decodes as null, so code that
     * reads these fields must handle null.
     */
    public static final Integer DEFAULT_CODE = 0;

    public static final String DEFAULT_ERROR_MSG = "";

    public static final Boolean DEFAULT_CAN_RECOVER = false;

    /**
     * Tag 1 is INT32, and a negative code is sign-extended to a 10-byte varint. So code = -1 costs
     * 11 bytes with its tag, while codes 0 to 127 cost 2.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer code;

    /**
     * Tag 2 is a free-text STRING, sized as its UTF-8 byte count plus the length varint and the
     * tag.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String error_msg;

    /**
     * Tag 3 is BOOL: 2 bytes with the tag when set. A null Boolean writes nothing, which is
     * different from writing false.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean can_recover;

    /**
     * Constructor with no unknown bytes. All three arguments may be null.
     */
    public Error(Integer code, String error_msg, Boolean can_recover) {
      this(code, error_msg, can_recover, ByteString.EMPTY);
    }

    public Error(Integer code, String error_msg, Boolean can_recover, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.code = code;
      this.error_msg = error_msg;
      this.can_recover = can_recover;
    }

    @Override
    public Builder newBuilder() {
      // Copies the three field references and the unknown bytes into a new builder.
      Builder builder = new Builder();
      builder.code = code;
      builder.error_msg = error_msg;
      builder.can_recover = can_recover;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Error)) return false;
      Error o = (Error) other;
      // Compares unknown bytes, then code, error_msg and can_recover. A null can_recover is not
      // equal to false.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(code, o.code)
          && Internal.equals(error_msg, o.error_msg)
          && Internal.equals(can_recover, o.can_recover);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // Folds code, error_msg and can_recover into the cached hash, multiplying by 37 at each
        // step.
        result = result * 37 + (code != null ? code.hashCode() : 0);
        result = result * 37 + (error_msg != null ? error_msg.hashCode() : 0);
        result = result * 37 + (can_recover != null ? can_recover.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (code != null) builder.append(", code=").append(code);
      if (error_msg != null) builder.append(", error_msg=").append(error_msg);
      if (can_recover != null) builder.append(", can_recover=").append(can_recover);
      // Example: code = 3 and can_recover = true with no message gives "Error{code=3,
      // can_recover=true}".
      return builder.replace(0, 2, "Error{").append('}').toString();
    }

    private static final class ProtoAdapter_Error extends ProtoAdapter<Error> {
      ProtoAdapter_Error() {
        super(FieldEncoding.LENGTH_DELIMITED, Error.class);
      }

      @Override
      public int encodedSize(Error value) {
        // Example: code 404 (a 2-byte varint), error_msg "x" and can_recover false cost (1+2) +
        // (1+1+1) + (1+1) = 8 bytes.
        return ProtoAdapter.INT32.encodedSizeWithTag(1, value.code)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)
            + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.can_recover)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Error value) throws IOException {
        // Writes tags 1, 2, 3 in order, then the unknown bytes.
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.can_recover);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Error decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Each read overwrites the builder field, so a repeated tag keeps its last value.
            case 1: builder.code(ProtoAdapter.INT32.decode(reader)); break;
            case 2: builder.error_msg(ProtoAdapter.STRING.decode(reader)); break;
            // A BOOL read yields a non-null Boolean, so a decoded can_recover is null only when
            // tag 3 is absent.
            case 3: builder.can_recover(ProtoAdapter.BOOL.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Error redact(Error value) {
        // Keeps code, text and flag, and drops only the unknown bytes.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Setters only assign and return the builder; build() performs no range or null checks.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<Error, Builder> {
      public Integer code;

      public String error_msg;

      public Boolean can_recover;

      public Builder code(Integer code) {
        this.code = code;
        return this;
      }

      public Builder error_msg(String error_msg) {
        this.error_msg = error_msg;
        return this;
      }

      public Builder can_recover(Boolean can_recover) {
        this.can_recover = can_recover;
        return this;
      }

      @Override
      public LiveStreamingEvent.Error build() {
        return new LiveStreamingEvent.Error(code, error_msg, can_recover, super.buildUnknownFields());
      }
    }
  }

  /**
   * Message系统
   */
  public static final class Message extends com.squareup.wire.Message<Message, Message.Builder> {
    /**
     * Adapter for Message, held under the name ProtoAdapter_MessageParty. A Message carries an id,
     * a parent_id, a nested User, a ContentType, text content, an optional AudioWithScore and
     * created_at_sec, under tags 1 to 7.
     */
    public static final ProtoAdapter<Message> ADAPTER = new ProtoAdapter_MessageParty();

    private static final long serialVersionUID = 0L;

    /**
     * Zero defaults for the numeric and string fields. decode leaves absent fields null rather
     * than applying these values.
     */
    public static final Long DEFAULT_ID = 0L;

    public static final Long DEFAULT_PARENT_ID = 0L;

    /**
     * The content type default is UNKNOWN, number 0.
     */
    public static final ContentType DEFAULT_CONTENT_TYPE = ContentType.UNKNOWN;

    public static final String DEFAULT_CONTENT = "";

    public static final Long DEFAULT_CREATED_AT_SEC = 0L;

    /**
     * Tag 1 is INT64; negative values take 10 varint bytes.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long id;

    /**
     * Tag 2 is INT64. Nothing here checks that it matches the id of any other Message.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long parent_id;

    /**
     * Tag 3 is a nested User, encoded as a length-delimited submessage.
     */
    @WireField(
        tag = 3,
        adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$Message$User#ADAPTER"
    )
    public final User user;

    /**
     * Tag 4 uses ContentType.ADAPTER. A number with no constant leaves this null and is kept in
     * unknown bytes.
     */
    @WireField(
        tag = 4,
        adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$Message$ContentType#ADAPTER"
    )
    public final ContentType content_type;

    /**
     * Tag 5 text. Nothing ties it to content_type, so content and audio_with_score may both be
     * present whatever the type says.
     */
    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String content;

    /**
     * Tag 6 is a nested AudioWithScore, independent of the content string in tag 5.
     */
    @WireField(
        tag = 6,
        adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$Message$AudioWithScore#ADAPTER"
    )
    public final AudioWithScore audio_with_score;

    /**
     * Tag 7 is INT64 and is stored as the number that was read, with no unit conversion.
     */
    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long created_at_sec;

    /**
     * Constructor without unknown bytes. Its parameters follow tag order 1 to 7.
     */
    public Message(Long id, Long parent_id, User user, ContentType content_type, String content,
        AudioWithScore audio_with_score, Long created_at_sec) {
      this(id, parent_id, user, content_type, content, audio_with_score, created_at_sec, ByteString.EMPTY);
    }

    public Message(Long id, Long parent_id, User user, ContentType content_type, String content,
        AudioWithScore audio_with_score, Long created_at_sec, ByteString unknownFields) {
      // No validation happens here: every field is optional and may be null.
      super(ADAPTER, unknownFields);
      this.id = id;
      this.parent_id = parent_id;
      this.user = user;
      this.content_type = content_type;
      this.content = content;
      this.audio_with_score = audio_with_score;
      this.created_at_sec = created_at_sec;
    }

    @Override
    public Builder newBuilder() {
      // Shares the User and AudioWithScore instances with the builder; both are immutable.
      Builder builder = new Builder();
      builder.id = id;
      builder.parent_id = parent_id;
      builder.user = user;
      builder.content_type = content_type;
      builder.content = content;
      builder.audio_with_score = audio_with_score;
      builder.created_at_sec = created_at_sec;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Message)) return false;
      Message o = (Message) other;
      // Compares unknown bytes, then the seven fields in tag order. Nested messages compare
      // through their own equals.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(id, o.id)
          && Internal.equals(parent_id, o.parent_id)
          && Internal.equals(user, o.user)
          && Internal.equals(content_type, o.content_type)
          && Internal.equals(content, o.content)
          && Internal.equals(audio_with_score, o.audio_with_score)
          && Internal.equals(created_at_sec, o.created_at_sec);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // Folds the seven fields into the cached hash. The user and audio_with_score hashes come
        // from their own cached hashCode methods.
        result = result * 37 + (id != null ? id.hashCode() : 0);
        result = result * 37 + (parent_id != null ? parent_id.hashCode() : 0);
        result = result * 37 + (user != null ? user.hashCode() : 0);
        result = result * 37 + (content_type != null ? content_type.hashCode() : 0);
        result = result * 37 + (content != null ? content.hashCode() : 0);
        result = result * 37 + (audio_with_score != null ? audio_with_score.hashCode() : 0);
        result = result * 37 + (created_at_sec != null ? created_at_sec.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (id != null) builder.append(", id=").append(id);
      if (parent_id != null) builder.append(", parent_id=").append(parent_id);
      if (user != null) builder.append(", user=").append(user);
      if (content_type != null) builder.append(", content_type=").append(content_type);
      if (content != null) builder.append(", content=").append(content);
      if (audio_with_score != null) builder.append(", audio_with_score=").append(audio_with_score);
      if (created_at_sec != null) builder.append(", created_at_sec=").append(created_at_sec);
      // Nested values print through their own toString, for example "Message{id=1,
      // user=User{nickname=a}}".
      return builder.replace(0, 2, "Message{").append('}').toString();
    }

    private static final class ProtoAdapter_MessageParty extends ProtoAdapter<Message> {
      ProtoAdapter_MessageParty() {
        super(FieldEncoding.LENGTH_DELIMITED, Message.class);
      }

      @Override
      public int encodedSize(Message value) {
        // Example: id 1 and content "hi" only give (1+1) + (1+1+2) = 6 bytes. Nested messages add
        // a tag byte, a length varint, and their own encodedSize.
        return ProtoAdapter.INT64.encodedSizeWithTag(1, value.id)
            + ProtoAdapter.INT64.encodedSizeWithTag(2, value.parent_id)
            + User.ADAPTER.encodedSizeWithTag(3, value.user)
            + ContentType.ADAPTER.encodedSizeWithTag(4, value.content_type)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.content)
            + AudioWithScore.ADAPTER.encodedSizeWithTag(6, value.audio_with_score)
            + ProtoAdapter.INT64.encodedSizeWithTag(7, value.created_at_sec)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Message value) throws IOException {
        // Writes tags 1 to 7 in order. Nested messages are length-prefixed using their own
        // encodedSize.
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.parent_id);
        User.ADAPTER.encodeWithTag(writer, 3, value.user);
        ContentType.ADAPTER.encodeWithTag(writer, 4, value.content_type);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.content);
        AudioWithScore.ADAPTER.encodeWithTag(writer, 6, value.audio_with_score);
        ProtoAdapter.INT64.encodeWithTag(writer, 7, value.created_at_sec);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Message decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
            case 2: builder.parent_id(ProtoAdapter.INT64.decode(reader)); break;
            case 3: builder.user(User.ADAPTER.decode(reader)); break;
            // An unmatched content type number is kept under tag 4 as a varint unknown field
            // instead of failing the read.
            case 4: {
              try {
                builder.content_type(ContentType.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
              }
              break;
            }
            case 5: builder.content(ProtoAdapter.STRING.decode(reader)); break;
            // Reads the nested AudioWithScore with its own adapter, which consumes exactly its
            // length-delimited bytes.
            case 6: builder.audio_with_score(AudioWithScore.ADAPTER.decode(reader)); break;
            case 7: builder.created_at_sec(ProtoAdapter.INT64.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Message redact(Message value) {
        Builder builder = value.newBuilder();
        // Redacts the two nested messages so that their unknown bytes are dropped too; the scalars
        // and the content string stay unchanged.
        if (builder.user != null) builder.user = User.ADAPTER.redact(builder.user);
        if (builder.audio_with_score != null) builder.audio_with_score = AudioWithScore.ADAPTER.redact(builder.audio_with_score);
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Content kinds with fixed wire numbers 0 to 3. getValue gives the number written on the wire,
     * and fromValue maps it back.
     */
    public enum ContentType implements WireEnum {
      UNKNOWN(0),

      TEXT(1),

      AUDIO_URL(2),

      AUDIO_WITH_SCORE(3);

      /**
       * Enum adapter used by Message encode and decode for tag 4.
       */
      public static final ProtoAdapter<ContentType> ADAPTER = new ProtoAdapter_ContentType();

      /**
       * The wire number for this constant. Changing a number changes how existing bytes decode.
       */
      private final int value;

      ContentType(int value) {
        this.value = value;
      }

      /**
       * Return the constant for {@code value} or null.
       */
      public static ContentType fromValue(int value) {
        // Returns null for any number outside 0 to 3. EnumAdapter then turns that null into
        // EnumConstantNotFoundException, which Message decode catches.
        switch (value) {
          case 0: return UNKNOWN;
          case 1: return TEXT;
          case 2: return AUDIO_URL;
          case 3: return AUDIO_WITH_SCORE;
          default: return null;
        }
      }

      @Override
      public int getValue() {
        // Used by EnumAdapter when encoding; for example, AUDIO_URL is written as varint 2.
        return value;
      }

      /**
       * Bridges EnumAdapter to fromValue, so adding a constant only needs the new case in the
       * switch.
       */
      private static final class ProtoAdapter_ContentType extends EnumAdapter<ContentType> {
        ProtoAdapter_ContentType() {
          super(ContentType.class);
        }

        @Override
        protected ContentType fromValue(int value) {
          return ContentType.fromValue(value);
        }
      }
    }

    /**
     * Sender description inside a Message: a nickname, a Role and a login number under tags 1 to
     * 3.
     */
    public static final class User extends com.squareup.wire.Message<User, User.Builder> {
      public static final ProtoAdapter<User> ADAPTER = new ProtoAdapter_User();

      private static final long serialVersionUID = 0L;

      /**
       * Defaults for the three User fields. Decoding leaves absent fields null.
       */
      public static final String DEFAULT_NICKNAME = "";

      public static final LiveStreamingEvent.Message.User.Role DEFAULT_ROLE = Role.UNKNOWN;

      public static final Long DEFAULT_LOGIN = 0L;

      /**
       * Tag 1 STRING; it may be null when the sender gave none.
       */
      @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
      )
      public final String nickname;

      /**
       * Tag 2 enum. An unmatched role number leaves this null and is kept in unknown bytes.
       */
      @WireField(
          tag = 2,
          adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$Message$User$Role#ADAPTER"
      )
      public final LiveStreamingEvent.Message.User.Role role;

      /**
       * Tag 3 UINT64 held in a Java Long. Values of 2^63 and above read back as negative longs and
       * print signed, so Long.toUnsignedString is needed to show them as unsigned.
       */
      @WireField(
          tag = 3,
          adapter = "com.squareup.wire.ProtoAdapter#UINT64"
      )
      public final Long login;

      /**
       * Constructor without unknown bytes; every argument may be null.
       */
      public User(String nickname, LiveStreamingEvent.Message.User.Role role, Long login) {
        this(nickname, role, login, ByteString.EMPTY);
      }

      public User(String nickname, LiveStreamingEvent.Message.User.Role role, Long login,
          ByteString unknownFields) {
        // Passes the unknown bytes to the base Message.
        super(ADAPTER, unknownFields);
        this.nickname = nickname;
        this.role = role;
        this.login = login;
      }

      @Override
      public Builder newBuilder() {
        // Copies nickname, role and login into a fresh builder, along with the unknown bytes.
        Builder builder = new Builder();
        builder.nickname = nickname;
        builder.role = role;
        builder.login = login;
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof User)) return false;
        User o = (User) other;
        // Compares unknown bytes, then nickname, role and login. Role constants compare by
        // identity.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(nickname, o.nickname)
            && Internal.equals(role, o.role)
            && Internal.equals(login, o.login);
      }

      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          // Enum hashCode is identity-based in Java, so the cached hash of a User with a role can
          // differ between JVM runs.
          result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
          result = result * 37 + (role != null ? role.hashCode() : 0);
          result = result * 37 + (login != null ? login.hashCode() : 0);
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (role != null) builder.append(", role=").append(role);
        if (login != null) builder.append(", login=").append(login);
        // Example: nickname "a" and role TEACHER give "User{nickname=a, role=TEACHER}". login
        // prints as a signed long.
        return builder.replace(0, 2, "User{").append('}').toString();
      }

      private static final class ProtoAdapter_User extends ProtoAdapter<User> {
        ProtoAdapter_User() {
          super(FieldEncoding.LENGTH_DELIMITED, User.class);
        }

        @Override
        public int encodedSize(User value) {
          // Example: nickname "a", role STUDENT and login 300 cost (1+1+1) + (1+1) + (1+2) = 8
          // bytes.
          return ProtoAdapter.STRING.encodedSizeWithTag(1, value.nickname)
              + LiveStreamingEvent.Message.User.Role.ADAPTER.encodedSizeWithTag(2, value.role)
              + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.login)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, User value) throws IOException {
          // UINT64 writes the long's bits as an unsigned varint, so a negative Long takes 10
          // bytes.
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.nickname);
          LiveStreamingEvent.Message.User.Role.ADAPTER.encodeWithTag(writer, 2, value.role);
          ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.login);
          writer.writeBytes(value.unknownFields());
        }

        @Override
        public User decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
              // An unmatched role number goes to unknown fields under tag 2, the same rule as
              // other enums.
              case 2: {
                try {
                  builder.role(LiveStreamingEvent.Message.User.Role.ADAPTER.decode(reader));
                } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                }
                break;
              }
              // The UINT64 read returns the raw 64 bits as a Long without any sign check.
              case 3: builder.login(ProtoAdapter.UINT64.decode(reader)); break;
              default: {
                reader.readUnknownField(tag);
                break;
              }
            }
          }
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        @Override
        public User redact(User value) {
          // Keeps the nickname, role and login, and drops only the unknown bytes.
          Builder builder = value.newBuilder();
          builder.clearUnknownFields();
          return builder.build();
        }
      }

      /**
       * Sender roles with wire numbers UNKNOWN 0, TEACHER 1 and STUDENT 2.
       */
      public enum Role implements WireEnum {
        UNKNOWN(0),

        TEACHER(1),

        STUDENT(2);

        /**
         * Enum adapter referenced by User's tag 2 field and adapter.
         */
        public static final ProtoAdapter<Role> ADAPTER = new ProtoAdapter_Role();

        private final int value;

        Role(int value) {
          this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Role fromValue(int value) {
          // Returns null for any number other than 0 to 2, which the enum adapter reports as
          // EnumConstantNotFoundException.
          switch (value) {
            case 0: return UNKNOWN;
            case 1: return TEACHER;
            case 2: return STUDENT;
            default: return null;
          }
        }

        @Override
        public int getValue() {
          // The number written on the wire for this role.
          return value;
        }

        /**
         * Delegates the lookup to Role.fromValue.
         */
        private static final class ProtoAdapter_Role extends EnumAdapter<Role> {
          ProtoAdapter_Role() {
            super(Role.class);
          }

          @Override
          protected Role fromValue(int value) {
            return Role.fromValue(value);
          }
        }
      }

      /**
       * Setters assign and return the builder; nothing is validated until construction.
       */
      public static final class Builder extends com.squareup.wire.Message.Builder<User, Builder> {
        public String nickname;

        public Role role;

        public Long login;

        public Builder nickname(String nickname) {
          this.nickname = nickname;
          return this;
        }

        public Builder role(Role role) {
          this.role = role;
          return this;
        }

        public Builder login(Long login) {
          this.login = login;
          return this;
        }

        @Override
        public User build() {
          // Constructs the User with the unknown bytes collected in the builder.
          return new User(nickname, role, login, super.buildUnknownFields());
        }
      }
    }

    /**
     * Audio string plus a float score. It has the same shape as SpeakingAnswer but is a separate
     * type with its own adapter, so values of one never equal values of the other.
     */
    public static final class AudioWithScore extends com.squareup.wire.Message<AudioWithScore, AudioWithScore.Builder> {
      public static final ProtoAdapter<AudioWithScore> ADAPTER = new ProtoAdapter_AudioWithScore();

      private static final long serialVersionUID = 0L;

      public static final String DEFAULT_AUDIO = "";

      /**
       * Zero default for the score. An absent tag 2 still decodes as null, not 0f.
       */
      public static final Float DEFAULT_SCORE = 0f;

      @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
      )
      public final String audio;

      /**
       * Tag 2 FLOAT is a fixed 32-bit field: 5 bytes with its tag, whatever the value.
       * Float.equals treats NaN as equal to NaN but 0.0f and -0.0f as different, and equals below
       * inherits both rules.
       */
      @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
      )
      public final Float score;

      /**
       * Constructor without unknown bytes; audio and score may each be null.
       */
      public AudioWithScore(String audio, Float score) {
        this(audio, score, ByteString.EMPTY);
      }

      public AudioWithScore(String audio, Float score, ByteString unknownFields) {
        // No checks on the score range or the audio text.
        super(ADAPTER, unknownFields);
        this.audio = audio;
        this.score = score;
      }

      @Override
      public Builder newBuilder() {
        // Copies audio and score into a fresh builder, along with the unknown bytes.
        Builder builder = new Builder();
        builder.audio = audio;
        builder.score = score;
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AudioWithScore)) return false;
        AudioWithScore o = (AudioWithScore) other;
        // Compares unknown bytes, then audio and score, using Float.equals for the score.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(audio, o.audio)
            && Internal.equals(score, o.score);
      }

      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          // Folds audio and score into the cached hash with the 37 multiplier.
          result = result * 37 + (audio != null ? audio.hashCode() : 0);
          result = result * 37 + (score != null ? score.hashCode() : 0);
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (audio != null) builder.append(", audio=").append(audio);
        if (score != null) builder.append(", score=").append(score);
        // Example: audio "x" and score 0.5 give "AudioWithScore{audio=x, score=0.5}".
        return builder.replace(0, 2, "AudioWithScore{").append('}').toString();
      }

      private static final class ProtoAdapter_AudioWithScore extends ProtoAdapter<AudioWithScore> {
        ProtoAdapter_AudioWithScore() {
          super(FieldEncoding.LENGTH_DELIMITED, AudioWithScore.class);
        }

        @Override
        public int encodedSize(AudioWithScore value) {
          // Example: audio "abc" and score 1.0f cost (1+1+3) + (1+4) = 10 bytes.
          return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio)
              + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.score)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AudioWithScore value) throws IOException {
          // Writes the string, then the fixed 4-byte float, then the unknown bytes.
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio);
          ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.score);
          writer.writeBytes(value.unknownFields());
        }

        @Override
        public AudioWithScore decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              // Each read overwrites the previous value, so the last occurrence of a tag wins.
              case 1: builder.audio(ProtoAdapter.STRING.decode(reader)); break;
              case 2: builder.score(ProtoAdapter.FLOAT.decode(reader)); break;
              default: {
                reader.readUnknownField(tag);
                break;
              }
            }
          }
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        @Override
        public AudioWithScore redact(AudioWithScore value) {
          // Keeps the audio and score, and drops only the unknown bytes.
          Builder builder = value.newBuilder();
          builder.clearUnknownFields();
          return builder.build();
        }
      }

      /**
       * Plain builder: setters assign and return the builder; build() adds the unknown bytes.
       */
      public static final class Builder extends com.squareup.wire.Message.Builder<AudioWithScore, Builder> {
        public String audio;

        public Float score;

        public Builder audio(String audio) {
          this.audio = audio;
          return this;
        }

        public Builder score(Float score) {
          this.score = score;
          return this;
        }

        @Override
        public AudioWithScore build() {
          return new AudioWithScore(audio, score, super.buildUnknownFields());
        }
      }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Message, Builder> {
      public Long id;

      public Long parent_id;

      public User user;

      public ContentType content_type;

      public String content;

      public AudioWithScore audio_with_score;

      public Long created_at_sec;

      public Builder id(Long id) {
        this.id = id;
        return this;
      }

      public Builder parent_id(Long parent_id) {
        this.parent_id = parent_id;
        return this;
      }

      public Builder user(User user) {
        this.user = user;
        return this;
      }

      public Builder content_type(ContentType content_type) {
        this.content_type = content_type;
        return this;
      }

      public Builder content(String content) {
        this.content = content;
        return this;
      }

      public Builder audio_with_score(AudioWithScore audio_with_score) {
        this.audio_with_score = audio_with_score;
        return this;
      }

      public Builder created_at_sec(Long created_at_sec) {
        this.created_at_sec = created_at_sec;
        return this;
      }

      @Override
      public LiveStreamingEvent.Message build() {
        return new LiveStreamingEvent.Message(id, parent_id, user, content_type, content, audio_with_score, created_at_sec, super.buildUnknownFields());
      }
    }
  }

  /**
   * Speaking payload with id and timestamp_usec, four strings, a has_feedback flag and scorer_url
   * under tags 1 to 8. Its adapter is named ProtoAdapter_SpeakingParty.
   */
  public static final class Speaking extends com.squareup.wire.Message<Speaking, Speaking.Builder> {
    public static final ProtoAdapter<Speaking> ADAPTER = new ProtoAdapter_SpeakingParty();

    private static final long serialVersionUID = 0L;

    /**
     * Zero and empty defaults for the eight fields. Decoding does not apply them, so absent fields
     * are null.
     */
    public static final Long DEFAULT_ID = 0L;

    public static final Long DEFAULT_TIMESTAMP_USEC = 0L;

    public static final String DEFAULT_RICH_TEXT = "";

    public static final String DEFAULT_AUDIO_ID = "";

    public static final Boolean DEFAULT_HAS_FEEDBACK = false;

    public static final String DEFAULT_SPOKEN_TEXT = "";

    public static final String DEFAULT_AUDIO_URL = "";

    public static final String DEFAULT_SCORER_URL = "";

    /**
     * Tag 1 INT64; a negative id costs 10 varint bytes.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long id;

    /**
     * Tag 2 INT64, stored exactly as read with no unit conversion.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long timestamp_usec;

    /**
     * Tags 3 and 4 are free strings. Nothing relates rich_text to audio_id or checks their format.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rich_text;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    /**
     * Tag 5 BOOL. A null value is omitted on the wire and is distinct from false.
     */
    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean has_feedback;

    /**
     * Tags 6 to 8 are further strings. They are sized and written like the others, in tag order.
     */
    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String spoken_text;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_url;

    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String scorer_url;

    /**
     * Constructor without unknown bytes. Its parameters follow tag order 1 to 8.
     */
    public Speaking(Long id, Long timestamp_usec, String rich_text, String audio_id,
        Boolean has_feedback, String spoken_text, String audio_url, String scorer_url) {
      this(id, timestamp_usec, rich_text, audio_id, has_feedback, spoken_text, audio_url, scorer_url, ByteString.EMPTY);
    }

    public Speaking(Long id, Long timestamp_usec, String rich_text, String audio_id,
        Boolean has_feedback, String spoken_text, String audio_url, String scorer_url,
        ByteString unknownFields) {
      // No validation: any combination of null fields builds.
      super(ADAPTER, unknownFields);
      this.id = id;
      this.timestamp_usec = timestamp_usec;
      this.rich_text = rich_text;
      this.audio_id = audio_id;
      this.has_feedback = has_feedback;
      this.spoken_text = spoken_text;
      this.audio_url = audio_url;
      this.scorer_url = scorer_url;
    }

    @Override
    public Builder newBuilder() {
      // Copies all eight field references into a fresh builder, along with the unknown bytes.
      Builder builder = new Builder();
      builder.id = id;
      builder.timestamp_usec = timestamp_usec;
      builder.rich_text = rich_text;
      builder.audio_id = audio_id;
      builder.has_feedback = has_feedback;
      builder.spoken_text = spoken_text;
      builder.audio_url = audio_url;
      builder.scorer_url = scorer_url;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Speaking)) return false;
      Speaking o = (Speaking) other;
      // Compares unknown bytes, then the eight fields in tag order.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(id, o.id)
          && Internal.equals(timestamp_usec, o.timestamp_usec)
          && Internal.equals(rich_text, o.rich_text)
          && Internal.equals(audio_id, o.audio_id)
          && Internal.equals(has_feedback, o.has_feedback)
          && Internal.equals(spoken_text, o.spoken_text)
          && Internal.equals(audio_url, o.audio_url)
          && Internal.equals(scorer_url, o.scorer_url);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // Folds eight fields into the cached hash; each step is result*37 plus the field's hash,
        // or plus 0 for null.
        result = result * 37 + (id != null ? id.hashCode() : 0);
        result = result * 37 + (timestamp_usec != null ? timestamp_usec.hashCode() : 0);
        result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
        result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
        result = result * 37 + (has_feedback != null ? has_feedback.hashCode() : 0);
        result = result * 37 + (spoken_text != null ? spoken_text.hashCode() : 0);
        result = result * 37 + (audio_url != null ? audio_url.hashCode() : 0);
        result = result * 37 + (scorer_url != null ? scorer_url.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (id != null) builder.append(", id=").append(id);
      if (timestamp_usec != null) builder.append(", timestamp_usec=").append(timestamp_usec);
      if (rich_text != null) builder.append(", rich_text=").append(rich_text);
      if (audio_id != null) builder.append(", audio_id=").append(audio_id);
      if (has_feedback != null) builder.append(", has_feedback=").append(has_feedback);
      if (spoken_text != null) builder.append(", spoken_text=").append(spoken_text);
      if (audio_url != null) builder.append(", audio_url=").append(audio_url);
      if (scorer_url != null) builder.append(", scorer_url=").append(scorer_url);
      // Example: id 7 and has_feedback false give "Speaking{id=7, has_feedback=false}".
      return builder.replace(0, 2, "Speaking{").append('}').toString();
    }

    private static final class ProtoAdapter_SpeakingParty extends ProtoAdapter<Speaking> {
      ProtoAdapter_SpeakingParty() {
        super(FieldEncoding.LENGTH_DELIMITED, Speaking.class);
      }

      @Override
      public int encodedSize(Speaking value) {
        // Example: id 7, timestamp_usec 1000 (a 2-byte varint) and audio_url "u" cost (1+1) +
        // (1+2) + (1+1+1) = 8 bytes.
        return ProtoAdapter.INT64.encodedSizeWithTag(1, value.id)
            + ProtoAdapter.INT64.encodedSizeWithTag(2, value.timestamp_usec)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.rich_text)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.audio_id)
            + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.has_feedback)
            + ProtoAdapter.STRING.encodedSizeWithTag(6, value.spoken_text)
            + ProtoAdapter.STRING.encodedSizeWithTag(7, value.audio_url)
            + ProtoAdapter.STRING.encodedSizeWithTag(8, value.scorer_url)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Speaking value) throws IOException {
        // Writes tags 1 to 8 in order, skipping nulls, then the unknown bytes.
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timestamp_usec);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rich_text);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.audio_id);
        ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.has_feedback);
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.spoken_text);
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.audio_url);
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.scorer_url);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Speaking decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // One case per declared tag. Each read overwrites the previous value for its field.
            case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
            case 2: builder.timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
            case 3: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.has_feedback(ProtoAdapter.BOOL.decode(reader)); break;
            case 6: builder.spoken_text(ProtoAdapter.STRING.decode(reader)); break;
            case 7: builder.audio_url(ProtoAdapter.STRING.decode(reader)); break;
            case 8: builder.scorer_url(ProtoAdapter.STRING.decode(reader)); break;
            // Tags outside 1 to 8 are kept through readUnknownField and written back later.
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Speaking redact(Speaking value) {
        // Keeps every field and drops only the unknown bytes.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Collector for Speaking whose public fields mirror the eight message fields.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<LiveStreamingEvent.Speaking, Builder> {
      public Long id;

      public Long timestamp_usec;

      public String rich_text;

      public String audio_id;

      public Boolean has_feedback;

      public String spoken_text;

      public String audio_url;

      public String scorer_url;

      public Builder id(Long id) {
        this.id = id;
        return this;
      }

      public Builder timestamp_usec(Long timestamp_usec) {
        this.timestamp_usec = timestamp_usec;
        return this;
      }

      public Builder rich_text(String rich_text) {
        this.rich_text = rich_text;
        return this;
      }

      public Builder audio_id(String audio_id) {
        this.audio_id = audio_id;
        return this;
      }

      public Builder has_feedback(Boolean has_feedback) {
        this.has_feedback = has_feedback;
        return this;
      }

      public Builder spoken_text(String spoken_text) {
        this.spoken_text = spoken_text;
        return this;
      }

      public Builder audio_url(String audio_url) {
        this.audio_url = audio_url;
        return this;
      }

      public Builder scorer_url(String scorer_url) {
        this.scorer_url = scorer_url;
        return this;
      }

      @Override
      public LiveStreamingEvent.Speaking build() {
        // Passes the builder's fields and unknown bytes to the full constructor.
        return new LiveStreamingEvent.Speaking(id, timestamp_usec, rich_text, audio_id, has_feedback, spoken_text, audio_url, scorer_url, super.buildUnknownFields());
      }
    }
  }

  /**
   * One choice of an MCT: display text plus a correct flag. MCT keeps these in list order.
   */
  public static final class MCTOption extends com.squareup.wire.Message<MCTOption, MCTOption.Builder> {
    public static final ProtoAdapter<MCTOption> ADAPTER = new ProtoAdapter_MCTOption();

    private static final long serialVersionUID = 0L;

    /**
     * Empty text and false are the defaults. Decoding leaves absent fields null.
     */
    public static final String DEFAULT_TEXT = "";

    public static final Boolean DEFAULT_CORRECT = false;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    /**
     * Tag 2 BOOL. Nothing limits how many options in one MCT are marked correct.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean correct;

    /**
     * Constructor without unknown bytes; text and correct may be null.
     */
    public MCTOption(String text, Boolean correct) {
      this(text, correct, ByteString.EMPTY);
    }

    public MCTOption(String text, Boolean correct, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.text = text;
      this.correct = correct;
    }

    @Override
    public Builder newBuilder() {
      // Copies text, correct and the unknown bytes into a fresh builder.
      Builder builder = new Builder();
      builder.text = text;
      builder.correct = correct;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof MCTOption)) return false;
      MCTOption o = (MCTOption) other;
      // Compares unknown bytes, text and correct. MCT list equality relies on this method for each
      // element.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(text, o.text)
          && Internal.equals(correct, o.correct);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // Folds text and correct into the cached hash; MCT's list hash combines these element
        // hashes.
        result = result * 37 + (text != null ? text.hashCode() : 0);
        result = result * 37 + (correct != null ? correct.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (text != null) builder.append(", text=").append(text);
      if (correct != null) builder.append(", correct=").append(correct);
      // Example: text "A" and correct true give "MCTOption{text=A, correct=true}".
      return builder.replace(0, 2, "MCTOption{").append('}').toString();
    }

    private static final class ProtoAdapter_MCTOption extends ProtoAdapter<MCTOption> {
      ProtoAdapter_MCTOption() {
        super(FieldEncoding.LENGTH_DELIMITED, MCTOption.class);
      }

      @Override
      public int encodedSize(MCTOption value) {
        // Example: text "A" and correct true cost (1+1+1) + (1+1) = 5 bytes; inside MCT each
        // option adds a tag byte and a length byte.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
            + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.correct)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, MCTOption value) throws IOException {
        // Writes text, then the flag, then the unknown bytes.
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.correct);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public MCTOption decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Each read overwrites; one option per embedded message.
            case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.correct(ProtoAdapter.BOOL.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public MCTOption redact(MCTOption value) {
        // Keeps text and flag; MCT's redact applies this to every option.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Plain builder with two settable fields.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<MCTOption, Builder> {
      public String text;

      public Boolean correct;

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder correct(Boolean correct) {
        this.correct = correct;
        return this;
      }

      @Override
      public LiveStreamingEvent.MCTOption build() {
        return new LiveStreamingEvent.MCTOption(text, correct, super.buildUnknownFields());
      }
    }
  }

  /**
   * Message with no fields whose nested Enum supplies the values for MCT.type. An MCTType value
   * itself carries only unknown bytes.
   */
  public static final class MCTType extends com.squareup.wire.Message<MCTType, MCTType.Builder> {
    public static final ProtoAdapter<MCTType> ADAPTER = new ProtoAdapter_MCTType();

    private static final long serialVersionUID = 0L;

    /**
     * Builds an instance with no content, which encodes to zero bytes.
     */
    public MCTType() {
      this(ByteString.EMPTY);
    }

    public MCTType(ByteString unknownFields) {
      super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      // Only unknown bytes are copied, since no fields are declared.
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof MCTType)) return false;
      MCTType o = (MCTType) other;
      // Equality depends only on the unknown bytes.
      return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        // The cached hash is just the unknown bytes' hash.
        result = unknownFields().hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // Always "MCTType{}", because the buffer is empty before replace.
      return builder.replace(0, 2, "MCTType{").append('}').toString();
    }

    /**
     * Question types with wire numbers UNKNOWN 0, SINGLE_CHOICE 1 and MULTIPLE_CHOICE 2.
     */
    public enum Enum implements WireEnum {
      UNKNOWN(0),

      SINGLE_CHOICE(1),

      MULTIPLE_CHOICE(2);

      /**
       * Enum adapter referenced by MCT's tag 5 field and adapter.
       */
      public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

      private final int value;

      Enum(int value) {
        this.value = value;
      }

      /**
       * Return the constant for {@code value} or null.
       */
      public static Enum fromValue(int value) {
        // Returns null for any number other than 0 to 2, which MCT decode meets as
        // EnumConstantNotFoundException.
        switch (value) {
          case 0: return UNKNOWN;
          case 1: return SINGLE_CHOICE;
          case 2: return MULTIPLE_CHOICE;
          default: return null;
        }
      }

      @Override
      public int getValue() {
        // Number written on the wire; MULTIPLE_CHOICE is written as varint 2.
        return value;
      }

      private static final class ProtoAdapter_Enum extends EnumAdapter<Enum> {
        ProtoAdapter_Enum() {
          super(Enum.class);
        }

        @Override
        protected Enum fromValue(int value) {
          // Delegates the lookup to Enum.fromValue.
          return Enum.fromValue(value);
        }
      }
    }

    private static final class ProtoAdapter_MCTType extends ProtoAdapter<MCTType> {
      ProtoAdapter_MCTType() {
        super(FieldEncoding.LENGTH_DELIMITED, MCTType.class);
      }

      @Override
      public int encodedSize(MCTType value) {
        // Size is the unknown byte count only.
        return value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, MCTType value) throws IOException {
        // The body is the unknown bytes and nothing else.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public MCTType decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // Every tag is unknown here, so each is recorded and skipped.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public MCTType redact(MCTType value) {
        Builder builder = value.newBuilder();
        // Redacting yields an empty MCTType.
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MCTType, Builder> {
      @Override
      public LiveStreamingEvent.MCTType build() {
        // The built value holds only the collected unknown bytes.
        return new LiveStreamingEvent.MCTType(super.buildUnknownFields());
      }
    }
  }

  /**
   * Choice-question payload: id, timestamp_usec, intro, rich_text, a type from MCTType.Enum, and
   * repeated MCTOption under tag 6 in input order.
   */
  public static final class MCT extends com.squareup.wire.Message<MCT, MCT.Builder> {
    public static final ProtoAdapter<MCT> ADAPTER = new ProtoAdapter_MCT();

    private static final long serialVersionUID = 0L;

    /**
     * Zero and empty defaults; the type default is UNKNOWN. Decoding leaves absent scalars null.
     */
    public static final Long DEFAULT_ID = 0L;

    public static final Long DEFAULT_TIMESTAMP_USEC = 0L;

    public static final String DEFAULT_INTRO = "";

    public static final String DEFAULT_RICH_TEXT = "";

    public static final LiveStreamingEvent.MCTType.Enum DEFAULT_TYPE = LiveStreamingEvent.MCTType.Enum.UNKNOWN;

    /**
     * Tag 1 INT64; a negative id takes 10 varint bytes.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long id;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long timestamp_usec;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String intro;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rich_text;

    /**
     * Tag 5 enum. An unmatched number leaves type null and is kept in unknown bytes.
     */
    @WireField(
        tag = 5,
        adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$MCTType$Enum#ADAPTER"
    )
    public final LiveStreamingEvent.MCTType.Enum type;

    /**
     * Repeated tag 6. After construction it is never null, and it holds an empty list when no
     * option was given or read.
     */
    @WireField(
        tag = 6,
        adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$MCTOption#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<LiveStreamingEvent.MCTOption> options;

    /**
     * Constructor without unknown bytes. The options argument must not be null; the next
     * constructor copies it.
     */
    public MCT(Long id, Long timestamp_usec, String intro, String rich_text,
        LiveStreamingEvent.MCTType.Enum type, List<LiveStreamingEvent.MCTOption> options) {
      this(id, timestamp_usec, intro, rich_text, type, options, ByteString.EMPTY);
    }

    public MCT(Long id, Long timestamp_usec, String intro, String rich_text,
        LiveStreamingEvent.MCTType.Enum type, List<LiveStreamingEvent.MCTOption> options,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.id = id;
      this.timestamp_usec = timestamp_usec;
      this.intro = intro;
      this.rich_text = rich_text;
      this.type = type;
      // Internal.immutableCopyOf throws NullPointerException naming "options" when the list is
      // null, and stores an unmodifiable copy. Later changes to the caller's list do not reach
      // this value.
      this.options = Internal.immutableCopyOf("options", options);
    }

    @Override
    public Builder newBuilder() {
      // Starts a builder whose options list is replaced on the next lines.
      Builder builder = new Builder();
      builder.id = id;
      builder.timestamp_usec = timestamp_usec;
      builder.intro = intro;
      builder.rich_text = rich_text;
      builder.type = type;
      // Internal.copyOf gives the builder its own mutable list, so adding through the builder
      // never alters this value's options.
      builder.options = Internal.copyOf(options);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof MCT)) return false;
      MCT o = (MCT) other;
      // options uses List.equals, so order and duplicates matter: [A, B] differs from [B, A], and
      // [A] differs from [A, A].
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(id, o.id)
          && Internal.equals(timestamp_usec, o.timestamp_usec)
          && Internal.equals(intro, o.intro)
          && Internal.equals(rich_text, o.rich_text)
          && Internal.equals(type, o.type)
          && options.equals(o.options);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (id != null ? id.hashCode() : 0);
        result = result * 37 + (timestamp_usec != null ? timestamp_usec.hashCode() : 0);
        result = result * 37 + (intro != null ? intro.hashCode() : 0);
        result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
        result = result * 37 + (type != null ? type.hashCode() : 0);
        // options is never null, so its hash is added without a null test; an empty list hashes to
        // 1 under the List contract.
        result = result * 37 + options.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (id != null) builder.append(", id=").append(id);
      if (timestamp_usec != null) builder.append(", timestamp_usec=").append(timestamp_usec);
      if (intro != null) builder.append(", intro=").append(intro);
      if (rich_text != null) builder.append(", rich_text=").append(rich_text);
      if (type != null) builder.append(", type=").append(type);
      // Options print only when the list is non-empty, for example "MCT{id=1,
      // options=[MCTOption{text=A}]}".
      if (!options.isEmpty()) builder.append(", options=").append(options);
      return builder.replace(0, 2, "MCT{").append('}').toString();
    }

    private static final class ProtoAdapter_MCT extends ProtoAdapter<MCT> {
      ProtoAdapter_MCT() {
        super(FieldEncoding.LENGTH_DELIMITED, MCT.class);
      }

      @Override
      public int encodedSize(MCT value) {
        // asRepeated sizes every option with its own tag and length. Two options with 5-byte
        // bodies cost (1+1+5)*2 = 14 bytes, on top of the scalar fields.
        return ProtoAdapter.INT64.encodedSizeWithTag(1, value.id)
            + ProtoAdapter.INT64.encodedSizeWithTag(2, value.timestamp_usec)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.intro)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.rich_text)
            + LiveStreamingEvent.MCTType.Enum.ADAPTER.encodedSizeWithTag(5, value.type)
            + LiveStreamingEvent.MCTOption.ADAPTER.asRepeated().encodedSizeWithTag(6, value.options)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, MCT value) throws IOException {
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timestamp_usec);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.intro);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.rich_text);
        LiveStreamingEvent.MCTType.Enum.ADAPTER.encodeWithTag(writer, 5, value.type);
        // Writes each option as a separate tag 6 entry in list order, so decoders rebuild the same
        // sequence.
        LiveStreamingEvent.MCTOption.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.options);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public MCT decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
            case 2: builder.timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
            case 3: builder.intro(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
            case 5: {
              try {
                // An unmatched type number is kept under tag 5 as a varint unknown field.
                builder.type(LiveStreamingEvent.MCTType.Enum.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
              }
              break;
            }
            // Each tag 6 appends one option, so three tag 6 entries decode to a three-element list
            // in input order.
            case 6: builder.options.add(LiveStreamingEvent.MCTOption.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public MCT redact(MCT value) {
        Builder builder = value.newBuilder();
        // Internal.redactElements replaces each option in the builder's list with its redacted
        // form.
        Internal.redactElements(builder.options, LiveStreamingEvent.MCTOption.ADAPTER);
        // Then drops the MCT's own unknown bytes before the rebuild.
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MCT, Builder> {
      public Long id;

      public Long timestamp_usec;

      public String intro;

      public String rich_text;

      public LiveStreamingEvent.MCTType.Enum type;

      public List<LiveStreamingEvent.MCTOption> options;

      /**
       * The builder starts with an empty mutable list, so decode can append without a null check.
       */
      public Builder() {
        options = Internal.newMutableList();
      }

      public Builder id(Long id) {
        this.id = id;
        return this;
      }

      public Builder timestamp_usec(Long timestamp_usec) {
        this.timestamp_usec = timestamp_usec;
        return this;
      }

      public Builder intro(String intro) {
        this.intro = intro;
        return this;
      }

      public Builder rich_text(String rich_text) {
        this.rich_text = rich_text;
        return this;
      }

      public Builder type(LiveStreamingEvent.MCTType.Enum type) {
        this.type = type;
        return this;
      }

      /**
       * Internal.checkElementsNotNull throws NullPointerException on a null element. The list is
       * stored as given, and build() makes the copy.
       */
      public Builder options(List<LiveStreamingEvent.MCTOption> options) {
        Internal.checkElementsNotNull(options);
        this.options = options;
        return this;
      }

      @Override
      public LiveStreamingEvent.MCT build() {
        // The constructor copies options here, so the builder's list can keep changing after
        // build() without affecting the result.
        return new LiveStreamingEvent.MCT(id, timestamp_usec, intro, rich_text, type, options, super.buildUnknownFields());
      }
    }
  }

  /**
   * Spoken answer: an audio string and a float score, sent inside Answer under tag 2.
   */
  public static final class SpeakingAnswer extends com.squareup.wire.Message<SpeakingAnswer, SpeakingAnswer.Builder> {
    public static final ProtoAdapter<SpeakingAnswer> ADAPTER = new ProtoAdapter_SpeakingAnswer();

    private static final long serialVersionUID = 0L;

    /**
     * Defaults for audio and score. Decoding leaves absent fields null.
     */
    public static final String DEFAULT_AUDIO = "";

    public static final Float DEFAULT_SCORE = 0f;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio;

    /**
     * Tag 2 FLOAT, a fixed 4-byte value after its tag byte. Equality follows Float.equals.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float score;

    /**
     * Constructor without unknown bytes; audio and score may be null.
     */
    public SpeakingAnswer(String audio, Float score) {
      this(audio, score, ByteString.EMPTY);
    }

    public SpeakingAnswer(String audio, Float score, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.audio = audio;
      this.score = score;
    }

    @Override
    public Builder newBuilder() {
      // Copies audio, score and the unknown bytes into a fresh builder.
      Builder builder = new Builder();
      builder.audio = audio;
      builder.score = score;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof SpeakingAnswer)) return false;
      SpeakingAnswer o = (SpeakingAnswer) other;
      // Compares unknown bytes, audio and score.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(audio, o.audio)
          && Internal.equals(score, o.score);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // Folds audio and score into the cached hash; with hashes u, a and s the result is (u*37 +
        // a)*37 + s.
        result = result * 37 + (audio != null ? audio.hashCode() : 0);
        result = result * 37 + (score != null ? score.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (audio != null) builder.append(", audio=").append(audio);
      if (score != null) builder.append(", score=").append(score);
      // Example: score 0.75 alone gives "SpeakingAnswer{score=0.75}".
      return builder.replace(0, 2, "SpeakingAnswer{").append('}').toString();
    }

    private static final class ProtoAdapter_SpeakingAnswer extends ProtoAdapter<SpeakingAnswer> {
      ProtoAdapter_SpeakingAnswer() {
        super(FieldEncoding.LENGTH_DELIMITED, SpeakingAnswer.class);
      }

      @Override
      public int encodedSize(SpeakingAnswer value) {
        // Example: audio "ab" and score 0.75 cost (1+1+2) + (1+4) = 9 bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio)
            + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.score)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, SpeakingAnswer value) throws IOException {
        // Writes the string, then the float, then the unknown bytes.
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio);
        ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.score);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public SpeakingAnswer decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Each read overwrites, so the last occurrence of a tag wins.
            case 1: builder.audio(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.score(ProtoAdapter.FLOAT.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public SpeakingAnswer redact(SpeakingAnswer value) {
        // Keeps audio and score, and drops only the unknown bytes.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Plain builder with two settable fields.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SpeakingAnswer, Builder> {
      public String audio;

      public Float score;

      public Builder audio(String audio) {
        this.audio = audio;
        return this;
      }

      public Builder score(Float score) {
        this.score = score;
        return this;
      }

      @Override
      public LiveStreamingEvent.SpeakingAnswer build() {
        return new LiveStreamingEvent.SpeakingAnswer(audio, score, super.buildUnknownFields());
      }
    }
  }

  /**
   * Chosen option positions as repeated INT32 under tag 1. Nothing here checks the indexes against
   * any MCT's option count, and duplicates are kept.
   */
  public static final class MCTAnswer extends com.squareup.wire.Message<MCTAnswer, MCTAnswer.Builder> {
    public static final ProtoAdapter<MCTAnswer> ADAPTER = new ProtoAdapter_MCTAnswer();

    private static final long serialVersionUID = 0L;

    /**
     * Labelled REPEATED, so each index is written with its own tag byte: [0, 2] encodes as four
     * bytes, a tag then a value for each index.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REPEATED
    )
    public final List<Integer> mct_index;

    /**
     * The list argument must not be null; the next constructor copies it.
     */
    public MCTAnswer(List<Integer> mct_index) {
      this(mct_index, ByteString.EMPTY);
    }

    public MCTAnswer(List<Integer> mct_index, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // immutableCopyOf stores an unmodifiable copy, and a null list throws NullPointerException
      // naming "mct_index".
      this.mct_index = Internal.immutableCopyOf("mct_index", mct_index);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      // Gives the builder its own mutable copy of the indexes.
      builder.mct_index = Internal.copyOf(mct_index);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof MCTAnswer)) return false;
      MCTAnswer o = (MCTAnswer) other;
      // List equality: [1, 1] differs from [1], and [2, 0] differs from [0, 2].
      return unknownFields().equals(o.unknownFields())
          && mct_index.equals(o.mct_index);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // The list is never null, so it is hashed directly.
        result = result * 37 + mct_index.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // Example: [0, 2] prints as "MCTAnswer{mct_index=[0, 2]}", and an empty list prints
      // "MCTAnswer{}".
      if (!mct_index.isEmpty()) builder.append(", mct_index=").append(mct_index);
      return builder.replace(0, 2, "MCTAnswer{").append('}').toString();
    }

    private static final class ProtoAdapter_MCTAnswer extends ProtoAdapter<MCTAnswer> {
      ProtoAdapter_MCTAnswer() {
        super(FieldEncoding.LENGTH_DELIMITED, MCTAnswer.class);
      }

      @Override
      public int encodedSize(MCTAnswer value) {
        // Example: [0, 2] costs (1+1) + (1+1) = 4 bytes. A negative index costs 11 bytes, because
        // INT32 sign-extends to a 10-byte varint.
        return ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(1, value.mct_index)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, MCTAnswer value) throws IOException {
        // Writes each index under tag 1 in list order, then the unknown bytes.
        ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 1, value.mct_index);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public MCTAnswer decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Each tag 1 appends one index, so the input order becomes the list order.
            case 1: builder.mct_index.add(ProtoAdapter.INT32.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public MCTAnswer redact(MCTAnswer value) {
        // The indexes stay and the unknown bytes are dropped. Integer elements have nothing to
        // redact.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MCTAnswer, Builder> {
      public List<Integer> mct_index;

      /**
       * Starts with an empty mutable list so decode can append.
       */
      public Builder() {
        mct_index = Internal.newMutableList();
      }

      /**
       * Rejects lists with null elements via NullPointerException and stores the list as given.
       */
      public Builder mct_index(List<Integer> mct_index) {
        Internal.checkElementsNotNull(mct_index);
        this.mct_index = mct_index;
        return this;
      }

      @Override
      public LiveStreamingEvent.MCTAnswer build() {
        // The constructor copies the list, so the built value does not track later builder
        // changes.
        return new LiveStreamingEvent.MCTAnswer(mct_index, super.buildUnknownFields());
      }
    }
  }

  /**
   * Submitted-answer payload: timestamp_usec plus a speaking_answer and an mct_answer. Unlike the
   * outer payload group, both answers may be set together.
   */
  public static final class Answer extends com.squareup.wire.Message<Answer, Answer.Builder> {
    public static final ProtoAdapter<Answer> ADAPTER = new ProtoAdapter_Answer();

    private static final long serialVersionUID = 0L;

    /**
     * The timestamp default is zero. An absent tag 1 still decodes as null.
     */
    public static final Long DEFAULT_TIMESTAMP_USEC = 0L;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long timestamp_usec;

    /**
     * Tag 2 nested SpeakingAnswer, length-delimited on the wire.
     */
    @WireField(
        tag = 2,
        adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$SpeakingAnswer#ADAPTER"
    )
    public final LiveStreamingEvent.SpeakingAnswer speaking_answer;

    /**
     * Tag 3 nested MCTAnswer, independent of tag 2.
     */
    @WireField(
        tag = 3,
        adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$MCTAnswer#ADAPTER"
    )
    public final LiveStreamingEvent.MCTAnswer mct_answer;

    /**
     * Constructor without unknown bytes; all three arguments may be null.
     */
    public Answer(Long timestamp_usec, LiveStreamingEvent.SpeakingAnswer speaking_answer,
        LiveStreamingEvent.MCTAnswer mct_answer) {
      this(timestamp_usec, speaking_answer, mct_answer, ByteString.EMPTY);
    }

    public Answer(Long timestamp_usec, LiveStreamingEvent.SpeakingAnswer speaking_answer,
        LiveStreamingEvent.MCTAnswer mct_answer, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.timestamp_usec = timestamp_usec;
      this.speaking_answer = speaking_answer;
      this.mct_answer = mct_answer;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      // Shares the two nested answers with the builder; they are immutable.
      builder.timestamp_usec = timestamp_usec;
      builder.speaking_answer = speaking_answer;
      builder.mct_answer = mct_answer;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Answer)) return false;
      Answer o = (Answer) other;
      // Compares unknown bytes, the timestamp, and both nested answers through their own equals.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(timestamp_usec, o.timestamp_usec)
          && Internal.equals(speaking_answer, o.speaking_answer)
          && Internal.equals(mct_answer, o.mct_answer);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // Folds the timestamp and both nested hashes into the cached hash.
        result = result * 37 + (timestamp_usec != null ? timestamp_usec.hashCode() : 0);
        result = result * 37 + (speaking_answer != null ? speaking_answer.hashCode() : 0);
        result = result * 37 + (mct_answer != null ? mct_answer.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (timestamp_usec != null) builder.append(", timestamp_usec=").append(timestamp_usec);
      if (speaking_answer != null) builder.append(", speaking_answer=").append(speaking_answer);
      if (mct_answer != null) builder.append(", mct_answer=").append(mct_answer);
      // Nested answers print through their own toString, for example
      // "Answer{mct_answer=MCTAnswer{mct_index=[1]}}".
      return builder.replace(0, 2, "Answer{").append('}').toString();
    }

    private static final class ProtoAdapter_Answer extends ProtoAdapter<Answer> {
      ProtoAdapter_Answer() {
        super(FieldEncoding.LENGTH_DELIMITED, Answer.class);
      }

      @Override
      public int encodedSize(Answer value) {
        // Example: timestamp_usec 1 and an mct_answer of [1] cost (1+1) + (1+1+2) = 6 bytes.
        return ProtoAdapter.INT64.encodedSizeWithTag(1, value.timestamp_usec)
            + LiveStreamingEvent.SpeakingAnswer.ADAPTER.encodedSizeWithTag(2, value.speaking_answer)
            + LiveStreamingEvent.MCTAnswer.ADAPTER.encodedSizeWithTag(3, value.mct_answer)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Answer value) throws IOException {
        // Writes the timestamp, the speaking answer and the MCT answer in tag order, then the
        // unknown bytes.
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timestamp_usec);
        LiveStreamingEvent.SpeakingAnswer.ADAPTER.encodeWithTag(writer, 2, value.speaking_answer);
        LiveStreamingEvent.MCTAnswer.ADAPTER.encodeWithTag(writer, 3, value.mct_answer);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Answer decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
            // Nested answers are read with their own adapters, and each consumes exactly its
            // length-delimited bytes.
            case 2: builder.speaking_answer(LiveStreamingEvent.SpeakingAnswer.ADAPTER.decode(reader)); break;
            case 3: builder.mct_answer(LiveStreamingEvent.MCTAnswer.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Answer redact(Answer value) {
        Builder builder = value.newBuilder();
        // Redacts both nested answers so their unknown bytes are dropped too; the timestamp stays.
        if (builder.speaking_answer != null) builder.speaking_answer = LiveStreamingEvent.SpeakingAnswer.ADAPTER.redact(builder.speaking_answer);
        if (builder.mct_answer != null) builder.mct_answer = LiveStreamingEvent.MCTAnswer.ADAPTER.redact(builder.mct_answer);
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Its setters only assign. Unlike the outer Builder, setting one answer never clears the
     * other.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<Answer, Builder> {
      public Long timestamp_usec;

      public LiveStreamingEvent.SpeakingAnswer speaking_answer;

      public LiveStreamingEvent.MCTAnswer mct_answer;

      public Builder timestamp_usec(Long timestamp_usec) {
        this.timestamp_usec = timestamp_usec;
        return this;
      }

      public Builder speaking_answer(LiveStreamingEvent.SpeakingAnswer speaking_answer) {
        this.speaking_answer = speaking_answer;
        return this;
      }

      public Builder mct_answer(LiveStreamingEvent.MCTAnswer mct_answer) {
        this.mct_answer = mct_answer;
        return this;
      }

      @Override
      public LiveStreamingEvent.Answer build() {
        return new LiveStreamingEvent.Answer(timestamp_usec, speaking_answer, mct_answer, super.buildUnknownFields());
      }
    }
  }

  /**
   * Per-option result: vote_amount under tag 1 and ratio under tag 2. Nothing checks the ratio
   * against the vote count.
   */
  public static final class MCTFeedbackOption extends com.squareup.wire.Message<MCTFeedbackOption, MCTFeedbackOption.Builder> {
    public static final ProtoAdapter<MCTFeedbackOption> ADAPTER = new ProtoAdapter_MCTFeedbackOption();

    private static final long serialVersionUID = 0L;

    /**
     * Zero defaults. Decoding leaves absent fields null.
     */
    public static final Integer DEFAULT_VOTE_AMOUNT = 0;

    public static final Float DEFAULT_RATIO = 0f;

    /**
     * Tag 1 INT32; a negative amount costs 10 varint bytes.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer vote_amount;

    /**
     * Tag 2 FLOAT, fixed 4 bytes. No range is enforced.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float ratio;

    /**
     * Constructor without unknown bytes; both values may be null.
     */
    public MCTFeedbackOption(Integer vote_amount, Float ratio) {
      this(vote_amount, ratio, ByteString.EMPTY);
    }

    public MCTFeedbackOption(Integer vote_amount, Float ratio, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.vote_amount = vote_amount;
      this.ratio = ratio;
    }

    @Override
    public Builder newBuilder() {
      // Copies both fields and the unknown bytes into a fresh builder.
      Builder builder = new Builder();
      builder.vote_amount = vote_amount;
      builder.ratio = ratio;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof MCTFeedbackOption)) return false;
      MCTFeedbackOption o = (MCTFeedbackOption) other;
      // Compares unknown bytes, vote_amount and ratio, using Float.equals for the ratio.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(vote_amount, o.vote_amount)
          && Internal.equals(ratio, o.ratio);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // Folds vote_amount and ratio into the cached hash.
        result = result * 37 + (vote_amount != null ? vote_amount.hashCode() : 0);
        result = result * 37 + (ratio != null ? ratio.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (vote_amount != null) builder.append(", vote_amount=").append(vote_amount);
      if (ratio != null) builder.append(", ratio=").append(ratio);
      // Example: vote_amount 12 and ratio 0.5 give "MCTFeedbackOption{vote_amount=12, ratio=0.5}".
      return builder.replace(0, 2, "MCTFeedbackOption{").append('}').toString();
    }

    private static final class ProtoAdapter_MCTFeedbackOption extends ProtoAdapter<MCTFeedbackOption> {
      ProtoAdapter_MCTFeedbackOption() {
        super(FieldEncoding.LENGTH_DELIMITED, MCTFeedbackOption.class);
      }

      @Override
      public int encodedSize(MCTFeedbackOption value) {
        // Example: vote_amount 12 and ratio 0.5 cost (1+1) + (1+4) = 7 bytes.
        return ProtoAdapter.INT32.encodedSizeWithTag(1, value.vote_amount)
            + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.ratio)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, MCTFeedbackOption value) throws IOException {
        // Writes the varint, then the fixed float, then the unknown bytes.
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.vote_amount);
        ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.ratio);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public MCTFeedbackOption decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Each read overwrites, so the last occurrence of a tag wins.
            case 1: builder.vote_amount(ProtoAdapter.INT32.decode(reader)); break;
            case 2: builder.ratio(ProtoAdapter.FLOAT.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public MCTFeedbackOption redact(MCTFeedbackOption value) {
        // Keeps both numbers and drops only the unknown bytes.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Plain builder with two settable fields.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<MCTFeedbackOption, Builder> {
      public Integer vote_amount;

      public Float ratio;

      public Builder vote_amount(Integer vote_amount) {
        this.vote_amount = vote_amount;
        return this;
      }

      public Builder ratio(Float ratio) {
        this.ratio = ratio;
        return this;
      }

      @Override
      public LiveStreamingEvent.MCTFeedbackOption build() {
        return new LiveStreamingEvent.MCTFeedbackOption(vote_amount, ratio, super.buildUnknownFields());
      }
    }
  }

  /**
   * Feedback payload: a timestamp_usec plus per-option entries in list order under repeated tag 2.
   */
  public static final class MCTFeedback extends com.squareup.wire.Message<MCTFeedback, MCTFeedback.Builder> {
    public static final ProtoAdapter<MCTFeedback> ADAPTER = new ProtoAdapter_MCTFeedback();

    private static final long serialVersionUID = 0L;

    /**
     * The timestamp default is zero. An absent tag 1 still decodes as null.
     */
    public static final Long DEFAULT_TIMESTAMP_USEC = 0L;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long timestamp_usec;

    /**
     * Never null after construction; it holds an empty list when no entry was given or read.
     */
    @WireField(
        tag = 2,
        adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$MCTFeedbackOption#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<LiveStreamingEvent.MCTFeedbackOption> options;

    /**
     * The options argument must not be null; the next constructor copies it.
     */
    public MCTFeedback(Long timestamp_usec, List<LiveStreamingEvent.MCTFeedbackOption> options) {
      this(timestamp_usec, options, ByteString.EMPTY);
    }

    public MCTFeedback(Long timestamp_usec, List<LiveStreamingEvent.MCTFeedbackOption> options,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.timestamp_usec = timestamp_usec;
      // Stores an unmodifiable copy; a null list throws NullPointerException naming "options".
      this.options = Internal.immutableCopyOf("options", options);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.timestamp_usec = timestamp_usec;
      // Gives the builder its own mutable copy of the entries.
      builder.options = Internal.copyOf(options);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof MCTFeedback)) return false;
      MCTFeedback o = (MCTFeedback) other;
      // List equality makes order matter: the same entries in another order are not equal.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(timestamp_usec, o.timestamp_usec)
          && options.equals(o.options);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (timestamp_usec != null ? timestamp_usec.hashCode() : 0);
        // The list is never null, so its hash is added directly.
        result = result * 37 + options.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (timestamp_usec != null) builder.append(", timestamp_usec=").append(timestamp_usec);
      // Entries print only when the list is non-empty.
      if (!options.isEmpty()) builder.append(", options=").append(options);
      return builder.replace(0, 2, "MCTFeedback{").append('}').toString();
    }

    private static final class ProtoAdapter_MCTFeedback extends ProtoAdapter<MCTFeedback> {
      ProtoAdapter_MCTFeedback() {
        super(FieldEncoding.LENGTH_DELIMITED, MCTFeedback.class);
      }

      @Override
      public int encodedSize(MCTFeedback value) {
        // Each entry is sized with its own tag and length. Two entries with 7-byte bodies cost
        // (1+1+7)*2 = 18 bytes.
        return ProtoAdapter.INT64.encodedSizeWithTag(1, value.timestamp_usec)
            + LiveStreamingEvent.MCTFeedbackOption.ADAPTER.asRepeated().encodedSizeWithTag(2, value.options)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, MCTFeedback value) throws IOException {
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timestamp_usec);
        // Writes each entry under tag 2 in list order.
        LiveStreamingEvent.MCTFeedbackOption.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.options);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public MCTFeedback decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
            // Each tag 2 appends one entry, keeping input order.
            case 2: builder.options.add(LiveStreamingEvent.MCTFeedbackOption.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public MCTFeedback redact(MCTFeedback value) {
        Builder builder = value.newBuilder();
        // Redacts every entry in place in the builder's list, then drops the outer unknown bytes.
        Internal.redactElements(builder.options, LiveStreamingEvent.MCTFeedbackOption.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MCTFeedback, Builder> {
      public Long timestamp_usec;

      public List<LiveStreamingEvent.MCTFeedbackOption> options;

      /**
       * Starts with an empty mutable list so decode can append.
       */
      public Builder() {
        options = Internal.newMutableList();
      }

      public Builder timestamp_usec(Long timestamp_usec) {
        this.timestamp_usec = timestamp_usec;
        return this;
      }

      /**
       * Rejects null elements and stores the list as given; build() makes the copy.
       */
      public Builder options(List<LiveStreamingEvent.MCTFeedbackOption> options) {
        Internal.checkElementsNotNull(options);
        this.options = options;
        return this;
      }

      @Override
      public LiveStreamingEvent.MCTFeedback build() {
        // The constructor copies the list, so later builder changes do not reach the built value.
        return new LiveStreamingEvent.MCTFeedback(timestamp_usec, options, super.buildUnknownFields());
      }
    }
  }

  /**
   * Mutable collector for the outer event. The payload setters keep the at-most-one rule, but the
   * public fields can be assigned directly and bypass it, and then the constructor check in
   * build() throws.
   */
  public static final class Builder extends com.squareup.wire.Message.Builder<LiveStreamingEvent, Builder> {
    public LSEventType.Enum event_type;

    public LSEventAction.Enum event_action;

    public LSEventResult.Enum event_result;

    public Long live_streaming_id;

    /**
     * Independent of the payload group; no setter clears it.
     */
    public LiveStreamingEvent.Error error;

    /**
     * The eight payload fields below form the group the constructor checks. At most one should be
     * non-null when build() runs.
     */
    public LiveStreamingEvent.Authorization authorization;

    public LiveStreamingEvent.SysMsg sys_msg;

    public LiveStreamingEvent.Speaking speaking;

    public LiveStreamingEvent.MCT mct;

    public LiveStreamingEvent.Answer answer;

    public LiveStreamingEvent.MCTFeedback mct_feedback;

    public LiveStreamingEvent.Message message;

    public LiveStreamingEvent.EntryInfo entry_info;

    public Builder event_type(LSEventType.Enum event_type) {
      this.event_type = event_type;
      return this;
    }

    public Builder event_action(LSEventAction.Enum event_action) {
      this.event_action = event_action;
      return this;
    }

    public Builder event_result(LSEventResult.Enum event_result) {
      this.event_result = event_result;
      return this;
    }

    public Builder live_streaming_id(Long live_streaming_id) {
      this.live_streaming_id = live_streaming_id;
      return this;
    }

    /**
     * Only assigns the error and touches no payload field.
     */
    public Builder error(LiveStreamingEvent.Error error) {
      this.error = error;
      return this;
    }

    /**
     * Sets authorization and nulls the seven other payload fields, so the last payload setter
     * called wins. Passing null clears all eight payloads.
     */
    public Builder authorization(LiveStreamingEvent.Authorization authorization) {
      this.authorization = authorization;
      this.sys_msg = null;
      this.speaking = null;
      this.mct = null;
      this.answer = null;
      this.mct_feedback = null;
      this.message = null;
      this.entry_info = null;
      return this;
    }

    /**
     * Selects sys_msg as the payload and clears the other seven.
     */
    public Builder sys_msg(LiveStreamingEvent.SysMsg sys_msg) {
      this.sys_msg = sys_msg;
      this.authorization = null;
      this.speaking = null;
      this.mct = null;
      this.answer = null;
      this.mct_feedback = null;
      this.message = null;
      this.entry_info = null;
      return this;
    }

    /**
     * Selects speaking and clears the other seven. Decode calls this for tag 7, so a later tag 8
     * would replace it.
     */
    public Builder speaking(LiveStreamingEvent.Speaking speaking) {
      this.speaking = speaking;
      this.authorization = null;
      this.sys_msg = null;
      this.mct = null;
      this.answer = null;
      this.mct_feedback = null;
      this.message = null;
      this.entry_info = null;
      return this;
    }

    /**
     * Selects mct and clears the other seven payload fields.
     */
    public Builder mct(LiveStreamingEvent.MCT mct) {
      this.mct = mct;
      this.authorization = null;
      this.sys_msg = null;
      this.speaking = null;
      this.answer = null;
      this.mct_feedback = null;
      this.message = null;
      this.entry_info = null;
      return this;
    }

    /**
     * Selects answer and clears the other seven. The error field is kept.
     */
    public Builder answer(LiveStreamingEvent.Answer answer) {
      this.answer = answer;
      this.authorization = null;
      this.sys_msg = null;
      this.speaking = null;
      this.mct = null;
      this.mct_feedback = null;
      this.message = null;
      this.entry_info = null;
      return this;
    }

    /**
     * Selects mct_feedback and clears the other seven.
     */
    public Builder mct_feedback(LiveStreamingEvent.MCTFeedback mct_feedback) {
      this.mct_feedback = mct_feedback;
      this.authorization = null;
      this.sys_msg = null;
      this.speaking = null;
      this.mct = null;
      this.answer = null;
      this.message = null;
      this.entry_info = null;
      return this;
    }

    /**
     * Selects message and clears the other seven payload fields.
     */
    public Builder message(LiveStreamingEvent.Message message) {
      this.message = message;
      this.authorization = null;
      this.sys_msg = null;
      this.speaking = null;
      this.mct = null;
      this.answer = null;
      this.mct_feedback = null;
      this.entry_info = null;
      return this;
    }

    /**
     * Selects entry_info and clears the seven other group members.
     */
    public Builder entry_info(LiveStreamingEvent.EntryInfo entry_info) {
      this.entry_info = entry_info;
      this.authorization = null;
      this.sys_msg = null;
      this.speaking = null;
      this.mct = null;
      this.answer = null;
      this.mct_feedback = null;
      this.message = null;
      return this;
    }

    @Override
    public LiveStreamingEvent build() {
      // Passes the fields in the constructor's parameter order, with error before authorization,
      // plus the collected unknown bytes. The constructor's payload check throws if direct field
      // writes left two payloads set.
      return new LiveStreamingEvent(event_type, event_action, event_result, live_streaming_id, error, authorization, sys_msg, speaking, mct, answer, mct_feedback, message, entry_info, super.buildUnknownFields());
    }
  }

  /**
   * Entry系统
   */
  public static final class EntryInfo extends com.squareup.wire.Message<EntryInfo, EntryInfo.Builder> {
    /**
     * Adapter for EntryInfo: a title under tag 1 and repeated Entry under tag 2, kept in input
     * order.
     */
    public static final ProtoAdapter<EntryInfo> ADAPTER = new ProtoAdapter_EntryInfo();

    private static final long serialVersionUID = 0L;

    /**
     * Empty title default. Decoding leaves an absent title null.
     */
    public static final String DEFAULT_TITLE = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String title;

    /**
     * Never null after construction; it holds an empty list when no entry was given or read.
     */
    @WireField(
        tag = 2,
        adapter = "com.liulishuo.overlord.live.data.proto.LiveStreamingEvent$Entry#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<LiveStreamingEvent.Entry> entries;

    /**
     * The entries argument must not be null; the next constructor copies it.
     */
    public EntryInfo(String title, List<LiveStreamingEvent.Entry> entries) {
      this(title, entries, ByteString.EMPTY);
    }

    public EntryInfo(String title, List<LiveStreamingEvent.Entry> entries, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.title = title;
      // Stores an unmodifiable copy; a null list throws NullPointerException naming "entries".
      this.entries = Internal.immutableCopyOf("entries", entries);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.title = title;
      // Gives the builder its own mutable copy of the entries.
      builder.entries = Internal.copyOf(entries);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof EntryInfo)) return false;
      EntryInfo o = (EntryInfo) other;
      // Compares unknown bytes, the title, and the entries by List.equals, so entry order matters.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(title, o.title)
          && entries.equals(o.entries);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (title != null ? title.hashCode() : 0);
        // The entries list is never null, so its hash is added without a check.
        result = result * 37 + entries.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (title != null) builder.append(", title=").append(title);
      // Entries print only when present, for example "EntryInfo{title=t,
      // entries=[Entry{title=a}]}".
      if (!entries.isEmpty()) builder.append(", entries=").append(entries);
      return builder.replace(0, 2, "EntryInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_EntryInfo extends ProtoAdapter<EntryInfo> {
      ProtoAdapter_EntryInfo() {
        super(FieldEncoding.LENGTH_DELIMITED, EntryInfo.class);
      }

      @Override
      public int encodedSize(EntryInfo value) {
        // Example: title "t" plus one Entry whose body is 3 bytes costs (1+1+1) + (1+1+3) = 8
        // bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title)
            + LiveStreamingEvent.Entry.ADAPTER.asRepeated().encodedSizeWithTag(2, value.entries)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, EntryInfo value) throws IOException {
        // Writes the title, then each entry under tag 2 in list order, then the unknown bytes.
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
        LiveStreamingEvent.Entry.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.entries);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public EntryInfo decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.title(ProtoAdapter.STRING.decode(reader)); break;
            // Each tag 2 appends one Entry, keeping input order.
            case 2: builder.entries.add(LiveStreamingEvent.Entry.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public EntryInfo redact(EntryInfo value) {
        Builder builder = value.newBuilder();
        // Redacts every Entry in the builder's list, dropping their unknown bytes, before clearing
        // the outer ones.
        Internal.redactElements(builder.entries, LiveStreamingEvent.Entry.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<EntryInfo, Builder> {
      public String title;

      public List<LiveStreamingEvent.Entry> entries;

      public Builder() {
        // Starts with an empty mutable list so decode can append.
        entries = Internal.newMutableList();
      }

      public Builder title(String title) {
        this.title = title;
        return this;
      }

      /**
       * Rejects null elements via NullPointerException and stores the list as given.
       */
      public Builder entries(List<LiveStreamingEvent.Entry> entries) {
        Internal.checkElementsNotNull(entries);
        this.entries = entries;
        return this;
      }

      @Override
      public LiveStreamingEvent.EntryInfo build() {
        // The constructor copies the entries, so later builder changes do not reach the built
        // value.
        return new LiveStreamingEvent.EntryInfo(title, entries, super.buildUnknownFields());
      }
    }
  }

  /**
   * One item of an EntryInfo: six strings under tags 1 to 6. No field is required, and all six may
   * be null.
   */
  public static final class Entry extends com.squareup.wire.Message<Entry, Entry.Builder> {
    public static final ProtoAdapter<Entry> ADAPTER = new ProtoAdapter_Entry();

    private static final long serialVersionUID = 0L;

    /**
     * Empty-string defaults. Decoding leaves absent fields null.
     */
    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_SUBTITLE = "";

    public static final String DEFAULT_ICON_URL = "";

    public static final String DEFAULT_BUTTON = "";

    public static final String DEFAULT_URL = "";

    public static final String DEFAULT_NOTIFY_CONTENT = "";

    /**
     * Tag 1 STRING, sized as tag plus length varint plus UTF-8 bytes.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String title;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String subtitle;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String icon_url;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String button;

    /**
     * Tag 5 is stored as plain text; nothing here checks its format.
     */
    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String notify_content;

    /**
     * Constructor without unknown bytes. Its parameters follow tag order 1 to 6.
     */
    public Entry(String title, String subtitle, String icon_url, String button, String url,
        String notify_content) {
      this(title, subtitle, icon_url, button, url, notify_content, ByteString.EMPTY);
    }

    public Entry(String title, String subtitle, String icon_url, String button, String url,
        String notify_content, ByteString unknownFields) {
      // No validation: any mix of null strings builds.
      super(ADAPTER, unknownFields);
      this.title = title;
      this.subtitle = subtitle;
      this.icon_url = icon_url;
      this.button = button;
      this.url = url;
      this.notify_content = notify_content;
    }

    @Override
    public Builder newBuilder() {
      // Copies the six string references and the unknown bytes into a fresh builder.
      Builder builder = new Builder();
      builder.title = title;
      builder.subtitle = subtitle;
      builder.icon_url = icon_url;
      builder.button = button;
      builder.url = url;
      builder.notify_content = notify_content;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Entry)) return false;
      Entry o = (Entry) other;
      // Compares unknown bytes, then the six strings in tag order.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(title, o.title)
          && Internal.equals(subtitle, o.subtitle)
          && Internal.equals(icon_url, o.icon_url)
          && Internal.equals(button, o.button)
          && Internal.equals(url, o.url)
          && Internal.equals(notify_content, o.notify_content);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        // Folds six strings into the cached hash, with null counting as 0 at each step.
        result = unknownFields().hashCode();
        result = result * 37 + (title != null ? title.hashCode() : 0);
        result = result * 37 + (subtitle != null ? subtitle.hashCode() : 0);
        result = result * 37 + (icon_url != null ? icon_url.hashCode() : 0);
        result = result * 37 + (button != null ? button.hashCode() : 0);
        result = result * 37 + (url != null ? url.hashCode() : 0);
        result = result * 37 + (notify_content != null ? notify_content.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (title != null) builder.append(", title=").append(title);
      if (subtitle != null) builder.append(", subtitle=").append(subtitle);
      if (icon_url != null) builder.append(", icon_url=").append(icon_url);
      if (button != null) builder.append(", button=").append(button);
      if (url != null) builder.append(", url=").append(url);
      if (notify_content != null) builder.append(", notify_content=").append(notify_content);
      // Example: title "a" and button "b" give "Entry{title=a, button=b}".
      return builder.replace(0, 2, "Entry{").append('}').toString();
    }

    private static final class ProtoAdapter_Entry extends ProtoAdapter<Entry> {
      ProtoAdapter_Entry() {
        super(FieldEncoding.LENGTH_DELIMITED, Entry.class);
      }

      @Override
      public int encodedSize(Entry value) {
        // Example: title "a" and url "xy" cost (1+1+1) + (1+1+2) = 7 bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.subtitle)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.icon_url)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.button)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.url)
            + ProtoAdapter.STRING.encodedSizeWithTag(6, value.notify_content)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Entry value) throws IOException {
        // Writes tags 1 to 6 in order, skipping nulls, then the unknown bytes.
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.subtitle);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.icon_url);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.button);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.url);
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.notify_content);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Entry decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Each read overwrites its field, so a repeated tag keeps its last value.
            case 1: builder.title(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.subtitle(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.icon_url(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.button(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.url(ProtoAdapter.STRING.decode(reader)); break;
            case 6: builder.notify_content(ProtoAdapter.STRING.decode(reader)); break;
            // Unknown tags are recorded for re-encoding rather than dropped.
            default: {
              reader.readUnknownField(tag);
              break;
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Entry redact(Entry value) {
        // Keeps all six strings and drops only the unknown bytes.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Collector whose public fields mirror the six message fields; setters only assign.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<Entry, Builder> {
      public String title;

      public String subtitle;

      public String icon_url;

      public String button;

      public String url;

      public String notify_content;

      public Builder title(String title) {
        this.title = title;
        return this;
      }

      public Builder subtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
      }

      public Builder icon_url(String icon_url) {
        this.icon_url = icon_url;
        return this;
      }

      public Builder button(String button) {
        this.button = button;
        return this;
      }

      public Builder url(String url) {
        this.url = url;
        return this;
      }

      public Builder notify_content(String notify_content) {
        this.notify_content = notify_content;
        return this;
      }

      @Override
      public LiveStreamingEvent.Entry build() {
        // Passes the six strings and the collected unknown bytes to the full constructor.
        return new LiveStreamingEvent.Entry(title, subtitle, icon_url, button, url, notify_content, super.buildUnknownFields());
      }
    }
  }
}
