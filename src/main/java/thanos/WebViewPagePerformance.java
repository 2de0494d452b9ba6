/*
 * Holds one WebView page-load record and converts it to and from protobuf bytes through Square
 * Wire. Values are gathered in the mutable Builder, either by a caller or by the adapter's decode
 * loop. build() hands them, with any buffered unknown fields, to the constructor, which fixes them
 * in final fields, and newBuilder() goes the other way for edits. The private adapter, exposed as
 * ADAPTER, sizes, writes, reads and redacts the message, and it hands the nested resource, paint
 * and timing entries to their own ADAPTER fields. NetworkState maps its four constants to the
 * integers used on the wire.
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

/**
 * Immutable Wire message for one WebView page load. Scalar fields may be null;
 * resources and paints are never null, though they may be empty.
 */
public final class WebViewPagePerformance extends Message<WebViewPagePerformance, WebViewPagePerformance.Builder> {
  public static final ProtoAdapter<WebViewPagePerformance> ADAPTER = new WebViewPagePerformanceAdapter();

  /**
   * Message instances are serializable, and a fixed id keeps the stream class id from being
   * computed from the class's current shape.
   */
  private static final long serialVersionUID = 0L;

  /**
   * None of the DEFAULT_ constants is read in this class. A field absent from the input stays null
   * rather than taking its default, so code that wants the default has to substitute it, for
   * example has_init == null ? DEFAULT_HAS_INIT : has_init.
   */
  public static final String DEFAULT_ORIGINALURL = "";

  public static final String DEFAULT_REDIRECTURL = "";

  public static final Boolean DEFAULT_HAS_INIT = false;

  public static final Boolean DEFAULT_APP_ON_BACKGROUND = false;

  public static final Long DEFAULT_INIT_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_INIT_FINISHED_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_NAVIGATION_REQUEST_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_CONTENT_ARRIVING_MAIN_FRAME_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_NAVIGATION_COMPLETE_TIMESTAMP_USEC = 0L;

  public static final Boolean DEFAULT_IS_FINISHED_LOAD = false;

  public static final String DEFAULT_ERROR_CODE = "";

  public static final String DEFAULT_ERROR_DESCRIPTION = "";

  /**
   * UNKNOWN is the constant whose wire number is 0.
   */
  public static final NetworkState DEFAULT_NETWORK_STATE = NetworkState.UNKNOWN;

  public static final String DEFAULT_NETWORK_OPERATOR = "";

  public static final String DEFAULT_RADIO_ACCESS_TECHNOLOGY = "";

  public static final String DEFAULT_WEBVIEW_KERNEL_DESCRIPTION = "";

  /**
   * Each tag number is the field's identity in the encoded bytes, and encodedSize, encode and
   * decode below all repeat it. Changing one makes data that was already encoded decode into the
   * wrong field or into unknownFields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String originalUrl;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String redirectUrl;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_init;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean app_on_background;

  /**
   * Tags 5 to 9 are INT64 varints. A value of 1000000 needs 20 bits, so it takes three 7-bit
   * groups plus one key byte, four bytes in all, while any negative value takes ten bytes plus the
   * key.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long init_timestamp_usec;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long init_finished_timestamp_usec;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long navigation_request_timestamp_usec;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long content_arriving_main_frame_timestamp_usec;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long navigation_complete_timestamp_usec;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_finished_load;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_code;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_description;

  /**
   * Only wire numbers 0 to 3 land here. decode keeps any other number for tag 13 in unknownFields
   * and leaves this field null, so null alone does not show that the tag was absent.
   */
  @WireField(
      tag = 13,
      adapter = "thanos.WebViewPagePerformance$NetworkState#ADAPTER"
  )
  public final NetworkState network_state;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String network_operator;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String radio_access_technology;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String webview_kernel_description;

  /**
   * Each element is written as its own tag-17 record, and decode appends the records in arrival
   * order, so list order survives a round trip.
   */
  @WireField(
      tag = 17,
      adapter = "thanos.WebViewPerformanceResourceMetrics#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<WebViewPerformanceResourceMetrics> resources;

  @WireField(
      tag = 18,
      adapter = "thanos.WebViewPerformancePaintMetrics#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<WebViewPerformancePaintMetrics> paints;

  /**
   * Singular nested message, null when tag 19 never appears; if the tag appears twice, decode
   * keeps the last value.
   */
  @WireField(
      tag = 19,
      adapter = "thanos.WebViewPerformanceTimingMetrics#ADAPTER"
  )
  public final WebViewPerformanceTimingMetrics timing;

  /**
   * Builder fields are read as they stand at this call, and Builder.build() supplies the unknown
   * field bytes the builder buffered. The two lists go through Internal.immutableCopyOf, so the
   * message does not share the builder's list objects, and later additions to the builder leave it
   * unchanged.
   */
  public WebViewPagePerformance(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.originalUrl = builder.originalUrl;
    this.redirectUrl = builder.redirectUrl;
    this.has_init = builder.has_init;
    this.app_on_background = builder.app_on_background;
    this.init_timestamp_usec = builder.init_timestamp_usec;
    this.init_finished_timestamp_usec = builder.init_finished_timestamp_usec;
    this.navigation_request_timestamp_usec = builder.navigation_request_timestamp_usec;
    this.content_arriving_main_frame_timestamp_usec = builder.content_arriving_main_frame_timestamp_usec;
    this.navigation_complete_timestamp_usec = builder.navigation_complete_timestamp_usec;
    this.is_finished_load = builder.is_finished_load;
    this.error_code = builder.error_code;
    this.error_description = builder.error_description;
    this.network_state = builder.network_state;
    this.network_operator = builder.network_operator;
    this.radio_access_technology = builder.radio_access_technology;
    this.webview_kernel_description = builder.webview_kernel_description;
    this.resources = Internal.immutableCopyOf("resources", builder.resources);
    this.paints = Internal.immutableCopyOf("paints", builder.paints);
    this.timing = builder.timing;
  }

  /**
   * Reverses the constructor so a caller can change a few fields and build again. The lists are
   * copied back into mutable lists with Internal.copyOf because the message's own lists cannot be
   * added to. The unknown field bytes are carried over, so a decode, edit and encode cycle keeps
   * tags this class does not know.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.originalUrl = originalUrl;
    builder.redirectUrl = redirectUrl;
    builder.has_init = has_init;
    builder.app_on_background = app_on_background;
    builder.init_timestamp_usec = init_timestamp_usec;
    builder.init_finished_timestamp_usec = init_finished_timestamp_usec;
    builder.navigation_request_timestamp_usec = navigation_request_timestamp_usec;
    builder.content_arriving_main_frame_timestamp_usec = content_arriving_main_frame_timestamp_usec;
    builder.navigation_complete_timestamp_usec = navigation_complete_timestamp_usec;
    builder.is_finished_load = is_finished_load;
    builder.error_code = error_code;
    builder.error_description = error_description;
    builder.network_state = network_state;
    builder.network_operator = network_operator;
    builder.radio_access_technology = radio_access_technology;
    builder.webview_kernel_description = webview_kernel_description;
    builder.resources = Internal.copyOf("resources", resources);
    builder.paints = Internal.copyOf("paints", paints);
    builder.timing = timing;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown field bytes take part in equality, so two messages with the same known values differ
   * if one was decoded from input that held an extra tag. Internal.equals handles the nullable
   * scalars, and the two lists are compared with List.equals directly, element by element in
   * order.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WebViewPagePerformance)) return false;
    WebViewPagePerformance o = (WebViewPagePerformance) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(originalUrl, o.originalUrl)
        && Internal.equals(redirectUrl, o.redirectUrl)
        && Internal.equals(has_init, o.has_init)
        && Internal.equals(app_on_background, o.app_on_background)
        && Internal.equals(init_timestamp_usec, o.init_timestamp_usec)
        && Internal.equals(init_finished_timestamp_usec, o.init_finished_timestamp_usec)
        && Internal.equals(navigation_request_timestamp_usec, o.navigation_request_timestamp_usec)
        && Internal.equals(content_arriving_main_frame_timestamp_usec, o.content_arriving_main_frame_timestamp_usec)
        && Internal.equals(navigation_complete_timestamp_usec, o.navigation_complete_timestamp_usec)
        && Internal.equals(is_finished_load, o.is_finished_load)
        && Internal.equals(error_code, o.error_code)
        && Internal.equals(error_description, o.error_description)
        && Internal.equals(network_state, o.network_state)
        && Internal.equals(network_operator, o.network_operator)
        && Internal.equals(radio_access_technology, o.radio_access_technology)
        && Internal.equals(webview_kernel_description, o.webview_kernel_description)
        && resources.equals(o.resources)
        && paints.equals(o.paints)
        && Internal.equals(timing, o.timing);
  }

  /**
   * The result is cached in the hashCode field inherited from Message, with 0 meaning not yet
   * computed. Every field is final, so the cached value cannot go out of date, and a message whose
   * hash really is 0 is simply recomputed on each call. Each step multiplies by 37 and adds the
   * next field's hash, with null counting as 0: a running value of 5 followed by a null field
   * becomes 185.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (originalUrl != null ? originalUrl.hashCode() : 0);
      result = result * 37 + (redirectUrl != null ? redirectUrl.hashCode() : 0);
      result = result * 37 + (has_init != null ? has_init.hashCode() : 0);
      result = result * 37 + (app_on_background != null ? app_on_background.hashCode() : 0);
      result = result * 37 + (init_timestamp_usec != null ? init_timestamp_usec.hashCode() : 0);
      result = result * 37 + (init_finished_timestamp_usec != null ? init_finished_timestamp_usec.hashCode() : 0);
      result = result * 37 + (navigation_request_timestamp_usec != null ? navigation_request_timestamp_usec.hashCode() : 0);
      result = result * 37 + (content_arriving_main_frame_timestamp_usec != null ? content_arriving_main_frame_timestamp_usec.hashCode() : 0);
      result = result * 37 + (navigation_complete_timestamp_usec != null ? navigation_complete_timestamp_usec.hashCode() : 0);
      result = result * 37 + (is_finished_load != null ? is_finished_load.hashCode() : 0);
      result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
      result = result * 37 + (error_description != null ? error_description.hashCode() : 0);
      result = result * 37 + (network_state != null ? network_state.hashCode() : 0);
      result = result * 37 + (network_operator != null ? network_operator.hashCode() : 0);
      result = result * 37 + (radio_access_technology != null ? radio_access_technology.hashCode() : 0);
      result = result * 37 + (webview_kernel_description != null ? webview_kernel_description.hashCode() : 0);
      // The lists are never null, so they need no check; an empty list contributes 1, as the List
      // hashCode contract defines.
      result = result * 37 + resources.hashCode();
      result = result * 37 + paints.hashCode();
      result = result * 37 + (timing != null ? timing.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each present field is appended behind a ", " separator, then replace(0, 2, ...) turns the
   * first separator into the class-name prefix. With only has_init set, ", has_init=true" becomes
   * "WebViewPagePerformance{has_init=true}". With nothing set the buffer is empty, replace clamps
   * its end to length 0, and the result is "WebViewPagePerformance{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (originalUrl != null) builder.append(", originalUrl=").append(originalUrl);
    if (redirectUrl != null) builder.append(", redirectUrl=").append(redirectUrl);
    if (has_init != null) builder.append(", has_init=").append(has_init);
    if (app_on_background != null) builder.append(", app_on_background=").append(app_on_background);
    if (init_timestamp_usec != null) builder.append(", init_timestamp_usec=").append(init_timestamp_usec);
    if (init_finished_timestamp_usec != null) builder.append(", init_finished_timestamp_usec=").append(init_finished_timestamp_usec);
    if (navigation_request_timestamp_usec != null) builder.append(", navigation_request_timestamp_usec=").append(navigation_request_timestamp_usec);
    if (content_arriving_main_frame_timestamp_usec != null) builder.append(", content_arriving_main_frame_timestamp_usec=").append(content_arriving_main_frame_timestamp_usec);
    if (navigation_complete_timestamp_usec != null) builder.append(", navigation_complete_timestamp_usec=").append(navigation_complete_timestamp_usec);
    if (is_finished_load != null) builder.append(", is_finished_load=").append(is_finished_load);
    if (error_code != null) builder.append(", error_code=").append(error_code);
    if (error_description != null) builder.append(", error_description=").append(error_description);
    if (network_state != null) builder.append(", network_state=").append(network_state);
    if (network_operator != null) builder.append(", network_operator=").append(network_operator);
    if (radio_access_technology != null) builder.append(", radio_access_technology=").append(radio_access_technology);
    if (webview_kernel_description != null) builder.append(", webview_kernel_description=").append(webview_kernel_description);
    // Empty lists are left out, as null scalars are.
    if (!resources.isEmpty()) builder.append(", resources=").append(resources);
    if (!paints.isEmpty()) builder.append(", paints=").append(paints);
    if (timing != null) builder.append(", timing=").append(timing);
    return builder.replace(0, 2, "WebViewPagePerformance{").append('}').toString();
  }

  /**
   * Mutable collector for one message. Its fields are public, and the fluent setters only assign
   * them, so direct assignment and setter calls have the same effect, except that the two list
   * setters also check their elements.
   */
  public static final class Builder extends Message.Builder<WebViewPagePerformance, Builder> {
    public String originalUrl;

    public String redirectUrl;

    public Boolean has_init;

    public Boolean app_on_background;

    public Long init_timestamp_usec;

    public Long init_finished_timestamp_usec;

    public Long navigation_request_timestamp_usec;

    public Long content_arriving_main_frame_timestamp_usec;

    public Long navigation_complete_timestamp_usec;

    public Boolean is_finished_load;

    public String error_code;

    public String error_description;

    public NetworkState network_state;

    public String network_operator;

    public String radio_access_technology;

    public String webview_kernel_description;

    public List<WebViewPerformanceResourceMetrics> resources;

    public List<WebViewPerformancePaintMetrics> paints;

    public WebViewPerformanceTimingMetrics timing;

    /**
     * Both lists start as empty mutable lists, so decode can append repeated entries with add()
     * and build() never receives a null list.
     */
    public Builder() {
      resources = Internal.newMutableList();
      paints = Internal.newMutableList();
    }

    public Builder originalUrl(String originalUrl) {
      this.originalUrl = originalUrl;
      return this;
    }

    public Builder redirectUrl(String redirectUrl) {
      this.redirectUrl = redirectUrl;
      return this;
    }

    public Builder has_init(Boolean has_init) {
      this.has_init = has_init;
      return this;
    }

    public Builder app_on_background(Boolean app_on_background) {
      this.app_on_background = app_on_background;
      return this;
    }

    public Builder init_timestamp_usec(Long init_timestamp_usec) {
      this.init_timestamp_usec = init_timestamp_usec;
      return this;
    }

    public Builder init_finished_timestamp_usec(Long init_finished_timestamp_usec) {
      this.init_finished_timestamp_usec = init_finished_timestamp_usec;
      return this;
    }

    public Builder navigation_request_timestamp_usec(Long navigation_request_timestamp_usec) {
      this.navigation_request_timestamp_usec = navigation_request_timestamp_usec;
      return this;
    }

    public Builder content_arriving_main_frame_timestamp_usec(Long content_arriving_main_frame_timestamp_usec) {
      this.content_arriving_main_frame_timestamp_usec = content_arriving_main_frame_timestamp_usec;
      return this;
    }

    public Builder navigation_complete_timestamp_usec(Long navigation_complete_timestamp_usec) {
      this.navigation_complete_timestamp_usec = navigation_complete_timestamp_usec;
      return this;
    }

    public Builder is_finished_load(Boolean is_finished_load) {
      this.is_finished_load = is_finished_load;
      return this;
    }

    public Builder error_code(String error_code) {
      this.error_code = error_code;
      return this;
    }

    public Builder error_description(String error_description) {
      this.error_description = error_description;
      return this;
    }

    public Builder network_state(NetworkState network_state) {
      this.network_state = network_state;
      return this;
    }

    public Builder network_operator(String network_operator) {
      this.network_operator = network_operator;
      return this;
    }

    public Builder radio_access_technology(String radio_access_technology) {
      this.radio_access_technology = radio_access_technology;
      return this;
    }

    public Builder webview_kernel_description(String webview_kernel_description) {
      this.webview_kernel_description = webview_kernel_description;
      return this;
    }

    /**
     * Internal.checkElementsNotNull rejects a list that holds a null element before it is stored.
     * The list is kept by reference, not copied, so until build() copies it, changes the caller
     * makes to that list object change the result.
     */
    public Builder resources(List<WebViewPerformanceResourceMetrics> resources) {
      Internal.checkElementsNotNull(resources);
      this.resources = resources;
      return this;
    }

    /**
     * Same element check and by-reference storage as resources(), applied to the paint entries.
     */
    public Builder paints(List<WebViewPerformancePaintMetrics> paints) {
      Internal.checkElementsNotNull(paints);
      this.paints = paints;
      return this;
    }

    /**
     * Passing null removes the nested timing message, which is then not encoded at all.
     */
    public Builder timing(WebViewPerformanceTimingMetrics timing) {
      this.timing = timing;
      return this;
    }

    /**
     * May be called more than once; each call makes a new message from the builder's current state
     * and its buffered unknown fields.
     */
    @Override
    public WebViewPagePerformance build() {
      return new WebViewPagePerformance(this, super.buildUnknownFields());
    }
  }

  /**
   * Wire enum for tag 13. The numbers returned by getValue() are what is written, not the
   * declaration order of the constants.
   */
  public enum NetworkState implements WireEnum {
    UNKNOWN(0),

    WWAN(1),

    WIFI(2),

    NOT_REACHABLE(3);

    public static final ProtoAdapter<NetworkState> ADAPTER = new NetworkStateAdapter();

    private final int value;

    NetworkState(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static NetworkState fromValue(int value) {
      // Reverse of getValue(): fromValue(2) gives WIFI and fromValue(7) gives null. A new constant
      // needs a case here as well, or its number decodes as unknown.
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return WWAN;
        case 2: return WIFI;
        case 3: return NOT_REACHABLE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * EnumAdapter reads and writes the varint, and this subclass only supplies the
     * number-to-constant lookup. A null from that lookup makes EnumAdapter throw
     * EnumConstantNotFoundException, which decode catches for tag 13.
     */
    private static final class NetworkStateAdapter extends EnumAdapter<NetworkState> {
      NetworkStateAdapter() {
        super(NetworkState.class);
      }

      @Override
      protected NetworkState fromValue(int value) {
        return NetworkState.fromValue(value);
      }
    }
  }

  /**
   * LENGTH_DELIMITED is the encoding used when this message sits inside another one, where its
   * bytes follow a length prefix taken from encodedSize.
   */
  private static final class WebViewPagePerformanceAdapter extends ProtoAdapter<WebViewPagePerformance> {
    WebViewPagePerformanceAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, WebViewPagePerformance.class);
    }

    /**
     * Must add up exactly to what encode writes, because the sum becomes the length prefix when
     * this message is nested. Null fields add 0. An originalUrl of 20 ASCII characters adds one
     * key byte, one length byte and 20 content bytes, 22 in all, and has_init set to false still
     * adds 2, since only null is skipped. A new field has to be added here, in encode and in
     * decode together.
     */
    @Override
    public int encodedSize(WebViewPagePerformance value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.originalUrl)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.redirectUrl)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_init)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.app_on_background)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.init_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.init_finished_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.navigation_request_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(8, value.content_arriving_main_frame_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(9, value.navigation_complete_timestamp_usec)
          + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.is_finished_load)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.error_code)
          + ProtoAdapter.STRING.encodedSizeWithTag(12, value.error_description)
          + NetworkState.ADAPTER.encodedSizeWithTag(13, value.network_state)
          + ProtoAdapter.STRING.encodedSizeWithTag(14, value.network_operator)
          + ProtoAdapter.STRING.encodedSizeWithTag(15, value.radio_access_technology)
          + ProtoAdapter.STRING.encodedSizeWithTag(16, value.webview_kernel_description)
          + WebViewPerformanceResourceMetrics.ADAPTER.asRepeated().encodedSizeWithTag(17, value.resources)
          + WebViewPerformancePaintMetrics.ADAPTER.asRepeated().encodedSizeWithTag(18, value.paints)
          + WebViewPerformanceTimingMetrics.ADAPTER.encodedSizeWithTag(19, value.timing)
          + value.unknownFields().size();
    }

    /**
     * Writes fields in ascending tag order, skipping nulls, and then appends the kept unknown
     * field bytes unchanged. Those bytes already carry their own keys, so they need no tag here.
     */
    @Override
    public void encode(ProtoWriter writer, WebViewPagePerformance value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.originalUrl);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.redirectUrl);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_init);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.app_on_background);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.init_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.init_finished_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.navigation_request_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 8, value.content_arriving_main_frame_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 9, value.navigation_complete_timestamp_usec);
      ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.is_finished_load);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.error_code);
      ProtoAdapter.STRING.encodeWithTag(writer, 12, value.error_description);
      NetworkState.ADAPTER.encodeWithTag(writer, 13, value.network_state);
      ProtoAdapter.STRING.encodeWithTag(writer, 14, value.network_operator);
      ProtoAdapter.STRING.encodeWithTag(writer, 15, value.radio_access_technology);
      ProtoAdapter.STRING.encodeWithTag(writer, 16, value.webview_kernel_description);
      WebViewPerformanceResourceMetrics.ADAPTER.asRepeated().encodeWithTag(writer, 17, value.resources);
      WebViewPerformancePaintMetrics.ADAPTER.asRepeated().encodeWithTag(writer, 18, value.paints);
      WebViewPerformanceTimingMetrics.ADAPTER.encodeWithTag(writer, 19, value.timing);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * beginMessage returns a token that endMessage must get back; together they bound reading to
     * this message's bytes when it is nested, and nextTag returns -1 at that boundary. For a
     * singular tag seen twice, the later value wins because each setter overwrites the earlier
     * one.
     */
    @Override
    public WebViewPagePerformance decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.originalUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.redirectUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.has_init(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.app_on_background(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.init_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.init_finished_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.navigation_request_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 8: builder.content_arriving_main_frame_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 9: builder.navigation_complete_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 10: builder.is_finished_load(ProtoAdapter.BOOL.decode(reader)); break;
          case 11: builder.error_code(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.error_description(ProtoAdapter.STRING.decode(reader)); break;
          // A tag-13 number outside 0 to 3 does not fail the decode. It is kept as a VARINT
          // unknown field, so encoding the message again writes it back: for value 5,
          // network_state stays null and unknownFields holds tag 13 with value 5.
          case 13: {
            try {
              builder.network_state(NetworkState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 14: builder.network_operator(ProtoAdapter.STRING.decode(reader)); break;
          case 15: builder.radio_access_technology(ProtoAdapter.STRING.decode(reader)); break;
          case 16: builder.webview_kernel_description(ProtoAdapter.STRING.decode(reader)); break;
          // Repeated tags append straight to the builder's list, one element per record.
          case 17: builder.resources.add(WebViewPerformanceResourceMetrics.ADAPTER.decode(reader)); break;
          case 18: builder.paints.add(WebViewPerformancePaintMetrics.ADAPTER.decode(reader)); break;
          case 19: builder.timing(WebViewPerformanceTimingMetrics.ADAPTER.decode(reader)); break;
          // Tags this class does not know are read raw according to their wire type and kept, so
          // passing a message from a writer with extra fields through this code does not lose
          // those fields.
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
     * Only the nested messages go through their own adapters' redact, and the unknown fields are
     * dropped. No scalar field of this message is cleared, so URLs, error text and the other
     * scalars come through unchanged.
     */
    @Override
    public WebViewPagePerformance redact(WebViewPagePerformance value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.resources, WebViewPerformanceResourceMetrics.ADAPTER);
      Internal.redactElements(builder.paints, WebViewPerformancePaintMetrics.ADAPTER);
      if (builder.timing != null) builder.timing = WebViewPerformanceTimingMetrics.ADAPTER.redact(builder.timing);
      // Unknown fields are dropped because their meaning, and so whether they should be hidden,
      // cannot be known here.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
