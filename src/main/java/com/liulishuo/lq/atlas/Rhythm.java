/*
 * Defines an immutable protocol-buffer message that holds a category number, a text label and five
 * optional nested messages (stress, weak form, contraction, sentence stress, prominence), together
 * with a Builder that creates and merges instances. Bytes come in through the static parseFrom
 * methods. These route through PARSER into the private stream constructor, which fills the fields
 * tag by tag. writeTo and getSerializedSize send the same fields back out in field-number order
 * and skip default values. The Builder copies its fields into a fresh instance in buildPartial and
 * combines instances in mergeRhythm. Each instance caches its serialized size, hash code and
 * initialization flag once they are computed.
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
 * Instances are not changed after construction except through lazy caches (the label's String or
 * ByteString form, size, hash). All edits go through Builder, and toBuilder copies the current
 * fields into a new builder.
 */
public  final class Rhythm extends
        GeneratedMessageV3 implements
        RhythmOrBuilder {
private static final long serialVersionUID = 0L;
    // Use Rhythm.newBuilder() to construct.
    private Rhythm(GeneratedMessageV3.Builder<?> builder) {
        // Only hands the builder to the superclass; buildPartial assigns every field after this
        // constructor returns.
        super(builder);
    }
    /**
     * Proto3 defaults: category 0 (INVALID) and an empty label. The five message fields stay null,
     * and the has-methods read null as unset.
     */
    private Rhythm() {
        category_ = 0;
        categoryCn_ = "";
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            GeneratedMessageV3.UnusedPrivateParameter unused) {
        // Called by the superclass to create a blank instance reflectively; it gets the same
        // defaults as the no-argument constructor.
        return new Rhythm();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    private Rhythm(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Reads tags until end of input or an end-group tag. Each tag packs (fieldNumber << 3) |
        // wireType, so 18 is field 2 with length-delimited type 2, and 40 is field 5 with varint
        // type 0.
        this();
        // A null registry is rejected before any bytes are read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Tags that match no known field are collected here so that writeTo can emit them again
        // unchanged.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
        while (!done) {
            int fv = input.readTag();
            switch (fv) {
                // readTag returns 0 at end of input, which ends the loop.
                case 0:
                    done = true;
                    break;
                // Field 2, tag 2<<3|2 = 18. If stress already appeared earlier in the same input,
                // the new occurrence is merged on top of the earlier one instead of replacing it.
                case 18: {
                    Stress.Builder subBuilder = null;
                    if (stress_ != null) {
                        subBuilder = stress_.toBuilder();
                    }
                    stress_ = input.readMessage(Stress.parser(), extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeFrom(stress_);
                        stress_ = subBuilder.buildPartial();
                    }

                    break;
                }
                // Field 3, tag 3<<3|2 = 26. A repeated occurrence is merged into the earlier value
                // through the nested builder's mergeWeakForm.
                case 26: {
                    WeakForm.Builder subBuilder = null;
                    if (weakForm_ != null) {
                        subBuilder = weakForm_.toBuilder();
                    }
                    weakForm_ = input.readMessage(WeakForm.parser(), extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeWeakForm(weakForm_);
                        weakForm_ = subBuilder.buildPartial();
                    }

                    break;
                }
                // Field 4, tag 4<<3|2 = 34, with the same merge-on-repeat through
                // mergeContraction.
                case 34: {
                    Contraction.Builder subBuilder = null;
                    if (contraction_ != null) {
                        subBuilder = contraction_.toBuilder();
                    }
                    contraction_ = input.readMessage(Contraction.parser(), extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeContraction(contraction_);
                        contraction_ = subBuilder.buildPartial();
                    }

                    break;
                }
                // Field 5, tag 5<<3|0 = 40. The raw number is stored without a range check, so a
                // value outside Category, such as 9, survives and is written back; getCategory
                // reports it as UNRECOGNIZED.
                case 40: {
                    int rawValue = input.readEnum();

                    category_ = rawValue;
                    break;
                }
                // Field 6, tag 6<<3|2 = 50. Invalid UTF-8 makes readStringRequireUtf8 throw. If
                // the field appears more than once, the last occurrence wins.
                case 50: {
                    String s = input.readStringRequireUtf8();

                    categoryCn_ = s;
                    break;
                }
                // Field 7, tag 7<<3|2 = 58, merged on repeat like the other message fields.
                case 58: {
                    SentenceStress.Builder subBuilder = null;
                    if (sentenceStress_ != null) {
                        subBuilder = sentenceStress_.toBuilder();
                    }
                    sentenceStress_ = input.readMessage(SentenceStress.parser(), extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeFrom(sentenceStress_);
                        sentenceStress_ = subBuilder.buildPartial();
                    }

                    break;
                }
                // Field 8, tag 8<<3|2 = 66, merged on repeat like the other message fields.
                case 66: {
                    Prominence.Builder subBuilder = null;
                    if (prominence_ != null) {
                        subBuilder = prominence_.toBuilder();
                    }
                    prominence_ = input.readMessage(Prominence.parser(), extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeFrom(prominence_);
                        prominence_ = subBuilder.buildPartial();
                    }

                    break;
                }
                default: {
                    // parseUnknownField returns false for an end-group tag, which stops parsing at
                    // that point.
                    if (!parseUnknownField(
                            input, unknownFields, extensionRegistry, fv)) {
                        done = true;
                    }
                    break;
                }
            }
        }
        } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled instance to the exception, so Builder.mergeFrom can still
        // merge the fields read before the failure.
        throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
        // Plain I/O failures are wrapped so that callers see one exception type, which also
        // carries the partial message.
        throw new InvalidProtocolBufferException(
                e).setUnfinishedMessage(this);
        } finally {
            // Runs on both success and failure, so even a partial instance ends up with a built
            // unknown-field set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        // Returns the schema descriptor held in AtlasProto. The enum descriptor and the field
        // accessor table are both looked up from it.
        return AtlasProto.stressCategoryDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective field accessors to this class and its Builder; the table's
        // ensureFieldAccessorsInitialized sets them up before returning it.
        return AtlasProto.stressCategoryFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Rhythm.class, Builder.class);
    }

    /**
     * Wire numbers 0 to 8, plus UNRECOGNIZED for any other number. The constants' declaration
     * order must match the descriptor's value order, because getValueDescriptor indexes by
     * ordinal.
     */
    public enum Category
            implements ProtocolMessageEnum {
        /**
         * <code>INVALID = 0;</code>
         */
        INVALID(0),
        /**
         * <code>WORD_STRESS = 1;</code>
         */
        WORD_STRESS(1),
        /**
         * <code>WEAK_FORM = 2;</code>
         */
        WEAK_FORM(2),
        /**
         * <code>CONTRACTION = 3;</code>
         */
        CONTRACTION(3),
        /**
         * <code>SENTENCE_STRESS = 4;</code>
         */
        SENTENCE_STRESS(4),
        /**
         * <code>PROMINENCE = 5;</code>
         */
        PROMINENCE(5),
        /**
         * <code>RHYTHM_CONCEPT = 6;</code>
         */
        RHYTHM_CONCEPT(6),
        /**
         * <code>STRESS_CONCEPT = 7;</code>
         */
        STRESS_CONCEPT(7),
        /**
         * <code>THOUGHT_GROUP_AND_PAUSE = 8;</code>
         */
        THOUGHT_GROUP_AND_PAUSE(8),
        /**
         * Stands for numbers outside 0 to 8. Its -1 is never handed out, because getNumber throws
         * for this constant.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>INVALID = 0;</code>
         */
        public static final int INVALID_VALUE = 0;
        /**
         * <code>WORD_STRESS = 1;</code>
         */
        public static final int WORD_STRESS_VALUE = 1;
        /**
         * <code>WEAK_FORM = 2;</code>
         */
        public static final int WEAK_FORM_VALUE = 2;
        /**
         * <code>CONTRACTION = 3;</code>
         */
        public static final int CONTRACTION_VALUE = 3;
        /**
         * <code>SENTENCE_STRESS = 4;</code>
         */
        public static final int SENTENCE_STRESS_VALUE = 4;
        /**
         * <code>PROMINENCE = 5;</code>
         */
        public static final int PROMINENCE_VALUE = 5;
        /**
         * <code>RHYTHM_CONCEPT = 6;</code>
         */
        public static final int RHYTHM_CONCEPT_VALUE = 6;
        /**
         * <code>STRESS_CONCEPT = 7;</code>
         */
        public static final int STRESS_CONCEPT_VALUE = 7;
        /**
         * <code>THOUGHT_GROUP_AND_PAUSE = 8;</code>
         */
        public static final int THOUGHT_GROUP_AND_PAUSE_VALUE = 8;


        public final int getNumber() {
            // Throwing here keeps UNRECOGNIZED from ever producing a number.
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
        public static Category valueOf(int value) {
            // Same lookup as forNumber, including null for unknown numbers.
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static Category forNumber(int value) {
            // Unknown numbers, negatives included, fall to default and give null rather than
            // UNRECOGNIZED. Callers such as getCategory map that null themselves.
            switch (value) {
                case 0:
                    return INVALID;
                case 1:
                    return WORD_STRESS;
                case 2:
                    return WEAK_FORM;
                case 3:
                    return CONTRACTION;
                case 4:
                    return SENTENCE_STRESS;
                case 5:
                    return PROMINENCE;
                case 6:
                    return RHYTHM_CONCEPT;
                case 7:
                    return STRESS_CONCEPT;
                case 8:
                    return THOUGHT_GROUP_AND_PAUSE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Category>
        internalGetValueMap() {
            // Exposes the number-to-constant lookup as an EnumLiteMap for library code that
            // resolves enum numbers generically.
            return internalValueMap;
        }
        /**
         * Stateless adapter created once and shared; every lookup goes through forNumber.
         */
        private static final Internal.EnumLiteMap<
                Category> internalValueMap =
                new Internal.EnumLiteMap<Category>() {
                    @Override
                    public Category findValueByNumber(int number) {
                        return Category.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            // UNRECOGNIZED has no entry in the descriptor, so it cannot be mapped.
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            // Ordinal doubles as the descriptor index. For example, WEAK_FORM has ordinal 2, so it
            // gets the value at index 2.
            return getDescriptor().getValues().get(ordinal());
        }
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Category is the first nested enum type (index 0) in Rhythm's descriptor.
            return Rhythm.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached once, because values() returns a fresh array on every call.
         */
        private static final Category[] VALUES = values();

        public static Category valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects value descriptors that belong to a different enum type.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // A descriptor index of -1 is mapped to UNRECOGNIZED. Any other index selects a
            // constant by declaration order.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }
;

        private final int value;

        private Category(int value) {
            this.value = value;
        }
    }

    /**
     * These field-number constants match the tags read by the parser, the numbers passed in
     * writeTo, and the values mixed into hashCode.
     */
    public static final int CATEGORY_FIELD_NUMBER = 5;
    /**
     * Holds the raw wire number rather than the enum constant, so unknown values are kept.
     */
    private int category_;
    /**
     * <code>Rhythm.Category category = 5;</code>
     * @return The enum numeric value on the wire for category.
     */
    public int getCategoryValue() {
        return category_;
    }
    /**
     * <code>Rhythm.Category category = 5;</code>
     * @return The category.
     */
    public Category getCategory() {
        // A stored 9 gives UNRECOGNIZED here, while getCategoryValue still returns 9.
        Category result = Category.valueOf(category_);
        return result == null
                ? Category.UNRECOGNIZED
                : result;
    }

    public static final int CATEGORY_CN_FIELD_NUMBER = 6;
    /**
     * Holds either a String or a ByteString. Each getter converts on first use and caches the form
     * it returns. The field is volatile so a cached conversion made by one thread is visible to
     * others.
     */
    private volatile Object categoryCn_;
    /**
     * <code>string category_cn = 6;</code>
     * @return The categoryCn.
     */
    public String getCategoryCn() {
        // The field is read once into a local, since another call may replace it between the check
        // and the cast.
        Object ref = categoryCn_;
        if (ref instanceof  String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // Decodes once and caches the String, so later calls take the first branch.
            String s = bs.toStringUtf8();
            categoryCn_ = s;
            return s;
        }
    }
    /**
     * <code>string category_cn = 6;</code>
     * @return The bytes for categoryCn.
     */
    public ByteString
    getCategoryCnBytes() {
        Object ref = categoryCn_;
        if (ref instanceof String) {
            // Encodes once and caches the bytes. writeTo and getSerializedSize call this getter
            // each time, so the encoding is not repeated.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            categoryCn_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int STRESS_FIELD_NUMBER = 2;
    /**
     * Null means unset; the getters return the default instance instead of null.
     */
    private Stress stress_;
    /**
     * <code>Stress stress = 2;</code>
     * @return Whether the stress field is set.
     */
    public boolean hasStress() {
        // Presence depends only on null: an explicitly set empty Stress still counts as set.
        return stress_ != null;
    }
    /**
     * <code>Stress stress = 2;</code>
     * @return The stress.
     */
    public Stress getStress() {
        return stress_ == null ? Stress.getDefaultInstance() : stress_;
    }
    /**
     * <code>Stress stress = 2;</code>
     */
    public StressOrBuilder
    getStressOrBuilder() {
        // Returns the message itself, since the instance is immutable.
        return getStress();
    }

    public static final int WEAK_FORM_FIELD_NUMBER = 3;
    private WeakForm weakForm_;
    /**
     * <code>WeakForm weak_form = 3;</code>
     * @return Whether the weakForm field is set.
     */
    public boolean hasWeakForm() {
        // Presence depends only on null, as with stress.
        return weakForm_ != null;
    }
    /**
     * <code>WeakForm weak_form = 3;</code>
     * @return The weakForm.
     */
    public WeakForm getWeakForm() {
        return weakForm_ == null ? WeakForm.getDefaultInstance() : weakForm_;
    }
    /**
     * <code>WeakForm weak_form = 3;</code>
     */
    public WeakFormOrBuilder
    getWeakFormOrBuilder() {
        // Returns the message itself, as with stress.
        return getWeakForm();
    }

    public static final int CONTRACTION_FIELD_NUMBER = 4;
    private Contraction contraction_;
    /**
     * <code>Contraction contraction = 4;</code>
     * @return Whether the contraction field is set.
     */
    public boolean hasContraction() {
        // Presence depends only on null, as with stress.
        return contraction_ != null;
    }
    /**
     * <code>Contraction contraction = 4;</code>
     * @return The contraction.
     */
    public Contraction getContraction() {
        return contraction_ == null ? Contraction.getDefaultInstance() : contraction_;
    }
    /**
     * <code>Contraction contraction = 4;</code>
     */
    public ContractionOrBuilder
    getContractionOrBuilder() {
        return getContraction();
    }

    public static final int SENTENCE_STRESS_FIELD_NUMBER = 7;
    private SentenceStress sentenceStress_;
    /**
     * <code>SentenceStress sentence_stress = 7;</code>
     * @return Whether the sentenceStress field is set.
     */
    public boolean hasSentenceStress() {
        // Presence depends only on null, as with stress.
        return sentenceStress_ != null;
    }
    /**
     * <code>SentenceStress sentence_stress = 7;</code>
     * @return The sentenceStress.
     */
    public SentenceStress getSentenceStress() {
        return sentenceStress_ == null ? SentenceStress.getDefaultInstance() : sentenceStress_;
    }
    /**
     * <code>SentenceStress sentence_stress = 7;</code>
     */
    public SentenceStressOrBuilder
    getSentenceStressOrBuilder() {
        return getSentenceStress();
    }

    public static final int PROMINENCE_FIELD_NUMBER = 8;
    private Prominence prominence_;
    /**
     * <code>Prominence prominence = 8;</code>
     * @return Whether the prominence field is set.
     */
    public boolean hasProminence() {
        // Presence depends only on null, as with stress.
        return prominence_ != null;
    }
    /**
     * <code>Prominence prominence = 8;</code>
     * @return The prominence.
     */
    public Prominence getProminence() {
        return prominence_ == null ? Prominence.getDefaultInstance() : prominence_;
    }
    /**
     * <code>Prominence prominence = 8;</code>
     */
    public ProminenceOrBuilder
    getProminenceOrBuilder() {
        return getProminence();
    }

    /**
     * Cache values: -1 means not computed, 0 means false, 1 means true.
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

        // No field here can make the message uninitialized, so the first call stores 1.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending field number, 2 through 8. getSerializedSize must count
        // exactly the same fields under the same conditions.
        if (stress_ != null) {
            output.writeMessage(2, getStress());
        }
        if (weakForm_ != null) {
            output.writeMessage(3, getWeakForm());
        }
        if (contraction_ != null) {
            output.writeMessage(4, getContraction());
        }
        // Category 0 is the default and is left out. Any other raw number, including an
        // unrecognized one, is written.
        if (category_ != Category.INVALID.getNumber()) {
            output.writeEnum(5, category_);
        }
        // The byte form is checked rather than the String, so the encoded bytes get cached before
        // writeString uses them.
        if (!getCategoryCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, categoryCn_);
        }
        if (sentenceStress_ != null) {
            output.writeMessage(7, getSentenceStress());
        }
        if (prominence_ != null) {
            output.writeMessage(8, getProminence());
        }
        // Unknown fields from parsing are appended after all known fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        // memoizedSize is -1 until the first call.
        if (size != -1) {
            return size;
        }

        size = 0;
        if (stress_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getStress());
        }
        if (weakForm_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(3, getWeakForm());
        }
        if (contraction_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(4, getContraction());
        }
        if (category_ != Category.INVALID.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(5, category_);
        }
        if (!getCategoryCnBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(6, categoryCn_);
        }
        if (sentenceStress_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(7, getSentenceStress());
        }
        if (prominence_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(8, getProminence());
        }
        size += unknownFields.getSerializedSize();
        // Caching is sound because the instance's fields do not change after construction.
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Rhythm)) {
            // Objects of any other type are compared by the superclass.
            return super.equals(obj);
        }
        Rhythm other = (Rhythm) obj;

        // Compares raw numbers, so two unrecognized categories are equal only when their numbers
        // match.
        if (category_ != other.category_) {
            return false;
        }
        if (!getCategoryCn()
                .equals(other.getCategoryCn())) {
            return false;
        }
        // Presence is compared first, so an unset field and an explicitly set default message are
        // not equal.
        if (hasStress() != other.hasStress()) {
            return false;
        }
        if (hasStress()) {
            if (!getStress()
                    .equals(other.getStress())) {
                return false;
            }
        }
        if (hasWeakForm() != other.hasWeakForm()) {
            return false;
        }
        if (hasWeakForm()) {
            if (!getWeakForm()
                    .equals(other.getWeakForm())) {
                return false;
            }
        }
        if (hasContraction() != other.hasContraction()) {
            return false;
        }
        if (hasContraction()) {
            if (!getContraction()
                    .equals(other.getContraction())) {
                return false;
            }
        }
        if (hasSentenceStress() != other.hasSentenceStress()) {
            return false;
        }
        if (hasSentenceStress()) {
            if (!getSentenceStress()
                    .equals(other.getSentenceStress())) {
                return false;
            }
        }
        if (hasProminence() != other.hasProminence()) {
            return false;
        }
        if (hasProminence()) {
            if (!getProminence()
                    .equals(other.getProminence())) {
                return false;
            }
        }
        // Two messages that differ only in unrecognized tags are unequal.
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Zero means not computed. A real hash of 0 would just be recomputed on each call and
        // still be correct.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts at 41 and mixes in the descriptor with factor 19. Each included field then adds
        // 37×hash + fieldNumber, followed by 53×hash + the field's hash. Unset message fields are
        // skipped, matching equals.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + CATEGORY_FIELD_NUMBER;
        hash = (53 * hash) + category_;
        hash = (37 * hash) + CATEGORY_CN_FIELD_NUMBER;
        hash = (53 * hash) + getCategoryCn().hashCode();
        if (hasStress()) {
            hash = (37 * hash) + STRESS_FIELD_NUMBER;
            hash = (53 * hash) + getStress().hashCode();
        }
        if (hasWeakForm()) {
            hash = (37 * hash) + WEAK_FORM_FIELD_NUMBER;
            hash = (53 * hash) + getWeakForm().hashCode();
        }
        if (hasContraction()) {
            hash = (37 * hash) + CONTRACTION_FIELD_NUMBER;
            hash = (53 * hash) + getContraction().hashCode();
        }
        if (hasSentenceStress()) {
            hash = (37 * hash) + SENTENCE_STRESS_FIELD_NUMBER;
            hash = (53 * hash) + getSentenceStress().hashCode();
        }
        if (hasProminence()) {
            hash = (37 * hash) + PROMINENCE_FIELD_NUMBER;
            hash = (53 * hash) + getProminence().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static Rhythm parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // The byte-based overloads throw only InvalidProtocolBufferException.
        return PARSER.parseFrom(data);
    }
    public static Rhythm parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite
                    extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Rhythm parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static Rhythm parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Rhythm parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static Rhythm parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Rhythm parseFrom(InputStream input)
            throws IOException {
        // The stream-based overloads go through parseWithIOException, so plain I/O errors surface
        // as IOException rather than being wrapped.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static Rhythm parseFrom(
            InputStream input,
            ExtensionRegistryLite
                    extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static Rhythm parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // share one stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static Rhythm parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite
                    extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static Rhythm parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static Rhythm parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite
                    extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // Starts from the default instance, which toBuilder turns into a bare Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Rhythm prototype) {
        // Copies the prototype's non-default fields into an empty builder.
        return DEFAULT_INSTANCE.toBuilder().mergeRhythm(prototype);    }
    @Override
    public Builder toBuilder() {
        // The default instance has nothing to merge, so a bare Builder is returned directly.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder()
                .mergeRhythm(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // A builder created with a parent reports its changes to that parent.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Mutable holder with its own copy of every field. Each message field is held either as a
     * plain value or behind a SingleFieldBuilderV3; when that field builder is non-null,
     * buildPartial reads the field from it.
     */
    public  static final class Builder extends
            GeneratedMessageV3.Builder<
                    Builder> implements
            RhythmOrBuilder {
        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return AtlasProto.stressCategoryFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Rhythm.class, Builder.class);
        }

        // Construct using Rhythm.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            // Returns the same descriptor as Rhythm.getDescriptor.
            return AtlasProto.stressCategoryDescriptor;
        }

        @Override
        public Rhythm getDefaultInstanceForType() {
            return Rhythm.getDefaultInstance();
        }

        @Override
        public Rhythm build() {
            // isInitialized is always true for this message, so the exception branch is not
            // reached with the shown fields.
            Rhythm result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Rhythm buildPartial() {
            // The label is copied in whichever form, String or ByteString, the builder currently
            // holds.
            Rhythm result = new Rhythm(this);
            result.category_ = category_;
            result.categoryCn_ = categoryCn_;
            // If a nested field builder exists, its built value takes precedence over the plain
            // field.
            if (stressBuilder == null) {
                result.stress_ = stress_;
            } else {
                result.stress_ = stressBuilder.build();
            }
            if (weakFormBuilder == null) {
                result.weakForm_ = weakForm_;
            } else {
                result.weakForm_ = weakFormBuilder.build();
            }
            if (contractionBuilder == null) {
                result.contraction_ = contraction_;
            } else {
                result.contraction_ = contractionBuilder.build();
            }
            if (sentenceStressBuilder == null) {
                result.sentenceStress_ = sentenceStress_;
            } else {
                result.sentenceStress_ = sentenceStressBuilder.build();
            }
            if (prominenceBuilder == null) {
                result.prominence_ = prominence_;
            } else {
                result.prominence_ = prominenceBuilder.build();
            }
            // Lets the base builder record that a message was built from it.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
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
            // Another Rhythm merges field by field. Any other message type goes through the
            // superclass's descriptor-based merge.
            if (other instanceof Rhythm) {
                return mergeRhythm((Rhythm)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeRhythm(Rhythm other) {
            // Identity check against the shared default instance, which has nothing to merge.
            if (other == Rhythm.getDefaultInstance()) {
                return this;
            }
            // Proto3 merge rules: a non-default value overwrites and a default value leaves the
            // builder as it is. For example, a builder with category 3 keeps 3 when merged with
            // category 0, and becomes 4 when merged with category 4.
            if (other.category_ != 0) {
                setCategoryValue(other.getCategoryValue());
            }
            if (!other.getCategoryCn().isEmpty()) {
                // Copies the stored form directly, avoiding a String/ByteString conversion.
                categoryCn_ = other.categoryCn_;
                this.onChanged();
            }
            // Message fields are merged recursively rather than replaced.
            if (other.hasStress()) {
                mergeStress(other.getStress());
            }
            if (other.hasWeakForm()) {
                mergeWeakForm(other.getWeakForm());
            }
            if (other.hasContraction()) {
                mergeContraction(other.getContraction());
            }
            if (other.hasSentenceStress()) {
                mergeSentenceStress(other.getSentenceStress());
            }
            if (other.hasProminence()) {
                mergeProminence(other.getProminence());
            }
            // Unknown fields are merged into the builder's own set.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No field of this message can leave it uninitialized.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Rhythm parsedMessage = null;
            try {
                // Partial parse, with no initialization check.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure, the partial message carried by the exception is merged in the
                // finally block before the unwrapped IOException propagates, so the builder keeps
                // every field read before the error.
                parsedMessage = (Rhythm) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeRhythm(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Raw wire number, 0 by default, with the same meaning as the message's own field.
         */
        private int category_ = 0;
        /**
         * <code>Rhythm.Category category = 5;</code>
         * @param value The enum numeric value on the wire for category to set.
         * @return This builder for chaining.
         */
        public Builder setCategoryValue(int value) {

            // No range check: any int is stored and later written as is.
            category_ = value;
            onChanged();
            return this;
        }

        /**
         * Starts as an empty String and may later hold a ByteString copied from another message.
         */
        private Object categoryCn_ = "";

        private Stress stress_;
        private SingleFieldBuilderV3<
                Stress, Stress.Builder, StressOrBuilder> stressBuilder;
        /**
         * <code>Stress stress = 2;</code>
         */
        public Builder mergeStress(Stress value) {
            // With no field builder: an unset field takes value as is, while a set field gets
            // value's fields merged on top through a new Stress builder. buildPartial skips
            // initialization checks.
            if (stressBuilder == null) {
                if (stress_ != null) {
                    stress_ =
                            Stress.newBuilder(stress_).mergeFrom(value).buildPartial();
                } else {
                    stress_ = value;
                }
                onChanged();
            } else {
                // When a field builder exists, the merge is delegated to it.
                stressBuilder.mergeFrom(value);
            }

            return this;
        }

        private WeakForm weakForm_;
        private SingleFieldBuilderV3<
                WeakForm, WeakForm.Builder, WeakFormOrBuilder> weakFormBuilder;
        /**
         * <code>WeakForm weak_form = 3;</code>
         */
        public Builder mergeWeakForm(WeakForm value) {
            // Same pattern as mergeStress, but merging through the nested builder's mergeWeakForm.
            if (weakFormBuilder == null) {
                if (weakForm_ != null) {
                    weakForm_ =
                            WeakForm.newBuilder(weakForm_).mergeWeakForm(value).buildPartial();
                } else {
                    weakForm_ = value;
                }
                onChanged();
            } else {
                weakFormBuilder.mergeFrom(value);
            }

            return this;
        }

        private Contraction contraction_;
        private SingleFieldBuilderV3<
                Contraction, Contraction.Builder, ContractionOrBuilder> contractionBuilder;
        /**
         * <code>Contraction contraction = 4;</code>
         */
        public Builder mergeContraction(Contraction value) {
            // Same pattern as mergeStress, but merging through the nested builder's
            // mergeContraction.
            if (contractionBuilder == null) {
                if (contraction_ != null) {
                    contraction_ =
                            Contraction.newBuilder(contraction_).mergeContraction(value).buildPartial();
                } else {
                    contraction_ = value;
                }
                onChanged();
            } else {
                contractionBuilder.mergeFrom(value);
            }

            return this;
        }

        private SentenceStress sentenceStress_;
        private SingleFieldBuilderV3<
                SentenceStress, SentenceStress.Builder, SentenceStressOrBuilder> sentenceStressBuilder;
        /**
         * <code>SentenceStress sentence_stress = 7;</code>
         */
        public Builder mergeSentenceStress(SentenceStress value) {
            // Same pattern as mergeStress.
            if (sentenceStressBuilder == null) {
                if (sentenceStress_ != null) {
                    sentenceStress_ =
                            SentenceStress.newBuilder(sentenceStress_).mergeFrom(value).buildPartial();
                } else {
                    sentenceStress_ = value;
                }
                onChanged();
            } else {
                sentenceStressBuilder.mergeFrom(value);
            }

            return this;
        }

        private Prominence prominence_;
        private SingleFieldBuilderV3<
                Prominence, Prominence.Builder, ProminenceOrBuilder> prominenceBuilder;
        /**
         * <code>Prominence prominence = 8;</code>
         */
        public Builder mergeProminence(Prominence value) {
            // Same pattern as mergeStress.
            if (prominenceBuilder == null) {
                if (prominence_ != null) {
                    prominence_ =
                            Prominence.newBuilder(prominence_).mergeFrom(value).buildPartial();
                } else {
                    prominence_ = value;
                }
                onChanged();
            } else {
                prominenceBuilder.mergeFrom(value);
            }

            return this;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // The cast keeps the return type as this Builder for chaining.
            return (Builder) super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Merges into the existing unknown fields rather than replacing them; the cast keeps
            // chaining typed.
            return (Builder) super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * Shared instance with all defaults. newBuilder, toBuilder and mergeRhythm compare against it
     * by identity.
     */
    private static final Rhythm DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new Rhythm();
    }

    public static Rhythm getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<Rhythm>
            PARSER = new AbstractParser<Rhythm>() {
        @Override
        public Rhythm parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new Rhythm(input, extensionRegistry);
        }
    };

    public static Parser<Rhythm> parser() {
        // The same shared parser instance is returned by getParserForType.
        return PARSER;
    }

    @Override
    public Parser<Rhythm> getParserForType() {
        return PARSER;
    }

    @Override
    public Rhythm getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
