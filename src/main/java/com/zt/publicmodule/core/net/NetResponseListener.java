/*
 * Base callback for one network request that wraps the subclass's onSuccess and onError with a
 * waiting dialog and error alerts. The constructor may show the dialog, and onNetError or onResult
 * dismisses it before dispatching. The Context is held weakly, so once it is collected getContext
 * returns null and no alert is shown.
 */
package com.zt.publicmodule.core.net;

import android.app.Activity;
import android.content.Context;

import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.publicmodule.core.widget.NoticeDialog;

import java.lang.ref.WeakReference;

public abstract class NetResponseListener {
	protected boolean silent;
	protected WeakReference<Context> contextRef;
	private DialogWaiting waitingDialog;

	public NetResponseListener(Context context) {
		this(context, false);
	}

	public NetResponseListener(Context context, boolean silent) {
		contextRef = new WeakReference<Context>(context);
		this.silent = silent;
		if (!silent && context instanceof Activity) {
			if(!isActivityFinished()) {
				waitingDialog = DialogWaiting.show(context);
			}
		}
	}

	public void onNetError(NetResponseError error) {
		dismissWaiting();
		if (!silent) {
			// Codes 11, 12 and 13 pick the timeout, disabled-network and bad-JSON texts from
			// NetError; any other code gets the generic network text.
			switch (error.getErrorCode()) {
				case 11:
					showAlert(NetError.netTimeoutMessage);
					break;
				case 12: // NET IS DISABLED
					showAlert(NetError.netDisabledMessage);
					break;
				case 13:
					showAlert(NetError.jsonExceptionMessage);
					break;
				default:
					showAlert(NetError.netErrorMessage);
					break;
			}
		}
		// Runs even when silent, with a null resultDes, so a subclass can tell a transport error
		// from a server refusal.
		onError(error, null);
	}
	
	protected static boolean isNetDisabledError(NetResponseError error){
		if(error==null) return false;
		return (error.getErrorCode()==12);
	}

	public void onResult(NetResponseResult result) {
		dismissWaiting();
		// A server refusal shows no alert; it goes to onError with a null error and the
		// description or its fallback text.
		if (result.isSuccess())
			onSuccess(result);
		else
			onError(null, result.getResultDes());
	}

	protected void onError(NetResponseError error, String resultDes) {
	}

	public void onFinish() {
	}

	protected abstract void onSuccess(NetResponseResult result);

	protected Context getContext() {
		return contextRef.get();
	}

	protected void dismissWaiting() {
		if (waitingDialog != null)
			waitingDialog.dismiss();
	}

	private boolean isActivityFinished(){
		return((Activity) getContext()).isFinishing();
	}

	protected void showAlert(String tips) {
		if (!silent && getContext() instanceof Activity) {
			if(!isActivityFinished()) {
				NoticeDialog.alert(getContext(), tips);
			}
		}
	}
}
