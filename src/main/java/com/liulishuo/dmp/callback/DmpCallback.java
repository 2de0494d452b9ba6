/*
 * Callback that is given either a DmpSuccess result or a DmpError failure.
 */
package com.liulishuo.dmp.callback;

import com.liulishuo.dmp.model.DmpError;
import com.liulishuo.dmp.model.DmpSuccess;

public interface DmpCallback {
	
	void handleResult(DmpSuccess result);
	
	void handleFailure(DmpError error);
}
