/*
 * A dialog whose only content is a spinner; createDialog just calls the constructor.
 */
package com.fennerix.sdk.view;

import android.content.Context;
import android.widget.ProgressBar;

import com.fennerix.sdk.activity.DkmBaseDialog;

/**
 * A spinner shown while a web page loads.
 */
public class LoadingDialog extends DkmBaseDialog {

	public LoadingDialog(Context context) {
		super(context);
		// A ProgressBar with no style given is the indeterminate circular spinner.
		setContentView(new ProgressBar(context));
	}

	public static LoadingDialog createDialog(Context context) {
		return new LoadingDialog(context);
	}
}
