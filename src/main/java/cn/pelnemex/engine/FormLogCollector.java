/*
 * Keeps a process-wide list of AdRecord entries, created on first use and mirrored to a private
 * app file. The constructor loads the file once. Each add or removal rewrites the whole file
 * through save, and the lock object guards changes and copies of the list. addRecord refuses new
 * entries once the list reaches ReportSettings.getLimit(), and removeRecords drops the oldest
 * entries from the front. start only queues a log commit through FormService.
 */
package cn.pelnemex.engine;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class FormLogCollector {

	private static final String LOG_TAG = "----->";

	private static FormLogCollector instance = null;

	private ArrayList records = new ArrayList();
	private Object lock = new Object();

	/**
	 * Load errors are only printed, so the list keeps whatever records were read before the
	 * failure.
	 */
	private FormLogCollector() {
		try {
			this.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized static final FormLogCollector getInstance() {
		if (instance == null)
			instance = new FormLogCollector();

		return instance;
	}

	private final String getFileName() {
		return "MyFormLogs.dat";
	}

	/**
	 * Hands the logs stored by an earlier run on to be committed.
	 */
	public void start() {
		FormService.trimLogs(1);
	}

	public void removeRecords(int number) {
		synchronized (lock) {
			if (this.records.size() > 0 && number > 0) {
				// For example, with 10 records and number 3, the three oldest are removed from
				// index 0 and 7 remain; with number 25 all 10 are cleared.
				int recordNumber = Math.min(this.records.size(), number);

				Logger.debug(LOG_TAG, "[MyFormLogsCollector] remove(),recordNumber= " + recordNumber);

				if (recordNumber == this.records.size()) {
					this.records.clear();
				} else {
					while (recordNumber-- > 0) {
						this.records.remove(0);
					}
				}

				// Rewrites the file so the stored copy matches the trimmed list.
				try {
					this.save();
				} catch (Exception e) {
					e.printStackTrace();
				}

				Logger.debug(LOG_TAG, "[MyFormLogsCollector] remove(),left number= " + this.records.size());
			}
		}
	}

	public boolean addRecord(AdRecord record) {
		synchronized (lock) {
			// With the limit of 50, the 51st submission returns false without being logged or
			// saved.
			if (this.records.size() >= ReportSettings.getLimit()) return false;

			Logger.debug(LOG_TAG, "[MyFormLogsCollector] add() report id= " + record.id + "startTime:"
					+ record.startTime.getTime());

			// save handles IOException itself, so a failed write still returns true; only an
			// unchecked exception from save gives false, and the record is already in the list by
			// then.
			if (this.records.add(record)) {
				try {
					this.save();
					Logger.debug(LOG_TAG, "[MyFormLogsCollector] add() success, number =" + this.records.size());
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return false;
		}
	}

	public ArrayList getRecords() {
		synchronized (lock) {
			// Returns a copy so callers can iterate without holding the lock while the list keeps
			// changing.
			return new ArrayList(this.records);
		}
	}

	public int size() {
		return this.records.size();
	}

	public void load() throws ClassNotFoundException {
		// Clears first so a reload replaces the list instead of appending to it.
		this.records.clear();
		String fileName = this.getFileName();
		try (FileInputStream fis = AppContextHolder.getInstance().getContext().openFileInput(fileName);
				ObjectInputStream in = new ObjectInputStream(fis)) {
			// The file format is an int count followed by that many serialized objects, as written
			// by save.
			int size = in.readInt();
			for (int i = 0; i < size; i++) {
				Object object = in.readObject();
				this.records.add((AdRecord) object);
			}
		} catch (FileNotFoundException e) {
			// No logs stored yet
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void save() {
		String fileName = this.getFileName();
		try (FileOutputStream fos = AppContextHolder.getInstance().getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(fos)) {
			out.writeInt(this.records.size());
			for (int i = 0; i < this.records.size(); i++) {
				// Entries that are not Serializable are written as null, so the count at the start
				// still matches the number of objects written.
				if (this.records.get(i) instanceof Serializable)
					out.writeObject(this.records.get(i));
				else
					out.writeObject(null);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
