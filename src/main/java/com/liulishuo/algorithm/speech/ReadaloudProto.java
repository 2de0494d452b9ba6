/*
 * Defines the protocol-buffer messages for a read-aloud assessment result. A Score holds time
 * stamps, positions, a granularity, Aspect scores, child Scores, text, a status, knowledge points,
 * IPA text and a version. An Aspect holds a named score with optional EndIntonation, WordStress,
 * Liaison, Emphasis, Mispronunciation and Pause details. Bytes enter through each type's static
 * parseFrom methods, which call its PARSER and parsing constructor; writeTo emits only non-default
 * fields in field-number order, then unknown fields. Builders collect values, and buildPartial
 * copies them into an immutable message whose descriptor and accessor table come from static
 * fields of the outer class.
 */
package com.liulishuo.algorithm.speech;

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
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.RepeatedFieldBuilderV3;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import com.liulishuo.lq.atlas.AtlasProto;
import com.liulishuo.lq.atlas.RetrievedBellKnowledgePoint;
import com.liulishuo.lq.atlas.RetrievedBellKnowledgePointOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static members and nested types. Its static initializers run in textual order, so
 * every field that calls getDescriptor has to stay below the fileDescriptor field, which is the
 * first static field assigned.
 */
public final class ReadaloudProto {


    /**
     * Returns the shared file descriptor; every message descriptor below is taken from its
     * getMessageTypes() list by position, and each enum descriptor from a message descriptor's
     * getEnumTypes(). It returns null if called before the fileDescriptor field is assigned, which
     * is why that field comes first.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    /**
     * Builds the file descriptor with internalBuildGeneratedFileFrom, passing the CommonProto,
     * SpeechAssessProto and AtlasProto descriptors as dependencies. Evaluating those getter calls
     * forces the dependency classes to initialize first, so types this file refers to from them,
     * such as ScoreStatus and RetrievedBellKnowledgePoint, can be linked.
     */
    private static com.liulishuo.relocate.protobuf.Descriptors.FileDescriptor fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{""}, new Descriptors.FileDescriptor[]{CommonProto.getDescriptor(), SpeechAssessProto.getFileDescriptor(), AtlasProto.getDescriptor()});
    /**
     * Position 0 of the message-type list. The same entry is fetched again for DESCRIPTOR and
     * SCORE_DESCRIPTOR below; getMessageTypes hands back the same Descriptor objects on each call,
     * so identity comparisons between these fields hold.
     */
    private static final Descriptors.Descriptor ReadaloudResult_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
    /**
     * A FieldAccessorTable pairs a descriptor with one camel-case name per field, in field order.
     * When ensureFieldAccessorsInitialized is later called with a message class and its builder
     * class, each name is turned into reflective getter and setter lookups. Score binds
     * FIELD_ACCESSOR_TABLE below rather than this table.
     */
    private static final GeneratedMessageV3.FieldAccessorTable ReadaloudResult_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(ReadaloudResult_descriptor, new String[]{"StartTimestampMilli", "EndTimestampMilli", "StartPosition", "EndPosition", "Granularity", "Aspect", "SubScore", "Content", "Status", "", "IpaContent", "Version"});
    /**
     * Position 1, the Aspect message; ASPECT_DESCRIPTOR further down resolves the same entry
     * again.
     */
    private static final Descriptors.Descriptor Aspect_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
    /**
     * Names listed in Aspect's field order, one entry for each of fields 1 to 8.
     */
    private static final GeneratedMessageV3.FieldAccessorTable Aspect_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Aspect_descriptor, new String[]{"Name", "Score", "EndIntonation", "WordStress", "Liaison", "Emphasis", "Mispronun", "Pause"});
    /**
     * Position 2. Pause returns this descriptor from getDescriptor, and so does Pause.Builder from
     * getDescriptorForType.
     */
    private static final Descriptors.Descriptor MapEntry_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(2);
    /**
     * Pause binds this table in its internalGetFieldAccessorTable, so these two names are looked
     * up against Pause and Pause.Builder the first time reflective field access runs on a Pause.
     */
    private static final GeneratedMessageV3.FieldAccessorTable MapEntry_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(MapEntry_descriptor, new String[]{"RefKind", "UserKind"});
    /**
     * Position 3; endIntonationDescriptor below takes the same entry, and that field is the one
     * EndIntonation reports.
     */
    private static final Descriptors.Descriptor RefKind_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(3);
    private static final GeneratedMessageV3.FieldAccessorTable RefKind_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(RefKind_descriptor, new String[]{"Type", "RefType"});
    /**
     * Position 4; the WordStress descriptor field below takes the same entry.
     */
    private static final Descriptors.Descriptor Node_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(4);
    private static final GeneratedMessageV3.FieldAccessorTable Node_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Node_descriptor, new String[]{"Reference", "Predicted"});
    /**
     * Position 5; LIAISON_DESCRIPTOR takes the same entry in the static block further down.
     */
    private static final Descriptors.Descriptor Liaison_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(5);
    private static final GeneratedMessageV3.FieldAccessorTable Liaison_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Liaison_descriptor, new String[]{"Type", "Phones"});
    /**
     * Position 6, the same entry the Emphasis descriptor field below takes; both fields refer to
     * one Descriptor object.
     */
    private static final Descriptors.Descriptor EmphasisType_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(6);
    private static final GeneratedMessageV3.FieldAccessorTable EmphasisType_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(EmphasisType_descriptor, new String[]{"ErrType"});

    // Make sure the descriptors this file depends on are initialized.
    static {
        // Runs after every field above it, since static blocks and field initializers execute in
        // textual order. Each call makes sure the dependency class has finished its own static
        // initialization before the remaining descriptor fields of this class are read.
        CommonProto.getDescriptor();
        SpeechAssessProto.getFileDescriptor();
        AtlasProto.getDescriptor();
    }

    /**
     * Returned by Score.getDescriptor. Granularity.getDescriptor reads its enum descriptor from
     * it, and Granularity.valueOf compares enum descriptors by identity, so this has to be the
     * very object held at position 0 of the file descriptor.
     */
    private static final Descriptors.Descriptor
            DESCRIPTOR = getDescriptor().getMessageTypes().get(0);
    /**
     * Returned by Score.Builder.getDescriptorForType. It is the same position-0 entry as
     * DESCRIPTOR, so a Score and its builder report one descriptor.
     */
    private static final Descriptors.Descriptor SCORE_DESCRIPTOR =
            (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
    /**
     * The table that Score and Score.Builder bind in internalGetFieldAccessorTable. Its twelve
     * names correspond in order to field numbers 1 to 12: "Aspect" sits at index 5 for field 6,
     * "BellKps" at index 9 for field 10 and "Version" at index 11 for field 12. For a repeated
     * field the runtime looks up list-style accessors derived from the name.
     */
    private static final GeneratedMessageV3.FieldAccessorTable FIELD_ACCESSOR_TABLE =
            new GeneratedMessageV3.FieldAccessorTable(ReadaloudProto.SCORE_DESCRIPTOR,
                    new String[]{"StartTimestampMilli", "EndTimestampMilli", "StartPosition", "EndPosition",
                            "Granularity", "Aspect", "SubScore", "Content", "Status", "BellKps", "IpaContent",
                            "Version"});
    /**
     * Read by Aspect.getDescriptor and Aspect.Builder.getDescriptorForType;
     * Aspect.Name.getDescriptor takes the first enum type nested in it.
     */
    private static final Descriptors.Descriptor ASPECT_DESCRIPTOR = getDescriptor().getMessageTypes().get(1);
    /**
     * Bound by both Aspect and Aspect.Builder. The eight names follow Aspect's field numbers 1
     * through 8, in the same order as the NAME_FIELD_NUMBER to PAUSE_FIELD_NUMBER constants
     * declared in Aspect.
     */
    private static final GeneratedMessageV3.FieldAccessorTable ASPECT_FIELD_ACCESSOR_TABLE =
            new GeneratedMessageV3.FieldAccessorTable(ASPECT_DESCRIPTOR,
                    new String[]{"Name", "Score", "EndIntonation", "WordStress", "Liaison", "Emphasis", "Mispronun", "Pause",});
  // EndIntonation is the fourth message type of the file descriptor.
  private static final Descriptors.Descriptor
    endIntonationDescriptor = getDescriptor().getMessageTypes().get(3);
  /**
   * Bound by EndIntonation and its EndIntonationBuilder. "Type" and "RefType" map to fields 1 and
   * 2, both stored as raw enum numbers of the one nested Type enum.
   */
  private static final GeneratedMessageV3.FieldAccessorTable
    endIntonationFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        endIntonationDescriptor,
        new String[] { "Type", "RefType", });
    /**
     * Position 4 of the message-type list, reported by WordStress.getDescriptor and
     * WordStress.Builder.getDescriptorForType.
     */
    private static  final Descriptors.Descriptor
            internal_static_ll_readaloud_WordStress_descriptor =
            getDescriptor().getMessageTypes().get(4);
    /**
     * Names for WordStress fields 1 and 2, resolved against WordStress and WordStress.Builder on
     * first reflective use.
     */
    private static final
            GeneratedMessageV3.FieldAccessorTable internal_static_ll_readaloud_WordStress_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(
                    internal_static_ll_readaloud_WordStress_descriptor,
                    new String[]{"Reference", "Predicted"});
  /**
   * Declared final without an initializer, so the static block below must assign it exactly once;
   * the Java compiler rejects any path that leaves it unassigned or assigns it twice.
   */
  private static final Descriptors.Descriptor
    LIAISON_DESCRIPTOR;
  /**
   * Liaison's accessor table, bound by Liaison and Liaison.Builder; it is likewise assigned only
   * in the static block that follows.
   */
  private static final 
    GeneratedMessageV3.FieldAccessorTable FIELD_ACCESSOR_TABLE2;
  static {
    // This block sits between the WordStress fields and the Emphasis fields, so it runs at that
    // point of the class's static initialization, after fileDescriptor already holds its value.
    LIAISON_DESCRIPTOR = getDescriptor().getMessageTypes().get(5);
    FIELD_ACCESSOR_TABLE2 = new GeneratedMessageV3.FieldAccessorTable(LIAISON_DESCRIPTOR, new String[] { "Type", "Phones", });
  }
    // The Emphasis message is the message type at index 6 of this file's descriptor.
    private static final Descriptors.Descriptor internal_static_speech_Emphasis_descriptor =
            getDescriptor().getMessageTypes().get(6);
    /**
     * Emphasis's accessor table; its single name "ErrType" maps to field 1, resolved against
     * Emphasis and Emphasis.Builder.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_speech_Emphasis_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(
                    internal_static_speech_Emphasis_descriptor,
                    new String[]{"ErrType"});

    /**
     * Declares no methods of its own. It gives Score and Score.Builder one shared type, which is
     * the element type getSubScoreOrBuilderList exposes.
     */
    public interface ScoreOrBuilder extends
            MessageOrBuilder {
    }

    /**
     * Immutable once handed out: its field values are set only by the parsing constructor or by
     * Score.Builder.buildPartial, and later writes only swap a text field between its String and
     * ByteString forms. That is what lets getSerializedSize and hashCode cache their first result.
     */
    public static final class Score extends GeneratedMessageV3 implements ScoreOrBuilder {
        /**
         * Used by hashCode for the version field; the parser matches this field with tag 12*8+2 =
         * 98, the length-delimited wire type.
         */
        public static final int VERSION_FIELD_NUMBER = 12;
        private static final long serialVersionUID = 0L;
        /**
         * Built with the no-argument constructor, so every scalar is zero, every list empty and
         * every string empty. toBuilder and Builder.mergeFrom test for it by identity, not by
         * equals, to skip work.
         */
        private static final Score DEFAULT_INSTANCE = new Score();
        /**
         * The single parser for Score. Every static parseFrom overload and
         * Builder.mergeFrom(CodedInputStream) route through it, and its parsePartialFrom builds
         * the message with the parsing constructor without checking isInitialized.
         */
        private static final Parser<Score> PARSER = new AbstractParser<Score>() {
            @Override
            public Score parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Score(input, extensionRegistry);
            }
        };

        /**
         * Holds either a String or a ByteString. The version getters convert one form into the
         * other and store it back; volatile makes that stored value visible to other threads, and
         * two threads converting at once just store equal values.
         */
        private volatile Object version_;

        /**
         * -1 means not yet computed. isInitialized stores 1 on its first call, and no code in
         * Score stores 0.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Used by buildPartial. The superclass constructor takes the builder's unknown fields, and
         * buildPartial then copies every field value in afterwards.
         */
        private Score(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Sets the defaults that both the parser and DEFAULT_INSTANCE start from. The int and long
         * fields not named here keep Java's zero, and each list starts as the shared immutable
         * empty list, so a repeated field never seen while parsing allocates nothing.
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
         * Returns a new default-valued Score rather than the shared DEFAULT_INSTANCE, so the
         * caller receives its own object.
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
            // A null registry is rejected before any byte is read, so the stream position is
            // unchanged when this throws.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Local ownership bits: 1 for aspect_, 2 for subScore_, 4 for bellKps_. A bit is set
            // when the first element of that field arrives and the shared empty list is replaced
            // by a fresh ArrayList; later elements then append to that list.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag packs field number and wire type as number*8 + type: field 1 as a
                    // varint is 8, field 6 as a length-delimited value is 6*8+2 = 50. readTag
                    // returns 0 at the end of the input, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tags without their own case, including a known field number arriving
                        // with an unexpected wire type, are stored in the unknown-field set so
                        // writeTo can emit them again. parseUnknownField returns false on an
                        // end-group tag, which also ends the loop.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Field 1 as a varint. When a scalar field occurs more than once in the
                        // input, the last value read wins, and the earlier ones are dropped.
                        case 8: {

                            startTimestampMilli_ = input.readInt64();
                            break;
                        }
                        case 16: {

                            endTimestampMilli_ = input.readInt64();
                            break;
                        }
                        case 24: {

                            startPosition_ = input.readInt32();
                            break;
                        }
                        case 32: {

                            endPosition_ = input.readInt32();
                            break;
                        }
                        case 40: {
                            // The enum number is stored as read, without checking it against
                            // Granularity. For example 9 is kept, written back unchanged by
                            // writeTo and reported as UNRECOGNIZED by getGranularity.
                            int rawValue = input.readEnum();

                            granularity_ = rawValue;
                            break;
                        }
                        // Field 6. The bit test makes only the first aspect allocate the
                        // ArrayList; each later aspect is appended, so the list keeps stream
                        // order.
                        case 50: {
                            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                                aspect_ = new ArrayList<Aspect>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            aspect_.add(
                                    input.readMessage(Aspect.parser(), extensionRegistry));
                            break;
                        }
                        // Field 7 holds child Score messages, parsed recursively with this same
                        // parser. readMessage enforces the stream's recursion limit, so input
                        // nested deeper than that limit fails with InvalidProtocolBufferException.
                        case 58: {
                            if (!((mutable_bitField0_ & 0x00000002) != 0)) {
                                subScore_ = new ArrayList<Score>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            subScore_.add(
                                    input.readMessage(Score.parser(), extensionRegistry));
                            break;
                        }
                        case 66: {
                            // Field 8. readStringRequireUtf8 throws InvalidProtocolBufferException
                            // on malformed UTF-8, so after parsing content_ holds a String, either
                            // the decoded text or the empty default.
                            String s = input.readStringRequireUtf8();

                            content_ = s;
                            break;
                        }
                        // Field 9 as a varint, kept as a raw number in the same way as
                        // granularity.
                        case 72: {
                            int rawValue = input.readEnum();

                            status_ = rawValue;
                            break;
                        }
                        // Field 10; this list is owned in the same way as the aspects, under bit
                        // 4.
                        case 82: {
                            if (!((mutable_bitField0_ & 0x00000004) != 0)) {
                                bellKps_ = new ArrayList<RetrievedBellKnowledgePoint>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            bellKps_.add(
                                    input.readMessage(RetrievedBellKnowledgePoint.parser(), extensionRegistry));
                            break;
                        }
                        // Field 11, decoded to a String in the same way as content.
                        case 90: {
                            String s = input.readStringRequireUtf8();

                            ipaContent_ = s;
                            break;
                        }
                        // Field 12, decoded to a String in the same way as content.
                        case 98: {
                            String s = input.readStringRequireUtf8();

                            version_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partly filled instance to the exception, so a caller such as
                // Builder.mergeFrom can recover every field read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is wrapped, so this constructor throws only
                // InvalidProtocolBufferException, again carrying the partial message.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Only lists whose bit is set were replaced by an ArrayList; the others are still
                // the immutable empty list and need no wrapping.
                if (((mutable_bitField0_ & 0x00000001) != 0)) {
                    aspect_ = Collections.unmodifiableList(aspect_);
                }
                if (((mutable_bitField0_ & 0x00000002) != 0)) {
                    subScore_ = Collections.unmodifiableList(subScore_);
                }
                if (((mutable_bitField0_ & 0x00000004) != 0)) {
                    bellKps_ = Collections.unmodifiableList(bellKps_);
                }
                // The unknown fields gathered so far are kept on a failed parse as well.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Returns the same descriptor object as the outer DESCRIPTOR; Granularity.getDescriptor
         * reads enum type 0 from it.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return ReadaloudProto.DESCRIPTOR;
        }

        /**
         * ensureFieldAccessorsInitialized binds FIELD_ACCESSOR_TABLE's names to methods of Score
         * and Score.Builder on first use. Reflective operations of the base class, such as
         * getField, reach it.
         */
        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ReadaloudProto.FIELD_ACCESSOR_TABLE
                    .ensureFieldAccessorsInitialized(
                            Score.class, Score.Builder.class);
        }

        /**
         * Field 1. A value of 0 covers both absent and explicitly zero, because writeTo skips 0
         * and the parser leaves the field at 0 when its tag is missing.
         */
        private long startTimestampMilli_;

        /**
         * <pre>
         * 起始位置的时间戳
         * </pre>
         */
        public long getStartTimestampMilli() {
            return startTimestampMilli_;
        }

        /**
         * Field 2, with the same rule: 0 is never written and reads back as 0.
         */
        private long endTimestampMilli_;

        /**
         * <pre>
         * 结束位置的时间戳
         * </pre>
         */
        public long getEndTimestampMilli() {
            return endTimestampMilli_;
        }

        /**
         * Field 3, a signed int; writeTo encodes a negative value as a ten-byte varint, so
         * negative positions cost more space than small positive ones.
         */
        private int startPosition_;

        public int getStartPosition() {
            return startPosition_;
        }

        /**
         * Field 4, with the same zero-means-absent rule as the other scalars.
         */
        private int endPosition_;

        public int getEndPosition() {
            return endPosition_;
        }

        /**
         * The raw wire number, which may lie outside Granularity's range when the input carries an
         * unlisted number.
         */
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
            // Maps the stored number through valueOf, which yields null for unlisted numbers. For
            // example 3 gives SYLLABLE while 7 gives UNRECOGNIZED, and getGranularityValue still
            // returns 7.
            Granularity result = Granularity.valueOf(granularity_);
            return result == null ? Granularity.UNRECOGNIZED : result;
        }

        /**
         * Either the shared immutable empty list, a list wrapped with Collections.unmodifiableList
         * by the parser or buildPartial, or a list built by the repeated-field builder; the list
         * getters hand it out directly without copying.
         */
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
            // Returns the very list getAspectList returns, typed with AspectOrBuilder elements.
            return aspect_;
        }
        /**
         * <pre>
         * All aspects scores.
         * </pre>
         */
        public int getAspectCount() {
            // Zero when field 6 never appeared, since the empty list is kept in that case.
            return aspect_.size();
        }
        /**
         * <pre>
         * All aspects scores.
         * </pre>
         */
        public Aspect getAspect(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to getAspectCount()-1.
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

        /**
         * Child scores of the same type, so a Score forms a tree of whatever depth the parser
         * accepted; each element carries its own aspects, children and status.
         */
        private List<Score> subScore_;

        public List<Score> getSubScoreList() {
            return subScore_;
        }

        public List<? extends ScoreOrBuilder>
        getSubScoreOrBuilderList() {
            return subScore_;
        }

        public int getSubScoreCount() {
            // Zero when field 7 never appeared.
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
         * Either a String or a ByteString. The parser stores a String, while buildPartial copies
         * whatever form the builder held.
         */
        private volatile Object content_;

        /**
         * When the field holds bytes, they are decoded as UTF-8 once and the String is stored
         * back, so later calls skip the decoding.
         */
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

        /**
         * The reverse conversion: a String is encoded to UTF-8 once and the bytes are stored back.
         * writeTo and getSerializedSize call this, so after one serialization the field holds a
         * ByteString.
         */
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

        /**
         * Raw number of a CommonProto.ScoreStatus.Code, stored without a range check.
         */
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
            // An unlisted number yields UNRECOGNIZED, while getStatusValue keeps returning the raw
            // number.
            CommonProto.ScoreStatus.Code result = CommonProto.ScoreStatus.Code.valueOf(status_);
            return result == null ? CommonProto.ScoreStatus.Code.UNRECOGNIZED : result;
        }

        /**
         * Knowledge points in stream order, owned while parsing in the same way as aspect_, under
         * bit 4.
         */
        private List<RetrievedBellKnowledgePoint> bellKps_;

        public List<RetrievedBellKnowledgePoint> getBellKpsList() {
            return bellKps_;
        }

        public List<? extends RetrievedBellKnowledgePointOrBuilder>
        getBellKpsOrBuilderList() {
            return bellKps_;
        }

        /**
         * Zero when field 10 never appeared.
         */
        public int getBellKpsCount() {
            return bellKps_.size();
        }

        public RetrievedBellKnowledgePoint getBellKps(int index) {
            return bellKps_.get(index);
        }

        public RetrievedBellKnowledgePointOrBuilder getBellKpsOrBuilder(
                int index) {
            return bellKps_.get(index);
        }

        /**
         * Same String-or-ByteString storage and caching as content_.
         */
        private volatile Object ipaContent_;

        public String getIpaContent() {
            // Read once into a local, so the type test and the cast see the same object even if
            // another thread swaps the field in between.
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
            // Encodes and caches a String the first time; writeTo calls this for its emptiness
            // test.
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
            // Same conversion rule as getContent, applied to field 12.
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
            // Same conversion rule as getContentBytes, applied to field 12.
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

        /**
         * Score declares no required fields, so the first call stores 1 and every call returns
         * true. build and the parser's initialization check therefore never reject a Score.
         */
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

        /**
         * Writes fields in ascending field number: each scalar, enum and string is skipped at its
         * default, each list element is written as its own tagged entry, and unknown fields come
         * last. For example a Score whose only non-default field is startPosition 5 produces two
         * bytes, 0x18 0x05: the tag 3*8+0 = 24 followed by the varint 5.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (startTimestampMilli_ != 0L) {
                output.writeInt64(1, startTimestampMilli_);
            }
            if (endTimestampMilli_ != 0L) {
                output.writeInt64(2, endTimestampMilli_);
            }
            if (startPosition_ != 0) {
                output.writeInt32(3, startPosition_);
            }
            if (endPosition_ != 0) {
                output.writeInt32(4, endPosition_);
            }
            // Skipped when equal to INVALID's number, so INVALID is never written and reads back
            // as absent.
            if (granularity_ != Granularity.INVALID.getNumber()) {
                output.writeEnum(5, granularity_);
            }
            // Each aspect is written as a separate length-delimited field-6 entry, which the
            // parser's case 50 reads back in the same order.
            for (int i = 0; i < aspect_.size(); i++) {
                output.writeMessage(6, aspect_.get(i));
            }
            for (int i = 0; i < subScore_.size(); i++) {
                output.writeMessage(7, subScore_.get(i));
            }
            // The emptiness test goes through getContentBytes, which may replace the stored String
            // with its encoded bytes as a side effect.
            if (!getContentBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 8, content_);
            }
            // Status is left out only when it equals SUCCESS's number, so every other value,
            // including an unlisted one, is written.
            if (status_ != CommonProto.ScoreStatus.Code.SUCCESS.getNumber()) {
                output.writeEnum(9, status_);
            }
            for (int i = 0; i < bellKps_.size(); i++) {
                output.writeMessage(10, bellKps_.get(i));
            }
            if (!getIpaContentBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 11, ipaContent_);
            }
            if (!getVersionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 12, version_);
            }
            // Written after the known fields, so data this class does not recognise survives a
            // parse-and-write round trip.
            unknownFields.writeTo(output);
        }

        /**
         * memoizedSize starts at -1 and holds the result after the first full computation, which
         * stays valid because the message does not change. The conditions must match writeTo
         * exactly: a Score with only startTimestampMilli 1 sizes to 2 bytes, one tag byte and one
         * varint byte, which is what writeTo emits.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (startTimestampMilli_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(1, startTimestampMilli_);
            }
            if (endTimestampMilli_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(2, endTimestampMilli_);
            }
            if (startPosition_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, startPosition_);
            }
            if (endPosition_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(4, endPosition_);
            }
            if (granularity_ != Granularity.INVALID.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(5, granularity_);
            }
            // Each element costs its tag, a length prefix and its own serialized size, which
            // computeMessageSize takes from the element's cached getSerializedSize.
            for (int i = 0; i < aspect_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(6, aspect_.get(i));
            }
            for (int i = 0; i < subScore_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(7, subScore_.get(i));
            }
            if (!getContentBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(8, content_);
            }
            // Same SUCCESS test as writeTo, so the computed size and the bytes written agree.
            if (status_ != CommonProto.ScoreStatus.Code.SUCCESS.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(9, status_);
            }
            for (int i = 0; i < bellKps_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(10, bellKps_.get(i));
            }
            if (!getIpaContentBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(11, ipaContent_);
            }
            if (!getVersionBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(12, version_);
            }
            // Unknown fields add their full encoded size, matching their unconditional write at
            // the end of writeTo.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares every field: scalars and raw enum numbers directly, lists element by element
         * through List.equals, and text through the getters, so a String and a ByteString holding
         * the same UTF-8 text compare equal. An argument of another type goes to the superclass
         * equals.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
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
            // Raw numbers are compared, so two different unlisted granularities are unequal even
            // though both read as UNRECOGNIZED.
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
            // Unknown fields take part, so two messages that differ only in unrecognised data are
            // unequal.
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * Cached in memoizedHashCode, where 0 means not computed, so a result that happens to be 0
         * is recomputed on every call. Each field first mixes in 37 times the running hash plus
         * its field number, then 53 times that plus its value, so the result depends on which
         * field a value sits in.
         */
        @Override
        public int hashCode() {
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
            // Lists are mixed in only when non-empty, consistent with equals, under which two
            // empty lists are equal.
            if (getAspectCount() > 0) {
                hash = (37 * hash) + 6;
                hash = (53 * hash) + getAspectList().hashCode();
            }
            if (getSubScoreCount() > 0) {
                hash = (37 * hash) + 7;
                hash = (53 * hash) + getSubScoreList().hashCode();
            }
            // Text fields are always mixed in, using the decoded String so both storage forms hash
            // alike.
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
            hash = (37 * hash) + VERSION_FIELD_NUMBER;
            hash = (53 * hash) + getVersion().hashCode();
            // Unknown fields come last, consistent with equals comparing them.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The ByteBuffer, ByteString and byte-array overloads parse the whole input as one Score
         * and report errors as InvalidProtocolBufferException; the registry variants pass
         * extensionRegistry down to nested readMessage calls.
         */
        public static Score parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Score parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Score parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Score parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Score parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Score parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Stream overloads go through parseWithIOException, which rethrows the underlying
         * IOException rather than its wrapper, and read until the end of the stream.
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
         * Reads a varint length prefix and then exactly that many bytes, so several Scores can
         * follow one another in a single stream; at a clean end of the stream it returns null
         * instead of throwing.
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

        /**
         * Field numbers used in tag arithmetic: the parser's case labels are number*8 + wire type,
         * so ASPECT 6 as a message gives 50, STATUS 9 as a varint gives 72, and BELL_KPS 10 gives
         * 82.
         */
        public static final int ASPECT_FIELD_NUMBER = 6;
        public static final int BELL_KPS_FIELD_NUMBER = 10;
        public static final int CONTENT_FIELD_NUMBER = 8;
        public static final int END_POSITION_FIELD_NUMBER = 4;
        public static final int END_TIMESTAMP_MILLI_FIELD_NUMBER = 2;
        public static final int GRANULARITY_FIELD_NUMBER = 5;
        public static final int IPA_CONTENT_FIELD_NUMBER = 11;
        public static final int START_POSITION_FIELD_NUMBER = 3;
        public static final int START_TIMESTAMP_MILLI_FIELD_NUMBER = 1;
        public static final int STATUS_FIELD_NUMBER = 9;
        public static final int SUB_SCORE_FIELD_NUMBER = 7;

        public static Score getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Score> parser() {
            return PARSER;
        }

        /**
         * Reads fields from the stream's current position until its end or its current limit,
         * leaving the stream positioned after the last field read.
         */
        public static Score parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Score parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * DEFAULT_INSTANCE.toBuilder takes its identity branch, so this returns a fresh empty
         * Builder with nothing merged.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from an empty builder and merges the prototype, so only its non-default scalars
         * and strings are copied and its lists are adopted by reference until the builder first
         * changes them.
         */
        public static Builder newBuilder(Score prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The default instance yields an empty builder without merging; any other message is
         * merged into a fresh builder using the mergeFrom rules.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Builder whose changes are reported to the given parent through onChanged, used when this
         * Score is edited inside an enclosing builder.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        public Parser<Score> getParserForType() {
            return PARSER;
        }

        @Override
        public Score getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Mutable counterpart of Score. For each repeated field it keeps either a plain list, with
         * an ownership bit in bitField0_ telling whether that list may be changed in place, or a
         * RepeatedFieldBuilderV3 once one has been created. While the field builder exists the
         * plain list is null, so every method checks the field builder first.
         */
        public static final class Builder extends GeneratedMessageV3.Builder implements ScoreOrBuilder {
            /**
             * Null until getAspectFieldBuilder creates it; the same holds for the subScore and
             * bellKps field builders.
             */
            private RepeatedFieldBuilderV3<Aspect, Aspect.Builder, AspectOrBuilder> aspectBuilder_;
            private RepeatedFieldBuilderV3<Score, Score.Builder, ScoreOrBuilder> subScoreBuilder_;
            private RepeatedFieldBuilderV3<RetrievedBellKnowledgePoint, RetrievedBellKnowledgePoint.Builder,
                    RetrievedBellKnowledgePointOrBuilder> bellKpsBuilder_;
            // Bits 1, 2 and 4 mark aspect_, subScore_ and bellKps_ as lists this builder may modify.
            private int bitField0_;
            /**
             * The scalars start at Java's zero, matching the message defaults, so a builder with
             * nothing set builds a Score equal to the default instance.
             */
            private int endPosition_;
            private long endTimestampMilli_;
            private int startPosition_;
            private long startTimestampMilli_;
            private int granularity_ = 0;
            private List<Aspect> aspect_ = Collections.emptyList();
            private List<Score> subScore_ = Collections.emptyList();
            /**
             * Text fields hold a String or a ByteString and are passed to the message unconverted
             * by buildPartial.
             */
            private Object content_ = "";
            private int status_ = 0;
            private List<RetrievedBellKnowledgePoint> bellKps_ = Collections.emptyList();
            private Object ipaContent_ = "";
            private Object version_ = "";

            /**
             * The superclass makes the copy by building a partial Score from this builder and
             * merging it into a new builder, so the two builders share frozen lists until one of
             * them changes its own copy.
             */
            @Override
            public GeneratedMessageV3.Builder clone() {
                return cloneBuilder();
            }

            /**
             * Binds the same FIELD_ACCESSOR_TABLE as Score, pairing the message and builder
             * classes for reflective access.
             */
            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ReadaloudProto.FIELD_ACCESSOR_TABLE.ensureFieldAccessorsInitialized(
                        Score.class, Builder.class);
            }

            /**
             * Both constructors call maybeForceBuilderInitialization, so the runtime flag is
             * honoured however the builder is created.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the runtime flag alwaysUseFieldBuilders is set, all three repeated-field
             * builders are created at once; otherwise they stay null and plain lists are used.
             */
            private void maybeForceBuilderInitialization() {
                if (Score.alwaysUseFieldBuilders) {
                    getAspectFieldBuilder();
                    getSubScoreFieldBuilder();
                    getBellKpsFieldBuilder();
                }
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return ReadaloudProto.SCORE_DESCRIPTOR;
            }

            @Override
            public Score getDefaultInstanceForType() {
                return Score.getDefaultInstance();
            }

            /**
             * Adds the isInitialized check to buildPartial; since Score's check always passes, the
             * exception branch is not taken.
             */
            public Score build() {
                Score result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every field into a new Score. A list this builder owns is wrapped
             * unmodifiable and its bit cleared, so the result and the builder share it and the
             * next change here copies first. For example, after two merges append aspects, bit 1
             * is set; buildPartial freezes the list and clears the bit, and a third merge calls
             * ensureAspectIsMutable, which copies, leaving the built Score's list untouched.
             */
            public Score buildPartial() {
                Score result = new Score(this);
                int fromBitField0 = this.bitField0_;
                result.startTimestampMilli_ = startTimestampMilli_;
                result.endTimestampMilli_ = endTimestampMilli_;
                result.startPosition_ = startPosition_;
                result.endPosition_ = endPosition_;
                result.granularity_ = granularity_;
                // With no field builder the plain list is handed over; otherwise the field builder
                // produces the list for the result.
                if (aspectBuilder_ == null) {
                    if ((bitField0_ & 1) != 0) {
                        aspect_ = Collections.unmodifiableList(aspect_);
                        bitField0_ &= ~1;
                    }
                    result.aspect_ = aspect_;
                } else {
                    result.aspect_ = aspectBuilder_.build();
                }
                if (subScoreBuilder_ == null) {
                    if ((bitField0_ & 2) != 0) {
                        subScore_ = Collections.unmodifiableList(subScore_);
                        bitField0_ &= ~2;
                    }
                    result.subScore_ = subScore_;
                } else {
                    result.subScore_ = subScoreBuilder_.build();
                }
                result.content_ = content_;
                result.status_ = status_;
                if (bellKpsBuilder_ == null) {
                    if ((bitField0_ & 4) != 0) {
                        bellKps_ = Collections.unmodifiableList(bellKps_);
                        bitField0_ &= ~4;
                    }
                    result.bellKps_ = bellKps_;
                } else {
                    result.bellKps_ = bellKpsBuilder_.build();
                }
                result.ipaContent_ = ipaContent_;
                result.version_ = version_;
                // onBuilt resets the builder's change tracking so its next change is reported to a
                // parent again.
                onBuilt();
                return result;
            }

            public Builder cloneBuilder() {
                return (Builder) super.clone();
            }

            /**
             * Reflective setters resolve the field through FIELD_ACCESSOR_TABLE's names; the
             * narrowed return type keeps chained calls typed as Score.Builder.
             */
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            /**
             * A Score goes to the typed merge below; any other message type is merged reflectively
             * by the superclass, field by field through descriptors.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof Score) {
                    return mergeFrom((Score) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Merges with the protobuf rules: a scalar, enum or string from other overwrites this
             * builder's value only when it is non-default, lists are appended, and unknown fields
             * are merged. For example with startPosition 3 here, merging a Score with
             * startPosition 0 keeps 3 and one with 7 sets 7; aspects [a] merged with [b, c] become
             * [a, b, c].
             */
            public Builder mergeFrom(Score other) {
                // Identity shortcut; an equal but distinct default-valued Score takes the full
                // path, changes no value and only calls onChanged.
                if (other == Score.getDefaultInstance()) {
                    return this;
                }
                if (other.getStartTimestampMilli() != 0L) {
                    setStartTimestampMilli(other.getStartTimestampMilli());
                }
                if (other.getEndTimestampMilli() != 0L) {
                    setEndTimestampMilli(other.getEndTimestampMilli());
                }
                if (other.getStartPosition() != 0) {
                    setStartPosition(other.getStartPosition());
                }
                if (other.getEndPosition() != 0) {
                    setEndPosition(other.getEndPosition());
                }
                // Enum fields compare their raw number with 0, so an unlisted non-zero number is
                // copied as well.
                if (other.granularity_ != 0) {
                    setGranularityValue(other.getGranularityValue());
                }
                if (aspectBuilder_ == null) {
                    // With no field builder: if this list is empty, the other message's
                    // unmodifiable list is adopted by reference with its ownership bit cleared,
                    // avoiding a copy; a later change here copies it first.
                    if (!other.aspect_.isEmpty()) {
                        if (aspect_.isEmpty()) {
                            aspect_ = other.aspect_;
                            bitField0_ &= ~1;
                        } else {
                            // Otherwise the list is made owned, by copying if needed, and the
                            // other elements are appended after the existing ones.
                            ensureAspectIsMutable();
                            aspect_.addAll(other.aspect_);
                        }
                        onChanged();
                    }
                } else if (!other.aspect_.isEmpty()) {
                    // An empty field builder is discarded and the other list adopted as in the
                    // plain case; a new field builder is created only when the runtime flag
                    // requires one.
                    if (aspectBuilder_.isEmpty()) {
                        aspectBuilder_.dispose();
                        aspectBuilder_ = null;
                        aspect_ = other.aspect_;
                        bitField0_ &= ~1;
                        aspectBuilder_ = Score.alwaysUseFieldBuilders ? getAspectFieldBuilder() : null;
                    } else {
                        // A non-empty field builder appends the other messages itself.
                        aspectBuilder_.addAllMessages(other.aspect_);
                    }
                }
                // Child scores follow the same adopt-or-append rules as aspects, under bit 2.
                if (subScoreBuilder_ == null) {
                    if (!other.subScore_.isEmpty()) {
                        if (subScore_.isEmpty()) {
                            subScore_ = other.subScore_;
                            bitField0_ &= ~2;
                        } else {
                            ensureSubScoreIsMutable();
                            subScore_.addAll(other.subScore_);
                        }
                        onChanged();
                    }
                } else if (!other.subScore_.isEmpty()) {
                    if (subScoreBuilder_.isEmpty()) {
                        subScoreBuilder_.dispose();
                        subScoreBuilder_ = null;
                        subScore_ = other.subScore_;
                        bitField0_ &= ~2;
                        subScoreBuilder_ = Score.alwaysUseFieldBuilders ? getSubScoreFieldBuilder() : null;
                    } else {
                        subScoreBuilder_.addAllMessages(other.subScore_);
                    }
                }
                // The raw stored object is copied, so the text keeps whichever String or
                // ByteString form the other message held; the emptiness test goes through
                // getContent and may decode the other message's bytes.
                if (!other.getContent().isEmpty()) {
                    content_ = other.content_;
                    onChanged();
                }
                // Status uses the same non-zero test as granularity, so a status of 0 in other
                // never overwrites this builder's value.
                if (other.status_ != 0) {
                    setStatusValue(other.getStatusValue());
                }
                // Knowledge points follow the same adopt-or-append rules as aspects, under bit 4.
                if (bellKpsBuilder_ == null) {
                    if (!other.bellKps_.isEmpty()) {
                        if (bellKps_.isEmpty()) {
                            bellKps_ = other.bellKps_;
                            bitField0_ &= ~4;
                        } else {
                            ensureBellKpsIsMutable();
                            bellKps_.addAll(other.bellKps_);
                        }
                        onChanged();
                    }
                } else if (!other.bellKps_.isEmpty()) {
                    if (bellKpsBuilder_.isEmpty()) {
                        bellKpsBuilder_.dispose();
                        bellKpsBuilder_ = null;
                        bellKps_ = other.bellKps_;
                        bitField0_ &= ~4;
                        bellKpsBuilder_ = Score.alwaysUseFieldBuilders ? getBellKpsFieldBuilder() : null;
                    } else {
                        bellKpsBuilder_.addAllMessages(other.bellKps_);
                    }
                }
                if (!other.getIpaContent().isEmpty()) {
                    ipaContent_ = other.ipaContent_;
                    onChanged();
                }
                if (!other.getVersion().isEmpty()) {
                    version_ = other.version_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                // onChanged is called once more at the end even when nothing was merged.
                onChanged();
                return this;
            }

            /**
             * Parses into a separate Score through Score.PARSER and then merges it, so data read
             * from the stream follows the merge rules: repeated fields are appended to what this
             * builder already holds rather than replacing it.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Score parsedMessage = null;
                try {
                    parsedMessage = (Score) Score.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The instance attached by the parsing constructor's setUnfinishedMessage;
                    // unwrapIOException then rethrows the underlying IOException when one caused
                    // the failure, otherwise this same exception.
                    parsedMessage = (Score) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    // Whatever was read before a failure is still merged.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The setters store the value as given and call onChanged; none of them validates its
             * argument.
             */
            public Builder setStartTimestampMilli(long startTimestampMilli) {
                this.startTimestampMilli_ = startTimestampMilli;
                onChanged();
                return this;
            }

            public Builder setEndTimestampMilli(long endTimestampMilli) {
                this.endTimestampMilli_ = endTimestampMilli;
                onChanged();
                return this;
            }

            public Builder setStartPosition(int startPosition) {
                this.startPosition_ = startPosition;
                onChanged();
                return this;
            }

            public Builder setEndPosition(int endPosition) {
                this.endPosition_ = endPosition;
                onChanged();
                return this;
            }

            /**
             * Accepts any number, for example 9, which is built into the Score unchanged and read
             * back as UNRECOGNIZED by getGranularity.
             */
            public Builder setGranularityValue(int granularity) {
                this.granularity_ = granularity;
                onChanged();
                return this;
            }

            /**
             * Copy-on-write guard: with bit 1 clear the list may be the shared empty list, another
             * message's list or one frozen by buildPartial, so it is copied into a new ArrayList
             * before any change and the bit is set.
             */
            private void ensureAspectIsMutable() {
                if ((bitField0_ & 1) == 0) {
                    aspect_ = new ArrayList<>(aspect_);
                    bitField0_ |= 1;
                }
            }

            /**
             * Creates the field builder once, handing it the current list and whether this builder
             * owns it, then sets aspect_ to null so the list is reached only through the field
             * builder from then on.
             */
            private RepeatedFieldBuilderV3<Aspect, Aspect.Builder, AspectOrBuilder> getAspectFieldBuilder() {
                if (aspectBuilder_ == null) {
                    aspectBuilder_ = new RepeatedFieldBuilderV3<>(aspect_, (bitField0_ & 1) != 0,
                            getParentForChildren(), isClean());
                    aspect_ = null;
                }
                return aspectBuilder_;
            }

            /**
             * Same copy-on-write guard as for aspects, using bit 2.
             */
            private void ensureSubScoreIsMutable() {
                if ((bitField0_ & 2) == 0) {
                    subScore_ = new ArrayList<>(subScore_);
                    bitField0_ |= 2;
                }
            }

            /**
             * Same hand-over as for aspects; subScore_ becomes null once the field builder exists.
             */
            private RepeatedFieldBuilderV3<Score, Score.Builder, ScoreOrBuilder> getSubScoreFieldBuilder() {
                if (subScoreBuilder_ == null) {
                    subScoreBuilder_ = new RepeatedFieldBuilderV3<>(subScore_, (bitField0_ & 2) != 0,
                            getParentForChildren(), isClean());
                    subScore_ = null;
                }
                return subScoreBuilder_;
            }

            /**
             * Stores any raw status number without checking it against ScoreStatus.Code.
             */
            public Builder setStatusValue(int status) {
                this.status_ = status;
                onChanged();
                return this;
            }

            /**
             * Same copy-on-write guard as for aspects, using bit 4.
             */
            private void ensureBellKpsIsMutable() {
                if ((bitField0_ & 4) == 0) {
                    bellKps_ = new ArrayList<>(bellKps_);
                    bitField0_ |= 4;
                }
            }

            /**
             * Same hand-over as for aspects; bellKps_ becomes null once the field builder exists.
             */
            private RepeatedFieldBuilderV3<RetrievedBellKnowledgePoint, RetrievedBellKnowledgePoint.Builder,
                    RetrievedBellKnowledgePointOrBuilder> getBellKpsFieldBuilder() {
                if (bellKpsBuilder_ == null) {
                    bellKpsBuilder_ = new RepeatedFieldBuilderV3<>(bellKps_, (bitField0_ & 4) != 0,
                            getParentForChildren(), isClean());
                    bellKps_ = null;
                }
                return bellKpsBuilder_;
            }

            /**
             * Replaces the unknown fields wholesale, unlike mergeUnknownFields below, which
             * combines them with those already held.
             */
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }

            /**
             * Score.Builder has no required fields to check, so it always reports itself
             * initialized.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }
        }

        /**
         * Levels a Score can describe. The numbers 0 to 4 are the wire values, and UNRECOGNIZED is
         * what the getters return for any other number read from the input.
         */
        public enum Granularity
                implements ProtocolMessageEnum {
            /**
             * <code>INVALID = 0;</code>
             */
            INVALID(0),
            /**
             * <code>SENTENCE = 1;</code>
             */
            SENTENCE(1),
            /**
             * <code>WORD = 2;</code>
             */
            WORD(2),
            /**
             * <code>SYLLABLE = 3;</code>
             */
            SYLLABLE(3),
            /**
             * <code>PHONEME = 4;</code>
             */
            PHONEME(4),
            /**
             * Carries -1 but has no wire number; getNumber and getValueDescriptor throw for it.
             */
            UNRECOGNIZED(-1),
            ;

            /**
             * <code>INVALID = 0;</code>
             */
            public static final int INVALID_VALUE = 0;
            /**
             * <code>SENTENCE = 1;</code>
             */
            public static final int SENTENCE_VALUE = 1;
            /**
             * <code>WORD = 2;</code>
             */
            public static final int WORD_VALUE = 2;
            /**
             * <code>SYLLABLE = 3;</code>
             */
            public static final int SYLLABLE_VALUE = 3;
            /**
             * <code>PHONEME = 4;</code>
             */
            public static final int PHONEME_VALUE = 4;
            /**
             * The lookup the protobuf runtime uses to turn wire numbers into constants; through
             * forNumber it returns null for unlisted numbers.
             */
            private static final Internal.EnumLiteMap<Granularity>
                    valueMap =
                    new Internal.EnumLiteMap() {
                        @Override
                        public Internal.EnumLite findValueByNumber(int number) {
                            return findGranularity(number);
                        }

                        public Granularity findGranularity(int number) {
                            return Granularity.forNumber(number);
                        }
                    };
            /**
             * The constants in declaration order. valueOf(EnumValueDescriptor) indexes this array
             * by the descriptor's value index, which lines up because the constants are declared
             * in the descriptor's value order.
             */
            private static final Granularity[] VALUES = values();

            private final int value;

            Granularity(int value) {
                this.value = value;
            }

            /**
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static Granularity valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Maps a wire number to its constant, for example 2 to WORD; every other number,
             * including -1, gives null rather than UNRECOGNIZED.
             */
            public static Granularity forNumber(int value) {
                switch (value) {
                    case 0:
                        return INVALID;
                    case 1:
                        return SENTENCE;
                    case 2:
                        return WORD;
                    case 3:
                        return SYLLABLE;
                    case 4:
                        return PHONEME;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<Granularity>
            internalGetValueMap() {
                return valueMap;
            }

            public static final Descriptors.EnumDescriptor
                    getDescriptor() {
                // The enum descriptor is the first enum type nested in Score's descriptor.
                return (Descriptors.EnumDescriptor) Score.getDescriptor().getEnumTypes().get(0);
            }

            /**
             * Rejects a value descriptor from another enum by comparing enum descriptors by
             * identity; an index of -1 marks a value the runtime created for an unknown number and
             * maps to UNRECOGNIZED.
             */
            public static Granularity valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                if (desc.getIndex() == -1) {
                    return UNRECOGNIZED;
                }
                return VALUES[desc.getIndex()];
            }

            /**
             * Used by writeTo and getSerializedSize for the INVALID default check; UNRECOGNIZED
             * throws IllegalArgumentException because it has no number to write.
             */
            @Override
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            /**
             * Indexes the descriptor's values by ordinal, which lines up because INVALID to
             * PHONEME are declared in number order.
             */
            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException(
                            "Can't get the descriptor of an unrecognized enum value.");
                }
                return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
            }

            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }
        }
    }

    /**
     * Declares no methods; it gives Aspect and Aspect.Builder a shared type for the OrBuilder list
     * getters of Score.
     */
    public interface AspectOrBuilder extends MessageOrBuilder {
    }

    /**
     * One scored aspect of a Score: a Name, an integer score and up to six optional detail
     * messages. Each detail's presence is its field being non-null, so a detail that is present
     * but has only default values still counts as present and is written out.
     */
    public static final class Aspect extends GeneratedMessageV3 implements AspectOrBuilder {
        /**
         * Creates Aspects with the parsing constructor; Score's parse loop passes it to
         * readMessage for every field-6 entry.
         */
        private static final Parser<Aspect> PARSER = new AbstractParser() {

            public Aspect parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Aspect(input, extensionRegistry);
            }
        };

        /**
         * Mutable counterpart of Aspect. Each detail slot holds either a plain message, where null
         * means unset, or a SingleFieldBuilderV3 once one exists; buildPartial and the setters
         * check the field builder first.
         */
        public static final class Builder extends GeneratedMessageV3.Builder implements AspectOrBuilder {
            private SingleFieldBuilderV3<EndIntonation, EndIntonation.EndIntonationBuilder, EndIntonationOrBuilder> endIntonationBuilder_;
            private SingleFieldBuilderV3<WordStress, WordStress.Builder, WordStressOrBuilder> wordStressBuilder_;
            private SingleFieldBuilderV3<Liaison, Liaison.Builder, LiaisonOrBuilder> liaisonBuilder_;
            private SingleFieldBuilderV3<Emphasis, Emphasis.Builder, EmphasisOrBuilder> emphasisBuilder_;
            private SingleFieldBuilderV3<SpeechAssessProto.Mispronunciation, SpeechAssessProto.Mispronunciation.MispronunciationBuilder, SpeechAssessProto.MispronunciationOrBuilder>
                    mispronunBuilder_;
            private SingleFieldBuilderV3<Pause, Pause.Builder, PauseOrBuilder> pauseBuilder_;
            private Emphasis emphasis_;
            private EndIntonation endIntonation_;
            private Liaison liaison_;
            private SpeechAssessProto.Mispronunciation mispronun_;
            private Pause pause_;
            /**
             * The integer score, stored as given and copied unchanged into the built Aspect.
             */
            private int score_;
            private WordStress wordStress_;
            /**
             * The raw Name number; it starts at 0, INVALID's number, which writeTo treats as
             * absent.
             */
            private int name_ = 0;

            // Entry points of the base builder types, all routed to the typed methods below.
            @Override
            public GeneratedMessageV3.Builder clone() {
                return cloneBuilder();
            }

            @Override
            public GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return setFieldValue(field, value);
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ReadaloudProto.ASPECT_FIELD_ACCESSOR_TABLE.ensureFieldAccessorsInitialized(
                        Aspect.class,
                        Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean z = Aspect.alwaysUseFieldBuilders;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ReadaloudProto.ASPECT_DESCRIPTOR;
            }

            @Override
            public Aspect getDefaultInstanceForType() {
                return Aspect.getDefaultInstance();
            }

            public Aspect build() {
                Aspect result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies name and score, then each detail slot from its field builder if one exists,
             * otherwise the plain value, which may be null so that the detail stays absent in the
             * result.
             */
            public Aspect buildPartial() {
                Aspect result = new Aspect(this);
                result.name_ = name_;
                result.score_ = score_;
                if (endIntonationBuilder_ == null) {
                    result.endIntonation_ = endIntonation_;
                } else {
                    result.endIntonation_ = endIntonationBuilder_.build();
                }
                if (wordStressBuilder_ == null) {
                    result.wordStress_ = wordStress_;
                } else {
                    result.wordStress_ = wordStressBuilder_.build();
                }
                if (liaisonBuilder_ == null) {
                    result.liaison_ = liaison_;
                } else {
                    result.liaison_ = liaisonBuilder_.build();
                }
                if (emphasisBuilder_ == null) {
                    result.emphasis_ = emphasis_;
                } else {
                    result.emphasis_ = emphasisBuilder_.build();
                }
                if (mispronunBuilder_ == null) {
                    result.mispronun_ = mispronun_;
                } else {
                    result.mispronun_ = mispronunBuilder_.build();
                }
                if (pauseBuilder_ == null) {
                    result.pause_ = pause_;
                } else {
                    result.pause_ = pauseBuilder_.build();
                }
                // Resets change tracking so the next change is reported to a parent builder again.
                onBuilt();
                return result;
            }

            public Builder cloneBuilder() {
                return (Builder) super.clone();
            }

            /**
             * Target of setField; passes through to the superclass's reflective setter, which
             * resolves the field via ASPECT_FIELD_ACCESSOR_TABLE.
             */
            public Builder setFieldValue(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            /**
             * An Aspect goes to the typed merge below; any other message type is merged
             * reflectively by the superclass.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof Aspect) {
                    return mergeFrom((Aspect) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Name and score overwrite only when non-zero. Each detail present in other is handed
             * to its setter, which merges it into any detail already held instead of replacing it:
             * a held liaison with type 1, merged with one whose phones are "x", becomes type 1
             * with phones "x".
             */
            public Builder mergeFrom(Aspect other) {
                if (other == Aspect.getDefaultInstance()) {
                    return this;
                }
                if (other.name_ != 0) {
                    setNameValue(other.getNameValue());
                }
                if (other.getScore() != 0) {
                    setScore(other.getScore());
                }
                if (other.hasEndIntonation()) {
                    setEndIntonation(other.getEndIntonation());
                }
                if (other.hasWordStress()) {
                    setWordStress(other.getWordStress());
                }
                if (other.hasLiaison()) {
                    setLiaison(other.getLiaison());
                }
                if (other.hasEmphasis()) {
                    setEmphasis(other.getEmphasis());
                }
                if (other.hasMispronun()) {
                    setMispronun(other.getMispronun());
                }
                if (other.hasPause()) {
                    setPause(other.getPause());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Parses a separate Aspect through Aspect.PARSER and merges it with the rules above;
             * on failure the partial message is merged before the error is rethrown.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Aspect parsedMessage = null;
                try {
                    parsedMessage = Aspect.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Aspect) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Stores the raw number without checking it against Name.
             */
            public Builder setNameValue(int value) {
                name_ = value;
                onChanged();
                return this;
            }

            /**
             * Rejects null with NullPointerException; passing UNRECOGNIZED makes getNumber throw
             * IllegalArgumentException, so that constant cannot be stored through this method.
             */
            public Builder setName(Name value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                name_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * Any int is accepted; 0 is treated as absent by writeTo and by mergeFrom.
             */
            public Builder setScore(int value) {
                score_ = value;
                onChanged();
                return this;
            }

            /**
             * An occupied slot is merged with value rather than replaced: non-zero enum numbers of
             * value overwrite, zero ones keep the old number. For example a held type 1 with
             * refType 2, given a value with type 0 and refType 3, becomes type 1 with refType 3.
             * An empty slot simply takes value.
             */
            public Builder setEndIntonation(EndIntonation value) {
                if (endIntonationBuilder_ == null) {
                    EndIntonation endIntonation_1 = endIntonation_;
                    if (endIntonation_1 != null) {
                        endIntonation_ =
                                EndIntonation.newBuilder(endIntonation_1).mergeIntonation(value)
                                        .buildPartial();
                    } else {
                        endIntonation_ = value;
                    }
                    onChanged();
                } else {
                    endIntonationBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Same merge-or-store rule for the word-stress slot, through
             * WordStress.Builder.mergeFrom, where non-zero reference and predicted values
             * overwrite the held ones.
             */
            public Builder setWordStress(WordStress value) {
                if (wordStressBuilder_ == null) {
                    WordStress wordStress_1 = wordStress_;
                    if (wordStress_1 != null) {
                        wordStress_ =
                                WordStress.newBuilder(wordStress_1).mergeFrom(value).buildPartial();
                    } else {
                        wordStress_ = value;
                    }
                    onChanged();
                } else {
                    wordStressBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Same rule for the liaison slot; a non-zero type and non-empty phones in value
             * overwrite the held ones.
             */
            public Builder setLiaison(Liaison value) {
                if (liaisonBuilder_ == null) {
                    Liaison liaison_1 = liaison_;
                    if (liaison_1 != null) {
                        liaison_ = Liaison.newBuilder(liaison_1).mergeFrom(value).buildPartial();
                    } else {
                        liaison_ = value;
                    }
                    onChanged();
                } else {
                    liaisonBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Same rule for the emphasis slot; a non-zero errType in value overwrites the held
             * one.
             */
            public Builder setEmphasis(Emphasis value) {
                if (emphasisBuilder_ == null) {
                    Emphasis emphasis_1 = emphasis_;
                    if (emphasis_1 != null) {
                        emphasis_ = Emphasis.newBuilder(emphasis_1).mergeFrom(value).buildPartial();
                    } else {
                        emphasis_ = value;
                    }
                    onChanged();
                } else {
                    emphasisBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Same rule for the mispronunciation slot, merging through the Mispronunciation
             * builder's mergeMispronunciation method.
             */
            public Builder setMispronun(SpeechAssessProto.Mispronunciation value) {
                if (mispronunBuilder_ == null) {
                    SpeechAssessProto.Mispronunciation mispronun_1 = mispronun_;
                    if (mispronun_1 != null) {
                        mispronun_ =
                                SpeechAssessProto.Mispronunciation.newBuilder(mispronun_1).mergeMispronunciation(
                                        value).buildPartial();
                    } else {
                        mispronun_ = value;
                    }
                    onChanged();
                } else {
                    mispronunBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Same rule for the pause slot; since Pause carries only unknown fields, merging
             * combines the unknown fields of both messages.
             */
            public Builder setPause(Pause value) {
                if (pauseBuilder_ == null) {
                    Pause pause_1 = pause_;
                    if (pause_1 != null) {
                        pause_ = Pause.newBuilder(pause_1).mergeFrom(value).buildPartial();
                    } else {
                        pause_ = value;
                    }
                    onChanged();
                } else {
                    pauseBuilder_.mergeFrom(value);
                }

                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFields(unknownFieldSet);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }

            /**
             * Aspect.Builder has no required fields to check, so it always reports itself
             * initialized.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }
        }

        /**
         * The aspect names; the numbers 0 to 17 are the wire values, and UNRECOGNIZED is what
         * getName returns for any other number.
         */
        public enum Name implements ProtocolMessageEnum {
            INVALID(0),
            GENERAL(1),
            INTEGRITY(2),
            FLUENCY(3),
            VOWEL(4),
            CONSONANT(5),
            TEMPO(6),
            INTONATION(7),
            STRESS(8),
            TONAL(9),
            SPARKS(10),
            LIAISON(11),
            PRONUNCIATION(12),
            EMPHASIS(13),
            MISPRONUN(14),
            NONSCORABLE(15),
            RHYTHM(16),
            PAUSE(17),
            UNRECOGNIZED(-1);
            public static final int INVALID_VALUE = 0;
            public static final int GENERAL_VALUE = 1;
            public static final int INTEGRITY_VALUE = 2;
            public static final int FLUENCY_VALUE = 3;
            public static final int VOWEL_VALUE = 4;
            public static final int CONSONANT_VALUE = 5;
            public static final int TEMPO_VALUE = 6;
            public static final int INTONATION_VALUE = 7;
            public static final int STRESS_VALUE = 8;
            public static final int TONAL_VALUE = 9;
            public static final int SPARKS_VALUE = 10;
            public static final int LIAISON_VALUE = 11;
            public static final int PRONUNCIATION_VALUE = 12;
            public static final int EMPHASIS_VALUE = 13;
            public static final int MISPRONUN_VALUE = 14;
            public static final int NONSCORABLE_VALUE = 15;
            public static final int RHYTHM_VALUE = 16;
            public static final int PAUSE_VALUE = 17;
            /**
             * The runtime's lookup from wire number to constant, delegating to forNumber and so
             * returning null for unlisted numbers.
             */
            private static final Internal.EnumLiteMap<Name>
                    internalValueMap =
                    new Internal.EnumLiteMap<Name>() {
                        public Name findValueByNumber(int number) {
                            return Name.forNumber(number);
                        }

                    };

            /**
             * Throws for UNRECOGNIZED, which has no number to write; writeTo calls this on INVALID
             * for its default check.
             */
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            @Deprecated
            public static Name valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Maps a wire number to its constant, for example 11 to LIAISON and 17 to PAUSE; 18 or
             * any other unlisted number gives null.
             */
            public static Name forNumber(int value) {
                switch (value) {
                    case 0:
                        return INVALID;
                    case 1:
                        return GENERAL;
                    case 2:
                        return INTEGRITY;
                    case 3:
                        return FLUENCY;
                    case 4:
                        return VOWEL;
                    case 5:
                        return CONSONANT;
                    case 6:
                        return TEMPO;
                    case 7:
                        return INTONATION;
                    case 8:
                        return STRESS;
                    case 9:
                        return TONAL;
                    case 10:
                        return SPARKS;
                    case 11:
                        return LIAISON;
                    case 12:
                        return PRONUNCIATION;
                    case 13:
                        return EMPHASIS;
                    case 14:
                        return MISPRONUN;
                    case 15:
                        return NONSCORABLE;
                    case 16:
                        return RHYTHM;
                    case 17:
                        return PAUSE;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<Name> internalGetValueMap() {
                return internalValueMap;
            }

            /**
             * Indexes the descriptor's values by ordinal; the constants are declared in number
             * order, so ordinal and descriptor index agree.
             */
            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException(
                            "Can't get the descriptor of an unrecognized enum value.");
                }
                return getDescriptor().getValues().get(ordinal());
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            /**
             * The enum descriptor is the first enum type nested in Aspect's descriptor.
             */
            public static final Descriptors.EnumDescriptor getDescriptor() {
                return Aspect.getDescriptor().getEnumTypes().get(0);
            }

            /**
             * The constants in declaration order, read only by valueOf(EnumValueDescriptor).
             */
            private static final Name[] VALUES = values();

            /**
             * Rejects a value descriptor of another enum by identity comparison of enum
             * descriptors; index -1 maps to UNRECOGNIZED.
             */
            public static Name valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                if (desc.getIndex() == -1) {
                    return UNRECOGNIZED;
                }
                return VALUES[desc.getIndex()];
            }

            private final int value;

            private Name(int value) {
                this.value = value;
            }
        }

        /**
         * name_ holds the raw wire number; the six detail fields stay null until set, which the
         * hasX methods report as absent.
         */
        private int name_;
        private int score_;
        private EndIntonation endIntonation_;
        private WordStress wordStress_;
        private Liaison liaison_;
        private Emphasis emphasis_;
        private SpeechAssessProto.Mispronunciation mispronun_;
        private Pause pause_;

        /**
         * Field numbers for tag arithmetic, number*8 + wire type: NAME 1 as a varint is tag 8,
         * END_INTONATION 3 as a length-delimited message is tag 26, and PAUSE 8 is tag 66.
         */
        public static final int NAME_FIELD_NUMBER = 1;
        public static final int SCORE_FIELD_NUMBER = 2;
        public static final int END_INTONATION_FIELD_NUMBER = 3;
        public static final int WORD_STRESS_FIELD_NUMBER = 4;
        public static final int LIAISON_FIELD_NUMBER = 5;
        public static final int EMPHASIS_FIELD_NUMBER = 6;
        public static final int MISPRONUN_FIELD_NUMBER = 7;
        public static final int PAUSE_FIELD_NUMBER = 8;
        private static final long serialVersionUID = 0L;
        /**
         * Built with the no-argument constructor; toBuilder and Builder.mergeFrom compare against
         * it by identity.
         */
        private static final Aspect DEFAULT_INSTANCE = new Aspect();
        private byte memoizedIsInitialized = -1;

        // Use Aspect.newBuilder() to construct.
        private Aspect(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * score_ keeps Java's zero and the detail fields stay null, so the default instance
         * reports every detail as absent.
         */
        private Aspect() {
            name_ = 0;
        }

        @Override
        protected Object newInstance(UnusedPrivateParameter unused) {
            return new Aspect();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Parsing constructor used by PARSER. A message field that comes again is merged into the
         * value read before it.
         */
        private Aspect(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Field 1, the raw name number, kept even when Name does not list it.
                        case 8: {
                            name_ = input.readEnum();
                            break;
                        }
                        // Field 2; when it occurs more than once, the last occurrence wins.
                        case 16: {
                            score_ = input.readInt32();
                            break;
                        }
                        // Field 3. For example, a first occurrence carrying type 1 and a second
                        // carrying refType 2 end up as one EndIntonation with type 1 and refType
                        // 2, because the held value is turned into a builder before the second is
                        // merged in.
                        case 26: {
                            EndIntonation.EndIntonationBuilder subBuilder = null;
                            if (endIntonation_ != null) {
                                subBuilder = endIntonation_.toBuilder();
                            }
                            endIntonation_ = input.readMessage(EndIntonation.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeIntonation(endIntonation_);
                                endIntonation_ = subBuilder.buildPartial();
                            }
                            break;
                        }
                        // Field 4, tag 34, combined with an earlier occurrence through
                        // WordStress.Builder.mergeFrom.
                        case 34: {
                            WordStress.Builder subBuilder = null;
                            if (wordStress_ != null) {
                                subBuilder = wordStress_.toBuilder();
                            }
                            wordStress_ = input.readMessage(WordStress.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(wordStress_);
                                wordStress_ = subBuilder.buildPartial();
                            }
                            break;
                        }
                        // Field 5, tag 42, combined with an earlier occurrence through
                        // Liaison.Builder.mergeFrom.
                        case 42: {
                            Liaison.Builder subBuilder = null;
                            if (liaison_ != null) {
                                subBuilder = liaison_.toBuilder();
                            }
                            liaison_ = input.readMessage(Liaison.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(liaison_);
                                liaison_ = subBuilder.buildPartial();
                            }
                            break;
                        }
                        // Field 6, tag 50, combined with an earlier occurrence through
                        // Emphasis.Builder.mergeFrom.
                        case 50: {
                            Emphasis.Builder subBuilder = null;
                            if (emphasis_ != null) {
                                subBuilder = emphasis_.toBuilder();
                            }
                            emphasis_ = input.readMessage(Emphasis.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(emphasis_);
                                emphasis_ = subBuilder.buildPartial();
                            }
                            break;
                        }
                        // Field 7, tag 58, combined with an earlier occurrence through the
                        // Mispronunciation builder's merge method.
                        case 58: {
                            SpeechAssessProto.Mispronunciation.MispronunciationBuilder subBuilder = null;
                            if (mispronun_ != null) {
                                subBuilder = mispronun_.toBuilder();
                            }
                            mispronun_ = input.readMessage(SpeechAssessProto.Mispronunciation.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeMispronunciation(mispronun_);
                                mispronun_ = subBuilder.buildPartial();
                            }
                            break;
                        }
                        // Field 8, tag 66, combined with an earlier occurrence through
                        // Pause.Builder.mergeFrom.
                        case 66: {
                            Pause.Builder subBuilder = null;
                            if (pause_ != null) {
                                subBuilder = pause_.toBuilder();
                            }
                            pause_ = input.readMessage(Pause.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(pause_);
                                pause_ = subBuilder.buildPartial();
                            }
                            break;
                        }
                        // Every other tag goes to the unknown-field set; an end-group tag makes
                        // parseUnknownField return false and stops the loop.
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled Aspect so Builder.mergeFrom can recover the fields
                // read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Aspect holds no repeated fields, so only the unknown fields need finishing here.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ReadaloudProto.ASPECT_DESCRIPTOR;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ReadaloudProto.ASPECT_FIELD_ACCESSOR_TABLE.ensureFieldAccessorsInitialized(
                    Aspect.class, Builder.class);
        }

        public int getNameValue() {
            return name_;
        }

        /**
         * Maps the raw number through valueOf, for example 7 to INTONATION, while an unlisted
         * number such as 20 reads as UNRECOGNIZED.
         */
        public Name getName() {
            Name result = Name.valueOf(name_);
            return result == null ? Name.UNRECOGNIZED : result;
        }

        public int getScore() {
            return score_;
        }

        /**
         * Presence test. getEndIntonation returns the default instance when absent, so only this
         * method tells an absent detail from a present all-default one.
         */
        public boolean hasEndIntonation() {
            return endIntonation_ != null;
        }

        /**
         * Never returns null; an absent detail reads as EndIntonation's default instance.
         */
        public EndIntonation getEndIntonation() {
            return endIntonation_ == null ? EndIntonation.getDefaultInstance() : endIntonation_;
        }

        public EndIntonationOrBuilder getEndIntonationOrBuilder() {
            return getEndIntonation();
        }

        public boolean hasWordStress() {
            return wordStress_ != null;
        }

        public WordStress getWordStress() {
            return wordStress_ == null ? WordStress.getDefaultInstance() : wordStress_;
        }

        public WordStressOrBuilder getWordStressOrBuilder() {
            return getWordStress();
        }

        public boolean hasLiaison() {
            return liaison_ != null;
        }

        public Liaison getLiaison() {
            return liaison_ == null ? Liaison.getDefaultInstance() : liaison_;
        }

        public LiaisonOrBuilder getLiaisonOrBuilder() {
            return getLiaison();
        }

        public boolean hasEmphasis() {
            return emphasis_ != null;
        }

        public Emphasis getEmphasis() {
            return emphasis_ == null ? Emphasis.getDefaultInstance() : emphasis_;
        }

        public EmphasisOrBuilder getEmphasisOrBuilder() {
            return getEmphasis();
        }

        public boolean hasMispronun() {
            return mispronun_ != null;
        }

        public SpeechAssessProto.Mispronunciation getMispronun() {
            return mispronun_ == null ? SpeechAssessProto.Mispronunciation.getDefaultInstance() : mispronun_;
        }

        public SpeechAssessProto.MispronunciationOrBuilder getMispronunOrBuilder() {
            return getMispronun();
        }

        public boolean hasPause() {
            return pause_ != null;
        }

        public Pause getPause() {
            return pause_ == null ? Pause.getDefaultInstance() : pause_;
        }

        public PauseOrBuilder getPauseOrBuilder() {
            return getPause();
        }

        /**
         * Aspect declares no required fields, so the first call stores 1 and every call returns
         * true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Name and score are skipped at their defaults, while each detail is written whenever it
         * is non-null, even if all its own fields are default. An empty liaison, for example, is
         * written as tag 5*8+2 = 0x2A and a zero length, two bytes, and reads back as present.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (name_ != Name.INVALID.getNumber()) {
                output.writeEnum(1, name_);
            }
            if (score_ != 0) {
                output.writeInt32(2, score_);
            }
            if (endIntonation_ != null) {
                output.writeMessage(3, getEndIntonation());
            }
            if (wordStress_ != null) {
                output.writeMessage(4, getWordStress());
            }
            if (liaison_ != null) {
                output.writeMessage(5, getLiaison());
            }
            if (emphasis_ != null) {
                output.writeMessage(6, getEmphasis());
            }
            if (mispronun_ != null) {
                output.writeMessage(7, getMispronun());
            }
            if (pause_ != null) {
                output.writeMessage(8, getPause());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Mirrors writeTo's conditions; the empty liaison of that example adds exactly 2 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (name_ != Name.INVALID.getNumber()) {
                size += CodedOutputStream.computeEnumSize(1, name_);
            }
            if (score_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, score_);
            }
            if (endIntonation_ != null) {
                size += CodedOutputStream.computeMessageSize(3, getEndIntonation());
            }
            if (wordStress_ != null) {
                size += CodedOutputStream.computeMessageSize(4, getWordStress());
            }
            if (liaison_ != null) {
                size += CodedOutputStream.computeMessageSize(5, getLiaison());
            }
            if (emphasis_ != null) {
                size += CodedOutputStream.computeMessageSize(6, getEmphasis());
            }
            if (mispronun_ != null) {
                size += CodedOutputStream.computeMessageSize(7, getMispronun());
            }
            if (pause_ != null) {
                size += CodedOutputStream.computeMessageSize(8, getPause());
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Each detail is compared first by presence, then by content, so an absent detail and a
         * present default-valued one are unequal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Aspect)) {
                return super.equals(obj);
            }
            Aspect other = (Aspect) obj;

            if (name_ != other.name_) return false;
            if (getScore() != other.getScore()) return false;
            if (hasEndIntonation() != other.hasEndIntonation()) return false;
            if (hasEndIntonation() && !getEndIntonation().equals(other.getEndIntonation())) return false;
            if (hasWordStress() != other.hasWordStress()) return false;
            if (hasWordStress() && !getWordStress().equals(other.getWordStress())) return false;
            if (hasLiaison() != other.hasLiaison()) return false;
            if (hasLiaison() && !getLiaison().equals(other.getLiaison())) return false;
            if (hasEmphasis() != other.hasEmphasis()) return false;
            if (hasEmphasis() && !getEmphasis().equals(other.getEmphasis())) return false;
            if (hasMispronun() != other.hasMispronun()) return false;
            if (hasMispronun() && !getMispronun().equals(other.getMispronun())) return false;
            if (hasPause() != other.hasPause()) return false;
            if (hasPause() && !getPause().equals(other.getPause())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * Name and score always mix in; details mix in only when present, consistent with equals.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + NAME_FIELD_NUMBER;
            hash = (53 * hash) + name_;
            hash = (37 * hash) + SCORE_FIELD_NUMBER;
            hash = (53 * hash) + getScore();
            if (hasEndIntonation()) {
                hash = (37 * hash) + END_INTONATION_FIELD_NUMBER;
                hash = (53 * hash) + getEndIntonation().hashCode();
            }
            if (hasWordStress()) {
                hash = (37 * hash) + WORD_STRESS_FIELD_NUMBER;
                hash = (53 * hash) + getWordStress().hashCode();
            }
            if (hasLiaison()) {
                hash = (37 * hash) + LIAISON_FIELD_NUMBER;
                hash = (53 * hash) + getLiaison().hashCode();
            }
            if (hasEmphasis()) {
                hash = (37 * hash) + EMPHASIS_FIELD_NUMBER;
                hash = (53 * hash) + getEmphasis().hashCode();
            }
            if (hasMispronun()) {
                hash = (37 * hash) + MISPRONUN_FIELD_NUMBER;
                hash = (53 * hash) + getMispronun().hashCode();
            }
            if (hasPause()) {
                hash = (37 * hash) + PAUSE_FIELD_NUMBER;
                hash = (53 * hash) + getPause().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The parseFrom overloads behave as Score's: byte-based ones throw
         * InvalidProtocolBufferException, stream-based ones rethrow the underlying IOException.
         */
        public static Aspect parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Aspect parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Aspect parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Aspect parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Aspect parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Aspect parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Aspect parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Aspect parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Aspect parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Aspect parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Aspect parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Aspect parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * DEFAULT_INSTANCE.toBuilder takes its identity branch, so this returns an empty Builder
         * with nothing merged.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Aspect prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * A non-default instance is merged into a fresh builder, so only its non-zero name and
         * score and its present details are copied.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static Aspect getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Aspect> parser() {
            return PARSER;
        }

        @Override
        public Parser<Aspect> getParserForType() {
            return PARSER;
        }

        @Override
        public Aspect getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }

  public interface EndIntonationOrBuilder extends
      MessageOrBuilder {
  }

  /**
   * Ending-intonation detail of an Aspect with two enum fields, type and refType, both using the
   * nested Type enum and both stored as raw numbers.
   */
  public static final class EndIntonation extends
      GeneratedMessageV3 implements
      EndIntonationOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use EndIntonation.newBuilder() to construct.
    private EndIntonation(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Both fields start at 0, INVALID's number, which writeTo treats as absent.
     */
    private EndIntonation() {
      type_ = 0;
      refType_ = 0;
    }

    @Override
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      return new EndIntonation();
    }

    @java.lang.Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads field 1 (tag 8) into type_ and field 2 (tag 16) into refType_, the last occurrence
     * winning; other tags go to the unknown-field set, and a failure attaches the partial message
     * as in Score.
     */
    private EndIntonation(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              int rawValue = input.readEnum();

              type_ = rawValue;
              break;
            }
            case 16: {
              int rawValue = input.readEnum();

              refType_ = rawValue;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * endIntonationDescriptor is position 3 of the file's message-type list.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ReadaloudProto.endIntonationDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ReadaloudProto.endIntonationFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              EndIntonation.class, EndIntonation.EndIntonationBuilder.class);
    }

    /**
     * The numbers 0 to 3 are wire values; UNRECOGNIZED is returned by the getters for any other
     * number.
     */
    public enum Type
        implements ProtocolMessageEnum {
      INVALID(0),
      END_RISING(1),
      END_FALLING(2),
      REF_NONE(3),
      UNRECOGNIZED(-1),
      ;

      public static final int INVALID_VALUE = 0;
      public static final int END_RISING_VALUE = 1;
      public static final int END_FALLING_VALUE = 2;
      public static final int REF_NONE_VALUE = 3;


      @Override
      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static Type valueOf(int value) {
        return forNumber(value);
      }

      /**
       * For example 3 gives REF_NONE; 4 or any other unlisted number gives null.
       */
      public static Type forNumber(int value) {
        switch (value) {
          case 0: return INVALID;
          case 1: return END_RISING;
          case 2: return END_FALLING;
          case 3: return REF_NONE;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Type>
          internalGetValueMap() {
        return valueMap;
      }
      /**
       * The runtime's lookup from wire number to constant, delegating to forNumber.
       */
      private static final Internal.EnumLiteMap<
          Type> valueMap =
          new Internal.EnumLiteMap<Type>() {
            @Override
            public Type findValueByNumber(int number) {
              return Type.forNumber(number);
            }
          };

      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        if (this == UNRECOGNIZED) {
          throw new IllegalStateException(
              "Can't get the descriptor of an unrecognized enum value.");
        }
        return getDescriptor().getValues().get(ordinal());
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      /**
       * The enum descriptor is the first enum type nested in EndIntonation's descriptor.
       */
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        return EndIntonation.getDescriptor().getEnumTypes().get(0);
      }

      private static final Type[] values = values();

      /**
       * Rejects a value descriptor of another enum by identity; index -1 maps to UNRECOGNIZED, and
       * any other index selects the constant at that position.
       */
      public static Type valueOf(
          Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
              "EnumValueDescriptor is not for this type.");
        }
        if (desc.getIndex() == -1) {
          return UNRECOGNIZED;
        }
        return values[desc.getIndex()];
      }

      private final int value;

      private Type(int value) {
        this.value = value;
      }
    }

    public static final int TYPE_FIELD_NUMBER = 1;
    private int type_;
    public int getTypeValue() {
      return type_;
    }
    /**
     * An unlisted number reads as UNRECOGNIZED, while getTypeValue keeps returning it unchanged.
     */
    public Type getType() {
      Type result = Type.valueOf(type_);
      return result == null ? Type.UNRECOGNIZED : result;
    }

    public static final int REF_TYPE_FIELD_NUMBER = 2;
    private int refType_;
    public int getRefTypeValue() {
      return refType_;
    }
    /**
     * Decodes refType with the same Type enum as type, so for example refType 1 reads as
     * END_RISING.
     */
    public Type getRefType() {
      Type result = Type.valueOf(refType_);
      return result == null ? Type.UNRECOGNIZED : result;
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Each enum field is written only when non-zero: type 2 with refType 0 produces just the two
     * bytes 0x08 0x02.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (type_ != Type.INVALID.getNumber()) {
        output.writeEnum(1, type_);
      }
      if (refType_ != Type.INVALID.getNumber()) {
        output.writeEnum(2, refType_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Each non-zero field costs one tag byte plus its varint, so type 2 with refType 1 sizes to 4
     * bytes.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (type_ != Type.INVALID.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, type_);
      }
      if (refType_ != Type.INVALID.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(2, refType_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Raw numbers are compared, then unknown fields; the && chain stops evaluating at the first
     * mismatch.
     */
    @java.lang.Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof EndIntonation)) {
        return super.equals(obj);
      }
      EndIntonation other = (EndIntonation) obj;

      boolean result = true;
      result = result && type_ == other.type_;
      result = result && (
          refType_ == other.refType_);
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Both raw numbers always mix in, each after its field number, followed by the unknown fields.
     */
    @java.lang.Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + type_;
      hash = (37 * hash) + REF_TYPE_FIELD_NUMBER;
      hash = (53 * hash) + refType_;
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * The parseFrom overloads all go through PARSER; byte-based ones throw
     * InvalidProtocolBufferException, stream-based ones rethrow the underlying IOException.
     */
    public static EndIntonation parseFrom(
        java.nio.ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static EndIntonation parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static EndIntonation parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static EndIntonation parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static EndIntonation parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static EndIntonation parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static EndIntonation parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static EndIntonation parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static EndIntonation parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static EndIntonation parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static EndIntonation parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static EndIntonation parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public EndIntonationBuilder newBuilderForType() { return newBuilder(); }
    public static EndIntonationBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype through mergeIntonation, so only its non-zero fields are copied into
     * the empty builder.
     */
    public static EndIntonationBuilder newBuilder(EndIntonation prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeIntonation(prototype);
    }
    /**
     * The default instance yields an empty builder; any other instance is merged in with
     * mergeIntonation.
     */
    @Override
    public EndIntonationBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new EndIntonationBuilder() : new EndIntonationBuilder().mergeIntonation(this);
    }

    @Override
    protected EndIntonationBuilder newBuilderForType(
        BuilderParent parent) {
      EndIntonationBuilder builder = new EndIntonationBuilder(parent);
      return builder;
    }

    /**
     * Builder for EndIntonation; its state is the two raw ints type_ and refType_ declared near
     * its end, plus unknown fields.
     */
    public static final class EndIntonationBuilder extends
        GeneratedMessageV3.Builder<EndIntonationBuilder> implements
        EndIntonationOrBuilder {

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ReadaloudProto.endIntonationFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                EndIntonation.class, EndIntonation.EndIntonationBuilder.class);
      }

      private EndIntonationBuilder() {
        maybeForceBuilderInitialization();
      }

      private EndIntonationBuilder(
          BuilderParent parent) {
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
        return ReadaloudProto.endIntonationDescriptor;
      }

      @Override
      public EndIntonation getDefaultInstanceForType() {
        return EndIntonation.getDefaultInstance();
      }

      @java.lang.Override
      public EndIntonation build() {
        EndIntonation result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies both raw numbers into a new message without any enum check.
       */
      @java.lang.Override
      public EndIntonation buildPartial() {
        EndIntonation result = new EndIntonation(this);
        result.type_ = type_;
        result.refType_ = refType_;
        onBuilt();
        return result;
      }

      @Override
      public EndIntonationBuilder clone() {
        return (EndIntonationBuilder) super.clone();
      }
      public EndIntonationBuilder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (EndIntonationBuilder) super.addRepeatedField(field, value);
      }
      public EndIntonationBuilder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (EndIntonationBuilder) super.setField(field, value);
      }
      /**
       * An EndIntonation goes to mergeIntonation; any other message type is merged reflectively by
       * the superclass.
       */
      @Override
      public EndIntonationBuilder mergeFrom(Message other) {
        if (other instanceof EndIntonation) {
          return mergeIntonation((EndIntonation)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Non-zero numbers of other overwrite this builder's, zero ones leave them, so merging type
       * 0 with refType 2 into type 1 with refType 1 gives type 1 with refType 2; unknown fields
       * are merged too.
       */
      public EndIntonationBuilder mergeIntonation(EndIntonation other) {
        if (other == EndIntonation.getDefaultInstance()) return this;
        if (other.type_ != 0) {
          setType(other.getTypeValue());
        }
        if (other.refType_ != 0) {
          setRefType(other.getRefTypeValue());
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a separate message first and merges it with mergeIntonation; on failure the partial
       * message is merged before the error is rethrown.
       */
      @Override
      public EndIntonationBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        EndIntonation parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (EndIntonation) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeIntonation(parsedMessage);
          }
        }
        return this;
      }

      /**
       * setType takes any raw int; the builder offers no setter taking a Type constant, so callers
       * pass getNumber() themselves.
       */
      private int type_ = 0;
      public EndIntonationBuilder setType(int value) {
        type_ = value;
        onChanged();
        return this;
      }

      private int refType_ = 0;
      public EndIntonationBuilder setRefType(int value) {
        refType_ = value;
        onChanged();
        return this;
      }
      @Override
      public final EndIntonationBuilder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final EndIntonationBuilder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }

    /**
     * Parser for EndIntonation; Aspect's parse loop passes it to readMessage for field 3.
     */
    private static final Parser<EndIntonation>
        PARSER = new AbstractParser<EndIntonation>() {
      @Override
      public EndIntonation parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new EndIntonation(input, extensionRegistry);
      }
    };

    public static Parser<EndIntonation> parser() {
      return PARSER;
    }

    @java.lang.Override
    public Parser<EndIntonation> getParserForType() {
      return PARSER;
    }

    @Override
    public EndIntonation getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Assigned in a static block placed after PARSER, so the parser exists first and the default
     * instance second.
     */
    private static final EndIntonation DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new EndIntonation();
    }

    public static EndIntonation getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

  }

    public interface WordStressOrBuilder extends
            MessageOrBuilder {
    }

    /**
     * <pre>
     * 单词重音
     * </pre>
     */
    public  static final class WordStress extends
            GeneratedMessageV3 implements
            WordStressOrBuilder {
        private static final long serialVersionUID = 0L;
        // Use WordStress.newBuilder() to construct.
        private WordStress(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        private WordStress() {
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new WordStress();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Reads field 1 (tag 8) into reference_ and field 2 (tag 16) into predicted_ as signed
         * 32-bit values, the last occurrence winning; other tags go to the unknown-field set.
         */
        private WordStress(CodedInputStream input,
                                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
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

                            reference_ = input.readInt32();
                            break;
                        }
                        case 16: {

                            predicted_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Position 4 of the file's message-type list.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return ReadaloudProto.internal_static_ll_readaloud_WordStress_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ReadaloudProto.internal_static_ll_readaloud_WordStress_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                        WordStress.class, Builder.class);
        }

        public static final int REFERENCE_FIELD_NUMBER = 1;
        private int reference_;
        /**
         * <pre>
         * 参考答案
         * </pre>
         */
        public int getReference() {
            return reference_;
        }

        public static final int PREDICTED_FIELD_NUMBER = 2;
        private int predicted_;
        /**
         * <pre>
         * 预测值
         * </pre>
         */
        public int getPredicted() {
            return predicted_;
        }

        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Each field is written only when non-zero, as one tag byte followed by its varint.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (reference_ != 0) {
                output.writeInt32(1, reference_);
            }
            if (predicted_ != 0) {
                output.writeInt32(2, predicted_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * A negative int32 takes a ten-byte varint, so reference 1 with predicted -1 sizes to 2 +
         * 11 = 13 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (reference_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, reference_);
            }
            if (predicted_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, predicted_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Both ints and the unknown fields are compared; the && chain stops at the first mismatch.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof WordStress)) {
                return super.equals(obj);
            }
            WordStress other = (WordStress) obj;

            boolean result = true;
            result = result && (getReference()
                    == other.getReference());
            result = result && (getPredicted()
                    == other.getPredicted());
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Both ints always mix in, each after its field number, followed by the unknown fields.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + REFERENCE_FIELD_NUMBER;
            hash = (53 * hash) + getReference();
            hash = (37 * hash) + PREDICTED_FIELD_NUMBER;
            hash = (53 * hash) + getPredicted();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The parseFrom overloads all go through PARSER, differing only in input type and error
         * wrapping.
         */
        public static WordStress parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static WordStress parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static WordStress parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static WordStress parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static WordStress parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static WordStress parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static WordStress parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static WordStress parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }
        public static WordStress parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }
        public static WordStress parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static WordStress parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static WordStress parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * DEFAULT_INSTANCE.toBuilder takes its identity branch, so this returns an empty Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(WordStress prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * <pre>
         * 单词重音
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder implements
                WordStressOrBuilder {

            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ReadaloudProto.internal_static_ll_readaloud_WordStress_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                            WordStress.class, Builder.class);
            }

            // Construct using com.liulishuo.algorithm.speech.ReadaloudProto.WordStress.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (WordStress.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ReadaloudProto.internal_static_ll_readaloud_WordStress_descriptor;
            }

            @Override
            public WordStress getDefaultInstanceForType() {
                return WordStress.getDefaultInstance();
            }

            public WordStress build() {
                WordStress result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the two ints into a new WordStress; the result takes the builder's unknown
             * fields through its constructor.
             */
            public WordStress buildPartial() {
                WordStress result = new WordStress(this);
                result.reference_ = reference_;
                result.predicted_ = predicted_;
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
                if (other instanceof WordStress) {
                    return mergeFrom((WordStress)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Non-zero reference and predicted overwrite, zero ones keep the builder's values, so
             * a zero cannot be merged in; setReference(0) or setPredicted(0) is the way to clear
             * one.
             */
            public Builder mergeFrom(WordStress other) {
                if (other == WordStress.getDefaultInstance()) return this;
                if (other.getReference() != 0) {
                    setReference(other.getReference());
                }
                if (other.getPredicted() != 0) {
                    setPredicted(other.getPredicted());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a separate WordStress and merges it with the rule above; on failure the
             * partial message is merged before the error is rethrown.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                WordStress parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (WordStress) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Both builder ints start at Java's zero and accept any value through their setters.
             */
            private int reference_ ;
            public Builder setReference(int value) {

                reference_ = value;
                onChanged();
                return this;
            }

            private int predicted_ ;
            public Builder setPredicted(int value) {

                predicted_ = value;
                onChanged();
                return this;
            }


            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Assigned here, before PARSER is created; neither uses the other while the class
         * initializes.
         */
        private static final WordStress DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new WordStress();
        }

        public static WordStress getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser for WordStress; Aspect's parse loop passes it to readMessage for field 4.
         */
        private static final Parser<WordStress>
                PARSER = new AbstractParser<WordStress>() {
            @Override
            public WordStress parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new WordStress(input, extensionRegistry);
            }
        };

        public static Parser<WordStress> parser() {
            return PARSER;
        }

        @Override
        public Parser<WordStress> getParserForType() {
            return PARSER;
        }

        @Override
        public WordStress getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

  public interface LiaisonOrBuilder extends
      MessageOrBuilder {
  }

  /**
   * Protobuf type {@code Liaison}
   */
  public  static final class Liaison extends
      GeneratedMessageV3 implements
      LiaisonOrBuilder {
  private static final long serialVersionUID = 0L;
  private byte memoizedIsInitialized = -1;
    private Liaison(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * type_ starts at 0, INVALID's number, and phones_ as the empty String; writeTo skips both at
     * these values.
     */
    private Liaison() {
      type_ = 0;
      phones_ = "";
    }

    @Override
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new Liaison();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads field 1 (tag 8) as a raw enum number into type_ and field 2 (tag 18, length-delimited)
     * as UTF-8 text into phones_; invalid UTF-8 fails the parse, and other tags go to the
     * unknown-field set.
     */
    private Liaison(CodedInputStream ip, ExtensionRegistryLite extraRegistry) throws InvalidProtocolBufferException {
      this();
      if (extraRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = ip.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(ip, unknownFields, extraRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              int rawValue = ip.readEnum();
              this.type_ = rawValue;
              break;
            }
            case 18: {
              String s = ip.readStringRequireUtf8();

              phones_ = s;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * LIAISON_DESCRIPTOR, assigned in the outer class's static block from position 5 of the
     * message-type list.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ReadaloudProto.LIAISON_DESCRIPTOR;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ReadaloudProto.FIELD_ACCESSOR_TABLE2
          .ensureFieldAccessorsInitialized(
              Liaison.class,Liaison.Builder.class);
    }

    /**
     * <pre>
     *连读的类型
     * </pre>
     *
     * Protobuf enum {@code Liaison.Type}
     */
    public enum Type
        implements ProtocolMessageEnum {
      /**
       * @see #INVALID_VALUE
       */
      INVALID(0),
      /**
       * <pre>
       *辅音+元音
       * </pre>
       *
       * <code>CONSO_VOWEL = 1;</code>
       */
      CONSO_VOWEL(1),
      /**
       * <code>D2JH = 2;</code>
       */
      D2JH(2),
      /**
       * <code>T2CH = 3;</code>
       */
      T2CH(3),
      /**
       * <code>S2SH = 4;</code>
       */
      S2SH(4),
      /**
       * <code>Z2ZH = 5;</code>
       */
      Z2ZH(5),
      /**
       * <pre>
       *吞音//烂爆
       * </pre>
       *
       * <code>LOST_PLOSION = 6;</code>
       */
      LOST_PLOSION(6),
      /**
       * <code>CONSO_CONSO = 7;</code>
       */
      CONSO_CONSO(7),
      /**
       * <code>VOWEL_VOWEL = 8;</code>
       */
      VOWEL_VOWEL(8),
      /**
       * <code>Reduce_Pronouns = 9;</code>
       */
      Reduce_Pronouns(9),
      /**
       * Carries -1 but has no wire number; getNumber and getValueDescriptor throw for it.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * @see #INVALID
       */
      public static final int INVALID_VALUE = 0;
      /**
       * <pre>
       *辅音+元音
       * </pre>
       *
       * <code>CONSO_VOWEL = 1;</code>
       */
      public static final int CONSO_VOWEL_VALUE = 1;
      /**
       * @see #D2JH
       */
      public static final int D2JH_VALUE = 2;
      /**
       * @see #T2CH
       */
      public static final int T2CH_VALUE = 3;
      /**
       * @see #S2SH
       */
      public static final int S2SH_VALUE = 4;
      /**
       * @see #Z2ZH
       */
      public static final int Z2ZH_VALUE = 5;
      /**
       * <pre>
       *吞音//烂爆
       * </pre>
       *
       * <code>LOST_PLOSION = 6;</code>
       */
      public static final int LOST_PLOSION_VALUE = 6;
      /**
       * @see #CONSO_CONSO
       */
      public static final int CONSO_CONSO_VALUE = 7;
      /**
       * @see #VOWEL_VOWEL
       */
      public static final int VOWEL_VOWEL_VALUE = 8;
      /**
       * @see #Reduce_Pronouns
       */
      public static final int Reduce_Pronouns_VALUE = 9;


      @Override
      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static Type valueOf(int value) {
        return forNumber(value);
      }

      /**
       * For example 6 gives LOST_PLOSION; 10 or any other unlisted number gives null.
       */
      public static Type forNumber(int value) {
        switch (value) {
          case 0: return INVALID;
          case 1: return CONSO_VOWEL;
          case 2: return D2JH;
          case 3: return T2CH;
          case 4: return S2SH;
          case 5: return Z2ZH;
          case 6: return LOST_PLOSION;
          case 7: return CONSO_CONSO;
          case 8: return VOWEL_VOWEL;
          case 9: return Reduce_Pronouns;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Type>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * The runtime's lookup from wire number to constant, delegating to forNumber.
       */
      private static final Internal.EnumLiteMap<
          Type> internalValueMap =
            new Internal.EnumLiteMap<Type>() {
              @Override
              public Type findValueByNumber(int number) {
                return Type.forNumber(number);
              }
            };

      @Override
      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        if (this == UNRECOGNIZED) {
          throw new IllegalStateException(
              "Can't get the descriptor of an unrecognized enum value.");
        }
        return getDescriptor().getValues().get(ordinal());
      }
      @Override
      public final Descriptors.EnumDescriptor
      getDescriptorForType() {
        return getDescriptor();
      }
      /**
       * The enum descriptor is the first enum type nested in Liaison's descriptor.
       */
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        return Liaison.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * The constants in declaration order, indexed by valueOf(EnumValueDescriptor) with the
       * descriptor's value index.
       */
      private static final Type[] VALUES = values();

      /**
       * Rejects a value descriptor of another enum by identity; index -1 maps to UNRECOGNIZED.
       */
      public static Type valueOf(
          Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
              "EnumValueDescriptor is not for this type.");
        }
        if (desc.getIndex() == -1) {
          return UNRECOGNIZED;
        }
        return VALUES[desc.getIndex()];
      }

      private final int value;

      private Type(int value) {
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:Liaison.Type)
    }

    public static final int TYPE_FIELD_NUMBER = 1;
    private int type_;
    /**
     * <code>.Liaison.Type type = 1;</code>
     */
    public int getTypeValue() {
      return type_;
    }
    /**
     * <code>.Liaison.Type type = 1;</code>
     */
    public Type getType() {
      // An unlisted number reads as UNRECOGNIZED, while getTypeValue keeps returning it.
      Type result = Type.valueOf(type_);
      return result == null ? Type.UNRECOGNIZED : result;
    }

    public static final int PHONES_FIELD_NUMBER = 2;
    /**
     * Holds a String or a ByteString; the two getters below convert between them and store the
     * result back.
     */
    private volatile Object phones_;
    /**
     * <code>string phones = 2;</code>
     */
    public String getPhones() {
      // Read once into a local, so the type test and the cast see one object; a ByteString is
      // decoded and the String cached for later calls.
      Object ref = phones_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        phones_ = s;
        return s;
      }
    }
    /**
     * <code>string phones = 2;</code>
     */
    public ByteString
        getPhonesBytes() {
      // A String is encoded once and the bytes are cached; writeTo and getSerializedSize call this
      // for their emptiness test.
      Object ref = phones_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        phones_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * For example type 1 with phones "ab" writes 0x08 0x01, then tag 0x12 for field 2, the length
     * 2 and the two bytes: 6 bytes in all.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (this.type_ != Type.INVALID.getNumber()) {
        output.writeEnum(1, this.type_);
      }
      if (!getPhonesBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, this.phones_);
      }
      this.unknownFields.writeTo(output);
    }

    /**
     * Uses the same conditions as writeTo, so the example there sizes to 6 bytes.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (this.type_ != Type.INVALID.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, this.type_);
      }
      if (!getPhonesBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, this.phones_);
      }
      size += this.unknownFields.getSerializedSize();
      this.memoizedSize = size;
      return size;
    }

    /**
     * Compares the raw type, the decoded phones text and the unknown fields, so both storage forms
     * of phones compare alike.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Liaison)) {
        return super.equals(obj);
      }
      Liaison other = (Liaison) obj;

      if (this.type_ != other.type_) return false;
      if (!getPhones()
          .equals(other.getPhones())) return false;
      if (!this.unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    /**
     * Type, the decoded phones and unknown fields always mix in, each after its field number.
     */
    @Override
    public int hashCode() {
      if (this.memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + this.type_;
      hash = (37 * hash) + PHONES_FIELD_NUMBER;
      hash = (53 * hash) + getPhones().hashCode();
      hash = (29 * hash) + this.unknownFields.hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }

    /**
     * The parseFrom overloads all go through PARSER, differing only in input type and error
     * wrapping.
     */
    public static Liaison parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Liaison parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extraRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extraRegistry);
    }
    public static Liaison parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Liaison parseFrom(
        ByteString data,
        ExtensionRegistryLite extraRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extraRegistry);
    }
    public static Liaison parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Liaison parseFrom(
        byte[] data,
        ExtensionRegistryLite extraRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extraRegistry);
    }
    public static Liaison parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static Liaison parseFrom(
        InputStream input,
        ExtensionRegistryLite extraRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extraRegistry);
    }
    public static Liaison parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static Liaison parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extraRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extraRegistry);
    }
    public static Liaison parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static Liaison parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extraRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extraRegistry);
    }

    @Override
    public Liaison.Builder newBuilderForType() { return newBuilder(); }
    /**
     * DEFAULT_INSTANCE.toBuilder takes its identity branch, so this returns an empty Builder.
     */
    public static Liaison.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Liaison.Builder newBuilder(Liaison prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Liaison.Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Liaison.Builder() : new Liaison.Builder().mergeFrom(this);
    }

    @Override
    protected Liaison.Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Liaison.Builder builder = new Liaison.Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code Liaison}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder implements
        LiaisonOrBuilder {
      /**
       * phones_ holds a String or ByteString and is carried into the built message unconverted.
       */
      private int type_ = 0;
      private Object phones_ = "";

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ReadaloudProto.FIELD_ACCESSOR_TABLE2
            .ensureFieldAccessorsInitialized(
                Liaison.class,Liaison.Builder.class);
      }

      // Construct using Liaison.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return ReadaloudProto.LIAISON_DESCRIPTOR;
      }

      @Override
      public Liaison getDefaultInstanceForType() {
        return Liaison.getDefaultInstance();
      }

      @Override
      public Liaison build() {
        Liaison result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies type and the stored phones object by reference; the result converts it lazily
       * through its own getters.
       */
      @Override
      public Liaison buildPartial() {
        Liaison result = new Liaison(this);
        result.type_ = type_;
        result.phones_ = phones_;
        onBuilt();
        return result;
      }

      @Override
      public Liaison.Builder clone() {
        return (Liaison.Builder) super.clone();
      }
      @Override
      public Liaison.Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Liaison.Builder) super.setField(field, value);
      }
      @Override
      public Liaison.Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Liaison.Builder) super.addRepeatedField(field, value);
      }
      @Override
      public Liaison.Builder mergeFrom(Message other) {
        if (other instanceof Liaison) {
          return mergeFrom((Liaison)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Type overwrites when non-zero; phones_ takes other's stored object when its text is
       * non-empty, so an empty phones value never clears the builder's.
       */
      public Liaison.Builder mergeFrom(Liaison other) {
        if (other == Liaison.getDefaultInstance()) return this;
        if (other.type_ != 0) {
          setTypeValue(other.getTypeValue());
        }
        if (!other.getPhones().isEmpty()) {
          phones_ = other.phones_;
          onChanged();
        }
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a separate Liaison and merges it with the rule above; on failure the partial
       * message is merged before the error is rethrown.
       */
      @Override
      public Liaison.Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extraRegistry)
          throws IOException {
        Liaison parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extraRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Liaison) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * <code>.Liaison.Type type = 1;</code>
       */
      public Liaison.Builder setTypeValue(int value) {
        // Stores any raw number; an unlisted one reads back as UNRECOGNIZED through getType.
        type_ = value;
        onChanged();
        return this;
      }
      @Override
      public final Liaison.Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Liaison.Builder) super.setUnknownFields(unknownFields);
      }

      @Override
      public final Liaison.Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Liaison.Builder) super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:Liaison)
    }

    // @@protoc_insertion_point(class_scope:Liaison)
    private static final Liaison DEFAULT_INSTANCE;
    static {
      // Assigned after PARSER in textual order; it is the instance toBuilder and mergeFrom compare
      // against by identity.
      DEFAULT_INSTANCE = new Liaison();
    }

    public static Liaison getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parser for Liaison; Aspect's parse loop passes it to readMessage for field 5.
     */
    private static final Parser<Liaison>
        PARSER = new AbstractParser<Liaison>() {
      @Override
      public Liaison parsePartialFrom(CodedInputStream ip, ExtensionRegistryLite extraRegistry)
          throws InvalidProtocolBufferException {
        return new Liaison(ip, extraRegistry);
      }
    };

    public static Parser<Liaison> parser() {
      return PARSER;
    }

    @Override
    public Parser<Liaison> getParserForType() {
      return PARSER;
    }

    @Override
    public Liaison getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

    public interface EmphasisOrBuilder extends
            MessageOrBuilder {
    }

    /**
     * Emphasis detail of an Aspect with a single enum field, errType, stored as a raw number.
     */
    public static final class Emphasis extends
            GeneratedMessageV3 implements
            EmphasisOrBuilder {
        public static final int ERR_TYPE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;

        /**
         * Assigned in the static block right below, before PARSER is created.
         */
        private static final Emphasis DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Emphasis();
        }

        private static final Parser<Emphasis>
                PARSER = new AbstractParser<Emphasis>() {
            @Override
            public Emphasis parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Emphasis(input, extensionRegistry);
            }
        };

        private byte memoizedIsInitialized = -1;
        /**
         * Raw errType number; 0 is INVALID's number and is not written.
         */
        private int errType_;

        // Use Emphasis.newBuilder() to construct.
        private Emphasis(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Emphasis() {
            errType_ = 0;
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            return new Emphasis();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return unknownFields;
        }

        /**
         * Reads field 1 (tag 8) into errType_, the last occurrence winning, and keeps every other
         * tag as unknown; the order of cases in the switch does not affect which branch a tag
         * takes.
         */
        private Emphasis(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8: {
                            errType_ = input.readEnum();
                            break;
                        }
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Position 6 of the file's message-type list.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return ReadaloudProto.internal_static_speech_Emphasis_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ReadaloudProto.internal_static_speech_Emphasis_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Emphasis.class, Builder.class);
        }

        /**
         * @return The enum numeric value on the wire for errType.
         */
        public int getErrTypeValue() {
            return errType_;
        }

        /**
         * @return The errType.
         */
        public ErrType getErrType() {
            // Maps the raw number through valueOf, for example 3 to ERR_STRESS, while an unlisted
            // number such as 7 reads as UNRECOGNIZED.
            ErrType result =
                    ErrType.valueOf(errType_);
            return result == null ? ErrType.UNRECOGNIZED : result;
        }

        /**
         * Emphasis declares no required fields, so the first call stores 1 and every call returns
         * true.
         */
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

        /**
         * For example errType 5 writes the two bytes 0x08 0x05; errType 0 writes nothing but the
         * unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (errType_ != ErrType.INVALID.getNumber()) {
                output.writeEnum(1, errType_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Matches writeTo: 2 bytes for any errType from 1 to 127, plus the unknown fields.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (errType_ != ErrType.INVALID.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(1, errType_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares the raw number and the unknown fields; two different unlisted numbers are
         * unequal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Emphasis)) {
                return super.equals(obj);
            }
            Emphasis other = (Emphasis) obj;

            if (errType_ != other.errType_) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * The raw number always mixes in after its field number, followed by the unknown fields.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + ERR_TYPE_FIELD_NUMBER;
            hash = (53 * hash) + errType_;
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The parseFrom overloads all go through PARSER, differing only in input type and error
         * wrapping.
         */
        public static Emphasis parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Emphasis parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Emphasis parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Emphasis parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Emphasis parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Emphasis parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Emphasis parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Emphasis parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Emphasis parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static Emphasis parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Emphasis parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Emphasis parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Emphasis.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * DEFAULT_INSTANCE.toBuilder takes its identity branch, so this returns an empty Builder.
         */
        public static Emphasis.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Emphasis.Builder newBuilder(Emphasis prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Emphasis.Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Emphasis.Builder() : new Emphasis.Builder().mergeFrom(this);
        }

        @Override
        protected Emphasis.Builder newBuilderForType(
                BuilderParent parent) {
            Emphasis.Builder builder = new Emphasis.Builder(parent);
            return builder;
        }

        public static Emphasis getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Emphasis> parser() {
            return PARSER;
        }

        @Override
        public Parser<Emphasis> getParserForType() {
            return PARSER;
        }

        @Override
        public Emphasis getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Typed with its own class as the superclass parameter, so inherited methods such as clone
         * and setField return Emphasis.Builder without casts.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Emphasis.Builder> implements
                EmphasisOrBuilder {
            /**
             * Starts at 0, INVALID's number, matching the message default.
             */
            private int errType_ = 0;

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ReadaloudProto.internal_static_speech_Emphasis_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Emphasis.class, Emphasis.Builder.class);
            }

            // Construct using Emphasis.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            // This message has no nested message fields, so there are no field builders to create.
            private void maybeForceBuilderInitialization() {
                if (Emphasis.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ReadaloudProto.internal_static_speech_Emphasis_descriptor;
            }

            @Override
            public Emphasis getDefaultInstanceForType() {
                return Emphasis.getDefaultInstance();
            }

            @Override
            public Emphasis build() {
                Emphasis result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the raw number into a new Emphasis; the result takes the builder's unknown
             * fields through its constructor.
             */
            @Override
            public Emphasis buildPartial() {
                Emphasis result = new Emphasis(this);
                result.errType_ = errType_;
                onBuilt();
                return result;
            }

            @Override
            public Emphasis.Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Emphasis.Builder mergeFrom(Message other) {
                if (other instanceof Emphasis) {
                    return mergeFrom((Emphasis) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * A non-zero errType overwrites; zero leaves the builder's value, so
             * setErrTypeValue(0) is the way to clear it.
             */
            public Emphasis.Builder mergeFrom(Emphasis other) {
                if (other == Emphasis.getDefaultInstance()) {
                    return this;
                }
                if (other.errType_ != 0) {
                    setErrTypeValue(other.getErrTypeValue());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Parses a separate Emphasis and merges it with the rule above; on failure the partial
             * message is merged before the error is rethrown.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Emphasis parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Emphasis) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * @param value The enum numeric value on the wire for errType to set.
             * @return This builder for chaining.
             */
            public Builder setErrTypeValue(int value) {
                // Stores any raw number; an unlisted one reads back as UNRECOGNIZED through
                // getErrType.
                errType_ = value;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
        }

        /**
         * The numbers 0 to 6 are the wire values; UNRECOGNIZED is returned by getErrType for any
         * other number.
         */
        public enum ErrType
                implements ProtocolMessageEnum {
            /**
             * <code>INVALID = 0;</code>
             */
            INVALID(0),
            /**
             * <code>CORRECT = 1;</code>
             */
            CORRECT(1),
            /**
             * <code>ERR_NO_STRESS = 2;</code>
             */
            ERR_NO_STRESS(2),
            /**
             * <code>ERR_STRESS = 3;</code>
             */
            ERR_STRESS(3),
            /**
             * <code>CORRECT_NO_STRESS = 4;</code>
             */
            CORRECT_NO_STRESS(4),
            /**
             * <code>CORRECT_STRESS = 5;</code>
             */
            CORRECT_STRESS(5),
            /**
             * <code>ERR_NONSENSE = 6;</code>
             */
            ERR_NONSENSE(6),
            /**
             * Carries -1 but has no wire number; getNumber and getValueDescriptor throw for it.
             */
            UNRECOGNIZED(-1),
            ;

            /**
             * <code>CORRECT_NO_STRESS = 4;</code>
             */
            public static final int CORRECT_NO_STRESS_VALUE = 4;
            /**
             * <code>CORRECT_STRESS = 5;</code>
             */
            public static final int CORRECT_STRESS_VALUE = 5;
            /**
             * <code>CORRECT = 1;</code>
             */
            public static final int CORRECT_VALUE = 1;
            /**
             * <code>ERR_NONSENSE = 6;</code>
             */
            public static final int ERR_NONSENSE_VALUE = 6;
            /**
             * <code>ERR_NO_STRESS = 2;</code>
             */
            public static final int ERR_NO_STRESS_VALUE = 2;
            /**
             * <code>ERR_STRESS = 3;</code>
             */
            public static final int ERR_STRESS_VALUE = 3;
            /**
             * <code>INVALID = 0;</code>
             */
            public static final int INVALID_VALUE = 0;

            /**
             * The runtime's lookup from wire number to constant, delegating to forNumber.
             */
            private static final Internal.EnumLiteMap<
                    ErrType> internalValueMap =
                    new Internal.EnumLiteMap<ErrType>() {
                        @Override
                        public ErrType findValueByNumber(int number) {
                            return ErrType.forNumber(number);
                        }
                    };

            /**
             * The constants in declaration order, indexed by valueOf(EnumValueDescriptor) with the
             * descriptor's value index.
             */
            private static final ErrType[] VALUES = values();

            private final int value;

            @Override
            public final int getNumber() {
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
            public static ErrType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * @param value The numeric wire value of the corresponding enum entry.
             * @return The enum associated with the given numeric wire value.
             */
            public static ErrType forNumber(int value) {
                // For example 6 gives ERR_NONSENSE; 7 or any other unlisted number gives null.
                switch (value) {
                    case 0:
                        return INVALID;
                    case 1:
                        return CORRECT;
                    case 2:
                        return ERR_NO_STRESS;
                    case 3:
                        return ERR_STRESS;
                    case 4:
                        return CORRECT_NO_STRESS;
                    case 5:
                        return CORRECT_STRESS;
                    case 6:
                        return ERR_NONSENSE;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<ErrType>
            internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException(
                            "Can't get the descriptor of an unrecognized enum value.");
                }
                return getDescriptor().getValues().get(ordinal());
            }

            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor
            getDescriptor() {
                return Emphasis.getDescriptor().getEnumTypes().get(0);
            }

            /**
             * Rejects a value descriptor of another enum by identity; index -1 maps to
             * UNRECOGNIZED.
             */
            public static ErrType valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                if (desc.getIndex() == -1) {
                    return UNRECOGNIZED;
                }
                return VALUES[desc.getIndex()];
            }

            private ErrType(int value) {
                this.value = value;
            }
        }
    }

  /**
   * Adds no members to MessageOrBuilder, like each OrBuilder interface that follows it.
   */
  public interface SectionOrBuilder extends
      MessageOrBuilder {
  }

  public interface EntryOrBuilder extends
      MessageOrBuilder {
  }

  public interface ItemOrBuilder extends
      MessageOrBuilder {
  }

  public interface DetailOrBuilder extends
      MessageOrBuilder {
  }

  public interface ElementOrBuilder extends
      MessageOrBuilder {
  }

  public interface RecordOrBuilder extends
      MessageOrBuilder {
  }

    public interface EmphasisDetectionResultOrBuilder extends MessageOrBuilder {

    }

  public interface ReadaloudRequestOrBuilder extends MessageOrBuilder {
  }

  public interface ReadaloudResponseOrBuilder extends MessageOrBuilder {
  }

  public interface WordOrBuilder extends MessageOrBuilder {
  }

  public interface SentenceOrBuilder extends MessageOrBuilder {
  }

  public interface PhonemeOrBuilder extends MessageOrBuilder {
  }

  public interface StressOrBuilder extends MessageOrBuilder {
  }

    public interface RequestOrBuilder extends MessageOrBuilder {}

    public interface ResponseOrBuilder extends MessageOrBuilder {}

    public interface ResultOrBuilder extends MessageOrBuilder {}

    public interface ReadaloudConfigOrBuilder extends MessageOrBuilder {
    }

    public interface ReadaloudResultOrBuilder extends MessageOrBuilder {
    }


    /**
     * Adds no members; it gives Pause and Pause.Builder a shared type for Aspect's
     * getPauseOrBuilder.
     */
    public interface PauseOrBuilder extends MessageOrBuilder {
    }

    /**
     * Aspect's pause field (field 8). Its descriptor is message type 2, the one type of this file
     * that no other class claims; the accessor table there names RefKind and UserKind, whose
     * types are in the hidden descriptor data. No caller reads them, so this class declares no
     * fields: what it parses is kept as unknown fields and written back unchanged.
     */
    public static final class Pause extends
            GeneratedMessageV3 implements
            PauseOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Created before PARSER; toBuilder and Builder.mergeFrom compare against it by identity.
         */
        private static final Pause DEFAULT_INSTANCE = new Pause();
        private static final Parser<Pause> PARSER = new AbstractParser<Pause>() {
            @Override
            public Pause parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Pause(input, extensionRegistry);
            }
        };
        private byte memoizedIsInitialized = -1;

        // Use Pause.newBuilder() to construct.
        private Pause(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Pause() {
        }

        @Override
        protected Object newInstance(UnusedPrivateParameter unused) {
            return new Pause();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * No tag has a case of its own, so every tag other than 0 reaches the default branch and
         * lands in the unknown-field set.
         */
        private Pause(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Shares MapEntry_descriptor with the outer accessor table; Pause.Builder reports the same
         * descriptor.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return ReadaloudProto.MapEntry_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ReadaloudProto.MapEntry_fieldAccessorTable.ensureFieldAccessorsInitialized(
                    Pause.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * An empty Pause writes no bytes here, yet it still counts as present in its Aspect and
         * appears there as a zero-length field 8.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            unknownFields.writeTo(output);
        }

        /**
         * The size is exactly the unknown fields' size, so an empty Pause sizes to 0.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Only unknown fields are compared, so two Pauses read from identical bytes compare equal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Pause)) {
                return super.equals(obj);
            }
            Pause other = (Pause) obj;
            return unknownFields.equals(other.unknownFields);
        }

        /**
         * Mixes the descriptor hash with the unknown fields' hash, consistent with equals.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Fewer overloads than the other types; each goes through PARSER in the same way.
         */
        public static Pause parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Pause parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Pause parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Pause parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * DEFAULT_INSTANCE.toBuilder takes its identity branch, so this returns an empty Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Pause prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static Pause getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Pause> parser() {
            return PARSER;
        }

        @Override
        public Parser<Pause> getParserForType() {
            return PARSER;
        }

        @Override
        public Pause getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Holds no fields of its own; its whole state is the unknown-field set kept by the
         * superclass.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                PauseOrBuilder {
            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ReadaloudProto.MapEntry_fieldAccessorTable.ensureFieldAccessorsInitialized(
                        Pause.class, Builder.class);
            }

            // Construct using Pause.newBuilder()
            private Builder() {
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return ReadaloudProto.MapEntry_descriptor;
            }

            @Override
            public Pause getDefaultInstanceForType() {
                return Pause.getDefaultInstance();
            }

            @Override
            public Pause build() {
                Pause result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * The result receives the builder's unknown fields through its constructor, which are
             * its only content.
             */
            @Override
            public Pause buildPartial() {
                Pause result = new Pause(this);
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Pause) {
                    return mergeFrom((Pause) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Only unknown fields are merged, combining those of both messages.
             */
            public Builder mergeFrom(Pause other) {
                if (other == Pause.getDefaultInstance()) return this;
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a separate Pause and merges its unknown fields; on failure the partial
             * message is merged before the error is rethrown.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Pause parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Pause) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

}
