/*
 * Packs a list of file paths into one zip archive, and does so as soon as the object is built.
 * Each file's bytes are streamed through a 2048-byte buffer into their own entry, and any failure
 * is logged and rethrown.
 */
package br.com.veldevia.rcpdaws.android.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompactaFiles {
	private static final int BUFFER = 2048;
	private ArrayList<String> arquivos;
	private String arquivosZip;

	/**
	 * Building the object writes the archive at once; arquivosZip is the output path. A failure
	 * reaches the caller as a RuntimeException.
	 */
	public CompactaFiles(ArrayList<String> arquivos, String arquivosZip) {
		this.arquivos = arquivos;
		this.arquivosZip = arquivosZip;
		
		zip();
	}

	public void zip() {
		try {
			BufferedInputStream origin = null;
			FileOutputStream dest = new FileOutputStream(arquivosZip);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					dest));
			byte data[] = new byte[BUFFER];
			
			for(int i = 0; i < arquivos.size(); i++) {
				FileInputStream fi = new FileInputStream(arquivos.get(i));
				
				origin = new BufferedInputStream(fi, BUFFER);
				
				// The entry name is the text after the last '/', so "/sdcard/fotos/a.jpg" is
				// stored as "a.jpg". Two inputs with the same file name make putNextEntry throw a
				// ZipException, which the caller gets as a RuntimeException.
				ZipEntry entry = new ZipEntry(arquivos.get(i).substring(arquivos.get(i).lastIndexOf("/")+1));
				out.putNextEntry(entry);
				
				int count;
				
				// read returns -1 at end of file, and only count bytes are written because the
				// last chunk is usually shorter than the buffer.
				while((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
			}
			out.close();
		} catch (Exception e) {
			Log.e("RCPD", "Erro ao compactar o arquivo " + arquivosZip + "\n" + e);
			throw new RuntimeException("Erro ao compactar o arquivo " + arquivosZip, e);
		}
	}
}
