/*
 * Builds its layout in code: a dialog with no title, holding a spinner with a line of text to its
 * right.
 */
package com.fennerix.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 登录界面的等待框：一个转圈加一行文字，文字为空时只显示转圈。
 */
public class ProgressDialog extends Dialog {
	private TextView mMessage;

	public ProgressDialog(Context context) {
		super(context);
		// requestWindowFeature must be called before setContentView, which this order keeps.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp converted to pixels; e.g. a density of 3.0 gives 48 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		mMessage = new TextView(context);
		mMessage.setPadding(padding, 0, 0, 0);
		layout.addView(mMessage);
		setContentView(layout);
	}

	public static ProgressDialog createDialog(Context context) {
		return new ProgressDialog(context);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
		// Null or empty text hides the view and leaves the spinner alone; until this is called,
		// the empty text view stays visible.
		mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}
}
