/*
 * Defines an immutable protobuf message linking one activity id to a relation type and a list of
 * node ids, along with its Builder and the nested Type enum. Bytes become a message through
 * PARSER, which calls the stream-reading constructor. Messages go back to bytes through writeTo
 * and getSerializedSize, which skip fields holding their default value. The Builder gathers
 * values, mostly through mergeRelation or mergeFromStream, and buildPartial hands its fields to a
 * new message after freezing the node list. The type is kept as a raw int, so numbers the enum
 * does not define survive a parse and a re-write.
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
import com.liulishuo.relocate.protobuf.LazyStringArrayList;
import com.liulishuo.relocate.protobuf.LazyStringList;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.ProtocolStringList;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * <pre>
 *知识点关联的活动
 * </pre>
 */
public final class BellKnowledgePointRelation extends
        GeneratedMessageV3 implements
        BellKnowledgePointRelationOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use BellKnowledgePointRelation.newBuilder() to construct.
    private BellKnowledgePointRelation(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets the proto3 defaults: an empty id, type 0 (UNKNOWN) and the shared empty node list.
     * DEFAULT_INSTANCE and the parsing constructor both start from these values.
     */
    private BellKnowledgePointRelation() {
        activityId_ = "";
        type_ = 0;
        nodeId_ = LazyStringArrayList.EMPTY;
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new BellKnowledgePointRelation();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads fields one tag at a time until input ends. Fields may arrive in any order, and a
     * repeated scalar field keeps the last value read.
     */
    private BellKnowledgePointRelation(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0x1 records whether nodeId_ has been replaced by a private growable list. Until the
        // first node id arrives, it still points at the shared empty constant, which must not be
        // added to.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag packs (field << 3) | wireType: 10 is field 1 length-delimited, 16 is field
                // 2 varint, and 26 is field 3 length-delimited. A tag of 0 means the input has
                // ended.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognized tags are stored in unknownFields so writeTo emits them
                        // again. A false return, such as for an end-group tag, stops the loop.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        String s = input.readStringRequireUtf8();

                        activityId_ = s;
                        break;
                    }
                    case 16: {
                        // The number is stored unchecked, so a value such as 7 that Type does not
                        // define is kept, and getType later reports it as UNRECOGNIZED.
                        int rawValue = input.readEnum();

                        type_ = rawValue;
                        break;
                    }
                    case 26: {
                        String s = input.readStringRequireUtf8();
                        // Each occurrence of tag 26 appends one element. The growable list is
                        // created only on the first one, so a message with no node ids keeps the
                        // shared empty constant.
                        if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                            nodeId_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        nodeId_.add(s);
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the half-read message lets callers such as mergeFromStream keep the fields
            // read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // This block runs on success and on failure alike, so even an unfinished message
            // exposes a read-only node list and a built unknown-field set.
            if (((mutable_bitField0_ & 0x00000001) != 0)) {
                nodeId_ = nodeId_.getUnmodifiableView();
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.activityNodeDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return AtlasProto.activityNodeFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        BellKnowledgePointRelation.class, BellKnowledgePointRelation.Builder.class);
    }

    public static final int ACTIVITY_ID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a UTF-8 ByteString. Each getter converts on demand and caches its
     * own form here, and volatile makes the swapped reference visible to other threads.
     */
    private volatile Object activityId_;

    /**
     * <code>string activity_id = 1;</code>
     */
    public String getActivityId() {
        Object ref = activityId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // Decodes once and replaces the cached bytes with the String, so later calls return at
            // once.
            String s = bs.toStringUtf8();
            activityId_ = s;
            return s;
        }
    }
    /**
     * <code>string activity_id = 1;</code>
     */
    public ByteString
    getActivityIdBytes() {
        Object ref = activityId_;
        if (ref instanceof String) {
            // Encodes once and caches the bytes, because writeTo and getSerializedSize both call
            // this getter on every use.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            activityId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    private int type_;

    /**
     * <code>Type type = 2;</code>
     */
    public int getTypeValue() {
        return type_;
    }

    /**
     * <code>Type type = 2;</code>
     */
    public BellKnowledgePointRelation.Type getType() {
        // forNumber returns null for any number outside 0..2, and that null is mapped here to
        // UNRECOGNIZED. getTypeValue still returns the raw number.
        Type result = BellKnowledgePointRelation.Type.valueOf(type_);
        return result == null ? Type.UNRECOGNIZED : result;
    }

    public static final int NODE_ID_FIELD_NUMBER = 3;
    private LazyStringList nodeId_;

    public List<String> getNodeIdList() {
        return getNodeIdProtoList();
    }

    /**
     * <code>repeated string node_id = 3;</code>
     */
    public ProtocolStringList
    getNodeIdProtoList() {
        // Returns the stored list itself rather than a copy. After parsing or building, that list
        // is read-only.
        return nodeId_;
    }

    /**
     * <code>repeated string node_id = 3;</code>
     */
    public int getNodeIdCount() {
        return nodeId_.size();
    }

    /**
     * <code>repeated string node_id = 3;</code>
     */
    public String getNodeId(int index) {
        // An index outside 0..getNodeIdCount()-1 makes the list throw IndexOutOfBoundsException.
        return nodeId_.get(index);
    }

    /**
     * <code>repeated string node_id = 3;</code>
     */
    public ByteString
    getNodeIdBytes(int index) {
        return nodeId_.getByteString(index);
    }

    /**
     * -1 means not yet checked, 0 means false and 1 means true.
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

        // No field of this message is required, so the check always passes and is cached as 1.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Under proto3 defaults, an empty activity id and type 0 are omitted from the output
        // entirely.
        if (!getActivityIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, activityId_);
        }
        if (type_ != Type.UNKNOWN.getNumber()) {
            output.writeEnum(2, type_);
        }
        // Each node id gets its own tag-3 record, written in list order, and empty strings are
        // included.
        for (int i = 0; i < nodeId_.size(); i++) {
            GeneratedMessageV3.writeString(output, 3, nodeId_.getRaw(i));
        }
        // Fields kept from parsing are written last, after the known fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed. The message cannot change, so the cached size stays valid.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!getActivityIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, activityId_);
        }
        if (type_ != Type.UNKNOWN.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(2, type_);
        }
        {
            int dataSize = 0;
            for (int i = 0; i < nodeId_.size(); i++) {
                dataSize += computeStringSizeNoTag(nodeId_.getRaw(i));
            }
            size += dataSize;
            // Tag 26 fits in one varint byte, so each element adds one tag byte to its
            // length-prefixed data. For ids "a" and "bc": (1+1) + (1+2) + 2 tag bytes = 7.
            size += 1 * getNodeIdProtoList().size();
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
        if (!(obj instanceof BellKnowledgePointRelation)) {
            return super.equals(obj);
        }
        BellKnowledgePointRelation other = (BellKnowledgePointRelation) obj;

        if (!getActivityId()
                .equals(other.getActivityId())) {
            return false;
        }
        // Compares raw numbers, so messages holding unrecognized types 7 and 8 are unequal even
        // though getType returns UNRECOGNIZED for both.
        if (type_ != other.type_) {
            return false;
        }
        if (!getNodeIdProtoList()
                .equals(other.getNodeIdProtoList())) {
            return false;
        }
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed. A hash that happens to come out as 0 is simply recomputed on
        // each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + ACTIVITY_ID_FIELD_NUMBER;
        hash = (53 * hash) + getActivityId().hashCode();
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + type_;
        // The field number and the list are mixed in only when the list has entries.
        if (getNodeIdCount() > 0) {
            hash = (37 * hash) + NODE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getNodeIdProtoList().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom overload delegates to PARSER. The byte-based ones throw
     * InvalidProtocolBufferException, while the stream-based ones also let IOException through.
     */
    public static BellKnowledgePointRelation parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellKnowledgePointRelation parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellKnowledgePointRelation parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellKnowledgePointRelation parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellKnowledgePointRelation parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellKnowledgePointRelation parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellKnowledgePointRelation parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static BellKnowledgePointRelation parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length first and then exactly that many bytes, so several messages can follow
     * one another on the same stream.
     */
    public static BellKnowledgePointRelation parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static BellKnowledgePointRelation parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static BellKnowledgePointRelation parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static BellKnowledgePointRelation parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public BellKnowledgePointRelation.Builder newBuilderForType() {
        return newBuilder();
    }

    public static BellKnowledgePointRelation.Builder newBuilder() {
        // Calling toBuilder on the default instance yields an empty builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static BellKnowledgePointRelation.Builder newBuilder(BellKnowledgePointRelation prototype) {
        // Copies the prototype's non-default fields into a fresh builder, following the
        // mergeRelation rules.
        return DEFAULT_INSTANCE.toBuilder().mergeRelation(prototype);
    }

    @Override
    public BellKnowledgePointRelation.Builder toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped for it.
        return this == DEFAULT_INSTANCE
                ? new BellKnowledgePointRelation.Builder() : new BellKnowledgePointRelation.Builder().mergeRelation(this);
    }

    @Override
    protected BellKnowledgePointRelation.Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        BellKnowledgePointRelation.Builder builder = new BellKnowledgePointRelation.Builder(parent);
        return builder;
    }

    /**
     * <pre>
     *知识点关联的活动
     * </pre>
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            BellKnowledgePointRelationOrBuilder {
        /**
         * These overrides forward to the public helpers further down, which cast the superclass
         * result back to this Builder type.
         */
        @Override
        public Builder clone() {
            return cloneBuilder();
        }

        @Override
        public Builder mergeFrom(Message other) {
            return mergeFromMessage(other);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return appendRepeatedField(field, value);
        }

        @Override
        public Builder mergeUnknownFields(
                UnknownFieldSet unknownFields) {
            return mergeUnknownFieldSet(unknownFields);
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return assignField(field, value);
        }

        @Override
        public Builder setUnknownFields(
                UnknownFieldSet unknownFields) {
            return assignUnknownFields(unknownFields);
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return mergeFromStream(input, extensionRegistry);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return AtlasProto.activityNodeFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            BellKnowledgePointRelation.class, BellKnowledgePointRelation.Builder.class);
        }

        // Construct using BellKnowledgePointRelation.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (BellKnowledgePointRelation
                    .alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return AtlasProto.activityNodeDescriptor;
        }

        @Override
        public BellKnowledgePointRelation getDefaultInstanceForType() {
            return BellKnowledgePointRelation.getDefaultInstance();
        }

        /**
         * isInitialized always returns true for this type, so build never throws here and returns
         * the same as buildPartial.
         */
        public BellKnowledgePointRelation build() {
            BellKnowledgePointRelation result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public BellKnowledgePointRelation buildPartial() {
            // activityId_ is handed over in whatever form the builder holds it, String or
            // ByteString, and the message getters convert it lazily.
            BellKnowledgePointRelation result = new BellKnowledgePointRelation(this);
            int from_bitField0_ = bitField0_;
            result.activityId_ = activityId_;
            result.type_ = type_;
            // Freezes the list and clears the ownership bit, so a later append through
            // ensureNodeIdIsMutable copies the list instead of changing the built message.
            if (((bitField0_ & 0x00000001) != 0)) {
                nodeId_ = nodeId_.getUnmodifiableView();
                bitField0_ = (bitField0_ & ~0x00000001);
            }
            result.nodeId_ = nodeId_;
            onBuilt();
            return result;
        }

        public BellKnowledgePointRelation.Builder cloneBuilder() {
            return (BellKnowledgePointRelation.Builder) super.clone();
        }

        public BellKnowledgePointRelation.Builder assignField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (BellKnowledgePointRelation.Builder) super.setField(field, value);
        }

        public BellKnowledgePointRelation.Builder appendRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (BellKnowledgePointRelation.Builder) super.addRepeatedField(field, value);
        }

        public BellKnowledgePointRelation.Builder mergeFromMessage(Message other) {
            if (other instanceof BellKnowledgePointRelation) {
                return mergeRelation((BellKnowledgePointRelation) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public BellKnowledgePointRelation.Builder mergeRelation(BellKnowledgePointRelation other) {
            // The identity check skips only the default instance itself. Other messages whose
            // fields are all default still pass through the checks below without changing
            // anything.
            if (other == BellKnowledgePointRelation.getDefaultInstance()) {
                return this;
            }
            // Scalars are overwritten only when the other message holds a non-default value, so
            // merging a message with an empty id keeps this builder's id.
            if (!other.getActivityId().isEmpty()) {
                activityId_ = other.activityId_;
                onChanged();
            }
            if (other.type_ != 0) {
                setTypeValue(other.getTypeValue());
            }
            // Repeated values are appended rather than replaced. For example, a builder holding
            // [a] merged with [b, c] ends up with [a, b, c].
            if (!other.nodeId_.isEmpty()) {
                if (nodeId_.isEmpty()) {
                    // Sharing the other message's read-only list avoids a copy. Clearing the bit
                    // makes the next append copy the list first.
                    nodeId_ = other.nodeId_;
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    ensureNodeIdIsMutable();
                    nodeId_.addAll(other.nodeId_);
                }
                onChanged();
            }
            // Fields kept from the other message's parse are merged in as well.
            this.mergeUnknownFieldSet(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        public BellKnowledgePointRelation.Builder mergeFromStream(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            BellKnowledgePointRelation parsedMessage = null;
            try {
                // parsePartialFrom skips the initialization check, so whatever was read is
                // accepted as it stands.
                parsedMessage = BellKnowledgePointRelation.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The fields read before the error are recovered from the exception. The
                // underlying IOException is then rethrown if one was wrapped.
                parsedMessage = (BellKnowledgePointRelation) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // Runs on both success and failure, so the builder keeps every field read before
                // any error.
                if (parsedMessage != null) {
                    mergeRelation(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Bit 0x1 set means nodeId_ is a list this builder owns and may append to. When the bit is
         * clear, the list may be shared with a message or be the empty constant.
         */
        private int bitField0_;

        private Object activityId_ = "";

        private int type_ = 0;

        /**
         * Accepts any int unchecked, including numbers that Type does not define.
         */
        public Builder setTypeValue(int value) {
            type_ = value;
            onChanged();
            return this;
        }

        private LazyStringList nodeId_ = LazyStringArrayList.EMPTY;

        private void ensureNodeIdIsMutable() {
            if (!((bitField0_ & 0x00000001) != 0)) {
                // Copies the current elements into a new growable list, leaving any shared list
                // untouched.
                nodeId_ = new LazyStringArrayList(nodeId_);
                bitField0_ |= 0x00000001;
            }
        }

        public final Builder assignUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFieldSet(
                final UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * <pre>
     *关系类型 （0 - 未知, 1 - 主归属知识点, 2 - 展示知识点）
     * </pre>
     */
    public enum Type
            implements ProtocolMessageEnum {
        /**
         * <code>UNKNOWN = 0;</code>
         */
        UNKNOWN(0),
        /**
         * <code>PRIMARY = 1;</code>
         */
        PRIMARY(1),
        /**
         * <code>DISPLAY = 2;</code>
         */
        DISPLAY(2),
        /**
         * Stands for a number read from input that this enum does not list. It has no number of
         * its own.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>UNKNOWN = 0;</code>
         */
        public static final int UNKNOWN_VALUE = 0;
        /**
         * <code>PRIMARY = 1;</code>
         */
        public static final int PRIMARY_VALUE = 1;
        /**
         * <code>DISPLAY = 2;</code>
         */
        public static final int DISPLAY_VALUE = 2;

        /**
         * Kept as an alias that gives the same result as forNumber.
         */
        @Deprecated
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for any number other than 0, 1 or 2; callers such as getType map that null
         * themselves.
         */
        public static Type forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return PRIMARY;
                case 2:
                    return DISPLAY;
                default:
                    return null;
            }
        }

        @Override
        public final int getNumber() {
            // UNRECOGNIZED carries -1 only as a placeholder, so asking for its number fails
            // instead of returning it.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static Internal.EnumLiteMap<Type>
        internalGetValueMap() {
            return VALUE_MAP;
        }

        /**
         * Lookup used by the protobuf runtime. It delegates to forNumber, so unknown numbers give
         * null.
         */
        private static final Internal.EnumLiteMap<
                Type> VALUE_MAP =
                new Internal.EnumLiteMap<Type>() {
                    public Type toEnum(int number) {
                        return Type.forNumber(number);
                    }

                    @Override
                    public Type findValueByNumber
                            (int number) {
                        return toEnum(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            // Relies on declaration order matching the descriptor's value order: UNKNOWN, PRIMARY,
            // DISPLAY at indexes 0, 1 and 2. UNRECOGNIZED is excluded above because it has no
            // descriptor value.
            return getDescriptor().getValues().get(ordinal());
        }

        @Override
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Takes the first enum type declared inside this message's descriptor.
            return BellKnowledgePointRelation.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached once, because values() returns a fresh array on every call.
         */
        private static final Type[] VALUES = values();

        public static Type valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // An index of -1 marks a descriptor created for an unknown number, which maps to
            // UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Descriptor index and declaration order coincide, so the index picks the matching
            // constant.
            return VALUES[desc.getIndex()];
        }

        private final int value;

        private Type(int value) {
            this.value = value;
        }
    }

    private static final BellKnowledgePointRelation DEFAULT_INSTANCE;
    private static final Parser<BellKnowledgePointRelation>
            PARSER;

    static {
        // Created before PARSER and shared by all callers. newBuilder, toBuilder and mergeRelation
        // compare against it by identity.
        DEFAULT_INSTANCE = new BellKnowledgePointRelation();
    }

    static {
        PARSER = new AbstractParser<BellKnowledgePointRelation>() {
            @Override
            public BellKnowledgePointRelation parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Every parse builds a fresh message through the stream-reading constructor.
                return new BellKnowledgePointRelation(input, extensionRegistry);
            }
        };
    }

    public static BellKnowledgePointRelation getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<BellKnowledgePointRelation> parser() {
        return PARSER;
    }

    @Override
    public Parser<BellKnowledgePointRelation> getParserForType() {
        return PARSER;
    }

    @Override
    public BellKnowledgePointRelation getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
