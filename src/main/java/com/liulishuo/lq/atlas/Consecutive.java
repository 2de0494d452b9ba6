/*
 * Defines a protobuf message with two fields: an enum field number 1 (num_, typed by the nested
 * Num enum) and a UTF-8 string field number 2 (numCn_). Wire bytes reach the private parsing
 * constructor through PARSER, which reads tags until the end of input and keeps any unrecognised
 * fields in unknownFields. Serialization writes only non-default fields, then the unknown fields.
 * The nested Builder holds its own copy of both fields, merges other messages into them, and
 * copies them into a new message in buildPartial.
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
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Consecutive extends GeneratedMessageV3 implements ConsecutiveOrBuilder {
        private static final long serialVersionUID = 0;
        public static final int NUM_FIELD_NUMBER = 1;

        /**
         * Holds the raw wire number, not a Num, so numbers outside 0..2 survive parsing and
         * re-serialization unchanged.
         */
        private int num_ = 0;
        public static final int NUM_CN_FIELD_NUMBER = 2;

        /**
         * Holds either a String or a ByteString. getNumCn and getNumCnBytes each replace it with
         * the form they return, so repeated calls skip the conversion; volatile makes the swapped
         * reference visible to other threads.
         */
        private volatile Object numCn_ = "";

        /**
         * -1 means not yet computed and 1 means initialized; isInitialized fills it on first call.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Shared empty message used by getDefaultInstance, and as the starting point for
         * newBuilder; toBuilder and mergeFromConsecutive recognise it by identity.
         */
        private static final Consecutive DEFAULT_INSTANCE = new Consecutive();
        private static final Parser<Consecutive> PARSER = new AbstractParser<Consecutive>() {
            @Override
            public Consecutive parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Consecutive(input, extensionRegistry);
            }
        };

        /**
         * The base constructor takes the builder's unknown fields; buildPartial assigns num_ and
         * numCn_ right after.
         */
        private Consecutive(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Consecutive() {
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new Consecutive();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parses the message in one pass; a null registry fails with NullPointerException before
         * any byte is read.
         */
        private Consecutive(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    // A tag is (field number << 3) | wire type, so 8 is field 1 as a varint and 18
                    // is field 2 as length-delimited; 0 marks end of input.
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 8) {
                        // readEnum returns whatever number is on the wire, e.g. 5, which is stored
                        // as is; getNum later maps it to UNRECOGNIZED.
                        this.num_ = input.readEnum();
                    } else if (tag == 18) {
                        this.numCn_ = input.readStringRequireUtf8();
                    } else if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partly filled message so callers such as Builder.mergeFrom can
                // still merge the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so the unfinished message also carries the
                // unknown fields collected so far.
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AtlasProto.thoughtGroupNumberDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.thoughtGroupNumberFieldAccessorTable.ensureFieldAccessorsInitialized(Consecutive.class, Builder.class);
        }

        /**
         * The constants are declared in descriptor order (numbers 0, 1, 2), which
         * valueOf(EnumValueDescriptor) and getValueDescriptor rely on by indexing with getIndex()
         * and ordinal().
         */
        public enum Num implements ProtocolMessageEnum {
            ZERO(0),
            TWO(1),
            MORE(2),
            /**
             * Stands for any wire number without a constant; it has no number or descriptor, so
             * getNumber and getValueDescriptor throw for it.
             */
            UNRECOGNIZED(-1);

            public static final int MORE_VALUE = 2;
            public static final int TWO_VALUE = 1;
            public static final int ZERO_VALUE = 0;

            private static final Internal.EnumLiteMap<Num> internalValueMap = new Internal.EnumLiteMap<Num>() {
                @Override
                public Num findValueByNumber(int number) {
                    return Num.forNumber(number);
                }
            };
            /**
             * Cached once so valueOf(EnumValueDescriptor) indexes an array instead of calling
             * values(), which copies the array on every call.
             */
            private static final Num[] VALUES = values();

            private final int value;

            @Override
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                }
                return this.value;
            }

            @Deprecated
            public static Num valueOf(int number) {
                return forNumber(number);
            }

            /**
             * Returns null rather than UNRECOGNIZED for unknown numbers, e.g. forNumber(7) is
             * null; getNum turns that null into UNRECOGNIZED.
             */
            public static Num forNumber(int number) {
                if (number == 0) {
                    return ZERO;
                }
                if (number == 1) {
                    return TWO;
                }
                if (number != 2) {
                    return null;
                }
                return MORE;
            }

            public static Internal.EnumLiteMap<Num> internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
                }
                return getDescriptor().getValues().get(ordinal());
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                // Uses the first enum type declared inside the Consecutive message descriptor.
                return Consecutive.getDescriptor().getEnumTypes().get(0);
            }

            public static Num valueOf(Descriptors.EnumValueDescriptor descriptor) {
                if (descriptor.getType() == getDescriptor()) {
                    // An index of -1 marks a descriptor for an unknown value, which maps to
                    // UNRECOGNIZED.
                    if (descriptor.getIndex() == -1) {
                        return UNRECOGNIZED;
                    }
                    return VALUES[descriptor.getIndex()];
                }
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }

            Num(int value) {
                this.value = value;
            }
        }

        public int getNumValue() {
            return this.num_;
        }

        /**
         * Example: num_ 1 gives TWO, num_ 9 gives UNRECOGNIZED, while getNumValue still returns 9.
         */
        public Num getNum() {
            Num result = Num.valueOf(this.num_);
            return result == null ? Num.UNRECOGNIZED : result;
        }

        /**
         * The cast cannot fail because numCn_ is only ever assigned a String or a ByteString.
         */
        public String getNumCn() {
            Object ref = this.numCn_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString byteString = (ByteString) ref;
            String stringUtf8 = byteString.toStringUtf8();
            this.numCn_ = stringUtf8;
            return stringUtf8;
        }

        /**
         * Converts once and caches, so writeTo and getSerializedSize, which both call this, encode
         * the string only the first time.
         */
        public ByteString getNumCnBytes() {
            Object ref = this.numCn_;
            if (ref instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) ref);
                this.numCn_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) ref;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Zero is the proto3 default and is left off the wire; a reader sees a missing field 1
            // as 0 anyway.
            if (this.num_ != Num.ZERO.getNumber()) {
                codedOutputStream.writeEnum(1, this.num_);
            }
            if (!getNumCnBytes().isEmpty()) {
                // getNumCnBytes on the line above has already left numCn_ as a ByteString, so
                // writeString copies the bytes without re-encoding.
                GeneratedMessageV3.writeString(codedOutputStream, 2, this.numCn_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize -1 means not yet computed. Example: num_ 2 and an empty numCn_ give
            // computeEnumSize(1, 2) = 1 tag byte + 1 value byte = 2, plus the unknown fields.
            int cachedSize = this.memoizedSize;
            if (cachedSize != -1) {
                return cachedSize;
            }
            int size = 0;
            if (this.num_ != Num.ZERO.getNumber()) {
                size = 0 + CodedOutputStream.computeEnumSize(1, this.num_);
            }
            if (!getNumCnBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.numCn_);
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Consecutive)) {
                // Other Message types are handed to the base-class comparison rather than answered
                // false here.
                return super.equals(obj);
            }
            Consecutive consecutive = (Consecutive) obj;
            // Compares numCn_ through getNumCn, so a String on one side and a ByteString on the
            // other with the same text count as equal.
            return this.num_ == consecutive.num_ && getNumCn().equals(consecutive.getNumCn()) && this.unknownFields.equals(consecutive.unknownFields);
        }

        @Override
        public int hashCode() {
            int cachedHash = this.memoizedHashCode;
            if (cachedHash != 0) {
                return cachedHash;
            }
            // Mixes the descriptor, then for each field (hash * 37 + field number) * 53 + value,
            // and finally * 29 + the unknown fields, matching the fields equals compares.
            int hashCode = ((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + this.num_) * 37) + 2) * 53) + getNumCn().hashCode()) * 29) + this.unknownFields.hashCode();
            // A cache value of 0 means not yet computed, so a hash that comes out as 0 is
            // recomputed on each call.
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        /**
         * The ByteBuffer, ByteString and byte[] overloads report bad input as
         * InvalidProtocolBufferException; the stream overloads below also pass through plain
         * IOExceptions.
         */
        public static Consecutive parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static Consecutive parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistry);
        }

        public static Consecutive parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static Consecutive parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistry);
        }

        public static Consecutive parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Consecutive parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Consecutive parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static Consecutive parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and parses only that many bytes, so several messages
         * can follow each other in one stream.
         */
        public static Consecutive parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static Consecutive parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistry);
        }

        public static Consecutive parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Consecutive parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Consecutive consecutive) {
            return DEFAULT_INSTANCE.toBuilder().mergeFromConsecutive(consecutive);
        }

        @Override
        public Builder toBuilder() {
            // The default instance has nothing to copy, so it gets a plain new Builder; any other
            // message is merged into one.
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFromConsecutive(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        /**
         * Holds its own num_ and numCn_, starting at the message defaults (0 and ""), and copies
         * them into a new message on buildPartial.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ConsecutiveOrBuilder {

            private int num_;

            private Object numCn_;

            @Override
            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AtlasProto.thoughtGroupNumberFieldAccessorTable.ensureFieldAccessorsInitialized(Consecutive.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            private Builder() {
                // Starts as the empty string, the same default as the message, so getNumCn on a
                // message built without setting field 2 returns "".
                this.numCn_ = "";
                initFieldBuilders();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.numCn_ = "";
                initFieldBuilders();
            }

            // Only reads the flag: this message has no nested field builders to create.
            private void initFieldBuilders() {
                if (Consecutive.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return AtlasProto.thoughtGroupNumberDescriptor;
            }

            @Override
            public Consecutive getDefaultInstanceForType() {
                return Consecutive.getDefaultInstance();
            }

            @Override
            public Consecutive build() {
                Consecutive buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                // With no required fields isInitialized is true here, so this throw is only
                // reached if that check fails.
                throw newUninitializedMessageException(buildPartial);
            }

            @Override
            public Consecutive buildPartial() {
                Consecutive consecutive = new Consecutive(this);
                consecutive.num_ = this.num_;
                // Passes on the reference, String or ByteString, so the message keeps whichever
                // form the builder held.
                consecutive.numCn_ = this.numCn_;
                // Lets the base class know the builder's state is now shared with a built message
                // before the next change.
                onBuilt();
                return consecutive;
            }

            public Builder mergeFromConsecutive(Consecutive consecutive) {
                // Identity check: merging the shared empty instance changes nothing, and returning
                // early also skips onChanged.
                if (consecutive == Consecutive.getDefaultInstance()) {
                    return this;
                }
                // Follows proto3 merge rules: zero and empty source values never overwrite.
                // Example: a builder with num_ 2 merged with a message whose num_ is 0 keeps 2.
                if (consecutive.num_ != 0) {
                    setNumValue(consecutive.getNumValue());
                }
                if (!consecutive.getNumCn().isEmpty()) {
                    this.numCn_ = consecutive.numCn_;
                    onChanged();
                }
                mergeUnknownFields(consecutive.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Consecutive parsedMessage = null;
                try {
                    // Calls the parsing constructor through PARSER without an initialization
                    // check.
                    parsedMessage = Consecutive.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The partial message attached by the parsing constructor is kept so the
                    // finally block still merges the fields read before the failure.
                    parsedMessage = (Consecutive) e.getUnfinishedMessage();
                    // Passes on the underlying IOException if the error wrapped one, otherwise the
                    // protocol exception itself.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFromConsecutive(parsedMessage);
                    }
                }
                return this;
            }

            public Builder setNumValue(int value) {
                // Takes any int, including numbers outside Num, matching how the parser stores raw
                // wire values.
                this.num_ = value;
                onChanged();
                return this;
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
                return (Builder) super.setField(fieldDescriptor, value);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
                return (Builder) super.addRepeatedField(fieldDescriptor, value);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder mergeFrom(Message other) {
                // Consecutive sources take the direct field merge; any other Message goes through
                // the base class's descriptor-driven merge.
                if (other instanceof Consecutive) {
                    return mergeFromConsecutive((Consecutive) other);
                }
                super.mergeFrom(other);
                return this;
            }
        }

    /**
     * Returns the same shared instance on every call.
     */
    public static Consecutive getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The returned parser builds messages through the private parsing constructor.
     */
    public static Parser<Consecutive> parser() {
        return PARSER;
    }

    @Override
    public Parser<Consecutive> getParserForType() {
        return PARSER;
    }

    @Override
    public Consecutive getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
        }
}
