// Stand-in for Unity's UnityPlayer, which the game brings: the engine is not rebuilt here. It holds
// only the member that this project calls, prints each message on one line and keeps them in order.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Every message sent so far, in order, as "gameObject.method(message)". */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        messages.add(line);
        System.out.println(line);
    }
}
