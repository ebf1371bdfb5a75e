/*
 * Holds a user's email, password, session ID and first name, plus two subscription lists: one of
 * channels and one of on-demand categories. The setters store the lists by reference, and the
 * unSet methods empty a list before dropping it, so every holder of that list sees it emptied.
 */
package com.solvirel.vietchannelsdroidtab.dto;

import java.util.ArrayList;

public class UserSession {

    private String email;
    private String password;
    private String sessionID;

    private String firstName;

    /**
     * No constructor sets either list, so both getters return null until a setter is called.
     */
    private ArrayList<ChannelDTO> userSubscribedChannels;
    private ArrayList<VODDTO> userSubscribedVODCategories;

    /**
     * All four strings start empty here, while the two- and three-argument constructors leave
     * firstName null.
     */
    public UserSession() {
        this.email = "";
        this.password = "";
        this.sessionID = "";

        this.firstName = "";
    }

    /**
     * sessionID starts empty and firstName stays null, unlike the no-argument constructor.
     */
    public UserSession(String email, String password) {
        this.email = email;
        this.password = password;
        this.sessionID = "";
    }

    public UserSession(String email, String password, String sessionID) {
        this.email = email;
        this.password = password;
        this.sessionID = sessionID;
    }

    public UserSession(String email, String password, String sessionID, String firstName) {
        this.email = email;
        this.password = password;
        this.sessionID = sessionID;
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public ArrayList<ChannelDTO> getUserSubscribedChannels() {
        return userSubscribedChannels;
    }

    /**
     * Calling clear() first also empties the list for any caller still holding it, such as the
     * code that passed it to the setter. When the field is already null nothing happens.
     */
    public void unSetUserSubscribedChannels() {
        if (this.userSubscribedChannels != null) {
            this.userSubscribedChannels.clear();
            this.userSubscribedChannels = null;
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes made on either side are shared.
     */
    public void setUserSubscribedChannels(ArrayList<ChannelDTO> userSubscribedChannels) {
        this.userSubscribedChannels = userSubscribedChannels;
    }

    public ArrayList<VODDTO> getUserSubscribedVODCategories() {
        return userSubscribedVODCategories;
    }

    public void unSetUserSubscribedVODCategories() {
        if (this.userSubscribedVODCategories != null) {
            this.userSubscribedVODCategories.clear();
            this.userSubscribedVODCategories = null;
        }
    }

    public void setUserSubscribedVODCategories(ArrayList<VODDTO> userSubscribedVODCategories) {
        this.userSubscribedVODCategories = userSubscribedVODCategories;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String toString() {
        return "UserSession [email=" + email + ", password=" + password
                + ", sessionID=" + sessionID + ", firstName=" + firstName
                + ", userSubscribedVODCategories=" + userSubscribedVODCategories + ", userSubscribedChannels="
                + userSubscribedChannels + "]";
    }


}
