/*
 * Carries one app-state change, an EventType and a microsecond timestamp, as a protobuf message
 * with final fields, a Builder for assembling values, and a private adapter that encodes and
 * decodes it. Decoding fills a fresh Builder tag by tag and finishes with build, which passes the
 * values and collected unknown fields to the full constructor. EventType maps four states to wire
 * numbers 0 to 3 and supplies its own adapter, and an out-of-range number read from the wire is
 * preserved as an unknown field rather than lost.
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

import okio.ByteString;

public final class ClientAppStateEvent extends Message<ClientAppStateEvent, ClientAppStateEvent.Builder> {
  public static final ProtoAdapter<ClientAppStateEvent> ADAPTER = new ProtoAdapter_ClientAppStateEvent();

  private static final long serialVersionUID = 0L;

  /**
   * ACTIVE has wire number 0; constructor and builder do not apply this default, so an unset
   * event_type stays null and is omitted from toString.
   */
  public static final EventType DEFAULT_EVENT_TYPE = EventType.ACTIVE;

  public static final Long DEFAULT_TIMESTAMP_USEC = 0L;

  @WireField(
    tag = 1,
    adapter = "thanos.ClientAppStateEvent$EventType#ADAPTER"
  )
  public final EventType event_type;

  @WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timestamp_usec;

  public ClientAppStateEvent(EventType event_type, Long timestamp_usec) {
    // Delegates with ByteString.EMPTY, so an event built this way carries no unknown fields.
    this(event_type, timestamp_usec, ByteString.EMPTY);
  }

  public ClientAppStateEvent(EventType event_type, Long timestamp_usec, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.event_type = event_type;
    this.timestamp_usec = timestamp_usec;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.event_type = event_type;
    builder.timestamp_usec = timestamp_usec;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientAppStateEvent)) return false;
    ClientAppStateEvent o = (ClientAppStateEvent) other;
    // Unknown fields take part in equality, so two events with the same type and timestamp but
    // different extra tagged data are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(event_type, o.event_type)
        && Internal.equals(timestamp_usec, o.timestamp_usec);
  }

  @Override
  public int hashCode() {
    // 0 in the cached field means not yet computed, so the hash is worked out on first use and
    // reused afterwards.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (event_type != null ? event_type.hashCode() : 0);
      result = result * 37 + (timestamp_usec != null ? timestamp_usec.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (event_type != null) builder.append(", event_type=").append(event_type);
    if (timestamp_usec != null) builder.append(", timestamp_usec=").append(timestamp_usec);
    // With only timestamp_usec 5 set, ", timestamp_usec=5" loses its leading comma-space to the
    // prefix and becomes ClientAppStateEvent{timestamp_usec=5}.
    return builder.replace(0, 2, "ClientAppStateEvent{").append('}').toString();
  }

  public enum EventType implements WireEnum {
    ACTIVE(0),

    INACTIVE(1),

    BACKGROUND(2),

    WILL_TERMINATE(3);

    public static final ProtoAdapter<EventType> ADAPTER = new ProtoAdapter_EventType();

    /**
     * Wire number for the constant, exposed through getValue to the enum adapter when encoding.
     */
    private final int value;

    EventType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static EventType fromValue(int value) {
      // Any number outside 0 to 3 yields null; the adapter hook below passes that null straight
      // back.
      switch (value) {
        case 0: return ACTIVE;
        case 1: return INACTIVE;
        case 2: return BACKGROUND;
        case 3: return WILL_TERMINATE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_EventType extends EnumAdapter<EventType> {
      ProtoAdapter_EventType() {
        super(EventType.class);
      }

      /**
       * EnumAdapter calls this hook while decoding; a null result surfaces in decode as
       * EnumConstantNotFoundException.
       */
      @Override
      protected EventType fromValue(int value) {
        return EventType.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<ClientAppStateEvent, Builder> {
    public EventType event_type;

    public Long timestamp_usec;

    public Builder() {
    }

    public Builder event_type(EventType event_type) {
      this.event_type = event_type;
      return this;
    }

    public Builder timestamp_usec(Long timestamp_usec) {
      this.timestamp_usec = timestamp_usec;
      return this;
    }

    @Override
    public ClientAppStateEvent build() {
      return new ClientAppStateEvent(event_type, timestamp_usec, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClientAppStateEvent extends ProtoAdapter<ClientAppStateEvent> {
    ProtoAdapter_ClientAppStateEvent() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientAppStateEvent.class);
    }

    @Override
    public int encodedSize(ClientAppStateEvent value) {
      // The sum must match the bytes encode writes, including the raw unknown-field bytes.
      return EventType.ADAPTER.encodedSizeWithTag(1, value.event_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.timestamp_usec)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientAppStateEvent value) throws IOException {
      EventType.ADAPTER.encodeWithTag(writer, 1, value.event_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timestamp_usec);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientAppStateEvent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.event_type(EventType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognized number such as 7 leaves event_type as it was and is kept under tag
              // 1 as a VARINT unknown field; on re-encode it is written after the known fields, so
              // after field 2.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Any tag other than 1 or 2 is read according to its wire encoding and stored raw so
            // it survives re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ClientAppStateEvent redact(ClientAppStateEvent value) {
      // Only unknown fields, including any preserved out-of-range enum number, are removed;
      // event_type and timestamp_usec come through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
