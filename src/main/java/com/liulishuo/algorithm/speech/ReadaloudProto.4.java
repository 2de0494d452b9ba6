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
 * Holds the read-aloud message types and their shared descriptor data. The OrBuilder interfaces
 * declare no accessors of their own.
 */
public final class ReadaloudProto {
    public interface PauseOrBuilder extends MessageOrBuilder {

    }
    
    public interface EndIntonationOrBuilder extends MessageOrBuilder {

    }
    
    public interface LiaisonOrBuilder extends MessageOrBuilder {

    }
    
    public interface EmphasisOrBuilder extends MessageOrBuilder {

    }

    public interface EmphasisDetectionResultOrBuilder extends MessageOrBuilder {

    }

    public interface ScoreOrBuilder extends MessageOrBuilder {

    }
    
    /**
     * Read-only view shared by WordStress and its Builder.
     */
    public interface WordStressOrBuilder extends
            MessageOrBuilder {
    }

    /**
     * <pre>
     * 单词重音
     * </pre>
     */
    public  static final class WordStress extends
            GeneratedMessageV3 implements
            WordStressOrBuilder {
        private static final long serialVersionUID = 0L;
        // Use WordStress.newBuilder() to construct.
        private WordStress(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        private WordStress() {
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new WordStress();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Parsing constructor: reads fields until the input ends and keeps any fields it does not
         * know.
         */
        private WordStress(CodedInputStream input,
                                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before any input is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.cVL();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.TJ();
                    // Tag 8 is field 1 with varint wire type (1 << 3 | 0) and tag 16 is field 2 (2
                    // << 3 | 0). A tag of 0 ends the loop, and so does a false return from
                    // parseUnknownField.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Tags not matched by a case are kept in unknownFields, so writeTo
                            // sends them back out and data from newer senders is not lost.
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            reference_ = input.TN();
                            break;
                        }
                        case 16: {

                            predicted_ = input.TN();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly read message is attached to the exception, so a Builder can recover
                // the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // This runs on both success and failure, so even an unfinished message carries the
                // unknown fields read so far.
                this.unknownFields = unknownFields.cVS();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return ReadaloudProto.internal_static_ll_readaloud_WordStress_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ReadaloudProto.internal_static_ll_readaloud_WordStress_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                        WordStress.class, Builder.class);
        }

        /**
         * Field numbers are part of the wire format and must match the tags in the parsing
         * constructor and writeTo. Changing one breaks compatibility with data already encoded.
         */
        public static final int REFERENCE_FIELD_NUMBER = 1;
        private int reference_;
        /**
         * <pre>
         * 参考答案
         * </pre>
         */
        public int getReference() {
            return reference_;
        }

        public static final int PREDICTED_FIELD_NUMBER = 2;
        private int predicted_;
        /**
         * <pre>
         * 预测值
         * </pre>
         */
        public int getPredicted() {
            return predicted_;
        }

        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            // -1 means unknown, 1 true and 0 false. With no required fields the answer is always
            // true.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Zero is the proto3 default and is not written, so zero and absent look the same on
            // the wire.
            if (reference_ != 0) {
                output.aS(1, reference_);
            }
            if (predicted_ != 0) {
                output.aS(2, predicted_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size is not yet computed. The message is immutable, so the first result
            // is cached and must always match what writeTo emits.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (reference_ != 0) {
                size += CodedOutputStream
                        .aW(1, reference_);
            }
            if (predicted_ != 0) {
                size += CodedOutputStream
                        .aW(2, predicted_);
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
            // Objects of another type are left to the library's generic comparison.
            if (!(obj instanceof WordStress)) {
                return super.equals(obj);
            }
            WordStress other = (WordStress) obj;

            boolean result = true;
            result = result && (getReference()
                    == other.getReference());
            result = result && (getPredicted()
                    == other.getPredicted());
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // 0 means not yet computed. A hash that really comes out as 0 is just recomputed on
            // each call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // This mixes the same fields that equals compares, which keeps equal messages on equal
            // hashes. A field added to one must be added to the other.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + REFERENCE_FIELD_NUMBER;
            hash = (53 * hash) + getReference();
            hash = (37 * hash) + PREDICTED_FIELD_NUMBER;
            hash = (53 * hash) + getPredicted();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static WordStress parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static WordStress parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static WordStress parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.g(data);
        }
        public static WordStress parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.f(data, extensionRegistry);
        }
        public static WordStress parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.Y(data);
        }
        public static WordStress parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.b(data, extensionRegistry);
        }
        public static WordStress parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static WordStress parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a length-prefixed message, for streams that hold several messages one after
         * another.
         */
        public static WordStress parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }
        public static WordStress parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static WordStress parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static WordStress parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder() {
            // The default instance has no data, so this always yields a new empty Builder.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(WordStress prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            // The default instance skips the merge because there is nothing to copy.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * <pre>
         * 单词重音
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder implements
                WordStressOrBuilder {
            // Library builder methods under other names, forwarded to the typed ones below.
            @Override
            public GeneratedMessageV3.Builder abc() {
                return clone();
            }

            @Override
            public AbstractMessage.Builder abd() {
                return clone();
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
                return clone();
            }

            @Override
            public Message.Builder c(Message other) {
                return b(other);
            }

            @Override
            public AbstractMessage.Builder e(UnknownFieldSet unknownFields) {
                return c(unknownFields);
            }

            @Override
            public Message.Builder e(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return c(field, value);
            }

            @Override
            public MessageLite.Builder e(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return d(input, extensionRegistry);
            }

            @Override
            public AbstractMessageLite.Builder f(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return d(input, extensionRegistry);
            }

            @Override
            public Message.Builder f(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return d(field, value);
            }

            @Override
            public Message.Builder f(UnknownFieldSet unknownFields) {
                return d(unknownFields);
            }

            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ReadaloudProto.internal_static_ll_readaloud_WordStress_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                            WordStress.class, Builder.class);
            }

            // Construct using com.liulishuo.algorithm.speech.ReadaloudProto.WordStress.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * The body is empty because WordStress has no message-typed fields whose builders
             * would need creating.
             */
            private void maybeForceBuilderInitialization() {
                if (WordStress.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ReadaloudProto.internal_static_ll_readaloud_WordStress_descriptor;
            }

            @Override
            public WordStress getDefaultInstanceForType() {
                return WordStress.getDefaultInstance();
            }

            public WordStress build() {
                WordStress result = buildPartial();
                // Never throws here, since isInitialized always returns true.
                if (!result.isInitialized()) {
                    throw aE(result);
                }
                return result;
            }

            /**
             * Fields are copied by value, so the result is unaffected by later changes to this
             * builder.
             */
            public WordStress buildPartial() {
                WordStress result = new WordStress(this);
                result.reference_ = reference_;
                result.predicted_ = predicted_;
                YT();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.abc();
            }
            @Override
            public Builder d(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.d(field, value);
            }
            @Override
            public Builder c(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.c(field, value);
            }
            @Override
            public Builder b(Message other) {
                if (other instanceof WordStress) {
                    return mergeFrom((WordStress)other);
                } else {
                    super.b(other);
                    return this;
                }
            }

            public Builder mergeFrom(WordStress other) {
                // An identity check lets the empty default instance skip all field work.
                if (other == WordStress.getDefaultInstance()) return this;
                // A zero in other is skipped, so merging can never reset a field here back to 0.
                if (other.getReference() != 0) {
                    setReference(other.getReference());
                }
                if (other.getPredicted() != 0) {
                    setPredicted(other.getPredicted());
                }
                // Unknown fields of other are merged in alongside the known ones.
                this.c(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder d(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // On a parse error the partial message is still merged before the exception is
                // rethrown, so this builder keeps every field read up to the failure.
                WordStress parsedMessage = null;
                try {
                    parsedMessage = PARSER.b(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (WordStress) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int reference_ ;
            /**
             * Any int is taken as is. Setting 0 makes the field drop out of the encoding.
             */
            public Builder setReference(int value) {

                reference_ = value;
                onChanged();
                return this;
            }

            private int predicted_ ;
            public Builder setPredicted(int value) {

                predicted_ = value;
                onChanged();
                return this;
            }


            @Override
            public final Builder d(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.d(unknownFields);
            }

            @Override
            public final Builder c(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.c(unknownFields);
            }
        }

        /**
         * The shared default has both fields at 0. getDefaultInstance always returns this one
         * object, so identity checks against it hold.
         */
        private static final WordStress DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new WordStress();
        }

        public static WordStress getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Every parseFrom goes through this parser, which builds each result with the parsing
         * constructor.
         */
        private static final Parser<WordStress>
                PARSER = new AbstractParser<WordStress>() {
            @Override
            public WordStress b(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new WordStress(input, extensionRegistry);
            }
        };

        public static Parser<WordStress> parser() {
            return PARSER;
        }

        @Override
        public Parser<WordStress> getParserForType() {
            return PARSER;
        }

        @Override
        public WordStress getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }
    /**
     * Index 4 must stay in step with the list of message descriptors this reads from. A wrong
     * index binds WordStress to another message's descriptor.
     */
    private static  final Descriptors.Descriptor
            internal_static_ll_readaloud_WordStress_descriptor =
            getDescriptor().Yx().get(4);
    /**
     * These names are joined with get and set to find the accessors by reflection, in field order.
     * Renaming getReference or getPredicted breaks reflective access.
     */
    private static final
            GeneratedMessageV3.FieldAccessorTable internal_static_ll_readaloud_WordStress_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(
                    internal_static_ll_readaloud_WordStress_descriptor,
                    new String[]{"Reference", "Predicted"});

}
