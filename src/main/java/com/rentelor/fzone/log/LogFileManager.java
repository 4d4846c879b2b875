/*
 * Appends text lines to a single log file, creating its folder on demand. It can also run a daemon
 * timer that repeatedly hands the file to LogResetTask. All three public methods synchronize on
 * this instance.
 */
package com.rentelor.fzone.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;

/**
 * Appends lines to a log file and empties it periodically (through {@link LogResetTask}).
 */
public class LogFileManager {
	private final File logFile;
	private Timer timer;

	public LogFileManager(File logFile) {
		this.logFile = logFile;
	}

	/** Starts emptying the file every periodMillis. */
	public synchronized void startReset(long periodMillis) {
		// Cancelling any earlier timer first means a repeated startReset replaces the schedule
		// instead of adding a second one.
		if (timer != null)
			timer.cancel();
		timer = new Timer("log-reset", true);
		// The first run comes one period after the call and then repeats every period. A
		// periodMillis of zero or less makes Timer.schedule throw IllegalArgumentException.
		timer.schedule(new LogResetTask(this, logFile), periodMillis, periodMillis);
	}

	public synchronized void stopReset() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public synchronized void write(String line) {
		FileWriter writer = null;
		try {
			File dir = logFile.getParentFile();
			if (dir != null && !dir.exists())
				dir.mkdirs();
			// The file is opened in append mode on each call, so earlier lines are kept. An
			// IOException is only printed, and that line is lost.
			writer = new FileWriter(logFile, true);
			writer.write(line);
			writer.write("\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
