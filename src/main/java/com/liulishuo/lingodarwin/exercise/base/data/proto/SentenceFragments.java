/*
 * Defines an immutable protobuf message that pairs an answer string with a list of Fragment
 * messages, each holding a text and an integer index, and the Wire adapters that size, encode,
 * decode and redact both. Decoding goes through each Builder: the adapter reads tags, puts known
 * fields into the builder, keeps unrecognized tags as unknown fields and calls build(), which
 * hands off to the constructor. newBuilder() goes the other way and copies a message's fields into
 * a new mutable builder. ADAPTER also backs CREATOR, so Android parceling uses the same bytes as
 * the wire format.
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

public final class SentenceFragments extends AndroidMessage<SentenceFragments, SentenceFragments.Builder> {
  /**
   * Declared before CREATOR because CREATOR reads it during static initialization and would
   * otherwise get null.
   */
  public static final ProtoAdapter<SentenceFragments> ADAPTER = new ProtoAdapter_SentenceFragments();

  public static final Parcelable.Creator<SentenceFragments> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Not applied by the constructor or decoder, so an absent answer stays null rather than becoming
   * this value.
   */
  public static final String DEFAULT_ANSWER = "";

  /**
   * answer sentence
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String answer;

  /**
   * sentence fragments
   */
  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SentenceFragments$Fragment#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Fragment> fragments;

  public SentenceFragments(String answer, List<Fragment> fragments) {
    this(answer, fragments, ByteString.EMPTY);
  }

  /**
   * Keeps unknownFields so tags this class does not know survive a decode-then-encode round trip.
   * The list is copied into an immutable list, so later edits to the caller's or a builder's list
   * do not reach this message.
   */
  public SentenceFragments(String answer, List<Fragment> fragments, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.answer = answer;
    this.fragments = Internal.immutableCopyOf("fragments", fragments);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.answer = answer;
    // A fresh mutable copy, so adding to builder.fragments cannot touch this message's immutable
    // list.
    builder.fragments = Internal.copyOf(fragments);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SentenceFragments)) return false;
    SentenceFragments o = (SentenceFragments) other;
    // Unknown fields take part in equality, so equal answers and fragments with different
    // unrecognized bytes still compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(answer, o.answer)
        && fragments.equals(o.fragments);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // hashCode is the cached value inherited from Message, with 0 meaning not yet computed; a
    // result that is itself 0 is just recomputed on each call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (answer != null ? answer.hashCode() : 0);
      result = result * 37 + fragments.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (answer != null) builder.append(", answer=").append(answer);
    if (!fragments.isEmpty()) builder.append(", fragments=").append(fragments);
    return builder.replace(0, 2, "SentenceFragments{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SentenceFragments, Builder> {
    public String answer;

    public List<Fragment> fragments;

    public Builder() {
      // Starts with an empty mutable list so the decoder can append fragments one at a time.
      fragments = Internal.newMutableList();
    }

    /**
     * answer sentence
     */
    public Builder answer(String answer) {
      this.answer = answer;
      return this;
    }

    /**
     * sentence fragments
     */
    public Builder fragments(List<Fragment> fragments) {
      // Null elements are rejected here, but the list is kept by reference until build() copies
      // it.
      Internal.checkElementsNotNull(fragments);
      this.fragments = fragments;
      return this;
    }

    @Override
    public SentenceFragments build() {
      return new SentenceFragments(answer, fragments, super.buildUnknownFields());
    }
  }

  /**
   * One piece of the answer, built, compared and serialized the same way as the outer message,
   * with nullable text and index.
   */
  public static final class Fragment extends AndroidMessage<Fragment, Fragment.Builder> {
    public static final ProtoAdapter<Fragment> ADAPTER = new ProtoAdapter_Fragment();

    public static final Parcelable.Creator<Fragment> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TEXT = "";

    /**
     * Like DEFAULT_TEXT, not applied automatically: a fragment decoded without tag 2 has a null
     * index, not 0.
     */
    public static final Integer DEFAULT_INDEX = 0;

    /**
     * sentence fragment
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    /**
     * fragment index
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer index;

    public Fragment(String text, Integer index) {
      this(text, index, ByteString.EMPTY);
    }

    public Fragment(String text, Integer index, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.text = text;
      this.index = index;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.text = text;
      builder.index = index;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Fragment)) return false;
      Fragment o = (Fragment) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(text, o.text)
          && Internal.equals(index, o.index);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (text != null ? text.hashCode() : 0);
        result = result * 37 + (index != null ? index.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (text != null) builder.append(", text=").append(text);
      if (index != null) builder.append(", index=").append(index);
      return builder.replace(0, 2, "Fragment{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Fragment, Builder> {
      public String text;

      public Integer index;

      public Builder() {
      }

      /**
       * sentence fragment
       */
      public Builder text(String text) {
        this.text = text;
        return this;
      }

      /**
       * fragment index
       */
      public Builder index(Integer index) {
        this.index = index;
        return this;
      }

      @Override
      public Fragment build() {
        return new Fragment(text, index, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_Fragment extends ProtoAdapter<Fragment> {
      ProtoAdapter_Fragment() {
        super(FieldEncoding.LENGTH_DELIMITED, Fragment.class);
      }

      @Override
      public int encodedSize(Fragment value) {
        // Each size includes its tag, and a null field adds 0. The total must match the bytes
        // encode() writes, because it becomes the length prefix when a fragment is nested.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
            + ProtoAdapter.INT32.encodedSizeWithTag(2, value.index)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Fragment value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.index);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Fragment decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // nextTag() returns -1 at the end of this message; if a tag repeats, the last value wins.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.index(ProtoAdapter.INT32.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        // The token from beginMessage() closes this nested message and hands back the unknown tags
        // skipped in the loop.
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Fragment redact(Fragment value) {
        Builder builder = value.newBuilder();
        // No field is marked redacted, so only unknown fields are stripped; text and index are
        // kept.
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  private static final class ProtoAdapter_SentenceFragments extends ProtoAdapter<SentenceFragments> {
    ProtoAdapter_SentenceFragments() {
      super(FieldEncoding.LENGTH_DELIMITED, SentenceFragments.class);
    }

    @Override
    public int encodedSize(SentenceFragments value) {
      // asRepeated() writes each fragment as its own tag-2 record, so an empty list adds 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.answer)
          + Fragment.ADAPTER.asRepeated().encodedSizeWithTag(2, value.fragments)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SentenceFragments value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.answer);
      Fragment.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.fragments);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SentenceFragments decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.answer(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 record becomes one Fragment appended in wire order; two records give a list
          // of size 2 with the first at index 0.
          case 2: builder.fragments.add(Fragment.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SentenceFragments redact(SentenceFragments value) {
      Builder builder = value.newBuilder();
      // Redacts each fragment in the builder's copied list, so nested unknown fields are dropped
      // as well as this message's own.
      Internal.redactElements(builder.fragments, Fragment.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
