/*
 * Defines an immutable protobuf message for one learner action: a numeric action type plus at most
 * one of four payload messages, along with any unrecognized wire fields. Values are made through
 * the nested Builder, whose payload setters clear the other three so only one payload survives,
 * and the constructor rejects more than one non-null payload. The nested adapter converts the
 * message to and from protobuf bytes by tag number (1 for the type, 2 to 5 for the payloads).
 * CREATOR reuses that adapter so the message can be passed as an Android Parcelable, and the enum
 * maps each action type to its wire integer.
 */
package com.liulishuo.studytimestat.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ActionPayload extends AndroidMessage<ActionPayload, ActionPayload.Builder> {
  /**
   * ADAPTER must stay declared above CREATOR: static fields initialize in textual order, and
   * CREATOR is built from ADAPTER, so moving it below would pass null to newCreator.
   */
  public static final ProtoAdapter<ActionPayload> ADAPTER = new ProtoAdapter_ActionPayload();

  public static final Parcelable.Creator<ActionPayload> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The constructor, builder and decoder never apply this constant; an absent action type stays
   * null in the field.
   */
  public static final ActionType DEFAULT_ACTION_TYPE = ActionType.INVALID_ACTION;

  /**
   * 动作类型
   */
  @WireField(
      tag = 1,
      adapter = "com.liulishuo.studytimestat.proto.ActionPayload$ActionType#ADAPTER"
  )
  public final ActionType action_type;

  /**
   * 负荷区
   */
  @WireField(
      tag = 2,
      adapter = "com.liulishuo.studytimestat.proto.RecordAudioPayload#ADAPTER"
  )
  public final RecordAudioPayload record_audio_payload;

  /**
   * Tags 2 to 5 form one exclusive group; the builder setters and the constructor check keep at
   * most one of them set.
   */
  @WireField(
      tag = 3,
      adapter = "com.liulishuo.studytimestat.proto.PlayAudioPayload#ADAPTER"
  )
  public final PlayAudioPayload play_audio_payload;

  @WireField(
      tag = 4,
      adapter = "com.liulishuo.studytimestat.proto.PlayVideoPayload#ADAPTER"
  )
  public final PlayVideoPayload play_video_payload;

  @WireField(
      tag = 5,
      adapter = "com.liulishuo.studytimestat.proto.StayPagePayload#ADAPTER"
  )
  public final StayPagePayload stay_page_payload;

  /**
   * Convenience form with no unknown fields; the same one-payload rule applies.
   */
  public ActionPayload(ActionType action_type, RecordAudioPayload record_audio_payload,
      PlayAudioPayload play_audio_payload, PlayVideoPayload play_video_payload,
      StayPagePayload stay_page_payload) {
    this(action_type, record_audio_payload, play_audio_payload, play_video_payload, stay_page_payload, ByteString.EMPTY);
  }

  public ActionPayload(ActionType action_type, RecordAudioPayload record_audio_payload,
      PlayAudioPayload play_audio_payload, PlayVideoPayload play_video_payload,
      StayPagePayload stay_page_payload, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Counts how many of the four payload arguments are non-null: passing both a record and a
    // play-audio payload gives 2 and throws, while all four null is allowed. action_type is not
    // checked against which payload is present.
    if (Internal.countNonNull(record_audio_payload, play_audio_payload, play_video_payload, stay_page_payload) > 1) {
      throw new IllegalArgumentException("at most one of record_audio_payload, play_audio_payload, play_video_payload, stay_page_payload may be non-null");
    }
    this.action_type = action_type;
    this.record_audio_payload = record_audio_payload;
    this.play_audio_payload = play_audio_payload;
    this.play_video_payload = play_video_payload;
    this.stay_page_payload = stay_page_payload;
  }

  /**
   * Copies every field and the unknown fields into a fresh builder, so editing it and calling
   * build yields a new message while this one's final fields stay as they are.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.action_type = action_type;
    builder.record_audio_payload = record_audio_payload;
    builder.play_audio_payload = play_audio_payload;
    builder.play_video_payload = play_video_payload;
    builder.stay_page_payload = stay_page_payload;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ActionPayload)) return false;
    ActionPayload o = (ActionPayload) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different preserved unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(action_type, o.action_type)
        && Internal.equals(record_audio_payload, o.record_audio_payload)
        && Internal.equals(play_audio_payload, o.play_audio_payload)
        && Internal.equals(play_video_payload, o.play_video_payload)
        && Internal.equals(stay_page_payload, o.stay_page_payload);
  }

  @Override
  public int hashCode() {
    // hashCode is an inherited cache where 0 means not yet computed; each field folds in as
    // result*37 plus its hash, with null counting as 0, so a combined hash of exactly 0 is
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (action_type != null ? action_type.hashCode() : 0);
      result = result * 37 + (record_audio_payload != null ? record_audio_payload.hashCode() : 0);
      result = result * 37 + (play_audio_payload != null ? play_audio_payload.hashCode() : 0);
      result = result * 37 + (play_video_payload != null ? play_video_payload.hashCode() : 0);
      result = result * 37 + (stay_page_payload != null ? stay_page_payload.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with a comma and a space.
    if (action_type != null) builder.append(", action_type=").append(action_type);
    if (record_audio_payload != null) builder.append(", record_audio_payload=").append(record_audio_payload);
    if (play_audio_payload != null) builder.append(", play_audio_payload=").append(play_audio_payload);
    if (play_video_payload != null) builder.append(", play_video_payload=").append(play_video_payload);
    if (stay_page_payload != null) builder.append(", stay_page_payload=").append(stay_page_payload);
    // Swaps the leading comma and space for the class name: with only action_type set this gives
    // ActionPayload{action_type=PLAY_AUDIO}; with no fields the buffer is empty, the replace range
    // is clamped to it, and the result is ActionPayload{}.
    return builder.replace(0, 2, "ActionPayload{").append('}').toString();
  }

  /**
   * Mutable holder for building a message; its fields are public, so assigning them directly skips
   * the setters' clearing and build then throws if two payloads end up set.
   */
  public static final class Builder extends Message.Builder<ActionPayload, Builder> {
    public ActionType action_type;

    public RecordAudioPayload record_audio_payload;

    public PlayAudioPayload play_audio_payload;

    public PlayVideoPayload play_video_payload;

    public StayPagePayload stay_page_payload;

    public Builder() {
    }

    /**
     * 动作类型
     */
    public Builder action_type(ActionType action_type) {
      this.action_type = action_type;
      return this;
    }

    /**
     * 负荷区
     */
    public Builder record_audio_payload(RecordAudioPayload record_audio_payload) {
      // Setting one payload clears the other three, so the last payload setter called wins.
      this.record_audio_payload = record_audio_payload;
      this.play_audio_payload = null;
      this.play_video_payload = null;
      this.stay_page_payload = null;
      return this;
    }

    /**
     * Same exclusive-group rule: this payload replaces whichever other payload was set.
     */
    public Builder play_audio_payload(PlayAudioPayload play_audio_payload) {
      this.play_audio_payload = play_audio_payload;
      this.record_audio_payload = null;
      this.play_video_payload = null;
      this.stay_page_payload = null;
      return this;
    }

    public Builder play_video_payload(PlayVideoPayload play_video_payload) {
      this.play_video_payload = play_video_payload;
      this.record_audio_payload = null;
      this.play_audio_payload = null;
      this.stay_page_payload = null;
      return this;
    }

    public Builder stay_page_payload(StayPagePayload stay_page_payload) {
      this.stay_page_payload = stay_page_payload;
      this.record_audio_payload = null;
      this.play_audio_payload = null;
      this.play_video_payload = null;
      return this;
    }

    @Override
    public ActionPayload build() {
      // buildUnknownFields returns whatever was added through addUnknownField or addUnknownFields,
      // such as action numbers the decoder could not map.
      return new ActionPayload(action_type, record_audio_payload, play_audio_payload, play_video_payload, stay_page_payload, super.buildUnknownFields());
    }
  }

  /**
   * Wire numbers come from getValue and fromValue; renumbering a constant changes what is written
   * and how stored bytes are read.
   */
  public enum ActionType implements WireEnum {
    /**
     * 无法类型
     */
    INVALID_ACTION(0),

    RECORD_AUDIO(1),

    PLAY_AUDIO(2),

    PLAY_VIDEO(3),

    STAY_PAGE(4);

    public static final ProtoAdapter<ActionType> ADAPTER = new ProtoAdapter_ActionType();

    private final int value;

    ActionType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ActionType fromValue(int value) {
      // Unlisted numbers return null, which the enum adapter turns into an
      // EnumConstantNotFoundException that the message decoder catches.
      switch (value) {
        case 0: return INVALID_ACTION;
        case 1: return RECORD_AUDIO;
        case 2: return PLAY_AUDIO;
        case 3: return PLAY_VIDEO;
        case 4: return STAY_PAGE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  private static final class ProtoAdapter_ActionPayload extends ProtoAdapter<ActionPayload> {
    ProtoAdapter_ActionPayload() {
      // Registered as length-delimited so the message can be nested inside other messages.
      super(FieldEncoding.LENGTH_DELIMITED, ActionPayload.class);
    }

    @Override
    public int encodedSize(ActionPayload value) {
      // Sums each field's tag-and-value size plus the raw unknown bytes; this must match exactly
      // what encode writes, field for field and tag for tag.
      return ActionPayload.ActionType.ADAPTER.encodedSizeWithTag(1, value.action_type)
          + RecordAudioPayload.ADAPTER.encodedSizeWithTag(2, value.record_audio_payload)
          + PlayAudioPayload.ADAPTER.encodedSizeWithTag(3, value.play_audio_payload)
          + PlayVideoPayload.ADAPTER.encodedSizeWithTag(4, value.play_video_payload)
          + StayPagePayload.ADAPTER.encodedSizeWithTag(5, value.stay_page_payload)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ActionPayload value) throws IOException {
      // Fields are written in tag order, encodeWithTag writes nothing for a null field, and
      // unknown fields are appended last as raw bytes.
      ActionPayload.ActionType.ADAPTER.encodeWithTag(writer, 1, value.action_type);
      RecordAudioPayload.ADAPTER.encodeWithTag(writer, 2, value.record_audio_payload);
      PlayAudioPayload.ADAPTER.encodeWithTag(writer, 3, value.play_audio_payload);
      PlayVideoPayload.ADAPTER.encodeWithTag(writer, 4, value.play_video_payload);
      StayPagePayload.ADAPTER.encodeWithTag(writer, 5, value.stay_page_payload);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ActionPayload decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessageAndGetUnknownFields needs to close this
      // message and return the skipped tags; nextTag returns -1 at the message end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.action_type(ActionPayload.ActionType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An action number with no constant, for example 9, is kept as an unknown varint on
              // tag 1 instead of failing, so re-encoding still writes it; action_type itself stays
              // null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            // Goes through the setter, so if the stream carries several payload tags the last one
            // read wins and the others are cleared.
            builder.record_audio_payload(RecordAudioPayload.ADAPTER.decode(reader));
            break;
          }
          case 3: {
            builder.play_audio_payload(PlayAudioPayload.ADAPTER.decode(reader));
            break;
          }
          case 4: {
            builder.play_video_payload(PlayVideoPayload.ADAPTER.decode(reader));
            break;
          }
          case 5: {
            builder.stay_page_payload(StayPagePayload.ADAPTER.decode(reader));
            break;
          }
          default: {
            // Unrecognized tags are skipped here and recorded by the reader for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ActionPayload redact(ActionPayload value) {
      // Each present nested payload goes through its own adapter's redact, action_type is kept as
      // is, and all unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.record_audio_payload != null) builder.record_audio_payload = RecordAudioPayload.ADAPTER.redact(builder.record_audio_payload);
      if (builder.play_audio_payload != null) builder.play_audio_payload = PlayAudioPayload.ADAPTER.redact(builder.play_audio_payload);
      if (builder.play_video_payload != null) builder.play_video_payload = PlayVideoPayload.ADAPTER.redact(builder.play_video_payload);
      if (builder.stay_page_payload != null) builder.stay_page_payload = StayPagePayload.ADAPTER.redact(builder.stay_page_payload);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  private static final class ProtoAdapter_ActionType extends EnumAdapter<ActionType> {
    ProtoAdapter_ActionType() {
      super(ActionType.class);
    }

    @Override
    protected ActionType fromValue(int value) {
      // Delegates to ActionType.fromValue; a null result for an unknown number is what signals the
      // missing constant.
      return ActionType.fromValue(value);
    }
  }
}
