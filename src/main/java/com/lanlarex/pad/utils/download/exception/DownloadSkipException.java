package com.lanlarex.pad.utils.download.exception;

/**
 * 目标文件已经下载完整，不必再下载
 */
public class DownloadSkipException extends Exception {

    public DownloadSkipException(String message) {
        super(message);
    }
}
