/*
 * Holds one immutable protobuf message with an enum category, five text fields and an optional
 * nested Consecutive message, and converts it to and from the protobuf wire format. Bytes reach
 * the private stream constructor through PARSER, either from the static parseFrom methods or from
 * Builder.mergeFrom, and that constructor keeps any fields it does not recognise. The text getters
 * switch each field lazily between a String and a UTF-8 ByteString and cache the result. writeTo
 * and getSerializedSize skip fields that hold their default value. New values are assembled in the
 * nested Builder, which merges non-default values from other messages and copies its state into a
 * fresh message in buildPartial; size, hash and initialization results are memoized because a
 * built message's values never change.
 */
package com.liulishuo.lq.atlas;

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
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code Linking}
 */
public final class Linking extends
        GeneratedMessageV3 implements
        LinkingOrBuilder {

    private static final long serialVersionUID = 0L;

    // Use Linking.newBuilder() to construct.
    private Linking(GeneratedMessageV3.Builder<?> builder) {
        // The base constructor takes over the builder's state; buildPartial copies the field
        // values into the new instance only after this returns.
        super(builder);
    }

    /**
     * Sets every field to its protobuf default: 0 for the enum and empty strings for the text
     * fields, with consecutive_ left null. DEFAULT_INSTANCE, newInstance and the parsing
     * constructor's this() call all start from this state, so fields absent from the input keep
     * these values.
     */
    private Linking() {
        category_ = 0;
        categoryCn_ = "";
        kind_ = "";
        kindCn_ = "";
        content_ = "";
        contentCn_ = "";
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            GeneratedMessageV3.UnusedPrivateParameter unused) {
        // Called by the protobuf runtime when it needs an empty instance reflectively; the result
        // equals the default instance in content but is a distinct object.
        return new Linking();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Holds the fields the parsing constructor did not recognise, so writeTo can emit them
        // again and a round trip keeps data from newer schemas.
        return unknownFields;
    }

    private Linking(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starting from the defaults means a field missing from the stream reads as 0 or empty
        // rather than null.
        this();
        // Fails before any byte is consumed if no registry is given, because nested messages and
        // unknown-field parsing both receive this registry.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is the field number shifted left by three bits, combined with the wire
                // type in the low three bits. For example, 18 = 2<<3 | 2 is field 2 as a
                // length-delimited string, and 24 = 3<<3 | 0 is field 3 as a varint. A tag of 0
                // means the input has ended.
                int tag = input.readTag();

                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 18: {
                        content_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 24: {
                        // Stores the raw number even if Category has no constant for it, so an
                        // unknown enum value survives a parse and re-serialize cycle; getCategory
                        // then reports UNRECOGNIZED.
                        category_ = input.readEnum();
                        break;
                    }
                    case 34: {
                        categoryCn_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 42: {
                        contentCn_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 58: {
                        // Tag 58 is field 7, length-delimited. If the field appears more than once
                        // in the input, the later copy is merged into the earlier one instead of
                        // replacing it, following protobuf's rule for repeated occurrences of a
                        // singular message field.
                        Consecutive.Builder subBuilder = null;
                        if (consecutive_ != null) {
                            subBuilder = consecutive_.toBuilder();
                        }
                        consecutive_ = input.readMessage(Consecutive.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFromConsecutive(consecutive_);
                            consecutive_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 66: {
                        kind_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 74: {
                        kindCn_ = input.readStringRequireUtf8();
                        break;
                    }
                    default: {
                        // Tags for other field numbers are stored in the unknown-field set. A
                        // false return, which the library gives for an end-group tag, stops the
                        // loop just as tag 0 does.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled instance lets callers such as Builder.mergeFrom recover
            // whatever was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other read failure is wrapped so this constructor only ever throws
            // InvalidProtocolBufferException, still carrying the unfinished message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs even when parsing fails, so the unfinished message handed out by the catch
            // blocks still has a non-null unknown-field set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // This descriptor drives reflection, seeds hashCode and is the parent of Category's enum
        // descriptor; the message and its Builder both return the same one.
        return AtlasProto.consecutiveCategoryDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective field accessors to Linking and its Builder the first time they are
        // needed; later calls reuse the already initialized table.
        return AtlasProto.consecutiveCategoryFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Linking.class, Linking.Builder.class);
    }

    /**
     * Protobuf enum {@code Linking.Category}
     */
    public enum Category
            implements ProtocolMessageEnum {
        /**
         * <code>INVALID = 0;</code>
         */
        INVALID(0),
        /**
         * <pre>
         * consonant + vowel
         * </pre>
         * <p>
         * <code>CONSONANT_VOWEL = 1;</code>
         */
        CONSONANT_VOWEL(1),
        /**
         * <pre>
         * consonant + consonant
         * </pre>
         * <p>
         * <code>CONSONANT_CONSONANT = 2;</code>
         */
        CONSONANT_CONSONANT(2),
        /**
         * <pre>
         * consonant assimilation
         * </pre>
         * <p>
         * <code>CONSONANT_ASSIMILATION = 3;</code>
         */
        CONSONANT_ASSIMILATION(3),
        /**
         * <pre>
         * vowel + vowel
         * </pre>
         * <p>
         * <code>VOWEL_VOWEL = 4;</code>
         */
        VOWEL_VOWEL(4),
        /**
         * <pre>
         * stops
         * </pre>
         * <p>
         * <code>STOPS = 5;</code>
         */
        STOPS(5),
        /**
         * <pre>
         * reducing pronouns
         * </pre>
         * <p>
         * <code>REDUCING_PRONOUNS = 6;</code>
         */
        REDUCING_PRONOUNS(6),
        /**
         * <pre>
         * Consecutive
         * </pre>
         * <p>
         * <code>CONSECUTIVE = 7;</code>
         */
        CONSECUTIVE(7),
        /**
         * <pre>
         * consanant + vowel + n
         * </pre>
         * <p>
         * <code>CONSONANT_VOWEL_N = 8;</code>
         */
        CONSONANT_VOWEL_N(8),
        /**
         * <pre>
         * consanant + vowel + r
         * </pre>
         * <p>
         * <code>CONSONANT_VOWEL_R = 9;</code>
         */
        CONSONANT_VOWEL_R(9),
        /**
         * <pre>
         * consanant + vowel + t
         * </pre>
         * <p>
         * <code>CONSONANT_VOWEL_T = 10;</code>
         */
        CONSONANT_VOWEL_T(10),
        /**
         * <pre>
         * thought group and connected speech
         * </pre>
         * <p>
         * <code>THOUGHT_GROUP_AND_CONNECTED_SPEECH = 11;</code>
         */
        THOUGHT_GROUP_AND_CONNECTED_SPEECH(11),
        /**
         * <pre>
         * connected speech concept
         * </pre>
         * <p>
         * <code>CONNECTED_SPEEH_CONCEPT = 12;</code>
         */
        CONNECTED_SPEEH_CONCEPT(12),
        /**
         * <pre>
         * casual speech
         * </pre>
         * <p>
         * <code>CASUAL_SPEECH = 13;</code>
         */
        CASUAL_SPEECH(13),
        /**
         * Stands for any wire number not listed above. It has no descriptor or number, so
         * getValueDescriptor and getNumber throw for it, and forNumber never returns it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>INVALID = 0;</code>
         */
        public static final int INVALID_VALUE = 0;
        /**
         * <pre>
         * consonant + vowel
         * </pre>
         * <p>
         * <code>CONSONANT_VOWEL = 1;</code>
         */
        public static final int CONSONANT_VOWEL_VALUE = 1;
        /**
         * <pre>
         * consonant + consonant
         * </pre>
         * <p>
         * <code>CONSONANT_CONSONANT = 2;</code>
         */
        public static final int CONSONANT_CONSONANT_VALUE = 2;
        /**
         * <pre>
         * consonant assimilation
         * </pre>
         * <p>
         * <code>CONSONANT_ASSIMILATION = 3;</code>
         */
        public static final int CONSONANT_ASSIMILATION_VALUE = 3;
        /**
         * <pre>
         * vowel + vowel
         * </pre>
         * <p>
         * <code>VOWEL_VOWEL = 4;</code>
         */
        public static final int VOWEL_VOWEL_VALUE = 4;
        /**
         * <pre>
         * stops
         * </pre>
         * <p>
         * <code>STOPS = 5;</code>
         */
        public static final int STOPS_VALUE = 5;
        /**
         * <pre>
         * reducing pronouns
         * </pre>
         * <p>
         * <code>REDUCING_PRONOUNS = 6;</code>
         */
        public static final int REDUCING_PRONOUNS_VALUE = 6;
        /**
         * <pre>
         * Consecutive
         * </pre>
         * <p>
         * <code>CONSECUTIVE = 7;</code>
         */
        public static final int CONSECUTIVE_VALUE = 7;
        /**
         * <pre>
         * consanant + vowel + n
         * </pre>
         * <p>
         * <code>CONSONANT_VOWEL_N = 8;</code>
         */
        public static final int CONSONANT_VOWEL_N_VALUE = 8;
        /**
         * <pre>
         * consanant + vowel + r
         * </pre>
         * <p>
         * <code>CONSONANT_VOWEL_R = 9;</code>
         */
        public static final int CONSONANT_VOWEL_R_VALUE = 9;
        /**
         * <pre>
         * consanant + vowel + t
         * </pre>
         * <p>
         * <code>CONSONANT_VOWEL_T = 10;</code>
         */
        public static final int CONSONANT_VOWEL_T_VALUE = 10;
        /**
         * <pre>
         * thought group and connected speech
         * </pre>
         * <p>
         * <code>THOUGHT_GROUP_AND_CONNECTED_SPEECH = 11;</code>
         */
        public static final int THOUGHT_GROUP_AND_CONNECTED_SPEECH_VALUE = 11;
        /**
         * <pre>
         * connected speech concept
         * </pre>
         * <p>
         * <code>CONNECTED_SPEEH_CONCEPT = 12;</code>
         */
        public static final int CONNECTED_SPEEH_CONCEPT_VALUE = 12;
        /**
         * <pre>
         * casual speech
         * </pre>
         * <p>
         * <code>CASUAL_SPEECH = 13;</code>
         */
        public static final int CASUAL_SPEECH_VALUE = 13;
        /**
         * Lookup object handed to the protobuf runtime so it can turn wire numbers into constants;
         * it delegates to forNumber and therefore yields null for unknown numbers.
         */
        private static final Internal.EnumLiteMap<Category>
                internalValueMap =
                new Internal.EnumLiteMap<Category>() {
                    @Override
                    public Category findValueByNumber(int number) {
                        return Category.forNumber(number);
                    }
                };
        /**
         * values() creates a new array on every call, so the array is built once here and indexed
         * by descriptor position in valueOf(EnumValueDescriptor).
         */
        private static final Category[] VALUES = values();
        /**
         * The number written on the wire; UNRECOGNIZED holds -1 here, but getNumber refuses to
         * return it.
         */
        private final int value;

        Category(int value) {
            this.value = value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Category valueOf(int value) {
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static Category forNumber(int value) {
            // Maps a wire number to its constant or to null. For example, forNumber(5) gives
            // STOPS, while forNumber(14) or forNumber(-1) gives null, which getCategory then turns
            // into UNRECOGNIZED.
            switch (value) {
                case 0:
                    return INVALID;
                case 1:
                    return CONSONANT_VOWEL;
                case 2:
                    return CONSONANT_CONSONANT;
                case 3:
                    return CONSONANT_ASSIMILATION;
                case 4:
                    return VOWEL_VOWEL;
                case 5:
                    return STOPS;
                case 6:
                    return REDUCING_PRONOUNS;
                case 7:
                    return CONSECUTIVE;
                case 8:
                    return CONSONANT_VOWEL_N;
                case 9:
                    return CONSONANT_VOWEL_R;
                case 10:
                    return CONSONANT_VOWEL_T;
                case 11:
                    return THOUGHT_GROUP_AND_CONNECTED_SPEECH;
                case 12:
                    return CONNECTED_SPEEH_CONCEPT;
                case 13:
                    return CASUAL_SPEECH;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Category>
        internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            // Uses ordinal() as the index into the descriptor's value list, which holds only
            // because the constants are declared in the same order as the schema values, with
            // UNRECOGNIZED last and excluded by the check above.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Category is the first enum type nested in this message's descriptor, hence index 0.
            return Linking.getDescriptor().getEnumTypes().get(0);
        }

        public static Category valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects descriptors of other enum types, because their indices would select
            // unrelated constants from VALUES.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // An index of -1 marks a value descriptor the runtime created for an unknown number,
            // so it maps to UNRECOGNIZED instead of indexing the array.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }
    }

    public static final int CATEGORY_FIELD_NUMBER = 3;
    /**
     * Raw enum number rather than a Category, so numbers outside the known range are kept; 0
     * (INVALID) is the default and is never written.
     */
    private int category_;

    /**
     * <code>.Linking.Category category = 3;</code>
     */
    public int getCategoryValue() {
        return category_;
    }

    /**
     * <code>.Linking.Category category = 3;</code>
     */
    public Category getCategory() {
        @SuppressWarnings("deprecation")
        Category result = Category.valueOf(category_);
        // forNumber returns null for numbers without a constant, and this substitutes UNRECOGNIZED
        // so callers never see null; use getCategoryValue to read the actual number.
        return result == null ? Category.UNRECOGNIZED : result;
    }

    public static final int CATEGORY_CN_FIELD_NUMBER = 4;
    /**
     * Holds either a String or a UTF-8 ByteString, and the getters below swap it to whichever form
     * was last requested. The field is volatile so another thread reading the cached reference
     * sees a fully built object; both forms carry the same text, so the swap never changes the
     * value.
     */
    private volatile Object categoryCn_;

    /**
     * <code>string category_cn = 4;</code>
     */
    public String getCategoryCn() {
        // After a parse the field holds a String, because readStringRequireUtf8 decodes eagerly. A
        // ByteString is only present after getCategoryCnBytes has run, and is decoded and cached
        // here.
        Object ref = categoryCn_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            categoryCn_ = s;
            return s;
        }
    }

    /**
     * <code>string category_cn = 4;</code>
     */
    public ByteString
    getCategoryCnBytes() {
        // Encodes once and caches the bytes, so writeTo and getSerializedSize, which both call
        // this, do not encode the same text twice.
        Object ref = categoryCn_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            categoryCn_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int KIND_FIELD_NUMBER = 8;
    /**
     * Same String-or-ByteString caching scheme as categoryCn_, used by getKind and getKindBytes.
     */
    private volatile Object kind_;

    /**
     * <code>string kind = 8;</code>
     */
    public String getKind() {
        Object ref = kind_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            kind_ = s;
            return s;
        }
    }

    /**
     * <code>string kind = 8;</code>
     */
    public ByteString
    getKindBytes() {
        Object ref = kind_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            kind_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int KIND_CN_FIELD_NUMBER = 9;
    /**
     * Same String-or-ByteString caching scheme as categoryCn_, used by getKindCn and
     * getKindCnBytes.
     */
    private volatile Object kindCn_;

    /**
     * <code>string kind_cn = 9;</code>
     */
    public String getKindCn() {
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
     * <code>string kind_cn = 9;</code>
     */
    public ByteString
    getKindCnBytes() {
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

    public static final int CONTENT_FIELD_NUMBER = 2;
    /**
     * Same String-or-ByteString caching scheme as categoryCn_; content is field 2, the lowest
     * number, so it is written first.
     */
    private volatile Object content_;

    /**
     * <code>string content = 2;</code>
     */
    public String getContent() {
        Object ref = content_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            content_ = s;
            return s;
        }
    }

    /**
     * <code>string content = 2;</code>
     */
    public ByteString
    getContentBytes() {
        Object ref = content_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            content_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int CONTENT_CN_FIELD_NUMBER = 5;
    /**
     * Same String-or-ByteString caching scheme as categoryCn_, used by getContentCn and
     * getContentCnBytes.
     */
    private volatile Object contentCn_;

    /**
     * <code>string content_cn = 5;</code>
     */
    public String getContentCn() {
        Object ref = contentCn_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            contentCn_ = s;
            return s;
        }
    }

    /**
     * <code>string content_cn = 5;</code>
     */
    public ByteString
    getContentCnBytes() {
        Object ref = contentCn_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            contentCn_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int CONSECUTIVE_FIELD_NUMBER = 7;
    /**
     * Null means the field was never set, which is how hasConsecutive tells absence apart from a
     * present but empty message.
     */
    private Consecutive consecutive_;

    /**
     * <pre>
     * Optional Fields
     * </pre>
     * <p>
     * <code>.Consecutive consecutive = 7;</code>
     */
    public boolean hasConsecutive() {
        return consecutive_ != null;
    }

    /**
     * <pre>
     * Optional Fields
     * </pre>
     * <p>
     * <code>.Consecutive consecutive = 7;</code>
     */
    public Consecutive getConsecutive() {
        // Returns the shared empty instance when unset, so callers can read nested values without
        // null checks; use hasConsecutive to detect presence.
        return consecutive_ == null ? Consecutive.getDefaultInstance() : consecutive_;
    }

    /**
     * <pre>
     * Optional Fields
     * </pre>
     * <p>
     * <code>.Consecutive consecutive = 7;</code>
     */
    public ConsecutiveOrBuilder getConsecutiveOrBuilder() {
        return getConsecutive();
    }

    /**
     * Cache of the initialization check: -1 means not yet computed, 1 means true and 0 means
     * false.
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

        // The message has no required fields, so the check always succeeds and the result is
        // cached as 1.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending field-number order (2, 3, 4, 5, 7, 8, 9), and any field
        // at its default value is skipped, so an all-default message produces no bytes apart from
        // its unknown fields.
        if (!getContentBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, content_);
        }
        // Compares against INVALID's number, 0, so the default enum is never written.
        if (category_ != Category.INVALID.getNumber()) {
            output.writeEnum(3, category_);
        }
        if (!getCategoryCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, categoryCn_);
        }
        if (!getContentCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, contentCn_);
        }
        if (consecutive_ != null) {
            output.writeMessage(7, getConsecutive());
        }
        if (!getKindBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 8, kind_);
        }
        if (!getKindCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 9, kindCn_);
        }
        // Unknown fields are written last, after all known fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first computation; because the message is immutable, the
        // cached size remains valid for its lifetime.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Each check mirrors the one in writeTo, so the computed size always matches the number of
        // bytes writeTo produces.
        if (!getContentBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, content_);
        }
        if (category_ != Category.INVALID.getNumber()) {
            size += CodedOutputStream.computeEnumSize(3, category_);
        }
        if (!getCategoryCnBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, categoryCn_);
        }
        if (!getContentCnBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, contentCn_);
        }
        if (consecutive_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(7, getConsecutive());
        }
        if (!getKindBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(8, kind_);
        }
        if (!getKindCnBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(9, kindCn_);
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
        if (!(obj instanceof Linking)) {
            // Objects of other types are passed to the base implementation, which performs the
            // generic comparison.
            return super.equals(obj);
        }
        Linking other = (Linking) obj;

        if (category_ != other.category_) {
            return false;
        }
        // Compares through the String getters, so two messages are equal even if one caches a
        // field as String and the other as ByteString.
        if (!getCategoryCn()
                .equals(other.getCategoryCn())) {
            return false;
        }
        if (!getKind()
                .equals(other.getKind())) {
            return false;
        }
        if (!getKindCn()
                .equals(other.getKindCn())) {
            return false;
        }
        if (!getContent()
                .equals(other.getContent())) {
            return false;
        }
        if (!getContentCn()
                .equals(other.getContentCn())) {
            return false;
        }
        // Presence is compared first, so an unset consecutive never equals one that is set but
        // empty, even though getConsecutive would return equal contents.
        if (hasConsecutive() != other.hasConsecutive()) {
            return false;
        }
        if (hasConsecutive()) {
            if (!getConsecutive()
                    .equals(other.getConsecutive())) {
                return false;
            }
        }
        // Unknown fields count toward equality, so two messages that differ only in unrecognised
        // data are not equal.
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed; if the hash itself happens to be 0, it is
        // recomputed on every call but stays correct.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Each field contributes its field number and then its value, each step scaled by a
        // different prime, so equal values in different fields produce different hashes.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + CATEGORY_FIELD_NUMBER;
        hash = (53 * hash) + category_;
        hash = (37 * hash) + CATEGORY_CN_FIELD_NUMBER;
        hash = (53 * hash) + getCategoryCn().hashCode();
        hash = (37 * hash) + KIND_FIELD_NUMBER;
        hash = (53 * hash) + getKind().hashCode();
        hash = (37 * hash) + KIND_CN_FIELD_NUMBER;
        hash = (53 * hash) + getKindCn().hashCode();
        hash = (37 * hash) + CONTENT_FIELD_NUMBER;
        hash = (53 * hash) + getContent().hashCode();
        hash = (37 * hash) + CONTENT_CN_FIELD_NUMBER;
        hash = (53 * hash) + getContentCn().hashCode();
        // Consecutive is included only when present, matching equals, which treats absent and
        // present-but-empty as different.
        if (hasConsecutive()) {
            hash = (37 * hash) + CONSECUTIVE_FIELD_NUMBER;
            hash = (53 * hash) + getConsecutive().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static Linking parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every parseFrom overload delegates to PARSER, which runs the private stream constructor
        // and then checks initialization; that check always passes here.
        return PARSER.parseFrom(data);
    }

    public static Linking parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Linking parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Linking parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Linking parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Linking parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Linking parseFrom(
            InputStream input)
            throws IOException {
        // The InputStream and CodedInputStream overloads go through parseWithIOException, so a
        // plain I/O failure reaches the caller as an IOException instead of staying wrapped.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Linking parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Linking parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and parses only that many bytes, so several messages
        // can follow one another in a single stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static Linking parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Linking parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Linking parseFrom(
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
        // toBuilder on the default instance takes the branch that returns a bare Builder, so the
        // new builder starts with every field at its default.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Linking prototype) {
        // Only non-default fields of the prototype are copied, which gives the same result as a
        // full copy because default values are indistinguishable from unset ones.
        return DEFAULT_INSTANCE.toBuilder().mergeLinking(prototype);
    }

    @Override
    public Builder toBuilder() {
        // For any instance other than the default, the builder is filled through mergeLinking, and
        // consecutive is copied by merging.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeLinking(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // A builder linked to a parent builder, so that its onChanged calls can notify the
        // enclosing builder when this message is nested inside another being built.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code Linking}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder implements
            LinkingOrBuilder {

        /**
         * Returns the same accessor table as the message class, so reflective access works the
         * same on both.
         */
        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return AtlasProto.consecutiveCategoryFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Linking.class, Linking.Builder.class);
        }

        // Construct using com.liulishuo.lq.atlas.Linking.newBuilder()
        private Builder() {
            initFields();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            initFields();
        }

        private void initFields() {
            // Only reads the flag; no nested field builder is created here.
            boolean useFieldBuilders =
                    Linking.alwaysUseFieldBuilders;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            // Same descriptor as Linking.getDescriptor, so reflection on the builder matches the
            // message.
            return AtlasProto.consecutiveCategoryDescriptor;
        }

        @Override
        public Linking getDefaultInstanceForType() {
            return Linking.getDefaultInstance();
        }

        @Override
        public Linking build() {
            // Differs from buildPartial only by the isInitialized check, and that check always
            // returns true for this type, so the exception branch is never taken.
            Linking result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Linking buildPartial() {
            // Copies references rather than contents; this is safe because Strings, ByteStrings
            // and built Consecutive messages are immutable.
            Linking result = new Linking(this);
            result.category_ = category_;
            result.categoryCn_ = categoryCn_;
            result.kind_ = kind_;
            result.kindCn_ = kindCn_;
            result.content_ = content_;
            result.contentCn_ = contentCn_;
            // The value comes from whichever holder is active: the nested field builder if one
            // exists, otherwise the plain consecutive_ reference, which may be null to mean unset.
            if (consecutiveBuilder_ == null) {
                result.consecutive_ = consecutive_;
            } else {
                result.consecutive_ = consecutiveBuilder_.build();
            }
            // Marks the builder as built, so the next modification starts new change tracking
            // instead of affecting the returned message.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // Returns a separate builder; later changes to either builder do not show in the
            // other's scalar fields.
            return (Builder) super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // Messages of this type take the typed path in mergeLinking; any other Message is
            // merged reflectively by the base class field by field.
            if (other instanceof Linking) {
                return mergeLinking((Linking) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeLinking(Linking other) {
            // Merging the default instance cannot change anything, so it returns at once.
            if (other == Linking.getDefaultInstance()) {
                return this;
            }
            // Only non-default values overwrite, so merging a message whose category is 0 or whose
            // text field is empty never clears a value already in this builder.
            if (other.category_ != 0) {
                setCategoryValue(other.getCategoryValue());
            }
            if (!other.getCategoryCn().isEmpty()) {
                // Copies the stored reference, in whichever String or ByteString form the other
                // message currently caches, with no conversion.
                categoryCn_ = other.categoryCn_;
                onChanged();
            }
            if (!other.getKind().isEmpty()) {
                kind_ = other.kind_;
                onChanged();
            }
            if (!other.getKindCn().isEmpty()) {
                kindCn_ = other.kindCn_;
                onChanged();
            }
            if (!other.getContent().isEmpty()) {
                content_ = other.content_;
                onChanged();
            }
            if (!other.getContentCn().isEmpty()) {
                contentCn_ = other.contentCn_;
                onChanged();
            }
            if (other.hasConsecutive()) {
                // A present consecutive is merged field by field into any value already held,
                // rather than replacing it.
                mergeConsecutive(other.getConsecutive());
            }
            // Unknown fields from the other message are added to this builder's set, so they
            // survive into the next build.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No required fields exist, so a builder can always be built.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Linking parsedMessage = null;
            try {
                // Parses a complete message first and merges it afterwards, so this builder's
                // existing values change only through mergeLinking's non-default rule.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Keeps whatever was parsed before the failure so the finally block can still
                // merge it, then rethrows the original IOException if the error wrapped one.
                parsedMessage = (Linking) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    // Runs on both success and failure, so a partial read still leaves its fields
                    // in the builder before the exception propagates.
                    mergeLinking(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Builder-side copies of the message fields, starting at the same defaults as the
         * message's no-argument constructor.
         */
        private int category_ = 0;

        /**
         * <code>.Linking.Category category = 3;</code>
         */
        public Builder setCategoryValue(int value) {
            // Takes any int without checking it against Category, so a number with no constant is
            // stored and serialized as is, and the built message's getCategory reports
            // UNRECOGNIZED.
            category_ = value;
            onChanged();
            return this;
        }

        private Object categoryCn_ = "";

        private Object kind_ = "";

        private Object kindCn_ = "";

        private Object content_ = "";

        private Object contentCn_ = "";

        private Consecutive consecutive_;
        /**
         * When non-null, this field builder is the source of truth for consecutive and the plain
         * consecutive_ field is not read; buildPartial and mergeConsecutive both choose between
         * the two in the same way.
         */
        private SingleFieldBuilderV3<
                Consecutive, Consecutive.Builder, ConsecutiveOrBuilder> consecutiveBuilder_;

        /**
         * <pre>
         * Optional Fields
         * </pre>
         * <p>
         * <code>.Consecutive consecutive = 7;</code>
         */
        public Builder mergeConsecutive(Consecutive value) {
            if (consecutiveBuilder_ == null) {
                // With an existing value, a temporary builder merges the new value field by field
                // into a copy; with no existing value, the argument is stored directly, which is
                // safe because messages are immutable.
                if (consecutive_ != null) {
                    consecutive_ =
                            Consecutive.newBuilder(consecutive_).mergeFromConsecutive(value).buildPartial();
                } else {
                    consecutive_ = value;
                }
                onChanged();
            } else {
                // With a field builder active, the merge happens there, and the field builder
                // sends its own change notifications.
                consecutiveBuilder_.mergeFrom(value);
            }

            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }
    }

    private static final Linking DEFAULT_INSTANCE;

    static {
        // All-default instance shared by getDefaultInstance, newBuilder and mergeLinking's
        // identity check. It is created once when the class loads and never changes.
        DEFAULT_INSTANCE = new Linking();
    }

    public static Linking getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<Linking>
            PARSER =
            new AbstractParser<Linking>() {
                @Override
                public Linking parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    // The only place the stream constructor is called; every parseFrom overload
                    // and Builder.mergeFrom reach it through this parser.
                    return new Linking(input, extensionRegistry);
                }
            };

    public static Parser<Linking> parser() {
        // The same stateless parser instance is shared by all callers, including Consecutive's use
        // of readMessage on nested data in other messages.
        return PARSER;
    }

    @Override
    public Parser<Linking> getParserForType() {
        return PARSER;
    }

    @Override
    public Linking getDefaultInstanceForType() {
        // Returns the shared default instance whatever this instance's contents are, so it can
        // serve as a prototype for new builders.
        return DEFAULT_INSTANCE;
    }
}
