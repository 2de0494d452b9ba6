package com.liulishuo.algorithm.speech;
import com.liulishuo.relocate.protobuf.AbstractMessage;
import com.liulishuo.relocate.protobuf.AbstractMessageLite;
import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Outer holder for the speech scorer messages. Only ChooseAndReadMeta has its code here, and it
 * takes its descriptor from this holder's static state.
 */
public final class SpeechScorerProto {

    private static final GeneratedMessageV3.FieldAccessorTable chooseAndReadMetaAccessorTable;
    private static final Descriptors.Descriptor chooseAndReadMetaDescriptor;

    static {
        // Index 1 must be the ChooseAndReadMeta entry. "RefIndex" must match the
        // getRefIndex/setRefIndex names, because the accessor table finds the accessors by name
        // through reflection. Renaming one without the other breaks reflective field access.
        chooseAndReadMetaAccessorTable = new GeneratedMessageV3.FieldAccessorTable((Descriptors.Descriptor) getDescriptor8()
                    .Yx().get(1), new String[] { "RefIndex" });
        // Taken from the same list entry as the accessor table, so getDescriptor() and the
        // reflection table describe the same message.
        chooseAndReadMetaDescriptor = (Descriptors.Descriptor) getDescriptor8().Yx().get(1);
    }

    public static interface SpeechScorerRequestOrBuilder extends MessageOrBuilder {
    }

    public static interface EndpointOptionsOrBuilder extends MessageOrBuilder {
    }

    public static interface AssessmentResultOrBuilder extends MessageOrBuilder {
    }

    public static interface KPNodeScoreOrBuilder extends MessageOrBuilder {
    }

    public static interface AssessmentMetricsOrBuilder extends MessageOrBuilder {
    }

    public static interface AssessmentMetaOrBuilder extends MessageOrBuilder {
    }

    public static interface DictResourceOrBuilder extends MessageOrBuilder {
    }

    /**
     * Message with a single int field, ref_index, numbered 1. A value of 0 means unset: it is
     * never written and never overrides on merge.
     */
    public static final class ChooseAndReadMeta extends GeneratedMessageV3 implements ChooseAndReadMetaOrBuilder {
        public static final int REF_INDEX_FIELD_NUMBER = 1;
        private static final ChooseAndReadMeta defaultInstance;
        private static final Parser<ChooseAndReadMeta> PARSER;
        private static final long serialVersionUID = 0L;
        /**
         * -1 means not yet computed, 1 means initialized, 0 means not initialized. Nothing in this
         * class ever stores 0.
         */
        private byte memoizedIsInitialized;
        private int refIndex_;

        private ChooseAndReadMeta(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private ChooseAndReadMeta() {
            this.memoizedIsInitialized = -1;
        }

        @Override
        protected Object newInstance(final GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new ChooseAndReadMeta();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor used only by PARSER. A null registry is rejected up front with a
         * NullPointerException, even when the input is empty.
         */
        private ChooseAndReadMeta(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.cVL();
            try {
                boolean done = false;
                // The loop ends on tag 0 (end of input) or when parseUnknownField reports false.
                while (!done) {
                    final int tag = input.TJ();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        // Tag 8 is (field 1 << 3) | wire type 0, the varint encoding of ref_index.
                        // Field 1 sent with any other wire type falls to default and is kept as an
                        // unknown field instead.
                        case 8: {
                            this.refIndex_ = input.TN();
                            break;
                        }
                        default: {
                            // Unrecognised fields are kept so that a later writeTo passes them
                            // through unchanged.
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                // The partly filled message goes with the exception, so callers can recover the
                // fields read before the error.
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            }
            finally {
                // Runs on failure too, so the unfinished message attached to the exception has its
                // unknown fields set and frozen.
                this.unknownFields = unknownFields.cVS();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return SpeechScorerProto.chooseAndReadMetaDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return SpeechScorerProto.chooseAndReadMetaAccessorTable.ensureFieldAccessorsInitialized(ChooseAndReadMeta.class, ChooseAndReadMetaBuilder.class);
        }

        public int getRefIndex() {
            return this.refIndex_;
        }

        @Override
        public final boolean isInitialized() {
            // No required fields, so after the first call this always answers true.
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // A value of 0 is skipped, so 0 and absent look the same on the wire.
            // getSerializedSize must use the same condition or the sizes will disagree with the
            // bytes written.
            if (this.refIndex_ != 0) {
                output.aS(1, this.refIndex_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize is -1 until first computed. The cached value is valid only because the
            // message is not changed after it is built.
            final int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (this.refIndex_ != 0) {
                size2 += CodedOutputStream.aW(1, this.refIndex_);
            }
            size2 += this.unknownFields.getSerializedSize();
            this.memoizedSize = size2;
            return size2;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ChooseAndReadMeta)) {
                // Any other Message type is left to the superclass comparison rather than being
                // reported unequal here.
                return super.equals(obj);
            }
            final ChooseAndReadMeta other = (ChooseAndReadMeta)obj;
            return this.getRefIndex() == other.getRefIndex() && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            // 0 doubles as "not computed", so a message whose hash really is 0 is rehashed on
            // every call.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            // Mixes the descriptor, then field number 1 (times 37), then the value (times 53),
            // then the unknown fields (times 29). Equal messages must produce equal results here,
            // matching equals.
            return this.memoizedHashCode = (((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + this.getRefIndex()) * 29 + this.unknownFields.hashCode();
        }

        /**
         * Every parseFrom variant goes through PARSER. The InputStream and CodedInputStream forms
         * report failures as IOException rather than only InvalidProtocolBufferException.
         */
        public static ChooseAndReadMeta parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
            return ChooseAndReadMeta.PARSER.parseFrom(data);
        }

        public static ChooseAndReadMeta parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ChooseAndReadMeta.PARSER.parseFrom(data, extensionRegistry);
        }

        public static ChooseAndReadMeta parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return ChooseAndReadMeta.PARSER.g(data);
        }

        public static ChooseAndReadMeta parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ChooseAndReadMeta.PARSER.f(data, extensionRegistry);
        }

        public static ChooseAndReadMeta parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return ChooseAndReadMeta.PARSER.Y(data);
        }

        public static ChooseAndReadMeta parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ChooseAndReadMeta.PARSER.b(data, extensionRegistry);
        }

        public static ChooseAndReadMeta parseFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(ChooseAndReadMeta.PARSER, input);
        }

        public static ChooseAndReadMeta parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(ChooseAndReadMeta.PARSER, input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix before the message bytes, so several messages can share
         * one stream.
         */
        public static ChooseAndReadMeta parseDelimitedFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(ChooseAndReadMeta.PARSER, input);
        }

        public static ChooseAndReadMeta parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(ChooseAndReadMeta.PARSER, input, extensionRegistry);
        }

        public static ChooseAndReadMeta parseFrom(final CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(ChooseAndReadMeta.PARSER, input);
        }

        public static ChooseAndReadMeta parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(ChooseAndReadMeta.PARSER, input, extensionRegistry);
        }

        @Override
        public ChooseAndReadMetaBuilder newBuilderForType() {
            return newBuilder();
        }

        public static ChooseAndReadMetaBuilder newBuilder() {
            return ChooseAndReadMeta.defaultInstance.toBuilder();
        }

        public static ChooseAndReadMetaBuilder newBuilder(final ChooseAndReadMeta prototype) {
            return ChooseAndReadMeta.defaultInstance.toBuilder().mergeFrom(prototype);
        }

        @Override
        public ChooseAndReadMetaBuilder toBuilder() {
            // The default instance has nothing to copy, so it gets an empty builder and skips the
            // merge.
            return (this == ChooseAndReadMeta.defaultInstance) ? new ChooseAndReadMetaBuilder() : new ChooseAndReadMetaBuilder().mergeFrom(this);
        }

        @Override
        protected ChooseAndReadMetaBuilder newBuilderForType(final GeneratedMessageV3.BuilderParent parent) {
            return new ChooseAndReadMetaBuilder(parent);
        }

        public static ChooseAndReadMeta getDefaultInstance() {
            return ChooseAndReadMeta.defaultInstance;
        }

        public static Parser<ChooseAndReadMeta> parser() {
            return ChooseAndReadMeta.PARSER;
        }

        @Override
        public Parser<ChooseAndReadMeta> getParserForType() {
            return ChooseAndReadMeta.PARSER;
        }

        @Override
        public ChooseAndReadMeta getDefaultInstanceForType() {
            return ChooseAndReadMeta.defaultInstance;
        }

        static {
            // Must be set before PARSER and before any newBuilder call, since newBuilder starts
            // from this instance.
            defaultInstance = new ChooseAndReadMeta();
            PARSER = new AbstractParser() {
                @Override
                public Object b(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parsePartialFrom(input, extensionRegistry);
                }

                public ChooseAndReadMeta parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new ChooseAndReadMeta(input, extensionRegistry);
                }
            };
        }

        public static final class ChooseAndReadMetaBuilder extends GeneratedMessageV3.Builder implements ChooseAndReadMetaOrBuilder {
            private int refIndex_;

            /**
             * The one- and few-letter overrides below only forward to the typed methods of this
             * builder, so callers using base types reach the same behaviour.
             */
            @Override
            public GeneratedMessageV3.Builder abc() {
                return this.cloneBuilder();
            }

            @Override
            public AbstractMessage.Builder abd() {
                return this.cloneBuilder();
            }

            @Override
            public Message abe() {
                return this.buildPartial();
            }

            @Override
            public Message abf() {
                return this.build();
            }

            @Override
            public MessageLite abg() {
                return this.buildPartial();
            }

            @Override
            public MessageLite abh() {
                return this.build();
            }

            @Override
            public AbstractMessageLite.Builder abi() {
                return this.cloneBuilder();
            }

            @Override
            public AbstractMessage.Builder b(final Message other) {
                return this.mergeFrom(other);
            }

            @Override
            public GeneratedMessageV3.Builder c(final Descriptors.FieldDescriptor field, final Object value) {
                return this.addRepeatedField(field, value);
            }

            @Override
            public GeneratedMessageV3.Builder c(final UnknownFieldSet unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            @Override
            public Message.Builder c(final Message other) {
                return this.mergeFrom(other);
            }

            @Override
            public Object clone() throws CloneNotSupportedException {
                return this.cloneBuilder();
            }

            @Override
            public GeneratedMessageV3.Builder d(final Descriptors.FieldDescriptor field, final Object value) {
                return this.setField(field, value);
            }

            @Override
            public GeneratedMessageV3.Builder d(final UnknownFieldSet unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            @Override
            public AbstractMessage.Builder d(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                return this.mergeFrom(input, extensionRegistry);
            }

            @Override
            public AbstractMessage.Builder e(final UnknownFieldSet unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            @Override
            public Message.Builder e(final Descriptors.FieldDescriptor field, final Object value) {
                return this.addRepeatedField(field, value);
            }

            @Override
            public MessageLite.Builder e(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                return this.mergeFrom(input, extensionRegistry);
            }

            @Override
            public AbstractMessageLite.Builder f(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                return this.mergeFrom(input, extensionRegistry);
            }

            @Override
            public Message.Builder f(final Descriptors.FieldDescriptor field, final Object value) {
                return this.setField(field, value);
            }

            @Override
            public Message.Builder f(final UnknownFieldSet unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return SpeechScorerProto.chooseAndReadMetaAccessorTable.ensureFieldAccessorsInitialized(ChooseAndReadMeta.class, ChooseAndReadMetaBuilder.class);
            }

            private ChooseAndReadMetaBuilder() {
                this.maybeForceBuilderInitialization();
            }

            private ChooseAndReadMetaBuilder(final GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean alwaysUseFieldBuilders = ChooseAndReadMeta.alwaysUseFieldBuilders;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return SpeechScorerProto.chooseAndReadMetaDescriptor;
            }

            @Override
            public ChooseAndReadMeta getDefaultInstanceForType() {
                return ChooseAndReadMeta.getDefaultInstance();
            }

            /**
             * Never throws for this message, since isInitialized is always true. It only returns
             * what buildPartial produced.
             */
            public ChooseAndReadMeta build() {
                final ChooseAndReadMeta result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public ChooseAndReadMeta buildPartial() {
                // Copies the builder's value into a new message, so later setRefIndex calls do not
                // affect a message already built.
                final ChooseAndReadMeta result = new ChooseAndReadMeta(this);
                result.refIndex_ = this.refIndex_;
                this.YT();
                return result;
            }

            public ChooseAndReadMetaBuilder cloneBuilder() {
                return (ChooseAndReadMetaBuilder)super.abc();
            }

            public ChooseAndReadMetaBuilder setField(final Descriptors.FieldDescriptor field, final Object value) {
                return (ChooseAndReadMetaBuilder)super.d(field, value);
            }

            public ChooseAndReadMetaBuilder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
                return (ChooseAndReadMetaBuilder)super.c(field, value);
            }

            /**
             * Other Message types are merged field by field through the superclass, by descriptor.
             */
            public ChooseAndReadMetaBuilder mergeFrom(final Message other) {
                if (other instanceof ChooseAndReadMeta) {
                    return this.mergeFrom((ChooseAndReadMeta)other);
                }
                super.b(other);
                return this;
            }

            public ChooseAndReadMetaBuilder mergeFrom(final ChooseAndReadMeta other) {
                // Merging the default instance changes nothing, so onChanged is not fired.
                if (other == ChooseAndReadMeta.getDefaultInstance()) {
                    return this;
                }
                // A 0 in the source never overwrites, so merging cannot reset ref_index to 0. Use
                // setRefIndex(0) for that.
                if (other.getRefIndex() != 0) {
                    this.setRefIndex(other.getRefIndex());
                }
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }

            /**
             * Fields read before a parse error are still merged into this builder in finally
             * before the error is rethrown. The builder can therefore end up partly updated.
             */
            public ChooseAndReadMetaBuilder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                ChooseAndReadMeta parsedMessage = null;
                try {
                    parsedMessage = ChooseAndReadMeta.PARSER.b(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ChooseAndReadMeta)e.getUnfinishedMessage();
                    // Rethrows the underlying IOException when the failure came from the stream
                    // rather than from malformed data.
                    throw e.unwrapIOException();
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Any int is accepted, 0 included. Setting 0 makes the field unset on the wire.
             */
            public ChooseAndReadMetaBuilder setRefIndex(final int value) {
                this.refIndex_ = value;
                this.onChanged();
                return this;
            }

            public final ChooseAndReadMetaBuilder setUnknownFields(final UnknownFieldSet unknownFields) {
                return (ChooseAndReadMetaBuilder)super.d(unknownFields);
            }

            public final ChooseAndReadMetaBuilder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return (ChooseAndReadMetaBuilder)super.c(unknownFields);
            }

            /**
             * No required fields, so a builder can always be built.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }
        }
    }

    public static interface ChooseAndReadMetaOrBuilder extends MessageOrBuilder {
    }
}
