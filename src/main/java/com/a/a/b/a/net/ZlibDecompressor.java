/*
 * Inflates zlib-compressed byte arrays with one Inflater, one read buffer and one output stream
 * that are reused on every call, so each call must leave all three reset for the next.
 */
package com.a.a.b.a.net;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

import lombok.SneakyThrows;

public class ZlibDecompressor {

	private static int bufferSize = 1024;
	private byte[] buffer = null;
	private Inflater inflater = null;
	ByteArrayOutputStream output = null;
	
	public ZlibDecompressor() {
		buffer = new byte[bufferSize];
		inflater = new Inflater();
		output = new ByteArrayOutputStream();
	}
	
	@SneakyThrows
	public byte[] decompress(byte[] compressed) {
		inflater.reset();
		inflater.setInput(compressed);
		try {
			while ((!inflater.finished())) {
				int count = inflater.inflate(buffer);
				if(count==0){
					// The input ran out before the stream's end marker, so the loop stops and the
					// bytes inflated so far are returned.
					if(inflater.needsInput()) {
						// if it is truly the end of file, there should be no more input left 
						break;
					}
					
					if(inflater.needsDictionary()) {
						throw new Exception("Need Dictionary");
					}
				}
				
				output.write(buffer,0,count);
			}
			
			byte[] newdata = output.toByteArray();
			 
			inflater.reset();
			output.reset();
			return newdata;
		}
		catch (Exception ex) {
			// Ended and replaced rather than reset, then rethrown as a plain Exception carrying
			// only the message; @SneakyThrows lets it escape undeclared.
			inflater.end(); //close up it failed somehow
			inflater = new Inflater();
			output.reset();
			throw new Exception(ex.getMessage());
		}
	}
}
