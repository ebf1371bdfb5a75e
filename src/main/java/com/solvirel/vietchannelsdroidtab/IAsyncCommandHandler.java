/*
 * Callbacks an asynchronous command uses to report success, login changes, dialog dismissal and
 * cleanup.
 */
package com.solvirel.vietchannelsdroidtab;

public interface IAsyncCommandHandler {
	public void successMessage(String msg);
	
	public void activityCleanup();
	
	public void userLoggedOut();
	
	public void userLoggedIn();
	
	public void dismissDialog();
}
