/*
 * Scoring result that exposes its type, a size and its raw bytes.
 */
package com.liulishuo.deepscorer;

public interface ScoreResult {
	
	ResultType getResultType();
	
	int size();
	
	byte[] bytes();
}
