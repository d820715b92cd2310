package com.nordelio.games.common;

public class CommonConst {
	// scale applied to every texture size
	public static final float RALE_SAMALL_VALUE = 1f;
	public static final int CAMERA_WIDTH = 800;
	public static final int CAMERA_HEIGHT = 480;
	// flipped by the main menu's sound button
	public static boolean GAME_MUSIC_ON = true;
}
