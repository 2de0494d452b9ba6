/*
 * Holds a ThanosMessageService enum value with a disabled flag and converts it to and from
 * protobuf wire format through ADAPTER. A Builder, filled either by newBuilder from an existing
 * instance or by decode, makes each immutable instance. Decoding keeps tags it does not know as
 * unknown fields. It does the same with enum numbers that ThanosMessageService has no constant
 * for, and encode writes all of these back after the known fields.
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

import okio.ByteString;

public final class ThanosMessageServiceState extends Message<ThanosMessageServiceState, ThanosMessageServiceState.Builder> {
  public static final ProtoAdapter<ThanosMessageServiceState> ADAPTER = new ThanosMessageServiceStateAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and build do not apply these defaults; a field left unset stays null.
   */
  public static final ThanosMessageService DEFAULT_THANOS_MESSAGE_SERVICE = ThanosMessageService.UNKONWN;

  public static final Boolean DEFAULT_DISABLED = false;

  @WireField(
      tag = 1,
      adapter = "thanos.ThanosMessageService#ADAPTER"
  )
  public final ThanosMessageService thanos_message_service;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean disabled;

  public ThanosMessageServiceState(ThanosMessageService thanos_message_service, Boolean disabled) {
    this(thanos_message_service, disabled, ByteString.EMPTY);
  }

  public ThanosMessageServiceState(ThanosMessageService thanos_message_service, Boolean disabled, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.thanos_message_service = thanos_message_service;
    this.disabled = disabled;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.thanos_message_service = thanos_message_service;
    builder.disabled = disabled;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ThanosMessageServiceState)) return false;
    ThanosMessageServiceState o = (ThanosMessageServiceState) other;
    // Unknown fields take part in equality, so an instance holding an unrecognised enum number is
    // not equal to one without it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(thanos_message_service, o.thanos_message_service)
        && Internal.equals(disabled, o.disabled);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; 0 means not computed, so a hash of exactly 0 is
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (thanos_message_service != null ? thanos_message_service.hashCode() : 0);
      result = result * 37 + (disabled != null ? disabled.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (thanos_message_service != null) builder.append(", thanos_message_service=").append(thanos_message_service);
    if (disabled != null) builder.append(", disabled=").append(disabled);
    // Each present field adds a leading ", " that the replace swaps for the class name; with both
    // fields null the result is ThanosMessageServiceState{}.
    return builder.replace(0, 2, "ThanosMessageServiceState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ThanosMessageServiceState, Builder> {
    public ThanosMessageService thanos_message_service;

    public Boolean disabled;

    public Builder() {
    }

    public Builder thanos_message_service(ThanosMessageService thanos_message_service) {
      this.thanos_message_service = thanos_message_service;
      return this;
    }

    public Builder disabled(Boolean disabled) {
      this.disabled = disabled;
      return this;
    }

    @Override
    public ThanosMessageServiceState build() {
      return new ThanosMessageServiceState(thanos_message_service, disabled, super.buildUnknownFields());
    }
  }

  private static final class ThanosMessageServiceStateAdapter extends ProtoAdapter<ThanosMessageServiceState> {
    public ThanosMessageServiceStateAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ThanosMessageServiceState.class);
    }

    @Override
    public int encodedSize(ThanosMessageServiceState value) {
      // A null field adds no bytes; for example disabled = true costs 2 bytes, one for the tag-2
      // varint key and one for the value, while null costs 0.
      return ThanosMessageService.ADAPTER.encodedSizeWithTag(1, value.thanos_message_service) + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.disabled) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ThanosMessageServiceState value) throws IOException {
      ThanosMessageService.ADAPTER.encodeWithTag(writer, 1, value.thanos_message_service);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.disabled);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ThanosMessageServiceState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // The enum adapter throws when the number has no matching constant; catching it leaves
            // thanos_message_service null and stores the raw number as a varint unknown field
            // under tag 1, so a value such as 99 is written back unchanged on encode.
            try {
              builder.thanos_message_service(ThanosMessageService.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.disabled(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Other tags are read with the raw adapter for their wire encoding and kept as unknown
            // fields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Takes the token from beginMessage so the reader returns to the enclosing message's limits.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ThanosMessageServiceState redact(ThanosMessageServiceState value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown fields, including any unrecognised enum number kept from
      // decode; both known fields stay.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
