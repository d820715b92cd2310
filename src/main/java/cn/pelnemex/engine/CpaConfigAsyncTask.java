package cn.pelnemex.engine;

import android.os.AsyncTask;

class CpaConfigAsyncTask extends AsyncTask {
	final UrlLoader owner;

	CpaConfigAsyncTask(UrlLoader owner) {
		this.owner = owner;
	}

	protected AdResult requestInBackground(String[] appIds) {
		AdResult result = new CpaAppConfTask(owner.context, appIds[0]).execute();
		return result;
	}

	protected void handleResult(AdResult adResult) {
		super.onPostExecute(adResult);
		if ((adResult != null) && (adResult.code == 0)) {
			CpaConfig config = (CpaConfig) adResult.data;
			if (config != null) {
				CpaConfigApplier.apply(this.owner.context, config, false);
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return requestInBackground((String[]) args);
	}

	@Override
	protected void onPostExecute(Object adResult) {
		handleResult((AdResult) adResult);
	}
}
