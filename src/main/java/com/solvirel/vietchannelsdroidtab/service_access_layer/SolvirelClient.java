package com.solvirel.vietchannelsdroidtab.service_access_layer;

import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 *
 * Handles all the client side communication with the server against traditional
 * REST operations.
 * 
 *
 */
public class SolvirelClient {
	
	/**
	 * Global HTTP object for HTTP communciations.
	 */
	private static HttpURLConnection httpConnInst;
	
	/**
	 * The HttpClient class.
	 */
	private static HttpURLConnection singularHttpClientInst = null;
	
	
	/**
	 * The HttpsClient class.
	 */
	private static HttpURLConnection singularHttpsClientInst = null;
	
	/**
	 * The 21 sec. TIMEOUT for HTTP Data Receiving period.
	 */
	private static final int HTTP_RECEIVE_TIMEOUT = 21 * 1000;
	
	/**
	 * The 12 sec. TIMEOUT for HTTP Opening Connection to Socket period.
	 */
	private static final int HTTP_CONNECT_TIMEOUT = 12 * 1000;
	
	/**
	 * The 12 sec. TIMEOUT for HTTP Sending Data Period.
	 */
	@SuppressWarnings("unused")
	private static final int HTTP_SEND_TIMEOUT = 12 * 1000;
	

	/**
	 * The solvirel SERVICE Base URL, taken from the system property solvirel.service.url when set.
	 */
	private static final String serviceBaseURL = System.getProperty("solvirel.service.url", "https://service.example/api/v3/android/service.php");
	
	
	/**
	 * Returns singular HTTP Client instance.
	 * 
	 * @return The HTTP Client Instance.
	 */
	private static HttpURLConnection getHttpClient() {
		if ( singularHttpClientInst == null ) {
			singularHttpClientInst.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
			singularHttpClientInst.setReadTimeout(HTTP_RECEIVE_TIMEOUT);
		}
		
		return singularHttpClientInst;
	}
	
	/**
	 * Returns singular HTTPS Client instance.
	 * 
	 * @return The HTTPS Client Instance.
	 */
	private static HttpURLConnection getHttpsClient() {
		if ( singularHttpsClientInst == null ) {
			singularHttpClientInst.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
			singularHttpClientInst.setReadTimeout(HTTP_RECEIVE_TIMEOUT);
		}
		
		return singularHttpsClientInst;
	}
	
	
	/**
	 * Generic HTTP POST Loader.
	 * 
	 * @param strUrl The URL that should be fetched.
	 * @param mapValuePairs The values posted as JSON.
	 * @return The response stream, or null on error.
	 */
	private static InputStream postHttpResponseForURL(String strUrl, Map<String, String> mapValuePairs) {
		InputStream resultStream = null;
		
		Log.d("getHttpResponseForURL()", "Called with strUrl " + strUrl + " mapValuePairs " + mapValuePairs);
		
		try {
			URL url = new URL(strUrl);
			httpConnInst = (HttpURLConnection) url.openConnection();
			httpConnInst.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
			httpConnInst.setReadTimeout(HTTP_RECEIVE_TIMEOUT);
			
			//Setup HTTP POST Parameters
			httpConnInst.setDoOutput(true);
			httpConnInst.setChunkedStreamingMode(0);
			
			Log.d("getHttpResponseForURL()","Opened Connection, Posting JSON");
			Gson gson = new Gson();
	 	 	String strJSON = gson.toJson(mapValuePairs);
			
			//Write the JSON to HTTP Connection
			OutputStream out = new BufferedOutputStream(httpConnInst.getOutputStream());
			out.write(strJSON.getBytes());
						
			out.flush();
			Log.d("getHttpResponseForURL()","Flushed Data, Closing Output Stream now!");
			
			//Finally close the output stream
			out.close();

			// Read in the JSON from POST
			Log.d("getHttpResponseForURL()","Fetching InputStream");
			resultStream = new BufferedInputStream(httpConnInst.getInputStream());
				
			//if non-success status code then error occurred.
			if ( httpConnInst.getResponseCode() != 200 ) {
				Log.e("getHttpResponseForURL()","HTTP error, invalid server status code: " + httpConnInst.getResponseCode() );
				return null;
			}
			
			Log.d("getHttpResponseForURL()","Valid 200 OK Status Proceeding");
		}
		catch(MalformedURLException e) {
			e.printStackTrace();
		}
		catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		
		return resultStream;
	}
	
	
	/**
	 * Generic HTTP Loader.
	 * 
	 * @param strUrl The URL that should be fetched.
	 * @return The response stream, or null on error.
	 */
	private static InputStream getHttpResponseForURL(String strUrl) {
		InputStream resultStream = null;
		Log.d("getHttpResponseForURL()","Called with strUrl " + strUrl);
		
		try {
			URL url = new URL(strUrl);
			httpConnInst = (HttpURLConnection) url.openConnection();
			httpConnInst.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
			httpConnInst.setReadTimeout(HTTP_RECEIVE_TIMEOUT);
			
			// Read in the JSON response
			Log.d("getHttpResponseForURL()","Opened Connection, Getting Response");
				
			Log.d("getHttpResponseForURL()","Fetching InputStream");
			resultStream = new BufferedInputStream(httpConnInst.getInputStream());
				
			//if non-success status code then error occurred.
			if ( httpConnInst.getResponseCode() != 200 ) {
				Log.e("getHttpResponseForURL()","HTTP error, invalid server status code: " + httpConnInst.getResponseCode() );
				return null;
			}
			
			Log.d("getHttpResponseForURL()","Valid 200 OK Status Proceeding");
		}
		catch(MalformedURLException e) {
			e.printStackTrace();
		}
		catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		
		return resultStream;
	}
	
	
	/**
	 * Closes the connection with Solvirel Server Backend.
	 */
	public static void closeHTTPConnectionSocket() {
		Log.d("SolvirelClient::","closeHTTPConnectionSocket() Called");
		
		try {
			httpConnInst.disconnect();
		}
		catch(Exception e) {
			Log.e("SolvirelClient::","Caught Exception " + e.getMessage());
		}
		
		Log.d("SolvirelClient::","closeHTTPConnectionSocket() Exiting");
	}
	
	
	/**
	 * Returns the service base URL.
	 * 
	 * @return The service base URL.
	 */
	public static String getServiceBaseURL() {
		return serviceBaseURL;
	}
	
	
	/**
	 * URL-encodes a query parameter value; null is returned as is.
	 * 
	 * @param value The raw parameter value.
	 * @return The encoded value.
	 */
	private static String encodeQueryParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		}
		catch(UnsupportedEncodingException e) {
			return value;
		}
	}
	
	
	/**
	 * Invokes the web service with user credentials for login.
	 * 
	 * @param strEmail The user's email that was specified in the form.
	 * @param strPassword The user's password that was specified in the form.
	 * @param strDeviceUDID The device udid.
	 * @return The response stream of the GET request.
	 */
	public static InputStream loginUser(String strEmail, String strPassword, String strDeviceUDID) {
		InputStream resultStream = null;
		Log.d("loginUser()","Called with email " + strEmail + " udid " + strDeviceUDID);
		
		// the token is URL-encoded so that special characters survive
		String strToken = strEmail + ":" + strPassword;
		
		String urlLogin = String.format("%s?operation=userLogin&loginToken=%s&udid=%s", serviceBaseURL, encodeQueryParam(strToken), strDeviceUDID);
		
		Log.d("loginUser()","Formed urlLogin for email " + strEmail);
		
		try {
			resultStream = getHttpResponseForURL(urlLogin);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return resultStream;
	}
	
	/**
	 * Invokes the web service with the session ID of the current user's session, for logout.
	 * 
	 * @param strSessionID The current user's session id that is to be logged out
	 * @return The response stream of the GET request.
	 */
	public static synchronized InputStream logoutUser(String strSessionID) {
		InputStream resultStream = null;
		Log.d("logoutUser()","Called with sessionId " + strSessionID);
		
		//FORM URL
		String urlLogOutUser = String.format("%s?operation=logoutUser&sid=%s", serviceBaseURL, strSessionID);
		Log.d("logoutUser()","Formed urlLogOutUser " + urlLogOutUser);
		
		
		
		try {
			resultStream = getHttpResponseForURL(urlLogOutUser);
			Log.d("logoutUser()"," returned from  getHttpResponseForURL ");
		}
		catch(Exception e) {
			Log.d("logoutUser()"," Exception Caught :O " + e.getMessage());
			e.printStackTrace();
		}
		
		Log.d("logoutUser()"," Exiting ");
		
		return resultStream;
	}
	
	/**
	 * Invokes the web service to add channel to User Channel Favs, for the current user's session.
	 * 
	 * @param strSessionID The current user's session id
	 * @param strChannelId The current channel id
	 * @return The response stream of the GET request.
	 */
	public static synchronized InputStream addChannelToFavorites(String strSessionID, String strChannelId) {
		InputStream resultStream = null;
		Log.d("addChannelToFavorites()","Called with sessionId " + strSessionID + " channelID " + strChannelId);
		
		//FORM URL
		String urlAddToFavs = String.format("%s?operation=addChannelToUserFavorites&channelId=%s&sid=%s", serviceBaseURL, strChannelId, strSessionID);
		Log.d("addChannelToFavorites()","Formed urlAddToFavs " + urlAddToFavs);
		
		
		try {
			resultStream = getHttpResponseForURL(urlAddToFavs);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		
		return resultStream;
	}
	
	
	/**
	 * Invokes the web service to remove channel from User Channel Favs, for the current user's session.
	 * 
	 * @param strSessionID The current user's session id
	 * @param strChannelId The current channel id
	 * @return The response stream of the GET request.
	 */
	public static synchronized InputStream removeChannelFromFavorites(String strSessionID, String strChannelId) {
		InputStream resultStream = null;
		Log.d("SolvirelClient::","removeChannelFromFavorites():: Called with sessionId " + strSessionID + " channelID " + strChannelId);
		
		//FORM URL
		
		String urlRemoveFromFavs = String.format("%s?operation=removeChannelFromUserFavorites&channelId=%s&sid=%s", serviceBaseURL, strChannelId, strSessionID);
		Log.d("SolvirelClient::","removeChannelFromFavorites(:: Formed urlRemoveFromFavs " + urlRemoveFromFavs);
		
		
		try {
			resultStream = getHttpResponseForURL(urlRemoveFromFavs);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		
		return resultStream;
	}
	
	
	/**
	 * Returns the user subscribed channels.
	 * 
	 * @param userSession The user's session id.
	 * @param deviceUDID The device udid.
	 * @return The response stream of the GET request.
	 */
	public static InputStream getUserChannels(String userSession, String deviceUDID) {
		InputStream resultStream = null;
		Log.d("getUserChannels()","Called with sessionId " + userSession + " udid " + deviceUDID);
		
		//FORM URL
		String urlGetSubscribedChannels = String.format("%s?operation=getSubscribedPlanChannels&udid=%s&sid=%s", serviceBaseURL, deviceUDID, userSession);
		Log.d("getUserChannels()","Formed urlGetSubscribedChannels " + urlGetSubscribedChannels);
		
		try {
			resultStream = getHttpResponseForURL(urlGetSubscribedChannels);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		
		return resultStream;
	}
	
	
	/**
	 * Returns the VOD categories and its items list.
	 * 
	 * @param userSession The user's session id.
	 * @return The response stream of the GET request.
	 */
	public static InputStream getVODCategories(String userSession) {
		InputStream resultStream = null;
		Log.d("getVODCategories()","Called with sessionId " + userSession);
		
		//FORM URL
		String urlGetVODCategories = String.format("%s?operation=getVodCategories&sid=%s", serviceBaseURL, userSession);
		Log.d("getVODCategories()","Formed urlGetVODCategories " + urlGetVODCategories);
		
		try {
			resultStream = getHttpResponseForURL(urlGetVODCategories);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
				
		return resultStream;
	}
	
	/**
	 * Returns the searched VOD items
	 * 
	 * @param strSessionId The user's session id.
	 * @param strSearchText The search string
	 * @return The response stream of the GET request.
	 */
	public static InputStream getVODItemsForSearchString(String strSessionId, String strSearchText) {
		InputStream resultStream = null;
		Log.d("SolvirelClient","getVODItemsForSearchString():: Called with sessionId " + strSessionId + " searchText " + strSearchText);
		
		//FORM URL
		String urlGetVODSearchedItems = String.format("%s?operation=getSearchedVodItems&search_text=%s&sid=%s", serviceBaseURL, encodeQueryParam(strSearchText), strSessionId);
		Log.d("SolvirelClient","getVODItemsForSearchString() ::Formed urlGetVODSearchedItems " + urlGetVODSearchedItems);
		
		try {
			resultStream = getHttpResponseForURL(urlGetVODSearchedItems);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
				
		return resultStream;
	}
	
	
	/**
	 * Returns the VOD items for the given VOD Category URL.
	 * 
	 * @param userSession The user's session id.
	 * @param strUrl The URL for which items need to be fetched.
	 * @return The response stream of the GET request.
	 */
	public static InputStream getVODItemListForVODCategoryOrSearchURL(String userSession, String strUrl) {
		InputStream resultStream = null;
		Log.d("SolvirelClient","getVODItemListForVODCategoryOrSearchURL():: Called with sessionId " + userSession + " vodItemsURL " + strUrl);
		
		try {
			resultStream = getHttpResponseForURL(strUrl);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
				
		return resultStream;
	}
	
	
	/**
	 * Returns the DVR items list for the given channel URL.
	 * 
	 * @param userSession The user's session id.
	 * @param strChannelURL The channel's DVR list URL.
	 * @return The response stream of the GET request.
	 */
	public static InputStream getDVRListForChannel(String userSession, String strChannelURL) {
		InputStream resultStream = null;
		Log.d("getDVRListForChannel()","Called with sessionId " + userSession + " channelURL " + strChannelURL);
		
		try {
			resultStream = getHttpResponseForURL(strChannelURL);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
				
		return resultStream;
	}
	
	
	
	/**
	 * Returns the startup data: the logo, top logo, background and ad URLs.
	 * 
	 * @return The response stream of the GET request.
	 */
	public static InputStream getStartupData() {
		InputStream resultStream = null;
		Log.d("getStartupData()","Called ");
		
		//FORM URL
		
		String urlGetStartupData = String.format("%s?operation=startup", serviceBaseURL);
		Log.d("getStartupData()","Formed urlGetStartupData " + urlGetStartupData);
		
		try {
			resultStream = getHttpResponseForURL(urlGetStartupData);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
				
		return resultStream;
	}
	
	
	/**
	 * Keep Alives the user to make sure he/she must be logged in at all times during running of app.
	 * 
	 * @param strSessionID The current user's session id that is to be kept alive
	 * @return The response stream of the GET request.
	 */
	public static synchronized InputStream keepAliveUser(String strSessionID) {
		InputStream resultStream = null;
		Log.d("keepAliveUser()","Called with sessionId " + strSessionID);
		
		//FORM URL
		String urlKeepAlive = String.format("%s?operation=keepAlive&sid=%s", serviceBaseURL, strSessionID);
		Log.d("keepAliveUser()","Formed urlKeepAlive " + urlKeepAlive);
		
		try {
			resultStream = getHttpResponseForURL(urlKeepAlive);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		
		return resultStream;
	}
	
	
}
