/*
 * Holds two optional strings, conversation_id and scenario_id, as an immutable protobuf message
 * that can be encoded, decoded, parceled on Android and redacted. Builder collects the values and
 * build creates the message, while newBuilder copies an existing message back into a Builder. The
 * adapter writes the strings as tags 1 and 2 and then appends unknown fields. Decode fills a
 * Builder from the same tags and keeps any others as unknown fields.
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

public final class ConversationPayload extends AndroidMessage<ConversationPayload, ConversationPayload.Builder> {
  public static final ProtoAdapter<ConversationPayload> ADAPTER = new ProtoAdapter_ConversationPayload();

  public static final Parcelable.Creator<ConversationPayload> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CONVERSATION_ID = "";

  public static final String DEFAULT_SCENARIO_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String conversation_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String scenario_id;

  public ConversationPayload(String conversation_id, String scenario_id) {
    this(conversation_id, scenario_id, ByteString.EMPTY);
  }

  /**
   * Either string may be null; equals, hashCode and toString all treat null as an absent field
   * rather than failing.
   */
  public ConversationPayload(String conversation_id, String scenario_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conversation_id = conversation_id;
    this.scenario_id = scenario_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conversation_id = conversation_id;
    builder.scenario_id = scenario_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConversationPayload)) return false;
    ConversationPayload o = (ConversationPayload) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(conversation_id, o.conversation_id)
        && Internal.equals(scenario_id, o.scenario_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, which is 0 until computed, so a true hash of 0 is
    // simply recomputed on each call. A null string contributes 0: with unknown fields hashing to
    // 1 and both ids null, the result is (1*37+0)*37+0 = 1369.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (conversation_id != null ? conversation_id.hashCode() : 0);
      result = result * 37 + (scenario_id != null ? scenario_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (conversation_id != null) builder.append(", conversation_id=").append(conversation_id);
    if (scenario_id != null) builder.append(", scenario_id=").append(scenario_id);
    // Null ids are left out. With only scenario_id set to S, the builder holds ", scenario_id=S"
    // and the leading ", " is replaced, giving "ConversationPayload{scenario_id=S}".
    return builder.replace(0, 2, "ConversationPayload{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConversationPayload, Builder> {
    public String conversation_id;

    public String scenario_id;

    public Builder() {
    }

    public Builder conversation_id(String conversation_id) {
      this.conversation_id = conversation_id;
      return this;
    }

    public Builder scenario_id(String scenario_id) {
      this.scenario_id = scenario_id;
      return this;
    }

    @Override
    public ConversationPayload build() {
      return new ConversationPayload(conversation_id, scenario_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConversationPayload extends ProtoAdapter<ConversationPayload> {
    ProtoAdapter_ConversationPayload() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationPayload.class);
    }

    @Override
    public int encodedSize(ConversationPayload value) {
      // A null string adds nothing to the size and encode writes nothing for it, so an unset id
      // costs no bytes on the wire.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.conversation_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.scenario_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationPayload value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.conversation_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.scenario_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationPayload decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1. If a tag appears twice the later string wins, because each
      // case overwrites the builder field, and unrecognised tags are read and held so they can be
      // reattached.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.conversation_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.scenario_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ConversationPayload redact(ConversationPayload value) {
      // Both ids are copied unchanged and only the unknown fields are dropped, so the result
      // encodes to tags 1 and 2 alone.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
