/*
 * Generic listener that receives two values of type T when recognition stops.
 */
package com.talrito.wnfanyi.microsoftControl;

public interface VoiceResultStop<T> {
    //方法对于实现可以随意改变　接口只是负责定义系统事件
    public void stopResult(T text1, T text2);
}
