/*
 * Round-trips a string through GZIP. compress encodes the string with the platform default charset
 * and gzips it; uncompress gunzips and decodes with the same default charset. Any exception,
 * including a null argument, is printed and gives null.
 */
package com.ralretor.app.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressEncrypt {
	
	/**
	 * 压缩字符串
	 * @param str
	 * @return
	 */
	public static byte[] compress(String str) {
		byte[] compressed = null;
		try {
			compressed = compress(str.getBytes());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return compressed;
	}
	private static byte[] compress(byte[] data) throws IOException{
		byte[] output = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bos);
		gzip.write(data);
		// The stream must be closed before toByteArray so the GZIP trailer is written into the
		// buffer.
		gzip.close();
		output = bos.toByteArray();
		return output;
	}

	/**解压缩
	 * @param output
	 * @return
	 */
	public static String uncompress(byte[] output){
		String string = null;
		try {
			byte[] uncompress = unzip(output);
			string = new String(uncompress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	private static byte[] unzip(byte[] data)throws IOException{
		byte[] output=null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		GZIPInputStream gzip = new GZIPInputStream(bis);
		byte[] buf = new byte[1024];
		int num = -1;
		// Reads inflated data in 1 KB chunks until the stream reports -1.
		while((num=gzip.read(buf, 0, buf.length))!=-1){
			bos.write(buf,0,num);
		}
		gzip.close();
		bis.close();
		output = bos.toByteArray();
		bos.close();
		return output;
	}
	
}
