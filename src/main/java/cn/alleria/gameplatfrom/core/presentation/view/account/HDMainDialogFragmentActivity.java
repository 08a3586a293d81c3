/*
 * Opens the certification dialog once on first creation, passing the intent extras through
 * unchanged. It tracks at most one loading dialog in mLoadingDialogFragment, always under the tag
 * "loading".
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts the platform's dialogs: shows the certification dialog for the LoginInfoDto that its
 * intent holds under "sp_user_info", and the loading dialog during requests.
 */
public class HDMainDialogFragmentActivity extends Activity {
	private HDLoadingDialogFragment mLoadingDialogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity gets its dialog back from the fragment manager.
		if (savedInstanceState == null) {
			HDCertificationSuccessFragment.newInstance(getIntent().getExtras())
					.show(getFragmentManager(), "certification");
		}
	}

	public void showLoadingDialogFragment(String message,
			HDLoadingDialogFragment.TimeOutListener listener) {
		// Closing any earlier one first keeps a single loading dialog on screen and in the field.
		hideLoadingDialogFragment();
		mLoadingDialogFragment = HDLoadingDialogFragment.newInstance(message, listener);
		mLoadingDialogFragment.show(getFragmentManager(), "loading");
	}

	public void hideLoadingDialogFragment() {
		if (mLoadingDialogFragment != null) {
			mLoadingDialogFragment.dismissAllowingStateLoss();
			// Clearing the field makes a second hide a no-op.
			mLoadingDialogFragment = null;
		}
	}
}
