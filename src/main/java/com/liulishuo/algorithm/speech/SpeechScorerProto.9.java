package com.liulishuo.algorithm.speech;

import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.MapEntry;
import com.liulishuo.relocate.protobuf.MapField;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;
import com.liulishuo.relocate.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

public final class SpeechScorerProto {

  /**
   * The descriptor is looked up by its position in the file's message list, so it depends on the
   * order of message types in the schema.
   */
  private static final Descriptors.Descriptor assessmentMetaDescriptor =
    getFileDescriptor().getMessageTypes().get(3);

  public interface SpeechScorerRequestOrBuilder extends
      com.liulishuo.relocate.protobuf.MessageOrBuilder {
  }

  public interface EndpointOptionsOrBuilder extends
      com.liulishuo.relocate.protobuf.MessageOrBuilder {
  }

  public interface AssessmentResultOrBuilder extends
      com.liulishuo.relocate.protobuf.MessageOrBuilder {
  }

  public interface KPNodeScoreOrBuilder extends
      com.liulishuo.relocate.protobuf.MessageOrBuilder {
  }

  public interface AssessmentMetricsOrBuilder extends
      com.liulishuo.relocate.protobuf.MessageOrBuilder {
  }

  public interface AssessmentMetaOrBuilder extends
      com.liulishuo.relocate.protobuf.MessageOrBuilder {
  }

  public interface DictResourceOrBuilder extends
      com.liulishuo.relocate.protobuf.MessageOrBuilder {
  }

  public interface ChooseAndReadMetaOrBuilder extends
      com.liulishuo.relocate.protobuf.MessageOrBuilder {
  }

  public interface ReadaloudMetaOrBuilder extends
      com.liulishuo.relocate.protobuf.MessageOrBuilder {
  }

  /**
   * A message with an enum scorer type, two strings, a word-to-IPA string map, and two oneof
   * groups: resource meta (fields 3, 4, 8) and extra meta (fields 5, 6).
   */
  public  static final class AssessmentMeta extends
      GeneratedMessageV3 implements
      AssessmentMetaOrBuilder {
    private AssessmentMeta() {
      scorerType_ = 0;
      refText_ = "";
      activityId_ = "";
    }

    @Override
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new AssessmentMeta();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }

    private AssessmentMeta(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults are set first so fields absent from the input read back as 0 or "".
      this();
      // A null registry is rejected before any input is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFieldsBuilder =
          UnknownFieldSet.newBuilder();
      int mutableBitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          // A tag is (field number << 3) | wire type. For example, 18 is field 2 with wire type 2
          // (length-delimited), and 74 is field 9 with wire type 2.
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 means the input is exhausted, which ends the loop normally.
            case 0:
              done = true;
              break;
            case 8: {
              scorerType_ = input.readEnum();
              break;
            }
            case 18: {
              refText_ = input.readStringRequireUtf8();
              break;
            }
            // Fields 3, 4 and 8 share one slot. Whichever arrives last in the stream wins, and the
            // slot's Java type follows the case: ByteString for 3, DictResource for 4, String or
            // ByteString for 8.
            case 26: {
              resourceMetaCase_ = 3;
              resourceMeta_ = input.readBytes();
              break;
            }
            // A repeated field 4 while DictResource is already the active member merges the new
            // message into the old one. If another member was active, it is simply replaced, and
            // resourceMetaCase_ is only updated after the read succeeds.
            case 34: {
              DictResource.Builder subBuilder = null;
              if (resourceMetaCase_ == 4) {
                subBuilder = ((DictResource) resourceMeta_).toBuilder();
              }
              resourceMeta_ =
                  input.readMessage(DictResource.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom((DictResource) resourceMeta_);
                resourceMeta_ = subBuilder.buildPartial();
              }
              resourceMetaCase_ = 4;
              break;
            }
            case 42: {
              ReadaloudMeta.Builder subBuilder = null;
              if (extraMetaCase_ == 5) {
                subBuilder = ((ReadaloudMeta) extraMeta_).toBuilder();
              }
              extraMeta_ =
                  input.readMessage(ReadaloudMeta.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom((ReadaloudMeta) extraMeta_);
                extraMeta_ = subBuilder.buildPartial();
              }
              extraMetaCase_ = 5;
              break;
            }
            case 50: {
              ChooseAndReadMeta.Builder subBuilder = null;
              if (extraMetaCase_ == 6) {
                subBuilder = ((ChooseAndReadMeta) extraMeta_).toBuilder();
              }
              extraMeta_ =
                  input.readMessage(ChooseAndReadMeta.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom((ChooseAndReadMeta) extraMeta_);
                extraMeta_ = subBuilder.buildPartial();
              }
              extraMetaCase_ = 6;
              break;
            }
            case 58: {
              activityId_ = input.readStringRequireUtf8();
              break;
            }
            case 66: {
              String s = input.readStringRequireUtf8();
              resourceMetaCase_ = 8;
              resourceMeta_ = s;
              break;
            }
            // Bit 1 of mutableBitField0_ makes the map get created once, on the first entry. With
            // no entries, wordToIpa_ stays null. A later entry with a key already present
            // overwrites the earlier value.
            case 74: {
              if ((mutableBitField0_ & 1) == 0) {
                wordToIpa_ = MapField.newMapField(
                    DefaultEntryHolder.defaultEntry);
                mutableBitField0_ |= 1;
              }
              MapEntry<String, String>
              wordToIpaEntry = input.readMessage(
                  DefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
              wordToIpa_.getMutableMap().put(
                  wordToIpaEntry.getKey(), wordToIpaEntry.getValue());
              break;
            }
            // Unrecognised tags are kept in unknownFieldsBuilder so writeTo can emit them again. A
            // false return, as for an end-group tag, stops the loop.
            default: {
              if (!parseUnknownField(
                  input, unknownFieldsBuilder, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partially filled message is attached so a caller can inspect what was read before
        // the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return SpeechScorerProto.assessmentMetaDescriptor;
    }

    /**
     * Only field 9 is a map. Any other number is a caller error.
     */
    @Override
    protected MapField internalGetMapField(
        int number) {
      switch (number) {
        case 9:
          return internalGetWordToIpa();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SpeechScorerProto.scorerRequestAccessorTable
          .ensureFieldAccessorsInitialized(
              AssessmentMeta.class, AssessmentMeta.Builder.class);
    }

    /**
     * Holds the field number of the active resource member, or 0 when none is set. resourceMeta_
     * must only be cast according to this value.
     */
    private int resourceMetaCase_ = 0;
    private Object resourceMeta_;
    public enum ResourceMetaCase
        implements com.liulishuo.relocate.protobuf.Internal.EnumLite {
      OPAQUE_SENTENCE_MODEL(3),
      DICT_RES(4),
      ENCRYPTED_DICT_MODEL(8),
      RESOURCEMETA_NOT_SET(0);
      private final int value;
      private ResourceMetaCase(int value) {
        this.value = value;
      }
      
      
      @Deprecated
      public static ResourceMetaCase valueOf(int value) {
        return forNumber(value);
      }
  
      /**
       * Returns null for numbers outside the listed cases.
       */
      public static ResourceMetaCase forNumber(int value) {
        switch (value) {
          case 3: return OPAQUE_SENTENCE_MODEL;
          case 4: return DICT_RES;
          case 8: return ENCRYPTED_DICT_MODEL;
          case 0: return RESOURCEMETA_NOT_SET;
          default: return null;
        }
      }
      @Override
      public int getNumber() {
        return this.value;
      }
    };

    public ResourceMetaCase
    getResourceMetaCase() {
      return ResourceMetaCase.forNumber(
          resourceMetaCase_);
    }

    /**
     * Same scheme as resourceMetaCase_: 5 or 6 names the active extra member, 0 means none.
     */
    private int extraMetaCase_ = 0;
    private Object extraMeta_;
    public enum ExtraMetaCase
        implements com.liulishuo.relocate.protobuf.Internal.EnumLite {
      READALOUD_META(5),
      CHOOSE_AND_READ_META(6),
      EXTRAMETA_NOT_SET(0);
      private final int value;
      private ExtraMetaCase(int value) {
        this.value = value;
      }
      
      
      @Deprecated
      public static ExtraMetaCase valueOf(int value) {
        return forNumber(value);
      }
  
      public static ExtraMetaCase forNumber(int value) {
        switch (value) {
          case 5: return READALOUD_META;
          case 6: return CHOOSE_AND_READ_META;
          case 0: return EXTRAMETA_NOT_SET;
          default: return null;
        }
      }
      @Override
      public int getNumber() {
        return this.value;
      }
    };

    public ExtraMetaCase
    getExtraMetaCase() {
      return ExtraMetaCase.forNumber(
          extraMetaCase_);
    }

    public static final int SCORER_TYPE_FIELD_NUMBER = 1;
    private int scorerType_;
    
    public int getScorerTypeValue() {
      return scorerType_;
    }
    
    /**
     * valueOf yields null for numbers this enum does not list, and those are reported as
     * UNRECOGNIZED. getScorerTypeValue still returns the raw number read from the input.
     */
    public ScorerType getScorerType() {
      @SuppressWarnings("deprecation")
      ScorerType result = ScorerType.valueOf(scorerType_);
      return result == null ? ScorerType.UNRECOGNIZED : result;
    }

    public static final int REF_TEXT_FIELD_NUMBER = 2;
    /**
     * Holds either a String or its UTF-8 ByteString, and the getters swap in whichever form they
     * produce. The field is volatile so a converted value written by one thread is seen by others.
     */
    private volatile Object refText_;
    
    /**
     * Decodes the bytes once and caches the String for later calls.
     */
    public String getRefText() {
      Object ref = refText_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        refText_ = s;
        return s;
      }
    }
    
    /**
     * Encodes once and caches the ByteString. writeTo and getSerializedSize call this, so after
     * the first serialisation the bytes are reused.
     */
    public ByteString getRefTextBytes() {
      Object ref = refText_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        refText_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int WORD_TO_IPA_FIELD_NUMBER = 9;
    private static final class DefaultEntryHolder {
      static final MapEntry<
          String, String> defaultEntry =
              MapEntry
              .newDefaultInstance(
                  SpeechScorerProto.metadataEntryDescriptor,
                  WireFormat.FieldType.STRING,
                  "",
                  WireFormat.FieldType.STRING,
                  "");
    }
    private MapField<
        String, String> wordToIpa_;
    /**
     * While no entry has been read, a shared empty map stands in so the accessors never see null.
     */
    private MapField<String, String>
    internalGetWordToIpa() {
      if (wordToIpa_ == null) {
        return MapField.emptyMapField(
            DefaultEntryHolder.defaultEntry);
      }
      return wordToIpa_;
    }
    
    public int getWordToIpaCount() {
      return internalGetWordToIpa().getMap().size();
    }
    
    public boolean containsWordToIpa(
        String key) {
      // A null key throws rather than returning false.
      if (key == null) { throw new NullPointerException(); }
      return internalGetWordToIpa().getMap().containsKey(key);
    }
    
    @Deprecated
    public Map<String, String> getWordToIpa() {
      return getWordToIpaMap();
    }
    
    public Map<String, String> getWordToIpaMap() {
      return internalGetWordToIpa().getMap();
    }
    
    public String getWordToIpaOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetWordToIpa().getMap();
      // The default is returned only when the key is absent, not when it maps to an empty string.
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    
    public String getWordToIpaOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetWordToIpa().getMap();
      // A missing key throws IllegalArgumentException with no message.
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public static final int OPAQUE_SENTENCE_MODEL_FIELD_NUMBER = 3;
    
    /**
     * Returns ByteString.EMPTY when another member or none is active. Use getResourceMetaCase to
     * tell "unset" from "set but empty".
     */
    public ByteString getOpaqueSentenceModel() {
      if (resourceMetaCase_ == 3) {
        return (ByteString) resourceMeta_;
      }
      return ByteString.EMPTY;
    }

    public static final int DICT_RES_FIELD_NUMBER = 4;
    
    /**
     * Reports only whether DictResource is the active member. getDictRes still returns a default
     * instance when it is not.
     */
    public boolean hasDictRes() {
      return resourceMetaCase_ == 4;
    }
    
    public DictResource getDictRes() {
      if (resourceMetaCase_ == 4) {
         return (DictResource) resourceMeta_;
      }
      return DictResource.getDefaultInstance();
    }
    
    public DictResourceOrBuilder getDictResOrBuilder() {
      if (resourceMetaCase_ == 4) {
         return (DictResource) resourceMeta_;
      }
      return DictResource.getDefaultInstance();
    }

    public static final int ENCRYPTED_DICT_MODEL_FIELD_NUMBER = 8;
    
    /**
     * ref starts as "" so that when another member is active this returns "" and leaves
     * resourceMeta_ untouched. The cache write is guarded by the same case check so it never
     * overwrites another member.
     */
    public String getEncryptedDictModel() {
      Object ref = "";
      if (resourceMetaCase_ == 8) {
        ref = resourceMeta_;
      }
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (resourceMetaCase_ == 8) {
          resourceMeta_ = s;
        }
        return s;
      }
    }
    
    /**
     * Caches the encoded bytes back into the slot only while field 8 is the active member.
     */
    public ByteString getEncryptedDictModelBytes() {
      Object ref = "";
      if (resourceMetaCase_ == 8) {
        ref = resourceMeta_;
      }
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        if (resourceMetaCase_ == 8) {
          resourceMeta_ = b;
        }
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int READALOUD_META_FIELD_NUMBER = 5;
    
    public boolean hasReadaloudMeta() {
      return extraMetaCase_ == 5;
    }
    
    public ReadaloudMeta getReadaloudMeta() {
      if (extraMetaCase_ == 5) {
         return (ReadaloudMeta) extraMeta_;
      }
      return ReadaloudMeta.getDefaultInstance();
    }
    
    public ReadaloudMetaOrBuilder getReadaloudMetaOrBuilder() {
      if (extraMetaCase_ == 5) {
         return (ReadaloudMeta) extraMeta_;
      }
      return ReadaloudMeta.getDefaultInstance();
    }

    public static final int CHOOSE_AND_READ_META_FIELD_NUMBER = 6;
    
    public boolean hasChooseAndReadMeta() {
      return extraMetaCase_ == 6;
    }
    
    public ChooseAndReadMeta getChooseAndReadMeta() {
      if (extraMetaCase_ == 6) {
         return (ChooseAndReadMeta) extraMeta_;
      }
      return ChooseAndReadMeta.getDefaultInstance();
    }
    
    public ChooseAndReadMetaOrBuilder getChooseAndReadMetaOrBuilder() {
      if (extraMetaCase_ == 6) {
         return (ChooseAndReadMeta) extraMeta_;
      }
      return ChooseAndReadMeta.getDefaultInstance();
    }

    public static final int ACTIVITY_ID_FIELD_NUMBER = 7;
    private volatile Object activityId_;
    
    public String getActivityId() {
      Object ref = activityId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        activityId_ = s;
        return s;
      }
    }
    
    public ByteString getActivityIdBytes() {
      Object ref = activityId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        activityId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Here -1 means not yet checked, 0 false, and 1 true. This message has no required fields, so
     * the check always settles on true.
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
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // A scorer type equal to INVALID's number, and empty strings, are left off the wire, so they
      // read back as the defaults.
      if (scorerType_ != ScorerType.INVALID.getNumber()) {
        output.writeEnum(1, scorerType_);
      }
      if (!getRefTextBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, refText_);
      }
      // Oneof members are written whenever their case is set, even if the value is empty. An
      // explicitly set empty member therefore stays set after a round trip.
      if (resourceMetaCase_ == 3) {
        output.writeBytes(
            3, (ByteString)((ByteString) resourceMeta_));
      }
      if (resourceMetaCase_ == 4) {
        output.writeMessage(4, (DictResource) resourceMeta_);
      }
      if (extraMetaCase_ == 5) {
        output.writeMessage(5, (ReadaloudMeta) extraMeta_);
      }
      if (extraMetaCase_ == 6) {
        output.writeMessage(6, (ChooseAndReadMeta) extraMeta_);
      }
      if (!getActivityIdBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 7, activityId_);
      }
      if (resourceMetaCase_ == 8) {
        GeneratedMessageV3.writeString(output, 8, resourceMeta_);
      }
      // Each map entry is written as its own field-9 key/value message. An empty map writes
      // nothing.
      GeneratedMessageV3
        .serializeStringMapTo(
          output,
          internalGetWordToIpa(),
          DefaultEntryHolder.defaultEntry,
          9);
      // Unknown fields go last so a parse-then-write cycle keeps them.
      unknownFields.writeTo(output);
    }

    /**
     * memoizedSize is -1 until first computed. The conditions below must stay identical to those
     * in writeTo, or the cached size will not match the bytes written.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (scorerType_ != ScorerType.INVALID.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, scorerType_);
      }
      if (!getRefTextBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, refText_);
      }
      if (resourceMetaCase_ == 3) {
        size += CodedOutputStream
          .computeBytesSize(
              3, (ByteString)((ByteString) resourceMeta_));
      }
      if (resourceMetaCase_ == 4) {
        size += CodedOutputStream
          .computeMessageSize(4, (DictResource) resourceMeta_);
      }
      if (extraMetaCase_ == 5) {
        size += CodedOutputStream
          .computeMessageSize(5, (ReadaloudMeta) extraMeta_);
      }
      if (extraMetaCase_ == 6) {
        size += CodedOutputStream
          .computeMessageSize(6, (ChooseAndReadMeta) extraMeta_);
      }
      if (!getActivityIdBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(7, activityId_);
      }
      if (resourceMetaCase_ == 8) {
        size += GeneratedMessageV3.computeStringSize(8, resourceMeta_);
      }
      // Each entry is sized by building the same key/value message that writeTo emits.
      for (Map.Entry<String, String> entry
           : internalGetWordToIpa().getMap().entrySet()) {
        MapEntry<String, String>
        wordToIpa__ = DefaultEntryHolder.defaultEntry.newBuilderForType()
            .setKey(entry.getKey())
            .setValue(entry.getValue())
            .build();
        size += CodedOutputStream.computeMessageSize(9, wordToIpa__);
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
      // Objects of other types fall back to the superclass comparison.
      if (!(obj instanceof AssessmentMeta)) {
        return super.equals(obj);
      }
      AssessmentMeta other = (AssessmentMeta) obj;

      if (scorerType_ != other.scorerType_) return false;
      // Strings are compared as decoded text, so it does not matter whether either side is
      // currently cached as a String or as bytes.
      if (!getRefText()
          .equals(other.getRefText())) return false;
      if (!internalGetWordToIpa().equals(
          other.internalGetWordToIpa())) return false;
      if (!getActivityId()
          .equals(other.getActivityId())) return false;
      // Cases are compared first so the switches below only need to compare the member both sides
      // have active.
      if (!getResourceMetaCase().equals(other.getResourceMetaCase())) return false;
      switch (resourceMetaCase_) {
        case 3:
          if (!getOpaqueSentenceModel()
              .equals(other.getOpaqueSentenceModel())) return false;
          break;
        case 4:
          if (!getDictRes()
              .equals(other.getDictRes())) return false;
          break;
        case 8:
          if (!getEncryptedDictModel()
              .equals(other.getEncryptedDictModel())) return false;
          break;
        case 0:
        default:
      }
      if (!getExtraMetaCase().equals(other.getExtraMetaCase())) return false;
      switch (extraMetaCase_) {
        case 5:
          if (!getReadaloudMeta()
              .equals(other.getReadaloudMeta())) return false;
          break;
        case 6:
          if (!getChooseAndReadMeta()
              .equals(other.getChooseAndReadMeta())) return false;
          break;
        case 0:
        default:
      }
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Zero means not yet computed. A hash that genuinely comes out as 0 is recomputed on every
      // call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // The descriptor is mixed in so messages of different types with equal field values hash
      // differently.
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + SCORER_TYPE_FIELD_NUMBER;
      hash = (53 * hash) + scorerType_;
      hash = (37 * hash) + REF_TEXT_FIELD_NUMBER;
      hash = (53 * hash) + getRefText().hashCode();
      // An empty map adds nothing to the hash.
      if (!internalGetWordToIpa().getMap().isEmpty()) {
        hash = (37 * hash) + WORD_TO_IPA_FIELD_NUMBER;
        hash = (53 * hash) + internalGetWordToIpa().hashCode();
      }
      hash = (37 * hash) + ACTIVITY_ID_FIELD_NUMBER;
      hash = (53 * hash) + getActivityId().hashCode();
      switch (resourceMetaCase_) {
        case 3:
          hash = (37 * hash) + OPAQUE_SENTENCE_MODEL_FIELD_NUMBER;
          hash = (53 * hash) + getOpaqueSentenceModel().hashCode();
          break;
        case 4:
          hash = (37 * hash) + DICT_RES_FIELD_NUMBER;
          hash = (53 * hash) + getDictRes().hashCode();
          break;
        case 8:
          hash = (37 * hash) + ENCRYPTED_DICT_MODEL_FIELD_NUMBER;
          hash = (53 * hash) + getEncryptedDictModel().hashCode();
          break;
        case 0:
        default:
      }
      switch (extraMetaCase_) {
        case 5:
          hash = (37 * hash) + READALOUD_META_FIELD_NUMBER;
          hash = (53 * hash) + getReadaloudMeta().hashCode();
          break;
        case 6:
          hash = (37 * hash) + CHOOSE_AND_READ_META_FIELD_NUMBER;
          hash = (53 * hash) + getChooseAndReadMeta().hashCode();
          break;
        case 0:
        default:
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Malformed input throws InvalidProtocolBufferException. The InputStream overloads below throw
     * IOException instead.
     */
    public static AssessmentMeta parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static AssessmentMeta parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AssessmentMeta parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static AssessmentMeta parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AssessmentMeta parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static AssessmentMeta parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AssessmentMeta parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static AssessmentMeta parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix followed by that many bytes of message. Returns null if the
     * stream is already at its end.
     */
    public static AssessmentMeta parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static AssessmentMeta parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static AssessmentMeta parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
  }
}
