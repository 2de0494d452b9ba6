/*
 * Defines a message with no fields of its own, so its whole content is whatever unrecognised bytes
 * it was decoded with. It also nests the State enum, which maps wire numbers 0 to 4 to named
 * constants and has its own adapter. The message is not what reads or writes State here. Decoding
 * sends every tag to the unknown-field path, encoding writes those bytes back unchanged, and
 * equality and hashing look at nothing else.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class SessionState extends AndroidMessage<SessionState, SessionState.Builder> {
  public static final ProtoAdapter<SessionState> ADAPTER = new ProtoAdapter_SessionState();

  public static final Parcelable.Creator<SessionState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public SessionState() {
    this(ByteString.EMPTY);
  }

  public SessionState(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SessionState)) return false;
    SessionState o = (SessionState) other;
    // With no declared fields, equality rests on the unknown bytes alone; two instances decoded
    // from empty input are equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Unlike messages with fields, this hash is recomputed each call rather than cached.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is always empty, so replace on positions 0 to 2 just inserts the header and the
    // result is always "SessionState{}", whatever unknown bytes are held.
    return builder.replace(0, 2, "SessionState{").append('}').toString();
  }

  public enum State implements WireEnum {
    UNKNOWN(0),

    IDLE(1),

    INTERRUPTED(2),

    SUSTAINABLE(3),

    ONGOING(4);

    public static final ProtoAdapter<State> ADAPTER = new ProtoAdapter_State();

    private final int value;

    /**
     * The wire number is stored apart from the declaration order, so reordering constants leaves
     * encoding unchanged, while editing a number changes what is written and read.
     */
    State(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static State fromValue(int value) {
      // For example, 3 gives SUSTAINABLE, while 5 or -1 give null, which callers and the adapter
      // below must be ready for.
      switch(value) {
        case 0: return UNKNOWN;
        case 1: return IDLE;
        case 2: return INTERRUPTED;
        case 3: return SUSTAINABLE;
        case 4: return ONGOING;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_State extends EnumAdapter<State> {
      ProtoAdapter_State() {
        super(State.class);
      }

      @Override
      protected State fromValue(int value) {
        // EnumAdapter calls this with the integer read from the wire.
        return State.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<SessionState, Builder> {
    public Builder() {
    }

    @Override
    public SessionState build() {
      // The only content a built instance can have is the bytes added through addUnknownFields.
      return new SessionState(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SessionState extends ProtoAdapter<SessionState> {
    ProtoAdapter_SessionState() {
      super(FieldEncoding.LENGTH_DELIMITED, SessionState.class);
    }

    @Override
    public int encodedSize(SessionState value) {
      // An instance with no unknown bytes encodes to zero bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SessionState value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SessionState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        // No tag is declared, so every field read goes to the default branch and is kept as
        // unknown.
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SessionState redact(SessionState value) {
      // Clearing the unknown fields leaves nothing, so redaction always yields an empty message.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
