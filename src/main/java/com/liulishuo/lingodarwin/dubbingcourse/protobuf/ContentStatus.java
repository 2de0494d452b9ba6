/*
 * Wire protobuf message without declared fields that holds a three-value content status enum. Its
 * adapter treats every incoming tag as unknown and stores the raw bytes, and writes them back
 * unchanged on encode. Equals and hashCode look at nothing else, so two instances are equal
 * exactly when their unknown bytes match.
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

public final class ContentStatus
  extends Message<ContentStatus, ContentStatus.Builder>
{
  public static final ProtoAdapter<ContentStatus> ADAPTER = new ContentStatusAdapter();
  private static final long serialVersionUID = 0L;
  
  public ContentStatus()
  {
    this(okio.ByteString.EMPTY);
  }
  
  public ContentStatus(okio.ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ContentStatus)) {
      return false;
    }
    ContentStatus other = (ContentStatus)obj;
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
    // StringBuilder.replace clamps the end index to the empty buffer's length, so this always
    // yields "ContentStatus{}".
    return new StringBuilder().replace(0, 2, "ContentStatus{").append('}').toString();
  }
  
  private static final class ContentStatusAdapter
    extends ProtoAdapter<ContentStatus>
  {
    ContentStatusAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, ContentStatus.class);
    }
    
    /**
     * The size is just the unknown-field byte count, which matches encode, since encode writes
     * only those bytes.
     */
    @Override
    public int encodedSize(ContentStatus value)
    {
      return value.unknownFields().size();
    }
    
    /**
     * Clearing the unknown fields removes the only state this message has.
     */
    @Override
    public ContentStatus redact(ContentStatus value)
    {
      ContentStatus.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public ContentStatus decode(ProtoReader reader)
      throws IOException
    {
      ContentStatus.Builder builder = new ContentStatus.Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of the message, keeping each tag as unknown
      // data.
      for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag())
      {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    @Override
    public void encode(ProtoWriter writer, ContentStatus value)
      throws IOException
    {
      writer.writeBytes(value.unknownFields());
    }
  }
  
  /**
   * Status constants encoded as their numeric value; the nested adapter turns numbers back into
   * constants through fromValue.
   */
  public static enum Enum
    implements WireEnum
  {
    INVALID(0),  NOT_CHANGED(1),  CHANGED(2);
    
    public static final ProtoAdapter<Enum> ADAPTER = new ContentStatusEnumAdapter();
    private final int value;
    
    private Enum(int value)
    {
      this.value = value;
    }
    
    /**
     * Returns null for numbers outside 0 to 2, such as 3, so decoding code must cope with a
     * missing constant.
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
        return NOT_CHANGED;
      case 2: 
        return CHANGED;
      }
    }
    
    @Override
    public int getValue()
    {
      return this.value;
    }
    
    private static final class ContentStatusEnumAdapter
      extends EnumAdapter<ContentStatus.Enum>
    {
      ContentStatusEnumAdapter()
      {
        super(ContentStatus.Enum.class);
      }
      
      @Override
      protected ContentStatus.Enum fromValue(int value)
      {
        return ContentStatus.Enum.fromValue(value);
      }
    }
  }
  
  /**
   * Holds only the unknown-field buffer; build wraps it in a new immutable message.
   */
  public static final class Builder
    extends Message.Builder<ContentStatus, Builder>
  {
    @Override
    public ContentStatus build()
    {
      return new ContentStatus(super.buildUnknownFields());
    }
  }
}
