package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform: not served by any registry here.
 * Names the platform a share went to; OnekeyShare passes it to PlatformActionListener.
 */
public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
