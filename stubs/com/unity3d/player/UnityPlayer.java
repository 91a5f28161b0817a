// Stand-in for Unity's UnityPlayer, the host engine that loads this plug-in: it prints each message
// and keeps it, so that a run can read what the game would have received.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Every message sent, in order, as {gameObject, methodName, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    /**
     * Records only, unlike Unity, which delivers.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + methodName + ": " + message);
        messages.add(new String[] {gameObject, methodName, message});
    }
}
