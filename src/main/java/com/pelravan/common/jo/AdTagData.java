/*
 * Reads an ad tag from a JSON file or string with a default Gson and writes it back as JSON,
 * mapping fields to JSON keys by their names.
 */
package com.pelravan.common.jo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;

/**
 * Gson-mapped bean for an ad tag: one exchange name and its ad groups, each holding an adgroup_id
 * and a list of audience ids.
 */
public class AdTagData {



	/**
	 * The try-with-resources closes the reader and file stream even when parsing fails; the reader
	 * decodes with the platform default charset.
	 */
	public static AdTagData fromJson(File source) throws IOException{
		try (JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(source)))) {
			Gson gson = new Gson();
			return gson.fromJson(reader, AdTagData.class);
		}
	}

	public static AdTagData fromJson(String source) throws IOException{
		JsonReader reader = new JsonReader(new StringReader(source)); 
		Gson gson = new Gson(); 
		return gson.fromJson(reader, AdTagData.class);
	}

	public String toJson(boolean htmlEscaping) { 
		GsonBuilder builder = new GsonBuilder();
		if(!htmlEscaping)
			builder.disableHtmlEscaping();
		Gson gson = builder.create();
		return gson.toJson(this); 
	} 



	public String exchange;
	
	public List<Adgroup> adgroup;
	
	public static class Adgroup{
		
		/**
		 * Gson matches this field to the JSON key "adgroup_id" by its exact name.
		 */
		public long adgroup_id;
		
		public List<Long> audience;
	}
	
}
