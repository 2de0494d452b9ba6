package com.liulishuo.vocabulary.api.model;

import java.io.Serializable;

/**
 * A word of the word's family (the detail's "wfg" list); the screens list none of its fields yet.
 */
public class WordFamilyItemModel implements Serializable {
}
