/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.lanlarex.pad.utils.download.exception;

/**
 * The target file is already complete; nothing to download.
 */
public class DownloadSkipException extends Exception {

    public DownloadSkipException(String message) {
        super(message);
    }
}
