/*
 * Reuses ShowAppOffersTask's whole flow and only swaps the page it opens.
 */
package cn.pelnemex.engine;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens the feedback page.
 */
public class FeedbackTask extends ShowAppOffersTask {

	public FeedbackTask(Context ctx, Bundle task) {
		super(ctx, task);
		// The page is set after the super call, so process builds its URL with "feedback.bin".
		this.page = "feedback.bin";
	}
}
