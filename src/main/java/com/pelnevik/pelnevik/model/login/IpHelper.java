package com.pelnevik.pelnevik.model.login;

import com.pelnevik.pelnevik.model.mt4trade.wsocket.OneDisposable;
import com.pelnevik.pelnevik.net.HttpCreater;

import io.reactivex.internal.functions.Functions;

import org.json.JSONObject;

public class IpHelper {

    private static IpHelper helper = new IpHelper();

    /**
     * Returns the shared instance whose ip_address and disposable both static methods read and
     * write.
     */
    public static IpHelper getHelper(){
        if(helper == null){
            helper = new IpHelper();
        }
        return helper;
    }

    /**
     * Stays at this value until a lookup succeeds; a failed lookup leaves whatever value was
     * stored before.
     */
    private String ip_address = "0.0.0.0";
    private OneDisposable disposable = new OneDisposable();

    public static String getIpAddress(){
        return getHelper().ip_address;
    }

    // 查询本机公网IP的地址，依次尝试
    public static String[] ips = {
            "https://api.ipify.org/?format=json",
            "http://whois.pconline.com.cn/ipJson.jsp",
            "http://pv.sohu.com/cityjson?ie=utf-8",
            "http://ip-api.com/json/?fields=520191&lang=zh-CN",
            "http://www.taobao.com/help/getip.php"
    };

    /**
     * Tries the entries of ips in the order 4, 1, 2, 3, 0. Each onErrorResumeNext moves to the
     * next source only when the previous request or its parsing throws.
     */
    public static void updateIp(){
        HttpCreater.get(ips[4])
                .build()
                .map(body->{
                    body = body.substring(body.indexOf("({")+1, body.indexOf("})")+1);
                    JSONObject obj = new JSONObject(body);
                    String ip = obj.optString("ip");
                    return ip;
                })
                .onErrorResumeNext(e->{
                    return HttpCreater.get(ips[1])
                            .build()
                            .map(body->{
                                body = body.substring(body.indexOf("({")+1, body.indexOf("})")+1);
                                JSONObject obj = new JSONObject(body);
                                String ip = obj.optString("ip");
                                return ip;
                            });
                })
                .onErrorResumeNext(e->{
                    return HttpCreater.get(ips[2])
                            .build()
                            .map(body->{
                                body = body.substring(body.indexOf("{"), body.indexOf("}")+1);
                                JSONObject obj = new JSONObject(body);
                                // This source names the address field cip rather than ip.
                                String ip = obj.optString("cip");
                                return ip;
                            });
                })
                .onErrorResumeNext(e->{
                    return HttpCreater.get(ips[3])
                            .build()
                            .map(body->{
                                JSONObject obj = new JSONObject(body);
                                String ip = obj.optString("query");
                                return ip;
                            });
                })
                .onErrorResumeNext(e->{
                    return HttpCreater.get(ips[0])
                            .build()
                            .map(body->{
                                JSONObject obj = new JSONObject(body);
                                String ip = obj.optString("ip");
                                return ip;
                            });
                })
                .doOnSubscribe(o->{
                    // Hands the subscription to the OneDisposable held by the shared instance.
                    getHelper().disposable.update(o);
                })
                .subscribe(ip->{
                    // An error that survives every fallback is dropped by the empty consumer, so
                    // ip_address keeps its earlier value.
                    getHelper().ip_address = ip;
                }, Functions.emptyConsumer());


    }

}
