/*
 * Static helpers that copy objects between types, either through one shared Dozer mapper that
 * matches properties by name or through a Convertor supplied by the caller. Also converts values
 * to strings, tolerating null. The list and set variants loop over the source and reuse the
 * single-object copy, so each element becomes a new instance of the target class.
 */
package com.pritefen.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.dozer.DozerBeanMapper;

/**
 * 转换工具类
 */
public class ConvertUtil {

	/**
	 * One shared mapper for all copies.
	 */
	private static final DozerBeanMapper dozer = new DozerBeanMapper();

	private ConvertUtil(){/*private constructor*/}

	/**
	 * Writes mapped properties into the existing desc object instead of creating a new one; a null
	 * argument is rejected.
	 */
	public static void copyProperties(final Object src, final Object desc){
		if(src == null || desc == null){
			throw new IllegalArgumentException("param must not be null");
		}
		dozer.map(src, desc);
	}

	/**
	 * Creates a new descClass instance from src through Dozer.
	 */
	public static <T> T copyProperties(final Object src, final Class<T> descClass){
		if(src == null || descClass == null){
			throw new IllegalArgumentException("param must not be null");
		}
		return dozer.map(src, descClass);
	}

	public static <T> List<T> copyList(final List srcList, final Class<T> descClass){
		if (CollectionUtils.isEmpty(srcList)) {
			// Null or empty input returns the shared immutable empty list, so callers cannot add
			// to the result.
			return Collections.EMPTY_LIST;
		}
		// A null descClass is rejected only when the list has elements; with empty input it is not
		// checked.
		if(srcList == null   || descClass == null){
			throw new IllegalArgumentException("param must not be null");
		}
		List<T> descList = new ArrayList<T>();
		if(srcList != null){
			for (Object obj : srcList) {
				T t = copyProperties(obj, descClass);
				descList.add(t);
			}
		}
		return descList;
	}

	public static String toStr(Object value) {
		return toStr(value, null);
	}
	
	/**
	 * Example: toStr(12L, "x") gives "12" and toStr(null, "x") gives "x"; a String is returned
	 * unchanged.
	 */
	public static String toStr(Object value, String defaultValue) {
    	if (null == value) {
    		return defaultValue;
		}
    	if (value instanceof String) {
			return (String)value;
		} else {
			return value.toString();
		}
	}

	/**
	 * A null collection gives an empty set; copies that are equal by the target's equals collapse
	 * into one entry.
	 */
	public static <T> Set<T> copySet(final Collection collections, final Class<T> descClass){
		if(descClass == null){
			throw new IllegalArgumentException("param must not be null");
		}

		Set<T> descSet = new HashSet<>();

		if(collections != null){
			for (Object obj : collections) {
				T t = copyProperties(obj, descClass);
				descSet.add(t);
			}
		}

		return descSet;

	}

	/**
	 * 拷贝Set到某个已存在的set
	 * @param collections
	 * @param set
	 */
	public static void copySet(final Collection collections,final Set set){
		if(set == null){
			throw new IllegalArgumentException("param must not be null");
		}
		if(collections != null){
			// Dozer maps the whole collection into the given set; a null source leaves the set
			// untouched.
			dozer.map(collections, set);
		}
	}

	public static <T, S> T copyBean(S s, Convertor<S, T> convertor) {
		return convertor.convert(s);
	}

	/**
	 * Same empty-input rule as the Dozer list copy; otherwise each element goes through the
	 * convertor in order into a new list.
	 */
	public static <T, S> List<T> copyList(List<S> sourceList, Convertor<S, T> convertor) {
		if (CollectionUtils.isEmpty(sourceList)) {
			return Collections.EMPTY_LIST;
		}
		List<T> targetList = sourceList.stream().map(x -> copyBean(x, convertor)).collect(Collectors.toList());
		return targetList;
	}



}
