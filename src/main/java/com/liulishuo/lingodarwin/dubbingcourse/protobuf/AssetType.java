/*
 * Wire protobuf message with no declared fields, whose real content is the nested Enum of asset
 * kinds and that enum's adapter. The message itself only carries unrecognized tags as raw bytes.
 * Decoding keeps every tag as unknown, encoding writes those bytes back, and equality and hashing
 * depend on nothing else.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class AssetType
  extends Message<AssetType, AssetType.Builder>
{
  public static final ProtoAdapter<AssetType> ADAPTER = new AssetTypeAdapter();
  private static final long serialVersionUID = 0L;
  
  public AssetType()
  {
    this(okio.ByteString.EMPTY);
  }
  
  public AssetType(okio.ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AssetType)) {
      return false;
    }
    AssetType other = (AssetType)obj;
    return unknownFields().equals(other.unknownFields());
  }
  
  @Override
  public int hashCode()
  {
    return unknownFields().hashCode();
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public String toString()
  {
    // The buffer starts empty, so replace clamps its end to zero and the result is "AssetType{}"
    // whatever the unknown fields hold.
    return new StringBuilder().replace(0, 2, "AssetType{").append('}').toString();
  }
  
  private static final class AssetTypeAdapter
    extends ProtoAdapter<AssetType>
  {
    AssetTypeAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, AssetType.class);
    }
    
    @Override
    public int encodedSize(AssetType value)
    {
      return value.unknownFields().size();
    }
    
    /**
     * Dropping the unknown bytes leaves a message with no content at all.
     */
    @Override
    public AssetType redact(AssetType value)
    {
      AssetType.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public AssetType decode(ProtoReader reader)
      throws IOException
    {
      AssetType.Builder builder = new AssetType.Builder();
      long token = reader.beginMessage();
      // Every tag, whatever its number, goes to readUnknownField, so no input is rejected for
      // carrying fields.
      for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag())
      {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    @Override
    public void encode(ProtoWriter writer, AssetType value)
      throws IOException
    {
      writer.writeBytes(value.unknownFields());
    }
  }
  
  /**
   * Asset kinds serialized as plain numbers; getValue gives the wire number and fromValue maps it
   * back.
   */
  public static enum Enum
    implements WireEnum
  {
    INVALID(0),  PICTURE(1),  AUDIO(2),  VIDEO(3),  AIX_VIDEO(4),  Scorer(5);
    
    public static final ProtoAdapter<Enum> ADAPTER = new AssetTypeEnumAdapter();
    private final int value;
    
    private Enum(int value)
    {
      this.value = value;
    }
    
    /**
     * Maps wire numbers 0 to 5 back to constants and returns null for anything else, such as 6 or
     * -1, so callers must handle a missing constant.
     */
    public static Enum fromValue(int value)
    {
      switch (value)
      {
      default: 
        return null;
      case 0: 
        return INVALID;
      case 1: 
        return PICTURE;
      case 2: 
        return AUDIO;
      case 3: 
        return VIDEO;
      case 4: 
        return AIX_VIDEO;
      case 5: 
        return Scorer;
      }
    }
    
    @Override
    public int getValue()
    {
      return this.value;
    }
    
    /**
     * Lets Wire encode constants through getValue and decode numbers through fromValue, so it
     * shares the null result for unlisted numbers.
     */
    private static final class AssetTypeEnumAdapter
      extends EnumAdapter<AssetType.Enum>
    {
      AssetTypeEnumAdapter()
      {
        super(AssetType.Enum.class);
      }
      
      @Override
      protected AssetType.Enum fromValue(int value)
      {
        return AssetType.Enum.fromValue(value);
      }
    }
  }
  
  /**
   * Holds only unknown fields; build wraps whatever was accumulated into a new message.
   */
  public static final class Builder
    extends Message.Builder<AssetType, Builder>
  {
    @Override
    public AssetType build()
    {
      return new AssetType(super.buildUnknownFields());
    }
  }
}
