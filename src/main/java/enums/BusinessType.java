/*
 * Declares a Wire protobuf message with no fields of its own, which carries the nested Kind enum
 * of integer-coded constants. Any bytes it decodes are kept only as unknown fields. Those bytes
 * are written back as they were, copied into new builders and used alone for equality and hashing.
 * Kind converts between constants and integers through getValue and fromValue, and its adapter
 * reuses fromValue when decoding.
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

public final class BusinessType extends AndroidMessage<BusinessType, BusinessType.Builder> {
  public static final ProtoAdapter<BusinessType> ADAPTER = new BusinessTypeAdapter();

  /**
   * The Parcelable creator decodes with ADAPTER, so a message crossing a parcel keeps its unknown
   * bytes intact.
   */
  public static final Parcelable.Creator<BusinessType> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public BusinessType() {
    this(ByteString.EMPTY);
  }

  public BusinessType(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  /**
   * The new builder starts with this message's unknown bytes, so build() without changes
   * reproduces an equal message.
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
    if (!(other instanceof BusinessType)) return false;
    BusinessType o = (BusinessType) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // replace at index 0 on an empty builder acts as an insert, and the result is always
    // "BusinessType{}".
    builder.replace(0, 2, "BusinessType{");
    builder.append('}');
    return builder.toString();
  }

  private static final class BusinessTypeAdapter extends ProtoAdapter<BusinessType> {
    BusinessTypeAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, BusinessType.class);
    }

    /**
     * Counts only the unknown bytes; a message with none has size 0 and encodes to nothing.
     */
    @Override
    public int encodedSize(BusinessType value) {
      int size = 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, BusinessType value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Each tag is skipped with readUnknownField, which also records it, so nothing is lost when
     * reading newer data.
     */
    @Override
    public BusinessType decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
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

    /**
     * Clearing the unknown fields empties the message, because there is no declared field to keep.
     */
    @Override
    public BusinessType redact(BusinessType value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BusinessType, Builder> {
    @Override
    public BusinessType build() {
      return new BusinessType(buildUnknownFields());
    }
  }

  /**
   * Values run without gaps from 0 to 21, and each constant's value equals its ordinal.
   */
  public enum Kind implements WireEnum {
    INVALID_BUSINESS(0),

    CORE_COURSE(1),

    PRONCO(2),

    AUDIO_COURSE(3),

    VIDEO_COURSE(4),

    WORD_BOOK(5),

    PRON_COACH(6),

    PLACMENT_TEST(7),

    LEVEL_TEST(8),

    GLOSSARY(9),

    CC_DARWIN(10),

    BELL_COURSE(11),

    SPROUT_PHONICS(12),

    ONLINE_CONVERSATION(13),

    PREMIUM_COURSE(14),

    DARWIN_TE(15),

    DARWIN_FREETALK(16),

    DARWIN_HIFI(17),

    DUBBING_COURSE(18),

    QUIZ(19),

    CONVERSATION(20),

    SHORT_VIDEO_COURSE(21)
    ;

    public static final ProtoAdapter<Kind> ADAPTER = new BusinessTypeKindAdapter();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Kind fromValue(int value) {
      // Each number from 0 to 21 maps to exactly one constant; for example, 7 gives PLACMENT_TEST,
      // while 22 or any negative number gives null.
      switch (value) {
        case 0: return INVALID_BUSINESS;
        case 1: return CORE_COURSE;
        case 2: return PRONCO;
        case 3: return AUDIO_COURSE;
        case 4: return VIDEO_COURSE;
        case 5: return WORD_BOOK;
        case 6: return PRON_COACH;
        case 7: return PLACMENT_TEST;
        case 8: return LEVEL_TEST;
        case 9: return GLOSSARY;
        case 10: return CC_DARWIN;
        case 11: return BELL_COURSE;
        case 12: return SPROUT_PHONICS;
        case 13: return ONLINE_CONVERSATION;
        case 14: return PREMIUM_COURSE;
        case 15: return DARWIN_TE;
        case 16: return DARWIN_FREETALK;
        case 17: return DARWIN_HIFI;
        case 18: return DUBBING_COURSE;
        case 19: return QUIZ;
        case 20: return CONVERSATION;
        case 21: return SHORT_VIDEO_COURSE;
        default: return null;
      }
    }

    @Override 
    public int getValue() {
      return value;
    }

    private static final class BusinessTypeKindAdapter extends EnumAdapter<Kind> {
      BusinessTypeKindAdapter() {
        super(Kind.class);
      }

      /**
       * Routes the adapter's integer lookup through Kind.fromValue, so both give the same null for
       * numbers outside 0 to 21.
       */
      @Override 
      protected Kind fromValue(int value) {
        return Kind.fromValue(value);
      }
    }
  }
}
