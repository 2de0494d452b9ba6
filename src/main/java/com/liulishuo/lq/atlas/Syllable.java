/*
 * Holds one syllable record with three fields: a numeric kind (wire field 4), its Chinese label
 * kindCn (field 5) and an optional nested SyllableStructure (field 6), and moves it to and from
 * the protobuf wire format. Reading goes through PARSER into the private stream constructor, which
 * loops over tags and fills the fields. Writing goes through writeTo and getSerializedSize, which
 * skip fields still at their default value. Builder collects values, merges them field by field,
 * and copies them into a new immutable message in buildPartial. Descriptors and reflective
 * accessors come from AtlasProto.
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
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 音节.
 */
public final class Syllable extends
        GeneratedMessageV3 implements
        SyllableOrBuilder {

    private static final long serialVersionUID = 0L;

    // Use Syllable.newBuilder() to construct.
    private Syllable(GeneratedMessageV3.Builder<?> builder) {
        // Fields stay at Java defaults here; Builder.buildPartial assigns them right after this
        // call.
        super(builder);
    }

    /**
     * Sets the defaults: kind 0 (INVALID) and an empty label, with syllableStructure_ left null to
     * mean "unset"; DEFAULT_INSTANCE, newInstance and the stream constructor all start from this
     * state.
     */
    private Syllable() {
        kind_ = 0;
        kindCn_ = "";
    }

    @Override
    protected Object newInstance(
            GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Syllable();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Parses one message from the stream until tag 0 (end of input) or an end-group tag, and
     * leaves the partial result attached to any exception it throws.
     */
    private Syllable(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected up front, before any bytes are consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is (field number << 3) | wire type, so 32 = 4<<3|0 is field 4 as a varint,
                // 42 = 5<<3|2 is field 5 length-delimited, and 50 = 6<<3|2 is field 6
                // length-delimited.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 32: {
                        // The raw number is stored without checking it against Kind, so an unknown
                        // value such as 7 is kept and written back out unchanged.
                        int rawValue = input.readEnum();

                        kind_ = rawValue;
                        break;
                    }
                    case 42: {
                        // Throws InvalidProtocolBufferException when the bytes are not valid
                        // UTF-8.
                        String s = input.readStringRequireUtf8();

                        kindCn_ = s;
                        break;
                    }
                    case 50: {
                        // If field 6 occurs more than once, the later occurrence is merged into
                        // the earlier one instead of replacing it, following protobuf rules for
                        // embedded messages.
                        SyllableStructure.Builder subBuilder = null;
                        if (syllableStructure_ != null) {
                            subBuilder = syllableStructure_.toBuilder();
                        }
                        syllableStructure_ = input.readMessage(SyllableStructure.parser(),
                                                                 extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(syllableStructure_);
                            syllableStructure_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    default: {
                        // Unknown tags are stored in unknownFields so they survive a parse/write
                        // round trip; a false return means an end-group tag was reached and
                        // parsing stops.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches what has been parsed so far, so Builder.mergeFrom can recover partial data.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped so every failure from this constructor has the same
            // exception type.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even an unfinished message has a usable
            // unknown-field set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return AtlasProto.syllableStructureKindDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table is initialized lazily on first reflective use and binds the
        // descriptor to this class and its Builder.
        return AtlasProto.syllableStructureKindFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Syllable.class, Syllable.Builder.class);
    }

    public static final int KIND_FIELD_NUMBER = 4;
    /**
     * Raw wire number of the kind, which may lie outside Kind's listed values.
     */
    private int kind_;

    /**
     * <pre>
     *音节类型
     * </pre>
     *
     * @return The enum numeric value on the wire for kind.
     */
    public int getKindValue() {
        return kind_;
    }

    /**
     * <pre>
     *音节类型
     * </pre>
     *
     * @return The kind.
     */
    public Kind getKind() {
        // forNumber returns null for numbers it does not list, so for example kind_ = 7 gives
        // UNRECOGNIZED here while getKindValue still returns 7.
        Kind result = Kind.valueOf(kind_);
        return result == null ? Kind.UNRECOGNIZED : result;
    }

    public static final int KIND_CN_FIELD_NUMBER = 5;
    /**
     * Holds either a String or a UTF-8 ByteString and switches between them on demand; volatile
     * makes the cached conversion visible to other threads.
     */
    private volatile Object kindCn_;

    /**
     * <pre>
     * 音节类型中文
     * </pre>
     *
     * @return The kindCn.
     */
    public String getKindCn() {
        // Decodes the bytes once and caches the String, so later calls skip the decoding.
        Object ref = kindCn_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                        (ByteString) ref;
            String s = bs.toStringUtf8();
            kindCn_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * 音节类型中文
     * </pre>
     *
     * @return The bytes for kindCn.
     */
    public ByteString
    getKindCnBytes() {
        // The reverse cache: after the first call, kindCn_ holds bytes, which writeTo and
        // getSerializedSize then reuse.
        Object ref = kindCn_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            kindCn_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int SYLLABLE_STRUCTURE_FIELD_NUMBER = 6;
    private SyllableStructure syllableStructure_;

    /**
     * <pre>
     *结构
     * </pre>
     *
     * @return Whether the syllableStructure field is set.
     */
    public boolean hasSyllableStructure() {
        // Presence is tracked by null alone, so an explicitly set empty structure still counts as
        // present.
        return syllableStructure_ != null;
    }

    /**
     * <pre>
     *结构
     * </pre>
     *
     * @return The syllableStructure.
     */
    public SyllableStructure getSyllableStructure() {
        // Never returns null; unset reads as the shared empty default instance.
        return syllableStructure_ == null ? SyllableStructure.getDefaultInstance() : syllableStructure_;
    }

    /**
     * <pre>
     *结构
     * </pre>
     */
    public SyllableStructureOrBuilder
    getSyllableStructureOrBuilder() {
        return getSyllableStructure();
    }

    /**
     * Tri-state cache: -1 means not yet checked, 1 means initialized and 0 means not initialized;
     * this message has no required fields, so the check settles on 1.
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

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
        // Under proto3 rules a kind of 0 is omitted; the raw int is written, so unrecognized
        // numbers are kept.
        if (kind_ != Kind.INVALID.getNumber()) {
            output.writeEnum(4, kind_);
        }
        // An empty label is omitted, and the check goes through the byte form that is about to be
        // written.
        if (!getKindCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, kindCn_);
        }
        if (syllableStructure_ != null) {
            output.writeMessage(6, getSyllableStructure());
        }
        // Unknown fields from parsing are written after the known ones.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize of -1 means not yet computed; fields do not change after construction, so
        // the first result is reused. Example: only kind = 1 set gives 1 tag byte plus 1 varint
        // byte, a size of 2.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (kind_ != Kind.INVALID.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(4, kind_);
        }
        if (!getKindCnBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, kindCn_);
        }
        if (syllableStructure_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(6, getSyllableStructure());
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Objects that are not a Syllable fall back to the superclass comparison.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Syllable)) {
            return super.equals(obj);
        }
        Syllable other = (Syllable) obj;

        // Compares raw numbers, so two different unknown kinds are unequal even though both read
        // as UNRECOGNIZED.
        if (kind_ != other.kind_) {
            return false;
        }
        if (!getKindCn().equals(other.getKindCn())) {
            return false;
        }
        // Presence is compared first, so an unset structure never equals a set but empty one.
        if (hasSyllableStructure() != other.hasSyllableStructure()) {
            return false;
        }
        if (hasSyllableStructure()) {
            if (!getSyllableStructure().equals(other.getSyllableStructure())) {
                return false;
            }
        }
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A memoized 0 means not yet computed, so a hash that really is 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor, then each field number and value with fixed primes; the
        // structure counts only when present, matching equals.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + KIND_FIELD_NUMBER;
        hash = (53 * hash) + kind_;
        hash = (37 * hash) + KIND_CN_FIELD_NUMBER;
        hash = (53 * hash) + getKindCn().hashCode();
        if (hasSyllableStructure()) {
            hash = (37 * hash) + SYLLABLE_STRUCTURE_FIELD_NUMBER;
            hash = (53 * hash) + getSyllableStructure().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom overload hands the input to PARSER; the byte-based ones throw only
     * InvalidProtocolBufferException.
     */
    public static Syllable parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Syllable parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Syllable parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Syllable parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Syllable parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Syllable parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream variants use parseWithIOException so that real I/O failures surface as IOException
     * instead of being wrapped.
     */
    public static Syllable parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Syllable parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then parses exactly that many bytes, so several
     * messages can share one stream.
     */
    public static Syllable parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static Syllable parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Syllable parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Syllable parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Syllable.Builder newBuilderForType() {
        return newBuilder();
    }

    public static Syllable.Builder newBuilder() {
        // The default instance yields an empty Builder through toBuilder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Syllable.Builder newBuilder(Syllable prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Syllable.Builder toBuilder() {
        // Merging the default instance would add nothing, so it gets a fresh builder without a
        // merge.
        return this == DEFAULT_INSTANCE
                ? new Syllable.Builder() : new Syllable.Builder().mergeFrom(this);
    }

    @Override
    protected Syllable.Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // A builder with a parent notifies that parent when it changes.
        Syllable.Builder builder = new Syllable.Builder(parent);
        return builder;
    }

    /**
     * <pre>
     *音节
     * </pre>
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder implements
            SyllableOrBuilder {

        // Bridges from the library's builder methods to the typed ones below.

        @Override
        public Builder clone() {
            return cloneBuilder();
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return AtlasProto.syllableStructureKindFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Syllable.class, Syllable.Builder.class);
        }

        // Construct using Syllable.newBuilder()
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

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return AtlasProto.syllableStructureKindDescriptor;
        }

        @Override
        public Syllable
        getDefaultInstanceForType() {
            return Syllable.getDefaultInstance();
        }

        /**
         * Builder.isInitialized returns true, so this behaves like buildPartial but keeps the
         * standard check.
         */
        public Syllable build() {
            Syllable result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public Syllable buildPartial() {
            // Copies the builder's current values into a new message; a nested builder, when
            // present, is built so the message holds a finished SyllableStructure.
            Syllable result = new Syllable(this);
            result.kind_ = kind_;
            result.kindCn_ = kindCn_;
            if (syllableStructureBuilder == null) {
                result.syllableStructure_ = syllableStructure_;
            } else {
                result.syllableStructure_ = syllableStructureBuilder.build();
            }
            // Tells the base builder that a message has been built from its state.
            onBuilt();
            return result;
        }

        public Syllable.Builder cloneBuilder() {
            return (Syllable.Builder) super.clone();
        }

        public Syllable.Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Syllable.Builder) super.setField(field, value);
        }

        public Syllable.Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Syllable.Builder) super.addRepeatedField(field, value);
        }

        public Syllable.Builder mergeFrom(Message other) {
            // Syllable gets the typed field-by-field merge; any other Message goes through the
            // reflective merge in the superclass.
            if (other instanceof Syllable) {
                return mergeFrom((Syllable) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Syllable.Builder mergeFrom(Syllable other) {
            // Merging the shared default instance changes nothing, so it returns at once.
            if (other == Syllable.getDefaultInstance()) {
                return this;
            }
            // Only non-default values overwrite: merging a message with kind 0 into a builder
            // holding kind 1 leaves 1.
            if (other.kind_ != 0) {
                setKindValue(other.getKindValue());
            }
            // An empty label never clears an existing one; the stored String or ByteString object
            // is shared, not converted.
            if (!other.getKindCn().isEmpty()) {
                kindCn_ = other.kindCn_;
                onChanged();
            }
            // The nested structure is merged recursively rather than replaced.
            if (other.hasSyllableStructure()) {
                mergeSyllableStructure(other.getSyllableStructure());
            }
            // Unknown fields of both sides are combined.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a complete message first and then merges it; on failure the finally block still
         * merges whatever was parsed before the IOException is rethrown, so the builder may hold
         * partial data.
         */
        public Syllable.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Syllable parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (Syllable) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Raw kind number, 0 until set or merged.
         */
        private int kind_ = 0;

        /**
         * <pre>
         *音节类型
         * </pre>
         *
         * @param value The enum numeric value on the wire for kind to set.
         * @return This builder for chaining.
         */
        public Syllable.Builder setKindValue(int value) {
            
            // Any int is accepted without a range check; a number not in Kind later reads back as
            // UNRECOGNIZED.
            kind_ = value;
            onChanged();
            return this;
        }

        /**
         * Same String-or-ByteString holder as the message field, copied as is into the built
         * message.
         */
        private Object kindCn_ = "";

        private SyllableStructure syllableStructure_;
        /**
         * When non-null, this nested builder takes the place of syllableStructure_ as the holder
         * of the value.
         */
        private SingleFieldBuilderV3<SyllableStructure, SyllableStructure.Builder, SyllableStructureOrBuilder> syllableStructureBuilder;

        /**
         * <pre>
         *结构
         * </pre>
         */
        public Syllable.Builder mergeSyllableStructure(SyllableStructure value) {
            // With no nested builder, an existing value is combined with the new one through a
            // temporary builder; otherwise the given instance is adopted directly. With a nested
            // builder, the merge is handed to it.
            if (syllableStructureBuilder == null) {
                if (syllableStructure_ != null) {
                    syllableStructure_ =
                            SyllableStructure.newBuilder(syllableStructure_).mergeFrom(value).buildPartial();
                } else {
                    syllableStructure_ = value;
                }
                onChanged();
            } else {
                syllableStructureBuilder.mergeFrom(value);
            }

            return this;
        }

        public final Syllable.Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (Syllable.Builder) super.setUnknownFields(unknownFields);
        }

        public final Syllable.Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (Syllable.Builder) super.mergeUnknownFields(unknownFields);
        }
    }

    private static final Syllable DEFAULT_INSTANCE;

    static {
        // Built once at class load from the no-arg constructor, so every field is at its default.
        DEFAULT_INSTANCE = new Syllable();
    }

    public static Syllable getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<Syllable>
            PARSER = new AbstractParser<Syllable>() {
        @Override
        public Syllable parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new Syllable(input, extensionRegistry);
        }
    };

    /**
     * Nested parsing in other messages, such as field 6 here, obtains a parser this way.
     */
    public static Parser<Syllable> parser() {
        return PARSER;
    }

    @Override
    public Parser<Syllable> getParserForType() {
        return PARSER;
    }

    @Override
    public Syllable
    getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Kinds of syllable; UNRECOGNIZED with -1 represents wire numbers this enum does not list.
     */
    public enum Kind
            implements ProtocolMessageEnum {
        /**
         * <code>INVALID = 0;</code>
         */
        INVALID(0),
        /**
         * <code>SYLLABLE_STRUCTURE = 1;</code>
         */
        SYLLABLE_STRUCTURE(1),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>INVALID = 0;</code>
         */
        public static final int INVALID_VALUE = 0;
        /**
         * <code>SYLLABLE_STRUCTURE = 1;</code>
         */
        public static final int SYLLABLE_STRUCTURE_VALUE = 1;


        @Override
        public final int getNumber() {
            // UNRECOGNIZED has no real wire number, so asking for one throws.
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
        @java.lang.Deprecated
        public static Kind valueOf(int value) {
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static Kind forNumber(int value) {
            // Returns null rather than UNRECOGNIZED for unlisted numbers; getKind turns that null
            // into UNRECOGNIZED.
            switch (value) {
                case 0:
                    return INVALID;
                case 1:
                    return SYLLABLE_STRUCTURE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Kind>
        internalGetValueMap() {
            return KIND_VALUE_MAP;
        }

        /**
         * Lookup table used by the protobuf runtime to map wire numbers to constants.
         */
        private static final Internal.EnumLiteMap<
                Kind> KIND_VALUE_MAP =
                new Internal.EnumLiteMap<Kind>() {
                    @Override
                    public Kind findValueByNumber(int number) {
                        return Kind.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            // Uses ordinal() as the index into the descriptor's values, which depends on the
            // constants being declared in descriptor order; UNRECOGNIZED has no entry, hence the
            // throw.
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Taken as the first enum type declared inside Syllable's descriptor.
            return Syllable.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached because values() returns a new array on each call.
         */
        private static final Kind[] VALUES = values();

        public static Kind valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Descriptors of other enum types are rejected; an index of -1 marks an unknown value
            // and maps to UNRECOGNIZED.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * Wire number of the constant, read through getNumber.
         */
        private final int value;

        Kind(int value) {
            this.value = value;
        }
    }

}
