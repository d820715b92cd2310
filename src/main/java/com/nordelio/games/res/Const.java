package com.nordelio.games.res;

import com.nordelio.games.common.CommonConst;

public class Const {
	public static final float RALE_SAMALL_VALUE = CommonConst.RALE_SAMALL_VALUE;
	// when true, the menu textures stay loaded after the menu is left
	public static boolean ONCE_LOAD_ALL_RESOURES = false;
	public static final String GAME_NAME = "F2FGame";
}
