/*
 * Wraps one view and its InputMethodManager so the soft keyboard can be dismissed from that view's
 * window.
 */
package com.telvizo.founder.product.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helper for hiding the soft keyboard.
 */
public class KeyboardHelper {

	private final InputMethodManager inputMethodManager;
	private final View view;

	private boolean shown;

	private KeyboardHelper(View view, InputMethodManager inputMethodManager) {
		this.view = view;
		this.inputMethodManager = inputMethodManager;
	}

	/**
	 * 为view创建KeyboardHelper 示例
	 */
	public static KeyboardHelper create(View view) {
		// The manager is looked up once from the view's context and kept for later hide calls.
		return new KeyboardHelper(view, (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
	}

	public void hide() {
		// Uses the view's window token, so the view should be attached to a window when this is
		// called.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
		shown = false;
	}

}
