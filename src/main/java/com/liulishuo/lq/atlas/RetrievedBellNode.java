/*
 * Holds an optional Node paired with an optional TextHighlight and converts the pair to and from
 * the protocol buffer wire format. Bytes come in through the static parseFrom overloads, which all
 * hand off to PARSER. PARSER runs the stream constructor, which reads tagged fields until the
 * input ends. The nested Builder gathers or merges field values, and buildPartial copies them into
 * a new instance. Size and hash code are computed once and cached in fields of the superclass; no
 * shown method changes the fields of an instance after it is built.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.highlight.TextHighlightOrBuilder;
import com.liulishuo.highlight.TextHighlight;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;
import com.liulishuo.relocate.protobuf.CodedInputStream;

/**
 * A field is null when unset, and the getters then return default instances, so callers must use
 * hasNode or hasHighlight to tell an absent field from an empty one.
 */
public final class RetrievedBellNode extends com.liulishuo.relocate.protobuf.GeneratedMessageV3 implements
    RetrievedBellNodeOrBuilder {

  private static final long serialVersionUID = 0L;

  // Use RetrievedBellNode.newBuilder() to construct.
  private RetrievedBellNode(com.liulishuo.relocate.protobuf.GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  /**
   * Leaves both fields null; it backs DEFAULT_INSTANCE and newInstance, and gives the starting
   * state that the stream constructor fills in.
   */
  private RetrievedBellNode() {
  }

  @java.lang.Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new RetrievedBellNode();
  }

  @java.lang.Override
  public final com.liulishuo.relocate.protobuf.UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  /**
   * Parses one message from the stream. On any failure the partly filled object is attached to the
   * exception through setUnfinishedMessage, so a caller such as Builder.mergeFrom can still
   * recover what was read.
   */
  private RetrievedBellNode(
      com.liulishuo.relocate.protobuf.CodedInputStream input,
      com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // Checked before anything is read, so a missing registry fails without consuming any input.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    com.liulishuo.relocate.protobuf.UnknownFieldSet.Builder unknownFields =
        com.liulishuo.relocate.protobuf.UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag packs field number and wire type as (field << 3) | type; readTag returns 0 once
        // the input is exhausted.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Field 1 with wire type 2 (length-delimited) gives the tag 1 << 3 | 2 = 10.
          case 10: {
            Node.Builder subBuilder = null;
            // If node already appeared earlier in the same input, the new occurrence is merged
            // into the earlier one rather than replacing it.
            if (node_ != null) {
              subBuilder = node_.toBuilder();
            }
            // readMessage reads a length prefix, then parses exactly that many bytes with Node's
            // parser.
            node_ = input.readMessage(Node.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(node_);
              node_ = subBuilder.buildPartial();
            }

            break;
          }
          // Field 2, also length-delimited: 2 << 3 | 2 = 18. A repeated occurrence is merged in
          // the same way as field 1.
          case 18: {
            TextHighlight.Builder subBuilder = null;
            if (highlight_ != null) {
              subBuilder = highlight_.toBuilder();
            }
            highlight_ = input.readMessage(TextHighlight.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFromHighlight(highlight_);
              highlight_ = subBuilder.buildPartial();
            }

            break;
          }
          // Fields with any other number are kept in unknownFields so that writeTo emits them
          // again; when parseUnknownField returns false, the loop also stops.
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
    } catch (java.io.IOException e) {
      // Plain I/O errors are wrapped so that callers see a single exception type that still
      // carries the partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so the partial message handed out with an exception still
      // has its unknown fields set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  /**
   * Schema description held in AtlasProto; it serves reflective field access and is also mixed
   * into hashCode.
   */
  public static final com.liulishuo.relocate.protobuf.Descriptors.Descriptor
  getDescriptor() {
    return AtlasProto.nodeHighlightDescriptor;
  }

  @java.lang.Override
  protected com.liulishuo.relocate.protobuf.GeneratedMessageV3.FieldAccessorTable
  internalGetFieldAccessorTable() {
    return AtlasProto.nodeHighlightFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            RetrievedBellNode.class, RetrievedBellNode.Builder.class);
  }

  /**
   * Wire number for node; it must match the case 10 tag and the number passed to writeMessage and
   * computeMessageSize.
   */
  public static final int NODE_FIELD_NUMBER = 1;
  private Node node_;

  /**
   * @return Whether the node field is set.
   */
  public boolean hasNode() {
    return node_ != null;
  }

  /**
   * @return The node.
   */
  public Node getNode() {
    // Never returns null: an unset field reads as Node's default instance.
    return node_ == null ? Node.getDefaultInstance() : node_;
  }

  /**
   * No separate builder view exists on a built message, so this returns the same object as
   * getNode.
   */
  public NodeOrBuilder getNodeOrBuilder() {
    return getNode();
  }

  public static final int HIGHLIGHT_FIELD_NUMBER = 2;
  private TextHighlight highlight_;

  /**
   * @return Whether the highlight field is set.
   */
  public boolean hasHighlight() {
    return highlight_ != null;
  }

  /**
   * @return The highlight.
   */
  public TextHighlight getHighlight() {
    // Never returns null: an unset highlight reads as TextHighlight's default instance.
    return highlight_ == null ? TextHighlight.getDefaultInstance() : highlight_;
  }

  public TextHighlightOrBuilder getHighlightOrBuilder() {
    return getHighlight();
  }

  /**
   * -1 means not yet computed and 1 means initialized; the first call stores 1, and every call
   * returns true.
   */
  private byte memoizedIsInitialized = -1;

  @java.lang.Override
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
   * Writes only the fields that are set, in field-number order, then the unknown fields kept from
   * parsing. An instance with nothing set and no unknown fields writes zero bytes.
   */
  @java.lang.Override
  public void writeTo(com.liulishuo.relocate.protobuf.CodedOutputStream output)
      throws java.io.IOException {
    if (this.node_ != null) {
      output.writeMessage(1, getNode());
    }
    if (this.highlight_ != null) {
      output.writeMessage(2, getHighlight());
    }
    unknownFields.writeTo(output);
  }

  /**
   * Must agree byte for byte with writeTo, because callers use it to size buffers and length
   * prefixes.
   */
  @java.lang.Override
  public int getSerializedSize() {
    // memoizedSize starts at -1; any other value is a cached result. Example: a node whose own
    // encoding takes 5 bytes costs 1 tag byte + 1 length byte + 5 = 7 bytes.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (this.node_ != null) {
      size += com.liulishuo.relocate.protobuf.CodedOutputStream
          .computeMessageSize(1, getNode());
    }
    if (this.highlight_ != null) {
      size += com.liulishuo.relocate.protobuf.CodedOutputStream
          .computeMessageSize(2, getHighlight());
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  /**
   * Two instances are equal only when the same fields are set, the values of those fields are
   * equal, and their unknown fields match. An unset field never equals a set one, even when the
   * set one holds a default value.
   */
  @java.lang.Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    // Objects of another type go to the superclass comparison instead of returning false at once.
    if (!(obj instanceof RetrievedBellNode)) {
      return super.equals(obj);
    }
    RetrievedBellNode other = (RetrievedBellNode) obj;

    if (hasNode() != other.hasNode()) {
      return false;
    }
    if (hasNode()) {
      if (!getNode()
          .equals(other.getNode())) {
        return false;
      }
    }
    if (hasHighlight() != other.hasHighlight()) {
      return false;
    }
    if (hasHighlight()) {
      if (!getHighlight()
          .equals(other.getHighlight())) {
        return false;
      }
    }
    if (!unknownFields.equals(other.unknownFields)) {
      return false;
    }
    return true;
  }

  /**
   * Mixes in the descriptor, then the number and value of each set field, then the unknown fields,
   * using the multipliers 19, 37, 53 and 29. With nothing set the result is 29 * (19 * 41 + d) +
   * u, where d and u are the hash codes of the descriptor and of the unknown fields.
   */
  @java.lang.Override
  public int hashCode() {
    // 0 marks "not computed", so a real hash of 0 is recomputed on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasNode()) {
      hash = (37 * hash) + NODE_FIELD_NUMBER;
      hash = (53 * hash) + getNode().hashCode();
    }
    if (hasHighlight()) {
      hash = (37 * hash) + HIGHLIGHT_FIELD_NUMBER;
      hash = (53 * hash) + getHighlight().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The overloads for buffers, byte strings and arrays go straight to PARSER and report malformed
   * input as InvalidProtocolBufferException.
   */
  public static RetrievedBellNode parseFrom(
      java.nio.ByteBuffer data)
      throws com.liulishuo.relocate.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static RetrievedBellNode parseFrom(
      java.nio.ByteBuffer data,
      com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.liulishuo.relocate.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static RetrievedBellNode parseFrom(
      com.liulishuo.relocate.protobuf.ByteString data)
      throws com.liulishuo.relocate.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static RetrievedBellNode parseFrom(
      com.liulishuo.relocate.protobuf.ByteString data,
      com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.liulishuo.relocate.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static RetrievedBellNode parseFrom(byte[] data)
      throws com.liulishuo.relocate.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static RetrievedBellNode parseFrom(
      byte[] data,
      com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.liulishuo.relocate.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  /**
   * The stream overloads go through parseWithIOException, so I/O failures surface as IOException
   * rather than only as the protobuf exception type.
   */
  public static RetrievedBellNode parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.liulishuo.relocate.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }

  public static RetrievedBellNode parseFrom(
      java.io.InputStream input,
      com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.liulishuo.relocate.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix, then exactly that many bytes as one message, so several messages
   * can be read one after another from the same stream.
   */
  public static RetrievedBellNode parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.liulishuo.relocate.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static RetrievedBellNode parseDelimitedFrom(
      java.io.InputStream input,
      com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.liulishuo.relocate.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  public static RetrievedBellNode parseFrom(
      com.liulishuo.relocate.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.liulishuo.relocate.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }

  public static RetrievedBellNode parseFrom(
      com.liulishuo.relocate.protobuf.CodedInputStream input,
      com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.liulishuo.relocate.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @java.lang.Override
  public RetrievedBellNode.Builder newBuilderForType() {
    return newBuilder();
  }

  /**
   * Every new builder starts from the default instance, with both fields unset.
   */
  public static RetrievedBellNode.Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static RetrievedBellNode.Builder newBuilder(RetrievedBellNode prototype) {
    // Copies the prototype's set fields and unknown fields into a fresh builder through
    // mergeFromNode.
    return DEFAULT_INSTANCE.toBuilder().mergeFromNode(prototype);
  }

  @java.lang.Override
  public RetrievedBellNode.Builder toBuilder() {
    // The default instance has nothing to copy, so it gets an empty builder directly.
    return this == DEFAULT_INSTANCE
        ? new RetrievedBellNode.Builder() : new RetrievedBellNode.Builder().mergeFromNode(this);
  }

  @java.lang.Override
  protected RetrievedBellNode.Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    // The builder is tied to a parent builder, so that its changes can be reported upward.
    RetrievedBellNode.Builder builder = new RetrievedBellNode.Builder(parent);
    return builder;
  }

  /**
   * Mutable counterpart of RetrievedBellNode: fields are merged in, and build or buildPartial
   * turns them into a message. Each message field may be held as a plain value or through a field
   * builder, and buildPartial and the merge methods check which form is in use.
   */
  public static final class Builder extends
      com.liulishuo.relocate.protobuf.GeneratedMessageV3.Builder<Builder> implements
      RetrievedBellNodeOrBuilder {

    // Overrides of the shrunk library's builder methods, delegating to the typed ones below.

    @java.lang.Override
    protected com.liulishuo.relocate.protobuf.GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
      return AtlasProto.nodeHighlightFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              RetrievedBellNode.class, RetrievedBellNode.Builder.class);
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
      if (com.liulishuo.relocate.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
      }
    }

    @java.lang.Override
    public com.liulishuo.relocate.protobuf.Descriptors.Descriptor
    getDescriptorForType() {
      return AtlasProto.nodeHighlightDescriptor;
    }

    @java.lang.Override
    public RetrievedBellNode getDefaultInstanceForType() {
      return RetrievedBellNode.getDefaultInstance();
    }

    /**
     * Adds the initialization check to buildPartial; for this message the check passes, because
     * isInitialized returns true.
     */
    public RetrievedBellNode build() {
      RetrievedBellNode result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Copies the current values into a new message without any checks; where a field builder is in
     * use, its value is built at this point.
     */
    public RetrievedBellNode buildPartial() {
      RetrievedBellNode result = new RetrievedBellNode(this);
      if (nodeBuilder_ == null) {
        result.node_ = node_;
      } else {
        result.node_ = nodeBuilder_.build();
      }
      if (highlightBuilder_ == null) {
        result.highlight_ = highlight_;
      } else {
        result.highlight_ = highlightBuilder_.build();
      }
      onBuilt();
      return result;
    }

    @java.lang.Override
    public RetrievedBellNode.Builder clone() {
      return (RetrievedBellNode.Builder) super.clone();
    }

    public RetrievedBellNode.Builder setField(
        com.liulishuo.relocate.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return (RetrievedBellNode.Builder) super.setField(field, value);
    }

    public RetrievedBellNode.Builder addRepeatedField(
        com.liulishuo.relocate.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return (RetrievedBellNode.Builder) super.addRepeatedField(field, value);
    }

    /**
     * A RetrievedBellNode takes the field-by-field merge; any other message goes through the base
     * class's descriptor-based merge.
     */
    public RetrievedBellNode.Builder mergeFrom(Message other) {
      if (other instanceof RetrievedBellNode) {
        return mergeFromNode((RetrievedBellNode) other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Combines rather than overwrites: set message fields are merged into the builder's current
     * ones, and unset fields leave the builder untouched.
     */
    public RetrievedBellNode.Builder mergeFromNode(RetrievedBellNode other) {
      // An identity check against the default instance skips the work when there is nothing to
      // merge.
      if (other == RetrievedBellNode.getDefaultInstance()) {
        return this;
      }
      if (other.hasNode()) {
        mergeNode(other.getNode());
      }
      if (other.hasHighlight()) {
        mergeHighlight(other.getHighlight());
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Parses from the stream and merges the result into this builder. The finally block merges
     * whatever was parsed even when parsing fails, so the builder may hold partial data after an
     * exception.
     */
    public RetrievedBellNode.Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      RetrievedBellNode parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The stream constructor attached the partly read message to the exception. It is kept for
        // the finally block, and the exception is rethrown as its underlying IOException when
        // there is one.
        parsedMessage = (RetrievedBellNode) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFromNode(parsedMessage);
        }
      }
      return this;
    }

    private Node node_;
    private com.liulishuo.relocate.protobuf.SingleFieldBuilderV3<
        Node, Node.Builder, NodeOrBuilder> nodeBuilder_;

    /**
     * Without a field builder, an existing node is combined with value by Node's own merge, and an
     * unset one simply takes value. Example: merging into an unset field leaves node_ == value.
     */
    public RetrievedBellNode.Builder mergeNode(Node value) {
      if (nodeBuilder_ == null) {
        if (node_ != null) {
          node_ =
              Node.newBuilder(node_).mergeFrom(value).buildPartial();
        } else {
          node_ = value;
        }
        onChanged();
      } else {
        // When a field builder is in use, the merge is handed to it so that its contents stay
        // current.
        nodeBuilder_.mergeFrom(value);
      }

      return this;
    }

    private TextHighlight highlight_;
    private com.liulishuo.relocate.protobuf.SingleFieldBuilderV3<
        TextHighlight, TextHighlight.Builder, TextHighlightOrBuilder> highlightBuilder_;

    /**
     * Follows the same scheme as mergeNode, using TextHighlight's mergeFromHighlight when a
     * highlight is already present.
     */
    public RetrievedBellNode.Builder mergeHighlight(TextHighlight value) {
      if (highlightBuilder_ == null) {
        if (highlight_ != null) {
          highlight_ =
              TextHighlight.newBuilder(highlight_).mergeFromHighlight(value).buildPartial();
        } else {
          highlight_ = value;
        }
        onChanged();
      } else {
        highlightBuilder_.mergeFrom(value);
      }

      return this;
    }

    public final RetrievedBellNode.Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return (RetrievedBellNode.Builder) super.setUnknownFields(unknownFields);
    }

    public final RetrievedBellNode.Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return (RetrievedBellNode.Builder) super.mergeUnknownFields(unknownFields);
    }
  }

  /**
   * Shared empty message with both fields unset. newBuilder starts from it, and toBuilder and
   * mergeFromNode compare against it by identity.
   */
  private static final RetrievedBellNode DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new RetrievedBellNode();
  }

  public static RetrievedBellNode getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Single parser shared by every parseFrom overload; parsePartialFrom does the reading by running
   * the stream constructor.
   */
  private static final Parser<RetrievedBellNode>
      PARSER = new AbstractParser<RetrievedBellNode>() {
    @Override
    public RetrievedBellNode parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new RetrievedBellNode(input, extensionRegistry);
    }
  };

  /**
   * Returns the same PARSER instance as getParserForType.
   */
  public static Parser<RetrievedBellNode> parser() {
    return PARSER;
  }

  @java.lang.Override
  public Parser<RetrievedBellNode> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public RetrievedBellNode getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
