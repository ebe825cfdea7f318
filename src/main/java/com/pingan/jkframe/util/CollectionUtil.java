/*
 * Null-tolerant static helpers for collections and maps: guarded adds, emptiness checks, id maps
 * and sublists. The source arguments may be null or empty, while the destination collections are
 * expected to be non-null.
 */
package com.pingan.jkframe.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.pingan.jkframe.data.BaseId;
import com.pingan.jkframe.data.WithId;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtil {
    private CollectionUtil() {
    }

    /**
     * 向一个集合中添加一个对象，如果对象为<code>null</code>，则忽略。
     *
     * @param <T>
     * @param collection 要添加的集合
     * @param item       对象
     * @return 是否添加成功
     */
    public static <T> boolean add(final Collection<T> collection, final T item) {
        // A null item is skipped and reported as false. A non-null item returns collection.add's
        // own result, so a set already holding the item also gives false.
        return item != null ? collection.add(item) : false;
    }

    /**
     * 添加集合中的所有对象。
     */
    public static <T> void addAll(final Collection<T> dest, final Collection<T> src) {
        // A null or empty source is ignored, but dest must be non-null when src has elements.
        if (!isNullOrEmpty(src)) {
            dest.addAll(src);
        }
    }

    /**
     * 获取一个以{@link com.pingan.jkframe.data.BaseId}为<code>key</code>，以{@link com.pingan.jkframe.data.WithId}为<code>value</code>的{@link java.util.Map MAP}。
     * 通过该{@link java.util.Map}，可以根据id找到所对应的对象。
     *
     * @param collection 对象序列
     * @return 对象的Map
     */
    public static <KT extends BaseId, T extends WithId<KT>> Map<KT, T> getIdMap(final Collection<T> collection) {
        // Items are keyed by getId(), so when two share an id, the one iterated later replaces the
        // earlier one. A null collection gives an empty map.
        final Map<KT, T> map = Maps.newHashMap();

        if (collection != null) {
            for (final T t : collection) {
                map.put(t.getId(), t);
            }
        }

        return map;
    }

    /**
     * 将集合中的所有元素作为超类型<code>T1</code>放入一个新的列表。
     * <code>tClass</code>不参与筛选。
     *
     * @param collection 全部集合。
     * @param tClass     超类型
     * @param <T1>       总超类类型
     * @param <T2>       指定子类型
     * @return 包含全部元素的列表
     */
    public static <T1, T2 extends T1> List<T1> getSubTypeList(final Collection<T2> collection,
                                                              final Class<T1> tClass) {
        // tClass serves only to fix T1 for type inference. Every element is copied in iteration
        // order, and collection must not be null.
        final List<T1> subTypeList = Lists.newArrayList();
        for (final T2 item : collection) {
            subTypeList.add(item);
        }
        return subTypeList;
    }

    public static boolean isNullOrEmpty(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(final Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 将<code>src</code>中所有键值对都添加到<code>dest</code>中。
     */
    public static <K, V> void putAll(final Map<K, V> dest, final Map<K, V> src) {
        // Keys already in dest are overwritten by the values from src.
        if (!isNullOrEmpty(src)) {
            dest.putAll(src);
        }
    }

    /**
     * 从指定的<code>collection</code>中截取指定范围的整形索引传递给<code>List</code>。
     *
     * @param collection 指定的集合
     * @param size       所需的Count个数
     * @return List
     */
    public static <T> List<T> subList(final Collection<T> collection, final int size) {
        // Takes the first size elements in iteration order, or fewer if the collection is shorter.
        return subList(collection, 0, size);
    }

    /**
     * 从指定的<code>collection</code>中截取指定范围的索引传递给<code>List</code>。
     *
     * @param collection 指定的集合
     * @param start      开始索引
     * @param length     截取Collection的所需数目
     * @return List
     */
    public static <T> List<T> subList(final Collection<T> collection, final int start, final int length) {
        final List<T> list = Lists.newArrayList();
        int colIndex = 0;
        for (final T t : collection) {
            // Skips the first start elements. Example: [a, b, c, d, e] with start 1 and length 2
            // skips a, adds b and c, then stops at size 2 to give [b, c]. A length of 0 or less
            // returns an empty list.
            if (colIndex++ < start) {
                continue;
            } else if (list.size() < length) {
                list.add(t);
            }
            // Breaking early avoids walking the rest of the collection once enough elements are
            // taken.
            if (list.size() >= length) {
                break;
            }
        }

        return list;
    }
}
