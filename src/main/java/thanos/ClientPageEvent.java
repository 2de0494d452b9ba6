/*
 * Defines the protobuf message for a page appearing or disappearing, with its builder, the
 * PageStatus enum and the adapter. Decoding fills a Builder and merges each tag-4 map entry into
 * the builder's attributes map. build() then hands that map to the constructor, which stores it
 * through Internal.immutableCopyOf. Encoding writes tags 1 to 6 in order, followed by any unknown
 * fields kept from decoding. Scalar fields follow the same null-when-absent rule as the other
 * messages, while attributes is read without null checks throughout.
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
import java.util.Map;

import okio.ByteString;

/**
 * Immutable Wire message for a page appearing or disappearing. Scalar fields may be null;
 * attributes is never null, though it may be empty.
 */
public final class ClientPageEvent extends Message<ClientPageEvent, ClientPageEvent.Builder> {
  /**
   * Adapter that the constructor hands to Message and that carries all serialization of this type.
   */
  public static final ProtoAdapter<ClientPageEvent> ADAPTER = new ClientPageEventAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Proto defaults that decode does not apply, so a missing scalar field remains null.
   */
  public static final PageStatus DEFAULT_STATUS = PageStatus.UNKNOWN;

  public static final String DEFAULT_PAGE_ID = "";

  public static final String DEFAULT_SOURCE_ID = "";

  public static final Long DEFAULT_APPEAR_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DISAPPEAR_TIMESTAMP_USEC = 0L;

  @WireField(
      tag = 1,
      adapter = "thanos.ClientPageEvent$PageStatus#ADAPTER"
  )
  public final PageStatus status;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String source_id;

  /**
   * A string-to-string map on tag 4. equals, hashCode and toString call it directly, without the
   * null checks used for the scalar fields.
   */
  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> attributes;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long appear_timestamp_usec;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long disappear_timestamp_usec;

  /**
   * Convenience form with no unknown fields, delegating to the full constructor.
   */
  public ClientPageEvent(PageStatus status, String page_id, String source_id, Map<String, String> attributes, Long appear_timestamp_usec, Long disappear_timestamp_usec) {
    this(status, page_id, source_id, attributes, appear_timestamp_usec, disappear_timestamp_usec, ByteString.EMPTY);
  }

  /**
   * attributes goes through Internal.immutableCopyOf before being stored; the scalar fields are
   * stored as given.
   */
  public ClientPageEvent(PageStatus status, String page_id, String source_id, Map<String, String> attributes, Long appear_timestamp_usec, Long disappear_timestamp_usec, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.status = status;
    this.page_id = page_id;
    this.source_id = source_id;
    this.attributes = Internal.immutableCopyOf("attributes", attributes);
    this.appear_timestamp_usec = appear_timestamp_usec;
    this.disappear_timestamp_usec = disappear_timestamp_usec;
  }

  /**
   * The builder receives Internal.copyOf of attributes, not the message's own map reference, along
   * with the scalars and the unknown-field bytes.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.status = status;
    builder.page_id = page_id;
    builder.source_id = source_id;
    builder.attributes = Internal.copyOf("attributes", attributes);
    builder.appear_timestamp_usec = appear_timestamp_usec;
    builder.disappear_timestamp_usec = disappear_timestamp_usec;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * attributes is compared with plain Map equality, which ignores entry order, so {a=1, b=2}
   * matches {b=2, a=1}.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientPageEvent)) return false;
    ClientPageEvent o = (ClientPageEvent) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(status, o.status)
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(source_id, o.source_id)
        && attributes.equals(o.attributes)
        && Internal.equals(appear_timestamp_usec, o.appear_timestamp_usec)
        && Internal.equals(disappear_timestamp_usec, o.disappear_timestamp_usec);
  }

  /**
   * Cached in the inherited hashCode field, where 0 means not yet computed. Each field folds in as
   * result * 37 + hash, with null scalars counting as 0 and attributes contributing the map's own
   * hash.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (source_id != null ? source_id.hashCode() : 0);
      result = result * 37 + attributes.hashCode();
      result = result * 37 + (appear_timestamp_usec != null ? appear_timestamp_usec.hashCode() : 0);
      result = result * 37 + (disappear_timestamp_usec != null ? disappear_timestamp_usec.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Skips null scalars and an empty attributes map, then turns the leading ", " into
   * "ClientPageEvent{". status = APPEAR alone gives "ClientPageEvent{status=APPEAR}", and nothing
   * set gives "ClientPageEvent{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (status != null) builder.append(", status=").append(status);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (source_id != null) builder.append(", source_id=").append(source_id);
    if (!attributes.isEmpty()) builder.append(", attributes=").append(attributes);
    if (appear_timestamp_usec != null) builder.append(", appear_timestamp_usec=").append(appear_timestamp_usec);
    if (disappear_timestamp_usec != null) builder.append(", disappear_timestamp_usec=").append(disappear_timestamp_usec);
    return builder.replace(0, 2, "ClientPageEvent{").append('}').toString();
  }

  /**
   * Mutable staging object for decode and newBuilder(). Its constructor starts attributes as an
   * empty mutable map, so decode can putAll entries straight away.
   */
  public static final class Builder extends Message.Builder<ClientPageEvent, Builder> {
    public PageStatus status;

    public String page_id;

    public String source_id;

    public Map<String, String> attributes;

    public Long appear_timestamp_usec;

    public Long disappear_timestamp_usec;

    public Builder() {
      attributes = Internal.newMutableMap();
    }

    public Builder status(PageStatus status) {
      this.status = status;
      return this;
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    public Builder source_id(String source_id) {
      this.source_id = source_id;
      return this;
    }

    /**
     * Replaces the whole map rather than merging into it, after Internal.checkElementsNotNull
     * inspects the entries. The map is held by reference until build().
     */
    public Builder attributes(Map<String, String> attributes) {
      Internal.checkElementsNotNull(attributes);
      this.attributes = attributes;
      return this;
    }

    public Builder appear_timestamp_usec(Long appear_timestamp_usec) {
      this.appear_timestamp_usec = appear_timestamp_usec;
      return this;
    }

    public Builder disappear_timestamp_usec(Long disappear_timestamp_usec) {
      this.disappear_timestamp_usec = disappear_timestamp_usec;
      return this;
    }

    /**
     * The constructor called here passes attributes through Internal.immutableCopyOf and also
     * receives the collected unknown fields.
     */
    @Override
    public ClientPageEvent build() {
      return new ClientPageEvent(status, page_id, source_id, attributes, appear_timestamp_usec, disappear_timestamp_usec, super.buildUnknownFields());
    }
  }

  /**
   * Page visibility states with wire numbers 0 to 2. getValue() supplies the number on encode, and
   * fromValue maps it back on decode.
   */
  public enum PageStatus implements WireEnum {
    UNKNOWN(0),

    APPEAR(1),

    DISAPPEAR(2);

    public static final ProtoAdapter<PageStatus> ADAPTER = new PageStatusAdapter();

    private final int value;

    PageStatus(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static PageStatus fromValue(int value) {
      // Maps 1 to APPEAR and 2 to DISAPPEAR. Anything else, such as 3, returns null, which makes
      // decoding store the number as an unknown field instead.
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return APPEAR;
        case 2: return DISAPPEAR;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Connects Wire's enum codec to fromValue, so a new constant needs its case added there too.
     */
    private static final class PageStatusAdapter extends EnumAdapter<PageStatus> {
      PageStatusAdapter() {
        super(PageStatus.class);
      }

      @Override
      protected PageStatus fromValue(int value) {
        return PageStatus.fromValue(value);
      }
    }
  }

  private static final class ClientPageEventAdapter extends ProtoAdapter<ClientPageEvent> {
    /**
     * Codec for the tag-4 map with string keys and string values, created once per adapter
     * instance.
     */
    private final ProtoAdapter<Map<String, String>> attributes = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    ClientPageEventAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientPageEvent.class);
    }

    @Override
    public int encodedSize(ClientPageEvent value) {
      // Must match encode's output byte for byte. Null scalars add 0, and attributes contributes
      // the encoded size its map adapter reports.
      return PageStatus.ADAPTER.encodedSizeWithTag(1, value.status)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.page_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.source_id)
          + attributes.encodedSizeWithTag(4, value.attributes)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.appear_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.disappear_timestamp_usec)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientPageEvent value) throws IOException {
      PageStatus.ADAPTER.encodeWithTag(writer, 1, value.status);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.page_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.source_id);
      // The map is written by its own adapter under tag 4, after tags 1 to 3 and before 5 and 6;
      // unknown bytes come last.
      attributes.encodeWithTag(writer, 4, value.attributes);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.appear_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.disappear_timestamp_usec);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientPageEvent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // endMessage(token) must follow once nextTag returns -1, closing this message's scope.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An unknown status number, for example 7, makes the adapter throw. The catch keeps 7
            // as an unknown varint under tag 1, and status stays null.
            try {
              builder.status(PageStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.source_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-4 occurrence on the wire is decoded and merged with putAll, so entries
          // accumulate, and a repeated key keeps the last value read.
          case 4: builder.attributes.putAll(attributes.decode(reader)); break;
          case 5: builder.appear_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.disappear_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          // Undefined tags are read raw by their wire type and preserved, so re-encoding emits
          // them again.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Drops unknown fields only; status, both ids, attributes and both timestamps carry into the
     * copy unchanged.
     */
    @Override
    public ClientPageEvent redact(ClientPageEvent value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
