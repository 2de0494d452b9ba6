/*
 * Gathers the results of one network diagnosis into a single immutable protobuf message. It holds
 * the device's network info plus separate lists of ping, TCP ping, trace-route, local DNS and HTTP
 * DNS reports. The five lists reuse three nested message types and are told apart on the wire only
 * by their tag numbers, 2 to 6. Builder gathers values and build passes them to the full
 * constructor, which turns every list into an unmodifiable copy; newBuilder copies everything back
 * into mutable lists. The nested ProtoAdapter encodes each element as its own tagged record,
 * decodes by appending to the Builder's lists, and redacts by running each nested message through
 * its own adapter.
 */
package thanos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class NetworkDiagnosisReport extends Message<NetworkDiagnosisReport, NetworkDiagnosisReport.Builder> {
  /**
   * ADAPTER is passed to the superclass constructor and is also what the parent-level encode and
   * decode in other messages call for this type.
   */
  public static final ProtoAdapter<NetworkDiagnosisReport> ADAPTER = new ProtoAdapter_NetworkDiagnosisReport();
  
  private static final long serialVersionUID=0L;
  
  /**
   * A single optional nested message; it stays null when tag 1 never appears.
   */
  @WireField(
      tag=1,
      adapter="thanos.DeviceNetworkInfo#ADAPTER")
  public final DeviceNetworkInfo network_info;
  
  @WireField(
      tag=2,
      adapter="thanos.NetworkPingReport#ADAPTER",
      label=WireField.Label.REPEATED)
  public final List<NetworkPingReport> ping_reports;
  
  /**
   * Uses the same NetworkPingReport type as ping_reports; only tag 3 versus tag 2 separates TCP
   * results from ordinary ping results.
   */
  @WireField(
      tag=3,
      adapter="thanos.NetworkPingReport#ADAPTER",
      label=WireField.Label.REPEATED)
  public final List<NetworkPingReport> tcp_ping_reports;
  
  @WireField(
      tag=4,
      adapter="thanos.NetworkTraceRouteReport#ADAPTER",
      label=WireField.Label.REPEATED)
  public final List<NetworkTraceRouteReport> trace_route_reports;
  
  @WireField(
      tag=5,
      adapter="thanos.NetworkDNSReport#ADAPTER",
      label=WireField.Label.REPEATED)
  public final List<NetworkDNSReport> local_dns_reports;
  
  /**
   * Shares the NetworkDNSReport type with local_dns_reports, separated by tag 6 versus tag 5; each
   * element's own dns_type is not what places it in a list.
   */
  @WireField(
      tag=6,
      adapter="thanos.NetworkDNSReport#ADAPTER",
      label=WireField.Label.REPEATED)
  public final List<NetworkDNSReport> http_dns_reports;
  
  public NetworkDiagnosisReport(DeviceNetworkInfo network_info,List<NetworkPingReport> ping_reports,List<NetworkPingReport> tcp_ping_reports,List<NetworkTraceRouteReport> trace_route_reports,List<NetworkDNSReport> local_dns_reports,List<NetworkDNSReport> http_dns_reports){
    this(network_info,ping_reports,tcp_ping_reports,trace_route_reports,local_dns_reports,http_dns_reports,ByteString.EMPTY);
  }
  
  public NetworkDiagnosisReport(DeviceNetworkInfo network_info,List<NetworkPingReport> ping_reports,List<NetworkPingReport> tcp_ping_reports,List<NetworkTraceRouteReport> trace_route_reports,List<NetworkDNSReport> local_dns_reports,List<NetworkDNSReport> http_dns_reports,ByteString unknownFields){
    super(ADAPTER,unknownFields);
    this.network_info=network_info;
    // Every list goes through Internal.immutableCopyOf, so none can be changed after construction
    // and the cached hashCode stays valid.
    this.ping_reports=Internal.immutableCopyOf("ping_reports",ping_reports);
    this.tcp_ping_reports=Internal.immutableCopyOf("tcp_ping_reports",tcp_ping_reports);
    this.trace_route_reports=Internal.immutableCopyOf("trace_route_reports",trace_route_reports);
    this.local_dns_reports=Internal.immutableCopyOf("local_dns_reports",local_dns_reports);
    this.http_dns_reports=Internal.immutableCopyOf("http_dns_reports",http_dns_reports);
  }
  
  @Override 
  public Builder newBuilder(){
    Builder builder=new Builder();
    builder.network_info=network_info;
    // Each list is copied into a fresh mutable list, so redact and other Builder edits never reach
    // this message's lists.
    builder.ping_reports=Internal.copyOf("ping_reports",ping_reports);
    builder.tcp_ping_reports=Internal.copyOf("tcp_ping_reports",tcp_ping_reports);
    builder.trace_route_reports=Internal.copyOf("trace_route_reports",trace_route_reports);
    builder.local_dns_reports=Internal.copyOf("local_dns_reports",local_dns_reports);
    builder.http_dns_reports=Internal.copyOf("http_dns_reports",http_dns_reports);
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override 
  public boolean equals(Object other){
    if(other==this)return true;
    if(!(other instanceof NetworkDiagnosisReport))return false;
    NetworkDiagnosisReport o=(NetworkDiagnosisReport)other;
    // network_info may be null and goes through Internal.equals; the lists are always present
    // after construction and are compared element by element, in order.
    return unknownFields().equals(o.unknownFields())&&Internal.equals(network_info,o.network_info)&&ping_reports.equals(o.ping_reports)&&tcp_ping_reports.equals(o.tcp_ping_reports)&&trace_route_reports.equals(o.trace_route_reports)&&local_dns_reports.equals(o.local_dns_reports)&&http_dns_reports.equals(o.http_dns_reports);
  }
  
  @Override 
  public int hashCode(){
    // Computed once and cached in the inherited hashCode field, where 0 means not yet computed;
    // each step multiplies by 37 before adding the next field's hash.
    int result=hashCode;
    if(result==0){
      result=unknownFields().hashCode();
      result=result*37+(network_info!=null?network_info.hashCode():0);
      result=result*37+ping_reports.hashCode();
      result=result*37+tcp_ping_reports.hashCode();
      result=result*37+trace_route_reports.hashCode();
      result=result*37+local_dns_reports.hashCode();
      result=result*37+http_dns_reports.hashCode();
      hashCode=result;
    }
    return result;
  }
  
  @Override 
  public String toString(){
    StringBuilder builder=new StringBuilder();
    if(network_info!=null)builder.append(", network_info=").append(network_info);
    if(!ping_reports.isEmpty())builder.append(", ping_reports=").append(ping_reports);
    if(!tcp_ping_reports.isEmpty())builder.append(", tcp_ping_reports=").append(tcp_ping_reports);
    if(!trace_route_reports.isEmpty())builder.append(", trace_route_reports=").append(trace_route_reports);
    if(!local_dns_reports.isEmpty())builder.append(", local_dns_reports=").append(local_dns_reports);
    if(!http_dns_reports.isEmpty())builder.append(", http_dns_reports=").append(http_dns_reports);
    // Only non-null or non-empty fields are listed, each prefixed with ", ". For example, with
    // only network_info set, the leading ", " becomes "NetworkDiagnosisReport{" and a closing
    // brace is added.
    return builder.replace(0,2,"NetworkDiagnosisReport{").append('}').toString();
  }
  
  public static final class Builder extends Message.Builder<NetworkDiagnosisReport, Builder> {
    public DeviceNetworkInfo network_info;
    
    public List<NetworkPingReport> ping_reports;
    
    public List<NetworkPingReport> tcp_ping_reports;
    
    public List<NetworkTraceRouteReport> trace_route_reports;
    
    public List<NetworkDNSReport> local_dns_reports;
    
    public List<NetworkDNSReport> http_dns_reports;
    
    /**
     * All five lists start empty and mutable so decode can append to them; network_info starts
     * null.
     */
    public Builder(){
      ping_reports=Internal.newMutableList();
      tcp_ping_reports=Internal.newMutableList();
      trace_route_reports=Internal.newMutableList();
      local_dns_reports=Internal.newMutableList();
      http_dns_reports=Internal.newMutableList();
    }
    
    public Builder network_info(DeviceNetworkInfo network_info){
      this.network_info=network_info;
      return this;
    }
    
    /**
     * Null elements are rejected, but the caller's list is kept by reference until build copies
     * it, so changing that list before build changes the result.
     */
    public Builder ping_reports(List<NetworkPingReport> ping_reports){
      Internal.checkElementsNotNull(ping_reports);
      this.ping_reports=ping_reports;
      return this;
    }
    
    public Builder tcp_ping_reports(List<NetworkPingReport> tcp_ping_reports){
      Internal.checkElementsNotNull(tcp_ping_reports);
      this.tcp_ping_reports=tcp_ping_reports;
      return this;
    }
    
    public Builder trace_route_reports(List<NetworkTraceRouteReport> trace_route_reports){
      Internal.checkElementsNotNull(trace_route_reports);
      this.trace_route_reports=trace_route_reports;
      return this;
    }
    
    public Builder local_dns_reports(List<NetworkDNSReport> local_dns_reports){
      Internal.checkElementsNotNull(local_dns_reports);
      this.local_dns_reports=local_dns_reports;
      return this;
    }
    
    public Builder http_dns_reports(List<NetworkDNSReport> http_dns_reports){
      Internal.checkElementsNotNull(http_dns_reports);
      this.http_dns_reports=http_dns_reports;
      return this;
    }
    
    @Override 
    public NetworkDiagnosisReport build(){
      // The Builder stays usable after build, since the constructor copies its lists instead of
      // taking them over.
      return new NetworkDiagnosisReport(network_info,ping_reports,tcp_ping_reports,trace_route_reports,local_dns_reports,http_dns_reports,super.buildUnknownFields());
    }
  }
  
  private static final class ProtoAdapter_NetworkDiagnosisReport extends ProtoAdapter<NetworkDiagnosisReport> {
    public ProtoAdapter_NetworkDiagnosisReport(){
      super(FieldEncoding.LENGTH_DELIMITED,NetworkDiagnosisReport.class);
    }
    
    @Override 
    public int encodedSize(NetworkDiagnosisReport value){
      // Sums the nested sizes in the same order encode writes them; a parent uses this value as
      // the length prefix, so the two methods must stay in step whenever a field is added.
      return DeviceNetworkInfo.ADAPTER.encodedSizeWithTag(1,value.network_info)+NetworkPingReport.ADAPTER.asRepeated().encodedSizeWithTag(2,value.ping_reports)+NetworkPingReport.ADAPTER.asRepeated().encodedSizeWithTag(3,value.tcp_ping_reports)+NetworkTraceRouteReport.ADAPTER.asRepeated().encodedSizeWithTag(4,value.trace_route_reports)+NetworkDNSReport.ADAPTER.asRepeated().encodedSizeWithTag(5,value.local_dns_reports)+NetworkDNSReport.ADAPTER.asRepeated().encodedSizeWithTag(6,value.http_dns_reports)+value.unknownFields().size();
    }
    
    @Override 
    public void encode(ProtoWriter writer,NetworkDiagnosisReport value) throws IOException {
      DeviceNetworkInfo.ADAPTER.encodeWithTag(writer,1,value.network_info);
      // A repeated message field is written as one tag-2 record per element, each with its own
      // length prefix. Two ping reports therefore produce two separate tag-2 entries.
      NetworkPingReport.ADAPTER.asRepeated().encodeWithTag(writer,2,value.ping_reports);
      NetworkPingReport.ADAPTER.asRepeated().encodeWithTag(writer,3,value.tcp_ping_reports);
      NetworkTraceRouteReport.ADAPTER.asRepeated().encodeWithTag(writer,4,value.trace_route_reports);
      NetworkDNSReport.ADAPTER.asRepeated().encodeWithTag(writer,5,value.local_dns_reports);
      NetworkDNSReport.ADAPTER.asRepeated().encodeWithTag(writer,6,value.http_dns_reports);
      writer.writeBytes(value.unknownFields());
    }
    
    @Override 
    public NetworkDiagnosisReport decode(ProtoReader reader) throws IOException {
      Builder builder=new Builder();
      long token=reader.beginMessage();
      for(int tag; (tag=reader.nextTag()) !=-1; ) {
        switch(tag){
          // If tag 1 appears more than once, each later value replaces the earlier one rather than
          // being merged into it.
          case 1:builder.network_info(DeviceNetworkInfo.ADAPTER.decode(reader));break;
          case 2:builder.ping_reports.add(NetworkPingReport.ADAPTER.decode(reader));break;
          // Tag 3 records decode with the same adapter as tag 2 but land in tcp_ping_reports,
          // keeping the two lists apart.
          case 3:builder.tcp_ping_reports.add(NetworkPingReport.ADAPTER.decode(reader));break;
          case 4:builder.trace_route_reports.add(NetworkTraceRouteReport.ADAPTER.decode(reader));break;
          case 5:builder.local_dns_reports.add(NetworkDNSReport.ADAPTER.decode(reader));break;
          case 6:builder.http_dns_reports.add(NetworkDNSReport.ADAPTER.decode(reader));break;
          // Unrecognised tags are read raw in their wire encoding and kept, so a newer sender's
          // extra fields survive re-encoding.
          default:{
            FieldEncoding fieldEncoding=reader.peekFieldEncoding();
            Object value=fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag,fieldEncoding,value);
          }
        }
      }
      // endMessage closes the length-bounded section opened by beginMessage, so a parent's reader
      // resumes after this message.
      reader.endMessage(token);
      return builder.build();
    }
    
    @Override 
    public NetworkDiagnosisReport redact(NetworkDiagnosisReport value){
      Builder builder=value.newBuilder();
      // Only present nested info is redacted, since calling the adapter on null is avoided; each
      // nested adapter decides what it removes.
      if(builder.network_info!=null)builder.network_info=DeviceNetworkInfo.ADAPTER.redact(builder.network_info);
      // redactElements replaces each element in the Builder's list with its redacted form. Those
      // lists are the copies made by newBuilder, so the original message is untouched.
      Internal.redactElements(builder.ping_reports,NetworkPingReport.ADAPTER);
      Internal.redactElements(builder.tcp_ping_reports,NetworkPingReport.ADAPTER);
      Internal.redactElements(builder.trace_route_reports,NetworkTraceRouteReport.ADAPTER);
      Internal.redactElements(builder.local_dns_reports,NetworkDNSReport.ADAPTER);
      Internal.redactElements(builder.http_dns_reports,NetworkDNSReport.ADAPTER);
      // Unknown fields are dropped last, because their content cannot be inspected for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
