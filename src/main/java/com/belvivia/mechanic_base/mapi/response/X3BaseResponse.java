/*
 * A plain holder that the Gson converter fills from each JSON answer; HttpCallBack compares code
 * with SUCCESS.
 */
package com.belvivia.mechanic_base.mapi.response;

/**
 * The envelope of every API answer; code 200 is success.
 */
public class X3BaseResponse<T> {

    public static final int SUCCESS = 200;

    public int code;

    public String msg;

    public T data;
}
