/*
 * Holds an immutable protobuf message with three fields: a Consistency enum kept as its raw wire
 * number, a repeated list of per-syllable intonation metrics, and an optional nested
 * IntonationHow. Instances come either from the Builder, which copies its fields into a new
 * message in buildPartial, or from PARSER, which runs the stream-reading constructor. writeTo and
 * getSerializedSize walk the fields in the same order with the same skip rules, so the reported
 * size matches the bytes written. The cached initialization flag, size and hash assume the fields
 * never change once a message has been constructed.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.AbstractMessage;
import com.liulishuo.relocate.protobuf.AbstractMessageLite;
import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.RepeatedFieldBuilderV3;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IntonationMetric extends GeneratedMessageV3 implements IntonationMetricOrBuilder {
  private static final long serialVersionUID = 0L;
  public static final int CONSISTENCY_FIELD_NUMBER = 1;
  /**
   * Raw enum number rather than the enum constant, so a number with no Consistency constant
   * survives parsing and is written back unchanged.
   */
  private int consistency_;
  public static final int SYLLABLES_METRIC_FIELD_NUMBER = 2;
  /**
   * Empty list by default; after parsing or building it is the shared empty list, an unmodifiable
   * wrapper, or a list taken from another message or from the repeated field builder.
   */
  private List<SyllableIntonationMetric> syllablesMetric_;
  public static final int HOW_FIELD_NUMBER = 3;
  /**
   * Null means the field is absent; getHow substitutes the default instance, so hasHow is the only
   * way to tell the two apart.
   */
  private IntonationHow how_;
  /**
   * Tri-state cache: -1 not yet computed, 1 initialized, 0 not initialized.
   */
  private byte memoizedIsInitialized = (byte) (-1);

  private IntonationMetric(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets the field defaults used by DEFAULT_INSTANCE and as the starting state for the stream
   * constructor.
   */
  private IntonationMetric() {
    consistency_ = 0;
    syllablesMetric_ = java.util.Collections.emptyList();
  }

  @java.lang.Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new IntonationMetric();
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  // Reads fields tag by tag until the end of input; unrecognized tags are kept in unknownFields.
  private IntonationMetric(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any bytes are read, even for input with no nested
    // messages.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Bit 0 records that syllablesMetric_ was replaced by a fresh ArrayList during this parse, so
    // the finally block wraps only that list and never the shared empty one.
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
          // Tag 8 is field 1 with varint wire type ((1 << 3) | 0).
          case 8: {
            int rawValue = input.readEnum();

            // Stored without checking against known constants; getConsistency maps unknown numbers
            // to UNRECOGNIZED later.
            consistency_ = rawValue;
            break;
          }
          // Tag 18 is field 2, length-delimited ((2 << 3) | 2); every occurrence appends one
          // element, so the list keeps wire order.
          case 18: {
            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
              syllablesMetric_ = new ArrayList<SyllableIntonationMetric>();
              mutable_bitField0_ |= 0x00000001;
            }
            syllablesMetric_.add(
                input.readMessage(SyllableIntonationMetric.parser(), extensionRegistry));
            break;
          }
          // Tag 26 is field 3, length-delimited; if the field appears more than once, the later
          // value is merged into the earlier one instead of replacing it.
          case 26: {
            IntonationHow.Builder subBuilder = null;
            if (how_ != null) {
              subBuilder = how_.toBuilder();
            }
            how_ = input.readMessage(IntonationHow.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(how_);
              how_ = subBuilder.buildPartial();
            }

            break;
          }
          default: {
            // parseUnknownField returns false on an end-group tag, which ends this message just as
            // tag 0 does.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so a caller such as Builder.mergeFrom can keep the
      // fields read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e)
          .setUnfinishedMessage(this);
    } finally {
      // Runs on failure as well, so even a partial message handed out through the exception has a
      // frozen list and built unknown fields.
      if (((mutable_bitField0_ & 0x00000001) != 0)) {
        syllablesMetric_ = java.util.Collections.unmodifiableList(syllablesMetric_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor getDescriptor() {
    return AtlasProto.consistencyMetricDescriptor;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return AtlasProto.consistencyMetricFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            IntonationMetric.class, IntonationMetric.Builder.class);
  }

  /**
   * May return a number that matches no Consistency constant.
   */
  public int getConsistencyValue() { return consistency_; }
  public UserMetric.Consistency getConsistency() {
    @SuppressWarnings("deprecation")
    com.liulishuo.lq.atlas.UserMetric.Consistency result = com.liulishuo.lq.atlas.UserMetric.Consistency.valueOf(consistency_);
    // valueOf yields null for numbers without a constant; those are reported as UNRECOGNIZED
    // instead of null.
    return result == null ? com.liulishuo.lq.atlas.UserMetric.Consistency.UNRECOGNIZED : result;
  }

  /**
   * Returns the internal list itself rather than a copy.
   */
  public List<SyllableIntonationMetric> getSyllablesMetricList() { return syllablesMetric_; }
  public List<? extends SyllableIntonationMetricOrBuilder>
      getSyllablesMetricOrBuilderList() {
    return syllablesMetric_;
  }
  public int getSyllablesMetricCount() { return syllablesMetric_.size(); }
  public SyllableIntonationMetric getSyllablesMetric(int index) { return syllablesMetric_.get(index); }
  public SyllableIntonationMetricOrBuilder getSyllablesMetricOrBuilder(
      int index) {
    return syllablesMetric_.get(index);
  }

  public boolean hasHow() { return how_ != null; }
  /**
   * Never returns null; an absent field reads as the default IntonationHow.
   */
  public IntonationHow getHow() { return how_ == null ? IntonationHow.getDefaultInstance() : how_; }
  public IntonationHowOrBuilder getHowOrBuilder() {
    return getHow();
  }

  @Override
  public final boolean isInitialized() {
    // No field here is required, so only the value 1 is ever stored and the method always ends up
    // returning true.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // A consistency equal to INVALID's number is the default and is left off the wire entirely.
    if (consistency_ != com.liulishuo.lq.atlas.UserMetric.Consistency.INVALID.getNumber()) {
      output.writeEnum(1, consistency_);
    }
    // Each element is written as its own field-2 record, in list order.
    for (int i = 0; i < syllablesMetric_.size(); i++) {
      output.writeMessage(2, syllablesMetric_.get(i));
    }
    if (how_ != null) {
      output.writeMessage(3, getHow());
    }
    // Unknown fields go last, so data that was not recognized during parsing is written back out.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    // -1 means not yet computed; reusing the cached value holds only because the fields do not
    // change after construction.
    if (size != -1) return size;

    size = 0;
    // These skip conditions must match writeTo exactly, otherwise length prefixes computed from
    // this size would disagree with the bytes actually written.
    if (consistency_ != com.liulishuo.lq.atlas.UserMetric.Consistency.INVALID.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(1, consistency_);
    }
    for (int i = 0; i < syllablesMetric_.size(); i++) {
      size += com.liulishuo.relocate.protobuf.CodedOutputStream
        .computeMessageSize(2, syllablesMetric_.get(i));
    }
    if (how_ != null) {
      size += com.liulishuo.relocate.protobuf.CodedOutputStream
        .computeMessageSize(3, getHow());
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
    if (!(obj instanceof IntonationMetric)) {
      // Any other type is handed to the superclass comparison.
      return super.equals(obj);
    }
    IntonationMetric other = (IntonationMetric) obj;

    // Compares raw numbers, so two different unrecognized values are unequal even though both read
    // as UNRECOGNIZED.
    if (consistency_ != other.consistency_) return false;
    if (!getSyllablesMetricList()
        .equals(other.getSyllablesMetricList())) return false;
    // Presence is compared first, so an absent how and an explicitly set default IntonationHow are
    // unequal.
    if (hasHow() != other.hasHow()) return false;
    if (hasHow()) {
      if (!getHow()
          .equals(other.getHow())) return false;
    }
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero means not yet computed; a hash that actually works out to 0 is recomputed on every
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CONSISTENCY_FIELD_NUMBER;
    hash = (53 * hash) + consistency_;
    // Field number and contents are mixed in only for a non-empty list and a present how, matching
    // equals, where an empty list equals an empty list.
    if (getSyllablesMetricCount() > 0) {
      hash = (37 * hash) + SYLLABLES_METRIC_FIELD_NUMBER;
      hash = (53 * hash) + getSyllablesMetricList().hashCode();
    }
    if (hasHow()) {
      hash = (37 * hash) + HOW_FIELD_NUMBER;
      hash = (53 * hash) + getHow().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Each parseFrom overload delegates to PARSER; the byte-based ones report bad input as
   * InvalidProtocolBufferException.
   */
  public static IntonationMetric parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IntonationMetric parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IntonationMetric parseFrom(
            com.liulishuo.relocate.protobuf.ByteString data)
            throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IntonationMetric parseFrom(
            com.liulishuo.relocate.protobuf.ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IntonationMetric parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IntonationMetric parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IntonationMetric parseFrom(InputStream input)
            throws IOException {
    // Stream variants go through parseWithIOException so an underlying IOException reaches the
    // caller as itself rather than wrapped.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static IntonationMetric parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and parses exactly that many bytes, so several messages can
   * be read one after another from one stream.
   */
  public static IntonationMetric parseDelimitedFrom(InputStream input)
            throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static IntonationMetric parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static IntonationMetric parseFrom(
            CodedInputStream input)
            throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static IntonationMetric parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Equivalent to a fresh empty Builder, because toBuilder on the default instance skips the
    // merge.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(IntonationMetric prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeIntonationMetric(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so the merge is skipped.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeIntonationMetric(this);
  }

  @Override
  protected Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  public static final class Builder extends
      GeneratedMessageV3.Builder implements
      IntonationMetricOrBuilder {
    /**
     * Bit 0 set means syllablesMetric_ is a private ArrayList owned by this builder; clear means
     * it may be shared with a message and must be copied before any change.
     */
    private int bitField0_;

    private int consistency_ = 0;
    /**
     * Accepts any int without checking that it matches a Consistency constant.
     */
    public Builder setConsistencyValue(int value) {
      
      consistency_ = value;
      onChanged();
      return this;
    }

    private List<SyllableIntonationMetric> syllablesMetric_ =
      java.util.Collections.emptyList();
    /**
     * Copy-on-write: the first change after sharing copies the list into a new ArrayList and marks
     * it owned.
     */
    private void ensureSyllablesMetricIsMutable() {
      if (!((bitField0_ & 0x00000001) != 0)) {
        syllablesMetric_ = new ArrayList<SyllableIntonationMetric>(syllablesMetric_);
        bitField0_ |= 0x00000001;
       }
    }

    /**
     * Once created, this builder owns the elements and syllablesMetric_ is set to null, so list
     * code checks for it first.
     */
    private RepeatedFieldBuilderV3<
        SyllableIntonationMetric, SyllableIntonationMetric.Builder, SyllableIntonationMetricOrBuilder> syllablesMetricFieldBuilder;

    private IntonationHow how_;
    /**
     * When null, how_ holds the value directly; otherwise this builder holds it and how_ is not
     * consulted in buildPartial.
     */
    private SingleFieldBuilderV3<
        IntonationHow, IntonationHow.Builder, IntonationHowOrBuilder> howFieldBuilder;

    // Protobuf runtime entry points, forwarding to the typed methods below.

    @Override
    public Builder clone() {
      return cloneBuilder();
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AtlasProto.consistencyMetricFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IntonationMetric.class, IntonationMetric.Builder.class);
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
      // When the runtime's alwaysUseFieldBuilders flag is on, the repeated field builder is
      // created up front instead of on first use.
      if (IntonationMetric.alwaysUseFieldBuilders) {
        getSyllablesMetricFieldBuilder();
      }
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
      return AtlasProto.consistencyMetricDescriptor;
    }

    @Override
    public IntonationMetric getDefaultInstanceForType() {
      return IntonationMetric.getDefaultInstance();
    }

    public IntonationMetric build() {
      IntonationMetric result = buildPartial();
      // isInitialized is always true for this message, so in practice build returns the same
      // result as buildPartial.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public IntonationMetric buildPartial() {
      IntonationMetric result = new IntonationMetric(this);
      int from_bitField0_ = bitField0_;
      result.consistency_ = consistency_;
      if (syllablesMetricFieldBuilder == null) {
        // The list is frozen in place and the owned bit cleared, so the message and the builder
        // share it; a later edit on the builder copies it first through
        // ensureSyllablesMetricIsMutable.
        if (((bitField0_ & 0x00000001) != 0)) {
          syllablesMetric_ = java.util.Collections.unmodifiableList(syllablesMetric_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.syllablesMetric_ = syllablesMetric_;
      } else {
        result.syllablesMetric_ = syllablesMetricFieldBuilder.build();
      }
      if (howFieldBuilder == null) {
        result.how_ = how_;
      } else {
        result.how_ = howFieldBuilder.build();
      }
      // Notifies the base builder that a message was produced, so later changes are reported to
      // any parent builder again.
      onBuilt();
      return result;
    }

    public Builder cloneBuilder() {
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

    public Builder mergeFrom(Message other) {
      // A message of this exact type takes the typed merge; any other goes through the reflective
      // superclass merge.
      if (other instanceof IntonationMetric) {
        return mergeIntonationMetric((IntonationMetric)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeIntonationMetric(IntonationMetric other) {
      // Merging the default instance would change nothing, so it returns at once.
      if (other == IntonationMetric.getDefaultInstance()) return this;
      // Zero counts as unset, so it never overwrites: with this builder at 2 and other at 0, the
      // builder keeps 2.
      if (other.consistency_ != 0) {
        setConsistencyValue(other.getConsistencyValue());
      }
      if (syllablesMetricFieldBuilder == null) {
        if (!other.syllablesMetric_.isEmpty()) {
          // An empty builder list simply adopts other's list without copying and clears the owned
          // bit; with two existing elements plus three from other, the list is copied first and
          // holds five.
          if (syllablesMetric_.isEmpty()) {
            syllablesMetric_ = other.syllablesMetric_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureSyllablesMetricIsMutable();
            syllablesMetric_.addAll(other.syllablesMetric_);
          }
          onChanged();
        }
      } else {
        if (!other.syllablesMetric_.isEmpty()) {
          // An empty field builder is discarded and recreated around other's list, only if the
          // runtime flag asks for builders.
          if (syllablesMetricFieldBuilder.isEmpty()) {
            syllablesMetricFieldBuilder.dispose();
            syllablesMetricFieldBuilder = null;
            syllablesMetric_ = other.syllablesMetric_;
            bitField0_ = (bitField0_ & ~0x00000001);
            syllablesMetricFieldBuilder = 
              IntonationMetric.alwaysUseFieldBuilders ? getSyllablesMetricFieldBuilder() : null;
          } else {
            syllablesMetricFieldBuilder.addAllMessages(other.syllablesMetric_);
          }
        }
      }
      // mergeHow merges the two values field by field instead of replacing the whole
      // IntonationHow.
      if (other.hasHow()) {
        mergeHow(other.getHow());
      }
      // Other's unknown fields are added to those already held.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      IntonationMetric parsedMessage = null;
      try {
        parsedMessage = (IntonationMetric) IntonationMetric.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error the partly read message is taken from the exception; the finally block
        // merges it before the error propagates, so fields read before the failure stay in the
        // builder.
        parsedMessage = (IntonationMetric) e.getUnfinishedMessage();
        // If the error wraps an IOException, that original IOException is rethrown instead.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeIntonationMetric(parsedMessage);
        }
      }
      return this;
    }

    private RepeatedFieldBuilderV3<
        SyllableIntonationMetric, SyllableIntonationMetric.Builder, SyllableIntonationMetricOrBuilder>
        getSyllablesMetricFieldBuilder() {
      if (syllablesMetricFieldBuilder == null) {
        // Hands over the current list together with whether it is owned, so the field builder
        // knows if it must copy before changing it.
        syllablesMetricFieldBuilder = new RepeatedFieldBuilderV3<
            SyllableIntonationMetric, SyllableIntonationMetric.Builder, SyllableIntonationMetricOrBuilder>(
                syllablesMetric_,
                ((bitField0_ & 0x00000001) != 0),
                getParentForChildren(),
                isClean());
        // Cleared so the now stale list cannot be read alongside the field builder.
        syllablesMetric_ = null;
      }
      return syllablesMetricFieldBuilder;
    }

    public Builder mergeHow(IntonationHow value) {
      if (howFieldBuilder == null) {
        if (how_ != null) {
          // Set fields from value override the current ones, while fields unset in value are kept
          // from the existing how_.
          how_ =
            IntonationHow.newBuilder(how_).mergeFrom(value).buildPartial();
        } else {
          // With no current value, value is stored as is rather than copied.
          how_ = value;
        }
        onChanged();
      } else {
        howFieldBuilder.mergeFrom(value);
      }
      return this;
    }

    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return (Builder) super.setUnknownFields(unknownFields);
    }

    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return (Builder) super.mergeUnknownFields(unknownFields);
    }

  }

  private static final IntonationMetric DEFAULT_INSTANCE;
  static {
    // Shared instance with every field at its default; getDefaultInstance, newBuilder and the
    // merge shortcut all compare against this one object.
    DEFAULT_INSTANCE = new IntonationMetric();
  }

  public static IntonationMetric getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<IntonationMetric>
      PARSER = new AbstractParser() {

    public IntonationMetric parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      // Each parse builds a new message through the stream constructor, which does the tag-by-tag
      // reading.
      return new IntonationMetric(input, extensionRegistry);
    }
  };

  public static Parser<IntonationMetric> parser() {
    return PARSER;
  }

  @Override
  public Parser<IntonationMetric> getParserForType() {
    return PARSER;
  }

  @Override
  public IntonationMetric getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
