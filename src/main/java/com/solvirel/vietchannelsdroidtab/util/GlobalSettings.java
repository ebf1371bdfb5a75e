/*
 * Keeps the shared state in static fields, each reached through a plain getter and setter that
 * make a single read or assignment without locking. stopUserKeepAliveThread is the only method
 * with more than one step. Because each access stands alone, a pair of related writes, such as the
 * user and the logged-in flag, can be seen half done by another thread. Nothing is reset here when
 * a session ends, so whoever changes one field must also set the fields that go with it.
 */
package com.solvirel.vietchannelsdroidtab.util;

import com.solvirel.vietchannelsdroidtab.ChannelListingScreenActivity;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.StartupData;
import com.solvirel.vietchannelsdroidtab.dto.UserSession;
import com.solvirel.vietchannelsdroidtab.dto.VODDTO;
import com.solvirel.vietchannelsdroidtab.dto.VODItemDTO;

import java.util.ArrayList;

/**
 * Process-wide application state shared by the screens and the worker threads: the signed-in
 * user, the lists being shown, the current selections and the flags that steer navigation.
 * Fields written by worker threads are volatile so the UI thread sees them at once.
 */
public class GlobalSettings {

	/**
	 * Set separately from userLoggedIn; code that signs a user in or out must set both.
	 */
	private static volatile UserSession user;
	private static volatile boolean userLoggedIn;
	private static volatile StartupData startupData;

	/**
	 * Setters swap in the whole list, but getters return the stored object itself, so a change
	 * made through it is seen by every later reader.
	 */
	private static volatile ArrayList<ChannelDTO> arrayActiveChannelsList;
	private static volatile ArrayList<VODDTO> arrayVODCategoriesList;
	private static volatile ArrayList<VODItemDTO> arraySearchedVODItemsList;

	/**
	 * Starts empty, so a failure that left no server text shows the screen's own message.
	 */
	private static volatile String errMessage = "";

	/**
	 * Not volatile, unlike the fields the worker threads write.
	 */
	private static ChannelListingScreenActivity refActivityChListingScreen;
	/**
	 * The login screen sets this to 2 in onCreate.
	 */
	private static int screenLevel;

	/**
	 * These selection values start at 0, Java's default for a static int, until a screen sets
	 * them.
	 */
	private static int selectedChannel;
	private static int selectedDVRItem;
	private static int selectedSearchedVODItem;
	private static int selectedVODCategory;
	private static int selectedVODItem;

	private static volatile Thread userKeepAliveThread;

	/**
	 * These flags all start false, as in a new process.
	 */
	private static volatile boolean isLoginInitiatedFromDVR;
	/**
	 * The login screen reads this on each tap to choose which login manager to run.
	 */
	private static volatile boolean forceLoginIntiated;
	private static volatile boolean isPlayingSearchedVODItem;
	private static volatile boolean isPlayingVOD;
	private static volatile boolean isPlayingDVR;
	private static volatile boolean playingFavorites;
	/**
	 * Read and reset by the login screen's onResume, which then closes itself.
	 */
	private static volatile boolean isQuitCloseAppInitiated;
	/**
	 * Must be set to true before stopUserKeepAliveThread is called, because the loop only ends on
	 * an interrupt when it finds a logout in progress.
	 */
	private static volatile boolean loggingOut;
	private static volatile boolean channelListingLoadedFromSplashScreen;

	/**
	 * Null until set; the login screen passes it to both login managers.
	 */
	private static volatile String deviceUDID;
	private static volatile String iv;
	private static volatile String seckey;

	public static UserSession getUser() {
		return user;
	}

	public static void setUser(UserSession user) {
		GlobalSettings.user = user;
	}

	/**
	 * False at start; the test base resets it to false before each test.
	 */
	public static boolean isUserLoggedIn() {
		return userLoggedIn;
	}

	public static void setUserLoggedInStatus(boolean userLoggedIn) {
		GlobalSettings.userLoggedIn = userLoggedIn;
	}

	public static StartupData getStartupData() {
		return startupData;
	}

	public static void setStartupData(StartupData startupData) {
		GlobalSettings.startupData = startupData;
	}

	public static ArrayList<ChannelDTO> getArrayActiveChannelsList() {
		return arrayActiveChannelsList;
	}

	public static void setArrayActiveChannelsList(ArrayList<ChannelDTO> arrayActiveChannelsList) {
		GlobalSettings.arrayActiveChannelsList = arrayActiveChannelsList;
	}

	public static ArrayList<VODDTO> getArrayVODCategoriesList() {
		return arrayVODCategoriesList;
	}

	public static void setArrayVODCategoriesList(ArrayList<VODDTO> arrayVODCategoriesList) {
		GlobalSettings.arrayVODCategoriesList = arrayVODCategoriesList;
	}

	public static ArrayList<VODItemDTO> getArraySearchedVODItemsList() {
		return arraySearchedVODItemsList;
	}

	public static void setArraySearchedVODItemsList(ArrayList<VODItemDTO> arraySearchedVODItemsList) {
		GlobalSettings.arraySearchedVODItemsList = arraySearchedVODItemsList;
	}

	/**
	 * Empty unless a caller stores something else; a stored null is returned as is.
	 */
	public static String getErrMessage() {
		return errMessage;
	}

	public static void setErrMessage(String errMessage) {
		GlobalSettings.errMessage = errMessage;
	}

	public static ChannelListingScreenActivity getRefActivityChListingScreen() {
		return refActivityChListingScreen;
	}

	public static void setRefActivityChListingScreen(ChannelListingScreenActivity refActivityChListingScreen) {
		GlobalSettings.refActivityChListingScreen = refActivityChListingScreen;
	}

	public static int getScreenLevel() {
		return screenLevel;
	}

	public static void setScreenLevel(int screenLevel) {
		GlobalSettings.screenLevel = screenLevel;
	}

	public static int getSelectedChannel() {
		return selectedChannel;
	}

	public static void setSelectedChannel(int selectedChannel) {
		GlobalSettings.selectedChannel = selectedChannel;
	}

	public static int getSelectedDVRItem() {
		return selectedDVRItem;
	}

	public static void setSelectedDVRItem(int selectedDVRItem) {
		GlobalSettings.selectedDVRItem = selectedDVRItem;
	}

	public static int getSelectedSearchedVODItem() {
		return selectedSearchedVODItem;
	}

	public static void setSelectedSearchedVODItem(int selectedSearchedVODItem) {
		GlobalSettings.selectedSearchedVODItem = selectedSearchedVODItem;
	}

	public static int getSelectedVODCategory() {
		return selectedVODCategory;
	}

	public static void setSelectedVODCategory(int selectedVODCategory) {
		GlobalSettings.selectedVODCategory = selectedVODCategory;
	}

	public static int getSelectedVODItem() {
		return selectedVODItem;
	}

	public static void setSelectedVODItem(int selectedVODItem) {
		GlobalSettings.selectedVODItem = selectedVODItem;
	}

	public static Thread getUserkeepalivethread() {
		return userKeepAliveThread;
	}

	public static void setUserKeepAliveThread(Thread userKeepAliveThread) {
		GlobalSettings.userKeepAliveThread = userKeepAliveThread;
	}

	/**
	 * Wakes the keep-alive loop, which ends when it finds a logout in progress, and forgets the
	 * thread so the next login starts a new one.
	 */
	public static void stopUserKeepAliveThread() {
		// Reading the field once into a local means that the interrupt goes to the same thread
		// whose field is cleared.
		Thread keepAliveThread = userKeepAliveThread;
		// Cleared before the interrupt, so a caller that checks right after this sees null even
		// while the old thread is still ending.
		userKeepAliveThread = null;
		if (keepAliveThread != null) {
			// If no thread was stored, this does nothing, so calling it twice is harmless.
			keepAliveThread.interrupt();
		}
	}

	public static boolean isIsLoginInitiatedFromDVR() {
		return isLoginInitiatedFromDVR;
	}

	public static void setIsLoginInitiatedFromDVR(boolean isLoginInitiatedFromDVR) {
		GlobalSettings.isLoginInitiatedFromDVR = isLoginInitiatedFromDVR;
	}

	public static boolean isForceLoginIntiated() {
		return forceLoginIntiated;
	}

	public static void setForceLoginIntiated(boolean forceLoginIntiated) {
		GlobalSettings.forceLoginIntiated = forceLoginIntiated;
	}

	public static boolean isIsPlayingSearchedVODItem() {
		return isPlayingSearchedVODItem;
	}

	public static void setIsPlayingSearchedVODItem(boolean isPlayingSearchedVODItem) {
		GlobalSettings.isPlayingSearchedVODItem = isPlayingSearchedVODItem;
	}

	public static boolean isIsPlayingVOD() {
		return isPlayingVOD;
	}

	public static void setIsPlayingVOD(boolean isPlayingVOD) {
		GlobalSettings.isPlayingVOD = isPlayingVOD;
	}

	public static boolean isPlayingDVR() {
		return isPlayingDVR;
	}

	public static void setPlayingDVR(boolean isPlayingDVR) {
		GlobalSettings.isPlayingDVR = isPlayingDVR;
	}

	public static void setPlayingFavorites(boolean playingFavorites) {
		GlobalSettings.playingFavorites = playingFavorites;
	}

	public static boolean isIsQuitCloseAppInitiated() {
		return isQuitCloseAppInitiated;
	}

	public static void setIsQuitCloseAppInitiated(boolean isQuitCloseAppInitiated) {
		GlobalSettings.isQuitCloseAppInitiated = isQuitCloseAppInitiated;
	}

	public static boolean isLoggingOut() {
		return loggingOut;
	}

	public static void setLoggingOut(boolean loggingOut) {
		GlobalSettings.loggingOut = loggingOut;
	}

	public static void setChannelListingLoadedFromSplashScreen(boolean channelListingLoadedFromSplashScreen) {
		GlobalSettings.channelListingLoadedFromSplashScreen = channelListingLoadedFromSplashScreen;
	}

	public static String getDeviceUDID() {
		return deviceUDID;
	}

	public static void setDeviceUDID(String deviceUDID) {
		GlobalSettings.deviceUDID = deviceUDID;
	}

	public static void setIV(String iv) {
		GlobalSettings.iv = iv;
	}

	public static void setSeckey(String seckey) {
		GlobalSettings.seckey = seckey;
	}
}
