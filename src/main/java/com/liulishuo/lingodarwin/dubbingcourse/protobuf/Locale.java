package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * A video's locale. Only UNKNOWN_LOCALE, the default DubbingVideo names, is known here.
 */
public enum Locale implements WireEnum {
  UNKNOWN_LOCALE(0);

  public static final ProtoAdapter<Locale> ADAPTER = new ProtoAdapter_Locale();

  private final int value;

  Locale(int value) {
    this.value = value;
  }

  /**
   * Returns null for any number but 0, so callers must handle a null locale.
   */
  public static Locale fromValue(int value) {
    switch (value) {
      case 0: return UNKNOWN_LOCALE;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_Locale extends EnumAdapter<Locale> {
    ProtoAdapter_Locale() {
      super(Locale.class);
    }

    @Override
    protected Locale fromValue(int value) {
      return Locale.fromValue(value);
    }
  }
}
