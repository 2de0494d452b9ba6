/*
 * Two kinds of scoring result: Readaloud and Telis.
 */
package com.liulishuo.deepscorer;

public enum ResultType {
	Readaloud, Telis;
}
