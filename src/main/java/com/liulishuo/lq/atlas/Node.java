/*
 * Holds one immutable protobuf message made of six UTF-8 string fields, a boolean flag, a 64-bit
 * integer and any unrecognised fields, and converts it to and from the protobuf wire format. Bytes
 * come in through the static parseFrom overloads, which all go through PARSER into the private
 * streaming constructor. Messages can also be assembled with the nested Builder, whose
 * buildPartial copies its field values into a new Node. Each string field holds either a String or
 * a ByteString, and the getters swap between the two lazily, so writeTo, getSerializedSize, equals
 * and hashCode all read strings through getters. Serialized size and hash code are computed once
 * and cached, which relies on the fields never changing after construction.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Internal;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Fields follow proto3 defaults: an empty string, false or 0 counts as unset, is never written to
 * the wire and is never copied by a merge.
 */
public final class Node extends GeneratedMessageV3 implements NodeOrBuilder {
    private static final long serialVersionUID = 0;
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString of UTF-8 bytes; the getters replace it with whichever
     * form was last asked for, and volatile makes that replacement visible to other threads
     * reading the same message.
     */
    private volatile Object id_;
    public static final int PRE_ID_FIELD_NUMBER = 2;
    private volatile Object preId_;
    public static final int TYPE_FIELD_NUMBER = 3;
    private volatile Object type_;
    public static final int TYPE_CN_FIELD_NUMBER = 4;
    private volatile Object typeCn_;
    public static final int DEFINITION_FIELD_NUMBER = 5;
    private volatile Object definition_;
    public static final int LABEL_FIELD_NUMBER = 6;
    private volatile Object label_;
    public static final int DEPRECATED_FIELD_NUMBER = 7;
    private boolean deprecated_;
    public static final int DEPRECATED_SINCE_TIMESTAMP_USEC_FIELD_NUMBER = 8;
    private long deprecatedSinceTimestampUsec_;
    /**
     * Three-state cache for isInitialized: -1 means not yet checked, 1 means initialized and 0
     * means not initialized.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Shared message with every field at its default; toBuilder and Builder.mergeFrom compare
     * against it by identity to skip work.
     */
    private static final Node defaultInstance = new Node();
    /**
     * Every static parseFrom and parseDelimitedFrom overload ends here; parsePartialFrom only runs
     * the streaming constructor and does not check initialization itself.
     */
    private static final Parser<Node> PARSER = new com.liulishuo.relocate.protobuf.AbstractParser() {

        public Node parsePartialFrom(com.liulishuo.relocate.protobuf.CodedInputStream input,
                com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new Node(input, extensionRegistry);
        }
    };

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Node();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Reads tag after tag until end of input, storing each known field and keeping every other
     * field as unknown data.
     */
    private Node(com.liulishuo.relocate.protobuf.CodedInputStream input, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Running the no-argument constructor first sets the six strings to "", so fields absent
        // from the input keep their defaults.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        boolean done = false;
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            while (!done) {
                // A tag is the field number shifted left by 3, ORed with the wire type; field 1 as
                // length-delimited gives 1<<3|2 = 10, and field 7 as varint gives 7<<3|0 = 56,
                // which matches the cases below. readTag returns 0 at end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    default: {
                        // Unrecognised tags go into unknownFieldsBuilder so writeTo can emit them
                        // again; a false return, as for an end-group tag, stops parsing.
                        if (this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) break;
                        done = true;
                        break;
                    }
                    case 10: {
                        // readStringRequireUtf8 rejects invalid UTF-8 with an exception, and if a
                        // field repeats in the input, the last occurrence overwrites earlier ones.
                        this.id_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 18: {
                        this.preId_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 26: {
                        this.type_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 34: {
                        this.typeCn_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 42: {
                        this.definition_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 50: {
                        this.label_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 56: {
                        this.deprecated_ = input.readBool();
                        break;
                    }
                    case 64: {
                        this.deprecatedSinceTimestampUsec_ = input.readInt64();
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets callers such as Builder.mergeFrom recover
            // the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e) {
            // Other I/O errors are wrapped so the partial message can travel with them too.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        }
        finally {
            // Runs on both success and failure, so even an unfinished message carries the unknown
            // fields read so far.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
        }
    }

    /**
     * Leaves the fields to be filled in by Builder.buildPartial right after this call.
     */
    private Node(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private Node() {
        this.id_ = "";
        this.preId_ = "";
        this.type_ = "";
        this.typeCn_ = "";
        this.definition_ = "";
        this.label_ = "";
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.typeDefinitionDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.typeDefinitionFieldAccessorTable.ensureFieldAccessorsInitialized(Node.class, Builder.class);
    }

    /**
     * Decodes the bytes once and caches the String, so later calls return it directly.
     */
    public String getId() {
        Object ref = this.id_;
        if (ref instanceof String) {
            return (String)ref;
        }
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.id_ = s;
        return s;
    }

    /**
     * Encodes the String once and caches the ByteString; writeTo and getSerializedSize call this,
     * so later serializations reuse the bytes.
     */
    public ByteString getIdBytes() {
        Object ref = this.id_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.id_ = b;
            return b;
        }
        return (ByteString)ref;
    }

    /**
     * Same String/ByteString caching as getId.
     */
    public String getPreId() {
        Object ref = this.preId_;
        if (ref instanceof String) {
            return (String)ref;
        }
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.preId_ = s;
        return s;
    }

    /**
     * Same caching as getIdBytes.
     */
    public ByteString getPreIdBytes() {
        Object ref = this.preId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.preId_ = b;
            return b;
        }
        return (ByteString)ref;
    }

    /**
     * Same String/ByteString caching as getId.
     */
    public String getType() {
        Object ref = this.type_;
        if (ref instanceof String) {
            return (String)ref;
        }
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.type_ = s;
        return s;
    }

    public ByteString getTypeBytes() {
        Object ref = this.type_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.type_ = b;
            return b;
        }
        return (ByteString)ref;
    }

    /**
     * Same String/ByteString caching as getId.
     */
    public String getTypeCn() {
        Object ref = this.typeCn_;
        if (ref instanceof String) {
            return (String)ref;
        }
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.typeCn_ = s;
        return s;
    }

    public ByteString getTypeCnBytes() {
        Object ref = this.typeCn_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.typeCn_ = b;
            return b;
        }
        return (ByteString)ref;
    }

    /**
     * Same String/ByteString caching as getId.
     */
    public String getDefinition() {
        Object ref = this.definition_;
        if (ref instanceof String) {
            return (String)ref;
        }
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.definition_ = s;
        return s;
    }

    public ByteString getDefinitionBytes() {
        Object ref = this.definition_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.definition_ = b;
            return b;
        }
        return (ByteString)ref;
    }

    /**
     * Same String/ByteString caching as getId.
     */
    public String getLabel() {
        Object ref = this.label_;
        if (ref instanceof String) {
            return (String)ref;
        }
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.label_ = s;
        return s;
    }

    public ByteString getLabelBytes() {
        Object ref = this.label_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.label_ = b;
            return b;
        }
        return (ByteString)ref;
    }

    public boolean getDeprecated() {
        return this.deprecated_;
    }

    public long getDeprecatedSinceTimestampUsec() {
        return this.deprecatedSinceTimestampUsec_;
    }

    @Override
    public final boolean isInitialized() {
        // Reuses the memoized answer; a first call records 1, since the message has no required
        // fields to check.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Emptiness is tested on the byte form, which also leaves the field cached as a ByteString
        // for writeString; empty strings produce no output at all.
        if (!this.getIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, this.id_);
        }
        if (!this.getPreIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.preId_);
        }
        if (!this.getTypeBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, this.type_);
        }
        if (!this.getTypeCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, this.typeCn_);
        }
        if (!this.getDefinitionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, this.definition_);
        }
        if (!this.getLabelBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, this.label_);
        }
        // false and 0 are defaults and are left off the wire, matching the checks in
        // getSerializedSize.
        if (this.deprecated_) {
            output.writeBool(7, this.deprecated_);
        }
        if (this.deprecatedSinceTimestampUsec_ != 0) {
            output.writeInt64(8, this.deprecatedSinceTimestampUsec_);
        }
        // Unknown fields captured during parsing are written after the known ones, so data from
        // newer schemas survives a round trip.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed; the cached value stays valid because the fields
        // never change after construction.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.getIdBytes().isEmpty()) {
            // computeStringSize counts the tag, the length prefix and the UTF-8 bytes, using the
            // same emptiness rules as writeTo so the two always agree.
            size += GeneratedMessageV3.computeStringSize(1, this.id_);
        }
        if (!this.getPreIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.preId_);
        }
        if (!this.getTypeBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, this.type_);
        }
        if (!this.getTypeCnBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, this.typeCn_);
        }
        if (!this.getDefinitionBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, this.definition_);
        }
        if (!this.getLabelBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(6, this.label_);
        }
        if (this.deprecated_) {
            size += CodedOutputStream.computeBoolSize(7, this.deprecated_);
        }
        if (this.deprecatedSinceTimestampUsec_ != 0) {
            size += CodedOutputStream.computeInt64Size(8, this.deprecatedSinceTimestampUsec_);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        // Strings are compared through their getters, so a field held as a ByteString equals the
        // same text held as a String.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Node)) {
            // Objects that are not Node fall back to the superclass comparison.
            return super.equals(obj);
        }
        Node other = (Node)obj;
        if (!this.getId().equals(other.getId())) {
            return false;
        }
        if (!this.getPreId().equals(other.getPreId())) {
            return false;
        }
        if (!this.getType().equals(other.getType())) {
            return false;
        }
        if (!this.getTypeCn().equals(other.getTypeCn())) {
            return false;
        }
        if (!this.getDefinition().equals(other.getDefinition())) {
            return false;
        }
        if (!this.getLabel().equals(other.getLabel())) {
            return false;
        }
        if (this.getDeprecated() != other.getDeprecated()) {
            return false;
        }
        if (this.getDeprecatedSinceTimestampUsec() != other.getDeprecatedSinceTimestampUsec()) {
            return false;
        }
        // Two messages whose known fields match still differ if their unknown fields differ.
        return this.unknownFields.equals(other.unknownFields);
    }

    @Override
    public int hashCode() {
        // 0 marks "not computed", so a hash that really comes out as 0 is recomputed on every
        // call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        // Each field mixes in its field number times 37 and then its value times 53, so the same
        // value stored in a different field changes the hash.
        int hash = 779;
        hash = hash + Node.getDescriptor().hashCode();
        hash = 37 * hash + 1;
        hash = 53 * hash + this.getId().hashCode();
        hash = 37 * hash + 2;
        hash = 53 * hash + this.getPreId().hashCode();
        hash = 37 * hash + 3;
        hash = 53 * hash + this.getType().hashCode();
        hash = 37 * hash + 4;
        hash = 53 * hash + this.getTypeCn().hashCode();
        hash = 37 * hash + 5;
        hash = 53 * hash + this.getDefinition().hashCode();
        hash = 37 * hash + 6;
        hash = 53 * hash + this.getLabel().hashCode();
        hash = 37 * hash + 7;
        hash = 53 * hash + Internal.hashBoolean(this.getDeprecated());
        hash = 37 * hash + 8;
        hash = 53 * hash + Internal.hashLong(this.getDeprecatedSinceTimestampUsec());
        // The final mix with the unknown fields is cached before it is returned.
        this.memoizedHashCode = hash = 29 * hash + this.unknownFields.hashCode();
        return hash;
    }

    public static Node parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Node parseFrom(ByteBuffer data, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Node parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Node parseFrom(ByteString data, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Node parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Node parseFrom(byte[] data, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The InputStream variants report read failures as IOException instead of wrapping them in
     * InvalidProtocolBufferException.
     */
    public static Node parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Node parseFrom(InputStream input, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can
     * sit one after another in one stream.
     */
    public static Node parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static Node parseDelimitedFrom(InputStream input, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Node parseFrom(com.liulishuo.relocate.protobuf.CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Node parseFrom(com.liulishuo.relocate.protobuf.CodedInputStream input,
            com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return Node.newBuilder();
    }

    public static Builder newBuilder() {
        // The default instance's toBuilder returns a fresh empty Builder.
        return defaultInstance.toBuilder();
    }

    public static Builder newBuilder(Node prototype) {
        // Only the non-default fields of prototype are copied, following the rules of
        // Builder.mergeFrom(Node).
        return defaultInstance.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // Skips merging when this is the default instance, since it has nothing to copy.
        return this == defaultInstance ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // The parent passed in is notified when this builder changes.
        Builder builder = new Builder(parent);
        return builder;
    }

    public static Node getDefaultInstance() {
        return defaultInstance;
    }

    public static Parser<Node> parser() {
        return PARSER;
    }

    @Override
    public Parser<Node> getParserForType() {
        return PARSER;
    }

    @Override
    public Node getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Mutable counterpart of Node with the same field layout; its string fields likewise hold a
     * String or a ByteString.
     */
    public static final class Builder
    extends GeneratedMessageV3.Builder
    implements NodeOrBuilder {
        private Object id_ = "";
        private Object preId_ = "";
        private Object type_ = "";
        private Object typeCn_ = "";
        private Object definition_ = "";
        private Object label_ = "";
        private boolean deprecated_;
        private long deprecatedSinceTimestampUsec_;

        @Override
        public Builder clone() {
            return this.cloneBuilder();
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.typeDefinitionFieldAccessorTable.ensureFieldAccessorsInitialized(Node.class, Builder.class);
        }

        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (Node.alwaysUseFieldBuilders) {
                // this message has no nested field builders to create
            }
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.typeDefinitionDescriptor;
        }

        @Override
        public Node getDefaultInstanceForType() {
            return Node.getDefaultInstance();
        }

        /**
         * Builds the message and then checks it with the message's own isInitialized.
         */
        public Node build() {
            Node result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public Node buildPartial() {
            // Field objects are copied by reference, so the new message shares the builder's
            // String or ByteString values without encoding them again.
            Node result = new Node(this);
            result.id_ = this.id_;
            result.preId_ = this.preId_;
            result.type_ = this.type_;
            result.typeCn_ = this.typeCn_;
            result.definition_ = this.definition_;
            result.label_ = this.label_;
            result.deprecated_ = this.deprecated_;
            result.deprecatedSinceTimestampUsec_ = this.deprecatedSinceTimestampUsec_;
            // Lets the builder framework record that a message was produced from this builder's
            // current state.
            this.onBuilt();
            return result;
        }

        public Builder cloneBuilder() {
            return (Builder)super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder)super.setField(field, value);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder)super.addRepeatedField(field, value);
        }

        /**
         * A Node takes the typed merge below; any other message goes through the generic
         * descriptor-based merge of the superclass.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof Node) {
                return this.mergeFrom((Node)other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(Node other) {
            // Merging the default instance would change nothing, so it returns at once.
            if (other == Node.getDefaultInstance()) {
                return this;
            }
            // Only non-default values overwrite: if this builder has id "a" and other has id "",
            // the id stays "a"; if other has "b", it becomes "b". Because false is never copied, a
            // merge can set deprecated but never clear it.
            if (!other.getId().isEmpty()) {
                this.id_ = other.id_;
                this.onChanged();
            }
            if (!other.getPreId().isEmpty()) {
                this.preId_ = other.preId_;
                this.onChanged();
            }
            if (!other.getType().isEmpty()) {
                this.type_ = other.type_;
                this.onChanged();
            }
            if (!other.getTypeCn().isEmpty()) {
                this.typeCn_ = other.typeCn_;
                this.onChanged();
            }
            if (!other.getDefinition().isEmpty()) {
                this.definition_ = other.definition_;
                this.onChanged();
            }
            if (!other.getLabel().isEmpty()) {
                this.label_ = other.label_;
                this.onChanged();
            }
            if (other.getDeprecated()) {
                this.setDeprecated(other.getDeprecated());
            }
            if (other.getDeprecatedSinceTimestampUsec() != 0) {
                this.setDeprecatedSinceTimestampUsec(other.getDeprecatedSinceTimestampUsec());
            }
            // Unknown fields from other are merged into this builder's own, not put in their
            // place.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses input and merges the result into this builder, so fields set earlier stay unless
         * the input carries non-default values for them.
         */
        public Builder mergeFrom(com.liulishuo.relocate.protobuf.CodedInputStream input,
                com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            Node parsedMessage = null;
            try {
                parsedMessage = (Node)((Object)Node.PARSER.parsePartialFrom(input, extensionRegistry));
            }
            catch (InvalidProtocolBufferException e) {
                // On a parse failure, the fields read so far are taken from the exception and
                // merged by the finally block before the underlying I/O error is rethrown.
                parsedMessage = (Node)e.getUnfinishedMessage();
                throw e.unwrapIOException();
            }
            finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public Builder setDeprecated(boolean value) {
            // Unlike mergeFrom, this assigns even a default value such as false, and it always
            // reports a change.
            this.deprecated_ = value;
            this.onChanged();
            return this;
        }

        public Builder setDeprecatedSinceTimestampUsec(long value) {
            // Assigns any value, including 0, and always reports a change.
            this.deprecatedSinceTimestampUsec_ = value;
            this.onChanged();
            return this;
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder)super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder)super.mergeUnknownFields(unknownFields);
        }
    }
}
