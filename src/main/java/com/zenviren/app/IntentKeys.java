/*
 * Holds three distinct constant string keys that callers share by name.
 */
package com.zenviren.app;

public class IntentKeys {
	public static final String INTENT_KEY_NEW_FRIENDS = "item_new_friends";

    public static final String INTENT_KEY_GROUPS = "item_groups";
    
    public static final String INTENT_KEY_VOICE_CALL = "is_voice_call";
}
