package com.pelravan.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;

/**
 * Runs a tool's main that may end with System.exit in this JVM, like Mains.run: the exit is stopped
 * and its status added after what the tool printed, as a last line "exit <status>".
 */
public final class ExitTrap {
	private ExitTrap() {
	}

	private static final class Exit extends SecurityException {
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	@SuppressWarnings("removal")
	public static String run(Class<?> tool, String... args) throws Exception {
		SecurityManager saved = System.getSecurityManager();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		String end = "";
		try {
			tool.getMethod("main", String[].class).invoke(null, (Object) args);
		} catch (InvocationTargetException e) {
			if (!(e.getCause() instanceof Exit)) throw e;
			end = "exit " + ((Exit) e.getCause()).status + "\n";
		} finally {
			System.setOut(out);
			System.setSecurityManager(saved);
		}
		return buf.toString("UTF-8") + end;
	}
}
