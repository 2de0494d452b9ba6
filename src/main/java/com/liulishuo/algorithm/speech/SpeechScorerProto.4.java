package com.liulishuo.algorithm.speech;

import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.ae;
import com.liulishuo.relocate.protobuf.au;
import com.liulishuo.relocate.protobuf.bj;
import com.liulishuo.relocate.protobuf.bm;
import com.liulishuo.relocate.protobuf.bp;
import com.liulishuo.relocate.protobuf.cb;
import com.liulishuo.relocate.protobuf.de;
import com.liulishuo.relocate.protobuf.p;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpeechScorerProto {
  private static final Descriptors.a_2 assessmentResultDescriptor =
      (Descriptors.a_2) getDescriptor().Yx().get(6);
  /**
   * Names must follow the message's field order. "Score" is the oneof that holds ReadaloudScore or
   * TelisScore.
   */
  private static final GeneratedMessageV3.e assessmentResultFieldAccessorTable = new com.liulishuo.relocate.protobuf.GeneratedMessageV3
      .e(
      assessmentResultDescriptor,
      new String[]{"ScorerType", "ReadaloudScore", "TelisScore", "Metrics", "KpScore", "Score",});
  private static final Descriptors.a_2 endpointOptionsDescriptor =
      (Descriptors.a_2) getDescriptor().Yx().get(7);
  private static final GeneratedMessageV3.e endpointOptionsFieldAccessorTable = new com.liulishuo.relocate.protobuf.GeneratedMessageV3
      .e(
      endpointOptionsDescriptor,
      new String[]{"BeginSilenceSec", "EndSilenceSec",});

  public interface OtherMessageOrBuilder extends
      bp {
  }

  public interface AssessmentResultOrBuilder extends
      bp {
  }

  public interface KPNodeScoreOrBuilder extends
      bp {
  }

  public interface AssessmentMetricsOrBuilder extends
      bp {
  }

  public interface AssessmentMetaOrBuilder extends
      bp {
  }

  public interface ExtraMessageOrBuilder extends
      bp {
  }

  public interface FurtherMessageOrBuilder extends
      bp {
  }

  public static final class EndpointOptions extends
      GeneratedMessageV3
      implements EndpointOptionsOrBuilder {
    public static final int BEGIN_SILENCE_SEC_FIELD_NUMBER = 1;
    public static final int END_SILENCE_SEC_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    private static final EndpointOptions defaultInstance = new EndpointOptions();
    private static final cb<EndpointOptions> PARSER = new com.liulishuo.relocate.protobuf.c() {
      @Override
      public Object b(p input, ae extensionRegistry)
          throws InvalidProtocolBufferException {
        return parsePartialFrom(input, extensionRegistry);
      }

      public EndpointOptions parsePartialFrom(p input, ae extensionRegistry)
          throws InvalidProtocolBufferException {
        return new EndpointOptions(input, extensionRegistry);
      }
    };
    private byte memoizedIsInitialized = -1;
    private float beginSilenceSec_;
    private float endSilenceSec_;

    private EndpointOptions(GeneratedMessageV3.a_2<?> builder) {
      super(builder);
    }

    private EndpointOptions() {
    }

    private EndpointOptions(
        p input,
        ae extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any input is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      de.a_2 unknownFields =
          de.cVL();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.TJ();
          // Case values are wire tags, the field number shifted left three bits with the wire type
          // in the low bits. 13 = (1 << 3) | 5 and 21 = (2 << 3) | 5 are the two 32-bit float
          // fields. 0 ends the input.
          switch (tag) {
            case 0:
              done = true;
              break;
            // Case label order does not matter in a Java switch. Default runs only for tags not
            // listed below, so unrecognized fields are kept in unknownFields.
            default: {
              // A false return stops the loop before the input is exhausted.
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 13: {
              beginSilenceSec_ = input.readFloat();
              break;
            }
            case 21: {
              endSilenceSec_ = input.readFloat();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The exception carries this partially filled message, so callers can recover the fields
        // read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Unknown fields are installed in finally, so a partially parsed message attached to a
        // thrown exception still has them.
        this.unknownFields = unknownFields.cVS();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.a_2 getDescriptor() {
      return endpointOptionsDescriptor;
    }

    public static EndpointOptions getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    protected Object newInstance(
        GeneratedMessageV3.f unused) {
      return new EndpointOptions();
    }

    @Override
    public final de getUnknownFields() {
      return unknownFields;
    }

    @Override
    protected GeneratedMessageV3.e internalGetFieldAccessorTable() {
      return endpointOptionsFieldAccessorTable.i(
          EndpointOptions.class, EndpointOptions.Builder.class);
    }

    public float getBeginSilenceSec() {
      return beginSilenceSec_;
    }

    public float getEndSilenceSec() {
      return endSilenceSec_;
    }

    @Override
    public final boolean isInitialized() {
      // -1 means unknown, 1 means true, 0 means false. This message has no required fields, so the
      // answer is always true.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
      // Zero is the proto3 default, so a field equal to 0F is never written and reads back as 0F.
      // Because -0.0F == 0F in Java, a negative zero is dropped too and returns as +0.0F. NaN is
      // not equal to 0F, so it is written.
      if (beginSilenceSec_ != 0F) {
        output.o(1, beginSilenceSec_);
      }
      if (endSilenceSec_ != 0F) {
        output.o(2, endSilenceSec_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      // -1 marks "not yet computed". The result is cached because a built message does not change.
      if (size != -1) {
        return size;
      }

      size = 0;
      if (beginSilenceSec_ != 0F) {
        size += CodedOutputStream
            .p(1, beginSilenceSec_);
      }
      if (endSilenceSec_ != 0F) {
        size += CodedOutputStream
            .p(2, endSilenceSec_);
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
      if (!(obj instanceof EndpointOptions)) {
        // Other types are left to the superclass comparison.
        return super.equals(obj);
      }
      EndpointOptions other = (EndpointOptions) obj;

      boolean result = true;
      // Floats are compared by bit pattern, not with ==. So all NaN values compare equal here,
      // while -0.0F and +0.0F do not. A message holding -0.0F will not equal the same message
      // after a round trip, since the zero is not serialized.
      result = result && (
          Float.floatToIntBits(getBeginSilenceSec())
              == Float.floatToIntBits(
              other.getBeginSilenceSec()));
      result = result && (
          Float.floatToIntBits(getEndSilenceSec())
              == Float.floatToIntBits(
              other.getEndSilenceSec()));
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      // 0 marks "not yet computed". A message whose hash really is 0 is therefore rehashed on
      // every call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Each field number is mixed in before its value, so equal values in different fields add
      // different amounts to the hash.
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + BEGIN_SILENCE_SEC_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getBeginSilenceSec());
      hash = (37 * hash) + END_SILENCE_SEC_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getEndSilenceSec());
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static EndpointOptions parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.B(data);
    }

    public static EndpointOptions parseFrom(
        ByteBuffer data,
        ae extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.b(data, extensionRegistry);
    }

    public static EndpointOptions parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.g(data);
    }

    public static EndpointOptions parseFrom(
        ByteString data,
        ae extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.f(data, extensionRegistry);
    }

    public static EndpointOptions parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.Y(data);
    }

    public static EndpointOptions parseFrom(
        byte[] data,
        ae extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.b(data, extensionRegistry);
    }

    public static EndpointOptions parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static EndpointOptions parseFrom(
        InputStream input,
        ae extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static EndpointOptions parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static EndpointOptions parseDelimitedFrom(
        InputStream input,
        ae extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static EndpointOptions parseFrom(p input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static EndpointOptions parseFrom(
        p input,
        ae extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    public static Builder newBuilder() {
      return defaultInstance.toBuilder();
    }

    public static Builder newBuilder(EndpointOptions prototype) {
      return defaultInstance.toBuilder()
          .mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      // The default instance has nothing to copy, so it gets an empty builder without a merge.
      return this == defaultInstance
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.b_2 parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static cb<EndpointOptions> parser() {
      return PARSER;
    }

    @Override
    public cb<EndpointOptions> getParserForType() {
      return PARSER;
    }

    @Override
    public EndpointOptions getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final class Builder extends
        GeneratedMessageV3.a_2 implements EndpointOptionsOrBuilder {
      private float beginSilenceSec_;
      private float endSilenceSec_;

      /**
       * These overrides forward to the named methods below and narrow the return types.
       */
      @Override
      public GeneratedMessageV3.a_2 abc() {
        return cloneBuilder();
      }

      @Override
      public com.liulishuo.relocate.protobuf.a_2.a_3 abd() {
        return cloneBuilder();
      }

      @Override
      public bj abe() {
        return buildPartial();
      }

      @Override
      public bj abf() {
        return build();
      }

      @Override
      public bm abg() {
        return buildPartial();
      }

      @Override
      public bm abh() {
        return build();
      }

      @Override
      public com.liulishuo.relocate.protobuf.b_2.a_2 abi() {
        return cloneBuilder();
      }

      @Override
      public com.liulishuo.relocate.protobuf.a_2.a_3 b(bj other) {
        return mergeFrom(other);
      }

      @Override
      public GeneratedMessageV3.a_2 c(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
        return addRepeatedField(fieldDescriptor, value);
      }

      @Override
      public GeneratedMessageV3.a_2 c(de unknownFields) {
        return mergeUnknownFields(unknownFields);
      }

      @Override
      public bj.a_2 c(bj other) {
        return mergeFrom(other);
      }

      @Override
      public Object clone() throws CloneNotSupportedException {
        return cloneBuilder();
      }

      @Override
      public GeneratedMessageV3.a_2 d(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
        return setField(fieldDescriptor, value);
      }

      @Override
      public GeneratedMessageV3.a_2 d(de unknownFields) {
        return setUnknownFields(unknownFields);
      }

      @Override
      public com.liulishuo.relocate.protobuf.a_2.a_3 d(p input, ae extensionRegistry) throws IOException {
        return mergeFrom(input, extensionRegistry);
      }

      @Override
      public com.liulishuo.relocate.protobuf.a_2.a_3 e(de unknownFields) {
        return mergeUnknownFields(unknownFields);
      }

      @Override
      public bj.a_2 e(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
        return addRepeatedField(fieldDescriptor, value);
      }

      @Override
      public bm.a_2 e(p input, ae extensionRegistry) throws IOException {
        return mergeFrom(input, extensionRegistry);
      }

      @Override
      public com.liulishuo.relocate.protobuf.b_2.a_2 f(p input, ae extensionRegistry) throws IOException {
        return mergeFrom(input, extensionRegistry);
      }

      @Override
      public bj.a_2 f(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
        return setField(fieldDescriptor, value);
      }

      @Override
      public bj.a_2 f(de unknownFields) {
        return setUnknownFields(unknownFields);
      }

      @Override
      protected GeneratedMessageV3.e internalGetFieldAccessorTable() {
        return endpointOptionsFieldAccessorTable.i(EndpointOptions.class, EndpointOptions.Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.b_2 parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        if (EndpointOptions.alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Descriptors.a_2 getDescriptorForType() {
        return endpointOptionsDescriptor;
      }

      @Override
      public EndpointOptions getDefaultInstanceForType() {
        return EndpointOptions.getDefaultInstance();
      }

      public EndpointOptions build() {
        EndpointOptions result = buildPartial();
        // The message's isInitialized always returns true, so this check never throws for this
        // type. build returns the same result as buildPartial.
        if (!result.isInitialized()) {
          throw aE(result);
        }
        return result;
      }

      public EndpointOptions buildPartial() {
        EndpointOptions result = new EndpointOptions(this);
        result.beginSilenceSec_ = beginSilenceSec_;
        result.endSilenceSec_ = endSilenceSec_;
        YT();
        return result;
      }

      public Builder cloneBuilder() {
        return (Builder) super.abc();
      }

      public Builder setField(
          Descriptors.FieldDescriptor fieldDescriptor,
          Object value) {
        return (Builder) super.d(fieldDescriptor, value);
      }

      public Builder addRepeatedField(
          Descriptors.FieldDescriptor fieldDescriptor,
          Object value) {
        return (Builder) super.c(fieldDescriptor, value);
      }

      public Builder mergeFrom(bj other) {
        // Other message types go through the generic merge in the superclass.
        if (other instanceof EndpointOptions) {
          return mergeFrom((EndpointOptions) other);
        } else {
          super.b(other);
          return this;
        }
      }

      public Builder mergeFrom(EndpointOptions other) {
        // Identity check only. A different instance holding all defaults still goes through the
        // field-by-field merge, which changes nothing.
        if (other == EndpointOptions.getDefaultInstance()) {
          return this;
        }
        // Only non-zero values overwrite the builder. Merging in a message whose field is 0 can
        // never reset that field to zero; use the setter for that.
        if (other.getBeginSilenceSec() != 0F) {
          setBeginSilenceSec(other.getBeginSilenceSec());
        }
        if (other.getEndSilenceSec() != 0F) {
          setEndSilenceSec(other.getEndSilenceSec());
        }
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public Builder mergeFrom(
          p input,
          ae extensionRegistry)
          throws IOException {
        EndpointOptions parsedMessage = null;
        try {
          parsedMessage = PARSER.b(
              input,
              extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Whatever was parsed before the error is merged into this builder before the exception
          // is rethrown.
          parsedMessage =
              (EndpointOptions) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public Builder setBeginSilenceSec(float value) {

        beginSilenceSec_ = value;
        onChanged();
        return this;
      }

      public Builder setEndSilenceSec(float value) {

        endSilenceSec_ = value;
        onChanged();
        return this;
      }

      public final Builder setUnknownFields(
          final de unknownFields) {
        return (Builder) super.d(unknownFields);
      }

      public final Builder mergeUnknownFields(
          final de unknownFields) {
        return (Builder) super.c(unknownFields);
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }
    }
  }

  public interface EndpointOptionsOrBuilder extends
      bp {
  }

  public static final class AssessmentResult extends
      GeneratedMessageV3
      implements AssessmentResultOrBuilder {

    public enum ScoreCase implements au.c {
      READALOUD_SCORE(2),
      TELIS_SCORE(3),
      SCORE_NOT_SET(0);

      private final int value;

      ScoreCase(int value) {
        this.value = value;
      }

      @Deprecated
      public static ScoreCase valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Numbers other than 0, 2 and 3 yield null rather than throwing.
       */
      public static ScoreCase forNumber(int value) {
        switch (value) {
          case 2:
            return READALOUD_SCORE;
          case 3:
            return TELIS_SCORE;
          case 0:
            return SCORE_NOT_SET;
          default:
            return null;
        }
      }

      @Override
      public int getNumber() {
        return value;
      }
    }

    public static final int SCORER_TYPE_FIELD_NUMBER = 1;
    public static final int READALOUD_SCORE_FIELD_NUMBER = 2;
    public static final int TELIS_SCORE_FIELD_NUMBER = 3;
    public static final int METRICS_FIELD_NUMBER = 4;
    public static final int KP_SCORE_FIELD_NUMBER = 5;
    private static final long serialVersionUID = 0L;
    private static final AssessmentResult defaultInstance = new AssessmentResult();
    private static final cb<AssessmentResult> PARSER = new com.liulishuo.relocate.protobuf.c() {
      @Override
      public Object b(p input, ae extensionRegistry)
          throws InvalidProtocolBufferException {
        return parsePartialFrom(input, extensionRegistry);
      }

      public AssessmentResult parsePartialFrom(p input, ae extensionRegistry)
          throws InvalidProtocolBufferException {
        return new AssessmentResult(input, extensionRegistry);
      }
    };
    /**
     * score_ holds a ReadaloudProto.Score when scoreCase_ is 2 and a TelisProto.Score when it is
     * 3. The cast in each case depends on keeping these two fields in step. 0 means neither is
     * set.
     */
    private int scoreCase_ = 0;
    private Object score_;
    private int scorerType_;
    private AssessmentMetrics metrics_;
    private List<KPNodeScore> kpScore_;
    private byte memoizedIsInitialized = -1;

    private AssessmentResult(
        GeneratedMessageV3.a_2<?> builder) {
      super(builder);
    }

    private AssessmentResult() {
      scorerType_ = 0;
      kpScore_ = Collections.emptyList();
    }

    private AssessmentResult(
        p input,
        ae extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Bit 0 is set once kpScore_ holds a fresh mutable list.
      int mutable_bitField0_ = 0;
      de.a_2 unknownFields =
          de.cVL();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.TJ();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tags here are field number << 3 | wire type. 8 = (1 << 3) | 0 is the varint scorer
            // type. 18, 26, 34 and 42 are fields 2 to 5 as length-delimited messages, for example
            // 42 = (5 << 3) | 2.
            case 8: {
              int rawValue = input.TS();

              // The raw number is stored unchecked, so enum values this code does not know survive
              // parsing and re-serialization.
              scorerType_ = rawValue;
              break;
            }
            case 18: {
              ReadaloudProto.Score.Builder subBuilder = null;
              // If the same oneof member appears again in the input, the new value is merged into
              // the earlier one. If the other member was set, it is replaced instead.
              if (scoreCase_ == 2) {
                subBuilder = ((ReadaloudProto.Score) score_).toBuilder();
              }
              score_ =
                  input.a(ReadaloudProto.Score.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom((ReadaloudProto.Score) score_);
                score_ = subBuilder.buildPartial();
              }
              scoreCase_ = 2;
              break;
            }
            case 26: {
              TelisProto.Score.Builder subBuilder = null;
              if (scoreCase_ == 3) {
                subBuilder = ((TelisProto.Score) score_).toBuilder();
              }
              score_ =
                  input.a(TelisProto.Score.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeScore((TelisProto.Score) score_);
                score_ = subBuilder.buildPartial();
              }
              scoreCase_ = 3;
              break;
            }
            case 34: {
              AssessmentMetrics.Builder subBuilder = null;
              // A repeated occurrence of the metrics field merges into the value already read
              // rather than replacing it.
              if (metrics_ != null) {
                subBuilder = metrics_.toBuilder();
              }
              metrics_ = input.a(AssessmentMetrics.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeAssessmentMetrics(metrics_);
                metrics_ = subBuilder.buildPartial();
              }

              break;
            }
            // The shared empty list from the no-arg constructor cannot be added to. The first
            // element therefore allocates a private ArrayList.
            case 42: {
              if ((mutable_bitField0_ & 0x00000001) == 0) {
                kpScore_ = new ArrayList<>();
                mutable_bitField0_ |= 0x00000001;
              }
              kpScore_.add(
                  input.a(KPNodeScore.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // This runs on failure as well, so even an unfinished message hands out a list that cannot
        // be modified.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          kpScore_ = Collections.unmodifiableList(kpScore_);
        }
        this.unknownFields = unknownFields.cVS();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.a_2 getDescriptor() {
      return assessmentResultDescriptor;
    }

    @Override
    public final de getUnknownFields() {
      return unknownFields;
    }

    @Override
    protected Object newInstance(
        GeneratedMessageV3.f unused) {
      return new AssessmentResult();
    }

    @Override
    protected GeneratedMessageV3.e internalGetFieldAccessorTable() {
      return assessmentResultFieldAccessorTable.i(
          AssessmentResult.class, AssessmentResult.Builder.class);
    }

    public ScoreCase getScoreCase() {
      return ScoreCase.forNumber(scoreCase_);
    }

    public int getScorerTypeValue() {
      return scorerType_;
    }

    public AssessmentMeta.ScorerType getScorerType() {
      @SuppressWarnings("deprecation")
      AssessmentMeta.ScorerType result = AssessmentMeta.ScorerType.valueOf(scorerType_);
      // Numbers with no matching constant map to UNRECOGNIZED. The original number is still
      // available from getScorerTypeValue.
      return result == null ? AssessmentMeta.ScorerType.UNRECOGNIZED : result;
    }

    /**
     * True only while the readaloud member is the one set. Setting the telis member clears it.
     */
    public boolean hasReadaloudScore() {
      return scoreCase_ == 2;
    }
  }
}
