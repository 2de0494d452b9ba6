package com.liulishuo.russell.internal.optics;

import androidx.annotation.Keep;

import kotlin.Metadata;

/**
 * Combines wget and wset over the same A and B.
 */
@Metadata
@Keep
public interface WPrism<A, B> extends WGetter<A, B>, WSetter<A, B> {
    @Metadata
    public static final class PrismFactory {

        /**
         * Returns its argument unchanged, with no copy or wrapping.
         */
        public static <A, B> WPrism<A, B> identity(WPrism<A, B> wPrism) {
            return wPrism;
        }
    }


    WPrism.WPrismDefaults Companion = WPrism.WPrismDefaults.INSTANCE;
    @Metadata
    public static final class WPrismDefaults {
        static final WPrism.WPrismDefaults INSTANCE = new WPrism.WPrismDefaults();

        private WPrismDefaults() {
        }
    }

    WPrism<A, B> getThisPrism();
}
