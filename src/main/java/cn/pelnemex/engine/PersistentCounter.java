/*
 * Keeps an integer counter in a private app file so that its values keep rising across restarts.
 * nextValue builds a fresh instance that loads the stored count, increments it and writes itself
 * back. The static synchronized method lets only one thread at a time run this
 * read-increment-write cycle within the process.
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

public class PersistentCounter implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so it is not part of the stored form and is null on a deserialized copy; this is
	 * why load copies only count into the live instance.
	 */
	private transient String fileName = "MyNumerator.dat";
	private int count = 0;

	private PersistentCounter() {
		this.load();
	}

	public synchronized static int nextValue() {
		PersistentCounter counter = new PersistentCounter();
		// For example, a stored count of 4 is loaded, increment returns 5, 5 is saved and 5 is
		// returned; with no file the first value is 1.
		int retval = counter.increment();
		// A failed save is only printed, so the next call reads the old count and can return the
		// same value again.
		counter.save();
		return retval;
	}

	private void copyFrom(PersistentCounter another) {
		this.count = another.count;
	}

	private int increment() {
		// Pre-increment returns the new value.
		return ++this.count;
	}

	private void save() {
		FileOutputStream fos;
		try {
			fos = AppContextHolder.getInstance().getContext().openFileOutput(this.fileName, Context.MODE_PRIVATE);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(this);
			out.flush();
			out.close();
			fos.close();
		} catch (IOException e) {
			// No Counter Stored
			e.printStackTrace();
		}
	}

	private void load() {
		try {
			FileInputStream fis = AppContextHolder.getInstance().getContext().openFileInput(this.fileName);
			ObjectInputStream in = new ObjectInputStream(fis);
			// When reading fails, count stays at 0, so counting starts again from 1.
			this.copyFrom((PersistentCounter) in.readObject());
			in.close();
			fis.close();
		} catch (FileNotFoundException e) {
			// No counter stored yet
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
