/*
 * Holds one DVR entry listed under a ChannelDTO: its id, name, logos, description, HLS stream
 * address, and the same pre-roll and mid-roll ad fields a channel carries. All values are text,
 * set and read through plain accessors with no checks. isLiveStream is the one derived value and
 * reads the isDVR flag. The class defines no equals, hashCode or compareTo, so two entries are
 * equal only when they are the same object, and sorting a list of them needs a Comparator.
 */
package com.solvirel.vietchannelsdroidtab.dto;

public class DVRDTO {
   /**
    * The fields through dvrHLSStreamURL describe the entry itself. isDVR is a text flag that
    * isLiveStream reads, not a boolean.
    */
   private String 	dvrId;
   private	String isDVR;
   private String	dvrName;
   private String	dvrHDLogoURL;
   private	String dvrSDLogoURL;
   private	String dvrDescription;
   private	String dvrHLSStreamURL;
   
    /**
     * The ad settings use the same names and text form as ChannelDTO's, so a channel and each of
     * its entries hold separate values. Numbers such as skipPreRollAfterSecs stay as text and must
     * be parsed by whoever reads them.
     */
    private String isPreroll;
    private String prerollPath1;
    private String	prerollPath1Url;
    private	String prerollPath2;
    private	String prerollPath2Url;
    private	String prerollPath3;
    /**
     * Its name starts with a capital letter, unlike its neighbours. The accessors
     * getPrerollPath3Url and setPrerollPath3Url reach it.
     */
    private	String PrerollPath3Url;
    
    private String	isAdPreRollSkipable;
    private String	skipPreRollAfterSecs;
    private	String preRollFrequencyPerDay;
    
    /**
     * The mid-roll group mirrors the pre-roll group, adding showMidRollAfterSecs and
     * midRollFrequencyMinute, all as unparsed text.
     */
    private String isMidroll;
    private String isAdMidRollSkipable;
    private	String midrollPath1;
    private	String midrollPath1Url;
    private	String midrollPath2;
    private String midrollPath2Url;
    private String midrollPath3;
    private String midrollPath3Url;
    private String showMidRollAfterSecs;
    private String skipMidRollAfterSecs;
    private	String midRollFrequencyMinute;
	
    
    public String getIsDVR() {
		return isDVR;
	}
	public void setIsDVR(String isDVR) {
		this.isDVR = isDVR;
	}
	
	/**
	 * Returns true only when isDVR equals "false" ignoring case; "true", an empty string or any
	 * other text gives false. So it is not just the opposite of checking for "true", since a value
	 * like "no" counts as neither. isDVR must be set first, because a null isDVR makes
	 * equalsIgnoreCase throw NullPointerException. Example: "FALSE" gives true and "0" gives
	 * false.
	 */
	public boolean isLiveStream(){
		if (isDVR.equalsIgnoreCase("false")){
			return true;
		}else{
			return false;
		}
	}
	
	public String getDvrId() {
		return dvrId;
	}
	public void setDvrId(String dvrId) {
		this.dvrId = dvrId;
	}
	public String getDvrName() {
		return dvrName;
	}
	public void setDvrName(String dvrName) {
		this.dvrName = dvrName;
	}
	public String getDvrHDLogoURL() {
		return dvrHDLogoURL;
	}
	public void setDvrHDLogoURL(String dvrHDLogoURL) {
		this.dvrHDLogoURL = dvrHDLogoURL;
	}
	public String getDvrSDLogoURL() {
		return dvrSDLogoURL;
	}
	public void setDvrSDLogoURL(String dvrSDLogoURL) {
		this.dvrSDLogoURL = dvrSDLogoURL;
	}
	public String getDvrDescription() {
		return dvrDescription;
	}
	public void setDvrDescription(String dvrDescription) {
		this.dvrDescription = dvrDescription;
	}
	public String getDvrHLSStreamURL() {
		return dvrHLSStreamURL;
	}
	public void setDvrHLSStreamURL(String dvrHLSStreamURL) {
		this.dvrHLSStreamURL = dvrHLSStreamURL;
	}

	public String getIsPreroll() {
		return isPreroll;
	}
	public void setIsPreroll(String isPreroll) {
		this.isPreroll = isPreroll;
	}
	public String getPrerollPath1() {
		return prerollPath1;
	}
	public void setPrerollPath1(String prerollPath1) {
		this.prerollPath1 = prerollPath1;
	}
	public String getPrerollPath1Url() {
		return prerollPath1Url;
	}
	public void setPrerollPath1Url(String prerollPath1Url) {
		this.prerollPath1Url = prerollPath1Url;
	}
	public String getPrerollPath2() {
		return prerollPath2;
	}
	public void setPrerollPath2(String prerollPath2) {
		this.prerollPath2 = prerollPath2;
	}
	public String getPrerollPath2Url() {
		return prerollPath2Url;
	}
	public void setPrerollPath2Url(String prerollPath2Url) {
		this.prerollPath2Url = prerollPath2Url;
	}
	public String getPrerollPath3() {
		return prerollPath3;
	}
	public void setPrerollPath3(String prerollPath3) {
		this.prerollPath3 = prerollPath3;
	}
	public String getPrerollPath3Url() {
		return PrerollPath3Url;
	}
	public void setPrerollPath3Url(String prerollPath3Url) {
		// The parameter differs from the field only in the case of its first letter, so the
		// assignment needs no this. prefix.
		PrerollPath3Url = prerollPath3Url;
	}
	public String getIsAdPreRollSkipable() {
		return isAdPreRollSkipable;
	}
	public void setIsAdPreRollSkipable(String isAdPreRollSkipable) {
		this.isAdPreRollSkipable = isAdPreRollSkipable;
	}
	public String getSkipPreRollAfterSecs() {
		return skipPreRollAfterSecs;
	}
	public void setSkipPreRollAfterSecs(String skipPreRollAfterSecs) {
		this.skipPreRollAfterSecs = skipPreRollAfterSecs;
	}
	public String getPreRollFrequencyPerDay() {
		return preRollFrequencyPerDay;
	}
	public void setPreRollFrequencyPerDay(String preRollFrequencyPerDay) {
		this.preRollFrequencyPerDay = preRollFrequencyPerDay;
	}
	public String getIsMidroll() {
		return isMidroll;
	}
	public void setIsMidroll(String isMidroll) {
		this.isMidroll = isMidroll;
	}
	public String getIsAdMidRollSkipable() {
		return isAdMidRollSkipable;
	}
	public void setIsAdMidRollSkipable(String isAdMidRollSkipable) {
		this.isAdMidRollSkipable = isAdMidRollSkipable;
	}
	public String getMidrollPath1() {
		return midrollPath1;
	}
	public void setMidrollPath1(String midrollPath1) {
		this.midrollPath1 = midrollPath1;
	}
	public String getMidrollPath1Url() {
		return midrollPath1Url;
	}
	public void setMidrollPath1Url(String midrollPath1Url) {
		this.midrollPath1Url = midrollPath1Url;
	}
	public String getMidrollPath2() {
		return midrollPath2;
	}
	public void setMidrollPath2(String midrollPath2) {
		this.midrollPath2 = midrollPath2;
	}
	public String getMidrollPath2Url() {
		return midrollPath2Url;
	}
	public void setMidrollPath2Url(String midrollPath2Url) {
		this.midrollPath2Url = midrollPath2Url;
	}
	public String getMidrollPath3() {
		return midrollPath3;
	}
	public void setMidrollPath3(String midrollPath3) {
		this.midrollPath3 = midrollPath3;
	}
	public String getMidrollPath3Url() {
		return midrollPath3Url;
	}
	public void setMidrollPath3Url(String midrollPath3Url) {
		this.midrollPath3Url = midrollPath3Url;
	}
	public String getShowMidRollAfterSecs() {
		return showMidRollAfterSecs;
	}
	public void setShowMidRollAfterSecs(String showMidRollAfterSecs) {
		this.showMidRollAfterSecs = showMidRollAfterSecs;
	}
	public String getSkipMidRollAfterSecs() {
		return skipMidRollAfterSecs;
	}
	public void setSkipMidRollAfterSecs(String skipMidRollAfterSecs) {
		this.skipMidRollAfterSecs = skipMidRollAfterSecs;
	}
	public String getMidRollFrequencyMinute() {
		return midRollFrequencyMinute;
	}
	public void setMidRollFrequencyMinute(String midRollFrequencyMinute) {
		this.midRollFrequencyMinute = midRollFrequencyMinute;
	}
	/**
	 * Quotes every field, printing 'null' for unset ones. ChannelDTO.toString includes this output
	 * for each entry of its dvrList.
	 */
	@Override
	public String toString() {
		return "DVRDTO{dvrId='" + dvrId + "', isDVR='" + isDVR + "', dvrName='"
				+ dvrName + "', dvrHDLogoURL='" + dvrHDLogoURL
				+ "', dvrSDLogoURL='" + dvrSDLogoURL + "', dvrDescription='"
				+ dvrDescription + "', dvrHLSStreamURL='" + dvrHLSStreamURL
				+ "', isPreroll='" + isPreroll + "', prerollPath1='"
				+ prerollPath1 + "', prerollPath1Url='" + prerollPath1Url
				+ "', prerollPath2='" + prerollPath2 + "', prerollPath2Url='"
				+ prerollPath2Url + "', prerollPath3='" + prerollPath3
				+ "', PrerollPath3Url='" + PrerollPath3Url
				+ "', isAdPreRollSkipable='" + isAdPreRollSkipable
				+ "', skipPreRollAfterSecs='" + skipPreRollAfterSecs
				+ "', preRollFrequencyPerDay='" + preRollFrequencyPerDay
				+ "', isMidroll='" + isMidroll + "', isAdMidRollSkipable='"
				+ isAdMidRollSkipable + "', midrollPath1='" + midrollPath1
				+ "', midrollPath1Url='" + midrollPath1Url + "', midrollPath2='"
				+ midrollPath2 + "', midrollPath2Url='" + midrollPath2Url
				+ "', midrollPath3='" + midrollPath3 + "', midrollPath3Url='"
				+ midrollPath3Url + "', showMidRollAfterSecs='"
				+ showMidRollAfterSecs + "', skipMidRollAfterSecs='"
				+ skipMidRollAfterSecs + "', midRollFrequencyMinute='"
				+ midRollFrequencyMinute + "'}";
	}
	
}
