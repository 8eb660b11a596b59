package com.ixrirel.wjdsalesmanmodel.base.pub.security;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES算法，加密<br>
 */
public class DESUtil {
    public static final String CHAR_SET = "utf-8";
    /**
     * 测试
     * @param args
     */
    public static void main(String[] args) {
        String encryptStr = encrypt("测试1测试2测试3测试4","12345678");
        System.out.println(decrypt(encryptStr,"12345678"));
    }

    /**
     * 字符串 DES 加密
     * @param str
     * @param key
     * @return 加密后的内容是经过Base64编码的，即返回的结果是加密结果的字符串形式。
     */
    public static String encrypt(String str, String key) {
        String result = null;
        try {
            byte[] source = str.getBytes(CHAR_SET);
            result = Base64.encode(encrypt(source, key.getBytes(CHAR_SET)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 字符串 DES 解密
     * @param encryptedStr 待解密的字符串
     * @param key DES解密密钥
     * @return
     */
    public static String decrypt(String encryptedStr, String key) {
        String result = null;
        try {
            // 将字符串进行BASE64解码，得到解密内容
            byte[] encrypted = Base64.decode(encryptedStr);
            // 使用DES解密解码后的内容。解密的内容是加密时的字节类型内容的字符串形式。
            byte[] source = decrypt(encrypted, key.getBytes(CHAR_SET));
            result = new String(source,CHAR_SET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * DES加密
     * @param binfo 信息字节数组
     * @param pinKey pin密钥字节数组
     * @return
     * @throws Exception
     */
    public static byte[] encrypt(byte[] binfo, byte[] pinKey) throws Exception{
        return cipher(binfo,pinKey,Cipher.ENCRYPT_MODE,"DES/ECB/PKCS5Padding");
    }

    /**
     * DES解密
     * @param binfo 信息字节数组
     * @param pinKey pin密钥字节数组
     * @return
     * @throws Exception
     */
    public static byte[] decrypt(byte[] binfo, byte[] pinKey) throws Exception{
        return cipher(binfo,pinKey,Cipher.DECRYPT_MODE,"DES/ECB/PKCS5Padding");
    }

    /**
     * javax.crypto API的DES加解密实现
     * @param binfo 信息字节数组
     * @param bkey 密钥
     * @param cipherMode 模式
     * @param transformation 填充类型
     * @return
     * @throws Exception
     */
    protected static byte[] cipher(byte[] binfo, byte[] bkey, int cipherMode, String transformation) throws Exception{

        String[] algs = transformation.split("/");
        SecretKey key = new SecretKeySpec(bkey, algs[0]);
        Cipher c1 = Cipher.getInstance(transformation);
        c1.init(cipherMode,key);
        return c1.doFinal(binfo);
    }

    /**
     * 生成8位数字密钥
     */
    public static String getKey(){
        StringBuffer mKey = new StringBuffer();
        SecureRandom random = new SecureRandom();
        while (mKey.length() < 8){
            int rand = random.nextInt(10);
            mKey.append(String.valueOf(rand));
        }
        return mKey.toString();
    }
}
