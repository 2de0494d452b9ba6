package com.liulishuo.algorithm.speech;

import com.liulishuo.lq.atlas.RetrievedBellKnowledgePoint;
import com.liulishuo.lq.atlas.RetrievedBellKnowledgePointOrBuilder;
import com.liulishuo.relocate.protobuf.AbstractMessage;
import com.liulishuo.relocate.protobuf.AbstractMessageLite;
import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.CodedInputStream;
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
import com.liulishuo.relocate.protobuf.RepeatedFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReadaloudProto {

    /**
     * The Score type is taken by position 0 in the file descriptor, so the order of message types
     * in that descriptor must not change.
     */
    private static final Descriptors.Descriptor SCORE_DESCRIPTOR =
            (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
    /**
     * Must stay below SCORE_DESCRIPTOR, because static fields initialise in textual order and the
     * table is built from it. The names are matched to the descriptor's fields by index, so this
     * array must follow the field declaration order exactly.
     */
    private static final GeneratedMessageV3.FieldAccessorTable FIELD_ACCESSOR_TABLE =
            new GeneratedMessageV3.FieldAccessorTable(ReadaloudProto.SCORE_DESCRIPTOR,
                    new String[]{"StartTimestampMilli", "EndTimestampMilli", "StartPosition", "EndPosition",
                            "Granularity", "Aspect", "SubScore", "Content", "Status", "BellKps", "IpaContent",
                            "Version"});

    public interface ReadaloudRequestOrBuilder extends MessageOrBuilder {
    }

    public interface ReadaloudResponseOrBuilder extends MessageOrBuilder {
    }

    public interface ReadaloudConfigOrBuilder extends MessageOrBuilder {
    }

    public interface ReadaloudResultOrBuilder extends MessageOrBuilder {
    }

    public interface AspectOrBuilder extends MessageOrBuilder {
    }

    public interface ScoreOrBuilder extends
            MessageOrBuilder {
    }

    public static final class Score extends
            GeneratedMessageV3 implements
            ScoreOrBuilder {

        private static final Score DEFAULT_INSTANCE;
        /**
         * The parser builds each message through the parsing constructor, and the Builder's stream
         * merge relies on it as well.
         */
        private static final Parser<Score>
                PARSER = new AbstractParser() {
            @Override
            public Object parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return parseScore(input, extensionRegistry);
            }

            public Score parseScore(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Score(input, extensionRegistry);
            }
        };

        static {
            // The default instance is shared, so newBuilder and toBuilder compare against it by
            // identity.
            DEFAULT_INSTANCE = new Score();
        }

        private long startTimestampMilli_;
        private long endTimestampMilli_;
        private int startPosition_;
        private int endPosition_;
        private int granularity_;
        private List<Aspect> aspect_;
        private List<Score> subScore_;
        private volatile Object content_;
        private int status_;
        private List<RetrievedBellKnowledgePoint> bellKps_;
        private volatile Object ipaContent_;
        private volatile Object version_;

        public static Score getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Score> parser() {
            return PARSER;
        }

        public static Score parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Score parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Score prototype) {
            // Starts from the default instance's builder and then merges, so any field that is
            // zero or empty in the prototype stays at its default rather than being copied.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // The default instance holds nothing to copy, so it gets a fresh builder and the merge
            // is skipped.
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        public Parser<Score> getParserForType() {
            return PARSER;
        }

        @Override
        public Score getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder implements ScoreOrBuilder {
            private RepeatedFieldBuilderV3<Aspect, Aspect.Builder, AspectOrBuilder> aspectBuilder_;
            private RepeatedFieldBuilderV3<Score, Score.Builder, ScoreOrBuilder> subScoreBuilder_;
            private RepeatedFieldBuilderV3<RetrievedBellKnowledgePoint, RetrievedBellKnowledgePoint.Builder,
                    RetrievedBellKnowledgePointOrBuilder> bellKpsBuilder_;
            // Bits 1, 2 and 4 mark aspect_, subScore_ and bellKps_ as lists this builder may modify.
            private int bitField0_;
            private int endPosition_;
            private long endTimestampMilli_;
            private int startPosition_;
            private long startTimestampMilli_;
            /**
             * Zero is the default, and forNumber maps it to INVALID.
             */
            private int granularity_ = 0;
            private List<Aspect> aspect_ = Collections.emptyList();
            private List<Score> subScore_ = Collections.emptyList();
            private Object content_ = "";
            private int status_ = 0;
            private List<RetrievedBellKnowledgePoint> bellKps_ = Collections.emptyList();
            private Object ipaContent_ = "";
            private Object version_ = "";

            /**
             * These overrides only forward to the typed methods of this builder, so every entry
             * point shares one implementation.
             */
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
            public AbstractMessage.Builder b(Message message) {
                return mergeFrom(message);
            }

            @Override
            public GeneratedMessageV3.Builder c(Descriptors.FieldDescriptor descriptor, Object value) {
                return addRepeatedField(descriptor, value);
            }

            @Override
            public GeneratedMessageV3.Builder c(UnknownFieldSet unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public Message.Builder c(Message message) {
                return mergeFrom(message);
            }

            @Override
            public Object clone() throws CloneNotSupportedException {
                return cloneBuilder();
            }

            @Override
            public GeneratedMessageV3.Builder d(Descriptors.FieldDescriptor descriptor, Object value) {
                return setField(descriptor, value);
            }

            @Override
            public GeneratedMessageV3.Builder d(UnknownFieldSet unknownFields) {
                return setUnknownFields(unknownFields);
            }

            @Override
            public AbstractMessage.Builder d(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public AbstractMessage.Builder e(UnknownFieldSet unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            @Override
            public Message.Builder e(Descriptors.FieldDescriptor descriptor, Object value) {
                return addRepeatedField(descriptor, value);
            }

            @Override
            public MessageLite.Builder e(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public AbstractMessageLite.Builder f(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public Message.Builder f(Descriptors.FieldDescriptor descriptor, Object value) {
                return setField(descriptor, value);
            }

            @Override
            public Message.Builder f(UnknownFieldSet unknownFields) {
                return setUnknownFields(unknownFields);
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ReadaloudProto.FIELD_ACCESSOR_TABLE.ensureFieldAccessorsInitialized(
                        Score.class, Builder.class);
            }

            /**
             * A top-level builder has no parent; the field builders it creates report changes back
             * through getParentForChildren().
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * With alwaysUseFieldBuilders set, all three lists move into field builders as soon as
             * the builder is constructed. After that the plain list fields are null and are never
             * read.
             */
            private void maybeForceBuilderInitialization() {
                if (Score.alwaysUseFieldBuilders) {
                    getAspectFieldBuilder();
                    getSubScoreFieldBuilder();
                    getBellKpsFieldBuilder();
                }
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return ReadaloudProto.SCORE_DESCRIPTOR;
            }

            @Override
            public Score getDefaultInstanceForType() {
                return Score.getDefaultInstance();
            }

            /**
             * Fails only if the built Score reports that it is not initialised; buildPartial never
             * checks this.
             */
            public Score build() {
                Score result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public Score buildPartial() {
                Score result = new Score(this);
                int fromBitField0 = this.bitField0_;
                result.startTimestampMilli_ = startTimestampMilli_;
                result.endTimestampMilli_ = endTimestampMilli_;
                result.startPosition_ = startPosition_;
                result.endPosition_ = endPosition_;
                result.granularity_ = granularity_;
                // The list handed to the result is made unmodifiable and bit 1 is cleared, so this
                // builder and the built message share it. Any later add through this builder
                // copies it first, which leaves the built message unchanged.
                if (aspectBuilder_ == null) {
                    if ((bitField0_ & 1) != 0) {
                        aspect_ = Collections.unmodifiableList(aspect_);
                        bitField0_ &= ~1;
                    }
                    result.aspect_ = aspect_;
                } else {
                    result.aspect_ = aspectBuilder_.build();
                }
                if (subScoreBuilder_ == null) {
                    if ((bitField0_ & 2) != 0) {
                        subScore_ = Collections.unmodifiableList(subScore_);
                        bitField0_ &= ~2;
                    }
                    result.subScore_ = subScore_;
                } else {
                    result.subScore_ = subScoreBuilder_.build();
                }
                result.content_ = content_;
                result.status_ = status_;
                if (bellKpsBuilder_ == null) {
                    if ((bitField0_ & 4) != 0) {
                        bellKps_ = Collections.unmodifiableList(bellKps_);
                        bitField0_ &= ~4;
                    }
                    result.bellKps_ = bellKps_;
                } else {
                    result.bellKps_ = bellKpsBuilder_.build();
                }
                result.ipaContent_ = ipaContent_;
                result.version_ = version_;
                onBuilt();
                return result;
            }

            public Builder cloneBuilder() {
                return (Builder) super.abc();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.d(field, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.c(field, value);
            }

            /**
             * Only a Score takes the field-by-field merge below; any other message goes to
             * super.b.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof Score) {
                    return mergeFrom((Score) other);
                }
                super.b(other);
                return this;
            }

            public Builder mergeFrom(Score other) {
                if (other == Score.getDefaultInstance()) {
                    return this;
                }
                // Scalar and string fields are merged only when they are non-zero or non-empty, so
                // a merge can never reset a field back to 0 or "".
                if (other.getStartTimestampMilli() != 0L) {
                    setStartTimestampMilli(other.getStartTimestampMilli());
                }
                if (other.getEndTimestampMilli() != 0L) {
                    setEndTimestampMilli(other.getEndTimestampMilli());
                }
                if (other.getStartPosition() != 0) {
                    setStartPosition(other.getStartPosition());
                }
                if (other.getEndPosition() != 0) {
                    setEndPosition(other.getEndPosition());
                }
                if (other.granularity_ != 0) {
                    setGranularityValue(other.getGranularityValue());
                }
                if (aspectBuilder_ == null) {
                    if (!other.aspect_.isEmpty()) {
                        if (aspect_.isEmpty()) {
                            // The other message's list is shared rather than copied; clearing bit
                            // 1 makes the next local add copy it first, so the other message is
                            // never modified.
                            aspect_ = other.aspect_;
                            bitField0_ &= ~1;
                        } else {
                            ensureAspectIsMutable();
                            aspect_.addAll(other.aspect_);
                        }
                        onChanged();
                    }
                } else if (!other.aspect_.isEmpty()) {
                    // An empty field builder is thrown away and the other list is adopted
                    // directly. It is only recreated when alwaysUseFieldBuilders is set; otherwise
                    // the plain list path takes over.
                    if (aspectBuilder_.isEmpty()) {
                        aspectBuilder_.dispose();
                        aspectBuilder_ = null;
                        aspect_ = other.aspect_;
                        bitField0_ &= ~1;
                        aspectBuilder_ = Score.alwaysUseFieldBuilders ? getAspectFieldBuilder() : null;
                    } else {
                        aspectBuilder_.addAllMessages(other.aspect_);
                    }
                }
                if (subScoreBuilder_ == null) {
                    if (!other.subScore_.isEmpty()) {
                        // Works like the aspect merge above but uses bit 2.
                        if (subScore_.isEmpty()) {
                            subScore_ = other.subScore_;
                            bitField0_ &= ~2;
                        } else {
                            ensureSubScoreIsMutable();
                            subScore_.addAll(other.subScore_);
                        }
                        onChanged();
                    }
                } else if (!other.subScore_.isEmpty()) {
                    if (subScoreBuilder_.isEmpty()) {
                        subScoreBuilder_.dispose();
                        subScoreBuilder_ = null;
                        subScore_ = other.subScore_;
                        bitField0_ &= ~2;
                        subScoreBuilder_ = Score.alwaysUseFieldBuilders ? getSubScoreFieldBuilder() : null;
                    } else {
                        subScoreBuilder_.addAllMessages(other.subScore_);
                    }
                }
                if (!other.getContent().isEmpty()) {
                    // The stored object is copied as is, not the value returned by getContent().
                    content_ = other.content_;
                    onChanged();
                }
                if (other.status_ != 0) {
                    setStatusValue(other.getStatusValue());
                }
                if (bellKpsBuilder_ == null) {
                    if (!other.bellKps_.isEmpty()) {
                        // Works like the aspect merge above but uses bit 4.
                        if (bellKps_.isEmpty()) {
                            bellKps_ = other.bellKps_;
                            bitField0_ &= ~4;
                        } else {
                            ensureBellKpsIsMutable();
                            bellKps_.addAll(other.bellKps_);
                        }
                        onChanged();
                    }
                } else if (!other.bellKps_.isEmpty()) {
                    if (bellKpsBuilder_.isEmpty()) {
                        bellKpsBuilder_.dispose();
                        bellKpsBuilder_ = null;
                        bellKps_ = other.bellKps_;
                        bitField0_ &= ~4;
                        bellKpsBuilder_ = Score.alwaysUseFieldBuilders ? getBellKpsFieldBuilder() : null;
                    } else {
                        bellKpsBuilder_.addAllMessages(other.bellKps_);
                    }
                }
                if (!other.getIpaContent().isEmpty()) {
                    ipaContent_ = other.ipaContent_;
                    onChanged();
                }
                if (!other.getVersion().isEmpty()) {
                    version_ = other.version_;
                    onChanged();
                }
                // onChanged is called here even when every field of the other message was zero or
                // empty.
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Score parsedMessage = null;
                try {
                    // Parsing builds a separate Score first and then merges it, so repeated fields
                    // read from the stream are appended to those already in this builder.
                    parsedMessage = (Score) Score.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Score) e.getUnfinishedMessage();
                    // Throws the underlying IOException when there is one, instead of the wrapper.
                    // The finally block below still runs before the exception leaves this method.
                    throw e.unwrapIOException();
                } finally {
                    // Whatever was read before a failure is still merged.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public Builder setStartTimestampMilli(long startTimestampMilli) {
                this.startTimestampMilli_ = startTimestampMilli;
                onChanged();
                return this;
            }

            public Builder setEndTimestampMilli(long endTimestampMilli) {
                this.endTimestampMilli_ = endTimestampMilli;
                onChanged();
                return this;
            }

            public Builder setStartPosition(int startPosition) {
                this.startPosition_ = startPosition;
                onChanged();
                return this;
            }

            public Builder setEndPosition(int endPosition) {
                this.endPosition_ = endPosition;
                onChanged();
                return this;
            }

            public Builder setGranularityValue(int granularity) {
                this.granularity_ = granularity;
                onChanged();
                return this;
            }

            private void ensureAspectIsMutable() {
                if ((bitField0_ & 1) == 0) {
                    // Copies at most once per sharing period. For example, after buildPartial or
                    // an adopting merge bit 1 is 0, so the first add copies into a new ArrayList
                    // and sets the bit. Later adds write in place.
                    aspect_ = new ArrayList<>(aspect_);
                    bitField0_ |= 1;
                }
            }

            /**
             * The first call moves the list into a field builder and nulls aspect_. From then on
             * aspectBuilder_ is the only holder of the items, and every list branch checks it
             * first. The second argument passes bit 1 so the field builder knows whether it may
             * modify the list it receives.
             */
            private RepeatedFieldBuilderV3<Aspect, Aspect.Builder, AspectOrBuilder> getAspectFieldBuilder() {
                if (aspectBuilder_ == null) {
                    aspectBuilder_ = new RepeatedFieldBuilderV3<>(aspect_, (bitField0_ & 1) != 0,
                            getParentForChildren(), isClean());
                    aspect_ = null;
                }
                return aspectBuilder_;
            }

            private void ensureSubScoreIsMutable() {
                if ((bitField0_ & 2) == 0) {
                    subScore_ = new ArrayList<>(subScore_);
                    bitField0_ |= 2;
                }
            }

            private RepeatedFieldBuilderV3<Score, Score.Builder, ScoreOrBuilder> getSubScoreFieldBuilder() {
                // Works like getAspectFieldBuilder but for subScore_, using bit 2. Sub-scores are
                // Score messages themselves, so they nest to any depth.
                if (subScoreBuilder_ == null) {
                    subScoreBuilder_ = new RepeatedFieldBuilderV3<>(subScore_, (bitField0_ & 2) != 0,
                            getParentForChildren(), isClean());
                    subScore_ = null;
                }
                return subScoreBuilder_;
            }

            public Builder setStatusValue(int status) {
                this.status_ = status;
                onChanged();
                return this;
            }

            private void ensureBellKpsIsMutable() {
                if ((bitField0_ & 4) == 0) {
                    bellKps_ = new ArrayList<>(bellKps_);
                    bitField0_ |= 4;
                }
            }

            private RepeatedFieldBuilderV3<RetrievedBellKnowledgePoint, RetrievedBellKnowledgePoint.Builder,
                    RetrievedBellKnowledgePointOrBuilder> getBellKpsFieldBuilder() {
                // Works like getAspectFieldBuilder but for bellKps_, using bit 4.
                if (bellKpsBuilder_ == null) {
                    bellKpsBuilder_ = new RepeatedFieldBuilderV3<>(bellKps_, (bitField0_ & 4) != 0,
                            getParentForChildren(), isClean());
                    bellKps_ = null;
                }
                return bellKpsBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.d(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.c(unknownFields);
            }

            /**
             * The builder never reports missing fields, so no field is required before building.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }
        }

        public enum Granularity
                implements ProtocolMessageEnum {
            /**
             * <code>INVALID = 0;</code>
             */
            INVALID(0),
            /**
             * <code>SENTENCE = 1;</code>
             */
            SENTENCE(1),
            /**
             * <code>WORD = 2;</code>
             */
            WORD(2),
            /**
             * <code>SYLLABLE = 3;</code>
             */
            SYLLABLE(3),
            /**
             * <code>PHONEME = 4;</code>
             */
            PHONEME(4),
            /**
             * Must stay last, so that the ordinals of the real values match their descriptor
             * indices.
             */
            UNRECOGNIZED(-1),
            ;

            /**
             * <code>INVALID = 0;</code>
             */
            public static final int INVALID_VALUE = 0;
            /**
             * <code>SENTENCE = 1;</code>
             */
            public static final int SENTENCE_VALUE = 1;
            /**
             * <code>WORD = 2;</code>
             */
            public static final int WORD_VALUE = 2;
            /**
             * <code>SYLLABLE = 3;</code>
             */
            public static final int SYLLABLE_VALUE = 3;
            /**
             * <code>PHONEME = 4;</code>
             */
            public static final int PHONEME_VALUE = 4;
            /**
             * Number lookups made through this map go to forNumber, so unknown numbers give null
             * here too.
             */
            private static final Internal.EnumLiteMap<Granularity>
                    valueMap =
                    new Internal.EnumLiteMap() {
                        @Override
                        public Internal.EnumLite findValueByNumber(int number) {
                            return findGranularity(number);
                        }

                        public Granularity findGranularity(int number) {
                            return Granularity.forNumber(number);
                        }
                    };
            private static final Granularity[] VALUES = values();

            private final int value;

            Granularity(int value) {
                this.value = value;
            }

            /**
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static Granularity valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Returns null for any number without a constant, including -1. UNRECOGNIZED is never
             * returned from here.
             */
            public static Granularity forNumber(int value) {
                switch (value) {
                    case 0:
                        return INVALID;
                    case 1:
                        return SENTENCE;
                    case 2:
                        return WORD;
                    case 3:
                        return SYLLABLE;
                    case 4:
                        return PHONEME;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<Granularity>
            internalGetValueMap() {
                return valueMap;
            }

            public static final Descriptors.EnumDescriptor
                    getDescriptor() {
                return (Descriptors.EnumDescriptor) Score.getDescriptor().getEnumTypes().get(0);
            }

            public static Granularity valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                // Rejects value descriptors that belong to another enum type, so an index from
                // another enum is never used.
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                // An index of -1 marks a value unknown to this enum, and it maps to UNRECOGNIZED
                // instead of indexing VALUES.
                if (desc.getIndex() == -1) {
                    return UNRECOGNIZED;
                }
                // Relies on the constants being declared in the descriptor's value order, with
                // UNRECOGNIZED last, so that indices 0 to 4 line up with VALUES.
                return VALUES[desc.getIndex()];
            }

            @Override
            public final int getNumber() {
                // UNRECOGNIZED has no wire number, so asking for one throws instead of returning
                // -1.
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException(
                            "Can't get the descriptor of an unrecognized enum value.");
                }
                // Uses ordinal() as the descriptor index, so it depends on the same declaration
                // order as VALUES.
                return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
            }

            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }
        }
    }

}
