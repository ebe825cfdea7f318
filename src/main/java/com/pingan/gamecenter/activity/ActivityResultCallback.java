/*
 * Receives an activity's request code, result code and result data.
 */
package com.pingan.gamecenter.activity;

import android.content.Intent;

public interface ActivityResultCallback {
	void onResult(int requestCode, int resultCode, Intent data);
}
