/*
 * Contract for turning values of T into strings and back, with its own checked exception that
 * wraps the cause. It also pairs a declared type with the concrete class to use for it.
 */
package ie.renvalix.android.core.serialization;

public interface Serializer<T> {
    class Exception extends java.lang.Exception {
        public Exception(String message, Throwable th) {
            super(message, th);
        }
    }

    String serialize(T o) throws Exception;

    T deserialize(String o) throws Exception;

    class ConcreteTypeMapping<TDeclared> {
        public Class declared;
        public Class implementation;

        /**
         * The generic bound ties the implementation to a subtype of the declared type, though the
         * stored fields are raw Class.
         */
        public ConcreteTypeMapping(Class<TDeclared> declared, Class<? extends TDeclared> implementation) {
            this.declared = declared;
            this.implementation = implementation;
        }
    }


}
