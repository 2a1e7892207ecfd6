package com.android.foundation.httpworker;

import com.android.foundation.util.FNStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Success messages per action id, and which actions show their error message. Subclasses add
 * entries in loadAjaxMsgMap.
 */
public class FNResponseUtil {
    private final Map<String, Object> ajaxMsgMap = new HashMap<>();

    public FNResponseUtil() {
        loadAjaxMsgMap();
    }

    protected void loadAjaxMsgMap() {
        // The foundation maps no actions of its own.
    }

    /**
     * @param message a string resource id (0 for no message) or the message text
     */
    public void addToMap(String actionId, Object message) {
        ajaxMsgMap.put(actionId, message);
    }

    /**
     * @return the message mapped to the action; an unmapped action keeps the server's message
     */
    public String messageForAction(String actionId, String serverMessage) {
        if (!ajaxMsgMap.containsKey(actionId))
            return serverMessage;
        Object message = ajaxMsgMap.get(actionId);
        if (message instanceof Integer)
            return ((Integer) message) != 0 ? FNStringUtil.getStringForID((Integer) message) : null;
        return message != null ? String.valueOf(message) : null;
    }

    public boolean showMessageOnError(String actionId) {
        return true;
    }
}
