/*
 * Shows the agreement text read from assets/agreement.txt in a TextView and closes when OK is
 * pressed. After the views are set up, replaceResource swaps in a logo and a nine-patch button
 * background whenever those resources load.
 */
package com.fennerix.sdk.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerix.util.base.ResourcesUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AgreementActivity extends BaseActivity {

	private ImageView title_icon;

	private TextView tv_msg;

	private Button btn_ok;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourcesUtil.getLayoutId(this, "agreement"));
		
		title_icon = (ImageView)findViewById(ResourcesUtil.getViewID(this, "title_icon"));
		tv_msg = (TextView)findViewById(ResourcesUtil.getViewID(this, "tv_msg"));
		
		//从assets文件夹中读取协议文本
		try (InputStream is = getAssets().open("agreement.txt")) {
			String msg = readTextFromStream(is);
			tv_msg.setText(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		btn_ok = (Button)findViewById(ResourcesUtil.getViewID(this, "btn_ok"));
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		replaceResource();
	}
	
	/**
	 * Reads line by line and appends "\n" after every line, so the result always ends with a
	 * newline, even when the file does not. The reader decodes with the platform default charset.
	 */
	private String readTextFromStream(InputStream is) throws Exception {
		InputStreamReader reader = new InputStreamReader(is);
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuffer buffer = new StringBuffer("");
		String str;
		while ((str = bufferedReader.readLine()) != null) {
			buffer.append(str);
			buffer.append("\n");
		}
		return buffer.toString();
	}
	
	private void replaceResource()
	{
		
		Drawable logoDrawable = ResourcesUtil.getDrawable("cx_logo");
		if (logoDrawable != null) {
			title_icon.setBackgroundDrawable(logoDrawable);
		}
		
		NinePatchDrawable btnBgDrawable = ResourcesUtil.getNinePatchDrawable(this, "button_bg.9");
		if (btnBgDrawable != null) {
			// Copies the bounds of the current background before the swap, so the new drawable
			// takes the same area.
			btnBgDrawable.setBounds(btn_ok.getBackground().getBounds());
			btn_ok.setBackgroundDrawable(btnBgDrawable);
		}
	}
}
