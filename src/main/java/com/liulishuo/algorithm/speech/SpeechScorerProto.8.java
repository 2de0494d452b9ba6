package com.liulishuo.algorithm.speech;

import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.Internal;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.MapField;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Static fields initialize in textual order, so the descriptor must stay above the accessor table
 * that reads it.
 */
public final class SpeechScorerProto {
  // Statistics is the first nested message type of AssessmentMetrics.
  private static final Descriptors.Descriptor latencyStatsDescriptor =
          SpeechScorerProto.assessmentMetricsDescriptor.getNestedTypes().get(0);
  /**
   * These names must stay in field-number order; they resolve by name to getLatencyMsec, getRtf
   * and getAudioLengthMsec.
   */
  private static final GeneratedMessageV3.FieldAccessorTable latencyStatsAccessorTable =
          new GeneratedMessageV3.FieldAccessorTable(SpeechScorerProto.latencyStatsDescriptor,
                  new String[]{"LatencyMsec", "Rtf", "AudioLengthMsec"});

  public interface SentenceScoreOrBuilder extends MessageOrBuilder {}

  public interface WordScoreOrBuilder extends MessageOrBuilder {}

  public interface PhoneScoreOrBuilder extends MessageOrBuilder {}

  public interface ReadaloudMetaOrBuilder extends MessageOrBuilder {}

  public interface AssessmentMetaOrBuilder extends MessageOrBuilder {}

  public interface ChooseAndReadMetaOrBuilder extends MessageOrBuilder {}

  public interface DictResourceOrBuilder extends MessageOrBuilder {}

  public static final class AssessmentMetrics extends GeneratedMessageV3 implements AssessmentMetricsOrBuilder {
    private byte memoizedIsInitialized = -1;

    /**
     * Protobuf enum {@code AssessmentMetrics.Platform}
     */
    public enum Platform
            implements ProtocolMessageEnum {
      /**
       * <code>UNKNOWN = 0;</code>
       */
      UNKNOWN(0),
      /**
       * <code>ANDROID = 1;</code>
       */
      ANDROID(1),
      /**
       * <code>ANDROID_ARMV7 = 2;</code>
       */
      ANDROID_ARMV7(2),
      /**
       * <code>ANDROID_ARM64 = 3;</code>
       */
      ANDROID_ARM64(3),
      /**
       * <code>ANDROID_X86 = 4;</code>
       */
      ANDROID_X86(4),
      /**
       * <code>iOS = 5;</code>
       */
      iOS(5),
      /**
       * <code>iOS_ARMV7 = 6;</code>
       */
      iOS_ARMV7(6),
      /**
       * <code>iOS_ARMV64 = 7;</code>
       */
      iOS_ARMV64(7),
      /**
       * <code>iOS_x86_64 = 8;</code>
       */
      iOS_x86_64(8),
      /**
       * <code>iOS_i386 = 9;</code>
       */
      iOS_i386(9),
      /**
       * <code>LINUX = 10;</code>
       */
      LINUX(10),
      /**
       * Holds enum numbers read from the wire that are not listed above. It has no number of its
       * own; -1 is only a placeholder.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>UNKNOWN = 0;</code>
       */
      public static final int UNKNOWN_VALUE = 0;
      /**
       * <code>ANDROID = 1;</code>
       */
      public static final int ANDROID_VALUE = 1;
      /**
       * <code>ANDROID_ARMV7 = 2;</code>
       */
      public static final int ANDROID_ARMV7_VALUE = 2;
      /**
       * <code>ANDROID_ARM64 = 3;</code>
       */
      public static final int ANDROID_ARM64_VALUE = 3;
      /**
       * <code>ANDROID_X86 = 4;</code>
       */
      public static final int ANDROID_X86_VALUE = 4;
      /**
       * <code>iOS = 5;</code>
       */
      public static final int iOS_VALUE = 5;
      /**
       * <code>iOS_ARMV7 = 6;</code>
       */
      public static final int iOS_ARMV7_VALUE = 6;
      /**
       * <code>iOS_ARMV64 = 7;</code>
       */
      public static final int iOS_ARMV64_VALUE = 7;
      /**
       * <code>iOS_x86_64 = 8;</code>
       */
      public static final int iOS_x86_64_VALUE = 8;
      /**
       * <code>iOS_i386 = 9;</code>
       */
      public static final int iOS_i386_VALUE = 9;
      /**
       * <code>LINUX = 10;</code>
       */
      public static final int LINUX_VALUE = 10;


      @Override
      public final int getNumber() {
        // UNRECOGNIZED has no number to write, so callers must check for it before serializing or
        // comparing numbers.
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
      public static Platform valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Returns null rather than UNRECOGNIZED for numbers not listed here, such as 11 or -1.
       */
      public static Platform forNumber(int value) {
        switch (value) {
          case 0: return UNKNOWN;
          case 1: return ANDROID;
          case 2: return ANDROID_ARMV7;
          case 3: return ANDROID_ARM64;
          case 4: return ANDROID_X86;
          case 5: return iOS;
          case 6: return iOS_ARMV7;
          case 7: return iOS_ARMV64;
          case 8: return iOS_x86_64;
          case 9: return iOS_i386;
          case 10: return LINUX;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Platform>
      internalGetValueMap() {
        return internalValueMap;
      }
      private static final Internal.EnumLiteMap<
              Platform> internalValueMap =
              new Internal.EnumLiteMap<Platform>() {
                @Override
                public Platform findValueByNumber(int number) {
                  return Platform.forNumber(number);
                }
              };

      public final Descriptors.EnumValueDescriptor
      getValueDescriptor() {
        if (this == UNRECOGNIZED) {
          throw new IllegalStateException(
                  "Can't get the descriptor of an unrecognized enum value.");
        }
        // Depends on the constants being declared in the same order as the descriptor's values.
        // UNRECOGNIZED is last and is rejected above, so its ordinal is never used.
        return getDescriptor().getValues().get(ordinal());
      }
      public final Descriptors.EnumDescriptor
      getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
      getDescriptor() {
        // Platform is the first enum declared in AssessmentMetrics; reordering the enums changes
        // this index.
        return AssessmentMetrics.getDescriptor()
                .getEnumTypes().get(0);
      }

      /**
       * Cached once, since values() returns a new array on every call.
       */
      private static final Platform[] VALUES = values();

      public static Platform valueOf(
              Descriptors.EnumValueDescriptor desc) {
        // Identity comparison: a descriptor from another enum type is refused even when the index
        // would fit.
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
                  "EnumValueDescriptor is not for this type.");
        }
        // An index of -1 marks a value that is not one of the declared constants.
        if (desc.getIndex() == -1) {
          return UNRECOGNIZED;
        }
        return VALUES[desc.getIndex()];
      }

      private final int value;

      private Platform(int value) {
        this.value = value;
      }
    }

    public interface StatisticsOrBuilder extends
            MessageOrBuilder {

    }
    /**
     * Protobuf type {@code AssessmentMetrics.Statistics}
     */
    public  static final class Statistics extends
            GeneratedMessageV3 implements StatisticsOrBuilder {
      private static final long serialVersionUID = 0L;
      // Use Statistics.newBuilder() to construct.
      private Statistics(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
      }
      private Statistics() {
      }

      @Override
      protected Object newInstance(
              GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Statistics();
      }

      @Override
      public final UnknownFieldSet
      getUnknownFields() {
        return this.unknownFields;
      }
      private Statistics(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        this();
        // An explicit check, so a null registry fails at once rather than partway through parsing.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              // A tag of 0 means the input is exhausted, which ends the loop normally.
              case 0:
                done = true;
                break;
              // The default label comes before the field cases, but Java switch order has no
              // effect; any tag other than 0, 13, 21 or 29 is kept as an unknown field.
              default: {
                // A false return means an end-group tag was read, so parsing of this message stops
                // there.
                if (!parseUnknownField(
                        input, unknownFields, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              // Tag 13 is field 1 with wire type 5 (fixed32): (1 << 3) | 5 = 13. Fields 2 and 3
              // give 21 and 29 the same way, so these must change if a field number or type
              // changes.
              case 13: {

                latencyMsec_ = input.readFloat();
                break;
              }
              case 21: {

                rtf_ = input.readFloat();
                break;
              }
              case 29: {

                audioLengthMsec_ = input.readFloat();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Attaching the partly filled message lets Builder.mergeFrom keep the fields read before
          // the error.
          throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(
                  e).setUnfinishedMessage(this);
        } finally {
          // This runs in finally, so a message that failed halfway still carries the unknown
          // fields read so far.
          this.unknownFields = unknownFields.build();
          // Called after every parse, even a failed one, so the resulting message is never left
          // open to changes.
          makeExtensionsImmutable();
        }
      }
      public static final Descriptors.Descriptor
      getDescriptor() {
        return SpeechScorerProto.latencyStatsDescriptor;
      }

      @Override
      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return SpeechScorerProto.latencyStatsAccessorTable
                .ensureFieldAccessorsInitialized(
                        Statistics.class, Statistics.Builder.class);
      }

      public static final int LATENCY_MSEC_FIELD_NUMBER = 1;
      private float latencyMsec_;
      /**
       * <code>float latency_msec = 1;</code>
       */
      public float getLatencyMsec() {
        return latencyMsec_;
      }

      public static final int RTF_FIELD_NUMBER = 2;
      private float rtf_;
      /**
       * <code>float rtf = 2;</code>
       */
      public float getRtf() {
        return rtf_;
      }

      public static final int AUDIO_LENGTH_MSEC_FIELD_NUMBER = 3;
      private float audioLengthMsec_;
      /**
       * <code>float audio_length_msec = 3;</code>
       */
      public float getAudioLengthMsec() {
        return audioLengthMsec_;
      }

      private byte memoizedIsInitialized = -1;
      @Override
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        // 1 and 0 are cached answers and -1 means unknown; with no required fields the answer is
        // always true.
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
      }

      @Override
      public void writeTo(CodedOutputStream output)
              throws IOException {
        // Proto3 leaves zero values off the wire. Since -0.0F == 0F in Java, negative zero is
        // omitted too and reads back as 0.
        if (latencyMsec_ != 0F) {
          output.writeFloat(1, latencyMsec_);
        }
        if (rtf_ != 0F) {
          output.writeFloat(2, rtf_);
        }
        if (audioLengthMsec_ != 0F) {
          output.writeFloat(3, audioLengthMsec_);
        }
        unknownFields.writeTo(output);
      }

      @Override
      public int getSerializedSize() {
        // -1 means not yet computed. Caching is only valid because a built message never changes.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (latencyMsec_ != 0F) {
          size += CodedOutputStream
                  .computeFloatSize(1, latencyMsec_);
        }
        if (rtf_ != 0F) {
          size += CodedOutputStream
                  .computeFloatSize(2, rtf_);
        }
        if (audioLengthMsec_ != 0F) {
          size += CodedOutputStream
                  .computeFloatSize(3, audioLengthMsec_);
        }
        // Unknown fields count toward the size, so bytes this code does not understand round-trip
        // unchanged.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
      }

      @Override
      public boolean equals(final Object obj) {
        if (obj == this) {
          return true;
        }
        if (!(obj instanceof Statistics)) {
          return super.equals(obj);
        }
        Statistics other = (Statistics) obj;

        boolean result = true;
        // floatToIntBits makes NaN equal to NaN, unlike ==, but treats 0.0 and -0.0 as different.
        result = result && (
                Float.floatToIntBits(getLatencyMsec())
                        == Float.floatToIntBits(
                        other.getLatencyMsec()));
        result = result && (
                Float.floatToIntBits(getRtf())
                        == Float.floatToIntBits(
                        other.getRtf()));
        result = result && (
                Float.floatToIntBits(getAudioLengthMsec())
                        == Float.floatToIntBits(
                        other.getAudioLengthMsec()));
        result = result && unknownFields.equals(other.unknownFields);
        return result;
      }

      @Override
      public int hashCode() {
        // 0 means not yet computed, so a message whose hash really is 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
          return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in the descriptor keeps messages of other types with the same values from sharing
        // a hash.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + LATENCY_MSEC_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getLatencyMsec());
        hash = (37 * hash) + RTF_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getRtf());
        hash = (37 * hash) + AUDIO_LENGTH_MSEC_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getAudioLengthMsec());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
      }

      public static Statistics parseFrom(
              ByteBuffer data)
              throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Statistics parseFrom(
              ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Statistics parseFrom(
              ByteString data)
              throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Statistics parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Statistics parseFrom(byte[] data)
              throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Statistics parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      /**
       * Reads to end of stream, so it cannot split several messages written one after another.
       */
      public static Statistics parseFrom(InputStream input)
              throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
      }
      public static Statistics parseFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
      }
      /**
       * Reads a varint length prefix first, then exactly that many bytes. Use this for several
       * messages written back to back on one stream.
       */
      public static Statistics parseDelimitedFrom(InputStream input)
              throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
      }
      public static Statistics parseDelimitedFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }
      public static Statistics parseFrom(
              CodedInputStream input)
              throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
      }
      public static Statistics parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
      }

      @Override
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder() {
        // Starts from the default instance, so every field begins at 0.
        return defaultInstance.toBuilder();
      }
      public static Builder newBuilder(Statistics prototype) {
        return defaultInstance.toBuilder().mergeFrom(prototype);
      }
      @Override
      public Builder toBuilder() {
        // The default instance needs no merge; every other message is copied field by field into a
        // new builder.
        return this == defaultInstance
                ? new Builder() : new Builder().mergeFrom(this);
      }

      @Override
      protected Builder newBuilderForType(
              GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
      }
      /**
       * Protobuf type {@code AssessmentMetrics.Statistics}
       */
      public static final class Builder extends
              GeneratedMessageV3.Builder<Builder> implements
              StatisticsOrBuilder {
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
          return SpeechScorerProto.latencyStatsAccessorTable
                  .ensureFieldAccessorsInitialized(
                          Statistics.class, Statistics.Builder.class);
        }

        // Construct using SpeechScorerProto.AssessmentMetrics.Statistics.newBuilder()
        private Builder() {
          maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
          super(parent);
          maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
          if (GeneratedMessageV3.alwaysUseFieldBuilders) {
          }
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
          return SpeechScorerProto.latencyStatsDescriptor;
        }

        @Override
        public Statistics getDefaultInstanceForType() {
          return Statistics.getDefaultInstance();
        }

        @Override
        public Statistics build() {
          Statistics result = buildPartial();
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        @Override
        public Statistics buildPartial() {
          Statistics result =
                  new Statistics(this);
          result.latencyMsec_ = latencyMsec_;
          result.rtf_ = rtf_;
          result.audioLengthMsec_ = audioLengthMsec_;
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
          if (other instanceof Statistics) {
            return mergeFrom((Statistics)other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        public Builder mergeFrom(Statistics other) {
          // The default instance holds only zeros and no unknown fields, so merging it would
          // change nothing.
          if (other == Statistics.getDefaultInstance()) return this;
          // Zero values are never copied, so a merge can overwrite a field but never reset it to
          // 0.
          if (other.getLatencyMsec() != 0F) {
            setLatencyMsec(other.getLatencyMsec());
          }
          if (other.getRtf() != 0F) {
            setRtf(other.getRtf());
          }
          if (other.getAudioLengthMsec() != 0F) {
            setAudioLengthMsec(other.getAudioLengthMsec());
          }
          this.mergeUnknownFields(other.unknownFields);
          onChanged();
          return this;
        }

        /**
         * Statistics has no required fields, so it is always initialized and build() never throws.
         */
        @Override
        public final boolean isInitialized() {
          return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
          // On a parse error the partly read message is still merged in the finally block before
          // the exception goes to the caller.
          Statistics parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (Statistics) e.getUnfinishedMessage();
            // Parse errors caused by an IOException are rethrown as that IOException.
            throw e.unwrapIOException();
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }

        private float latencyMsec_ ;
        /**
         * <code>float latency_msec = 1;</code>
         */
        public Builder setLatencyMsec(float value) {

          latencyMsec_ = value;
          onChanged();
          return this;
        }

        private float rtf_ ;
        /**
         * <code>float rtf = 2;</code>
         */
        public Builder setRtf(float value) {

          rtf_ = value;
          onChanged();
          return this;
        }

        private float audioLengthMsec_ ;
        /**
         * <code>float audio_length_msec = 3;</code>
         */
        public Builder setAudioLengthMsec(float value) {

          audioLengthMsec_ = value;
          onChanged();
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

      private static final Statistics defaultInstance;
      static {
        defaultInstance = new Statistics();
      }

      public static Statistics getDefaultInstance() {
        return defaultInstance;
      }

      private static final Parser<Statistics>
              PARSER = new AbstractParser<Statistics>() {
        @Override
        public Statistics parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
          return new Statistics(input, extensionRegistry);
        }
      };

      public static Parser<Statistics> parser() {
        return PARSER;
      }

      @Override
      public Parser<Statistics> getParserForType() {
        return PARSER;
      }

      @Override
      public Statistics getDefaultInstanceForType() {
        return defaultInstance;
      }

    }
  }

  public interface AssessmentMetricsOrBuilder extends MessageOrBuilder {}

  public static final class AssessmentMeta extends GeneratedMessageV3 implements AssessmentMetaOrBuilder {
    /**
     * These numbers are the tags on the wire and must match what the other side writes.
     * Declaration order here does not matter.
     */
    public static final int ACTIVITY_ID_FIELD_NUMBER = 7;
    public static final int CHOOSE_AND_READ_META_FIELD_NUMBER = 6;
    public static final int DICT_RES_FIELD_NUMBER = 4;
    public static final int ENCRYPTED_DICT_MODEL_FIELD_NUMBER = 8;
    public static final int OPAQUE_SENTENCE_MODEL_FIELD_NUMBER = 3;
    public static final int READALOUD_META_FIELD_NUMBER = 5;
    public static final int REF_TEXT_FIELD_NUMBER = 2;
    public static final int SCORER_TYPE_FIELD_NUMBER = 1;
    public static final int WORD_TO_IPA_FIELD_NUMBER = 9;
    private static final long serialVersionUID = 0L;
    /**
     * Created while the class loads. Statistics.getDefaultInstance likewise always returns one
     * shared instance, so comparing against it with == is valid.
     */
    private static final AssessmentMeta defaultInstance = new AssessmentMeta();
    private static final Parser<AssessmentMeta> PARSER = new AbstractParser<AssessmentMeta>() {
      @Override
      public AssessmentMeta parsePartialFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return new AssessmentMeta(input, extensionRegistry);
      }
    };
    /**
     * Both start at 0, the value a fresh message keeps until one of the related fields is set.
     */
    private int resourceMetaCase_ = 0;
    private int extraMetaCase_ = 0;
    private byte memoizedIsInitialized = -1;
    private int scorerType_;
    private volatile Object refText_;
    private volatile Object activityId_;
    private MapField<String, String> wordToIpa_;
    private Object resourceMeta_;
    private Object extraMeta_;

    private AssessmentMeta(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
  }
}
