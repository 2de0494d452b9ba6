/*
 * Holds one user's score record as a protocol buffer message: an int score, a three-state
 * consistency enum, three optional nested metric messages, an optional position and a node ID
 * string. Bytes come in through the static parseFrom methods, which all go through PARSER and the
 * private stream constructor. Bytes go out through writeTo, and getSerializedSize follows the same
 * skip rules. The nested Builder collects values, merges other messages or streams into them and
 * makes new instances through buildPartial. After construction, only cache fields change on a
 * message: the node ID's String or ByteString form and the memoized size, hash and initialization
 * values.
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

public final class UserMetric extends GeneratedMessageV3 implements
    UserMetricOrBuilder {
    /**
     * Shared all-default message; toBuilder and Builder.mergeFrom test identity against it to skip
     * work, and newBuilder starts from it.
     */
    private static final UserMetric DEFAULT_INSTANCE;
    /**
     * These numbers match the tags read in the stream constructor: a tag is the field number
     * shifted left three bits plus the wire type, so field 21 as a length-delimited value (type 2)
     * gives 21*8+2 = 170.
     */
    public static final int KP_POSITION_FIELD_NUMBER = 21;
    public static final int NODE_ID_FIELD_NUMBER = 22;
    public static final int SYLLABLESTRESS_METRIC_FIELD_NUMBER = 5;
    public static final int WEAKFORM_METRIC_FIELD_NUMBER = 4;
    public static final int CONSISTENCY_FIELD_NUMBER = 2;
    public static final int INTONATION_METRIC_FIELD_NUMBER = 3;
    public static final int SCORE_FIELD_NUMBER = 1;
    private static final Parser<UserMetric> PARSER;
    private static final long serialVersionUID = 0L;
    private Position kpPosition_;
    /**
     * Holds either a String or a ByteString; getNodeId and getNodeIdBytes swap in whichever form
     * was last asked for, and volatile lets a converted value written by one thread be seen by
     * others.
     */
    private volatile Object nodeId_;
    private SyllableStressMetric syllablestressMetric_;
    private WeakformMetric weakformMetric_;
    private int consistency_;
    private IntonationMetric intonationMetric_;
    /**
     * -1 means not yet computed, 1 means initialized, 0 means not initialized.
     */
    private byte memoizedIsInitialized;
    private int score_;

    /**
     * Fields stay at Java defaults here; Builder.buildPartial fills them in right after this call
     * returns.
     */
    private UserMetric(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * Used for the default instance and as the starting point of parsing; consistency 0 is INVALID
     * and the node ID starts empty, so values never set read back as defaults.
     */
    private UserMetric() {
        this.memoizedIsInitialized = -1;
        this.consistency_ = 0;
        this.nodeId_ = "";
    }

    @Override
    protected Object newInstance(final GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new UserMetric();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    // Reads fields from the wire until tag 0 or an unknown field that cannot be kept.
    private UserMetric(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Calling this() first seeds the defaults, so fields missing from the stream keep score 0,
        // consistency 0 and an empty node ID.
        this();
        // A null registry is rejected with NullPointerException before any byte is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        final UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    // Tag 0 signals end of input; 8 and 16 are fields 1 and 2 as varints; 26, 34
                    // and 42 are fields 3 to 5 length-delimited; 170 and 178 are fields 21 and 22
                    // length-delimited.
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            continue;
                        case 8:
                            this.score_ = input.readInt32();
                            continue;
                        case 16:
                            // The enum number is stored raw, so a value outside 0 to 2 is kept;
                            // getConsistencyValue returns it and getConsistency reports
                            // UNRECOGNIZED.
                            this.consistency_ = input.readEnum();
                            continue;
                        case 26:
                            // If field 3 occurs more than once, the earlier value becomes a
                            // builder and the new one is merged into it, so fields set only in the
                            // first occurrence survive and those set in the later one win; tags
                            // 34, 42 and 170 below follow the same pattern.
                            IntonationMetric.Builder intonationMetricBuilder = null;
                            if (this.intonationMetric_ != null) {
                                intonationMetricBuilder = this.intonationMetric_.toBuilder();
                            }
                            this.intonationMetric_ = input.readMessage(IntonationMetric.parser(), extensionRegistry);
                            if (intonationMetricBuilder != null) {
                                intonationMetricBuilder.mergeIntonationMetric(this.intonationMetric_);
                                this.intonationMetric_ = intonationMetricBuilder.buildPartial();
                                continue;
                            }
                            continue;
                        case 34:
                            WeakformMetric.WeakformMetricBuilder weakformMetricBuilder = null;
                            if (this.weakformMetric_ != null) {
                                weakformMetricBuilder = this.weakformMetric_.toBuilder();
                            }
                            this.weakformMetric_ = input.readMessage(WeakformMetric.parser(), extensionRegistry);
                            if (weakformMetricBuilder != null) {
                                weakformMetricBuilder.mergeMetric(this.weakformMetric_);
                                this.weakformMetric_ = weakformMetricBuilder.buildPartial();
                                continue;
                            }
                            continue;
                        case 42:
                            SyllableStressMetric.Builder syllablestressMetricBuilder = null;
                            if (this.syllablestressMetric_ != null) {
                                syllablestressMetricBuilder = this.syllablestressMetric_.toBuilder();
                            }
                            this.syllablestressMetric_ = input.readMessage(SyllableStressMetric.parser(), extensionRegistry);
                            if (syllablestressMetricBuilder != null) {
                                syllablestressMetricBuilder.mergeFromMetric(this.syllablestressMetric_);
                                this.syllablestressMetric_ = syllablestressMetricBuilder.buildPartial();
                                continue;
                            }
                            continue;
                        case 170:
                            Position.Builder kpPositionBuilder = null;
                            if (this.kpPosition_ != null) {
                                kpPositionBuilder = this.kpPosition_.toBuilder();
                            }
                            this.kpPosition_ = input.readMessage(Position.parser(), extensionRegistry);
                            if (kpPositionBuilder != null) {
                                kpPositionBuilder.mergeFrom(this.kpPosition_);
                                this.kpPosition_ = kpPositionBuilder.buildPartial();
                                continue;
                            }
                            continue;
                        case 178:
                            // readStringRequireUtf8 throws on invalid UTF-8, so after this case
                            // nodeId_ holds a String.
                            this.nodeId_ = input.readStringRequireUtf8();
                            continue;
                        default:
                            // Unrecognized tags are collected in unknownFieldsBuilder so writeTo
                            // can emit them again; a false return ends the loop as tag 0 would.
                            if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                                continue;
                            }
                            continue;
                    }
                }
                catch (InvalidProtocolBufferException ex) {
                    // Attaching this partly filled message lets
                    // Builder.mergeFrom(CodedInputStream) recover the fields read before the
                    // failure.
                    throw ex.setUnfinishedMessage(this);
                }
                catch (IOException ex2) {
                    // A plain IOException is wrapped so callers see one exception type that still
                    // carries the partial message.
                    throw new InvalidProtocolBufferException(ex2).setUnfinishedMessage(this);
                }
            }
            catch (Throwable t) {
                // Even on failure the unknown fields gathered so far are installed before
                // rethrowing, so the unfinished message attached to the exception carries them.
                this.unknownFields = unknownFieldsBuilder.build();
                this.makeExtensionsImmutable();
                throw t;
            }
        }
        this.unknownFields = unknownFieldsBuilder.build();
        this.makeExtensionsImmutable();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.scoreMetricDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.scoreMetricFieldAccessorTable.ensureFieldAccessorsInitialized(UserMetric.class, UserMetric.Builder.class);
    }

    public int getScore() {
        return this.score_;
    }

    public int getConsistencyValue() {
        return this.consistency_;
    }

    public Consistency getConsistency() {
        // A number without a constant, such as 7, gives null from valueOf and is reported as
        // UNRECOGNIZED instead of null.
        final Consistency forNumber = Consistency.valueOf(this.consistency_);
        return (forNumber == null) ? Consistency.UNRECOGNIZED : forNumber;
    }

    public boolean hasIntonationMetric() {
        return this.intonationMetric_ != null;
    }

    /**
     * When unset, the shared default instance is returned rather than null, so hasIntonationMetric
     * is the only way to tell unset from set-to-default; the other sub-message getters below work
     * the same way.
     */
    public IntonationMetric getIntonationMetric() {
        return (this.intonationMetric_ == null) ? IntonationMetric.getDefaultInstance() : this.intonationMetric_;
    }

    public IntonationMetricOrBuilder getIntonationMetricOrBuilder() {
        return this.getIntonationMetric();
    }

    public boolean hasWeakformMetric() {
        return this.weakformMetric_ != null;
    }

    public WeakformMetric getWeakformMetric() {
        return (this.weakformMetric_ == null) ? WeakformMetric.getDefaultInstance() : this.weakformMetric_;
    }

    public WeakformMetricOrBuilder getWeakformMetricOrBuilder() {
        return this.getWeakformMetric();
    }

    public boolean hasSyllablestressMetric() {
        return this.syllablestressMetric_ != null;
    }

    public SyllableStressMetric getSyllablestressMetric() {
        return (this.syllablestressMetric_ == null) ? SyllableStressMetric.getDefaultInstance() : this.syllablestressMetric_;
    }

    public SyllableStressMetricOrBuilder getSyllablestressMetricOrBuilder() {
        return this.getSyllablestressMetric();
    }

    public boolean hasKpPosition() {
        return this.kpPosition_ != null;
    }

    public Position getKpPosition() {
        return (this.kpPosition_ == null) ? Position.getDefaultInstance() : this.kpPosition_;
    }

    public PositionOrBuilder getKpPositionOrBuilder() {
        return this.getKpPosition();
    }

    /**
     * If the stored value is a ByteString, it is decoded as UTF-8 once and the String replaces it,
     * so later calls skip the decoding.
     */
    public String getNodeId() {
        final Object nodeId_ = this.nodeId_;
        if (nodeId_ instanceof String) {
            return (String)nodeId_;
        }
        final String stringUtf8 = ((ByteString)nodeId_).toStringUtf8();
        this.nodeId_ = stringUtf8;
        return stringUtf8;
    }

    /**
     * The reverse of getNodeId: a String is encoded to UTF-8 once and cached as a ByteString,
     * which writeTo and getSerializedSize rely on for their emptiness checks.
     */
    public ByteString getNodeIdBytes() {
        final Object nodeId_ = this.nodeId_;
        if (nodeId_ instanceof String) {
            final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)nodeId_);
            this.nodeId_ = copyFromUtf8;
            return copyFromUtf8;
        }
        return (ByteString)nodeId_;
    }

    @Override
    public final boolean isInitialized() {
        // This message checks no required fields, so the first call stores 1 and returns true.
        final byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized == 1) {
            return true;
        }
        if (memoizedIsInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
        // Default values are skipped: score 0, consistency 0 (INVALID), null sub-messages and an
        // empty node ID are not written, so an all-default message serializes to just its unknown
        // fields; present fields go out in ascending field number.
        if (this.score_ != 0) {
            codedOutputStream.writeInt32(1, this.score_);
        }
        if (this.consistency_ != Consistency.INVALID.getNumber()) {
            codedOutputStream.writeEnum(2, this.consistency_);
        }
        if (this.intonationMetric_ != null) {
            codedOutputStream.writeMessage(3, this.getIntonationMetric());
        }
        if (this.weakformMetric_ != null) {
            codedOutputStream.writeMessage(4, this.getWeakformMetric());
        }
        if (this.syllablestressMetric_ != null) {
            codedOutputStream.writeMessage(5, this.getSyllablestressMetric());
        }
        if (this.kpPosition_ != null) {
            codedOutputStream.writeMessage(21, this.getKpPosition());
        }
        // The emptiness test uses the byte form, and writeString accepts nodeId_ in either its
        // String or ByteString form.
        if (!this.getNodeIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(codedOutputStream, 22, this.nodeId_);
        }
        // Unknown fields kept from parsing are appended last, so data for fields this class does
        // not define is written back out.
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not computed yet; because the message does not change after construction, the
        // first result is cached. Each condition below must match writeTo, otherwise length
        // prefixes computed from this size would disagree with the bytes written.
        int memoizedSize = this.memoizedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int size = 0;
        if (this.score_ != 0) {
            size = 0 + CodedOutputStream.computeInt32Size(1, this.score_);
        }
        if (this.consistency_ != Consistency.INVALID.getNumber()) {
            size += CodedOutputStream.computeEnumSize(2, this.consistency_);
        }
        if (this.intonationMetric_ != null) {
            size += CodedOutputStream.computeMessageSize(3, this.getIntonationMetric());
        }
        if (this.weakformMetric_ != null) {
            size += CodedOutputStream.computeMessageSize(4, this.getWeakformMetric());
        }
        if (this.syllablestressMetric_ != null) {
            size += CodedOutputStream.computeMessageSize(5, this.getSyllablestressMetric());
        }
        if (this.kpPosition_ != null) {
            size += CodedOutputStream.computeMessageSize(21, this.getKpPosition());
        }
        if (!this.getNodeIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(22, this.nodeId_);
        }
        return this.memoizedSize = size + this.unknownFields.getSerializedSize();
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserMetric)) {
            // Other message types fall back to the superclass's descriptor-based comparison.
            return super.equals(o);
        }
        final UserMetric userMetric = (UserMetric)o;
        if (this.getScore() != userMetric.getScore()) {
            return false;
        }
        // Raw numbers are compared, so unrecognized values 7 and 8 differ even though both read
        // back as UNRECOGNIZED.
        if (this.consistency_ != userMetric.consistency_) {
            return false;
        }
        // Presence is compared before contents: an unset sub-message differs from one explicitly
        // set to its default instance, even though both getters return equal values.
        if (this.hasIntonationMetric() != userMetric.hasIntonationMetric()) {
            return false;
        }
        if (this.hasIntonationMetric() && !this.getIntonationMetric().equals(userMetric.getIntonationMetric())) {
            return false;
        }
        if (this.hasWeakformMetric() != userMetric.hasWeakformMetric()) {
            return false;
        }
        if (this.hasWeakformMetric() && !this.getWeakformMetric().equals(userMetric.getWeakformMetric())) {
            return false;
        }
        if (this.hasSyllablestressMetric() != userMetric.hasSyllablestressMetric()) {
            return false;
        }
        if (this.hasSyllablestressMetric() && !this.getSyllablestressMetric().equals(userMetric.getSyllablestressMetric())) {
            return false;
        }
        if (this.hasKpPosition() != userMetric.hasKpPosition()) {
            return false;
        }
        if (this.hasKpPosition() && !this.getKpPosition().equals(userMetric.getKpPosition())) {
            return false;
        }
        // Node IDs are compared as decoded Strings, so one stored as a String and one stored as a
        // ByteString with the same text compare equal.
        return this.getNodeId().equals(userMetric.getNodeId()) && this.unknownFields.equals(userMetric.unknownFields);
    }

    @Override
    public int hashCode() {
        // 0 means not computed; a hash that really works out to 0 is recomputed on each call but
        // comes out the same.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        // Starting from the descriptor's hash, each field mixes in as 53 * (37 * h + field number)
        // + value hash, so with score 5 the step is 53 * (37 * h + 1) + 5. Unset sub-messages are
        // skipped, which keeps presence significant as equals requires, and the last step
        // multiplies by 29 before adding the unknown fields' hash.
        final int withScore = 53 * (37 * (779 + this.getDescriptor().hashCode()) + 1) + this.getScore();
        final int withConsistency = 53 * (withScore * 37 + 2) + this.consistency_;
        final int withIntonation = this.hasIntonationMetric() ? (53 * (37 * withConsistency + 3) + this.getIntonationMetric().hashCode()) : withConsistency;
        final int withWeakform = this.hasWeakformMetric() ? (53 * (37 * withIntonation + 4) + this.getWeakformMetric().hashCode()) : withIntonation;
        final int withSyllablestress = this.hasSyllablestressMetric() ? (53 * (37 * withWeakform + 5) + this.getSyllablestressMetric().hashCode()) : withWeakform;
        final int hash = 29 * (53 * (37 * (this.hasKpPosition() ? (53 * (37 * withSyllablestress + 21) + this.getKpPosition().hashCode()) : withSyllablestress) + 22) + this.getNodeId().hashCode()) + this.unknownFields.hashCode();
        return this.memoizedHashCode = hash;
    }

    /**
     * Each parseFrom overload hands its input to PARSER, which builds the message through the
     * private stream constructor; the registry variants pass the registry on to nested message
     * parsing.
     */
    public static UserMetric parseFrom(final ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return UserMetric.PARSER.parseFrom(byteBuffer);
    }

    public static UserMetric parseFrom(final ByteBuffer byteBuffer, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return UserMetric.PARSER.parseFrom(byteBuffer, extensionRegistry);
    }

    public static UserMetric parseFrom(final ByteString byteString) throws InvalidProtocolBufferException {
        return UserMetric.PARSER.parseFrom(byteString);
    }

    public static UserMetric parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return UserMetric.PARSER.parseFrom(byteString, extensionRegistry);
    }

    public static UserMetric parseFrom(final byte[] array) throws InvalidProtocolBufferException {
        return UserMetric.PARSER.parseFrom(array);
    }

    public static UserMetric parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return UserMetric.PARSER.parseFrom(array, extensionRegistry);
    }

    /**
     * Stream input goes through parseWithIOException, so read failures reach the caller as
     * IOException instead of being wrapped.
     */
    public static UserMetric parseFrom(final InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(UserMetric.PARSER, inputStream);
    }

    public static UserMetric parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(UserMetric.PARSER, inputStream, extensionRegistry);
    }

    /**
     * Delimited parsing first reads a varint length prefix and consumes only that many bytes, so
     * several messages can follow one another in one stream.
     */
    public static UserMetric parseDelimitedFrom(final InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(UserMetric.PARSER, inputStream);
    }

    public static UserMetric parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(UserMetric.PARSER, inputStream, extensionRegistry);
    }

    public static UserMetric parseFrom(final CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(UserMetric.PARSER, input);
    }

    public static UserMetric parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(UserMetric.PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // toBuilder on the default instance returns a fresh empty Builder without merging
        // anything.
        return UserMetric.DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(final UserMetric userMetric) {
        return UserMetric.DEFAULT_INSTANCE.toBuilder().mergeFrom(userMetric);
    }

    @Override
    public Builder toBuilder() {
        // The identity check avoids merging a message whose values are all defaults; any other
        // instance is copied into the new builder with mergeFrom.
        return (this == UserMetric.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(final GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static UserMetric getDefaultInstance() {
        return UserMetric.DEFAULT_INSTANCE;
    }

    public static Parser<UserMetric> parser() {
        return UserMetric.PARSER;
    }

    @Override
    public Parser<UserMetric> getParserForType() {
        return UserMetric.PARSER;
    }

    @Override
    public UserMetric getDefaultInstanceForType() {
        return UserMetric.DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE = new UserMetric();
        // parsePartialFrom only builds through the stream constructor; checking initialization is
        // left to callers such as build.
        PARSER = new AbstractParser<UserMetric>() {
            @Override
            public UserMetric parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new UserMetric(input, extensionRegistry);
            }
        };
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                                                                             UserMetricOrBuilder
    {
        /**
         * Score and consistency are kept raw. Each nested message is held either as a plain value
         * or, once its SingleFieldBuilderV3 exists, inside that builder, which then takes
         * precedence in buildPartial.
         */
        private int score_;
        private int consistency_;
        private IntonationMetric intonationMetric_;
        private SingleFieldBuilderV3<IntonationMetric, IntonationMetric.Builder, IntonationMetricOrBuilder> intonationMetricBuilder_;
        private WeakformMetric weakformMetric_;
        private SingleFieldBuilderV3<WeakformMetric, WeakformMetric.WeakformMetricBuilder, WeakformMetricOrBuilder> weakformMetricBuilder_;
        private SyllableStressMetric syllablestressMetric_;
        private SingleFieldBuilderV3<SyllableStressMetric, SyllableStressMetric.Builder, SyllableStressMetricOrBuilder> syllablestressMetricBuilder_;
        private Position kpPosition_;
        private SingleFieldBuilderV3<Position, Position.Builder, PositionOrBuilder> kpPositionBuilder_;
        /**
         * Holds a String or ByteString; buildPartial passes whichever is stored on to the message
         * unchanged.
         */
        private Object nodeId_;

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.scoreMetricFieldAccessorTable.ensureFieldAccessorsInitialized(UserMetric.class, UserMetric.Builder.class);
        }

        /**
         * Matches the message's no-arg defaults, so a fresh builder builds an instance equal to
         * the default instance.
         */
        private Builder() {
            this.consistency_ = 0;
            this.nodeId_ = "";
            this.initFields();
        }

        /**
         * Used when this builder is nested inside a parent builder, so changes made here are
         * reported to that parent.
         */
        private Builder(final GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.consistency_ = 0;
            this.nodeId_ = "";
            this.initFields();
        }

        // Only reads the flag; no nested field builders are created here.
        private void initFields() {
            final boolean alwaysUseFieldBuilders = UserMetric.alwaysUseFieldBuilders;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.scoreMetricDescriptor;
        }

        @Override
        public UserMetric getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        public UserMetric build() {
            // A message from buildPartial starts with its initialization flag at -1, and its
            // isInitialized then returns true, so this check passes.
            final UserMetric partial = this.buildPartial();
            if (!partial.isInitialized()) {
                throw newUninitializedMessageException(partial);
            }
            return partial;
        }

        public UserMetric buildPartial() {
            // Values are assigned by reference rather than copied, including the node ID object in
            // whatever form it is stored.
            final UserMetric userMetric = new UserMetric(this);
            userMetric.score_ = this.score_;
            userMetric.consistency_ = this.consistency_;
            // For each nested field, an active field builder is built; otherwise the plain field
            // is copied, where null means unset.
            SingleFieldBuilderV3<IntonationMetric, IntonationMetric.Builder, IntonationMetricOrBuilder> intonationMetricBuilder_ = this.intonationMetricBuilder_;
            if (intonationMetricBuilder_ == null) {
                userMetric.intonationMetric_ = this.intonationMetric_;
            }
            else {
                userMetric.intonationMetric_ = intonationMetricBuilder_.build();
            }
            SingleFieldBuilderV3<WeakformMetric, WeakformMetric.WeakformMetricBuilder, WeakformMetricOrBuilder> weakformMetricBuilder_ = this.weakformMetricBuilder_;
            if (weakformMetricBuilder_ == null) {
                userMetric.weakformMetric_ = this.weakformMetric_;
            }
            else {
                userMetric.weakformMetric_ = weakformMetricBuilder_.build();
            }
            SingleFieldBuilderV3<SyllableStressMetric, SyllableStressMetric.Builder, SyllableStressMetricOrBuilder> syllablestressMetricBuilder_ = this.syllablestressMetricBuilder_;
            if (syllablestressMetricBuilder_ == null) {
                userMetric.syllablestressMetric_ = this.syllablestressMetric_;
            }
            else {
                userMetric.syllablestressMetric_ = syllablestressMetricBuilder_.build();
            }
            SingleFieldBuilderV3<Position, Position.Builder, PositionOrBuilder> kpPositionBuilder_ = this.kpPositionBuilder_;
            if (kpPositionBuilder_ == null) {
                userMetric.kpPosition_ = this.kpPosition_;
            }
            else {
                userMetric.kpPosition_ = kpPositionBuilder_.build();
            }
            userMetric.nodeId_ = this.nodeId_;
            this.onBuilt();
            return userMetric;
        }

        @Override
        public Builder clone() {
            return (Builder)super.clone();
        }

        @Override
        public Builder setField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
            return (Builder)super.setField(fieldDescriptor, o);
        }

        @Override
        public Builder addRepeatedField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
            return (Builder)super.addRepeatedField(fieldDescriptor, o);
        }

        public Builder mergeFrom(final Message other) {
            // Same-type messages take the typed fast path; other Message types go through the
            // superclass's descriptor-based merge.
            if (other instanceof UserMetric) {
                return this.mergeFrom((UserMetric)other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(final UserMetric userMetric) {
            // Merging the default instance changes nothing, so it returns at once without calling
            // onChanged.
            if (userMetric == getDefaultInstance()) {
                return this;
            }
            // A zero score or consistency in the source never overwrites the builder: merging
            // score 0 into a builder holding 80 keeps 80.
            if (userMetric.getScore() != 0) {
                this.setScore(userMetric.getScore());
            }
            if (userMetric.consistency_ != 0) {
                this.setConsistencyValue(userMetric.getConsistencyValue());
            }
            // Present sub-messages are merged field by field into the builder's value instead of
            // replacing it.
            if (userMetric.hasIntonationMetric()) {
                this.mergeIntonationMetric(userMetric.getIntonationMetric());
            }
            if (userMetric.hasWeakformMetric()) {
                this.mergeWeakformMetric(userMetric.getWeakformMetric());
            }
            if (userMetric.hasSyllablestressMetric()) {
                this.mergeSyllablestressMetric(userMetric.getSyllablestressMetric());
            }
            if (userMetric.hasKpPosition()) {
                this.mergeKpPosition(userMetric.getKpPosition());
            }
            // An empty source node ID leaves the builder's value alone; otherwise the raw object
            // is copied without converting between String and ByteString.
            if (!userMetric.getNodeId().isEmpty()) {
                this.nodeId_ = userMetric.nodeId_;
                this.onChanged();
            }
            this.mergeUnknownFields(userMetric.unknownFields);
            this.onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            UserMetric userMetric = null;
            try {
                // parsePartialFrom skips the initialization check, so partly filled input can
                // still be merged.
                userMetric = (UserMetric)UserMetric.PARSER.parsePartialFrom(input, extensionRegistry);
            }
            catch (InvalidProtocolBufferException ex) {
                // On a parse failure the unfinished message is taken from the exception and merged
                // in the finally block before the IOException is rethrown, so the builder keeps
                // every field read before the error.
                userMetric = (UserMetric)ex.getUnfinishedMessage();
                throw ex.unwrapIOException();
            }
            finally {
                if (userMetric != null) {
                    this.mergeFrom(userMetric);
                }
            }
            return this;
        }

        public Builder setScore(final int score_) {
            this.score_ = score_;
            this.onChanged();
            return this;
        }

        /**
         * Any int is accepted, including numbers with no Consistency constant; no check is made
         * here.
         */
        public Builder setConsistencyValue(final int consistency_) {
            this.consistency_ = consistency_;
            this.onChanged();
            return this;
        }

        /**
         * With no field builder, an unset value simply takes the argument, and a set value is
         * merged with it into a new instance through IntonationMetric's builder and buildPartial,
         * replacing the stored instance rather than modifying it. With a field builder, the merge
         * goes into that builder.
         */
        public Builder mergeIntonationMetric(final IntonationMetric intonationMetric) {
            if (this.intonationMetricBuilder_ == null) {
                if (this.intonationMetric_ != null) {
                    this.intonationMetric_ = IntonationMetric.newBuilder(this.intonationMetric_).mergeIntonationMetric(intonationMetric).buildPartial();
                }
                else {
                    this.intonationMetric_ = intonationMetric;
                }
                this.onChanged();
            }
            else {
                this.intonationMetricBuilder_.mergeFrom(intonationMetric);
            }
            return this;
        }

        /**
         * Same rule as mergeIntonationMetric, combining values through WeakformMetric's
         * mergeMetric.
         */
        public Builder mergeWeakformMetric(final WeakformMetric weakformMetric) {
            if (this.weakformMetricBuilder_ == null) {
                if (this.weakformMetric_ != null) {
                    this.weakformMetric_ = WeakformMetric.newBuilder(this.weakformMetric_).mergeMetric(weakformMetric).buildPartial();
                }
                else {
                    this.weakformMetric_ = weakformMetric;
                }
                this.onChanged();
            }
            else {
                this.weakformMetricBuilder_.mergeFrom(weakformMetric);
            }
            return this;
        }

        /**
         * Same rule as mergeIntonationMetric, combining values through SyllableStressMetric's
         * mergeFromMetric.
         */
        public Builder mergeSyllablestressMetric(final SyllableStressMetric syllableStressMetric) {
            if (this.syllablestressMetricBuilder_ == null) {
                if (this.syllablestressMetric_ != null) {
                    this.syllablestressMetric_ = SyllableStressMetric.newBuilder(this.syllablestressMetric_).mergeFromMetric(syllableStressMetric).buildPartial();
                }
                else {
                    this.syllablestressMetric_ = syllableStressMetric;
                }
                this.onChanged();
            }
            else {
                this.syllablestressMetricBuilder_.mergeFrom(syllableStressMetric);
            }
            return this;
        }

        /**
         * Same rule as mergeIntonationMetric, combining values through Position's mergeFrom.
         */
        public Builder mergeKpPosition(final Position position) {
            if (this.kpPositionBuilder_ == null) {
                if (this.kpPosition_ != null) {
                    this.kpPosition_ = Position.newBuilder(this.kpPosition_).mergeFrom(position).buildPartial();
                }
                else {
                    this.kpPosition_ = position;
                }
                this.onChanged();
            }
            else {
                this.kpPositionBuilder_.mergeFrom(position);
            }
            return this;
        }

        @Override
        public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
            return (Builder)super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return (Builder)super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * Numbers 0 to 2 map to the first three constants; UNRECOGNIZED (-1) stands for any other
     * stored number and has neither a number nor a descriptor.
     */
    public enum Consistency implements ProtocolMessageEnum
    {
        INVALID(0),
        CONSISTENT(1),
        INCONSISTENT(2),
        UNRECOGNIZED(-1);

        public static final int INVALID_VALUE = 0;
        public static final int CONSISTENT_VALUE = 1;
        public static final int INCONSISTENT_VALUE = 2;
        private static final Internal.EnumLiteMap<Consistency> VALUE_MAP;
        private static final Consistency[] VALUES;
        private final int value;

        /**
         * Throws for UNRECOGNIZED, so code holding the result of getConsistency must check for it
         * first or use getConsistencyValue for the raw number.
         */
        @Override
        public final int getNumber() {
            if (this == Consistency.UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return this.value;
        }

        /**
         * Same as forNumber; getConsistency reaches forNumber through this overload.
         */
        @Deprecated
        public static Consistency valueOf(final int number) {
            return forNumber(number);
        }

        /**
         * Returns null, not UNRECOGNIZED, for any other number: forNumber(3) is null.
         */
        public static Consistency forNumber(final int number) {
            switch (number) {
                case 0: {
                    return Consistency.INVALID;
                }
                case 1: {
                    return Consistency.CONSISTENT;
                }
                case 2: {
                    return Consistency.INCONSISTENT;
                }
                default: {
                    return null;
                }
            }
        }

        public static Internal.EnumLiteMap<Consistency> internalGetValueMap() {
            return Consistency.VALUE_MAP;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == Consistency.UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }
            // Indexing by ordinal works only while the constants are declared in the descriptor's
            // order, so INVALID, CONSISTENT and INCONSISTENT map to indices 0, 1 and 2.
            return getDescriptor().getValues().get(this.ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // This enum's descriptor is the first enum type nested in UserMetric's descriptor.
            return UserMetric.getDescriptor().getEnumTypes().get(0);
        }

        public static Consistency valueOf(final Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            // Index -1 maps to UNRECOGNIZED; any other index picks from VALUES in declaration
            // order.
            if (desc.getIndex() == -1) {
                return Consistency.UNRECOGNIZED;
            }
            return Consistency.VALUES[desc.getIndex()];
        }

        private Consistency(final int value) {
            this.value = value;
        }
        
        static {
            // Lets generic protobuf code look up constants by number; it defers to forNumber, so
            // unknown numbers give null here too.
            VALUE_MAP = new Internal.EnumLiteMap<Consistency>() {
                public Consistency findValueByNumber(final int number) {
                    return Consistency.forNumber(number);
                }
            };
            // values() is cached once, since each call returns a new array.
            VALUES = values();
        }
    }
}
