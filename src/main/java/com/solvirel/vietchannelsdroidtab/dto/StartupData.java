/*
 * Holds four startup addresses for a logo, background, ad and top logo. Each setter logs its value
 * with Log.i, under a tag named after the setter, before storing it.
 */
package com.solvirel.vietchannelsdroidtab.dto;

import android.util.Log;

public class StartupData implements Comparable<StartupData>{
	private	String LogoURL;
	private String BackgroundURL;
	private String AdURL;
	private	String TopLogoURL;
	
	public String getBackgroundURL() {
		return BackgroundURL;
	}
	public void setBackgroundURL(String backgroundURL) {
		Log.i("setBackgroundURL", backgroundURL);
		this.BackgroundURL = backgroundURL;
	}
	public String getLogoURL() {
		return LogoURL;
	}
	public void setLogoURL(String logoURL) {
		Log.i("setLogo", logoURL);
		this.LogoURL = logoURL;
	}
	public void setAdURL(String adURL) {
		Log.i("setAdURL", adURL);
		this.AdURL = adURL;
	}
    public String getAdURL() {
		return AdURL;
	}
    
	public String getTopLogoURL() {
		return TopLogoURL;
	}
	public void setTopLogoURL(String topLogoURL) {
		Log.i("setTopLogo", topLogoURL);
		this.TopLogoURL = topLogoURL;
	}
	/**
	 * Prints only LogoURL and BackgroundURL, under the label StartupDTO.
	 */
	@Override
	public String toString() {
		return "StartupDTO [LogoURL=" + LogoURL + ", BackgroundURL="
				+ BackgroundURL + "]";
	}
	
	/**
	 * Always returns 0, so every instance compares equal and a stable sort leaves them in their
	 * original order.
	 */
	@Override
	public int compareTo(StartupData another) {
		return 0;
	}
}
