/*
 * Static string helpers for input checks, number parsing, hex conversion and masking of personal
 * data. Most validators trim only for their length test and run the regex on the untrimmed value,
 * so leading or trailing spaces can change the result. isNull is the shared blank test used by the
 * comparison, masking and decimal helpers. The decimal helpers build on isNumberDecimal before
 * parsing with Float.parseFloat, and the mask helpers all route through safeShow or a
 * first-character replace.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 判断字符串是否为空
     * @param str
     * @return
     */
    public static boolean isNull(String str) {
        // Blank counts as null: "   " gives true, as does "".
        return str == null || "".equals(str.trim());
    }

    /**
     * 判断两个字符串是否相同
     * @param str_01
     * @param str_02
     * @return
     */
    public static boolean isEqual(String str_01, String str_02) {
        boolean retn = true;
        // A null on either side is never equal, even when both are null.
        if (str_01 == null || str_02 == null) {
            return false;
        }

        // Two blank strings count as equal even if they differ, e.g. "" and "  ".
        if (isNull(str_01) && isNull(str_02)) {
            return true;
        }

        if (str_01 == str_02) {
            retn = true;
        } else if (str_01.equals(str_02)) {
            retn = true;
        } else {
            retn = false;
        }

        return retn;
    }
    /**
     * 判断两个字符串是否相同 字符串大小写转换
     * @param str_01
     * @param str_02
     * @return
     */
    public static boolean isEqualCase(String str_01, String str_02) {
        boolean retn = true;
        if (str_01 == null || str_02 == null) {
            return false;
        }

        // Blank strings compare equal before any case folding; otherwise both sides are
        // lower-cased and compared with equals.
        if (isNull(str_01) && isNull(str_02)) {
            return true;
        }


        if (str_01.toLowerCase() == str_02.toLowerCase()) {
            retn = true;
        } else if (str_01.toLowerCase().equals(str_02.toLowerCase())) {
            retn = true;
        } else {
            retn = false;
        }

        return retn;
    }
    /**
     * 判断是否为中文字符
     * @param c
     * @return
     */
    public static boolean isChinese(char c) {
        // Accepts whole blocks, so besides ideographs it returns true for CJK punctuation, general
        // punctuation such as '—', and fullwidth forms such as 'Ａ' or '，'; ASCII 'a' gives false.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否包含中文字符
     * @param strName
     * @return
     */
    public static boolean isChinese(String strName) {
        // True as soon as any one character passes the char test; "abc中" gives true.
        char[] ch = strName.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用正则表达式进行匹配是否是中文字符
     * @param str
     * @return
     */
    public static boolean isChineseByREG(String str) {
        if (str == null) {
            return false;
        }
        // find needs only one character in U+4E00–U+9FBF anywhere in the trimmed text.
        Pattern pattern = Pattern.compile("[\\u4E00-\\u9FBF]+");
        return pattern.matcher(str.trim()).find();
    }

    /**
     * 按Unicode区块名称判断是否包含中文字符
     * @param str
     * @return
     */
    public static boolean isChineseByName(String str) {
        if (str == null) {
            return false;
        }
        // Any character in the CJK Unified Ideographs block that is also an assigned code point
        // (not category Cn).
        String reg = "[\\p{InCJK Unified Ideographs}&&\\P{Cn}]";
        Pattern pattern = Pattern.compile(reg);
        return pattern.matcher(str.trim()).find();
    }

    /**
     * Byte数组轉換成HexString
     */
    public static String toHexString(byte[] byteArray) {

        final StringBuilder hexString = new StringBuilder();

        for (int i = 0; i < byteArray.length; i++) {

            // Pads values below 0x10 to two digits so each byte is exactly two characters: 0x0A
            // becomes "0a", and -1 becomes "ff" via 0xFF masking.
            if ((byteArray[i] & 0xff) < 0x10)//小于十六前面补零
                hexString.append("0");

            hexString.append(Integer.toHexString(0xFF & byteArray[i]));

        }

        return hexString.toString();

    }
    /**
     * No padding per character, so width varies: 'A' (65) gives "41" but '\n' (10) gives "a", and
     * the result cannot be split back reliably.
     */
    public static String toHexString(String s) {
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i);
            String s4 = Integer.toHexString(ch);
            str = str + s4;
        }
        return str;
    }
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals(""))
            return null;
        // Upper-casing lets charToByte look up both cases in "0123456789ABCDEF".
        hexString = hexString.toUpperCase();
        // Pairs are read two characters at a time; with an odd length the last character is
        // dropped. Example: "0aFF" gives {0x0A, (byte)0xFF}.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos+1]));
        }
        return bytes;
    }

    /**
     * Convert char to byte
     *
     * @param c
     *            char
     * @return byte
     */
    private static byte charToByte(char c) {
        // The index in the digit table is the nibble value, e.g. 'C' gives 12.
        return(byte) "0123456789ABCDEF".indexOf(c);
    }
    /**
     * 转换16进制
     * @return
     */
    public static String toStringHex(String s) {
        // Each two-character pair becomes one byte, and the bytes are decoded as UTF-8: "4142"
        // gives "AB". A pair that fails to parse leaves that byte as 0 and the loop continues.
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                int t = Integer.parseInt((s.substring(i * 2, i * 2 + 2)), 16);
                baKeyword[i] = (byte) (t & 0xff);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // If decoding throws, s keeps the input string and that is returned.
            s = new String(baKeyword, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

    /**
     * 提取验证码
     *
     * @param str
     * @return
     */
    public static String subVerifyString(String str) {
        String strCode = "";
        if (isNull(str)) {
            strCode = "";
        } else {
            Pattern p = Pattern.compile("验证码");// 调用Pattern类的静态方法compile把正则表达式编译成一个Pattern类的实例p
            Matcher m = p.matcher(str);// 对字符串str按照正则表达式p的规则进行验证并把验证结果赋给Matcher类的实例m
            if (m.find()) {// 若验证成功，Matcher类的find()方法返回true，否则为false
                int b = m.end();// e=end()表示验证成功的字符串的最后一个字符位置+1

                // Takes up to 6 characters right after the first match; "验证码123456" gives
                // "123456", a shorter tail gives what remains, and no match gives "".
                strCode = str.substring(b, Math.min(b + 6, str.length()));
            }
        }
        return strCode;
    }

    /**
     * 检查邮箱格式是否正确
     *
     * @param email
     * @return
     */
    public static boolean checkEmailFormat(String email) {
        String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
        return email.matches(EMAIL_REGEX);
    }

    /**
     * 登录名是否为11位手机号码
     *
     * @param name
     * @return
     */
    public static boolean checkLoginName(String name) {
        boolean result = false;
        // The length is checked on the trimmed name, but the pattern runs on the original with
        // find, so "13812345678" passes.
        if (name.trim().length() == 11) {
            Pattern pattern = Pattern.compile("[1][34578]\\d{9}");
            Matcher matcher = pattern.matcher(name);
            if (matcher.find()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 手机号码输入过程中的前两位限制
     *
     * @param name
     * @return
     */
    public static boolean mobileLimit(String name) {
        boolean result = false;
        // Length one must be '1'; length two must be 1 followed by 3, 4, 5, 7 or 8 ("13" passes,
        // "12" fails); every other length, including empty, returns true.
        if (name.trim().length() == 1 && name.charAt(0) != '1') {
            return result;
        }
        if (name.trim().length() == 2) {
            Pattern pattern = Pattern.compile("[1][34578]");
            Matcher matcher = pattern.matcher(name);
            if (matcher.matches()) {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 密码是否符合规则
     *
     * @param value
     * @return
     */
    public static boolean checkPasswprd(String value) {
        boolean result = false;
        // 1、长度6≤x≤20
        int stringLength = value.length();
        if (stringLength < 6 || stringLength > 20) {
            return result;
        }
        Pattern patternLetter = null;// 大小字母
        Pattern patternNum = null;// 数字
        Pattern patternSpecial = null;// 特殊符号
        Matcher matchertLetter = null;
        Matcher matchertNum = null;
        Matcher matchertSpecial = null;
        int numLetter = 0, numDigital = 0, numSpecial = 0;
        patternLetter = Pattern.compile("[a-zA-Z]");
        patternNum = Pattern.compile("[0-9]");
        patternSpecial = Pattern.compile("\\p{Punct}");
        // Each character is counted in the first class it matches: letter, then digit, then ASCII
        // punctuation.
        for (int i = 0; i < stringLength; i++) {
            String characterAt = value.substring(i, i + 1);
            matchertLetter = patternLetter.matcher(characterAt);
            matchertNum = patternNum.matcher(characterAt);
            matchertSpecial = patternSpecial.matcher(characterAt);
            if (matchertLetter.find()) {
                numLetter++;
            } else if (matchertNum.find()) {
                numDigital++;
            } else if (matchertSpecial.find()) {
                numSpecial++;
            }
        }
        // 2、除数字，字母，标点等基本字符外，不能包含中文，空格，或其它不可见字符。
        if (stringLength != (numLetter + numDigital + numSpecial)) {
            return result;
        }

        // 3、全是字母或全是数字时允许，全是标点时不允许
        if (numLetter == stringLength || numDigital == stringLength
                || numSpecial != stringLength) {
            result = true;
        }

        return result;
    }

    /**
     * 登录密码是否符合规则
     *
     * @param value
     * @return
     */
    public static boolean checkLoginPasswprd(String value) {
        boolean result = false;
        // 1、长度6≤x≤16
        int stringLength = value.length();
        if (stringLength < 6 || stringLength > 16) {
            return result;
        }
        Pattern patternLetter01 = null;// 字母、数字、标点
        Matcher matchertLetter = null;
        // matches() requires the whole value of 6–16 characters to be letters, digits or ASCII
        // punctuation, with no mixing rule.
        patternLetter01 = Pattern.compile("[a-zA-Z0-9\\p{Punct}]{6,16}");
        matchertLetter = patternLetter01.matcher(value);

        if (matchertLetter.matches()) {
            result = true;
        }
        return result;
    }

    /**
     * 规定的字符串 是否包含 输入的特定位数字符
     *
     * @param digitalLen
     *            检测位数
     * @param value
     * @return
     */
    public static boolean checkDigital(int digitalLen, String value) {
        boolean result = false;
        // The trimmed length must equal digitalLen, then the untrimmed value must contain that
        // many consecutive digits.
        if (value.trim().length() == digitalLen) {
            Pattern pattern = Pattern.compile("\\d{" + digitalLen + "}");
            Matcher matcher = pattern.matcher(value);
            if (matcher.find()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 规定的字符串 是否包含 输入的区间字符位数
     *
     * @param minLen
     *            最小长度
     * @param maxLen
     *            最大长度
     * @param value
     * @return
     */
    public static boolean checkDigital(int minLen, int maxLen, String value) {
        boolean result = false;

        if (minLen <= maxLen) {
            /* 入参最大值 大于最小值 才有意义 */
            if ((value.trim().length() >= minLen)
                    && (value.trim().length() <= maxLen)) {
                Pattern pattern = Pattern.compile("\\d{" + minLen + ","
                        + maxLen + "}");
                Matcher matcher = pattern.matcher(value);
                // matches() runs on the untrimmed value, so " 12345" fails even though its trimmed
                // length fits.
                if (matcher.matches()) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * 检查qq号格式是否正确
     *
     * qq由5到10位数字组成，首位不得为0
     *
     * @param qq
     *            qq号
     * @return
     */
    public static boolean checkQQ(String qq) {
        if (qq == null)
            return false;

        // Example: "12345" passes, "01234" fails on its first character, and "1234" fails on
        // length.
        if ((qq.trim().length() < 5) || (qq.charAt(0) == '0'))
            return false;
        if (!checkDigital(5, 10, qq))
            return false;

        return true;
    }

    /**
     * @param value
     * 检查银行卡号码是否正确
     * @return
     */
    public static boolean checkDigital(String value) {
        boolean result = false;
        int valueLen = value.trim().length();
        // Accepts 16–19 characters that contain that many consecutive digits, with no checksum
        // test.
        if (valueLen >= 16 && valueLen <= 19) {
            Pattern pattern = Pattern.compile("\\d{" + valueLen + "}");
            Matcher matcher = pattern.matcher(value);
            if (matcher.find()) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isDigital(String value) {
        boolean result = false;
        if (!isNull(value)) {
            // Spaces are removed first, so "1 2 3" becomes "123"; the pattern then needs exactly
            // as many digits as there are characters.
            value = value.replaceAll(" ", "");//去掉空格
            int valueLen = value.length();
            Pattern pattern = Pattern.compile("\\d{" + valueLen + "}");
            Matcher matcher = pattern.matcher(value);
            if (matcher.find()) {
                result = true;
            }
        }
        return result;
    }
    public static boolean isNumberDecimal(String value) {//用于格式化数字类型  不抛异常
        boolean result = false;
        if (!isNull(value)) {
            value = value.replaceAll(" ", "");//去掉空格
            // Digits with an optional dot between digits: "12" and "1.5" pass, "1.", ".5" and "-1"
            // fail.
            Pattern pattern = Pattern.compile("\\d+(\\.?\\d+)?");
            Matcher matcher = pattern.matcher(value);
            if (matcher.matches()) {
                result = true;
            }
        }
        return result;
    }
    public static boolean checkIDCard(String value) {
        boolean result = false;
        int valueLen = value.trim().length();
        Pattern pattern;
        if (15 == valueLen) {
            pattern = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$");
        } else if (18 == valueLen) {
            pattern = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$");
        } else {
            return result;
        }

        Matcher matcher = pattern.matcher(value);
        if (matcher.find()) {
            result = true;
        }

        return result;
    }

    /**
     * string到float
     *
     * @param mString
     */
    public static float StringToFloat(String mString) {
        Pattern mPattern;
        // Parses the first run of digits with an optional decimal part: "¥12.50元" gives 12.5, "-3"
        // gives 3.0, and text with no digit gives 0.0.
        mPattern = Pattern.compile("\\d+\\.*\\d*");
        float res = 0.00f;
        Matcher match = mPattern.matcher(mString);
        if (match.find()) {
            String temp = match.group(0);
            res = Float.parseFloat(temp);
        }
        return res;
    }

    /**
     * 比较大小
     *
     * @param str1
     * @param str2
     * @return
     */
    public static boolean DigitalGreaterThan(String str1, String str2) {
        boolean result = false;
        // Non-numeric input on either side returns false; equal values count as greater, so "2"
        // and "2" give true.
        if (isNumberDecimal(str1) && isNumberDecimal(str2)) {
            float f1 = Float.parseFloat(str1.replaceAll(" ", ""));
            float f2 = Float.parseFloat(str2.replaceAll(" ", ""));
            if (f1 >= f2) {
                result = true;
            }
        }
        return result;
    }
    public static boolean isDigitalInRange(String minRange, String maxRange, String curVal) {//判断是否在区间内
        boolean result = false;
        if (isNumberDecimal(minRange) && isNumberDecimal(maxRange)&&isNumberDecimal(curVal)) {
            float min = Float.parseFloat(minRange.replaceAll(" ", ""));
            float max = Float.parseFloat(maxRange.replaceAll(" ", ""));
            float cur = Float.parseFloat(curVal.replaceAll(" ", ""));
            // Both bounds are inclusive.
            if (cur>=min&&cur<=max)
                result = true;
        }
        return result;
    }
    public static boolean isDigitalInRange(float minRange, float maxRange, String curVal) {//判断是否在区间内
        boolean result = false;

        if (isNumberDecimal(curVal)) {
            // curVal is parsed through StringToFloat rather than Float.parseFloat, after the same
            // isNumberDecimal check.
            float cur= StringToFloat(curVal.replaceAll(" ", ""));
            if (cur>=minRange&&cur<=maxRange)
                result = true;
        }
        return result;
    }
    // 检查银行卡格式是否正确
    public static boolean CheckBankCard(String cardString) {
        boolean result = false;
        if (cardString.trim().length() < 16 || cardString.trim().length() > 19) {
            return result;
        }
        // Must begin with 62 and be 16–19 digits in total.
        Pattern pattern = Pattern.compile("^62\\d{14,17}$");
        Matcher matcher = pattern.matcher(cardString);
        if (matcher.find()) {
            result = true;
        }
        return result;
    }

    public static String ChangeHttpResult(String input) {
        String str = input;

        // Turns a "data" object into a one-element array: {"code":0,"data":{"a":1}} becomes
        // {"code":0,"data":[{"a":1}]}. The second replace acts on every "}}" in the text.
        str = str.replaceAll("\\\"data\\\"\\:\\{", "\\\"data\\\"\\:\\[\\{");
        str = str.replaceAll("\\}\\}", "\\}\\]\\}");
        return str;
    }

    /**
     * 是否是中文按照unicode编码去判断
     *
     * @param match 待判断的字符串
     * @param minNum 最小长度
     * @param maxNum 最大长度
     * @return
     */
    public static boolean isChinessByUnicode(String match, int minNum,
                                             int maxNum) {
        // The whole string must be minNum to maxNum characters, each in U+4E00–U+9FA5 or
        // U+F900–U+FA2D.
        String chiness = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]{" + minNum + ","
                + maxNum + "}$";
        Pattern pattern = Pattern.compile(chiness);
        return pattern.matcher(match).matches();
    }

    /**
     * 字符串打星号显示
     *
     * 保留左边left位和右边right位，中间用*代替；
     * 长度不足left+right时：长度为1显示*，长度为2只保留最后一位，否则保留首尾各一位
     *
     * @param pwdstr
     *              待处理的字符串
     * @param left
     *              左边显示位数
     * @param right
     *              右边显示位数
     * @return 处理后的字符串
     */
    public static String safeShow(String pwdstr,int left,int right){
        if (isNull(pwdstr))
            return "";
        int pwdstrlen = pwdstr.length();

        // When too short for the requested ends: length 3 with (3,4) gives "a*c", and length 2
        // gives "*b".
        if(pwdstrlen<left+right){
            if(pwdstrlen == 1){
                return "*";
            } else if(pwdstrlen == 2){
                left = 0;
                right = 1;
            }else{
                left = 1;
                right = 1;
            }
        }
        StringBuffer bf=new StringBuffer();
        int xingNum = pwdstrlen - left - right;
        for (int j = 0; j < xingNum; j++) {
            bf.append("*");
        }
        // safeMobile("13812345678") with left 3 and right 4 gives 4 stars: "138****5678".
        return pwdstr.substring(0, left) // 显示左边
                + bf.toString()
                + pwdstr.substring(pwdstrlen - right, pwdstrlen); // 显示右边
    }
    public static String safeMobile(String MobileNo){
        return safeShow(MobileNo,3,4);
    }
    public static String safeIDCard(String IdCard){
        return safeShow(IdCard,5,4);
    }
    public static String safeName(String name){
        // Pattern.quote makes the first character literal, so even a regex symbol is replaced;
        // "abc" gives "*bc".
        return isNull(name) ? "" :
                name.replaceFirst(Pattern.quote(name.substring(0,1)), "*");
    }
}
