/*
 * Holds one knowledge-point record as an immutable Protocol Buffers message: three text fields, a
 * numeric dimension, five optional sub-messages, a boolean flag and a 64-bit count. Wire bytes
 * enter through PARSER, whose tag loop in the private stream constructor fills the fields and
 * keeps any tag it does not recognise in the unknown-field set. The same fields leave through
 * writeTo, whose conditions getSerializedSize mirrors. The nested Builder gathers values and
 * merges them field by field, and buildPartial copies them into a new message. The shared
 * DEFAULT_INSTANCE is the all-default message that every builder and getter falls back on.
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
 * Instances are read-only once built; values change only through Builder, and each sub-message
 * getter returns that type's default instance when the field is absent.
 */
public final class BellKnowledgePoint extends GeneratedMessageV3 implements
    BellKnowledgePointOrBuilder {

  private static final long serialVersionUID = 0L;
  /**
   * Wire field numbers: the tag the parser matches is (number << 3) | wireType, so LABEL 1 with
   * length-delimited type 2 gives 10, and DEPRECATED 11 with varint type 0 gives 88.
   */
  public static final int LABEL_FIELD_NUMBER = 1;
  public static final int DIMENSION_FIELD_NUMBER = 8;
  public static final int DIMENSION_CN_FIELD_NUMBER = 9;
  public static final int PHONETICS_FIELD_NUMBER = 3;
  public static final int SYLLABLE_STRESS_FIELD_NUMBER = 4;
  public static final int INTONATION_FIELD_NUMBER = 5;
  public static final int LINKING_FIELD_NUMBER = 6;
  public static final int RHYTHM_FIELD_NUMBER = 7;
  public static final int DEFINITION_FIELD_NUMBER = 10;
  public static final int DEPRECATED_FIELD_NUMBER = 11;
  public static final int DEPRECATED_SINCE_TIMESTAMP_USEC_FIELD_NUMBER = 12;

  /**
   * Cache for isInitialized: -1 means not yet computed, 0 false and 1 true.
   */
  private byte memoizedIsInitialized = -1;

  private BellKnowledgePoint(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  /**
   * Sets the defaults that serialization treats as "not set": empty strings and dimension 0, which
   * is Dimension.INVALID.
   */
  private BellKnowledgePoint() {
    label_ = "";
    dimension_ = 0;
    dimensionCn_ = "";
    definition_ = "";
  }

  /**
   * Supplies an empty instance built with the no-argument constructor, so every field starts at
   * its default.
   */
  @Override
  protected Object newInstance(
      GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new BellKnowledgePoint();
  }

  /**
   * Holds the fields that parsing read but no case of the tag switch claimed, so they are written
   * back unchanged by writeTo.
   */
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  /**
   * Parses one message from the stream by reading tags until tag 0 (end of input) or until
   * parseUnknownField reports an end-group tag.
   */
  private BellKnowledgePoint(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any input is read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag packs the field number and the wire type; the order of cases in the switch has no
        // effect on which one matches.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tags not handled below are stored in unknownFields rather than dropped, so a round
          // trip keeps them.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Field 1, length-delimited; the string must be valid UTF-8 or parsing fails with
          // InvalidProtocolBufferException.
          case 10: {
            String s = input.readStringRequireUtf8();

            label_ = s;
            break;
          }
          // If field 3 occurs more than once in the input, the new occurrence is merged into the
          // earlier value instead of replacing it; the same pattern is used for fields 4 through
          // 7.
          case 26: {
            Phonetics.Builder subBuilder = null;
            if (phonetics_ != null) {
              subBuilder = phonetics_.toBuilder();
            }
            phonetics_ = input.readMessage(Phonetics.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergePhonetics(phonetics_);
              phonetics_ = subBuilder.buildPartial();
            }

            break;
          }
          case 34: {
            SyllableStress.Builder subBuilder = null;
            if (syllableStress_ != null) {
              subBuilder = syllableStress_.toBuilder();
            }
            syllableStress_ = input.readMessage(SyllableStress.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFromSyllableStress(syllableStress_);
              syllableStress_ = subBuilder.buildPartial();
            }

            break;
          }
          case 42: {
            Intonation.Builder subBuilder = null;
            if (intonation_ != null) {
              subBuilder = intonation_.toBuilder();
            }
            intonation_ = input.readMessage(Intonation.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeIntonation(intonation_);
              intonation_ = subBuilder.buildPartial();
            }

            break;
          }
          case 50: {
            Linking.Builder subBuilder = null;
            if (linking_ != null) {
              subBuilder = linking_.toBuilder();
            }
            linking_ = input.readMessage(Linking.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeLinking(linking_);
              linking_ = subBuilder.buildPartial();
            }

            break;
          }
          case 58: {
            Rhythm.Builder subBuilder = null;
            if (rhythm_ != null) {
              subBuilder = rhythm_.toBuilder();
            }
            rhythm_ = input.readMessage(Rhythm.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeRhythm(rhythm_);
              rhythm_ = subBuilder.buildPartial();
            }

            break;
          }
          // The raw enum number is stored without checking it, so a value such as 9 survives:
          // getDimensionValue returns 9 and getDimension returns UNRECOGNIZED.
          case 64: {
            int rawValue = input.readEnum();

            dimension_ = rawValue;
            break;
          }
          case 74: {
            String s = input.readStringRequireUtf8();

            dimensionCn_ = s;
            break;
          }
          case 82: {
            String s = input.readStringRequireUtf8();

            definition_ = s;
            break;
          }
          // Field 11, varint-encoded boolean.
          case 88: {

            deprecated_ = input.readBool();
            break;
          }
          // Field 12, varint-encoded signed 64-bit value.
          case 96: {

            deprecatedSinceTimestampUsec_ = input.readInt64();
            break;
          }
        }
      }
    } catch (
        InvalidProtocolBufferException e) {

      // Attaches the partly filled message so callers such as Builder.mergeFrom can still use the
      // fields read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (

        IOException e) {

      // Plain I/O errors are wrapped into the protocol exception type so callers see a single
      // exception type with the partial message attached.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so the message attached to a thrown exception also
      // carries its unknown fields.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  /**
   * The schema descriptor for this message comes from AtlasProto; Dimension.getDescriptor reads
   * its first enum type from it.
   */
  public static final Descriptors.Descriptor getDescriptor() {
    return AtlasProto.wordLabelDescriptor;
  }

  /**
   * Reflection-based field access goes through this table, which is bound to this class and its
   * Builder on first use.
   */
  @Override
  protected GeneratedMessageV3.FieldAccessorTable
  internalGetFieldAccessorTable() {
    return AtlasProto.wordLabelFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            BellKnowledgePoint.class, Builder.class);
  }

  /**
   * Holds either a String or a ByteString; each accessor converts on demand and stores the result
   * back, so repeated calls of the same accessor do not convert again.
   */
  private volatile Object label_;

  /**
   * If the field still holds the wire bytes, they are decoded as UTF-8 once and the String
   * replaces them.
   */
  public String getLabel() {
    Object ref = label_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      label_ = s;
      return s;
    }
  }

  /**
   * The reverse of getLabel: a String is encoded to UTF-8 bytes and cached, which writeTo and
   * getSerializedSize depend on to test emptiness.
   */
  public ByteString getLabelBytes() {
    Object ref = label_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      label_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private int dimension_;

  /**
   * Returns the stored number even when it matches no Dimension constant.
   */
  public int getDimensionValue() {
    return dimension_;
  }

  
  /**
   * forNumber returns null for unknown numbers, which is mapped to UNRECOGNIZED; for example,
   * stored 7 gives UNRECOGNIZED, while stored 3 gives INTONATION.
   */
  public Dimension getDimension() {
    @SuppressWarnings("deprecation")
    Dimension result = Dimension.valueOf(dimension_);
    return result == null ? Dimension.UNRECOGNIZED : result;
  }

  private volatile Object dimensionCn_;
  
  /**
   * Same lazy String/ByteString scheme as getLabel, applied to field 9.
   */
  public String getDimensionCn() {
    Object ref = dimensionCn_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      dimensionCn_ = s;
      return s;
    }
  }
  
  public ByteString
      getDimensionCnBytes() {
    Object ref = dimensionCn_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      dimensionCn_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Null means field 3 is absent; hasPhonetics tests exactly this, which is what lets a present
   * but empty sub-message differ from an absent one.
   */
  private Phonetics phonetics_;
  
  public boolean hasPhonetics() {
    return phonetics_ != null;
  }
  
  /**
   * Never returns null: an absent field reads as the default Phonetics instance, so callers must
   * use hasPhonetics to tell absence apart.
   */
  public Phonetics getPhonetics() {
    return phonetics_ == null ? Phonetics.getDefaultInstance() : phonetics_;
  }
  
  /**
   * The message is immutable, so the built sub-message itself serves as the read view.
   */
  public PhoneticsOrBuilder getPhoneticsOrBuilder() {
    return getPhonetics();
  }
  
  private SyllableStress syllableStress_;
  
  public boolean hasSyllableStress() {
    return syllableStress_ != null;
  }

  public SyllableStress getSyllableStress() {
    return syllableStress_ == null ? SyllableStress.getDefaultInstance() : syllableStress_;
  }

  public SyllableStressOrBuilder
      getSyllableStressOrBuilder() {
    return getSyllableStress();
  }

  
  private Intonation intonation_;
  
  public boolean
  hasIntonation() {
    return intonation_ != null;
  }
  
  public Intonation
  getIntonation() {
    return intonation_ == null ? Intonation.getDefaultInstance() : intonation_;
  }
  
  public IntonationOrBuilder
  getIntonationOrBuilder() {
    return getIntonation();
  }
  
  private Linking linking_;
  
  public boolean hasLinking() {
    return linking_ != null;
  }

  public
  Linking getLinking() {
    return linking_ == null ? Linking.getDefaultInstance() : linking_;
  }

  public
  LinkingOrBuilder getLinkingOrBuilder() {
    return getLinking();
  }
  
  private Rhythm rhythm_;
  
  public boolean hasRhythm() {
    return rhythm_ != null;
  }
  
  public Rhythm getRhythm() {
    return rhythm_ == null ? Rhythm.getDefaultInstance() : rhythm_;
  }

  public RhythmOrBuilder
      getRhythmOrBuilder() {
    return getRhythm();
  }

  
  /**
   * Same String/ByteString storage as label_, for field 10.
   */
  private volatile Object definition_;

  
  public String getDefinition() {
    Object ref = definition_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      definition_ = s;
      return s;
    }
  }

  
  public ByteString
      getDefinitionBytes() {
    Object ref = definition_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      definition_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Plain proto3 scalar with no presence tracking: false is both the default and the "unset"
   * value, so it is never written.
   */
  private boolean deprecated_;
  
  public boolean getDeprecated() {
    return deprecated_;
  }

  /**
   * Zero is treated as unset and is skipped on output, like the boolean above.
   */
  private long deprecatedSinceTimestampUsec_;
  
  public long getDeprecatedSinceTimestampUsec() {
    return deprecatedSinceTimestampUsec_;
  }

  /**
   * No branch in this class stores 0 in the cache, so after the first call this returns true from
   * the cached value.
   */
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) {
      return true;
    }
    if (isInitialized == 0) {
      return false;
    }

    // No field is checked, so the first computation always caches true.
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes the set fields in ascending field-number order, skipping default scalars and absent
   * sub-messages, then appends the unknown fields unchanged.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Calling getLabelBytes both tests for emptiness and caches the bytes, so writeString then
    // receives a ByteString and does not encode again.
    if (!getLabelBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 1, label_);
    }
    // Sub-messages are written whenever present, even if every field inside them is default, which
    // keeps their presence across a round trip.
    if (phonetics_ != null) {
      output.writeMessage(3, getPhonetics());
    }
    if (syllableStress_ != null) {
      output.writeMessage(4, getSyllableStress());
    }
    if (intonation_ != null) {
      output.writeMessage(5, getIntonation());
    }
    if (linking_ != null) {
      output.writeMessage(6, getLinking());
    }
    if (rhythm_ != null) {
      output.writeMessage(7, getRhythm());
    }
    // INVALID (number 0) is the default, so it is left out; any other number, including one
    // unknown to Dimension, is written as-is.
    if (dimension_ != Dimension.INVALID.getNumber()) {
      output.writeEnum(8, dimension_);
    }
    if (!getDimensionCnBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 9, dimensionCn_);
    }
    if (!getDefinitionBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 10, definition_);
    }
    // Only true is written; a false value is indistinguishable from an absent field on the wire.
    if (deprecated_ != false) {
      output.writeBool(11, deprecated_);
    }
    if (deprecatedSinceTimestampUsec_ != 0L) {
      output.writeInt64(12, deprecatedSinceTimestampUsec_);
    }
    // Unknown fields go last, after all known fields.
    unknownFields.writeTo(output);
  }

  /**
   * Must apply exactly the same skip rules as writeTo, or the computed length would not match the
   * bytes written.
   */
  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until first computed; safe to cache because the message cannot change
    // after it is built.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (!getLabelBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(1, label_);
    }
    if (phonetics_ != null) {
      size += CodedOutputStream
        .computeMessageSize(3, getPhonetics());
    }
    if (syllableStress_ != null) {
      size += CodedOutputStream
        .computeMessageSize(4, getSyllableStress());
    }
    if (intonation_ != null) {
      size += CodedOutputStream
        .computeMessageSize(5, getIntonation());
    }
    if (linking_ != null) {
      size += CodedOutputStream
        .computeMessageSize(6, getLinking());
    }
    if (rhythm_ != null) {
      size += CodedOutputStream
        .computeMessageSize(7, getRhythm());
    }
    if (dimension_ != Dimension.INVALID.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(8, dimension_);
    }
    if (!getDimensionCnBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(9, dimensionCn_);
    }
    if (!getDefinitionBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(10, definition_);
    }
    if (deprecated_ != false) {
      size += CodedOutputStream
        .computeBoolSize(11, deprecated_);
    }
    if (deprecatedSinceTimestampUsec_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(12, deprecatedSinceTimestampUsec_);
    }
    // Unknown fields count toward the size just as writeTo emits them.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  /**
   * Compares field values rather than identity: strings by content, sub-messages by presence first
   * and then by value, and the unknown fields as well.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Any other type is handed to the superclass comparison instead of returning false directly.
    if (!(obj instanceof BellKnowledgePoint)) {
      return super.equals(obj);
    }
    BellKnowledgePoint other = (BellKnowledgePoint) obj;

    if (!getLabel()
        .equals(other.getLabel())) {
          return false;
        }
    if (dimension_ != other.dimension_) {
      return false;
    }
    if (!getDimensionCn()
        .equals(other.getDimensionCn())) {
          return false;
        }
    // Presence must match on both sides, so an absent sub-message does not equal a present but
    // empty one, even though both getters return equal values.
    if (hasPhonetics() != other.hasPhonetics()) {
      return false;
    }
    if (hasPhonetics()) {
      if (!getPhonetics()
          .equals(other.getPhonetics())) {
        return false;
      }
    }
    if (hasSyllableStress() != other.hasSyllableStress()) {
      return false;
    }
    if (hasSyllableStress()) {
      if (!getSyllableStress()
          .equals(other.getSyllableStress())) {
        return false;
      }
    }
    if (hasIntonation() != other.hasIntonation()) {
      return false;
    }
    if (hasIntonation()) {
      if (!getIntonation()
          .equals(other.getIntonation())) {
        return false;
      }
    }
    if (hasLinking() != other.hasLinking()) {
      return false;
    }
    if (hasLinking()) {
      if (!getLinking()
          .equals(other.getLinking())) {
        return false;
      }
    }
    if (hasRhythm() != other.hasRhythm()) {
      return false;
    }
    if (hasRhythm()) {
      if (!getRhythm()
          .equals(other.getRhythm())) {
        return false;
      }
    }
    if (!getDefinition()
        .equals(other.getDefinition())) {
          return false;
        }
    if (getDeprecated()
        != other.getDeprecated()) {
      return false;
    }
    if (getDeprecatedSinceTimestampUsec()
        != other.getDeprecatedSinceTimestampUsec()) {
      return false;
    }
    // Two messages with the same known fields but different leftover unknown data are unequal.
    if (!unknownFields.equals(other.unknownFields)) {
      return false;
    }
    return true;
  }

  /**
   * Mixes each field number and value into the hash in the same order as equals checks them, so
   * equal messages give equal hashes.
   */
  @Override
  public int hashCode() {
    // A cached value of 0 counts as "not computed", so a hash that happens to be 0 is recomputed
    // on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Starting from the descriptor's hash means messages of different types with identical field
    // values will usually hash differently.
    int hash = 779;
    hash = (37 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + LABEL_FIELD_NUMBER;
    hash = (53 * hash) + getLabel().hashCode();
    hash = (37 * hash) + DIMENSION_FIELD_NUMBER;
    hash = (53 * hash) + dimension_;
    hash = (37 * hash) + DIMENSION_CN_FIELD_NUMBER;
    hash = (53 * hash) + getDimensionCn().hashCode();
    // Absent sub-messages contribute nothing, matching equals, which also ignores absent ones.
    if (hasPhonetics()) {
      hash = (37 * hash) + PHONETICS_FIELD_NUMBER;
      hash = (53 * hash) + getPhonetics().hashCode();
    }
    if (hasSyllableStress()) {
      hash = (37 * hash) + SYLLABLE_STRESS_FIELD_NUMBER;
      hash = (53 * hash) + getSyllableStress().hashCode();
    }
    if (hasIntonation()) {
      hash = (37 * hash) + INTONATION_FIELD_NUMBER;
      hash = (53 * hash) + getIntonation().hashCode();
    }
    if (hasLinking()) {
      hash = (37 * hash) + LINKING_FIELD_NUMBER;
      hash = (53 * hash) + getLinking().hashCode();
    }
    if (hasRhythm()) {
      hash = (37 * hash) + RHYTHM_FIELD_NUMBER;
      hash = (53 * hash) + getRhythm().hashCode();
    }
    hash = (37 * hash) + DEFINITION_FIELD_NUMBER;
    hash = (53 * hash) + getDefinition().hashCode();
    hash = (37 * hash) + DEPRECATED_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getDeprecated());
    hash = (37 * hash) + DEPRECATED_SINCE_TIMESTAMP_USEC_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getDeprecatedSinceTimestampUsec());
    // Unknown fields are mixed in last with a different multiplier, as equals also compares them.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom variant delegates to PARSER and rejects malformed input with
   * InvalidProtocolBufferException.
   */
  public static BellKnowledgePoint parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static BellKnowledgePoint parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static BellKnowledgePoint parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static BellKnowledgePoint parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static BellKnowledgePoint parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static BellKnowledgePoint parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Stream variants go through parseWithIOException, so read failures surface as IOException
   * rather than the protocol exception.
   */
  public static BellKnowledgePoint parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static BellKnowledgePoint parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages can
   * be read back-to-back from one stream.
   */
  public static BellKnowledgePoint parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static BellKnowledgePoint parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static BellKnowledgePoint parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static BellKnowledgePoint parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * A builder starting from all-default values.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * A builder preloaded with the prototype's values through the same merge rules as mergePoint.
   */
  public static Builder newBuilder(BellKnowledgePoint prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergePoint(prototype);
  }
  /**
   * The default instance has nothing to copy, so it gets a plain new builder and skips the merge.
   */
  @Override
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergePoint(this);
  }

  /**
   * Builder tied to a parent, so changes to it are reported to that parent through onChanged.
   */
  @Override
  protected Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  
  /**
   * Mutable counterpart of the message; builder fields mirror the message fields, and buildPartial
   * copies them into a new immutable instance.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      BellKnowledgePointOrBuilder {

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AtlasProto.wordLabelFieldAccessorTable
          .ensureFieldAccessorsInitialized(BellKnowledgePoint.class, Builder.class);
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
      boolean alwaysUseFieldBuilders = BellKnowledgePoint.alwaysUseFieldBuilders;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return AtlasProto.wordLabelDescriptor;
    }

    @Override
    public BellKnowledgePoint getDefaultInstanceForType() {
      return BellKnowledgePoint.getDefaultInstance();
    }

    @Override
    public BellKnowledgePoint build() {
      // isInitialized on the result always returns true here, so this never throws and behaves as
      // buildPartial does.
      BellKnowledgePoint result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Copies each builder field into a new message; string fields pass on whichever form, String
     * or ByteString, the builder currently holds.
     */
    @Override
    public BellKnowledgePoint buildPartial() {
      BellKnowledgePoint result = new BellKnowledgePoint(this);
      result.label_ = label_;
      result.dimension_ = dimension_;
      result.dimensionCn_ = dimensionCn_;
      // For each sub-message, a nested field builder, when one exists, takes precedence over the
      // plain stored value.
      if (phoneticsBuilder_ == null) {
        result.phonetics_ = phonetics_;
      } else {
        result.phonetics_ = phoneticsBuilder_.build();
      }
      if (syllableStressBuilder_ == null) {
        result.syllableStress_ = syllableStress_;
      } else {
        result.syllableStress_ = syllableStressBuilder_.build();
      }
      if (intonationBuilder_ == null) {
        result.intonation_ = intonation_;
      } else {
        result.intonation_ = intonationBuilder_.build();
      }
      if (linkingBuilder_ == null) {
        result.linking_ = linking_;
      } else {
        result.linking_ = linkingBuilder_.build();
      }
      if (rhythmBuilder_ == null) {
        result.rhythm_ = rhythm_;
      } else {
        result.rhythm_ = rhythmBuilder_.build();
      }
      result.definition_ = definition_;
      result.deprecated_ = deprecated_;
      result.deprecatedSinceTimestampUsec_ = deprecatedSinceTimestampUsec_;
      // Marks the builder as built so the parent notification machinery behaves accordingly.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return (Builder) super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.setField(field, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }
    /**
     * Messages of this exact type use the field-wise merge below; any other Message goes through
     * the superclass's descriptor-based merge.
     */
    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof BellKnowledgePoint) {
        return mergePoint((BellKnowledgePoint)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Applies proto3 merge rules: non-default scalars from other overwrite this builder's values,
     * present sub-messages are merged recursively, and unknown fields are appended.
     */
    public Builder mergePoint(BellKnowledgePoint other) {
      // Merging the default instance would change nothing, so it returns right away.
      if (other == BellKnowledgePoint.getDefaultInstance()) return this;
      // Empty strings are not copied: merging label "" into a builder holding "a" keeps "a".
      if (!other.getLabel().isEmpty()) {
        label_ = other.label_;
        onChanged();
      }
      // Dimension 0 is skipped, so a merge cannot reset a dimension back to INVALID.
      if (other.dimension_ != 0) {
        setDimensionValue(other.getDimensionValue());
      }
      if (!other.getDimensionCn().isEmpty()) {
        dimensionCn_ = other.dimensionCn_;
        onChanged();
      }
      // A present sub-message is merged into any existing one rather than replacing it.
      if (other.hasPhonetics()) {
        mergePhonetics(other.getPhonetics());
      }
      if (other.hasSyllableStress()) {
        mergeSyllableStress(other.getSyllableStress());
      }
      if (other.hasIntonation()) {
        mergeIntonation(other.getIntonation());
      }
      if (other.hasLinking()) {
        mergeLinking(other.getLinking());
      }
      if (other.hasRhythm()) {
        mergeRhythm(other.getRhythm());
      }
      if (!other.getDefinition()
          .isEmpty()) {
        definition_ = other.definition_;
        onChanged();
      }
      // Only true is copied, so merging cannot switch an already true flag back to false.
      if (other.getDeprecated()
          != false) {
        setDeprecated(other.getDeprecated());
      }
      if (other.getDeprecatedSinceTimestampUsec() != 0L) {
        setDeprecatedSinceTimestampUsec(other.getDeprecatedSinceTimestampUsec());
      }
      // onChanged is called again at the end even if no field was copied.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Parses from the stream and merges the result into this builder instead of replacing its
     * current values.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      BellKnowledgePoint parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error the partly parsed message is recovered, so the finally block can still
        // merge the fields read before the failure.
        parsedMessage = (BellKnowledgePoint) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          // Runs on both success and failure, so after an exception the builder already holds the
          // fields read before the error.
          mergePoint(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Builder-side fields start at the same defaults as the message fields, so an untouched
     * builder builds a message equal to the default instance.
     */
    private Object label_ = "";

    private int dimension_ = 0;

    /**
     * Stores any int without checking it against Dimension; unknown numbers are kept and written
     * as they are.
     */
    public Builder setDimensionValue(int value) {

      dimension_ = value;
      onChanged();
      return this;
    }

    private Object dimensionCn_ = "";

    private Phonetics phonetics_;
    private SingleFieldBuilderV3<
        Phonetics, Phonetics.Builder, PhoneticsOrBuilder> phoneticsBuilder_;

    /**
     * With no nested builder, an existing value is merged into through a temporary Phonetics
     * builder, and an absent value is simply replaced by the argument.
     */
    public Builder mergePhonetics(Phonetics value) {
      if (phoneticsBuilder_ == null) {
        if (phonetics_ != null) {
          phonetics_ =
            Phonetics.newBuilder(phonetics_)
              .mergePhonetics(value)
              .buildPartial();
        } else {
          phonetics_ = value;
        }
        onChanged();
      } else {
        phoneticsBuilder_.mergeFrom(value);
      }

      return this;
    }

    private SyllableStress syllableStress_;
    private SingleFieldBuilderV3<
        SyllableStress, SyllableStress.Builder, SyllableStressOrBuilder> syllableStressBuilder_;

    /**
     * Same merge pattern as mergePhonetics; the nested type's merge method here is named
     * mergeFromSyllableStress.
     */
    public Builder mergeSyllableStress(SyllableStress value) {
      if (syllableStressBuilder_ == null) {
        if (syllableStress_ != null) {
          syllableStress_ =
            SyllableStress.newBuilder(syllableStress_)
            .mergeFromSyllableStress(value).buildPartial();
        } else {
          syllableStress_ = value;
        }
        onChanged();
      } else {
        syllableStressBuilder_.mergeFrom(value);
      }

      return this;
    }

    private Intonation intonation_;
    private SingleFieldBuilderV3<
        Intonation, Intonation.Builder, IntonationOrBuilder> intonationBuilder_;

    public Builder mergeIntonation(Intonation value) {
      if (intonationBuilder_ == null) {
        if (intonation_ != null) {
          intonation_ =
            Intonation.newBuilder(intonation_)
              .mergeIntonation(value)
              .buildPartial();
        } else {
          intonation_ = value;
        }
        onChanged();
      } else {
        intonationBuilder_.mergeFrom(value);
      }

      return this;
    }

    private Linking linking_;
    private SingleFieldBuilderV3<
        Linking, Linking.Builder, LinkingOrBuilder> linkingBuilder_;

    public Builder mergeLinking(Linking value) {
      if (linkingBuilder_ == null) {
        if (linking_ != null) {
          linking_ =
            Linking.newBuilder(linking_)
              .mergeLinking(value)
              .buildPartial();
        } else {
          linking_ = value;
        }
        onChanged();
      } else {
        linkingBuilder_.mergeFrom(value);
      }

      return this;
    }

    private Rhythm rhythm_;
    private SingleFieldBuilderV3<
        Rhythm, Rhythm.Builder, RhythmOrBuilder> rhythmBuilder_;

    public Builder mergeRhythm(Rhythm value) {
      if (rhythmBuilder_ == null) {
        if (rhythm_ != null) {
          rhythm_ =
            Rhythm.newBuilder(rhythm_)
              .mergeRhythm(value)
              .buildPartial();
        } else {
          rhythm_ = value;
        }
        onChanged();
      } else {
        rhythmBuilder_.mergeFrom(value);
      }

      return this;
    }

    private Object
        definition_ = "";

    private boolean deprecated_ ;
    
    /**
     * No validation; only the value true will survive serialization or a later mergePoint.
     */
    public Builder setDeprecated(boolean value) {
      
      deprecated_ = value;
      onChanged();
      return this;
    }


    private long deprecatedSinceTimestampUsec_ ;
    
    /**
     * Any long is accepted; 0 is treated as unset when written and when merged.
     */
    public Builder setDeprecatedSinceTimestampUsec(long value) {
      
      deprecatedSinceTimestampUsec_ = value;
      onChanged();
      return this;
    }


    /**
     * Both overrides only narrow the return type to Builder so calls can be chained.
     */
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return (Builder) super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return (Builder) super.mergeUnknownFields(unknownFields);
    }
  }

  /**
   * Shared all-default message, created once when the class loads; getters for absent fields and
   * toBuilder compare against it by identity.
   */
  private static final BellKnowledgePoint DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new BellKnowledgePoint();
  }

  public static BellKnowledgePoint getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Each call reads into a new message through the stream constructor; the static parseFrom
   * methods and Builder.mergeFrom all go through it.
   */
  private static final Parser<BellKnowledgePoint> PARSER = new AbstractParser<BellKnowledgePoint>() {
    @Override
    public BellKnowledgePoint parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new BellKnowledgePoint(input, extensionRegistry);
    }
  };

  public static Parser<BellKnowledgePoint> parser() {
    return PARSER;
  }

  @Override
  public Parser<BellKnowledgePoint> getParserForType() {
    return PARSER;
  }

  @Override
  public BellKnowledgePoint getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Maps the wire numbers of field 8 to named constants; UNRECOGNIZED stands for any number
   * outside 0 to 5.
   */
  public enum Dimension
      implements ProtocolMessageEnum {
    
    INVALID(0),
    
    PHONETICS(1),
    
    SYLLABLE_STRESS(2),
    
    INTONATION(3),
    
    LINKING(4),
    
    RHYTHM(5),
    /**
     * Not part of the schema: its -1 is never put on the wire, and getNumber rejects it.
     */
    UNRECOGNIZED(-1),
    ;

    public static final int INVALID_VALUE = 0;
    public static final int PHONETICS_VALUE = 1;
    public static final int SYLLABLE_STRESS_VALUE = 2;
    public static final int INTONATION_VALUE = 3;
    public static final int LINKING_VALUE = 4;
    public static final int RHYTHM_VALUE = 5;


    /**
     * Throws for UNRECOGNIZED, so callers holding an unknown dimension should read the raw number
     * with getDimensionValue instead.
     */
    @Override
    public final int getNumber() {
      if (this ==
  UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    
    /**
     * Kept for name compatibility; behaves exactly as forNumber does.
     */
    @Deprecated
    public static Dimension valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Returns null rather than UNRECOGNIZED for numbers without a constant; for example,
     * forNumber(6) is null.
     */
    public static Dimension forNumber(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return PHONETICS;
        case 2: return SYLLABLE_STRESS;
        case 3: return INTONATION;
        case 4: return LINKING;
        case 5: return RHYTHM;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<Dimension>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup used by the library to resolve enum numbers; it delegates to forNumber, so unknown
     * numbers give null.
     */
    private static final Internal.EnumLiteMap<
        Dimension> internalValueMap =
          new Internal.EnumLiteMap<Dimension>() {
            public Dimension findValueByNumber(int number) {
              return Dimension.forNumber(number);
            }
          };

    /**
     * Looks up the descriptor by ordinal(), which relies on the declaration order of the constants
     * matching the value order in the schema.
     */
    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      if (this ==
  UNRECOGNIZED) {
        throw new IllegalStateException(
            "Can't get the descriptor of an unrecognized enum value.");
      }
      return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * Taken as the first enum type nested in the message's descriptor.
     */
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      return BellKnowledgePoint.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached copy of values(), so each call to valueOf(descriptor) does not allocate a new array.
     */
    private static final Dimension[] VALUES = values();

    /**
     * Maps a schema value descriptor back to the constant at its index; a descriptor for another
     * enum type throws IllegalArgumentException.
     */
    public static Dimension valueOf(
        Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // An index of -1 marks a value with no declared constant, and it maps to UNRECOGNIZED.
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      return VALUES[desc.getIndex()];
    }

    private final int value;

    private Dimension(int value) {
      this.value = value;
    }
  }
}
