/*
 * Runs the first half of a login: it calls HDHttpRequest.login and, on success, starts
 * HDMainDialogFragmentActivity with the LoginInfoDto under "sp_user_info". The listener is stored
 * in a public field so that later steps can reach it. A successful request does not call that
 * listener by itself.
 */
package cn.alleria.gameplatfrom.core.presentation.presenter;

import android.app.Activity;
import android.content.Intent;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;
import cn.alleria.gameplatfrom.core.utils.HDLog;

/**
 * Signs the player in with the HD server, then opens the real-name certification dialog, whose
 * 进入游戏 ends the login through mHDLoginListener.
 */
public class HDOfficialMobile {
	private static HDOfficialMobile mInstance;
	/**
	 * Every login call overwrites this field. Both the failure path and later callers reach
	 * whichever listener the latest call stored, not the one passed with the request.
	 */
	public HDLoginListener mHDLoginListener;

	public interface HDLoginListener {
		void onSuccess(Activity activity, String username, String uid, String token, String nickname,
				String phone, int type, int attestation, String age, String name);

		void onFailed(int statCode, String content);
	}

	public static HDOfficialMobile getInstance() {
		if (mInstance == null) {
			mInstance = new HDOfficialMobile();
		}
		return mInstance;
	}

	public void login(final Activity activity, HDLoginListener listener) {
		mHDLoginListener = listener;
		HDHttpRequest.login(activity, new HDHttpRequest.OnRequestListener<LoginInfoDto>() {
			@Override
			public void onStart() {
				HDLog.d("login start");
			}

			@Override
			public void onSuccess(int statCode, LoginInfoDto info) {
				// The callback already runs on the UI thread because HDHttpRequest posts it there.
				// The dialog activity is started from the caller's activity.
				Intent intent = new Intent(activity, HDMainDialogFragmentActivity.class);
				intent.putExtra("sp_user_info", info);
				activity.startActivity(intent);
			}

			@Override
			public void onFailed(int statCode, String content) {
				mHDLoginListener.onFailed(statCode, content);
			}
		});
	}
}
