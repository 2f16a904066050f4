/*
 * Generic envelope that a response body is mapped onto, holding a status code, a payload of type T
 * and a message. ApiTransformers treats a code of exactly 200 as success and turns any other code
 * into an ApiException.
 */
package com.media.editor.network;

/**
 * 统一返回格式
 */
public class ApiResponse<T> {

    private int code;       // 状态码 成功与失败判断

    private T data;         // 有效数据

    private String message; // 错误信息

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
