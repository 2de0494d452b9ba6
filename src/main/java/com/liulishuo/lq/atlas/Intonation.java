/*
 * Holds an intonation record: an enum category (field 4), a UTF-8 string categoryCn (field 5) and
 * six optional nested messages (field 3 and fields 6 to 10), together with its Category enum and a
 * mutable Builder. Bytes come in through the static parseFrom methods and PARSER, which run the
 * private stream constructor to read tags one at a time. writeTo and getSerializedSize write the
 * fields back in field-number order and skip values equal to their defaults. Builder collects
 * values and merges other instances field by field, and buildPartial copies its state into a new
 * instance. Serialized size, hash code and the initialization check are memoized per instance, and
 * unknown fields from parsing are kept and written back out.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.Internal;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Instances are not changed through public methods once built or parsed; the only later writes are
 * the categoryCn_ representation cache and the memo fields.
 */
public final class Intonation extends
        GeneratedMessageV3 implements
        IntonationOrBuilder {
private static final long serialVersionUID = 0L;
  // Use Intonation.newBuilder() to construct.
  private Intonation(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets category to 0 (INVALID) and categoryCn to the empty string, the two values writeTo omits;
   * the nested message fields stay null, which means unset.
   */
  private Intonation() {
    category_ = 0;
    categoryCn_ = "";
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new Intonation();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads one message from the stream until end of input or an end-group tag. A null registry
   * throws NullPointerException before any byte is read.
   */
  private Intonation(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag packs the field number and wire type as (number << 3) | type; readTag returns 0 at
        // end of input, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // 26 = (3 << 3) | 2, field 3 (stress) as a length-delimited message. If stress already
          // appeared earlier in the same input, the new value is merged into the old one rather
          // than replacing it.
          case 26: {
            Stress.Builder subBuilder = null;
            if (stress_ != null) {
              subBuilder = stress_.toBuilder();
            }
            stress_ = input.readMessage(Stress.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(stress_);
              stress_ = subBuilder.buildPartial();
            }

            break;
          }
          case 32: {
            // 32 = (4 << 3) | 0, field 4 as a varint. The raw number is kept without checking it
            // against Category, so a value such as 7 survives parsing and getCategory reports it
            // as UNRECOGNIZED.
            int rawValue = input.readEnum();

            category_ = rawValue;
            break;
          }
          case 42: {
            // 42 = (5 << 3) | 2, field 5. Bytes that are not valid UTF-8 make this read throw
            // InvalidProtocolBufferException.
            String s = input.readStringRequireUtf8();

            categoryCn_ = s;
            break;
          }
          // Tags 50, 58, 66, 74 and 82 are fields 6 to 10 (wire type 2). Each follows the same
          // merge-on-repeat rule as field 3.
          case 50: {
            IntonationHow.Builder subBuilder = null;
            if (intonationHow_ != null) {
              subBuilder = intonationHow_.toBuilder();
            }
            intonationHow_ = input.readMessage(IntonationHow.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(intonationHow_);
              intonationHow_ = subBuilder.buildPartial();
            }

            break;
          }
          case 58: {
            IntonationLoc.Builder subBuilder = null;
            if (intonationLoc_ != null) {
              subBuilder = intonationLoc_.toBuilder();
            }
            intonationLoc_ = input.readMessage(IntonationLoc.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(intonationLoc_);
              intonationLoc_ = subBuilder.buildPartial();
            }

            break;
          }
          case 66: {
            TailSyllable.Builder subBuilder = null;
            if (tailSyllable_ != null) {
              subBuilder = tailSyllable_.toBuilder();
            }
            tailSyllable_ = input.readMessage(TailSyllable.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(tailSyllable_);
              tailSyllable_ = subBuilder.buildPartial();
            }

            break;
          }
          case 74: {
            BetweenThoughtGroups.Builder subBuilder = null;
            if (betweenThoughtGroups_ != null) {
              subBuilder = betweenThoughtGroups_.toBuilder();
            }
            betweenThoughtGroups_ = input.readMessage(BetweenThoughtGroups.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(betweenThoughtGroups_);
              betweenThoughtGroups_ = subBuilder.buildPartial();
            }

            break;
          }
          case 82: {
            IntonationContext.Builder subBuilder = null;
            if (intonationContext_ != null) {
              subBuilder = intonationContext_.toBuilder();
            }
            intonationContext_ = input.readMessage(IntonationContext.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(intonationContext_);
              intonationContext_ = subBuilder.buildPartial();
            }

            break;
          }
          default: {
            // Any other tag is stored in unknownFields so writeTo can emit it again.
            // parseUnknownField returns false on an end-group tag, and that stops the loop.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message to the exception so Builder.mergeFrom can still merge
      // what was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O failures are wrapped so that callers only have to handle
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, so even an unfinished message carries the unknown
      // fields read up to that point.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return AtlasProto.intonationCategoryDescriptor;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The reflection accessor table is shared by the message and Builder and is initialized on
    // first use. The descriptor must list the fields these classes expose.
    return AtlasProto.intonationCategoryFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            Intonation.class, Builder.class);
  }

  /**
   * Category holds the wire values 0 to 4 for field 4. UNRECOGNIZED stands for any number read
   * from the wire that is not one of them.
   */
  public enum Category
      implements ProtocolMessageEnum {
    /**
     * <pre>
     * 无效值
     * </pre>
     *
     * <code>INVALID = 0;</code>
     */
    INVALID(0),
    /**
     * <pre>
     * 语段内
     * </pre>
     *
     * <code>IN_THOUGHT_GROUP = 1;</code>
     */
    IN_THOUGHT_GROUP(1),
    /**
     * <pre>
     * 语段间
     * </pre>
     *
     * <code>BETWEEN_THOUGHT_GROUPS = 2;</code>
     */
    BETWEEN_THOUGHT_GROUPS(2),
    /**
     * <pre>
     * 语调语境
     * </pre>
     *
     * <code>INTONATION_CONTEXT = 3;</code>
     */
    INTONATION_CONTEXT(3),
    /**
     * <pre>
     * 语调概念
     * </pre>
     *
     * <code>INTONATION_CONCEPT = 4;</code>
     */
    INTONATION_CONCEPT(4),
    /**
     * UNRECOGNIZED has no wire number of its own. getNumber and getValueDescriptor throw for it
     * instead of returning -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     * 无效值
     * </pre>
     *
     * <code>INVALID = 0;</code>
     */
    public static final int INVALID_VALUE = 0;
    /**
     * <pre>
     * 语段内
     * </pre>
     *
     * <code>IN_THOUGHT_GROUP = 1;</code>
     */
    public static final int IN_THOUGHT_GROUP_VALUE = 1;
    /**
     * <pre>
     * 语段间
     * </pre>
     *
     * <code>BETWEEN_THOUGHT_GROUPS = 2;</code>
     */
    public static final int BETWEEN_THOUGHT_GROUPS_VALUE = 2;
    /**
     * <pre>
     * 语调语境
     * </pre>
     *
     * <code>INTONATION_CONTEXT = 3;</code>
     */
    public static final int INTONATION_CONTEXT_VALUE = 3;
    /**
     * <pre>
     * 语调概念
     * </pre>
     *
     * <code>INTONATION_CONCEPT = 4;</code>
     */
    public static final int INTONATION_CONCEPT_VALUE = 4;


    @Override
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Category valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Any number outside 0 to 4 returns null. Example: forNumber(5) gives null, and getCategory
     * turns that into UNRECOGNIZED.
     */
    public static Category forNumber(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return IN_THOUGHT_GROUP;
        case 2: return BETWEEN_THOUGHT_GROUPS;
        case 3: return INTONATION_CONTEXT;
        case 4: return INTONATION_CONCEPT;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<Category>
        internalGetValueMap() {
      return VALUE_MAP;
    }
    /**
     * Lets the protobuf runtime resolve enum numbers through forNumber, with the same null result
     * for unknown numbers.
     */
    private static final Internal.EnumLiteMap<
        Category> VALUE_MAP =
        new Internal.EnumLiteMap<Category>() {
          @Override
          public Category findValueByNumber(int number) {
            return Category.forNumber(number);
          }
        };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      if (this == UNRECOGNIZED) {
        throw new IllegalStateException(
            "Can't get the descriptor of an unrecognized enum value.");
      }
      // Indexes the descriptor's values by ordinal, so the declaration order of the constants must
      // match the descriptor order. Example: BETWEEN_THOUGHT_GROUPS has ordinal 2 and gets value
      // 2.
      return getDescriptor().getValues().get(ordinal());
    }

    @Override
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      // Category is the first enum type declared in the Intonation descriptor, so index 0 is used.
      return (Descriptors.EnumDescriptor) Intonation.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached once because values() returns a new array on each call. valueOf(EnumValueDescriptor)
     * indexes it by descriptor index.
     */
    private static final Category[] VALUES_CACHE = values();

    public static Category valueOf(
        Descriptors.EnumValueDescriptor desc) {
      // Rejects descriptors of other enum types before the index is used.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
      }
      // A descriptor index of -1 maps to UNRECOGNIZED instead of indexing the array.
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      return VALUES_CACHE[desc.getIndex()];
    }

    private final int value;

    Category(int value) {
      this.value = value;
    }
  }

  /**
   * Field numbers here match the wire tags in the parsing constructor, for example 4 << 3 = 32 for
   * category, and they also feed hashCode.
   */
  public static final int CATEGORY_FIELD_NUMBER = 4;
  private int category_;
  /**
   * @return The enum numeric value on the wire for category.
   */
  public int getCategoryValue() {
    return category_;
  }
  /**
   * @return The category.
   */
  public Category getCategory() {
    // The raw value is looked up each call. Example: category_ = 3 gives INTONATION_CONTEXT, and
    // category_ = 9 gives UNRECOGNIZED while getCategoryValue still returns 9.
    @SuppressWarnings("deprecation")
    Category result = Category.valueOf(category_);
    return result == null ? Category.UNRECOGNIZED : result;
  }

  public static final int CATEGORY_CN_FIELD_NUMBER = 5;
  /**
   * Holds either a String or a UTF-8 ByteString and is swapped to whichever form was last
   * requested. It is volatile so that a thread reading the field sees the object another thread
   * cached.
   */
  private volatile Object categoryCn_;
  /**
   * @return The categoryCn.
   */
  public String getCategoryCn() {
    Object ref = categoryCn_;
    // The parsing constructor always stores a String here; a ByteString appears only after
    // getCategoryCnBytes has run.
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      // Decodes and caches the String so that later calls skip the conversion.
      String s = bs.toStringUtf8();
      categoryCn_ = s;
      return s;
    }
  }
  /**
   * @return The bytes for categoryCn.
   */
  public ByteString
      getCategoryCnBytes() {
    Object ref = categoryCn_;
    if (ref instanceof String) {
      // Encodes once and caches the bytes. writeTo and getSerializedSize call this, so after
      // serializing, the field holds the ByteString form.
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      categoryCn_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int INTONATION_HOW_FIELD_NUMBER = 6;
  /**
   * Null means field 6 was never set. This is what hasIntonationHow, writeTo and equals test.
   */
  private IntonationHow intonationHow_;
  /**
   * @return Whether the intonationHow field is set.
   */
  public boolean hasIntonationHow() {
    return intonationHow_ != null;
  }
  /**
   * @return The intonationHow.
   */
  public IntonationHow getIntonationHow() {
    // Never returns null. An unset field yields the shared default instance, so use
    // hasIntonationHow to tell an unset field from one set to an empty message.
    return intonationHow_ == null ? IntonationHow.getDefaultInstance() : intonationHow_;
  }
  public IntonationHowOrBuilder getIntonationHowOrBuilder() {
    return getIntonationHow();
  }

  public static final int INTONATION_LOC_FIELD_NUMBER = 7;
  /**
   * Null means field 7 is unset. The getter below returns the default instance in that case.
   */
  private IntonationLoc intonationLoc_;
  /**
   * @return Whether the intonationLoc field is set.
   */
  public boolean hasIntonationLoc() {
    return intonationLoc_ != null;
  }
  /**
   * @return The intonationLoc.
   */
  public IntonationLoc getIntonationLoc() {
    return intonationLoc_ == null ? IntonationLoc.getDefaultInstance() : intonationLoc_;
  }
  public IntonationLocOrBuilder getIntonationLocOrBuilder() {
    return getIntonationLoc();
  }

  public static final int STRESS_FIELD_NUMBER = 3;
  /**
   * Null means field 3 is unset. The field is declared with number 3 but is checked after 6 and 7
   * in equals and hashCode.
   */
  private Stress stress_;
  /**
   * @return Whether the stress field is set.
   */
  public boolean hasStress() {
    return stress_ != null;
  }
  /**
   * @return The stress.
   */
  public Stress getStress() {
    return stress_ == null ? Stress.getDefaultInstance() : stress_;
  }
  public StressOrBuilder getStressOrBuilder() {
    return getStress();
  }

  public static final int TAIL_SYLLABLE_FIELD_NUMBER = 8;
  /**
   * Null means field 8 is unset, and getTailSyllable then returns the shared default instance.
   */
  private TailSyllable tailSyllable_;
  /**
   * @return Whether the tailSyllable field is set.
   */
  public boolean hasTailSyllable() {
    return tailSyllable_ != null;
  }
  /**
   * @return The tailSyllable.
   */
  public TailSyllable getTailSyllable() {
    return tailSyllable_ == null ? TailSyllable.getDefaultInstance() : tailSyllable_;
  }
  public TailSyllableOrBuilder getTailSyllableOrBuilder() {
    return getTailSyllable();
  }

  public static final int BETWEEN_THOUGHT_GROUPS_FIELD_NUMBER = 9;
  /**
   * Null means field 9 is unset, following the same null-means-unset rule as the other nested
   * fields.
   */
  private BetweenThoughtGroups betweenThoughtGroups_;
  /**
   * @return Whether the betweenThoughtGroups field is set.
   */
  public boolean hasBetweenThoughtGroups() {
    return betweenThoughtGroups_ != null;
  }
  /**
   * @return The betweenThoughtGroups.
   */
  public BetweenThoughtGroups getBetweenThoughtGroups() {
    return betweenThoughtGroups_ == null ? BetweenThoughtGroups.getDefaultInstance() : betweenThoughtGroups_;
  }
  public BetweenThoughtGroupsOrBuilder getBetweenThoughtGroupsOrBuilder() {
    return getBetweenThoughtGroups();
  }

  public static final int INTONATION_CONTEXT_FIELD_NUMBER = 10;
  /**
   * Null means field 10 is unset, and getIntonationContext falls back to the default instance.
   */
  private IntonationContext intonationContext_;
  /**
   * @return Whether the intonationContext field is set.
   */
  public boolean hasIntonationContext() {
    return intonationContext_ != null;
  }
  /**
   * @return The intonationContext.
   */
  public IntonationContext getIntonationContext() {
    return intonationContext_ == null ? IntonationContext.getDefaultInstance() : intonationContext_;
  }
  public IntonationContextOrBuilder getIntonationContextOrBuilder() {
    return getIntonationContext();
  }

  /**
   * -1 means not yet checked, 1 means initialized and 0 means not initialized. No code in this
   * class ever stores 0.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field here is required, so the check always succeeds and is cached as 1.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields are written in ascending number order (3, then 4 to 10), with unknown fields last.
    // Nested messages are written only when non-null, even if they are empty.
    if (stress_ != null) {
      output.writeMessage(3, getStress());
    }
    // Category 0 is the default and is not written, so a parsed copy of a message with category
    // INVALID has no field 4 on the wire.
    if (category_ != Category.INVALID.getNumber()) {
      output.writeEnum(4, category_);
    }
    // An empty categoryCn is omitted. Checking the byte form here also caches it for the write.
    if (!getCategoryCnBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 5, categoryCn_);
    }
    if (intonationHow_ != null) {
      output.writeMessage(6, getIntonationHow());
    }
    if (intonationLoc_ != null) {
      output.writeMessage(7, getIntonationLoc());
    }
    if (tailSyllable_ != null) {
      output.writeMessage(8, getTailSyllable());
    }
    if (betweenThoughtGroups_ != null) {
      output.writeMessage(9, getBetweenThoughtGroups());
    }
    if (intonationContext_ != null) {
      output.writeMessage(10, getIntonationContext());
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize holds -1 until the first call. The cache is valid because the instance does not
    // change after construction.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Each condition must match the one in writeTo exactly, or the size reported before writing
    // would not match the bytes written.
    if (stress_ != null) {
      size += CodedOutputStream
        .computeMessageSize(3, getStress());
    }
    if (category_ != Category.INVALID.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(4, category_);
    }
    if (!getCategoryCnBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(5, categoryCn_);
    }
    if (intonationHow_ != null) {
      size += CodedOutputStream
        .computeMessageSize(6, getIntonationHow());
    }
    if (intonationLoc_ != null) {
      size += CodedOutputStream
        .computeMessageSize(7, getIntonationLoc());
    }
    if (tailSyllable_ != null) {
      size += CodedOutputStream
        .computeMessageSize(8, getTailSyllable());
    }
    if (betweenThoughtGroups_ != null) {
      size += CodedOutputStream
        .computeMessageSize(9, getBetweenThoughtGroups());
    }
    if (intonationContext_ != null) {
      size += CodedOutputStream
        .computeMessageSize(10, getIntonationContext());
    }
    // Unknown fields count toward the size because writeTo emits them.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Same reference short-circuits. An object that is not an Intonation falls back to the
    // superclass comparison.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof Intonation)) {
      return super.equals(obj);
    }
    Intonation other = (Intonation) obj;

    // Compares raw category numbers, so two unrecognized values such as 7 and 8 count as
    // different.
    if (category_ != other.category_) return false;
    if (!getCategoryCn()
        .equals(other.getCategoryCn())) return false;
    // Presence must match before contents are compared. An unset field therefore differs from one
    // set to an empty message even though both getters return equal defaults.
    if (hasIntonationHow() != other.hasIntonationHow()) return false;
    if (hasIntonationHow()) {
      if (!getIntonationHow()
          .equals(other.getIntonationHow())) return false;
    }
    if (hasIntonationLoc() != other.hasIntonationLoc()) return false;
    if (hasIntonationLoc()) {
      if (!getIntonationLoc()
          .equals(other.getIntonationLoc())) return false;
    }
    if (hasStress() != other.hasStress()) return false;
    if (hasStress()) {
      if (!getStress()
          .equals(other.getStress())) return false;
    }
    if (hasTailSyllable() != other.hasTailSyllable()) return false;
    if (hasTailSyllable()) {
      if (!getTailSyllable()
          .equals(other.getTailSyllable())) return false;
    }
    if (hasBetweenThoughtGroups() != other.hasBetweenThoughtGroups()) return false;
    if (hasBetweenThoughtGroups()) {
      if (!getBetweenThoughtGroups()
          .equals(other.getBetweenThoughtGroups())) return false;
    }
    if (hasIntonationContext() != other.hasIntonationContext()) return false;
    if (hasIntonationContext()) {
      if (!getIntonationContext()
          .equals(other.getIntonationContext())) return false;
    }
    // Unknown fields take part in equality, so two messages that differ only in unrecognized wire
    // data are not equal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // A memo of 0 means not yet computed. A hash that happens to come out as 0 is recomputed on
    // every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixes in the descriptor first and then each field number with its value. Category and
    // categoryCn always contribute, but nested messages contribute only when set, which matches
    // equals.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CATEGORY_FIELD_NUMBER;
    hash = (53 * hash) + category_;
    hash = (37 * hash) + CATEGORY_CN_FIELD_NUMBER;
    hash = (53 * hash) + getCategoryCn().hashCode();
    if (hasIntonationHow()) {
      hash = (37 * hash) + INTONATION_HOW_FIELD_NUMBER;
      hash = (53 * hash) + getIntonationHow().hashCode();
    }
    if (hasIntonationLoc()) {
      hash = (37 * hash) + INTONATION_LOC_FIELD_NUMBER;
      hash = (53 * hash) + getIntonationLoc().hashCode();
    }
    if (hasStress()) {
      hash = (37 * hash) + STRESS_FIELD_NUMBER;
      hash = (53 * hash) + getStress().hashCode();
    }
    if (hasTailSyllable()) {
      hash = (37 * hash) + TAIL_SYLLABLE_FIELD_NUMBER;
      hash = (53 * hash) + getTailSyllable().hashCode();
    }
    if (hasBetweenThoughtGroups()) {
      hash = (37 * hash) + BETWEEN_THOUGHT_GROUPS_FIELD_NUMBER;
      hash = (53 * hash) + getBetweenThoughtGroups().hashCode();
    }
    if (hasIntonationContext()) {
      hash = (37 * hash) + INTONATION_CONTEXT_FIELD_NUMBER;
      hash = (53 * hash) + getIntonationContext().hashCode();
    }
    // Unknown fields are hashed last, in line with equals comparing them.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload goes through PARSER. The byte-based variants throw
   * InvalidProtocolBufferException for malformed input.
   */
  public static Intonation parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Intonation parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Intonation parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Intonation parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Intonation parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Intonation parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * The stream variants report both malformed data and stream failures as IOException.
   */
  public static Intonation parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Intonation parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages can
   * be read from one stream one after another.
   */
  public static Intonation parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static Intonation parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static Intonation parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Intonation parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from the default instance. toBuilder below then returns a fresh empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(Intonation prototype) {
    // Same as toBuilder on the prototype, except that a default prototype is skipped by
    // mergeIntonation.
    return DEFAULT_INSTANCE.toBuilder().mergeIntonation(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance needs no merge because its values match a new Builder's. Any other
    // instance is copied in through mergeIntonation.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeIntonation(this);
  }

  @Override
  protected Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    // Nested builders created with a parent use it to report changes upward through onChanged.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Mutable counterpart of the message. It holds plain values for the scalar fields and, for each
   * nested message, either a message reference or a SingleFieldBuilderV3.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      IntonationOrBuilder {
    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AtlasProto.intonationCategoryFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Intonation.class, Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return AtlasProto.intonationCategoryDescriptor;
    }

    @Override
    public Intonation getDefaultInstanceForType() {
      return Intonation.getDefaultInstance();
    }

    @Override
    public Intonation build() {
      // Same as buildPartial followed by the initialization check. Because isInitialized always
      // returns true here, build never throws.
      Intonation result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public Intonation buildPartial() {
      // The new instance gets its unknown fields through the Builder constructor. The fields below
      // are then copied one by one.
      Intonation result = new Intonation(this);
      result.category_ = category_;
      result.categoryCn_ = categoryCn_;
      // When a nested field builder exists it holds the current state, so its build result is used
      // instead of the plain reference.
      if (intonationHowBuilder == null) {
        result.intonationHow_ = intonationHow_;
      } else {
        result.intonationHow_ = intonationHowBuilder.build();
      }
      if (intonationLocBuilder == null) {
        result.intonationLoc_ = intonationLoc_;
      } else {
        result.intonationLoc_ = intonationLocBuilder.build();
      }
      if (stressBuilder == null) {
        result.stress_ = stress_;
      } else {
        result.stress_ = stressBuilder.build();
      }
      if (tailSyllableBuilder == null) {
        result.tailSyllable_ = tailSyllable_;
      } else {
        result.tailSyllable_ = tailSyllableBuilder.build();
      }
      if (betweenThoughtGroupsBuilder == null) {
        result.betweenThoughtGroups_ = betweenThoughtGroups_;
      } else {
        result.betweenThoughtGroups_ = betweenThoughtGroupsBuilder.build();
      }
      if (intonationContextBuilder == null) {
        result.intonationContext_ = intonationContext_;
      } else {
        result.intonationContext_ = intonationContextBuilder.build();
      }
      // Tells the base builder that a message was built, so change notification can restart with
      // the next modification.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // A message of this exact type takes the typed merge. Any other message type goes through
      // the reflective merge in the superclass.
      if (other instanceof Intonation) {
        return mergeIntonation((Intonation)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Merges other into this Builder. Scalars overwrite only when other holds a non-default value,
     * nested messages are merged field by field, and unknown fields are combined.
     */
    public Builder mergeIntonation(Intonation other) {
      // Merging the default instance changes nothing, so the check is by identity and returns at
      // once.
      if (other == Intonation.getDefaultInstance()) return this;
      // Example: merging a category of 0 keeps this Builder's current category, while a category
      // of 2 overwrites it. A merge can therefore never reset category to INVALID.
      if (other.category_ != 0) {
        setCategoryValue(other.getCategoryValue());
      }
      // An empty string is treated as unset and never overwrites. A non-empty value is shared as
      // stored, either String or ByteString.
      if (!other.getCategoryCn().isEmpty()) {
        categoryCn_ = other.categoryCn_;
        onChanged();
      }
      if (other.hasIntonationHow()) {
        mergeIntonationHow(other.getIntonationHow());
      }
      if (other.hasIntonationLoc()) {
        mergeIntonationLoc(other.getIntonationLoc());
      }
      if (other.hasStress()) {
        mergeStress(other.getStress());
      }
      if (other.hasTailSyllable()) {
        mergeTailSyllable(other.getTailSyllable());
      }
      if (other.hasBetweenThoughtGroups()) {
        mergeBetweenThoughtGroups(other.getBetweenThoughtGroups());
      }
      if (other.hasIntonationContext()) {
        mergeIntonationContext(other.getIntonationContext());
      }
      // Unknown fields are merged, not replaced, so entries from both sides are kept.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Parses a whole message first and then merges it. On failure the partly read message is
      // still merged before the exception is thrown again.
      Intonation parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (Intonation) e.getUnfinishedMessage();
        // Throws the underlying IOException when the failure came from the stream rather than from
        // malformed data.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeIntonation(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Builder-side raw category, starting at 0 (INVALID) like a new message.
     */
    private int category_ = 0;
    /**
     * @param value The enum numeric value on the wire for category to set.
     * @return This builder for chaining.
     */
    public Builder setCategoryValue(int value) {

      // Any int is accepted unchecked, so an unknown value set here is written to the wire as is
      // and later reads back as UNRECOGNIZED.
      category_ = value;
      onChanged();
      return this;
    }

    /**
     * Builder-side categoryCn, holding a String or a ByteString just like the message field.
     */
    private Object categoryCn_ = "";

    private IntonationHow intonationHow_;
    private SingleFieldBuilderV3<
        IntonationHow, IntonationHow.Builder, IntonationHowOrBuilder> intonationHowBuilder;
    /**
     * With no nested builder, an unset field simply takes value. A set field is combined as the
     * old value merged with value, so the fields set in value win. With a nested builder, the
     * merge is delegated to it.
     */
    public Builder mergeIntonationHow(IntonationHow value) {
      if (intonationHowBuilder == null) {
        if (intonationHow_ != null) {
          intonationHow_ =
            IntonationHow.newBuilder(intonationHow_).mergeFrom(value).buildPartial();
        } else {
          intonationHow_ = value;
        }
        onChanged();
      } else {
        intonationHowBuilder.mergeFrom(value);
      }

      return this;
    }

    private IntonationLoc intonationLoc_;
    private SingleFieldBuilderV3<
        IntonationLoc, IntonationLoc.Builder, IntonationLocOrBuilder> intonationLocBuilder;
    /**
     * Same merge rules as mergeIntonationHow, applied to field 7.
     */
    public Builder mergeIntonationLoc(IntonationLoc value) {
      if (intonationLocBuilder == null) {
        if (intonationLoc_ != null) {
          intonationLoc_ =
            IntonationLoc.newBuilder(intonationLoc_).mergeFrom(value).buildPartial();
        } else {
          intonationLoc_ = value;
        }
        onChanged();
      } else {
        intonationLocBuilder.mergeFrom(value);
      }

      return this;
    }

    private Stress stress_;
    private SingleFieldBuilderV3<
        Stress, Stress.Builder, StressOrBuilder> stressBuilder;
    /**
     * Same merge rules, applied to stress (field 3). mergeIntonation calls it only when the source
     * has stress set.
     */
    public Builder mergeStress(Stress value) {
      if (stressBuilder == null) {
        if (stress_ != null) {
          stress_ =
            Stress.newBuilder(stress_).mergeFrom(value).buildPartial();
        } else {
          stress_ = value;
        }
        onChanged();
      } else {
        stressBuilder.mergeFrom(value);
      }

      return this;
    }

    private TailSyllable tailSyllable_;
    private SingleFieldBuilderV3<
        TailSyllable, TailSyllable.Builder, TailSyllableOrBuilder> tailSyllableBuilder;
    /**
     * Same merge rules, applied to field 8.
     */
    public Builder mergeTailSyllable(TailSyllable value) {
      if (tailSyllableBuilder == null) {
        if (tailSyllable_ != null) {
          tailSyllable_ =
            TailSyllable.newBuilder(tailSyllable_).mergeFrom(value).buildPartial();
        } else {
          tailSyllable_ = value;
        }
        onChanged();
      } else {
        tailSyllableBuilder.mergeFrom(value);
      }

      return this;
    }

    private BetweenThoughtGroups betweenThoughtGroups_;
    private SingleFieldBuilderV3<
        BetweenThoughtGroups, BetweenThoughtGroups.Builder, BetweenThoughtGroupsOrBuilder> betweenThoughtGroupsBuilder;
    /**
     * Same merge rules, applied to field 9.
     */
    public Builder mergeBetweenThoughtGroups(BetweenThoughtGroups value) {
      if (betweenThoughtGroupsBuilder == null) {
        if (betweenThoughtGroups_ != null) {
          betweenThoughtGroups_ =
            BetweenThoughtGroups.newBuilder(betweenThoughtGroups_).mergeFrom(value).buildPartial();
        } else {
          betweenThoughtGroups_ = value;
        }
        onChanged();
      } else {
        betweenThoughtGroupsBuilder.mergeFrom(value);
      }

      return this;
    }

    private IntonationContext intonationContext_;
    private SingleFieldBuilderV3<
        IntonationContext, IntonationContext.Builder, IntonationContextOrBuilder> intonationContextBuilder;
    /**
     * Same merge rules, applied to field 10.
     */
    public Builder mergeIntonationContext(IntonationContext value) {
      if (intonationContextBuilder == null) {
        if (intonationContext_ != null) {
          intonationContext_ =
            IntonationContext.newBuilder(intonationContext_).mergeFrom(value).buildPartial();
        } else {
          intonationContext_ = value;
        }
        onChanged();
      } else {
        intonationContextBuilder.mergeFrom(value);
      }

      return this;
    }
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }
  }

  /**
   * Shared instance with every field at its default. getters return it for unset fields, and
   * identity checks against it skip work in toBuilder and mergeIntonation.
   */
  private static final Intonation DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Intonation();
  }

  public static Intonation getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * The single parser behind every parseFrom variant and Builder.mergeFrom. It delegates to the
   * private stream constructor.
   */
  private static final Parser<Intonation>
      PARSER = new AbstractParser<Intonation>() {
    @Override
    public Intonation parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Returns the message even if it is partial. The runtime's parseFrom paths then check it
      // with isInitialized, which always passes here.
      return new Intonation(input, extensionRegistry);
    }
  };

  public static Parser<Intonation> parser() {
    return PARSER;
  }

  @Override
  public Parser<Intonation> getParserForType() {
    return PARSER;
  }

  @Override
  public Intonation getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
