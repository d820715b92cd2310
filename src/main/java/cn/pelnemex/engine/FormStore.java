/*
 * Keeps the downloaded forms in a list that the constructor fills by deserializing every ".form"
 * file in Form's folder. addForms writes each new form to disk as it adds it, and clear and
 * removeExpired delete the files along with the list entries. The public methods are synchronized
 * on the store, so the list is not changed and read at the same moment.
 */
package cn.pelnemex.engine;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The downloaded ads, kept in the app's files and loaded when the store is made.
 */
public class FormStore {

	private static final String TAG = "----->";

	private ArrayList<Form> forms = new ArrayList<Form>();

	public FormStore(Context context) {
		File[] files = Form.getDir().listFiles();
		// listFiles returns null when the folder cannot be read, which leaves the store empty.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Only .form files are read; the .img icons in the same folder are skipped.
			if (file.getName().endsWith(".form")) {
				try {
					ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
					forms.add((Form) in.readObject());
					in.close();
				} catch (Exception e) {
					// A file that fails to deserialize is skipped, and the rest still load.
					Logger.error(TAG, "[MyFormStore] load failed: " + file, e);
				}
			}
		}
	}

	/**
	 * Each element is cast to Form. ArrayList.add always returns true, so the result is true
	 * exactly when newForms is non-empty.
	 */
	public synchronized boolean addForms(ArrayList newForms) {
		boolean added = false;
		for (Object item : newForms) {
			Form form = (Form) item;
			form.saveToFile();
			added |= forms.add(form);
		}
		return added;
	}

	public synchronized void clear() {
		for (Form form : forms) {
			delete(form);
		}
		forms.clear();
	}

	/**
	 * Returns the first unexpired form in list order; forms loaded at startup come in listFiles
	 * order, which is unspecified.
	 */
	public synchronized Form getCurrentForm() {
		for (Form form : forms) {
			if (!form.isExpired()) {
				return form;
			}
		}
		return null;
	}

	/**
	 * Counts every unexpired form; no date is checked.
	 */
	public synchronized int getTodayCount() {
		int count = 0;
		for (Form form : forms) {
			if (!form.isExpired()) {
				count++;
			}
		}
		return count;
	}

	public synchronized void removeExpired() {
		// Removing through the iterator avoids the ConcurrentModificationException a direct list
		// remove would cause.
		for (Iterator<Form> it = forms.iterator(); it.hasNext();) {
			Form form = it.next();
			if (form.isExpired()) {
				delete(form);
				it.remove();
			}
		}
	}

	/**
	 * Deletes only the two files, so callers must also drop the list entry.
	 */
	private void delete(Form form) {
		form.getFile().delete();
		form.getIconFile().delete();
	}
}
