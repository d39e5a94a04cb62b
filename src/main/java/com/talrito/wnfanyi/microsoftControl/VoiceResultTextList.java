/*
 * Generic stop callback that receives a single value of type T.
 */
package com.talrito.wnfanyi.microsoftControl;

public interface VoiceResultTextList<T> {
    //方法对于实现可以随意改变　接口只是负责定义系统事件
    public void stopTextListResult(T text3);
}
