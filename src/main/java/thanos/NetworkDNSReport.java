/*
 * Holds one DNS lookup result as an immutable protobuf message: a domain, the IP strings it
 * resolved to, the kind of resolver that answered and an HTTP resolver address. Builder collects
 * values and build hands them to the full constructor, which turns the ips list into an
 * unmodifiable copy; newBuilder reverses this by copying every field, retained unknown fields
 * included, into a mutable Builder. The nested ProtoAdapter writes fields in tag order 1 to 4. It
 * reads by filling a fresh Builder tag by tag and then calling build. Equality and the cached hash
 * include unknown fields, and DNSType maps its constants to wire numbers 0, 1 and 2.
 */
package thanos;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class NetworkDNSReport extends Message<NetworkDNSReport, NetworkDNSReport.Builder> {
  public static final ProtoAdapter<NetworkDNSReport> ADAPTER = new ProtoAdapter_NetworkDNSReport();
  
  private static final long serialVersionUID=0L;
  
  /**
   * These defaults are not applied by the constructor or Builder, so a field never set stays null
   * rather than taking the value listed here.
   */
  public static final String DEFAULT_DOMAIN="";
  
  public static final DNSType DEFAULT_DNS_TYPE=DNSType.UNKNOWN;
  
  public static final String DEFAULT_HTTP_DNS_SERVICE_ADDRESS="";
  
  @WireField(
      tag=1,
      adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String domain;
  
  @WireField(
      tag=2,
      adapter="com.squareup.wire.ProtoAdapter#STRING",
      label=WireField.Label.REPEATED)
  public final List<String> ips;
  
  @WireField(
      tag=3,
      adapter="thanos.NetworkDNSReport$DNSType#ADAPTER")
  public final DNSType dns_type;
  
  @WireField(
      tag=4,
      adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String http_dns_service_address;
  
  public NetworkDNSReport(String domain,List<String> ips,DNSType dns_type,String http_dns_service_address){
    this(domain,ips,dns_type,http_dns_service_address,ByteString.EMPTY);
  }
  
  public NetworkDNSReport(String domain,List<String> ips,DNSType dns_type,String http_dns_service_address,ByteString unknownFields){
    super(ADAPTER,unknownFields);
    this.domain=domain;
    // ips goes through Internal.immutableCopyOf instead of being stored directly, so the list
    // cannot be changed afterwards and the cached hashCode stays valid.
    this.ips=Internal.immutableCopyOf("ips",ips);
    this.dns_type=dns_type;
    this.http_dns_service_address=http_dns_service_address;
  }
  
  @Override 
  public Builder newBuilder(){
    Builder builder=new Builder();
    builder.domain=domain;
    // The Builder gets its own mutable copy, so adding to builder.ips never alters this message.
    builder.ips=Internal.copyOf("ips",ips);
    builder.dns_type=dns_type;
    builder.http_dns_service_address=http_dns_service_address;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override 
  public boolean equals(Object other){
    if(other==this)return true;
    if(!(other instanceof NetworkDNSReport))return false;
    NetworkDNSReport o=(NetworkDNSReport)other;
    // Internal.equals tolerates nulls in the optional fields; ips is compared directly because the
    // constructor always leaves a list in place.
    return unknownFields().equals(o.unknownFields())&&Internal.equals(domain,o.domain)&&ips.equals(o.ips)&&Internal.equals(dns_type,o.dns_type)&&Internal.equals(http_dns_service_address,o.http_dns_service_address);
  }
  
  @Override 
  public int hashCode(){
    // The hashCode field inherited from Message holds 0 until the first call, so the hash is
    // computed once and reused; a result that really comes out as 0 is recomputed on every call.
    int result=hashCode;
    if(result==0){
      result=unknownFields().hashCode();
      result=result*37+(domain!=null?domain.hashCode():0);
      result=result*37+ips.hashCode();
      result=result*37+(dns_type!=null?dns_type.hashCode():0);
      result=result*37+(http_dns_service_address!=null?http_dns_service_address.hashCode():0);
      hashCode=result;
    }
    return result;
  }
  
  @Override 
  public String toString(){
    StringBuilder builder=new StringBuilder();
    if(domain!=null)builder.append(", domain=").append(domain);
    if(!ips.isEmpty())builder.append(", ips=").append(ips);
    if(dns_type!=null)builder.append(", dns_type=").append(dns_type);
    if(http_dns_service_address!=null)builder.append(", http_dns_service_address=").append(http_dns_service_address);
    // Each part starts with ", ", and the first two characters become the class name: with only
    // domain "a.com" set, ", domain=a.com" turns into "NetworkDNSReport{domain=a.com}". With
    // nothing set, the result is "NetworkDNSReport{}".
    return builder.replace(0,2,"NetworkDNSReport{").append('}').toString();
  }
  
  public static final class Builder extends Message.Builder<NetworkDNSReport, Builder> {
    public String domain;
    
    public List<String> ips;
    
    public DNSType dns_type;
    
    public String http_dns_service_address;
    
    public Builder(){
      // ips starts as an empty mutable list so decode can append to it directly; all other fields
      // start null.
      ips=Internal.newMutableList();
    }
    
    public Builder domain(String domain){
      this.domain=domain;
      return this;
    }
    
    public Builder ips(List<String> ips){
      // Null elements are rejected here, but the list itself is kept by reference until build
      // copies it.
      Internal.checkElementsNotNull(ips);
      this.ips=ips;
      return this;
    }
    
    public Builder dns_type(DNSType dns_type){
      this.dns_type=dns_type;
      return this;
    }
    
    public Builder http_dns_service_address(String http_dns_service_address){
      this.http_dns_service_address=http_dns_service_address;
      return this;
    }
    
    @Override 
    public NetworkDNSReport build(){
      return new NetworkDNSReport(domain,ips,dns_type,http_dns_service_address,super.buildUnknownFields());
    }
  }
  
  private static final class ProtoAdapter_NetworkDNSReport extends ProtoAdapter<NetworkDNSReport> {
    public ProtoAdapter_NetworkDNSReport(){
      super(FieldEncoding.LENGTH_DELIMITED,NetworkDNSReport.class);
    }
    
    @Override 
    public int encodedSize(NetworkDNSReport value){
      // Must count exactly the fields encode writes, because a parent message uses this size as
      // the length prefix before the bytes are written; null fields and an empty ips contribute
      // nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1,value.domain)+ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2,value.ips)+DNSType.ADAPTER.encodedSizeWithTag(3,value.dns_type)+ProtoAdapter.STRING.encodedSizeWithTag(4,value.http_dns_service_address)+value.unknownFields().size();
    }
    
    @Override 
    public void encode(ProtoWriter writer,NetworkDNSReport value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer,1,value.domain);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer,2,value.ips);
      DNSType.ADAPTER.encodeWithTag(writer,3,value.dns_type);
      ProtoAdapter.STRING.encodeWithTag(writer,4,value.http_dns_service_address);
      // Unknown fields kept from decoding are appended as raw bytes after the known fields, so
      // they survive a round trip.
      writer.writeBytes(value.unknownFields());
    }
    
    @Override 
    public NetworkDNSReport decode(ProtoReader reader) throws IOException {
      Builder builder=new Builder();
      long token=reader.beginMessage();
      // nextTag returns -1 once the bytes bounded by beginMessage are used up, which ends the
      // loop.
      for(int tag; (tag=reader.nextTag()) !=-1; ) {
        switch(tag){
          case 1:builder.domain(ProtoAdapter.STRING.decode(reader));break;
          // Each occurrence of tag 2 appends one string, so the IPs keep their wire order.
          case 2:builder.ips.add(ProtoAdapter.STRING.decode(reader));break;
          case 3:{
            // An unrecognised number, say 5, makes the enum adapter throw; the handler below keeps
            // it as unknown varint field 3 with value 5 and leaves dns_type null, so re-encoding
            // still writes it.
            try{
              builder.dns_type(DNSType.ADAPTER.decode(reader));
            }
 catch(ProtoAdapter.EnumConstantNotFoundException e){
              builder.addUnknownField(tag,FieldEncoding.VARINT,(long)e.value);
            }

            break;
          }
          case 4:builder.http_dns_service_address(ProtoAdapter.STRING.decode(reader));break;
          default:{
            // Any other tag is read raw in its own wire encoding and stored as an unknown field
            // instead of failing the decode.
            FieldEncoding fieldEncoding=reader.peekFieldEncoding();
            Object value=fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag,fieldEncoding,value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    @Override 
    public NetworkDNSReport redact(NetworkDNSReport value){
      // No field here is redacted, so the only change is dropping the unknown fields.
      Builder builder=value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public enum DNSType implements WireEnum {
    UNKNOWN(0),
    LOCAL(1),
    HTTP(2);
    public static final ProtoAdapter<DNSType> ADAPTER=new ProtoAdapter_DNSType();
    
    private final int value;
    
    DNSType(int value){
      this.value=value;
    }
    
    @Override 
    public int getValue(){
      return value;
    }
    
    /**
     * Returns null for numbers outside 0 to 2; the EnumAdapter turns that null into the
     * EnumConstantNotFoundException caught in decode.
     */
    public static DNSType fromValue(int value){
switch(value){
        case 0:return UNKNOWN;
        case 1:return LOCAL;
        case 2:return HTTP;
        default:{
          return null;
        }
      }
    }
    
    private static final class ProtoAdapter_DNSType extends EnumAdapter<DNSType> {
      ProtoAdapter_DNSType(){
        super(DNSType.class);
      }
      
      @Override 
      protected DNSType fromValue(int value){
        return DNSType.fromValue(value);
      }
    }
  }
}
