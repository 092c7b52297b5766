/*
 * Wraps a byte array that can be filled from strings, arrays or lists of arrays joined end to end,
 * and caches the string MD5.getHashString returns for it. Constructors and copyFrom copy the given
 * bytes, while set(byte[]) keeps the caller's array itself. Every set method clears the cached
 * hash, so the next toHashString call recomputes it from the new content. Strings become bytes in
 * the platform default charset.
 */
package com.pelravan.common.string;

import com.pelravan.common.util.digest.MD5;

import java.util.ArrayList;
import java.util.List;

/**
 * It is useful to avoid extra String/bytes array conversions.
 */
public class ByteString {
	byte[] bytes ;
	String hash ;
	
	public ByteString(){
		bytes=new byte[0];
	}
	

	public ByteString(String str){
		this(str.getBytes());
		
	}
	
	/**
	 * Copies only the bytes; the cached hash is not carried over and is computed again on first
	 * use.
	 */
	public ByteString(ByteString bstr){
		int len = bstr.bytes.length;
		bytes=new byte[len];
		System.arraycopy(bstr.bytes, 0, bytes, 0, len);
		
	}
	
	
	public ByteString(byte[] bts){
		int len = bts.length;
		bytes=new byte[len];
		System.arraycopy(bts, 0, bytes, 0, len);
	}
	
	public ByteString clone(){
		return new ByteString(bytes);
	}

	public static ByteString copyFrom(ByteString bstr){
		return ByteString.copyFrom(bstr.bytes);
	}
	
	public static ByteString copyFrom(byte[] bts){
		return new ByteString(bts);		
	}
	
	/**
	 * Stores the array reference without copying, so later writes to val change this object's
	 * content without clearing the cached hash.
	 */
	public void set(byte[] val){
		bytes=val;
		hash=null;
	}
	
	public void set(List<byte[]> list){
		int size=0;
		for (int i=0;i<list.size();i++){
			size= size + list.get(i).length;
		}
		this.set(list, size);

	}
	// We assume size is already known.
	public void set(List<byte[]> list, int size){
		// size must be at least the total length of the arrays, or arraycopy throws
		// IndexOutOfBoundsException; a larger size leaves zero bytes at the end. For {1,2,3},{4,5}
		// and size 5 the result is {1,2,3,4,5}.
		byte[] bytes0=new byte[size];
		int len0=0;
		int lenx=0;
		byte[] bytex=null;
		for (int i=0;i<list.size();i++){
			bytex=list.get(i);
			lenx=bytex.length;
			System.arraycopy(bytex,0,bytes0,len0,lenx);
			len0=len0+lenx;
		}
		this.set(bytes0);

	}
	
public void set(String val){
		
	    bytes=val.getBytes();

		hash=null;
	}
	
	/**
	 * The result is val1's bytes followed by val2; with a UTF-8 or ASCII default charset, "abc"
	 * and {4,5} give {97,98,99,4,5}.
	 */
	public void set(String val1, byte[] val2){
		
		byte[] bytes1=val1.getBytes();
		bytes=new byte[bytes1.length+val2.length];
		System.arraycopy(bytes1, 0, bytes, 0, bytes1.length);
		System.arraycopy(val2, 0, bytes, bytes1.length, val2.length);
		
		
		hash=null;
	}
	
	
	
	public void set(String val1, List<byte[]> list){
		int size=0;
		for (int i=0;i<list.size();i++){
			size= size + list.get(i).length;
		}
		this.set(val1, list, size);

	}
	
	// We assume size is already known.
	public void set(String val1, List<byte[]> list, int size){
		// Joins the list as set(List, int) does, under the same size rule, then puts val1's bytes
		// in front through set(String, byte[]).
		byte[] bytes0=new byte[size];
		int len0=0;
		int lenx=0;
		byte[] bytex=null;
		for (int i=0;i<list.size();i++){
			bytex=list.get(i);
			lenx=bytex.length;
			System.arraycopy(bytex,0,bytes0,len0,lenx);
			len0=len0+lenx;
		}
		this.set(val1, bytes0);

	}

	public byte[] toByteArray(){
		return bytes;
	}
	
	/**
	 * Computed on first call and cached until a set method clears it; an empty ByteString is
	 * hashed over zero bytes like any other.
	 */
	public String toHashString(){
		if(hash==null){
			hash = MD5.getHashString(this.toByteArray());
		}
		return hash;
	}
	
	/**
	 * Each byte prints as its unsigned value, so -1 prints as 255. Values are joined with no
	 * separator, so {1,23} and {12,3} print the same.
	 */
	public String toString(){
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<bytes.length;i++){
			sb.append(bytes[i]<0 ? (256+bytes[i]):bytes[i]);
		}
		return sb.toString().trim();		
	}
	
	/**
	 * Like toString() but puts delim between values, so {1,23} with "," gives "1,23", which now
	 * differs from {12,3}.
	 */
	public String toString(String delim){
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<bytes.length;i++){
			if (i>0)sb.append(delim);
			sb.append(bytes[i]<0 ? (256+bytes[i]):bytes[i]);
		}
		return sb.toString();		
	}
	
	public static void main(String args[]){
		ByteString bstr = new ByteString();
		
			System.out.println(bstr.toHashString());
			System.out.println("http://"+bstr.toHashString());
			bstr= new ByteString("http");
			System.out.println(bstr.toHashString());
			bstr= new ByteString("http://");
			System.out.println(bstr.toHashString());
			bstr= new ByteString("null");
			System.out.println(bstr.toHashString());
		
			byte[] bytes1={(byte)1,(byte)2,(byte)3};
			byte[] bytes2={(byte)4,(byte)5};
			byte[] bytes3={(byte)6,(byte)7,(byte)8,(byte)9};
			List<byte[]> list=new ArrayList<byte[]> ();
			list.add(bytes1);
			list.add(bytes2);
			list.add(bytes3);
			String s1 = new String(bytes1);
			ByteString bs = new ByteString();
			bs.set(s1, bytes2);
			System.out.println(bs.toString() );
			System.out.println(bs.toHashString() );
			System.out.println(bs.toHashString() );
			
			s1 = "";
			
			bs.set(s1, bytes2);
			System.out.println(bs.toString() );
			System.out.println(bs.toHashString() );
			bs.set(list);
			System.out.println(bs.toString() );
			System.out.println(bs.toHashString() );
			
			s1= "abc";
			bs.set(s1,list,bytes1.length+bytes2.length+bytes3.length);
			System.out.println(bs.toString() );
			System.out.println(bs.toHashString() );
			System.out.println(bs.toHashString() );
		
	}

}
