/*
 * Holds a reply made of an audio id, an audio URL and a trigger condition id, and converts it to
 * and from protobuf bytes through the nested adapter. Decoding feeds each tag into a Builder, and
 * build() then calls the four-argument constructor. newBuilder() works the other way, copying the
 * fields and unknown bytes so that a changed copy can be built. Built instances never change, and
 * tags this class does not model survive a decode and re-encode as unknown fields.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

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

public final class GetFeedbackResponse extends AndroidMessage<GetFeedbackResponse, GetFeedbackResponse.Builder> {
  /**
   * ADAPTER must be declared before CREATOR, because CREATOR is built from it and static
   * initializers run in text order.
   */
  public static final ProtoAdapter<GetFeedbackResponse> ADAPTER = new ProtoAdapter_GetFeedbackResponse();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<GetFeedbackResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The constructors never fill in these DEFAULT_ values, so an absent field stays null and
   * callers must handle null themselves.
   */
  public static final Long DEFAULT_AUDIO_ID = 0L;

  public static final String DEFAULT_AUDIO_URL = "";

  public static final String DEFAULT_TRIGGER_CONDITION_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long audio_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_url;

  /**
   * 触发的条件id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String trigger_condition_id;

  public GetFeedbackResponse(Long audio_id, String audio_url, String trigger_condition_id) {
    this(audio_id, audio_url, trigger_condition_id, ByteString.EMPTY);
  }

  /**
   * unknownFields carries the bytes of tags this class does not model; the three-argument
   * constructor passes ByteString.EMPTY here.
   */
  public GetFeedbackResponse(Long audio_id, String audio_url, String trigger_condition_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.audio_url = audio_url;
    this.trigger_condition_id = trigger_condition_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.audio_url = audio_url;
    builder.trigger_condition_id = trigger_condition_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFeedbackResponse)) return false;
    GetFeedbackResponse o = (GetFeedbackResponse) other;
    // Unknown fields count toward equality, so two messages with the same three fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(audio_url, o.audio_url)
        && Internal.equals(trigger_condition_id, o.trigger_condition_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, where 0 means not yet computed. A hash that
    // really comes out as 0 is simply recomputed on each call, which gives the same answer because
    // every input is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (audio_url != null ? audio_url.hashCode() : 0);
      result = result * 37 + (trigger_condition_id != null ? trigger_condition_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (audio_url != null) builder.append(", audio_url=").append(audio_url);
    if (trigger_condition_id != null) builder.append(", trigger_condition_id=").append(trigger_condition_id);
    // Each present field is written with a leading ", ", and replacing the first two characters
    // swaps that separator for the class name. With every field null the builder is empty, so
    // replace inserts at 0 and the result is GetFeedbackResponse{}.
    return builder.replace(0, 2, "GetFeedbackResponse{").append('}').toString();
  }

  /**
   * Mutable counterpart with public fields. Its setters return this for chaining, and build()
   * attaches any unknown fields added through addUnknownFields.
   */
  public static final class Builder extends Message.Builder<GetFeedbackResponse, Builder> {
    public Long audio_id;

    public String audio_url;

    public String trigger_condition_id;

    public Builder() {
    }

    public Builder audio_id(Long audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder audio_url(String audio_url) {
      this.audio_url = audio_url;
      return this;
    }

    public Builder trigger_condition_id(String trigger_condition_id) {
      this.trigger_condition_id = trigger_condition_id;
      return this;
    }

    @Override
    public GetFeedbackResponse build() {
      return new GetFeedbackResponse(audio_id, audio_url, trigger_condition_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetFeedbackResponse extends ProtoAdapter<GetFeedbackResponse> {
    ProtoAdapter_GetFeedbackResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetFeedbackResponse.class);
    }

    @Override
    public int encodedSize(GetFeedbackResponse value) {
      // This sum must match what encode writes: Wire writes nothing for a null field and counts 0
      // bytes for it, and the unknown bytes are appended unchanged.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.audio_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.trigger_condition_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFeedbackResponse value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.audio_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.trigger_condition_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFeedbackResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A tag that appears twice overwrites the
      // earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.audio_url(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.trigger_condition_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader skips and buffers unrecognised fields, and they are attached below
            // through endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetFeedbackResponse redact(GetFeedbackResponse value) {
      // Redaction here only drops unknown fields; the three declared fields are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
