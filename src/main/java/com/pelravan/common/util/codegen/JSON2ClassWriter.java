/*
 * Reads a JSON file, mirrors its structure as a tree of JOMember nodes, and writes one Java source
 * file. The file holds a top class with a field per property, static nested classes for object
 * values, and Gson-based fromJson/toJson methods. generate builds the tree with JOClass.init,
 * which recurses through addMember and traverse. Each JOClass whose type equals CLASS_OBJECT
 * registers itself in the static _classList, which generate then walks to write class bodies. The
 * static flags and collections are shared by all instances, and the collections are cleared at the
 * end of generate.
 */
package com.pelravan.common.util.codegen;

import com.pelravan.common.parser.CommandLineParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

/**
 * Generates Java class source with Gson based fromJson/toJson methods
 * from the structure of a JSON file.
 */
public class JSON2ClassWriter {
	
	public static class JOMember {

		/**
		 * This static switch is set from the -b option; when it is false, getPrimitiveType turns
		 * boxed names into primitives for plain fields.
		 */
		static boolean useBoxedType = false;
		
		public static void useBoxedType(boolean b){
			useBoxedType = b;
		}
		
		public static String getPrimitiveType(String type){
			// For example, "java.lang.Integer" becomes "int" unless boxed types are on, and names
			// outside the list, such as "java.lang.String", pass through unchanged.
			if(useBoxedType) return type;
			if(BYTE.equals(type)) return "byte";
			if(BOOLEAN.equals(type)) return "boolean";
			if(DOUBLE.equals(type)) return "double";
			if(FLOAT.equals(type)) return "float";
			if(INT.equals(type)) return "int";
			if(LONG.equals(type)) return "long";
			if(SHORT.equals(type)) return "short";
			return type;
		}

		public static String getCleanType(Object val){
			// Class.toString gives "class java.lang.Integer" or "interface java.util.List", so
			// cutting at the first space leaves the bare type name.
			String ct =	JSONUtils.getTypeClass(val).toString();
			int pos = ct.indexOf(" ");
			return ct.substring(pos + 1);
		}

		List<JOMember> memberList;
		String name;
		String type;
		public JOMember(Object val){
			if(val!=null)
				type = getCleanType(val);
			memberList = new ArrayList<JSON2ClassWriter.JOMember>();
		}

		/**
		 * A null value leaves both name and type unset.
		 */
		public JOMember(String nm, Object val){
			if(val!=null){
				name = nm;
				type = getCleanType(val);
			}
			memberList = new ArrayList<JSON2ClassWriter.JOMember>();
		}


		public void addMember(Object obj) {
			addMember(name, obj);
		}
		public void addMember(String nm, Object obj) {
			JOMember jom= null;
			// Lists become JOList, JSON objects become named nested classes, and anything else
			// becomes a scalar field. traverse then fills the new node from obj's contents.
			if(obj instanceof List){
				jom = new JOList(nm, obj);
			}
			else if(obj instanceof JSONObject){
				JOClass joc = new JOInnerClass(null);
				joc.init(nm, (JSONObject)obj);
				jom = joc;
			}
			else {
				jom = new JOMember(nm, obj);
			}
			memberList.add(jom);
			traverse(obj, jom);
		}

		public String getType(){
			return type;
		}

		public void traverse(Object obj, JOMember parent){
			if(obj instanceof JSONObject)
				traverse((JSONObject) obj, parent);
			else if(obj instanceof List)
				traverse((List<Object>)obj, parent);
		}

		public void traverse(JSONObject jobj, JOMember parent){
			Map<Object, JSONObject> map = JSON2ClassWriter.getProperties(jobj);
			Set<Object> keys = map.keySet();
			for(Object key : keys){
				String nm = key.toString();
				Object val = jobj.get(nm);
				parent.addMember(nm, val);
			}
		}

		/**
		 * List elements are added under the list's own name, and the JOList's first child decides
		 * its element type.
		 */
		public void traverse(List<Object> list, JOMember parent){
			for(Object val : list)
				parent.addMember(val);
		}

		public void write(boolean recursive, BufferedWriter bw) throws IOException{
			// For example, a member named "count" of type "java.lang.Integer" writes "public int
			// count;" when boxed types are off.
			bw.write("public " + getPrimitiveType(type) + " " + name + ";");
			bw.newLine();
		}		
	}

	public static class JOList extends JOMember{

		public JOList(Object obj){
			super(obj);
		}

		public JOList(String nm, Object obj){
			super(obj);
			name = nm;
		}

		/**
		 * The element type comes from the first element only. An empty list, or one whose first
		 * element is an object class, uses the list's name instead, which matches the nested class
		 * written for it.
		 */
		public String getType(){
			if(memberList.size() == 0){
				if(_useCanonicalName) return ClassWriter.canonicalName(name,"_");
				return name;
			}
			JOMember jom = memberList.get(0);
			if(CLASS_OBJECT.equals(jom.getType())){
				if(_useCanonicalName) return ClassWriter.canonicalName(name,"_");
				return name;
			}
			return jom.getType();
		}

		public void write(boolean recursive, BufferedWriter bw) throws IOException{
			// The element type stays boxed here because getType is used without getPrimitiveType,
			// as generic arguments require.
			bw.write("public "+type+ "<" + getType() + "> " + name + ";");
			bw.newLine();
		}

	}

	public static class JOClass extends JOMember{

		public JOClass(Object obj){
			super(obj);
			// This keeps the uncut toString, unlike getCleanType, so it can equal CLASS_OBJECT;
			// only such nodes are queued in _classList for writing.
			type = JSONUtils.getTypeClass(obj).toString();
			if(CLASS_OBJECT.equals(type))
				_classList.add(this);
		}


		String getClassName(){
			if(_useCanonicalName) return ClassWriter.canonicalName(name,"_");
			return name;
		}

		/**
		 * Each top-level key overwrites name, so the class ends up named after the last key
		 * iterated. Object values add their properties as this class's fields, list values add
		 * their elements, and scalar values add nothing.
		 */
		public void init(JSONObject  jobj){
			Map<Object, JSONObject> map = JSON2ClassWriter.getProperties(jobj);
			Set<Object> keys = map.keySet();
			for(Object key : keys){
				Object val = jobj.get(key.toString());
				name = key.toString();
				traverse(val, this);
			}
		}

		public void init(String nm, JSONObject  jobj){
			name = nm;
			// Only the name is set here and the returned map is unused; addMember's traverse call
			// fills the members afterwards.
			JSON2ClassWriter.getProperties(jobj);
		}

		/**
		 * Non-recursive mode writes a field line, while recursive mode opens the class and writes
		 * each member as a field. The Gson methods follow in both modes. The closing brace is left
		 * to writeEnd so nested classes can be written in between.
		 */
		public void write(boolean recursive, BufferedWriter bw) throws IOException{

			if (!recursive){
				bw.write("public "+ getClassName() + " " + name + ";");
				bw.newLine();
			}
			else{
				bw.write("public class " + getClassName() + " {");
				bw.newLine();

				for(int i =0; i < memberList.size(); i++){
					JOMember jom = memberList.get(i);
					jom.write(false, bw);
				}
			}

			writeFromJsonMethods(bw);
			writeToJsonMethod(bw);

		}

		public void writeEnd(BufferedWriter bw) throws IOException{
			bw.write("}//" + getClassName() );
			bw.newLine();
		}

		void writeFromJsonMethods(BufferedWriter bw) throws IOException{
			bw.newLine();
			bw.write("public static " + getClassName() + " fromJson(java.io.File source) throws java.io.IOException {");
			bw.newLine();
			bw.write("try (com.google.gson.stream.JsonReader reader = new com.google.gson.stream.JsonReader(new java.io.InputStreamReader(new java.io.FileInputStream(source)))) {");
			bw.newLine();
			bw.write("com.google.gson.Gson gson = new com.google.gson.Gson();");
			bw.newLine();
			bw.write("return gson.fromJson(reader, " + getClassName() + ".class);");
			bw.newLine();
			bw.write("}");
			bw.newLine();
			bw.write("}");
			bw.newLine();
			bw.newLine();
			bw.write("public static " + getClassName() + " fromJson(String source) throws java.io.IOException {");
			bw.newLine();
			bw.write("com.google.gson.stream.JsonReader reader = new com.google.gson.stream.JsonReader(new java.io.StringReader(source));");
			bw.newLine();
			bw.write("com.google.gson.Gson gson = new com.google.gson.Gson();");
			bw.newLine();
			bw.write("return gson.fromJson(reader, " + getClassName() + ".class);");
			bw.newLine();
			bw.write("}");
			bw.newLine();
		}

		void writeToJsonMethod(BufferedWriter bw) throws IOException{
			bw.newLine();
			bw.write("public String toJson(boolean htmlEscaping) {");
			bw.newLine();
			bw.write("com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();");
			bw.newLine();
			bw.write("if(!htmlEscaping)");
			bw.newLine();
			bw.write("builder.disableHtmlEscaping();");
			bw.newLine();
			bw.write("com.google.gson.Gson gson = builder.create();");
			bw.newLine();
			bw.write("return gson.toJson(this);");
			bw.newLine();
			bw.write("}");
			bw.newLine();
		}

	}

	public static class JOInnerClass extends JOClass{

		public JOInnerClass(Object obj) {
			super(obj);
		}

		/**
		 * Unlike its parent, this writes its own closing brace and no Gson methods, so the result
		 * fits as a static nested class inside the top class.
		 */
		public void write(boolean recursive, BufferedWriter bw) throws IOException{

			if (!recursive){
				bw.write("public "+ getClassName() + " " + name + ";");
				bw.newLine();
			}
			else{
				bw.write("public static class " + getClassName() + " {");				
				bw.newLine();

				for(int i =0; i < memberList.size(); i++){
					JOMember jom = memberList.get(i);
					jom.write(false, bw);
				}				
				bw.write("}//" + getClassName() );
				bw.newLine();
			}
		}

		public void writeEnd(BufferedWriter bw) throws IOException{
		}
	}

	/**
	 * Classes queued for writing, in construction order.
	 */
	static List<JOClass> _classList = new ArrayList<JSON2ClassWriter.JOClass>();
	/**
	 * Class names already written; a repeated name is skipped unless -a is true.
	 */
	static Map<String,Boolean> _classNameMap =  new HashMap<String, Boolean>();
	public final static String CLASS_OBJECT = "class java.lang.Object";
	public static boolean _useCanonicalName = false;
	
	final static String BYTE = "java.lang.Byte";
	final static String BOOLEAN = "java.lang.Boolean";
	final static String DOUBLE = "java.lang.Double";
	final static String FLOAT = "java.lang.Float";
	final static String INT = "java.lang.Integer";
	final static String LONG = "java.lang.Long";
	final static String SHORT = "java.lang.Short";
	
	public static String getJSONString(String jsonFilePath) throws IOException{

		BufferedReader br = new BufferedReader(new FileReader(new File(jsonFilePath)));
		StringBuffer sb = new StringBuffer();
		String line = "";
		while((line = br.readLine())!= null){
			// Lines are trimmed and joined without separators before parsing.
			sb.append(line.trim());
		}
		return sb.toString();
	}

	public void generate(Map<String, String> params) throws IOException{
 
		// The option keys come from CommandLineParser: -j input file, -o output directory, -p
		// package, -c canonical names, -a write repeated names, -b boxed types.
		String input = params.get("j");
		String output = params.get("o");
		String packageName = params.get("p");
		String canonical = params.get("c");
		String all = params.get("a");
		String boxedTypes = params.get("b");
		
		
		System.out.println("json:" + input);
		System.out.println("output:" + output);
		System.out.println("package:" + packageName);
		System.out.println("canonical:" + canonical);
		System.out.println("BoxedTypes:" + boxedTypes);
		System.out.println("writeAll:" + all);
		
		if(canonical != null){
			_useCanonicalName = Boolean.parseBoolean(canonical);
		}
		
		boolean useBoxing = boxedTypes != null ? Boolean.parseBoolean(boxedTypes) : false;
		JOMember.useBoxedType(useBoxing);
		
		JSONObject jobj = JSONObject.fromObject(getJSONString(input));
		// It is created before init so that, when it registers in _classList, it precedes the
		// nested classes that traversal creates.
		JOClass top = new JOClass(null);
		top.init(jobj);

        System.out.println("============================================================");

        // The file is named after the top class, so the last top-level JSON key decides both the
        // file name and the class name.
        String classFilePath = output +"/" + top.getClassName() + ".java";
        System.out.println("File (generated):" + classFilePath);
        BufferedWriter bw = new BufferedWriter(new FileWriter(new File(classFilePath)));
        ClassWriter.beginClass(bw, input, packageName);
        boolean writeAll = all != null ? Boolean.parseBoolean(all) : false;
        
        for(JOClass joc : _classList){
        	if(_classNameMap.containsKey(joc.getClassName()) && ! writeAll) continue;
        	_classNameMap.put(joc.getClassName(), new Boolean(true));
        	joc.write(true, bw);//Write class definition
        	bw.newLine();
        }
		// This closes the top class after all queued classes have been written inside it.
		top.writeEnd(bw);
		bw.close();
		// Static state is reset so a later generate call starts with no queued or seen classes.
		_classList.clear();
		_classNameMap.clear();

	}

	public static Map<Object, JSONObject> getProperties(JSONObject jobj){
		return JSONUtils.getProperties(jobj);
	}

	public static void main(String[] args){
		// The three option pairs -j, -o and -p need at least six arguments.
		if(args.length < 6 ){
			System.out.println("Usage: main -j json_file_path -o output_class_file_path -p package");
			System.exit(1);
		}
		try{
			Hashtable<String,String> params = CommandLineParser.parseCommandParams(args);
			JSON2ClassWriter writer = new JSON2ClassWriter();
			writer.generate(params);
		}
		catch(Exception e){
			System.out.println(e.toString());
		}

	}

}
