package com.liulishuo.profile.api;

/**
 * Names the pages that NccNavigator.showCommercialPage accepts as its page argument.
 */
public enum CommercialPage {
    REVIEW_MAJOR,
    LABORATORY,
    BADGE,
    CERTIFICATE,
    LEARNING_REPORT,
    COLLECTION,
    GRAMMAR
}
