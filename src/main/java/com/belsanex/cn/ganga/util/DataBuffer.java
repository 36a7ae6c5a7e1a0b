package com.belsanex.cn.ganga.util;

import java.io.ByteArrayOutputStream;

// growable byte buffer, used as a request body or a response sink
public final class DataBuffer extends ByteArrayOutputStream
{
}
