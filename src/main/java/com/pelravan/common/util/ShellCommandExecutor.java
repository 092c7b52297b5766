package com.pelravan.common.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ShellCommandExecutor {
	/**
	 * Runs the command, split on white space, and returns the lines it printed. A command that
	 * cannot be started gives the lines read so far, usually none.
	 */
	public static List<String> execute(String command) {
		List<String> lines = new ArrayList<String>();
		try {
			Process process = new ProcessBuilder(command.trim().split("\\s+"))
					.redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			process.waitFor();
		} catch (Exception e) {
		}
		return lines;
	}
}
