/*
 * Holds one syllable-stress record: four int32 values (field numbers 1 to 4) and a repeated list
 * of Position messages (field 5), with a Builder to assemble it and a parser to read it. Bytes
 * enter through the static parseFrom methods, which hand off to PARSER; its parsePartialFrom runs
 * the stream-reading constructor, which fills the fields tag by tag. A Builder collects values
 * through setters and merges, and buildPartial copies them into a new message. Messages go out
 * through writeTo and getSerializedSize, which both skip zero scalars. The descriptor and
 * reflective accessor table come from AtlasProto.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.RepeatedFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message has no setters of its own. Its repeated list is either the empty list, a list
 * wrapped unmodifiable, or a list taken from another message or builder, so a built message's
 * contents are not changed in place.
 */
public final class SyllableStressMetric extends GeneratedMessageV3 implements SyllableStressMetricOrBuilder {
    private static final SyllableStressMetric DEFAULT_INSTANCE;
    private static final long serialVersionUID = 0;
    /**
     * Field numbers line up with the wire tags in the parsing constructor: a tag is number * 8 +
     * wire type. So field 3, a varint, is tag 24, and field 5, a length-delimited message, is tag
     * 5 * 8 + 2 = 42.
     */
    public static final int CANONICAL_STRESS_POS_FIELD_NUMBER = 3;
    public static final int CANONICAL_SYLLABLE_COUNT_FIELD_NUMBER = 1;
    private static final Parser<SyllableStressMetric> PARSER;
    public static final int SYL_POSITION_FIELD_NUMBER = 5;
    public static final int USER_STRESS_POS_FIELD_NUMBER = 4;
    public static final int USER_SYLLABLE_COUNT_FIELD_NUMBER = 2;
    private int canonicalStressPos_;
    private int canonicalSyllableCount_;
    /**
     * Tri-state cache for isInitialized: -1 means not yet computed, 1 means true and 0 means
     * false. Both constructors start it at -1.
     */
    private byte memoizedIsInitialized;
    /**
     * Position messages in the order they were read or added. The same list object may also be
     * held by a builder or another message, so it is never modified through this field.
     */
    private List<Position> sylPosition_;
    private int userStressPos_;
    private int userSyllableCount_;

    /**
     * Connects the library Parser API to the stream-reading constructor. The inherited parseFrom
     * methods call parsePartialFrom and then finish or check the result.
     */
    private static final class SyllableStressMetricParser extends com.liulishuo.relocate.protobuf.AbstractParser {

        public SyllableStressMetric parsePartialFrom(com.liulishuo.relocate.protobuf.CodedInputStream input,
                com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new SyllableStressMetric(input, extensionRegistry);
        }
    }

    /**
     * Mutable counterpart used to assemble a message. Scalars are plain fields. The repeated field
     * lives either in sylPosition_ or in sylPositionBuilder_, and once the field builder exists
     * the plain list is set to null.
     */
    public static final class Builder extends GeneratedMessageV3.Builder implements SyllableStressMetricOrBuilder {
        /**
         * Only bit 0 is used. When set, sylPosition_ is an ArrayList this builder created and may
         * change in place. When clear, the list may be shared or immutable and has to be copied
         * before any add.
         */
        private int bitField0_;
        private int canonicalStressPos_;
        private int canonicalSyllableCount_;
        /**
         * Created on first need by getSylPositionFieldBuilder. While non-null it owns the repeated
         * elements.
         */
        private RepeatedFieldBuilderV3<Position, Position.Builder, PositionOrBuilder> sylPositionBuilder_;
        private List<Position> sylPosition_;
        private int userStressPos_;
        private int userSyllableCount_;

        public Builder clone() {
            return cloneBuilder();
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.syllableCountMetricFieldAccessorTable.ensureFieldAccessorsInitialized(SyllableStressMetric.class, Builder.class);
        }

        /**
         * A fresh builder starts from the shared empty list and owns nothing, so bit 0 stays clear
         * until the first write copies the list.
         */
        private Builder() {
            this.sylPosition_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        /**
         * Used by newBuilderForType(parent), so that onChanged calls reach the enclosing builder.
         */
        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.sylPosition_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (SyllableStressMetric.alwaysUseFieldBuilders) {
                getSylPositionFieldBuilder();
            }
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.syllableCountMetricDescriptor;
        }

        public SyllableStressMetric getDefaultInstanceForType() {
            return SyllableStressMetric.getDefaultInstance();
        }

        /**
         * The message's isInitialized only ever stores or returns true, because there are no
         * required fields. In practice build therefore returns what buildPartial returns.
         */
        public SyllableStressMetric build() {
            SyllableStressMetric result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        /**
         * Copies the four scalars directly. The repeated field is then handed over without copying
         * its elements.
         */
        public SyllableStressMetric buildPartial() {
            SyllableStressMetric result = new SyllableStressMetric(this);
            int i = this.bitField0_;
            result.canonicalSyllableCount_ = this.canonicalSyllableCount_;
            result.userSyllableCount_ = this.userSyllableCount_;
            result.canonicalStressPos_ = this.canonicalStressPos_;
            result.userStressPos_ = this.userStressPos_;
            if (this.sylPositionBuilder_ == null) {
                // If this builder owns a mutable list, it is frozen and bit 0 is cleared. The
                // built message and the builder then share one read-only list, and a later builder
                // edit copies it through ensureSylPositionIsMutable instead of altering the
                // message.
                if ((this.bitField0_ & 1) != 0) {
                    this.sylPosition_ = Collections.unmodifiableList(this.sylPosition_);
                    this.bitField0_ &= -2;
                }
                result.sylPosition_ = this.sylPosition_;
            } else {
                result.sylPosition_ = this.sylPositionBuilder_.build();
            }
            onBuilt();
            return result;
        }

        public Builder cloneBuilder() {
            return (Builder) super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.setField(field, value);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        /**
         * Messages of this exact type take the typed merge. Any other Message is merged field by
         * field through the descriptor-based merge in the base class.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof SyllableStressMetric) {
                return mergeFromMetric((SyllableStressMetric) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * A scalar overwrites only when the other value is non-zero, because zero is the default
         * and looks the same as unset. For example, if this builder has userStressPos 2, merging
         * an other with 0 keeps 2, while an other with 3 sets 3. Repeated elements are appended,
         * never replaced.
         */
        public Builder mergeFromMetric(SyllableStressMetric other) {
            // Merging the default instance would change nothing. Returning early also skips
            // onChanged and the unknown-field merge.
            if (other == SyllableStressMetric.getDefaultInstance()) {
                return this;
            }
            if (other.getCanonicalSyllableCount() != 0) {
                setCanonicalSyllableCount(other.getCanonicalSyllableCount());
            }
            if (other.getUserSyllableCount() != 0) {
                setUserSyllableCount(other.getUserSyllableCount());
            }
            if (other.getCanonicalStressPos() != 0) {
                setCanonicalStressPos(other.getCanonicalStressPos());
            }
            if (other.getUserStressPos() != 0) {
                setUserStressPos(other.getUserStressPos());
            }
            if (this.sylPositionBuilder_ == null) {
                if (!other.sylPosition_.isEmpty()) {
                    // With nothing of its own, the builder adopts the other list object without
                    // copying. It clears bit 0 to mark that list as not owned.
                    if (this.sylPosition_.isEmpty()) {
                        this.sylPosition_ = other.sylPosition_;
                        this.bitField0_ &= -2;
                    } else {
                        // Appending to a non-empty list copies first if needed. For example, own
                        // [a] merged with other [b, c] gives [a, b, c].
                        ensureSylPositionIsMutable();
                        this.sylPosition_.addAll(other.sylPosition_);
                    }
                    onChanged();
                }
            } else if (!other.sylPosition_.isEmpty()) {
                // An empty field builder is dropped and the other list is adopted directly, the
                // same as the plain-list path. A field builder is rebuilt only when
                // alwaysUseFieldBuilders forces it.
                if (this.sylPositionBuilder_.isEmpty()) {
                    this.sylPositionBuilder_.dispose();
                    this.sylPositionBuilder_ = null;
                    this.sylPosition_ = other.sylPosition_;
                    this.bitField0_ &= -2;
                    this.sylPositionBuilder_ = SyllableStressMetric.alwaysUseFieldBuilders ? getSylPositionFieldBuilder() : null;
                } else {
                    this.sylPositionBuilder_.addAllMessages(other.sylPosition_);
                }
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * The whole message is parsed first and only then merged, so a clean parse touches this
         * builder once. If parsing fails, the partly read message carried by the exception is
         * merged before the error is rethrown, so fields read before the failure still land here.
         */
        public Builder mergeFrom(com.liulishuo.relocate.protobuf.CodedInputStream input,
                com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            SyllableStressMetric parsedMessage = null;
            SyllableStressMetric parsedMessage2;
            try {
                try {
                    parsedMessage2 = (SyllableStressMetric) SyllableStressMetric.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SyllableStressMetric) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                // merge whatever was parsed before the failure
                if (parsedMessage != null) {
                    mergeFromMetric(parsedMessage);
                }
                throw th;
            }
            if (parsedMessage2 != null) {
                mergeFromMetric(parsedMessage2);
            }
            return this;
        }

        /**
         * Stores any int, including negatives and zero, with no checks. onChanged lets a parent
         * builder see the change. Setting 0 makes the field be omitted on write.
         */
        public Builder setCanonicalSyllableCount(int value) {
            this.canonicalSyllableCount_ = value;
            onChanged();
            return this;
        }

        public Builder setUserSyllableCount(int value) {
            this.userSyllableCount_ = value;
            onChanged();
            return this;
        }

        public Builder setCanonicalStressPos(int value) {
            this.canonicalStressPos_ = value;
            onChanged();
            return this;
        }

        public Builder setUserStressPos(int value) {
            this.userStressPos_ = value;
            onChanged();
            return this;
        }

        /**
         * Copy-on-write: the first change after adopting a shared or immutable list copies it into
         * a new ArrayList and sets bit 0. Later changes reuse that copy.
         */
        private void ensureSylPositionIsMutable() {
            if ((this.bitField0_ & 1) == 0) {
                this.sylPosition_ = new ArrayList<>(this.sylPosition_);
                this.bitField0_ |= 1;
            }
        }

        /**
         * Passes the current list to RepeatedFieldBuilderV3 along with whether this builder owns
         * it (bit 0), so the field builder knows whether it must copy before mutating. It then
         * nulls sylPosition_ so that only one holder stays live.
         */
        private RepeatedFieldBuilderV3<Position, Position.Builder, PositionOrBuilder> getSylPositionFieldBuilder() {
            if (this.sylPositionBuilder_ == null) {
                this.sylPositionBuilder_ = new RepeatedFieldBuilderV3<>(this.sylPosition_, (this.bitField0_ & 1) != 0, getParentForChildren(), isClean());
                this.sylPosition_ = null;
            }
            return this.sylPositionBuilder_;
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * Hook the base class uses to create an empty instance reflectively. It yields the same
     * zero-and-empty state as the default constructor.
     */
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new SyllableStressMetric();
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Used by buildPartial, which assigns every field right after this returns.
     */
    private SyllableStressMetric(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
    }

    /**
     * All scalars start at zero and the list is the shared empty list. This is the state of
     * DEFAULT_INSTANCE and the starting point for parsing.
     */
    private SyllableStressMetric() {
        this.memoizedIsInitialized = (byte) -1;
        this.sylPosition_ = Collections.emptyList();
    }

    private SyllableStressMetric(com.liulishuo.relocate.protobuf.CodedInputStream input,
            com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any bytes are read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        boolean done = false;
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        // If a scalar tag appears more than once, each read overwrites the last,
                        // so the final occurrence wins.
                        case 8:
                            this.canonicalSyllableCount_ = input.readInt32();
                            break;
                        case 16:
                            this.userSyllableCount_ = input.readInt32();
                            break;
                        case 24:
                            this.canonicalStressPos_ = input.readInt32();
                            break;
                        case 32:
                            this.userStressPos_ = input.readInt32();
                            break;
                        case 42:
                            // The list is created only when the first element arrives, so a
                            // message without field 5 keeps the shared empty list. Bit 0 of
                            // mutable_bitField0_ records that a fresh ArrayList exists and has to
                            // be frozen at the end.
                            if ((mutable_bitField0_ & 1) == 0) {
                                this.sylPosition_ = new ArrayList<>();
                                mutable_bitField0_ |= 1;
                            }
                            this.sylPosition_.add(input.readMessage(Position.parser(), extensionRegistry));
                            break;
                        default:
                            // Unrecognised tags are kept in unknownFieldsBuilder, so writeTo emits
                            // them again. When parseUnknownField returns false, reading stops.
                            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                                break;
                            }
                            break;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Both error paths attach this partly filled message, which lets
                    // Builder.mergeFrom recover the fields read so far.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            } catch (Throwable th) {
                // Even on failure, the list is frozen and the unknown fields are built, so the
                // unfinished message attached to the exception is read-only and complete as far as
                // it got.
                if ((mutable_bitField0_ & 1) != 0) {
                    this.sylPosition_ = Collections.unmodifiableList(this.sylPosition_);
                }
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
                throw th;
            }
        }
        // Normal completion: the list is frozen so that the message cannot be changed through
        // getSylPositionList.
        if ((mutable_bitField0_ & 1) != 0) {
            this.sylPosition_ = Collections.unmodifiableList(this.sylPosition_);
        }
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.syllableCountMetricDescriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.syllableCountMetricFieldAccessorTable.ensureFieldAccessorsInitialized(SyllableStressMetric.class, Builder.class);
    }

    public int getCanonicalSyllableCount() {
        return this.canonicalSyllableCount_;
    }

    public int getUserSyllableCount() {
        return this.userSyllableCount_;
    }

    public int getCanonicalStressPos() {
        return this.canonicalStressPos_;
    }

    public int getUserStressPos() {
        return this.userStressPos_;
    }

    /**
     * Returns the message's own list rather than a copy. The PositionOrBuilder variants return the
     * same object.
     */
    public List<Position> getSylPositionList() {
        return this.sylPosition_;
    }

    public List<? extends PositionOrBuilder> getSylPositionOrBuilderList() {
        return this.sylPosition_;
    }

    public int getSylPositionCount() {
        return this.sylPosition_.size();
    }

    public Position getSylPosition(int index) {
        return this.sylPosition_.get(index);
    }

    public PositionOrBuilder getSylPositionOrBuilder(int index) {
        return this.sylPosition_.get(index);
    }

    /**
     * There are no required fields, so the first call stores 1 and every later call returns true
     * from the cache.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) 1) {
            return true;
        }
        if (isInitialized == (byte) 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    /**
     * Fields are written in ascending field-number order, and zero scalars are omitted. Unknown
     * fields come last. For example, canonicalSyllableCount 3 alone is written as the bytes 08 03.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.canonicalSyllableCount_ != 0) {
            output.writeInt32(1, this.canonicalSyllableCount_);
        }
        if (this.userSyllableCount_ != 0) {
            output.writeInt32(2, this.userSyllableCount_);
        }
        if (this.canonicalStressPos_ != 0) {
            output.writeInt32(3, this.canonicalStressPos_);
        }
        if (this.userStressPos_ != 0) {
            output.writeInt32(4, this.userStressPos_);
        }
        for (int i = 0; i < this.sylPosition_.size(); i++) {
            output.writeMessage(5, this.sylPosition_.get(i));
        }
        this.unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
        // The cached size is reused once it is set, which is sound because the message does not
        // change. For example, canonicalSyllableCount 3 alone gives 2 bytes. A negative int32 is
        // sign-extended to a 10-byte varint, so it gives 1 + 10 = 11.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.canonicalSyllableCount_ != 0) {
            size = 0 + CodedOutputStream.computeInt32Size(1, this.canonicalSyllableCount_);
        }
        if (this.userSyllableCount_ != 0) {
            size += CodedOutputStream.computeInt32Size(2, this.userSyllableCount_);
        }
        if (this.canonicalStressPos_ != 0) {
            size += CodedOutputStream.computeInt32Size(3, this.canonicalStressPos_);
        }
        if (this.userStressPos_ != 0) {
            size += CodedOutputStream.computeInt32Size(4, this.userStressPos_);
        }
        for (int i = 0; i < this.sylPosition_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(5, this.sylPosition_.get(i));
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects that are not a SyllableStressMetric are left to the base-class comparison.
        if (!(obj instanceof SyllableStressMetric)) {
            return super.equals(obj);
        }
        SyllableStressMetric other = (SyllableStressMetric) obj;
        // Compares all four scalars, then the list element by element, then the unknown fields.
        // Two messages are equal only if all six match.
        if (getCanonicalSyllableCount() != other.getCanonicalSyllableCount()) {
            return false;
        }
        if (getUserSyllableCount() != other.getUserSyllableCount()) {
            return false;
        }
        if (getCanonicalStressPos() != other.getCanonicalStressPos()) {
            return false;
        }
        if (getUserStressPos() != other.getUserStressPos()) {
            return false;
        }
        if (!getSylPositionList().equals(other.getSylPositionList())) {
            return false;
        }
        if (this.unknownFields.equals(other.unknownFields)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // 0 means the hash has not been computed yet. A hash that happens to come out as 0 is
        // therefore recomputed on every call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        // Each field mixes in its field number and value. Fields 1 to 4 are always included, but
        // field 5 only when the list is non-empty, and the unknown fields are mixed in last.
        int hash = (779 + getDescriptor().hashCode()) * 37;
        hash = (((((((hash + 1) * 53) + getCanonicalSyllableCount()) * 37) + 2) * 53) + getUserSyllableCount()) * 37;
        hash = (((((hash + 3) * 53) + getCanonicalStressPos()) * 37) + 4) * 53;
        hash += getUserStressPos();
        if (getSylPositionCount() > 0) {
            hash = (((hash * 37) + 5) * 53) + getSylPositionList().hashCode();
        }
        hash = (hash * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload hands the input to PARSER. The InputStream and CodedInputStream
     * forms go through GeneratedMessageV3 helpers, which report read failures as IOException.
     */
    public static SyllableStressMetric parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SyllableStressMetric parseFrom(ByteBuffer data, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SyllableStressMetric parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SyllableStressMetric parseFrom(ByteString data, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SyllableStressMetric parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SyllableStressMetric parseFrom(byte[] data, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SyllableStressMetric parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static SyllableStressMetric parseFrom(InputStream input, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * follow each other in one stream.
     */
    public static SyllableStressMetric parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static SyllableStressMetric parseDelimitedFrom(InputStream input,
            com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static SyllableStressMetric parseFrom(com.liulishuo.relocate.protobuf.CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static SyllableStressMetric parseFrom(com.liulishuo.relocate.protobuf.CodedInputStream input,
            com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Because DEFAULT_INSTANCE takes the first branch of toBuilder, this returns a fresh empty
     * Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts empty and merges the prototype. Its zero scalars therefore stay zero, and its list is
     * adopted without copying.
     */
    public static Builder newBuilder(SyllableStressMetric prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFromMetric(prototype);
    }

    public Builder toBuilder() {
        // Any instance other than the default is copied in through mergeFromMetric, so the new
        // builder shares this message's list until its first edit.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFromMetric(this);
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static SyllableStressMetric getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<SyllableStressMetric> parser() {
        return PARSER;
    }

    public Parser<SyllableStressMetric> getParserForType() {
        return PARSER;
    }

    public SyllableStressMetric getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        // The default instance is created with all zeros and an empty list, and it serves as the
        // sentinel checked by mergeFromMetric and toBuilder.
        DEFAULT_INSTANCE = new SyllableStressMetric();
        PARSER = new SyllableStressMetricParser();
    }
}
