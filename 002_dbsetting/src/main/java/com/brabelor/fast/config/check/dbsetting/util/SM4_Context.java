/*
 * Mutable SM4 state: mode defaulting to 1, padding on by default, and a 32-element sk array.
 */
package com.brabelor.fast.config.check.dbsetting.util;

/**
 * SM4上下文类。
 */
public class SM4_Context
{
    public int mode = 1;
    public long[] sk;
    public boolean isPadding = true;
    
    public SM4_Context()
    {
        this.sk = new long[32];
    }
}
