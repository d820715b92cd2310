/*
 * Singleton front end for point, ad and form operations. Most public methods queue a named
 * command, start the worker thread if needed, and return the command id, or -1 when the 128-slot
 * queue is full. showAppOffers and showFeedback instead build their task at once and post it.
 * Point changes are recorded locally as a pending amount before any task is queued.
 */
package cn.pelnemex.engine;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskEngine {

	final static String LOG_TAG = "----->";
	private static TaskEngine instance = null;
	/**
	 * Shared by queued and posted tasks, so ids stay distinct across both paths, starting at 1.
	 */
	final AtomicInteger idCounter = new AtomicInteger(1);
	BlockingQueue commandQueue;
	private Runnable workerRunnable;
	PointsTask currentTask;
	QueuedCommand currentCommand;
	/**
	 * The worker holds this lock while setting and clearing currentTask.
	 */
	Object lock;
	/**
	 * startWorker spawns a thread only while this is false.
	 */
	boolean started;

	private TaskEngine() {
		commandQueue = new ArrayBlockingQueue<QueuedCommand>(128);
		currentTask = null;
		currentCommand = null;
		lock = new Object();
		started = false;
		workerRunnable = new CommandRunner(this);
	}

	private int submit(String command, PointsListener callback, Bundle params) {
		return offerCommand(command, callback, params);
	}

	/**
	 * Every task built here gets the application context from AppContextHolder, not a caller's
	 * context.
	 */
	final PointsTask createTask(int taskId, PointsListener callback, String command, Bundle params) {
		PointsTask task = TaskFactory.create(AppContextHolder.getInstance().getContext(), command, params);
		task.setTaskId(taskId);
		task.setListener(callback);
		return task;
	}

	public synchronized static final TaskEngine getInstance() {
		if (instance == null) {
			instance = new TaskEngine();
		}
		return instance;
	}

	private int offerCommand(String command, PointsListener callback, Bundle params) {
		Logger.debug(LOG_TAG, "[MyTaskEngine]put command =" + command);
		QueuedCommand queuedcommand = new QueuedCommand(this, command, callback, params);
		// offer does not block, so a full queue yields -1 instead of waiting.
		if (!commandQueue.offer(queuedcommand)) {
			return -1;
		} else {
			return queuedcommand.id;
		}
	}

	/**
	 * Synchronized so that two callers cannot both see started as false and spawn two workers.
	 */
	private synchronized void startWorker() {
		if (!started) {
			started = true;
			(new Thread(workerRunnable, LOG_TAG)).start();
		}
	}

	public int getPushAds(int mode) {
		Bundle params = new Bundle();
		params.putInt("GetPushAdsMode", mode);
		int taskId = submit("getPushAd", null, params);
		if (taskId >= 0) {
			startWorker();
		}
		return taskId;
	}

	public int spendPoints(PointsListener listener, int points) {
		int appPoints = AppScoreStore.getPoints(AppContextHolder.getInstance().getContext());
		int cachePoints = AppScoreStore.getPendingPoints(AppContextHolder.getInstance().getContext());
		// The check uses stored plus pending points, but only the pending amount is reduced. For
		// example, stored 50, pending 10 and spend 30 gives pending -20 and queues a spendPoints
		// command.
		if (points > (appPoints + cachePoints)) {
			return -1;
		} else {
			int lessScores = cachePoints - points;
			AppScoreStore.setPendingPoints(AppContextHolder.getInstance().getContext(), lessScores);
			// If pending lands exactly on 0, the spend is still recorded, but no command is queued
			// and -1 is returned.
			if (lessScores == 0) {
				return -1;
			}
		}

		int taskId = submit("spendPoints", listener, null);
		if (taskId >= 0) {
			startWorker();
		}
		return taskId;
	}

	public int init() {
		Logger.debug(LOG_TAG, "[MyTaskEngine] startInit() start, :minutes " + new Date().getMinutes() + "seconds " + new Date().getSeconds() + "times " + new Date().getTime());
		int taskId = submit("init", null, null);
		if (taskId >= 0) {
			startWorker();
		}
		Logger.debug(LOG_TAG, "[MyTaskEngine] startInit() end, :minutes " + new Date().getMinutes() + "seconds " + new Date().getSeconds() + "times " + new Date().getTime());
		return taskId;
	}

	public int awardPoints(PointsListener listener, int points) {
		// The award is added to pending first. For example, pending -20 plus 20 gives 0, which
		// queues nothing and returns -1.
		int awardToUpdate = AppScoreStore.getPendingPoints(AppContextHolder.getInstance().getContext()) + points;
		AppScoreStore.setPendingPoints(AppContextHolder.getInstance().getContext(), awardToUpdate);
		if (awardToUpdate == 0) {
			return -1;
		}

		int taskId = submit("awardPoints", listener, null);
		if (taskId >= 0) {
			startWorker();
		}
		return taskId;
	}

	public int showAppOffers() {
		// The id comes straight from the shared counter because this path skips the queue.
		int taskId = idCounter.getAndIncrement();
		PointsTask task = createTask(taskId, null, "showAppOffers", null);
		if (task != null) {
			// TaskResultCallback calls process on the task once AppContextHolder delivers it back.
			AppContextHolder.getInstance().post(new TaskResultCallback(TaskEngine.this), task);
		}
		return taskId;
	}

	public int getPoints() {
		int taskId = submit("getPoints", null, null);
		if (taskId >= 0) {
			startWorker();
		}
		return taskId;
	}

	public int requestCommitLogs() {
		int taskId = submit("commitLogs", null, null);
		if (taskId >= 0) {
			startWorker();
		}
		return taskId;
	}

	public int requestForms(int amount, int width, int height, Callback callback) {
		Bundle params = new Bundle();
		params.putInt("amount", amount);
		params.putInt("width", width);
		params.putInt("height", height);
		// The callback reaches RequestFormsTask inside this one-element list, stored in the Bundle
		// as a serializable.
		ArrayList observer = new ArrayList();
		observer.add(callback);
		params.putSerializable("observer", observer);
		int taskId = submit("getForms", null, params);
		if (taskId >= 0) {
			startWorker();
		}
		return taskId;
	}

	public int showFeedback() {
		int taskId = idCounter.getAndIncrement();
		PointsTask task = createTask(taskId, null, "showFeedback", null);
		if (task != null) {
			AppContextHolder.getInstance().post(new TaskResultCallback(TaskEngine.this), task);
		}
		return taskId;
	}
}
