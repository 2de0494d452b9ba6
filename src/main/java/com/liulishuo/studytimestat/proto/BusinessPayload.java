/*
 * Defines an immutable Wire protobuf message that pairs a business kind with at most one
 * business-specific payload, along with its builder and its binary adapter. Callers fill a
 * Builder, whose payload setters keep the four payload fields mutually exclusive, and build()
 * hands everything to the constructor, which rejects more than one non-null payload. ADAPTER
 * converts instances to and from bytes, and CREATOR parcels them through the same adapter. Fields
 * the adapter does not recognise travel in unknownFields, so they survive a decode followed by an
 * encode.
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

import enums.BusinessType;
import enums.BusinessType.Kind;

import java.io.IOException;

import okio.ByteString;

public final class BusinessPayload extends AndroidMessage<BusinessPayload, BusinessPayload.Builder> {
  public static final ProtoAdapter<BusinessPayload> ADAPTER = new ProtoAdapter_BusinessPayload();

  public static final Parcelable.Creator<BusinessPayload> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The constructor does not substitute this value: a business_type left null stays null and is
   * omitted when encoding.
   */
  public static final Kind DEFAULT_BUSINESS_TYPE = Kind.INVALID_BUSINESS;

  @WireField(
      tag = 1,
      adapter = "enums.BusinessType$Kind#ADAPTER"
  )
  public final Kind business_type;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.studytimestat.proto.BellPayload#ADAPTER"
  )
  public final BellPayload bell_payload;

  @WireField(
      tag = 19,
      adapter = "com.liulishuo.studytimestat.proto.DubbingCoursePayload#ADAPTER"
  )
  public final DubbingCoursePayload dubbing_course_payload;

  @WireField(
      tag = 21,
      adapter = "com.liulishuo.studytimestat.proto.ConversationPayload#ADAPTER"
  )
  public final ConversationPayload conversation_payload;

  @WireField(
      tag = 22,
      adapter = "com.liulishuo.studytimestat.proto.ShortVideoCoursePayload#ADAPTER"
  )
  public final ShortVideoCoursePayload short_video_course_payload;

  public BusinessPayload(Kind business_type, BellPayload bell_payload,
      DubbingCoursePayload dubbing_course_payload, ConversationPayload conversation_payload,
      ShortVideoCoursePayload short_video_course_payload) {
    this(business_type, bell_payload, dubbing_course_payload, conversation_payload, short_video_course_payload, ByteString.EMPTY);
  }

  public BusinessPayload(Kind business_type, BellPayload bell_payload,
      DubbingCoursePayload dubbing_course_payload, ConversationPayload conversation_payload,
      ShortVideoCoursePayload short_video_course_payload, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The four payload fields form a oneof, and business_type is not part of the count. For
    // example, a bell and a conversation payload together throw, while business_type plus one
    // payload is accepted.
    if (Internal.countNonNull(bell_payload, dubbing_course_payload, conversation_payload, short_video_course_payload) > 1) {
      throw new IllegalArgumentException("at most one of bell_payload, dubbing_course_payload, conversation_payload, short_video_course_payload may be non-null");
    }
    this.business_type = business_type;
    this.bell_payload = bell_payload;
    this.dubbing_course_payload = dubbing_course_payload;
    this.conversation_payload = conversation_payload;
    this.short_video_course_payload = short_video_course_payload;
  }

  /**
   * Copies every field and the unknown fields, so newBuilder().build() gives a message that equals
   * this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.business_type = business_type;
    builder.bell_payload = bell_payload;
    builder.dubbing_course_payload = dubbing_course_payload;
    builder.conversation_payload = conversation_payload;
    builder.short_video_course_payload = short_video_course_payload;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BusinessPayload)) return false;
    BusinessPayload o = (BusinessPayload) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(business_type, o.business_type)
        && Internal.equals(bell_payload, o.bell_payload)
        && Internal.equals(dubbing_course_payload, o.dubbing_course_payload)
        && Internal.equals(conversation_payload, o.conversation_payload)
        && Internal.equals(short_video_course_payload, o.short_video_course_payload);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning "not yet computed". A message
    // whose hash really is 0 is therefore recomputed on every call, which is harmless because the
    // fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (business_type != null ? business_type.hashCode() : 0);
      result = result * 37 + (bell_payload != null ? bell_payload.hashCode() : 0);
      result = result * 37 + (dubbing_course_payload != null ? dubbing_course_payload.hashCode() : 0);
      result = result * 37 + (conversation_payload != null ? conversation_payload.hashCode() : 0);
      result = result * 37 + (short_video_course_payload != null ? short_video_course_payload.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (business_type != null) builder.append(", business_type=").append(business_type);
    if (bell_payload != null) builder.append(", bell_payload=").append(bell_payload);
    if (dubbing_course_payload != null) builder.append(", dubbing_course_payload=").append(dubbing_course_payload);
    if (conversation_payload != null) builder.append(", conversation_payload=").append(conversation_payload);
    if (short_video_course_payload != null) builder.append(", short_video_course_payload=").append(short_video_course_payload);
    // Each present field adds a leading ", ", and replacing the first two characters turns that
    // into the opening brace. With every field null the builder is empty, and the result is
    // "BusinessPayload{}".
    return builder.replace(0, 2, "BusinessPayload{").append('}').toString();
  }

  /**
   * Payload fields are public, so they can be assigned directly, which bypasses the clearing done
   * by the setters.
   */
  public static final class Builder extends Message.Builder<BusinessPayload, Builder> {
    public Kind business_type;

    public BellPayload bell_payload;

    public DubbingCoursePayload dubbing_course_payload;

    public ConversationPayload conversation_payload;

    public ShortVideoCoursePayload short_video_course_payload;

    public Builder() {
    }

    public Builder business_type(Kind business_type) {
      this.business_type = business_type;
      return this;
    }

    /**
     * Setting one payload nulls the other three, so the last payload set wins and build() cannot
     * fail the oneof check when only setters are used.
     */
    public Builder bell_payload(BellPayload bell_payload) {
      this.bell_payload = bell_payload;
      this.dubbing_course_payload = null;
      this.conversation_payload = null;
      this.short_video_course_payload = null;
      return this;
    }

    public Builder dubbing_course_payload(DubbingCoursePayload dubbing_course_payload) {
      this.dubbing_course_payload = dubbing_course_payload;
      this.bell_payload = null;
      this.conversation_payload = null;
      this.short_video_course_payload = null;
      return this;
    }

    public Builder conversation_payload(ConversationPayload conversation_payload) {
      this.conversation_payload = conversation_payload;
      this.bell_payload = null;
      this.dubbing_course_payload = null;
      this.short_video_course_payload = null;
      return this;
    }

    public Builder short_video_course_payload(ShortVideoCoursePayload short_video_course_payload) {
      this.short_video_course_payload = short_video_course_payload;
      this.bell_payload = null;
      this.dubbing_course_payload = null;
      this.conversation_payload = null;
      return this;
    }

    @Override
    public BusinessPayload build() {
      // Throws IllegalArgumentException if two or more payload fields were set through the public
      // fields rather than the setters.
      return new BusinessPayload(business_type, bell_payload, dubbing_course_payload, conversation_payload, short_video_course_payload, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BusinessPayload extends ProtoAdapter<BusinessPayload> {
    ProtoAdapter_BusinessPayload() {
      super(FieldEncoding.LENGTH_DELIMITED, BusinessPayload.class);
    }

    @Override
    public int encodedSize(BusinessPayload value) {
      // Must agree field for field with encode(), because a message's length prefix is computed
      // from this size. A null field contributes 0 bytes, and the preserved unknown bytes are
      // counted as-is.
      return BusinessType.Kind.ADAPTER.encodedSizeWithTag(1, value.business_type)
          + BellPayload.ADAPTER.encodedSizeWithTag(2, value.bell_payload)
          + DubbingCoursePayload.ADAPTER.encodedSizeWithTag(19, value.dubbing_course_payload)
          + ConversationPayload.ADAPTER.encodedSizeWithTag(21, value.conversation_payload)
          + ShortVideoCoursePayload.ADAPTER.encodedSizeWithTag(22, value.short_video_course_payload)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BusinessPayload value) throws IOException {
      BusinessType.Kind.ADAPTER.encodeWithTag(writer, 1, value.business_type);
      BellPayload.ADAPTER.encodeWithTag(writer, 2, value.bell_payload);
      DubbingCoursePayload.ADAPTER.encodeWithTag(writer, 19, value.dubbing_course_payload);
      ConversationPayload.ADAPTER.encodeWithTag(writer, 21, value.conversation_payload);
      ShortVideoCoursePayload.ADAPTER.encodeWithTag(writer, 22, value.short_video_course_payload);
      // Unknown fields are written raw after the known ones, reproducing whatever was kept from
      // decoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BusinessPayload decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 once the bytes that beginMessage() delimited have been used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.business_type(BusinessType.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that Kind does not define leaves business_type unset and is stored
              // as a varint unknown field under tag 1. For example, a value of 99 is re-encoded as
              // tag 1 with 99 rather than being lost.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            // The payload cases go through the clearing setters, so if the input carries tag 2 and
            // later tag 21, only conversation_payload remains.
            builder.bell_payload(BellPayload.ADAPTER.decode(reader));
            break;
          }
          case 19: {
            builder.dubbing_course_payload(DubbingCoursePayload.ADAPTER.decode(reader));
            break;
          }
          case 21: {
            builder.conversation_payload(ConversationPayload.ADAPTER.decode(reader));
            break;
          }
          case 22: {
            builder.short_video_course_payload(ShortVideoCoursePayload.ADAPTER.decode(reader));
            break;
          }
          default: {
            // Unrecognised tags are handed to the reader, which collects them so that
            // endMessageAndGetUnknownFields can return them.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must follow the loop with the same token, because it closes the message that was opened
      // above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BusinessPayload redact(BusinessPayload value) {
      Builder builder = value.newBuilder();
      // Each present payload is redacted by its own adapter, while business_type is copied
      // unchanged.
      if (builder.bell_payload != null) builder.bell_payload = BellPayload.ADAPTER.redact(builder.bell_payload);
      if (builder.dubbing_course_payload != null) builder.dubbing_course_payload = DubbingCoursePayload.ADAPTER.redact(builder.dubbing_course_payload);
      if (builder.conversation_payload != null) builder.conversation_payload = ConversationPayload.ADAPTER.redact(builder.conversation_payload);
      if (builder.short_video_course_payload != null) builder.short_video_course_payload = ShortVideoCoursePayload.ADAPTER.redact(builder.short_video_course_payload);
      // Unknown fields are dropped because their contents cannot be inspected.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
