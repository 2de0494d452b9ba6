/*
 * Carries paging parameters, a page index and a page size, as a protobuf message with two optional
 * int32 fields at tags 1 and 2. Instances are immutable. The Builder collects values, and build
 * passes them, together with any unrecognized wire fields, to the full constructor. The adapter
 * encodes each non-null field with its tag and decodes by switching on the tag number. It keeps
 * all other tags as unknown bytes, so they survive a decode followed by a re-encode.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PagingBase extends Message<PagingBase, PagingBase.Builder> {
  public static final ProtoAdapter<PagingBase> ADAPTER = new ProtoAdapter_PagingBase();

  private static final long serialVersionUID = 0L;

  /**
   * The builder and decoder do not apply these defaults, so an unset field stays null and readers
   * must substitute 0 themselves.
   */
  public static final Integer DEFAULT_PAGE = 0;

  public static final Integer DEFAULT_PAGE_SIZE = 0;

  /**
   * 第几页，默认 0
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer page;

  /**
   * 每页多少行，默认 0
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer page_size;

  public PagingBase(Integer page, Integer page_size) {
    // Uses empty unknown fields, for callers building a message from scratch.
    this(page, page_size, ByteString.EMPTY);
  }

  public PagingBase(Integer page, Integer page_size, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.page = page;
    this.page_size = page_size;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.page = page;
    builder.page_size = page_size;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PagingBase)) return false;
    PagingBase o = (PagingBase) other;
    // Unknown fields count toward equality, so two messages with the same page values but
    // different unrecognized bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(page, o.page)
        && Internal.equals(page_size, o.page_size);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class, and 0 means not yet computed, so a hash that really
    // works out to 0 is recomputed on every call. Caching holds because all fields are final.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (page != null ? page.hashCode() : 0);
      result = result * 37 + (page_size != null ? page_size.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading ", ", and the replace below swaps the first two characters
    // for the prefix. For example, page=3 and page_size=20 give ", page=3, page_size=20", which
    // becomes "PagingBase{page=3, page_size=20}". With neither field set, the result is
    // "PagingBase{}".
    if (page != null) builder.append(", page=").append(page);
    if (page_size != null) builder.append(", page_size=").append(page_size);
    return builder.replace(0, 2, "PagingBase{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PagingBase, Builder> {
    public Integer page;

    public Integer page_size;

    public Builder() {
    }

    /**
     * 第几页，默认 0
     */
    public Builder page(Integer page) {
      this.page = page;
      return this;
    }

    /**
     * 每页多少行，默认 0
     */
    public Builder page_size(Integer page_size) {
      this.page_size = page_size;
      return this;
    }

    @Override
    public PagingBase build() {
      return new PagingBase(page, page_size, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PagingBase extends ProtoAdapter<PagingBase> {
    ProtoAdapter_PagingBase() {
      super(FieldEncoding.LENGTH_DELIMITED, PagingBase.class);
    }

    @Override
    public int encodedSize(PagingBase value) {
      // A null field contributes 0 bytes, matching encode, which writes nothing for it.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.page)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.page_size)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PagingBase value) throws IOException {
      // Fields are written in the order tag 1, tag 2, then the unknown bytes. encodedSize must
      // count exactly these same pieces.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.page);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.page_size);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PagingBase decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats in the input, the later value overwrites the earlier one.
          case 1: builder.page(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.page_size(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Tags other than 1 and 2 are kept as raw fields rather than dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PagingBase redact(PagingBase value) {
      // Only the unknown fields are removed, and page and page_size are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
