/*
 * Timer task that empties a log file. It deletes the file and creates an empty one at the same
 * path, making any missing parent directories. If the delete fails, it overwrites the file with a
 * single space instead. IOExceptions are printed and swallowed, so they do not escape run and stop
 * the Timer's thread.
 */
package com.rentelor.fzone.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.TimerTask;

class LogResetTask extends TimerTask {
	final LogFileManager owner;
	final File logFile;

	LogResetTask(LogFileManager owner, File logFile) {
		this.owner = owner;
		this.logFile = logFile;
	}

	@Override
	public void run() {
		OutputStream out;

		try {
            // If the file can be deleted, an empty file is created in its place.
            // Otherwise the file is overwritten in place.
            if(logFile.delete())
            {
                // Using the absolute file means a bare relative name still has a parent directory,
                // so getParentFile does not return null.
                File dir = logFile.getAbsoluteFile().getParentFile();
                if(!dir.exists())
                	dir.mkdirs();
                File ebankLog = new File(dir, logFile.getName());
                if(!ebankLog.exists())
                	ebankLog.createNewFile();
            }
			else
            {
                // Opening a FileOutputStream without append truncates the file, so its old content
                // is dropped before the space is written.
                out = new FileOutputStream(logFile);
                try {
                    out.write(" ".getBytes());
                } finally {
                    // Closing in finally releases the file handle even when the write throws.
                    out.close();
                }
            }

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
