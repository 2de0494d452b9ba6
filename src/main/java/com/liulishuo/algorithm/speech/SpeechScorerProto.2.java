package com.liulishuo.algorithm.speech;
import com.liulishuo.relocate.protobuf.AbstractMessage;
import com.liulishuo.relocate.protobuf.AbstractMessageLite;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.Internal;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SpeechScorerProto {
    // SpeechScorerRequest is the message type at index 8 of the file descriptor.
    private static final Descriptors.Descriptor requestDescriptor = (Descriptors.Descriptor) getFileDescriptor().Yx().get(8);
    /**
     * Field names follow the descriptor's field order, with the oneof name Payload last;
     * reordering them would pair accessors with the wrong fields.
     */
    private static final GeneratedMessageV3.FieldAccessorTable assessRequestAccessorTable = new GeneratedMessageV3.FieldAccessorTable(requestDescriptor,
            new String[]{"Meta", "AssessMeta", "Audio", "Payload"});

    /**
     * These read interfaces declare no accessors of their own beyond MessageOrBuilder.
     */
    public interface SpeechScorerRequestOrBuilder extends MessageOrBuilder {
    }

    public interface EndpointOptionsOrBuilder extends MessageOrBuilder {
    }

    public interface AssessmentResultOrBuilder extends MessageOrBuilder {
    }

    public interface KPNodeScoreOrBuilder extends MessageOrBuilder {
    }

    public interface AssessmentMetricsOrBuilder extends MessageOrBuilder {
    }

    public interface AssessmentMetaOrBuilder extends MessageOrBuilder {
    }

    public interface DictResourceOrBuilder extends MessageOrBuilder {
    }

    public interface ChooseAndReadMetaOrBuilder extends MessageOrBuilder {
    }

    public static final class SpeechScorerRequest extends GeneratedMessageV3 implements SpeechScorerRequestOrBuilder {
        private static final SpeechScorerRequest defaultInstance = new SpeechScorerRequest();
        private int payloadCase_ = 0;
        private Object payload_;
        private byte memoizedIsInitialized = -1;

        public interface MetaOrBuilder extends MessageOrBuilder {
        }

        /**
         * memoizedIsInitialized is -1 until first checked and then caches 1 for true or 0 for
         * false. An unchecked message is recorded as initialized.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * At most one payload field is written, the one named by payloadCase_; unknown fields
         * always follow it.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.payloadCase_ == 1) {
                output.a(1, (Meta) this.payload_);
            }

            if (this.payloadCase_ == 2) {
                output.a(2, (AssessmentMeta) this.payload_);
            }

            if (this.payloadCase_ == 3) {
                output.a(3, (ByteString) this.payload_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            // -1 marks a size not yet computed; the message does not change after it is built, so
            // the first result is cached and reused.
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.payloadCase_ == 1) {
                    size += CodedOutputStream.c(1, (Meta) this.payload_);
                }

                if (this.payloadCase_ == 2) {
                    size += CodedOutputStream.c(2, (AssessmentMeta) this.payload_);
                }

                if (this.payloadCase_ == 3) {
                    size += CodedOutputStream.c(3, (ByteString) this.payload_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof SpeechScorerRequest)) {
                // Anything that is not a SpeechScorerRequest is left to the superclass comparison.
                return super.equals(obj);
            } else {
                SpeechScorerRequest other = (SpeechScorerRequest) obj;
                boolean result = true;
                // Messages holding different payload arms are never equal, even when the values
                // would match. With no payload set, only the unknown fields are compared.
                result = result && this.getPayloadCase().equals(other.getPayloadCase());
                if (!result) {
                    return false;
                } else {
                    switch (this.payloadCase_) {
                        case 1:
                            result = result && this.getMeta().equals(other.getMeta());
                            break;
                        case 2:
                            result = result && this.getAssessMeta().equals(other.getAssessMeta());
                            break;
                        case 3:
                            result = result && this.getAudio().equals(other.getAudio());
                    }

                    result = result && this.unknownFields.equals(other.unknownFields);
                    return result;
                }
            }
        }

        public int hashCode() {
            // 0 means not yet computed, so a hash that comes out as exactly 0 is recomputed on
            // every call.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779;
                hash = hash + getDescriptor().hashCode();
                switch (this.payloadCase_) {
                    case 1:
                        // The field number is mixed in before the value, so equal content in
                        // different arms hashes differently: 37 * hash + 1 for meta versus 37 *
                        // hash + 2 for assessMeta.
                        hash = 37 * hash + 1;
                        hash = 53 * hash + this.getMeta().hashCode();
                        break;
                    case 2:
                        hash = 37 * hash + 2;
                        hash = 53 * hash + this.getAssessMeta().hashCode();
                        break;
                    case 3:
                        hash = 37 * hash + 3;
                        hash = 53 * hash + this.getAudio().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static SpeechScorerRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.B(data);
        }

        public static SpeechScorerRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.b(data, extensionRegistry);
        }

        public static SpeechScorerRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.g(data);
        }

        public static SpeechScorerRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.f(data, extensionRegistry);
        }

        public static SpeechScorerRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.Y(data);
        }

        public static SpeechScorerRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.b(data, extensionRegistry);
        }

        public static SpeechScorerRequest parseFrom(InputStream input) throws IOException {
            // InputStream variants go through the GeneratedMessageV3 helpers, so read failures
            // surface as IOException.
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static SpeechScorerRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * A length prefix is read first, so several messages can be read back to back from one
         * stream.
         */
        public static SpeechScorerRequest parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static SpeechScorerRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SpeechScorerRequest parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static SpeechScorerRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public SpeechScorerRequestBuilder newBuilderForType() {
            return newBuilder();
        }

        public static SpeechScorerRequestBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static SpeechScorerRequestBuilder newBuilder(SpeechScorerRequest prototype) {
            // The prototype is merged into a fresh empty builder, so later edits to the builder
            // never touch the prototype.
            return defaultInstance.toBuilder().mergeRequest(prototype);
        }

        public SpeechScorerRequestBuilder toBuilder() {
            // A builder for the default instance starts empty and skips a merge that would copy
            // nothing.
            return this == defaultInstance ? new SpeechScorerRequestBuilder() : (new SpeechScorerRequestBuilder()).mergeRequest(this);
        }

        /**
         * A builder created with a parent reports its changes to that enclosing builder.
         */
        protected SpeechScorerRequestBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            SpeechScorerRequestBuilder builder = new SpeechScorerRequestBuilder(parent);
            return builder;
        }

        public static SpeechScorerRequest getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<SpeechScorerRequest> parser() {
            return PARSER;
        }

        public Parser<SpeechScorerRequest> getParserForType() {
            return PARSER;
        }

        public SpeechScorerRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Numbers match the field numbers of the payload arms; 0 means no arm is set.
         */
        public enum PayloadCase implements Internal.EnumLite {
            META(1),
            ASSESS_META(2),
            AUDIO(3),
            PAYLOAD_NOT_SET(0);

            private final int value;

            private PayloadCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static PayloadCase valueOf(int value) {
                return forNumber(value);
            }

            public static PayloadCase forNumber(int value) {
                switch (value) {
                    case 0:
                        return PAYLOAD_NOT_SET;
                    case 1:
                        return META;
                    case 2:
                        return ASSESS_META;
                    case 3:
                        return AUDIO;
                    default:
                        // Numbers outside 0 to 3 give null, not PAYLOAD_NOT_SET, so callers must
                        // handle null.
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        public static final class SpeechScorerRequestBuilder extends GeneratedMessageV3.Builder implements SpeechScorerRequestOrBuilder {
            private int payloadCase_ = 0;
            private Object payload_;
            private SingleFieldBuilderV3<Meta, Meta.Builder, MetaOrBuilder> metaFieldBuilder;
            private SingleFieldBuilderV3<AssessmentMeta, AssessmentMeta.AssessmentMetaBuilder, AssessmentMetaOrBuilder> assessMetaFieldBuilder;

            // Library bridge overrides, each delegating to the typed method below.
            @Override
            public AbstractMessageLite.Builder abi() {
                return this.cloneBuilder();
            }

            @Override
            public AbstractMessage.Builder b(Message message) {
                return this.mergeFromMessage(message);
            }

            @Override
            public GeneratedMessageV3.Builder c(Descriptors.FieldDescriptor field, Object o0) {
                return this.addRepeatedFieldTyped(field, o0);
            }

            @Override
            public MessageLite abg() {
                return this.buildPartial();
            }

            @Override
            public Message.Builder e(Descriptors.FieldDescriptor field, Object o0) {
                return this.addRepeatedFieldTyped(field, o0);
            }

            @Override
            public Object clone() throws CloneNotSupportedException {
                return this.cloneBuilder();
            }

            @Override
            public GeneratedMessageV3.Builder d(Descriptors.FieldDescriptor field, Object o0) {
                return this.setFieldTyped(field, o0);
            }

            @Override
            public Message abe() {
                return this.buildPartial();
            }

            @Override
            public AbstractMessage.Builder abd() {
                return this.cloneBuilder();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return SpeechScorerProto.requestDescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return SpeechScorerProto.assessRequestAccessorTable.i(SpeechScorerRequest.class, SpeechScorerRequest.SpeechScorerRequestBuilder.class);
            }

            @Override
            public AbstractMessage.Builder e(UnknownFieldSet o0) {
                return this.mergeUnknownFieldsTyped(o0);
            }

            @Override
            public Message.Builder c(Message o0) {
                return this.mergeFromMessage(o0);
            }

            @Override
            public MessageLite abh() {
                return this.build();
            }

            @Override
            public Message.Builder f(Descriptors.FieldDescriptor field, Object o0) {
                return this.setFieldTyped(field, o0);
            }

            @Override
            public AbstractMessageLite.Builder f(CodedInputStream o0, ExtensionRegistryLite o1) throws IOException {
                return this.mergeFromStream(o0, o1);
            }

            @Override
            public AbstractMessage.Builder d(CodedInputStream o0, ExtensionRegistryLite o1) throws IOException {
                return this.mergeFromStream(o0, o1);
            }

            @Override
            public MessageLite.Builder e(CodedInputStream o0, ExtensionRegistryLite o1) throws IOException {
                return this.mergeFromStream(o0, o1);
            }

            @Override
            public Message.Builder f(UnknownFieldSet o0) {
                return this.setUnknownFieldsTyped(o0);
            }

            @Override
            public Message abf() {
                return this.build();
            }

            @Override
            public GeneratedMessageV3.Builder abc() {
                return this.cloneBuilder();
            }

            @Override
            public GeneratedMessageV3.Builder d(UnknownFieldSet o0) {
                return this.setUnknownFieldsTyped(o0);
            }

            @Override
            public GeneratedMessageV3.Builder c(UnknownFieldSet o0) {
                return this.mergeUnknownFieldsTyped(o0);
            }

            private SpeechScorerRequestBuilder() {
                this.maybeForceBuilders();
            }

            private SpeechScorerRequestBuilder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilders();
            }

            private void maybeForceBuilders() {
                // The branch is empty, so alwaysUseFieldBuilders has no effect here and nested
                // field builders are not created eagerly.
                if (SpeechScorerRequest.alwaysUseFieldBuilders) {
                }

            }

            public SpeechScorerRequest getDefaultInstanceForType() {
                return SpeechScorerRequest.getDefaultInstance();
            }

            /**
             * Unlike buildPartial, the result's isInitialized is checked before it is returned.
             */
            public SpeechScorerRequest build() {
                SpeechScorerRequest result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw aE(result);
                } else {
                    return result;
                }
            }

            /**
             * Builds without the initialization check. For the two message arms, a nested field
             * builder, when one exists, supplies the value instead of payload_; audio bytes are
             * taken as held.
             */
            public SpeechScorerRequest buildPartial() {
                SpeechScorerRequest result = new SpeechScorerRequest(this);
                if (this.payloadCase_ == 1) {
                    if (this.metaFieldBuilder == null) {
                        result.payload_ = this.payload_;
                    } else {
                        result.payload_ = this.metaFieldBuilder.cUT();
                    }
                }

                if (this.payloadCase_ == 2) {
                    if (this.assessMetaFieldBuilder == null) {
                        result.payload_ = this.payload_;
                    } else {
                        result.payload_ = this.assessMetaFieldBuilder.cUT();
                    }
                }

                if (this.payloadCase_ == 3) {
                    result.payload_ = this.payload_;
                }

                // With a case of 0 no branch above runs, so the result's payload_ stays unset.
                result.payloadCase_ = this.payloadCase_;
                YT();
                return result;
            }

            public SpeechScorerRequestBuilder cloneBuilder() {
                return (SpeechScorerRequestBuilder) super.abc();
            }

            public SpeechScorerRequestBuilder setFieldTyped(Descriptors.FieldDescriptor field, Object value) {
                return (SpeechScorerRequestBuilder) super.d(field, value);
            }

            public SpeechScorerRequestBuilder addRepeatedFieldTyped(Descriptors.FieldDescriptor field, Object value) {
                return (SpeechScorerRequestBuilder) super.c(field, value);
            }

            public SpeechScorerRequestBuilder mergeFromMessage(Message other) {
                if (other instanceof SpeechScorerRequest) {
                    return this.mergeRequest((SpeechScorerRequest) other);
                } else {
                    super.b(other);
                    return this;
                }
            }

            public SpeechScorerRequestBuilder mergeRequest(SpeechScorerRequest other) {
                // The default instance carries no payload and no unknown fields, so merging it
                // would change nothing; the check is by identity.
                if (other == SpeechScorerRequest.getDefaultInstance()) {
                    return this;
                } else {
                    // The payload is a oneof, so the arm carried by other is applied last and wins
                    // over whatever this builder held. A message with no payload set contributes
                    // only its unknown fields.
                    switch (other.getPayloadCase()) {
                        case META:
                            this.mergeMeta(other.getMeta());
                            break;
                        case ASSESS_META:
                            this.mergeAssessMeta(other.getAssessMeta());
                            break;
                        case AUDIO:
                            this.setAudio(other.getAudio());
                    }

                    // Unknown fields are merged whatever the payload arm, including when other has
                    // none set.
                    this.mergeUnknownFieldsTyped(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                // The builder applies no initialization rule of its own and always reports true.
                return true;
            }

            public SpeechScorerRequestBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                SpeechScorerRequest parsedMessage = null;

                try {
                    parsedMessage = (SpeechScorerRequest) SpeechScorerRequest.PARSER.b(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error the partly read message is kept and merged into this
                    // builder in the finally block before the exception is rethrown, so fields
                    // read before the error survive in the builder.
                    parsedMessage = (SpeechScorerRequest) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeRequest(parsedMessage);
                    }

                }

                return this;
            }

            public SpeechScorerRequestBuilder mergeMeta(Meta value) {
                if (this.metaFieldBuilder == null) {
                    // A field-by-field merge happens only when the payload already holds a Meta
                    // other than the shared default instance, compared by identity. Any other
                    // payload, including an AssessmentMeta or audio bytes, is replaced outright by
                    // value.
                    if (this.payloadCase_ == 1 && this.payload_ != Meta.getDefaultInstance()) {
                        this.payload_ = Meta.newBuilder((Meta) this.payload_).mergeMeta(value).buildPartial();
                    } else {
                        this.payload_ = value;
                    }

                    this.onChanged();
                } else {
                    if (this.payloadCase_ == 1) {
                        this.metaFieldBuilder.c(value);
                    }

                    this.metaFieldBuilder.b(value);
                }

                this.payloadCase_ = 1;
                return this;
            }

            public SpeechScorerRequestBuilder mergeAssessMeta(AssessmentMeta value) {
                if (this.assessMetaFieldBuilder == null) {
                    // Same rule as mergeMeta: only an existing non-default AssessmentMeta is
                    // merged into; anything else in the payload is replaced.
                    if (this.payloadCase_ == 2 && this.payload_ != AssessmentMeta.getDefaultInstance()) {
                        this.payload_ = AssessmentMeta.newBuilder((AssessmentMeta) this.payload_).mergeAssessmentMeta(value).buildPartial();
                    } else {
                        this.payload_ = value;
                    }

                    this.onChanged();
                } else {
                    if (this.payloadCase_ == 2) {
                        this.assessMetaFieldBuilder.c(value);
                    }

                    this.assessMetaFieldBuilder.b(value);
                }

                this.payloadCase_ = 2;
                return this;
            }

            /**
             * Audio is one arm of the payload oneof, so setting it discards any Meta or
             * AssessmentMeta held before. Null is rejected rather than taken as clearing the
             * field.
             */
            public SpeechScorerRequestBuilder setAudio(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.payloadCase_ = 3;
                    this.payload_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final SpeechScorerRequestBuilder setUnknownFieldsTyped(UnknownFieldSet unknownFields) {
                return (SpeechScorerRequestBuilder) super.d(unknownFields);
            }

            public final SpeechScorerRequestBuilder mergeUnknownFieldsTyped(UnknownFieldSet unknownFields) {
                return (SpeechScorerRequestBuilder) super.c(unknownFields);
            }
        }
    }
}
