package cn.fendedex.sdk;

public enum SDKOrientation {
    LANDSCAPE, // 横屏
    PORTRAIT   // 竖屏
}
