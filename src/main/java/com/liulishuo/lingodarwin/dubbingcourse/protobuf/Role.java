/*
 * Holds a role-type enum numbered 0 to 7 inside a protobuf message that declares no fields of its
 * own. The message keeps its entire body as unknown fields. decode collects every tag, encode
 * writes the bytes back, and equals and hashCode compare only them. newBuilder and Builder.build
 * move those bytes between the message and its builder, so the round trip preserves them. The
 * nested Type enum has its own adapter for fields that carry a role type elsewhere.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class Role extends Message<Role, Role.Builder> {
  /**
   * Adapter singleton passed to the base class by both constructors.
   */
  public static final ProtoAdapter<Role> ADAPTER = new ProtoAdapter_Role();

  private static final long serialVersionUID = 0L;

  public Role() {
    super(ADAPTER, ByteString.EMPTY);
  }

  public Role(ByteString unknownFields) {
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
    if (!(other instanceof Role)) return false;
    Role o = (Role) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nothing is appended first, so replace clamps its end to 0 and the result is always "Role{}".
    return builder.replace(0, 2, "Role{").append('}').toString();
  }

  public enum Type implements WireEnum {
    UNKNOWN(0),

    GRIFFIN(1),

    LISA(2),

    SPROUT_TEACHER(3),

    MATT(4),

    JENNIFER(5),

    LUCAS(6),

    GASPER(7);

    public static final ProtoAdapter<Type> ADAPTER = new ProtoAdapter_Type();

    private final int value;

    Type(int value) {
      this.value = value;
    }

    /**
     * Any number outside 0 to 7 gives null, which callers must handle as an unknown role type.
     */
    public static Type fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return GRIFFIN;
        case 2: return LISA;
        case 3: return SPROUT_TEACHER;
        case 4: return MATT;
        case 5: return JENNIFER;
        case 6: return LUCAS;
        case 7: return GASPER;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Type extends EnumAdapter<Type> {
      ProtoAdapter_Type() {
        super(Type.class);
      }

      /**
       * Called by EnumAdapter when decoding, and it forwards to the same switch so both paths stay
       * consistent.
       */
      @Override
      protected Type fromValue(int value) {
        return Type.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<Role, Builder> {
    @Override
    public Role build() {
      // The new Role holds just the collected unknown bytes.
      return new Role(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Role extends ProtoAdapter<Role> {
    ProtoAdapter_Role() {
      super(FieldEncoding.LENGTH_DELIMITED, Role.class);
    }

    @Override
    public int encodedSize(Role value) {
      // Matches encode, which writes only the unknown bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Role value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Role decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks the message start and must be passed to endMessageAndGetUnknownFields to
      // finish reading.
      long token = reader.beginMessage();
      // Every tag is unknown here, so each field is stored raw instead of parsed.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Role redact(Role value) {
      Builder builder = value.newBuilder();
      // With the unknown fields cleared, the redacted Role has no content.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
