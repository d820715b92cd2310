/*
 * Reads a text resource under images/, resolved relative to this class, and returns its lines as a
 * list of strings, one entry per line.
 */
package cn.pelnemex.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class ImageListLoader {

	private URL getImageUrl(String adImageNames) {
		// A relative name is resolved against this class's package directory; getResource returns
		// null when the resource is absent.
		return ImageListLoader.class.getResource("images/" + adImageNames);
	}

	public ArrayList readLines(String adImageListFilename) throws IOException {
		ArrayList result = new ArrayList();
		URL url = this.getImageUrl(adImageListFilename);
		InputStream urlStream = url.openStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(urlStream));

		String fileName = null;
		while ((fileName = reader.readLine()) != null) {
			result.add(fileName);
		}

		urlStream.close();
		return result;
	}
}
