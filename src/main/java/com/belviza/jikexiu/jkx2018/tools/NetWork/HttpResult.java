package com.belviza.jikexiu.jkx2018.tools.NetWork;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every backend reply: {"code": int, "msg": String, "data": T}. A few endpoints send
 * their text as "message" (read into msg too), report success as "status" and put their payload
 * in "list".
 */
public class HttpResult<T> {

    private int code;
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    private T data;
    private int status;
    private Object list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public Object getList() {
        return list;
    }
}
