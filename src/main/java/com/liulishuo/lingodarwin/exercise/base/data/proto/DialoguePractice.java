/*
 * Defines protocol-buffer messages on the Wire runtime for a dialogue practice: DialoguePractice
 * holds a text, a role id and an ordered list of Action, and each Action pairs an ActionType.Enum
 * with an ActionContent. Every message is immutable. It is made either through its Builder or by
 * its adapter's decode, which reads tags into a fresh Builder and then calls build. Encoding walks
 * the same tree the other way, with each adapter handing nested values to the nested type's
 * ADAPTER. Every adapter carries fields it does not recognise as raw bytes, so they survive a
 * decode followed by a re-encode.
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

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class DialoguePractice extends AndroidMessage<DialoguePractice, DialoguePractice.Builder> {
  /**
   * ADAPTER must be initialised before CREATOR, because static fields initialise in order and
   * newCreator receives ADAPTER; parcelling therefore goes through the same protobuf bytes as
   * encode and decode.
   */
  public static final ProtoAdapter<DialoguePractice> ADAPTER = new DialoguePracticeAdapter();

  public static final Parcelable.Creator<DialoguePractice> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The constructors and Builder never apply these defaults: an unset text or role id stays null,
   * and encode then writes nothing for that tag.
   */
  public static final String DEFAULT_TEXT = "";

  public static final Integer DEFAULT_PRACTICE_ROLE_ID = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  /**
   * equals, hashCode and toString call methods on this list directly, relying on the constructor
   * to have stored a list rather than null.
   */
  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.DialoguePractice$Action#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Action> actions;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer practice_role_id;

  public DialoguePractice(String text, List<Action> actions, Integer practice_role_id) {
    // Starts with no unknown fields, for a message made by hand rather than decoded from bytes.
    this(text, actions, practice_role_id, ByteString.EMPTY);
  }

  public DialoguePractice(String text, List<Action> actions, Integer practice_role_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.text = text;
    // Stores an unmodifiable copy, so a Builder whose list keeps changing after build cannot alter
    // this message.
    this.actions = Internal.immutableCopyOf("actions", actions);
    this.practice_role_id = practice_role_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.text = text;
    // copyOf gives the builder its own mutable list, so redact or a caller can edit actions
    // without touching this immutable instance.
    builder.actions = Internal.copyOf(actions);
    builder.practice_role_id = practice_role_id;
    // Unknown fields are carried into the builder, so a message rebuilt from it still re-encodes
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DialoguePractice)) return false;
    DialoguePractice o = (DialoguePractice) other;
    // Unknown fields take part here, so two messages whose known fields match but which were
    // decoded from bytes with different extra tags compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(text, o.text)
        && actions.equals(o.actions)
        && Internal.equals(practice_role_id, o.practice_role_id);
  }

  @Override
  public int hashCode() {
    // hashCode is the superclass's cache field and starts at 0; a result that happens to be
    // exactly 0 looks uncomputed, so such a message recomputes on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + actions.hashCode();
      result = result * 37 + (practice_role_id != null ? practice_role_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field adds a part beginning with ", ". The replace then swaps the first two
    // characters for the class prefix: text "hi" and role 3 give "DialoguePractice{text=hi,
    // practice_role_id=3}", and nothing set gives "DialoguePractice{}".
    StringBuilder builder = new StringBuilder();
    if (text != null) builder.append(", text=").append(text);
    if (!actions.isEmpty()) builder.append(", actions=").append(actions);
    if (practice_role_id != null) builder.append(", practice_role_id=").append(practice_role_id);
    return builder.replace(0, 2, "DialoguePractice{").append('}').toString();
  }

  /**
   * A mutable holder with no checks of its own; fields can be assigned directly or through the
   * chained setters, and the actions list is only copied in build.
   */
  public static final class Builder extends Message.Builder<DialoguePractice, Builder> {
    public String text;

    public List<Action> actions;

    public Integer practice_role_id;

    public Builder() {
      // Starts with a mutable list, so decode can append each tag-2 entry as it arrives.
      actions = Internal.newMutableList();
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder actions(List<Action> actions) {
      // Rejects null elements up front but keeps the caller's list itself, so that list can still
      // be changed until build copies it.
      Internal.checkElementsNotNull(actions);
      this.actions = actions;
      return this;
    }

    public Builder practice_role_id(Integer practice_role_id) {
      this.practice_role_id = practice_role_id;
      return this;
    }

    @Override
    public DialoguePractice build() {
      // buildUnknownFields returns the bytes gathered by addUnknownField(s), whether copied from a
      // message by newBuilder or collected by decode.
      return new DialoguePractice(text, actions, practice_role_id, super.buildUnknownFields());
    }
  }

  private static final class DialoguePracticeAdapter extends ProtoAdapter<DialoguePractice> {
    public DialoguePracticeAdapter() {
      // LENGTH_DELIMITED because, when nested in another message, this one is written as a length
      // prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, DialoguePractice.class);
    }

    @Override
    public int encodedSize(DialoguePractice value) {
      // This sum must equal exactly what encode writes. Each field adapter counts 0 for a null
      // value, and the repeated adapter counts a tag and a length per element, so an empty actions
      // list costs nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
          + Action.ADAPTER.asRepeated().encodedSizeWithTag(2, value.actions)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.practice_role_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DialoguePractice value) throws IOException {
      // Fields are written in tag order with unknown bytes last; a message with nothing set and no
      // unknown fields encodes to zero bytes.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
      Action.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.actions);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.practice_role_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DialoguePractice decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message ends in the stream and must be handed back to
      // endMessageAndGetUnknownFields below, so the reader can resume in any enclosing message.
      long token = reader.beginMessage();
      int tag;
      // nextTag returns -1 at the end of this message. A repeated scalar tag overwrites the
      // earlier value (tag 1 "a" then tag 1 "b" leaves text "b"), while every tag-2 entry is
      // appended in the order read.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.actions.add(Action.ADAPTER.decode(reader)); break;
          case 3: builder.practice_role_id(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skipped fields are recorded by the reader and returned together with the token
            // below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DialoguePractice redact(DialoguePractice value) {
      Builder builder = value.newBuilder();
      // redactElements rewrites the builder's copied list in place, running each Action through
      // its own redact. Text and role id pass through unchanged because no field carries a
      // redacted flag, and unknown fields are dropped.
      Internal.redactElements(builder.actions, Action.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * 行为
   */
  public static final class Action extends AndroidMessage<Action, Action.Builder> {
    public static final ProtoAdapter<Action> ADAPTER = new ActionAdapter();

    public static final Parcelable.Creator<Action> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Not applied by the constructor or Builder: an Action built without a type keeps null, which
     * encode omits, rather than UNKNOWN.
     */
    public static final ActionType.Enum DEFAULT_TYPE = ActionType.Enum.UNKNOWN;

    @WireField(
        tag = 1,
        adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.DialoguePractice$ActionType$Enum#ADAPTER"
    )
    public final ActionType.Enum type;

    @WireField(
        tag = 2,
        adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.DialoguePractice$ActionContent#ADAPTER"
    )
    public final ActionContent content;

    public Action(ActionType.Enum type, ActionContent content) {
      this(type, content, ByteString.EMPTY);
    }

    /**
     * No validation: type and content may each be null, and every method of this class checks for
     * that.
     */
    public Action(ActionType.Enum type, ActionContent content, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.type = type;
      this.content = content;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.type = type;
      builder.content = content;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Action)) return false;
      Action o = (Action) other;
      // content is compared by ActionContent.equals, so the check recurses into all five content
      // fields and their unknown bytes.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(type, o.type)
          && Internal.equals(content, o.content);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (type != null ? type.hashCode() : 0);
        result = result * 37 + (content != null ? content.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (type != null) builder.append(", type=").append(type);
      if (content != null) builder.append(", content=").append(content);
      return builder.replace(0, 2, "Action{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Action, Builder> {
      public ActionType.Enum type;

      public ActionContent content;

      public Builder() {
      }

      public Builder type(ActionType.Enum type) {
        this.type = type;
        return this;
      }

      public Builder content(ActionContent content) {
        this.content = content;
        return this;
      }

      @Override
      public Action build() {
        return new Action(type, content, super.buildUnknownFields());
      }
    }

    private static final class ActionAdapter extends ProtoAdapter<Action> {
      public ActionAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, Action.class);
      }

      @Override
      public int encodedSize(Action value) {
        // Matches encode term for term: the enum is sized as a varint under tag 1, and content as
        // a length-delimited message under tag 2.
        return ActionType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
            + ActionContent.ADAPTER.encodedSizeWithTag(2, value.content)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Action value) throws IOException {
        ActionType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
        ActionContent.ADAPTER.encodeWithTag(writer, 2, value.content);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Action decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        int tag;
        while ((tag = reader.nextTag()) != -1) {
          switch (tag) {
            case 1: {
              // Any value outside 0 to 4, say 7, makes fromValue return null, and the enum adapter
              // then throws. The raw 7 is kept as an unknown varint under tag 1 and written back
              // by encode, while type keeps its earlier value, which is null if no known tag 1
              // came first.
              try {
                builder.type(ActionType.Enum.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
              }
              break;
            }
            // content is read as a nested length-delimited message by ActionContent's adapter.
            case 2: builder.content(ActionContent.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Action redact(Action value) {
        Builder builder = value.newBuilder();
        // content is optional, so it is redacted only when present; type is an enum and is left as
        // it is.
        if (builder.content != null) builder.content = ActionContent.ADAPTER.redact(builder.content);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * 行为内容
   */
  public static final class ActionContent extends AndroidMessage<ActionContent, ActionContent.Builder> {
    public static final ProtoAdapter<ActionContent> ADAPTER = new ActionContentAdapter();

    public static final Parcelable.Creator<ActionContent> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * As in DialoguePractice, these defaults are only exposed: unset content fields stay null and
     * are not encoded.
     */
    public static final Integer DEFAULT_SPEAKER_ROLE = 0;

    public static final String DEFAULT_AUDIO_ID = "";

    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_PIC_ID = "";

    public static final String DEFAULT_HINT = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer speaker_role;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String pic_id;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String hint;

    public ActionContent(Integer speaker_role, String audio_id, String text, String pic_id, String hint) {
      this(speaker_role, audio_id, text, pic_id, hint, ByteString.EMPTY);
    }

    /**
     * Stores every argument as given, null included; null values are simply left out by encode,
     * equals, hashCode and toString.
     */
    public ActionContent(Integer speaker_role, String audio_id, String text, String pic_id, String hint, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.speaker_role = speaker_role;
      this.audio_id = audio_id;
      this.text = text;
      this.pic_id = pic_id;
      this.hint = hint;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.speaker_role = speaker_role;
      builder.audio_id = audio_id;
      builder.text = text;
      builder.pic_id = pic_id;
      builder.hint = hint;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof ActionContent)) return false;
      ActionContent o = (ActionContent) other;
      // Unknown fields are compared first, then the five fields in tag order, each allowing null
      // on both sides.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(speaker_role, o.speaker_role)
          && Internal.equals(audio_id, o.audio_id)
          && Internal.equals(text, o.text)
          && Internal.equals(pic_id, o.pic_id)
          && Internal.equals(hint, o.hint);
    }

    @Override
    public int hashCode() {
      // Uses the same cached multiply-by-37 chain as the other messages, covering exactly the
      // fields that equals compares.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (speaker_role != null ? speaker_role.hashCode() : 0);
        result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
        result = result * 37 + (text != null ? text.hashCode() : 0);
        result = result * 37 + (pic_id != null ? pic_id.hashCode() : 0);
        result = result * 37 + (hint != null ? hint.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (speaker_role != null) builder.append(", speaker_role=").append(speaker_role);
      if (audio_id != null) builder.append(", audio_id=").append(audio_id);
      if (text != null) builder.append(", text=").append(text);
      if (pic_id != null) builder.append(", pic_id=").append(pic_id);
      if (hint != null) builder.append(", hint=").append(hint);
      return builder.replace(0, 2, "ActionContent{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ActionContent, Builder> {
      public Integer speaker_role;

      public String audio_id;

      public String text;

      public String pic_id;

      public String hint;

      public Builder() {
      }

      public Builder speaker_role(Integer speaker_role) {
        this.speaker_role = speaker_role;
        return this;
      }

      public Builder audio_id(String audio_id) {
        this.audio_id = audio_id;
        return this;
      }

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder pic_id(String pic_id) {
        this.pic_id = pic_id;
        return this;
      }

      public Builder hint(String hint) {
        this.hint = hint;
        return this;
      }

      @Override
      public ActionContent build() {
        return new ActionContent(speaker_role, audio_id, text, pic_id, hint, super.buildUnknownFields());
      }
    }

    private static final class ActionContentAdapter extends ProtoAdapter<ActionContent> {
      public ActionContentAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, ActionContent.class);
      }

      @Override
      public int encodedSize(ActionContent value) {
        // Only null is skipped, not zero: speaker_role set to 0 still costs 2 bytes, one key byte
        // (tag 1 with wire type varint gives 8) and one varint byte for 0.
        return ProtoAdapter.INT32.encodedSizeWithTag(1, value.speaker_role)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.audio_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.text)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.pic_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.hint)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ActionContent value) throws IOException {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.speaker_role);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.audio_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.text);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.pic_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.hint);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public ActionContent decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        int tag;
        // The same overwrite rule applies: if a tag repeats, the last value read for it wins.
        while ((tag = reader.nextTag()) != -1) {
          switch (tag) {
            case 1: builder.speaker_role(ProtoAdapter.INT32.decode(reader)); break;
            case 2: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.pic_id(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.hint(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public ActionContent redact(ActionContent value) {
        // Unlike Action, nothing nested needs redacting, so only the unknown fields are cleared
        // and all five values are kept.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Has no fields of its own; Action's type field uses the nested Enum rather than this message,
   * and the adapter only carries unknown bytes through.
   */
  public static final class ActionType extends AndroidMessage<ActionType, ActionType.Builder> {
    public static final ProtoAdapter<ActionType> ADAPTER = new ActionTypeAdapter();

    public static final Parcelable.Creator<ActionType> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public ActionType() {
      this(ByteString.EMPTY);
    }

    public ActionType(ByteString unknownFields) {
      super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof ActionType)) return false;
      ActionType o = (ActionType) other;
      return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
      // Not cached, unlike the other messages; with no declared fields it is just the hash of the
      // unknown bytes.
      return unknownFields().hashCode();
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // The builder is empty, and StringBuilder.replace clamps its end to the length, so the
      // result is "ActionType{}".
      return builder.replace(0, 2, "ActionType{").append('}').toString();
    }

    /**
     * getValue is the number written on the wire; fromValue maps it back, and 0 is UNKNOWN.
     */
    public enum Enum implements WireEnum {
      UNKNOWN(0),

      /**
       * 图片
       */
      PIC(1),

      /**
       * 音频
       */
      AUDIO(2),

      /**
       * 打分
       */
      SCORER(3),

      /**
       * 提示
       */
      HINT(4);

      public static final ProtoAdapter<Enum> ADAPTER = new ActionTypeEnumAdapter();

      private final int value;

      Enum(int value) {
        this.value = value;
      }

      /**
       * Return the constant for {@code value} or null.
       */
      public static Enum fromValue(int value) {
        // Any other value returns null, which EnumAdapter turns into
        // EnumConstantNotFoundException; Action's decode catches it.
        switch(value) {
          case 0: return UNKNOWN;
          case 1: return PIC;
          case 2: return AUDIO;
          case 3: return SCORER;
          case 4: return HINT;
          default: return null;
        }
      }

      @Override
      public int getValue() {
        return value;
      }

      private static final class ActionTypeEnumAdapter extends EnumAdapter<Enum> {
        ActionTypeEnumAdapter() {
          super(Enum.class);
        }

        @Override
        protected Enum fromValue(int value) {
          // Lets EnumAdapter map a decoded varint through the switch above.
          return Enum.fromValue(value);
        }
      }
    }

    public static final class Builder extends Message.Builder<ActionType, Builder> {
      public Builder() {
      }

      @Override
      public ActionType build() {
        return new ActionType(super.buildUnknownFields());
      }
    }

    private static final class ActionTypeAdapter extends ProtoAdapter<ActionType> {
      public ActionTypeAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, ActionType.class);
      }

      @Override
      public int encodedSize(ActionType value) {
        // The encoding is exactly the unknown bytes, so this size and what encode writes match.
        return value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ActionType value) throws IOException {
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public ActionType decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        int tag;
        while ((tag = reader.nextTag()) != -1) {
          // With only a default branch, every tag is treated as unknown and kept in the unknown
          // fields.
          switch (tag) {
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public ActionType redact(ActionType value) {
        Builder builder = value.newBuilder();
        // Clearing the unknown fields leaves nothing at all, so every redacted ActionType is equal
        // to a new, empty one.
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }
}
