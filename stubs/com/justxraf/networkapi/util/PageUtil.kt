// Stand-in for NetworkAPI's PageUtil: pages of a given size, counted from 1.
package com.justxraf.networkapi.util

object PageUtil {
    fun getLastPage(items: List<*>, size: Int): Int = (items.size + size - 1) / size

    fun <K, V> isPageValid(items: Map<K, V>, page: Int, size: Int): Boolean = page in 1..getLastPage(items.keys.toList(), size)

    fun <K, V> getPageItems(items: Map<K, V>, page: Int, size: Int): Map<K, V> =
        items.entries.drop((page - 1) * size).take(size).associate { it.key to it.value }
}
