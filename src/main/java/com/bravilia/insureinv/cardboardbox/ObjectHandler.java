/*
 * Stores one object per file with Java serialization and reads it back; write replaces whatever
 * the file held, and read returns a bare Object that the caller must cast.
 */
package com.bravilia.insureinv.cardboardbox;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A class to write serializable objects to files and read them back.
 */
public class ObjectHandler {
	public static void write(Object obj, String path) throws IOException{
		try(ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))){
			out.writeObject(obj);
		}
	}

	public static Object read(String path) throws Exception{
		try(ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))){
			return in.readObject();
		}
	}
}
