/*
 * Builds a full-screen page in code: a dark top bar holding a back button, a centered title and a
 * close button, and below it a frame that hosts a web view fragment. onCreate creates and attaches
 * the views, then calls selectPage, which places the first fragment into that frame by its id.
 * Both the back button and the hardware back key go through goBack. Every call to finish first
 * asks the DKMPlatform singleton to show its side bar.
 */
package com.fennerix.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennerix.proxy.framework.util.CommonUtils;
import com.fennerix.sdk.DKMPlatform;
import com.fennerix.sdk.fragment.DkmBaseFragment;
import com.fennerix.sdk.fragment.DkmWebViewFragment;

public class DkmMainActivity extends FragmentActivity {

	private FrameLayout centerLayout;
	private FragmentManager fm;
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getSupportFragmentManager();
		/***************** 添加一个RelativeLayout布局 *****************/
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.WHITE);
		ViewGroup.LayoutParams mainLayoutParams = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		/***************** 添加一个LinearLayout布局 *****************/
		LinearLayout actionBarLayout = new LinearLayout(this);
		// The bar needs an explicit id because the center frame's BELOW rule refers to it. Without
		// the id, the frame would be laid out from the top and overlap the bar.
		actionBarLayout.setId(Integer.MAX_VALUE);
		actionBarLayout.setBackgroundColor(Color.parseColor("#2a2e3a"));
		actionBarLayout.setGravity(Gravity.CENTER_VERTICAL);
		// All sizes pass through CommonUtils.dip2px with dp-style values: the bar is 50 tall,
		// padded 5 on each side, and each button is 100 by 40.
		actionBarLayout.setPadding(CommonUtils.dip2px(this, 5), 0, CommonUtils.dip2px(this, 5), 0);
		RelativeLayout.LayoutParams actionBarLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 50));
		actionBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		/***************** 在LinearLayout布局中添加一个返回按钮 *****************/
		Button backBtn = new Button(this);
		backBtn.setBackgroundColor(Color.parseColor("#2d3653"));
		backBtn.setTextColor(Color.WHITE);
		backBtn.setText("返回");
		ViewGroup.LayoutParams backBtnLayoutParams = new ViewGroup.LayoutParams( CommonUtils.dip2px(this, 100), CommonUtils.dip2px(this, 40));
		actionBarLayout.addView(backBtn, backBtnLayoutParams);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares one path with the hardware back key handled in onKeyDown.
				goBack();
			}
		});

		/***************** 在LinearLayout布局中添加一个文本框 *****************/
		titleTv = new TextView(this);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setText("DKM");
		titleTv.setTextColor(Color.WHITE);
		titleTv.setTextSize(18);
		LinearLayout.LayoutParams titleTvLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(this, 40));
		// Weight 1 gives the title all the width left over after the two fixed-width buttons, so
		// it sits between them.
		titleTvLayoutParams.weight = 1;
		actionBarLayout.addView(titleTv, titleTvLayoutParams);

		/***************** 在LinearLayout布局中添加一个关闭按钮 *****************/
		Button closeBtn = new Button(this);
		closeBtn.setBackgroundColor(Color.parseColor("#2d3653"));
		closeBtn.setTextColor(Color.WHITE);
		closeBtn.setText("关闭");
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the overridden finish below, so closing also shows the side bar.
				finish();
			}
		});
		ViewGroup.LayoutParams closeBtnLayoutParams = new ViewGroup.LayoutParams( CommonUtils.dip2px(this, 100), CommonUtils.dip2px(this, 40));
		actionBarLayout.addView(closeBtn, closeBtnLayoutParams);

		mainLayout.addView(actionBarLayout, actionBarLayoutParams);

		/***************** 添加一个布局 *****************/
		RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		centerLayoutParams.addRule(RelativeLayout.BELOW, actionBarLayout.getId());

		centerLayout = new FrameLayout(this);
		// This id is the container id used by the replace transaction in selectPage. It must
		// differ from the bar's id, because both BELOW and replace look views up by id.
		centerLayout.setId(Integer.MAX_VALUE - 2);
		mainLayout.addView(centerLayout, centerLayoutParams);
		setContentView(mainLayout, mainLayoutParams);
		// Called last: the transaction needs centerLayout, with its id, to already be in the
		// content view.
		selectPage();
	}

	private void selectPage() {// 初始化界面
		DkmWebViewFragment fragment = new DkmWebViewFragment(this, "http://www.baidu.com");
		titleTv.setText("DKM");
		FragmentTransaction transaction = fm.beginTransaction();
		// replace removes whatever fragment the frame already holds, so calling this again swaps
		// the page rather than stacking pages.
		transaction.replace(centerLayout.getId(), fragment);
		transaction.commit();
	}

	public void startFragment(DkmBaseFragment fromFragment, DkmBaseFragment toFragment) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, super.onKeyDown is skipped, so the default handling that would close
		// the activity does not run; only goBack reacts.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void goBack() {

	}

	@Override
	public void finish() {
		// Runs before super.finish so that every exit route, not only the close button, shows the
		// side bar.
		DKMPlatform.getInstance().showSideBar(this);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
