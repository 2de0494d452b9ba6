package com.liulishuo.studytimestat.payload;

import enums.BusinessType;

/**
 * 用于区别 business type 的 kind.
 */
public interface BusinessKindProvider {
    /**
     * Lets a caller tell which business type kind an implementation belongs to.
     */
    BusinessType.Kind getBusinessKind();
}
