/*
 * Static byte arrays; ChannelConfig appends resourceSuffix to the resource base path.
 */
package com.belsanex.cn.ganga.sz8868.config;

public final class ConfigConstants
{
  public static final byte[] resourceSuffix = {};

  public static final byte[] emptyBytesB = {};

  public static final byte[] emptyBytesC = {};
}
