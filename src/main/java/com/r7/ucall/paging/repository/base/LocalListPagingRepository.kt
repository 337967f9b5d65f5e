package com.r7.ucall.paging.repository.base

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.r7.ucall.paging.LocalListPagingSource
import kotlinx.coroutines.flow.Flow

/**
 * Базовый репозиторий поверх LocalListPagingSource.
 * Хранит уже подгруженные элементы в синхронизированном списке и инкрементально подгружает страницы.
 */
abstract class LocalListPagingRepository<T : Any>(
    private val pageSize: Int,
    private val initialLoadSize: Int = pageSize
) {
    /** Флаг: всё загружено (последняя страница вернулась короткой) */
    @Volatile
    var isAllLoaded: Boolean = false
        private set

    /** Текущий источник, чтобы уметь делать invalidate при изменении данных */
    @Volatile
    protected var currentSource: LocalListPagingSource<T>? = null

    /**
     * Every access in this class locks on this list. Subclasses touching it should lock it too.
     */
    protected val items: MutableList<T> = mutableListOf()
    private val loadedPages: MutableSet<Int> = mutableSetOf()

    /** Готовый Flow<PagingData<T>> для pager.flow.cachedIn(scope) */
    fun getPager(): Flow<PagingData<T>> = Pager(
        config = PagingConfig(
            pageSize = pageSize,
            enablePlaceholders = false,
            initialLoadSize = initialLoadSize
        ),
        pagingSourceFactory = { LocalListPagingSource(this).also { currentSource = it } }
    ).flow

    /**
     * Подгрузка указанной страницы. Если страница уже подгружена — игнорируем.
     */
    suspend fun loadPage(page: Int, pageSize: Int) {
        // Already merged pages are skipped, so a repeated call for the same page adds no
        // duplicates.
        if (synchronized(items) { loadedPages.contains(page) }) return

        val newItems = requestPageFromNetwork(page, pageSize)
        // A short page ends loading. For example, pageSize 20 with 7 items returned sets
        // isAllLoaded.
        if (newItems.size < pageSize) isAllLoaded = true

        // The merge and the hook hold the same lock as getSnapshot, so a snapshot never sees a
        // half-merged list.
        synchronized(items) {
            if (loadedPages.contains(page)) return
            mergePage(newItems)
            onListChangedAfterMerge()
            // The page is marked only after a successful merge, so a request that throws can be
            // retried.
            loadedPages.add(page)
        }
    }

    /**
     * Реализация бэкенд-запроса: вернуть список T для запрошенной страницы.
     */
    protected abstract suspend fun requestPageFromNetwork(page: Int, pageSize: Int): List<T>

    /**
     * Кастомный merge новой страницы в текущий список.
     * По умолчанию — простое добавление в конец.
     * Можно переопределить в наследнике (например, перезаписывать существующие элементы по id).
     */
    protected open fun mergePage(newItems: List<T>) {
        items.addAll(newItems)
    }

    /**
     * Хук, вызывается после изменения списка (merge/insert/remove).
     * Удобно сортировать/дедуплицировать и т.п.
     */
    protected open fun onListChangedAfterMerge() { /* no-op */ }

    /**
     * Снимок текущего списка (для LocalListPagingSource).
     */
    fun getSnapshot(): List<T> = synchronized(items) { items.toList() }

    /** Полный сброс пагинации и списка, затем обновление PagingSource. */
    protected fun resetPaging() {
        synchronized(items) {
            items.clear()
            loadedPages.clear()
        }
        isAllLoaded = false
        // Invalidation makes Pager call the factory again, and the new source reads the emptied
        // list.
        currentSource?.invalidate()
    }

    /**
     * Вставка или замена элемента по предикату
     */
    protected fun insert(item: T, predicate: (T) -> Boolean) {
        synchronized(items) {
            val index = items.indexOfFirst(predicate)
            if (index == -1) {
                items.add(item) // Добавляет в конец, если не найден
            } else {
                // Only the first match is replaced.
                items[index] = item // Заменяет элемент на новый
            }
            onListChangedAfterMerge()
        }
        currentSource?.invalidate()
    }

    /**
     * Удаление элемента по предикату
     */
    protected fun remove(predicate: (T) -> Boolean) {
        synchronized(items) {
            val index = items.indexOfFirst(predicate)
            if (index != -1) {
                items.removeAt(index)
                onListChangedAfterMerge()
            }
        }
        // The source is invalidated even when nothing matched.
        currentSource?.invalidate()
    }
}
