package com.obrilor.remotecontrol.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of request data: AES/ECB/PKCS5Padding with the UTF-8 bytes of a 16-char key, given as
 * Base64 (no line breaks); encode then URL-encodes that text (UTF-8) for sending. The DESede
 * members encrypt and decrypt messages, files and streams, and the MD5 members hash text and files.
 */
public class CryptoUtils {
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String UTF8_CHARSET = "UTF-8";
    private static final String DESEDE_ALGORITHM = "DESede";
    private static final String DESEDE_TRANSFORMATION = "DESede/CBC/PKCS5Padding";
    private static final String MD5_ALGORITHM = "md5";

    /**
     * Encrypts data with key; returns the Base64 text, or null when it cannot be encrypted.
     */
    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8_CHARSET), AES_ALGORITHM));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF8_CHARSET)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * URL-encodes the text (UTF-8); null stays null.
     */
    public static String encode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLEncoder.encode(s, UTF8_CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return s;
        }
    }

    /**
     * 解密数据
     *
     * @param message 需要解密的数据，byte[]类型
     * @param sKey    私钥
     * @return 解密后的字符串
     * @throws Exception
     */
    public static String decrypt(byte[] message, String sKey) throws Exception {
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE, deriveKey(sKey));
        byte[] decryptBytes = cipher.doFinal(message);
        return new String(decryptBytes, UTF8_CHARSET);
    }

    /**
     * 文件解密
     *
     * @param srcPath   需要解密的文件
     * @param secretKey 解密私钥
     * @param destPath  解密到的目耥路经
     * @throws Exception
     */
    public static void decryptFile(String srcPath, String destPath, String secretKey) throws Exception {
        cryptFile(srcPath, destPath, secretKey, Cipher.DECRYPT_MODE);
    }

    /**
     * 解密base64数据
     *
     * @param message 需要解密的数据，Base64字符串
     * @param sKey    私钥
     * @return 解密后的字符串
     * @throws Exception
     */
    public static String decryptBase64(String message, String sKey) throws Exception {
        byte[] s = Base64.decode(message, Base64.DEFAULT);
        return decrypt(s, sKey);
    }

    /**
     * 解密流
     *
     * @param destination 数据输入流
     * @param output      输出文件流
     * @param secretKey   私钥
     * @param crcValue    解密后数据应有的CRC32值
     * @return 解密成功且CRC校验一致时为true
     */
    public static boolean decryptStream(InputStream destination, OutputStream output, String secretKey, long crcValue) throws Exception {
        boolean result = true;
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE, deriveKey(secretKey));
        byte[] source = new byte[2048];
        byte[] dest = new byte[3072];
        CRC32 crc32 = new CRC32();
        try {
            for (int length; ((length = destination.read(source)) != -1); ) {
                int destSize = cipher.update(source, 0, length, dest);
                output.write(dest, 0, destSize);
                crc32.update(dest, 0, destSize);
            }
            int finalDestSize = cipher.doFinal(dest, 0);
            if (finalDestSize > 0) {
                output.write(dest, 0, finalDestSize);
                crc32.update(dest, 0, finalDestSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            FileUtils.closeQuietly(destination, output);
        }
        return result && crc32.getValue() == crcValue;
    }

    /**
     * 加密文件
     *
     * @param srcPath   需要加密的文件
     * @param destPath  加密到的目耥路经
     * @param secretKey 加密私钥
     * @throws Exception
     */
    public static void encryptFile(String srcPath, String destPath, String secretKey) throws Exception {
        cryptFile(srcPath, destPath, secretKey, Cipher.ENCRYPT_MODE);
    }

    /**
     * 加密，返回byte[]
     *
     * @param message 需要加密的数据，String类型
     * @param sKey    私钥
     * @return 加密后的数据，byte[]类型
     * @throws Exception
     */
    public static byte[] encryptToBytes(String message, String sKey) throws Exception {
        byte input[] = message.getBytes(UTF8_CHARSET);
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, deriveKey(sKey));
        return cipher.doFinal(input);
    }

    private static void cryptFile(String srcPath, String destPath, String secretKey, int opmode) throws Exception {
        Cipher cipher = createCipher(opmode, deriveKey(secretKey));
        byte[] source = new byte[2048];
        byte[] dest = new byte[3072];
        FileInputStream fis = new FileInputStream(srcPath);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(destPath);
        } catch (IOException e) {
            fis.close();
            throw e;
        }
        try {
            for (int length; ((length = fis.read(source)) != -1); ) {
                int destSize = cipher.update(source, 0, length, dest);
                fos.write(dest, 0, destSize);
            }
            int finalDestSize = cipher.doFinal(dest, 0);
            if (finalDestSize > 0) {
                fos.write(dest, 0, finalDestSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            FileUtils.closeQuietly(fis, fos);
        }
    }

    /**
     * 加密，返回Base64字符串
     *
     * @param message 需要加密的数据，String类型
     * @param sKey    私钥
     * @return 加密后的数据，Base64字符串类型
     * @throws Exception
     */
    public static String encryptToBase64(String message, String sKey) throws Exception {
        byte input[] = message.getBytes(UTF8_CHARSET);
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, deriveKey(sKey));
        byte[] encryptBys = cipher.doFinal(input);
        return Base64.encodeToString(encryptBys, Base64.DEFAULT);
    }

    /**
     * 创建Cipher对象
     *
     * @param opMode 解密或加密模式
     * @return Cipher对象
     * @throws Exception
     */
    private static Cipher createCipher(int opMode, byte[] keyBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        SecretKeySpec key = new SecretKeySpec(keyBytes, DESEDE_ALGORITHM);
        IvParameterSpec iv = new IvParameterSpec(new byte[8]);
        Cipher cipher = Cipher.getInstance(DESEDE_TRANSFORMATION);
        cipher.init(opMode, key, iv);
        return cipher;
    }

    /**
     * 获取文件MD5值
     *
     * @param file 要读取的文件
     * @return md5值
     */
    public static String md5File(File file) {
        InputStream in = null;
        String md5 = null;
        try {
            MessageDigest msgDigest = MessageDigest.getInstance(MD5_ALGORITHM);
            in = new FileInputStream(file);
            byte[] buff = new byte[100 * 1024];
            for (int c; (c = in.read(buff)) != -1; ) {
                msgDigest.update(buff, 0, c);
            }
            byte[] messageDigest = msgDigest.digest();
            md5 = new String(bytesToHex(messageDigest));
        } catch (Exception e) {
            md5 = null;
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return md5;
    }

    // 将密钥经过一个单向的HASH算法进行处理，以此来生成加密解密的密钥。
    private static byte[] deriveKey(String sKey) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] key = MessageDigest.getInstance(MD5_ALGORITHM)
                .digest(sKey.getBytes(UTF8_CHARSET));
        key = Arrays.copyOf(key, 24);
        for (int i = 0, k = 16; i < 8; ) {
            key[k++] = key[i++];
        }
        return key;
    }

    /**
     * 验证文件MD5值是否匹配
     */
    public static boolean verifyFileMd5(File apkFile, String fileMd5) {
        if (TextUtils.isEmpty(fileMd5)) {
            return false;
        }
        if (null == apkFile || !apkFile.exists()) {
            return false;
        }
        String msgDigest = md5File(apkFile);
        return !TextUtils.isEmpty(msgDigest) && msgDigest.equalsIgnoreCase(fileMd5);
    }

    /**
     * 将字符串转换为MD5值
     */
    public static String md5Hex(String args) {
        byte[] messageDigest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance(MD5_ALGORITHM);
            messageDigest = md5.digest(args.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bytesToHex(messageDigest);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5Buf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            //转换为16进制字符串
            String tmp = Integer.toHexString(0xFF & bytes[i]);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            md5Buf.append(tmp.toUpperCase(Locale.getDefault()));
        }
        return md5Buf.toString();
    }
}
