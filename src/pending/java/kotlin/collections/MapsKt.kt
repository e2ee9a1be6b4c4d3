/*
 * Exposes Kotlin map helpers as static methods on one class, while also inheriting the members of
 * MapsKt___MapsKt. Each companion function takes untyped Map, Pair, Iterable or Sequence arguments
 * and passes them unchanged to MapsKt__MapsKt, MapsKt__MapsJVMKt or MapsKt___MapsKt. No function
 * here keeps state or adds logic of its own, so behaviour on empty, null or duplicate input is
 * whatever the delegate does.
 */
package kotlin.collections

import java.util.Comparator
import java.util.HashMap
import java.util.SortedMap
import kotlin.sequences.Sequence

/**
 * Facade that forwards each call to the map helper part that implements it.
 */
class MapsKt : MapsKt___MapsKt() {
    companion object {
        @JvmStatic
        fun build(map: Map<*, *>): Map<*, *> = MapsKt__MapsJVMKt.build(map)

        @JvmStatic
        fun createMapBuilder(): Map<*, *> = MapsKt__MapsJVMKt.createMapBuilder()

        @JvmStatic
        fun emptyMap(): Map<*, *> = MapsKt__MapsKt.emptyMap()

        @JvmStatic
        fun getValue(map: Map<*, *>, key: Any?): Any? = MapsKt__MapsKt.getValue(map, key)

        @JvmStatic
        fun hashMapOf(vararg pairs: Pair<*, *>): HashMap<*, *> = MapsKt__MapsKt.hashMapOf(*pairs)

        @JvmStatic
        fun mapCapacity(expectedSize: Int): Int = MapsKt__MapsJVMKt.mapCapacity(expectedSize)

        /**
         * For a call with exactly one pair, Kotlin prefers this non-vararg overload, so it goes to
         * the JVM helper rather than the vararg one below.
         */
        @JvmStatic
        fun mapOf(pair: Pair<*, *>): Map<*, *> = MapsKt__MapsJVMKt.mapOf(pair)

        @JvmStatic
        fun mapOf(vararg pairs: Pair<*, *>): Map<*, *> = MapsKt__MapsKt.mapOf(*pairs)

        @JvmStatic
        fun mutableMapOf(vararg pairs: Pair<*, *>): Map<*, *> = MapsKt__MapsKt.mutableMapOf(*pairs)

        @JvmStatic
        fun plus(map: Map<*, *>, other: Map<*, *>): Map<*, *> = MapsKt__MapsKt.plus(map, other)

        @JvmStatic
        fun plus(map: Map<*, *>, pair: Pair<*, *>): Map<*, *> = MapsKt__MapsKt.plus(map, pair)

        @JvmStatic
        fun toList(map: Map<*, *>): List<*> = MapsKt___MapsKt.toList(map)

        @JvmStatic
        fun toMap(iterable: Iterable<*>): Map<*, *> = MapsKt__MapsKt.toMap(iterable)

        @JvmStatic
        fun toMap(map: Map<*, *>): Map<*, *> = MapsKt__MapsKt.toMap(map)

        @JvmStatic
        fun toMap(sequence: Sequence<*>): Map<*, *> = MapsKt__MapsKt.toMap(sequence)

        @JvmStatic
        fun toMutableMap(map: Map<*, *>): Map<*, *> = MapsKt__MapsKt.toMutableMap(map)

        @JvmStatic
        fun toSortedMap(map: Map<*, *>, comparator: Comparator<*>): SortedMap<*, *> =
                MapsKt__MapsJVMKt.toSortedMap(map, comparator)
    }
}
