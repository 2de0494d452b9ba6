/*
 * An immutable protobuf message with three fields: a repeated list of TaggedRanges (field 1), a
 * map from int32 keys to TokenHighlight (field 2) and a UTF-8 string of rendered HTML (field 3).
 * Bytes come in through the static parseFrom overloads, which go to PARSER, whose stream
 * constructor reads wire tags and fills the fields. New values are assembled in the nested
 * Builder, which keeps the list either as a plain list guarded by an ownership bit or inside a
 * RepeatedFieldBuilderV3; buildPartial then hands its list and map to the new message. writeTo and
 * getSerializedSize walk the fields in field-number order, and size and hash are memoized because
 * field values stay fixed once built.
 */
package com.liulishuo.highlight;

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
import com.liulishuo.relocate.protobuf.RepeatedFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;
import com.liulishuo.relocate.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class TextHighlight extends GeneratedMessageV3 implements TextHighlightOrBuilder {
  private static final long serialVersionUID = 0L;

  private TextHighlight(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  /**
   * Starts with an empty list and empty string and leaves the map null;
   * internalGetPerTokenHighlight treats null as an empty map. DEFAULT_INSTANCE and the parsing
   * constructor, through this(), both start from this state.
   */
  private TextHighlight() {
    taggedTokenRanges_ = Collections.emptyList();
    renderedHtml_ = "";
  }

  @Override
  protected Object newInstance(UnusedPrivateParameter unused) {
    return new TextHighlight();
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return unknownFields;
  }

  /**
   * Each tag is (field number << 3) | wire type, so 10 = 1<<3|2 is field 1, 18 is field 2 and 26
   * is field 3, all length-delimited; tag 0 marks end of input.
   */
  private TextHighlight(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Bit 0x1 records that the shared empty list was swapped for a fresh ArrayList, bit 0x2 that
    // the map was created, so later occurrences of a tag append instead of starting over.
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
          // Tags not listed below are kept in unknownFields so they survive a later writeTo;
          // parseUnknownField returning false ends the loop.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            if ((mutable_bitField0_ & 0x00000001) == 0) {
              taggedTokenRanges_ = new ArrayList<TaggedRanges>();
              mutable_bitField0_ |= 0x00000001;
            }
            // One element per occurrence of tag 10, so list order follows the order on the wire.
            taggedTokenRanges_.add(
                input.readMessage(TaggedRanges.parser(), extensionRegistry));
            break;
          }
          case 18: {
            if ((mutable_bitField0_ & 0x00000002) == 0) {
              perTokenHighlight_ = MapField.newMapField(
                  DefaultEntryHolder.DEFAULT_ENTRY);
              mutable_bitField0_ |= 0x00000002;
            }
            MapEntry<Integer, TokenHighlight>
            perTokenHighlight__ = input.readMessage(
                    DefaultEntryHolder.DEFAULT_ENTRY.getParserForType(), extensionRegistry);
            // Each tag-18 record is a key/value entry; a key seen twice keeps the value read last
            // because put overwrites.
            perTokenHighlight_.getMutableMap().put(
                perTokenHighlight__.getKey(), perTokenHighlight__.getValue());
            break;
          }
          case 26: {
            // Invalid UTF-8 throws here; if field 3 repeats, the last value wins.
            renderedHtml_ = input.readStringRequireUtf8();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message rides on the exception so Builder.mergeFrom can still merge what
      // was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // The finally block runs on success and on failure, so even an unfinished message gets an
      // unmodifiable list and built unknown fields. The bit is clear when no tag 10 was seen,
      // leaving the shared empty list as is.
      if ((mutable_bitField0_ & 0x00000001) != 0) {
        taggedTokenRanges_ = Collections.unmodifiableList(taggedTokenRanges_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return TokenHighlightProto.resultDescriptor;
  }

  @Override
  @SuppressWarnings({"rawtypes"})
  protected MapField internalGetMapField(int number) {
    switch (number) {
      case 2:
        return internalGetPerTokenHighlight();
      default:
        throw new RuntimeException(
            "Invalid map field number: " + number);
    }
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return TokenHighlightProto.resultFieldAccessorTable.ensureFieldAccessorsInitialized(
            TextHighlight.class, TextHighlight.Builder.class);
  }

  public static final int TAGGED_TOKEN_RANGES_FIELD_NUMBER = 1;
  private List<TaggedRanges> taggedTokenRanges_;

  public List<TaggedRanges> getTaggedTokenRangesList() {
    return taggedTokenRanges_;
  }

  public List<? extends TaggedRangesOrBuilder>
      getTaggedTokenRangesOrBuilderList() {
    return taggedTokenRanges_;
  }

  public int getTaggedTokenRangesCount() {
    return taggedTokenRanges_.size();
  }

  public TaggedRanges getTaggedTokenRanges(int index) {
    return taggedTokenRanges_.get(index);
  }

  public TaggedRangesOrBuilder getTaggedTokenRangesOrBuilder(
      int index) {
    return taggedTokenRanges_.get(index);
  }

  public static final int PER_TOKEN_HIGHLIGHT_FIELD_NUMBER = 2;
  // Default entry of the int32 -> TokenHighlight map field.
  private static final class DefaultEntryHolder {
    static final MapEntry<
        Integer, TokenHighlight> DEFAULT_ENTRY =
            MapEntry.newDefaultInstance(TokenHighlightProto.mapEntryDescriptor,
            WireFormat.FieldType.INT32,
            0,
            WireFormat.FieldType.MESSAGE,
            TokenHighlight.getDefaultInstance());
  }
  private MapField<
      Integer, TokenHighlight> perTokenHighlight_;
  /**
   * Returns a shared empty map field when nothing was parsed, so readers never see null and no map
   * is allocated.
   */
  private MapField<Integer, TokenHighlight>
  internalGetPerTokenHighlight() {
    if (perTokenHighlight_ == null) {
      return MapField.emptyMapField(
          DefaultEntryHolder.DEFAULT_ENTRY);
    }
    return perTokenHighlight_;
  }

  public int getPerTokenHighlightCount() {
    return internalGetPerTokenHighlight().getMap().size();
  }

  public boolean containsPerTokenHighlight(
      int key) {

    return internalGetPerTokenHighlight().getMap().containsKey(key);
  }
  /**
   * Use {@link #getPerTokenHighlightMap()} instead.
   */
  @Deprecated
  public Map<Integer, TokenHighlight> getPerTokenHighlight() {
    return getPerTokenHighlightMap();
  }

  public Map<Integer, TokenHighlight> getPerTokenHighlightMap() {
    return internalGetPerTokenHighlight().getMap();
  }

  /**
   * Example: with entries {3 -> h}, key 3 returns h and key 5 returns defaultValue.
   */
  public TokenHighlight getPerTokenHighlightOrDefault(
      int key,
      TokenHighlight defaultValue) {

    Map<Integer, TokenHighlight> map =
        internalGetPerTokenHighlight().getMap();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }

  /**
   * An absent key throws IllegalArgumentException with no message instead of returning null.
   */
  public TokenHighlight getPerTokenHighlightOrThrow(
      int key) {

    Map<Integer, TokenHighlight> map =
        internalGetPerTokenHighlight().getMap();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  public static final int RENDERED_HTML_FIELD_NUMBER = 3;
  /**
   * Holds either a String or a ByteString; the two getters below swap it to whichever form was
   * last asked for, and volatile makes that cached swap visible across threads.
   */
  private volatile Object renderedHtml_;

  public String getRenderedHtml() {
    Object ref = renderedHtml_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      renderedHtml_ = s;
      return s;
    }
  }

  public ByteString
      getRenderedHtmlBytes() {
    Object ref = renderedHtml_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      renderedHtml_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * -1 means not yet checked, 0 false, 1 true; with no checks performed, the first call stores 1
   * and every call returns true.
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
    // Writes fields 1, 2, 3 in order, then the unknown fields as they were read.
    for (int i = 0; i < taggedTokenRanges_.size(); i++) {
      output.writeMessage(1, taggedTokenRanges_.get(i));
    }
    // Each map entry goes out as its own nested key/value message under field 2.
    GeneratedMessageV3
      .serializeIntegerMapTo(
        output,
        internalGetPerTokenHighlight(),
        DefaultEntryHolder.DEFAULT_ENTRY,
        2);
    // An empty string is omitted entirely, so it reads back as the default empty string;
    // getRenderedHtmlBytes also caches the ByteString form used by writeString.
    if (!getRenderedHtmlBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 3, renderedHtml_);
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means not computed; the cached value is reused since the fields do not change after
    // construction.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < taggedTokenRanges_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(1, taggedTokenRanges_.get(i));
    }
    for (Map.Entry<Integer, TokenHighlight> entry
         : internalGetPerTokenHighlight().getMap().entrySet()) {
      // Builds a temporary entry message per map pair so its size matches what
      // serializeIntegerMapTo writes in writeTo.
      MapEntry<Integer, TokenHighlight>
      perTokenHighlight__ = DefaultEntryHolder.DEFAULT_ENTRY.newBuilderForType()
        .setKey(entry.getKey())
        .setValue(entry.getValue())
        .build();
      size += CodedOutputStream
          .computeMessageSize(2, perTokenHighlight__);
    }
    if (!getRenderedHtmlBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(3, renderedHtml_);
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
    // Objects of other types are handed to the base class comparison.
    if (!(obj instanceof TextHighlight)) {
      return super.equals(obj);
    }
    TextHighlight other = (TextHighlight) obj;

    if (!getTaggedTokenRangesList()
        .equals(other.getTaggedTokenRangesList())) return false;
    if (!internalGetPerTokenHighlight().equals(
        other.internalGetPerTokenHighlight())) return false;
    if (!getRenderedHtml()
        .equals(other.getRenderedHtml())) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not computed, so a message whose hash really is 0 recomputes it on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // An empty list or map adds nothing, while the rendered HTML always feeds in its field number
    // and string hash, even when empty.
    if (getTaggedTokenRangesCount() > 0) {
      hash = (37 * hash) + TAGGED_TOKEN_RANGES_FIELD_NUMBER;
      hash = (53 * hash) + getTaggedTokenRangesList().hashCode();
    }
    if (!internalGetPerTokenHighlight().getMap().isEmpty()) {
      hash = (37 * hash) + PER_TOKEN_HIGHLIGHT_FIELD_NUMBER;
      hash = (53 * hash) + internalGetPerTokenHighlight().hashCode();
    }
    hash = (37 * hash) + RENDERED_HTML_FIELD_NUMBER;
    hash = (53 * hash) + getRenderedHtml().hashCode();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The byte-based overloads report bad input as InvalidProtocolBufferException; the stream-based
   * ones below can also throw plain IOException.
   */
  public static TextHighlight parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static TextHighlight parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static TextHighlight parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static TextHighlight parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static TextHighlight parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static TextHighlight parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static TextHighlight parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static TextHighlight parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and parses only that many bytes, so several messages can
   * follow one another on one stream.
   */
  public static TextHighlight parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static TextHighlight parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static TextHighlight parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static TextHighlight parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on the default instance takes its fast path and returns a fresh, empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(TextHighlight prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFromHighlight(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so the merge is skipped.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFromHighlight(this);
  }

  @Override
  protected Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }

  /**
   * Mutable counterpart used to assemble a TextHighlight field by field; build and buildPartial
   * produce the immutable message.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder implements
      TextHighlightOrBuilder {

    @Override
    @SuppressWarnings({"rawtypes"})
    protected MapField internalGetMapField(
        int number) {
      switch (number) {
        case 2:
          return internalGetPerTokenHighlight();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @Override
    @SuppressWarnings({"rawtypes"})
    protected MapField internalGetMutableMapField(
        int number) {
      switch (number) {
        case 2:
          return internalGetMutablePerTokenHighlight();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return TokenHighlightProto.resultFieldAccessorTable.ensureFieldAccessorsInitialized(
              TextHighlight.class, TextHighlight.Builder.class);
    }

    // Construct using com.liulishuo.highlight.TextHighlight.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When alwaysUseFieldBuilders is set, the list moves into a RepeatedFieldBuilderV3 right away
     * instead of on first need.
     */
    private void maybeForceBuilderInitialization() {
      if (TextHighlight.alwaysUseFieldBuilders) {
        getTaggedRangesBuilder();
      }
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return TokenHighlightProto.resultDescriptor;
    }

    @Override
    public TextHighlight getDefaultInstanceForType() {
      return TextHighlight.getDefaultInstance();
    }

    @Override
    public TextHighlight build() {
      // TextHighlight.isInitialized always returns true, so this check passes and build behaves
      // like buildPartial.
      TextHighlight result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public TextHighlight buildPartial() {
      // The message takes the builder's list, map and string objects rather than copies, so each
      // shared piece is frozen or marked here.
      TextHighlight result = new TextHighlight(this);
      int from_bitField0_ = bitField0_;
      if (taggedTokenRangesBuilder_ == null) {
        // Clearing the ownership bit after wrapping makes any later builder edit copy the list
        // first instead of changing the built message's list.
        if (((from_bitField0_ & 0x00000001) != 0)) {
          taggedTokenRanges_ = Collections.unmodifiableList(taggedTokenRanges_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.taggedTokenRanges_ = taggedTokenRanges_;
      } else {
        result.taggedTokenRanges_ = taggedTokenRangesBuilder_.build();
      }
      // After makeImmutable, the next builder write goes through
      // internalGetMutablePerTokenHighlight, which sees the map is not mutable and copies it.
      result.perTokenHighlight_ = internalGetPerTokenHighlight();
      result.perTokenHighlight_.makeImmutable();
      result.renderedHtml_ = renderedHtml_;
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
      // A TextHighlight takes the field-aware merge; any other message type falls back to the base
      // class merge.
      if (other instanceof TextHighlight) {
        return mergeFromHighlight((TextHighlight)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFromHighlight(TextHighlight other) {
      // Identity check against the empty default instance; merging it would change nothing.
      if (other == TextHighlight.getDefaultInstance()) return this;
      if (taggedTokenRangesBuilder_ == null) {
        if (!other.taggedTokenRanges_.isEmpty()) {
          // If this builder's list is empty, it adopts the other message's list without copying
          // and clears the ownership bit, so a later add copies first; otherwise both lists are
          // concatenated in order.
          if (taggedTokenRanges_.isEmpty()) {
            taggedTokenRanges_ = other.taggedTokenRanges_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureTaggedRangesMutable();
            taggedTokenRanges_.addAll(other.taggedTokenRanges_);
          }
          onChanged();
        }
      } else {
        if (!other.taggedTokenRanges_.isEmpty()) {
          // An empty field builder is dropped and the other list adopted directly; a new field
          // builder is made only when alwaysUseFieldBuilders requires one.
          if (taggedTokenRangesBuilder_.isEmpty()) {
            taggedTokenRangesBuilder_.dispose();
            taggedTokenRangesBuilder_ = null;
            taggedTokenRanges_ = other.taggedTokenRanges_;
            bitField0_ = (bitField0_ & ~0x00000001);
            taggedTokenRangesBuilder_ =
              TextHighlight.alwaysUseFieldBuilders ?
                 getTaggedRangesBuilder() : null;
          } else {
            taggedTokenRangesBuilder_.addAllMessages(other.taggedTokenRanges_);
          }
        }
      }
      // Getting the mutable map marks the builder changed and copies a frozen map before the other
      // message's entries are merged in.
      internalGetMutablePerTokenHighlight().mergeFrom(
          other.internalGetPerTokenHighlight());
      // An empty string in the other message leaves this builder's value untouched; a non-empty
      // one replaces it.
      if (!other.getRenderedHtml().isEmpty()) {
        renderedHtml_ = other.renderedHtml_;
        onChanged();
      }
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
      // Parses a whole message first, then merges it. On failure, the unfinished message taken
      // from the exception is still merged in the finally block before the error is rethrown, so
      // fields read before the error stay in the builder.
      TextHighlight parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (TextHighlight) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFromHighlight(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x1 is set only while taggedTokenRanges_ is an ArrayList this builder owns and may
     * change in place.
     */
    private int bitField0_;

    private List<TaggedRanges> taggedTokenRanges_ =
      Collections.emptyList();
    /**
     * Copy-on-write: the first change after adopting a shared or frozen list copies it into a new
     * ArrayList and sets the ownership bit.
     */
    private void ensureTaggedRangesMutable() {
      if (!((bitField0_ & 0x00000001) != 0)) {
        taggedTokenRanges_ = new ArrayList<TaggedRanges>(taggedTokenRanges_);
        bitField0_ |= 0x00000001;
       }
    }

    private RepeatedFieldBuilderV3<
        TaggedRanges, TaggedRanges.Builder, TaggedRangesOrBuilder> taggedTokenRangesBuilder_;

    /**
     * On first call the current list and its ownership bit move into the field builder and
     * taggedTokenRanges_ is set to null; from then on only the field builder holds the list.
     */
    private RepeatedFieldBuilderV3<
        TaggedRanges, TaggedRanges.Builder, TaggedRangesOrBuilder> getTaggedRangesBuilder() {
      if (taggedTokenRangesBuilder_ == null) {
        taggedTokenRangesBuilder_ = new RepeatedFieldBuilderV3<TaggedRanges, TaggedRanges.Builder, TaggedRangesOrBuilder>(
                taggedTokenRanges_,
                ((bitField0_ & 0x00000001) != 0),
                getParentForChildren(),
                isClean());
        taggedTokenRanges_ = null;
      }
      return taggedTokenRangesBuilder_;
    }

    private MapField<
        Integer, TokenHighlight> perTokenHighlight_;
    private MapField<Integer, TokenHighlight>
        internalGetPerTokenHighlight() {
      if (perTokenHighlight_ == null) {
        return MapField.emptyMapField(
            DefaultEntryHolder.DEFAULT_ENTRY);
      }
      return perTokenHighlight_;
    }
    /**
     * Creates the map on first write and copies it when buildPartial has frozen it, so a built
     * message never sees later edits.
     */
    private MapField<Integer, TokenHighlight>
        internalGetMutablePerTokenHighlight() {
      onChanged();;
      if (perTokenHighlight_ == null) {
        perTokenHighlight_ = MapField.newMapField(
            DefaultEntryHolder.DEFAULT_ENTRY);
      }
      if (!perTokenHighlight_.isMutable()) {
        perTokenHighlight_ = perTokenHighlight_.copy();
      }
      return perTokenHighlight_;
    }

    /**
     * Same String-or-ByteString holder as the message field, passed over as is by buildPartial and
     * mergeFromHighlight.
     */
    private Object renderedHtml_ = "";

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
   * The empty message returned by getDefaultInstance and compared by identity in toBuilder and
   * mergeFromHighlight.
   */
  private static final TextHighlight DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new TextHighlight();
  }

  public static TextHighlight getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * parsePartialFrom runs the stream constructor; the other parse methods of AbstractParser, used
   * by every parseFrom overload above, build on it.
   */
  private static final Parser<TextHighlight>
      PARSER = new AbstractParser<TextHighlight>() {
    @Override
    public TextHighlight parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new TextHighlight(input, extensionRegistry);
    }
  };

  public static Parser<TextHighlight> parser() {
    return PARSER;
  }

  @Override
  public Parser<TextHighlight> getParserForType() {
    return PARSER;
  }

  @Override
  public TextHighlight getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
