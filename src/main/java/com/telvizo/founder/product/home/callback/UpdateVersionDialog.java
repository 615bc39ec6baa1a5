/*
 * Update prompt dialog assembled by its nested Builder. The setters store a title, a message,
 * button texts with click listeners, and a check state. create() inflates the layout, finds its
 * views, fills them and returns the dialog without showing it. When the application's special
 * config has turn-gray set to 1, the header, icons, positive button and checkbox get a gray color
 * filter and the negative text turns gray. A button whose text was never set is hidden.
 */
package com.telvizo.founder.product.home.callback;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.util.DrawableUtil;

public class UpdateVersionDialog extends Dialog
{

	public UpdateVersionDialog(Context context, int theme)
	{
		super(context, theme);
	}

	/**
	 * The text setters return this so calls can chain; setCheckState returns void, so it must be
	 * called as a separate statement before create().
	 */
	public static class Builder
	{

		private Context context;
		private String title;
		private String positiveText, negativeText;
		private String message;
		private DialogInterface.OnClickListener
				negativeListener;
		private DialogInterface.OnClickListener
				positiveListener;
		private View customView;

		/**
		 * These view fields are assigned only inside create(), so before that they are null, and
		 * getCheckBoxImage returns null.
		 */
		private LinearLayout contentLayout;
		private TextView titleView;
		private TextView positiveButton;
		private TextView negativeButton;
		private TextView messageView;
		/**
		 * Defaults to 0, which shows the check row and leaves the dialog cancelable unless
		 * setCheckState changes it.
		 */
		private int checkState;
		private ImageView checkBoxImage;
		private LinearLayout checkLayout;
		private View topIcon, topIconBg;
		private LinearLayout topBackground;
		private ReaderApplication app;

		public Builder(Context context)
		{
			this.context = context;
			// Captured once here; create() null-checks it before reading specialConfig.
			app = ReaderApplication.getInstance();
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message)
		{
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title)
		{
			this.title = title;
			return this;
		}

		/**
		 * Set the positive button text and its listener
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener)
		{
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and its listener
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener)
		{
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		public ImageView getCheckBoxImage()
		{
			return checkBoxImage;
		}

		/**
		 * Only zero versus non-zero matters to create(): setCheckState(1) hides the check row and
		 * makes the dialog non-cancelable, so the back key does not dismiss it.
		 */
		public void setCheckState(int state)
		{
			this.checkState = state;
		}

		public UpdateVersionDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final UpdateVersionDialog dialog = new UpdateVersionDialog(context,
					R.style.MyUpdateVersionDialog);
			View layout = inflater.inflate(
					R.layout.dialog_updateversion_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			titleView = ((TextView) layout.findViewById(R.id.title));
			contentLayout = (LinearLayout) layout.findViewById(R.id.content);
			messageView = (TextView) layout.findViewById(R.id.message);
			checkLayout = (LinearLayout) layout.findViewById(R.id.check_layout);
			checkBoxImage = ((ImageView) layout.findViewById(R.id.img_checkbox));
			positiveButton = (TextView) layout
					.findViewById(R.id.positiveButton);
			negativeButton = (TextView) layout
					.findViewById(R.id.negativeButton);
			topBackground = (LinearLayout) layout.findViewById(R.id.layout_update_top_bg);
			topIcon = layout.findViewById(R.id.view_update_top_icon);
			topIconBg = layout.findViewById(R.id.view_update_top_icon_bg);
			// Gray mode needs the application, its specialConfig and a turn-gray value of exactly
			// 1; any other value keeps the normal colors.
			if(app != null && app.specialConfig != null && app.specialConfig.getTurnGray() == 1){
				topBackground.getBackground().setColorFilter(DrawableUtil.getGrayFilter());
				topIcon.getBackground().setColorFilter(DrawableUtil.getGrayFilter());
				topIconBg.getBackground().setColorFilter(DrawableUtil.getGrayFilter());
				positiveButton.getBackground().setColorFilter(DrawableUtil.getGrayFilter());
				negativeButton.setTextColor(Color.parseColor("#808080"));
				checkBoxImage.setColorFilter(DrawableUtil.getGrayFilter());
			}
			titleView.setText(title);
			if (checkState == 0)
			{
				checkLayout.setVisibility(View.VISIBLE);
			} else
			{
				dialog.setCancelable(false);
				checkLayout.setVisibility(View.GONE);
			}
			// set the confirm button
			if (positiveText != null)
			{
				positiveButton.setText(positiveText);
				// The listener receives this dialog and BUTTON_POSITIVE. Nothing here dismisses
				// the dialog, so the listener must do it. A text with a null listener shows a
				// button that does nothing when tapped.
				if (positiveListener != null)
				{
					positiveButton
							.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else
			{
				// if no confirm button just set the visibility to GONE
				positiveButton.setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeText != null)
			{
				negativeButton.setText(negativeText);
				// Same wiring as the positive button, with BUTTON_NEGATIVE passed to the listener.
				if (negativeListener != null)
				{
					negativeButton
							.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else
			{
				// if no cancel button just set the visibility to GONE
				negativeButton.setVisibility(View.GONE);
			}
			// set the content message
			if (message != null)
			{
				// With a null message the message view keeps whatever text the layout gives it.
				messageView.setText(message);
			} else if (customView != null)
			{
				// if no message set
				// add the custom view to the dialog body
				contentLayout.removeAllViews();
				contentLayout.addView(customView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
