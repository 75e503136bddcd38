package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A C array: its elements, all
 * of one type, stand one after another.
 */
public class PrimitiveArray extends Structure {
    private final Parameter[] elements;

    public PrimitiveArray(Parameter[] elements) {
        this.elements = elements;
        init(elements);
    }

    public PrimitiveArray(Class elementClass, int count) {
        this(newElements(elementClass, count));
    }

    private static Parameter[] newElements(Class elementClass, int count) {
        Parameter[] elements = new Parameter[count];
        try {
            for (int i = 0; i < count; ++i) {
                elements[i] = (Parameter) elementClass.getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return elements;
    }

    public void setElement(int index, Parameter element) {
        elements[index] = element;
    }
}
