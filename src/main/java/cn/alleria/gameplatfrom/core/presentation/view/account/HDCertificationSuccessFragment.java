/*
 * Shows the dialog that follows identity verification: on view creation it reads the login info
 * passed in the arguments, then validates the token with the server to get the age, and reveals a
 * notice for users under the minimum age. Pressing the enter button hides the notice and validates
 * the token again. On success the returned account fields are stored and passed to the shared
 * login listener. On a -1 failure the notice is shown. Both requests show and hide the host
 * activity's loading dialog, so the host must be an HDMainDialogFragmentActivity or the casts
 * fail.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * 实名认证成功dialog
 */
public class HDCertificationSuccessFragment extends BaseDialogFragment implements
		android.view.View.OnClickListener {
	// view
	// 进入游戏
	private Button mEnter;
	
	/**
	 * Static, so every instance shares the bundle of the most recent newInstance call; initData
	 * reads its own getArguments(), which the system keeps when it recreates the fragment.
	 */
	private static Bundle mBundle;
	/**
	 * Hidden or shown by the request callbacks; it is visible for an under-age result or a -1
	 * failure.
	 */
	private LinearLayout mToast;// 弹出提示
	// 数据
	private int mMinAge;// 最小年龄
	// token验证的数据
	private String mUid;
	private String mToken;
	private String mUsername;
	private String mNickname;
	private String mPhone;// 手机号
	private String mAge;
	private String mName;
	private int mType;
	private int mAttestation;

	private Activity mActivity;

	private LoginInfoDto info;

	public HDCertificationSuccessFragment() {
		super();
		// Any fetched age below 18 shows the notice.
		mMinAge = 18;
	}

	@Override
	protected void initView(View fragmentView) {
		// view
		mEnter = fragmentView.findViewById(ResourcesUtil
				.getId("hd_sdk_authentication_identity_succee_Button"));
		
		mToast=fragmentView
				.findViewById(ResourcesUtil
						.getId("hd_sdk_authentication_identity_linear"));
	
		
	}

	@Override
	protected void initData() {
		// Expects a LoginInfoDto under "sp_user_info" in the arguments that newInstance set.
		info=(LoginInfoDto) getArguments().getSerializable("sp_user_info");
		mUid= info.getUid();
		mToken=info.getToken();
	}

	@Override
	protected void initEvent() {
		// 进入游戏
		mEnter.setOnClickListener(this);
		
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so the requests have a context and the callbacks can cast it to the host activity.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(
				ResourcesUtil.getLayout("sdk_hd_dialog_identity_succeed_main"),
				container, false);
		// initData must come first because the request below needs the uid and token it sets.
		initData();
		// The callbacks of this request use mToast, which initView assigns only on the next line.
		tokenValidateAge(mUid,mToken);
		initView(fragmentView);
		initEvent();
		return fragmentView;
	}

	@Override
	public void onClick(View v) {
		// Cleared before the retry, so the notice reappears only if this new request fails with
		// -1.
		mToast.setVisibility(View.GONE);
		tokenValidate(mUid,mToken);
	}

	/**
	 * 获取fragment对象
	 * 
	 * @param bundle
	 * @return
	 */
	  public static HDCertificationSuccessFragment newInstance(Bundle bundle) {
	    HDCertificationSuccessFragment hdCertificationFragment=
	        new HDCertificationSuccessFragment();
	    // initData reads this bundle back through getArguments().
	    hdCertificationFragment.setArguments(bundle);
	    mBundle=bundle;
	    hdCertificationFragment.setStyle(STYLE_NORMAL,
	        ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
	    return hdCertificationFragment;
	  }
	  /**
		 * token验证的，只为了判断是否走回调
		 * 
		 * @param uid
		 * @param token
		 */
		private void tokenValidate(final String uid, final String token) {
			HDHttpRequest.tokenValidate(mActivity, uid, token,
					new HDHttpRequest.OnRequestListener<LoginInfoDto>() {
						@Override
						public void onSuccess(int statCode, LoginInfoDto info) {
							HDLog.d("=====suc====" + statCode);
							((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
							// Overwrites the values taken from the arguments with the server's, so
							// the login listener gets the freshly validated token and profile.
							mUid = info.getUid();
							mToken = info.getToken();
							mUsername = info.getUsername();
							mNickname = info.getNickname();
							mPhone = info.getPhone();
							mAge = info.getAge();
							mName = info.getName();
							mType = info.getType();
							mAttestation = info.getAttestation();

							// 登录回调
							HDOfficialMobile.getInstance().mHDLoginListener.onSuccess(mActivity,
									mUsername, mUid, mToken, mNickname, mPhone,
									mType, mAttestation, mAge, mName);

						}

						@Override
						public void onStart() {
							HDLog.d("=====strt====");
							((HDMainDialogFragmentActivity) mActivity).showLoadingDialogFragment("",new HDLoadingDialogFragment.TimeOutListener() {
								@Override
								public void dismiss() {
								}
							});

						}

						@Override
						public void onFailed(int statCode, String content) {
							HDLog.d("=====fail====" + statCode);
							((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
							// Only code -1 shows the notice; any other failure just closes the
							// loading dialog.
							if (statCode == -1) {
								HDLog.d("=====HDProtocolContants.fail====" + statCode);
								// 获取不到数据并弹出提示
								mToast.setVisibility(View.VISIBLE);
							}
						}
					});

		}

		/**
		 * token验证，获取年龄，未成年时弹出提示
		 * 
		 * @param uid
		 * @param token
		 */
		private void tokenValidateAge(final String uid, final String token) {
			HDHttpRequest.tokenValidate(mActivity, uid, token,
					new HDHttpRequest.OnRequestListener<LoginInfoDto>() {
						@Override
						public void onSuccess(int statCode, LoginInfoDto info) {
							HDLog.d("=====suc====" + statCode);
							((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
							mAge = info.getAge();
							// An empty age skips the check. For example, "16" parses to 16, and 18
							// > 16 shows the notice; "18" leaves it hidden.
							if (!mAge.equals("")) {// 如果年龄存在，就取到年龄
								int age = Integer.parseInt(mAge);
								if (mMinAge > age) {	
									mToast.setVisibility(View.VISIBLE);
								}
							}

						}

						@Override
						public void onStart() {
							HDLog.d("=====strt====");
							((HDMainDialogFragmentActivity) mActivity).showLoadingDialogFragment("",new HDLoadingDialogFragment.TimeOutListener() {
								@Override
								public void dismiss() {
								}
							});
						}

						@Override
						public void onFailed(int statCode, String content) {
							HDLog.d("=====fail====" + statCode);
							((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
							if (statCode == -1) {
								HDLog.d("=====HDProtocolContants.fail====" + statCode);
								// 获取不到数据并弹出提示
								mToast.setVisibility(
										View.VISIBLE);
							}
						}
					});
		}
}
