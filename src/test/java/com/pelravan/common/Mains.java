package com.pelravan.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

/**
 * Runs a tool's main in this JVM and returns what it printed to standard output.
 */
public final class Mains {
	private Mains() {
	}

	public static String run(Class<?> tool, String... args) throws Exception {
		Method main = tool.getMethod("main", String[].class);
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			main.invoke(null, (Object) args);
		} finally {
			System.setOut(saved);
		}
		return out.toString("UTF-8");
	}
}
