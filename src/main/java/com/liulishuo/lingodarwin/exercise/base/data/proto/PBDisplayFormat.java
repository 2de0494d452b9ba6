/*
 * An immutable Wire protobuf message with a string (tag 1), two INT32 values (tags 2 and 4) and a
 * repeated list of nested index/string entries (tag 3). It can be read from protobuf bytes or an
 * Android Parcel. ADAPTER.decode fills a Builder tag by tag and then calls build(). encode writes
 * the fields in tag order, followed by any bytes it did not recognize. newBuilder copies a message
 * back into a mutable Builder for edits. Any field may be null, and unknown tags survive a
 * decode/encode round trip.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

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

/**
 * 展示逻辑定义
 */
public final class PBDisplayFormat extends AndroidMessage<PBDisplayFormat, PBDisplayFormat.Builder> {
  /**
   * Encoding, decoding, Parcel support and redaction all go through this adapter. It must be
   * declared before CREATOR, which reads it during static initialization; otherwise CREATOR would
   * capture null.
   */
  public static final ProtoAdapter<PBDisplayFormat> ADAPTER = new ProtoAdapter_PBDisplayFormat();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<PBDisplayFormat> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The defaults are never applied by the constructors, build() or decode. Unset fields stay null,
   * so callers must handle null or fall back to these constants themselves.
   */
  public static final String DEFAULT_NAME = "";

  public static final Integer DEFAULT_ITEM_COUNT = 0;

  public static final Integer DEFAULT_SPEAKER_COUNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer item_count;

  /**
   * 样式定义
   */
  @WireField(
      tag = 3,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBDisplayFormat$PBDisplayFormatStyle#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBDisplayFormatStyle> styles;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer speaker_count;

  public PBDisplayFormat(String name, Integer item_count,
      List<PBDisplayFormatStyle> styles, Integer speaker_count) {
    // Used for newly built messages, which carry no unknown bytes.
    this(name, item_count, styles, speaker_count, ByteString.EMPTY);
  }

  public PBDisplayFormat(String name, Integer item_count,
      List<PBDisplayFormatStyle> styles, Integer speaker_count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.name = name;
    this.item_count = item_count;
    // Copied into an immutable list so the message cannot change after construction. A null list
    // or a null element is rejected here, and "styles" names the field in the error.
    this.styles = Internal.immutableCopyOf("styles", styles);
    this.speaker_count = speaker_count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.name = name;
    builder.item_count = item_count;
    // Copied into a mutable list so that edits through the builder never reach this immutable
    // message.
    builder.styles = Internal.copyOf(styles);
    builder.speaker_count = speaker_count;
    // Unknown bytes carry over, so rebuilding from this builder keeps tags this class does not
    // read.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBDisplayFormat)) return false;
    PBDisplayFormat o = (PBDisplayFormat) other;
    // Unknown bytes take part in equality. Two messages with identical known fields but different
    // unrecognized tags are therefore not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(name, o.name)
        && Internal.equals(item_count, o.item_count)
        && styles.equals(o.styles)
        && Internal.equals(speaker_count, o.speaker_count);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed". A
    // hash that really is 0 is simply recomputed on each call, which is correct because every
    // field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (item_count != null ? item_count.hashCode() : 0);
      result = result * 37 + styles.hashCode();
      result = result * 37 + (speaker_count != null ? speaker_count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (name != null) builder.append(", name=").append(name);
    if (item_count != null) builder.append(", item_count=").append(item_count);
    if (!styles.isEmpty()) builder.append(", styles=").append(styles);
    if (speaker_count != null) builder.append(", speaker_count=").append(speaker_count);
    // Each present field is prefixed with ", ", and the first two characters are then replaced by
    // the class name. For example, name "a" and item_count 2 give "PBDisplayFormat{name=a,
    // item_count=2}". With nothing set, replace on the empty builder yields "PBDisplayFormat{}".
    return builder.replace(0, 2, "PBDisplayFormat{").append('}').toString();
  }

  /**
   * One element of the repeated tag-3 field: an INT32 at tag 1 and a string at tag 2. Either may
   * be null.
   */
  public static final class PBDisplayFormatStyle extends AndroidMessage<PBDisplayFormatStyle, PBDisplayFormatStyle.Builder> {
    public static final ProtoAdapter<PBDisplayFormatStyle> ADAPTER = new ProtoAdapter_PBDisplayFormatStyle();

    private static final long serialVersionUID = 0L;

    public static final Parcelable.Creator<PBDisplayFormatStyle> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public static final Integer DEFAULT_INDEX = 0;

    public static final String DEFAULT_DISPLAY = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer index;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String display;

    public PBDisplayFormatStyle(Integer index, String display) {
      this(index, display, ByteString.EMPTY);
    }

    public PBDisplayFormatStyle(Integer index, String display, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.index = index;
      this.display = display;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.index = index;
      builder.display = display;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBDisplayFormatStyle)) return false;
      PBDisplayFormatStyle o = (PBDisplayFormatStyle) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(index, o.index)
          && Internal.equals(display, o.display);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (index != null ? index.hashCode() : 0);
        result = result * 37 + (display != null ? display.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (index != null) builder.append(", index=").append(index);
      if (display != null) builder.append(", display=").append(display);
      return builder.replace(0, 2, "PBDisplayFormatStyle{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBDisplayFormatStyle, Builder> {
      public Integer index;

      public String display;

      public Builder() {
      }

      public Builder index(Integer index) {
        this.index = index;
        return this;
      }

      public Builder display(String display) {
        this.display = display;
        return this;
      }

      @Override
      public PBDisplayFormatStyle build() {
        // buildUnknownFields returns the bytes gathered through addUnknownFields, such as those
        // kept by decode.
        return new PBDisplayFormatStyle(index, display, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBDisplayFormatStyle extends ProtoAdapter<PBDisplayFormatStyle> {
      public ProtoAdapter_PBDisplayFormatStyle() {
        super(FieldEncoding.LENGTH_DELIMITED, PBDisplayFormatStyle.class);
      }

      @Override
      public int encodedSize(PBDisplayFormatStyle value) {
        // Null fields add nothing. For example, index 5 and display "ab" take 2 bytes (key plus
        // varint) and 4 bytes (key, length, two chars), so 6 bytes plus any unknown bytes.
        return ProtoAdapter.INT32.encodedSizeWithTag(1, value.index)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.display)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBDisplayFormatStyle value) throws IOException {
        // Writing in tag order and then the kept unknown bytes makes the output length match
        // encodedSize.
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.index);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.display);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBDisplayFormatStyle decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        // The token returned here must be passed to endMessageAndGetUnknownFields, which closes
        // this message's bytes and returns what was skipped.
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // If a tag repeats in the input, the later value overwrites the earlier one.
            case 1: builder.index(ProtoAdapter.INT32.decode(reader)); break;
            case 2: builder.display(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              // Unrecognized tags are retained rather than dropped, so they are written back out
              // on encode.
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBDisplayFormatStyle redact(PBDisplayFormatStyle value) {
        // No field here is marked redacted, so redaction only strips unknown bytes and keeps both
        // values.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class Builder extends Message.Builder<PBDisplayFormat, Builder> {
    public String name;

    public Integer item_count;

    public List<PBDisplayFormatStyle> styles;

    public Integer speaker_count;

    public Builder() {
      // decode appends straight into this list, so it has to start non-null and mutable.
      styles = Internal.newMutableList();
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder item_count(Integer item_count) {
      this.item_count = item_count;
      return this;
    }

    public Builder styles(List<PBDisplayFormatStyle> styles) {
      // Null elements are rejected. The caller's list itself is stored here, and build() later
      // takes an immutable copy of it.
      Internal.checkElementsNotNull(styles);
      this.styles = styles;
      return this;
    }

    public Builder speaker_count(Integer speaker_count) {
      this.speaker_count = speaker_count;
      return this;
    }

    @Override
    public PBDisplayFormat build() {
      return new PBDisplayFormat(name, item_count, styles, speaker_count, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBDisplayFormat extends ProtoAdapter<PBDisplayFormat> {
    public ProtoAdapter_PBDisplayFormat() {
      super(FieldEncoding.LENGTH_DELIMITED, PBDisplayFormat.class);
    }

    @Override
    public int encodedSize(PBDisplayFormat value) {
      // Each style costs a tag-3 key, a length prefix and its own encodedSize. One style holding
      // index 5 and display "ab" (6 bytes) therefore adds 1 + 1 + 6 = 8 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.item_count)
          + PBDisplayFormatStyle.ADAPTER.asRepeated().encodedSizeWithTag(3, value.styles)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.speaker_count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBDisplayFormat value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.item_count);
      // Each style becomes a separate tag-3 record, written in list order.
      PBDisplayFormatStyle.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.styles);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.speaker_count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBDisplayFormat decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.item_count(ProtoAdapter.INT32.decode(reader)); break;
          // Unlike the scalar tags, where the last value wins, each tag-3 record appends one
          // style, so the wire order becomes the list order.
          case 3: builder.styles.add(PBDisplayFormatStyle.ADAPTER.decode(reader)); break;
          case 4: builder.speaker_count(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PBDisplayFormat redact(PBDisplayFormat value) {
      Builder builder = value.newBuilder();
      // The nested styles are redacted as well, which strips their own unknown bytes before the
      // outer unknown bytes are cleared.
      Internal.redactElements(builder.styles, PBDisplayFormatStyle.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
