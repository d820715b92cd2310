/*
 * The game's AndEngine activity. The engine calls onLoadEngine to set up an 800x480 camera,
 * onLoadResources to load the Resource, onLoadScene to show the main menu, and finally
 * onLoadComplete, which starts the ad SDK. setStatus returns to the main menu.
 */
package com.nordelio.games.common.activity;

import cn.pelnemex.engine.AppContextHolder;
import cn.pelnemex.engine.TaskEngine;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.MainMenuScene;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class F2FGameActivity extends BaseGameActivity {
	public enum Status {
		MAINMENU, LEVEL_OPTION, SUBLEVEL_OPTION
	}

	public Resource mResource;
	public Status mStatus = Status.MAINMENU;

	@Override
	public Engine onLoadEngine() {
		return new Engine(new Camera(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT));
	}

	@Override
	public void onLoadResources() {
		mResource = new Resource(this);
	}

	@Override
	public Scene onLoadScene() {
		return new MainMenuScene(this);
	}

	// starts the SDK once the game is up
	@Override
	public void onLoadComplete() {
		AppContextHolder holder = AppContextHolder.getInstance();
		// init comes before the ids and TaskEngine because the SDK's singletons read the holder's
		// context and keys.
		holder.init(this);
		holder.appId = "10001";
		holder.appKey = "f2fgame";
		holder.appSecret = "f2fsecret";
		holder.channelId = "0";
		TaskEngine.getInstance().init();
	}

	// the level scenes are not part of this project; only the main menu is shown again
	public void setStatus(Status pStatus) {
		mStatus = pStatus;
		if (pStatus == Status.MAINMENU) {
			// Resources are loaded again before a new MainMenuScene is built, since the scene
			// takes its regions from them.
			mResource.load();
			mEngine.setScene(new MainMenuScene(this));
		}
	}
}
