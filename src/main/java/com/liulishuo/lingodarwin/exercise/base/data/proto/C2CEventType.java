/*
 * Defines a Wire protobuf message with no declared fields, whose content is only the unknown-field
 * bytes it carries, together with a nested enum naming ten event kinds numbered 0 to 9.
 * TypeAdapter decodes by keeping every incoming tag as an unknown field and encodes by writing
 * those bytes back, so unrecognised data survives a round trip. CREATOR parcels through the same
 * ADAPTER, and equals and hashCode compare only the unknown bytes.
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

public final class C2CEventType extends AndroidMessage<C2CEventType, C2CEventType.Builder> {
  public static final ProtoAdapter<C2CEventType> ADAPTER = new TypeAdapter();

  /**
   * Declared after ADAPTER on purpose: static initialisers run top to bottom, and moving this line
   * above would pass null to newCreator.
   */
  public static final Parcelable.Creator<C2CEventType> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public C2CEventType() {
    this(ByteString.EMPTY);
  }

  public C2CEventType(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copying the unknown bytes into the builder is what lets build() reproduce an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof C2CEventType)) return false;
    C2CEventType o = (C2CEventType) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nothing is appended before the replace, so it just inserts the prefix into the empty buffer
    // and the result is always "C2CEventType{}".
    return builder.replace(0, 2, "C2CEventType{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<C2CEventType, Builder> {
    @Override
    public C2CEventType build() {
      return new C2CEventType(super.buildUnknownFields());
    }
  }

  private static final class TypeAdapter extends ProtoAdapter<C2CEventType> {
    TypeAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, C2CEventType.class);
    }

    @Override
    public int encodedSize(C2CEventType value) {
      // The size is the raw unknown-byte count because encode writes nothing else; a mismatch
      // would corrupt the length prefix of an enclosing message.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, C2CEventType value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public C2CEventType decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag is unknown to this message, so each one is read into the reader's unknown-field
      // buffer until nextTag reports -1 at the message end.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      // The token from beginMessage must be passed back here after the loop; it closes this nested
      // message and returns the bytes gathered since then.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public C2CEventType redact(C2CEventType value) {
      // The result has no unknown bytes and hence is always empty.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static enum Enum implements WireEnum {
    UNKNOWN(0),

    AUTHORIZATION(1),

    MATCH(2),

    LOAD(3),

    WARM_UP(4),

    READ_ONLY(5),

    GAME(6),

    MESSAGE(7),

    ANSWER(8),

    EXIT(9);

    public static final ProtoAdapter<Enum> ADAPTER = new TypeEnumAdapter();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Uses an explicit switch rather than ordinal lookup, so wire numbers stay tied to the
     * declared values, e.g. 7 gives MESSAGE; numbers outside 0 to 9 return null.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return AUTHORIZATION;
        case 2: return MATCH;
        case 3: return LOAD;
        case 4: return WARM_UP;
        case 5: return READ_ONLY;
        case 6: return GAME;
        case 7: return MESSAGE;
        case 8: return ANSWER;
        case 9: return EXIT;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class TypeEnumAdapter extends EnumAdapter<Enum> {
      TypeEnumAdapter() {
        super(Enum.class);
      }

      @Override
      protected Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }
}
