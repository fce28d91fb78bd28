/*
 * Holds no state and has no methods; construction does nothing.
 */
package com.ralratia.util;

/**
 * Version checks are the engine's; this channel makes the manager and asks nothing of it.
 */
public class VersionManager {
	
	public VersionManager() {
	}
}
