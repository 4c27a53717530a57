/*
 * Wraps one public, mutable name string set by the constructor.
 */
package com.jk.rudi.pojo;

public class MyObject {
    public String objectName;

    public MyObject(String objectName){
        this.objectName=objectName;
    }
}
