package com.nordelio.games.res;

// settings of this port (store build) of the game
public class PortConst {
	public static boolean enableLevelOption = true;
	public static boolean enableShowFull = true;
	public static final String AM_FULL_URL = "market://details?id=com.nordelio.games.full";
}
