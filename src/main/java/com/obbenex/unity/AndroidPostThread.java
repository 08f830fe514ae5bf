/*
 * One-shot background thread that collects form fields and then, in run, POSTs them URL-encoded in
 * UTF-8 to SDKClass.m_strPostURL using Apache HttpClient. All AddString calls have to come before
 * start, because run reads the list on the new thread. Failures are only logged, and the response
 * is not read.
 */
package com.obbenex.unity;

import android.util.Log;

import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AndroidPostThread extends Thread
{
	ArrayList<BasicNameValuePair> m_pairs = new ArrayList<BasicNameValuePair>();
	String m_strType;
	public AndroidPostThread()
	{
	}
	
	public void AddString(String key, String value)
	{
		// A null value is sent as an empty string. A "type" field is also kept for the log lines;
		// if it is added twice, the last value is the one logged, and both pairs are sent.
		if (value == null)
		{
			value = "";
		}
		if (key.equals("type"))
		{
			m_strType = value;
		}
		m_pairs.add(new BasicNameValuePair(key, value));
	}
	
	public void run()
	{
		if (m_strType != null)
		{
			Log.d("Unity", "Post Start " + m_strType);	
		}else{
			// Replacing null with an empty string keeps "null" out of the completion log line.
			m_strType = "";
		}

		try {
			DefaultHttpClient	m_client = null;
			HttpPost			m_httpPost = null;
			UrlEncodedFormEntity p_entity = null;

			m_client = new DefaultHttpClient();
			m_httpPost = new HttpPost(SDKClass.m_strPostURL);
			p_entity = new UrlEncodedFormEntity(m_pairs, "utf-8");
			m_httpPost.setEntity(p_entity);
			m_client.execute(m_httpPost);
			// The connection manager is shut down only on success; an exception skips straight to
			// the log.
			m_client.getConnectionManager().shutdown();
			Log.d("Unity", m_strType + " Post Complete");
		}  catch (Exception e) {
			Log.e("PostException", "....");
			e.printStackTrace();
		}
	}
}
