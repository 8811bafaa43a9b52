/* Part of the backend stand-in (Backend): its users and their trading accounts. */
package backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the backend stand-in: its users (by phone) and their trading accounts (by login),
 * shared by the HTTP routes and the trade socket. Starts with one user holding a real and a demo
 * account; users registered through the app are added here.
 */
public class Accounts {
    public static class User {
        public String phone, password, nick = "", email = "", token;
        /** Every login token handed out since the last logout (the app sends an earlier one until its socket login replies). */
        public final java.util.Set<String> tokens = ConcurrentHashMap.newKeySet();
        public Account real, demo;
        /** Avatar address, identity (name, credentials, images, approvalStatus, authenticationMethod) and bank card, as submitted. */
        public String avatar = "";
        public final Map<String, String> identity = new ConcurrentHashMap<>();
        public final Map<String, String> bank = new ConcurrentHashMap<>();
        /** Set from the stand-in's side: the link of the binding mail followed, and points granted. */
        public boolean emailBound;
        public double points;
    }

    public static class Account {
        public String login, password, group = "JFREAL";
        /** Handed out by the trade socket's login; the K-line and trade-list HTTP calls send it back. */
        public String token;
        public boolean real, sleeping;
        public double balance;
        public int leverage = 100;
        public User user;
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Verification codes sent, by phone or email; the app reads them from the user, tests from here. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** One-click sign-in tokens the carrier stand-in handed out, with the phone each names. */
    public final Map<String, String> oneClick = new ConcurrentHashMap<>();
    /** Phones refused at registration (none at the start; tests add them). */
    public final java.util.Set<String> blacklist = ConcurrentHashMap.newKeySet();
    /** Uploaded files (OSS objects) by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong nextLogin = new AtomicLong(80000001);
    /** Demo logins start with "1": the app tells demo from real account numbers by that digit. */
    private final AtomicLong nextDemo = new AtomicLong(10000001);

    public Accounts() {
        User u = addUser("13800138000", "a123456");
        addAccount(u, true, "a123456", 10000);
        addAccount(u, false, "a123456", 100000);
    }

    public User addUser(String phone, String password) {
        User u = new User();
        u.phone = phone;
        u.password = password;
        users.put(phone, u);
        return u;
    }

    public Account addAccount(User u, boolean real, String password, double balance) {
        Account a = new Account();
        a.login = String.valueOf((real ? nextLogin : nextDemo).getAndIncrement());
        a.password = password;
        a.real = real;
        a.group = real ? "JFREAL" : "JFDEMO";
        a.balance = balance;
        a.user = u;
        if (real) {
            u.real = a;
        } else {
            u.demo = a;
        }
        accounts.put(a.login, a);
        return a;
    }

    /** The user holding this phone, email, or trading login; null if none. */
    public User find(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        User u = users.get(key);
        if (u != null) {
            return u;
        }
        for (User v : users.values()) {
            if (key.equalsIgnoreCase(v.email)) {
                return v;
            }
        }
        Account a = accounts.get(key);
        return a == null ? null : a.user;
    }

    public User byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (u.tokens.contains(token)) {
                return u;
            }
        }
        return null;
    }

    /** Makes a 6-digit code for a phone or email and keeps it until used. */
    public String newCode(String to) {
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        codes.put(to, code);
        return code;
    }

    public boolean hasCode(String to, String code) {
        return code != null && code.equals(codes.get(to));
    }

    /** True once when code is the one last sent to "to". */
    public boolean useCode(String to, String code) {
        return code != null && !code.isEmpty() && codes.remove(to, code);
    }
}
