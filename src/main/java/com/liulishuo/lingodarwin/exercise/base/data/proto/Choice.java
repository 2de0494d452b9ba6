/*
 * Holds one option of a choice exercise as an immutable protocol-buffer message of five optional
 * fields, and converts it to and from wire bytes. ChoiceAdapter writes tags 1 to 5 in order and
 * reads them back into a Builder, whose build() makes the message; newBuilder copies a message
 * into a Builder for editing. The option kind is a TypeEnum read through its own enum adapter. A
 * kind number the enum does not list is kept as an unknown field rather than failing the decode.
 * Unknown fields count in equals and hashCode and are written back after the known ones.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;
import java.io.IOException;

/**
 * One option of a multiple-choice activity: its kind (text, audio or picture), the text or the
 * resource id of its audio or picture, and whether it is a right answer (checked).
 */
public final class Choice extends AndroidMessage<Choice, Choice.Builder> {
  /**
   * The single adapter every instance hands to its superclass; CREATOR and the decoder both go
   * through it.
   */
  public static final ProtoAdapter<Choice> ADAPTER = new ChoiceAdapter();

  /**
   * Lets Android rebuild a Choice from a Parcel by decoding it through ADAPTER.
   */
  public static final Parcelable.Creator<Choice> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice$TypeEnum#ADAPTER"
  )
  public final Choice.TypeEnum type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String picture_id;

  /**
   * checked is a boxed Boolean with three states: null, meaning absent, differs from false in
   * equals and hashCode.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean checked;

  public Choice(Choice.TypeEnum type, String text, String audio_id, String picture_id, Boolean checked) {
    this(type, text, audio_id, picture_id, checked, ByteString.EMPTY);
  }

  /**
   * The trailing ByteString holds fields read under unlisted tags, including kind numbers TypeEnum
   * does not know; the five-argument constructor passes ByteString.EMPTY.
   */
  public Choice(Choice.TypeEnum type, String text, String audio_id, String picture_id, Boolean checked, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.text = text;
    this.audio_id = audio_id;
    this.picture_id = picture_id;
    this.checked = checked;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.text = text;
    builder.audio_id = audio_id;
    builder.picture_id = picture_id;
    builder.checked = checked;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Choice)) return false;
    Choice o = (Choice) other;
    // Every field may be null and is compared null-safely; unknown fields count too, so a stored
    // unlisted kind number makes two otherwise equal options differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(text, o.text)
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(picture_id, o.picture_id)
        && Internal.equals(checked, o.checked);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the field inherited from Message, with 0 meaning not yet computed, so
    // a real hash of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      // Each field adds result * 37 + its hash, a null adding 0; checked true adds
      // Boolean.TRUE.hashCode(), which is 1231, and false adds 1237.
      result = result * 37 + (checked != null ? checked.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (text != null) builder.append(", text=").append(text);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    if (checked != null) builder.append(", checked=").append(checked);
    // The leading ", " of the first present field becomes the prefix: type TEXT and text "a" give
    // "Choice{type=TEXT, text=a}"; an option with no fields gives "Choice{}".
    return builder.replace(0, 2, "Choice{").append('}').toString();
  }

  /**
   * The numbers 0 to 3 are what goes on the wire; getValue gives a constant's number and fromValue
   * turns a number back into the constant.
   */
  public enum TypeEnum implements WireEnum {
    UNKNOWN(0),

    TEXT(1),

    AUDIO(2),

    PICTURE(3);

    public static final ProtoAdapter<TypeEnum> ADAPTER = new ChoiceTypeEnumAdapter();

    private final int value;

    TypeEnum(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static TypeEnum fromValue(int value) {
      // Numbers outside 0 to 3 give null, and EnumAdapter turns that null into the
      // EnumConstantNotFoundException that decode catches.
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return TEXT;
        case 2: return AUDIO;
        case 3: return PICTURE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Connects TypeEnum to Wire's varint enum encoding by lending it fromValue.
     */
    private static final class ChoiceTypeEnumAdapter extends EnumAdapter<TypeEnum> {
      ChoiceTypeEnumAdapter() {
        super(TypeEnum.class);
      }

      @Override
      protected TypeEnum fromValue(int value) {
        return TypeEnum.fromValue(value);
      }
    }
  }

  private static final class ChoiceAdapter extends ProtoAdapter<Choice> {
    ChoiceAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, Choice.class);
    }

    @Override
    public int encodedSize(Choice value) {
      // The sum of each present field's tagged size plus the raw unknown bytes; it has to agree
      // with what encode writes.
      return Choice.TypeEnum.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.picture_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.checked)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Choice value) throws IOException {
      Choice.TypeEnum.ADAPTER.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.picture_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.checked);
      // Unknown fields, a kept unlisted kind number among them, go last, after tags 1 to 5.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Choice decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag gives -1 at the end of this message; a tag seen twice leaves the later value in
      // the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A kind number such as 7 makes the enum adapter throw; the catch stores 7 under tag 1
            // as a varint unknown field, so type stays null but re-encoding writes the 7 back.
            try {
              builder.type(Choice.TypeEnum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.checked(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unrecognised tags are read and collected by the reader until
            // endMessageAndGetUnknownFields passes them to the builder.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Choice redact(Choice value) {
      // Only unknown fields are dropped, which also drops any kept unlisted kind number; the five
      // declared fields stay.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Choice, Builder> {
    public Choice.TypeEnum type;

    public String text;

    public String audio_id;

    public String picture_id;

    public Boolean checked;

    /**
     * Every field starts null, so any tag missing from the bytes stays null in the built Choice.
     */
    public Builder() {
    }

    public Builder type(Choice.TypeEnum type) {
      this.type = type;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    public Builder checked(Boolean checked) {
      this.checked = checked;
      return this;
    }

    @Override
    public Choice build() {
      // buildUnknownFields returns what addUnknownField and addUnknownFields gathered during
      // decoding.
      return new Choice(type, text, audio_id, picture_id, checked, super.buildUnknownFields());
    }
  }
}
