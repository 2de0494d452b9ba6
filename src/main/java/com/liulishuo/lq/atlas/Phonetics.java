/*
 * Holds one phonetics record as a protobuf message: a category number, a text label, and optional
 * nested vowel, consonant and consonant-cluster messages. Bytes come in through the static
 * parseFrom methods, which hand them to PARSER and the stream constructor; that constructor fills
 * fields tag by tag and keeps unrecognized tags in an unknown-field set. writeTo and
 * getSerializedSize walk the same fields in field-number order, skipping default values, and size
 * and hash are memoized after first use. Builder gathers values, merging nested messages rather
 * than replacing them, and buildPartial copies its state into a new instance; absent nested fields
 * read back as their types' default instances.
 */
package com.liulishuo.lq.atlas;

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
 * Protobuf type {@code Phonetics}
 */
public final class Phonetics extends
    GeneratedMessageV3 implements
    PhoneticsOrBuilder {
  private static final long serialVersionUID = 0L;
  // Use Phonetics.newBuilder() to construct.
  private Phonetics(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets the defaults: category 0 (INVALID) and an empty label, while nested messages stay null,
   * which the has methods read as absent. DEFAULT_INSTANCE, newInstance and the parsing
   * constructor all start from this state.
   */
  private Phonetics() {
    category_ = 0;
    categoryCn_ = "";
  }

  @Override
  protected Object newInstance(
      GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new Phonetics();
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads a whole message from the stream, one tagged field per loop pass, until the stream
   * reports end of input or an unknown field ends the loop; later occurrences of a scalar field
   * overwrite earlier ones.
   */
  private Phonetics(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // The registry is checked before any byte is read, so a null registry fails fast with
    // NullPointerException instead of partway through parsing.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 when the input is exhausted, which the case 0 branch turns into the
        // end of the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // A switch picks its case by value, so placing the default label before the numbered
          // cases does not change which branch runs.
          default: {
            // When parseUnknownField returns false the loop stops, leaving the fields read so far
            // in place.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 32 is field 4 shifted left by three bits with wire type 0 (varint). The raw int is
          // stored without checking it against Category, so an unknown number such as 9 is kept
          // and written back out unchanged.
          case 32: {
            int rawValue = input.readEnum();

            category_ = rawValue;
            break;
          }
          case 42: {
            // Tag 42 is field 5 with wire type 2 (length-delimited). readStringRequireUtf8 throws
            // on malformed UTF-8, and storing a String spares getCategoryCn a later decode.
            String s = input.readStringRequireUtf8();

            categoryCn_ = s;
            break;
          }
          // Tag 50 is field 6 with wire type 2. If the field appears more than once, the new
          // message is merged into the one already read instead of replacing it.
          case 50: {
            PhoneticsVowel.Builder subBuilder = null;
            if (phoneticsVowel_ != null) {
              subBuilder = phoneticsVowel_.toBuilder();
            }
            phoneticsVowel_ = input.readMessage(PhoneticsVowel.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(phoneticsVowel_);
              phoneticsVowel_ = subBuilder.buildPartial();
            }

            break;
          }
          case 58: {
            // Tag 58 (field 7, wire type 2) follows the same merge-on-repeat rule as the vowel
            // field.
            PhoneticsConsonant.Builder subBuilder = null;
            if (phoneticsConsonant_ != null) {
              subBuilder = phoneticsConsonant_.toBuilder();
            }
            phoneticsConsonant_ = input.readMessage(PhoneticsConsonant.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(phoneticsConsonant_);
              phoneticsConsonant_ = subBuilder.buildPartial();
            }

            break;
          }
          case 66: {
            // Tag 66 (field 8, wire type 2) follows the same merge-on-repeat rule for the cluster
            // message.
            PhoneticsConsonantCluster.Builder subBuilder = null;
            if (phoneticsConsonantCluster_ != null) {
              subBuilder = phoneticsConsonantCluster_.toBuilder();
            }
            phoneticsConsonantCluster_ = input.readMessage(PhoneticsConsonantCluster.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFromCluster(phoneticsConsonantCluster_);
              phoneticsConsonantCluster_ = subBuilder.buildPartial();
            }

            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching this partly filled message lets a caller recover the fields read before the
      // failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain I/O failures are wrapped so every parse error reaches the caller as
      // InvalidProtocolBufferException carrying the partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so even a partial message has its unknown fields
      // set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor getDescriptor() {
    return AtlasProto.phoneticsCategoryDescriptor;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds the reflection accessors for this message and its Builder the first time they are
    // needed; later calls reuse the bound table.
    return AtlasProto.phoneticsCategoryFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            Phonetics.class, Builder.class);
  }

  /**
   * Protobuf enum {@code Phonetics.Category}
   */
  public enum Category
      implements ProtocolMessageEnum {
    /**
     * <pre>
     *默认值，非法的
     * </pre>
     *
     * <code>INVALID = 0;</code>
     */
    INVALID(0),
    /**
     * <code>VOWEL = 1;</code>
     */
    VOWEL(1),
    /**
     * <code>CONSONANT = 2;</code>
     */
    CONSONANT(2),
    /**
     * <code>CONSONANT_CLUSTER = 3;</code>
     */
    CONSONANT_CLUSTER(3),
    /**
     * <pre>
     *音标概念
     * </pre>
     *
     * <code>PHONETICS_CONCEPT = 4;</code>
     */
    PHONETICS_CONCEPT(4),
    /**
     * Stands for any wire number outside 0 to 4; it has no number or descriptor of its own, so the
     * accessors below throw for it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     *默认值，非法的
     * </pre>
     *
     * <code>INVALID = 0;</code>
     */
    public static final int INVALID_VALUE = 0;
    /**
     * <code>VOWEL = 1;</code>
     */
    public static final int VOWEL_VALUE = 1;
    /**
     * <code>CONSONANT = 2;</code>
     */
    public static final int CONSONANT_VALUE = 2;
    /**
     * <code>CONSONANT_CLUSTER = 3;</code>
     */
    public static final int CONSONANT_CLUSTER_VALUE = 3;
    /**
     * <pre>
     *音标概念
     * </pre>
     *
     * <code>PHONETICS_CONCEPT = 4;</code>
     */
    public static final int PHONETICS_CONCEPT_VALUE = 4;


    /**
     * Returns the wire number given at declaration, e.g. CONSONANT gives 2; UNRECOGNIZED throws
     * because it stands for no single number.
     */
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
     * Maps a wire number back to a constant; any number outside 0 to 4, such as 5 or -1, yields
     * null rather than UNRECOGNIZED, so callers must handle null.
     */
    public static Category forNumber(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return VOWEL;
        case 2: return CONSONANT;
        case 3: return CONSONANT_CLUSTER;
        case 4: return PHONETICS_CONCEPT;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<Category>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup object through which the protobuf runtime resolves numbers to constants; it simply
     * delegates to forNumber.
     */
    private static final Internal.EnumLiteMap<
        Category> internalValueMap =
          new Internal.EnumLiteMap<Category>() {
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
      // Works because ordinal() matches the descriptor's value index for the five declared
      // constants, INVALID at 0 through PHONETICS_CONCEPT at 4; UNRECOGNIZED was already excluded
      // above.
      return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      // Category is the first enum type declared inside the Phonetics descriptor, hence index 0.
      return Phonetics.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * values() returns a fresh array on each call, so it is cached once for valueOf to index.
     */
    private static final Category[] VALUES = values();

    public static Category valueOf(
        Descriptors.EnumValueDescriptor desc) {
      // Rejects descriptors belonging to another enum type, since their indexes would point at
      // unrelated constants here.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // An index of -1 marks a value the descriptor did not know, which maps to UNRECOGNIZED.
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
  /**
   * Raw wire number of the category, kept as an int so numbers without a matching constant survive
   * parsing and reserialization.
   */
  private int category_;
  /**
   * <code>.Phonetics.Category category = 4;</code>
   */
  public int getCategoryValue() {
    return category_;
  }
  /**
   * <code>.Phonetics.Category category = 4;</code>
   */
  public Category getCategory() {
    @SuppressWarnings("deprecation")
    Category result = Category.valueOf(category_);
    return result == null ? Category.UNRECOGNIZED : result;
  }

  public static final int CATEGORY_CN_FIELD_NUMBER = 5;
  /**
   * Holds either a String or a ByteString; each getter converts to the form it needs and caches
   * that form back, and volatile makes the swapped reference visible to other threads.
   */
  private volatile Object categoryCn_;
  /**
   * <pre>
   *音标类别 - 【元音】【辅音】【辅音簇】【音标概念】
   * </pre>
   *
   * <code>string category_cn = 5;</code>
   */
  public String getCategoryCn() {
    // A ByteString is decoded as UTF-8 once and then replaced by the String, so later calls return
    // the cached text directly.
    Object ref = categoryCn_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.liulishuo.relocate.protobuf.ByteString bs =
          (com.liulishuo.relocate.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      categoryCn_ = s;
      return s;
    }
  }
  /**
   * <pre>
   *音标类别 - 【元音】【辅音】【辅音簇】【音标概念】
   * </pre>
   *
   * <code>string category_cn = 5;</code>
   */
  public com.liulishuo.relocate.protobuf.ByteString
      getCategoryCnBytes() {
    // The reverse of getCategoryCn: a String is encoded once and the ByteString cached, which
    // writeTo and getSerializedSize both use.
    Object ref = categoryCn_;
    if (ref instanceof String) {
      com.liulishuo.relocate.protobuf.ByteString b =
          com.liulishuo.relocate.protobuf.ByteString.copyFromUtf8(
              (String) ref);
      categoryCn_ = b;
      return b;
    } else {
      return (com.liulishuo.relocate.protobuf.ByteString) ref;
    }
  }

  public static final int PHONETICS_VOWEL_FIELD_NUMBER = 6;
  /**
   * Null means the field was never set or parsed; hasPhoneticsVowel reports exactly that.
   */
  private PhoneticsVowel phoneticsVowel_;
  /**
   * <pre>
   *元音
   * </pre>
   *
   * <code>.PhoneticsVowel phonetics_vowel = 6;</code>
   */
  public boolean hasPhoneticsVowel() {
    return phoneticsVowel_ != null;
  }
  /**
   * <pre>
   *元音
   * </pre>
   *
   * <code>.PhoneticsVowel phonetics_vowel = 6;</code>
   */
  public PhoneticsVowel getPhoneticsVowel() {
    // Never returns null; an absent field reads as PhoneticsVowel's default instance, so callers
    // use hasPhoneticsVowel to tell absent from empty.
    return phoneticsVowel_ == null ? PhoneticsVowel.getDefaultInstance() : phoneticsVowel_;
  }
  /**
   * <pre>
   *元音
   * </pre>
   *
   * <code>.PhoneticsVowel phonetics_vowel = 6;</code>
   */
  public PhoneticsVowelOrBuilder getPhoneticsVowelOrBuilder() {
    return getPhoneticsVowel();
  }

  public static final int PHONETICS_CONSONANT_FIELD_NUMBER = 7;
  private PhoneticsConsonant phoneticsConsonant_;
  /**
   * <pre>
   *辅音
   * </pre>
   *
   * <code>.PhoneticsConsonant phonetics_consonant = 7;</code>
   */
  public boolean hasPhoneticsConsonant() {
    return phoneticsConsonant_ != null;
  }
  /**
   * <pre>
   *辅音
   * </pre>
   *
   * <code>.PhoneticsConsonant phonetics_consonant = 7;</code>
   */
  public PhoneticsConsonant getPhoneticsConsonant() {
    return phoneticsConsonant_ == null ? PhoneticsConsonant.getDefaultInstance() : phoneticsConsonant_;
  }
  /**
   * <pre>
   *辅音
   * </pre>
   *
   * <code>.PhoneticsConsonant phonetics_consonant = 7;</code>
   */
  public PhoneticsConsonantOrBuilder getPhoneticsConsonantOrBuilder() {
    return getPhoneticsConsonant();
  }

  public static final int PHONETICS_CONSONANT_CLUSTER_FIELD_NUMBER = 8;
  private PhoneticsConsonantCluster phoneticsConsonantCluster_;
  /**
   * <pre>
   *辅音簇
   * </pre>
   *
   * <code>.PhoneticsConsonantCluster phonetics_consonant_cluster = 8;</code>
   */
  public boolean hasPhoneticsConsonantCluster() {
    return phoneticsConsonantCluster_ != null;
  }
  /**
   * <pre>
   *辅音簇
   * </pre>
   *
   * <code>.PhoneticsConsonantCluster phonetics_consonant_cluster = 8;</code>
   */
  public PhoneticsConsonantCluster getPhoneticsConsonantCluster() {
    return phoneticsConsonantCluster_ == null ? PhoneticsConsonantCluster.getDefaultInstance() : phoneticsConsonantCluster_;
  }
  /**
   * <pre>
   *辅音簇
   * </pre>
   *
   * <code>.PhoneticsConsonantCluster phonetics_consonant_cluster = 8;</code>
   */
  public PhoneticsConsonantClusterOrBuilder getPhoneticsConsonantClusterOrBuilder() {
    return getPhoneticsConsonantCluster();
  }

  /**
   * Cache of the initialization check: -1 means not yet computed, 1 means initialized.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    // No field is required, so the first call stores 1 and every call returns true.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields equal to their defaults are left off the wire: category 0 (INVALID) and an empty
    // label are not written, and a nested message is written only when present.
    if (category_ != Category.INVALID.getNumber()) {
      output.writeEnum(4, category_);
    }
    if (!getCategoryCnBytes().isEmpty()) {
      // getCategoryCnBytes above has already cached the ByteString form, so writeString receives
      // the encoded bytes in categoryCn_.
      GeneratedMessageV3.writeString(output, 5, categoryCn_);
    }
    if (phoneticsVowel_ != null) {
      output.writeMessage(6, getPhoneticsVowel());
    }
    if (phoneticsConsonant_ != null) {
      output.writeMessage(7, getPhoneticsConsonant());
    }
    if (phoneticsConsonantCluster_ != null) {
      output.writeMessage(8, getPhoneticsConsonantCluster());
    }
    // Unknown fields kept from parsing are written last, so data this message does not model is
    // passed through.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until first computed; the result is reused afterwards, which relies on
    // the message not changing after it is built.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (category_ != Category.INVALID.getNumber()) {
      // Example: category VOWEL (1) costs one tag byte plus one varint byte, 2 bytes in total.
      size += CodedOutputStream
        .computeEnumSize(4, category_);
    }
    if (!getCategoryCnBytes().isEmpty()) {
      // Example: the label "ab" costs one tag byte, one length byte and 2 data bytes, 4 bytes in
      // total.
      size += GeneratedMessageV3.computeStringSize(5, categoryCn_);
    }
    if (phoneticsVowel_ != null) {
      size += CodedOutputStream
        .computeMessageSize(6, getPhoneticsVowel());
    }
    if (phoneticsConsonant_ != null) {
      size += CodedOutputStream
        .computeMessageSize(7, getPhoneticsConsonant());
    }
    if (phoneticsConsonantCluster_ != null) {
      size += CodedOutputStream
        .computeMessageSize(8, getPhoneticsConsonantCluster());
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
    // Any other kind of object is compared by the superclass logic.
    if (!(obj instanceof Phonetics)) {
      return super.equals(obj);
    }
    Phonetics other = (Phonetics) obj;

    if (category_ != other.category_) return false;
    // Both labels are compared in decoded String form, so a label held as ByteString equals the
    // same text held as a String.
    if (!getCategoryCn()
        .equals(other.getCategoryCn())) return false;
    // Presence is compared before content, so an absent nested field never equals one set to an
    // empty message, although both getters return default instances.
    if (hasPhoneticsVowel() != other.hasPhoneticsVowel()) return false;
    if (hasPhoneticsVowel()) {
      if (!getPhoneticsVowel()
          .equals(other.getPhoneticsVowel())) return false;
    }
    if (hasPhoneticsConsonant() != other.hasPhoneticsConsonant()) return false;
    if (hasPhoneticsConsonant()) {
      if (!getPhoneticsConsonant()
          .equals(other.getPhoneticsConsonant())) return false;
    }
    if (hasPhoneticsConsonantCluster() != other.hasPhoneticsConsonantCluster()) return false;
    if (hasPhoneticsConsonantCluster()) {
      if (!getPhoneticsConsonantCluster()
          .equals(other.getPhoneticsConsonantCluster())) return false;
    }
    // Unknown fields count too: two messages with the same known fields but different unknown data
    // are not equal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 marks the hash as not yet computed; a hash that really equals 0 is therefore recomputed on
    // each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Each field number and value is mixed in with different primes, so equal values in different
    // fields change the hash differently; nested fields are mixed in only when present, matching
    // equals.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CATEGORY_FIELD_NUMBER;
    hash = (53 * hash) + category_;
    hash = (37 * hash) + CATEGORY_CN_FIELD_NUMBER;
    hash = (53 * hash) + getCategoryCn().hashCode();
    if (hasPhoneticsVowel()) {
      hash = (37 * hash) + PHONETICS_VOWEL_FIELD_NUMBER;
      hash = (53 * hash) + getPhoneticsVowel().hashCode();
    }
    if (hasPhoneticsConsonant()) {
      hash = (37 * hash) + PHONETICS_CONSONANT_FIELD_NUMBER;
      hash = (53 * hash) + getPhoneticsConsonant().hashCode();
    }
    if (hasPhoneticsConsonantCluster()) {
      hash = (37 * hash) + PHONETICS_CONSONANT_CLUSTER_FIELD_NUMBER;
      hash = (53 * hash) + getPhoneticsConsonantCluster().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The in-memory overloads for ByteBuffer, ByteString and byte arrays report bad input as
   * InvalidProtocolBufferException.
   */
  public static Phonetics parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Phonetics parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Phonetics parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Phonetics parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Phonetics parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Phonetics parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Stream overloads go through parseWithIOException, so a failure reading the stream reaches the
   * caller as IOException.
   */
  public static Phonetics parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Phonetics parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then only that many bytes, allowing several messages to
   * be read from one stream in sequence.
   */
  public static Phonetics parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static Phonetics parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static Phonetics parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Phonetics parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from the empty DEFAULT_INSTANCE, which toBuilder turns into a fresh Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(Phonetics prototype) {
    // Copies the prototype's non-default fields into a fresh Builder via mergePhonetics.
    return DEFAULT_INSTANCE.toBuilder().mergePhonetics(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The empty default instance needs nothing merged; any other instance has its fields copied
    // into a new Builder.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergePhonetics(this);
  }

  @Override
  protected Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    // A builder with a parent reports its changes to that parent, which lets this message be
    // edited as a field of an enclosing builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code Phonetics}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder implements
      PhoneticsOrBuilder {

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AtlasProto.phoneticsCategoryFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Phonetics.class, Builder.class);
    }

    // Construct using com.liulishuo.lq.atlas.Phonetics.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.liulishuo.relocate.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
      }
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return AtlasProto.phoneticsCategoryDescriptor;
    }

    @Override
    public Phonetics getDefaultInstanceForType() {
      return Phonetics.getDefaultInstance();
    }

    /**
     * Runs the same isInitialized check as the message; with no required fields it never throws
     * here.
     */
    @Override
    public Phonetics build() {
      Phonetics result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public Phonetics buildPartial() {
      // Copies every builder field into a new message through the private constructor, without the
      // initialization check that build performs.
      Phonetics result = new Phonetics(this);
      result.category_ = category_;
      result.categoryCn_ = categoryCn_;
      // A nested value comes from its field builder when one exists, otherwise from the plain
      // field, which may be null and then reads as absent.
      if (phoneticsVowelBuilder == null) {
        result.phoneticsVowel_ = phoneticsVowel_;
      } else {
        result.phoneticsVowel_ = phoneticsVowelBuilder.build();
      }
      if (phoneticsConsonantBuilder == null) {
        result.phoneticsConsonant_ = phoneticsConsonant_;
      } else {
        result.phoneticsConsonant_ = phoneticsConsonantBuilder.build();
      }
      if (phoneticsConsonantClusterBuilder == null) {
        result.phoneticsConsonantCluster_ = phoneticsConsonantCluster_;
      } else {
        result.phoneticsConsonantCluster_ = phoneticsConsonantClusterBuilder.build();
      }
      // Tells the base builder that a message has been built from its current state.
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
    @Override
    public Builder mergeFrom(Message other) {
      // A Phonetics is merged field by field; any other Message goes through the generic
      // reflection merge of the superclass.
      if (other instanceof Phonetics) {
        return mergePhonetics((Phonetics)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergePhonetics(Phonetics other) {
      // Merging the default instance would change nothing, so it returns early.
      if (other == Phonetics.getDefaultInstance()) return this;
      // Only non-default values overwrite: if this builder holds VOWEL (1) and other holds 0,
      // VOWEL stays; if other holds 2, the builder becomes CONSONANT.
      if (other.category_ != 0) {
        setCategoryValue(other.getCategoryValue());
      }
      // An empty label in other leaves this builder's label as it is; the String or ByteString
      // form is copied as held.
      if (!other.getCategoryCn().isEmpty()) {
        categoryCn_ = other.categoryCn_;
        onChanged();
      }
      // Nested messages present in other are merged into any held here rather than replacing them.
      if (other.hasPhoneticsVowel()) {
        mergePhoneticsVowel(other.getPhoneticsVowel());
      }
      if (other.hasPhoneticsConsonant()) {
        mergePhoneticsConsonant(other.getPhoneticsConsonant());
      }
      if (other.hasPhoneticsConsonantCluster()) {
        mergePhoneticsConsonantCluster(other.getPhoneticsConsonantCluster());
      }
      // Unknown fields from other are added to this builder's own.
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
      Phonetics parsedMessage = null;
      try {
        // Parses a complete message first and then merges it, so this builder never sees a
        // half-read field.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error the partial message is recovered, and the finally block still merges
        // what was read before the exception is rethrown.
        parsedMessage = (Phonetics) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergePhonetics(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Holds the raw wire number like the message's field, so 0 means INVALID and unknown numbers
     * are kept.
     */
    private int category_ = 0;
    /**
     * <code>.Phonetics.Category category = 4;</code>
     */
    public Builder setCategoryValue(int value) {
      // Accepts any int without checking it against Category; a number without a constant later
      // reads back as UNRECOGNIZED.
      category_ = value;
      onChanged();
      return this;
    }

    /**
     * Like the message field, holds a String or a ByteString and is copied into the built message
     * as is.
     */
    private Object categoryCn_ = "";

    private PhoneticsVowel phoneticsVowel_;
    private SingleFieldBuilderV3<
        PhoneticsVowel, PhoneticsVowel.Builder, PhoneticsVowelOrBuilder> phoneticsVowelBuilder;
    /**
     * <pre>
     *元音
     * </pre>
     *
     * <code>.PhoneticsVowel phonetics_vowel = 6;</code>
     */
    public Builder mergePhoneticsVowel(PhoneticsVowel value) {
      // With no field builder, an existing value is combined with the new one into a fresh
      // message; when nothing is held, the given message is stored directly.
      if (phoneticsVowelBuilder == null) {
        if (phoneticsVowel_ != null) {
          // Fields set in value override those already held and the rest are kept, following the
          // nested type's merge rules.
          phoneticsVowel_ =
            PhoneticsVowel.newBuilder(phoneticsVowel_).mergeFrom(value).buildPartial();
        } else {
          phoneticsVowel_ = value;
        }
        onChanged();
      } else {
        phoneticsVowelBuilder.mergeFrom(value);
      }

      return this;
    }

    private PhoneticsConsonant phoneticsConsonant_;
    private SingleFieldBuilderV3<
        PhoneticsConsonant, PhoneticsConsonant.Builder, PhoneticsConsonantOrBuilder> phoneticsConsonantBuilder;
    /**
     * <pre>
     *辅音
     * </pre>
     *
     * <code>.PhoneticsConsonant phonetics_consonant = 7;</code>
     */
    public Builder mergePhoneticsConsonant(PhoneticsConsonant value) {
      // Same merge logic as mergePhoneticsVowel, applied to the consonant field.
      if (phoneticsConsonantBuilder == null) {
        if (phoneticsConsonant_ != null) {
          phoneticsConsonant_ =
            PhoneticsConsonant.newBuilder(phoneticsConsonant_).mergeFrom(value).buildPartial();
        } else {
          phoneticsConsonant_ = value;
        }
        onChanged();
      } else {
        phoneticsConsonantBuilder.mergeFrom(value);
      }

      return this;
    }

    private PhoneticsConsonantCluster phoneticsConsonantCluster_;
    private SingleFieldBuilderV3<
        PhoneticsConsonantCluster, PhoneticsConsonantCluster.Builder, PhoneticsConsonantClusterOrBuilder> phoneticsConsonantClusterBuilder;
    /**
     * <pre>
     *辅音簇
     * </pre>
     *
     * <code>.PhoneticsConsonantCluster phonetics_consonant_cluster = 8;</code>
     */
    public Builder mergePhoneticsConsonantCluster(PhoneticsConsonantCluster value) {
      // Same merge logic as mergePhoneticsVowel, applied to the consonant-cluster field.
      if (phoneticsConsonantClusterBuilder == null) {
        if (phoneticsConsonantCluster_ != null) {
          phoneticsConsonantCluster_ =
            PhoneticsConsonantCluster.newBuilder(phoneticsConsonantCluster_).mergeFromCluster(value).buildPartial();
        } else {
          phoneticsConsonantCluster_ = value;
        }
        onChanged();
      } else {
        phoneticsConsonantClusterBuilder.mergeFrom(value);
      }

      return this;
    }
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

  private static final Phonetics DEFAULT_INSTANCE;
  static {
    // The shared empty message with every field at its default; newBuilder starts from it and
    // parsed messages are compared against it in mergePhonetics.
    DEFAULT_INSTANCE = new Phonetics();
  }

  public static Phonetics getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Single parser shared by every parseFrom overload and by nested parsing through parser().
   */
  private static final Parser<Phonetics>
      PARSER = new com.liulishuo.relocate.protobuf.AbstractParser<Phonetics>() {
    @Override
    public Phonetics parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each parse builds a new message through the stream-reading constructor; a failure surfaces
      // as InvalidProtocolBufferException carrying the partial message.
      return new Phonetics(input, extensionRegistry);
    }
  };

  public static Parser<Phonetics> parser() {
    return PARSER;
  }

  @Override
  public Parser<Phonetics> getParserForType() {
    return PARSER;
  }

  @Override
  public Phonetics getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
