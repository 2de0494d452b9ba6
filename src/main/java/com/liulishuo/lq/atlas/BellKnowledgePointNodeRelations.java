/*
 * Holds a protobuf message with two fields: a map from string keys to Node messages (field 1) and
 * a repeated list of BellKnowledgePointRelation messages (field 2). Instances come either from
 * PARSER, which runs the stream-reading constructor, or from the nested Builder, whose
 * buildPartial hands its own map and list objects to the new message. Reads, serialization,
 * sizing, equality and hashing all reach the map through internalGetNode, which supplies an empty
 * map while node_ is null. Because a built message and its builder then share the same map and
 * list, buildPartial freezes both, and the builder copies them before its next write.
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
import com.liulishuo.relocate.protobuf.MapEntry;
import com.liulishuo.relocate.protobuf.MapField;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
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

public final class BellKnowledgePointNodeRelations extends GeneratedMessageV3 implements BellKnowledgePointNodeRelationsOrBuilder {
  private static final long serialVersionUID = 0L;
  
  /**
   * Stays null in the default instance and in a parsed message that had no field-1 entries, so
   * code here reads it only through internalGetNode.
   */
  private MapField<String, Node> node_;
  /**
   * Field numbers appear on the wire inside tags as (number << 3) | wireType. Both fields are
   * length-delimited (wire type 2), so field 1 arrives as tag 10 and field 2 as tag 18, matching
   * the cases in the parsing constructor.
   */
  public static final int NODE_FIELD_NUMBER = 1;
  
  // Default entry of the string-to-node map field
  private static final class NodeEntryHolder {
    /**
     * Typed prototype for one map entry (STRING key, MESSAGE value). Its parser reads each field-1
     * entry, and its builder wraps each pair when sizing or writing the map.
     */
    static final MapEntry<String, Node> defaultEntry = MapEntry.newDefaultInstance(AtlasProto.bellNodeRelationEntryDescriptor, WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, Node.getDefaultInstance());
  }
  
  public static final int BELL_KNOWLEDGE_POINT_NODE_RELATION_FIELD_NUMBER = 2;
  
  /**
   * Starts as the shared empty list. After parsing or building it is unmodifiable, so callers of
   * the list getters cannot change a message.
   */
  private List<BellKnowledgePointRelation> bellKnowledgePointNodeRelation_;
  
  private BellKnowledgePointNodeRelations(GeneratedMessageV3.Builder<?> builder) { super(builder); }
  
  private BellKnowledgePointNodeRelations() {
    bellKnowledgePointNodeRelation_ = Collections.emptyList();
  }
  
  @Override
  protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) { return new BellKnowledgePointNodeRelations(); }
  
  @Override
  public final UnknownFieldSet getUnknownFields() { return unknownFields; }
  
  /**
   * Reads tags until readTag returns 0 at end of input, or until parseUnknownField returns false.
   * In mutable_bitField0_, bit 0x1 records that the map was created and bit 0x2 that the empty
   * list was replaced by a private ArrayList.
   */
  private BellKnowledgePointNodeRelations(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) throw new NullPointerException();
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) { 
          case 0: done = true; break;
          // Unrecognized fields are kept in unknownFields so they are written back out by writeTo
          // and counted by equals.
          default: if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) done = true; break;
          // The map is created on the first entry only. Later entries put into the same map, so a
          // repeated key keeps its last value: entries ("a", n1) then ("a", n2) leave just ("a",
          // n2).
          case 10: if (((mutable_bitField0_ & 0x1) == 0)) {
                      node_ = MapField.newMapField(NodeEntryHolder.defaultEntry);
                      mutable_bitField0_ |= 0x1;
                    } {
                       MapEntry<String, Node> node__ = input.readMessage(NodeEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                       node_.getMutableMap().put(node__.getKey(), node__.getValue());
                    } break;
          // The first relation swaps the shared empty list for a new ArrayList, and later
          // relations append to it in wire order.
          case 18: if ((!((mutable_bitField0_ & 0x2) != 0))) { bellKnowledgePointNodeRelation_ = new ArrayList<BellKnowledgePointRelation>();
                      mutable_bitField0_ |= 0x2;
                    } bellKnowledgePointNodeRelation_.add(
                            input.readMessage(BellKnowledgePointRelation.parser(), extensionRegistry)); break;
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches whatever was read so far, which Builder.mergeFrom recovers through
      // getUnfinishedMessage.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Any other I/O failure is wrapped so callers see a single exception type that carries the
      // partial message.
      throw new InvalidProtocolBufferException(
              e).setUnfinishedMessage(this);
    } finally {
      // Runs even when parsing fails, so a partial message is also frozen before it escapes.
      if (((mutable_bitField0_ & 0x2) != 0)) {
        bellKnowledgePointNodeRelation_ = Collections.unmodifiableList(bellKnowledgePointNodeRelation_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  
  public static final Descriptors.Descriptor getDescriptor() { return AtlasProto.bellNodeRelationDescriptor; }
  
  @SuppressWarnings({"rawtypes"}) 
  @Override
  protected MapField internalGetMapField(int number) {
    switch (number) { 
      case 1: return internalGetNode();
      default: throw new RuntimeException(
        "Invalid map field number: " + number); 
    } 
  }
  
  @Override
  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() { return AtlasProto.bellNodeRelationFieldAccessorTable
    .ensureFieldAccessorsInitialized(BellKnowledgePointNodeRelations.class, Builder.class); }
  
  private MapField<String, Node> internalGetNode() {
    if (node_ == null) {
      return MapField.emptyMapField(NodeEntryHolder.defaultEntry);
    }
    return node_;
  }
  
  public int getNodeCount() { return internalGetNode().getMap().size(); }
  
  /**
   * A null key throws here instead of being looked up in the map.
   */
  public boolean containsNode(String key) { if (key == null) { throw new NullPointerException(); }
    return internalGetNode().getMap().containsKey(key); }
  
  /**
   * Use {@link #getNodeMap()} instead.
   */
  @Deprecated
  public Map<String, Node> getNode() { return getNodeMap(); }
  
  public Map<String, Node> getNodeMap() { return internalGetNode().getMap(); }
  
  /**
   * A missing key yields defaultValue, and so does every key while node_ is null, since the map is
   * then empty.
   */
  public Node getNodeOrDefault(String key, Node defaultValue) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, Node> map = internalGetNode().getMap();
    return map.containsKey(key) ? map.get(key) : defaultValue; }
  
  /**
   * An absent key throws IllegalArgumentException, not NullPointerException, so the two failures
   * can be told apart.
   */
  public Node getNodeOrThrow(String key) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, Node> map = internalGetNode().getMap();
    if (!map.containsKey(key)) { throw new IllegalArgumentException(); }
    return map.get(key); }
  
  /**
   * Returns the internal list itself without copying, which is safe to share only because it is
   * unmodifiable once parsing or building has finished.
   */
  public List<BellKnowledgePointRelation> getBellKnowledgePointNodeRelationList() { return bellKnowledgePointNodeRelation_; }
  
  public List<? extends BellKnowledgePointRelationOrBuilder>
      getBellKnowledgePointNodeRelationOrBuilderList() {
    return bellKnowledgePointNodeRelation_;
  }
  
  public int getBellKnowledgePointNodeRelationCount() {
    return bellKnowledgePointNodeRelation_.size();
  }
  
  public BellKnowledgePointRelation getBellKnowledgePointNodeRelation(int index) {
    return bellKnowledgePointNodeRelation_.get(index);
  }
  
  public BellKnowledgePointRelationOrBuilder getBellKnowledgePointNodeRelationOrBuilder(
      int index) {
    return bellKnowledgePointNodeRelation_.get(index);
  }
  
  /**
   * -1 means not yet checked, 1 true and 0 false. The message has no required fields, so the check
   * below only ever stores 1.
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
  public void writeTo(CodedOutputStream output) throws IOException {
    GeneratedMessageV3
      .serializeStringMapTo(output, internalGetNode(), NodeEntryHolder.defaultEntry, 1);
    for (int i = 0; i < bellKnowledgePointNodeRelation_.size(); i++) {
      output.writeMessage(2, bellKnowledgePointNodeRelation_.get(i));
    }
    unknownFields.writeTo(output);
  }
  
  @Override
  public int getSerializedSize() {
    // -1 marks a size not yet computed. Caching is valid because the message cannot change after
    // construction.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Each entry is wrapped in a temporary entry message so its size includes the key, the value
    // and the nested length prefix, just as it is written.
    for (Map.Entry<String, Node> entry : internalGetNode().getMap().entrySet()) {
      size += CodedOutputStream.computeMessageSize(1,
          NodeEntryHolder.defaultEntry.newBuilderForType()
          .setKey(entry.getKey())
          .setValue(entry.getValue())
          .build());
    }
    for (int i = 0; i < bellKnowledgePointNodeRelation_.size(); i++) {
      size += CodedOutputStream.computeMessageSize(2, bellKnowledgePointNodeRelation_.get(i));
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
    if (!(obj instanceof BellKnowledgePointNodeRelations)) {
      return super.equals(obj);
    }
    BellKnowledgePointNodeRelations other = (BellKnowledgePointNodeRelations) obj;
    
    if (!internalGetNode().equals(
        other.internalGetNode())) return false;
    if (!getBellKnowledgePointNodeRelationList()
        .equals(other.getBellKnowledgePointNodeRelationList())) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }
  
  @Override
  public int hashCode() {
    // 0 doubles as "not computed", so a hash that works out to 0 is recomputed on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Example: with an empty map, no relations and descriptor hash d, the result is 29 * (19 * 41
    // + d) + unknownFields.hashCode(), that is 29 * (779 + d) plus the unknown-field hash.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // Empty fields are skipped, so they add nothing and a message differing only in an empty field
    // hashes the same.
    if (!internalGetNode().getMap().isEmpty()) {
      hash = (37 * hash) + NODE_FIELD_NUMBER;
      hash = (53 * hash) + internalGetNode().hashCode();
    }
    if (getBellKnowledgePointNodeRelationCount() > 0) {
      hash = (37 * hash) + BELL_KNOWLEDGE_POINT_NODE_RELATION_FIELD_NUMBER;
      hash = (53 * hash) + getBellKnowledgePointNodeRelationList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }
  
  /**
   * Each parseFrom overload delegates to PARSER. The InputStream and CodedInputStream forms go
   * through parseWithIOException so that plain I/O errors surface as IOException.
   */
  public static BellKnowledgePointNodeRelations parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  
  public static BellKnowledgePointNodeRelations parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static BellKnowledgePointNodeRelations parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  
  public static BellKnowledgePointNodeRelations parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static BellKnowledgePointNodeRelations parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  
  public static BellKnowledgePointNodeRelations parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static BellKnowledgePointNodeRelations parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
      .parseWithIOException(PARSER, input);
  }
  
  public static BellKnowledgePointNodeRelations parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
      .parseWithIOException(PARSER, input, extensionRegistry);
  }
  
  /**
   * Reads a varint length prefix first, so several messages can be read one after another from one
   * stream.
   */
  public static BellKnowledgePointNodeRelations parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
      .parseDelimitedWithIOException(PARSER, input);
  }
  
  public static BellKnowledgePointNodeRelations parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
      .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  
  public static BellKnowledgePointNodeRelations parseFrom(CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
      .parseWithIOException(PARSER, input);
  }
  
  public static BellKnowledgePointNodeRelations parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
      .parseWithIOException(PARSER, input, extensionRegistry);
  }
  
  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  
  /**
   * Because toBuilder special-cases the default instance, this yields a fresh empty Builder.
   */
  public static Builder newBuilder() { return defaultInstance.toBuilder(); }
  
  public static Builder newBuilder(BellKnowledgePointNodeRelations prototype) { return defaultInstance.toBuilder().mergeRelations(prototype); }
  
  @Override
  public Builder toBuilder() { return (this == defaultInstance) ? new Builder() : new Builder().mergeRelations(this); }
  
  @Override
  protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  
  public static final class Builder extends GeneratedMessageV3.Builder implements BellKnowledgePointNodeRelationsOrBuilder {
    /**
     * Bit 0x2 set means bellKnowledgePointNodeRelation_ is a private ArrayList this builder may
     * change. Clear means it may be shared with a message or be the empty list, so it must be
     * copied before writing.
     */
    private int bitField0_;
    
    private MapField<String, Node> node_;
    private MapField<String, Node> internalGetNode() {
      if (node_ == null) {
        return MapField.emptyMapField(NodeEntryHolder.defaultEntry);
      }
      return node_;
    }
    /**
     * Calls onChanged first, then creates the map if absent, and copies it when a prior
     * buildPartial froze it, so a message already built never sees later puts.
     */
    private MapField<String, Node> internalGetMutableNode() {
      onChanged();;
      if (node_ == null) {
        node_ = MapField.newMapField(NodeEntryHolder.defaultEntry);
      }
      if (!node_.isMutable()) {
        node_ = node_.copy();
      }
      return node_;
    }
    
    private List<BellKnowledgePointRelation> bellKnowledgePointNodeRelation_ =
      Collections.emptyList();
    /**
     * Copy-on-write step: the first mutation after sharing or building copies the list into a new
     * ArrayList and takes ownership.
     */
    private void ensureBellKnowledgePointNodeRelationIsMutable() {
      if (!((bitField0_ & 0x2) != 0)) {
        bellKnowledgePointNodeRelation_ = new ArrayList<BellKnowledgePointRelation>(bellKnowledgePointNodeRelation_);
        bitField0_ |= 0x2;
      }
    }
    
    private RepeatedFieldBuilderV3<
        BellKnowledgePointRelation, BellKnowledgePointRelation.Builder, BellKnowledgePointRelationOrBuilder> bellKnowledgePointNodeRelationBuilder;
    
    /**
     * On first use the field builder takes over the list, passing whether it is already owned so
     * it knows whether to copy. Nulling the plain field makes the field builder the only holder
     * from then on.
     */
    private RepeatedFieldBuilderV3<
        BellKnowledgePointRelation, BellKnowledgePointRelation.Builder, BellKnowledgePointRelationOrBuilder>
        getBellKnowledgePointNodeRelationFieldBuilder() {
      if (bellKnowledgePointNodeRelationBuilder == null) {
        bellKnowledgePointNodeRelationBuilder = new RepeatedFieldBuilderV3<>(
            bellKnowledgePointNodeRelation_,
            ((bitField0_ & 0x2) != 0),
            getParentForChildren(),
            isClean());
        bellKnowledgePointNodeRelation_ = null;
      }
      return bellKnowledgePointNodeRelationBuilder;
    }
    
    private Builder() {
      maybeForceBuilderInitialization();
    }
    
    private Builder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When the library flag alwaysUseFieldBuilders is set, the field builder is created eagerly
     * instead of on demand.
     */
    private void maybeForceBuilderInitialization() {
      if (BellKnowledgePointNodeRelations.alwaysUseFieldBuilders) {
        getBellKnowledgePointNodeRelationFieldBuilder();
      }
    }
    
    // Overrides under the library's other names, all delegating to the typed methods of this builder
    
    @Override
    public Builder clone() {
      return (Builder) super.clone();
    }
    
    public final Builder setUnknownFields(
        UnknownFieldSet unknownFields) {
      return (Builder) super.setUnknownFields(unknownFields);
    }
    
    public final Builder mergeUnknownFields(
        UnknownFieldSet unknownFields) {
      return (Builder) super.mergeUnknownFields(unknownFields);
    }
    
    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMapField(
        int number) {
      switch (number) {
        case 1:
          return internalGetNode();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    
    /**
     * Reflection hook for writable map access, which goes through the same copy-on-write path as
     * typed setters.
     */
    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMutableMapField(
        int number) {
      switch (number) {
        case 1:
          return internalGetMutableNode();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    
    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return AtlasProto.bellNodeRelationFieldAccessorTable
          .ensureFieldAccessorsInitialized(BellKnowledgePointNodeRelations.class, Builder.class);
    }
    
    @Override
    public Descriptors.Descriptor getDescriptorForType() {
      return AtlasProto.bellNodeRelationDescriptor;
    }
    
    @Override
    public BellKnowledgePointNodeRelations getDefaultInstanceForType() {
      return BellKnowledgePointNodeRelations.getDefaultInstance();
    }
    
    /**
     * Message isInitialized always returns true, so the exception branch is never taken with this
     * message's fields.
     */
    public BellKnowledgePointNodeRelations build() {
      BellKnowledgePointNodeRelations result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }
    
    /**
     * The result shares this builder's map and list instead of copying them. Freezing them and
     * clearing bit 0x2 forces the next builder write to copy first.
     */
    public BellKnowledgePointNodeRelations buildPartial() {
      BellKnowledgePointNodeRelations result = new BellKnowledgePointNodeRelations(this);
      int from_bitField0_ = bitField0_;
      // When node_ is null this stores a newly created empty map field, which is then frozen.
      result.node_ = internalGetNode();
      result.node_.makeImmutable();
      if (bellKnowledgePointNodeRelationBuilder == null) {
        if (((bitField0_ & 0x2) != 0)) {
          bellKnowledgePointNodeRelation_ = Collections.unmodifiableList(bellKnowledgePointNodeRelation_);
          bitField0_ = (bitField0_ & ~0x2);
        }
        result.bellKnowledgePointNodeRelation_ = bellKnowledgePointNodeRelation_;
      } else {
        result.bellKnowledgePointNodeRelation_ = bellKnowledgePointNodeRelationBuilder.build();
      }
      onBuilt();
      return result;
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
      // A message of this same type takes the typed merge path. Anything else goes through generic
      // reflection merging.
      if (other instanceof BellKnowledgePointNodeRelations) {
        return mergeRelations((BellKnowledgePointNodeRelations)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }
    
    /**
     * Merging the default instance is a no-op. Map entries from other overwrite same-key entries
     * here, and its relations are appended after the existing ones.
     */
    public Builder mergeRelations(BellKnowledgePointNodeRelations other) {
      if (other == BellKnowledgePointNodeRelations.getDefaultInstance()) return this;
      internalGetMutableNode().mergeFrom(
          other.internalGetNode());
      if (bellKnowledgePointNodeRelationBuilder == null) {
        if (!other.bellKnowledgePointNodeRelation_.isEmpty()) {
          // If this list is empty, other's unmodifiable list is adopted without copying. Clearing
          // bit 0x2 makes a later add copy it first.
          if (bellKnowledgePointNodeRelation_.isEmpty()) {
            bellKnowledgePointNodeRelation_ = other.bellKnowledgePointNodeRelation_;
            bitField0_ = (bitField0_ & ~0x2);
          } else {
            ensureBellKnowledgePointNodeRelationIsMutable();
            bellKnowledgePointNodeRelation_.addAll(other.bellKnowledgePointNodeRelation_);
          }
          onChanged();
        }
      } else {
        if (!other.bellKnowledgePointNodeRelation_.isEmpty()) {
          // An empty field builder is discarded so other's list can be adopted directly, then
          // recreated only if the library flag requires it.
          if (bellKnowledgePointNodeRelationBuilder.isEmpty()) {
            bellKnowledgePointNodeRelationBuilder.dispose();
            bellKnowledgePointNodeRelationBuilder = null;
            bellKnowledgePointNodeRelation_ = other.bellKnowledgePointNodeRelation_;
            bitField0_ = (bitField0_ & ~0x2);
            bellKnowledgePointNodeRelationBuilder =
              BellKnowledgePointNodeRelations.alwaysUseFieldBuilders ?
                 getBellKnowledgePointNodeRelationFieldBuilder() : null;
          } else {
            bellKnowledgePointNodeRelationBuilder.addAllMessages(other.bellKnowledgePointNodeRelation_);
          }
        }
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
     * In the finally block, any partially read message is merged even when parsing fails, so
     * fields read before the error stay in this builder while the exception still propagates.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      BellKnowledgePointNodeRelations parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (BellKnowledgePointNodeRelations) e.getUnfinishedMessage();
        // Rethrows the underlying IOException when the parse error wrapped one, otherwise the
        // parse error itself.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeRelations(parsedMessage);
        }
      }
      return this;
    }
  }
  
  
  /**
   * Shared empty message with a null map and an empty list. newBuilder, toBuilder and
   * mergeRelations compare against it by identity.
   */
  private static final BellKnowledgePointNodeRelations defaultInstance = new BellKnowledgePointNodeRelations();
  
  public static BellKnowledgePointNodeRelations getDefaultInstance() { return defaultInstance; }
  
  /**
   * parsePartialFrom builds a message directly through the stream-reading constructor, which
   * records partial results on failure.
   */
  private static final Parser<BellKnowledgePointNodeRelations>
    PARSER = new AbstractParser() {
    @Override
    public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { return parseMessage(input, extensionRegistry); }
    
    public BellKnowledgePointNodeRelations parseMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { return new BellKnowledgePointNodeRelations(input, extensionRegistry); }
  };
  
  public static Parser<BellKnowledgePointNodeRelations> parser() {
    return PARSER;
  }
  
  @Override
  public Parser<BellKnowledgePointNodeRelations> getParserForType() { return PARSER; }
  
  @Override
  public BellKnowledgePointNodeRelations getDefaultInstanceForType() { return defaultInstance; }
}
