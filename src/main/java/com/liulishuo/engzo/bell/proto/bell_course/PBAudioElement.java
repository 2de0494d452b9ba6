/*
 * Defines an immutable protobuf message for an audio element, with its repeated nested animation
 * message, on top of the Wire runtime for Android. Each message class pairs with a private
 * ProtoAdapter that reads and writes its fields by tag number, and a mutable Builder that the
 * adapter fills while decoding and then freezes through build(). The outer adapter hands each
 * tag-7 field to the nested adapter, so an element's bytes hold its animations inline. Both
 * messages keep tags they do not recognise as raw bytes, which are written back out on encode and
 * count in equality. The Parcelable CREATOR of each class goes through the same adapter, so
 * parcelling uses the protobuf encoding.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class PBAudioElement extends AndroidMessage<PBAudioElement, PBAudioElement.Builder> {
   /**
    * Shared by encode, decode, redact and parcelling; CREATOR on the next line is built from it,
    * so it must be set up first.
    */
   public static final ProtoAdapter<PBAudioElement> ADAPTER = new AudioElementAdapter();
   public static final Parcelable.Creator<PBAudioElement> CREATOR = AndroidMessage.newCreator(ADAPTER);
   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_AUDIO_ID = "";
   public static final String DEFAULT_SPEAKER_PICTURE_ID = "";
   /**
    * The three string defaults are all the empty string, while absent fields are held as null in
    * the message itself.
    */
   public static final String DEFAULT_TEXT = "";
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String audio_id;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String speaker_picture_id;
   /**
    * A repeated message field: each tag-7 record on the wire becomes one list entry, in the order
    * read.
    */
   @WireField(
      tag = 7,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBAudioElement$PBAnimation#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<PBAudioElement.PBAnimation> animations;
   /**
    * Repeated strings; tag 9 may occur any number of times and each occurrence appends one entry.
    */
   @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
   )
   public final List<String> extra_picture_ids;
   @WireField(
      tag = 30,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String text;

   public PBAudioElement(String audio_id, String speaker_picture_id, List<PBAudioElement.PBAnimation> animations, List<String> extra_picture_ids, String text) {
      this(audio_id, speaker_picture_id, animations, extra_picture_ids, text, ByteString.EMPTY);
   }

   /**
    * Lists are copied into unmodifiable lists, so later changes to a Builder's list do not reach a
    * built message.
    */
   public PBAudioElement(String audio_id, String speaker_picture_id, List<PBAudioElement.PBAnimation> animations, List<String> extra_picture_ids, String text, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.audio_id = audio_id;
      this.speaker_picture_id = speaker_picture_id;
      this.animations = Internal.immutableCopyOf("animations", animations);
      this.extra_picture_ids = Internal.immutableCopyOf("extra_picture_ids", extra_picture_ids);
      this.text = text;
   }

   /**
    * Builder lists are fresh mutable copies, so editing them leaves this message unchanged;
    * unknown fields go across too, so a round trip through the builder keeps unrecognised tags.
    */
   public PBAudioElement.Builder newBuilder() {
      PBAudioElement.Builder builder = new PBAudioElement.Builder();
      builder.audio_id = this.audio_id;
      builder.speaker_picture_id = this.speaker_picture_id;
      builder.animations = Internal.copyOf(this.animations);
      builder.extra_picture_ids = Internal.copyOf(this.extra_picture_ids);
      builder.text = this.text;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Unknown fields take part in the comparison, so two elements that differ only in unrecognised
    * tags are not equal; list fields compare in order.
    */
   public boolean equals(Object other) {
      boolean result = true;
      if(other != this) {
         if(!(other instanceof PBAudioElement)) {
            result = false;
         } else {
            PBAudioElement element = (PBAudioElement)other;
            if(!this.unknownFields().equals(element.unknownFields()) || !Internal.equals(this.audio_id, element.audio_id) || !Internal.equals(this.speaker_picture_id, element.speaker_picture_id) || !this.animations.equals(element.animations) || !this.extra_picture_ids.equals(element.extra_picture_ids) || !Internal.equals(this.text, element.text)) {
               return false;
            }
         }
      }

      return result;
   }

   /**
    * The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    * message whose real hash is 0 recomputes it on every call.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         int textHash = 0;
         int unknownHash = this.unknownFields().hashCode();
         int audioIdHash;
         if(this.audio_id != null) {
            audioIdHash = this.audio_id.hashCode();
         } else {
            audioIdHash = 0;
         }

         int speakerPictureIdHash;
         if(this.speaker_picture_id != null) {
            speakerPictureIdHash = this.speaker_picture_id.hashCode();
         } else {
            speakerPictureIdHash = 0;
         }

         // Each field is folded in with factor 37; for example unknownHash 0, audioIdHash 1 and
         // all later parts 0 give 1·37⁴ = 1874161 before the text hash is added.
         int partial = ((((unknownHash * 37 + audioIdHash) * 37 + speakerPictureIdHash) * 37 + this.animations.hashCode()) * 37 + this.extra_picture_ids.hashCode()) * 37;
         if(this.text != null) {
            textHash = this.text.hashCode();
         }

         result = partial + textHash;
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Only fields that are set or non-empty are listed, each prefixed with ", ".
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.audio_id != null) {
         builder.append(", audio_id=").append(this.audio_id);
      }

      if(this.speaker_picture_id != null) {
         builder.append(", speaker_picture_id=").append(this.speaker_picture_id);
      }

      if(!this.animations.isEmpty()) {
         builder.append(", animations=").append(this.animations);
      }

      if(!this.extra_picture_ids.isEmpty()) {
         builder.append(", extra_picture_ids=").append(this.extra_picture_ids);
      }

      if(this.text != null) {
         builder.append(", text=").append(this.text);
      }

      // The first two characters, the leading ", " of the first field, are swapped for the class
      // prefix; with no field set the builder is empty, replace clamps to its length and the
      // result is "PBAudioElement{}".
      return builder.replace(0, 2, "PBAudioElement{").append('}').toString();
   }

   private static final class AudioElementAdapter extends ProtoAdapter<PBAudioElement> {
      public AudioElementAdapter() {
         // LENGTH_DELIMITED means an enclosing message writes this message with a length prefix,
         // which comes from encodedSize.
         super(FieldEncoding.LENGTH_DELIMITED, PBAudioElement.class);
      }

      /**
       * Reads tags until the end of this message, feeding each known one to the builder and
       * keeping all others for re-encoding.
       */
      public PBAudioElement decode(ProtoReader reader) throws IOException {
         PBAudioElement.Builder builder = new PBAudioElement.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // -1 marks the end of the current message; the token from beginMessage must be passed
            // back so the reader returns to the enclosing scope.
            if(tag == -1) {
               builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
               return builder.build();
            }

            switch(tag) {
            // A singular field seen twice keeps the last value, because the setter overwrites;
            // repeated fields below append instead.
            case 1:
               builder.audio_id(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.speaker_picture_id(ProtoAdapter.STRING.decode(reader));
               break;
            case 7:
               // Each tag-7 record is decoded by the nested adapter, which reads only that
               // length-delimited sub-message.
               builder.animations.add(PBAudioElement.PBAnimation.ADAPTER.decode(reader));
               break;
            case 9:
               builder.extra_picture_ids.add(ProtoAdapter.STRING.decode(reader));
               break;
            case 30:
               builder.text(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // Unrecognised tags are buffered by the reader and returned by
               // endMessageAndGetUnknownFields at the end.
               reader.readUnknownField(tag);
            }
         }
      }

      /**
       * Null singular fields and empty lists produce no bytes; fields go out in ascending tag
       * order, with kept unknown bytes appended last.
       */
      public void encode(ProtoWriter writer, PBAudioElement element) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, element.audio_id);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, element.speaker_picture_id);
         PBAudioElement.PBAnimation.ADAPTER.asRepeated().encodeWithTag(writer, 7, element.animations);
         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, element.extra_picture_ids);
         ProtoAdapter.STRING.encodeWithTag(writer, 30, element.text);
         writer.writeBytes(element.unknownFields());
      }

      /**
       * Must add up the same parts as encode, since an enclosing message writes this number as the
       * length prefix before the bytes; a mismatch would corrupt the framing.
       */
      public int encodedSize(PBAudioElement element) {
         return ProtoAdapter.STRING.encodedSizeWithTag(1, element.audio_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, element.speaker_picture_id) + PBAudioElement.PBAnimation.ADAPTER.asRepeated().encodedSizeWithTag(7, element.animations) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, element.extra_picture_ids) + ProtoAdapter.STRING.encodedSizeWithTag(30, element.text) + element.unknownFields().size();
      }

      /**
       * Animations are replaced by their redacted forms and unknown fields dropped; the string
       * fields are kept as they are.
       */
      public PBAudioElement redact(PBAudioElement element) {
         PBAudioElement.Builder builder = element.newBuilder();
         Internal.redactElements(builder.animations, PBAudioElement.PBAnimation.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Lists start as empty mutable lists so decode can append to them directly without calling the
    * setters.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<PBAudioElement, PBAudioElement.Builder> {
      public String audio_id;
      public List<PBAudioElement.PBAnimation> animations = Internal.newMutableList();
      public List<String> extra_picture_ids = Internal.newMutableList();
      public String speaker_picture_id;
      public String text;

      public PBAudioElement build() {
         // buildUnknownFields collects whatever addUnknownFields received, both while decoding and
         // from newBuilder.
         return new PBAudioElement(this.audio_id, this.speaker_picture_id, this.animations, this.extra_picture_ids, this.text, this.buildUnknownFields());
      }

      /**
       * Rejects a list that holds null entries; the list itself is kept by reference until build()
       * copies it.
       */
      public PBAudioElement.Builder animations(List<PBAudioElement.PBAnimation> animations) {
         Internal.checkElementsNotNull(animations);
         this.animations = animations;
         return this;
      }

      public PBAudioElement.Builder audio_id(String audio_id) {
         this.audio_id = audio_id;
         return this;
      }

      public PBAudioElement.Builder extra_picture_ids(List<String> extra_picture_ids) {
         Internal.checkElementsNotNull(extra_picture_ids);
         this.extra_picture_ids = extra_picture_ids;
         return this;
      }

      public PBAudioElement.Builder speaker_picture_id(String speaker_picture_id) {
         this.speaker_picture_id = speaker_picture_id;
         return this;
      }

      public PBAudioElement.Builder text(String text) {
         this.text = text;
         return this;
      }
   }

   /**
    * One nested animation entry: a name, two integer fields and a picture id, with no repeated
    * fields.
    */
   public static final class PBAnimation extends AndroidMessage<PBAudioElement.PBAnimation, PBAudioElement.PBAnimation.Builder> {
      public static final ProtoAdapter<PBAudioElement.PBAnimation> ADAPTER = new AnimationAdapter();
      public static final Parcelable.Creator<PBAudioElement.PBAnimation> CREATOR = AndroidMessage.newCreator(ADAPTER);
      private static final long serialVersionUID = 0L;
      public static final String DEFAULT_NAME = "";
      public static final Integer DEFAULT_INDEX = Integer.valueOf(0);
      /**
       * Points at the same boxed zero as DEFAULT_INDEX, so both defaults are 0.
       */
      public static final Integer DEFAULT_TRANSITION_AT = DEFAULT_INDEX;
      public static final String DEFAULT_PICTURE_ID = "";
      @WireField(
         tag = 1,
         adapter = "com.squareup.wire.ProtoAdapter#STRING"
      )
      public final String name;
      @WireField(
         tag = 2,
         adapter = "com.squareup.wire.ProtoAdapter#INT32"
      )
      public final Integer index;
      @WireField(
         tag = 3,
         adapter = "com.squareup.wire.ProtoAdapter#INT32"
      )
      public final Integer transition_at;
      @WireField(
         tag = 4,
         adapter = "com.squareup.wire.ProtoAdapter#STRING"
      )
      public final String picture_id;

      public PBAnimation(String name, Integer index, Integer transition_at, String picture_id) {
         this(name, index, transition_at, picture_id, ByteString.EMPTY);
      }

      /**
       * Holds the four fields as given, nulls included; unknownFields carries tags that the
       * adapter did not recognise.
       */
      public PBAnimation(String name, Integer index, Integer transition_at, String picture_id, ByteString unknownFields) {
         super(ADAPTER, unknownFields);
         this.name = name;
         this.index = index;
         this.transition_at = transition_at;
         this.picture_id = picture_id;
      }

      public PBAudioElement.PBAnimation.Builder newBuilder() {
         PBAudioElement.PBAnimation.Builder builder = new PBAudioElement.PBAnimation.Builder();
         builder.name = this.name;
         builder.index = this.index;
         builder.transition_at = this.transition_at;
         builder.picture_id = this.picture_id;
         builder.addUnknownFields(this.unknownFields());
         return builder;
      }

      /**
       * As in the outer class, unknown fields count, so equality needs matching unrecognised bytes
       * as well as matching fields.
       */
      public boolean equals(Object other) {
         boolean result = true;
         if(other != this) {
            if(!(other instanceof PBAudioElement.PBAnimation)) {
               result = false;
            } else {
               PBAudioElement.PBAnimation animation = (PBAudioElement.PBAnimation)other;
               if(!this.unknownFields().equals(animation.unknownFields()) || !Internal.equals(this.name, animation.name) || !Internal.equals(this.index, animation.index) || !Internal.equals(this.transition_at, animation.transition_at) || !Internal.equals(this.picture_id, animation.picture_id)) {
                  return false;
               }
            }
         }

         return result;
      }

      /**
       * Cached the same way as the outer hash; a null field adds 0 at its step.
       */
      public int hashCode() {
         int result = this.hashCode;
         if(result == 0) {
            int unknownHash = this.unknownFields().hashCode();
            int nameHash;
            if(this.name != null) {
               nameHash = this.name.hashCode();
            } else {
               nameHash = 0;
            }

            int indexHash;
            if(this.index != null) {
               indexHash = this.index.hashCode();
            } else {
               indexHash = 0;
            }

            int transitionAtHash;
            if(this.transition_at != null) {
               transitionAtHash = this.transition_at.hashCode();
            } else {
               transitionAtHash = 0;
            }

            int pictureIdHash = 0;
            if(this.picture_id != null) {
               pictureIdHash = this.picture_id.hashCode();
            }

            // For example unknownHash 0, nameHash 1 and the rest 0 give ((1·37)·37)·37 = 50653.
            result = (((unknownHash * 37 + nameHash) * 37 + indexHash) * 37 + transitionAtHash) * 37 + pictureIdHash;
            this.hashCode = result;
         }

         return result;
      }

      /**
       * With no field set this yields "PBAnimation{}", as the replace on an empty builder clamps
       * to length 0.
       */
      public String toString() {
         StringBuilder builder = new StringBuilder();
         if(this.name != null) {
            builder.append(", name=").append(this.name);
         }

         if(this.index != null) {
            builder.append(", index=").append(this.index);
         }

         if(this.transition_at != null) {
            builder.append(", transition_at=").append(this.transition_at);
         }

         if(this.picture_id != null) {
            builder.append(", picture_id=").append(this.picture_id);
         }

         return builder.replace(0, 2, "PBAnimation{").append('}').toString();
      }

      private static final class AnimationAdapter extends ProtoAdapter<PBAudioElement.PBAnimation> {
         public AnimationAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PBAudioElement.PBAnimation.class);
         }

         /**
          * Follows the outer decode loop: known tags 1 to 4 go to the builder, anything else is
          * kept as unknown bytes.
          */
         public PBAudioElement.PBAnimation decode(ProtoReader reader) throws IOException {
            PBAudioElement.PBAnimation.Builder builder = new PBAudioElement.PBAnimation.Builder();
            long token = reader.beginMessage();

            while(true) {
               int tag = reader.nextTag();
               if(tag == -1) {
                  builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                  return builder.build();
               }

               switch(tag) {
               case 1:
                  builder.name(ProtoAdapter.STRING.decode(reader));
                  break;
               case 2:
                  // INT32 reads a varint into a boxed Integer, so a field absent from the bytes
                  // stays null rather than 0.
                  builder.index(ProtoAdapter.INT32.decode(reader));
                  break;
               case 3:
                  builder.transition_at(ProtoAdapter.INT32.decode(reader));
                  break;
               case 4:
                  builder.picture_id(ProtoAdapter.STRING.decode(reader));
                  break;
               default:
                  reader.readUnknownField(tag);
               }
            }
         }

         /**
          * Null fields are skipped, so a message with every field null encodes to just its unknown
          * bytes, possibly none at all.
          */
         public void encode(ProtoWriter writer, PBAudioElement.PBAnimation animation) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, animation.name);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, animation.index);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, animation.transition_at);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, animation.picture_id);
            writer.writeBytes(animation.unknownFields());
         }

         /**
          * Kept in step with encode, because the outer adapter's repeated encoding uses this size
          * as each entry's length prefix.
          */
         public int encodedSize(PBAudioElement.PBAnimation animation) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, animation.name) + ProtoAdapter.INT32.encodedSizeWithTag(2, animation.index) + ProtoAdapter.INT32.encodedSizeWithTag(3, animation.transition_at) + ProtoAdapter.STRING.encodedSizeWithTag(4, animation.picture_id) + animation.unknownFields().size();
         }

         /**
          * No field of this message is treated as sensitive, so redaction only removes the unknown
          * fields.
          */
         public PBAudioElement.PBAnimation redact(PBAudioElement.PBAnimation animation) {
            PBAudioElement.PBAnimation.Builder builder = animation.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
         }
      }

      /**
       * All fields start null and the setters store values without checks, so build() can produce
       * a message with every field absent.
       */
      public static final class Builder extends com.squareup.wire.Message.Builder<PBAudioElement.PBAnimation, PBAudioElement.PBAnimation.Builder> {
         public Integer index;
         public String name;
         public String picture_id;
         public Integer transition_at;

         public PBAudioElement.PBAnimation build() {
            return new PBAudioElement.PBAnimation(this.name, this.index, this.transition_at, this.picture_id, this.buildUnknownFields());
         }

         public PBAudioElement.PBAnimation.Builder index(Integer index) {
            this.index = index;
            return this;
         }

         public PBAudioElement.PBAnimation.Builder name(String name) {
            this.name = name;
            return this;
         }

         public PBAudioElement.PBAnimation.Builder picture_id(String picture_id) {
            this.picture_id = picture_id;
            return this;
         }

         public PBAudioElement.PBAnimation.Builder transition_at(Integer transition_at) {
            this.transition_at = transition_at;
            return this;
         }
      }
   }
}
