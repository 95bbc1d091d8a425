/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore), which no registry here serves.
 * It holds the collections in memory in this process, starting from the documents in
 * stubs/firestore-seed.json, and does the query work itself: ordering by a field, paging after a
 * snapshot, limiting, and mapping objects to fields and back by their property names. Every call
 * answers with a completed play-services Task.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class FirebaseFirestore private constructor() {

    private val collections = HashMap<String, MutableMap<String, Map<String, Any?>>>()

    init {
        val seed = javaClass.getResourceAsStream("/firestore-seed.json")!!.bufferedReader().readText()
        val json = JSONObject(seed)
        for (path in json.keys()) {
            val documents = json.getJSONObject(path)
            for (id in documents.keys()) {
                val fields = documents.getJSONObject(id)
                put(path, id, fields.keys().asSequence().associateWith { fields.get(it).takeUnless { v -> v == JSONObject.NULL } })
            }
        }
    }

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    @Synchronized
    internal fun put(path: String, id: String, fields: Map<String, Any?>) {
        collections.getOrPut(path) { LinkedHashMap() }[id] = fields
    }

    @Synchronized
    internal fun documents(path: String): List<QueryDocumentSnapshot> =
        collections[path].orEmpty().map { (id, fields) -> QueryDocumentSnapshot(id, fields) }

    companion object {
        private val default by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = default

        internal fun fieldsOf(type: Class<*>): List<Field> = type.declaredFields
            .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
            .onEach { it.isAccessible = true }
    }
}

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val orderField: String? = null,
    private val direction: Direction = Direction.ASCENDING,
    private val after: DocumentSnapshot? = null,
    private val limit: Long? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun orderBy(field: String, direction: Direction) = Query(firestore, path, field, direction, after, limit)

    fun startAfter(snapshot: DocumentSnapshot) = Query(firestore, path, orderField, direction, snapshot, limit)

    fun limit(limit: Long) = Query(firestore, path, orderField, direction, after, limit)

    /**
     * Documents without the ordered field are left out; equal values are ordered by document id,
     * which is also the order when no field is given.
     */
    fun get(): Task<QuerySnapshot> {
        var rows = firestore.documents(path)
            .filter { orderField == null || it.data[orderField] != null }
            .sortedWith(::compare)
        after?.let { cursor -> rows = rows.filter { compare(it, cursor) > 0 } }
        limit?.let { rows = rows.take(it.toInt()) }
        return Tasks.forResult(QuerySnapshot(rows))
    }

    private fun compare(a: DocumentSnapshot, b: DocumentSnapshot): Int {
        val byField = orderField?.let { compareValues(a.data[it], b.data[it]) } ?: 0
        val order = if (byField != 0) byField else a.id.compareTo(b.id)
        return if (direction == Direction.DESCENDING) -order else order
    }

    @Suppress("UNCHECKED_CAST")
    private fun compareValues(a: Any?, b: Any?): Int =
        if (a is Number && b is Number) a.toDouble().compareTo(b.toDouble())
        else (a as Comparable<Any>).compareTo(b as Any)
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path) {

    /** A reference to a new document with a random 20-character id. */
    fun document(): DocumentReference =
        document((1..20).map { ID_CHARS.random() }.joinToString(""))

    fun document(documentPath: String) = DocumentReference(firestore, path, documentPath)

    private companion object {
        const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String,
    val id: String
) {
    /** Replaces the whole document with the fields of data, read by their names. */
    fun set(data: Any): Task<Void> {
        val fields = FirebaseFirestore.fieldsOf(data.javaClass).associate { it.name to it.get(data) }
        firestore.put(path, id, fields)
        return Tasks.forResult(null)
    }
}

open class DocumentSnapshot internal constructor(val id: String, internal val data: Map<String, Any?>)

class QueryDocumentSnapshot internal constructor(id: String, data: Map<String, Any?>) :
    DocumentSnapshot(id, data) {

    /** Builds valueType with its no-argument constructor and fills the fields the document has. */
    fun <T> toObject(valueType: Class<T>): T {
        val value = valueType.getDeclaredConstructor().newInstance()
        for (field in FirebaseFirestore.fieldsOf(valueType)) {
            if (data.containsKey(field.name)) field.set(value, convert(data[field.name], field.type))
        }
        return value
    }

    private fun convert(value: Any?, type: Class<*>): Any? = when {
        value !is Number -> value
        type == Int::class.java || type == Int::class.javaObjectType -> value.toInt()
        type == Long::class.java || type == Long::class.javaObjectType -> value.toLong()
        type == Double::class.java || type == Double::class.javaObjectType -> value.toDouble()
        else -> value
    }
}

class QuerySnapshot internal constructor(private val documents: List<QueryDocumentSnapshot>) :
    Iterable<QueryDocumentSnapshot> {

    val isEmpty: Boolean get() = documents.isEmpty()

    override fun iterator() = documents.iterator()
}
