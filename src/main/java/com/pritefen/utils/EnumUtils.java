/*
 * Looks up a constant of an enum that implements CodeMsgEnumInterface by comparing an input with
 * each constant's code or message, in declaration order, and returns the first hit. The
 * three-argument match compares Number inputs with codes and String inputs with messages, and
 * falls back to a caller default. The two-argument match tries both fields for either input type
 * and yields null on a miss; containsCodeOrMsg, getKByV and getVByK build on it.
 */
package com.pritefen.utils;

import com.pritefen.enums.CodeMsgEnumInterface;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnumUtils {
    private static final Logger log = LoggerFactory.getLogger(EnumUtils.class);

    /**
     * A null input, a null class or a non-enum class gives defaultValue, but an enum with no
     * constants gives null. String input is trimmed first, so " PAID " matches a message "PAID".
     */
    public static <T extends CodeMsgEnumInterface> T match(Object codeOrMsg,Class<T> clazz,T defaultValue){
        if(codeOrMsg==null||clazz==null) return defaultValue;
        if(clazz.isEnum()) {
            try {
                T[] enumConstants = clazz.getEnumConstants();
                if(enumConstants==null||enumConstants.length==0) return null;
                for(T t:enumConstants){
                    if(codeOrMsg instanceof Number){
                        // Number equality is Object.equals, so the boxed types must agree: an
                        // Integer 1 does not match a Long code 1.
                        if(codeOrMsg.equals(t.getCode())) return t;
                    }else if(codeOrMsg instanceof String){
                        if(((String) codeOrMsg).trim().equals(t.getMsg())) return t;
                    }else{
                        // Any input that is neither Number nor String ends the search at the first
                        // constant with the default.
                        return defaultValue;
                    }
                }
            }catch (Exception e){
                log.error("match error {}", e);
                return defaultValue;
            }
        }else{
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Collects each constant's code in declaration order; a null or non-enum class yields an empty
     * list, while an enum with no constants yields null.
     */
    public static <K,V,T extends CodeMsgEnumInterface<K,V>> List<K> getEnumKeyList(Class<T> clazz){
        List<K> list = new ArrayList<>();
        if(clazz==null) return list;
        if(clazz.isEnum()){
            T[] enumConstants = clazz.getEnumConstants();
            if(enumConstants==null||enumConstants.length==0) return null;
            for (T t : enumConstants) {
                list.add(t.getCode());
            }
        }
        return list;
    }

    public static <T extends CodeMsgEnumInterface> T match(Object codeOrMsg, Class<T> clazz){
        if(codeOrMsg==null||clazz==null) return null;
        log.debug("codeOrMsg is {} clazz is {} ",codeOrMsg,clazz.getName());
        if(clazz.isEnum()){
            T[] enumConstants = clazz.getEnumConstants();
            if(enumConstants==null||enumConstants.length==0) return null;
            for(T t:enumConstants){
                if(codeOrMsg instanceof Number){
                    if(codeOrMsg.equals(t.getCode())){
                        return t;
                    }
                    // A Number is also compared with the message, so either field can hold the
                    // number.
                    if(codeOrMsg.equals(t.getMsg())){
                        return t;
                    }
                }else{
                    if(codeOrMsg instanceof String){
                        if(((String) codeOrMsg).trim().equals(t.getMsg())){
                            return t;
                        }
                        if(((String) codeOrMsg).trim().equals(t.getCode())){
                            return t;
                        }
                    }else{
                        log.error("this enumutils only support String or Number types  of codeOrMsg ");
                        return null;
                    }
                }
            }
        }
        return null;
    }

    public static <T extends CodeMsgEnumInterface> boolean containsCodeOrMsg(Object codeOrMsg,Class<T> clazz){
        T match = match(codeOrMsg, clazz);
        return match!=null;
    }

    /**
     * Treats v as either a code or a message, finds its constant and returns that constant's code,
     * or null when nothing matches.
     */
    public static <K,V,T extends CodeMsgEnumInterface<K,V>> K getKByV(V v, Class<T> clazz) {
        T t = match(v, clazz);
        K k = null;
        if(t!=null){
            k = t.getCode();
        }
        return k;
    }

    /**
     * Same lookup as getKByV, but returns the matched constant's message.
     */
    public static <K,V,T extends CodeMsgEnumInterface<K,V>> V getVByK(K k, Class<T> clazz) {
        T t = match(k, clazz);
        V v = null;
        if(t!=null){
            v = t.getMsg();
        }
        return v;
    }

}
