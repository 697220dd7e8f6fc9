/*
 * Keeps one LoginCacheUserBO per thread in a ThreadLocal: the set method stores it, the getters
 * read its fields and removeAll clears it. The value stays on the thread until removeAll runs, so
 * a thread that is reused would still see an earlier user.
 */
package com.pritefen.utils;

import com.pritefen.bo.LoginCacheUserBO;

import java.util.Optional;

public class LoginContext {
    private static final ThreadLocal<LoginCacheUserBO> loginThreadLocal = new ThreadLocal<LoginCacheUserBO>();
    public static void setLoginCacheUserBO(LoginCacheUserBO loginCacheUserBO){
        loginThreadLocal.set(loginCacheUserBO);
    }

    public static LoginCacheUserBO getLoginCacheUserBO(){
        // With nothing set, this returns a fresh LoginCacheUserBO rather than null, so the id,
        // name and account getters return whatever a new instance holds instead of throwing.
        return Optional.ofNullable(loginThreadLocal.get()).orElseGet(LoginCacheUserBO::new);
    }

    public static Long getCurrentUserId(){
        return getLoginCacheUserBO().getId();
    }

    public static void removeAll(){
        loginThreadLocal.remove();
    }

    public static boolean isLogin(){
        // Reads the raw ThreadLocal, because getLoginCacheUserBO never returns null.
        return loginThreadLocal.get()!=null;
    }

    public static Long getUserId() {
        return getLoginCacheUserBO().getId();
    }

    public static String getUserName() {
        return getLoginCacheUserBO().getName();
    }

    public static String getAccount() {
        return getLoginCacheUserBO().getAccount();
    }
}
