/*
 * Callback interface; VoiceToTextControl calls it from the clear button's click handler with the
 * emptied list.
 */
package com.talrito.wnfanyi.microsoftControl;

import java.util.ArrayList;

public interface ClearMethod {
    //清屏后将当前列表传递回来
    public void clearMethod(ArrayList currentlist);
}
