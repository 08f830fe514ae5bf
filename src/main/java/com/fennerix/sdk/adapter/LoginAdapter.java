/*
 * Backs a dropdown of saved accounts shown in a PopupWindow, with one row per UserData showing its
 * passport. Tapping a row's text hands that account to DKMPlatform, copies its passport and
 * password into the screen's fields and closes the popup. Tapping its delete icon removes the
 * account's saved file and list entry. The constructors differ in which of the screen's views they
 * receive, and the handlers skip the optional ones left null.
 */
package com.fennerix.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.sdk.DKMPlatform;
import com.fennerix.sdk.activity.AccountLoginActivity;
import com.fennerix.util.base.ResourcesUtil;

import java.util.ArrayList;

public class LoginAdapter extends BaseAdapter {

	private final static String TAG = "LoginAdapter";
	/**
	 * Each constructor replaces this empty list with the caller's list, so deletions below also
	 * remove entries from the caller's list.
	 */
	private ArrayList<UserData> mUsers = new ArrayList<UserData>();
	private Context context;
	private TextView mUserName;
	private TextView mPassword;
	private TextView mBind;
	private CheckBox cb_mindPassword;
	private ImageView iv_password_delete;
	private ImageView mAccountSelect;
	private PopupWindow popView;
	/**
	 * Only the exact value "AccountLoginActivity" turns the empty-list case into a screen change;
	 * null or any other value just clears the username field.
	 */
	private String activityName;
	private LinearLayout llUserName;
	private LinearLayout llPassword;

	/**
	 * Leaves activityName, llUserName and llPassword null, so deleting the last account clears the
	 * username instead of changing screens.
	 */
	public LoginAdapter(Context context, ArrayList<UserData> arrayList,
			TextView mUserName, TextView mPassword,
			CheckBox cb_mindPassword, ImageView flagImageView, PopupWindow popView) {
		this.mUsers = arrayList;
		this.context = context;
		this.mUserName = mUserName;
		this.mPassword = mPassword;
		this.cb_mindPassword = cb_mindPassword;
		this.popView = popView;
		this.mAccountSelect = flagImageView;

	}

	public LoginAdapter(TextView mBind, String activityName, Context context,
			ArrayList<UserData> arrayList, TextView mUserName,
			TextView mPassword, LinearLayout llUserName,
			LinearLayout llPassword, ImageView iv_password_delete,
			CheckBox cb_mindPassword, ImageView flagImageView, PopupWindow popView) {
		this.mBind = mBind;
		this.mUsers = arrayList;
		this.activityName = activityName;
		this.context = context;
		this.mUserName = mUserName;
		this.mPassword = mPassword;
		this.llUserName = llUserName;
		this.llPassword = llPassword;
		this.iv_password_delete = iv_password_delete;
		this.cb_mindPassword = cb_mindPassword;
		this.popView = popView;
		this.mAccountSelect = flagImageView;

	}

	public LoginAdapter(String activityName, Context context,
			ArrayList<UserData> arrayList, TextView mUserName,
			TextView mPassword, ImageView iv_password_delete,
			CheckBox cb_mindPassword, ImageView flagImageView, PopupWindow popView) {
		this.mUsers = arrayList;
		this.activityName = activityName;
		this.context = context;
		this.mUserName = mUserName;
		this.mPassword = mPassword;
		this.iv_password_delete = iv_password_delete;
		this.cb_mindPassword = cb_mindPassword;
		this.popView = popView;
		this.mAccountSelect = flagImageView;

	}

	public LoginAdapter(String activityName, Context context,
			ArrayList<UserData> arrayList, TextView mUserName,
			TextView mPassword, LinearLayout llUserName,
			LinearLayout llPassword, ImageView iv_password_delete,
			CheckBox cb_mindPassword, ImageView flagImageView, PopupWindow popView) {
		this.mUsers = arrayList;
		this.activityName = activityName;
		this.context = context;
		this.mUserName = mUserName;
		this.mPassword = mPassword;
		this.llUserName = llUserName;
		this.llPassword = llPassword;
		this.iv_password_delete = iv_password_delete;
		this.cb_mindPassword = cb_mindPassword;
		this.popView = popView;
		this.mAccountSelect = flagImageView;

	}

	/**
	 * The handlers dismiss whatever popup is set here when a tap occurs, so it must be non-null
	 * before any row is tapped.
	 */
	public void setPopView(PopupWindow popView) {
		this.popView = popView;
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		ViewHolder holder = null;
		// Inflates the row layout by resource name only for a new row; a recycled row reuses the
		// views found the first time, held by the ViewHolder in its tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					ResourcesUtil.getLayoutId(context,
							"wd_login_dropdown_item"), null);
			holder.btn = (ImageView) view.findViewById(ResourcesUtil
					.getViewID(context, "wd_login_dropdown_delete"));
			holder.tv = (TextView) view.findViewById(ResourcesUtil.getViewID(
					context, "wd_login_dropdown_text"));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final UserData userData = mUsers.get(position);
		holder.tv.setText(userData.getPassport());

		// Listeners are set on every bind so they capture this row's userData and position, not
		// those of the row the view was first built for.
		holder.tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				DKMPlatform.getInstance().setUserData(userData);
				checkGusetname(userData);
				popView.dismiss();
			}
		});

		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mUsers == null || mUsers.size() < 1) {
					return;
				}
				// The saved file is deleted before the entry is removed, since both steps look the
				// account up at the same position.
				AppUtil.deleteDataFile(mUsers.get(position));
				if (mPassword != null
						&& mUsers.get(position).getPassport()
								.equals(mUserName.getText().toString())) {
					AppUtil.getUserData();
				}
				mUsers.remove(position);
				if (mUsers.size() < 1) {
					mAccountSelect.setVisibility(View.INVISIBLE);
					popView.dismiss();
					if (activityName != null
							&& activityName.equals("AccountLoginActivity")) {
						// Here context must be an AccountLoginActivity for the cast to succeed;
						// the return skips clearing the username and notifyDataSetChanged.
						AccountLoginActivity loginActivity = (AccountLoginActivity) context;
						loginActivity.gotoFirstLoginActivity();
						return;
					}
					mUserName.setText(null);
				}

				notifyDataSetChanged();
			}
		});
		return view;
	}

	/**
	 * Returns true, and the click handler ignores the result; it enables the username field and,
	 * when present, the password field, and gives their containers the active background.
	 */
	private boolean checkGusetname(UserData userData) {
		mUserName.setText(userData.getPassport());
		if (llUserName != null) {
			llUserName.setBackgroundResource(ResourcesUtil.getDrawableId(
					context, "wd_edit_text_active"));
		}
		mUserName.setEnabled(true);
		if (mPassword != null) {
			mPassword.setText(userData.getPassword());
			mPassword.setEnabled(true);
		}
		if (llPassword != null) {
			llPassword.setBackgroundResource(ResourcesUtil.getDrawableId(
					context, "wd_edit_text_active"));
		}

		return true;
	}

	class ViewHolder {
		private TextView tv;
		private ImageView btn;
	}
}
