package com.google.firebase.components;

/**
 * Factory that hands back the one object it was built with.
 */
public final class b implements ComponentFactory {
    public final Object instance;

    public b(Object obj) {
        this.instance = obj;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        // The same stored instance is returned on every call; no new object is made.
        return this.instance;
    }
}
