/*
 * Immutable protocol-buffer message describing an audio format: an enum encoding kind plus three
 * int32 values for quality, channel count and sample rate, numbered 1 to 4 on the wire. Bytes come
 * in through the static parseFrom overloads or PARSER, which call the stream constructor; it reads
 * tags until the input ends and keeps unrecognised fields in unknownFields. New values are made
 * with Builder, whose setters change private copies that buildPartial copies into a new instance.
 * Serialization, size, equality and hashing all use the same four fields plus unknown fields, and
 * size and hash are cached after the first call. Reflection and the Type enum's descriptors come
 * from AudioFormatProto.
 */
package com.liulishuo.algorithm;

import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.Internal;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;
import com.liulishuo.relocate.protobuf.CodedInputStream;

import java.io.IOException;

/**
 * Fields are private and are assigned only in constructors or in buildPartial on a freshly created
 * result, which is what lets size and hash be cached in memoizedSize and memoizedHashCode.
 */
public final class AudioFormat extends GeneratedMessageV3 implements AudioFormatOrBuilder {
    private static final long serialVersionUID = 0L;

    private AudioFormat(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Yields all-default values: type 0 (UNKNOWN) and zero ints; both DEFAULT_INSTANCE and
     * newInstance are created through this constructor.
     */
    private AudioFormat() {
        type_ = 0;
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new AudioFormat();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Stream constructor behind PARSER: it reads tag after tag and assigns known fields, stopping
     * on tag 0 (end of input) or when parseUnknownField returns false; a field that appears twice
     * keeps its last value.
     */
    private AudioFormat(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        // Runs the default constructor first so that fields absent from the input stay at their
        // defaults.
        this();
        // A null registry is rejected before any bytes are read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                if (tag == 0) {
                    done = true;
                }
                else {
                    // Each tag is fieldNumber << 3 | wireType, and all four fields use wire type 0
                    // (varint), so field 1 gives 8, field 2 gives 16, field 3 gives 24 and field 4
                    // gives 32.
                    if (tag == 8) {
                        // The raw enum number is stored as read, even one that Type does not list,
                        // so writeTo sends it back out unchanged; getType maps such numbers to
                        // UNRECOGNIZED.
                        int rawValue = input.readEnum();
                        this.type_ = rawValue;
                    }
                    else if (tag == 16) {
                        quality_ = input.readInt32();
                    }
                    else if (tag == 24) {
                        audioChannel_ = input.readInt32();
                    }
                    else if (tag == 32) {
                        audioSampleRate_ = input.readInt32();
                    }
                    else {
                        // Any other tag is kept in unknownFields and written back out by writeTo.
                        if (!parseUnknownField(
                            input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            // Attaching this half-filled message lets a caller such as
            // Builder.mergeFrom(CodedInputStream) recover what was read before the error.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e) {
            // Plain I/O failures are wrapped so callers see a single exception type that still
            // carries the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        }
        finally {
            // Runs on success and failure alike, so even a partial message ends up with a built
            // unknown-field set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return AudioFormatProto.descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // The accessor table binds descriptor fields to this class and to Builder the first time
        // it is used reflectively.
        return AudioFormatProto.fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                AudioFormat.class, AudioFormat.Builder.class);
    }

    /**
     * Constants match wire numbers 0 to 13, and their declaration order must match the
     * descriptor's value order, because getValueDescriptor indexes by ordinal.
     */
    public enum Type implements ProtocolMessageEnum {
        /**
         * <code>UNKNOWN = 0;</code>
         */
        UNKNOWN(0),
        /**
         * <code>WAV = 1;</code>
         */
        WAV(1),
        /**
         * <code>SPEEX = 2;</code>
         */
        SPEEX(2),
        /**
         * <code>AAC = 3;</code>
         */
        AAC(3),
        /**
         * <code>FLC = 4;</code>
         */
        FLC(4),
        /**
         * <code>MP3 = 5;</code>
         */
        MP3(5),
        /**
         * <code>OGG = 6;</code>
         */
        OGG(6),
        /**
         * <code>AMR = 7;</code>
         */
        AMR(7),
        /**
         * <code>SILK = 8;</code>
         */
        SILK(8),
        /**
         * <code>OPUS = 9;</code>
         */
        OPUS(9),
        /**
         * <code>AIFF = 10;</code>
         */
        AIFF(10),
        /**
         * <code>M4A = 11;</code>
         */
        M4A(11),
        /**
         * <code>PCM = 12;</code>
         */
        PCM(12),
        /**
         * <code>SPEEX_WECHAT = 13;</code>
         */
        SPEEX_WECHAT(13),
        /**
         * Stands for any wire number not listed above; it has no usable number and no descriptor
         * of its own.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>UNKNOWN = 0;</code>
         */
        public static final int UNKNOWN_VALUE = 0;
        /**
         * <code>WAV = 1;</code>
         */
        public static final int WAV_VALUE = 1;
        /**
         * <code>SPEEX = 2;</code>
         */
        public static final int SPEEX_VALUE = 2;
        /**
         * <code>AAC = 3;</code>
         */
        public static final int AAC_VALUE = 3;
        /**
         * <code>FLC = 4;</code>
         */
        public static final int FLC_VALUE = 4;
        /**
         * <code>MP3 = 5;</code>
         */
        public static final int MP3_VALUE = 5;
        /**
         * <code>OGG = 6;</code>
         */
        public static final int OGG_VALUE = 6;
        /**
         * <code>AMR = 7;</code>
         */
        public static final int AMR_VALUE = 7;
        /**
         * <code>SILK = 8;</code>
         */
        public static final int SILK_VALUE = 8;
        /**
         * <code>OPUS = 9;</code>
         */
        public static final int OPUS_VALUE = 9;
        /**
         * <code>AIFF = 10;</code>
         */
        public static final int AIFF_VALUE = 10;
        /**
         * <code>M4A = 11;</code>
         */
        public static final int M4A_VALUE = 11;
        /**
         * <code>PCM = 12;</code>
         */
        public static final int PCM_VALUE = 12;
        /**
         * <code>SPEEX_WECHAT = 13;</code>
         */
        public static final int SPEEX_WECHAT_VALUE = 13;

        /**
         * Number-to-enum lookup handed to the protobuf runtime; like forNumber, it returns null
         * for numbers it does not know.
         */
        private static final Internal.EnumLiteMap<
            Type> valueMap =
            new Internal.EnumLiteMap() {
                @Override
                public Internal.EnumLite findValueByNumber(int number) {
                    return lookupValue(number);
                }

                public Type lookupValue(
                    int number) {
                    return Type.forNumber(number);
                }
            };

        @Override
        public final int getNumber() {
            // The -1 given to UNRECOGNIZED is only a placeholder, so asking for its number throws
            // instead of returning -1.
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
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null, not UNRECOGNIZED, for numbers outside 0..13; for example, 14 gives null.
         */
        public static Type forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return WAV;
                case 2:
                    return SPEEX;
                case 3:
                    return AAC;
                case 4:
                    return FLC;
                case 5:
                    return MP3;
                case 6:
                    return OGG;
                case 7:
                    return AMR;
                case 8:
                    return SILK;
                case 9:
                    return OPUS;
                case 10:
                    return AIFF;
                case 11:
                    return M4A;
                case 12:
                    return PCM;
                case 13:
                    return SPEEX_WECHAT;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Type>
        internalGetValueMap() {
            return valueMap;
        }

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                    "Can't get the descriptor of an unrecognized enum value.");
            }
            // Indexing by ordinal works because UNRECOGNIZED is declared last and was rejected
            // above.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Type is the first enum (index 0) nested in the AudioFormat message descriptor.
            return AudioFormat.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached once because values() returns a new copy of the array on every call.
         */
        private static final Type[] VALUES = values();

        public static Type valueOf(
            Descriptors.EnumValueDescriptor desc) {
            // Only descriptors that belong to this enum are accepted; a descriptor from another
            // enum throws.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
            }
            // An index of -1 marks a descriptor for an unknown number, which maps to UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        private final int value;

        Type(int value) {
            this.value = value;
        }
    }

    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Raw enum number as read or set; it may hold values that Type does not list.
     */
    private int type_;

    /**
     * <pre>
     * 文件格式
     * </pre>
     *
     * @return The enum numeric value on the wire for type.
     */
    public int getTypeValue() {
        return type_;
    }

    /**
     * <pre>
     * 文件格式
     * </pre>
     *
     * @return The type.
     */
    public Type getType() {
        @SuppressWarnings("deprecation")
        Type result = Type.valueOf(type_);
        // Unlisted numbers come back as UNRECOGNIZED here, while getTypeValue still shows the
        // stored number; for example, a stored 42 gives UNRECOGNIZED here and 42 there.
        return result == null ? Type.UNRECOGNIZED : result;
    }

    public static final int QUALITY_FIELD_NUMBER = 2;
    private int quality_;

    /**
     * <pre>
     * 音频音质
     * </pre>
     *
     * @return The quality.
     */
    public int getQuality() {
        return quality_;
    }

    public static final int AUDIO_CHANNEL_FIELD_NUMBER = 3;
    private int audioChannel_;

    /**
     * <pre>
     * 通道数
     * </pre>
     *
     * @return The audioChannel.
     */
    public int getAudioChannel() {
        return audioChannel_;
    }

    public static final int AUDIO_SAMPLE_RATE_FIELD_NUMBER = 4;
    private int audioSampleRate_;

    /**
     * <pre>
     * 采样率
     * </pre>
     *
     * @return The audioSampleRate.
     */
    public int getAudioSampleRate() {
        return audioSampleRate_;
    }

    /**
     * Three-state cache: -1 means not yet checked, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // No field is required, so the check always ends in true and caches 1.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
        // Fields equal to their default (type 0, ints 0) are not written, so a reader cannot tell
        // an explicit zero from an absent field.
        if (type_
            != Type.UNKNOWN.getNumber()) {
            output.writeEnum(1, type_);
        }
        if (quality_ != 0) {
            output.writeInt32(2, quality_);
        }
        if (audioChannel_ != 0) {
            output.writeInt32(3, audioChannel_);
        }
        if (audioSampleRate_ != 0) {
            output.writeInt32(4, audioSampleRate_);
        }
        // Unknown fields kept from parsing are written after the known ones.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means the size has not been computed yet; after the first call the cached
        // value is returned.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (type_
            != Type.UNKNOWN.getNumber()) {
            // Each entry counts the tag byte plus the varint of the value; for example, type 13
            // costs 1 + 1 = 2 bytes.
            size += CodedOutputStream
                .computeEnumSize(1, type_);
        }
        if (quality_ != 0) {
            // A negative int32 is sign-extended to a 10-byte varint, so a quality of -1 costs 11
            // bytes including the tag.
            size += CodedOutputStream
                .computeInt32Size(2, quality_);
        }
        if (audioChannel_ != 0) {
            size += CodedOutputStream
                .computeInt32Size(3, audioChannel_);
        }
        if (audioSampleRate_ != 0) {
            size += CodedOutputStream
                .computeInt32Size(4, audioSampleRate_);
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
        // Objects of any other class fall back to the superclass comparison.
        if (!(obj instanceof AudioFormat)) {
            return super.equals(obj);
        }
        AudioFormat other = (AudioFormat) obj;

        // Raw enum numbers are compared, so two different unlisted numbers are unequal even though
        // both read as UNRECOGNIZED.
        if (type_ != other.type_) {
            return false;
        }
        if (getQuality()
            != other.getQuality()) {
            return false;
        }
        if (getAudioChannel()
            != other.getAudioChannel()) {
            return false;
        }
        if (getAudioSampleRate()
            != other.getAudioSampleRate()) {
            return false;
        }
        // Unknown fields count too: two messages with the same four values but different retained
        // unknown data are not equal.
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A value of 0 means the hash has not been computed; a hash that truly comes out as 0 is
        // simply recomputed on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor, then each field number followed by its value, then the unknown
        // fields, which are the same values equals compares, so equal messages hash alike.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + type_;
        hash = (37 * hash) + QUALITY_FIELD_NUMBER;
        hash = (53 * hash) + getQuality();
        hash = (37 * hash) + AUDIO_CHANNEL_FIELD_NUMBER;
        hash = (53 * hash) + getAudioChannel();
        hash = (37 * hash) + AUDIO_SAMPLE_RATE_FIELD_NUMBER;
        hash = (53 * hash) + getAudioSampleRate();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom overload delegates to PARSER; the ByteBuffer, ByteString and byte[] forms
     * throw InvalidProtocolBufferException, while the stream forms go through parseWithIOException
     * and let IOException through.
     */
    public static AudioFormat parseFrom(
        java.nio.ByteBuffer data)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AudioFormat parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AudioFormat parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AudioFormat parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AudioFormat parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AudioFormat parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AudioFormat parseFrom(java.io.InputStream input)
        throws IOException {
        return GeneratedMessageV3
            .parseWithIOException(PARSER, input);
    }

    public static AudioFormat parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return GeneratedMessageV3
            .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes as one message, so several
     * messages can follow each other in one stream.
     */
    public static AudioFormat parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
        return GeneratedMessageV3
            .parseDelimitedWithIOException(PARSER, input);
    }

    public static AudioFormat parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return GeneratedMessageV3
            .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static AudioFormat parseFrom(CodedInputStream input)
        throws IOException {
        return GeneratedMessageV3
            .parseWithIOException(PARSER, input);
    }

    public static AudioFormat parseFrom(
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
        // Starts from the default instance, which toBuilder turns into an empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(AudioFormat prototype) {
        // Copies the prototype's non-zero fields and its unknown fields into a fresh builder.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to merge, so mergeFrom is skipped for it.
        return this == DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
        // The parent is handed to the base Builder, which reports this builder's onChanged calls
        // to it.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable counterpart that holds its own copies of the four fields; setters call onChanged and
     * return this for chaining, and build or buildPartial copy the fields into a new AudioFormat.
     */
    public static final class Builder extends GeneratedMessageV3.Builder implements AudioFormatOrBuilder {

        @Override
        public GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return setFieldUnchecked(field, value);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return AudioFormatProto.fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                    AudioFormat.class, AudioFormat.Builder.class);
        }

        // Construct using com.liulishuo.algorithm.AudioFormat.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
            GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (AudioFormat.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return AudioFormatProto.descriptor;
        }

        @Override
        public AudioFormat getDefaultInstanceForType() {
            return AudioFormat.getDefaultInstance();
        }

        /**
         * isInitialized always returns true for AudioFormat, so this check never throws and build
         * behaves like buildPartial.
         */
        public AudioFormat build() {
            AudioFormat result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public AudioFormat buildPartial() {
            // super(builder) takes the builder's unknown fields, and the four known fields are
            // copied in the lines below.
            AudioFormat result = new AudioFormat(this);
            result.type_ = type_;
            result.quality_ = quality_;
            result.audioChannel_ = audioChannel_;
            result.audioSampleRate_ = audioSampleRate_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        public Builder setField(
            Descriptors.FieldDescriptor field,
            Object value) {
            return (Builder) super.setField(field, value);
        }

        public Builder setFieldUnchecked(
            Descriptors.FieldDescriptor field,
            Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        /**
         * An AudioFormat uses the field-by-field merge below; any other Message goes to the
         * reflective merge in the base class.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof AudioFormat) {
                return mergeFrom((AudioFormat) other);
            }
            else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(AudioFormat other) {
            // Identity check: merging the default instance changes nothing, so the method returns
            // at once without calling onChanged.
            if (other == AudioFormat.getDefaultInstance()) {
                return this;
            }
            // Only non-zero values overwrite, so a merge can set a field but never clear it; for
            // example, a builder quality of 5 merged with another quality of 0 stays 5, and merged
            // with 7 becomes 7.
            if (other.type_ != 0) {
                setType(other.getTypeValue());
            }
            if (other.getQuality() != 0) {
                setQuality(other.getQuality());
            }
            if (other.getAudioChannel() != 0) {
                setAudioChannel(other.getAudioChannel());
            }
            if (other.getAudioSampleRate() != 0) {
                setAudioSampleRate(other.getAudioSampleRate());
            }
            // Unknown fields are merged as well, so retained data from both sides is kept.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            // Whatever was parsed is merged in the finally block even when parsing fails, so
            // fields read before the error stay in the builder while the exception propagates.
            AudioFormat parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            }
            catch (InvalidProtocolBufferException e) {
                parsedMessage = (AudioFormat) e.getUnfinishedMessage();
                // unwrapIOException rethrows the underlying IOException when the parse failure
                // came from I/O.
                throw e.unwrapIOException();
            }
            finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Builder fields start at the defaults, which matches an empty message.
         */
        private int type_ = 0;

        /**
         * <pre>
         * 文件格式
         * </pre>
         *
         * @param value The enum numeric value on the wire for type to set.
         * @return This builder for chaining.
         */
        public Builder setType(int value) {

            // Any int is accepted, including numbers that Type does not list.
            type_ = value;
            onChanged();
            return this;
        }

        private int quality_;

        /**
         * <pre>
         * 音频音质
         * </pre>
         *
         * @param value The quality to set.
         * @return This builder for chaining.
         */
        public Builder setQuality(int value) {

            quality_ = value;
            onChanged();
            return this;
        }

        private int audioChannel_;

        /**
         * <pre>
         * 通道数
         * </pre>
         *
         * @param value The audioChannel to set.
         * @return This builder for chaining.
         */
        public Builder setAudioChannel(int value) {

            audioChannel_ = value;
            onChanged();
            return this;
        }

        private int audioSampleRate_;

        /**
         * <pre>
         * 采样率
         * </pre>
         *
         * @param value The audioSampleRate to set.
         * @return This builder for chaining.
         */
        public Builder setAudioSampleRate(int value) {

            audioSampleRate_ = value;
            onChanged();
            return this;
        }

        /**
         * Merges the given set into the existing unknown fields, whereas setUnknownFields below
         * replaces them.
         */
        public final Builder mergeUnknownFields(
            final UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }

        public final Builder setUnknownFields(
            final UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }
    }

    /**
     * Shared all-default instance; getDefaultInstance returns it, and toBuilder and mergeFrom
     * compare against it by identity.
     */
    private static final AudioFormat DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new AudioFormat();
    }

    public static AudioFormat getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Parser used by every parseFrom and by Builder.mergeFrom; each message it returns is built
     * through the stream constructor.
     */
    private static final Parser<AudioFormat>
        PARSER = new com.liulishuo.relocate.protobuf.AbstractParser() {
        @Override
        public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            // Adapts the runtime's Object-returning signature to the typed parsePartial below.
            return parsePartial(input, extensionRegistry);
        }

        public AudioFormat parsePartial(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return new AudioFormat(input, extensionRegistry);
        }
    };

    public static Parser<AudioFormat> parser() {
        return PARSER;
    }

    @Override
    public Parser<AudioFormat> getParserForType() {
        return PARSER;
    }

    @Override
    public AudioFormat getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
