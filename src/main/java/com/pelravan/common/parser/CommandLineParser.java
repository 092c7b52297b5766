/*
 * Turns "-key value" argument pairs into a table keyed without the dash; tokens not starting with
 * "-" are skipped, so "-o out x -p pkg" gives {o=out, p=pkg}.
 */
package com.pelravan.common.parser;

import java.io.IOException;
import java.util.Hashtable;

public class CommandLineParser {

	public static Hashtable<String,String> parseCommandParams(String[] args) throws IOException{
		Hashtable<String,String> params = new Hashtable<String ,String>();
		int cnt = 0;
		int size = args.length;
		while(cnt < size){
			String key = args[cnt++];
			if(key.startsWith("-")){
				key = key.substring(1);
				params.put(key, args[cnt++]);
			}			
		}		
		return params;
	}
}
