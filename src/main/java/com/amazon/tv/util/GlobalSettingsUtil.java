package com.amazon.tv.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Utility class for the global settings to turn on or off the adult content
 */
public class GlobalSettingsUtil {

	/* Supported Settings */
	public static final String SETTING_BLOCK_ADULT_CONTENT = "block_adult_content";

	public static final String SETTING_AUTO_REBLOCK_ADULT_CONTENT = "auto_reblock_adult_content";

	/*
	 * Retrieve Value of the BLOCK_ADULT_CONTENT setting. 
	 */
	public static SettingValue getBlockAdultContentSetting (Context context) {
		// Reads Settings.Secure with a default of 0, so an unset setting reports FALSE rather than
		// INAPPLICABLE.
		int isEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), SETTING_BLOCK_ADULT_CONTENT, 0);
		switch(isEnabled) {
			case 0:
				return SettingValue.FALSE;
			case 1: 
				return SettingValue.TRUE;
			// Any stored value other than 0 or 1 maps to INAPPLICABLE.
			default:
				return SettingValue.INAPPLICABLE;
		}
	}
	
	/*
	 * Enum to indicate the three possible values for each setting  
	 */
	public enum SettingValue {
		INAPPLICABLE,
		FALSE,
		TRUE;
	}
}
