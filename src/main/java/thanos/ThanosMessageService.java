package thanos;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Wire enum naming a Thanos message service. The constant name UNKONWN is kept as spelled because
 * ThanosMessageServiceState refers to it.
 */
public enum ThanosMessageService implements WireEnum {
  UNKONWN(0);

  public static final ProtoAdapter<ThanosMessageService> ADAPTER = new ThanosMessageServiceAdapter();

  private final int value;

  ThanosMessageService(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ThanosMessageService fromValue(int value) {
    switch (value) {
      case 0: return UNKONWN;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ThanosMessageServiceAdapter extends EnumAdapter<ThanosMessageService> {
    ThanosMessageServiceAdapter() {
      super(ThanosMessageService.class);
    }

    @Override
    protected ThanosMessageService fromValue(int value) {
      return ThanosMessageService.fromValue(value);
    }
  }
}
