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
import com.liulishuo.relocate.protobuf.Internal;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SpeechScorerProto {
    public interface SpeechScorerRequestOrBuilder extends MessageOrBuilder {}
    public interface EndpointOptionsOrBuilder extends MessageOrBuilder {}
    public interface AssessmentResultOrBuilder extends MessageOrBuilder {}
    public interface AssessmentMetricsOrBuilder extends MessageOrBuilder {}
    private static final Descriptors.Descriptor assessmentMetricsDescriptor = (Descriptors.Descriptor) getDescriptor8().Yx().get(4);
    /**
     * The names follow field numbers 1 to 5, as the *_FIELD_NUMBER constants show. This table has
     * to be built after the descriptor above it.
     */
    private static final GeneratedMessageV3.FieldAccessorTable assessmentMetricsAccessorTable = new GeneratedMessageV3.FieldAccessorTable(assessmentMetricsDescriptor, new String[]{"EngineVersion", "ResVersion", "Platform", "AppName", "Stats"});
    public interface AssessmentMetaOrBuilder extends MessageOrBuilder {}
    public interface DictResourceOrBuilder extends MessageOrBuilder {}
    public interface ChooseAndReadMetaOrBuilder extends MessageOrBuilder {}
    private static final Descriptors.Descriptor rangeDescriptor = (Descriptors.Descriptor) tokenScoreDescriptor.Yc().get(0);
    /**
     * Begin and End follow field numbers 1 and 2.
     */
    private static final GeneratedMessageV3.FieldAccessorTable rangeAccessorTable = new GeneratedMessageV3.FieldAccessorTable(rangeDescriptor, new String[]{"Begin", "End"});

    public interface KPNodeScoreOrBuilder extends MessageOrBuilder {}
    public static final class KPNodeScore extends GeneratedMessageV3 implements KPNodeScoreOrBuilder {
        private byte memoizedIsInitialized = -1;
        public interface RangeOrBuilder extends MessageOrBuilder {}
        public static final class Range extends GeneratedMessageV3 implements RangeOrBuilder {
            /**
             * Range keeps its parsed fields immutable after construction, so the memoized size and
             * hash stay valid.
             */
            private static final long serialVersionUID = 0;
            private static final Range DEFAULT_INSTANCE = new Range();
            private static final Parser<Range> PARSER = new AbstractParser() {
                @Override
                public Object b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseRange(input, extensionRegistry);
                }

                public Range parseRange(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new Range(input, extensionRegistry);
                }
            };
            private byte memoizedIsInitialized = -1;

            private Range() {
            }

            private Range(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
            }

            @Override
            protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
                return new Range();
            }

            @Override
            public final UnknownFieldSet getUnknownFields() {
                return this.unknownFields;
            }

            private Range(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                this();
                // The registry is checked before any input is read, so a null registry fails at
                // once.
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.cVL();
                boolean done = false;
                try {
                    while (!done) {
                        int tag = input.TJ();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 8 is (1 << 3) | 0, field 1 with varint wire type. A repeated tag
                            // 8 overwrites the earlier value, so the last one wins.
                            case 8:
                                this.begin_ = input.TN();
                                break;
                            // Tag 16 is (2 << 3) | 0, field 2 with varint wire type.
                            case 16:
                                this.end_ = input.TN();
                                break;
                            default:
                                // Unknown tags are kept in unknownFields and written back by
                                // writeTo, so fields from a newer schema survive a round trip. A
                                // false return ends the loop just as tag 0 does.
                                if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    break;
                                } else {
                                    done = true;
                                    break;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                } finally {
                    // This runs on failure too, so a partly read message attached to the exception
                    // still carries the unknown fields seen before the error.
                    this.unknownFields = unknownFields.cVS();
                    makeExtensionsImmutable();
                }
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return rangeDescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                // The same table serves both the message and its Builder for reflective field
                // access.
                return rangeAccessorTable.i(Range.class, Builder.class);
            }

            public static final int BEGIN_FIELD_NUMBER = 1;
            private int begin_;
            public int getBegin() {
                return this.begin_;
            }

            public static final int END_FIELD_NUMBER = 2;
            private int end_;
            public int getEnd() {
                return this.end_;
            }

            @Override
            public final boolean isInitialized() {
                // -1 means unknown, 1 means initialized and 0 means not. Range has no required
                // fields, so the first call always caches 1.
                byte isInitialized = this.memoizedIsInitialized;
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
            public void writeTo(CodedOutputStream output) throws IOException {
                int i = this.begin_;
                // Zero is the default and is not written. A Range with begin=0 and end=0
                // serializes to no bytes apart from its unknown fields.
                if (i != 0) {
                    output.aS(1, i);
                }
                int i2 = this.end_;
                if (i2 != 0) {
                    output.aS(2, i2);
                }
                this.unknownFields.writeTo(output);
            }

            @Override
            public int getSerializedSize() {
                // -1 means not yet computed. The cached size stays valid only because a built
                // message is not changed afterwards.
                int size = this.memoizedSize;
                if (size != -1) {
                    return size;
                }
                int size2 = 0;
                int i = this.begin_;
                if (i != 0) {
                    size2 = 0 + CodedOutputStream.aW(1, i);
                }
                int i2 = this.end_;
                if (i2 != 0) {
                    size2 += CodedOutputStream.aW(2, i2);
                }
                int size3 = size2 + this.unknownFields.getSerializedSize();
                this.memoizedSize = size3;
                return size3;
            }

            @Override
            public boolean equals(final Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof Range)) {
                    // A different message type falls back to the superclass comparison instead of
                    // returning false here.
                    return super.equals(obj);
                }
                Range other = (Range) obj;
                // Unknown fields take part in equality, so two Ranges with equal begin and end but
                // different unknown fields are not equal.
                if (getBegin() == other.getBegin() && getEnd() == other.getEnd() && this.unknownFields.equals(other.unknownFields)) {
                    return true;
                }
                return false;
            }

            @Override
            public int hashCode() {
                int i = this.memoizedHashCode;
                // Zero marks "not yet computed", so a message whose real hash is zero recomputes
                // it on every call and still returns the same value.
                if (i != 0) {
                    return i;
                }
                // 779 is 19 * 41. Each field adds its number (times 37) and then its value (times
                // 53), so begin and end weigh differently in the hash.
                int hash = (((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getBegin()) * 37) + 2) * 53) + getEnd());
                this.memoizedHashCode = (hash * 29) + this.unknownFields.hashCode();
                return this.memoizedHashCode;
            }

            public static Range parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return PARSER.B(data);
            }

            public static Range parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.b(data, extensionRegistry);
            }

            public static Range parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return PARSER.g(data);
            }

            public static Range parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.f(data, extensionRegistry);
            }

            public static Range parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return PARSER.Y(data);
            }

            public static Range parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.b(data, extensionRegistry);
            }

            public static Range parseFrom(InputStream input) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }

            public static Range parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            public static Range parseDelimitedFrom(InputStream input) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
            }

            public static Range parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
            }

            public static Range parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }

            public static Range parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            public static Builder newBuilder(Range prototype) {
                // Starting from the default instance, then copying prototype's non-zero fields and
                // unknown fields.
                return DEFAULT_INSTANCE.toBuilder().mergeRange(prototype);
            }

            @Override
            public Builder toBuilder() {
                // The default instance yields a fresh builder without a merge, since merging it
                // would change nothing.
                return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeRange(this);
            }

            @Override
            protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
                return new Builder(parent);
            }

            public static Range getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Range> parser() {
                return PARSER;
            }

            @Override
            public Parser<Range> getParserForType() {
                return PARSER;
            }

            @Override
            public Range getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public static final class Builder extends GeneratedMessageV3.Builder implements RangeOrBuilder {
                private int begin_;
                private int end_;

                /**
                 * Each inherited builder entry point below forwards to one of the named methods of
                 * this class, so all of them share one implementation.
                 */
                @Override
                public GeneratedMessageV3.Builder abc() {
                    return cloneImpl();
                }

                @Override
                public AbstractMessage.Builder abd() {
                    return cloneImpl();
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
                    return cloneImpl();
                }

                @Override
                public AbstractMessage.Builder b(Message other) {
                    return mergeFrom(other);
                }

                @Override
                public GeneratedMessageV3.Builder c(Descriptors.FieldDescriptor field, Object value) {
                    return addRepeatedField(field, value);
                }

                @Override
                public GeneratedMessageV3.Builder c(UnknownFieldSet unknownFields) {
                    return mergeUnknownFields(unknownFields);
                }

                @Override
                public Message.Builder c(Message other) {
                    return mergeFrom(other);
                }

                @Override
                public Object clone() throws CloneNotSupportedException {
                    return cloneImpl();
                }

                @Override
                public GeneratedMessageV3.Builder d(Descriptors.FieldDescriptor field, Object value) {
                    return setField(field, value);
                }

                @Override
                public GeneratedMessageV3.Builder d(UnknownFieldSet unknownFields) {
                    return replaceUnknownFields(unknownFields);
                }

                @Override
                public AbstractMessage.Builder d(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    return mergeFrom(input, extensionRegistry);
                }

                @Override
                public AbstractMessage.Builder e(UnknownFieldSet unknownFields) {
                    return mergeUnknownFields(unknownFields);
                }

                @Override
                public Message.Builder e(Descriptors.FieldDescriptor field, Object value) {
                    return addRepeatedField(field, value);
                }

                @Override
                public MessageLite.Builder e(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    return mergeFrom(input, extensionRegistry);
                }

                @Override
                public AbstractMessageLite.Builder f(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    return mergeFrom(input, extensionRegistry);
                }

                @Override
                public Message.Builder f(Descriptors.FieldDescriptor field, Object value) {
                    return setField(field, value);
                }

                @Override
                public Message.Builder f(UnknownFieldSet unknownFields) {
                    return replaceUnknownFields(unknownFields);
                }

                @Override
                protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    return SpeechScorerProto.rangeAccessorTable.i(Range.class, Builder.class);
                }

                private Builder() {
                    maybeForceBuilderInitialization();
                }

                private Builder(GeneratedMessageV3.BuilderParent parent) {
                    super(parent);
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                    boolean alwaysUse = Range.alwaysUseFieldBuilders;
                }

                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return SpeechScorerProto.rangeDescriptor;
                }

                @Override
                public Range getDefaultInstanceForType() {
                    return Range.getDefaultInstance();
                }

                public Range build() {
                    Range result = buildPartial();
                    // For Range this is always true, so build only throws if required fields are
                    // added later.
                    if (result.isInitialized()) {
                        return result;
                    }
                    throw aE(result);
                }

                public Range buildPartial() {
                    Range result = new Range(this);
                    result.begin_ = this.begin_;
                    result.end_ = this.end_;
                    YT();
                    return result;
                }

                public Builder cloneImpl() {
                    return (Builder) super.abc();
                }

                public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                    return (Builder) super.d(field, value);
                }

                public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                    return (Builder) super.c(field, value);
                }

                public Builder mergeFrom(Message other) {
                    // Any other message type goes through the generic merge in the superclass.
                    if (other instanceof Range) {
                        return mergeRange((Range) other);
                    }
                    super.b(other);
                    return this;
                }

                /**
                 * A zero in other never overwrites this builder's value, because a zero field
                 * cannot be told apart from an unset one. Merging begin=0 into a builder holding
                 * begin=7 leaves 7.
                 */
                public Builder mergeRange(Range other) {
                    if (other == Range.getDefaultInstance()) {
                        return this;
                    }
                    if (other.getBegin() != 0) {
                        setBegin(other.getBegin());
                    }
                    if (other.getEnd() != 0) {
                        setEnd(other.getEnd());
                    }
                    mergeUnknownFields(other.unknownFields);
                    onChanged();
                    return this;
                }

                @Override
                public final boolean isInitialized() {
                    return true;
                }

                public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    Range parsedMessage = null;
                    try {
                        parsedMessage = (Range) Range.PARSER.b(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        // The partial message was attached by the parsing constructor before it
                        // rethrew.
                        parsedMessage = (Range) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeRange(parsedMessage);
                        }
                    }
                    return this;
                }

                public Builder setBegin(int value) {
                    this.begin_ = value;
                    onChanged();
                    return this;
                }

                public Builder setEnd(int value) {
                    this.end_ = value;
                    onChanged();
                    return this;
                }

                public final Builder replaceUnknownFields(UnknownFieldSet unknownFields) {
                    return (Builder) super.d(unknownFields);
                }

                public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                    return (Builder) super.c(unknownFields);
                }
            }
        }

        public enum Correctness implements ProtocolMessageEnum {
            NOT_SET(0),
            CORRECT(1),
            INCORRECT(2),
            UNRECOGNIZED(-1);
            
            public static final int CORRECT_VALUE = 1;
            public static final int INCORRECT_VALUE = 2;
            public static final int NOT_SET_VALUE = 0;
            private static final Internal.EnumLiteMap<Correctness> internalValueMap = new Internal.EnumLiteMap() {
                @Override
                public Internal.EnumLite kO(int number) {
                    return lookupByNumber(number);
                }

                public Correctness lookupByNumber(int number) {
                    return Correctness.forNumber(number);
                }
            };
            /**
             * Indexed by descriptor value index in valueOf, so the constants must stay in
             * descriptor order, with UNRECOGNIZED last.
             */
            private static final Correctness[] VALUES_ARRAY = values();
            private final int value;

            @Override
            public final int getNumber() {
                // UNRECOGNIZED has no wire number. Its -1 is only a placeholder and is never
                // returned.
                if (this != UNRECOGNIZED) {
                    return this.value;
                }
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }

            @Deprecated
            public static Correctness valueOf(int value2) {
                return forNumber(value2);
            }

            /**
             * Any number other than 0, 1 or 2 returns null, including -1. Callers must handle null
             * themselves.
             */
            public static Correctness forNumber(int value2) {
                if (value2 == 0) {
                    return NOT_SET;
                }
                if (value2 == 1) {
                    return CORRECT;
                }
                if (value2 != 2) {
                    return null;
                }
                return INCORRECT;
            }

            public static Internal.EnumLiteMap<Correctness> internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                if (this != UNRECOGNIZED) {
                    // The ordinal is used as the index, so reordering the constants breaks this
                    // lookup.
                    return (Descriptors.EnumValueDescriptor) getDescriptor().qz().get(ordinal());
                }
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                // Index 0 binds this enum to the first enum entry of KPNodeScore's descriptor.
                // Adding an enum before it in the schema shifts it.
                return (Descriptors.EnumDescriptor) KPNodeScore.getDescriptor().Yd().get(0);
            }

            public static Correctness valueOf(Descriptors.EnumValueDescriptor desc) {
                if (desc.cRL() == getDescriptor()) {
                    // Index -1 stands for a value the descriptor does not know and maps to
                    // UNRECOGNIZED.
                    return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES_ARRAY[desc.getIndex()];
                }
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }

            private Correctness(int value2) {
                this.value = value2;
            }
        }
    }

    public static final class AssessmentMetrics extends GeneratedMessageV3 implements AssessmentMetricsOrBuilder {

        public interface StatisticsOrBuilder extends MessageOrBuilder {}
        public static final int APP_NAME_FIELD_NUMBER = 4;
        public static final int ENGINE_VERSION_FIELD_NUMBER = 1;
        public static final int PLATFORM_FIELD_NUMBER = 3;
        public static final int RES_VERSION_FIELD_NUMBER = 2;
        public static final int STATS_FIELD_NUMBER = 5;
        private static final long serialVersionUID = 0;
        private static final AssessmentMetrics DEFAULT_INSTANCE = new AssessmentMetrics();
        private static final Parser<AssessmentMetrics> PARSER = new AbstractParser() {
            @Override
            public Object b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return parseAssessmentMetrics(input, extensionRegistry);
            }

            public AssessmentMetrics parseAssessmentMetrics(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AssessmentMetrics(input, extensionRegistry);
            }
        };
        private byte memoizedIsInitialized = -1;
        /**
         * Each string field holds either a String or a ByteString. The getters swap in the other
         * form on demand, and volatile makes the swapped reference visible to other threads.
         */
        private volatile Object engineVersion_;
        private volatile Object resVersion_;
        private int platform_;
        private volatile Object appName_;
        /**
         * Null means stats was never set or read. It has no default object.
         */
        private Statistics stats_;

        private AssessmentMetrics(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Defaults are set so the string getters never meet null and the platform reads as 0.
         */
        private AssessmentMetrics() {
            this.engineVersion_ = "";
            this.resVersion_ = "";
            this.platform_ = 0;
            this.appName_ = "";
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new AssessmentMetrics();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private AssessmentMetrics(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.cVL();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.TJ();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is (1 << 3) | 2, a length-delimited field. The raw value is kept
                        // and converted only when a getter asks for it.
                        case 10:
                            this.engineVersion_ = input.TP();
                            break;
                        // Tag 18 is (2 << 3) | 2.
                        case 18:
                            this.resVersion_ = input.TP();
                            break;
                        // Tag 24 is (3 << 3) | 0. The number is stored as read, even if no
                        // Platform constant matches it.
                        case 24:
                            this.platform_ = input.TS();
                            break;
                        // Tag 34 is (4 << 3) | 2.
                        case 34:
                            this.appName_ = input.TP();
                            break;
                        // Tag 42 is (5 << 3) | 2.
                        case 42: {
                            // An already present stats message is merged with the newly read one.
                            Statistics.Builder subBuilder = null;
                            if (this.stats_ != null) {
                                subBuilder = this.stats_.toBuilder();
                            }
                            // The existing comment above covers a second stats entry: without it,
                            // the later entry would replace the earlier one.
                            this.stats_ = input.a(Statistics.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeStatistics(this.stats_);
                                this.stats_ = subBuilder.buildPartial();
                            }
                            break;
                        }
                        default:
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                break;
                            } else {
                                done = true;
                                break;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message travels with the exception so a builder can still
                // merge what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.cVS();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return assessmentMetricsDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return assessmentMetricsAccessorTable.i(AssessmentMetrics.class, AssessmentMetrics.Builder.class);
        }

        public String getEngineVersion() {
            Object ref = this.engineVersion_;
            if (ref instanceof String) {
                return (String) ref;
            }
            // The decoded String replaces the stored bytes, so later calls skip decoding. Two
            // threads racing here produce equal strings.
            String s = ((ByteString) ref).toStringUtf8();
            this.engineVersion_ = s;
            return s;
        }

        public ByteString getEngineVersionBytes() {
            Object ref = this.engineVersion_;
            if (ref instanceof String) {
                // The encoded form is cached in place of the String, so the next getEngineVersion
                // call decodes it again.
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.engineVersion_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public String getResVersion() {
            Object ref = this.resVersion_;
            if (ref instanceof String) {
                return (String) ref;
            }
            // Same lazy decode and cache as getEngineVersion.
            String s = ((ByteString) ref).toStringUtf8();
            this.resVersion_ = s;
            return s;
        }

        public ByteString getResVersionBytes() {
            Object ref = this.resVersion_;
            if (ref instanceof String) {
                // Same lazy encode and cache as getEngineVersionBytes.
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.resVersion_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        /**
         * Returns the raw number, including values getPlatform reports as UNRECOGNIZED.
         */
        public int getPlatformValue() {
            return this.platform_;
        }

        public Platform getPlatform() {
            Platform result = Platform.valueOf(this.platform_);
            // A number with no matching constant comes back as UNRECOGNIZED, never as null.
            return result == null ? Platform.UNRECOGNIZED : result;
        }
    }
}
