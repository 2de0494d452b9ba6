/*
 * Protobuf message with no fields of its own that holds the nested Enum of activity categories and
 * its adapter. Because no tag is known, decode keeps every field it reads as unknown fields,
 * encode writes those bytes back unchanged, and equality and hashing compare only them. Enum maps
 * each constant to a fixed wire number and back, and its adapter lets the constants be read and
 * written as varints.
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

/**
 * Activity category.
 */
public final class ActivityCategory extends AndroidMessage<ActivityCategory, ActivityCategory.Builder> {
  public static final ProtoAdapter<ActivityCategory> ADAPTER = new ActivityCategoryAdapter();

  public static final Parcelable.Creator<ActivityCategory> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public ActivityCategory() {
    this(ByteString.EMPTY);
  }

  public ActivityCategory(ByteString unknownFields) {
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
    if (!(other instanceof ActivityCategory)) return false;
    ActivityCategory o = (ActivityCategory) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Computed on each call, without using the inherited hashCode cache.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nothing is appended first, so replace on the empty builder only inserts, and the result is
    // always ActivityCategory{} even when unknown fields are present.
    return builder.replace(0, 2, "ActivityCategory{").append('}').toString();
  }

  private static final class ActivityCategoryAdapter extends ProtoAdapter<ActivityCategory> {
    ActivityCategoryAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ActivityCategory.class);
    }

    @Override
    public int encodedSize(ActivityCategory value) {
      // A message holding no unknown fields encodes to zero bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ActivityCategory value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ActivityCategory decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The only branch: every tag, whatever its number, is stored as an unknown field.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ActivityCategory redact(ActivityCategory value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      // With the unknown fields cleared, redaction always yields an empty message.
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ActivityCategory, Builder> {
    @Override
    public ActivityCategory build() {
      return new ActivityCategory(super.buildUnknownFields());
    }
  }

  public enum Enum implements WireEnum {
    UNKNOWN(0),

    /**
     * Presentation activity.
     */
    PRESENTATION(1),

    /**
     * Comprehension activity.
     */
    COMPREHENSION(2),

    /**
     * Placement test activity.
     */
    PLACEMENT_TEST(3),

    /**
     * Level test activity.
     */
    LEVEL_TEST(4);

    /**
     * Declared after the constants, as Java requires enum constants to come first; encodes a
     * constant as its getValue() varint.
     */
    public static final ProtoAdapter<Enum> ADAPTER = new ActivityCategoryEnumAdapter();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Enum fromValue(int value) {
      // Wire's EnumAdapter turns this null into EnumConstantNotFoundException, e.g. for 7, so code
      // decoding an unlisted number must handle that exception.
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return PRESENTATION;
        case 2: return COMPREHENSION;
        case 3: return PLACEMENT_TEST;
        case 4: return LEVEL_TEST;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ActivityCategoryEnumAdapter extends EnumAdapter<Enum> {
      ActivityCategoryEnumAdapter() {
        super(Enum.class);
      }

      @Override
      protected Enum fromValue(int value) {
        // Delegates so the number-to-constant mapping lives in one switch.
        return Enum.fromValue(value);
      }
    }
  }
}
