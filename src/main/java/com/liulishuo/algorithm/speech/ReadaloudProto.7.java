package com.liulishuo.algorithm.speech;

import com.liulishuo.lq.atlas.AtlasMessageOrBuilderAe;
import com.liulishuo.lq.atlas.RetrievedBellKnowledgePoint;
import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.Internal;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReadaloudProto {

    public interface RequestOrBuilder extends MessageOrBuilder {}

    public interface ResponseOrBuilder extends MessageOrBuilder {}

    public interface ResultOrBuilder extends MessageOrBuilder {}

    public interface AspectOrBuilder extends MessageOrBuilder {}

    public interface ScoreOrBuilder extends MessageOrBuilder {}

    /**
     * An immutable message; all state is set by the parsing constructor or a builder. sub_score
     * nests further Score messages, so a parse can recurse through readMessage.
     */
    public static final class Score extends GeneratedMessageV3 implements ScoreOrBuilder {
        public static final int VERSION_FIELD_NUMBER = 12;
        private static final long serialVersionUID = 0L;
        private static final Score DEFAULT_INSTANCE = new Score();
        private static final Parser<Score> PARSER = new AbstractParser<Score>() {
            @Override
            public Score b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Score(input, extensionRegistry);
            }
        };

        private volatile Object version_;

        private byte memoizedIsInitialized = -1;

        private Score(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Defaults are empty strings and empty lists, so the getters never return null; 0 is the
         * default for both enum fields.
         */
        private Score() {
            granularity_ = 0;
            aspect_ = Collections.emptyList();
            subScore_ = Collections.emptyList();
            content_ = "";
            status_ = 0;
            bellKps_ = Collections.emptyList();
            ipaContent_ = "";
            version_ = "";
        }

        /**
         * Returns an empty default instance.
         */
        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new Score();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads fields until the end tag; the repeated lists are frozen even when parsing fails.
         */
        private Score(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // Checked before any input is read, so a null registry fails without consuming the
            // stream.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left by three, ORed with the wire type.
                    // For example 8 is field 1 as a varint, 50 is field 6 length-delimited (6 << 3
                    // | 2), and 98 is field 12 length-delimited.
                    int tag = input.TJ();
                    switch (tag) {
                        // Tag 0 ends the message; any other tag not listed goes to the
                        // unknown-field set, and a false return from that call also stops reading.
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            // Scalar and string fields simply overwrite, so when a field appears
                            // twice the last value wins.
                            startTimestampMilli_ = input.TL();
                            break;
                        }
                        case 16: {

                            endTimestampMilli_ = input.TL();
                            break;
                        }
                        case 24: {

                            startPosition_ = input.TN();
                            break;
                        }
                        case 32: {

                            endPosition_ = input.TN();
                            break;
                        }
                        case 40: {
                            // The raw number is stored without checking it against Granularity, so
                            // numbers this code does not know survive parsing and
                            // re-serialization.
                            int rawValue = input.TS();

                            granularity_ = rawValue;
                            break;
                        }
                        case 50: {
                            // The list starts as the shared immutable empty list from the default
                            // constructor, so a fresh ArrayList is made only on the first element
                            // and bit 0x1 records that. Repeated entries are appended in wire
                            // order and duplicates are kept.
                            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                                aspect_ = new ArrayList<Aspect>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            aspect_.add(
                                    input.readMessage(Aspect.parser(), extensionRegistry));
                            break;
                        }
                        case 58: {
                            if (!((mutable_bitField0_ & 0x00000002) != 0)) {
                                subScore_ = new ArrayList<Score>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            // Nested Score messages are read with the same parser, which recurses
                            // once per level of nesting.
                            subScore_.add(
                                    input.readMessage(Score.parser(), extensionRegistry));
                            break;
                        }
                        case 66: {
                            String s = input.TP();

                            content_ = s;
                            break;
                        }
                        case 72: {
                            int rawValue = input.TS();

                            status_ = rawValue;
                            break;
                        }
                        case 82: {
                            if (!((mutable_bitField0_ & 0x00000004) != 0)) {
                                bellKps_ = new ArrayList<RetrievedBellKnowledgePoint>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            bellKps_.add(
                                    input.readMessage(RetrievedBellKnowledgePoint.parser(), extensionRegistry));
                            break;
                        }
                        case 90: {
                            String s = input.TP();

                            ipaContent_ = s;
                            break;
                        }
                        case 98: {
                            String s = input.TP();

                            version_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches whatever was read so far to the exception; plain I/O errors below are
                // rewrapped the same way.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so a partial message attached to the
                // exception also has read-only lists and its unknown fields set. Only lists whose
                // bit is set were replaced, so only those get wrapped.
                if (((mutable_bitField0_ & 0x00000001) != 0)) {
                    aspect_ = Collections.unmodifiableList(aspect_);
                }
                if (((mutable_bitField0_ & 0x00000002) != 0)) {
                    subScore_ = Collections.unmodifiableList(subScore_);
                }
                if (((mutable_bitField0_ & 0x00000004) != 0)) {
                    bellKps_ = Collections.unmodifiableList(bellKps_);
                }
                this.unknownFields = unknownFields.cVS();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return ReadaloudProto.DESCRIPTOR;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Field accessors are set up lazily against the shared table on first use.
            return ReadaloudProto.FIELD_ACCESSOR_TABLE
                    .ensureFieldAccessorsInitialized(
                            Score.class, Score.Builder.class);
        }

        private long startTimestampMilli_;

        /**
         * <pre>
         * 起始位置的时间戳
         * </pre>
         */
        public long getStartTimestampMilli() {
            return startTimestampMilli_;
        }

        private long endTimestampMilli_;

        /**
         * <pre>
         * 结束位置的时间戳
         * </pre>
         */
        public long getEndTimestampMilli() {
            return endTimestampMilli_;
        }

        private int startPosition_;

        public int getStartPosition() {
            return startPosition_;
        }

        private int endPosition_;

        public int getEndPosition() {
            return endPosition_;
        }

        private int granularity_;
        /**
         * <pre>
         * Granularity of current Score.
         * </pre>
         */
        public int getGranularityValue() {
            return granularity_;
        }
        /**
         * <pre>
         * Granularity of current Score.
         * </pre>
         */
        public Granularity getGranularity() {
            Granularity result = Granularity.valueOf(granularity_);
            // Numbers with no matching constant come back as UNRECOGNIZED; getGranularityValue
            // still returns the raw number.
            return result == null ? Granularity.UNRECOGNIZED : result;
        }

        private List<Aspect> aspect_;
        /**
         * <pre>
         * All aspects scores.
         * </pre>
         */
        public List<Aspect> getAspectList() {
            return aspect_;
        }
        /**
         * <pre>
         * All aspects scores.
         * </pre>
         */
        public List<? extends AspectOrBuilder>
        getAspectOrBuilderList() {
            return aspect_;
        }
        /**
         * <pre>
         * All aspects scores.
         * </pre>
         */
        public int getAspectCount() {
            return aspect_.size();
        }
        /**
         * <pre>
         * All aspects scores.
         * </pre>
         */
        public Aspect getAspect(int index) {
            return aspect_.get(index);
        }
        /**
         * <pre>
         * All aspects scores.
         * </pre>
         */
        public AspectOrBuilder getAspectOrBuilder(
                int index) {
            return aspect_.get(index);
        }

        private List<Score> subScore_;

        public List<Score> getSubScoreList() {
            return subScore_;
        }

        public List<? extends ScoreOrBuilder>
        getSubScoreOrBuilderList() {
            return subScore_;
        }

        public int getSubScoreCount() {
            return subScore_.size();
        }

        public Score getSubScore(int index) {
            return subScore_.get(index);
        }

        public ScoreOrBuilder getSubScoreOrBuilder(
                int index) {
            return subScore_.get(index);
        }

        /**
         * Holds either a String or a ByteString. Each getter converts on demand and caches the
         * converted form here, and volatile lets other threads see the cached form. A read may
         * convert twice under a race, but both results are equal.
         */
        private volatile Object content_;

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

        private int status_;
        /**
         * <pre>
         * status of current score.
         * </pre>
         */
        public int getStatusValue() {
            return status_;
        }
        /**
         * <pre>
         * status of current score.
         * </pre>
         */
        public CommonProto.ScoreStatus.Code getStatus() {
            CommonProto.ScoreStatus.Code result = CommonProto.ScoreStatus.Code.valueOf(status_);
            return result == null ? CommonProto.ScoreStatus.Code.UNRECOGNIZED : result;
        }

        private List<RetrievedBellKnowledgePoint> bellKps_;

        public List<RetrievedBellKnowledgePoint> getBellKpsList() {
            return bellKps_;
        }

        public List<? extends AtlasMessageOrBuilderAe>
        getBellKpsOrBuilderList() {
            return bellKps_;
        }

        public int getBellKpsCount() {
            return bellKps_.size();
        }

        public RetrievedBellKnowledgePoint getBellKps(int index) {
            return bellKps_.get(index);
        }

        public AtlasMessageOrBuilderAe getBellKpsOrBuilder(
                int index) {
            return bellKps_.get(index);
        }

        private volatile Object ipaContent_;

        public String getIpaContent() {
            Object ref = ipaContent_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                ipaContent_ = s;
                return s;
            }
        }

        public ByteString
        getIpaContentBytes() {
            Object ref = ipaContent_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                ipaContent_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getVersion() {
            Object ref = version_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                version_ = s;
                return s;
            }
        }

        public ByteString
        getVersionBytes() {
            Object ref = version_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                version_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Zero numbers and empty strings are not written. Fields go out in field-number order,
            // and each skip condition here must match getSerializedSize exactly, or the memoized
            // size will disagree with the bytes written.
            if (startTimestampMilli_ != 0L) {
                output.o(1, startTimestampMilli_);
            }
            if (endTimestampMilli_ != 0L) {
                output.o(2, endTimestampMilli_);
            }
            if (startPosition_ != 0) {
                output.aS(3, startPosition_);
            }
            if (endPosition_ != 0) {
                output.aS(4, endPosition_);
            }
            // A value equal to INVALID's number is not written, and status is likewise skipped
            // when it equals SUCCESS. These two values therefore cannot be told apart from an
            // absent field on the wire.
            if (granularity_ != Granularity.INVALID.getNumber()) {
                output.aV(5, granularity_);
            }
            for (int i = 0; i < aspect_.size(); i++) {
                output.a(6, aspect_.get(i));
            }
            for (int i = 0; i < subScore_.size(); i++) {
                output.a(7, subScore_.get(i));
            }
            // This check goes through getContentBytes, which may replace content_ with its encoded
            // form before it is written.
            if (!getContentBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 8, content_);
            }
            if (status_ != CommonProto.ScoreStatus.Code.SUCCESS.getNumber()) {
                output.aV(9, status_);
            }
            for (int i = 0; i < bellKps_.size(); i++) {
                output.a(10, bellKps_.get(i));
            }
            if (!getIpaContentBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 11, ipaContent_);
            }
            if (!getVersionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 12, version_);
            }
            // Unknown fields read during parsing are written last, so they round-trip unchanged.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 marks a size not yet computed. The cached size is only valid because the fields
            // never change after construction.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (startTimestampMilli_ != 0L) {
                size += CodedOutputStream
                        .r(1, startTimestampMilli_);
            }
            if (endTimestampMilli_ != 0L) {
                size += CodedOutputStream
                        .r(2, endTimestampMilli_);
            }
            if (startPosition_ != 0) {
                size += CodedOutputStream
                        .aW(3, startPosition_);
            }
            if (endPosition_ != 0) {
                size += CodedOutputStream
                        .aW(4, endPosition_);
            }
            if (granularity_ != Granularity.INVALID.getNumber()) {
                size += CodedOutputStream
                        .aZ(5, granularity_);
            }
            for (int i = 0; i < aspect_.size(); i++) {
                size += CodedOutputStream
                        .c(6, aspect_.get(i));
            }
            for (int i = 0; i < subScore_.size(); i++) {
                size += CodedOutputStream
                        .c(7, subScore_.get(i));
            }
            if (!getContentBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(8, content_);
            }
            if (status_ != CommonProto.ScoreStatus.Code.SUCCESS.getNumber()) {
                size += CodedOutputStream
                        .aZ(9, status_);
            }
            for (int i = 0; i < bellKps_.size(); i++) {
                size += CodedOutputStream
                        .c(10, bellKps_.get(i));
            }
            if (!getIpaContentBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(11, ipaContent_);
            }
            if (!getVersionBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(12, version_);
            }
            size += unknownFields.getSerializedSize();
            // Cached on first call and reused by later serialization.
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Objects that are not a Score fall back to the superclass comparison instead of
            // returning false.
            if (!(obj instanceof Score)) {
                return super.equals(obj);
            }
            Score other = (Score) obj;

            if (getStartTimestampMilli()
                    != other.getStartTimestampMilli()) {
                return false;
            }
            if (getEndTimestampMilli()
                    != other.getEndTimestampMilli()) {
                return false;
            }
            if (getStartPosition()
                    != other.getStartPosition()) {
                return false;
            }
            if (getEndPosition()
                    != other.getEndPosition()) {
                return false;
            }
            // Enums compare by raw number, so two different unrecognized values are not equal even
            // though both getters return UNRECOGNIZED.
            if (granularity_ != other.granularity_) {
                return false;
            }
            if (!getAspectList()
                    .equals(other.getAspectList())) {
                return false;
            }
            if (!getSubScoreList()
                    .equals(other.getSubScoreList())) {
                return false;
            }
            // Strings compare after decoding, so a message holding a String equals one holding the
            // matching ByteString.
            if (!getContent()
                    .equals(other.getContent())) {
                return false;
            }
            if (status_ != other.status_) {
                return false;
            }
            if (!getBellKpsList()
                    .equals(other.getBellKpsList())) {
                return false;
            }
            if (!getIpaContent()
                    .equals(other.getIpaContent())) {
                return false;
            }
            if (!getVersion()
                    .equals(other.getVersion())) {
                return false;
            }
            // Unknown fields take part in equality, so two messages with identical known fields
            // but different unknown fields are not equal.
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // 0 means not yet computed, so a hash that happens to come out as 0 is recomputed on
            // every call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + 1;
            hash = (53 * hash) + Internal.hashLong(
                    getStartTimestampMilli());
            hash = (37 * hash) + 2;
            hash = (53 * hash) + Internal.hashLong(
                    getEndTimestampMilli());
            hash = (37 * hash) + 3;
            hash = (53 * hash) + getStartPosition();
            hash = (37 * hash) + 4;
            hash = (53 * hash) + getEndPosition();
            hash = (37 * hash) + 5;
            hash = (53 * hash) + granularity_;
            // Repeated fields mix in only when they are non-empty, while scalar and string fields
            // always do, even at their default values.
            if (getAspectCount() > 0) {
                hash = (37 * hash) + 6;
                hash = (53 * hash) + getAspectList().hashCode();
            }
            if (getSubScoreCount() > 0) {
                hash = (37 * hash) + 7;
                hash = (53 * hash) + getSubScoreList().hashCode();
            }
            hash = (37 * hash) + 8;
            hash = (53 * hash) + getContent().hashCode();
            hash = (37 * hash) + 9;
            hash = (53 * hash) + status_;
            if (getBellKpsCount() > 0) {
                hash = (37 * hash) + 10;
                hash = (53 * hash) + getBellKpsList().hashCode();
            }
            hash = (37 * hash) + 11;
            hash = (53 * hash) + getIpaContent().hashCode();
            // Uses the constant 12, the same number as the literal field numbers used for the
            // other fields.
            hash = (37 * hash) + VERSION_FIELD_NUMBER;
            hash = (53 * hash) + getVersion().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static Score parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.B(data);
        }
        public static Score parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.b(data, extensionRegistry);
        }
        public static Score parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.g(data);
        }
        public static Score parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.f(data, extensionRegistry);
        }
        public static Score parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.Y(data);
        }
        public static Score parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.b(data, extensionRegistry);
        }
        /**
         * Stream forms throw IOException directly, without wrapping it in
         * InvalidProtocolBufferException.
         */
        public static Score parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static Score parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a length prefix first, so several messages can share one stream.
         */
        public static Score parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static Score parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
    }
    /**
     * Score.getDescriptor and the accessor table below both use this one descriptor.
     */
    private static final Descriptors.Descriptor
            DESCRIPTOR = getDescriptor().Yx().get(0);
    /**
     * Names must follow the descriptor's field order. Reflection forms accessor names from them,
     * for example "StartTimestampMilli" becomes getStartTimestampMilli, so renaming a getter
     * breaks reflective access.
     */
    private static final
    GeneratedMessageV3.FieldAccessorTable
            FIELD_ACCESSOR_TABLE = new GeneratedMessageV3.FieldAccessorTable(DESCRIPTOR,
            new String[]{"StartTimestampMilli", "EndTimestampMilli", "StartPosition", "EndPosition", "Granularity",
                    "Aspect", "SubScore", "Content", "Status", "BellKps", "IpaContent", "Version"});
}
