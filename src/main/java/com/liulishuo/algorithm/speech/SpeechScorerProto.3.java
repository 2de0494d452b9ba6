package com.liulishuo.algorithm.speech;

import com.liulishuo.algorithm.AudioFormat;
import com.liulishuo.algorithm.AudioFormatOrBuilder;
import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holds the message types and descriptors for speech scorer requests and responses.
 */
public final class SpeechScorerProto {
    // Meta is the first nested message type of SpeechScorerRequest
    private static final Descriptors.Descriptor speechScorerRequestMetaDescriptor =
            SpeechScorerProto.speechScorerRequestDescriptor.getNestedTypes().get(0);
    /**
     * The names are matched by position to the descriptor's fields, so this order must stay 1, 2,
     * 3: RequestId, ScorerType, AudioFormat.
     */
    private static final GeneratedMessageV3.FieldAccessorTable speechScorerRequestMetaFieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(SpeechScorerProto.speechScorerRequestMetaDescriptor,
                    new String[]{"RequestId", "ScorerType", "AudioFormat"});

    public interface AssessmentMetaOrBuilder extends MessageOrBuilder {
    }

    public interface AssessmentMetricsOrBuilder extends MessageOrBuilder {
    }

    public interface AssessmentResultOrBuilder extends MessageOrBuilder {
    }

    public interface ChooseAndReadMetaOrBuilder extends MessageOrBuilder {
    }

    public interface DictResourceOrBuilder extends MessageOrBuilder {
    }

    public interface KPNodeScoreOrBuilder extends MessageOrBuilder {
    }

    public static final class SpeechScorerRequest extends GeneratedMessageV3 implements SpeechScorerRequestOrBuilder {
        /**
         * -1 means not yet computed; 1 means initialized and 0 means not.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Request metadata with a request id (field 1), a scorer type (field 2) and an optional
         * audio format (field 3).
         */
        public static final class Meta extends GeneratedMessageV3 implements MetaOrBuilder {
            public static final int AUDIO_FORMAT_FIELD_NUMBER = 3;
            public static final int REQUEST_ID_FIELD_NUMBER = 1;
            public static final int SCORER_TYPE_FIELD_NUMBER = 2;
            private static final long serialVersionUID = 0;
            private static final Meta defaultInstance = new Meta();
            private static final Parser<Meta> PARSER = new AbstractParser<Meta>() {
                @Override
                public Meta parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new Meta(input, extensionRegistry);
                }
            };
            private AudioFormat audioFormat_;
            /**
             * Set to -1 (not yet computed) by both constructors.
             */
            private byte memoizedIsInitialized;
            /**
             * Holds a String or a ByteString, depending on which getter ran last. The field is
             * volatile so a swapped cache value is seen across threads.
             */
            private volatile Object requestId_;
            private int scorerType_;

            public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MetaOrBuilder {
                private AudioFormat audioFormat_;
                private SingleFieldBuilderV3<AudioFormat, com.liulishuo.algorithm.AudioFormat.Builder, AudioFormatOrBuilder> audioFormatBuilder_;
                private Object requestId_ = "";
                private int scorerType_ = 0;

                @Override
                protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    return SpeechScorerProto.speechScorerRequestMetaFieldAccessorTable.ensureFieldAccessorsInitialized(Meta.class, Builder.class);
                }

                private Builder() {
                    maybeForceBuilderInitialization();
                }

                private Builder(BuilderParent parent) {
                    super(parent);
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                    if (Meta.alwaysUseFieldBuilders) {
                    }
                }

                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return SpeechScorerProto.speechScorerRequestMetaDescriptor;
                }

                @Override
                public Meta getDefaultInstanceForType() {
                    return Meta.getDefaultInstance();
                }

                /**
                 * Because Meta's isInitialized always returns true, this returns the buildPartial
                 * result and the throw is never reached.
                 */
                @Override
                public Meta build() {
                    Meta result = buildPartial();
                    if (result.isInitialized()) {
                        return result;
                    }
                    throw aE(result);
                }

                @Override
                public Meta buildPartial() {
                    Meta result = new Meta(this);
                    result.requestId_ = this.requestId_;
                    result.scorerType_ = this.scorerType_;
                    // When a nested builder exists it holds the current audio format, so the plain
                    // field is ignored.
                    if (this.audioFormatBuilder_ == null) {
                        result.audioFormat_ = this.audioFormat_;
                    } else {
                        result.audioFormat_ = this.audioFormatBuilder_.cUT();
                    }
                    YT();
                    return result;
                }

                @Override
                public Builder clone() {
                    return super.clone();
                }

                @Override
                public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                    return super.setField(field, value);
                }

                @Override
                public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                    return super.addRepeatedField(field, value);
                }

                @Override
                public Builder mergeFrom(Message other) {
                    if (other instanceof Meta) {
                        return mergeFrom((Meta) other);
                    }
                    super.mergeFrom(other);
                    return this;
                }

                public Builder mergeFrom(Meta other) {
                    // defaultInstance is a single shared object, so this identity check skips
                    // merging an all-default message.
                    if (other == Meta.getDefaultInstance()) {
                        return this;
                    }
                    // Only non-default values in other overwrite this builder. An empty request id
                    // or a scorer type of 0 leaves the current value unchanged.
                    if (!other.getRequestId().isEmpty()) {
                        this.requestId_ = other.requestId_;
                        onChanged();
                    }
                    if (other.scorerType_ != 0) {
                        setScorerTypeValue(other.getScorerTypeValue());
                    }
                    // A present audio format is merged field by field into any existing one, not
                    // substituted for it.
                    if (other.hasAudioFormat()) {
                        mergeAudioFormat(other.getAudioFormat());
                    }
                    mergeUnknownFields(other.unknownFields);
                    onChanged();
                    return this;
                }

                @Override
                public final boolean isInitialized() {
                    return true;
                }

                /**
                 * If parsing fails partway, the fields read before the error are still merged into
                 * this builder before the exception is rethrown.
                 */
                @Override
                public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    Meta parsedMessage = null;
                    try {
                        parsedMessage = Meta.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (Meta) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }

                public Builder setScorerTypeValue(int value) {
                    this.scorerType_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * With no nested builder, an existing value is combined with value through a fresh
                 * builder, while an absent one simply takes value as given. With a nested builder,
                 * the merge is delegated to it.
                 */
                public Builder mergeAudioFormat(AudioFormat value) {
                    if (this.audioFormatBuilder_ == null) {
                        if (this.audioFormat_ != null) {
                            this.audioFormat_ = AudioFormat.newBuilder(this.audioFormat_).mergeFrom(value).buildPartial();
                        } else {
                            this.audioFormat_ = value;
                        }
                        onChanged();
                    } else {
                        this.audioFormatBuilder_.c(value);
                    }
                    return this;
                }

                @Override
                public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                    return super.setUnknownFields(unknownFields);
                }

                @Override
                public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }
            }

            private Meta(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
                this.memoizedIsInitialized = (byte) -1;
            }

            private Meta() {
                this.memoizedIsInitialized = (byte) -1;
                this.requestId_ = "";
                this.scorerType_ = 0;
            }

            @Override
            protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
                return new Meta();
            }

            @Override
            public final UnknownFieldSet getUnknownFields() {
                return this.unknownFields;
            }

            /**
             * A null registry is rejected before any input is read.
             */
            private Meta(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                this();
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;
                try {
                    while (!done) {
                        // Tag 0 marks the end of input and stops the loop.
                        int tag = input.TJ();
                        com.liulishuo.algorithm.AudioFormat.Builder subBuilder;
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 shifted left by 3 with wire type 2
                            // (length-delimited): 1 << 3 | 2 = 10. The raw value is kept as read,
                            // and getRequestId converts it later.
                            case 10:
                                this.requestId_ = input.TP();
                                break;
                            // Tag 16 is field 2 with wire type 0 (varint): 2 << 3 | 0 = 16.
                            case 16:
                                this.scorerType_ = input.TS();
                                break;
                            // Tag 26 is field 3 with wire type 2: 3 << 3 | 2 = 26. If field 3
                            // appears more than once in the input, the later copy is merged into
                            // the earlier one rather than replacing it.
                            case 26:
                                subBuilder = null;
                                if (this.audioFormat_ != null) {
                                    subBuilder = this.audioFormat_.toBuilder();
                                }
                                this.audioFormat_ = input.readMessage(AudioFormat.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.audioFormat_);
                                    this.audioFormat_ = subBuilder.buildPartial();
                                    break;
                                }
                                break;
                            // Unrecognised tags are kept in unknownFields so they are written back
                            // out by writeTo. When parseUnknownField returns false, parsing stops
                            // here.
                            default:
                                if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    break;
                                }
                                done = true;
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.cVS();
                    makeExtensionsImmutable();
                }
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return SpeechScorerProto.speechScorerRequestMetaDescriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return SpeechScorerProto.speechScorerRequestMetaFieldAccessorTable.ensureFieldAccessorsInitialized(Meta.class, Builder.class);
            }

            /**
             * requestId_ holds either a String or a ByteString. The first String read decodes the
             * UTF-8 bytes and caches the result in place of them, so later calls return the cached
             * String.
             */
            public String getRequestId() {
                Object ref = this.requestId_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.requestId_ = s;
                return s;
            }

            /**
             * This is the reverse of getRequestId: it encodes the cached String once and keeps the
             * bytes instead. Alternating calls to the two getters convert the value back and forth
             * each time.
             */
            public ByteString getRequestIdBytes() {
                Object ref = this.requestId_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.requestId_ = b;
                return b;
            }

            public int getScorerTypeValue() {
                return this.scorerType_;
            }

            /**
             * Numbers with no matching constant map to UNRECOGNIZED. The raw number is still
             * available from getScorerTypeValue.
             */
            public AssessmentMeta.ScorerType getScorerType() {
                AssessmentMeta.ScorerType result = AssessmentMeta.ScorerType.valueOf(this.scorerType_);
                return result == null ? AssessmentMeta.ScorerType.UNRECOGNIZED : result;
            }

            public boolean hasAudioFormat() {
                return this.audioFormat_ != null;
            }

            /**
             * Never returns null: an absent field yields the default instance. Use hasAudioFormat
             * to tell absent from present-but-default.
             */
            public AudioFormat getAudioFormat() {
                return this.audioFormat_ == null ? AudioFormat.getDefaultInstance() : this.audioFormat_;
            }

            public AudioFormatOrBuilder getAudioFormatOrBuilder() {
                return getAudioFormat();
            }

            /**
             * Meta has no required fields. The memo is only ever set to 1 here, so this always
             * returns true.
             */
            @Override
            public final boolean isInitialized() {
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == (byte) 1) {
                    return true;
                }
                if (isInitialized == (byte) 0) {
                    return false;
                }
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }

            /**
             * Fields are written in number order 1, 2, 3, followed by the unknown fields. An empty
             * request id, a scorer type equal to INVALID's number, and an absent audio format are
             * all left out of the output.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                if (!getRequestIdBytes().isEmpty()) {
                    GeneratedMessageV3.writeString(output, 1, this.requestId_);
                }
                if (this.scorerType_ != AssessmentMeta.ScorerType.INVALID.getNumber()) {
                    output.aV(2, this.scorerType_);
                }
                if (this.audioFormat_ != null) {
                    output.a(3, getAudioFormat());
                }
                this.unknownFields.writeTo(output);
            }

            /**
             * The conditions here must match writeTo field for field. Otherwise the size differs
             * from the bytes actually written, and length prefixes for nested or delimited output
             * come out wrong. A memoizedSize of -1 means the size has not been computed yet.
             */
            @Override
            public int getSerializedSize() {
                int size = this.memoizedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if (!getRequestIdBytes().isEmpty()) {
                    size = 0 + GeneratedMessageV3.computeStringSize(1, this.requestId_);
                }
                if (this.scorerType_ != AssessmentMeta.ScorerType.INVALID.getNumber()) {
                    size += CodedOutputStream.aZ(2, this.scorerType_);
                }
                if (this.audioFormat_ != null) {
                    size += CodedOutputStream.c(3, getAudioFormat());
                }
                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }

            @Override
            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof Meta)) {
                    return super.equals(obj);
                }
                Meta other = (Meta) obj;
                boolean result = getRequestId().equals(other.getRequestId());
                // Presence must match as well. An absent audio format and a present default one
                // are not equal.
                result = (result && this.scorerType_ == other.scorerType_) && hasAudioFormat() == other.hasAudioFormat();
                if (hasAudioFormat()) {
                    result = result && getAudioFormat().equals(other.getAudioFormat());
                }
                return result && this.unknownFields.equals(other.unknownFields);
            }

            @Override
            public int hashCode() {
                // A stored 0 means the hash has not been computed yet, so a real hash of 0 is
                // recomputed on every call.
                if (this.memoizedHashCode != 0) {
                    return this.memoizedHashCode;
                }
                // The seed 779 equals 19 * 41. Each field folds in its number times 37, then its
                // value times 53, so the same value in different fields hashes differently.
                int hash = ((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getRequestId().hashCode()) * 37) + 2) * 53) + this.scorerType_;
                if (hasAudioFormat()) {
                    hash = (((hash * 37) + 3) * 53) + getAudioFormat().hashCode();
                }
                hash = (hash * 29) + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }

            public static Meta parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return PARSER.B(data);
            }

            public static Meta parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.b(data, extensionRegistry);
            }

            public static Meta parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return PARSER.g(data);
            }

            public static Meta parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.f(data, extensionRegistry);
            }

            public static Meta parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return PARSER.Y(data);
            }

            public static Meta parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.b(data, extensionRegistry);
            }

            public static Meta parseFrom(InputStream input) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }

            public static Meta parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            /**
             * Expects a varint length prefix before the message bytes, as written by delimited
             * output.
             */
            public static Meta parseDelimitedFrom(InputStream input) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
            }

            public static Meta parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
            }

            public static Meta parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }

            public static Meta parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            public static Builder newBuilder() {
                return defaultInstance.toBuilder();
            }

            /**
             * Merges prototype into an empty builder, so only its non-default fields and unknown
             * fields carry over.
             */
            public static Builder newBuilder(Meta prototype) {
                return defaultInstance.toBuilder().mergeFrom(prototype);
            }

            @Override
            public Builder toBuilder() {
                // The default instance gets a fresh empty builder. Any other instance is copied in
                // through mergeFrom.
                return this == defaultInstance ? new Builder() : new Builder().mergeFrom(this);
            }

            @Override
            protected Builder newBuilderForType(BuilderParent parent) {
                return new Builder(parent);
            }

            public static Meta getDefaultInstance() {
                return defaultInstance;
            }

            public static Parser<Meta> parser() {
                return PARSER;
            }

            @Override
            public Parser<Meta> getParserForType() {
                return PARSER;
            }

            @Override
            public Meta getDefaultInstanceForType() {
                return defaultInstance;
            }
        }

        public interface MetaOrBuilder extends MessageOrBuilder {
        }
    }

    public interface SpeechScorerRequestOrBuilder extends MessageOrBuilder {
    }

    public interface SpeechScorerResponseOrBuilder extends MessageOrBuilder {
    }
}
