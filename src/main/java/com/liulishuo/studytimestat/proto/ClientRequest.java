/*
 * Pairs one client metadata message with a list of study-time events as an immutable protobuf
 * message that can be encoded, decoded, parceled on Android and redacted. Changes go through
 * newBuilder and build, which yield a new instance. The adapter writes client_meta as tag 1, then
 * each event as its own tag 2 record, then any unknown fields kept from decoding. Decode reads the
 * same tags back into a Builder, and ClientMeta.ADAPTER and StudyTimeEvent.ADAPTER handle the
 * nested messages at every step.
 */
package com.liulishuo.studytimestat.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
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

public final class ClientRequest extends AndroidMessage<ClientRequest, ClientRequest.Builder> {
  public static final ProtoAdapter<ClientRequest> ADAPTER = new ProtoAdapter_ClientRequest();

  /**
   * Built from ADAPTER, so it must stay below that field: static fields initialise in textual
   * order, and ADAPTER would still be null here otherwise.
   */
  public static final Parcelable.Creator<ClientRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.studytimestat.proto.ClientMeta#ADAPTER"
  )
  public final ClientMeta client_meta;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.studytimestat.proto.StudyTimeEvent#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<StudyTimeEvent> events;

  public ClientRequest(ClientMeta client_meta, List<StudyTimeEvent> events) {
    this(client_meta, events, ByteString.EMPTY);
  }

  public ClientRequest(ClientMeta client_meta, List<StudyTimeEvent> events, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.client_meta = client_meta;
    // equals, hashCode and toString call methods on events without a null check, so they rely on
    // this field being non-null.
    this.events = Internal.immutableCopyOf("events", events);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.client_meta = client_meta;
    builder.events = Internal.copyOf(events);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientRequest)) return false;
    ClientRequest o = (ClientRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(client_meta, o.client_meta)
        && events.equals(o.events);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed. Fields fold
    // in as result * 37 + hash: unknown fields hashing to 1, a null client_meta and events hashing
    // to 5 give (1*37+0)*37+5 = 1374.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (client_meta != null ? client_meta.hashCode() : 0);
      result = result * 37 + events.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (client_meta != null) builder.append(", client_meta=").append(client_meta);
    if (!events.isEmpty()) builder.append(", events=").append(events);
    // Each present field adds a leading ", " and replace(0, 2, ...) swaps the first one for the
    // prefix. So ", client_meta=M" becomes "ClientRequest{client_meta=M}", and an empty builder
    // gives "ClientRequest{}".
    return builder.replace(0, 2, "ClientRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ClientRequest, Builder> {
    public ClientMeta client_meta;

    public List<StudyTimeEvent> events;

    public Builder() {
      // Mutable from the start because decode appends each tag 2 event straight to this list.
      events = Internal.newMutableList();
    }

    public Builder client_meta(ClientMeta client_meta) {
      this.client_meta = client_meta;
      return this;
    }

    public Builder events(List<StudyTimeEvent> events) {
      Internal.checkElementsNotNull(events);
      this.events = events;
      return this;
    }

    @Override
    public ClientRequest build() {
      return new ClientRequest(client_meta, events, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClientRequest extends ProtoAdapter<ClientRequest> {
    ProtoAdapter_ClientRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientRequest.class);
    }

    @Override
    public int encodedSize(ClientRequest value) {
      // Has to sum exactly what encode writes, part for part, so change both together.
      return ClientMeta.ADAPTER.encodedSizeWithTag(1, value.client_meta)
          + StudyTimeEvent.ADAPTER.asRepeated().encodedSizeWithTag(2, value.events)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientRequest value) throws IOException {
      ClientMeta.ADAPTER.encodeWithTag(writer, 1, value.client_meta);
      StudyTimeEvent.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.events);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Stops when nextTag returns -1. A repeated tag 1 replaces the earlier client_meta, while
      // every tag 2 record adds one event in arrival order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.client_meta(ClientMeta.ADAPTER.decode(reader)); break;
          case 2: builder.events.add(StudyTimeEvent.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ClientRequest redact(ClientRequest value) {
      // Redacts client_meta and each event through their own adapters, then drops unknown fields,
      // whose contents this class cannot inspect.
      Builder builder = value.newBuilder();
      if (builder.client_meta != null) builder.client_meta = ClientMeta.ADAPTER.redact(builder.client_meta);
      Internal.redactElements(builder.events, StudyTimeEvent.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
