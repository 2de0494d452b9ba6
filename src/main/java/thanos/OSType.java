/*
 * Maps operating-system numbers on the wire to constants, 0 to UNKNOWN and 1 to ANDROID. ADAPTER
 * reads and writes them as varints, and fromValue returns null for any other number, which the
 * enum adapter reports as a missing constant during decode.
 */
package thanos;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Wire enum naming the operating system in ClientMeta.os_type.
 */
public enum OSType implements WireEnum {
  UNKNOWN(0),

  ANDROID(1);

  public static final ProtoAdapter<OSType> ADAPTER = new OSTypeAdapter();

  private final int value;

  OSType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static OSType fromValue(int value) {
    switch (value) {
      case 0: return UNKNOWN;
      case 1: return ANDROID;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class OSTypeAdapter extends EnumAdapter<OSType> {
    OSTypeAdapter() {
      super(OSType.class);
    }

    @Override
    protected OSType fromValue(int value) {
      return OSType.fromValue(value);
    }
  }
}
