package com.melrevo.identify;

import java.io.IOException;
import java.io.UncheckedIOException;

import RequestBean.LoginRequest;
import RequestBean.YzmBean;
import block.Model;
import com.melrevo.identify.Bean.UserBean;
import com.melrevo.identify.Utils.SpUtil;
import stubserver.IdentifyServer;

/**
 * The server stand-in, started once on loopback, and the setting that points the app at it. The
 * app reads the setting when its classes load, so this runs before the application is created.
 */
public class Stand {

    private static IdentifyServer server;

    public static synchronized IdentifyServer server() {
        if (server == null) {
            try {
                server = IdentifyServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // Each sandbox (another @Config) has its own server; point the app at this one.
        System.setProperty("identify.server", server.baseUrl());
        return server;
    }

    /** The server as seeded, for a test class to start from whatever the classes before it did. */
    public static IdentifyServer seeded() {
        try {
            server().reset();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return server;
    }

    /** Logs in by SMS code through the app's Model, and stores the session as LoginActivity does. */
    public static UserBean.DataBean login(String phone) {
        YzmBean sms = new YzmBean();
        sms.phone = phone;
        new Model().sendSms(sms).blockingFirst();
        LoginRequest request = new LoginRequest();
        request.phone = phone;
        request.smsCode = server().smsCode(phone);
        UserBean.DataBean user = new Model().yzmLogin(request).blockingFirst().getData();
        SpUtil.getInstance().putString("token", user.token);
        SpUtil.getInstance().putString("userId", user.id);
        SpUtil.getInstance().putString("phoneNumber", user.phone);
        SpUtil.getInstance().putString("nickName", user.nickName);
        return user;
    }
}
