package com.bradaria.ranksdk.open;

/**
 * Every request in IceRankSdk ends in one of these two callbacks; losing the network arrives as
 * failed with code "-1000".
 */
public interface BaseListener {

    /**
     * 请求失败。
     * @param code 错误码
     * @param info 错误信息
     */
    void failed(String code, String info);

    /**
     * 请求成功。
     * @param info 返回的操作结果JsonString
     */
    void succeed(String info);
}
