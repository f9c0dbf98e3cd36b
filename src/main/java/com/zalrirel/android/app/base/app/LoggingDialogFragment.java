/*
 * Wraps a support DialogFragment so that each lifecycle and dialog callback first logs a
 * Log2.infoFiltered line under getLogTag and then calls super. onCreateView returns null, so what
 * appears is the dialog that onCreateDialog builds, which is the framework default unless a
 * subclass overrides it. hideKeyboard is a helper that subclasses call while the dialog is
 * showing.
 */
package com.zalrirel.android.app.base.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import com.zalrirel.android.util.Log2;

public abstract class LoggingDialogFragment extends DialogFragment {

	/**
	 * Used by every log call here, including the one in onAttach, so it must work before the
	 * fragment is attached.
	 */
	protected abstract String getLogTag();

	/**
	 * Hides the soft keyboard for whichever view inside the dialog has focus. It does nothing when
	 * there is no dialog yet or nothing is focused. It needs an attached activity, because it gets
	 * the input method service from getActivity(). HIDE_NOT_ALWAYS leaves up a keyboard that was
	 * shown with SHOW_FORCED.
	 */
	protected void hideKeyboard() {
		Log2.infoFiltered(getLogTag(), "hideKeyboard()");
		Dialog dialog = getDialog();
		if (dialog != null) {
			View view = dialog.getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log2.infoFiltered(getLogTag(), "onCreateView(" + inflater + ", "
				+ container + ", " + savedInstanceState + ")");
		// Null means the fragment supplies no content view, so the dialog from onCreateDialog is
		// shown as built. Subclasses that want a layout return it from their own override.
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		Log2.infoFiltered(getLogTag(), "onAttach(" + activity + ")");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log2.infoFiltered(getLogTag(), "onCreate(" + savedInstanceState + ")");
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log2.infoFiltered(getLogTag(), "onCreateDialog(" + savedInstanceState + ")");
		// Logs the call, then keeps DialogFragment's default dialog.
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDetach() {
		Log2.infoFiltered(getLogTag(), "onDetach()");
		super.onDetach();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log2.infoFiltered(getLogTag(), "onActivityCreated(" + savedInstanceState + ")");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		Log2.infoFiltered(getLogTag(), "onStart()");
		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Unlike LoggingCompatFragment, this logs the outState bundle as well.
		Log2.infoFiltered(getLogTag(), "onSaveInstanceState(" + outState + ")");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		Log2.infoFiltered(getLogTag(), "onStop()");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log2.infoFiltered(getLogTag(), "onDestroyView()");
		super.onDestroyView();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		Log2.infoFiltered(getLogTag(), "onViewStateRestored(" + savedInstanceState + ")");
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Both onCancel and onDismiss must still reach super, so that DialogFragment's own
		// dismissal handling keeps working.
		Log2.infoFiltered(getLogTag(), "onCancel(" + dialog + ")");
		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Log2.infoFiltered(getLogTag(), "onDismiss(" + dialog + ")");
		super.onDismiss(dialog);
	}

	@Override
	public void onResume() {
		Log2.infoFiltered(getLogTag(), "onResume()");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log2.infoFiltered(getLogTag(), "onPause()");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log2.infoFiltered(getLogTag(), "onDestroy()");
		super.onDestroy();
	}
}
