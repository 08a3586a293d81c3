/*
 * An abstract DialogFragment with three setup hooks for subclasses. initView receives the
 * fragment's root view; initData and initEvent take nothing.
 */
package cn.alleria.gameplatfrom.core.presentation.view.base;

import android.app.DialogFragment;
import android.view.View;

/**
 * A dialog of the platform: finds its views, reads its data, then sets its listeners.
 */
public abstract class BaseDialogFragment extends DialogFragment {

	protected abstract void initView(View fragmentView);

	protected abstract void initData();

	protected abstract void initEvent();
}
