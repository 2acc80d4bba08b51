package com.brarovan.dxsp.download.util;

/**
 * One file of the download list (FilmPlayDetailsActivity keeps a list of them).
 */
public class DownFile {
}
