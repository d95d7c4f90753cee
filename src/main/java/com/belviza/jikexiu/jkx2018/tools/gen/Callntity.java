package com.belviza.jikexiu.jkx2018.tools.gen;

/**
 * A call record waiting for upload (table CALLNTITY): nativeCall holds its parameters as
 * "key=value&key=value". id is the row key.
 */
public class Callntity {
    private Long id;
    private String nativeCall;

    public Callntity(String nativeCall) {
        this.nativeCall = nativeCall;
    }

    public Callntity(Long id, String nativeCall) {
        this.id = id;
        this.nativeCall = nativeCall;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNativeCall() {
        return nativeCall;
    }

    public void setNativeCall(String nativeCall) {
        this.nativeCall = nativeCall;
    }
}
