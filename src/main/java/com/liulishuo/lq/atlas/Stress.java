/*
 * Defines a protocol buffer message with two enum-coded integer fields (loc and number) and three
 * text fields (locCn, cn, numberCn), plus its two nested enums and its builder. Bytes enter
 * through PARSER, which runs the stream constructor. That constructor reads tags until the input
 * ends and stores each known field, keeping any other field in unknownFields. For output, writeTo
 * and getSerializedSize walk the same five fields in field-number order and skip any field still
 * at its default. Each text field holds either a String or a ByteString and is converted lazily on
 * access. The Builder holds the same five values and copies them into a new message in
 * buildPartial.
 */
package com.liulishuo.lq.atlas;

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
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Stress extends GeneratedMessageV3 implements StressOrBuilder {

    private static final long serialVersionUID = 0L;
    /**
     * Field numbers from the schema; the wire tag of each field is (number << 3) | wire type, so
     * loc (2, varint) is read as tag 16 and cn (6, length-delimited) as tag 50.
     */
    public static final int LOC_FIELD_NUMBER = 2;
    public static final int LOC_CN_FIELD_NUMBER = 3;
    public static final int CN_FIELD_NUMBER = 6;
    public static final int NUMBER_FIELD_NUMBER = 4;
    public static final int NUMBER_CN_FIELD_NUMBER = 5;

    /**
     * Shared empty message returned by getDefaultInstance; toBuilder and Builder.mergeFrom compare
     * against it by reference to take shortcuts.
     */
    private static final Stress DEFAULT_INSTANCE = new Stress();

    /**
     * Every parseFrom overload goes through this parser; parsePartialFrom only delegates to
     * parseMessage, which builds the message with the stream constructor.
     */
    private static final Parser<Stress> PARSER = new com.liulishuo.relocate.protobuf.AbstractParser() {
        @Override
        public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseMessage(input, extensionRegistry);
        }

        public Stress parseMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new Stress(input, extensionRegistry);
        }
    };

    /**
     * Cached result of isInitialized: -1 means not yet computed, 1 means true; the shown code
     * stores no other value.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Raw enum number as read or set, kept even when it matches no Loc constant, so unknown values
     * survive a round trip.
     */
    private int loc_;

    /**
     * Holds a String or a ByteString; the getters replace it with whichever form was last asked
     * for, and volatile makes that cached swap visible to other threads.
     */
    private volatile Object locCn_;

    private volatile Object cn_;

    private int number_;

    private volatile Object numberCn_;

    /**
     * Used only by Builder.buildPartial, which assigns all five fields right after this call.
     */
    private Stress(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Starts every field at its proto3 default, so a field absent from the input keeps 0 or the
     * empty string.
     */
    private Stress() {
        loc_ = 0;
        locCn_ = "";
        cn_ = "";
        number_ = 0;
        numberCn_ = "";
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Stress();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Parses one message from the stream; fields that repeat in the input overwrite the earlier
     * value, so the last occurrence wins.
     */
    private Stress(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A registry is required even though this message has no extensions; the caller must pass
        // a non-null one.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of the input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 16 = field 2 (loc) with wire type 0 (varint); the number is stored
                    // without checking it against Loc.
                    case 16: {
                        loc_ = input.readEnum();
                        break;
                    }
                    // Tag 26 = field 3 (locCn) with wire type 2 (length-delimited);
                    // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid
                    // UTF-8.
                    case 26: {
                        String s = input.readStringRequireUtf8();
                        locCn_ = s;
                        break;
                    }
                    // Tag 32 = field 4 (number), varint, stored as the raw enum number.
                    case 32: {
                        number_ = input.readEnum();
                        break;
                    }
                    // Tag 42 = field 5 (numberCn), length-delimited UTF-8 string.
                    case 42: {
                        String s = input.readStringRequireUtf8();
                        numberCn_ = s;
                        break;
                    }
                    // Tag 50 = field 6 (cn), length-delimited UTF-8 string.
                    case 50: {
                        String s = input.readStringRequireUtf8();
                        cn_ = s;
                        break;
                    }
                    default: {
                        // Any other tag is kept in the unknown-field builder; a false return means
                        // an end-group tag was met, which also ends this message.
                        if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so callers such as Builder.mergeFrom can still
            // recover the fields read so far.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so even a partial message carries the unknown fields
            // collected before the error.
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        // The message and builder both resolve their schema and reflective accessors through
        // AtlasProto.
        return AtlasProto.annotationSlotsDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.annotationSlotsFieldAccessorTable.ensureFieldAccessorsInitialized(Stress.class, Stress.Builder.class);
    }

    public int getNumberValue() {
        return number_;
    }

    /**
     * Maps the raw number to a constant; a value outside 0..5, such as 7, gives null from valueOf
     * and is reported as UNRECOGNIZED, while getNumberValue still returns 7.
     */
    public Number getNumber() {
        @SuppressWarnings("deprecation")
        Number result = Number.valueOf(number_);
        return result == null ? Number.UNRECOGNIZED : result;
    }

    /**
     * If the field still holds parsed bytes, decodes them once as UTF-8 and caches the String for
     * later calls.
     */
    public String getNumberCn() {
        Object ref = numberCn_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            numberCn_ = s;
            return s;
        }
    }

    /**
     * The reverse of getNumberCn: encodes the String as UTF-8 and caches the ByteString, so
     * writeTo and getSerializedSize do not re-encode it.
     */
    public ByteString getNumberCnBytes() {
        Object ref = numberCn_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            numberCn_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public int getLocValue() {
        return loc_;
    }

    /**
     * Same mapping as getNumber; e.g. a raw value of 8 gives OTHER and 9 gives UNRECOGNIZED.
     */
    public Loc getLoc() {
        @SuppressWarnings("deprecation")
        Loc result = Loc.valueOf(loc_);
        return result == null ? Loc.UNRECOGNIZED : result;
    }

    public String getLocCn() {
        Object ref = locCn_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            locCn_ = s;
            return s;
        }
    }

    public ByteString getLocCnBytes() {
        Object ref = locCn_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            locCn_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public String getCn() {
        Object ref = cn_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            cn_ = s;
            return s;
        }
    }

    public ByteString getCnBytes() {
        Object ref = cn_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            cn_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public final boolean isInitialized() {
        // No field is required, so the check reduces to caching 1 and returning true.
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
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields equal to their default (enum 0, empty string) are not written, matching proto3
        // rules; fields go out in order 2, 3, 4, 5, 6.
        if (loc_ != Loc.NONE.getNumber()) {
            output.writeEnum(2, loc_);
        }
        // Calling the bytes getter here also caches the encoded form, which writeString then
        // reuses through locCn_.
        if (!getLocCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, locCn_);
        }
        if (number_ != Number.ZERO.getNumber()) {
            output.writeEnum(4, number_);
        }
        if (!getNumberCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, numberCn_);
        }
        if (!getCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, cn_);
        }
        // Unknown fields from parsing are written back after the known ones so they are not lost.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first call; the cache is sound because a built message is
        // not changed afterwards.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Each condition mirrors writeTo exactly; if the two ever differ, the length prefixes
        // written for nested or delimited messages would be wrong.
        if (loc_ != Loc.NONE.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(2, loc_);
        }
        if (!getLocCnBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, locCn_);
        }
        if (number_ != Number.ZERO.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(4, number_);
        }
        if (!getNumberCnBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, numberCn_);
        }
        if (!getCnBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(6, cn_);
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
        // Objects of another class are handed to the superclass comparison rather than rejected
        // here.
        if (!(obj instanceof Stress)) {
            return super.equals(obj);
        }
        Stress other = (Stress) obj;

        // Enum fields are compared as raw numbers, so two messages with the same unrecognized
        // value are equal.
        if (number_ != other.number_) {
            return false;
        }
        if (!getNumberCn()
                .equals(other.getNumberCn())) {
            return false;
        }
        if (loc_ != other.loc_) {
            return false;
        }
        // Text fields are compared as decoded Strings, so one side holding bytes and the other a
        // String still compare equal.
        if (!getLocCn()
                .equals(other.getLocCn())) {
            return false;
        }
        if (!getCn()
                .equals(other.getCn())) {
            return false;
        }
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A stored 0 is taken as not yet computed, so a hash that happens to be 0 is recomputed on
        // each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixes the descriptor, then each field number with its value, using the same fields as
        // equals so equal messages hash alike.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + NUMBER_FIELD_NUMBER;
        hash = (53 * hash) + number_;
        hash = (37 * hash) + NUMBER_CN_FIELD_NUMBER;
        hash = (53 * hash) + getNumberCn().hashCode();
        hash = (37 * hash) + LOC_FIELD_NUMBER;
        hash = (53 * hash) + loc_;
        hash = (37 * hash) + LOC_CN_FIELD_NUMBER;
        hash = (53 * hash) + getLocCn().hashCode();
        hash = (37 * hash) + CN_FIELD_NUMBER;
        hash = (53 * hash) + getCn().hashCode();
        // Unknown fields take part because equals also compares them.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The parseFrom overloads differ only in input type and whether an extension registry is
     * supplied; all use PARSER.
     */
    public static Stress parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Stress parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Stress parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Stress parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Stress parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Stress parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream variants report I/O problems as IOException instead of wrapping them in
     * InvalidProtocolBufferException.
     */
    public static Stress parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Stress parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then that many bytes as one message, so several
     * messages can share a stream.
     */
    public static Stress parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static Stress parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Stress parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Stress parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Stress.Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // A fresh builder with all defaults, since toBuilder on the default instance skips the
        // merge.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Stress prototype) {
        // Builder pre-filled with the prototype's non-default fields through Builder.mergeFrom.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Stress.Builder toBuilder() {
        // Only non-default messages need a merge; the default would add nothing.
        return this == DEFAULT_INSTANCE
                ? new Stress.Builder() : new Stress.Builder().mergeFrom(this);
    }

    @Override
    protected Stress.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        Stress.Builder builder = new Stress.Builder(parent);
        return builder;
    }

    public static Stress getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Stress> parser() {
        return PARSER;
    }

    @Override
    public Parser<Stress> getParserForType() {
        return PARSER;
    }

    @Override
    public Stress getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Enum for field loc; the constant order must match the schema order because
     * getValueDescriptor indexes by ordinal.
     */
    public enum Loc implements ProtocolMessageEnum {
        NONE(0),

        FIRST(1),

        SECOND(2),

        THIRD(3),

        FOURTH(4),

        FIFTH(5),

        SIXTH(6),

        SEVENTH(7),

        OTHER(8),
        /**
         * Stands for any number not listed above; it has no wire number and no descriptor.
         */
        UNRECOGNIZED(-1),
        ;

        public static final int NONE_VALUE = 0;
        public static final int FIRST_VALUE = 1;
        public static final int SECOND_VALUE = 2;
        public static final int THIRD_VALUE = 3;
        public static final int FOURTH_VALUE = 4;
        public static final int FIFTH_VALUE = 5;
        public static final int SIXTH_VALUE = 6;
        public static final int SEVENTH_VALUE = 7;
        public static final int OTHER_VALUE = 8;


        @Override
        public final int getNumber() {
            // UNRECOGNIZED holds -1, which is never a valid wire value, so asking for its number
            // throws instead.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        @Deprecated
        public static Loc valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null, not UNRECOGNIZED, for unknown numbers; the message getters turn that null
         * into UNRECOGNIZED.
         */
        public static Loc forNumber(int value) {
            switch (value) {
                case 0:
                    return NONE;
                case 1:
                    return FIRST;
                case 2:
                    return SECOND;
                case 3:
                    return THIRD;
                case 4:
                    return FOURTH;
                case 5:
                    return FIFTH;
                case 6:
                    return SIXTH;
                case 7:
                    return SEVENTH;
                case 8:
                    return OTHER;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Loc>
        internalGetValueMap() {
            return VALUE_MAP;
        }

        /**
         * Lookup table the protobuf runtime uses to turn wire numbers into constants; it defers to
         * forNumber.
         */
        private static final Internal.EnumLiteMap<
                Loc> VALUE_MAP =
                new Internal.EnumLiteMap() {
                    public Loc lookup(int number) {
                        return Loc.forNumber(number);
                    }

                    @Override
                    public Internal.EnumLite findValueByNumber(int num) {
                        return lookup(num);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            // Relies on the constants being declared in schema order, so ordinal 3 (THIRD) picks
            // the fourth value descriptor.
            return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Loc is the second enum declared in the message, hence index 1; Number is index 0.
            return (Descriptors.EnumDescriptor) Stress.getDescriptor().getEnumTypes().get(1);
        }

        private static final Loc[] VALUES = values();

        public static Loc valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // An index of -1 marks a value descriptor unknown to the schema, which maps to
            // UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        private final int value;

        private Loc(int value) {
            this.value = value;
        }
    }


    /**
     * Enum for field number; same structure and rules as Loc.
     */
    public enum Number implements ProtocolMessageEnum {
        ZERO(0),
        ONE(1),
        TWO(2),
        THREE(3),
        FOUR(4),
        MORE(5),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>ZERO = 0;</code>
         */
        public static final int ZERO_VALUE = 0;
        /**
         * <code>ONE = 1;</code>
         */
        public static final int ONE_VALUE = 1;
        /**
         * <code>TWO = 2;</code>
         */
        public static final int TWO_VALUE = 2;
        /**
         * <code>THREE = 3;</code>
         */
        public static final int THREE_VALUE = 3;
        /**
         * <code>FOUR = 4;</code>
         */
        public static final int FOUR_VALUE = 4;
        /**
         * <code>MORE = 5;</code>
         */
        public static final int MORE_VALUE = 5;


        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        @Deprecated
        public static Number valueOf(int value) {
            return forNumber(value);
        }

        public static Number forNumber(int value) {
            switch (value) {
                case 0:
                    return ZERO;
                case 1:
                    return ONE;
                case 2:
                    return TWO;
                case 3:
                    return THREE;
                case 4:
                    return FOUR;
                case 5:
                    return MORE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Number>
        internalGetValueMap() {
            return VALUE_MAP;
        }

        private static final Internal.EnumLiteMap<
                Number> VALUE_MAP =
                new Internal.EnumLiteMap() {
                    public Number lookup(int number) {
                        return Number.forNumber(number);
                    }

                    @Override
                    public Internal.EnumLite findValueByNumber(int num) {
                        return lookup(num);
                    }
                };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Number is the first enum declared in the message descriptor, hence index 0.
            return (Descriptors.EnumDescriptor) Stress.getDescriptor().getEnumTypes().get(0);
        }

        private static final Number[] VALUES = values();

        public static Number valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        private final int value;

        private Number(int value) {
            this.value = value;
        }
    }

    /**
     * Mutable counterpart of Stress; setters change fields in place and buildPartial copies them
     * into a new message.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder implements StressOrBuilder {

        /**
         * Mirrors the message fields with the same defaults; the text fields may likewise hold a
         * String or a ByteString.
         */
        private int number_ = 0;

        private Object numberCn_ = "";

        private int loc_ = 0;

        private Object locCn_ = "";

        private Object cn_ = "";

        // Library-facing overrides that delegate to the typed builder methods below.

        @Override
        public Builder clone() {
            return cloneBuilder();
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.annotationSlotsFieldAccessorTable.ensureFieldAccessorsInitialized(Stress.class, Stress.Builder.class);
        }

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
            return AtlasProto.annotationSlotsDescriptor;
        }

        @Override
        public Stress getDefaultInstanceForType() {
            return Stress.getDefaultInstance();
        }

        /**
         * isInitialized on the result only ever stores and returns true here, so this builds
         * without throwing.
         */
        public Stress build() {
            Stress result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public Stress buildPartial() {
            // The builder-based constructor leaves the fields unset, so each value is copied over
            // here; the text fields share the builder's current String or ByteString object.
            Stress result = new Stress(this);
            result.number_ = number_;
            result.numberCn_ = numberCn_;
            result.loc_ = loc_;
            result.locCn_ = locCn_;
            result.cn_ = cn_;
            onBuilt();
            return result;
        }

        public Stress.Builder cloneBuilder() {
            return (Stress.Builder) super.clone();
        }

        public Stress.Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Stress.Builder) super.setField(field, value);
        }

        public Stress.Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Stress.Builder) super.addRepeatedField(field, value);
        }

        /**
         * Generic messages of this exact type take the typed path below; anything else goes to the
         * reflective merge in the superclass.
         */
        public Stress.Builder mergeFrom(Message other) {
            if (other instanceof Stress) {
                return mergeFrom((Stress) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Stress.Builder mergeFrom(Stress other) {
            // Merging the default instance would change nothing, so it returns at once.
            if (other == Stress.getDefaultInstance()) {
                return this;
            }
            // Only non-default values overwrite, so a merge can never reset a field back to 0 or
            // the empty string.
            if (other.number_ != 0) {
                setNumberValue(other.getNumberValue());
            }
            if (!other.getNumberCn().isEmpty()) {
                numberCn_ = other.numberCn_;
                onChanged();
            }
            if (other.loc_ != 0) {
                setLocValue(other.getLocValue());
            }
            if (!other.getLocCn().isEmpty()) {
                locCn_ = other.locCn_;
                onChanged();
            }
            if (!other.getCn().isEmpty()) {
                cn_ = other.cn_;
                onChanged();
            }
            // Unknown fields are appended, and onChanged is called even when no known field
            // changed.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * Parses a whole message from the stream and merges it into this builder.
         */
        public Stress.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Stress parsedMessage = null;
            try {
                parsedMessage = (Stress) PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error the fields read before the failure are still merged in the
                // finally block, then the underlying IOException is rethrown if there is one.
                parsedMessage = (Stress) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Stores any int without checking it against Number; e.g. 9 later reads back as
         * UNRECOGNIZED through getNumber.
         */
        public Builder setNumberValue(int value) {
            number_ = value;
            onChanged();
            return this;
        }

        /**
         * Like setNumberValue, takes any int for loc without checking it against Loc.
         */
        public Builder setLocValue(int value) {
            loc_ = value;
            onChanged();
            return this;
        }

        public final Stress.Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (Stress.Builder) super.setUnknownFields(unknownFields);
        }

        public final Stress.Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (Stress.Builder) super.mergeUnknownFields(unknownFields);
        }

        /**
         * The message has no required fields, so a builder in any state is complete.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }
    }

}
