/*
 * Runs the shell command "host <name>" and, for each output line holding the word "address" after
 * its first character, collects the trimmed text after its last occurrence; an empty list means no
 * such line came back.
 */
package com.pelravan.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the IP addresses of a hostname via the "host" command.
 */
public class HostName2IPReader {
	
	public static final String ADDRESS = "address";
	
	public static List<String> read(String host) {
		
		List<String> ret = new ArrayList<String> ();
		List<String> list = ShellCommandExecutor.execute("host " + host);

		  for (String line : list) {
			  int pos = line.lastIndexOf(ADDRESS);
			  
			  if (pos > 0) {
				  String ip = line.substring(pos + ADDRESS.length());
				  ret.add(ip.trim());
			  }
		  }
		return ret;
	}
	

	public static void main(String[] args) {

		List<String> ips = read("lookup-host.example");
		System.out.println(ips.size());

	}

}
