/*
 * Reports a usage event, a type plus a value, to a remote handler and then counts it locally.
 * transfer returns at once when offline. Otherwise a background task reads the stored counts for
 * the type and for the "type-value" key from MonitorSQLDataMan, posts them with the value, and
 * then increments both counters. The listener and converter discard whatever the server answers.
 */
package com.tormevex.etool.monitor;

import com.tormevex.etool.FontManager;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.BackgroundExecutor;
import com.tormevex.etool.util.NetworkUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MonitorDataMan extends SuperDataMan {

	private static MonitorDataMan dataMan;
	private MonitorDataMan(){
		
	}
	
	public static synchronized MonitorDataMan getDataMan(){
		if(dataMan == null){
			dataMan = new MonitorDataMan();
		}
		return dataMan;
	}
	
	public void transfer(final String value,final String type){
		if(!NetworkUtil.isNetworkAvailable(FontManager.getContext())){
			return;
		}
		BackgroundExecutor.BackgroundTask b = new BackgroundExecutor.BackgroundTask() {

			@Override
			public void background() {
				// Type "read" and value "b1" give key "read-b1". Counts are read before saving,
				// and saveMonitor stores 0 on first insert. So the first and second reports both
				// send 0, and the third sends 1.
				String key = type + "-" + value;
				int tnum = MonitorSQLDataMan.getDbDataManager().getKeyNum(type);
				int tvnum = MonitorSQLDataMan.getDbDataManager().getKeyNum(key);
				
				String url = "http://duoting.tatatimes.com/tataeraapi/api.s?h=UKeepHandler&type="
						+ type;
				String valuesEncode = null;
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				try {
					// If anything here throws, pairs may be only partly filled, and the request is
					// still sent.
					valuesEncode = URLEncoder.encode(String.valueOf(value),
							"utf-8");
					pairs.add(new BasicNameValuePair("values", valuesEncode));
					pairs.add(new BasicNameValuePair("tnum", String
							.valueOf(tnum)));
					pairs.add(new BasicNameValuePair("tvnum", String
							.valueOf(tvnum)));
					pairs.add(new BasicNameValuePair("vkey", String.valueOf(key)));
				} catch (Exception e) {
				}
				
				HttpModuleHandleListener moduleHandleListener = new HttpModuleHandleListener() {

					@Override
					public void onFail(Object requestObj, String error) {
					}

					@Override
					public void onComplete(Object requestObj, Object result) {
					}
				};
				IHttpJsonConvert httpJsonConvert = new IHttpJsonConvert() {

					@Override
					public Object convert(String json) {
						return new HashMap<Object,Object>();
					}
				};
				// The request goes through the inherited handleBackThread from inside the
				// background task. The local counters are updated afterwards.
				handleBackThread(url, pairs,
						moduleHandleListener, httpJsonConvert);
				
				MonitorSQLDataMan.getDbDataManager().saveMonitor(key);
				MonitorSQLDataMan.getDbDataManager().saveMonitor(type);
			}
		};
		BackgroundExecutor.execute(b);
	}
	
}
