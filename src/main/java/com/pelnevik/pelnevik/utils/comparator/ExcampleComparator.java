package com.pelnevik.pelnevik.utils.comparator;

/**
 * 自定义比较
 */
public class ExcampleComparator {
}
