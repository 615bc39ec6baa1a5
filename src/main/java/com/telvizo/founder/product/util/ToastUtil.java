/*
 * Shows toasts through one shared static Toast, so a new message replaces the text of the current
 * one instead of queueing another. The short, long and text methods create it on first use and
 * update it afterwards. The custom variant shows a top-anchored view and then clears the field so
 * the next call starts fresh.
 */
package com.telvizo.founder.product.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvizo.founder.product.R;

public class ToastUtil {

	/**
	 * Shared by all methods; it is created with the context of whichever call finds it null.
	 */
	private static Toast toast;

	// 显示短时间显示toast
	public static void showShortToast(Context context, String text) {
		// The context is used only when creating the toast; later calls change just the text and
		// duration.
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	// 显示长时间显示toast
	public static void showLongToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

	public static void showCustomToast(Context context, ViewGroup root, String content) {

		View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, root);
		TextView textView = (TextView) view.findViewById(R.id.text);
		if (toast == null) {
			toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		}
		// Offset of 50 dp from the top edge, converted to pixels for this context.
		int y = DeviceUtil.dpToPx(context, 50.0F);

		textView.setText(content);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, y);
		toast.setView(view);

		toast.show();
		// Cleared because this toast now holds the custom view, so the next plain call builds a
		// new standard toast.
		toast = null;
	}

	public static void show(Context context, String text) {
		showShortToast(context, text);
	}

	/**
	 * Like showShortToast but keeps whatever duration the shared toast already has, for example
	 * LENGTH_LONG after showLongToast.
	 */
	public static void showToastText(Context context, String content) {
		if (null == toast) {
			toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		} else
			toast.setText(content);
		toast.show();
	}
}
