package com.liulishuo.algorithm.speech;

import com.liulishuo.relocate.protobuf.AbstractMessage;
import com.liulishuo.relocate.protobuf.AbstractMessageLite;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.Internal;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.MapEntry;
import com.liulishuo.relocate.protobuf.MapField;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;
import com.liulishuo.relocate.protobuf.WireFormat;

import java.io.IOException;

public final class SpeechScorerProto {

  private static final Descriptors.Descriptor assessmentMetaDescriptor =
      (Descriptors.Descriptor) getDescriptor().Yx().get(3);
  // Descriptor of the word-to-IPA map entry nested in AssessmentMeta
  private static final Descriptors.Descriptor metadataEntryDescriptor =
      (Descriptors.Descriptor) SpeechScorerProto.assessmentMetaDescriptor.Yc().get(0);

  public interface SpeechScorerRequestOrBuilder extends
      MessageOrBuilder {
  }

  public interface EndpointOptionsOrBuilder extends
      MessageOrBuilder {
  }

  public interface AssessmentResultOrBuilder extends
      MessageOrBuilder {
  }

  public interface AssessmentMetricsOrBuilder extends
      MessageOrBuilder {
  }

  public interface AssessmentMetaOrBuilder extends
      MessageOrBuilder {
  }

  public interface DictResourceOrBuilder extends
      MessageOrBuilder {
  }

  public interface ChooseAndReadMetaOrBuilder extends
      MessageOrBuilder {
  }

  public interface ReadaloudMetaOrBuilder extends
      MessageOrBuilder {
  }

  /**
   * Metadata describing one speech assessment.
   */
  public static final class AssessmentMeta extends
      GeneratedMessageV3 implements
      AssessmentMetaOrBuilder {

    /**
     * Identity comparisons against this instance are shortcuts in toBuilder and
     * mergeAssessmentMeta.
     */
    private static final AssessmentMeta defaultInstance = new AssessmentMeta();
    /**
     * Oneof case numbers equal the proto field numbers: 3, 4 or 8 for resource meta, 5 or 6 for
     * extra meta, 0 when unset. resourceMeta_ holds a ByteString, DictResource or String to match.
     */
    private int resourceMetaCase_ = 0;
    private Object resourceMeta_;
    private int extraMetaCase_ = 0;
    private Object extraMeta_;
    private int scorerType_;
    private volatile Object refText_;
    private MapField<String, String> wordToIpa_;
    private volatile Object activityId_;

    public static AssessmentMeta parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.<AssessmentMeta>parseWithIOException(PARSER, input,
          extensionRegistry);
    }

    @Override
    public AssessmentMetaBuilder newBuilderForType() {
      return newBuilder();
    }

    public static AssessmentMetaBuilder newBuilder() {
      return defaultInstance.toBuilder();
    }

    public static AssessmentMetaBuilder newBuilder(AssessmentMeta prototype) {
      // Only non-default fields of prototype are carried over, following the merge rules of
      // mergeAssessmentMeta.
      return defaultInstance.toBuilder().mergeAssessmentMeta(prototype);
    }

    @Override
    public AssessmentMetaBuilder toBuilder() {
      // The default instance holds only defaults, so an empty builder is equivalent and skips the
      // merge.
      return this == defaultInstance
          ? new AssessmentMetaBuilder() : new AssessmentMetaBuilder().mergeAssessmentMeta(this);
    }

    @Override
    protected AssessmentMetaBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new AssessmentMetaBuilder(parent);
    }

    public static AssessmentMeta getDefaultInstance() {
      return defaultInstance;
    }

    public static Parser<AssessmentMeta> parser() {
      return PARSER;
    }

    @Override
    public Parser<AssessmentMeta> getParserForType() {
      return PARSER;
    }

    @Override
    public AssessmentMeta getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Builder for {@link AssessmentMeta}.
     */
    public static final class AssessmentMetaBuilder extends
        GeneratedMessageV3.Builder implements
        AssessmentMetaOrBuilder {

      private int bitField0_;
      private int resourceMetaCase_ = 0;
      private Object resourceMeta_;
      private int extraMetaCase_ = 0;
      private Object extraMeta_;
      /**
       * These start values match the proto defaults that mergeAssessmentMeta treats as unset.
       */
      private int scorerType_ = 0;
      private Object refText_ = "";
      private MapField<String, String> wordToIpa_;
      private Object activityId_ = "";

    // Typed forwarders for the builder methods of the library's base types
    @Override
    public GeneratedMessageV3.Builder abc() {
      return cloneBuilder();
    }

    @Override
    public AbstractMessage.Builder abd() {
      return cloneBuilder();
    }

    @Override
    public Message abe() {
      return buildPartial();
    }

    @Override
    public Message abf() {
      return build();
    }

    @Override
    public MessageLite abg() {
      return buildPartial();
    }

    @Override
    public MessageLite abh() {
      return build();
    }

    @Override
    public AbstractMessageLite.Builder abi() {
      return cloneBuilder();
    }

    @Override
    public AbstractMessage.Builder b(Message other) {
      return mergeFromMessage(other);
    }

    @Override
    public GeneratedMessageV3.Builder c(Descriptors.FieldDescriptor field, Object value) {
      return addRepeatedValue(field, value);
    }

    @Override
    public GeneratedMessageV3.Builder c(UnknownFieldSet unknownFields) {
      return setUnknownFields(unknownFields);
    }

    @Override
    public Message.Builder c(Message other) {
      return mergeFromMessage(other);
    }

    /**
     * Returns a builder copy through cloneBuilder and does not throw here despite the declared
     * exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
      return cloneBuilder();
    }

    @Override
    public GeneratedMessageV3.Builder d(Descriptors.FieldDescriptor field, Object value) {
      return setFieldValue(field, value);
    }

    @Override
    public GeneratedMessageV3.Builder d(UnknownFieldSet unknownFields) {
      return mergeUnknownFields(unknownFields);
    }

    @Override
    public AbstractMessage.Builder d(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseAndMerge(input, extensionRegistry);
    }

    @Override
    public AbstractMessage.Builder e(UnknownFieldSet unknownFields) {
      return setUnknownFields(unknownFields);
    }

    @Override
    public Message.Builder e(Descriptors.FieldDescriptor field, Object value) {
      return addRepeatedValue(field, value);
    }

    @Override
    public MessageLite.Builder e(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseAndMerge(input, extensionRegistry);
    }

    @Override
    public AbstractMessageLite.Builder f(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseAndMerge(input, extensionRegistry);
    }

    @Override
    public Message.Builder f(Descriptors.FieldDescriptor field, Object value) {
      return setFieldValue(field, value);
    }

    @Override
    public Message.Builder f(UnknownFieldSet unknownFields) {
      return mergeUnknownFields(unknownFields);
    }

    @Override
    protected MapField internalGetMapField(int number) {
      // Field 9 is the only map field; any other number throws.
      if (number != 9) {
        throw new RuntimeException("Invalid map field number: " + number);
      }
      return internalGetWordToIpa();
    }

    @Override
    protected MapField ln(int number) {
      if (number != 9) {
        throw new RuntimeException("Invalid map field number: " + number);
      }
      return getMutableWordToIpa();
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return SpeechScorerProto.scorerRequestAccessorTable.i(AssessmentMeta.class, AssessmentMetaBuilder.class);
    }

    private AssessmentMetaBuilder() {
      maybeForceBuilderInitialization();
    }

    private AssessmentMetaBuilder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
      boolean alwaysUse = AssessmentMeta.alwaysUseFieldBuilders;
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
      return SpeechScorerProto.assessmentMetaDescriptor;
    }

    @Override
    public AssessmentMeta getDefaultInstanceForType() {
      return AssessmentMeta.getDefaultInstance();
    }

    /**
     * Differs from buildPartial only by the initialization check; a failed check throws the
     * exception built by aE.
     */
    public AssessmentMeta build() {
      AssessmentMeta result = buildPartial();
      if (!result.isInitialized()) {
        throw aE(result);
      }
      return result;
    }

    /**
     * Everything is copied into the new message, and the word-to-IPA map is then frozen. After
     * this the builder and the result hold the same map object, so the builder copies it before
     * its next edit (see getMutableWordToIpa). Without the freeze, later builder edits would leak
     * into the built message.
     */
    public AssessmentMeta buildPartial() {
      AssessmentMeta result = new AssessmentMeta(this);
      int from_bitField0_ = bitField0_;
      result.scorerType_ = scorerType_;
      result.refText_ = refText_;
      result.wordToIpa_ = internalGetWordToIpa();
      result.wordToIpa_.makeImmutable();
      // Only the payload matching the current case is copied; the other cases leave resourceMeta_
      // and extraMeta_ null. Cases 3 and 8 hold values copied directly, while cases 4, 5 and 6 may
      // live in a nested field builder instead.
      if (resourceMetaCase_ == 3) {
        result.resourceMeta_ = resourceMeta_;
      }
      if (resourceMetaCase_ == 4) {
        if (dictResBuilder == null) {
          result.resourceMeta_ = resourceMeta_;
        } else {
          result.resourceMeta_ = dictResBuilder.cUT();
        }
      }
      if (resourceMetaCase_ == 8) {
        result.resourceMeta_ = resourceMeta_;
      }
      if (extraMetaCase_ == 5) {
        if (readaloudBuilder == null) {
          result.extraMeta_ = extraMeta_;
        } else {
          result.extraMeta_ = readaloudBuilder.cUT();
        }
      }
      if (extraMetaCase_ == 6) {
        if (chooseAndReadBuilder == null) {
          result.extraMeta_ = extraMeta_;
        } else {
          result.extraMeta_ = chooseAndReadBuilder.cUT();
        }
      }
      result.activityId_ = activityId_;
      result.resourceMetaCase_ = resourceMetaCase_;
      result.extraMetaCase_ = extraMetaCase_;
      YT();
      return result;
    }

    public AssessmentMetaBuilder cloneBuilder() {
      return (AssessmentMetaBuilder) super.abc();
    }

    public AssessmentMetaBuilder setFieldValue(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (AssessmentMetaBuilder) super.d(field, value);
    }

    public AssessmentMetaBuilder addRepeatedValue(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (AssessmentMetaBuilder) super.c(field, value);
    }

    public AssessmentMetaBuilder mergeFromMessage(Message other) {
      if (other instanceof AssessmentMeta) {
        return mergeAssessmentMeta((AssessmentMeta) other);
      } else {
        super.b(other);
        return this;
      }
    }

    public AssessmentMetaBuilder mergeAssessmentMeta(AssessmentMeta other) {
      // Merging the default instance is a no-op, and its unknown fields are skipped too.
      if (other == AssessmentMeta.getDefaultInstance()) {
        return this;
      }
      // Default values (scorer type 0, empty strings) count as absent and are skipped. Merging can
      // never reset a field to its default: merging a refText of "" into a builder holding "hello"
      // leaves "hello".
      if (other.scorerType_ != 0) {
        setScorerTypeValue(other.getScorerTypeValue());
      }
      if (!other.getRefText().isEmpty()) {
        refText_ = other.refText_;
        onChanged();
      }
      // The map is always made mutable here, even when other's map is empty, which also fires
      // onChanged.
      getMutableWordToIpa().a(
          other.getWordToIpaField());
      if (!other.getActivityId().isEmpty()) {
        activityId_ = other.activityId_;
        onChanged();
      }
      // A set case in other replaces this builder's case. DICT_RES is merged into the current
      // value when this builder's case is already 4. The byte and string members simply overwrite.
      switch (other.getResourceMetaCase()) {
        case OPAQUE_SENTENCE_MODEL: {
          setOpaqueSentenceModel(other.getOpaqueSentenceModel());
          break;
        }
        case DICT_RES: {
          mergeDictRes(other.getDictRes());
          break;
        }
        case ENCRYPTED_DICT_MODEL: {
          // The stored object is copied as it stands rather than through setEncryptedDictModel, so
          // its representation and the case number stay paired.
          resourceMetaCase_ = 8;
          resourceMeta_ = other.resourceMeta_;
          onChanged();
          break;
        }
        case RESOURCEMETA_NOT_SET: {
          break;
        }
      }
      switch (other.getExtraMetaCase()) {
        case READALOUD_META: {
          mergeReadaloudMeta(other.getReadaloudMeta());
          break;
        }
        case CHOOSE_AND_READ_META: {
          mergeChooseAndReadMeta(other.getChooseAndReadMeta());
          break;
        }
        case EXTRAMETA_NOT_SET: {
          break;
        }
      }
      // This builder's unknown fields are replaced by other's, not combined with them.
      setUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    public AssessmentMetaBuilder parseAndMerge(
        CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // If parsing fails part-way, the partly read message is still merged in the finally block
      // before the IOException propagates. After a failure the builder can therefore hold some of
      // the input's fields.
      AssessmentMeta parsedMessage = null;
      try {
        parsedMessage = PARSER.b(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (AssessmentMeta) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeAssessmentMeta(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Any int is stored, including numbers with no ScorerType constant.
     */
    public AssessmentMetaBuilder setScorerTypeValue(int value) {
      scorerType_ = value;
      onChanged();
      return this;
    }

    public AssessmentMetaBuilder setScorerType(ScorerType value) {
      // Null is rejected with a NullPointerException, as in the other object setters.
      if (value == null) {
        throw new NullPointerException();
      }

      scorerType_ = value.getNumber();
      onChanged();
      return this;
    }

    /**
     * <pre>
     * 参考句子文本
     * </pre>
     */
    public AssessmentMetaBuilder setRefText(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      refText_ = value;
      onChanged();
      return this;
    }


    /**
     * An unset map reads as a fresh empty map that is not stored. Writes must go through
     * getMutableWordToIpa, or they are lost.
     */
    private MapField<String, String> internalGetWordToIpa() {
      if (wordToIpa_ == null) {
        return MapField.c(
            DefaultEntryHolder.defaultEntry);
      }
      return wordToIpa_;
    }

    private MapField<String, String> getMutableWordToIpa() {
      // Marks the builder changed before any edit happens, even if the caller only reads the
      // returned map.
      onChanged();
      if (wordToIpa_ == null) {
        wordToIpa_ = MapField.d(
            DefaultEntryHolder.defaultEntry);
      }
      // Copy-on-write. A map frozen by buildPartial is still shared with an earlier result, so it
      // is copied here before any edit.
      if (!wordToIpa_.isMutable()) {
        wordToIpa_ = wordToIpa_.cUi();
      }
      return wordToIpa_;
    }

    /**
     * <pre>
     * 句子模型
     * </pre>
     *
     * <code>bytes opaque_sentence_model=3;</code>
     */
    public AssessmentMetaBuilder setOpaqueSentenceModel(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Setting one member of the resource oneof discards the others. A dict resource set earlier
      // is lost once this sets case 3.
      resourceMetaCase_ = 3;
      resourceMeta_ = value;
      onChanged();
      return this;
    }
    public AssessmentMetaBuilder setDictRes(com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource value) {
      if (dictResBuilder == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        resourceMeta_ = value;
        onChanged();
      } else {
        dictResBuilder.b(value);
      }
      resourceMetaCase_ = 4;
      return this;
    }
    public AssessmentMetaBuilder mergeDictRes(com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource value) {
      if (dictResBuilder == null) {
        // The existing DictResource is merged only when case 4 is already active and it is not the
        // default instance. Otherwise value replaces whatever resource meta was held. For example,
        // an opaque sentence model (case 3) is dropped when mergeDictRes switches the case to 4.
        if (resourceMetaCase_ == 4 &&
            resourceMeta_ != com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource.getDefaultInstance()) {
          resourceMeta_ = com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource.newBuilder((com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource) resourceMeta_)
              .mergeFrom(value).buildPartial();
        } else {
          resourceMeta_ = value;
        }
        onChanged();
      } else {
        if (resourceMetaCase_ == 4) {
          dictResBuilder.c(value);
        }
        dictResBuilder.b(value);
      }
      resourceMetaCase_ = 4;
      return this;
    }

    /**
     * <pre>
     * 加密词典
     * </pre>
     *
     * <code>string encrypted_dict_model=8;</code>
     */
    public AssessmentMetaBuilder setEncryptedDictModel(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Case 8 stores a String in resourceMeta_, replacing any sentence model or dict resource.
      resourceMetaCase_ = 8;
      resourceMeta_ = value;
      onChanged();
      return this;
    }

    private SingleFieldBuilderV3<com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource, com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource.DictResourceBuilder, com.liulishuo.algorithm.speech.SpeechScorerProto.DictResourceOrBuilder> dictResBuilder;
    private SingleFieldBuilderV3<com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta, com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta.Builder, com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMetaOrBuilder> readaloudBuilder;
    /**
     * The passed builder is built immediately, so later changes to builderForValue do not reach
     * this message.
     */
    public AssessmentMetaBuilder setReadaloudMeta(com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta.Builder builderForValue) {
      if (readaloudBuilder == null) {
        extraMeta_ = builderForValue.build();
        onChanged();
      } else {
        readaloudBuilder.b(builderForValue.build());
      }
      extraMetaCase_ = 5;
      return this;
    }
    public AssessmentMetaBuilder mergeReadaloudMeta(com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta value) {
      if (readaloudBuilder == null) {
        // Same rule as for the resource oneof. A ReadaloudMeta is merged only into an existing
        // non-default ReadaloudMeta. Otherwise it replaces a ChooseAndReadMeta or an unset case.
        if (extraMetaCase_ == 5 &&
            extraMeta_ != com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta.getDefaultInstance()) {
          extraMeta_ = com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta.newBuilder((com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta) extraMeta_)
              .mergeFromReadaloudMeta(value).buildPartial();
        } else {
          extraMeta_ = value;
        }
        onChanged();
      } else {
        if (extraMetaCase_ == 5) {
          readaloudBuilder.c(value);
        }
        readaloudBuilder.b(value);
      }
      extraMetaCase_ = 5;
      return this;
    }

    private SingleFieldBuilderV3<com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta, com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta.ChooseAndReadMetaBuilder, com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMetaOrBuilder> chooseAndReadBuilder;
    /**
     * Built at call time: later edits to builderForValue are not seen.
     */
    public AssessmentMetaBuilder setChooseAndReadMeta(com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta.ChooseAndReadMetaBuilder builderForValue) {
      if (chooseAndReadBuilder == null) {
        extraMeta_ = builderForValue.build();
        onChanged();
      } else {
        chooseAndReadBuilder.b(builderForValue.build());
      }
      extraMetaCase_ = 6;
      return this;
    }
    public AssessmentMetaBuilder mergeChooseAndReadMeta(com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta value) {
      if (chooseAndReadBuilder == null) {
        // Merges only into an existing non-default ChooseAndReadMeta. Otherwise any ReadaloudMeta
        // is replaced and the case becomes 6.
        if (extraMetaCase_ == 6 &&
            extraMeta_ != com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta.getDefaultInstance()) {
          extraMeta_ = com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta.newBuilder((com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta) extraMeta_)
              .mergeFrom(value).buildPartial();
        } else {
          extraMeta_ = value;
        }
        onChanged();
      } else {
        if (extraMetaCase_ == 6) {
          chooseAndReadBuilder.c(value);
        }
        chooseAndReadBuilder.b(value);
      }
      extraMetaCase_ = 6;
      return this;
    }

    public final AssessmentMetaBuilder setUnknownFields(
        UnknownFieldSet unknownFields) {
      return (AssessmentMetaBuilder) super.c(unknownFields);
    }

    public final AssessmentMetaBuilder mergeUnknownFields(
        UnknownFieldSet unknownFields) {
      return (AssessmentMetaBuilder) super.d(unknownFields);
    }

    }

    // Holds the default entry of the word-to-IPA map field
    private static final class DefaultEntryHolder {
      /**
       * The entry uses an empty string for both key and value and backs both the read-only and the
       * mutable map.
       */
      static final MapEntry<String, String> defaultEntry = MapEntry.a(
          SpeechScorerProto.metadataEntryDescriptor,
          WireFormat.FieldType.STRING, "",
          WireFormat.FieldType.STRING, "");
    }

    /**
     * Numbers match the proto field numbers of the extra-meta oneof. forNumber gives null for any
     * other number, for example 7.
     */
    public enum ExtraMetaCase implements Internal.EnumLite {
      READALOUD_META(5),
      CHOOSE_AND_READ_META(6),
      EXTRAMETA_NOT_SET(0);

      private final int value;

      ExtraMetaCase(int value) {
        this.value = value;
      }

      /**
       * Kept only as an alias of forNumber.
       */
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
        return value;
      }
    }

    /**
     * The numbers are not contiguous because 5 and 6 belong to the extra-meta oneof and 9 to the
     * map. Any unlisted number maps to null.
     */
    public enum ResourceMetaCase implements Internal.EnumLite {
      OPAQUE_SENTENCE_MODEL(3),
      DICT_RES(4),
      ENCRYPTED_DICT_MODEL(8),
      RESOURCEMETA_NOT_SET(0);

      private final int value;

      ResourceMetaCase(int value) {
        this.value = value;
      }

      @Deprecated
      public static ResourceMetaCase valueOf(int value) {
        return forNumber(value);
      }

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
        return value;
      }
    }
  }
}
