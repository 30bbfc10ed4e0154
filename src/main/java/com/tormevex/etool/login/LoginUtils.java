/*
 * Runs a WeChat sign-in in two stages. weixinLogin asks the installed app for an authorization
 * code. loginBack takes that code and exchanges it through getLoginCode for an access token and
 * open id. It then fetches the user profile through getUserInfo and returns that JSON text. Both
 * HTTP calls block the calling thread, each uses a fresh client from getHttpClient, and errors end
 * up as an empty string rather than an exception.
 */
package com.tormevex.etool.login;

import com.tormevex.etool.common.HttpResult;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.ResponseReader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;


import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {
	
	public static void weixinLogin(IWXAPI api){
		try {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "ahhahahha-duoting";
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String loginBack(String data){
		String resultString = "";
		try {
			// If the exchange failed, loginCode is "", new JSONObject throws, and "" is returned.
			// The same happens when the reply lacks access_token or openid.
			String loginCode = getLoginCode(data);
			JSONObject jsonObj = new JSONObject(loginCode);
			String accessToken = jsonObj.getString("access_token");
			 String openId = jsonObj.getString("openid");
			 resultString = getUserInfo(accessToken,openId);
		} catch (JSONException e) {
			
		}
		return resultString;
	}
	
	public static String getLoginCode(String data){
		String resultString = "";
		// data is the authorization code and is appended without URL encoding. The URL is passed
		// through HttpTask.resolve before the POST.
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+UserConfig.WX_APP_ID+"&secret=" + UserConfig.WX_SECRET_KEY +"&code="+data+"&grant_type=authorization_code";
		try {
			HttpPost httpRequest = new HttpPost(HttpTask.resolve(url));
			httpRequest.setHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			DefaultHttpClient client = LoginUtils.getHttpClient();
			HttpResponse httpResponse = client.execute(
					httpRequest);
			resultString = ResponseReader.readContent(new HttpResult(httpResponse));
			// Shuts the per-call client down once the body has been read, since getHttpClient
			// creates a new connection manager each time.
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}
	
	public static String getUserInfo(String accessToken,String openId){
		String resultString = "";
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+accessToken+"&openid=" + openId;
		try {
			HttpPost httpRequest = new HttpPost(HttpTask.resolve(url));
			httpRequest.setHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			DefaultHttpClient client = LoginUtils.getHttpClient();
			HttpResponse httpResponse = client.execute(
					httpRequest);
			resultString = ResponseReader.readContent(new HttpResult(httpResponse));
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}
	
	/**
	 * Builds a new client on every call. It uses HTTP/1.1, the ISO-8859-1 content charset and
	 * expect-continue, and a 10000 ms timeout for pool wait, connect and socket reads. Plain
	 * sockets serve port 80 and SSL sockets port 443 under a thread-safe connection manager. If
	 * any setup step throws, it falls back to a DefaultHttpClient with library defaults.
	 * synchronized only serializes creation.
	 */
	public synchronized static DefaultHttpClient getHttpClient() {
		DefaultHttpClient ret = null;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "ISO-8859-1");

			HttpProtocolParams.setUseExpectContinue(params, true);

			ConnManagerParams.setTimeout(params, 10000);
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", sf, 443));

			ClientConnectionManager conManager = new ThreadSafeClientConnManager(
					params, schReg);
			ret = new DefaultHttpClient(conManager, params);
		} catch (Exception e) {
			ret = new DefaultHttpClient();
		}
		return ret;
	}

}
