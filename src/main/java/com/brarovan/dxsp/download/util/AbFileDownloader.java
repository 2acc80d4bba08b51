package com.brarovan.dxsp.download.util;

/**
 * A file downloader; DaXiangDownloadedAdapter only keeps a (never filled) map of them by name.
 */
public class AbFileDownloader {
}
