/*
 * A protocol-buffer message whose only field (number 1) maps string keys to `Node` messages, plus
 * a `Builder` that constructs it. Parsing goes through `PARSER` into the stream constructor, which
 * reads each map entry into `node_` and keeps unrecognised fields in `unknownFields`. The
 * `Builder` collects entries in its own `MapField`; `buildPartial` hands that field to the new
 * message and makes it immutable, so the next builder edit copies it first. Readers on both sides
 * go through `internalGetNodeField`, which stands in an empty map while `node_` is null.
 * Serialized size, initialization state and hash code are cached after their first computation.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.MapEntry;
import com.liulishuo.relocate.protobuf.MapField;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;
import com.liulishuo.relocate.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

public final class BellNodeMap extends GeneratedMessageV3 implements AtlasMessageOrBuilderJ {
    private static final BellNodeMap DEFAULT_INSTANCE = new BellNodeMap();
    /**
     * Every `parseFrom` and `parseDelimitedFrom` overload below ends up here, and each message is
     * built by the stream-reading constructor.
     */
    private static final Parser<BellNodeMap> PARSER = new AbstractParser<BellNodeMap>() {
        @Override
        public BellNodeMap parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new BellNodeMap(input, extensionRegistry);
        }
    };
    /**
     * On the wire this field's tag is (1 << 3) | 2 = 10, where 2 is the length-delimited wire
     * type; the stream constructor matches on that value.
     */
    public static final int NODE_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    /**
     * Cache for `isInitialized`: -1 means not yet computed, 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Stays null in the default instance and in messages that were parsed without any node entry;
     * accessors then read an empty map.
     */
    private MapField<String, Node> node_;

    /**
     * Mutations reach `node_` only through `internalGetMutableNodeField`, which notifies any
     * parent builder and copies a frozen map before it is changed.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AtlasMessageOrBuilderJ {
        private int bitField0_;
        private MapField<String, Node> node_;

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }

        /**
         * Reflection-based access asks for map fields by number; only 1 exists, so any other
         * number fails at once.
         */
        @Override
        protected MapField internalGetMapField(int i) {
            if (i == 1) {
                return internalGetNodeField();
            }
            throw new RuntimeException("Invalid map field number: " + i);
        }

        @Override
        protected MapField internalGetMutableMapField(int i) {
            if (i == 1) {
                return internalGetMutableNodeField();
            }
            throw new RuntimeException("Invalid map field number: " + i);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.nodeListFieldAccessorTable.ensureFieldAccessorsInitialized(BellNodeMap.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            boolean z = BellNodeMap.alwaysUseFieldBuilders;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.nodeListDescriptor;
        }

        @Override
        public BellNodeMap getDefaultInstanceForType() {
            return BellNodeMap.getDefaultInstance();
        }

        /**
         * The message's `isInitialized` always returns true, so the exception branch is not
         * reached with the code shown.
         */
        @Override
        public BellNodeMap build() {
            BellNodeMap buildPartial = buildPartial();
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw newUninitializedMessageException(buildPartial);
        }

        /**
         * The builder's `MapField` is shared with the new message rather than copied and is frozen
         * here. A later builder edit goes through `internalGetMutableNodeField`, which sees it is
         * no longer mutable and copies it, so the built message does not change.
         */
        @Override
        public BellNodeMap buildPartial() {
            BellNodeMap bellNodeMap = new BellNodeMap(this);
            int i = this.bitField0_;
            bellNodeMap.node_ = internalGetNodeField();
            bellNodeMap.node_.makeImmutable();
            onBuilt();
            return bellNodeMap;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return (Builder) super.addRepeatedField(fieldDescriptor, obj);
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return (Builder) super.setField(fieldDescriptor, obj);
        }

        /**
         * Same-type messages take the direct map merge; any other `Message` goes through the
         * superclass's descriptor-driven merge.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof BellNodeMap) {
                return mergeNodeMap((BellNodeMap) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Returns early when given the default instance itself (compared by identity), since it
         * has nothing to contribute. Otherwise entries and unknown fields are merged in, and
         * `onChanged` tells a parent builder to rebuild.
         */
        public Builder mergeNodeMap(BellNodeMap bellNodeMap) {
            if (bellNodeMap == BellNodeMap.getDefaultInstance()) {
                return this;
            }
            internalGetMutableNodeField().mergeFrom(bellNodeMap.internalGetNodeField());
            mergeUnknownFields(bellNodeMap.unknownFields);
            onChanged();
            return this;
        }

        /**
         * The message has no required fields, so a builder is always complete.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            BellNodeMap parsedMessage = null;
            try {
                parsedMessage = BellNodeMap.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (BellNodeMap) e.getUnfinishedMessage();
                // If the failure wraps an `IOException`, the caller receives that original
                // exception rather than the protocol wrapper.
                throw e.unwrapIOException();
            } finally {
                // Whatever was read before a failure is still merged.
                if (parsedMessage != null) {
                    mergeNodeMap(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Read-only path: when nothing has been added yet it returns a shared empty field and
         * allocates nothing.
         */
        private MapField<String, Node> internalGetNodeField() {
            return this.node_ == null ? MapField.emptyMapField(DefaultEntryHolder.defaultEntry) : this.node_;
        }

        /**
         * Creates the field on first write. It copies the field when `buildPartial` has frozen it,
         * so earlier built messages are not changed by later edits.
         */
        private MapField<String, Node> internalGetMutableNodeField() {
            onChanged();
            if (this.node_ == null) {
                this.node_ = MapField.newMapField(DefaultEntryHolder.defaultEntry);
            }
            if (!this.node_.isMutable()) {
                this.node_ = this.node_.copy();
            }
            return this.node_;
        }
    }

    /**
     * Prototype map entry: the key is a string with default "" and the value is a `Node`
     * defaulting to its default instance. It drives entry parsing, size computation and creation
     * of every `MapField` here. As a nested class it is initialized only on first use.
     */
    private static final class DefaultEntryHolder {
        static final MapEntry<String, Node> defaultEntry = MapEntry.newDefaultInstance(AtlasProto.nodeListEntryDescriptor, WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, Node.getDefaultInstance());
    }

    private BellNodeMap() {
    }

    private BellNodeMap(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new BellNodeMap();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until `readTag` returns 0 (end of input), or until `parseUnknownField` reports an
     * end-group tag. A null registry is rejected before any input is read.
     */
    private BellNodeMap(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutableBitField0 = 0;
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 10) {
                    // Field 1 (node): one length-delimited map entry per occurrence.
                    if ((mutableBitField0 & 1) == 0) {
                        this.node_ = MapField.newMapField(DefaultEntryHolder.defaultEntry);
                        mutableBitField0 |= 1;
                    }
                    MapEntry<String, Node> nodeEntry = input.readMessage(DefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                    this.node_.getMutableMap().put(nodeEntry.getKey(), nodeEntry.getValue());
                } else if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.nodeListDescriptor;
    }

    @Override
    protected MapField internalGetMapField(int i) {
        if (i == 1) {
            return internalGetNodeField();
        }
        throw new RuntimeException("Invalid map field number: " + i);
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.nodeListFieldAccessorTable.ensureFieldAccessorsInitialized(BellNodeMap.class, Builder.class);
    }

    private MapField<String, Node> internalGetNodeField() {
        return this.node_ == null ? MapField.emptyMapField(DefaultEntryHolder.defaultEntry) : this.node_;
    }

    public int getNodeCount() {
        return internalGetNodeField().getMap().size();
    }

    /**
     * A null key is rejected with `NullPointerException` instead of returning false.
     */
    public boolean containsNode(String str) {
        if (str != null) {
            return internalGetNodeField().getMap().containsKey(str);
        }
        throw new NullPointerException();
    }

    /**
     * Kept as an alias; it returns the same map as `getNodeMap`.
     */
    @Deprecated
    public Map<String, Node> getNode() {
        return getNodeMap();
    }

    public Map<String, Node> getNodeMap() {
        return internalGetNodeField().getMap();
    }

    /**
     * The `containsKey` check means the fallback is returned only for absent keys. For example,
     * with map {"x": n1}, key "y" and fallback d, the result is d.
     */
    public Node getNodeOrDefault(String str, Node node) {
        if (str == null) {
            throw new NullPointerException();
        }
        Map<String, Node> map = internalGetNodeField().getMap();
        return map.containsKey(str) ? map.get(str) : node;
    }

    /**
     * An absent key throws `IllegalArgumentException` with no message, rather than returning null.
     */
    public Node getNodeOrThrow(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        Map<String, Node> map = internalGetNodeField().getMap();
        if (map.containsKey(str)) {
            return map.get(str);
        }
        throw new IllegalArgumentException();
    }

    /**
     * With no required fields the check always succeeds; the result is cached as 1 on the first
     * call.
     */
    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == (byte) 1) {
            return true;
        }
        if (b == (byte) 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    /**
     * Each map entry is written as its own field-1 record, followed by the unknown fields;
     * `getSerializedSize` counts the same two parts.
     */
    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        GeneratedMessageV3.serializeStringMapTo(codedOutputStream, internalGetNodeField(), DefaultEntryHolder.defaultEntry, 1);
        this.unknownFields.writeTo(codedOutputStream);
    }

    /**
     * -1 marks the size as not yet computed. Each entry is wrapped in a temporary `MapEntry` so
     * the count includes its tag and length prefix. Caching is sound because the built map is
     * frozen.
     */
    @Override
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        int i2 = 0;
        for (Map.Entry<String, Node> entry : internalGetNodeField().getMap().entrySet()) {
            i2 += CodedOutputStream.computeMessageSize(1, DefaultEntryHolder.defaultEntry.newBuilderForType().setKey(entry.getKey()).setValue(entry.getValue()).build());
        }
        i2 += this.unknownFields.getSerializedSize();
        this.memoizedSize = i2;
        return i2;
    }

    /**
     * Messages of another type fall back to the superclass comparison; same-type messages compare
     * map contents and unknown fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BellNodeMap)) {
            return super.equals(obj);
        }
        BellNodeMap bellNodeMap = (BellNodeMap) obj;
        return internalGetNodeField().equals(bellNodeMap.internalGetNodeField()) && this.unknownFields.equals(bellNodeMap.unknownFields);
    }

    /**
     * A cached value of 0 counts as not computed, so a hash that really equals 0 is recomputed on
     * each call. An empty map adds nothing, so such messages hash by descriptor and unknown fields
     * only.
     */
    @Override
    public int hashCode() {
        int hashCode;
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        // The field number 1 is mixed in with the multipliers 37 and 53 only when the map has
        // entries.
        hashCode = getDescriptor().hashCode() + 779;
        if (!internalGetNodeField().getMap().isEmpty()) {
            hashCode = (((hashCode * 37) + 1) * 53) + internalGetNodeField().hashCode();
        }
        this.memoizedHashCode = (hashCode * 29) + this.unknownFields.hashCode();
        return this.memoizedHashCode;
    }

    /**
     * The byte-source overloads report malformed data as `InvalidProtocolBufferException`, while
     * the stream overloads below use `parseWithIOException` and can throw plain `IOException`.
     */
    public static BellNodeMap parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (BellNodeMap) PARSER.parseFrom(byteBuffer);
    }

    public static BellNodeMap parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BellNodeMap) PARSER.parseFrom(byteBuffer, extensionRegistry);
    }

    public static BellNodeMap parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (BellNodeMap) PARSER.parseFrom(byteString);
    }

    public static BellNodeMap parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BellNodeMap) PARSER.parseFrom(byteString, extensionRegistry);
    }

    public static BellNodeMap parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (BellNodeMap) PARSER.parseFrom(bArr);
    }

    public static BellNodeMap parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BellNodeMap) PARSER.parseFrom(bArr, extensionRegistry);
    }

    public static BellNodeMap parseFrom(InputStream inputStream) throws IOException {
        return (BellNodeMap) GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    public static BellNodeMap parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (BellNodeMap) GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then parses exactly that many bytes, so several
     * messages can follow one another on one stream.
     */
    public static BellNodeMap parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (BellNodeMap) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static BellNodeMap parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (BellNodeMap) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistry);
    }

    public static BellNodeMap parseFrom(CodedInputStream input) throws IOException {
        return (BellNodeMap) GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static BellNodeMap parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (BellNodeMap) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from the default instance, whose `toBuilder` returns an empty builder without
     * merging.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the given message's entries and unknown fields into a fresh builder through
     * `mergeNodeMap`.
     */
    public static Builder newBuilder(BellNodeMap bellNodeMap) {
        return DEFAULT_INSTANCE.toBuilder().mergeNodeMap(bellNodeMap);
    }

    /**
     * The identity check skips a merge that would be a no-op for the default instance.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeNodeMap(this);
    }

    /**
     * Used when this message is nested in another builder; `onChanged` calls then reach that
     * parent.
     */
    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * Shared instance with a null `node_`, read as an empty map; `mergeNodeMap` recognises it by
     * identity.
     */
    public static BellNodeMap getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<BellNodeMap> parser() {
        return PARSER;
    }

    @Override
    public Parser<BellNodeMap> getParserForType() {
        return PARSER;
    }

    @Override
    public BellNodeMap getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
