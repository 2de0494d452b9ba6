/*
 * Declares a Wire protobuf message with no fields, used to hold the nested Kind enum of three
 * integer-coded constants. Decoding stores every tag it meets as unknown bytes, and encoding
 * writes them back unchanged. Equality, hashing and the builder copy consider only those bytes.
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

public final class Platform extends AndroidMessage<Platform, Platform.Builder> {
  public static final ProtoAdapter<Platform> ADAPTER = new PlatformAdapter();

  public static final Parcelable.Creator<Platform> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public Platform() {
    this(ByteString.EMPTY);
  }

  public Platform(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two Platform messages compare equal only when their unknown bytes are identical, because
   * nothing else is stored.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Platform)) return false;
    Platform o = (Platform) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  /**
   * Produces "Platform{}" every time, since replace on the empty builder just inserts the prefix.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.replace(0, 2, "Platform{");
    builder.append('}');
    return builder.toString();
  }

  private static final class PlatformAdapter extends ProtoAdapter<Platform> {
    PlatformAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, Platform.class);
    }

    @Override
    public int encodedSize(Platform value) {
      int size = 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, Platform value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Platform decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the message with the token from beginMessage and attaches the skipped fields as
      // unknown bytes.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Platform redact(Platform value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Platform, Builder> {
    @Override
    public Platform build() {
      return new Platform(buildUnknownFields());
    }
  }

  /**
   * Three constants use values 0, 1 and 2, matching their declaration order.
   */
  public enum Kind implements WireEnum {
    INVALID_PLATFORM(0),

    ANDROID(1),

    IOS(2)
    ;

    public static final ProtoAdapter<Kind> ADAPTER = new PlatformKindAdapter();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Kind fromValue(int value) {
      // Only 0, 1 and 2 map to a constant; for example, fromValue(3) or fromValue(-1) returns
      // null.
      switch (value) {
        case 0: return INVALID_PLATFORM;
        case 1: return ANDROID;
        case 2: return IOS;
        default: return null;
      }
    }

    @Override 
    public int getValue() {
      return value;
    }

    private static final class PlatformKindAdapter extends EnumAdapter<Kind> {
      PlatformKindAdapter() {
        super(Kind.class);
      }

      @Override 
      protected Kind fromValue(int value) {
        return Kind.fromValue(value);
      }
    }
  }
}
