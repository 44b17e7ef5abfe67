/*
 * User record built on the chat library's contact type, holding account data, profile text, a
 * badge list and counters. It keeps its own username field and overrides the contact's getUsername
 * and setUsername to use it. equals and hashCode depend only on that username, so two User objects
 * with the same username are equal and hash alike whatever their other fields hold. A username
 * must therefore be set before a User is compared or placed in a hash-based collection.
 */
package com.zenviren.app.beans;

import com.easemob.chat.EMContact;

import java.util.ArrayList;

public class User extends EMContact{
	private int userId;
	private String verifyCode;
	private String school;
	private String password;
	private int code;
	private String aspect;
	private String sessionId;
	private String hxUsername;
	private String action;
	private String bio;
	/**
	 * Typed list of Badge, unlike the raw lists in the other records.
	 */
	private ArrayList<Badge> tags;
	private int accountType;
	
	private int fans;
	private int follows;
	private int matchedCount;
	private int friendsCount;
	private long registerTime;
	private int topicCount;
	
	/**
	 * Defaults to false until setHxPasswordReset is called.
	 */
	private boolean hxPasswordReset;
    /**
     * Like the other counters, it starts at 0 until its setter runs.
     */
    private int unreadCount;

    /**
     * Nights spent in the chat, as the server counts them ("spent_night").
     */
    private int spentNights;

    private String username;

    public long getRegisterTime() {
        return registerTime;
    }

    public void setSpentNights(int spentNights) {
        this.spentNights = spentNights;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setHxUsername(String hxUsername) {
        this.hxUsername = hxUsername;
    }

    public void setTags(ArrayList<Badge> tags) {
        this.tags = tags;
    }

    public void setHxPasswordReset(boolean hxPasswordReset) {
        this.hxPasswordReset = hxPasswordReset;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public boolean isHxPasswordReset() {
        return hxPasswordReset;
    }

    public String getHxUsername() {
        return hxUsername;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSpentNights() {
        return spentNights;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAspect() {
        return aspect;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * Only another User can match; null, a plain contact object or any other type returns false.
     */
    @Override
	 public  boolean  equals(Object  object){ 
	        if (object ==  null ) {
                return  false ;
            }
	        
	        if (!(object  instanceof  User)) {
                return  false ;
            }
	        
	        User contact = (User)object;
	        // Throws NullPointerException if this user's username is null; a null username on the
	        // other object just gives false.
	        return getUsername().equals(contact.getUsername());
	 } 

    public String getSessionId() {
        return sessionId;
    }

    public void setMatchedCount(int matchedCount) {
        this.matchedCount = matchedCount;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns this class's own field, so only the setUsername override below changes what is
     * returned here.
     */
    @Override
	 public  String getUsername(){ 
                  return  username;
	 } 

    public int getFriendsCount() {
        return friendsCount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }


	/**
	 * Multiplying the string hash by 17 still gives equal usernames equal codes, which keeps
	 * hashCode consistent with equals; int overflow simply wraps.
	 */
	@Override
	public int hashCode(){ 
		         return  getUsername().hashCode()*17; 
		}

    public ArrayList<Badge> getTags() {
        return tags;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getFans() {
        return fans;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getFollows() {
        return follows;
    }

    public int getMatchedCount() {
        return matchedCount;
    }

    public int getUserId() {
        return userId;
    }

    public String getPassword() {
         return password;
    }

    public String getSchool() {
        return school;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public int getCode() {
        return code;
    }

    public String getAction() {
        return action;
    }

    public int getAccountType() {
        return accountType;
    }

    /**
     * Writes only this class's field, which equals, hashCode and getUsername all read.
     */
    @Override
	 public  void setUsername(String username){ 
                  this .username = username;
	 } 

    public String getBio() {
        return bio;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
