/*
 * Wraps account and catalogue requests to a remote service in one shared object. Most request
 * methods copy the session ID from the caller's UserSession, ask the client class for a response
 * stream, pass that stream to the XML parser and then close the client's HTTP connection. When no
 * stream arrives, the list methods return null and the string methods return an error message.
 * Login reads the email, password and device ID from this object's fields, so the three-argument
 * getInstance must set them first. The keep-alive check builds and opens its own connection
 * instead of going through the client.
 */
package com.solvirel.vietchannelsdroidtab.dao;

import android.util.Log;

import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.DVRDTO;
import com.solvirel.vietchannelsdroidtab.dto.UserSession;
import com.solvirel.vietchannelsdroidtab.dto.VODDTO;
import com.solvirel.vietchannelsdroidtab.dto.VODItemDTO;
import com.solvirel.vietchannelsdroidtab.service_access_layer.SolvirelClient;
import com.solvirel.vietchannelsdroidtab.util.XMLParserSolvirelService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lazily created singleton, so every caller of either getInstance shares the same credentials,
 * device ID and last session ID.
 */
public class UserSessionManager {

	/**
	 * Set by the first getInstance call and then reused by every later call.
	 */
	private static UserSessionManager instance;

	private String email;
	private String password;
	/**
	 * Most request methods overwrite this with the ID from the UserSession they are given, so it
	 * holds the ID used by the most recent request.
	 */
	private String sessionId;
	private String deviceUDID;

	// Constants for keep-alive functionality
	private static final String KEEP_ALIVE = "keepAlive";
	/**
	 * Query parameter names, used only to build the keep-alive URL.
	 */
	private static final String KEY_OPERATION = "operation";
	private static final String KEY_SESSION = "sid";

	/**
	 * Leaves deviceUDID null, so the no-argument getInstance yields a null device ID until
	 * setDeviceUDID or the three-argument getInstance fills it.
	 */
	private UserSessionManager() {
		this.email = "";
		this.password = "";
		this.sessionId = "";
	}

	private UserSessionManager(String email, String password) {
		this.email = email;
		this.password = password;
		this.sessionId = "";
	}

	private UserSessionManager(String email, String password, String deviceUDID) {
		this.email = email;
		this.password = password;
		this.sessionId = "";
		this.deviceUDID = deviceUDID;
	}

	/**
	 * Never replaces an existing instance, so it returns whatever credentials an earlier call left
	 * in place.
	 */
	public static UserSessionManager getInstance() {
		if (UserSessionManager.instance == null) {
			UserSessionManager.instance = new UserSessionManager();
		}
		return UserSessionManager.instance;
	}

	/**
	 * On later calls the existing object is updated in place rather than rebuilt, so the new
	 * email, password and device ID reach everyone holding the reference, and the session ID is
	 * left as it was.
	 */
	public static UserSessionManager getInstance(String email, String password, String deviceUDID) {
		if (UserSessionManager.instance == null) {
			UserSessionManager.instance = new UserSessionManager(email, password, deviceUDID);
		} else {
			UserSessionManager.instance.setEmail(email);
			UserSessionManager.instance.setDeviceUDID(deviceUDID);
			UserSessionManager.instance.setPassword(password);
		}
		return UserSessionManager.instance;
	}

	public UserSession doUserLogin()
	{
		UserSession usObj = null;
		// Reads the stored fields, so the credentials and device ID must have been set beforehand.
		InputStream inputStream = SolvirelClient.loginUser(email, password, deviceUDID);
		
		if(inputStream != null)
		{
			// The parser builds the session from the response, then the email and password are
			// copied onto it from this object's fields.
			usObj = XMLParserSolvirelService.parseUserSessionServerResponse(inputStream);
			usObj.setEmail(email);
			usObj.setPassword(password);
		}
		else
		{
			// On a connection failure, a session carrying the credentials and an error message is
			// returned instead of null.
			usObj = new UserSession(email, password, "Error: Error in connecting to Server");
		}
		
		//Disconnecrting HTTP Socket Connection
		SolvirelClient.closeHTTPConnectionSocket();
		
		return usObj;
	}
	
	public String doUserLogout(UserSession usObj)
	{
		Log.d("UserSessionManager", "doUserLogout():: Called ");
		String messageReceivedFromServer = "";
		// A null session returns at once, before any request, so the connection close below is not
		// reached on this path.
		if(usObj == null)
		{
			return "Error:: No User logged in";
		}
		else
		{
			this.sessionId = usObj.getSessionID();
		
			Log.d("UserSessionManager", "doUserLogout():: sessionId " + this.sessionId);
			InputStream inputStream = SolvirelClient.logoutUser(this.sessionId);
			
			if(inputStream != null)
			{
				Log.d("UserSessionManager", "doUserLogout():: We have Input Stream :P");
				messageReceivedFromServer = XMLParserSolvirelService.parseUserLogoutServerResponse(inputStream);
				Log.d("UserSessionManager", "doUserLogout():: Returned after Parsing");
				
				// The caller's session ID is cleared only when a response stream arrived. After a
				// connection failure it keeps the old ID.
				usObj.setSessionID("");
			}
			else
			{
				messageReceivedFromServer = "Error: Error in connecting to Server";
			}
		}
		
		//Disconnecrting HTTP Socket Connection
		SolvirelClient.closeHTTPConnectionSocket();
		
		return messageReceivedFromServer;
	}

	public String addChannelToFavorites(ChannelDTO channelObj, UserSession usObj)
	{
		String messageReceivedFromServer = "";

		// Precondition: usObj and channelObj must be non-null. The request methods below make the
		// same demand of usObj.
		this.sessionId = usObj.getSessionID();

		InputStream inputStream = SolvirelClient.addChannelToFavorites(this.sessionId, channelObj.getChannelId());
		
		if(inputStream != null)
		{
			messageReceivedFromServer = XMLParserSolvirelService.parseUserAddRemoveFavoritesServerResponse(inputStream);
		}
		else
		{
			messageReceivedFromServer = "Error: Error in connecting to Server";
		}
		
		//Disconnecrting HTTP Socket Connection
		SolvirelClient.closeHTTPConnectionSocket();
		
		return messageReceivedFromServer;
	}

	public String removeChannelFromFavorites(ChannelDTO channelObj, UserSession usObj)
	{
		String messageReceivedFromServer = "";

		this.sessionId = usObj.getSessionID();

		// Follows the same flow as adding. Only the client call differs, and both use the same
		// add/remove parser.
		InputStream inputStream = SolvirelClient.removeChannelFromFavorites(this.sessionId, channelObj.getChannelId());
		
		if(inputStream != null)
		{
			messageReceivedFromServer = XMLParserSolvirelService.parseUserAddRemoveFavoritesServerResponse(inputStream);
		}
		else
		{
			messageReceivedFromServer = "Error: Error in connecting to Server";
		}
		
		//Disconnecrting HTTP Socket Connection
		SolvirelClient.closeHTTPConnectionSocket();
		
		return messageReceivedFromServer;
	}
	
	public ArrayList<ChannelDTO> getUserSubscribedChannels(UserSession usObj)
	{
		ArrayList<ChannelDTO> listOfUserSubscribedCannelsParticipationInCategories = null;
		this.sessionId = usObj.getSessionID();
		
		// Unlike the other data requests, this one also sends the stored device ID.
		InputStream inputStream = SolvirelClient.getUserChannels(this.sessionId,this.deviceUDID);
		
		if(inputStream != null)
		{
			listOfUserSubscribedCannelsParticipationInCategories = XMLParserSolvirelService.parseUserSubscribedChanelsServerResponse(inputStream);
		}
		
		//Disconnecrting HTTP Socket Connection
		SolvirelClient.closeHTTPConnectionSocket();
			
		// Null means no stream arrived, so callers can tell a connection failure apart from a
		// parsed result.
		return listOfUserSubscribedCannelsParticipationInCategories;
	}
	
	public ArrayList<VODDTO> getUserSubscribedVODCategories(UserSession usObj)
	{
		Log.d("UserSessionManager", "getUserSubscribedVODCategories():: Called with usObj "+usObj);
		ArrayList<VODDTO> listOfVODCategories = null;
		this.sessionId = usObj.getSessionID();
		Log.d("UserSessionManager", "getUserSubscribedVODCategories():: sessionId "+sessionId);
		InputStream inputStream = SolvirelClient.getVODCategories(this.sessionId);
		
		if(inputStream != null)
		{
			listOfVODCategories = XMLParserSolvirelService.parseVODCategoriesServerResponse(inputStream);
		}
		
		//Disconnecrting HTTP Socket Connection
		SolvirelClient.closeHTTPConnectionSocket();
		
		return listOfVODCategories;
	}
	
	// Fetches the VOD items behind the given category or search URL
	public ArrayList<VODItemDTO> getVODItemsListForVODCategoryOrSearchURL(UserSession usObj,String categoryOrSearch_url)
	{
		// Follows the same flow as the category list, and the URL is passed to the client
		// unchanged.
		ArrayList<VODItemDTO> listOfVODItems = null;
		this.sessionId = usObj.getSessionID();
		
		InputStream inputStream = SolvirelClient.getVODItemListForVODCategoryOrSearchURL(this.sessionId,categoryOrSearch_url);
		
		if(inputStream != null)
		{
			listOfVODItems = XMLParserSolvirelService.parseVODItemsForVODCategoryORVODSearchServerResponse(inputStream);
		}
		
		//Disconnecrting HTTP Socket Connection
		SolvirelClient.closeHTTPConnectionSocket();
		
		return listOfVODItems;
	}
	
	// Fetches the VOD items matching the given search text
	public ArrayList<VODItemDTO> getVODItemsListForSearchedText(UserSession usObj,String searchedText)
	{
		ArrayList<VODItemDTO> listOfVODItems = null;
		this.sessionId = usObj.getSessionID();
		
		InputStream inputStream = SolvirelClient.getVODItemsForSearchString(this.sessionId,searchedText);
		
		if(inputStream != null)
		{
			// Uses a search-only parser, which differs from the one used for category or search
			// URLs above.
			listOfVODItems = XMLParserSolvirelService.parseVODItemsForVODSearchServerResponse(inputStream);
		}
		
		//Disconnecrting HTTP Socket Connection
		SolvirelClient.closeHTTPConnectionSocket();
		
		return listOfVODItems;
	}
	
	/**
	 * The URL is passed through as given, and the result is null when no stream arrived.
	 */
	public ArrayList<DVRDTO> getChannelsDVRList(UserSession usObj,String channelDVRListURL)
	{
		ArrayList<DVRDTO> listOfChannelDVRItems = null;
		this.sessionId = usObj.getSessionID();
		
		InputStream inputStream = SolvirelClient.getDVRListForChannel(this.sessionId,channelDVRListURL);
		
		if(inputStream != null)
		{
			listOfChannelDVRItems = XMLParserSolvirelService.parseChannelsDvrListServerResponse(inputStream);
		}
		
		//Disconnecrting HTTP Socket Connection
		SolvirelClient.closeHTTPConnectionSocket();
		
		return listOfChannelDVRItems;
	}
	
	// Task for Tracking User's Session On Server
	public String sendKeepAlive(String sessionId) {
		// Takes the session ID as an argument and neither reads nor changes the stored field.
		Log.d("UserSessionManager", "::sendKeepAlive():: Called with sessionId "+sessionId);
		String messageReceivedFromServer = "";
		String urlKeepAlive = String.format("%s?%s=%s&%s=%s",
				SolvirelClient.getServiceBaseURL(), KEY_OPERATION, KEEP_ALIVE, KEY_SESSION, sessionId);
		// With base URL B and session ID abc, the format above yields
		// B?operation=keepAlive&sid=abc.
		Log.d("UserSessionManager", "::sendKeepAlive():: Formed urlKeepAlive "+urlKeepAlive);

		BufferedInputStream inputStream = null;
		HttpURLConnection httpConnection = null;
		try {
			URL url = new URL(urlKeepAlive);
			// Open connection.
			httpConnection = (HttpURLConnection) url.openConnection();
			Log.d("UserSessionManager", "::sendKeepAlive():: Opened Connection, Getting Response");

			// Fetch result stream.
			Log.d("UserSessionManager", "::sendKeepAlive():: Fetching InputStream");
			// The stream is opened before the status is checked. An IOException here leaves
			// inputStream null, which leads to the error message below.
			inputStream = new BufferedInputStream(
					httpConnection.getInputStream());

			// Check whether server is serving the request without any errors.

			int responseCode = httpConnection.getResponseCode();

			// Any status other than 200 returns null at once, so callers of this method must
			// handle null as well as the error string.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				
				Log.d("UserSessionManager", "::sendKeepAlive():: Valid 200 OK Status Proceeding");
			} else {
				Log.e("UserSessionManager",
						"::sendKeepAlive():: HTTP error, invalid server status code: "
								+ httpConnection.getResponseCode());
				return null;
			}
		} catch (MalformedURLException e) {
			// Caught exceptions are only printed, and execution falls through to the stream check
			// below.
			e.printStackTrace();
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached after a 200 status or after an exception. A null stream means no stream was
		// obtained, and the error message is returned.
		if(inputStream != null) {
			messageReceivedFromServer = XMLParserSolvirelService.parseUserKeepAliveServerResponse(inputStream);
		}else {
			messageReceivedFromServer = "Error: Error in connecting to Server";
		}

		// Disconnect runs after parsing, so the stream is read before the connection is dropped.
		if (httpConnection != null) {
			httpConnection.disconnect();
		}
		return messageReceivedFromServer;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @return the deviceUDID
	 */
	public String getDeviceUDID() {
		return deviceUDID;
	}

	/**
	 * @param deviceUDID the deviceUDID to set
	 */
	public void setDeviceUDID(String deviceUDID) {
		this.deviceUDID = deviceUDID;
	}

    /* (non-Javadoc)
      * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Lists the email, password and session ID. deviceUDID is not included.
        return "UserSessionManager [email=" + email + ", password=" + password
                + ", sessionId=" + sessionId + "]";
    }
	
}
