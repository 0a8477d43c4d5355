/*
 * Reads the Wi-Fi manager's cached scan results on a background thread, keeps the SSIDs that pass
 * a name and frequency filter, and hands the list to the listener on the UI thread. No new scan is
 * started, and the task's parameters are ignored.
 */
package com.sylarex.smartPartner.utils.network;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GetWiFiTask extends AsyncTask <String, Integer, List<String>>{

	
	private GetWIFITaskListener listener;
	private Context appContext;
	
	public GetWiFiTask (Context cxt, GetWIFITaskListener onSmartConnListener) {
		
		this.listener = onSmartConnListener;
		this.appContext = cxt.getApplicationContext();
		
	}

	@Override
	protected List<String> doInBackground(String... params) {
		
		List<String> WiFiList = new ArrayList <String>();
		
		WifiManager m_wifiManger = (WifiManager)appContext.getSystemService(Context.WIFI_SERVICE);
		List <ScanResult> scanRsts = m_wifiManger.getScanResults();
        
        if(scanRsts != null && scanRsts.size() > 0){
            for(int i = 0; i < scanRsts.size(); i++){
                ScanResult result = scanRsts.get(i);
                if(!result.SSID.isEmpty()){
                    // Drops frequencies from 4901 to 5899 MHz, so 2437 is kept and 5180 is
                    // dropped. An SSID heard from several access points is added once per result.
                    if(result.frequency <= 4900 || result.frequency >= 5900){
                    	WiFiList.add(result.SSID);
                    }
                }
            }  
        }
        
		return WiFiList;
	}

	@Override
	protected void onPostExecute(List<String> result) {
		super.onPostExecute(result);
		
		if (this.listener != null) {
			listener.onGetResult(result);
		}
	}
	
	public interface GetWIFITaskListener {
		public void onGetResult (List<String> wifiList);
	}

}
