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
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ReadaloudProto {
    // The Emphasis message is the message type at index 6 of this file's descriptor.
    private static final Descriptors.Descriptor internal_static_speech_Emphasis_descriptor =
            getDescriptor().Yx().get(6);
    /**
     * The field-name array must list the message's fields in descriptor order; "ErrType" is the
     * only entry because Emphasis has exactly one field.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_speech_Emphasis_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(
                    internal_static_speech_Emphasis_descriptor,
                    new String[]{"ErrType"});

    public interface LiaisonOrBuilder extends
            MessageOrBuilder {
    }

    public interface WordStressOrBuilder extends
            MessageOrBuilder {
    }

    public interface EndIntonationOrBuilder extends
            MessageOrBuilder {
    }

    public interface PauseOrBuilder extends
            MessageOrBuilder {
    }

    public interface AspectOrBuilder extends
            MessageOrBuilder {
    }

    public interface ScoreOrBuilder extends
            MessageOrBuilder {
    }

    /**
     * Message with a single enum field, errType (field number 1). Instances are immutable once
     * built; use Builder to create or change one.
     */
    public static final class Emphasis extends
            GeneratedMessageV3 implements
            EmphasisOrBuilder {
        /**
         * Must match both the tag decoded in the parsing constructor and the field number used in
         * writeTo and getSerializedSize.
         */
        public static final int ERR_TYPE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;

        private static final Emphasis DEFAULT_INSTANCE;

        static {
            // The default instance has errType 0 (INVALID) and no unknown fields; newBuilder
            // starts from it.
            DEFAULT_INSTANCE = new Emphasis();
        }

        private static final Parser<Emphasis>
                PARSER = new AbstractParser<Emphasis>() {
            @Override
            public Emphasis b(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Emphasis(input, extensionRegistry);
            }
        };

        private byte memoizedIsInitialized = -1;
        private int errType_;

        // Use Emphasis.newBuilder() to construct.
        private Emphasis(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Emphasis() {
            // 0 is INVALID, the value that writeTo omits, so a fresh instance serializes to
            // nothing.
            errType_ = 0;
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            return new Emphasis();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return unknownFields;
        }

        private Emphasis(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected up front rather than failing partway through the input.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.TJ();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field number 1 with varint wire type: (1 << 3) | 0 = 8.
                        // Changing ERR_TYPE_FIELD_NUMBER without changing this case would send
                        // errType into the unknown-field branch.
                        case 8: {
                            // The raw number is stored even when ErrType has no constant for it,
                            // so values from newer senders survive a round trip. getErrTypeValue
                            // returns them unchanged, while getErrType reports UNRECOGNIZED.
                            errType_ = input.TS();
                            break;
                        }
                        default: {
                            // Fields this message does not declare are kept in unknownFields
                            // rather than dropped, so writeTo emits them again. A false return
                            // ends the loop before the input is exhausted.
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message rides on the exception so Builder.mergeFrom can still
                // merge whatever was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // This runs in finally so unknownFields is set even when parsing fails, which
                // leaves the unfinished message attached above in a usable state.
                this.unknownFields = unknownFields.cVS();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return ReadaloudProto.internal_static_speech_Emphasis_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ReadaloudProto.internal_static_speech_Emphasis_fieldAccessorTable
                    .i(
                            Emphasis.class, Builder.class);
        }

        /**
         * @return The enum numeric value on the wire for errType.
         */
        public int getErrTypeValue() {
            return errType_;
        }

        /**
         * @return The errType.
         */
        public ErrType getErrType() {
            ErrType result =
                    ErrType.valueOf(errType_);
            // forNumber returns null for numbers with no constant; for example, errType_ = 9 gives
            // UNRECOGNIZED here but 9 from getErrTypeValue.
            return result == null ? ErrType.UNRECOGNIZED : result;
        }

        @Override
        public final boolean isInitialized() {
            // -1 means not yet checked, 1 true, 0 false. Emphasis has no required fields, so the
            // check always ends up true.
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
            // Zero (INVALID) is the proto3 default and is not written. A message holding only
            // INVALID serializes to just its unknown fields, which may be zero bytes. This test
            // must stay identical to the one in getSerializedSize, or the cached size will
            // disagree with the bytes written.
            if (errType_ != ErrType.INVALID.getNumber()) {
                output.aV(1, errType_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed. Caching is valid because a built Emphasis never changes
            // errType_ or unknownFields.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (errType_ != ErrType.INVALID.getNumber()) {
                size += CodedOutputStream
                        .aZ(1, errType_);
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
            // A non-Emphasis argument is handed to the superclass comparison rather than rejected
            // outright.
            if (!(obj instanceof Emphasis)) {
                return super.equals(obj);
            }
            Emphasis other = (Emphasis) obj;

            // Equality covers exactly errType_ and unknownFields; hashCode must mix in the same
            // two values to stay consistent with equals.
            if (errType_ != other.errType_) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Zero marks "not computed". A hash that really comes out as 0 is simply recomputed on
            // each call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Seed and multipliers feed the descriptor, the field number, the value and the
            // unknown fields in turn; the result only has to agree with equals within one process.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + ERR_TYPE_FIELD_NUMBER;
            hash = (53 * hash) + errType_;
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static Emphasis parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.B(data);
        }

        public static Emphasis parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.b(data, extensionRegistry);
        }

        public static Emphasis parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.g(data);
        }

        public static Emphasis parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.f(data, extensionRegistry);
        }

        public static Emphasis parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.Y(data);
        }

        public static Emphasis parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.b(data, extensionRegistry);
        }

        /**
         * Reads the whole stream as one message. Use parseDelimitedFrom when several messages
         * share a stream, since that expects a length prefix before each one.
         */
        public static Emphasis parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Emphasis parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Expects a length prefix in front of the message bytes, so streams written one message
         * after another can be read back one at a time.
         */
        public static Emphasis parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static Emphasis parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Emphasis parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Emphasis parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Emphasis.Builder newBuilderForType() {
            return newBuilder();
        }

        public static Emphasis.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Emphasis.Builder newBuilder(Emphasis prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Emphasis.Builder toBuilder() {
            // The default instance holds nothing to copy, so a fresh builder is returned instead
            // of merging an empty message.
            return this == DEFAULT_INSTANCE
                    ? new Emphasis.Builder() : new Emphasis.Builder().mergeFrom(this);
        }

        @Override
        protected Emphasis.Builder newBuilderForType(
                BuilderParent parent) {
            Emphasis.Builder builder = new Emphasis.Builder(parent);
            return builder;
        }

        public static Emphasis getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Emphasis> parser() {
            return PARSER;
        }

        @Override
        public Parser<Emphasis> getParserForType() {
            return PARSER;
        }

        @Override
        public Emphasis getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Mutable counterpart of Emphasis. errType_ starts at 0 (INVALID), matching the default
         * instance.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Emphasis.Builder> implements
                EmphasisOrBuilder {
            private int errType_ = 0;

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ReadaloudProto.internal_static_speech_Emphasis_fieldAccessorTable
                        .i(
                                Emphasis.class, Emphasis.Builder.class);
            }

            // Construct using Emphasis.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            // This message has no nested message fields, so there are no field builders to create.
            private void maybeForceBuilderInitialization() {
                if (Emphasis.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ReadaloudProto.internal_static_speech_Emphasis_descriptor;
            }

            @Override
            public Emphasis getDefaultInstanceForType() {
                return Emphasis.getDefaultInstance();
            }

            @Override
            public Emphasis build() {
                Emphasis result = buildPartial();
                // Builder.isInitialized always returns true, so this check never throws for
                // Emphasis.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Emphasis buildPartial() {
                Emphasis result = new Emphasis(this);
                result.errType_ = errType_;
                YT();
                return result;
            }

            @Override
            public Emphasis.Builder clone() {
                return super.clone();
            }

            @Override
            public Builder d(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.d(field, value);
            }

            @Override
            public Builder c(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.c(field, value);
            }

            @Override
            public Emphasis.Builder mergeFrom(Message other) {
                if (other instanceof Emphasis) {
                    return mergeFrom((Emphasis) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Emphasis.Builder mergeFrom(Emphasis other) {
                // Identity check against the shared default instance; merging it would change
                // nothing.
                if (other == Emphasis.getDefaultInstance()) {
                    return this;
                }
                // Zero is treated as "unset" and is not merged. Merging a message whose errType is
                // INVALID therefore cannot reset a builder value such as 3 back to 0.
                if (other.errType_ != 0) {
                    setErrTypeValue(other.getErrTypeValue());
                }
                this.c(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Emphasis parsedMessage = null;
                try {
                    parsedMessage = PARSER.b(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message is merged in the finally block before the exception
                    // propagates, so fields read before the failure end up in this builder.
                    parsedMessage = (Emphasis) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * @param value The enum numeric value on the wire for errType to set.
             * @return This builder for chaining.
             */
            public Builder setErrTypeValue(int value) {
                // Any int is accepted without checking it against ErrType, including numbers with
                // no constant, which later read back as UNRECOGNIZED.
                errType_ = value;
                onChanged();
                return this;
            }

            @Override
            public final Builder d(
                    final UnknownFieldSet unknownFields) {
                return super.d(unknownFields);
            }

            @Override
            public final Builder c(
                    final UnknownFieldSet unknownFields) {
                return super.c(unknownFields);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
        }

        public enum ErrType
                implements ProtocolMessageEnum {
            /**
             * <code>INVALID = 0;</code>
             */
            INVALID(0),
            /**
             * <code>CORRECT = 1;</code>
             */
            CORRECT(1),
            /**
             * <code>ERR_NO_STRESS = 2;</code>
             */
            ERR_NO_STRESS(2),
            /**
             * <code>ERR_STRESS = 3;</code>
             */
            ERR_STRESS(3),
            /**
             * <code>CORRECT_NO_STRESS = 4;</code>
             */
            CORRECT_NO_STRESS(4),
            /**
             * <code>CORRECT_STRESS = 5;</code>
             */
            CORRECT_STRESS(5),
            /**
             * <code>ERR_NONSENSE = 6;</code>
             */
            ERR_NONSENSE(6),
            /**
             * UNRECOGNIZED is not a wire value. getNumber and getValueDescriptor throw for it, and
             * forNumber never returns it.
             */
            UNRECOGNIZED(-1),
            ;

            /**
             * <code>CORRECT_NO_STRESS = 4;</code>
             */
            public static final int CORRECT_NO_STRESS_VALUE = 4;
            /**
             * <code>CORRECT_STRESS = 5;</code>
             */
            public static final int CORRECT_STRESS_VALUE = 5;
            /**
             * <code>CORRECT = 1;</code>
             */
            public static final int CORRECT_VALUE = 1;
            /**
             * <code>ERR_NONSENSE = 6;</code>
             */
            public static final int ERR_NONSENSE_VALUE = 6;
            /**
             * <code>ERR_NO_STRESS = 2;</code>
             */
            public static final int ERR_NO_STRESS_VALUE = 2;
            /**
             * <code>ERR_STRESS = 3;</code>
             */
            public static final int ERR_STRESS_VALUE = 3;
            /**
             * <code>INVALID = 0;</code>
             */
            public static final int INVALID_VALUE = 0;

            private static final Internal.EnumLiteMap<
                    ErrType> internalValueMap =
                    new Internal.EnumLiteMap<ErrType>() {
                        @Override
                        public ErrType findValueByNumber(int number) {
                            return ErrType.forNumber(number);
                        }
                    };

            /**
             * Indexed by descriptor value index in valueOf(EnumValueDescriptor). This relies on
             * the constants being declared in the same order as the enum's values in the
             * descriptor, with UNRECOGNIZED last so no valid index reaches it.
             */
            private static final ErrType[] VALUES = values();

            private final int value;

            @Override
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            /**
             * @param value The numeric wire value of the corresponding enum entry.
             * @return The enum associated with the given numeric wire value.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static ErrType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * @param value The numeric wire value of the corresponding enum entry.
             * @return The enum associated with the given numeric wire value.
             */
            public static ErrType forNumber(int value) {
                // Returns null, not UNRECOGNIZED, for numbers outside 0 to 6. Callers such as
                // getErrType map null to UNRECOGNIZED themselves.
                switch (value) {
                    case 0:
                        return INVALID;
                    case 1:
                        return CORRECT;
                    case 2:
                        return ERR_NO_STRESS;
                    case 3:
                        return ERR_STRESS;
                    case 4:
                        return CORRECT_NO_STRESS;
                    case 5:
                        return CORRECT_STRESS;
                    case 6:
                        return ERR_NONSENSE;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<ErrType>
            internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException(
                            "Can't get the descriptor of an unrecognized enum value.");
                }
                // ordinal() serves as the descriptor index, so reordering or inserting constants
                // ahead of existing ones would pair constants with the wrong descriptors.
                return getDescriptor().qz().get(ordinal());
            }

            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor
            getDescriptor() {
                return Emphasis.getDescriptor().Yd().get(0);
            }

            public static ErrType valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                if (desc.cRL() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                // An index of -1 is mapped to UNRECOGNIZED before VALUES is indexed, which would
                // otherwise throw.
                if (desc.getIndex() == -1) {
                    return UNRECOGNIZED;
                }
                return VALUES[desc.getIndex()];
            }

            private ErrType(int value) {
                this.value = value;
            }
        }
    }

    public interface EmphasisOrBuilder extends
            MessageOrBuilder {
    }
}
