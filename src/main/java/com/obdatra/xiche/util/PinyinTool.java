/*
 * Converts Chinese text to Hanyu Pinyin through pinyin4j, using one shared static format that the
 * singleton's constructor sets to toneless uppercase. Each toPinYin call resets that format's case
 * type, then replaces each character above code 128 with its first pinyin reading and copies all
 * other characters unchanged.
 */
package com.obdatra.xiche.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * @ClassName: PinyinTool
 * @Description: 汉字转拼音
 */
public class PinyinTool
{
    /**
     * Must stay declared above instance: static initializers run in order, so this null assignment
     * happens first and the constructor then fills it in; reversed, the constructor's format would
     * be reset to null.
     */
    private static HanyuPinyinOutputFormat format = null;

    private PinyinTool()
    {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinTool getInstance()
    {
        return instance;
    }

    private static PinyinTool instance = new PinyinTool();


    public enum Type
    {
        UPPERCASE,
        LOWERCASE,
        FIRSTUPPER
    }

    public String toPinYin(String str, String separator, Type type) throws BadHanyuPinyinOutputFormatCombination {
        if (str == null || str.trim().length() == 0)
        {
            return "#";
        }

        if (type == Type.UPPERCASE)
        {
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        }
        else
        {
            // FIRSTUPPER also takes this branch: readings come back lowercase and only their first
            // letter is raised below, e.g. "zhang" becomes "Zhang".
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        }

        char[] input = str.toCharArray();
        String output = "";

        for (int i = 0; i < input.length; i++)
        {
            if (input[i] > 128)
            {
                try
                {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                    if (temp != null)
                    {
                        String pinyin = temp[0];
                        if (type == Type.FIRSTUPPER)
                        {
                            pinyin = temp[0].toUpperCase().charAt(0) + pinyin.substring(1);
                        }
                        output += pinyin;

                        // The separator follows every converted character except the final one,
                        // and ASCII characters get none, so "张a三" with "-" in UPPERCASE gives
                        // "ZHANG-aSAN".
                        output += i == str.length() - 1 ? "" : separator;
                    }
                    else
                    {
                        output += input[i];
                    }
                }
                catch (BadHanyuPinyinOutputFormatCombination e)
                {
                    throw e;
                }
            }
            else
            {
                output += input[i];
            }
        }

        return output.trim();
    }

}
