/*
 * Immutable protobuf message describing one stored asset: a name, a file name, an unsigned 64-bit
 * size and a storage key, encoded through the Wire runtime. The nested adapter maps tags 1 to 4
 * onto those fields in both directions. It carries any unrecognized tags through as raw
 * unknown-field bytes, so decoding and then encoding keeps data this class does not model.
 * Instances come from the constructors or the Builder, and newBuilder copies a message back into a
 * Builder. Equality, hashing and redaction all treat the unknown bytes as part of the value.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class AssetBase
  extends Message<AssetBase, AssetBase.Builder>
{
  /**
   * Single shared codec, passed to the Message base class by the constructor and used by callers
   * to encode and decode this type.
   */
  public static final ProtoAdapter<AssetBase> ADAPTER = new AssetBaseAdapter();
  public static final String DEFAULT_FILE_NAME = "";
  public static final Long DEFAULT_FILE_SIZE = Long.valueOf(0L);
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_QINIU_KEY = "";
  private static final long serialVersionUID = 0L;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=2)
  public final String file_name;
  /**
   * UINT64 is carried in a signed Long, so wire values above Long.MAX_VALUE read back as negative
   * numbers.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=3)
  public final Long file_size;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=1)
  public final String name;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=4)
  public final String qiniu_key;
  
  public AssetBase(String name, String file_name, Long file_size, String qiniu_key)
  {
    this(name, file_name, file_size, qiniu_key, okio.ByteString.EMPTY);
  }
  
  public AssetBase(String name, String file_name, Long file_size, String qiniu_key, okio.ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.name = name;
    this.file_name = file_name;
    this.file_size = file_size;
    this.qiniu_key = qiniu_key;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    boolean bool = true;
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AssetBase)) {
      return false;
    }
    AssetBase other = (AssetBase)obj;
    // Unknown fields are compared first, so messages with identical known fields but different
    // unrecognized bytes are unequal; each field check after it is null-aware, so two nulls match.
    if (!(unknownFields().equals(other.unknownFields()))) {
      return false;
    }
    if (!Internal.equals(this.name, other.name)) {
      return false;
    }
    if (!Internal.equals(this.file_name, other.file_name)) {
      return false;
    }
    if (!Internal.equals(this.file_size, other.file_size)) {
      return false;
    }
    if (!Internal.equals(this.qiniu_key, other.qiniu_key)) {
      return false;
    }
    return bool;
  }
  
  @Override
  public int hashCode()
  {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose real hash is 0 is recomputed on every call but stays correct.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + (this.name != null ? this.name.hashCode() : 0);
      result = result * 37 + (this.file_name != null ? this.file_name.hashCode() : 0);
      result = result * 37 + (this.file_size != null ? this.file_size.hashCode() : 0);
      result = result * 37 + (this.qiniu_key != null ? this.qiniu_key.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.name = this.name;
    builder.file_name = this.file_name;
    builder.file_size = this.file_size;
    builder.qiniu_key = this.qiniu_key;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (this.name != null) {
      builder.append(", name=").append(this.name);
    }
    if (this.file_name != null) {
      builder.append(", file_name=").append(this.file_name);
    }
    if (this.file_size != null) {
      builder.append(", file_size=").append(this.file_size);
    }
    if (this.qiniu_key != null) {
      builder.append(", qiniu_key=").append(this.qiniu_key);
    }
    // Each present field adds a leading comma and space, and replacing the first two characters
    // swaps that prefix for the class name. For example, name "a" alone gives ", name=a" and then
    // "AssetBase{name=a}". With every field null the buffer is empty, replace clamps its end to
    // zero, and the result is "AssetBase{}".
    return builder.replace(0, 2, "AssetBase{").append('}').toString();
  }
  
  private static final class AssetBaseAdapter
    extends ProtoAdapter<AssetBase>
  {
    AssetBaseAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, AssetBase.class);
    }
    
    /**
     * Null fields add zero bytes because Wire skips absent values, and unknown bytes are counted
     * as-is since encode writes them verbatim.
     */
    @Override
    public int encodedSize(AssetBase value)
    {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.name) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.file_name) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.file_size) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.qiniu_key) + value.unknownFields().size();
    }
    
    /**
     * No field is marked as redacted, so redaction only strips the unknown fields and keeps all
     * four values.
     */
    @Override
    public AssetBase redact(AssetBase value)
    {
      AssetBase.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public AssetBase decode(ProtoReader reader)
      throws IOException
    {
      AssetBase.Builder builder = new AssetBase.Builder();
      // The token marks where this message starts; endMessageAndGetUnknownFields needs it to close
      // the message and return the bytes gathered by readUnknownField.
      long token = reader.beginMessage();
      for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag())
      {
        // A tag seen twice overwrites the earlier value in the Builder, so the last occurrence
        // wins; tags other than 1 to 4 are kept as unknown bytes rather than rejected.
        switch (tag)
        {
        default: 
          reader.readUnknownField(tag);
          break;
        case 1: 
          builder.name(ProtoAdapter.STRING.decode(reader));
          break;
        case 2: 
          builder.file_name(ProtoAdapter.STRING.decode(reader));
          break;
        case 3: 
          builder.file_size(ProtoAdapter.UINT64.decode(reader));
          break;
        case 4: 
          builder.qiniu_key(ProtoAdapter.STRING.decode(reader));
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    @Override
    public void encode(ProtoWriter writer, AssetBase value)
      throws IOException
    {
      // Fields are written in tag order with null ones skipped, and the unknown bytes go last so a
      // decoded message re-encodes with them intact.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.file_name);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.file_size);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.qiniu_key);
      writer.writeBytes(value.unknownFields());
    }
  }
  
  /**
   * Its public mutable fields mirror the message and the chaining setters only assign them; build
   * copies them, together with the accumulated unknown fields, into a new immutable AssetBase.
   */
  public static final class Builder
    extends Message.Builder<AssetBase, Builder>
  {
    public String file_name;
    public Long file_size;
    public String name;
    public String qiniu_key;
    
    @Override
    public AssetBase build()
    {
      return new AssetBase(this.name, this.file_name, this.file_size, this.qiniu_key, super.buildUnknownFields());
    }
    
    public Builder file_name(String file_name)
    {
      this.file_name = file_name;
      return this;
    }
    
    public Builder file_size(Long file_size)
    {
      this.file_size = file_size;
      return this;
    }
    
    public Builder name(String name)
    {
      this.name = name;
      return this;
    }
    
    public Builder qiniu_key(String qiniu_key)
    {
      this.qiniu_key = qiniu_key;
      return this;
    }
  }
}
