/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer). The engine is not
 * rebuilt here: this only prints each message the bridge sends it.
 */
package com.unity3d.player;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("[engine] " + gameObject + "." + method + "(" + message + ")");
    }
}
