/*
 * Carries one report to its service URL. Callers fill it with putData and register observers, then
 * actionStart hands the request to HttpHelper, which runs it on a thread of its own and calls back
 * one of the three HttpListener methods. Each callback is forwarded to every registered observer
 * in registration order, so observers run on that network thread. For HTTP-DNS the three values go
 * into a GET query and the answer is saved in preferences under the domain. Every other type sends
 * a MessagePack body by POST.
 */
package com.obvivex.analyticssdk.action;

import android.content.Context;
import android.util.Log;

import com.obvivex.analyticssdk.entry.BaseConfig;
import com.obvivex.analyticssdk.support.DataPackable;
import com.obvivex.analyticssdk.support.DataPacker;
import com.obvivex.analyticssdk.util.ResourceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次上报动作: putData 放入数据, addObserver 注册观察者, actionStart 在网络线程中发送。
 * HTTP-DNS 解析用 GET, 其余动作把数据按 MessagePack 打包后 POST 到服务地址。
 */
public class ActionSupport implements HttpListener {

    private static final String TAG = "AnalyticsSdk";

    private final Context context;
    private final int type;
    private final String url;
    private final HttpHelper httpHelper = new HttpHelper();
    private final List<ActionObserver> observers = new ArrayList<>();
    /**
     * Starts empty, so a non-DNS action started without putData posts an empty MessagePack array.
     */
    private Object[] data = new Object[0];

    ActionSupport(Context context, int type, String url) {
        this.context = context;
        this.type = type;
        this.url = url;
    }

    /**
     * HTTP-DNS: domain, deadline, sign; 采集: 一个 DataPackSet; 初始化: 九个字符串, 按顺序打包
     */
    public void putData(Object... data) {
        this.data = data;
    }

    public void addObserver(ActionObserver observer) {
        observers.add(observer);
    }

    public void actionStart() {
        if (type == ActionService.ACTION_HTTP_DNS) {
            // Puts the three putData values in order into the query, for example
            // url?host=a.example&t=123&s=abc.
            httpHelper.get(url + "?host=" + data[0] + "&t=" + data[1] + "&s=" + data[2], this);
            return;
        }
        byte[] body;
        try {
            body = packData();
        } catch (IOException e) {
            e.printStackTrace();
            // A packing failure reaches observers the same way as a network error, as onFailure
            // with code -1.
            onError(e.getMessage());
            return;
        }
        if (BaseConfig.isDebug()) Log.d(TAG, "post " + body.length + " bytes to " + url);
        httpHelper.post(url, body, this);
    }

    private byte[] packData() throws IOException {
        // A single DataPackable is sent as its own record. Anything else becomes an array of
        // strings: putData("a", null, 3) packs a 3-element array of "a", nil and "3".
        if (data.length == 1 && data[0] instanceof DataPackable) {
            return DataPacker.toBytes((DataPackable) data[0]);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataPacker packer = new DataPacker(baos);
        packer.packArray(data.length);
        for (Object value : data) {
            packer.pack(value == null ? null : value.toString());
        }
        return baos.toByteArray();
    }

    @Override
    public void onComplete(String result) {
        // The HTTP-DNS answer is kept under the domain, so init skips the lookup next time.
        if (type == ActionService.ACTION_HTTP_DNS) {
            ResourceUtil.savePreferences(context, String.valueOf(data[0]), result);
        }
        for (ActionObserver observer : observers) {
            observer.onSuccess(result);
        }
    }

    @Override
    public void onFail(int code, String message) {
        if (BaseConfig.isDebug()) Log.w(TAG, "action " + type + " failed: " + code + " " + message);
        for (ActionObserver observer : observers) {
            observer.onFailure(code, message);
        }
    }

    @Override
    public void onError(String message) {
        if (BaseConfig.isDebug()) Log.w(TAG, "action " + type + " error: " + message);
        for (ActionObserver observer : observers) {
            // Uses -1 because there is no HTTP status, matching the ActionObserver contract.
            observer.onFailure(-1, message);
        }
    }
}
