/*
 * Builds one shared Gson at class load and returns it from getGson. Strings are read leniently,
 * and int fields accept numbers or numeric strings, with null or empty read as 0. Dates are
 * written and read as epoch milliseconds, and complex map keys are enabled. Collections get a
 * CollectionTypeAdapterFactory built from the builder's own instanceCreators, which it reaches by
 * reflection.
 */
package cn.lanlarex.www.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.CollectionTypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

public class GsonUtil {

	// java.lang.String: null is read as an empty string
	public final static TypeAdapter<String> STRING_ADAPTER = new TypeAdapter<String>(){

		@Override
		public String read(JsonReader reader) throws IOException {
			return readString(reader);
		}

		@Override
		public void write(JsonWriter writer, String value) throws IOException {
			writeString(writer, value);
		}

		// JSON null and any read error both yield "", so parsed String fields are never null. A
		// value that is not a string, such as an object, is skipped so the fields after it still
		// read. Writing keeps null as JSON null.
		public String readString(JsonReader reader)  {
			try {
				if (reader.peek() == JsonToken.NULL) {
					reader.nextNull();
					return "";
				}
				return reader.nextString();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					reader.skipValue();
				} catch (IOException skipError) {
					skipError.printStackTrace();
				}
				return "";
			}

		}

		public void writeString(JsonWriter writer, String value){
			try {
				if (value == null) {
					writer.nullValue();
					return;
				}
				writer.value(value);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	public final static TypeAdapter<Number> INT_ADAPTER = new TypeAdapter<Number>() {

		@Override
		public Number read(JsonReader reader) throws IOException {
			return readInt(reader);
		}

		@Override
		public void write(JsonWriter writer, Number value) throws IOException {
			writeInt(writer, value);
		}

		public Number readInt(JsonReader reader) throws IOException{
			Integer res = 0;
			// JSON null reads as 0, never as null.
			if(reader.peek() == JsonToken.NULL){
				reader.nextNull();
				return res;
			}
			try {
				// The value is read with nextString, so 42 and "42" both give 42. An empty string
				// or the text null gives 0. A value Integer.valueOf rejects, such as "1.5" or
				// "3000000000", is rethrown as JsonSyntaxException.
				String text = reader.nextString();
				if (!TextUtils.isEmpty(text) && !(text.equalsIgnoreCase("null"))) {
					res = Integer.valueOf(text);
				}
			} catch (NumberFormatException e) {
				throw new JsonSyntaxException(e);
			}
			return res;
		}

		public void writeInt(JsonWriter writer, Number value) throws IOException{
			writer.value(value);
		}

	};

	/**
	 * Set once by the static block below and never reassigned.
	 */
	private static Gson gson = null;

	public static Gson getGson() {
		return gson;
	}

	static{
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(String.class, STRING_ADAPTER);
		// Registered for primitive int only; Integer fields keep Gson's default handling.
		builder.registerTypeAdapter(int.class, INT_ADAPTER);
		//设置时间类型转换
		builder.registerTypeAdapter(Date.class, new DateSerializer()).setDateFormat(DateFormat.LONG);
		// The serializer and deserializer are registered separately for Date; together they write
		// a Date as its millisecond number and read it back from one.
		builder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
		try {
			// Complex map key serialization is turned on before the reflection, so it still
			// applies if the field lookup fails.
			builder.enableComplexMapKeySerialization();
			// instanceCreators is a private GsonBuilder field; if it is absent or unreadable, the
			// error is printed, the collection factory is skipped and Gson is built with its
			// default collection handling.
			Field field = builder.getClass().getDeclaredField("instanceCreators");
			field.setAccessible(true);
			Map<Type, InstanceCreator<?>> map = (Map) field.get(builder);
			builder.registerTypeAdapterFactory(new CollectionTypeAdapterFactory(new ConstructorConstructor(map )));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		gson = builder.create();
	}

	public static class DateSerializer implements JsonSerializer<Date> {

		@Override
		public JsonElement serialize(Date src, Type srcType, JsonSerializationContext context) {
			return serializeDate(src, srcType, context);
		}

		public JsonElement  serializeDate(Date date, Type typeofSrc, JsonSerializationContext context){
			// Example: new Date(1000) becomes the JSON number 1000.
			return new JsonPrimitive(date.getTime());
		}
	}

	public static class DateDeserializer implements JsonDeserializer<Date>{

		@Override
		public Date deserialize(JsonElement json, Type typeofT, JsonDeserializationContext context) throws JsonParseException {
			return deserializeDate(json, typeofT, context);
		}

		public Date deserializeDate(JsonElement json, Type typeofT, JsonDeserializationContext context) throws JsonParseException{
			// The element must be a JSON primitive whose value reads as a long; 1000 reads back as
			// new Date(1000).
			return new Date(json.getAsJsonPrimitive().getAsLong());
		}
	}
}
