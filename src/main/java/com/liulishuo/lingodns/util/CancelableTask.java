/*
 * Names a task type that adds nothing to Cancelable's contract.
 */
package com.liulishuo.lingodns.util;

public interface CancelableTask extends Cancelable {}
