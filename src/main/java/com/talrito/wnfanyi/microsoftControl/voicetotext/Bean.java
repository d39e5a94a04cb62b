package com.talrito.wnfanyi.microsoftControl.voicetotext;

import com.talrito.wnfanyi.bean.HanYuPinYinBean;

/**
 * One element of the Translator's translate answer (translations[].text): the same shape as
 * HanYuPinYinBean, which also reads the transliteration.
 */
public class Bean extends HanYuPinYinBean {
}
