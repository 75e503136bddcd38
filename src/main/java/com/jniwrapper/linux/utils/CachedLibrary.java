package com.jniwrapper.linux.utils;

import com.jniwrapper.Function;
import com.jniwrapper.Library;
import com.jniwrapper.NoSuchFunctionException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A library whose functions are looked up once each and cached.
 */
public class CachedLibrary {
    private final Library library;
    private final Map<String, Function> cache = new ConcurrentHashMap<String, Function>();

    public CachedLibrary(Library library) {
        this.library = library;
    }

    /**
     * @throws NoSuchFunctionException when the library has no function of that name
     */
    public Function findFunction(String name) {
        Function result = cache.get(name);
        if (null == result) {
            result = library.getFunction(name);
            if (null == result) {
                throw new NoSuchFunctionException("Function " + name + " not found in " + getClass().getSimpleName());
            }
            cache.put(name, result);
        }
        return result;
    }
}
