/*
 * Holds the message classes a speech scorer exchanges. A request carries one of three things:
 * metadata, assessment settings or raw audio. The settings nest their own resources and task
 * options, and a response carries scores, per-node results and engine metrics. Each message is an
 * immutable class paired with a Builder. Data enters through a Builder's setters or through a
 * PARSER, whose parsing constructor reads tagged fields from a CodedInputStream, and it leaves
 * through writeTo, whose byte count getSerializedSize computes and memoizes. Every message and
 * builder resolves its Descriptor and FieldAccessorTable from static fields of the outer class,
 * and all of those derive from the one FileDescriptor built first during class initialization.
 * Scalar and string fields left at their zero value are never written, so a reader cannot tell
 * them from fields never set.
 */
package com.liulishuo.algorithm.speech;
import com.liulishuo.relocate.protobuf.AbstractMessage;
import com.liulishuo.relocate.protobuf.AbstractMessageLite;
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
import com.liulishuo.relocate.protobuf.MapEntry;
import com.liulishuo.relocate.protobuf.MapField;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolStringList;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.RepeatedFieldBuilderV3;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;
import com.liulishuo.relocate.protobuf.WireFormat;

import com.liulishuo.algorithm.AudioFormat;
import com.liulishuo.algorithm.AudioFormatOrBuilder;
import com.liulishuo.algorithm.AudioFormatProto;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SpeechScorerProto {
  /**
   * The file's descriptor, built by the library from the embedded string array and the descriptors
   * of the three files it depends on: audio format, read-aloud and telis. Java runs static
   * initializers in textual order, and every descriptor and accessor table below calls
   * getDescriptor(), which returns this field. It must therefore stay the first static
   * declaration, or those lookups would see null.
   */
  private static Descriptors.FileDescriptor descriptor =
      Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[] { "" },
          new Descriptors.FileDescriptor[] { AudioFormatProto.getFileDescriptor(),
                                             ReadaloudProto.getDescriptor(),
                                             TelisProto.getDescriptor(), });
  /**
   * Message type 0 of the file, which is ReadaloudMeta. The accessor table beside it lists the
   * three fields in field-number order. The static block further down looks the same type up again
   * into readaloudMetaDescriptor, and that second field is the one ReadaloudMeta and its Builder
   * use.
   */
  private static final Descriptors.Descriptor READALOUD_META_DESCRIPTOR =
        (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
  /**
   * Each accessor table pairs a descriptor with the camel-case names of its fields in declaration
   * order. ensureFieldAccessorsInitialized later uses these names to find the message's and
   * builder's get and set methods by reflection. A name with no matching method therefore fails
   * when the table is first used, not here.
   */
  private static final GeneratedMessageV3.FieldAccessorTable READALOUD_META_FIELD_ACCESSOR_TABLE =
        new GeneratedMessageV3.FieldAccessorTable(READALOUD_META_DESCRIPTOR,
                new String[] {"Kind", "RichText", "RemoveWordLevelPunctuation"});
  /**
   * Message type 1 of the file. ChooseAndReadMeta's static block looks up the same index again, so
   * refIndexDescriptor and chooseAndReadMetaDescriptor name one and the same message type.
   */
  private static final Descriptors.Descriptor refIndexDescriptor =
        (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
  /**
   * The single name here is the message's only field, ref_index (field 1).
   */
  private static final GeneratedMessageV3.FieldAccessorTable refIndexAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(refIndexDescriptor,
                new String[] {"RefIndex"});
  /**
   * Message type 2, DictResource. DictResource and its Builder both pass the accessor table beside
   * it to ensureFieldAccessorsInitialized.
   */
  private static final Descriptors.Descriptor dictResourceDescriptor =
        (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(2);
  private static final GeneratedMessageV3.FieldAccessorTable dictTextAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(dictResourceDescriptor,
                new String[] {"DictText"});
  /**
   * Message type 3, AssessmentMeta. Its accessor table names the nine fields in declaration order,
   * followed by the two oneof names, ResourceMeta and ExtraMeta. The library uses those last two
   * to find getResourceMetaCase and getExtraMetaCase.
   */
  private static final Descriptors.Descriptor assessmentMetaDescriptor =
        (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(3);
  private static final GeneratedMessageV3.FieldAccessorTable scorerRequestAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(assessmentMetaDescriptor,
                new String[] {"ScorerType",
                              "RefText",
                              "",
                              "OpaqueSentenceModel",
                              "DictRes",
                              "EncryptedDictModel",
                              "ReadaloudMeta",
                              "ChooseAndReadMeta",
                              "ActivityId",
                              "ResourceMeta",
                              "ExtraMeta"});
  /**
   * Nested type 0 of AssessmentMeta, the entry type of the word_to_ipa map field. Each map entry
   * is written as a small message with key as field 1 and value as field 2. DefaultEntryHolder
   * builds its default entry from this descriptor.
   */
  private static final Descriptors.Descriptor metadataEntryDescriptor =
        (Descriptors.Descriptor) assessmentMetaDescriptor.getNestedTypes().get(0);
  private static final GeneratedMessageV3.FieldAccessorTable metadataEntryAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(metadataEntryDescriptor,
                new String[] {"Key",
                              "Value"});
  /**
   * Message type 4, AssessmentMetrics. AssessmentMetrics itself returns this descriptor. Its
   * Builder instead reports internal_static_AssessmentMetrics_descriptor, which is a second lookup
   * of the same index, so both refer to one type.
   */
  private static final Descriptors.Descriptor assessmentMetricsDescriptor =
        (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(4);
  private static final GeneratedMessageV3.FieldAccessorTable assessmentMetricsAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(assessmentMetricsDescriptor,
                new String[] {"EngineVersion",
                              "ResVersion",
                              "Platform",
                              "AppName",
                              "Stats"});
  // Statistics is the first nested message type of AssessmentMetrics.
  private static final Descriptors.Descriptor latencyStatsDescriptor =
          SpeechScorerProto.assessmentMetricsDescriptor.getNestedTypes().get(0);
  /**
   * Table for Statistics and its Builder, naming its three float fields in field-number order.
   */
  private static final GeneratedMessageV3.FieldAccessorTable latencyStatsAccessorTable =
          new GeneratedMessageV3.FieldAccessorTable(SpeechScorerProto.latencyStatsDescriptor,
                  new String[]{"LatencyMsec", "Rtf", "AudioLengthMsec"});
  /**
   * Message type 5, KPNodeScore. The five names match fields 1 to 5: node id, node score, byte
   * range, correctness and token range.
   */
  private static final Descriptors.Descriptor tokenScoreDescriptor =
        (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(5);
  private static final GeneratedMessageV3.FieldAccessorTable tokenScoreAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(tokenScoreDescriptor,
                new String[] {"NodeId",
                              "NodeScore",
                              "ByteRange",
                              "Correctness",
                              "TokenRange"});
  /**
   * Nested type 0 of KPNodeScore, the Range message. KPNodeScore uses Range for both its
   * byte_range and token_range fields.
   */
  private static final Descriptors.Descriptor rangeDescriptor =
        (Descriptors.Descriptor) tokenScoreDescriptor.getNestedTypes().get(0);
  private static final GeneratedMessageV3.FieldAccessorTable rangeAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(rangeDescriptor,
                new String[] {"Begin",
                              "End"});
  /**
   * Message type 6, AssessmentResult. The last name, Score, is the oneof that holds either
   * ReadaloudScore or TelisScore.
   */
  private static final Descriptors.Descriptor assessmentResultDescriptor =
        (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(6);
  private static final GeneratedMessageV3.FieldAccessorTable assessmentResultFieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(assessmentResultDescriptor,
                new String[] {"ScorerType", "ReadaloudScore", "TelisScore", "Metrics", "KpScore", "Score"});
  /**
   * Message type 7, EndpointOptions, which has two float fields.
   */
  private static final Descriptors.Descriptor endpointOptionsDescriptor =
        (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(7);
  private static final GeneratedMessageV3.FieldAccessorTable endpointOptionsFieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(endpointOptionsDescriptor,
                new String[] {"BeginSilenceSec", "EndSilenceSec"});
  /**
   * Message type 8, SpeechScorerRequest. Payload, the last name, is the oneof over Meta,
   * AssessMeta and Audio.
   */
  private static final Descriptors.Descriptor requestDescriptor =
        (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(8);
  private static final GeneratedMessageV3.FieldAccessorTable assessRequestAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(requestDescriptor,
                new String[] {"Meta", "AssessMeta", "Audio", "Payload"});
  /**
   * Nested type 0 of the request, which is Meta. speechScorerRequestMetaDescriptor looks up the
   * same type again, and that field is the one Meta and Meta.Builder use.
   */
  private static final Descriptors.Descriptor requestDescriptor2 =
        (Descriptors.Descriptor) requestDescriptor.getNestedTypes().get(0);
  private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(requestDescriptor2,
                new String[] {"RequestId",
                              "ScorerType",
                              "AudioFormat"});
  /**
   * Message type 9, SpeechScorerResponse, which has the single field assess_result.
   */
  private static final Descriptors.Descriptor assessResponseDescriptor =
        (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(9);
  private static final GeneratedMessageV3.FieldAccessorTable assessResponseAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(assessResponseDescriptor,
                new String[] {"AssessResult"});

  static {
    // Calls each dependency's descriptor getter once more, after the file descriptor already
    // exists. The returned values are discarded.
    AudioFormatProto.getFileDescriptor();
    ReadaloudProto.getDescriptor();
    TelisProto.getDescriptor();
  }

    // Meta is the first nested message type of SpeechScorerRequest
    private static final Descriptors.Descriptor speechScorerRequestMetaDescriptor =
            SpeechScorerProto.requestDescriptor.getNestedTypes().get(0);
    /**
     * Used by Meta and Meta.Builder. The names are Meta's three fields in field-number order:
     * request id, scorer type and audio format.
     */
    private static final GeneratedMessageV3.FieldAccessorTable speechScorerRequestMetaFieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(SpeechScorerProto.speechScorerRequestMetaDescriptor,
                    new String[]{"RequestId", "ScorerType", "AudioFormat"});
  /**
   * Same message type as assessmentMetricsDescriptor, looked up a second time at index 4.
   * AssessmentMetrics.Builder returns it from getDescriptorForType and uses the table below from
   * internalGetFieldAccessorTable.
   */
  private static final  Descriptors.Descriptor
    internal_static_AssessmentMetrics_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(4);
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_AssessmentMetrics_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_AssessmentMetrics_descriptor,
        new String[]{"EngineVersion", "ResVersion", "Platform", "AppName", "Stats", });

    /**
     * Both fields are assigned in the static block below rather than at their declarations, so
     * they stay null until that block runs.
     */
    private static final GeneratedMessageV3.FieldAccessorTable chooseAndReadMetaAccessorTable;
    private static final Descriptors.Descriptor chooseAndReadMetaDescriptor;

    static {
        // The table is built before chooseAndReadMetaDescriptor is assigned on the next line. At
        // this point the field still holds null, so the descriptor is fetched again inline.
        chooseAndReadMetaAccessorTable = new GeneratedMessageV3.FieldAccessorTable((Descriptors.Descriptor) getDescriptor()
                    .getMessageTypes().get(1), new String[] { "RefIndex" });
        chooseAndReadMetaDescriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
    }

  /**
   * Assigned in the following static block. ReadaloudMeta.getDescriptor and both
   * internalGetFieldAccessorTable methods of ReadaloudMeta read these two fields.
   */
  private static final Descriptors.Descriptor readaloudMetaDescriptor;
  private static final GeneratedMessageV3.FieldAccessorTable readaloudMetaFieldAccessorTable;

  static {
    readaloudMetaDescriptor =
      getDescriptor().getMessageTypes().get(0);
    readaloudMetaFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        readaloudMetaDescriptor,
        new String[] { "Kind", "RichText", "RemoveWordLevelPunctuation", });
  }

  /**
   * Read-only view shared by ReadaloudMeta and its Builder. It declares no accessors of its own,
   * so callers reach fields through the concrete types.
   */
  public interface ReadaloudMetaOrBuilder extends
      MessageOrBuilder {
  }

  /**
   * Settings of a read-aloud assessment: a Kind level (field 1), a rich text (field 2) and a flag
   * for removing word-level punctuation (field 3). The message is immutable once built or parsed.
   * Only richText_ is rewritten afterwards, and only to cache the same text in its other form,
   * String or UTF-8 ByteString.
   */
  public static final class ReadaloudMeta extends GeneratedMessageV3 implements ReadaloudMetaOrBuilder {
    private static final long serialVersionUID = 0L;
    public static final int KIND_FIELD_NUMBER = 1;
    /**
     * Stored as the raw wire number rather than a Kind constant. A number with no constant, such
     * as 7, is therefore kept through a parse and a later write; getKind reports it as
     * UNRECOGNIZED, and getKindValue returns the number itself.
     */
    private int kind_;
    public static final int RICH_TEXT_FIELD_NUMBER = 2;
    /**
     * Holds either a String or its UTF-8 ByteString. The getters swap one form for the other on
     * demand. The field is volatile so that a form cached by one thread is seen whole by another.
     */
    private volatile Object richText_;
    public static final int REMOVE_WORD_LEVEL_PUNCTUATION_FIELD_NUMBER = 3;
    private boolean removeWordLevelPunctuation_;
    /**
     * -1 means not yet checked, 1 means known initialized and 0 means known uninitialized. This
     * message has no required fields, so isInitialized only ever stores 1.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Used by buildPartial. super(builder) takes over the builder's unknown fields, and
     * buildPartial then copies the three field values into the new instance.
     */
    private ReadaloudMeta(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    /**
     * Sets the proto3 defaults. This constructor makes DEFAULT_INSTANCE and is also where the
     * parsing constructor starts before reading any tag.
     */
    private ReadaloudMeta() {
      kind_ = 0;
      richText_ = "";
    }

    /**
     * Called by the library when it needs a fresh empty instance of this class.
     */
    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new ReadaloudMeta();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    /**
     * Parsing constructor, reached only through PARSER. Each tag is (field number << 3) | wire
     * type. So 8 is field 1 as a varint, 18 is field 2 as a length-delimited string, and 24 is
     * field 3 as a varint. Tag 0 means the input ended, and a later tag for the same field
     * overwrites the earlier value.
     */
    private ReadaloudMeta(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any byte is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Collects fields this class does not know, so that writeTo can emit them again and a round
      // trip keeps data from a newer schema.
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
              // The enum is read as a plain varint and kept without checking it against Kind. For
              // example, 5 is stored as 5.
              int rawValue = input.readEnum();
              kind_ = rawValue;
              break;
            }
            case 18: {
              // Throws InvalidProtocolBufferException on invalid UTF-8, so the message never holds
              // malformed text.
              richText_ = input.readStringRequireUtf8();
              break;
            }
            case 24: {
              removeWordLevelPunctuation_ = input.readBool();
              break;
            }
            // Any other tag is kept as an unknown field. parseUnknownField returns false only for
            // an end-group tag, which closes the enclosing group and so ends this message.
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
        // Attaches the partly filled message to the exception. Builder.mergeFrom uses it to merge
        // the fields that were read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // A plain IOException from the stream is wrapped, so callers of PARSER see one exception
        // type carrying the unfinished message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even an unfinished message has its unknown
        // fields set and its extensions frozen.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return readaloudMetaDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The first call resolves the field names to accessor methods of both classes. Later calls
      // return the already initialized table.
      return readaloudMetaFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ReadaloudMeta.class, Builder.class);
    }

    public int getKindValue() {
      return kind_;
    }

    public Kind getKind() {
      // Kind.valueOf(int) is forNumber, which returns null for numbers with no constant. Such
      // numbers are mapped to UNRECOGNIZED, whose getNumber throws.
      Kind result = Kind.valueOf(kind_);
      return result == null ? Kind.UNRECOGNIZED : result;
    }

    public String getRichText() {
      // If the field holds bytes, as after getRichTextBytes or a builder merge of the bytes form,
      // they are decoded once and the String replaces them. Later calls then return it without
      // decoding.
      Object ref = richText_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();

        richText_ = s;
        return s;
      }
    }

    public ByteString getRichTextBytes() {
      // The reverse of getRichText: encodes the String once and caches the bytes. writeTo and
      // getSerializedSize both call this method, so after the first serialization the field holds
      // the ByteString form.
      Object ref = richText_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        richText_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public boolean getRemoveWordLevelPunctuation() {
      return removeWordLevelPunctuation_;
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
      // BASIC.getNumber() is 0, so this skips the default. A raw number with no constant still
      // differs from 0 and is written as it is.
      if (kind_ != Kind.BASIC.getNumber()) {
        output.writeEnum(1, kind_);
      }
      // getRichTextBytes leaves richText_ in its ByteString form, so writeString below copies
      // those bytes without encoding the text again.
      if (!getRichTextBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, richText_);
      }
      if (removeWordLevelPunctuation_ != false) {
        output.writeBool(3, removeWordLevelPunctuation_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize starts at -1 in the library base class. The message is immutable, so the
      // first computed size stays valid even when richText_ later switches between its two forms.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (kind_ != Kind.BASIC.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, kind_);
      }
      if (!getRichTextBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, richText_);
      }
      if (removeWordLevelPunctuation_ != false) {
        size += CodedOutputStream
          .computeBoolSize(3, removeWordLevelPunctuation_);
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
      if (!(obj instanceof ReadaloudMeta)) {
        return super.equals(obj);
      }
      ReadaloudMeta other = (ReadaloudMeta) obj;

      if (kind_ != other.kind_) return false;
      // Compares the decoded text, so one side holding a String and the other holding the same
      // text as bytes still compare equal.
      if (!getRichText()
          .equals(other.getRichText())) return false;
      if (getRemoveWordLevelPunctuation()
          != other.getRemoveWordLevelPunctuation()) return false;
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Mixing in the descriptor keeps messages of different types with equal field values from
      // hashing alike.
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + KIND_FIELD_NUMBER;
      hash = (53 * hash) + kind_;
      hash = (37 * hash) + RICH_TEXT_FIELD_NUMBER;
      hash = (53 * hash) + getRichText().hashCode();
      hash = (37 * hash) + REMOVE_WORD_LEVEL_PUNCTUATION_FIELD_NUMBER;
      // Internal.hashBoolean gives 1231 for true and 1237 for false, the same values as
      // Boolean.hashCode.
      hash = (53 * hash) + Internal.hashBoolean(
          getRemoveWordLevelPunctuation());
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom overload goes through PARSER, which builds the message with the parsing
     * constructor and then checks that it is initialized. Malformed input raises
     * InvalidProtocolBufferException. The overloads that take a registry let extension fields of
     * registered types be parsed.
     */
    public static ReadaloudMeta parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ReadaloudMeta parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static
        ReadaloudMeta parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static
        ReadaloudMeta parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ReadaloudMeta parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static
        ReadaloudMeta parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ReadaloudMeta parseFrom(InputStream input)
        throws IOException {
      // Stream overloads let an IOException from the stream itself propagate unwrapped, while
      // malformed content still raises InvalidProtocolBufferException.
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static
        ReadaloudMeta parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static ReadaloudMeta parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static ReadaloudMeta parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ReadaloudMeta parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ReadaloudMeta parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ReadaloudMeta prototype) {
      // The new builder holds a copy of the prototype's non-default fields and its unknown fields,
      // so later changes to the builder leave the prototype untouched.
      return DEFAULT_INSTANCE.toBuilder().mergeFromReadaloudMeta(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The identity check skips a pointless merge when the receiver is the default instance,
      // which has nothing to copy.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromReadaloudMeta(this);
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      // Used when this message is nested inside another builder. The parent is told through
      // onChanged whenever this builder changes.
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Mutable counterpart of ReadaloudMeta. Setters record each change through onChanged, and
     * buildPartial copies the current values into a new message, so the builder can keep being
     * used afterwards.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder implements
        ReadaloudMetaOrBuilder {

      @Override
      public ReadaloudMeta build() {
        // Delegates to buildChecked, which throws if the result is not initialized. That never
        // happens here because there are no required fields.
        return buildChecked();
      }

      @Override
      public GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        // Narrows the library's return type to this Builder by going through
        // mergeUnknownFieldsTyped, which merges the given set into the builder's unknown fields.
        return mergeUnknownFieldsTyped(unknownFields);
      }

      @Override
      public GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        // Replaces, rather than merges, the builder's unknown fields, through
        // setUnknownFieldsTyped.
        return setUnknownFieldsTyped(unknownFields);
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return readaloudMetaFieldAccessorTable
            .ensureFieldAccessorsInitialized(ReadaloudMeta.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // The branch is empty because this builder keeps no nested field builders to create.
        if (ReadaloudMeta.alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return readaloudMetaDescriptor;
      }

      @Override
      public ReadaloudMeta getDefaultInstanceForType() {
        return ReadaloudMeta.getDefaultInstance();
      }

      public ReadaloudMeta buildChecked() {
        ReadaloudMeta result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public ReadaloudMeta buildPartial() {
        // Copies the three values into a new message. richText_ is shared by reference, which is
        // harmless because a String and a ByteString are both immutable. onBuilt then clears the
        // changed state that is reported to a parent builder.
        ReadaloudMeta result = new ReadaloudMeta(this);
        result.kind_ = kind_;
        result.richText_ = richText_;
        result.removeWordLevelPunctuation_ = removeWordLevelPunctuation_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return (Builder) super.clone();
      }
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.setField(field, value);
      }
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof ReadaloudMeta) {
          return mergeFromReadaloudMeta((ReadaloudMeta)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Follows the proto3 merge rule: a non-zero, non-empty or true field in other overwrites
       * this builder's value, and a field at its default leaves it. Example: this builder at
       * PREMIUM merged with other at BASIC stays PREMIUM, while other at PROFESSIONAL makes it
       * PROFESSIONAL. Unknown fields are merged, not replaced.
       */
      public Builder mergeFromReadaloudMeta(ReadaloudMeta other) {
        // The default instance carries no fields and no unknown fields, so merging it would change
        // nothing.
        if (other == ReadaloudMeta.getDefaultInstance()) return this;
        if (other.kind_ != 0) {
          setKindValue(other.getKindValue());
        }
        if (!other.getRichText().isEmpty()) {
          // Copies other's raw field, String or ByteString, so nothing is decoded or encoded here.
          richText_ = other.richText_;
          onChanged();
        }
        if (other.getRemoveWordLevelPunctuation() != false) {
          setRemoveWordLevelPunctuation(other.getRemoveWordLevelPunctuation());
        }
        mergeUnknownFieldsTyped(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ReadaloudMeta parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ReadaloudMeta) e.getUnfinishedMessage();
          // unwrapIOException returns the underlying IOException when the failure came from the
          // stream itself, and otherwise returns the exception unchanged.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFromReadaloudMeta(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Raw wire number, matching the message's field. setKindValue can store numbers that have no
       * Kind constant.
       */
      private int kind_ = 0;

      public Builder setKindValue(int value) {
        kind_ = value;
        onChanged();
        return this;
      }

      public Builder setKind(Kind value) {
        // A null value is rejected. Passing UNRECOGNIZED also fails, because its getNumber throws
        // IllegalArgumentException.
        if (value == null) {
          throw new NullPointerException();
        }
        
        kind_ = value.getNumber();
        onChanged();
        return this;
      }

      /**
       * Holds a String or a ByteString. mergeFromReadaloudMeta copies other's form as it is.
       */
      private Object richText_ = "";

      private boolean removeWordLevelPunctuation_ ;

      public Builder setRemoveWordLevelPunctuation(boolean value) {
        
        // Proto3 has no presence for this flag, so setting it to false is the same as leaving it
        // unset, and writeTo omits it.
        removeWordLevelPunctuation_ = value;
        onChanged();
        return this;
      }

      public final Builder setUnknownFieldsTyped(
          final UnknownFieldSet unknownFields) {
        // Library calls to setUnknownFields, routed through the override above, end here and
        // replace the whole unknown-field set.
        return (Builder) super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFieldsTyped(
          final UnknownFieldSet unknownFields) {
        // Adds the given unknown fields to those already held. For a field number present in both
        // sets, the values are kept together.
        return (Builder) super.mergeUnknownFields(unknownFields);
      }
    }

    public static ReadaloudMeta getDefaultInstance() {
      // A shared empty instance. newBuilder and the oneof getters of AssessmentMeta return it when
      // no value is set.
      return DEFAULT_INSTANCE;
    }

    public static Parser<ReadaloudMeta> parser() {
      return PARSER;
    }

    @Override
    public Parser<ReadaloudMeta> getParserForType() {
      return PARSER;
    }

    @Override
    public ReadaloudMeta getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    private static final ReadaloudMeta DEFAULT_INSTANCE;
    static {
      // DEFAULT_INSTANCE is built by the no-argument constructor, so it holds the proto3 defaults
      // and no unknown fields.
      DEFAULT_INSTANCE = new ReadaloudMeta();
    }

    private static final Parser<ReadaloudMeta>
        PARSER = new AbstractParser() {

      public ReadaloudMeta parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ReadaloudMeta(input, extensionRegistry);
      }
    };

    /**
     * Level of a read-aloud assessment, stored in ReadaloudMeta field 1. UNRECOGNIZED stands for
     * any wire number that has no constant here.
     */
    public enum Kind
        implements ProtocolMessageEnum {
      BASIC(0),
      PREMIUM(1),
      PROFESSIONAL(2),
      UNRECOGNIZED(-1),
      ;

      /**
       * The same numbers as compile-time int constants, usable as case labels in a switch on
       * getKindValue().
       */
      public static final int BASIC_VALUE = 0;
      public static final int PREMIUM_VALUE = 1;
      public static final int PROFESSIONAL_VALUE = 2;


      @Override
      public final int getNumber() {
        // UNRECOGNIZED has no wire number, so asking for one throws rather than returning -1.
        if (this == UNRECOGNIZED) {
          throw new IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      @Deprecated
      public static Kind valueOf(int value) {
        return forNumber(value);
      }

      public static Kind forNumber(int value) {
        // Returns null, not UNRECOGNIZED, for an unknown number. Callers such as getKind map that
        // null themselves.
        switch (value) {
          case 0: return BASIC;
          case 1: return PREMIUM;
          case 2: return PROFESSIONAL;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Kind>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final Internal.EnumLiteMap<
          Kind> internalValueMap =
            new Internal.EnumLiteMap<Kind>() {
              @Override
              public Kind findValueByNumber(int number) {
                return Kind.forNumber(number);
              }
            };

      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        // UNRECOGNIZED has no entry in the descriptor, so asking for one throws.
        if (this == UNRECOGNIZED) {
          throw new IllegalStateException(
              "Can't get the descriptor of an unrecognized enum value.");
        }
        // Relies on the constants being declared in the same order as the descriptor's values,
        // with UNRECOGNIZED last, so that ordinal() indexes the descriptor's value list.
        return getDescriptor().getValues().get(ordinal());
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        // Kind is enum type 0 nested in ReadaloudMeta's descriptor.
        return ReadaloudMeta.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * Cached copy of values(), indexed by descriptor index in valueOf below.
       */
      private static final Kind[] VALUES = values();

      public static Kind valueOf(
          Descriptors.EnumValueDescriptor desc) {
        // A descriptor from another enum type is rejected rather than looked up by index.
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        // Index -1 marks a value descriptor the library made up for an unknown number, which maps
        // to UNRECOGNIZED.
        if (desc.getIndex() == -1) {
          return UNRECOGNIZED;
        }
        return VALUES[desc.getIndex()];
      }

      private final int value;

      private Kind(int value) {
        this.value = value;
      }

    }

    
  }

    /**
     * Read-only view shared by ChooseAndReadMeta and its builder. It declares no accessors of its
     * own.
     */
    public static interface ChooseAndReadMetaOrBuilder extends MessageOrBuilder {
    }

    /**
     * Single-field message with int32 ref_index as field 1, under message type 1 of the file.
     * AssessmentMeta holds it as the CHOOSE_AND_READ_META member of its extraMeta oneof.
     */
    public static final class ChooseAndReadMeta extends GeneratedMessageV3 implements ChooseAndReadMetaOrBuilder {
        public static final int REF_INDEX_FIELD_NUMBER = 1;
        private static final ChooseAndReadMeta defaultInstance;
        private static final Parser<ChooseAndReadMeta> PARSER;
        private static final long serialVersionUID = 0L;
        /**
         * Has no initializer, so each constructor sets it to -1, meaning not yet checked.
         */
        private byte memoizedIsInitialized;
        private int refIndex_;

        private ChooseAndReadMeta(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private ChooseAndReadMeta() {
            this.memoizedIsInitialized = -1;
        }

        @Override
        protected Object newInstance(final GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new ChooseAndReadMeta();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Tag 8 is field 1 as a varint. Everything else is kept as an unknown field, and a
         * repeated ref_index keeps the last value read.
         */
        private ChooseAndReadMeta(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        case 8: {
                            // readInt32 reads a varint and keeps its low 32 bits, so a negative
                            // value sent as a 10-byte varint reads back as the same negative int.
                            this.refIndex_ = input.readInt32();
                            break;
                        }
                        default: {
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            }
            finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return SpeechScorerProto.chooseAndReadMetaDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // Both the message and ChooseAndReadMetaBuilder use this table, which maps the name
            // RefIndex to getRefIndex and setRefIndex.
            return SpeechScorerProto.chooseAndReadMetaAccessorTable.ensureFieldAccessorsInitialized(ChooseAndReadMeta.class, ChooseAndReadMetaBuilder.class);
        }

        public int getRefIndex() {
            return this.refIndex_;
        }

        @Override
        public final boolean isInitialized() {
            // Same memo pattern as ReadaloudMeta: -1 unknown, 1 known true. Nothing here ever
            // stores 0.
            final byte isInitialized = this.memoizedIsInitialized;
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
        public void writeTo(final CodedOutputStream output) throws IOException {
            if (this.refIndex_ != 0) {
                output.writeInt32(1, this.refIndex_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            final int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (this.refIndex_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(1, this.refIndex_);
            }
            size2 += this.unknownFields.getSerializedSize();
            this.memoizedSize = size2;
            return size2;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ChooseAndReadMeta)) {
                return super.equals(obj);
            }
            final ChooseAndReadMeta other = (ChooseAndReadMeta)obj;
            // Ref index and unknown fields are all this message holds, so they decide equality.
            return this.getRefIndex() == other.getRefIndex() && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            // The usual mix written out in one expression. 779 is 19 × 41, the start value folded
            // with 19; then field number 1 is added after × 37, the value after × 53, and the
            // unknown fields after × 29. The result is stored in memoizedHashCode.
            return this.memoizedHashCode = (((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + this.getRefIndex()) * 29 + this.unknownFields.hashCode();
        }

        public static ChooseAndReadMeta parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
            return ChooseAndReadMeta.PARSER.parseFrom(data);
        }

        public static ChooseAndReadMeta parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ChooseAndReadMeta.PARSER.parseFrom(data, extensionRegistry);
        }

        public static ChooseAndReadMeta parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return ChooseAndReadMeta.PARSER.parseFrom(data);
        }

        public static ChooseAndReadMeta parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ChooseAndReadMeta.PARSER.parseFrom(data, extensionRegistry);
        }

        public static ChooseAndReadMeta parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return ChooseAndReadMeta.PARSER.parseFrom(data);
        }

        public static ChooseAndReadMeta parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ChooseAndReadMeta.PARSER.parseFrom(data, extensionRegistry);
        }

        public static ChooseAndReadMeta parseFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(ChooseAndReadMeta.PARSER, input);
        }

        public static ChooseAndReadMeta parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(ChooseAndReadMeta.PARSER, input, extensionRegistry);
        }

        public static ChooseAndReadMeta parseDelimitedFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(ChooseAndReadMeta.PARSER, input);
        }

        public static ChooseAndReadMeta parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(ChooseAndReadMeta.PARSER, input, extensionRegistry);
        }

        public static ChooseAndReadMeta parseFrom(final CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(ChooseAndReadMeta.PARSER, input);
        }

        public static ChooseAndReadMeta parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(ChooseAndReadMeta.PARSER, input, extensionRegistry);
        }

        @Override
        public ChooseAndReadMetaBuilder newBuilderForType() {
            return newBuilder();
        }

        public static ChooseAndReadMetaBuilder newBuilder() {
            // defaultInstance.toBuilder() returns an empty builder without merging anything.
            return ChooseAndReadMeta.defaultInstance.toBuilder();
        }

        public static ChooseAndReadMetaBuilder newBuilder(final ChooseAndReadMeta prototype) {
            // Copies the prototype's ref index, when non-zero, and its unknown fields into a new
            // builder.
            return ChooseAndReadMeta.defaultInstance.toBuilder().mergeFrom(prototype);
        }

        @Override
        public ChooseAndReadMetaBuilder toBuilder() {
            // Only a non-default instance needs its fields merged into the new builder.
            return (this == ChooseAndReadMeta.defaultInstance) ? new ChooseAndReadMetaBuilder() : new ChooseAndReadMetaBuilder().mergeFrom(this);
        }

        @Override
        protected ChooseAndReadMetaBuilder newBuilderForType(final GeneratedMessageV3.BuilderParent parent) {
            // Builder attached to a parent, so that its changes are reported upward.
            return new ChooseAndReadMetaBuilder(parent);
        }

        public static ChooseAndReadMeta getDefaultInstance() {
            return ChooseAndReadMeta.defaultInstance;
        }

        public static Parser<ChooseAndReadMeta> parser() {
            return ChooseAndReadMeta.PARSER;
        }

        @Override
        public Parser<ChooseAndReadMeta> getParserForType() {
            return ChooseAndReadMeta.PARSER;
        }

        @Override
        public ChooseAndReadMeta getDefaultInstanceForType() {
            return ChooseAndReadMeta.defaultInstance;
        }

        static {
            // The default instance is created before PARSER is assigned. The no-argument
            // constructor uses neither.
            defaultInstance = new ChooseAndReadMeta();
            PARSER = new AbstractParser() {

                public ChooseAndReadMeta parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new ChooseAndReadMeta(input, extensionRegistry);
                }
            };
        }

        /**
         * Builder for ChooseAndReadMeta. It holds the ref index as a plain int until buildPartial
         * copies it out.
         */
        public static final class ChooseAndReadMetaBuilder extends GeneratedMessageV3.Builder implements ChooseAndReadMetaOrBuilder {
            private int refIndex_;

            @Override
            public GeneratedMessageV3.Builder clone() {
                // Routes the library's clone through cloneBuilder, which returns the copy typed as
                // this builder.
                return this.cloneBuilder();
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return SpeechScorerProto.chooseAndReadMetaAccessorTable.ensureFieldAccessorsInitialized(ChooseAndReadMeta.class, ChooseAndReadMetaBuilder.class);
            }

            private ChooseAndReadMetaBuilder() {
                this.maybeForceBuilderInitialization();
            }

            private ChooseAndReadMetaBuilder(final GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean alwaysUseFieldBuilders = ChooseAndReadMeta.alwaysUseFieldBuilders;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return SpeechScorerProto.chooseAndReadMetaDescriptor;
            }

            @Override
            public ChooseAndReadMeta getDefaultInstanceForType() {
                return ChooseAndReadMeta.getDefaultInstance();
            }

            public ChooseAndReadMeta build() {
                // There are no required fields, so the check never throws and build returns what
                // buildPartial does.
                final ChooseAndReadMeta result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public ChooseAndReadMeta buildPartial() {
                // Creates the message, copies the ref index and clears the changed state reported
                // to a parent builder.
                final ChooseAndReadMeta result = new ChooseAndReadMeta(this);
                result.refIndex_ = this.refIndex_;
                this.onBuilt();
                return result;
            }

            public ChooseAndReadMetaBuilder cloneBuilder() {
                return (ChooseAndReadMetaBuilder)super.clone();
            }

            public ChooseAndReadMetaBuilder setField(final Descriptors.FieldDescriptor field, final Object value) {
                return (ChooseAndReadMetaBuilder)super.setField(field, value);
            }

            public ChooseAndReadMetaBuilder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
                return (ChooseAndReadMetaBuilder)super.addRepeatedField(field, value);
            }

            public ChooseAndReadMetaBuilder mergeFrom(final Message other) {
                // Another message type is merged reflectively through the base class.
                if (other instanceof ChooseAndReadMeta) {
                    return this.mergeFrom((ChooseAndReadMeta)other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * A zero ref index in other leaves this builder's value as it is. Example: this at 2
             * merged with other at 0 stays 2, and with other at 4 becomes 4.
             */
            public ChooseAndReadMetaBuilder mergeFrom(final ChooseAndReadMeta other) {
                if (other == ChooseAndReadMeta.getDefaultInstance()) {
                    return this;
                }
                if (other.getRefIndex() != 0) {
                    this.setRefIndex(other.getRefIndex());
                }
                // Other's unknown fields are added to this builder's, not swapped in.
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }

            public ChooseAndReadMetaBuilder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                // Parses and merges one message. On a parse failure, whatever part was read is
                // merged before the exception goes on.
                ChooseAndReadMeta parsedMessage = null;
                try {
                    parsedMessage = ChooseAndReadMeta.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ChooseAndReadMeta)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public ChooseAndReadMetaBuilder setRefIndex(final int value) {
                // Any int is accepted, but zero is not written to the wire.
                this.refIndex_ = value;
                this.onChanged();
                return this;
            }

            /**
             * The callers' name for ref_index (field 1); the same field as setRefIndex.
             */
            public ChooseAndReadMetaBuilder setChoiceCount(final int value) {
                return this.setRefIndex(value);
            }

            public final ChooseAndReadMetaBuilder setUnknownFields(final UnknownFieldSet unknownFields) {
                // Replaces the whole unknown-field set and returns this builder typed as
                // ChooseAndReadMetaBuilder.
                return (ChooseAndReadMetaBuilder)super.setUnknownFields(unknownFields);
            }

            public final ChooseAndReadMetaBuilder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                // Adds to the existing unknown fields and returns this builder typed as
                // ChooseAndReadMetaBuilder.
                return (ChooseAndReadMetaBuilder)super.mergeUnknownFields(unknownFields);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
        }
    }

  /**
   * Read-only view for AssessmentMeta and its builder. It declares no accessors of its own.
   */
  public interface AssessmentMetaOrBuilder extends
      MessageOrBuilder {}

  /**
   * Read-only view for DictResource and its Builder. It declares no accessors of its own.
   */
  public interface DictResourceOrBuilder extends
      MessageOrBuilder {}

  /**
   * The dictionary a read-aloud scorer works with: its texts, field 1 (dict_text, repeated).
   */
  public static final class DictResource extends
      GeneratedMessageV3 implements
      DictResourceOrBuilder {
    /**
     * DictResource only adds a repeated string field, so its serialized form depends on no class
     * version.
     */
    private static final long serialVersionUID = 0L;
    // Use DictResource.newBuilder() to construct.
    private DictResource(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private DictResource() {
      // Starts out sharing the library's immutable empty list. A parse or a builder replaces it
      // only when there are texts to hold.
      dictText_ = LazyStringArrayList.EMPTY;
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      return new DictResource();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor. Tag 10 is field 1 as a length-delimited string, and each occurrence
     * adds one text in wire order; equal texts are kept as separate entries.
     */
    private DictResource(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Bit 0 records that dictText_ has been swapped for a list owned by this instance, so the
      // shared empty list is never written to.
      int mutable_bitField0_ = 0;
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
            case 10: {
              // Invalid UTF-8 fails the whole parse instead of adding a malformed entry.
              String s = input.readStringRequireUtf8();
              // The first text replaces the shared empty list with a new one. Later texts are
              // appended to that same list.
              if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                dictText_ = new LazyStringArrayList();
                mutable_bitField0_ |= 0x00000001;
              }
              dictText_.add(s);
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
        if (((mutable_bitField0_ & 0x00000001) != 0)) {
          // The new list is wrapped as an unmodifiable view, so getDictTextList cannot be used to
          // change a parsed message.
          dictText_ = dictText_.getUnmodifiableView();
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return SpeechScorerProto.dictResourceDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SpeechScorerProto.dictTextAccessorTable
          .ensureFieldAccessorsInitialized(
              DictResource.class, DictResource.Builder.class);
    }

    public static final int DICT_TEXT_FIELD_NUMBER = 1;
    private LazyStringList dictText_;
    public ProtocolStringList
        getDictTextList() {
      return dictText_;
    }
    public int getDictTextCount() {
      return dictText_.size();
    }
    public String getDictText(int index) {
      return dictText_.get(index);
    }
    public ByteString
        getDictTextBytes(int index) {
      // Gives the element's UTF-8 bytes. The lazy list converts the stored form when needed.
      return dictText_.getByteString(index);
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

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      for (int i = 0; i < dictText_.size(); i++) {
        GeneratedMessageV3.writeString(output, 1, dictText_.getRaw(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      {
        int dataSize = 0;
        for (int i = 0; i < dictText_.size(); i++) {
          dataSize += computeStringSizeNoTag(dictText_.getRaw(i));
        }
        size += dataSize;
        // The tag for field 1 with wire type 2 is 10, which fits in one byte. That is why each
        // element adds exactly 1 here.
        size += 1 * getDictTextList().size();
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
      if (!(obj instanceof DictResource)) {
        return super.equals(obj);
      }
      DictResource other = (DictResource) obj;

      // The list comparison goes element by element, so order matters: ["a", "b"] does not equal
      // ["b", "a"].
      if (!getDictTextList()
          .equals(other.getDictTextList())) return false;
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // An empty list adds nothing to the hash, so a message without texts hashes the same way
      // whether its list was parsed empty or never set.
      if (getDictTextCount() > 0) {
        hash = (37 * hash) + DICT_TEXT_FIELD_NUMBER;
        hash = (53 * hash) + getDictTextList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static DictResource parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static DictResource parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static DictResource parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static DictResource parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static DictResource parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static DictResource parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static DictResource parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static DictResource parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static DictResource parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static DictResource parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static DictResource parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static DictResource parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * All three builder factories start from DEFAULT_INSTANCE.toBuilder(), which returns an empty
     * Builder.
     */
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(DictResource prototype) {
      // Copies the prototype's texts and unknown fields into a new builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance has nothing to merge, so a bare Builder is returned.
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
     * Builder for DictResource. It keeps the texts in a lazy string list that is shared with built
     * messages until the next change, and then copied.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        DictResourceOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return SpeechScorerProto.dictResourceDescriptor;
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return SpeechScorerProto.dictTextAccessorTable
            .ensureFieldAccessorsInitialized(
                DictResource.class, DictResource.Builder.class);
      }

      // Construct using DictResource.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        super.clear();
        dictText_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return SpeechScorerProto.dictResourceDescriptor;
      }

      @Override
      public DictResource getDefaultInstanceForType() {
        return DictResource.getDefaultInstance();
      }

      @Override
      public DictResource build() {
        DictResource result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public DictResource buildPartial() {
        DictResource result = new DictResource(this);
        if (((bitField0_ & 0x00000001) != 0)) {
          dictText_ = dictText_.getUnmodifiableView();
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.dictText_ = dictText_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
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
      public Builder mergeFrom(Message other) {
        if (other instanceof DictResource) {
          return mergeFrom((DictResource)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(DictResource other) {
        // The default instance has no texts and no unknown fields, so nothing happens.
        if (other == DictResource.getDefaultInstance()) return this;
        if (!other.dictText_.isEmpty()) {
          // When this builder has no texts, other's immutable list is adopted by reference and bit
          // 0 is cleared, so a later add copies it first. Otherwise other's texts are appended
          // after this builder's. Example: this holding ["a"] and other holding ["b", "c"] gives
          // ["a", "b", "c"].
          if (dictText_.isEmpty()) {
            dictText_ = other.dictText_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureDictTextIsMutable();
            dictText_.addAll(other.dictText_);
          }
          onChanged();
        }
        // Other's unknown fields are added to this builder's.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        DictResource parsedMessage = null;
        // Parses one message and merges it. A partial result is still merged when the parse fails.
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (DictResource) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0 set means dictText_ is a list owned and mutable by this builder. Clear means it may
       * be shared with a built message, or be the shared empty list.
       */
      private int bitField0_;

      private LazyStringList dictText_ = LazyStringArrayList.EMPTY;
      private void ensureDictTextIsMutable() {
        // Copy-on-write. The first change after a build or a share copies the list and sets bit 0,
        // so later changes skip the copy.
        if (!((bitField0_ & 0x00000001) != 0)) {
          dictText_ = new LazyStringArrayList(dictText_);
          bitField0_ |= 0x00000001;
         }
      }
      public ProtocolStringList
          getDictTextList() {
        // Callers get a read-only view, so every change has to go through the setters, which call
        // onChanged.
        return dictText_.getUnmodifiableView();
      }
      public int getDictTextCount() {
        return dictText_.size();
      }
      public String getDictText(int index) {
        return dictText_.get(index);
      }
      public ByteString
          getDictTextBytes(int index) {
        return dictText_.getByteString(index);
      }
      public Builder setDictText(
          int index, String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureDictTextIsMutable();
        dictText_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addDictText(
          String value) {
        // A null text is rejected before the list is copied or changed.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureDictTextIsMutable();
        dictText_.add(value);
        onChanged();
        return this;
      }
      public Builder addAllDictText(
          Iterable<String> values) {
        ensureDictTextIsMutable();
        // The library's addAll throws NullPointerException on a null element, so a collection
        // containing null cannot leave a null in the list.
        AbstractMessageLite.Builder.addAll(
            values, dictText_);
        onChanged();
        return this;
      }
      public Builder clearDictText() {
        // Goes back to the shared empty list instead of emptying the current one, which a built
        // message may still share.
        dictText_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
        return this;
      }

      /**
       * The callers' name for dict_text (field 1): the texts replace any held before, as after
       * clearDictText and addAllDictText.
       */
      public Builder setTexts(
          Iterable<String> values) {
        clearDictText();
        return addAllDictText(values);
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces all unknown fields and keeps the Builder return type.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Adds to the existing unknown fields and keeps the Builder return type.
        return super.mergeUnknownFields(unknownFields);
      }
    }

    private static final DictResource DEFAULT_INSTANCE;
    static {
      // The default instance has an empty list and no unknown fields. mergeFrom compares other
      // against it by identity.
      DEFAULT_INSTANCE = new DictResource();
    }

    public static DictResource getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<DictResource>
        PARSER = new AbstractParser<DictResource>() {
      @Override
      public DictResource parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new DictResource(input, extensionRegistry);
      }
    };

    public static Parser<DictResource> parser() {
      return PARSER;
    }

    @Override
    public Parser<DictResource> getParserForType() {
      return PARSER;
    }

    @Override
    public DictResource getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }


  /**
   * Settings of one assessment: scorer type (1), reference text (2), activity id (7), a
   * string-to-string map word_to_ipa (9), and two oneofs. resourceMeta holds one of
   * opaque_sentence_model bytes (3), a DictResource (4) or encrypted_dict_model text (8).
   * extraMeta holds a ReadaloudMeta (5) or a ChooseAndReadMeta (6). Each oneof keeps its value in
   * one Object field and the set member's field number in an int case, where 0 means none is set.
   */
  public  static final class AssessmentMeta extends
      GeneratedMessageV3 implements
      AssessmentMetaOrBuilder {
    private AssessmentMeta() {
      // The oneof fields need no setup: their case fields start at 0, meaning not set, and
      // wordToIpa_ stays null until a map entry arrives.
      scorerType_ = 0;
      refText_ = "";
      activityId_ = "";
    }

    @Override
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new AssessmentMeta();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * Parsing constructor. Tags are 8 (scorer type), 18 (reference text), 26/34/66 (the
     * resourceMeta members), 42/50 (the extraMeta members), 58 (activity id) and 74 (one map
     * entry). Everything else is kept as an unknown field.
     */
    private AssessmentMeta(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFieldsBuilder =
          UnknownFieldSet.newBuilder();
      // Bit 0 records that wordToIpa_ has been created for this message.
      int mutableBitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              // The enum is read as a raw number. A number with no ScorerType constant is kept and
              // reads back as UNRECOGNIZED.
              scorerType_ = input.readEnum();
              break;
            }
            case 18: {
              refText_ = input.readStringRequireUtf8();
              break;
            }
            // Field 3 as raw bytes. Setting case 3 replaces any other resourceMeta member read
            // earlier, for example a dictionary read from tag 34.
            case 26: {
              resourceMetaCase_ = 3;
              resourceMeta_ = input.readBytes();
              break;
            }
            case 34: {
              DictResource.Builder subBuilder = null;
              // If a DictResource is already the current member, the new one is merged into it, so
              // the texts of both occurrences are concatenated. Any other current member is simply
              // replaced.
              if (resourceMetaCase_ == 4) {
                subBuilder = ((DictResource) resourceMeta_).toBuilder();
              }
              resourceMeta_ =
                  input.readMessage(DictResource.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom((DictResource) resourceMeta_);
                resourceMeta_ = subBuilder.buildPartial();
              }
              // The case is set after reading, so the check above sees the member that was current
              // before this tag.
              resourceMetaCase_ = 4;
              break;
            }
            case 42: {
              ReadaloudMeta.Builder subBuilder = null;
              // A second read-aloud settings block merges into the first by the same rule as
              // ReadaloudMeta's builder: its non-default fields overwrite.
              if (extraMetaCase_ == 5) {
                subBuilder = ((ReadaloudMeta) extraMeta_).toBuilder();
              }
              extraMeta_ =
                  input.readMessage(ReadaloudMeta.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom((ReadaloudMeta) extraMeta_);
                extraMeta_ = subBuilder.buildPartial();
              }
              extraMetaCase_ = 5;
              break;
            }
            case 50: {
              ChooseAndReadMeta.ChooseAndReadMetaBuilder subBuilder = null;
              // A second choose-and-read block merges into the first, and its ref index wins only
              // when non-zero.
              if (extraMetaCase_ == 6) {
                subBuilder = ((ChooseAndReadMeta) extraMeta_).toBuilder();
              }
              extraMeta_ =
                  input.readMessage(ChooseAndReadMeta.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom((ChooseAndReadMeta) extraMeta_);
                extraMeta_ = subBuilder.buildPartial();
              }
              extraMetaCase_ = 6;
              break;
            }
            case 58: {
              // Field 7 is read as strict UTF-8 text, so an invalid encoding fails the parse.
              activityId_ = input.readStringRequireUtf8();
              break;
            }
            case 66: {
              // Field 8 is decoded to a String here, so getEncryptedDictModel later returns it
              // without decoding.
              String s = input.readStringRequireUtf8();
              resourceMetaCase_ = 8;
              resourceMeta_ = s;
              break;
            }
            case 74: {
              // The first entry creates this message's own map. Later entries reuse it.
              if ((mutableBitField0_ & 1) == 0) {
                wordToIpa_ = MapField.newMapField(
                    DefaultEntryHolder.defaultEntry);
                mutableBitField0_ |= 1;
              }
              // Each entry arrives as a small message holding a key and a value. Reading it
              // through the default entry's parser fills a missing key or value with the string
              // default.
              MapEntry<String, String>
              wordToIpaEntry = input.readMessage(
                  DefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
              // put overwrites, so when a key appears twice the later entry's value wins.
              wordToIpa_.getMutableMap().put(
                  wordToIpaEntry.getKey(), wordToIpaEntry.getValue());
              break;
            }
            default: {
              if (!parseUnknownField(
                  input, unknownFieldsBuilder, extensionRegistry, tag)) {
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
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return SpeechScorerProto.assessmentMetaDescriptor;
    }

    @Override
    protected MapField internalGetMapField(
        int number) {
      switch (number) {
        case 9:
          return internalGetWordToIpa();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Shared by AssessmentMeta and AssessmentMetaBuilder. Besides plain fields, it resolves the
      // two oneof names to their case getters.
      return SpeechScorerProto.scorerRequestAccessorTable
          .ensureFieldAccessorsInitialized(
              AssessmentMeta.class, AssessmentMeta.AssessmentMetaBuilder.class);
    }

    /**
     * 0 when nothing is set, otherwise the field number of the current member: 3, 4 or 8.
     * resourceMeta_ then holds a ByteString, a DictResource, or a String or ByteString,
     * respectively.
     */
    private int resourceMetaCase_ = 0;
    private Object resourceMeta_;
    /**
     * Names the member currently held in resourceMeta_. Each constant's number equals that
     * member's field number.
     */
    public enum ResourceMetaCase
        implements com.liulishuo.relocate.protobuf.Internal.EnumLite {
      OPAQUE_SENTENCE_MODEL(3),
      DICT_RES(4),
      ENCRYPTED_DICT_MODEL(8),
      RESOURCEMETA_NOT_SET(0);
      private final int value;
      private ResourceMetaCase(int value) {
        this.value = value;
      }
      
      
      @Deprecated
      public static ResourceMetaCase valueOf(int value) {
        return forNumber(value);
      }
  
      /**
       * Returns null for a number that is not a member, which cannot come from resourceMetaCase_
       * as set here.
       */
      public static ResourceMetaCase forNumber(int value) {
        switch (value) {
          case 3: return OPAQUE_SENTENCE_MODEL;
          case 4: return DICT_RES;
          case 8: return ENCRYPTED_DICT_MODEL;
          case 0: return RESOURCEMETA_NOT_SET;
          default: return null;
        }
      }
      @Override
      public int getNumber() {
        return this.value;
      }
    };

    public ResourceMetaCase
    getResourceMetaCase() {
      return ResourceMetaCase.forNumber(
          resourceMetaCase_);
    }

    /**
     * 0, 5 or 6. extraMeta_ holds a ReadaloudMeta for 5 and a ChooseAndReadMeta for 6.
     */
    private int extraMetaCase_ = 0;
    private Object extraMeta_;
    /**
     * Names the member held in extraMeta_. Each constant's number equals that member's field
     * number.
     */
    public enum ExtraMetaCase
        implements com.liulishuo.relocate.protobuf.Internal.EnumLite {
      READALOUD_META(5),
      CHOOSE_AND_READ_META(6),
      EXTRAMETA_NOT_SET(0);
      private final int value;
      private ExtraMetaCase(int value) {
        this.value = value;
      }
      
      
      @Deprecated
      public static ExtraMetaCase valueOf(int value) {
        return forNumber(value);
      }
  
      /**
       * Returns null for any number other than 0, 5 or 6.
       */
      public static ExtraMetaCase forNumber(int value) {
        switch (value) {
          case 5: return READALOUD_META;
          case 6: return CHOOSE_AND_READ_META;
          case 0: return EXTRAMETA_NOT_SET;
          default: return null;
        }
      }
      @Override
      public int getNumber() {
        return this.value;
      }
    };

    public ExtraMetaCase
    getExtraMetaCase() {
      return ExtraMetaCase.forNumber(
          extraMetaCase_);
    }

    /**
     * The scorer a request is for. The numbers of the telis scorers are those of the same names
     * in TelisProto.Score.QuestionType; READALOUD takes 1.
     */
    public enum ScorerType
        implements ProtocolMessageEnum {
      INVALID(0),
      READALOUD(1),
      SENTENCE_WORD_HUNT(3),
      PARAGRAPH_COMPLETION(5),
      SENTENCE_COMPLETION(8),
      CHOOSE_AND_READ(10),
      SEQUENCE_AND_READ(11),
      TRANSLATION(14),
      ERROR_CORRECTION(15),
      /**
       * Stands for any wire number with no constant. It has no number of its own.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * Int forms of the constants above, usable as case labels with getScorerTypeValue().
       */
      public static final int INVALID_VALUE = 0;
      public static final int READALOUD_VALUE = 1;
      public static final int SENTENCE_WORD_HUNT_VALUE = 3;
      public static final int PARAGRAPH_COMPLETION_VALUE = 5;
      public static final int SENTENCE_COMPLETION_VALUE = 8;
      public static final int CHOOSE_AND_READ_VALUE = 10;
      public static final int SEQUENCE_AND_READ_VALUE = 11;
      public static final int TRANSLATION_VALUE = 14;
      public static final int ERROR_CORRECTION_VALUE = 15;

      @Override
      public final int getNumber() {
        // UNRECOGNIZED has no wire number, so asking for one throws.
        if (this == UNRECOGNIZED) {
          throw new IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      @Deprecated
      public static ScorerType valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Maps a wire number to its constant. Missing numbers, such as 2 or 4, give null.
       */
      public static ScorerType forNumber(int value) {
        switch (value) {
          case 0: return INVALID;
          case 1: return READALOUD;
          case 3: return SENTENCE_WORD_HUNT;
          case 5: return PARAGRAPH_COMPLETION;
          case 8: return SENTENCE_COMPLETION;
          case 10: return CHOOSE_AND_READ;
          case 11: return SEQUENCE_AND_READ;
          case 14: return TRANSLATION;
          case 15: return ERROR_CORRECTION;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<ScorerType>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Lookup map the library uses to turn wire numbers into constants.
       */
      private static final Internal.EnumLiteMap<
          ScorerType> internalValueMap =
            new Internal.EnumLiteMap<ScorerType>() {
              public ScorerType findValueByNumber(int number) {
                return ScorerType.forNumber(number);
              }
            };

      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        if (this == UNRECOGNIZED) {
          throw new IllegalStateException(
              "Can't get the descriptor of an unrecognized enum value.");
        }
        // Valid only because the constants follow the descriptor's value order, with UNRECOGNIZED
        // declared last.
        return getDescriptor().getValues().get(ordinal());
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        // ScorerType is enum type 0 nested in AssessmentMeta. AssessmentResult and
        // SpeechScorerRequest.Meta reuse this same enum for their scorer type fields.
        return AssessmentMeta.getDescriptor().getEnumTypes().get(0);
      }

      private static final ScorerType[] VALUES = values();

      public static ScorerType valueOf(
          Descriptors.EnumValueDescriptor desc) {
        // Only value descriptors of this enum type are accepted.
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

      private ScorerType(int value) {
        this.value = value;
      }
    }

    public static final int SCORER_TYPE_FIELD_NUMBER = 1;
    /**
     * Raw wire number, copied as it is by builders and merges.
     */
    private int scorerType_;
    
    public int getScorerTypeValue() {
      return scorerType_;
    }
    
    public ScorerType getScorerType() {
      // Unknown numbers become UNRECOGNIZED. getScorerTypeValue still returns the raw number.
      @SuppressWarnings("deprecation")
      ScorerType result = ScorerType.valueOf(scorerType_);
      return result == null ? ScorerType.UNRECOGNIZED : result;
    }

    public static final int REF_TEXT_FIELD_NUMBER = 2;
    /**
     * String or UTF-8 ByteString. Each getter caches the form it produces, the same way
     * ReadaloudMeta does.
     */
    private volatile Object refText_;
    
    /**
     * Decodes bytes at most once, replacing them with the String.
     */
    public String getRefText() {
      Object ref = refText_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        refText_ = s;
        return s;
      }
    }
    
    /**
     * Encodes at most once. writeTo calls this, so after serialization the field holds bytes.
     */
    public ByteString getRefTextBytes() {
      Object ref = refText_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        refText_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int WORD_TO_IPA_FIELD_NUMBER = 9;
    /**
     * The holder class is initialized on first use, so the default map entry is built only when
     * the map is first touched. Both key and value are typed as strings.
     */
    private static final class DefaultEntryHolder {
      static final MapEntry<
          String, String> defaultEntry =
              MapEntry
              .newDefaultInstance(
                  SpeechScorerProto.metadataEntryDescriptor,
                  WireFormat.FieldType.STRING,
                  "",
                  WireFormat.FieldType.STRING,
                  "");
    }
    /**
     * Stays null until a parse or a builder adds an entry. Readers go through
     * internalGetWordToIpa, which supplies an empty map instead.
     */
    private MapField<
        String, String> wordToIpa_;
    /**
     * Never returns null, so every map getter below works on a message that has no entries.
     */
    private MapField<String, String>
    internalGetWordToIpa() {
      if (wordToIpa_ == null) {
        return MapField.emptyMapField(
            DefaultEntryHolder.defaultEntry);
      }
      return wordToIpa_;
    }
    
    public int getWordToIpaCount() {
      return internalGetWordToIpa().getMap().size();
    }
    
    public boolean containsWordToIpa(
        String key) {
      // A null key throws instead of returning false, because the map holds no null keys.
      if (key == null) { throw new NullPointerException(); }
      return internalGetWordToIpa().getMap().containsKey(key);
    }
    
    @Deprecated
    public Map<String, String> getWordToIpa() {
      return getWordToIpaMap();
    }
    
    public Map<String, String> getWordToIpaMap() {
      // The library's map view, which does not allow changes through it.
      return internalGetWordToIpa().getMap();
    }
    
    public String getWordToIpaOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetWordToIpa().getMap();
      // Returns defaultValue only when the key is absent. A key that is present always returns its
      // stored value.
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    
    public String getWordToIpaOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetWordToIpa().getMap();
      // An absent key throws IllegalArgumentException rather than returning null.
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public static final int OPAQUE_SENTENCE_MODEL_FIELD_NUMBER = 3;
    
    public ByteString getOpaqueSentenceModel() {
      // Returns ByteString.EMPTY whenever another member, or none, is set. An unset model and an
      // empty model therefore look alike, and getResourceMetaCase tells them apart.
      if (resourceMetaCase_ == 3) {
        return (ByteString) resourceMeta_;
      }
      return ByteString.EMPTY;
    }

    public static final int DICT_RES_FIELD_NUMBER = 4;
    
    public boolean hasDictRes() {
      // Message members have real presence: this is true exactly when the dictionary is the
      // current resourceMeta member.
      return resourceMetaCase_ == 4;
    }
    
    public DictResource getDictRes() {
      // Returns the shared empty DictResource when another member is current, so callers can read
      // texts without a null check.
      if (resourceMetaCase_ == 4) {
         return (DictResource) resourceMeta_;
      }
      return DictResource.getDefaultInstance();
    }
    
    public DictResourceOrBuilder getDictResOrBuilder() {
      // Same result as getDictRes, typed as the read-only view.
      if (resourceMetaCase_ == 4) {
         return (DictResource) resourceMeta_;
      }
      return DictResource.getDefaultInstance();
    }

    public static final int ENCRYPTED_DICT_MODEL_FIELD_NUMBER = 8;
    
    public String getEncryptedDictModel() {
      // When case 8 is not set, ref stays the empty String and is returned as it is, with nothing
      // cached. Only the current member's field is ever rewritten.
      Object ref = "";
      if (resourceMetaCase_ == 8) {
        ref = resourceMeta_;
      }
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        // The cached String replaces the bytes only when this member is still current.
        if (resourceMetaCase_ == 8) {
          resourceMeta_ = s;
        }
        return s;
      }
    }
    
    public ByteString getEncryptedDictModelBytes() {
      // Same guard as the String getter: the encoded bytes are cached only when case 8 is current.
      Object ref = "";
      if (resourceMetaCase_ == 8) {
        ref = resourceMeta_;
      }
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        if (resourceMetaCase_ == 8) {
          resourceMeta_ = b;
        }
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int READALOUD_META_FIELD_NUMBER = 5;
    
    public boolean hasReadaloudMeta() {
      // True only when the read-aloud settings are the current extraMeta member.
      return extraMetaCase_ == 5;
    }
    
    public ReadaloudMeta getReadaloudMeta() {
      // Returns ReadaloudMeta's default instance when that member is not set.
      if (extraMetaCase_ == 5) {
         return (ReadaloudMeta) extraMeta_;
      }
      return ReadaloudMeta.getDefaultInstance();
    }
    
    public ReadaloudMetaOrBuilder getReadaloudMetaOrBuilder() {
      if (extraMetaCase_ == 5) {
         return (ReadaloudMeta) extraMeta_;
      }
      return ReadaloudMeta.getDefaultInstance();
    }

    public static final int CHOOSE_AND_READ_META_FIELD_NUMBER = 6;
    
    public boolean hasChooseAndReadMeta() {
      // True only when the choose-and-read settings are the current extraMeta member.
      return extraMetaCase_ == 6;
    }
    
    public ChooseAndReadMeta getChooseAndReadMeta() {
      // Returns ChooseAndReadMeta's default instance when that member is not set.
      if (extraMetaCase_ == 6) {
         return (ChooseAndReadMeta) extraMeta_;
      }
      return ChooseAndReadMeta.getDefaultInstance();
    }
    
    public ChooseAndReadMetaOrBuilder getChooseAndReadMetaOrBuilder() {
      if (extraMetaCase_ == 6) {
         return (ChooseAndReadMeta) extraMeta_;
      }
      return ChooseAndReadMeta.getDefaultInstance();
    }

    public static final int ACTIVITY_ID_FIELD_NUMBER = 7;
    /**
     * String or UTF-8 ByteString, cached in whichever form was last requested.
     */
    private volatile Object activityId_;
    
    public String getActivityId() {
      Object ref = activityId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        activityId_ = s;
        return s;
      }
    }
    
    public ByteString getActivityIdBytes() {
      Object ref = activityId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        activityId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * No field of this message is required, so the memo only ever records true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // INVALID is 0, so a request with no scorer type writes nothing for field 1.
      if (scorerType_ != ScorerType.INVALID.getNumber()) {
        output.writeEnum(1, scorerType_);
      }
      // Converts refText_ to bytes, which writeString then writes without encoding again.
      if (!getRefTextBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, refText_);
      }
      // Case 3 is written even for empty bytes. Example: an empty model gives 1A 00, which is tag
      // 26 and length 0.
      if (resourceMetaCase_ == 3) {
        output.writeBytes(
            3, (ByteString)((ByteString) resourceMeta_));
      }
      if (resourceMetaCase_ == 4) {
        // The nested dictionary is written with its own size as a length prefix, which
        // CodedOutputStream gets from its memoized getSerializedSize.
        output.writeMessage(4, (DictResource) resourceMeta_);
      }
      if (extraMetaCase_ == 5) {
        output.writeMessage(5, (ReadaloudMeta) extraMeta_);
      }
      if (extraMetaCase_ == 6) {
        output.writeMessage(6, (ChooseAndReadMeta) extraMeta_);
      }
      if (!getActivityIdBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 7, activityId_);
      }
      // Whichever form the member holds, String or ByteString, is written as UTF-8 text under
      // field 8.
      if (resourceMetaCase_ == 8) {
        GeneratedMessageV3.writeString(output, 8, resourceMeta_);
      }
      // Writes one field-9 record per map entry. Each record is a small message holding the key
      // and the value.
      GeneratedMessageV3
        .serializeStringMapTo(
          output,
          internalGetWordToIpa(),
          DefaultEntryHolder.defaultEntry,
          9);
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (scorerType_ != ScorerType.INVALID.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, scorerType_);
      }
      if (!getRefTextBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, refText_);
      }
      // Case 3 counts even an empty ByteString: 1 tag byte plus 1 length byte.
      if (resourceMetaCase_ == 3) {
        size += CodedOutputStream
          .computeBytesSize(
              3, (ByteString)((ByteString) resourceMeta_));
      }
      if (resourceMetaCase_ == 4) {
        size += CodedOutputStream
          .computeMessageSize(4, (DictResource) resourceMeta_);
      }
      if (extraMetaCase_ == 5) {
        size += CodedOutputStream
          .computeMessageSize(5, (ReadaloudMeta) extraMeta_);
      }
      if (extraMetaCase_ == 6) {
        size += CodedOutputStream
          .computeMessageSize(6, (ChooseAndReadMeta) extraMeta_);
      }
      if (!getActivityIdBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(7, activityId_);
      }
      if (resourceMetaCase_ == 8) {
        size += GeneratedMessageV3.computeStringSize(8, resourceMeta_);
      }
      // Each entry is rebuilt as a MapEntry only to measure it. This repeats on every size
      // computation, but runs only once per message because the total is memoized.
      for (Map.Entry<String, String> entry
           : internalGetWordToIpa().getMap().entrySet()) {
        MapEntry<String, String>
        wordToIpa__ = DefaultEntryHolder.defaultEntry.newBuilderForType()
            .setKey(entry.getKey())
            .setValue(entry.getValue())
            .build();
        size += CodedOutputStream.computeMessageSize(9, wordToIpa__);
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
      if (!(obj instanceof AssessmentMeta)) {
        return super.equals(obj);
      }
      AssessmentMeta other = (AssessmentMeta) obj;

      if (scorerType_ != other.scorerType_) return false;
      // Compares decoded text, so the two storage forms compare equal.
      if (!getRefText()
          .equals(other.getRefText())) return false;
      // MapField equality compares the entries, so insertion order does not matter.
      if (!internalGetWordToIpa().equals(
          other.internalGetWordToIpa())) return false;
      if (!getActivityId()
          .equals(other.getActivityId())) return false;
      // Comparing cases first makes the member comparison below safe: both sides then hold the
      // same type.
      if (!getResourceMetaCase().equals(other.getResourceMetaCase())) return false;
      switch (resourceMetaCase_) {
        case 3:
          if (!getOpaqueSentenceModel()
              .equals(other.getOpaqueSentenceModel())) return false;
          break;
        case 4:
          if (!getDictRes()
              .equals(other.getDictRes())) return false;
          break;
        case 8:
          if (!getEncryptedDictModel()
              .equals(other.getEncryptedDictModel())) return false;
          break;
        case 0:
        default:
      }
      if (!getExtraMetaCase().equals(other.getExtraMetaCase())) return false;
      switch (extraMetaCase_) {
        case 5:
          if (!getReadaloudMeta()
              .equals(other.getReadaloudMeta())) return false;
          break;
        case 6:
          if (!getChooseAndReadMeta()
              .equals(other.getChooseAndReadMeta())) return false;
          break;
        case 0:
        default:
      }
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + SCORER_TYPE_FIELD_NUMBER;
      hash = (53 * hash) + scorerType_;
      hash = (37 * hash) + REF_TEXT_FIELD_NUMBER;
      hash = (53 * hash) + getRefText().hashCode();
      // An empty map adds nothing, matching a message whose map was never created.
      if (!internalGetWordToIpa().getMap().isEmpty()) {
        hash = (37 * hash) + WORD_TO_IPA_FIELD_NUMBER;
        hash = (53 * hash) + internalGetWordToIpa().hashCode();
      }
      hash = (37 * hash) + ACTIVITY_ID_FIELD_NUMBER;
      hash = (53 * hash) + getActivityId().hashCode();
      // The member's field number is mixed in before its value, so the same bytes in field 3 and
      // the same text in field 8 hash differently.
      switch (resourceMetaCase_) {
        case 3:
          hash = (37 * hash) + OPAQUE_SENTENCE_MODEL_FIELD_NUMBER;
          hash = (53 * hash) + getOpaqueSentenceModel().hashCode();
          break;
        case 4:
          hash = (37 * hash) + DICT_RES_FIELD_NUMBER;
          hash = (53 * hash) + getDictRes().hashCode();
          break;
        case 8:
          hash = (37 * hash) + ENCRYPTED_DICT_MODEL_FIELD_NUMBER;
          hash = (53 * hash) + getEncryptedDictModel().hashCode();
          break;
        case 0:
        default:
      }
      switch (extraMetaCase_) {
        case 5:
          hash = (37 * hash) + READALOUD_META_FIELD_NUMBER;
          hash = (53 * hash) + getReadaloudMeta().hashCode();
          break;
        case 6:
          hash = (37 * hash) + CHOOSE_AND_READ_META_FIELD_NUMBER;
          hash = (53 * hash) + getChooseAndReadMeta().hashCode();
          break;
        case 0:
        default:
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom overload goes through PARSER. Malformed input raises
     * InvalidProtocolBufferException, and stream overloads also pass stream IOExceptions through.
     */
    public static AssessmentMeta parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static AssessmentMeta parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AssessmentMeta parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static AssessmentMeta parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AssessmentMeta parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static AssessmentMeta parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AssessmentMeta parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static AssessmentMeta parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static AssessmentMeta parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static AssessmentMeta parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static AssessmentMeta parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    private static final long serialVersionUID = 0L;
    /**
     * Built by the no-argument constructor: INVALID scorer type, empty texts, no oneof members and
     * no map. This static field is initialized before PARSER, and neither depends on the other.
     */
    private static final AssessmentMeta defaultInstance = new AssessmentMeta();
    private static final Parser<AssessmentMeta> PARSER = new AbstractParser<AssessmentMeta>() {
      @Override
      public AssessmentMeta parsePartialFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        // Each parse makes a new instance through the parsing constructor above.
        return new AssessmentMeta(input, extensionRegistry);
      }
    };

    private AssessmentMeta(GeneratedMessageV3.Builder<?> builder) {
      // Used by buildPartial. Field values are copied in afterwards.
      super(builder);
    }

    public static AssessmentMeta parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Same as the other stream overloads, with a registry for extension fields.
      return GeneratedMessageV3.<AssessmentMeta>parseWithIOException(PARSER, input,
          extensionRegistry);
    }

    @Override
    public AssessmentMetaBuilder newBuilderForType() {
      return newBuilder();
    }

    public static AssessmentMetaBuilder newBuilder() {
      // An empty AssessmentMetaBuilder, because toBuilder skips the merge for the default
      // instance.
      return defaultInstance.toBuilder();
    }

    public static AssessmentMetaBuilder newBuilder(AssessmentMeta prototype) {
      // Copies the prototype's non-default fields, oneof members, map entries and unknown fields
      // into the new builder.
      return defaultInstance.toBuilder().mergeAssessmentMeta(prototype);
    }

    @Override
    public AssessmentMetaBuilder toBuilder() {
      // Only a non-default instance needs merging into the new builder.
      return this == defaultInstance
          ? new AssessmentMetaBuilder() : new AssessmentMetaBuilder().mergeAssessmentMeta(this);
    }

    @Override
    protected AssessmentMetaBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new AssessmentMetaBuilder(parent);
    }

    public static AssessmentMeta getDefaultInstance() {
      return defaultInstance;
    }

    public static Parser<AssessmentMeta> parser() {
      return PARSER;
    }

    @Override
    public Parser<AssessmentMeta> getParserForType() {
      return PARSER;
    }

    @Override
    public AssessmentMeta getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Builder for {@link AssessmentMeta}.
     */
    public static final class AssessmentMetaBuilder extends
        GeneratedMessageV3.Builder implements
        AssessmentMetaOrBuilder {

      /**
       * Kept alongside the other builder state. buildPartial reads it into a local.
       */
      private int bitField0_;
      /**
       * Same encoding as the message: the case holds the member's field number, and resourceMeta_
       * holds the member's value.
       */
      private int resourceMetaCase_ = 0;
      private Object resourceMeta_;
      private int extraMetaCase_ = 0;
      private Object extraMeta_;
      /**
       * Raw wire number. setScorerTypeValue accepts numbers that have no ScorerType constant.
       */
      private int scorerType_ = 0;
      private Object refText_ = "";
      /**
       * Stays null until the first change. After buildPartial, this same MapField is shared with
       * the built message and made immutable, so getMutableWordToIpa copies it before any further
       * change.
       */
      private MapField<String, String> wordToIpa_;
      private Object activityId_ = "";

    // Typed forwarders for the builder methods of the library's base types
    @Override
    public GeneratedMessageV3.Builder clone() {
      // Covariant forwarders: each base builder method below is overridden to call a typed method
      // of this class, which calls the base implementation and casts the result.
      return cloneBuilder();
    }

    @Override
    public AbstractMessage.Builder mergeFrom(Message other) {
      // Reaches mergeAssessmentMeta when other is an AssessmentMeta, and the reflective merge
      // otherwise.
      return mergeFromMessage(other);
    }

    @Override
    public GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return addRepeatedValue(field, value);
    }

    @Override
    public GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor field, Object value) {
      return setFieldValue(field, value);
    }

    @Override
    public AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Stream merging goes through parseAndMerge.
      return parseAndMerge(input, extensionRegistry);
    }

    @Override
    protected MapField internalGetMapField(int number) {
      if (number != 9) {
        throw new RuntimeException("Invalid map field number: " + number);
      }
      return internalGetWordToIpa();
    }

    @Override
    protected MapField internalGetMutableMapField(int number) {
      if (number != 9) {
        throw new RuntimeException("Invalid map field number: " + number);
      }
      return getMutableWordToIpa();
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      // The same table the message uses, initialized once for both classes.
      return SpeechScorerProto.scorerRequestAccessorTable.ensureFieldAccessorsInitialized(AssessmentMeta.class, AssessmentMetaBuilder.class);
    }

    private AssessmentMetaBuilder() {
      maybeForceBuilderInitialization();
    }

    private AssessmentMetaBuilder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
      boolean alwaysUse = AssessmentMeta.alwaysUseFieldBuilders;
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
      return SpeechScorerProto.assessmentMetaDescriptor;
    }

    @Override
    public AssessmentMeta getDefaultInstanceForType() {
      return AssessmentMeta.getDefaultInstance();
    }

    public AssessmentMeta build() {
      // No required fields, so the check never throws.
      AssessmentMeta result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public AssessmentMeta buildPartial() {
      // Copies plain fields, freezes the map, copies the current member of each oneof, and sets
      // the cases last. Values that are not members of the current case stay null in the result.
      AssessmentMeta result = new AssessmentMeta(this);
      int from_bitField0_ = bitField0_;
      result.scorerType_ = scorerType_;
      result.refText_ = refText_;
      // The result shares this builder's MapField rather than a copy. makeImmutable freezes it, so
      // the next change through the builder copies it first.
      result.wordToIpa_ = internalGetWordToIpa();
      result.wordToIpa_.makeImmutable();
      if (resourceMetaCase_ == 3) {
        result.resourceMeta_ = resourceMeta_;
      }
      if (resourceMetaCase_ == 4) {
        // While no field builder is in use, the value held in resourceMeta_ is the built
        // DictResource itself and is shared as it is.
        if (dictResBuilder == null) {
          result.resourceMeta_ = resourceMeta_;
        } else {
          result.resourceMeta_ = dictResBuilder.build();
        }
      }
      if (resourceMetaCase_ == 8) {
        result.resourceMeta_ = resourceMeta_;
      }
      if (extraMetaCase_ == 5) {
        if (readaloudBuilder == null) {
          result.extraMeta_ = extraMeta_;
        } else {
          result.extraMeta_ = readaloudBuilder.build();
        }
      }
      if (extraMetaCase_ == 6) {
        if (chooseAndReadBuilder == null) {
          result.extraMeta_ = extraMeta_;
        } else {
          result.extraMeta_ = chooseAndReadBuilder.build();
        }
      }
      result.activityId_ = activityId_;
      // The cases are copied after the values, so they always match the members set above.
      result.resourceMetaCase_ = resourceMetaCase_;
      result.extraMetaCase_ = extraMetaCase_;
      onBuilt();
      return result;
    }

    public AssessmentMetaBuilder cloneBuilder() {
      return (AssessmentMetaBuilder) super.clone();
    }

    public AssessmentMetaBuilder setFieldValue(
        Descriptors.FieldDescriptor field,
        Object value) {
      // Reflective set of a single field by descriptor, typed as this builder.
      return (AssessmentMetaBuilder) super.setField(field, value);
    }

    public AssessmentMetaBuilder addRepeatedValue(
        Descriptors.FieldDescriptor field,
        Object value) {
      // Reflective append to a repeated field by descriptor. The only repeated field here is the
      // map.
      return (AssessmentMetaBuilder) super.addRepeatedField(field, value);
    }

    public AssessmentMetaBuilder mergeFromMessage(Message other) {
      if (other instanceof AssessmentMeta) {
        return mergeAssessmentMeta((AssessmentMeta) other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public AssessmentMetaBuilder mergeAssessmentMeta(AssessmentMeta other) {
      // The default instance has no fields, members, map entries or unknown fields.
      if (other == AssessmentMeta.getDefaultInstance()) {
        return this;
      }
      // A zero, that is INVALID, scorer type in other leaves this builder's value. Any other
      // number, including one with no constant, overwrites it.
      if (other.scorerType_ != 0) {
        setScorerTypeValue(other.getScorerTypeValue());
      }
      // Only non-empty text replaces this builder's reference text. The raw form is copied without
      // decoding.
      if (!other.getRefText().isEmpty()) {
        refText_ = other.refText_;
        onChanged();
      }
      // Puts all of other's entries into this builder's map, so a key present in both ends up with
      // other's value. getMutableWordToIpa marks the builder changed and copies a frozen map
      // first, even when other's map is empty.
      getMutableWordToIpa().mergeFrom(
          other.internalGetWordToIpa());
      if (!other.getActivityId().isEmpty()) {
        activityId_ = other.activityId_;
        onChanged();
      }
      // A member in other replaces a different member held here. When both hold a dictionary, the
      // two dictionaries are merged instead. Example: this holding encrypted text and other
      // holding bytes ends with the bytes as case 3.
      switch (other.getResourceMetaCase()) {
        case OPAQUE_SENTENCE_MODEL: {
          setOpaqueSentenceModel(other.getOpaqueSentenceModel());
          break;
        }
        case DICT_RES: {
          mergeDictRes(other.getDictRes());
          break;
        }
        case ENCRYPTED_DICT_MODEL: {
          // Copies the raw String or ByteString as it is and switches the case to 8, replacing any
          // other member.
          resourceMetaCase_ = 8;
          resourceMeta_ = other.resourceMeta_;
          onChanged();
          break;
        }
        case RESOURCEMETA_NOT_SET: {
          break;
        }
      }
      switch (other.getExtraMetaCase()) {
        // If this builder already holds read-aloud settings they are merged field by field;
        // otherwise other's settings take the slot.
        case READALOUD_META: {
          mergeReadaloudMeta(other.getReadaloudMeta());
          break;
        }
        case CHOOSE_AND_READ_META: {
          mergeChooseAndReadMeta(other.getChooseAndReadMeta());
          break;
        }
        case EXTRAMETA_NOT_SET: {
          break;
        }
      }
      // Other's unknown fields are merged into this builder's: both sets are kept, and for a field
      // number present in both, other's values are added after this builder's.
      mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    public AssessmentMetaBuilder parseAndMerge(
        CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
      AssessmentMeta parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (AssessmentMeta) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeAssessmentMeta(parsedMessage);
        }
      }
      return this;
    }

    public int getScorerTypeValue() {
      // Raw number as stored in the builder.
      return scorerType_;
    }

    public ScorerType getScorerType() {
      // Unknown numbers map to UNRECOGNIZED, exactly as on the message.
      @SuppressWarnings("deprecation")
      ScorerType result = ScorerType.valueOf(scorerType_);
      return result == null ? ScorerType.UNRECOGNIZED : result;
    }

    public String getRefText() {
      Object ref = refText_;
      // Decodes bytes once and caches the String in the builder, as the message's getter does.
      if (!(ref instanceof String)) {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        refText_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }

    public ByteString getOpaqueSentenceModel() {
      // Returns ByteString.EMPTY unless case 3 is the builder's current member.
      if (resourceMetaCase_ == 3) {
        return (ByteString) resourceMeta_;
      }
      return ByteString.EMPTY;
    }

    public AssessmentMetaBuilder setScorerTypeValue(int value) {
      // Stores any int without checking it against ScorerType.
      scorerType_ = value;
      onChanged();
      return this;
    }

    public AssessmentMetaBuilder setScorerType(ScorerType value) {
      // Null is rejected. UNRECOGNIZED also fails, because its getNumber throws.
      if (value == null) {
        throw new NullPointerException();
      }

      scorerType_ = value.getNumber();
      onChanged();
      return this;
    }

    /**
     * The callers' name for scorer_type (field 1); the same field as setScorerType.
     */
    public AssessmentMetaBuilder setType(ScorerType value) {
      return setScorerType(value);
    }

    /**
     * <pre>
     * 参考句子文本
     * </pre>
     */
    public AssessmentMetaBuilder setRefText(
        String value) {
      // Null is rejected before the field changes.
      if (value == null) {
        throw new NullPointerException();
      }

      refText_ = value;
      onChanged();
      return this;
    }


    private MapField<String, String> internalGetWordToIpa() {
      // Never returns null: the library's empty map field stands in until an entry is added.
      if (wordToIpa_ == null) {
        return MapField.emptyMapField(
            DefaultEntryHolder.defaultEntry);
      }
      return wordToIpa_;
    }

    private MapField<String, String> getMutableWordToIpa() {
      // Marks the builder changed before anything else, then creates the map on first use, or
      // copies it when a built message has frozen the current one. The copy keeps a built message
      // from seeing later edits.
      onChanged();
      if (wordToIpa_ == null) {
        wordToIpa_ = MapField.newMapField(
            DefaultEntryHolder.defaultEntry);
      }
      if (!wordToIpa_.isMutable()) {
        wordToIpa_ = wordToIpa_.copy();
      }
      return wordToIpa_;
    }

    /**
     * <pre>
     * 句子模型
     * </pre>
     *
     * <code>bytes opaque_sentence_model=3;</code>
     */
    public AssessmentMetaBuilder setOpaqueSentenceModel(ByteString value) {
      // Null is rejected. Setting case 3 replaces whatever member resourceMeta_ held before, so a
      // dictionary or an encrypted model set earlier is dropped.
      if (value == null) {
        throw new NullPointerException();
      }
      resourceMetaCase_ = 3;
      resourceMeta_ = value;
      onChanged();
      return this;
    }
    public AssessmentMetaBuilder setDictRes(com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource value) {
      // In the path without a field builder, a null dictionary is rejected and the value is stored
      // directly. The case is set to 4 in either path.
      if (dictResBuilder == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        resourceMeta_ = value;
        onChanged();
      } else {
        dictResBuilder.setMessage(value);
      }
      resourceMetaCase_ = 4;
      return this;
    }
    public AssessmentMetaBuilder mergeDictRes(com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource value) {
      // Without a field builder: if a dictionary other than the shared default is already the
      // member, value is merged into it, which concatenates the text lists. Otherwise value simply
      // becomes the member. Example: ["a"] merged with ["b"] gives ["a", "b"].
      if (dictResBuilder == null) {
        if (resourceMetaCase_ == 4 &&
            resourceMeta_ != com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource.getDefaultInstance()) {
          resourceMeta_ = com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource.newBuilder((com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource) resourceMeta_)
              .mergeFrom(value).buildPartial();
        } else {
          resourceMeta_ = value;
        }
        onChanged();
      } else {
        if (resourceMetaCase_ == 4) {
          dictResBuilder.mergeFrom(value);
        }
        dictResBuilder.setMessage(value);
      }
      // Case 4 is set last, so the check above sees the member that was current before this call.
      resourceMetaCase_ = 4;
      return this;
    }

    /**
     * <pre>
     * 加密词典
     * </pre>
     *
     * <code>string encrypted_dict_model=8;</code>
     */
    public AssessmentMetaBuilder setEncryptedDictModel(
        String value) {
      // Null is rejected. Case 8 replaces any other resourceMeta member, and the text is kept as a
      // String until it is first written.
      if (value == null) {
        throw new NullPointerException();
      }
      resourceMetaCase_ = 8;
      resourceMeta_ = value;
      onChanged();
      return this;
    }

    /**
     * The callers' name for encrypted_dict_model (field 8); the same field as
     * setEncryptedDictModel.
     */
    public AssessmentMetaBuilder setEdictId(String value) {
      return setEncryptedDictModel(value);
    }

    /**
     * Field builders for the message members. While one is null, the member's value lives directly
     * in resourceMeta_ or extraMeta_, and buildPartial copies it from there.
     */
    private SingleFieldBuilderV3<com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource, com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource.Builder, com.liulishuo.algorithm.speech.SpeechScorerProto.DictResourceOrBuilder> dictResBuilder;
    private SingleFieldBuilderV3<com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta, com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta.Builder, com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMetaOrBuilder> readaloudBuilder;
    /**
     * Builds builderForValue right away, so later changes to that builder do not reach this one.
     * The read-aloud settings then replace any choose-and-read settings held in extraMeta_.
     */
    public AssessmentMetaBuilder setReadaloudMeta(com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta.Builder builderForValue) {
      if (readaloudBuilder == null) {
        extraMeta_ = builderForValue.build();
        onChanged();
      } else {
        readaloudBuilder.setMessage(builderForValue.build());
      }
      extraMetaCase_ = 5;
      return this;
    }

    /**
     * The callers' name for readaloud_meta (field 5); the same field as setReadaloudMeta.
     */
    public AssessmentMetaBuilder setMeta(com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta.Builder builderForValue) {
      return setReadaloudMeta(builderForValue);
    }

    public AssessmentMetaBuilder mergeReadaloudMeta(com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta value) {
      // Without a field builder: existing read-aloud settings, other than the shared default,
      // absorb value's non-default fields. Otherwise value takes the slot and replaces a
      // choose-and-read member.
      if (readaloudBuilder == null) {
        if (extraMetaCase_ == 5 &&
            extraMeta_ != com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta.getDefaultInstance()) {
          extraMeta_ = com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta.newBuilder((com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta) extraMeta_)
              .mergeFromReadaloudMeta(value).buildPartial();
        } else {
          extraMeta_ = value;
        }
        onChanged();
      } else {
        if (extraMetaCase_ == 5) {
          readaloudBuilder.mergeFrom(value);
        }
        readaloudBuilder.setMessage(value);
      }
      // Case 5 is set last, so the merge check above sees the previous case.
      extraMetaCase_ = 5;
      return this;
    }

    private SingleFieldBuilderV3<com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta, com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta.ChooseAndReadMetaBuilder, com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMetaOrBuilder> chooseAndReadBuilder;
    /**
     * Builds builderForValue right away and sets case 6, replacing read-aloud settings if they
     * were the member.
     */
    public AssessmentMetaBuilder setChooseAndReadMeta(com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta.ChooseAndReadMetaBuilder builderForValue) {
      if (chooseAndReadBuilder == null) {
        extraMeta_ = builderForValue.build();
        onChanged();
      } else {
        chooseAndReadBuilder.setMessage(builderForValue.build());
      }
      extraMetaCase_ = 6;
      return this;
    }
    public AssessmentMetaBuilder mergeChooseAndReadMeta(com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta value) {
      // Without a field builder: merges into existing choose-and-read settings, where value's
      // non-zero ref index wins, and otherwise installs value as the member.
      if (chooseAndReadBuilder == null) {
        if (extraMetaCase_ == 6 &&
            extraMeta_ != com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta.getDefaultInstance()) {
          extraMeta_ = com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta.newBuilder((com.liulishuo.algorithm.speech.SpeechScorerProto.ChooseAndReadMeta) extraMeta_)
              .mergeFrom(value).buildPartial();
        } else {
          extraMeta_ = value;
        }
        onChanged();
      } else {
        if (extraMetaCase_ == 6) {
          chooseAndReadBuilder.mergeFrom(value);
        }
        chooseAndReadBuilder.setMessage(value);
      }
      extraMetaCase_ = 6;
      return this;
    }

    public final AssessmentMetaBuilder setUnknownFields(
        UnknownFieldSet unknownFields) {
      // Replaces the whole unknown-field set.
      return (AssessmentMetaBuilder) super.setUnknownFields(unknownFields);
    }

    public final AssessmentMetaBuilder mergeUnknownFields(
        UnknownFieldSet unknownFields) {
      // Adds to the existing unknown fields. The merge in mergeAssessmentMeta relies on this to
      // keep both sets.
      return (AssessmentMetaBuilder) super.mergeUnknownFields(unknownFields);
    }

    }
  }

  /**
   * Read-only view for AssessmentMetrics and its Builder. It declares no accessors of its own.
   */
  public interface AssessmentMetricsOrBuilder extends MessageOrBuilder {}

    /**
     * Engine report attached to a result: engine version (1), resource version (2), a Platform
     * (3), app name (4) and a Statistics message (5). Strings use the same String/ByteString
     * caching as the other messages, and stats_ being null means the statistics are absent.
     */
    public static final class AssessmentMetrics extends GeneratedMessageV3 implements AssessmentMetricsOrBuilder {
        /**
         * Read-only view for Statistics and its Builder. It declares no accessors of its own.
         */
        public interface StatisticsOrBuilder extends MessageOrBuilder {}
        public static final int APP_NAME_FIELD_NUMBER = 4;
        public static final int ENGINE_VERSION_FIELD_NUMBER = 1;
        public static final int PLATFORM_FIELD_NUMBER = 3;
        public static final int RES_VERSION_FIELD_NUMBER = 2;
        public static final int STATS_FIELD_NUMBER = 5;
        private static final long serialVersionUID = 0;
        private static final AssessmentMetrics DEFAULT_INSTANCE = new AssessmentMetrics();
        /**
         * The raw parser returns Object from parsePartialFrom and hands the work to the typed
         * helper below. Callers of PARSER still get AssessmentMetrics through its declared type.
         */
        private static final Parser<AssessmentMetrics> PARSER = new AbstractParser() {
            @Override
            public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return parseAssessmentMetrics(input, extensionRegistry);
            }

            public AssessmentMetrics parseAssessmentMetrics(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AssessmentMetrics(input, extensionRegistry);
            }
        };
        /**
         * -1 until isInitialized first runs, which then stores 1 because nothing is required.
         */
        private byte memoizedIsInitialized = -1;
        private volatile Object engineVersion_;
        private volatile Object resVersion_;
        private int platform_;
        private volatile Object appName_;
        /**
         * Null means field 5 is absent, and getStats then returns the shared default Statistics.
         */
        private Statistics stats_;

        private AssessmentMetrics(GeneratedMessageV3.Builder<?> builder) {
            // Used by buildPartial, which copies the five values in afterwards.
            super(builder);
        }

        private AssessmentMetrics() {
            // Starts from the defaults: empty strings and UNKNOWN platform. No statistics.
            this.engineVersion_ = "";
            this.resVersion_ = "";
            this.platform_ = 0;
            this.appName_ = "";
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new AssessmentMetrics();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor. Tags are 10, 18 and 34 for the three strings (fields 1, 2 and 4 as
         * length-delimited), 24 for the platform varint (field 3), and 42 for the statistics
         * message (field 5).
         */
        private AssessmentMetrics(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            this.engineVersion_ = input.readStringRequireUtf8();
                            break;
                        case 18:
                            this.resVersion_ = input.readStringRequireUtf8();
                            break;
                        case 24:
                            // The platform is kept as a raw number. Numbers above 10 have no
                            // constant and read back as UNRECOGNIZED.
                            this.platform_ = input.readEnum();
                            break;
                        case 34:
                            this.appName_ = input.readStringRequireUtf8();
                            break;
                        case 42: {
                            // An already present stats message is merged with the newly read one.
                            Statistics.Builder subBuilder = null;
                            if (this.stats_ != null) {
                                subBuilder = this.stats_.toBuilder();
                            }
                            this.stats_ = input.readMessage(Statistics.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.stats_);
                                this.stats_ = subBuilder.buildPartial();
                            }
                            break;
                        }
                        default:
                            // Unknown tags are stored. An end-group tag, for which
                            // parseUnknownField returns false, stops the loop.
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                break;
                            } else {
                                done = true;
                                break;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The unfinished message travels with the exception so a builder merge can keep
                // the fields read so far.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                // Runs whether parsing succeeded or not, so every instance leaves with its unknown
                // fields set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return assessmentMetricsDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // The message uses assessmentMetricsAccessorTable, while its Builder uses the second
            // table built for the same type. Both resolve the same five names.
            return assessmentMetricsAccessorTable.ensureFieldAccessorsInitialized(AssessmentMetrics.class, AssessmentMetrics.Builder.class);
        }

        public String getEngineVersion() {
            // Decodes the bytes at most once and keeps the String in their place.
            Object ref = this.engineVersion_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.engineVersion_ = s;
            return s;
        }

        public ByteString getEngineVersionBytes() {
            // Encodes the String at most once and keeps the bytes. writeTo relies on this form.
            Object ref = this.engineVersion_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.engineVersion_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public String getResVersion() {
            Object ref = this.resVersion_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.resVersion_ = s;
            return s;
        }

        public ByteString getResVersionBytes() {
            Object ref = this.resVersion_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.resVersion_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public int getPlatformValue() {
            // Raw platform number, including numbers that have no constant.
            return this.platform_;
        }

        public Platform getPlatform() {
            // Unknown numbers become UNRECOGNIZED, whose getNumber throws.
            Platform result = Platform.valueOf(this.platform_);
            return result == null ? Platform.UNRECOGNIZED : result;
        }

    public String getAppName() {
      // Same caching as the version getters: bytes become a String on first read.
      Object ref = appName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        appName_ = s;
        return s;
      }
    }
    public ByteString getAppNameBytes() {
      // The String becomes bytes on first request and stays cached that way.
      Object ref = appName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        appName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public boolean hasStats() {
      // Presence of a message field is tracked by null. Zero-valued statistics still count as
      // present.
      return stats_ != null;
    }
    public Statistics getStats() {
      // Never returns null: absent statistics read as the shared default instance, whose three
      // floats are zero.
      return stats_ == null ? Statistics.getDefaultInstance() : stats_;
    }
    public StatisticsOrBuilder getStatsOrBuilder() {
      // Same object as getStats, typed as the read-only view.
      return getStats();
    }

    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {

        // Writes the fields in number order, skipping empty strings and the UNKNOWN platform, then
        // the unknown fields.
        if (!getEngineVersionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, engineVersion_);
        }
        if (!getResVersionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, resVersion_);
        }
        // UNKNOWN is 0, so an unset platform writes nothing.
        if (platform_ != Platform.UNKNOWN.getNumber()) {
            output.writeEnum(3, platform_);
        }
        if (!getAppNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, appName_);
        }
        // Statistics are written whenever present, even when all three floats are zero. Example:
        // an empty Statistics gives 2A 00, which is tag 42 and length 0.
        if (stats_ != null) {
            output.writeMessage(5, getStats());
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
        if (!getEngineVersionBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, engineVersion_);
        }
        if (!getResVersionBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, resVersion_);
        }
        if (platform_ != Platform.UNKNOWN.getNumber()) {
            size += CodedOutputStream
        .computeEnumSize(3, platform_);
        }
        if (!getAppNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, appName_);
        }
        if (stats_ != null) {
            size += CodedOutputStream
      .computeMessageSize(5, getStats());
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
      if (!(obj instanceof AssessmentMetrics)) {
        return super.equals(obj);
      }
        AssessmentMetrics other = (AssessmentMetrics) obj;

        if (!getEngineVersion()
            .equals(other.getEngineVersion())) return false;
        if (!getResVersion()
            .equals(other.getResVersion())) return false;
        if (platform_ != other.platform_) return false;
        if (!getAppName()
            .equals(other.getAppName())) return false;
        if (hasStats() != other.hasStats()) return false;
        if (hasStats()) {
            if (!getStats()
                .equals(other.getStats())) return false;
        }
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getEngineVersion().hashCode();
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getResVersion().hashCode();
        hash = (37 * hash) + 3;
        hash = (53 * hash) + platform_;
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getAppName().hashCode();
        if (hasStats()) {
            hash = (37 * hash) + 5;
            hash = (53 * hash) + getStats().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parse entry point goes through PARSER. Bad input raises
     * InvalidProtocolBufferException.
     */
    public static AssessmentMetrics parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AssessmentMetrics parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AssessmentMetrics parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AssessmentMetrics parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AssessmentMetrics parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AssessmentMetrics parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AssessmentMetrics parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AssessmentMetrics parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static AssessmentMetrics parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static AssessmentMetrics parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static AssessmentMetrics parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AssessmentMetrics parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // An empty Builder, because toBuilder skips merging the default instance.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(AssessmentMetrics prototype) {
      // Copies the prototype's non-default values, statistics and unknown fields.
      return DEFAULT_INSTANCE.toBuilder().mergeAssessmentMetrics(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Only a non-default instance needs merging into the new builder.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeAssessmentMetrics(this);
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static AssessmentMetrics getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<AssessmentMetrics> parser() {
      return PARSER;
    }

    @Override
    public Parser<AssessmentMetrics> getParserForType() {
      return PARSER;
    }

    @Override
    public AssessmentMetrics getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Builder for AssessmentMetrics. It holds the statistics as a built message in stats_, since
     * no field builder is created.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder implements
        AssessmentMetricsOrBuilder {
      /**
       * Field builder for the statistics. While it is null, the value lives in stats_.
       */
      private SingleFieldBuilderV3<
          Statistics, Statistics.Builder, StatisticsOrBuilder> statsBuilder_;
      private Statistics stats_;
      private Object engineVersion_ = "";
      private Object resVersion_ = "";
      private int platform_ = 0;
      private Object appName_ = "";

      // The library's builder methods forward to the typed methods below.
      @Override
      public GeneratedMessageV3.Builder clone() {
        return cloneBuilder();
      }

      @Override
      public AbstractMessage.Builder mergeFrom(Message other) {
        // An AssessmentMetrics is merged through mergeAssessmentMetrics. Any other message type is
        // merged reflectively.
        return mergeFromMessage(other);
      }

      @Override
      public GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        // Ends in the base addRepeatedField, because setFieldTyped's body calls
        // super.addRepeatedField.
        return setFieldTyped(field, value);
      }

      @Override
      public GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        // Ends in the base mergeUnknownFields, because setUnknownFieldsTyped's body calls
        // super.mergeUnknownFields. The given fields are therefore added, not swapped in.
        return setUnknownFieldsTyped(unknownFields);
      }

      @Override
      public GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor field, Object value) {
        // Ends in the base setField, because addRepeatedFieldTyped's body calls super.setField.
        return addRepeatedFieldTyped(field, value);
      }

      @Override
      public GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        // Ends in the base setUnknownFields, because mergeUnknownFieldsTyped's body calls
        // super.setUnknownFields. The whole set is replaced.
        return mergeUnknownFieldsTyped(unknownFields);
      }

      @Override
      public AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Stream merging goes through mergeFromStream.
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Uses the table built on internal_static_AssessmentMetrics_descriptor, which names the
        // same type and fields as the message's own table.
        return internal_static_AssessmentMetrics_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                AssessmentMetrics.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }

      @Override
      public  Descriptors.Descriptor
          getDescriptorForType() {
        return internal_static_AssessmentMetrics_descriptor;
      }

      @Override
      public AssessmentMetrics getDefaultInstanceForType() {
        return AssessmentMetrics.getDefaultInstance();
      }

      public AssessmentMetrics build() {
        // Never throws here, since the message has no required fields.
        AssessmentMetrics result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public AssessmentMetrics buildPartial() {
        // Copies the four plain values, then the statistics, taken either from stats_ or from the
        // field builder. A null stats_ leaves the result without statistics.
        AssessmentMetrics result = new AssessmentMetrics(this);
        result.engineVersion_ = engineVersion_;
        result.resVersion_ = resVersion_;
        result.platform_ = platform_;
        result.appName_ = appName_;
        if (statsBuilder_ == null) {
          result.stats_ = stats_;
        } else {
          result.stats_ = statsBuilder_.build();
        }
        onBuilt();
        return result;
      }

      public Builder cloneBuilder() {
        // A typed copy made by the base clone, which duplicates the builder's fields.
        return (Builder) super.clone();
      }
      public Builder addRepeatedFieldTyped(
          Descriptors.FieldDescriptor field,
          Object value) {
        // Calls the base setField. The setField override above routes here.
        return (Builder) super.setField(field, value);
      }
      public Builder setFieldTyped(
          Descriptors.FieldDescriptor field,
          Object value) {
        // Calls the base addRepeatedField. The addRepeatedField override above routes here.
        return (Builder) super.addRepeatedField(field, value);
      }
      public Builder mergeFromMessage(Message other) {
        if (other instanceof AssessmentMetrics) {
          return mergeAssessmentMetrics((AssessmentMetrics)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeAssessmentMetrics(AssessmentMetrics other) {
        // The default instance carries nothing to merge.
        if (other == AssessmentMetrics.getDefaultInstance()) return this;
        // Non-empty strings in other overwrite this builder's values. Their raw forms are copied
        // without decoding.
        if (!other.getEngineVersion().isEmpty()) {
          engineVersion_ = other.engineVersion_;
          onChanged();
        }
        if (!other.getResVersion().isEmpty()) {
          resVersion_ = other.resVersion_;
          onChanged();
        }
        // A non-zero platform in other overwrites. UNKNOWN in other leaves the current value.
        if (other.platform_ != 0) {
          setPlatformValue(other.getPlatformValue());
        }
        if (!other.getAppName().isEmpty()) {
          appName_ = other.appName_;
          onChanged();
        }
        // Present statistics are merged with mergeStats, not replaced.
        if (other.hasStats()) {
          mergeStats(other.getStats());
        }
        // setUnknownFieldsTyped's body calls super.mergeUnknownFields, so other's unknown fields
        // are added to this builder's.
        setUnknownFieldsTyped(other.unknownFields);
        onChanged();
        return this;
      }

      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        AssessmentMetrics parsedMessage = null;
        // Parses a whole message, then merges it. A partial result is merged when the parse fails,
        // and then the error is rethrown.
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (AssessmentMetrics) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeAssessmentMetrics(parsedMessage);
          }
        }
        return this;
      }

      public Builder setPlatformValue(int value) {
        // Any int is accepted, including numbers with no Platform constant.
        platform_ = value;
        onChanged();
        return this;
      }

      public Builder mergeStats(Statistics value) {
        // Without a field builder: existing statistics absorb value's non-zero floats; with none
        // yet, value is stored as it is. Example: latency 10 and rtf 0 merged with rtf 0.5 gives
        // latency 10 and rtf 0.5.
        if (statsBuilder_ == null) {
          if (stats_ != null) {
            stats_ =
              Statistics.newBuilder(stats_).mergeFrom(value).buildPartial();
          } else {
            stats_ = value;
          }
          onChanged();
        } else {
          statsBuilder_.mergeFrom(value);
        }
        return this;
      }

      public final Builder mergeUnknownFieldsTyped(
          UnknownFieldSet unknownFields) {
        // Body calls the base setUnknownFields, which replaces the whole set.
        return (Builder) super.setUnknownFields(unknownFields);
      }

      public final Builder setUnknownFieldsTyped(
          UnknownFieldSet unknownFields) {
        // Body calls the base mergeUnknownFields, which adds to the existing set.
        return (Builder) super.mergeUnknownFields(unknownFields);
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }
    }

    /**
     * Protobuf enum {@code AssessmentMetrics.Platform}
     */
    public enum Platform
            implements ProtocolMessageEnum {
      /**
       * <code>UNKNOWN = 0;</code>
       */
      UNKNOWN(0),
      /**
       * <code>ANDROID = 1;</code>
       */
      ANDROID(1),
      /**
       * <code>ANDROID_ARMV7 = 2;</code>
       */
      ANDROID_ARMV7(2),
      /**
       * <code>ANDROID_ARM64 = 3;</code>
       */
      ANDROID_ARM64(3),
      /**
       * <code>ANDROID_X86 = 4;</code>
       */
      ANDROID_X86(4),
      /**
       * <code>iOS = 5;</code>
       */
      iOS(5),
      /**
       * <code>iOS_ARMV7 = 6;</code>
       */
      iOS_ARMV7(6),
      /**
       * <code>iOS_ARMV64 = 7;</code>
       */
      iOS_ARMV64(7),
      /**
       * <code>iOS_x86_64 = 8;</code>
       */
      iOS_x86_64(8),
      /**
       * <code>iOS_i386 = 9;</code>
       */
      iOS_i386(9),
      /**
       * <code>LINUX = 10;</code>
       */
      LINUX(10),
      /**
       * Stands for any platform number with no constant, for example 11. It has no number of its
       * own.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>UNKNOWN = 0;</code>
       */
      public static final int UNKNOWN_VALUE = 0;
      /**
       * <code>ANDROID = 1;</code>
       */
      public static final int ANDROID_VALUE = 1;
      /**
       * <code>ANDROID_ARMV7 = 2;</code>
       */
      public static final int ANDROID_ARMV7_VALUE = 2;
      /**
       * <code>ANDROID_ARM64 = 3;</code>
       */
      public static final int ANDROID_ARM64_VALUE = 3;
      /**
       * <code>ANDROID_X86 = 4;</code>
       */
      public static final int ANDROID_X86_VALUE = 4;
      /**
       * <code>iOS = 5;</code>
       */
      public static final int iOS_VALUE = 5;
      /**
       * <code>iOS_ARMV7 = 6;</code>
       */
      public static final int iOS_ARMV7_VALUE = 6;
      /**
       * <code>iOS_ARMV64 = 7;</code>
       */
      public static final int iOS_ARMV64_VALUE = 7;
      /**
       * <code>iOS_x86_64 = 8;</code>
       */
      public static final int iOS_x86_64_VALUE = 8;
      /**
       * <code>iOS_i386 = 9;</code>
       */
      public static final int iOS_i386_VALUE = 9;
      /**
       * <code>LINUX = 10;</code>
       */
      public static final int LINUX_VALUE = 10;


      @Override
      public final int getNumber() {
        // UNRECOGNIZED cannot be given a wire number, so asking for one throws.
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
      public static Platform valueOf(int value) {
        // Kept for compatibility and identical to forNumber.
        return forNumber(value);
      }

      public static Platform forNumber(int value) {
        // Maps 0 to 10 onto the constants above. Any other number gives null.
        switch (value) {
          case 0: return UNKNOWN;
          case 1: return ANDROID;
          case 2: return ANDROID_ARMV7;
          case 3: return ANDROID_ARM64;
          case 4: return ANDROID_X86;
          case 5: return iOS;
          case 6: return iOS_ARMV7;
          case 7: return iOS_ARMV64;
          case 8: return iOS_x86_64;
          case 9: return iOS_i386;
          case 10: return LINUX;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Platform>
      internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Lookup map the library uses for wire numbers. Unknown numbers give null.
       */
      private static final Internal.EnumLiteMap<
              Platform> internalValueMap =
              new Internal.EnumLiteMap<Platform>() {
                @Override
                public Platform findValueByNumber(int number) {
                  return Platform.forNumber(number);
                }
              };

      public final Descriptors.EnumValueDescriptor
      getValueDescriptor() {
        // UNRECOGNIZED has no descriptor entry, so asking for one throws.
        if (this == UNRECOGNIZED) {
          throw new IllegalStateException(
                  "Can't get the descriptor of an unrecognized enum value.");
        }
        // The constants are declared in the descriptor's order, with UNRECOGNIZED last, so
        // ordinal() indexes the descriptor's values.
        return getDescriptor().getValues().get(ordinal());
      }
      public final Descriptors.EnumDescriptor
      getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
      getDescriptor() {
        // Platform is enum type 0 nested in AssessmentMetrics.
        return AssessmentMetrics.getDescriptor()
                .getEnumTypes().get(0);
      }

      private static final Platform[] VALUES = values();

      public static Platform valueOf(
              Descriptors.EnumValueDescriptor desc) {
        // Only value descriptors of this enum type are accepted.
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
                  "EnumValueDescriptor is not for this type.");
        }
        // Index -1 marks a made-up descriptor for an unknown number.
        if (desc.getIndex() == -1) {
          return UNRECOGNIZED;
        }
        return VALUES[desc.getIndex()];
      }

      private final int value;

      private Platform(int value) {
        this.value = value;
      }
    }

    /**
     * Protobuf type {@code AssessmentMetrics.Statistics}
     */
    public  static final class Statistics extends
            GeneratedMessageV3 implements StatisticsOrBuilder {
      /**
       * Statistics holds three floats only, so its serialized form does not depend on the class
       * version.
       */
      private static final long serialVersionUID = 0L;
      // Use Statistics.newBuilder() to construct.
      private Statistics(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
      }
      /**
       * Fields start at 0.0F through Java defaults, which match the proto3 float defaults.
       */
      private Statistics() {
      }

      @Override
      protected Object newInstance(
              GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Statistics();
      }

      @Override
      public final UnknownFieldSet
      getUnknownFields() {
        return this.unknownFields;
      }
      /**
       * Parsing constructor. Tags 13, 21 and 29 are fields 1 to 3 with wire type 5, a fixed 32-bit
       * value. The default label comes first in the switch, but Java matches case labels
       * regardless of their order, so default takes only the other tags.
       */
      private Statistics(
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
                if (!parseUnknownField(
                        input, unknownFields, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              case 13: {

                // readFloat consumes exactly four little-endian bytes.
                latencyMsec_ = input.readFloat();
                break;
              }
              case 21: {

                rtf_ = input.readFloat();
                break;
              }
              case 29: {

                audioLengthMsec_ = input.readFloat();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // The unfinished message goes with the exception so a builder merge can keep what was
          // read.
          throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(
                  e).setUnfinishedMessage(this);
        } finally {
          // Runs on success and failure alike, so every instance leaves with its unknown fields
          // set.
          this.unknownFields = unknownFields.build();
          makeExtensionsImmutable();
        }
      }
      public static final Descriptors.Descriptor
      getDescriptor() {
        return SpeechScorerProto.latencyStatsDescriptor;
      }

      @Override
      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        // Used by the message and its Builder to resolve LatencyMsec, Rtf and AudioLengthMsec
        // reflectively.
        return SpeechScorerProto.latencyStatsAccessorTable
                .ensureFieldAccessorsInitialized(
                        Statistics.class, Statistics.Builder.class);
      }

      public static final int LATENCY_MSEC_FIELD_NUMBER = 1;
      private float latencyMsec_;
      /**
       * <code>float latency_msec = 1;</code>
       */
      public float getLatencyMsec() {
        // 0.0F when the field was absent on the wire or written as zero. The two cases cannot be
        // told apart.
        return latencyMsec_;
      }

      public static final int RTF_FIELD_NUMBER = 2;
      private float rtf_;
      /**
       * <code>float rtf = 2;</code>
       */
      public float getRtf() {
        return rtf_;
      }

      public static final int AUDIO_LENGTH_MSEC_FIELD_NUMBER = 3;
      private float audioLengthMsec_;
      /**
       * <code>float audio_length_msec = 3;</code>
       */
      public float getAudioLengthMsec() {
        return audioLengthMsec_;
      }

      /**
       * -1 until the first check, then 1, because no field is required.
       */
      private byte memoizedIsInitialized = -1;
      @Override
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
      }

      @Override
      public void writeTo(CodedOutputStream output)
              throws IOException {
        if (latencyMsec_ != 0F) {
          output.writeFloat(1, latencyMsec_);
        }
        if (rtf_ != 0F) {
          output.writeFloat(2, rtf_);
        }
        if (audioLengthMsec_ != 0F) {
          output.writeFloat(3, audioLengthMsec_);
        }
        unknownFields.writeTo(output);
      }

      @Override
      public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (latencyMsec_ != 0F) {
          size += CodedOutputStream
                  .computeFloatSize(1, latencyMsec_);
        }
        if (rtf_ != 0F) {
          size += CodedOutputStream
                  .computeFloatSize(2, rtf_);
        }
        if (audioLengthMsec_ != 0F) {
          size += CodedOutputStream
                  .computeFloatSize(3, audioLengthMsec_);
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
        if (!(obj instanceof Statistics)) {
          return super.equals(obj);
        }
        Statistics other = (Statistics) obj;

        boolean result = true;
        result = result && (
                Float.floatToIntBits(getLatencyMsec())
                        == Float.floatToIntBits(
                        other.getLatencyMsec()));
        result = result && (
                Float.floatToIntBits(getRtf())
                        == Float.floatToIntBits(
                        other.getRtf()));
        result = result && (
                Float.floatToIntBits(getAudioLengthMsec())
                        == Float.floatToIntBits(
                        other.getAudioLengthMsec()));
        result = result && unknownFields.equals(other.unknownFields);
        return result;
      }

      @Override
      public int hashCode() {
        if (memoizedHashCode != 0) {
          return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + LATENCY_MSEC_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getLatencyMsec());
        hash = (37 * hash) + RTF_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getRtf());
        hash = (37 * hash) + AUDIO_LENGTH_MSEC_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getAudioLengthMsec());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
      }

      /**
       * Every parse form goes through PARSER. Malformed bytes raise
       * InvalidProtocolBufferException.
       */
      public static Statistics parseFrom(
              ByteBuffer data)
              throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Statistics parseFrom(
              ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Statistics parseFrom(
              ByteString data)
              throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Statistics parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Statistics parseFrom(byte[] data)
              throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Statistics parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Statistics parseFrom(InputStream input)
              throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
      }
      public static Statistics parseFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
      }
      public static Statistics parseDelimitedFrom(InputStream input)
              throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
      }
      public static Statistics parseDelimitedFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }
      public static Statistics parseFrom(
              CodedInputStream input)
              throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
      }
      public static Statistics parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
      }

      @Override
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder() {
        // defaultInstance is assigned in the static block further down, which runs during class
        // initialization before any call can reach this method.
        return defaultInstance.toBuilder();
      }
      public static Builder newBuilder(Statistics prototype) {
        // Copies the prototype's non-zero floats and its unknown fields.
        return defaultInstance.toBuilder().mergeFrom(prototype);
      }
      @Override
      public Builder toBuilder() {
        // Only a non-default instance needs merging into the new builder.
        return this == defaultInstance
                ? new Builder() : new Builder().mergeFrom(this);
      }

      @Override
      protected Builder newBuilderForType(
              GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
      }
      /**
       * Protobuf type {@code AssessmentMetrics.Statistics}
       */
      public static final class Builder extends
              GeneratedMessageV3.Builder<Builder> implements
              StatisticsOrBuilder {
        /**
         * Builder for Statistics. It holds three floats that buildPartial copies out as they are.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
          return SpeechScorerProto.latencyStatsAccessorTable
                  .ensureFieldAccessorsInitialized(
                          Statistics.class, Statistics.Builder.class);
        }

        // Construct using SpeechScorerProto.AssessmentMetrics.Statistics.newBuilder()
        private Builder() {
          maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
          super(parent);
          maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
          if (GeneratedMessageV3.alwaysUseFieldBuilders) {
          }
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
          return SpeechScorerProto.latencyStatsDescriptor;
        }

        @Override
        public Statistics getDefaultInstanceForType() {
          return Statistics.getDefaultInstance();
        }

        @Override
        public Statistics build() {
          Statistics result = buildPartial();
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        @Override
        public Statistics buildPartial() {
          // Copies the three floats and clears the changed state reported to a parent builder.
          Statistics result =
                  new Statistics(this);
          result.latencyMsec_ = latencyMsec_;
          result.rtf_ = rtf_;
          result.audioLengthMsec_ = audioLengthMsec_;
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
          if (other instanceof Statistics) {
            return mergeFrom((Statistics)other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        public Builder mergeFrom(Statistics other) {
          // Non-zero floats in other overwrite this builder's values, and zeros leave them.
          // Example: this at latency 12, rtf 0.3, merged with other at latency 0, rtf 0.4, gives
          // latency 12, rtf 0.4.
          if (other == Statistics.getDefaultInstance()) return this;
          if (other.getLatencyMsec() != 0F) {
            setLatencyMsec(other.getLatencyMsec());
          }
          if (other.getRtf() != 0F) {
            setRtf(other.getRtf());
          }
          if (other.getAudioLengthMsec() != 0F) {
            setAudioLengthMsec(other.getAudioLengthMsec());
          }
          // Other's unknown fields are added to this builder's.
          this.mergeUnknownFields(other.unknownFields);
          onChanged();
          return this;
        }

        @Override
        public final boolean isInitialized() {
          return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
          Statistics parsedMessage = null;
          // Parses a whole message and merges it, merging a partial result first when the parse
          // fails.
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (Statistics) e.getUnfinishedMessage();
            throw e.unwrapIOException();
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }

        private float latencyMsec_ ;
        /**
         * <code>float latency_msec = 1;</code>
         */
        public Builder setLatencyMsec(float value) {

          // Any float is accepted, including NaN. A zero or negative zero is simply not written
          // later.
          latencyMsec_ = value;
          onChanged();
          return this;
        }

        private float rtf_ ;
        /**
         * <code>float rtf = 2;</code>
         */
        public Builder setRtf(float value) {

          // Stored as it is. Statistics makes no check of its range.
          rtf_ = value;
          onChanged();
          return this;
        }

        private float audioLengthMsec_ ;
        /**
         * <code>float audio_length_msec = 3;</code>
         */
        public Builder setAudioLengthMsec(float value) {

          // Stored as it is. No unit conversion happens here.
          audioLengthMsec_ = value;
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

      private static final Statistics defaultInstance;
      static {
        // The default instance has all three floats at zero and no unknown fields.
        defaultInstance = new Statistics();
      }

      public static Statistics getDefaultInstance() {
        return defaultInstance;
      }

      private static final Parser<Statistics>
              PARSER = new AbstractParser<Statistics>() {
        @Override
        public Statistics parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
          return new Statistics(input, extensionRegistry);
        }
      };

      public static Parser<Statistics> parser() {
        return PARSER;
      }

      @Override
      public Parser<Statistics> getParserForType() {
        return PARSER;
      }

      @Override
      public Statistics getDefaultInstanceForType() {
        return defaultInstance;
      }

    }
    }

    /**
     * Read-only view for KPNodeScore and its Builder. It declares no accessors of its own.
     */
    public interface KPNodeScoreOrBuilder extends MessageOrBuilder {}

  /**
   * Result for one scored node: a string node id (1), an int32 score (2), a byte range (3) and a
   * token range (5), both of type Range, and a Correctness (4). AssessmentResult holds a list of
   * these. The ranges have presence through null, while the other fields fall back to their
   * defaults.
   */
  public static final class KPNodeScore extends
      GeneratedMessageV3 implements
      KPNodeScoreOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use KPNodeScore.newBuilder() to construct.
    private KPNodeScore(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private KPNodeScore() {
      // The Range fields stay null until parsed or built, meaning absent.
      nodeId_ = "";
      correctness_ = 0;
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new KPNodeScore();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor. Tag 10 is the node id string, 16 the score varint, 26 and 42 the two
     * Range messages, and 32 the correctness varint. As elsewhere, default matches only the tags
     * that have no case label, whatever its position in the switch.
     */
    private KPNodeScore(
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
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // The node id is read as strict UTF-8 text, so invalid bytes fail the parse.
              String s = input.readStringRequireUtf8();

              nodeId_ = s;
              break;
            }
            case 16: {

              nodeScore_ = input.readInt32();
              break;
            }
            case 26: {
              // A repeated byte_range merges into the first: a non-zero begin or end from the
              // later one overwrites.
              Range.Builder subBuilder = null;
              if (byteRange_ != null) {
                subBuilder = byteRange_.toBuilder();
              }
              byteRange_ = input.readMessage(Range.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(byteRange_);
                byteRange_ = subBuilder.buildPartial();
              }

              break;
            }
            case 32: {
              int rawValue = input.readEnum();

              // Raw number kept as it is. Numbers above 2 read back as UNRECOGNIZED.
              correctness_ = rawValue;
              break;
            }
            case 42: {
              // Same merging as the byte range, but for field 5.
              Range.Builder subBuilder = null;
              if (tokenRange_ != null) {
                subBuilder = tokenRange_.toBuilder();
              }
              tokenRange_ = input.readMessage(Range.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(tokenRange_);
                tokenRange_ = subBuilder.buildPartial();
              }

              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The unfinished node score travels with the exception.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
      return SpeechScorerProto.tokenScoreDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Shared with the Builder. It maps the five names to their accessors by reflection.
      return SpeechScorerProto.tokenScoreAccessorTable
          .ensureFieldAccessorsInitialized(
              KPNodeScore.class, Builder.class);
    }

    /**
     * Read-only view for Range and its Builder. It declares no accessors of its own.
     */
    public interface RangeOrBuilder extends
        MessageOrBuilder {

    }

    public static final int NODE_ID_FIELD_NUMBER = 1;
    /**
     * String or UTF-8 ByteString, swapped by the getters in the same way as the other text fields.
     */
    private volatile Object nodeId_;
    public String getNodeId() {
      Object ref = nodeId_;
      if (ref instanceof String) {
        return (String) ref;
      }
      // Cache the decoded string in place of the bytes.
      String s = ((ByteString) ref).toStringUtf8();
      nodeId_ = s;
      return s;
    }
    public ByteString getNodeIdBytes() {
      // Encodes the String once and caches the bytes. writeTo relies on this.
      Object ref = nodeId_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        nodeId_ = b;
        return b;
      }
      return (ByteString) ref;
    }

    public static final int NODE_SCORE_FIELD_NUMBER = 2;
    private int nodeScore_;
    /**
     * 0 when absent. Any int32, negative ones included, can be stored.
     */
    public int getNodeScore() {
      return nodeScore_;
    }

    public static final int BYTE_RANGE_FIELD_NUMBER = 3;
    private Range byteRange_;
    /**
     * True only when a byte range was parsed or built in. An all-zero range still counts as
     * present.
     */
    public boolean hasByteRange() {
      return byteRange_ != null;
    }
    public Range getByteRange() {
      // Never null: absent ranges read as the shared default Range, which is (0, 0).
      return byteRange_ == null ? Range.getDefaultInstance() : byteRange_;
    }
    public RangeOrBuilder getByteRangeOrBuilder() {
      return getByteRange();
    }

    public static final int CORRECTNESS_FIELD_NUMBER = 4;
    /**
     * Raw wire number of the correctness value.
     */
    private int correctness_;
    /**
     * @return The enum numeric value on the wire for correctness.
     */
    public int getCorrectnessValue() {
      return correctness_;
    }
    /**
     * @return The correctness.
     */
    public Correctness getCorrectness() {
      Correctness result = Correctness.valueOf(correctness_);
      // Numbers with no constant come back as UNRECOGNIZED.
      return result == null ? Correctness.UNRECOGNIZED : result;
    }

    public static final int TOKEN_RANGE_FIELD_NUMBER = 5;
    private Range tokenRange_;
    /**
     * @return Whether the tokenRange field is set.
     */
    public boolean hasTokenRange() {
      return tokenRange_ != null;
    }
    /**
     * @return The tokenRange.
     */
    public Range getTokenRange() {
      return tokenRange_ == null ? Range.getDefaultInstance() : tokenRange_;
    }
    /**
     * Same object as getTokenRange, typed as the read-only view.
     */
    public RangeOrBuilder getTokenRangeOrBuilder() {
      return getTokenRange();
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

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!getNodeIdBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, nodeId_);
      }
      if (nodeScore_ != 0) {
        output.writeInt32(2, nodeScore_);
      }
      if (byteRange_ != null) {
        output.writeMessage(3, getByteRange());
      }
      // NOT_SET is 0, so an unset correctness writes nothing.
      if (correctness_ != Correctness.NOT_SET.getNumber()) {
        output.writeEnum(4, correctness_);
      }
      if (tokenRange_ != null) {
        output.writeMessage(5, getTokenRange());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!getNodeIdBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, nodeId_);
      }
      if (nodeScore_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, nodeScore_);
      }
      if (byteRange_ != null) {
        size += CodedOutputStream
          .computeMessageSize(3, getByteRange());
      }
      if (correctness_ != Correctness.NOT_SET.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(4, correctness_);
      }
      if (tokenRange_ != null) {
        size += CodedOutputStream
          .computeMessageSize(5, getTokenRange());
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
      if (!(obj instanceof KPNodeScore)) {
        return super.equals(obj);
      }
      KPNodeScore other = (KPNodeScore) obj;

      boolean result = true;
      result = result && getNodeId()
          .equals(other.getNodeId());
      result = result && (getNodeScore()
          == other.getNodeScore());
      result = result && (hasByteRange() == other.hasByteRange());
      if (hasByteRange()) {
        result = result && getByteRange()
            .equals(other.getByteRange());
      }
      result = result && correctness_ == other.correctness_;
      result = result && (hasTokenRange() == other.hasTokenRange());
      if (hasTokenRange()) {
        result = result && getTokenRange()
            .equals(other.getTokenRange());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + NODE_ID_FIELD_NUMBER;
      hash = (53 * hash) + getNodeId().hashCode();
      hash = (37 * hash) + NODE_SCORE_FIELD_NUMBER;
      hash = (53 * hash) + getNodeScore();
      if (hasByteRange()) {
        hash = (37 * hash) + BYTE_RANGE_FIELD_NUMBER;
        hash = (53 * hash) + getByteRange().hashCode();
      }
      hash = (37 * hash) + CORRECTNESS_FIELD_NUMBER;
      hash = (53 * hash) + correctness_;
      if (hasTokenRange()) {
        hash = (37 * hash) + TOKEN_RANGE_FIELD_NUMBER;
        hash = (53 * hash) + getTokenRange().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parse form goes through PARSER. Malformed input raises InvalidProtocolBufferException.
     */
    public static KPNodeScore parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static KPNodeScore parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static KPNodeScore parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static KPNodeScore parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static KPNodeScore parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static KPNodeScore parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static KPNodeScore parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static KPNodeScore parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static KPNodeScore parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static KPNodeScore parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static KPNodeScore parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static KPNodeScore parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // An empty Builder, because toBuilder skips merging the default instance.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(KPNodeScore prototype) {
      // Copies the prototype's non-default fields, ranges and unknown fields.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      // Only a non-default instance needs merging into the new builder.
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
     * Builder for KPNodeScore. The ranges are held as built Range messages unless a field builder
     * is in use.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder implements
        KPNodeScoreOrBuilder {
      private Object nodeId_ = "";
      private int nodeScore_ ;
      private Range byteRange_;
      /**
       * Field builder for byte_range. While it is null, the range lives in byteRange_.
       */
      private SingleFieldBuilderV3<
          Range, Range.Builder, RangeOrBuilder> byteRangeBuilder_;
      private int correctness_ = 0;
      private Range tokenRange_;
      /**
       * Field builder for token_range. While it is null, the range lives in tokenRange_.
       */
      private SingleFieldBuilderV3<
          Range, Range.Builder, RangeOrBuilder> tokenRangeBuilder_;

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return SpeechScorerProto.tokenScoreAccessorTable
            .ensureFieldAccessorsInitialized(
                KPNodeScore.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (KPNodeScore.alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Descriptors.Descriptor
      getDescriptorForType() {
        return SpeechScorerProto.tokenScoreDescriptor;
      }

      @Override
      public KPNodeScore getDefaultInstanceForType() {
        return KPNodeScore.getDefaultInstance();
      }

      @Override
      public KPNodeScore build() {
        KPNodeScore result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public KPNodeScore buildPartial() {
        KPNodeScore result = new KPNodeScore(this);
        result.nodeId_ = nodeId_;
        result.nodeScore_ = nodeScore_;
        if (byteRangeBuilder_ == null) {
          result.byteRange_ = byteRange_;
        } else {
          result.byteRange_ = byteRangeBuilder_.build();
        }
        result.correctness_ = correctness_;
        if (tokenRangeBuilder_ == null) {
          result.tokenRange_ = tokenRange_;
        } else {
          result.tokenRange_ = tokenRangeBuilder_.build();
        }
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
        if (other instanceof KPNodeScore) {
          return mergeFrom((KPNodeScore)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(KPNodeScore other) {
        // Non-default scalar fields in other overwrite this builder's, and present ranges merge
        // bound by bound. Example: this byte range (2, 5) merged with other (0, 9) gives (2, 9),
        // because a zero begin does not overwrite.
        if (other == KPNodeScore.getDefaultInstance()) return this;
        if (!other.getNodeId().isEmpty()) {
          nodeId_ = other.nodeId_;
          onChanged();
        }
        if (other.getNodeScore() != 0) {
          setNodeScore(other.getNodeScore());
        }
        if (other.hasByteRange()) {
          mergeByteRange(other.getByteRange());
        }
        if (other.correctness_ != 0) {
          setCorrectnessValue(other.getCorrectnessValue());
        }
        if (other.hasTokenRange()) {
          mergeTokenRange(other.getTokenRange());
        }
        // Other's unknown fields are added to this builder's.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        KPNodeScore parsedMessage = null;
        // Parses a whole message and merges it, keeping partly read fields when parsing fails.
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (KPNodeScore) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public Builder setNodeScore(int value) {
        
        // Any int is stored. Zero is not written to the wire.
        nodeScore_ = value;
        onChanged();
        return this;
      }

      public Builder mergeByteRange(Range value) {
        // Without a field builder: an existing range absorbs value's non-zero bounds; with none
        // yet, value becomes the range.
        if (byteRangeBuilder_ == null) {
          if (byteRange_ != null) {
            byteRange_ =
              Range.newBuilder(byteRange_).mergeFrom(value).buildPartial();
          } else {
            byteRange_ = value;
          }
          onChanged();
        } else {
          byteRangeBuilder_.mergeFrom(value);
        }

        return this;
      }

      /**
       * @param value The enum numeric value on the wire for correctness to set.
       * @return This builder for chaining.
       */
      public Builder setCorrectnessValue(int value) {
        
        // Any int is accepted, including numbers with no Correctness constant, which
        // getCorrectness then reports as UNRECOGNIZED.
        correctness_ = value;
        onChanged();
        return this;
      }

      public Builder mergeTokenRange(Range value) {
        // Same merging as mergeByteRange, applied to token_range (field 5).
        if (tokenRangeBuilder_ == null) {
          if (tokenRange_ != null) {
            tokenRange_ =
              Range.newBuilder(tokenRange_).mergeFrom(value).buildPartial();
          } else {
            tokenRange_ = value;
          }
          onChanged();
        } else {
          tokenRangeBuilder_.mergeFrom(value);
        }

        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces the whole unknown-field set.
        return (Builder) super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Adds to the existing unknown fields.
        return (Builder) super.mergeUnknownFields(unknownFields);
      }
    }

    private static final KPNodeScore DEFAULT_INSTANCE;
    static {
      // The default instance has an empty id, zero score, NOT_SET correctness and no ranges.
      DEFAULT_INSTANCE = new KPNodeScore();
    }

    public static KPNodeScore getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<KPNodeScore>
        PARSER = new AbstractParser<KPNodeScore>() {
      @Override
      public KPNodeScore parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new KPNodeScore(input, extensionRegistry);
      }
    };

    public static Parser<KPNodeScore> parser() {
      return PARSER;
    }

    @Override
    public Parser<KPNodeScore> getParserForType() {
      return PARSER;
    }

    @Override
    public KPNodeScore getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

        /**
         * Pair of int32 bounds, begin (field 1) and end (field 2). It is used for both spans of a
         * KPNodeScore. This class makes no check of their order or their signs.
         */
        public static final class Range extends GeneratedMessageV3 implements RangeOrBuilder {
            private static final long serialVersionUID = 0;
            private static final Range DEFAULT_INSTANCE = new Range();
            /**
             * The raw parser returns Object and hands the work to the typed helper below.
             */
            private static final Parser<Range> PARSER = new AbstractParser() {
                @Override
                public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseRange(input, extensionRegistry);
                }

                public Range parseRange(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new Range(input, extensionRegistry);
                }
            };
            private byte memoizedIsInitialized = -1;

            /**
             * Both bounds start at 0 through Java defaults, matching proto3.
             */
            private Range() {
            }

            private Range(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
            }

            @Override
            protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
                return new Range();
            }

            @Override
            public final UnknownFieldSet getUnknownFields() {
                return this.unknownFields;
            }

            /**
             * Parsing constructor. Tag 8 is begin and tag 16 is end, both varints. A repeated
             * bound keeps the last value read.
             */
            private Range(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                this();
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;
                try {
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                // Negative bounds arrive as 10-byte varints and read back as the
                                // same negative int.
                                this.begin_ = input.readInt32();
                                break;
                            case 16:
                                this.end_ = input.readInt32();
                                break;
                            default:
                                if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    break;
                                } else {
                                    done = true;
                                    break;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished range goes with the exception.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                } finally {
                    // Runs on success and failure alike.
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                }
            }

            public static final Descriptors.Descriptor getDescriptor() {
                // Range is nested type 0 of KPNodeScore.
                return rangeDescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                // Shared with Range.Builder. It resolves Begin and End by reflection.
                return rangeAccessorTable.ensureFieldAccessorsInitialized(Range.class, Builder.class);
            }

            public static final int BEGIN_FIELD_NUMBER = 1;
            private int begin_;
            public int getBegin() {
                return this.begin_;
            }

            public static final int END_FIELD_NUMBER = 2;
            private int end_;
            public int getEnd() {
                return this.end_;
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
                this.memoizedIsInitialized = 1;
                return true;
            }

            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                int i = this.begin_;
                if (i != 0) {
                    output.writeInt32(1, i);
                }
                int i2 = this.end_;
                if (i2 != 0) {
                    output.writeInt32(2, i2);
                }
                this.unknownFields.writeTo(output);
            }

            @Override
            public int getSerializedSize() {
                int size = this.memoizedSize;
                if (size != -1) {
                    return size;
                }
                int size2 = 0;
                int i = this.begin_;
                if (i != 0) {
                    // Adding to 0 here equals +=, since this is the first term of the sum.
                    size2 = 0 + CodedOutputStream.computeInt32Size(1, i);
                }
                int i2 = this.end_;
                if (i2 != 0) {
                    size2 += CodedOutputStream.computeInt32Size(2, i2);
                }
                // The unknown fields come last, and the total is memoized for later calls.
                int size3 = size2 + this.unknownFields.getSerializedSize();
                this.memoizedSize = size3;
                return size3;
            }

            @Override
            public boolean equals(final Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof Range)) {
                    return super.equals(obj);
                }
                Range other = (Range) obj;
                // Equal only when both bounds and the unknown fields match.
                if (getBegin() == other.getBegin() && getEnd() == other.getEnd() && this.unknownFields.equals(other.unknownFields)) {
                    return true;
                }
                return false;
            }

            @Override
            public int hashCode() {
                int i = this.memoizedHashCode;
                if (i != 0) {
                    return i;
                }
                // The usual mix unrolled: 779 is 19 × 41, then field 1 and begin, then field 2 and
                // end, each folded in with 37 and 53.
                int hash = (((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getBegin()) * 37) + 2) * 53) + getEnd());
                // The unknown fields are folded in with 29 before the value is memoized.
                this.memoizedHashCode = (hash * 29) + this.unknownFields.hashCode();
                return this.memoizedHashCode;
            }

            /**
             * Every parse form goes through PARSER. Malformed input raises
             * InvalidProtocolBufferException.
             */
            public static Range parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Range parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static Range parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Range parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static Range parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Range parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static Range parseFrom(InputStream input) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }

            public static Range parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            public static Range parseDelimitedFrom(InputStream input) throws IOException {
                // Reads a varint length prefix, then the message. Returns null at the end of the
                // stream.
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
            }

            public static Range parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
            }

            public static Range parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }

            public static Range parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            public static Builder newBuilder() {
                // An empty Builder, because toBuilder skips merging the default instance.
                return DEFAULT_INSTANCE.toBuilder();
            }

            public static Builder newBuilder(Range prototype) {
                // Copies the prototype's non-zero bounds and unknown fields.
                return DEFAULT_INSTANCE.toBuilder().mergeRange(prototype);
            }

            @Override
            public Builder toBuilder() {
                // Only a non-default instance needs merging into the new builder.
                return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeRange(this);
            }

            @Override
            protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
                return new Builder(parent);
            }

            public static Range getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Range> parser() {
                return PARSER;
            }

            @Override
            public Parser<Range> getParserForType() {
                return PARSER;
            }

            @Override
            public Range getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Builder for Range. It holds the two bounds as plain ints.
             */
            public static final class Builder extends GeneratedMessageV3.Builder implements RangeOrBuilder {
                private int begin_;
                private int end_;

                @Override
                public GeneratedMessageV3.Builder clone() {
                    // Routes the library's clone through cloneImpl, which returns a typed copy.
                    return cloneImpl();
                }

                @Override
                public GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                    // Routes to replaceUnknownFields, which replaces the whole set through the
                    // base setUnknownFields.
                    return replaceUnknownFields(unknownFields);
                }

                @Override
                protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    return SpeechScorerProto.rangeAccessorTable.ensureFieldAccessorsInitialized(Range.class, Builder.class);
                }

                private Builder() {
                    maybeForceBuilderInitialization();
                }

                private Builder(GeneratedMessageV3.BuilderParent parent) {
                    super(parent);
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                    boolean alwaysUse = Range.alwaysUseFieldBuilders;
                }

                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return SpeechScorerProto.rangeDescriptor;
                }

                @Override
                public Range getDefaultInstanceForType() {
                    return Range.getDefaultInstance();
                }

                public Range build() {
                    // The check always passes, because nothing is required.
                    Range result = buildPartial();
                    if (result.isInitialized()) {
                        return result;
                    }
                    throw newUninitializedMessageException(result);
                }

                public Range buildPartial() {
                    // Copies both bounds into a new Range and clears the changed state reported to
                    // a parent builder.
                    Range result = new Range(this);
                    result.begin_ = this.begin_;
                    result.end_ = this.end_;
                    onBuilt();
                    return result;
                }

                public Builder cloneImpl() {
                    return (Builder) super.clone();
                }

                public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                    return (Builder) super.setField(field, value);
                }

                public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                    return (Builder) super.addRepeatedField(field, value);
                }

                public Builder mergeFrom(Message other) {
                    // A Range is merged through mergeRange. Any other message type is merged
                    // reflectively.
                    if (other instanceof Range) {
                        return mergeRange((Range) other);
                    }
                    super.mergeFrom(other);
                    return this;
                }

                public Builder mergeRange(Range other) {
                    // Non-zero bounds in other overwrite and zeros are kept. Example: this (4, 8)
                    // merged with other (0, 12) gives (4, 12).
                    if (other == Range.getDefaultInstance()) {
                        return this;
                    }
                    if (other.getBegin() != 0) {
                        setBegin(other.getBegin());
                    }
                    if (other.getEnd() != 0) {
                        setEnd(other.getEnd());
                    }
                    // Other's unknown fields are added to this builder's.
                    mergeUnknownFields(other.unknownFields);
                    onChanged();
                    return this;
                }

                @Override
                public final boolean isInitialized() {
                    return true;
                }

                public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    // Parses a whole range and merges it. Partly read bounds are merged before a
                    // failure is rethrown.
                    Range parsedMessage = null;
                    try {
                        parsedMessage = (Range) Range.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (Range) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeRange(parsedMessage);
                        }
                    }
                    return this;
                }

                public Builder setBegin(int value) {
                    // Any int32 is accepted, including negative ones.
                    this.begin_ = value;
                    onChanged();
                    return this;
                }

                public Builder setEnd(int value) {
                    // Not compared with begin. Any int32 is accepted.
                    this.end_ = value;
                    onChanged();
                    return this;
                }

                public final Builder replaceUnknownFields(UnknownFieldSet unknownFields) {
                    // Replaces the whole unknown-field set.
                    return (Builder) super.setUnknownFields(unknownFields);
                }

                public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                    // Adds to the existing unknown fields.
                    return (Builder) super.mergeUnknownFields(unknownFields);
                }
            }
        }

        /**
         * Correctness of a node in KPNodeScore field 4: NOT_SET (0), CORRECT (1) or INCORRECT (2).
         * UNRECOGNIZED stands for other numbers.
         */
        public enum Correctness implements ProtocolMessageEnum {
            NOT_SET(0),
            CORRECT(1),
            INCORRECT(2),
            UNRECOGNIZED(-1);
            
            public static final int CORRECT_VALUE = 1;
            public static final int INCORRECT_VALUE = 2;
            public static final int NOT_SET_VALUE = 0;
            /**
             * Raw lookup map. findValueByNumber hands the work to the typed helper, which uses
             * forNumber.
             */
            private static final Internal.EnumLiteMap<Correctness> internalValueMap = new Internal.EnumLiteMap() {
                @Override
                public Internal.EnumLite findValueByNumber(int number) {
                    return lookupByNumber(number);
                }

                public Correctness lookupByNumber(int number) {
                    return Correctness.forNumber(number);
                }
            };
            private static final Correctness[] VALUES_ARRAY = values();
            private final int value;

            @Override
            public final int getNumber() {
                // Only UNRECOGNIZED lacks a number, and asking for it throws.
                if (this != UNRECOGNIZED) {
                    return this.value;
                }
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }

            @Deprecated
            public static Correctness valueOf(int value2) {
                return forNumber(value2);
            }

            public static Correctness forNumber(int value2) {
                // Example: 2 gives INCORRECT and 3 gives null, which callers map to UNRECOGNIZED.
                if (value2 == 0) {
                    return NOT_SET;
                }
                if (value2 == 1) {
                    return CORRECT;
                }
                if (value2 != 2) {
                    return null;
                }
                return INCORRECT;
            }

            public static Internal.EnumLiteMap<Correctness> internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                // Indexes the descriptor's values by ordinal. This is valid because the constants
                // are in descriptor order, with UNRECOGNIZED last.
                if (this != UNRECOGNIZED) {
                    return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
                }
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                // Correctness is enum type 0 nested in KPNodeScore.
                return (Descriptors.EnumDescriptor) KPNodeScore.getDescriptor().getEnumTypes().get(0);
            }

            public static Correctness valueOf(Descriptors.EnumValueDescriptor desc) {
                // A descriptor of this type with index -1, made up for an unknown number, gives
                // UNRECOGNIZED. A descriptor of another type throws.
                if (desc.getType() == getDescriptor()) {
                    return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES_ARRAY[desc.getIndex()];
                }
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }

            private Correctness(int value2) {
                this.value = value2;
            }
        }
  }

  /**
   * Read-only view for AssessmentResult and its Builder. It declares no accessors of its own.
   */
  public interface AssessmentResultOrBuilder extends
      MessageOrBuilder {
  }

  /**
   * Outcome of one assessment: the scorer type (1), a score oneof holding either a read-aloud
   * score (2) or a telis score (3), engine metrics (4), and a list of per-node scores (5). The
   * score oneof uses the same case-and-object encoding as AssessmentMeta's oneofs.
   */
  public static final class AssessmentResult extends
      GeneratedMessageV3
      implements AssessmentResultOrBuilder {

    /**
     * Names the member held in score_. Each constant's number equals that member's field number.
     */
    public enum ScoreCase implements Internal.EnumLite {
      READALOUD_SCORE(2),
      TELIS_SCORE(3),
      SCORE_NOT_SET(0);

      private final int value;

      ScoreCase(int value) {
        this.value = value;
      }

      @Deprecated
      public static ScoreCase valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Returns null for any number other than 0, 2 or 3.
       */
      public static ScoreCase forNumber(int value) {
        switch (value) {
          case 2:
            return READALOUD_SCORE;
          case 3:
            return TELIS_SCORE;
          case 0:
            return SCORE_NOT_SET;
          default:
            return null;
        }
      }

      @Override
      public int getNumber() {
        return value;
      }
    }

    public static final int SCORER_TYPE_FIELD_NUMBER = 1;
    public static final int READALOUD_SCORE_FIELD_NUMBER = 2;
    public static final int TELIS_SCORE_FIELD_NUMBER = 3;
    public static final int METRICS_FIELD_NUMBER = 4;
    public static final int KP_SCORE_FIELD_NUMBER = 5;
    private static final long serialVersionUID = 0L;
    private static final AssessmentResult defaultInstance = new AssessmentResult();
    /**
     * The raw parser, whose parsePartialFrom runs the parsing constructor.
     */
    private static final Parser<AssessmentResult> PARSER = new com.liulishuo.relocate.protobuf.AbstractParser() {

      public AssessmentResult parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new AssessmentResult(input, extensionRegistry);
      }
    };
    /**
     * 0 for no score, otherwise 2 or 3. score_ then holds a ReadaloudProto.Score or a
     * TelisProto.Score.
     */
    private int scoreCase_ = 0;
    private Object score_;
    private int scorerType_;
    /**
     * Null means the metrics are absent.
     */
    private AssessmentMetrics metrics_;
    /**
     * Starts out as the immutable empty list. Parses and builds replace it with unmodifiable
     * lists.
     */
    private List<KPNodeScore> kpScore_;
    private byte memoizedIsInitialized = -1;

    private AssessmentResult(
        GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private AssessmentResult() {
      scorerType_ = 0;
      // The empty list is shared and immutable, so an unparsed message cannot have its list
      // modified.
      kpScore_ = Collections.emptyList();
    }

    /**
     * Parsing constructor. Tags are 8 for the scorer type, 18 and 26 for the two score members, 34
     * for the metrics and 42 for one node score. default takes only the tags that have no case
     * label.
     */
    private AssessmentResult(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Bit 0 is set once kpScore_ holds a fresh mutable list.
      int mutable_bitField0_ = 0;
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

              // Raw scorer-type number. Numbers with no constant are kept.
              scorerType_ = rawValue;
              break;
            }
            case 18: {
              ReadaloudProto.Score.Builder subBuilder = null;
              // If a read-aloud score is already the member, the new one is merged into it. A
              // telis score is replaced.
              if (scoreCase_ == 2) {
                subBuilder = ((ReadaloudProto.Score) score_).toBuilder();
              }
              score_ =
                  input.readMessage(ReadaloudProto.Score.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom((ReadaloudProto.Score) score_);
                score_ = subBuilder.buildPartial();
              }
              // The case is set after reading, so the check above sees the previous member.
              scoreCase_ = 2;
              break;
            }
            case 26: {
              TelisProto.Score.Builder subBuilder = null;
              // A repeated telis score merges into the first through TelisProto's mergeScore. A
              // read-aloud score is replaced.
              if (scoreCase_ == 3) {
                subBuilder = ((TelisProto.Score) score_).toBuilder();
              }
              score_ =
                  input.readMessage(TelisProto.Score.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeScore((TelisProto.Score) score_);
                score_ = subBuilder.buildPartial();
              }
              scoreCase_ = 3;
              break;
            }
            case 34: {
              AssessmentMetrics.Builder subBuilder = null;
              // Repeated metrics merge through mergeAssessmentMetrics, so later non-empty values
              // overwrite earlier ones.
              if (metrics_ != null) {
                subBuilder = metrics_.toBuilder();
              }
              metrics_ = input.readMessage(AssessmentMetrics.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeAssessmentMetrics(metrics_);
                metrics_ = subBuilder.buildPartial();
              }

              break;
            }
            case 42: {
              // The first node score replaces the shared empty list with a new ArrayList. Every
              // node score is appended in wire order.
              if ((mutable_bitField0_ & 0x00000001) == 0) {
                kpScore_ = new ArrayList<>();
                mutable_bitField0_ |= 0x00000001;
              }
              kpScore_.add(
                  input.readMessage(KPNodeScore.parser(), extensionRegistry));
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
        // Only a list created during this parse is wrapped. An untouched empty list is already
        // immutable.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          kpScore_ = Collections.unmodifiableList(kpScore_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return assessmentResultDescriptor;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    @Override
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new AssessmentResult();
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return assessmentResultFieldAccessorTable.ensureFieldAccessorsInitialized(
          AssessmentResult.class, AssessmentResult.Builder.class);
    }

    public ScoreCase getScoreCase() {
      // Lets callers check which score is present before reading it.
      return ScoreCase.forNumber(scoreCase_);
    }

    public int getScorerTypeValue() {
      return scorerType_;
    }

    public AssessmentMeta.ScorerType getScorerType() {
      // Uses AssessmentMeta's ScorerType. Unknown numbers become UNRECOGNIZED.
      @SuppressWarnings("deprecation")
      AssessmentMeta.ScorerType result = AssessmentMeta.ScorerType.valueOf(scorerType_);
      return result == null ? AssessmentMeta.ScorerType.UNRECOGNIZED : result;
    }

    public boolean hasReadaloudScore() {
      // True only when the read-aloud score is the current member.
      return scoreCase_ == 2;
    }

    public ReadaloudProto.Score getReadaloudScore() {
      // Returns the read-aloud default instance when no read-aloud score is set, including when a
      // telis score is.
      if (scoreCase_ == 2) {
         return (ReadaloudProto.Score) score_;
      }
      return ReadaloudProto.Score.getDefaultInstance();
    }

    public ReadaloudProto.ScoreOrBuilder getReadaloudScoreOrBuilder() {
      if (scoreCase_ == 2) {
         return (ReadaloudProto.Score) score_;
      }
      return ReadaloudProto.Score.getDefaultInstance();
    }

    public boolean hasTelisScore() {
      // True only when the telis score is the current member.
      return scoreCase_ == 3;
    }

    public TelisProto.Score getTelisScore() {
      // Returns the telis default instance when no telis score is set.
      if (scoreCase_ == 3) {
         return (TelisProto.Score) score_;
      }
      return TelisProto.Score.getDefaultInstance();
    }

    public TelisProto.ScoreOrBuilder getTelisScoreOrBuilder() {
      if (scoreCase_ == 3) {
         return (TelisProto.Score) score_;
      }
      return TelisProto.Score.getDefaultInstance();
    }

    public boolean hasMetrics() {
      // Presence is tracked by null, so empty metrics still count as present.
      return metrics_ != null;
    }

    public AssessmentMetrics getMetrics() {
      // Never null: absent metrics read as AssessmentMetrics' default instance.
      return metrics_ == null ? AssessmentMetrics.getDefaultInstance() : metrics_;
    }

    public AssessmentMetricsOrBuilder getMetricsOrBuilder() {
      return getMetrics();
    }

    public List<KPNodeScore> getKpScoreList() {
      // The message's own list, unmodifiable in every instance shown here, so callers cannot
      // change a result through it.
      return kpScore_;
    }

    public List<? extends KPNodeScoreOrBuilder>
        getKpScoreOrBuilderList() {
      return kpScore_;
    }

    public int getKpScoreCount() {
      // Zero when no node scores were parsed or added.
      return kpScore_.size();
    }

    public KPNodeScore getKpScore(int index) {
      // The index must be in range. The list throws IndexOutOfBoundsException otherwise.
      return kpScore_.get(index);
    }

    public KPNodeScoreOrBuilder getKpScoreOrBuilder(
        int index) {
      return kpScore_.get(index);
    }

    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (scorerType_ != AssessmentMeta.ScorerType.INVALID.getNumber()) {
        output.writeEnum(1, scorerType_);
      }
      if (scoreCase_ == 2) {
        // The current member is written even if it is empty, so the choice of score survives a
        // round trip.
        output.writeMessage(2, (ReadaloudProto.Score) score_);
      }
      if (scoreCase_ == 3) {
        output.writeMessage(3, (TelisProto.Score) score_);
      }
      if (metrics_ != null) {
        output.writeMessage(4, getMetrics());
      }
      // List order is kept on the wire and restored by the parser, which appends in wire order.
      for (int i = 0; i < kpScore_.size(); i++) {
        output.writeMessage(5, kpScore_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (scorerType_ != AssessmentMeta.ScorerType.INVALID.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, scorerType_);
      }
      if (scoreCase_ == 2) {
        size += CodedOutputStream
          .computeMessageSize(2, (ReadaloudProto.Score) score_);
      }
      if (scoreCase_ == 3) {
        size += CodedOutputStream
          .computeMessageSize(3, (TelisProto.Score) score_);
      }
      if (metrics_ != null) {
        size += CodedOutputStream
          .computeMessageSize(4, getMetrics());
      }
      for (int i = 0; i < kpScore_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(5, kpScore_.get(i));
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
      if (!(obj instanceof AssessmentResult)) {
        return super.equals(obj);
      }
      AssessmentResult other = (AssessmentResult) obj;

      if (scorerType_ != other.scorerType_) return false;
      if (hasMetrics() != other.hasMetrics()) return false;
      if (hasMetrics()) {
        if (!getMetrics()
            .equals(other.getMetrics())) return false;
      }
      if (!getKpScoreList()
          .equals(other.getKpScoreList())) return false;
      // Comparing the cases first means the member comparison below always compares scores of the
      // same type.
      if (!getScoreCase().equals(other.getScoreCase())) return false;
      switch (scoreCase_) {
        case 2:
          if (!getReadaloudScore()
              .equals(other.getReadaloudScore())) return false;
          break;
        case 3:
          if (!getTelisScore()
              .equals(other.getTelisScore())) return false;
          break;
        case 0:
        default:
      }
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + SCORER_TYPE_FIELD_NUMBER;
      hash = (53 * hash) + scorerType_;
      if (hasMetrics()) {
        hash = (37 * hash) + METRICS_FIELD_NUMBER;
        hash = (53 * hash) + getMetrics().hashCode();
      }
      if (getKpScoreCount() > 0) {
        hash = (37 * hash) + KP_SCORE_FIELD_NUMBER;
        hash = (53 * hash) + getKpScoreList().hashCode();
      }
      switch (scoreCase_) {
        case 2:
          hash = (37 * hash) + READALOUD_SCORE_FIELD_NUMBER;
          hash = (53 * hash) + getReadaloudScore().hashCode();
          break;
        case 3:
          hash = (37 * hash) + TELIS_SCORE_FIELD_NUMBER;
          hash = (53 * hash) + getTelisScore().hashCode();
          break;
        case 0:
        default:
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parse form goes through PARSER. Malformed input raises InvalidProtocolBufferException.
     */
    public static AssessmentResult parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AssessmentResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AssessmentResult parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AssessmentResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AssessmentResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AssessmentResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AssessmentResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AssessmentResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static AssessmentResult parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static AssessmentResult parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static AssessmentResult parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AssessmentResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // An empty Builder, because toBuilder skips merging the default instance.
      return defaultInstance.toBuilder();
    }
    public static Builder newBuilder(AssessmentResult prototype) {
      // Copies the prototype's fields, score member, metrics, node scores and unknown fields.
      return defaultInstance.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Only a non-default instance needs merging into the new builder.
      return this == defaultInstance
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static AssessmentResult getDefaultInstance() {
      return defaultInstance;
    }

    public static Parser<AssessmentResult> parser() {
      return PARSER;
    }

    @Override
    public Parser<AssessmentResult> getParserForType() {
      return PARSER;
    }

    @Override
    public AssessmentResult getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Builder for AssessmentResult. Message fields are held as built messages; setting one member
     * of the score oneof replaces the other.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        AssessmentResultOrBuilder {
      /**
       * Same encoding as the message: 0, 2 or 3, with score_ holding the member.
       */
      private int scoreCase_ = 0;
      private Object score_;
      /**
       * Bit 0 set means kpScore_ is an ArrayList owned by this builder. Clear means the list may
       * be shared with a message or be the empty list.
       */
      private int bitField0_;
      private int scorerType_ = 0;
      /**
       * Null until set or merged, meaning absent.
       */
      private AssessmentMetrics metrics_;
      /**
       * Shared immutable empty list until the first node score is added.
       */
      private List<KPNodeScore> kpScore_ =
        Collections.emptyList();

      public static final Descriptors.Descriptor
          getDescriptor() {
        return SpeechScorerProto.assessmentResultDescriptor;
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return SpeechScorerProto.assessmentResultFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                AssessmentResult.class, AssessmentResult.Builder.class);
      }

      // Construct using AssessmentResult.newBuilder()
      private Builder() {
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return SpeechScorerProto.assessmentResultDescriptor;
      }

      @Override
      public AssessmentResult getDefaultInstanceForType() {
        return AssessmentResult.getDefaultInstance();
      }

      @Override
      public AssessmentResult build() {
        // No field is required, so the check never throws.
        AssessmentResult result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public AssessmentResult buildPartial() {
        AssessmentResult result = new AssessmentResult(this);
        result.scorerType_ = scorerType_;
        // Only the current member's value is copied. With no case set, score_ in the result stays
        // null.
        if (scoreCase_ == 2 || scoreCase_ == 3) {
          result.score_ = score_;
        }
        result.metrics_ = metrics_;
        // Freezes the builder's own list into an unmodifiable wrapper and clears bit 0. The
        // message and the builder then share it, and ensureKpScoreIsMutable copies it before the
        // next change.
        if (((bitField0_ & 0x00000001) != 0)) {
          kpScore_ = Collections.unmodifiableList(kpScore_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.kpScore_ = kpScore_;
        result.scoreCase_ = scoreCase_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        // The base clone copies the builder's fields. A list shared with a built message stays
        // shared, and copy-on-write protects it.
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
      public Builder mergeFrom(Message other) {
        if (other instanceof AssessmentResult) {
          return mergeFrom((AssessmentResult)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(AssessmentResult other) {
        // The default instance carries nothing to merge.
        if (other == AssessmentResult.getDefaultInstance()) return this;
        // A non-zero scorer type in other overwrites. INVALID leaves the current value.
        if (other.scorerType_ != 0) {
          setScorerTypeValue(other.getScorerTypeValue());
        }
        if (other.hasMetrics()) {
          mergeMetrics(other.getMetrics());
        }
        // Node scores are appended, never deduplicated. When this builder has none, other's
        // unmodifiable list is adopted by reference and bit 0 is cleared, so a later add copies
        // it. Example: this [A] merged with other [B, C] gives [A, B, C].
        if (!other.kpScore_.isEmpty()) {
          if (kpScore_.isEmpty()) {
            kpScore_ = other.kpScore_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureKpScoreIsMutable();
            kpScore_.addAll(other.kpScore_);
          }
          onChanged();
        }
        // Other's score member merges into a member of the same kind held here, or replaces a
        // member of the other kind.
        switch (other.getScoreCase()) {
          case READALOUD_SCORE: {
            mergeReadaloudScore(other.getReadaloudScore());
            break;
          }
          case TELIS_SCORE: {
            mergeTelisScore(other.getTelisScore());
            break;
          }
          case SCORE_NOT_SET: {
            break;
          }
        }
        // Other's unknown fields are added to this builder's.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        AssessmentResult parsedMessage = null;
        // Parses a whole result and merges it, keeping partly read fields when parsing fails.
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (AssessmentResult) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public ScoreCase
          getScoreCase() {
        return ScoreCase.forNumber(
            scoreCase_);
      }

      public Builder clearScore() {
        // Drops whichever score member is set. Both has-methods of a message built afterwards
        // report false.
        scoreCase_ = 0;
        score_ = null;
        onChanged();
        return this;
      }

      public int getScorerTypeValue() {
        return scorerType_;
      }
      public Builder setScorerTypeValue(int value) {
        // Any int is accepted, including numbers with no ScorerType constant.
        scorerType_ = value;
        onChanged();
        return this;
      }
      public Builder setScorerType(AssessmentMeta.ScorerType value) {
        // Null is rejected. UNRECOGNIZED also fails, because its getNumber throws.
        if (value == null) {
          throw new NullPointerException();
        }

        scorerType_ = value.getNumber();
        onChanged();
        return this;
      }

      public Builder setReadaloudScore(ReadaloudProto.Score value) {
        // Null is rejected. Setting this member replaces a telis score held before.
        if (value == null) {
          throw new NullPointerException();
        }
        score_ = value;
        onChanged();
        scoreCase_ = 2;
        return this;
      }
      public Builder mergeReadaloudScore(ReadaloudProto.Score value) {
        // Merges into an existing read-aloud score, unless that is the shared default. Otherwise
        // value simply becomes the member, replacing a telis score.
        if (scoreCase_ == 2 &&
            score_ != ReadaloudProto.Score.getDefaultInstance()) {
          score_ = ReadaloudProto.Score.newBuilder((ReadaloudProto.Score) score_)
              .mergeFrom(value).buildPartial();
        } else {
          score_ = value;
        }
        onChanged();
        scoreCase_ = 2;
        return this;
      }

      public Builder setTelisScore(TelisProto.Score value) {
        // Null is rejected. Setting this member replaces a read-aloud score held before.
        if (value == null) {
          throw new NullPointerException();
        }
        score_ = value;
        onChanged();
        scoreCase_ = 3;
        return this;
      }
      public Builder mergeTelisScore(TelisProto.Score value) {
        // Merges into an existing telis score through its mergeScore, unless that is the shared
        // default. Otherwise value becomes the member.
        if (scoreCase_ == 3 &&
            score_ != TelisProto.Score.getDefaultInstance()) {
          score_ = TelisProto.Score.newBuilder((TelisProto.Score) score_)
              .mergeScore(value).buildPartial();
        } else {
          score_ = value;
        }
        onChanged();
        scoreCase_ = 3;
        return this;
      }

      public Builder setMetrics(AssessmentMetrics value) {
        // Replaces any metrics held. Null is rejected.
        if (value == null) {
          throw new NullPointerException();
        }
        metrics_ = value;
        onChanged();
        return this;
      }
      public Builder mergeMetrics(AssessmentMetrics value) {
        // Existing metrics absorb value's non-empty strings, its non-zero platform and its
        // statistics. With no metrics yet, value is stored as it is.
        if (metrics_ != null) {
          metrics_ =
            AssessmentMetrics.newBuilder(metrics_).mergeAssessmentMetrics(value).buildPartial();
        } else {
          metrics_ = value;
        }
        onChanged();
        return this;
      }

      private void ensureKpScoreIsMutable() {
        // Copy-on-write. The first change after a build or a share copies the list into a new
        // ArrayList and sets bit 0.
        if (!((bitField0_ & 0x00000001) != 0)) {
          kpScore_ = new ArrayList<KPNodeScore>(kpScore_);
          bitField0_ |= 0x00000001;
         }
      }

      public List<KPNodeScore> getKpScoreList() {
        // A read-only wrapper, so changes have to go through addKpScore and addAllKpScore.
        return Collections.unmodifiableList(kpScore_);
      }
      public int getKpScoreCount() {
        return kpScore_.size();
      }
      public KPNodeScore getKpScore(int index) {
        return kpScore_.get(index);
      }
      public Builder addKpScore(KPNodeScore value) {
        // Null is rejected before the list is copied or changed.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureKpScoreIsMutable();
        kpScore_.add(value);
        onChanged();
        return this;
      }
      public Builder addAllKpScore(
          Iterable<? extends KPNodeScore> values) {
        ensureKpScoreIsMutable();
        // The library's addAll rejects null elements with NullPointerException.
        AbstractMessageLite.Builder.addAll(
            values, kpScore_);
        onChanged();
        return this;
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces the whole unknown-field set.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Adds to the existing unknown fields.
        return super.mergeUnknownFields(unknownFields);
      }
    }
  }

  /**
   * Read-only view for EndpointOptions and its Builder. It declares no accessors of its own.
   */
  public interface EndpointOptionsOrBuilder extends
      MessageOrBuilder {
  }

  /**
   * Two float fields, begin_silence_sec (1) and end_silence_sec (2). This class stores them
   * without checking their values.
   */
  public static final class EndpointOptions extends
      GeneratedMessageV3
      implements EndpointOptionsOrBuilder {
    public static final int BEGIN_SILENCE_SEC_FIELD_NUMBER = 1;
    public static final int END_SILENCE_SEC_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    /**
     * The default instance is built before PARSER is assigned. The no-argument constructor uses
     * neither.
     */
    private static final EndpointOptions defaultInstance = new EndpointOptions();
    private static final Parser<EndpointOptions> PARSER = new com.liulishuo.relocate.protobuf.AbstractParser() {

      public EndpointOptions parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new EndpointOptions(input, extensionRegistry);
      }
    };
    private byte memoizedIsInitialized = -1;
    /**
     * 0.0F when absent. A zero cannot be told apart from an unset value.
     */
    private float beginSilenceSec_;
    private float endSilenceSec_;

    private EndpointOptions(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    /**
     * Both floats start at 0.0F through Java defaults.
     */
    private EndpointOptions() {
    }

    /**
     * Parsing constructor. Tags 13 and 21 are fields 1 and 2 as fixed 32-bit floats, and default
     * takes every other tag.
     */
    private EndpointOptions(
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
            case 13: {
              // Reads exactly four little-endian bytes.
              beginSilenceSec_ = input.readFloat();
              break;
            }
            case 21: {
              endSilenceSec_ = input.readFloat();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The unfinished options travel with the exception.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor getDescriptor() {
      // EndpointOptions is message type 7 of the file.
      return endpointOptionsDescriptor;
    }

    public static EndpointOptions getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new EndpointOptions();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      // Shared with the Builder. It resolves BeginSilenceSec and EndSilenceSec by reflection.
      return endpointOptionsFieldAccessorTable.ensureFieldAccessorsInitialized(
          EndpointOptions.class, EndpointOptions.Builder.class);
    }

    public float getBeginSilenceSec() {
      return beginSilenceSec_;
    }

    public float getEndSilenceSec() {
      return endSilenceSec_;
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
      if (beginSilenceSec_ != 0F) {
        output.writeFloat(1, beginSilenceSec_);
      }
      if (endSilenceSec_ != 0F) {
        output.writeFloat(2, endSilenceSec_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (beginSilenceSec_ != 0F) {
        size += CodedOutputStream
            .computeFloatSize(1, beginSilenceSec_);
      }
      if (endSilenceSec_ != 0F) {
        size += CodedOutputStream
            .computeFloatSize(2, endSilenceSec_);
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
      if (!(obj instanceof EndpointOptions)) {
        return super.equals(obj);
      }
      EndpointOptions other = (EndpointOptions) obj;

      boolean result = true;
      result = result && (
          Float.floatToIntBits(getBeginSilenceSec())
              == Float.floatToIntBits(
              other.getBeginSilenceSec()));
      result = result && (
          Float.floatToIntBits(getEndSilenceSec())
              == Float.floatToIntBits(
              other.getEndSilenceSec()));
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + BEGIN_SILENCE_SEC_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getBeginSilenceSec());
      hash = (37 * hash) + END_SILENCE_SEC_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getEndSilenceSec());
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parse form goes through PARSER. Malformed input raises InvalidProtocolBufferException.
     */
    public static EndpointOptions parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static EndpointOptions parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EndpointOptions parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static EndpointOptions parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EndpointOptions parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static EndpointOptions parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EndpointOptions parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static EndpointOptions parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static EndpointOptions parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static EndpointOptions parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static EndpointOptions parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static EndpointOptions parseFrom(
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

    public static Builder newBuilder() {
      // An empty Builder, because toBuilder skips merging the default instance.
      return defaultInstance.toBuilder();
    }

    public static Builder newBuilder(EndpointOptions prototype) {
      // Copies the prototype's non-zero floats and its unknown fields.
      return defaultInstance.toBuilder()
          .mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      // Only a non-default instance needs merging into the new builder.
      return this == defaultInstance
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static Parser<EndpointOptions> parser() {
      return PARSER;
    }

    @Override
    public Parser<EndpointOptions> getParserForType() {
      return PARSER;
    }

    @Override
    public EndpointOptions getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Builder for EndpointOptions. It holds the two floats until buildPartial copies them out.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder implements EndpointOptionsOrBuilder {
      private float beginSilenceSec_;
      private float endSilenceSec_;

      @Override
      public GeneratedMessageV3.Builder clone() {
        // Routes the library's clone through cloneBuilder for a typed copy.
        return cloneBuilder();
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return endpointOptionsFieldAccessorTable.ensureFieldAccessorsInitialized(EndpointOptions.class, EndpointOptions.Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        if (EndpointOptions.alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return endpointOptionsDescriptor;
      }

      @Override
      public EndpointOptions getDefaultInstanceForType() {
        return EndpointOptions.getDefaultInstance();
      }

      public EndpointOptions build() {
        // Never throws here, since nothing is required.
        EndpointOptions result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public EndpointOptions buildPartial() {
        // Copies both floats and clears the changed state reported to a parent builder.
        EndpointOptions result = new EndpointOptions(this);
        result.beginSilenceSec_ = beginSilenceSec_;
        result.endSilenceSec_ = endSilenceSec_;
        onBuilt();
        return result;
      }

      public Builder cloneBuilder() {
        return (Builder) super.clone();
      }

      public Builder setField(
          Descriptors.FieldDescriptor fieldDescriptor,
          Object value) {
        return (Builder) super.setField(fieldDescriptor, value);
      }

      public Builder addRepeatedField(
          Descriptors.FieldDescriptor fieldDescriptor,
          Object value) {
        return (Builder) super.addRepeatedField(fieldDescriptor, value);
      }

      public Builder mergeFrom(Message other) {
        // EndpointOptions goes to the typed merge below. Other message types are merged
        // reflectively.
        if (other instanceof EndpointOptions) {
          return mergeFrom((EndpointOptions) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(EndpointOptions other) {
        // Non-zero floats in other overwrite. Zeros leave this builder's values.
        if (other == EndpointOptions.getDefaultInstance()) {
          return this;
        }
        if (other.getBeginSilenceSec() != 0F) {
          setBeginSilenceSec(other.getBeginSilenceSec());
        }
        if (other.getEndSilenceSec() != 0F) {
          setEndSilenceSec(other.getEndSilenceSec());
        }
        // Other's unknown fields are added to this builder's.
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        EndpointOptions parsedMessage = null;
        // Parses a whole message and merges it, merging a partial result first when the parse
        // fails.
        try {
          parsedMessage = PARSER.parsePartialFrom(
              input,
              extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage =
              (EndpointOptions) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public Builder setBeginSilenceSec(float value) {

        // Any float is stored, including negative values and NaN.
        beginSilenceSec_ = value;
        onChanged();
        return this;
      }

      /**
       * The callers' names for begin_silence_sec and end_silence_sec; the same fields as
       * setBeginSilenceSec and setEndSilenceSec.
       */
      public Builder setBeginSilenceInSeconds(float value) {
        return setBeginSilenceSec(value);
      }

      public Builder setEndSilenceInSeconds(float value) {
        return setEndSilenceSec(value);
      }

      public Builder setEndSilenceSec(float value) {

        // Any float is stored. This class does not compare it with the begin value.
        endSilenceSec_ = value;
        onChanged();
        return this;
      }

      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces the whole unknown-field set.
        return (Builder) super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Adds to the existing unknown fields.
        return (Builder) super.mergeUnknownFields(unknownFields);
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }
    }
  }

    /**
     * Read-only view for SpeechScorerRequest and its builder. It declares no accessors of its own.
     */
    public interface SpeechScorerRequestOrBuilder extends MessageOrBuilder {
    }

    /**
     * One request message whose payload oneof holds Meta (1), AssessmentMeta (2) or raw audio
     * bytes (3), or nothing. A request carries at most one of the three, so metadata, settings and
     * audio travel as separate requests.
     */
    public static final class SpeechScorerRequest extends GeneratedMessageV3 implements SpeechScorerRequestOrBuilder {
        private static final SpeechScorerRequest defaultInstance = new SpeechScorerRequest();
        /**
         * 0 when no payload is set, otherwise the member's field number. payload_ then holds a
         * Meta, an AssessmentMeta or a ByteString.
         */
        private int payloadCase_ = 0;
        private Object payload_;
        private byte memoizedIsInitialized = -1;

        private static final long serialVersionUID = 0L;
        public static final int META_FIELD_NUMBER = 1;
        public static final int ASSESS_META_FIELD_NUMBER = 2;
        public static final int AUDIO_FIELD_NUMBER = 3;
        /**
         * Each parse builds a new instance through the parsing constructor.
         */
        private static final Parser<SpeechScorerRequest> PARSER = new AbstractParser<SpeechScorerRequest>() {
            @Override
            public SpeechScorerRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new SpeechScorerRequest(input, extensionRegistry);
            }
        };

        // Use SpeechScorerRequest.newBuilder() to construct.
        private SpeechScorerRequest(GeneratedMessageV3.Builder<?> builder) {
            // Used by buildPartial, which then fills the payload and its case.
            super(builder);
        }

        /**
         * The payload starts unset, with case 0 and a null payload_.
         */
        private SpeechScorerRequest() {
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new SpeechScorerRequest();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor used by PARSER. A repeated Meta or AssessmentMeta arm is merged into
         * the one read before; any other arm replaces it.
         */
        private SpeechScorerRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
                        // Tag 10 is field 1, length-delimited, carrying Meta.
                        case 10: {
                            Meta.Builder subBuilder = null;
                            if (this.payloadCase_ == 1) {
                                subBuilder = ((Meta) this.payload_).toBuilder();
                            }
                            this.payload_ = input.readMessage(Meta.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom((Meta) this.payload_);
                                this.payload_ = subBuilder.buildPartial();
                            }
                            this.payloadCase_ = 1;
                            break;
                        }
                        // Tag 18 is field 2, length-delimited, carrying AssessmentMeta.
                        case 18: {
                            AssessmentMeta.AssessmentMetaBuilder subBuilder = null;
                            if (this.payloadCase_ == 2) {
                                subBuilder = ((AssessmentMeta) this.payload_).toBuilder();
                            }
                            this.payload_ = input.readMessage(AssessmentMeta.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeAssessmentMeta((AssessmentMeta) this.payload_);
                                this.payload_ = subBuilder.buildPartial();
                            }
                            this.payloadCase_ = 2;
                            break;
                        }
                        // Tag 26 is field 3, audio bytes. A repeated audio field keeps only the
                        // last chunk read, and any earlier member is replaced.
                        case 26: {
                            this.payloadCase_ = 3;
                            this.payload_ = input.readBytes();
                            break;
                        }
                        default: {
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The unfinished request travels with the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike.
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return SpeechScorerProto.requestDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // Shared with SpeechScorerRequestBuilder. It resolves Meta, AssessMeta, Audio and the
            // Payload oneof case.
            return SpeechScorerProto.assessRequestAccessorTable.ensureFieldAccessorsInitialized(SpeechScorerRequest.class, SpeechScorerRequest.SpeechScorerRequestBuilder.class);
        }

        public PayloadCase getPayloadCase() {
            // Lets callers switch on the payload kind before calling a getter.
            return PayloadCase.forNumber(this.payloadCase_);
        }

        public boolean hasMeta() {
            // True only when Meta is the current payload.
            return this.payloadCase_ == 1;
        }

        public Meta getMeta() {
            // Returns Meta's default instance when the payload is something else or unset.
            if (this.payloadCase_ == 1) {
                return (Meta) this.payload_;
            }
            return Meta.getDefaultInstance();
        }

        public MetaOrBuilder getMetaOrBuilder() {
            return this.getMeta();
        }

        public boolean hasAssessMeta() {
            // True only when the assessment settings are the current payload.
            return this.payloadCase_ == 2;
        }

        public AssessmentMeta getAssessMeta() {
            // Returns AssessmentMeta's default instance when another payload is set.
            if (this.payloadCase_ == 2) {
                return (AssessmentMeta) this.payload_;
            }
            return AssessmentMeta.getDefaultInstance();
        }

        public AssessmentMetaOrBuilder getAssessMetaOrBuilder() {
            return this.getAssessMeta();
        }

        /**
         * ByteString.EMPTY unless audio is the arm set.
         */
        public ByteString getAudio() {
            if (this.payloadCase_ == 3) {
                return (ByteString) this.payload_;
            }
            return ByteString.EMPTY;
        }


        /**
         * Read-only view for Meta and its Builder. It declares no accessors of its own.
         */
        public interface MetaOrBuilder extends MessageOrBuilder {
        }

        public final boolean isInitialized() {
            // No field is required, so the memo only ever records true.
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Writes only the current payload, then the unknown fields. An empty audio payload is
            // still written. Example: 3 bytes of audio give 1A 03 followed by the 3 bytes.
            if (this.payloadCase_ == 1) {
                output.writeMessage(1, (Meta) this.payload_);
            }

            if (this.payloadCase_ == 2) {
                output.writeMessage(2, (AssessmentMeta) this.payload_);
            }

            if (this.payloadCase_ == 3) {
                output.writeBytes(3, (ByteString) this.payload_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            // Example: an audio payload of 3 bytes gives 1 tag byte + 1 length byte + 3 = 5.
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.payloadCase_ == 1) {
                    size += CodedOutputStream.computeMessageSize(1, (Meta) this.payload_);
                }

                if (this.payloadCase_ == 2) {
                    size += CodedOutputStream.computeMessageSize(2, (AssessmentMeta) this.payload_);
                }

                if (this.payloadCase_ == 3) {
                    size += CodedOutputStream.computeBytesSize(3, (ByteString) this.payload_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof SpeechScorerRequest)) {
                return super.equals(obj);
            } else {
                SpeechScorerRequest other = (SpeechScorerRequest) obj;
                boolean result = true;
                // Different payload kinds are never equal, so the switch below compares values of
                // the same kind.
                result = result && this.getPayloadCase().equals(other.getPayloadCase());
                if (!result) {
                    return false;
                } else {
                    switch (this.payloadCase_) {
                        case 1:
                            result = result && this.getMeta().equals(other.getMeta());
                            break;
                        case 2:
                            result = result && this.getAssessMeta().equals(other.getAssessMeta());
                            break;
                        case 3:
                            result = result && this.getAudio().equals(other.getAudio());
                    }

                    result = result && this.unknownFields.equals(other.unknownFields);
                    return result;
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                // 779 is 19 × 41, the same starting point the other messages reach after folding
                // in the descriptor. Only the current payload contributes after that.
                int hash = 779;
                hash = hash + getDescriptor().hashCode();
                switch (this.payloadCase_) {
                    case 1:
                        hash = 37 * hash + 1;
                        hash = 53 * hash + this.getMeta().hashCode();
                        break;
                    case 2:
                        hash = 37 * hash + 2;
                        hash = 53 * hash + this.getAssessMeta().hashCode();
                        break;
                    case 3:
                        hash = 37 * hash + 3;
                        hash = 53 * hash + this.getAudio().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        /**
         * Every parse form goes through PARSER. Malformed input raises
         * InvalidProtocolBufferException.
         */
        public static SpeechScorerRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SpeechScorerRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SpeechScorerRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SpeechScorerRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SpeechScorerRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SpeechScorerRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SpeechScorerRequest parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static SpeechScorerRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SpeechScorerRequest parseDelimitedFrom(InputStream input) throws IOException {
            // Reads a varint length prefix, then the request. Returns null at the end of the
            // stream, which lets a stream carry several requests in a row.
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static SpeechScorerRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SpeechScorerRequest parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static SpeechScorerRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public SpeechScorerRequestBuilder newBuilderForType() {
            return newBuilder();
        }

        public static SpeechScorerRequestBuilder newBuilder() {
            // An empty builder, because toBuilder skips merging the default instance.
            return defaultInstance.toBuilder();
        }

        public static SpeechScorerRequestBuilder newBuilder(SpeechScorerRequest prototype) {
            // Copies the prototype's payload and its unknown fields into a new builder.
            return defaultInstance.toBuilder().mergeRequest(prototype);
        }

        public SpeechScorerRequestBuilder toBuilder() {
            // Only a non-default instance needs merging into the new builder.
            return this == defaultInstance ? new SpeechScorerRequestBuilder() : (new SpeechScorerRequestBuilder()).mergeRequest(this);
        }

        protected SpeechScorerRequestBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            SpeechScorerRequestBuilder builder = new SpeechScorerRequestBuilder(parent);
            return builder;
        }

        public static SpeechScorerRequest getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<SpeechScorerRequest> parser() {
            return PARSER;
        }

        public Parser<SpeechScorerRequest> getParserForType() {
            return PARSER;
        }

        public SpeechScorerRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Names the payload currently set. Each constant's number equals the member's field
         * number.
         */
        public enum PayloadCase implements Internal.EnumLite {
            META(1),
            ASSESS_META(2),
            AUDIO(3),
            PAYLOAD_NOT_SET(0);

            private final int value;

            private PayloadCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static PayloadCase valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Returns null for numbers other than 0 to 3.
             */
            public static PayloadCase forNumber(int value) {
                switch (value) {
                    case 0:
                        return PAYLOAD_NOT_SET;
                    case 1:
                        return META;
                    case 2:
                        return ASSESS_META;
                    case 3:
                        return AUDIO;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        /**
         * Builder for SpeechScorerRequest. Its payload uses the same case-and-object encoding as
         * the message.
         */
        public static final class SpeechScorerRequestBuilder extends GeneratedMessageV3.Builder implements SpeechScorerRequestOrBuilder {
            private int payloadCase_ = 0;
            private Object payload_;
            /**
             * Field builders for the message members. While one is null, the member's value lives
             * directly in payload_.
             */
            private SingleFieldBuilderV3<Meta, Meta.Builder, MetaOrBuilder> metaFieldBuilder;
            private SingleFieldBuilderV3<AssessmentMeta, AssessmentMeta.AssessmentMetaBuilder, AssessmentMetaOrBuilder> assessMetaFieldBuilder;

            @Override
            public AbstractMessage.Builder mergeFrom(Message message) {
                // Covariant forwarders: each base builder method is overridden to call a typed
                // method below, which calls the base implementation and casts.
                return this.mergeFromMessage(message);
            }

            @Override
            public GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object o0) {
                return this.addRepeatedFieldTyped(field, o0);
            }

            @Override
            public GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor field, Object o0) {
                return this.setFieldTyped(field, o0);
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return SpeechScorerProto.requestDescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return SpeechScorerProto.assessRequestAccessorTable.ensureFieldAccessorsInitialized(SpeechScorerRequest.class, SpeechScorerRequest.SpeechScorerRequestBuilder.class);
            }

            @Override
            public AbstractMessage.Builder mergeFrom(CodedInputStream o0, ExtensionRegistryLite o1) throws IOException {
                // Stream merging goes through mergeFromStream.
                return this.mergeFromStream(o0, o1);
            }

            @Override
            public GeneratedMessageV3.Builder clone() {
                return this.cloneBuilder();
            }

            @Override
            public GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet o0) {
                // Replaces the whole unknown-field set through setUnknownFieldsTyped.
                return this.setUnknownFieldsTyped(o0);
            }

            @Override
            public GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet o0) {
                // Adds to the existing unknown fields through mergeUnknownFieldsTyped.
                return this.mergeUnknownFieldsTyped(o0);
            }

            private SpeechScorerRequestBuilder() {
                this.maybeForceBuilders();
            }

            private SpeechScorerRequestBuilder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilders();
            }

            private void maybeForceBuilders() {
                if (SpeechScorerRequest.alwaysUseFieldBuilders) {
                }

            }

            public SpeechScorerRequest getDefaultInstanceForType() {
                return SpeechScorerRequest.getDefaultInstance();
            }

            public SpeechScorerRequest build() {
                // Never throws, because nothing is required.
                SpeechScorerRequest result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public SpeechScorerRequest buildPartial() {
                // Copies only the current payload member and then its case, so the result's
                // payload_ and case always agree.
                SpeechScorerRequest result = new SpeechScorerRequest(this);
                if (this.payloadCase_ == 1) {
                    if (this.metaFieldBuilder == null) {
                        result.payload_ = this.payload_;
                    } else {
                        result.payload_ = this.metaFieldBuilder.build();
                    }
                }

                if (this.payloadCase_ == 2) {
                    if (this.assessMetaFieldBuilder == null) {
                        result.payload_ = this.payload_;
                    } else {
                        result.payload_ = this.assessMetaFieldBuilder.build();
                    }
                }

                if (this.payloadCase_ == 3) {
                    result.payload_ = this.payload_;
                }

                result.payloadCase_ = this.payloadCase_;
                onBuilt();
                return result;
            }

            public SpeechScorerRequestBuilder cloneBuilder() {
                return (SpeechScorerRequestBuilder) super.clone();
            }

            public SpeechScorerRequestBuilder setFieldTyped(Descriptors.FieldDescriptor field, Object value) {
                // Reflective set of a single field by descriptor, typed as this builder.
                return (SpeechScorerRequestBuilder) super.setField(field, value);
            }

            public SpeechScorerRequestBuilder addRepeatedFieldTyped(Descriptors.FieldDescriptor field, Object value) {
                // Reflective append by descriptor. This message has no repeated fields for it to
                // reach.
                return (SpeechScorerRequestBuilder) super.addRepeatedField(field, value);
            }

            public SpeechScorerRequestBuilder mergeFromMessage(Message other) {
                // A SpeechScorerRequest is merged by mergeRequest. Other message types are merged
                // reflectively.
                if (other instanceof SpeechScorerRequest) {
                    return this.mergeRequest((SpeechScorerRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public SpeechScorerRequestBuilder mergeRequest(SpeechScorerRequest other) {
                // The default instance carries no payload and no unknown fields.
                if (other == SpeechScorerRequest.getDefaultInstance()) {
                    return this;
                } else {
                    // Meta and assessment settings merge into a payload of the same kind or
                    // replace one of another kind. Audio always replaces.
                    switch (other.getPayloadCase()) {
                        case META:
                            this.mergeMeta(other.getMeta());
                            break;
                        case ASSESS_META:
                            this.mergeAssessMeta(other.getAssessMeta());
                            break;
                        // Audio bytes are replaced, not appended. Example: this builder holding 4
                        // bytes merged with a request holding 2 bytes ends with those 2 bytes.
                        case AUDIO:
                            this.setAudio(other.getAudio());
                    }

                    // Other's unknown fields are added to this builder's.
                    this.mergeUnknownFieldsTyped(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public SpeechScorerRequestBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                SpeechScorerRequest parsedMessage = null;

                try {
                    // Parses a whole request and merges it, keeping a partial payload when parsing
                    // fails.
                    parsedMessage = (SpeechScorerRequest) SpeechScorerRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SpeechScorerRequest) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeRequest(parsedMessage);
                    }

                }

                return this;
            }

            public SpeechScorerRequestBuilder mergeMeta(Meta value) {
                // Without a field builder: merges into an existing Meta payload, unless it is the
                // shared default. Otherwise value becomes the payload, replacing assessment
                // settings or audio.
                if (this.metaFieldBuilder == null) {
                    if (this.payloadCase_ == 1 && this.payload_ != Meta.getDefaultInstance()) {
                        this.payload_ = Meta.newBuilder((Meta) this.payload_).mergeFrom(value).buildPartial();
                    } else {
                        this.payload_ = value;
                    }

                    this.onChanged();
                } else {
                    if (this.payloadCase_ == 1) {
                        this.metaFieldBuilder.mergeFrom(value);
                    }

                    this.metaFieldBuilder.setMessage(value);
                }

                this.payloadCase_ = 1;
                return this;
            }

            public SpeechScorerRequestBuilder mergeAssessMeta(AssessmentMeta value) {
                // Without a field builder: merges into existing assessment settings through
                // mergeAssessmentMeta, unless they are the shared default. Otherwise value becomes
                // the payload.
                if (this.assessMetaFieldBuilder == null) {
                    if (this.payloadCase_ == 2 && this.payload_ != AssessmentMeta.getDefaultInstance()) {
                        this.payload_ = AssessmentMeta.newBuilder((AssessmentMeta) this.payload_).mergeAssessmentMeta(value).buildPartial();
                    } else {
                        this.payload_ = value;
                    }

                    this.onChanged();
                } else {
                    if (this.payloadCase_ == 2) {
                        this.assessMetaFieldBuilder.mergeFrom(value);
                    }

                    this.assessMetaFieldBuilder.setMessage(value);
                }

                this.payloadCase_ = 2;
                return this;
            }

            public PayloadCase getPayloadCase() {
                // Reports which payload the builder currently holds.
                return PayloadCase.forNumber(this.payloadCase_);
            }

            public SpeechScorerRequestBuilder clearPayload() {
                // Drops whichever payload is set, so a request built afterwards has none.
                this.payloadCase_ = 0;
                this.payload_ = null;
                this.onChanged();
                return this;
            }

            public SpeechScorerRequestBuilder setMeta(Meta value) {
                // Null is rejected. The new Meta replaces any other payload.
                if (value == null) {
                    throw new NullPointerException();
                }
                this.payload_ = value;
                this.onChanged();
                this.payloadCase_ = 1;
                return this;
            }

            public SpeechScorerRequestBuilder setMeta(Meta.Builder builderForValue) {
                // Builds the given builder right away. Later changes to it do not reach this
                // request builder.
                return this.setMeta(builderForValue.build());
            }

            public SpeechScorerRequestBuilder setAssessMeta(AssessmentMeta value) {
                // Null is rejected. The settings replace any other payload.
                if (value == null) {
                    throw new NullPointerException();
                }
                this.payload_ = value;
                this.onChanged();
                this.payloadCase_ = 2;
                return this;
            }

            public SpeechScorerRequestBuilder setAssessMeta(AssessmentMeta.AssessmentMetaBuilder builderForValue) {
                // Builds the given settings builder right away. Later changes to it are not seen
                // here.
                return this.setAssessMeta(builderForValue.build());
            }

            public SpeechScorerRequestBuilder setAudio(ByteString value) {
                // Null is rejected. The bytes replace any earlier payload, including previous
                // audio.
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.payloadCase_ = 3;
                    this.payload_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final SpeechScorerRequestBuilder setUnknownFieldsTyped(UnknownFieldSet unknownFields) {
                // Replaces the whole unknown-field set.
                return (SpeechScorerRequestBuilder) super.setUnknownFields(unknownFields);
            }

            public final SpeechScorerRequestBuilder mergeUnknownFieldsTyped(UnknownFieldSet unknownFields) {
                // Adds to the existing unknown fields.
                return (SpeechScorerRequestBuilder) super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Request metadata: a string request id (1), a scorer type (2) using AssessmentMeta's
         * ScorerType, and an AudioFormat message (3), whose presence is tracked by null.
         */
        public static final class Meta extends GeneratedMessageV3 implements MetaOrBuilder {
            public static final int AUDIO_FORMAT_FIELD_NUMBER = 3;
            public static final int REQUEST_ID_FIELD_NUMBER = 1;
            public static final int SCORER_TYPE_FIELD_NUMBER = 2;
            private static final long serialVersionUID = 0;
            /**
             * The default instance is built before PARSER is assigned. The no-argument constructor
             * uses neither.
             */
            private static final Meta defaultInstance = new Meta();
            private static final Parser<Meta> PARSER = new AbstractParser<Meta>() {
                @Override
                public Meta parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new Meta(input, extensionRegistry);
                }
            };
            /**
             * Null means no audio format was given. getAudioFormat then returns AudioFormat's
             * default instance.
             */
            private AudioFormat audioFormat_;
            private byte memoizedIsInitialized;
            private volatile Object requestId_;
            private int scorerType_;

            /**
             * Builder for Meta. It holds the audio format as a built message unless a field
             * builder is in use.
             */
            public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MetaOrBuilder {
                private AudioFormat audioFormat_;
                private SingleFieldBuilderV3<AudioFormat, com.liulishuo.algorithm.AudioFormat.Builder, AudioFormatOrBuilder> audioFormatBuilder_;
                private Object requestId_ = "";
                private int scorerType_ = 0;

                @Override
                protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    // The same table Meta uses, initialized once for both classes.
                    return SpeechScorerProto.speechScorerRequestMetaFieldAccessorTable.ensureFieldAccessorsInitialized(Meta.class, Builder.class);
                }

                private Builder() {
                    maybeForceBuilderInitialization();
                }

                private Builder(BuilderParent parent) {
                    super(parent);
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                    if (Meta.alwaysUseFieldBuilders) {
                    }
                }

                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return SpeechScorerProto.speechScorerRequestMetaDescriptor;
                }

                @Override
                public Meta getDefaultInstanceForType() {
                    return Meta.getDefaultInstance();
                }

                @Override
                public Meta build() {
                    // Never throws here, since nothing is required.
                    Meta result = buildPartial();
                    if (result.isInitialized()) {
                        return result;
                    }
                    throw newUninitializedMessageException(result);
                }

                @Override
                public Meta buildPartial() {
                    // Copies the request id, the raw scorer type and the audio format, taking the
                    // format from the plain field or from the field builder.
                    Meta result = new Meta(this);
                    result.requestId_ = this.requestId_;
                    result.scorerType_ = this.scorerType_;
                    if (this.audioFormatBuilder_ == null) {
                        result.audioFormat_ = this.audioFormat_;
                    } else {
                        result.audioFormat_ = this.audioFormatBuilder_.build();
                    }
                    onBuilt();
                    return result;
                }

                @Override
                public Builder clone() {
                    return super.clone();
                }

                @Override
                public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                    return super.setField(field, value);
                }

                @Override
                public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                    return super.addRepeatedField(field, value);
                }

                @Override
                public Builder mergeFrom(Message other) {
                    // A Meta goes to the typed merge below. Other message types are merged
                    // reflectively.
                    if (other instanceof Meta) {
                        return mergeFrom((Meta) other);
                    }
                    super.mergeFrom(other);
                    return this;
                }

                public Builder mergeFrom(Meta other) {
                    // Non-empty ids and non-zero scorer types in other overwrite. A present audio
                    // format merges into the current one.
                    if (other == Meta.getDefaultInstance()) {
                        return this;
                    }
                    if (!other.getRequestId().isEmpty()) {
                        this.requestId_ = other.requestId_;
                        onChanged();
                    }
                    if (other.scorerType_ != 0) {
                        setScorerTypeValue(other.getScorerTypeValue());
                    }
                    if (other.hasAudioFormat()) {
                        mergeAudioFormat(other.getAudioFormat());
                    }
                    // Other's unknown fields are added to this builder's.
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
                    Meta parsedMessage = null;
                    // Parses a whole Meta and merges it, keeping partly read fields when parsing
                    // fails.
                    try {
                        parsedMessage = Meta.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (Meta) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }

                public Builder setRequestId(String value) {
                    // Null is rejected. The id is stored as a String and encoded when first
                    // written.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.requestId_ = value;
                    onChanged();
                    return this;
                }

                public Builder setScorerTypeValue(int value) {
                    // Any int is accepted, including numbers with no ScorerType constant.
                    this.scorerType_ = value;
                    onChanged();
                    return this;
                }

                public Builder setScorerType(AssessmentMeta.ScorerType value) {
                    // Null is rejected. UNRECOGNIZED also fails, because its getNumber throws.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.scorerType_ = value.getNumber();
                    onChanged();
                    return this;
                }

                public Builder mergeAudioFormat(AudioFormat value) {
                    // Without a field builder: an existing format absorbs value through
                    // AudioFormat's own merge; with none yet, value is stored as it is.
                    if (this.audioFormatBuilder_ == null) {
                        if (this.audioFormat_ != null) {
                            this.audioFormat_ = AudioFormat.newBuilder(this.audioFormat_).mergeFrom(value).buildPartial();
                        } else {
                            this.audioFormat_ = value;
                        }
                        onChanged();
                    } else {
                        this.audioFormatBuilder_.mergeFrom(value);
                    }
                    return this;
                }

                @Override
                public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                    // Replaces the whole unknown-field set.
                    return super.setUnknownFields(unknownFields);
                }

                @Override
                public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                    // Adds to the existing unknown fields.
                    return super.mergeUnknownFields(unknownFields);
                }
            }

            private Meta(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
                // Has no initializer, so each constructor sets it to -1, meaning not yet checked.
                this.memoizedIsInitialized = (byte) -1;
            }

            private Meta() {
                this.memoizedIsInitialized = (byte) -1;
                // Empty id and INVALID scorer type. The audio format stays null.
                this.requestId_ = "";
                this.scorerType_ = 0;
            }

            @Override
            protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
                return new Meta();
            }

            @Override
            public final UnknownFieldSet getUnknownFields() {
                return this.unknownFields;
            }

            /**
             * Parsing constructor. Tag 10 is the request id, 16 the scorer type varint and 26 the
             * audio format message.
             */
            private Meta(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                this();
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;
                try {
                    while (!done) {
                        int tag = input.readTag();
                        com.liulishuo.algorithm.AudioFormat.Builder subBuilder;
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.requestId_ = input.readStringRequireUtf8();
                                break;
                            case 16:
                                // Raw scorer-type number. Unknown numbers read back as
                                // UNRECOGNIZED.
                                this.scorerType_ = input.readEnum();
                                break;
                            case 26:
                                subBuilder = null;
                                // A repeated audio format merges into the one read earlier rather
                                // than replacing it.
                                if (this.audioFormat_ != null) {
                                    subBuilder = this.audioFormat_.toBuilder();
                                }
                                this.audioFormat_ = input.readMessage(AudioFormat.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.audioFormat_);
                                    this.audioFormat_ = subBuilder.buildPartial();
                                    break;
                                }
                                break;
                            default:
                                if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    break;
                                }
                                done = true;
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished Meta travels with the exception.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                } finally {
                    // Runs on success and failure alike.
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                }
            }

            public static final Descriptors.Descriptor getDescriptor() {
                // Meta is nested type 0 of SpeechScorerRequest.
                return SpeechScorerProto.speechScorerRequestMetaDescriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return SpeechScorerProto.speechScorerRequestMetaFieldAccessorTable.ensureFieldAccessorsInitialized(Meta.class, Builder.class);
            }

            public String getRequestId() {
                // Decodes the bytes once and caches the String in their place.
                Object ref = this.requestId_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.requestId_ = s;
                return s;
            }

            public ByteString getRequestIdBytes() {
                // Encodes the String once and caches the bytes. writeTo relies on this.
                Object ref = this.requestId_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.requestId_ = b;
                return b;
            }

            public int getScorerTypeValue() {
                return this.scorerType_;
            }

            public AssessmentMeta.ScorerType getScorerType() {
                // Unknown numbers map to UNRECOGNIZED. The raw number stays available from
                // getScorerTypeValue.
                AssessmentMeta.ScorerType result = AssessmentMeta.ScorerType.valueOf(this.scorerType_);
                return result == null ? AssessmentMeta.ScorerType.UNRECOGNIZED : result;
            }

            public boolean hasAudioFormat() {
                // True only when a format was parsed or built in.
                return this.audioFormat_ != null;
            }

            public AudioFormat getAudioFormat() {
                // Never null: an absent format reads as AudioFormat's default instance.
                return this.audioFormat_ == null ? AudioFormat.getDefaultInstance() : this.audioFormat_;
            }

            public AudioFormatOrBuilder getAudioFormatOrBuilder() {
                return getAudioFormat();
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
                if (!getRequestIdBytes().isEmpty()) {
                    GeneratedMessageV3.writeString(output, 1, this.requestId_);
                }
                if (this.scorerType_ != AssessmentMeta.ScorerType.INVALID.getNumber()) {
                    output.writeEnum(2, this.scorerType_);
                }
                if (this.audioFormat_ != null) {
                    output.writeMessage(3, getAudioFormat());
                }
                this.unknownFields.writeTo(output);
            }

            @Override
            public int getSerializedSize() {
                int size = this.memoizedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if (!getRequestIdBytes().isEmpty()) {
                    size = 0 + GeneratedMessageV3.computeStringSize(1, this.requestId_);
                }
                if (this.scorerType_ != AssessmentMeta.ScorerType.INVALID.getNumber()) {
                    size += CodedOutputStream.computeEnumSize(2, this.scorerType_);
                }
                if (this.audioFormat_ != null) {
                    size += CodedOutputStream.computeMessageSize(3, getAudioFormat());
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
                if (!(obj instanceof Meta)) {
                    return super.equals(obj);
                }
                Meta other = (Meta) obj;
                // Ids are compared as decoded text. The audio format must be present on both sides
                // or on neither, and when present it must be equal.
                boolean result = getRequestId().equals(other.getRequestId());
                result = (result && this.scorerType_ == other.scorerType_) && hasAudioFormat() == other.hasAudioFormat();
                if (hasAudioFormat()) {
                    result = result && getAudioFormat().equals(other.getAudioFormat());
                }
                return result && this.unknownFields.equals(other.unknownFields);
            }

            @Override
            public int hashCode() {
                if (this.memoizedHashCode != 0) {
                    return this.memoizedHashCode;
                }
                // The usual mix unrolled: 779 is 19 × 41, then the id under field 1 and the raw
                // scorer type under field 2.
                int hash = ((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getRequestId().hashCode()) * 37) + 2) * 53) + this.scorerType_;
                // The audio format contributes only when present, consistent with equals.
                if (hasAudioFormat()) {
                    hash = (((hash * 37) + 3) * 53) + getAudioFormat().hashCode();
                }
                hash = (hash * 29) + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }

            /**
             * Every parse form goes through PARSER. Malformed input raises
             * InvalidProtocolBufferException.
             */
            public static Meta parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Meta parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static Meta parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Meta parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static Meta parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Meta parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static Meta parseFrom(InputStream input) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }

            public static Meta parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            public static Meta parseDelimitedFrom(InputStream input) throws IOException {
                // Reads a varint length prefix, then the Meta. Returns null at the end of the
                // stream.
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
            }

            public static Meta parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
            }

            public static Meta parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }

            public static Meta parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            public static Builder newBuilder() {
                // An empty Builder, because toBuilder skips merging the default instance.
                return defaultInstance.toBuilder();
            }

            public static Builder newBuilder(Meta prototype) {
                // Copies the prototype's id, scorer type, format and unknown fields.
                return defaultInstance.toBuilder().mergeFrom(prototype);
            }

            @Override
            public Builder toBuilder() {
                // Only a non-default instance needs merging into the new builder.
                return this == defaultInstance ? new Builder() : new Builder().mergeFrom(this);
            }

            @Override
            protected Builder newBuilderForType(BuilderParent parent) {
                return new Builder(parent);
            }

            public static Meta getDefaultInstance() {
                return defaultInstance;
            }

            public static Parser<Meta> parser() {
                return PARSER;
            }

            @Override
            public Parser<Meta> getParserForType() {
                return PARSER;
            }

            @Override
            public Meta getDefaultInstanceForType() {
                return defaultInstance;
            }
        }
    }

    /**
     * Read-only view for SpeechScorerResponse and its Builder. It declares no accessors of its
     * own.
     */
    public interface SpeechScorerResponseOrBuilder extends MessageOrBuilder {
    }

  /**
   * The scorer's answer to a request: its assessment result, field 1 (assess_result).
   */
  public static final class SpeechScorerResponse extends
      GeneratedMessageV3 implements
      SpeechScorerResponseOrBuilder {
    /**
     * SpeechScorerResponse holds a single message field, so its serialized form does not depend on
     * the class version.
     */
    private static final long serialVersionUID = 0L;
    // Use SpeechScorerResponse.newBuilder() to construct.
    private SpeechScorerResponse(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * assessResult_ starts null, meaning the response carries no result.
     */
    private SpeechScorerResponse() {
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      return new SpeechScorerResponse();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor. Tag 10 is field 1, the result message. A repeated result merges into
     * the first instead of replacing it.
     */
    private SpeechScorerResponse(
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
            case 10: {
              AssessmentResult.Builder subBuilder = null;
              if (assessResult_ != null) {
                subBuilder = assessResult_.toBuilder();
              }
              assessResult_ = input.readMessage(AssessmentResult.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(assessResult_);
                assessResult_ = subBuilder.buildPartial();
              }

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
        // The unfinished response travels with the exception.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // SpeechScorerResponse is message type 9 of the file.
      return SpeechScorerProto.assessResponseDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Shared with the Builder. It resolves AssessResult by reflection.
      return SpeechScorerProto.assessResponseAccessorTable
          .ensureFieldAccessorsInitialized(
              SpeechScorerResponse.class, SpeechScorerResponse.Builder.class);
    }

    public static final int ASSESS_RESULT_FIELD_NUMBER = 1;
    private AssessmentResult assessResult_;
    public boolean hasAssessResult() {
      // Presence is tracked by null, so an empty result still counts as present.
      return assessResult_ != null;
    }
    public AssessmentResult getAssessResult() {
      // Never null: an absent result reads as AssessmentResult's default instance.
      return assessResult_ == null ? AssessmentResult.getDefaultInstance() : assessResult_;
    }
    public AssessmentResultOrBuilder getAssessResultOrBuilder() {
      return getAssessResult();
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      // No field is required, so the memo only ever records true.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // The result is written whenever present, even when empty. Example: an empty result gives 0A
      // 00.
      if (assessResult_ != null) {
        output.writeMessage(1, getAssessResult());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (assessResult_ != null) {
        size += CodedOutputStream
          .computeMessageSize(1, getAssessResult());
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
      if (!(obj instanceof SpeechScorerResponse)) {
        return super.equals(obj);
      }
      SpeechScorerResponse other = (SpeechScorerResponse) obj;

      // The result must be present on both sides or on neither, and when present it must be equal.
      if (hasAssessResult() != other.hasAssessResult()) return false;
      if (hasAssessResult()) {
        if (!getAssessResult()
            .equals(other.getAssessResult())) return false;
      }
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // The result contributes only when present, consistent with equals.
      if (hasAssessResult()) {
        hash = (37 * hash) + ASSESS_RESULT_FIELD_NUMBER;
        hash = (53 * hash) + getAssessResult().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parse form goes through PARSER. Malformed input raises InvalidProtocolBufferException.
     */
    public static SpeechScorerResponse parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SpeechScorerResponse parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SpeechScorerResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SpeechScorerResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SpeechScorerResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SpeechScorerResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SpeechScorerResponse parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static SpeechScorerResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static SpeechScorerResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static SpeechScorerResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static SpeechScorerResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static SpeechScorerResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // An empty Builder, because toBuilder skips merging the default instance.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SpeechScorerResponse prototype) {
      // Copies the prototype's result, if any, and its unknown fields.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Only a non-default instance needs merging into the new builder.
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
     * Builder for SpeechScorerResponse. It holds the result as a built message.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        SpeechScorerResponseOrBuilder {
      private AssessmentResult assessResult_;

      public static final Descriptors.Descriptor
          getDescriptor() {
        return SpeechScorerProto.assessResponseDescriptor;
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return SpeechScorerProto.assessResponseAccessorTable
            .ensureFieldAccessorsInitialized(
                SpeechScorerResponse.class, SpeechScorerResponse.Builder.class);
      }

      // Construct using SpeechScorerResponse.newBuilder()
      private Builder() {
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return SpeechScorerProto.assessResponseDescriptor;
      }

      @Override
      public SpeechScorerResponse getDefaultInstanceForType() {
        return SpeechScorerResponse.getDefaultInstance();
      }

      @Override
      public SpeechScorerResponse build() {
        // Never throws here, since nothing is required.
        SpeechScorerResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public SpeechScorerResponse buildPartial() {
        // Shares the held result by reference, which is harmless because a built AssessmentResult
        // is immutable.
        SpeechScorerResponse result = new SpeechScorerResponse(this);
        result.assessResult_ = assessResult_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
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
      public Builder mergeFrom(Message other) {
        if (other instanceof SpeechScorerResponse) {
          return mergeFrom((SpeechScorerResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(SpeechScorerResponse other) {
        // The default instance carries no result and no unknown fields.
        if (other == SpeechScorerResponse.getDefaultInstance()) return this;
        // A present result in other merges into this builder's through mergeAssessResult.
        if (other.hasAssessResult()) {
          mergeAssessResult(other.getAssessResult());
        }
        // Other's unknown fields are added to this builder's.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        SpeechScorerResponse parsedMessage = null;
        // Parses a whole response and merges it, keeping a partial result when parsing fails.
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (SpeechScorerResponse) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public boolean hasAssessResult() {
        // True once a result has been set or merged in.
        return assessResult_ != null;
      }
      public AssessmentResult getAssessResult() {
        // Never null: an absent result reads as the default instance.
        return assessResult_ == null ? AssessmentResult.getDefaultInstance() : assessResult_;
      }
      public Builder setAssessResult(AssessmentResult value) {
        // Null is rejected. The given result replaces any held before.
        if (value == null) {
          throw new NullPointerException();
        }
        assessResult_ = value;
        onChanged();
        return this;
      }
      public Builder mergeAssessResult(AssessmentResult value) {
        // An existing result absorbs value by AssessmentResult's merge rules: node scores are
        // appended, metrics merged and the score member merged or replaced. With no result yet,
        // value is stored as it is.
        if (assessResult_ != null) {
          assessResult_ =
            AssessmentResult.newBuilder(assessResult_).mergeFrom(value).buildPartial();
        } else {
          assessResult_ = value;
        }
        onChanged();
        return this;
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces the whole unknown-field set.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Adds to the existing unknown fields.
        return super.mergeUnknownFields(unknownFields);
      }
    }

    private static final SpeechScorerResponse DEFAULT_INSTANCE;
    static {
      // The default instance has no result and no unknown fields.
      DEFAULT_INSTANCE = new SpeechScorerResponse();
    }

    public static SpeechScorerResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<SpeechScorerResponse>
        PARSER = new AbstractParser<SpeechScorerResponse>() {
      @Override
      public SpeechScorerResponse parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new SpeechScorerResponse(input, extensionRegistry);
      }
    };

    public static Parser<SpeechScorerResponse> parser() {
      return PARSER;
    }

    @Override
    public Parser<SpeechScorerResponse> getParserForType() {
      return PARSER;
    }

    @Override
    public SpeechScorerResponse getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Like the read-only view interfaces that follow, it extends MessageOrBuilder and adds no
   * methods.
   */
  public interface OtherMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface ExtraMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface FurtherMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface SentenceScoreOrBuilder extends MessageOrBuilder {}

  public interface WordScoreOrBuilder extends MessageOrBuilder {}

  public interface PhoneScoreOrBuilder extends MessageOrBuilder {}

  public interface FirstMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface SecondMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface ThirdMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface FourthMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface FifthMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface SixthMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface SeventhMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface EighthMessageOrBuilder extends
      MessageOrBuilder {
  }

  /**
   * Returns the file descriptor built in the first static initializer. Every static descriptor
   * lookup above goes through this method during class initialization, which is why descriptor
   * must be assigned before any of them.
   */
  public static com.liulishuo.relocate.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
