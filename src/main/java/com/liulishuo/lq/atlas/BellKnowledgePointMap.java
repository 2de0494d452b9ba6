/*
 * Holds a protocol buffer message with one map field, number 1, from string keys to
 * BellKnowledgePoint messages, along with any fields it does not recognize. Messages come from the
 * stream constructor, reached through PARSER and the static parse methods, or from the Builder,
 * which collects entries in its own MapField and hands that field to the message in buildPartial
 * after freezing it. Reads on both sides go through getKnowledgePointField, which returns a shared
 * empty map when nothing was stored. Writing and sizing encode each pair as a nested entry message
 * shaped by the DefaultsHolder prototype. Unknown fields are written back after the map.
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

public final class BellKnowledgePointMap extends GeneratedMessageV3 implements AtlasMessageOrBuilderD {
    public static final int KNOWLEDGE_POINT_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    /**
     * Shared empty message. It is returned by getDefaultInstance, and toBuilder and mergeFromMap
     * compare against it by identity to skip work.
     */
    private static final BellKnowledgePointMap defaultInstance = new BellKnowledgePointMap();
    /**
     * Every static parse method goes through this parser, which only delegates to the stream
     * constructor; any initialization check on the result happens in the library's parseFrom
     * paths.
     */
    private static final Parser<BellKnowledgePointMap> PARSER = new AbstractParser<BellKnowledgePointMap>() {
        @Override
        public BellKnowledgePointMap parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new BellKnowledgePointMap(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 means not yet computed and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Stays null until the parser meets the first entry or a Builder sets it, so readers must use
     * getKnowledgePointField rather than this field.
     */
    private MapField<String, BellKnowledgePoint> knowledgePoint_;

    private BellKnowledgePointMap(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private BellKnowledgePointMap() {
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new BellKnowledgePointMap();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until tag 0 (end of input) or until parseUnknownField asks to stop. The map field
     * is created lazily, so input with no entries leaves knowledgePoint_ null.
     */
    private BellKnowledgePointMap(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected up front, even though only nested reads would use it.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFieldSetBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        boolean mutable_knowledgePoint = false;
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 10) {
                        // field 1: one length-delimited map entry
                        if (!mutable_knowledgePoint) {
                            this.knowledgePoint_ = MapField.newMapField(DefaultsHolder.knowledgePointEntryType);
                            mutable_knowledgePoint |= true;
                        }
                        MapEntry<String, BellKnowledgePoint> entry = input.readMessage(DefaultsHolder.knowledgePointEntryType.getParserForType(), extensionRegistry);
                        // Map put means a repeated key keeps the value from the entry read last.
                        this.knowledgePoint_.getMutableMap().put(entry.getKey(), entry.getValue());
                    } else if (!parseUnknownField(input, unknownFieldSetBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaches this partly filled message to the exception so callers such as
                    // Builder.mergeFrom can recover what was read.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            } catch (Throwable th) {
                this.unknownFields = unknownFieldSetBuilder.build();
                makeExtensionsImmutable();
                throw th;
            }
        }
        this.unknownFields = unknownFieldSetBuilder.build();
        makeExtensionsImmutable();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.knowledgePointMapDescriptor;
    }

    @Override
    protected MapField internalGetMapField(int number) {
        switch (number) {
            case 1:
                return getKnowledgePointField();
            default:
                throw new RuntimeException("Invalid map field number: " + number);
        }
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.knowledgePointMapFieldAccessorTable.ensureFieldAccessorsInitialized(BellKnowledgePointMap.class, Builder.class);
    }

    /**
     * Stands in an empty map field for a null knowledgePoint_, so every reader below sees an empty
     * map instead of null.
     */
    private MapField<String, BellKnowledgePoint> getKnowledgePointField() {
        if (this.knowledgePoint_ == null) {
            return MapField.emptyMapField(DefaultsHolder.knowledgePointEntryType);
        }
        return this.knowledgePoint_;
    }

    public int getKnowledgePointCount() {
        return getKnowledgePointField().getMap().size();
    }

    /**
     * Null keys are refused with NullPointerException, as in the two lookup methods below.
     */
    public boolean containsKnowledgePoint(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        return getKnowledgePointField().getMap().containsKey(key);
    }

    @Deprecated
    public Map<String, BellKnowledgePoint> getKnowledgePoint() {
        return getKnowledgePointMap();
    }

    public Map<String, BellKnowledgePoint> getKnowledgePointMap() {
        return getKnowledgePointField().getMap();
    }

    /**
     * Returns defaultValue only when the key is absent; the containsKey check decides the branch.
     */
    public BellKnowledgePoint getKnowledgePointOrDefault(String key, BellKnowledgePoint defaultValue) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, BellKnowledgePoint> map = getKnowledgePointField().getMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * Unlike the default variant, a missing key throws IllegalArgumentException.
     */
    public BellKnowledgePoint getKnowledgePointOrThrow(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, BellKnowledgePoint> map = getKnowledgePointField().getMap();
        if (map.containsKey(key)) {
            return map.get(key);
        }
        throw new IllegalArgumentException();
    }

    @Override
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

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Each map pair is written as its own field 1 entry, then the preserved unknown fields
        // follow, so their bytes come after the map.
        GeneratedMessageV3.serializeStringMapTo(output, getKnowledgePointField(), DefaultsHolder.knowledgePointEntryType, 1);
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize holds -1 until the first computation. Later calls reuse the cached total,
        // which holds because the message does not change after construction.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int i = 0;
        for (Map.Entry<String, BellKnowledgePoint> entry : getKnowledgePointField().getMap().entrySet()) {
            // Builds a full entry message for each pair only to measure it. computeMessageSize
            // counts the tag, the length prefix and the entry body.
            i += CodedOutputStream.computeMessageSize(1, DefaultsHolder.knowledgePointEntryType.newBuilderForType().setKey(entry.getKey()).setValue(entry.getValue()).build());
        }
        int i_2 = i + this.unknownFields.getSerializedSize();
        this.memoizedSize = i_2;
        return i_2;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BellKnowledgePointMap)) {
            // Objects of any other type fall back to the superclass comparison.
            return super.equals(obj);
        }
        BellKnowledgePointMap other = (BellKnowledgePointMap) obj;
        // Map contents are compared first, then unknown fields; both must match.
        if (!getKnowledgePointField().equals(other.getKnowledgePointField())) {
            return false;
        }
        if (this.unknownFields.equals(other.unknownFields)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Zero marks "not computed", so a hash that happens to come out as 0 is recomputed on each
        // call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = getDescriptor().hashCode() + 779;
        // An empty map adds nothing, so a message with no entries hashes like one whose field was
        // never set. Otherwise the field number 1 is mixed in: the running hash h becomes ((h *
        // 37) + 1) * 53 plus the map's hash.
        if (!getKnowledgePointField().getMap().isEmpty()) {
            hash = (((hash * 37) + 1) * 53) + getKnowledgePointField().hashCode();
        }
        hash = (hash * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    public static BellKnowledgePointMap parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellKnowledgePointMap parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellKnowledgePointMap parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellKnowledgePointMap parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellKnowledgePointMap parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellKnowledgePointMap parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellKnowledgePointMap parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static BellKnowledgePointMap parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and parses only that many bytes, so several messages can
     * be read from one stream.
     */
    public static BellKnowledgePointMap parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static BellKnowledgePointMap parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static BellKnowledgePointMap parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static BellKnowledgePointMap parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public BellKnowledgePointMap.Builder newBuilderForType() {
        return newBuilder();
    }

    public static BellKnowledgePointMap.Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public static BellKnowledgePointMap.Builder newBuilder(BellKnowledgePointMap prototype) {
        // Starts from an empty builder and copies the prototype's entries and unknown fields into
        // it.
        return defaultInstance.toBuilder().mergeFromMap(prototype);
    }

    @Override
    public BellKnowledgePointMap.Builder toBuilder() {
        // The default instance holds nothing, so its builder starts empty and skips the merge.
        return this == defaultInstance ? new BellKnowledgePointMap.Builder() : new BellKnowledgePointMap.Builder().mergeFromMap(this);
    }

    @Override
    protected BellKnowledgePointMap.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new BellKnowledgePointMap.Builder(parent);
    }

    public static BellKnowledgePointMap getDefaultInstance() {
        return defaultInstance;
    }

    public static Parser<BellKnowledgePointMap> parser() {
        return PARSER;
    }

    @Override
    public Parser<BellKnowledgePointMap> getParserForType() {
        return PARSER;
    }

    @Override
    public BellKnowledgePointMap getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Mutable counterpart of the message. Its map field is separate from any built message's until
     * buildPartial hands it over.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AtlasMessageOrBuilderD {
        private int bitField0_;
        private MapField<String, BellKnowledgePoint> knowledgePoint_;

        @Override
        protected MapField internalGetMapField(int number) {
            switch (number) {
                case 1:
                    return getKnowledgePointField();
                default:
                    throw new RuntimeException("Invalid map field number: " + number);
            }
        }

        @Override
        protected MapField internalGetMutableMapField(int number) {
            switch (number) {
                case 1:
                    return getMutableKnowledgePointField();
                default:
                    throw new RuntimeException("Invalid map field number: " + number);
            }
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.knowledgePointMapFieldAccessorTable.ensureFieldAccessorsInitialized(BellKnowledgePointMap.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (BellKnowledgePointMap.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.knowledgePointMapDescriptor;
        }

        @Override
        public BellKnowledgePointMap getDefaultInstanceForType() {
            return BellKnowledgePointMap.getDefaultInstance();
        }

        @Override
        public BellKnowledgePointMap build() {
            // The message's isInitialized always returns true, so this never throws here.
            BellKnowledgePointMap result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        @Override
        public BellKnowledgePointMap buildPartial() {
            // Hands this builder's own MapField to the result and freezes it. Later edits through
            // getMutableKnowledgePointField copy it first, so the built message does not change.
            BellKnowledgePointMap result = new BellKnowledgePointMap(this);
            int bitField0_ = this.bitField0_;
            // With no entries set, the result gets the shared empty map field from
            // getKnowledgePointField.
            result.knowledgePoint_ = getKnowledgePointField();
            result.knowledgePoint_.makeImmutable();
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.setField(field, value);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // Messages of this exact type take the direct map merge; other messages go through the
            // superclass path.
            if (other instanceof BellKnowledgePointMap) {
                return mergeFromMap((BellKnowledgePointMap) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFromMap(BellKnowledgePointMap other) {
            // Merging the default instance changes nothing, so the builder returns early without
            // calling onChanged.
            if (other == BellKnowledgePointMap.getDefaultInstance()) {
                return this;
            }
            // Entries from other are added to this builder's map, and its values replace existing
            // ones under equal keys.
            getMutableKnowledgePointField().mergeFrom(other.getKnowledgePointField());
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            BellKnowledgePointMap parsedMessage = null;
            try {
                parsedMessage = BellKnowledgePointMap.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (BellKnowledgePointMap) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFromMap(parsedMessage);
                }
            }
            return this;
        }

        private MapField<String, BellKnowledgePoint> getKnowledgePointField() {
            if (this.knowledgePoint_ == null) {
                return MapField.emptyMapField(DefaultsHolder.knowledgePointEntryType);
            }
            return this.knowledgePoint_;
        }

        /**
         * Calls onChanged before any change. It creates the map field when absent, and copies it
         * when buildPartial has frozen it, so a built message never sees later edits.
         */
        private MapField<String, BellKnowledgePoint> getMutableKnowledgePointField() {
            onChanged();
            if (this.knowledgePoint_ == null) {
                this.knowledgePoint_ = MapField.newMapField(DefaultsHolder.knowledgePointEntryType);
            }
            if (!this.knowledgePoint_.isMutable()) {
                this.knowledgePoint_ = this.knowledgePoint_.copy();
            }
            return this.knowledgePoint_;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * Holder class that delays creating the entry prototype until first use. The prototype
     * describes each entry as a STRING key and a MESSAGE value, with an empty string and
     * BellKnowledgePoint's default instance as the defaults.
     */
    private static final class DefaultsHolder {
        static final MapEntry<String, BellKnowledgePoint> knowledgePointEntryType = MapEntry.newDefaultInstance(AtlasProto.knowledgePointMapEntryDescriptor, WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, BellKnowledgePoint.getDefaultInstance());
    }
}
