/*
 * Holds one channel's catalog record as plain text fields. These cover identity and display data,
 * logo and stream addresses, pre-roll and mid-roll ad settings, and a list of DVRDTO entries.
 * Callers fill it through setters and read it back through getters, and the object does no parsing
 * or checking of its own. Identity is channelId plus channelName, which equals and hashCode use,
 * while compareTo orders channels by channelName alone. isKeyLiveOrDVR folds the two key flags
 * into one boolean.
 */
package com.solvirel.vietchannelsdroidtab.dto;

import java.util.ArrayList;

public class ChannelDTO implements Comparable<ChannelDTO> {
    /**
     * Flags are stored as text rather than booleans. isKeyLiveOrDVR treats a flag as set only when
     * it equals "true" ignoring case, so "TRUE" counts but "1" or "yes" does not.
     */
    private String isKey;
    private String isKeyDVR;
    private String channelName;
    private String channelId;
    private String channelCountry;
    private String channelCountryLogoURL;
    private String channelCategory;
    private String channelCategoryLogoURL;
    private String channelIsFavorite;
    
    /**
     * Logo addresses come in HD and SD form, each with a separate key variant read through
     * getChannelHDLogoKeyURL and getChannelSDLogoKeyURL.
     */
    private String channelHDLogoURL;
    private String channelSDLogoURL;
    private String channelHDLogoKeyURL;
    private String channelSDLogoKeyURL;
    
    /**
     * Stream and DVR list addresses are stored exactly as given; nothing here checks that they are
     * well-formed URLs.
     */
    private String channelHLSStreamURL;
    private String channelRTSPStreamURL;
    private String channelDVRListURL;
    
    /**
     * The pre-roll settings are an on/off flag, three path and URL pairs, skip values and a
     * per-day frequency, all kept as text. Any numeric value must be parsed by whoever reads it.
     * DVRDTO carries a group with the same names.
     */
    private String isPreroll;
    private String prerollPath1;
    private String	prerollPath1Url;
    private	String prerollPath2;
    private	String prerollPath2Url;
    private	String prerollPath3;
    /**
     * Its name starts with a capital letter, unlike its neighbours. getPrerollPath3Url and
     * setPrerollPath3Url reach it, and toString labels it PrerollPath3Url.
     */
    private	String PrerollPath3Url;
    
    private String	isAdPreRollSkipable;
    private String	skipPreRollAfterSecs;
    private	String preRollFrequencyPerDay;
    
    /**
     * The mid-roll group mirrors the pre-roll group, adding showMidRollAfterSecs and
     * midRollFrequencyMinute, and is also held as unparsed text.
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

    /**
     * This list is null until setDvrList is called, and toString then prints it as null.
     */
    private ArrayList<DVRDTO> dvrList;
    
    /**
     * Returns true when either key flag reads "true" ignoring case, checking isKey first. If isKey
     * is "true", isKeyDVR is never read. isKey must be non-null, and isKeyDVR must be non-null
     * whenever isKey is not "true"; otherwise equalsIgnoreCase runs on null and throws
     * NullPointerException. Example: isKey "false" with isKeyDVR "True" gives true, and both
     * "false" gives false.
     */
    public boolean isKeyLiveOrDVR(){
    	if (getIsKey().equalsIgnoreCase("true")){
    		return true;
    	}
    	if (getIsKeyDVR().equalsIgnoreCase("true")){
    		return true;
    	}
    	return false;
    }

	public String getIsKey() {
		return isKey;
	}
	public void setIsKey(String isKey) {
		this.isKey = isKey;
	}
	public String getIsKeyDVR() {
		return isKeyDVR;
	}
	public void setIsKeyDVR(String isKeyDVR) {
		this.isKeyDVR = isKeyDVR;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getChannelCountry() {
		return channelCountry;
	}
	public void setChannelCountry(String channelCountry) {
		this.channelCountry = channelCountry;
	}
	public String getChannelCountryLogoURL() {
		return channelCountryLogoURL;
	}
	public void setChannelCountryLogoURL(String channelCountryLogoURL) {
		this.channelCountryLogoURL = channelCountryLogoURL;
	}
	public String getChannelCategory() {
		return channelCategory;
	}
	public void setChannelCategory(String channelCategory) {
		this.channelCategory = channelCategory;
	}
	public String getChannelCategoryLogoURL() {
		return channelCategoryLogoURL;
	}
	public void setChannelCategoryLogoURL(String channelCategoryLogoURL) {
		this.channelCategoryLogoURL = channelCategoryLogoURL;
	}
	public String getChannelIsFavorite() {
		return channelIsFavorite;
	}
	public void setChannelIsFavorite(String channelIsFavorite) {
		this.channelIsFavorite = channelIsFavorite;
	}
	public String getChannelHDLogoURL() {
		return channelHDLogoURL;
	}
	public void setChannelHDLogoURL(String channelHDLogoURL) {
		this.channelHDLogoURL = channelHDLogoURL;
	}
	public String getChannelSDLogoURL() {
		return channelSDLogoURL;
	}
	public void setChannelSDLogoURL(String channelSDLogoURL) {
		this.channelSDLogoURL = channelSDLogoURL;
	}
	public String getChannelHLSStreamURL() {
		return channelHLSStreamURL;
	}
	public void setChannelHLSStreamURL(String channelHLSStreamURL) {
		this.channelHLSStreamURL = channelHLSStreamURL;
	}
	public String getChannelRTSPStreamURL() {
		return channelRTSPStreamURL;
	}
	public void setChannelRTSPStreamURL(String channelRTSPStreamURL) {
		this.channelRTSPStreamURL = channelRTSPStreamURL;
	}
	public String getChannelDVRListURL() {
		return channelDVRListURL;
	}
	public void setChannelDVRListURL(String channelDVRListURL) {
		this.channelDVRListURL = channelDVRListURL;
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
	 * Returns the stored list itself, not a copy, so edits made by a caller change this channel's
	 * list.
	 */
	public ArrayList<DVRDTO> getDvrList() {
		return dvrList;
	}
	public void setDvrList(ArrayList<DVRDTO> dvrList) {
		this.dvrList = dvrList;
	}

	
	public String getChannelHDLogoKeyURL() {
		return channelHDLogoKeyURL;
	}

	public void setChannelHDLogoKeyURL(String channelHDLogoKeyURL) {
		this.channelHDLogoKeyURL = channelHDLogoKeyURL;
	}

	public String getChannelSDLogoKeyURL() {
		return channelSDLogoKeyURL;
	}

	public void setChannelSDLogoKeyURL(String channelSDLogoKeyURL) {
		this.channelSDLogoKeyURL = channelSDLogoKeyURL;
	}

	/**
	 * Combines only channelId and channelName, matching equals, with a null field counting as 0.
	 * The formula is result = 31 * (31 * 1 + hash(channelId)) + hash(channelName); with both
	 * fields null the result is 31 * 31 = 961. If either field changes while the object is a
	 * HashSet element or HashMap key, its hash changes and lookups no longer find it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((channelId == null) ? 0 : channelId.hashCode());
		result = prime * result
				+ ((channelName == null) ? 0 : channelName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// ChannelDTO, even with the same id and name.
		if (getClass() != obj.getClass())
			return false;
		ChannelDTO other = (ChannelDTO) obj;
		// A null field matches only null, and both fields must match. Two channels with the same
		// id but different names are unequal.
		if (channelId == null) {
			if (other.channelId != null)
				return false;
		} else if (!channelId.equals(other.channelId))
			return false;
		if (channelName == null) {
			if (other.channelName != null)
				return false;
		} else if (!channelName.equals(other.channelName))
			return false;
		return true;
	}


   
	/**
	 * Orders by channelName alone using String.compareTo, which is case-sensitive and compares
	 * UTF-16 code units, so "Zeta" sorts before "alpha". Both names must be non-null or a
	 * NullPointerException is thrown. channelId is ignored here, so two channels with the same
	 * name compare as 0 while being unequal under equals, and a TreeSet keeps only the first one
	 * added.
	 */
	@Override
	public int compareTo(ChannelDTO another) {
		return channelName.compareTo(another.getChannelName());
	}


    /**
     * Quotes each String field, so an unset one shows as 'null'. dvrList is appended unquoted
     * through ArrayList's toString, which prints each DVRDTO through its own toString inside
     * square brackets.
     */
    @Override
	public String toString() {
		return "ChannelDTO{isKey='" + isKey + "', isKeyDVR='" + isKeyDVR
				+ "', channelName='" + channelName + "', channelId='" + channelId
				+ "', channelCountry='" + channelCountry
				+ "', channelCountryLogoURL='" + channelCountryLogoURL
				+ "', channelCategory='" + channelCategory
				+ "', channelCategoryLogoURL='" + channelCategoryLogoURL
				+ "', channelIsFavorite='" + channelIsFavorite
				+ "', channelHDLogoURL='" + channelHDLogoURL
				+ "', channelSDLogoURL='" + channelSDLogoURL
				+ "', channelHDLogoKeyURL='" + channelHDLogoKeyURL
				+ "', channelSDLogoKeyURL='" + channelSDLogoKeyURL
				+ "', channelHLSStreamURL='" + channelHLSStreamURL
				+ "', channelRTSPStreamURL='" + channelRTSPStreamURL
				+ "', channelDVRListURL='" + channelDVRListURL + "', isPreroll='"
				+ isPreroll + "', prerollPath1='" + prerollPath1
				+ "', prerollPath1Url='" + prerollPath1Url + "', prerollPath2='"
				+ prerollPath2 + "', prerollPath2Url='" + prerollPath2Url
				+ "', prerollPath3='" + prerollPath3 + "', PrerollPath3Url='"
				+ PrerollPath3Url + "', isAdPreRollSkipable='"
				+ isAdPreRollSkipable + "', skipPreRollAfterSecs='"
				+ skipPreRollAfterSecs + "', preRollFrequencyPerDay='"
				+ preRollFrequencyPerDay + "', isMidroll='" + isMidroll
				+ "', isAdMidRollSkipable='" + isAdMidRollSkipable
				+ "', midrollPath1='" + midrollPath1 + "', midrollPath1Url='"
				+ midrollPath1Url + "', midrollPath2='" + midrollPath2
				+ "', midrollPath2Url='" + midrollPath2Url + "', midrollPath3='"
				+ midrollPath3 + "', midrollPath3Url='" + midrollPath3Url
				+ "', showMidRollAfterSecs='" + showMidRollAfterSecs
				+ "', skipMidRollAfterSecs='" + skipMidRollAfterSecs
				+ "', midRollFrequencyMinute='" + midRollFrequencyMinute
				+ "', dvrList=" + dvrList + "}";
	}

}
