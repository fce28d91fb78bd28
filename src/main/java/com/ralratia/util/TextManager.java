/*
 * Holds a fixed key-to-text table filled once when the class loads; getText is a plain lookup with
 * no fallback.
 */
package com.ralratia.util;

import java.util.HashMap;

/**
 * The game's texts by key; an unknown key gives null.
 */
public class TextManager {
	
	/**
	 * Written only in the static block below; getText only reads it.
	 */
	private static final HashMap<String, String> texts = new HashMap<String, String>();
	
	static {
		// Process-name keywords of memory-editing tools, ';'-separated (Device answers "BMSQ")
		texts.put("CheckMemoryString", "com.cih.game_cih;org.sbtools.gamehack;catch_.me_.if_.you_.can_;com.huluxia.gametools");
		// Process-name keywords of auto-click script tools, ';'-separated (Device answers "AJJL")
		texts.put("CheckScriptString", "com.cyjh.mobileanjian;com.touchsprite.android;com.xxAssistant");
	}
	
	public static String getText(String key) {
		return texts.get(key);
	}
}
