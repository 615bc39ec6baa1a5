/*
 * Delivers a result string, optionally paired with a second value string.
 */
package com.telvizo.founder.product.home.callback;

public interface ResultCallback
{
	void onResult(String result);
	void onResultWithValue(String result, String value);
}
