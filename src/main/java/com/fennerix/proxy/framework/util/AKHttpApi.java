/*
 * Defines the numeric result codes and maps them to localized messages, then sends HTTP requests
 * through x.http() and turns each outcome into a JSONObject that is handed to an
 * IHttpRequestJsonCallBack. There are three entry points, one per way of filling RequestParams.
 * send with a map uses generateParams, which signs the map when it has a sign_key entry. sendJson
 * uses generateParamsJson to send a JSON body. sendForm uses generateParamsForm to send query
 * parameters. All three finish in the RequestParams overload of send. The network, error and
 * cancel callbacks each build an object carrying a code and a msg.
 */
package com.fennerix.proxy.framework.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fennerix.proxy.framework.utils.common.Callback;
import com.fennerix.proxy.framework.utils.http.HttpMethod;
import com.fennerix.proxy.framework.utils.http.IHttpRequestJsonCallBack;
import com.fennerix.proxy.framework.utils.http.RequestParams;
import com.fennerix.proxy.framework.utils.x;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AKHttpApi {
    private static final String TAG=AKHttpApi.class.getSimpleName();
    /**
     * 成功
     */
    public static final int SUCCESS=1;
    /**
     * 失败
     */
    public static final int FAIL=-1000;
    /**
     * 取消
     */
    public static final int ERRORCANCAL=-1001;
    /**
     * 网络错误
     */
    public static final int ERRORNET=-1002;
    /**
     * 格式错误
     */
    public static final int ERRORFORMAT=-1003;
    /**
     * 注册失败
     */
    public static final int REGISTERFAIL=-1005;
    /**
     * 绑定失败
     */
    public static final int BINDFAIL=-1006;
    /**
     * 修改密码失败
     */
    public static final int CHANGEFAIL=-1007;
    /**
     *第三方登录失败
     */
    public static final int THHRIDLOGINFAIL=-1008;
    /**
     * 缺失参数
     */
    public static  final int MISSINGPAR=2;
    /**
     * 签名失败
     */
    public static final int SIGNFAIL=4;
    /**
     * 系统错误
     */
    public static final int SYSTEMERROR=5;
    /**
     * 网络延时
     */
    public static final int NETDELAY=105;
    /**
     * 网络延时2
     */
    public static final int NETELAY2=106;
    /**
     * 网络繁忙
     */
    public static final int NETBUSY=410;
    /**
     * 充值失败
     */
    public static final int NETPAYERROR=411;
    /**
     * ErroCodeMsg maps this code to the wd_netpayfail resource.
     */
    public static final int PAYFAIL=414;
    /**
     * 订单错误
     */
    public static final int ORDERERROR=415;
    /**
     * 产品不存在
     */
    public static final int PRODUCTNOTEXIST=416;
    /**
     * 产品ID不存在
     */
    public static final int PRODUCTIDNOTEXIST=417;
    /**
     * 订单ID不存在
     */
    public static final int ORDERIDNOEXIST=418;
    /**
     * 订单和产品不匹配
     */
    public static final int ORDERANDPRODUCTDIFF=419;
    /**
     * 订单ID已经存在
     */
    public static final int ORDERIDEXIST=420;
    /**
     * 通知游戏失败
     */
    public static final int NOTICEGAMEFAIL=421;
    /**
     * 获取支付token失败
     */
    public static final int PAYTOKENFAIL=422;
    /**
     * 支付成功
     */
    public static final int GOOGLEPAYTOKENSUCCESS=423;
    /**
     * 订单已存在
     */
    public static final int GOOGLEORDERIDEXIST=424;
    /**
     * 游戏币为空
     */
    public static final int CHARGEGAMECOINNULL=425;
    /**
     * 账号格式错误
     */
    public static final int ACCOUNTFORMATERROR=501;
    /**
     * 密码格式错误
     */
    public static final int  PWFORMATERROR=502;
    /**
     * 密码错误
     */
    public static final int ACCOUNTORPWERROR=503;
    /**
     * 旧密码错误
     */
    public static final int PASSWORDERROR=505;
    /**
     * 邮箱格式错误
     */
    public static final int EMAILFORMATERROR=506;
    /**
     * 没有绑定邮箱
     */
    public static final int NOTBINDEMAIL=507;
    /**
     * FB签名错误
     */
    public static final int FBSIGNERROR=508;
    /**
     * 账号不存在
     */
    public static final int ACCOUNTNOEXISTS=509;
    /**
     * 绑定失败
     */
    public static final int ACCOUNTBINDFAIL=510;
    /**
     * 账号已存在
     */
    public static final int ACCOUNTEXIST=511;
    /**
     * 账号token失效
     */
    public static final int ACCOUNTTOKNINVALID=512;
    /**
     * 账号没有绑定
     */
    public static final int ACCOUNTNOBIND=513;
    /**
     * 账号被锁
     */
    public static final int ACCOUNTBLOCKED=514;
    /**
     * 账号已经绑定
     */
    public static final int ACCOUNTHASBOUND=515;
    /**
     * 发送邮件错误
     */
    public static final int SENDEMAILERROR=601;
    /**
     * 邮件链接失败
     */
    public static final int EMAILLINKFAIL=602;
    
    /**
     * Looks up a string resource by name with ResourcesUtil, using the activity the SDK currently
     * holds. Codes with no case fall to default, which appends the number: code 999 gives the
     * wd_unknownerror text followed by ":999".
     */
    public static String ErroCodeMsg(int data){
		// Read once per call and shared by every branch, so the SDK must already hold an activity
		// when a code is translated.
		Activity act=WDSdk.getInstance().getActivity();
    	String msg="";
    	switch (data) {
		case SUCCESS:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_success");
			break;
		case FAIL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_fail");
			break;
		case ERRORCANCAL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_cancel");
			break;
		case ERRORNET:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_errornet");
			break;
		case ERRORFORMAT:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_errorformat");
			break;
		case REGISTERFAIL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_regfail");
			break;
		case BINDFAIL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_bindfail");
			break;
		case CHANGEFAIL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_changepwfail");
			break;
		case THHRIDLOGINFAIL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_thridloginfail");
			break;
		case MISSINGPAR:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_missingparam");
			break;
		case SIGNFAIL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_signfail");
			break;
		case SYSTEMERROR:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_systemerror");
			break;
		case NETDELAY:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_networkdelay");
			break;
		// Uses the same wd_networkdelay resource as NETDELAY, so codes 105 and 106 show identical
		// text.
		case NETELAY2:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_networkdelay");
			break;
		case NETBUSY:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_networkbusy");
			break;
		case NETPAYERROR:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_payerror");
			break;
		case PAYFAIL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_netpayfail");
			break;
		case ORDERERROR:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_ordererror");
			break;
		case PRODUCTNOTEXIST:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_productnoexist");
			break;
		case PRODUCTIDNOTEXIST:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_productidnoexist");
			break;
		case ORDERIDNOEXIST:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_orderidnoexist");
			break;
		case ORDERANDPRODUCTDIFF:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_ordersingerror");
			break;
		case ORDERIDEXIST:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_orderidexist");
			break;
		case NOTICEGAMEFAIL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_noticegamefail");
			break;
		case PAYTOKENFAIL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_paytokenfail");
			break;
		case GOOGLEPAYTOKENSUCCESS:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_googlepaysuccess");
			break;
		case GOOGLEORDERIDEXIST:
			// Resolves to the same wd_googlepaysuccess resource as GOOGLEPAYTOKENSUCCESS (423).
			msg=ResourcesUtil.getStringFormResouse(act, "wd_googlepaysuccess");
			break;
		case CHARGEGAMECOINNULL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_chargegamecoinnull");
			break;
		case ACCOUNTFORMATERROR:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_accountformaterror");
			break;
		case PWFORMATERROR:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_pwformaterror");
			break;
		case ACCOUNTORPWERROR:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_pwerror");
			break;
		case PASSWORDERROR:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_oldpwerror");
			break;
		case EMAILFORMATERROR:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_emailformaterro");
			break;
		case NOTBINDEMAIL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_notbindemail");
			break;
		case FBSIGNERROR:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_fblogintokenfail");
			break;
		case ACCOUNTNOEXISTS:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_accountnoexist");
			break;
		case ACCOUNTBINDFAIL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_bindfial");
			break;
		case ACCOUNTEXIST:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_accountexist");
			break;
		case ACCOUNTTOKNINVALID:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_tokenfail");
			break;
		case ACCOUNTNOBIND:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_accountnobind");
			break;
		case ACCOUNTBLOCKED:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_blocked");
			break;
		case ACCOUNTHASBOUND:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_accounthasbound");
			break;
		case SENDEMAILERROR:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_emailsendfail");
			break;
		case EMAILLINKFAIL:
			msg=ResourcesUtil.getStringFormResouse(act, "wd_emaillinkfail");
			break;
		default:
			// Any code outside the constants above, including positive server codes such as 3 or
			// 412, lands here with the raw number appended after a colon.
			msg=ResourcesUtil.getStringFormResouse(act, "wd_unknownerror")+":"+data;
			break;
		}
    	return msg;
    }
    /**
     * Each constant wraps the matching HttpMethod of the http utility; toHttpMethod is what send
     * passes to x.http().request, and generateParams compares against GET and POST to decide where
     * parameters go.
     */
    public enum ProxySdkHttpMethod {

        /**
         * An HTTP GET
         */
        GET(HttpMethod.GET),

        /**
         * An HTTP POST
         */
        POST(HttpMethod.POST),

        /**
         * An HTTP PUT
         */
        PUT(HttpMethod.PUT),

        /**
         * An HTTP HEAD
         */
        HEAD(HttpMethod.HEAD),

        /**
         * An HTTP MOVE
         */
        MOVE(HttpMethod.MOVE),

        /**
         * An HTTP COPY
         */
        COPY(HttpMethod.COPY),

        /**
         * An HTTP DELETE
         */
        DELETE(HttpMethod.DELETE),

        /**
         * An HTTP OPTIONS
         */
        OPTIONS(HttpMethod.OPTIONS),

        /**
         * An HTTP TRACE
         */
        TRACE(HttpMethod.TRACE),

        /**
         * An HTTP CONNECT
         */
        CONNECT(HttpMethod.CONNECT);

        private HttpMethod method;
        ProxySdkHttpMethod(Object method) {
            // The cast succeeds for every constant because each one passes an HttpMethod value.
            this.method = (HttpMethod) method;
        }

        @Override
        public String toString() {
            // Delegates to the wrapped HttpMethod, so the text matches the underlying http
            // utility's naming.
            return method.toString();
        }

        public HttpMethod toHttpMethod() {
            return method;
        }
    }

    /**
     * Map-based entry point with no headers. The map is placed by generateParams: in the query for
     * GET, in the body for POST. For any other method the map adds nothing to the request.
     */
    public void send(final ProxySdkHttpMethod method, final String baseUrl, final Map<String, String> params, final IHttpRequestJsonCallBack callBack){
    	RequestParams requestParams = new RequestParams(baseUrl);
    	generateParams(requestParams, method, null, params);
        send(requestParams, method, baseUrl, null, params,null, callBack);
    }

    /**
     * Sends the whole object as one JSON body, whatever the method.
     */
    public void sendJson(final ProxySdkHttpMethod method, final String baseUrl, final JSONObject jsObj, final IHttpRequestJsonCallBack callBack){
    	RequestParams requestParams = new RequestParams(baseUrl);
    	generateParamsJson(requestParams, method, null, jsObj);
        send(requestParams, method, baseUrl, null, null,jsObj, callBack);
    }

    /**
     * Every key of the object becomes a query-string parameter, whatever the method; jsObj must be
     * non-null because generateParamsForm reads its keys directly.
     */
    public void sendForm(final ProxySdkHttpMethod method, final String baseUrl, final JSONObject jsObj, final IHttpRequestJsonCallBack callBack){
        RequestParams requestParams = new RequestParams(baseUrl);
        generateParamsForm(requestParams, method, null, jsObj);
        send(requestParams, method, baseUrl, null, null,jsObj, callBack);
    }

    /**
     * Sends requestParams with the given method. Exactly one of the callback methods below reports
     * the outcome, and callBack receives a JSONObject on success, error or cancellation.
     */
    public void send(final RequestParams requestParams,final ProxySdkHttpMethod method, final String baseUrl, final Map<String, String> headers, final Map<String, String> params,final JSONObject jsObj, final IHttpRequestJsonCallBack callBack){

        Log.i("AKHttpApi", requestParams.toString());
        x.http().request(method.toHttpMethod(), requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                WDLogUtil.d(TAG,result.toString());
                JSONObject obj = null;
                try {
                    // A body that parses is passed to the callback as-is, so its code and fields
                    // are whatever the server sent.
                    obj=new JSONObject(result.toString());
                } catch (JSONException e) {
                    // When the body isn't valid JSON, a substitute object with code ERRORFORMAT is
                    // built so the caller still gets a code rather than a null object.
                    try {
                        obj=new JSONObject();
                        obj.put("code", ERRORFORMAT);
                        obj.put("msg", "http请求成功,但是返回的数据生成json失败");
                        // On Android's org.json, putting a null value removes the key, so these
                        // objects carry only code and msg.
                        obj.put("data", null);
                        WDLogUtil.d(TAG,obj.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
                // A null callback is allowed; the result is then only logged.
                if(callBack!=null) {
                    callBack.callBack(obj);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSONObject obj = null;
                try {
                    obj=new JSONObject();
                    obj.put("code", ERRORNET);
                    // The exception's message can be null, in which case msg is absent from the
                    // object as well.
                    obj.put("msg", ex.getMessage());
                    obj.put("data", null);
                    WDLogUtil.d(TAG,obj.toString());
                    // The callback runs inside the try, so an exception thrown by the caller's own
                    // handler is caught and printed here instead of reaching the http utility.
                    if(callBack!=null) {
                        callBack.callBack(obj);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSONObject obj = null;
                try {
                    obj=new JSONObject();
                    // Cancellation reports ERRORCANCAL (-1001) with the fixed msg "cancelled".
                    obj.put("code", ERRORCANCAL);
                    obj.put("msg", "cancelled");
                    obj.put("data", null);
                    WDLogUtil.d(TAG,obj.toString());
                    if(callBack!=null) {
                        callBack.callBack(obj);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // Only logs; the outcome has already been delivered by one of the three methods
                // above.
                WDLogUtil.d(TAG, "完成请求,compile net require");
            }
        });
    }
    /**
     * Adds any headers first, then copies each key of jsObj into the query string, reading the
     * value with getString so non-string JSON values are sent as their text form.
     */
    public void generateParamsForm(RequestParams requestParams, final ProxySdkHttpMethod method, final Map<String, String> headers, final JSONObject jsObj){
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()){
                requestParams.addHeader(key,headers.get(key));
            }
        }
        Iterator<String> it = jsObj.keys();

        while(it.hasNext()){// 遍历JSONObject
            String key = it.next();
            String value = null;
            try {
                value = jsObj.getString(key);
                requestParams.addQueryStringParameter(key,value);
            } catch (JSONException e) {
                // A key whose value can't be read as a string is skipped; the remaining keys are
                // still added.
                e.printStackTrace();
            }
        }
    }
    private void generateParamsJson(RequestParams requestParams, final ProxySdkHttpMethod method, final Map<String, String> headers, final JSONObject jsObj){
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()){
                requestParams.addHeader(key,headers.get(key));
            }
        }
        // Marks the request as JSON content before the serialized object is attached as a single
        // body parameter.
        requestParams.setAsJsonContent(true);
        requestParams.addBodyParameter("", jsObj.toString());
    }

    /**
     * Headers are added first. Non-empty params go to the query for GET and to the body for POST.
     * Example: {a=1, b=2, sign_key=K} with GET yields query a=1, b=2 and sign=MD5("a=1&b=2K"), in
     * the map's iteration order.
     */
    private void generateParams(RequestParams requestParams, final ProxySdkHttpMethod method, final Map<String, String> headers, final Map<String, String> params){
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()){
            	requestParams.addHeader(key,headers.get(key));
            }
        }
        if (params != null && !params.isEmpty()) {
            if(method.equals(ProxySdkHttpMethod.GET)){
                for (String key : params.keySet()){
                	// The sign_key entry is never sent itself; it is replaced by a "sign"
                	// parameter computed over the whole map.
                	if("sign_key".equals(key)){
                		requestParams.addQueryStringParameter("sign",signParams(params));
                		continue;
                	}
                    requestParams.addQueryStringParameter(key,params.get(key));
                }
            }else if(method.equals(ProxySdkHttpMethod.POST)) {
                for (String key : params.keySet()){
                	if("sign_key".equals(key)){
                		requestParams.addBodyParameter("sign",signParams(params));
                		continue;
                	}
                	requestParams.addBodyParameter(key,params.get(key));
                }
            }
        }
    }

    /**
     * Builds the signature string. Entries are copied and sorted by key, then joined as key=value
     * with "&", leaving out sign_key. The value of sign_key is appended with no separator, and the
     * result is hashed with StringUtil.MD5. Example: {b=2, a=1, sign_key=K} becomes "a=1&b=2K"
     * before hashing. A null value is formatted as the text "null".
     */
    private String signParams(Map<String,String> paramMap){
        String paramStr="";
        List<Map.Entry<String,String>> infoIds = new ArrayList<Map.Entry<String, String>>(paramMap.entrySet());
        // 排序
        Collections.sort(infoIds, new MapComparator());
        for (int i = 0; i < infoIds.size(); i++) {
            if(!"sign_key".equals(infoIds.get(i).getKey())){
                // The first pair gets no leading "&"; paramStr is still empty only before that
                // first pair is written.
                if(TextUtils.isEmpty(paramStr)){
                    paramStr+=String.format("%s=%s", infoIds.get(i).getKey(), infoIds.get(i).getValue());
                }else{
                    paramStr+=String.format("&%s=%s", infoIds.get(i).getKey(), infoIds.get(i).getValue());
                }
            }
        }
        // When sign_key is the only entry, no pairs are written and an empty string is returned
        // unhashed, so the request carries an empty sign.
        if(!TextUtils.isEmpty(paramStr)){
            paramStr+=paramMap.get("sign_key");
            paramStr=com.fennerix.proxy.framework.utils.StringUtil.MD5(paramStr);
        }
        return paramStr;
    }

    /**
     * Orders entries by key for signParams so the signed string doesn't depend on the map's
     * iteration order.
     */
    private class MapComparator implements Comparator<Map.Entry<String,String>> {

        @Override
        public int compare(Map.Entry<String, String> lhs,
                           Map.Entry<String, String> rhs) {
            // Uses String.compareTo, which is case-sensitive and ordered by character code: "Zone"
            // sorts before "app".
            return lhs.getKey().compareTo(rhs.getKey());
        }
    }
}
