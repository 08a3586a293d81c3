/*
 * Builds its view in code as a horizontal LinearLayout holding a ProgressBar and the message. It
 * arms a one-shot timer when the view is created and disarms it when the view goes away. The timer
 * shares a main-looper Handler, so the timeout always runs on the UI thread.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a message with a progress spinner while a request runs. It closes when hidden, or by
 * itself after TIME_OUT, then calling its TimeOutListener.
 */
public class HDLoadingDialogFragment extends DialogFragment {
	/**
	 * In milliseconds, counted from onCreateView. A recreated view starts the full 15 000 ms wait
	 * again.
	 */
	public static final long TIME_OUT = 15000;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mMessage;
	private TimeOutListener mTimeOutListener;

	private final Runnable mTimeOut = new Runnable() {
		@Override
		public void run() {
			// dismissAllowingStateLoss lets the timeout close the dialog even after the activity
			// has saved its state, where dismiss would throw.
			dismissAllowingStateLoss();
			mTimeOutListener.dismiss();
		}
	};

	public interface TimeOutListener {
		void dismiss();
	}

	public static HDLoadingDialogFragment newInstance(String message, TimeOutListener listener) {
		HDLoadingDialogFragment fragment = new HDLoadingDialogFragment();
		fragment.mMessage = message;
		fragment.mTimeOutListener = listener;
		// Back presses and outside taps do not close it, which leaves only a hide call or the
		// timeout.
		fragment.setCancelable(false);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setPadding(32, 32, 32, 32);
		layout.addView(new ProgressBar(getActivity()));
		TextView message = new TextView(getActivity());
		message.setText(mMessage);
		layout.addView(message);
		mHandler.postDelayed(mTimeOut, TIME_OUT);
		return layout;
	}

	@Override
	public void onDestroyView() {
		mHandler.removeCallbacks(mTimeOut);
		super.onDestroyView();
	}
}
