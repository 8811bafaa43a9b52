/*
 * Makes an OkHttp Cookie storable by Java serialization, writing its fields by hand because both
 * Cookie fields are transient. writeObject and readObject must keep the same field order. Reading
 * rebuilds a new Cookie into clientCookies, leaving the final cookies field null in the
 * deserialized copy; getCookies hides this by preferring the rebuilt one.
 */
package com.pelnevik.pelnevik.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * Cookie序列化(hack)
 */
public class SerializableOkHttpCookies implements Serializable {

    private transient final Cookie cookies;//OkHttp自带的Cookie对象
    private transient Cookie clientCookies;//客户端创建的Cookie对象

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    /**
     * After deserialization cookies is null, so the rebuilt clientCookies must be returned; a
     * freshly constructed wrapper returns the original.
     */
    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    /**
     * Writes name, value, expiry, domain, path and four flags in this exact sequence, which
     * readObject reads back.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        //persistent，不使用
        in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt);
        // hostOnlyDomain restricts matching to the exact host, while domain also lets subdomains
        // match.
        builder = (hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain));
        builder = builder.path(path);
        builder = (secure ? builder.secure() : builder);
        builder = (httpOnly ? builder.httpOnly() : builder);
        clientCookies = builder.build();
    }
}
