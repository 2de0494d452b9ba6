/*
 * Checked exception with no message or fields of its own, so callers must catch or declare it.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro;

public final class NodeInvalidException extends Exception {
}
