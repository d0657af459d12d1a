/*
 * Plugs Gson into Retrofit in both directions. A response body is read whole, trimmed, and parsed
 * only when it starts with "{" or "["; a request value becomes a JSON body. For scalar types both
 * methods return null, which makes Retrofit ask the next registered factory.
 */
package com.melvoria.housekeeper.mvp.model.datagram;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson for answers and bodies, checking first that an answer is a JSON object or array. Strings
 * and primitives are declined, so the scalars converter after it takes them.
 */
public class CheckGsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;

    private CheckGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static CheckGsonConverterFactory create(Gson gson) {
        return new CheckGsonConverterFactory(gson);
    }

    /**
     * True for String, any primitive, any Number subclass, Boolean and Character. For example,
     * Integer and int both count, while List<String> is a ParameterizedType and does not.
     */
    private static boolean isScalar(Type type) {
        return type == String.class || (type instanceof Class && (((Class<?>) type).isPrimitive()
                || Number.class.isAssignableFrom((Class<?>) type) || type == Boolean.class || type == Character.class));
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (isScalar(type)) {
            return null;
        }
        // The adapter is looked up once, when the converter is made, not once per response.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return (Converter<ResponseBody, Object>) body -> {
            try {
                String text = body.string().trim();
                // Trimming first lets an answer with leading whitespace pass. Text such as an HTML
                // error page or "null" fails here with a JsonParseException instead of reaching
                // Gson.
                if (!text.startsWith("{") && !text.startsWith("[")) {
                    throw new JsonParseException("not JSON: " + text);
                }
                return adapter.fromJson(text);
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (isScalar(type)) {
            return null;
        }
        return (Converter<Object, RequestBody>) value -> RequestBody.create(JSON, gson.toJson(value));
    }
}
