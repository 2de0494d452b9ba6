/*
 * Defines a Wire protobuf message that declares no fields and holds the nested Kind enum, which
 * maps integer wire values to named constants. The message keeps only unknown fields. Decode
 * records every tag it reads as unknown, and encode writes those bytes back unchanged. The
 * builder, equals and hashCode pass through or compare only those bytes.
 */
package enums;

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

public final class AppId extends AndroidMessage<AppId, AppId.Builder> {
  public static final ProtoAdapter<AppId> ADAPTER = new AppIdAdapter();

  /**
   * Parcelling goes through ADAPTER, so a parcelled AppId carries the same bytes that encode
   * writes.
   */
  public static final Parcelable.Creator<AppId> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public AppId() {
    this(ByteString.EMPTY);
  }

  public AppId(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  /**
   * Copies the unknown fields so that building straight away gives a message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AppId)) return false;
    AppId o = (AppId) other;
    // With no declared fields, two messages are equal exactly when their retained unknown bytes
    // match.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace clamps its end index to 0 and only inserts the prefix,
    // giving "AppId{}".
    builder.replace(0, 2, "AppId{");
    builder.append('}');
    return builder.toString();
  }

  private static final class AppIdAdapter extends ProtoAdapter<AppId> {
    AppIdAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, AppId.class);
    }

    @Override
    public int encodedSize(AppId value) {
      // The size is the raw length of the unknown bytes, which matches what encode writes.
      int size = 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, AppId value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AppId decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up; every tag reaches default
      // because no field is declared.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be handed back here to close the message and collect what
      // readUnknownField recorded.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AppId redact(AppId value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AppId, Builder> {
    @Override
    public AppId build() {
      return new AppId(buildUnknownFields());
    }
  }

  public enum Kind implements WireEnum {
    INVALID(0),

    LLS(1),

    /**
     * Shares value 1 with LLS. fromValue(1) returns LLS, so LINGOME encodes as 1 but decodes back
     * as LLS.
     */
    LINGOME(1),

    DARWIN(2),

    PT_SDK(3),

    SPROUT_YOUNG(4),

    SPROUT_SECONDARY(5),

    LINGOCHAMP(6),

    VIRA(7),

    SPROUT(8),

    NOVA(9),

    KION_STUDENT(10),

    KION_TEACHER(11),

    TELIS(12),

    OVERLORD(13),

    /**
     * Values jump from 13 to 50, so fromValue returns null for 14 through 49.
     */
    RUSSELL(50),

    ROSA(51)
    ;

    public static final ProtoAdapter<Kind> ADAPTER = new AppIdKindAdapter();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Kind fromValue(int value) {
      // Uses explicit cases because values and declaration order differ; ROSA is ordinal 16 but
      // value 51.
      switch (value) {
        case 0: return INVALID;
        case 1: return LLS;
        case 2: return DARWIN;
        case 3: return PT_SDK;
        case 4: return SPROUT_YOUNG;
        case 5: return SPROUT_SECONDARY;
        case 6: return LINGOCHAMP;
        case 7: return VIRA;
        case 8: return SPROUT;
        case 9: return NOVA;
        case 10: return KION_STUDENT;
        case 11: return KION_TEACHER;
        case 12: return TELIS;
        case 13: return OVERLORD;
        case 50: return RUSSELL;
        case 51: return ROSA;
        default: return null;
      }
    }

    @Override 
    public int getValue() {
      return value;
    }

    private static final class AppIdKindAdapter extends EnumAdapter<Kind> {
      AppIdKindAdapter() {
        super(Kind.class);
      }

      @Override 
      protected Kind fromValue(int value) {
        return Kind.fromValue(value);
      }
    }
  }
}
