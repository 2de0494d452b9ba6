/*
 * Wire protobuf enum of lesson kinds, each constant bound to a fixed integer that getValue returns
 * for encoding. ADAPTER reads and writes the enum as those integers.
 */
package com.liulishuo.overlord.corecourse.migrate;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PBLessonKind implements WireEnum {
  LISTENING(0),
  VOCABULARY(1),
  DIALOG(2),
  SPEAKING(3),
  READING(4),
  GRAMMAR(5),
  LETTERS_AND_NUMBERS(6),
  MATCHING(7),
  LESSON_DICTATION(8),
  AUTO_GENERATED_MIX(9),
  VIDEO(10),
  ALPHABET(11),
  PHONICS(12),
  NON_SPEAKING(13);

  public static final ProtoAdapter<PBLessonKind> ADAPTER = ProtoAdapter.newEnumAdapter(PBLessonKind.class);

  private final int value;

  PBLessonKind(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Maps a wire integer back to its constant and returns null for any unlisted value, for example
   * 14 or -1.
   */
  public static PBLessonKind fromValue(int value) {
    switch (value) {
      case 0: return LISTENING;
      case 1: return VOCABULARY;
      case 2: return DIALOG;
      case 3: return SPEAKING;
      case 4: return READING;
      case 5: return GRAMMAR;
      case 6: return LETTERS_AND_NUMBERS;
      case 7: return MATCHING;
      case 8: return LESSON_DICTATION;
      case 9: return AUTO_GENERATED_MIX;
      case 10: return VIDEO;
      case 11: return ALPHABET;
      case 12: return PHONICS;
      case 13: return NON_SPEAKING;
      default: return null;
    }
  }
}
