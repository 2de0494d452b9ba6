/*
 * Defines a protobuf message with no declared fields, whose only content is whatever unknown
 * fields it carries, together with the nested Type enum that maps segment kinds to wire numbers.
 * The message adapter reads every tag as unknown and writes those bytes back verbatim, so decoding
 * then encoding reproduces the input. equals and hashCode therefore depend on the unknown bytes
 * alone. Type has its own adapter, which translates wire integers through Type.fromValue.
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

public final class SegmentType extends AndroidMessage<SegmentType, SegmentType.Builder> {
  public static final ProtoAdapter<SegmentType> ADAPTER = new SegmentTypeAdapter();

  public static final Parcelable.Creator<SegmentType> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public SegmentType() {
    this(ByteString.EMPTY);
  }

  public SegmentType(ByteString unknownFields) {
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
    if (!(other instanceof SegmentType)) return false;
    SegmentType o = (SegmentType) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // The hash here is not cached, since it is only the hash of the unknown bytes.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nothing is ever appended, so replace inserts the prefix at position 0 and the result is
    // always SegmentType{}. Unknown fields are never shown.
    return builder.replace(0, 2, "SegmentType{").append('}').toString();
  }

  /**
   * Wire numbers are not contiguous. Values 2 through 7 have no constant, and neither does
   * anything above 13, so those integers have no mapping.
   */
  public static enum Type implements WireEnum {
    UNKNOWN(0),

    PRE_QUIZ(1),

    POST_QUIZ(8),

    EDUCATION(9),

    EXERCISE(10),

    REVIEW(11),

    EXTENSION(12),

    TERMINATION(13);

    public static final ProtoAdapter<Type> ADAPTER = new SegmentTypeEnumAdapter();

    private final int value;

    Type(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Type fromValue(int value) {
      // For example, 9 gives EDUCATION, while 5 falls to default and yields null. The enum adapter
      // receives that null through its own fromValue.
      switch(value) {
        case 0: return UNKNOWN;
        case 1: return PRE_QUIZ;
        case 8: return POST_QUIZ;
        case 9: return EDUCATION;
        case 10: return EXERCISE;
        case 11: return REVIEW;
        case 12: return EXTENSION;
        case 13: return TERMINATION;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class SegmentTypeEnumAdapter extends EnumAdapter<Type> {
      SegmentTypeEnumAdapter() {
        super(Type.class);
      }

      @Override
      protected Type fromValue(int value) {
        return Type.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<SegmentType, Builder> {
    public Builder() {
    }

    @Override
    public SegmentType build() {
      return new SegmentType(super.buildUnknownFields());
    }
  }

  private static final class SegmentTypeAdapter extends ProtoAdapter<SegmentType> {
    SegmentTypeAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SegmentType.class);
    }

    @Override
    public int encodedSize(SegmentType value) {
      // Only the unknown bytes count toward the size, matching encode, which writes nothing else.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SegmentType value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SegmentType decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag, whatever its number, reaches the default branch, so the whole body ends up as
      // unknown fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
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
    public SegmentType redact(SegmentType value) {
      // Clearing the unknown fields removes all content, so redaction always yields an empty
      // SegmentType.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
