/*
 * Writes the app's log entries to a text file in a logs folder under the app's files directory.
 * Each log method formats one entry that starts with a newline and the UTC time, then hands it to
 * writeLog, which appends it from a coroutine on the IO dispatcher while holding this object's
 * lock. A diagnostic header with date, device, OS, app version, settings and three buds configs is
 * written when writeLog creates the file. logWithFlag with newSession also puts the header before
 * an entry when the file already exists.
 */
package app.applog

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.data.repository.BudsConfigRepository
import app.data.repository.SettingsStore
import app.device.DeviceType
import common.util.device.DeviceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Context supplies the files directory and the package info; both repositories are read only when
 * a diagnostic header is built.
 */
class FileAppLog(
        val context: Context,
        val settingsRepository: SettingsStore,
        val budsConfigRepository: BudsConfigRepository) : AppLog {

    /**
     * File name inside the logs folder, read again on every write, so changing it sends later
     * entries to another file, whose creation writes its own header.
     */
    var logFileName = "_log.txt"

    override fun debug(tag: String, event: String) {
        logWithFlag(tag, event, newSession = false)
    }

    /**
     * For tag Net and event timeout at 09:05:03 UTC this writes "\n09:05:03: E/Net: timeout".
     */
    override fun error(tag: String, event: String) {
        val message = StringBuilder(logPrefix())
            .append(" E/").append(tag).append(": ")
            .append(event).toString()
        writeLog(message)
    }

    /**
     * Tag and event are joined by a dash and the cause's message follows a colon, giving
     * "\n09:05:03: E/Net-fetch:reset"; a null message is appended as "null".
     */
    override fun errorWithCause(tag: String, event: String, cause: Throwable) {
        val message = StringBuilder(logPrefix())
            .append(" E/").append(tag).append("-")
            .append(event).append(":").append(cause.localizedMessage).toString()
        writeLog(message)
    }

    /**
     * Same layout as errorWithCause, for an Exception.
     */
    override fun errorWithException(tag: String, event: String, exception: Exception) {
        val message = StringBuilder(logPrefix())
            .append(" E/").append(tag).append("-")
            .append(event).append(":").append(exception.localizedMessage).toString()
        writeLog(message)
    }

    /**
     * The existence check runs on the caller's thread, before the write it queues.
     */
    override fun logWithFlag(tag: String, event: String, newSession: Boolean) {
        val message = StringBuilder()
        // A new session puts the full diagnostic header before the entry; a new file gets it from
        // writeLog alone.
        if (newSession && File(context.filesDir.toString() + "/logs", logFileName).exists()) {
            message.append(buildDiagnosticHeader())
                .append(logPrefix())
                .append("I/")
        } else {
            message.append(logPrefix())
                .append(" I/")
        }
        message.append(tag).append(": ").append(event)
        writeLog(message.toString())
    }

    /**
     * Reads the settings and the three configs on each call; date and time are in UTC, and the app
     * version is empty when the package lookup fails.
     */
    fun buildDiagnosticHeader(): String {
        val proConfig = budsConfigRepository.getConfig(DeviceType.BUDS_PRO)
        val buds3Config = budsConfigRepository.getConfig(DeviceType.BUDS_3)
        val buds3iConfig = budsConfigRepository.getConfig(DeviceType.BUDS_3I)
        return StringBuilder("\n\n---------------------------\n")
            .append("---|      Date: ")
            .append(
                SimpleDateFormat("MM_dd_yyyy")
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .format(Date()))
            .append(" ").append(currentTime()).append("\n")
            .append("---|    Device: ").append(DeviceUtils.deviceName()).append("\n")
            .append("---|        OS: ").append(Build.VERSION.RELEASE).append("\n")
            .append("---|       App: ").append(
                try {
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    ""
                }).append("\n")
            .append("---|  Settings: ").append(settingsRepository.load().toString()).append("\n")
            .append("---|  Buds pro: enabled-").append(proConfig.isEnabled).append(", color-")
            .append(proConfig.color.value).append("\n")
            .append("---|    Buds 3: enabled-").append(buds3Config.isEnabled).append(", color-")
            .append(buds3Config.color.value).append("\n")
            .append("---|   Buds 3i: enabled-").append(buds3iConfig.isEnabled).append(", color-")
            .append(buds3iConfig.color.value).append("\n")
            .append("\n---------------------------")
            .toString()
    }

    /**
     * A new formatter per call, because one SimpleDateFormat instance must not be used by several
     * threads at once; gives for example 09:05:03.
     */
    fun currentTime(): String {
        return SimpleDateFormat("HH:mm:ss")
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date())
    }

    /**
     * The newline comes first, so every entry begins on its own line, as in "\n09:05:03:".
     */
    fun logPrefix(): String {
        return StringBuilder("\n")
            .append(currentTime())
            .append(":")
            .toString()
    }

    // Appends to the log file off the calling thread; a new file starts with the diagnostic header
    fun writeLog(message: String) {
        // Each call gets a fresh scope with its own Job, so it returns at once and the write is
        // tied to no lifecycle.
        CoroutineScope(Job()).launch {
            @Suppress("BlockingMethodInNonBlockingContext")
            withContext(Dispatchers.IO) {
                // One write at a time, so only the first call sees a missing file and its header
                // comes first.
                synchronized(this@FileAppLog) {
                    var firstLog = false
                    val dir = File(context.filesDir.toString() + "/logs")
                    var logFile = File(dir, logFileName)
                    if (!logFile.exists()) {
                        try {
                            if (!dir.exists()) {
                                // If mkdirs fails, createNewFile throws and is caught, firstLog
                                // stays false, and the FileOutputStream below then fails and is
                                // caught too, so the entry is dropped.
                                dir.mkdirs()
                            }
                            // Only the call whose createNewFile makes the file writes the header.
                            firstLog = logFile.createNewFile()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val fileOutputStream = FileOutputStream(logFile, true)
                        val outWriter = OutputStreamWriter(fileOutputStream)
                        // Closing the writer flushes its buffered text to the file and closes
                        // it, also when a write fails.
                        outWriter.use {
                            if (firstLog) {
                                outWriter.append(buildDiagnosticHeader())
                            }
                            outWriter.append(message)
                        }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
