/*
 * Wraps the Facebook SDK behind a singleton that a host activity drives for login, logout, token
 * and user lookups, permission requests, game requests, app invites and sharing. initSdk must run
 * first: it stores the activity, initializes the SDK, creates the shared CallbackManager and sets
 * bInit, which most entry points check before doing anything. Each interactive call registers a
 * result callback against that CallbackManager before launching a login flow or dialog. The host
 * must forward its onActivityResult here, because that is the only path by which those callbacks
 * fire. Results reach the caller as an int code (1 success, -1 failure or cancel) plus a JSON
 * string, most often built by UserInfo.
 */
package com.fennerix.proxy.framework.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton entry point; its instance state (activity, callback manager, dialogs) is shared by
 * every call, so a later registration replaces the dialog fields an earlier one set.
 */
public class FacebookSdkManager extends InterFBSdkManager{
    
	private static String TAG = FacebookSdkManager.class.getSimpleName();
	
    public class FBInfo{
    	String email;
    	String photo;
    	public String getPhoto() {
			return photo;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
    	
    	
    }
	/**
	 * Internal bridge from the SDK login callback to the public listeners: code 1 on success, -1
	 * on cancel or error, with a short reason string.
	 */
	public interface OnLoginListener {
		public void onLoginFinished(int resultCode,String info);
	}
	
	/**
	 * Set only by initSdk; while false, the entry points that check it return without calling
	 * their listener.
	 */
	private Boolean bInit = false;
	/**
	 * Shared by LoginManager and all three dialogs; created in initSdk or lazily by the callback
	 * registrars, and fed by onActivityResult.
	 */
	private CallbackManager callbackManager;
	private static final String PERMISSION = "publish_actions";
	/**
	 * Internal bridge for dialog outcomes: code 1 with a request id or result text, -1 with
	 * "onCancel" or error text.
	 */
	public interface OnGameEventListener {
		public void onGameEventFinished(int resultCode,String info);
	}

	private static final String SHARE_GAME_LINK = "https://developers.facebook.com/docs/android";
	private static final String SHARE_GAME_NAME = "Rock, Papers, Scissors Sample Application";
	private GameRequestDialog gameRequestDialog;
	private AppInviteDialog appInviteDialog;
	private ShareDialog shareDialog;

	private static FacebookSdkManager sInstance = null;
	private static Context sContext;
	private static Activity sActivity;

	public static final int http_area = -256;

	/**
	 * Creates the instance on first call and returns the same one afterwards.
	 */
	public static FacebookSdkManager getInstance() {
		if (sInstance == null) {
			sInstance = new FacebookSdkManager();
		}
		return sInstance;
	}

	public static void logOut() {
		LoginManager.getInstance().logOut();
	}
     
	/**
	 * strInfo is a comma-separated list of read permissions, e.g. "public_profile,email" gives
	 * ["public_profile","email"]; only the first entry is checked against the current token's
	 * granted permissions.
	 */
	@Override
	public void login(String strInfo, final FacebookInterface.OnFacebookLoginListener listener){
		if (bInit) {
			String PerList[] = strInfo.split(",");
			  logOut();
			  AccessToken accessToken = AccessToken.getCurrentAccessToken();
			  if (accessToken != null && !accessToken.isExpired()
			      && !accessToken.getToken().isEmpty() && accessToken.getPermissions().contains(PerList[0])) {
					// A valid, non-empty token that already holds the first permission skips the
					// login dialog and goes straight to the profile request.
					getFacebookInfo(accessToken,listener);
			  } else {
	
					// The callback is registered before the login flow starts so the result
					// delivered through onActivityResult has a receiver.
					LoginCallback(new OnLoginListener() {
						@Override
						public void onLoginFinished(int resultCode,String info) {
							switch (resultCode) {
							case -1:	
								listener.onFacebookLoginFinished(-1,UserInfo(null,""));
								break;
							// On success the SDK has a new current token, which is read here
							// rather than taken from the login result.
							case 1:
								AccessToken accessToken = AccessToken.getCurrentAccessToken();
								getFacebookInfo(accessToken,listener);
								break;
							default:
								listener.onFacebookLoginFinished(-1,UserInfo(null,""));
								break;
							}
	
						}
					});
					LoginManager.getInstance()
							.logInWithReadPermissions(sActivity,Arrays.asList(PerList));
			  }
		}
	}
	
	/**
	 * Asks the Graph API for id, name, email and picture with the given token and reports 1 with a
	 * UserInfo JSON whose fb_private holds the email and photo JSON, or -1 when no user object
	 * comes back.
	 */
	public void getFacebookInfo(AccessToken accessToken,final FacebookInterface.OnFacebookLoginListener listener) {
        WDLogUtil.d("wd","facebook \u5df2\u83b7\u5f97\u7684\u6743\u9650\uff1a"+accessToken.getPermissions());
        WDLogUtil.d("wd","facebook \u88ab\u62d2\u7edd\u7684\u6743\u9650\uff1a"+accessToken.getDeclinedPermissions());
        GraphRequest request = GraphRequest.newMeRequest(accessToken, 
				new GraphRequest.GraphJSONObjectCallback(){
			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				if (object != null) {
		            WDLogUtil.d("wd","facebook \u83b7\u53d6\u7528\u6237\u4fe1\u606f\uff1a"+object.toString());
		            //picture 字段的头像地址嵌套在 data 中，需二次解析
		            String data="";
		            String picTemp="";
		            // picture arrives as an object like {"data":{"url":"..."}}; optString returns
		            // its JSON text, which is parsed twice to reach the url.
		            String pic =  object.optString("picture");
		            try {
		                JSONObject picObject = new JSONObject(pic);
		                data =  picObject.optString("data");
		                JSONObject temp = new JSONObject(data);
		                picTemp = temp.optString("url"); 
		            } catch (JSONException e) {
		                e.printStackTrace();
		            }
		            FBInfo tempData = new FBInfo();
		            tempData.email = object.optString("email");
		            tempData.photo = picTemp;
		            String temp = "";
		            try {
		            	Gson gson = new Gson();
		            	temp = gson.toJson(tempData);
		            }catch (Exception e) {
		          	  e.printStackTrace();
		            }
		            WDLogUtil.d("wd","facebook \u7528\u6237\u4fe1\u606f = "+ temp); 
		            // UserInfo is given null so it re-reads the current token for appID, userID
		            // and tokenString.
		            listener.onFacebookLoginFinished(1,UserInfo(null,temp));
		        }else{
		        	listener.onFacebookLoginFinished(-1,UserInfo(null,""));
		        }
			}	
		});
           
        // The request is sent asynchronously, so the listener is called later on the SDK's
        // callback thread, not before this method returns.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, name, email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }
	@Override
	public void FBcurrentAccessToken(String strInfo,final FacebookInterface.OnFacebookAccessTokenListener listener){
		if (bInit) {
             AccessToken accessToken = AccessToken.getCurrentAccessToken();
             listener.onFacebookAccessTokenFinished(accessToken != null ? 1 : -1, accessToken != null ? accessToken.getToken() : "");
		}		
	}
		
	@Override
	public void logout(String strInfo,final FacebookInterface.OnFacebookLogoutListener listener){
		if (bInit) {
             LoginManager.getInstance().logOut();
             listener.onFacebookLogoutFinished(1, "success");
		}		
	}
	
	@Override
	public void getUserInfo(String strInfo,final FacebookInterface.OnFacebookUserInfoListener listener){
		if (bInit) {
             AccessToken accessToken = AccessToken.getCurrentAccessToken();
		     if(accessToken != null){
		    	 listener.onFacebookUserInfoFinished(1,UserInfo(accessToken,""));
		     }else{
		    	 listener.onFacebookUserInfoFinished(-1,UserInfo(accessToken,""));
		     }
		}		
	}
	
	
	/**
	 * Builds the JSON result used by most listeners; a null token argument falls back to the
	 * current token.
	 */
	public String UserInfo(AccessToken accessToken,String data){
		JSONObject logInfo = new JSONObject();
		if (accessToken == null) {
			accessToken = AccessToken.getCurrentAccessToken();
			// With no token at all, only ErrorCode false is returned, so callers must check
			// ErrorCode before reading other keys.
			if (accessToken==null) {
				try {
					logInfo.put("ErrorCode", false);
					return logInfo.toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		// On success the result looks like
		// {"appID":"...","userID":"...","tokenString":"...","fb_private":data,"ErrorCode":true}.
		try {
        	logInfo.put("appID", accessToken.getApplicationId());
        	logInfo.put("userID", accessToken.getUserId());
        	logInfo.put("tokenString", accessToken.getToken());
        	logInfo.put("fb_private", data);
			logInfo.put("ErrorCode", true);
		} catch (JSONException e) {
			// If any put fails, ErrorCode is overwritten to false, but keys added before the
			// failure stay in the output.
			try {
				logInfo.put("ErrorCode", false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		Log.d(TAG, "UserInfo ErrorCode: " + logInfo.optBoolean("ErrorCode"));
		return logInfo.toString();
	}
	
	private FacebookInterface.OnFacebookCallHttpLinkListener _CallHttplistener;
	@Override
	public void FBcallHttpLink(String strInfo,final FacebookInterface.OnFacebookCallHttpLinkListener listener){
		_CallHttplistener = listener;
	}
	
	@Override
	public void FBpermissions(String strInfo,final FacebookInterface.OnFacebookPermissionsListener listener){
		
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		  if (accessToken != null &&
			   accessToken.getPermissions().contains(strInfo)) {
				  listener.onFacebookPermissionsFinished(1, UserInfo(null,""));
		  } else {
			LoginCallback(new OnLoginListener() {
					@Override
					public void onLoginFinished(int resultCode,String info) {
						switch (resultCode) {
							case -1:	
								listener.onFacebookPermissionsFinished(-1, UserInfo(null,""));
								break;
							case 1:
								listener.onFacebookPermissionsFinished(1, UserInfo(null,""));
								break;
							default:
								listener.onFacebookPermissionsFinished(-1, UserInfo(null,""));
								break;
						}

					}
				});
			// Missing permissions are requested as publish permissions with the FRIENDS audience,
			// and the outcome arrives through the LoginCallback registered just above.
			LoginManager.getInstance().setDefaultAudience(DefaultAudience.FRIENDS)
			  		.logInWithPublishPermissions(sActivity,Arrays.asList(strInfo));
				}
		}
	
	@Override
	public void FBGameRequest(String strInfo, final FacebookInterface.OnFacebookGameRequestListener listener){

		// Registers the result callback before the dialog is shown.
		GameRequestCallback(new OnGameEventListener() {
			
			@Override
			public void onGameEventFinished(int resultCode,String info) {
				   listener.onFacebookGameRequestFinished(resultCode, info);
				}
			});
		
		GameRequestContent.Builder contentBuilder = new GameRequestContent.Builder();
   	    JSONObject jsonObj = null;
   	    // If strInfo is not valid JSON, the exception is logged and the dialog still opens with
   	    // whatever the builder holds.
   	    try {
			jsonObj = new JSONObject(strInfo);
		    String Title = jsonObj.has("Title") ? jsonObj.getString("Title") : "";
		    String Message = jsonObj.has("Message") ? jsonObj.getString("Message") : "";
		    String Data = jsonObj.has("Data") ? jsonObj.getString("Data") : "";
		    int acType = jsonObj.has("ActionType") ? jsonObj.getInt("ActionType") : 0;
		    String Recipients = jsonObj.has("Recipients") ? jsonObj.getString("Recipients") : "";
		    String ObjectId = jsonObj.has("ObjectId") ? jsonObj.getString("ObjectId") : ""; 
	   		if (Title.length() != 0) {
	   			   contentBuilder.setTitle(Title);
	   		}
	   		if (Message.length() != 0) {
	   			   contentBuilder.setMessage(Message);
	   		}
	   		if (Data.length() != 0) {
	   			   contentBuilder.setData(Data);
	   		}
	   		if (ObjectId.length() != 0) {
	   			   contentBuilder.setObjectId(ObjectId);
	   		}
	   		if (Recipients.length() != 0) {
	   			   contentBuilder.setTo(Recipients);
	   		}
	   		// ActionType maps 1 to SEND, 2 to ASKFOR and 3 to TURN; 0, the default when the key is
	   		// absent, and any other value leave no action type.
	   		switch(acType){
	   		case 1:
	   			contentBuilder.setActionType(GameRequestContent.ActionType.SEND);
				break;
	   		case 2:
	   			contentBuilder.setActionType(GameRequestContent.ActionType.ASKFOR);
				break;
	   		case 3:
	   			contentBuilder.setActionType(GameRequestContent.ActionType.TURN);
				break;
	   		default:
	   			break;
	   		}
		} catch (JSONException e) {
		   e.printStackTrace();
		}
		GameRequestContent newGameRequestContent = contentBuilder.build();
        GameRequestDialog.show(sActivity, newGameRequestContent);
	}
	
	@Override
	public void FBGameInvite(String strInfo, final FacebookInterface.OnFacebookGameInviteListener listener){
		GameInviteCallback(new OnGameEventListener() {
			
			@Override
			public void onGameEventFinished(int resultCode,String info) {
			   if (listener != null) {
				   listener.onFacebookGameInviteFinished(resultCode, info); 

			   }
			    
			}
		});
		
		if (AppInviteDialog.canShow()) {

			try {
	   			JSONObject jsonObj = new JSONObject(strInfo);
	   			String ApplinkUrl = jsonObj.has("ApplinkUrl") ? jsonObj.getString("ApplinkUrl") : "";
	   			String PreviewImageUrl = jsonObj.has("PreviewImageUrl") ? jsonObj.getString("PreviewImageUrl") : "";
	   			AppInviteContent content = new AppInviteContent.Builder()
	                .setApplinkUrl(ApplinkUrl)
	                .setPreviewImageUrl(PreviewImageUrl).build();
	   			AppInviteDialog.show(sActivity, content);
			} catch (JSONException e1) {
   			   e1.printStackTrace();
			}
		}
		
	}
	
	/**
	 * True only when a current token has been granted publish_actions.
	 */
	private boolean hasPublishPermission() {
	    AccessToken accessToken = AccessToken.getCurrentAccessToken();
	    return accessToken != null && accessToken.getPermissions().contains("publish_actions");
	}
	
	/**
	 * Holds the latest share callback from GameShareCallback so the ShareApi fallback reports to
	 * the same listener.
	 */
	FacebookCallback<Sharer.Result> ShareCallback = null;
	
	@Override
	public void FBGameShare(String strInfo,final FacebookInterface.OnFacebookGameShareListener listener){
		GameShareCallback(new OnGameEventListener()
		{
			@Override
			public void onGameEventFinished(int resultCode,String info) {
			   if (listener != null) {
				   listener.onFacebookGameShareFinished(resultCode, info); 
			   }
			}
		});
		
		// Stays null for an unknown Type or unparsable JSON, which skips the share entirely
		// without calling the listener.
		ShareContent content = null;
		
		try {
			JSONObject jsonObj = new JSONObject(strInfo);
	   		String Url = jsonObj.has("Url") ? jsonObj.getString("Url") : "";
	   		String ImageUrl = jsonObj.has("ImageUrl") ? jsonObj.getString("ImageUrl") : "";
	   		String Type = jsonObj.has("Type") ? jsonObj.getString("Type") : "";
	   		if ("share_type_image".equals(Type)) { //分享图片 
	   			Bitmap bmp = null;
	   			try {
					File file = new File(ImageUrl);
					// A path that does not exist leaves bmp null, and the photo is built from that
					// null bitmap.
					if (file.exists()) {
						bmp =  BitmapFactory.decodeFile(ImageUrl);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bmp).build();
				ArrayList<SharePhoto> photos = new ArrayList<>();
				photos.add(sharePhoto);
				content = new SharePhotoContent.Builder().setPhotos(photos).build();
	   		}
	   		else if ("share_type_link".equals(Type)) {//分享链接
	   			ShareLinkContent.Builder shareLinkBuilder = new ShareLinkContent.Builder();
				shareLinkBuilder.setContentUrl(Uri.parse(Url));
				content = shareLinkBuilder.build();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Prefers the share dialog; if it cannot display this content, posts directly via ShareApi
		// when publish permission is held, otherwise starts a publish-permission login instead of
		// sharing.
		if (content != null) {
			if (shareDialog.canShow(content)) {
				shareDialog.show(content);
			}else{
				if (hasPublishPermission()) {
				 ShareApi.share(content, ShareCallback);
				}else{
					LoginManager.getInstance().logInWithPublishPermissions(sActivity,
					     Arrays.asList(PERMISSION));
				}
			}
		}
	}
	
	@Override
	public void initSdk(Activity activity) {

		sActivity = activity;
		sContext = activity.getApplicationContext();
		FacebookSdk.sdkInitialize(sContext);
		callbackManager = CallbackManager.Factory.create();
		bInit = true;
		// Logs the signing key hash, which is needed when registering the app with Facebook.
		getKeyHash(sActivity);
	}

	@Override
	public String AppLinksCallback(Activity activity){
		FacebookSdk.sdkInitialize(activity);
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(activity, activity.getIntent());
		String s = "";
		if (targetUrl != null){
		   Log.i(TAG, "APP LINK TARGET URL:" + targetUrl.toString());
		   s = targetUrl.toString();
		}
		return s;
	}
	
	/**
	 * Wraps the listener in a LoginResult callback and registers it with LoginManager on the
	 * shared CallbackManager; a null listener registers nothing.
	 */
	public void LoginCallback(final OnLoginListener LoginListener) {
		
		if (LoginListener == null)
		    return;
		
		if (callbackManager == null) {
			callbackManager = CallbackManager.Factory.create();
		}
		FacebookCallback<LoginResult> LoginCallback = new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				Log.d(TAG, "login, Success:");
				if (LoginListener != null) {
					LoginListener.onLoginFinished(1,"onSuccess");
				}
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "login, onCancel:");
				LoginListener.onLoginFinished(-1,"onCancel");
			}

			@Override
			public void onError(FacebookException exception) {
				Log.d(TAG, "login, onError:" + exception.toString());
				LoginListener.onLoginFinished(-1,"onError");
			}

		};			
		LoginManager.getInstance().registerCallback(callbackManager, LoginCallback);
	}

	/**
	 * Creates a fresh GameRequestDialog on the stored activity and attaches the callback; success
	 * passes the request id as info.
	 */
	public void GameRequestCallback(final OnGameEventListener GameEventListener) {
		if (GameEventListener == null)
			return;
		if (callbackManager == null) {
			callbackManager = CallbackManager.Factory.create();
		}
		gameRequestDialog = new GameRequestDialog(sActivity);
		FacebookCallback<GameRequestDialog.Result> gameRequestCallback = new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				GameEventListener.onGameEventFinished(1,result.getRequestId());
			}

			@Override
			public void onCancel() {
				GameEventListener.onGameEventFinished(-1,"onCancel");
			}

			@Override
			public void onError(FacebookException exception) {
				System.out.print("FacebookException onError = " + exception);
				GameEventListener.onGameEventFinished(-1,"onError");
			}

		};
		gameRequestDialog.registerCallback(callbackManager, gameRequestCallback);
	}

	/**
	 * Creates a fresh AppInviteDialog and attaches the callback; success and failure also show a
	 * localized toast looked up by resource name.
	 */
	public void GameInviteCallback (final OnGameEventListener GameEventListener) {
		if (GameEventListener == null)
			return;
		if (callbackManager == null) {
			callbackManager = CallbackManager.Factory.create();
		}
		FacebookCallback<AppInviteDialog.Result> appInviteCallback = new FacebookCallback<AppInviteDialog.Result>() {
			
			@Override
			public void onCancel() {
				GameEventListener.onGameEventFinished(-1,"onCancel");
			}
			
			@Override
			public void onError(FacebookException exception) {
			    ToastUtil.showToast(sActivity,ResourcesUtil.getStringFormResouse(sActivity, "wd_invitefail"));
			    GameEventListener.onGameEventFinished(-1,exception.toString());
			}
			
			@Override
			public void onSuccess(AppInviteDialog.Result result) {
				ToastUtil.showToast(sActivity,ResourcesUtil.getStringFormResouse(sActivity, "wd_invitesuccess"));
				GameEventListener.onGameEventFinished(1,result.toString());
			}
		};
		appInviteDialog = new AppInviteDialog(sActivity);
		appInviteDialog.registerCallback(callbackManager, appInviteCallback);
	}

	/**
	 * Rebuilds ShareCallback and a new ShareDialog each call, so FBGameShare relies on this
	 * running first to have a dialog to show.
	 */
	public void GameShareCallback(final OnGameEventListener GameEventListener) {
		if (GameEventListener == null)
			return;
		if (callbackManager == null) {
			callbackManager = CallbackManager.Factory.create();
		}		
		ShareCallback = new FacebookCallback<Sharer.Result>() {
			
			@Override
			public void onCancel() {
				GameEventListener.onGameEventFinished(-1,"onCancel");
			}
			
			@Override
			public void onError(FacebookException exception) {
				ToastUtil.showToast(sActivity,ResourcesUtil.getStringFormResouse(sActivity, "wd_sharefail"));
				GameEventListener.onGameEventFinished(-1,exception.toString());
			}
			
			@Override
			public void onSuccess(Sharer.Result result) {
				ToastUtil.showToast(sActivity,ResourcesUtil.getStringFormResouse(sActivity, "wd_sharesuccess"));
				GameEventListener.onGameEventFinished(1,result.toString());
			}
		};
		shareDialog = new ShareDialog(sActivity);
		shareDialog.registerCallback(callbackManager, ShareCallback);

	}
	
	/**
	 * Fetches the user's app-scoped business ids via /me/ids_for_business with the current token
	 * and reports them joined by commas, e.g. ids "12" and "34" become "12,34".
	 */
	public void FBAccountBusinessId(final FacebookInterface.OnFacebookBusinessIdListener BusinessIdListener){
		AccessToken.getCurrentAccessToken();
		GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken
				.getCurrentAccessToken(), "/me/ids_for_business",
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						// A missing response JSON or data array throws NullPointerException here,
						// which is caught and reported as -1 with an empty string.
						try {
								JSONObject Obj = response.getJSONObject();
								JSONArray objArr = Obj.optJSONArray("data");
								String uids = "";
								for (int i = 0; i < objArr.length() ; i++) {
							           try {
							        	   String uid = objArr.getJSONObject(i).optString("id","");
							        	   // The first id starts the string and each later one is
							        	   // appended after a comma, so an empty array yields an
							        	   // empty string with code 1.
							        	   if (uids.equals("")) {
								        	   uids = uid;
											}else{
												uids = uids+","+uid;
											}
									   } catch (JSONException e) {
									    	e.printStackTrace();
									   }
							    }
								Obj.optJSONObject("paging");
								if (BusinessIdListener!=null) {
								    BusinessIdListener.onFacebookBusinessFinished(1, uids);
								}						
						}catch (NullPointerException e) {
							e.printStackTrace();
							if (BusinessIdListener!=null) {
							    BusinessIdListener.onFacebookBusinessFinished(-1, "");
							}
						}
					}
				});
					
		Bundle parameters = new Bundle();
		// The large limit asks for all ids in one page; the paging object in the response is not
		// followed.
		parameters.putString("limit", "100000");
		request.setParameters(parameters);
		request.executeAsync();
       }
	
	/**
	 * Builds a link share from the fixed sample name and link constants.
	 */
	private ShareLinkContent getLinkContent() {
		ShareLinkContent.Builder shareLinkBuilder = new ShareLinkContent.Builder();
		shareLinkBuilder.setContentTitle(SHARE_GAME_NAME).setContentUrl(Uri.parse(SHARE_GAME_LINK));
		shareLinkBuilder.setContentDescription("contentDescription");
		return shareLinkBuilder.build();
	}
	
	/**
	 * Shows a fixed sample link through shareDialog, which is set only after GameShareCallback has
	 * run.
	 */
	public void shareOnFaceBook() {
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentTitle("Hello Facebook").setContentDescription("The 'Hello Facebook' sample  showcases simple Facebook integration")
					.setContentUrl(Uri.parse("http://developers.facebook.com/android")).build();
			shareDialog.show(linkContent);
		}
	}
	
	@Override
	public void onResume() {

	}

	@Override
	public void onStart() {

	}
	
	@Override
	public void onStop() {

	}
	
	@Override
	public void onPause() {

	}
	
	@Override
	public void onDestroy() {

	}
	
	protected void onResumeFragments() {

	}
	
	protected void PrepareOptionsMenu(Menu menu) {

	}

	@Override	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if (bInit) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void getKeyHash(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					sActivity.getPackageName(),
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
