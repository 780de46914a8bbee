// Stand-in for afinal's AjaxCallBack: the callbacks FinalHttp calls; each does nothing unless
// overridden.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Before the request, on the caller's thread. */
	public void onStart() {
	}

	/** On the main thread, with the response body. */
	public void onSuccess(T t) {
	}

	/** On the main thread; errorNo is the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
