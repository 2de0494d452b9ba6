/*
 * Holds one immutable protocol-buffer message with three fields: an enum position under field
 * number 1, and two UTF-8 strings under field numbers 2 and 3. Bytes come in through the static
 * parseFrom methods or the Builder's stream mergeFrom. These all reach PARSER and then the private
 * stream constructor, which reads tags until the input ends and keeps any unrecognized fields in
 * unknownFields. Messages are otherwise made by Builder.buildPartial, which copies the builder's
 * three fields into a new instance. writeTo and getSerializedSize emit only fields that differ
 * from their defaults. Each string field holds either a String or a ByteString and converts on
 * first request, caching the converted form.
 */
package com.liulishuo.lq.atlas;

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
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ConsonantPosition extends
        GeneratedMessageV3 implements
        ConsonantPositionOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use ConsonantPosition.newBuilder() to construct.
    private ConsonantPosition(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets the defaults (position number 0, empty strings); DEFAULT_INSTANCE and the parsing
     * constructor both start from this state.
     */
    private ConsonantPosition() {
        pos_ = 0;
        posCn_ = "";
        phone_ = "";
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new ConsonantPosition();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    private ConsonantPosition(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts from the defaults so that fields absent from the input keep 0 or the empty
        // string.
        this();
        // A null registry is rejected up front, before any byte is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag packs the field number and wire type as number * 8 + type; readTag
                // returns 0 once the input is exhausted, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // 8 is field 1 with wire type 0 (varint): 1 * 8 + 0. The raw number is stored
                    // unchecked, so a value such as 7 survives and is reported by getPos as
                    // UNRECOGNIZED.
                    case 8: {
                        int rawValue = input.readEnum();

                        pos_ = rawValue;
                        break;
                    }
                    // 18 is field 2 with wire type 2 (length-delimited): 2 * 8 + 2. Invalid UTF-8
                    // makes readStringRequireUtf8 throw, which the catch below turns into a
                    // partial-message error.
                    case 18: {
                        String s = input.readStringRequireUtf8();

                        posCn_ = s;
                        break;
                    }
                    // 26 is field 3, length-delimited: 3 * 8 + 2 = 26.
                    case 26: {
                        String s = input.readStringRequireUtf8();

                        phone_ = s;
                        break;
                    }
                    default: {
                        // Other tags are stored in unknownFields so that writeTo can emit them
                        // again; a false return (such as an end-group tag) stops parsing.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so that callers such as Builder.mergeFrom can
            // still merge what was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even a partial message carries the unknown
            // fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return AtlasProto.vowelPositionDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return AtlasProto.vowelPositionFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ConsonantPosition.class, Builder.class);
    }

    /**
     * Position values carried in field 1. UNRECOGNIZED stands for any wire number other than 0 to
     * 4, so it has neither a number nor a descriptor of its own.
     */
    public enum Pos
            implements ProtocolMessageEnum {
        /**
         * <code>UNKNOWN = 0;</code>
         */
        UNKNOWN(0),
        /**
         * <code>ONSET = 1;</code>
         */
        ONSET(1),
        /**
         * <code>CODA = 2;</code>
         */
        CODA(2),
        /**
         * <code>GLOTTAL_STOP = 3;</code>
         */
        GLOTTAL_STOP(3),
        /**
         * <code>FLAP_T = 4;</code>
         */
        FLAP_T(4),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>UNKNOWN = 0;</code>
         */
        public static final int UNKNOWN_VALUE = 0;
        /**
         * <code>ONSET = 1;</code>
         */
        public static final int ONSET_VALUE = 1;
        /**
         * <code>CODA = 2;</code>
         */
        public static final int CODA_VALUE = 2;
        /**
         * <code>GLOTTAL_STOP = 3;</code>
         */
        public static final int GLOTTAL_STOP_VALUE = 3;
        /**
         * <code>FLAP_T = 4;</code>
         */
        public static final int FLAP_T_VALUE = 4;

        public final int getNumber() {
            // UNRECOGNIZED carries -1 only as a placeholder; asking for its number is an error
            // rather than a silent -1.
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Pos valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for any number outside 0 to 4, for example 5 or -1; getPos maps that null
         * to UNRECOGNIZED.
         */
        public static Pos forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return ONSET;
                case 2:
                    return CODA;
                case 3:
                    return GLOTTAL_STOP;
                case 4:
                    return FLAP_T;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Pos>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                Pos> internalValueMap =
                new Internal.EnumLiteMap() {
                    public Pos findValueByNumber(int number) {
                        return Pos.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            // Relies on the declaration order of the constants matching the order of values in the
            // enum descriptor; UNRECOGNIZED is excluded above because it has no descriptor entry.
            return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // The enum descriptor is the first nested enum type of this message's descriptor.
            return (Descriptors.EnumDescriptor) ConsonantPosition.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached once, because values() returns a new array copy on each call.
         */
        private static final Pos[] VALUES = values();

        public static Pos valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new java.lang.IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // An index of -1 marks a descriptor that does not come from the declared list, so
            // UNRECOGNIZED is returned.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        private final int value;

        private Pos(int value) {
            this.value = value;
        }
    }

    public static final int POS_FIELD_NUMBER = 1;
    /**
     * Kept as a raw int instead of a Pos, so a number unknown to this enum is preserved through
     * parse, equals and writeTo.
     */
    private int pos_;

    public int getPosValue() {
        return pos_;
    }

    public Pos getPos() {
        @SuppressWarnings("deprecation")
        Pos result = Pos.valueOf(pos_);
        // Example: with pos_ 2 this returns CODA; with pos_ 9, forNumber returns null and the
        // result is UNRECOGNIZED, while getPosValue still returns 9.
        return result == null ? Pos.UNRECOGNIZED : result;
    }

    public static final int POS_CN_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString; volatile so that the cached conversion written by a
     * getter becomes visible to other threads.
     */
    private volatile Object posCn_;

    public String getPosCn() {
        // Reads the field once into a local, so the type check and the cast see the same object
        // even if another thread swaps the cached form.
        Object ref = posCn_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            // Replaces the ByteString with its decoded String so that later calls skip the
            // decoding.
            posCn_ = s;
            return s;
        }
    }

    public ByteString
    getPosCnBytes() {
        Object ref = posCn_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            // Caches the UTF-8 encoding; writeTo and getSerializedSize call this method, so
            // encoding happens at most once per message.
            posCn_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int PHONE_FIELD_NUMBER = 3;
    private volatile Object phone_;

    public String getPhone() {
        // Same lazy String or ByteString caching as getPosCn.
        Object ref = phone_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            phone_ = s;
            return s;
        }
    }

    public ByteString
    getPhoneBytes() {
        Object ref = phone_;
        // Same encode-and-cache step as getPosCnBytes.
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            phone_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Memo for isInitialized: -1 means not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;

    public final boolean
    isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        // This message has no required fields, so the first call always stores 1 and returns true.
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Fields equal to their default are skipped: pos_ 0, an empty posCn or an empty phone
        // produce no bytes. A parser then restores them to the same defaults.
        if (pos_ != Pos.UNKNOWN.getNumber()) {
            output.writeEnum(1, pos_);
        }
        if (!getPosCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, posCn_);
        }
        if (!getPhoneBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, phone_);
        }
        // Unknown fields kept from parsing are written after the known ones, so the message
        // round-trips them.
        unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
        // memoizedSize is -1 until the first computation; the cache holds because the message's
        // fields do not change after construction.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Uses the same skip rules as writeTo, so the size matches the bytes that writeTo
        // produces.
        if (pos_ != Pos.UNKNOWN.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, pos_);
        }
        if (!getPosCnBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, posCn_);
        }
        if (!getPhoneBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, phone_);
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
        if (!(obj instanceof ConsonantPosition)) {
            // Objects of other types fall back to the superclass comparison instead of returning
            // false directly.
            return super.equals(obj);
        }
        ConsonantPosition other = (ConsonantPosition) obj;

        // Compares the raw numbers, so two messages with different unrecognized positions, such as
        // 7 and 8, are unequal.
        if (pos_ != other.pos_) return false;
        if (!getPosCn()
                .equals(other.getPosCn())) return false;
        if (!getPhone()
                .equals(other.getPhone())) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A stored 0 means not yet computed; a hash that happens to come out as 0 is therefore
        // recomputed on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixes the descriptor, then each field number with its value, so equal field values under
        // different field numbers still hash differently.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + POS_FIELD_NUMBER;
        hash = (53 * hash) + pos_;
        hash = (37 * hash) + POS_CN_FIELD_NUMBER;
        hash = (53 * hash) + getPosCn().hashCode();
        hash = (37 * hash) + PHONE_FIELD_NUMBER;
        hash = (53 * hash) + getPhone().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static ConsonantPosition parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Each parseFrom overload hands its input to PARSER, which runs the private stream
        // constructor.
        return PARSER.parseFrom(data);
    }

    public static ConsonantPosition parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ConsonantPosition parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ConsonantPosition parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ConsonantPosition parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ConsonantPosition parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ConsonantPosition parseFrom(InputStream input)
            throws IOException {
        // The stream overloads declare IOException, so read failures from the stream reach the
        // caller as well as malformed-data errors.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static ConsonantPosition parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ConsonantPosition parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then exactly that many bytes as one message, so
        // several messages can follow each other in a single stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static ConsonantPosition parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ConsonantPosition parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static ConsonantPosition parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Builders start from the default instance's values: position 0 and empty strings.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(ConsonantPosition prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
        // The default instance needs no merge, because a fresh Builder already holds the same
        // values.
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
     * Mutable builder for ConsonantPosition; buildPartial copies its fields into a new message,
     * and it has no required-field checks.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder implements
            ConsonantPositionOrBuilder {
        // Overrides of the library's builder methods, each delegating to the typed method below.

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return AtlasProto.vowelPositionFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ConsonantPosition.class, Builder.class);
        }

        // Construct using com.liulishuo.lq.atlas.ConsonantPosition.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        public Descriptors.Descriptor
        getDescriptorForType() {
            return AtlasProto.vowelPositionDescriptor;
        }

        public ConsonantPosition getDefaultInstanceForType() {
            return ConsonantPosition.getDefaultInstance();
        }

        public ConsonantPosition build() {
            // isInitialized is always true for this message, so build never throws here and gives
            // the same result as buildPartial.
            ConsonantPosition result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public ConsonantPosition buildPartial() {
            ConsonantPosition result = new ConsonantPosition(this);
            // Copies the stored objects as they are, so a string already cached as a ByteString
            // stays a ByteString in the message.
            result.pos_ = pos_;
            result.posCn_ = posCn_;
            result.phone_ = phone_;
            onBuilt();
            return result;
        }

        public Builder clone() {
            return (Builder) super.clone();
        }

        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }

        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        public Builder mergeFrom(Message other) {
            // A message of this exact type takes the typed field-by-field merge; any other message
            // goes through the superclass merge.
            if (other instanceof ConsonantPosition) {
                return mergeFrom((ConsonantPosition) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(ConsonantPosition other) {
            // Merging the default instance changes nothing, so it returns early.
            if (other == ConsonantPosition.getDefaultInstance()) return this;
            // Only non-default values overwrite: if the builder holds pos 2 and other has pos 0,
            // the builder keeps 2. A merge can therefore never reset a field to 0 or the empty
            // string.
            if (other.pos_ != 0) {
                setPosValue(other.getPosValue());
            }
            if (!other.getPosCn().isEmpty()) {
                posCn_ = other.posCn_;
                onChanged();
            }
            if (!other.getPhone().isEmpty()) {
                phone_ = other.phone_;
                onChanged();
            }
            // Unknown fields are combined with the builder's own, not replaced.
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
            ConsonantPosition parsedMessage = null;
            try {
                // parsePartialFrom skips the initialization check; that check cannot fail for this
                // message anyway.
                parsedMessage = (ConsonantPosition) ConsonantPosition.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Keeps the fields read before the error so that the finally block can still merge
                // them; the exception is then rethrown as its underlying IOException when there is
                // one.
                parsedMessage = (ConsonantPosition) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // Runs on success and on failure, so the builder always receives whatever was
                // parsed.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int pos_ = 0;

        /**
         * Accepts any int, including numbers outside Pos; such a value is later reported as
         * UNRECOGNIZED by the built message's getPos.
         */
        public Builder setPosValue(int value) {

            pos_ = value;
            onChanged();
            return this;
        }

        /**
         * Same String or ByteString holder as the message's field; buildPartial copies the object
         * over as it is.
         */
        private Object posCn_ = "";

        private Object phone_ = "";

        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }
    }

    private static final ConsonantPosition DEFAULT_INSTANCE;

    static {
        // Built with the no-argument constructor, so it has position 0 and empty strings;
        // toBuilder and mergeFrom test for it by identity.
        DEFAULT_INSTANCE = new ConsonantPosition();
    }

    public static ConsonantPosition getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The single parser for this type; parsePartialFrom builds a new message straight from the
     * stream through the private constructor.
     */
    private static final Parser<ConsonantPosition>
            PARSER = new AbstractParser() {

        public ConsonantPosition parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ConsonantPosition(input, extensionRegistry);
        }
    };

    public static Parser<ConsonantPosition> parser() {
        return PARSER;
    }

    @Override
    public Parser<ConsonantPosition> getParserForType() {
        return PARSER;
    }

    public ConsonantPosition getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
