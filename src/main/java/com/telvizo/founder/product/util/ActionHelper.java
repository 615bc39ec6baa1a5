/*
 * Sends user actions to the server in the background and reports the outcome through an
 * ActionListener on the UI thread. sendEvent posts a plain event built from fixed parameters with
 * an anonymous task and reads a "success" key. sendEventWithContent posts an event carrying text
 * through ActionTask, which reads "status" and "info" keys, or opens the login screen when there
 * is no account. Both paths get the API address from the ReaderApplication reached through the
 * context.
 */
package com.telvizo.founder.product.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActionHelper {

	/**
	 * 发送用户行为
	 */
	public static void sendEvent(final ActionListener listener, Context context, Account account, final int id) {
		// The cast needs the application context to be a ReaderApplication, otherwise it throws
		// ClassCastException.
		final ReaderApplication application = (ReaderApplication) context.getApplicationContext();
		// Declared final so the anonymous task below can post it; the "type" and "eventType"
		// values are fixed for every call.
		final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", "" + id));
		params.add(new BasicNameValuePair("type", "4"));
		params.add(new BasicNameValuePair("eventType", "1"));
		params.add(new BasicNameValuePair("userID", account.getData().getUid()));
		params.add(new BasicNameValuePair("userOtherID", application.androidId));
		params.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteId)));
		// The task is a raw AsyncTask, so execute(new Void[0]) hands that same Void[] to
		// doInBackground and the cast to Void[] holds.
		new AsyncTask() {

			@Override
			protected Object doInBackground(Object[] params) {
				return requestData((Void[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				handleResult((Map<String, String>) result);
			};

			protected Map<String, String> requestData(Void... args) {
				return ArticleParser.postEvent(application.apiAddress, params);
			}
			
			// Success means the "success" value is exactly the string "true", and that string is
			// passed on; any other value gives the fixed failure text.
			protected void handleResult(Map<String, String> result) {

				if (result.get("success").equals("true")) {
					if (listener != null) {
						listener.onSuccess(result.get("success").toString());
					}
				} else {
					if (listener != null) {
						listener.onFailure("失败");
					}
				}

			}

		}.execute(new Void[0]);
	}
	
	/**
	 * 发送用户行为(评论)
	 */
	public static void sendEventWithContent(ActionListener listener, Context context, Account account, int id, String content) {
		ReaderApplication application = (ReaderApplication) context.getApplicationContext();

		// Without an account no request is sent and the listener gets no callback; the user is
		// sent to the login screen instead.
		if (account != null) {
			new ActionTask(listener, application,account.getData().getUid(), ""+ id, content).execute();
		}else {
			Intent intent = new Intent(context, NewLoginActivity.class);
			context.startActivity(intent);
		}

	}
	
	/**
	 * Posts the user id, event id and content, then turns the returned map into one listener
	 * callback.
	 */
	static class ActionTask extends AsyncTask<Void, Void, Map<String, Object>> {

		ReaderApplication application;
		ActionListener listener;
		String uid, eventId, content;

		ActionTask(ActionListener listener, ReaderApplication application, String uid, String eventId,
				String content) {
			this.listener = listener;
			this.application = application;
			this.uid = uid;
			this.eventId = eventId;
			this.content = content;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (listener != null) {
				listener.onStart();
			}
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			return requestData(params);
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			handleResult(result);
		}

		/**
		 * A map with status "success" calls onSuccess("success"). Any other status calls onFailure
		 * with "info" only when that key exists, otherwise no callback is made. A null map or one
		 * without "status" gives the fixed failure text.
		 */
		protected void handleResult(Map<String, Object> result) {
			if (result != null && result.containsKey("status")) {
				if (result.get("status").equals("success")) {
					if (listener != null) {
						listener.onSuccess(result.get("status").toString());
					}
				} else {

					if (result.containsKey("info") && listener != null) {
						listener.onFailure(result.get("info").toString());
					}
				}
			} else {
				if (listener != null) {
					listener.onFailure("失败");
				}
			}
		}

		protected Map<String, Object> requestData(Void... params) {

			return ArticleParser.postEventWithContent(application.apiAddress, uid, eventId, content);
		}
	}

	/**
	 * onStart is called only by ActionTask; onSuccess and onFailure receive server strings or the
	 * fixed failure text.
	 */
	public interface ActionListener {
		void onStart();
		void onSuccess(String message);
		void onFailure(String message);
	}

}
