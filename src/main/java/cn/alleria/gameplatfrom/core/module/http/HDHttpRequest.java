/*
 * Posts a JSON body to a path under the server address read from application meta-data, on a new
 * thread per call, and hands the parsed reply back on the UI thread. request is the general form
 * and yields a JSONObject. login and tokenValidate go through account, which wraps the caller's
 * listener and turns the reply's data object into a LoginInfoDto. Only the listener and a
 * main-looper Handler cross from the calling thread to the worker, and both are captured before
 * the thread starts.
 */
package cn.alleria.gameplatfrom.core.module.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.utils.HDLog;

import com.hd.gamesdk.common.utils_base.notchfit.utils.MetaDataUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests to the HD server, whose address is the application meta-data HD_SERVER_URL. The body
 * is the parameters as JSON; the reply is {"code":0,"data":{...}}, or another code and "msg".
 * onStart comes before the request; onSuccess and onFailed are posted to the UI thread, after the
 * call has returned. statCode -1 means the server could not be reached or its reply not read.
 */
public class HDHttpRequest {
	/**
	 * Serves as both the connect and the read timeout, in milliseconds, so a silent server is
	 * dropped after about 10 s in either phase and the call ends as statCode -1.
	 */
	private static final int TIME_OUT = 10000;

	public interface OnRequestListener<T> {
		void onStart();

		void onSuccess(int statCode, T t);

		void onFailed(int statCode, String content);
	}

	/** Signs in with the HD server. */
	public static void login(Context context, OnRequestListener<LoginInfoDto> listener) {
		account(context, "/login", new HashMap<String, Object>(), listener);
	}

	/** Checks uid and token with the HD server, which answers with the account. */
	public static void tokenValidate(Context context, String uid, String token,
			OnRequestListener<LoginInfoDto> listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("token", token);
		account(context, "/token", params, listener);
	}

	/**
	 * Adapts a JSONObject listener to a LoginInfoDto one. The DTO is built inside onSuccess, so on
	 * the UI thread, and failures pass through unchanged.
	 */
	private static void account(Context context, String path, Map<String, Object> params,
			final OnRequestListener<LoginInfoDto> listener) {
		request(context, path, params, new OnRequestListener<JSONObject>() {
			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onSuccess(int statCode, JSONObject data) {
				listener.onSuccess(statCode, new LoginInfoDto(data));
			}

			@Override
			public void onFailed(int statCode, String content) {
				listener.onFailed(statCode, content);
			}
		});
	}

	/** Sends params to the server's path; without a listener the reply is only logged. */
	public static void request(Context context, final String path, final Map<String, ?> params,
			final OnRequestListener<JSONObject> listener) {
		final String server = MetaDataUtils.getApplicationMetaData(context, "HD_SERVER_URL");
		final Handler handler = new Handler(Looper.getMainLooper());
		// onStart runs synchronously on the calling thread, before the worker thread exists, so it
		// always comes before onSuccess or onFailed.
		if (listener != null) {
			listener.onStart();
		}
		new Thread() {
			@Override
			public void run() {
				int code = -1;
				String content;
				JSONObject data = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
					connection.setConnectTimeout(TIME_OUT);
					connection.setReadTimeout(TIME_OUT);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(new JSONObject(params).toString().getBytes("UTF-8"));
					}
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					try (InputStream in = connection.getInputStream()) {
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) != -1; ) {
							reply.write(buffer, 0, n);
						}
					}
					// On success content holds the whole reply body, which only the log line uses;
					// the listener gets data instead.
					content = reply.toString("UTF-8");
					JSONObject json = new JSONObject(content);
					// For example, {"code":0,"data":{"uid":"10086"}} gives onSuccess(0, that data
					// object) and {"code":3,"msg":"bad"} gives onFailed(3, "bad"). If code is 0
					// but data is missing, getJSONObject throws before code is set, so the caller
					// sees onFailed(-1, the exception text).
					if (json.getInt("code") == 0) {
						data = json.getJSONObject("data");
						code = 0;
					} else {
						code = json.getInt("code");
						content = json.optString("msg");
					}
				} catch (Exception e) {
					// Covers an unreachable host, a timeout, an HTTP error status (getInputStream
					// throws for one), a body that is not JSON and a reply without an integer
					// code. content becomes the exception's text and code stays -1.
					content = String.valueOf(e);
				}
				HDLog.d(path + " -> " + code + " " + content);
				final int statCode = code;
				final String message = content;
				final JSONObject result = data;
				if (listener == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The branch follows whether data was set, not statCode; data is non-null
						// only on the code-0 path.
						if (result != null) {
							listener.onSuccess(statCode, result);
						} else {
							listener.onFailed(statCode, message);
						}
					}
				});
			}
		}.start();
	}
}
