/*
 * Tests for Md5Utils that pin its digests to fixed expected strings across every input kind it
 * accepts: String, char array, byte array, File and InputStream, with or without salt and rounds.
 * They also check the hex and Base64 encodings and the exceptions thrown for null, unsupported or
 * unreadable sources.
 */
package org.synetec.shiro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Md5UtilsTest {

    /**
     * Expected hex digest of the text "hello", reused wherever an input should hash exactly like
     * that text.
     */
    private static final String HELLO_MD5 = "5d41402abc4b2a76b9719d911017c592";
    /**
     * Expected hex digest of "hello" with salt "salt" in one round; the stream test reuses it.
     */
    private static final String SALTED_MD5 = "06decc8b095724f80103712c235586be";

    @Test
    void hexDigestOfTextIsTheSameForStringCharsAndBytes() {
        assertEquals(HELLO_MD5, Md5Utils.getMd5ToHex("hello"));
        assertEquals(HELLO_MD5, Md5Utils.getMd5("hello".toCharArray()));
        assertEquals(HELLO_MD5, Md5Utils.getMd5ToHex("hello".getBytes(StandardCharsets.UTF_8)));
        // A non-ASCII character fixes which charset the String overload uses to turn text into
        // bytes.
        assertEquals("be50e8478cf24ff3595bc7307fb91b50", Md5Utils.getMd5ToHex("h\u00e9llo"));
    }

    @Test
    void saltGoesFirstAndLaterRoundsRehashTheDigest() {
        assertEquals(SALTED_MD5, Md5Utils.getMd5ToHex("hello", "salt"));
        assertEquals("4c1916e109e87878c5e7e9d52ee8826a", Md5Utils.getMd5("hello", "salt", 3));
        // Rounds of zero or below give the same result as one round, and an empty salt gives the
        // unsalted digest.
        assertEquals(SALTED_MD5, Md5Utils.getMd5ToHex("hello", "salt", 0));
        assertEquals(SALTED_MD5, Md5Utils.getMd5ToHex("hello", "salt", -2));
        assertEquals(HELLO_MD5, Md5Utils.getMd5ToHex("hello", ""));
    }

    @Test
    void base64DigestEncodesTheDigestBytes() {
        // Base64 of the same digest bytes that the hex form encodes.
        assertEquals("XUFAKrxLKna5cZ2REBfFkg==", Md5Utils.getMd5ToBase64("hello"));
    }

    @Test
    void fileAndStreamSourcesHashTheirContentAndCloseTheStream(@TempDir final Path dir) throws Exception {
        Path file = Files.write(dir.resolve("hello.txt"), "hello".getBytes(StandardCharsets.UTF_8));
        assertEquals(HELLO_MD5, Md5Utils.getMd5ToHex(file.toFile()));

        // A one-element array lets the anonymous stream subclass record the close call, because a
        // captured local must be effectively final.
        boolean[] closed = {false};
        InputStream in = new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8)) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        assertEquals(SALTED_MD5, Md5Utils.getMd5ToHex(in, "salt"));
        // Fails unless the stream overload closes the stream it was given.
        assertTrue(closed[0]);
    }

    @Test
    void invalidSourcesAreRejected(@TempDir final Path dir) {
        // A null source raises IllegalArgumentException, while an unsupported type or a missing
        // file raises CodecException.
        assertThrows(IllegalArgumentException.class, () -> Md5Utils.getMd5(null));
        assertThrows(IllegalArgumentException.class, () -> Md5Utils.toBytes((InputStream) null));
        assertThrows(Md5Utils.CodecException.class, () -> Md5Utils.getMd5(Integer.valueOf(1)));
        File missing = dir.resolve("missing.txt").toFile();
        assertThrows(Md5Utils.CodecException.class, () -> Md5Utils.getMd5(missing));
    }
}
