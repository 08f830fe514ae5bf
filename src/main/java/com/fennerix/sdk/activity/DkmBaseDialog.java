/*
 * Base dialog with no title bar that closes on the back key or on a touch outside it.
 */
package com.fennerix.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class DkmBaseDialog extends Dialog{

    public DkmBaseDialog(Context context) {
        super(context);
        // The no-title feature is requested on both the window and the dialog before any content
        // is set.
        getWindow().requestFeature(
                Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public DkmBaseDialog(Context context, int Style) {
        super(context,Style);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

}
