/*
 * Generic listener for recognized text, translated text and a final pair of values at stop.
 */
package com.talrito.wnfanyi.microsoftControl;

public interface VoiceResult<T> {
    //方法对于实现可以随意改变　接口只是负责定义系统事件
    public void recognized(T text);
    public void translations(T text);
    public void stopResult(T text1, T text2);
}
