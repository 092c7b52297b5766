package com.pelravan.common.helper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Writes the app.properties a tool run names with -iap, and lets the shared AppConfig, which loads
 * only once per JVM, load again at the next start of a tool.
 */
public final class Settings {
	private Settings() {
	}

	public static String write(File dir, String... lines) throws IOException {
		dir.mkdirs();
		File file = new File(dir, "app.properties");
		Files.write(file.toPath(), Arrays.asList(lines));
		AppConfig.getInstance().initialized = false;
		return file.getPath();
	}
}
