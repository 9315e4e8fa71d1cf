/*
 * Keeps a user's profile list and hands out its first entry as the current profile; setNewProfile
 * replaces the list with one profile built from a user id and sign-in token.
 */
package com.renbevia.slotes.controllers.containers;

import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import java.util.ArrayList;

public class ProfileData {

    private ArrayList<UserProfileGlobal> userProfileGlobalList;
    private RegistrationUserProfile userProfileSettings;

    public void setUserProfileGlobalList(ArrayList<UserProfileGlobal> userProfileGlobalList) {
        this.userProfileGlobalList = userProfileGlobalList;
    }

    /**
     * Returns null instead of throwing when the list is unset or empty, because the exception from
     * get(0) is caught and discarded.
     */
    public UserProfileGlobal getUserProfileGlobal() {
        UserProfileGlobal global =  null;
        try {
            global = userProfileGlobalList.get(0);
        } catch (Exception e) { }
        return global;
    }

    /**
     * Returns the stored list itself, so a caller's changes affect getUserProfileGlobal.
     */
    public ArrayList<UserProfileGlobal> getUserProfileGlobalList() {
        return userProfileGlobalList;
    }

    public void setNewProfile(String userId, String signInAuthToken) {
        userProfileGlobalList = new ArrayList<>();
        userProfileGlobalList.add(new UserProfileGlobal(userId, signInAuthToken));
    }
}
