/*
 * Holds one protocol buffer message that pairs an optional syllable, stress and stress rule
 * sub-message with a category enum and a category text, and converts it to and from the wire
 * format. Bytes come in through the static parseFrom methods, which pass a CodedInputStream to
 * PARSER, whose parsePartialFrom runs the private parsing constructor. writeTo and
 * getSerializedSize go the other way and must skip the same default values. Built instances are
 * read-only; changes go through Builder, which gathers values and sub-message merges and copies
 * them into a new instance in buildPartial. DEFAULT_INSTANCE is the shared empty message that
 * getters and builders start from.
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
 * GeneratedMessageV3 supplies the unknownFields, memoizedSize and memoizedHashCode state used
 * below, and reflection access through the descriptor and the field accessor table.
 */
public final  class SyllableStress extends
        GeneratedMessageV3 implements
        SyllableStressOrBuilder {
private static final long serialVersionUID = 0L;
  // Use SyllableStress.newBuilder() to construct.
  private SyllableStress(GeneratedMessageV3.Builder<?> builder) {
    // The base constructor takes the builder's unknown fields; buildPartial copies the remaining
    // field values in after this call.
    super(builder);
  }
  private SyllableStress() {
    // These are the proto3 defaults: enum number 0 (INVALID) and empty text. Sub-message
    // references stay null, and the has methods read null as unset.
    category_ = 0;
    categoryCn_ = "";
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new SyllableStress();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  // Tags: 18 = syllable, 26 = stress, 32 = category, 42 = category_cn, 50 = stress_rule.
  private SyllableStress(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Runs the no-argument constructor first so that fields missing from the input keep their
    // defaults.
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Collects fields whose tags match no case below, so they survive a parse and write round
    // trip.
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    boolean done = false;
    try {
    // The loop ends either on tag 0 or when parseUnknownField returns false.
    while (!done) {
      // Each tag is the field number shifted left three bits plus the wire type. So 18 is field 2
      // with wire type 2 (length-delimited), and 32 is field 4 with wire type 0 (varint).
      int tag = input.readTag();
      switch (tag) {
        // readTag returns 0 at the end of the input, which ends the message normally.
        case 0:
          done = true;
          break;
        default: {
          // parseUnknownField returns false when it meets a tag that ends a group, and that also
          // stops this loop.
          if (!parseUnknownField(
              input, unknownFields, extensionRegistry, tag)) {
            done = true;
          }
          break;
        }
        case 18: {
            Syllable.Builder subBuilder = null;
            // If the syllable field appears more than once in the input, the later copy is merged
            // into the earlier one instead of replacing it. The stress and stress rule cases below
            // follow the same rule.
            if (syllable_ != null) {
              subBuilder = syllable_.toBuilder();
            }
            syllable_ = input.readMessage(Syllable.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(syllable_);
              syllable_ = subBuilder.buildPartial();
            }

            break;
          }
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
            // The number is stored without checking it against Category. An unlisted value such as
            // 9 is kept and written back, and getCategory reports it as UNRECOGNIZED.
            int rawValue = input.readEnum();

            category_ = rawValue;
            break;
          }
        case 42: {
            // Invalid UTF-8 makes this call throw InvalidProtocolBufferException, which the catch
            // below tags with the partly filled message.
            String s = input.readStringRequireUtf8();

            categoryCn_ = s;
            break;
          }
        case 50: {
            StressRule.Builder subBuilder = null;
            if (stressRule_ != null) {
              subBuilder = stressRule_.toBuilder();
            }
            stressRule_ = input.readMessage(StressRule.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(stressRule_);
              stressRule_ = subBuilder.buildPartial();
            }

            break;
          }
      }
    }
  } catch (InvalidProtocolBufferException e) {
    // Attaches the fields read so far, so a caller such as Builder.mergeFrom can still use them.
    throw e.setUnfinishedMessage(this);
  } catch (IOException e) {
    // Other IO failures are wrapped so that callers see a single exception type carrying the
    // partial message.
    throw new InvalidProtocolBufferException(
        e).setUnfinishedMessage(this);
  } finally {
    // Runs on both success and failure, so the unfinished message handed out above also carries
    // the unknown fields read before the error.
    this.unknownFields = unknownFields.build();
    makeExtensionsImmutable();
  }
}
public static final Descriptors.Descriptor
getDescriptor() {
// The enum lookup and the reflection access table both start from this descriptor.
return AtlasProto.syllableStressCategoryDescriptor;
}

@Override
protected GeneratedMessageV3.FieldAccessorTable
internalGetFieldAccessorTable() {
return AtlasProto.syllableStressCategoryFieldAccessorTable
.ensureFieldAccessorsInitialized(
SyllableStress.class, SyllableStress.Builder.class);
}

/**
 * The numbers match the wire values of field 4. UNRECOGNIZED (-1) has no number of its own and
 * stands in any read for numbers outside 0 to 5.
 */
public enum Category
    implements ProtocolMessageEnum {
INVALID(0),
SYLLABLE(1),
STRESS(2),
STRESS_RULE(3),
SYLLABLE_CONCEPT(4),
STRESS_CONCEPT(5),
UNRECOGNIZED(-1),
;

public static final int INVALID_VALUE = 0;
public static final int SYLLABLE_VALUE = 1;
public static final int STRESS_VALUE = 2;
public static final int STRESS_RULE_VALUE = 3;
public static final int SYLLABLE_CONCEPT_VALUE = 4;
public static final int STRESS_CONCEPT_VALUE = 5;


public final int getNumber() {
  // UNRECOGNIZED only comes from reading, so asking for its number is an error.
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

public static Category forNumber(int value) {
  // Returns null, not UNRECOGNIZED, for numbers outside 0 to 5; getCategory turns that null into
  // UNRECOGNIZED.
  switch (value) {
    case 0: return INVALID;
    case 1: return SYLLABLE;
    case 2: return STRESS;
    case 3: return STRESS_RULE;
    case 4: return SYLLABLE_CONCEPT;
    case 5: return STRESS_CONCEPT;
    default: return null;
  }
}

public static Internal.EnumLiteMap<Category>
internalGetValueMap() {
  return CATEGORY_VALUE_MAP;
}
/**
 * Lets the protobuf runtime map wire numbers to constants. For example, 3 gives STRESS_RULE and 7
 * gives null.
 */
private static final Internal.EnumLiteMap<
    Category> CATEGORY_VALUE_MAP =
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
  // Relies on the constants being declared in descriptor order. For example, STRESS has ordinal 2
  // and maps to the third descriptor value.
  return getDescriptor().getValues().get(ordinal());
}
public final Descriptors.EnumDescriptor
getDescriptorForType() {
return getDescriptor();
}
public static final Descriptors.EnumDescriptor
getDescriptor() {
// The first enum type nested in the message's descriptor.
return SyllableStress.getDescriptor().getEnumTypes().get(0);
}

/**
 * Cached once, because values() creates a new array on each call.
 */
private static final Category[] VALUES = values();

public static Category valueOf(
    Descriptors.EnumValueDescriptor desc) {
  if (desc.getType() != getDescriptor()) {
    throw new IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
  }
  // An index of -1 marks a descriptor for a number that the schema does not define.
  if (desc.getIndex() == -1) {
    return UNRECOGNIZED;
  }
  return VALUES[desc.getIndex()];
}

private final int value;

private Category(int value) {
  this.value = value;
}

}

public static final int CATEGORY_FIELD_NUMBER = 4;
private int category_;
/**
 * @return The enum numeric value on the wire for category.
 */
public int getCategoryValue() {
  // Returns the raw number, including numbers that Category does not list.
  return category_;
}
/**
 * @return The category.
 */
public Category getCategory() {
  // Category.valueOf(int) forwards to forNumber. So a stored 9 yields null here, and UNRECOGNIZED
  // is returned while getCategoryValue still gives 9.
  Category result = Category.valueOf(category_);
  return result == null ? Category.UNRECOGNIZED : result;
}

public static final int CATEGORY_CN_FIELD_NUMBER = 5;
/**
 * Holds either a String or its UTF-8 ByteString. Each getter converts on demand and caches the
 * converted form, and volatile makes that swap visible across threads.
 */
private volatile Object categoryCn_;
/**
 * @return The categoryCn.
 */
public String getCategoryCn() {
  Object ref = categoryCn_;
  if (ref instanceof String) {
    return (String) ref;
  } else {
    ByteString bs =
        (ByteString) ref;
    String s = bs.toStringUtf8();
    // Caches the decoded text, so later calls return it without decoding again.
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
    ByteString b =
        ByteString.copyFromUtf8(
            (String) ref);
    // Caches the bytes, so writeTo and getSerializedSize don't encode the text again.
    categoryCn_ = b;
    return b;
  } else {
    return (ByteString) ref;
  }
}

public static final int SYLLABLE_FIELD_NUMBER = 2;
private Syllable syllable_;
/**
 * @return Whether the syllable field is set.
 */
public boolean hasSyllable() {
  // A null reference means absent, yet getSyllable still returns a non-null default instance. Use
  // this method to tell the two cases apart.
  return syllable_ != null;
}
/**
 * @return The syllable.
 */
public Syllable getSyllable() {
  return syllable_ == null ? Syllable.getDefaultInstance() : syllable_;
}
public SyllableOrBuilder getSyllableOrBuilder() {
  return getSyllable();
}

public static final int STRESS_FIELD_NUMBER = 3;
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

public static final int STRESS_RULE_FIELD_NUMBER = 6;
private StressRule stressRule_;
/**
 * @return Whether the stressRule field is set.
 */
public boolean hasStressRule() {
  return stressRule_ != null;
}
/**
 * @return The stressRule.
 */
public StressRule getStressRule() {
  return stressRule_ == null ? StressRule.getDefaultInstance() : stressRule_;
}
public StressRuleOrBuilder getStressRuleOrBuilder() {
  return getStressRule();
}

/**
 * -1 means not yet checked, 1 means true and 0 means false. With no required fields to test, the
 * first call stores 1.
 */
private byte memoizedIsInitialized = -1;
@Override
public final boolean isInitialized() {
  byte isInitialized = memoizedIsInitialized;
  if (isInitialized == 1) return true;
  if (isInitialized == 0) return false;

  memoizedIsInitialized = 1;
  return true;
}

@Override
public void writeTo(CodedOutputStream output) throws IOException {
  // Fields are written in ascending field number, 2 to 6, and unknown fields come last. Proto3
  // defaults are left out: absent sub-messages, category 0 and empty text.
  if (syllable_ != null) {
    output.writeMessage(2, getSyllable());
  }
  if (stress_ != null) {
    output.writeMessage(3, getStress());
  }
  if (category_ != Category.INVALID.getNumber()) {
    output.writeEnum(4, category_);
  }
  // Checking the bytes form also caches it, so writeString below writes the stored ByteString
  // directly.
  if (!getCategoryCnBytes().isEmpty()) {
    GeneratedMessageV3.writeString(output, 5, categoryCn_);
  }
  if (stressRule_ != null) {
    output.writeMessage(6, getStressRule());
  }
  unknownFields.writeTo(output);
}

@Override
public int getSerializedSize() {
  // The size is cached because a built message cannot change; -1 marks a size not yet computed.
  int size = memoizedSize;
  if (size != -1) return size;

  size = 0;
  // Each condition must match writeTo, or the reported size would disagree with the bytes actually
  // written.
  if (syllable_ != null) {
    size += CodedOutputStream
      .computeMessageSize(2, getSyllable());
  }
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
  if (stressRule_ != null) {
    size += CodedOutputStream
      .computeMessageSize(6, getStressRule());
  }
  size += unknownFields.getSerializedSize();
  memoizedSize = size;
  return size;
}

@Override
public boolean equals(final Object obj) {
  if (obj == this) {
   return true;
  }
  // Objects of other types go to the base-class comparison.
  if (!(obj instanceof SyllableStress)) {
    return super.equals(obj);
  }
  SyllableStress other = (SyllableStress) obj;

  // Raw numbers are compared, so stored values 8 and 9 are unequal even though both read as
  // UNRECOGNIZED.
  if (category_ != other.category_) return false;
  if (!getCategoryCn()
      .equals(other.getCategoryCn())) return false;
  // A field left unset and a field set to the default instance count as different, because has
  // must agree before contents are compared.
  if (hasSyllable() != other.hasSyllable()) return false;
  if (hasSyllable()) {
    if (!getSyllable()
        .equals(other.getSyllable())) return false;
  }
  if (hasStress() != other.hasStress()) return false;
  if (hasStress()) {
    if (!getStress()
        .equals(other.getStress())) return false;
  }
  if (hasStressRule() != other.hasStressRule()) return false;
  if (hasStressRule()) {
    if (!getStressRule()
        .equals(other.getStressRule())) return false;
  }
  if (!unknownFields.equals(other.unknownFields)) return false;
  return true;
}

@Override
public int hashCode() {
  // 0 means the hash is not yet computed, so a hash that really comes out as 0 is recomputed on
  // every call.
  if (memoizedHashCode != 0) {
    return memoizedHashCode;
  }
  int hash = 41;
  // Each field number is mixed in before its value, so the same content in a different field
  // changes the hash. Absent sub-messages add nothing, which matches equals.
  hash = (19 * hash) + getDescriptor().hashCode();
  hash = (37 * hash) + CATEGORY_FIELD_NUMBER;
  hash = (53 * hash) + category_;
  hash = (37 * hash) + CATEGORY_CN_FIELD_NUMBER;
  hash = (53 * hash) + getCategoryCn().hashCode();
  if (hasSyllable()) {
    hash = (37 * hash) + SYLLABLE_FIELD_NUMBER;
    hash = (53 * hash) + getSyllable().hashCode();
  }
  if (hasStress()) {
    hash = (37 * hash) + STRESS_FIELD_NUMBER;
    hash = (53 * hash) + getStress().hashCode();
  }
  if (hasStressRule()) {
    hash = (37 * hash) + STRESS_RULE_FIELD_NUMBER;
    hash = (53 * hash) + getStressRule().hashCode();
  }
  hash = (29 * hash) + unknownFields.hashCode();
  memoizedHashCode = hash;
  return hash;
}

/**
 * Each overload feeds PARSER, which runs the parsing constructor and then checks isInitialized.
 * That check always passes for this message.
 */
public static SyllableStress parseFrom(
    ByteBuffer data)
    throws InvalidProtocolBufferException {
  return PARSER.parseFrom(data);
}
public static SyllableStress parseFrom(
    ByteBuffer data,
    ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
  return PARSER.parseFrom(data, extensionRegistry);
}
public static SyllableStress parseFrom(
    ByteString data)
    throws InvalidProtocolBufferException {
  return PARSER.parseFrom(data);
}
public static SyllableStress parseFrom(
    ByteString data,
    ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
  return PARSER.parseFrom(data, extensionRegistry);
}
public static SyllableStress parseFrom(byte[] data)
    throws InvalidProtocolBufferException {
  return PARSER.parseFrom(data);
}
public static SyllableStress parseFrom(
    byte[] data,
    ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
  return PARSER.parseFrom(data, extensionRegistry);
}
/**
 * The InputStream and CodedInputStream variants let plain IOExceptions through instead of wrapping
 * them.
 */
public static SyllableStress parseFrom(InputStream input)
    throws IOException {
  return GeneratedMessageV3
      .parseWithIOException(PARSER, input);
}
public static SyllableStress parseFrom(
    InputStream input,
    ExtensionRegistryLite extensionRegistry)
    throws IOException {
  return GeneratedMessageV3
      .parseWithIOException(PARSER, input, extensionRegistry);
}
/**
 * Reads a varint length prefix first and then exactly that many bytes, so several messages can
 * follow one another in one stream.
 */
public static SyllableStress parseDelimitedFrom(InputStream input)
    throws IOException {
  return GeneratedMessageV3
      .parseDelimitedWithIOException(PARSER, input);
}
public static SyllableStress parseDelimitedFrom(
    InputStream input,
    ExtensionRegistryLite extensionRegistry)
    throws IOException {
  return GeneratedMessageV3
      .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
}
public static SyllableStress parseFrom(
    CodedInputStream input)
    throws IOException {
  return GeneratedMessageV3
      .parseWithIOException(PARSER, input);
}
public static SyllableStress parseFrom(
    CodedInputStream input,
    ExtensionRegistryLite extensionRegistry)
    throws IOException {
  return GeneratedMessageV3
      .parseWithIOException(PARSER, input, extensionRegistry);
}

@Override
public Builder newBuilderForType() { return newBuilder(); }
public static SyllableStress.Builder newBuilder() {
  // Starts from the empty message, so every field begins at its default.
  return DEFAULT_INSTANCE.toBuilder();
}
public static SyllableStress.Builder newBuilder(SyllableStress prototype) {
  // The prototype's non-default fields are merged into a fresh builder by the same rules as
  // mergeFromSyllableStress.
  return DEFAULT_INSTANCE.toBuilder().mergeFromSyllableStress(prototype);
}
@Override
public Builder toBuilder() {
  // The empty message has nothing to copy, so the merge is skipped for it.
  return this == DEFAULT_INSTANCE
      ? new Builder() : new Builder().mergeFromSyllableStress(this);
}

@Override
protected Builder newBuilderForType(
    GeneratedMessageV3.BuilderParent parent) {
  Builder builder = new Builder(parent);
  return builder;
}
/**
 * Keeps its own copies of the five fields. buildPartial copies them into a new SyllableStress, and
 * the merge methods combine incoming values with the ones already held.
 */
public static final class Builder extends
    GeneratedMessageV3.Builder<Builder> implements
    SyllableStressOrBuilder {
  @Override
  protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return AtlasProto.syllableStressCategoryFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            SyllableStress.class, Builder.class);
  }

  // Construct using SyllableStress.newBuilder()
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
    return AtlasProto.syllableStressCategoryDescriptor;
  }

  @Override
  public SyllableStress getDefaultInstanceForType() {
    return SyllableStress.getDefaultInstance();
  }

  @Override
  public SyllableStress build() {
    // isInitialized always returns true, so this never throws and returns the same result as
    // buildPartial.
    SyllableStress result = buildPartial();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  @Override
  public SyllableStress buildPartial() {
    SyllableStress result = new SyllableStress(this);
    result.category_ = category_;
    result.categoryCn_ = categoryCn_;
    // When a nested field builder exists, it holds the current value, so it is built instead of
    // using the plain reference.
    if (syllableBuilder_ == null) {
      result.syllable_ = syllable_;
    } else {
      result.syllable_ = syllableBuilder_.build();
    }
    if (stressBuilder_ == null) {
      result.stress_ = stress_;
    } else {
      result.stress_ = stressBuilder_.build();
    }
    if (stressRuleBuilder_ == null) {
      result.stressRule_ = stressRule_;
    } else {
      result.stressRule_ = stressRuleBuilder_.build();
    }
    // Tells the base class that a message has been produced from this builder.
    onBuilt();
    return result;
  }

  @Override
  public Builder clone() {
    return super.clone();
  }
  @Override
  public Builder setField(
      Descriptors.FieldDescriptor field,
      Object value) {
    return super.setField(field, value);
  }
  @Override
  public Builder addRepeatedField(
      Descriptors.FieldDescriptor field,
      Object value) {
    return super.addRepeatedField(field, value);
  }
  @Override
  public Builder mergeFrom(Message other) {
    // A message of the same type takes the direct field merge; other messages go through
    // descriptor-based reflection.
    if (other instanceof SyllableStress) {
      return mergeFromSyllableStress((SyllableStress)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  public Builder mergeFromSyllableStress(SyllableStress other) {
    // An identity check against the empty message skips all work in the no-op case.
    if (other == SyllableStress.getDefaultInstance()) return this;
    // Only non-default scalars overwrite. For example, a builder holding category 2 merged with a
    // message holding category 0 keeps 2.
    if (other.category_ != 0) {
      setCategoryValue(other.getCategoryValue());
    }
    if (!other.getCategoryCn().isEmpty()) {
      // Copies the stored String or ByteString as it is, without converting it.
      categoryCn_ = other.categoryCn_;
      onChanged();
    }
    // Sub-messages merge into any value already present instead of replacing it.
    if (other.hasSyllable()) {
      mergeSyllable(other.getSyllable());
    }
    if (other.hasStress()) {
      mergeStress(other.getStress());
    }
    if (other.hasStressRule()) {
      mergeStressRule(other.getStressRule());
    }
    mergeUnknownFields(other.unknownFields);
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
    SyllableStress parsedMessage = null;
    try {
      // parsePartialFrom skips the isInitialized check that the static parse methods apply.
      parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      // The fields read before the error are still merged in the finally block. The original
      // IOException is then rethrown if one was wrapped.
      parsedMessage = (SyllableStress) e.getUnfinishedMessage();
      throw e.unwrapIOException();
    } finally {
      if (parsedMessage != null) {
        mergeFromSyllableStress(parsedMessage);
      }
    }
    return this;
  }

  private int category_ = 0;
  /**
   * @param value The enum numeric value on the wire for category to set.
   * @return This builder for chaining.
   */
  public Builder setCategoryValue(int value) {
    
    // Accepts any int, including numbers that Category does not list.
    category_ = value;
    onChanged();
    return this;
  }

  private Object categoryCn_ = "";

  private Syllable syllable_;
  private SingleFieldBuilderV3<
      Syllable, Syllable.Builder, SyllableOrBuilder> syllableBuilder_;
  public Builder mergeSyllable(Syllable value) {
    if (syllableBuilder_ == null) {
      if (syllable_ != null) {
        // Merges the new value into the existing one field by field. Fields that value leaves at
        // their defaults keep their current contents.
        syllable_ =
          Syllable.newBuilder(syllable_).mergeFrom(value).buildPartial();
      } else {
        syllable_ = value;
      }
      onChanged();
    } else {
      // When a nested field builder is active, the merge goes to that builder, since it owns the
      // current value.
      syllableBuilder_.mergeFrom(value);
    }

    return this;
  }

  private Stress stress_;
  private SingleFieldBuilderV3<
      Stress, Stress.Builder, StressOrBuilder> stressBuilder_;
  public Builder mergeStress(Stress value) {
    if (stressBuilder_ == null) {
      if (stress_ != null) {
        stress_ =
          Stress.newBuilder(stress_).mergeFrom(value).buildPartial();
      } else {
        stress_ = value;
      }
      onChanged();
    } else {
      stressBuilder_.mergeFrom(value);
    }

    return this;
  }

  private StressRule stressRule_;
  private SingleFieldBuilderV3<
      StressRule, StressRule.Builder, StressRuleOrBuilder> stressRuleBuilder_;
  public Builder mergeStressRule(StressRule value) {
    if (stressRuleBuilder_ == null) {
      if (stressRule_ != null) {
        stressRule_ =
          StressRule.newBuilder(stressRule_).mergeFrom(value).buildPartial();
      } else {
        stressRule_ = value;
      }
      onChanged();
    } else {
      stressRuleBuilder_.mergeFrom(value);
    }

    return this;
  }
  @Override
  public final Builder setUnknownFields(
      final UnknownFieldSet unknownFields) {
    return super.setUnknownFields(unknownFields);
  }

  @Override
  public final Builder mergeUnknownFields(
      final UnknownFieldSet unknownFields) {
    return super.mergeUnknownFields(unknownFields);
  }

}

/**
 * Created with the no-argument constructor, so every field is at its default. It is shared by the
 * getters, newBuilder and toBuilder.
 */
private static final SyllableStress DEFAULT_INSTANCE;
static {
  DEFAULT_INSTANCE = new SyllableStress();
}

public static SyllableStress getDefaultInstance() {
  return DEFAULT_INSTANCE;
}

private static final Parser<SyllableStress>
    PARSER = new AbstractParser<SyllableStress>() {
  @Override
  public SyllableStress parsePartialFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Each parse creates a new message through the parsing constructor. Partial data on failure
    // travels inside the thrown exception.
    return new SyllableStress(input, extensionRegistry);
  }
};

public static Parser<SyllableStress> parser() {
  return PARSER;
}

@Override
public Parser<SyllableStress> getParserForType() {
  return PARSER;
}

@Override
public SyllableStress getDefaultInstanceForType() {
  return DEFAULT_INSTANCE;
}

}
