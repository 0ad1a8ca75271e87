package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform: not served by any registry here.
 * The platform a share went to; OnekeyShare passes it to PlatformActionListener, whose callers use
 * it as a type only.
 */
public class Platform {
}
