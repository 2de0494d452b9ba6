/*
 * Wire protobuf message without declared fields that holds a deletion-result enum with three
 * values. Decoding stores every tag as raw unknown bytes and encoding writes them back unchanged.
 * Equality, hashing and encoded size are all derived from those bytes alone.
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

public final class DelStatus
  extends Message<DelStatus, DelStatus.Builder>
{
  public static final ProtoAdapter<DelStatus> ADAPTER = new DelStatusAdapter();
  private static final long serialVersionUID = 0L;
  
  public DelStatus()
  {
    this(okio.ByteString.EMPTY);
  }
  
  public DelStatus(okio.ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof DelStatus)) {
      return false;
    }
    DelStatus other = (DelStatus)obj;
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
    // With nothing ever appended, replace clamps to the empty buffer and the text is always
    // "DelStatus{}".
    return new StringBuilder().replace(0, 2, "DelStatus{").append('}').toString();
  }
  
  private static final class DelStatusAdapter
    extends ProtoAdapter<DelStatus>
  {
    DelStatusAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, DelStatus.class);
    }
    
    /**
     * Counts only the unknown bytes, the same bytes encode writes.
     */
    @Override
    public int encodedSize(DelStatus value)
    {
      return value.unknownFields().size();
    }
    
    /**
     * Stripping the unknown fields leaves a message with no data.
     */
    @Override
    public DelStatus redact(DelStatus value)
    {
      DelStatus.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public DelStatus decode(ProtoReader reader)
      throws IOException
    {
      DelStatus.Builder builder = new DelStatus.Builder();
      long token = reader.beginMessage();
      // Each tag is routed to readUnknownField until nextTag signals the end with -1, so any
      // payload is accepted and kept.
      for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag())
      {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    @Override
    public void encode(ProtoWriter writer, DelStatus value)
      throws IOException
    {
      writer.writeBytes(value.unknownFields());
    }
  }
  
  /**
   * Builder with no field setters; build wraps the collected unknown fields.
   */
  public static final class Builder
    extends Message.Builder<DelStatus, Builder>
  {
    @Override
    public DelStatus build()
    {
      return new DelStatus(super.buildUnknownFields());
    }
  }
  
  /**
   * Deletion outcomes serialized by number; getValue supplies the wire number and the nested
   * adapter decodes through fromValue.
   */
  public static enum Enum
    implements WireEnum
  {
    INVALID(0),  SUCCESS(1),  FAILED(2);
    
    public static final ProtoAdapter<Enum> ADAPTER = new DelStatusEnumAdapter();
    private final int value;
    
    private Enum(int value)
    {
      this.value = value;
    }
    
    /**
     * Only 0, 1 and 2 map to constants; any other number, such as 7, yields null, which callers
     * must check for.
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
        return SUCCESS;
      case 2: 
        return FAILED;
      }
    }
    
    @Override
    public int getValue()
    {
      return this.value;
    }
    
    private static final class DelStatusEnumAdapter
      extends EnumAdapter<DelStatus.Enum>
    {
      DelStatusEnumAdapter()
      {
        super(DelStatus.Enum.class);
      }
      
      @Override
      protected DelStatus.Enum fromValue(int value)
      {
        return DelStatus.Enum.fromValue(value);
      }
    }
  }
}
