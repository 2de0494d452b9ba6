/*
 * A protocol-buffer message with a single map field, number 1, from string keys to BellCanDo
 * messages. A Builder collects entries in its own MapField, and buildPartial hands that field to
 * the new message and freezes it, so built messages never change. Parsing goes through PARSER into
 * the stream constructor, which reads tag-10 entries into the map and keeps every other field as
 * unknown fields. Accessors, serialization, size, equality and hashing all read the map through
 * internalGetCanDo, which supplies an empty map field when none was ever created.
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

public final class BellCanDoMap extends GeneratedMessageV3 implements BellCanDoMapOrBuilder {
    /**
     * Shared empty message: newBuilder starts from it, toBuilder gives it a plain new Builder, and
     * mergeFromCanDoMap skips it by identity.
     */
    private static final BellCanDoMap DEFAULT_INSTANCE = new BellCanDoMap();
    /**
     * Used by every parseFrom overload and by Builder.mergeFrom; parsePartialFrom delegates to the
     * stream constructor, which can throw with a partly read message attached.
     */
    private static final Parser<BellCanDoMap> PARSER = new AbstractParser<BellCanDoMap>() {
        @Override
        public BellCanDoMap parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new BellCanDoMap(input, extensionRegistry);
        }
    };
    /**
     * In the wire format this field is tag 10, which is (1 << 3) | 2: field 1 with the
     * length-delimited wire type, as tested in the stream constructor.
     */
    public static final int CAN_DO_FIELD_NUMBER = 1;

    // Default (empty key, default value) entry describing the canDo map's key and value types.
    private static final class DefaultEntryHolder {
        /**
         * Kept in a nested holder so the entry, and the BellCanDo default instance it holds, are
         * only created the first time a map field needs them.
         */
        static final MapEntry<String, BellCanDo> DEFAULT_ENTRY;

        static {
            DEFAULT_ENTRY = MapEntry.newDefaultInstance(AtlasProto.canDoListEntryDescriptor, WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, BellCanDo.getDefaultInstance());
        }
    }

    private static final long serialVersionUID = 0;
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized;
    /**
     * Stays null until parsing meets field 1 or a builder assigns a field, so reads go through
     * internalGetCanDo rather than this field directly.
     */
    private MapField<String, BellCanDo> canDo_;

    public static final class Builder extends GeneratedMessageV3.Builder implements BellCanDoMapOrBuilder {
        private int bitField0_;
        /**
         * After buildPartial this object is shared with the built message and frozen, so every
         * write must go through internalGetMutableCanDo, which copies it first.
         */
        private MapField<String, BellCanDo> canDo_;

        @Override
        public final boolean isInitialized() {
            // The message has no required fields, so a builder is always complete.
            return true;
        }

        @Override
        protected MapField internalGetMapField(int number) {
            // Reflection hook: field 1 is the only map field, and any other number throws.
            switch (number) {
                case 1:
                    return internalGetCanDo();
                default:
                    throw new RuntimeException("Invalid map field number: " + number);
            }
        }

        @Override
        protected MapField internalGetMutableMapField(int number) {
            // Same as internalGetMapField, but returns a field that can be written to.
            switch (number) {
                case 1:
                    return internalGetMutableCanDo();
                default:
                    throw new RuntimeException("Invalid map field number: " + number);
            }
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.canDoListFieldAccessorTable.ensureFieldAccessorsInitialized(BellCanDoMap.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            boolean z = BellCanDoMap.alwaysUseFieldBuilders;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.canDoListDescriptor;
        }

        @Override
        public BellCanDoMap getDefaultInstanceForType() {
            return BellCanDoMap.getDefaultInstance();
        }

        @Override
        public BellCanDoMap build() {
            BellCanDoMap result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        @Override
        public BellCanDoMap buildPartial() {
            BellCanDoMap result = new BellCanDoMap(this);
            int i = this.bitField0_;
            // The builder's map field is handed over as is, not copied; makeImmutable then freezes
            // it, so a later edit on this builder copies it in internalGetMutableCanDo instead of
            // changing the built message.
            result.canDo_ = internalGetCanDo();
            result.canDo_.makeImmutable();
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
            // A message of this same type is merged field by field; any other message goes through
            // the descriptor-based merge in the superclass.
            if (other instanceof BellCanDoMap) {
                return mergeFromCanDoMap((BellCanDoMap) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFromCanDoMap(BellCanDoMap other) {
            // Identity check only: the shared default instance has nothing to merge.
            if (other == BellCanDoMap.getDefaultInstance()) {
                return this;
            }
            // Entries of other are put into this builder's map, so a shared key takes other's
            // value; for example {"a": x} merged with {"a": y, "b": z} gives {"a": y, "b": z}.
            internalGetMutableCanDo().mergeFrom(other.internalGetCanDo());
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // Holds whatever the parser had read before it failed, so that part can still be
            // merged.
            BellCanDoMap over = null;
            BellCanDoMap parsedMessage;
            try {
                try {
                    parsedMessage = BellCanDoMap.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The partial message is taken from the error first, then the underlying
                    // IOException is rethrown if one caused the failure.
                    over = (BellCanDoMap) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                if (over != null) {
                    // Entries read before the failure still land in the builder before the
                    // exception leaves this method.
                    mergeFromCanDoMap(over);
                }
                throw th;
            }
            if (parsedMessage != null) {
                mergeFromCanDoMap(parsedMessage);
            }
            return this;
        }

        private MapField<String, BellCanDo> internalGetCanDo() {
            // A read on a builder that never had entries uses a shared empty field instead of
            // allocating one.
            return this.canDo_ == null ? MapField.emptyMapField(DefaultEntryHolder.DEFAULT_ENTRY) : this.canDo_;
        }

        private MapField<String, BellCanDo> internalGetMutableCanDo() {
            // The builder is marked changed on every call, even one that ends up not writing.
            onChanged();
            if (this.canDo_ == null) {
                this.canDo_ = MapField.newMapField(DefaultEntryHolder.DEFAULT_ENTRY);
            }
            // A field frozen by buildPartial is copied before any write, so the message already
            // built keeps its contents.
            if (!this.canDo_.isMutable()) {
                this.canDo_ = this.canDo_.copy();
            }
            return this.canDo_;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet fields) {
            return (Builder) super.setUnknownFields(fields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet fields) {
            return (Builder) super.mergeUnknownFields(fields);
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(BellCanDoMap prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFromCanDoMap(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance needs no merge; any other message copies its entries and unknown
        // fields into the new builder.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFromCanDoMap(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static BellCanDoMap getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<BellCanDoMap> parser() {
        return PARSER;
    }

    @Override
    public Parser<BellCanDoMap> getParserForType() {
        return PARSER;
    }

    @Override
    public BellCanDoMap getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    private BellCanDoMap(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        // -1 leaves isInitialized to compute and cache the answer on its first call.
        this.memoizedIsInitialized = (byte) -1;
    }

    private BellCanDoMap() {
        this.memoizedIsInitialized = (byte) -1;
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new BellCanDoMap();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until the end of input (tag 0) or until parseUnknownField returns false,
     * collecting map entries and unknown fields as it goes.
     */
    private BellCanDoMap(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any input is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        boolean done = false;
        // Bit 1 records that canDo_ has been created, so the map is allocated on the first entry
        // and not again for each later entry.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            while (!done) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 10) {
                        if ((mutable_bitField0_ & 1) == 0) {
                            this.canDo_ = MapField.newMapField(DefaultEntryHolder.DEFAULT_ENTRY);
                            mutable_bitField0_ |= 1;
                        }
                        // Each entry arrives as a small message of key and value; put replaces
                        // earlier values, so entries ("a", x) then ("a", y) leave {"a": y}.
                        MapEntry<String, BellCanDo> canDo__ = input.readMessage(DefaultEntryHolder.DEFAULT_ENTRY.getParserForType(), extensionRegistry);
                        this.canDo_.getMutableMap().put(canDo__.getKey(), canDo__.getValue());
                    } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                    }
                } else {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message rides on the error so callers such as Builder.mergeFrom
            // can keep what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e2) {
            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so even a partial message has its unknown fields
            // set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.canDoListDescriptor;
    }

    @Override
    protected MapField internalGetMapField(int number) {
        switch (number) {
            case 1:
                return internalGetCanDo();
            default:
                throw new RuntimeException("Invalid map field number: " + number);
        }
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.canDoListFieldAccessorTable.ensureFieldAccessorsInitialized(BellCanDoMap.class, Builder.class);
    }

    private MapField<String, BellCanDo> internalGetCanDo() {
        return this.canDo_ == null ? MapField.emptyMapField(DefaultEntryHolder.DEFAULT_ENTRY) : this.canDo_;
    }

    public int getCanDoCount() {
        // An unset field reads as the empty map, so the count is 0.
        return internalGetCanDo().getMap().size();
    }

    public boolean containsCanDo(String key) {
        // A null key throws NullPointerException instead of returning false.
        if (key != null) {
            return internalGetCanDo().getMap().containsKey(key);
        }
        throw new NullPointerException();
    }

    @Deprecated
    public Map<String, BellCanDo> getCanDo() {
        return getCanDoMap();
    }

    public Map<String, BellCanDo> getCanDoMap() {
        return internalGetCanDo().getMap();
    }

    public BellCanDo getCanDoOrDefault(String key, BellCanDo defaultValue) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, BellCanDo> map = internalGetCanDo().getMap();
        // The key is checked before get, so a missing key returns the caller's default value.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public BellCanDo getCanDoOrThrow(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, BellCanDo> map = internalGetCanDo().getMap();
        if (map.containsKey(key)) {
            return map.get(key);
        }
        // A missing key raises IllegalArgumentException with no message.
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
        // No path stores 0, so the first call records 1 and every call returns true.
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Each entry is written as a field-1 entry of key and value, and the unknown fields follow
        // after the map.
        GeneratedMessageV3.serializeStringMapTo(output, internalGetCanDo(), DefaultEntryHolder.DEFAULT_ENTRY, 1);
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; once stored the size is reused, which holds because the
        // message does not change after construction.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (Map.Entry<String, BellCanDo> entry : internalGetCanDo().getMap().entrySet()) {
            // The size comes from building a temporary entry message for each pair, so it counts
            // the same key-value encoding that writeTo emits.
            size += CodedOutputStream.computeMessageSize(1, DefaultEntryHolder.DEFAULT_ENTRY.newBuilderForType().setKey(entry.getKey()).setValue(entry.getValue()).build());
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BellCanDoMap)) {
            // Objects of another type fall back to the superclass comparison.
            return super.equals(obj);
        }
        boolean z;
        BellCanDoMap other = (BellCanDoMap) obj;
        // The map contents and then the unknown fields must both match for equality.
        if (internalGetCanDo().equals(other.internalGetCanDo())) {
            z = true;
        } else {
            z = false;
        }
        return z && this.unknownFields.equals(other.unknownFields);
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a hash that works out to 0 is recomputed on each call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        // The hash starts from the descriptor's hash plus 779; a non-empty map mixes in field
        // number 1 with factors 37 and 53 and then the map's hash, and unknown fields are added
        // after multiplying by 29, so an unset map and an empty map hash the same.
        int hash = getDescriptor().hashCode() + 779;
        if (!internalGetCanDo().getMap().isEmpty()) {
            hash = ((hash * 37) + 1) * 53;
            hash += internalGetCanDo().hashCode();
        }
        hash = (hash * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    public static BellCanDoMap parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellCanDoMap parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellCanDoMap parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellCanDoMap parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellCanDoMap parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellCanDoMap parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellCanDoMap parseFrom(InputStream input) throws IOException {
        // These stream overloads report stream I/O failures as IOException rather than wrapping
        // them in InvalidProtocolBufferException.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static BellCanDoMap parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static BellCanDoMap parseDelimitedFrom(InputStream input) throws IOException {
        // A varint length prefix is read first, so several messages can follow one another on the
        // same stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static BellCanDoMap parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static BellCanDoMap parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static BellCanDoMap parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        // Every builder starts empty from the default instance, whatever message this is called
        // on.
        return newBuilder();
    }
}
