package com.liulishuo.algorithm.speech;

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
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class ReadaloudProto {
    /**
     * Aspect's descriptor is the element at index 1 of the list from Yx(), so this index must stay
     * in step with that list.
     */
    private static final Descriptors.Descriptor ASPECT_DESCRIPTOR = getDescriptor().Yx().get(1);
    /**
     * These names are paired with the descriptor's fields by position, so the array must keep the
     * descriptor's field order. Reordering it would bind accessors to the wrong fields.
     */
    private static final GeneratedMessageV3.FieldAccessorTable ASPECT_FIELD_ACCESSOR_TABLE =
            new GeneratedMessageV3.FieldAccessorTable(ASPECT_DESCRIPTOR,
                    new String[]{"Name", "Score", "EndIntonation", "WordStress", "Liaison", "Emphasis", "Mispronun", "Pause",});

    public interface AspectOrBuilder extends MessageOrBuilder {
    }

    public interface EmphasisOrBuilder extends MessageOrBuilder {
    }

    public interface EndIntonationOrBuilder extends MessageOrBuilder {
    }

    public interface LiaisonOrBuilder extends MessageOrBuilder {
    }

    public interface PauseOrBuilder extends MessageOrBuilder {
    }

    public interface ScoreOrBuilder extends MessageOrBuilder {
    }

    public interface WordStressOrBuilder extends MessageOrBuilder {
    }

    public static final class Aspect extends GeneratedMessageV3 implements AspectOrBuilder {
        private static final Parser<Aspect> PARSER = new AbstractParser() {
            @Override
            public Object b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return parsePartialFrom(input, extensionRegistry);
            }

            public Aspect parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Aspect(input, extensionRegistry);
            }
        };

        public static final class Builder extends GeneratedMessageV3.Builder implements AspectOrBuilder {
            private SingleFieldBuilderV3<EndIntonation, EndIntonation.Builder, EndIntonationOrBuilder> endIntonationBuilder_;
            private SingleFieldBuilderV3<WordStress, WordStress.Builder, WordStressOrBuilder> wordStressBuilder_;
            private SingleFieldBuilderV3<Liaison, Liaison.Builder, LiaisonOrBuilder> liaisonBuilder_;
            private SingleFieldBuilderV3<Emphasis, Emphasis.Builder, EmphasisOrBuilder> emphasisBuilder_;
            private SingleFieldBuilderV3<SpeechAssessProto.Mispronunciation, SpeechAssessProto.Mispronunciation.Builder, SpeechAssessProto.MispronunciationOrBuilder>
                    mispronunBuilder_;
            private SingleFieldBuilderV3<Pause, Pause.Builder, PauseOrBuilder> pauseBuilder_;
            private Emphasis emphasis_;
            private EndIntonation endIntonation_;
            private Liaison liaison_;
            private SpeechAssessProto.Mispronunciation mispronun_;
            private Pause pause_;
            private int score_;
            private WordStress wordStress_;
            /**
             * 0 is INVALID, which is also the value mergeFrom treats as unset.
             */
            private int name_ = 0;

            // Entry points of the base builder types, all routed to the typed methods below.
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
                return mergeFrom(other);
            }

            @Override
            public GeneratedMessageV3.Builder c(Descriptors.FieldDescriptor field, Object value) {
                return addRepeatedField(field, value);
            }

            @Override
            public GeneratedMessageV3.Builder c(UnknownFieldSet unknownFieldSet) {
                return mergeUnknownFields(unknownFieldSet);
            }

            @Override
            public Message.Builder c(Message other) {
                return mergeFrom(other);
            }

            @Override
            public Object clone() throws CloneNotSupportedException {
                return cloneBuilder();
            }

            @Override
            public GeneratedMessageV3.Builder d(Descriptors.FieldDescriptor field, Object value) {
                return setFieldValue(field, value);
            }

            @Override
            public GeneratedMessageV3.Builder d(UnknownFieldSet unknownFieldSet) {
                return setUnknownFields(unknownFieldSet);
            }

            @Override
            public AbstractMessage.Builder d(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public AbstractMessage.Builder e(UnknownFieldSet unknownFieldSet) {
                return mergeUnknownFields(unknownFieldSet);
            }

            @Override
            public Message.Builder e(Descriptors.FieldDescriptor field, Object value) {
                return addRepeatedField(field, value);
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
            public Message.Builder f(Descriptors.FieldDescriptor field, Object value) {
                return setFieldValue(field, value);
            }

            @Override
            public Message.Builder f(UnknownFieldSet unknownFieldSet) {
                return setUnknownFields(unknownFieldSet);
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ReadaloudProto.ASPECT_FIELD_ACCESSOR_TABLE.i(
                        Aspect.class,
                        Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean z = Aspect.alwaysUseFieldBuilders;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ReadaloudProto.ASPECT_DESCRIPTOR;
            }

            @Override
            public Aspect getDefaultInstanceForType() {
                return Aspect.getDefaultInstance();
            }

            /**
             * This differs from buildPartial only by the initialization check below.
             */
            public Aspect build() {
                Aspect result = buildPartial();
                if (!result.isInitialized()) {
                    throw aE(result);
                }
                return result;
            }

            /**
             * No initialization check is made here, unlike build.
             */
            public Aspect buildPartial() {
                Aspect result = new Aspect(this);
                result.name_ = name_;
                result.score_ = score_;
                // Each message field comes from its field builder when one exists, otherwise from
                // the plain field held by this builder.
                if (endIntonationBuilder_ == null) {
                    result.endIntonation_ = endIntonation_;
                } else {
                    result.endIntonation_ = endIntonationBuilder_.cUT();
                }
                if (wordStressBuilder_ == null) {
                    result.wordStress_ = wordStress_;
                } else {
                    result.wordStress_ = wordStressBuilder_.cUT();
                }
                if (liaisonBuilder_ == null) {
                    result.liaison_ = liaison_;
                } else {
                    result.liaison_ = liaisonBuilder_.cUT();
                }
                if (emphasisBuilder_ == null) {
                    result.emphasis_ = emphasis_;
                } else {
                    result.emphasis_ = emphasisBuilder_.cUT();
                }
                if (mispronunBuilder_ == null) {
                    result.mispronun_ = mispronun_;
                } else {
                    result.mispronun_ = mispronunBuilder_.cUT();
                }
                if (pauseBuilder_ == null) {
                    result.pause_ = pause_;
                } else {
                    result.pause_ = pauseBuilder_.cUT();
                }
                YT();
                return result;
            }

            public Builder cloneBuilder() {
                return (Builder) super.abc();
            }

            public Builder setFieldValue(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.d(field, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.c(field, value);
            }

            public Builder mergeFrom(Message other) {
                // Only an Aspect takes the typed path below; any other message goes to the
                // superclass.
                if (other instanceof Aspect) {
                    return mergeFrom((Aspect) other);
                }
                super.b(other);
                return this;
            }

            public Builder mergeFrom(Aspect other) {
                // This is an identity check against the shared default instance. It returns early
                // without merging unknown fields or calling onChanged.
                if (other == Aspect.getDefaultInstance()) {
                    return this;
                }
                // Scalars are copied only when nonzero. A zero in other (INVALID for the name, 0
                // for the score) never clears a value already set here.
                if (other.name_ != 0) {
                    setNameValue(other.getNameValue());
                }
                if (other.getScore() != 0) {
                    setScore(other.getScore());
                }
                // Message fields go through the setters, which merge into any value already here
                // rather than overwrite it.
                if (other.hasEndIntonation()) {
                    setEndIntonation(other.getEndIntonation());
                }
                if (other.hasWordStress()) {
                    setWordStress(other.getWordStress());
                }
                if (other.hasLiaison()) {
                    setLiaison(other.getLiaison());
                }
                if (other.hasEmphasis()) {
                    setEmphasis(other.getEmphasis());
                }
                if (other.hasMispronun()) {
                    setMispronun(other.getMispronun());
                }
                if (other.hasPause()) {
                    setPause(other.getPause());
                }
                // Unknown fields of other are added to this builder's, so fields this code does
                // not know survive a merge.
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * If parsing fails partway, the finally block still merges the fields read so far
             * before the exception propagates. A failed call can therefore leave this builder
             * partly changed.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Aspect parsedMessage = null;
                try {
                    parsedMessage = Aspect.PARSER.b(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Aspect) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * This takes the raw enum number and stores it unchanged, even outside 0 to 17.
             */
            public Builder setNameValue(int value) {
                name_ = value;
                onChanged();
                return this;
            }

            /**
             * A zero score cannot be told apart from an unset one, because mergeFrom never copies
             * a zero.
             */
            public Builder setScore(int value) {
                score_ = value;
                onChanged();
                return this;
            }

            /**
             * Although named set, this merges the argument into any value already held instead of
             * replacing it. Only an empty field takes the argument as is, so a null argument
             * leaves an empty field empty. The other message setters below follow the same rule.
             */
            public Builder setEndIntonation(EndIntonation value) {
                if (endIntonationBuilder_ == null) {
                    EndIntonation endIntonation_1 = endIntonation_;
                    if (endIntonation_1 != null) {
                        endIntonation_ =
                                EndIntonation.newBuilder(endIntonation_1).mergeIntonation(value)
                                        .buildPartial();
                    } else {
                        endIntonation_ = value;
                    }
                    onChanged();
                } else {
                    endIntonationBuilder_.c(value);
                }

                return this;
            }

            public Builder setWordStress(WordStress value) {
                if (wordStressBuilder_ == null) {
                    WordStress wordStress_1 = wordStress_;
                    if (wordStress_1 != null) {
                        wordStress_ =
                                WordStress.newBuilder(wordStress_1).mergeFrom(value).buildPartial();
                    } else {
                        wordStress_ = value;
                    }
                    onChanged();
                } else {
                    wordStressBuilder_.c(value);
                }

                return this;
            }

            public Builder setLiaison(Liaison value) {
                if (liaisonBuilder_ == null) {
                    Liaison liaison_1 = liaison_;
                    if (liaison_1 != null) {
                        liaison_ = Liaison.newBuilder(liaison_1).mergeFrom(value).buildPartial();
                    } else {
                        liaison_ = value;
                    }
                    onChanged();
                } else {
                    liaisonBuilder_.c(value);
                }

                return this;
            }

            public Builder setEmphasis(Emphasis value) {
                if (emphasisBuilder_ == null) {
                    Emphasis emphasis_1 = emphasis_;
                    if (emphasis_1 != null) {
                        emphasis_ = Emphasis.newBuilder(emphasis_1).mergeFrom(value).buildPartial();
                    } else {
                        emphasis_ = value;
                    }
                    onChanged();
                } else {
                    emphasisBuilder_.c(value);
                }

                return this;
            }

            public Builder setMispronun(SpeechAssessProto.Mispronunciation value) {
                if (mispronunBuilder_ == null) {
                    SpeechAssessProto.Mispronunciation mispronun_1 = mispronun_;
                    if (mispronun_1 != null) {
                        mispronun_ =
                                SpeechAssessProto.Mispronunciation.newBuilder(mispronun_1).mergeMispronunciation(
                                        value).buildPartial();
                    } else {
                        mispronun_ = value;
                    }
                    onChanged();
                } else {
                    mispronunBuilder_.c(value);
                }

                return this;
            }

            public Builder setPause(Pause value) {
                if (pauseBuilder_ == null) {
                    Pause pause_1 = pause_;
                    if (pause_1 != null) {
                        pause_ = Pause.newBuilder(pause_1).mergeFrom(value).buildPartial();
                    } else {
                        pause_ = value;
                    }
                    onChanged();
                } else {
                    pauseBuilder_.c(value);
                }

                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.d(unknownFieldSet);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.c(unknownFieldSet);
            }

            /**
             * This builder always reports itself initialized; build still checks the built Aspect.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }
        }

        /**
         * The numbers run 0 to 17 without gaps. Each constant, its _VALUE field and its forNumber
         * case must agree.
         */
        public enum Name implements ProtocolMessageEnum {
            INVALID(0),
            GENERAL(1),
            INTEGRITY(2),
            FLUENCY(3),
            VOWEL(4),
            CONSONANT(5),
            TEMPO(6),
            INTONATION(7),
            STRESS(8),
            TONAL(9),
            SPARKS(10),
            LIAISON(11),
            PRONUNCIATION(12),
            EMPHASIS(13),
            MISPRONUN(14),
            NONSCORABLE(15),
            RHYTHM(16),
            PAUSE(17),
            UNRECOGNIZED(-1);
            public static final int INVALID_VALUE = 0;
            public static final int GENERAL_VALUE = 1;
            public static final int INTEGRITY_VALUE = 2;
            public static final int FLUENCY_VALUE = 3;
            public static final int VOWEL_VALUE = 4;
            public static final int CONSONANT_VALUE = 5;
            public static final int TEMPO_VALUE = 6;
            public static final int INTONATION_VALUE = 7;
            public static final int STRESS_VALUE = 8;
            public static final int TONAL_VALUE = 9;
            public static final int SPARKS_VALUE = 10;
            public static final int LIAISON_VALUE = 11;
            public static final int PRONUNCIATION_VALUE = 12;
            public static final int EMPHASIS_VALUE = 13;
            public static final int MISPRONUN_VALUE = 14;
            public static final int NONSCORABLE_VALUE = 15;
            public static final int RHYTHM_VALUE = 16;
            public static final int PAUSE_VALUE = 17;
            private static final Internal.EnumLiteMap<Name>
                    internalValueMap =
                    new Internal.EnumLiteMap<Name>() {
                        public Name findValueByNumber(int number) {
                            return Name.forNumber(number);
                        }

                    };

            /**
             * The number is the wire value. UNRECOGNIZED has no number of its own, so its -1 is
             * never returned.
             */
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            /**
             * This behaves exactly like forNumber, including null for unknown numbers.
             */
            @Deprecated
            public static Name valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Unknown numbers give null, not UNRECOGNIZED, so callers must handle null. For
             * example, forNumber(17) is PAUSE but forNumber(18) is null.
             */
            public static Name forNumber(int value) {
                switch (value) {
                    case 0:
                        return INVALID;
                    case 1:
                        return GENERAL;
                    case 2:
                        return INTEGRITY;
                    case 3:
                        return FLUENCY;
                    case 4:
                        return VOWEL;
                    case 5:
                        return CONSONANT;
                    case 6:
                        return TEMPO;
                    case 7:
                        return INTONATION;
                    case 8:
                        return STRESS;
                    case 9:
                        return TONAL;
                    case 10:
                        return SPARKS;
                    case 11:
                        return LIAISON;
                    case 12:
                        return PRONUNCIATION;
                    case 13:
                        return EMPHASIS;
                    case 14:
                        return MISPRONUN;
                    case 15:
                        return NONSCORABLE;
                    case 16:
                        return RHYTHM;
                    case 17:
                        return PAUSE;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<Name> internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException(
                            "Can't get the descriptor of an unrecognized enum value.");
                }
                // The descriptor's value list is indexed by ordinal, so the constants must be
                // declared in the descriptor's value order. UNRECOGNIZED is kept out by the check
                // above.
                return getDescriptor().qz().get(ordinal());
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                // The Name enum is the element at index 0 of Yd() on Aspect's descriptor, so this
                // index must stay in step with that list.
                return Aspect.getDescriptor().Yd().get(0);
            }

            private static final Name[] VALUES = values();

            public static Name valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                // Descriptors of other enum types are rejected here, before their index could pick
                // a wrong constant.
                if (desc.cRL() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                // Index -1 maps to UNRECOGNIZED instead of failing.
                if (desc.getIndex() == -1) {
                    return UNRECOGNIZED;
                }
                // The same ordering rule as getValueDescriptor applies: descriptor index i must be
                // the constant declared at position i.
                return VALUES[desc.getIndex()];
            }

            private final int value;

            private Name(int value) {
                this.value = value;
            }
        }

        private int name_;
        private int score_;
        private EndIntonation endIntonation_;
        private WordStress wordStress_;
        private Liaison liaison_;
        private Emphasis emphasis_;
        private SpeechAssessProto.Mispronunciation mispronun_;
        private Pause pause_;
    }

    /**
     * These numbers are the wire tags of the fields, so changing one makes earlier encoded data
     * decode into the wrong field. They are listed by name rather than by tag; the tags run 1 to
     * 11.
     */
    public static final class Score extends GeneratedMessageV3 implements ScoreOrBuilder {
        public static final int ASPECT_FIELD_NUMBER = 6;
        public static final int BELL_KPS_FIELD_NUMBER = 10;
        public static final int CONTENT_FIELD_NUMBER = 8;
        public static final int END_POSITION_FIELD_NUMBER = 4;
        public static final int END_TIMESTAMP_MILLI_FIELD_NUMBER = 2;
        public static final int GRANULARITY_FIELD_NUMBER = 5;
        public static final int IPA_CONTENT_FIELD_NUMBER = 11;
        public static final int START_POSITION_FIELD_NUMBER = 3;
        public static final int START_TIMESTAMP_MILLI_FIELD_NUMBER = 1;
        public static final int STATUS_FIELD_NUMBER = 9;
        public static final int SUB_SCORE_FIELD_NUMBER = 7;
    }
}
