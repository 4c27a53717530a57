package com.google.firebase.components;

/**
 * Factory that hands back its single stored object.
 */
public final class c_2 implements ComponentFactory {
    public final Object instance;

    public c_2(Object obj) {
        this.instance = obj;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        // Every create call returns this one instance, so all callers share it.
        return this.instance;
    }
}
