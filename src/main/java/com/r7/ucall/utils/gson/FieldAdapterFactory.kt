/*
 * Gson factory for Field<T> properties. For a parameterized Field it looks up the adapter for T
 * and wraps each value read in Field.Value. For any other type it returns null, so Gson goes on to
 * other factories.
 */
package com.r7.ucall.utils.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.ParameterizedType

class FieldAdapterFactory : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType != Field::class.java) return null

        // A raw Field without a type argument gives no value type to look up, so it is declined.
        val parameterizedType = type.type as? ParameterizedType ?: return null
        val valueType = parameterizedType.actualTypeArguments?.get(0) ?: return null
        val valueAdapter = gson.getAdapter(TypeToken.get(valueType))

        return object : TypeAdapter<Field<Any?>>() {
            override fun write(out: JsonWriter, value: Field<Any?>) {
                // Serialization is not supported
            }

            override fun read(reader: JsonReader): Field<Any?> {
                // Every read yields a Value, whatever the token; Missing is never produced here.
                return Field.Value(valueAdapter.read(reader))
            }
        } as TypeAdapter<T>
    }
}
