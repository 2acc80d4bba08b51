/*
 * Turns a string into lowercase, toneless pinyin, writing ü as v, by replacing each Han character
 * in the range U+4E00 to U+9FA5 with its first pinyin reading and copying every other character
 * unchanged. Null, empty or the literal text "null" yield "*".
 */
package com.brarovan.dxsp.sidebarView;

import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
     public static String toPinyin(String value) {
        String pinyinValue = "";
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat   defaultFormat = new  net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        // The emptiness test runs before trimming, so a whitespace-only input passes it and
        // returns "" rather than "*".
        if (value!= null && value.length()>0 && !"null".equals(value)) {
            char [] inputCharArray = value.trim().toCharArray();
            try {
                for(int i=0;i<inputCharArray.length;i++){
                    // Each character is tested on its own against the CJK range; digits, Latin
                    // letters and punctuation go to the else branch unchanged.
                    if(Character.toString(inputCharArray[i]).matches("[\\u4E00-\\u9FA5]+")){
                        String [] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(inputCharArray[i], defaultFormat);
                        // Only the first reading is kept, so a character with several readings
                        // always maps to the one the library lists first.
                        pinyinValue += temp[0];
                    }
                    else{
                        pinyinValue += Character.toString(inputCharArray[i]);
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // If the format is rejected, the loop stops and the pinyin built so far is
                // returned.
                e.printStackTrace();
            }
        } else {
            pinyinValue = "*";
        }
        return pinyinValue;
    }
}
