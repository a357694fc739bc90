/*
 * Loads a JavaScript file for the ad views on a background thread. It prefers a copy in internal
 * storage. Failing that, it reads the file from the app's top-level assets or from the classpath,
 * then saves it to internal storage for next time. Only the ormmaReady script is kept, in
 * controller.controllerScript, and any exception is just logged.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.content.Context;

import game.sweet.block.mobi.vserv.org.ormma.controller.Defines;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Scripting loading dispatcher service
 */
final class ScriptLoaderThread extends Thread {

	private Context context;
	private String assetPath;
	private VservAdController controller;

	/**
	 * Instantiates a script loader dispatcher service object.
	 * 
	 * @param controller
	 *            reference of the ad controller.
	 * @param context
	 *            reference of the context.
	 * @param assetPath
	 *            asset path of the javascript to be loaded.
	 */
	ScriptLoaderThread(VservAdController controller, Context context, String assetPath) {
		super();
		this.controller = controller;
		this.context = context;
		this.assetPath = assetPath;
	}

	@Override
	public final void run() {
		/* access the internal storage */
		try {
			/* read from the memory copy of the scripts if exists */
			String scriptContent = Defines.readFileFromInternalStorage(context, assetPath);
			// A non-blank stored copy ends the load early; a blank copy is treated as missing and
			// the file is read again.
			if (scriptContent.trim().length() > 0) {
				if (assetPath.contains("vserv_ormmaReady_A-AN-2.0.1.js")) {
					controller.controllerScript = scriptContent;
				}

				return;
			}

			InputStream inputStream = null;

			/* read from the assets folder if present, otherwise from the classpath */
			String[] fileList = context.getResources().getAssets().list("");

			// Only top-level asset names are listed, so a path containing a folder never matches
			// and is read from the classpath.
			if (Arrays.asList(fileList).contains(assetPath)) {
				inputStream = context.getResources().getAssets().open(assetPath);
			} else {
				inputStream = this.getClass().getResourceAsStream("/mobi/vserv/android/js/" + assetPath);
			}

			if (inputStream != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The stream is read in 1024-byte chunks until read returns -1. A 2500-byte file
				// takes three reads of 1024, 1024 and 452 bytes.
				byte[] buffer = new byte[1024];

				int readLength = 0;

				/* read from the inputStream */
				while (true) {
					readLength = inputStream.read(buffer);
					if (readLength == -1) {
						break;
					} else {
						baos.write(buffer, 0, readLength);
					}
				}
				inputStream.close();

				// Bytes are decoded with the platform default charset.
				String source = new String(baos.toByteArray());

				if (assetPath.contains("vserv_ormmaReady_A-AN-2.0.1.js")) {
					controller.controllerScript = source;
				}

				/* store the file for the next time. */
				Defines.writeFileToInternalStorage(context, assetPath, source);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
