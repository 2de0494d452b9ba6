/*
 * Leaf node of the unlock tree that adds nothing to the base fields.
 */
package com.liulishuo.overlord.glossary.model;

public class GlossaryVariationUnlockInfo extends GlossaryBaseUnlockInfo {

}
