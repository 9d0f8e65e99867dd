package org.synetec.shiro.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class Md5Utils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String ALGORITHM_NAME = "MD5";
    private static final int DEFAULT_ITERATIONS = 1;
    private static final int DEFAULT_BUFFER_SIZE = 1024;
    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * The same as getMd5ToHex: one round and no salt.
     */
    public static String getMd5(Object source) {
        return getMd5ToHex(source, null, DEFAULT_ITERATIONS);
    }

    public static String getMd5(Object source, Object salt) {
        return getMd5ToHex(source, salt, DEFAULT_ITERATIONS);
    }

    public static String getMd5(Object source, Object salt, int hashIterations) {
        return getMd5ToHex(source, salt, hashIterations);
    }

    public static String getMd5ToHex(Object source) {
        return getMd5ToHex(source, null, DEFAULT_ITERATIONS);
    }

    public static String getMd5ToHex(Object source, Object salt) {
        return getMd5ToHex(source, salt, DEFAULT_ITERATIONS);
    }

    public static String getMd5ToBase64(Object source) {
        return getMd5ToBase64(source, null, DEFAULT_ITERATIONS);
    }

    public static String getMd5ToBase64(Object source, Object salt) {
        return getMd5ToBase64(source, salt, DEFAULT_ITERATIONS);
    }

    public static String getMd5ToHex(Object source, Object salt, int hashIterations) {
        return toHexString(md5HashByObject(source, salt, hashIterations));
    }

    public static String getMd5ToBase64(Object source, Object salt, int hashIterations) {
        return toBase64String(md5HashByObject(source, salt, hashIterations));
    }

    /**
     * Base64 output is plain ASCII, so decoding it as UTF-8 gives the same text.
     */
    public static final String toBase64String(byte[] source) {
        return new String(Base64.getEncoder().encode(source), UTF_8);
    }

    public static final String toHexString(byte[] source) {
        int len = source.length;
        // Each byte needs two lowercase hex characters, so a 16-byte MD5 digest gives 32
        // characters.
        char[] out = new char[len << 1];
        int j = 0;
        for (int i = 0; i < len; i++) {
            // The mask is applied before the unsigned shift, so negative bytes do not sign-extend.
            // For example, byte -1 (0xFF) becomes "ff".
            out[j++] = DIGITS[(0xF0 & source[i]) >>> 4];
            out[j++] = DIGITS[0x0F & source[i]];
        }
        return new String(out);
    }

    public static final byte[] toBytes(InputStream in) throws IOException {
        if (in == null) {
            throw new IllegalArgumentException("InputStream must not be null.");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(DEFAULT_BUFFER_SIZE);
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        // The stream is read to its end and always closed, even when reading fails. The caller
        // cannot reuse it afterwards.
        try {
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            return out.toByteArray();
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private Md5Utils() {
        // This throws even if the constructor is called through reflection.
        throw new InstantiationError("Utility class must not be instantiated.");
    }

    /**
     * Hashes the 'source' argument as follows:
     *
     * @param source the source object to hash:
     *               <ul>
     *               <li>if a {@code byte[]}, it is hashed directly</li>
     *               <li>If a {@code char[]}, will be converted into a byte[] using <code>UTF-8</code> encoding</li>
     *               <li>If a {@code String}, will be converted into a byte[] according to using <code>UTF-8</code> encoding</li>
     *               <li>If a Java {@link File}, the file's bytes will be obtained and those bytes are hashed</li>
     *               <li>If a Java {@link InputStream}, it's entire contents will be read and those bytes are hashed</li>
     *               </ul>
     * @param salt   the salt to use to affect the final computed hash, maybe is {@code null}
     * @return the MD5 digest bytes
     */
    private static byte[] md5HashByObject(Object source, Object salt, int hashIterations) {
        if (source == null) {
            throw new IllegalArgumentException("Argument[source] cannot be null.");
        }
        // A count of zero or below still hashes once.
        int iterations = Math.max(DEFAULT_ITERATIONS, hashIterations);
        byte[] sourceBytes = toBytes(source);
        byte[] saltBytes;
        if (salt == null) {
            saltBytes = null;
        } else {
            saltBytes = toBytes(salt);
        }
        return md5Hash(sourceBytes, saltBytes, iterations);
    }

    /**
     * Hashes a source byte array combined with an optional salt byte array using
     * the specified number of hash iterations.
     *
     * @param source the source bytes to hash.
     * @param salt   the salt byte array to combine during hashing. can be {@code null}
     * @return the MD5 digest bytes
     */
    private static byte[] md5Hash(byte[] source, byte[] salt, int hashIterations) {
        // The salt goes in first, so the first round is MD5(salt + source). Later rounds rehash
        // only the previous digest, without the salt. An empty salt is treated like a null salt.
        MessageDigest digest = getMd5Digest();
        if (salt != null && salt.length > 0) {
            digest.reset();
            digest.update(salt);
        }
        byte[] hashed = digest.digest(source);
        // With hashIterations = 3 the result is MD5(MD5(MD5(salt + source))). A count of 1 gives a
        // single round.
        for (int i = 1; i < hashIterations; i++) {
            digest.reset();
            hashed = digest.digest(hashed);
        }
        return hashed;
    }

    public static class UnknownAlgorithmException extends RuntimeException {

        private static final long serialVersionUID = -9057567450240331588L;

        public UnknownAlgorithmException(String message) {
            super(message);
        }

        public UnknownAlgorithmException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private static MessageDigest getMd5Digest() {
        try {
            return MessageDigest.getInstance(ALGORITHM_NAME);
        } catch (NoSuchAlgorithmException e) {
            // The original NoSuchAlgorithmException is not passed on as the cause.
            throw new UnknownAlgorithmException("No native '" + ALGORITHM_NAME + "' MessageDigest instance available on the current JVM.");
        }
    }

    private static byte[] toBytes(Object source) {
        if (source == null) {
            throw new IllegalArgumentException("Argument for byte conversion cannot be null.");
        }
        // Unsupported types are rejected before any conversion is tried.
        if (!isByteSource(source)) {
            throw new CodecException("Only the following types of objects are " +
                    "supported: byte[], char[], String, File or InputStream.");
        }
        byte[] bytes;
        try {
            if (source instanceof char[]) {
                bytes = new String((char[]) source).getBytes(UTF_8);
            } else if (source instanceof String) {
                bytes = ((String) source).getBytes(UTF_8);
            } else if (source instanceof File) {
                // The stream opened here is closed inside toBytes(InputStream). A missing file
                // surfaces as a CodecException.
                bytes = toBytes(new FileInputStream((File) source));
            } else if (source instanceof InputStream) {
                bytes = toBytes((InputStream) source);
            } else {
                // A byte[] source is used as is, not converted.
                bytes = (byte[]) source;
            }
        } catch (Exception e) {
            throw new CodecException("Unable to convert source [" + source + "] to byte array", e);
        }
        return bytes;
    }

    private static boolean isByteSource(Object source) {

        return source instanceof byte[] || source instanceof char[] || source instanceof String ||
                source instanceof File || source instanceof InputStream;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {

        }
    }

    public static class CodecException extends RuntimeException {

        private static final long serialVersionUID = 1411948854906245432L;

        public CodecException(String message) {
            super(message);
        }

        public CodecException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
