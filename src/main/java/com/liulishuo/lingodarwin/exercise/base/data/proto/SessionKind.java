/*
 * Defines a protobuf message with no fields of its own that nests an Enum of session kinds with
 * wire values 0 to 10. The message's adapter, builder, equals and hashCode deal only with unknown
 * fields, so any bytes decoded into it are kept and written back unchanged. Enum values are read
 * back from wire integers through fromValue, which the enum's own adapter calls.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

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

public final class SessionKind extends AndroidMessage<SessionKind, SessionKind.Builder> {
  public static final ProtoAdapter<SessionKind> ADAPTER = new ProtoAdapter_SessionKind();

  public static final Parcelable.Creator<SessionKind> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public SessionKind() {
    this(ByteString.EMPTY);
  }

  public SessionKind(ByteString unknownFields) {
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
    if (!(other instanceof SessionKind)) return false;
    SessionKind o = (SessionKind) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Not cached, unlike the other messages, because it only hands off to the unknown fields'
    // hash.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is always empty here, so replace(0, 2, ...) just inserts the prefix and the
    // result is always SessionKind{}.
    return builder.replace(0, 2, "SessionKind{").append('}').toString();
  }

  public enum Enum implements WireEnum {
    LISTENING(0),

    VOCABULARY(1),

    DIALOG(2),

    SPEAKING(3),

    READING(4),

    GRAMMAR(5),

    LETTERS_AND_NUMBERS(6),

    MATCHING(7),

    LESSON_DICTATION(8),

    AUTO_GENERATED_MIX(9),

    VIDEO(10);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    /**
     * The integer written on the wire; fromValue maps by this number, not by declaration order.
     */
    private final int value;

    private Enum(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Maps a wire integer back to its constant, so 3 gives SPEAKING and 10 gives VIDEO. Any value
     * outside 0 to 10 gives null, and callers have to handle that case.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return LISTENING;
        case 1: return VOCABULARY;
        case 2: return DIALOG;
        case 3: return SPEAKING;
        case 4: return READING;
        case 5: return GRAMMAR;
        case 6: return LETTERS_AND_NUMBERS;
        case 7: return MATCHING;
        case 8: return LESSON_DICTATION;
        case 9: return AUTO_GENERATED_MIX;
        case 10: return VIDEO;
        default: return null;
      }
    }

    /**
     * Adapter for fields holding this enum; it writes getValue() and reads values back through
     * fromValue above.
     */
    private static final class ProtoAdapter_Enum extends EnumAdapter<Enum> {
      ProtoAdapter_Enum() {
        super(Enum.class);
      }

      @Override
      protected Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<SessionKind, Builder> {
    public Builder() {
    }

    @Override
    public SessionKind build() {
      return new SessionKind(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SessionKind extends ProtoAdapter<SessionKind> {
    ProtoAdapter_SessionKind() {
      super(FieldEncoding.LENGTH_DELIMITED, SessionKind.class);
    }

    @Override
    public int encodedSize(SessionKind value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SessionKind value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SessionKind decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // With no known fields, every tag is read as unknown and kept for re-encoding.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SessionKind redact(SessionKind value) {
      Builder builder = value.newBuilder();
      // Clearing unknown fields leaves nothing, so redaction always gives an empty SessionKind.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
