/*
 * Abstract Shiro Serializer for Object values that gives subclasses a shared empty byte array and
 * a default buffer size.
 */
package org.synetec.shiro.cache.redis.serializer;

import org.apache.shiro.io.Serializer;

public abstract class ValueSerializer implements Serializer<Object> {

    /**
     * A single zero-length array that subclasses can reuse instead of allocating a new one.
     */
    protected static final byte[] EMPTY_ARRAY = new byte[0];
    protected static final int DEFAULT_BUFFER_SIZE = 1024;
}
