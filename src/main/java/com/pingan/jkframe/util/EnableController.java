/*
 * Keeps a target view disabled until every registered TextView holds non-empty text. Each added
 * TextView gets a watcher that reports only empty/non-empty transitions, and a shared filledCount
 * is compared with fieldCount after each transition.
 */
package com.pingan.jkframe.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public class EnableController {

	private View targetView;
	private int fieldCount;
	private int filledCount;

	public EnableController(View view) {
		this.targetView = view;
		view.setEnabled(false);
	}

	/**
	 * Example with two fields: typing into the first moves filledCount 0→1 (still disabled), into
	 * the second 1→2 (enabled); clearing either drops it back to 1.
	 */
	private void updateEnabled(boolean empty) {
		if (empty) {
			filledCount--;
		} else {
			filledCount++;
		}
		targetView.setEnabled(filledCount == fieldCount);
	}

	public EnableController addTextView(TextView tv) {
		tv.addTextChangedListener(new TextEmptyWatcher(tv));
		fieldCount++;
		return this;
	}

	private class TextEmptyWatcher implements TextWatcher {

		/**
		 * Starts true, so the first non-empty text on this field counts as one fill.
		 */
		private boolean lastEmpty = true;

		TextEmptyWatcher(TextView tv) {
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			boolean empty = (s.length() == 0);
			if (lastEmpty != empty) {
				lastEmpty = empty;
				updateEnabled(lastEmpty);
			}
		}

	}

}
