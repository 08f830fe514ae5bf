/*
 * Base for the SDK's screens. onCreate hides the system bars, sizes the window to a fraction of
 * the display by orientation, registers a broadcast receiver and applies the SDK language. The
 * start, resume, pause, stop, destroy and activity-result callbacks are forwarded to FBOpenApi.
 * Subclasses share a lazily created progress dialog, input checks for account, password and phone
 * strings, edit-text helpers and a clipboard copy. Screens signal one another through broadcasts
 * on ACTION guarded by the package permission: "close" finishes every live instance and "login"
 * opens LoginActivity. onDestroy dismisses the dialog and unregisters the receiver that onCreate
 * registered.
 */
package com.fennerix.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennerix.proxy.framework.global.FBOpenApi;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.LanguageUtil;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.sdk.view.ProgressDialog;
import com.fennerix.util.base.ResourcesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends  AppCompatActivity {
	/**
	 * Action used by every broadcast this class sends and the only one its receiver filters on;
	 * the "type" extra carries "close" or "login".
	 */
	public static final String ACTION = "com.obbenex.activity.manager";
	/** Appended to the package name: the signature permission the close and login broadcasts need, so only this app sends them. */
	public static final String PERMISSION = ".permission.ACTIVITY_MANAGER";
	/**
	 * Message what value that hiddenDialogHandler turns into a dismissal of the progress dialog.
	 */
	public static final int HIDDENDIALOG = 800;
	protected ProgressDialog dialog;
    private ReceiverTool rt;
	/**
	 * Fractions of the display used only for the landscape window size; portrait uses a fixed 0.9
	 * width and 0.6 height instead.
	 */
	public float widthScale = 0.6f;
	public float heightScale = 0.95f;
	/**
	 * Static, so one handler is shared by all instances and replaced on each setSystemUiVisibility
	 * call.
	 */
	private static Handler sHandler;
	//Runnable for setting the visibility of the status and navigation bar 
	Runnable mHideRunnable = new Runnable() {
	    @Override
	    public void run() {   
	        //set the visibility
	    	int flags;
        	// KITKAT and later also hide the status bar and use immersive mode; earlier versions
        	// only hide the navigation bar.
        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
        		flags = View.SYSTEM_UI_FLAG_FULLSCREEN | 
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
					  	View.SYSTEM_UI_FLAG_IMMERSIVE;
        	}else {
        		flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}
        	
	        getWindow().getDecorView().setSystemUiVisibility(flags);       
	    }   
	};   
	
	public void setSystemUiVisibility(){
		sHandler = new Handler();  
		//set the flag to hide the navigation bar and status bar
		sHandler.post(mHideRunnable); 
	    //set a listener to check if the visibility of the system bars where changed
	    View decorView = getWindow().getDecorView();   
	    // The system shows the bars again on user interaction; re-posting the runnable on every
	    // visibility change hides them again, so the bars stay hidden while the activity runs.
	    decorView.setOnSystemUiVisibilityChangeListener 
	             (new View.OnSystemUiVisibilityChangeListener() {   
	                  @Override  
	                  public void onSystemUiVisibilityChange(int visibility) {  
	                	  //set the hide handler
	                	  sHandler.post(mHideRunnable);  
	                  }  
	     }); 
	}
	
	/**
	 * Lets code that holds only this handler dismiss the dialog by sending a message with what
	 * equal to HIDDENDIALOG; any other what is ignored.
	 */
	public Handler hiddenDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HIDDENDIALOG) {
				hiddenDialog();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSystemUiVisibility();
		// widthScale and heightScale are read here, so a subclass that changes them later through
		// setWindowSizeLandscape must call setWindowSize again for the change to apply.
		setWindowSize();
		register();
		setSdkLanguage(this,"default");
	}

	/**
	 * Only stores the fractions; nothing is resized until setWindowSize runs again.
	 */
	public void setWindowSizeLandscape(float widthScale, float heightScale) {
		this.widthScale = widthScale;
		this.heightScale = heightScale;
	}

	/**
	 * Example: a 1920x1080 landscape display with the default 0.6 and 0.95 gives a 1152x1026
	 * window; the same display in portrait (1080x1920) gives 972x1152. Orientations other than
	 * landscape or portrait leave the window untouched.
	 */
	public void setWindowSize() {// 设置当前显示的窗口的大小

		Configuration mConfiguration = getResources().getConfiguration();
		int ori = mConfiguration.orientation;// 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay();
			// 获取当前Activity所对应的LayoutParams
			WindowManager.LayoutParams p = getWindow().getAttributes();
			// 将LayoutParams的高设置为屏幕高度的比例值
			p.height = (int) (d.getHeight() * heightScale);
			// 将LayoutParams的宽设置为屏幕宽度的比例值
			p.width = (int) (d.getWidth() * widthScale);
			// 把修改后的LayoutParams设置到当前Activity当中
			getWindow().setAttributes(p);
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay();
			// 获取当前Activity所对应的LayoutParams
			WindowManager.LayoutParams p = getWindow().getAttributes();
			// 将LayoutParams的高设置为屏幕高度的比例值
			p.height = (int) (d.getHeight() * 0.6);
			// 将LayoutParams的宽设置为屏幕宽度的比例值
			p.width = (int) (d.getWidth() * 0.9);
			// 把修改后的LayoutParams设置到当前Activity当中
			getWindow().setAttributes(p);
		}
	}
	
	protected void setSdkLanguage(Context ctx, String language){
		LanguageUtil.setSdkActivityLanguage(this,language);

	}
	
	/**
	 *  设置输入框 提示文字的大小，比较占位
	 * @param editText
	 * @param textSize
	 */
	protected  void setEditTextHint(EditText editText, int textSize){
		String  localHint = editText.getHint().toString();
		SpannableString ss = new SpannableString(localHint);
		// true makes textSize a dip value, so 11 means 11dp; the span covers the whole hint, from
		// 0 to its length.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);    
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        editText.setHint(new SpannedString(ss)); 
	}
	
	protected boolean getChangeTexthint(){
		boolean bshow = false;
		String language = LanguageUtil.getSdkLanguage();
		// Only "en" and "th" return true; callers use this to decide whether to shrink hint text.
		if (  language.equals("en") || language.equals("th") ){
			return true;
		}
		
		return bshow;
	}
		
 	public boolean verificationUserInfo(String accountString, String password) {
			
			boolean inputValid = false;
			
			// The account is checked first, so when both inputs are bad only the account toast
			// shows. Both must be 6 to 50 chars; for example, a valid account with a 5-char
			// password shows the password toast and returns false.
			if (!TextUtils.isEmpty(accountString) && accountString.length() >= 6 && accountString.length() <= 50){
				if (!TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 50){
					inputValid = true;
				}else{
					ToastUtil.showToast(this,ResourcesUtil.getStringFormResouse(this, "invail_password"));
				}
			}else{
				ToastUtil.showToast(this,ResourcesUtil.getStringFormResouse(this, "invaild_account_input"));
			}
			
			return inputValid;
		}

	
	protected void showDialog(String message) {
		// The dialog is created once and reused; later calls only replace its message.
		if (dialog == null) {
			dialog = ProgressDialog.createDialog(this);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.setMessage(message);
		// Exceptions from show are printed and swallowed, so a failed show does not end the
		// screen.
		try {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void hiddenDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Like the other lifecycle callbacks here, this forwards to the FBOpenApi singleton after
		// the super call; the dialog is then dismissed and the receiver from onCreate
		// unregistered.
		FBOpenApi.getInstance().onDestroy();
		hiddenDialog();
		unRegister();
	}
	@Override
	protected void onResume() {
	    super.onResume();
		FBOpenApi.getInstance().onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FBOpenApi.getInstance().onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FBOpenApi.getInstance().onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		FBOpenApi.getInstance().onPause();

	}

	
		@Override 
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			FBOpenApi.getInstance().onActivityResult(requestCode, resultCode, data);

		}
    
	

	/**注册广播**/ 
	private void register() {
		rt = new ReceiverTool();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		// Every live BaseActivity registers its own receiver. One "close" broadcast therefore
		// finishes all of them at once. Only senders holding the app's own permission reach it.
		registerReceiver(rt, filter, getPackageName() + PERMISSION, null);
	}
	private void unRegister() {
		// rt stays null only if register never ran.
		if (rt != null) {
			unregisterReceiver(rt);
		}
	}

	/**发送关闭整个app广播**/ 
	protected void sendCloseAllActivityAction() {
		// Sending with the permission limits delivery to receivers registered with it, matching
		// the one passed in register.
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.putExtra("type", "close");
		sendBroadcast(intent, getPackageName() + PERMISSION);
	}
	/**发送开启登陆页面广播**/ 
	protected void sendOpenLoginViewAction() {
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.putExtra("type", "login");
		sendBroadcast(intent, getPackageName() + PERMISSION);
	}
	/**关闭所有活动**/
	public static void closeAllActivity(Context context) {
		// Static form of sendCloseAllActivityAction for callers that hold only a Context.
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.putExtra("type", "close");
		context.sendBroadcast(intent, context.getPackageName() + PERMISSION);
	}
	/**广播接收器**/
	  class ReceiverTool extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(ACTION, intent.getAction())) {
				String type = intent.getStringExtra("type");
				if (TextUtils.equals("close", type)) {
					// finish acts on the enclosing activity, so each live instance closes itself.
					finish();
				} else if (TextUtils.equals("login", type)) {
					context.startActivity(new Intent(context, LoginActivity.class));
				}
			}
		}
	  }

	protected   String getPassport(){  		
		UserData mUserData = AppUtil.getUserData();
		// Returns "" rather than null when there is no user data or no passport, so callers can
		// compare strings directly.
		return (mUserData!=null && mUserData.getPassport() != null) ?  mUserData.getPassport() : "" ;		
	}
	protected String getPassword(){
		UserData mUserData = AppUtil.getUserData();
		return  (mUserData!=null && mUserData.getPassword() != null ) ? mUserData.getPassword() : "" ;	
	}
	
	protected void hideSoftInput(Context context){
		InputMethodManager manager =  (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Nothing is hidden when no view has focus; context is used only to get the input method
		// service.
		View view = getCurrentFocus();
		if( view != null){
			manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
	}
	//点击editText外部键盘收回
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the keyboard is hidden when the focused view is an EditText and the press
		// falls outside it; the event is then dispatched normally, so the tapped view still gets
		// it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();    // 获取当前的views（EditText）
			if (isShouldHideInput(v, ev)) {   // 判断用户点击的是否是输入框以外的区域
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {     
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 判断用户是否可以从点击处隐藏键盘
	 * @param v   当前获得焦点的view
	 * @param event
	 * @return  当前焦点是输入框且点击位置在输入框外，返回true;否则返回false
     */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		boolean shouldHide = false;
		if ((v != null) && (v instanceof EditText)) { //如果当前的view为EditText的话，
			int[] leftTop = {0, 0};  //获取当前点击控件的左上角的坐标参数
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight(); //控件底坐标
			int right = left + v.getWidth();   //控件右坐标
			// Bounds are strict, so a touch exactly on an edge counts as outside. Example: an
			// EditText at (100, 200) sized 300x50 spans x 100..400 and y 200..250; a tap at (250,
			// 225) keeps the keyboard, a tap at (50, 225) hides it.
			if (!((event.getX() > left && event.getX() < right)
					&& (event.getY() > top && event.getY() < bottom))) {  //判断坐标是否在该输入框中,是返回false，否返回true
				shouldHide = true;
			}
		}
		return shouldHide;
	}

	/** 判断是否合格账号 */
	protected boolean isUserNameCorrect(String userName) {
		boolean fg = false;

		if (!TextUtils.isEmpty(userName)) {
			// Example: "abc123" passes; "123456" matches this pattern but is all digits, so it
			// fails; "ab12" is too short; "abc_123" fails on the underscore.
			String pattern = "^[0-9a-zA-Z]{6,20}$"; // 长度为6-20
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(userName);
			fg = m.find();

			String pattern2 = "^[0-9]*$"; // 拒绝全数字
			Pattern p2 = Pattern.compile(pattern2);
			Matcher m2 = p2.matcher(userName);
			boolean flag2 = m2.find();
			if (fg && !flag2) { // 如果能找到匹配项，并且非全数字，则匹配。
				fg = true;
			} else {
				fg = false;
			}
		}
		return fg;
	}
	/** 判断是否是手机号 */
	protected boolean isMobileAccount(String userName) {
		boolean fg = false;

		if (!TextUtils.isEmpty(userName)) {
			String pattern2 = "^[0-9]*$"; // 全数字
			Pattern p2 = Pattern.compile(pattern2);
			Matcher m2 = p2.matcher(userName);
			// Any non-empty all-digit string passes at any length; for example, "123" returns
			// true.
			fg = m2.find();
			
		}
		return fg;
	}
	
	protected boolean isMobileNumCorrect(String mobileNum){
		boolean flag=false;
		if(!TextUtils.isEmpty(mobileNum)){
			// Needs exactly 11 digits with a leading 1: "10000000000" passes, while "20000000000"
			// or a 10-digit string fails.
			Pattern pattern = Pattern.compile("^[1][\\d]{10}$"); // 长度为11
			Matcher matcher = pattern.matcher(mobileNum);
			flag= matcher.find();
		}
		return flag;
	}
	
		
	protected void setEditTextWithDelete(final EditText et,final ImageView iv){
		// The clear button starts hidden and shows only while the field is focused, enabled and
		// holds non-blank text; both listeners below apply this same rule.
		iv.setVisibility(View.GONE);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which hides the button again.
				et.setText(null);
			}
		});
		et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(et.getText().toString().trim().equals("") || !et.isEnabled() || !et.hasFocus()){
					iv.setVisibility(View.GONE);
				}else{
					iv.setVisibility(View.VISIBLE);
				}
			}
		});
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String str=et.getText().toString().trim();
				if(!hasFocus || str.equals("") || !et.isEnabled()){
					iv.setVisibility(View.GONE);
				}else{
					iv.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	protected void setPasswordTransformat(EditText et, ImageView iv,String seeImage, String noSeeImage){
		// Compares by identity with the shared PasswordTransformationMethod instance, so any other
		// method, including none, switches the field to password mode. seeImage and noSeeImage are
		// drawable names resolved through ResourcesUtil.
		if (et.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
			// 显示密码成为纯文本
			et.setTransformationMethod(HideReturnsTransformationMethod.getInstance() );
			iv.setImageResource( ResourcesUtil.getDrawableId(this, seeImage) );
		} else {
			// 转换成密码
			et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			iv.setImageResource( ResourcesUtil.getDrawableId(this, noSeeImage) );
		}
	}
	
	public boolean copy2clipboard(String copyStr,String Tips) {
		// Returns true only when copyStr is non-empty and the clip was set; an exception is logged
		// and yields false. The toast appends a fixed suffix to Tips.
		if (copyStr!=null && !copyStr.equals("")){
			try {
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData data = ClipData.newPlainText("Label", copyStr);
			cmb.setPrimaryClip(data);
				Toast.makeText(this, Tips+"已复制到剪贴板!", Toast.LENGTH_LONG).show();
			return true;
			}catch (Exception e){
				Log.e("BaseActivity", "clipboard failed!");
				e.printStackTrace();

			}
		}
		return false;
	}
}
