/*
 * Callback handed the record list after each new translated record is added and saved.
 */
package com.talrito.wnfanyi.microsoftControl;

import java.util.ArrayList;

public interface RefreshMethod {
    //当保存到本地缓存成功后直接用此方法将数据传递回来
    public void refreshMethod(ArrayList currentlist);
}
