package com.brarovan.dxsp.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

/**
 * Text helpers: blank checks, HTML entities, search highlights, file sizes and paths.
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Turns the HTML entities of a text into their characters (&amp;lt; becomes &lt; ...).
     */
    public static String unescapeHtml(String str) {
        if (str == null) {
            return null;
        }
        return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    /**
     * The text as shown on screen: HTML markup and entities of the server's text rendered.
     */
    public static CharSequence toDisplayText(String str) {
        if (str == null) {
            return "";
        }
        return Html.fromHtml(str);
    }

    /**
     * True when the text holds characters the server can't store: emoji (surrogate pairs,
     * symbols and dingbats) and control characters other than tab and line breaks.
     */
    public static boolean hasInvalidChars(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)
                    || (c < 0x20 && c != '\t' && c != '\n' && c != '\r')) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text with each occurrence of the keyword coloured.
     */
    public static CharSequence highlight(String text, String keyword) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (isBlank(keyword)) {
            return span;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6d1a")), start,
                    start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(keyword, start + keyword.length());
        }
        return span;
    }

    /**
     * A byte count as B, KB, MB or GB, e.g. 1572864 as "1.50MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * The file path of a picked file: the path of a file URI, or the MediaStore DATA column of a
     * content URI; null when it can't be found.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(proj[0]));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }
}
