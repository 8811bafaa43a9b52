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
        public Account real, demo;
    }

    public static class Account {
        public String login, password, group = "JFREAL";
        public boolean real;
        public double balance;
        public int leverage = 100;
        public User user;
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicLong nextLogin = new AtomicLong(80000001);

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
        a.login = String.valueOf(nextLogin.getAndIncrement());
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
}
