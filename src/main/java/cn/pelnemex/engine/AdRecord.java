/*
 * Holds one ad display record (id, type, start and end times) that can be serialized and passed to
 * the shared log collector on submit.
 */
package cn.pelnemex.engine;

import java.io.Serializable;
import java.util.Date;

public class AdRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public Date startTime, endTime;
	public String type = "banner";

	public AdRecord(String adid) {
		this.id = adid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStartTime(Date startTime) {
		// A null start time falls back to the current time.
		if (startTime != null) this.startTime = startTime;
		else this.startTime = new Date(System.currentTimeMillis());
	}

	public void setEndTime(Date endTime) {
		if (endTime != null) this.endTime = endTime;
		else this.endTime = new Date(System.currentTimeMillis());
	}

	public boolean submit() {
		// Returns false when the collector is already full, or when an unchecked error occurs
		// while it stores the record.
		return FormLogCollector.getInstance().addRecord(this);
	}
}
