/*
 * Static helpers shared by the ad code: the server URL from resources, a GET that reports only
 * success, reading a stream to its end, and reading and writing private files. None of them keeps
 * state.
 */
package game.sweet.block.mobi.vserv.org.ormma.controller;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ad library's access to files and to the ad server.
 */
public class Defines {

	/** The ad server's address, from the string resource vserv_server_url. */
	public static String serverUrl(Context context) {
		// getIdentifier returns 0 when the app has no such string, and getString(0) then throws
		// Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier("vserv_server_url", "string",
				context.getPackageName()));
	}

	/** Sends one GET request and tells whether the server answered 200. */
	public static boolean sendToServer(String url) {
		try {
			// The body is never read; any IOException, such as a failed connection, gives false.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			int code = connection.getResponseCode();
			connection.disconnect();
			return code == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The stream is copied in 1024-byte chunks until read returns -1, then closed, so callers must
	 * not use it afterwards.
	 */
	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** The file's content, or "" when there is no such file. */
	public static String readFileFromInternalStorage(Context context, String name) {
		try {
			// FileNotFoundException is an IOException, so a missing file and a read error both end
			// here.
			return new String(read(context.openFileInput(name)));
		} catch (IOException e) {
			return "";
		}
	}

	public static void writeFileToInternalStorage(Context context, String name, String content) throws IOException {
		// MODE_PRIVATE replaces any existing file with that name, and the text is written in the
		// platform charset.
		FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
		out.write(content.getBytes());
		out.close();
	}
}
