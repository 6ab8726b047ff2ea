/*
 * Static file helpers for recursive deletion, whole-file reads and overwriting writes. Deletion
 * works by mutual calls: forceDelete hands directories to deleteDirectory, which empties them
 * through cleanDirectory, which calls forceDelete on each child before the directory itself is
 * removed. The storage write helpers join a base folder, a StringTable string and the file name,
 * then pass that path to write.
 */
package com.qualevik.sdk.face;

import android.content.Context;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import ns.StringTable;

public class FileTools {

	/**
	 * A missing path or a plain file fails with IllegalArgumentException, and a null from
	 * listFiles, which File returns on an I/O error, becomes IOException, so callers can loop
	 * without a null check.
	 */
	private static File[] listFilesChecked(File directory) throws IOException {
		// Check the directory exists and is a directory
		if (!directory.exists()) {
			String message = directory + StringTable.get(4320);
			throw new IllegalArgumentException(message);
		}
		if (!directory.isDirectory()) {
			String message = directory + StringTable.get(4319);
			throw new IllegalArgumentException(message);
		}

		// Query the directory contents
		File[] files = directory.listFiles();
		if (files == null) {
			throw new IOException(StringTable.get(4318) + directory);
		}
		return files;
	}

    public static void cleanDirectory(File directory) throws IOException {
        File[] files = listFilesChecked(directory);

        // Deletion continues after a failure so that one stuck child does not stop the rest; only
        // the last IOException seen is rethrown after the loop.
        IOException exception = null;
        for (File file : files) {
            try {
                forceDelete(file);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }

        if (null != exception) {
            throw exception;
        }
    }


    /**
     * Best-effort delete that never throws: null gives false, a directory is emptied with errors
     * swallowed, and the result is the final File.delete, so a directory that still holds a
     * leftover child yields false.
     */
    public static boolean delete(File file) {
		if(file == null) {
			return false; // nothing to delete
		}

		try {
			// Recursively delete entire filesystem tree but ignoring errors
			if (file.isDirectory()) {
				cleanDirectory(file);
			}
		} catch (Exception e) {
			// Ignore deletion errors
		}

		try {
			return file.delete(); // delete file, or initial directory if recursive
		} catch (Exception e) {
			return false; // delete failed
		}
	}

    public static void deleteDirectory(File directory) throws IOException {
        // A directory that does not exist counts as already deleted, and the call returns quietly.
        if (!directory.exists()) {
            return;
        }

        cleanDirectory(directory);

        // Now everything is deleted try and remove the top level directory
        if (!directory.delete()) {
            // cleanDirectory throws if any child survives, so reaching this point means only the
            // top directory itself refused to go.
            String message = StringTable.get(4321) + directory + StringTable.get(4322);
            throw new IOException(message);
        }
    }

	public static void forceDelete(File file) throws IOException {
		if (file.isDirectory()) {
			deleteDirectory(file);
		} else {
			// Existence is read before deleting so that a false from delete can be told apart: a
			// missing file gives FileNotFoundException, and one that exists but stays gives
			// IOException.
			boolean filePresent = file.exists();
			if (!file.delete()) {
				// Try and determine why deletion failed
				if (!filePresent) {
					throw new FileNotFoundException(StringTable.get(4323) + file);
				} else {
					String message = StringTable.get(4324) + file;
					throw new IOException(message);
				}
			}
		}
	}

    public static String getExternalStorageFolder( String folder ) {
        File file = Environment.getExternalStoragePublicDirectory(folder);
        return file.getPath();
    }

    public static String getInternalStorageFolder( Context context ) {
        // With no Context, a fixed StringTable string is returned in place of the app files
        // directory.
        if(context == null) {
            return StringTable.get(4325);
        } else {
            return context.getFilesDir().getAbsolutePath();
        }
    }

	public static byte[] read( String path ) throws IOException {
        byte[] template = null;
        int size;

        DataInputStream fis = null;
        try {
            File f = new File(path);
            if (f.exists()) {
                fis = new DataInputStream(new FileInputStream(f));
                // The whole file goes into one array sized from its length; a missing file, or a
                // single read that returns fewer bytes than that, gives null.
                size = (int) f.length();
                template = new byte[size];
                int length = fis.read(template, 0, size);
                if (length < size) {
                    template = null;
                }
            }
        } catch (Exception e) {
            new StringBuilder().append(StringTable.get(4326)).append(e.getMessage());
        } finally {
            if (fis != null)
                fis.close();
        }
        return template;
    }

    public static void write( String path, byte[] template ) throws IOException {
        FileOutputStream fos = null;
        try {
            File output = new File(path);
            if (!output.exists()) {
                output.createNewFile();
            }

            // The stream opens in overwrite mode, so old content is truncated, not appended; any
            // failure is rethrown as IOException with the original cause.
            fos = new FileOutputStream(output, false);
            fos.write(template);
            fos.flush();
        } catch (Exception e) {
            throw new IOException(new StringBuilder().append(StringTable.get(4327)).append(e.getMessage()).toString(), e);
        } finally {
            if (fos != null)
                fos.close();
        }
    }

    public static void writeExternalStorage( String folder, String filename, byte[] bytes ) throws IOException {
        String path = getExternalStorageFolder(folder) + StringTable.get(4328) + filename;
        write(path, bytes);
    }

    public static void writeInternalStorage( Context context, String filename, byte[] bytes ) throws IOException {
        String path = getInternalStorageFolder(context) + StringTable.get(4329) + filename;
        write(path, bytes);
    }

}
