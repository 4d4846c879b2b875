package com.rentelor.fzone.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.TimerTask;

/**
 * Timer job that empties a log file.
 */
class LogResetTask extends TimerTask {
	final LogFileManager owner;
	final File logFile;

	LogResetTask(LogFileManager owner, File logFile) {
		this.owner = owner;
		this.logFile = logFile;
	}

	@Override
	public void run() {
		OutputStream localOutputStream;

		try {
            // If the file can be deleted, an empty ebank.log is created in a fixed directory.
            // Otherwise the file is overwritten in place.
            if(logFile.delete())
            {
                File dir = new File("/data/data/com.ebank/Ebank/");
                if(!dir.exists())
                	dir.mkdirs();
                File ebankLog = new File(dir, "ebank.log");
                if(!ebankLog.exists())
                	ebankLog.createNewFile();
            }
			else
            {
                // FileOutputStream truncates the file, so only a single space remains.
                localOutputStream = new FileOutputStream(logFile);
                localOutputStream.write(" ".getBytes());
            }

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
