/*
 * Single callback with the same request code, result code and nullable Intent shape as
 * Activity.onActivityResult.
 */
package com.liulishuo.russell.ui.real_name;

import android.content.Intent;

public abstract interface ActivityResultListener {
    
    public abstract void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable()
    Intent data);
}
